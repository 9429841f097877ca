/*
 * Feeds the Android print framework for a PDF file on disk. onLayout counts the file's pages with
 * PDFBox and reports that count. onWrite then copies each page of the file that containsPage
 * accepts into the destination and reports the written ranges.
 */
package lansanex.com.completesmartscanner.print;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.util.Log;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfReader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.util.PDFBoxResourceLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public class PrintAdapter extends PrintDocumentAdapter {

    private static final String TAG = PrintAdapter.class.getSimpleName();
    private Context context;
    private String filePath;

    public PrintAdapter(Context context, String filePath) {
        this.context = context;
        this.filePath = filePath;
        // PDFBox on Android needs its resources initialised with a Context before PDDocument.load
        // is called in getPrintItemCount.
        PDFBoxResourceLoader.init(context);
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal,
                         LayoutResultCallback callback,
                         Bundle metadata) {

        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }

        int pages = computePageCount(newAttributes);

        // A count of 0 means the file had no pages or could not be read, because getPrintItemCount
        // returns 0 on IOException, and it is reported as a layout failure.
        if (pages > 0) {
            PrintDocumentInfo info = new PrintDocumentInfo.Builder(filePath)
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount(pages)
                    .build();

            // Passing true marks the layout as changed, so the framework treats any earlier
            // written output as out of date.
            callback.onLayoutFinished(info, true);
        } else {
            callback.onLayoutFailed("Page count calculation failed.");
        }
    }

    /**
     * Divides the item count by the items per page. With one item per page the result equals the
     * PDF page count, so a 5-page file gives 5. Landscape media keeps itemsPerPage at 1, the same
     * as portrait.
     */
    private int computePageCount(PrintAttributes printAttributes) {
        int itemsPerPage = 1; // default item count for portrait mode

        PrintAttributes.MediaSize pageSize = printAttributes.getMediaSize();
        if (!pageSize.isPortrait()) {
            itemsPerPage = 1;
        }

        // Determine number of print items
        int printItemCount = getPrintItemCount();
        Log.d(TAG, "Page count " + printItemCount);

        return (int) Math.ceil(printItemCount / itemsPerPage);
    }

    /**
     * Opens the path as a file Uri through the ContentResolver and lets PDFBox count its pages;
     * the document and the stream are closed afterwards. Any IOException is printed and 0 is
     * returned. A null stream makes requireNonNull throw a NullPointerException, which is not
     * caught here.
     */
    private int getPrintItemCount() {
        int totalPages = 0;
        File file = new File(filePath);
        Uri pdfPath = Uri.fromFile(file);
        try (InputStream inputStream = Objects.requireNonNull(context.getContentResolver().openInputStream(pdfPath))) {
            PDDocument pdfDocument = PDDocument.load(inputStream);
            totalPages = pdfDocument.getNumberOfPages();
            pdfDocument.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return totalPages;
    }

    @Override
    public void onWrite(final PageRange[] pageRanges,
                        final ParcelFileDescriptor destination,
                        final CancellationSignal cancellationSignal,
                        final WriteResultCallback callback) {

        // Iterate over each page of the document,
        // check if it's in the output range.
        try {
            PdfReader reader = new PdfReader(filePath);
            Document document = new Document();
            PdfCopy copy = new PdfCopy(document, new FileOutputStream(destination.getFileDescriptor()));
            document.open();
            int totalItemCount = reader.getNumberOfPages();
            // Pages are indexed from 0; PdfReader numbers them from 1.
            for (int i = 0; i < totalItemCount; i++) {
                // Check to see if this page is in the output range.
                if (containsPage(pageRanges, i)) {
                    // check for cancellation
                    if (cancellationSignal.isCanceled()) {
                        callback.onWriteCancelled();
                        return;
                    }
                    copy.addPage(copy.getImportedPage(reader, i + 1));
                }
            }
            document.close();
            reader.close();
            callback.onWriteFinished(pageRanges);
        } catch (IOException | DocumentException e) {
            callback.onWriteFailed(e.getMessage());
        }
    }

    private boolean containsPage(PageRange[] pageRanges, int page) {
        for (PageRange range : pageRanges) {
            if (page >= range.getStart() && page <= range.getEnd()) {
                return true;
            }
        }
        return false;
    }
}
