/*
 * Lays out home menu entries in a RecyclerView in one of three modes and draws a horizontal scroll
 * indicator under it when the list overflows. setData normalizes the mode and runs the data
 * through HomeMenuTransformer. It then picks a layout manager from mode and item count, installs a
 * BinderAdapter with the caller's binder, optionally adds spacing, and decides whether the
 * indicator is needed. A posted createNav sizes the indicator thumb, and scrollNav moves it on
 * each scroll. Both scale by the track width cached in onMeasure.
 */
package com.torderix.business.components.menu;

import static com.torderix.business.components.menu.HomeMenuConstants.DEFAULT_MAX_SIZE;
import static com.torderix.business.components.menu.HomeMenuConstants.MENU_TYPE_DOUBLE_LINE;
import static com.torderix.business.components.menu.HomeMenuConstants.MENU_TYPE_SINGLE_LINE;
import static com.torderix.business.components.menu.HomeMenuConstants.MENU_TYPE_SINGLE_LINE_BIG_ICON;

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

import com.torderix.business.adapter.BinderAdapter;
import com.torderix.business.adapter.ItemViewBinder;
import com.torderix.business.utils.HomeMenuTransformer;
import com.torderix.businesslib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页菜单容器通用组件
 * 支持3种排版
 * 0. 单行大图标，最多5列网格
 * 1. 默认单行，如果多于5个条目需要横向滚动
 * 2. 每2个一组，如果总个数大于5个需要横向滚动
 */
public class HomeMenusContainerView extends FrameLayout {

    private RecyclerView mRecyclerView;

    private BinderAdapter mAdapter;

    /**
     * Holds the transformed list handed to the adapter; its size, not the caller's data size,
     * drives every layout decision.
     */
    private List<?> menus = new ArrayList<>();

    private int mMenuType = MENU_TYPE_SINGLE_LINE;

    private LinearLayout mLayoutNav;
    private View mNavView;
    private SpaceItemDecoration mSpaceDecoration;


    private boolean isNeedNav = false;
    private boolean isNavShow = false;

    /**
     * Caller-set limit that is combined with DEFAULT_MAX_SIZE by min to decide when single-line
     * mode scrolls, so values above 5 have no effect.
     */
    private int TEMP_MAX_SIZE = DEFAULT_MAX_SIZE;
    private int SCREEN_SIZE = -1;

    public void setTempMaxSize(int TEMP_MAX_SIZE) {
        this.TEMP_MAX_SIZE = TEMP_MAX_SIZE;
    }

    public void setSCREEN_SIZE(int SCREEN_SIZE) {
        this.SCREEN_SIZE = SCREEN_SIZE;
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

    private int mNavLayoutWidth;
    private int mNavLayoutHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached after each measure so scrollNav and createNav can scale thumb size and offset to
        // the track.
        mNavLayoutWidth = mLayoutNav.getMeasuredWidth();
        mNavLayoutHeight = mLayoutNav.getMeasuredHeight();
    }

    public <T> void setData(List<T> data, ItemViewBinder<T, ? extends RecyclerView.ViewHolder> viewBinder, int menuType) {
        this.menus.clear();
        // Null or empty data hides the whole container and returns before any layout work.
        if (data == null || data.size() < 1) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);

        // Out-of-range mode codes fall back to single-line, e.g. 3 or -1 becomes 1.
        if (menuType < MENU_TYPE_SINGLE_LINE_BIG_ICON || menuType > MENU_TYPE_DOUBLE_LINE) {
            this.mMenuType = MENU_TYPE_SINGLE_LINE;
        } else {
            this.mMenuType = menuType;
        }

        List<?> transform = HomeMenuTransformer.transform(data, this.mMenuType);
        this.menus = transform;

        switch (this.mMenuType) {
            case MENU_TYPE_SINGLE_LINE_BIG_ICON:
                // 大图排版使用网格，列数最多为5
                mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), this.menus.size() > DEFAULT_MAX_SIZE ? DEFAULT_MAX_SIZE : this.menus.size() == 0 ? 1 : this.menus.size()));
                break;
            case MENU_TYPE_SINGLE_LINE:
                // Scrolls horizontally only above min(5, TEMP_MAX_SIZE); e.g. with the limit set
                // to 4, 5 items go into a horizontal list, while 4 items fill a 4-column grid.
                if (this.menus.size() > Math.min(DEFAULT_MAX_SIZE, TEMP_MAX_SIZE)) {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
                    mRecyclerView.setLayoutManager(linearLayoutManager);
                } else {
                    mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), this.menus.size()));
                }
                break;
            case MENU_TYPE_DOUBLE_LINE:
                if (this.menus.size() > DEFAULT_MAX_SIZE) {
                    // More than 5 items become a two-row grid that scrolls horizontally and fills
                    // each column top to bottom; 5 or fewer sit in one row of equal columns.
                    mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.HORIZONTAL, false));
                } else {
                    mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), this.menus.size()));
                }
                break;
        }

        mAdapter = new BinderAdapter(this.menus, viewBinder);
        mRecyclerView.setAdapter(mAdapter);

        if (mSpaceDecoration != null) {
            mRecyclerView.removeItemDecoration(mSpaceDecoration);
            mSpaceDecoration = null;
        }
        if (mMenuType == MENU_TYPE_SINGLE_LINE && menus.size() > Math.min(DEFAULT_MAX_SIZE, TEMP_MAX_SIZE)) {
            if (SCREEN_SIZE > 0) {
                // 需要判断不同的密度
                int powerOfSpace = 17;
                float density = getContext().getResources().getDisplayMetrics().density;
                // Screens with density above 2 get 23 pixels on each side of every item instead of
                // 17.
                if(density > 2){
                    powerOfSpace = 23;
                }
                mSpaceDecoration = new SpaceItemDecoration(powerOfSpace);
                mRecyclerView.addItemDecoration(mSpaceDecoration);
            }
        }

        mAdapter.notifyDataSetChanged();

        needNav();

        if (isNeedNav) {
            mNavView.setVisibility(VISIBLE);
            mLayoutNav.setVisibility(VISIBLE);
        }
        // Posted so createNav runs after the RecyclerView has laid out the new items, when its
        // scroll extent and range reflect them.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {

                createNav();
            }
        });

    }

    private void init(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.business_menu_container, this);
        mRecyclerView = rootView.findViewById(R.id.rv_container);
        mLayoutNav = rootView.findViewById(R.id.ll_nav);
        mNavView = rootView.findViewById(R.id.nav);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                scrollNav();
            }
        });
    }


    /**
     * Single-line mode needs the indicator past the same threshold that makes it scroll.
     * Double-line mode needs it only past 10 items, so 6 to 10 items scroll without an indicator.
     * Big-icon mode never gets one.
     */
    private void needNav() {
        if (menus == null) {
            isNeedNav = false;
            return;
        }

        if (
                (mMenuType == MENU_TYPE_SINGLE_LINE
                        && menus.size() > Math.min(DEFAULT_MAX_SIZE, this.TEMP_MAX_SIZE)
                )
                        || (mMenuType == MENU_TYPE_DOUBLE_LINE && menus.size() > 10)
        ) {
            isNeedNav = true;
        } else {
            isNeedNav = false;
        }
    }

    private void scrollNav() {
        if (!isNeedNav) {
            return;
        }

        int scrollRange = mRecyclerView.computeHorizontalScrollRange();
        int scrollDistance = mRecyclerView.computeHorizontalScrollOffset();

        // A zero range means nothing is laid out yet; returning avoids dividing by zero.
        if (scrollRange == 0) {
            return;
        }

        // Maps the scroll offset onto the track, e.g. offset 300 of range 1200 on a 100-pixel
        // track moves the thumb 25 pixels.
        int increaedWidth = scrollDistance * mNavLayoutWidth / scrollRange;
        mNavView.setTranslationX(increaedWidth);
    }


    private void createNav() {
        if (isNeedNav) {
            mNavView.setVisibility(VISIBLE);
            mLayoutNav.setVisibility(VISIBLE);
            // 可见区域的宽度
            int rviewWidth = mRecyclerView.computeHorizontalScrollExtent();
            // 可以滚动的总宽度
            int scrollRange = mRecyclerView.computeHorizontalScrollRange();
            if (scrollRange == 0) {
                return;
            }
            // Thumb width is the visible share of the content, e.g. extent 1000 of range 1500 on a
            // 90-pixel track gives 60 pixels.
            int width = rviewWidth * mNavLayoutWidth / scrollRange;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, mNavLayoutHeight);
            mNavView.setLayoutParams(layoutParams);
            mNavView.requestLayout();
        } else {
            mLayoutNav.setVisibility(INVISIBLE);
        }
    }


    static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Puts the same gap on the left and right of every item, so neighbors end up two gaps
            // apart, with none added vertically.
            outRect.left = space;
            outRect.right = space;
            outRect.top = 0;
            outRect.bottom = 0;
        }
    }

}
