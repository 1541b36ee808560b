package com.adyen.checkout.base;

import org.json.JSONObject;

/** Stand-in for Adyen Checkout 3.x's ActionComponentData (not served here): an action's result. */
public final class ActionComponentData {
    private final String paymentData;
    private final JSONObject details;

    public ActionComponentData(String paymentData, JSONObject details) {
        this.paymentData = paymentData;
        this.details = details;
    }

    public String getPaymentData() {
        return paymentData;
    }

    public JSONObject getDetails() {
        return details;
    }
}
