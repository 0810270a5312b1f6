/*
 * Drives a city-picker screen: it locates the user, shows the opened-city list and a grid of
 * download-app entries, and, when a city is picked, stores it and broadcasts the change. Location
 * starts in startLocation, which registers mCallBack and arms a 5-second timeout. Either a located
 * city or locateFail follows, and locateFail retries a few times while GPS is on. City data is
 * read from the local cache on an io thread and shown first, then refreshed from the server,
 * filtered and written back to the cache; the bundled assets list is the fallback when no cache
 * exists. Filtering collects hidden cities into mHiddenList, and remindInstallCustomApp matches
 * the located city against them, so it is called from both the location and the filtering paths
 * and acts once both pieces are present.
 */
package com.torderix.metro.city.business.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.maplocation.TorderixLatLng;
import com.torderix.maplocation.TorderixLocation;
import com.torderix.maplocation.LocationCallBack;
import com.torderix.maplocation.LocationUtil;
import com.torderix.metro.R;
import com.torderix.metro.base.trace.TraceManager;
import com.torderix.metro.basebiz.api.RetryWithDelay;
import com.torderix.metro.city.api.CityApi;
import com.torderix.metro.city.business.CityListContract;
import com.torderix.metro.city.entity.SupportCityDesc;
import com.torderix.metro.city.entity.SupportCityInfo;
import com.torderix.metro.city.utils.DataUtil;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.sharedata.event.CityChangedEvent;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.DensityUtil;
import com.torderix.metro.uikit.dialog.BwtAlertDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class CityListPresenter extends CityListContract.Presenter {

    /**
     * Five minutes in milliseconds: 5 × 60 × 1000 = 300000.
     */
    private static final int mLocalCacheTime = 5 * 60 *1000;

    private static final String TAG = "CityListPresenter";
    private Context mContext;

    /**
     * Each disposable holds the latest subscription of its kind; every new request removes the old
     * one first so two reads or timeouts of one kind never overlap.
     */
    private Disposable mCityReqDisposable;
    private Disposable mCityCacheDisposable;
    private Disposable mDownloadCityCacheDisposable;
    private Disposable mLocationDisposable;

    /**
     * City name from the last successful location; while it is empty remindInstallCustomApp does
     * nothing.
     */
    private String mCurrCity;
    /**
     * Set by the cache read; loadCityListFromServer checks it to decide whether to fall back to
     * the assets list, and detachView clears it.
     */
    private List<SupportCityInfo> mCityList;//本地缓存的城市数据
    private RecyclerView downloadCityListView;

    /**
     * Start time of the last location attempt, used for a 2-second throttle; locateFail resets it
     * to 0 so automatic retries are not throttled.
     */
    private long mLocatTime;
    /**
     * Timeout in milliseconds after which a location attempt with no result counts as failed.
     */
    private final int mDelayTime = 5000;
    /**
     * Only incremented, so at most three automatic retries happen during the presenter's lifetime.
     */
    private int mLocationFailCount;
    private boolean mLocating = false;
    /**
     * Once true, onResume stops restarting location.
     */
    private boolean mLocateSucc = false;
    /**
     * Set before the hidden-list search, so the install reminder is tried at most once per
     * presenter even when no city matches.
     */
    private boolean mRemindInstallCustomApp;

    /**
     * Cities with isShow() == 0, appended on every filterDataList call and not cleared here, so a
     * city can appear twice; the reminder search stops at the first match.
     */
    private List<SupportCityInfo> mHiddenList = new ArrayList<>();
    private List<SupportCityInfo> mUploadList = new ArrayList<>();

    private LocationCallBack mCallBack = new LocationCallBack() {

        @Override
        public void onReceiveLocation(TorderixLatLng torderixLatLng) {
            Logger.d("City", TAG, "onReceiveLocation", torderixLatLng.toString());

            // With the view detached the result is ignored, leaving the timeout and mLocating
            // untouched.
            if (getView() == null) {
                return;
            }

            // Clearing the flag and cancelling the timeout here keeps locateFail from firing after
            // a result has arrived.
            mLocating = false;
            String city = torderixLatLng.city;
            removeDisposable(mLocationDisposable);

            // An empty city name counts as a failure and goes through the same retry path as a
            // timeout.
            if (TextUtils.isEmpty(city)) {
                locateFail();
            } else {
                mLocateSucc = true;
                mCurrCity = torderixLatLng.city;

                getView().showLocateCity(city);
                // The location may arrive after the lists were filtered, so the reminder is
                // retried here to cover that order.
                remindInstallCustomApp();

            }
        }
    };

    public CityListPresenter(Context context) {
        mContext = context;
        // 版本号小于78时，清空缓存的城市列表
        if(CommonUtil.getVersionCode(mContext) < 78){
            // Empty saved lists make the cache reads return empty, so the next load goes straight
            // to the server; this runs on every construction while the version code is below 78.
            DataUtil.saveCityList(mContext,new ArrayList<SupportCityInfo>());
            DataUtil.saveDownLoadCityList(mContext,new ArrayList<SupportCityInfo>());
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        if (mCityList != null) {
            mCityList.clear();
            mCityList = null;
        }

        // Unregisters from the same application-context singleton that startLocation registered
        // on.
        TorderixLocation.getInstance(mContext.getApplicationContext()).unRegisterLocationCallBack(mCallBack);
    }

    @Override
    public void init() {
        // A current city id of 0 means no city is chosen yet, so the page hides its back icon;
        // onClickBackKey refuses to close it in that state too.
        if (CityManager.getCurrCityId() == 0) {
            getView().hideBackIcon();
        }

        getView().showGpsSettingHint(View.GONE);
    }

    @Override
    public void onResume() {
        //重新开启成功，需要恢复定位操作
        if (!mLocateSucc && LocationUtil.getGPSOpenStatus(mContext)) {
            getView().showGpsSettingHint(View.GONE);
            // Still subject to the mLocating guard and the 2-second throttle in startLocation.
            startLocation(0);
        }
    }

    @Override
    public void onClickBackKey() {
        // With no city chosen, the back key is ignored, so the user must pick a city to leave.
        if (CityManager.getCurrCityId() != 0) {
            getView().closeCurrPage();
        }
    }

    @Override
    public void startLocation(long delayTime) {
        if (mLocating) {
            return;
        }


        // Location needs an Activity context that passes the permission check; otherwise the label
        // is cleared and nothing starts.
        if (!(mContext instanceof Activity && LocationUtil.checkPermission((Activity) mContext, false))) {
            getView().showLocateCity("");
            return;
        }

        // Throttle: a manual call 1500 ms after the previous start shows a toast and returns,
        // while retries pass because locateFail set mLocatTime to 0.
        if (System.currentTimeMillis() - mLocatTime < 2000) {
            getView().toastMessage(mContext.getString(R.string.city_location_quick));
            return;
        }

        mLocatTime = System.currentTimeMillis();
        mLocating = true;

        getView().showLocateCity(mContext.getString(R.string.city_locating));
        getView().showGpsSettingHint(View.GONE);

        // The callback is registered before starting so the first result is delivered; delayTime
        // is passed through to the location start.
        TorderixLocation.getInstance(mContext.getApplicationContext())
                .registerLocationCallBack(mCallBack)
                .startLocation(delayTime);

        removeDisposable(mLocationDisposable);
        // Timeout: after 5000 ms with no result, locateFail runs on the main thread;
        // onReceiveLocation removes this disposable to cancel it.
        addDisposable(mLocationDisposable = Observable.just(1).delay(mDelayTime, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    locateFail();
                }));
    }

    /**
     * With GPS on, failures 1 to 3 each bump the count and restart, so up to four attempts run
     * before the fail text shows; with GPS off, the GPS hint is shown instead.
     */
    private void locateFail() {
        // Cleared first so the restart below passes the mLocating guard in startLocation.
        mLocating = false;

        if (LocationUtil.getGPSOpenStatus(mContext)) {
            if (mLocationFailCount < 3) {
                mLocationFailCount++;
                mLocatTime = 0;
                startLocation(0);
            } else {
                getView().showLocateCity(mContext.getString(R.string.city_fail));
            }
        } else {
            getView().showLocateCity(mContext.getString(R.string.city_gps_not_open));
            getView().showGpsSettingHint(View.VISIBLE);
        }
    }

    @Override
    public void loadOpenedCityList() {
        getView().showLoadingLayout(View.VISIBLE);
        getView().showLoadFailLayout(View.GONE);
        removeDisposable(mCityCacheDisposable);
        //从本地缓存获取城市列表数据
        addDisposable(mCityCacheDisposable = readCityListFromCache().subscribe(cityList -> {

            // Kept so the server path knows whether something is already on screen.
            mCityList = cityList;
            if (cityList == null || cityList.isEmpty()) {
                // 本地无缓存数据，去接口请求数据
                loadCityListFromServer();
            } else {
                // 本地有缓存，先显示本地，再去访问接口，刷新数据
                getView().showLoadingLayout(View.GONE);
                // Filtering also fills mHiddenList and may trigger the install reminder.
                getView().showOpenedCityList(filterDataList(cityList));
                //加载下载App列表
                loadDownloadCityList();
                // 去访问接口，刷新展示
                loadCityListFromServer();
            }
        }, t -> {
            // A failed cache read shows the fail layout instead of trying the server.
            getView().showLoadingLayout(View.GONE);
            getView().showLoadFailLayout(View.VISIBLE);
        }));
    }

    /**
     * 加载下载App列表
     */
    private void loadDownloadCityList() {
        removeDisposable(mDownloadCityCacheDisposable);
        // Only a non-empty cached list replaces mUploadList and the grid, so an empty cache leaves
        // the current content as it is.
        addDisposable(mDownloadCityCacheDisposable = readDownloadCityListFromCache().subscribe(cityList -> {
            // 本地缓存的信息
            if (cityList != null && !cityList.isEmpty()) {
                mUploadList = cityList;
                getView().showUploadCityList(getUploadCityListView(), mUploadList);
            }
        }, t -> {
            getView().showLoadingLayout(View.GONE);
            getView().showLoadFailLayout(View.VISIBLE);
        }));
    }

    @Override
    public void onCitySelected(int cityId, String cityName, String cityCode) {
        // Picking the current city just closes the page, with no save and no event.
        if (CityManager.getCurrCityId() == cityId) {
            getView().closeCurrPage();
        } else {
            // The new city is stored before the event is posted, so listeners reading CityManager
            // see the new value.
            CityManager.setCurrentCity(cityId, cityName);
            EventBus.getDefault().post(new CityChangedEvent(cityId, cityName, cityCode));
            getView().closeCurrPage();
        }
    }

    @Override
    public TextView getOpenCityListHeadView() {
        TextView title = new TextView(mContext);
        title.setText(mContext.getResources().getText(R.string.city_has_opened_city));
        title.setTextSize(16f);
        title.setTextColor(mContext.getResources().getColor(R.color.hp_travel_module_title));
        // 14dp padding on the left, top and right, and 4dp at the bottom; the download header
        // below uses the same style with different text.
        int padding = DensityUtil.dp2px(mContext, 14);
        title.setPadding(padding, padding, padding, DensityUtil.dp2px(mContext, 4));
        return title;
    }

    @Override
    public TextView getDownLoadCityHeadView() {
        TextView title = new TextView(mContext);
        title.setText(mContext.getResources().getText(R.string.city_has_load_city));
        title.setTextSize(16f);
        title.setTextColor(mContext.getResources().getColor(R.color.hp_travel_module_title));
        int padding = DensityUtil.dp2px(mContext, 14);
        title.setPadding(padding, padding, padding, DensityUtil.dp2px(mContext, 4));
        return title;
    }

      /**
       *  从本地缓存读取城市列表数据，进行展示
       */
      public Observable<List<SupportCityInfo>> readCityListFromCache() {
        // A null cache becomes an empty list, so subscribers only test for empty; the read runs on
        // an io thread and the result arrives on the main thread.
        return Observable.create(new ObservableOnSubscribe<List<SupportCityInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SupportCityInfo>> e) throws Exception {

                Logger.d("City", TAG, "readCityListFromCache", "read cache city list...");
                List<SupportCityInfo> cityList = DataUtil.getCachedCityList(mContext);
                if (cityList == null) {
                    cityList = new ArrayList<>();
                }
                Logger.d("City", TAG, "readCityListFromCache", "cached city list size : " + cityList.size());
                e.onNext(cityList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
    /**
     *  从本地缓存读取下载城市列表数据，进行展示
     */
    public Observable<List<SupportCityInfo>> readDownloadCityListFromCache() {
        // Same pattern as readCityListFromCache, for the download-app list.
        return Observable.create(new ObservableOnSubscribe<List<SupportCityInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SupportCityInfo>> e) throws Exception {
                Logger.d("City", TAG, "readDownloadCityListFromCache", "read cache download city list...");
                List<SupportCityInfo> cityList = DataUtil.getCachedDownLoadCityList(mContext);
                if (cityList == null) {
                    cityList = new ArrayList<>();
                }
                Logger.d("City", TAG, "readDownloadCityListFromCache", "cached download city list size : " + cityList.size());
                e.onNext(cityList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private void loadCityListFromServer() {

        Logger.d(TAG, TAG, "loadCityListFromServer", "start to load cities from server");
        removeDisposable(mCityReqDisposable);
        addDisposable(mCityReqDisposable = CityApi.getSupportCitiesByBas()
                .retryWhen(new RetryWithDelay(1, 1000))
                .map(response -> {
                    // step 1 根据服务端返回数据，不完整则读取assets文件方式
                    if (!response.isSuccessfull() || response.getResult() == null) {
                        // With no cache, the bundled assets list stands in for the server data;
                        // with a cache, the failed response is dropped and the cached list stays
                        // on screen.
                        if (mCityList == null || mCityList.isEmpty()) {
                            List<SupportCityInfo> assetCityList = DataUtil.readDefaultCityListFromAssets(mContext);
                            response.getResult().setSupportCityInfos(assetCityList);
                        } else {
                            //不做处理，保持现有最新数据。
                            return null;
                        }
                    }
                    return response.getResult();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cityList -> {
                    getView().showLoadingLayout(View.GONE);
                    if (cityList == null) {
                        return;
                    }

                    //分离数据，
                    List<SupportCityInfo> cachedCityList =  cityList.getSupportCityInfos();
                    List<SupportCityInfo> cachedDownLoadCityList =  cityList.getDownloadCityInfos();

                    List<SupportCityInfo> filterCachedCityList = filterDataList(cachedCityList);
                    List<SupportCityInfo> filterCachedDownLoadCityList = filterDownloadDataList(cachedDownLoadCityList);
                    //从服务端返回的城市信息 需要替换本地缓存的城市信息列表
                    DataUtil.saveCityList(mContext,filterCachedCityList);
                    DataUtil.saveDownLoadCityList(mContext,filterCachedDownLoadCityList);

                    //城市列表数据
                    if(cityList.getSupportCityInfos() != null && !cityList.getSupportCityInfos().isEmpty() ){
                        getView().showOpenedCityList(filterCachedCityList);
                    }
                    //下载App列表数据
                    if(filterCachedDownLoadCityList != null && !filterCachedDownLoadCityList.isEmpty() ){
                        mUploadList = filterCachedDownLoadCityList;
                        if(mUploadList.size()>0){
                            getView().showUploadCityList(getUploadCityListView(),mUploadList);
                        }
                    }
                }, t -> {
                    getView().showLoadingLayout(View.GONE);
                    // On request failure with no cache, the bundled assets list is shown; with a
                    // cache, the cached list stays.
                    if (mCityList == null || mCityList.isEmpty()) {
                        //读取本地缓存的json资源文件
                        List<SupportCityInfo> list = DataUtil.readDefaultCityListFromAssets(mContext);
                        if (list != null && !list.isEmpty()) {
                            getView().showOpenedCityList(filterDataList(list));
                        }
                    }
                }));
    }


    /**
     * Created once and reused, so repeated showUploadCityList calls get the same view: width -1
     * (MATCH_PARENT), height -2 (WRAP_CONTENT), three grid columns.
     */
    private RecyclerView getUploadCityListView() {
        if (downloadCityListView != null) {
            return downloadCityListView;
        }
        downloadCityListView = new RecyclerView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        downloadCityListView.setLayoutParams(layoutParams);
        GridLayoutManager manager = new GridLayoutManager(mContext,3);
        downloadCityListView.setLayoutManager(manager);
        return downloadCityListView;
    }




    /**
     * 过滤已经开通的城市，将隐藏的、内测新开的单独处理
     */
    private List<SupportCityInfo> filterDataList(List<SupportCityInfo> cityList) {
        // Example: [A shown, B hidden, C beta, D shown] returns [A, D, C], and B goes to
        // mHiddenList.
        List<SupportCityInfo> showList = new ArrayList<>();
        List<SupportCityInfo> betaList = new ArrayList<>();

        if (cityList != null) {
            for (SupportCityInfo info : cityList) {
                //剔除隐藏城市
                if (info.isShow() == 0) {
                    mHiddenList.add(info);
                    continue;
                }

                //分离内测应用
                if (info.getBetaStatus() == 1) {
                    betaList.add(info);
                } else {
                    showList.add(info);
                }
            }
        }

        // 如果当前城市在隐藏的城市列表中，根据配置消息，判断是否需要弹出提示
        remindInstallCustomApp();
        // Beta cities (betaStatus 1) are appended after regular ones, so they always sort last.
        showList.addAll(betaList);
        return showList;
    }

    /**
     * 过滤下载APP数据
     */
    private List<SupportCityInfo> filterDownloadDataList(List<SupportCityInfo> cityList) {
        // Only hidden entries are dropped; order is kept and nothing is added to mHiddenList.
        List<SupportCityInfo> cachedDownLoadCityList = new ArrayList<>();

        if (cityList != null) {
            for (SupportCityInfo info : cityList) {
                //剔除隐藏APP
                if (info.isShow() == 0) {
                    continue;
                }
                cachedDownLoadCityList.add(info);
            }
        }
        return cachedDownLoadCityList;
    }

    /**
     * 如果当前城市在隐藏城市列表中，则提醒用户安装对应的应用
     *
     * 根据城市关键字来判定
     */
    private void remindInstallCustomApp() {
        //如果定位失败或者没有隐藏城市列表，则不提示
        if (TextUtils.isEmpty(mCurrCity) || mHiddenList == null || mHiddenList.isEmpty()) {
            return;
        }

        //已经提示过，本次不再提示
        if (mRemindInstallCustomApp) {
            return;
        }

        mRemindInstallCustomApp = true;

        for (SupportCityInfo city : mHiddenList) {
            // Substring match: a located name such as "Xcity" matches a hidden entry named "X".
            if (mCurrCity.contains(city.getCityName())) {//判断当前城市是否在隐藏列表中
                SupportCityDesc desc = SupportCityDesc.parseJson(city.getCityDesc());
                // The dialog appears only if the city's description parses; otherwise the one-time
                // flag is still spent.
                if (desc != null) {
                    showInstallCustomAppDialog(desc);
                }
                break;
            }
        }
    }

    @Override
    public void showInstallCustomAppDialog(SupportCityDesc desc) {
        // The same bundle id decides the buttons and the launch target.
        String bundleID = desc.getAndroidBundelID();
        boolean installed = CommonUtil.isAppInstalled(mContext, bundleID);

        //如果已安装，则显示跳转按钮，否则跳去安装；
        int buttonArray;
        if (installed) {
            buttonArray = R.array.city_open_custom_app_dialog_buttons;
        } else {
            buttonArray = R.array.city_install_custom_app_dialog_buttons;
        }

        new BwtAlertDialog.Builder(mContext).setButtons(mContext.getResources().getStringArray(buttonArray), ((dialog, index) -> {
            // index: 1 confirm
            if (index == 1) {
                if (installed) { // 唤起APP
                    // The launch intent is null when the package has no launchable activity; in
                    // that case nothing happens.
                    Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(desc.getAndroidBundelID());
                    if (intent != null) {
                        mContext.startActivity(intent);
                    }
                } else { // 跳到浏览器，下载安装
                    // The trace event is logged only on the install path, before opening the
                    // browser at the download URL.
                    TraceManager.getInstance().onEvent(mContext.getResources().getString(R.string.city_trace_manager));
                    CommonUtil.launchBrowser(mContext, desc.getAndroidUrl());
                }
            }
        })).setMessage(desc.getAppDesc()).create().show();
    }
}
