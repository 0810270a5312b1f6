package com.torderix.bwtlongconnection;

import com.torderix.bwtlongconnection.config.LongConnectConfig;
import com.torderix.bwtlongconnection.response.BasePacket;

/**
 * <pre>
 *     @description:  定义接口，提供一些必要的方法
 * </pre>
 */

public interface ILongConnectClient {

    /**
     * 长连接初始化
     */
    void connect(LongConnectConfig config);

    /**
     * 断开长连接
     */
    void disConnect();

    /**
     * 发送消息
     *
     * @param packet
     */
    void write(BasePacket packet);

    /**
     * FLush消息
     *
     * @param packet
     */
    void writeAndFlush(BasePacket packet);

    /**
     * 是否处于连接状态
     */
    boolean isActive();

}
