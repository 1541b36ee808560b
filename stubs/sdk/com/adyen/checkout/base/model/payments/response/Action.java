package com.adyen.checkout.base.model.payments.response;

import org.json.JSONObject;

/** Stand-in for Adyen Checkout 3.x's Action (not served here): the step a payment asks for, as the server sent it. */
public final class Action {
    public static final Serializer SERIALIZER = new Serializer();

    private final JSONObject json;

    private Action(JSONObject json) {
        this.json = json;
    }

    public String getType() {
        return json.optString("type");
    }

    public String getPaymentData() {
        return json.optString("paymentData");
    }

    public String getUrl() {
        return json.optString("url");
    }

    public String getToken() {
        return json.optString("token");
    }

    public static final class Serializer {
        public Action deserialize(JSONObject json) {
            return new Action(json);
        }
    }
}
