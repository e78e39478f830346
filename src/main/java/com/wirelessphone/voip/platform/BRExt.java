/*
 * Names the app's own broadcast actions and sends broadcasts to this package alone; UiContacts
 * listens for the two records actions.
 */
package com.wirelessphone.voip.platform;

import android.content.Context;
import android.content.Intent;

/**
 * The app's own broadcasts. "nofince" in an intent tells what it is about.
 */
public final class BRExt {

    public static final String ACTION_SERVICE = "com.weibocall.packet.action.SERVICE";
    public static final String ACTION_START = "com.weibocall.packet.action.START";
    public static final String ACTION_RECORDS_LOADED = "com.weibocall.packet.action.RECORDS_LOADED";
    public static final String ACTION_RECORDS_CHANGED = "com.weibocall.packet.action.RECORDS_CHANGED";

    /**
     * Sends the intent to the app's own package only.
     */
    public static void send(Context context, Intent intent) {
        // With a package set, the broadcast is explicit, and no other app receives it.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
