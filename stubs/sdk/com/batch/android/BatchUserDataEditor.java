package com.batch.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Batch SDK's user attribute editor: saved attributes go to the log. */
public final class BatchUserDataEditor {
    private final Map<String, String> attributes = new HashMap<>();

    public BatchUserDataEditor setAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    public void save() {
        Log.i("Batch", "attributes " + attributes);
    }
}
