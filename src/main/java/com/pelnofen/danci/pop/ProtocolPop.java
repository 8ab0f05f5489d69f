/*
 * Bottom sheet that shows a title and loads a web page into a WebView. It is sized to the full
 * screen width and at most three quarters of the screen height.
 */
package com.pelnofen.danci.pop;

import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.pelnofen.danci.R;
import com.pelnofen.danci.util.ScreenUtils;

class ProtocolPop extends BottomPopupView {

    private String title;
    private String url;

    public ProtocolPop(@NonNull Context context, String title, String url) {
        super(context);
        this.title = title;
        this.url = url;
    }

    /**
     * Leaves title and url unset; only the other constructor fills them before onCreate reads
     * them.
     */
    public ProtocolPop(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvTitle = findViewById(R.id.tv_pop_title);
        tvTitle.setText(title);
        WebView wvDetail = findViewById(R.id.web_detail);
        wvDetail.loadUrl(url);
    }

    @Override
    protected int getMaxWidth() {
        return ScreenUtils.getScreenWidth();
    }

    @Override
    protected int getMaxHeight() {
        // The division runs before the multiplication and truncates first, so a 2340-pixel screen
        // gives 585 * 3 = 1755.
        return  (ScreenUtils.getScreenHeight() / 4) * 3;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_protocol;
    }
}
