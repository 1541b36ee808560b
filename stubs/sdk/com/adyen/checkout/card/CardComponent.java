package com.adyen.checkout.card;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Adyen Checkout 3.x's CardComponent (not served here): hands the app the card typed in its
 * CardView as payment data ({"paymentMethod": {...}}, values unencrypted in Adyen's "test_" form), or null
 * while a field is missing. Whether the card is accepted is the server's answer.
 */
public final class CardComponent {
    private final MutableLiveData<JSONObject> data = new MutableLiveData<>();

    public CardComponent(String publicKey) {
        if (!publicKey.matches("\\d+\\|[0-9A-F]+")) throw new IllegalArgumentException("Invalid public key");
    }

    public void observe(LifecycleOwner owner, Observer<JSONObject> observer) {
        data.observe(owner, observer);
    }

    void onInput(String number, String expiry, String securityCode, String holder) {
        number = number.replace(" ", "");
        if (!number.matches("\\d{12,19}") || !expiry.matches("\\d\\d/\\d\\d") || !securityCode.matches("\\d{3,4}")) {
            data.setValue(null);
            return;
        }
        try {
            data.setValue(new JSONObject().put("paymentMethod", new JSONObject().put("type", "scheme")
                    .put("encryptedCardNumber", "test_" + number)
                    .put("encryptedExpiryMonth", "test_" + expiry.substring(0, 2))
                    .put("encryptedExpiryYear", "test_20" + expiry.substring(3))
                    .put("encryptedSecurityCode", "test_" + securityCode)
                    .put("holderName", holder)));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
