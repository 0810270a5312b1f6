/*
 * Binds business_in_out_station_view: an ExposureLinearLayout root plus eleven required children.
 * These are six TextViews, two LinearLayouts, an ExposureFrameLayout, a RecyclerView and an
 * ExposureLinearLayout found under R.id.root_view. inflate builds the tree detached, optionally
 * adds it to parent, then calls bind, which checks the children in declaration order and fails on
 * the first one missing. Two fields have close names: rootView_ holds the view given to bind and
 * is what getRoot returns, while the public rootView holds the view found under R.id.root_view.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;
import com.torderix.msx.uiwidget.components.exposure.ExposureFrameLayout;
import com.torderix.msx.uiwidget.components.exposure.ExposureLinearLayout;

public final class BusinessInOutStationViewBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; it is set from the view passed to bind, not from the
   * R.id.root_view lookup.
   */
  @NonNull
  private final ExposureLinearLayout rootView_;

  @NonNull
  public final TextView amountPayableTv;

  @NonNull
  public final ExposureFrameLayout animationContainFl;

  @NonNull
  public final TextView discountsTitleTv;

  @NonNull
  public final LinearLayout inStationLl;

  @NonNull
  public final LinearLayout outStationLl;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Public handle to the view found under R.id.root_view; since findViewById also checks the view
   * it is called on, this may be the same object as getRoot() when the top view carries that id.
   */
  @NonNull
  public final ExposureLinearLayout rootView;

  @NonNull
  public final TextView stationNameTv;

  @NonNull
  public final TextView stationTitmeTv;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  private BusinessInOutStationViewBinding(@NonNull ExposureLinearLayout rootView_,
      @NonNull TextView amountPayableTv, @NonNull ExposureFrameLayout animationContainFl,
      @NonNull TextView discountsTitleTv, @NonNull LinearLayout inStationLl,
      @NonNull LinearLayout outStationLl, @NonNull RecyclerView recyclerView,
      @NonNull ExposureLinearLayout rootView, @NonNull TextView stationNameTv,
      @NonNull TextView stationTitmeTv, @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView_ = rootView_;
    this.amountPayableTv = amountPayableTv;
    this.animationContainFl = animationContainFl;
    this.discountsTitleTv = discountsTitleTv;
    this.inStationLl = inStationLl;
    this.outStationLl = outStationLl;
    this.recyclerView = recyclerView;
    this.rootView = rootView;
    this.stationNameTv = stationNameTv;
    this.stationTitmeTv = stationTitmeTv;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ExposureLinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static BusinessInOutStationViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusinessInOutStationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because the view is inflated detached and then
    // added with an explicit addView.
    View root = inflater.inflate(R.layout.business_in_out_station_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusinessInOutStationViewBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported by name.
    int id;
    String missingId;
    missingId: {
      id = R.id.amount_payable_tv;
      missingId = "amountPayableTv";
      TextView amountPayableTv = rootView.findViewById(id);
      if (amountPayableTv == null) {
        break missingId;
      }

      id = R.id.animation_contain_fl;
      missingId = "animationContainFl";
      ExposureFrameLayout animationContainFl = rootView.findViewById(id);
      if (animationContainFl == null) {
        break missingId;
      }

      id = R.id.discounts_title_tv;
      missingId = "discountsTitleTv";
      TextView discountsTitleTv = rootView.findViewById(id);
      if (discountsTitleTv == null) {
        break missingId;
      }

      id = R.id.in_station_ll;
      missingId = "inStationLl";
      LinearLayout inStationLl = rootView.findViewById(id);
      if (inStationLl == null) {
        break missingId;
      }

      id = R.id.out_station_ll;
      missingId = "outStationLl";
      LinearLayout outStationLl = rootView.findViewById(id);
      if (outStationLl == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      missingId = "recyclerView";
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The local is named rootView_ so it does not clash with the method parameter rootView; it
      // feeds the constructor's rootView argument, so the names cross over between bind and the
      // constructor.
      id = R.id.root_view;
      missingId = "rootView";
      ExposureLinearLayout rootView_ = rootView.findViewById(id);
      if (rootView_ == null) {
        break missingId;
      }

      id = R.id.station_name_tv;
      missingId = "stationNameTv";
      TextView stationNameTv = rootView.findViewById(id);
      if (stationNameTv == null) {
        break missingId;
      }

      id = R.id.station_titme_tv;
      missingId = "stationTitmeTv";
      TextView stationTitmeTv = rootView.findViewById(id);
      if (stationTitmeTv == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      missingId = "tvDesc";
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Argument order matches the constructor: the cast root fills rootView_ and the looked-up
      // root_view fills rootView. The cast throws ClassCastException if the inflated root is not
      // an ExposureLinearLayout.
      return new BusinessInOutStationViewBinding((ExposureLinearLayout) rootView,
          amountPayableTv, animationContainFl, discountsTitleTv, inStationLl, outStationLl,
          recyclerView, rootView_, stationNameTv, stationTitmeTv, tvDesc, tvTitle);
    }
    // missingId holds the Java field name rather than the resource name, so a failure on
    // R.id.station_titme_tv reports stationTitmeTv.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
