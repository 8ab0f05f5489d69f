package com.pelnofen.danci.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lxj.xpopup.core.BasePopupView;
import com.pelnofen.danci.config.ConfigSource;
import com.pelnofen.danci.model.req.LoginReq;
import com.pelnofen.danci.model.resp.LoginInfo;
import com.pelnofen.danci.model.source.DataSourceFactory;
import com.pelnofen.danci.model.source.UserDataSource;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Drives the screens as the host does: builds the activity a screen started, lets time pass on the
 * main looper, waits for the server's replies, and draws a screen into a PNG.
 */
public final class Screens {

    private Screens() {
    }

    /** The next activity the app started, created and shown; it must be of the given type. */
    public static <T extends Activity> ActivityController<T> next(Class<T> type) {
        // The activity is built with the intent the app sent, so its extras reach it.
        return Robolectric.buildActivity(type, started(type)).setup();
    }

    /** The intent of the next activity the app started; it must be of the given type. */
    public static Intent started(Class<? extends Activity> type) {
        // Each call takes one intent off the queue, so the next call sees the start after it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The popup shown on top of the screen, or null. */
    public static BasePopupView topPopup(Activity screen) {
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        // Later children draw on top, so the search runs from the last one down.
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            if (decor.getChildAt(i) instanceof BasePopupView) {
                return (BasePopupView) decor.getChildAt(i);
            }
        }
        return null;
    }

    /** Lets the time pass on the main looper, running what falls due. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets real time pass: the screens' tap and back-press windows go by the wall clock. */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The players made from now on, each failing a call that its state doesn't allow. */
    public static List<ShadowMediaPlayer> strictPlayers() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Only players created after this call are caught. The listener replaces any set before.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            players.add(shadow);
        });
        return players;
    }

    /** Runs the main looper until the condition holds (replies come from other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            // The looper idles before each check, so replies posted to the main thread land before
            // the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                fail("timed out");
            }
            sleep(20);
        }
    }

    /** A user signed in on the server, with the session the login screen stores. */
    public static void signIn(StubServer server, String phone) {
        UserDataSource users = DataSourceFactory.createUserDataSource();
        users.sendMessageCode(phone).blockingFirst();
        LoginReq req = new LoginReq();
        req.setPhone(phone);
        req.setVerifyCode(smsCode(server, phone));
        LoginInfo info = users.login(req).blockingFirst();
        ConfigSource.setUserToken(info.getUsertoken());
        ConfigSource.setUserId(info.getId());
        ConfigSource.setUserConfig(users.getUserConfig().blockingFirst());
    }

    /** The last code the server "sent" to the phone, from its log. */
    public static String smsCode(StubServer server, String phone) {
        String code = null;
        // Walks a copy of the log so lines the server adds meanwhile don't disturb the loop. The
        // last match wins, giving the newest code; null if none was sent.
        for (String line : server.log.toArray(new String[0])) {
            if (line.startsWith("SMS code for " + phone + ": ")) {
                code = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }

    /** Draws the whole window (popups included) into target/screens/NAME.png. */
    public static File save(Activity screen, String name) throws IOException {
        View root = screen.getWindow().getDecorView();
        // The window must be laid out: a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        // mkdirs returns false when the folder already exists; that is fine here.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
