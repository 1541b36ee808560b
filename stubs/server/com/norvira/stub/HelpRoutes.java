package com.norvira.stub;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

/** Help centre: the app content (FAQ) and the contact messages, stored. */
public final class HelpRoutes {
    private HelpRoutes() {
    }

    static void register(StubServer server) {
        server.route("GET", "/app/content", call -> call.state.get("app_content"));
        server.route("POST", "/contact", call -> {
            JsonObject body = call.json();
            if (!body.has("reason") || body.get("message").getAsString().isBlank()) throw new StubServer.HttpError(400, StubServer.error("Motif et message requis"));
            JsonObject message = new JsonObject();
            message.addProperty("id", call.state.getAsJsonArray("contact_messages").size() + 1);
            message.add("customer_id", AccountRoutes.customer(call).get("id"));
            message.add("reason", body.get("reason"));
            message.add("message", body.get("message"));
            message.addProperty("created_at", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString());
            call.state.getAsJsonArray("contact_messages").add(message);
            return null;
        });
    }
}
