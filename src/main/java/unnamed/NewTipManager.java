package unnamed;

import android.content.Context;

/**
 * The "new" marks, kept in the app's preferences "new_tips" under "tip_" and the tip type.
 */
public final class NewTipManager {

    /**
     * A tip type never stored reads as false; type 0 is read from key "tip_0".
     */
    public static boolean hasNewTip(int tipType) {
        return AppContext.instance.getSharedPreferences("new_tips", Context.MODE_PRIVATE)
                .getBoolean("tip_" + tipType, false);
    }
}
