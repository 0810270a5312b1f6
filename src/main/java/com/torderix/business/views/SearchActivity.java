/*
 * Search entry page: it takes an optional placeholder from its intent and shows history chips,
 * hot-search tags and two ad banners, each fed by SearchViewModel LiveData. A typed word, a
 * history chip and a hot tag all go through onSearch, which records the word in history and opens
 * SearchResultActivity. History is reread in onResume, so words added before leaving appear on
 * return. The banners are filled once isAdReady reports true, from the ads in CacheHelper's
 * in-memory map under the same space ids the view model requested.
 */
package com.torderix.business.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.business.adapter.SearchTagAdapter;
import com.torderix.business.model.SearchHistory;
import com.torderix.business.utils.ToolBox;
import com.torderix.business.viewmodel.SearchViewModel;
import com.torderix.business.widget.HistoryFlowLayout;
import com.torderix.business.widget.search.SearchBar;
import com.torderix.businesslib.R;
import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.bwtadui.api.cache.CacheHelper;
import com.torderix.metro.bwtadui.api.entity.AdvertInfo;
import com.torderix.metro.bwtadui.newui.AdSingleBanner;
import com.torderix.msx.uiwidget.components.OnListItemClickListener;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
    private SearchBar searchBar;
    private LinearLayout llSearchHistory;
    private ImageView ivClearHistory;
    private HistoryFlowLayout historyFlowLayout;
    private RecyclerView rvWantSearch;
    private AdSingleBanner singleBanner;
    private AdSingleBanner singleBanner2;

    private SearchViewModel searchViewModel;
    /**
     * Starts empty; getIntentData may replace it with null when extras exist but this key is
     * missing.
     */
    private String placeHolder = "";

    /**
     * @param placeHolder 预填值
     */
    public static void goSearchActivity(Context context, String placeHolder) {
        Intent intent = new Intent(context, SearchActivity.class);
        // The key must match the one read in getIntentData.
        intent.putExtra("key_search_placeholder_params", placeHolder);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent is read before initView because initView passes placeHolder to the search
        // bar.
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            placeHolder = bundle.getString("key_search_placeholder_params");
        }
    }

    private void initView() {
        searchBar = findViewById(R.id.search_bar);
        searchBar.setPlaceHolder(placeHolder);
        searchBar.setSearchListener(s -> onSearch(s));
        llSearchHistory = findViewById(R.id.ll_search_history);
        ivClearHistory = findViewById(R.id.iv_clear_history);
        historyFlowLayout = findViewById(R.id.flowLayout);
        rvWantSearch = findViewById(R.id.rl_want_search);
        singleBanner = findViewById(R.id.singleBanner);
        singleBanner2 = findViewById(R.id.singleBanner2);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The history flow shows 2 lines when collapsed and up to 5 when expanded.
        historyFlowLayout.setDefaultMaxLine(2);
        historyFlowLayout.setExpandMaxLine(5);
        historyFlowLayout.setOnItemClickListener((view, position) -> {
            List<String> datas = historyFlowLayout.getData();
            // The position indexes the list last given to the flow layout, which the history
            // observer fills in the same order as historyList.
            String word = datas.get(position);
            searchBar.setText(word);
            onSearch(word);
        });
        // An empty list gives the flow layout data before the history observer first fires.
        List<String> datas = new ArrayList<>();
        // 暂时预设这个值
        historyFlowLayout.setData(datas);


        // create builds a new instance directly, and its constructor starts the history load and
        // the hot-search and ad requests.
        searchViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(SearchViewModel.class);
        searchViewModel.getSearchHistoryList().observe(this, new Observer<List<SearchHistory>>() {
            @Override
            public void onChanged(List<SearchHistory> historyList) {
                // A null or empty list hides the whole history section; otherwise each entry's
                // text becomes one chip.
                if (historyList == null || historyList.size() == 0) {
                    llSearchHistory.setVisibility(View.GONE);
                } else {
                    llSearchHistory.setVisibility(View.VISIBLE);
                    List<String> datas = new ArrayList<>();
                    for (SearchHistory history : historyList) {
                        datas.add(history.getSearchText());
                    }
                    historyFlowLayout.setData(datas);
                }
            }
        });
        ivClearHistory.setOnClickListener(view -> {
            // clearHistory posts an empty list, which hides the section through the observer
            // above.
            searchViewModel.clearHistory();
        });


        // Tags run in rows and wrap to a new line when a row is full.
        rvWantSearch.setLayoutManager(new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP));
        SearchTagAdapter adapter = new SearchTagAdapter(new ArrayList<>());
        rvWantSearch.setAdapter(adapter);
        searchViewModel.getWhatWantList().observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> strings) {
                adapter.setNewData(strings);
            }
        });
        // A hot tag behaves like a history chip: the bar shows the word and the search runs.
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            List<String> list = adapter.getData();
            String word = list.get(i);
            searchBar.setText(word);
            onSearch(word);
        });

        searchViewModel.getIsAdReady().observe(this, ready -> {
            // Unboxes the Boolean; the view model only ever posts true.
            if (ready) {
                showAds();
            }
        });

        // The field takes focus and the keyboard opens as soon as the page is built.
        searchBar.getEtSearch().requestFocus();
        ToolBox.showInputMethod(this, searchBar.getEtSearch());

    }

    @Override
    public int getLayoutId() {
        return R.layout.home_business_search_activity_layout;
    }


    private void showAds() {
        List<AdvertInfo> singleAds = CacheHelper.getAdListFromMap("MSX_BN_00046");
        List<AdvertInfo> single2Ads = CacheHelper.getAdListFromMap("MSX_BN_00047");

        // Width is the banner's measured width, which is 0 if it has not been measured yet; height
        // is fixed at 100 dp.
        singleBanner.setAdData(singleAds,singleBanner.getMeasuredWidth(),ToolBox.dp2px(100));
        singleBanner2.setAdData(single2Ads,singleBanner2.getMeasuredWidth(),ToolBox.dp2px(100));

        singleBanner.setOnItemClickListener(new OnListItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the same list handed to this banner in setAdData.
                AdvertInfo advertInfo = singleAds.get(position);

                searchViewModel.onAdClick(advertInfo);

            }
        });

        singleBanner2.setOnItemClickListener(new OnListItemClickListener() {
            @Override
            public void onItemClick(int position) {
                AdvertInfo advertInfo = single2Ads.get(position);

                searchViewModel.onAdClick(advertInfo);

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads stored history so the list matches storage after returning from the results
        // page.
        searchViewModel.refreshHistory();
    }


    private void onSearch(String word) {
        // The word is saved to history before the results page opens.
        searchViewModel.addHistory(new SearchHistory(word));
        SearchResultActivity.goSearchResult(this, word);
    }

    @Override
    public String getPageTitle() {
        return "";
    }
}
