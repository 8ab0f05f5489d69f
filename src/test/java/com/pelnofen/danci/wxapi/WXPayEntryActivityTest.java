/*
 * Checks the WeChat pay entry screen. It is exported, so WeChat can start it, and each WeChat
 * result code reaches the channel's static callback and StarPay's pay status, after which the
 * screen finishes.
 */
package com.pelnofen.danci.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;

import com.syritra.library.starpay.PayResult;
import com.syritra.library.starpay.StarPay;
import com.syritra.library.starpay.channel.WeChatPayChannel;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void weChatAnswersReachTheChannelCallback() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(new ComponentName(
                RuntimeEnvironment.getApplication(), WXPayEntryActivity.class), 0).exported);
        // orderNo is static on the channel and is set before any response; it shows up in the
        // success text.
        WeChatPayChannel.orderNo = "SP1";
        // Each row holds the WeChat errCode, the text PayResult records, and the expected status
        // code. For example, -2 records "cancel" with status 1.
        String[][] cases = {{"0", "success SP1", "0"}, {"-2", "cancel", "1"}, {"-1", "-1 支付失败", "-1"}};
        for (String[] c : cases) {
            // A new screen for each case, since every screen finishes after its response.
            WXPayEntryActivity screen = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
            PayResult result = new PayResult();
            // A fresh PayResult for each case, so got reflects only this response.
            WeChatPayChannel.callback = result;
            PayResp resp = new PayResp();
            resp.errCode = Integer.parseInt(c[0]);
            screen.onResp(resp);
            assertEquals(c[1], result.got);
            assertEquals(Integer.parseInt(c[2]), StarPay.getPayStatus().getCode());
            assertTrue(screen.isFinishing());
        }
    }
}
