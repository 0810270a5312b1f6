/*
 * Connects the views of SetRealNameActivity's layout to its fields using Butter Knife. Clicks on
 * the confirm button, the parent layout and the agreement text all go to the activity's single
 * onViewClicked method. The constructor looks up every view and fails if a required one is absent.
 * unbind later clears those fields and detaches the three click listeners, and it may be called
 * only once per binding.
 */
package com.torderix.metro.authid.business.setrealname;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torderix.metro.authid.R;
import com.torderix.metro.uikit.BwtTopBarView;

public class SetRealNameActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private SetRealNameActivity target;

  /**
   * The three views that carry listeners are kept here so unbind can remove their click listeners
   * after the target's fields are cleared. The agreement view has no field on the activity, so its
   * field here is the only reference to it.
   */
  private View viewBtnConfirm;

  private View viewLlParent;

  private View viewAgreement;

  public SetRealNameActivity_ViewBinding(SetRealNameActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public SetRealNameActivity_ViewBinding(final SetRealNameActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field description if the id is missing or the view has
    // the wrong type. A layout change therefore shows up at bind time rather than as a null field
    // later.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar_header, "field 'mTopBar'", BwtTopBarView.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtIdNum = Utils.findRequiredViewAsType(source, R.id.et_id_num, "field 'mEtIdNum'", EditText.class);
    target.mEtBankCardNo = Utils.findRequiredViewAsType(source, R.id.et_bankcard_no, "field 'mEtBankCardNo'", EditText.class);
    target.mEtPhoneNo = Utils.findRequiredViewAsType(source, R.id.et_phone_no, "field 'mEtPhoneNo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onViewClicked'");
    target.mBtnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    viewBtnConfirm = view;
    // The debouncing listener drops further clicks until the main thread re-enables them, so a
    // quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'mTvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_parent, "field 'mLlParent' and method 'onViewClicked'");
    target.mLlParent = Utils.castView(view, R.id.ll_parent, "field 'mLlParent'", LinearLayout.class);
    viewLlParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCbAgreement = Utils.findRequiredViewAsType(source, R.id.cbAgreement, "field 'mCbAgreement'", CheckBox.class);
    // This view is bound only for its click, so onViewClicked must tell the three sources apart by
    // the view it is passed.
    view = Utils.findRequiredView(source, R.id.tv_quicklogin_agreenment, "method 'onViewClicked'");
    viewAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SetRealNameActivity target = this.target;
    // Clearing target first makes a repeated unbind throw instead of touching state that is
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mEtName = null;
    target.mEtIdNum = null;
    target.mEtBankCardNo = null;
    target.mEtPhoneNo = null;
    target.mBtnConfirm = null;
    target.mTvHint = null;
    target.mLlParent = null;
    target.mCbAgreement = null;

    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
    viewLlParent.setOnClickListener(null);
    viewLlParent = null;
    viewAgreement.setOnClickListener(null);
    viewAgreement = null;
  }
}
