/*
 * Receives WeChat's reply to a payment and maps it onto the payment library's shared state.
 * Success goes through PaySuccessNotifier with WeChatPayChannel's stored order number and
 * callback. Cancel records status 1 and calls onCancel. Any other code goes to
 * WeChatPayChannel.notifyFailed. Replies of other types change nothing, and the screen closes
 * after each reply.
 */
package com.pelnofen.danci.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syritra.library.starpay.PaySuccessNotifier;
import com.syritra.library.starpay.StarPay;
import com.syritra.library.starpay.api.PayStatus;
import com.syritra.library.starpay.channel.WeChatPayChannel;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat answers a payment here; the answer goes to the payment library's WeChat channel, for the
 * order it sent.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key is read from StarPay's pay config, so StarPay must be configured before WeChat
        // opens this screen.
        api = WXAPIFactory.createWXAPI(this, StarPay.getPayConfig().getWechatKey());
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the reply being handled when this instance is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // PaySuccessNotifier records status 0 and calls onSuccess with the order number
                // only when a callback is set.
                PaySuccessNotifier.notifySuccess(WeChatPayChannel.orderNo, WeChatPayChannel.callback);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                // Code 1 is the status that a later reader reports as a cancel.
                StarPay.setPayStatus(PayStatus.create(1, "支付取消"));
                if (WeChatPayChannel.callback != null) {
                    WeChatPayChannel.callback.onCancel();
                    // The callback is cleared so that it hears this cancel only once.
                    WeChatPayChannel.callback = null;
                }
            } else {
                // Every other error code, including a failed send, ends up here with WeChat's
                // code.
                WeChatPayChannel.notifyFailed(resp.errCode, "支付失败");
            }
        }
        // Runs for every reply, so the screen never outlives it.
        finish();
    }
}
