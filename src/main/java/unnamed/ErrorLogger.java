package unnamed;

import android.util.Log;

/**
 * Logs an exception with its stack trace under the tag "packet".
 */
public final class ErrorLogger {

    public static void log(Exception e) {
        Log.e("packet", "error", e);
    }
}
