/*
 * Robolectric tests that drive the tax-profile screen after sign-in: opening it from the main
 * drawer, switching the year and period spinners, ticking return filing, following a document
 * link, and how it behaves offline, on a failed load, on rotation and when closed mid-load. The
 * helpers fromDrawer and next follow the app's own navigation: each checks the class named in the
 * intent that was just started and then builds that screen from the same intent. text, message and
 * confirm read views and the newest alert dialog, and period looks up a stored record so a test
 * can check what a confirm wrote. StandIn.reset runs before each test, so faults and stored
 * changes from one test do not carry into the next.
 */
package com.lanrania.srqclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.lanrania.srqclient.global.MyTaxProfileUploadedDocuments;
import com.lanrania.srqclient.pojo.AttachmentActivity;
import com.lanrania.srqclient.pojo.ClientDocumentsListAdapter;
import com.lanrania.srqclient.pojo.ClientsPojo;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TaxProfileTest {
    /**
     * Runs before every test so that injected faults and records changed by an earlier test are
     * cleared.
     */
    @Before
    public void reset() throws Exception { StandIn.reset(); }

    /** Signs in, opens the drawer entry and returns the screen it started, checking its class. */
    static <T extends Activity> T fromDrawer(String user, String password, int entry, Class<T> screen) throws Exception {
        // setup() takes the activity through create, start and resume, so the drawer is ready to
        // click before the entry is pressed.
        MainActivity m = Robolectric.buildActivity(MainActivity.class, StandIn.signIn(user, password)).setup().get();
        StandIn.click(m, entry);
        return next(m, screen);
    }

    /**
     * Takes the intent that the from screen started, asserts it names the expected class, and
     * builds that class from the same intent so its extras carry over; the intent must name an
     * explicit component, or getComponent() returns null.
     */
    static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        Intent i = StandIn.nextStarted(from);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    /**
     * The cast throws if the id belongs to a view that is not a TextView, which keeps a mistyped
     * id from passing silently.
     */
    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /**
     * Returns null when no alert dialog has been shown yet, so callers can compare the result
     * before any dialog exists.
     */
    static String message() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? null : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Needs an alert dialog to be showing already; with none, getLatestAlertDialog returns null
     * and the click throws.
     */
    static void confirm() { ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); }

    /**
     * Linear scan of the stored taxprofiles array, comparing ids as strings; returns the first
     * match, or null when no record has that id.
     */
    static JsonObject period(String id) throws Exception {
        for (com.google.gson.JsonElement e : StandIn.data().getAsJsonArray("taxprofiles")) {
            if (e.getAsJsonObject().get("taxprofileid").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * The total is the current value plus the previous one: 120000 + 205000 = 325000 for the
     * current year, and for 2025 it is 190000 - 100000, leaving 90000 as the previous value.
     */
    @Test
    public void currentYearThenAnEarlierPeriodThenAnotherYear() throws Exception {
        MyTaxProfile t = fromDrawer(StandIn.UAE_USER, StandIn.UAE_PASSWORD, R.id.ri_mytaxprofile, MyTaxProfile.class);
        // Loading is asynchronous, so the test polls until the current value is filled in before
        // reading any figure.
        StandIn.waitFor(() -> !text(t, R.id.txt_invoiceing_CurrentValue).isEmpty());
        assertEquals("2026-07-01", text(t, R.id.txt_quaterfromdate));
        assertEquals("120000.000", text(t, R.id.txt_invoiceing_CurrentValue));
        assertEquals("205000.000", text(t, R.id.txt_invoiceing_Privious_Value));
        assertEquals("325000.000", text(t, R.id.txt_invoiceing_Total_Value));
        RecyclerView documents = t.findViewById(R.id.documents_recyclerView);
        StandIn.waitFor(() -> documents.getAdapter() != null);
        assertEquals(5, documents.getAdapter().getItemCount());
        Spinner periods = t.findViewById(R.id.taxperiod_spiner);
        assertTrue(StandIn.shown(periods));
        assertEquals(3, periods.getAdapter().getCount());
        // Choosing another entry fires the spinner's selection listener, which reloads the
        // figures; the test then waits for the new previous value rather than reading it at once.
        periods.setSelection(0);
        StandIn.waitFor(() -> text(t, R.id.txt_invoiceing_Privious_Value).equals("110000.000"));
        assertEquals("Late purchase invoices", text(t, R.id.observations));

        Spinner years = t.findViewById(R.id.profileyear_spiner);
        assertTrue(StandIn.shown(years));
        years.setSelection(0);
        StandIn.waitFor(() -> text(t, R.id.txt_taxprofileyear).equals("Tax Profile Year : 2025"));
        assertEquals("100000.000", text(t, R.id.txt_invoiceing_CurrentValue));
        assertEquals("190000.000", text(t, R.id.txt_invoiceing_Total_Value));
    }

    @Test
    public void returnFilingIsTickedConfirmedAndStored() throws Exception {
        MyTaxProfile t = fromDrawer(StandIn.UAE_USER, StandIn.UAE_PASSWORD, R.id.ri_mytaxprofile, MyTaxProfile.class);
        CheckBox box = t.findViewById(R.id.for_returnfill_check);
        // The checkbox label and the pending status both come from the loaded profile, so the test
        // waits for both before it checks anything.
        StandIn.waitFor(() -> box.getText().toString().endsWith("Q3 2026") && ((RadioButton) t.findViewById(R.id.pending)).isChecked());
        assertFalse(box.isChecked());
        // Ticking the box only reveals the update button; nothing is stored until the confirm
        // dialog is accepted.
        box.performClick();
        assertTrue(StandIn.shown(t.findViewById(R.id.update_returnfilling)));
        StandIn.click(t, R.id.update_returnfilling);
        confirm();
        StandIn.waitFor(() -> !StandIn.shown(t.findViewById(R.id.update_returnfilling)));
        assertTrue(box.isChecked());
        // Reads the stored record back to prove the confirm reached the data, not only the
        // checkbox.
        assertEquals("Filed", period("1713").get("returnstatus").getAsString());
    }

    @Test
    public void aDocumentLinkListsThatTypeAndOpensTheFile() throws Exception {
        MyTaxProfile t = fromDrawer(StandIn.UAE_USER, StandIn.UAE_PASSWORD, R.id.ri_mytaxprofile, MyTaxProfile.class);
        StandIn.click(t, R.id.txt_financialstatlink);
        MyTaxProfileUploadedDocuments d = next(t, MyTaxProfileUploadedDocuments.class);
        RecyclerView list = d.findViewById(R.id.upload_documents_recyclerView);
        // The list is filled asynchronously and should hold two documents of the linked type; the
        // second row's file path carries the client id 17 as its folder.
        StandIn.waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(1).findViewById(R.id.documentName).performClick();
        Intent open = StandIn.nextStarted(d);
        assertEquals(AttachmentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("17/fs_h1_2026.png", open.getStringExtra("attach_url"));
    }

    /**
     * This user's profile yields neither spinner, so the nodataspinner view is shown in their
     * place and the totals still load.
     */
    @Test
    public void withoutTaxProfileViewOrEarlierPeriodsBothSpinnersStayHidden() throws Exception {
        MyTaxProfile t = fromDrawer(StandIn.OMAN_USER, StandIn.OMAN_PASSWORD, R.id.ri_mytaxprofile, MyTaxProfile.class);
        StandIn.waitFor(() -> !text(t, R.id.txt_invoiceing_CurrentValue).isEmpty());
        assertFalse(StandIn.shown(t.findViewById(R.id.profileyear_spiner)));
        assertFalse(StandIn.shown(t.findViewById(R.id.taxperiod_spiner)));
        assertTrue(StandIn.shown(t.findViewById(R.id.nodataspinner)));
        assertEquals("30000.000", text(t, R.id.txt_invoiceing_Total_Value));
    }

    /**
     * Checks every dialog shown so far, not only the newest, because an earlier dialog can still
     * be open behind a later one.
     */
    static boolean anyDialogShowing() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) return true;
        return false;
    }

    /**
     * Builds a document row with a fixed upload date and client id 17; only the name and the
     * expiry date vary between calls.
     */
    static ClientsPojo document(String name, String expiry) {
        ClientsPojo d = new ClientsPojo();
        d.setDocumentName(name);
        d.setUploadedDate("2026-01-05");
        d.setExpiryDate(expiry);
        d.setClientId("17");
        return d;
    }

    /**
     * Binds one holder to a document that has an expiry date and then rebinds the same holder to
     * one whose name and expiry are empty, checking that no view keeps the first document's state.
     */
    @Test
    public void aRecycledDocumentRowKeepsNothingOfTheDocumentBefore() throws Exception {
        MyTaxProfile t = fromDrawer(StandIn.UAE_USER, StandIn.UAE_PASSWORD, R.id.ri_mytaxprofile, MyTaxProfile.class);
        RecyclerView list = t.findViewById(R.id.documents_recyclerView);
        ClientDocumentsListAdapter a = new ClientDocumentsListAdapter(t, List.of(document("trade_licence.jpg", "2026-01-04"), document("", "")));
        // View type 0 with the list as parent, just as the RecyclerView would create a row itself.
        ClientDocumentsListAdapter.MyviewHolder row = a.createViewHolder(list, 0);
        a.bindViewHolder(row, 0);
        assertTrue(StandIn.shown(row.itemView.findViewById(R.id.expiryDate)));
        a.bindViewHolder(row, 1);
        assertFalse(StandIn.shown(row.itemView.findViewById(R.id.expiryDate)));
        assertFalse(StandIn.shown(row.itemView.findViewById(R.id.expiryDate_)));
        android.widget.ImageView icon = row.itemView.findViewById(R.id.documentName);
        // The icon must fall back to the dociconindividual drawable once the name is empty.
        assertEquals(R.drawable.dociconindividual, shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon.performClick();
        // After the click StandIn.started must report null for the screen.
        assertNull(StandIn.started(t));
    }

    @Test
    public void aPdfWithNoViewerOnTheDeviceIsTold() throws Exception {
        MyTaxProfile t = fromDrawer(StandIn.UAE_USER, StandIn.UAE_PASSWORD, R.id.ri_mytaxprofile, MyTaxProfile.class);
        RecyclerView documents = t.findViewById(R.id.documents_recyclerView);
        StandIn.waitFor(() -> documents.getChildCount() == 5);
        // With checkActivities on, starting an intent that no installed activity can resolve
        // throws ActivityNotFoundException instead of being recorded, so the screen's handling of
        // that case runs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        documents.getChildAt(1).findViewById(R.id.documentName).performClick(); // vat_certificate.pdf
        assertEquals("No app found to open this file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineOpeningStillShowsTheStatusesItGets() throws Exception {
        Intent signedIn = StandIn.signIn(StandIn.UAE_USER, StandIn.UAE_PASSWORD);
        // The sign-in intent is built before going offline; a null active network is what the
        // screen treats as having no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MyTaxProfile t = Robolectric.buildActivity(MyTaxProfile.class, signedIn).setup().get();
        assertEquals("Please Check Internet Connection", message());
        // Even with the connection alert up, the pending status and the Q3 label still have to
        // appear.
        StandIn.waitFor(() -> ((RadioButton) t.findViewById(R.id.pending)).isChecked()
                && ((CheckBox) t.findViewById(R.id.for_returnfill_check)).getText().toString().endsWith("Q3 2026"));
    }

    @Test
    public void aYearThatCannotBeLoadedLeavesTheScreenUsable() throws Exception {
        MyTaxProfile t = fromDrawer(StandIn.UAE_USER, StandIn.UAE_PASSWORD, R.id.ri_mytaxprofile, MyTaxProfile.class);
        // Waits for the first load's dialog to close so that the year change is the only request
        // in flight when the fault is set.
        StandIn.waitFor(() -> !text(t, R.id.txt_invoiceing_CurrentValue).isEmpty() && !anyDialogShowing());
        StandIn.fault("drop");
        ((Spinner) t.findViewById(R.id.profileyear_spiner)).setSelection(0);
        StandIn.waitFor(() -> !anyDialogShowing());
        // The failed year load must leave the figures of the year already shown.
        assertEquals("120000.000", text(t, R.id.txt_invoiceing_CurrentValue));
        // Clears the fault at the end as well, so nothing after this test inherits a dropped
        // connection.
        StandIn.reset();
    }

    @Test
    public void aChosenYearReloadedOnRotationLeavesNoDialogUp() throws Exception {
        MainActivity m = Robolectric.buildActivity(MainActivity.class, StandIn.signIn(StandIn.UAE_USER, StandIn.UAE_PASSWORD)).setup().get();
        StandIn.click(m, R.id.ri_mytaxprofile);
        // Keeps the controller rather than only the activity, because recreate() below needs it.
        ActivityController<MyTaxProfile> c = Robolectric.buildActivity(MyTaxProfile.class, StandIn.nextStarted(m)).setup();
        StandIn.waitFor(() -> !text(c.get(), R.id.txt_invoiceing_CurrentValue).isEmpty() && !anyDialogShowing());
        ((Spinner) c.get().findViewById(R.id.profileyear_spiner)).setSelection(0);
        StandIn.waitFor(() -> text(c.get(), R.id.txt_taxprofileyear).equals("Tax Profile Year : 2025") && !anyDialogShowing());
        // recreate() destroys the activity and builds a new instance from its saved state; c.get()
        // then returns that new instance, which is why every check calls c.get() again.
        c.recreate();
        StandIn.waitFor(() -> text(c.get(), R.id.txt_taxprofileyear).equals("Tax Profile Year : 2025"));
        StandIn.waitFor(() -> !anyDialogShowing());
    }

    @Test
    public void taxProfileClosedWhileLoadingDropsItsDialogAndLoad() throws Exception {
        Intent signedIn = StandIn.signIn(StandIn.UAE_USER, StandIn.UAE_PASSWORD);
        // Hands the unstarted controller to DashboardTest.leaveMidRequest with 0, the same check
        // the dashboard tests run.
        DashboardTest.leaveMidRequest(Robolectric.buildActivity(MyTaxProfile.class, signedIn), 0);
    }
}
