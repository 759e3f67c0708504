/*
 * Drives the client's profile screens under Robolectric. Each test signs in through StandIn,
 * reaches a profile screen from the dashboard drawer or builds it directly, and waits until its
 * comments list has rows. It then checks header fields, list sizes, which parts of each row are
 * visible, and the intents that taps start. The shared helpers profile, loaded, row, text, count
 * and message hand back screens that are already loaded, so their rows can be read at once. Every
 * test begins with StandIn.reset, so data changed by an earlier test, such as a paid payment, does
 * not carry over.
 */
package com.lanrania.srqclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.lanrania.srqclient.ClientIndividual.BaharinCompletedClientIndividual;
import com.lanrania.srqclient.ClientIndividual.UaeCompletedClientIndividual;
import com.lanrania.srqclient.pojo.AttachmentActivity;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My profile by country, ClientIndividualInfo, attachments. */
@RunWith(RobolectricTestRunner.class)
public class ClientProfileTest {
    /**
     * Base that relative document paths such as "18/cr_main.pdf" are appended to in WebView URLs
     * and PDF viewer data; the attachment screen's "attach_url" extra holds only the relative
     * part.
     */
    static final String RES = "https://dev.portal.example/resources/";

    /** Other tests may have paid the pending payments. */
    @Before
    public void reset() throws Exception { StandIn.reset(); }

    /** Signs in, taps "my profile" in the drawer and opens the screen it starts, once loaded. */
    static <T extends Activity> T profile(String user, String password, Class<T> screen) throws Exception {
        // Passing the intent that signIn returned gives the dashboard the signed-in client's
        // state; setup runs create, start and resume before the drawer entry is clicked.
        MainActivity m = Robolectric.buildActivity(MainActivity.class, StandIn.signIn(user, password)).setup().get();
        StandIn.click(m, R.id.ri_myprofile);
        Intent i = StandIn.nextStarted(m);
        // The drawer picks the screen by country: a UAE client gets UaeCompletedClientIndividual
        // and an Oman client gets BaharinCompletedClientIndividual, so the caller's class must
        // match.
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return loaded(Robolectric.buildActivity(screen, i).setup().get());
    }

    static <T extends Activity> T loaded(T a) throws Exception {
        // A drawn comment row is the signal that the profile call has answered, so this only works
        // for clients with at least one comment; a screen whose comments list stays empty never
        // counts as loaded.
        StandIn.waitFor(() -> ((RecyclerView) a.findViewById(R.id.comments_recyclerView)).getChildCount() > 0);
        return a;
    }

    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    static View row(Activity a, int list, int pos) {
        // findViewHolderForAdapterPosition gives null for a position that has not been laid out,
        // so this helper only suits rows already drawn; any other position throws
        // NullPointerException here.
        return ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The message of the latest alert, "" while there is none. */
    static String message() {
        // With no alert shown yet, or an alert without a message view, the helper returns ""
        // rather than throwing, so waitFor can poll it safely.
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        TextView t = d == null ? null : (TextView) d.findViewById(android.R.id.message);
        return t == null ? "" : t.getText().toString();
    }

    /**
     * Counts adapter items, not drawn children, so rows laid out off screen are included too.
     */
    static int count(Activity a, int list) { return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount(); }

    @Test
    public void uaeClientSeesProfileWithServicesDocumentsPaymentsAndComments() throws Exception {
        UaeCompletedClientIndividual a = profile(StandIn.UAE_USER, StandIn.UAE_PASSWORD, UaeCompletedClientIndividual.class);
        View v = a.getWindow().getDecorView();
        assertEquals("Amal Nasser", text(v, R.id.txt_lname));
        assertEquals("UAE", text(v, R.id.txt_countr));
        assertEquals("Dubai", text(v, R.id.txt_Loc));
        assertEquals("+97145556677", text(v, R.id.landline));
        assertEquals("100234567800003", text(v, R.id.trnNumber));
        assertEquals("Premium", text(v, R.id.service_package));
        // The order is services, documents, payments, comments; for this client that is 2, 5, 3
        // and 2 items.
        assertArrayEquals(new int[] {2, 5, 3, 2}, new int[] {count(a, R.id.services_recyclerView),
                count(a, R.id.documents_recyclerView), count(a, R.id.paymentlist_recyclerView), count(a, R.id.comments_recyclerView)});
        View service = row(a, R.id.services_recyclerView, 0);
        assertEquals("VAT Return Filing", text(service, R.id.service_Name));
        // The amount is shown with a grouping separator ("12,000"), while the decimal payment
        // below keeps its fraction as given ("1,500.5").
        assertEquals("12,000", text(service, R.id.actual_Amount));
        assertEquals("3", text(service, R.id.noOf_Installments));
        // The second service has no installments, so its installments view is hidden rather than
        // left showing an empty value.
        assertFalse(StandIn.shown(row(a, R.id.services_recyclerView, 1).findViewById(R.id.noOfInstallments)));
        View cheque = row(a, R.id.paymentlist_recyclerView, 0), wire = row(a, R.id.paymentlist_recyclerView, 1);
        assertEquals("1,500.5", text(cheque, R.id.amount));
        assertEquals("CHQ-004512", text(cheque, R.id.chequeNo));
        // Each payment mode shows only its own detail layout: the cheque row hides the transaction
        // layout, and the wire row hides the cheque layout.
        assertFalse(StandIn.shown(cheque.findViewById(R.id.transaction_layout)));
        assertEquals("TRX-88231", text(wire, R.id.transactionId));
        assertFalse(StandIn.shown(wire.findViewById(R.id.cheque_layout)));
        // pending, but paying online is for Oman only
        assertEquals("Pending", text(row(a, R.id.paymentlist_recyclerView, 2), R.id.status));
        assertFalse(StandIn.shown(row(a, R.id.paymentlist_recyclerView, 2).findViewById(R.id.payment_amount)));
        assertEquals("Please upload the Q4 purchase invoices", text(row(a, R.id.comments_recyclerView, 0), R.id.comments_));
        View licence = row(a, R.id.documents_recyclerView, 0);
        assertEquals("trade_licence.jpg", text(licence, R.id.documentType));
        assertEquals("Trade Licence", text(licence, R.id.type));
        assertEquals("2026-01-04", text(licence, R.id.expiryDate));
        // The second document has no expiry date, so its whole expiry row is hidden.
        assertFalse(StandIn.shown(row(a, R.id.documents_recyclerView, 1).findViewById(R.id.expdate_layout)));
        // the TRN image opens the attachment screen
        StandIn.click(a, R.id.trnimage);
        // The attachment screen receives only the relative path; RES is added later, when the
        // WebView loads it.
        assertEquals("17/trn_certificate.png", StandIn.nextStarted(a).getStringExtra("attach_url"));
    }

    @Test
    public void omanClientSeesBahrainStyleProfileWithPayButtonAndDocumentViewers() throws Exception {
        // An Oman client is shown the same screen class used for Bahrain.
        BaharinCompletedClientIndividual a = profile(StandIn.OMAN_USER, StandIn.OMAN_PASSWORD, BaharinCompletedClientIndividual.class);
        View v = a.getWindow().getDecorView();
        assertEquals("Salim Al Busaidi", text(v, R.id.txt_lname));
        assertEquals("OMAN", text(v, R.id.txt_countr));
        assertEquals("OM1100223344", text(v, R.id.vatRegistrationNumber));
        assertEquals("2027-02-28", text(v, R.id.registrationExpiryDateOfMainCR));
        // Sub-registration numbers are joined into one field with ", " between them.
        assertEquals("1223344-1, 1223344-2", text(v, R.id.txt_subcrnumbers));
        assertEquals("750.5", text(row(a, R.id.services_recyclerView, 0), R.id.total_Amount));
        // The pay control is hidden on the first payment and shown on the second, so it is decided
        // row by row from each payment's own data.
        assertFalse(StandIn.shown(row(a, R.id.paymentlist_recyclerView, 0).findViewById(R.id.payment_amount)));
        assertTrue(StandIn.shown(row(a, R.id.paymentlist_recyclerView, 1).findViewById(R.id.payment_amount)));
        assertEquals("CR copy received, CPR card pending verification", text(row(a, R.id.comments_recyclerView, 0), R.id.comments_));
        // expiry "null" counts as none
        assertFalse(StandIn.shown(row(a, R.id.documents_recyclerView, 1).findViewById(R.id.expdate_layout)));
        // a PDF goes to the PDF viewer, an image to the attachment screen
        StandIn.click(a, R.id.commercialRegistrationMain);
        Intent pdf = StandIn.nextStarted(a);
        // A PDF goes out as an ACTION_VIEW intent with type application/pdf and the full URL (RES
        // plus the relative path), unlike images, which keep the relative path in an extra.
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("application/pdf", pdf.getType());
        assertEquals(RES + "18/cr_main.pdf", pdf.getDataString());
        StandIn.click(a, R.id.cprnumber);
        assertEquals("18/cpr_card.jpg", StandIn.nextStarted(a).getStringExtra("attach_url"));
        // Tapping a document row follows the same PDF rule as the header buttons, so the first
        // Oman document also leads to the viewer intent.
        row(a, R.id.documents_recyclerView, 0).findViewById(R.id.documentName).performClick();
        assertEquals(RES + "18/cr_main.pdf", StandIn.nextStarted(a).getDataString());
    }

    @Test
    public void tappedDocumentOpensInAttachmentScreenAndDownloadsToStorage() throws Exception {
        UaeCompletedClientIndividual p = profile(StandIn.UAE_USER, StandIn.UAE_PASSWORD, UaeCompletedClientIndividual.class);
        // The first UAE document is a .jpg, so it goes to AttachmentActivity instead of the PDF
        // viewer.
        row(p, R.id.documents_recyclerView, 0).findViewById(R.id.documentName).performClick();
        Intent i = StandIn.nextStarted(p);
        assertEquals(AttachmentActivity.class.getName(), i.getComponent().getClassName());
        AttachmentActivity a = Robolectric.buildActivity(AttachmentActivity.class, i).setup().get();
        // The attachment screen prefixes the relative "attach_url" with RES before loading it into
        // the WebView.
        assertEquals(RES + "17/trade_licence.jpg", shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
        StandIn.click(a, R.id.download);
        // The download finishes asynchronously and reports its saved path in an alert message that
        // starts with "Downloaded at: ".
        StandIn.waitFor(() -> message().startsWith("Downloaded at: "));
        File saved = new File(message().substring("Downloaded at: ".length()));
        // The saved name is a timestamp of a four-digit group followed by five two-digit groups,
        // all separated by dots, then an underscore and the original name, for example
        // "2026.01.04.13.05.09_trade_licence.jpg".
        assertTrue(saved.getName().matches("\\d{4}(\\.\\d\\d){5}_trade_licence\\.jpg"));
        // Files are saved inside a folder named SrqClient.
        assertEquals("SrqClient", saved.getParentFile().getName());
        // The saved bytes must equal the test's local placeholder.png byte for byte, which shows
        // the downloaded body was written to disk unchanged.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/placeholder.png")), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void clientIndividualInfoOpensWithTheSignedInClientsData() throws Exception {
        // The intent from signIn is not used here: the screen is built without one and must find
        // the signed-in Oman client on its own.
        StandIn.signIn(StandIn.OMAN_USER, StandIn.OMAN_PASSWORD);
        ClientIndividualInfo a = loaded(Robolectric.buildActivity(ClientIndividualInfo.class).setup().get());
        View v = a.getWindow().getDecorView();
        assertEquals("OMAN", text(v, R.id.txt_countr));
        assertEquals("Salim Al Busaidi", text(v, R.id.txt_lname));
        assertEquals("Muscat", text(v, R.id.txt_Loc));
        assertEquals("Basic", text(v, R.id.service_package));
        // The Oman client has 1 service, 2 documents, 2 payments and 1 comment, in the same list
        // order as the UAE test.
        assertArrayEquals(new int[] {1, 2, 2, 1}, new int[] {count(a, R.id.services_recyclerView),
                count(a, R.id.documents_recyclerView), count(a, R.id.paymentlist_recyclerView), count(a, R.id.comments_recyclerView)});
        StandIn.click(a, R.id.commercialRegistrationMain);
        assertEquals("https://dev.company.example/resources/18/cr_main.pdf", StandIn.nextStarted(a).getDataString());
    }

    @Test
    public void profileWithoutAStoredClientShowsTheServersMessage() throws Exception {
        // No sign-in follows the reset, so no client is stored; the screen must show the message
        // the server returns in an alert.
        Robolectric.buildActivity(UaeCompletedClientIndividual.class).setup();
        StandIn.waitFor(() -> message().equals("Client details not found"));
    }

    @Test
    public void omanProfileThatCannotBeReachedSaysSo() throws Exception {
        StandIn.signIn(StandIn.OMAN_USER, StandIn.OMAN_PASSWORD);
        // With the "drop" fault set, the profile call fails: the screen must show the connection
        // toast, close its progress dialog and leave the name field empty.
        StandIn.fault("drop");
        BaharinCompletedClientIndividual a = Robolectric.buildActivity(BaharinCompletedClientIndividual.class).setup().get();
        StandIn.waitFor(() -> "Please Check Internet Connection".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(a.getWindow().getDecorView(), R.id.txt_lname));
        // Clears the fault, so nothing that runs after this test inside the same setup sees
        // failing calls.
        StandIn.reset();
    }

    @Test
    public void profileScreensClosedWhileLoadingDropTheirDialogAndLoad() throws Exception {
        StandIn.signIn(StandIn.OMAN_USER, StandIn.OMAN_PASSWORD);
        for (Class<? extends Activity> screen : List.of(ClientIndividualInfo.class, BaharinCompletedClientIndividual.class, UaeCompletedClientIndividual.class)) {
            // Button 0 makes leaveMidRequest start the call by setting the screen up, and each of
            // the three profile screens is checked in turn.
            DashboardTest.leaveMidRequest(Robolectric.buildActivity(screen), 0);
        }
    }

    @Test
    public void aRecycledPaymentRowShowsOnlyItsOwnModesDetails() throws Exception {
        UaeCompletedClientIndividual a = profile(StandIn.UAE_USER, StandIn.UAE_PASSWORD, UaeCompletedClientIndividual.class);
        RecyclerView payments = a.findViewById(R.id.paymentlist_recyclerView);
        RecyclerView.ViewHolder cheque = payments.findViewHolderForAdapterPosition(0);
        assertTrue(StandIn.shown(cheque.itemView.findViewById(R.id.cheque_layout)));
        ((RecyclerView.Adapter) payments.getAdapter()).bindViewHolder(cheque, 2); // the pending online payment
        assertEquals("Online", text(cheque.itemView, R.id.modeOfPayment));
        // All three detail layouts must be hidden after the rebind, so the cheque layout shown for
        // position 0 has to be hidden again explicitly and not just left as it was.
        for (int id : new int[] {R.id.cheque_layout, R.id.bank_layout, R.id.transaction_layout}) {
            assertFalse(StandIn.shown(cheque.itemView.findViewById(id)));
        }
    }
}
