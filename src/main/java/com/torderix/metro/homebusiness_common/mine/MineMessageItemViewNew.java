/*
 * Displays one message row from the new message API. The title is the business type name plus
 * content, and the time is shown relative to now. A click opens the BWTMessageList RN page with
 * the type name and the numeric business type, and records a tracking event. Exposure callbacks
 * refill the row so the relative time stays current. A null message hides the row and turns off
 * clicks.
 */
package com.torderix.metro.homebusiness_common.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torderix.metro.eventtracking.BwtTraceManager;
import com.torderix.metro.eventtracking.entity.EventUploadType;
import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.homebusiness_common.model.MessageDataNew;
import com.torderix.msx.uiwidget.components.exposure.ExposureLinearLayout;
import com.torderix.router.Router;

import java.text.SimpleDateFormat;

public class MineMessageItemViewNew extends LinearLayout {
    MessageDataNew.MessagesBeanNew msgData;
    private TextView titleTv;
    private TextView timeTv;
    private ImageView icon;

    /**
     * The only constructor that sets msgData; the attribute-based constructors leave it null, so
     * upData hides the row.
     */
    public MineMessageItemViewNew(Context context, MessageDataNew.MessagesBeanNew msgData) {
        super(context);
        this.msgData = msgData;
        init(context, null);
    }

    public MineMessageItemViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MineMessageItemViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.mine_business_item_message, this);
        titleTv = findViewById(R.id.title);
        timeTv = findViewById(R.id.time);
        icon = findViewById(R.id.icon);
        upData();
        ExposureLinearLayout exposureLinearLayout = findViewById(R.id.root_view);
        // Re-running upData on exposure refreshes the relative time each time the row is seen.
        exposureLinearLayout.setExposureCallback(() -> {
            upData();
        });

        setOnClickListener(v -> {
            if (msgData == null) {
                return;
            }
            // The business type arrives as a string: "3" gives 3, while a null or non-numeric
            // value keeps 0.
            int msgId = 0;
            try {
                msgId = Integer.parseInt(msgData.getMsgBizType());
            } catch (Exception e) {
                // 类型无法解析时使用默认值 0
            }
            Router.getInstance()
                    .buildWithUrl("msx://m.torderix.com/rn?bundlename=message&pagename=BWTMessageList&msg_type_desc=" + msgData.getMsgBizTypeName())
                    .withInt("msg_type", msgId)
                    .navigation();
            BwtTraceManager.addEvent("c_click_member_mine_messageflow", EventUploadType.cumulative);
        });
    }

    /**
     * Null data sets the row to GONE; otherwise the title and time text are rewritten from the
     * current data.
     */
    private void upData() {
        if (msgData == null) {
            setVisibility(GONE);
        } else {
            titleTv.setText(msgData.getMsgBizTypeName() + "：" + msgData.getMsgContent());
            timeTv.setText(getTime(msgData.getCreateTime()));
        }
    }

    /**
     * Expects "yyyy/MM/dd HH:mm:ss" in the default time zone. For example, 8 days ago gives
     * diffDay 8 and diffWeek 1, so "一周前". An unparseable value falls through to an empty string.
     */
    private String getTime(String s) {
        try {
            SimpleDateFormat inStrFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            long getTime = inStrFormat.parse(s).getTime();

            long diffMin = (System.currentTimeMillis() - getTime) / 1000 / 60;
            long diffHour = diffMin / 60;
            int diffDay = (int) (diffHour / 24);
            int diffWeek = diffDay / 7;
            if (diffMin >= 0 && diffMin < 60) {
                // Under one minute shows "1分钟前"; 45 minutes shows "45分钟前".
                return (diffMin == 0 ? 1 : diffMin) + "分钟前";
            }
            if (diffHour > 0 && diffHour < 24) {
                return diffHour + "小时前";
            }

            if (diffDay > 0 && diffWeek <= 0) {
                return diffDay + "天前";
            }

            if (diffWeek > 0) {
                return "一周前";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached on parse errors and for future times, whose negative differences match no
        // bucket.
        return "";
    }
}
