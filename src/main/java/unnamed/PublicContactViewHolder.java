package unnamed;

import android.widget.TextView;

final class PublicContactViewHolder {
	private PublicContactViewHolder(PublicContactExpandAdapter adapter) {
		owner = adapter;
	}

	/**
	 * The byte argument is ignored; this constructor only forwards to the private one.
	 */
	PublicContactViewHolder(PublicContactExpandAdapter adapter, byte marker) {
		this(adapter);
	}
	final PublicContactExpandAdapter owner;
	public TextView nameView;
	public TextView phoneView;
}
