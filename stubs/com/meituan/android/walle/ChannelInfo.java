/*
 * Stand-in for the Walle channel reader's ChannelInfo: the channel that packaging wrote.
 */
package com.meituan.android.walle;

/**
 * Holds only the channel, while Walle's ChannelInfo also carries the extra info.
 */
public class ChannelInfo {
    private final String channel;

    ChannelInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
