/*
 * Binds each channel's name into a row and checks the row whose adapter position equals the stored
 * checked position.
 */
package com.torderix.metro.authid.business.autonymverify;

import com.torderix.metro.authid.R;
import com.torderix.metro.authid.entity.ChannelListInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Channel list of the real-name page; one row is checked at a time.
 */
public class AutonymVerifyAdapter extends BaseQuickAdapter<ChannelListInfo, BaseViewHolder> {

    /**
     * Adapter position of the checked row, set at construction and by setCheckItem.
     */
    private int mCheckedPosition;

    public AutonymVerifyAdapter(List<ChannelListInfo> data, int checkedPosition) {
        super(R.layout.authid_item_autonym_channel, data);
        this.mCheckedPosition = checkedPosition;
    }

    public void setCheckItem(int position) {
        mCheckedPosition = position;
        // Rebinds every row, so the old row unchecks and the new one checks; a position outside
        // the list leaves all rows unchecked.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelListInfo item) {
        helper.setText(R.id.authid_tv_channel_name, item.getChannelName());
        helper.setChecked(R.id.authid_cb_channel, helper.getAdapterPosition() == mCheckedPosition);
    }
}
