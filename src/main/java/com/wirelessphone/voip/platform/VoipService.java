/*
 * Started through start() and never bound; running is true from onCreate to onDestroy, and
 * CallStatus.isReady() reads it.
 */
package com.wirelessphone.voip.platform;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.AppContext;

/**
 * The call service. The VoIP server it would register with can't be had here, so it only marks
 * itself running while it is.
 */
public final class VoipService extends Service {

    public static boolean running = false;

    public static void start() {
        // Needs AppContext.instance, so it works only after the application's onCreate; while the
        // service runs, further calls don't create it again.
        AppContext.instance.startService(new Intent(AppContext.instance, VoipService.class));
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        running = true;
    }

    @Override
    public final void onDestroy() {
        running = false;
        super.onDestroy();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
