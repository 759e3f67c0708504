/*
 * Robolectric tests that sign in through helpers shared with DashboardTest, open each account
 * screen from the dashboard drawer and drive it by typing and clicking. StandIn plays the server.
 * The tests read what was posted from its JSON lists, such as feedback and supporttickets, and
 * inject faults such as a dropped connection, an HTML page or an unknown status. After a click
 * that sends a request, settle() runs before any assertion on data, toasts or started activities.
 * StandIn is reset before every test, and tests that inject a fault reset it again themselves.
 */
package com.lanrania.srqclient;

import static com.lanrania.srqclient.DashboardTest.dashboard;
import static com.lanrania.srqclient.DashboardTest.dialogMessage;
import static com.lanrania.srqclient.DashboardTest.leaveMidRequest;
import static com.lanrania.srqclient.DashboardTest.open;
import static com.lanrania.srqclient.DashboardTest.settle;
import static com.lanrania.srqclient.DashboardTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.webkit.WebView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanrania.srqclient.activitys.LanguageActivity;
import com.lanrania.srqclient.global.ChangePassword;
import com.lanrania.srqclient.global.WebviewActivity;
import com.lanrania.srqclient.graphs.StatisticsActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The account screens the dashboard's drawer opens. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Restores StandIn before each test, so rows posted, a password changed or a fault injected by
     * one test do not carry into the next.
     */
    @Before
    public void reset() throws Exception { StandIn.reset(); }

    /**
     * Signs in with the UAE account; its contract end date, mobile and country are what most
     * assertions below expect.
     */
    static MainActivity uae() throws Exception { return dashboard(StandIn.UAE_USER, StandIn.UAE_PASSWORD); }

    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    /**
     * Returns the newest entry of a StandIn list, which is the row the last settled request
     * appended. It throws when the list is empty, so call it only after settle().
     */
    static JsonObject last(String list) throws Exception {
        JsonArray a = StandIn.data().getAsJsonArray(list);
        return a.get(a.size() - 1).getAsJsonObject();
    }

    /**
     * Passes only when the next activity StandIn records as started from a is MainActivity.
     */
    static void assertBackToDashboard(android.app.Activity a) throws Exception {
        assertEquals(MainActivity.class.getName(), StandIn.nextStarted(a).getComponent().getClassName());
    }

    /**
     * Validation messages appear in AlertDialogs, while success is reported by toast, so the tests
     * check both channels.
     */
    static String alert() { return dialogMessage(ShadowAlertDialog.getLatestAlertDialog()); }

    @Test
    public void relationshipManagerShowsTheSalespersonAndSendsARating() throws Exception {
        KeyRelationshipManager k = open(uae(), R.id.ri_keyrelation, KeyRelationshipManager.class);
        // The expected texts include the ':  ' separator the screen puts before each value.
        assertEquals(":  Sara Haddad", text(k.getWindow().getDecorView(), R.id.name_sale));
        assertEquals(":  +97145550100", text(k.getWindow().getDecorView(), R.id.mobile_sale));
        StandIn.waitFor(() -> DashboardTest.loaded(k.profilepic));

        // With no rating chosen, the submit is refused with a toast.
        StandIn.click(k, R.id.feedback_submit);
        assertEquals("Please Select Feedback  ", ShadowToast.getTextOfLatestToast());
        StandIn.click(k, R.id.excellent);
        // Choosing a second rating unchecks the first, so only one rating goes out.
        StandIn.click(k, R.id.satisfactory);
        assertTrue(((RadioButton) k.findViewById(R.id.satisfactory)).isChecked() && !((RadioButton) k.findViewById(R.id.excellent)).isChecked());
        StandIn.type(k, R.id.edt_feedback, "Quick answers");
        StandIn.click(k, R.id.feedback_submit);
        // Lets the post finish before the feedback list is read.
        settle();
        JsonObject f = last("feedback");
        // clientId comes from the signed-in account, and the chosen radio button is sent by its
        // label as feedback_smiley.
        assertEquals("17", f.get("clientId").getAsString());
        assertEquals("Satisfactory", f.get("feedback_smiley").getAsString());
        assertEquals("Quick answers", f.get("feedback_message").getAsString());
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        assertBackToDashboard(k);
    }

    @Test
    public void contactUsShowsTheCountrysAddressAndOpensTheLinksInTheWebView() throws Exception {
        ContactUs c = open(uae(), R.id.ri_contactus, ContactUs.class);
        assertEquals("UAE", c.countryname.getText().toString());
        // The address is a string resource chosen by the account's country, so the UAE and Oman
        // accounts show different ones.
        assertEquals(c.getString(R.string.uaecontactusaddress), c.countryaddress.getText().toString());
        assertEquals("info.ae@client.example", c.countryemail.getText().toString());
        // The website link opens inside WebviewActivity, while the social links are checked only
        // for the URL passed as the attach_url extra.
        WebviewActivity w = open(c, R.id.website, WebviewActivity.class);
        assertEquals("https://client.example/", shadowOf((WebView) w.findViewById(R.id.webView)).getLastLoadedUrl());
        StandIn.click(c, R.id.facebook);
        assertEquals("https://www.facebook.com/clientcompany/?modal=admin_todo_tour", StandIn.nextStarted(c).getStringExtra("attach_url"));
        StandIn.click(c, R.id.instagram);
        assertEquals("https://www.instagram.com/client_company/", StandIn.nextStarted(c).getStringExtra("attach_url"));

        ContactUs oman = open(dashboard(StandIn.OMAN_USER, StandIn.OMAN_PASSWORD), R.id.ri_contactus, ContactUs.class);
        assertEquals(c.getString(R.string.baharincontactusaddress), oman.countryaddress.getText().toString());
        assertEquals("Info.bh@client.example", oman.countryemail.getText().toString());
    }

    @Test
    public void supportSendsTheMessageWithTheStoredEmailAndMobile() throws Exception {
        Support s = open(uae(), R.id.txt_support, Support.class);
        StandIn.click(s, R.id.btn_supportsubmit);
        // An empty message is rejected with an alert.
        assertEquals(s.getString(R.string.pleaseentermessage), alert());
        StandIn.type(s, R.id.edt_support, "Please call me about my Q4 return");
        StandIn.click(s, R.id.btn_supportsubmit);
        settle();
        JsonObject t = last("supporttickets");
        // Only the message is typed; the user name and mobile number in the ticket come from the
        // signed-in account.
        assertEquals(StandIn.UAE_USER, t.get("userName").getAsString());
        assertEquals("+971502223344", t.get("mobileno").getAsString());
        assertEquals("Please call me about my Q4 return", t.get("message").getAsString());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Thank you for your query."));
        assertBackToDashboard(s);
    }

    @Test
    public void changePasswordChecksTheFieldsAndTheServerTheCurrentPassword() throws Exception {
        ChangePassword p = open(uae(), R.id.ri_vat, ChangePassword.class);
        // Each row holds the current, new and confirm values and the expected alert. Fields are
        // checked in order and the first problem is reported. Only the last row passes every local
        // check and reaches the server, which rejects the wrong current password.
        String[][] steps = {
                {"", "", "", "Please Enter Current Password"},
                {"wrong", "", "", "Please Enter New Password"},
                {"wrong", "New@2025", "", "Please Enter Confirm Password"},
                {"wrong", "New@2025", "New@2026", "New Password and Confirm Password not matched"},
                {"wrong", "New@2025", "New@2025", "Current password is incorrect"}};
        for (String[] s : steps) {
            StandIn.type(p, R.id.oldPasswordEditText, s[0]);
            StandIn.type(p, R.id.newPasswordEditText, s[1]);
            StandIn.type(p, R.id.confirmPasswordEditText, s[2]);
            StandIn.click(p, R.id.changePasswordButton);
            settle();
            assertEquals(s[3], alert());
        }
        // New and confirm still hold New@2025 from the last row, so only the current password is
        // retyped.
        StandIn.type(p, R.id.oldPasswordEditText, StandIn.UAE_PASSWORD);
        StandIn.click(p, R.id.changePasswordButton);
        settle();
        assertEquals("Successfully Changed Password", ShadowToast.getTextOfLatestToast());
        assertBackToDashboard(p);

        // A fresh login with the old password starts no activity, while signing in with New@2025
        // reaches MainActivity, which shows the server stored the change.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StandIn.type(login, R.id.email, StandIn.UAE_USER);
        StandIn.type(login, R.id.password, StandIn.UAE_PASSWORD);
        StandIn.click(login, R.id.logIn);
        settle();
        assertNull(StandIn.started(login));
        assertEquals(MainActivity.class.getName(), StandIn.signIn(StandIn.UAE_USER, "New@2025").getComponent().getClassName());
    }

    @Test
    public void renewContractShowsTheEndDateAndSendsTheRequest() throws Exception {
        RenewContract r = open(uae(), R.id.ri_rinewcontacat, RenewContract.class);
        assertEquals("2026-12-31", r.txt_expirywdate.getText().toString());
        StandIn.click(r, R.id.txt_renewcontractclick);
        settle();
        // The renewal request is posted into the support tickets list with this fixed text, and
        // the same text is shown as the toast.
        String message = "A message has been sent to Example Services for the renewal of your Contract";
        assertEquals(message, last("supporttickets").get("message").getAsString());
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertBackToDashboard(r);
    }

    @Test
    public void paymentOptionsShowTheCountrysBankAndQrDetails() throws Exception {
        PaymentOptions p = open(uae(), R.id.ri_paymentoptions, PaymentOptions.class);
        View card = firstRow(p.pay_list);
        assertTrue(text(card, R.id.bank_name).startsWith("Emirates NBD"));
        assertEquals("UAE", text(card, R.id.countryname));
        assertEquals("Tax Advisory FZ LLC", text(card, R.id.company_name));
        assertEquals("Omar Rahman\nManaging Director", text(card, R.id.qrname));
        assertEquals("971-4555-0100", text(card, R.id.qrnumber));
        // The UAE card shows its QR block, and the test waits for the QR image to finish loading.
        assertTrue(StandIn.shown(card.findViewById(R.id.qr_layout)));
        StandIn.waitFor(() -> DashboardTest.loaded(card.findViewById(R.id.qrcode_image)));
        // Oman's options carry no QR code: the block is hidden.
        PaymentOptions oman = open(dashboard(StandIn.OMAN_USER, StandIn.OMAN_PASSWORD), R.id.ri_paymentoptions, PaymentOptions.class);
        assertEquals(View.GONE, firstRow(oman.pay_list).findViewById(R.id.qr_layout).getVisibility());
    }

    @Test
    public void supportChangePasswordAndRenewalTellOfADroppedConnection() throws Exception {
        MainActivity m = uae();
        Support s = open(m, R.id.txt_support, Support.class);
        StandIn.type(s, R.id.edt_support, "Please call me about my Q4 return");
        ChangePassword p = open(m, R.id.ri_vat, ChangePassword.class);
        StandIn.type(p, R.id.oldPasswordEditText, StandIn.UAE_PASSWORD);
        StandIn.type(p, R.id.newPasswordEditText, "New@2025");
        StandIn.type(p, R.id.confirmPasswordEditText, "New@2025");
        RenewContract r = open(m, R.id.ri_rinewcontacat, RenewContract.class);
        // The drop fault is injected only after all three screens are open and filled, so it hits
        // the sends and not the screen loads.
        StandIn.fault("drop");
        android.app.Activity[] screens = {s, p, r};
        int[] buttons = {R.id.btn_supportsubmit, R.id.changePasswordButton, R.id.txt_renewcontractclick};
        for (int k = 0; k < screens.length; k++) {
            // Cleared before each click so that a toast from the previous screen cannot satisfy
            // the assertion.
            ShadowToast.reset();
            StandIn.click(screens[k], buttons[k]);
            settle();
            assertEquals(s.getString(R.string.checkinternetconnection), ShadowToast.getTextOfLatestToast());
            // A failed send must not navigate anywhere.
            assertNull(StandIn.started(screens[k]));
        }
        StandIn.reset();
    }

    @Test
    public void relationshipManagerAndPaymentOptionsCloseTheDialogOnAnHtmlPageOrAnUnknownStatus() throws Exception {
        MainActivity m = uae();
        KeyRelationshipManager k = open(m, R.id.ri_keyrelation, KeyRelationshipManager.class);
        StandIn.click(k, R.id.excellent);
        // html stands for an HTML page in place of JSON and status for a reply with an
        // unrecognised status. Both must close the progress dialog, but only the HTML case shows
        // Server Error.
        for (String fault : new String[] {"html", "status"}) {
            ShadowToast.reset();
            StandIn.fault(fault);
            StandIn.click(k, R.id.feedback_submit);
            settle();
            assertFalse(k.progressDialog.isShowing());
            assertEquals(fault.equals("html") ? "Server Error" : null, ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            // PaymentOptions fetches as it opens, so the same fault hits its load without any
            // click.
            PaymentOptions p = open(m, R.id.ri_paymentoptions, PaymentOptions.class);
            assertFalse(p.progressDialog.isShowing());
            assertEquals(fault.equals("html") ? "Server Error" : null, ShadowToast.getTextOfLatestToast());
            // Clears the fault before the loop injects the next one.
            StandIn.reset();
        }
    }

    @Test
    public void accountScreensLeftWhileSendingDropTheCallAndCloseTheDialog() throws Exception {
        // Signs in for the session only; the screens below are built directly rather than opened
        // from the drawer.
        uae();
        ActivityController<Support> s = Robolectric.buildActivity(Support.class).setup();
        StandIn.type(s.get(), R.id.edt_support, "Please call me about my Q4 return");
        leaveMidRequest(s, R.id.btn_supportsubmit);
        ActivityController<ChangePassword> p = Robolectric.buildActivity(ChangePassword.class).setup();
        StandIn.type(p.get(), R.id.oldPasswordEditText, StandIn.UAE_PASSWORD);
        StandIn.type(p.get(), R.id.newPasswordEditText, "New@2025");
        StandIn.type(p.get(), R.id.confirmPasswordEditText, "New@2025");
        leaveMidRequest(p, R.id.changePasswordButton);
        leaveMidRequest(Robolectric.buildActivity(RenewContract.class).setup(), R.id.txt_renewcontractclick);
        ActivityController<KeyRelationshipManager> k = Robolectric.buildActivity(KeyRelationshipManager.class).setup();
        StandIn.click(k.get(), R.id.excellent);
        leaveMidRequest(k, R.id.feedback_submit);
        // PaymentOptions has no send button: its request starts as the activity comes up, so its
        // controller goes in before setup with 0 for the button id.
        leaveMidRequest(Robolectric.buildActivity(PaymentOptions.class), 0);
        // Both lists stay empty, so no abandoned send stored anything on the server.
        assertEquals(0, StandIn.data().getAsJsonArray("supporttickets").size());
        assertEquals(0, StandIn.data().getAsJsonArray("feedback").size());
    }

    /**
     * A RecyclerView creates no rows until it is measured and laid out. measure(0, 0) is an
     * unspecified measure spec, and laying out into 480 by 2000 pixels binds at least the first
     * row. Returns null when the list is empty.
     */
    static View firstRow(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(0);
    }

    @Test
    public void aboutUsShowsTheFirmsText() throws Exception {
        MainActivity m = uae();
        AboutUs a = open(m, R.id.ri_aboutus, AboutUs.class);
        assertEquals(a.getString(R.string.aboutus_text), text(a.getWindow().getDecorView(), R.id.aboutus_text));
        // The back arrow finishes the screen rather than starting the dashboard, unlike
        // MyProfile's.
        StandIn.click(a, R.id.img_back);
        assertTrue(a.isFinishing());
    }

    @Test
    @Config(qualifiers = "fr")
    public void languageChoiceIsStoredAndUsedByTheStatisticsScreen() throws Exception {
        MainActivity m = uae();
        LanguageActivity l = open(m, R.id.ri_language, LanguageActivity.class);
        assertTrue(((RadioButton) l.findViewById(R.id.lang_default)).isChecked());
        assertEquals("fr", open(m, R.id.ri_statistics, StatisticsActivity.class).getResources().getConfiguration().getLocales().get(0).getLanguage());

        StandIn.click(l, R.id.lang_en);
        // The choice is stored in the default shared preferences under the key held by
        // R.string.locale, and a StatisticsActivity opened afterwards uses it.
        assertEquals("en", PreferenceManager.getDefaultSharedPreferences(l).getString(l.getString(R.string.locale), ""));
        assertEquals("en", open(m, R.id.ri_statistics, StatisticsActivity.class).getResources().getConfiguration().getLocales().get(0).getLanguage());
        LanguageActivity again = open(m, R.id.ri_language, LanguageActivity.class);
        assertTrue(((RadioButton) again.findViewById(R.id.lang_en)).isChecked());
        // Picking the default again stores the literal default rather than removing the key.
        StandIn.click(again, R.id.lang_default);
        assertEquals("default", PreferenceManager.getDefaultSharedPreferences(l).getString(l.getString(R.string.locale), ""));
    }

    @Test
    public void myProfileOpensAndItsBackArrowReturnsToTheDashboard() throws Exception {
        MyProfile p = start(MyProfile.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MyProfile.class));
        StandIn.click(p, R.id.back);
        Intent back = StandIn.nextStarted(p);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The back arrow starts MainActivity with NEW_TASK and CLEAR_TASK, so the dashboard
        // replaces the whole task instead of stacking on the profile.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags());
    }
}
