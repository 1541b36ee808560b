/*
 * Answers place autocomplete with each stored place whose lower-cased name contains every typed
 * word.
 */
package com.norvira.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/** Address search: the seeded places whose name holds every word typed. */
final class AddressRoutes {
    private AddressRoutes() {
    }

    static void register(StubServer server) {
        server.route("GET", "/places/autocomplete", call -> {
            String[] words = call.query.getOrDefault("input", "").toLowerCase(Locale.FRANCE).trim().split("\\s+");
            JsonArray found = new JsonArray();
            for (JsonElement place : call.state.getAsJsonArray("places")) {
                String name = ((JsonObject) place).get("name").getAsString().toLowerCase(Locale.FRANCE);
                boolean matches = true;
                for (String word : words) matches &= name.contains(word);
                if (matches) found.add(place);
            }
            return found;
        });
    }
}
