// Part of the stand-in back-end (see StandInServer): dashboard checks, notifications, feedback,
// password change and payment options.
package com.lanrania.srqclient.standin;

import static com.lanrania.srqclient.standin.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class DashboardRoutes {
    static void register() {
        route("GET", "/clientapi/notificationslist/*", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : filter("notifications", "clientId", r.seg[2])) {
                out.add(pick(e.getAsJsonObject(), "notificationId", "notification", "notificationDate", "notificationStatus"));
            }
            return envelope("1", out);
        });
        route("POST", "/api/activeclient", r -> {
            JsonObject c = find("clients", "clientId", r.part("clientId"));
            if (c == null) return envelope("0", "Client not found");
            return envelope("2", pick(c, "clientstatus"));
        });
        route("POST", "/api/updateclientfcm", r -> {
            JsonObject c = find("clients", "clientId", r.part("clientId"));
            JsonObject o = new JsonObject();
            if (c == null || !str(c, "clientstatus").equals("active") || r.part("fcmToken").isEmpty()) {
                o.addProperty("status", "0");
                o.addProperty("status_messsage", "Token not saved for this client");
            } else {
                c.addProperty("fcmToken", r.part("fcmToken"));
                o.addProperty("status", "1");
                o.addProperty("status_messsage", "Token saved");
            }
            return json(o);
        });
        route("POST", "/api/feedback", r -> {
            if (find("clients", "clientId", r.part("clientId")) == null) return envelope("0", "Client not found");
            JsonObject f = new JsonObject();
            for (String k : new String[] {"clientId", "feedback_smiley", "feedback_message"}) f.addProperty(k, r.part(k));
            list("feedback").add(f);
            return envelope("3", "Thank you for your feedback");
        });
        route("POST", "/clientapi/changepassword", r -> {
            JsonObject c = find("clients", "clientId", r.part("clientId"));
            if (c == null) return envelope("0", "Client not found");
            if (!str(c, "password").equals(r.part("currentPassword"))) return envelope("0", "Current password is incorrect");
            c.addProperty("password", r.part("newPassword"));
            return envelope("1", "Password changed");
        });
        route("POST", "/api/paymentoptions", r -> {
            JsonObject c = find("clients", "clientId", r.part("clientId"));
            JsonArray out = new JsonArray();
            for (JsonElement e : filter("paymentoptions", "countryId", c == null ? "" : str(c, "countryId"))) {
                out.add(pick(e.getAsJsonObject(), "countryName", "country_bank_wire", "country_companyname", "mdname", "mddesign", "qrcode", "qrnumber"));
            }
            if (out.size() == 0) return envelope("0", "No payment options available");
            return envelope("2", out);
        });
    }
}
