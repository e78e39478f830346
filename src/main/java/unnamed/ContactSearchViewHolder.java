/*
 * Caches the views of one ContactSearchAdapter row in the row view's tag; nameView's own tag holds
 * the row's position for click handling.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class ContactSearchViewHolder {
    final ContactSearchAdapter owner;
    
	ContactSearchViewHolder(ContactSearchAdapter adapter) {
		owner = adapter;
	}

	public TextView letterView;
	
	public TextView nameView;
	
	public TextView phoneView;
	public ImageView headerImage;
	/**
	 * Shown only while a select mode is set.
	 */
	public ImageView checkBox;
	
	public TextView attributionView;
}
