/*
 * Drives the home page container: once a view is attached, it registers on the EventBus and asks
 * CommBizManager for the module groups of the home page. The reply comes back as a
 * ModuleGroupUpdateEvent. loadHome indexes the groups by item type, picks out the menu groups and
 * their ad ids, and hands them to refreshHome, which loads the ads before it fills the view and
 * then requests messages and notices. The last menu list and type map are kept so onResume can
 * redraw without fetching ads again. Login, logout, token and menu-change events all send a new
 * module request, and attachView must run first because it sets the context every other call uses.
 */
package com.torderix.metro.homebusiness_common.presenter;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.torderix.business.event.HomeBusinessContainerExpandEvent;
import com.torderix.business.utils.CollectionsWrapper;
import com.torderix.business.utils.ImageDownLoad;
import com.torderix.business.views.TabGoodsFragment;
import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.base.trace.TraceManager;
import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.basebiz.UpdateManager;
import com.torderix.metro.basebiz.api.entity.HomeMessagesResponse;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.basebiz.api.entity.bas.NoticeEntityForNanjing;
import com.torderix.metro.basebiz.event.ModuleGroupUpdateEvent;
import com.torderix.metro.basebiz.util.RouterUtil;
import com.torderix.metro.bwtadui.api.BannerApi;
import com.torderix.metro.bwtadui.api.cache.CacheHelper;
import com.torderix.metro.bwtadui.api.entity.AdvertInfo;
import com.torderix.metro.bwtadui.api.entity.AdvertInfoResponse;
import com.torderix.metro.homebusiness.data.HomeBusinessDataHelper;
import com.torderix.metro.homebusiness.data.HomeUserDataHelper;
import com.torderix.metro.homebusiness.event.HomeBusinessMenusChangedEvent;
import com.torderix.metro.homebusiness_common.HomeBusinessCommonManager;
import com.torderix.metro.homebusiness_common.HomeBusinessCommonModule;
import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.homebusiness_common.contract.HomeContainerContract;
import com.torderix.metro.homebusiness_common.utils.HomeContainerAdapterHelper;
import com.torderix.metro.homepage.common.api.bas.HomePageApi;
import com.torderix.metro.homepage.common.api.data.BwtHomePageSpUtil;
import com.torderix.metro.homepage.common.util.permission.PermissionEventV3;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.sharedata.event.LoginSuccEvent;
import com.torderix.metro.sharedata.event.LogoutEvent;
import com.torderix.metro.sharedata.event.TokenOverdueEvent;
import com.torderix.metro.sharedata.event.UserInfoRefreshEvent;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.sharedata.sp.SharePreference;
import com.torderix.metro.tabindicator.MainTabManager;
import com.torderix.metro.tools.BwtPermissionUtil;
import com.torderix.metro.tools.BwtToast;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.SPUtil;
import com.torderix.metro.tools.ScreenUtil;
import com.torderix.metro.uikit.dialog.BwtAlertDialog;
import com.torderix.msx.uiwidget.entity.DelayNoticeEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BWTHomeContainerPresenter extends HomeContainerContract.Presenter {

    /**
     * Utility code of the item in the type-0 group whose icon is shown in the caring window.
     */
    private static final String MSX_HOME_FLOAT_CARE = "MSX_HOME_FLOAT_CARE";

    /**
     * Set in attachView from the view's current activity; every SPUtil, dialog and request call
     * below needs it.
     */
    private Context mContext;
    /**
     * Stays true until the first update check answers, so attachView only starts an update check
     * while no earlier check has returned.
     */
    private boolean first = true;
    private String TAG = getClass().getSimpleName();

    private Disposable mAccountDisposable;
    /**
     * Each request keeps its Disposable so removeDisposable can cancel the previous call of the
     * same kind before a new one starts.
     */
    private Disposable mAdDisposable;
    private Disposable mUrgencyNoticeDisposable;
    private Disposable mDelayNoticeDisposable;
    private Disposable mHomeMessageListDisposable;
    /**
     * Menu groups last passed to refreshHome; null until the first load, and onResume skips
     * redrawing while it is null.
     */
    private List<ModuleGroupV3> mMenuList;
    /**
     * Replaced by the LinkedHashMap built in loadHome each time refreshHome runs.
     */
    private Map<Integer, ModuleGroupV3> mModuleGroupV3Map = new HashMap<>();

    /**
     * Used both to request module data and to ignore ModuleGroupUpdateEvents meant for other
     * pages.
     */
    private static final String PAGE_URL = "BWTHomePage";
    private static final String SP_GUIDE_FILE_NAME = "home_business_sp";
    private static final String SP_GUIDE_KEY = "key_of_guide";

    private boolean isSettingFirstBanner;

    @Override
    public void attachView(HomeContainerContract.View view) {
        super.attachView(view);
        EventBus.getDefault().register(this);
        mContext = view.getCurActivity();
        initData();

        if (first) {
            checkUpdate();
        }

        refreshRedDot();
    }

    @Override
    public void detachView() {
        // Unregistering first stops the handlers below, which all call getView(), from running
        // after the view is gone.
        EventBus.getDefault().unregister(this);
        super.detachView();
    }

    private void checkUpdate() {
        // The callback shows the dialog only when an update is reported, passing first while it is
        // still true, and then clears first so later attaches skip the check.
        UpdateManager.getInstance().checkVersion(mContext, false, new UpdateManager.UpdateCallback() {
            @Override
            public void checkUpdateStatus(boolean b) {
                if (b) {
                    UpdateManager.getInstance().showUpdateDialog(mContext, false, first);
                }
                first = false;
            }

            @Override
            public void checkPre() {

            }

            @Override
            public void checkEnd() {

            }
        });
    }

    @Override
    public boolean isNeedGuide() {
        // Defaults to true, so the guide keeps showing until guideHasBeenShow stores false.
        return SPUtil.getBoolean(mContext, SP_GUIDE_FILE_NAME, SP_GUIDE_KEY, true);
    }

    @Override
    public void guideHasBeenShow() {
        SPUtil.put(mContext, SP_GUIDE_FILE_NAME, SP_GUIDE_KEY, false);
    }

    @Override
    public boolean isChangeTabList(List<ModuleItemV3> cacheTabList, List<ModuleItemV3> newTabList) {
        if (CollectionsWrapper.isEmpty(cacheTabList)) {
            return true;
        }
        Gson gson = new Gson();
        return !TextUtils.equals(gson.toJson(cacheTabList), gson.toJson(newTabList));
    }

    @Override
    public void refreshTabDataOfIndex(TabGoodsFragment goodsFragment) {
        // A null fragment is ignored.
        if (goodsFragment == null) {
            return;
        }
        goodsFragment.refreshGoodsData();
    }

    @Override
    public void downLoadAndShowHomeBackground(List<ModuleItemV3> itemList) {
        if (CollectionsWrapper.isEmpty(itemList)) {
            clearCacheBackgroundResource();
            return;
        }
        for (ModuleItemV3 itemV3 : itemList) {
            String pageId = itemV3.getUtilityCode();
            final String cityCode = itemV3.getItemIcon();
            // One item missing either value clears the stored paths and ends the loop, so later
            // items in the list are not processed.
            if (TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(pageId)) {
                clearCacheBackgroundResource();
                break;
            }
            // The per-city flags are keyed by the item icon value plus the image code. If either
            // flag is already true for this key and both stored paths are still set, the item is
            // skipped and nothing is downloaded again.
            boolean isDownHead = SPUtil.getBoolean(mContext, "bwtHomeBusiness", cityCode + "MSX_HOME_HEADER_IMAGE", false);
            boolean isDownNavigation = SPUtil.getBoolean(mContext, "bwtHomeBusiness", cityCode + "MSX_HOME_NAVIGATION_IMAGE", false);
            if ((isDownHead || isDownNavigation) && isCacheSuccessBackgroundResource()) {
                continue;
            }
            // The callback's pageId picks which flag and path to store: the header and navigation
            // images each set their own per-city flag and shared absolute path, and any other code
            // stores nothing.
            ImageDownLoad.getInstance().downLoadAsFile(pageId, mContext, cityCode, new ImageDownLoad.ImageDownLoadCallback() {
                @Override
                public void onLoadSuccess(String pageId, File file) {
                    if (TextUtils.equals(pageId, "MSX_HOME_HEADER_IMAGE")) {
                        SPUtil.put(mContext, "bwtHomeBusiness", cityCode + "MSX_HOME_HEADER_IMAGE", true);
                        SPUtil.put(mContext, "bwtHomeBusiness", "MSX_HOME_HEADER_IMAGE", file.getAbsolutePath());
                        Logger.d(TAG, "首页菜单背景图片返回成功===" + file.getAbsolutePath());
                    } else if (TextUtils.equals(pageId, "MSX_HOME_NAVIGATION_IMAGE")) {
                        SPUtil.put(mContext, "bwtHomeBusiness", cityCode + "MSX_HOME_NAVIGATION_IMAGE", true);
                        SPUtil.put(mContext, "bwtHomeBusiness", "MSX_HOME_NAVIGATION_IMAGE", file.getAbsolutePath());
                        Logger.d(TAG, "首页导航title背景图片返回成功===" + file.getAbsolutePath());
                    }
                }

                @Override
                public void onLoadFail(Throwable throwable) {
                    // Any failure resets both flags and both paths, so the next call downloads
                    // both images again even if one had succeeded.
                    SPUtil.put(mContext, "bwtHomeBusiness", cityCode + "MSX_HOME_HEADER_IMAGE", false);
                    SPUtil.put(mContext, "bwtHomeBusiness", cityCode + "MSX_HOME_NAVIGATION_IMAGE", false);
                    SPUtil.put(mContext, "bwtHomeBusiness", "MSX_HOME_NAVIGATION_IMAGE", "");
                    SPUtil.put(mContext, "bwtHomeBusiness", "MSX_HOME_HEADER_IMAGE", "");
                    Logger.d(TAG, throwable.getMessage());
                }
            });
        }

    }

    @Override
    public void clearCacheBackgroundResource() {
        SPUtil.put(mContext, "bwtHomeBusiness", "MSX_HOME_NAVIGATION_IMAGE", "");
        SPUtil.put(mContext, "bwtHomeBusiness", "MSX_HOME_HEADER_IMAGE", "");
    }

    @Override
    public boolean isCacheSuccessBackgroundResource() {
        String headResPath = SPUtil.getString(mContext, "bwtHomeBusiness", "MSX_HOME_NAVIGATION_IMAGE");
        String navigationResPath = SPUtil.getString(mContext, "bwtHomeBusiness", "MSX_HOME_HEADER_IMAGE");
        return !TextUtils.isEmpty(headResPath) && !TextUtils.isEmpty(navigationResPath);
    }

    @Override
    public void saveLastTabList(List<ModuleItemV3> itemList) {
        // Stored as Gson JSON; loadLastTabListData reads the same file and key back.
        SPUtil.put(mContext, "home_business_suzhou", "last_tab_list_data", new Gson().toJson(itemList));
    }

    @Override
    public List<ModuleItemV3> loadLastTabListData() {
        // An absent or empty value gives null; the TypeToken is needed because the element type of
        // a List is erased at runtime.
        String json = SPUtil.getString(mContext, "home_business_suzhou", "last_tab_list_data");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<List<ModuleItemV3>>(){}.getType());
    }

    @Override
    public void showNetHeadResource() {
        // The image is applied only when both paths are cached, and only the navigation image is
        // decoded; Drawable.createFromPath returns null if the file cannot be decoded.
        if (isCacheSuccessBackgroundResource()) {
            String navigationResPath = SPUtil.getString(mContext, "bwtHomeBusiness", "MSX_HOME_NAVIGATION_IMAGE");
            Drawable drawableFromFile = BitmapDrawable.createFromPath(navigationResPath);
            getView().showHomeHeadNavigationSkin(drawableFromFile);
        }
    }

    @Override
    public void initWifiBtnLocation() {
        boolean isLocation = BwtHomePageSpUtil.getHpWifiLocation(mContext);
        int tempY = BwtHomePageSpUtil.getHpWifiY(mContext);
        int y;
        // Clamps the stored y. For a 1920 px screen, 50 becomes 100, and 2000 and 1900 become 1820,
        // so the button stays on screen.
        if (100 > tempY) {
            y = 100;
        } else if (ScreenUtil.getScreenHeight(mContext) - 100 < tempY) {
            y = ScreenUtil.getScreenHeight(mContext) - 100;
        } else {
            y = tempY;
        }
        // Passes the stored location flag together with the clamped y.
        getView().showWifiLocation(isLocation, y);
    }

    @Override
    public void onResume() {
        TraceManager.getInstance().onPageStart("home_page");
        if (mMenuList != null) {
            refreshHome(null, mMenuList, mModuleGroupV3Map, true);
        }
    }

    @Override
    public void onPause() {
        TraceManager.getInstance().onPageEnd("home_page");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModuleGroupRefresh(ModuleGroupUpdateEvent event) {
        // Updates for any other page are ignored.
        if (TextUtils.equals(PAGE_URL, event.pageUrl)) {
            loadHome(event.moduleGroups);
        }
    }

    private void loadHome(List<ModuleGroupV3> moduleGroupsV3List) {
        // Loading and refresh indicators are stopped first, so an empty reply still ends them
        // before the error state is shown.
        getView().stopLoading();
        getView().refreshFinish();
        if (CollectionsWrapper.isEmpty(moduleGroupsV3List)) {
            getView().errorLoading();
            return;
        }

        List<ModuleItemV3> headerItemList = new ArrayList<>();
        Map<Integer, ModuleGroupV3> moduleGroupV3Map = new LinkedHashMap<>();
        List<ModuleGroupV3> menuGroupsV3List = new ArrayList<>();
        List<String> requestAdId = new ArrayList<>();

        // The map is keyed by item type, so when two groups share a type the later one wins in the
        // map, yet both can still reach the menu list through checkV3List.
        for (ModuleGroupV3 moduleGroupV3 : moduleGroupsV3List) {
            moduleGroupV3Map.put(moduleGroupV3.getItemType(), moduleGroupV3);
            checkV3List(menuGroupsV3List, requestAdId, moduleGroupV3);
        }

        HomeBusinessDataHelper.getInstance().setModuleGroupV3Map(moduleGroupV3Map);

        // The type-0 group supplies the header items; without it the empty list clears the cached
        // background paths.
        ModuleGroupV3 tempDelta = moduleGroupV3Map.get(0);
        headerItemList = tempDelta != null ? tempDelta.getItemList() : headerItemList;
        this.downLoadAndShowHomeBackground(headerItemList);

        // The menu group comes from type 36, or from type 110 when 36 is absent, and is passed
        // with the type-37 group to the data helper.
        ModuleGroupV3 tempMenu = moduleGroupV3Map.get(36);
        if (tempMenu == null) {
            tempMenu = moduleGroupV3Map.get(110);
        }
        HomeBusinessDataHelper.getInstance().updateMenusFromService(mContext, tempMenu, moduleGroupV3Map.get(37));

        getView().updateToolbarRightData(moduleGroupV3Map.get(38));

        // Type 22 decides the wifi status: a non-empty item list counts as success and supplies
        // the first item's remark, but the status is shown only when the current city id is 3202.
        ModuleGroupV3 tempWifi = moduleGroupV3Map.get(22);
        if (tempWifi != null) {
            boolean isSuccess = !tempWifi.getItemList().isEmpty();
            if (CityManager.getCurrCityId() == 3202) {
                getView().showWifiStatus(isSuccess, isSuccess ? tempWifi.getItemList().get(0).getRemark() : "");
            }
        }

        // isResume is false here, so the first banner, business data and guide are shown after the
        // ads load.
        refreshHome(requestAdId, menuGroupsV3List, moduleGroupV3Map, false);
        showHomeHeadNavigationSkin(moduleGroupV3Map);
        showCaringView(moduleGroupV3Map);
        showToolBar(moduleGroupV3Map);
    }

    private void showToolBar(Map<Integer, ModuleGroupV3> moduleGroupV3Map) {
        // Uses type 35 and falls back to type 0; the view may receive null when both are missing.
        ModuleGroupV3 moduleGroupV3 = moduleGroupV3Map.get(35);
        if (moduleGroupV3 == null) {
            moduleGroupV3 = moduleGroupV3Map.get(0);
        }
        getView().updateToolbar(moduleGroupV3);
    }

    private void showCaringView(Map<Integer, ModuleGroupV3> moduleGroupV3Map) {
        // When the type-0 group or its item list is missing, the window is left as it was.
        ModuleGroupV3 moduleGroupV3 = moduleGroupV3Map.get(0);
        if (moduleGroupV3 == null || moduleGroupV3.getItemList() == null) {
            return;
        }
        // The window is hidden first, then shown with the icon of the first item carrying the
        // caring code; with no such item it stays hidden.
        getView().showCaringWindow(false, "");
        for (ModuleItemV3 model : moduleGroupV3.getItemList()) {
            if (MSX_HOME_FLOAT_CARE.equals(model.getUtilityCode())) {
                getView().showCaringWindow(true, model.getItemIcon());
                return;
            }
        }
    }

    private void showHomeHeadNavigationSkin(Map<Integer, ModuleGroupV3> moduleGroupV3Map) {
        // The type-53 group's background image is applied first. Any type-0 item with the
        // navigation image code then overrides it, and when there are several, the last one wins.
        ModuleGroupV3 moduleGroupV3 = moduleGroupV3Map.get(53);
        if (moduleGroupV3 != null && !TextUtils.isEmpty(moduleGroupV3.getGroupBgImg())) {
            getView().showHomeHeadNavigationSkin(moduleGroupV3.getGroupBgImg());
        }
        ModuleGroupV3 luckyGroup = moduleGroupV3Map.get(0);
        if (luckyGroup != null && luckyGroup.getItemList() != null) {
            for (ModuleItemV3 item : luckyGroup.getItemList()) {
                if ("MSX_HOME_NAVIGATION_IMAGE".equals(item.getUtilityCode())) {
                    getView().showHomeHeadNavigationSkin(item.getItemIcon());
                }
            }
        }
    }

    private void checkV3List(List<ModuleGroupV3> menuGroupsV3List, List<String> requestAdId, ModuleGroupV3 moduleGroupV3) {
        int type = moduleGroupV3.getItemType();
        // A group is kept when either the shared adapter map or the Nanjing type list accepts its
        // type.
        boolean isNeedIntercept = isCommonType(type)
                || isNjType(type);

        if (isNeedIntercept) {
            addList(menuGroupsV3List, requestAdId, moduleGroupV3);
        }
    }

    /**
     * 公共接口匹配
     *
     * @param type 菜单类型
     *
     */
    private boolean isCommonType(int type) {
        // A type counts only when the helper's map has a non-zero value for it; a missing map or
        // value excludes it.
        Map<Integer, Integer> adapter = HomeContainerAdapterHelper.getInstance().getMap();
        if (adapter == null) {
            return false;
        }
        Integer data = adapter.get(type);
        return data != null && data != 0;
    }

    private boolean isNjType(int type) {
        // This list applies only when the configured city home equals "NAN_JING"; for any other
        // city it accepts nothing.
        if (!HomeBusinessCommonModule.getCityHome().equals("NAN_JING")) {
            return false;
        }
        return type == 10
                || type == 14
                || type == 17
                || type == 23
                || type == 24
                || type == 5
                || type == 25
                || type == 34
                || type == 55
                || type == 61
                || type == 62
                || type == 51
                || type == 50
                || type == 54
                || type == 56
                || type == 47;
    }

    private void addList(List<ModuleGroupV3> menuGroupsV3List, List<String> requestAdId, ModuleGroupV3 moduleGroupV3) {
        // Every accepted group goes into the menu list, but its ad id is collected only when it is
        // non-empty.
        menuGroupsV3List.add(moduleGroupV3);

        String id = moduleGroupV3.getAdsId();
        if (!TextUtils.isEmpty(id)) {
            requestAdId.add(id);
            Log.d(TAG, "loadMenu: ads" + id);
        }
    }

    private void refreshHome(List<String> requestAdId, final List<ModuleGroupV3> menuGroupsV3List, final Map<Integer, ModuleGroupV3> moduleGroupV3Map, final boolean isResume) {
        // The list and map are stored first so onResume can replay them.
        mMenuList = menuGroupsV3List;
        // isFirstMenu is true only when the first group is non-null and has item type 1: [type 1,
        // type 5] gives true, while an empty list or [type 5, type 1] gives false.
        final boolean isFirstMenu = menuGroupsV3List.size() > 0 && menuGroupsV3List.get(0) != null && menuGroupsV3List.get(0).getItemType() == 1;
        mModuleGroupV3Map = moduleGroupV3Map;
        if (requestAdId == null) {
            requestAdId = new ArrayList<>();
        }
        final List<String> adIds = requestAdId;
        // The view is filled only inside the ad callback, so banners and menus appear after the ad
        // data, or its cached fallback, is ready.
        getAdInfo(adIds.toArray(new String[adIds.size()]), () -> {
            if (!isResume) {
                getView().showFirstBanner(isFirstMenu);
            }
            getView().showAds();
            getView().fillMenuData(menuGroupsV3List);
            ModuleGroupV3 fastEntryV3 = moduleGroupV3Map.get(37);
            if (!isResume) {
                if (fastEntryV3 != null) {
                    getView().fillBusinessData(fastEntryV3.getItemList());
                } else {
                    getView().fillBusinessData(null);
                }
                getView().showGuideView();
            }
            getView().updateToolbarRightData(moduleGroupV3Map.get(38));
        });

        // These three requests start right away and do not wait for the ad callback.
        getHomeMessageList();
        getUrgencyNotice();
        getDelayNotice();
    }

    private void getAdInfo(String[] adIds, Runnable callback) {
        // Any ad request still running is cancelled first. With no ids the callback runs
        // synchronously.
        removeDisposable(mAdDisposable);
        if (adIds.length == 0) {
            callback.run();
            return;
        }
        mAdDisposable = BannerApi.getAdvertInfo(adIds)
                .subscribe(new BaseApiResultConsumer<BaseResponse<List<AdvertInfoResponse>>>() {
                    @Override
                    public void accept(BaseResponse<List<AdvertInfoResponse>> listBaseResponse) throws Exception {
                        // On success the ads are cached by space id and put into the in-memory
                        // map, a default banner is ensured, and then the view is filled.
                        CacheHelper.saveAdCacheBySpaceId(mContext, adIds, listBaseResponse.getResult());
                        CacheHelper.saveAdToMap(listBaseResponse.getResult());
                        checkDefaultAd();
                        callback.run();
                    }
                }, throwable -> {
                    // On failure the cached ads for the same ids are used when present; the
                    // callback runs either way, so menus still render without ads.
                    List<AdvertInfoResponse> cacheData = CacheHelper.getAdCacheBySpaceId(mContext, adIds);
                    if (cacheData != null) {
                        CacheHelper.saveAdToMap(cacheData);
                        checkDefaultAd();
                    }
                    callback.run();
                });
        addDisposable(mAdDisposable);
    }

    private void checkDefaultAd() {
        // When the default ad spaces have no ads in the map, one placeholder banner is saved with
        // the default colour and the bundled default image.
        List<AdvertInfo> defaultAd = CacheHelper.getAdListFromMap(MainTabManager.getDefaultAds());
        if (defaultAd == null || defaultAd.isEmpty()) {
            String defaultColor = MainTabManager.getDefaultAdColor();
            List<AdvertInfo> infoList = new ArrayList<>();
            AdvertInfo advertInfo = new AdvertInfo();
            advertInfo.setBgColor(defaultColor);
            advertInfo.setDefaultId(R.mipmap.hp_ic_banner_default_top);
            infoList.add(advertInfo);
            CacheHelper.saveDefaultBanner(MainTabManager.getDefaultAds(), infoList);
        }
    }

    private void refreshRedDot() {
        // The dot follows the stored read status at attach time and on refresh; the unread-count
        // event below can change it later.
        boolean isMsgNew = SharePreference.getInstance().getMsgReadStatus();
        if (isMsgNew) {
            getView().showMessageRedIcon();
        } else {
            getView().dismissMessageRedIcon();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeMenusChanged(HomeBusinessMenusChangedEvent event) {
        // A menu change asks again for the whole home page module data.
        CommBizManager.getInstance().getModuleInfoByPageIdV3(mContext, PAGE_URL, true);
    }

    @Override
    public void initData() {
        CommBizManager.getInstance().getModuleInfoByPageIdV3(mContext, PAGE_URL, true);
    }

    @Override
    public void refreshData() {
        // Besides the module data, a pull-to-refresh also reloads the account info and the red
        // dot.
        HomeUserDataHelper.getInstance().updateAccountInfoFromService();
        CommBizManager.getInstance().getModuleInfoByPageIdV3(mContext, PAGE_URL, true);
        refreshRedDot();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(LoginSuccEvent event) {
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLogout(LogoutEvent event) {
        //退出登录
        HomeUserDataHelper.getInstance().clearAccountDetail();
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChanged(UserInfoRefreshEvent event) {
        // When still logged in, only the account info is reloaded; otherwise the account is
        // cleared and the page data requested again.
        if (UserManager.getInstance(mContext).isLogin()) {
            HomeUserDataHelper.getInstance().updateAccountInfoFromService();
        } else {
            HomeUserDataHelper.getInstance().clearAccountDetail();
            initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTokenOverdue(TokenOverdueEvent event) {
        HomeUserDataHelper.getInstance().clearAccountDetail();
        initData();

    }

    @Subscribe
    public void onExpandAppbar(HomeBusinessContainerExpandEvent event) {
        getView().setExpand(event.isExpand);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommBizEventChange(CommBizEvent event) {
        // Content that is null or not a number leaves count at 0: "3" shows the red dot, while "0"
        // or "abc" hides it.
        if (TextUtils.equals("BWTUnreadMsgCount", event.key)) {
            int count = 0;
            try {
                count = Integer.parseInt(event.content);
            } catch (NumberFormatException e) {
            }
            if (count > 0) {
                getView().showMessageRedIcon();
            } else {
                getView().dismissMessageRedIcon();
            }
        } else if ("BWTPaySuccess".equals(event.key) || "balanceInfoUpdate".equals(event.key) || "kNativeRechargeCompletedEvent".equals(event.key)) {
            HomeUserDataHelper.getInstance().updateAccountInfoFromService();
        } else if ("businessCode".equals(event.key)) {
            String code = event.content;
            getView().changeTabByCode(code);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermissionEvent(PermissionEventV3 event) {
        // The remark holds the permissions, optionally followed by ';' and the dialog message;
        // only the first ';' splits. For "android.permission.CAMERA;Please allow", the permission
        // is the part before it and the message "Please allow"; without ';' the whole remark is
        // the permission and the default text is the message.
        if (event.key.equals("permission")) {
            String permissions = event.content.getRemark();
            String content = mContext.getString(R.string.permission_none);
            if (permissions.contains(";")) {
                permissions = event.content.getRemark().substring(0, event.content.getRemark().indexOf(";"));
                content = event.content.getRemark().substring(event.content.getRemark().indexOf(";") + 1);
            }
            String finalContent = content;
            BwtPermissionUtil.requestPermission(getView().getCurActivity(), new BwtPermissionUtil.IPermissionWithStatusCallback() {
                @Override
                public void onGranted(List<String> list) {
                    // Granting the permission opens the item's route.
                    RouterUtil.navigateByModuleItemV3(mContext, event.content);
                }

                @Override
                public void onDenied(List<String> list) {

                }

                @Override
                public void onAlwaysDenied(List<String> list) {
                    BwtAlertDialog.Builder builder = new BwtAlertDialog.Builder(mContext);
                    builder.setMessage(finalContent).
                            setButtons(mContext.getResources()
                                    .getStringArray(R.array.hp_setting_button), (dialog, which) -> {
                                // Only the button at index 1 of the settings button array opens
                                // the system settings.
                                if (which == 1) {
                                    CommonUtil.openSetting(mContext);
                                }
                            }).create().show();
                }
            }, System.currentTimeMillis(), permissions);
        } else if (event.key.equals("scan")) {
            // The scan key asks only for the camera; denial shows a toast instead of a settings
            // dialog.
            BwtPermissionUtil.requestPermission(getView().getCurActivity(), new BwtPermissionUtil.IPermissionCallback() {
                @Override
                public void onGranted(List<String> list) {
                    RouterUtil.navigateByModuleItemV3(mContext, event.content);
                }

                @Override
                public void onDenied(List<String> list) {
                    BwtToast.showToast("使用该功能需去设置页开启相关权限～", 0);
                }
            }, Manifest.permission.CAMERA);
        }
    }

    private void getHomeMessageList() {
        // Messages are loaded only for city id 3201 and only for a logged-in user.
        if (CityManager.getCurrCityId() != 3201) {
            return;
        }
        UserManager userManager = UserManager.getInstance(mContext);
        userManager.getUserInfo();
        if (!userManager.isLogin()) {
            return;
        }
        removeDisposable(mHomeMessageListDisposable);
        mHomeMessageListDisposable = HomePageApi.getHomeMessageList().subscribe(new BaseApiResultConsumer<BaseResponse<HomeMessagesResponse>>() {
            @Override
            protected void handleResult(BaseResponse<HomeMessagesResponse> response) throws Exception {
                super.handleResult(response);
                getView().showHomeMessages(response.getResult());
            }
        }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
            @Override
            protected void handleError(Throwable throwable, boolean showView) throws Exception {
                super.handleError(throwable, showView);
                // On error, a loading dialog on the view is dismissed after the base handling.
                getView().dismissLoadingDialog();
            }
        });
        addDisposable(mHomeMessageListDisposable);
    }


    private void getUrgencyNotice() {
        // The request is skipped only when the city id is not 3201 and urgency notices are
        // disabled.
        if (CityManager.getCurrCityId() != 3201 && !HomeBusinessCommonManager.getInstance().isEnableUrgencyNotice()) {
            return;
        }
        removeDisposable(mUrgencyNoticeDisposable);
        mUrgencyNoticeDisposable = HomePageApi.getNoticeList().subscribe(new BaseApiResultConsumer<BaseResponse<List<NoticeEntityForNanjing>>>() {
            @Override
            protected void handleResult(BaseResponse<List<NoticeEntityForNanjing>> listBaseResponse) throws Exception {
                super.handleResult(listBaseResponse);
                if (listBaseResponse.isSuccessfull() && listBaseResponse.getResult() != null) {
                    // At most the first three notices are shown, so five results give three; an
                    // unsuccessful reply, a null result or an error gives null.
                    List<NoticeEntityForNanjing> lastList = new ArrayList<>();
                    int index = 0;
                    for (NoticeEntityForNanjing entity : listBaseResponse.getResult()) {
                        if (index >= 3) {
                            break;
                        }
                        lastList.add(entity);
                        index++;
                    }
                    getView().showNotices(lastList);
                } else {
                    getView().showNotices(null);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().showNotices(null);
            }
        });
        addDisposable(mUrgencyNoticeDisposable);
    }


    private void getDelayNotice() {
        // Runs only when delay notices are enabled; an unsuccessful reply, a null result or an
        // error passes null to the view.
        if (!HomeBusinessCommonManager.getInstance().isEnableDelayNotice()) {
            return;
        }
        removeDisposable(mDelayNoticeDisposable);
        mDelayNoticeDisposable = HomePageApi.getBusinessNotice().subscribe(new BaseApiResultConsumer<BaseResponse<DelayNoticeEntity>>() {
            @Override
            protected void handleResult(BaseResponse<DelayNoticeEntity> listBaseResponse) throws Exception {
                super.handleResult(listBaseResponse);
                if (listBaseResponse.isSuccessfull() && listBaseResponse.getResult() != null) {
                    getView().showBusinessNotices(listBaseResponse.getResult());
                } else {
                    getView().showBusinessNotices(null);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().showBusinessNotices(null);
            }
        });
        addDisposable(mDelayNoticeDisposable);
    }
}
