/*
 * children holds a group's entries; it is null until set, and getChildCount() reports that as 0.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A public contact group or one of its contacts.
 */
public final class PublicContactEntry {

    public long id;
    public String name;
    public String phone;
    public ArrayList children = null;

    public final int getChildCount() {
        return this.children == null ? 0 : this.children.size();
    }
}
