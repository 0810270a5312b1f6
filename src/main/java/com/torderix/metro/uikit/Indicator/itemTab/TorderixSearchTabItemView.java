/*
 * Builds a selectable search tab. It is a horizontal row holding an optional 20dp icon and the tab
 * title, drawn on a red button background with 10dp side padding. init must run once after
 * construction, because it creates the icon and text views that selection changes later recolor.
 * After that, setSelected only swaps the title between the selected and default colors.
 */
package com.torderix.metro.uikit.Indicator.itemTab;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torderix.R;
import com.torderix.metro.tools.ToolBox;
import com.torderix.business.widget.Indicator.model.TabItemModel;

public class TorderixSearchTabItemView extends LinearLayout {
    private int index;
    private float minTextSize = 15;
    private TextView mTextView;
    private TabItemModel tabName;
    private ImageView imageView;

    public TorderixSearchTabItemView(Context context) {
        super(context);
    }

    public void init(int i, TabItemModel itemModel) {
        tabName = itemModel;
        index = i;
        setGravity(Gravity.CENTER_VERTICAL);

        //加载icon
        imageView = new ImageView(getContext());
        LinearLayout.LayoutParams iconLParm = new LayoutParams(ToolBox.dip2px(20), ToolBox.dip2px(20));
        iconLParm.rightMargin = ToolBox.dip2px(6);
        int resId = tabName.getImageResId();
        // A resource id of zero or below means no icon. GONE removes the view and its 6dp right
        // margin from the layout, so the title starts at the padding edge.
        if(resId<=0){
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageResource(resId);
            imageView.setVisibility(View.VISIBLE);
        }
        addView(imageView,iconLParm);

        mTextView = new TextView(getContext());
        addView(mTextView);
        mTextView.setText(itemModel.title);
        mTextView.setTextSize(minTextSize);
        // A new view starts unselected, and setSelected ignores an unchanged state, so the default
        // color has to be applied here directly.
        changeUnselectView();


        setBackgroundDrawable(ToolBox.getDrawable(R.drawable.bwt_search_button_red_bg));
        setPadding(ToolBox.dip2px(10),0,ToolBox.dip2px(10),0);
    }

    @Override
    public void setSelected(boolean selected) {
        // Returning early on an unchanged state skips a redundant recolor.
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

    public int getIndex() {
        return index;
    }
}
