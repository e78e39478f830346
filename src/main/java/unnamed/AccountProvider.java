/*
 * Reads contacts from Android's contacts provider and from the SIM provider. loadRecords() runs
 * two queries and passes each cursor to read(), which folds rows that share an id into one
 * CallRecord. The result is an IndexedMap of phone contacts in cursor order, followed by the SIM
 * contacts. The class also counts contacts and loads a contact's photo.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import java.io.InputStream;

/**
 * The app's own access to Android's contacts and to the SIM's contacts.
 */
public final class AccountProvider {

    static final Uri SIM_URI = Uri.parse("content://icc/adn");

    private static ContentResolver resolver() {
        return AppContext.instance.getContentResolver();
    }

    /**
     * The phone's contacts with their numbers (type 0, keyed by contact id), then the SIM's
     * (type 1), each keyed by getKey().
     */
    public final IndexedMap loadRecords() {
        IndexedMap records = new IndexedMap();
        // The projection order matters: read() takes the id from column 0, the name from 1 and the
        // number from 2.
        Cursor phones = resolver().query(Phone.CONTENT_URI,
                new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
        read(records, phones, 0);
        Cursor sim = resolver().query(SIM_URI, new String[]{"_id", "name", "number"}, null, null, null);
        read(records, sim, 1);
        return records;
    }

    /**
     * Each row is an id, a name and a number; rows with the same id add numbers to one record.
     */
    private static void read(IndexedMap records, Cursor cursor, int type) {
        // A null cursor adds nothing, and the other source's records still load.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                // Example: rows (7, Ann, 111) and (7, Ann, 222) give one record with numbers 111
                // and 222; the name comes from the first row.
                String key = CallRecordBase.buildKey(type, cursor.getLong(0));
                CallRecord record = (CallRecord) records.get(key);
                if (record == null) {
                    record = new CallRecord();
                    record.type = type;
                    record.id = cursor.getLong(0);
                    record.name = cursor.isNull(1) ? "" : cursor.getString(1);
                    records.put(key, record);
                }
                // A blank number still leaves the record in the map, with fewer or no numbers.
                if (!StringUtils.isEmpty(cursor.getString(2))) {
                    record.numbers.add(new RecordNumber(cursor.getString(2)));
                }
            }
        } finally {
            cursor.close();
        }
    }

    public final Uri getContentUri() {
        return Contacts.CONTENT_URI;
    }

    public final int getRecordCount() {
        Cursor cursor = resolver().query(Contacts.CONTENT_URI, new String[]{Contacts._ID}, null, null, null);
        // Counts only the phone's contacts, not the SIM's; 0 when the query gives no cursor.
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * The contact's photo, or null when it has none.
     */
    public final Bitmap loadPhoto(long id) {
        // try-with-resources skips closing a null stream, so a contact without a photo returns
        // null here without error.
        try (InputStream in = Contacts.openContactPhotoInputStream(resolver(),
                ContentUris.withAppendedId(Contacts.CONTENT_URI, id))) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }
}
