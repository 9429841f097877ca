/*
 * Turns epoch milliseconds into an English string of abbreviated month, two-digit day and
 * four-digit year, using the device's default time zone.
 */
package lansanex.com.completesmartscanner.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateObject {

    private static final String TAG = DateObject.class.getSimpleName();

    public static String convertLongToDateString(long value) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
        return simpleDateFormat.format(new Date(value));
    }
}
