/*
 * Connects a QuickLoginActivity to its layout by finding each required view under a root view,
 * storing typed references in the activity's fields, and attaching listeners that call back into
 * the activity. The phone and code inputs forward each edit to phoneTextChanged or
 * codeTextChanged, and seven clickable views all call one onClick. Every view that gets a listener
 * is also kept in a private field, so unbind can detach exactly those listeners later. unbind may
 * run only once per binding, because a second call throws.
 */
package com.torderix.metro.usermanager.business.login.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.metro.uikit.TorderixCheckbox;
import com.torderix.metro.usermanager.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class QuickLoginActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private QuickLoginActivity target;

    /**
     * The watcher objects are kept because removeTextChangedListener needs the same instance that
     * was added.
     */
    private View view2131690149;
    private TextWatcher view2131690149TextWatcher;
    private View view2131690151;
    private TextWatcher view2131690151TextWatcher;
    private View view2131690152;
    private View view2131690159;
    private View view2131690155;
    private View view2131690157;
    private View view2131689860;
    private View view2131689824;
    private View view2131690156;

    public QuickLoginActivity_ViewBinding(QuickLoginActivity target) {
        // Searching from the window's decor view means the layout must already be set on the
        // activity, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public QuickLoginActivity_ViewBinding(final QuickLoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType looks up and casts in one step, and the quoted text names the
        // field in the error raised when the view is missing or has the wrong type.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar_header, "field 'mTopBar'", BwtTopBarView.class);

        view = Utils.findRequiredView(source, R.id.ql_et_phone, "field 'mEtPhone' and method 'phoneTextChanged'");
        target.mEtPhone = Utils.castView(view, R.id.ql_et_phone, "field 'mEtPhone'", MaterialEditText.class);
        view2131690149 = view;
        // Only afterTextChanged forwards, so the activity is told once per edit, with the text
        // already changed.
        view2131690149TextWatcher = new TextWatcher() {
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
        ((TextView) view).addTextChangedListener(view2131690149TextWatcher);


        view = Utils.findRequiredView(source, R.id.ql_et_code, "field 'mEtCode' and method 'codeTextChanged'");
        target.mEtCode = Utils.castView(view, R.id.ql_et_code, "field 'mEtCode'", MaterialEditText.class);
        view2131690151 = view;
        view2131690151TextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                target.codeTextChanged(s);
            }
        };
        ((TextView) view).addTextChangedListener(view2131690151TextWatcher);


        view = Utils.findRequiredView(source, R.id.ql_btn_get_code, "field 'mBtnGetCode' and method 'onClick'");
        target.mBtnGetCode = Utils.castView(view, R.id.ql_btn_get_code, "field 'mBtnGetCode'", Button.class);
        view2131690152 = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view calls the same onClick with itself as the argument, so the
                // activity has to tell them apart by the view passed in.
                target.onClick(v);
            }
        });


        view = Utils.findRequiredView(source, R.id.ql_btn_login, "field 'mBtnLogin' and method 'onClick'");
        target.mBtnLogin = Utils.castView(view, R.id.ql_btn_login, "field 'mBtnLogin'", Button.class);
        view2131690159 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });


        // The checkbox gets a field but no listener, so unbind only clears the field.
        target.mCbAgreement = Utils.findRequiredViewAsType(source, R.id.cbAgreement, "field 'mCbAgreement'", TorderixCheckbox.class);
        // These views have no field in the activity, and the reference is kept only so that unbind
        // can clear the listener.
        view = Utils.findRequiredView(source, R.id.ql_tv_regist, "method 'onClick'");
        view2131690155 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ql_tv_login_pwd, "method 'onClick'");
        view2131690157 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_quicklogin_agreenment, "method 'onClick'");
        view2131689860 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ql_bg, "method 'onClick'");
        view2131689824 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_btn_wx, "method 'onClick'");
        view2131690156 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy is taken because the field is cleared before the activity's fields are
        // reset.
        QuickLoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a second unbind throws instead of working on views that are already
        // released.
        this.target = null;

        // Clearing these fields drops the activity's references to the views.
        target.mTopBar = null;
        target.mEtPhone = null;
        target.mEtCode = null;
        target.mBtnGetCode = null;
        target.mBtnLogin = null;
        target.mCbAgreement = null;

        ((TextView) view2131690149).removeTextChangedListener(view2131690149TextWatcher);
        view2131690149TextWatcher = null;
        view2131690149 = null;

        ((TextView) view2131690151).removeTextChangedListener(view2131690151TextWatcher);
        view2131690151TextWatcher = null;
        view2131690151 = null;

        // Setting a null listener detaches the anonymous listener that holds the activity, so the
        // views stop keeping it reachable.
        view2131690152.setOnClickListener(null);
        view2131690152 = null;
        view2131690159.setOnClickListener(null);
        view2131690159 = null;
        view2131690155.setOnClickListener(null);
        view2131690155 = null;
        view2131690157.setOnClickListener(null);
        view2131690157 = null;
        view2131689860.setOnClickListener(null);
        view2131689860 = null;
        view2131689824.setOnClickListener(null);
        view2131689824 = null;
        view2131690156.setOnClickListener(null);
        view2131690156 = null;
    }
}
