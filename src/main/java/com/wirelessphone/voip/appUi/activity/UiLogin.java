package com.wirelessphone.voip.appUi.activity;

/**
 * The login screen. The sign-in server it would talk to can't be had here, so it is a plain
 * screen that stays open when the others close.
 */
public final class UiLogin extends BaseActivity {
}
