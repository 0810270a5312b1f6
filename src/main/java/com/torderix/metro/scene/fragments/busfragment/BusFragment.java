/*
 * Shows bus stations on a Baidu map around a starting coordinate, with a slide-up panel listing
 * the bus lines of a chosen station, and acts as the view for BusScenePresenter. onViewCreated
 * reads the coordinates and default marker icon URL from the arguments, attaches a new presenter,
 * then binds views and passes the defaults to it. From then on the presenter drives the screen
 * through the contract methods: placing markers, moving the camera, filling the panel and toggling
 * the GPS hint. Map taps, marker clicks, camera moves and the location and refresh buttons are all
 * forwarded back to the presenter. The map view's own lifecycle follows the fragment's onResume,
 * onPause and onDestroy.
 */
package com.torderix.metro.scene.fragments.busfragment;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.torderix.metro.base.BaseFragment;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.scene.R;
import com.torderix.metro.scene.SceneUtil;
import com.torderix.metro.scene.entity.BusLineInfo;
import com.torderix.metro.scene.entity.SiteViewInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the contract's view side and also handles the location and refresh buttons through
 * its own onClick.
 */
public class BusFragment extends BaseFragment implements BusSceneContract.View, View.OnClickListener {

    private TextureMapView mMapView;
    private ImageView mIvRefresh, mIvLocation;
    private TextView mTvGpsHint, mTvNearby;
    private RecyclerView mRecyclerView;
    private RecyclerViewAdapter mAdapter;
    private BaiduMap mBaiduMap;
    private LinearLayout mLlLineLayout, mLlLineHead;
    private TextView mHeadViewStationName;                  //公交车拉起来后的头部站点名称
    private TextView mHeadViewStationDistance;              //公交车拉起来后的头部站点距离

    /**
     * Only seeds the first adapter; refreshBusPopDatas hands later lists straight to the adapter
     * instead of filling this one.
     */
    private List<BusLineInfo> mStationLines;
    private BusScenePresenter mPresenter;
    private static final String TAG = "BusFragment";
    private double mLatitude;
    private double mLongitude;
    /**
     * Replaced in onViewCreated by the argument value, which Bundle.getString returns as null when
     * the key is absent.
     */
    private String mDefaultIconUrl = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.scene_fragment_bus, container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();
        // Either coordinate falls back to 0.0 when its key is missing from the arguments.
        mLatitude = arguments.getDouble("hp_stationlatitude", 0.0);
        mLongitude = arguments.getDouble("hp_stationlongitude", 0.0);
        mDefaultIconUrl = arguments.getString("hp_key_scene_mark_icon");

        // The presenter must exist before initView, because initView hands it the default icon and
        // coordinates.
        mPresenter = new BusScenePresenter(getContext());
        mPresenter.attachView(this);

        initView(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter first, then the map view bound in initView.
        mPresenter.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // Runs on every resume, so coming back from the system GPS page opened by the hint lets
        // the presenter show or hide the hint again.
        mPresenter.checkGpsSwitchStatus();
    }


    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    private void initView(View view) {
        mStationLines = new ArrayList<>();

        mMapView = view.findViewById(R.id.hp_scene_map_view);
        mTvGpsHint = view.findViewById(R.id.hp_tv_gps_hint);
        mRecyclerView = view.findViewById(R.id.hp_bus_recyclerview);

        mLlLineLayout = view.findViewById(R.id.hp_bus_line_layout);
        mLlLineHead = view.findViewById(R.id.hp_bus_line_head);
        mTvNearby = view.findViewById(R.id.hp_tv_bus_nearby);
        mIvLocation = view.findViewById(R.id.hp_iv_bus_location);
        mIvRefresh = view.findViewById(R.id.hp_iv_bus_refresh);
        mHeadViewStationName = view.findViewById(R.id.hp_tv_bus_station_name);
        mHeadViewStationDistance = view.findViewById(R.id.hp_tv_bus_station_distance);

        mBaiduMap = mMapView.getMap();
        // Without a map, no listeners or adapter are set up and the presenter gets no defaults;
        // refreshBusPopDatas copes with the missing adapter by creating one.
        if (mBaiduMap == null){
            return;
        }

        mPresenter.setDefaultStationIcon(mDefaultIconUrl);
        mPresenter.setDefaultLatLng(mLatitude,mLongitude);

        mTvGpsHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.clickToSystemGpsPage();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new RecyclerViewAdapter(mStationLines);
        mRecyclerView.setAdapter(mAdapter);

        mIvLocation.setOnClickListener(this);
        mIvRefresh.setOnClickListener(this);
        // Once the map has loaded, the scale control is pinned to point (0, 0), the top-left of
        // the map view.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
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
        final List<OverlayOptions> markerOptions = new ArrayList<>();
        // One Bundle instance is shared as extraInfo by every station marker built here.
        final Bundle bundle = new Bundle();
        bundle.putString("markertype", "station");
        // A one-element array lets the anonymous callbacks increment a counter held by the
        // enclosing method.
        final int[] handledCount = {0};
        for (final SiteViewInfo futureBean : siteList) {
            try {
                SceneUtil.loadBitmap(Uri.parse(futureBean.getBigIconUrl() + "?imageView2/2/w/130/h/130"), new SceneUtil.OnBitmapLoadListener() {
                    @Override
                    public void success(Bitmap bitmap) {
                        // Returning here, before the counter is bumped, means the count can never
                        // reach the site total, so none of this batch's markers are added.
                        if (getContext() == null) {
                            return;
                        }
                        View view = View.inflate(getContext(), R.layout.scene_marker_station_view, null);
                        SimpleDraweeView imageView = view.findViewById(R.id.hp_iv_station_icon);
                        imageView.setImageBitmap(bitmap);
                        TextView textView = view.findViewById(R.id.hp_tv_station_name);
                        textView.setText(futureBean.getSiteName());
                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
                        // Counted before the coordinates are parsed, so a site whose parse fails
                        // still counts toward the batch total.
                        handledCount[0]++;
                        // 站点经纬度转换赋值
                        try {
                            // Latitude is moved 0.0005 degrees south before use; a site at 30.0000
                            // is placed at 29.9995, while longitude is kept as given.
                            LatLng stationLatLng = new LatLng(Double.parseDouble(futureBean.getLatitude()) - 0.0005, Double.parseDouble(futureBean.getLongitude()));

                            MarkerOptions option = new MarkerOptions()
                                    .position(stationLatLng)
                                    .extraInfo(bundle)
                                    .perspective(true)
                                    .icon(bitmapDescriptor);
                            markerOptions.add(option);
                        } catch (Exception e) {
                            Logger.e(TAG, TAG, "showStationStyle", "经纬度强转失败");
                        }

                        // Markers go onto the map in one batch, only once every site's callback
                        // has run; a site with unreadable coordinates adds no marker. If any
                        // site's callback never runs, no station markers are added at all.
                        if (handledCount[0] == siteList.size()) {
                            // A fragment that has been detached from its activity skips adding the
                            // batch.
                            if (isDetached()) {
                                return;
                            }
                            if (mBaiduMap != null) {
                                mBaiduMap.addOverlays(markerOptions);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                Logger.e(TAG, TAG, "showStationStyle", "经纬度强转失败");
            }
        }

        if (mIvRefresh == null){
            return;
        }

        // Stops the refresh spin started in onClick 500 ms after the loads were requested, without
        // waiting for any load callback.
        mIvRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIvRefresh.clearAnimation();
            }
        }, 500);
    }

    @Override
    public void showCurrentLocation(MyLocationData myLocationData) {
        if (mBaiduMap != null) {
            // The user-location dot is only updated when a map exists.
            mBaiduMap.setMyLocationData(myLocationData);
        }
    }

    @Override
    public void displayBusMarker(List<OverlayOptions> markerOptionList) {
        // Adds on top of what is already shown; clearMarkers is the only way this view removes
        // overlays.
        mBaiduMap.addOverlays(markerOptionList);
    }

    @Override
    public void clearMarkers() {
        // Removes every overlay, including station markers from showStationStyle and the nearby
        // marker.
        mBaiduMap.clear();
    }

    @Override
    public void refreshBusPopDatas(PoiInfo poiInfo, boolean isNearStation, String distance, List<BusLineInfo> stationLines) {
        mHeadViewStationName.setText(poiInfo.name);
        if (isNearStation) {
            mTvNearby.setText("离我最近");
        } else {
            mTvNearby.setText("");
        }
        mHeadViewStationDistance.setText(distance);

        if (mAdapter != null){
            mAdapter.setNewData(stationLines);
        }else {
            // Reached only when initView returned early, before the adapter was created.
            mAdapter = new RecyclerViewAdapter(stationLines);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void displayNearByBusMarker(OverlayOptions markerOptionList) {
        Overlay overlay = mBaiduMap.addOverlay(markerOptionList);
        //获取最近站点的标签，集中处理展示信息窗口
        if (overlay instanceof Marker) {
            Marker marker = (Marker) overlay;
            mPresenter.setNearbyMark(marker);
        }
    }

    @Override
    public void displayBusStationLayout() {
        if (getContext() == null){
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.scene_translate_down_in);
        // The slide-in animation is started and the panel made visible at once, so it animates in
        // from its final position.
        mLlLineLayout.startAnimation(animation);
        mLlLineLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissBusStationLayout() {
        if (getContext() == null){
            return;
        }

        // An already hidden panel is left alone so the exit animation is not replayed.
        if (View.GONE == mLlLineLayout.getVisibility()){
            return;
        }

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.scene_translate_down_out);
        mLlLineLayout.startAnimation(animation);
        mLlLineLayout.setVisibility(View.GONE);
    }

    @Override
    public void setStationLayoutParam(RelativeLayout.LayoutParams layoutParams) {
        mLlLineLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void initMapAttr() {
        mBaiduMap.setMyLocationEnabled(true);
        mMapView.showZoomControls(false);

        //初始化地图当前位置图标信息
        mBaiduMap.setMyLocationConfiguration(mPresenter.getCurrentLocationConfiguration());

        //设置地图当前位置
        mBaiduMap.setMyLocationData(mPresenter.createCurrentStationData());

        //移动到当前站点位置
        mBaiduMap.animateMapStatus(mPresenter.showMapLocation());

        //设置地图点击事件
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A map tap passes the panel's current visibility to the presenter, which decides
                // whether to shrink it.
                mPresenter.shrinkBusStationLayout(mLlLineLayout.getVisibility());
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
            }
        });

        mLlLineHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the panel header asks the presenter to expand it.
                mPresenter.unfoldBusStationLayout();
            }
        });

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Only the settled camera is recorded, so the presenter's zoom and centre are
                // updated once per gesture rather than on every frame.
                mPresenter.setCurrentZoomLevel(mapStatus.zoom);
                mPresenter.setCurrentLocationLatLng(mapStatus.target);
            }
        });

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                mPresenter.showBusInfo(marker);
                // Returning true consumes the click, so the map's own marker-click handling does
                // not run after the presenter's.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hp_iv_bus_location){//显示当前定位
            // Moves the camera to the position the presenter returns for the user's location.
            mBaiduMap.animateMapStatus(mPresenter.showUserLocation());
        }else if (v.getId() == R.id.hp_iv_bus_refresh){
            if (getContext() == null){
                return;
            }
            // Spins the refresh icon at constant speed until showStationStyle clears the animation
            // after the new data arrives.
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.scene_round_rotate);
            animation.setInterpolator(new LinearInterpolator());
            if (animation != null) {
                mIvRefresh.startAnimation(animation);
            }
            // The presenter reloads bus lines, which ends in another showStationStyle call that
            // stops the spin.
            mPresenter.getBusLinesInfo();
        }
    }

    /**
     * Inner (non-static) adapter that binds each BusLineInfo to one row of scene_item_bus_station.
     */
    public class RecyclerViewAdapter extends BaseQuickAdapter<BusLineInfo, BaseViewHolder> {


        public RecyclerViewAdapter(List<BusLineInfo> data) {
            super(R.layout.scene_item_bus_station, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BusLineInfo item) {

            // Each row shows the line name, its description and its running time.
            helper.setText(R.id.hp_tv_bus_name, item.getBusLineName())
                    .setText(R.id.hp_tv_bus_line, item.getBusLineDesc())
                    .setText(R.id.hp_tv_bus_line_time, item.getRunTime());
        }
    }
}
