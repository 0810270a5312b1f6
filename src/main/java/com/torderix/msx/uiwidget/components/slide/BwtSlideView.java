/*
 * Shows a titled horizontal strip of module items, hidden unless the group has at least three
 * items. init inflates the layout, sets a horizontal LinearLayoutManager and binds a BinderAdapter
 * to the shared data list. setData refills that list in place and then notifies the adapter. The
 * group's remark string may be JSON that turns off item text in the SlideViewBinder, and clicks
 * are routed by handing a listener to that binder.
 */
package com.torderix.msx.uiwidget.components.slide;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.msx.uiwidget.R;
import com.torderix.msx.uiwidget.components.BinderAdapter;
import com.torderix.msx.uiwidget.components.OnListItemClickListener;
import com.torderix.msx.uiwidget.entity.SlideViewRemarkEntity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滑动样式
 *
 */
public class BwtSlideView extends FrameLayout {

    private Context mContext;
    private TextView mTvTitle;
    private TextView mTvSubTitle;
    private RecyclerView mRecyclerView;
    private BinderAdapter mAdapter;
    /**
     * The same list instance the adapter holds, so it is only cleared and refilled, never
     * replaced.
     */
    private final List<ModuleItemV3> data = new ArrayList<>();
    private SlideViewBinder mViewBinder;


    public BwtSlideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BwtSlideView(@NonNull Context context) {
        this(context, null);
    }

    public BwtSlideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.uibiz_slide_view, this);
        mTvTitle = findViewById(R.id.uibiz_tv_slide_title);
        mTvSubTitle = findViewById(R.id.uibiz_tv_slide_subtitle);
        mRecyclerView = findViewById(R.id.uibiz_slide_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mViewBinder = new SlideViewBinder();
        mAdapter = new BinderAdapter(data, mViewBinder);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setData(ModuleGroupV3 moduleGroupV3) {
        // Cleared first so that, when the strip is hidden, the adapter is notified with no stale
        // items.
        data.clear();
        // A null group, a null item list or fewer than three items (for example two) hides the
        // whole strip.
        if (moduleGroupV3 == null || moduleGroupV3.getItemList() == null || moduleGroupV3.getItemList().size() < 3) {
            setVisibility(GONE);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            return;
        }
        setVisibility(VISIBLE);
        data.addAll(moduleGroupV3.getItemList());
        //根据后台配置的备注判断是否显示内容
        String remarkStr = moduleGroupV3.getRemark();
        // A remark that fails to parse as JSON is ignored and leaves text display as it was; only
        // a parsed entity with isNoContent true changes the binder.
        if (!TextUtils.isEmpty(remarkStr)) {
            Gson gson = new Gson();
            try {
                SlideViewRemarkEntity entity = gson.fromJson(remarkStr, SlideViewRemarkEntity.class);
                if (entity != null && entity.isNoContent()) {
                    mViewBinder.setShowContent(false);
                }
            } catch (JsonSyntaxException e) {
            }

        }
        // Title and subtitle visibility both follow the group name alone; the subtitle is set even
        // when its own text is empty.
        if (TextUtils.isEmpty(moduleGroupV3.getGroupName())) {
            mTvTitle.setVisibility(View.GONE);
            mTvSubTitle.setVisibility(View.GONE);
        } else {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvSubTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(moduleGroupV3.getGroupName());
            mTvSubTitle.setText(moduleGroupV3.getSubGroupName());
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Forwards to the binder, which reports positions from its own click handler.
     */
    public void setOnListItemClickListener(OnListItemClickListener listItemClickListener) {
        if (mViewBinder != null) {
            mViewBinder.setOnListItemClickListener(listItemClickListener);
        }
    }
}
