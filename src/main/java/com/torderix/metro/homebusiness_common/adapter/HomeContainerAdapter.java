/*
 * Binds home page module groups to sections by view type. The constructors register a layout per
 * type and copy each pair into HomeContainerAdapterHelper. convert switches on the holder's type,
 * binding the matching custom view itself or handing the group to the parent ContainerAdapter.
 * Each bind builds a click listener for the group that traces the tap, then posts a permission or
 * scan event on the EventBus or navigates. Menu sections use BusinessMenuViewBinder, whose cell
 * width depends on the group's item count.
 */
package com.torderix.metro.homebusiness_common.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.torderix.metro.base.BaseFragment;
import com.torderix.metro.basebiz.api.Util;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.basebiz.util.RouterUtil;
import com.torderix.metro.bwtadui.newui.AdBanner;
import com.torderix.metro.eventtracking.BwtTraceManager;
import com.torderix.metro.eventtracking.entity.EventUploadType;
import com.torderix.metro.homebusiness.HomeBusinessManager;
import com.torderix.metro.homebusiness.data.HomeBusinessDataHelper;
import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.homebusiness_common.component.GridAdsView;
import com.torderix.metro.homebusiness_common.component.GridInfoView;
import com.torderix.metro.homebusiness_common.component.GridView124;
import com.torderix.metro.homebusiness_common.component.head.HomeHeadView;
import com.torderix.metro.homebusiness_common.component.news.RoundCornerBizNewsView;
import com.torderix.metro.homebusiness_common.databinding.HomeBusinessContainerRidecodeFragmentBinding;
import com.torderix.metro.homebusiness_common.utils.HomeContainerAdapterHelper;
import com.torderix.metro.homebusiness_common.views.BigRecommendBannerView;
import com.torderix.metro.homepage.common.util.permission.PermissionEventV3;
import com.torderix.metro.homepage.newui.ContainerAdapter;
import com.torderix.metro.tools.StringUtil;
import com.torderix.metro.tools.ToolBox;
import com.torderix.msx.uiwidget.components.OnListItemClickListener;
import com.torderix.msx.uiwidget.components.menu.BwtMenuContainer;
import com.torderix.msx.uiwidget.utils.MenuTransformer;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeContainerAdapter extends ContainerAdapter {
    int index = 0;
    private BaseFragment mBaseFragment;
    private FragmentActivity activity;
    private HomeBusinessContainerRidecodeFragmentBinding binding;

    /**
     * Full constructor; the list-only constructor below registers the same types but leaves
     * activity, fragment and binding null.
     */
    public HomeContainerAdapter(HomeBusinessContainerRidecodeFragmentBinding binding, FragmentActivity activity, BaseFragment mBaseFragment, List<ModuleGroupV3> data) {
        super(data);
        addItemTypes();
        this.activity = activity;
        this.mBaseFragment = mBaseFragment;
        this.binding = binding;
    }

    public HomeContainerAdapter(List<ModuleGroupV3> data) {
        super(data);
        addItemTypes();
    }

    private void addItemTypes() {
        addItemType(73, R.layout.hp_home_newui_container_location);
        addItemType(36, R.layout.hp_home_newui_container_double_sz_item);
        addItemType(110, R.layout.hp_home_newui_container_double_sz_item);
        addItemType(92, R.layout.hp_home_newui_container_new_menu);
        addItemType(93, R.layout.hp_home_newui_container_metro_info_item);
        addItemType(94, R.layout.hp_home_business_banner);
        addItemType(108, R.layout.hp_home_business_grid_ads);
        addItemType(109, R.layout.hp_home_business_grid_info);

        addItemType(96, R.layout.home_business_news);
        addItemType(124, R.layout.home_business_gridview124);
    }

    @Override
    protected void addItemType(int type, int layoutResId) {
        super.addItemType(type, layoutResId);
        HomeContainerAdapterHelper.getInstance().putItem(type, layoutResId);
    }

    @Override
    public void setNewData(List<ModuleGroupV3> data) {
        super.setNewData(data);
        Log.d(TAG, "data.size():" + data.size());
        index = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ModuleGroupV3 item) {

        if (item == null) {
            return;
        }

        /**
         * 添加点击事件监听
         */
        OnListItemClickListener onListItemClickListener = (int position) -> {
            ModuleItemV3 moduleItemV3 = item.getItemList().get(position);
            String itemCode = moduleItemV3.getItemCode();
            if (!TextUtils.isEmpty(itemCode)) {
                BwtTraceManager.addEvent("on_click_" + itemCode, EventUploadType.cumulative);
            }
            if (!StringUtil.isEmpty(moduleItemV3.getRemark()) && moduleItemV3.getRemark().startsWith("android.permission")) {
                EventBus.getDefault().post(new PermissionEventV3("permission", moduleItemV3));//动态权限申请
            } else if (TextUtils.equals("msx://m.torderix.com/scan/index", moduleItemV3.getItemUrl()) || TextUtils.equals("BWTScanPage", moduleItemV3.getItemUrl())) {
                EventBus.getDefault().post(new PermissionEventV3("scan", moduleItemV3));
            } else {
                RouterUtil.navigateByModuleItemV3(mContext, moduleItemV3);//页面跳转
            }
        };
        // True for five or more items and passed as the binder's relayout flag. With 7 items in a
        // 1080 px list each cell is 1080/5 = 216 px; with 4 items cells keep their layout width.
        boolean isSize5 = item.getItemList() != null && item.getItemList().size() >= 5;

        switch (helper.getItemViewType()) {
            // Type 1 is bound by the parent first, then the banner's sliding-conflict handling is
            // switched off.
            case 1:
                super.convert(helper, item);
                AdBanner adBanner = helper.getView(R.id.banner);
                adBanner.mBwtCommBanner.isNeedSlidingConflict = false;

                break;
            case 36:
                HomeHeadView topHeadView = helper.getView(R.id.topHeadView);
                List<ModuleItemV3> mineMenus = HomeBusinessDataHelper.getInstance().getMineMenus();
                // The head view is given the raw menu list, but taps are looked up in the list
                // from MenuTransformer.transform with 2. Each tap then navigates and records a
                // statistic for the item code.
                List<ModuleItemV3> temp = MenuTransformer.transform(mineMenus, 2);
                topHeadView.refreshMineMenus(mineMenus, (position) -> {
                    ModuleItemV3 item1 = temp.get(position);
                    RouterUtil.navigateByModuleItemV3(mContext, item1);
                    Util.addStatistics(item1.getItemCode());

                });
                break;
            // Types 73 and 93 bind nothing; their registered layouts show as they are.
            case 73:

                break;
            // Binds the same head menu as type 36, and also sets the top menu count on
            // HomeBusinessManager to 4 on every bind.
            case 110:
                HomeHeadView topHeadView1 = helper.getView(R.id.topHeadView);
                List<ModuleItemV3> mineMenus1 = HomeBusinessDataHelper.getInstance().getMineMenus();
                List<ModuleItemV3> temp1 = MenuTransformer.transform(mineMenus1, 2);
                topHeadView1.refreshMineMenus(mineMenus1, (position) -> {
                    ModuleItemV3 item1 = temp1.get(position);
                    RouterUtil.navigateByModuleItemV3(mContext, item1);
                    Util.addStatistics(item1.getItemCode());
                });
                if (helper.getItemViewType() == 110) {
                    HomeBusinessManager.setTopMenuCount(4);
                }
                break;
            case 92:
                BwtMenuContainer menuContainer = helper.getView(R.id.menu_container);
                ImageView ivBg = helper.getView(R.id.bg);
                // Each bind builds a new binder with the big-icon cell layout and this group's
                // click listener.
                menuContainer.setData(item.getItemList(), new BusinessMenuViewBinder(R.layout.home_business_menu_item_big_icon, isSize5, onListItemClickListener), 1);

                // Posted so the 20 dp navigation margin and the relayout run after the current
                // layout pass rather than during it.
                menuContainer.post(() -> {
                    menuContainer.setNavTopMargin(ToolBox.dip2px(20));
                    menuContainer.requestLayout();
                });
                // The group background loads only when a URL is given, with the default menu
                // background as both placeholder and error image.
                if (!TextUtils.isEmpty(item.getGroupBgImg())) {
                    Glide.with(helper.itemView.getContext()).load(item.getGroupBgImg()).placeholder(R.drawable.home_menu_bg).error(R.drawable.home_menu_bg).into(ivBg);
                }
                break;
            // Types 109, 108, 96, 124 and 94 each pass the whole group to their own view, which
            // binds it.
            case 109:
                GridInfoView gridInfoView = helper.getView(R.id.grid_info_view);
                gridInfoView.setMenuData(item);
                break;
            case 108:
                GridAdsView gridAdsView = helper.getView(R.id.grid_ads_view);

                gridAdsView.setMenuData(item);
                break;
            case 96:
                RoundCornerBizNewsView bizNewsView = helper.getView(R.id.round_biz_news);
                bizNewsView.setMenuData(item);
                break;
            case 124:
                GridView124 gridView124 = helper.getView(R.id.grid_view_124);
                gridView124.setMenuData(item);
                break;
            case 94:
                BigRecommendBannerView bannerView = helper.getView(R.id.bigbanner);
                bannerView.setData(item);
                break;
            case 93:
                break;
            // Every unmatched type falls back to the parent's binding.
            default:
                super.convert(helper, item);
                break;
        }

    }
}
