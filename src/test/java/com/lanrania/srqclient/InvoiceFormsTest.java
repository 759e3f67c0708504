/*
 * Builds SalesUploadActivity and DynamicLayoutActivity directly, since nothing starts them, then
 * checks the VAT arithmetic and validation alerts of the sales form and the rows of the invoice
 * table.
 */
package com.lanrania.srqclient;

import static com.lanrania.srqclient.StandIn.click;
import static com.lanrania.srqclient.StandIn.type;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanrania.srqclient.activitys.SalesUploadActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The two invoice screens nothing starts. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceFormsTest {

    static String text(View v) { return ((TextView) v).getText().toString(); }

    @Test
    public void salesUploadFormComputesVatAndNetAndSubmitsTheInvoice() throws Exception {
        // This class has no @Before method, so the test resets and signs in itself; the stored
        // client supplies the clientId that is sent with the invoice.
        StandIn.reset();
        StandIn.signIn(StandIn.UAE_USER, StandIn.UAE_PASSWORD);
        SalesUploadActivity a = Robolectric.buildActivity(SalesUploadActivity.class).setup().get();
        click(a, R.id.submit);
        // The first empty field in checking order is the invoice date, so that is the first alert
        // shown.
        assertEquals("Please Enter Date Of Invoice", InvoiceUploadsTest.alert());
        type(a, R.id.date_invoice, "20-12-2026");
        type(a, R.id.invoice_no, "F-1");
        type(a, R.id.amount_excludevat, "200");
        click(a, R.id.submit);
        // With date, number and amount filled but no percent, the alert names the VAT percent.
        assertEquals("Please Enter Vat Persantage", InvoiceUploadsTest.alert());
        type(a, R.id.vatpercent, "5");
        // 200 at 5 percent gives VAT 200 × 5 / 100 = 10.0 and net 200 + 10 = 210.0, printed in
        // double format with one decimal.
        assertEquals("10.0 210.0", text(a.findViewById(R.id.vat_amount)) + " " + text(a.findViewById(R.id.net_amount)));
        click(a, R.id.submit);
        assertEquals(SalesUploads.class.getName(), StandIn.nextStarted(a).getComponent().getClassName());
        JsonObject saved = null;
        // The saved invoice is found by its number; saved stays null if no record matches.
        for (JsonElement e : StandIn.data().getAsJsonArray("salesuploads")) if (e.getAsJsonObject().get("invoice_no").getAsString().equals("F-1")) saved = e.getAsJsonObject();
        // The record carries clientId 17 of the signed-in UAE client, together with the same
        // computed values the form displayed.
        assertEquals("17 20-12-2026 5 10.0 210.0", saved.get("clientId").getAsString() + " " + saved.get("date_invoice").getAsString() + " "
                + saved.get("vatpercent").getAsString() + " " + saved.get("vat_amount").getAsString() + " " + saved.get("net_amount").getAsString());
    }

    @Test
    public void salesUploadFormTakesThePercentFirstAndFollowsAmountChanges() throws Exception {
        // No reset or sign-in is needed, since only the form's local computation is checked.
        SalesUploadActivity a = Robolectric.buildActivity(SalesUploadActivity.class).setup().get();
        // A lone "." cannot be parsed as a number, and typing it must not crash the form or stop
        // the "5" typed after it from being used.
        type(a, R.id.vatpercent, ".");
        type(a, R.id.vatpercent, "5");
        type(a, R.id.amount_excludevat, "200");
        assertEquals("10.0 210.0", text(a.findViewById(R.id.vat_amount)) + " " + text(a.findViewById(R.id.net_amount)));
        // Changing the amount after the percent recomputes both fields: 300 × 5 / 100 = 15.0 and
        // net 315.0.
        type(a, R.id.amount_excludevat, "300");
        assertEquals("15.0 315.0", text(a.findViewById(R.id.vat_amount)) + " " + text(a.findViewById(R.id.net_amount)));
    }

    @Test
    public void invoiceTableShowsTheSampleInvoicesUnderItsActionBar() throws Exception {
        DynamicLayoutActivity a = Robolectric.buildActivity(DynamicLayoutActivity.class).setup().get();
        TableLayout table = a.findViewById(R.id.tableInvoices);
        // The table is filled asynchronously, so the test waits for its first row.
        StandIn.waitFor(() -> table.getChildCount() > 0);
        assertEquals("Invoices (40)", a.getSupportActionBar().getTitle().toString());
        // One header row plus two rows per invoice: 40 invoices give 1 + 80 = 81 children.
        assertEquals(1 + 40 * 2, table.getChildCount());
        assertEquals("Inv.#", text(((ViewGroup) table.getChildAt(0)).getChildAt(0)));
        ViewGroup first = (ViewGroup) table.getChildAt(1);
        assertEquals("1", text(first.getChildAt(0)));
        assertEquals("Test Customer", text(((ViewGroup) first.getChildAt(2)).getChildAt(0)));
        assertEquals("120.00", text(((ViewGroup) first.getChildAt(3)).getChildAt(0)));
        // Invoice k sits at children 2k−1 and 2k, so index 79 is the first of the 40th invoice's
        // two rows; the second text of its fourth cell holds the amount due.
        ViewGroup last = (ViewGroup) table.getChildAt(79);
        assertEquals("Due:780.00", text(((ViewGroup) last.getChildAt(3)).getChildAt(1)));
    }
}
