/*
 * Loads the mine page's data and reacts to app-wide events for it. attachView registers on
 * EventBus, shows the stored user and starts a refresh. refreshMine asks CommBizManager for this
 * page's module groups and, when logged in, refreshes user info in the background. The results
 * come back as events: a module group update for this page gives the view its menus, ends the
 * refresh and fetches ads for each ad group, while login, logout, token-expiry and user-info
 * events update the top view and a first-login flag in shared preferences. detachView must follow
 * attachView so the presenter is unregistered from EventBus.
 */
package com.torderix.metro.mine.hefei;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.event.ModuleGroupUpdateEvent;
import com.torderix.metro.bwtadui.api.BannerApi;
import com.torderix.metro.bwtadui.api.cache.CacheHelper;
import com.torderix.metro.bwtadui.api.entity.AdvertInfo;
import com.torderix.metro.bwtadui.api.entity.AdvertInfoResponse;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.LoginSuccEvent;
import com.torderix.metro.sharedata.event.LogoutEvent;
import com.torderix.metro.sharedata.event.TokenOverdueEvent;
import com.torderix.metro.sharedata.event.UserInfoRefreshEvent;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.metro.tools.SPUtil;
import com.torderix.router.Router;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * presenter
 **/
public class MinePresenter extends MineContract.MinePresenter {
    /**
     * Preference file and key for the first-login flag, which login sets to true and logout sets
     * to false.
     */
    public static final String MINE_FILE = "BWT_MINE_FILE";

    public static final String MINE_IS_FIRST_LOGIN_NAME = "MINE_IS_FIRST_LOGIN_NAME";
    /**
     * Page id used to load module groups and to pick out this page's update events.
     */
    private static final String PAGE_URL = "BWTMinePage";
    private final Context mContext;
    /**
     * Tracks only the latest ad request.
     */
    private io.reactivex.disposables.Disposable mAdDisposable;

    public MinePresenter(Context context) {
        mContext = context;
    }

    @Override
    public void refreshMine(boolean useCache) {

        refreshMenu(useCache);
        // When logged in, the refresh is ended later by the module group event; when logged out it
        // ends at once, even if the menus are still loading.
        if (UserManager.getInstance(mContext).isLogin()) {
            CommBizManager.getInstance().refreshUserInfoAsync(mContext.getApplicationContext());
        } else {
            getView().refreshFinish();
        }
    }

    private void refreshMenu(boolean useCache) {
        CommBizManager.getInstance().getModuleInfoByPageIdV3(mContext, PAGE_URL, useCache);
    }

    @Override
    public void attachView(MineContract.View view) {
        super.attachView(view);
        EventBus.getDefault().register(this);
        // Shows the stored user right away, before any refresh completes.
        getView().setUserInfo(UserManager.getInstance(mContext).getUserInfo());
        refreshMine(true);
    }


    private void getAdInfo(String adSpaceId) {
        // The previous request goes to removeDisposable before the field is overwritten; with two
        // ad groups in one update, the first request is handed over when the second starts.
        removeDisposable(mAdDisposable);
        // The ad API and cache take arrays of space ids, so the single id is wrapped in a
        // one-element array.
        final String[] ids = {adSpaceId};
        mAdDisposable = BannerApi.getAdvertInfo(ids)
                .subscribe(new BaseApiResultConsumer<BaseResponse<List<AdvertInfoResponse>>>() {
                    @Override
                    public void accept(BaseResponse<List<AdvertInfoResponse>> response) throws Exception {
                        // The persistent cache serves as a fallback when a later request fails,
                        // and the in-memory map is what MineFragment.showAds reads.
                        CacheHelper.saveAdCacheBySpaceId(mContext, ids, response.getResult());
                        CacheHelper.saveAdToMap(response.getResult());
                        // The view may have detached while the request was running.
                        if (getView() != null) {
                            getView().showAds(adSpaceId);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // fall back to the cached ads
                        List<AdvertInfoResponse> advertInfoResponses = CacheHelper.getAdCacheBySpaceId(mContext, ids);
                        // With no cached ads nothing is shown, and the banner keeps whatever it
                        // showed before.
                        if (advertInfoResponses != null) {
                            CacheHelper.saveAdToMap(advertInfoResponses);
                            if (getView() != null) {
                                getView().showAds(adSpaceId);
                            }
                        }
                    }
                });
        addDisposable(mAdDisposable);
    }

    private void getUserStatus() {
        boolean isLogin = UserManager.getInstance(mContext).isLogin();
        BwtUserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
        if (isLogin) {
            getView().setUserInfo(userInfo);
        } else {
            getView().userLogout();
        }
    }

    @Override
    public void onAdClick(AdvertInfo advertInfo) {
        // A null ad or an empty link leads to no navigation.
        if (advertInfo == null) {
            return;
        }
        String linkUrl = advertInfo.getJumpLink();
        if (!TextUtils.isEmpty(linkUrl)) {
            // linkUrl包括url（含"://"）和功能名称name两种形式
            if (linkUrl.contains("://")) {
                Router.getInstance().buildWithUrl(linkUrl).navigation(mContext);
            } else {
                Router.getInstance().buildWithName(linkUrl).navigation(mContext);
            }
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // Without this, events would keep reaching a presenter whose view is gone.
        EventBus.getDefault().unregister(this);
    }


    ////////////////////event bus//////////////////////
    //////////////////////////////////////////////////

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoRefreshEvent(UserInfoRefreshEvent infoRefreshEvent) {
        // Re-reads login state, so the top view shows either the current user or the logged-out
        // state.
        getUserStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModuleGroupRefresh(ModuleGroupUpdateEvent moduleGroupUpdateEvent) {
        // Updates for other pages, or without groups, are ignored, so one pull-to-refresh can be
        // ended only by this page's result.
        if (!TextUtils.equals(PAGE_URL, moduleGroupUpdateEvent.pageUrl) || moduleGroupUpdateEvent.moduleGroups == null) {
            return;
        }
        getView().setMenuData(moduleGroupUpdateEvent.moduleGroups);
        getView().refreshFinish();
        List<ModuleGroupV3> groups = moduleGroupUpdateEvent.moduleGroups;
        // For example, with groups whose associate values are 12, 95 and 30, only the middle
        // group's ad space is fetched.
        for (ModuleGroupV3 moduleGroupV3 : groups) {
            int appAssociate = moduleGroupV3.getAppAssociate();
            // 95: advertising module
            if (appAssociate == 95) {
                getAdInfo(moduleGroupV3.getAdsId());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLogout(LogoutEvent logoutEvent) {
        getUserStatus();

        // The flag is cleared after the view has been switched to the logged-out state.
        SPUtil.put(mContext, MINE_FILE, MINE_IS_FIRST_LOGIN_NAME, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTokenOverdue(TokenOverdueEvent tokenOverdueEvent) {
        getUserStatus();
    }

    //登录成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChange(LoginSuccEvent changeEvent) {
        // Only the flag is set here; the user info itself comes through the user-info refresh
        // event.
        SPUtil.put(mContext, MINE_FILE, MINE_IS_FIRST_LOGIN_NAME, true);
    }
}
