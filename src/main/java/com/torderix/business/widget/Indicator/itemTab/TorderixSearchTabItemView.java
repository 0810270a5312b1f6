/*
 * Builds a pill-shaped tab. init lays out a 20 dp icon with a 6 dp right gap, then a title text
 * view, in a vertically centered horizontal row. The row gets a red search-button background and
 * 10 dp side padding. Selection only switches the title between the select and default colors. The
 * stored index lets callers map a view back to its tab position.
 */
package com.torderix.business.widget.Indicator.itemTab;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torderix.business.utils.ToolBox;
import com.torderix.business.widget.Indicator.model.TabItemModel;
import com.torderix.businesslib.R;

public class TorderixSearchTabItemView extends LinearLayout {

    private float minTextSize = 15;
    private ImageView imageView;
    private TextView mTextView;
    private TabItemModel tabName;
    private int index;

    public TorderixSearchTabItemView(Context context) {
        super(context);
    }

    /**
     * Must run once after construction and before setSelected, because the color helpers use the
     * text view created here. Calling it again would add a second icon and title to the row.
     */
    public void init(int index, TabItemModel tabName) {
        this.tabName = tabName;
        this.index = index;
        setGravity(Gravity.CENTER_VERTICAL);

        imageView = new ImageView(getContext());
        LayoutParams ivLayoutParams = new LayoutParams(ToolBox.dip2px(20), ToolBox.dip2px(20));
        ivLayoutParams.rightMargin = ToolBox.dip2px(6);
        imageView.setImageResource(tabName.getImageResId());
        addView(imageView, ivLayoutParams);

        mTextView = new TextView(getContext());
        addView(mTextView);
        mTextView.setText(tabName.title);
        mTextView.setTextSize(minTextSize);
        changeUnselectView();
        setBackgroundDrawable(ToolBox.getDrawable(R.drawable.home_business_search_button_red_bg));
        setPadding(ToolBox.dip2px(10), 0, ToolBox.dip2px(10), 0);
    }

    @Override
    public void setSelected(boolean selected) {
        // A new view starts unselected, so setSelected(false) returns here; init has already
        // applied the unselected title color.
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
        mTextView.setTextColor(ToolBox.getColor(R.color.search_title_txt_select));
    }

    private void changeUnselectView() {
        mTextView.setTextColor(ToolBox.getColor(R.color.search_title_txt_default));
    }


    /**
     * Returns the position passed to init, or 0 if init has not run.
     */
    public int getIndex() {
        return index;
    }
}
