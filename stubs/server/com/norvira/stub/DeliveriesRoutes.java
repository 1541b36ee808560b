package com.norvira.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import static com.norvira.stub.AccountRoutes.find;

/**
 * Deliveries' content: an order's content ("order_contents": person count and chosen products) is kept apart
 * from the account's "orders" and expanded with the catalogues (master recipes, articles, box week
 * details) into the order the app reads; plannings, quantity, portion and state changes, products
 * and the paged history of past orders.
 */
public final class DeliveriesRoutes {
    private DeliveriesRoutes() {
    }

    static StubServer.HttpError conflict(String message) {
        return new StubServer.HttpError(409, StubServer.error(message));
    }

    /** A box detail of the subscription's catalogue ("box_details"), else of a box week detail. */
    static JsonObject boxDetail(StubServer.Call call, long id) {
        JsonObject listed = call.state.has("box_details") ? find(call.state.getAsJsonArray("box_details"), "id", id) : null;
        if (listed != null) return listed;
        for (JsonElement e : call.state.getAsJsonArray("box_week_details")) {
            JsonObject detail = e.getAsJsonObject().getAsJsonObject("box_detail");
            if (detail.get("id").getAsLong() == id) return detail;
        }
        throw new StubServer.HttpError(404, StubServer.error("Box introuvable"));
    }

    /** The signed-in customer's order, 404 when it is not theirs. */
    static JsonObject order(StubServer.Call call, long id) {
        JsonObject order = find(call.state.getAsJsonArray("orders"), "id", id);
        if (order == null || order.get("subscription_id").getAsLong() != AccountRoutes.subscription(call).get("id").getAsLong()) {
            throw new StubServer.HttpError(404, StubServer.error("Livraison introuvable"));
        }
        return order;
    }

    static JsonObject content(StubServer.Call call, long id) {
        JsonObject contents = call.state.getAsJsonObject("order_contents");
        if (!contents.has(String.valueOf(id))) {
            JsonObject empty = new JsonObject();
            empty.addProperty("nb_person", 2);
            empty.add("products", new JsonArray());
            contents.add(String.valueOf(id), empty);
        }
        return contents.getAsJsonObject(String.valueOf(id));
    }

    static JsonObject catalogue(StubServer.Call call, String key, long id) {
        JsonObject found = find(call.state.getAsJsonArray(key), "id", id);
        if (found == null) throw new StubServer.HttpError(404, StubServer.error("Produit introuvable"));
        return found;
    }

    static JsonObject item(StubServer.Call call, String type, long id) {
        return catalogue(call, type.equals("recipe") ? "master_recipes" : type.equals("article") ? "articles" : "box_week_details", id);
    }

    static int count(JsonObject content, String type) {
        int n = 0;
        for (JsonElement p : content.getAsJsonArray("products")) {
            if (p.getAsJsonObject().get("type").getAsString().equals(type)) n += p.getAsJsonObject().get("quantity").getAsInt();
        }
        return n;
    }

    /** The primary box week detail for the person count: the smallest holding the recipe count, else the largest. */
    static JsonObject primaryBox(StubServer.Call call, int persons, int recipes) {
        JsonObject fit = null, largest = null;
        for (JsonElement e : call.state.getAsJsonArray("box_week_details")) {
            JsonObject detail = e.getAsJsonObject().getAsJsonObject("box_detail");
            if (!"PRIMARY".equals(detail.getAsJsonObject("box").get("type").getAsString()) || detail.get("nb_person").getAsInt() != persons) continue;
            int meals = maxMeals(e.getAsJsonObject());
            if (largest == null || meals > maxMeals(largest)) largest = e.getAsJsonObject();
            if (meals >= recipes && (fit == null || meals < maxMeals(fit))) fit = e.getAsJsonObject();
        }
        return fit != null ? fit : largest;
    }

    static int maxMeals(JsonObject boxWeek) {
        return boxWeek == null ? 0 : boxWeek.getAsJsonObject("box_detail").getAsJsonObject("nb_meals").get("nb_meal").getAsInt();
    }

    /** The most recipes a box offers for the person count. */
    static int recipeLimit(StubServer.Call call, int persons) {
        return maxMeals(primaryBox(call, persons, Integer.MAX_VALUE));
    }

    static boolean offers(JsonObject recipe, int persons) {
        for (JsonElement n : recipe.getAsJsonArray("nb_persons_available")) if (n.getAsInt() == persons) return true;
        return false;
    }

    /** The order as the app reads it: the account's order with its content, prices and flags. */
    static JsonObject expand(StubServer.Call call, JsonObject order) {
        JsonObject content = content(call, order.get("id").getAsLong());
        JsonObject subscription = AccountRoutes.subscription(call);
        JsonObject out = order.deepCopy();
        boolean locked = order.get("is_locked").getAsBoolean();
        String state = order.get("state").getAsString();
        int persons = content.get("nb_person").getAsInt();
        JsonArray details = new JsonArray();
        JsonObject primary = primaryBox(call, persons, count(content, "recipe"));
        float total = 0;
        if (primary != null) {
            JsonObject line = new JsonObject();
            line.addProperty("type", "primary");
            line.addProperty("quantity", 1);
            float price = primary.getAsJsonObject("box_detail").get("price_ttc").getAsFloat();
            line.addProperty("price_ttc", price);
            line.addProperty("price_ht", price / 1.055f);
            line.add("box_week_detail", primary);
            details.add(line);
            total += price;
        }
        for (JsonElement e : content.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            String type = p.get("type").getAsString();
            JsonObject product = item(call, type, p.get("id").getAsLong());
            JsonObject line = new JsonObject();
            line.addProperty("type", type);
            line.addProperty("quantity", p.get("quantity").getAsInt());
            float price = type.equals("recipe") ? 0 : type.equals("article") ? product.get("price").getAsFloat()
                    : product.getAsJsonObject("box_detail").get("price_ttc").getAsFloat();
            line.addProperty("price_ttc", price);
            line.addProperty("price_ht", price / 1.055f);
            if (type.equals("recipe")) {
                JsonArray recipes = new JsonArray();
                recipes.add(product);
                line.add("recipes", recipes);
            } else {
                line.add(type.equals("article") ? "article" : "box_week_detail", product);
            }
            details.add(line);
            total += price * p.get("quantity").getAsInt();
        }
        out.add("subscription_order_details", details);
        out.addProperty("is_primary_box_detail_editable", !locked);
        out.addProperty("is_secondary_box_detail_list_editable", !locked);
        out.addProperty("is_state_editable", !locked && (state.equals("PLANNED") || state.equals("SUSPENDED")));
        out.addProperty("is_delivery_info_editable", !locked);
        if (!out.has("updated_at")) out.add("updated_at", order.get("delivery_date"));
        out.addProperty("total_box_price_t_t_c", total);
        out.addProperty("total_discount", 0);
        out.addProperty("delivery_charge_ttc", 0);
        out.addProperty("total_ttc", total);
        out.addProperty("paid_price_ttc", state.equals("PAYED") ? total : 0);
        out.add("credit_notes", new JsonArray());
        out.add("vouchers", new JsonArray());
        out.add("delivery_transport_type", subscription.get("delivery_transport_type"));
        out.add("delivery_day", subscription.get("delivery_day"));
        if (!out.has("delivery_time_slot")) out.add("delivery_time_slot", subscription.get("delivery_time_slot"));
        long addressId = (order.has("address_id") ? order : AccountRoutes.customer(call)).get("address_id").getAsLong();
        JsonObject address = call.state.has("addresses") ? find(call.state.getAsJsonArray("addresses"), "id", addressId) : null;
        if (address == null) {
            address = new JsonObject();
            address.addProperty("id", addressId);
        }
        out.add("delivery_address", address);
        return out;
    }

    static JsonObject wrapped(StubServer.Call call, JsonObject order) {
        JsonObject answer = new JsonObject();
        answer.add("subscription_order", expand(call, order));
        return answer;
    }

    static JsonObject editable(StubServer.Call call) {
        JsonObject order = order(call, call.pathLong(1));
        if (order.get("is_locked").getAsBoolean()) throw conflict("Cette livraison ne peut plus être modifiée");
        return order;
    }

    /** Sets the quantity of one product, within the limits of the box, the article or the secondary box. */
    static void change(StubServer.Call call, JsonObject content, JsonObject change) {
        String type = change.get("type").getAsString();
        long id = change.get("id").getAsLong();
        int quantity = change.get("quantity").getAsInt();
        JsonObject product = item(call, type, id);
        JsonArray products = content.getAsJsonArray("products");
        JsonObject line = null;
        for (JsonElement e : products) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("type").getAsString().equals(type) && p.get("id").getAsLong() == id) line = p;
        }
        int before = line == null ? 0 : line.get("quantity").getAsInt();
        int persons = content.get("nb_person").getAsInt();
        if (quantity < 0) throw conflict("Quantité invalide");
        if (type.equals("recipe") && quantity > before) {
            if (!offers(product, persons)) throw conflict("Recette indisponible pour " + persons + " personnes");
            if (count(content, "recipe") - before + quantity > recipeLimit(call, persons)) throw conflict("Nombre maximum de recettes atteint");
        }
        JsonElement max = type.equals("article") ? product.get("max_purchasable_quantity")
                : type.equals("secondary") ? product.getAsJsonObject("box_detail").get("max_purchasable_quantity") : null;
        if (max != null && !max.isJsonNull() && quantity > max.getAsInt()) throw conflict("Quantité maximale atteinte");
        if (line != null) products.remove(line);
        if (quantity > 0) {
            JsonObject p = new JsonObject();
            p.addProperty("type", type);
            p.addProperty("id", id);
            p.addProperty("quantity", quantity);
            products.add(p);
        }
    }

    static JsonObject planning(StubServer.Call call, long orderId) {
        JsonObject plannings = call.state.getAsJsonObject("plannings");
        String week = String.valueOf(orderId);
        if (!plannings.has(week)) throw new StubServer.HttpError(404, StubServer.error("Le menu de cette semaine n'est pas encore disponible"));
        JsonArray categories = new JsonArray();
        for (JsonElement e : plannings.getAsJsonArray(week)) {
            JsonObject c = e.getAsJsonObject();
            JsonObject category = new JsonObject();
            category.add("id", c.get("id"));
            category.add("position", c.get("id"));
            JsonObject info = new JsonObject();
            info.add("name", c.get("name"));
            category.add("delivery_display_category", info);
            JsonArray products = new JsonArray();
            int position = 0;
            for (JsonElement r : c.getAsJsonArray("products")) {
                JsonObject ref = r.getAsJsonObject();
                JsonObject product = new JsonObject();
                product.addProperty("position", ++position);
                product.add("id", ref.get("id"));
                product.add("object_id", ref.get("object_id"));
                product.add("object_class", ref.get("class"));
                product.add("object", item(call, ref.get("class").getAsString(), ref.get("object_id").getAsLong()));
                products.add(product);
            }
            category.add("planning_delivery_display_category_products", products);
            categories.add(category);
        }
        JsonArray boxes = new JsonArray();
        for (JsonElement e : call.state.getAsJsonArray("box_week_details")) {
            if ("PRIMARY".equals(e.getAsJsonObject().getAsJsonObject("box_detail").getAsJsonObject("box").get("type").getAsString())) boxes.add(e);
        }
        JsonObject answer = new JsonObject();
        answer.add("classiqueBoxWeekDetails", boxes);
        answer.add("planningDeliveryDisplayCategories", categories);
        return answer;
    }

    static void register(StubServer server) {
        server.route("GET", "/orders/(\\d+)", call -> wrapped(call, order(call, call.pathLong(1))));
        server.route("GET", "/orders/(\\d+)/planning", call -> {
            order(call, call.pathLong(1));
            return planning(call, call.pathLong(1));
        });
        server.route("PUT", "/orders/(\\d+)/products", call -> {
            JsonObject order = editable(call);
            JsonObject content = content(call, call.pathLong(1));
            JsonObject copy = content.deepCopy();
            try {
                for (JsonElement change : call.body.getAsJsonArray()) change(call, content, change.getAsJsonObject());
            } catch (StubServer.HttpError e) {
                call.state.getAsJsonObject("order_contents").add(String.valueOf(call.pathLong(1)), copy);
                throw e;
            }
            return wrapped(call, order);
        });
        server.route("PUT", "/orders/(\\d+)/portions", call -> {
            JsonObject order = editable(call);
            JsonObject content = content(call, call.pathLong(1));
            int persons = call.json().get("nb_person").getAsInt();
            if (primaryBox(call, persons, 0) == null) throw conflict("Box indisponible pour " + persons + " personnes");
            for (JsonElement e : content.getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("type").getAsString().equals("recipe") && !offers(item(call, "recipe", p.get("id").getAsLong()), persons)) {
                    throw conflict("Recette indisponible pour " + persons + " personnes");
                }
            }
            if (count(content, "recipe") > recipeLimit(call, persons)) throw conflict("Trop de recettes pour " + persons + " personnes");
            content.addProperty("nb_person", persons);
            return wrapped(call, order);
        });
        server.route("PUT", "/orders/(\\d+)/state", call -> {
            JsonObject order = editable(call);
            String state = call.json().get("state").getAsString();
            if (!state.equals("PLANNED") && !state.equals("SUSPENDED")) throw conflict("État invalide");
            order.addProperty("state", state);
            return wrapped(call, order);
        });
        server.route("GET", "/master_recipes/(\\d+)", call -> catalogue(call, "master_recipes", call.pathLong(1)));
        server.route("GET", "/articles/(\\d+)", call -> catalogue(call, "articles", call.pathLong(1)));
        server.route("GET", "/box_week_details/(\\d+)", call -> catalogue(call, "box_week_details", call.pathLong(1)));
        server.route("GET", "/box_details/(\\d+)", call -> boxDetail(call, call.pathLong(1)));
        server.route("PUT", "/subscription/secondary_boxes/(\\d+)", call -> {
            JsonArray details = AccountRoutes.subscription(call).getAsJsonArray("subscription_details");
            JsonObject current = null;
            for (JsonElement e : details) {
                if (e.getAsJsonObject().getAsJsonObject("box_detail").get("id").getAsLong() == call.pathLong(1)) current = e.getAsJsonObject();
            }
            if (current != null) details.remove(current);
            if (call.json().get("enabled").getAsBoolean()) {
                JsonObject detail = new JsonObject();
                detail.add("box_detail", boxDetail(call, call.pathLong(1)));
                details.add(detail);
            }
            return null;
        });
        server.route("GET", "/subscriptions/(\\d+)/orders", call -> {
            if (AccountRoutes.subscription(call).get("id").getAsLong() != call.pathLong(1)) throw new StubServer.HttpError(404, StubServer.error("Abonnement introuvable"));
            String now = LocalDateTime.now().toString();
            List<JsonObject> past = new ArrayList<>();
            for (JsonElement e : AccountRoutes.filter(call.state.getAsJsonArray("orders"), "subscription_id", call.pathLong(1))) {
                if (e.getAsJsonObject().get("delivery_date").getAsString().compareTo(now) < 0) past.add(e.getAsJsonObject());
            }
            past.sort((a, b) -> b.get("delivery_date").getAsString().compareTo(a.get("delivery_date").getAsString()));
            int offset = Integer.parseInt(call.query.getOrDefault("offset", "0"));
            int limit = Integer.parseInt(call.query.getOrDefault("limit", "10"));
            JsonArray page = new JsonArray();
            for (int i = offset; i < Math.min(past.size(), offset + limit); i++) page.add(expand(call, past.get(i)));
            JsonObject pagination = new JsonObject();
            pagination.addProperty("count", page.size());
            pagination.addProperty("total", past.size());
            pagination.addProperty("offset", offset);
            pagination.addProperty("limit", limit);
            JsonObject meta = new JsonObject();
            meta.add("pagination", pagination);
            JsonObject answer = new JsonObject();
            answer.add("subscriptionOrders", page);
            answer.add("_meta", meta);
            return answer;
        });
    }
}
