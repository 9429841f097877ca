/*
 * Same reads as GetBundle but tolerant of a null Bundle, such as an Intent with no extras: then
 * int gives 0, double 0.0 and String "".
 */
package lansanex.com.completesmartscanner.utils;

import android.os.Bundle;

public class IntentBundle {
    public static int returnIntValue(Bundle bundle, String key) {
        if (bundle == null)
            return 0;

        return bundle.getInt(key);
    }

    public static double returnDoubleValue(Bundle bundle, String key) {
        if (bundle == null)
            return 0.00;

        return bundle.getDouble(key);
    }

    public static String returnStringValue(Bundle bundle, String key) {
        if (bundle == null)
            return "";

        return bundle.getString(key, "");
    }
}
