/*
 * Checks, under Robolectric, how the Alipay and WeChat channels turn payment and order replies
 * into the text that a PayResult records in its got field. Each case first installs a fresh
 * PayResult as the callback, so a result left by an earlier case cannot make it pass.
 * WeChatPayChannel.callback and WeChatPayChannel.orderNo are static, so they are shared across
 * cases and tests. The last test sends a real ApiRequest through StarPay's queue to a local
 * StubServer, waits until the order number appears, and then checks what reached the WeChat SDK.
 */
package com.syritra.library.starpay.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.volley.Response;
import com.syritra.library.starpay.PayResult;
import com.syritra.library.starpay.StarPay;
import com.syritra.library.starpay.api.ApiHost;
import com.syritra.library.starpay.api.ApiRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

    @Test
    public void aliPayResultsMapToTheirCodes() {
        AliPayChannel channel = new AliPayChannel(Robolectric.buildActivity(Activity.class).setup().get());
        // Each row holds the resultStatus, the order number and the expected text, and a null
        // status stands for a null reply map. Status 9000 with an empty order number still fails
        // with 504. The unknown status 4000 and a null reply both give 503.
        String[][] cases = {{"9000", "", "504 订单号为空"}, {"6001", "SP1", "cancel"},
                {"6002", "SP1", "-1 网络异常"}, {"4000", "SP1", "503 支付失败"}, {null, "SP1", "503 支付失败"}};
        for (String[] c : cases) {
            PayResult result = new PayResult();
            // The callback is reset for every row, so each row's result is checked on its own.
            channel.callback = result;
            Map<String, String> reply = c[0] == null ? null : Map.of("resultStatus", c[0]);
            channel.new PayResultTask(reply, c[1]).run();
            assertEquals(c[0], c[2], result.got);
        }
        // This expects StarPay's pay status to be 503 after the loop, the code of the last row,
        // the null reply.
        assertEquals(503, StarPay.getPayStatus().getCode());
    }

    @Test
    public void orderRepliesAreChecked() throws Exception {
        AliPayChannel aliPay = new AliPayChannel(RuntimeEnvironment.getApplication());
        WeChatPayChannel weChat = new WeChatPayChannel(RuntimeEnvironment.getApplication());
        // A non-zero code and code 0 without data both give 501, while data that holds only
        // outTradeNo gives 502. Both listeners must agree on every row.
        String[][] cases = {{"{\"code\":2}", "501 获取预付信息失败"}, {"{\"code\":0}", "501 获取预付信息失败"},
                {"{\"code\":0,\"data\":{\"outTradeNo\":\"SP1\"}}", "502 预付信息参数错误"}};
        for (String[] c : cases) {
            for (Response.Listener<JSONObject> listener : java.util.List.<Response.Listener<JSONObject>>of(
                    new AliPayResponseListener(aliPay), new WeChatResponseListener(weChat))) {
                PayResult result = new PayResult();
                aliPay.callback = result;
                // This callback is static, while Alipay's is set on the instance, so the two need
                // separate assignments.
                WeChatPayChannel.callback = result;
                listener.onResponse(new JSONObject(c[0]));
                assertEquals(listener + " " + c[0], c[1], result.got);
            }
        }
        PayResult result = new PayResult();
        WeChatPayChannel.callback = result;
        // This order has every field of the one sent below except sign, and it is still refused
        // with 502.
        new WeChatResponseListener(weChat).onResponse(new JSONObject("{\"code\":0,\"data\":{\"appid\":\"a\","
                + "\"partnerid\":\"p\",\"prepayid\":\"w\",\"noncestr\":\"n\",\"timestamp\":\"1\","
                + "\"package\":\"Sign=WXPay\",\"outTradeNo\":\"SP1\"}}"));
        assertEquals("502 预付信息参数错误", result.got);

        // The page was closed before the order came back: nothing is sent and nothing fails.
        WeChatPayChannel.release();
        new WeChatResponseListener(weChat).onResponse(new JSONObject("{\"code\":0,\"data\":{\"appid\":\"a\","
                + "\"partnerid\":\"p\",\"prepayid\":\"w\",\"noncestr\":\"n\",\"timestamp\":\"1\","
                + "\"package\":\"Sign=WXPay\",\"sign\":\"s\",\"outTradeNo\":\"SP2\"}}"));
    }

    @Test
    public void weChatOrderFromTheStandInIsSentToWeChat() {
        // The server is stopped in the finally block, so a failed assertion does not leave it
        // running.
        StubServer server = StubServer.start();
        try {
            WeChatPayChannel channel = new WeChatPayChannel(RuntimeEnvironment.getApplication());
            PayResult result = new PayResult();
            WeChatPayChannel.callback = result;
            // This is reset because the wait below ends as soon as orderNo is non-null, and a
            // value left by an earlier test would end it at once.
            WeChatPayChannel.orderNo = null;
            Map<String, String> params = new HashMap<>();
            params.put("pageKey", "course-1");
            params.put("sellPageItemId", "course-1-1");
            params.put("openId", "u1");
            params.put("unionId", "u2");
            StarPay.getRequestQueue().add(new ApiRequest(ApiHost.getWechatPayOrderUrl(), params,
                    new WeChatResponseListener(channel), new WeChatErrorListener(channel)));
            // This waits until the response listener has stored the order number from the server's
            // reply.
            PayResult.await(() -> WeChatPayChannel.orderNo != null);
            assertEquals(WeChatPayChannel.orderNo, StarPay.getOrderNo());
            // A null got means no failure text was recorded, so the order passed the checks
            // exercised above.
            assertNull(result.got);
            // Robolectric has no WeChat, so the SDK takes the request and refuses to pass it on.
            assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                    .anyMatch(log -> log.msg.startsWith("sendReq")));
        } finally {
            server.stop();
        }
    }
}
