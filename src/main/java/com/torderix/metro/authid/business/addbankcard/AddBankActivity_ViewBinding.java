/*
 * Binds AddBankActivity's nine view fields from a root view. Clicks on the agreement text and on
 * the confirm button both go to onViewClicked through debouncing listeners. The two clickable
 * views are kept in view7f0a02ee and view7f0a00b3 so that unbind can remove their listeners after
 * nulling every field. Because target is cleared first, a second unbind throws
 * IllegalStateException.
 */
package com.torderix.metro.authid.business.addbankcard;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torderix.metro.authid.R;
import com.torderix.metro.uikit.BwtTopBarView;

public class AddBankActivity_ViewBinding implements Unbinder {
  private AddBankActivity target;

  private View view7f0a00b3;

  private View view7f0a02ee;

  public AddBankActivity_ViewBinding(AddBankActivity target) {
    // The one-argument form searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AddBankActivity_ViewBinding(final AddBankActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar_header, "field 'mTopBar'", BwtTopBarView.class);
    // The view is kept in a local so the same object is cast into the field and then given its
    // listener.
    view = Utils.findRequiredView(source, R.id.tvAgreement, "field 'mTvAgreement' and method 'onViewClicked'");
    target.mTvAgreement = Utils.castView(view, R.id.tvAgreement, "field 'mTvAgreement'", TextView.class);
    view7f0a02ee = view;
    // The debouncing wrapper drops rapid repeated taps before they reach onViewClicked, which then
    // tells the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are found and cast in one step, so a missing id or a wrong type
    // fails binding immediately.
    target.mCbAgreement = Utils.findRequiredViewAsType(source, R.id.cbAgreement, "field 'mCbAgreement'", CheckBox.class);
    target.mEtCardNo = Utils.findRequiredViewAsType(source, R.id.etCardNo, "field 'mEtCardNo'", EditText.class);
    target.mEtCardPhone = Utils.findRequiredViewAsType(source, R.id.etCardPhone, "field 'mEtCardPhone'", EditText.class);
    target.mTvInputHint = Utils.findRequiredViewAsType(source, R.id.tvInputHint, "field 'mTvInputHint'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvIdno = Utils.findRequiredViewAsType(source, R.id.tv_idno, "field 'mTvIdno'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnAdd' and method 'onViewClicked'");
    target.mBtnAdd = Utils.castView(view, R.id.btn_confirm, "field 'mBtnAdd'", Button.class);
    view7f0a00b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddBankActivity target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mTvAgreement = null;
    target.mCbAgreement = null;
    target.mEtCardNo = null;
    target.mEtCardPhone = null;
    target.mTvInputHint = null;
    target.mTvName = null;
    target.mTvIdno = null;
    target.mBtnAdd = null;

    // Listeners are removed from the stored views as well, since nulling the activity's fields
    // alone would leave them attached.
    view7f0a02ee.setOnClickListener(null);
    view7f0a02ee = null;
    view7f0a00b3.setOnClickListener(null);
    view7f0a00b3 = null;
  }
}
