/*
 * Drives the password screens: it checks the two entered passwords, then picks one of five
 * requests from the screen type and whether LoginManager reports the new API. On success, each
 * request posts a CommBizEvent named RESET_PWD_SUCC and closes the page, or first offers
 * fingerprint login after a first password is set. Failures go to a matching error consumer in
 * this package, which reaches back into view, mInitDisposable, mRegisteDisposable and
 * handleException. attachView registers with the default EventBus so a fingerprint result can
 * close the page, and detachView unregisters it.
 */
package com.torderix.metro.usermanager.business.pwd.presenter

import android.content.Context
import android.text.TextUtils

import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer
import com.torderix.metro.basebiz.CommBizManager
import com.torderix.metro.basebiz.DataHelper
import com.torderix.metro.basebiz.api.Util
import com.torderix.metro.basebiz.dialog.DefaultFingerPrintDialog
import com.torderix.metro.basebiz.event.FingerPrintEnableResult
import com.torderix.metro.network.exception.ApiException
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.sharedata.event.CommBizEvent
import com.torderix.metro.sharedata.event.LoginSuccEvent
import com.torderix.metro.sharedata.model.BaseResponse
import com.torderix.metro.tools.BwtFingerPrintManager
import com.torderix.metro.tools.CommonUtil
import com.torderix.metro.tools.FingerPrintSpHelper
import com.torderix.metro.tools.NetUtil
import com.torderix.metro.tools.SPUtil
import com.torderix.metro.uikit.dialog.BwtFingerPrintDialog
import com.torderix.metro.usermanager.LoginConstants
import com.torderix.metro.usermanager.LoginManager
import com.torderix.metro.usermanager.R
import com.torderix.metro.usermanager.api.bas.UserApi
import com.torderix.metro.usermanager.business.login.presenter.LoginPasswordHelper
import com.torderix.metro.usermanager.business.pwd.ErrorState
import com.torderix.metro.usermanager.business.pwd.IOldResetPwdView
import com.torderix.metro.usermanager.business.pwd.ISetPwdPresenter
import com.torderix.metro.usermanager.business.pwd.ISetPwdView
import com.torderix.metro.usermanager.entity.bas.DeviceInfo
import com.torderix.metro.usermanager.entity.bas.RegisteEntity
import com.torderix.metro.usermanager.utils.RegexpUtils
import com.torderix.metro.usermanager.utils.UserHelper

import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * checkPasswordWrong is not defined in this class and comes from a supertype; a true result makes
 * every request method return early.
 */
class ResetPwdPresenter(private val mContext: Context) : ISetPwdPresenter(), LoginPasswordHelper {

    companion object {
        /**
         * Posted after every successful password request and after a successful registration save.
         */
        const val RESET_PWD_SUCC = "BwtResetPwdSuccess"
    }

    /**
     * Shared by resetPwd, changePwd and modifyPwd; each passes the previous value to
     * removeDisposable before storing its new request here.
     */
    private var mDisposable: Disposable? = null
    /**
     * Kept so detachView can dismiss the fingerprint dialog if it is still showing.
     */
    private var mFingerPrintDialog: DefaultFingerPrintDialog? = null

    /**
     * Non-null while an initPwd request is pending and used as its re-entry guard; the success
     * callback and InitPwdErrorConsumer reset it to null.
     */
    internal var mInitDisposable: Disposable? = null
    /**
     * The same guard for doRegiste; cleared by its success callback and by DoRegisteErrorConsumer.
     */
    internal var mRegisteDisposable: Disposable? = null

    override fun attachView(view: IOldResetPwdView) {
        super.attachView(view)
        // Needed for onFingerPrintEnabledEvent; attach and detach must be paired, because EventBus
        // rejects registering the same subscriber twice.
        EventBus.getDefault().register(this)
    }

    override fun detachView() {
        EventBus.getDefault().unregister(this)
        // A still-open fingerprint dialog is dismissed, since after unregistering no
        // FingerPrintEnableResult can close the page.
        mFingerPrintDialog?.let {
            if (it.isShowing) {
                mFingerPrintDialog?.dismiss()
            }
        }
        super.detachView()
    }

    override fun onInputContentChanged(pwd: String) {
        // Only length is checked here: 7 characters keeps submit disabled and 8 enables it; format
        // rules are checked elsewhere.
        if (TextUtils.isEmpty(pwd) || pwd.length < 8) {
            view?.updateSubmitButtonStatus(false)
        } else {
            view?.updateSubmitButtonStatus(true)
        }
    }

    /**
     * 校验两次密码的输入
     */
    override fun checkAllPasswordIsRight(pwd1: String, pwd2: String) {
        // Only views that are also ISetPwdView get feedback. Traces: both empty gives EMPTY; two
        // equal non-empty values give RIGHT if RegexpUtils accepts them, else ERROR; a non-empty
        // pwd1 that fails the regex gives ERROR whatever pwd2 is; a passing pwd1 with a different
        // non-empty pwd2 gives UNEQUAL; one side empty otherwise gives EMPTY.
        if (view is ISetPwdView) {
            val view: ISetPwdView = this.view as ISetPwdView
            if (pwd1 == pwd2 && pwd1.isEmpty()) {
                view.showError(ErrorState.EMPTY)
            } else if (pwd1 == pwd2 && pwd1.isNotEmpty()) {
                if (checkPasswordIsRight(pwd1))
                    view.showError(ErrorState.RIGHT)
                else
                    view.showError(ErrorState.ERROR)
            } else if (!checkPasswordIsRight(pwd1)) {
                view.showError(ErrorState.ERROR)
            } else if (pwd1.isNotEmpty() && pwd2.isNotEmpty()) {
                view.showError(ErrorState.UNEQUAL)
            } else {
                view.showError(ErrorState.EMPTY)
            }
        }
    }

    /**
     * An empty password counts as right, so a blank field is never flagged ERROR; only non-empty
     * input is matched by RegexpUtils.
     */
    private fun checkPasswordIsRight(pwd: String): Boolean {
        if (pwd.isEmpty()) {
            return true
        } else {
            return RegexpUtils.isRightPassword(pwd)
        }
    }

    override fun onSubmit(mobile: String?, code: String?, authId: String?, pwd: String, pwd2: String, type: Int) {
        // This mismatch check runs before routing, so no request method is reached with differing
        // passwords.
        if (!TextUtils.equals(pwd, pwd2)) {
            view?.toastMessage(mContext.getString(R.string.user_register_twopwd_not_same))
            return
        }
        // Selects between the fully qualified older UserApi used by initPwd and modifyPwd and the
        // imported UserApi used by the other three methods.
        val oldUserApi = !LoginManager.getInstance().isNewApi
        // On the old API, types 1 and 2 both use modifyPwd, which uses type only to choose the
        // success toast; type 2 is the change-password case. Any other type does nothing.
        when (type) {
        //注册的时候重置密码
            0 -> {
                if (oldUserApi) {
                    initPwd(mobile, pwd, pwd2)
                } else {
                    // On the new API, type 0 registers the account with password and code instead
                    // of only setting a password.
                    doRegiste(mobile, pwd, code)
                }
            }
        //忘记密码
            1 -> {
                if (oldUserApi) {
                    modifyPwd(mobile, code, authId, pwd, pwd2, type)
                } else {
                    resetPwd(mobile, code, pwd, pwd2)
                }
            }
            2 -> {
                if (oldUserApi) {
                    modifyPwd(mobile, code, authId, pwd, pwd2, type)
                } else {
                    changePwd(mobile, code, pwd, pwd2)
                }
            }
            else -> {
            }
        }
    }

    //新版本忘记密码
    private fun resetPwd(mobile: String?, code: String?, pwd1: String, pwd2: String) {
        // Checks run in this order: mobile, non-empty code, checkPasswordWrong, then equality. The
        // first failure shows its toast and stops, so only one message appears.
        if (!CommonUtil.checkPhoneNumber(mobile)) {
            view?.toastMessage(mContext.getString(R.string.user_login_enter_right_mobile))
            return
        }

        if (TextUtils.isEmpty(code)) {
            view?.toastMessage(mContext.getString(R.string.user_login_enter_code))
            return
        }

        if (checkPasswordWrong(mContext,pwd1)) {
            return
        }
        if (!TextUtils.equals(pwd1, pwd2)) {
            view?.toastMessage(mContext.getString(R.string.user_register_twopwd_not_same))
            return
        }
        // The previous shared request is passed to removeDisposable before the new one replaces it
        // in mDisposable.
        removeDisposable(mDisposable)
        view?.showLoadingDialog(null, mContext.getString(R.string.user_login_loading))
        // The new-API forgot-password flow sends mobile, code and password through this call.
        val observable = UserApi.initPwd(mobile, code, pwd1)
        mDisposable = observable.subscribe(object : BaseApiResultConsumer<BaseResponse<*>>() {
            // Success order: dismiss loading, toast, post RESET_PWD_SUCC, close page; changePwd
            // and modifyPwd follow the same order.
            override fun handleResult(result: BaseResponse<*>) {
                super.handleResult(result)
                view?.dismissLoadingDialog()
                view?.toastMessage(mContext.getString(R.string.user_reset_succ))
                EventBus.getDefault().post(CommBizEvent(RESET_PWD_SUCC, ""))
                view?.closeCurrPage()
            }
        }, ResetPwdErrorConsumer(this, mContext, view))

        // Registered with addDisposable; failures go to ResetPwdErrorConsumer instead.
        mDisposable?.let { addDisposable(it) }
    }

    //新版本修改密码
    private fun changePwd(mobile: String?, code: String?, pwd1: String, pwd2: String?) {
        // Unlike resetPwd, the code is not validated before it is sent; pwd2 must be non-empty
        // before the equality check.
        if (!CommonUtil.checkPhoneNumber(mobile)) {
            view?.toastMessage(mContext.getString(R.string.user_login_enter_right_mobile))
            return
        }
        if (checkPasswordWrong(mContext,pwd1)) {
            return
        }
        if (TextUtils.isEmpty(pwd2)) {
            view?.toastMessage(mContext.getString(R.string.user_login_enter_confirm_pwd))
            return
        }
        if (!TextUtils.equals(pwd1, pwd2)) {
            view?.toastMessage(mContext.getString(R.string.user_register_twopwd_not_same))
            return
        }
        removeDisposable(mDisposable)
        view?.showLoadingDialog(null, mContext.getString(R.string.user_login_loading))
        val observable = UserApi.changePwd(mobile, code, pwd1)
        mDisposable = observable.subscribe(object : BaseApiResultConsumer<BaseResponse<*>>() {
            override fun handleResult(result: BaseResponse<*>) {
                super.handleResult(result)
                view?.dismissLoadingDialog()
                view?.toastMessage(mContext.getString(R.string.user_modify_succ))
                EventBus.getDefault().post(CommBizEvent(RESET_PWD_SUCC, ""))
                view?.closeCurrPage()
            }
        }, ChangePwdErrorConsumer(this, mContext, view))

        mDisposable?.let { addDisposable(it) }
    }

    //旧版本修改/重置密码
    private fun modifyPwd(mobile: String?, code: String?, authId: String?, pwd1: String, pwd2: String?, type: Int) {
        if (!CommonUtil.checkPhoneNumber(mobile)) {
            view?.toastMessage(mContext.getString(R.string.user_login_enter_right_mobile))
            return
        }

        if (TextUtils.isEmpty(code)) {
            view?.toastMessage(mContext.getString(R.string.user_login_enter_code))
            return
        }
        // The old API also requires the code to be exactly LoginManager.getMaxCodeLength()
        // characters long; a null code never gets here because the isEmpty check already returned.
        // For example, with a maximum of 6, "12345" toasts the wrong-code message.
        if (code?.length != LoginManager.getMaxCodeLength()) {
            view?.toastMessage(mContext.getString(R.string.user_login_enter_right_code))
            return
        }

        if (checkPasswordWrong(mContext,pwd1)) {
            return
        }

        if (TextUtils.isEmpty(pwd2)) {
            view?.toastMessage(mContext.getString(R.string.user_login_enter_confirm_pwd))
            return
        }
        if (TextUtils.equals(pwd1, pwd2).not()) {
            view?.toastMessage(mContext.getString(R.string.user_register_twopwd_not_same))
            return
        }
        removeDisposable(mDisposable)
        view?.showLoadingDialog(null, mContext.getString(R.string.user_login_loading))
        // The argument order here is mobile, password, code, authId, while the new API takes
        // mobile, code, password; authId is used only on this path.
        val observable = com.torderix.metro.usermanager.api.UserApi.changePwd(mobile, pwd1, code, authId)
        mDisposable = observable.subscribe(object : BaseApiResultConsumer<BaseResponse<*>>() {
            override fun handleResult(result: BaseResponse<*>) {
                super.handleResult(result)
                view?.dismissLoadingDialog()
                // Types 1 and 2 choose different success messages; any other value shows none but
                // still posts the event and closes the page.
                when (type) {
                    1 -> view?.toastMessage(mContext.getString(R.string.user_reset_succ))
                    2 -> view?.toastMessage(mContext.getString(R.string.user_modify_succ))
                }
                EventBus.getDefault().post(CommBizEvent(RESET_PWD_SUCC, ""))
                view?.closeCurrPage()
            }
        }, ModifyPwdErrorConsumer(this, mContext, view))
        mDisposable?.let { addDisposable(it) }
    }

    /**
     * Sets the first password on the old API for type 0, with the same validation as changePwd.
     */
    private fun initPwd(mobile: String?, pwd1: String, pwd2: String?) {
        if (!CommonUtil.checkPhoneNumber(mobile)) {
            view?.toastMessage(mContext.getString(R.string.user_login_enter_right_mobile))
            return
        }
        if (checkPasswordWrong(mContext,pwd1)) {
            return
        }
        if (TextUtils.isEmpty(pwd2)) {
            view?.toastMessage(mContext.getString(R.string.user_login_enter_confirm_pwd))
            return
        }
        if (pwd1 != pwd2) {
            view?.toastMessage(mContext.getString(R.string.user_register_twopwd_not_same))
            return
        }
        // Checked after validation, so invalid input still gets its toast; a valid submit while a
        // request is pending is dropped with no message.
        if (mInitDisposable != null) return

        view?.showLoadingDialog(null, mContext.getString(R.string.user_login_loading))

        val observable = com.torderix.metro.usermanager.api.UserApi.initPwd(mobile, pwd1)
        mInitDisposable = observable.subscribe(object : BaseApiResultConsumer<BaseResponse<*>>() {
            override fun handleResult(result: BaseResponse<*>) {
                super.handleResult(result)
                view?.dismissLoadingDialog()
                // Cleared on success so initPwd can run again; the page is not closed here,
                // because checkFingerPrintSetting decides that.
                mInitDisposable = null
                EventBus.getDefault().post(CommBizEvent(RESET_PWD_SUCC, ""))
                view?.toastMessage(mContext.getString(R.string.user_init_pwd_sec))
                checkFingerPrintSetting(mobile)
            }
        }, InitPwdErrorConsumer(this, mContext, view))

        mInitDisposable?.let { addDisposable(it) }
    }

    private fun doRegiste(mobile: String?, password: String, code: String?) {
        // Returns without any message while a registration is pending; apart from onSubmit's match
        // check, mobile, code and password are not validated here.
        if (mRegisteDisposable != null) return
        // The returned array is read as index 0 for longitude and index 1 for latitude.
        val geoIndo = DataHelper.getLocation(mContext)
        val deviceInfo = DeviceInfo()
        deviceInfo.bundleId = mContext.packageName
        deviceInfo.imei = Util.getIMEI(mContext)
        deviceInfo.imsi = Util.getIMSI(mContext)
        deviceInfo.longitude = geoIndo[0]
        deviceInfo.latitude = geoIndo[1]
        deviceInfo.appName = mContext.resources.getString(R.string.app_name)
        deviceInfo.appVersion = com.torderix.metro.tools.CommonUtil.getVersion(mContext)
        deviceInfo.appVersionCode = com.torderix.metro.tools.CommonUtil.getVersionCode(mContext).toString() + ""
        deviceInfo.macAddress = Util.getMac(mContext)
        // sourceType is "1" on Wi-Fi and "2" on any other connection.
        deviceInfo.sourceType = if (NetUtil.isWifi(mContext)) "1" else "2"
        val observable = UserApi.doRegister(mobile, password, code, deviceInfo)
        // After clearing the guard and dismissing loading, the response's RegisteEntity goes to
        // newHandleResponse, which decides between login and failure.
        mRegisteDisposable = observable.subscribe(object : BaseApiResultConsumer<BaseResponse<RegisteEntity>>() {
            override fun handleResult(result: BaseResponse<RegisteEntity>) {
                super.handleResult(result)
                mRegisteDisposable = null
                view?.dismissLoadingDialog()
                newHandleResponse(result.result, mobile)
            }
        }, DoRegisteErrorConsumer(this, mContext, view))
        mRegisteDisposable?.let { addDisposable(it) }
    }

    private fun checkFingerPrintSetting(mobile: String?) {
        // Shows the enable dialog only when fingerprint is available and not yet enabled for this
        // mobile; the page then stays open until a FingerPrintEnableResult arrives. Otherwise the
        // page closes at once.
        if (BwtFingerPrintManager.getInstence(mContext).isFingerPrintAvailable && !FingerPrintSpHelper.isFingerPrintEnable(mContext, mobile)) {
            mFingerPrintDialog = DefaultFingerPrintDialog.Builder(mContext)
                    .setType(BwtFingerPrintDialog.DialogType.ENABLE)
                    .setMobile(mobile)
                    .create()
            mFingerPrintDialog?.show()
        } else {
            view?.closeCurrPage()
        }
    }

    /**
     * Delivered on the main thread; any FingerPrintEnableResult closes the page, and its fields
     * are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFingerPrintEnabledEvent(event: FingerPrintEnableResult) {
        view?.closeCurrPage()
    }

    private fun newHandleResponse(resultInfo: RegisteEntity?, mobile: String?) {
        // Login needs a non-empty userToken and a non-null user. User info is saved first and the
        // token second, and the token step is skipped if saving fails; either failure resets the
        // token and login status and toasts a save error. A missing token or user toasts the
        // registration failure.
        val token = resultInfo?.userToken
        var isSaveSuc = true
        if (!TextUtils.isEmpty(token) && resultInfo?.user != null) {
            // The mobile from the form is written onto the user before it is saved.
            resultInfo.user.mobilePhone = mobile
            isSaveSuc = UserHelper.saveUserInfo(mContext, resultInfo)
            if (isSaveSuc) {
                isSaveSuc = UserManager.getInstance(mContext).setTokenAndLoginStatus(token, true);
            }
            if (isSaveSuc) {
                // Success path: stores this mobile as the current one, posts the login-success and
                // unread-count events, refreshes user info asynchronously, stores the agreement
                // flag, then ends like initPwd's success.
                SPUtil.put(mContext, LoginConstants.LOGIN_SP_FILE_NAME, LoginConstants.LOGIN_SP_CURR_MOBILE_KEY, mobile)
                val loginSuccessEvent = LoginSuccEvent()
                EventBus.getDefault().post(loginSuccessEvent)
                EventBus.getDefault().post(CommBizEvent("BWTRefreshUnreadMsgCount", ""))
                CommBizManager.getInstance().refreshUserInfoAsync(mContext)
                SPUtil.put(mContext, LoginConstants.LOGIN_SP_FILE_NAME, LoginConstants.LOGIN_SP_AGREEMENT_KEY, true)
                EventBus.getDefault().post(CommBizEvent(RESET_PWD_SUCC, ""))
                view?.toastMessage(mContext.getString(R.string.user_init_pwd_sec))
                checkFingerPrintSetting(mobile)
            } else {
                UserManager.getInstance(mContext).setTokenAndLoginStatus("",false);
                view?.toastMessage(mContext.getString(R.string.userinfo_save_info_fail))
            }
            // Returning here limits the registration-failure toast below to a missing token or
            // user.
            return
        }
        view?.toastMessage(mContext.getString(R.string.user_reg_fail))

    }

    internal fun handleException(e: ApiException) {
        e.printStackTrace()
        // Called by DoRegisteErrorConsumer for an unhandled ApiException: the four listed codes
        // show their message in an alert dialog, and every other code only toasts it.
        if ("0100" == e.code || "0101" == e.code ||
                "0102" == e.code || "0103" == e.code) {
            view?.showAlertDialog(null, e.message, null, null)
        } else {
            view?.toastMessage(e.message)
        }
    }

    /**
     * Forwards the message to the attached view and does nothing after detachView.
     */
    override fun showToast(message: String) {
        view?.toastMessage(message)
    }
}
