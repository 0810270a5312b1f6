/*
 * Builds a sub-tab as a relative layout holding one padded title text view, vertically centered
 * with a 12dp right margin. The red button background is drawn on the text view, not on the
 * container, so the margin stays outside the button shape. After init creates the text view,
 * setSelected switches only the title color.
 */
package com.torderix.metro.uikit.Indicator.itemTab;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torderix.R;
import com.torderix.metro.tools.ToolBox;
import com.torderix.business.widget.Indicator.model.TabItemModel;

public class TorderixSubTabItemView extends RelativeLayout {
    private int index;
    private float minTextSize = 16;
    private TextView mTextView;
    private TabItemModel tabName;

    public TorderixSubTabItemView(Context context) {
        super(context);
    }

    public void init(int i, TabItemModel itemModel) {
        tabName = itemModel;
        index = i;

        mTextView = new TextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = ToolBox.dip2px(12);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(mTextView, params);
        mTextView.setText(itemModel.title);
        mTextView.setPadding(ToolBox.dp2px(12), ToolBox.dp2px(7), ToolBox.dp2px(12), ToolBox.dp2px(6));
        // setTextSize with a bare float works in scaled pixels, so the title is 16sp and follows
        // the user's font scale.
        mTextView.setTextSize(minTextSize);

        mTextView.setBackgroundDrawable(ToolBox.getDrawable(R.drawable.bwt_common_button_red_bg_3));
    }


    @Override
    public void setSelected(boolean selected) {
        // An unchanged state returns early. A fresh view is unselected and init sets no color, so
        // an initial setSelected(false) leaves the text at the default TextView color.
        if (isSelected() == selected) {
            return;
        }
        super.setSelected(selected);

        if (selected) {
            changeSelectView();
        } else {
            changeUnselectView();
        }
    }

    private void changeSelectView() {
        mTextView.setTextColor(ToolBox.getColor(R.color.common_color_tx_5));
    }

    private void changeUnselectView() {
        mTextView.setTextColor(ToolBox.getColor(R.color.common_title_txt_default));
    }

    public int getIndex() {
        return index;
    }
}
