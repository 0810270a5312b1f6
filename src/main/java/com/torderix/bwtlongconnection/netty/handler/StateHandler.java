/*
 * Watches both directions of the channel and reports connection state to the IStateListener list
 * held by LCManager. It reports connecting when an outbound connect passes through, connectActive
 * when the channel becomes active, and connectInactive when it goes inactive. Bind, disconnect,
 * close and deregister are only logged. Every override calls super, so each event or operation
 * continues along the pipeline.
 */
package com.torderix.bwtlongconnection.netty.handler;

import com.torderix.bwtlongconnection.IStateListener;
import com.torderix.bwtlongconnection.LCManager;
import com.torderix.bwtlongconnection.log.LogUtil;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

import java.net.SocketAddress;
import java.util.List;

/**
 * 连接状态处理器，将连接状态变化通知给状态监听者
 */
public class StateHandler extends ChannelDuplexHandler {


    private static final String TAG = "LoggingHandler";


    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        LogUtil.e(TAG, "channelActive 与服务端连接成功的回调: ");

        // A null or empty listener list is skipped.
        List<IStateListener> lcStateListener = LCManager.getInstance().getStateListenerList();
        if (lcStateListener != null && lcStateListener.size() > 0) {
            for (IStateListener listener : lcStateListener) {
                // Listeners are notified before the event is passed on to later handlers.
                listener.connectActive();
            }
        }
        super.channelActive(ctx);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        LogUtil.e(TAG, "channelInactive: 与服务端断开的回调");

        List<IStateListener> lcStateListener = LCManager.getInstance().getStateListenerList();
        if (lcStateListener != null && lcStateListener.size() > 0) {
            for (IStateListener listener : lcStateListener) {
                listener.connectInactive();
            }
        }

        super.channelInactive(ctx);

        // ctx.close travels outbound from this handler's position toward the head of the pipeline.
        ctx.close();

    }


    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // The exception is forwarded to the next handler first, then the channel is closed.
        super.exceptionCaught(ctx, cause);
        ctx.close();
        LogUtil.e(TAG, "连接异常：" + ctx.toString() + "\n" + cause.getMessage());
    }


    @Override
    public void bind(ChannelHandlerContext ctx, SocketAddress localAddress, ChannelPromise promise)
            throws Exception {
        LogUtil.e(TAG, "bind: ");
        super.bind(ctx, localAddress, promise);
    }

    @Override
    public void connect(ChannelHandlerContext ctx, SocketAddress remoteAddress,
                        SocketAddress localAddress, ChannelPromise promise) throws Exception {
        LogUtil.e(TAG, "connect: ");
        List<IStateListener> lcStateListener = LCManager.getInstance().getStateListenerList();
        if (lcStateListener != null && lcStateListener.size() > 0) {
            for (IStateListener listener : lcStateListener) {
                // Listeners hear connecting before the connect request is passed toward the
                // transport. Success later shows up as channelActive.
                listener.connecting();
            }
        }
        // The promise completes only when the connection attempt finishes.
        super.connect(ctx, remoteAddress, localAddress, promise);
    }

    @Override
    public void disconnect(ChannelHandlerContext ctx, ChannelPromise promise) throws Exception {
        LogUtil.e(TAG, "disconnect: ");
        super.disconnect(ctx, promise);
    }

    @Override
    public void close(ChannelHandlerContext ctx, ChannelPromise promise) throws Exception {
        LogUtil.e(TAG, "close: ");
        super.close(ctx, promise);
    }


    @Override
    public void deregister(ChannelHandlerContext ctx, ChannelPromise promise) throws Exception {
        LogUtil.e(TAG, "deregister: ");
        super.deregister(ctx, promise);
    }

}
