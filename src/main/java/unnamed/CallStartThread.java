/*
 * Runs startup in the background after a session is loaded. It logs the user name and waits, then
 * reports a missing network to the service. Next it starts VoipService, polls until the service is
 * ready, broadcasts a start request and sets GloadReceiver.state to 3 after two more seconds.
 */
package unnamed;

import android.content.Intent;
import android.os.SystemClock;

import com.wirelessphone.voip.platform.BRExt;
import com.wirelessphone.voip.platform.GloadReceiver;
import com.wirelessphone.voip.platform.VoipService;

final class CallStartThread extends Thread {

    CallStartThread() {
    }

    @Override
    public final void run() {
        int retries = 4;
        PhoneLogger.log(CallSession.userName);
        SystemClock.sleep(500L);
        if (!NetworkChecker.isConnected()) {
            Intent noNetworkIntent = new Intent(BRExt.ACTION_SERVICE);
            noNetworkIntent.putExtra("nofince", 5010);
            BRExt.send(AppContext.instance, noNetworkIntent);
            SystemClock.sleep(500L);
        }
        VoipService.start();
        // wait up to four rounds for the call service to become ready
        while (retries > 0 && !CallStatus.isReady()) {
            SystemClock.sleep(500L);
            retries--;
        }
        // The start broadcast is sent whether or not the service became ready; four polls of 500
        // ms add at most 2000 ms of waiting.
        CallState.starting = false;
        Intent loadIntent = new Intent(BRExt.ACTION_START);
        loadIntent.putExtra("nofince", 5009);
        loadIntent.putExtra("start", true);
        loadIntent.putExtra("main", true);
        BRExt.send(AppContext.instance, loadIntent);
        SystemClock.sleep(2000L);
        GloadReceiver.state = 3;
    }
}
