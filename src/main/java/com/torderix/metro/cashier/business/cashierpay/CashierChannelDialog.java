/*
 * Shows payment channels in a dialog and reports which position the user tapped. The constructor
 * inflates the layout, sets up a vertical list with a 1 dp gap between rows, and makes the close
 * icon dismiss the dialog. setInfos must then be called to bind the data; each call replaces the
 * earlier adapter and click listener. A tap is accepted only on a payable channel or on the final
 * entry, and an accepted tap passes the position to the caller and closes the dialog.
 */
package com.torderix.metro.cashier.business.cashierpay;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.cashier.R;
import com.torderix.metro.cashier.api.entity.ShowChannelInfo;
import com.torderix.metro.tools.DensityUtil;
import com.torderix.metro.uikit.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CashierChannelDialog extends BaseDialog {

    private ImageView mIvCancel;
    private RecyclerView mRecyclerView;
    /**
     * Starts empty and is replaced by the list given to setInfos, which can be null.
     */
    private List<ShowChannelInfo> mInfos = new ArrayList<>();
    private ChannelListAdapter mAdapter;
    private Context mContext;

    private DialogInterface.OnClickListener mListener;
    private OnItemClickListener mItemClickListener;

    public CashierChannelDialog(Context context) {
        super(context);
        setContentView(R.layout.cashier_channel_list_layout);
        mContext = context;
        mIvCancel = findViewById(R.id.iv_channel_list_close);
        mRecyclerView = findViewById(R.id.recyc_channel_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The 1 dp gap is converted to pixels and becomes the top offset of every row except the
        // first.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dp2px(mContext, 1.0F)));
        mIvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * With a null or empty list this returns right away, so any adapter and click listener from an
     * earlier call stay bound.
     */
    public void setInfos(List<ShowChannelInfo> infos, OnChannelSelect onChannelSelect) {
        mInfos = infos;
        if (mInfos == null || mInfos.isEmpty()) {
            return;
        }
        mAdapter = new ChannelListAdapter(mContext, mInfos);
        mRecyclerView.setAdapter(mAdapter);
        // The old listener is removed first; otherwise repeated calls would stack listeners, and
        // one tap would fire select once per call.
        if (mItemClickListener != null) {
            mRecyclerView.removeOnItemTouchListener(mItemClickListener);
        }
        mItemClickListener = new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The final entry is accepted even when it is not payable. The lookup uses the
                // list captured at this call, not the mInfos field.
                if (infos.get(position).getCanPay() || position == infos.size() - 1) {
                    if (onChannelSelect != null) {
                        onChannelSelect.select(position);
                    }
                    dismiss();
                }
            }
        };
        mRecyclerView.addOnItemTouchListener(mItemClickListener);
    }


    /**
     * Adds a fixed top offset to every row except position 0, which separates rows without putting
     * a gap above the first one.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            //不是第一个的格子都设一个顶部的间距

            if (parent.getChildPosition(view) != 0)

                outRect.top = space;

        }
    }

    /**
     * Receives the adapter position of an accepted tap. The dialog closes right after the call.
     */
    interface OnChannelSelect {

        void select(int position);

    }
}
