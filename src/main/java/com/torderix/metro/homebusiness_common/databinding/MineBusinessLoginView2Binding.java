/*
 * Inflates the mine_business_login_view2 layout, or wraps an inflated view, and holds typed
 * references to its avatar, phone text, real-name image, login text and user-info container. Both
 * inflate overloads funnel into bind, which checks five IDs in a fixed order and throws
 * NullPointerException naming the first one absent. The root must be a ConstraintLayout, since
 * bind casts it, and the view with ID phone_tv must be a NoDefaultPaddingTextView.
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
import com.torderix.metro.homebusiness_common.views.NoDefaultPaddingTextView;

public final class MineBusinessLoginView2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarIv;

  @NonNull
  public final NoDefaultPaddingTextView phoneTv;

  @NonNull
  public final ImageView realNameIv;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final LinearLayout userInfoLl;

  private MineBusinessLoginView2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatarIv, @NonNull NoDefaultPaddingTextView phoneTv,
      @NonNull ImageView realNameIv, @NonNull TextView tvLogin,
      @NonNull LinearLayout userInfoLl) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.phoneTv = phoneTv;
    this.realNameIv = realNameIv;
    this.tvLogin = tvLogin;
    this.userInfoLl = userInfoLl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineBusinessLoginView2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineBusinessLoginView2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; the parent only supplies layout params and the addView below
    // attaches, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.mine_business_login_view2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineBusinessLoginView2Binding bind(@NonNull View rootView) {
    // Name of the first required view that is missing, reported in the exception.
    String missingName;
    // Lookup order decides the message: if avatar_iv and phone_tv exist but real_name_iv and
    // tv_login are both missing, the exception names realNameIv, because the break happens before
    // missingName moves on.
    missingId: {
      missingName = "avatarIv";
      ImageView avatarIv = rootView.findViewById(R.id.avatar_iv);
      if (avatarIv == null) {
        break missingId;
      }

      missingName = "phoneTv";
      NoDefaultPaddingTextView phoneTv = rootView.findViewById(R.id.phone_tv);
      if (phoneTv == null) {
        break missingId;
      }

      missingName = "realNameIv";
      ImageView realNameIv = rootView.findViewById(R.id.real_name_iv);
      if (realNameIv == null) {
        break missingId;
      }

      missingName = "tvLogin";
      TextView tvLogin = rootView.findViewById(R.id.tv_login);
      if (tvLogin == null) {
        break missingId;
      }

      missingName = "userInfoLl";
      LinearLayout userInfoLl = rootView.findViewById(R.id.user_info_ll);
      if (userInfoLl == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded, so every field passed here is non-null.
      return new MineBusinessLoginView2Binding((ConstraintLayout) rootView, avatarIv, phoneTv,
          realNameIv, tvLogin, userInfoLl);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
