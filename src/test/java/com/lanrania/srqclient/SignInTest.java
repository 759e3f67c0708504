/*
 * Drives the sign-in screens with Robolectric against the server behind StandIn, which is reloaded
 * before each test so every case starts from the same data. Screens are built, filled with
 * StandIn.type and StandIn.click, and the app's background replies are awaited by running the main
 * looper through StandIn.waitFor. That wait lasts until an alert shows a given message or the
 * screen starts another Activity. Results are then read from the alert or toast shown, the Intent
 * started, the server's data, or the app's SharedPreferences and GlobalDeclaration lists.
 */
package com.lanrania.srqclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Spinner;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanrania.srqclient.global.GlobalDeclaration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-in, forgotten password and support before sign-in, from the launcher against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Runs before every test so password resets, support tickets or a fault mode written by an
     * earlier test can't change the next one's outcome.
     */
    @Before
    public void reset() throws Exception { StandIn.reset(); }

    /** Waits until the newest alert shows the message (the progress dialog is an alert too). */
    static void alertShows(String message) throws Exception {
        // Polls instead of checking once, because the reply comes from a background call that
        // posts back to the main looper; waitFor fails with "timed out waiting" after about 15
        // seconds.
        StandIn.waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // A missing alert, or one with no message view, just keeps the wait going instead of
            // throwing.
            TextView t = d == null ? null : (TextView) d.findViewById(android.R.id.message);
            return t != null && message.equals(t.getText().toString());
        });
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checks the Intent targets the expected class before building from it, so a link to the
        // wrong screen fails here rather than creating an Activity from another screen's Intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneStoresTheProfileAndOpensTheDashboard() throws Exception {
        // The first attempt uses a wrong password: the refusal must appear as the
        // validlogincredentials alert and nothing may be started.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StandIn.type(a, R.id.email, StandIn.UAE_USER);
        StandIn.type(a, R.id.password, "wrong");
        StandIn.click(a, R.id.logIn);
        alertShows(a.getString(R.string.validlogincredentials));
        // started skips permission requests, so null here means no screen was opened by the
        // refused sign-in.
        assertNull(StandIn.started(a));

        StandIn.type(a, R.id.password, StandIn.UAE_PASSWORD);
        StandIn.click(a, R.id.logIn);
        // nextStarted waits until login starts something, so the preference checks below run only
        // after the reply has been handled.
        assertEquals(MainActivity.class.getName(), StandIn.nextStarted(a).getComponent().getClassName());
        // The profile saved on success is read back from "clientdata", with keys spelled as the
        // app spells them, such as clientEmilID.
        SharedPreferences p = a.getSharedPreferences("clientdata", 0);
        assertEquals("17", p.getString("clientId", ""));
        assertEquals(StandIn.UAE_USER, p.getString("clientEmilID", ""));
        assertEquals("UAE", p.getString("countryName", ""));
        assertEquals("Sara Haddad", p.getString("empName", ""));
        assertEquals("Yes", p.getString("taxProfileView", ""));
        // The years land in a static list on GlobalDeclaration: two of them, with 2026 second.
        assertEquals(2, GlobalDeclaration.profileyearsList.size());
        assertEquals("2026", GlobalDeclaration.profileyearsList.get(1).getYear());
    }

    @Test
    public void forgottenPasswordAnswersKnownUnknownAndEmptyEmail() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StandIn.click(login, R.id.forgotPassword);
        // Opening the screen from the Intent login started also proves the forgotPassword link
        // targets ForgotPassword.
        ForgotPassword a = open(ForgotPassword.class, StandIn.nextStarted(login));

        // Submitting with an empty email must give the pleaseenteremailid alert.
        StandIn.click(a, R.id.btn_supportsubmit);
        alertShows(a.getString(R.string.pleaseenteremailid));

        // An address the server doesn't know comes back as the literal text "Please Enter Valid
        // Email ID", not a string resource.
        StandIn.type(a, R.id.email, "nobody@nowhere.example");
        StandIn.click(a, R.id.btn_supportsubmit);
        alertShows("Please Enter Valid Email ID");

        // A known user is sent back to login, and the server records exactly one reset, for
        // clientId 18.
        StandIn.type(a, R.id.email, StandIn.OMAN_USER);
        StandIn.click(a, R.id.btn_supportsubmit);
        assertEquals(LoginActivity.class.getName(), StandIn.nextStarted(a).getComponent().getClassName());
        JsonArray resets = StandIn.data().getAsJsonArray("passwordresets");
        assertEquals(1, resets.size());
        assertEquals("18", resets.get(0).getAsJsonObject().get("clientId").getAsString());
    }

    @Test
    public void signInForgottenPasswordAndSupportTellOfADroppedConnection() throws Exception {
        // Read from the application so the toast can be compared with the exact resource text.
        String check = RuntimeEnvironment.getApplication().getString(R.string.checkinternetconnection);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StandIn.type(login, R.id.email, StandIn.UAE_USER);
        StandIn.type(login, R.id.password, StandIn.UAE_PASSWORD);
        // All three screens are built and filled before the fault is set, so only the clicks below
        // meet the dropped connection.
        ForgotPassword forgot = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        StandIn.type(forgot, R.id.email, StandIn.OMAN_USER);
        BeforeLoginSupport support = Robolectric.buildActivity(BeforeLoginSupport.class).setup().get();
        StandIn.type(support, R.id.email, "visitor@mail.example");
        StandIn.type(support, R.id.edt_support, "Please call me about VAT registration");
        // From here until the next reset, every call has its connection closed unanswered.
        StandIn.fault("drop");
        // The two arrays are paired by index; login appears twice, once for sign-in and once for
        // the "click here" country lookup.
        Activity[] screens = {login, login, forgot, support};
        int[] buttons = {R.id.logIn, R.id.clickhere, R.id.btn_supportsubmit, R.id.btn_supportsubmit};
        for (int k = 0; k < screens.length; k++) {
            // Cleared each round so getTextOfLatestToast reflects this click alone.
            ShadowToast.reset();
            StandIn.click(screens[k], buttons[k]);
            DashboardTest.settle();
            assertEquals(check, ShadowToast.getTextOfLatestToast());
            // The progress dialog must be dismissed after the failure; getLatestDialog returning
            // null would throw here, so each click is expected to have shown one.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertNull(StandIn.started(screens[k]));
        }
        // Ends the drop fault explicitly instead of leaving it to the next test's reset.
        StandIn.reset();
    }

    @Test
    public void signInScreensLeftWhileSendingDropTheCallAndCloseTheDialog() throws Exception {
        // Controllers are kept rather than Activities because leaveMidRequest takes an
        // ActivityController.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        StandIn.type(login.get(), R.id.email, StandIn.UAE_USER);
        StandIn.type(login.get(), R.id.password, StandIn.UAE_PASSWORD);
        DashboardTest.leaveMidRequest(login, R.id.logIn);
        // The "click here" country lookup needs no typed fields, so a fresh login screen is
        // enough.
        DashboardTest.leaveMidRequest(Robolectric.buildActivity(LoginActivity.class).setup(), R.id.clickhere);
        ActivityController<ForgotPassword> forgot = Robolectric.buildActivity(ForgotPassword.class).setup();
        StandIn.type(forgot.get(), R.id.email, StandIn.OMAN_USER);
        DashboardTest.leaveMidRequest(forgot, R.id.btn_supportsubmit);
        ActivityController<BeforeLoginSupport> support = Robolectric.buildActivity(BeforeLoginSupport.class).setup();
        StandIn.type(support.get(), R.id.email, "visitor@mail.example");
        StandIn.type(support.get(), R.id.edt_support, "Please call me about VAT registration");
        DashboardTest.leaveMidRequest(support, R.id.btn_supportsubmit);
        // The support screen was left before its submission finished, so the server must hold no
        // ticket.
        assertEquals(0, StandIn.data().getAsJsonArray("supporttickets").size());
    }

    /** Opens the country picker from "click here" and waits until it shows the server's list. */
    static Dialog countryPicker(LoginActivity login) throws Exception {
        StandIn.click(login, R.id.clickhere);
        // Waits for a dialog containing the country spinner, which the progress dialog shown
        // meanwhile lacks.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.country_spinner) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void supportBeforeSignInGoesThroughTheCountryPickerAndIsStored() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog picker = countryPicker(login);
        // Confirming with nothing chosen must give the pleaseslectcountry alert and start nothing.
        picker.findViewById(R.id.yes_country).performClick();
        alertShows(login.getString(R.string.pleaseslectcountry));
        assertNull(StandIn.started(login));

        picker = countryPicker(login);
        Spinner countries = picker.findViewById(R.id.country_spinner);
        // The server's list has six entries; position 0 leads to BeforeLoginSupport and position
        // 3, further down, to SelfEnrollment.
        assertEquals(6, countries.getAdapter().getCount());
        countries.setSelection(0);
        // An always-true condition just idles the main looper once, letting the spinner's
        // selection callback run before yes_country is pressed.
        StandIn.waitFor(() -> true);
        picker.findViewById(R.id.yes_country).performClick();
        BeforeLoginSupport support = open(BeforeLoginSupport.class, StandIn.nextStarted(login));

        // The message is filled too, so an address without "@" is the only problem and must give
        // the literal "Please Enter Valid Email ID".
        StandIn.type(support, R.id.email, "no-at-sign");
        StandIn.type(support, R.id.edt_support, "Please call me about VAT registration");
        StandIn.click(support, R.id.btn_supportsubmit);
        alertShows("Please Enter Valid Email ID");

        StandIn.type(support, R.id.email, "visitor@mail.example");
        StandIn.type(support, R.id.mobile_number, "+971500000001");
        StandIn.click(support, R.id.btn_supportsubmit);
        assertEquals(LoginActivity.class.getName(), StandIn.nextStarted(support).getComponent().getClassName());
        // The first ticket is the one just sent, because @Before emptied the server's changes.
        JsonObject ticket = StandIn.data().getAsJsonArray("supporttickets").get(0).getAsJsonObject();
        assertEquals("visitor@mail.example", ticket.get("userName").getAsString());
        assertEquals("Please call me about VAT registration", ticket.get("message").getAsString());

        // Back on the still-open login screen, position 3 must start SelfEnrollment instead of
        // support.
        picker = countryPicker(login);
        ((Spinner) picker.findViewById(R.id.country_spinner)).setSelection(3);
        StandIn.waitFor(() -> true);
        picker.findViewById(R.id.yes_country).performClick();
        assertEquals(SelfEnrollment.class.getName(), StandIn.nextStarted(login).getComponent().getClassName());
    }
}
