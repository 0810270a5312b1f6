/*
 * Base presenter of the bus, bike and car-park map pages. attachView subscribes to location fixes
 * and detachView unsubscribes; setDefaultLatLng records the station, resets the map centre to it
 * and loads the nearby metro stations, while subclasses search around searchCentre() and turn the
 * places into markers with toMarkers. Three positions are shared, the station, the user's fix and
 * the map centre, and the centring and search methods fall back from one to another when a
 * position is unknown. mContext and mView go null on destroy and detach, and each method that uses
 * them checks first.
 */
package com.torderix.metro.scene.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.torderix.maplocation.LocationCallBack;
import com.torderix.maplocation.TorderixLatLng;
import com.torderix.maplocation.TorderixLocation;
import com.torderix.metro.scene.SceneApi;
import com.torderix.metro.scene.SceneUtil;
import com.torderix.metro.scene.entity.ScenePoint;
import com.torderix.metro.scene.entity.SiteViewInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the bus, bike and car-park maps share: the GPS hint, the station the page was opened for,
 * the user's location, the map centre and zoom, and the nearby places as markers.
 */
public abstract class AbstractScenePresenter<T extends BaseSceneView> implements BaseScenePresenter<T> {

    /** Zoom of a map centred on a station or on the user. */
    protected static final float DEFAULT_ZOOM = 17f;
    /** Key of a marker's index into the last loaded places. */
    public static final String KEY_POINT_INDEX = "scene_point_index";

    protected Context mContext;
    protected T mView;
    protected String mDefaultStationIcon;
    protected LatLng mDefaultLatLng;
    protected LatLng mUserLatLng;
    /**
     * Follows the map: set from the station, by each centring with a target, and by the view
     * through setCurrentLocationLatLng.
     */
    protected LatLng mCurrentLatLng;
    protected float mCurrentZoom = DEFAULT_ZOOM;
    /**
     * Places from the last toMarkers call, in marker order; each marker's extra index points into
     * this list.
     */
    protected final List<ScenePoint> mPoints = new ArrayList<>();

    /**
     * One stored reference, so the same object is registered and unregistered; writing
     * this::onLocation at each call would create a new object each time.
     */
    private final LocationCallBack mLocationCallBack = this::onLocation;

    protected AbstractScenePresenter(Context context) {
        mContext = context;
    }

    @Override
    public void attachView(T view) {
        mView = view;
        if (mContext != null) {
            TorderixLocation.getInstance(mContext).registerLocationCallBack(mLocationCallBack);
            TorderixLocation.getInstance(mContext).startLocation();
        }
    }

    @Override
    public void detachView() {
        if (mContext != null) {
            TorderixLocation.getInstance(mContext).unRegisterLocationCallBack(mLocationCallBack);
        }
        // Cleared after unregistering; replies still on their way find mView null and are dropped.
        mView = null;
    }

    public void onDestroy() {
        detachView();
        mContext = null;
    }

    /** Without a fix TorderixLocation hands on the saved place, which is (0, 0) when none was saved. */
    private void onLocation(TorderixLatLng location) {
        if (location == null || mView == null || (location.latitude == 0 && location.longitude == 0)) {
            return;
        }
        mUserLatLng = new LatLng(location.latitude, location.longitude);
        // mUserLatLng is now set, so the location sent is the fix rather than the station.
        mView.showCurrentLocation(createCurrentStationData());
    }

    public void checkGpsSwitchStatus() {
        if (mView == null || mContext == null) {
            return;
        }
        if (SceneUtil.getGPSSwitchStatus(mContext)) {
            mView.dismissGpsHint();
        } else {
            mView.displayGpsHint();
        }
    }

    public void clickToSystemGpsPage() {
        if (mContext != null) {
            SceneUtil.openGpsSystemSettingPage(mContext);
        }
    }

    public void setDefaultStationIcon(String iconUrl) {
        mDefaultStationIcon = iconUrl;
    }

    /**
     * The station the map was opened for; (0, 0) means none.
     */
    public void setDefaultLatLng(double latitude, double longitude) {
        // Both zero means no station; the centre is reset to the station, or to null, so the next
        // search falls back to the user's fix.
        mDefaultLatLng = latitude == 0 && longitude == 0 ? null : new LatLng(latitude, longitude);
        mCurrentLatLng = mDefaultLatLng;
        if (mView != null) {
            mView.initMapAttr();
        }
        // Runs even without a view; a reply that arrives with no view attached is dropped.
        loadStations();
    }

    public void setCurrentZoomLevel(float zoom) {
        mCurrentZoom = zoom;
    }

    public void setCurrentLocationLatLng(LatLng latLng) {
        mCurrentLatLng = latLng;
    }

    public MyLocationConfiguration getCurrentLocationConfiguration() {
        return new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
    }

    /**
     * "My location": the user's fix, else the station the page was opened for.
     */
    public MyLocationData createCurrentStationData() {
        LatLng at = mUserLatLng != null ? mUserLatLng : mDefaultLatLng;
        MyLocationData.Builder builder = new MyLocationData.Builder();
        if (at != null) {
            builder.latitude(at.latitude).longitude(at.longitude);
        }
        // With neither position known, the builder is given no coordinates.
        return builder.accuracy(0).direction(0).build();
    }

    public MapStatusUpdate showMapLocation() {
        // Prefers the station, then the user; showUserLocation has the opposite order.
        return centreOn(mDefaultLatLng != null ? mDefaultLatLng : mUserLatLng);
    }

    public MapStatusUpdate showUserLocation() {
        return centreOn(mUserLatLng != null ? mUserLatLng : mDefaultLatLng);
    }

    private MapStatusUpdate centreOn(LatLng latLng) {
        // Zoom always returns to 17; with no position the update changes only the zoom, and
        // mCurrentLatLng is kept.
        MapStatus.Builder builder = new MapStatus.Builder().zoom(DEFAULT_ZOOM);
        if (latLng != null) {
            builder.target(latLng);
            mCurrentLatLng = latLng;
        }
        return MapStatusUpdateFactory.newMapStatus(builder.build());
    }

    /** The point to search around: the map centre, else the user, else the station. */
    protected LatLng searchCentre() {
        if (mCurrentLatLng != null) {
            return mCurrentLatLng;
        }
        return mUserLatLng != null ? mUserLatLng : mDefaultLatLng;
    }

    protected Map<String, Object> aroundParams() {
        // With no centre the map stays empty and Gson sends {}; otherwise it holds latitude and
        // longitude as JSON numbers.
        Map<String, Object> params = new HashMap<>();
        LatLng centre = searchCentre();
        if (centre != null) {
            params.put("latitude", centre.latitude);
            params.put("longitude", centre.longitude);
        }
        return params;
    }

    private void loadStations() {
        SceneApi.requestList(SceneApi.SITE_LIST, aroundParams(), SiteViewInfo.class, sites -> {
            // A failed or empty reply does not call showStationStyle.
            if (mView != null && sites != null && !sites.isEmpty()) {
                mView.showStationStyle(sites);
            }
        });
    }

    /**
     * Keeps the places and turns each into a marker labelled with its name.
     */
    protected List<OverlayOptions> toMarkers(List<ScenePoint> points, int color) {
        // Cleared before the checks, so a null list or a missing context leaves no places, and
        // pointOf finds none for any marker.
        mPoints.clear();
        List<OverlayOptions> markers = new ArrayList<>();
        if (points == null || mContext == null) {
            return markers;
        }
        mPoints.addAll(points);
        for (int i = 0; i < points.size(); i++) {
            ScenePoint point = points.get(i);
            Bundle extra = new Bundle();
            // The index matches the place's position in mPoints: three places get 0, 1 and 2.
            extra.putInt(KEY_POINT_INDEX, i);
            markers.add(new MarkerOptions()
                    .position(new LatLng(point.getLatitude(), point.getLongitude()))
                    .icon(markerIcon(point.getName(), color))
                    .extraInfo(extra));
        }
        return markers;
    }

    private BitmapDescriptor markerIcon(String name, int color) {
        TextView label = new TextView(mContext);
        label.setText(name);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        // The label is turned into a bitmap icon; padding is in pixels, not dp.
        label.setPadding(12, 6, 12, 6);
        label.setBackgroundColor(color);
        return BitmapDescriptorFactory.fromView(label);
    }

    /** The place a marker stands for, or null. */
    protected ScenePoint pointOf(com.baidu.mapapi.map.Marker marker) {
        if (marker == null || marker.getExtraInfo() == null) {
            return null;
        }
        // -1 when the key is missing; an index past the current list, for example 5 after a load
        // of three places, gives null.
        int index = marker.getExtraInfo().getInt(KEY_POINT_INDEX, -1);
        return index >= 0 && index < mPoints.size() ? mPoints.get(index) : null;
    }

    /** Straight-line distance in metres. */
    protected static double distance(LatLng a, LatLng b) {
        if (a == null || b == null) {
            // -1 stands for unknown; callers skip negative distances.
            return -1;
        }
        float[] result = new float[1];
        android.location.Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, result);
        // distanceBetween writes the metres into the first array slot.
        return result[0];
    }
}
