/*
 * Connects PwdLoginActivity's fields and handlers to views found under a root. The phone and
 * password fields each get a watcher that calls the same textChanged method after every edit. The
 * login button, the register and find-password texts and the background view all route their
 * clicks to a single onClick. Three of the clicked views have no field on the activity and are
 * held only here, so unbind can still detach their listeners. unbind clears the four fields and
 * all six listeners, and it throws if run twice.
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
import com.torderix.metro.usermanager.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class PwdLoginActivity_ViewBinding implements Unbinder {
  private PwdLoginActivity target;

  /**
   * One kept view per listener; the two input fields also keep their watcher, because removing a
   * watcher needs the same instance that was added.
   */
  private View view2342;
  private TextWatcher view2342TextWatcher;
  private View view2347;
  private TextWatcher view2347TextWatcher;
  private View view2348;
  private View view2350;
  private View view2349;
  private View view2339;

  public PwdLoginActivity_ViewBinding(PwdLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PwdLoginActivity_ViewBinding(final PwdLoginActivity target, View source) {
    this.target = target;

    View view;
    // The top bar is looked up with no listener, so nothing for it is kept here.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar_header, "field 'mTopBar'", BwtTopBarView.class);
    view = Utils.findRequiredView(source, R.id.dl_et_phone, "field 'mEtPhone' and method 'textChanged'");
    target.mEtPhone = Utils.castView(view, R.id.dl_et_phone, "field 'mEtPhone'", MaterialEditText.class);
    view2342 = view;
    // Only afterTextChanged forwards; the other two methods exist because the interface requires
    // them.
    view2342TextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.textChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(view2342TextWatcher);
    // Shares textChanged with the phone field, so that method receives the Editable of whichever
    // field changed and gets no other sign of which one it was.
    view = Utils.findRequiredView(source, R.id.dl_et_pwd, "field 'mEtPwd' and method 'textChanged'");
    target.mEtPwd = Utils.castView(view, R.id.dl_et_pwd, "field 'mEtPwd'", MaterialEditText.class);
    view2347 = view;
    view2347TextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.textChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(view2347TextWatcher);
    view = Utils.findRequiredView(source, R.id.dl_btn_login, "field 'mBtnLogin' and method 'onClick'");
    target.mBtnLogin = Utils.castView(view, R.id.dl_btn_login, "field 'mBtnLogin'", Button.class);
    view2348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No field is set for this view; the description names only the method, and it appears in the
    // error if the id is missing.
    view = Utils.findRequiredView(source, R.id.dl_tv_regist, "method 'onClick'");
    view2350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dl_tv_find_pwd, "method 'onClick'");
    view2349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Taps on the background view also reach onClick, carrying that view's id.
    view = Utils.findRequiredView(source, R.id.dl_bg, "method 'onClick'");
    view2339 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PwdLoginActivity target = this.target;
    // Guards against a second call; target is cleared before any other step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mEtPhone = null;
    target.mEtPwd = null;
    target.mBtnLogin = null;

    ((TextView) view2342).removeTextChangedListener(view2342TextWatcher);
    view2342TextWatcher = null;
    view2342 = null;
    ((TextView) view2347).removeTextChangedListener(view2347TextWatcher);
    view2347TextWatcher = null;
    view2347 = null;
    // Click listeners are removed through the kept views, including the three that the activity
    // never held a field for.
    view2348.setOnClickListener(null);
    view2348 = null;
    view2350.setOnClickListener(null);
    view2350 = null;
    view2349.setOnClickListener(null);
    view2349 = null;
    view2339.setOnClickListener(null);
    view2339 = null;
  }
}
