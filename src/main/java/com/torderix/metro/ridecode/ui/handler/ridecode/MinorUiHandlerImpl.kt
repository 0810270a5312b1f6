/*
 * Turns RideException errors into toasts, alert dialogs and page navigations for the ride-code
 * screens, and owns the loading, report, guide and generic alert dialogs it shows. handleError
 * dispatches by errorType. API and SDK errors first pass through handleCommonError, which maps
 * known codes to an alert whose last button runs a navigation or a request. Unmatched codes fall
 * back to a toast for API errors or the one-key report dialog for SDK errors. Every dialog path
 * checks isDisableShowingDialog, which starts true, so no dialog appears until
 * enableShowingDialog(true) is called; toasts ignore that flag. Dialogs are held in fields so
 * later calls can replace, reuse or dismiss them, and registration comes from
 * RegisterServiceHandlerImpl by delegation.
 */
package com.torderix.metro.ridecode.ui.handler.ridecode

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import com.blankj.utilcode.util.ToastUtils
import com.torderix.metro.base.mvp.BaseView
import com.torderix.metro.basebiz.CommBizManager
import com.torderix.metro.basebiz.util.RouterUtil
import com.torderix.metro.ridecode.core._data.RideException
import com.torderix.metro.ridecode.core._data.entity.event.RideCodeResumeEvent
import com.torderix.metro.ridecode.core.business.domain.DomainManager
import com.torderix.metro.ridecode.core.handler.RegisterServiceHandler
import com.torderix.metro.ridecode.core.handler.RegisterServiceHandlerImpl
import com.torderix.metro.ridecode.core.helper.CityHelper
import com.torderix.metro.ridecode.core.helper.CityHelper.CityCode
import com.torderix.metro.ridecode.core.helper.ConfigHelper
import com.torderix.metro.ridecode.core.helper.LogHelper
import com.torderix.metro.ridecode.core.helper.UserHelper
import com.torderix.metro.ridecode.ui.Constants
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.api.MiddlePlatformApi
import com.torderix.metro.ridecode.ui.business.OpenRideCodeWaringActivity
import com.torderix.metro.ridecode.ui.dialog.GuideDialog
import com.torderix.metro.ridecode.ui.entity.eventbus.ClearValidateInfoEvent
import com.torderix.metro.sharedata.CityManager
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.sharedata.model.BaseResponse
import com.torderix.metro.tools.BwtToast
import com.torderix.metro.uikit.dialog.BwtAlertDialog
import com.torderix.metro.uikit.dialog.BwtLoadingDialog
import com.torderix.router.RouteConsts
import com.torderix.router.Router
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * @Description: 实现类，实现通过RideException对象进行统一处理
 */
class MinorUiHandlerImpl(
    val context: Context
) : MinorUiHandler,
    RegisterServiceHandler by RegisterServiceHandlerImpl() {
    /**
     * Held so dismissLoadingDialog can close it; every showLoadingDialog call dismisses the
     * previous one before building a new one.
     */
    private var mLoadingDialog: Dialog? = null
    /**
     * Built lazily on the first showReportDialog call and reused afterwards; only
     * dismissReportDialog clears it, which forces a rebuild on the next call.
     */
    private var mReportDialog: BwtAlertDialog? = null
    /**
     * Last code passed to showReportDialog; when it is null the report log line prints "null", as
     * String.format does for a null %s argument.
     */
    private var mReportErrorCode: String? = null
    /**
     * Created once by showGuideDialog and kept; dismissGuideDialog nulls it, so the next
     * showGuideDialog builds a fresh instance.
     */
    private var mGuideDialog: GuideDialog? = null
    /**
     * Holds the generic alert from showAlertDialog, which closes a showing one before building the
     * next, so this field tracks at most one visible alert.
     */
    private var mBwtAlertDialog: BwtAlertDialog? = null
    /**
     * Only one listener is kept: adding a new one replaces the old, and passing null makes
     * retryRequest do nothing.
     */
    private var mRetryListener: (() -> Unit)? = null
    /**
     * Stored inverted: enableShowingDialog(true) sets this to false. While true, every show method
     * returns early and createAlertDialog returns null.
     */
    private var isDisableShowingDialog = true
    /**
     * Read by goRegisterTravelService and passed to the warning page or to register(); it stays
     * null if setServiceId is never called.
     */
    private var mServiceId: String? = null

    /**
     * 注册服务的服务Id
     */
    override fun setServiceId(serviceId: String?) {
        mServiceId = serviceId
    }

    override fun addRetryRequestListener(listener: (() -> Unit)?) {
        mRetryListener = listener
    }

    override fun retryRequest() {
        mRetryListener?.invoke()
    }

    /**
     * 对RideException统一处理
     */
    override fun handleError(exception: RideException?) {
        // A null exception has a null errorType and lands in the else branch; handleOtherError
        // then shows nothing, because its null-safe message lookup yields null.
        when (exception?.errorType) {
            RideException.ErrorType.API -> handleApiError(exception)
            RideException.ErrorType.SDK -> handleSdkError(exception)
            else -> {
                handleOtherError(exception)
            }
        }
    }

    /**
     * 接口异常处理
     */
    private fun handleApiError(exception: RideException) {
        // Codes that handleCommonError does not match fall back to a plain toast of msg;
        // toastMessage skips null or empty text.
        handleCommonError(exception) {
            toastMessage(exception.msg)
        }
    }

    /**
     * SDK异常处理
     */
    private fun handleSdkError(exception: RideException) {
        // Unmatched SDK codes open the one-key report dialog with the code instead of a toast, so
        // an unknown SDK code always offers log upload.
        handleCommonError(exception) {
            showReportDialog(exception.code)
        }
    }

    /**
     * 其他异常处理
     */
    private fun handleOtherError(exception: RideException?) {
        // All five listed types are left to their callers. Any other type toasts
        // exception.message, the Throwable message, while the API branch toasts msg; a null
        // message shows nothing.
        if (exception?.errorType != RideException.ErrorType.NOT_LOGIN//未登录
            && exception?.errorType != RideException.ErrorType.NOT_OPEN_PAY_WAY//无支付方式
            && exception?.errorType != RideException.ErrorType.NOT_BIND_PHONE//未绑定手机号
            && exception?.errorType != RideException.ErrorType.NOT_REAL_NAME//未实名认证
            && exception?.errorType != RideException.ErrorType.NOT_OPEN
        ) {
            //上述几种错误类型,在需要用的的地方进行定制化处理
            exception?.message?.let { toastMessage(it) }
        }
    }

    /**
     * 公共错误处理方法
     * @param defaultHandleHook 如果上面没处理则由调用者自己处理
     */
    private fun handleCommonError(exception: RideException, defaultHandleHook: (() -> Unit)?) {
        // Codes are compared as strings. A null code matches no branch and goes to
        // defaultHandleHook.
        val code = exception.code
        val msg = exception.msg

        // Each branch builds its alert through showAlert(Int?, ...), so the title and button
        // labels come from resources and the lambda runs only for the last button. Branches
        // without a lambda only show the message. Once a code matches, the default hook is
        // skipped, so if dialogs are disabled the matched error is shown nowhere.
        when (code) {
            "1103" -> showAlert(
                null,
                msg,
                R.array.ride_dialog_confirm
            ) {
                //判断是否是苏州地区，处理跳转不同
                if (CityHelper.isSuZhou()) {
                    //跳转修改支付方式
                    goPayWayManagePage()
                } else {
                    // Reached for code 1103 in every city except Suzhou; Suzhou instead opens the
                    // payment-way list.
                    goMyTripPage()
                }
            }
            //跳转行程记录列表
            "1104" -> showAlert(
                null,
                msg,
                R.array.ride_dialog_confirm
            ) {
                goMyTripPage()
            }

            //用户账户中余额不足，跳转到充值页面
            "1111", "RISK_10054" -> showAlert(
                null,
                msg,
                R.array.ride_dialog_chargemoney
            ) {
                goChargeMoneyPage()
            }
            //用户账户中余额不足，点击立即充值，跳转充值钱包界面
            "1102" -> {
                // For code 1102, only Suzhou and Changzhou get feedback; any other city matches
                // the branch but sees neither a toast nor a dialog.
                if (CityHelper.isSuZhou()) {
                    // Suzhou shows a fixed resource string instead of msg, and as a toast it
                    // appears even when dialogs are disabled.
                    toastMessage(context.resources.getString(R.string.ride_sdkqrcode_fail))
                } else if (CityHelper.isChangZhou()) {
                    showAlert(
                        null,
                        msg,
                        R.array.ride_dialog_confirm
                    ) {
                        goChargeMoneyPage()
                    }
                }
            }
            //用户账户中储值卡余额不足，点击立即充值，跳转充值页面
            "1112", "RISK_10055" -> showAlert(
                null,
                msg,
                R.array.ride_dialog_chargecard
            ) {
                goChargeMeterPage()
            }
            //无支付方式，需跳转至支付方式设置页面
            "1108", "1188" -> showAlert(
                null,
                msg,
                R.array.ride_dialog_set_payway
            ) {
                goPaymentManagePage()
            }

            //未设置支付方式，点击前往设置，跳转设置支付方式列表
            "1109" -> showAlert(
                null,
                msg,
                R.array.ride_dialog_set_payway
            ) {
                goPayWayManagePage()
            }
            //支付方式被占用，点击前往设置，跳转设置支付方式列表
            "1116", "1117", "1119" -> showAlert(
                null,
                msg,
                R.array.ride_dialog_set_payway
            ) {
                goPayWayManagePage()
            }
            //有支付方式，但未绑卡，跳转到绑卡页面
            "1110" -> showAlert(
                null,
                msg,
                R.array.ride_dialog_bindcard
            ) {
                //由于用户中心里面存的实名信息只在进入实名页面再获取，所以，提前在进行绑卡操作时进行一次实名认证
                if (CityManager.getCurrCityId() == CityCode.DALIAN && !UserHelper.isRealName()) {
                    //跳转实名页面(升级社保卡扫码已实名，点击绑卡操作)
                    goRealNamePage()
                } else {
                    // Reached when the current city is not Dalian or the user is already real-name
                    // verified; for example, a verified Dalian user goes straight to bank card
                    // binding.
                    goBindCardPage()
                }
            }
            //被限制乘车（异常扣款），跳转至行程记录列表
            "1113" -> showAlert(
                R.string.ride_code_error_title_login_rescue,
                msg,
                R.array.ride_dialog_login_rescue
            ) {
                goMyTripPage()
            }

            //该账单存在，欠费，跳到补缴费页面
            "1118" -> showAlert(
                null,
                msg,
                R.array.ride_dialog_confirm
            ) {
                // Unlike most routes here, this one is built by page name, not by URL.
                Router.getInstance().buildWithName("BWTBusiRechargePage").navigation(context)
            }
            //用户未开业务
            "1123" -> showAlert(
                null,
                msg,
                R.array.ride_dialog_acknowledge
            )
            //提示后跳转充值钱包界面
            "99999" -> showAlert(
                R.string.ride_dialog_tips,
                msg,
                R.array.ride_dialog_acknowledge
            ) {
                // For 99999 the alert has a tips title, and the recharge page opens only when the
                // last entry of the acknowledge array is pressed.
                goChargeMoneyPage()
            }
            //该账单存在,需还款,跳到还款页面
            "RISK_10067" -> {
                showAlert(
                    null,
                    msg,
                    R.array.ride_dialog_repayment
                ) {
                    goRepaymentPage()
                }
            }

            //第三方账户存在地域限制 需要引导用户修改
            "RISK_10096" -> {
                // The last button submits the passenger special config through editSpecialConfig
                // instead of navigating; the user sees no further result unless the request fails
                // with an error message.
                showAlert(
                    null,
                    msg,
                    R.array.ride_dialog_acknowledge
                ) {
                    //提交乘客特殊配置
                    editSpecialConfig()
                }
            }
            //支付提示，跳转行程记录列表
            "RISK_10100", "RISK_10051" -> showAlert(
                null,
                msg,
                R.array.ride_dialog_pay_prompt
            ) {
                goMyTripPage()
            }
            //跳转行程记录列表
            "RISK_10052" -> showAlert(
                null,
                msg,
                R.array.ride_dialog_login_rescue
            ) {
                goMyTripPage()
            }
            //用户已签约车上卡，当前时间点未发卡，跳转设置支付方式列表
            "RISK_10056" -> showAlert(
                null,
                msg,
                R.array.ride_dialog_set_payway
            ) {
                goPayWayManagePage()
            }
            //用户正在走切卡流程，只提示内容即可
            "RISK_10057" -> showAlert(
                null,
                msg,
                R.array.ride_dialog_acknowledge
            )
            //白名单用户不允许开通业务
            "RISK_10060" -> showAlert(
                null,
                msg,
                R.array.ride_dialog_acknowledge
            )
            //中信联投第三方黑名单用户不允许消费，请切换其他支付方式
            "RISK_10053" -> {
                showAlert(
                    null,
                    msg,
                    R.array.ride_dialog_set_payway
                ) {
                    goPayWayManagePage()
                }
            }
            //该支付方式到期,需重新签订合同
            "RISK_10075" -> {
                showAlert(
                    null,
                    msg,
                    R.array.ride_dialog_acknowledge
                )
            }
            //超新星AC05卡乘车禁止通知,请联系车站先处理，或选择其他支付方式乘车；
            "RISK_10063" -> {
                showAlert(
                    null,
                    msg,
                    R.array.ride_dialog_set_payway
                ) {
                    goPayWayManagePage()
                }
            }
            "RISK_10065" -> {
                showAlert(
                    R.string.ride_code_error_title_login_rescue,
                    msg,
                    R.array.ride_dialog_login_rescue
                ) {
                    goMyTripPage()
                }
            }
            //由于第三方乘车异常,已限制所有乘车支付方式,若恢复乘车需您联系乘车异常边检人员补录数据
            "RISK_10099" -> {
                showAlert(
                    null,
                    msg,
                    R.array.ride_dialog_set_payway
                ) {
                    goPayWayManagePage()
                }
            }
            "RISK_10071" -> {
                //芜湖使用
                if (CityHelper.isWuHu()) {
                    // Only Wuhu gets a button that navigates. Other cities see the same message
                    // with acknowledge-only buttons.
                    showAlert(
                        null,
                        msg,
                        R.array.ride_dialog_refund
                    ) {
                        Router.getInstance().buildWithName("YSFHK_PAGE")
                            .navigation(context)
                    }
                } else {
                    showAlert(
                        null,
                        msg,
                        R.array.ride_dialog_acknowledge
                    )
                }

            }
            else -> defaultHandleHook?.invoke()
        }
    }

    override fun updateGuideDialog() {
        // Refreshes only a dialog already on screen: showGuideDialog reruns setStatus and skips
        // show because it is visible. A false status does not dismiss it.
        if (mGuideDialog?.isShowing == true) {
            showGuideDialog()
        }
    }

    private fun clearCode() {
        // Posts a ClearValidateInfoEvent with no payload to the default EventBus; the effect
        // depends on whichever subscribers are registered.
        EventBus.getDefault().post(ClearValidateInfoEvent())
    }

    private fun editSpecialConfig() {
        // exec1 takes the request, a response callback and an error callback. On a successful
        // response it posts RideCodeResumeEvent first, then clears the code; any other response
        // toasts its errmsg.
        DomainManager.exec1(
            MiddlePlatformApi.editSpecialConfig(),
            {
                if (it?.isSuccessfull == true) {
                    EventBus.getDefault().post(RideCodeResumeEvent())
                    clearCode()
                } else {
                    ToastUtils.showShort(it?.errmsg)
                }
            }
        ) {
            // Request failures are only logged, so the user gets no feedback on this path.
            LogHelper.e(it?.message)
        }
    }

    override fun enableShowingDialog(enable: Boolean) {
        isDisableShowingDialog = !enable
    }

    override fun toastMessage(msg: String?) {
        if (!msg.isNullOrEmpty()) {
            // Uses a long toast and is not gated by the dialog flag.
            BwtToast.showLong(msg.toString())
        }
    }

    override fun showLoadingDialog(title: CharSequence?, msg: CharSequence?) {
        // The two-argument form is always non-cancelable.
        showLoadingDialog(title, msg, false)
    }

    override fun showLoadingDialog(title: CharSequence?, msg: CharSequence?, cancelable: Boolean) {
        // Dismissal happens before the flag check, so a call made while dialogs are disabled still
        // closes a loading dialog already on screen.
        dismissLoadingDialog()
        if (isDisableShowingDialog) {
            return
        }
        // Only msg is passed to the dialog; the title argument is not used by this method.
        mLoadingDialog = BwtLoadingDialog(context)
            .setLoadingMessage(msg) as Dialog
        mLoadingDialog?.setCancelable(cancelable)
        mLoadingDialog?.show()
    }

    /**
     * 一键报错展示当前提示框
     * @param errorCode  当前异常错误码 一键报错打印异常日志
     */
    override fun showReportDialog(errorCode: String?) {
        // Returning here also leaves mReportErrorCode unchanged, so a later click reports the code
        // from the last call that got past this check.
        if (isDisableShowingDialog) {
            return
        }
        // The dialog is built once and reused. Its click handler reads the errorCode of the
        // latest call from mReportErrorCode.
        mReportErrorCode = errorCode
        if (mReportDialog == null) {
            mReportDialog = BwtAlertDialog.Builder(context)
                .setTitle(context.getString(R.string.ride_sorry))
                .setMessage(context.getString(R.string.ride_request_fail_and_retryfail))
                .setButtons(arrayOf(context.getString(R.string.bwt_cancel), context.getString(R.string.ride_one_key_report))) { di, i ->
                    if (i != 0) {
                        //统计上传 error code , userId 等数据

                        val s = String.format(
                            "请求脱机码失败[一键报错]：userId=%1\$s,errorCode=%2\$s"
                            , UserManager.getInstance(context).userInfo.userId
                            , mReportErrorCode
                        )
                        // Only the report button (index 1) reaches this upload block. Index 0 is
                        // the cancel entry passed to setButtons.
                        LogHelper.e(s, "showReportDialog")
                        CommBizManager.getInstance().uploadLogFiles(context)

                        // The loading dialog closes and the success toast appears 2000 ms later on
                        // a timer; the delayed block does not check any result from
                        // uploadLogFiles.
                        showLoadingDialog("一键报错", "日志上传中。。。")
                        Handler().postDelayed({
                            dismissLoadingDialog()
                            toastMessage("日志上传成功")
                        }, 2000)
                    }
                }
                .create()
        }
        // Reuse means repeated calls while the dialog is visible only update the stored code and
        // never stack a second dialog.
        if (mReportDialog?.isShowing != true) {
            mReportDialog?.show()
        }
    }

    override fun showGuideDialog() {
        if (isDisableShowingDialog) {
            return
        }
        if (mGuideDialog == null) {
            // The positive button walks the checks in order: login, then a phone number (an empty
            // value or "0" counts as missing), then real-name status, then business opening. Only
            // the first unmet step is opened.
            mGuideDialog = GuideDialog(
                context,
                DialogInterface.OnClickListener { di, i ->
                    if (DialogInterface.BUTTON_POSITIVE == i) {
                        if (!UserManager.getInstance(context).isLogin) {
                            //登陆页面
                            goLoginPage()
                        } else if (UserManager.getInstance(context).userInfo.mobile.isNullOrEmpty() || "0" == UserManager.getInstance(
                                context
                            ).userInfo.mobile
                        ) {
                            //绑定手机号
                            goBindPhonePage()
                        } else if (!UserManager.getInstance(context).userInfo.isRealNameAuth) {
                            //实名认证
                            goRealNamePage()
                        } else {
                            // Hefei users who have not opened the business go to the payment page
                            // and return before registration is attempted.
                            if (CityHelper.isHefei() && !UserHelper.isOpenBusiness()) {
                                //跳转支付方式界面
                                goPaymentPage()
                                return@OnClickListener
                            }
                            //开通业务
                            goRegisterTravelService()
                        }
                    }
                })
        }
        // setStatus decides visibility. A false or null result leaves the dialog hidden, and a
        // dialog already showing is not shown again.
        val needsGuide = mGuideDialog?.setStatus()
        if (mGuideDialog?.isShowing != true && needsGuide == true) {
            mGuideDialog?.show()
        }
    }

    override fun showAlertDialog(
        title: CharSequence?,
        msg: CharSequence?,
        buttons: Array<out CharSequence>?,
        callback: BaseView.OnAlertDialogCallback?
    ) {
        if (isDisableShowingDialog) {
            return
        }
        // Replacing rather than stacking keeps one generic alert visible; the old callback is lost
        // along with its dialog.
        if (mBwtAlertDialog?.isShowing == true) {
            mBwtAlertDialog?.dismiss()
            mBwtAlertDialog = null
        }
        mBwtAlertDialog = BwtAlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(msg)
            .setButtons(buttons) { _, which -> callback?.onClick(context, which) }
            .create()
        mBwtAlertDialog?.show()
    }

    override fun goPaymentPage() {
        Router.getInstance().buildWithUrl(RouteConsts.URL_PAY_MANAGER).navigation(context)
    }

    override fun createAlertDialog(
        title: CharSequence?,
        msg: CharSequence?,
        buttons: Array<out CharSequence>?,
        callback: BaseView.OnAlertDialogCallback?
    ): Dialog? {
        // Callers must handle null when dialogs are disabled. The created dialog is neither shown
        // nor stored, so dismissAllDialog cannot close it.
        return if (isDisableShowingDialog) {
            null
        } else BwtAlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(msg)
            .setButtons(buttons) { _, which -> callback?.onClick(context, which) }
            .create()
    }

    override fun showAlert(
        title: Int?,
        content: String?,
        buttons: Int?,
        confirmListener: (() -> Unit)?
    ) {
        // Resource ids are resolved here; a null title or button id passes null through to the
        // builder.
        val titleText = if (title == null) null else context.getString(title)
        val btns = if (buttons == null) null else context.resources.getStringArray(buttons)
        showAlert(titleText, content, btns, confirmListener)
    }

    private fun showAlert(
        title: String? = null,
        content: CharSequence? = null,
        buttons: Array<out CharSequence>? = null,
        confirmListener: (() -> Unit)? = null
    ) {
        // 仅最后一个按钮触发确认回调
        showAlertDialog(title, content, buttons, BaseView.OnAlertDialogCallback { context, which ->
            val lastIndex = if (buttons == null) 0 else buttons.size - 1
            // For example, a two-entry button array gives lastIndex 1, so pressing index 0 runs
            // nothing. With null buttons, only index 0 would trigger the listener.
            if (which == lastIndex) confirmListener?.invoke()
        })
    }

    override fun dismissLoadingDialog() {
        // Only a showing dialog is dismissed and released; one that was created but is not visible
        // stays referenced.
        if (mLoadingDialog?.isShowing == true) {
            mLoadingDialog?.dismiss()
            mLoadingDialog = null
        }
    }

    override fun dismissGuideDialog() {
        if (mGuideDialog?.isShowing == true) {
            mGuideDialog?.dismiss()
            mGuideDialog = null
        }
    }

    override fun dismissReportDialog() {
        if (mReportDialog?.isShowing == true) {
            mReportDialog?.dismiss()
            mReportDialog = null
        }
    }

    /**
     * The generic alert in mBwtAlertDialog is not included, so it stays open after this call.
     */
    override fun dismissAllDialog() {
        dismissLoadingDialog()
        dismissGuideDialog()
        dismissReportDialog()
    }

    override fun goLoginPage() {
        Router.getInstance().buildWithUrl(RouteConsts.URL_LOGIN).navigation(context)
    }

    override fun goBindPhonePage() {
        Router.getInstance()
            .buildWithUrl("BWTBindPhonePage")
            .navigation(context)
    }

    override fun goRealNamePage() {
        Router.getInstance()
            .buildWithUrl(RouteConsts.URL_REAL_NAME)
            ?.let {
                // The builder may be null, hence the safe call. Navigation happens only when
                // interceptorAuthid returns false for the route's URI string.
                if (!RouterUtil.interceptorAuthid(it.uri.toString()))
                    it.navigation(context)
            }
    }

    override fun goToMyTripPage() {
        goMyTripPage()
    }

    override fun goRegisterTravelService() {
        // Configuration picks between a warning page that receives the service id and direct
        // registration. The direct path runs the delegated register in a new MainScope coroutine,
        // which nothing here cancels.
        if (ConfigHelper.isShowRegisterOpenPage()) {
            OpenRideCodeWaringActivity.openWaringPage(mServiceId, context)
        } else {
            MainScope().launch {
                register(mServiceId)
            }
        }
    }

    /**
     * 跳转到行程列表
     */
    private fun goMyTripPage() {
        // Resolved by name through Constants, so every trip-list jump in the error handling shares
        // this one route.
        Router.getInstance().buildWithName(Constants.URL_MY_TRIP).navigation(context)
    }

    /**
     * 跳转输入绑卡页面
     */
    private fun goBindCardPage() {
        Router.getInstance()
            .buildWithUrl(RouteConsts.URL_ADD_BANK_CARD)
            .navigation(context)
    }

    /**
     * 跳转至储值卡充值界面
     */
    private fun goChargeMeterPage() {
        Router.getInstance()
            .buildWithUrl("msx://m.torderix.com/wallet/cardmeal")
            .navigation(context)
    }

    /**
     * 跳转至充值钱包界面
     */
    private fun goChargeMoneyPage() {
        Router.getInstance()
            .buildWithUrl("msx://m.torderix.com/wallet/moneymeal")
            .navigation(context)
    }

    /**
     * 跳转去还款
     */
    private fun goRepaymentPage() {
        Router.getInstance()
            .buildWithUrl("BWTRepaymentPage")
            .navigation(context)
    }

    /**
     * 支付方式列表界面
     */
    private fun goPayWayManagePage() {
        val builder = Router.getInstance()
            .buildWithUrl("BWTPaymentManagement")
        // Equivalent to the chained builder calls used by the other navigation methods.
        builder.navigation(context)
    }

    /**
     * 支付方式设置界面
     */
    private fun goPaymentManagePage() {
        val builder = Router.getInstance()
            .buildWithUrl("BWTPaySequencePage")
        builder.navigation(context)
    }
}
