package com.solvaza.top.ad.bean;

/**
 * One loaded ad.
 */
public interface AdInfo {
    String getPosId();

    String getPlatform();
}
