/*
 * Stand-in for the MZip library: a small working replacement of the members this app calls.
 * Writes a plain zip through java.util.zip; the entries sit under the folder's own name.
 */
package ir.mahdi.mzip.zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;

public class ZipArchive {

    /**
     * java.util.zip writes no encryption, so the password is not applied; the app passes "".
     */
    public static void zip(String targetPath, String destinationFilePath, String password) {
        File source = new File(targetPath);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(destinationFilePath))) {
            addToZip(out, source, source.getName());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void addToZip(ZipOutputStream out, File file, String entryName) throws IOException {
        if (file.isDirectory()) {
            out.putNextEntry(new ZipEntry(entryName + "/"));
            out.closeEntry();
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addToZip(out, child, entryName + "/" + child.getName());
                }
            }
        } else {
            out.putNextEntry(new ZipEntry(entryName));
            FileUtils.copyFile(file, out);
            out.closeEntry();
        }
    }
}
