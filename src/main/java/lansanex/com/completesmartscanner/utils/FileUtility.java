package lansanex.com.completesmartscanner.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class FileUtility {
    private static final String TAG = FileUtility.class.getSimpleName();

    /**
     * Does nothing when the path does not exist; forceDelete also removes a directory with its
     * contents. The context argument is not used.
     */
    public static void deleteFileFromStorage(Context appContext, String filePath) throws IOException {
        File file = new File(filePath);
        if (file.exists()) {
            FileUtils.forceDelete(file);
        }
    }

    /**
     * Only the file name of the old path is kept and it is resolved in the storage folder, so a
     * file elsewhere is looked up there instead. Returns the file's path after the call: the new
     * one when renamed, else oldFilepath.
     */
    public static String renameSaveFilename(String oldFilepath, String newFileName, TextView message) {
        String filename = extractFilenameFromPath(oldFilepath);
        // Resolved again on every call, always under "SmartScanner" in external storage.
        String folderPath = getImageStorageFolder();
        File from      = new File(folderPath, filename);
        File to        = new File(folderPath, newFileName);
        if(from.exists()) {
            if (from.renameTo(to)) {
                return to.getPath();
            }
        } else {
            Log.d(TAG, "File does not exist");
        }
        return oldFilepath;
    }

    public static String extractFilenameFromPath(String path) {
        // Keeps the text after the last "/", so "/a/b/scan.jpg" gives "scan.jpg". A path with no
        // "/" gives lastIndexOf -1 and substring(-1) throws.
        return path.substring(path.lastIndexOf("/"), path.length())
                .substring(1);
    }

    public static String getFilenameFromUri(Uri uri) {
        return extractFilenameFromPath(uri.getPath());
    }

    public static String getImageStorageFolder() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + Constants.IMAGE_FOLDER;
    }
}
