/*
 * Wraps another goods holder to add show and click event reporting without changing how that
 * holder renders. It shares the wrapped holder's itemView and registers itself as the exposure
 * callback when that view is one of four exposure layouts. bindData forwards to the wrapped holder
 * first, then builds TrackingEventData from goods or marketing fields chosen by viewType. show and
 * onClickItemTrack both go through report. report sends a c_show_ or c_click_ event named after
 * eventId, carrying the city, marketing, title and goods id fields.
 */
package com.torderix.business.adapter.viewHolder;

import android.text.TextUtils;
import android.view.View;

import com.torderix.business.adapter.TabGoodsAdapter;
import com.torderix.business.model.BaseGoodsItemData;
import com.torderix.business.model.GoodsItemData;
import com.torderix.business.model.GoodsModelGroupData;
import com.torderix.business.model.MarketingItemData;
import com.torderix.metro.eventtracking.BwtTraceManager;
import com.torderix.metro.eventtracking.entity.EventUploadType;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.msx.uiwidget.components.exposure.ExposureConstraintLayout;
import com.torderix.msx.uiwidget.components.exposure.ExposureFrameLayout;
import com.torderix.msx.uiwidget.components.exposure.ExposureLinearLayout;
import com.torderix.msx.uiwidget.components.exposure.ExposureRelativeLayout;
import com.torderix.msx.uiwidget.components.exposure.IExposureCallback;

import java.util.HashMap;
import java.util.Map;

public class ReportProxyHolder extends TabGoodsAdapter.BaseRecommendGoodsHolder<GoodsModelGroupData> implements IExposureCallback {

    private TabGoodsAdapter.BaseRecommendGoodsHolder<GoodsModelGroupData> holder = null;
    private int viewType;
    private TrackingEventData trackingEventData;
    private String eventId;
    private String tabTitle;
    private GoodsModelGroupData data;

    /**
     * This form passes an empty tab title, which report then leaves out of the event.
     */
    public ReportProxyHolder(TabGoodsAdapter.BaseRecommendGoodsHolder<GoodsModelGroupData> holderIn, int viewType, String eventId) {
        super(holderIn.itemView);
        init(holderIn, viewType, eventId, "");
    }

    public ReportProxyHolder(TabGoodsAdapter.BaseRecommendGoodsHolder<GoodsModelGroupData> holderIn, int viewType, String eventId, String tabTitle) {
        super(holderIn.itemView);
        init(holderIn, viewType, eventId, tabTitle);
    }

    public void init(TabGoodsAdapter.BaseRecommendGoodsHolder<GoodsModelGroupData> holderIn, int viewType, String eventId, String tabTitle) {
        this.holder = holderIn;
        this.viewType = viewType;
        this.eventId = eventId;
        this.tabTitle = tabTitle;
        // Only these four layout types take the callback; with any other root view, show is never
        // triggered from here.
        if (holderIn.itemView instanceof ExposureLinearLayout) {
            ((ExposureLinearLayout) holderIn.itemView).setExposureCallback(this);
        } else if (holderIn.itemView instanceof ExposureFrameLayout) {
            ((ExposureFrameLayout) holderIn.itemView).setExposureCallback(this);
        } else if (holderIn.itemView instanceof ExposureRelativeLayout) {
            ((ExposureRelativeLayout) holderIn.itemView).setExposureCallback(this);
        } else if (holderIn.itemView instanceof ExposureConstraintLayout) {
            ((ExposureConstraintLayout) holderIn.itemView).setExposureCallback(this);
        }
    }

    @Override
    public void bindData(GoodsModelGroupData mData, int position) {
        this.data = mData;
        holder.bindData(mData, position);
        // Goods rows record the goods id and marketing rows the promote name; other view types
        // keep the tracking data from the previous bind.
        if (viewType == BaseGoodsItemData.TYPE_GOODS_HORIZONTAL || viewType == BaseGoodsItemData.TYPE_GOODS) {
            GoodsItemData goods = mData.goods;
            TrackingEventData eventData = new TrackingEventData();
            eventData.title = tabTitle;
            eventData.goodsId = goods.id;
            setTrackingEventData(eventData);
        } else if (viewType == BaseGoodsItemData.TYPE_MARKETING_IMG || viewType == BaseGoodsItemData.TYPE_MARKETING) {
            MarketingItemData marketingItemData = mData.marketing;
            TrackingEventData eventData = new TrackingEventData();
            eventData.title = tabTitle;
            eventData.itemMarketingPromoteName = marketingItemData.itemMarketingPromoteName;
            setTrackingEventData(eventData);
        }
    }

    @Override
    public void setTrackingEventData(TrackingEventData mTrackingEventData) {
        this.trackingEventData = mTrackingEventData;
        // The data is kept here as well as in the base holder, because report reads the local
        // copy.
        super.setTrackingEventData(mTrackingEventData);
    }

    @Override
    public void onClickItemTrack(View v) {
        // The click event is sent after the base holder's own click tracking.
        super.onClickItemTrack(v);
        // 商品埋点，点击增加点击埋点
        report(true);
    }

    @Override
    public void show() {
        report(false);
    }

    private void report(boolean isClick) {
        // A missing tracking object is replaced by an empty one, so the checks below treat every
        // field as empty; with no eventId nothing is sent.
        if (trackingEventData == null) {
            trackingEventData = new TrackingEventData();
        }

        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        Map<String, String> value = new HashMap<>();
        value.put("cityId", "" + CityManager.getCurrCityId());
        // marketing is always present, empty unless a promote name exists, while title and goodsId
        // are added only when non-empty.
        value.put("marketing", "");

        if (!TextUtils.isEmpty(trackingEventData.itemMarketingPromoteName)) {
            value.put("marketing", trackingEventData.itemMarketingPromoteName);
        }

        if (!TextUtils.isEmpty(tabTitle)) {
            value.put("title", tabTitle);
        }

        if (!TextUtils.isEmpty(trackingEventData.goodsId)) {
            value.put("goodsId", trackingEventData.goodsId);
        }

        // The prefix picks the event kind; for example, eventId "recommend" on a click becomes
        // "c_click_recommend".
        BwtTraceManager.addEvent((isClick ? "c_click_" : "c_show_") + eventId, EventUploadType.cumulative, value);
    }

    /**
     * Holds the fields report reads; title is filled in, but report takes the title from the
     * holder's tabTitle instead.
     */
    public static final class TrackingEventData {
        public String title;
        public String itemMarketingPromoteName;
        public String goodsId;
    }
}
