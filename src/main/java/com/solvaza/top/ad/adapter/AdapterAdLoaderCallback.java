package com.solvaza.top.ad.adapter;

/**
 * Told by a platform loader whether its request brought an ad.
 */
public interface AdapterAdLoaderCallback {
    void onLoaded(AdapterAdLoaderImp<?, ?, ?> loader, boolean success);
}
