package unnamed;

import java.util.Comparator;

/**
 * Same ordering as SortByType, over RecordItem values looked up by String key. '[' follows 'Z', so
 * '#' sorts after uppercase initials.
 */
public final class SortByKeyType implements Comparator {

    public IndexedMap map;

    public SortByKeyType(IndexedMap map) {
        this.map = map;
    }

    @Override
    public final int compare(Object one, Object two) {
        String keyOne = (String) one;
        String keyTwo = (String) two;
        RecordItem rec1 = (RecordItem) this.map.get(keyOne);
        RecordItem rec2 = (RecordItem) this.map.get(keyTwo);
        char type1 = rec1.letter == '#' ? '[' : rec1.letter;
        char type2 = rec2.letter == '#' ? '[' : rec2.letter;
        int result = type1 - type2;
        return result;
    }
}
