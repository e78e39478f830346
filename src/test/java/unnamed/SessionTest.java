/*
 * Exercises CallSession, CallStrings and ActivityCloser through their static state under
 * Robolectric. The @Before step drops any session and clears the login preferences, so every test
 * starts logged out. storeLogin writes the preference entries that a stored login is read from. A
 * call started with a stored login sends a service broadcast, waits for GloadReceiver to reach
 * state 3, and checks that VoipService was started and CallState.starting reset. The screen test
 * relies on BaseActivity registering itself with ActivityCloser when created and leaving when
 * destroyed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.weibocall.packet.R;
import com.wirelessphone.voip.appUi.activity.BaseActivity;
import com.wirelessphone.voip.appUi.activity.UiLogin;
import com.wirelessphone.voip.platform.BRExt;
import com.wirelessphone.voip.platform.GloadReceiver;
import com.wirelessphone.voip.platform.VoipService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SessionTest extends AppTest {

    /**
     * Static session state outlives each test, so it is reset before every one.
     */
    @Before
    public void noLogin() {
        CallSession.clearSession();
        AppContext.instance.getSharedPreferences(SessionHelper.PREFS, 0).edit().clear().commit();
    }

    /**
     * The restricted flag is stored as given; the second test uses it to show which tryStartCall
     * arguments still accept the login.
     */
    static void storeLogin(boolean restricted) {
        AppContext.instance.getSharedPreferences(SessionHelper.PREFS, 0).edit().putLong("userId", 42L)
                .putString("userName", "ann").putString("userPhone", "13800000001")
                .putString("sessionKey", "k1").putBoolean("restricted", restricted).commit();
    }

    @Test
    public void storedLoginStartsTheCallService() {
        storeLogin(false);
        // starting is set beforehand so the test can see it cleared once the service has been
        // started.
        CallState.starting = true;
        // Resetting GloadReceiver.state to 0 lets the wait below see it move to 3.
        GloadReceiver.state = 0;

        assertTrue(CallSession.tryStartCall(false, true, false));
        assertTrue(CallSession.isLoggedIn());
        assertEquals("42", CallSession.getUserIdString());
        // The first broadcast is the service action with try set to true.
        Intent login = shadowOf(AppContext.instance).getBroadcastIntents().get(0);
        assertEquals(BRExt.ACTION_SERVICE, login.getAction());
        assertTrue(login.getBooleanExtra("try", false));
        assertTrue(waitFor(() -> GloadReceiver.state == 3));
        assertEquals(VoipService.class.getName(), shadowOf(AppContext.instance).getNextStartedService().getComponent().getClassName());
        assertFalse(CallState.starting);
        assertTrue(shadowOf(AppContext.instance).getBroadcastIntents().stream().anyMatch(i -> BRExt.ACTION_START.equals(i.getAction())));
        // Creating the service is what makes CallStatus report ready.
        Robolectric.buildService(VoipService.class).create();
        assertTrue(CallStatus.isReady());
        // logged in already: nothing more is tried
        assertTrue(CallSession.tryStartCall(true, false, false));
    }

    @Test
    public void withoutAStoredLoginTheScreenCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without a stored login the check fails and, because true is passed, finishes the
        // activity.
        assertFalse(CallSession.checkLoginOrFinish(activity, true));
        assertTrue(activity.isFinishing());
        storeLogin(true);
        // With a restricted login, true as the third argument or false as the second makes
        // tryStartCall refuse without logging in. (false, true, false) still succeeds and reaches
        // state 3.
        assertFalse(CallSession.tryStartCall(false, true, true));
        assertFalse(CallSession.tryStartCall(false, false, false));
        assertFalse(CallSession.isLoggedIn());
        GloadReceiver.state = 0;
        assertTrue(CallSession.tryStartCall(false, true, false));
        assertTrue(waitFor(() -> GloadReceiver.state == 3));
    }

    @Test
    public void accountAndSessionFields() {
        // An id and key alone do not count as logged in. loadSession with the full info does, and
        // also clears sessionCleared.
        CallSession.setAccount(7L, "key");
        assertFalse(CallSession.isLoggedIn());
        SessionInfo info = new SessionInfo();
        info.userId = 8L;
        info.userName = "bo";
        info.userPhone = "139";
        info.sessionKey = "s";
        CallState.sessionCleared = true;
        CallSession.loadSession(info);
        assertFalse(CallState.sessionCleared);
        assertTrue(CallSession.isLoggedIn());
        // Puts an avatar in the cache so that clearSession can be seen emptying it.
        AvatarCache.getInstance().getAvatar(0L);
        CallSession.clearSession();
        assertFalse(CallSession.isLoggedIn());
        // clearSession blanks userName to an empty string, not null, sets sessionCleared, and
        // leaves no stored session for readSession.
        assertEquals("", CallSession.userName);
        assertTrue(CallState.sessionCleared);
        assertTrue(AvatarCache.getInstance().bitmapCache.isEmpty());
        assertNull(new SessionHelper().readSession());

        // 5007 counts as a server number both before and after serverNumber is set. Setting it
        // adds 95013, and 5008 and the empty string do not match.
        assertTrue(CallSession.isServerNumber("5007"));
        CallSession.serverNumber = "95013";
        assertTrue(CallSession.isServerNumber("95013"));
        assertTrue(CallSession.isServerNumber("5007"));
        assertFalse(CallSession.isServerNumber("5008"));
        assertFalse(CallSession.isServerNumber(""));
    }

    @Test
    public void appStrings() {
        assertEquals("sampleapp", CallStrings.getAppName());
        // A seven-digit input comes back with one zero appended.
        assertEquals("13800000", CallStrings.appendZeroSuffix("1380000"));
        assertEquals(AppContext.instance.getString(R.string.call_model_callback_phone), CallStrings.getCallModelPhone(true));
        assertEquals(AppContext.instance.getString(R.string.call_model_zhebo_phone), CallStrings.getCallModelPhone(false));
        // The dial tip ends with the same 5007 that isServerNumber accepts.
        assertEquals("Enter the number to call. Calls need Wi-Fi or mobile data. Customer service: 5007", CallStrings.getDialTip());
        assertEquals(AppContext.instance.getString(R.string.setting_money_getmoney), CallStrings.getGetMoneyText());
        assertEquals(AppContext.instance.getString(R.string.ui_view_query_tip_content), CallStrings.getQueryTip());
    }

    @Test
    public void closingAllScreensKeepsLoginAndPersistentOnes() {
        // The closer's registry is static, so it is emptied first to keep screens from earlier
        // tests out of it.
        ActivityCloser.activities.clear();
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        BaseActivity kept = Robolectric.buildActivity(BaseActivity.class).setup().get();
        kept.persistent = true;
        UiLogin login = Robolectric.buildActivity(UiLogin.class).setup().get();
        // A plain Activity and a non-Activity object are put in by hand. The object must be
        // skipped, neither finished nor removed.
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityCloser.activities.put(plain.hashCode(), plain);
        Object other = new Object();
        ActivityCloser.activities.put(other.hashCode(), other);

        // With false, persistent screens and the login screen survive and stay registered; every
        // other registered Activity is finished.
        ActivityCloser.closeAllActivities(false);
        assertTrue(screen.isFinishing());
        assertTrue(plain.isFinishing());
        assertFalse(kept.isFinishing());
        assertFalse(login.isFinishing());
        assertSame(login, ActivityCloser.activities.get(login.hashCode()));
        assertSame(other, ActivityCloser.activities.get(other.hashCode()));
        assertSame(kept, ActivityCloser.activities.get(kept.hashCode()));

        // With true, persistent screens are finished too.
        ActivityCloser.closeActivities(true);
        assertTrue(kept.isFinishing());
        // unregister reports whether the entry was present, so a second call gives false.
        assertTrue(ActivityCloser.unregister(login));
        assertFalse(ActivityCloser.unregister(login));
        // Destroying a BaseActivity takes it out of the registry.
        BaseActivity closed = Robolectric.buildActivity(BaseActivity.class).setup().destroy().get();
        assertFalse(ActivityCloser.activities.containsKey(closed.hashCode()));
    }
}
