/*
 * Runs a dialog that moves a set of picture files into a folder the user picks, and keeps the
 * database in step with each move. The destination can only be set through a directory-only
 * picker. On confirm, each picture goes to a subfolder of the destination named after the folder
 * it came from. Each moved picture then loses its record, and its folder loses one page through
 * the presenters. A single flag collects failures, so one summary toast reports the whole batch.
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
import lansanex.com.completesmartscanner.database.Picture;
import lansanex.com.completesmartscanner.presenter.CategoryPresenter;
import lansanex.com.completesmartscanner.presenter.PicturePresenter;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;

import yogesh.firzen.filelister.FileListerDialog;
import yogesh.firzen.filelister.OnFileSelectedListener;

public class MoveFilesDialog {

    private static final String TAG = "MoveFilesDialog";

    private Context context;
    private String originalFolderPath;
    private PicturePresenter pPresenter;
    private CategoryPresenter cPresenter;
    private EditText filePathInput;
    private String selectedFolderPath;

    public MoveFilesDialog(Context context, String originalFolderPath, PicturePresenter pPresenter, CategoryPresenter cPresenter) {
        this.context = context;
        this.originalFolderPath = originalFolderPath;
        this.pPresenter = pPresenter;
        this.cPresenter = cPresenter;
    }

    public void moveFilesDialog(final List<Picture> selectedPictureList) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View alertLayoutView = inflater.inflate(R.layout.move_files_layout, null);
        TextView allFilesAndPath = alertLayoutView.findViewById(R.id.current_file_path);
        // Shows the folder the dialog was opened for, while each picture's own stored folder
        // decides its destination.
        allFilesAndPath.setText(originalFolderPath);
        TextView allSelectedPictures = alertLayoutView.findViewById(R.id.selected_files);
        allSelectedPictures.setText(joinPictureNames(selectedPictureList));

        filePathInput = alertLayoutView.findViewById(R.id.selected_file_path);
        // Disabling the field leaves the picker as the only way to set a destination.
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

        alertDialog.setPositiveButton("Move File(s)", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Read at click time, so the latest picker choice is used even if the picker ran
                // more than once.
                selectedFolderPath = filePathInput.getText().toString();
                if(selectedFolderPath.equals("")){
                    Toasty.info(context, "Please select folder destination").show();
                }else {
                    String parentPath = selectedFolderPath;
                    // Set by any failed file; the loop keeps going, so the other pictures are
                    // still moved.
                    boolean failed = false;
                    for (Picture singlePicture : selectedPictureList) {
                        String folderPath = singlePicture.getOriginalImagePath();
                        String currentLocation = singlePicture.getOriginalImagePath() + File.separator + singlePicture.getFilename();
                        String folderName = new File(singlePicture.getOriginalImagePath()).getName();
                        // The source folder name is kept under the destination, e.g. choosing
                        // "/sdcard/Backup" for a picture in "/sdcard/Scans/Receipts" targets
                        // "/sdcard/Backup/Receipts".
                        String filePathToTransfer = parentPath + File.separator + folderName;
                        try {
                            // The true flag creates the destination folder when it does not exist;
                            // an IOException skips the record updates for that picture only.
                            FileUtils.moveFileToDirectory(new File(currentLocation), new File(filePathToTransfer), true);
                            // Only a moved file loses its record; the folder then has one page
                            // fewer (never below zero) and its size without the file.
                            pPresenter.deletePicture(singlePicture.getId());
                            cPresenter.removeOnePage(singlePicture.getWrapperId(), folderPath);
                        } catch (IOException e) {
                            e.printStackTrace();
                            failed = true;
                        }
                    }
                    // One error toast covers any number of failures, even if some files did move.
                    if (failed) {
                        Toasty.error(context, "Error: Failed to move file(s) ").show();
                    } else {
                        Toasty.info(context, "Files successfully moved ").show();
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

    /**
     * Joins file names behind a label, e.g. "a.jpg" and "b.jpg" give "Selected files - a.jpg,
     * b.jpg".
     */
    private String joinPictureNames(List<Picture> selectedPictureList) {
        StringBuilder builder = new StringBuilder("Selected files - ");
        for (Picture p : selectedPictureList) {
            builder.append(p.getFilename()).append(", ");
        }
        // Drops the trailing ", " added after the last name; with no pictures it cuts "- " from
        // the label and leaves "Selected files ".
        return builder.substring(0, builder.length() - 2);
    }
}
