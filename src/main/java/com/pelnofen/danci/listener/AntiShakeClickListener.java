/*
 * Throttles clicks: onClick forwards to the subclass's onAntiShakeClick only when at least
 * MIN_CLICK_DELAY ms have passed since the last click it forwarded.
 */
package com.pelnofen.danci.listener;

import android.view.View;

public abstract class AntiShakeClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY = 1000;//设置最短点击监听间隔时间
    private long latestClickTime;

    @Override
    public void onClick(View v) {

        long currentClickTime = System.currentTimeMillis();

        // Clicks at 5000, 5400 and 6000 ms: 5400 is dropped, and 6000 passes because the
        // difference is exactly 1000.
        if (currentClickTime - latestClickTime >= MIN_CLICK_DELAY) {
            latestClickTime = currentClickTime;

            onAntiShakeClick(v);
        }
    }

    protected abstract void onAntiShakeClick(View v);

}
