/*
 * Payment web page built on the pay library's H5Activity, restyled to match the app. onCreate
 * paints the status bar with title_bar_color and sets dark status-bar text, and getTitleView
 * supplies the app's own title bar, whose back icon closes the page.
 */
package com.pelnofen.danci.ui.home;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritra.library.starpay.activity.H5Activity;
import com.pelnofen.danci.R;
import com.pelnofen.danci.util.StatusBarUtils;

public class QtPayActivity extends H5Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lollipop and later: translucency is cleared, the layout extends under the status bar,
        // and the bar gets a solid colour. On KitKat the bar is only made translucent. Older
        // versions keep the default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.title_bar_color));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // This runs after the colour is set, so the status-bar icons stay readable on the light
        // title colour.
        StatusBarUtils.setStatusBarFontDark(this,true);
    }

    @Override
    protected View getTitleView() {
        // Inflated with no parent, so the title view is not attached here; it is only built and
        // returned.
        View titleView = LayoutInflater.from(this).inflate(R.layout.layout_base_title, null);
        ImageView imageView = titleView.findViewById(R.id.iv_bar_left);
        TextView titleText = titleView.findViewById(R.id.tv_bar_title);
        imageView.setOnClickListener((v) -> {
            finish();
        });
        titleText.setText(getString(R.string.app_name));
        return titleView;
    }

}
