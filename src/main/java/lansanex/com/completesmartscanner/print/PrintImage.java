/*
 * Loads an image file into a Bitmap and prints it through the support library's PrintHelper,
 * scaled to fit the page.
 */
package lansanex.com.completesmartscanner.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.print.PrintHelper;

public class PrintImage {

    private static final String TAG = PrintImage.class.getSimpleName();
    private Context context;
    private String imagePath;

    public PrintImage(Context context, String imagePath) {
        this.context = context;
        this.imagePath = imagePath;
    }

    public Bitmap convertPathToBitmap() {
        // BitmapFactory returns null when the file is missing or cannot be decoded, so callers
        // must check before printing.
        return BitmapFactory.decodeFile(imagePath);
    }

    public void printImageFile(Bitmap bitmap) {
        PrintHelper printHelper = new PrintHelper(context);
        // Fit mode scales the whole image to the page without cropping.
        printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);

        printHelper.printBitmap("Print Image", bitmap);
    }
}
