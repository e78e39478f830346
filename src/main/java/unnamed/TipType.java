/*
 * Only NONE is defined, and DialogMenuItem starts with it.
 */
package unnamed;

/**
 * The kinds of "new" marks a menu row can carry.
 */
public final class TipType {

    public static final int NONE = 0;
}
