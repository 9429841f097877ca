/*
 * Shows a popup menu of actions for one or more selected scan folders and runs the action the user
 * picks. Gallery, storage and print actions first gather the .jpg files lying directly inside
 * every path in folderList. They then hand that list to the matching helper: SaveImageToGallery,
 * StorageDialog, or a PDF built by FileObject and sent to PrintFile. Compress and info work on
 * folderName alone and refuse when more than one folder is selected. All feedback to the user goes
 * through Toasty messages; nothing is returned to the caller.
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
import lansanex.com.completesmartscanner.imageTransform.SaveImageToGallery;
import lansanex.com.completesmartscanner.print.PrintFile;
import lansanex.com.completesmartscanner.utils.FileObject;
import lansanex.com.completesmartscanner.utils.FolderInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class MoreDialog {

    private static final String TAG = "MoreDialog";

    private Context context;
    private Storage storage;

    public MoreDialog(Context context) {
        this.context = context;
        storage = new Storage(this.context);
    }

    @SuppressLint("RestrictedApi")
    public void showMoreOptions(View view, final List<String> folderList, final String folderName) {
        MenuBuilder builder = new MenuBuilder(context);
        MenuInflater inflater = new MenuInflater(context);
        // Inflating into a MenuBuilder rather than a PopupMenu lets MenuPopupHelper force icons to
        // show, which needs the restricted support API suppressed above.
        inflater.inflate(R.menu.more_menu_layout, builder);
        MenuPopupHelper optionsMenu = new MenuPopupHelper(context, builder,view);
        optionsMenu.setForceShowIcon(true);
        builder.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                // Returning true marks the item as handled; an id outside these cases falls
                // through to false.
                switch (item.getItemId()) {
                    case R.id.save_to_gallery:
                        SaveImageToGallery galleryObj = new SaveImageToGallery(context);
                        // The gallery helper gets both the gathered files and the folder paths
                        // they came from.
                        ArrayList<File> galleryFilesList = getFilesInMultipleSelectedFolders(folderList);
                        galleryObj.saveToGallery(galleryFilesList, folderList);
                        return true;
                    case R.id.compress_folder:
                        // A multi-folder selection only gets a toast here, so a zip is only ever
                        // built from folderName.
                        if(folderList.size() > 1){
                            Toasty.info(context, "You can only select one folder to compress").show();
                        }else {
                            ZipDialog zipDialog = new ZipDialog(context);
                            zipDialog.zipFolder(folderName);
                        }
                        return true;
                    case R.id.save_to_storage:
                        // The category name is the last segment of folderName, e.g.
                        // "/sdcard/Scans/Receipts" gives "Receipts", even when files come from
                        // several folders.
                        String categoryName = new File(folderName).getName();
                        ArrayList<File> filesList = getFilesInMultipleSelectedFolders(folderList);
                        StorageDialog storageDialog = new StorageDialog(context);
                        storageDialog.saveImageToStorage(filesList, categoryName);
                        return true;
                    case R.id.print_folder:
                        String wrapperName = new File(folderName).getName();
                        ArrayList<File> imageList = getFilesInMultipleSelectedFolders(folderList);
                        Log.d(TAG, " Counting " + imageList.size());
                        try {
                            // All gathered images go into one PDF named after the folder; printing
                            // starts only when a non-empty path comes back, and both I/O and PDF
                            // errors end in an error toast.
                            String filePrintPath = FileObject.convertImageToPdf(imageList, wrapperName);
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
                    case R.id.info_folder:
                        // Same one-folder rule as compress, checked before any folder details are
                        // loaded.
                        if(folderList.size() > 1){
                            Toasty.info(context, "Only one folder must be selected").show();
                        }else {
                            FolderInfo folderInfo = new FolderInfo(context, folderName);
                            FolderInformation information = new FolderInformation(context, folderInfo);
                            information.showFolderInformation();
                        }

                        return true;
                }
                return false;
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {

            }
        });
        optionsMenu.show();
    }

    /**
     * Concatenates the per-folder listings in the order of folderPaths; an empty folderPaths gives
     * an empty list, never null.
     */
    private ArrayList<File> getFilesInMultipleSelectedFolders(List<String> folderPaths) {
        ArrayList<File> multipleFilesTranferListing = new ArrayList<File>();
        for (String folderPath : folderPaths) {
            Collection<File> result = listAllFilesInFolder(folderPath);
            // Missing or empty folders contribute no files
            if (result == null) {
                continue;
            }
            Log.d(TAG, " Group Counting " + result.size());
            multipleFilesTranferListing.addAll(result);
        }
        return multipleFilesTranferListing;
    }

    private ArrayList<File> getFilesInCategory(String mainCategoryPath) {
        ArrayList<File> filesInCategoryList;
        Collection<File> result = listAllFilesInFolder(mainCategoryPath);
        filesInCategoryList = new ArrayList<File>(result);
        return filesInCategoryList;
    }

    /**
     * Returns null when the folder does not exist or has no entries at all. A folder that holds
     * only non-jpg entries passes the check and yields an empty collection instead.
     */
    private Collection<File> listAllFilesInFolder(String categoryFolder) {
        String[] imageExtension = {"jpg"};
        File rootCategory = new File(categoryFolder);
        if (rootCategory.exists() && rootCategory.list().length > 0) {
            // The false flag keeps the search to the folder itself, so images in subfolders are
            // not picked up.
            Collection<File> listFiles = FileUtils.listFiles(rootCategory, imageExtension, false);
            return listFiles;
        }
        return null;
    }
}
