/*
 * Shows one list of card usage records, filtered by a used-type string taken from its arguments.
 * When its view is created, it wires a RecyclerView, a load-more-only refresh layout and a Loading
 * status overlay, then builds a presenter and asks it for the first page. The presenter answers
 * through the view methods: setCardUsedInfoList replaces the rows, addCardUsedInfoList appends
 * them, and the status and load-more methods switch the overlay and the footer. Every callback
 * checks its field for null, because onDestroyView clears those fields.
 */
package com.torderix.metro.wallet.business.recharge.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.loading.Loading;
import com.torderix.loading.ReloadListener;
import com.torderix.loading.callback.IStatus;
import com.torderix.loading.callback.StatusSuccess;
import com.torderix.metro.base.BaseFragment;
import com.torderix.metro.wallet.R;
import com.torderix.metro.wallet.api.entity.UserFreCardUseDetail;
import com.torderix.metro.wallet.business.adapter.CardUsedInfoAdapter;
import com.torderix.metro.wallet.business.recharge.newui.RechargeDetailContract;
import com.torderix.metro.wallet.business.recharge.newui.RechargeDetailPersenter;
import com.torderix.metro.wallet.widget.WalletEmpty;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.List;

public class DetailFragment extends BaseFragment implements RechargeDetailContract.View, OnLoadMoreListener {

    private RechargeDetailPersenter mPresenter;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Argument key under which getFragment stores the used type.
     */
    public static final String CARD_USED_TYPE = "card_used_type";

    private CardUsedInfoAdapter mAdapter;
    private Context mContext;
    private FrameLayout fl_card_detail;

    private Loading loading;

    /**
     * The framework recreates fragments through this no-argument constructor, so the used type
     * travels in the arguments bundle instead of a constructor parameter.
     */
    public DetailFragment() {

    }

    public static DetailFragment getFragment(String usedType) {
        Bundle args = new Bundle();
        args.putString(CARD_USED_TYPE, usedType);
        DetailFragment detailFragment = new DetailFragment();
        detailFragment.setArguments(args);
        return detailFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    /**
     * Both attach overloads store the context, so the presenter and layout manager built in
     * onViewCreated receive a non-null one.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wallet_fragment_card_used_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fl_card_detail = view.findViewById(R.id.fl_card_detail);
        loading = Loading.get(fl_card_detail);
        recyclerView = view.findViewById(R.id.rv_card_used_detail_list);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Pull-to-refresh is off; the layout only triggers onLoadMore, automatically once the list
        // is scrolled to its end.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mPresenter = new RechargeDetailPersenter(mContext);
        mPresenter.attachView(this);
        // Stays null when no arguments were set; the presenter receives it unchanged.
        String usedType = null;
        if (getArguments() != null){
            usedType = getArguments().getString(CARD_USED_TYPE);
        }

        mPresenter.getUserFreCardUseDetailLoadMore(usedType);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new CardUsedInfoAdapter();
        recyclerView.setAdapter(mAdapter);
        // Final copy so the anonymous reload listener can capture the value.
        final String finalUsedType = usedType;
        loading.setReloadListener(new ReloadListener() {
            @Override
            public void onReloadClick(Class<? extends IStatus> statusClass) {
                // Tapping reload on the overlay repeats the first request with the same type.
                mPresenter.getUserFreCardUseDetailLoadMore(finalUsedType);
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the presenter, which disposes its pending request, then drops the view
        // references so a late callback finds them unset and does nothing.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        mPresenter = null;
        mAdapter = null;
        loading = null;
        mRefreshLayout = null;
        recyclerView = null;
        fl_card_detail = null;
    }

    @Override
    public void setCardUsedInfoList(List<UserFreCardUseDetail> list) {
        // Replaces the adapter's rows, unlike addCardUsedInfoList, which appends a further page.
        if (mAdapter != null) {
            mAdapter.setDatas(list);
        }
    }

    @Override
    public void onEmptyStatus() {
        if (loading != null){
            loading.status(WalletEmpty.class);
        }
    }

    @Override
    public void onSuccessStatus() {
        if (loading != null){
            loading.status(StatusSuccess.class);
        }
    }

    @Override
    public void addCardUsedInfoList(List<UserFreCardUseDetail> list) {
        if (mAdapter != null) {
            mAdapter.addDatas(list);
        }
    }

    @Override
    public void onFinishLoadMore() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onNoMoreData() {
        // Ends the load and marks the footer as having no more data, so scrolling to the end no
        // longer fires onLoadMore.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        //加载更多, 处理去加载更多数据的逻辑
        if (mPresenter != null) {
            // Skipped once onDestroyView has cleared the presenter, so a load-more fired during
            // teardown sends no request.
            mPresenter.loadMoreFreCardUseDetail();
        }
    }
}
