/*
 * Connects the activity's six annotated view fields to their views by id, and clears them again on
 * unbind. Each lookup requires the view to exist with the stated type, and names the field in the
 * failure message.
 */
package com.torderix.qrcodepay.business.migrate.resetpaypw.views;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.qrcodepay.R;

public class ResetPayPWActivity_ViewBinding implements Unbinder {
  private ResetPayPWActivity target;

  public ResetPayPWActivity_ViewBinding(ResetPayPWActivity target) {
    // Without an explicit source, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ResetPayPWActivity_ViewBinding(ResetPayPWActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar_header, "field 'mTopBar'", BwtTopBarView.class);
    target.etNo = Utils.findRequiredViewAsType(source, R.id.etNo, "field 'etNo'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'mEtPhone'", EditText.class);
    target.mEtVerify = Utils.findRequiredViewAsType(source, R.id.etVerify, "field 'mEtVerify'", EditText.class);
    target.mTvSendCode = Utils.findRequiredViewAsType(source, R.id.tvSendCode, "field 'mTvSendCode'", TextView.class);
    target.btnConfirmReset = Utils.findRequiredViewAsType(source, R.id.btnConfirmReset, "field 'btnConfirmReset'", Button.class);
  }

  @Override
  public void unbind() {
    ResetPayPWActivity target = this.target;
    // unbind may run only once. A second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.etNo = null;
    target.mEtPhone = null;
    target.mEtVerify = null;
    target.mTvSendCode = null;
    target.btnConfirmReset = null;
  }
}
