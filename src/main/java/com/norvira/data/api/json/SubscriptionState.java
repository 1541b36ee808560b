/*
 * Five subscription states as plain constants, with no extra data.
 */
package com.norvira.data.api.json;

public enum SubscriptionState {
    INACTIVE,
    ACTIVE,
    CANCELED,
    PENDING,
    SUSPENDED
}
