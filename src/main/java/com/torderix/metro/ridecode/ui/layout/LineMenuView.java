/*
 * Shows a vertical list of menu items inside a FrameLayout. Construction inflates a layout into
 * this view and wires its RecyclerView with a LinearLayoutManager and an adapter that starts
 * empty. setMenuData picks groups by appAssociate and passes each to showMenu. showMenu hides the
 * view for a null or empty group, and otherwise shows it and hands the group's items to the
 * adapter.
 */
package com.torderix.metro.ridecode.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.adapter.LineMenuAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单行菜单View，以列表展示菜单项
 */
public class LineMenuView extends FrameLayout {

    /**
     * Created once in init and reused; showMenu only swaps its data.
     */
    private LineMenuAdapter mineLineMenuAdapter;

    public LineMenuView(Context context) {
        super(context);
        init(context, null);
    }

    public LineMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LineMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attaches the inflated layout to this FrameLayout, so the findViewById below finds the
        // RecyclerView inside it.
        LayoutInflater.from(context).inflate(R.layout.ride_code_line_menu, this);
        this.mineLineMenuAdapter = new LineMenuAdapter(new ArrayList<>());
        RecyclerView recyclerView = findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mineLineMenuAdapter);
    }


    /**
     * 设置菜单数据，然后从中过滤出 appAssociate 为 12 的菜单组并显示
     */
    public void setMenuData(List<ModuleGroupV3> menuGroups) {
        // A null list throws here. Every group with appAssociate 12 reaches showMenu in list
        // order, so with two matches the later one's items end up in the adapter. A later empty
        // match hides the view again, and with no match, visibility and data stay as they were.
        for (ModuleGroupV3 moduleGroup : menuGroups) {
            if (moduleGroup.getAppAssociate() == 12) {
                showMenu(moduleGroup);
            }
        }
    }


    /**
     * 显示菜单
     */
    public void showMenu(ModuleGroupV3 moduleGroup) {
        if (moduleGroup == null) {
            setVisibility(GONE);
            return;
        }

        List<ModuleItemV3> moduleItems = moduleGroup.getItemList();

        if (moduleItems == null || moduleItems.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        // The adapter keeps its earlier items while the view is hidden; they change only when a
        // later non-empty group arrives.
        mineLineMenuAdapter.setNewData(moduleItems);

    }
}
