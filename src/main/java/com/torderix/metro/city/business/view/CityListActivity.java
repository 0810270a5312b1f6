/*
 * Hosts the city picker and implements the contract's View. onCreate finds the views, creates a
 * CityListPresenter and attaches itself, then asks it to init, load the opened cities and locate
 * at once. The presenter pushes state back through the show methods. The opened cities it delivers
 * are copied into mOpenedCities, which both the grid adapter and a tap on the located city read.
 * The back key and the top bar's back go to the presenter, and the presenter is detached in
 * onDestroy before super runs.
 */
package com.torderix.metro.city.business.view;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.R;
import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.city.business.CityListContract;
import com.torderix.metro.city.business.presenter.CityListPresenter;
import com.torderix.metro.city.entity.SupportCityDesc;
import com.torderix.metro.city.entity.SupportCityInfo;
import com.torderix.metro.uikit.BwtTopBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市 (route BWTSelectCityPage → msx://m.torderix.com/city/list): the located city on top (a tap
 * picks it when it is an opened city, else locates again), the opened cities in a grid and, when
 * the server offers them, the city apps to download. Picking a city makes it the app's city.
 */
public class CityListActivity extends BaseActivity implements CityListContract.View {

    private CityListPresenter mPresenter;
    private BwtTopBarView mTopBar;
    private TextView mTvLocateCity;
    private View mGpsHint;
    private View mLoadingLayout;
    private View mLoadFailLayout;
    private LinearLayout mOpenedContainer;
    private LinearLayout mDownloadContainer;
    /**
     * Adapter of the opened-city grid; built with download false, so a tap selects the city
     * instead of offering its app.
     */
    private final CityAdapter mOpenedAdapter = new CityAdapter(false);
    /**
     * Last opened-city list from the presenter; onClickLocateCity matches the located text against
     * it, so it is only current after showOpenedCityList.
     */
    private final List<SupportCityInfo> mOpenedCities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTopBar = findViewById(R.id.city_top_bar);
        mTvLocateCity = findViewById(R.id.city_tv_locate_city);
        mGpsHint = findViewById(R.id.city_ll_gps_hint);
        mLoadingLayout = findViewById(R.id.city_loading_layout);
        mLoadFailLayout = findViewById(R.id.city_load_fail_layout);
        mOpenedContainer = findViewById(R.id.city_ll_opened);
        mDownloadContainer = findViewById(R.id.city_ll_download);

        mTopBar.setTitle(getString(R.string.city_select_title));
        mTopBar.setOnTopBarListener(new BwtTopBarView.OnTopBarListener() {
            @Override
            public void onClickBack() {
                mPresenter.onClickBackKey();
            }
        });

        // The presenter is created and attached here, before any of the calls below reach it.
        mPresenter = new CityListPresenter(this);
        mPresenter.attachView(this);

        RecyclerView openedList = new RecyclerView(this);
        // Three city names per row.
        openedList.setLayoutManager(new GridLayoutManager(this, 3));
        openedList.setAdapter(mOpenedAdapter);
        // The presenter's header is added first, so it sits above the grid.
        mOpenedContainer.addView(mPresenter.getOpenCityListHeadView());
        mOpenedContainer.addView(openedList, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mTvLocateCity.setOnClickListener(v -> onClickLocateCity());
        // Opens the system location settings; any exception from startActivity, for example when
        // no activity handles that action, is swallowed and the tap does nothing.
        findViewById(R.id.city_tv_gps_setting).setOnClickListener(v -> {
            try {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            } catch (Exception ignored) {
            }
        });
        // Tapping the failure layout retries the opened-city load.
        mLoadFailLayout.setOnClickListener(v -> mPresenter.loadOpenedCityList());

        // Order here: init, then the list load, then a location request with no delay.
        mPresenter.init();
        mPresenter.loadOpenedCityList();
        mPresenter.startLocation(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    /**
     * super is not called, so the activity does not finish by itself; closing is left to the
     * presenter's onClickBackKey.
     */
    @Override
    public void onBackPressed() {
        mPresenter.onClickBackKey();
    }

    /**
     * Treats the located text as a city when it equals an opened city's name, or that name
     * followed by 市; for example a located 杭州市 matches an entry named 杭州. The first match is
     * selected. With no match, which includes an empty text or a state message such as the
     * locating text, it asks for a new location with no delay.
     */
    private void onClickLocateCity() {
        String located = mTvLocateCity.getText().toString();
        for (SupportCityInfo info : mOpenedCities) {
            String name = info.getCityName();
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(located)
                    && (located.equals(name) || located.equals(name + "市"))) {
                // routeUrl is passed where onCitySelected takes the city code.
                mPresenter.onCitySelected(info.getCityId(), info.getCityName(), info.getRouteUrl());
                return;
            }
        }
        mPresenter.startLocation(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.city_activity_city_list;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.city_select_title);
    }

    @Override
    public void hideBackIcon() {
        mTopBar.hideBackIcon();
    }

    @Override
    public void showGpsSettingHint(int visibility) {
        mGpsHint.setVisibility(visibility);
    }

    @Override
    public void showLocateCity(String city) {
        mTvLocateCity.setText(city);
    }

    @Override
    public void showLoadingLayout(int visibility) {
        mLoadingLayout.setVisibility(visibility);
    }

    @Override
    public void showLoadFailLayout(int visibility) {
        mLoadFailLayout.setVisibility(visibility);
    }

    /**
     * Copies the list into mOpenedCities, so later changes to the caller's list do not reach the
     * grid or the located-city match; null gives an empty grid.
     */
    @Override
    public void showOpenedCityList(List<SupportCityInfo> cityList) {
        mOpenedCities.clear();
        if (cityList != null) {
            mOpenedCities.addAll(cityList);
        }
        mOpenedAdapter.setData(mOpenedCities);
    }

    /**
     * The first call is detected by the list view having no parent: only then are the header and
     * the list view added to the download container. Later calls only refresh its data. A
     * CityAdapter already on the list view is reused; otherwise a download-mode adapter is made.
     */
    @Override
    public void showUploadCityList(RecyclerView listView, List<SupportCityInfo> cityList) {
        if (listView.getParent() == null) {
            mDownloadContainer.addView(mPresenter.getDownLoadCityHeadView());
            mDownloadContainer.addView(listView);
        }
        CityAdapter adapter = listView.getAdapter() instanceof CityAdapter
                ? (CityAdapter) listView.getAdapter() : new CityAdapter(true);
        adapter.setData(cityList);
        // setAdapter runs only for a newly made adapter, so a reused one is not set again.
        if (listView.getAdapter() != adapter) {
            listView.setAdapter(adapter);
        }
    }

    /** Grid of city names; a download entry offers its app, an opened one becomes the city. */
    private class CityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * true: a tap offers the city's app from its cityDesc JSON; false: a tap selects the city.
         */
        private final boolean mDownload;
        private final List<SupportCityInfo> mData = new ArrayList<>();

        CityAdapter(boolean download) {
            mDownload = download;
        }

        /**
         * Replaces the items with a copy of data, null counting as empty, and redraws every row.
         */
        void setData(List<SupportCityInfo> data) {
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_item_city, parent, false);
            // Anonymous holder with no cached fields; the name view is looked up by id at each
            // bind.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final SupportCityInfo info = mData.get(position);
            TextView name = holder.itemView.findViewById(R.id.city_tv_name);
            name.setText(info.getCityName());
            // The listener is set again at each bind, so a recycled row acts on the city it now
            // shows.
            holder.itemView.setOnClickListener(v -> {
                if (mDownload) {
                    // A cityDesc that is empty or not valid JSON parses to null, and the tap then
                    // does nothing.
                    SupportCityDesc desc = SupportCityDesc.parseJson(info.getCityDesc());
                    if (desc != null) {
                        mPresenter.showInstallCustomAppDialog(desc);
                    }
                } else {
                    mPresenter.onCitySelected(info.getCityId(), info.getCityName(), info.getRouteUrl());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }
}
