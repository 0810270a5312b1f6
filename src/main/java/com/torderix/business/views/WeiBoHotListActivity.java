/*
 * Screen that lists the Weibo hot topics through a TabGoodsAdapter, driven by a
 * WeiBoHotListPresenter over the IWeiBoHotListContract view callbacks. onCreate wires the views
 * and shows the loader, then creates the presenter and attaches itself. The callbacks
 * startLoading, emptyLoading, successLoading and fillData switch between spinner, empty text and
 * list. onDestroy detaches the presenter.
 */
package com.torderix.business.views;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.business.adapter.TabGoodsAdapter;
import com.torderix.business.contract.IWeiBoHotListContract;
import com.torderix.business.model.GoodsModelGroupData;
import com.torderix.business.presenter.WeiBoHotListPresenter;
import com.torderix.businesslib.R;
import com.torderix.metro.base.BaseActivity;

import java.util.List;

/**
 * The whole Weibo hot list (opened from the hot-list card of the goods feed): one request, the
 * topics as rows; a tap opens the topic (WeiBoUtils.doWeiBoClick in the row).
 */
public class WeiBoHotListActivity extends BaseActivity implements IWeiBoHotListContract.View {

    private WeiBoHotListPresenter mPresenter;
    private TabGoodsAdapter mAdapter;
    private ProgressBar mLoadingView;
    private TextView mEmptyView;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The findViewById calls below rely on the content view from getLayoutId being in place
        // once this returns.
        super.onCreate(savedInstanceState);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLoadingView = findViewById(R.id.pb_weibo_loading);
        mEmptyView = findViewById(R.id.tv_weibo_empty);
        mRecyclerView = findViewById(R.id.rv_weibo_hot_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TabGoodsAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // The spinner is up before the presenter is attached, so it shows whatever the presenter
        // does on attach.
        startLoading();
        mPresenter = new WeiBoHotListPresenter(this);
        mPresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an onDestroy reached before onCreate got as far as creating the
        // presenter.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_business_weibo_hot_list_activity;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.home_business_weibo_hot_list_title);
    }

    @Override
    public void startLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void emptyLoading() {
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        // The list hides too, leaving only the empty text; fillData makes the list visible again.
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void successLoading() {
        // Only the spinner hides; the list and empty text keep whatever state fillData or
        // emptyLoading left.
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void fillData(List<GoodsModelGroupData> dataList) {
        // This undoes emptyLoading, so data arriving after an empty state still shows.
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mAdapter.setNewDataList(dataList);
    }
}
