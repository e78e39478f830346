/*
 * Holds one number string in a record's numbers list.
 */
package unnamed;

public final class RecordNumber {

    public String number;

    public RecordNumber(String number) {
        this.number = number;
    }
}
