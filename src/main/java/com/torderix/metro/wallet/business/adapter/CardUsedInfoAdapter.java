/*
 * Shows a list of usage-record rows in a RecyclerView, one item per UserFreCardUseDetail. setDatas
 * replaces the backing list and redraws everything, while addDatas appends a further batch and
 * announces only the inserted range. Each row gets its text, sign, color and expiry line from the
 * record through the view holder's bindData.
 */
package com.torderix.metro.wallet.business.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.wallet.R;
import com.torderix.metro.wallet.api.entity.UserFreCardUseDetail;

import java.util.ArrayList;
import java.util.List;

public class CardUsedInfoAdapter extends RecyclerView.Adapter<CardUsedInfoAdapter.CardUsedInfoViewHolder> {


    /**
     * Starts as an empty list so getItemCount and binding work before any data arrives. setDatas
     * stores the caller's list object itself, so later addDatas calls append into that same list.
     */
    private List<UserFreCardUseDetail> mDatas = new ArrayList<>();


    /**
     * A null list is ignored and the current rows stay. Any other list, even an empty one,
     * replaces the rows and redraws all of them.
     */
    public void setDatas(List<UserFreCardUseDetail> datas) {
        if (datas == null) {
            return;
        }
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * Appends a batch and announces only the new range, so existing rows aren't rebound. For
     * example, with 10 rows and 5 new records, startSize is 10 and positions 10 to 14 are reported
     * as inserted. Null or empty input does nothing.
     */
    public void addDatas(List<UserFreCardUseDetail> datas) {
        if (datas == null || datas.size() == 0) {
            return;
        }
        if (mDatas != null) {
            int startSize = mDatas.size();
            mDatas.addAll(datas);
            notifyItemRangeInserted(startSize, mDatas.size() - startSize);
        }
    }


    @Override
    public CardUsedInfoAdapter.CardUsedInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches each row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_userd_info, parent, false);
        return new CardUsedInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CardUsedInfoAdapter.CardUsedInfoViewHolder holder, int position) {
        holder.bindData(mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public static class CardUsedInfoViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_source;
        private TextView tv_use_frequence;
        private TextView tv_create_date;
        private TextView tv_expried_date;


        public CardUsedInfoViewHolder(View itemView) {
            super(itemView);
            tv_source = (TextView) itemView.findViewById(R.id.tv_source);
            tv_use_frequence = (TextView) itemView.findViewById(R.id.tv_use_frequence);
            tv_create_date = (TextView) itemView.findViewById(R.id.tv_create_date);
            tv_expried_date = (TextView) itemView.findViewById(R.id.tv_expried_date);
        }

        private void bindData(UserFreCardUseDetail bean) {
            tv_source.setText(bean.source);
            // An isUse of "1" shows the count with a leading minus in the first color. Any other
            // value, including null, shows it with a plus in the second color.
            if ("1".equals(bean.isUse)) {
                tv_use_frequence.setText("-" + bean.frequence + "次");
                tv_use_frequence.setTextColor(0xFF1E1E1E);
            } else {
                tv_use_frequence.setText("+" + bean.frequence + "次");
                tv_use_frequence.setTextColor(0xFFF53E4A);
            }
            tv_create_date.setText(bean.createDate);
            String expireDate = bean.expireDate;
            // Rows without an expiry date hide the expiry line. Holders are recycled, so the other
            // branch must set the line visible again, or a reused row would keep it hidden.
            if (TextUtils.isEmpty(expireDate)) {
                tv_expried_date.setVisibility(View.GONE);
            } else {
                tv_expried_date.setVisibility(View.VISIBLE);
                tv_expried_date.setText("有效期至" + expireDate);
            }
        }
    }
}
