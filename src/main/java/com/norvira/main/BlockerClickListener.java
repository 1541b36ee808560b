/*
 * Handles taps on the blocker button. Action 0 starts MainActivity through its clear-top intent
 * and then calls dismiss on the BlockerActionHandler taken from the activity's lazy field. Action
 * 1 opens this app's store page, trying the market scheme before the web address.
 */
package com.norvira.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.core.data.flow.BlockerActionHandler;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * One listener class for both blocker buttons; action selects the behaviour on the
 * BlockerActivity.
 */
public final class BlockerClickListener implements View.OnClickListener {
    public final int action;
    public final BlockerActivity activity;

    public BlockerClickListener(int action, BlockerActivity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch(this.action) {
            case 0: {
                // The activity is started before dismiss is called, so the handler is resolved
                // from Koin only after the start request.
                this.activity.startActivity(MainActivity.createClearTopIntent(this.activity));
                ((BlockerActionHandler) this.activity.actionHandler.getValue()).dismiss();
                break;
            }
            case 1: {
                try {
                    // The market scheme is tried first; startActivity throws when no app handles
                    // it, which moves control to the catch.
                    this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.activity.getPackageName())));
                }
                catch(Exception exception) {
                    // No store app to open the market link, fall back to the web page
                    this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + this.activity.getPackageName())));
                    // Recorded only after the web fallback has been started.
                    FirebaseCrashlytics.getInstance().recordException(exception);
                }
                break;
            }
            default: {
                // Any action other than 0 or 1 throws a NullPointerException.
                throw null;
            }
        }
    }
}
