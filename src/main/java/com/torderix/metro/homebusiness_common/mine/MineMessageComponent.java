/*
 * Shows up to two recent messages in a card on the "mine" page, and only while a user is signed
 * in. setMenuData binds the "more" link to the first menu item and starts a fetch.
 * setRedDotShow(true) fetches again. getMessage calls either the new or the old MineApi message
 * endpoint, depending on HomeBusinessCommonManager.isNewApi(), and fills the card with
 * MineMessageItemViewNew or MineMessageItemView rows. The last response is kept as JSON so an
 * identical reply skips the rebuild. Hiding the view clears that cache and the rows.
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

import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.basebiz.util.RouterUtil;
import com.torderix.metro.homebusiness_common.HomeBusinessCommonManager;
import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.homebusiness_common.api.MineApi;
import com.torderix.metro.homebusiness_common.model.MessageData;
import com.torderix.metro.homebusiness_common.model.MessageDataNew;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.google.gson.Gson;

import java.util.List;

/**
 * Passes each interface call to the inner MineMessageView created in the constructor.
 */
public class MineMessageComponent extends BaseComponent implements IMessageComponent {

    private final MineMessageView mMineMessageView;

    public MineMessageComponent(Context context) {
        super(context);
        mMineMessageView = new MineMessageView(context);
    }

    @Override
    public void setMenuData(ModuleGroupV3 data) {
        mMineMessageView.setMenuData(data);
    }

    @Override
    public void onUserInfoChanged(BwtUserInfo userInfo) {
        mMineMessageView.onUserInfoChanged(userInfo);
    }

    @Override
    public View getView() {
        return mMineMessageView;
    }

    @Override
    public void setRedDotShow(boolean show) {
        // 刷新需要走消息列表的接口
        mMineMessageView.setRedDotShow(show);
    }

    /**
     * Keeps the last response as JSON in jsonData; the fetch callbacks and the setVisibility
     * override share it.
     */
    static class MineMessageView extends FrameLayout implements IMessageComponent, View.OnClickListener {
        private final static String TAG = "MineMessageView";
        private Context mContext;
        private UserManager userManager;
        private LinearLayout contentLayout;
        private TextView moreTv;
        private ModuleItemV3 mItemData;
        private final Gson mGson = new Gson();
        /**
         * Empty means no response is cached, so the next response is always rendered.
         */
        private String jsonData = "";


        public MineMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init(context);
        }

        public MineMessageView(Context context) {
            this(context, null);
        }


        public MineMessageView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        private void init(Context context) {
            Log.d(TAG, "init: ");
            mContext = context;
            LayoutInflater.from(context).inflate(R.layout.mine_business_message_view, this);
            contentLayout = findViewById(R.id.content_layout);
            moreTv = findViewById(R.id.message_more);
            // 管理用户信息
            userManager = UserManager.getInstance(mContext);
            // contentLayout must be assigned before this call, because the setVisibility override
            // clears its children when the value is GONE.
            setVisibility(userManager.isLogin() ? VISIBLE : GONE);
        }

        public void setMenuData(ModuleGroupV3 data) {
            setVisibility(userManager.isLogin() ? VISIBLE : GONE);
            // Without at least one menu item there is no "more" target and no fetch; only
            // visibility is updated.
            if (data != null && data.getItemList() != null && data.getItemList().size() > 0) {
                moreTv.setOnClickListener(
                        v -> RouterUtil.navigateByModuleItemV3(mContext, data.getItemList().get(0))
                );
                getMessage();
            }
        }

        /**
         * 获取消息列表
         */
        private void getMessage() {
            // Logged-out users never trigger a request; the card stays as setVisibility left it.
            if (!userManager.isLogin()) {
                return;
            }
            if (HomeBusinessCommonManager.isNewApi()) {
                MineApi.getMessageListNew()
                        .subscribe(
                                new BaseApiResultConsumer<BaseResponse<List<MessageDataNew.MessagesBeanNew>>>() {
                                    @Override
                                    protected void handleResult(BaseResponse<List<MessageDataNew.MessagesBeanNew>> baseResultBean) throws Exception {
                                        super.handleResult(baseResultBean);
                                        // The whole response is serialized with Gson and compared
                                        // to the last one, so an identical reply leaves the
                                        // current rows untouched.
                                        if (!TextUtils.isEmpty(jsonData) && jsonData.equals(mGson.toJson(baseResultBean))) {
                                            Log.d(TAG, "handleResult: 数据相同，无需更新view");
                                            return;
                                        }
                                        // Cached before the success check, so a repeated failure
                                        // response is also skipped the next time.
                                        jsonData = mGson.toJson(baseResultBean);
                                        if (baseResultBean.isSuccessfull() &&
                                                baseResultBean.getResult() != null &&
                                                baseResultBean.getResult().size() > 0) {
                                            setVisibility(VISIBLE);
                                            // Old rows are removed before refilling, so rows from
                                            // an earlier response never mix in.
                                            contentLayout.removeAllViews();
                                            for (MessageDataNew.MessagesBeanNew msgData : baseResultBean.getResult()) {
                                                // Null entries are skipped and do not count, so with
                                                // [null, a, b, c] the rows shown are a and b.
                                                if (msgData != null && contentLayout.getChildCount() < 2) {
                                                    contentLayout.addView(new MineMessageItemViewNew(mContext, msgData));
                                                }
                                            }
                                        } else {
                                            setVisibility(GONE);
                                        }
                                    }
                                }, throwable -> {
                                    Log.e(TAG, "accept: ", throwable);
                                    // Any request error hides the card, which also clears the
                                    // cache and rows through the setVisibility override.
                                    setVisibility(GONE);
                                });
            } else {
                // The old endpoint wraps the list in a MessageData object, so both the result and
                // its message list are null-checked.
                MineApi.getMessageList()
                        .subscribe(new BaseApiResultConsumer<BaseResponse<MessageData>>() {
                            @Override
                            protected void handleResult(BaseResponse<MessageData> baseResultBean) throws Exception {
                                super.handleResult(baseResultBean);
                                if (!TextUtils.isEmpty(jsonData) && jsonData.equals(mGson.toJson(baseResultBean))) {
                                    Log.d(TAG, "handleResult: 数据相同，无需更新view");
                                    return;
                                }
                                jsonData = mGson.toJson(baseResultBean);
                                if (baseResultBean.isSuccessfull() &&
                                        baseResultBean.getResult() != null &&
                                        baseResultBean.getResult().getMessages() != null &&
                                        baseResultBean.getResult().getMessages().size() > 0) {
                                    setVisibility(VISIBLE);
                                    contentLayout.removeAllViews();
                                    for (MessageData.MessagesBean msgData : baseResultBean.getResult().getMessages()) {
                                        if (msgData != null && contentLayout.getChildCount() < 2) {
                                            contentLayout.addView(new MineMessageItemView(mContext, msgData));
                                        }
                                    }
                                } else {
                                    setVisibility(GONE);
                                }
                            }
                        }, throwable -> {
                            Log.e(TAG, "accept: ", throwable);
                            setVisibility(GONE);
                        });
            }
        }

        /**
         * Hiding resets the cache and removes the rows, so the next response is rendered in full
         * even if it matches the last one.
         */
        @Override
        public void setVisibility(int visibility) {
            super.setVisibility(visibility);
            if (visibility == GONE) {
                jsonData = "";
                contentLayout.removeAllViews();
            }
        }

        public void onUserInfoChanged(BwtUserInfo userInfo) {
            Log.d(TAG, "onUserInfoChanged: ");
        }

        @Override
        public void onClick(View v) {

        }

        @Override
        public void setRedDotShow(boolean show) {
            // Only true starts a refresh; false leaves the card and its rows as they are.
            if (show) {
                getMessage();
            }
        }


        public View getView() {
            return this;
        }
    }
}
