/*
 * Feeds contacts from a CSV file into the providers AppTest registers, then starts UiContacts. It
 * waits until the list has rows and renders each row to read its name and number.
 */
package com.wirelessphone.voip.appUi.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weibocall.packet.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppTest;

/**
 * The app's start: the contacts of stubs/sample-contacts.csv (or of -Dcontacts=FILE) go into the
 * stand-in, the launcher starts, and each row it shows is printed.
 */
public class UiContactsTest extends AppTest {

    @Test
    public void startListsEachNumberByInitial() throws Exception {
        for (String line : Files.readAllLines(Paths.get(System.getProperty("contacts", "stubs/sample-contacts.csv")))) {
            String[] cells = line.split(",");
            // A first cell of "sim" makes a SIM contact from name and number; any other first cell
            // makes a phone contact with every later cell as a number.
            if (cells[0].equals("sim")) {
                addSim(cells[1], cells[2]);
            } else {
                addContact(cells[1], null, java.util.Arrays.copyOfRange(cells, 2, cells.length));
            }
        }
        UiContacts activity = Robolectric.buildActivity(UiContacts.class).setup().get();
        ListView list = activity.findViewById(R.id.ui_contacts_list);
        // Loading reaches the list through threads and broadcasts, so rows appear only after the
        // main looper has run for a while.
        waitFor(() -> list.getAdapter().getCount() > 0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.widgetview_adpater_contactselectlist_item_showname)).getText()
                    + "  " + ((TextView) row.findViewById(R.id.widgetview_adpater_contactselectlist_item_phone)).getText());
            System.out.println(rows.get(i));
        }
        // Only the default file has known rows, so a custom file is printed but not checked.
        if (System.getProperty("contacts") == null) {
            assertEquals(List.of("alice Smith  13800000001", "alice Smith  01012345678", "Bob Stone  13800000002",
                    "Ben  13900000003", "Carl  13800000004", "123 Club  02087654321"), rows);
        }
    }
}
