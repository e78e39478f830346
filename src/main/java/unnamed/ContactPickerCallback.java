/*
 * Takes filter results for a ContactPickerAdapter: the result becomes its data, the list
 * refreshes, and action 0 also invalidates it.
 */
package unnamed;

final class ContactPickerCallback implements ResultListener {
	ContactPickerCallback(ContactPickerAdapter adapter) {
		owner = adapter;
	}
	final ContactPickerAdapter owner;
	@Override
	public final void onResult(int action,Object obj) {
			
		owner.data = (IndexedMap) obj;
		owner.notifyDataSetChanged();
		if(action == 0) {
			owner.notifyDataSetInvalidated();
		}
	}
}
