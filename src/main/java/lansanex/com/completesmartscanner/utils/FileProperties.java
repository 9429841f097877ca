/*
 * Reports display properties of one file: name, absolute path, formatted size, read/write flags,
 * last-modified time and image pixel size. The constructor creates an empty file at the path when
 * none exists. The File itself is assigned before that attempt, so the getters have one to query
 * even if creation fails, which is only printed.
 */
package lansanex.com.completesmartscanner.utils;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

public class FileProperties {

    private static final long KiB = 1024;
    private static final long MiB = KiB * KiB;
    private static final DecimalFormat format = new DecimalFormat("#.##");
    private static final String TAG = FileProperties.class.getSimpleName();
    private Context context;
    private File file;
    private String filePath;

    public FileProperties(Context context, String filePath) {
        this.context = context;
        this.filePath = filePath;

        try {
            createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void createNewFile() throws IOException {
        file = new File(filePath);
        if (!file.exists()) {
            // FileUtils.touch also creates any missing parent folders.
            FileUtils.touch(file);
        }
    }

    public String getFilename() {
        String filename = file.getName();
        return filename;
    }

    public String getFilePath() {
        return file.getAbsolutePath();
    }

    public String getFileSize() {
        long sizeOfFile = FileUtils.sizeOf(file);
        // The size text comes from FileObject's formatter; for example, 1536 bytes gives "1.5 KB".
        return FileObject.getFolderSizeInClass(sizeOfFile);
    }

    /**
     * Returns "WR", "R", "W" or "". The write flag is prepended, so a file with both flags reads
     * "WR".
     */
    public String getFilePermission() {
        String rw = "";
        if (file.canRead()) {
            rw = "R";
        }
        if (file.canWrite()) {
            rw = "W" + rw;
        }

        return rw;
    }

    public String getFileLastModifiedDate() {
        Date date = new Date(file.lastModified());
        // Uses a 24-hour clock in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String lastModified = simpleDateFormat.format(date);
        return lastModified;
    }

    public String getImageWidthAndHeight() {
        int imageWidth;
        int imageHeight;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding only the bounds reads the header without allocating pixels. For a file that is
        // not a decodable image, both outputs are -1, which gives "-1 X -1".
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        imageHeight = options.outHeight;
        imageWidth = options.outWidth;
        String dimension = imageWidth + " X " +imageHeight;
        return dimension;
    }
}
