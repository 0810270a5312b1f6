/*
 * Drives a screen where the user binds a phone number to a third-party login identity, acting as
 * the View half of a verify-code presenter. Listeners on the phone and code fields feed the
 * presenter, which calls back to toggle buttons, show countdown text and finally onComplete. The
 * open type and open id come from the intent or, when it lacks them, from values KvTool saved on
 * an earlier launch. After completion the screen forwards to a module item or a router URL, or
 * just closes.
 */
package com.torderix.metro.usermanager.business.mobile.views

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import com.torderix.metro.base.BaseActivity
import com.torderix.metro.base.BaseApplication
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.basebiz.util.RouterUtil
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.tools.KeyBoardUtil
import com.torderix.metro.tools.KvTool
import com.torderix.metro.uikit.vercode.VerificationAction
import com.torderix.metro.usermanager.LoginManager
import com.torderix.metro.usermanager.R
import com.torderix.metro.usermanager.business.code.NewVerifyCodeContract
import com.torderix.metro.usermanager.business.code.persenter.NewVerifyCodePresenter
import com.torderix.router.Router
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.torderix.metro.uikit.vercode.VerificationCodeEditText
import java.io.Serializable
import java.util.ArrayList

class BindPhoneActivity : BaseActivity(), NewVerifyCodeContract.View {

    // 穿透参数
    private var mModuleItemV3: ModuleItemV3? = null


    /**
     * Created in onCreate after initView, so the listeners registered there reach it through safe
     * calls and do nothing if they fire before it exists.
     */
    private var mPresenter: NewVerifyCodePresenter? = null

    /**
     * Next-page URL from the intent; it becomes null when the extra is absent, and empty or null
     * means no forwarding.
     */
    private var router: String? = ""

    override fun getPageTitle(): String {
        return ""
    }

    /**
     * Passed to the presenter on submit and on resend; getIntentParam fills them from the intent
     * or from KvTool.
     */
    private var openType: String? = ""
    private var open_id: String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        mPresenter = NewVerifyCodePresenter(this)
        mPresenter?.attachView(this)
        mPresenter?.setVerifyAgain(resources.getString(R.string.authid_bank_verify_dialog_again2))
        mPresenter?.init("5")
        et_phone.requestFocus()
        // Extras are read after initView, which works because the listeners read openType and
        // open_id only when they fire.
        getIntentParam()
    }

    private fun getIntentParam() {
        // With no intent, both ids keep their empty defaults and nothing is saved.
        intent ?: return
        val obj: Serializable? = intent.getSerializableExtra(NameFiled.PENETRATE_PARAM)
        if (obj != null && obj is ModuleItemV3)
            mModuleItemV3 = obj

        router = intent.getStringExtra(NameFiled.NEXT_PAGE_ROUTER)
        openType = intent.getStringExtra("opentype")
        open_id = intent.getStringExtra("openid")
        // A non-empty extra is saved so a later launch without it reuses the value; otherwise the
        // saved value replaces the field, which may then be null.
        if (!TextUtils.isEmpty(openType))
            KvTool.obtain().put("opentype", openType)
        else
            openType = KvTool.obtain()["opentype"]
        if (!TextUtils.isEmpty(open_id))
            KvTool.obtain().put("openid", open_id)
        else
            open_id = KvTool.obtain()["openid"]

    }

    private fun initView() {
        btn_bind_phone.setOnClickListener {
            KeyBoardUtil.hideKeyboard(this@BindPhoneActivity)
            mPresenter?.onNextBtnClick(et_phone.text.toString(), et_code.text.toString(),openType,open_id)
        }

        // Skipping the binding still forwards to the next page when one was given, then closes.
        no_bind_btn.setOnClickListener {
            if (!TextUtils.isEmpty(router))
                Router.getInstance().buildWithUrl(router).navigation()
            finish()
        }
        iv_head_back.setOnClickListener {
            finish()
        }
        // Sending a code works only for an 11-character entry; the presenter checks the phone's
        // third-party binding using the open ids.
        tv_resend_code.setOnClickListener {
            if (et_phone.text.length == NameFiled.PHONE_LENGTH) {
                mPresenter?.checkPhoneThirdBind(et_phone.text.toString(),openType,open_id)
            }
        }

        et_code.setFigures(LoginManager.getMaxCodeLength())
        et_code.setOnVerificationCodeChangedListener(object : VerificationAction.OnVerificationCodeChangedListener {

            // Any edit passes an empty code, so the next button is judged as if no full code
            // exists; only onInputCompleted supplies the real code. The hint shows while the field
            // is empty.
            override fun onVerCodeChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

                text.let {
                    mPresenter?.checkNextBtnStatus("")
                    et_code_hint.visibility = if (text.isNullOrEmpty()) View.VISIBLE else View.GONE
                }
            }

            // Once every figure is filled, the code is checked only if the phone also has exactly
            // 11 characters.
            override fun onInputCompleted(s: CharSequence?) {
                if (et_phone.text.length == NameFiled.PHONE_LENGTH) {
                    mPresenter?.checkNextBtnStatus(s.toString())
                }
            }
        })
        et_phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Exactly 11 characters, e.g. "13800000000", enables sending and rechecks with the
            // current code; 10 or 12 characters disable sending and pass an empty code.
            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.length == NameFiled.PHONE_LENGTH) {
                    enableSendCodeBtn()
                    mPresenter?.checkNextBtnStatus(et_code.text.toString())
                } else {
                    mPresenter?.checkNextBtnStatus("")
                    disableSendCodeBtn()
                }

            }
        })


    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_phone
    }

    /**
     * Colour and clickability change together, so the resend text looks and acts active at the
     * same time.
     */
    override fun enableSendCodeBtn() {
        tv_resend_code.setTextColor(ContextCompat.getColor(this,R.color.bwt_primary_ui_color_login))
        tv_resend_code.isClickable = true
    }

    override fun disableSendCodeBtn() {

        tv_resend_code.setTextColor(ContextCompat.getColor(this,R.color.user_new_login_second_color))
        tv_resend_code.isClickable = false
    }

    override fun focusCodeEditText() {
        et_code.requestFocus()
    }

    override fun showResendCodeText(tickText: String) {
        tv_resend_code.text = tickText
    }

    override fun switchViewByType(type: String) {

    }



    override fun setNextBtnEnabled(enabled: Boolean) {
        btn_bind_phone.isEnabled = enabled
    }

    /**
     * A ModuleItemV3 from the intent wins and returns early; otherwise a non-empty router goes
     * through navigation. Every path finishes the activity.
     */
    override fun onComplete() {
        mModuleItemV3?.let {
            RouterUtil.navigateByModuleItemV3(BaseApplication.getINSTANCE(),it)
            finish()
            return
        }
        if (!TextUtils.isEmpty(router)) {
            navigation(router)
            finish()
        } else {
            finish()
        }
    }

    /**
     * The two fixed gateway routes and any route added with setPreAuthRouters open only for users
     * not yet real-name authenticated. All other routes always open.
     */
    fun navigation(router: String?) {// 跳转认证页前判断是否已实名认证
        if (!TextUtils.isEmpty(router) && (router == "msx://m.torderix.com/rn?bundlename=payment&pagename=AuthidOpenPageGateway"
                        || router == "msx://m.torderix.com/rn?bundlename=payment&pagename=AuthidOpenPageGatewayNew"
                        || preAuthRouters.contains(router))) {
            if (!UserManager.getInstance(this).userInfo.isRealNameAuth) {
                Router.getInstance().buildWithUrl(router).navigation(this)
            }
        } else {
            Router.getInstance().buildWithUrl(router).navigation(this)
        }
    }

    /**
     * PHONE_LENGTH gates sending and checking codes; NEXT_PAGE_ROUTER and PENETRATE_PARAM are the
     * intent extra keys read in getIntentParam.
     */
    object NameFiled {
        const val PHONE_LENGTH = 11
        const val NEXT_PAGE_ROUTER = "NEXT_PAGE_ROUTER"
        const val PENETRATE_PARAM = "PENETRATE_PARAM"
        const val TAG = "BindPhoneActivity"
    }

    companion object {
        /**
         * Shared by every instance in the process, so entries last until clearPreAuthRouters;
         * duplicates are kept and only empty strings are skipped.
         */
        private var preAuthRouters: MutableList<String> = ArrayList()

        @JvmStatic
        fun setPreAuthRouters(vararg routers: String) {
            for (router in routers) {
                if (!TextUtils.isEmpty(router))
                    preAuthRouters.add(router)
            }
        }

        @JvmStatic
        fun clearPreAuthRouters() {
            preAuthRouters.clear()
        }
    }

}

// Views of activity_bind_phone, looked up by id (they were kotlinx.android.synthetic properties).
private val BindPhoneActivity.et_phone get() = findViewById<EditText>(R.id.et_phone)
private val BindPhoneActivity.et_code get() = findViewById<VerificationCodeEditText>(R.id.et_code)
private val BindPhoneActivity.et_code_hint get() = findViewById<TextView>(R.id.et_code_hint)
private val BindPhoneActivity.btn_bind_phone get() = findViewById<Button>(R.id.btn_bind_phone)
private val BindPhoneActivity.no_bind_btn get() = findViewById<TextView>(R.id.no_bind_btn)
private val BindPhoneActivity.iv_head_back get() = findViewById<ImageView>(R.id.iv_head_back)
private val BindPhoneActivity.tv_resend_code get() = findViewById<TextView>(R.id.tv_resend_code)
