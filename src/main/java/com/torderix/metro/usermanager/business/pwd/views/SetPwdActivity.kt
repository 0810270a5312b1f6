/*
 * Runs the screen where the user types a new password twice and submits it. The phone, code,
 * auth_id and pwd_type values come from the launching intent or, after recreation, from saved
 * state, and are passed unchanged to ResetPwdPresenter on submit. Every edit in either field asks
 * the presenter to check both fields. The presenter answers through showError or
 * updateSubmitButtonStatus, which set the error text and the next button. The presenter is created
 * in initData, before initView wires listeners, and is detached in onDestroy.
 */
package com.torderix.metro.usermanager.business.pwd.views

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.torderix.metro.base.BaseActivity
import com.torderix.metro.tools.DeviceUtil
import com.torderix.metro.uikit.BwtMaterialEditText
import com.torderix.metro.usermanager.LoginManager
import com.torderix.metro.usermanager.R
import com.torderix.metro.usermanager.business.pwd.ErrorState
import com.torderix.metro.usermanager.business.pwd.IOldResetPwdView
import com.torderix.metro.usermanager.business.pwd.ISetPwdView
import com.torderix.metro.usermanager.business.pwd.presenter.ResetPwdPresenter

class SetPwdActivity : BaseActivity(), ISetPwdView {

    override fun getLayoutId(): Int {
        return R.layout.user_activity_new_reset_pwd
    }

    /**
     * Nullable, and every call uses a safe call, so a listener firing before initData assigns it
     * does nothing.
     */
    private var mPresenter: ResetPwdPresenter? = null

    private var mMobile: String? = null
    private var mCode: String? = null
    private var mPwd: String? = null
    private var mAuthId: String? = null
    /**
     * Password type from the pwd_type key. It is 0 when the intent lacks that extra, and it is
     * sent as the last argument of onSubmit.
     */
    private var mFlag:Int = 0;


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //防截屏
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Data first, so the presenter and the identity fields exist before any listener is
        // registered.
        initData(savedInstanceState)
        initView()
    }

    private fun initView() {
        setUpViewClick()

        // In hard-password mode the subtitle becomes the stricter warning; otherwise the layout's
        // text stays.
        if (LoginManager.getInstance().isEnableHardPassword) {
            findViewById<TextView>(R.id.tv_second_title).text = resources.getString(R.string.user_login_pwd_warning_hard);
        }
        DeviceUtil.showInputKeyboard(findViewById<BwtMaterialEditText>(R.id.et_pwd))

        // One identical watcher on both fields. It re-reads both current texts rather than using
        // the changed Editable, so editing either one re-validates the pair.
        arrayOf(findViewById<BwtMaterialEditText>(R.id.et_pwd), findViewById<BwtMaterialEditText>(R.id.et_repeat_pwd)).forEach { editText ->
            editText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    mPresenter?.checkAllPasswordIsRight(findViewById<BwtMaterialEditText>(R.id.et_pwd).text.toString(),findViewById<BwtMaterialEditText>(R.id.et_repeat_pwd).text.toString())
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

            })
        }

    }

    private fun initData(savedInstanceState: Bundle?) {
        // Saved state wins over the intent; its keys must match those written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            mMobile = savedInstanceState.getString("phone")
            mCode = savedInstanceState.getString("code")
            mAuthId = savedInstanceState.getString("auth_id")
            mFlag = savedInstanceState.getInt("pwd_type")
        } else {
            mMobile = intent.getStringExtra("phone")
            mCode = intent.getStringExtra("code")
            mAuthId = intent.getStringExtra("auth_id")
            mFlag = intent.getIntExtra("pwd_type", 0)
        }
        mPresenter = ResetPwdPresenter(this)
        mPresenter?.attachView(this as IOldResetPwdView)
    }

    override fun getPageTitle(): String {
        return ""
    }


    /**
     * The button is disabled first and re-enabled only in the RIGHT branch. For example, UNEQUAL
     * shows the mismatch message with the button off, and EMPTY clears the message but also leaves
     * it off.
     */
    override fun showError(errorState: ErrorState) {
        findViewById<Button>(R.id.btn_next).isEnabled = false
        findViewById<TextView>(R.id.tv_error_msg).text = when (errorState) {
            ErrorState.UNEQUAL -> getString(R.string.user_register_twopwd_not_same)
            ErrorState.EMPTY -> ""
            ErrorState.ERROR -> getString(R.string.user_login_enter_right_pwd)
            ErrorState.RIGHT -> {
                findViewById<Button>(R.id.btn_next).isEnabled = true
                ""
            }
        }
    }

    /**
     * Toggles the button alone and leaves the error text as it is.
     */
    override fun updateSubmitButtonStatus(enabled: Boolean) {
        findViewById<Button>(R.id.btn_next).isEnabled = enabled
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops the presenter from calling back into a destroyed activity.
        mPresenter?.detachView()
    }

    /**
     * These keys must match the ones read in initData.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("phone", mMobile)
        outState.putString("code", mCode)
        outState.putString("auth_id", mAuthId)
        outState.putString("pwd", mPwd)
        outState.putInt("pwd_type", mFlag)
    }

    private fun setUpViewClick() {
        findViewById<ImageView>(R.id.iv_head_back).setOnClickListener {
            closeCurrPage()
        }

        findViewById<Button>(R.id.btn_next).setOnClickListener {
            // Sends the raw text of both fields; all validation is left to the presenter.
            mPresenter?.onSubmit(mMobile, mCode, mAuthId, findViewById<BwtMaterialEditText>(R.id.et_pwd).text.toString(), findViewById<BwtMaterialEditText>(R.id.et_repeat_pwd).text.toString(), mFlag)
        }
    }
}
