/*
 * Caches rounded contact avatars in memory by contact id and hands out copies. getAvatar returns a
 * copy of a cached bitmap that has not been recycled. Otherwise it loads the default header for id
 * 0 or the provider's photo, rounds its corners, caches the rounded bitmap and returns a copy. A
 * failed load is cached as the marker 1, so later calls return null without loading again.
 */
package unnamed;

import android.graphics.Bitmap;

import com.weibocall.packet.R;

import java.util.HashMap;

public final class AvatarCache {

    private static AvatarCache instance = null;
    /**
     * Values are either a rounded Bitmap or the Integer 1.
     */
    public HashMap bitmapCache = null;

    private AvatarCache() {
        this.bitmapCache = new HashMap(4, 0.85F);
    }

    public static AvatarCache getInstance() {
        if (instance == null) {
            instance = new AvatarCache();
        }
        return instance;
    }

    public final Bitmap getAvatar(long contactId) {
        Bitmap result = null;
        if (this.bitmapCache.containsKey(contactId)) {
            Object cached = this.bitmapCache.get(contactId);
            if (cached != null) {
                // 1 marks a contact without a usable photo
                if (cached.equals(1)) {
                    return null;
                } else if (Bitmap.class.equals(cached.getClass())) {
                    Bitmap cachedBitmap = (Bitmap) cached;
                    if (!cachedBitmap.isRecycled()) {
                        try {
                            // Callers get an immutable ARGB_8888 copy and never the cached bitmap
                            // itself; a failed copy yields null.
                            result = cachedBitmap.copy(Bitmap.Config.ARGB_8888, false);
                        } catch (Exception e) {
                            result = null;
                        }
                        return result;
                    }
                }
            }
        }
        // Reached when nothing usable is cached, such as on a miss or when the cached bitmap was
        // recycled; the new result overwrites the entry.
        Bitmap loaded = null;
        if (contactId == 0L) {
            loaded = ResourceUtils.getBitmap(R.drawable.user_header_default);
        } else {
            AccountProvider provider = ProviderHolder.getProvider();
            loaded = provider.loadPhoto(contactId);
        }
        if (!BitmapUtils.isInvalid(loaded)) {
            Bitmap rounded = BitmapUtils.roundCorners(loaded, 8.0F, true);
            if (!BitmapUtils.isInvalid(rounded)) {
                this.bitmapCache.put(contactId, rounded);
                result = rounded.copy(Bitmap.Config.ARGB_8888, false);
                return result;
            }
        }
        this.bitmapCache.put(contactId, 1);
        return null;
    }
}
