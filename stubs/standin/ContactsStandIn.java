/*
 * Serves three in-memory SQLite tables and chooses each query by the URI's authority and path
 * shape.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;

import java.util.List;

/**
 * Stand-in for Android's contacts provider (authority com.android.contacts) and the SIM's
 * content://icc/adn table, which Robolectric lacks. It keeps the rows put into it in an in-memory
 * SQLite database and answers the queries and deletes that the app's AccountProvider sends.
 * Rows go in through ContentResolver.insert:
 * content://com.android.contacts/contacts (display_name, photo: image bytes, optional),
 * content://com.android.contacts/data (contact_id, data1: a number) and content://icc/adn (tag,
 * number). A change to the contacts is reported on Contacts.CONTENT_URI.
 */
public final class ContactsStandIn extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, photo BLOB)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, data1 TEXT)");
        db.execSQL("CREATE TABLE adn (_id INTEGER PRIMARY KEY, tag TEXT, number TEXT)");
        return true;
    }

    private static boolean isSim(Uri uri) {
        return "icc".equals(uri.getAuthority());
    }

    private void changed(Uri uri) {
        getContext().getContentResolver().notifyChange(isSim(uri) ? uri : Contacts.CONTENT_URI, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        if (isSim(uri)) {
            return db.rawQuery("SELECT _id, tag AS name, number FROM adn ORDER BY _id", null);
        }
        if (path.size() == 2 && "phones".equals(path.get(1))) {
            return db.rawQuery("SELECT d.contact_id, c.display_name, d.data1 FROM data d"
                    + " JOIN contacts c ON c._id = d.contact_id ORDER BY d.contact_id, d._id", null);
        }
        if (path.size() == 3 && "photo".equals(path.get(2))) {
            return db.rawQuery("SELECT photo AS data15 FROM contacts WHERE _id = ? AND photo IS NOT NULL",
                    new String[]{path.get(1)});
        }
        return db.rawQuery("SELECT _id FROM contacts", null);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = isSim(uri) ? "adn" : uri.getPathSegments().get(0);
        long id = db.insert(table, null, values);
        changed(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    /**
     * A contact is deleted by its id in the path, with its numbers; SIM rows by the selection.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleted;
        if (isSim(uri)) {
            deleted = db.delete("adn", selection, selectionArgs);
        } else {
            String[] id = {uri.getLastPathSegment()};
            deleted = db.delete("contacts", "_id = ?", id);
            db.delete("data", "contact_id = ?", id);
        }
        if (deleted > 0) {
            changed(uri);
        }
        return deleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
