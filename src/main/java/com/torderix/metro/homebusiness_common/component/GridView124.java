/*
 * Vertical LinearLayout that renders one menu group. setMenuData clears the view and hides it for
 * a null or empty group. Otherwise it adds a title when the group has a name, then fills rows of
 * one, two and four cells from the items in order. Each cell, made by createItem, shows the item's
 * icon loaded with Glide and its name, and navigates through RouterUtil when tapped.
 */
package com.torderix.metro.homebusiness_common.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torderix.metro.R;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.basebiz.util.RouterUtil;

import java.util.List;

/**
 * Menu group of type 124: the group's title, then its menus in rows of one, two and four.
 */
public class GridView124 extends LinearLayout {

    /**
     * Row capacities in order; at most 1 + 2 + 4 = 7 items are shown, and any beyond that get no
     * cell.
     */
    private static final int[] ROW_SIZES = {1, 2, 4};

    public GridView124(Context context) {
        this(context, null);
    }

    public GridView124(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setMenuData(ModuleGroupV3 group) {
        // Old rows are removed first, so a repeated call rebuilds the view instead of appending to
        // it.
        removeAllViews();
        if (group == null) {
            setVisibility(GONE);
            return;
        }
        List<ModuleItemV3> items = group.getItemList();
        if (items == null || items.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(group.getGroupName())) {
            TextView title = new TextView(getContext());
            title.setText(group.getGroupName());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setPadding(dp(12), dp(8), dp(12), dp(8));
            addView(title);
        }
        int index = 0;
        // Example: five items give a row of one, a row of two, then two cells in the four-slot
        // row; the loop stops once the items run out, so no empty row is added.
        for (int rowSize : ROW_SIZES) {
            if (index >= items.size()) {
                break;
            }
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            for (int i = 0; i < rowSize && index < items.size(); i++, index++) {
                // Width 0 with weight 1 shares the row evenly among the cells it has, so a short
                // last row gives each cell a wider share.
                row.addView(createItem(items.get(index)), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private View createItem(final ModuleItemV3 item) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(VERTICAL);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, dp(8), 0, dp(8));
        ImageView icon = new ImageView(getContext());
        // The default menu icon shows until the image has loaded.
        Glide.with(getContext()).load(item.getItemIcon()).placeholder(R.drawable.mine_menu_default_icon).into(icon);
        cell.addView(icon, new LayoutParams(dp(36), dp(36)));
        TextView name = new TextView(getContext());
        name.setText(item.getItemName());
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name.setGravity(Gravity.CENTER);
        cell.addView(name);
        // The item is captured when the cell is built, so the tap routes to that item.
        cell.setOnClickListener(v -> RouterUtil.navigateByModuleItemV3(getContext(), item));
        return cell;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
