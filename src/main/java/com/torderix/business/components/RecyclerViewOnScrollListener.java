/*
 * Triggers a load-more callback when a RecyclerView comes to rest with its final item in view
 * after scrolling toward the end. onScrolled records the direction of the latest scroll step in a
 * shared flag. When the list reaches idle, onScrollStateChanged asks the layout manager for the
 * last visible position. It calls the listener only if that position is the final item and the
 * flag is set. Linear, grid and staggered grid layout managers each have a branch.
 */
package com.torderix.business.components;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RecyclerViewOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Receives onLoadMore; it must be non-null, since it is called without a check.
     */
    private UpPullOnScrollListener listener;
    public RecyclerViewOnScrollListener(UpPullOnScrollListener listener){
        this.listener = listener;
    }
    /**
     * Set by onScrolled: true when the latest vertical scroll delta was positive, meaning the list
     * moved toward its end.
     */
    boolean isUpScroll = false;
    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if(newState == RecyclerView.SCROLL_STATE_IDLE){
            if(recyclerView.getLayoutManager() instanceof LinearLayoutManager){
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();//条目总数
                // Only a fully visible last item counts, so a partly shown final row does not
                // trigger loading.
                int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                if(lastVisibleItemPosition == totalItemCount-1){
                    //判断RecyclerView的状态 是空闲时，同时，是最后一个可见的ITEM时才加载
                    if(isUpScroll){
                        listener.onLoadMore();
                    }
                }
            } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();//条目总数
                int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                if(lastVisibleItemPosition == totalItemCount-1){
                    //判断RecyclerView的状态 是空闲时，同时，是最后一个可见的ITEM时才加载
                    if(isUpScroll){
                        listener.onLoadMore();
                    }
                }
            } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();//条目总数
                int spanCount=layoutManager.getSpanCount();//获取瀑布列化的列
                //各列最后可见位置中的最大值
                int lastPosition = 0;
                // One slot per span, which the layout manager fills with that span's last visible
                // position; the largest is taken, e.g. {7, 9} gives 9.
                int[] lastPositions = new int[spanCount];
                //通过layoutmanager获取到数组和数组的最大值
                layoutManager.findLastVisibleItemPositions(lastPositions);
                lastPosition=lastPositions[0];
                for (int value :lastPositions){
                    if(value>lastPosition){
                        lastPosition=value;
                    }
                }
                if(lastPosition == totalItemCount-1){
                    //判断RecyclerView的状态 是空闲时，同时，是最后一个可见的ITEM时才加载
                    if(isUpScroll){
                        listener.onLoadMore();
                    }
                }
            }
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Overwritten on every scroll step, so a final backward nudge before stopping clears the
        // flag and suppresses loading.
        isUpScroll = dy > 0;
    }

    public interface UpPullOnScrollListener{
        void onLoadMore();
    }
}
