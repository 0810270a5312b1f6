/*
 * A constraint layout that shows the ads cached for a module group's ad slot, either as one large
 * image or as a horizontal, snapping strip of images. setData takes the slot id from the group,
 * reads its ad list from the ad cache, hides the whole view when nothing is cached, and picks the
 * single-image or RecyclerView path by list size. The group's remark string is parsed as JSON for
 * the route behind the 'more' label and for the title text color. Taps go through
 * ItemOnClickListener and exposure callbacks through exposure(); both report the ad to the ad
 * manager.
 */
package com.torderix.metro.homebusiness_common.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torderix.business.utils.ToolBox;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.bwtadui.TorderixAdManager;
import com.torderix.metro.bwtadui.api.cache.CacheHelper;
import com.torderix.metro.bwtadui.api.entity.AdvertInfo;
import com.torderix.metro.homebusiness_common.R;
import com.torderix.msx.uiwidget.components.exposure.ExposureLinearLayout;
import com.torderix.router.Router;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

import org.json.JSONObject;

public class BigRecommendBannerView extends ConstraintLayout {

    protected Context mContext;

    private Adapter mAdapter;

    private RecyclerView mRecyclerView;

    private ShapeableImageView mShapeableImageView;

    private ExposureLinearLayout mExposureLinearLayout;

    private TextView moreTv;

    private TextView titleTv;

    /**
     * Slot id from the last setData call; it is the key used for the cache lookup.
     */
    private String adsId;

    public BigRecommendBannerView(Context context) {
        super(context);
        init(context, null);
    }

    public BigRecommendBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BigRecommendBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public BigRecommendBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Every constructor runs this. It inflates the banner layout into this view, then gives the
     * list a horizontal LinearLayoutManager, the shared adapter and a LinearSnapHelper, so a fling
     * settles on the nearest item.
     */
    private void init(Context context, AttributeSet set) {
        this.mContext = context;

        // Inflating with this view as the root attaches the children here, which is why the
        // findViewById calls below can resolve them.
        inflate(context, R.layout.hp_home_newui_container_big_recomend_banner, this);
        mRecyclerView = findViewById(R.id.recyclerview);
        mShapeableImageView = findViewById(R.id.iv);
        mExposureLinearLayout = findViewById(R.id.exposure_ell);
        moreTv = findViewById(R.id.more);
        titleTv = findViewById(R.id.title);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new Adapter();
        mRecyclerView.setAdapter(mAdapter);

        LinearSnapHelper pagerSnapHelper = new LinearSnapHelper();
        pagerSnapHelper.attachToRecyclerView(mRecyclerView);
    }


    /**
     * 设置标品数据
     */
    public void setData(ModuleGroupV3 moduleGroup) {
        // A null group returns early and leaves everything exactly as the previous call set it.
        if (moduleGroup == null) {
            return;
        }
        adsId = moduleGroup.getAdsId();
        List<AdvertInfo> adListFromMap = CacheHelper.getAdListFromMap(adsId);

        // With no cached ads the banner is hidden and nothing below runs, so the listeners and
        // adapter data from an earlier call stay in place.
        if (adListFromMap == null || adListFromMap.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Exactly one ad shows the static image and its exposure wrapper, and two or more show
        // only the list. For example, with 3 ads the list is VISIBLE and the image and wrapper are
        // GONE; with 1 ad it is the reverse.
        mRecyclerView.setVisibility(adListFromMap.size() > 1 ? VISIBLE : GONE);
        mShapeableImageView.setVisibility(adListFromMap.size() == 1 ? VISIBLE : GONE);
        mExposureLinearLayout.setVisibility(adListFromMap.size() == 1 ? VISIBLE : GONE);
        // The callback captures this call's list and logs only in the single-ad case. With several
        // ads, each list item reports its own exposure from onBindViewHolder.
        mExposureLinearLayout.setExposureCallback(() -> {
            if (adListFromMap.size() == 1) {
                exposure(adListFromMap.get(0));
            }
        });
        if (adListFromMap.size() == 1) {
            AdvertInfo advertInfo = adListFromMap.get(0);
            mShapeableImageView.setOnClickListener(new ItemOnClickListener(advertInfo, 0));
        }
        // Loads the first ad's image into the single image view whatever the list size is.
        Glide.with(getContext())
                .load(adListFromMap.get(0).getResourceUploadPatch())
                .into(mShapeableImageView);

        // A non-empty cache list can still be paired with an empty adsId, and that hides the view
        // again. Otherwise the adapter receives the same list reference.
        if (TextUtils.isEmpty(adsId) || adListFromMap.size() <= 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mAdapter.setAdListFromMap(adListFromMap);
        }

        // Tapping navigates only when the remark parses as JSON and holds a non-empty "router"
        // value, because getRouter returns "" on any failure.
        moreTv.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(moduleGroup.getRemark())) {
                String route = getRouter(moduleGroup.getRemark());
                if (!TextUtils.isEmpty(route)) {
                    Router.getInstance().buildWithUrl(route).navigation();
                }
            }
        });

        // The label is shown whenever the remark is non-empty, whether or not a route can be read
        // from it.
        moreTv.setVisibility(TextUtils.isEmpty(moduleGroup.getRemark()) ? GONE : VISIBLE);
        // If textColor is missing or unparseable, parseColor throws. The exception is swallowed,
        // so both texts keep their current color.
        try {
            int color = Color.parseColor(getTextColor(moduleGroup.getRemark()));
            moreTv.setTextColor(color);
            titleTv.setTextColor(color);
        } catch (Exception e) {
        }
    }

    /**
     * 动态设置View高度
     */
    public static void setViewLayoutParams(View view, int height) {
        // The layout params are changed in place, so the view must already have them. Returning
        // early when the height already matches avoids a needless setLayoutParams call.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams.height == height) {
            return;
        }
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }


    /**
     * Reads "height" from the remark JSON as a dp integer and converts it to pixels. For example,
     * {"height":"200"} gives dip2px(200), and any parse failure gives dip2px(435).
     */
    private int getHeight(String remark) {
        try {
            JSONObject json = new JSONObject(remark);
            return ToolBox.dip2px(Integer.parseInt(json.getString("height")));
        } catch (Exception e) {
            //採取默认高度
            return ToolBox.dip2px(435);
        }
    }

    /**
     * Returns "" when the remark is not JSON or has no "router" key, and callers treat "" as
     * "don't navigate".
     */
    private String getRouter(String remark) {
        try {
            JSONObject json = new JSONObject(remark);
            return json.getString("router");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns "" on any failure, and setData then falls into its catch block.
     */
    private String getTextColor(String remark) {
        try {
            JSONObject json = new JSONObject(remark);
            return json.getString("textColor");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Keeps the list reference passed to setAdListFromMap and redraws every item each time a list
     * is set.
     */
    public static class Adapter extends RecyclerView.Adapter<Adapter.VH> {
        List<AdvertInfo> adListFromMap;

        public void setAdListFromMap(List<AdvertInfo> adListFromMap) {
            this.adListFromMap = adListFromMap;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.hp_home_big_img, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            // Guards against a null list and against positions past its end.
            if (adListFromMap == null || adListFromMap.size() <= position) {
                return;
            }
            Glide.with(holder.itemView.getContext())
                    .load(adListFromMap.get(position).getResourceUploadPatch())
                    .into(holder.mShapeableImageView);
            // Holders are recycled, so every position other than the last resets the margin to the
            // holder's original value. Without that reset, a holder that once showed the last item
            // would keep the extra 10 dp.
            if (position == getItemCount() - 1) {
                //最后一张加右侧边距
                LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams) holder.mShapeableImageView.getLayoutParams();
                layoutParams.rightMargin = ToolBox.dip2px(10);
            } else {
                ((LinearLayout.LayoutParams) holder.mShapeableImageView.getLayoutParams()).rightMargin =
                        holder.mDefaultRightMargin;
            }
            AdvertInfo advertInfo = adListFromMap.get(position);
            holder.itemView.setOnClickListener(new ItemOnClickListener(advertInfo, position));
            // Each bound item reports the ad at its own position when its wrapper fires the
            // exposure callback.
            holder.mExposureLinearLayout.setExposureCallback(() -> {
                exposure(advertInfo);
            });
        }

        @Override
        public int getItemCount() {
            return adListFromMap == null ? 0 : adListFromMap.size();
        }

        /**
         * Records the image's right margin as inflated, before any binding changes it, so that
         * onBindViewHolder can restore it. The image's params must be LinearLayout.LayoutParams
         * for the cast to work.
         */
        static class VH extends RecyclerView.ViewHolder {
            private final ShapeableImageView mShapeableImageView;
            private final ExposureLinearLayout mExposureLinearLayout;
            private final int mDefaultRightMargin;


            public VH(@NonNull View itemView) {
                super(itemView);
                mShapeableImageView = itemView.findViewById(R.id.iv);
                mExposureLinearLayout = itemView.findViewById(R.id.root_view);
                mDefaultRightMargin =
                        ((LinearLayout.LayoutParams) mShapeableImageView.getLayoutParams()).rightMargin;
            }
        }
    }

    /**
     * On a tap this logs a click with code 2 for the ad, then opens its jump link using the tapped
     * view's context. A null ad does nothing, and an empty link is logged but not opened.
     */
    public static class ItemOnClickListener implements OnClickListener {

        AdvertInfo advertInfo;
        int position;

        public ItemOnClickListener(AdvertInfo advertInfo, int position) {
            this.advertInfo = advertInfo;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (advertInfo == null) {
                return;
            }
            TorderixAdManager.getInstance().addLogs(2, advertInfo.getAdvertisementId(),
                    advertInfo.getAdspaceCode(), advertInfo.getAdMaterielId());
            String jumpLink = advertInfo.getJumpLink();
            if (!TextUtils.isEmpty(jumpLink)) {
                Router.getInstance().buildWithUrl(jumpLink).navigation(view.getContext());
            }
        }
    }


    /**
     * Logs the ad with code 1 through the ad manager. Both the single-image wrapper and each list
     * item call this from their exposure callbacks.
     */
    private static void exposure(AdvertInfo advertInfo) {
        TorderixAdManager.getInstance().addLogs(1, advertInfo.getAdvertisementId(),
                advertInfo.getAdspaceCode(), advertInfo.getAdMaterielId());
    }

}
