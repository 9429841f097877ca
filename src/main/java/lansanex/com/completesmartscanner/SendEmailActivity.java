/*
 * Lets the user email one scanned file, either as a resized image or as a PDF built from it.
 * onCreate reads a directory and a file name from the intent and joins them. It builds FileObject,
 * SendEmail and PDFObject around that path and wires two spinners whose choices are kept in
 * selectedFileExt and selectedFileSize. Each of three image buttons passes a fixed mail app
 * package to sendImage or sendPdf, and those read the two fields at the moment of the click.
 */
package lansanex.com.completesmartscanner;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import com.itextpdf.text.DocumentException;

import es.dmoral.toasty.Toasty;

import lansanex.com.completesmartscanner.pdf.PDFObject;
import lansanex.com.completesmartscanner.utils.FileObject;
import lansanex.com.completesmartscanner.utils.IntentBundle;
import lansanex.com.completesmartscanner.utils.SendEmail;
import lansanex.com.completesmartscanner.utils.Constants;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

public class SendEmailActivity extends AppCompatActivity
{
    private static final String TAG = "SendEmailActivity";
    /**
     * Both start values equal a spinner label and stay in force until a spinner reports a
     * selection; getFileSize and the click handlers compare against these exact strings.
     */
    private String selectedFileExt = Constants.IMAGE_EXTENSION, selectedFileSize = "Default (80 KB)";
    /**
     * fObject, sendEmail and the path inside pdfObject are set only when the file exists;
     * otherwise onCreate returns before any send button gets a listener, so the send methods never
     * run with them unset.
     */
    private FileObject fObject;
    private PDFObject pdfObject;
    private SendEmail sendEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_email);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setTitle("Email Document");
        Spinner fileType = this.findViewById(R.id.file_type);
        Spinner fileSize = this.findViewById(R.id.file_size);
        // requireNonNull throws at once if the intent has no extras, which also covers the
        // unchecked getExtras call on the next line.
        final String dirPath = IntentBundle.returnStringValue(Objects.requireNonNull(getIntent().getExtras()), Constants.SEND_DIR_PATH);
        final String fileName = IntentBundle.returnStringValue(getIntent().getExtras(), Constants.SEND_FILE_PATH);
        // Starts with an empty path; the real path and file name are set only after the file is
        // found to exist.
        pdfObject = new PDFObject("");
        String[] fileObject = getResources().getStringArray(R.array.file_type);
        String[] fileWeight = getResources().getStringArray(R.array.file_size);
        //file extension process here
        ArrayAdapter<String> adp = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, fileObject);
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fileType.setAdapter(adp);
        fileType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the label text itself, so a button does something only when this equals
                // Constants.IMAGE_EXTENSION or Constants.PDF_EXTENSION.
                selectedFileExt = parent.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter<String> adpW = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, fileWeight);
        adpW.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fileSize.setAdapter(adpW);
        fileSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedFileSize = parent.getSelectedItem().toString();
                // Shows the chosen label followed by its zero-based position in the size array.
                Toasty.info(SendEmailActivity.this, "Size " + selectedFileSize + " " + position).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Checked before any send helper is made; a missing file gives a toast and leaves the
        // screen with no working send buttons.
        File file = new File(dirPath,fileName);
        if(file.exists()) {
            // Points at the same file as new File(dirPath, fileName), joined by hand for the
            // helpers that take a string path.
            final String fullPath = dirPath + File.separator + fileName;
            fObject =  new FileObject(this, fullPath);
            sendEmail =  new SendEmail(this, fullPath);
            pdfObject.setFilePath(fObject.getFilePath());
            pdfObject.setFilename(fObject.getFilenameFromPath());
        }else{
            Toasty.info(this, "Image file missing").show();
            return;
        }

        ImageView defaultE = findViewById(R.id.default_email);
        defaultE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two checks are independent, so a type label matching neither constant sends
                // nothing.
                if(TextUtils.equals(selectedFileExt, Constants.IMAGE_EXTENSION)){
                    sendImage("com.google.android.apps.inbox");
                }

                if(TextUtils.equals(selectedFileExt, Constants.PDF_EXTENSION)){
                    sendPdf("com.google.android.apps.inbox");
                }
            }
        });


        ImageView gMailE = findViewById(R.id.g_email);
        gMailE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.equals(selectedFileExt, Constants.IMAGE_EXTENSION)){
                    sendImage("com.google.android.gm");
                }
                if(TextUtils.equals(selectedFileExt, Constants.PDF_EXTENSION)){
                    sendPdf("com.google.android.gm");
                }
            }
        });

        ImageView yahooE = findViewById(R.id.yahoo_email);
        yahooE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.equals(selectedFileExt, Constants.IMAGE_EXTENSION)){
                    sendImage("com.yahoo.mobile.client.android.mail");
                }

                if(TextUtils.equals(selectedFileExt, Constants.PDF_EXTENSION)){
                    sendPdf("com.yahoo.mobile.client.android.mail");
                }
            }
        });
    }

    /**
     * Resizes using the number from getFileSize, then passes the resized file's Uri and the
     * package to sendEmail to open that mail app.
     */
    private void sendImage(String mailPackage){
        // The resized copy replaces the path held by sendEmail; each send resizes the original
        // again to the chosen size.
        File resizedFile = fObject.resizeImageFile(fObject.getFileInstance(), fObject.getFilenameFromPath(), getFileSize());
        String resizedPath = resizedFile.getAbsolutePath();
        sendEmail.setFilePath(resizedPath);
        Uri path = sendEmail.getUriFromPath();
        sendEmail.openGMailApp(path, mailPackage);
    }

    /**
     * Conversion must run first so that getPDFCreatedPath has a file to point to; an IOException
     * or DocumentException is only printed, so the user gets neither a mail app nor a message.
     */
    private void sendPdf(String mailPackage){
        try {
            pdfObject.convertImageToPdf();
            Uri path = pdfObject.getPDFCreatedPath(SendEmailActivity.this);
            sendEmail.sendEmailWithPDFAttachment(path, mailPackage);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the size label to the number passed to resizeImageFile: "Medium (50 KB)" gives 1000,
     * "Small (30 KB)" gives 500, and the default label or any other text keeps 1500.
     */
    private int getFileSize(){
        int customSize ;
        customSize = 1500;
        if(selectedFileSize.equals("Default (80 KB)")){}
        if(selectedFileSize.equals("Medium (50 KB)")){
            customSize = 1000;
        }
        if(selectedFileSize.equals("Small (30 KB)")){
            customSize = 500;
        }
        return customSize;
    }

}
