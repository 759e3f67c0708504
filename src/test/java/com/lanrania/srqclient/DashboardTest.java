/*
 * Tests MainActivity, the dashboard, along with its drawer, logout and the Notifcation screen,
 * under Robolectric. Each screen is built from the intent the previous step started, and settle
 * then waits for its AsyncTask calls by queuing a marker task behind them on
 * AsyncTask.SERIAL_EXECUTOR. holdTasks uses the same executor to block later calls, which lets
 * leaveMidRequest destroy a screen while its call is still pending. Results are checked against
 * views, shared preferences and the data StandIn.data returns. ClientProfileTest reuses
 * leaveMidRequest for the profile screens.
 */
package com.lanrania.srqclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;
import android.widget.TextView;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.JsonObject;
import com.lanrania.srqclient.ClientIndividual.UaeCompletedClientIndividual;
import com.lanrania.srqclient.activitys.LanguageActivity;
import com.lanrania.srqclient.global.ChangePassword;
import com.lanrania.srqclient.global.PreferenceUtils;
import com.lanrania.srqclient.graphs.StatisticsActivity;
import com.lanrania.srqclient.pushnotifications.PrefManager;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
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

/** The dashboard's start, its drawer and logout, and the notifications screen. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Before
    public void reset() throws Exception { StandIn.reset(); }

    /** Signs in and opens the dashboard the sign-in started, once its start-up calls have answered. */
    static MainActivity dashboard(String user, String password) throws Exception {
        return start(MainActivity.class, StandIn.signIn(user, password));
    }

    static <T extends Activity> T start(Class<T> cls, Intent i) throws Exception {
        // Checks that the step before really started the expected screen before building it from
        // that intent.
        assertEquals(cls.getName(), i.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, i).setup().get();
        // Returns only after the start-up calls have answered, so the notification badge, the
        // token and the picture request are already in place for the caller.
        settle();
        return a;
    }

    /** Clicks the view and opens the screen it starts, which must be of the given class. */
    static <T extends Activity> T open(Activity from, int id, Class<T> cls) throws Exception {
        StandIn.click(from, id);
        return start(cls, StandIn.nextStarted(from));
    }

    /** Waits until every AsyncTask started so far has finished and posted its result. */
    static void settle() throws Exception {
        // Running the main looper first lets tasks posted from it reach the executor before the
        // marker is queued.
        shadowOf(Looper.getMainLooper()).idle();
        AtomicBoolean done = new AtomicBoolean();
        // SERIAL_EXECUTOR runs one task at a time in submission order, so the marker only runs
        // after every task queued before it has finished its background work.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        StandIn.waitFor(done::get);
        // onPostExecute is posted back to the main looper, so this second idle delivers the
        // results that the finished tasks posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Holds the AsyncTasks started from now on back until the latch is counted down (10 s at most). */
    static CountDownLatch holdTasks() {
        CountDownLatch release = new CountDownLatch(1);
        // This blocking task occupies the serial executor, so every task queued after it waits.
        // The wait times out after 10 s, so a test that never counts down cannot block forever,
        // and the interrupt flag is restored if the wait is interrupted.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try { release.await(10, TimeUnit.SECONDS); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        });
        return release;
    }

    static JsonObject client(String id) throws Exception {
        // Linear search of the "clients" array by clientId; it returns null when none matches, and
        // callers then chain get on the result directly.
        for (com.google.gson.JsonElement e : StandIn.data().getAsJsonArray("clients")) {
            if (e.getAsJsonObject().get("clientId").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    static String dialogMessage(Dialog d) { return ((TextView) d.findViewById(android.R.id.message)).getText().toString(); }

    /** Glide put a fetched picture in, maybe cross-fading (a failed load shows the fallback drawable). */
    static boolean loaded(ImageView v) {
        Drawable d = v.getDrawable();
        // During a cross-fade, layer 1 of the TransitionDrawable is the incoming image, so that
        // layer is tested. The fallback drawable from a failed load is not a GlideDrawable, so a
        // failed load returns false.
        return (d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d) instanceof GlideDrawable;
    }

    /**
     * The push token as stored on the device; the tests expect "" after logout or after the server
     * refuses it.
     */
    static String token() { return new PreferenceUtils(RuntimeEnvironment.getApplication()).getPushNotification(); }

    @Test
    public void startCountsCreatedNotificationsSendsTheTokenOnceAndLoadsThePicture() throws Exception {
        MainActivity m = dashboard(StandIn.UAE_USER, StandIn.UAE_PASSWORD);
        // Client 17 has three notifications, two of them "created" (in either case), one "read".
        assertTrue(StandIn.shown(m.notification_count));
        // Only the two notifications with status "created" are counted, so the badge reads "2" and
        // not the total of 3.
        assertEquals("2", m.notification_count.getText().toString());
        // Active: it stays on the dashboard.
        assertNull(StandIn.started(m));
        // The device and the client's server record must hold the same token, which shows the
        // dashboard sent the token it stored.
        assertTrue(token().startsWith("standin-"));
        assertEquals(token(), client("17").get("fcmToken").getAsString());
        StandIn.waitFor(() -> loaded(m.clientProfilePic));

        // Home starts the dashboard again: the stored token is not sent a second time.
        StandIn.reset();
        MainActivity again = open(m, R.id.txt_home, MainActivity.class);
        assertEquals("", client("17").get("fcmToken").getAsString());
        assertEquals("2", again.notification_count.getText().toString());
    }

    @Test
    public void inactiveClientIsSentBackToSignInAndItsTokenIsNotKept() throws Exception {
        // Client 19 is inactive: the dashboard must send it back to sign-in as a fresh task.
        MainActivity m = dashboard("huda@pearlco.example", "Huda&2024");
        Intent login = StandIn.nextStarted(m);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The flags must be exactly NEW_TASK and CLEAR_TASK, so the back stack is emptied and back
        // cannot return to the dashboard.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        // The server refused the token of an inactive client (status "0"), so none is stored.
        assertEquals("", token());
        assertEquals("", client("19").get("fcmToken").getAsString());
        // No notifications: no badge.
        assertFalse(StandIn.shown(m.notification_count));
    }

    @Test
    public void powerManagerDialogShowsOnEachStartUntilAllow() throws Exception {
        // Registering the component of entry 2 in PrefManager.POWERMANAGER_INTENTS lets it
        // resolve, which gives the dialog a settings screen to offer.
        ComponentName settings = PrefManager.POWERMANAGER_INTENTS[2].getComponent();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(settings);
        Intent main = StandIn.signIn(StandIn.UAE_USER, StandIn.UAE_PASSWORD);
        start(MainActivity.class, main);
        // The dialog appears on the first start and again on the second, because no choice was
        // made in between.
        assertNotNull(powerDialog());
        MainActivity m = start(MainActivity.class, main);
        androidx.appcompat.app.AlertDialog d = powerDialog();
        assertEquals("Please Allow Permission to get Push Notifications", dialogMessage(d));
        // Allow starts that settings component, and the start after it shows no dialog, so the
        // choice is remembered.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(settings, StandIn.nextStarted(m).getComponent());
        start(MainActivity.class, main);
        assertNull(powerDialog());
    }

    /** The power-manager dialog shown since the last call, if any. */
    static androidx.appcompat.app.AlertDialog powerDialog() {
        androidx.appcompat.app.AlertDialog found = null;
        // Keeps the last appcompat AlertDialog among the shown dialogs; the reset below empties
        // that list, so the next call only sees dialogs shown after this one.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof androidx.appcompat.app.AlertDialog) found = (androidx.appcompat.app.AlertDialog) d;
        }
        ShadowDialog.reset();
        return found;
    }

    @Test
    public void menuTogglesTheDrawerAndEachEntryOpensItsScreen() throws Exception {
        MainActivity m = dashboard(StandIn.UAE_USER, StandIn.UAE_PASSWORD);
        StandIn.click(m, R.id.menu);
        slide(m);
        assertTrue(m.mDrawerLayout.isDrawerOpen(m.mDrawerList));
        StandIn.click(m, R.id.menu);
        slide(m);
        assertFalse(m.mDrawerLayout.isDrawerOpen(m.mDrawerList));

        // Pairs each clickable view id with the screen class it must start. ri_statistics and
        // ri_acounts both lead to StatisticsActivity, and ri_vat leads to ChangePassword.
        Object[][] entries = {
                {R.id.ri_mytaxprofile, MyTaxProfile.class}, {R.id.ri_keyrelation, KeyRelationshipManager.class},
                {R.id.ri_paymentoptions, PaymentOptions.class}, {R.id.ri_language, LanguageActivity.class},
                {R.id.ri_vat, ChangePassword.class}, {R.id.ri_statistics, StatisticsActivity.class},
                {R.id.ri_acounts, StatisticsActivity.class}, {R.id.txt_support, Support.class},
                {R.id.ri_contactus, ContactUs.class}, {R.id.ri_myprofile, UaeCompletedClientIndividual.class},
                {R.id.ri_rinewcontacat, RenewContract.class}, {R.id.ri_salesuploads, SalesUploads.class},
                {R.id.ri_purchaseuploads, PurchasesUploads.class}, {R.id.ri_uploaddocuments, UploadDocuments.class},
                {R.id.ri_aboutus, AboutUs.class}, {R.id.ri_tax_calculator, VATCalculator.class},
                {R.id.notification, Notifcation.class}, {R.id.txt_home, MainActivity.class}};
        for (Object[] e : entries) {
            StandIn.click(m, (Integer) e[0]);
            // StandIn.started is read after each click on the same dashboard instance, so every
            // entry is checked against the intent its own click started.
            assertEquals(((Class<?>) e[1]).getName(), StandIn.started(m).getComponent().getClassName());
        }
        // Outside the UAE, my profile opens the other countries' screen.
        MainActivity oman = dashboard(StandIn.OMAN_USER, StandIn.OMAN_PASSWORD);
        StandIn.click(oman, R.id.ri_myprofile);
        assertEquals(com.lanrania.srqclient.ClientIndividual.BaharinCompletedClientIndividual.class.getName(),
                StandIn.started(oman).getComponent().getClassName());
    }

    /** Lets the drawer's slide run to its end (Robolectric draws no frames to drive it). */
    static void slide(MainActivity m) {
        // Advancing the clock by a second lets the drawer's settle animation reach its end.
        // computeScroll then applies the final position, and the last idle runs the callbacks that
        // follow from it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        m.mDrawerLayout.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logoutAndTheBackDialogsYesClearTheStoredDataAndOpenSignInAlone() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MainActivity m = dashboard(StandIn.UAE_USER, StandIn.UAE_PASSWORD);
        // Back on the dashboard asks whether to log out instead of closing the screen.
        m.onBackPressed();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(m.getString(R.string.doyouwanttoLogout), dialogMessage(d));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Yes empties the whole "clientdata" preferences file and the stored token, then opens
        // sign-in alone.
        assertTrue(app.getSharedPreferences("clientdata", 0).getAll().isEmpty());
        assertEquals("", token());
        assertSignInAlone(StandIn.started(m));

        m = dashboard(StandIn.UAE_USER, StandIn.UAE_PASSWORD);
        // Signing in again refills "clientdata", so the check after the drawer logout proves that
        // logout cleared it.
        assertEquals("17", app.getSharedPreferences("clientdata", 0).getString("clientId", ""));
        StandIn.click(m, R.id.ri_logout);
        assertTrue(app.getSharedPreferences("clientdata", 0).getAll().isEmpty());
        assertEquals("", token());
        assertSignInAlone(StandIn.started(m));
    }

    static void assertSignInAlone(Intent i) {
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, i.getFlags());
    }

    @Test
    public void dashboardAndNotificationsLeftWhileLoadingDropTheirCallsAndCloseTheDialog() throws Exception {
        Intent main = StandIn.signIn(StandIn.OMAN_USER, StandIn.OMAN_PASSWORD);
        // Button 0 starts the call by setting the dashboard up, so its start-up calls are the ones
        // left hanging.
        leaveMidRequest(Robolectric.buildActivity(MainActivity.class, main), 0);
        // Oman has no notifications: the dropped list call puts no alert on the gone screen.
        leaveMidRequest(Robolectric.buildActivity(Notifcation.class), 0);
    }

    /**
     * With the tasks held back, starts the screen's call (by setting the screen up, or by clicking
     * the button on it), then destroys the screen: its dialog must close, and once the tasks run
     * the call must show or start nothing.
     */
    static void leaveMidRequest(ActivityController<? extends Activity> c, int button) throws Exception {
        // Tasks are held before setup, so the call cannot finish before the screen is destroyed.
        CountDownLatch release = holdTasks();
        if (button == 0) c.setup(); else StandIn.click(c.get(), button);
        // The latest dialog is the progress dialog that the call opened.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Destroying the screen must dismiss that dialog; leaving it up would keep a window
        // attached to a finished activity.
        c.pause().stop().destroy();
        assertFalse(d.isShowing());
        // Toasts are cleared so that only toasts raised after the held tasks are released are seen
        // below.
        ShadowToast.reset();
        release.countDown();
        settle();
        assertNull(StandIn.started(c.get()));
        assertNull(ShadowToast.getTextOfLatestToast());
        // The same dialog is still the latest one, so the released call showed no alert and no new
        // progress dialog on the destroyed screen.
        assertSame(d, ShadowDialog.getLatestDialog());
    }

    @Test
    public void notificationsAreListedWithTheirDatesOrTheEmptyMessage() throws Exception {
        Notifcation n = open(dashboard(StandIn.UAE_USER, StandIn.UAE_PASSWORD), R.id.notification, Notifcation.class);
        // Robolectric performs no layout pass by itself, so measuring and laying out by hand makes
        // the RecyclerView create child views; 2000 px is tall enough for the first row.
        n.notification_recyclerView.measure(0, 0);
        n.notification_recyclerView.layout(0, 0, 480, 2000);
        assertEquals(3, n.notification_recyclerView.getAdapter().getItemCount());
        TextView content = n.notification_recyclerView.getChildAt(0).findViewById(R.id.notification_content);
        TextView date = n.notification_recyclerView.getChildAt(0).findViewById(R.id.date1);
        assertEquals("Your VAT return for Q3 2025 has been filed", content.getText().toString());
        // The date reads day-month-year, then two spaces, then the time on a 12-hour clock with
        // AM/PM.
        assertEquals("28-10-2025  02:05 PM", date.getText().toString());

        open(dashboard(StandIn.OMAN_USER, StandIn.OMAN_PASSWORD), R.id.notification, Notifcation.class);
        // With no notifications, an alert shows the empty message in place of a list.
        assertEquals("You don't have any notifications", dialogMessage(ShadowAlertDialog.getLatestAlertDialog()));
    }
}
