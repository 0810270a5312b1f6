/*
 * Drives the mine page. On attach it registers for EventBus events, shows the stored user info and
 * runs a forced refresh. The refresh reloads the page menu through CommBizManager, whose result
 * arrives later as a ModuleGroupUpdateEvent. It also loads one ad space, and when logged in it
 * asks MineModuleManager's listener to refresh the user. Login-state events redraw the user header
 * and reload account detail through MineModuleManager, whose callback also ends the refresh. Login
 * success and logout write the first-login flag that OpenCarbonDialog reads.
 */
package com.torderix.metro.mine.suzhou;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.basebiz.event.ModuleGroupUpdateEvent;
import com.torderix.metro.bwtadui.api.BannerApi;
import com.torderix.metro.bwtadui.api.cache.CacheHelper;
import com.torderix.metro.bwtadui.api.entity.AdvertInfo;
import com.torderix.metro.bwtadui.api.entity.AdvertInfoResponse;
import com.torderix.metro.mine.hefei.callback.UserCallBack;
import com.torderix.metro.mine.suzhou.callback.UserInfoCallBack;
import com.torderix.metro.mine.suzhou.model.AccountResponse;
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

public class MinePresenter extends MineContract.MinePresenter {
    private static final String PAGE_URL = "BWTMinePage";
    private Context mContext;
    private Disposable mAdDisposable;

    public static final String MINE_FILE ="BWT_MINE_FILE";
    public static final String MINE_IS_FIRST_LOGIN_NAME="MINE_IS_FIRST_LOGIN_NAME";

    public MinePresenter(Context context) {
        mContext = context;
    }


    /**
     * refreshFinish is called here only on the logged-out path or when the user refresh fails.
     * onSuccess does nothing, and the other call is in refreshAccount's callback.
     */
    @Override
    public void refreshMine(boolean forceRefresh) {
        refreshMenu(forceRefresh);

        if (UserManager.getInstance(mContext).isLogin()) {
            //登录之后重新请求接口

            MineModuleManager.getInstance().notifyUserRefresh(new UserCallBack.UserInfoRefreshCallBack() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFail() {
                    // The view is null-checked because the callback can arrive after detachView.
                    if (getView() != null) {
                        getView().refreshFinish();
                    }
                }
            });
        } else {
            //登录之前直接退出刷新
            getView().refreshFinish();
        }
    }

    /**
     * Nothing is returned here. Menu data reaches the view through onModuleGroupRefresh, and ads
     * through getAdInfo's handlers.
     */
    private void refreshMenu(boolean forceRefresh) {
        //获取菜单请求
        CommBizManager.getInstance().getModuleInfoByPageIdV3(mContext, PAGE_URL, forceRefresh);

        //获取广告数据
        getAdInfo();
    }

    @Override
    public void attachView(MineContract.View view) {
        super.attachView(view);
        // Registration happens before refreshMine, so events posted because of that refresh can
        // reach this presenter.
        EventBus.getDefault().register(this);
        // Stored user info is shown immediately, before any network result.
        getView().setUserInfo(UserManager.getInstance(mContext).getUserInfo());

        refreshMine(true);
    }

    private void getAdInfo() {
        // The previous ad subscription is removed before the field is overwritten by the new
        // request.
        removeDisposable(mAdDisposable);
        // The same one-element array is the request id and the cache key in both handlers.
        String [] id = new String[]{"MSX_BN_00044"};
        mAdDisposable = BannerApi.getAdvertInfo(id).subscribe(new BaseApiResultConsumer<BaseResponse<List<AdvertInfoResponse>>>() {
            @Override
            public void accept(BaseResponse<List<AdvertInfoResponse>> response) throws Exception {

                // A response is saved to the per-space cache and the in-memory map before the view
                // is told to show ads.
                CacheHelper.saveAdCacheBySpaceId(mContext, id, response.getResult());
                CacheHelper.saveAdToMap(response.getResult());

                if (getView() != null) {
                    getView().showAds();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On failure the cached list for the space is used. If nothing is cached, the view
                // is not told anything.
                List<AdvertInfoResponse> responseList = CacheHelper.getAdCacheBySpaceId(mContext, id);
                if (responseList != null){
                    CacheHelper.saveAdToMap(responseList);
                    if (getView() != null) {
                        getView().showAds();
                    }
                }
            }
        });
        addDisposable(mAdDisposable);
    }

    private void getUserStatus() {
        boolean isLogin = UserManager.getInstance(mContext).isLogin();
        BwtUserInfo bwtUserInfo = UserManager.getInstance(mContext).getUserInfo();

        if (isLogin) {
            getView().setUserInfo(bwtUserInfo);
        } else {
            getView().userLogout();
        }
        // Runs in both login states. When logged out, updateAccountInfoFromService returns early
        // without calling back.
        refreshAccount();
    }

    @Override
    public void refreshAccount() {
        MineModuleManager.getInstance().updateAccountInfoFromService(new UserInfoCallBack() {
            @Override
            public void onExtendAccountInfoChange(AccountResponse.AccountDetailBean accountDetail) {
                MineContract.View view = getView();
                if (view != null) {
                    // accountDetail is null after a failed request, and the view receives that
                    // null as is.
                    view.setUseExtendInfo(accountDetail);
                    view.refreshFinish();
                }
            }
        });
    }

    @Override
    public void onAdClick(AdvertInfo advertInfoResponse) {
        if (advertInfoResponse == null) return;
        String jumpLink = advertInfoResponse.getJumpLink();
        if (!TextUtils.isEmpty(jumpLink)) {
            if (jumpLink.contains("://")) {
                Router.getInstance().buildWithUrl(jumpLink).navigation(mContext);
            } else {
                Router.getInstance().buildWithName(jumpLink).navigation(mContext);
            }
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        //注销事件订阅
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoRefreshEvent(UserInfoRefreshEvent event) {
        getUserStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModuleGroupRefresh(ModuleGroupUpdateEvent event) {
        // The update event is shared across pages, so only groups for this page's id are applied.
        if (TextUtils.equals(PAGE_URL, event.pageUrl) && event.moduleGroups != null) {
            getView().setMenuData(event.moduleGroups);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLogout(LogoutEvent event) {
        getUserStatus();
        // Logout clears the first-login flag, so OpenCarbonDialog will not show until the next
        // LoginSuccEvent.
        SPUtil.put(mContext, MinePresenter.MINE_FILE, MinePresenter.MINE_IS_FIRST_LOGIN_NAME, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTokenOverdue(TokenOverdueEvent event) {
        getUserStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChange(LoginSuccEvent event) {
        // Set true on each login. OpenCarbonDialog.show resets it to false when it displays, so
        // the dialog appears at most once per login.
        SPUtil.put(mContext, MinePresenter.MINE_FILE, MinePresenter.MINE_IS_FIRST_LOGIN_NAME, true);
    }
}
