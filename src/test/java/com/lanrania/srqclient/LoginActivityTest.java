/*
 * Drives LoginActivity under Robolectric on a fixed 360x640dp xhdpi screen with native graphics,
 * so the launch test can draw the real layout into a PNG. One test resolves the package's launch
 * intent, builds the activity from it and snapshots its decor view. The other clicks log-in with
 * empty fields and reads each validation alert through message().
 */
package com.lanrania.srqclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginActivityTest {

    /** Also the README's start: opens the manifest's launcher and writes target/screenshots/start.png. */
    @Test
    public void launcherOfTheManifestIsTheSignInScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), main.getComponent().getClassName());
        // setup() runs create, start and resume, and visible() attaches the window, so the decor
        // view has a measured width and height for the bitmap below.
        Activity a = Robolectric.buildActivity(LoginActivity.class, main).setup().visible().get();
        View decor = a.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        // The screenshots.dir system property overrides the output folder; without it the PNG goes
        // under target/screenshots, relative to the working directory.
        File dir = new File(System.getProperty("screenshots.dir", "target/screenshots"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "start.png"))) {
            assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        assertTrue(StandIn.shown(a.findViewById(R.id.logIn)));
    }

    @Test
    public void emptyUserNameOrPasswordShowsItsMessageAndStartsNothing() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty the user-name check comes first, so its message is the one
        // expected; the password message appears only once email holds a user.
        a.findViewById(R.id.logIn).performClick();
        assertEquals(a.getString(R.string.pleaseenterusername), message());
        StandIn.type(a, R.id.email, StandIn.UAE_USER);
        a.findViewById(R.id.logIn).performClick();
        assertEquals(a.getString(R.string.pleaseenterpassword), message());
        // Neither rejected click may start another activity.
        assertNull(StandIn.started(a));
    }

    /**
     * Assumes an alert has already been shown, and reads the text of its standard android message
     * view.
     */
    static String message() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }
}
