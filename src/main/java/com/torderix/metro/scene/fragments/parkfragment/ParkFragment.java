/*
 * Shows parking lots around a metro station on a Baidu TextureMapView and acts as the view half of
 * a presenter pair. onViewCreated reads the station coordinates and icon URL from the arguments,
 * attaches a ParkPresenter and wires up the widgets. The presenter then calls back through the
 * ParkContract.View methods to draw markers, fill the park detail panel and toggle the GPS hint.
 * Map gestures, marker taps and button clicks are passed back to the presenter, which owns the
 * data and requests park info. The map view's lifecycle is forwarded from the fragment's onResume,
 * onPause and onDestroy.
 */
package com.torderix.metro.scene.fragments.parkfragment;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.torderix.metro.BwtSceneManager;
import com.torderix.metro.base.BaseFragment;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.scene.R;
import com.torderix.metro.scene.SceneUtil;
import com.torderix.metro.scene.entity.SiteViewInfo;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.router.Router;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ParkFragment extends BaseFragment implements ParkContract.View, View.OnClickListener {

    /**
     * Log tag, used by the coordinate-failure logs in showStationStyle.
     */
    private static final String TAG = "ParkFragment";
    /**
     * Each name pair with a trailing 1 is two views that share one branch in onClick. Only
     * mIvRefresh runs and stops the refresh spin.
     */
    private ImageView mIvRefresh, mIvRefresh1, mIvParkCarDetail, mIvParkCarDetail1, mIvParkBindCar;
    private ImageView mIvLocation, mIvLocation1;
    private BaiduMap mBaiduMap;
    private TextureMapView mMapView;
    private RelativeLayout mRlParkIntroduce;
    private TextView mTvParkTime, mTvParkPrice, mTvParkIntroduce, mTvParkName, mTvGpsHint, mTvParkBindCar;
    private ParkPresenter mPresenter;
    /**
     * Station coordinates from the fragment arguments, 0 when the key is absent. They are handed
     * to the presenter as the default map position.
     */
    private double mLatitude;
    private double mLongitude;
    /**
     * Replaced in onViewCreated by the argument value, which is null if the key is missing.
     */
    private String mDefaultIconUrl = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.scene_fragment_park, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments supply the coordinates and the marker icon URL read below.
        Bundle bundle = getArguments();
        mLatitude = bundle.getDouble("hp_stationlatitude", 0d);
        mLongitude = bundle.getDouble("hp_stationlongitude", 0d);
        //地图上默认站点标记
        mDefaultIconUrl = bundle.getString("hp_key_scene_mark_icon");
        mPresenter = new ParkPresenter(getContext());
        // The presenter must be attached before initView, because initView passes it defaults and
        // every listener calls into it.
        mPresenter.attachView(this);
        initView(view);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // TextureMapView needs the host's lifecycle forwarded, so onResume, onPause and onDestroy
        // each pass the call on.
        mMapView.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // Checking again on every resume lets the GPS hint reflect a switch changed on the system
        // settings page opened by clickToSystemGpsPage.
        mPresenter.checkGpsSwitchStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 初始化视图
     *
     * @param view
     */
    private void initView(View view) {

        mMapView = view.findViewById(R.id.hp_scene_map_view);
        mTvGpsHint = view.findViewById(R.id.hp_tv_gps_hint);
        mRlParkIntroduce = (RelativeLayout) view.findViewById(R.id.hp_rl_park_introduce);
        mTvParkName = (TextView) view.findViewById(R.id.hp_tv_park_name);
        mTvParkPrice = (TextView) view.findViewById(R.id.hp_tv_park_price);
        mTvParkTime = (TextView) view.findViewById(R.id.hp_tv_park_time);
        mTvParkIntroduce = view.findViewById(R.id.hp_tv_park_introduce);
        mIvParkCarDetail = view.findViewById(R.id.hp_iv_park_car_detail);
        mIvParkCarDetail1 = view.findViewById(R.id.hp_iv_park_car_detail1);
        mTvParkBindCar = view.findViewById(R.id.hp_tv_bind);
        mIvParkBindCar = view.findViewById(R.id.hp_iv_bind);

        mIvLocation = view.findViewById(R.id.hp_iv_park_location);
        mIvLocation1 = view.findViewById(R.id.hp_iv_park_location1);
        mIvRefresh = view.findViewById(R.id.hp_iv_park_refresh);
        mIvRefresh1 = view.findViewById(R.id.hp_iv_park_refresh1);
        // The location and refresh listeners are set before the map check. The remaining listeners
        // are set only once a map exists.
        mIvLocation.setOnClickListener(this);
        mIvLocation1.setOnClickListener(this);
        mIvRefresh.setOnClickListener(this);
        mIvRefresh1.setOnClickListener(this);

        // When getMap returns null the method stops here. The presenter then gets no defaults and
        // the GPS-hint, detail and bind views stay without listeners.
        if ((mBaiduMap = mMapView.getMap()) == null) {
            return;
        }

        // Defaults are given to the presenter before any map data is requested through
        // initMapAttr.
        mPresenter.setDefaultStationIcon(mDefaultIconUrl);
        mPresenter.setDefaultLatLng(mLatitude, mLongitude);


        mTvGpsHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.clickToSystemGpsPage();
            }
        });
        mIvParkCarDetail.setOnClickListener(this);
        mIvParkCarDetail1.setOnClickListener(this);
        mTvParkBindCar.setOnClickListener(this);
        mIvParkBindCar.setOnClickListener(this);

        // 地图加载完成后把比例尺移到左上角
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Point (0,0) is the map view's top-left corner. The position is applied in
                // onMapLoaded, which runs once the map has finished loading.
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
    public void displayParkMarker(List<OverlayOptions> markerList) {
        // Markers are added on top of the existing overlays. Removing old ones is left to
        // clearMarkers.
        mBaiduMap.addOverlays(markerList);
        if (mIvRefresh == null) {
            return;
        }
        // Stops the rotation started by the refresh branch of onClick 500 ms after the markers
        // arrive, so even a fast response shows a brief spin.
        mIvRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIvRefresh.clearAnimation();
            }
        }, 500);
    }

    @Override
    public void displayParkIntroduce() {
        mRlParkIntroduce.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissParkIntroduce() {
        mRlParkIntroduce.setVisibility(View.GONE);
    }

    @Override
    public void showSelectedParkName(String name) {
        mTvParkName.setText(name);

    }

    @Override
    public void showSelectedParkOpenTime(String openTime) {
        mTvParkTime.setText(openTime);
    }

    @Override
    public void showSelectedParkPrice(String parkPrice) {
        mTvParkPrice.setText(parkPrice);
    }

    @Override
    public void showSelectedParkIntroduce(String parkIntroduce) {
        mTvParkIntroduce.setText(parkIntroduce);
    }

    @Override
    public void showCurrentLocation(MyLocationData currentData) {
        // mBaiduMap stays null when getMap returned null in initView, hence the guard.
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationData(currentData);
        }
    }

    @Override
    public void showStationStyle(OverlayOptions overlayOptions) {
        mBaiduMap.addOverlay(overlayOptions);
    }

    @Override
    public void showStationStyle(List<SiteViewInfo> stationInfo) {
        // Bitmaps load asynchronously, so finished markers collect in tempList. They are added as
        // one batch only when its size equals the station count.
        final List<OverlayOptions> tempList = new ArrayList<>();
        for(final SiteViewInfo info:stationInfo){
            try {
                //加载站点
                SceneUtil.loadBitmap(Uri.parse(info.getBigIconUrl() + "?imageView2/2/w/130/h/130"), new SceneUtil.OnBitmapLoadListener() {
                    @Override
                    public void success(Bitmap bitmap) {
                        //防止页面退出时，调用这个方法造成的崩溃
                        if (getContext()==null) return;
                            View stationView = View.inflate(getContext(), R.layout.scene_marker_station_view, null);
                            SimpleDraweeView iconView = stationView.findViewById(R.id.hp_iv_station_icon);
                            iconView.setImageBitmap(bitmap);
                            TextView stationTv = stationView.findViewById(R.id.hp_tv_station_name);
                            stationTv.setText(info.getSiteName());
                            // Renders the inflated layout, with the icon and site name, into a
                            // marker bitmap.
                            BitmapDescriptor markerInfo = BitmapDescriptorFactory.fromView(stationView);
                            LatLng markerLatLng;
                            try {
                                // The latitude is shifted down by 0.0005 degrees. For example
                                // "39.9000" becomes 39.8995. A coordinate that cannot be parsed is
                                // logged and that station is skipped.
                                markerLatLng = new LatLng(Double.parseDouble(info.getLatitude()) - 0.0005, Double.parseDouble(info.getLongitude()));
                            } catch (Exception e) {
                                Logger.e(TAG, "ParkFragment", "showStationStyle", "经纬度强转失败");
                                return;
                            }
                            OverlayOptions stationOverlay = new MarkerOptions().position(markerLatLng).icon(markerInfo);
                            tempList.add(stationOverlay);
                            // For example, with 3 stations the batch is added on the callback that
                            // makes tempList reach 3, whichever station loads last.
                            if(tempList.size() == stationInfo.size()){
                                // Skips adding markers once the fragment is detached.
                                if(isDetached())return;
                                if(mBaiduMap!=null){
                                    mBaiduMap.addOverlays(tempList);
                                }
                            }
                        }
                });
            } catch (Exception e) {
                // Catches exceptions thrown while the load is starting, such as from Uri.parse or
                // loadBitmap, not those thrown inside the callback.
                Logger.e(TAG, "ParkFragment", "showStationStyle", "经纬度强转失败");
            }
        }
    }


    @Override
    public void clearMarkers() {
        // Removes every overlay on the map, station markers included.
        mBaiduMap.clear();
    }

    @Override
    public void initMapAttr() {
        // The location layer is enabled first, so the configuration and location data set below
        // are displayed.
        mBaiduMap.setMyLocationEnabled(true);

        mMapView.showZoomControls(false);
        mBaiduMap.setMyLocationConfiguration(mPresenter.getCurrentLocationConfiguration());
        //创建“我的位置”在地图上展示数据
        MyLocationData myLocationData = mPresenter.createCurrentStationData();
        //显示"我的位置"数据
        mBaiduMap.setMyLocationData(myLocationData);
        //地图中心放到"我的位置"
        MapStatusUpdate center = mPresenter.showMapLocation();
        // Animates the camera to the MapStatusUpdate built by the presenter rather than jumping
        // there.
        mBaiduMap.animateMapStatus(center);

        //监听“地图”点击事件
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on blank map or on a map POI hides the park detail panel.
                mPresenter.dismissIntroduce();
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
                mPresenter.dismissIntroduce();
            }
        });
        //监听“地图”移动并处理事件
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
                // Only the final zoom and target of each move reach the presenter. The start and
                // intermediate callbacks are left empty.
                mPresenter.setCurrentZoomLevel(mapStatus.zoom);
                mPresenter.setCurrentLocationLatLng(mapStatus.target);
            }
        });

        //监听“marker”点击事件
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                mPresenter.showParkIntroduce(marker);
                // Returning true consumes the tap, so the SDK's default marker handling does not
                // run.
                return true;
            }
        });

        // The first park request is made after all listeners are registered, so markers and taps
        // from the response are handled.
        mPresenter.getParkInfo();
    }

    @Override
    public void onClick(View view) {
        // Both detail icons require login. A logged-out user is routed to the login page and the
        // detail page is not opened.
        if (view.getId() == R.id.hp_iv_park_car_detail || view.getId() == R.id.hp_iv_park_car_detail1) {
            if (!UserManager.getInstance(getContext()).isLogin()) {
                Router.getInstance().buildWithUrl("msx://m.transit.example/login/code").navigation(getContext());
                return;
            }
            // The detail page is opened in a webview route whose url parameter is the H5 base URL
            // plus a fixed encoded path.
            Router.getInstance().buildWithUrl("msx://m.transit.example/webview/wk?url=" + BwtSceneManager.getInstance().getH5BaseUrl()
                    + "/msx-v2%2FmsxH5Base%2F%23%2FmyCar").navigation(getContext());
        } else if (view.getId() == R.id.hp_tv_bind || view.getId() == R.id.hp_iv_bind) {
            if (!UserManager.getInstance(getContext()).isLogin()) {
                Router.getInstance().buildWithUrl("msx://m.transit.example/login/code").navigation(getContext());
                return;
            }
            Router.getInstance().buildWithUrl("msx://m.transit.example/webview/wk?url=" + BwtSceneManager.getInstance().getH5BaseUrl()
                    + "%2fmsx-v2%2faddCarNum%2faddWK.html").navigation(getContext());
        } else if (view.getId() == R.id.hp_iv_park_refresh || view.getId() == R.id.hp_iv_park_refresh1) {
            // Refresh requests park info, then spins mIvRefresh. displayParkMarker clears the spin
            // after the markers arrive.
            mPresenter.getParkInfo();
            Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.scene_round_rotate);
            LinearInterpolator lin = new LinearInterpolator();
            rotate.setInterpolator(lin);
            if (rotate != null) {
                mIvRefresh.startAnimation(rotate);
            }
        } else if (view.getId() == R.id.hp_iv_park_location || view.getId() == R.id.hp_iv_park_location1) {
            //地图中心放到"我的位置"
            MapStatusUpdate center = mPresenter.showUserLocation();
            mBaiduMap.animateMapStatus(center);
            //从后台获取停车场信息
            mPresenter.getParkInfo();
        }
    }
}
