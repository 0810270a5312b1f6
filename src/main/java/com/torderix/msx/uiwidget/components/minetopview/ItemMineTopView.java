/*
 * Shows one entry of a top summary row (a title, a value text, an optional memo and a red dot)
 * filled from a ModuleItemV3. setData stores the item and resets the value. refreshContent and
 * setReddotShow then update the value and the dot. onClickItem uses the stored item to log a
 * statistic and navigate.
 */
package com.torderix.msx.uiwidget.components.minetopview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torderix.metro.basebiz.api.Util;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.basebiz.util.RouterUtil;
import com.torderix.metro.tools.StringUtil;
import com.torderix.msx.uiwidget.R;

public class ItemMineTopView extends FrameLayout {

    /**
     * Kept from construction because onClickItem passes it to the router for navigation.
     */
    private Context mContext;

    private ImageView mIvDot;

    private TextView mTvTitle;

    private TextView mTvContent;

    private TextView mTvMemo;

    /**
     * Null until setData gets an item; while it is null, onClickItem does nothing.
     */
    private ModuleItemV3 mItemData;

    public ItemMineTopView(@NonNull Context context) {
        this(context, null);
    }

    public ItemMineTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemMineTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.uibiz_item_menu_mine_topview, this);
        mIvDot = findViewById(R.id.iv_menu_mine_topview_reddot);
        mTvTitle = findViewById(R.id.tv_menu_mine_topview_title);
        mTvContent = findViewById(R.id.tv_menu_mine_topview_content);
        mTvMemo = findViewById(R.id.tv_menu_mine_topview_memo);
    }

    public void onClickItem() {
        if (null == mItemData) {
            return;
        }
        // The statistic is recorded with the item code before navigation starts.
        Util.addStatistics(mItemData.getItemCode());
        RouterUtil.navigateByModuleItemV3(mContext, mItemData);
    }

    public void setData(ModuleItemV3 data) {
        mItemData = data;
        if (null == mItemData) {
            return;
        }
        setVisibility(View.VISIBLE);
        mTvTitle.setText(data.getItemName());
        // Each setData resets the value to the fixed text "0.00"; the real value arrives only
        // through refreshContent.
        mTvContent.setText("0.00");
        if (StringUtil.isEmpty(data.getRemark())) {
            // A remark that StringUtil treats as empty hides the memo with GONE, so it takes no
            // space.
            mTvMemo.setVisibility(View.GONE);
        } else {
            mTvMemo.setVisibility(View.VISIBLE);
            mTvMemo.setText(data.getRemark());
        }
    }

    public void refreshContent(String content) {
        mTvContent.setText(content);
    }

    public void setReddotShow(boolean isShow) {
        // INVISIBLE keeps the dot's space reserved while hidden, unlike GONE.
        mIvDot.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }


}
