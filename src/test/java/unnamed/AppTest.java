/*
 * Every test gets ContactsStandIn registered for the "com.android.contacts" and "icc" authorities,
 * the ones AccountProvider's contact and SIM queries use. The app then reads whatever the helpers
 * insert.
 */
package unnamed;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import standin.ContactsStandIn;

/**
 * Runs on the app as it starts, with the contacts stand-in in place of Android's providers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final Uri DATA = Uri.parse("content://com.android.contacts/data");
    static final Uri SIM = Uri.parse("content://icc/adn");

    @Before
    public void startStandIn() {
        Robolectric.setupContentProvider(ContactsStandIn.class, "com.android.contacts");
        Robolectric.setupContentProvider(ContactsStandIn.class, "icc");
        // AvatarCache is a shared singleton, so clearing it stops bitmaps from one test from
        // showing in the next.
        AvatarCache.getInstance().bitmapCache.clear();
    }

    /** A phone contact with its numbers; gives its id. */
    public static long addContact(String name, byte[] photo, String... numbers) {
        ContentValues values = new ContentValues();
        values.put("display_name", name);
        values.put("photo", photo);
        // The id is read from the last segment of the returned URI. Each number is then added as a
        // data row with "contact_id" and "data1", the column Phone.NUMBER names.
        long id = Long.parseLong(AppContext.instance.getContentResolver().insert(Contacts.CONTENT_URI, values).getLastPathSegment());
        for (String number : numbers) {
            values = new ContentValues();
            values.put("contact_id", id);
            values.put("data1", number);
            AppContext.instance.getContentResolver().insert(DATA, values);
        }
        return id;
    }

    public static long addSim(String tag, String number) {
        ContentValues values = new ContentValues();
        values.put("tag", tag);
        values.put("number", number);
        return Long.parseLong(AppContext.instance.getContentResolver().insert(SIM, values).getLastPathSegment());
    }

    /** Runs the main looper until the condition holds, for up to 5 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        // 250 passes of 20 ms give the 5 s limit; each pass first runs what is queued on the main
        // looper, such as broadcasts and filter results.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early; the final check still decides the result.
                break;
            }
        }
        return condition.getAsBoolean();
    }
}
