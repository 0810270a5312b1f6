/*
 * Heartbeat body stamped with its creation time in milliseconds.
 */
package com.torderix.bwtlongconnection.response;

/**
 * 心跳消息体（发送时间）
 */
public class HeartPacket {

    private long time = System.currentTimeMillis();

    public long getTime() {
        return time;
    }
}
