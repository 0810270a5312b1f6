/*
 * Gson fills the list from the channels key; it stays null when the reply lacks that key.
 */
package com.torderix.metro.authid.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Result of the verification channel list.
 */
public class ChannelListResult {

    @SerializedName("channels")
    private List<ChannelListInfo> channels;

    public List<ChannelListInfo> getChannels() {
        return channels;
    }
}
