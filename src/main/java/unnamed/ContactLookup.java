package unnamed;

import java.util.Locale;

/**
 * Example: index("Bob Stone", "138") gives "bob stone\n138"; a null name leaves the first line
 * empty.
 */
public final class ContactLookup {

    /**
     * The text a contact is searched by: its name in lower case on the first line, then the given
     * text.
     */
    public static String index(String name, String text) {
        return (name == null ? "" : name.toLowerCase(Locale.ROOT)) + "\n" + text;
    }
}
