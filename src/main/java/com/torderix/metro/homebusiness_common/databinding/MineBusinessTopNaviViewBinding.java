/*
 * Exposes the top navigation bar views, message and setting icons, a red dot icon and a title,
 * through final fields. inflate builds mine_business_top_navi_view and calls bind. bind looks up
 * the four children by ID and either builds the binding around the ConstraintLayout root or throws
 * for the first missing one.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;

public final class MineBusinessTopNaviViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView homeBusinessMsg;

  @NonNull
  public final ImageView homeBusinessSetting;

  @NonNull
  public final ImageView mineIvTopReddot;

  @NonNull
  public final TextView title;

  private MineBusinessTopNaviViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView homeBusinessMsg, @NonNull ImageView homeBusinessSetting,
      @NonNull ImageView mineIvTopReddot, @NonNull TextView title) {
    this.rootView = rootView;
    this.homeBusinessMsg = homeBusinessMsg;
    this.homeBusinessSetting = homeBusinessSetting;
    this.mineIvTopReddot = mineIvTopReddot;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineBusinessTopNaviViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineBusinessTopNaviViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null here only when attachToParent is false, as in the one-argument overload;
    // otherwise addView below needs it.
    View root = inflater.inflate(R.layout.mine_business_top_navi_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineBusinessTopNaviViewBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one names the exception.
    String missingId;
    missingId: {
      missingId = "homeBusinessMsg";
      ImageView homeBusinessMsg = rootView.findViewById(R.id.home_business_msg);
      if (homeBusinessMsg == null) {
        break missingId;
      }

      missingId = "homeBusinessSetting";
      ImageView homeBusinessSetting = rootView.findViewById(R.id.home_business_setting);
      if (homeBusinessSetting == null) {
        break missingId;
      }

      missingId = "mineIvTopReddot";
      ImageView mineIvTopReddot = rootView.findViewById(R.id.mine_iv_top_reddot);
      if (mineIvTopReddot == null) {
        break missingId;
      }

      missingId = "title";
      // findViewById searches depth-first and returns the first match, including the root itself,
      // so if several views share the title ID this field holds the first one found.
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      // This line is reached only when all four lookups returned non-null. The root must be a
      // ConstraintLayout or this cast throws ClassCastException.
      return new MineBusinessTopNaviViewBinding((ConstraintLayout) rootView, homeBusinessMsg,
          homeBusinessSetting, mineIvTopReddot, title);
    }
    // The message joins a fixed prefix with the field name; for example, a missing
    // mine_iv_top_reddot yields "Missing required view with ID: mineIvTopReddot".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
