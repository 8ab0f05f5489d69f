/*
 * Sets the app up once per process. onCreate first picks a distribution channel. Only in the main
 * process does it then start analytics, crash reporting, leak detection, key-value storage,
 * payment and the image picker, and register itself to count started activities. Push setup runs
 * in any process that reaches the end of onCreate. The base context saved in attachBaseContext is
 * shared statically through getContext, and appCount is static state read and overwritten through
 * getAppCount and setAppCount.
 */
package com.pelnofen.danci;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;
import com.syritra.library.starpay.PayConfig;
import com.syritra.library.starpay.StarPay;
import com.pelnofen.danci.log.QtLog;
import com.pelnofen.danci.util.GlideImageLoader;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class App extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {
    /**
     * Set in attachBaseContext, which runs before onCreate. It holds the base context, not this
     * App instance.
     */
    private static Context context;
    /**
     * Activities started and not yet stopped, changed by the lifecycle callbacks below;
     * setAppCount can overwrite it directly.
     */
    private static int appCount;
    /**
     * Channel embedded in the installed APK, or "pelnofen" when none is found; analytics, crash
     * reporting and push all receive it.
     */
    public static String channel;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        context = base;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Walle reads the channel packed into the APK; a null info or an empty channel keeps the
        // default set on the next line.
        ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(this);
        channel = "pelnofen";
        if (channelInfo != null) {
            if (!TextUtils.isEmpty(channelInfo.getChannel())) {
                channel = channelInfo.getChannel();
            }
        }
        // The name comes from /proc and can be null, in which case the equals test fails and only
        // the push setup at the end runs.
        String processName = getProcessName(android.os.Process.myPid());
        if (getPackageName().equals(processName)) {
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, "");
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
            strategy.setUploadProcess(true);
            strategy.setAppChannel(channel);
            strategy.setAppVersion("1.0.0");
            strategy.setAppPackageName("com.pelnofen.danci");
            Bugly.init(this, "YOUR_BUGLY_APP_ID", false, strategy);
            // Returning here in LeakCanary's analyzer process also skips the push setup at the end
            // of onCreate.
            if (LeakCanary.isInAnalyzerProcess(this)) {
                // This process is dedicated to LeakCanary for heap analysis.
                // You should not init your app in this process.
                return;
            }
            LeakCanary.install(this);
            QtLog.showLog = false;
            MMKV.initialize(this);
            PayConfig config = new PayConfig.Builder().setWechatKey("YOUR_WECHAT_APP_ID").build();
            // Receives the base context saved in attachBaseContext rather than this Application.
            StarPay.init(context, config, true);
            StarPay.setEnableLog(true);
            initImagePicker();
            // Registered only in the main process, so appCount is tracked there alone.
            registerActivityLifecycleCallbacks(this);
        }
        // Reached by every process that passes the LeakCanary check, not just the main one.
        JPushInterface.setDebugMode(false);
        JPushInterface.setChannel(this, channel);
        JPushInterface.init(this);
    }

    /**
     * Configures the shared ImagePicker singleton for up to 9 images with a camera entry, cropping
     * with an 800 by 800 rectangular box and saving at 1000 by 1000.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(9);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Reads /proc/<pid>/cmdline, which has NUL-separated arguments and no newline, so readLine
     * returns everything up to end of file. trim then strips the trailing NULs, since it removes
     * every char at or below a space. Returns null when reading fails; the finally block closes
     * the reader on both paths.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Paired with the decrement in onActivityStopped, so a value above zero means some
        // activity is between start and stop.
        appCount++;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        appCount--;
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    public static int getAppCount() {
        return appCount;
    }

    /**
     * Overwrites the counter; later start and stop callbacks count up and down from whatever value
     * is set here.
     */
    public static void setAppCount(int appCount) {
        App.appCount = appCount;
    }

}
