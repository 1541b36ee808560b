package com.norvira.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

/** Referral: the signed-in customer's code, amounts and history; invitations by email, stored. */
public final class ReferralRoutes {
    private ReferralRoutes() {
    }

    private static JsonObject account(StubServer.Call call) {
        return AccountRoutes.find(call.state.getAsJsonArray("referral_accounts"), "customer_id", AccountRoutes.customer(call).get("id").getAsLong());
    }

    private static JsonObject information(StubServer.Call call) {
        JsonObject answer = account(call).deepCopy();
        answer.add("current_sponsorship_offer", call.state.get("sponsorship_offer"));
        return answer;
    }

    static void register(StubServer server) {
        server.route("GET", "/referral", ReferralRoutes::information);
        server.route("POST", "/referral/invitations", call -> {
            String email = call.json().get("email").getAsString().trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new StubServer.HttpError(400, StubServer.error("Adresse e-mail invalide"));
            JsonObject account = account(call);
            if (email.equalsIgnoreCase(AccountRoutes.customer(call).get("email").getAsString())) throw new StubServer.HttpError(400, StubServer.error("Vous ne pouvez pas vous parrainer vous-même"));
            for (String list : new String[]{"referrals", "email_invitations"}) {
                for (JsonElement e : account.getAsJsonArray(list)) {
                    if (e.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) throw new StubServer.HttpError(400, StubServer.error("Cette personne a déjà été invitée"));
                }
            }
            JsonObject invitation = new JsonObject();
            invitation.addProperty("email", email);
            invitation.addProperty("created_at", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString());
            account.getAsJsonArray("email_invitations").add(invitation);
            return information(call);
        });
    }
}
