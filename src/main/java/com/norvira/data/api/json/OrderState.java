package com.norvira.data.api.json;

import p0.r.e_2;

public enum OrderState {
    WAIT_ACTIVE_SUBSCRIPTION,
    PLANNED,
    SUSPENDED,
    WAIT_PAYMENT,
    PAYED,
    UNPAID,
    CANCELED,
    REFUNDED;

    /**
     * True only for PLANNED, WAIT_PAYMENT and PAYED; suspended, unpaid, cancelled and refunded
     * orders do not count.
     */
    public final boolean isScheduled() {
        return e_2.l(new OrderState[]{PLANNED, WAIT_PAYMENT, PAYED}).contains(this);
    }
}
