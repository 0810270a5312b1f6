/*
 * Drives the phone-number screen used to log in, to change the account's phone number, or to bind
 * a phone after a third-party sign-in. The mode comes from the "mobile_type" extra and is kept
 * across recreation. MobileActivity is the view side of MobileContract: it passes typed numbers,
 * button clicks, agreement links and activity results to MobilePresenter, and exposes
 * switchViewByType, showLastLoginMobile, updateSubmitButtonStatus and updateAgreementStatus for
 * the presenter to call. The agreement checkbox gates both the next button and the third-party
 * login icons. A KvTool flag records acceptance of the privacy dialog, so the dialog stops
 * appearing once accepted.
 */
package com.torderix.metro.usermanager.business.mobile.views

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.torderix.metro.base.BaseActivity
import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.language.LocaleUtil
import com.torderix.metro.logger.Logger
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.tools.CommonUtil
import com.torderix.metro.tools.DeviceUtil
import com.torderix.metro.tools.KvTool
import com.torderix.metro.tools.StatusBarUtil
import com.torderix.metro.usermanager.AuthLoginManager
import com.torderix.metro.usermanager.LoginConstants
import com.torderix.metro.usermanager.LoginManager
import com.torderix.metro.usermanager.R
import com.torderix.metro.usermanager.business.login.views.dialog.ProtocolDialog
import com.torderix.metro.usermanager.business.login.views.dialog.ProtocolTipDialog
import com.torderix.metro.usermanager.business.mobile.MobileContract
import com.torderix.metro.usermanager.business.mobile.presenter.MobilePresenter
import com.torderix.metro.usermanager.utils.PhoneUtils
import com.torderix.router.Router
import com.torderix.router.entity.RouteInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torderix.metro.uikit.TorderixCheckbox

class MobileActivity : BaseActivity(), MobileContract.View {

    companion object {
        /**
         * Screen modes, read from the "mobile_type" intent extra or saved state and compared with
         * TextUtils.equals throughout; they decide the title, the visible widgets and whether the
         * agreement row is shown.
         */
        const val TYPE_LOGIN = "0"
        const val TYPE_MODIFY = "1"
        const val TYPE_AUTHBIND = "2"  // 第三方登录后绑定手机号

        /**
         * Third-party login codes passed to quickLoginBySocialPlatform, which stores the chosen
         * one as a string in authOpenType (5 becomes "5") before branching.
         */
        const val THIRD_LOGIN_TYPE_WECHAT = 1
        const val THIRD_LOGIN_TYPE_ALI = 2
        const val THIRD_LOGIN_TYPE_QQ = 3
        const val THIRD_LOGIN_TYPE_WEIBO = 4
        const val THIRD_LOGIN_TYPE_MOBILE = 5//手机号一键登录类型
        const val THIRD_LOGIN_TYPE_FACE = 6//面容登录类型
        const val THIRD_LOGIN_TYPE_CCB = 7//建行登录

        /**
         * 显示隐私协议弹窗
         */
        fun showProtocolDialog(context: Context, disagreeListener: (() -> Unit)? = null): Boolean {
            // Once the reminded flag is true, the method returns false without showing anything,
            // so callers can tell whether a dialog is now waiting for an answer.
            val spHelper = KvTool.obtain()
            if (spHelper.get(LoginConstants.LOGIN_SP_IS_PROTOCOL_REMINDED, false)) {
                return false
            }
            val info = Router.getInstance().buildWithName("BWTH5YHXY")
            val url = getUrl(info)
            ProtocolDialog(context).apply {
                mUrl = url
                // The answer arrives after this method has returned true: only an explicit true
                // sets the flag, while false or null runs disagreeListener and leaves the flag
                // unset, so the dialog appears again next time.
                mListener = { agree ->
                    if (agree == true) {
                        KvTool.obtain().put(LoginConstants.LOGIN_SP_IS_PROTOCOL_REMINDED, true)
                    } else {
                        disagreeListener?.invoke()
                    }
                }
                show()
            }
            return true
        }

        /**
         * 获取路由路径中的url参数
         */
        fun getUrl(routeInfo: RouteInfo): String? {
            // Returns the "url" query parameter only when the route URI has at least one query
            // parameter. For "...?url=abc" it gives "abc"; with no query string it gives null; if
            // other parameters exist but "url" does not, getQueryParameter also yields null.
            val uri = routeInfo.uri
            val queryParameterNames = uri.queryParameterNames
            return if (queryParameterNames != null && queryParameterNames.isNotEmpty()) {
                uri.getQueryParameter("url")
            } else {
                null
            }
        }
    }

    var mPresenter: MobilePresenter? = null
    /**
     * Sent to the presenter on every next-button click; onCreate fills it in bind mode, and
     * quickLoginBySocialPlatform overwrites it with the chosen login code.
     */
    var authOpenType: String? = null//第三方登录类型
    var authOpenId: String? = null//第三方授权登录返回的openId
    private var switchText: String? = null
    /**
     * Starts as TYPE_LOGIN, so getPageTitle works even before onCreate replaces it with the saved
     * or intent value.
     */
    private var mType:String? = TYPE_LOGIN
    var curLanguage: String? = null
    /**
     * Timestamp used by quickLoginBySocialPlatform to drop a second third-party login within 500
     * ms.
     */
    private var lastClickTime: Long = 0//500毫秒内不能快速点击多次

    override fun getLayoutId(): Int {
        return R.layout.user_activity_mobile
    }

    override fun getPageTitle(): String {
        // Any value other than login or modify, including the bind type, falls through to the
        // bind-phone title.
        return getString(
            when {
                TextUtils.equals(mType, TYPE_LOGIN) -> R.string.user_quick_login
                TextUtils.equals(mType, TYPE_MODIFY) -> R.string.user_modify_phone
                else -> R.string.user_authbind_phone
            }
        )
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (LoginManager.getInstance().isShowBG()) {
            // The theme is set before super.onCreate, because Android applies a theme only if it
            // is set before views are inflated. The status bar is then made translucent and the
            // root view is padded by the status-bar height, so the content does not sit underneath
            // it.
            setTheme(R.style.Theme_AppCompat)
            super.onCreate(savedInstanceState)
            StatusBarUtil.setTranslucentForImageView(this, 0, null)
            rootview.setPadding(0, CommonUtil.getStatusBarHeight(this), 0, 0)
        } else {
            super.onCreate(savedInstanceState)
        }

        initListener()
        // Saved state takes priority over the intent, so a recreated activity keeps its mode; a
        // null or empty result falls back to TYPE_LOGIN just below.
        mType = if (savedInstanceState != null) {
            savedInstanceState.getString("mobile_type")
        } else {
            intent.getStringExtra("mobile_type")
        }

        if (TextUtils.isEmpty(mType)) {
            mType = TYPE_LOGIN
        }
        if (TextUtils.equals(mType, TYPE_AUTHBIND)) { //从第三方授权页进来的
            authOpenType = intent.getStringExtra("opentype")
            authOpenId = intent.getStringExtra("openid")
            Logger.d(javaClass.simpleName,javaClass.simpleName,"onCreate","authOpenId:$authOpenId")
        }

        curLanguage = LocaleUtil.getUserLocale(this)
        // The label offers the opposite language: when the locale is "en-US" it shows the Chinese
        // option, otherwise the English one. An empty label hides the switch, and switchViewByType
        // then also leaves it hidden.
        switchText = if (TextUtils.equals(curLanguage, "en-US")) {
            getString(R.string.langugae_item_zh)
        } else {
            getString(R.string.langugae_item_en)
        }
        if (TextUtils.isEmpty(switchText)) {
            tv_head_right?.visibility = View.GONE
        } else {
            tv_head_right?.text = switchText
        }
        val spannableString = getSpannableContent()
        tv_agreement?.text = spannableString
        tv_agreement?.movementMethod = LinkMovementMethod.getInstance()

        // The presenter is created with the resolved mType and attached before init, so it already
        // holds this view when init runs.
        mPresenter = MobilePresenter(this@MobileActivity, mType)
        mPresenter?.attachView(this)
        mPresenter?.init()
        // Only login mode clears stored user info and pre-fills the last number. The other modes
        // hide the agreement row, and the next-button and text-watcher checks treat a hidden row
        // as agreed.
        if (TextUtils.equals(mType, TYPE_LOGIN)) {
            mPresenter?.clearUserInfoBeforeLogin()
            mPresenter?.getLastLoginMobile()

        } else {
            ll_agreement_login.visibility = View.GONE
        }

        // In background mode the header, input and agreement texts turn white and some are dimmed
        // to 70% alpha, so they stay readable on login_bg.
        if (LoginManager.getInstance().isShowBG()) {
            rootview.setBackgroundResource(R.drawable.login_bg)
            iv_head_back.setColorFilter(Color.WHITE)
            tv_title.setTextColor(Color.WHITE)
            tv_second_title.setTextColor(Color.WHITE)
            tv_second_title.alpha = 0.7f
            et_phone.setTextColor(Color.WHITE)
            et_phone.setHintTextColor(resources.getColor(R.color.user_text_hint_color))
            tv_register_warning.setTextColor(Color.WHITE)
            tv_register_warning.alpha = 0.7f
            tv_agreement.setTextColor(Color.WHITE)
            tv_agreement.alpha = 0.7f
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.detachView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same key that onCreate reads back, so the mode survives recreation.
        outState.putString("mobile_type", mType)
    }

    /**
     * Each branch sets its own title, subtitle and warning. Login shows the language switch only
     * when switchText is non-empty and then sets up the third-party icons. Modify shows the
     * current number as returned by PhoneUtils.encryptPhoneNumber. Bind hides the warning. An
     * unknown type changes nothing.
     */
    override fun switchViewByType(type: String) {
        when (type) {
            TYPE_LOGIN -> {
                tv_title?.setText(R.string.user_quick_login)
                if (!TextUtils.isEmpty(switchText)) {
                    tv_head_right?.visibility = View.VISIBLE
                }

                tv_second_title?.text = getString(R.string.user_login_welcome, getString(R.string.app_name))
                tv_register_warning?.text = getString(R.string.user_register_warning, getString(R.string.app_name))
                initAuthLogin()
            }
            TYPE_MODIFY -> {
                tv_title?.setText(R.string.user_modify_phone)
                tv_head_right?.visibility = View.GONE
                tv_second_title?.text = getString(R.string.user_modify_phone_subtitle, PhoneUtils.encryptPhoneNumber(UserManager.getInstance(this).userInfo.mobile))
                tv_register_warning?.setText(R.string.user_modify_phone_warning)
                DeviceUtil.showInputKeyboard(et_phone)
            }
            TYPE_AUTHBIND -> {
                tv_title?.setText(R.string.user_authbind_phone)
                tv_head_right?.visibility = View.GONE
                tv_second_title?.text = getString(R.string.user_login_welcome, getString(R.string.app_name))
                tv_register_warning?.visibility = View.GONE
                DeviceUtil.showInputKeyboard(et_phone)
            }
        }
    }

    /**
     * 初始化第三方授权登录入口
     */
    private fun initAuthLogin() {
        // With the third-party section off, the keyboard opens on the phone field instead, since
        // typing a number is the only way to continue.
        if (AuthLoginManager.isOpenAuthLogin) {
            login_authlogin_line_start?.visibility = View.VISIBLE
            login_authlogin_title?.visibility = View.VISIBLE
            login_authlogin_line_end?.visibility = View.VISIBLE
        } else {
            DeviceUtil.showInputKeyboard(et_phone)
        }
        // The icon row is shown if at least one of the seven login flags is on; each icon below is
        // then shown only under its own flag.
        if (AuthLoginManager.isOpenAuthWEIXIN || AuthLoginManager.isOpenAuthALIPAY || AuthLoginManager.isOpenAuthQQ || AuthLoginManager.isOpenAuthWEIBO || AuthLoginManager.isOpenAuthMobile || AuthLoginManager.openAuthFace || AuthLoginManager.isOpenAuthCcb) {
            ll_login_type?.visibility = View.VISIBLE
        }
        if (AuthLoginManager.isOpenAuthWEIXIN) {
            login_authlogin_weixin?.visibility = View.VISIBLE
        }
        if (AuthLoginManager.isOpenAuthALIPAY) {
            login_authlogin_alipay?.visibility = View.VISIBLE
        }
        if (AuthLoginManager.isOpenAuthQQ) {
            login_authlogin_qq?.visibility = View.VISIBLE
        }
        if (AuthLoginManager.isOpenAuthWEIBO) {
            login_authlogin_weibo?.visibility = View.VISIBLE
        }
        if (AuthLoginManager.openAuthFace) {
            login_authlogin_face?.visibility = View.VISIBLE
        }
        if (AuthLoginManager.isOpenAuthCcb) {
            login_authlogin_ccb?.visibility = View.VISIBLE
        }
        if (AuthLoginManager.isOpenAuthMobile) {
            login_authlogin_mobile?.visibility = View.VISIBLE
        }
    }

    override fun showLastLoginMobile(mobile: String) {
        et_phone?.setText(mobile)
    }

    override fun updateSubmitButtonStatus(enabled: Boolean) {
        btn_next?.isEnabled = enabled
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are handed to the presenter, which can handle results from screens started
        // through it.
        if (mPresenter != null) {
            mPresenter?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun updateAgreementStatus(checked: Boolean) {
        cbAgreement?.isChecked = checked
    }

    fun initListener() {
        iv_head_back?.setOnClickListener(object : SafeOnClickListener(800) {
            override fun onSafeClick(v: View?) {
                closeCurrPage()
            }
        })
        tv_head_right?.setOnClickListener(object : SafeOnClickListener(800) {
            override fun onSafeClick(v: View?) {
                // Switches to the other of the two supported locales, based on curLanguage as read
                // in onCreate.
                if (TextUtils.equals(curLanguage, "en-US")) {
                    LocaleUtil.applyUserLocale(this@MobileActivity, "zh-CN")
                } else {
                    LocaleUtil.applyUserLocale(this@MobileActivity, "en-US")
                }
            }
        })
        btn_next?.setOnClickListener(object : SafeOnClickListener(800) {
            override fun onSafeClick(v: View?) {
                // The trim drops spaces and control characters (everything up to ' ') from both
                // ends, so " 13800000000\n" becomes "13800000000".
                val phoneNumber = et_phone?.text.toString().trim { it <= ' ' } // 去除字符串两端的空格
                // The checkbox is enforced only while the agreement row is visible, which is only
                // in login mode; otherwise the click goes straight to the presenter.
                if (ll_agreement_login.visibility == View.VISIBLE&&cbAgreement != null&&!cbAgreement.isChecked) {
                    toastAgreement()
                    return
                }
                mPresenter?.nextBtnClick(phoneNumber,authOpenType,authOpenId)

            }
        })

        cbAgreement?.setOnCheckStateChangedListener { isChecked: Boolean ->
            if (isChecked && LoginManager.isEnableShowProtocolDialog() && showProtocolDialog(this) {
                    cbAgreement?.isChecked = false
                }) {
                cbAgreement.post {
                    mPresenter?.checkButtonIsEnable(et_phone?.text.toString(), isChecked)
                }
            } else {
                mPresenter?.checkButtonIsEnable(et_phone?.text.toString(), isChecked)
            }
        }

        //第三方授权登录入口
        login_authlogin_weixin?.setOnClickListener(object : SafeOnClickListener(800) {
            override fun onSafeClick(v: View?) {
                quickLoginBySocialPlatform(THIRD_LOGIN_TYPE_WECHAT)
            }
        })
        login_authlogin_alipay?.setOnClickListener(object : SafeOnClickListener(800) {
            override fun onSafeClick(v: View?) {
                quickLoginBySocialPlatform(THIRD_LOGIN_TYPE_ALI)
            }
        })
        login_authlogin_qq?.setOnClickListener(object : SafeOnClickListener(800) {
            override fun onSafeClick(v: View?) {
                quickLoginBySocialPlatform(THIRD_LOGIN_TYPE_QQ)
            }
        })
        login_authlogin_weibo?.setOnClickListener(object : SafeOnClickListener(800) {
            override fun onSafeClick(v: View?) {
                quickLoginBySocialPlatform(THIRD_LOGIN_TYPE_WEIBO)
            }
        })
        login_authlogin_face.setOnClickListener(object : SafeOnClickListener(800) {
            override fun onSafeClick(v: View?) {
                quickLoginBySocialPlatform(THIRD_LOGIN_TYPE_FACE)
            }
        })
        login_authlogin_mobile?.setOnClickListener(object : SafeOnClickListener(800) {
            override fun onSafeClick(v: View?) {
                // One-tap mobile login needs a SIM card; without one, a toast is shown and no
                // login starts.
                if (PhoneUtils.hasSimCard(this@MobileActivity)) {//无SIM卡无法使用一键登录
                    quickLoginBySocialPlatform(THIRD_LOGIN_TYPE_MOBILE)
                } else {
                    toastMessage("无sim卡，无法一键登录")
                }
            }
        })
        login_authlogin_ccb?.setOnClickListener(object : SafeOnClickListener(800) {
            override fun onSafeClick(v: View?) {
                quickLoginBySocialPlatform(THIRD_LOGIN_TYPE_CCB)
            }
        })

        et_phone?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val phoneText = et_phone?.text.toString()
                // A hidden agreement row counts as agreed, so in modify and bind modes the button
                // depends only on the number.
                val isAgree = if (ll_agreement_login.visibility == View.VISIBLE) {
                    cbAgreement.isChecked
                } else true

                mPresenter?.checkButtonIsEnable(phoneText, isAgree)
            }
        })
    }

    /**
     * Created once and reused; its listener is replaced on each show, so it always answers for the
     * most recent login type.
     */
    private var mProtocolTipDialog: ProtocolTipDialog? = null

    internal fun quickLoginBySocialPlatform(thirdLoginType: Int) {
        // The agreement check comes before the 500 ms throttle, so the tip dialog always opens.
        // After the user agrees there, this method runs again with the box checked and passes the
        // check.
        if (cbAgreement != null && !cbAgreement.isChecked) {
            showProtocolTipDialog(thirdLoginType)
            return
        }
        // Example: with lastClickTime at 10000, a call at 10300 is dropped (300 < 500), while one
        // at 10600 goes on and becomes the new lastClickTime.
        if (System.currentTimeMillis() - lastClickTime < 500) {
            return
        }
        lastClickTime = System.currentTimeMillis()
        authOpenType = thirdLoginType.toString()
        // One-tap mobile login opens MobileAuthActivity; every other type asks the presenter to
        // start its authorization request.
        if (THIRD_LOGIN_TYPE_MOBILE == thirdLoginType) {
            startActivity(Intent(this, MobileAuthActivity::class.java))//跳转到一键登录页面，其余方式调用第三方授权页面
        } else {
            mPresenter?.authRequestUrl(thirdLoginType)
        }
    }

    private fun showProtocolTipDialog(thirdLoginType:Int) {
        if (mProtocolTipDialog == null) {
            mProtocolTipDialog = ProtocolTipDialog(this)
        }
        // Agreeing stores the reminded flag, ticks the checkbox and retries the same login type.
        // Any other answer does nothing, leaving the box unchecked.
        mProtocolTipDialog?.mListener = {agree ->
            if (agree == true) {
                KvTool.obtain().put(LoginConstants.LOGIN_SP_IS_PROTOCOL_REMINDED, true)
                updateAgreementStatus(true)
                quickLoginBySocialPlatform(thirdLoginType)
            }
        }
        mProtocolTipDialog?.show()
    }

    private fun getSpannableContent(): SpannableStringBuilder {
        val mAgreementTitle = getString(R.string.user_login_agreement_name)
        val mPrivacyTitle = getString(R.string.user_login_privacy_protocol)
        // Example: with hint "Read", titles "Terms" and "Privacy" and joiner "and", the text is
        // "Read Terms and Privacy"; indexOf finds "Terms" at 5 and "Privacy" at 15, so the spans
        // cover 5–10 and 15–22. indexOf takes the first match, so a title that also appears
        // earlier in the hint gets its span there.
        val spanText =
            getString(R.string.user_checkbox_hint) + " " + mAgreementTitle + " " + getString(R.string.user_login_and) + " " + mPrivacyTitle
        val firstIndexAgreement: Int = spanText.indexOf(mAgreementTitle)
        val firstIndexPrivacy: Int = spanText.indexOf(mPrivacyTitle)
        val spannableStringBuilder = SpannableStringBuilder(spanText)
        val clickableSpanAgreement: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                mPresenter?.clickUserAgreement()
            }

            // Gives each link the span colour, no underline and no shadow. Clicks work only
            // because onCreate sets LinkMovementMethod on tv_agreement.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.user_text_span_color)
                ds.isUnderlineText = false
                ds.clearShadowLayer()
            }
        }

        val clickableSpanPrivacy: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                mPresenter?.clickPrivacy()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.user_text_span_color)
                ds.isUnderlineText = false
                ds.clearShadowLayer()
            }
        }
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a title outside its clickable
        // range.
        spannableStringBuilder.setSpan(
            clickableSpanAgreement,
            firstIndexAgreement,
            firstIndexAgreement + mAgreementTitle.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.setSpan(
            clickableSpanPrivacy,
            firstIndexPrivacy,
            firstIndexPrivacy + mPrivacyTitle.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableStringBuilder
    }

    /**
     * Shared message for every place that refuses to go on while the agreement is unchecked.
     */
    internal fun toastAgreement() {
        toastMessage(getString(R.string.login_please_agree_the_protocol))
    }
}

// Views of user_activity_mobile, looked up by id (they were kotlinx.android.synthetic properties).
private val MobileActivity.rootview get() = findViewById<LinearLayout>(R.id.rootview)
/**
 * Like the others here, each read runs a fresh findViewById lookup with no caching; an id missing
 * from the layout yields null, which most call sites handle with ?. calls.
 */
private val MobileActivity.iv_head_back get() = findViewById<ImageView>(R.id.iv_head_back)
private val MobileActivity.tv_head_right get() = findViewById<TextView>(R.id.tv_head_right)
private val MobileActivity.tv_title get() = findViewById<TextView>(R.id.tv_title)
private val MobileActivity.tv_second_title get() = findViewById<TextView>(R.id.tv_second_title)
private val MobileActivity.et_phone get() = findViewById<EditText>(R.id.et_phone)
private val MobileActivity.tv_register_warning get() = findViewById<TextView>(R.id.tv_register_warning)
private val MobileActivity.btn_next get() = findViewById<Button>(R.id.btn_next)
/**
 * Its visibility doubles as the flag for whether agreement is required: onCreate hides it outside
 * login mode, and the next-button and text-watcher checks read it.
 */
private val MobileActivity.ll_agreement_login get() = findViewById<LinearLayout>(R.id.ll_agreement_login)
private val MobileActivity.cbAgreement get() = findViewById<TorderixCheckbox>(R.id.cbAgreement)
private val MobileActivity.tv_agreement get() = findViewById<TextView>(R.id.tv_agreement)
private val MobileActivity.login_authlogin_line_start get() = findViewById<View>(R.id.login_authlogin_line_start)
private val MobileActivity.login_authlogin_title get() = findViewById<TextView>(R.id.login_authlogin_title)
private val MobileActivity.login_authlogin_line_end get() = findViewById<View>(R.id.login_authlogin_line_end)
private val MobileActivity.ll_login_type get() = findViewById<LinearLayout>(R.id.ll_login_type)
private val MobileActivity.login_authlogin_weixin get() = findViewById<ImageView>(R.id.login_authlogin_weixin)
private val MobileActivity.login_authlogin_alipay get() = findViewById<ImageView>(R.id.login_authlogin_alipay)
private val MobileActivity.login_authlogin_qq get() = findViewById<ImageView>(R.id.login_authlogin_qq)
private val MobileActivity.login_authlogin_weibo get() = findViewById<ImageView>(R.id.login_authlogin_weibo)
private val MobileActivity.login_authlogin_face get() = findViewById<ImageView>(R.id.login_authlogin_face)
private val MobileActivity.login_authlogin_ccb get() = findViewById<ImageView>(R.id.login_authlogin_ccb)
private val MobileActivity.login_authlogin_mobile get() = findViewById<ImageView>(R.id.login_authlogin_mobile)
