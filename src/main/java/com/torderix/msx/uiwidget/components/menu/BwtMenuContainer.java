/*
 * Shows a list of menu items inside an inflated layout that holds a RecyclerView and a horizontal
 * nav track, and picks a grid or a sideways-scrolling layout from the menu type and item count.
 * setData resets the layout manager, the adapter and the spacing decorations, then decides whether
 * the nav indicator is needed. A posted createNav sizes the indicator once the RecyclerView has
 * laid out its items. The scroll listener then moves it through scrollNav. Both use the track size
 * cached in onMeasure, so the indicator width and offset stay in proportion to the visible extent
 * and the total scroll range.
 */
package com.torderix.msx.uiwidget.components.menu;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.msx.uiwidget.R;
import com.torderix.msx.uiwidget.components.BinderAdapter;
import com.torderix.msx.uiwidget.components.ItemViewBinder;
import com.torderix.msx.uiwidget.utils.MenuTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * MenuContainer
 */
public class BwtMenuContainer extends FrameLayout {

    private RecyclerView mRecyclerView;
    private LinearLayout mLayoutNav;
    private View mNavView;
    private List<?> menus = new ArrayList<>();
    private BinderAdapter mAdapter;
    // 菜单类型(0:2X5,1:1X5,2:2XN,3:任意位数，适合2个刚好两个排列)
    private int mMenuType = 1;
    /**
     * Width of the nav track, cached on every measure pass; it is the scale for both the indicator
     * width and its offset, and it is 0 until the first measure.
     */
    private int mNavLayoutWidth;
    private int mNavLayoutHeight;
    /**
     * Recomputed by needNav on every non-empty setData; the nav methods return early or hide the
     * track when it is false.
     */
    private boolean isNeedNav = false;
    private boolean isNavShow = false;
    /**
     * 临时默认的一排的最大数
     */
    private int TEMP_MAX_SIZE = 5;
    /**
     * 屏幕宽的尺寸，大于0时横向滚动的菜单使用统一间距
     */
    private int SCREEN_SIZE = -1;


    /**
     * Read only on the next setData; the type-1 threshold is min(5, this), so with 4 a five-item
     * menu scrolls sideways.
     */
    public void setTempMaxSize(int tempMaxSize) {
        this.TEMP_MAX_SIZE = tempMaxSize;
    }

    /**
     * Only its sign matters: any value above 0 turns on uniform spacing for the sideways-scrolling
     * type 1 on the next setData.
     */
    public void setSCREEN_SIZE(int SCREEN_SIZE) {
        this.SCREEN_SIZE = SCREEN_SIZE;
    }

    public BwtMenuContainer(Context context) {
        this(context, null);
    }

    public BwtMenuContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BwtMenuContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Caches the nav track size after super has measured the children, so the posted createNav and
     * scrollNav see real values.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mNavLayoutWidth = mLayoutNav.getMeasuredWidth();
        mNavLayoutHeight = mLayoutNav.getMeasuredHeight();
    }

    /**
     * Null or empty data hides the whole container and returns before the adapter or layout
     * manager are touched.
     */
    public <T> void setData(List<T> data, ItemViewBinder<T, ? extends RecyclerView.ViewHolder> menuItemViewBind, int menuType) {
        menus.clear();
        if (data == null || data.size() < 1) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);

        // Out-of-range types fall back to 1, so -1 or 4 both behave as a single scrolling row.
        if (menuType < 0 || menuType > 3) {
            mMenuType = 1;
        } else {
            mMenuType = menuType;
        }
        List<?> tmp = MenuTransformer.transform(data, mMenuType);

        menus = tmp;

        switch (mMenuType) {
            case 0://2X5，最多5列直接平铺
                // Columns are capped at 5 (7 items give 5 columns, 3 items give 3); an empty list
                // maps to 1 because GridLayoutManager rejects a span count below 1.
                mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), menus.size() > 5 ? 5 : menus.size() == 0 ? 1 : menus.size()));
                break;
            case 1://1X5，超出时单行横向滚动
                // With the default threshold of 5, six items scroll in one row, while five fill
                // five equal columns.
                if (menus.size() > Math.min(5, TEMP_MAX_SIZE)) {
                    LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                    mRecyclerView.setLayoutManager(manager);
                } else {
                    mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), menus.size()));
                }
                break;
            case 2://2XN
                if (menus.size() > 5) {//二行排列
                    // A horizontal grid's span count is its row count, so 8 items fill 4 columns
                    // of 2 that scroll sideways.
                    mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false));
                } else {
                    mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), menus.size()));
                }
                break;
            case 3://任意位数，超过4个时二行排列
                if (menus.size() > 4) {//二行排列
                    mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false));
                } else {
                    mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), menus.size()));
                }
                break;
        }
        mAdapter = new BinderAdapter(menus, menuItemViewBind);
        mRecyclerView.setAdapter(mAdapter);
        // 移除上次设置数据时添加的间距，避免重复叠加
        for (int i = mRecyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
            // Walks backwards so removing an entry does not shift the indexes still to be visited.
            if (mRecyclerView.getItemDecorationAt(i) instanceof SpaceItemDecoration) {
                mRecyclerView.removeItemDecorationAt(i);
            }
        }
        // Same condition as the scrolling branch of type 1, plus SCREEN_SIZE > 0.
        if (mMenuType == 1 && menus.size() > Math.min(5, TEMP_MAX_SIZE) && SCREEN_SIZE > 0) {//单行横向滚动时统一排列间距
            // The value goes on both the left and the right of each item, so neighbours sit 34 px
            // apart at density 2 or below and 46 px apart above it.
            int sec = 17;
            if (getContext().getResources().getDisplayMetrics().density > 2) {
                sec = 23;
            }
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(sec));

        }

        mAdapter.notifyDataSetChanged();
        // Only shows the nav here; hiding is left to createNav.
        needNav();
        if (isNeedNav) {
            mNavView.setVisibility(View.VISIBLE);
            mLayoutNav.setVisibility(View.VISIBLE);

        }
        // Posted so it runs after the RecyclerView lays out the new items; until then the extent
        // and range still reflect the old data.
        mRecyclerView.post(new Runnable() {
                               @Override
                               public void run() {
                                   createNav();
                               }
                           }
        );
    }


    private void init(Context context) {
        // Inflated with no root, so the root's XML layout params are dropped and addView gives it
        // FrameLayout defaults.
        View view = LayoutInflater.from(context).inflate(R.layout.uibiz_menu_container, null);
        mRecyclerView = view.findViewById(R.id.rv_container);
        mLayoutNav = view.findViewById(R.id.ll_nav);
        mNavView = view.findViewById(R.id.nav);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollNav();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });

        addView(view);
    }

    private void needNav() {
        if (menus == null) {
            isNeedNav = false;
            return;
        }
        // && binds tighter than ||: the nav is needed for type 1 past the threshold or type 2 past
        // 10 items, and never for types 0 or 3.
        isNeedNav = mMenuType == 1 && menus.size() > Math.min(5, TEMP_MAX_SIZE) || mMenuType == 2 && menus.size() > 10;
    }

    private void scrollNav() {
        if (!isNeedNav)//不需要导航栏
            return;
        int range = mRecyclerView.computeHorizontalScrollRange();
        int scroll = mRecyclerView.computeHorizontalScrollOffset();
        // Guards the division below when there is nothing to scroll.
        if (range == 0) return;
        // The integer product is divided before the float conversion, e.g. scroll 500, range 2000
        // and track 100 give 25 px.
        float translation = (scroll * mNavLayoutWidth / range);
        mNavView.setTranslationX(translation);
    }

    private void createNav() {
        if (!isNeedNav) {
            mLayoutNav.setVisibility(View.GONE);
        } else {
            mNavView.setVisibility(View.VISIBLE);
            mLayoutNav.setVisibility(View.VISIBLE);

            //Nav总长度就是 整个LinearLayout的长度
            //scrollable 是可见区域的宽度
            int scrollable = mRecyclerView.computeHorizontalScrollExtent();
            //range 是recycleView所有item的总宽度
            int range = mRecyclerView.computeHorizontalScrollRange();
            // With a zero range the track stays visible but the indicator keeps its previous size.
            if (range == 0) return;
            //两者取比值后用于Nav的绘制，由于LinearLayout的总宽度是确定的，因此需要用整个控件的宽度作为总的分母
            mNavView.setLayoutParams(new LinearLayout.LayoutParams(scrollable * mNavLayoutWidth / range, mNavLayoutHeight));
            mNavView.requestLayout();
        }
    }

    public void setNavTopMargin(int margin) {
        if (mLayoutNav == null) return;
        // The cast requires the nav track's parent in the inflated layout to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLayoutNav.getLayoutParams();
        lp.topMargin = margin;
        mLayoutNav.setLayoutParams(lp);
        mLayoutNav.requestLayout();
    }

    /**
     * Adds horizontal padding only, so rows keep their height while items spread apart.
     */
    static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.top = 0;
            outRect.bottom = 0;
        }
    }
}
