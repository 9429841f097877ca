/*
 * Runs a dialog that moves one image file to another folder, renames it, or does both. The
 * destination folder comes from a directory-only picker and is stored in the text field as a file
 * URI, then turned back into a path when the move runs. A checkbox reveals the new-name field.
 * Which text fields are filled decides the target path, and Storage.move performs the move. The
 * result is reported through a toast.
 */
package lansanex.com.completesmartscanner.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.snatik.storage.Storage;

import es.dmoral.toasty.Toasty;

import lansanex.com.completesmartscanner.R;
import lansanex.com.completesmartscanner.utils.Constants;

import java.io.File;

import yogesh.firzen.filelister.FileListerDialog;
import yogesh.firzen.filelister.OnFileSelectedListener;

public class MoveFileDialog {

    private static final String TAG = "MoveFileDialog";

    private Context context;
    private String filePath;
    /**
     * Built once from the constructor path; setFilePath changes filePath but not this File, so
     * name and parent lookups still use the original path.
     */
    private File file;
    private Storage storage;
    private EditText filePathInput, filename;
    private String selectedFilePath;
    private String defaultFilePath;

    public MoveFileDialog(Context context, String filePath) {
        this.context = context;
        this.filePath = filePath;
        file = new File(this.filePath);
        storage = new Storage(this.context);
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Returns an empty string when the file is missing, which makes the rename-in-place target
     * start at the root separator.
     */
    private String getParentDirectoryFromFile(){
        if(file.exists()){
            return file.getParentFile().getAbsolutePath();
        }
        return "";
    }

    private String getFilenameFromPath(){
        if(file.exists()){
            return file.getName();
        }
        return "";
    }

    public void moveFileDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View alertLayoutView = inflater.inflate(R.layout.move_file_layout, null);
        filename = alertLayoutView.findViewById(R.id.enter_filename);
        filePathInput = alertLayoutView.findViewById(R.id.selected_file_path);
        CheckBox changeName = alertLayoutView.findViewById(R.id.change_filename);
        // Unchecking clears the name as well as hiding it, so a previously typed name cannot
        // trigger the rename branch.
        changeName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    filename.setVisibility(View.VISIBLE);
                } else {
                    filename.setText("");
                    filename.setVisibility(View.GONE);
                }
            }
        });

        String parentFolderPath = getParentDirectoryFromFile();
        defaultFilePath = Uri.decode(Uri.fromFile(new File(parentFolderPath)).toString());


        Button selectPath = alertLayoutView.findViewById(R.id.select_path_btn);
        selectPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileListerDialog fileListerDialog = FileListerDialog.createFileListerDialog(context);
                fileListerDialog.setOnFileSelectedListener(new OnFileSelectedListener() {
                    @Override
                    public void onFileSelected(File file, String path) {
                        filePathInput.setText(Uri.fromFile(new File(path)).toString());
                    }
                });
                fileListerDialog.setDefaultDir(Environment.getExternalStorageDirectory().getAbsolutePath());
                fileListerDialog.setFileFilter(FileListerDialog.FILE_FILTER.DIRECTORY_ONLY);
                fileListerDialog.show();
            }
        });

        alertDialog.setPositiveButton("Move File", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String filenameValue = "";
                // The name is read only while the field is visible, so an unchecked box always
                // means a plain move.
                if(filename.getVisibility() == View.VISIBLE){
                    filenameValue = filename.getText().toString();
                    // Any dot is rejected because the image extension is appended later; the click
                    // returns before any move is attempted.
                    if(filenameValue.contains(".")){
                        Toasty.info(context, "Please enter filename without extension").show();
                        return;
                    }
                }

                selectedFilePath = filePathInput.getText().toString();
                // An empty name means a plain move, which needs a destination; with a name, the
                // destination is optional.
                if(filenameValue.equals("")){
                    if(selectedFilePath.equals("")){
                        Toasty.info(context, "Please select file destination").show();
                    }else {
                        Uri selectPathUri = Uri.parse(selectedFilePath);
                        String parentPath = selectPathUri.getPath() + File.separator + getFilenameFromPath();
                        Log.d(TAG, "From " + filePath);
                        Log.d(TAG, "To " + parentPath);
                        if (storage.move(filePath, parentPath)) {
                            Toasty.info(context, "File successfully moved ").show();
                        } else {
                            Toasty.error(context, "Error: Failed to move file ").show();
                        }
                    }
                }else {
                    String pathToTransfer = "";
                    if(selectedFilePath.equals("")){
                        // Rename without a destination renames the file in its own folder.
                        pathToTransfer = parentFolderPath + File.separator + filenameValue + Constants.IMAGE_EXTENSION;
                    }else {
                        Uri selectPathUri = Uri.parse(selectedFilePath);
                        pathToTransfer = selectPathUri.getPath() + File.separator + filenameValue + Constants.IMAGE_EXTENSION;
                    }

                    // Storage.move reports success as a boolean rather than throwing, so both
                    // outcomes end in a toast.
                    if (storage.move(filePath, pathToTransfer)) {
                        Toasty.info(context, "File successfully moved ").show();
                    } else {
                        Toasty.error(context, "Error: Failed to move file ").show();
                    }
                }
                dialog.dismiss();
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.setView(alertLayoutView);
        alertDialog.create();
        alertDialog.show();
    }
}
