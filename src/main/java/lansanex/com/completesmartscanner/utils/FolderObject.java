/*
 * Manages one image folder under the external storage image directory. The two-argument
 * constructor or setRootDirectory chooses the working folder and creates it; the folder then
 * receives JPEG bitmaps and can be counted, sized and deleted. Other methods move or copy any
 * folder by path, and two turn a recursive byte total into text such as "1.4 MB". Methods that use
 * workingDirectory need one of those two calls first, since the single-argument constructor only
 * records the base path.
 */
package lansanex.com.completesmartscanner.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.snatik.storage.Storage;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Collection;

import org.apache.commons.io.FileExistsException;
import org.apache.commons.io.FileUtils;

public class FolderObject {

    private static final String TAG = FolderObject.class.getSimpleName();
    private File workingDirectory;
    private String rootDirectory;
    /**
     * Set only by the single-argument constructor; setRootDirectory appends a folder name to it.
     */
    private String baseDirectoryPath;
    private Storage storage;
    private Context context;

    public FolderObject(Context context) {
        this.context = context;
        storage              = new Storage(this.context);
        baseDirectoryPath    = storage.getExternalStorageDirectory() + Constants.IMAGE_FOLDER;
    }

    public FolderObject(Context context, String folderPath) {
        this.context           = context;
        storage                = new Storage(this.context);
        // For folderPath "Receipts" this is the external storage path, then
        // Constants.IMAGE_FOLDER, then "/Receipts".
        rootDirectory = storage.getExternalStorageDirectory() + Constants.IMAGE_FOLDER + File.separator + folderPath;
        workingDirectory = new File(rootDirectory);
        makeFolder();
    }

    private void makeFolder() {
        try {
            // forceMkdir also makes missing parent folders and does nothing when the folder
            // exists; a failure is only printed, so construction still succeeds.
            FileUtils.forceMkdir(workingDirectory);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setRootDirectory(String folderName) {
        this.rootDirectory = baseDirectoryPath + File.separator + folderName;
        workingDirectory = new File(rootDirectory);
        makeFolder();
    }

    public String getRootDirectory() {
        return this.rootDirectory;
    }

    public void moveFolderToNewLocation(String folderPath, String newFolderLocation) throws IOException {
        File folder = new File(folderPath);
        String folderName = folder.getName();
        // The source folder's own name is kept under the new location.
        String newPath = newFolderLocation + File.separator + folderName;
        File newFolder = new File(newPath);
        // A folder of the same name at the destination, or the folder itself when it already
        // sits there, is kept: the move is refused.
        if (newFolder.exists()) {
            throw new FileExistsException("Destination '" + newFolder + "' already exists");
        }
        FileUtils.moveDirectory(folder, newFolder);
    }

    public void copyFolderToNewLocation(String folderPath, String newFolderLocation) throws IOException {
        File folder = new File(folderPath);
        String folderName = folder.getName();
        String newPath = newFolderLocation + File.separator + folderName;
        File newFolder = new File(newPath);
        // An existing destination is merged into: copyDirectory adds the source files and
        // overwrites ones of the same name.
        if (!newFolder.exists()) {
            FileUtils.forceMkdir(newFolder);
        }
        FileUtils.copyDirectory(folder, newFolder);
    }

    public void copyFilesFromFolder(String folderPath, String newFolderLocation) throws IOException {
        File folder = new File(folderPath);
        File newFolder = new File(newFolderLocation);
        // Unlike copyFolderToNewLocation, the contents land directly in newFolderLocation, with no
        // subfolder named after the source.
        FileUtils.copyDirectory(folder, newFolder);
    }

    private void zipFolderToArchive(String sourcePath, String destinationPath) {
        new ZipArchive();
        ZipArchive.zip(sourcePath, destinationPath, "");
    }

    public String saveFileInFolder(Bitmap imageBitmap, String fileName) {
        File dest = new File(workingDirectory, fileName);
        if(dest.exists()) {
            dest.delete();
        }
        // try-with-resources closes the stream even when compress or flush throws.
        try (FileOutputStream out = new FileOutputStream(dest)) {
            // Quality 100; on any error the stack trace is printed and null is returned, so the
            // caller can tell the file was not written.
            imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return dest.getAbsolutePath();
    }

    public File getParentDirectory() {
        return this.workingDirectory;
    }

    public int getDirectoryFileCount() {
        if (!workingDirectory.exists()) return 0;
        // Matching is on the name suffix ".jpg" and is case-sensitive, so "scan.JPG" is not
        // counted; subfolders are skipped.
        String [] allowedExt = {"jpg"};
        Collection files = FileUtils.listFiles(workingDirectory, allowedExt, false);
        return files.size();
    }

    public long getDirectorySize() {
        // sizeOfDirectory throws for a folder that does not exist, so that case returns 0 first;
        // the total includes all subfolders.
        if (!this.workingDirectory.exists()) return 0;
        return FileUtils.sizeOfDirectory(this.workingDirectory);
    }

    public void deleteCategoryDirectory() throws IOException {
        if (workingDirectory.exists()) {
            // Removes the folder and everything under it; a folder that is already gone is left
            // alone.
            FileUtils.deleteDirectory(workingDirectory);
        }
    }

    public String getFolderSizeInClass() {
        long bytes = getFolderSize(getParentDirectory());
        // An empty or missing folder reads "0 KB" rather than "0 B".
        if (bytes <= 0)
            return "0 KB";

        String [] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        double size = bytes;
        // Picks the unit and divides by the same powers of 1024: 1,500,000 bytes gives index 2
        // and 1.4 MB. Sizes of 1024 TB or more overflow the five-unit table.
        int index = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / (1 << (10 * index))) + " " +
                units[index];
    }

    public String returnFileSize(File parentDirectory) {
        // Same formatting for any folder: 2048 bytes gives a log ratio of 1.1, so index 1, and
        // 2048 / 1024 = 2 gives "2 KB"; 1536 bytes gives "1.5 KB", as the pattern keeps at most
        // one decimal and groups thousands.
        long bytes = getFolderSize(parentDirectory);
        if (bytes <= 0)
            return "0 KB";

        String [] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        double size = bytes;
        int index = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / (1 << (10 * index))) + " " +
                units[index];
    }

    /**
     * listFiles returns null for a missing or unreadable folder or a plain file, which counts as 0.
     */
    private long getFolderSize(File folder) {
        // Walks the tree depth first, adding each plain file's length and recursing into every
        // entry that is not a plain file.
        long length = 0;
        File[] files = folder.listFiles();
        int count = files == null ? 0 : files.length;
        if (count > 0) {
            for (File file : files){
                if (file.isFile())
                    length += file.length();
                else
                    length += getFolderSize(file);
            }
        }

        return length;
    }
}
