/*
 * Reads typed values from a Bundle with no null check on the Bundle itself: a missing key gives 0
 * for int and double and "" for strings.
 */
package lansanex.com.completesmartscanner.utils;

import android.os.Bundle;

public class GetBundle {
    public static int returnIntValue(Bundle bundleData, String key) {
        return bundleData.getInt(key);
    }

    public static double returnDoubleValue(Bundle bundleData, String key) {
        return bundleData.getDouble(key);
    }

    public static String returnStringValue(Bundle bundleData, String key) {
        return bundleData.getString(key, "");
    }
}
