/*
 * performFiltering() runs on the Filter's worker thread and builds the keyword, the matching
 * entries and the match map together. publishResults() runs on the main thread and stores the
 * keyword and the matches before it tells the listener, so listener code that reads them sees the
 * new result.
 */
package unnamed;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Filters the contacts of an IndexedMap by a keyword and reports the matching entries as a new
 * IndexedMap, with action 0 when nothing matches. matches holds each shown contact's match by its
 * hashCode(): {start, end} within the name, {number index, start, end} within a number, or the
 * positions of the name's word initials that the keyword spells.
 */
public class ContactSearchFilter extends Filter {

    public String keyword = null;
    public HashMap matches = null;
    private final IndexedMap data;
    private final ResultListener listener;

    public ContactSearchFilter(IndexedMap data, ResultListener listener) {
        this.data = data;
        this.listener = listener;
    }

    static Object match(CallRecord contact, String keyword) {
        // Only the keyword is lowered here: the name line is already lower case from
        // ContactLookup.index, and numbers are compared as they are.
        String word = keyword.toLowerCase(Locale.ROOT);
        String name = contact.searchIndex == null ? "" : contact.searchIndex.split("\n", 2)[0];
        int start = name.indexOf(word);
        if (name.length() > 0 && start >= 0) {
            return new int[]{start, start + word.length()};
        }
        // Tried only when the name doesn't contain the keyword; the first number that contains it
        // wins.
        for (int i = 0; i < contact.getNumberCount(); i++) {
            start = contact.getNumber(i).indexOf(word);
            if (start >= 0) {
                return new int[]{i, start, start + word.length()};
            }
        }
        ArrayList initials = new ArrayList();
        // Example: name "alice smith", keyword "as": there is no substring hit, so this pass takes
        // 'a' at 0 and 's' at 6, after the space, giving [0, 6].
        for (int i = 0; i < name.length() && initials.size() < word.length(); i++) {
            if ((i == 0 || name.charAt(i - 1) == ' ') && name.charAt(i) == word.charAt(initials.size())) {
                initials.add(i);
            }
        }
        return initials.size() == word.length() ? initials : null;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        String word = constraint == null ? "" : constraint.toString().trim();
        IndexedMap found = new IndexedMap();
        HashMap foundMatches = new HashMap();
        // The null check on data sits in the loop condition, so a null map gives an empty result.
        for (int i = 0; this.data != null && i < this.data.items.size(); i++) {
            CallRecord contact = (CallRecord) this.data.getAt(i);
            Object match = word.length() == 0 ? null : match(contact, word);
            if (word.length() == 0 || match != null) {
                found.put(this.data.items.get(i), contact);
                // CallRecord doesn't override hashCode(), so this key is the object's identity
                // hash; an empty keyword stores null for every contact.
                foundMatches.put(contact.hashCode(), match);
            }
        }
        FilterResults results = new FilterResults();
        results.values = new Object[]{word, found, foundMatches};
        results.count = found.items.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        Object[] values = (Object[]) results.values;
        if (values == null) {
            // filtering failed, as when the list changed under it: the rows stay as they are
            return;
        }
        this.keyword = (String) values[0];
        this.matches = (HashMap) values[2];
        this.listener.onResult(results.count > 0 ? 1 : 0, values[1]);
    }
}
