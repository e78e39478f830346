/*
 * Plain fields set by whoever builds the menu; enabled starts true and tipType starts as
 * TipType.NONE.
 */
package unnamed;

import android.view.View;

/**
 * One row of a dialog list menu.
 */
public final class DialogMenuItem {

    public int id;
    public String title;
    public String subtitle;
    public boolean showSubtitle;
    /** A colour state list resource, or 0 for the default. */
    public int titleColor;
    public int subtitleColor;
    public int iconRes;
    public boolean enabled = true;
    public int tipType = TipType.NONE;
    public boolean useCustomView;
    public View customView;
}
