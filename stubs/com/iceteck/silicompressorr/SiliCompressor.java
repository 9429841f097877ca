/*
 * Stand-in for the SiliCompressor library: a small working replacement of the members this app
 * calls. Hands the work to id.zelory's Compressor (at most 612x816 pixels, JPEG quality 80).
 */
package com.iceteck.silicompressorr;

import android.content.Context;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;

public class SiliCompressor {

    private Context context;

    private SiliCompressor(Context context) {
        this.context = context;
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor(context);
    }

    /**
     * Writes the compressed image into destDir under the source's name and returns its path, or
     * null when it cannot be written.
     */
    public String compress(String imagePath, File destDir) {
        try {
            return new Compressor(context)
                    .setDestinationDirectoryPath(destDir.getAbsolutePath())
                    .compressToFile(new File(imagePath))
                    .getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
