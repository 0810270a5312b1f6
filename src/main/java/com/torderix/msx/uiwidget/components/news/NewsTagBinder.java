/*
 * Binds NewsTagEntity values to tag labels and routes their taps through one shared click handler.
 * bind tags each item view with its position and attaches the handler held in clicks, and
 * setOnListItemClickListener only passes the listener on to that handler. Selection drives three
 * things together: the selected state, the text colour and the fake-bold paint.
 */
package com.torderix.msx.uiwidget.components.news;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.basebiz.api.entity.NewsTagEntity;
import com.torderix.msx.uiwidget.R;
import com.torderix.msx.uiwidget.components.ItemViewBinder;
import com.torderix.msx.uiwidget.components.OnListItemClickListener;

/**
 * One tag of the tagged news widget: its name, bold and dark while selected; a tap reports the
 * tag's position.
 */
public class NewsTagBinder implements ItemViewBinder<NewsTagEntity, NewsTagBinder.TagHolder> {

    /** Reports a tag's tap by its position tag, as the round-corner news rows do. */
    private final NewsViewRoundCornerBinder clicks = new NewsViewRoundCornerBinder();

    public void setOnListItemClickListener(OnListItemClickListener listener) {
        clicks.setOnListItemClickListener(listener);
    }

    @NonNull
    @Override
    public TagHolder createViewHolder(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, int viewType) {
        return new TagHolder(inflater.inflate(R.layout.uibiz_news_tag_item, parent, false));
    }

    @Override
    public void bind(NewsTagEntity tag, @NonNull TagHolder holder, int position, int total) {
        // Reset on every bind because recycled holders still carry the previous item's position.
        holder.itemView.setTag(R.id.tag_position, position);
        holder.itemView.setOnClickListener(clicks);
        holder.tvTag.setText(tag.getTagName());
        holder.tvTag.setSelected(tag.isSelected());
        // Colour is set for both states, so a recycled view never keeps the selected colour.
        holder.tvTag.setTextColor(tag.isSelected() ? Color.parseColor("#FF333333") : Color.parseColor("#FF999999"));
        // Also set to false for unselected tags, because a recycled view's paint may still be
        // bold.
        holder.tvTag.getPaint().setFakeBoldText(tag.isSelected());
    }

    static class TagHolder extends RecyclerView.ViewHolder {
        private final TextView tvTag;

        TagHolder(@NonNull View itemView) {
            super(itemView);
            tvTag = itemView.findViewById(R.id.uibiz_tv_news_tag_name);
        }
    }
}
