/*
 * Runs a dialog that moves a whole category folder to a folder picked with a directory-only
 * browser. On confirm, FolderObject moves the folder first. The category record is deleted through
 * the presenter only if that move throws nothing, so a failed move leaves the record in place. The
 * outcome is reported through a toast.
 */
package lansanex.com.completesmartscanner.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import es.dmoral.toasty.Toasty;

import lansanex.com.completesmartscanner.R;
import lansanex.com.completesmartscanner.database.Wrapper;
import lansanex.com.completesmartscanner.presenter.CategoryPresenter;
import lansanex.com.completesmartscanner.utils.FolderObject;

import java.io.File;
import java.io.IOException;

import yogesh.firzen.filelister.FileListerDialog;
import yogesh.firzen.filelister.OnFileSelectedListener;

public class MoveFolderDialog {

    private static final String TAG = "MoveFolderDialog";

    private Context context;
    private String originalFolderPath;
    private EditText filePathInput;
    private String selectedFolderPath;
    /**
     * Helper that performs the file-system move; it is created in the constructor from the
     * dialog's context.
     */
    private FolderObject fObject;

    public MoveFolderDialog(Context context, String originalFolderPath) {
        this.context = context;
        this.originalFolderPath = originalFolderPath;
        fObject = new FolderObject(this.context);
    }

    /**
     * The presenter and wrapper are passed in here rather than held as fields, because they are
     * needed only once the move succeeds.
     */
    public void moveFolder(final CategoryPresenter cPresenter, final Wrapper selectedWrapper) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View alertLayoutView = inflater.inflate(R.layout.move_folder_layout, null);
        TextView folderName = alertLayoutView.findViewById(R.id.current_folder_path);
        folderName.setText(originalFolderPath);

        filePathInput = alertLayoutView.findViewById(R.id.selected_file_path);
        // The field is read-only, so the destination can only come from the picker below.
        filePathInput.setEnabled(false);
        Button selectPath = alertLayoutView.findViewById(R.id.select_path_btn);
        selectPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileListerDialog fileListerDialog = FileListerDialog.createFileListerDialog(context);
                fileListerDialog.setOnFileSelectedListener(new OnFileSelectedListener() {
                    @Override
                    public void onFileSelected(File file, String path) {
                        // The picker returns a plain path, kept as is.
                        filePathInput.setText(path);
                    }
                });
                fileListerDialog.setDefaultDir(Environment.getExternalStorageDirectory().getAbsolutePath());
                fileListerDialog.setFileFilter(FileListerDialog.FILE_FILTER.DIRECTORY_ONLY);
                fileListerDialog.show();
            }
        });

        alertDialog.setPositiveButton("Move Folder", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedFolderPath = filePathInput.getText().toString();
                // An empty destination only shows a hint; the folder and its category stay
                // unchanged.
                if(selectedFolderPath.equals("")){
                    Toasty.info(context, "Please select folder destination").show();
                }else {
                    String parentPath = selectedFolderPath;
                    try {
                        // The folder is moved under parentPath and only then loses its category;
                        // on IOException the user sees an error toast and the category stays.
                        fObject.moveFolderToNewLocation(originalFolderPath, parentPath);
                        cPresenter.deleteCategory(selectedWrapper);
                        Toasty.info(context, "Folder successfully moved ").show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toasty.error(context, "Error: Failed to move folder ").show();
                    }
                }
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
