/*
 * Examples: "ben" gives 'B', "123 Club" gives '#', and an empty or null name gives '#'.
 */
package unnamed;

/**
 * What records are ordered by: letter is the uppercased first letter of the sort name, or '#' when
 * that is no letter A-Z.
 */
public class SortableRecord {

    public char letter = '#';

    protected final void setLetter(String sortName) {
        char first = StringUtils.isEmpty(sortName) ? '#' : Character.toUpperCase(sortName.charAt(0));
        this.letter = first >= 'A' && first <= 'Z' ? first : '#';
    }
}
