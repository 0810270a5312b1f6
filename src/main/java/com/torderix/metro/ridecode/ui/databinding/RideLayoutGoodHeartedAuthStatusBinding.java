/*
 * Binds ride_layout_good_hearted_auth_status, a LinearLayout whose children show an authentication
 * status image and texts, plus an info section with rows for name, ID card and date. bind resolves
 * ten child views in alphabetical order of field name, and the constructor stores them in the same
 * order. A new view must therefore be added to the fields, the constructor parameters, the lookup
 * chain and the constructor call together. Any absent id aborts binding with a
 * NullPointerException that names it.
 */
package com.torderix.metro.ridecode.ui.databinding;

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

import com.torderix.metro.ridecode.ui.R;

public final class RideLayoutGoodHeartedAuthStatusBinding implements ViewBinding {
  /**
   * The root stays private and is reached through getRoot. llAuthStatusInfo is a separate public
   * LinearLayout found by id.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The row containers and the texts inside them are held as separate fields. tvPersonalName,
   * tvPersonalIdCard and tvAuthDate are looked up from the root, not from these rows.
   */
  @NonNull
  public final ConstraintLayout clAuthStatusInfoDate;

  @NonNull
  public final ConstraintLayout clAuthStatusInfoIdCard;

  @NonNull
  public final ConstraintLayout clAuthStatusInfoName;

  @NonNull
  public final ImageView ivAuthStatus;

  @NonNull
  public final LinearLayout llAuthStatusInfo;

  @NonNull
  public final TextView tvAuthDate;

  @NonNull
  public final TextView tvAuthStatus;

  @NonNull
  public final TextView tvAuthStatusDesc;

  @NonNull
  public final TextView tvPersonalIdCard;

  @NonNull
  public final TextView tvPersonalName;

  private RideLayoutGoodHeartedAuthStatusBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clAuthStatusInfoDate,
      @NonNull ConstraintLayout clAuthStatusInfoIdCard,
      @NonNull ConstraintLayout clAuthStatusInfoName, @NonNull ImageView ivAuthStatus,
      @NonNull LinearLayout llAuthStatusInfo, @NonNull TextView tvAuthDate,
      @NonNull TextView tvAuthStatus, @NonNull TextView tvAuthStatusDesc,
      @NonNull TextView tvPersonalIdCard, @NonNull TextView tvPersonalName) {
    this.rootView = rootView;
    this.clAuthStatusInfoDate = clAuthStatusInfoDate;
    this.clAuthStatusInfoIdCard = clAuthStatusInfoIdCard;
    this.clAuthStatusInfoName = clAuthStatusInfoName;
    this.ivAuthStatus = ivAuthStatus;
    this.llAuthStatusInfo = llAuthStatusInfo;
    this.tvAuthDate = tvAuthDate;
    this.tvAuthStatus = tvAuthStatus;
    this.tvAuthStatusDesc = tvAuthStatusDesc;
    this.tvPersonalIdCard = tvPersonalIdCard;
    this.tvPersonalName = tvPersonalName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideLayoutGoodHeartedAuthStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideLayoutGoodHeartedAuthStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so the layout root is returned. parent must be
    // non-null if attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.ride_layout_good_hearted_auth_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideLayoutGoodHeartedAuthStatusBinding bind(@NonNull View rootView) {

    String missingId;
    // Ten lookups run in sequence, each setting missingId first. The first null ends the block,
    // and later ids are not checked. For example, with the three rows, image and info layout
    // present but tv_auth_date missing, the exception names tvAuthDate.
    missingId: {
      missingId = "clAuthStatusInfoDate";
      ConstraintLayout clAuthStatusInfoDate = rootView.findViewById(R.id.cl_auth_status_info_date);
      if (clAuthStatusInfoDate == null) {
        break missingId;
      }

      missingId = "clAuthStatusInfoIdCard";
      ConstraintLayout clAuthStatusInfoIdCard = rootView.findViewById(R.id.cl_auth_status_info_id_card);
      if (clAuthStatusInfoIdCard == null) {
        break missingId;
      }

      missingId = "clAuthStatusInfoName";
      ConstraintLayout clAuthStatusInfoName = rootView.findViewById(R.id.cl_auth_status_info_name);
      if (clAuthStatusInfoName == null) {
        break missingId;
      }

      missingId = "ivAuthStatus";
      ImageView ivAuthStatus = rootView.findViewById(R.id.iv_auth_status);
      if (ivAuthStatus == null) {
        break missingId;
      }

      missingId = "llAuthStatusInfo";
      // findViewById searches the tree starting at the root itself. If the root LinearLayout
      // carried ll_auth_status_info, this field would hold the root.
      LinearLayout llAuthStatusInfo = rootView.findViewById(R.id.ll_auth_status_info);
      if (llAuthStatusInfo == null) {
        break missingId;
      }

      missingId = "tvAuthDate";
      TextView tvAuthDate = rootView.findViewById(R.id.tv_auth_date);
      if (tvAuthDate == null) {
        break missingId;
      }

      missingId = "tvAuthStatus";
      TextView tvAuthStatus = rootView.findViewById(R.id.tv_auth_status);
      if (tvAuthStatus == null) {
        break missingId;
      }

      missingId = "tvAuthStatusDesc";
      TextView tvAuthStatusDesc = rootView.findViewById(R.id.tv_auth_status_desc);
      if (tvAuthStatusDesc == null) {
        break missingId;
      }

      missingId = "tvPersonalIdCard";
      TextView tvPersonalIdCard = rootView.findViewById(R.id.tv_personal_id_card);
      if (tvPersonalIdCard == null) {
        break missingId;
      }

      missingId = "tvPersonalName";
      TextView tvPersonalName = rootView.findViewById(R.id.tv_personal_name);
      if (tvPersonalName == null) {
        break missingId;
      }

      // The root must be a LinearLayout for the cast. The five TextView arguments and the three
      // ConstraintLayout arguments share types, so a wrong order still compiles; they must follow
      // the constructor's parameter order exactly.
      return new RideLayoutGoodHeartedAuthStatusBinding((LinearLayout) rootView,
          clAuthStatusInfoDate, clAuthStatusInfoIdCard, clAuthStatusInfoName, ivAuthStatus,
          llAuthStatusInfo, tvAuthDate, tvAuthStatus, tvAuthStatusDesc, tvPersonalIdCard,
          tvPersonalName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
