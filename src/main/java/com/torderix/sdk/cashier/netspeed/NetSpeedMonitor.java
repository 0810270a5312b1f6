/*
 * Samples the app's received bytes from TrafficStats each second on the handler's thread. start
 * takes a baseline and schedules mTick; each tick divides the byte change by the elapsed time,
 * sends the text as MSG_NET_SPEED and reschedules itself until stop. Example: 25600 bytes over
 * 1000 ms gives 25600 * 1000 / 1000 / 1024 = 25.0, sent as "25.0KB/s".
 */
package com.torderix.sdk.cashier.netspeed;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.os.Process;

/**
 * Sends the app's download speed ("12.3KB/s") to the handler every second while started
 * (message MSG_NET_SPEED, obj = the text).
 */
public class NetSpeedMonitor {
    public static final int MSG_NET_SPEED = 0x1001;
    private static final long PERIOD_MS = 1000;

    private final Handler mHandler;
    private final int mUid;
    private long mLastBytes;
    private long mLastTime;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Covers a tick that is already running when stop is called.
            if (!mRunning) {
                return;
            }
            long bytes = rxBytes();
            long now = System.currentTimeMillis();
            // At least 1 ms, so an unchanged or backward clock cannot divide by zero.
            long elapsed = Math.max(1, now - mLastTime);
            // Clamped at zero, so a byte counter that drops gives 0.0 rather than a negative
            // speed.
            double kbPerSecond = Math.max(0, bytes - mLastBytes) * 1000.0 / elapsed / 1024.0;
            mLastBytes = bytes;
            mLastTime = now;
            Message message = mHandler.obtainMessage(MSG_NET_SPEED, String.format(java.util.Locale.US, "%.1fKB/s", kbPerSecond));
            mHandler.sendMessage(message);
            mHandler.postDelayed(this, PERIOD_MS);
        }
    };

    public NetSpeedMonitor(Context context, Handler handler) {
        mHandler = handler;
        // Without a context the current process's uid is used.
        mUid = context == null ? Process.myUid() : context.getApplicationInfo().uid;
    }

    public void start() {
        // A repeated start is ignored, so mTick is never scheduled twice.
        if (mRunning) {
            return;
        }
        mRunning = true;
        mLastBytes = rxBytes();
        mLastTime = System.currentTimeMillis();
        mHandler.postDelayed(mTick, PERIOD_MS);
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    private long rxBytes() {
        long bytes = TrafficStats.getUidRxBytes(mUid);
        // An unsupported counter reads as 0, so every tick reports 0.0KB/s.
        return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes;
    }
}
