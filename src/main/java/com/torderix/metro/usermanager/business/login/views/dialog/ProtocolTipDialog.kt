/*
 * Non-cancelable centered dialog asking the user to accept two agreements, reporting true or false
 * through mListener before it dismisses. Its text comes from string resources, and each agreement
 * name is made a clickable span that opens a named route through Router. The window is sized in
 * init the same way as in ProtocolDialog.
 */
package com.torderix.metro.usermanager.business.login.views.dialog

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.app.Dialog

import com.torderix.metro.tools.DensityUtil
import com.torderix.metro.usermanager.R
import com.torderix.router.Router

open class ProtocolTipDialog(context: Context) : Dialog(context, R.style.BwtAlertDialogStyle) {
    var mListener: ((Boolean) -> Unit)? = null

    init {
        // Runs in init, before onCreate, so the window attributes are set when the dialog first
        // shows.
        configWindowAttr(Gravity.CENTER, R.style.BwtCenterAlphaAnimation, DensityUtil.dp2px(context, 28f))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_tips_protocol)
        // Back presses and outside touches cannot close it, so the user must tap one of the two
        // choices.
        setCancelable(false)

        initView()
    }

    private fun initView() {
        findViewById<Button>(R.id.btn_next)?.setOnClickListener {
            mListener?.invoke(true)
            dismiss()
        }

        findViewById<TextView>(R.id.tv_quit)?.setOnClickListener {
            mListener?.invoke(false)
            dismiss()
        }

        findViewById<TextView>(R.id.tv_agreement).setText(getSpannableContent())
        // LinkMovementMethod routes taps on the TextView to the spans' onClick. Without it the
        // spans would draw but not respond.
        findViewById<TextView>(R.id.tv_agreement)?.setMovementMethod(LinkMovementMethod.getInstance())
    }

    private fun getSpannableContent(): SpannableStringBuilder {
        val clauseFirst = context.getString(R.string.ad_agreement_content_2)
        val clauseSecond = context.getString(R.string.ad_agreement_content_4)
        // The pieces are joined with single spaces, as in "pre A and B", and each span is then
        // placed by searching this string.
        val agreementContent = "${context.getString(R.string.protocol_dialog_pre)} $clauseFirst ${context.getString(R.string.user_login_and)} $clauseSecond"
        // Both clauses are part of the built string, so indexOf finds them. It returns the first
        // match, so the same text appearing earlier, for example in the prefix, would move the
        // span there.
        val utaIndex =  agreementContent.indexOf(clauseFirst)
        val ppIndex =  agreementContent.indexOf(clauseSecond)
        val ssb = SpannableStringBuilder(agreementContent)
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the clause out of the
        // span.
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Navigates to the page under this route name without dismissing, so the dialog is
                // still there on return.
                Router.getInstance().buildWithName("BWTUserProtocolPage").navigation()
            }

            // After super applies the default link style, this overrides it with
            // user_text_span_color and removes the underline and shadow.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.setColor(context.resources.getColor(R.color.user_text_span_color))
                ds.setUnderlineText(false)
                ds.clearShadowLayer()
            }
        }, utaIndex, utaIndex + clauseFirst.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                Router.getInstance().buildWithName("BWTH5Privacy").navigation()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.setColor(context.resources.getColor(R.color.user_text_span_color))
                ds.setUnderlineText(false)
                ds.clearShadowLayer()
            }
        }, ppIndex, ppIndex + clauseSecond.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ssb
    }
    /**
     * Width is the screen width minus twice the margin when the margin is positive, and the full
     * screen width when it is 0. Otherwise the window keeps its own width.
     */
    private fun configWindowAttr(gravity: Int, animRes: Int, margin: Int) {
        val window = window
        window?.setWindowAnimations(animRes)
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val lp = window?.attributes
        val dm = context.resources.displayMetrics
        val screenWidth = dm.widthPixels
        when {
            margin > 0 -> lp?.width = screenWidth - (margin * 2)
            margin == 0 -> lp?.width = screenWidth
        }
        lp?.gravity = gravity
        window?.attributes = lp
    }

}
