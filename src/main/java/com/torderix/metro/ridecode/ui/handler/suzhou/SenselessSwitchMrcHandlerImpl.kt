/*
 * Runs a manual switch for cross-city transfers between Suzhou and Shanghai on the ride-code
 * screen. A click asks the view model whether each city has an open entry trip. The two answers
 * are paired, and the result is either a failure toast or a dialog for picking the exit metro.
 * Picking the second option sends an apply request for both cities; those two results are paired
 * the same way before a success or failure toast. setUpSenselessSwitchEnv must run first, because
 * it stores the activity and binding and subscribes to the view model flows.
 */
package com.torderix.metro.ridecode.ui.handler.suzhou

import android.app.Activity
import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.torderix.metro.basebiz.business.CaringManager
import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.ridecode.core._data.entity.result.Card
import com.torderix.metro.ridecode.core._data.entity.result.City
import com.torderix.metro.ridecode.core.helper.LogHelper
import com.torderix.metro.ridecode.core.helper.UserHelper
import com.torderix.metro.ridecode.core.sdk.YRCCityHandler
import com.torderix.metro.ridecode.ui.databinding.RideFragmentMrcBinding
import com.torderix.metro.ridecode.ui.helper.DialogHelper
import com.torderix.metro.ridecode.ui.viewmodel.SenselessTransferViewModel
import com.torderix.metro.tools.BwtToast
import com.torderix.metro.uikit.dialog.BwtLoadingDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.merge

/**
 * 苏州无感切换主界面辅助类
 */
class SenselessSwitchMrcHandlerImpl : SenselessSwitchMrcHandler {

    internal val TAG = "SenselessTransfer"
    /**
     * Counts single-way answers in the current round; singleWayRes resets it to 0 once both cities
     * have answered.
     */
    private var responseNum = 0

    // 是否苏州进站行程
    private var isSuzhouIn = false

    private var mSenselessTransferViewModel: SenselessTransferViewModel? = null
    private var context: Activity? = null

    private var binding: RideFragmentMrcBinding? = null

    // 先返回的补登结果
    internal var lastTripStatus: Boolean = false

    // 先返回的单边行程查询结果
    private var lastSingleWayStatus: Boolean? = false

    // 维护两个接口返回情况
    private var tripApplyFinishNum = 0

    internal var shCity: City? = null

    override fun setUpSenselessSwitchEnv(
        context: Activity?,
        binding: RideFragmentMrcBinding?,
        owner: ViewModelStoreOwner,
        lifecycleCoroutineScope: LifecycleCoroutineScope
    ) {
        this.context = context
        this.binding = binding
        // For the same owner, ViewModelProvider returns the same view model instance, so these
        // collectors see the state that owner already holds.
        this.mSenselessTransferViewModel = ViewModelProvider(owner).get(
            SenselessTransferViewModel::class.java
        )
        initViewModel(lifecycleCoroutineScope)

        // The loading dialog shown here stays up until singleWayRes has received answers from both
        // checks.
        binding?.tvSenselessSwitch?.setOnClickListener(object : SafeOnClickListener(800) {
            override fun onSafeClick(v: View?) {
                LogHelper.d("主动触发无感换乘", TAG)
                showLoadingDialog("服务查询中...")
                mSenselessTransferViewModel?.checkSuZhouSingleWay()
                mSenselessTransferViewModel?.checkShangHaiSingleWay()
            }
        })
    }

    private fun initViewModel(lifecycleCoroutineScope: LifecycleCoroutineScope) {
        mSenselessTransferViewModel?.let { viewModel ->
            launchWhenStarted(
                lifecycleCoroutineScope,
                arrayOf<suspend CoroutineScope.() -> Unit>(
                    {
                        // 是否开启无感换乘，控制按钮显示
                        viewModel.isOpenSenselessTransfer.collect {
                            // A null value is treated like false, so the button is hidden until
                            // the flow emits true.
                            if (it == true) {
                                binding?.tvSenselessSwitch?.visibility = View.VISIBLE
                            } else {
                                binding?.tvSenselessSwitch?.visibility = View.GONE
                            }
                        }
                    },
                    {
                        // 苏州是否存在单边进站行程 true 存在 false 不存在
                        viewModel.hasSuzhouSingleWay.collect { res ->
                            singleWayRes(true, res)
                        }
                    },
                    {
                        // 上海是否存在单边进站行程 true 存在 false 不存在
                        viewModel.hasShangHaiSingleWay.collect { res ->
                            singleWayRes(false, res)
                        }
                    },
                    {
                        val tripApplyStatusFlow = listOf(
                            viewModel.suzhouTripApplyStatus,
                            viewModel.shangHaiTripApplyStatus
                        )

                        // Both status flows are merged into one stream; null emissions are
                        // skipped, so they do not count toward the pair of results.
                        tripApplyStatusFlow.merge().collect { tripApplyStatus ->
                            if (tripApplyStatus == null) return@collect

                            // Example: Suzhou succeeds first, so the count is 1 and lastTripStatus
                            // is true. Shanghai then fails, so the count is 2 and the failure
                            // toast is shown. Success needs both results to be true.
                            tripApplyFinishNum++
                            if (tripApplyFinishNum == 2) {
                                // 两个请求都返回，显示结果，初始化流程变量
                                tripApplyFinishNum = 0
                                dismissLoadingDialog()
                                // 补登都成功才算成功
                                if (tripApplyStatus.isSuccess && lastTripStatus) {
                                    // isSuzhouIn comes from the most recent single-way pairing, so
                                    // the ride-code page opens only when the entry was in Suzhou.
                                    if (isSuzhouIn) {
                                        openYRCPageByCity(shCity)
                                    }
                                    LogHelper.d("无感换乘切换成功", TAG)
                                    BwtToast.showLong("无感换乘切换成功")
                                } else {
                                    LogHelper.d("无感换乘切换失败", TAG)
                                    BwtToast.showLong("无感换乘切换失败")
                                }
                            } else {
                                // Holds the first result until the second arrives.
                                lastTripStatus = tripApplyStatus.isSuccess
                            }
                        }
                    }
                )
            )
        }
    }

    /**
     * Pairs the two single-way answers whichever arrives first. The first answer is stored in
     * lastSingleWayStatus and may be null. On the second answer, isSuzhouIn becomes true whenever
     * the Suzhou answer is true. Example: Suzhou true arrives first and is stored, then Shanghai
     * false arrives. isSuzhou is false and the stored value is true, so isSuzhouIn is true and the
     * dialog is shown.
     */
    private fun singleWayRes(isSuzhou: Boolean, res: Boolean?) {
        responseNum++
        if (responseNum == 2) {
            // 两个接口都已返回
            responseNum = 0
            // Cleared before it is recomputed, so a value from an earlier round cannot carry over.
            isSuzhouIn = false
            if (isSuzhou && (res == true)) {
                // 苏州进站
                isSuzhouIn = true
            } else if (isSuzhou.not() && lastSingleWayStatus == true) {
                // 苏州进站
                isSuzhouIn = true
            }
            dismissLoadingDialog()
            // 上海、苏州都存在单边行程
            if (lastSingleWayStatus == true && res == true) {
                BwtToast.showLong("操作失败，检测到上海、苏州都有进站单边行程，无法正常使用无感换乘服务，请先处理异常行程订单。")
            } else if (res == true || lastSingleWayStatus == true) {
                // 仅存在其一
                showAlertDialog(isSuzhouIn)
            } else {
                // 上海、苏州都不存在单边订单
                BwtToast.showLong("操作失败，系统未检测到进站行程")
            }
        } else {
            // Only the first answer of a round reaches this line; the counter is then 1.
            lastSingleWayStatus = res
        }
    }

    /**
     *  显示自动化转乘选择弹框
     *
     */
    private fun showAlertDialog(isSuzhouIn: Boolean) {
        LogHelper.d("显示无感换乘弹框：是否苏州进站：" + isSuzhouIn, TAG)
        // Given this ordering, index 1 is always the exit in the city other than the entry city.
        // It is the only choice that starts applyTrip.
        val shtitle = if (isSuzhouIn) "苏州地铁出站" else "上海地铁出站"
        val sutitle = if (isSuzhouIn) "上海地铁出站" else "苏州地铁出站"
        context?.let {
            val alertDialog = DialogHelper.createAlertDialog(
                it,
                "主动切换提示",
                "您已点击“沪苏无感换乘”按钮，请根据实际目的地，选择所属地铁刷码出站",
                arrayOf(shtitle, sutitle)
            ) { _, which ->
                if (which == 1) {
                    //展码补登切换
                    tripApplyFinishNum = 0
                    // The counter was reset just before this call, so the apply round starts
                    // pairing from zero.
                    applyTrip(isSuzhouIn)
                }
            }
            // createAlertDialog may return null, in which case nothing is shown.
            alertDialog?.show()
        }
    }


    /**
     * 展码
     */
    internal fun openYRCPageByCity(city: City?) {
        val cardEntity: Card? = city?.cardEntity
        // The explicit city null check lets the compiler treat city as non-null below. context is
        // a mutable property, so it still needs the !! operator.
        if (cardEntity == null || context == null || city == null) return
        YRCCityHandler.openRideCodePageByCity(
            context!!,
            city.cityId,
            city.cityName,
            city.cardId,
            city.cardName,
            cardEntity.serviceScope,
            ""
        )
    }

    /**
     * Created lazily and reused by both the query round and the apply round.
     */
    private var mLoadingDialog: BwtLoadingDialog? = null

    /**
     * 申请补登逻辑
     */
    private fun applyTrip(isSuzhouIn: Boolean) {
        LogHelper.d("触发无感换乘主动补登逻辑", TAG)
        showLoadingDialog("无感换乘切换中...")
        // The city list is fetched only while shCity is unknown; after a successful lookup, later
        // calls go straight to the view model.
        if (shCity == null) {
            // 没拿到上海的城市信息
            YRCCityHandler.addCitiesListener(
                false,
                object : YRCCityHandler.IOnCityListCallbackListener {
                    // If no entry matches isShangHai, shCity stays null but the request is still
                    // sent with it.
                    override fun onSuccess(entities: MutableList<City>?) {
                        shCity =
                            entities?.firstOrNull { city -> isShangHai(city) }
                        mSenselessTransferViewModel?.applyTrip(isSuzhouIn, context, shCity)
                    }

                    // No apply request is sent on this path, so the trip counters are left
                    // unchanged.
                    override fun onFail(code: String?, msg: String?) {
                        dismissLoadingDialog()
                        LogHelper.d("无感换乘切换失败", TAG)
                        BwtToast.showLong("无感换乘切换失败")
                    }
                })
        } else {
            mSenselessTransferViewModel?.applyTrip(isSuzhouIn, context, shCity)
        }
    }

    /**
     * 检查展示沪苏无感切换按钮状态
     */
    override fun checkSenselessSwitchBtnStatus() {
        // The view model is asked for the user's transfer status only when the user is logged in
        // and the caring switch is off. Its isOpenSenselessTransfer flow then sets the button's
        // visibility.
        if (UserHelper.isLogin()) {
            // 登录项下才判断
            if (!CaringManager.getSwitch()) {
                // 关怀版未开启时才走切换流程
                mSenselessTransferViewModel?.getUserTransferStatus()
            } else {
                // With the caring switch on, the button stays hidden and no request is made.
                binding?.tvSenselessSwitch?.visibility = View.GONE
            }
        } else {
            // 非登录状态，隐藏按钮
            binding?.tvSenselessSwitch?.visibility = View.GONE
        }
    }

    /**
     * Each block runs in its own coroutine, so the four endless collect calls run side by side.
     * launchWhenStarted pauses them while the lifecycle is below STARTED.
     */
    private fun launchWhenStarted(
        lifecycleCoroutineScope: LifecycleCoroutineScope,
        array: Array<out suspend (CoroutineScope.() -> Unit)>
    ) {
        array.forEach {
            lifecycleCoroutineScope.launchWhenStarted { it(lifecycleCoroutineScope) }
        }
    }

    internal fun showLoadingDialog(msg: String) {
        // Built only once, using the context stored at setup time.
        mLoadingDialog ?: run {
            mLoadingDialog = BwtLoadingDialog(context)
        }
        mLoadingDialog?.setLoadingMessage(msg)
        // Not cancelable, so only dismissLoadingDialog removes it; each round must reach a dismiss
        // call.
        mLoadingDialog?.setCancelable(false)
        mLoadingDialog?.show()
    }

    internal fun dismissLoadingDialog() {
        // Does nothing if the dialog was never created.
        mLoadingDialog?.dismiss()
    }
}
