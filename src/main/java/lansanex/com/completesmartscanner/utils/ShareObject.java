package lansanex.com.completesmartscanner.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Shares one file with other apps through a FileProvider content uri.
 */
public class ShareObject {

    private static final String TAG = ShareObject.class.getSimpleName();
    private Context context;
    private String filePath;

    public ShareObject(Context context) {
        this.context = context;
    }

    public ShareObject(Context context, String filePath) {
        this.context = context;
        this.filePath = filePath;
    }

    /**
     * Needs the path given to the two-argument constructor.
     */
    public Uri getUriFromPath() {
        return getFileProviderUri(new File(filePath));
    }

    /**
     * The authority must match the FileProvider declared for the app, or getUriForFile throws.
     */
    public Uri getFileProviderUri(File file) {
        return FileProvider.getUriForFile(context,
                "lansanex.com.completesmartscanner.fileprovider", file);
    }

    /**
     * Sends the file behind the uri through the share chooser. The wildcard type lets the same
     * call share pictures and PDFs.
     */
    public void shareText(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
