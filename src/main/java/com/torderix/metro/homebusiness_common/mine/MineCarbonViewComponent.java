/*
 * Shows one tappable line of text with the user's carbon balance. The outer component forwards
 * menu data, user info and red dot calls to an inner FrameLayout, which inflates the layout and
 * owns the text. updateCarbon builds the text from the login state and the account detail held by
 * HomeUserDataHelper. It runs on creation, on each attach, on each user info change and on each
 * account change event received while attached. setMenuData keeps only the group's first item, and
 * a tap routes to that item.
 */
package com.torderix.metro.homebusiness_common.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torderix.business.model.AccountResponse;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.basebiz.util.RouterUtil;
import com.torderix.metro.homebusiness.data.HomeUserDataHelper;
import com.torderix.metro.homebusiness.event.HomeBusinessAccountChangedEvent;
import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.homebusiness_common.views.NoDefaultPaddingTextView;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BwtUserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineCarbonViewComponent extends BaseComponent implements IMessageComponent {

    /**
     * Built once in the constructor and returned by every getView call.
     */
    private final MineCarbonView mineLoginView;

    public MineCarbonViewComponent(Context context) {
        super(context);
        mineLoginView = new MineCarbonView(context);
    }


    @Override
    public void setMenuData(ModuleGroupV3 menuData) {
        mineLoginView.setMenuData(menuData);
    }

    @Override
    public void onUserInfoChanged(BwtUserInfo userInfo) {
        mineLoginView.onUserInfoChanged(userInfo);
    }

    @Override
    public View getView() {
        return mineLoginView;
    }

    @Override
    public void setRedDotShow(boolean show) {
        mineLoginView.setRedDotShow(show);
    }


    /**
     * Inflates the carbon layout into itself and keeps the single menu item that a tap on the text
     * opens.
     */
    static class MineCarbonView extends FrameLayout implements IMessageComponent, View.OnClickListener {
        private static final String TAG = "MineLoginView";

        private Context mContext;
        private NoDefaultPaddingTextView carbonTv;
        /**
         * First item of the last non-empty group passed to setMenuData; null until such a call.
         */
        private ModuleItemV3 mItemData;

        public MineCarbonView(@NonNull Context context) {
            this(context, null);
        }

        public MineCarbonView(@NonNull Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public MineCarbonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init(context);
        }

        private void init(Context context) {
            Log.d(TAG, "init: ");
            mContext = context;
            // Inflating with this view as the root attaches the layout's views to it, so
            // findViewById below finds carbon_tv.
            LayoutInflater.from(context).inflate(R.layout.mine_business_carbon_view, this);
            carbonTv = (NoDefaultPaddingTextView) findViewById(R.id.carbon_tv);
            // Fills the text during construction, so it is set before the first attach.
            updateCarbon();
            // Registered on attach and unregistered on detach. Later account change
            // events refresh the text.
            // Taps before setMenuData has supplied an item are ignored.
            carbonTv.setOnClickListener(v -> {
                if (mItemData != null) {
                    RouterUtil.navigateByModuleItemV3(context, mItemData);
                }
            });
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // Attach can happen more than once for the same object, and EventBus throws when a
            // subscriber that is already registered registers again.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // Account events posted while the view was detached were not received, so the text is
            // rebuilt on every attach.
            updateCarbon();
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // Stops events from reaching a view that is off screen and drops the bus's reference
            // to it.
            EventBus.getDefault().unregister(this);
        }

        /**
         * Delivered on the main thread, so updateCarbon can set the TextView directly.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onUserAccountChangedEvent(HomeBusinessAccountChangedEvent homeBusinessAccountChangedEvent) {
            updateCarbon();
        }

        /**
         * Chooses one of three texts. Logged out gives a placeholder with dashes. Logged in with
         * an account detail that has carbon opened gives the label plus the balance, e.g. a
         * balance of 120 shows the label, a space and 120. Logged in with no detail yet, or with
         * carbon not opened, gives the prompt to open it.
         */
        private void updateCarbon(){
            if (!UserManager.getInstance(getContext()).isLogin()) {
                carbonTv.setText("碳积分  --");
                return;
            }
            // Can be null when the helper holds no account detail yet; the check below sends that
            // case to the prompt text.
            AccountResponse.AccountDetailBean accountDetailBean = HomeUserDataHelper.getInstance().getAccountDetail();
            if (accountDetailBean != null && accountDetailBean.isCarbonOpened()) {
                carbonTv.setText("碳积分 " + accountDetailBean.getCarbonBalance());
            } else {
                carbonTv.setText("立即前往开通碳积分>");
            }
        }

        @Override
        public void setRedDotShow(boolean show) {

        }

        @Override
        public void onClick(View v) {

        }

        public void setMenuData(ModuleGroupV3 menuData) {
            Log.d(TAG, "setMenuData: ");
            // A null group, a null list or an empty list returns early and keeps the item from an
            // earlier call.
            if (menuData == null || menuData.getItemList() == null || menuData.getItemList().size() <= 0) {
                return;
            }
            // Only the first item is used; the rest of the list is ignored.
            mItemData = menuData.getItemList().get(0);
        }

        public void onUserInfoChanged(BwtUserInfo userInfo) {
            Log.d(TAG, "onUserInfoChanged: ");
            // The userInfo argument is not read; updateCarbon reads the login state again from
            // UserManager.
            updateCarbon();
        }

        public View getView() {
            return this;
        }
    }

}
