/*
 * Tests the splash, login and main screens as Robolectric activities against a StubServer started
 * for each test, with Screens helpers for looper time, wall-clock waits, started-activity checks
 * and sign-in. Routing depends on the token in ConfigSource, so tests that need an account call
 * Screens.signIn before building a screen. Tests cover the forced protocol popup, SMS code checks
 * and countdown, login validation and session storage, visitor browsing, double back-press exit,
 * and main tabs across a recreate.
 */
package com.pelnofen.danci.ui;

import static com.pelnofen.danci.ui.Screens.await;
import static com.pelnofen.danci.ui.Screens.idle;
import static com.pelnofen.danci.ui.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BasePopupView;
import com.pelnofen.danci.R;
import com.pelnofen.danci.config.ConfigSource;
import com.pelnofen.danci.util.PermissionUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import stubserver.StubServer;

/**
 * The start and account jobs, each from its start on the real screens against the server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndAccountTest {
    private static final String PHONE = "13800005678";

    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startGoesToLoginWithoutTokenAndToMainWithOne() {
        // First start: the storage permission is asked; the host answers (denied), the route goes on.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // On a first start the splash requests the first storage permission.
        assertEquals(PermissionUtils.PERMISSION_STORAGE[0], shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        // Answers request 1001 with both permissions denied (-1 is PERMISSION_DENIED); the route
        // still continues.
        splash.onRequestPermissionsResult(1001, PermissionUtils.PERMISSION_STORAGE, new int[]{-1, -1});
        idle(2000);
        assertTrue(splash.isFinishing());
        // With no token the route ends on the login screen.
        next(LoginActivity.class);

        Screens.signIn(server, PHONE);
        // Clears the intents left from the first start, so the next check sees only the new
        // splash's target.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Granting the permissions in advance means the second splash asks nothing and routes on
        // its own.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.PERMISSION_STORAGE);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(1400);
        // Nothing has started at 1400 ms, but main has started by 1500 ms, so the route fires
        // between those times.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        idle(100);
        next(MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void forcedProtocolPopupAgreeExitAndLinks() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView subTitle = login.findViewById(R.id.tv_sub_title);
        Spanned text = (Spanned) subTitle.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(subTitle);
        // The first link opens the user agreement page inside the popup's web view.
        assertProtocolPage(login, "用户协议", "https://static.example/news.html?key=201910-ml3Ui5Ozyxms");
        links[1].onClick(subTitle);
        assertProtocolPage(login, "隐私协议", "https://static.example/news.html?key=201910-tAiQOBuPkxQp");

        // Exit ends the process.
        SecurityManager host = System.getSecurityManager();
        // This manager lets every permission through but turns System.exit into an exception
        // carrying the status, so the exit button can be checked without ending the test JVM; the
        // finally block puts the previous manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            login.findViewById(R.id.tv_exit).performClick();
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(host);
        }

        // Agreeing removes the popup's views and clears the forced-protocol flag; a new login
        // screen starts without the popup.
        login.findViewById(R.id.tv_agree).performClick();
        assertNull(login.findViewById(R.id.tv_agree));
        assertFalse(ConfigSource.getForceProtocol());
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(login.findViewById(R.id.tv_agree));
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        // With the flag cleared the popup is skipped, and these links on the login screen load a
        // different page from the ones in the popup.
        ConfigSource.setForceProtocol(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.tvUserProtocol.performClick();
        assertProtocolPage(login, "用户协议", "https://static.example/page.html?key=201910-ml3Ui5Ozyxms");
        login.tvPrivacyProtocol.performClick();
        assertProtocolPage(login, "隐私协议", "https://static.example/page.html?key=201910-tAiQOBuPkxQp");
    }

    @Test
    public void smsCodeNeedsElevenDigitsThenCountsDown() {
        LoginActivity login = login();
        // Seven digits are rejected on the screen: a toast is shown and no request reaches the
        // server, so its log stays empty.
        login.etPhone.setText("1380000");
        login.tvGetCode.performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(server.log.isEmpty());

        // Waits out the one-second tap window before the next tap.
        Screens.sleep(1000);
        login.etPhone.setText(PHONE);
        login.tvGetCode.performClick();
        await(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(Screens.smsCode(server, PHONE));
        idle(1000);
        // One second into the countdown the label shows a value from 50 to 59 seconds and the
        // button is disabled.
        assertTrue(login.tvGetCode.getText().toString().matches("重新获取\\(5\\ds\\)"));
        assertFalse(login.tvGetCode.isEnabled());
        // After the full minute the label and the button are restored.
        idle(60_000);
        assertEquals("重新获取", login.tvGetCode.getText().toString());
        assertTrue(login.tvGetCode.isEnabled());
    }

    @Test
    public void loginChecksItsFieldsThenStoresTheSessionAndOpensMain() {
        LoginActivity login = login();
        // Without the protocol box checked, login stops at the first check.
        login.tvLogin.performClick();
        assertEquals("需要同意用户协议和隐私协议方可登陆", ShadowToast.getTextOfLatestToast());
        login.cbProtocol.setChecked(true);
        // Six digits fail the phone check before the code is looked at.
        tapLogin(login, "138000", "");
        assertEquals("请输入合法手机号", ShadowToast.getTextOfLatestToast());
        tapLogin(login, PHONE, "");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        login.tvGetCode.performClick();
        await(() -> Screens.smsCode(server, PHONE) != null);
        // Picks a code different from the one sent: 111111 if the sent code is 000000, otherwise
        // 000000.
        tapLogin(login, PHONE, "000000".equals(Screens.smsCode(server, PHONE)) ? "111111" : "000000");
        // Both the server's message and the screen's own toast are shown; the screen's comes last.
        await(() -> "请输入正确验证码".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast("验证码错误"));
        // A failed login stores no token.
        assertEquals("", ConfigSource.getUserToken());

        tapLogin(login, PHONE, Screens.smsCode(server, PHONE));
        await(login::isFinishing);
        next(MainActivity.class);
        // A successful login stores the token, the user id and the config with the phone.
        assertFalse(ConfigSource.getUserToken().isEmpty());
        assertFalse(ConfigSource.getUserId().isEmpty());
        assertEquals(PHONE, ConfigSource.getUserConfig().getPhone());
    }

    @Test
    public void visitorBrowsesWithoutSigningIn() {
        LoginActivity login = login();
        // The visitor button opens main without storing a token.
        login.tvVisit.performClick();
        assertTrue(login.isFinishing());
        MainActivity main = next(MainActivity.class).get();
        assertEquals("", ConfigSource.getUserToken());
        // The library catalogue needs no account.
        RecyclerView catalogue = main.findViewById(R.id.rv_thesaurus);
        // The catalogue loads without a token.
        await(() -> catalogue.getAdapter().getItemCount() > 0);
        // What needs one (the home page's own data) answers -3: the login screen opens.
        await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        next(LoginActivity.class);
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        LoginActivity login = login();
        Screens.signIn(server, PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first press only prompts, and the second press within the window finishes the
        // screen.
        login.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        login.onBackPressed();
        assertTrue(login.isFinishing());

        main.onBackPressed();
        // Waiting 2.1 s passes the two-second window, so the next press prompts again; the toast
        // reset ensures the check sees a new toast.
        Screens.sleep(2100);
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainTabsSwitchPagesAndSurviveARestore() {
        Screens.signIn(server, PHONE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertTabs(main, 0);
        main.tvTabThesaurus.performClick();
        assertTabs(main, 1);
        main.tvTabUser.performClick();
        assertTabs(main, 2);
        main.tvTabHome.performClick();
        assertTabs(main, 0);

        main.tvTabUser.performClick();
        // The user tab (2) selected before the recreate is still selected afterwards.
        controller.recreate();
        assertTabs(controller.get(), 2);
    }

    private static void assertTabs(MainActivity main, int tab) {
        // Checks the pager's page and that exactly the matching tab is selected.
        assertEquals(tab, main.vpContainer.getCurrentItem());
        assertEquals(tab == 0, main.tvTabHome.isSelected());
        assertEquals(tab == 1, main.tvTabThesaurus.isSelected());
        assertEquals(tab == 2, main.tvTabUser.isSelected());
    }

    /** The login screen with the protocol already agreed to. */
    private static LoginActivity login() {
        // Clearing the flag before building the screen keeps the forced popup away.
        ConfigSource.setForceProtocol(false);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Taps the login button once the button takes taps again (a second after the last). */
    private static void tapLogin(LoginActivity login, String phone, String code) {
        // The login button ignores taps within a second of the previous tap.
        Screens.sleep(1000);
        login.etPhone.setText(phone);
        login.etCode.setText(code);
        login.tvLogin.performClick();
    }

    /** The agreement page shown over the screen: its title and the page it loads; then closed. */
    private static void assertProtocolPage(Activity screen, String title, String url) {
        TextView titleView = screen.findViewById(R.id.tv_pop_title);
        assertEquals(title, titleView.getText().toString());
        assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.web_detail)).getLastLoadedUrl());
        View popup = titleView;
        // Walks up from the title to the popup view that contains it, so it can be dismissed.
        while (!(popup instanceof BasePopupView)) {
            popup = (View) popup.getParent();
        }
        ((BasePopupView) popup).dismiss();
        // Once dismissed, the web view is gone from the screen.
        assertNull(screen.findViewById(R.id.web_detail));
    }
}
