/*
 * Drives SelfEnrollment, opened from LoginActivity either by the country picker or by the direct
 * link, with its stored results read back through StandIn. Helpers open the screen, pick a service
 * and wait for its instalment rows, and read the alert text and the four totals. The tests compare
 * those totals as one space-joined string against worked figures. StandIn.fault and StandIn.reset
 * calls mid-test switch dropped connections on and off, and the last test rebinds adapter rows by
 * hand and feeds a service list to the private parser through reflection.
 */
package com.lanrania.srqclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.lanrania.srqclient.global.PaymentGateWay;
import com.lanrania.srqclient.global.TextDrawable;
import java.lang.reflect.Method;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Self-enrolment's services and totals, promo code, submit and its payment page. */
@RunWith(RobolectricTestRunner.class)
public class SelfEnrollmentTest {
    @Before
    public void reset() throws Exception { StandIn.reset(); }

    /** Opens self-enrolment from sign-in: the country picker's OMAN + Yes, or the direct link. */
    static SelfEnrollment open(boolean picker) throws Exception {
        // Each call builds a fresh LoginActivity; the self-enrolment intent it starts is captured
        // and used to build SelfEnrollment.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        if (picker) {
            StandIn.click(login, R.id.clickhere);
            StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.country_spinner) != null);
            Dialog d = ShadowDialog.getLatestDialog();
            ((Spinner) d.findViewById(R.id.country_spinner)).setSelection(3);
            StandIn.waitFor(() -> true);
            // Yes confirms the country at spinner position 3, the OMAN entry that the Oman figures
            // in these tests rely on.
            d.findViewById(R.id.yes_country).performClick();
        } else {
            StandIn.click(login, R.id.for_self_enrollment);
        }
        SelfEnrollment a = Robolectric.buildActivity(SelfEnrollment.class, StandIn.nextStarted(login)).setup().get();
        // Returns only once the package spinner has an adapter; the dropped-load test shows that
        // the adapter stays null when loading fails.
        StandIn.waitFor(() -> ((Spinner) a.findViewById(R.id.package_premium)).getAdapter() != null);
        return a;
    }

    /** Picks a service in a spinner and waits for its instalment table. */
    static void pick(SelfEnrollment a, int spinner, int pos, int table) throws Exception {
        ((Spinner) a.findViewById(spinner)).setSelection(pos);
        // Rows appear only after the selection is handled, so this waits for a non-empty table.
        StandIn.waitFor(() -> ((RecyclerView) a.findViewById(table)).getChildCount() > 0);
    }

    /** The message of the latest alert, "" while there is none. */
    static String message() {
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Unlike LoginActivityTest.message, this returns an empty string when there is no alert,
        // so waitFor can poll it.
        return d == null ? "" : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    static String text(SelfEnrollment a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /** total, VAT, net and pay-now as shown. */
    static String totals(SelfEnrollment a) {
        // The four values are joined with single spaces in this order, the format every totals
        // assertion uses.
        return text(a, R.id.total_amount) + " " + text(a, R.id.vat_amoutkey) + " " + text(a, R.id.net_amount_key) + " " + text(a, R.id.totalamountagreedtopaynow);
    }

    @Test
    public void servicesFromTheServerFillSpinnersAndPickedRowsRecomputeTheTotals() throws Exception {
        SelfEnrollment a = open(true);
        // The spinners hold two packages and one auditing service; the VAT rate comes as 5 and its
        // checkbox cannot be changed.
        assertEquals(2, ((Spinner) a.findViewById(R.id.package_premium)).getAdapter().getCount());
        assertEquals(1, ((Spinner) a.findViewById(R.id.auditingservices)).getAdapter().getCount());
        assertEquals("5", text(a, R.id.txt_vat));
        assertFalse(a.findViewById(R.id.vat_check).isEnabled());
        assertTrue(((TextView) a.findViewById(R.id.mobile_number)).getCompoundDrawables()[0] instanceof TextDrawable);

        pick(a, R.id.package_premium, 0, R.id.services_recyclerView);
        assertEquals("Basic Package", text(a, R.id.selected_service));
        // Basic Package: 300 with 5% VAT is 15, for a net of 315, and pay-now is 105 before any
        // further row is ticked.
        assertEquals("300 15 315 105", totals(a));
        // txt_total shows the net with ".0", though total_amount shows 300 without it.
        assertEquals("315.0", text(a, R.id.txt_total));
        RecyclerView rows = a.findViewById(R.id.services_recyclerView);
        CheckBox second = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.for_check);
        second.performClick();
        // Ticking the second row adds its 105 and unticking takes it back out, and the selected-id
        // list follows in both directions.
        assertEquals("210", text(a, R.id.totalamountagreedtopaynow));
        assertEquals(2, SelfEnrollment.mIDsSelectedServices.size());
        second.performClick();
        assertEquals("105", text(a, R.id.totalamountagreedtopaynow));
        assertEquals(1, SelfEnrollment.mIDsSelectedServices.size());

        pick(a, R.id.auditingservices, 0, R.id.auding_recyclerView);
        // Adding the auditing service gives a total of 550, VAT of 27.5 and a net of 577.5; the
        // pay-now of 236.25 is the figure the promo tests discount.
        assertEquals("550.0 27.5 577.5 236.25", totals(a));

        StandIn.type(a, R.id.mobile_number, "91234567");
        StandIn.click(a, R.id.use_whatsappno);
        // use_whatsappno copies the mobile number with the +968 prefix joined on.
        assertEquals("+96891234567", text(a, R.id.whatsappnumber));

        StandIn.click(a, R.id.for_auditing);
        assertTrue(StandIn.shown(a.findViewById(R.id.auditing_from_todate)));
        StandIn.click(a, R.id.auditing_fromdate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 0 is January and the field shows 05-01-2027.
        picker.updateDate(2027, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> text(a, R.id.auditing_fromdate).equals("05-01-2027"));
    }

    @Test
    public void promoCodeIsLookedUpAndItsPercentageDiscountsUntilRemoved() throws Exception {
        SelfEnrollment a = open(true);
        pick(a, R.id.package_premium, 0, R.id.services_recyclerView);
        pick(a, R.id.auditingservices, 0, R.id.auding_recyclerView);
        StandIn.click(a, R.id.apply_promocode);
        // An empty code is answered with a toast, not an alert.
        assertEquals(a.getString(R.string.promocode), ShadowToast.getTextOfLatestToast());

        StandIn.type(a, R.id.promocode, "NOPE");
        StandIn.click(a, R.id.apply_promocode);
        // An unknown code is answered with an alert.
        StandIn.waitFor(() -> "Invalid Promo Code".equals(message()));

        StandIn.type(a, R.id.promocode, "WELCOME10");
        StandIn.click(a, R.id.apply_promocode);
        // The button turns to Remove once the code is accepted.
        StandIn.waitFor(() -> text(a, R.id.apply_promocode).equals("Remove"));
        // At 10% off, 550 becomes 495, VAT 24.75 and net 519.75, and pay-now is 236.25 minus
        // 23.625, which is 212.625.
        assertEquals("495 24.75 519.75 212.625", totals(a));
        assertEquals("Discount 10 % ", text(a, R.id.promocode_amount));

        // Removing the code restores the earlier figures at once and resets the button to Apply.
        StandIn.click(a, R.id.apply_promocode);
        assertEquals("550.0 27.5 577.5 236.25", totals(a));
        assertEquals("Apply", text(a, R.id.apply_promocode));
    }

    @Test
    public void submitChecksInOrderStoresTheEnrolmentAndItsPaymentPageAnswersUnpaid() throws Exception {
        SelfEnrollment a = open(false);
        // Each step holds the field name its message must show, its view id as text, and the value
        // typed after the message is checked.
        String[][] steps = {{"Trade Name", "" + R.id.tradenme, "Fresh Dates LLC"}, {"Email ID", "" + R.id.email_id, "info@freshdates.example"},
                {"Mobile Number", "" + R.id.mobile_number, "91234567"}, {"Whatsapp Number", "" + R.id.whatsappnumber, "91234568"},
                {"Contact Person", "" + R.id.contact_person, "Huda"}};
        // Each submit must stop at the first empty field in this order, so a field is filled only
        // after its own message has been checked.
        for (String[] s : steps) {
            StandIn.click(a, R.id.self_submit);
            assertEquals("Please Enter " + s[0], message());
            StandIn.type(a, Integer.parseInt(s[1]), s[2]);
        }
        StandIn.click(a, R.id.self_submit);
        // With every field filled, a missing service is the next check.
        assertEquals("Please Select Service", message());

        // Position 1 is the package whose stored premium id is 12.
        pick(a, R.id.package_premium, 1, R.id.services_recyclerView);
        StandIn.click(a, R.id.self_submit);
        Intent pay = StandIn.nextStarted(a);
        assertEquals(PaymentGateWay.class.getName(), pay.getComponent().getClassName());
        JsonObject e = StandIn.data().getAsJsonArray("enrollments").get(0).getAsJsonObject();
        // The payment page opened is the paymentUrl stored with the enrolment.
        assertEquals(e.get("paymentUrl").getAsString(), pay.getStringExtra("attach_url"));
        assertEquals("Fresh Dates LLC", e.get("selfenroll_tradename").getAsString());
        // The phone is stored with the prefix and a hyphen, unlike the WhatsApp field's joined
        // form.
        assertEquals("+968-91234567", e.get("selfenroll_phone").getAsString());
        assertEquals("12", e.get("selfenroll_premium").getAsString());
        // promoco carries the ticked instalments as TableData JSON, here only chooseser 1.
        assertEquals("[{\"chooseser\":\"1\"}]", e.get("promoco").getAsString());
        assertEquals("210", e.get("selfenroll_payment").getAsString());
        // Payment and VAT are stored as strings, 210 and 30.0.
        assertEquals("30.0", e.get("selfenroll_vat").getAsString());

        PaymentGateWay g = Robolectric.buildActivity(PaymentGateWay.class, pay).setup().get();
        WebView page = g.findViewById(R.id.webView);
        Dialog d = PaymentsTest.bridge(page, PaymentsTest.pageReport(page));
        assertEquals("Your payment failed Please try again", ((TextView) d.findViewById(R.id.alert_msg)).getText().toString());
        d.findViewById(R.id.yes_country).performClick();
        // Even the unpaid answer goes on to SelfEnrollPaymentInfo.
        assertEquals(SelfEnrollPaymentInfo.class.getName(), StandIn.nextStarted(g).getComponent().getClassName());
    }

    /** A dropped connection on opening, on the promo code and on submit closes the wait; submit says so. */
    @Test
    public void droppedCallsOnOpenPromoCodeAndSubmitCloseTheWaitWithoutACrash() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StandIn.click(login, R.id.for_self_enrollment);
        Intent i = StandIn.nextStarted(login);
        // The fault is set before the build, so the service load itself is dropped.
        StandIn.fault("drop");
        SelfEnrollment empty = Robolectric.buildActivity(SelfEnrollment.class, i).setup().get();
        StandIn.waitFor(() -> !empty.progressDialog.isShowing());
        // A null adapter shows that the dropped load filled no spinner and that the screen
        // survived.
        assertNull(((Spinner) empty.findViewById(R.id.package_premium)).getAdapter());
        StandIn.reset();

        SelfEnrollment a = open(false);
        pick(a, R.id.package_premium, 0, R.id.services_recyclerView);
        int[] fields = {R.id.tradenme, R.id.email_id, R.id.mobile_number, R.id.whatsappnumber, R.id.contact_person};
        // Any text passes the field checks, so the later submit gets past validation.
        for (int f : fields) StandIn.type(a, f, "x");
        StandIn.type(a, R.id.promocode, "WELCOME10");
        // The fault stays on for both the promo lookup and the submit until the reset below.
        StandIn.fault("drop");
        StandIn.click(a, R.id.apply_promocode);
        StandIn.waitFor(() -> !a.progressDialog.isShowing());
        // A failed lookup leaves the code unapplied.
        assertEquals("Apply", text(a, R.id.apply_promocode));
        StandIn.click(a, R.id.self_submit);
        StandIn.waitFor(() -> !a.progressDialog.isShowing());
        assertEquals(a.getString(R.string.checkinternetconnection), ShadowToast.getTextOfLatestToast());
        // Clears the fault so it does not outlast the test.
        StandIn.reset();
    }

    /** With a comma as the device's decimal separator, picking services and removing a promo code still read their VAT back. */
    @Test
    public void totalsWithFractionsReadBackInACommaDecimalLocale() throws Exception {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            SelfEnrollment a = open(true);
            pick(a, R.id.auditingservices, 0, R.id.auding_recyclerView);
            pick(a, R.id.package_premium, 0, R.id.services_recyclerView);
            // With auditing picked first the total shows 550 without ".0", and the other figures
            // match the dot-locale ones.
            assertEquals("550 27.5 577.5 236.25", totals(a));
            assertEquals("577.5", text(a, R.id.txt_total));
            StandIn.type(a, R.id.promocode, "WELCOME10");
            StandIn.click(a, R.id.apply_promocode);
            StandIn.waitFor(() -> text(a, R.id.apply_promocode).equals("Remove"));
            StandIn.click(a, R.id.apply_promocode);
            // After removal the totals come back to the dot-locale figures, now with 550.0.
            assertEquals("550.0 27.5 577.5 236.25", totals(a));
        } finally {
            Locale.setDefault(before);
        }
    }

    /** Rows bound again keep the totals and selections; a holder recycled from a ticked row shows its new row's tick. */
    @Test
    public void instalmentRowsBoundAgainOrRecycledKeepTotalsAndTicks() throws Exception {
        SelfEnrollment a = open(true);
        pick(a, R.id.package_premium, 0, R.id.services_recyclerView);
        pick(a, R.id.auditingservices, 0, R.id.auding_recyclerView);
        RecyclerView rows = a.findViewById(R.id.services_recyclerView);
        ((CheckBox) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.for_check)).performClick();
        String shown = totals(a);
        StringBuilder ticks = new StringBuilder();
        // Each adapter position is bound into a newly created holder whose box was ticked
        // beforehand, so a stale tick shows as 1 on an unselected row.
        for (RecyclerView r : new RecyclerView[] {rows, a.findViewById(R.id.auding_recyclerView)}) {
            @SuppressWarnings("unchecked") RecyclerView.Adapter<RecyclerView.ViewHolder> ad = (RecyclerView.Adapter<RecyclerView.ViewHolder>) r.getAdapter();
            for (int p = 0; p < ad.getItemCount(); p++) {
                RecyclerView.ViewHolder h = ad.createViewHolder(r, 0);
                CheckBox tick = h.itemView.findViewById(R.id.for_check);
                tick.setChecked(true);
                ad.bindViewHolder(h, p);
                ticks.append(tick.isChecked() ? "1" : "0");
            }
            ticks.append(" ");
        }
        // In services, rows 1 and 2 are selected and row 3 is not; in auditing, row 1 of 2 is
        // selected.
        assertEquals("110 10 ", ticks.toString());
        // Binding again must change neither the totals nor the selection counts.
        assertEquals(shown, totals(a));
        assertEquals(2, SelfEnrollment.mIDsSelectedServices.size());
        assertEquals(1, SelfEnrollment.mIDsAuditSelectedServices.size());

        // A service without instalments after one with them gets an empty table of its own.
        String country = "{\"countryId\":\"4\",\"countryName\":\"OMAN\",\"countryIso\":\"OM\",\"currency\":\"OMR\",\"vat\":\"5\",\"countryCode\":\"+968\"}";
        // getServicesresult is private, so it is called by reflection with a two-service JSON
        // answer.
        Method parse = SelfEnrollment.class.getDeclaredMethod("getServicesresult", String.class);
        parse.setAccessible(true);
        parse.invoke(a, "[{\"serviceName\":\"Basic Package\",\"serviceId\":\"11\",\"amount\":\"300\",\"status\":\"Active\",\"country\":" + country
                + ",\"table_data\":[{\"serid\":\"1\",\"date\":\"01-01-2027\",\"amount\":\"300\"}]},{\"serviceName\":\"One-off Review\",\"serviceId\":\"14\","
                + "\"amount\":\"80\",\"status\":\"Active\",\"country\":" + country + ",\"table_data\":[]}]");
        assertEquals(2, a.servicesList.size());
        // The second service's empty table_data gives it an empty list of its own, not the first
        // service's rows.
        assertEquals(0, a.servicesList.get(1).getTableList().size());
    }
}
