/*
 * Lays out up to three ItemMineTopView slots with dividers between them, fills them from a list of
 * ModuleItemV3 and routes clicks and later updates to the right slot. setDatas keeps the list and
 * shows one slot per item, in list order. refreshContent and showCouponDot find an item's position
 * in that list by its utility code and update the slot at the same position. So setDatas must run
 * before those updates, and slot N shows list item N.
 */
package com.torderix.msx.uiwidget.components.minetopview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.msx.uiwidget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的个人中心顶部布局实现
 */
public class MineTopView extends FrameLayout implements View.OnClickListener {

    private ItemMineTopView mItemViewOne;
    private ItemMineTopView mItemViewTwo;
    private ItemMineTopView mItemViewThree;
    private View mDividerOne;
    private View mDividerTwo;

    /**
     * Holds the caller's list itself, not a copy, so later changes to that list affect the lookups
     * in refreshContent and showCouponDot.
     */
    private List<ModuleItemV3> mDatas = new ArrayList<>();

    public MineTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MineTopView(@NonNull Context context) {
        this(context, null);
    }

    public MineTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.uibiz_menu_mine_topview, this);
        mItemViewOne = findViewById(R.id.imt_one);
        mItemViewTwo = findViewById(R.id.imt_two);
        mItemViewThree = findViewById(R.id.imt_three);
        mDividerOne = findViewById(R.id.imt_divider_one);
        mDividerTwo = findViewById(R.id.imt_divider_two);
        // Taps on each slot come to onClick here, which forwards them to that slot's onClickItem.
        mItemViewOne.setOnClickListener(this);
        mItemViewTwo.setOnClickListener(this);
        mItemViewThree.setOnClickListener(this);
    }

    public void setDatas(List<ModuleItemV3> datas) {
        mDatas = datas;
        // A null or empty list returns before hide(), so the slots from the previous call stay as
        // they were.
        if (null == mDatas || mDatas.isEmpty()) {
            return;
        }
        // Hides all slots and dividers first so a shorter list leaves no old slot visible; e.g.
        // going from 3 items to 2 leaves slot three and the second divider GONE.
        hide();
        switch (datas.size()) {
            case 1:
                mItemViewOne.setData(mDatas.get(0));
                mItemViewOne.setVisibility(View.VISIBLE);
                break;
            case 2:
                mItemViewOne.setData(mDatas.get(0));
                mItemViewOne.setVisibility(View.VISIBLE);
                mDividerOne.setVisibility(View.VISIBLE);
                mItemViewTwo.setData(mDatas.get(1));
                mItemViewTwo.setVisibility(View.VISIBLE);
                break;
            case 3:
                mItemViewOne.setData(mDatas.get(0));
                mItemViewOne.setVisibility(View.VISIBLE);
                mDividerOne.setVisibility(View.VISIBLE);
                mItemViewTwo.setData(mDatas.get(1));
                mItemViewTwo.setVisibility(View.VISIBLE);
                mDividerTwo.setVisibility(View.VISIBLE);
                mItemViewThree.setData(mDatas.get(2));
                mItemViewThree.setVisibility(View.VISIBLE);
                break;
            // With more than three items, hide() has already run and this branch shows nothing.
            default:
                break;
        }
    }

    private void hide() {
        mItemViewOne.setVisibility(View.GONE);
        mDividerOne.setVisibility(View.GONE);
        mItemViewTwo.setVisibility(View.GONE);
        mDividerTwo.setVisibility(View.GONE);
        mItemViewThree.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imt_one) {
            mItemViewOne.onClickItem();
        } else if (view.getId() == R.id.imt_two) {
            mItemViewTwo.onClickItem();
        } else if (view.getId() == R.id.imt_three) {
            mItemViewThree.onClickItem();
        }
    }

    public void refreshContent(String content, ModuleItemV3 item) {
        // Updates are ignored until setDatas has stored a non-empty list, and for an item without
        // a utility code.
        if (null == mDatas || mDatas.isEmpty() || item == null || TextUtils.isEmpty(item.getUtilityCode())) {
            return;
        }
        int index;
        // Linear search for the first stored item with the same utility code; if several share it,
        // only the lowest position is updated.
        for (index = 0; index < mDatas.size(); index++) {
            if (item.getUtilityCode().equals(mDatas.get(index).getUtilityCode())) {
                break;
            }
        }
        // no matching item
        if (index >= mDatas.size()) {
            return;
        }

        // The found position maps straight to a slot, e.g. a match at index 1 updates the second
        // slot; a match at index 3 or later has no slot and is ignored.
        switch (index) {
            case 0:
                mItemViewOne.refreshContent(content);
                break;
            case 1:
                mItemViewTwo.refreshContent(content);
                break;
            case 2:
                mItemViewThree.refreshContent(content);
                break;
            default:
                break;
        }
    }

    public void showCouponDot(boolean isShow, ModuleItemV3 item) {
        // Same lookup as refreshContent, but toggles the slot's red dot instead of its value text.
        if (null == mDatas || mDatas.isEmpty() || item == null || TextUtils.isEmpty(item.getUtilityCode())) {
            return;
        }
        int index;
        for (index = 0; index < mDatas.size(); index++) {
            if (item.getUtilityCode().equals(mDatas.get(index).getUtilityCode())) {
                break;
            }
        }
        // no matching item
        if (index >= mDatas.size()) {
            return;
        }

        switch (index) {
            case 0:
                mItemViewOne.setReddotShow(isShow);
                break;
            case 1:
                mItemViewTwo.setReddotShow(isShow);
                break;
            case 2:
                mItemViewThree.setReddotShow(isShow);
                break;
            default:
                break;
        }
    }
}
