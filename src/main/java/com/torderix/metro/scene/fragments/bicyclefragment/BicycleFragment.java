/*
 * Shows a bike map centred on a station, with station markers, bike markers, the user's location
 * and a GPS hint, and wires up its buttons. It reads the station coordinates and icon URL from its
 * arguments and hands them to the presenter. The presenter then calls back through the view
 * methods to toggle the hint, set up the map, and add or clear markers. When the user finishes
 * panning or zooming, the new zoom level and map centre go back to the presenter.
 */
package com.torderix.metro.scene.fragments.bicyclefragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.torderix.metro.base.BaseFragment;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.scene.R;
import com.torderix.metro.scene.SceneUtil;
import com.torderix.metro.scene.entity.SiteViewInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class BicycleFragment extends BaseFragment implements BicycleContract.View, View.OnClickListener {

    private static final String TAG = "BicycleFragment";
    private String mDefaultIconUrl = "";
    private double mLatitude;
    private double mLongitude;
    private BicyclePresenter mPresenter;
    private TextureMapView mMapView;
    private BaiduMap mBaiduMap;
    private TextView mTvGpsHint;
    private ImageView mIvLocation;
    private ImageView mIvRefresh;
    private ImageView mIvRecord;
    private ImageView mIvHelp;
    private TextView mTvScan;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.scene_fragment_bicycle, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be present, and missing coordinates default to 0. The presenter is
        // attached before initView because initView passes it the icon URL and coordinates.
        Bundle bundle = getArguments();
        mLatitude = bundle.getDouble("hp_stationlatitude", 0);
        mLongitude = bundle.getDouble("hp_stationlongitude", 0);
        mDefaultIconUrl = bundle.getString("hp_key_scene_mark_icon");
        mPresenter = new BicyclePresenter(getContext());
        mPresenter.attachView(this);
        initView(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map view needs the fragment's destroy, resume and pause calls forwarded to it.
        mMapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // The GPS switch is checked again on every resume.
        mPresenter.checkGpsSwitchStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    private void initView(View view) {
        mMapView = (TextureMapView) view.findViewById(R.id.hp_scene_map_view);
        mTvGpsHint = view.findViewById(R.id.hp_tv_gps_hint);
        mIvLocation = view.findViewById(R.id.hp_iv_bicycle_location);
        mIvRefresh = view.findViewById(R.id.hp_iv_bicycle_refresh);
        mIvRecord = view.findViewById(R.id.hp_iv_bicycle_record);
        mIvHelp = view.findViewById(R.id.hp_iv_bicycle_help);
        mTvScan = view.findViewById(R.id.hp_tv_bicycle_scan);
        mBaiduMap = mMapView.getMap();
        // Without a map object, the presenter gets no defaults and no click or map listeners are
        // set.
        if (mBaiduMap == null) {
            return;
        }

        mPresenter.setDefaultStationIcon(mDefaultIconUrl);
        mPresenter.setDefaultLatLng(mLatitude, mLongitude);

        mTvGpsHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.clickToSystemGpsPage();
            }
        });
        mIvLocation.setOnClickListener(this);
        mIvRefresh.setOnClickListener(this);
        mIvRecord.setOnClickListener(this);
        mIvHelp.setOnClickListener(this);
        mTvScan.setOnClickListener(this);

        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Once the map has loaded, the scale control is moved to point (0, 0).
                Point point = new Point();
                point.x = 0;
                point.y = 0;
                mMapView.setScaleControlPosition(point);
            }
        });
    }

    @Override
    public void displayGpsHint() {
        mTvGpsHint.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissGpsHint() {
        mTvGpsHint.setVisibility(View.GONE);
    }

    @Override
    public void showStationStyle(final List<SiteViewInfo> siteList) {
        // All load callbacks share this list. Each successful load appends one marker, and the
        // whole batch goes to the map in one call once the list holds one marker per site.
        final List<OverlayOptions> options = new ArrayList<>();
        for (final SiteViewInfo bean : siteList) {
            try {
                // Each icon loads asynchronously from its URL with a fixed query suffix appended.
                // The outer catch logs anything thrown while starting a load.
                SceneUtil.loadBitmap(Uri.parse(bean.getBigIconUrl() + "?imageView2/2/w/130/h/130"), new SceneUtil.OnBitmapLoadListener() {
                    @Override
                    public void success(Bitmap bitmap) {
                        // The fragment may have lost its context by the time a load finishes; that
                        // site is then skipped.
                        if (getContext() == null) {
                            return;
                        }

                        View view = View.inflate(getContext(), R.layout.scene_marker_station_view, null);
                        ((SimpleDraweeView) view.findViewById(R.id.hp_iv_station_icon)).setImageBitmap(bitmap);
                        ((TextView) view.findViewById(R.id.hp_tv_station_name)).setText(bean.getSiteName());
                        // The inflated layout, holding the icon and the site name, becomes the
                        // marker image.
                        final BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);

                        LatLng latLng;
                        try {
                            // Latitude is shifted down by 0.0005 before the marker is placed. If a
                            // coordinate fails to parse, this site's callback ends without a
                            // marker.
                            latLng = new LatLng((Double.parseDouble(bean.getLatitude()) - 0.0005), Double.parseDouble(bean.getLongitude()));
                        } catch (Exception e) {
                            Logger.e(TAG, TAG, "showStationStyle", "经纬度强转失败");
                            return;
                        }
                        MarkerOptions stationMarkerOption = new MarkerOptions().position(latLng).icon(descriptor);
                        options.add(stationMarkerOption);
                        // Only the callback that completes the set adds the overlays: with 3
                        // sites, the third successful load adds all three at once.
                        if (options.size() == siteList.size()) {
                            if (isDetached()) {
                                return;
                            }
                            if (mBaiduMap != null) {
                                mBaiduMap.addOverlays(options);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                Logger.e(TAG, TAG, "showStationStyle", "经纬度强转失败");
            }
        }
    }

    @Override
    public void displayBicycleMarker(List<OverlayOptions> markerDatas) {
        mBaiduMap.addOverlays(markerDatas);
        if (mIvRefresh == null) {
            return;
        }
        // Half a second after new bike markers are added, the spin started by the refresh button
        // is stopped.
        mIvRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIvRefresh.clearAnimation();
            }
        }, 500);
    }

    @Override
    public void initMapAttr() {
        // Turns on the location layer with the presenter's configuration and station data, then
        // animates to the presenter's starting map status.
        mBaiduMap.setMyLocationEnabled(true);
        mMapView.showZoomControls(false);
        mBaiduMap.setMyLocationConfiguration(mPresenter.getCurrentLocationConfiguration());
        mBaiduMap.setMyLocationData(mPresenter.createCurrentStationData());
        mBaiduMap.animateMapStatus(mPresenter.showMapLocation());
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            // After each pan or zoom ends, the presenter stores the new zoom and centre.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                mPresenter.setCurrentZoomLevel(mapStatus.zoom);
                mPresenter.setCurrentLocationLatLng(mapStatus.target);
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }
        });
    }

    @Override
    public void showCurrentLocation(MyLocationData myLocationData) {
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationData(myLocationData);
        }
    }

    @Override
    public void clearMarkers() {
        mBaiduMap.clear();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.hp_iv_bicycle_location) {
            // Animates the map to the status the presenter builds for the user's position.
            mBaiduMap.animateMapStatus(mPresenter.showUserLocation());
        } else if (view.getId() == R.id.hp_iv_bicycle_refresh) {
            // Refresh starts a steady spin on the button and asks the presenter to reload;
            // displayBicycleMarker later stops the spin.
            Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.scene_round_rotate);
            LinearInterpolator lin = new LinearInterpolator();//设置动画匀速运动
            rotate.setInterpolator(lin);
            if (rotate != null) {
                mIvRefresh.startAnimation(rotate);
            }
            mPresenter.refreshBicycleDatas();
        } else if (view.getId() == R.id.hp_iv_bicycle_record) {

        } else if (view.getId() == R.id.hp_iv_bicycle_help) {
            // Opens the dialer with a fixed number filled in; the user still has to place the
            // call.
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            dialIntent.setData(Uri.parse("tel:0000-00000000"));
            startActivity(dialIntent);
        } else if (view.getId() == R.id.hp_tv_bicycle_scan) {

        }
    }

}
