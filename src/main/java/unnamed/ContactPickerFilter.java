/*
 * Adds read access to the last published result: isFiltering() for a non-empty keyword, and
 * getMatch() by hashCode, which is null before any result.
 */
package unnamed;

/**
 * The search list's filter, read the way the single-pick list reads it.
 */
public final class ContactPickerFilter extends ContactSearchFilter {

    public ContactPickerFilter(IndexedMap data, ResultListener listener) {
        super(data, listener);
    }

    public final boolean isFiltering() {
        return !StringUtils.isEmpty(this.keyword);
    }

    public final Object getMatch(int hashCode) {
        return this.matches == null ? null : this.matches.get(hashCode);
    }
}
