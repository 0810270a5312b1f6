/*
 * Connects VerifyCodeActivity's annotated fields to the views in its layout and wires its six
 * clickable views to onViewClicked. The constructor looks up each view by id and stores it into
 * the activity's fields. Clickable views are also kept here so unbind can later detach their
 * listeners. unbind clears the activity's view references and listeners, and may run only once per
 * binding.
 */
package com.torderix.metro.usermanager.business.code.views;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torderix.metro.uikit.vercode.VerificationCodeEditText;
import com.torderix.metro.usermanager.R;

public class VerifyCodeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as already cleared.
     */
    private VerifyCodeActivity target;

    /**
     * These six views are kept only so unbind can remove their click listeners.
     */
    private View ivHeadBackView;
    private View tvResendCodeView;
    private View tvNoCodeWarningView;
    private View btnNextView;
    private View tvLoginByPwdView;
    private View tvCarbonAgreenmentView;

    /**
     * Uses the window's decor view as the search root, so every view in the activity's content is
     * reachable.
     */
    public VerifyCodeActivity_ViewBinding(VerifyCodeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public VerifyCodeActivity_ViewBinding(final VerifyCodeActivity target, View source) {
        this.target = target;

        View view;
        // A view missing from the layout makes the lookup fail with an error naming both the field
        // and the click method it was meant for.
        view = Utils.findRequiredView(source, R.id.iv_head_back, "field 'ivHeadBack' and method 'onViewClicked'");
        target.ivHeadBack = Utils.castView(view, R.id.iv_head_back, "field 'ivHeadBack'", ImageView.class);
        ivHeadBackView = view;
        // The debouncing listener suppresses rapid repeated clicks, so a double tap does not
        // trigger onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Views with no click handler are looked up and cast in one step, and nothing is kept for
        // them in this class.
        target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rlHeader'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSecondTitle = Utils.findRequiredViewAsType(source, R.id.tv_second_title, "field 'tvSecondTitle'", TextView.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", VerificationCodeEditText.class);
        view = Utils.findRequiredView(source, R.id.tv_resend_code, "field 'tvResendCode' and method 'onViewClicked'");
        target.tvResendCode = Utils.castView(view, R.id.tv_resend_code, "field 'tvResendCode'", TextView.class);
        tvResendCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_no_code_warning, "field 'tvNoCodeWarning' and method 'onViewClicked'");
        target.tvNoCodeWarning = Utils.castView(view, R.id.tv_no_code_warning, "field 'tvNoCodeWarning'", TextView.class);
        tvNoCodeWarningView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        btnNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login_by_pwd, "field 'tvLoginByPwd' and method 'onViewClicked'");
        target.tvLoginByPwd = Utils.castView(view, R.id.tv_login_by_pwd, "field 'tvLoginByPwd'", TextView.class);
        tvLoginByPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_carbon_agreenment, "field 'tvCarbonAgreenment' and method 'onViewClicked'");
        target.tvCarbonAgreenment = Utils.castView(view, R.id.tv_carbon_agreenment, "field 'tvCarbonAgreenment'", TextView.class);
        tvCarbonAgreenmentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.carbonAgreement = Utils.findRequiredViewAsType(source, R.id.carbonAgreement, "field 'carbonAgreement'", CheckBox.class);
        target.rootview = Utils.findRequiredViewAsType(source, R.id.rootview, "field 'rootview'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        VerifyCodeActivity target = this.target;
        // A second unbind fails here instead of calling setOnClickListener on the click-view
        // fields it already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so even if a later step fails the binding counts as
        // cleared.
        this.target = null;

        target.ivHeadBack = null;
        target.rlHeader = null;
        target.tvTitle = null;
        target.tvSecondTitle = null;
        target.etCode = null;
        target.tvResendCode = null;
        target.tvNoCodeWarning = null;
        target.btnNext = null;
        target.tvLoginByPwd = null;
        target.tvCarbonAgreenment = null;
        target.carbonAgreement = null;
        target.rootview = null;

        // Removing each listener drops the listener's reference to the activity, and then the view
        // reference itself is dropped.
        ivHeadBackView.setOnClickListener(null);
        ivHeadBackView = null;
        tvResendCodeView.setOnClickListener(null);
        tvResendCodeView = null;
        tvNoCodeWarningView.setOnClickListener(null);
        tvNoCodeWarningView = null;
        btnNextView.setOnClickListener(null);
        btnNextView = null;
        tvLoginByPwdView.setOnClickListener(null);
        tvLoginByPwdView = null;
        tvCarbonAgreenmentView.setOnClickListener(null);
        tvCarbonAgreenmentView = null;
    }
}
