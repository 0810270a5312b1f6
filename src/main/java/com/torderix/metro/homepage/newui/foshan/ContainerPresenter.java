/*
 * Drives the Foshan home. Attaching registers the presenter on EventBus and, once a city is
 * chosen, asks CommBizManager for the "BWTHomePage" modules and fetches news tags. Module groups
 * return as a ModuleGroupUpdateEvent and notices as a NoticeUpdateEvent, both handled on the main
 * thread; news for a tag, the unfinished-trip count and the city check are separate requests or
 * routes. Each request's Disposable is kept in its own field and passed to removeDisposable before
 * a repeat. Detaching unregisters and clears the context, after which refreshHome, checkUserTrip,
 * checkLocationCity and initWifiBtnLocation do nothing.
 */
package com.torderix.metro.homepage.newui.foshan;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.metro.R;
import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.basebiz.event.ModuleGroupUpdateEvent;
import com.torderix.metro.basebiz.event.NoticeUpdateEvent;
import com.torderix.metro.bwtadui.api.BannerApi;
import com.torderix.metro.homepage.common.api.bas.HomePageApi;
import com.torderix.metro.homepage.common.api.data.BwtHomePageSpUtil;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.tools.ScreenUtil;
import com.torderix.metro.uikit.dialog.BwtAlertDialog;
import com.torderix.router.RouteConsts;
import com.torderix.router.Router;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.disposables.Disposable;

/**
 * The Foshan home: its menus arrive by ModuleGroupUpdateEvent after CommBizManager is asked for
 * "BWTHomePage"; news, news tags and urgent notices come separately.
 */
public class ContainerPresenter extends ContainerContract.Presenter {

    /**
     * Page id sent to CommBizManager and compared with each event's pageUrl, so events for other
     * pages are ignored.
     */
    private static final String PAGE_URL = "BWTHomePage";

    /**
     * Set to null in detachView; every method here that reads it checks for null first.
     */
    private Context mContext;
    private Disposable mNewsTagDisposable;
    private Disposable mNewsDisposable;
    private Disposable mUserTripDisposable;

    public ContainerPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void attachView(ContainerContract.View view) {
        super.attachView(view);
        // The check keeps a repeated attach from registering twice, which EventBus would reject
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // As the newui home: no initial data while no city is chosen (ids up to 86).
        if (CityManager.getCurrCityId() > 86) {
            refreshHome(false);
        }
    }

    @Override
    public void detachView() {
        // Unregistering here stops later events from reaching a detached presenter.
        EventBus.getDefault().unregister(this);
        super.detachView();
        mContext = null;
    }

    @Override
    public void refreshHome(boolean isForce) {
        if (mContext == null) {
            return;
        }
        // The result returns later as a ModuleGroupUpdateEvent, which onModuleGroupRefresh
        // handles.
        CommBizManager.getInstance().getModuleInfoByPageIdV3(mContext, PAGE_URL, isForce);
        getNewsTags();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModuleGroupRefresh(ModuleGroupUpdateEvent event) {
        // Drops events for other pages, and any event that arrives after the view has detached.
        if (getView() == null || !TextUtils.equals(PAGE_URL, event.pageUrl)) {
            return;
        }
        // refreshFinish runs before the result check, so it runs for empty results too.
        getView().refreshFinish();
        // A null or empty group list counts as a failure: the fail view is shown and no ads are
        // loaded.
        if (event.moduleGroups == null || event.moduleGroups.isEmpty()) {
            getView().showFailView();
            return;
        }
        getView().showHomeComponents(event.moduleGroups);
        getView().showAds();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotices(NoticeUpdateEvent event) {
        if (getView() != null) {
            // Notices are passed on as they arrive, including null.
            getView().showUrgencyNotices(event.noticeEntities);
        }
    }

    private void getNewsTags() {
        removeDisposable(mNewsTagDisposable);
        // The current city id is sent as a decimal string; city 120 goes as "120".
        mNewsTagDisposable = BannerApi.getNewsTagList(String.valueOf(CityManager.getCurrCityId()))
                .subscribe(response -> {
                    if (getView() != null) {
                        getView().showNewsTag(response.getResult());
                    }
                }, throwable -> {
                    if (getView() != null) {
                        // On error, the view is given null in place of the tag list.
                        getView().showNewsTag(null);
                    }
                });
        addDisposable(mNewsTagDisposable);
    }

    @Override
    public void onNewsTagClick(String tagId) {
        removeDisposable(mNewsDisposable);
        // The channel is always "INDEX", and a null tag id is sent as an empty string.
        mNewsDisposable = BannerApi.getHomeList("INDEX", String.valueOf(CityManager.getCurrCityId()), tagId == null ? "" : tagId)
                .subscribe(response -> {
                    if (getView() != null) {
                        getView().showNews(response.getResult());
                    }
                }, throwable -> {
                    if (getView() != null) {
                        getView().showNews(null);
                    }
                });
        addDisposable(mNewsDisposable);
    }

    /**
     * Offers the trip page when the user has trips that entered and never exited.
     */
    @Override
    public void checkUserTrip(boolean first) {
        // Logged-out users are never checked.
        if (mContext == null || !UserManager.getInstance(mContext).isLogin()) {
            return;
        }
        removeDisposable(mUserTripDisposable);
        mUserTripDisposable = HomePageApi.getUserTrip("01").subscribe(response -> {
            // No dialog appears for a null result, for a count of 0 or less, or when the presenter
            // detached while the request was running.
            if (mContext == null || response.getResult() == null || response.getResult().getCount() <= 0) {
                return;
            }
            new BwtAlertDialog.Builder(mContext)
                    .setTitle(mContext.getString(R.string.hp_dialog_title))
                    .setMessage(mContext.getString(R.string.hp_newui_trip_warning, response.getResult().getCount()))
                    .setButtons(mContext.getResources().getStringArray(R.array.hp_common_button), (dialog, which) -> {
                        // Only the button at index 1 opens the trip page; the other buttons do
                        // nothing more here.
                        if (which == 1) {
                            Router.getInstance().buildWithUrl(RouteConsts.URL_MY_TRIP).navigation(mContext);
                        }
                    }).create().show();
        }, Throwable::printStackTrace);
        addDisposable(mUserTripDisposable);
    }

    /**
     * Without a chosen city the city list opens.
     */
    @Override
    public void checkLocationCity() {
        // Only a city id of exactly 0 opens the city list.
        if (mContext != null && CityManager.getCurrCityId() == 0) {
            Router.getInstance().buildWithUrl("msx://m.torderix.com/city/list").navigation(mContext);
        }
    }

    @Override
    public void initWifiBtnLocation() {
        if (mContext == null || getView() == null) {
            return;
        }
        int y = BwtHomePageSpUtil.getHpWifiY(mContext);
        int screenHeight = ScreenUtil.getScreenHeight(mContext);
        // Clamps the saved top to 100 px from each screen edge: a saved 0, the value before any
        // drag, becomes 100, and on a 1920 px screen a saved 1900 becomes 1820.
        if (y < 100) {
            y = 100;
        } else if (y > screenHeight - 100) {
            y = screenHeight - 100;
        }
        // The side is passed as saved: true means left, and false, the default, means right.
        getView().showWifiLocation(BwtHomePageSpUtil.getHpWifiLocation(mContext), y);
    }
}
