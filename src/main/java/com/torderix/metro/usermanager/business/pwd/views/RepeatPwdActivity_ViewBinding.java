/*
 * Binds RepeatPwdActivity's views and listeners from a root view and undoes them in unbind. The
 * constructor finds each required view by id, stores it in the activity's field, and wires the
 * next and back buttons to onViewClicked through debounced click listeners. It also wires the
 * password field to phoneTextChanged through an after-text watcher. The listened views and the
 * watcher are kept here so unbind removes the same instances. A second unbind throws
 * IllegalStateException.
 */
package com.torderix.metro.usermanager.business.pwd.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torderix.metro.uikit.BwtMaterialEditText;
import com.torderix.metro.usermanager.R;

public class RepeatPwdActivity_ViewBinding implements Unbinder {
  private RepeatPwdActivity target;

  private View etPwdView;

  private TextWatcher etPwdTextWatcher;

  private View btnNextView;

  private View ivHeadBackView;

  public RepeatPwdActivity_ViewBinding(RepeatPwdActivity target) {
    // The decor view is the root, so the lookup covers the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public RepeatPwdActivity_ViewBinding(final RepeatPwdActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws an exception naming this field and method.
    view = Utils.findRequiredView(source, R.id.et_pwd, "field 'etPwd' and method 'phoneTextChanged'");
    target.etPwd = Utils.castView(view, R.id.et_pwd, "field 'etPwd'", BwtMaterialEditText.class);
    etPwdView = view;
    // Only afterTextChanged forwards, which is also what delivers the "" from onResume's setText
    // to the activity.
    etPwdTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.phoneTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(etPwdTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    // Debounced, so rapid repeat taps on next do not call onSubmit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSecondTitle = Utils.findRequiredViewAsType(source, R.id.tv_second_title, "field 'tvSecondTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_head_back, "field 'ivHeadBack' and method 'onViewClicked'");
    target.ivHeadBack = Utils.castView(view, R.id.iv_head_back, "field 'ivHeadBack'", ImageView.class);
    ivHeadBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rootview = Utils.findRequiredViewAsType(source, R.id.rootview, "field 'rootview'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    RepeatPwdActivity target = this.target;
    // The target is cleared on the first call, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are nulled first; the listeners below are removed through the references
    // kept in this binding.
    target.etPwd = null;
    target.btnNext = null;
    target.tvSecondTitle = null;
    target.ivHeadBack = null;
    target.tvTitle = null;
    target.rootview = null;

    ((TextView) etPwdView).removeTextChangedListener(etPwdTextWatcher);
    etPwdTextWatcher = null;
    etPwdView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    // Clearing the click listener drops the view's reference to the activity through the anonymous
    // listener.
    ivHeadBackView.setOnClickListener(null);
    ivHeadBackView = null;
  }
}
