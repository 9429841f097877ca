/*
 * Wraps one file path for the scanner's file operations: size, name and folder lookups, deletion,
 * renaming in place, and resizing images into the resize folder. Static helpers format byte
 * counts, compress an image into an ImageView through a Luban listener, and build a PDF from a
 * list of images. The path string and the File built from it are always replaced together. The
 * name and folder getters return empty strings for a missing file, and renameFilename relies on
 * this to refuse.
 */
package lansanex.com.completesmartscanner.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfWriter;
import com.snatik.storage.Storage;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import me.echodev.resizer.Resizer;
import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public class FileObject {

    private static final String TAG = FileObject.class.getSimpleName();
    private File fileInstance;
    private Context context;
    private String filePath;
    /**
     * Used only for the existence check and the delete in deleteFile.
     */
    private Storage storage;

    public FileObject(Context context, String filePath) {
        this.context = context;
        storage = new Storage(context);
        this.filePath = filePath;
        // setFilePath rebuilds the File too, so checks and path strings name the same file.
        fileInstance = new File(filePath);
    }

    public File getFileInstance() {
        return fileInstance;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
        fileInstance = new File(filePath);
    }

    /**
     * Returns 0 for a missing file. The long size is narrowed to int, so files of 2 GiB or more do
     * not fit.
     */
    public int getFileSize() {
        if (!fileInstance.exists()) {
            return 0;
        }
        return (int) FileUtils.sizeOf(fileInstance);
    }

    public String getFilenameFromPath() {
        if (!fileInstance.exists()) {
            return "";
        }

        // For "/a/b/scan.jpg", the substring from the last slash is "/scan.jpg", and dropping its
        // first character gives "scan.jpg". An existing file whose path has no slash makes
        // lastIndexOf return -1, and substring throws.
        String pathParent = filePath.substring(filePath.lastIndexOf("/"), filePath.length());
        String filename = pathParent.substring(1);
        return filename;
    }

    public String getRootDirectory() {
        if (!fileInstance.exists()) {
            return "";
        }

        // For "/a/b/scan.jpg" this gives "/a/b". A file directly under "/" gives the empty string,
        // which renameFilename treats like a missing file.
        String rootPath = filePath.substring(0, filePath.lastIndexOf("/"));
        return rootPath;
    }

    /**
     * Unlike getRootDirectory, this does no existence check; a path without "/" throws.
     */
    public String getRootDirectoryFromPath(String path) {
        String rootPath = path.substring(0, path.lastIndexOf("/"));
        return rootPath;
    }

    /**
     * Returns the current time at the moment of the call, not a timestamp read from the file.
     */
    public long fileCreatedDateTime() {
        Date dateTime = new Date();
        long createdTime = dateTime.getTime();
        return createdTime;
    }

    /**
     * A missing file returns false without asking Storage to delete it.
     */
    public boolean deleteFile() {
        if (!storage.isFileExist(filePath)) {
            return false;
        }
        return storage.deleteFile(filePath);
    }

    /**
     * Renames the file within its folder and tells whether it did; a file already holding the new
     * name is kept, and the rename refused.
     */
    public boolean renameFilename(String newFilename) {
        Log.d(TAG, "Directory and File " + getRootDirectory() + " - " + getFilenameFromPath());
        // Both getters return "" for a missing file, so this refuses before any File is built.
        if (getRootDirectory().equals("") || (getFilenameFromPath().equals(""))) {
            Toasty.info(context, "Directory or file does not exist").show();
            return false;
        }

        // The old file is rebuilt from folder and name, so it names the same file as filePath.
        File oldFile = new File(getRootDirectory(), getFilenameFromPath());
        File newFile = new File(getRootDirectory(), newFilename);

            if (oldFile.exists()) {
                // newFile is checked first, so renameTo is never tried over an existing file. Its
                // behaviour in that case depends on the platform.
                if (newFile.exists() || !oldFile.renameTo(newFile)) {
                    Toasty.error(context, "Error: Failed to rename file").show();
                    return false;
                }
            } else {
                Toasty.info(context, "File does not exist").show();
                return false;
            }
        // After a successful rename, filePath and fileInstance still hold the old path; call
        // setFilePath with the new one before using this object again.
        return true;
    }

    /**
     * Returns the resized image, written to the resize folder under "resize_" plus the source name
     * without its extension (for example "scan.png" gives "resize_scan"). Returns null if resizing
     * throws.
     */
    public File resizeImageFile(File file, String fileName, int targetLength) {
        try {
            // createPDFDirectory actually makes the resize folder. If that fails, the error is
            // only printed and resizing is still attempted.
            createPDFDirectory();
        } catch (IOException e) {
            e.printStackTrace();
        }

        File resizeFilePath = null;
        String outputDirectory = Environment.getExternalStorageDirectory() + Constants.RESIZE_IMAGE_FOLDER;
        String rawFileName = FilenameUtils.removeExtension(fileName);
        String outputName = "resize_" + rawFileName;

        Log.d(TAG, "Filename " + outputName);

        try {
            // Quality 80 is the JPEG compression quality on a 0 to 100 scale.
            resizeFilePath = new Resizer(context)
                    .setTargetLength(targetLength)
                    .setQuality(80)
                    .setOutputFormat("jpg")
                    .setOutputFilename(outputName)
                    .setOutputDirPath(outputDirectory)
                    .setSourceImage(file)
                    .getResizedFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resizeFilePath;
    }

    /**
     * forceMkdir also creates missing parent folders, and throws IOException if the folder cannot
     * be made.
     */
    private void createPDFDirectory() throws IOException {
        String dir = Environment.getExternalStorageDirectory() + Constants.RESIZE_IMAGE_FOLDER;
        File pdfUploadDir = new File(dir);
        boolean folderExist = pdfUploadDir.exists();
        if (!folderExist) {
            FileUtils.forceMkdir(pdfUploadDir);
        }
    }

    public static String getFolderSizeInClass(long size) {

        if (size <= 0) {
            return "0 KB";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // unit index and value scale both by powers of 1024
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // For 1536 bytes, log10(1536)/log10(1024) is about 1.06, so digitGroups is 1 and 1536/1024
        // gives "1.5 KB". For 500 bytes, digitGroups is 0, which gives "500 B".
        return new DecimalFormat("#,##0.#")
                .format((double) size / (1 << digitGroups * 10)) + " "
                + units[digitGroups];
    }

    /**
     * The compressed file is decoded into imageView only in onSuccess. onStart and onError are
     * empty, so the view stays unchanged if compression fails.
     */
    public static void resizeItemImage(final Context context, String imagePath, final ImageView imageView) {
        Luban.compress(context, new File(imagePath))
                .setMaxSize(80)
                .putGear(4)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        long fileSize = FileUtils.sizeOf(file);

                        Bitmap resizeBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        imageView.setImageBitmap(resizeBitmap);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }



    /**
     * Creates a PDF document from the given images and returns its path.
     * @param  imagePaths the image files to add
     * @param  fileName  the base name of the PDF
     * @throws  IOException
     * @throws  com.itextpdf.text.DocumentException
     */
    public static String convertImageToPdf(ArrayList<File> imagePaths, String fileName) throws IOException, DocumentException {
        // Spaces become underscores; for example, "my scan" gives "my_scan.pdf".
        String pdfName = fileName + Constants.PDF_EXTENSION;
        if (fileName.contains(" ")) {
            String newFileName = fileName.replace(" ", "_");
            pdfName = newFileName + Constants.PDF_EXTENSION;
        }

        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + Constants.PDF_FOLDER;
        String timestampString = Long.toString(System.currentTimeMillis());
        // The millisecond timestamp is prefixed to the name with no separator, as in
        // "1712345678901my_scan.pdf", so calls with the same name made in different milliseconds
        // produce distinct files.
        filePath = filePath + File.separator + timestampString + pdfName;
        Log.d(TAG, "Path line " + filePath);

        Document document = new Document();
        // The PDF folder is made on first use, as FileOutputStream does not create it.
        FileUtils.forceMkdirParent(new File(filePath));
        FileOutputStream out = new FileOutputStream(filePath);
        try {
            // getInstance binds the writer to the document and the stream, so it must run before
            // open().
            PdfWriter writer = PdfWriter.getInstance(document, out);
            document.open();
            document.newPage();

            for (File imagePath : imagePaths) {
                com.itextpdf.text.Image image = null;
                Log.d(TAG, "File path " + imagePath.getAbsolutePath());
                image = com.itextpdf.text.Image.getInstance(imagePath.getAbsolutePath());
                // The scale makes each image exactly fill the text width. On iText's default A4
                // page (595 points wide, 36-point margins), an image 1046 points wide gets (595 -
                // 72) / 1046 * 100, which is 50 percent.
                float scaler = ((document.getPageSize().getWidth() - document.leftMargin()
                        - document.rightMargin() - 0) / image.getWidth()) * 100; // 0 means you have no indentation. If you have any, change it.
                image.scalePercent(scaler);
                image.setAlignment(com.itextpdf.text.Image.ALIGN_CENTER | com.itextpdf.text.Image.TEXTWRAP);

                document.add(image);
            }
            // An empty chunk follows the images. close() then writes out the PDF, and by
            // PdfWriter's default it also closes out.
            Chunk chunk = new Chunk("");
            document.add(chunk);
            document.close();
        } catch (IOException | DocumentException e) {
            // A failed image leaves no open stream and no partial PDF behind.
            out.close();
            FileUtils.deleteQuietly(new File(filePath));
            throw e;
        }

        return filePath;
    }
}
