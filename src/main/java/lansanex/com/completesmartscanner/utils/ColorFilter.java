package lansanex.com.completesmartscanner.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import net.alhazmy13.imagefilter.ImageFilter;

/**
 * Applies a colour filter to a bitmap and shows the result in the given view.
 */
public class ColorFilter {

    private static final String TAG = ColorFilter.class.getSimpleName();

    public void toBlackScale(Bitmap bitmap, ImageView imageView) {
        Bitmap filtered = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.BLOCK);
        imageView.setImageBitmap(filtered);
    }

    public void toGrayScale(Bitmap bitmap, ImageView imageView) {
        Bitmap filtered = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.GRAY);
        imageView.setImageBitmap(filtered);
    }
}
