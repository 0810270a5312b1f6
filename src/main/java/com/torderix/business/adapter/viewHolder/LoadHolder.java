/*
 * A footer row for the tab goods list that shows a load-status text and asks for the next page
 * when it becomes exposed on screen. The constructor sets the exposure callback. It asks the given
 * UpdateStatusListener for the current status and shows it through update. It then calls
 * UpPullOnScrollListener.onLoadMore, unless there is no network or the status is LOAD_NOTHING.
 * bindData applies the status stored in the row's LoadData, so a recycled footer shows the right
 * text before any exposure.
 */
package com.torderix.business.adapter.viewHolder;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.NetworkUtils;
import com.torderix.business.adapter.TabGoodsAdapter;
import com.torderix.business.model.GoodsModelGroupData;
import com.torderix.business.model.LoadData;
import com.torderix.businesslib.R;
import com.torderix.msx.uiwidget.components.exposure.ExposureConstraintLayout;

public class LoadHolder extends TabGoodsAdapter.BaseRecommendGoodsHolder<GoodsModelGroupData> {

    private static final String TAG = "LoadHolder";
    private final TextView textView;

    /**
     * The last status shown; the exposure log prints this value before it is refreshed from the
     * listener.
     */
    public int mStatus = 1;

    public interface UpdateStatusListener {
        int getStatus();
    }

    public interface UpPullOnScrollListener {
        void onLoadMore();
    }

    public LoadHolder(View itemView, UpPullOnScrollListener listener, UpdateStatusListener updateStatusListener) {
        super(itemView);
        ExposureConstraintLayout exposureConstraintLayout = itemView.findViewById(R.id.root_view);
        textView = itemView.findViewById(R.id.title_tv);
        exposureConstraintLayout.setExposureCallback(() -> {
            Log.d(TAG, "LoadHolder: " + mStatus);
            // With no connection nothing happens: neither the text nor a load request changes.
            if (!NetworkUtils.isConnected()) {
                return;
            }
            mStatus = updateStatusListener.getStatus();
            update(mStatus);
            // LOAD_NOTHING updates the text but suppresses the load-more request.
            if (mStatus == LoadData.LOAD_NOTHING) {
                return;
            }
            if (null != listener) {
                listener.onLoadMore();
            }
        });

        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // In a staggered grid the footer spans all columns, so it sits alone on the last line.
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
        } else if (layoutParams instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams layoutParams1 = (GridLayoutManager.LayoutParams) layoutParams;
        }
    }

    public void update(int status) {
        mStatus = status;
        // The text comes from LoadData.STATUS_MAP keyed by the status code; a code with no entry
        // yields null from the map.
        String content = LoadData.STATUS_MAP.get(mStatus);
        textView.setText(content);
    }

    @Override
    public void bindData(GoodsModelGroupData mData, int position) {
        // Rows without LoadData keep whatever status text the recycled view last showed.
        if (null != mData && null != mData.loadData) {
            update(mData.loadData.mStatus);
        }
    }
}
