// Part of the stand-in back-end (see StandInServer): the client profile (clientdetails).
package com.lanrania.srqclient.standin;

import static com.lanrania.srqclient.standin.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;

final class ProfileRoutes {
    static void register() {
        route("GET", "/api/clientdetails/*", r -> {
            String id = r.seg[2];
            JsonObject c = find("clients", "clientId", id);
            if (c == null) return envelope("0", "Client details not found");
            JsonObject d = pick(c, "ownerName", "tradeName", "mobileNumber1", "emailId", "clientId", "profilePicture",
                    "contractstartdate", "contractenddate", "mobileNumber2", "premium_name");
            for (Map.Entry<String, JsonElement> e : find("clientdetails", "clientId", id).entrySet()) d.add(e.getKey(), e.getValue());
            d.add("country", pick(find("countries", "countryId", str(c, "countryId")), "countryName"));
            JsonObject m = new JsonObject();
            m.add("clientDetails", d);
            m.add("documentsList", rows("profiledocuments", id, "documentType", "documentName", "uploadedDate", "expiryDate", "type"));
            m.add("clientServicesList", rows("services", id, "services", "actualAmount", "discountPercentage", "discountType",
                    "totalAmount", "noOfInstallments", "serviceEndDate", "comments"));
            m.add("paymentDetailsList", rows("payments", id, "status", "paymentId", "amount", "modeOfPayment", "chequeNo",
                    "transactionId", "bankName", "dueDate"));
            m.add("commentsList", rows("comments", id, "status", "commentId", "comment"));
            return envelope("1", m);
        });
    }

    /** The client's rows of a list, each with only the given keys. */
    static JsonArray rows(String list, String clientId, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement e : filter(list, "clientId", clientId)) out.add(pick(e.getAsJsonObject(), keys));
        return out;
    }
}
