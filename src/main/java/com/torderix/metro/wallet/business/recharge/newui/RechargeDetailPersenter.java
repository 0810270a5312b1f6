/*
 * Loads the current user's card-usage records page by page and pushes them to a
 * RechargeDetailContract.View. getUserFreCardUseDetailLoadMore sends one request for the current
 * pageNo with the given used type and the user's id. Its result handler routes page 1 and later
 * pages to different view calls and sets the empty, success and no-more-data states.
 * loadMoreFreCardUseDetail moves to the next page and repeats the request with the stored used
 * type.
 */
package com.torderix.metro.wallet.business.recharge.newui;

import android.content.Context;

import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.tools.CollectionsWrapper;
import com.torderix.metro.wallet.api.WalletApi;
import com.torderix.metro.wallet.api.entity.UserFreCardUseDetail;
import com.torderix.metro.wallet.api.entity.UserFreCardUseDetailList;

import java.util.List;

public class RechargeDetailPersenter extends RechargeDetailContract.Presenter {

    /**
     * Starts at 1. loadMoreFreCardUseDetail increments it before each follow-up request, and a
     * failed follow-up request steps it back.
     */
    private int pageNo = 1;
    /**
     * Also marks the end of data: a page with fewer rows than this stops further paging.
     */
    private static int pageSize = 10;
    private Context mContext;
    /**
     * Kept from the last request so loadMoreFreCardUseDetail reuses the same filter.
     */
    private String mUsedType;

    public RechargeDetailPersenter(Context context)  {
        mContext = context;
    }

    @Override
    public void attachView(RechargeDetailContract.View view) {
        super.attachView(view);
    }


    @Override
    public void getUserFreCardUseDetailLoadMore(String usedType) {
        // pageNo is not reset here, so calling this directly fetches whatever page is current.
        mUsedType = usedType;
        String userId = UserManager.getInstance(mContext).getUserInfo().getUserId();
        // Both paging values go out as strings, for example page "1" and size "10".
        addDisposable(WalletApi.getUserFreCardUseDetail(pageNo + "", pageSize + "", usedType, userId)
                .subscribe(new BaseApiResultConsumer<BaseResponse<UserFreCardUseDetailList>>() {
                               @Override
                               protected void handleResult(BaseResponse<UserFreCardUseDetailList> response) throws Exception {
                                   super.handleResult(response);
                                   // A null response, an unsuccessful one, or a missing result
                                   // gets no further handling in this override.
                                   if (response == null) {
                                       return;
                                   }
                                   if (response.isSuccessfull()) {
                                       UserFreCardUseDetailList result = response.getResult();
                                       if (result != null) {
                                           List<UserFreCardUseDetail> cardList = result.rows;
                                           //无数据
                                           if (pageNo == 1 && CollectionsWrapper.isEmpty(cardList)) {
                                               // Only the first page can show the empty state; an
                                               // empty later page just ends paging below.
                                               getView().onEmptyStatus();
                                           }

                                           if (cardList != null && cardList.size() > 0) {
                                               // The page number, not the row count, decides
                                               // between setting and adding rows.
                                               if (pageNo == 1) {
                                                   getView().setCardUsedInfoList(cardList);
                                               } else {
                                                   getView().addCardUsedInfoList(cardList);
                                               }
                                           }

                                           //加载更多
                                           if (pageNo > 0) {
                                               // pageNo starts at 1 and steps back only while above
                                               // 1, so it never drops below 1 and this runs after
                                               // every result that has a body.
                                               getView().onFinishLoadMore();
                                           }

                                           //没有更多数据
                                           if (cardList == null || cardList.size() < pageSize) {
                                               // With pageSize 10, a page of 7 rows or a null row
                                               // list reports no more data; exactly 10 rows leaves
                                               // paging open even if the next page turns out empty.
                                               getView().onNoMoreData();
                                           }
                                           //加成功状态 (an empty first page keeps the empty state)
                                           if (pageNo != 1 || !CollectionsWrapper.isEmpty(cardList)) {
                                               getView().onSuccessStatus();
                                           }
                                       }

                                   }
                               }
                           },
                        new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                            @Override
                            protected void handleError(Throwable error, boolean isLogin) throws Exception {
                                super.handleError(error, isLogin);
                                // The step-back stops at 1, so a failed first page leaves pageNo
                                // at 1.
                                if (pageNo > 1) {
                                    pageNo = pageNo - 1;
                                }
                                if (!isLogin) {
                                    getView().toastMessage(error.getMessage());
                                }
                            }
                        }
                ));
    }

    @Override
    public void loadMoreFreCardUseDetail() {
        // pageNo advances before the request is sent and steps back if that request fails.
        pageNo = pageNo + 1;
        getUserFreCardUseDetailLoadMore(mUsedType);
    }
}
