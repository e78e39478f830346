package unnamed;

import com.wirelessphone.voip.platform.VoipService;

/**
 * Tells whether VoipService is running, through its static running flag.
 */
public final class CallStatus {

    /**
     * True once the call service runs.
     */
    public static boolean isReady() {
        return VoipService.running;
    }
}
