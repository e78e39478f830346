/*
 * Every method needs AppContext.instance, so none works before the application's onCreate.
 * getBitmap gives null when the resource can't be decoded.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Reads the app's resources through AppContext.
 */
public final class ResourceUtils {

    public static String getString(int id) {
        return AppContext.instance.getString(id);
    }

    public static String getString(int id, Object... args) {
        return AppContext.instance.getString(id, args);
    }

    public static int getColor(int id) {
        // Context.getColor applies the app's current theme.
        return AppContext.instance.getColor(id);
    }

    public static ColorStateList getColorStateList(int id) {
        return AppContext.instance.getColorStateList(id);
    }

    public static Bitmap getBitmap(int id) {
        return BitmapFactory.decodeResource(AppContext.instance.getResources(), id);
    }
}
