/*
 * Drives the contact list screen and its adapters under Robolectric, against contacts and SIM rows
 * inserted through AppTest's provider helpers. start() fills the provider, opens UiContacts and
 * waits until the search adapter holds one row per number. The row, text, picture and marked
 * helpers then render rows through the adapter and read back what each view shows. search() types
 * into the screen's search box and blocks until the adapter's filter has taken the keyword, so
 * later assertions see the filtered rows. The picker and avatar tests build their objects from the
 * loaded CallRecordStore and AvatarCache singletons.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weibocall.packet.R;
import com.wirelessphone.voip.appUi.activity.UiContacts;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContactListTest extends AppTest {

    /**
     * Set by start(); the picker test never calls it and never uses these fields.
     */
    ListView list;
    ContactSearchAdapter adapter;
    /**
     * Provider id of the contact with a photo; the avatar test uses it as the cache key.
     */
    long alice;

    /** The start screen over Alice (with a photo), Bob, Ben on the SIM and an unnamed number. */
    void start() throws Exception {
        // The photo bytes come from a drawable in the app's resources, so this contact has an
        // image that the provider returns for its photo query.
        alice = addContact("Alice Smith", Files.readAllBytes(Paths.get("src/main/res/drawable/ui_check_box_sel.png")),
                "13800000001", "13800000011");
        addContact("Bob", null, "13800000002");
        addSim("Ben", "13900000003");
        // With an empty name the row shows its number in the name field, which
        // rowsShowNameNumberHeaderAndPicture checks on row 4.
        addContact("", null, "13700000009");
        UiContacts activity = Robolectric.buildActivity(UiContacts.class).setup().get();
        list = activity.findViewById(R.id.ui_contacts_list);
        adapter = (ContactSearchAdapter) list.getAdapter();
        // There are five rows: two for the first contact's numbers, then one for each other entry.
        // Loading is asynchronous, hence the wait.
        assertTrue(waitFor(() -> adapter.getCount() == 5));
    }

    View row(int position) {
        // A null convertView makes the adapter inflate a fresh row each time, so nothing carries
        // over between calls unless a view is passed back in.
        return adapter.getView(position, null, list);
    }

    static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // A hidden view gives null, so one call can assert either absence or text.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    static int picture(View row) {
        // Robolectric reports -1 for a drawable that was not made from a resource id, such as a
        // bitmap built from a contact's photo.
        return shadowOf(((ImageView) row.findViewById(R.id.widgetview_adpater_contactselectlist_item_header)).getDrawable()).getCreatedFromResId();
    }

    /** The [start, end) ranges coloured in a row's text view. */
    static List<Integer> marked(View row, int id) {
        // Only ForegroundColorSpan ranges are collected, each as start then end, so two marked
        // ranges give four numbers.
        CharSequence text = ((TextView) row.findViewById(id)).getText();
        List<Integer> ranges = new ArrayList<>();
        if (text instanceof Spanned) {
            for (Object span : ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class)) {
                ranges.add(((Spanned) text).getSpanStart(span));
                ranges.add(((Spanned) text).getSpanEnd(span));
            }
        }
        return ranges;
    }

    void search(String text) {
        ((EditText) ((View) list.getParent()).findViewById(R.id.ui_contacts_search)).setText(text);
        // The result of waitFor is not checked here; if it times out, a later count or range
        // assertion fails instead.
        waitFor(() -> text.equals(((ContactSearchFilter) adapter.getFilter()).keyword));
    }

    @Test
    public void rowsShowNameNumberHeaderAndPicture() throws Exception {
        start();
        // Row 0 carries the A header. Row 1 is the same contact's second number and shows no
        // header, and row 2 opens B.
        assertEquals("A", text(row(0), R.id.widgetview_adpater_contactselectlist_item_letter_textview));
        assertEquals("Alice Smith", text(row(0), R.id.widgetview_adpater_contactselectlist_item_showname));
        assertEquals("13800000001", text(row(0), R.id.widgetview_adpater_contactselectlist_item_phone));
        // Row 2, a contact without a photo, gets the default header; row 3, from the SIM, gets the
        // SIM header.
        assertEquals(-1, picture(row(0)));
        assertNull(text(row(1), R.id.widgetview_adpater_contactselectlist_item_letter_textview));
        assertEquals("B", text(row(2), R.id.widgetview_adpater_contactselectlist_item_letter_textview));
        assertEquals(R.drawable.user_header_default, picture(row(2)));
        assertEquals(R.drawable.user_simcard_header_default, picture(row(3)));
        assertEquals("13700000009", text(row(4), R.id.widgetview_adpater_contactselectlist_item_showname));
        // Attribution stays hidden while it is null; once the item carries one, the next getView
        // shows it.
        assertNull(text(row(4), R.id.widgetview_adpater_contactselectlist_item_attribution));
        ((RecordItem) adapter.getItem(4)).attribution = "Beijing";
        assertEquals("Beijing", text(row(4), R.id.widgetview_adpater_contactselectlist_item_attribution));
        // Asked with 3 and 'b', the section index holds one entry: "B" at key 2, the first B row.
        assertEquals("B", adapter.getSectionIndex(3, 'b').get(2));
        assertEquals(1, adapter.getSectionIndex(3, 'b').map.size());
    }

    @Test
    public void searchNarrowsByNameNumberOrInitialsAndMarksTheMatch() throws Exception {
        start();
        // "smi" matches both rows of the two-number contact through the surname, at characters 6
        // to 9 of the shown name. Letter headers are hidden while a search is active.
        search("smi");
        assertEquals(2, adapter.getCount());
        assertEquals(Arrays.asList(6, 9), marked(row(0), R.id.widgetview_adpater_contactselectlist_item_showname));
        assertNull(text(row(0), R.id.widgetview_adpater_contactselectlist_item_letter_textview));
        ((RecordItem) adapter.getItem(1)).attribution = "Beijing";
        // Row 1's view, whose item now has an attribution, is reused for item 0, which has none;
        // the reused view must hide the attribution again.
        assertNull(text(adapter.getView(0, row(1), list), R.id.widgetview_adpater_contactselectlist_item_attribution));
        search("0011");
        assertEquals(1, adapter.getCount());
        // A number match marks the phone field instead: "0011" sits at 7..11 of 13800000011.
        assertEquals(Arrays.asList(7, 11), marked(row(0), R.id.widgetview_adpater_contactselectlist_item_phone));
        search("as");
        // "as" matches initials, one character each: A at 0 and S at 6 of "Alice Smith".
        assertEquals(Arrays.asList(0, 1, 6, 7), marked(row(0), R.id.widgetview_adpater_contactselectlist_item_showname));
        search("70000");
        // The unnamed contact matches on the number shown in its name field: "70000" at 2..7 of
        // 13700000009.
        assertEquals(Arrays.asList(2, 7), marked(row(0), R.id.widgetview_adpater_contactselectlist_item_showname));
        search("zz");
        assertEquals(0, adapter.getCount());
        // An empty keyword brings back all five rows.
        search("");
        assertEquals(5, adapter.getCount());
    }

    @Test
    public void selectionKeepsOneOrToggles() throws Exception {
        start();
        List<Object> heard = new ArrayList<>();
        // The listener gets the clicked position and whether that row ended up selected.
        adapter.listener = (position, selected) -> heard.add(position + ":" + selected);
        adapter.maxSelect = 2;
        // With maxSelect 2, clicks on 0 and 2 select those rows. The click on 3 is refused with
        // the limit toast and reported as false, and a second click on 0 deselects it, leaving one
        // selection.
        for (int position : new int[]{0, 2, 3, 0}) {
            list.performItemClick(row(position), position, position);
        }
        assertEquals(Arrays.asList("0:true", "2:true", "3:false", "0:false"), heard);
        assertEquals(AppContext.instance.getString(R.string.selet_max_count, 2), ShadowToast.getTextOfLatestToast());
        assertEquals(1, adapter.getSelectedCount());
        assertEquals(R.drawable.ui_check_box_sel, shadowOf(((ImageView) row(2).findViewById(R.id.widgetview_adpater_contactselectlist_item_checkbox)).getDrawable()).getCreatedFromResId());

        // Mode 1 holds a single selection: clicking row 1 after row 0 leaves only row 1, keyed in
        // selectedItems by its item's hashCode.
        adapter.setSelectMode(1, list);
        list.performItemClick(row(0), 0, 0);
        list.performItemClick(row(1), 1, 1);
        assertEquals(1, adapter.getSelectedCount());
        assertTrue(adapter.selectedItems.containsKey(adapter.getItem(1).hashCode()));
        adapter.setSelectMode(0, list);
        // A row rendered in mode 0 is passed back as convertView in mode 1, and the check box must
        // become visible on that reused view.
        View plain = row(1);
        adapter.setSelectMode(1, list);
        assertEquals(View.VISIBLE, adapter.getView(1, plain, list).findViewById(R.id.widgetview_adpater_contactselectlist_item_checkbox).getVisibility());
    }

    @Test
    public void pickerListsRecordsWithHeadersSearchAndSections() throws Exception {
        // These are provider contacts only. loadCallRecords fills recordMap, which the picker
        // adapter reads directly.
        addContact("Bob", null, "13800000002");
        addContact("bea", null, "13800000003");
        addContact("Ben", null, "13800000004");
        addContact("Al", null, "13800000005");
        CallRecordStore.getInstance().loadCallRecords();
        ContactPickerAdapter picker = new ContactPickerAdapter(AppContext.instance, CallRecordStore.getInstance().recordMap);
        // Row 1 opens B and row 2 continues it without a header. findPositionByLetter gives the
        // first row of a letter, or -1 when the letter has no rows.
        View row = picker.getView(1, null, null);
        assertEquals("B", text(row, R.id.control_contact_selection_letter));
        assertEquals("Bob", text(row, R.id.control_contact_selection_name));
        assertNull(text(picker.getView(2, null, null), R.id.control_contact_selection_letter));
        assertEquals(1, picker.findPositionByLetter('B'));
        assertEquals(-1, picker.findPositionByLetter('Z'));
        assertEquals(3, picker.findPositionByPrefix(1, "Be"));
        assertEquals(-1, picker.findPositionByPrefix(0, "Bo"));
        IndexedMap sections = picker.getSectionIndex(2, 'b');
        assertEquals(1, sections.map.size());
        assertEquals("B", sections.get(1));

        // Filtering runs asynchronously. "ob" keeps one record and marks 1..3 of its name, and a
        // null constraint brings back all four records.
        picker.getFilter().filter("ob");
        assertTrue(waitFor(() -> picker.getCount() == 1));
        assertEquals(Arrays.asList(1, 3), marked(picker.getView(0, null, null), R.id.control_contact_selection_name));
        picker.getFilter().filter(null);
        assertTrue(waitFor(() -> picker.getCount() == 4));
    }

    @Test
    public void avatarsAreRoundedCopiesCachedOnce() throws Exception {
        start();
        AvatarCache cache = AvatarCache.getInstance();
        // Id 0 still yields a bitmap, whereas an id without a photo yields null further down.
        assertNotNull(cache.getAvatar(0L));
        Bitmap photo = cache.getAvatar(alice);
        // The cache keeps its own bitmap and hands out a different object of the same width.
        Object cached = cache.bitmapCache.get(alice);
        assertTrue(cached instanceof Bitmap);
        assertNotSame(cached, photo);
        assertEquals(((Bitmap) cached).getWidth(), photo.getWidth());
        // A second lookup reuses the cached bitmap instead of storing a new one.
        cache.getAvatar(alice);
        assertSame(cached, cache.bitmapCache.get(alice));
        // An id with no photo gives null and leaves the Integer 1 in the cache; looking it up
        // again still gives null.
        assertNull(cache.getAvatar(alice + 1));
        assertEquals(1, cache.bitmapCache.get(alice + 1));
        assertNull(cache.getAvatar(alice + 1));
        assertFalse(BitmapUtils.isInvalid(photo));
    }
}
