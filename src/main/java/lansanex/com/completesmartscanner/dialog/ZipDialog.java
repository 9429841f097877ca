/*
 * Asks for an archive name, prefilled with the folder's name, and zips folderPath into a .zip in
 * the SmartScanner folder on external storage using ZipArchive. zipFolder builds the view and
 * stores the name box in a field, and the button handler reads the name from it.
 */
package lansanex.com.completesmartscanner.dialog;

import android.content.Context;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import es.dmoral.toasty.Toasty;

import lansanex.com.completesmartscanner.R;
import lansanex.com.completesmartscanner.utils.Constants;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.File;

public class ZipDialog {
    private static final String TAG = ZipDialog.class.getSimpleName();
    private Context context;
    private EditText archiveName;
    /**
     * Fixed when the dialog object is constructed; every archive goes into this one folder.
     */
    private String toDirectory = Environment.getExternalStorageDirectory() + Constants.IMAGE_FOLDER;
    private String folderChosenName ;

    public ZipDialog(Context context) {
        this.context = context;
    }

    public void zipFolder(final String folderPath){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.name_layout, null);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();

        TextView title = view.findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);

        archiveName = view.findViewById(R.id.name_box);

        // set selected folder name
        File file = new File(folderPath);
        // Prefills the last path part, e.g. /a/b/Receipts gives "Receipts".
        archiveName.setText(file.getName());

        Button saveName = view.findViewById(R.id.save_name_btn);
        saveName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                folderChosenName = archiveName.getText().toString();
                // An empty name only shows a toast; the dialog still closes and nothing is zipped.
                if (TextUtils.isEmpty(folderChosenName)) {
                    Toasty.info(context, "Folder zip name must not be empty").show();
                } else {
                    // For example, "Receipts" gives <external storage>/SmartScanner/Receipts.zip.
                    String zipName = toDirectory + File.separator + folderChosenName + ".zip";
                    ZipArchive zipArchive = new ZipArchive();
                    zipArchive.zip(folderPath, zipName, "");
                    Toasty.info(context, "Folder successfully zip ").show();
                }
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }
}
