/*
 * Registers a purchase page and the Alipay and WeChat order routes on StubServer, with each order
 * route mounted at two paths, and answers code 400 through StubServer.Error when the item or page
 * key is missing.
 */
package stubserver;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The StarPay billing server's part of the stand-in (a billing service: plain stand-in). It serves
 * a purchase page for any page key and creates Alipay and WeChat orders for the page and the
 * direct flows, signed with its own key. It takes no payments and never reports one as made.
 */
final class PayRoutes {

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String PARTNER_ID = "1000000001";
    private static final String MERCHANT_KEY = "stand-in";
    private static final AtomicLong ORDERS = new AtomicLong();

    /** One item per page; its buttons call the app's syritraPay bridge. */
    private static final String PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width\"><title>购买</title></head><body>"
            + "<h3>购买课程</h3><button id=\"wx\" onclick=\"pay('wechatPay')\">微信支付</button> "
            + "<button onclick=\"pay('aliPay')\">支付宝支付</button><p id=\"result\"></p><script>"
            + "var q = new URLSearchParams(location.search), key = location.pathname.split('/').pop();"
            + "if (q.get('isWxInstalled') != '1') document.getElementById('wx').style.display = 'none';"
            + "function pay(method) { syritraPay.invokeNative(method + Date.now(), method, JSON.stringify({"
            + "pageKey: key, sellPageItemId: key + '-1', openId: q.get('openId'), unionId: q.get('unionId')}),"
            + " 'payResult'); }"
            + "window.payResult = function (uniqueKey, reply) {"
            + " document.getElementById('result').textContent = JSON.parse(reply).message; };"
            + "</script></body></html>";

    private PayRoutes() {
    }

    static void register(StubServer server) {
        server.page("/sellPage/", PAGE);
        server.route("/api/sellPage/getPageUrl", call -> server.url() + "/sellPage/"
                + URLEncoder.encode(required(call.param("pageKey")), StandardCharsets.UTF_8));
        server.route("/api/order/aliPay", PayRoutes::aliPayOrder);
        server.route("/api/pay/aliPay", PayRoutes::aliPayOrder);
        server.route("/api/order/wechatPay", PayRoutes::wechatPayOrder);
        server.route("/api/pay/wechatPay", PayRoutes::wechatPayOrder);
    }

    private static Object aliPayOrder(StubServer.Call call) throws Exception {
        Map<String, String> order = new TreeMap<>();
        order.put("out_trade_no", orderNo());
        order.put("subject", item(call));
        order.put("passback_params", call.params.getOrDefault("appUserInfo", ""));
        StringBuilder payInfo = new StringBuilder();
        for (Map.Entry<String, String> field : order.entrySet()) {
            payInfo.append(field.getKey()).append('=')
                    .append(URLEncoder.encode(field.getValue(), StandardCharsets.UTF_8)).append('&');
        }
        payInfo.append("sign=").append(sign(order));
        Map<String, String> data = new LinkedHashMap<>();
        data.put("payInfo", payInfo.toString());
        data.put("outTradeNo", order.get("out_trade_no"));
        return data;
    }

    private static Object wechatPayOrder(StubServer.Call call) throws Exception {
        item(call);
        Map<String, String> data = new TreeMap<>();
        data.put("appid", WECHAT_APP_ID);
        data.put("partnerid", PARTNER_ID);
        // WeChat Pay's app flow takes a prepay id issued by WeChat's order API, but this stub
        // makes one up from a random UUID, so no real order stands behind it.
        data.put("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
        data.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        data.put("package", "Sign=WXPay");
        data.put("sign", sign(data));
        data.put("outTradeNo", orderNo());
        return data;
    }

    /** The item bought: the direct flow names one, the page flow one or several. */
    private static String item(StubServer.Call call) {
        String item = call.param("sellPageItemId");
        return required(item == null || item.isEmpty() ? call.param("sellPageItemIds") : item);
    }

    private static String required(String value) {
        if (value == null || value.isEmpty()) {
            throw new StubServer.Error(400, "请求参数有误");
        }
        return value;
    }

    private static String orderNo() {
        return "SP" + System.currentTimeMillis() + ORDERS.incrementAndGet();
    }

    /** MD5 over the fields in key order and the merchant key, as the payment services sign. */
    private static String sign(Map<String, String> fields) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(fields).entrySet()) {
            text.append(field.getKey()).append('=').append(field.getValue()).append('&');
        }
        text.append("key=").append(MERCHANT_KEY);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
        return String.format("%032X", new BigInteger(1, md5));
    }
}
