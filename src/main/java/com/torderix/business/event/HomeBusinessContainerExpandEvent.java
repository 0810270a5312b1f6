/*
 * Carries one flag telling receivers whether the container is expanded or collapsed.
 */
package com.torderix.business.event;

/**
 * 展开、收起通知标记
 */
public class HomeBusinessContainerExpandEvent {

    public boolean isExpand;

    public HomeBusinessContainerExpandEvent(boolean isExpand) {
        this.isExpand = isExpand;
    }
}
