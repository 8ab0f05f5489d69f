/*
 * Receives WeChat's reply to a shared message and passes it to the share callback stored in
 * WxShareCallbackManager. ERR_OK calls onSuccess, and any other code calls onFail with WeChat's
 * code and text. The stored callback is then released, and the screen closes after every reply.
 */
package com.pelnofen.danci.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelnofen.danci.listener.WxShareCallback;
import com.pelnofen.danci.util.WxShareCallbackManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat answers a share here; the answer goes to the callback the share screen left in
 * WxShareCallbackManager, which is then released.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent reads WeChat's reply from the launching intent and calls onReq or onResp on
        // this handler.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest reply when this instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests coming from WeChat are ignored; only replies matter here.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WxShareCallback callback = WxShareCallbackManager.getWxShareCallback();
        // A reply of another type, or a reply with no stored callback, leaves the manager
        // untouched.
        if (callback != null && resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                callback.onSuccess();
            } else {
                callback.onFail(resp.errCode, resp.errStr);
            }
            WxShareCallbackManager.release();
        }
        // Runs for every reply, so the entry screen never stays open.
        finish();
    }
}
