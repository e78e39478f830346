/*
 * Only a "nofince" value of 5021 acts. onReceive runs on the main thread, so the store load is
 * started on a new thread and onReceive returns at once.
 */
package com.wirelessphone.voip.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.CallRecordStore;

/**
 * Carries out the requests sent as BRExt.ACTION_SERVICE. A sync request ("nofince" 5021) loads
 * the contacts store off the main thread.
 */
public final class GloadReceiver extends BroadcastReceiver {

    /** 3 once the call service has been started. */
    public static int state = 0;

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0, so such intents do nothing.
        if (intent.getIntExtra("nofince", 0) == 5021) {
            new Thread(() -> CallRecordStore.getInstance().loadCallRecords()).start();
        }
    }
}
