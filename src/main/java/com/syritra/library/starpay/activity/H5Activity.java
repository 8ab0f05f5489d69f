package com.syritra.library.starpay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.syritra.library.starpay.PayCallback;
import com.syritra.library.starpay.R;
import com.syritra.library.starpay.StarPay;
import com.syritra.library.starpay.api.PayStatus;
import com.syritra.library.starpay.channel.WeChatPayChannel;
import com.syritra.library.starpay.webview.StarWebView;

/**
 * The purchase page: a title bar over a StarWebView that loads the "h5_extra_url" extra. When it
 * closes, the flow's outcome goes to the caller's PayCallback.
 */
public class H5Activity extends Activity {

    protected StarWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_pay);
        StarPay.setWebActivity(this);
        LinearLayout container = findViewById(R.id.ll_container);
        container.addView(getTitleView());
        webView = findViewById(R.id.starwebview);
        webView.loadUrl(getIntent().getStringExtra("h5_extra_url"));
    }

    /**
     * The bar shown above the page; subclasses give their own.
     */
    protected View getTitleView() {
        // Inflated with a null parent, so the layout root's own layout params are not applied.
        View titleView = LayoutInflater.from(this).inflate(R.layout.layout_title, null);
        titleView.findViewById(R.id.ic_back).setOnClickListener(v -> finish());
        return titleView;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so the exit animation replaces the default closing transition.
        overridePendingTransition(0, R.anim.exit_act);
        // Every close goes through finish, the back button included, so each one reports a result
        // here.
        notifyPayResult();
    }

    /**
     * Reports the last status (cancelled unless a payment said otherwise), then clears the flow's
     * state for the next one.
     */
    private void notifyPayResult() {
        PayCallback callback = StarPay.getPayCallback();
        PayStatus status = StarPay.getPayStatus();
        // With no callback or no status, nothing is reported, but the reset below still runs.
        if (callback != null && status != null) {
            if (status.getCode() == 0) {
                callback.onSuccess(StarPay.getOrderNo());
            } else if (status.getCode() == 1) {
                callback.onCancel();
            } else {
                callback.onFailed(status.getCode(), status.getMsg());
            }
        }
        // The reset always runs, so the next flow starts without this flow's callback or channel
        // state.
        StarPay.resetPayCallback();
        WeChatPayChannel.release();
    }
}
