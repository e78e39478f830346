/*
 * Shows the contacts store as a multi-select list. refresh() copies the store's items into
 * contacts, sorts them and hands them to the adapter, whose filter applies the search text.
 * refresh() runs once in onCreate and again on each records broadcast, which also carries the
 * result of the background sync started here.
 */
package com.wirelessphone.voip.appUi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import com.weibocall.packet.R;
import com.wirelessphone.voip.platform.BRExt;

import java.util.Collections;

import unnamed.CallRecordStore;
import unnamed.ContactSearchAdapter;
import unnamed.IndexedMap;
import unnamed.RecordItem;
import unnamed.SortByKeyType;

/**
 * The start screen: the store's contacts, a row per number, ordered by initial, filtered by the
 * search field, with several selectable.
 */
public final class UiContacts extends BaseActivity {

    private final IndexedMap contacts = new IndexedMap();
    private ContactSearchAdapter adapter;
    private EditText search;

    private final BroadcastReceiver recordsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_contacts);
        ListView list = (ListView) findViewById(R.id.ui_contacts_list);
        search = (EditText) findViewById(R.id.ui_contacts_search);
        adapter = new ContactSearchAdapter(this);
        adapter.setData(contacts);
        adapter.setSelectMode(2, list);
        list.setAdapter(adapter);
        search.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                adapter.getFilter().filter(s);
            }
        });
        IntentFilter filter = new IntentFilter(BRExt.ACTION_RECORDS_LOADED);
        filter.addAction(BRExt.ACTION_RECORDS_CHANGED);
        // Not exported, so only this app's broadcasts reach it, such as those BRExt.send()
        // addresses to the package; it is registered before the sync starts, so that load's
        // broadcast is not missed.
        registerReceiver(recordsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        refresh();
        // syncIfEmpty waits after its request, so it runs off the main thread.
        new Thread(CallRecordStore::syncIfEmpty).start();
    }

    /**
     * Lists the store's items again, keyed by number, and applies the search field to them.
     */
    private void refresh() {
        contacts.clear();
        CallRecordStore store = CallRecordStore.getInstance();
        // Holding the store's lock keeps this loop from interleaving with other code that holds
        // the same lock.
        synchronized (store) {
            for (Object item : store.logItems) {
                // Keyed by the row's number, so two rows with the same number leave one entry: the
                // later item, at the earlier position.
                contacts.put(((RecordItem) item).phone, item);
            }
        }
        // Only the key order in items changes, so getAt(i) follows the new order.
        Collections.sort(contacts.items, new SortByKeyType(contacts));
        adapter.setData(contacts);
        // Filters again with the current text, so an update keeps the user's search.
        adapter.getFilter().filter(search.getText());
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(recordsReceiver);
        super.onDestroy();
    }
}
