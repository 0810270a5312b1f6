/*
 * Shows hot search tag strings through BaseQuickAdapter, one home_business_search_tag row for each
 * string.
 */
package com.torderix.business.adapter;

import android.view.View;

import com.torderix.businesslib.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 热门搜索 Adapter
 *
 *
 */
public class SearchTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SearchTagAdapter(List<String> data) {
        super(R.layout.home_business_search_tag, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Visibility is set on every bind so that a recycled row always shows, and then the tag
        // text is filled in.
        helper.itemView.setVisibility(View.VISIBLE);
        helper.setText(R.id.tv_tag_content, item);
    }

}
