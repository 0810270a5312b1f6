package com.torderix.metro.uikit.Indicator;

/**
 Indicates that the subclass width, height, does not equal the actual width, height
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {
    public int getContentLeft();

    public int getContentTop();

    public int getContentRight();

    public int getContentBottom();
}
