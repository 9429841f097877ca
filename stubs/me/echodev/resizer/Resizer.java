/*
 * Stand-in for the Resizer library: a small working replacement of the members this app calls.
 * Scales the source image so its longest side equals the target length and writes it as a JPEG
 * to <output dir>/<output name>.<format>.
 */
package me.echodev.resizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Resizer {

    private Context context;
    private int targetLength;
    private int quality;
    private String outputFormat;
    private String outputFilename;
    private String outputDirPath;
    private File sourceImage;

    public Resizer(Context context) {
        this.context = context;
    }

    public Resizer setTargetLength(int targetLength) {
        this.targetLength = targetLength;
        return this;
    }

    public Resizer setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    /**
     * The file extension of the output; the image is written as JPEG.
     */
    public Resizer setOutputFormat(String outputFormat) {
        this.outputFormat = outputFormat;
        return this;
    }

    public Resizer setOutputFilename(String outputFilename) {
        this.outputFilename = outputFilename;
        return this;
    }

    public Resizer setOutputDirPath(String outputDirPath) {
        this.outputDirPath = outputDirPath;
        return this;
    }

    public Resizer setSourceImage(File sourceImage) {
        this.sourceImage = sourceImage;
        return this;
    }

    public File getResizedFile() throws IOException {
        Bitmap source = BitmapFactory.decodeFile(sourceImage.getAbsolutePath());
        if (source == null) {
            throw new IOException("Cannot decode " + sourceImage.getAbsolutePath());
        }
        float scale = (float) targetLength / Math.max(source.getWidth(), source.getHeight());
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap resized = Bitmap.createScaledBitmap(source, width, height, true);
        File output = new File(outputDirPath, outputFilename + "." + outputFormat);
        try (FileOutputStream out = new FileOutputStream(output)) {
            resized.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return output;
    }
}
