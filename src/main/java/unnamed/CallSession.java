/*
 * Keeps the signed-in user's session in static fields and decides whether a call may start. When
 * the user is not logged in and attemptLogin is set, tryStartCall reads a stored session. If that
 * succeeds, it loads the session, asks the service to log in and starts CallStartThread.
 * clearSession and loadSession set and clear CallState.sessionCleared. isLoggedIn needs a positive
 * id and a non-empty key, name and phone.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.weibocall.packet.R;
import com.wirelessphone.voip.platform.BRExt;

public final class CallSession {

    public static Long userId = 0L;
    public static String sessionKey = null;
    public static String userName = "";
    public static String userPhone = "";
    public static int loginMode = 0;
    public static boolean autoDial = true;
    public static boolean callEnabled = true;
    public static String serverNumber = "5007";
    /**
     * Read from resources once, when the class is initialized.
     */
    public static final String callServerUserName;

    static {
        callServerUserName = ResourceUtils.getString(R.string.call_server_user_name);
    }

    /**
     * Sets only the id and the key; isLoggedIn stays false until a name and a phone are also set.
     */
    public static void setAccount(long uid, String key) {
        userId = uid;
        sessionKey = key;
    }

    /**
     * Besides emptying the fields, this clears caches through CacheCleaner and marks the session
     * as cleared.
     */
    public static void clearSession() {
        sessionKey = "";
        userName = "";
        userPhone = "";
        userId = 0L;
        CacheCleaner.clear();
        CallState.sessionCleared = true;
    }

    /**
     * With a null sessionInfo, only the cleared flag is reset.
     */
    public static void loadSession(SessionInfo sessionInfo) {
        CallState.sessionCleared = false;
        if (sessionInfo != null) {
            userId = sessionInfo.userId;
            userName = sessionInfo.userName;
            userPhone = sessionInfo.userPhone;
            sessionKey = sessionInfo.sessionKey;
            callEnabled = sessionInfo.callEnabled;
        }
    }

    /**
     * Passes alreadyLoggedIn as true, so a current login succeeds at once. When no login could be
     * started, the activity is finished, ignoring any error, and false is returned.
     */
    public static boolean checkLoginOrFinish(Activity activity, boolean attemptLogin) {
        boolean result = true;
        if (!tryStartCall(true, attemptLogin, false)) {
            if (activity != null) {
                try {
                    activity.finish();
                } catch (Exception e) {
                }
            }
            result = false;
        }
        return result;
    }

    public static int getVersion() {
        return 2031;
    }

    public static String getWeixinAppId() {
        return "YOUR_WECHAT_APP_ID";
    }

    /**
     * Empty input is false; otherwise the configured serverNumber or the literal "5007" matches.
     */
    public static boolean isServerNumber(String number) {
        if (StringUtils.isEmpty(number)) {
            return false;
        }
        if (number.equals(serverNumber)) {
            return true;
        }
        if (number.length() == 4) {
            if ("5007".equals(number)) {
                return true;
            }
        } else if (number.length() == 4 && number.startsWith("500")) {
            return true;
        }
        return false;
    }

    public static Boolean isLoggedIn() {
        if (userId.longValue() > 0L
                && !StringUtils.isEmpty(sessionKey)
                && !StringUtils.isEmpty(userName)
                && !StringUtils.isEmpty(userPhone)) {
            return true;
        }
        return false;
    }

    public static boolean isCallAllowed() {
        return true;
    }

    /**
     * Returns true with no side effects when alreadyLoggedIn is set and the user is logged in.
     * Without attemptLogin a missing login fails, and with rejectRestricted a restricted stored
     * session also fails.
     */
    public static boolean tryStartCall(boolean alreadyLoggedIn, boolean attemptLogin, boolean rejectRestricted) {
        boolean success = true;
        if (!alreadyLoggedIn || !isLoggedIn()) {
            if (!attemptLogin) {
                success = false;
            } else {
                SessionInfo sessionInfo = new SessionHelper().readSession();
                if (sessionInfo == null) {
                    success = false;
                } else if (rejectRestricted && sessionInfo.restricted) {
                    success = false;
                } else {
                    // The fields are filled before the login request is sent and the start thread
                    // runs.
                    loadSession(sessionInfo);
                    Intent loginIntent = new Intent(BRExt.ACTION_SERVICE);
                    loginIntent.putExtra("try", true);
                    loginIntent.putExtra("nofince", 5023);
                    BRExt.send(AppContext.instance, loginIntent);
                    new CallStartThread().start();
                }
            }
        }
        return success;
    }

    public static String getUserIdString() {
        return String.valueOf(userId);
    }

    public static int getDefaultMode() {
        return 0;
    }
}
