package lansanex.com.completesmartscanner.utils;

import android.os.Bundle;

public class IntentBundle {
    public static int returnIntValue(Bundle bundle, String key) {
        // A null bundle gives the default 0, 0.0 or "", just as a missing key does.
        int value = 0;
        if (bundle == null)
            return value;

        return bundle.getInt(key);
    }

    public static double returnDoubleValue(Bundle bundle, String key) {
        double value = 0.00;
        if (bundle == null)
            return value;

        return bundle.getDouble(key);
    }

    public static String returnStringValue(Bundle bundle, String key) {
        String value = "";
        if (bundle == null)
            return value;

        return bundle.getString(key, "");
    }
}
