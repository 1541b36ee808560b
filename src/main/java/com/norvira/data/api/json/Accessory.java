/*
 * Accessory kinds, each paired with a lowercase string returned by getRawValue, including
 * "unknown" for UNKNOWN.
 */
package com.norvira.data.api.json;

public enum Accessory {
    NONE("none"),
    COOKEO("cookeo"),
    COMPANION("companion"),
    THERMOMIX("thermomix"),
    UNKNOWN("unknown");

    private final String rawValue;

    private Accessory(String rawValue) {
        this.rawValue = rawValue;
    }

    public final String getRawValue() {
        return this.rawValue;
    }
}
