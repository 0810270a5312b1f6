/*
 * Holds typed references to the views of the ride_fragment_mrc layout so callers can reach them
 * without repeated lookups. A caller either calls inflate, which builds the layout and passes its
 * root to bind, or calls bind directly on a tree that already exists. bind looks up twenty-seven
 * child views by ID in a fixed order. Only if every one is found does it pass them, with the root,
 * to the private constructor; otherwise it throws. Every field is final and set once, so the
 * references stay tied to the single tree they were found in.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.layout.QRCLayout;
import com.torderix.metro.ridecode.ui.layout.RealTimeInfoLayout;
import com.torderix.metro.ridecode.ui.layout.RideCodeTopGreyViewLayout;
import com.torderix.metro.ridecode.ui.widget.MoveFrameLayout;
import com.torderix.msx.uiwidget.components.exposure.ExposureLinearLayout;

/**
 * Implements ViewBinding so generic code can get the root through getRoot without knowing which
 * layout it belongs to.
 */
public final class RideFragmentMrcBinding implements ViewBinding {
  /**
   * The root of the bound tree, kept private and exposed only through getRoot, which narrows the
   * ViewBinding return type to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout clBottomComponent;

  @NonNull
  public final FrameLayout flBottomComponent;

  @NonNull
  public final FrameLayout flBottomComponentDiscountLayout;

  @NonNull
  public final FrameLayout flBottomTicketInfo;

  @NonNull
  public final MoveFrameLayout flElectricTicket;

  @NonNull
  public final FrameLayout flHook;

  @NonNull
  public final FrameLayout flQrCodeBottom;

  @NonNull
  public final FrameLayout flTopComponent;

  @NonNull
  public final ImageView ivFaceVerify;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final FrameLayout llBottomTips;

  @NonNull
  public final ConstraintLayout llRideCode;

  @NonNull
  public final RealTimeInfoLayout realTimeInfoLayout;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final LinearLayout rideCodeTopLl;

  @NonNull
  public final QRCLayout rideQrCodeLayout;

  @NonNull
  public final ExposureLinearLayout rootLL;

  @NonNull
  public final NestedScrollView scvMain;

  /**
   * Holds the stub as it was found at bind time; once a ViewStub is inflated it replaces itself in
   * the hierarchy, so the content it brings in has to be reached through the view that
   * ViewStub.inflate returns, not through this reference.
   */
  @NonNull
  public final ViewStub termTicketLayoutViewStub;

  @NonNull
  public final FrameLayout topBanner;

  @NonNull
  public final RideCodeTopGreyViewLayout topGreyView;

  @NonNull
  public final TextView tvAlternateCode;

  @NonNull
  public final TextView tvBottomAlternateCode;

  @NonNull
  public final TextView tvLovingCodeCountDown;

  @NonNull
  public final TextView tvSenselessSwitch;

  @NonNull
  public final TextView tvSpecialPeopleCountDown;

  @NonNull
  public final TextView tvTopbarTitle;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every argument;
   * the constructor itself checks nothing and only stores them.
   */
  private RideFragmentMrcBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout clBottomComponent, @NonNull FrameLayout flBottomComponent,
      @NonNull FrameLayout flBottomComponentDiscountLayout,
      @NonNull FrameLayout flBottomTicketInfo, @NonNull MoveFrameLayout flElectricTicket,
      @NonNull FrameLayout flHook, @NonNull FrameLayout flQrCodeBottom,
      @NonNull FrameLayout flTopComponent, @NonNull ImageView ivFaceVerify,
      @NonNull LinearLayout llBottom, @NonNull FrameLayout llBottomTips,
      @NonNull ConstraintLayout llRideCode, @NonNull RealTimeInfoLayout realTimeInfoLayout,
      @NonNull RecyclerView recyclerview, @NonNull LinearLayout rideCodeTopLl,
      @NonNull QRCLayout rideQrCodeLayout, @NonNull ExposureLinearLayout rootLL,
      @NonNull NestedScrollView scvMain, @NonNull ViewStub termTicketLayoutViewStub,
      @NonNull FrameLayout topBanner, @NonNull RideCodeTopGreyViewLayout topGreyView,
      @NonNull TextView tvAlternateCode, @NonNull TextView tvBottomAlternateCode,
      @NonNull TextView tvLovingCodeCountDown, @NonNull TextView tvSenselessSwitch,
      @NonNull TextView tvSpecialPeopleCountDown, @NonNull TextView tvTopbarTitle) {
    this.rootView = rootView;
    this.clBottomComponent = clBottomComponent;
    this.flBottomComponent = flBottomComponent;
    this.flBottomComponentDiscountLayout = flBottomComponentDiscountLayout;
    this.flBottomTicketInfo = flBottomTicketInfo;
    this.flElectricTicket = flElectricTicket;
    this.flHook = flHook;
    this.flQrCodeBottom = flQrCodeBottom;
    this.flTopComponent = flTopComponent;
    this.ivFaceVerify = ivFaceVerify;
    this.llBottom = llBottom;
    this.llBottomTips = llBottomTips;
    this.llRideCode = llRideCode;
    this.realTimeInfoLayout = realTimeInfoLayout;
    this.recyclerview = recyclerview;
    this.rideCodeTopLl = rideCodeTopLl;
    this.rideQrCodeLayout = rideQrCodeLayout;
    this.rootLL = rootLL;
    this.scvMain = scvMain;
    this.termTicketLayoutViewStub = termTicketLayoutViewStub;
    this.topBanner = topBanner;
    this.topGreyView = topGreyView;
    this.tvAlternateCode = tvAlternateCode;
    this.tvBottomAlternateCode = tvBottomAlternateCode;
    this.tvLovingCodeCountDown = tvLovingCodeCountDown;
    this.tvSenselessSwitch = tvSenselessSwitch;
    this.tvSpecialPeopleCountDown = tvSpecialPeopleCountDown;
    this.tvTopbarTitle = tvTopbarTitle;
  }

  /**
   * Returns the same root view on every call, including a root that inflate has already attached
   * to a parent.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is neither attached nor given LayoutParams from a
   * container; the caller must add it somewhere itself.
   */
  @NonNull
  public static RideFragmentMrcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideFragmentMrcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams for the root
    // from that parent while leaving the attach decision to the step below.
    View root = inflater.inflate(R.layout.ride_fragment_mrc, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups run after any attach, so if bind throws, the root has already been added to
    // parent.
    return bind(root);
  }

  /**
   * Accepts any view, but the root must be a RelativeLayout, or the cast at construction throws
   * ClassCastException after all lookups have succeeded; findViewById searches the whole subtree,
   * so each child is found at any depth.
   */
  @NonNull
  public static RideFragmentMrcBinding bind(@NonNull View rootView) {
    // Name of the first required view that is not found
    String id;
    // Every failed check breaks out of this labeled block to the single throw below it; getting to
    // the end of the block without a break means all views were found, and the method returns from
    // inside it.
    missingId: {
      // id is set before each lookup, so at a break it names the view that was not found; for
      // example, if cl_bottom_component exists but fl_bottom_component does not, the break leaves
      // id as "flBottomComponent".
      id = "clBottomComponent";
      FrameLayout clBottomComponent = rootView.findViewById(R.id.cl_bottom_component);
      if (clBottomComponent == null) {
        break missingId;
      }

      id = "flBottomComponent";
      FrameLayout flBottomComponent = rootView.findViewById(R.id.fl_bottom_component);
      if (flBottomComponent == null) {
        break missingId;
      }

      id = "flBottomComponentDiscountLayout";
      FrameLayout flBottomComponentDiscountLayout = rootView.findViewById(R.id.fl_bottom_component_discountLayout);
      if (flBottomComponentDiscountLayout == null) {
        break missingId;
      }

      id = "flBottomTicketInfo";
      FrameLayout flBottomTicketInfo = rootView.findViewById(R.id.fl_bottom_ticket_info);
      if (flBottomTicketInfo == null) {
        break missingId;
      }

      id = "flElectricTicket";
      MoveFrameLayout flElectricTicket = rootView.findViewById(R.id.fl_electric_ticket);
      if (flElectricTicket == null) {
        break missingId;
      }

      id = "flHook";
      FrameLayout flHook = rootView.findViewById(R.id.fl_hook);
      if (flHook == null) {
        break missingId;
      }

      id = "flQrCodeBottom";
      FrameLayout flQrCodeBottom = rootView.findViewById(R.id.fl_qr_code_bottom);
      if (flQrCodeBottom == null) {
        break missingId;
      }

      id = "flTopComponent";
      FrameLayout flTopComponent = rootView.findViewById(R.id.fl_top_component);
      if (flTopComponent == null) {
        break missingId;
      }

      id = "ivFaceVerify";
      ImageView ivFaceVerify = rootView.findViewById(R.id.iv_face_verify);
      if (ivFaceVerify == null) {
        break missingId;
      }

      id = "llBottom";
      LinearLayout llBottom = rootView.findViewById(R.id.ll_bottom);
      if (llBottom == null) {
        break missingId;
      }

      id = "llBottomTips";
      FrameLayout llBottomTips = rootView.findViewById(R.id.ll_bottom_tips);
      if (llBottomTips == null) {
        break missingId;
      }

      id = "llRideCode";
      ConstraintLayout llRideCode = rootView.findViewById(R.id.ll_ride_code);
      if (llRideCode == null) {
        break missingId;
      }

      id = "realTimeInfoLayout";
      RealTimeInfoLayout realTimeInfoLayout = rootView.findViewById(R.id.realTimeInfoLayout);
      if (realTimeInfoLayout == null) {
        break missingId;
      }

      id = "recyclerview";
      RecyclerView recyclerview = rootView.findViewById(R.id.recyclerview);
      if (recyclerview == null) {
        break missingId;
      }

      id = "rideCodeTopLl";
      LinearLayout rideCodeTopLl = rootView.findViewById(R.id.ride_code_top_ll);
      if (rideCodeTopLl == null) {
        break missingId;
      }

      id = "rideQrCodeLayout";
      QRCLayout rideQrCodeLayout = rootView.findViewById(R.id.rideQrCodeLayout);
      if (rideQrCodeLayout == null) {
        break missingId;
      }

      id = "rootLL";
      ExposureLinearLayout rootLL = rootView.findViewById(R.id.rootLL);
      if (rootLL == null) {
        break missingId;
      }

      id = "scvMain";
      NestedScrollView scvMain = rootView.findViewById(R.id.scv_main);
      if (scvMain == null) {
        break missingId;
      }

      id = "termTicketLayoutViewStub";
      // This lookup matches only while the stub is still in the tree; binding a tree whose stub
      // was already inflated stops here and reports "termTicketLayoutViewStub".
      ViewStub termTicketLayoutViewStub = rootView.findViewById(R.id.termTicketLayoutViewStub);
      if (termTicketLayoutViewStub == null) {
        break missingId;
      }

      id = "topBanner";
      FrameLayout topBanner = rootView.findViewById(R.id.top_banner);
      if (topBanner == null) {
        break missingId;
      }

      id = "topGreyView";
      RideCodeTopGreyViewLayout topGreyView = rootView.findViewById(R.id.top_grey_view);
      if (topGreyView == null) {
        break missingId;
      }

      id = "tvAlternateCode";
      TextView tvAlternateCode = rootView.findViewById(R.id.tv_alternate_code);
      if (tvAlternateCode == null) {
        break missingId;
      }

      id = "tvBottomAlternateCode";
      TextView tvBottomAlternateCode = rootView.findViewById(R.id.tv_bottom_alternate_code);
      if (tvBottomAlternateCode == null) {
        break missingId;
      }

      id = "tvLovingCodeCountDown";
      TextView tvLovingCodeCountDown = rootView.findViewById(R.id.tv_loving_code_count_down);
      if (tvLovingCodeCountDown == null) {
        break missingId;
      }

      id = "tvSenselessSwitch";
      TextView tvSenselessSwitch = rootView.findViewById(R.id.tv_senseless_switch);
      if (tvSenselessSwitch == null) {
        break missingId;
      }

      id = "tvSpecialPeopleCountDown";
      TextView tvSpecialPeopleCountDown = rootView.findViewById(R.id.tv_special_people_count_down);
      if (tvSpecialPeopleCountDown == null) {
        break missingId;
      }

      id = "tvTopbarTitle";
      TextView tvTopbarTitle = rootView.findViewById(R.id.tv_topbar_title);
      if (tvTopbarTitle == null) {
        break missingId;
      }

      // Reached only when all twenty-seven lookups returned views; the cast of rootView is the one
      // step left that can fail.
      return new RideFragmentMrcBinding((RelativeLayout) rootView, clBottomComponent,
          flBottomComponent, flBottomComponentDiscountLayout, flBottomTicketInfo, flElectricTicket,
          flHook, flQrCodeBottom, flTopComponent, ivFaceVerify, llBottom, llBottomTips, llRideCode,
          realTimeInfoLayout, recyclerview, rideCodeTopLl, rideQrCodeLayout, rootLL, scvMain,
          termTicketLayoutViewStub, topBanner, topGreyView, tvAlternateCode, tvBottomAlternateCode,
          tvLovingCodeCountDown, tvSenselessSwitch, tvSpecialPeopleCountDown, tvTopbarTitle);
    }
    // Reached only through a break; the message names the field, not the resource ID, of the first
    // missing view in lookup order, and any views found before it are dropped.
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
