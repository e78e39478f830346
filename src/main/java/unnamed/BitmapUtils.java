/*
 * Bitmap helpers: a validity check, and rounding a bitmap's corners into a new bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

public final class BitmapUtils {

    /**
     * Null or recycled.
     */
    public static boolean isInvalid(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }

    /**
     * A copy with rounded corners; with recycle, the source is recycled.
     */
    public static Bitmap roundCorners(Bitmap source, float radius, boolean recycle) {
        // ARGB_8888 keeps the alpha channel that makes the cut corners transparent.
        Bitmap rounded = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rounded);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        // SRC_IN keeps source pixels only where the rounded rectangle was drawn, so the area
        // outside the corners stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        if (recycle) {
            // After this, the caller may use only the returned bitmap.
            source.recycle();
        }
        return rounded;
    }
}
