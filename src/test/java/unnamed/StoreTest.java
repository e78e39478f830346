/*
 * Checks CallRecordStore and SyncGuard against contacts and SIM rows inserted through AppTest's
 * provider helpers. loadCallRecords reads the provider into recordMap, ordered by initial, and
 * into logItems, one entry per number, then announces the load by broadcast. The find methods look
 * records up by id, by type and id, by key or by number. SyncGuard saves single records into that
 * same map in sorted position, appends them unsorted, or adds their numbers to logItems. The store
 * is a singleton, so each test loads it before asserting and reads its fields directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.wirelessphone.voip.platform.BRExt;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StoreTest extends AppTest {

    static CallRecordStore store() {
        return CallRecordStore.getInstance();
    }

    /**
     * Lists the action of every broadcast sent so far, in order, so a test can pick out by index
     * the ones a call added.
     */
    static List<String> sent() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(AppContext.instance).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    static List<String> names() {
        List<String> names = new ArrayList<>();
        // recordMap.items holds the keys in display order, and each record is read through them.
        for (Object key : store().recordMap.items) {
            names.add(((CallRecord) store().recordMap.get(key)).name);
        }
        return names;
    }

    static CallRecord record(long id, String name, String... numbers) {
        CallRecord record = new CallRecord();
        record.id = id;
        record.name = name;
        for (String number : numbers) {
            record.numbers.add(new RecordNumber(number));
        }
        record.buildIndex(false);
        return record;
    }

    @Test
    public void loadOrdersByInitialWithUnnamedLastAndListsEachNumber() {
        addContact("bob", null, "13800000002");
        addContact("", null, "13800000009");
        addContact("Alice", null, "13800000001", "01012345678");
        long ben = addSim("Ben", "13900000003");

        assertTrue(store().loadCallRecords());

        // Initials compare without regard to case, bob stays ahead of the SIM entry Ben, and the
        // unnamed contact goes last under '#'.
        assertEquals(Arrays.asList("Alice", "bob", "Ben", ""), names());
        assertEquals('#', ((CallRecord) store().recordMap.getAt(3)).letter);
        // Five log items: two for the contact with two numbers and one for each other record, with
        // the SIM row last and simType 1.
        assertEquals(5, store().logItems.size());
        RecordItem simItem = (RecordItem) store().logItems.get(4);
        assertEquals(ben, simItem.id);
        assertEquals("13900000003", simItem.phone);
        assertEquals(1, simItem.simType);
        assertTrue(sent().containsAll(Arrays.asList(BRExt.ACTION_RECORDS_LOADED, BRExt.ACTION_RECORDS_CHANGED)));
        // A finished load leaves loadState at 2. With loadState at 1, another load is refused and
        // returns false.
        assertEquals(2, store().loadState);
        store().loadState = 1;
        assertFalse(store().loadCallRecords());
    }

    @Test
    public void findsRecordsByIdKeyAndNumber() {
        long alice = addContact("Alice", null, "13800000001", "12345678");
        long ben = addSim("Ben", "13900000003");
        addSim("Cid", "13900000004");
        store().loadCallRecords();

        assertEquals("Alice", store().findRecordById(alice).name);
        // findRecordById reaches SIM records too: Cid was inserted right after Ben, so its id is
        // ben + 1.
        assertEquals("Cid", store().findRecordById(ben + 1).name);
        // Id 0 and a null key find nothing.
        assertNull(store().findRecordById(0));
        assertEquals("Ben", store().findRecordByTypeAndId(1, ben).name);
        assertEquals("Ben", store().findRecordByKey(CallRecordBase.buildKey(1, ben)).name);
        assertNull(store().findRecordByKey(null));
        // findRecordByNumber needs the whole number; one digit short finds nothing.
        assertEquals("Alice", store().findRecordByNumber("12345678").name);
        assertNull(store().findRecordByNumber("1234567"));
        // a landline asked for with its area code: 3 digits for 010 and 02x, 4 for the others
        assertEquals("Alice", store().findRecordByNumberPrefix("01012345678").name);
        assertEquals("Alice", store().findRecordByNumberPrefix("075512345678").name);
        // Here 0751 is taken as a four-digit area code, which leaves 2345678 and no match.
        assertNull(store().findRecordByNumberPrefix("07512345678"));
        // The number with +86 in front still finds the stored 13800000001.
        assertEquals("Alice", store().findRecordByNumberPrefix("+8613800000001").name);
        // countRecords(true) counts all three records and countRecords(false) only the provider
        // contact; the delete test's 0 after removing that contact agrees.
        assertEquals(3, store().countRecords(true));
        assertEquals(1, store().countRecords(false));
        assertEquals(3, store().getRecordCount());
        // a later number matches though the first is longer than the query
        addContact("Dora", null, "+8613800000007", "87654321");
        store().loadCallRecords();
        assertEquals("Dora", store().findRecordByNumberPrefix("01087654321").name);
    }

    @Test
    public void deleteRemovesThroughTheProviderOrLeavesAllAsItWas() {
        long alice = addContact("Alice", null, "13800000001", "13800000005");
        long ben = addSim("Ben O'Neil", "13900000003");
        store().loadCallRecords();
        int broadcasts = sent().size();

        // The delete goes through the provider, drops the record and its log items, and sends
        // RECORDS_CHANGED as the next broadcast.
        assertTrue(store().deleteRecordFor(store().findRecordByTypeAndId(0, alice)));
        assertNull(store().findRecordByTypeAndId(0, alice));
        assertEquals(1, store().logItems.size());
        assertEquals(BRExt.ACTION_RECORDS_CHANGED, sent().get(broadcasts));
        assertEquals(0, store().countRecords(false));

        // A SIM record with Ben's id and type but a number not on the SIM cannot be deleted.
        // Nothing changes, and no further broadcast is sent.
        CallRecord stranger = record(ben, "Ben", "13900000099");
        stranger.type = 1;
        assertFalse(store().deleteRecordFor(stranger));
        assertFalse(store().deleteRecordFor(null));
        assertEquals(1, store().getRecordCount());
        assertEquals(broadcasts + 1, sent().size());

        // The SIM name contains an apostrophe and must still be removed from the adn table.
        assertTrue(store().deleteRecordFor(store().findRecordByTypeAndId(1, ben)));
        assertEquals(0, store().getRecordCount());
        assertEquals(0, store().logItems.size());
        assertEquals(0, AppContext.instance.getContentResolver().query(SIM, null, null, null, null).getCount());
    }

    @Test
    public void savedRecordsKeepTheInitialOrder() {
        long alice = addContact("Alice", null, "13800000001");
        addContact("Carl", null, "13800000003");
        addContact("", null, "13800000009");
        store().loadCallRecords();

        // saveRecord places a record by its initial. Bob goes between Alice and Carl, a name
        // starting with a digit goes after the letters, and a new unnamed record goes after the
        // existing one, at position 5.
        assertTrue(SyncGuard.saveRecord(record(50, "Bob", "13800000002")));
        assertTrue(SyncGuard.saveRecord(record(51, "", "13800000008")));
        assertTrue(SyncGuard.saveRecord(record(52, "123 Club", "13800000007")));
        assertEquals(Arrays.asList("Alice", "Bob", "Carl", "123 Club", "", ""), names());
        assertEquals(51L, ((CallRecord) store().recordMap.getAt(5)).id);

        // Saving an existing id under the same initial replaces the record in its slot, so the new
        // object sits at 0.
        CallRecord amy = record(alice, "Amy", "13800000001");
        assertTrue(SyncGuard.saveRecord(amy));
        assertSame(amy, store().recordMap.getAt(0));
        // Changing the initial moves the record: Zed leaves the front and goes after Carl.
        assertTrue(SyncGuard.saveRecord(record(alice, "Zed", "13800000001")));
        assertEquals(Arrays.asList("Bob", "Carl", "Zed", "123 Club", "", ""), names());
        // A record with no numbers is not saved.
        assertFalse(SyncGuard.saveRecord(record(53, "Nemo")));

        // putRecord leaves an id already present unchanged and appends a new one at the end,
        // outside initial order.
        SyncGuard.putRecord(record(50, "Bobby", "13800000002"));
        SyncGuard.putRecord(record(60, "Dan", "13800000006"));
        assertEquals("Bob", store().findRecordById(50).name);
        assertEquals("Dan", ((CallRecord) store().recordMap.getAt(6)).name);

        int items = store().logItems.size();
        // Numbers already in logItems are not added again: two calls covering 06 and 16 grow the
        // list by one.
        assertTrue(SyncGuard.addPendingItems(record(60, "Dan", "13800000006", "13800000016"), false));
        assertTrue(SyncGuard.addPendingItems(record(60, "Dan", "13800000006"), false));
        assertEquals(items + 1, store().logItems.size());
        // With loadState at 0, pending items are refused.
        store().loadState = 0;
        assertFalse(SyncGuard.addPendingItems(record(61, "Eve", "13800000010"), false));

        // tryStart succeeds only once until resetStart clears it.
        SyncGuard.resetStart();
        assertTrue(SyncGuard.tryStart());
        assertFalse(SyncGuard.tryStart());
        SyncGuard.resetStart();
        assertTrue(SyncGuard.tryStart());
    }

    @Test
    public void aRecordPastTheLastInitialGoesLast() {
        addContact("Alice", null, "13800000001");
        addContact("Bob", null, "13800000002");
        store().loadCallRecords();

        // A C record after the last B goes to the end, and re-saving id 50 as Dave keeps it last,
        // in place.
        assertTrue(SyncGuard.saveRecord(record(50, "Carl", "13800000003")));
        assertEquals(Arrays.asList("Alice", "Bob", "Carl"), names());
        assertTrue(SyncGuard.saveRecord(record(50, "Dave", "13800000003")));
        assertEquals(Arrays.asList("Alice", "Bob", "Dave"), names());
    }

    @Test
    public void changedContactsReloadTheStoreAndAnEmptyStoreSyncs() {
        // The observer is off, so only the load started by syncIfEmpty can bring in the contact;
        // it runs asynchronously, hence the wait.
        CallRecordStore.unregisterObserver();
        addContact("Alice", null, "13800000001");
        CallRecordStore.syncIfEmpty();
        assertTrue(waitFor(() -> store().getRecordCount() == 1));

        // With the observer registered, the change notification sent on insert triggers a reload
        // that picks up the new number.
        CallRecordStore.registerObserver();
        addContact("Dan", null, "13800000006");
        assertTrue(waitFor(() -> store().findRecordByNumber("13800000006") != null));
    }
}
