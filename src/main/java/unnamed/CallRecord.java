/*
 * A contact with its numbers, built by AccountProvider. buildIndex() sets sortName, letter and
 * searchIndex, which the sort and ContactSearchFilter read. Numbers are always read through
 * getNumber and getNumberCount, which lets RecordItem override them.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A contact: type 0 from the phone's contacts, type 1 from the SIM, with its numbers.
 */
public class CallRecord extends SortableRecord {

    public long id;
    public int type;
    public String name = "";
    public String sortName = "";
    public ArrayList numbers = new ArrayList();
    public String searchIndex = null;

    public final String getKey() {
        return CallRecordBase.buildKey(this.type, this.id);
    }

    public String getNumber(int index) {
        return index >= 0 && index < getNumberCount() ? ((RecordNumber) this.numbers.get(index)).number : null;
    }

    public int getNumberCount() {
        return this.numbers == null ? 0 : this.numbers.size();
    }

    public final boolean hasNumber(String number) {
        for (int i = 0; i < getNumberCount(); i++) {
            // number must be non-null, since equals is called on it.
            if (number.equals(getNumber(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The numbers, one a line: what the search reads beside the name.
     */
    public final String getSearchText() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < getNumberCount(); i++) {
            // Example: numbers 111 and 222 give "111\n222".
            text.append(i > 0 ? "\n" : "").append(getNumber(i));
        }
        return text.toString();
    }

    /**
     * Gives the record its sort name, letter and search index. Without force, a record that has an
     * index keeps it.
     */
    public final void buildIndex(boolean force) {
        if (!force && this.searchIndex != null) {
            return;
        }
        // Example: name " alice Smith " gives sortName "alice Smith" and letter 'A'; with one
        // number 138 it gives searchIndex "alice smith\n138".
        this.sortName = this.name == null ? "" : this.name.trim();
        setLetter(this.sortName);
        this.searchIndex = ContactLookup.index(this.sortName, getSearchText());
    }
}
