/*
 * Loads the car parks around the map centre through SceneApi and draws them as orange markers,
 * then fills and opens the introduction panel for a tapped marker. Every step first checks that a
 * view is attached, because the list arrives in a callback that may run after the view has been
 * detached.
 */
package com.torderix.metro.scene.fragments.parkfragment;

import android.content.Context;
import android.graphics.Color;

import com.baidu.mapapi.map.Marker;
import com.torderix.metro.scene.SceneApi;
import com.torderix.metro.scene.base.AbstractScenePresenter;
import com.torderix.metro.scene.entity.ScenePoint;

/**
 * Car parks around the map centre; a tapped one shows its hours, price and description.
 */
public class ParkPresenter extends AbstractScenePresenter<ParkContract.View> {

    public ParkPresenter(Context context) {
        super(context);
    }

    public void getParkInfo() {
        SceneApi.requestList(SceneApi.PARK_NEARBY, aroundParams(), ScenePoint.class, parks -> {
            if (mView == null) {
                return;
            }
            mView.clearMarkers();
            mView.displayParkMarker(toMarkers(parks, Color.parseColor("#FB8C00")));
        });
    }

    public void showParkIntroduce(Marker marker) {
        ScenePoint park = pointOf(marker);
        // A marker that maps to no park, where pointOf gives null, leaves the panel as it is.
        if (park == null || mView == null) {
            return;
        }
        mView.showSelectedParkName(park.getName());
        mView.showSelectedParkOpenTime(park.getOpenTime());
        mView.showSelectedParkPrice(park.getPrice());
        mView.showSelectedParkIntroduce(park.getIntroduce());
        // The panel opens only after all four fields are set, so it never shows the previously
        // selected park's text.
        mView.displayParkIntroduce();
    }

    public void dismissIntroduce() {
        if (mView != null) {
            mView.dismissParkIntroduce();
        }
    }
}
