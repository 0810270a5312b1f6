/*
 * Binds NewsEntity rows: title, update time, an optional lead picture and a divider, with taps
 * reported by position through the shared clicks handler. createViewHolder inflates the row once,
 * and NewsHolder caches its four views. bind then overwrites every view each time, including
 * visibility, because holders are recycled between items. The total argument is used only to find
 * the last row.
 */
package com.torderix.msx.uiwidget.components.news;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torderix.metro.basebiz.api.entity.NewsEntity;
import com.torderix.msx.uiwidget.R;
import com.torderix.msx.uiwidget.components.ItemViewBinder;
import com.torderix.msx.uiwidget.components.OnListItemClickListener;

/**
 * One row of the news widget: the news title, its first picture (none hides it) and its time; the last row hides its divider; a tap reports the row's position.
 */
public class NewsViewBinder implements ItemViewBinder<NewsEntity, NewsViewBinder.NewsHolder> {

    /** Reports a row's tap by its position tag, as the round-corner rows do. */
    private final NewsViewRoundCornerBinder clicks = new NewsViewRoundCornerBinder();

    /**
     * Only forwards the listener to clicks, which every row uses as its click handler.
     */
    public void setOnListItemClickListener(OnListItemClickListener listener) {
        clicks.setOnListItemClickListener(listener);
    }

    @NonNull
    @Override
    public NewsHolder createViewHolder(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, int viewType) {
        return new NewsHolder(inflater.inflate(R.layout.uibiz_news_item, parent, false));
    }

    @Override
    public void bind(NewsEntity newsEntity, @NonNull NewsHolder holder, int position, int total) {
        // Rewritten on each bind so a recycled row reports its current position.
        holder.itemView.setTag(R.id.tag_position, position);
        holder.itemView.setOnClickListener(clicks);
        holder.tvTitle.setText(newsEntity.getTitle());
        holder.tvTime.setText(newsEntity.getUpdateTime());
        // A null or empty picture list hides the image; otherwise only the first URL is loaded.
        if (newsEntity.getImgs() != null && newsEntity.getImgs().size() > 0) {
            holder.ivImage.setVisibility(View.VISIBLE);
            Glide.with(holder.ivImage).load(newsEntity.getImgs().get(0)).placeholder(R.drawable.uibiz_default_placeholder).into(holder.ivImage);
        } else {
            // Needed for recycled rows that last showed a picture.
            holder.ivImage.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the divider's space, so the last row keeps the same
        // height. Example: with total 5, only position 4 hides its divider.
        holder.divider.setVisibility(position == total - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    static class NewsHolder extends RecyclerView.ViewHolder {
        private final ImageView ivImage;
        private final TextView tvTitle;
        private final TextView tvTime;
        private final View divider;

        NewsHolder(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.uibiz_iv_news_item_image);
            tvTitle = itemView.findViewById(R.id.uibiz_tv_news_item_title);
            tvTime = itemView.findViewById(R.id.uibiz_tv_news_item_time);
            divider = itemView.findViewById(R.id.uibiz_view_news_item_divider);
        }
    }
}
