/*
 * Draggable list of score tiles. convert fills each tile's number, unit and caption from a
 * ScoreItemData. Login state picks which score is shown, and whether a remark exists picks the
 * caption's layout.
 */
package com.torderix.metro.homebusiness_common.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.homebusiness_common.model.ScoreItemData;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BwtMineScoreAdapter extends BaseItemDraggableAdapter<ScoreItemData, BaseViewHolder> {
    public BwtMineScoreAdapter(List<ScoreItemData> data) {
        super(R.layout.mine_business_score_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScoreItemData scoreItemData) {
        String defaultScore = scoreItemData.getDefaultScore();
        // Logged-in users see their score, others the default
        String score = scoreItemData.isLogin() ? scoreItemData.getScore() : defaultScore;

        TextView scoreValue = helper.getView(R.id.mine_tv_score_number);
        TextView scoreUnit = helper.getView(R.id.mine_tv_score_unit);
        helper.setText(R.id.mine_tv_score_number, score);
        helper.setText(R.id.mine_tv_score_unit, scoreItemData.getUnit());

        TextView tvRemark = helper.getView(R.id.mine_tv_remark);
        // Without a remark the caption is just the name at 12sp. With one, name and remark go on
        // two lines joined by a newline at a smaller 10sp so both fit.
        if (TextUtils.isEmpty(scoreItemData.getRemark())) {
            tvRemark.setText(scoreItemData.getName());
            tvRemark.setTextSize(12f);
        } else {
            tvRemark.setText(String.format("%s\n%s", scoreItemData.getName(), scoreItemData.getRemark()));
            tvRemark.setTextSize(10f);

        }

    }
}
