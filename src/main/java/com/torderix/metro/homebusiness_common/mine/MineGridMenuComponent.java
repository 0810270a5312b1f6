/*
 * Shows a titled grid of menu items drawn by GridMenuView. The outer component forwards calls to
 * an inner FrameLayout that inflates the layout and finds the grid, the title and the divider
 * line. setMenuData hides the grid when the group has no items. Otherwise it fills the grid and
 * shows the title and divider only when the group has a name. User info changes only write a log
 * line.
 */
package com.torderix.metro.homebusiness_common.mine;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.mine.suzhou.component.GridMenuView;
import com.torderix.metro.sharedata.model.BwtUserInfo;

public class MineGridMenuComponent extends BaseComponent implements IMessageComponent {

    private final MineGridMenuView mMineGridMenuView;

    public MineGridMenuComponent(Context context) {
        super(context);
        mMineGridMenuView = new MineGridMenuView(context);
    }

    @Override
    public void setRedDotShow(boolean show) {
        mMineGridMenuView.setRedDotShow(show);
    }

    @Override
    public void setMenuData(ModuleGroupV3 menuData) {
        mMineGridMenuView.setMenuData(menuData);
    }

    @Override
    public void onUserInfoChanged(BwtUserInfo userInfo) {
        mMineGridMenuView.onUserInfoChanged(userInfo);
    }

    @Override
    public View getView() {
        return mMineGridMenuView;
    }


    /**
     * Inner view that owns the grid, its title and the divider line.
     */
    static class MineGridMenuView extends FrameLayout implements IMessageComponent, View.OnClickListener {
        private static final String TAG = "MineGridMenuView";

        private Context mContext;
        private GridMenuView mGridMenuView;
        private TextView titleTv;
        private View lineView;
        private ModuleItemV3 mItemData;

        public MineGridMenuView(@NonNull Context context) {
            this(context, null);
        }

        public MineGridMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public MineGridMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init(context);
        }


        private void init(Context context) {
            Log.d(TAG, "init: ");
            mContext = context;
            // Inflated into this view so the findViewById calls below can find the grid, the title
            // and the line.
            LayoutInflater.from(context).inflate(R.layout.mine_business_gride_menu_view, this);
            mGridMenuView = (GridMenuView) findViewById(R.id.mine_grid_view);
            titleTv = (TextView) findViewById(R.id.grid_menu_title);
            lineView = findViewById(R.id.line);
            mGridMenuView.setMAX_EXPAND_SIZE(99999999);
        }

        @Override
        public void setRedDotShow(boolean show) {

        }

        @Override
        public void onClick(View v) {

        }

        public void setMenuData(ModuleGroupV3 menuData) {
            Log.d(TAG, "setMenuData: ");
            // On empty data only the grid is hidden; the title and divider keep whatever state the
            // last non-empty call gave them.
            if (menuData == null || menuData.getItemList() == null || menuData.getItemList().size() <= 0) {
                mGridMenuView.setVisibility(GONE);
                return;
            }
            // The data is filled in first, and the grid is then made visible again if an earlier
            // empty call hid it.
            mGridMenuView.showGridMenu(menuData);
            mGridMenuView.setVisibility(VISIBLE);
            // A null or empty group name hides both the title and the divider, so the grid has no
            // header. A name such as Services is shown in titleTv with the line under it.
            if (TextUtils.isEmpty(menuData.getGroupName())) {
                titleTv.setVisibility(GONE);
                lineView.setVisibility(GONE);
            } else {
                titleTv.setText(menuData.getGroupName());
                titleTv.setVisibility(VISIBLE);
                lineView.setVisibility(VISIBLE);
            }
        }

        /**
         * Nothing in this view depends on user info, so this only logs.
         */
        public void onUserInfoChanged(BwtUserInfo userInfo) {
            Log.d(TAG, "onUserInfoChanged: ");
        }

        public View getView() {
            return this;
        }

    }
}
