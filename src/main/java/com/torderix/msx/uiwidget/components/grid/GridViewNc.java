/*
 * Shows a module group's items in a RecyclerView grid whose column count matches the item count,
 * up to four, under an optional title and subtitle. init inflates the layout into this frame and
 * sets up a BinderAdapter over the data list, with a GridViewBinder that renders each item.
 * setData first adjusts the GridLayoutManager's span count, then refills the shared list in place
 * and notifies the adapter. The list is final and held by the adapter, so mutating it is how new
 * items reach the grid, and item clicks reach the caller through the binder.
 */
package com.torderix.msx.uiwidget.components.grid;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.msx.uiwidget.R;
import com.torderix.msx.uiwidget.components.BinderAdapter;
import com.torderix.msx.uiwidget.components.OnListItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class GridViewNc extends FrameLayout {
    private Context mContext;
    private RecyclerView mRecyclerView;
    private TextView mTvTitle;
    private TextView mTvSubTitle;
    private BinderAdapter mAdapter;
    private GridViewBinder mViewBinder;
    /**
     * Shared with the adapter from init onward; only its contents change, never the reference.
     */
    private final List<ModuleItemV3> data = new ArrayList<>();


    public GridViewNc(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public GridViewNc(@NonNull Context context) {
        this(context, null);
    }

    public GridViewNc(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        mContext = context;

        // Inflating with this frame as root attaches the layout directly as its child.
        LayoutInflater.from(mContext).inflate(R.layout.uibiz_grid_view_nc, this);

        mTvTitle = findViewById(R.id.uibiz_tv_grid_title);
        mTvSubTitle = findViewById(R.id.uibiz_tv_grid_subtitle);
        mRecyclerView = findViewById(R.id.uibiz_rv_grid);

        // Starts with four columns; setData replaces this count on each non-empty call.
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        mRecyclerView.setLayoutManager(manager);

        mViewBinder = new GridViewBinder();
        mAdapter = new BinderAdapter(data, mViewBinder);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setData(ModuleGroupV3 moduleGroup) {
        // Cleared first, whatever the input, so old items never mix with new ones.
        data.clear();

        // A null group, a null item list or an empty item list hides the whole grid and leaves the
        // span count unchanged.
        if (moduleGroup == null || moduleGroup.getItemList() == null || moduleGroup.getItemList().size() < 1) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);

            //根据数量设置span count
            int count = Math.min(4, moduleGroup.getItemList().size());

            ((GridLayoutManager) mRecyclerView.getLayoutManager()).setSpanCount(count);

            // With the span count set just above, 2 items give one row of 2 full-width columns,
            // and 7 items give 4 columns in rows of 4 and 3.
            data.addAll(moduleGroup.getItemList());

            // Both texts are hidden first, so titles from an earlier call do not stay visible.
            mTvTitle.setVisibility(GONE);
            mTvSubTitle.setVisibility(GONE);
            if (!TextUtils.isEmpty(moduleGroup.getGroupName())) {
                mTvTitle.setVisibility(VISIBLE);
                mTvTitle.setText(moduleGroup.getGroupName());
            }

            // The subtitle is shown only when a title is shown as well; a group with an empty name
            // and a non-empty subtitle shows neither.
            if (!TextUtils.isEmpty(moduleGroup.getSubGroupName()) && !TextUtils.isEmpty(moduleGroup.getGroupName())) {
                mTvSubTitle.setVisibility(VISIBLE);
                mTvSubTitle.setText(moduleGroup.getSubGroupName());
            }

            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The binder is created in init, so this works before or after setData.
     */
    public void setOnListItemClickListener(OnListItemClickListener onListItemClickListener) {
        if (mViewBinder != null) {
            mViewBinder.setOnListItemClickListener(onListItemClickListener);
        }
    }
}
