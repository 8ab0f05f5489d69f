package cn.jpush.android.api;

/**
 * Stand-in for JPush's custom message (a push service, not served here).
 */
public class CustomMessage {
    public String message;
}
