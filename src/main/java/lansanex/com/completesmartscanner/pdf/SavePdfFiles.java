/*
 * Lists the PDFs kept in one external-storage folder and turns each into a PdfObj carrying its
 * name, path and formatted size for display. getAdapterData drives the flow: it collects the
 * files, then three private helpers derive each field.
 */
package lansanex.com.completesmartscanner.pdf;

import android.net.Uri;
import android.os.Environment;

import lansanex.com.completesmartscanner.utils.FileObject;
import lansanex.com.completesmartscanner.utils.Constants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class SavePdfFiles {

    private static final String TAG = "SavePdfFiles";
    private String pdfPath = Environment.getExternalStorageDirectory() + Constants.PDF_FOLDER;

    public class PdfObj{
        private String filename;
        private String filePath;
        private String fileSize;

        public PdfObj(String filename, String filePath, String fileSize) {
            this.filename = filename;
            this.filePath = filePath;
            this.fileSize = fileSize;
        }

        public String getFilename() {
            return filename;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getFileSize() {
            return fileSize;
        }
    }

    /**
     * Creates the folder on first use, so a missing folder gives an empty list rather than an
     * error.
     */
    private List<File> getAllStoredPdfFiles() throws IOException{
        File folder = new File(pdfPath);
        if (!folder.exists()) {
            FileUtils.forceMkdir(folder);
        }
        // Subfolders are not searched, and only names ending in .pdf match.
        Collection<File> pdfCollection = FileUtils.listFiles(folder,
                new String[]{"pdf"}, false);
        return new ArrayList<>(pdfCollection);
    }

    private String getPdfFilename(File file){
        return file.getName();
    }

    private String getPdfFilePath(File file){
        // Going through a file Uri and back yields the file's path as a string.
        Uri uri = Uri.fromFile(file);
        return uri.getPath();
    }

    private String getPdfFileSize(File file){
        long size = FileUtils.sizeOf(file);
        return FileObject.getFolderSizeInClass(size);
    }

    public List<PdfObj> getAdapterData(){
        List<PdfObj> adapterList = new ArrayList<>();
        try {
            List<File> fileList = getAllStoredPdfFiles();
            for(File file : fileList){
                String filename = getPdfFilename(file);
                String filePath = getPdfFilePath(file);
                String fileSize = getPdfFileSize(file);
                PdfObj pdfObj = new PdfObj(filename, filePath, fileSize);
                adapterList.add(pdfObj);
            }
        }catch(IOException ex){
            ex.printStackTrace();
        }
        return adapterList;
    }
}
