/*
 * Order detail categories, each holding a raw string from getRawValue. The first three share a
 * common prefix followed by the category name, and UNKNOWN uses "unknown".
 */
package com.norvira.data.api.json;

public enum BoxSubscriptionOrderCategory {
    PRIMARY("subscriptionorderdetailprimary"),
    SECONDARY("subscriptionorderdetailsecondary"),
    ARTICLE("subscriptionorderdetailarticle"),
    UNKNOWN("unknown");

    private final String rawValue;

    private BoxSubscriptionOrderCategory(String rawValue) {
        this.rawValue = rawValue;
    }

    public final String getRawValue() {
        return this.rawValue;
    }
}
