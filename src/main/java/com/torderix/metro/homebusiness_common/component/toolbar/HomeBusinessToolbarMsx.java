/*
 * Custom toolbar view for the home screen that inflates its own layout, sizes itself below the
 * status bar and fills its parts from server module data. setToolbarData picks the search-bar and
 * title items out of a group, setRightIconData rebuilds the right-hand icon row from the list kept
 * in mRightItems, and onClick maps a tapped icon back to that list by its stored position. Flags
 * from HomeBusinessCommonManager decide, at construction, whether the left side shows an icon or
 * the weather view, whether the search bar replaces the centre title, and whether the weather view
 * opens city selection.
 */
package com.torderix.metro.homebusiness_common.component.toolbar;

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
import com.torderix.metro.homebusiness.components.toolbar.IHomeBusinessToolbar;
import com.torderix.metro.homebusiness_common.HomeBusinessCommonManager;
import com.torderix.metro.homebusiness_common.HomeBusinessCommonModule;
import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.homebusiness_common.constant.MineWidgetConstant;
import com.torderix.metro.sharedata.sp.SharePreference;
import com.torderix.metro.tools.DensityUtil;
import com.torderix.msx.uiwidget.components.weather.BwtWeatherView;
import com.torderix.router.Router;

import java.util.ArrayList;
import java.util.List;

public class HomeBusinessToolbarMsx extends FrameLayout implements View.OnClickListener, IHomeBusinessToolbar {

    private Context mContext;

    private TextView tvCenter;

    private ImageView ivCenterIcon;
    //根视图
    private View mRootView;

    private LinearLayout llRightLayout;

    /**
     * Items behind the right icon row; each icon's tag_position indexes this list, so it is only
     * replaced together with a rebuild in setRightIcons.
     */
    private final List<ModuleItemV3> mRightItems = new ArrayList<>();

    private View llSearchBar;

    private TextView tvSearchBar;
    private ImageView ivLeft;
    private BwtWeatherView weatherView;
    private View viewStatusBar;
    private LinearLayout topBarParent;

    /**
     * Utility code of the module item that supplies the centre title or centre icon in
     * setToolbarData.
     */
    private static final String TOOL_BAR_TITLE_CODE = "MSX_HOME_NAVIGATION_TITLE_01";

    /**
     * Text handed to SearchActivity by the default search-bar click; set from the search-bar
     * item's name, and reset to empty at click time if that name was null.
     */
    private String searchBarPlaceHolder = "";

    /**
     * Both shorter constructors delegate here, so init runs once for every instance.
     */
    public HomeBusinessToolbarMsx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    public HomeBusinessToolbarMsx(Context context) {
        this(context, null);
    }

    public HomeBusinessToolbarMsx(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.home_business_toolbar_msx_layout, this);
        topBarParent = findViewById(R.id.linear_top_bar_parent);
        weatherView = findViewById(R.id.weather_view);
        ivCenterIcon = findViewById(R.id.iv_center_icon);
        tvCenter = findViewById(R.id.tv_center);
        llRightLayout = findViewById(R.id.ll_right);
        viewStatusBar = findViewById(R.id.view_status_bar);
        llSearchBar = findViewById(R.id.ll_searchbar);
        tvSearchBar = findViewById(R.id.tv_searchbar);
        ivLeft = findViewById(R.id.iv_left);
        // The spacer takes the status-bar height and the top bar grows by the same amount, e.g. a
        // 72 px status bar plus a 132 px toolbar dimension gives a 204 px top bar, so the content
        // sits below the status bar.
        int statusBarHeight = ToolBox.getStatusBarHeight();
        LinearLayout.LayoutParams statusBarLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        viewStatusBar.setLayoutParams(statusBarLayoutParam);
        // Casting to FrameLayout.LayoutParams requires the top bar's parent in the inflated layout
        // to be a FrameLayout.
        LayoutParams layoutParams = (LayoutParams) topBarParent.getLayoutParams();
        layoutParams.height = statusBarHeight + getResources().getDimensionPixelSize(R.dimen.home_business_toolbar_height);
        topBarParent.setLayoutParams(layoutParams);
        initSearchBar();
        setBackground(ContextCompat.getDrawable(mContext, R.drawable.home_business_header_msx_bg));
        initWeatherView();
        // The left icon and the weather view are mutually exclusive; the icon is shown for the
        // NAN_JING home city or when the manager flag asks for it.
        if (HomeBusinessCommonModule.getCityHome().equals("NAN_JING") || HomeBusinessCommonManager.getInstance().getToolBarLeftShowIcon()) {
            ivLeft.setVisibility(VISIBLE);
            weatherView.setVisibility(GONE);
        } else {
            ivLeft.setVisibility(GONE);
            weatherView.setVisibility(VISIBLE);
        }
    }

    private void initSearchBar() {
        // This only shows the search bar and never hides it, so setToolbarData hides it before
        // calling. It also resets the click listener to the default search screen, discarding any
        // routing listener set by setSearchBarText.
        if (HomeBusinessCommonManager.getInstance().isToolbarEnableSearchBar()) {
            llSearchBar.setVisibility(VISIBLE);
            ivCenterIcon.setVisibility(View.GONE);
            tvCenter.setVisibility(View.GONE);
        }
        llSearchBar.setOnClickListener(v -> {
            if (searchBarPlaceHolder == null) {
                searchBarPlaceHolder = "";
            }
            SearchActivity.goSearchActivity(getContext(), searchBarPlaceHolder);
        });
    }

    @Override
    public void setLeftText(String text) {
        // Null or empty text is ignored, so the weather view keeps its previous city name.
        if (weatherView != null && !TextUtils.isEmpty(text)) {
            weatherView.setCityName(text);
        }
    }

    private void initWeatherView() {
        weatherView.changeStyle(BwtWeatherView.STYLE_WHITE);
        // City switching gets a visible arrow and a tap that opens the city-selection page;
        // otherwise no arrow and no listener are set here.
        if (HomeBusinessCommonManager.getInstance().isCanChangeCity()) {
            weatherView.setArrowIsShow(true);
            weatherView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.getInstance().buildWithName("BWTSelectCityPage").navigation(getContext());
                }
            });
        } else {
            weatherView.setArrowIsShow(false);
        }
    }

    /**
     * 设置中间标题
     */
    @Override
    public void setTitle(String title) {
        // Title and centre icon are exclusive: showing text hides the icon, and setCenterIcon does
        // the reverse.
        tvCenter.setText(title);
        tvCenter.setVisibility(View.VISIBLE);
        ivCenterIcon.setVisibility(View.GONE);
    }

    public void setSearchBarText(ModuleItemV3 item) {
        // Calling initSearchBar first restores the default listener, so an item without a URL
        // never keeps a previous item's routing. A null item leaves the placeholder and text
        // unchanged.
        initSearchBar();
        if (item == null) return;
        searchBarPlaceHolder = item.getItemName();
        tvSearchBar.setText(item.getItemName());
        // With a URL, a tap routes through the item itself instead of opening the search screen
        // with the placeholder.
        if (!TextUtils.isEmpty(item.getItemUrl())) {
            llSearchBar.setOnClickListener((v) -> {
                RouterUtil.navigateByModuleItemV3(mContext, item);
            });
        }
    }

    @Override
    public void setCenterIcon(String iconUrl) {
        tvCenter.setVisibility(View.GONE);
        ivCenterIcon.setVisibility(View.VISIBLE);
        Glide.with(this).load(iconUrl).into(ivCenterIcon);
    }


    private void setRightIcons() {
        // Views are rebuilt from scratch on each call; the row is made visible even when
        // mRightItems is empty.
        llRightLayout.setVisibility(VISIBLE);
        llRightLayout.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        for (int i = 0; i < mRightItems.size(); i++) {
            ModuleItemV3 item = mRightItems.get(i);
            // Each icon is a fixed 36 dp square, converted to pixels for the current density.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(getContext(), 36.0F), DensityUtil.dp2px(getContext(), 36.0F));
            View rightItemView = layoutInflater.inflate(R.layout.home_business_toolbar_msx_right_item_layout, null);
            ImageView mImageView = rightItemView.findViewById(R.id.iv_right_icon);
            Glide.with(this).load(item.getItemIcon()).into(mImageView);
            //设置右侧ITEM

            rightItemView.setTag(R.id.tag_position, i);
            // The position tag lets onClick find the item; the code tag lets getRightIconByCode
            // find the view.
            rightItemView.setTag(R.id.tag_code, item.getUtilityCode());
            rightItemView.setOnClickListener(this);
            // Only the message button's red dot is touched: visible when getMsgReadStatus returns
            // true, otherwise INVISIBLE so the icon keeps its layout space.
            if ("MSX_HOME_NAVIGATION_RIGHT_BUTTON_MESSAGE".equals(item.getUtilityCode())) {
                View viewRed = rightItemView.findViewById(R.id.iv_top_reddot);
                if (SharePreference.getInstance().getMsgReadStatus()) {
                    viewRed.setVisibility(VISIBLE);
                } else {
                    viewRed.setVisibility(INVISIBLE);
                }
            }
            // Inserting at index 0 reverses the order: items A, B, C show as C, B, A, so child
            // index i holds mRightItems position size-1-i.
            llRightLayout.addView(rightItemView, 0, layoutParams);
        }
    }

    @Override
    public View getRightIconByCode(String code) {
        if (llRightLayout != null) {
            int childCount = llRightLayout.getChildCount();
            if (childCount == 0) return null;
            for (int i = 0; i < childCount; i++) {
                View childView = llRightLayout.getChildAt(i);
                Object tag = childView.getTag(R.id.tag_code);
                // Views whose code tag is null are skipped, so a null code never matches any view.
                if (tag != null && TextUtils.equals(code, tag.toString())) {
                    return childView;
                }
            }
        }
        return null;
    }

    @Override
    public View getRightIconByIndex(int index) {
        if (llRightLayout != null) {
            // The index is a child index in display order, which is reversed from mRightItems;
            // getChildAt returns null when it is out of range.
            return llRightLayout.getChildAt(index);
        }
        return null;
    }

    /**
     * 外部调用设置右侧布局
     */
    @Override
    public void setRightIconData(ModuleGroupV3 moduleGroupV3s) {
        // A null group or item list leaves the row empty but still visible.
        mRightItems.clear();
        if (moduleGroupV3s != null && moduleGroupV3s.getItemList() != null) {
            mRightItems.addAll(moduleGroupV3s.getItemList());
        }
        setRightIcons();
    }

    @Override
    public void setToolbarData(ModuleGroupV3 group) {
        // Hiding first means the search bar reappears only if the group has a search-bar item and
        // the manager enables it.
        llSearchBar.setVisibility(GONE);
        if (group != null && group.getItemList() != null) {
            for (ModuleItemV3 item : group.getItemList()) {
                if (TextUtils.equals(MineWidgetConstant.TOOL_BAR_SEARCHBAR_CODE, item.getUtilityCode())) {
                    setSearchBarText(item);
                }
                // The title item is ignored while the search bar is enabled, since both use the
                // centre; an empty icon URL falls back to the item name as text.
                if (TextUtils.equals(TOOL_BAR_TITLE_CODE, item.getUtilityCode()) && !HomeBusinessCommonManager.getInstance().isToolbarEnableSearchBar()) {
                    if (TextUtils.isEmpty(item.getItemIcon())) {
                        setTitle(item.getItemName());
                    } else {
                        setCenterIcon(item.getItemIcon());
                    }
                }
            }
        }
    }

    @Override
    public void setBackground(String url) {
        // Glide loads the image asynchronously and the callback passes the drawable to
        // View.setBackground(Drawable); until a load succeeds, the drawable set in init stays.
        Glide.with(this).load(url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                setBackground(resource);
            }
        });
    }

    /**
     * 更改碳排放状态
     *
     * @param carbonState
     */
    @Override
    public void changeCarbonOpenStatus(boolean carbonState) {

    }

    @Override
    public void onClick(View v) {
        // Only clicks on views with the fl_right_icon id are handled; the position tag indexes
        // mRightItems, and the item's code is recorded for statistics after navigating.
        if (v.getId() == R.id.fl_right_icon) {
            int position = (int) v.getTag(R.id.tag_position);
            ModuleItemV3 item = mRightItems.get(position);
            RouterUtil.navigateByModuleItemV3(mContext, item);
            Util.addStatistics(item.getItemCode());
        }
    }


}
