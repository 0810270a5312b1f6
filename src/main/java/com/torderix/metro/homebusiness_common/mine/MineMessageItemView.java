/*
 * Displays one message row from the old message API: the title is the type description and
 * content, and the time is shown relative to now. A click opens the message list for that type in
 * an RN page and records a tracking event. The row is filled when created and again on each
 * exposure callback, so the relative time updates when the row becomes visible again.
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
import com.torderix.metro.homebusiness_common.model.MessageData;
import com.torderix.msx.uiwidget.components.exposure.ExposureLinearLayout;
import com.torderix.router.Router;

import java.text.SimpleDateFormat;

public class MineMessageItemView extends LinearLayout {
    MessageData.MessagesBean msgData;
    private TextView titleTv;
    private TextView timeTv;
    private ImageView icon;

    /**
     * The only constructor that sets msgData; the attribute-based ones leave it null, which hides
     * the row.
     */
    public MineMessageItemView(Context context, MessageData.MessagesBean msgData) {
        super(context);
        this.msgData = msgData;
        init(context, null);
    }

    public MineMessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MineMessageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Refilling on exposure recomputes getTime, so "5分钟前" can become "2小时前" without rebuilding
        // the row.
        exposureLinearLayout.setExposureCallback(() -> {
            upData();
        });

        setOnClickListener(v -> {
            // Rows without data ignore clicks, so no navigation and no tracking event.
            if (msgData == null) {
                return;
            }
            Router.getInstance()
                    .buildWithUrl("msx://m.torderix.com/rn?bundlename=message&pagename=list_cz&msg_type_desc=" + msgData.getMsg_type_desc())
                    .withInt("msg_type", msgData.getMsg_type())
                    .navigation();
            BwtTraceManager.addEvent("c_click_member_mine_messageflow", EventUploadType.cumulative);
        });
    }

    /**
     * With null data the row is set to GONE and its text is never written.
     */
    private void upData() {
        if (msgData == null) {
            setVisibility(GONE);
        } else {
            titleTv.setText(msgData.getMsg_type_desc() + "：" + msgData.getMsg_content());
            timeTv.setText(getTime(msgData.getRequest_time()));
        }
    }

    /**
     * Parses "yyyy/MM/dd HH:mm:ss" in the default time zone and buckets the age. For example, 90
     * minutes gives diffMin 90 and diffHour 1, so "1小时前". Parse failures return an empty string.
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
                // A message less than a minute old shows "1分钟前", never "0分钟前".
                return (diffMin == 0 ? 1 : diffMin) + "分钟前";
            }
            if (diffHour > 0 && diffHour < 24) {
                return diffHour + "小时前";
            }

            // Covers 1 to 6 whole days: 30 hours gives diffDay 1, so "1天前".
            if (diffDay > 0 && diffWeek <= 0) {
                return diffDay + "天前";
            }

            if (diffWeek > 0) {
                return "一周前";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A time in the future gives negative differences that match no bucket, so it also ends up
        // here as an empty string.
        return "";
    }
}
