/*
 * Order states, where isScheduled is true only for PLANNED, WAIT_PAYMENT and PAYED. It rebuilds
 * that list on each call.
 */
package com.norvira.data.api.json;

import kotlin.collections.CollectionsKt;

public enum OrderState {
    WAIT_ACTIVE_SUBSCRIPTION,
    PLANNED,
    SUSPENDED,
    WAIT_PAYMENT,
    PAYED,
    UNPAID,
    CANCELED,
    REFUNDED;

    public final boolean isScheduled() {
        return CollectionsKt.listOf(new OrderState[]{PLANNED, WAIT_PAYMENT, PAYED}).contains(this);
    }
}
