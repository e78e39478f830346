/*
 * Adds to the record base the single store kept on AppContext.instance, number matching, a content
 * observer on the call log URI and a full reload. loadCallRecords copies a freshly loaded map and
 * item list into the store's existing objects under their locks, so the same map and list objects
 * stay in use. It then broadcasts that records were loaded and changed. loadState is 1 during a
 * load and 2 afterward, and a call made during a load returns false at once.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;

import com.wirelessphone.voip.platform.BRExt;

import java.util.ArrayList;
import java.util.Iterator;

public final class CallRecordStore extends CallRecordBase {

    RecordObserver observer = null;
    public int syncVersion = 0;
    public int loadState = 0;
    public int pendingCount = 0;

    /**
     * Only stored numbers longer than two digits are compared. A three-digit query must equal a
     * number exactly. For a shorter stored number, the query must end with it: with parsedOffset
     * 3, the query "0101234567" matches "1234567" because substring(3) equals it, and with no
     * offset the query needs at least six digits. A number of equal length must match exactly.
     */
    public static boolean matchesNumber(String queryNumber, CallRecord record, int parsedOffset) {
        if (record.numbers != null) {
            Iterator iter = record.numbers.iterator();
            while (iter.hasNext()) {
                RecordNumber rn = (RecordNumber) iter.next();
                if (rn.number.length() > 2) {
                    if (queryNumber.length() == 3) {
                        if (queryNumber.equals(rn.number)) {
                            return true;
                        }
                    } else if (rn.number.length() > queryNumber.length()) {
                        if (parsedOffset > 0) {
                            if (queryNumber.endsWith(rn.number)) {
                                return true;
                            }
                        } else if (queryNumber.endsWith(rn.number) && queryNumber.length() >= 6) {
                            return true;
                        }
                        continue;
                    } else if (rn.number.length() < queryNumber.length()) {
                        if (queryNumber.endsWith(rn.number)) {
                            // Returns at once, so the record's later numbers are not tried once a
                            // suffix has matched here.
                            if (parsedOffset > 0) {
                                return queryNumber.substring(parsedOffset).equals(rn.number);
                            }
                            return queryNumber.length() >= 6;
                        }
                    } else if (queryNumber.equals(rn.number)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * On first use, creates the store on AppContext.instance with an empty map and empty lists.
     */
    public static CallRecordStore getInstance() {
        if (AppContext.instance.recordStore == null) {
            AppContext.instance.recordStore = new CallRecordStore();
            AppContext.instance.recordStore.tempList = new ArrayList();
            AppContext.instance.recordStore.recordMap = new IndexedMap();
            AppContext.instance.recordStore.logItems = new ArrayList();
        }
        return AppContext.instance.recordStore;
    }

    /**
     * True when either the map or the item list is empty.
     */
    public static boolean isEmpty() {
        return getInstance().recordMap.map.size() <= 0 ||
                getInstance().logItems.size() <= 0;
    }

    /**
     * Any earlier observer is unregistered first, so only one stays registered; its callbacks run
     * on the main looper and exceptions are swallowed.
     */
    public static void registerObserver() {
        try {
            unregisterObserver();
            getInstance().observer = new RecordObserver(new Handler(AppContext.instance.getMainLooper()));
            AppContext.instance.getContentResolver().registerContentObserver(getCallLogUri(), true, getInstance().observer);
        } catch (Exception e) {
        }
    }

    /**
     * Asks the service to sync and then blocks the calling thread for 500 ms; nothing waits for
     * the sync itself to finish.
     */
    public static void syncIfEmpty() {
        if (isEmpty()) {
            Intent syncIntent = new Intent(BRExt.ACTION_SERVICE);
            syncIntent.putExtra("nofince", 5021);
            syncIntent.putExtra("sync", false);
            BRExt.send(AppContext.instance, syncIntent);
            SystemClock.sleep(500L);
        }
    }

    public static void unregisterObserver() {
        try {
            if (getInstance().observer != null) {
                AppContext.instance.getContentResolver().unregisterContentObserver(getInstance().observer);
            }
        } catch (Exception e) {
        }
    }

    public final boolean loadCallRecords() {
        boolean loaded = false;
        if (this.loadState != 1) {
            this.loadState = 1;
            Object[] result = loadRecordsWithList();
            if (result != null) {
                IndexedMap recordMap = (IndexedMap) result[0];
                this.totalCount = recordMap.map.size();
                // Clearing and then calling putAll and addAll at 0 rebuilds both the lookup map
                // and the ordered key list while the store map is locked.
                synchronized (getInstance().recordMap) {
                    if (getInstance().recordMap.map.size() > 0) {
                        getInstance().recordMap.clear();
                    }
                    getInstance().recordMap.map.putAll(recordMap.map);
                    getInstance().recordMap.items.addAll(0, recordMap.items);
                }
                // The temporary map and list are cleared once their contents have moved across.
                recordMap.clear();
                ArrayList items = (ArrayList) result[1];
                synchronized (getInstance()) {
                    if (getInstance().logItems != null && getInstance().logItems.size() > 0) {
                        getInstance().logItems.clear();
                    }
                    getInstance().logItems.addAll(items);
                }
                items.clear();
            }
            // Both broadcasts are sent even when loading failed and the store kept its old
            // contents.
            Intent loadIntent = new Intent(BRExt.ACTION_RECORDS_LOADED);
            loadIntent.putExtra("nofince", 5007);
            loadIntent.putExtra("index", -1);
            BRExt.send(AppContext.instance, loadIntent);
            Intent callLogIntent = new Intent(BRExt.ACTION_RECORDS_CHANGED);
            callLogIntent.putExtra("nofince", 5012);
            BRExt.send(AppContext.instance, callLogIntent);
            this.loadState = 2;
            loaded = true;
        }
        return loaded;
    }
}
