/*
 * Shows a dialog that copies one folder, given by path, to a directory picked on external storage.
 * A directory-only picker writes the chosen path into a read-only box. The Copy Folder button
 * reads that box and passes both paths to FolderObject.copyFolderToNewLocation. A toast then
 * reports the result: info on success, or an error if that call throws IOException.
 */
package lansanex.com.completesmartscanner.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import es.dmoral.toasty.Toasty;

import lansanex.com.completesmartscanner.R;
import lansanex.com.completesmartscanner.utils.FolderObject;

import java.io.File;
import java.io.IOException;

import yogesh.firzen.filelister.FileListerDialog;
import yogesh.firzen.filelister.OnFileSelectedListener;

public class CopyFolderDialog {

    private static final String TAG = CopyFolderDialog.class.getSimpleName();
    private Context context;
    /**
     * Shown in the header and used as the copy source.
     */
    private String originalFolderPath;
    private EditText filePathInput;
    private String selectedFolderPath;
    /**
     * Created from the context in the constructor and reused for every copy from this object.
     */
    private FolderObject fObject;

    public CopyFolderDialog(Context context, String originalFolderPath){
        this.context = context;
        this.originalFolderPath = originalFolderPath;
        this.fObject = new FolderObject(context);
    }

    @SuppressLint("SetTextI18n")
    public void copyFolder(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.move_folder_layout, null);

        ((TextView)view.findViewById(R.id.folder_title)).setText(R.string.copy_folder);
        ((TextView)view.findViewById(R.id.instruction)).setVisibility(View.GONE);
        ((TextView)view.findViewById(R.id.location)).setText(R.string.folder_location);
        ((TextView)view.findViewById(R.id.current_folder_path)).setText(originalFolderPath);

        filePathInput = view.findViewById(R.id.selected_file_path);
        // Disabled so the picker is the only way to set the destination.
        filePathInput.setEnabled(false);
        Button selectPath = view.findViewById(R.id.select_path_btn);
        selectPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileListerDialog fileListerDialog = FileListerDialog.createFileListerDialog(context);
                fileListerDialog.setOnFileSelectedListener(new OnFileSelectedListener() {
                    public void onFileSelected(File file, String path) {
                        filePathInput.setText(path);
                    }
                });
                // The picker starts at the external storage root and offers directories only.
                fileListerDialog.setDefaultDir(Environment.getExternalStorageDirectory().getAbsolutePath());
                fileListerDialog.setFileFilter(FileListerDialog.FILE_FILTER.DIRECTORY_ONLY);
                fileListerDialog.show();
            }
        });
        builder.setPositiveButton("Copy Folder", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                selectedFolderPath = filePathInput.getText().toString();
                // An empty box means nothing was picked. The copy is skipped, and the positive
                // button still closes the dialog.
                if(selectedFolderPath.equals("")){
                    Toasty.info(context, "Please select folder destination").show();
                }else{
                    // The picker's plain path is used as is.
                    String newFolderPath = selectedFolderPath;
                    // Source and destination are logged under this class's tag before the copy
                    // starts.
                    Log.d(TAG, "From - " +originalFolderPath);
                    Log.d(TAG, "To - " +newFolderPath);
                    try {
                        // A failure stops the copy and shows an error instead of the success
                        // message.
                        fObject.copyFolderToNewLocation(originalFolderPath, newFolderPath);
                        // Reached only when the copy returned without throwing.
                        Toasty.info(context, "Folder successfully copied ").show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toasty.error(context, "Error: Failed to copy folder ").show();
                    }
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        builder.setView(view);
        builder.create();
        builder.show();
    }
}
