/*
 * Checks, under Robolectric, WebDetailActivity and the app's handling of the push service's
 * notification-opened broadcast. The first test opens the web screen from a ContactActivity host
 * with and without an address. It checks what was loaded and the mixed-content setting, then fires
 * the web view's chrome and client events and expects each to reach the registered WebViewCallback
 * in order. The second test sends the notification-opened broadcast through tapNotification twice,
 * once while a screen is started and once after it stops, and expects a launch of SplashActivity
 * only the second time.
 */
package com.pelnofen.danci.ui;

import static com.pelnofen.danci.ui.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelnofen.danci.App;
import com.pelnofen.danci.R;
import com.pelnofen.danci.listener.WebViewCallback;
import com.pelnofen.danci.ui.user.ContactActivity;

import cn.jpush.android.service.JPushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The web page screen and the push notification's tap.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageAndPushTest {

    /**
     * The Robolectric application: it sends the broadcasts, and its shadow queues the activity
     * starts that the assertions read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void webPageLoadsItsAddressAndNothingWithoutOne() {
        ContactActivity host = Robolectric.buildActivity(ContactActivity.class).setup().get();
        // start only sends an intent; the created page is then taken through Screens.next for
        // WebDetailActivity.
        WebDetailActivity.start(host, "https://static.example/news.html?key=page");
        WebDetailActivity page = Screens.next(WebDetailActivity.class).get();
        assertEquals("https://static.example/news.html?key=page", shadowOf(page.qtWebView).getLastLoadedUrl());
        // With MIXED_CONTENT_NEVER_ALLOW, an https page may not load http subresources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.qtWebView.getSettings().getMixedContentMode());
        List<String> reports = new ArrayList<>();
        // The callback is set after the page has loaded, and every report is kept as a string, so
        // all three kinds can be compared, in order, as one list.
        page.qtWebView.setWebViewCallback(new WebViewCallback() {
            @Override
            public void onTitleChanged(String pageTitle) {
                reports.add(pageTitle);
            }

            @Override
            public void onPageFinished(String url) {
                reports.add(url);
            }

            @Override
            public void onPageProgress(int i) {
                reports.add(String.valueOf(i));
            }
        });
        // Calling the shadow's recorded WebChromeClient and WebViewClient directly shows that the
        // activity's own clients forward each event. The finished URL has no query, so the
        // callback gets the URL passed to onPageFinished, not the one loaded.
        shadowOf(page.qtWebView).getWebChromeClient().onProgressChanged(page.qtWebView, 100);
        shadowOf(page.qtWebView).getWebChromeClient().onReceivedTitle(page.qtWebView, "新闻");
        shadowOf(page.qtWebView).getWebViewClient().onPageFinished(page.qtWebView, "https://static.example/news.html");
        assertEquals("[100, 新闻, https://static.example/news.html]", reports.toString());

        // Started without an address, the web view loads nothing and getLastLoadedUrl stays null.
        WebDetailActivity.start(host);
        page = Screens.next(WebDetailActivity.class).get();
        assertNull(shadowOf((WebView) page.findViewById(R.id.qt_web)).getLastLoadedUrl());
    }

    @Test
    public void tappedNotificationOpensTheAppFromItsLauncherOnlyWhenNoScreenRuns() {
        // A fresh process: the screens of earlier tests in this JVM were never stopped.
        App.setAppCount(0);
        // The set-up ContactActivity counts as a running screen, so the first tap starts no
        // activity.
        ActivityController<ContactActivity> screen = Robolectric.buildActivity(ContactActivity.class).setup();
        tapNotification();
        assertNull(shadowOf(app).getNextStartedActivity());

        // Once the only screen has stopped, the tap must launch SplashActivity. The flags are
        // compared exactly, so any extra flag fails the test.
        screen.pause().stop();
        tapNotification();
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, launch.getFlags());
    }

    /** The push service reports the user's tap on its notification. */
    private void tapNotification() {
        // The intent carries the app's package as both its category and its target package, so it
        // goes to the app's own receivers. The idle afterwards lets the delivery run before the
        // caller checks the start queue.
        app.sendBroadcast(new Intent(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED)
                .addCategory(app.getPackageName()).setPackage(app.getPackageName()));
        idle(10);
    }
}
