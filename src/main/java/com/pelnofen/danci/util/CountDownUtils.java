/*
 * Runs a 60-second resend countdown on a captcha TextView. startCountDown widens the view and
 * starts a timer that disables it and shows the remaining seconds on each tick. onFinish or
 * stopCountdown then restores the narrow width and the enabled state. The running timer sits in
 * one static field, so stopCountdown reaches only the most recently started one.
 */
package com.pelnofen.danci.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.ViewGroup;
import android.widget.TextView;

public class CountDownUtils {
    /**
     * Set by startCountDown and cleared by stopCountdown; it is null when no countdown is tracked.
     */
    public static CountDownTimer mCountDownTimer;
    /**
     * Widths in dp, converted with DensityUtils.dip2px: the narrow one is used for the idle label
     * and the wide one while the seconds suffix shows.
     */
    private static final int MINWIDTH = 90;
    private static final int MAXWIDTH = 120;

    public static void startCountDown(Context context, TextView captcha) {
        ViewGroup.LayoutParams params = captcha.getLayoutParams();
        params.width = DensityUtils.dip2px(context, MAXWIDTH);
        captcha.setLayoutParams(params);
        mCountDownTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onFinish() {
                if (captcha != null) {
                    ViewGroup.LayoutParams params = captcha.getLayoutParams();
                    params.width = DensityUtils.dip2px(context, MINWIDTH);
                    captcha.setLayoutParams(params);
                    captcha.setText("重新获取");
                    captcha.setEnabled(true);
                    captcha.setSelected(false);
                    captcha.setAlpha(1);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (captcha != null) {
                    // Integer division truncates, so 59400 ms left shows 59s.
                    captcha.setText(String.format("重新获取(%ss)", (millisUntilFinished / 1000)));
                    captcha.setEnabled(false);
                    captcha.setSelected(true);
                    captcha.setAlpha(0.6f);
                }
            }
        }.start();
    }

    public static void stopCountdown(Context context, TextView captcha) {
        if (mCountDownTimer != null) {
            // onFinish is called directly to reset the view, because CountDownTimer.cancel does
            // not call onFinish itself.
            mCountDownTimer.onFinish();
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        // Runs even when no timer was tracked; in that case the selected state is left as it was.
        if (captcha != null) {
            ViewGroup.LayoutParams params = captcha.getLayoutParams();
            params.width = DensityUtils.dip2px(context, MINWIDTH);
            captcha.setLayoutParams(params);
            captcha.setEnabled(true);
            captcha.setText("重新获取");
            captcha.setAlpha(1f);
        }
    }
}
