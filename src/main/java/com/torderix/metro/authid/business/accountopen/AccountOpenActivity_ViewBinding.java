/*
 * Binds AccountOpenActivity's top bar and confirm button from a root view and undoes that on
 * unbind. The constructor stores the button in view7f0a00b3 and forwards its clicks through a
 * debouncing listener to onClick. unbind nulls both fields and removes that listener. Because
 * target is cleared first, a second unbind throws IllegalStateException.
 */
package com.torderix.metro.authid.business.accountopen;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torderix.metro.authid.R;
import com.torderix.metro.uikit.BwtTopBarView;

public class AccountOpenActivity_ViewBinding implements Unbinder {
  private AccountOpenActivity target;

  private View view7f0a00b3;

  public AccountOpenActivity_ViewBinding(AccountOpenActivity target) {
    // The one-argument form searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AccountOpenActivity_ViewBinding(final AccountOpenActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar_header, "field 'mTopBar'", BwtTopBarView.class);
    // The button is found once and kept as a plain View, because the same object is cast into the
    // field and given the click listener.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onClick'");
    target.mBtnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    // Keeping this reference lets unbind remove the listener after the activity's fields are
    // nulled.
    view7f0a00b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountOpenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mBtnConfirm = null;

    view7f0a00b3.setOnClickListener(null);
    view7f0a00b3 = null;
  }
}
