/*
 * Holds call records in memory together with one list item per number, and looks them up, counts
 * them and deletes them. Records sit in recordMap under keys built from type and id, and logItems
 * holds a RecordItem for each number of each record. loadRecords reads records from the account
 * provider, indexes each one for search, expands their numbers into items and sorts the map by
 * initial letter. deleteRecord first removes the row from its content provider. Only when a row
 * was deleted does it drop the map entry and the matching items and broadcast a change.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.Contacts;

import com.wirelessphone.voip.platform.BRExt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class CallRecordBase {

    /**
     * Created lazily by getRecordList on the CallRecordStore singleton.
     */
    protected RecordList recordList = null;
    public IndexedMap recordMap = null;
    public ArrayList logItems = null;
    public ArrayList tempList = null;
    /**
     * Stays -1 until loadCallRecords stores the size of a freshly loaded map.
     */
    protected int totalCount = -1;

    /**
     * Joins type and id with no separator: type 0 with id 42 gives "042", and type 1 with id 42
     * gives "142".
     */
    public static String buildKey(int type, long id) {
        return String.valueOf(type) + id;
    }


    /**
     * Adds one RecordItem per number to outItems, so a record with three numbers adds three items
     * and a record without numbers adds none. Returns null when there is no provider or when an
     * exception was logged.
     */
    private static IndexedMap loadRecords(ArrayList outItems) {
        IndexedMap result;
        try {
            AccountProvider provider = ProviderHolder.getProvider();
            if (provider == null) {
                result = null;
            } else {
                IndexedMap recordMap = provider.loadRecords();
                if (recordMap != null) {
                    int count = recordMap.map.size();
                    int i = 0;
                    // AppContext.stopping only cuts the indexing short; the map is still sorted
                    // and returned, with later records unindexed.
                    while (i < count && !AppContext.stopping) {
                        CallRecord record = (CallRecord) recordMap.getAt(i);
                        // Each record is indexed for contact lookup and builds its search index
                        // before its numbers are expanded.
                        ContactLookup.index(record.name, record.getSearchText());
                        record.buildIndex(false);
                        if (record.numbers != null && record.numbers.size() > 0) {
                            Iterator iter = record.numbers.iterator();
                            while (iter.hasNext()) {
                                RecordNumber rn = (RecordNumber) iter.next();
                                RecordItem item = RecordItem.from(record);
                                item.phone = rn.number;
                                outItems.add(item);
                            }
                        }
                        i++;
                    }
                }
                if (recordMap != null) {
                    // Reorders the map's key list by initial letter, with '#' placed after the
                    // letters.
                    new SortByType(recordMap).sortList();
                }
                result = recordMap;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            result = null;
        }
        return result;
    }

    public static RecordList getRecordList() {
        if (CallRecordStore.getInstance().recordList == null) {
            CallRecordStore.getInstance().recordList = new RecordList();
        }
        return CallRecordStore.getInstance().recordList;
    }

    /**
     * Falls back to the platform People content URI when no provider is set.
     */
    public static Uri getCallLogUri() {
        AccountProvider provider = ProviderHolder.getProvider();
        if (provider != null) {
            return provider.getContentUri();
        }
        return Contacts.People.CONTENT_URI;
    }

    /**
     * Resets syncVersion to -1 before loading; returns the array {map, items}, or null when
     * loading failed.
     */
    public static Object[] loadRecordsWithList() {
        Object[] result = null;
        try {
            CallRecordStore.getInstance().syncVersion = -1;
            ArrayList outItems = new ArrayList();
            IndexedMap recordMap = loadRecords(outItems);
            if (recordMap != null) {
                result = new Object[]{
                        recordMap,
                        outItems
                };
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return result;
    }

    /**
     * With fromMap it counts the in-memory records; otherwise it asks the provider and gives 0
     * when there is none.
     */
    public final int countRecords(boolean fromMap) {
        int total = 0;
        if (fromMap) {
            if (this.recordMap.map.size() > 0) {
                total = this.recordMap.map.size();
            }
        } else {
            AccountProvider provider = ProviderHolder.getProvider();
            if (provider != null) {
                total = provider.getRecordCount();
            }
        }
        return total;
    }

    /**
     * Tries the type 0 key and then the type 1 key for the same id, so a type 0 record wins when
     * both exist; ids of 0 or below never match.
     */
    public final CallRecord findRecordById(long id) {
        CallRecord result;
        if (id <= 0L) {
            result = null;
        } else if (this.recordMap == null) {
            result = null;
        } else {
            result = (CallRecord) this.recordMap.get(buildKey(0, id));
            if (result != null) {
                return result;
            }
            result = (CallRecord) this.recordMap.get(buildKey(1, id));
        }
        return result;
    }

    public final CallRecord findRecordByKey(String key) {
        CallRecord result;
        if (key == null) {
            result = null;
        } else if (this.recordMap == null) {
            result = null;
        } else {
            result = (CallRecord) this.recordMap.get(key);
        }
        return result;
    }

    /**
     * Type 0 records are deleted by id alone. Other types also pass the name and the first number,
     * which the icc/adn delete matches on. Any exception counts as a failed delete.
     */
    public final boolean deleteRecordFor(CallRecord record) {
        boolean success;
        try {
            if (record.type == 0) {
                success = this.deleteRecord(record.type, record.id, null, null);
            } else {
                success = this.deleteRecord(record.type, record.id, record.name, record.getNumber(0));
            }
        } catch (Exception e) {
            success = false;
        }
        return success;
    }

    public final CallRecord findRecordByTypeAndId(int type, long id) {
        CallRecord matched;
        if (id <= 0L || this.recordMap == null) {
            matched = null;
        } else {
            matched = (CallRecord) this.recordMap.get(buildKey(type, id));
        }
        return matched;
    }

    /**
     * Returns the first record in map order that holds exactly this number, or null for an empty
     * map, a null number or an error.
     */
    public final CallRecord findRecordByNumber(String number) {
        CallRecord result = null;
        try {
            if (this.recordMap != null &&
                    this.recordMap.map.size() > 0 &&
                    number != null) {
                Iterator iter = this.recordMap.map.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    if (((CallRecord) entry.getValue()).hasNumber(number)) {
                        result = (CallRecord) entry.getValue();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * The area-code length is computed only for non-mobile numbers with a single leading
     * "0", not "00", and stays 0 otherwise. An exact match on a record is tried before suffix
     * matching.
     */
    public final CallRecord findRecordByNumberPrefix(String number) {
        CallRecord result = null;
        try {
            if (this.recordMap != null &&
                    this.recordMap.map.size() > 0 &&
                    number != null) {
                int areaCodeLength = 0;
                if (!PhoneNumberUtils.isMobile(number, false)) {
                    if (number.startsWith("0")) {
                        if (!number.startsWith("00")) {
                            areaCodeLength = NumberParser.getAreaCodeLength(number);
                        }
                    }
                }
                // A record is taken on the first test that passes, so map order decides between
                // several records that match.
                Iterator iter = this.recordMap.map.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    if (((CallRecord) entry.getValue()).hasNumber(number)) {
                        result = (CallRecord) entry.getValue();
                        break;
                    } else if (CallRecordStore.matchesNumber(
                            number, (CallRecord) entry.getValue(), areaCodeLength)) {
                        result = (CallRecord) entry.getValue();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    public final int getRecordCount() {
        if (this.recordMap == null) {
            return 0;
        } else {
            return this.recordMap.map.size();
        }
    }

    /**
     * Returns true only when the provider reports at least one deleted row; unknown types delete
     * nothing. Only then are the map entry and the items removed and a change broadcast.
     */
    private boolean deleteRecord(int type, long id, String tag, String number) {
        boolean needUpdate = true;
        if (type == 0) {
            try {
                // Type 0 rows are addressed by appending the id to the URI from getCallLogUri.
                Uri uri = ContentUris.withAppendedId(getCallLogUri(), id);
                int deleted = AppContext.instance.getContentResolver().delete(uri, null, null);
                if (deleted <= 0) {
                    needUpdate = false;
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
                needUpdate = false;
            }
        } else if (type == 1) {
            try {
                int deleted = AppContext.instance.getContentResolver().delete(
                        Uri.parse("content://icc/adn"), "tag=? AND number=?", new String[]{tag, number});
                if (deleted <= 0) {
                    needUpdate = false;
                }
            } catch (Exception e) {
                needUpdate = false;
                ErrorLogger.log(e);
            }
        } else {
            needUpdate = false;
        }
        if (needUpdate) {
            // The map key is rebuilt with buildKey from the same type and id.
            this.recordMap.remove(buildKey(type, id));
            int listSize = this.logItems.size();

            // Removing at i shifts later items left, so i and listSize step back to check the same
            // index again; with matches at positions 2 and 3 of 5, both are removed. Items with an
            // id of 0 or below are never removed.
            for (int i = 0; i < listSize; ++i) {
                RecordItem entry = (RecordItem) this.logItems.get(i);
                if (entry != null &&
                        entry.id > 0L &&
                        entry.type == type &&
                        entry.id == id) {
                    this.logItems.remove(i);
                    --i;
                    --listSize;
                }
            }
            Intent deleteIntent = new Intent(BRExt.ACTION_RECORDS_CHANGED);
            deleteIntent.putExtra("nofince", 5012);
            BRExt.send(AppContext.instance, deleteIntent);
        }
        return needUpdate;
    }
}
