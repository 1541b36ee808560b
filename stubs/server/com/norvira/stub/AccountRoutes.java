/*
 * Serves the account routes over the shared JSON state that each call carries. Sign-in and sign-up
 * map a random access token to a customer id in "tokens"; the refresh token is random and not
 * recorded. customer() resolves that token and answers 401 when it is absent or unknown, and
 * subscription(), find() and filter() look objects up by a numeric key for the other route
 * classes. Sign-up takes its ids from the current array sizes: customer count plus one, and 1000
 * plus subscription count plus one. Listed orders are expanded through DeliveriesRoutes, and the
 * app status answers 503 while "maintenance" is true.
 */
package com.norvira.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/** Session, customer, subscription with its orders, reactivation, banners and app status. */
public final class AccountRoutes {
    private AccountRoutes() {
    }

    /** The signed-in customer of a call; 401 without a known token. */
    public static JsonObject customer(StubServer.Call call) {
        JsonElement id = call.token == null ? null : call.state.getAsJsonObject("tokens").get(call.token);
        if (id == null) throw new StubServer.HttpError(401, StubServer.error("Session expirée"));
        return find(call.state.getAsJsonArray("customers"), "id", id.getAsLong());
    }

    /** The signed-in customer's subscription. */
    public static JsonObject subscription(StubServer.Call call) {
        return find(call.state.getAsJsonArray("subscriptions"), "id", customer(call).get("subscription_id").getAsLong());
    }

    /** The first object of the array whose key holds the value, or null. */
    public static JsonObject find(JsonArray array, String key, long value) {
        for (JsonElement e : array) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsLong() == value) return e.getAsJsonObject();
        }
        return null;
    }

    /** The objects of the array whose key holds the value. */
    public static JsonArray filter(JsonArray array, String key, long value) {
        JsonArray found = new JsonArray();
        for (JsonElement e : array) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsLong() == value) found.add(e);
        }
        return found;
    }

    private static JsonObject token(StubServer.Call call, JsonObject customer) {
        String token = UUID.randomUUID().toString();
        call.state.getAsJsonObject("tokens").addProperty(token, customer.get("id").getAsLong());
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", token);
        answer.addProperty("refresh_token", UUID.randomUUID().toString());
        return answer;
    }

    private static StubServer.HttpError tokenError(int code, String message, String type) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.addProperty("error_type", type);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        return new StubServer.HttpError(code, answer);
    }

    static void register(StubServer server) {
        server.route("POST", "/oauth/token", call -> {
            JsonObject body = call.json();
            for (JsonElement e : call.state.getAsJsonArray("customers")) {
                JsonObject c = e.getAsJsonObject();
                if (!c.get("email").getAsString().equalsIgnoreCase(body.get("email").getAsString())) continue;
                if (!c.get("password").getAsString().equals(body.get("password").getAsString())) break;
                return token(call, c);
            }
            throw tokenError(401, "Adresse e-mail ou mot de passe incorrect", "invalid_grant");
        });
        server.route("POST", "/customers", call -> {
            String email = call.json().get("email").getAsString();
            JsonArray customers = call.state.getAsJsonArray("customers");
            for (JsonElement e : customers) {
                if (e.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) {
                    throw tokenError(409, "Un compte existe déjà avec cette adresse e-mail", "email_taken");
                }
            }
            JsonArray subscriptions = call.state.getAsJsonArray("subscriptions");
            JsonObject customer = new JsonObject();
            customer.addProperty("id", customers.size() + 1);
            customer.addProperty("state", "active");
            customer.addProperty("email", email);
            customer.addProperty("password", "");
            customer.addProperty("subscription_id", 1000 + subscriptions.size() + 1);
            customers.add(customer);
            JsonObject subscription = new JsonObject();
            subscription.add("id", customer.get("subscription_id"));
            subscription.add("customer_id", customer.get("id"));
            subscription.addProperty("state", "PENDING");
            subscription.add("credit_notes", new JsonArray());
            subscription.add("subscription_details", new JsonArray());
            subscriptions.add(subscription);
            return token(call, customer);
        });
        server.route("GET", "/customer", call -> {
            JsonObject customer = customer(call).deepCopy();
            customer.remove("password");
            JsonObject answer = new JsonObject();
            answer.add("customer", customer);
            answer.addProperty("reactivation_url", call.base + "account/reactivation");
            answer.add("address_id", customer.get("address_id"));
            return answer;
        });
        server.route("GET", "/subscription", call -> {
            JsonObject subscription = subscription(call);
            long id = subscription.get("id").getAsLong();
            JsonObject answer = new JsonObject();
            answer.add("subscription", subscription);
            answer.add("orders", filter(call.state.getAsJsonArray("orders"), "subscription_id", id));
            JsonObject current = null;
            for (JsonElement card : filter(call.state.getAsJsonArray("cards"), "subscription_id", id)) {
                if (card.getAsJsonObject().get("current").getAsBoolean()) current = card.getAsJsonObject();
            }
            answer.add("payment_method", current);
            return answer;
        });
        server.route("POST", "/subscription/reactivate", call -> {
            JsonObject subscription = subscription(call);
            if (!"SUSPENDED".equals(subscription.get("state").getAsString())) {
                throw new StubServer.HttpError(409, StubServer.error("L'abonnement n'est pas suspendu"));
            }
            subscription.addProperty("state", "ACTIVE");
            return null;
        });
        server.route("GET", "/orders", call -> {
            JsonArray orders = new JsonArray();
            for (JsonElement e : filter(call.state.getAsJsonArray("orders"), "subscription_id", subscription(call).get("id").getAsLong())) {
                orders.add(DeliveriesRoutes.expand(call, e.getAsJsonObject()));
            }
            return orders;
        });
        server.route("GET", "/banners", call -> {
            customer(call);
            return call.state.get("banners");
        });
        server.route("GET", "/app/status", call -> {
            if (call.state.get("maintenance").getAsBoolean()) throw new StubServer.HttpError(503, StubServer.error("Maintenance"));
            return call.state.get("app_status");
        });
    }
}
