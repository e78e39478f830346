package unnamed;

/**
 * Static flags shared by the call start-up code.
 */
public final class CallState {

    public static boolean sessionCleared = false;
    /** True until CallStartThread has started the call service. */
    public static boolean starting = true;
}
