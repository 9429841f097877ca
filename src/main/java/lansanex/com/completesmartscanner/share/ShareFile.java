/*
 * Holds a bitmap together with its allocated byte count. The count is measured once, when the
 * object is built, and is not refreshed if the bitmap is later reconfigured or recycled.
 */
package lansanex.com.completesmartscanner.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.BitmapCompat;

public class ShareFile {

    private Bitmap bitmap;
    private int fileSize;
    private Context context;

    public ShareFile(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
        // The allocation byte count can be larger than the bytes the pixels need when a bitmap's
        // memory is reused at a smaller size.
        this.fileSize = BitmapCompat.getAllocationByteCount(bitmap);
        this.context = context;
    }

    public int getFileSize() {
        return fileSize;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
