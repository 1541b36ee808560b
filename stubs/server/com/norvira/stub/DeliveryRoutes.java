/*
 * Serves delivery settings over the shared state. Addresses belong to one customer and give 404 to
 * anyone else. A new address takes the highest id plus one; each of its six text fields must be
 * non-blank (422 otherwise), and it can become the customer's default. days() keeps each delivery
 * day whose postal prefixes match the code and whose transport type list holds the type. It dates
 * that day on the next matching Calendar day-of-week after today, in UTC. applySettings() takes
 * the postal code from the pickup point for type 3, and from a saved address of the customer for
 * any other type. The day and the slot must then appear in that computed list (422 otherwise)
 * before the type, day and slot are written. The subscription PUT moves the chosen address_id onto
 * the customer. Pickup points are kept within 30 km by the haversine distance and sorted nearest
 * first. Editing an order's delivery needs is_locked false.
 */
package com.norvira.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Customer addresses, delivery days and time slots, pickup points, and the delivery settings of the subscription and of an order. */
final class DeliveryRoutes {
    private DeliveryRoutes() {
    }

    private static StubServer.HttpError error(int code, String message) {
        return new StubServer.HttpError(code, StubServer.error(message));
    }

    private static JsonObject address(StubServer.Call call, long id) {
        JsonObject address = AccountRoutes.find(call.state.getAsJsonArray("addresses"), "id", id);
        if (address == null || address.get("customer_id").getAsLong() != AccountRoutes.customer(call).get("id").getAsLong()) {
            throw error(404, "Adresse introuvable");
        }
        return address;
    }

    /** The days open to a transport type and postal code, dated on their next occurrence. */
    private static JsonArray days(StubServer.Call call, long typeId, String postalCode) {
        JsonArray days = new JsonArray();
        SimpleDateFormat text = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
        SimpleDateFormat label = new SimpleDateFormat("dd/MM", Locale.FRANCE);
        TimeZone utc = TimeZone.getTimeZone("UTC");
        text.setTimeZone(utc);
        label.setTimeZone(utc);
        for (JsonElement e : call.state.getAsJsonArray("delivery_days")) {
            JsonObject day = e.getAsJsonObject();
            boolean served = false;
            for (JsonElement prefix : day.getAsJsonArray("postal_prefixes")) served |= postalCode.startsWith(prefix.getAsString());
            if (!served || !day.getAsJsonArray("transport_type_ids").toString().matches(".*\\b" + typeId + "\\b.*")) continue;
            Calendar date = Calendar.getInstance(utc);
            date.set(Calendar.HOUR_OF_DAY, 0);
            date.set(Calendar.MINUTE, 0);
            date.set(Calendar.SECOND, 0);
            do date.add(Calendar.DAY_OF_MONTH, 1); while (date.get(Calendar.DAY_OF_WEEK) != day.get("weekday").getAsInt());
            JsonObject answer = new JsonObject();
            answer.add("id", day.get("id"));
            answer.addProperty("name", day.get("name").getAsString() + " " + label.format(date.getTime()));
            answer.addProperty("date", text.format(date.getTime()));
            JsonArray slots = new JsonArray();
            for (JsonElement s : day.getAsJsonArray("time_slots")) slots.add(slot(s.getAsJsonObject()));
            answer.add("timeSlots", slots);
            days.add(answer);
        }
        return days;
    }

    private static JsonObject slot(JsonObject slot) {
        JsonObject answer = slot.deepCopy();
        answer.addProperty("enabled", true);
        answer.addProperty("showable", true);
        answer.addProperty("litteral_hyphen", slot.get("begin").getAsInt() + "h-" + slot.get("end").getAsInt() + "h");
        answer.addProperty("litteral_and", "entre " + slot.get("begin").getAsInt() + "h et " + slot.get("end").getAsInt() + "h");
        return answer;
    }

    private static JsonObject pickupPoint(StubServer.Call call, long id) {
        JsonObject point = AccountRoutes.find(call.state.getAsJsonArray("pickup_points"), "id", id);
        if (point == null) throw error(422, "Merci de choisir un point relais");
        return point;
    }

    /** Checks the settings of a PUT and writes type, day, slot and place into the target (subscription or order). */
    private static void applySettings(StubServer.Call call, JsonObject target) {
        JsonObject body = call.json();
        long typeId = body.get("transport_type_id").getAsLong();
        String postalCode;
        if (typeId == 3) {
            JsonObject point = pickupPoint(call, body.get("pickup_point_id").getAsLong());
            postalCode = point.getAsJsonObject("delivery").getAsJsonObject("postalAddress").get("postalCode").getAsString();
            JsonObject stored = new JsonObject();
            stored.add("id", point.get("id"));
            stored.addProperty("showable", true);
            JsonObject address = new JsonObject();
            address.add("id", point.get("id"));
            address.add("alias", point.get("name"));
            address.add("full_address", point.getAsJsonObject("pickup").getAsJsonObject("postalAddress").get("address"));
            JsonObject code = new JsonObject();
            code.addProperty("id", Long.parseLong(postalCode));
            code.addProperty("code", postalCode);
            code.addProperty("showable", true);
            address.add("postal_code", code);
            stored.add("address", address);
            target.add("pickup_point", stored);
        } else {
            long addressId = body.get("address_id").getAsLong();
            if (addressId <= 0) throw error(422, "Merci d'enregistrer cette adresse avant de la choisir");
            postalCode = address(call, addressId).getAsJsonObject("postal_code").get("code").getAsString();
            target.addProperty("address_id", addressId);
            target.add("pickup_point", null);
        }
        JsonObject day = null;
        for (JsonElement d : days(call, typeId, postalCode)) {
            if (d.getAsJsonObject().get("id").getAsLong() == body.get("day_id").getAsLong()) day = d.getAsJsonObject();
        }
        if (day == null) throw error(422, "Ce jour de livraison n'est pas disponible à cette adresse");
        JsonObject slot = AccountRoutes.find(day.getAsJsonArray("timeSlots"), "id", body.get("time_slot_id").getAsLong());
        if (slot == null) throw error(422, "Ce créneau n'est pas disponible ce jour-là");
        JsonObject type = new JsonObject();
        type.addProperty("id", typeId);
        type.addProperty("name", typeId == 1 ? "Livraison à domicile" : typeId == 2 ? "Drive" : "Point relais");
        target.add("delivery_transport_type", type);
        JsonObject storedDay = new JsonObject();
        storedDay.add("id", day.get("id"));
        storedDay.addProperty("name", day.get("name").getAsString().split(" ")[0]);
        target.add("delivery_day", storedDay);
        target.add("delivery_time_slot", slot);
    }

    private static JsonObject order(StubServer.Call call) {
        JsonObject order = AccountRoutes.find(AccountRoutes.filter(call.state.getAsJsonArray("orders"), "subscription_id",
                AccountRoutes.subscription(call).get("id").getAsLong()), "id", call.pathLong(1));
        if (order == null) throw error(404, "Livraison introuvable");
        return order;
    }

    private static JsonObject editableOrder(StubServer.Call call) {
        JsonObject order = order(call);
        if (order.get("is_locked").getAsBoolean()) throw error(409, "Cette livraison ne peut plus être modifiée");
        return order;
    }

    private static JsonObject addressFields(StubServer.Call call, JsonObject target) {
        JsonObject data = call.json().getAsJsonObject("address");
        for (String key : new String[]{"alias", "first_name", "last_name", "address", "phone", "complement"}) {
            if (data.get(key) == null || data.get(key).getAsString().trim().isEmpty()) throw error(422, "Champ manquant : " + key);
            target.add(key, data.get(key));
        }
        String code = data.get("postal_code").getAsString();
        String city = call.state.getAsJsonObject("cities").has(code) ? call.state.getAsJsonObject("cities").get(code).getAsString() : "";
        JsonObject postalCode = new JsonObject();
        postalCode.addProperty("id", Long.parseLong(code));
        postalCode.addProperty("code", code);
        postalCode.addProperty("showable", true);
        target.add("postal_code", postalCode);
        JsonObject cityJson = new JsonObject();
        cityJson.addProperty("id", Long.parseLong(code));
        cityJson.addProperty("name", city);
        cityJson.addProperty("showable", true);
        target.add("city", cityJson);
        target.addProperty("full_address", data.get("address").getAsString() + " " + code + " " + city.toUpperCase(Locale.FRANCE));
        target.add("country", data.get("country"));
        target.add("latitude", data.get("latitude"));
        target.add("longitude", data.get("longitude"));
        if (data.get("is_default").getAsBoolean()) AccountRoutes.customer(call).add("address_id", target.get("id"));
        return target;
    }

    static void register(StubServer server) {
        server.route("GET", "/customer/addresses", call ->
                AccountRoutes.filter(call.state.getAsJsonArray("addresses"), "customer_id", AccountRoutes.customer(call).get("id").getAsLong()));
        server.route("GET", "/customer/addresses/(\\d+)", call -> address(call, call.pathLong(1)));
        server.route("POST", "/customer/addresses", call -> {
            long id = 0;
            for (JsonElement a : call.state.getAsJsonArray("addresses")) id = Math.max(id, a.getAsJsonObject().get("id").getAsLong());
            JsonObject address = new JsonObject();
            address.addProperty("id", id + 1);
            address.add("customer_id", AccountRoutes.customer(call).get("id"));
            address.addProperty("enabled", true);
            address.addProperty("showable", true);
            address.addProperty("is_pickup_point_address", false);
            addressFields(call, address);
            call.state.getAsJsonArray("addresses").add(address);
            return address;
        });
        server.route("PUT", "/customer/addresses/(\\d+)", call -> addressFields(call, address(call, call.pathLong(1))));
        server.route("DELETE", "/customer/addresses/(\\d+)", call -> {
            JsonObject address = address(call, call.pathLong(1));
            if (address.get("id").equals(AccountRoutes.customer(call).get("address_id"))) {
                throw error(409, "Votre adresse de livraison ne peut pas être supprimée");
            }
            call.state.getAsJsonArray("addresses").remove(address);
            return null;
        });
        server.route("GET", "/delivery/days", call -> {
            JsonObject answer = new JsonObject();
            long typeId = Long.parseLong(call.query.getOrDefault("transport_type_id", "1"));
            String postalCode = call.query.getOrDefault("postal_code", "");
            if (typeId == 3) {
                postalCode = pickupPoint(call, Long.parseLong(call.query.getOrDefault("pickup_point_id", "0")))
                        .getAsJsonObject("delivery").getAsJsonObject("postalAddress").get("postalCode").getAsString();
            }
            answer.add("delivery_days", days(call, typeId, postalCode));
            return answer;
        });
        server.route("GET", "/pickup-points", call -> {
            double lat = Double.parseDouble(call.query.get("latitude"));
            double lng = Double.parseDouble(call.query.get("longitude"));
            List<JsonObject> near = new ArrayList<>();
            for (JsonElement e : call.state.getAsJsonArray("pickup_points")) {
                JsonObject point = e.getAsJsonObject().deepCopy();
                JsonArray at = point.getAsJsonObject("pickup").getAsJsonObject("postalAddress").getAsJsonArray("coordinates");
                double dLat = Math.toRadians(at.get(0).getAsDouble() - lat), dLng = Math.toRadians(at.get(1).getAsDouble() - lng);
                double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(at.get(0).getAsDouble())) * Math.pow(Math.sin(dLng / 2), 2);
                double km = Math.round(2 * 6371 * Math.asin(Math.sqrt(h)) * 10) / 10.0;
                point.getAsJsonObject("pickup").addProperty("distance", km);
                if (km <= 30) near.add(point);
            }
            near.sort(Comparator.comparingDouble(p -> p.getAsJsonObject("pickup").get("distance").getAsDouble()));
            JsonArray data = new JsonArray();
            near.forEach(data::add);
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return answer;
        });
        server.route("GET", "/subscription/delivery", call -> {
            JsonObject subscription = AccountRoutes.subscription(call);
            JsonObject answer = new JsonObject();
            answer.add("id", subscription.get("id"));
            answer.add("delivery_day", subscription.get("delivery_day"));
            answer.add("transport_type", subscription.get("delivery_transport_type"));
            answer.add("pickup_point", subscription.get("pickup_point"));
            JsonArray slots = new JsonArray();
            JsonObject slot = new JsonObject();
            slot.addProperty("showable", true);
            slot.add("time_slot", slot(subscription.getAsJsonObject("delivery_time_slot")));
            slots.add(slot);
            answer.add("time_slots", slots);
            answer.addProperty("showable", true);
            return answer;
        });
        server.route("PUT", "/subscription/delivery", call -> {
            JsonObject subscription = AccountRoutes.subscription(call);
            applySettings(call, subscription);
            if (subscription.has("address_id") && !subscription.get("address_id").isJsonNull()) {
                AccountRoutes.customer(call).add("address_id", subscription.remove("address_id"));
            }
            return null;
        });
        server.route("GET", "/delivery/orders/(\\d+)", call -> {
            JsonObject order = order(call).deepCopy();
            JsonObject subscription = AccountRoutes.subscription(call);
            for (String key : new String[]{"delivery_transport_type", "delivery_day", "delivery_time_slot"}) {
                if (!order.has(key)) order.add(key, subscription.get(key));
            }
            long addressId = order.has("address_id") ? order.get("address_id").getAsLong() : AccountRoutes.customer(call).get("address_id").getAsLong();
            order.add("delivery_address", address(call, addressId));
            return order;
        });
        server.route("PUT", "/delivery/orders/(\\d+)/time-slot", call -> {
            applySettings(call, editableOrder(call));
            return null;
        });
        server.route("PUT", "/delivery/orders/(\\d+)/address", call -> {
            JsonObject order = editableOrder(call);
            order.addProperty("address_id", address(call, call.json().get("address_id").getAsLong()).get("id").getAsLong());
            return null;
        });
    }
}
