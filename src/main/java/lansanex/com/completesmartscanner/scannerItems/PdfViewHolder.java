/*
 * Keeps the three text fields and three action icons of one pdf_item_layout row, so PdfAdapter can
 * set text and click listeners on them at bind.
 */
package lansanex.com.completesmartscanner.scannerItems;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lansanex.com.completesmartscanner.R;

public class PdfViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = PdfViewHolder.class.getSimpleName();
    public TextView pdfName, pdfPath, pdfSize;
    public ImageView viewPdf, deletePdf, sharePdf;

    /**
     * Each view is found once per inflated row, and later binds reuse these references.
     */
    public PdfViewHolder(View itemView) {
        super(itemView);
        pdfName = itemView.findViewById(R.id.pdf_filename);
        pdfPath = itemView.findViewById(R.id.pdf_path);
        pdfSize = itemView.findViewById(R.id.pdf_size);
        viewPdf = itemView.findViewById(R.id.view_pdf);
        deletePdf = itemView.findViewById(R.id.delete_pdf);
        sharePdf = itemView.findViewById(R.id.share_pdf);
    }
}
