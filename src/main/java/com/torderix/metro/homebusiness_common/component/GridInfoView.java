/*
 * Shows a news section: a header plus a two-column grid of at most two news cards, fetched from
 * BannerApi for the "INDEX" page and the current city. setMenuData fills the header, hides the
 * section until data is present, starts the request and applies the remark settings. showNews
 * handles both success and failure and keeps the section visible only for a non-empty result. Each
 * card shows its first image, update time and title and opens its URL when tapped.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.NewsEntity;
import com.torderix.metro.bwtadui.api.BannerApi;
import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.homebusiness_common.model.HomeRemarkData;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.router.Router;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.gson.Gson;

import java.util.List;

public class GridInfoView extends LinearLayout{
    private static final String TAG = "GridAdsView";

    private RecyclerView recyclerView;
    private ItemHeader itemHeader;
    private Gson gson;


    public GridInfoView(Context context) {
        super(context);
        init(context, null);
    }

    public GridInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GridInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private MyAdapter adapter;
    private String adsId; // 广告位id
    /**
     * Last result handed to showNews. It stays null until a response or an error arrives.
     */
    private List<NewsEntity> list;

    private void init(Context context, AttributeSet attrs) {
        Log.e(TAG, "init: ");
        inflate(context, R.layout.business_grid_ads_view, this);
        recyclerView = findViewById(R.id.recycleview);
        itemHeader = findViewById(R.id.header);

        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);
        // The title color is set once here, before any data arrives, so every later setMenuData
        // keeps it.
        itemHeader.setTitleTextColor(R.color.home_business_info_title);
    }

    public void setMenuData(ModuleGroupV3 moduleGroup) {
        adsId = moduleGroup.getAdsId();
        String groupName = moduleGroup.getGroupName();
        String groupBgImg = moduleGroup.getGroupBgImg();
        itemHeader.setTitleData(groupName, groupBgImg);

        Log.e(TAG, "setMenuData: ");
        // On the first call list is still null, so the section stays hidden until the request
        // completes. On later calls a non-empty earlier result leaves the visibility as it was
        // while the reload runs.
        if (list == null || list.size() == 0) {
            setVisibility(GONE);
        }
        // The city id becomes a string by concatenation. A successful response passes its result
        // list to showNews, and any error passes null, which hides the section.
        BannerApi.getHomeList("INDEX", CityManager.getCurrCityId() + "", "")
                .subscribe(new BaseApiResultConsumer<BaseResponse<List<NewsEntity>>>() {
                               @Override
                               public void accept(BaseResponse<List<NewsEntity>> listBaseResponse) throws Exception {
                                   showNews(listBaseResponse.getResult());
                               }
                           }, throwable -> showNews(null)
                );
        // The remark is applied without waiting for the news response.
        handlerRemark(moduleGroup.getRemark());
    }

    /**
     * Same handling as the ad grid: a JSON HomeRemarkData sets the more link only when its title
     * or URL is non-empty. A titleColor, if present, must be a string Color.parseColor accepts, or
     * the call throws.
     */
    private void handlerRemark(String remark) {
        if (TextUtils.isEmpty(remark)) {
            return;
        }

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

    /**
     * Visibility is decided before the adapter receives the list. A null result sets the adapter
     * to zero items.
     */
    private void showNews(List<NewsEntity> result) {
        this.list = result;

        if (list == null || list.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        adapter.setDataList(list);
    }

    public static class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private List<NewsEntity> dataList;

        public void setDataList(List<NewsEntity> datas) {
            dataList = datas;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_info_item_layout, parent, false);
            return new MyAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyAdapter.ViewHolder holder, int position) {
            if (dataList.size() <= position) {
                return;
            }
            // A null entry is skipped, and its holder is not rebound.
            if (dataList.get(position)==null){
                return;
            }
            List<String> imgs = dataList.get(position).getImgs();
            String imgUrl = null;
            // Only the first image is used. With no images the load gets null and Glide shows the
            // placeholder.
            if (imgs != null&&imgs.size()>0){
                imgUrl = dataList.get(position).getImgs().get(0);
            }
            Glide.with(holder.itemView.getContext())
                    .load(imgUrl)
                    .placeholder(R.mipmap.album_ic_default).into(holder.siv);
            holder.itemView.setOnClickListener(v -> {
                Router.getInstance().buildWithUrl(dataList.get(position).getUrl())
                        .navigation();
            });
            holder.timeTv.setText(dataList.get(position).getUpdateTime());
            holder.titleTv.setText(dataList.get(position).getTitle());
        }

        @Override
        public int getItemCount() {
            // Caps the grid at two cards, one row of the two-column layout, however many news
            // items arrive.
            return dataList == null ? 0 : Math.min(dataList.size(), 2);
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            public ShapeableImageView siv;
            private final TextView timeTv;
            private final TextView titleTv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                siv = itemView.findViewById(R.id.pic_siv);
                timeTv = itemView.findViewById(R.id.time_tv);
                titleTv = itemView.findViewById(R.id.title_tv);
            }
        }
    }
}
