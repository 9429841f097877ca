/*
 * Storage variant whose saveImage ignores both the bitmap and the location and returns null. It
 * holds only the context passed to its constructor.
 */
package lansanex.com.completesmartscanner.imageTransform;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class SaveImageToDatabase implements IImageStorage {

    private static final String TAG = "SaveImageToDatabase";
    private Context context;

    public SaveImageToDatabase(Context context) {
        this.context = context;
    }

    @Override
    public Uri saveImage(Bitmap originalBitmap, Uri photoLocationUri) {
        return null;
    }
}
