/*
 * Shows saved PDF entries (name, path, size) in rows with view, delete and share buttons. View
 * hands the file's FileProvider uri, with a read grant, to an app that handles application/pdf.
 * Delete removes the file and its list entry. Share passes the file to ShareObject.
 */
package lansanex.com.completesmartscanner.scannerItems;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.dmoral.toasty.Toasty;

import lansanex.com.completesmartscanner.R;
import lansanex.com.completesmartscanner.pdf.SavePdfFiles;
import lansanex.com.completesmartscanner.utils.ShareObject;

import java.io.File;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class PdfAdapter extends RecyclerView.Adapter<PdfViewHolder> {

    private static final String TAG = PdfAdapter.class.getSimpleName();
    private Context context;
    private List<SavePdfFiles.PdfObj> pdfObjectList;

    public PdfAdapter(Context context, List<SavePdfFiles.PdfObj> pdfObjectList) {
        this.context = context;
        this.pdfObjectList = pdfObjectList;
    }

    @NonNull
    @Override
    public PdfViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.pdf_item_layout, parent, false);
        return new PdfViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PdfViewHolder pdfViewHolder, final int position) {
        final SavePdfFiles.PdfObj pdfObj = pdfObjectList.get(position);

        pdfViewHolder.pdfName.setText(pdfObj.getFilename());
        pdfViewHolder.pdfPath.setText(pdfObj.getFilePath());
        pdfViewHolder.pdfSize.setText(pdfObj.getFileSize());

        pdfViewHolder.viewPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri pdfUri = new ShareObject(context).getFileProviderUri(new File(pdfObj.getFilePath()));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(pdfUri, "application/pdf");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            }
        });

        pdfViewHolder.deletePdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // deleteQuietly never throws and returns false on failure, so the entry is removed
                // and the toast shown whether or not the file went.
                File file = new File(pdfObj.getFilePath());
                FileUtils.deleteQuietly(file);
                // position is the one captured at bind time; notifyDataSetChanged rebinds every
                // row, so each listener gets its new index.
                pdfObjectList.remove(position);
                notifyDataSetChanged();
                Toasty.info(context, "Pdf successfully delete").show();
            }
        });

        pdfViewHolder.sharePdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file = new File(pdfObj.getFilePath());
                ShareObject shareObject = new ShareObject(context);
                // The Uri returned by ShareObject.getFileProviderUri, not the raw file path, is
                // what gets shared.
                Uri fileUri = shareObject.getFileProviderUri(file);
                shareObject.shareText(fileUri);
            }
        });
    }

    @Override
    public int getItemCount() {
        // There is no null guard, so the list given to the constructor must not be null.
        return pdfObjectList.size();
    }
}
