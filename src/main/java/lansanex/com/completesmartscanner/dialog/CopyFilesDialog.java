/*
 * Shows a dialog that copies a chosen set of pictures into a folder picked on external storage.
 * The header shows the source folder path and the picked file names. A directory-only picker fills
 * a read-only path box, and the Copy button reads that box. Each picture is copied from its own
 * original folder into a subfolder of the destination named like that source folder, and one toast
 * reports the whole batch.
 */
package lansanex.com.completesmartscanner.dialog;

import android.annotation.SuppressLint;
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
import lansanex.com.completesmartscanner.database.Picture;
import lansanex.com.completesmartscanner.presenter.CategoryPresenter;
import lansanex.com.completesmartscanner.presenter.PicturePresenter;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;

import yogesh.firzen.filelister.FileListerDialog;
import yogesh.firzen.filelister.OnFileSelectedListener;

public class CopyFilesDialog {

    private static final String TAG = CopyFilesDialog.class.getSimpleName();
    private Context context;
    /**
     * Shown only as header text; each copy reads the picture's own original path instead.
     */
    private String originalFolderPath;
    /**
     * Written by the picker callback and read by the Copy button, so both share the box of the
     * dialog most recently built.
     */
    private EditText filePathInput;
    private String selectedFolderPath;
    private PicturePresenter pPresenter;
    private CategoryPresenter cPresenter;

    public CopyFilesDialog(Context context, String originalFolderPath, PicturePresenter pPresenter, CategoryPresenter cPresenter){
        this.context = context;
        this.originalFolderPath = originalFolderPath;
        this.pPresenter = pPresenter;
        this.cPresenter = cPresenter;
    }

    /**
     * Builds and shows the dialog for the given pictures; the list is held by the button listener
     * and copied only when Copy is pressed.
     */
    @SuppressLint("SetTextI18n")
    public void copyFilesDialog(final List<Picture> pictures){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.move_files_layout, null);

        ((TextView)view.findViewById(R.id.folder_title)).setText(R.string.copy_to_location);
        ((TextView)view.findViewById(R.id.instruction)).setVisibility(View.GONE);
        ((TextView)view.findViewById(R.id.current_file_path)).setText(originalFolderPath);
        ((TextView)view.findViewById(R.id.selected_files)).setText(joinPictureNames(pictures));

        filePathInput = view.findViewById(R.id.selected_file_path);
        // Disabled so the destination can come only from the picker, not from typing.
        filePathInput.setEnabled(false);
        Button selectPath = view.findViewById(R.id.select_path_btn);
        selectPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileListerDialog fileListerDialog = FileListerDialog.createFileListerDialog(context);
                fileListerDialog.setOnFileSelectedListener(new OnFileSelectedListener() {
                    public void onFileSelected(File file, String path) {
                        // The picker returns a plain path, kept as is.
                        filePathInput.setText(path);
                    }
                });
                // The picker opens at the external storage root and lists only directories, so the
                // returned path names a folder.
                fileListerDialog.setDefaultDir(Environment.getExternalStorageDirectory().getAbsolutePath());
                fileListerDialog.setFileFilter(FileListerDialog.FILE_FILTER.DIRECTORY_ONLY);
                fileListerDialog.show();
            }
        });
        builder.setPositiveButton("Copy File(s)", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                selectedFolderPath = filePathInput.getText().toString();
                // Nothing picked leaves the box empty, so only a toast appears; the positive
                // button still closes the dialog.
                if(selectedFolderPath.equals("")){
                    Toasty.info(context, "Please select folder destination").show();
                }else{
                    String path = selectedFolderPath;
                    boolean failed = false;
                    for(Picture p: pictures) {
                        // Example: original path /x/Receipts and file a.jpg give the source
                        // /x/Receipts/a.jpg.
                        String fromPath = p.getOriginalImagePath() + File.separator + p.getFilename();
                        String folder = new File(p.getOriginalImagePath()).getName();
                        // The destination keeps the source folder's name: picking /sdcard/Backup
                        // for that picture gives /sdcard/Backup/Receipts.
                        String toPath = path + File.separator + folder;
                        try {
                            // Commons IO copyFileToDirectory keeps the file name and creates the
                            // target directory if it does not exist.
                            FileUtils.copyFileToDirectory(new File(fromPath), new File(toPath));
                        } catch (IOException e) {
                            // A failed copy lets the loop go on and turns the message into an error.
                            e.printStackTrace();
                            failed = true;
                        }
                    }
                    // One message covers every picture: a single failure shows the error even when
                    // the others were copied.
                    if (failed) {
                        Toasty.error(context, "Error: Failed to copy file(s) ").show();
                    } else {
                        Toasty.info(context, "Files successfully copied ").show();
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


    /**
     * Appends each file name followed by a comma and space, then cuts the last two characters.
     * Example: a.jpg and b.jpg give "Selected files - a.jpg, b.jpg". An empty list cuts into the
     * prefix and leaves "Selected files ".
     */
    private String joinPictureNames(List<Picture> pictures){
        StringBuilder resBuilder = new StringBuilder("Selected files - ");
        for(Picture fp: pictures){
            resBuilder.append(fp.getFilename());
            resBuilder.append(", ");
        }
        return resBuilder.substring(0, resBuilder.length() - 2);
    }
}
