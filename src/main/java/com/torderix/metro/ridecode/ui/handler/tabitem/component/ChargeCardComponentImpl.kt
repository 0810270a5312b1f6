/*
 * Works only when CityHelper.isWuXi() is true. It attaches a ChargeCardViewModel to a fragment,
 * then checks the remaining count the first time prompt is called. initializeChargeCard must run
 * first; otherwise mFragment is null and prompt does nothing. A NoRemainingFlowCollector collects
 * the view model's no-remaining flow and calls back into showChargeCardNoRemainingPrompt, which
 * opens the recharge dialog.
 */
package com.torderix.metro.ridecode.ui.handler.tabitem.component

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.torderix.metro.base.BaseFragment
import com.torderix.metro.ridecode.core.helper.CityHelper
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.viewmodel.ChargeCardViewModel
import com.torderix.router.Router

class ChargeCardComponentImpl : ChargeCardComponent {

    private var mFragment: BaseFragment? = null
    private var mViewModel: ChargeCardViewModel? = null

    /**
     * 是否已经提示
     */
    private var isPrompted = false

    override fun initializeChargeCard(fragment: BaseFragment) {
        if (!CityHelper.isWuXi()) {
            return
        }
        this.mFragment = fragment
        this.mViewModel = ViewModelProvider(fragment).get(ChargeCardViewModel::class.java)
    }

    override fun prompt() {
        if (!CityHelper.isWuXi()) {
            return
        }
        // The flag is set even when mFragment is still null, so a later call after initialization
        // will not prompt again.
        if (isPrompted) return
        isPrompted = true
        showChargeCardPrompt()
        showPaySequenceSettingPrompt()
    }

    /**
     * 显示充值卡查询结果
     */
    private fun showChargeCardPrompt() {
        mFragment?.run {
            // Waits until the fragment is resumed before requesting the count. The collector then
            // keeps receiving values for as long as this coroutine runs.
            lifecycleScope.launchWhenResumed {
                mViewModel?.getIfRemainingTimes()
                mViewModel?.mNoRemainingFlow?.collect(NoRemainingFlowCollector(owner = this@ChargeCardComponentImpl))
            }
        }
    }

    /**
     * Called by NoRemainingFlowCollector for each true value, so repeated true emissions open the
     * dialog again.
     */
    fun showChargeCardNoRemainingPrompt() {
        //无剩余，弹出适合剩余
        mFragment?.run {
            val title =
                this.getString(R.string.ride_recharge_no_remaining_prompt)
            val content =
                this.getString(R.string.ride_recharge_no_remaining_prompt_content)
            val items =
                this.resources?.getStringArray(R.array.hp_recharge_button)
            createAlertDialog(
                title, content, items
            ) { _, which ->
                when (which) {
                    // Index 1 is the second entry of hp_recharge_button and routes to
                    // BWTRechargeCountPage. Other indexes do nothing here.
                    1 -> Router.getInstance().buildWithName("BWTRechargeCountPage").navigation()
                }
            }?.show()
        }
    }

    private fun showPaySequenceSettingPrompt() {}

}
