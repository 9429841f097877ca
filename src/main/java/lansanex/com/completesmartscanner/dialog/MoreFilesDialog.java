/*
 * Shows a popup menu of actions for a set of selected pictures inside one folder. The picture
 * records are turned into File objects once, before the menu appears, and every action reuses that
 * same list. The list can be copied to the gallery, passed to StorageDialog under the folder's
 * name, or merged into a PDF that is then printed. Success and failure are reported only through
 * Toasty messages.
 */
package lansanex.com.completesmartscanner.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.itextpdf.text.DocumentException;
import com.snatik.storage.Storage;

import es.dmoral.toasty.Toasty;

import lansanex.com.completesmartscanner.R;
import lansanex.com.completesmartscanner.database.Picture;
import lansanex.com.completesmartscanner.imageTransform.SaveImageToGallery;
import lansanex.com.completesmartscanner.print.PrintFile;
import lansanex.com.completesmartscanner.utils.FileObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MoreFilesDialog {

    private static final String TAG = "MoreFilesDialog";


    private Context context;
    private Storage storage;

    public MoreFilesDialog(Context context) {
        this.context = context;
        storage = new Storage(this.context);
    }

    @SuppressLint("RestrictedApi")
    public void showMoreOptions(View view, final List<Picture> picList, final String folderName) {
        MenuBuilder builder = new MenuBuilder(context);
        MenuInflater inflater = new MenuInflater(context);
        inflater.inflate(R.menu.more_files_menu, builder);
        // Built before the popup shows, so the files acted on are those selected when the menu
        // opened.
        final ArrayList<File> allPixFiles = getSelectedFiles(picList);
        // Last path segment of folderName, e.g. "/sdcard/Scans/Receipts" gives "Receipts"; it
        // names both the stored copy and the PDF.
        final String categoryName = new File(folderName).getName();
        MenuPopupHelper optionsMenu = new MenuPopupHelper(context, builder, view);
        optionsMenu.setForceShowIcon(true);
        builder.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.save_to_gallery:
                        SaveImageToGallery galleryObj = new SaveImageToGallery(context);
                        try {
                            // The success toast only shows if saving throws no IOException.
                            galleryObj.saveSelectedFilesToGallery(allPixFiles);
                            Toasty.info(context, "Files successfully saved").show();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toasty.error(context, "Error: Failed to save files ").show();
                        }
                        return true;
                    case R.id.save_to_storage:
                        StorageDialog storageDialog = new StorageDialog(context);
                        storageDialog.saveImageToStorage(allPixFiles, categoryName);
                        return true;
                    case R.id.print_folder:
                        Log.d(TAG, " Counting " + allPixFiles.size());
                        try {
                            // The PDF name comes from the folder name; printing runs only for a
                            // non-empty returned path.
                            String filePrintPath = FileObject.convertImageToPdf(allPixFiles, categoryName);
                            if(!TextUtils.isEmpty(filePrintPath)){
                                new PrintFile(context, filePrintPath).initAndPrintPdfFiles();
                            }else {
                                Toasty.error(context, "Invalid printing path").show();
                            }
                        } catch (IOException | DocumentException e) {
                            e.printStackTrace();
                            Toasty.error(context, "Error: Failed to create PDF for printing ").show();
                        }
                        return true;
                }
                // Unknown item ids are reported as not handled.
                return false;
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {

            }
        });
        optionsMenu.show();
    }

    /**
     * Joins each record's folder path and file name, e.g. "/sdcard/Scans/Receipts" and "a.jpg"
     * give "/sdcard/Scans/Receipts/a.jpg"; the files are not checked for existence.
     */
    private ArrayList<File> getSelectedFiles(List<Picture> picturesList) {
        ArrayList<File> multipleFilesTranferListing = new ArrayList<File>();
        for (Picture singlePicture : picturesList) {
            String imagePath = singlePicture.getOriginalImagePath() + File.separator + singlePicture.getFilename();
            multipleFilesTranferListing.add(new File(imagePath));
        }
        return multipleFilesTranferListing;
    }
}
