/*
 * Stand-in for the AdvancedLuban library: a small working replacement of the members this app
 * calls. launch compresses on a background thread into a new JPEG in the app's cache, lowering
 * the quality and then the dimensions until the file fits the maximum size, and reports the
 * result on the main thread.
 */
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class Luban {

    private Context context;
    private File file;
    private int maxSize;

    private Luban(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    public static Luban compress(Context context, File file) {
        return new Luban(context, file);
    }

    /**
     * The largest size of the result, in KB.
     */
    public Luban setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public Luban putGear(int gear) {
        // This stand-in has one way of compressing, bound by setMaxSize, so the gear changes nothing.
        return this;
    }

    public void launch(final OnCompressListener listener) {
        listener.onStart();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File result = compressFile();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private File compressFile() throws IOException {
        // Decoded at a power-of-two fraction so the longest side is at most 1280 pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + file.getAbsolutePath());
        }
        long maxBytes = maxSize * 1024L;
        byte[] bytes = toJpeg(bitmap, 90);
        while (bytes.length > maxBytes) {
            for (int quality = 80; quality >= 10 && bytes.length > maxBytes; quality -= 10) {
                bytes = toJpeg(bitmap, quality);
            }
            if (bytes.length > maxBytes) {
                // Even the lowest quality is too big: halve the dimensions and start again.
                if (bitmap.getWidth() < 2 || bitmap.getHeight() < 2) {
                    break;
                }
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
                bytes = toJpeg(bitmap, 90);
            }
        }
        File out = File.createTempFile("luban_", ".jpg", context.getCacheDir());
        FileUtils.writeByteArrayToFile(out, bytes);
        return out;
    }

    private static byte[] toJpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        return stream.toByteArray();
    }
}
