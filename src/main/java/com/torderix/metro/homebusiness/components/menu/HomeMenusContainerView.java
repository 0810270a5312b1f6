/*
 * Lays out menu items in a RecyclerView whose layout manager depends on the menu type and item
 * count, with a scroll indicator (the mLayoutNav track and the mNavView thumb) for rows that
 * scroll sideways. setData turns the data into menus through HomeMenuTransformer, picks the layout
 * manager, sets a new BinderAdapter and decides whether the indicator is needed. It then posts
 * createNav so the thumb width is computed after layout. onMeasure caches the track size, and the
 * scroll listener moves the thumb through scrollNav. setTempMaxSize and setSCREEN_SIZE affect only
 * setData calls made after them.
 */
package com.torderix.metro.homebusiness.components.menu;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.homebusiness.R;
import com.torderix.metro.homebusiness.components.BinderAdapter;
import com.torderix.metro.homebusiness.components.ItemViewBinder;
import com.torderix.metro.homebusiness.components.util.HomeMenuTransformer;

import java.util.ArrayList;
import java.util.List;

public class HomeMenusContainerView extends FrameLayout {

    /**
     * Replaced on each setData by the transformer's output, which every count check in this class
     * reads.
     */
    private List<?> menus = new ArrayList<>();

    private int mMenuType = HomeMenuConstants.MENU_TYPE_SINGLE_LINE;

    private RecyclerView mRecyclerView;
    private LinearLayout mLayoutNav;
    private View mNavView;
    /**
     * Cached in onMeasure and zero until the first measure pass, so thumb size and position come
     * out as zero before then.
     */
    private int mNavLayoutWidth;
    private int mNavLayoutHeight;
    private BinderAdapter mAdapter;

    private boolean isNeedNav = false;
    private boolean isNavShow = false;

    /**
     * Used only through Math.min with DEFAULT_MAX_SIZE, so it can only lower the scroll threshold:
     * set to 4, five items scroll; set to 8, the threshold stays 5.
     */
    private int TEMP_MAX_SIZE = HomeMenuConstants.DEFAULT_MAX_SIZE;

    /**
     * The default of -1 skips the spacing decoration in setData; any positive value turns it on,
     * and the value itself is not read otherwise.
     */
    private int SCREEN_SIZE = -1;

    public void setTempMaxSize(int temp) {
        this.TEMP_MAX_SIZE = temp;
    }

    public void setSCREEN_SIZE(int screenSize) {
        this.SCREEN_SIZE = screenSize;
    }

    public HomeMenusContainerView(@NonNull Context context) {
        this(context, null);
    }

    public HomeMenusContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeMenusContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mNavLayoutWidth = mLayoutNav.getMeasuredWidth();
        mNavLayoutHeight = mLayoutNav.getMeasuredHeight();

    }

    public <T> void setData(List<T> data, ItemViewBinder<T, ? extends RecyclerView.ViewHolder> menuViewBinder, int menuType) {
        menus.clear();
        // Null or empty data hides the whole view and returns before the adapter or indicator are
        // touched.
        if (data == null || data.size() < 1 ) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // Codes outside 0 to 2 fall back to single line; for example 7 becomes 1.
        if (menuType < HomeMenuConstants.MENU_TYPE_SINGLE_LINE_BIG_ICON || menuType > HomeMenuConstants.MENU_TYPE_DOUBLE_LINE) {
            mMenuType = HomeMenuConstants.MENU_TYPE_SINGLE_LINE;
        } else {
            mMenuType = menuType;
        }

        menus = HomeMenuTransformer.transform(data, mMenuType);

        switch (mMenuType) {
            case HomeMenuConstants.MENU_TYPE_SINGLE_LINE_BIG_ICON:
                // One column per item, capped at 5: three items give three columns, eight give
                // five columns over two rows. The size 0 case maps to 1 because GridLayoutManager
                // needs a span count of at least one.
                mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), menus.size() > 5 ? 5 : menus.size() == 0 ? 1 : menus.size()));
                break;
            case HomeMenuConstants.MENU_TYPE_SINGLE_LINE:
                // Above the threshold the row scrolls sideways; at or below it a grid with one
                // column per item spreads the items across the width, so four items give four
                // equal columns.
                if (menus.size() > Math.min(HomeMenuConstants.DEFAULT_MAX_SIZE,TEMP_MAX_SIZE)) {
                    LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                    mRecyclerView.setLayoutManager(mLinearLayoutManager);
                } else {
                    mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), menus.size()));
                }
                break;
            case HomeMenuConstants.MENU_TYPE_DOUBLE_LINE:
                // More than five items become a two-row grid that scrolls sideways; five or fewer
                // sit in a single row of equal columns.
                if (menus.size() > HomeMenuConstants.DEFAULT_MAX_SIZE) {
                    mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, LinearLayoutManager.HORIZONTAL, false));
                } else {
                    mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), menus.size()));
                }
                break;
        }
        mAdapter = new BinderAdapter(menus, menuViewBinder);
        mRecyclerView.setAdapter(mAdapter);

        // Spacing applies only to the scrolling single-line row with SCREEN_SIZE set: 23 pixels on
        // each side when density is above 2.0, else 17. Old SpaceItemDecorations are removed
        // first, walking backward so each removal leaves unvisited indices unchanged, which stops
        // repeated setData calls from stacking gaps.
        if(mMenuType == HomeMenuConstants.MENU_TYPE_SINGLE_LINE&&menus.size()>Math.min(HomeMenuConstants.DEFAULT_MAX_SIZE,TEMP_MAX_SIZE)&&SCREEN_SIZE>0){
            int space = getContext().getResources().getDisplayMetrics().density > 2.0f ? 23 : 17;
            for (int i = mRecyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
                if (mRecyclerView.getItemDecorationAt(i) instanceof SpaceItemDecoration) {
                    mRecyclerView.removeItemDecorationAt(i);
                }
            }
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(space));
        }

        mAdapter.notifyDataSetChanged();

        needNav();

        if (isNeedNav) {
            mNavView.setVisibility(VISIBLE);
            mLayoutNav.setVisibility(VISIBLE);
        }

        // Posted so the scroll extent and range read in createNav reflect the new content after
        // layout.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                createNav();
            }
        });

    }

    private void init(Context context) {
        // Inflated without a root and attached later by addView, so the layout's own root becomes
        // this view's single child.
        View parent = LayoutInflater.from(context).inflate(R.layout.home_business_menu_container, null);
        mRecyclerView = parent.findViewById(R.id.rv_container);
        mLayoutNav = parent.findViewById(R.id.ll_nav);
        mNavView = parent.findViewById(R.id.nav);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                scrollNav();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            }
        });

        addView(parent);
    }

    /**
     * Single-line rows need the indicator above the threshold; double-line menus need it only
     * above 10 items, so 6 to 10 double-line items scroll with no indicator.
     */
    private void needNav() {
        if (menus == null) {
            isNeedNav = false;
            return;
        }
        isNeedNav = mMenuType == HomeMenuConstants.MENU_TYPE_SINGLE_LINE && menus.size() > Math.min(HomeMenuConstants.DEFAULT_MAX_SIZE,TEMP_MAX_SIZE) ||
                mMenuType == HomeMenuConstants.MENU_TYPE_DOUBLE_LINE && menus.size() > 10;
    }

    private void scrollNav() {
        if (!isNeedNav) {
            return;
        }
        //获取内容部分宽度
        int range = mRecyclerView.computeHorizontalScrollRange();
        // 已经滚动出的宽度
        int offset = mRecyclerView.computeHorizontalScrollOffset();

        if (range == 0){
            return;
        }

        // The thumb moves in proportion to scroll progress: range 1000, offset 250 and a 100-pixel
        // track give a shift of 25. Multiplying before dividing keeps integer precision.
        int transition = offset * mNavLayoutWidth / range;
        mNavView.setTranslationX(transition);
    }

    private void createNav() {
        if (isNeedNav) {
            mNavView.setVisibility(VISIBLE);
            mLayoutNav.setVisibility(VISIBLE);
            //屏幕宽度
            int extent = mRecyclerView.computeHorizontalScrollExtent();
            //获取内容部分宽度
            int range = mRecyclerView.computeHorizontalScrollRange();
            // The range is zero before content is laid out; returning here avoids a division by
            // zero and leaves the thumb at its previous size.
            if (range == 0){
                return;
            }
            // The thumb width is the visible share of the track: extent 720, range 1440 and a
            // 100-pixel track give 50.
            int width = (extent * mNavLayoutWidth / range);
            LinearLayout.LayoutParams navParams = new LinearLayout.LayoutParams(width, mNavLayoutHeight);
            mNavView.setLayoutParams(navParams);
            mNavView.requestLayout();
        } else {
            // INVISIBLE keeps the track's space in the layout rather than collapsing it.
            mLayoutNav.setVisibility(INVISIBLE);
        }
    }

    /**
     * Gives every item the same left and right gap and no vertical gap.
     */
    static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;
        public SpaceItemDecoration(int space) {
            this.space = space;
        }
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.top = 0;
            outRect.bottom = 0;
        }
    }
}
