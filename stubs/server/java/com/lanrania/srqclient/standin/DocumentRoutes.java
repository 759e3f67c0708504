// Part of the stand-in back-end (see StandInServer): tax profile, its status calls and documents, and
// the client's daily uploaded documents (listed by type and uploaded by the upload screens).
package com.lanrania.srqclient.standin;

import static com.lanrania.srqclient.standin.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class DocumentRoutes {
    static final String[] PERIOD = {"currentQuaeter", "taxPeriodFromDate", "taxPeriodToDate", "currentQuarterFromDate",
            "currentQuarterToDate", "currentDueDate", "nextDueDate", "observations", "invoiceValue", "invoiceVat",
            "expensesValue", "expensesVat", "taxLiabilityValue", "taxLiabilityVat", "paidBy"};

    static void register() {
        // Periods of the year (empty = the year of the client's current period), latest quarter first.
        route("GET", "/clientapi/clienttaxprofile/*/*", r -> {
            JsonObject cur = current(r.seg[2]);
            String year = r.seg[3].isEmpty() && cur != null ? str(cur, "year") : r.seg[3];
            JsonArray out = new JsonArray();
            for (JsonObject p : sorted(filter("taxprofiles", "clientId", r.seg[2]), "currentQuarterFromDate")) {
                if (str(p, "year").equals(year)) out.add(pick(p, PERIOD));
            }
            return envelope("1", out);
        });
        route("POST", "/api/updatetaxreturnstatus", r -> {
            JsonObject p = period(r.part("clientId"), r.part("taxprofileid"));
            if (p == null) return envelope("0", "No tax profile found");
            if (r.part("clienttaxreturn").equals("1")) p.addProperty("returnstatus", "Filed");
            return envelope("2", status(p, "clienttaxreturn", "returnstatus"));
        });
        route("POST", "/api/updatetaxpending", r -> {
            JsonObject p = period(r.part("clientId"), r.part("taxprofileid"));
            if (p == null) return envelope("0", "No tax profile found");
            if (!r.part("pendingstatus").isEmpty()) p.addProperty("uploadstatus", r.part("pendingstatus"));
            return envelope("2", status(p, "pendingstatus", "uploadstatus"));
        });
        route("GET", "/clientapi/clienttaxprofiledocuments/*", r -> envelope("1",
                rows(filter("profiledocuments", "clientId", r.seg[2]), "documentType", "documentName", "uploadedDate", "expiryDate", "type")));
        route("GET", "/clientapi/dailydocuments/*", r -> envelope("1", daily(filter("dailydocuments", "clientId", r.seg[2]))));
        route("GET", "/clientapi/dailydocuments/*/*", r -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : filter("dailydocuments", "clientId", r.seg[2])) {
                if (str(e.getAsJsonObject(), "type").equals(r.seg[3])) mine.add(e);
            }
            return envelope("1", daily(mine));
        });
        // Not in the app's first sources: the upload screens post clientId, type and one file part
        // "documents" per picked file; each file becomes a daily document of that type, and its
        // bytes are served back on resources/{clientId}/{name}.
        route("POST", "/clientapi/uploaddailydocuments", r -> {
            if (r.files.isEmpty()) return envelope("0", "Please select documents to upload");
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            for (Map.Entry<String, byte[]> file : r.files) {
                JsonObject d = new JsonObject();
                d.addProperty("dailyDocId", nextId("dailydocuments", "dailyDocId"));
                d.addProperty("clientId", r.part("clientId"));
                d.addProperty("type", r.part("type"));
                d.addProperty("documentType", r.part("type"));
                d.addProperty("documentName", file.getKey());
                d.addProperty("uploadedDate", now);
                d.addProperty("status", "Pending");
                list("dailydocuments").add(d);
                uploads.put(r.part("clientId") + "/" + file.getKey(), file.getValue());
            }
            return envelope("1", r.files.size() + " document(s) uploaded");
        });
    }

    static JsonObject current(String clientId) {
        for (JsonElement e : filter("taxprofiles", "clientId", clientId)) {
            if (str(e.getAsJsonObject(), "current").equals("Yes")) return e.getAsJsonObject();
        }
        return null;
    }

    /** The client's period with that id, or the current one when the id is empty. */
    static JsonObject period(String clientId, String taxprofileid) {
        if (taxprofileid.isEmpty()) return current(clientId);
        JsonObject p = find("taxprofiles", "taxprofileid", taxprofileid);
        return p != null && str(p, "clientId").equals(clientId) ? p : null;
    }

    static JsonObject status(JsonObject p, String key, String field) {
        JsonObject o = pick(p, "taxprofileid", "currentQuaeter");
        o.addProperty(key, str(p, field));
        return o;
    }

    /** Daily documents, newest first (the folder view groups runs of equal dates). */
    static JsonArray daily(JsonArray docs) {
        return rows(sorted(docs, "uploadedDate"), "dailyDocId", "documentType", "documentName", "uploadedDate", "status");
    }

    /** Newest first by the given date key. */
    static List<JsonObject> sorted(JsonArray a, String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        l.sort((x, y) -> str(y, key).compareTo(str(x, key)));
        return l;
    }

    static JsonArray rows(Iterable<? extends JsonElement> l, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement e : l) out.add(pick(e.getAsJsonObject(), keys));
        return out;
    }
}
