/*
 * Handles each decoded BasePacket from the server in two steps: it first writes an acknowledgement
 * when the message needs one, then hands the packet to the message listeners held by LCManager.
 * Only "B001" pushes are acknowledged. The reply echoes the incoming client type, message id,
 * sequence and version, with message type 2. Heartbeat "A000" and registration "A001" packets stop
 * after the first step. TYPE_MAP only supplies readable names for the receive log.
 */
package com.torderix.bwtlongconnection.netty.handler;

import com.torderix.bwtlongconnection.IMessageListener;
import com.torderix.bwtlongconnection.LCManager;
import com.torderix.bwtlongconnection.log.LogUtil;
import com.torderix.bwtlongconnection.response.BasePacket;
import com.torderix.bwtlongconnection.response.BaseResponsePacket;
import com.torderix.metro.logger.Logger;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：通用消息处理器，用于服务和客户端的通用消息传递
 * 如心跳、消息通知
 */
public class CommonResponseHandler extends SimpleChannelInboundHandler<BasePacket> {


    private static final String TAG = "CommonResponseHandler";
    /**
     * The map is static, so it is shared by all instances. Each constructor call replaces it with
     * a new map holding the same four entries.
     */
    private static Map<String, String> TYPE_MAP;

    public CommonResponseHandler() {
        TYPE_MAP = new HashMap<String, String>();
        TYPE_MAP.put("A000", "心跳");
        TYPE_MAP.put("A001", "注册");
        TYPE_MAP.put("B001", "推送消息");
        TYPE_MAP.put("B000", "离线通知");
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, BasePacket packet) throws Exception {

        if (packet == null) {
            return;
        }

        //服务端推送消息的确认回复
        BasePacket basePacket = handleResponse(packet, ctx.channel());
        // A reply is non-null only for "B001"; every other id returns null from handleResponse.
        if (basePacket != null) {
            Logger.i("LCManager", "LongConnectClient  message replay " + basePacket);
            // Writing through the channel rather than the context starts the reply at the pipeline
            // tail, so it passes through every outbound handler, including the encoder.
            ctx.channel().writeAndFlush(basePacket);
        }

        //服务端主动请求消息处理
        handleRequest(packet);
    }


    /**
     * 服务端请求消息处理器
     *
     * @param packet
     */
    private void handleRequest(BasePacket packet) {
        // Heartbeats and registration replies are handled here and not passed to listeners.
        // "B000", "B001" and unknown ids go on.
        if ("A000".equals(packet.getMessageId())) {
            return;
        }

        if ("A001".equals(packet.getMessageId())) {
            return;
        }

        Logger.i("LCManager", "LongConnectClient receive message" + packet);
        //notify all listener
        List<IMessageListener> listenerList = LCManager.getInstance().getMessageListenerList();

        // When no listeners are registered, the packet is only logged.
        if (listenerList == null || listenerList.size() <= 0) {
            return;
        }

        // Listeners run one after another on the event-loop thread, in list order. An exception
        // from one skips the rest and goes to exceptionCaught.
        for (IMessageListener listener : listenerList) {
            listener.onReceiveMessageData(packet);
        }

    }


    /**
     * 服务端消息回执处理(收到服务端推送的消息，立即回执确认)
     *
     * @param packet
     * @param currentChannel
     * @return
     */
    private BasePacket<BaseResponsePacket> handleResponse(BasePacket packet, Channel currentChannel) {

        // Example: an incoming "B001" packet yields a reply with id "B001", the same sequence and
        // version, type 2, and body code 1 "success".
        BasePacket<BaseResponsePacket> responsePacket = new BasePacket<BaseResponsePacket>();
        responsePacket.setClientType(packet.getClientType());
        responsePacket.setMessageId(packet.getMessageId());
        responsePacket.setSequence(packet.getSequence());
        responsePacket.setMessageType(2);
        responsePacket.setVersion(packet.getVersion());

        // Ids missing from TYPE_MAP log as null.
        LogUtil.d(TAG, "收到服务端消息" +
                "  \n 消息类型===>>>" + TYPE_MAP.get(packet.getMessageId()) +
                "\n 消息内容: = " + packet);


        //收到服务端推送消息应该立即回复
        if("B001".equals(packet.getMessageId())){
            BaseResponsePacket body = new BaseResponsePacket();
            body.setCode(1);
            body.setMessage("success");
            responsePacket.setBody(body);
            return responsePacket;
        }

        // For ids other than "B001" the built reply is discarded.
        return null;
    }

}
