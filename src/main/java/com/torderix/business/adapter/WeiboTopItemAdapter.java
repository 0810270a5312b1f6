/*
 * Lists news items, where each row shows an image with 4 dp rounded corners, a topic title and a
 * summary. Row taps are passed with their position to an OnItemClickListener. The list reference
 * is final, so any updates have to be made on that same list object.
 */
package com.torderix.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torderix.business.model.WeiboData.News;
import com.torderix.business.utils.RoundedCornersTransform;
import com.torderix.business.utils.ToolBox;
import com.torderix.business.widget.OnItemClickListener;
import com.torderix.businesslib.R;

import java.util.List;

public class WeiboTopItemAdapter extends RecyclerView.Adapter<WeiboTopItemAdapter.WeiboNewsViewHolder> {

    /**
     * May be null, in which case getItemCount returns zero and onBindViewHolder returns before
     * binding anything.
     */
    private final List<News> data;

    private OnItemClickListener clickListener;

    public WeiboTopItemAdapter(List<News> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public WeiboNewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_business_item_weibo_news, parent, false);
        return new WeiboNewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WeiboNewsViewHolder holder, int position) {
        // The context comes from the row view and is used both for the corner-radius conversion
        // and for Glide.
        Context context = holder.itemView.getContext();
        if (data == null) {
            return;
        }
        News item = data.get(position);
        RoundedCornersTransform roundedCornersTransform = new RoundedCornersTransform(context, ToolBox.dip2px(context, 4));
        roundedCornersTransform.setNeedCorner(true,true,true,true);
        Glide.with(context)
                .load(item.getImages_url())
                .transform(roundedCornersTransform)
                .placeholder(R.drawable.home_business_place_holder_shape_gray_8dp)
                .into(holder.ivNewsImage);

        holder.tvNewsTitle.setText(item.getTopic());
        holder.tvSummary.setText(item.getSummary());

        // The listener is read at tap time, so it can be set after rows are bound; the position
        // passed is the one from this bind.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(v, position);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Static, so holders keep no reference to the adapter; the adapter, as the enclosing class,
     * reads their private views directly.
     */
    static class WeiboNewsViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivNewsImage;
        private TextView tvNewsTitle;
        private TextView tvSummary;

        private WeiboNewsViewHolder(@NonNull View itemView) {
            super(itemView);
            ivNewsImage = itemView.findViewById(R.id.iv_news_image);
            tvNewsTitle = itemView.findViewById(R.id.tv_news_title);
            tvSummary = itemView.findViewById(R.id.tv_summary);
        }
    }
}
