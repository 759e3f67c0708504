// Part of the stand-in back-end (see StandInServer): sales and purchase invoice uploads, VAT rates.
package com.lanrania.srqclient.standin;

import static com.lanrania.srqclient.standin.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

final class SalesRoutes {
    /** Sales and purchases differ only in list, id key, row-key prefix and open flag key (endpoints.md §3.8–3.9). */
    private static final class Kind {
        final String name, list, id, prefix, acde;
        Kind(String name, String list, String id, String prefix, String acde) {
            this.name = name; this.list = list; this.id = id; this.prefix = prefix; this.acde = acde;
        }
    }

    private static final String[] FIELDS = {"date_invoice", "invoice_no", "description", "amount_excludevat", "vatpercent", "vat_amount", "net_amount"};
    private static final String[] TOTALS = {"amount_excludevat", "vat_amount", "net_amount"};

    static void register() {
        kind(new Kind("sales", "salesuploads", "uploadsalesid", "", "upload_acde"),
                "/api/viewsalesinvoice_uploads/", "/api/salesinvoice_uploads", "/api/updatesalesinvoice_uploads", "/api/removesalesuploads", "/api/closesales");
        kind(new Kind("purchases", "purchaseuploads", "uploadpurchasesid", "purchase", "purchaseupload_acde"),
                "/api/viewpurchaseinvoice_uploads/", "/api/purchaseinvoice_uploads", "/api/updatepurchaseinvoice_uploads", "/api/removepurchaseuploads", "/api/closepurchases");
        route("POST", "/api/sales_vat_country_wise", r -> {
            JsonObject c = find("clients", "clientId", r.part("client_id"));
            if (c == null) return envelope("0", "Client not found");
            JsonObject o = new JsonObject();
            o.add("vat", rates(c));
            return envelope("1", o);
        });
        route("POST", "/api/vatvalues//*", r -> {
            JsonObject c = find("clients", "clientId", r.seg[3]);
            return c == null ? envelope("0", "Client not found") : envelope("1", rates(c));
        });
    }

    /** The client's country's rates as [{"vat"}], in the data's order (the last is the calculator's default). */
    private static JsonArray rates(JsonObject client) {
        JsonArray out = new JsonArray();
        for (JsonElement e : filter("vatrates", "countryId", str(client, "countryId"))) out.add(pick(e.getAsJsonObject(), "vat"));
        return out;
    }

    private static void kind(Kind k, String view, String add, String update, String remove, String close) {
        route("POST", view, r -> envelope("3", listing(k, r.part("clientId"))));
        route("POST", add, r -> {
            JsonObject row = new JsonObject();
            row.addProperty("clientId", r.part("clientId"));
            row.addProperty(k.id, nextId(k.list, k.id));
            for (String f : FIELDS) row.addProperty(k.prefix + f, r.part(f));
            row.addProperty(k.prefix + "upload_status", "0");
            list(k.list).add(row);
            return envelope("3", "Invoice " + r.part("invoice_no") + " uploaded");
        });
        route("POST", update, r -> {
            JsonObject row = row(k, r.part("clientId"), r.part(k.id));
            if (row == null) return envelope("2", "No such upload");
            for (String f : FIELDS) row.addProperty(k.prefix + f, r.part(f));
            return envelope("3", listing(k, r.part("clientId")));
        });
        route("POST", remove, r -> {
            Set<String> ids = new HashSet<>();
            for (JsonElement e : JsonParser.parseString(r.part(k.id)).getAsJsonArray()) ids.add(e.getAsString());
            int n = 0;
            for (int i = list(k.list).size() - 1; i >= 0; i--) {
                JsonObject o = list(k.list).get(i).getAsJsonObject();
                if (str(o, "clientId").equals(r.part("clientId")) && ids.contains(str(o, k.id))) { list(k.list).remove(i); n++; }
            }
            return envelope("3", n + " rows deleted");
        });
        route("POST", close, r -> {
            JsonObject p = period(k, r.part("clientId"));
            if (p == null || !str(p, "upload_acde").equals("0")) return envelope("2", "The monthly report is already submitted");
            p.addProperty("upload_acde", "1");
            for (JsonElement e : filter(k.list, "clientId", r.part("clientId"))) e.getAsJsonObject().addProperty(k.prefix + "upload_status", "1");
            return envelope("3", "Monthly report submitted");
        });
    }

    /** {"uploads": [rows], "amount": {totals of the rows, open flag}} as the view screens parse it. */
    private static JsonObject listing(Kind k, String clientId) {
        JsonArray rows = new JsonArray();
        BigDecimal[] sum = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        String[] keys = new String[FIELDS.length + 2];
        for (int i = 0; i < FIELDS.length; i++) keys[i] = k.prefix + FIELDS[i];
        keys[FIELDS.length] = k.prefix + "upload_status";
        keys[FIELDS.length + 1] = k.id;
        for (JsonElement e : filter(k.list, "clientId", clientId)) {
            JsonObject o = e.getAsJsonObject();
            rows.add(pick(o, keys));
            for (int i = 0; i < TOTALS.length; i++) sum[i] = sum[i].add(number(str(o, k.prefix + TOTALS[i])));
        }
        JsonObject amount = new JsonObject();
        for (int i = 0; i < TOTALS.length; i++) amount.addProperty(TOTALS[i], sum[i].stripTrailingZeros().toPlainString());
        JsonObject p = period(k, clientId);
        amount.addProperty(k.acde, p == null ? "1" : str(p, "upload_acde"));
        JsonObject out = new JsonObject();
        out.add("uploads", rows);
        out.add("amount", amount);
        return out;
    }

    private static BigDecimal number(String s) {
        try { return new BigDecimal(s.trim()); } catch (NumberFormatException e) { return BigDecimal.ZERO; }
    }

    private static JsonObject row(Kind k, String clientId, String id) {
        for (JsonElement e : filter(k.list, "clientId", clientId)) if (str(e.getAsJsonObject(), k.id).equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject period(Kind k, String clientId) {
        for (JsonElement e : filter("uploadperiods", "clientId", clientId)) if (str(e.getAsJsonObject(), "kind").equals(k.name)) return e.getAsJsonObject();
        return null;
    }
}
