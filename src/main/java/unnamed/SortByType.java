/*
 * Sorts an IndexedMap's key list in place by each record's initial letter.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;

public final class SortByType implements Comparator {

    IndexedMap map;

    public SortByType(IndexedMap map) {
        this.map = map;
    }

    /**
     * Collections.sort is stable, so records with the same letter keep their earlier order; the
     * method always returns true.
     */
    public final boolean sortList() {
        Collections.sort(this.map.items, this);
        return true;
    }

    // '#' sorts after the letters
    @Override
    public final int compare(Object one, Object two) {
        SortableRecord rec1 = (SortableRecord) this.map.get(one);
        SortableRecord rec2 = (SortableRecord) this.map.get(two);
        char type1 = rec1.letter == '#' ? '[' : rec1.letter;
        char type2 = rec2.letter == '#' ? '[' : rec2.letter;
        return type1 - type2;
    }
}
