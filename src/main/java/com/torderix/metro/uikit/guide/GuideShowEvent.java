package com.torderix.metro.uikit.guide;

/**
 * EventBus event asking the main tab page to show a step of its beginner guide: the step's saved
 * key and its place in the chain.
 */
public class GuideShowEvent {

    private final String guideKey;
    private final int showOrder;

    public GuideShowEvent(String guideKey, int showOrder) {
        this.guideKey = guideKey;
        this.showOrder = showOrder;
    }

    public String getGuideKey() {
        return guideKey;
    }

    public int getShowOrder() {
        return showOrder;
    }
}
