/*
 * Backs the search page: building it loads up to 50 stored history entries, asks the server for
 * hot-search words and requests two ad spaces, and each result is published through its own
 * LiveData. Ad responses are saved to a per-space cache and an in-memory map before isAdReady is
 * signalled, and a failed request falls back to the cached ads for the same space ids. History
 * changes go to the data manager first and then republish the newest 50 entries. onAdClick sends
 * an ad's jump link to Router, as a URL when it contains "://" and as a route name otherwise.
 */
package com.torderix.business.viewmodel;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.torderix.business.api.BusinessApi;
import com.torderix.business.database.SearchHistoryDataManager;
import com.torderix.business.model.HotSearchDTO;
import com.torderix.business.model.SearchHistory;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.bwtadui.api.BannerApi;
import com.torderix.metro.bwtadui.api.cache.CacheHelper;
import com.torderix.metro.bwtadui.api.entity.AdvertInfo;
import com.torderix.metro.bwtadui.api.entity.AdvertInfoResponse;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.router.Router;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class SearchViewModel extends AndroidViewModel {

    private SearchHistoryDataManager searchHistoryDataManager;
    private final MutableLiveData<List<SearchHistory>> searchHistoryList = new MutableLiveData<>();
    private final MutableLiveData<List<String>> whatWantList = new MutableLiveData<>();
    private final MutableLiveData<String> searchText = new MutableLiveData<>();
    private final MutableLiveData<Boolean> isAdReady = new MutableLiveData<>();

    private final String Tag = "SearchViewModel";

    public SearchViewModel(Application application) {
        super(application);
        // initData runs inside the constructor, so the history load, the hot-search request and
        // the ad request all start as soon as the view model is created.
        initData();
    }

    public void getAds() {
        // SearchActivity reads ads from the in-memory map by these same two space ids, so the ids
        // there must match these.
        String[] ids = {"MSX_BN_00046", "MSX_BN_00047"};
        BannerApi.getAdvertInfo(ids)
                .subscribe(new BaseApiResultConsumer<BaseResponse<List<AdvertInfoResponse>>>() {
                    @Override
                    public void accept(BaseResponse<List<AdvertInfoResponse>> listBaseResponse) throws Exception {
                        // The result is stored by space id for the failure fallback and also put
                        // in the map that SearchActivity.showAds reads; readiness is posted only
                        // after both saves.
                        CacheHelper.saveAdCacheBySpaceId(getApplication(), ids, listBaseResponse.getResult());
                        CacheHelper.saveAdToMap(listBaseResponse.getResult());

                        //数据准好
                        isAdReady.postValue(true);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // 读缓存
                        List<AdvertInfoResponse> cacheAds = CacheHelper.getAdCacheBySpaceId(getApplication(), ids);
                        // When no cache exists nothing is posted, so observers never get a ready
                        // signal and no banner is filled.
                        if (cacheAds != null) {
                            isAdReady.postValue(true);
                            CacheHelper.saveAdToMap(cacheAds);
                        }
                    }
                });
    }

    public MutableLiveData<List<String>> getWhatWantList() {
        return whatWantList;
    }


    public MutableLiveData<Boolean> getIsAdReady() {
        return isAdReady;
    }

    public MutableLiveData<List<SearchHistory>> getSearchHistoryList() {
        return searchHistoryList;
    }

    public void setSearchText(String searchText) {
        this.searchText.postValue(searchText);
    }

    public MutableLiveData<String> getSearchText() {
        return searchText;
    }

    public void addHistory(SearchHistory history) {
        // The entry is stored first, then the list is reread with the limit of 50, so observers
        // see what storage holds.
        searchHistoryDataManager.replaceHistory(history);
        List<SearchHistory> historyList = searchHistoryDataManager.getPartSearchHistory(50);
        searchHistoryList.postValue(historyList);
    }

    public void refreshHistory() {
        List<SearchHistory> historyList = searchHistoryDataManager.getPartSearchHistory(50);
        searchHistoryList.postValue(historyList);
    }

    public void clearHistory() {
        searchHistoryDataManager.clearAllHistory();
        // An empty list is posted directly instead of rereading storage; SearchActivity hides the
        // history section when it gets an empty list.
        searchHistoryList.postValue(new ArrayList<>());
    }

    private void initData() {
        searchHistoryDataManager = new SearchHistoryDataManager(getApplication());
        List<SearchHistory> partSearchHistory = searchHistoryDataManager.getPartSearchHistory(50);
        // setValue delivers at once and needs the main thread, unlike the postValue calls used
        // elsewhere in this class.
        searchHistoryList.setValue(partSearchHistory);
        initWantSearch();
        // 获取广告位
        getAds();
    }

    /**
     * 获取您可能想搜
     */
    private void initWantSearch() {
        BusinessApi.getHotSearch().subscribe(new BaseApiResultConsumer<BaseResponse<HotSearchDTO>>() {
            @Override
            protected void handleResult(BaseResponse<HotSearchDTO> response) throws Exception {
                super.handleResult(response);
                // A null response, an unsuccessful response or a null result leaves whatWantList
                // unchanged.
                if (response != null && response.isSuccessfull()) {
                    HotSearchDTO data = response.getResult();
                    if (data != null) {
                        // setValue requires this callback to arrive on the main thread.
                        whatWantList.setValue(data.getHotSearch());
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors are only logged, so the list keeps whatever it held before.
                Log.e(Tag, "getHotSearch error:" + throwable.getMessage());
            }
        });
    }

    /**
     * 广告点击
     */
    public void onAdClick(AdvertInfo advertInfo) {
        if (advertInfo == null) {
            return;
        }

        String link = advertInfo.getJumpLink();

        // Null or empty links are ignored and nothing opens.
        if (!TextUtils.isEmpty(link)){

            if (link.contains("://")){

                Router.getInstance().buildWithUrl(link).navigation(getApplication());

            }else {

                Router.getInstance().buildWithName(link).navigation(getApplication());
            }

        }

    }

}
