/*
 * Presenter for a search result screen whose two tabs share one query. It builds the two tab
 * models, creates one SearchTabGoodsFragment per tab with its own category id, and on refresh
 * pushes the latest query into those fragments and makes each reload. setSearchText stores the
 * query and records it in search history. getFragments must run before refreshData, because
 * fragmentList is only assigned there.
 */
package com.torderix.business.presenter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.torderix.business.contract.ISearchResultContract;
import com.torderix.business.database.SearchHistoryDataManager;
import com.torderix.business.model.SearchHistory;
import com.torderix.business.model.tab.TabStyleCenter;
import com.torderix.business.model.tab.TabStyleStrategy;
import com.torderix.business.views.SearchTabGoodsFragment;
import com.torderix.business.widget.Indicator.model.TabItemModel;

import java.util.ArrayList;
import java.util.List;

public class SearchResultPresenter extends ISearchResultContract.Presenter {
    private final Context mContext;
    private final SearchHistoryDataManager searchHistoryDataManager;
    private final int MERCHANT_CATE_ID = 1;
    private final int GOODS_CATE_ID = 0;
    /**
     * Filled in the constructor in display order: index 0 gets the goods icon and index 1 the
     * merchant icon. getFragments builds its list in the same order, so tab and page indices line
     * up.
     */
    private final ArrayList<TabItemModel> tabItemModels = new ArrayList<>();
    private List<Fragment> fragmentList;
    private String searchText;

    public SearchResultPresenter(Context context) {
        this.mContext = context;
        this.searchHistoryDataManager = new SearchHistoryDataManager(context);
        TabItemModel goodsTabItem = new TabItemModel("商品", "");
        goodsTabItem.setImageResId(com.torderix.businesslib.R.drawable.home_business_search_goods_icon);
        tabItemModels.add(goodsTabItem);
        TabItemModel shopTabItem = new TabItemModel("商户", "");
        shopTabItem.setImageResId(com.torderix.businesslib.R.drawable.home_business_search_merchant_icon);
        tabItemModels.add(shopTabItem);
    }

    @Override
    public List<TabItemModel> getTabModels() {
        return tabItemModels;
    }

    @Override
    public void setSearchText(String query) {
        // Only the stored text changes here. Fragments that already exist keep their old query
        // until refreshData passes the new one on.
        this.searchText = query;
        searchHistoryDataManager.replaceHistory(new SearchHistory(query));
    }

    @Override
    public List<Fragment> getFragments() {
        // Each call builds new fragments and replaces fragmentList, so refreshData only reaches
        // the fragments from the latest call.
        fragmentList = new ArrayList<>();
        TabStyleStrategy tabStyle = TabStyleCenter.getInstance().getStrategy("01");
        Fragment searchTabGoodsFragment1 = SearchTabGoodsFragment.getInstance(tabStyle, GOODS_CATE_ID, searchText);
        Fragment searchTabGoodsFragment2 = SearchTabGoodsFragment.getInstance(tabStyle, MERCHANT_CATE_ID, searchText);
        fragmentList.add(searchTabGoodsFragment1);
        fragmentList.add(searchTabGoodsFragment2);
        return fragmentList;
    }

    @Override
    public void refreshData() {
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof SearchTabGoodsFragment) {
                SearchTabGoodsFragment tabGoodsFragment = (SearchTabGoodsFragment) fragment;
                tabGoodsFragment.setSearchText(searchText);
                tabGoodsFragment.refreshGoodsData();
            }
        }
    }
}
