/*
 * Renders DialogListMenuAdapter and PublicContactExpandAdapter rows under Robolectric and reads
 * back each view's visibility, text, colour and drawable. Menu items are plain DialogMenuItem
 * objects filled by item() and handed to the adapter in a list. Select mode and selectedIds are
 * set on the adapter before rows are built or clicked, and the rows drawn afterwards reflect them.
 * Clicks go through the row views themselves, and the adapter's listener reports each one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weibocall.packet.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MenuTest extends AppTest {

    static DialogMenuItem item(int id, String title, String subtitle) {
        DialogMenuItem item = new DialogMenuItem();
        item.id = id;
        item.title = title;
        item.subtitle = subtitle;
        return item;
    }

    static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void menuRowsShowTheirParts() {
        DialogMenuItem call = item(1, "Call", "Free");
        call.showSubtitle = true;
        call.iconRes = R.drawable.ui_check_box;
        call.tipType = 7;
        DialogMenuItem delete = item(2, "Delete", "Gone for good");
        delete.enabled = false;
        DialogMenuItem custom = item(3, "Custom", null);
        custom.useCustomView = true;
        custom.customView = new View(AppContext.instance);
        // A true tip_7 flag in the new_tips preferences is what makes the new-tip mark show for
        // the item whose tipType is 7.
        AppContext.instance.getSharedPreferences("new_tips", 0).edit().putBoolean("tip_7", true).commit();
        DialogListMenuAdapter menu = new DialogListMenuAdapter(AppContext.instance, new ArrayList(Arrays.asList(call, delete, custom)));
        // Mode 1 with id 2 selected: the Delete row draws the selected radio and the other rows
        // the plain one.
        menu.selectMode = 1;
        menu.selectedIds = new ArrayList(Arrays.asList(2));

        View first = menu.getView(0, null, null);
        // The Call row shows its subtitle, icon and tip because showSubtitle, iconRes and the
        // stored tip flag are all set.
        assertEquals("Free", ((TextView) first.findViewById(R.id.widgetview_dialoglistmenu_item_two_text)).getText().toString());
        assertEquals(View.VISIBLE, visibility(first, R.id.widgetview_dialoglistmenu_item_ico));
        assertEquals(View.VISIBLE, visibility(first, R.id.widgetview_dialoglistmenu_item_newtip));
        assertEquals(R.drawable.ui_button_radio, radio(first));
        View second = menu.getView(1, null, null);
        assertEquals(R.drawable.ui_button_radio_sel, radio(second));
        // A disabled item without showSubtitle hides its subtitle, icon and tip, and draws its
        // title in the gray colour.
        assertEquals(View.GONE, visibility(second, R.id.widgetview_dialoglistmenu_item_two_text));
        assertEquals(View.GONE, visibility(second, R.id.widgetview_dialoglistmenu_item_newtip));
        assertEquals(View.GONE, visibility(second, R.id.widgetview_dialoglistmenu_item_ico));
        assertEquals(AppContext.instance.getColor(R.color.gray), ((TextView) second.findViewById(R.id.widgetview_dialoglistmenu_item_one_text)).getCurrentTextColor());
        // With useCustomView set, the adapter returns the item's own view in place of a row.
        assertSame(custom.customView, menu.getView(2, null, null));

        // setSecondLineVisible shows the subtitle even for an item whose showSubtitle is false.
        menu.setSecondLineVisible(true);
        assertEquals(View.VISIBLE, visibility(menu.getView(1, null, null), R.id.widgetview_dialoglistmenu_item_two_text));
        // setItems replaces the list, so the count follows the new one.
        menu.setItems(new ArrayList(Arrays.asList(custom)));
        assertEquals(1, menu.getCount());
    }

    static int radio(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.widgetview_dialoglistmenu_item_select)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tappingARowSelectsPerModeAndReports() {
        DialogListMenuAdapter menu = new DialogListMenuAdapter(AppContext.instance,
                new ArrayList(Arrays.asList(item(5, "One", null), item(6, "Two", null))));
        List<Object> heard = new ArrayList<>();
        menu.listener = (position, item) -> heard.add(position + ":" + ((DialogMenuItem) item).id);
        // Mode 1 keeps one id: clicking 5 then 6 leaves only 6.
        menu.selectMode = 1;
        menu.getView(0, null, null).performClick();
        menu.getView(1, null, null).performClick();
        assertEquals(Arrays.asList(6), menu.selectedIds);
        // Mode 2 toggles: starting from [6], clicking 5 adds it and clicking 6 removes it, leaving
        // [5].
        menu.selectMode = 2;
        menu.getView(0, null, null).performClick();
        menu.getView(1, null, null).performClick();
        assertEquals(Arrays.asList(5), menu.selectedIds);
        // The listener hears every click with its position and item id, in both modes.
        assertEquals(Arrays.asList("0:5", "1:6", "0:5", "1:6"), heard);
    }

    @Test
    public void publicContactGroupsAndChildren() {
        PublicContactEntry group = new PublicContactEntry();
        group.id = 9;
        group.name = "Friends";
        PublicContactEntry child = new PublicContactEntry();
        child.name = "Ann";
        child.phone = "95013";
        // The second child is blank but still counts toward the (2) in the group title.
        group.children = new ArrayList(Arrays.asList(child, new PublicContactEntry()));
        PublicContactExpandAdapter adapter = new PublicContactExpandAdapter(AppContext.instance, new ArrayList(Arrays.asList(group)));

        View groupRow = adapter.getGroupView(0, false, null, null);
        // Group rows show the name followed by the child count, and hide the phone.
        assertEquals("Friends(2)", ((TextView) groupRow.findViewById(R.id.adapter_public_contact_item_name)).getText().toString());
        assertEquals(View.GONE, visibility(groupRow, R.id.adapter_public_contact_item_phone));
        View childRow = adapter.getChildView(0, 0, false, null, null);
        assertEquals("Ann", ((TextView) childRow.findViewById(R.id.adapter_public_contact_item_name)).getText().toString());
        assertEquals("95013", ((TextView) childRow.findViewById(R.id.adapter_public_contact_item_phone)).getText().toString());
        assertEquals(9L, adapter.getGroupId(0));
        // Out-of-range group or child indices give a null view, a child count of 0 and a group id
        // of 0; they do not throw.
        assertNull(adapter.getGroupView(1, false, null, null));
        assertNull(adapter.getChildView(0, 2, false, null, null));
        assertEquals(0, adapter.getChildrenCount(-1));
        assertEquals(0L, adapter.getGroupId(1));
    }
}
