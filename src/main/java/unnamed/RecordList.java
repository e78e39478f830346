package unnamed;

import java.util.ArrayList;

/**
 * The store's list of records.
 */
public final class RecordList extends ArrayList {
}
