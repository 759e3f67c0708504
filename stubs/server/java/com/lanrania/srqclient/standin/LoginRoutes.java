// Part of the stand-in back-end (see StandInServer): sign-in, country list, support, forgotten password.
package com.lanrania.srqclient.standin;

import static com.lanrania.srqclient.standin.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class LoginRoutes {
    static void register() {
        route("POST", "/clientapi/validateclient", r -> {
            JsonObject c = find("clients", "userName", r.part("userName"));
            if (c == null || !str(c, "password").equals(r.part("password"))) return envelope("0", "Invalid user name or password");
            return envelope("1", profile(c));
        });
        route("GET", "/api/country", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : list("countries")) out.add(pick(e.getAsJsonObject(), "countryName", "countryId", "countryCode"));
            return envelope("0", out);
        });
        route("POST", "/clientapi/customersupport", r -> {
            if (!r.part("userName").contains("@")) return envelope("0", "Please Enter Valid Email ID");
            JsonObject t = new JsonObject();
            t.addProperty("ticketId", nextId("supporttickets", "ticketId"));
            for (String k : new String[] {"userName", "mobileno", "message"}) t.addProperty(k, r.part(k));
            list("supporttickets").add(t);
            return envelope("1", "Your request " + str(t, "ticketId") + " has been received");
        });
        route("POST", "/clientapi/forgotpassword/", r -> {
            JsonObject c = find("clients", "emailId", r.part("userName"));
            if (c == null) return envelope("0", "Please Enter Valid Email ID");
            JsonObject req = new JsonObject();
            req.addProperty("clientId", str(c, "clientId"));
            req.addProperty("emailId", str(c, "emailId"));
            list("passwordresets").add(req);
            return envelope("1", "A link to reset your password has been sent to " + str(c, "emailId"));
        });
    }

    /** The profile object the sign-in reply carries, built from the client, country and salesperson. */
    static JsonObject profile(JsonObject c) {
        JsonObject p = pick(c, "clientId", "customerId", "emailId", "contractstartdate", "contractenddate", "profilePicture",
                "ownerName", "tradeName", "mobileNumber1", "mobileNumber2");
        p.add("country", pick(find("countries", "countryId", str(c, "countryId")),
                "countryId", "countryIso", "timeZone", "countryName", "countryCode", "standardCharacter", "currency"));
        p.add("salesPerson", pick(find("salespersons", "empId", str(c, "empId")),
                "empId", "empImage", "empName", "mobileNo", "companyPhoneNo", "emailId", "status", "gender", "address"));
        for (String k : new String[] {"premiumid", "premium_name", "premium_uploads", "premium_storage", "premium_sales", "taxProfileView"}) {
            p.addProperty(k, str(c, k));
        }
        JsonArray years = new JsonArray();
        for (JsonElement y : c.getAsJsonArray("profileyears")) {
            JsonObject o = new JsonObject();
            o.add("year", y);
            years.add(o);
        }
        p.add("profileyears", years);
        return p;
    }
}
