/*
 * Home container adapter that adds two section types to those of its parent ContainerAdapter and
 * copies each registration into HomeContainerAdapterHelper. convert binds the head menu itself and
 * leaves the type 73 layout unbound. For banner types it lets the parent bind first, then turns
 * off sliding-conflict handling. Every other type goes to the parent.
 */
package com.torderix.metro.homebusiness_common.adapter;

import com.torderix.metro.basebiz.api.Util;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.basebiz.util.RouterUtil;
import com.torderix.metro.bwtadui.newui.AdBanner;
import com.torderix.metro.bwtadui.newui.AdSingleBanner;
import com.torderix.metro.homebusiness.data.HomeBusinessDataHelper;
import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.homebusiness_common.component.head.HomeHeadView;
import com.torderix.metro.homebusiness_common.utils.HomeContainerAdapterHelper;
import com.torderix.metro.homepage.newui.nanjing.ContainerAdapter;
import com.torderix.msx.uiwidget.utils.MenuTransformer;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeNJContainerAdapter extends ContainerAdapter {

    public HomeNJContainerAdapter(List<ModuleGroupV3> data) {
        super(data);
        addItemType(73, R.layout.hp_home_newui_container_location);
        addItemType(36, R.layout.hp_home_newui_container_double_sz_item);
    }

    @Override
    protected void addItemType(int type, int layoutResId) {
        super.addItemType(type, layoutResId);
        HomeContainerAdapterHelper.getInstance().putItem(type, layoutResId);
    }

    @Override
    public void setNewData(List<ModuleGroupV3> data) {
        super.setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModuleGroupV3 item) {
        // Types 73, 36, 1 and 5 return early and skip the trailing super.convert. All other types
        // reach it.
        switch (helper.getItemViewType()) {
            // Type 73 shows its layout with nothing bound.
            case 73:

                return;
            case 36:
                HomeHeadView headView = helper.getView(R.id.topHeadView);
                List<ModuleItemV3> mineMenus = HomeBusinessDataHelper.getInstance().getMineMenus();
                // The head view gets the raw list, but taps are looked up in this transformed
                // list. Each tap navigates and records a statistic for the item code.
                List<ModuleItemV3> temp = MenuTransformer.transform(mineMenus, 2);
                headView.refreshMineMenus(mineMenus, (position) -> {
                    ModuleItemV3 item1 = temp.get(position);
                    RouterUtil.navigateByModuleItemV3(mContext, item1);
                    Util.addStatistics(item1.getItemCode());

                });
                return;
            case 1:
                // Type 1 runs the parent binding and switches off sliding-conflict handling on the
                // banner. It then runs the parent binding again and does the same for the single
                // banner, so both views end with it off.
                super.convert(helper, item);
                AdBanner adBanner = helper.getView(R.id.banner);
                adBanner.mBwtCommBanner.isNeedSlidingConflict = false;

                super.convert(helper, item);

                AdSingleBanner adSingleBanner = helper.getView(R.id.singe_banner);
                adSingleBanner.getBwtCommBanner().isNeedSlidingConflict = false;
                return;
            case 5:
                // Type 5 has only the single banner to adjust once the parent has bound it.
                super.convert(helper, item);
                AdSingleBanner adSingleBanner1 = helper.getView(R.id.singe_banner);
                adSingleBanner1.getBwtCommBanner().isNeedSlidingConflict = false;
                return;
        }
        super.convert(helper, item);
    }
}
