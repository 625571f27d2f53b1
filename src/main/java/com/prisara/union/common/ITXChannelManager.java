/*
 * Chooses the channel implementation once and caches it: an instance of the reflected channel
 * class if it can be loaded and built, otherwise ITXDefaultChannel. setChannel replaces the cached
 * value, and Channel() returns it without probing again unless it is null.
 */
package com.prisara.union.common;

/**
 * 当前渠道：打包了 ITX3rdChannel 时用它，否则用默认渠道
 */
public class ITXChannelManager {
    private static ITXChannelManager instance;
    private ITXApi channel;

    public static ITXChannelManager getInstance() {
        if (null == instance) {
            instance = new ITXChannelManager();
        }
        return instance;
    }

    public ITXApi Channel() {
        if (null == channel) {
            try {
                channel = (ITXApi) Class.forName("com.prisara.union.channel.ITX3rdChannel").getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                channel = new ITXDefaultChannel();
            }
            ITXLog.d("channel: " + channel.channelInfo);
        }
        return channel;
    }

    public void setChannel(ITXApi api) {
        channel = api;
    }
}
