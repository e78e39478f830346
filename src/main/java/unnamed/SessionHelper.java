/*
 * Each readSession call builds a new SessionInfo from the stored values, and only the presence of
 * "userId" decides whether a login exists.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the stored login from the app's preferences "session".
 */
public final class SessionHelper {

    public static final String PREFS = "session";

    /**
     * Null when no login is stored.
     */
    public final SessionInfo readSession() {
        SharedPreferences prefs = AppContext.instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains("userId")) {
            return null;
        }
        SessionInfo info = new SessionInfo();
        // Example: a store holding only userId gives an empty name, phone and key, callEnabled
        // true and restricted false.
        info.userId = prefs.getLong("userId", 0L);
        info.userName = prefs.getString("userName", "");
        info.userPhone = prefs.getString("userPhone", "");
        info.sessionKey = prefs.getString("sessionKey", "");
        info.callEnabled = prefs.getBoolean("callEnabled", true);
        info.restricted = prefs.getBoolean("restricted", false);
        return info;
    }
}
