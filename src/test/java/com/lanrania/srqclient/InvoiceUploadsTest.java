/*
 * Runs every test twice under ParameterizedRobolectricTestRunner, once for sales and once for
 * purchases. Each row from kinds supplies the drawer entry, the upload-hub entry, the hub and list
 * screen classes, the name of the data list, the field-name prefix and the first invoice number.
 * The tests go from sign-in to the hub to the list screen, then drive the add, edit, delete and
 * monthly-report flows and check totals, alerts and the records in StandIn.data. failing sets a
 * fault for a single step and waits until no progress dialog is left showing.
 */
package com.lanrania.srqclient;

import static com.lanrania.srqclient.StandIn.click;
import static com.lanrania.srqclient.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanrania.srqclient.FilesFolder.ClientUploadedIndividualDocumentDates;
import com.lanrania.srqclient.activitys.PurchaseViewActivity;
import com.lanrania.srqclient.activitys.SalesViewActivity;
import java.util.Arrays;
import java.util.Collection;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Sales and purchase uploads, tested alike through each twin's screens. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class InvoiceUploadsTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> kinds() {
        // The name pattern "{0}" labels each run with its kind. The prefix is "" for sales and
        // "purchase" for purchases, so stored reads "invoice_no" as "purchaseinvoice_no" on the
        // purchases run.
        return Arrays.asList(new Object[][] {
                {"sales", R.id.ri_salesuploads, R.id.ri_uploadinvoices, SalesUploads.class, SalesViewActivity.class, "salesuploads", "", "INV-1001"},
                {"purchases", R.id.ri_purchaseuploads, R.id.ri_uploadexpenses, PurchasesUploads.class, PurchaseViewActivity.class, "purchaseuploads", "purchase", "SUP-77"}});
    }

    final String kind, list, prefix, first;
    final int drawer, upload;
    final Class<? extends Activity> hub, view;

    /**
     * Parameters arrive in the order of each row in kinds, so a new column must be added in the
     * same position in both places.
     */
    public InvoiceUploadsTest(String kind, int drawer, int upload, Class<? extends Activity> hub, Class<? extends Activity> view, String list, String prefix, String first) {
        this.kind = kind; this.drawer = drawer; this.upload = upload; this.hub = hub; this.view = view; this.list = list; this.prefix = prefix; this.first = first;
    }

    @Before
    public void reset() throws Exception { StandIn.reset(); }

    /** Sign-in -> drawer entry -> the uploads hub. */
    Activity hub() throws Exception {
        // Both kinds use the UAE client, whose two invoices total 1200 excluding VAT.
        MainActivity m = Robolectric.buildActivity(MainActivity.class, StandIn.signIn(StandIn.UAE_USER, StandIn.UAE_PASSWORD)).setup().get();
        click(m, drawer);
        return Robolectric.buildActivity(hub, StandIn.nextStarted(m)).setup().get();
    }

    /** The hub's "view uploads" entry -> the list screen, once its rows are drawn. */
    ActivityController<? extends Activity> list(Activity hub, int rows) throws Exception {
        // Both twins' hubs use the same view id, ri_viewsalesuploads, to open their list.
        click(hub, R.id.ri_viewsalesuploads);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(view, StandIn.nextStarted(hub)).setup();
        waitForRows(c, rows);
        return c;
    }

    static void waitForRows(ActivityController<? extends Activity> c, int rows) throws Exception {
        waitFor(() -> {
            RecyclerView rv = c.get().findViewById(R.id.salesview_recyclerView);
            // Requiring both the adapter count and the drawn children to equal rows avoids passing
            // on new data before it is laid out, or on old rows before the data changes.
            return rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows && rv.getChildCount() == rows;
        });
    }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    static String totals(Activity a) {
        return text(a, R.id.totalamountexcludingvat) + " " + text(a, R.id.totalvatamount) + " " + text(a, R.id.totalamount);
    }

    static View row(Activity a, int i) {
        return ((RecyclerView) a.findViewById(R.id.salesview_recyclerView)).findViewHolderForAdapterPosition(i).itemView;
    }

    /** The add/edit dialog (updatesalespurchase) once it is up. */
    static Dialog editor() throws Exception {
        Dialog[] d = new Dialog[1];
        // The one-element array lets the lambda keep the dialog it found. Requiring submit_update
        // tells the editor apart from the progress dialog that may be the latest one.
        waitFor(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing() && d[0].findViewById(R.id.submit_update) != null);
        return d[0];
    }

    static void type(Dialog d, int id, String s) { ((EditText) d.findViewById(id)).setText(s); }

    static String field(Dialog d, int id) { return ((EditText) d.findViewById(id)).getText().toString(); }

    static String alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    static void confirm() { ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); }

    JsonObject stored(String key, String value) throws Exception {
        for (JsonElement e : StandIn.data().getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get(prefix + key).getAsString().equals(value)) return o;
        }
        return null;
    }

    @Test
    public void hubOpensTheDocumentDatesAndTheListWithTheServersTotals() throws Exception {
        Activity hub = hub();
        Context app = RuntimeEnvironment.getApplication();
        // A stored date is preset so the test can check that opening the hub's dates entry clears
        // it.
        app.getSharedPreferences("date", Context.MODE_PRIVATE).edit().putString("uploadedDate", "01-12-2026").commit();
        click(hub, R.id.ri_salesuploads);
        Intent dates = StandIn.nextStarted(hub);
        assertEquals(ClientUploadedIndividualDocumentDates.class.getName(), dates.getComponent().getClassName());
        // The hub empties the whole "date" preferences file before starting the dates screen.
        assertTrue(app.getSharedPreferences("date", Context.MODE_PRIVATE).getAll().isEmpty());
        RecyclerView folders = Robolectric.buildActivity(ClientUploadedIndividualDocumentDates.class, dates).setup().get().findViewById(R.id.upload_documents_recyclerView);
        // Sales has two dated folders and purchases has one.
        waitFor(() -> folders.getChildCount() == (kind.equals("sales") ? 2 : 1));

        Activity a = list(hub, 2).get();
        // Totals read excluding VAT, VAT and total: 1200, 60 and 1260 for the two invoices.
        assertEquals("1200 60 1260", totals(a));
        assertEquals(first, text(row(a, 0).findViewById(R.id.invoice_no)));
        // The report button shows while the delete button stays hidden until a row is ticked.
        assertTrue(StandIn.shown(a.findViewById(R.id.submit_monthlyreport)));
        assertFalse(StandIn.shown(a.findViewById(R.id.delete_records)));
    }

    static String text(View v) { return ((TextView) v).getText().toString(); }

    @Test
    public void basicClientsReachTheListThroughTheUploadHub() throws Exception {
        // The Oman client reaches the same list through the upload-documents screen and then the
        // hub.
        MainActivity m = Robolectric.buildActivity(MainActivity.class, StandIn.signIn(StandIn.OMAN_USER, StandIn.OMAN_PASSWORD)).setup().get();
        click(m, R.id.ri_uploaddocuments);
        Activity up = Robolectric.buildActivity(UploadDocuments.class, StandIn.nextStarted(m)).setup().get();
        click(up, upload);
        ActivityController<? extends Activity> c = list(Robolectric.buildActivity(hub, StandIn.nextStarted(up)).setup().get(), 1);
        // One invoice: 80 plus 4 VAT gives 84.
        assertEquals("80 4 84", totals(c.get()));
        row(c.get(), 0).findViewById(R.id.for_delete).performClick();
        click(c.get(), R.id.delete_records);
        confirm();
        // Deleting the only row empties the list: the kind-specific empty alert appears and all
        // totals drop to 0.
        waitFor(() -> alert().equals(c.get().getString(kind.equals("sales") ? R.string.youdonthaveanysalesuploads : R.string.youdonthaveanypurchaseuploads)));
        assertEquals("0 0 0", totals(c.get()));
    }

    @Test
    public void addDialogChecksFieldsComputesVatBothWaysAndTheListReloads() throws Exception {
        ActivityController<? extends Activity> c = list(hub(), 2);
        click(c.get(), R.id.add_uploads);
        Dialog d = editor();
        // The VAT spinner offers two rates.
        assertEquals(2, ((Spinner) d.findViewById(R.id.vatpercent)).getAdapter().getCount());
        d.findViewById(R.id.submit_update).performClick();
        assertEquals(c.get().getString(R.string.pleaseenterinvoicedate), alert());

        type(d, R.id.amount_excludevat, "300");
        // With no rate picked yet, VAT is 0 and the net equals the amount.
        assertEquals("0 300", field(d, R.id.vat_amount) + " " + field(d, R.id.net_amount));
        ((Spinner) d.findViewById(R.id.vatpercent)).setSelection(1);
        // The spinner's selection is handled asynchronously; 300 at 5% gives VAT 15 and net 315.
        waitFor(() -> field(d, R.id.vat_amount).equals("15"));
        assertEquals("315", field(d, R.id.net_amount));
        // Typing a net amount works backwards: 105 / 1.05 = 100 excluding VAT, and VAT 5.
        type(d, R.id.net_amount, "105");
        assertEquals("5 100", field(d, R.id.vat_amount) + " " + field(d, R.id.amount_excludevat));

        d.findViewById(R.id.date_invoice).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 11 is December and the field reads
        // "05-12-2026".
        picker.updateDate(2026, 11, 5);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("05-12-2026", field(d, R.id.date_invoice));
        d.findViewById(R.id.submit_update).performClick();
        assertEquals(c.get().getString(R.string.pleaseenterinvoicenumber), alert());
        type(d, R.id.invoice_no, "N-9");
        type(d, R.id.description, "Paper");
        d.findViewById(R.id.submit_update).performClick();
        waitForRows(c, 3);
        // The new invoice adds 100 + 5: 1200 + 100 = 1300, 60 + 5 = 65 and 1365 in total.
        assertEquals("1300 65 1365", totals(c.get()));
        JsonObject s = stored("invoice_no", "N-9");
        // Values entered through the add dialog are stored as whole numbers ("100", "5"), while
        // the edit path below produces "2100.0".
        assertEquals("05-12-2026 100 5 5 105", s.get(prefix + "date_invoice").getAsString() + " " + s.get(prefix + "amount_excludevat").getAsString()
                + " " + s.get(prefix + "vatpercent").getAsString() + " " + s.get(prefix + "vat_amount").getAsString() + " " + s.get(prefix + "net_amount").getAsString());
    }

    @Test
    public void editingARowSendsItAndRedrawsTheListFromTheReply() throws Exception {
        ActivityController<? extends Activity> c = list(hub(), 2);
        row(c.get(), 0).findViewById(R.id.row_update).performClick();
        Dialog d = editor();
        // The editor opens filled with the row's current amount of 1000.
        assertEquals("1000", field(d, R.id.amount_excludevat));
        type(d, R.id.amount_excludevat, "2000");
        // In the edit dialog, 2000 at 5% is shown with one decimal: 100.0 and 2100.0.
        assertEquals("100.0 2100.0", field(d, R.id.vat_amount) + " " + field(d, R.id.net_amount));
        d.findViewById(R.id.submit_update).performClick();
        // The totals come from the reply: 2000 + 200 = 2200, 100 + 10 = 110 and 2310.
        waitFor(() -> totals(c.get()).equals("2200 110 2310"));
        assertEquals("Updated Successfully", alert());
        assertEquals("2000", text(row(c.get(), 0).findViewById(R.id.amount_excludevat)));
        assertEquals("2100.0", stored("invoice_no", first).get(prefix + "net_amount").getAsString());
    }

    @Test
    public void tickedRowsAreDeletedAfterConfirming() throws Exception {
        ActivityController<? extends Activity> c = list(hub(), 2);
        // Ticking a row reveals the delete button.
        row(c.get(), 1).findViewById(R.id.for_delete).performClick();
        assertTrue(StandIn.shown(c.get().findViewById(R.id.delete_records)));
        click(c.get(), R.id.delete_records);
        // The confirmation is built from areyousureofdeleting, then the count of ticked rows, then
        // the rows string.
        assertEquals(c.get().getString(R.string.areyousureofdeleting) + "1" + c.get().getString(R.string.rows), alert());
        confirm();
        waitForRows(c, 1);
        // Only the first invoice remains: 1000, 50 and 1050.
        assertEquals("1000 50 1050", totals(c.get()));
        assertNull(stored("invoice_no", kind.equals("sales") ? "INV-1002" : "SUP-78"));
        assertEquals(first, text(row(c.get(), 0).findViewById(R.id.invoice_no)));
    }

    @Test
    public void submittingTheMonthlyReportClosesItAndHidesTheButton() throws Exception {
        Activity hub = hub();
        ActivityController<? extends Activity> c = list(hub, 2);
        click(c.get(), R.id.submit_monthlyreport);
        confirm();
        // Submitting the report closes the list and starts the hub again.
        assertEquals(hub.getClass().getName(), StandIn.nextStarted(c.get()).getComponent().getClassName());
        Activity again = list(hub, 2).get();
        // Reopening the list shows the button hidden and the totals unchanged, so the submission
        // was recorded without touching the invoices.
        assertFalse(StandIn.shown(again.findViewById(R.id.submit_monthlyreport)));
        assertEquals("1200 60 1260", totals(again));
    }

    /**
     * Lets the lambdas passed to failing throw checked exceptions.
     */
    interface Step { void run() throws Exception; }

    static boolean progressClosed() {
        // Any showing ProgressDialog counts as still open, whether or not it is the latest dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return false;
        return true;
    }

    /** Runs the step while every call fails the given way; it must end without a crash and with no progress dialog left up. */
    static void failing(String fault, Step step) throws Exception {
        StandIn.fault(fault);
        step.run();
        waitFor(InvoiceUploadsTest::progressClosed);
        // Resets after the step, so the steps that follow in the same test run without the fault.
        StandIn.reset();
    }

    @Test
    public void failedCallsOfTheListScreenCloseTheirDialogWithoutACrash() throws Exception {
        ActivityController<? extends Activity> c = list(hub(), 2);
        // The "html" and "status" faults hit the call that the add button starts, before the
        // editor can be filled.
        failing("html", () -> click(c.get(), R.id.add_uploads));
        failing("status", () -> click(c.get(), R.id.add_uploads));
        click(c.get(), R.id.add_uploads);
        Dialog d = editor();
        type(d, R.id.date_invoice, "05-12-2026");
        type(d, R.id.invoice_no, "N-9");
        type(d, R.id.amount_excludevat, "100");
        // The filled editor is submitted while calls are dropped; the list screen must survive and
        // its progress dialog must close.
        failing("drop", () -> d.findViewById(R.id.submit_update).performClick());
        row(c.get(), 1).findViewById(R.id.for_delete).performClick();
        click(c.get(), R.id.delete_records);
        failing("drop", InvoiceUploadsTest::confirm);
        click(c.get(), R.id.submit_monthlyreport);
        failing("drop", InvoiceUploadsTest::confirm);
        // Rebuilding the list screen from its own intent checks that the initial list load also
        // fails without a crash.
        failing("drop", () -> Robolectric.buildActivity(view, c.get().getIntent()).setup());
    }

    @Test
    public void failedCallsOfTheRowEditorCloseTheirDialogs() throws Exception {
        ActivityController<? extends Activity> c = list(hub(), 2);
        // Even when the rate fetch fails, the editor still opens, so it is dismissed before the
        // next fault is tried.
        failing("html", () -> row(c.get(), 0).findViewById(R.id.row_update).performClick());
        editor().dismiss();
        failing("status", () -> row(c.get(), 0).findViewById(R.id.row_update).performClick());
        editor().dismiss();
        row(c.get(), 0).findViewById(R.id.row_update).performClick();
        Dialog d = editor();
        // Waits for the rate fetch to finish before submitting, so only the update's call meets
        // the "drop" fault.
        waitFor(InvoiceUploadsTest::progressClosed);
        failing("drop", () -> d.findViewById(R.id.submit_update).performClick());
        // Submitted before the rates arrive: both the fetch's and the update's dialogs close.
        row(c.get(), 0).findViewById(R.id.row_update).performClick();
        // The editor is submitted without waiting for its rate fetch, so two calls overlap and
        // both of their progress dialogs must close.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit_update).performClick();
        waitFor(() -> progressClosed() && alert().equals("Updated Successfully"));
    }

    @Test
    public void tickedRowsStayTickedWhenTheRowsBindAgain() throws Exception {
        ActivityController<? extends Activity> c = list(hub(), 2);
        row(c.get(), 1).findViewById(R.id.for_delete).performClick();
        ((RecyclerView) c.get().findViewById(R.id.salesview_recyclerView)).getAdapter().notifyDataSetChanged();
        waitForRows(c, 2);
        click(c.get(), R.id.delete_records);
        // The confirmation still counts one ticked row after the rebind.
        assertEquals(c.get().getString(R.string.areyousureofdeleting) + "1" + c.get().getString(R.string.rows), alert());
        confirm();
        waitForRows(c, 1);
    }
}
