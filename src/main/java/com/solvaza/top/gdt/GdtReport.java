/*
 * Sends request, loaded, display and click events of a GDT ad through ApiManager.report. Each
 * event carries the host's scenes plus the platform and third-party position id.
 */
package com.solvaza.top.gdt;

import com.solvaza.top.api.ApiManager;
import com.solvaza.top.api.bean.PosInfoBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a GDT ad's request, load, show and click to the strategy server, with the request's scenes.
 */
public class GdtReport {

    private final PosInfoBean mPosInfo;
    private final Map<String, String> mScenes = new HashMap<>();

    public GdtReport(PosInfoBean posInfo) {
        mPosInfo = posInfo;
    }

    public void setScenes(Map<String, String> scenes) {
        mScenes.clear();
        if (scenes != null) {
            mScenes.putAll(scenes);
        }
    }

    private void report(String event, String posId) {
        // Copies the scenes, so the added keys do not change mScenes.
        Map<String, String> params = new HashMap<>(mScenes);
        // Put after the scenes, so a scene with the same key is overwritten.
        params.put("platform", "gdt");
        if (mPosInfo != null) {
            params.put("third_pos_id", mPosInfo.getThirdPosId());
        }
        ApiManager.report(event, posId, params);
    }

    private String posId() {
        return mPosInfo == null ? null : mPosInfo.getPosId();
    }

    public void reportRequest() {
        report("request", posId());
    }

    public void reportLoaded() {
        report("loaded", posId());
    }

    public void displayReport() {
        report("display", posId());
    }

    /**
     * The only event whose position id comes from the caller instead of the strategy.
     */
    public void clickReport(String posId) {
        report("click", posId);
    }
}
