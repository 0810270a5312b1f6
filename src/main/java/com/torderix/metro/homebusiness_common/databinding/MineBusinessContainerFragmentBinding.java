/*
 * Wraps a layout whose root is a BwtRefreshLayout and exposes four children: a back ImageView, a
 * LinearLayout and a RelativeLayout for content, and a BwtRefreshLayout found by the ID
 * refresh_layout. Both inflate overloads end in bind, which checks the IDs in a fixed order and
 * throws a NullPointerException naming the first one it cannot find. The root and the
 * refreshLayout field are found separately: the root is cast, and the field is looked up by ID.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.business.widget.refresh.BwtRefreshLayout;
import com.torderix.metro.homebusiness_common.R;

public final class MineBusinessContainerFragmentBinding implements ViewBinding {
  @NonNull
  private final BwtRefreshLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llMineContent;

  @NonNull
  public final RelativeLayout llMineContent2;

  @NonNull
  public final BwtRefreshLayout refreshLayout;

  private MineBusinessContainerFragmentBinding(@NonNull BwtRefreshLayout rootView,
      @NonNull ImageView ivBack, @NonNull LinearLayout llMineContent,
      @NonNull RelativeLayout llMineContent2, @NonNull BwtRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llMineContent = llMineContent;
    this.llMineContent2 = llMineContent2;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public BwtRefreshLayout getRoot() {
    // Returns the cast root, which is not necessarily the refreshLayout field.
    return rootView;
  }

  @NonNull
  public static MineBusinessContainerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout params and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineBusinessContainerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added afterward, so parent still supplies layout params;
    // when attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.mine_business_container_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineBusinessContainerFragmentBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      // The checks run ivBack, llMineContent, llMineContent2, then refreshLayout; if only the last
      // two are missing, the message names "llMineContent2".
      missingId = "ivBack";
      ImageView ivBack = rootView.findViewById(R.id.iv_back);
      if (ivBack == null) {
        break missingId;
      }

      missingId = "llMineContent";
      LinearLayout llMineContent = rootView.findViewById(R.id.ll_mine_content);
      if (llMineContent == null) {
        break missingId;
      }

      missingId = "llMineContent2";
      RelativeLayout llMineContent2 = rootView.findViewById(R.id.ll_mine_content2);
      if (llMineContent2 == null) {
        break missingId;
      }

      missingId = "refreshLayout";
      // If the root itself has the ID refresh_layout, findViewById returns the root, so this field
      // and getRoot refer to the same view.
      BwtRefreshLayout refreshLayout = rootView.findViewById(R.id.refresh_layout);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root must be a BwtRefreshLayout, or this cast throws ClassCastException.
      return new MineBusinessContainerFragmentBinding((BwtRefreshLayout) rootView, ivBack,
          llMineContent, llMineContent2, refreshLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
