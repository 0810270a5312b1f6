package com.torderix.metro.usermanager.business.login.views;

import android.widget.EditText;

import com.torderix.metro.base.BaseActivity;

/**
 * Base of the older one-page forms (PwdLoginActivity, QuickLoginActivity, ResetPwdActivity): reads
 * their fields by id.
 */
public abstract class FormActivity extends BaseActivity {

    /** The field's text, trimmed; "" when it has none. */
    protected String text(int id) {
        EditText editText = edit(id);
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    protected EditText edit(int id) {
        return findViewById(id);
    }
}
