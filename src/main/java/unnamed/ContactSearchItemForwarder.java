/*
 * Routes ListView item clicks into the adapter's shared itemClickListener; the clicked view must
 * carry a ContactSearchViewHolder tag.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class ContactSearchItemForwarder implements AdapterView.OnItemClickListener {
    final ContactSearchAdapter owner;
    
	ContactSearchItemForwarder(ContactSearchAdapter adapter) {
		owner = adapter;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int pos, long id) {
		owner.itemClickListener.onClick(view);
	}
}
