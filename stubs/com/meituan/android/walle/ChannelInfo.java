package com.meituan.android.walle;

/**
 * Stand-in for Walle's channel info (the library is not served here): the channel name written
 * into the APK.
 */
public final class ChannelInfo {

    private final String channel;

    public ChannelInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
