/*
 * Presenter for a hot list screen. Attaching a view immediately requests the list, converts its
 * news entries into goods rows with WeiBoUtils and hands them to the view in one piece, with no
 * paging. A non-empty response fills the view; an empty response or a request error shows the
 * empty state.
 */
package com.torderix.business.presenter;

import android.content.Context;

import com.torderix.business.api.ApiErrorConsumer;
import com.torderix.business.api.BusinessApi;
import com.torderix.business.contract.IWeiBoHotListContract;
import com.torderix.business.model.GoodsModelGroupData;
import com.torderix.business.model.WeiboData;
import com.torderix.business.utils.CollectionsWrapper;
import com.torderix.business.utils.WeiBoUtils;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.sharedata.model.BaseResponse;

import java.util.List;

public class WeiBoHotListPresenter extends IWeiBoHotListContract.Presenter {


    private final Context mContext;

    public WeiBoHotListPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void attachView(IWeiBoHotListContract.View mvpView) {
        super.attachView(mvpView);
        // Loading starts as soon as a view is attached, so the view needs no separate call to
        // getData.
        getData();
    }

    @Override
    public void getData() {
        BusinessApi.getWeiBoHotList(50)
                .subscribe(new BaseApiResultConsumer<BaseResponse<WeiboData>>() {
                    @Override
                    protected void handleResult(BaseResponse<WeiboData> result) throws Exception {
                        super.handleResult(result);
                        // The loading state is cleared before the success check. A response that
                        // is not successful clears it but shows neither rows nor the empty state.
                        getView().successLoading();
                        if (result != null && result.isSuccessfull()) {
                            WeiboData weiBoData = result.getResult();
                            if (weiBoData != null && !CollectionsWrapper.isEmpty(weiBoData.getNews())) {
                                List<GoodsModelGroupData> goods = WeiBoUtils.transformerToGoods(weiBoData.getNews());
                                getView().fillData(goods);
                            } else {
                                getView().emptyLoading();
                            }
                        }
                    }
                }, new ApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    protected void handleError(Throwable throwable, boolean isHandled) throws Exception {
                        super.handleError(throwable, isHandled);
                        getView().emptyLoading();
                    }
                });
    }

}
