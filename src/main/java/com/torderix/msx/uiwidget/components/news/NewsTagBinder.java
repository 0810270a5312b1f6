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
public class NewsTagBinder implements ItemViewBinder<NewsTagEntity, NewsTagBinder.TagHolder>, View.OnClickListener {

    private OnListItemClickListener onListItemClickListener;

    public void setOnListItemClickListener(OnListItemClickListener listener) {
        onListItemClickListener = listener;
    }

    @NonNull
    @Override
    public TagHolder createViewHolder(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, int viewType) {
        return new TagHolder(inflater.inflate(R.layout.uibiz_news_tag_item, parent, false));
    }

    @Override
    public void bind(NewsTagEntity tag, @NonNull TagHolder holder, int position, int total) {
        holder.itemView.setTag(R.id.tag_position, position);
        holder.itemView.setOnClickListener(this);
        holder.tvTag.setText(tag.getTagName());
        holder.tvTag.setSelected(tag.isSelected());
        holder.tvTag.setTextColor(tag.isSelected() ? Color.parseColor("#FF333333") : Color.parseColor("#FF999999"));
        holder.tvTag.getPaint().setFakeBoldText(tag.isSelected());
    }

    @Override
    public void onClick(View v) {
        if (onListItemClickListener != null) {
            onListItemClickListener.onItemClick((Integer) v.getTag(R.id.tag_position));
        }
    }

    static class TagHolder extends RecyclerView.ViewHolder {
        private final TextView tvTag;

        TagHolder(@NonNull View itemView) {
            super(itemView);
            tvTag = itemView.findViewById(R.id.uibiz_tv_news_tag_name);
        }
    }
}
