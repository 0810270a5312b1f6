/*
 * Inflates the mine_business_login_view layout, or wraps an inflated view, and holds typed
 * references to seven views: the avatar image, a plain bg view, a MineNaviViewComponent, phoneTv
 * and realNameTv, the login text and the user-info container. Both inflate overloads end in bind,
 * which checks the IDs in a fixed order and throws NullPointerException naming the first missing
 * one. The root must be a ConstraintLayout, as bind casts it.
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
import com.torderix.metro.homebusiness_common.mine.MineNaviViewComponent;
import com.torderix.metro.homebusiness_common.views.NoDefaultPaddingTextView;

public final class MineBusinessLoginViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarIv;

  /**
   * Held as a plain View, so any view class with ID bg satisfies bind.
   */
  @NonNull
  public final View bg;

  /**
   * Bound as MineNaviViewComponent, so the view with ID navi must be that type or assigning the
   * lookup result fails with ClassCastException.
   */
  @NonNull
  public final MineNaviViewComponent navi;

  @NonNull
  public final NoDefaultPaddingTextView phoneTv;

  @NonNull
  public final NoDefaultPaddingTextView realNameTv;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final LinearLayout userInfoLl;

  private MineBusinessLoginViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatarIv, @NonNull View bg, @NonNull MineNaviViewComponent navi,
      @NonNull NoDefaultPaddingTextView phoneTv, @NonNull NoDefaultPaddingTextView realNameTv,
      @NonNull TextView tvLogin, @NonNull LinearLayout userInfoLl) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.bg = bg;
    this.navi = navi;
    this.phoneTv = phoneTv;
    this.realNameTv = realNameTv;
    this.tvLogin = tvLogin;
    this.userInfoLl = userInfoLl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineBusinessLoginViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineBusinessLoginViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params during inflation; attaching is left to addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.mine_business_login_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineBusinessLoginViewBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing, reported in the exception.
    String missingName;
    // Setting missingName before each lookup means the first failure is reported: with avatar_iv
    // and bg present but navi absent, the message ends in navi.
    missingId: {
      missingName = "avatarIv";
      ImageView avatarIv = rootView.findViewById(R.id.avatar_iv);
      if (avatarIv == null) {
        break missingId;
      }

      missingName = "bg";
      View bg = rootView.findViewById(R.id.bg);
      if (bg == null) {
        break missingId;
      }

      missingName = "navi";
      MineNaviViewComponent navi = rootView.findViewById(R.id.navi);
      if (navi == null) {
        break missingId;
      }

      missingName = "phoneTv";
      NoDefaultPaddingTextView phoneTv = rootView.findViewById(R.id.phone_tv);
      if (phoneTv == null) {
        break missingId;
      }

      missingName = "realNameTv";
      NoDefaultPaddingTextView realNameTv = rootView.findViewById(R.id.real_name_tv);
      if (realNameTv == null) {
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

      // Reached only after all seven lookups returned views, so every stored field is non-null.
      return new MineBusinessLoginViewBinding((ConstraintLayout) rootView, avatarIv, bg, navi,
          phoneTv, realNameTv, tvLogin, userInfoLl);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
