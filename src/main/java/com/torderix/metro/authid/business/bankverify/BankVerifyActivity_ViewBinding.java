/*
 * Binds the views of BankVerifyActivity from a root view into the activity's fields and connects
 * their listeners. Edits to the name and phone fields are forwarded to nameTextChanged and
 * phoneTextChanged, and taps on the confirm button reach onClick through a debouncing listener.
 * The constructor must run before the activity reads these fields. unbind nulls the fields and
 * detaches each listener it added, using the view references kept here, and can succeed only once.
 */
package com.torderix.metro.authid.business.bankverify;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torderix.metro.authid.R;
import com.torderix.metro.uikit.BwtEditText;
import com.torderix.metro.uikit.BwtTopBarView;

public class BankVerifyActivity_ViewBinding implements Unbinder {
    private BankVerifyActivity target;
    private View view7f0b011f;
    private TextWatcher view7f0b011fTextWatcher;
    private View view7f0b00a4;
    private TextWatcher view7f0b00a4TextWatcher;
    private View view7f0b008c;

    public BankVerifyActivity_ViewBinding(BankVerifyActivity target) {
        // Uses the window's decor view as the search root, so every bound id must be present
        // somewhere in the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    public BankVerifyActivity_ViewBinding(final BankVerifyActivity target, View source) {
        this.target = target;

        // The required lookups fail with the quoted description when an id is missing or the view
        // has another type, so a layout change surfaces at bind time instead of as a later null.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar_header, "field 'mTopBar'", BwtTopBarView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.authid_verify_name, "field 'mEtName' and method 'nameTextChanged'");
        target.mEtName = Utils.castView(view, R.id.authid_verify_name, "field 'mEtName'", BwtEditText.class);
        // The raw view is kept so unbind can remove exactly this watcher from it.
        view7f0b011f = view;
        this.view7f0b011fTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.nameTextChanged(s);
            }
        };
        ((TextView) view).addTextChangedListener(this.view7f0b011fTextWatcher);

        target.mEtCardNo = Utils.findRequiredViewAsType(source, R.id.authid_verify_card_no, "field 'mEtCardNo'", BwtEditText.class);
        view = Utils.findRequiredView(source, R.id.authid_verify_phone, "field 'mEtPhone' and method 'phoneTextChanged'");
        target.mEtPhone = Utils.castView(view, R.id.authid_verify_phone, "field 'mEtPhone'", BwtEditText.class);
        view7f0b00a4 = view;
        this.view7f0b00a4TextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.phoneTextChanged(s);
            }
        };
        ((TextView) view).addTextChangedListener(this.view7f0b00a4TextWatcher);

        target.mCbAgreement = Utils.findRequiredViewAsType(source, R.id.cbAgreement, "field 'mCbAgreement'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.authid_btn_confirm, "field 'mBtnConfirm' and method 'onClick'");
        target.mBtnConfirm = Utils.castView(view, R.id.authid_btn_confirm, "field 'mBtnConfirm'", Button.class);
        view7f0b008c = view;
        // The debouncing listener filters rapid repeat taps, so one burst of taps does not start
        // several confirm actions.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is nulled below, so a second unbind call lands in this branch and throws.
        BankVerifyActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTopBar = null;
            target.mEtName = null;
            target.mEtCardNo = null;
            target.mEtPhone = null;
            target.mCbAgreement = null;
            target.mBtnConfirm = null;
            ((TextView) this.view7f0b011f).removeTextChangedListener(this.view7f0b011fTextWatcher);
            this.view7f0b011fTextWatcher = null;
            this.view7f0b011f = null;
            ((TextView) this.view7f0b00a4).removeTextChangedListener(this.view7f0b00a4TextWatcher);
            this.view7f0b00a4TextWatcher = null;
            this.view7f0b00a4 = null;
            // Clearing the click listener releases the anonymous listener that captured the
            // target.
            this.view7f0b008c.setOnClickListener(null);
            this.view7f0b008c = null;
        }
    }
}
