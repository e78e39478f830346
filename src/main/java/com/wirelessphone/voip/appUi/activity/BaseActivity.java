/*
 * Puts every screen into ActivityCloser.activities, keyed by its hashCode(), from onCreate until
 * onDestroy, so ActivityCloser can reach each open screen; a subclass must call through to both
 * methods to stay listed.
 */
package com.wirelessphone.voip.appUi.activity;

import android.app.Activity;
import android.os.Bundle;

import unnamed.ActivityCloser;

/**
 * Every screen of the app: it stays in ActivityCloser.activities while it lives.
 */
public class BaseActivity extends Activity {

    /** A persistent screen is left open when all screens are closed, unless that is forced. */
    public boolean persistent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCloser.activities.put(hashCode(), this);
    }

    @Override
    protected void onDestroy() {
        ActivityCloser.unregister(this);
        super.onDestroy();
    }
}
