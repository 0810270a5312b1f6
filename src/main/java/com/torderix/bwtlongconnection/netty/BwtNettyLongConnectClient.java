/*
 * Keeps one Netty TCP channel to the configured server and sends packets on it. connect tears down
 * any previous channel and group, builds a fresh pipeline, and blocks until the attempt ends.
 * write, writeAndFlush and isActive act on the channel it sets, and disConnect clears it.
 */
package com.torderix.bwtlongconnection.netty;

import com.torderix.bwtlongconnection.ILongConnectClient;
import com.torderix.bwtlongconnection.config.LongConnectConfig;
import com.torderix.bwtlongconnection.log.LogUtil;
import com.torderix.bwtlongconnection.netty.handler.CommonHeartHandler;
import com.torderix.bwtlongconnection.netty.handler.CommonResponseHandler;
import com.torderix.bwtlongconnection.netty.handler.MessageDecoderHandler;
import com.torderix.bwtlongconnection.netty.handler.MessageEncoderHandler;
import com.torderix.bwtlongconnection.netty.handler.StateHandler;
import com.torderix.bwtlongconnection.response.BasePacket;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.logging.LoggingHandler;
import io.netty.handler.timeout.IdleStateHandler;

/**
 * 基于Netty的长连接客户端封装
 * 使用TCP协议
 */
public class BwtNettyLongConnectClient implements ILongConnectClient {
    private static final String TAG = "BwtNettyClient";

    private Channel channel;// Netty的连接信道

    /**
     * Set from the start of connect until its attempt completes or fails; while set, further
     * connect calls return at once.
     */
    private boolean icConnecting;

    private NioEventLoopGroup group;// 当前连接使用的事件循环组

    @Override
    public void connect(final LongConnectConfig config) {
        if (icConnecting) {
            return;
        }

        icConnecting = true;

        // Closes any earlier channel and shuts down its group first, so repeated connects do not
        // leave old event loops running.
        disConnect();
        try {
            Bootstrap clientMain = new Bootstrap();

            group = new NioEventLoopGroup();
            clientMain = clientMain
                    .group(group)
                    .channel(NioSocketChannel.class)
                    .option(ChannelOption.SO_KEEPALIVE, true)
                    .option(ChannelOption.TCP_NODELAY, true)
                    .handler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel socketChannel) {
                            ChannelPipeline pipeline = socketChannel.pipeline();
                            // Must stay ahead of the decoder so the decoder only sees whole
                            // frames, even when a message arrives in pieces.
                            pipeline.addLast(new AppSpliter());//注意：比如A消息分成两份被接收，则需要粘包拆包
                            pipeline.addLast("decoder", new MessageDecoderHandler());
                            pipeline.addLast("encoder", new MessageEncoderHandler());

                            // Fires idle events to the handlers added after it; with default
                            // config only a 5000 ms write idle is watched.
                            pipeline.addLast(new IdleStateHandler(config.getReaderIdleTime(),
                                    config.getWriterIdleTime(), config.getAllIdleTime(), config.getUnit()));
                            // Writes travel from the tail toward the head, so this handler and the
                            // idle handler see packets before the encoder turns them into bytes.
                            pipeline.addLast(new LoggingHandler());
                            pipeline.addLast(new CommonResponseHandler());
                            pipeline.addLast(new CommonHeartHandler());
                            pipeline.addLast(new StateHandler());
                        }
                    });

            LogUtil.e(TAG, "开始连接... ");
            // sync blocks until the attempt ends and rethrows a failure into the catch below. The
            // listener clears the connecting flag either way.
            channel = clientMain.connect(config.getHost(), config.getPort()).addListener((ChannelFutureListener) future -> {
                icConnecting = false;
            }).sync().channel();
        } catch (Exception e) {
            LogUtil.e(TAG, "连接出错 ", e);
            icConnecting = false;
        }
    }

    @Override
    public void disConnect() {
        if (channel != null) {
            LogUtil.e(TAG, "disConnect ===>>>");
            channel.disconnect();
            channel = null;
        } else {
            LogUtil.e(TAG, "disConnect ===>>> channel is null");
        }
        if (group != null) {
            // A new group is made on the next connect.
            group.shutdownGracefully();
            group = null;
        }
    }

    @Override
    public void writeAndFlush(BasePacket basePacket) {
        if (channel != null) {
            LogUtil.d(TAG, "writeAndFlush ===>>> start write");
            channel.writeAndFlush(basePacket).addListener((ChannelFutureListener) future ->
                    LogUtil.d(TAG, "writeAndFlush is" + future.isSuccess()));
        } else {
            LogUtil.e(TAG, "writeAndFlush ===>>> channel is null");
        }
    }

    @Override
    public void write(BasePacket basePacket) {
        if (channel != null) {
            LogUtil.d(TAG, "write ===>>> start write");
            // write only queues the packet; it reaches the socket on a later flush, such as from
            // writeAndFlush.
            channel.write(basePacket).addListener((ChannelFutureListener) future ->
                    LogUtil.d(TAG, "write is" + future.isSuccess()));
        } else {
            LogUtil.e(TAG, "write ===>>> channel is null");
        }
    }

    @Override
    public boolean isActive() {
        // False before any connect and after disConnect, since both leave channel null.
        return channel == null ? false : channel.isActive();
    }
}
