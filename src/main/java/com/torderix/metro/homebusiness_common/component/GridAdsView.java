/*
 * Shows an advertising section: a header plus a two-column grid of up to six ad images, read from
 * the ad cache by the slot id of its module group. setMenuData stores the slot id, fills the
 * header and renders the cached ads at once. While attached, the view is registered on the default
 * EventBus, so each later CommBizEvent with key SHOW_ADS rereads the cache and redraws. The
 * section hides itself whenever the cache holds no ads for the slot.
 */
package com.torderix.metro.homebusiness_common.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.bwtadui.api.cache.CacheHelper;
import com.torderix.metro.bwtadui.api.entity.AdvertInfo;
import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.homebusiness_common.model.HomeRemarkData;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.router.Router;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GridAdsView extends LinearLayout{
    private static final String TAG = "GridAdsView";
    /**
     * Event key that triggers a reload from the ad cache. CommBizEvents with other keys are
     * ignored.
     */
    public static final String SHOW_ADS = "showAds";
    private RecyclerView recyclerView;
    private ItemHeader itemHeader;
    private Gson gson;

    public GridAdsView(Context context) {
        super(context);
        init(context, null);
    }

    public GridAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GridAdsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private MyAdapter adapter;
    /**
     * Set by setMenuData. onShowAds reads the cache with whatever value this holds at that moment.
     */
    private String adsId; // 广告位id

    private void init(Context context, AttributeSet attrs) {
        Log.e(TAG, "init: ");
        inflate(context, R.layout.business_grid_ads_view, this);
        recyclerView = findViewById(R.id.recycleview);
        itemHeader = findViewById(R.id.header);

        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so events are received only while
        // the view is attached. The subscriber is not sticky, so events posted while detached are
        // not replayed.
        EventBus.getDefault().register(this);
        Log.e(TAG, "register: ");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        Log.e(TAG, "unregister: ");
    }

    public void setMenuData(ModuleGroupV3 moduleGroup) {
        adsId = moduleGroup.getAdsId();
        String groupName = moduleGroup.getGroupName();
        String groupBgImg = moduleGroup.getGroupBgImg();
        itemHeader.setTitleData(groupName, groupBgImg);
        itemHeader.setTitleTextColor(R.color.home_business_ads_title);

        Log.e(TAG, "setMenuData: ");
        // Calls the subscriber directly rather than posting an event, so the cached ads appear at
        // once, even before the view is attached.
        onShowAds(new CommBizEvent(SHOW_ADS,""));
        handlerRemark(moduleGroup.getRemark());
    }

    /**
     * The remark is JSON for HomeRemarkData, and Gson throws on text that is not valid JSON. The
     * more link is set only if its title or router URL is non-empty, and the background color is
     * applied only in that case. Color.parseColor throws IllegalArgumentException for a color
     * string it cannot parse.
     */
    private void handlerRemark(String remark) {
        if (TextUtils.isEmpty(remark)) {
            return;
        }

        // Created on first use and reused for this view's later remarks.
        if (gson == null) {
            gson = new Gson();
        }
        HomeRemarkData homeRemarkData = gson.fromJson(remark, HomeRemarkData.class);
        if (homeRemarkData != null && (!TextUtils.isEmpty(homeRemarkData.getMoreTitle()) || !TextUtils.isEmpty(homeRemarkData.getRouterUrl()))) {
            itemHeader.setMoreData(homeRemarkData.getMoreTitle(), homeRemarkData.getRouterUrl());
            if (!TextUtils.isEmpty(homeRemarkData.getTitleColor())) {
                itemHeader.setBackgroundColor(Color.parseColor(homeRemarkData.getTitleColor()));
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowAds(CommBizEvent commBizEvent) {
        // A null or empty list both hide the section. The adapter still receives the list, so
        // previously shown ads are dropped.
        if (SHOW_ADS.equals(commBizEvent.key)) {
            List<AdvertInfo> adsList = CacheHelper.getAdListFromMap(adsId);
            adapter.setDataList(adsList);

            if (adsList == null || adsList.size() == 0) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
            }
        }
    }

    public static class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private List<AdvertInfo> dataList;

        public void setDataList(List<AdvertInfo> datas) {
            dataList = datas;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_ads_item_layout, parent, false);
            return new MyAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyAdapter.ViewHolder holder, int position) {
            // Skips positions past the end of the current list.
            if (dataList.size() <= position) {
                return;
            }
            Glide.with(holder.itemView.getContext())
                    .load(dataList.get(position).getResourceUploadPatch())
                    .placeholder(R.mipmap.album_ic_default).into(holder.siv);
            holder.itemView.setOnClickListener(v -> {
                Router.getInstance().buildWithUrl(dataList.get(position).getJumpLink())
                        .navigation();
            });
        }

        @Override
        public int getItemCount() {
            // At most six ads show: nine cached ads give six, in three rows of the two-column
            // grid.
            return dataList == null ? 0 : Math.min(dataList.size(), 6);
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            public ShapeableImageView siv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                siv = itemView.findViewById(R.id.pic_siv);
            }
        }
    }

}
