package lansanex.com.completesmartscanner.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Loads image files from storage into views and turns bitmaps.
 */
public class LocalImage {

    private static final String TAG = LocalImage.class.getSimpleName();

    /**
     * Decodes the file on the calling thread and sets it at once, so the view's bitmap can be read
     * back on the next line.
     */
    public static void getImageFileFromSDCard(ImageView imageView, String imagePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * The view must hold a bitmap drawable; an empty view throws.
     */
    public static Bitmap bitmapFromImageView(ImageView imageView) {
        return ((BitmapDrawable) imageView.getDrawable()).getBitmap();
    }

    /**
     * Returns a new bitmap turned clockwise by the given degrees; the source is left as is.
     */
    public static Bitmap RotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
}
