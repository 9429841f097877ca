/*
 * Application subclass holding one process-wide flag, isImageInFolder. Any component can read or
 * set the flag through the application object, and it starts as false.
 */
package lansanex.com.completesmartscanner.utils;

import android.app.Application;

public class CustomApplication extends Application {

    private static final String TAG = CustomApplication.class.getSimpleName();

    private boolean isImageInFolder;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public boolean isImageInFolder() {
        return isImageInFolder;
    }

    public void setImageInFolder(boolean imageInFolder) {
        isImageInFolder = imageInFolder;
    }
}
