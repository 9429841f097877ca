/*
 * Shows a dialog with the combined size of a set of image files. When its button is pressed,
 * FileObject converts those files into a PDF tied to the given folder name. The size is worked out
 * once while the view is built. The conversion then runs inside the click handler, on the UI
 * thread.
 */
package lansanex.com.completesmartscanner.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.itextpdf.text.DocumentException;

import es.dmoral.toasty.Toasty;

import lansanex.com.completesmartscanner.R;
import lansanex.com.completesmartscanner.utils.FileObject;
import lansanex.com.completesmartscanner.utils.Constants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

public class StorageDialog {

    private static final String TAG = StorageDialog.class.getSimpleName();
    private Context context;

    public StorageDialog(Context context) {
        this.context = context;
    }

    public void saveImageToStorage(final ArrayList<File> storedFiles, final String folderName){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.storage_layout, null);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();

        // Computed once here; the label does not change if the files change while the dialog is
        // open.
        String myTotalFileSize =  getTotalFileSize(storedFiles);

        TextView textView = view.findViewById(R.id.file_sum);
        textView.setText(String.format("Actual file size %s", myTotalFileSize));


        Button saveToStorage = view.findViewById(R.id.save_to_storage_btn);
        saveToStorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, " Counting " + storedFiles.size());

                try {
                    String filename = FileObject.convertImageToPdf(storedFiles, folderName);
                    // The success toast appears only when the returned name contains ".pdf";
                    // otherwise nothing is shown.
                    if (filename.contains(Constants.PDF_EXTENSION)){
                        Toasty.info(context, "Pdf successfully saved").show();
                    }
                } catch (IOException | DocumentException e) {
                    // Conversion errors show an error toast; the dialog closes either way.
                    e.printStackTrace();
                    Toasty.error(context, "Error: Failed to save pdf ").show();
                }

                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Adds the byte sizes from FileUtils.sizeOf, which also counts directory contents, then
     * formats the total with getFolderSizeInClass. An empty list gives 0, and files of 1,000 and
     * 2,500 bytes give 3,500.
     */
    private String getTotalFileSize(ArrayList<File> storedFiles){
         long sum = 0;
         for (File file : storedFiles){
             sum += FileUtils.sizeOf(file);
         }
         return FileObject.getFolderSizeInClass(sum);
    }

}
