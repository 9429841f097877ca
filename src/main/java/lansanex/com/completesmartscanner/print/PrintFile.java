/*
 * Starts a system print job for a PDF file, naming the job after the app and handing rendering to
 * PrintAdapter.
 */
package lansanex.com.completesmartscanner.print;

import android.content.Context;
import android.print.PrintManager;

import lansanex.com.completesmartscanner.R;

public class PrintFile {

    private static final String TAG = PrintFile.class.getSimpleName();
    private Context context;
    private String filePath;

    public PrintFile(Context context, String filePath) {
        this.context = context;
        this.filePath = filePath;
    }

    public void initAndPrintPdfFiles() {
        PrintManager printManager = (PrintManager)context.getSystemService(Context.PRINT_SERVICE);
        String jobName = context.getString(R.string.app_name) + " Document";

        // Passing null attributes leaves the page size and other defaults to the print dialog.
        printManager.print(jobName, new PrintAdapter(context, filePath), null);
    }
}
