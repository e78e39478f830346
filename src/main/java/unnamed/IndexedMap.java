/*
 * items must hold exactly the map's keys. Both fields are public, so outside code may reorder
 * items, as UiContacts does when sorting, but must not add or drop a key on one side only.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A map that keeps its keys in order, so entries can also be read by index. The values live in
 * map, and items holds the keys in their order.
 */
public final class IndexedMap {

    public HashMap map;
    public ArrayList items;

    public IndexedMap() {
        this(16);
    }

    public IndexedMap(int capacity) {
        this.map = new HashMap(capacity);
        this.items = new ArrayList(capacity);
    }

    /**
     * A new key is appended. A known key keeps its position and only its value changes.
     */
    public final Object put(Object key, Object value) {
        if (!this.map.containsKey(key)) {
            this.items.add(key);
        }
        // Returns the previous value, or null for a new key.
        return this.map.put(key, value);
    }

    public final Object get(Object key) {
        return this.map.get(key);
    }

    public final Object getAt(int index) {
        return this.map.get(this.items.get(index));
    }

    /**
     * Gives the removed value, or null when the key was not there.
     */
    public final Object remove(Object key) {
        if (!this.map.containsKey(key)) {
            return null;
        }
        // items.remove scans the list, so removal takes time in proportion to the size.
        this.items.remove(key);
        return this.map.remove(key);
    }

    public final boolean containsKey(Object key) {
        return this.map.containsKey(key);
    }

    /**
     * Places the key at index. A key that is already there moves to index.
     */
    public final void insert(int index, Object key, Object value) {
        // Example: with items [a, b, c], insert(0, c, v) first gives [a, b], then [c, a, b]; index
        // counts positions after the removal.
        remove(key);
        this.items.add(index, key);
        this.map.put(key, value);
    }

    /**
     * The key keeps its position; a key that is not there is appended.
     */
    public final void replace(Object key, Object value) {
        put(key, value);
    }

    public final void clear() {
        this.map.clear();
        this.items.clear();
    }
}
