package com.torderix.jsbridge.entity;

/**
 * How the H5 container frames its page: TITLEBAR puts the native navigation bar above it, NONE
 * shows the page alone. Travels in a Parcel as its int value.
 */
public enum PageStyle {
    TITLEBAR(0),
    NONE(1);

    private final int value;

    PageStyle(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The style with this value; an unknown value gives TITLEBAR.
     */
    public static PageStyle valueOf(int value) {
        for (PageStyle style : values()) {
            if (style.value == value) {
                return style;
            }
        }
        return TITLEBAR;
    }
}
