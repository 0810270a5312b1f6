/*
 * Shared long-connection constants: retry limit and reconnect delay in milliseconds, packet header
 * values, and the message-id codes that packets are matched against.
 */
package com.torderix.bwtlongconnection;

/**
 * <pre>
 *     @description:   长连接常量
 * </pre>
 */
public interface Constant {
    //重试次数
    int RETRY_COUNT = 50;
    //延迟重试的时间间隔
    int DELAY_RECONNECT = 5 * 1000;

    int CLIENT_TYPE_APP = 1;
    int REQUEST = 1;
    int RESPONSE = 2;

    String CLIENT_VERSION = "1";

    String REGISTER = "A001";
    //心跳包类型，APP客户端讲此设置为固定值
    String HEART_BEAT = "A000";
    //长连接服务器下发断开客户端连接包类型头
    String GATE_PUSH_DISCONNECT = "B000";
    //长连接服务器下发消息包类型头
    String GATE_PUSH = "B001";

}
