/*
 * Drives a special-rider ride-code flow on one screen. setupEnvironment binds an activity, a view
 * and a coroutine scope, fetches face data through AuthViewModel, and collects flows from three
 * view models. SpecialPeopleViewModel's state stream decides what happens next: hide the
 * countdown, prompt face verification, show the seconds left, refetch after expiry, or ask the
 * rider to enable face login. FaceAuthViewModel's results either start the countdown and call
 * onSuccess, or show the error and hide the countdown. setupEnvironment must run first, because
 * every field it sets starts as null and the other calls then do nothing.
 */
package com.torderix.metro.ridecode.ui.handler.suzhou

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.blankj.utilcode.util.NetworkUtils
import com.torderix.metro.base.mvp.BaseView
import com.torderix.metro.basebiz.business.CaringManager
import com.torderix.metro.bwtadui.newui.fullscreen.video.toJson
import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.ridecode.core.helper.LogHelper
import com.torderix.metro.ridecode.core.helper.UserHelper
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.business.specialpeople.SpecialUserInfoManager
import com.torderix.metro.ridecode.ui.business.specialpeople.entity.State
import com.torderix.metro.ridecode.ui.business.specialpeople.viewmodel.AuthViewModel
import com.torderix.metro.ridecode.ui.business.specialpeople.viewmodel.FaceAuthViewModel
import com.torderix.metro.ridecode.ui.business.specialpeople.viewmodel.SpecialPeopleViewModel
import com.torderix.metro.ridecode.ui.dialog.NoFaceConfirmDialog
import com.torderix.metro.ridecode.ui.utils.compatSize
import com.torderix.metro.tools.BwtToast
import com.torderix.metro.uikit.dialog.BwtAlertDialog
import com.torderix.router.Router
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Holds per-page references as nullable fields, so every call made before setupEnvironment is a
 * silent no-op.
 */
class SpecialPeopleHandlerImpl : SpecialPeopleHandler {

    /**
     * 页面上下文环境
     */
    private var mContext: Context? = null
    private var mActivity: Activity? = null
    private var baseView: BaseView? = null
    private var mLifecycleCoroutineScope: LifecycleCoroutineScope? = null
    private var mSpecialPeopleViewModel: SpecialPeopleViewModel? = null
    private var mFaceAuthViewModel: FaceAuthViewModel? = null
    private var mAuthViewModel: AuthViewModel? = null
    private var mTvCountDown: TextView? = null
    /**
     * These callbacks are set by setSpecialPeopleListener. onFail fires when state AVAILABLE asks
     * for face verification, and onSuccess fires after face verification succeeds.
     */
    private var onFail: (() -> Unit)? = null
    private var onSuccess: (() -> Unit)? = null
    /**
     * The face-verify prompt is built once by promptFaceVerify and then reused.
     * isSpecialPeoplePass dismisses it when no special-user info is cached.
     */
    private var mDialog: BwtAlertDialog? = null

    /**
     * 是否有二维码在使用(二维码倒计时结束之前)
     */
    private var isQrCodeUseing: Boolean = false

    override fun setupEnvironment(
        activity: Activity?,
        baseView: BaseView,
        owner: ViewModelStoreOwner,
        scope: LifecycleCoroutineScope
    ) {
        // The same activity serves as both the context for strings and dialogs and the activity
        // passed to face auth.
        mContext = activity
        mActivity = activity
        mLifecycleCoroutineScope = scope
        // All three view models come from the same owner, so anything else using that owner sees
        // the same instances and state.
        mSpecialPeopleViewModel =
            ViewModelProvider(owner).get(SpecialPeopleViewModel::class.java)
        mFaceAuthViewModel =
            ViewModelProvider(owner).get(FaceAuthViewModel::class.java)
        mAuthViewModel =
            ViewModelProvider(owner).get(AuthViewModel::class.java)
        // Starts the face-data fetch and registers the collectors; baseView is assigned only after
        // this call.
        initViewModel()
        this.baseView = baseView
    }


    private fun initViewModel() {
        requestFaceData()
        observeLovingCode()
        observeFaceVerify()
    }

    private fun requestFaceData() {
        // Fetches special-user info only when the user is logged in and the auth model has not
        // already requested it. With a null model the condition passes, but the safe call does
        // nothing.
        if (UserHelper.isLogin() && (mAuthViewModel == null || !mAuthViewModel!!.isRequestFaceInfo)) {
            LogHelper.e("请求人脸数据...")
            mAuthViewModel?.getSpecialUserInfo()
        }
    }

    private fun observeFaceVerify() {
        mLifecycleCoroutineScope?.launchWhenStarted {
            // Each closeFinished emission hides the page's loading dialog.
            mAuthViewModel?.closeFinished?.collect {
                baseView?.dismissLoadingDialog()
            }
        }
        //observe flow with collect
        mLifecycleCoroutineScope?.launchWhenStarted {
            // Only true values act here; failures arrive on the separate failed flow.
            mFaceAuthViewModel?.mFaceVerifyFlow?.collect {
                if (it) {
                    verifySuccess()
                }
            }
        }

        mLifecycleCoroutineScope?.launchWhenStarted {
            mFaceAuthViewModel?.mFaceVerifyFailedFlow?.collect {
                verifyFailed(it)
            }
        }
        mLifecycleCoroutineScope?.launchWhenStarted {
            // Mirrors the face-comparison loading flag onto the page's loading dialog.
            mFaceAuthViewModel?.isFaceCompareLoading?.collect {
                if (it) {
                    baseView?.showLoadingDialog("", "人脸比对中,请稍等...")
                } else {
                    baseView?.dismissLoadingDialog()
                }
            }
        }
    }

    private fun observeLovingCode() {
        // Uses launchWhenCreated, so code state is handled earlier in the lifecycle than the face
        // collectors, which wait for started.
        mLifecycleCoroutineScope?.launchWhenCreated {
            mSpecialPeopleViewModel?.stateFlow?.collect {
                when (it.state) {
                    State.NOT_AVAILABLE -> disableLovingCode()
                    State.AVAILABLE -> authLovingCode()
                    State.USING -> {
                        isQrCodeUseing = true
                        updateLovingCodeView(it.value)
                    }
                    State.EXPIRED -> {
                        // Expiry drops the cached special-user info first. When offline, only a
                        // toast is shown and isQrCodeUseing keeps its old value.
                        SpecialUserInfoManager.clearSpecialUserInfo()
                        //网络判断优先级放在最高
                        if (!NetworkUtils.isConnected()) {
                            BwtToast.showLong("网络异常，无法正常生码，请刷新重试")
                        } else {
                            isQrCodeUseing = false
                            requestFaceData()
                        }
                    }
                    State.NO_FACE -> showNoFaceDialog()
                    else -> {}
                }
            }
        }
    }

    /**
     * 未开启人脸时提示：去开启或关闭
     */
    private fun showNoFaceDialog() {
        // Waits for the resumed state, then builds the dialog on first use and reuses it
        // afterwards.
        mLifecycleCoroutineScope?.launchWhenResumed {
            if (mNoFaceConfirmDialog == null) {
                mNoFaceConfirmDialog = NoFaceConfirmDialog(mContext) { which: Int ->
                    if (which == 0) {
                        goOpenFace()
                    } else {
                        baseView?.showLoadingDialog("", "关闭中...")
                        mAuthViewModel?.clearOpenStatus()
                    }
                }
            }
            if (mNoFaceConfirmDialog == null || !mNoFaceConfirmDialog!!.isShowing) {
                mNoFaceConfirmDialog?.show()
            }
        }
    }

    /**
     * 开启人脸
     */
    private fun goOpenFace() {
        // Navigates by route name through the router, using the stored context.
        Router.getInstance().buildWithName("BWTFaceSettingPage").navigation(mContext)
    }

    override fun setupCountDownTextView(view: TextView?) {
        mTvCountDown = view
        view?.setOnClickListener(object : SafeOnClickListener(800L) {
            override fun onSafeClick(v: View) {

            }
        })

        // When the caring switch is on, the countdown text is resized through compatSize.
        if (CaringManager.getSwitch()) {
            mTvCountDown?.compatSize()
        }
    }

    override fun initSpecialPeopleUtility() {
        // Hides the countdown only when the feature is enabled and no code is in use; otherwise
        // the view is left as it is.
        if (mSpecialPeopleViewModel != null && mSpecialPeopleViewModel!!.isEnable) {
            if (mSpecialPeopleViewModel != null && !mSpecialPeopleViewModel!!.isUsing) {
                expireLovingCode()
            }
        }
    }

    override fun setSpecialPeopleListener(onSuccess: (() -> Unit)?, onFail: (() -> Unit)?) {
        this.onSuccess = onSuccess
        this.onFail = onFail
    }

    /**
     * Returns false to stop normal code generation and true to let it go on. Example: a special
     * user with no live code while offline gets false plus a toast, and nothing else runs.
     */
    override fun isSpecialPeoplePass(): Boolean {
        if (SpecialUserInfoManager.getSpecialUserInfo() != null
            && SpecialUserInfoManager.getSpecialUserInfo()!!.isSpecial()
            && !isQrCodeUseing
            && !NetworkUtils.isConnected()
        ) {
            LogHelper.e("网络异常，无法正常生码，请刷新重试\n" +
                            "isSpecialPeoplePass\n" +
                            "SpecialUserInfoManager.getSpecialUserInfo() = ${SpecialUserInfoManager.getSpecialUserInfo()
                                ?.toJson()}" +
                            "\n" +
                            "!isQrCodeUseing = ${!isQrCodeUseing}\n" +
                            "!NetworkUtils.isConnected() = ${!NetworkUtils.isConnected()}"
            )
            BwtToast.showLong("网络异常，无法正常生码，请刷新重试")
            return false
        } else if (SpecialUserInfoManager.getSpecialUserInfo() == null) {
            // Missing info makes any open face prompt stale, so the prompt is dismissed before the
            // refetch.
            if (mDialog != null && mDialog!!.isShowing) {
                mDialog?.dismiss()
            }
            requestFaceData()
        }
        // Runs on both the missing-info path and the normal path, unless the offline branch has
        // already returned.
        startLovingCode()
        LogHelper.e(
            "特殊人群>>>\n\n" +
                    "isSpecialPeoplePass\n" +
                    "mSpecialPeopleViewModel = $mSpecialPeopleViewModel\n" +
                    "mSpecialPeopleViewModel?.isEnable() = ${mSpecialPeopleViewModel?.isEnable}\n" +
                    "mSpecialPeopleViewModel?.mIsEnable = ${mSpecialPeopleViewModel?.mIsEnable}\n" +
                    "mSpecialPeopleViewModel?.isUsing() = ${mSpecialPeopleViewModel?.isUsing}\n" +
                    "mAuthViewModel?.isNetError = ${mAuthViewModel?.isNetError == true}"
        )
        return if (mSpecialPeopleViewModel == null) {
            LogHelper.e("mSpecialPeopleViewModel == null  异常")
            true
        } else {
            // Example: enabled, not using and no network error gives false, so the caller waits
            // for verification. If isNetError is true, or a code is in use, the result is true.
            if (mSpecialPeopleViewModel!!.isEnable &&
                (mSpecialPeopleViewModel == null || !mSpecialPeopleViewModel!!.isUsing) &&
                (mAuthViewModel == null || !mAuthViewModel!!.isNetError)
            ) {
                false
            } else {
                true
            }
        }
    }

    /**
     * Created lazily in showNoFaceDialog and dismissed by disableLovingCode.
     */
    private var mNoFaceConfirmDialog: NoFaceConfirmDialog? = null

    private fun startLovingCode() {
        // blockFaceAuthing is shared on the view model class, and start is skipped while it is
        // set. verifySuccess clears it at once; verifyFailed clears it one second later.
        if (SpecialPeopleViewModel.blockFaceAuthing) {
            return
        }
        mSpecialPeopleViewModel?.start()
    }

    private fun authLovingCode() {
        // The prompt is queued until the page is resumed, while the countdown is hidden and onFail
        // is called right away.
        promptFaceVerify()
        expireLovingCode()
        onFail?.invoke()
    }

    private fun disableLovingCode() {
        // Beyond hiding the countdown, a disabled state also closes any open no-face dialog.
        if (mNoFaceConfirmDialog != null && mNoFaceConfirmDialog!!.isShowing) {
            mNoFaceConfirmDialog?.dismiss()
        }
        mTvCountDown?.text = ""
        mTvCountDown?.visibility = View.GONE
    }

    private fun expireLovingCode() {
        mTvCountDown?.text = ""
        mTvCountDown?.visibility = View.GONE
    }


    private fun verifySuccess() {
        // Clears the block before starting the countdown, so a later startLovingCode is not
        // skipped.
        SpecialPeopleViewModel.blockFaceAuthing = false
        mSpecialPeopleViewModel?.startCountDown()
        onSuccess?.invoke()
    }

    private fun verifyFailed(pErrorMsg: String?) {
        // The block is released after 1000 ms, so a startLovingCode call within that second is
        // still skipped.
        mLifecycleCoroutineScope?.launch {
            delay(1000L)
            SpecialPeopleViewModel.blockFaceAuthing = false
        }
        if (pErrorMsg != null) {
            BwtToast.showLong(pErrorMsg)
        }
        expireLovingCode()
    }

    private fun updateLovingCodeView(pCountDown: Int?) {
        // A null or negative count leaves the view unchanged. For example, 30 makes the view
        // visible with the seconds placeholder filled with "30".
        if (pCountDown != null && pCountDown >= 0) {
            mTvCountDown?.visibility = View.VISIBLE
            mTvCountDown?.text = mContext?.getString(R.string.placeholder_seconds_unit, "$pCountDown")
        }
    }

    private fun promptFaceVerify() {
        mLifecycleCoroutineScope?.launchWhenResumed {
            // Button index 1 (confirm) starts face auth on the stored activity; index 0 (cancel)
            // does nothing.
            if (mDialog == null) {
                mDialog = BwtAlertDialog.Builder(mContext)
                    .setTitle(mContext?.getString(R.string.friendly_prompt))
                    .setMessage(mContext?.getString(R.string.prompt_speicial_people_face))
                    .setButtons(
                        arrayOf<CharSequence?>(
                            mContext?.getString(R.string.cacel),
                            mContext?.getString(R.string.confirm)
                        )
                    ) { _, which ->
                        when (which) {
                            1 -> {
                                mActivity?.let {
                                    mFaceAuthViewModel?.requestFaceAuth(it, true)
                                }
                            }
                            else -> {

                            }
                        }
                    }
                    .create()
            }
            // Stops the same dialog from being shown twice when AVAILABLE arrives repeatedly.
            if (mDialog != null && !mDialog!!.isShowing) {
                mDialog?.show()
            }
        }
    }
}
