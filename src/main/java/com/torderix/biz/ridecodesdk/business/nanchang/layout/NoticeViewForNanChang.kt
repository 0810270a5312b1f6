/*
 * Shows a dismissible announcement bar. It inflates the marquee layout and hides itself when
 * CommonDataHelper reports the announcement expired. Tapping close hides the bar, saves an
 * expiration date, posts a ClosePayment CommBizEvent and records a statistic. setContent fills the
 * scrolling text.
 */
package com.torderix.biz.ridecodesdk.business.nanchang.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView

import com.torderix.biz.ridecodesdk.R
import com.torderix.biz.ridecodesdk.data.CommonDataHelper
import com.torderix.metro.basebiz.api.Util
import com.torderix.metro.sharedata.event.CommBizEvent
import com.torderix.msx.uiwidget.components.notice.MarqueeTextView

import org.greenrobot.eventbus.EventBus

class NoticeViewForNanChang @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attr, defStyle) {

    init {
        init(context)
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.ride_marquee_text_layout, this)

        // 判断提示条过期时间
        if (CommonDataHelper.isAnnouncementExpire()) {
            // This only hides the bar; its children are still inflated, so setContent and the
            // close button keep working while it is gone.
            visibility = GONE
        }
        val iv_close: ImageView = findViewById(R.id.iv_close) as ImageView
        iv_close.setOnClickListener {
            visibility = GONE
            CommonDataHelper.saveAnnouncementExpirationDate()
            // 关闭乘车码内容提示条事件
            EventBus.getDefault().post(CommBizEvent("ClosePayment", ""))

            // 公告关闭统计
            Util.addStatistics("Travel_Announcement_Closed")
        }
    }

    fun setContent(content: String?) {
        if (content.isNullOrBlank()) {
            // Null or blank content clears any earlier text rather than leaving the old notice
            // scrolling.
            findViewById<MarqueeTextView>(R.id.tv_notice_content)?.text = ""
            return
        }
        findViewById<MarqueeTextView>(R.id.tv_notice_content).text = content
    }


}
