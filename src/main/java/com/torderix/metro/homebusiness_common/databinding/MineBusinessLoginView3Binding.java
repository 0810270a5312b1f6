/*
 * Inflates the mine_business_login_view3 layout, or wraps an inflated view, and holds typed
 * references to ten of its views, from ivMessage to statusBar, so callers read the public fields
 * instead of searching the tree. Both inflate overloads end in bind, which looks up each ID in a
 * fixed order and throws NullPointerException naming the first one absent. The root must be a
 * ConstraintLayout, since bind casts it; the fields are final and set once.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;

public final class MineBusinessLoginView3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivMessage;

  @NonNull
  public final ImageView ivReddot;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView mineIvTopLoginAvatar;

  @NonNull
  public final LinearLayout mineLlTopLogin;

  /**
   * A nested ConstraintLayout found by ID mine_newui_top_container, distinct from the private root
   * unless the root itself carries that ID, since findViewById checks the view it is called on
   * first.
   */
  @NonNull
  public final ConstraintLayout mineNewuiTopContainer;

  @NonNull
  public final TextView mineTvTopPhone;

  @NonNull
  public final TextView mineTvTopUnlogin;

  @NonNull
  public final ImageView realNameIv;

  /**
   * Typed as a plain View, so bind accepts any view class under ID status_bar.
   */
  @NonNull
  public final View statusBar;

  private MineBusinessLoginView3Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivMessage, @NonNull ImageView ivReddot, @NonNull ImageView ivSetting,
      @NonNull ImageView mineIvTopLoginAvatar, @NonNull LinearLayout mineLlTopLogin,
      @NonNull ConstraintLayout mineNewuiTopContainer, @NonNull TextView mineTvTopPhone,
      @NonNull TextView mineTvTopUnlogin, @NonNull ImageView realNameIv,
      @NonNull View statusBar) {
    this.rootView = rootView;
    this.ivMessage = ivMessage;
    this.ivReddot = ivReddot;
    this.ivSetting = ivSetting;
    this.mineIvTopLoginAvatar = mineIvTopLoginAvatar;
    this.mineLlTopLogin = mineLlTopLogin;
    this.mineNewuiTopContainer = mineNewuiTopContainer;
    this.mineTvTopPhone = mineTvTopPhone;
    this.mineTvTopUnlogin = mineTvTopUnlogin;
    this.realNameIv = realNameIv;
    this.statusBar = statusBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineBusinessLoginView3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineBusinessLoginView3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; the parent only supplies layout params, and the addView
    // below attaches, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.mine_business_login_view3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineBusinessLoginView3Binding bind(@NonNull View rootView) {
    // Name of the first required view that is missing, reported in the exception.
    String missingName;
    // missingName moves one step ahead of each lookup, so the thrown name is always the first
    // failure in order: with the first five found and mine_newui_top_container absent, the message
    // ends in mineNewuiTopContainer even if later views are missing too.
    missingId: {
      missingName = "ivMessage";
      ImageView ivMessage = rootView.findViewById(R.id.iv_message);
      if (ivMessage == null) {
        break missingId;
      }

      missingName = "ivReddot";
      ImageView ivReddot = rootView.findViewById(R.id.iv_reddot);
      if (ivReddot == null) {
        break missingId;
      }

      missingName = "ivSetting";
      ImageView ivSetting = rootView.findViewById(R.id.iv_setting);
      if (ivSetting == null) {
        break missingId;
      }

      missingName = "mineIvTopLoginAvatar";
      ImageView mineIvTopLoginAvatar = rootView.findViewById(R.id.mine_iv_top_login_avatar);
      if (mineIvTopLoginAvatar == null) {
        break missingId;
      }

      missingName = "mineLlTopLogin";
      LinearLayout mineLlTopLogin = rootView.findViewById(R.id.mine_ll_top_login);
      if (mineLlTopLogin == null) {
        break missingId;
      }

      missingName = "mineNewuiTopContainer";
      ConstraintLayout mineNewuiTopContainer = rootView.findViewById(R.id.mine_newui_top_container);
      if (mineNewuiTopContainer == null) {
        break missingId;
      }

      missingName = "mineTvTopPhone";
      TextView mineTvTopPhone = rootView.findViewById(R.id.mine_tv_top_phone);
      if (mineTvTopPhone == null) {
        break missingId;
      }

      missingName = "mineTvTopUnlogin";
      TextView mineTvTopUnlogin = rootView.findViewById(R.id.mine_tv_top_unlogin);
      if (mineTvTopUnlogin == null) {
        break missingId;
      }

      missingName = "realNameIv";
      ImageView realNameIv = rootView.findViewById(R.id.real_name_iv);
      if (realNameIv == null) {
        break missingId;
      }

      missingName = "statusBar";
      View statusBar = rootView.findViewById(R.id.status_bar);
      if (statusBar == null) {
        break missingId;
      }

      // Only reached after all ten lookups returned non-null views, which backs the @NonNull
      // annotations on the fields.
      return new MineBusinessLoginView3Binding((ConstraintLayout) rootView, ivMessage, ivReddot,
          ivSetting, mineIvTopLoginAvatar, mineLlTopLogin, mineNewuiTopContainer, mineTvTopPhone,
          mineTvTopUnlogin, realNameIv, statusBar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
