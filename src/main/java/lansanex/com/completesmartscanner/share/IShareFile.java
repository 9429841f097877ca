/*
 * Declares one callback, shareFileInApp, which receives a bitmap to share inside the app.
 */
package lansanex.com.completesmartscanner.share;

import android.graphics.Bitmap;

public interface IShareFile {
    void shareFileInApp(Bitmap bitmap);
}
