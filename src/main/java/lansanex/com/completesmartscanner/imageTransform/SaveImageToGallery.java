package lansanex.com.completesmartscanner.imageTransform;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import es.dmoral.toasty.Toasty;

import lansanex.com.completesmartscanner.utils.FolderObject;
import lansanex.com.completesmartscanner.utils.Constants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Writes images to the shared Pictures area, under a SmartScanner subfolder for folder copies.
 */
public class SaveImageToGallery implements IImageStorage {

    private Context context;
    private static final String TAG = "SaveImageToGallery";
    private FolderObject folderObject;
    private String root = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES).toString();
    private String noteScanRoot = root + Constants.IMAGE_FOLDER;

    public SaveImageToGallery(Context context) {
        this.context = context;
        this.folderObject = new FolderObject(context);
    }

    /**
     * MediaStore.insertImage returns null when the insert fails, and Uri.parse then throws on that
     * null.
     */
    @Override
    public Uri saveImage(Bitmap originalBitmap, Uri photoLocationUri) {
       return Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(),
                originalBitmap, "Scanner", "Scanned Image"));
    }

    /**
     * Copies each folder in absolutePath into the gallery folder, then asks the media scanner to
     * index the copies of filesToSave. A failed copy is logged and the loop goes on; the success
     * toast shows only when every copy succeeded, an error toast otherwise.
     */
    public void saveToGallery(ArrayList<File> filesToSave, List<String> absolutePath) {
        String[] paths = new String[filesToSave.size()];
        boolean stored = true;
        for (String data : absolutePath) {
            try {folderObject.copyFilesFromFolder(data, noteScanRoot);
            } catch (IOException e) {e.printStackTrace();
                stored = false;
            }
        }
        if (stored) {
            Toasty.info(context, "Folder successfully stored in gallery").show();
        } else {
            Toasty.error(context, "Error: Failed to store folder in gallery").show();
        }

        // Paths are filled only after the copies; the array has one slot per file in filesToSave,
        // each naming its copy in the gallery folder.
        for (int i = 0; i < paths.length; i++) {
            paths[i] = new File(noteScanRoot, filesToSave.get(i).getName()).getAbsolutePath();
        }
        MediaScannerConnection.scanFile(context, paths, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                    }
                });
    }

    /**
     * Stops at the first IOException, leaving earlier files already copied; the target directory
     * is created by copyFileToDirectory if absent.
     */
    public void saveSelectedFilesToGallery(ArrayList<File> arrayList) throws IOException{
      for(File file : arrayList){
          FileUtils.copyFileToDirectory(file, new File(noteScanRoot));
      }
    }
}
