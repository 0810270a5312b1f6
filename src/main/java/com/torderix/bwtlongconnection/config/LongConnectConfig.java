/*
 * Carries the host, port, context and idle timeouts for a long connection as an immutable object
 * made by a nested builder. The Netty client reads the three idle times and their unit to set up
 * idle detection, and the host and port to connect.
 */
package com.torderix.bwtlongconnection.config;

import android.content.Context;

import java.util.concurrent.TimeUnit;

public class LongConnectConfig {
    private final Context context;
    private final long readerIdleTime;
    private final long writerIdleTime;
    private final long allIdleTime;
    private final TimeUnit unit;
    private final String host;
    private final int port;

    private LongConnectConfig(NettyConfigBuilder builder) {
        context = builder.context;
        readerIdleTime = builder.readerIdleTime;
        writerIdleTime = builder.writerIdleTime;
        allIdleTime = builder.allIdleTime;
        unit = builder.unit;
        host = builder.host;
        port = builder.port;
    }

    public Context getContext() {
        return context;
    }

    public long getReaderIdleTime() {
        return readerIdleTime;
    }

    public long getWriterIdleTime() {
        return writerIdleTime;
    }

    public long getAllIdleTime() {
        return allIdleTime;
    }

    public TimeUnit getUnit() {
        return unit;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    /**
     * 长连接配置构造器
     */
    public static class NettyConfigBuilder {

        // 根据心跳设置定时器间隔
        private long readerIdleTime = 0;  // 0表示不监控
        /**
         * By default only writer idleness is watched, at 5000 ms. Reader and all-idle stay 0,
         * which Netty's IdleStateHandler treats as disabled.
         */
        private long writerIdleTime = 5 * 1000; // 毫秒
        private long allIdleTime = 0; // 0表示不监控
        /**
         * One unit applies to all three times, so switching to SECONDS without changing
         * writerIdleTime turns 5000 into 5000 seconds.
         */
        private TimeUnit unit = TimeUnit.MILLISECONDS;
        private final String host;
        private final int port;
        private final Context context;

        public NettyConfigBuilder(Context context, String host, int port) {
            this.host = host;
            this.port = port;
            // Only the application context is kept, so a config does not hold a shorter-lived
            // context such as an Activity.
            this.context = context.getApplicationContext();
        }

        public NettyConfigBuilder readerIdleTime(long readerIdleTime) {
            this.readerIdleTime = readerIdleTime;
            return this;
        }

        public NettyConfigBuilder writerIdleTime(long writerIdleTime) {
            this.writerIdleTime = writerIdleTime;
            return this;
        }

        public NettyConfigBuilder allIdleTime(long allIdleTime) {
            this.allIdleTime = allIdleTime;
            return this;
        }

        public NettyConfigBuilder unit(TimeUnit unit) {
            this.unit = unit;
            return this;
        }

        public LongConnectConfig build() {
            return new LongConnectConfig(this);
        }
    }
}
