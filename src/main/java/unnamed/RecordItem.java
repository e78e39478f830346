/*
 * from() copies a record's identity and index but no numbers, and the caller sets phone. The
 * overrides make each row show one number, so getSearchText and the filter's number match see only
 * phone.
 */
package unnamed;

/**
 * One row of a contact list: a record with one of its numbers.
 */
public final class RecordItem extends CallRecord {

    public String phone;
    public String attribution = null;
    /** 1 or 2: the SIM slot of a SIM contact; 0 for the phone's contacts. */
    public int simType;
    public long contactId;

    public static RecordItem from(CallRecord record) {
        RecordItem item = new RecordItem();
        item.id = record.id;
        item.type = record.type;
        item.name = record.name;
        item.sortName = record.sortName;
        item.letter = record.letter;
        item.searchIndex = record.searchIndex;
        // Example: a SIM record (type 1) gives simType 1 and contactId 0.
        item.simType = record.type == 1 ? 1 : 0;
        item.contactId = record.type == 0 ? record.id : 0L;
        return item;
    }

    @Override
    public final String getNumber(int index) {
        return index == 0 ? this.phone : null;
    }

    @Override
    public final int getNumberCount() {
        return this.phone == null ? 0 : 1;
    }
}
