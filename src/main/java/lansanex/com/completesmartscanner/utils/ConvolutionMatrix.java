/*
 * Applies a 3x3 convolution kernel to a bitmap. A caller fills a ConvolutionMatrix through setAll
 * or applyConfig, sets Factor and Offset, and passes it to computeConvolution3x3, which returns a
 * new bitmap. Each colour channel's weighted sum is divided by Factor, shifted by Offset and
 * clamped to 0 to 255, while alpha is copied from the centre pixel.
 */
package lansanex.com.completesmartscanner.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ConvolutionMatrix {

    public static final int SIZE = 3;
    public double[][] Matrix;
    public double Factor = 1;
    public double Offset = 1;

    /**
     * setAll, applyConfig and the convolution always index a 3x3 range, so a size below SIZE makes
     * them throw.
     */
    public ConvolutionMatrix(int size) {
        Matrix = new double[size][size];
    }

    public void setAll(double value) {
        for (int x = 0; x < SIZE; ++x) {
            for (int y = 0; y < SIZE; ++y) {
                Matrix[x][y] = value;
            }
        }
    }

    /**
     * config must be at least 3x3; only its top-left 3x3 entries are copied.
     */
    public void applyConfig(double[][] config) {
        for(int x = 0; x < SIZE; ++x) {
            for(int y = 0; y < SIZE; ++y) {
                Matrix[x][y] = config[x][y];
            }
        }
    }

    public static Bitmap computeConvolution3x3(Bitmap src, ConvolutionMatrix matrix) {
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, src.getConfig());

        int A, R = 0, G = 0, B = 0;
        int[][] sourceMatrix = new int[SIZE][SIZE];

        // The loops stop two pixels short of each edge to keep the window inside the image. The
        // result's one-pixel border is never written and keeps createBitmap's initial transparent
        // pixels.
        for(int y = 0; y < height - 2; ++y) {
            for(int x = 0; x < width - 2; ++x) {

                // get pixel matrix
                for(int i = 0; i < SIZE; ++i) {
                    for(int j = 0; j < SIZE; ++j) {
                        // i moves along x and j along y, so the kernel is indexed as
                        // Matrix[column][row] relative to the image.
                        sourceMatrix[i][j] = src.getPixel(x + i, y + j);
                    }
                }

                // get alpha of center pixel
                A = Color.alpha(sourceMatrix[1][1]);

                // init color sum
                R = G = B = 0;

                // weighted sum over the kernel
                for(int i = 0; i < SIZE; ++i) {
                    for(int j = 0; j < SIZE; ++j) {
                        // Because the sums are ints, each compound assignment casts back to int.
                        // Fractional weights are therefore truncated at every step, not once at
                        // the end.
                        R += Color.red(sourceMatrix[i][j]) * matrix.Matrix[i][j];
                        G += Color.green(sourceMatrix[i][j]) * matrix.Matrix[i][j];
                        B += Color.blue(sourceMatrix[i][j]) * matrix.Matrix[i][j];
                    }
                }

                // With the default Factor 1 and Offset 1, a sum of 300 becomes 301 and clamps to
                // 255, and a sum of -20 becomes -19 and clamps to 0. A Factor of 0 gives an
                // infinite or NaN quotient, which the int cast turns into an extreme value or 0
                // before clamping.
                R = (int) (R / matrix.Factor + matrix.Offset);
                if(R < 0) {
                    R = 0;
                }else if(R > 255) {
                    R = 255;
                }

                G = (int) (G / matrix.Factor + matrix.Offset);
                if(G < 0) {
                    G = 0;
                }else if(G > 255) {
                    G = 255;
                }

                B = (int) (B / matrix.Factor + matrix.Offset);
                if(B < 0) {
                    B = 0;
                }else if(B > 255) {
                    B = 255;
                }

                // The value is written at the window's centre, one pixel right and down from the
                // loop's x and y.
                result.setPixel(x + 1, y + 1, Color.argb(A, R, G, B));
            }
        }

        return result;
    }
}
