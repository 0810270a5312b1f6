/*
 * Binds the eleven views of the top header layout, mostly icons and texts plus a status bar view,
 * into final fields. The inflate overloads build mine_business_top_view and pass it to bind. bind
 * checks every child in field order, so a failure is reported at the first gap in that order. The
 * binding is constructed only after all eleven are found, and the root must be a LinearLayout.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;

public final class MineBusinessTopViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mineIvTopAuthid;

  @NonNull
  public final ImageView mineIvTopAvatar;

  @NonNull
  public final ImageView mineIvTopGreen;

  @NonNull
  public final ImageView mineIvTopMessage;

  @NonNull
  public final ImageView mineIvTopReddot;

  @NonNull
  public final ImageView mineIvTopSetting;

  @NonNull
  public final LinearLayout mineLlAuthid;

  /**
   * The field name matches the one in the space topview binding, but here the view under
   * mine_newui_top_container must be a LinearLayout, so the two layouts are not interchangeable.
   */
  @NonNull
  public final LinearLayout mineNewuiTopContainer;

  @NonNull
  public final TextView mineTvTopPhone;

  @NonNull
  public final TextView mineTvTopUnlogin;

  /**
   * This field is typed as plain View, so any view class under view_status_bar satisfies the
   * binding.
   */
  @NonNull
  public final View viewStatusBar;

  private MineBusinessTopViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView mineIvTopAuthid, @NonNull ImageView mineIvTopAvatar,
      @NonNull ImageView mineIvTopGreen, @NonNull ImageView mineIvTopMessage,
      @NonNull ImageView mineIvTopReddot, @NonNull ImageView mineIvTopSetting,
      @NonNull LinearLayout mineLlAuthid, @NonNull LinearLayout mineNewuiTopContainer,
      @NonNull TextView mineTvTopPhone, @NonNull TextView mineTvTopUnlogin,
      @NonNull View viewStatusBar) {
    this.rootView = rootView;
    this.mineIvTopAuthid = mineIvTopAuthid;
    this.mineIvTopAvatar = mineIvTopAvatar;
    this.mineIvTopGreen = mineIvTopGreen;
    this.mineIvTopMessage = mineIvTopMessage;
    this.mineIvTopReddot = mineIvTopReddot;
    this.mineIvTopSetting = mineIvTopSetting;
    this.mineLlAuthid = mineLlAuthid;
    this.mineNewuiTopContainer = mineNewuiTopContainer;
    this.mineTvTopPhone = mineTvTopPhone;
    this.mineTvTopUnlogin = mineTvTopUnlogin;
    this.viewStatusBar = viewStatusBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineBusinessTopViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, leaving the caller to add getRoot() to a container
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineBusinessTopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets it supply layout params. The manual addView
    // that follows needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.mine_business_top_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineBusinessTopViewBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one names the exception.
    String missingId;
    // A break from any of the eleven checks exits this block and bypasses the constructor call.
    // For example, if mine_iv_top_green is absent, the first two lookups succeed and the third
    // breaks with missingId set to mineIvTopGreen.
    missingId: {
      missingId = "mineIvTopAuthid";
      ImageView mineIvTopAuthid = rootView.findViewById(R.id.mine_iv_top_authid);
      if (mineIvTopAuthid == null) {
        break missingId;
      }

      missingId = "mineIvTopAvatar";
      ImageView mineIvTopAvatar = rootView.findViewById(R.id.mine_iv_top_avatar);
      if (mineIvTopAvatar == null) {
        break missingId;
      }

      missingId = "mineIvTopGreen";
      ImageView mineIvTopGreen = rootView.findViewById(R.id.mine_iv_top_green);
      if (mineIvTopGreen == null) {
        break missingId;
      }

      missingId = "mineIvTopMessage";
      ImageView mineIvTopMessage = rootView.findViewById(R.id.mine_iv_top_message);
      if (mineIvTopMessage == null) {
        break missingId;
      }

      missingId = "mineIvTopReddot";
      ImageView mineIvTopReddot = rootView.findViewById(R.id.mine_iv_top_reddot);
      if (mineIvTopReddot == null) {
        break missingId;
      }

      missingId = "mineIvTopSetting";
      ImageView mineIvTopSetting = rootView.findViewById(R.id.mine_iv_top_setting);
      if (mineIvTopSetting == null) {
        break missingId;
      }

      missingId = "mineLlAuthid";
      LinearLayout mineLlAuthid = rootView.findViewById(R.id.mine_ll_authid);
      if (mineLlAuthid == null) {
        break missingId;
      }

      missingId = "mineNewuiTopContainer";
      LinearLayout mineNewuiTopContainer = rootView.findViewById(R.id.mine_newui_top_container);
      if (mineNewuiTopContainer == null) {
        break missingId;
      }

      missingId = "mineTvTopPhone";
      TextView mineTvTopPhone = rootView.findViewById(R.id.mine_tv_top_phone);
      if (mineTvTopPhone == null) {
        break missingId;
      }

      missingId = "mineTvTopUnlogin";
      TextView mineTvTopUnlogin = rootView.findViewById(R.id.mine_tv_top_unlogin);
      if (mineTvTopUnlogin == null) {
        break missingId;
      }

      missingId = "viewStatusBar";
      View viewStatusBar = rootView.findViewById(R.id.view_status_bar);
      if (viewStatusBar == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order. Several neighbouring
      // arguments share the ImageView type, so a swap would still compile and bind the wrong
      // views.
      return new MineBusinessTopViewBinding((LinearLayout) rootView, mineIvTopAuthid,
          mineIvTopAvatar, mineIvTopGreen, mineIvTopMessage, mineIvTopReddot, mineIvTopSetting,
          mineLlAuthid, mineNewuiTopContainer, mineTvTopPhone, mineTvTopUnlogin, viewStatusBar);
    }
    // The exception is a NullPointerException carrying only the field name, not the resource ID
    // value.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
