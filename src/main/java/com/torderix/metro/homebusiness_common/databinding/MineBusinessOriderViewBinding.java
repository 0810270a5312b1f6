/*
 * Wraps the order section layout, a banner plus a "more" text and a title, in typed fields so
 * callers reach its views without repeated lookups. Both inflate overloads build the tree from
 * mine_business_orider_view and pass it to bind. bind looks up each required child by ID, or
 * throws if one is absent. It also works on a tree inflated elsewhere.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;
import com.torderix.msx.uiwidget.components.banner.BwtCommBanner;
import com.torderix.msx.uiwidget.components.exposure.ExposureConstraintLayout;

public final class MineBusinessOriderViewBinding implements ViewBinding {
  @NonNull
  private final ExposureConstraintLayout rootView_;

  @NonNull
  public final BwtCommBanner bannerOrder;

  @NonNull
  public final TextView moreTv;

  @NonNull
  public final ExposureConstraintLayout rootView;

  @NonNull
  public final TextView title;

  private MineBusinessOriderViewBinding(@NonNull ExposureConstraintLayout rootView_,
      @NonNull BwtCommBanner bannerOrder, @NonNull TextView moreTv,
      @NonNull ExposureConstraintLayout rootView, @NonNull TextView title) {
    this.rootView_ = rootView_;
    this.bannerOrder = bannerOrder;
    this.moreTv = moreTv;
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public ExposureConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static MineBusinessOriderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineBusinessOriderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the parent only supplies layout params. The view is added on the
    // next line instead, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.mine_business_orider_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineBusinessOriderViewBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one names the exception.
    String missingId;
    missingId: {
      missingId = "bannerOrder";
      BwtCommBanner bannerOrder = rootView.findViewById(R.id.banner_order);
      if (bannerOrder == null) {
        break missingId;
      }

      missingId = "moreTv";
      TextView moreTv = rootView.findViewById(R.id.more_tv);
      if (moreTv == null) {
        break missingId;
      }

      missingId = "rootView";
      ExposureConstraintLayout rootView2 = rootView.findViewById(R.id.root_view);
      if (rootView2 == null) {
        break missingId;
      }

      missingId = "title";
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      return new MineBusinessOriderViewBinding((ExposureConstraintLayout) rootView, bannerOrder,
          moreTv, rootView2, title);
    }
    // This line is reached only through a break, with missingId naming the view that failed; a
    // layout lacking more_tv gives "Missing required view with ID: moreTv".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
