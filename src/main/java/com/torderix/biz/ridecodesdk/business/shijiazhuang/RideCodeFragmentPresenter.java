/*
 * Loads the ride-code page's dynamic configuration and turns it into screen state. getPageModule
 * only starts the request. The answer comes back as a ModuleGroupUpdateEvent on the main thread,
 * where onModuleGroupRefresh keeps only the event for this page. showPageModule then sorts its
 * groups into the menu, city-switch and top-more lists and pushes the menu slots, the top-bar
 * label and the switch view into the View. The three lists are shared state rebuilt on every
 * refresh, and top-bar taps read whatever the last refresh left. The constructor registers with
 * the default EventBus and detachView unregisters.
 */
package com.torderix.biz.ridecodesdk.business.shijiazhuang;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Process;
import android.text.TextUtils;

import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.basebiz.event.ModuleGroupUpdateEvent;
import com.torderix.metro.basebiz.util.RouterUtil;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.uikit.dialog.BwtActionSheetDialog;
import com.torderix.router.RouteConsts;
import com.torderix.router.Router;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RideCodeFragmentPresenter extends RideCodeFragmentContract.Presenter {
    private static String sClassName = RideCodeFragmentPresenter.class.getName();

    private Context mContext;

    /**
     * Filled only by showPageModule, so it stays empty until the first refresh and clickTopBarMore
     * does nothing before then.
     */
    private List<ModuleItemV3> mTopMoreModuleList = new ArrayList<>();
    private List<ModuleItemV3> mChangeCityModuleList = new ArrayList<>();
    private List<ModuleItemV3> mMenuModuleList = new ArrayList<>();

    public RideCodeFragmentPresenter(Context context) {
        this.mContext = context;
        // Registration starts in the constructor, so page updates can arrive as soon as the
        // presenter exists; it lasts until detachView.
        EventBus.getDefault().register(this);
        Logger.d("Ride", sClassName, "RideCodeFragmentPresenter", "ride process pid = " + Process.myPid());
    }

    @Override
    public void detachView() {
        super.detachView();
        // Unregisters after the base detach, so no further page updates reach this presenter.
        EventBus.getDefault().unregister(this);
    }

    // 拉取动态页面配置
    @Override
    public void getPageModule() {
        // This page id must match the one checked in onModuleGroupRefresh, or the update is
        // dropped.
        CommBizManager.getInstance().getModuleInfoByPageIdV3(mContext, "BWTQRCodePage", true);
    }


    @Override
    public void clickTopBarMore() {
        // With no top-more items, the tap does nothing.
        if (null != mTopMoreModuleList && !mTopMoreModuleList.isEmpty()) {
            int size = mTopMoreModuleList.size();
            // Labels keep the list's order, so the index the sheet reports maps straight back to
            // mTopMoreModuleList.
            String[] cityListArray = new String[size];
            for (int i = 0; i < size; i++) {
                cityListArray[i] = mTopMoreModuleList.get(i).getItemName();
            }
            new BwtActionSheetDialog.Builder(mContext).setOptions(cityListArray, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only non-negative indexes are used; any negative which value is ignored.
                    if (which >= 0) {
                        ModuleItemV3 moduleItemV3 = mTopMoreModuleList.get(which);
                        RouterUtil.navigateByModuleItemV3(mContext, moduleItemV3);
                    }
                }
            }).create().show();
        }

    }


    @Override
    public void clickModule(ModuleItemV3 moduleInfo) {
        if (null != moduleInfo) {
            RouterUtil.navigateByModuleItemV3(mContext, moduleInfo);
        }
    }

    @Override
    public void clickLogin() {
        Router.getInstance().buildWithUrl(RouteConsts.URL_LOGIN).navigation(mContext);
    }


    private void showPageModule(List<ModuleGroupV3> moduleGroupIems) {
        Logger.d("Ride", getClass().getName(), "showPageModule", "show page module------------");
        // 菜单
        if (null != mMenuModuleList) {
            // Clearing all three lists first makes each event replace the previous configuration
            // rather than add to it.
            mMenuModuleList.clear();
        }
        // 切换城市
        if (null != mChangeCityModuleList) {
            mChangeCityModuleList.clear();
        }
        // 顶部更多
        if (null != mTopMoreModuleList) {
            mTopMoreModuleList.clear();
        }
        if (null != moduleGroupIems && !moduleGroupIems.isEmpty()) {
            for (ModuleGroupV3 moduleGroupV3 : moduleGroupIems) {
                // Groups with any other getAppAssociate value are dropped, and several groups with
                // the same value are joined in their order.
                if (moduleGroupV3.getAppAssociate() == 15) {
                    // 切换城市功能
                    if (moduleGroupV3.getItemList() != null && !moduleGroupV3.getItemList().isEmpty()) {
                        mChangeCityModuleList.addAll(moduleGroupV3.getItemList());
                    }
                } else if (moduleGroupV3.getAppAssociate() == 0) {
                    // 动态菜单
                    if (moduleGroupV3.getItemList() != null) {
                        mMenuModuleList.addAll(moduleGroupV3.getItemList());
                    }
                } else if (moduleGroupV3.getAppAssociate() == 20) {
                    // 顶部更多
                    if (moduleGroupV3.getItemList() != null) {
                        mTopMoreModuleList.addAll(moduleGroupV3.getItemList());
                    }
                }
            }
        }
        // One item fills only the left slot, with null for middle and right. Two items fill left
        // and middle, with right null. Three or more fill the first three; with four items, item 3
        // is never shown.
        if (mMenuModuleList != null && !mMenuModuleList.isEmpty()) {
            getView().showDynamicLeftMenu(mMenuModuleList.get(0));
            if (mMenuModuleList.size() == 2) {
                getView().showDynamicMiddleMenu(mMenuModuleList.get(1));
                getView().showDynamicRightMenu(null);
            } else if (mMenuModuleList.size() > 2) {
                getView().showDynamicMiddleMenu(mMenuModuleList.get(1));
                getView().showDynamicRightMenu(mMenuModuleList.get(2));
            } else {
                getView().showDynamicMiddleMenu(null);
                getView().showDynamicRightMenu(null);
            }
            getView().showDynamicMenuLayout();
        } else {
            // An empty menu list hides the whole menu area.
            getView().dismissDynamicMenuLayout();
        }
        if (mTopMoreModuleList != null && !mTopMoreModuleList.isEmpty()) {
            // A non-empty top-more list gives the right bar the label "更多"; otherwise the label is
            // cleared.
            getView().showTopBarMore("更多");
        } else {
            getView().showTopBarMore("");
        }
        // Runs after the lists are rebuilt, because it reads mChangeCityModuleList.
        checkChangeCityEnable();

    }

    /**
     * 检测切换城市是否开放
     */
    private void checkChangeCityEnable() {
        // 检测切换城市是否有配置
        boolean changeCityEnable = true;
        // Three conditions must all hold: a non-empty city-switch list, a logged-in user and
        // real-name auth. The && order means getUserInfo is read only once isLogin is true. When
        // any condition fails, the view is left as it was rather than hidden.
        if (null == mChangeCityModuleList || mChangeCityModuleList.isEmpty()) {
            changeCityEnable = false;
        }
        // 必须登陆，且实名认证
        changeCityEnable = UserManager.getInstance(mContext).isLogin()
                && UserManager.getInstance(mContext).getUserInfo().isRealNameAuth() && changeCityEnable;
        // 展示切换图标
        if (changeCityEnable) {
            // 城市切换开放
            getView().showCardSwitchView();
        }

    }

    /**
     * Delivered on the main thread, so showPageModule's View calls run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModuleGroupRefresh(ModuleGroupUpdateEvent event) {
        String pageUrl = event.pageUrl;
        // TextUtils.equals treats a null pageUrl as not matching, so such events are ignored.
        if (TextUtils.equals("BWTQRCodePage", pageUrl)) {
            showPageModule(event.moduleGroups);
        }
    }


}
