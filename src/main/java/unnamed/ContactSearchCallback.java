/*
 * Passes filter results to a ContactSearchAdapter through setData, which refreshes the list;
 * action 0 also invalidates it.
 */
package unnamed;

final class ContactSearchCallback implements ResultListener {
    final ContactSearchAdapter owner;
    
	ContactSearchCallback(ContactSearchAdapter adapter) {
		owner = adapter;
	}

	@Override
	public final void onResult(int action, Object result) {
		owner.setData((IndexedMap) result);
		if (action == 0) {
			owner.notifyDataSetInvalidated();
		}
	}
}
