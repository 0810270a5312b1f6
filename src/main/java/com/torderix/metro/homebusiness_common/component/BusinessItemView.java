/*
 * Shows a row of category tabs over a ViewPager of TabGoodsFragment pages, built from ModuleItemV3
 * entries supplied with the home presenter. When the presenter reports the tab list unchanged,
 * fillBusinessData only refreshes the current page. Otherwise it removes every fragment and
 * rebuilds the tabs, pages and category codes. The lists tabItemModels, fragmentList and
 * cateIdList are filled and cleared together and stay aligned by index, which changeTabByCode
 * relies on to map a code to a page.
 */
package com.torderix.metro.homebusiness_common.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.torderix.business.adapter.RecommendPagerAdapter;
import com.torderix.business.model.tab.TabStyleCenter;
import com.torderix.business.model.tab.TabStyleStrategy;
import com.torderix.business.utils.CollectionsWrapper;
import com.torderix.business.utils.ToolBox;
import com.torderix.business.views.TabGoodsFragment;
import com.torderix.business.widget.Indicator.TorderixTabIndicator;
import com.torderix.business.widget.Indicator.OnTabselected;
import com.torderix.business.widget.Indicator.model.TabItemModel;
import com.torderix.metro.base.trace.TraceManager;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.homebusiness_common.presenter.BWTHomeContainerPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 呗乐推荐栏目
 */
public class BusinessItemView extends LinearLayout {

    /**
     * Index i of these three lists describes the same tab. An item is added to all three or to
     * none, so their sizes match.
     */
    private List<TabItemModel> tabItemModels = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> cateIdList = new ArrayList<>();

    /**
     * Tab last chosen through the indicator. It is reset to 0 on every rebuild and picks which
     * fragment to refresh when the tab list is unchanged.
     */
    private int mCurrentPosition = 0;

    private ViewPager viewPager;

    private TorderixTabIndicator torderixTabIndicator;

    public BusinessItemView(Context context) {
        super(context);
        init(context);
    }

    public BusinessItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BusinessItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BusinessItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context) {
        View rootView = inflate(context, R.layout.home_business_item, this);
        viewPager = rootView.findViewById(R.id.viewPager);
        // The cast expects the pager's parent in the inflated layout to be a LinearLayout. The
        // pager is sized to the full display width and height.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) viewPager.getLayoutParams();
        layoutParams.width = ToolBox.getDisplayWith();
        layoutParams.height = ToolBox.getDisplayHeight();
        viewPager.setLayoutParams(layoutParams);
        torderixTabIndicator = rootView.findViewById(R.id.bpTabIndicator);
    }

    /*
    填充呗乐数据
     */
    public void fillBusinessData(List<ModuleItemV3> itemsV3, FragmentActivity activity, BWTHomeContainerPresenter presenter) {
        // A null or empty list leaves the current tabs and pages untouched.
        if (CollectionsWrapper.isEmpty(itemsV3)) {
            return;
        }

        // Compares the new items with the list saved on the last rebuild. If they match and a page
        // exists at mCurrentPosition, only that page reloads. On the first fill fragmentList is
        // empty, so a full build follows even when the lists match.
        boolean chanageTabList = presenter.isChangeTabList(presenter.loadLastTabListData(), itemsV3);
        if (!chanageTabList){
            if (mCurrentPosition >= 0 && mCurrentPosition < fragmentList.size()) {
                presenter.refreshTabDataOfIndex((TabGoodsFragment) fragmentList.get(mCurrentPosition));
                return;
            }
        }
        presenter.saveLastTabList(itemsV3);

        // Old pages leave the activity's fragment manager before new ones are made.
        // commitAllowingStateLoss lets this run even after the activity has saved its state.
        if (!CollectionsWrapper.isEmpty(fragmentList)) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragmentList) {
                fragmentTransaction.remove(fragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
        }

        clearCollection();

        for (ModuleItemV3 v : itemsV3) {
            TabItemModel model = new TabItemModel(v.getItemName(), v.getItemIcon());
            model.setEvent(v.getItemDesc());      //埋点 暂时用这个描述字段处理
            String utilityCode = v.getUtilityCode();
            //remark 对应的 TabStyleStrategy 策略
            TabStyleStrategy strategy = TabStyleCenter.getInstance().getStrategy(v.getRemark());
            if (strategy != null) {
                TabGoodsFragment goodsFragment = (TabGoodsFragment) TabGoodsFragment.getInstance(strategy, utilityCode, v.getItemName());
                fragmentList.add(goodsFragment);
                cateIdList.add(utilityCode);
                tabItemModels.add(model);
            }
        }

        RecommendPagerAdapter pagerAdapter = new RecommendPagerAdapter(activity.getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        // Keeps every page alive: three pages give a limit of 2. A single page passes 0, which
        // ViewPager raises to its minimum of 1.
        viewPager.setOffscreenPageLimit(fragmentList.size() - 1);
        torderixTabIndicator.setColors(getResources().getColor(R.color.home_business_common_primary));
        torderixTabIndicator.setViewPager(viewPager);
        torderixTabIndicator.tabs(tabItemModels);
        // clearCollection has just reset mCurrentPosition to 0, so a rebuild starts on the first
        // tab.
        torderixTabIndicator.setSelection(mCurrentPosition);
        torderixTabIndicator.setOnTabSelectedListener(new OnTabselected() {
            @Override
            public void onTabSelected(int position) {
                TraceManager.getInstance().onEvent(tabItemModels.get(position).getEvent());
                mCurrentPosition = position;
                viewPager.setCurrentItem(position);
            }
        });
    }

    private void clearCollection() {
        tabItemModels.clear();
        fragmentList.clear();
        cateIdList.clear();
        mCurrentPosition = 0;
    }

    /*
     * 设置当前viewPager 滚动位置
     * */
    public void setCurrentViewPager(int index) {
        if (viewPager != null)

            viewPager.setCurrentItem(index);
    }

    /*
     * 根据分类编码切换到对应的 tab
     * */
    public void changeTabByCode(String code) {
        // Shows the first tab whose code equals the given one. TextUtils.equals treats two nulls
        // as equal, and when nothing matches the pager stays where it is.
        for (int i=0;i<cateIdList.size();i++){
            if (TextUtils.equals(code,cateIdList.get(i))){
                setCurrentViewPager(i);
                break;
            }
        }
    }
}
