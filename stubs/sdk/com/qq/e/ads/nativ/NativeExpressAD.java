/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e), which no registry serves. There is no ad
 * service here: every request answers "no ad" (onNoAD) on the main thread.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeExpressAD {

    public interface NativeExpressADListener {
        void onADClicked(NativeExpressADView adView);

        void onADClosed(NativeExpressADView adView);

        void onADExposure(NativeExpressADView adView);

        void onADLeftApplication(NativeExpressADView adView);

        void onADLoaded(List<NativeExpressADView> adList);

        void onNoAD(AdError adError);

        void onRenderFail(NativeExpressADView adView);

        void onRenderSuccess(NativeExpressADView adView);
    }

    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize adSize, String posId, NativeExpressADListener listener) {
        this.listener = listener;
    }

    public void loadAD(int count) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(5004, "no ad")));
    }
}
