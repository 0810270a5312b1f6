/*
 * Connects a BindCardActivity to its layout. The constructor finds each required view by id and
 * casts it into the activity's fields. It also attaches listeners: phone text edits go to
 * phoneTextChanged, and clicks on three views go to the activity's single onClick. The views that
 * carry listeners are kept in fields so unbind can detach those same listener instances. unbind
 * may run only once after construction; it clears every activity field and listener this object
 * set.
 */
package com.torderix.metro.authid.business.bindcard;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.passguard.PassGuardEdit;

import com.torderix.metro.authid.R;
import com.torderix.metro.uikit.BwtEditText;
import com.torderix.metro.uikit.BwtTopBarView;

public class BindCardActivity_ViewBinding implements Unbinder {
    /**
     * The activity being filled in. unbind sets it to null, and that is how a second unbind call
     * is detected.
     */
    private BindCardActivity target;
    private View view1a8d;
    private View view1a8e;
    private View view1a93;
    /**
     * Kept so unbind can remove this exact watcher, because removeTextChangedListener needs the
     * same object that was added.
     */
    private TextWatcher view1a93TextWatcher;
    /**
     * Held only so unbind can clear its click listener; the activity gets no field for this view.
     */
    private View view1b20;

    public BindCardActivity_ViewBinding(BindCardActivity t) {
        // Searches from the window's decor view, so every id below must exist somewhere in the
        // activity's content.
        this(t, t.getWindow().getDecorView());
    }

    public BindCardActivity_ViewBinding(final BindCardActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException with the quoted description if the
        // id is missing. A layout change that drops a view therefore fails here, not later with a
        // null field.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar_header, "field 'mTopBar'", BwtTopBarView.class);
        target.mEtName = Utils.findRequiredViewAsType(source, R.id.authid_verify_name, "field 'mEtName'", BwtEditText.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.authid_tv_name, "field 'mTvName'", TextView.class);
        target.mTvIdNo = Utils.findRequiredViewAsType(source, R.id.authid_tv_idno, "field 'mTvIdNo'", TextView.class);
        target.mEtCardNo = Utils.findRequiredViewAsType(source, R.id.authid_verify_card_no, "field 'mEtCardNo'", BwtEditText.class);
        // The phone view and the three clickable views are looked up as a plain View and then
        // cast. The same instance is stored on the activity and also kept here for listener
        // removal.
        View view = Utils.findRequiredView(source, R.id.authid_verify_phone, "field 'mEtPhone' and method 'phoneTextChanged'");
        target.mEtPhone = Utils.castView(view, R.id.authid_verify_phone, "field 'mEtPhone'", BwtEditText.class);
        this.view1a93 = view;
        this.view1a93TextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only afterTextChanged forwards; the other two callbacks are empty, so the
                // activity sees each edit once, after the text has changed.
                target.phoneTextChanged(editable);
            }
        };
        ((TextView) view).addTextChangedListener(this.view1a93TextWatcher);
        target.mLlDate = Utils.findRequiredViewAsType(source, R.id.authid_ll_date, "field 'mLlDate'", LinearLayout.class);
        target.mEtMonth = Utils.findRequiredViewAsType(source, R.id.authid_et_month, "field 'mEtMonth'", PassGuardEdit.class);
        target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.authid_et_month_cover, "field 'mTvMonth'", TextView.class);
        target.mEtYear = Utils.findRequiredViewAsType(source, R.id.authid_et_year, "field 'mEtYear'", PassGuardEdit.class);
        target.mTvYear = Utils.findRequiredViewAsType(source, R.id.authid_et_year_cover, "field 'mTvYear'", TextView.class);
        target.mEtCVN = Utils.findRequiredViewAsType(source, R.id.authid_et_cvn, "field 'mEtCVN'", PassGuardEdit.class);
        target.mTvCVN = Utils.findRequiredViewAsType(source, R.id.authid_et_cvn_cover, "field 'mTvCVN'", TextView.class);
        target.mCbAgreement = Utils.findRequiredViewAsType(source, R.id.cbAgreement, "field 'mCbAgreement'", CheckBox.class);
        View view2 = Utils.findRequiredView(source, R.id.tvAgreement, "field 'mTvAgreement' and method 'onClick'");
        target.mTvAgreement = Utils.castView(view2, R.id.tvAgreement, "field 'mTvAgreement'", TextView.class);
        this.view1a8d = view2;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not
        // call onClick twice in a row.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.authid_btn_confirm, "field 'mBtnConfirm' and method 'onClick'");
        target.mBtnConfirm = Utils.castView(view3, R.id.authid_btn_confirm, "field 'mBtnConfirm'", Button.class);
        this.view1a8e = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This view has no activity field, so the activity's onClick must tell it apart from the
        // agreement text and the confirm button by its id.
        View view4 = Utils.findRequiredView(source, R.id.authid_bind_tv_nosupport, "method 'onClick'");
        this.view1b20 = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BindCardActivity target = this.target;
        // A second unbind finds target null and throws, since all the state below has already been
        // cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTopBar = null;
        target.mEtName = null;
        target.mTvName = null;
        target.mTvIdNo = null;
        target.mEtCardNo = null;
        target.mEtPhone = null;
        target.mLlDate = null;
        target.mEtMonth = null;
        target.mTvMonth = null;
        target.mEtYear = null;
        target.mTvYear = null;
        target.mEtCVN = null;
        target.mTvCVN = null;
        target.mCbAgreement = null;
        target.mTvAgreement = null;
        target.mBtnConfirm = null;
        ((TextView) this.view1a93).removeTextChangedListener(this.view1a93TextWatcher);
        this.view1a93TextWatcher = null;
        this.view1a93 = null;
        this.view1a8d.setOnClickListener(null);
        this.view1a8d = null;
        this.view1a8e.setOnClickListener(null);
        this.view1a8e = null;
        this.view1b20.setOnClickListener(null);
        this.view1b20 = null;
    }
}
