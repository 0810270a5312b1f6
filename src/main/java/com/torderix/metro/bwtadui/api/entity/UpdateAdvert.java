package com.torderix.metro.bwtadui.api.entity;

/**
 * An ad event (show, click, close) as stored in the ad database before upload; state 0 is not
 * yet taken into an upload.
 */
public class UpdateAdvert extends UpdateAdvertInfo {

    private int state;

    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
}
