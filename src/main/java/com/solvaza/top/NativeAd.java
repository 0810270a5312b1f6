/*
 * Requests native ads through BaseAd's strategy lookup and hands them to the GDT native loader.
 * The host lays the ads out itself.
 */
package com.solvaza.top;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.solvaza.top.ad.adapter.AdapterAdLoaderImp;
import com.solvaza.top.api.bean.PosInfoBean;
import com.solvaza.top.gdt.GdtNativeAdLoader;

/**
 * A request for native ads the host lays out itself (see AdUtil).
 */
public class NativeAd extends BaseAd<NativeAdListener> {

    private int mNativeAdCount = 1;

    public NativeAd(Activity activity) {
        super(activity);
    }

    public NativeAd(Fragment fragment) {
        super(fragment);
    }

    public void setNativeAdCount(int count) {
        // Values below one are raised to one; 0 and -3 both become 1.
        mNativeAdCount = Math.max(1, count);
    }

    public int getNativeAdCount() {
        return mNativeAdCount;
    }

    @Override
    protected AdapterAdLoaderImp<?, ?, ?> createLoader(PosInfoBean posInfo) {
        // Null for any non-GDT platform, which BaseAd reports as error 103.
        return gdtLoader(posInfo, this, GdtNativeAdLoader::new);
    }
}
