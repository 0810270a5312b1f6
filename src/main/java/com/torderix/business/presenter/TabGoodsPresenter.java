/*
 * Presenter behind one goods tab that can be filled from three sources: a paged recommendation
 * feed, a paged goods list for the tab's category and query, or a one-shot hot list converted into
 * goods rows. All three share mPage and isLoading, so a tab should stick to one source. Each
 * loader keeps its own Disposable and disposes the previous one before subscribing again. A
 * non-empty first recommendation page is cached as JSON through SPUtil and shown when the device
 * is offline. reportSee sends seen-row reports split into brand and goods entries.
 */
package com.torderix.business.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torderix.business.api.ApiErrorConsumer;
import com.torderix.business.api.BusinessApi;
import com.torderix.business.contract.ITabGoodsContract;
import com.torderix.business.model.BrandItemData;
import com.torderix.business.model.GoodsItemData;
import com.torderix.business.model.GoodsModelGroupData;
import com.torderix.business.model.ItemTabRemarkData;
import com.torderix.business.model.RecommendGoodsResponse;
import com.torderix.business.model.ReportSeeData;
import com.torderix.business.model.ReportSeeSpuData;
import com.torderix.business.model.WeiboData;
import com.torderix.business.utils.CollectionsWrapper;
import com.torderix.business.utils.WeiBoUtils;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.tools.NetUtil;
import com.torderix.metro.tools.SPUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class TabGoodsPresenter extends ITabGoodsContract.Presenter {

    private final String Tag = "TabGoodsPresenter";
    private static final String TAG = "TabGoodsPresenter";
    private static final String KEY_FILE_RECOMMEND_DATA = "key_file_recommend_data";
    private static final String KEY_RECOMMEND_DATA = "key_recommend_data";
    private String mCateId;
    private Context mContext;
    /**
     * Parsed once from the remark JSON in the constructor. It is null when remark is empty or
     * cannot be parsed, and is then passed to the recommendation request as null.
     */
    private final List<Integer> recommendTypes;
    private int mPage = 1;
    private String mSearchText;
    /**
     * Set true when any of the three loaders starts and false when its result or error arrives; it
     * is public so callers can read it.
     */
    public boolean isLoading = false;
    private Disposable recommendGoodsDisposable;
    private Disposable weiBoHotDisposable;
    private Disposable goodsListDisposable;
    /**
     * Copied from each successful recommendation or goods response; the hot list loader does not
     * change it.
     */
    public boolean hasMoreGoods = true;

    public TabGoodsPresenter(Context context, String cateId, String remark) {
        this.mContext = context;
        this.mCateId = cateId;
        Log.e(TAG, "remark: "+ remark );
        this.recommendTypes = getRecommendTypes(remark);
        Log.e(TAG, "recommendTypes: "+ recommendTypes );
    }

    /**
     * Parse errors, including a JSON that yields no object, are caught and logged, and the method
     * then returns null.
     */
    private List<Integer> getRecommendTypes(String remark) {
        try {
            if (!TextUtils.isEmpty(remark)) {
                ItemTabRemarkData tabRemarkData = new Gson().fromJson(remark, ItemTabRemarkData.class);
                return tabRemarkData.getRecommendTypes();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void loadRecommendGoodsData() {
        isLoading = true;
        // Offline, the cached first page is shown at once as a refresh and paging restarts at 1.
        // The request below is still made in either case, and its offline error path keeps this
        // cached list visible.
        if (!NetUtil.isConnected(mContext)) {
            List<GoodsModelGroupData> dataList = loadCacheData();
            resetPage();
            getView().fillGoodsData(dataList, true);
            getView().successLoading();
            isLoading = false;
        }
        // Disposing the previous subscription stops a response from an older request of this kind
        // from being delivered after this one starts.
        if (recommendGoodsDisposable != null) recommendGoodsDisposable.dispose();
        recommendGoodsDisposable = BusinessApi.getRecommendGoodsList(mPage, recommendTypes)
                .subscribe(new BaseApiResultConsumer<BaseResponse<RecommendGoodsResponse>>() {
                    @Override
                    protected void handleResult(BaseResponse<RecommendGoodsResponse> result) throws Exception {
                        super.handleResult(result);
                        getView().successLoading();
                        isLoading = false;
                        if (result != null && result.isSuccessfull()) {
                            RecommendGoodsResponse recommendGoodsResponse = result.getResult();
                            List<GoodsModelGroupData> dataList = recommendGoodsResponse.dataList;
                            hasMoreGoods = recommendGoodsResponse.hasMoreGoods;
                            // Only a non-empty first page is written to the cache, so an empty
                            // first page leaves the earlier cache in place.
                            if (mPage == 1) {
                                if (!CollectionsWrapper.isEmpty(dataList)) {
                                    saveCacheLoadData(dataList);
                                    if (hasMoreGoods) {
                                        getView().setEnableLoadMore(true);
                                        getView().resetNoMoreData();
                                        getView().finishLoadMore();
                                    } else {
                                        getView().finishLoadMoreWithNoMoreData();
                                    }
                                } else {
                                    getView().emptyLoading();
                                    // An empty first page shows the empty state but leaves
                                    // load-more enabled when the server reports more data.
                                    getView().setEnableLoadMore(hasMoreGoods);
                                }
                            } else {
                                if (hasMoreGoods) {
                                    getView().finishLoadMore();
                                } else {
                                    getView().finishLoadMoreWithNoMoreData();
                                }
                            }
                            // Computed after the footer updates but before mPage++, so page 1
                            // replaces the list and later pages append. For example, two
                            // successful calls after a reset request pages 1 and 2, and the second
                            // one appends.
                            boolean isRefresh = mPage == 1;
                            getView().fillGoodsData(dataList, isRefresh);
                            mPage++;
                        }
                    }
                }, new ApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    protected void handleError(Throwable throwable, boolean isHandled) throws Exception {
                        super.handleError(throwable, isHandled);
                        isLoading = false;
                        if (mPage == 1) {
                            // Offline, the view is told there is no more data instead of showing
                            // the empty state, so the cached rows filled above stay on screen.
                            if (NetUtil.isConnected(mContext)) {
                                getView().emptyLoading();
                                getView().setEnableLoadMore(false);
                            } else {
                                getView().finishLoadMoreWithNoMoreData();
                            }
                        }
                    }
                });
    }

    @Override
    public void loadWeiBoData() {
        if (weiBoHotDisposable != null) weiBoHotDisposable.dispose();
        isLoading = true;
        // The hot list arrives in a single response. A non-empty one is filled as a refresh and
        // marks no more data, so load-more does not ask for further pages. mPage still advances,
        // and the other loaders share it.
        weiBoHotDisposable = BusinessApi.getWeiBoHotList(50)
                .subscribe(new BaseApiResultConsumer<BaseResponse<WeiboData>>() {
                    @Override
                    protected void handleResult(BaseResponse<WeiboData> result) throws Exception {
                        super.handleResult(result);
                        isLoading = false;
                        getView().successLoading();
                        if (result != null && result.isSuccessfull()) {
                            WeiboData weiBoData = result.getResult();
                            if (weiBoData != null && !CollectionsWrapper.isEmpty(weiBoData.getNews())) {
                                getView().finishLoadMoreWithNoMoreData();
                                List<GoodsModelGroupData> goods = WeiBoUtils.transformerToGoods(weiBoData.getNews());
                                getView().fillGoodsData(goods, true);
                                mPage++;
                            } else {
                                getView().emptyLoading();
                                getView().setEnableLoadMore(false);
                            }
                        }
                    }
                }, new ApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    protected void handleError(Throwable throwable, boolean isHandled) throws Exception {
                        super.handleError(throwable, isHandled);
                        isLoading = false;
                        // Any failure, on any page, shows the empty state and turns load-more off.
                        getView().emptyLoading();
                        getView().setEnableLoadMore(false);
                    }
                });
    }

    @Override
    public void loadRecommendGoodsData(boolean isRefresh) {
        if (isRefresh) {
            // This refresh path also clears the footer's no-more-data state before resetting the
            // page, which loadGoodsData(true) does not do.
            getView().resetNoMoreData();
            resetPage();
        }
        loadRecommendGoodsData();
    }

    @Override
    public void loadGoodsData() {
        if (goodsListDisposable != null) goodsListDisposable.dispose();
        isLoading = true;
        // Requests page mPage of category mCateId filtered by mSearchText, which stays null until
        // setSearchText is called.
        goodsListDisposable = BusinessApi.getGoodsList(mPage, mCateId, mSearchText).subscribe(new BaseApiResultConsumer<BaseResponse<RecommendGoodsResponse>>() {
            @Override
            protected void handleResult(BaseResponse<RecommendGoodsResponse> result) throws Exception {
                super.handleResult(result);
                isLoading = false;
                getView().successLoading();
                if (result != null && result.isSuccessfull()) {
                    RecommendGoodsResponse recommendGoodsResponse = result.getResult();
                    List<GoodsModelGroupData> dataList = recommendGoodsResponse.dataList;
                    hasMoreGoods = recommendGoodsResponse.hasMoreGoods;
                    if (mPage == 1) {
                        if (!CollectionsWrapper.isEmpty(dataList)) {
                            if (hasMoreGoods) {
                                getView().setEnableLoadMore(true);
                                getView().resetNoMoreData();
                                getView().finishLoadMore();
                            } else {
                                getView().finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            getView().emptyLoading();
                            // As with recommendations, an empty first page keeps load-more on when
                            // the server reports more data.
                            getView().setEnableLoadMore(hasMoreGoods);
                        }
                    } else {
                        if (hasMoreGoods) {
                            getView().finishLoadMore();
                        } else {
                            getView().finishLoadMoreWithNoMoreData();
                        }
                    }
                    boolean isRefresh = mPage == 1;
                    getView().fillGoodsData(dataList, isRefresh);
                    mPage++;
                }
            }
        }, new ApiErrorConsumer<Throwable>(mContext, getView()) {
            @Override
            protected void handleError(Throwable throwable, boolean isHandled) throws Exception {
                super.handleError(throwable, isHandled);
                isLoading = false;
                // A later-page failure leaves mPage unchanged, so the next load retries that page.
                if (mPage == 1) {
                    getView().emptyLoading();
                    getView().setEnableLoadMore(false);
                }

            }
        });
    }

    @Override
    public void loadGoodsData(boolean isRefresh) {
        if (isRefresh) {
            resetPage();
        }
        loadGoodsData();
    }

    @Override
    public void resetPage() {
        mPage = 1;
    }

    /**
     * Visits the inclusive positions visibleRange[0] to visibleRange[1] and skips any outside
     * dataList; for 5 rows and range {3, 7} only rows 3 and 4 are read. A row with a brand is
     * reported by storeId as a brand. A row with only goods is reported by its id parsed as an
     * int, or 0 when parsing fails. Each entry carries a count of 1.
     */
    @Override
    public void reportSee(int[] visibleRange, List<GoodsModelGroupData> dataList) {

        List<ReportSeeSpuData> reportInfos = new ArrayList<>();
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        List<ReportSeeSpuData> brandInfos = new ArrayList<>();
        for (int i = visibleRange[0]; i <= visibleRange[1]; i++) {
            if (i >= 0 && i < dataList.size()) {
                GoodsModelGroupData goodsModelGroupData = dataList.get(i);
                GoodsItemData goodsItemData = goodsModelGroupData.goods;
                BrandItemData brandItemData = goodsModelGroupData.brand;
                if (brandItemData != null) {
                    int reportBrandId = brandItemData.storeId;
                    brandInfos.add(new ReportSeeSpuData(reportBrandId, 1));
                }
                if (goodsItemData != null && brandItemData == null) {
                    int reportSpuId = 0;
                    try {
                        reportSpuId = Integer.parseInt(goodsItemData.id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    reportInfos.add(new ReportSeeSpuData(reportSpuId, 1));
                }
            }
        }

        sendReport(brandInfos, "brand");
        sendReport(reportInfos, "spu");

    }

    /**
     * Each non-empty list becomes one request tagged with type. Successes are ignored, errors are
     * only logged, and nothing is sent for an empty list.
     */
    private void sendReport(List<ReportSeeSpuData> reportInfos, String type) {
        if (reportInfos.size() != 0) {
            ReportSeeData reportSeeData = new ReportSeeData();
            reportSeeData.setSeeInfos(reportInfos);
            reportSeeData.setType(type);
            BusinessApi.reportSpu(reportSeeData).subscribe(new BaseApiResultConsumer(), new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Log.e(Tag, throwable.getMessage());
                }
            });
        }
    }

    @Override
    public void setSearchText(String query) {
        this.mSearchText = query;
    }

    /**
     * Stores the whole list as one Gson JSON string under the fixed file and key that
     * loadCacheData reads.
     */
    @Override
    public void saveCacheLoadData(List<GoodsModelGroupData> goodsModelGroupDataList) {
        String recommendData = new Gson().toJson(goodsModelGroupDataList);
        SPUtil.put(mContext, KEY_FILE_RECOMMEND_DATA, KEY_RECOMMEND_DATA, recommendData);
    }

    /**
     * Returns null when nothing is stored or the stored string is empty, and the offline path then
     * passes that null to fillGoodsData.
     */
    @Override
    public List<GoodsModelGroupData> loadCacheData() {
        String recommendDataJsonString = SPUtil.getString(mContext, KEY_FILE_RECOMMEND_DATA, KEY_RECOMMEND_DATA);
        if (!TextUtils.isEmpty(recommendDataJsonString)) {
            List<GoodsModelGroupData> goodsModelGroupDataList = new Gson().fromJson(recommendDataJsonString, new TypeToken<List<GoodsModelGroupData>>() {
            }.getType());
            return goodsModelGroupDataList;
        }
        return null;
    }
}
