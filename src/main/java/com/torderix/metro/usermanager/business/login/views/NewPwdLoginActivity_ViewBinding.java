/*
 * Connects NewPwdLoginActivity's fields and handlers to the views of its layout, and disconnects
 * them again. The constructor looks each view up by id under the given root and stores it in the
 * activity's field. It attaches click listeners that call onViewClicked, plus a text watcher on
 * the password field that calls phoneTextChanged. Each view with a listener is also kept here so
 * unbind can remove exactly those listeners. unbind then clears every field it set, and it can run
 * only once.
 */
package com.torderix.metro.usermanager.business.login.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torderix.metro.uikit.BwtMaterialEditText;
import com.torderix.metro.usermanager.R;

public class NewPwdLoginActivity_ViewBinding implements Unbinder {
  private NewPwdLoginActivity target;

  /**
   * Views holding listeners, kept so unbind can detach them after the activity's own fields have
   * been nulled.
   */
  private View view2288;
  private TextWatcher view2288TextWatcher;
  private View view2345;
  private View view2674;
  private View view2197;
  private View view2678;

  public NewPwdLoginActivity_ViewBinding(NewPwdLoginActivity target) {
    // With only an activity, the root searched is its window's decor view, which holds the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  public NewPwdLoginActivity_ViewBinding(final NewPwdLoginActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when the id is not found, naming the
    // field and method that needed the view.
    view = Utils.findRequiredView(source, R.id.iv_head_back, "field 'ivHeadBack' and method 'onViewClicked'");
    target.ivHeadBack = Utils.castView(view, R.id.iv_head_back, "field 'ivHeadBack'", ImageView.class);
    view2345 = view;
    // The debouncing listener ignores a click that comes before the previous one has been handled,
    // so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rlHeader'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_pwd, "field 'etPwd' and method 'phoneTextChanged'");
    target.etPwd = Utils.castView(view, R.id.et_pwd, "field 'etPwd'", BwtMaterialEditText.class);
    view2288 = view;
    // Only afterTextChanged forwards, matching the after-text-changed callback declared on
    // phoneTextChanged; the other two methods are required by the interface and left empty.
    view2288TextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.phoneTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(view2288TextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "field 'tvForgetPwd' and method 'onViewClicked'");
    target.tvForgetPwd = Utils.castView(view, R.id.tv_forget_pwd, "field 'tvForgetPwd'", TextView.class);
    view2674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    view2197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_by_code, "field 'tvLoginByCode' and method 'onViewClicked'");
    target.tvLoginByCode = Utils.castView(view, R.id.tv_login_by_code, "field 'tvLoginByCode'", TextView.class);
    view2678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two are plain lookups with no listener, so no view is kept for them.
    target.tvSecondTitle = Utils.findRequiredViewAsType(source, R.id.tv_second_title, "field 'tvSecondTitle'", TextView.class);
    target.rootview = Utils.findRequiredViewAsType(source, R.id.rootview, "field 'rootview'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    NewPwdLoginActivity target = this.target;
    // A second unbind finds target already null and throws; clearing target right after the check
    // is what makes the guard hold.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeadBack = null;
    target.rlHeader = null;
    target.tvTitle = null;
    target.etPwd = null;
    target.tvForgetPwd = null;
    target.btnNext = null;
    target.tvLoginByCode = null;
    target.tvSecondTitle = null;
    target.rootview = null;

    // Listeners are removed through the kept views, since the activity's fields were just set to
    // null.
    view2345.setOnClickListener(null);
    view2345 = null;
    ((TextView) view2288).removeTextChangedListener(view2288TextWatcher);
    view2288TextWatcher = null;
    view2288 = null;
    view2674.setOnClickListener(null);
    view2674 = null;
    view2197.setOnClickListener(null);
    view2197 = null;
    view2678.setOnClickListener(null);
    view2678 = null;
  }
}
