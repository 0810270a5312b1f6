/*
 * Tab item built as a relative layout that holds one title text view. The title is vertically
 * centered, with a 12 dp right margin, 12/7/12/6 dp padding and a red rounded background. init
 * also builds a map of title and city id that feeds two tracking events. The exposure callback of
 * the parent layout sends a show event, and each change to selected sends a click event.
 * Otherwise, selection only swaps the title color.
 */
package com.torderix.business.widget.Indicator.itemTab;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torderix.business.utils.ToolBox;
import com.torderix.business.widget.Indicator.model.TabItemModel;
import com.torderix.businesslib.R;
import com.torderix.metro.eventtracking.BwtTraceManager;
import com.torderix.metro.eventtracking.entity.EventUploadType;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.msx.uiwidget.components.exposure.ExposureRelativeLayout;

import java.util.HashMap;
import java.util.Map;

public class TorderixSubTabItemView extends ExposureRelativeLayout {

    private float minTextSize = 16;
    private TextView mTextView;
    private TabItemModel tabName;
    private int index;

    public TorderixSubTabItemView(Context context) {
        super(context);
    }

    /**
     * Created in init and shared by both events. The city id is read once there, so it reflects
     * the city at init time.
     */
    private Map<String, String> param;

    /**
     * Must be called before setSelected, which uses the text view and the map made here.
     */
    public void init(int index, TabItemModel tabName) {
        this.tabName = tabName;
        this.index = index;
        mTextView = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = ToolBox.dip2px(12);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(mTextView, layoutParams);
        mTextView.setText(tabName.title);
        mTextView.setPadding(ToolBox.dp2px(12), ToolBox.dp2px(7), ToolBox.dp2px(12), ToolBox.dp2px(6));
        mTextView.setTextSize(minTextSize);
        mTextView.setBackgroundDrawable(ToolBox.getDrawable(R.drawable.home_business_common_button_red_bg_3));

        param = new HashMap<>();
        param.put("title", tabName.title);
        param.put("cityId", CityManager.getCurrCityId() + "");
        setExposureCallback(() -> {
            BwtTraceManager.addEvent("c_show_member_category", EventUploadType.cumulative, param);
        });
    }

    @Override
    public void setSelected(boolean selected) {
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

    /**
     * Logs a click on every change from unselected to selected, since setSelected returns early
     * when the state is unchanged.
     */
    private void changeSelectView() {
        mTextView.setTextColor(ToolBox.getColor(R.color.common_color_tx_5));
        BwtTraceManager.addEvent("c_click_member_category", EventUploadType.cumulative, param);
    }

    private void changeUnselectView() {
        mTextView.setTextColor(ToolBox.getColor(R.color.common_title_txt_default));
    }


    public int getIndex() {
        return index;
    }
}
