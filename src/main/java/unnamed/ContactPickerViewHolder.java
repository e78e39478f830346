/*
 * Caches the name and letter-header views of one ContactPickerAdapter row, kept in the row view's
 * tag.
 */
package unnamed;

import android.widget.TextView;

final class ContactPickerViewHolder {
   final ContactPickerAdapter owner;
   
   ContactPickerViewHolder(ContactPickerAdapter adapter) {
	   owner =adapter;
   }
   public TextView nameView;
   public TextView letterView;
}
