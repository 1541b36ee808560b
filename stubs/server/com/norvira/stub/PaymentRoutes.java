package com.norvira.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.YearMonth;
import java.util.UUID;

/**
 * Payment cards of the signed-in customer's subscription ("cards") and the card payment provider's part:
 * a card is refused unless its number passes the Luhn check, it has not expired and its security code has
 * 3 or 4 digits; Mastercard numbers (starting with 5) first ask for 3-D Secure 2, whose result must give
 * back the action's token ("pending_payments").
 */
final class PaymentRoutes {
    private PaymentRoutes() {
    }

    /** The cards of the subscription in the path (group 1), which must be the caller's. */
    private static JsonArray cards(StubServer.Call call, long subscriptionId) {
        if (AccountRoutes.subscription(call).get("id").getAsLong() != subscriptionId) {
            throw new StubServer.HttpError(403, StubServer.error("Abonnement inconnu"));
        }
        return AccountRoutes.filter(call.state.getAsJsonArray("cards"), "subscription_id", subscriptionId);
    }

    private static JsonObject card(StubServer.Call call) {
        JsonObject card = AccountRoutes.find(cards(call, call.pathLong(1)), "id", call.pathLong(2));
        if (card == null) throw new StubServer.HttpError(404, StubServer.error("Carte inconnue"));
        return card;
    }

    private static String field(JsonObject method, String name) {
        return method.get(name).getAsString().replaceFirst("^test_", "");
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? digit : digit * 2 % 10 + digit * 2 / 10;
        }
        return number.matches("\\d{12,19}") && sum % 10 == 0;
    }

    private static JsonObject answer(String resultCode, String reference) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", resultCode);
        answer.addProperty("reference", reference);
        return answer;
    }

    /** Stores the card of a payment; it becomes current when asked or when the subscription has none. */
    private static JsonObject store(StubServer.Call call, JsonObject payment, boolean current) {
        JsonArray all = call.state.getAsJsonArray("cards");
        long id = 500;
        for (JsonElement c : all) id = Math.max(id, c.getAsJsonObject().get("id").getAsLong());
        boolean none = true;
        JsonArray cards = cards(call, payment.get("subscription_id").getAsLong());
        for (JsonElement c : cards) none &= !c.getAsJsonObject().get("current").getAsBoolean();
        current |= none;
        for (JsonElement c : cards) if (current) c.getAsJsonObject().addProperty("current", false);
        String number = payment.get("number").getAsString();
        String last = number.substring(number.length() - 4);
        JsonObject card = new JsonObject();
        card.addProperty("id", id + 1);
        card.add("subscription_id", payment.get("subscription_id"));
        card.addProperty("current", current);
        card.addProperty("enabled", true);
        card.addProperty("showable", true);
        card.addProperty("display_card_number", "**** **** **** " + last);
        card.addProperty("display_card_expiry_date", payment.get("month").getAsString() + "/" + payment.get("year").getAsString().substring(2));
        card.add("expiry_month", payment.get("month"));
        card.add("expiry_year", payment.get("year"));
        card.add("holder", payment.get("holder"));
        card.addProperty("last_digits", last);
        card.addProperty("recurring_detail_reference", "ref-" + (id + 1));
        card.addProperty("type", number.startsWith("4") ? "visa" : number.startsWith("5") ? "mc" : "cb");
        all.add(card);
        return answer("Authorised", payment.get("reference").getAsString());
    }

    static void register(StubServer server) {
        server.route("GET", "/subscriptions/(\\d+)/payment-cards", call -> cards(call, call.pathLong(1)));
        server.route("DELETE", "/subscriptions/(\\d+)/payment-cards/(\\d+)", call -> {
            JsonObject card = card(call);
            if (card.get("current").getAsBoolean()) {
                throw new StubServer.HttpError(409, StubServer.error("La carte principale ne peut pas être supprimée"));
            }
            call.state.getAsJsonArray("cards").remove(card);
            return null;
        });
        server.route("PUT", "/subscriptions/(\\d+)/payment-cards/(\\d+)/current", call -> {
            JsonObject card = card(call);
            for (JsonElement c : cards(call, call.pathLong(1))) c.getAsJsonObject().addProperty("current", c == card);
            return null;
        });
        server.route("GET", "/payment/config", call -> {
            AccountRoutes.customer(call);
            return call.state.get("payment_config");
        });
        server.route("POST", "/payment-cards", call -> {
            JsonObject body = call.json();
            JsonObject norvira = body.getAsJsonObject("norvira");
            JsonObject method = body.getAsJsonObject("payment").getAsJsonObject("paymentMethod");
            long subscriptionId = norvira.get("subscriptionId").getAsLong();
            cards(call, subscriptionId);
            JsonObject payment = new JsonObject();
            payment.addProperty("reference", UUID.randomUUID().toString());
            payment.addProperty("subscription_id", subscriptionId);
            payment.addProperty("number", field(method, "encryptedCardNumber"));
            payment.addProperty("month", field(method, "encryptedExpiryMonth"));
            payment.addProperty("year", field(method, "encryptedExpiryYear"));
            payment.add("holder", method.get("holderName"));
            String number = payment.get("number").getAsString();
            int month = Integer.parseInt(payment.get("month").getAsString());
            boolean expired = month < 1 || month > 12
                    || YearMonth.of(Integer.parseInt(payment.get("year").getAsString()), month).isBefore(YearMonth.now());
            if (!luhn(number) || expired || !field(method, "encryptedSecurityCode").matches("\\d{3,4}")) {
                JsonObject refused = answer("Refused", payment.get("reference").getAsString());
                refused.addProperty("refusalReason", expired ? "Expired Card" : "Refused");
                return refused;
            }
            if (!number.startsWith("5")) return store(call, payment, norvira.get("defaultBankCard").getAsBoolean());
            payment.addProperty("paymentData", UUID.randomUUID().toString());
            payment.addProperty("token", UUID.randomUUID().toString());
            call.state.getAsJsonArray("pending_payments").add(payment);
            JsonObject action = new JsonObject();
            action.addProperty("type", "threeDS2Fingerprint");
            action.add("paymentData", payment.get("paymentData"));
            action.add("token", payment.get("token"));
            JsonObject answer = answer("IdentifyShopper", payment.get("reference").getAsString());
            answer.add("action", action);
            return answer;
        });
        server.route("POST", "/payment-cards/details", call -> {
            JsonObject body = call.json();
            for (JsonElement e : call.state.getAsJsonArray("pending_payments")) {
                JsonObject payment = e.getAsJsonObject();
                if (!payment.get("reference").equals(body.get("reference")) || !payment.get("paymentData").equals(body.get("paymentData"))) continue;
                call.state.getAsJsonArray("pending_payments").remove(e);
                if (payment.get("token").equals(body.getAsJsonObject("details").get("threeds2.fingerprint"))) {
                    return store(call, payment, body.get("defaultBankCard").getAsBoolean());
                }
                return answer("Refused", payment.get("reference").getAsString());
            }
            throw new StubServer.HttpError(422, StubServer.error("Paiement inconnu"));
        });
    }
}
