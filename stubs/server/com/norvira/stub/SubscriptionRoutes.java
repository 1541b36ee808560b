package com.norvira.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * Subscription centre: the subscription with its boxes, its secondaries (state "subscription_secondaries"),
 * vouchers ("subscription_vouchers", applied from "voucher_codes"), credit and total; the box catalogue
 * ("box_details"): main box options and prices, change of the main box from a start date; cancellation.
 */
public final class SubscriptionRoutes {
    private SubscriptionRoutes() {
    }

    /** The signed-in customer's subscription named in the path; 404 for another one. */
    static JsonObject owned(StubServer.Call call) {
        JsonObject subscription = AccountRoutes.subscription(call);
        if (subscription.get("id").getAsLong() != call.pathLong(1)) throw new StubServer.HttpError(404, StubServer.error("Abonnement inconnu"));
        return subscription;
    }

    /** The catalogue's box details of one type (PRIMARY, SECONDARY). */
    static JsonArray boxDetails(StubServer.Call call, String type) {
        JsonArray found = new JsonArray();
        for (JsonElement e : call.state.getAsJsonArray("box_details")) {
            if (type.equals(e.getAsJsonObject().getAsJsonObject("box").get("type").getAsString())) found.add(e);
        }
        return found;
    }

    static JsonObject boxDetail(StubServer.Call call, String type, long id) {
        JsonObject detail = AccountRoutes.find(boxDetails(call, type), "id", id);
        if (detail == null) throw new StubServer.HttpError(400, StubServer.error("Box inconnue"));
        return detail;
    }

    static JsonArray secondaries(StubServer.Call call, long subscriptionId) {
        JsonArray details = new JsonArray();
        for (JsonElement e : AccountRoutes.filter(call.state.getAsJsonArray("subscription_secondaries"), "subscription_id", subscriptionId)) {
            details.add(boxDetail(call, "SECONDARY", e.getAsJsonObject().get("box_detail_id").getAsLong()));
        }
        return details;
    }

    static String euros(double amount) {
        return String.format(Locale.FRANCE, "%.2f €", amount);
    }

    static void register(StubServer server) {
        server.route("GET", "/subscription/(\\d+)", SubscriptionRoutes::owned);
        server.route("GET", "/subscription/(\\d+)/secondaries", call -> secondaries(call, owned(call).get("id").getAsLong()));
        server.route("PUT", "/subscription/(\\d+)/secondaries", call -> {
            long id = owned(call).get("id").getAsLong();
            JsonArray kept = new JsonArray();
            for (JsonElement e : call.json().getAsJsonArray("box_detail_ids")) {
                JsonObject row = new JsonObject();
                row.addProperty("subscription_id", id);
                row.addProperty("box_detail_id", boxDetail(call, "SECONDARY", e.getAsLong()).get("id").getAsLong());
                kept.add(row);
            }
            for (JsonElement e : call.state.getAsJsonArray("subscription_secondaries")) {
                if (e.getAsJsonObject().get("subscription_id").getAsLong() != id) kept.add(e);
            }
            call.state.add("subscription_secondaries", kept);
            return secondaries(call, id);
        });
        server.route("GET", "/subscription/(\\d+)/total", call -> {
            JsonObject subscription = owned(call);
            JsonArray vouchers = AccountRoutes.filter(call.state.getAsJsonArray("subscription_vouchers"), "subscription_id", subscription.get("id").getAsLong());
            double credit = 0;
            for (JsonElement e : subscription.getAsJsonArray("credit_notes")) {
                credit += e.getAsJsonObject().get("amount").getAsDouble() - e.getAsJsonObject().get("used_amount").getAsDouble();
            }
            double discount = credit;
            double referrer = 0;
            for (JsonElement e : vouchers) {
                JsonObject v = e.getAsJsonObject();
                if (!v.get("percentage").getAsBoolean()) discount += v.get("amount").getAsDouble();
                if ("REFERRER".equals(v.get("type").getAsString())) referrer += v.get("amount").getAsDouble();
            }
            JsonObject total = new JsonObject();
            total.add("vouchers", vouchers);
            total.addProperty("voucherReferrerAmount", referrer);
            total.addProperty("creditNoteAmount", credit);
            total.addProperty("totalDiscount", discount);
            return total;
        });
        server.route("POST", "/subscription/(\\d+)/vouchers", call -> {
            long id = owned(call).get("id").getAsLong();
            String code = call.json().get("code").getAsString().trim();
            JsonArray applied = call.state.getAsJsonArray("subscription_vouchers");
            long next = 1;
            for (JsonElement e : applied) {
                JsonObject v = e.getAsJsonObject();
                next = Math.max(next, v.get("id").getAsLong() + 1);
                if (v.get("subscription_id").getAsLong() == id && v.get("code").getAsString().equalsIgnoreCase(code)) {
                    throw new StubServer.HttpError(409, StubServer.error("Ce code est déjà utilisé"));
                }
            }
            for (JsonElement e : call.state.getAsJsonArray("voucher_codes")) {
                JsonObject voucher = e.getAsJsonObject().deepCopy();
                if (!voucher.get("code").getAsString().equalsIgnoreCase(code)) continue;
                double amount = voucher.get("amount").getAsDouble();
                voucher.addProperty("id", next);
                voucher.addProperty("subscription_id", id);
                voucher.addProperty("amount_formatted", voucher.get("percentage").getAsBoolean() ? (int) amount + " %" : euros(amount));
                voucher.addProperty("showable", true);
                applied.add(voucher);
                return voucher;
            }
            throw new StubServer.HttpError(404, StubServer.error("Ce code promo n'existe pas"));
        });
        server.route("POST", "/subscription/(\\d+)/cancel", call -> {
            JsonObject subscription = owned(call);
            if ("CANCELED".equals(subscription.get("state").getAsString())) {
                throw new StubServer.HttpError(409, StubServer.error("L'abonnement est déjà arrêté"));
            }
            subscription.addProperty("state", "CANCELED");
            return null;
        });
        server.route("GET", "/boxes/primary/options", call -> {
            JsonArray options = new JsonArray();
            for (JsonElement e : boxDetails(call, "PRIMARY")) {
                JsonObject detail = e.getAsJsonObject();
                JsonObject option = new JsonObject();
                option.add("id", detail.get("id"));
                option.add("nb_person", detail.get("nb_person"));
                option.add("nb_recipes", detail.getAsJsonObject("nb_meals").get("nb_meal"));
                option.addProperty("meal_type", detail.getAsJsonObject("box").get("name").getAsString().toLowerCase(Locale.FRANCE));
                options.add(option);
            }
            return options;
        });
        server.route("GET", "/boxes/primary/prices", call -> {
            JsonArray prices = new JsonArray();
            for (JsonElement e : boxDetails(call, "PRIMARY")) {
                JsonObject detail = e.getAsJsonObject();
                double total = detail.get("price_ttc").getAsDouble();
                int portions = detail.get("nb_person").getAsInt() * detail.getAsJsonObject("nb_meals").get("nb_meal").getAsInt();
                JsonObject price = new JsonObject();
                price.add("box_detail_id", detail.get("id"));
                price.addProperty("price", Math.round(total / portions * 100) / 100.0);
                price.addProperty("total", total);
                prices.add(price);
            }
            return prices;
        });
        server.route("GET", "/boxes/secondary", call -> boxDetails(call, "SECONDARY"));
        // The new main box from the chosen date: one of the coming deliveries that can still be changed.
        server.route("PUT", "/subscription/(\\d+)/primary", call -> {
            JsonObject subscription = owned(call);
            JsonObject body = call.json();
            JsonObject detail = boxDetail(call, "PRIMARY", body.get("box_detail_id").getAsLong());
            String from = body.has("start_date") && !body.get("start_date").isJsonNull() ? body.get("start_date").getAsString() : "";
            JsonArray changed = new JsonArray();
            boolean known = false;
            for (JsonElement e : AccountRoutes.filter(call.state.getAsJsonArray("orders"), "subscription_id", subscription.get("id").getAsLong())) {
                JsonObject order = e.getAsJsonObject();
                String date = order.get("delivery_date").getAsString();
                if (!"PLANNED".equals(order.get("state").getAsString()) || order.get("is_locked").getAsBoolean() || date.compareTo(from) < 0) continue;
                changed.add(order);
                known |= !from.isEmpty() && date.startsWith(from);
            }
            if (!known) throw new StubServer.HttpError(400, StubServer.error("Date de début invalide"));
            JsonArray details = new JsonArray();
            JsonObject primary = new JsonObject();
            primary.add("box_detail", detail.deepCopy());
            details.add(primary);
            for (JsonElement e : subscription.getAsJsonArray("subscription_details")) {
                if (!"PRIMARY".equals(e.getAsJsonObject().getAsJsonObject("box_detail").getAsJsonObject("box").get("type").getAsString())) details.add(e);
            }
            subscription.add("subscription_details", details);
            double total = detail.get("price_ttc").getAsDouble();
            for (JsonElement e : secondaries(call, subscription.get("id").getAsLong())) total += e.getAsJsonObject().get("price_ttc").getAsDouble();
            for (JsonElement e : changed) e.getAsJsonObject().addProperty("total_ttc", Math.round(total * 100) / 100.0);
            return null;
        });
    }
}
