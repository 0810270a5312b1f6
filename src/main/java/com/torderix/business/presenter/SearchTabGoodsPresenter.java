/*
 * Presenter behind one search results tab: it runs a paged item search for a category and the
 * current query, feeds each page to the view and drives the load-more footer, and reports which
 * visible rows were seen. mPage is the only paging state. It starts at 1, resetPage or
 * searchItem(cateId, true) sets it back, and each successful response moves it forward by one, so
 * a failed request retries the same page. setSearchText must be called before searching, because
 * the request reads mSearchText.
 */
package com.torderix.business.presenter;

import android.content.Context;
import android.util.Log;

import com.torderix.business.api.ApiErrorConsumer;
import com.torderix.business.api.BusinessApi;
import com.torderix.business.contract.ISearchTabGoodsContract;
import com.torderix.business.model.BrandItemData;
import com.torderix.business.model.GoodsItemData;
import com.torderix.business.model.GoodsModelGroupData;
import com.torderix.business.model.RecommendGoodsResponse;
import com.torderix.business.model.ReportSeeData;
import com.torderix.business.model.ReportSeeSpuData;
import com.torderix.business.utils.CollectionsWrapper;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class SearchTabGoodsPresenter extends ISearchTabGoodsContract.Presenter {

    private final String Tag = "TabGoodsPresenter";
    private static final String KEY_FILE_RECOMMEND_DATA = "key_file_recommend_data";
    private static final String KEY_RECOMMEND_DATA = "key_recommend_data";
    private Context mContext;
    /**
     * Next page to request; page 1 means the response replaces the list rather than appending to
     * it.
     */
    private int mPage = 1;
    private String mSearchText;

    public SearchTabGoodsPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void searchItem(int goodsCateId) {
        searchGoods(goodsCateId);
    }

    @Override
    public void searchItem(int cateId, boolean isRefresh) {
        // Resetting before the call makes the next response count as a refresh, since searchGoods
        // compares mPage with 1.
        if (isRefresh) {
            resetPage();
        }
        searchItem(cateId);
    }

    @Override
    public void resetPage() {
        mPage = 1;
    }

    /**
     * visibleRange holds inclusive first and last positions, and positions outside the list are
     * skipped; for example range {-1, 3} over three rows visits 0, 1 and 2. Rows with a brand are
     * reported by the brand's storeId. Rows with only goods are reported by their id parsed as an
     * int, which falls back to 0 when it does not parse. Each of the two lists goes out as its own
     * request.
     */
    @Override
    public void reportSee(int[] visibleRange, List<GoodsModelGroupData> dataList) {

        List<ReportSeeSpuData> reportInfos = new ArrayList<>();
        List<ReportSeeSpuData> brandInfos = new ArrayList<>();
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        for (int i = visibleRange[0]; i <= visibleRange[1]; i++) {
            if (i >= 0 && i < dataList.size()) {
                GoodsModelGroupData goodsModelGroupData = dataList.get(i);
                GoodsItemData goodsItemData = goodsModelGroupData.goods;
                BrandItemData brandItemData = goodsModelGroupData.brand;
                if (brandItemData != null) {
                    int reportBrandId = brandItemData.storeId;
                    brandInfos.add(new ReportSeeSpuData(reportBrandId, 1));
                }
                // A row with both a brand and goods counts only as a brand.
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
     * Nothing is sent for an empty list. Otherwise the request goes to a plain
     * BaseApiResultConsumer, and errors are only logged.
     */
    private void sendReport(List<ReportSeeSpuData> reportInfos, String type) {
        if (reportInfos.size() != 0) {
            ReportSeeData reportSeeData = new ReportSeeData();
            reportSeeData.setSeeInfos(reportInfos);
            // Brand rows go out as type "brand" and goods rows as type "spu".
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

    private void searchGoods(int cateId) {
        BusinessApi.getItemSearch(mPage, cateId, mSearchText).subscribe(new BaseApiResultConsumer<BaseResponse<RecommendGoodsResponse>>() {
            @Override
            protected void handleResult(BaseResponse<RecommendGoodsResponse> result) throws Exception {
                super.handleResult(result);
                // The loading state is cleared for any response, even one whose result is not
                // successful.
                getView().successLoading();
                if (result != null && result.isSuccessfull()) {
                    RecommendGoodsResponse recommendGoodsResponse = result.getResult();
                    List<GoodsModelGroupData> dataList = recommendGoodsResponse.dataList;
                    boolean hasMoreGoods = recommendGoodsResponse.hasMoreGoods;
                    // Read before mPage++ below, so page 1 replaces the list and later pages
                    // append.
                    boolean isRefresh = mPage == 1;
                    getView().fillGoodsData(dataList, isRefresh);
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
                            // An empty first page shows the empty state and turns load-more off;
                            // an empty later page just ends through the hasMoreGoods branch.
                            getView().emptyLoading();
                            getView().setEnableLoadMore(false);
                        }
                    } else {
                        if (hasMoreGoods) {
                            getView().finishLoadMore();
                        } else {
                            getView().finishLoadMoreWithNoMoreData();
                        }
                    }
                    mPage++;
                }

            }
        }, new ApiErrorConsumer<Throwable>(mContext, getView()) {
            @Override
            protected void handleError(Throwable throwable, boolean isHandled) throws Exception {
                super.handleError(throwable, isHandled);
                // Only a first-page failure shows the empty state. On later pages the list stays
                // and mPage is unchanged, so the next load asks for the same page.
                if (mPage == 1) {
                    getView().emptyLoading();
                    getView().setEnableLoadMore(false);
                }

            }
        });
    }
}
