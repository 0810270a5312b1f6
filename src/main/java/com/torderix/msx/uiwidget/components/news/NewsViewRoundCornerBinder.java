/*
 * Binds a NewsEntity into a card row for a RecyclerView: createViewHolder inflates the row and
 * caches its child views in NewsHolder, and bind fills them in and records the row's position. The
 * binder itself is the click listener for every row. onClick reads the position back from the
 * clicked view's tag and passes it to the registered OnListItemClickListener, so bind must run
 * before a click can be reported.
 */
package com.torderix.msx.uiwidget.components.news;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.basebiz.api.entity.NewsEntity;
import com.torderix.msx.uiwidget.R;
import com.torderix.msx.uiwidget.components.ItemViewBinder;
import com.torderix.msx.uiwidget.components.OnListItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;

public class NewsViewRoundCornerBinder implements ItemViewBinder<NewsEntity, NewsViewRoundCornerBinder.NewsHolder>, View.OnClickListener {

    /**
     * Optional, and may be replaced at any time; onClick reads it at click time, so rows bound
     * earlier report to the current listener.
     */
    private OnListItemClickListener onListItemClickListener;

    public void setOnListItemClickListener(OnListItemClickListener listener) {
        onListItemClickListener = listener;
    }

    @NonNull
    @Override
    public NewsHolder createViewHolder(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving the RecyclerView to add it.
        return new NewsHolder(inflater.inflate(R.layout.uibiz_news_round_corner_item_content, parent, false));
    }

    @Override
    public void bind(NewsEntity newsEntity, @NonNull NewsHolder holder, int position, int total) {
        // The position is stored on the view so that one shared listener can tell rows apart; it
        // is rewritten on every bind because recycled holders move to new positions.
        holder.itemView.setTag(R.id.tag_position, position);
        holder.itemView.setOnClickListener(this);
        holder.tvTitle.setText(newsEntity.getTitle());
        holder.tvContent.setText(newsEntity.getBrief());
        holder.sdvAuthor.setImageURI(Uri.parse(newsEntity.getLifeAccountAvator()));
        holder.tvAuthor.setText(newsEntity.getLifeAccountTitle());
        holder.tvTime.setText(newsEntity.getUpdateTime());
        // Only the first image is shown. A null or empty list clears the image view.
        if (newsEntity.getImgs() != null && newsEntity.getImgs().size() > 0) {
            holder.ivItem.setImageURI(Uri.parse(newsEntity.getImgs().get(0)));
        } else {
            holder.ivItem.setImageURI((Uri) null);
        }
        // The last row hides its divider. For example, with total 5, only position 4 gets
        // INVISIBLE, which keeps the space but draws nothing. Both branches are set because a
        // recycled holder may still carry the other state.
        if (position == total - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (onListItemClickListener != null) {
            Object tag = v.getTag(R.id.tag_position);
            // The tag holds an Integer written in bind, so this cast unboxes the position of the
            // clicked row.
            onListItemClickListener.onItemClick((Integer) tag);
        }
    }

    /**
     * Holds the row's child views, looked up once in the constructor so that bind does no
     * findViewById calls.
     */
    static class NewsHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final SimpleDraweeView ivItem;
        private final TextView tvTitle;
        private final TextView tvContent;
        private final SimpleDraweeView sdvAuthor;
        private final TextView tvAuthor;
        private final TextView tvTime;
        private final View divider;

        private NewsHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.ivItem = itemView.findViewById(R.id.uibiz_iv_content);
            this.tvTitle = itemView.findViewById(R.id.uibiz_tv_title);
            this.tvContent = itemView.findViewById(R.id.uibiz_tv_content);
            this.sdvAuthor = itemView.findViewById(R.id.uibiz_sdv);
            this.tvAuthor = itemView.findViewById(R.id.uibiz_tv_author);
            this.tvTime = itemView.findViewById(R.id.uibiz_tv_time);
            this.divider = itemView.findViewById(R.id.uibiz_view_divider);
        }
    }
}
