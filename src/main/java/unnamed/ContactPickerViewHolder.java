package unnamed;

import android.widget.TextView;

final class ContactPickerViewHolder {
   final ContactPickerAdapter owner;
   
   private ContactPickerViewHolder(ContactPickerAdapter adapter) {
	   owner =adapter;
   }

   /**
    * The byte argument is ignored; this constructor only forwards to the private one.
    */
   ContactPickerViewHolder(ContactPickerAdapter adapter, byte marker) {
	   this(adapter);
   }
   public TextView nameView;
   public TextView letterView;
}
