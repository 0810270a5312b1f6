/*
 * Shows a list of ModuleItemV3 entries as image tiles in a RecyclerView. Each tile loads the
 * item's icon with Glide and, when tapped, navigates through RouterUtil.navigateByModuleItemV3
 * with that item. The adapter keeps its own list, which setData replaces as a whole. Each holder
 * remembers its last Glide target, so a recycled view can cancel the old load before starting a
 * new one.
 */
package com.torderix.metro.ridecode.ui.business.termticket;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.basebiz.util.RouterUtil;
import com.torderix.metro.ridecode.ui.R;

import java.util.ArrayList;
import java.util.List;

public class TermTicketAdapter extends RecyclerView.Adapter<TermTicketAdapter.ItemHolder> {

    /**
     * Owned by the adapter. setData copies into it, so later edits to the caller's list show only
     * after setData is called again.
     */
    private List<ModuleItemV3> data = new ArrayList<>();

    /**
     * Passing null leaves the list empty. Every call redraws all items through
     * notifyDataSetChanged.
     */
    public void setData(List<ModuleItemV3> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item root's layout_ attributes are not turned into
        // layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ride_ticket_buy_item_layout, null, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemHolder holder, int position) {
        final ModuleItemV3 item = data.get(position);

        // Clears the target from this holder's previous bind first. Otherwise a late icon from the
        // old position, say 2, could land on the view now showing position 7.
        Glide.with(holder.ivItem).clear(holder.iconTarget);
        // The target is stored so the next bind can clear it. onLoadCleared does nothing, so the
        // previous drawable stays visible until the new one arrives.
        holder.iconTarget = Glide.with(holder.ivItem).load(item.getItemIcon()).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                holder.ivItem.setImageDrawable(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        // Set again on every bind, so a tap always navigates with the item bound last.
        holder.ivItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtil.navigateByModuleItemV3(holder.ivItem.getContext(), item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        private ImageView ivItem;
        /**
         * Null until the holder is first bound.
         */
        private CustomTarget<Drawable> iconTarget;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            ivItem = itemView.findViewById(R.id.iv_item);
        }
    }
}
