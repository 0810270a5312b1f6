/*
 * Shows a list of brands, where each row has a rounded icon, the brand name and an optional
 * discount label, and reports row taps to a BrandListener. setNewData replaces the whole list and
 * refreshes every row. onBindViewHolder passes each BrandDetail to BrandItemHolder.bindData, which
 * is the one subclass of the abstract BaseBrandItemHolder.
 */
package com.torderix.business.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torderix.business.model.BrandDetail;
import com.torderix.business.utils.RoundedCornersTransform;
import com.torderix.business.utils.ToolBox;
import com.torderix.businesslib.R;

import java.util.ArrayList;
import java.util.List;

public class BrandListAdapter extends RecyclerView.Adapter<BrandListAdapter.BrandItemHolder> {

    /**
     * Starts empty, so the no-argument constructor gives zero rows; the list constructor or
     * setNewData may set it to null, which getItemCount also treats as zero.
     */
    private List<BrandDetail> mBrandDetailList = new ArrayList<>();
    public BrandListener mOnListener;

    public BrandListAdapter() {
    }

    public BrandListAdapter(List<BrandDetail> brandDetailList) {
       this.mBrandDetailList = brandDetailList;
    }

    /**
     * Stores the given list itself, without copying it, and redraws every row.
     */
    public void setNewData(List<BrandDetail> brandDetailList) {
        mBrandDetailList = brandDetailList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BrandItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_business_item_brands_cell_layout, parent, false);
        return new BrandItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BrandItemHolder holder, int position) {
        BrandDetail brandDetail = mBrandDetailList.get(position);
        holder.bindData(brandDetail, position);
    }

    @Override
    public int getItemCount() {
        return mBrandDetailList == null ? 0 : mBrandDetailList.size();
    }

    public void setOnListener(BrandListener onListener) {
        mOnListener = onListener;
    }

    public interface BrandListener {
        void onClick(int ponsition, BrandDetail brandDetail);
    }

    /**
     * Declared as an inner class so that bindData can read the adapter's mOnListener when a row is
     * tapped.
     */
    public class BrandItemHolder extends BaseBrandItemHolder<BrandDetail> {

        private ImageView imageBrandIcon;
        private TextView brandName;
        private TextView tvDiscountBrand;

        public BrandItemHolder(@NonNull View itemView) {
            super(itemView);
            imageBrandIcon = itemView.findViewById(R.id.image_brand_icon);
            brandName = itemView.findViewById(R.id.tv_brand_name);
            tvDiscountBrand = itemView.findViewById(R.id.tv_discount_brand);
        }

        @Override
        void bindData(BrandDetail brandDetail, int position) {
            if(brandDetail == null) return;
            brandName.setText(brandDetail.brandName);
            Glide.with(imageBrandIcon).load(brandDetail.icon).transform(new RoundedCornersTransform(itemView.getContext(), ToolBox.dip2px(itemView.getContext(), 6))).placeholder(R.drawable.home_business_bg_shape_gray_6).into(imageBrandIcon);
            // Hidden first because holders are recycled, so a row that showed a discount does not
            // keep it for a brand without one; a discount of "8" is shown as "8折起".
            tvDiscountBrand.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(brandDetail.discount)) {
                tvDiscountBrand.setText(String.format("%s折起", brandDetail.discount));
                tvDiscountBrand.setVisibility(View.VISIBLE);
            }

            // A tap on the row hands its position and brand to the listener.
            itemView.setOnClickListener(v -> {
                if (mOnListener != null) {
                    mOnListener.onClick(position, brandDetail);
                }
            });

        }
    }

    /**
     * Its type parameter is named BrandDetail, which hides the model class of that name inside
     * this class, so bindData here takes whatever type the subclass supplies.
     */
    public abstract class BaseBrandItemHolder<BrandDetail> extends RecyclerView.ViewHolder {
        public BaseBrandItemHolder(@NonNull View itemView) {
            super(itemView);
        }

        abstract void bindData(BrandDetail brandDetail, int position);
    }
}
