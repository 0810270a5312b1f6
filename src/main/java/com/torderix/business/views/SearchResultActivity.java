/*
 * Search results page: it reads the word from its intent, hands it to SearchResultPresenter, and
 * shows the presenter's tabs and fragments in a ViewPager driven by SearchTabIndicator. A new
 * search from the bar returns to the first tab, updates the presenter's text, asks it to refresh
 * and then closes the keyboard. The presenter is attached in onCreate and detached in onDestroy.
 */
package com.torderix.business.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.torderix.business.adapter.RecommendPagerAdapter;
import com.torderix.business.contract.ISearchResultContract;
import com.torderix.business.presenter.SearchResultPresenter;
import com.torderix.business.utils.ToolBox;
import com.torderix.business.widget.Indicator.OnTabselected;
import com.torderix.business.widget.Indicator.SearchTabIndicator;
import com.torderix.business.widget.search.SearchBar;
import com.torderix.businesslib.R;
import com.torderix.metro.base.BaseActivity;

import java.util.List;

public class SearchResultActivity extends BaseActivity implements ISearchResultContract.View {
    private SearchTabIndicator tabIndicator;
    private SearchBar searchBar;
    private ViewPager viewPager;

    private int mCurrentPosition;
    private String searchText;
    private SearchResultPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.home_business_search_result_activity_layout;
    }

    public static void goSearchResult(Activity activity, String word) {
        Intent intent = new Intent(activity, SearchResultActivity.class);
        // The key must match the one read in getIntentData.
        intent.putExtra("key_search_params", word);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the presenter needs searchText, and initView needs the presenter's
        // tabs and fragments.
        getIntentData();
        initPresenter();
        initView();
    }

    protected void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            searchText = bundle.getString("key_search_params");
        }
    }

    private void initPresenter() {
        presenter = new SearchResultPresenter(this);
        // The view is attached before the search text is set.
        presenter.attachView(this);
        presenter.setSearchText(searchText);
    }

    private List<Fragment> fragments;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached when the activity is destroyed.
        presenter.detachView();
    }

    private void initView() {
        searchBar = findViewById(R.id.search_bar);
        tabIndicator = findViewById(R.id.bpTabIndicator);
        viewPager = findViewById(R.id.viewPager);

        // The bar starts with the word that opened this page.
        searchBar.setText(searchText);
        searchBar.setSearchListener(s -> {
            onSearch(s);
            // The keyboard closes after the new search has been handed to the presenter.
            ToolBox.closeInputMethodManager(this, searchBar.getEtSearch());
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The indicator is bound to the pager before its tabs are set and the first tab is
        // selected.
        tabIndicator.setViewPager(viewPager);
        tabIndicator.tabs(presenter.getTabModels());
        tabIndicator.setSelection(0);
        tabIndicator.setOnTabSelectedListener(new OnTabselected() {
            @Override
            public void onTabSelected(int position) {
                mCurrentPosition = position;
                // Selecting a tab moves the pager to the page with the same index.
                viewPager.setCurrentItem(position);
            }
        });
        // The fragment list comes from the presenter and is given to the pager adapter as is.
        fragments = presenter.getFragments();
        RecommendPagerAdapter adapter =
                new RecommendPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    private void onSearch(String word) {
        // The pager returns to the first page before the presenter refreshes for the new word.
        viewPager.setCurrentItem(0);
        presenter.setSearchText(word);
        presenter.refreshData();
    }

    @Override
    public String getPageTitle() {
        return "";
    }
}
