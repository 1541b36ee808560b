package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Stand-in for Facebook app events (an ad service, not served here): logged events go to the log. */
public final class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String event, Bundle parameters) {
        Log.i("AppEvents", event + " " + parameters);
    }
}
