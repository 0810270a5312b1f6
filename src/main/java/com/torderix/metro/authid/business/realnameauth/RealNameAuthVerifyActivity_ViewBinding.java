/*
 * Binds the views of the real-name verification screen to fields of RealNameAuthVerifyActivity and
 * sends edits in three text inputs to handlers on that activity, following Butterknife's Unbinder
 * contract. The constructor looks up each required view under the source view, failing if one is
 * missing or has the wrong type. It attaches a TextWatcher to the name, ID number and phone
 * fields, whose afterTextChanged passes the Editable to nameTextChanged, idNumTextChanged or
 * phoneTextChanged. The view and watcher pairs are kept so unbind can detach those same listeners
 * and clear the activity's view fields; a second unbind on the same binding throws.
 */
package com.torderix.metro.authid.business.realnameauth;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.passguard.PassGuardEdit;

import com.torderix.metro.authid.R;
import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.metro.uikit.TorderixCheckbox;

public class RealNameAuthVerifyActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a repeated unbind call is detected.
   */
  private RealNameAuthVerifyActivity target;

  /**
   * Kept next to its watcher so unbind removes the listener from the same view instance it was
   * added to.
   */
  private View nameView;
  private TextWatcher nameTextWatcher;
  private View idNumView;
  private TextWatcher idNumTextWatcher;
  private View phoneView;
  private TextWatcher phoneTextWatcher;

  /**
   * Uses the window's decor view as the lookup root, so the activity's layout must already be set
   * or the required-view lookups below fail.
   */
  public RealNameAuthVerifyActivity_ViewBinding(RealNameAuthVerifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RealNameAuthVerifyActivity_ViewBinding(final RealNameAuthVerifyActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar_header, "field 'mTopBar'", BwtTopBarView.class);
    // Looked up as a plain View first because it backs both a field and a text-change handler; the
    // description string names both for the missing-view error.
    view = Utils.findRequiredView(source, R.id.authid_et_name, "field 'mEtName' and method 'nameTextChanged'");
    target.mEtName = Utils.castView(view, R.id.authid_et_name, "field 'mEtName'", EditText.class);
    nameView = view;
    nameTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      // Only afterTextChanged forwards to the activity; the other two callbacks are empty, so the
      // handler runs once per edit with the final text.
      @Override
      public void afterTextChanged(Editable s) {
        target.nameTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(nameTextWatcher);
    target.mTvIdType = Utils.findRequiredViewAsType(source, R.id.authid_tv_id_type, "field 'mTvIdType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.authid_et_id_num, "field 'mEtIdNum' and method 'idNumTextChanged'");
    target.mEtIdNum = Utils.castView(view, R.id.authid_et_id_num, "field 'mEtIdNum'", EditText.class);
    idNumView = view;
    idNumTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.idNumTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(idNumTextWatcher);
    target.mEtBankcardNo = Utils.findRequiredViewAsType(source, R.id.authid_et_bankcard_no, "field 'mEtBankcardNo'", EditText.class);
    target.mLlDate = Utils.findRequiredViewAsType(source, R.id.authid_ll_date, "field 'mLlDate'", LinearLayout.class);
    // The month, year and CVN inputs are bound as their own edit type, each with a TextView cover;
    // none of them gets a text watcher here.
    target.mEtMonth = Utils.findRequiredViewAsType(source, R.id.authid_et_month, "field 'mEtMonth'", PassGuardEdit.class);
    target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.authid_et_month_cover, "field 'mTvMonth'", TextView.class);
    target.mEtYear = Utils.findRequiredViewAsType(source, R.id.authid_et_year, "field 'mEtYear'", PassGuardEdit.class);
    target.mTvYear = Utils.findRequiredViewAsType(source, R.id.authid_et_year_cover, "field 'mTvYear'", TextView.class);
    target.mEtCVN = Utils.findRequiredViewAsType(source, R.id.authid_et_cvn, "field 'mEtCVN'", PassGuardEdit.class);
    target.mTvCVN = Utils.findRequiredViewAsType(source, R.id.authid_et_cvn_cover, "field 'mTvCVN'", TextView.class);
    view = Utils.findRequiredView(source, R.id.authid_et_phone_no, "field 'mEtPhoneNo' and method 'phoneTextChanged'");
    target.mEtPhoneNo = Utils.castView(view, R.id.authid_et_phone_no, "field 'mEtPhoneNo'", EditText.class);
    phoneView = view;
    phoneTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(phoneTextWatcher);
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.authid_btn_confirm, "field 'mBtnConfirm'", Button.class);
    target.cbAgreement = Utils.findRequiredViewAsType(source, R.id.cb_Agreement, "field 'cbAgreement'", TorderixCheckbox.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
  }

  @Override
  public void unbind() {
    // Read into a local before the field is nulled so the null check and the clears below work on
    // the same reference.
    RealNameAuthVerifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these lets the activity drop its views; the three watchers are detached separately
    // because each holds the final target captured in the constructor and would otherwise keep
    // calling it on later edits.
    target.mTopBar = null;
    target.mEtName = null;
    target.mTvIdType = null;
    target.mEtIdNum = null;
    target.mEtBankcardNo = null;
    target.mLlDate = null;
    target.mEtMonth = null;
    target.mTvMonth = null;
    target.mEtYear = null;
    target.mTvYear = null;
    target.mEtCVN = null;
    target.mTvCVN = null;
    target.mEtPhoneNo = null;
    target.mBtnConfirm = null;
    target.cbAgreement = null;
    target.tvAgreement = null;

    ((TextView) nameView).removeTextChangedListener(nameTextWatcher);
    nameTextWatcher = null;
    nameView = null;
    ((TextView) idNumView).removeTextChangedListener(idNumTextWatcher);
    idNumTextWatcher = null;
    idNumView = null;
    ((TextView) phoneView).removeTextChangedListener(phoneTextWatcher);
    phoneTextWatcher = null;
    phoneView = null;
  }
}
