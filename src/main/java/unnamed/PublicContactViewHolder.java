/*
 * Caches the name and phone views of one PublicContactExpandAdapter row in the row view's tag.
 */
package unnamed;

import android.widget.TextView;

final class PublicContactViewHolder {
	PublicContactViewHolder(PublicContactExpandAdapter adapter) {
		owner = adapter;
	}
	final PublicContactExpandAdapter owner;
	public TextView nameView;
	public TextView phoneView;
}
