/*
 * Receives callbacks from the JPush receiver base class. The message, registration and connection
 * hooks only pass through to the base class. The notification-opened hook is the one with its own
 * logic: it starts the splash screen when App.getAppCount() is zero.
 */
package com.pelnofen.danci.receiver;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.pelnofen.danci.App;
import com.pelnofen.danci.ui.SplashActivity;

/**
 * 极光推送监听
 */
public class ZsPushReceiver extends JPushMessageReceiver {
    /**
     * 自定义消息的接收
     */
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
    }

    /**
     * 注册成功的回调
     */
    @Override
    public void onRegister(Context context, String registrationId) {
        super.onRegister(context, registrationId);
    }

    /**
     * 连接状态方法
     */
    @Override
    public void onConnected(Context context, boolean connected) {
        super.onConnected(context, connected);
    }

    /**
     * 用户点击通知栏后的回调,应用没有界面在运行时从启动页打开
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
        // With a zero count, the tap goes through SplashActivity, which picks login or the main
        // screen from the stored token. Otherwise nothing is started and the current screen stays.
        if (App.getAppCount() == 0) {
            Intent launch = new Intent(context, SplashActivity.class);
            // NEW_TASK is required because a receiver's Context is not an Activity, and
            // CLEAR_TASK, which only works alongside NEW_TASK, removes any activities left in that
            // task.
            launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(launch);
        }
    }

}
