/*
 * A comparator over map keys that orders the RecordItems they map to by initial letter. It maps
 * '#' to '[', the character right after 'Z', so '#' items sort after uppercase letters.
 */
package unnamed;

import java.util.Comparator;

public final class SortByKeyType implements Comparator {

    public IndexedMap map;

    public SortByKeyType(IndexedMap map) {
        this.map = map;
    }

    @Override
    public final int compare(Object one, Object two) {
        RecordItem rec1 = (RecordItem) this.map.get(one);
        RecordItem rec2 = (RecordItem) this.map.get(two);
        char type1 = rec1.letter == '#' ? '[' : rec1.letter;
        char type2 = rec2.letter == '#' ? '[' : rec2.letter;
        return type1 - type2;
    }
}
