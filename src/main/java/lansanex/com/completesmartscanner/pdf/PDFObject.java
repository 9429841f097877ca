/*
 * Turns one image file into a single-page PDF inside a folder that the constructor resolves and
 * creates. A null or empty path falls back to a folder under external storage. Callers set
 * filePath to the source image and filename to the output name, then call convertImageToPdf.
 * getPDFCreatedPath builds the same folder-plus-name path and wraps it in a FileProvider content
 * Uri. The output name has its extension stripped and the PDF extension appended, so photo.jpg
 * becomes photo plus that extension.
 */
package lansanex.com.completesmartscanner.pdf;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import lansanex.com.completesmartscanner.utils.Constants;

public class PDFObject {

    private static final String TAG = "PDFObject";
    private String pdfFolderPath;
    private String filename;
    private String filePath;

    public PDFObject(String pdfFolderPath) {
        if(pdfFolderPath == null || pdfFolderPath.equals("")){
            this.pdfFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + Constants.PDF_FOLDER;
        }else{
            this.pdfFolderPath = pdfFolderPath;
        }

        // A failure to create the folder is only printed, so construction still succeeds and later
        // writes into the folder fail instead.
        try {
            createPDFDirectory();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void createPDFDirectory() throws IOException{
        File file = new File(pdfFolderPath);
        if(!file.exists()){
            FileUtils.forceMkdir(file);
        }
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    private String getFilenameWithoutExtension(){
        // filename must be set before this runs. An empty name yields an empty base, which leaves
        // a file named by the extension alone.
        if(!filename.equals("")){
            return FilenameUtils.removeExtension(filename);
        }
        return "";
    }

    private String filenameWithPDFExtension(){
        return getFilenameWithoutExtension() + Constants.PDF_EXTENSION;
    }

    public Uri getPDFCreatedPath(Context context){
        String filePath = pdfFolderPath + File.separator + filenameWithPDFExtension();
        // The authority string must match a FileProvider declared for the app, or getUriForFile
        // throws IllegalArgumentException.
        return FileProvider.getUriForFile(context,
                "lansanex.com.completesmartscanner.fileprovider", new File(filePath));
    }

    /**
     * Requires filePath (the source image) and filename to be set; an existing PDF of the same
     * name is overwritten. On failure the stream is closed and the partial PDF deleted.
     */
    public void convertImageToPdf() throws IOException, DocumentException {
        String storagePath = pdfFolderPath + File.separator + filenameWithPDFExtension();
        Document document = new Document();
        // The stream is opened before the try, so a failure to open it throws straight out with
        // nothing to clean up.
        FileOutputStream out = new FileOutputStream(storagePath);
        try {
            PdfWriter pdfWriter = PdfWriter.getInstance(document, out);
            document.open();
            Image image = Image.getInstance(this.filePath);
            // Scales the image so its width fills the page between the margins. With a 523-point
            // usable width and a 1046-pixel-wide image, scaler is 50, meaning 50 percent.
            float scaler = ((document.getPageSize().getWidth() - document.leftMargin()
                    - document.rightMargin() - 0) / image.getWidth()) * 100;
            image.scalePercent(scaler);
            image.setAlignment(Image.ALIGN_CENTER | Image.TEXTWRAP);
            document.add(image);
            document.close();
        } catch (IOException | DocumentException e) {
            // Closing first releases the file handle, so the partial PDF can be deleted before the
            // exception is rethrown.
            out.close();
            FileUtils.deleteQuietly(new File(storagePath));
            throw e;
        }
    }
}
