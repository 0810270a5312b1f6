/*
 * Binds each station row to one list item: the row's image resource becomes the item's background
 * and its station name fills the text view, using the item layout fixed in the constructor.
 */
package com.torderix.sstation.business.adapter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.torderix.sstation.R;
import com.torderix.sstation.entity.StationBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class StationAdapter extends BaseQuickAdapter<StationBean.RowsBean, BaseViewHolder> {

    public StationAdapter(List<StationBean.RowsBean> data) {
        super(R.layout.recyclerview_station_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, StationBean.RowsBean item) {
        AppCompatImageView imageView = holder.getView(R.id.iv_station_bg);
        // getImageId must return a drawable resource id; Android treats 0 here as removing the
        // background.
        imageView.setBackgroundResource(item.getImageId());

        AppCompatTextView stationName = holder.getView(R.id.btn_station);
        stationName.setText(item.getStationName());
    }
}
