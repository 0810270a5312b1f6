/*
 * Builds the home page header: a status bar spacer, left text, a search bar that opens
 * SearchActivity with its current placeholder, and a row of right icons built from ModuleGroupV3
 * items. setRightIconData replaces mRightItems and rebuilds the row; each icon carries its list
 * index and utility code as tags, which onClick uses to navigate and record statistics, and which
 * getRightIconByCode and changeCarbonOpenStatus use to find it again. While
 * Constant.isCarbonOpened is false, the carbon balance icon shows its corner mark URL instead of
 * its item icon.
 */
package com.torderix.metro.homebusiness.components.toolbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torderix.business.utils.ToolBox;
import com.torderix.business.views.SearchActivity;
import com.torderix.metro.basebiz.api.Util;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.basebiz.util.RouterUtil;
import com.torderix.metro.homebusiness.R;
import com.torderix.metro.tools.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页标题栏
 */
public class HomeBusinessToolbar extends FrameLayout implements View.OnClickListener, IHomeBusinessToolbar {

    private ImageView ivLeftIcon;
    private TextView tvLeft;
    private TextView tvSearchBar;
    private View llSearchBar;
    private LinearLayout llRightLayout;
    private Context mContext;
    private View mRootView;
    private final List<ModuleItemV3> mRightItems = new ArrayList<>();
    /**
     * setToolbarData takes the search bar placeholder from the item with this utility code.
     */
    private static final String TOOL_BAR_SEARCHBAR_CODE = "MSX_HOME_NAVIGATION_SEARCHBAR_TITLE_01";
    private static final String TOOL_BAR_TITLE_CODE= "MSX_HOME_NAVIGATION_TITLE_01";
    private String searchBarPlaceHolder="";
    private View viewStatusBar;
    private LinearLayout topBarParent;

    public HomeBusinessToolbar(Context context) {
        this(context, null);
    }

    public HomeBusinessToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBusinessToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.home_business_toolbar_layout, this);
        ivLeftIcon = findViewById(R.id.iv_left_icon);
        topBarParent=findViewById(R.id.linear_top_bar_parent);
        tvLeft = findViewById(R.id.tv_left);
        tvSearchBar = findViewById(R.id.tv_searchbar);
        llSearchBar = findViewById(R.id.ll_searchbar);
        llRightLayout = findViewById(R.id.ll_right);
        viewStatusBar=findViewById(R.id.view_status_bar);
        // The spacer is sized to the status bar, and the top bar parent grows by the same amount;
        // e.g. a 72 px status bar with a 132 px toolbar dimension gives a 204 px parent.
        int statusbarHeight= ToolBox.getStatusBarHeight();
        LinearLayout.LayoutParams statusBarLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,statusbarHeight);
        viewStatusBar.setLayoutParams(statusBarLayoutParams);
        // The cast needs topBarParent's parent to be a FrameLayout; otherwise it throws
        // ClassCastException.
        LayoutParams topBarParentLayoutParams= (LayoutParams) topBarParent.getLayoutParams();
        int topBarTempHeight= getResources().getDimensionPixelSize(R.dimen.home_business_toolbar_height);
        topBarParentLayoutParams.height=statusbarHeight+topBarTempHeight;
        topBarParent.setLayoutParams(topBarParentLayoutParams);
        llSearchBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // setSearchBarText can store null, so an empty string is passed instead.
                if(searchBarPlaceHolder==null){
                    searchBarPlaceHolder="";
                }
                SearchActivity.goSearchActivity(getContext(),searchBarPlaceHolder);
            }
        });
        // Default background, replaced only when setBackground(url) finishes loading.
        setBackground(ContextCompat.getDrawable(mContext,R.drawable.home_business_header_red_bg));
    }

    @Override
    public void setLeftText(String text) {
        tvLeft.setText(text);
    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setCenterIcon(String url) {

    }

    public void setSearchBarText(String text){
        searchBarPlaceHolder=text;
        tvSearchBar.setText(text);
    }

    /**
     * Each icon is inserted at index 0, so on screen the order is reversed: items [A, B, C] show
     * as C, B, A, while each tag still holds the item's own list index.
     */
    private void setRightIcons() {
        llRightLayout.removeAllViews();
        for (int i = 0; i < mRightItems.size(); i++) {
            ModuleItemV3 item = mRightItems.get(i);
            ImageView ivRightIcon = new ImageView(getContext());
            // All right icons share this id, which onClick uses to recognize them.
            ivRightIcon.setId(R.id.iv_right_icon);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    DensityUtil.dp2px(getContext(), 36),
                    DensityUtil.dp2px(getContext(), 36));
            layoutParams.rightMargin = DensityUtil.dp2px(getContext(), 5);
            String iconurl=item.getItemIcon();
            //碳账户没有开通，更换新icon
           if(TextUtils.equals("MSX_MINE_CARBON_BALANCE",item.getUtilityCode())&&!Constant.isCarbonOpened){
               iconurl=item.getCornerMarkUrl();
           }
            // Glide.with(this) ties the load to this view, so it is dropped when the view goes
            // away.
            Glide.with(this).load(iconurl).into(ivRightIcon);
            ivRightIcon.setTag(R.id.tag_position, i);
            ivRightIcon.setTag(R.id.tag_code, item.getUtilityCode());
            ivRightIcon.setOnClickListener(this);
            llRightLayout.addView(ivRightIcon, 0, layoutParams);
        }
    }

    @Override
    public View getRightIconByCode(String code) {
        if (llRightLayout != null) {
            int rightChildCount = llRightLayout.getChildCount();
            if (rightChildCount == 0) {
                return null;
            }
            // Returns the first child in view order whose code tag matches, or null when none
            // does.
            for (int i = 0; i < rightChildCount; i++) {
                View childView = llRightLayout.getChildAt(i);
                Object tagCode = childView.getTag(R.id.tag_code);
                if (tagCode != null && TextUtils.equals(code, tagCode.toString())) {
                    return childView;
                }
            }
        }
        return null;
    }

    @Override
    public View getRightIconByIndex(int index) {
        if (llRightLayout != null) {
            // The index is view order, reversed from mRightItems, and getChildAt returns null when
            // it is out of range.
            return llRightLayout.getChildAt(index);
        }
        return null;
    }


    @Override
    public void setRightIconData(ModuleGroupV3 data) {
        // Clearing first means null data or a null item list leaves the right row empty.
        mRightItems.clear();
        if (data != null && data.getItemList() != null) {
            mRightItems.addAll(data.getItemList());
        }
        setRightIcons();
    }

    @Override
    public void setToolbarData(ModuleGroupV3 data) {
        if(data!=null&&data.getItemList()!=null){
            for(ModuleItemV3 toolbarItem:data.getItemList()){
                // If several items carry the search bar code, the last one's name stays.
                if(TextUtils.equals(toolbarItem.getUtilityCode(),TOOL_BAR_SEARCHBAR_CODE)){
                    setSearchBarText(toolbarItem.getItemName());
                }
            }

        }
    }

    @Override
    public void setBackground(String url) {
        // The background changes only when the load finishes; until then the previous background
        // stays.
        Glide.with(this).load(url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                setBackground(resource);
            }
        });
    }



    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_right_icon) {
            // The tag is the item's index in mRightItems when the row was built; setRightIconData
            // always rebuilds the row right after refilling the list, so the two stay aligned.
            int position = (int) v.getTag(R.id.tag_position);
            ModuleItemV3 item = mRightItems.get(position);
            RouterUtil.navigateByModuleItemV3(mContext, item);
            Util.addStatistics(item.getItemCode());
        }
    }

    @Override
    public void changeCarbonOpenStatus(boolean isCarbonOpened) {
        // The static flag is set before anything else, so later rebuilds by setRightIcons pick the
        // matching icon too.
        Constant.isCarbonOpened = isCarbonOpened;
        View carbonIcon = getRightIconByCode("MSX_MINE_CARBON_BALANCE");
        if (carbonIcon != null) {
            // findViewById on a view that has this id returns that view itself, so imageView is
            // the icon found above.
            ImageView imageView = carbonIcon.findViewById(R.id.iv_right_icon);
            int position = (int) carbonIcon.getTag(R.id.tag_position);
            // Guards against a position tag that no longer fits mRightItems.
            if (position < 0 || position >= mRightItems.size()) {
                return;
            }
            ModuleItemV3 item = mRightItems.get(position);
            String iconUrl = isCarbonOpened ? item.getItemIcon() : item.getCornerMarkUrl();
            Glide.with(this).load(iconUrl).into(imageView);
        }
    }
}
