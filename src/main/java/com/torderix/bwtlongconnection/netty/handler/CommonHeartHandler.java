/*
 * Sends a heartbeat packet to the server each time the channel reports writer idleness. A single
 * BasePacket with a HeartPacket body is built in the constructor and reused, with its sequence
 * refreshed before every send. Idle events are the IdleStateEvent objects that Netty's
 * IdleStateHandler fires. Inbound BasePacket messages that reach this handler are swallowed by the
 * empty read method.
 */
package com.torderix.bwtlongconnection.netty.handler;

import com.torderix.bwtlongconnection.log.LogUtil;
import com.torderix.bwtlongconnection.response.BasePacket;
import com.torderix.bwtlongconnection.response.HeartPacket;

import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

/**
 * 写空闲时向服务端发送心跳包
 */
public class CommonHeartHandler extends SimpleChannelInboundHandler<BasePacket> {

    private static final String TAG = "CommonResponseHandler";


    /**
     * 请求基本DO
     */
    private BasePacket<HeartPacket> basePacket;


    public CommonHeartHandler() {
        initBasePacket();
    }


    /**
     * 初始化
     */
    public void initBasePacket() {

        basePacket = new BasePacket<HeartPacket>();

        //设置基础信息
        basePacket.setClientType(1);
        // "A000" is the id that CommonResponseHandler names as heartbeat and leaves out of
        // listener delivery.
        basePacket.setMessageId("A000");
        basePacket.setVersion("1");
        basePacket.setMessageType(1);

        // The sequence is set here and again before every send in userEventTriggered.
        basePacket.updateSequence();
        basePacket.setBody(new HeartPacket());
    }


    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        if (evt instanceof IdleStateEvent) {
            IdleStateEvent e = (IdleStateEvent) evt;
            if (IdleState.WRITER_IDLE.equals(e.state())) {
                LogUtil.d(TAG, "发送心跳 ====>>>>");
                // Rebuilds the packet if the field has been cleared since construction.
                if (basePacket == null) {
                    this.initBasePacket();
                }
                basePacket.updateSequence();
                // CLOSE_ON_FAILURE closes the channel when the heartbeat write fails.
                ctx.writeAndFlush(basePacket)
                        .addListener(ChannelFutureListener.CLOSE_ON_FAILURE);
            }
        }
        // Forwards every user event, idle or not, so later handlers still receive it.
        super.userEventTriggered(ctx, evt);
    }


    /**
     * SimpleChannelInboundHandler passes on only messages of other types, so any BasePacket
     * reaching here stops at this handler.
     */
    @Override
    protected void channelRead0(ChannelHandlerContext channelHandlerContext, BasePacket basePacket) throws Exception {

    }

}
