/*
 * Offers one static method taking a context, an ImageView and a URL string; its body is empty.
 */
package lansanex.com.completesmartscanner.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

public class RemoteImage {
    @SuppressLint("CheckResult")
    public static void displayRemoteImageInImageView(Context context, ImageView imageView, String urlString) {
    }
}
