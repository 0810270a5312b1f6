/*
 * Binds a NewsTagWithListEntity into a group card: a header holding the first tag's name and a
 * "more" link, followed by one single-line TextView per news title, built in code. Two separate
 * listeners handle the link and the titles. Both receive the group's adapter position, not a
 * title's index within the group. The title views are rebuilt on every bind, so recycled holders
 * never keep titles from an earlier group.
 */
package com.torderix.msx.uiwidget.components.news;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.basebiz.api.entity.NewsEntity;
import com.torderix.metro.basebiz.api.entity.NewsTagWithListEntity;
import com.torderix.msx.uiwidget.R;
import com.torderix.msx.uiwidget.components.ItemViewBinder;
import com.torderix.msx.uiwidget.components.OnListItemClickListener;

import java.util.List;

/**
 * One group of the news-by-tag widget: the tag's name with a "更多" link (reports the group's
 * position to the more listener) and the titles of its news (a tap reports the group's position
 * to the item listener).
 */
public class NewsViewListByTagBinder implements ItemViewBinder<NewsTagWithListEntity, NewsViewListByTagBinder.GroupHolder> {

    /**
     * Null until set; title taps are dropped while it is null.
     */
    private OnListItemClickListener onListItemClickListener;
    /**
     * Null until set; "more" taps are dropped while it is null.
     */
    private OnListItemClickListener onItemMoreClickListener;

    public void setOnListItemClickListener(OnListItemClickListener listener) {
        onListItemClickListener = listener;
    }

    public void setOnItemMoreClickListener(OnListItemClickListener listener) {
        onItemMoreClickListener = listener;
    }

    @NonNull
    @Override
    public GroupHolder createViewHolder(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, int viewType) {
        return new GroupHolder(inflater.inflate(R.layout.uibiz_news_list_by_tag_item, parent, false));
    }

    @Override
    public void bind(NewsTagWithListEntity group, @NonNull GroupHolder holder, final int position, int total) {
        // Stays empty when the tag list is null or empty, or when its first entry is null; tags
        // after the first are ignored.
        String tagName = "";
        if (group.getTags() != null && !group.getTags().isEmpty() && group.getTags().get(0) != null) {
            tagName = group.getTags().get(0).getTagName();
        }
        holder.tvTag.setText(tagName);
        // A new listener is set on each bind and replaces the one from the holder's previous
        // group, so the captured position is always current.
        holder.tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemMoreClickListener != null) {
                    onItemMoreClickListener.onItemClick(position);
                }
            }
        });
        // Clears the titles left in this recycled holder by its previous group before adding the
        // current ones.
        holder.llNews.removeAllViews();
        List<NewsEntity> list = group.getList();
        // A null list leaves the card with its header and no titles.
        if (list != null) {
            for (NewsEntity news : list) {
                TextView title = new TextView(holder.itemView.getContext());
                title.setText(news.getTitle());
                title.setSingleLine();
                // The padding is 8 raw pixels above and below each title, not density-scaled
                // units.
                title.setPadding(0, 8, 0, 8);
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onListItemClickListener != null) {
                            // Every title in a group reports the same group position, so this
                            // value alone does not tell the titles apart.
                            onListItemClickListener.onItemClick(position);
                        }
                    }
                });
                holder.llNews.addView(title);
            }
        }
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        private final TextView tvTag;
        private final TextView tvMore;
        private final LinearLayout llNews;

        GroupHolder(@NonNull View itemView) {
            super(itemView);
            tvTag = itemView.findViewById(R.id.uibiz_tv_news_group_tag);
            tvMore = itemView.findViewById(R.id.uibiz_tv_news_group_more);
            llNews = itemView.findViewById(R.id.uibiz_ll_news_group_list);
        }
    }
}
