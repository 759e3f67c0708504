/*
 * Follows payments through their screens under Robolectric: a signed-in Oman client's pending
 * payment from the profile list to ClientPaymentGateWay, the enrolment's PaymentGateWay, and
 * SelfEnrollPaymentInfo's one-time and instalment forms. Robolectric's WebView runs no page
 * script, so pageReport fetches the loaded page itself. bridge then calls the Android interface
 * with what the page would report and returns the result dialog. Outcomes are checked against the
 * JSON that StandIn.data() gives back for sessions, payments and enrolment payments, and
 * StandIn.reset() runs before each test and after a fault inside tests.
 */
package com.lanrania.srqclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanrania.srqclient.ClientIndividual.BaharinCompletedClientIndividual;
import com.lanrania.srqclient.ClientIndividual.ClientPaymentGateWay;
import com.lanrania.srqclient.global.PaymentGateWay;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.HttpsURLConnection;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Paying a pending client payment, and the enrolment's payment info. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {
    @Before
    public void reset() throws Exception { StandIn.reset(); }

    /** Robolectric's WebView runs no script: fetch the page it loaded and read what it reports to the bridge. */
    static String pageReport(WebView w) throws Exception {
        // Opens a real HTTPS connection to the URL the WebView last loaded, so this helper needs
        // network access to that host.
        HttpsURLConnection c = (HttpsURLConnection) new URL(shadowOf(w).getLastLoadedUrl()).openConnection();
        try (InputStream in = c.getInputStream()) {
            // Reads the whole page as UTF-8 and takes the quoted argument of the first
            // Android.showToast('...') call; the lazy group stops at the first closing quote
            // followed by a parenthesis.
            Matcher m = Pattern.compile("Android\\.showToast\\('(.*?)'\\)").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // The test fails here if the page holds no such call.
            assertTrue(m.find());
            return m.group(1);
        }
    }

    /** Calls the page's bridge object "Android" as its script would; returns the result dialog. */
    static Dialog bridge(WebView w, String result) throws Exception {
        Object o = shadowOf(w).getJavascriptInterface("Android");
        // getMethod finds only public methods; setAccessible lets the call go through even when
        // the interface class itself is not public.
        Method m = o.getClass().getMethod("showToast", String.class);
        m.setAccessible(true);
        m.invoke(o, result);
        // The result dialog can appear after the call returns, so this waits for a dialog that
        // holds alert_msg, not just any dialog.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.alert_msg) != null);
        return ShadowDialog.getLatestDialog();
    }

    static String message(Dialog d) { return ((TextView) d.findViewById(R.id.alert_msg)).getText().toString(); }

    @Test
    public void omanClientPaysAPendingPaymentAndTheBillingPageAnswersUnpaid() throws Exception {
        MainActivity m = Robolectric.buildActivity(MainActivity.class, StandIn.signIn(StandIn.OMAN_USER, StandIn.OMAN_PASSWORD)).setup().get();
        StandIn.click(m, R.id.ri_myprofile);
        // The intent started by the profile click is replayed into a fresh activity, since
        // Robolectric does not launch it.
        BaharinCompletedClientIndividual p = Robolectric.buildActivity(BaharinCompletedClientIndividual.class, StandIn.nextStarted(m)).setup().get();
        RecyclerView list = p.findViewById(R.id.paymentlist_recyclerView);
        // The list fills later, and two rows are expected: a first row whose amount view is
        // hidden, and a pending second row with a pay button.
        StandIn.waitFor(() -> list.getChildCount() == 2);
        assertTrue(!StandIn.shown(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.payment_amount)));
        View pending = list.findViewHolderForAdapterPosition(1).itemView;
        pending.findViewById(R.id.pay_btn_amount).performClick();
        Intent i = StandIn.nextStarted(p);
        assertEquals(ClientPaymentGateWay.class.getName(), i.getComponent().getClassName());
        // The pay click records a session; its client id, payment id and amount are checked
        // together as one space-joined string.
        JsonObject s = StandIn.data().getAsJsonArray("paymentsessions").get(0).getAsJsonObject();
        assertEquals("18 402 450.75", s.get("clientId").getAsString() + " " + s.get("payment_id").getAsString() + " " + s.get("amount").getAsString());

        ClientPaymentGateWay g = Robolectric.buildActivity(ClientPaymentGateWay.class, i).setup().get();
        WebView page = g.findViewById(R.id.webView);
        // The gateway loads the attach_url extra unchanged.
        assertEquals(i.getStringExtra("attach_url"), shadowOf(page).getLastLoadedUrl());
        // Whatever the billing page reports must map to the failure text.
        Dialog d = bridge(page, pageReport(page));
        assertEquals("Your payment failed Please try again", message(d));
        d.findViewById(R.id.yes_country).performClick();
        // Dismissing the failure goes back to the client's profile screen and finishes the
        // gateway.
        assertEquals(BaharinCompletedClientIndividual.class.getName(), StandIn.nextStarted(g).getComponent().getClassName());
        assertTrue(g.isFinishing());
        // The fifth stored payment keeps the status Pending after the failed attempt.
        assertEquals("Pending", StandIn.data().getAsJsonArray("payments").get(4).getAsJsonObject().get("status").getAsString());
    }

    /** Only a test reports "paid": both payment screens then show success and move on. */
    @Test
    public void aPaidReportShowsSuccessOnBothPaymentScreens() throws Exception {
        Intent i = new Intent().putExtra("attach_url", "https://dev.payments.example/payment/session/1");
        ClientPaymentGateWay c = Robolectric.buildActivity(ClientPaymentGateWay.class, i).setup().get();
        // The report "1" is the paid outcome on ClientPaymentGateWay as well as on PaymentGateWay.
        assertEquals("Your payment has been successfully completed", message(bridge(c.findViewById(R.id.webView), "1")));
        PaymentGateWay e = Robolectric.buildActivity(PaymentGateWay.class, i).setup().get();
        Dialog d = bridge(e.findViewById(R.id.webView), "1");
        assertEquals("Your payment has been successfully completed", message(d));
        d.findViewById(R.id.yes_country).performClick();
        // After success, PaymentGateWay goes on to SelfEnrollPaymentInfo.
        assertEquals(SelfEnrollPaymentInfo.class.getName(), StandIn.nextStarted(e).getComponent().getClassName());
    }

    /**
     * idsAndTexts alternates a view id and its text; an odd length or a value of the wrong type
     * throws an exception and is not skipped.
     */
    static void fill(SelfEnrollPaymentInfo a, int mode, int modeIndex, Object... idsAndTexts) {
        ((Spinner) a.findViewById(mode)).setSelection(modeIndex);
        for (int k = 0; k < idsAndTexts.length; k += 2) StandIn.type(a, (Integer) idsAndTexts[k], (String) idsAndTexts[k + 1]);
    }

    @Test
    public void enrolmentPaymentInfoSendsTheOneTimeOrInstalmentFormAndTheServerStoresIt() throws Exception {
        Intent i = new Intent().putExtra("attach_url", "https://dev.payments.example/payment/enroll/1");
        PaymentGateWay g = Robolectric.buildActivity(PaymentGateWay.class, i).setup().get();
        // Report "0" followed by Yes also leads to SelfEnrollPaymentInfo, the screen under test.
        bridge(g.findViewById(R.id.webView), "0").findViewById(R.id.yes_country).performClick();
        SelfEnrollPaymentInfo a = Robolectric.buildActivity(SelfEnrollPaymentInfo.class, StandIn.nextStarted(g)).setup().get();

        StandIn.click(a, R.id.check_single);
        // Ticking single reveals the one-time form block.
        assertTrue(StandIn.shown(a.findViewById(R.id.R_check1)));
        // Mode index 2 is stored as Cheque, so the cheque number, bank and due date are sent with
        // it.
        fill(a, R.id.spinner_mode, 2, R.id.amount1, "105", R.id.date1, "10-01-2027", R.id.bankname1, "Bank Muscat", R.id.transaction1, "CHQ-77");
        StandIn.click(a, R.id.submit1);
        // Submitting the one-time form opens MainActivity with a completion toast; the same
        // activity object is then reused for the instalment form.
        assertEquals(MainActivity.class.getName(), StandIn.nextStarted(a).getComponent().getClassName());
        assertEquals("Package Upgradation process completed.", ShadowToast.getTextOfLatestToast());

        StandIn.click(a, R.id.check_installment);
        // Index 3 is stored as Wire Transfer with its transaction number, and index 1 on the
        // second instalment is Cash, which needs only an amount.
        fill(a, R.id.spinner_mode1, 3, R.id.installamount1, "105", R.id.transactioninstall1, "TRX-9");
        fill(a, R.id.spinner_mode2, 1, R.id.installamount2, "105");
        StandIn.click(a, R.id.submit2);
        StandIn.nextStarted(a);
        JsonArray stored = StandIn.data().getAsJsonArray("enrollpayments");
        // One entry comes from the one-time form and one from each filled instalment row.
        assertEquals(3, stored.size());
        // The stored JSON is compared verbatim, key order included, so reordering the fields in
        // the request breaks this check.
        assertEquals("{\"amount\":\"105\",\"modeOfPayment\":\"Cheque\",\"chequeNo\":\"CHQ-77\",\"bankName\":\"Bank Muscat\",\"dueDate\":\"10-01-2027\",\"enrollpaymentId\":\"1\"}",
                stored.get(0).toString());
        assertEquals("Wire Transfer TRX-9", stored.get(1).getAsJsonObject().get("modeOfPayment").getAsString() + " " + stored.get(1).getAsJsonObject().get("transactionNo").getAsString());
        assertEquals("Cash", stored.get(2).getAsJsonObject().get("modeOfPayment").getAsString());
    }

    /** Every two seconds the instalment fields are summed and rounded to a half, by country. */
    @Test
    public void instalmentTotalCheckRoundsToHalfExceptBahrainAndSkipsOtherCountries() throws Exception {
        SelfEnrollPaymentInfo a = Robolectric.buildActivity(SelfEnrollPaymentInfo.class).setup().get();
        // Each row holds a country, the first instalment and the expected total, and
        // installamount7 adds 2. OMAN 12.26 rounds up to 12.5 and UAE 12.24 rounds down to 12.0.
        // BAHRAIN 12.256 is kept at 12.26 with no half rounding, and an empty country leaves the
        // previous 12.26 in place.
        String[][] cases = {{"OMAN", "10.26", "12.5"}, {"UAE", "10.24", "12.0"}, {"BAHRAIN", "10.256", "12.26"}, {"", "50", "12.26"}};
        for (String[] c : cases) {
            a.country = c[0];
            ((EditText) a.findViewById(R.id.installamount1)).setText(c[1]);
            ((EditText) a.findViewById(R.id.installamount7)).setText("2");
            // Idling the main looper two seconds lets the timed check run before the assertion.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(c[0], Double.valueOf(c[2]), a.checkInstallmentAmount);
        }
    }

    /** The check skips half-typed input, reads back in a comma-decimal locale, and rests while the screen is paused. */
    @Test
    public void instalmentCheckSkipsHalfTypedInputWorksInACommaLocaleAndRestsWhilePaused() throws Exception {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            ActivityController<SelfEnrollPaymentInfo> c = Robolectric.buildActivity(SelfEnrollPaymentInfo.class).setup();
            SelfEnrollPaymentInfo a = c.get();
            a.country = "OMAN";
            // A lone dot cannot be read as a number, so the check leaves the field null and does
            // not crash.
            StandIn.type(a, R.id.installamount1, ".");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertNull(a.checkInstallmentAmount);
            StandIn.type(a, R.id.installamount1, "10.26");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // 10.26 rounds to the half 10.5 and is read in spite of the German default.
            assertEquals(10.5, a.checkInstallmentAmount, 0);
            c.pause();
            StandIn.type(a, R.id.installamount1, "20");
            // Four paused seconds would cover two checks, so the value staying at 10.5 shows the
            // timer is stopped while paused.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertEquals(10.5, a.checkInstallmentAmount, 0);
            c.resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // After resume the timer picks up the typed 20.
            assertEquals(20.0, a.checkInstallmentAmount, 0);
        } finally {
            Locale.setDefault(before);
        }
    }

    /** A dropped payment post says so; the form still holds the payment and sends it once on retry. */
    @Test
    public void aDroppedPaymentPostTellsTheUserAndTheRetrySendsThePaymentOnce() throws Exception {
        SelfEnrollPaymentInfo a = Robolectric.buildActivity(SelfEnrollPaymentInfo.class).setup().get();
        StandIn.click(a, R.id.check_single);
        fill(a, R.id.spinner_mode, 1, R.id.amount1, "105");
        // The fault is set just before submit, so only the payment post meets it.
        StandIn.fault("drop");
        StandIn.click(a, R.id.submit1);
        // The failed post must close the progress dialog before the connection toast is checked.
        StandIn.waitFor(() -> !a.progressDialog.isShowing());
        assertEquals(a.getString(R.string.checkinternetconnection), ShadowToast.getTextOfLatestToast());
        // Clearing the fault lets the retry through; exactly one stored payment shows that the
        // dropped attempt left nothing behind and the retry was not sent twice.
        StandIn.reset();
        StandIn.click(a, R.id.submit1);
        assertEquals(MainActivity.class.getName(), StandIn.nextStarted(a).getComponent().getClassName());
        assertEquals(1, StandIn.data().getAsJsonArray("enrollpayments").size());
    }
}
