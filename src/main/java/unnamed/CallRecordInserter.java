/*
 * Inserts a call record into the store's ordered map so that entries stay grouped by initial
 * letter. A '#' record with a name goes after the last named '#' entry and ahead of the unnamed
 * ones, while an unnamed '#' record goes at the end. Any other record goes before the first entry
 * whose letter is equal or higher, or is '#'. Among entries with the same letter, an unnamed
 * record goes after the named ones. With reposition, the record's old key is removed first and the
 * target index is adjusted for the shift.
 */
package unnamed;

public final class CallRecordInserter {

    /**
     * With reposition, the record's current key is removed first. Returns false when a null entry
     * is met.
     */
    public static boolean insertRecord(CallRecord record, boolean reposition) {
        boolean inserted;
        if (record.letter == '#') {
            IndexedMap entries = CallRecordStore.getInstance().recordMap;
            synchronized (entries) {
                if (reposition) {
                    CallRecordStore.getInstance().recordMap.remove(record.getKey());
                }
                int size = CallRecordStore.getInstance().recordMap.map.size();
                if (size != 0 && !StringUtils.isEmpty(record.sortName)) {
                    // Walks back through the '#' entries, which sorting places last. Example: for
                    // [A, #x, unnamed #], i=2 is unnamed and the loop continues; i=1 is named and
                    // size is not 2, so size becomes 2 and the record goes between #x and the
                    // unnamed entry.
                    for (int i = size - 1; i >= 0; --i) {
                        CallRecord existing = (CallRecord) CallRecordStore.getInstance().recordMap.getAt(i);
                        if (existing == null) {
                            break;
                        }
                        if (existing.letter != '#') {
                            size = i + 1;
                            break;
                        }
                        if (StringUtils.isEmpty(existing.sortName)) {
                            // only unnamed '#' records: the named one goes before them all
                            if (i == 0) {
                                size = 0;
                            }
                            continue;
                        }
                        // When the last entry is already named, the record is stored with put
                        // instead of an indexed insert, and the method returns at once.
                        if (size == i + 1) {
                            CallRecordStore.getInstance().recordMap.put(record.getKey(), record);
                            return true;
                        }
                        size = i + 1;
                        break;
                    }
                }
                CallRecordStore.getInstance().recordMap.insert(size, record.getKey(), record);
                inserted = true;
            }
        } else {
            IndexedMap recordMap = CallRecordStore.getInstance().recordMap;
            int size = recordMap.map.size();
            if (size > 0) {
                int i = -1;
                // Stops at the first entry that is not lower than the record, and inserts there.
                for (int j = 0; j < size; ++j) {
                    CallRecord existingRecord = (CallRecord) recordMap.getAt(j);
                    if (existingRecord == null) {
                        inserted = false;
                        break;
                    }
                    // The record's own old entry is remembered in i and passed over unless it is
                    // the last entry; only the id is compared.
                    if (existingRecord.id == record.id) {
                        i = j;
                        if (j < size - 1) {
                            continue;
                        }
                    }
                    // An entry with a lower initial is passed. At the last entry the loop stops,
                    // and the record goes after it unless it is the record's own.
                    if (existingRecord.letter != '#' && existingRecord.letter < record.letter) {
                        if (j < size - 1) {
                            continue;
                        }
                        if (i != j) {
                            ++j;
                        }
                    }
                    IndexedMap insertMap = CallRecordStore.getInstance().recordMap;
                    synchronized (insertMap) {
                        if (reposition) {
                            CallRecordStore.getInstance().recordMap.remove(record.getKey());
                        }
                        // the old entry before this position was removed above
                        if (reposition && i != -1 && j > i) {
                            --j;
                        }
                        // Example: inserting an unnamed 'B' into [B named, B named, C] first finds
                        // j=0, and this loop then moves j to 2.
                        if (existingRecord.letter != '#') {
                            if (StringUtils.isEmpty(record.sortName)) {
                                while (j < recordMap.map.size() && (existingRecord = (CallRecord) recordMap.getAt(j)).letter == record.letter && !StringUtils.isEmpty(existingRecord.sortName)) {
                                    ++j;
                                }
                            }
                        }
                        CallRecordStore.getInstance().recordMap.insert(j, record.getKey(), record);
                    }
                    return true;
                }
                // Reached only when a null entry stopped the scan.
                inserted = false;
            } else {
                // With an empty map the record becomes the only entry, and reposition has nothing
                // to remove.
                CallRecordStore.getInstance().recordMap.insert(0, record.getKey(), record);
                inserted = true;
            }
        }
        return inserted;
    }
}
