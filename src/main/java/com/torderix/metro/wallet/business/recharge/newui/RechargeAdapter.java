/*
 * Renders each RechargeInfo as one tab in the amount grid and tracks which position is selected.
 * In money mode an item shows plain text whose size and colour depend on its edit flag and on
 * selection. In count mode, text with three lines gets a separate size and colour for each line.
 * Every item registers a child click on its button, which the activity turns into setSelectedIndex
 * plus a presenter call.
 */
package com.torderix.metro.wallet.business.recharge.newui;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torderix.metro.wallet.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RechargeAdapter extends BaseQuickAdapter<RechargeInfo, BaseViewHolder> {

    /**
     * Set through setMoneyOrCount; no refresh is triggered here, so it affects only items bound
     * afterwards.
     */
    private boolean isMoney = true;
    /**
     * Starts at 0, so the first item is selected by default.
     */
    private int mSelectedIndex = 0;

    public RechargeAdapter(List<RechargeInfo> data) {
        super(R.layout.item_recharge_tab,data);
    }


    @Override
    protected void convert(BaseViewHolder helper,RechargeInfo item) {
        if (item == null) {
            return;
        }
        String text = item.getText();
        // In money mode, editable items use text size 15 and fixed amounts use 20; only the
        // selected position gets the highlight colour.
        if (isMoney) {
            helper.setText(R.id.wallet_item_rb,text);
            ((TextView)helper.getView(R.id.wallet_item_rb)).setTextSize(item.isEdit() ? 15 : 20);
            if (helper.getAdapterPosition() == mSelectedIndex) {
                helper.setTextColor(R.id.wallet_item_rb, Color.parseColor("#ffe72623"));
            } else {
                helper.setTextColor(R.id.wallet_item_rb, Color.parseColor("#666666"));
            }
        } else {
            if (item.getText().contains("\n")) {

                SpannableString text2 = new SpannableString(text);
                String[] split = text.split("\n");
                // Only text with exactly two line breaks is styled line by line. For "A\nBB\nC",
                // firstBreak is 1 and lastBreak is 4, so sizes 20, 14 and 12 dp cover [0,1), [1,4)
                // and [4,6).
                if (split != null && split.length == 3) {
                    int firstBreak = text.indexOf("\n");
                    int lastBreak = text.lastIndexOf("\n");
                    text2.setSpan(new AbsoluteSizeSpan(20, true), 0, split[0].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    text2.setSpan(new AbsoluteSizeSpan(14, true), firstBreak, lastBreak, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    text2.setSpan(new AbsoluteSizeSpan(12, true), lastBreak, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    if (helper.getAdapterPosition() == mSelectedIndex) {
                        // A selected item colours its first two lines with one colour and its last
                        // line with another; an unselected item sets one colour on the whole view.
                        text2.setSpan(new ForegroundColorSpan(Color.parseColor("#ffe72623")), 0, lastBreak, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        text2.setSpan(new ForegroundColorSpan(Color.parseColor("#FFA500")), lastBreak, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    } else {
                        helper.setTextColor(R.id.wallet_item_rb, Color.parseColor("#666666"));
                    }
                    ((TextView)helper.getView(R.id.wallet_item_rb)).setText(text2);

                } else {
                    helper.setText(R.id.wallet_item_rb, text);
                    helper.setTextColor(R.id.wallet_item_rb, ContextCompat.getColor(mContext, R.color.wallet_radio_text));

                }

            } else {
                helper.setText(R.id.wallet_item_rb, text);

            }
        }

        // Runs in both modes: the checked state follows mSelectedIndex, and registering the child
        // click is what lets setOnItemChildClickListener receive taps.
        helper.setChecked(R.id.wallet_item_rb,helper.getAdapterPosition() == mSelectedIndex)
                .addOnClickListener(R.id.wallet_item_rb);
    }

    public void setMoneyOrCount(boolean money) {
        isMoney = money;
    }

    /**
     * The old position is notified before it is overwritten, so both the old and the new item
     * rebind; passing the current index just rebinds that item twice.
     */
    public void setSelectedIndex(int index) {
        notifyItemChanged(mSelectedIndex);
        mSelectedIndex = index;
        notifyItemChanged(mSelectedIndex);
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }
}
