/*
 * Exercises StarPay's purchase page and direct payments against a StubServer. A purchase page call
 * first gets the page from the server, then starts H5Activity from the caller, whose WebView
 * exposes a JsBridge named syritraPay. Tests call the bridge the way the page's script would and
 * read back the script it evaluates, window.cb(key, reply), to check each reply's code and data.
 * PayResult records what the flow reports to the caller; with a page open, that report comes once
 * the page is closed. PayTask's result status is static and is reset after each test.
 */
package com.syritra.library.starpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebSettings;

import com.alipay.sdk.app.PayTask;
import com.sun.net.httpserver.HttpServer;
import com.syritra.library.starpay.activity.H5Activity;
import com.syritra.library.starpay.channel.WeChatPayChannel;
import com.syritra.library.starpay.exception.PayNotInitializedException;
import com.syritra.library.starpay.exception.StarPayException;
import com.syritra.library.starpay.util.WebViewHolder;
import com.syritra.library.starpay.webview.JsBridge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StarPayTest {

    /**
     * If only pageKey is sent, the bridge refuses with 400; this full set is what a valid aliPay
     * or wechatPay request carries.
     */
    private static final String PAY_PARAMS =
            "{\"pageKey\":\"course-1\",\"sellPageItemId\":\"course-1-1\",\"openId\":\"u1\",\"unionId\":\"u2\"}";

    /** A purchase page of the app's own, as QtPayActivity is. */
    public static class PayPage extends H5Activity {
    }

    private StubServer server;
    /**
     * A plain activity that starts the pay page; its shadow records what it started.
     */
    private Activity caller;

    @Before
    public void setUp() {
        server = StubServer.start();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        // The Alipay result status is static and shared across tests, so it is put back after each
        // one. Otherwise a test that set 9000 would make later ones pay.
        PayTask.setResultStatus("6001");
    }

    private Intent startedPage() {
        Intent[] started = new Intent[1];
        // The page starts only after the server answers the page request, so this polls. The
        // assignment inside the condition keeps the intent that was found.
        PayResult.await(() -> (started[0] = shadowOf(caller).getNextStartedActivity()) != null);
        return started[0];
    }

    private H5Activity openPage(PayCallback callback, String customParams, BusinessCallback business) {
        StarPay.createPaymentWithPurchasePage(caller, "course-1", "u1", "u2", customParams, callback, business, null);
        // Robolectric does not launch started activities, so the page is built from the recorded
        // intent.
        return Robolectric.buildActivity(H5Activity.class, startedPage()).setup().get();
    }

    private static JsBridge bridge() {
        // The held WebView registers the bridge under the name syritraPay.
        return (JsBridge) shadowOf(WebViewHolder.getWebView()).getJavascriptInterface("syritraPay");
    }

    private static String lastScript() {
        return shadowOf(WebViewHolder.getWebView()).getLastEvaluatedJavascript();
    }

    /** The two strings the last script hands to the page's callback "cb". */
    private static JSONArray callbackArguments() throws Exception {
        String script = lastScript();
        assertTrue(script, script.startsWith("window.cb(") && script.endsWith(");"));
        // Strips "window.cb(" and the closing ");" and wraps the rest in brackets, so the two JS
        // string literals parse as a JSON array. For example, window.cb("k1","{...}"); gives
        // ["k1","{...}"].
        return new JSONArray("[" + script.substring("window.cb(".length(), script.length() - 2) + "]");
    }

    /** The reply the bridge handed to the page's callback "cb" for the call with that key. */
    private static JSONObject reply(String uniqueKey) throws Exception {
        assertEquals(uniqueKey, callbackArguments().getString(0));
        // The second argument is itself JSON text, holding the reply's code and data.
        return new JSONObject(callbackArguments().getString(1));
    }

    @Test
    public void purchasePageOpensWithTheUserParams() {
        openPage(new PayResult(), "", null);
        // The url is the server host plus /sellPage/ and the page key, then the two ids.
        // isWxInstalled=0 because no WeChat is installed under Robolectric.
        assertEquals(server.url() + "/sellPage/course-1?isWxInstalled=0&openId=u1&unionId=u2",
                shadowOf(WebViewHolder.getWebView()).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, WebViewHolder.getWebView().getSettings().getMixedContentMode());

        // This overload starts the given page class instead of H5Activity.
        StarPay.createPaymentWithPurchasePage(caller, "course-1", "u1", "u2", "", new PayResult(), PayPage.class);
        assertEquals(PayPage.class.getName(), startedPage().getComponent().getClassName());
    }

    private static void assertRefused(String message, ThrowingRunnable call) {
        assertEquals(message, assertThrows(StarPayException.class, call).getMessage());
    }

    @Test
    public void purchasePageChecksItsArguments() throws Exception {
        PayResult result = new PayResult();
        // Each missing argument is refused with an exception whose message names it, instead of a
        // report to the callback.
        assertRefused("activity不能为空", () -> StarPay.createPaymentWithPurchasePage(null, "k", "u1", "u2", "", result));
        assertRefused("pageKey不能为空", () -> StarPay.createPaymentWithPurchasePage(caller, "", "u1", "u2", "", result));
        assertRefused("openId不能为空", () -> StarPay.createPaymentWithPurchasePage(caller, "k", null, "u2", "", result));
        assertRefused("unionId不能为空", () -> StarPay.createPaymentWithPurchasePage(caller, "k", "u1", "", "", result));
        // isInited is a private static flag. It is cleared by reflection to reach the
        // not-initialized check, and restored in finally so later tests still run initialized.
        Field inited = StarPay.class.getDeclaredField("isInited");
        inited.setAccessible(true);
        inited.set(null, false);
        try {
            assertThrows(PayNotInitializedException.class,
                    () -> StarPay.createPaymentWithPurchasePage(caller, "k", "u1", "u2", "", result));
        } finally {
            inited.set(null, true);
        }
        // None of the refusals reached the callback.
        assertNull(result.got);
    }

    @Test
    public void purchasePageFailuresReport500() throws Exception {
        // Port 0 takes a free loopback port. The server answers every path with code 1, and
        // pointing starpay.host at it makes the page request fail in its reply.
        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        refusing.createContext("/", exchange -> {
            byte[] body = "{\"code\":1,\"msg\":\"购买页不存在\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        refusing.start();
        System.setProperty("starpay.host", "http://127.0.0.1:" + refusing.getAddress().getPort());
        PayResult refused = new PayResult();
        StarPay.createPaymentWithPurchasePage(caller, "course-1", "u1", "u2", "", refused);
        // A reply whose code is not 0 is reported as 500 with a fixed message, not with the
        // server's msg.
        assertEquals("500 获取支付页失败", refused.await());

        // Once the server is stopped, the connection fails and the same 500 is reported; in
        // neither case is a page started.
        refusing.stop(0);
        PayResult unreachable = new PayResult();
        StarPay.createPaymentWithPurchasePage(caller, "course-1", "u1", "u2", "", unreachable);
        assertEquals("500 获取支付页失败", unreachable.await());
        assertNull(shadowOf(caller).getNextStartedActivity());
    }

    @Test
    public void closingThePageWithoutPayingCancels() {
        PayResult result = new PayResult();
        H5Activity page = openPage(result, "", null);
        // Sets a channel callback so the test can see the close clear it along with StarPay's own.
        WeChatPayChannel.callback = new PayResult();
        page.finish();
        assertEquals("cancel", result.got);
        assertNull(StarPay.getPayCallback());
        assertNull(WeChatPayChannel.callback);
    }

    @Test
    public void bridgeAnswersQueriesAndBusinessCalls() throws Exception {
        List<String> calls = new ArrayList<>();
        // The space and the quotes make the URL encoding of getCustomParams visible.
        String custom = "{\"coupon\":\"a b\"}";
        // Records each business call and completes with text holding an apostrophe and quotes,
        // which must arrive intact as a string argument of the script.
        openPage(new PayResult(), custom, (type, params, complete) -> {
            calls.add(type + " " + params);
            complete.complete("it's \"done\"");
        });
        bridge().invokeNative("k1", "isSupport", "aliPay", "cb");
        // Bridge replies are evaluated asynchronously, so the test waits for a script to appear.
        PayResult.await(() -> lastScript() != null);
        assertEquals(0, reply("k1").getInt("code"));
        assertTrue(reply("k1").getBoolean("data"));

        bridge().invokeNative("k2", "getCustomParams", null, "cb");
        // lastScript is already set from k1, so the wait is for the script carrying k2.
        PayResult.await(() -> lastScript().contains("k2"));
        assertEquals(URLEncoder.encode(custom, "UTF-8"), reply("k2").getString("data"));

        bridge().invokeBusinessNative("k3", "useCoupon", "{\"id\":1}", "cb");
        PayResult.await(() -> lastScript().contains("k3"));
        // The business reply is handed to cb as it is, not wrapped in a code and data object.
        assertEquals(List.of("useCoupon {\"id\":1}"), calls);
        assertEquals("k3", callbackArguments().getString(0));
        assertEquals("it's \"done\"", callbackArguments().getString(1));
    }

    @Test
    public void bridgeRefusesUnknownMethodsAndBadPayParams() throws Exception {
        openPage(new PayResult(), "", null);
        bridge().invokeNative("k1", "isSupport", "faceId", "cb");
        PayResult.await(() -> lastScript() != null);
        // 404 for a method the bridge does not support; 400 for pay params that lack fields or are
        // not JSON.
        assertEquals(404, reply("k1").getInt("code"));
        bridge().invokeNative("k2", "aliPay", "{\"pageKey\":\"course-1\"}", "cb");
        assertEquals(400, reply("k2").getInt("code"));
        bridge().invokeNative("k3", "aliPay", "not json", "cb");
        assertEquals(400, reply("k3").getInt("code"));
    }

    @Test
    public void weChatPayWithoutWeChatFailsWith405() {
        PayResult result = new PayResult();
        H5Activity page = openPage(result, "", null);
        bridge().invokeNative("k", "wechatPay", PAY_PARAMS, "cb");
        // No WeChat is installed, so wechatPay sets status 405; the callback gets it only when the
        // page closes.
        PayResult.await(() -> StarPay.getPayStatus().getCode() == 405);
        page.finish();
        assertEquals("405 未安装微信客户端", result.got);
    }

    @Test
    public void aliPayThroughThePageReportsThePaidOrder() throws Exception {
        // Makes the Alipay task report 9000, Alipay's paid status.
        PayTask.setResultStatus("9000");
        PayResult result = new PayResult();
        H5Activity page = openPage(result, "", null);
        bridge().invokeNative("k", "aliPay", PAY_PARAMS, "cb");
        PayResult.await(() -> lastScript() != null);
        JSONObject reply = reply("k");
        assertEquals(0, reply.getInt("code"));
        // The reply's data carries the order id, which begins with SP.
        String orderNo = reply.getJSONObject("data").getString("orderId");
        assertTrue(orderNo, orderNo.startsWith("SP"));
        page.finish();
        assertEquals("success " + orderNo, result.got);
    }

    @Test
    public void directAliPayOrdersAndAnswersUnpaid() {
        PayResult result = new PayResult();
        // Paying directly, with no page. Without a 9000 status the task does not report paid,
        // which reaches the callback as a cancel; the order number is still kept.
        StarPay.startAliPay(caller, "course-1-1", "", null, result);
        assertEquals("cancel", result.await());
        assertTrue(StarPay.getOrderNo(), StarPay.getOrderNo().startsWith("SP"));
    }

    @Test
    public void directPayRefusesBadRequests() {
        PayResult noItem = new PayResult();
        // The empty item id and the missing WeChat are reported at once, with no wait. The offline
        // case fails over the network, so it is awaited and reported as -1.
        StarPay.startAliPay(caller, "", null, null, noItem);
        assertEquals("400 请求参数有误", noItem.got);
        PayResult noWeChat = new PayResult();
        StarPay.startWxPay(caller, "course-1-1", null, null, noWeChat);
        assertEquals("405 未安装微信客户端", noWeChat.got);
        server.stop();
        PayResult offline = new PayResult();
        StarPay.startAliPay(caller, "course-1-1", null, null, offline);
        assertEquals("-1 网络异常", offline.await());
    }
}
