/*
 * Stand-in for the ImageFilter library: a small working replacement of the members this app calls.
 * GRAY turns each pixel into its grey luminance; BLOCK turns it black or white around mid grey.
 */
package net.alhazmy13.imagefilter;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ImageFilter {

    public enum Filter {
        GRAY,
        BLOCK
    }

    public static Bitmap applyFilter(Bitmap source, Filter filter) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            int gray = (int) (0.299 * Color.red(pixel) + 0.587 * Color.green(pixel) + 0.114 * Color.blue(pixel));
            if (filter == Filter.BLOCK) {
                gray = gray < 128 ? 0 : 255;
            }
            pixels[i] = Color.argb(Color.alpha(pixel), gray, gray, gray);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
