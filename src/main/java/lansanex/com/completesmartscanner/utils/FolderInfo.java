/*
 * Reports facts about one folder for display, each as a String: its name, path, total size,
 * read/write flags, last-modified time and count of top-level jpg files. Every getter but
 * getFolderPath reads fields that only the two-argument constructor sets.
 */
package lansanex.com.completesmartscanner.utils;

import android.content.Context;

import com.snatik.storage.Storage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

public class FolderInfo {

    private static final String TAG = FolderInfo.class.getSimpleName();
    private Context context;
    private File directory;
    private String folderPath;
    private Storage storage;

    public FolderInfo(Context context) {
        this.context = context;
    }

    public FolderInfo(Context context, String folderPath) {
        this.context = context;
        this.folderPath = folderPath;
        directory = new File(folderPath);
    }

    public String getFolderName() {
        File file = new File(folderPath);
        return file.getName();
    }

    public String getFolderPath() {
       return folderPath;
    }

    public String getFolderSize() {
        File file = new File(folderPath);
        // sizeOfDirectory adds up the files in all subfolders as well.
        long size = FileUtils.sizeOfDirectory(file);
        return FileObject.getFolderSizeInClass(size);
    }

    public String getFolderPermission() {
        // The write flag comes first: both give "WR", one gives "W" or "R", and neither gives an
        // empty string.
        String readperm = "";
        if (directory.canRead())
            readperm = "R";
        String writeperm = "";
        if (directory.canWrite())
            writeperm = "W";
        String permission = writeperm + readperm;
        return permission;
    }

    public String getFileLastModifiedDate() {
        // A missing folder reports 0, which formats as the epoch instant shown in the device's
        // default time zone.
        Date lastModified = new Date(directory.lastModified());
        // "HH" is the 24-hour clock, so 09:00 and 21:00 differ.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String userFriendlyDate = simpleDateFormat.format(lastModified);
        return userFriendlyDate;
    }

    public String getFileCountInFolder() {
        // Counts only files directly inside the folder whose name ends in ".jpg"; subfolders are
        // not searched.
        String [] allowedExt = new String[]{"jpg"};
        Collection files = FileUtils.listFiles(directory, allowedExt, false);
        String fileCount = files.size() + "";
        return fileCount;
    }
}
