/*
 * Checks that starting App ran its main-process setup: the channel, StarPay's context and WeChat
 * key, and MMKV (defaultMMKV throws if MMKV was never initialised). It also checks that App's
 * activity count rises by one while a screen is set up and falls back after pause and stop.
 */
package com.pelnofen.danci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.syritra.library.starpay.StarPay;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startRunsTheMainProcessSetup() {
        assertEquals("pelnofen", App.channel);
        assertSame(RuntimeEnvironment.getApplication(), StarPay.getContext());
        assertEquals("YOUR_WECHAT_APP_ID", StarPay.getPayConfig().getWechatKey());
        MMKV.defaultMMKV();

        // The count is compared relative to its starting value, so screens from earlier setup do
        // not matter.
        int before = App.getAppCount();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(before + 1, App.getAppCount());
        screen.pause().stop();
        assertEquals(before, App.getAppCount());
    }
}
