/*
 * Drives the home screen container. It subscribes to the event bus while its view is attached,
 * asks for the "BWTHomePage" module groups, and renders the result in onModuleGroupRefresh by
 * sorting the groups by item type into toolbar, menu, tab and newcomer sections. Login, logout,
 * token-expiry and user-info events clear or refresh account data and fetch the page again. It
 * also caches tab background images on disk, keeping their paths and per-icon "downloaded" flags
 * in shared preferences, and picks which newcomer or equity-center entry to show from the user's
 * registration time.
 */
package com.torderix.metro.homebusiness.presenter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.torderix.business.event.HomeBusinessContainerExpandEvent;
import com.torderix.business.model.AccountResponse;
import com.torderix.business.utils.CollectionsWrapper;
import com.torderix.business.utils.ImageDownLoad;
import com.torderix.business.views.TabGoodsFragment;
import com.torderix.metro.base.trace.TraceManager;
import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.basebiz.UpdateManager;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.basebiz.event.ModuleGroupUpdateEvent;
import com.torderix.metro.homebusiness.contract.HomeContainerContract;
import com.torderix.metro.homebusiness.data.HomeBusinessDataHelper;
import com.torderix.metro.homebusiness.data.HomeUserDataHelper;
import com.torderix.metro.homebusiness.event.HomeBusinessAccountChangedEvent;
import com.torderix.metro.homebusiness.event.HomeBusinessMenusChangedEvent;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.sharedata.event.LoginSuccEvent;
import com.torderix.metro.sharedata.event.LogoutEvent;
import com.torderix.metro.sharedata.event.TokenOverdueEvent;
import com.torderix.metro.sharedata.event.UserInfoRefreshEvent;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.metro.tools.SPUtil;
import com.torderix.metro.tools.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BWTHomeContainerPresenter extends HomeContainerContract.Presenter {

    private Context mContext;
    /**
     * Stays true until the first update check reports back, so only that first check passes true
     * to showUpdateDialog and later attaches skip the check.
     */
    private boolean first = true;
    private ModuleItemV3 newComerFloatMenu;
    /**
     * These three menus are filled by getNewComerMenu and kept between refreshes; an entry missing
     * from a later response keeps its earlier value.
     */
    private ModuleItemV3 newComerDialogMenu;
    private ModuleItemV3 equityCenterFloatMenu;

    private Disposable mAccountDisposable;

    private static final String SP_GUIDE_FILE_NAME = "home_business_sp";
    private static final String SP_GUIDE_KEY = "key_of_guide";

    private static final String PAGE_URL = "BWTHomePage";

    private String TAG = getClass().getSimpleName();

    @Override
    public void attachView(HomeContainerContract.View view) {
        super.attachView(view);
        // Registration comes before initData, so the ModuleGroupUpdateEvent that the fetch
        // produces can reach onModuleGroupRefresh.
        EventBus.getDefault().register(this);
        mContext = view.getCurActivity();
        initData();
        if(first){
            checkUpdate();
        }
    }

    @Override
    public void detachView() {
        // Unregistering comes before super.detachView so no event handler runs against a view that
        // is being detached.
        EventBus.getDefault().unregister(this);
        super.detachView();
    }

    private void checkUpdate() {
        UpdateManager.getInstance().checkVersion(mContext, false, new UpdateManager.UpdateCallback() {

            @Override
            public void checkPre() {

            }

            @Override
            public void checkUpdateStatus(boolean hasUpdate) {
                if (hasUpdate) {
                    // first is still true here for the first result and is cleared on the next
                    // line, whether or not an update was found.
                    UpdateManager.getInstance().showUpdateDialog(mContext,false,first);
                }
                first = false;
            }

            @Override
            public void checkEnd() {

            }
        });
    }

    @Override
    public boolean isNeedGuide() {
        // Defaults to true, so the guide is needed until guideHasBeenShow stores false in the same
        // file and key.
        return SPUtil.getBoolean(mContext, SP_GUIDE_FILE_NAME, SP_GUIDE_KEY, true);
    }

    @Override
    public void guideHasBeenShow() {
        SPUtil.put(mContext, SP_GUIDE_FILE_NAME, SP_GUIDE_KEY, false);
    }

    @Override
    public boolean isChangeTabList(List<ModuleItemV3> oldTabList, List<ModuleItemV3> newTabList) {
        // With no previous list, any new list counts as a change, which makes the first load
        // always rebuild the tabs.
        if (CollectionsWrapper.isEmpty(oldTabList)) {
            return true;
        }
        // Compares the two lists by their Gson JSON text, so a difference in order or in any
        // serialized field counts as a change.
        Gson gson = new Gson();
        String oldTabListStr = gson.toJson(oldTabList);
        String newTabListStr = gson.toJson(newTabList);
        return !TextUtils.equals(oldTabListStr, newTabListStr);
    }

    @Override
    public void refreshTabDataOfIndex(TabGoodsFragment fragment) {
        if (fragment == null) {
            return;
        }
        fragment.refreshGoodsData();
    }


    @Override
    public void downLoadAndShowHomeBackground(List<ModuleItemV3> tabList) {
        // An empty or null tab list clears both cached image paths, so
        // isCacheSuccessBackgroundResource turns false and no skin is shown.
        if (CollectionsWrapper.isEmpty(tabList)) {
            clearCacheBackgroundResource();
            return;
        }
        for (ModuleItemV3 itemV3 : tabList) {
            String activityParamStr = itemV3.getUtilityCode();
            String itemIcon = itemV3.getItemIcon();
            // The first item without an icon or utility code clears the cached paths and stops the
            // loop; downloads already started for earlier items still run.
            if (TextUtils.isEmpty(itemIcon) || TextUtils.isEmpty(activityParamStr)) {
                clearCacheBackgroundResource();
                break;
            }
            //判断是否加载过！ 加载过就不再次下载
            boolean isHeaderLoad = SPUtil.getBoolean(mContext, "bwtHomeBusiness", itemIcon + "MSX_HOME_HEADER_IMAGE", false)
                    && !TextUtils.isEmpty(SPUtil.getString(mContext, "bwtHomeBusiness", "MSX_HOME_HEADER_IMAGE"));
            boolean isNavigationLoad = SPUtil.getBoolean(mContext, "bwtHomeBusiness", itemIcon + "MSX_HOME_NAVIGATION_IMAGE", false)
                    && !TextUtils.isEmpty(SPUtil.getString(mContext, "bwtHomeBusiness", "MSX_HOME_NAVIGATION_IMAGE"));
            //头部背景和导航背景都需要缓存
            if (!isHeaderLoad && !isNavigationLoad) {
                ImageDownLoad.getInstance().downLoadAsFile(activityParamStr, mContext, itemIcon, new ImageDownLoad.ImageDownLoadCallback() {
                    @Override
                    public void onLoadSuccess(final String activityName, final File file) {
                        // The activity name returned by the downloader decides which slot gets the
                        // file, so the header and navigation images are stored under separate
                        // keys.
                        if (TextUtils.equals(activityName, "MSX_HOME_HEADER_IMAGE")) {
                            //头部背景缓存
                            SPUtil.put(mContext, "bwtHomeBusiness", itemIcon + "MSX_HOME_HEADER_IMAGE", true);
                            //头部背景图片路径缓存
                            SPUtil.put(mContext, "bwtHomeBusiness", "MSX_HOME_HEADER_IMAGE", file.getAbsolutePath());
                            Logger.d(TAG, "首页菜单背景图片返回成功===" + file.getAbsolutePath());
                        } else if (TextUtils.equals(activityName, "MSX_HOME_NAVIGATION_IMAGE")) {
                            //导航背景缓存
                            SPUtil.put(mContext, "bwtHomeBusiness", itemIcon + "MSX_HOME_NAVIGATION_IMAGE", true);
                            //导航背景图片路径缓存
                            SPUtil.put(mContext, "bwtHomeBusiness", "MSX_HOME_NAVIGATION_IMAGE", file.getAbsolutePath());
                            Logger.d(TAG, "首页导航title背景图片返回成功===" + file.getAbsolutePath());
                        }
                    }

                    @Override
                    public void onLoadFail(Throwable e) {//删除保存信息
                        // A failure resets both per-icon flags and both shared paths, so the next
                        // call downloads again and the skin stays hidden until then.
                        SPUtil.put(mContext, "bwtHomeBusiness", itemIcon + "MSX_HOME_HEADER_IMAGE", false);
                        SPUtil.put(mContext, "bwtHomeBusiness", itemIcon + "MSX_HOME_NAVIGATION_IMAGE", false);
                        SPUtil.put(mContext, "bwtHomeBusiness", "MSX_HOME_NAVIGATION_IMAGE", "");
                        SPUtil.put(mContext, "bwtHomeBusiness", "MSX_HOME_HEADER_IMAGE", "");
                        Logger.d(TAG, e.getMessage());
                    }
                });
            }
        }
    }

    @Override
    public void clearCacheBackgroundResource() {
        SPUtil.put(mContext, "bwtHomeBusiness", "MSX_HOME_NAVIGATION_IMAGE", "");
        SPUtil.put(mContext, "bwtHomeBusiness", "MSX_HOME_HEADER_IMAGE", "");
    }

    @Override
    public boolean isCacheSuccessBackgroundResource() {
        //导航背景图片缓存
        String hoem_head_path = SPUtil.getString(mContext, "bwtHomeBusiness", "MSX_HOME_NAVIGATION_IMAGE");
        //头部背景图片缓存
        String home_head_path_mima = SPUtil.getString(mContext, "bwtHomeBusiness", "MSX_HOME_HEADER_IMAGE");
        // True only when both the navigation and the header path are non-empty.
        return !(TextUtils.isEmpty(hoem_head_path) || TextUtils.isEmpty(home_head_path_mima));
    }



    @Override
    public void saveLastTabList(List<ModuleItemV3> tabList) {
        Gson gson = new Gson();
        String jsonStr = gson.toJson(tabList);
        // Stored as Gson JSON in its own preference file, apart from the background-image keys.
        SPUtil.put(mContext, "home_business_suzhou", "last_tab_list_data", jsonStr);
    }

    @Override
    public List<ModuleItemV3> loadLastTabListData() {
        String json = SPUtil.getString(mContext, "home_business_suzhou", "last_tab_list_data");
        // Returns null, not an empty list, when nothing has been saved yet.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        //转List格式
        List<ModuleItemV3> dataList = gson.fromJson(json, new TypeToken<List<ModuleItemV3>>() {
        }.getType());
        return dataList;
    }

    @Override
    public void showNetHeadResource() {
        // Nothing is drawn unless both paths are cached, so the navigation and header skins are
        // set together or not at all.
        if (this.isCacheSuccessBackgroundResource()) {
            //导航背景图片缓存
            String navigationHeadPath = SPUtil.getString(mContext, "bwtHomeBusiness", "MSX_HOME_NAVIGATION_IMAGE");
            Drawable navigationDrawable = BitmapDrawable.createFromPath(navigationHeadPath);
            getView().showHomeHeadNavigationSkin(navigationDrawable);
            //头部背景图片缓存
            String homeHeadPath = SPUtil.getString(mContext, "bwtHomeBusiness", "MSX_HOME_HEADER_IMAGE");
            Drawable drawable = BitmapDrawable.createFromPath(homeHeadPath);
            //显示头部背景图片
            getView().showHomeHeadSkin(drawable);
        }
    }

    private void getNewComerMenu(ModuleGroupV3 carbonGroup) {
        // A null group skips the scan, but checkIsNewComers still runs below with whatever menus
        // were kept from before.
        if (carbonGroup != null) {
            List<ModuleItemV3> floatList = carbonGroup.getItemList();
            if (floatList != null && floatList.size() != 0) {
                for (ModuleItemV3 item : floatList) {
                    String mesId = item.getUtilityCode();
                    // Items are matched by utility code; if several share a code, the last one
                    // wins.
                    if ("MSX_HOME_FLOAT_NEWCOMER_GIFT".equals(mesId)) {
                        newComerFloatMenu = item;
                    } else if ("MSX_HOME_DIALOG_NEWCOMER_GIFT".equals(mesId)) {
                        newComerDialogMenu = item;
                    } else if ("MSX_HOME_FLOAT_EQUITYCENTER".equals(mesId)) {
                        equityCenterFloatMenu = item;
                    }
                }
            }
        }

        checkIsNewComers();
    }

    @Override
    public void checkIsNewComers() {
        UserManager userManager = UserManager.getInstance(mContext);
        BwtUserInfo userInfo = userManager.getUserInfo();
        // A logged-out user or a missing profile hides the floating entry and shows nothing else.
        if (!userManager.isLogin() || userInfo == null) {
            getView().dismissEquityFloatView();
            return;
        }
        // Users whose familiar flag is "1" always get the equity-center entry, whatever their
        // registration time.
        if (TextUtils.equals("1", userInfo.getIsFamiliar())) {
            getView().showEquityFloatView(equityCenterFloatMenu);
            return;
        }
        Date firstRegisterTimeDate = userInfo.getFirstRegisterTimeDate();
        // With no registration date nothing is shown or hidden, so the view keeps its previous
        // state.
        if (firstRegisterTimeDate != null) {
            long registerTime = firstRegisterTimeDate.getTime();
            long now = System.currentTimeMillis();
            // 3 * 24 * 3600 * 1000 = 259,200,000 ms, about three days, which still fits in an int;
            // a user registered two days ago is inside the window.
            if (now - registerTime < 3 * 24 * 3600 * 1000) {
                // The dialog shows once per user id: the flag is stored straight after, so later
                // checks in the window fall through to the floating newcomer entry.
                if (!SPUtil.getBoolean(mContext, SP_GUIDE_FILE_NAME, "key_of_new_" + userInfo.getUserId(), false) && newComerDialogMenu != null) {
                    getView().showEquityDialog(newComerDialogMenu);
                    SPUtil.put(mContext, SP_GUIDE_FILE_NAME, "key_of_new_" + userInfo.getUserId(), true);
                } else {
                    getView().showEquityFloatView(newComerFloatMenu);
                }
            } else {
                getView().showEquityFloatView(equityCenterFloatMenu);
            }
        }
    }

    @Override
    public void onResume() {
        TraceManager.getInstance().onPageStart("home_page");
    }

    @Override
    public void onPause() {
        TraceManager.getInstance().onPageEnd("home_page");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModuleGroupRefresh(ModuleGroupUpdateEvent event) {
        // The event is shared by all pages, so only results for this page's URL are handled.
        if (TextUtils.equals(PAGE_URL, event.pageUrl)) {
            ModuleGroupV3 tabIcustomRhombusGroup = null;
            ModuleGroupV3 leftToprofile = null;
            ModuleGroupV3 rightTopcustomRhombusGroup = null;
            ModuleGroupV3 oneRowFourButtons = null;
            ModuleGroupV3 tabGoods = null;
            List<ModuleItemV3> tabList = new ArrayList<>();
            List<ModuleGroupV3> moduleGroups = event.moduleGroups;
            // An empty or null group list counts as a load failure, and none of the view updates
            // below run.
            if (CollectionsWrapper.isEmpty(moduleGroups)) {
                getView().errorLoading();
                return;
            }
            // Groups are sorted by item type; if a type appears more than once, the last group
            // wins. Type 0 also feeds the newcomer menus before it is kept for the carbon-control
            // view.
            for (ModuleGroupV3 group : moduleGroups) {
                if (group.getItemType() == 35) {
                    tabIcustomRhombusGroup = group;
                } else if (group.getItemType() == 36) {//左上
                    leftToprofile = group;
                } else if (group.getItemType() == 37) {
                    oneRowFourButtons = group;
                } else if (group.getItemType() == 38) {//右上
                    rightTopcustomRhombusGroup = group;
                } else if (group.getItemType() == 39) {//首页TABS
                    tabList = group.getItemList();
                } else if (group.getItemType() == 0) {//碳控制
                    getNewComerMenu(group);
                    tabGoods = group;
                }
            }
            getView().stopLoading();
            getView().refreshFinish();
            //显示引导页面
            getView().showGuideView();
            //下载头部背景图片
            downLoadAndShowHomeBackground(tabList);
            //更新本地保存的数据设置
            HomeBusinessDataHelper.getInstance().updateMenusFromService(mContext, leftToprofile, oneRowFourButtons);
            getView().refreshMineMenus();
            if (oneRowFourButtons != null) {
                getView().fillBusinessData(oneRowFourButtons.getItemList());
            }
            getView().updateToolbar(tabIcustomRhombusGroup);
            getView().updateToolbarRightData(rightTopcustomRhombusGroup);
            getView().updateCarbonControlData(tabGoods);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeMenusChanged(HomeBusinessMenusChangedEvent event) {
        //initData ——》getModuleInfoByPageIdV3
        CommBizManager.getInstance().getModuleInfoByPageIdV3(mContext, PAGE_URL, true);
    }

    @Override
    public void initData() {
        CommBizManager.getInstance().getModuleInfoByPageIdV3(mContext, PAGE_URL, true);
    }

    @Override
    public void refreshData() {
        CommBizManager.getInstance().getModuleInfoByPageIdV3(mContext, PAGE_URL, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(LoginSuccEvent event) {
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChanged(UserInfoRefreshEvent event) {
        if (UserManager.getInstance(mContext).isLogin()) {
            // The account refresh runs in the background; the name shown right away comes from the
            // locally held user info.
            HomeUserDataHelper.getInstance().updateAccountInfoFromService();
            BwtUserInfo bwtUserInfo = UserManager.getInstance(mContext).getUserInfo();
            String name;
            if (TextUtils.isEmpty(bwtUserInfo.getNickname())) {
                // Without a nickname, the mobile number is shown with stars in place of part of
                // it.
                name = StringUtil.hideMobileWithStar(bwtUserInfo.getMobile());
            } else {
                name = bwtUserInfo.getNickname();
            }

            getView().updateUserInfo(true, name, "");
        } else {
            // On logout the account details are cleared and the page is fetched again so
            // logged-out content replaces the user's.
            HomeUserDataHelper.getInstance().clearAccountDetail();
            getView().updateUserInfo(false, "", "");
            initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserAccountChangedEvent(HomeBusinessAccountChangedEvent event) {
        AccountResponse.AccountDetailBean accountDetail = HomeUserDataHelper.getInstance().getAccountDetail();
        // The account change re-runs the newcomer choice first, then sets the carbon switch from
        // the account's opened flag.
        checkIsNewComers();
        if (accountDetail.isCarbonOpened()) {
            getView().changeCarbonStatus(true);
        } else {
            getView().changeCarbonStatus(false);
        }
    }

    /**
     * No thread mode is given, so EventBus runs this on the thread that posted the event instead
     * of forcing the main thread.
     */
    @Subscribe
    public void onExpandAppbar(HomeBusinessContainerExpandEvent event) {
        getView().setExpand(event.isExpand);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTokenOverdue(TokenOverdueEvent event) {
        // Token expiry resets the account, the user display and the page data in the same way as
        // logout.
        HomeUserDataHelper.getInstance().clearAccountDetail();
        getView().updateUserInfo(false, "", "");
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLogout(LogoutEvent event) {
        HomeUserDataHelper.getInstance().clearAccountDetail();
        getView().updateUserInfo(false, "", "");
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserAccount(CommBizEvent event) {
        // Payment success and balance updates refetch account info; "businessCode" switches the
        // tab to the code carried in the event content.
        if ("BWTPaySuccess".equals(event.key) || "balanceInfoUpdate".equals(event.key)) {
            HomeUserDataHelper.getInstance().updateAccountInfoFromService();
        } else if ("businessCode".equals(event.key)) {
            String content = event.content;
            getView().changeTabByCode(content);
        }
    }
}
