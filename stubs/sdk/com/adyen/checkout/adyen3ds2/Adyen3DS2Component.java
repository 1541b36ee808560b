package com.adyen.checkout.adyen3ds2;

import android.app.Activity;

import com.adyen.checkout.base.component.ActionComponentProviderImpl;
import com.adyen.checkout.base.component.BaseActionComponent;
import com.adyen.checkout.base.model.payments.response.Action;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Adyen Checkout 3.x's Adyen3DS2Component (not served here): no device fingerprint or challenge
 * screen; it hands back the action's token as the fingerprint or challenge result.
 */
public final class Adyen3DS2Component extends BaseActionComponent {
    public static final ActionComponentProviderImpl<Adyen3DS2Component> PROVIDER = new ActionComponentProviderImpl<>(Adyen3DS2Component.class);

    @Override
    protected void handleActionInternal(Activity activity, Action action) {
        String key = "threeDS2Fingerprint".equals(action.getType()) ? "threeds2.fingerprint" : "threeds2.challengeResult";
        try {
            notifyDetails(new JSONObject().put(key, action.getToken()));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
