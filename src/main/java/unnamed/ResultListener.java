package unnamed;

/**
 * A filter passes 1 or 0 as action; a menu tap passes the row position.
 */
public interface ResultListener {

    void onResult(int action, Object result);
}
