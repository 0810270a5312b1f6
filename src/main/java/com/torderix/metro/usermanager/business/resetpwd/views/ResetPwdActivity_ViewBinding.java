/*
 * Attaches a ResetPwdActivity's views to its fields and sends their events to its methods, then
 * undoes that wiring. The constructor looks up each required view under a source view, casts it,
 * and assigns it to the target. It adds text watchers that call phoneTextChanged or textChanged,
 * and debounced click listeners that call onClick. Each view given a listener, and each watcher,
 * is also kept in this object's fields so unbind can detach those same instances. Only one unbind
 * call succeeds; a second one throws.
 */
package com.torderix.metro.usermanager.business.resetpwd.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.metro.usermanager.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ResetPwdActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings have already been
   * released.
   */
  private ResetPwdActivity target;

  private View view2131493022;

  /**
   * Kept because removeTextChangedListener needs this same instance to detach it; a new
   * TextWatcher would not match the attached one.
   */
  private TextWatcher view2131493022TextWatcher;

  private View view2131492967;

  private TextWatcher view2131492967TextWatcher;

  private View view2131493255;

  private View view2131493024;

  private TextWatcher view2131493024TextWatcher;

  private View view2131493025;

  private TextWatcher view2131493025TextWatcher;

  private View view2131492979;

  public ResetPwdActivity_ViewBinding(ResetPwdActivity target) {
    // The window's decor view holds all of the activity's content views, so the activity must
    // already have set its content view or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public ResetPwdActivity_ViewBinding(final ResetPwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing or of the wrong type; the quoted text
    // names the field in that error.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar_header, "field 'mTopBar'", BwtTopBarView.class);
    // The lookup and the cast are separate steps because the uncast View is also needed to attach
    // the watcher and to be stored for unbind.
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'mEtPhone' and method 'phoneTextChanged'");
    target.mEtPhone = Utils.castView(view, R.id.et_phone, "field 'mEtPhone'", MaterialEditText.class);
    view2131493022 = view;
    view2131493022TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Only afterTextChanged forwards; the other two callbacks are empty, so the target is
        // called once per edit, after the text has changed.
        target.phoneTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(view2131493022TextWatcher);
    view = Utils.findRequiredView(source, R.id.et_code, "field 'mEtCode' and method 'textChanged'");
    target.mEtCode = Utils.castView(view, R.id.et_code, "field 'mEtCode'", MaterialEditText.class);
    view2131492967 = view;
    view2131492967TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // mEtCode, mEtPwd1 and mEtPwd2 all forward to textChanged, which gets only the Editable
        // and not the field it came from.
        target.textChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(view2131492967TextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'mBtnGetCode' and method 'onClick'");
    target.mBtnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'mBtnGetCode'", Button.class);
    view2131493255 = view;
    // DebouncingOnClickListener ignores clicks that arrive too soon after an earlier one, so rapid
    // taps lead to a single onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // mBtnGetCode and mBtnLogin share onClick; the target can tell them apart only by the
        // clicked view passed in.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ed_pwd_1, "field 'mEtPwd1' and method 'textChanged'");
    target.mEtPwd1 = Utils.castView(view, R.id.ed_pwd_1, "field 'mEtPwd1'", MaterialEditText.class);
    view2131493024 = view;
    view2131493024TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.textChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(view2131493024TextWatcher);
    view = Utils.findRequiredView(source, R.id.ed_pwd_2, "field 'mEtPwd2' and method 'textChanged'");
    target.mEtPwd2 = Utils.castView(view, R.id.ed_pwd_2, "field 'mEtPwd2'", MaterialEditText.class);
    view2131493025 = view;
    view2131493025TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.textChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(view2131493025TextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClick'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    view2131492979 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These two views get no listeners, so no extra field keeps them for unbind.
    target.mRlPhone = Utils.findRequiredViewAsType(source, R.id.rl_edit_phone, "field 'mRlPhone'", RelativeLayout.class);
    target.rootview = Utils.findRequiredViewAsType(source, R.id.rootview, "field 'rootview'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ResetPwdActivity target = this.target;
    // Stops a second call here, before any of the cleared fields below are used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the target's references to its bound views.
    target.mTopBar = null;
    target.mEtPhone = null;
    target.mEtCode = null;
    target.mBtnGetCode = null;
    target.mEtPwd1 = null;
    target.mEtPwd2 = null;
    target.mBtnLogin = null;
    target.mRlPhone = null;
    target.rootview = null;

    ((TextView) view2131493022).removeTextChangedListener(view2131493022TextWatcher);
    // The watcher is set to null only after the removal above has used it; reversing the order
    // would pass null and leave the original watcher attached.
    view2131493022TextWatcher = null;
    view2131493022 = null;
    ((TextView) view2131492967).removeTextChangedListener(view2131492967TextWatcher);
    view2131492967TextWatcher = null;
    view2131492967 = null;
    // Passing null detaches the debounced listener so the button no longer calls back into the
    // target.
    view2131493255.setOnClickListener(null);
    view2131493255 = null;
    ((TextView) view2131493024).removeTextChangedListener(view2131493024TextWatcher);
    view2131493024TextWatcher = null;
    view2131493024 = null;
    ((TextView) view2131493025).removeTextChangedListener(view2131493025TextWatcher);
    view2131493025TextWatcher = null;
    view2131493025 = null;
    view2131492979.setOnClickListener(null);
    view2131492979 = null;
  }
}
