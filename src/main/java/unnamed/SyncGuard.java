/*
 * Coordinates updates to the call record store through a one-shot start flag and helpers that add,
 * replace or move a record and expand its numbers into list items. tryStart and resetStart form a
 * test-and-set pair on the class lock. saveRecord replaces a record in place when its key exists
 * with the same letter. Otherwise it hands the record to CallRecordInserter, with reposition set
 * only when the key already existed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class SyncGuard {

    static Boolean startedFlag = false;
    static Boolean pendingFlag = false;
    public static Boolean enabledFlag = false;

    public SyncGuard() {
    }

    /**
     * Only the first caller after a reset gets true; later calls get false until resetStart runs.
     */
    public static Boolean tryStart() {
        synchronized (SyncGuard.class) {
            if (startedFlag) {
                return false;
            }
            startedFlag = true;
        }
        return true;
    }

    /**
     * Stores the record only when the map has no entry under buildKey for its type and id, leaving
     * any existing entry as it is. A record without a search index is indexed first.
     */
    public static void putRecord(CallRecord record) {
        if (record != null &&
                record.id > 0L) {
            CallRecordBase recordBase = CallRecordStore.getInstance();
            int type = record.type;
            long id = record.id;
            boolean absent = false;
            if (recordBase.recordMap != null &&
                    id > 0L) {
                if (recordBase.recordMap.containsKey(CallRecordBase.buildKey(type, id))) {
                    absent = false;
                } else {
                    absent = true;
                }
            } else {
                absent = true;
            }
            if (absent) {
                if (record.searchIndex == null) {
                    ContactLookup.index(record.name, record.getSearchText());
                    record.buildIndex(false);
                }
                IndexedMap recordMap = CallRecordStore.getInstance().recordMap;
                synchronized (recordMap) {
                    CallRecordStore.getInstance().recordMap.put(record.getKey(), record);
                }
            }
        }
    }

    /**
     * Works only after loading has finished (loadState 2) and only for records with a positive id
     * and at least one number. Without keepExisting, earlier items with the same id and type are
     * removed first, so they are not duplicated. One item is then appended per number, and the
     * result is true when any item was added.
     */
    public static boolean addPendingItems(CallRecord record, boolean keepExisting) {
        boolean pending = false;
        if (record.id > 0L &&
                record.getNumberCount() > 0 &&
                CallRecordStore.getInstance().loadState == 2) {
            if (!keepExisting) {
                ArrayList entries = CallRecordStore.getInstance().logItems;
                if (entries != null) {
                    int count = entries.size();
                    // Removing at i shifts later items left, so i and count step back to check the
                    // same index again.
                    for (int i = 0; i < count; ++i) {
                        RecordItem entry = (RecordItem) entries.get(i);
                        if (entry.id == record.id &&
                                entry.type == record.type) {
                            entries.remove(i);
                            --i;
                            --count;
                        }
                    }
                }
            }
            if (record.getNumberCount() > 0) {
                pending = false;
                Iterator iter = record.numbers.iterator();
                while (iter.hasNext()) {
                    RecordNumber rn = (RecordNumber) iter.next();
                    RecordItem item = RecordItem.from(record);
                    item.phone = rn.number;
                    CallRecordStore.getInstance().logItems.add(item);
                    pending = true;
                }
            }
        }
        return pending;
    }

    public static synchronized void resetStart() {
        startedFlag = false;
    }

    /**
     * Returns false for records without a positive id or without numbers. If the key exists with
     * letter 'A' and the new letter is 'B', insertRecord runs with reposition true and moves the
     * record into the 'B' group. An unknown key is inserted fresh with reposition false.
     */
    public static boolean saveRecord(CallRecord record) {
        boolean saved = true;
        if (record.id > 0L && record.getNumberCount() > 0) {
            SortableRecord existing = CallRecordStore.getInstance().findRecordByKey(record.getKey());
            if (existing != null) {
                if (existing.letter == record.letter) {
                    IndexedMap recordMap = CallRecordStore.getInstance().recordMap;
                    synchronized (recordMap) {
                        CallRecordStore.getInstance().recordMap.replace(record.getKey(), record);
                        saved = true;
                    }
                    return saved;
                }
            } else {
                saved = false;
            }
            saved = CallRecordInserter.insertRecord(record, saved);
        } else {
            saved = false;
        }
        return saved;
    }
}
