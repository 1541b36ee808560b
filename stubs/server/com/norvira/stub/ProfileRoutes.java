package com.norvira.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The signed-in customer's personal info, communication preferences and credentials; the privacy and forgotten-password pages. */
public final class ProfileRoutes {
    private static final String PRIVACY_PAGE = "<html><head><meta charset=\"utf-8\"><title>Politique de confidentialité</title></head>"
            + "<body><h1>Politique de confidentialité</h1><p>Norvira utilise vos données personnelles pour préparer et livrer vos box, "
            + "et, avec votre accord, pour vous envoyer sa newsletter et vos rappels. Vous pouvez changer ces choix à tout moment "
            + "depuis votre compte.</p></body></html>";
    private static final String FORGOTTEN_PASSWORD_PAGE = "<html><head><meta charset=\"utf-8\"><title>Mot de passe oublié</title></head>"
            + "<body><h1>Mot de passe oublié</h1><p>Écrivez-nous depuis l'adresse e-mail de votre compte : nous vous enverrons "
            + "un lien pour choisir un nouveau mot de passe.</p></body></html>";

    private ProfileRoutes() {
    }

    static void register(StubServer server) {
        server.route("PATCH", "/customer", call -> {
            JsonObject customer = AccountRoutes.customer(call);
            JsonObject body = call.json();
            for (String key : new String[]{"first_name", "last_name", "birthday", "newsletter"}) {
                if (body.has(key)) customer.add(key, body.get(key));
            }
            if (body.has("user_info_fields")) {
                body.getAsJsonObject("user_info_fields").entrySet().forEach(e -> customer.getAsJsonObject("user_info_fields").add(e.getKey(), e.getValue()));
            }
            JsonObject answer = new JsonObject();
            answer.add("customer", customer.deepCopy());
            answer.getAsJsonObject("customer").remove("password");
            answer.addProperty("reactivation_url", call.base + "account/reactivation");
            answer.add("address_id", customer.get("address_id"));
            return answer;
        });
        server.route("PUT", "/customer/credentials", call -> {
            JsonObject customer = AccountRoutes.customer(call);
            JsonObject body = call.json();
            String email = body.get("email").getAsString();
            for (JsonElement e : call.state.getAsJsonArray("customers")) {
                if (e != customer && e.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) {
                    throw new StubServer.HttpError(409, StubServer.error("Cette adresse e-mail est déjà utilisée"));
                }
            }
            customer.addProperty("email", email);
            customer.add("password", body.get("password"));
            return null;
        });
        server.route("GET", "/pages/confidentialite", call -> new StubServer.Html(PRIVACY_PAGE));
        server.route("GET", "/password/forgotten", call -> new StubServer.Html(FORGOTTEN_PASSWORD_PAGE));
    }
}
