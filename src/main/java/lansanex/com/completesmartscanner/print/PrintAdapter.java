/*
 * Feeds the Android print framework for a PDF file on disk. onLayout counts the file's pages with
 * PDFBox and reports that count. onWrite then starts and finishes a PrintedPdfDocument page, drawn
 * by drawPage, for each index that containsPage accepts. The mPdfDocument field is created in
 * onLayout and used in onWrite, so a layout call must come before each write. Both phases reopen
 * and recount the file through getPrintItemCount.
 */
package lansanex.com.completesmartscanner.print;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;
import android.util.Log;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.util.PDFBoxResourceLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public class PrintAdapter extends PrintDocumentAdapter {

    private static final String TAG = PrintAdapter.class.getSimpleName();
    private Context context;
    private String filePath;
    /**
     * Built fresh by every onLayout for the current print attributes; onWrite draws into it and
     * sets it to null on cancellation.
     */
    private PrintedPdfDocument mPdfDocument;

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

        // Rebuilt before the cancellation check, so even a cancelled layout replaces the document
        // left by an earlier layout.
        mPdfDocument = new PrintedPdfDocument(context, newAttributes);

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
     * Opens the path as a file Uri through the ContentResolver and lets PDFBox count its pages.
     * Any IOException is printed and 0 is returned. A null stream makes requireNonNull throw a
     * NullPointerException, which is not caught here.
     */
    private int getPrintItemCount() {
        int totalPages = 0;
        File file = new File(filePath);
        Uri pdfPath = Uri.fromFile(file);
        try {
            InputStream inputStream = Objects.requireNonNull(context.getContentResolver().openInputStream(pdfPath));
            PDDocument pdfDocument = PDDocument.load(inputStream);
            totalPages = pdfDocument.getNumberOfPages();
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
        int totalItemCount = getPrintItemCount();
        // Pages are indexed from 0, and the loop index is passed straight to startPage as the page
        // number.
        for (int i = 0; i < totalItemCount; i++) {
            // Check to see if this page is in the output range.
            if (containsPage(pageRanges, i)) {
                PrintedPdfDocument.Page page = mPdfDocument.startPage(i);

                // check for cancellation
                if (cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                    mPdfDocument.close();
                    // The document is nulled after closing, so another onWrite fails unless
                    // onLayout first builds a new one.
                    mPdfDocument = null;
                    return;
                }

                // Visual representation for content of the page.
                drawPage(page);

                // Rendering is complete, so page can be finalized.
                mPdfDocument.finishPage(page);
            }
        }
    }

    private boolean containsPage(PageRange[] pageRanges, int page) {
        return page < pageRanges.length;
    }

    private void drawPage(PdfDocument.Page page) {
        Canvas canvas = page.getCanvas();
        // units are in points (1/72 of an inch)
        int titleBaseLine = 72;
        int leftMargin = 54;

        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(36);
        canvas.drawText("Test Title", leftMargin, titleBaseLine, paint);

        paint.setTextSize(11);
        canvas.drawText("Test paragraph", leftMargin, titleBaseLine + 25, paint);

        // The colour change comes after both texts, so only the square is drawn in blue.
        paint.setColor(Color.BLUE);
        canvas.drawRect(100, 100, 172, 172, paint);
    }
}
