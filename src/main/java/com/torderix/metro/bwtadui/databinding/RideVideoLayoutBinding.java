/*
 * Inflates the ride_video_layout layout straight into a required parent and binds that parent, so
 * getRoot returns the parent rather than a separate inflated root. The banner (FullAdBanner) and
 * bgIv views are then found as descendants of the parent. Unlike the other bindings, there is no
 * overload without a parent and no attach flag.
 */
package com.torderix.metro.bwtadui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.bwtadui.R;
import com.torderix.metro.bwtadui.newui.fullscreen.FullAdBanner;

public final class RideVideoLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FullAdBanner banner;

  @NonNull
  public final ImageView bgIv;

  private RideVideoLayoutBinding(@NonNull View rootView, @NonNull FullAdBanner banner,
      @NonNull ImageView bgIv) {
    this.rootView = rootView;
    this.banner = banner;
    this.bgIv = bgIv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RideVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front by name, because the layout is added into parent and
    // parent is then the view that gets bound.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent when parent is non-null, so
    // no addView step is needed.
    inflater.inflate(R.layout.ride_video_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static RideVideoLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    String missingId;
    missingId: {
      missingId = "banner";
      FullAdBanner banner = rootView.findViewById(R.id.banner);
      if (banner == null) {
        break missingId;
      }

      missingId = "bgIv";
      ImageView bgIv = rootView.findViewById(R.id.bg_iv);
      if (bgIv == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no cast, so any parent type is accepted as the root.
      return new RideVideoLayoutBinding(rootView, banner, bgIv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
