// Part of the stand-in back-end (see StandInServer).
package com.lanrania.srqclient.standin;

import static com.lanrania.srqclient.standin.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Self-enrolment catalogue, promo codes, enrolments, payment sessions and the billing pages. */
final class EnrollRoutes {
    static final String PAY = "https://dev.payments.example/payment/";

    static void register() {
        // {countryId} is empty when sign-in's direct link opens self-enrolment (no country picked):
        // self-enrolment is only offered for OMAN (the picker sends other countries to support).
        route("GET", "/api/services/*", r -> {
            JsonObject c = r.seg[2].isEmpty() ? find("countries", "countryName", "OMAN") : find("countries", "countryId", r.seg[2]);
            JsonArray out = new JsonArray();
            for (JsonElement e : c == null ? new JsonArray() : filter("enrollservices", "countryId", str(c, "countryId"))) {
                JsonObject s = e.getAsJsonObject();
                JsonObject o = pick(s, "serviceName", "serviceId", "amount", "status");
                JsonObject country = pick(c, "countryId", "countryName", "countryIso", "currency", "vat", "countryCode");
                country.addProperty("firstinstallment_price", str(s, "firstinstallment_price"));
                o.add("country", country);
                o.add("table_data", s.get("table_data"));
                out.add(o);
            }
            return out.size() == 0 ? envelope("0", "No services available for this country") : envelope("1", out);
        });
        route("POST", "/api/promocode/", r -> {
            JsonObject p = find("promocodes", "code", r.part("promocode"));
            return p == null ? envelope("0", "Invalid Promo Code") : envelope("1", pick(p, "type", "Amount"));
        });
        route("POST", "/api/selfenrolls", r -> {
            JsonObject e = new JsonObject();
            e.addProperty("enrollmentId", nextId("enrollments", "enrollmentId"));
            for (String k : r.parts.keySet()) e.addProperty(k, r.part(k));
            e.addProperty("paymentUrl", PAY + "enroll/" + str(e, "enrollmentId"));
            list("enrollments").add(e);
            return envelope("1", str(e, "paymentUrl"));
        });
        route("POST", "/api/createpaymentsession", r -> {
            JsonObject p = null;
            for (JsonElement e : filter("payments", "clientId", r.part("clientId"))) {
                if (str(e.getAsJsonObject(), "paymentId").equals(r.part("payment_id"))) p = e.getAsJsonObject();
            }
            if (p == null || !str(p, "status").equalsIgnoreCase("Pending")) return envelope("0", "No pending payment found");
            JsonObject s = new JsonObject();
            s.addProperty("sessionId", nextId("paymentsessions", "sessionId"));
            s.addProperty("clientId", r.part("clientId"));
            s.addProperty("payment_id", r.part("payment_id"));
            s.addProperty("amount", r.part("amount").replace(",", ""));
            s.addProperty("state", "Unpaid");
            list("paymentsessions").add(s);
            return envelope("1", PAY + "session/" + str(s, "sessionId"));
        });
        // The billing service's stand-in pages always report unpaid ("0") through the app's bridge.
        route("GET", "/payment/session/*", r -> page(find("paymentsessions", "sessionId", r.seg[2]), "amount"));
        route("GET", "/payment/enroll/*", r -> page(find("enrollments", "enrollmentId", r.seg[2]), "selfenroll_payment"));
        route("POST", "/api/enrollclientpayment", r -> {
            JsonArray pays = JsonParser.parseString(r.body).getAsJsonArray();
            boolean card = false;
            for (JsonElement e : pays) {
                JsonObject p = e.getAsJsonObject();
                p.addProperty("enrollpaymentId", nextId("enrollpayments", "enrollpaymentId"));
                card |= str(p, "modeOfPayment").equalsIgnoreCase("Credit/Debit Card");
                list("enrollpayments").add(p);
            }
            if (pays.size() == 0) return envelope("0", "No payment details received");
            return envelope("1", card ? "Credit/Debit Card" : "Payment details saved");
        });
    }

    static Resp page(JsonObject o, String amountKey) {
        if (o == null) return new Resp(404, "text/html; charset=utf-8", "<html><body>Unknown payment</body></html>".getBytes());
        return html("<html><body><h3>Payment</h3><p>Amount: " + str(o, amountKey) + "</p><p>Payment not completed.</p>"
                + "<script>Android.showToast('0');</script></body></html>");
    }
}
