/*
 * Works on DialogListMenuAdapter's own fields, selectedIds, selectMode and listener, reading and
 * writing them directly.
 */
package unnamed;

import android.view.View;

import com.weibocall.packet.R;

import java.util.ArrayList;

/**
 * Selects the tapped row by its item's id: mode 1 keeps that id alone, mode 2 toggles it. Then the
 * list redraws and the adapter's listener hears the row's position and item.
 */
final class DialogListMenuItemClickListener implements View.OnClickListener {
    final DialogListMenuAdapter owner;

    DialogListMenuItemClickListener(DialogListMenuAdapter adapter) {
        owner = adapter;
    }

    @Override
    public final void onClick(View view) {
        // The row's position comes from the tag on its first text view, which must be an Integer.
        int position = (Integer) view.findViewById(R.id.widgetview_dialoglistmenu_item_one_text).getTag();
        DialogMenuItem item = owner.getItemAt(position);
        if (item == null) {
            return;
        }
        if (owner.selectedIds == null) {
            owner.selectedIds = new ArrayList();
        }
        // Boxing makes remove() below remove by value, not by index. Example in mode 2: with ids
        // [3], tapping id 3 gives [] and tapping 5 gives [3, 5].
        Integer id = Integer.valueOf(item.id);
        if (owner.selectMode == 1) {
            owner.selectedIds.clear();
            owner.selectedIds.add(id);
        } else if (owner.selectMode == 2 && !owner.selectedIds.remove(id)) {
            owner.selectedIds.add(id);
        }
        owner.notifyDataSetChanged();
        if (owner.listener != null) {
            owner.listener.onResult(position, item);
        }
    }
}
