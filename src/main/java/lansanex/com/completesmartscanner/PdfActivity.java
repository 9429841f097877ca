/*
 * Lists the saved PDF files in a vertical RecyclerView. The list is built once in onCreate from
 * SavePdfFiles.getAdapterData() and handed to PdfAdapter, so it is not refreshed while the screen
 * stays open.
 */
package lansanex.com.completesmartscanner;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import lansanex.com.completesmartscanner.pdf.SavePdfFiles;
import lansanex.com.completesmartscanner.scannerItems.PdfAdapter;

import java.util.List;

public class PdfActivity extends AppCompatActivity {

    private static final String TAG = "PdfActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);

        String title = "Save Pdf Files";
        setTitle(title);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        RecyclerView pdfRecyclerView = findViewById(R.id.pdf_items);
        pdfRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Tells the RecyclerView that adapter changes don't alter its own size, so it can skip
        // relayout on updates.
        pdfRecyclerView.setHasFixedSize(true);
        List<SavePdfFiles.PdfObj>  pdfDataList = new SavePdfFiles().getAdapterData();
        PdfAdapter pdfAdapter = new PdfAdapter(PdfActivity.this, pdfDataList);
        pdfRecyclerView.setAdapter(pdfAdapter);



    }

}
