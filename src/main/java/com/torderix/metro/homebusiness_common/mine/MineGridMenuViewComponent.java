/*
 * Shows a group's items in a four-column grid, and a tap on an item routes it with RouterUtil. The
 * outer component passes the group's item list to an inner FrameLayout. That view builds its
 * RecyclerView in code with a BwtMineGridAdapter that starts empty. Each setMenuData call replaces
 * the whole list, and the click handler reads the item from the adapter's current data.
 */
package com.torderix.metro.homebusiness_common.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.basebiz.util.RouterUtil;
import com.torderix.metro.homebusiness.R;
import com.torderix.metro.homebusiness_common.adapter.BwtMineGridAdapter;
import com.torderix.metro.tools.DensityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class MineGridMenuViewComponent extends BaseComponent implements IMineMenuComponent {

    private final MineGridMenuView mineGridMenuView;

    public MineGridMenuViewComponent(Context context) {
        super(context);
        mineGridMenuView = new MineGridMenuView(context);
    }

    /**
     * onUserInfoChanged is the inherited empty default, so only new menu data changes the grid.
     * The group name is not used.
     */
    @Override
    public void setMenuData(ModuleGroupV3 menuData) {
        List<ModuleItemV3> itemList = menuData.getItemList();
        mineGridMenuView.setData(itemList);
    }

    @Override
    public View getView() {
        return mineGridMenuView;
    }

    /**
     * Wraps a RecyclerView that is created in code instead of inflated from a layout. Its adapter
     * is made once in init and reused afterwards.
     */
    static class MineGridMenuView extends FrameLayout {
        private Context mContext;
        private BwtMineGridAdapter adapter;

        public MineGridMenuView(@NonNull Context context) {
            this(context, null);
        }

        public MineGridMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public MineGridMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init(context);
        }

        private void init(Context context) {
            mContext = context;
            RecyclerView recyclerView = new RecyclerView(context);
            // Turns off the overscroll glow at the list edges.
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Four columns, so six items fill one row of four and a second row of two.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
            // Bottom padding of 15 dp leaves space under the last row; the other three sides stay
            // at 0.
            recyclerView.setPadding(0, 0, 0, DensityUtil.dp2px(mContext, 15));
            // Starts with an empty list, so the grid can be laid out before setMenuData runs.
            recyclerView.setAdapter(adapter = new BwtMineGridAdapter(new ArrayList<>()));
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Reads the adapter's own data, so a tap routes the item at that position in
                    // the list set last.
                    ModuleItemV3 item = (ModuleItemV3) adapter.getData().get(position);
                    RouterUtil.navigateByModuleItemV3(mContext, item);
                }
            });
            setBackgroundColor(ContextCompat.getColor(context, R.color.white_color));
        }

        void setData(List<ModuleItemV3> list) {
            // Swaps in the new list, and the explicit notifyDataSetChanged then redraws every
            // cell.
            adapter.setNewData(list);
            adapter.notifyDataSetChanged();
        }
    }
}
