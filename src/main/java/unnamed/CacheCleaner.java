/*
 * Clears the bitmaps held in AvatarCache's bitmapCache.
 */
package unnamed;

/**
 * Drops what is cached for the logged-in user.
 */
public final class CacheCleaner {

    public static void clear() {
        AvatarCache.getInstance().bitmapCache.clear();
    }
}
