package lansanex.com.completesmartscanner.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Hands a file as an attachment to one mail app, chosen by its package name.
 */
public class SendEmail {

    private static final String TAG = SendEmail.class.getSimpleName();
    private Context context;
    private String filePath;

    public SendEmail(Context context, String filePath) {
        this.context = context;
        this.filePath = filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * A content uri for the current path, so the mail app can read the file once granted.
     */
    public Uri getUriFromPath() {
        return FileProvider.getUriForFile(context,
                "lansanex.com.completesmartscanner.fileprovider", new File(filePath));
    }

    /**
     * Despite the name, any mail app is opened: the package decides which one receives the image.
     */
    public void openGMailApp(Uri attachment, String packageName) {
        send(attachment, packageName, "image/jpeg");
    }

    public void sendEmailWithPDFAttachment(Uri attachment, String packageName) {
        send(attachment, packageName, "application/pdf");
    }

    private void send(Uri attachment, String packageName, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_STREAM, attachment);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
