/*
 * Plain fields filled by SessionHelper.readSession from the stored login.
 */
package unnamed;

/**
 * A stored login.
 */
public final class SessionInfo {

    public long userId;
    public String userName;
    public String userPhone;
    public String sessionKey;
    public boolean callEnabled;
    public boolean restricted;
}
