/*
 * Loads the bus stops around the map centre, draws them as blue markers, and draws the stop
 * nearest the user apart. Once the view reports the Marker it made for that stop through
 * setNearbyMark, the stop's lines open at once; showBusInfo does the same for any tapped stop,
 * flagging whether it is the nearest one.
 */
package com.torderix.metro.scene.fragments.busfragment;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.torderix.metro.scene.SceneApi;
import com.torderix.metro.scene.base.AbstractScenePresenter;
import com.torderix.metro.scene.entity.ScenePoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Bus stops around the map centre; the nearest one opens with its lines.
 */
public class BusScenePresenter extends AbstractScenePresenter<BusSceneContract.View> {

    /**
     * Compared by identity in showBusInfo to tell the nearest stop.
     */
    private Marker mNearbyMarker;

    public BusScenePresenter(Context context) {
        super(context);
    }

    public void getBusLinesInfo() {
        SceneApi.requestList(SceneApi.BUS_NEARBY, aroundParams(), ScenePoint.class, stops -> {
            if (mView == null) {
                return;
            }
            mView.clearMarkers();
            // A failed or empty reply also folds the line list away.
            if (stops == null || stops.isEmpty()) {
                mView.dismissBusStationLayout();
                return;
            }
            List<OverlayOptions> markers = toMarkers(stops, Color.parseColor("#1E88E5"));
            int nearest = nearestIndex(stops);
            // Only the marker list loses the entry; mPoints keeps all stops, so every marker's
            // index still finds its stop. For stops A, B and C with B nearest, A and C are drawn
            // together and B alone, with B keeping index 1.
            OverlayOptions nearestMarker = markers.remove(nearest);
            mView.displayBusMarker(markers);
            mView.displayNearByBusMarker(nearestMarker);
        });
    }

    private int nearestIndex(List<ScenePoint> stops) {
        // Measured from the user's fix if there is one; with no position at all, every distance is
        // -1 and the first stop wins.
        LatLng centre = mUserLatLng != null ? mUserLatLng : searchCentre();
        int best = 0;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < stops.size(); i++) {
            double d = distance(centre, new LatLng(stops.get(i).getLatitude(), stops.get(i).getLongitude()));
            if (d >= 0 && d < bestDistance) {
                bestDistance = d;
                best = i;
            }
        }
        return best;
    }

    /**
     * The nearest stop's marker: its lines are shown at once.
     */
    public void setNearbyMark(Marker marker) {
        mNearbyMarker = marker;
        showBusInfo(marker);
    }

    public void showBusInfo(Marker marker) {
        ScenePoint stop = pointOf(marker);
        if (stop == null || mView == null) {
            return;
        }
        PoiInfo poiInfo = new PoiInfo();
        poiInfo.name = stop.getName();
        poiInfo.location = new LatLng(stop.getLatitude(), stop.getLongitude());
        double metres = distance(mUserLatLng != null ? mUserLatLng : searchCentre(), poiInfo.location);
        // 850.4 m gives "850m", 1234 m gives "1.2km", and an unknown distance gives empty text;
        // Locale.ROOT keeps the decimal point a dot.
        String distance = metres < 0 ? "" : metres < 1000
                ? String.format(Locale.ROOT, "%dm", Math.round(metres))
                : String.format(Locale.ROOT, "%.1fkm", metres / 1000);
        mView.refreshBusPopDatas(poiInfo, marker == mNearbyMarker, distance,
                stop.getLines() == null ? new ArrayList<>() : stop.getLines());
        mView.displayBusStationLayout();
    }

    /**
     * A tap on the open list's head folds it away.
     */
    public void shrinkBusStationLayout(int visibility) {
        // Only a visible list is folded.
        if (mView != null && visibility == View.VISIBLE) {
            mView.dismissBusStationLayout();
        }
    }

    public void unfoldBusStationLayout() {
        if (mView != null) {
            mView.displayBusStationLayout();
        }
    }
}
