/*
 * Binds six views of the top view layout, among them a password tip frame, an avatar, a user area,
 * a container, a text and a verified icon, to typed fields. Unlike the other bindings here,
 * inflate takes a required parent: the layout is inflated straight into that parent, and the
 * parent itself becomes the binding's root. bind then finds the six children within it. bind
 * accepts any View as root and does no cast.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;

public final class MineBusinessSpaceTopviewLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout flSetPasswordTip;

  @NonNull
  public final ImageView mineIvTopUnLoginAvatar;

  @NonNull
  public final LinearLayout mineLlUserArea;

  @NonNull
  public final ConstraintLayout mineNewuiTopContainer;

  @NonNull
  public final TextView mineTvTopText;

  @NonNull
  public final ImageView mineTvVerifiedIcon;

  private MineBusinessSpaceTopviewLayoutBinding(@NonNull View rootView,
      @NonNull FrameLayout flSetPasswordTip, @NonNull ImageView mineIvTopUnLoginAvatar,
      @NonNull LinearLayout mineLlUserArea, @NonNull ConstraintLayout mineNewuiTopContainer,
      @NonNull TextView mineTvTopText, @NonNull ImageView mineTvVerifiedIcon) {
    this.rootView = rootView;
    this.flSetPasswordTip = flSetPasswordTip;
    this.mineIvTopUnLoginAvatar = mineIvTopUnLoginAvatar;
    this.mineLlUserArea = mineLlUserArea;
    this.mineNewuiTopContainer = mineNewuiTopContainer;
    this.mineTvTopText = mineTvTopText;
    this.mineTvVerifiedIcon = mineTvVerifiedIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MineBusinessSpaceTopviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The check is explicit because the @NonNull annotation is not enforced at runtime; a null
    // parent fails here with the message "parent" before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent itself, so no addView
    // follows and the returned view is ignored.
    inflater.inflate(R.layout.mine_business_space_topview_layout, parent);
    // Lookups run against parent, so if parent already holds views with the same IDs, findViewById
    // may return those instead of the newly inflated ones.
    return bind(parent);
  }

  @NonNull
  public static MineBusinessSpaceTopviewLayoutBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one names the exception.
    String missingId;
    missingId: {
      missingId = "flSetPasswordTip";
      FrameLayout flSetPasswordTip = rootView.findViewById(R.id.fl_set_password_tip);
      if (flSetPasswordTip == null) {
        break missingId;
      }

      missingId = "mineIvTopUnLoginAvatar";
      ImageView mineIvTopUnLoginAvatar = rootView.findViewById(R.id.mine_iv_top_unLogin_avatar);
      if (mineIvTopUnLoginAvatar == null) {
        break missingId;
      }

      missingId = "mineLlUserArea";
      LinearLayout mineLlUserArea = rootView.findViewById(R.id.mine_ll_user_area);
      if (mineLlUserArea == null) {
        break missingId;
      }

      missingId = "mineNewuiTopContainer";
      ConstraintLayout mineNewuiTopContainer = rootView.findViewById(R.id.mine_newui_top_container);
      if (mineNewuiTopContainer == null) {
        break missingId;
      }

      missingId = "mineTvTopText";
      TextView mineTvTopText = rootView.findViewById(R.id.mine_tv_top_text);
      if (mineTvTopText == null) {
        break missingId;
      }

      missingId = "mineTvVerifiedIcon";
      ImageView mineTvVerifiedIcon = rootView.findViewById(R.id.mine_tv_verified_icon);
      if (mineTvVerifiedIcon == null) {
        break missingId;
      }

      return new MineBusinessSpaceTopviewLayoutBinding(rootView, flSetPasswordTip,
          mineIvTopUnLoginAvatar, mineLlUserArea, mineNewuiTopContainer, mineTvTopText,
          mineTvVerifiedIcon);
    }
    // For example, a layout with no mine_tv_verified_icon throws "Missing required view with ID:
    // mineTvVerifiedIcon" after the first five lookups succeed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
