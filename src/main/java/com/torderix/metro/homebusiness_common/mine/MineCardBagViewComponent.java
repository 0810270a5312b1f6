/*
 * Shows a group's menu items as a horizontal list and adds per-category coupon counts for a
 * logged-in user. The outer component forwards calls to an inner FrameLayout that holds the
 * RecyclerView. Each setMenuData call with a non-empty list does three things. It creates the
 * adapter on first use or swaps its data, it rebinds the item child click handler that routes and
 * tracks a tap, and, when the user is logged in, it queries MineApi for a CouponsData map and
 * hands that map to the adapter. onUserInfoChanged only redraws the rows and starts no query.
 */
package com.torderix.metro.homebusiness_common.mine;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.basebiz.util.RouterUtil;
import com.torderix.metro.eventtracking.BwtTraceManager;
import com.torderix.metro.eventtracking.entity.EventUploadType;
import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.homebusiness_common.adapter.MineBusinessCardBagAdapter;
import com.torderix.metro.homebusiness_common.api.MineApi;
import com.torderix.metro.homebusiness_common.model.CouponsData;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.sharedata.model.BwtUserInfo;

import java.util.Map;

public class MineCardBagViewComponent extends BaseComponent implements IMessageComponent {

    private final MineCardBagView mMineCardBagView;

    public MineCardBagViewComponent(Context context) {
        super(context);
        mMineCardBagView = new MineCardBagView(context);
    }

    @Override
    public void setRedDotShow(boolean show) {
        mMineCardBagView.setRedDotShow(show);
    }

    @Override
    public void setMenuData(ModuleGroupV3 menuData) {
        mMineCardBagView.setMenuData(menuData);
    }

    @Override
    public void onUserInfoChanged(BwtUserInfo userInfo) {
        mMineCardBagView.onUserInfoChanged(userInfo);
    }

    @Override
    public View getView() {
        return mMineCardBagView;
    }


    /**
     * Holds the RecyclerView and its adapter. The adapter exists only after the first non-empty
     * setMenuData call.
     */
    static class MineCardBagView extends FrameLayout implements IMessageComponent, View.OnClickListener {
        private static final String TAG = "MineCardBagView";

        private Context mContext;
        private RecyclerView mRecyclerView;
        /**
         * Null until the first non-empty menu data arrives; later calls reuse it.
         */
        private MineBusinessCardBagAdapter adapter;
        private ModuleItemV3 mItemData;

        public MineCardBagView(@NonNull Context context) {
            this(context, null);
        }

        public MineCardBagView(@NonNull Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public MineCardBagView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init(context);
        }


        private void init(Context context) {
            Log.d(TAG, "init: ");
            mContext = context;
            LayoutInflater.from(context).inflate(R.layout.mine_business_card_bag_view, this);
            // The layout manager and adapter are attached later in setMenuData, so the list shows
            // nothing until then.
            mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        }

        @Override
        public void setRedDotShow(boolean show) {

        }

        @Override
        public void onClick(View v) {

        }

        public void setMenuData(ModuleGroupV3 menuData) {
            Log.d(TAG, "setMenuData: ");
            // Missing or empty data returns before the adapter is touched, so the current rows and
            // coupon counts stay as they were.
            if (menuData == null || menuData.getItemList() == null || menuData.getItemList().size() <= 0) {
                return;
            }
            if (adapter == null) {
                adapter = new MineBusinessCardBagAdapter(menuData.getItemList());
                // Horizontal orientation, so the items scroll sideways.
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                mRecyclerView.setAdapter(adapter);
            } else {
                // Later calls only swap the data; the layout manager set on the first call stays
                // in place.
                adapter.setNewData(menuData.getItemList());
            }
            // Set again on every call, so the lambda captures the latest menuData, and a position
            // indexes the same list that was handed to the adapter in this call.
            adapter.setOnItemChildClickListener((adapter, view, position) -> {
                // An exception from the lookup, the routing or the tracking is caught and printed
                // instead of being thrown.
                try {
                    ModuleItemV3 item = menuData.getItemList().get(position);
                    if (item == null) {
                        return;
                    }
                    RouterUtil.navigateByModuleItemV3(mContext, item);
                    if (!TextUtils.isEmpty(item.getItemCode())) {
                        // The event name is c_click_ followed by the item code, e.g. the code card
                        // gives c_click_card. Items with an empty code are routed but not tracked.
                        BwtTraceManager.addEvent("c_click_" + item.getItemCode(), EventUploadType.cumulative);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            // A logged-out user gets no coupon query, so this call sets no count map.
            if (UserManager.getInstance(mContext).isLogin()) {
                MineApi.queryCategoryCoupons().subscribe(new BaseApiResultConsumer<BaseResponse<Map<String, CouponsData>>>() {
                    @Override
                    protected void handleResult(BaseResponse<Map<String, CouponsData>> result) throws Exception {
                        super.handleResult(result);
                        Log.d(TAG, "handleResult: " + result.getResult());
                        if (MineCardBagView.this.adapter != null) {
                            // Hands the whole result map from the response to the adapter.
                            MineCardBagView.this.adapter.setCountMap(result.getResult());
                        }
                    }
                }, throwable -> {
                    // A failure is only logged, and this view does not change the adapter's
                    // counts.
                    Log.e(TAG, "accept: ", throwable);
                });
            }
        }

        /**
         * Redraws the rows with the data already held. Coupon counts are queried again only
         * through setMenuData.
         */
        public void onUserInfoChanged(BwtUserInfo userInfo) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        public View getView() {
            return this;
        }

    }
}
