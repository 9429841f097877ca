/*
 * Contract for saving a bitmap and returning a Uri for the result.
 */
package lansanex.com.completesmartscanner.imageTransform;

import android.graphics.Bitmap;
import android.net.Uri;

public interface IImageStorage {
    Uri saveImage(Bitmap originalBitmap, Uri photoLocationUri);
}
