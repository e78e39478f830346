/*
 * Toggles the selection of the clicked row in a ContactSearchAdapter. The position comes from the
 * name view's tag that getView sets, and selections are keyed by record hash code. Clicking a
 * selected row deselects it; otherwise mode 1 replaces the selection, mode 2 shows a toast instead
 * once maxSelect is reached, and every other case adds the row. Any listener then receives the
 * position and whether this click selected the row.
 */
package unnamed;

import android.view.View;

import com.weibocall.packet.R;

import java.util.HashMap;

final class ContactSearchItemClickListener implements View.OnClickListener {
    final ContactSearchAdapter owner;
    
	ContactSearchItemClickListener(ContactSearchAdapter adapter) {
		owner = adapter;
	}

	@Override
	public final void onClick(View view) {
		int position = ((Integer) ((ContactSearchViewHolder) view.getTag()).nameView.getTag()).intValue();
		ContactSearchAdapter adapter = owner;
		boolean isSelected = false;
		RecordItem result = adapter.getContact(position);
		if (result != null) {
			if (adapter.selectedItems == null) {
				adapter.selectedItems = new HashMap();
			}
			if (adapter.selectedItems.containsKey(result.hashCode()))
			{
				adapter.selectedItems.remove(result.hashCode());
				adapter.notifyDataSetChanged();
			}
			else
			{
				if (adapter.selectMode == 1)
				{
					adapter.selectedItems.clear();
					adapter.selectedItems.put(result.hashCode(), result);
					isSelected = true;
					adapter.notifyDataSetChanged();
				}
				else if ((adapter.selectMode == 2) && (adapter.maxSelect > 0) && (adapter.selectedItems.size() >= adapter.maxSelect))
				{
					ToastUtils.show(adapter.context, ResourceUtils.getString(R.string.selet_max_count, adapter.maxSelect));
				} else 
				{
					adapter.selectedItems.put(result.hashCode(), result);
					isSelected = true;
					adapter.notifyDataSetChanged();
				}
			}
		}
		if (owner.listener != null) {
			owner.listener.onResult(position,isSelected);
		}
		
	}
}
