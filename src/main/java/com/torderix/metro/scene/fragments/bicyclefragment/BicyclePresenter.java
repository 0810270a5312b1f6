/*
 * Loads the bike stations around searchCentre() and hands them to the view as green-labelled
 * markers.
 */
package com.torderix.metro.scene.fragments.bicyclefragment;

import android.content.Context;
import android.graphics.Color;

import com.torderix.metro.scene.SceneApi;
import com.torderix.metro.scene.base.AbstractScenePresenter;
import com.torderix.metro.scene.entity.ScenePoint;

/**
 * Public bike stations around the map centre.
 */
public class BicyclePresenter extends AbstractScenePresenter<BicycleContract.View> {

    public BicyclePresenter(Context context) {
        super(context);
    }

    public void refreshBicycleDatas() {
        SceneApi.requestList(SceneApi.BICYCLE_NEARBY, aroundParams(), ScenePoint.class, stations -> {
            if (mView == null) {
                return;
            }
            // Old markers go first; a failed request gives a null list, so toMarkers returns no
            // markers and none are added.
            mView.clearMarkers();
            mView.displayBicycleMarker(toMarkers(stations, Color.parseColor("#43A047")));
        });
    }
}
