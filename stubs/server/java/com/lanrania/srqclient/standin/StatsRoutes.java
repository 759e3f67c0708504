// Part of the stand-in back-end (see StandInServer): accounting years and types, the monthly
// statistics (five reply shapes), account documents, and the two chart screens' POST /.
package com.lanrania.srqclient.standin;

import static com.lanrania.srqclient.standin.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class StatsRoutes {
    static final String[] PERFORMANCE = {"performance_month", "performance_salesprevious_month", "performance_salescurrent_month",
            "performance_percentchange", "performance_salecoresponding_peryear", "performance_corrsalescurrent_month",
            "performance_salespercentchange", "performance_netproft_margin", "performance_profitmargin_currentmonth",
            "performance_currentmonth_profitmargin", "performance_reason"};
    static final String[] WORKING = {"working_month", "working_forecastednext_month", "working_cost_sales",
            "working_creditors_overdue", "working_forecasted_expenses", "working_other_currentliabilty", "working_total_capital",
            "working_asset_debitorbalance", "working_cashbank_balance", "working_stock_inhand", "working_othercurrent_assets",
            "working_ason", "working_capital", "working_surplus_deficit"};

    static void register() {
        route("POST", "/api/accountyear", r -> envelope("3", picked(rows("accountyears", r), "accountyear", "accountingyearid")));
        route("POST", "/api/accounttype", r -> envelope("3", picked(rows("accounttypes", r), "actype")));
        route("POST", "/api/accountdocuments", r -> envelope("3", picked(rows("accountdocuments", r),
                "accDocId", "documentType", "documentName", "uploadedDate", "accountdoc_status", "type", "month", "year")));
        route("POST", "/api/accountyearreceivable", r -> {
            String type = r.part("accounttype");
            if (r.parts.containsKey("month")) {                       // D and E: one month's figures
                boolean pi = type.equalsIgnoreCase("Performance Indicators");
                if (!pi && !type.equalsIgnoreCase("Working Capital Forecast")) return envelope("0", "No figures for " + type);
                String[] keys = pi ? PERFORMANCE : WORKING;
                JsonArray rows = rows(pi ? "performanceindicators" : "workingcapital", r);
                if (rows.size() == 0) return envelope("0", "No figures available");
                JsonObject month = rows.get(rows.size() - 1).getAsJsonObject();   // "" asks for the latest
                for (JsonElement e : rows) {
                    if (str(e.getAsJsonObject(), keys[0]).equals(r.part("month"))) month = e.getAsJsonObject();
                }
                JsonObject all = pick(month, keys);
                if (pi) all.addProperty("working_month", str(month, keys[0]));
                JsonObject out = new JsonObject();
                out.add("allvalue", all);
                out.add("months", picked(rows, keys[0]));
                return envelope("3", out);
            }
            // A (no accounttype part) is the receivables series the path is named after.
            JsonArray series = new JsonArray();
            for (JsonElement e : rows("accountmonthly", r)) {
                if (str(e.getAsJsonObject(), "actype").equalsIgnoreCase(r.parts.containsKey("accounttype") ? type : "Receivables")) series.add(e);
            }
            if (!r.parts.containsKey("accounttype")) return envelope("3", picked(series, "month", "value"));
            if (type.equalsIgnoreCase("Total Sales vs Expenses")) return envelope("3", picked(series, "month", "value", "salevalue"));
            return envelope("3", picked(series, "month", "value", "overdue", "text", "dason", "balance"));
        });
        route("POST", "/", r -> {
            JsonObject o = new JsonObject();
            if (r.contentType.startsWith("application/x-www-form-urlencoded")) {   // DynamicLineChart (Volley)
                JsonArray scores = picked(filter("dynamicscores", "clientId", r.part("patientId")), "score", "date");
                o.addProperty("status", scores.size() == 0 ? "0" : "1");
                o.addProperty("message", scores.size() == 0 ? "No scores for this client" : "");
                o.add("allData", scores);
            } else {                                                                // AcountStatistics (multipart)
                o.addProperty("status", "2");
                o.add("status_messsage", picked(list("daycounts"), "datevalue", "count"));
            }
            return json(o);
        });
    }

    /** The rows of a list that belong to the request's client and accounting year. */
    static JsonArray rows(String list, Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : filter(list, "clientId", r.part("clientId"))) {
            JsonObject o = e.getAsJsonObject();
            if (!r.parts.containsKey("accountingyearid") || str(o, "accountingyearid").equals(r.part("accountingyearid"))) out.add(o);
        }
        return out;
    }

    static JsonArray picked(JsonArray rows, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) out.add(pick(e.getAsJsonObject(), keys));
        return out;
    }
}
