/*
 * Shows a linear menu for one module group on the "mine" page. The component builds a single
 * MineLinearMenuView in its constructor, passes menu data, user changes and red-dot state to it,
 * and hands that same view out from getView. The view inflates its layout once and gives a
 * non-empty group to the inner LineMenuView, hiding it otherwise. User-info and red-dot calls are
 * accepted but change nothing on screen.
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

import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.mine.suzhou.component.LineMenuView;
import com.torderix.metro.sharedata.model.BwtUserInfo;

public class MineLinearMenuComponent extends BaseComponent implements IMessageComponent {

    /**
     * Created once per component, so every forwarded update lands on the same instance that
     * getView returns.
     */
    private final MineLinearMenuView mMineLinearMenuView;

    public MineLinearMenuComponent(@NonNull Context context) {
        super(context);
        mMineLinearMenuView = new MineLinearMenuView(context);
    }

    @Override
    public void setMenuData(ModuleGroupV3 menuData) {
        mMineLinearMenuView.setMenuData(menuData);
    }

    @Override
    public void onUserInfoChanged(BwtUserInfo userInfo) {
        mMineLinearMenuView.onUserInfoChanged(userInfo);
    }


    @Override
    public View getView() {
        return mMineLinearMenuView;
    }

    @Override
    public void setRedDotShow(boolean show) {
        mMineLinearMenuView.setRedDotShow(show);
    }

    static class MineLinearMenuView extends FrameLayout implements IMessageComponent , View.OnClickListener {

        private static final String TAG = "MineLinearMenuView";
        private Context mContext;
        private LineMenuView mLineMenuView;
        private ModuleItemV3 mItemData;

        public MineLinearMenuView(@NonNull Context context) {
            this(context, null);
        }

        /**
         * Each constructor chains down to the three-argument one, so init runs exactly once
         * whichever is used.
         */
        public MineLinearMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public MineLinearMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init(context);
        }

        private void init(Context context) {
            Log.d(TAG, "init: ");
            mContext = context;
            // Inflating with this as the root attaches the layout as children of this FrameLayout,
            // which is what lets the following findViewById locate mine_menu_view.
            LayoutInflater.from(context).inflate(R.layout.mine_business_linear_menu_view, this);
            mLineMenuView = findViewById(R.id.mine_menu_view);
        }

        public void setMenuData(ModuleGroupV3 menuData) {
            // A null group, a null item list or a list with zero items all hide the menu and
            // return before showMenu, so the LineMenuView is hidden rather than refilled.
            if (menuData == null || menuData.getItemList() == null || menuData.getItemList().size() <= 0) {
                mLineMenuView.setVisibility(View.GONE);
                return;
            }
            mLineMenuView.showMenu(menuData);

            // Made visible again here because an earlier empty call may have set it to GONE.
            mLineMenuView.setVisibility(View.VISIBLE);

        }

        public void onUserInfoChanged(BwtUserInfo bwtUserInfo) {
            Log.d(TAG, "onUserInfoChanged: ");

        }

        @Override
        public void setRedDotShow(boolean show) {

        }

        public View getView() {
            return this;
        }

        @Override
        public void onClick(View v) {

        }
    }

}
