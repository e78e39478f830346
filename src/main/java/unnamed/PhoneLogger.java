package unnamed;

import android.util.Log;

/**
 * Logs text at debug level; String.valueOf turns null into "null".
 */
public final class PhoneLogger {

    public static void log(String text) {
        Log.d("packet", String.valueOf(text));
    }
}
