package com.batch.android;

import android.util.Log;

/** Stand-in for the Batch push-messaging SDK (not served here): user attributes and events go to the log. */
public final class Batch {
    private Batch() {
    }

    public static final class User {
        private User() {
        }

        public static BatchUserDataEditor editor() {
            return new BatchUserDataEditor();
        }

        public static void trackEvent(String event, String label) {
            Log.i("Batch", "event " + event + " " + label);
        }
    }
}
