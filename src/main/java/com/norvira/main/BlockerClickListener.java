package com.norvira.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.core.data.flow.BlockerActionHandler;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * One listener class for both blocker buttons; action selects the behaviour and target must be the
 * BlockerActivity.
 */
public final class BlockerClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public BlockerClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch(this.action) {
            case 0: {
                Activity activity = (BlockerActivity) this.target;
                // The main screen is started before dismiss() so the next screen is already queued
                // when the blocker state is cleared.
                activity.startActivity(MainActivity.createClearTopIntent(activity));
                ((BlockerActionHandler) ((BlockerActivity) this.target).actionHandler.getValue()).dismiss();
                break;
            }
            case 1: {
                try {
                    ((BlockerActivity) this.target).startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + ((BlockerActivity) this.target).getPackageName())));
                }
                catch(Exception exception) {
                    // No store app to open the market link, fall back to the web page
                    ((BlockerActivity) this.target).startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + ((BlockerActivity) this.target).getPackageName())));
                    FirebaseCrashlytics.getInstance().recordException(exception);
                }
                break;
            }
            default: {
                // Only actions 0 and 1 are created by BlockerActivity; any other value fails on
                // click.
                throw null;
            }
        }
    }
}
