package cn.jpush.android.api;

/**
 * Stand-in for JPush's notification (a push service, not served here).
 */
public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;
}
