/*
 * Shows a dialog that copies a scanned image to another folder or turns it into a PDF. The
 * constructor keeps the source path, a File for it and a Storage helper. saveFileToPath then
 * builds the view: a spinner of file types sets selectedFileType and defaultPath, and a folder
 * picker fills the read-only path box. The "Save Doc" handler reads that box back as a plain path
 * and compares it with defaultPath. It then either copies the bytes through Storage or hands the
 * source file to PDFObject for conversion.
 */
package lansanex.com.completesmartscanner.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.itextpdf.text.DocumentException;
import com.snatik.storage.Storage;

import es.dmoral.toasty.Toasty;

import lansanex.com.completesmartscanner.R;
import lansanex.com.completesmartscanner.pdf.PDFObject;
import lansanex.com.completesmartscanner.utils.Constants;

import java.io.File;
import java.io.IOException;

import yogesh.firzen.filelister.FileListerDialog;
import yogesh.firzen.filelister.OnFileSelectedListener;

public class SaveFileDialog {

    private static final String TAG = SaveFileDialog.class.getSimpleName();

    private EditText inputBox;
    /**
     * Starts as ".jpg" and is replaced by the spinner's selected text; the save handler acts only
     * when it equals ".jpg" or ".pdf".
     */
    private String selectedFileType = Constants.IMAGE_EXTENSION;
    private Context context;
    private String filePath;
    private File file;
    private Storage storage;
    /**
     * Filesystem path read from the input box when Save is pressed.
     */
    String selectedInput;
    /**
     * The scheme-less default folder for the current type; the save handler compares against it to
     * tell whether the user chose another folder.
     */
    String defaultPath;

    public SaveFileDialog(Context context, String fileSource) {
          this.context = context;
          this.filePath = fileSource;
          this.file = new File(fileSource);
          storage = new Storage(context);
    }

    /**
     * Returns the absolute parent folder of the source, or an empty string when the source does
     * not exist on disk.
     */
    private String getParentDirectoryFromFile(){
        String customPath = "";
        if (file.exists()){
             customPath =  file.getParentFile().getAbsolutePath();
        }
        return customPath;
    }

    /**
     * Returns the source's name, or an empty string if it does not exist; used as both the copied
     * file's name and the PDF name.
     */
    private String getFilenameFromPath(){
        String filename = "";
        if (file.exists()){
            filename = file.getName();
        }

        return  filename;
    }

    public void saveFileToPath(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.storage_path_layout, null);

        // create the spinner
        Spinner spinner = view.findViewById(R.id.file_type);
        String[] option = context.getResources().getStringArray(R.array.file_type);
        ArrayAdapter adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item,option);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // create input box
        inputBox = view.findViewById(R.id.selected_file_path);
        // Taken straight from filePath without the exists check, so it is set even when the source
        // file is missing.
        final String fileFolder = new File(filePath).getParentFile().getAbsolutePath();
        inputBox.setText(Uri.fromFile(new File(fileFolder)).toString());
        // Kept disabled so the path can only change through the folder picker button.
        inputBox.setEnabled(false);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The item text must exactly equal ".jpg" or ".pdf" for either branch below to
                // run.
                selectedFileType = adapterView.getSelectedItem().toString();
                if (TextUtils.equals(selectedFileType,Constants.IMAGE_EXTENSION) ){
                    inputBox.setText(Uri.fromFile(new File(fileFolder)).toString());
                    inputBox.setEnabled(false);
                    defaultPath = Uri.fromFile(new File(fileFolder)).toString();
                    // strip the "file://" scheme prefix
                    defaultPath = defaultPath.substring(7, defaultPath.length());
                }
                if (TextUtils.equals(selectedFileType,Constants.PDF_EXTENSION) ){
                    // The PDF default is a fixed folder, not the source's folder, and is shown
                    // without a URI scheme.
                    defaultPath = "/storage/emulated/0/SmartScanner/Pdf";
                    inputBox.setText(defaultPath);
                    inputBox.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // create button
        Button button = view.findViewById(R.id.select_path_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileListerDialog fileListerDialog = FileListerDialog.createFileListerDialog(context);
                fileListerDialog.setOnFileSelectedListener(new OnFileSelectedListener() {
                    @Override
                    public void onFileSelected(File file, String path) {
                        inputBox.setText(Uri.fromFile(new File(path)).toString());
                    }
                });
                // The picker opens at the external storage root and lists folders only.
                fileListerDialog.setDefaultDir(Environment.getExternalStorageDirectory()
                        .getAbsolutePath());
                fileListerDialog.setFileFilter(FileListerDialog.FILE_FILTER.DIRECTORY_ONLY);
                fileListerDialog.show();
            }
        });


        builder.setPositiveButton("Save Doc", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                selectedInput = Uri.parse(inputBox.getText().toString()).getPath();

                // Copies only when the chosen folder differs from the source's own folder. Both
                // sides are decoded so percent-escaped characters compare equal. Choosing the
                // source folder for .jpg writes nothing.
                if (TextUtils.equals(selectedFileType, Constants.IMAGE_EXTENSION) && !TextUtils.equals(Uri.decode(defaultPath), Uri.decode(selectedInput))){
                    byte[] bytedata = storage.readFile(filePath);
                    // The copy keeps the source's name, e.g. /storage/x/Out/scan1.jpg.
                    String path = selectedInput + File.separator + getFilenameFromPath();
                    boolean created = storage.createFile(path, bytedata);

                    if (created){
                        Toasty.info(context, "Image file successfully saved ").show();
                    } else {
                        Toasty.error(context, "Failed to save file ").show();
                    }
                }

                if (TextUtils.equals(selectedFileType, Constants.PDF_EXTENSION) ){
                    // For the default PDF folder, PDFObject gets an empty path; any other folder
                    // passes the picked path. Both branches set the name and source path before
                    // converting.
                    if (TextUtils.equals(Uri.decode(defaultPath), Uri.decode(selectedInput))){
                        PDFObject pdfObject = new PDFObject("");
                        pdfObject.setFilename(getFilenameFromPath());
                        pdfObject.setFilePath(filePath);

                        // The success toast shows only after conversion; a conversion error
                        // shows an error toast, and the dialog still closes.
                        try {
                            pdfObject.convertImageToPdf();
                            Toasty.info(context, "PDF file created successfully").show();
                        } catch (IOException | DocumentException e) {
                            e.printStackTrace();
                            Toasty.error(context, "Failed to create PDF file ").show();
                        }
                    } else {
                        // selectedInput is already a plain path.
                        String fullpath = selectedInput;
                        PDFObject pdfObject = new PDFObject(fullpath);
                        pdfObject.setFilename(getFilenameFromPath());
                        pdfObject.setFilePath(filePath);

                        try {
                            pdfObject.convertImageToPdf();
                            Toasty.info(context, "PDF file created successfully").show();
                        } catch (IOException | DocumentException e) {
                            e.printStackTrace();
                            Toasty.error(context, "Failed to create PDF file ").show();
                        }
                    }

                }


                // Runs for every file type, so one press of Save always closes the dialog.
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setView(view);
        builder.create();
        builder.show();
    }
}
