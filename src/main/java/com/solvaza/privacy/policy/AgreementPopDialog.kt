/*
 * Shows a consent dialog that cannot be cancelled and that records when the user agrees. Its body
 * text carries two tappable links. onCreate inflates the layout, and initAttr then wires the
 * views. The agree button runs agreePolicy, which stores the agreement flag, calls
 * OnAgreeListener.clickAgree and dismisses. The quit link opens a confirmation dialog instead: its
 * first button routes to BrowseModePage, and its second button runs the same agreePolicy path.
 * Link taps go to OnPrivacyClickListener when one was given, and otherwise to router pages.
 */
package com.solvaza.privacy.policy

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.solvaza.privacy.PermissionManager
import com.solvaza.privacy.R
import com.torderix.metro.base.BaseApplication
import com.torderix.metro.tools.DensityUtil
import com.torderix.metro.tools.KvTool
import com.torderix.metro.tools.SPUtil
import com.torderix.metro.uikit.dialog.BwtAlertDialog
import com.torderix.router.Router
import com.umeng.analytics.MobclickAgent

/**
 * 协议弹框
 */
class AgreementPopDialog : Dialog {
    /**
     * Set by the constructor and used for strings, colors and router navigation, including later
     * when a link span is tapped.
     */
    private var mContext: Context
    private lateinit var mBtnAgree: Button
    private lateinit var mTvContent: TextView
    private lateinit var mTvQuit: TextView

    /**
     * Nullable; when it is null, agreePolicy skips the callback but still stores the flag and
     * dismisses.
     */
    private var mListener: OnAgreeListener? = null

    /**
     * Only the three-argument constructor sets this; when it is non-null it replaces router
     * navigation for both links.
     */
    private var mPrivacyListener: OnPrivacyClickListener? = null


    /**
     * Applies the module theme to the dialog; the three-argument constructor delegates here.
     */
    constructor(context: Context, listener: OnAgreeListener?) : super(
        context,
        R.style.module_privacy_theme
    ) {
        mContext = context
        mListener = listener
    }

    constructor(
        context: Context,
        listener: OnAgreeListener?,
        privacyListener: OnPrivacyClickListener?
    ) : this(context, listener) {
        mPrivacyListener = privacyListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initAttr looks up its views.
        setContentView(R.layout.module_privacy_user_activity_popdialog_agreement)
        initAttr()
    }

    private fun initAttr() {
        // Together with setCanceledOnTouchOutside(false) below, neither the back key nor an
        // outside tap closes the dialog, so the user has to choose agree or quit.
        setCancelable(false)
        windowDeploy(
            this,
            Gravity.CENTER,
            R.style.BwtCenterAlphaAnimation
        )
        mTvContent = findViewById(R.id.login_tv_agreement_content)
        mBtnAgree = findViewById(R.id.login_btn_agree)
        mTvQuit = findViewById(R.id.login_tv_quit)
        mTvContent.setText(spannableContent)
        // A transparent highlight hides the tint normally drawn behind a pressed ClickableSpan.
        mTvContent.setHighlightColor(mContext.resources.getColor(android.R.color.transparent))
        // Without LinkMovementMethod, the ClickableSpans in spannableContent would get no taps.
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance())
        // Quitting does not end the flow at once: the confirmation dialog is opened first, and
        // then this dialog is dismissed.
        mTvQuit.setOnClickListener(View.OnClickListener {
            showConfirmDialog()
            dismiss()
        })
        mBtnAgree.setOnClickListener(View.OnClickListener {
            agreePolicy()
        })
        setCanceledOnTouchOutside(false)
    }

    private fun agreePolicy() {
        // Hands PermissionManager two write actions, each storing true under
        // LOGIN_SP_AGREEMENT_KEY_NEW in LOGIN_SP_FILE_NAME, one through KvTool and one through
        // SPUtil; PermissionManager decides which one runs.
        PermissionManager.storageMMKVValue({
            KvTool.obtain(PrivacyConstants.LOGIN_SP_FILE_NAME)
                .put(PrivacyConstants.LOGIN_SP_AGREEMENT_KEY_NEW, true)
        }, {
            SPUtil.put(
                mContext,
                PrivacyConstants.LOGIN_SP_FILE_NAME,
                PrivacyConstants.LOGIN_SP_AGREEMENT_KEY_NEW,
                true
            )

        })

        // The listener is called after the store call returns and before this dialog is dismissed.
        mListener?.clickAgree()

        dismiss()
    }

    private fun showConfirmDialog() {
        // The title is a format pattern filled with app_name.
        val title =
            mContext.getString(R.string.module_privacy_user_privacy_confirm_exit_title_1)

        BwtAlertDialog.Builder(getContext())
            .setTitle(
                String.format(
                    title, mContext.getString(
                        R.string.app_name
                    )
                )
            )
            .setMessage(getContext().getString(R.string.module_privacy_user_privacy_confirm_exit_content_1))
            .setMessageGravity(Gravity.LEFT)
            .setButtons(
                arrayOf<CharSequence>(
                    getContext().getString(R.string.module_privacy_user_privacy_confirm_exit_quite_1),
                    getContext().getString(R.string.module_privacy_user_privacy_confirm_exit_agree_1)
                )
            ) { dialog, which ->
                dialog.dismiss()
                // The index follows the button array order: 0 is the quit text and 1 is the agree
                // text. The dialog is dismissed before either action runs.
                when (which) {
                    0 -> {
                        // This leaves the agreement unrecorded and routes to the page named
                        // BrowseModePage.
                        jumpBrowseModePage()
                    }
                    1 -> {
                        // Agreeing from the confirmation goes through the same store, callback and
                        // dismiss steps as the main button.
                        agreePolicy()
                    }
                }
            }
            .create().show()
    }

    private fun jumpBrowseModePage() {
        Router.getInstance().buildWithName("BrowseModePage").navigation()
    }

    /**
     * The text is rebuilt on each read; initAttr reads it once.
     */
    private val spannableContent: SpannableStringBuilder
        private get() {
            val yhxy =
                mContext.getString(R.string.module_privacy_ad_agreement_content_2)
            val ysxy=
                mContext.getString(R.string.module_privacy_ad_agreement_content_4)
            val title =
                mContext.getString(R.string.module_privacy_ad_agreement_content_change_1) .let { String.format(it,mContext.getString( R.string.app_name)) }
            // For example, if the title plus one joining string is 40 chars long and yhxy has 6
            // chars, the first span covers offsets 40 to 46.
            val content =
                title + yhxy + mContext.getString(R.string.module_privacy_ad_agreement_content_3) + ysxy + mContext.getString(
                    R.string.module_privacy_ad_agreement_content_5
                )
            // indexOf returns the first match, so the same words appearing earlier in the title
            // would move the span there.
            val i = content.indexOf(yhxy)
            val j = content.indexOf(ysxy)
            val sp = SpannableStringBuilder(content)
            sp.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // A supplied listener takes over; otherwise the router opens URL_H5_YHXY with
                    // a title extra.
                    if (mPrivacyListener != null) {
                        mPrivacyListener?.yhxyClick()
                    } else {
                        Router.getInstance().buildWithUrl(PrivacyConstants.URL_H5_YHXY)
                            .withString(
                                "title",
                                mContext.getString(R.string.module_privacy_user_agreement_title)
                            )
                            .navigation(mContext)
                    }
                }

                // Sets the module blue color with no underline or shadow on top of the default
                // link styling from super.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = mContext.resources.getColor(R.color.module_privacy_text_blue_color)
                    ds.isUnderlineText = false
                    ds.clearShadowLayer()
                }
            }, i, i + yhxy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            sp.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Same rule as the first link, but the fallback opens URL_H5_YSXY without a
                    // title extra.
                    if (mPrivacyListener != null) {
                        mPrivacyListener!!.ysxyClick()
                    } else {
                        Router.getInstance().buildWithUrl(PrivacyConstants.URL_H5_YSXY)
                            .navigation(mContext)
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = mContext.resources.getColor(R.color.module_privacy_text_blue_color)
                    ds.isUnderlineText = false
                    ds.clearShadowLayer()
                }
            }, j, j + ysxy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return sp
        }

    /**
     * 点击同意协议的回调，注意：有可能点击了拒绝按钮
     */
    interface OnAgreeListener {
        fun clickAgree()
        fun clickDisagree()
    }

    /**
     * 点击协议链接的回调,协议内容点击使用
     */
    interface OnPrivacyClickListener {
        fun yhxyClick()
        fun ysxyClick()
    }

    /**
     * Subclasses only supply clickAgree; disagreement ends the app.
     */
    abstract class OnDisAgreeQuitListener : OnAgreeListener {
        override fun clickDisagree() {
            // Analytics is told the process is ending before the helper exits.
            MobclickAgent.onKillProcess(BaseApplication.getINSTANCE())
            // 退出应用
            BaseApplication.getINSTANCE().getHelper().exit()
        }
    }


    companion object {
        private const val TAG = "AgreementPopDialog"

        /**
         * 设置弹窗的位置、动画、背景和宽度
         *
         * @param dialog
         * @param popPosition
         * @param showAnim
         */
        private fun windowDeploy(dialog: Dialog, popPosition: Int, showAnim: Int) {
            // Returns without changing anything when the dialog has no window.
            val window = dialog.window ?: return
            // 设置窗口弹出动画
            window.setWindowAnimations(showAnim)
            //设置对话框背景
            window.setBackgroundDrawableResource(R.drawable.module_privacy_radio_bg_white)
            val windowDecorView = window.decorView
            // Clearing the decor padding lets the background fill the set width.
            windowDecorView.setPadding(0, 0, 0, 0)
            //窗口宽度取屏幕宽度与320dp中的较小值
            val params = window.attributes
            // For example, on a 1080 px screen where dp2px gives 960 for 320dp, the width is
            // min(1080, 960) = 960.
            params.width = minOf(dialog.context.resources.displayMetrics.widthPixels, DensityUtil.dp2px(dialog.context, 320f))
            params.gravity = popPosition
            window.attributes = params
        }
    }
}
