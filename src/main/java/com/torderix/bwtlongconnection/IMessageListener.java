/*
 * Callback, registered through LCManager.addMessageListener, that is handed received packets.
 */
package com.torderix.bwtlongconnection;

import com.torderix.bwtlongconnection.response.BasePacket;

/**
 * <pre>
 *     @description:  消息监听接口
 * </pre>
 */
public interface IMessageListener {

    void onReceiveMessageData(BasePacket basePacket);

}
