/*
 * Shows tiered ride-discount progress for the logged-in user. Discount detail is loaded from
 * MsxAccountApi on attach and again each time the root ExposureConstraintLayout reports it is
 * shown. A successful reply with a result goes to showView, which either switches to the free
 * layout or fills the counts, texts and progress bar. Any failure fills dash placeholders through
 * showErrorView. Because these display methods can follow one another on the same instance, each
 * sets the visibility of the count views it relies on.
 */
package com.torderix.metro.ridecode.ui.layout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torderix.metro.ridecode.core.business.domain.DomainManager
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.api.MsxAccountApi
import com.torderix.metro.ridecode.ui.entity.response.DiscountsDetailResponse
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.sharedata.model.BaseResponse
import com.torderix.metro.tools.BwtToast
import com.torderix.msx.uiwidget.components.exposure.ExposureConstraintLayout
import com.torderix.msx.uiwidget.components.exposure.IExposureCallback
import com.torderix.router.Router

class StageDiscountLayout @JvmOverloads constructor(
    context: Context
) : ConstraintLayout(context) {

    /**
     * Compared with both currentDiscountDesc and nextDiscountDesc to detect the free tier.
     */
    private val free = "免费"

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.ride_stage_discount_layout, this)
        // The callback reloads on every exposure, so figures are refreshed beyond the single load
        // on attach.
        findViewById<ExposureConstraintLayout>(R.id.rootview).setExposureCallback(object : IExposureCallback {
            override fun show() {
                loadDiscountsDetail()
            }
        })

        findViewById<TextView>(R.id.desc_tv).setOnClickListener {
            // Tapping the description opens the route named "BWTLadderDiscount".
            Router.getInstance().buildWithName("BWTLadderDiscount").navigation(context)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        loadDiscountsDetail()
    }

    private fun loadDiscountsDetail() {
        // Without login, no request is made and the displayed content stays unchanged.
        if (!UserManager.getInstance(context).isLogin) {
            return
        }
        DomainManager.exec1<BaseResponse<DiscountsDetailResponse>, Unit>(
            MsxAccountApi.getDiscountsDetail(), {
                // A success flag with a null result is treated the same as a failure.
                if (it?.isSuccessfull == true && it.result != null) {
                    showView(it.result!!)
                } else {
                    showErrorView()
                }

            }, {
                // A toast appears only for errors not marked handled; a null error still leads to
                // the placeholder view.
                if (it != null && it.handled == false) {
                    BwtToast.showLong(it.message)
                }
                showErrorView()
            }
        )
    }

    private fun showView(data: DiscountsDetailResponse) {
        // The free tier returns early: showFreeView replaces the fraction with a single label and
        // a full bar.
        if (data.currentDiscountDesc.equals(free)) {
            showFreeView()
            return
        }
        findViewById<TextView>(R.id.numerator_tv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.denominator_tv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.split_tv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.current_discount_tv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.numerator_tv).text = data.totalCount.toString()
        findViewById<TextView>(R.id.denominator_tv).text = data.promotionCount.toString()
        findViewById<TextView>(R.id.current_discount_tv).text = "当前可享受${data.currentDiscountDesc}"
        //距离下一个阶梯优惠次数
        val needRideCount = data.promotionCount - data.totalCount
        // The message ends with the ride wording when the next tier is free, and with the discount
        // wording otherwise.
        val tempStr = if (data.nextDiscountDesc.equals(free)) "乘车" else "优惠"
        if (data.highDiscount == true) {
            findViewById<TextView>(R.id.desc_tv).text = "当前已享受最高折扣优惠"
        } else {
            findViewById<TextView>(R.id.desc_tv).text = "再乘${needRideCount}次可享${data.nextDiscountDesc}${tempStr}"

        }
        findViewById<ProgressBar>(R.id.progress_bar).max = data.promotionCount
        // Progress is capped at max. For example, promotionCount 10 and totalCount 12 give
        // progress 10, a full bar.
        val progressNum = if (data.totalCount > findViewById<ProgressBar>(R.id.progress_bar).max)
            findViewById<ProgressBar>(R.id.progress_bar).max
        else
            data.totalCount
        findViewById<ProgressBar>(R.id.progress_bar).progress = progressNum
    }

    private fun showErrorView() {
        // The numerator's visibility is left as it was, and the bar is emptied by setting both max
        // and progress to 0.
        findViewById<TextView>(R.id.denominator_tv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.split_tv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.current_discount_tv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.numerator_tv).text = "--"
        findViewById<TextView>(R.id.denominator_tv).text = "--"
        findViewById<TextView>(R.id.current_discount_tv).text = "当前可享受--折"
        findViewById<TextView>(R.id.desc_tv).text = "再乘--次可享--优惠"
        findViewById<ProgressBar>(R.id.progress_bar).max = 0
        findViewById<ProgressBar>(R.id.progress_bar).progress = 0

    }

    private fun showFreeView() {
        findViewById<TextView>(R.id.numerator_tv).text = "免费乘车"
        findViewById<TextView>(R.id.desc_tv).text = "当前可享免费乘车"
        findViewById<TextView>(R.id.numerator_tv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.denominator_tv).visibility = View.GONE
        findViewById<TextView>(R.id.split_tv).visibility = View.GONE
        findViewById<TextView>(R.id.current_discount_tv).visibility = View.GONE
        // Setting both max and progress to 1 draws a full bar for the free tier.
        findViewById<ProgressBar>(R.id.progress_bar).max = 1
        findViewById<ProgressBar>(R.id.progress_bar).progress = 1
    }
}
