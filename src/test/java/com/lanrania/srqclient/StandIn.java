package com.lanrania.srqclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import javax.net.ssl.HttpsURLConnection;
import org.robolectric.Robolectric;

/** Test helpers: the stand-in back-end's data, waiting for the app's AsyncTasks, and signing in. */
public final class StandIn {
    private StandIn() {}

    private static String get(String path) throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://dev.portal.example" + path).openConnection();
        try (InputStream in = c.getInputStream()) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
    }

    /** Reloads the server's data file, undoing what earlier tests changed. */
    public static void reset() throws Exception { get("/__standin/reset"); }

    /** Until the next reset, every app call fails: "drop" closes the connection unanswered, "html" answers 200 with an HTML page, "status" answers status "6". */
    public static void fault(String kind) throws Exception { get("/__standin/fault/" + kind); }

    /** The server's data as it stands now. */
    public static JsonObject data() throws Exception { return JsonParser.parseString(get("/__standin/data")).getAsJsonObject(); }

    /** Runs the main looper until the condition holds (the app's background calls post back to it). */
    public static void waitFor(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    public static void type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

    public static void click(Activity a, int id) { a.findViewById(id).performClick(); }

    /** The next Activity the given one started, passing over permission requests; null if none. */
    public static Intent started(Activity a) {
        Intent i;
        do { i = shadowOf(a).getNextStartedActivity(); }
        while (i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction()));
        return i;
    }

    /** The next Activity the given one started, once it has started one. */
    public static Intent nextStarted(Activity a) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = started(a)) != null);
        return next[0];
    }

    /** Signs in through the launcher screen and returns the Intent it started (MainActivity). */
    public static Intent signIn(String user, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.email, user);
        type(login, R.id.password, password);
        click(login, R.id.logIn);
        return nextStarted(login);
    }

    public static final String UAE_USER = "amal@tradeco.example", UAE_PASSWORD = "Amal@2024";
    public static final String OMAN_USER = "salim@omanfoods.example", OMAN_PASSWORD = "Salim#2024";

    static boolean shown(View v) { return v.getVisibility() == View.VISIBLE; }
}
