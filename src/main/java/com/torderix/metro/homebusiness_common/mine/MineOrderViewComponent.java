/*
 * Shows the user's orders in a banner under an optional title and "more" link taken from a menu
 * group. The public component forwards each call to one inner view built in its constructor. The
 * inner view fetches the order list when it is created and again each time its root layout's
 * exposure callback fires, but only while the user is logged in. A fetch whose serialized response
 * matches the last applied one is dropped. Otherwise the banner gets a new binder whose event key
 * comes from the first menu item, and the empty state is shown whenever the user is logged out or
 * there are no orders.
 */
package com.torderix.metro.homebusiness_common.mine;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.basebiz.util.RouterUtil;
import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.homebusiness_common.api.MineApi;
import com.torderix.metro.homebusiness_common.model.OrderData;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.msx.uiwidget.components.banner.BwtCommBanner;
import com.torderix.msx.uiwidget.components.exposure.ExposureConstraintLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Exposes the inner view through BaseComponent and IMessageComponent; each override forwards to
 * the single view made in the constructor.
 */
public class MineOrderViewComponent extends BaseComponent implements IMessageComponent {
    private final MineOrderView mMineOrderView;
    
    public MineOrderViewComponent(Context context) {
        super(context);
        mMineOrderView = new MineOrderView(context);
    }

    @Override
    public void setMenuData(ModuleGroupV3 moduleGroup) {
        mMineOrderView.setMenuData(moduleGroup);
    }

    @Override
    public void onUserInfoChanged(BwtUserInfo info) {
        mMineOrderView.onUserInfoChanged(info);
    }

    @Override
    public View getView() {
        return mMineOrderView;
    }

    @Override
    public void setRedDotShow(boolean show) {
        mMineOrderView.setRedDotShow(show);
    }


    static class MineOrderView extends FrameLayout implements IMessageComponent, View.OnClickListener {

        private static final String TAG = "MineOrderView";
        private Context mContext;
        private LinearLayout empty;
        /**
         * Starts empty and is replaced only by a non-null result, so a response whose result is
         * null leaves the previous orders in the banner.
         */
        List<OrderData> listData = new ArrayList<>();
        /**
         * Gson text of the last response applied to the banner; a later response with identical
         * text is skipped before any view work.
         */
        private String jsonData;
        private Gson mGson = new Gson();
        private BwtCommBanner mBwtCommBanner;
        private ExposureConstraintLayout mExposureConstraintLayout;
        private TextView moreTv;
        private ModuleItemV3 moduleItemV3;
        private TextView title;

        public MineOrderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init(context);
        }

        public MineOrderView(@NonNull Context context) {
            this(context, null);
        }

        public MineOrderView(@NonNull Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        private void init(Context context) {
            // With a null context init returns before inflating, leaving every view field null.
            if (context == null) return;
            Log.d(TAG, "init: ");
            mContext = context;
            LayoutInflater.from(context).inflate(R.layout.mine_business_orider_view, this);
            mBwtCommBanner = findViewById(R.id.banner_order);
            mExposureConstraintLayout = findViewById(R.id.root_view);
            empty = findViewById(R.id.empty_ll);
            moreTv = findViewById(R.id.more_tv);
            title = findViewById(R.id.title);

            // Runs before the first fetch, so the empty state shows at once because listData is
            // still empty; the fetch result switches it later.
            upDateEmpty();
            mExposureConstraintLayout.setExposureCallback(this::updateData);

            updateData();
        }
        private void upDateEmpty() {
            // Both conditions are needed: a logged-out user sees the empty state even if orders
            // from an earlier session are still held in listData.
            if (UserManager.getInstance(mContext).isLogin() && listData.size() > 0) {
                mBwtCommBanner.setVisibility(VISIBLE);
                empty.setVisibility(GONE);
            } else {
                mBwtCommBanner.setVisibility(GONE);
                empty.setVisibility(VISIBLE);
            }
        }

        public void setMenuData(ModuleGroupV3 moduleGroup) {
            // Both views are hidden first so a group with no items or no name leaves them hidden
            // instead of keeping values from an earlier call.
            title.setVisibility(GONE);
            moreTv.setVisibility(GONE);
            if (moduleGroup != null && moduleGroup.getItemList() != null && moduleGroup.getItemList().size() > 0) {
                // Only the first item is used; its item code also becomes the event key of order
                // cards, but only for binders built by fetches after this call.
                moduleItemV3 = moduleGroup.getItemList().get(0);
                moreTv.setVisibility(VISIBLE);
                moreTv.setOnClickListener(v -> {
                    RouterUtil.navigateByModuleItemV3(mContext, moduleItemV3);
                });
                moreTv.setText(moduleItemV3.getItemName());
            }
            if (moduleGroup != null) {
                if (!TextUtils.isEmpty(moduleGroup.getGroupName())) {
                    title.setVisibility(VISIBLE);
                    title.setText(moduleGroup.getGroupName());
                }
            }
        }

        private void updateData() {
            // When logged out nothing is requested and the banner keeps what it last showed.
            if (UserManager.getInstance(mContext).isLogin()) {
                MineApi.getOrderList().subscribe(new BaseApiResultConsumer<BaseResponse<List<OrderData>>>() {
                    @Override
                    protected void handleResult(BaseResponse<List<OrderData>> response) throws Exception {
                        super.handleResult(response);

                        Log.d(TAG, "handleResult: " + response.getResult());
                        if (!TextUtils.isEmpty(jsonData)) {
                            // The whole serialized response is compared, so a change in any field
                            // rebuilds the banner; two identical fetches in a row make the second
                            // one return here.
                            if (jsonData.equals(mGson.toJson(response))) {
                                Log.d(TAG, "handleResult: 数据相同，无需更新view");
                                return;
                            }
                        }
                        jsonData = mGson.toJson(response);
                        List<OrderData> result = response.getResult();
                        if (result != null) {
                            listData = result;
                        }

                        String itemCode = "";
                        if (moduleItemV3 != null) {
                            itemCode = moduleItemV3.getItemCode();
                        }
                        OrderItemViewBinder orderItemViewBinder = new OrderItemViewBinder(R.layout.home_business_item_order,
                                listData != null && listData.size() > 1, itemCode);

                        mBwtCommBanner.setData(listData, orderItemViewBinder);
                        upDateEmpty();
                    }
                }, throwable -> {
                    // A failed request is only logged; listData, jsonData and the views stay as
                    // they were.
                    Log.e(TAG, "accept: ", throwable);
                });
            }
        }

        
        /**
         * Only visibility is re-evaluated here; no fetch is made, so after a login the banner
         * stays empty until the next exposure triggers updateData.
         */
        public void onUserInfoChanged(BwtUserInfo userInfo) {
            Log.d(TAG, "onUserInfoChanged: ");
            upDateEmpty();
        }

        public View getView() {
            return this;
        }

        @Override
        public void setRedDotShow(boolean show) {
            
        }

        @Override
        public void onClick(View v) {

        }
    }
}
