package com.pelnofen.danci;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.pelnofen.danci.ui.Screens;
import com.pelnofen.danci.util.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The start: `mvn -B -ntp -q test -Dtest=StartApp` starts the app as its host does. The server
 * stand-in runs on loopback; App starts in its named process (HostApp); the launcher screen starts
 * from the launch intent and the app follows its own route from there (no stored token: the login
 * screen). Each screen it shows is saved as target/screens/N-Name.png and named on the console.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The user allows storage in the host's permission dialog.
            shadowOf(app).grantPermissions(PermissionUtils.PERMISSION_STORAGE);
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // Each pass shows the activity the last one started; the loop ends when none was
            // started.
            for (int n = 1; intent != null; n++) {
                // asSubclass throws if the started component is not an Activity.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity screen = Robolectric.buildActivity(type, intent).setup().get();
                // Its requests answered, its timers due: what it shows, then where it goes.
                Thread.sleep(500);
                Screens.idle(100);
                System.out.println("screen " + n + ": " + type.getSimpleName() + " -> "
                        + Screens.save(screen, n + "-" + type.getSimpleName()));
                Screens.idle(2500);
                // Null when the screen started nothing, which ends the loop.
                intent = shadowOf(app).getNextStartedActivity();
            }
        } finally {
            // The server stops even when a screen throws.
            server.stop();
        }
    }
}
