/*
 * Holds direct references to every view in the ride ticket fragment layout, whose root is an
 * ExposureFrameLayout, so callers reach the views through fields instead of repeated lookups. A
 * binding comes either from inflate, which inflates the layout resource and hands the result to
 * bind, or from bind alone on a view already inflated from that layout. bind looks up 30 child
 * views by id in a fixed order and builds the object only when it finds all of them; otherwise it
 * throws. Once built, each field is final and refers to the same view for the life of the binding.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.msx.uiwidget.components.exposure.ExposureFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Implementing ViewBinding lets code that accepts any binding call getRoot without knowing this
 * layout's fields.
 */
public final class RideFragmentTicketLayoutBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to ExposureFrameLayout; it is private and reachable only through
   * getRoot.
   */
  @NonNull
  private final ExposureFrameLayout rootView;

  @NonNull
  public final ConstraintLayout clDynamicMenu;

  @NonNull
  public final FrameLayout flTicketCode;

  @NonNull
  public final ImageView ivTicketCode;

  @NonNull
  public final ImageView ivTicketError;

  @NonNull
  public final ImageView ivTicketRefresh;

  @NonNull
  public final LinearLayout llBugTicket;

  @NonNull
  public final LinearLayout llRefreshLayout;

  @NonNull
  public final LinearLayout llTicketCode;

  @NonNull
  public final View menuLineLeft;

  @NonNull
  public final View menuLineRight;

  @NonNull
  public final ImageView rideIvMenuLeft;

  @NonNull
  public final ImageView rideIvMenuMiddle;

  @NonNull
  public final ImageView rideIvMenuRight;

  @NonNull
  public final LinearLayout rideMenuLeftLayout;

  @NonNull
  public final LinearLayout rideMenuMiddleLayout;

  @NonNull
  public final LinearLayout rideMenuRightLayout;

  @NonNull
  public final TextView rideTvMenuLeft;

  @NonNull
  public final TextView rideTvMenuMiddle;

  @NonNull
  public final TextView rideTvMenuRight;

  @NonNull
  public final RelativeLayout rlTicketContent;

  @NonNull
  public final RecyclerView rvItem;

  @NonNull
  public final SimpleDraweeView sdvLogo;

  /**
   * findViewById also matches the view it is called on, so this field is the root itself when the
   * root carries the ticket_root_layout id, and a separate nested view otherwise.
   */
  @NonNull
  public final ExposureFrameLayout ticketRootLayout;

  @NonNull
  public final TextView tvBuyTitle;

  @NonNull
  public final TextView tvTicketError;

  @NonNull
  public final TextView tvTicketErrorRefresh;

  @NonNull
  public final TextView tvTicketNo;

  @NonNull
  public final TextView tvTicketRefresh;

  @NonNull
  public final TextView tvTicketTime;

  @NonNull
  public final TextView tvTicketTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the arguments arrive in field declaration order.
   */
  private RideFragmentTicketLayoutBinding(@NonNull ExposureFrameLayout rootView,
      @NonNull ConstraintLayout clDynamicMenu, @NonNull FrameLayout flTicketCode,
      @NonNull ImageView ivTicketCode, @NonNull ImageView ivTicketError,
      @NonNull ImageView ivTicketRefresh, @NonNull LinearLayout llBugTicket,
      @NonNull LinearLayout llRefreshLayout, @NonNull LinearLayout llTicketCode,
      @NonNull View menuLineLeft, @NonNull View menuLineRight, @NonNull ImageView rideIvMenuLeft,
      @NonNull ImageView rideIvMenuMiddle, @NonNull ImageView rideIvMenuRight,
      @NonNull LinearLayout rideMenuLeftLayout, @NonNull LinearLayout rideMenuMiddleLayout,
      @NonNull LinearLayout rideMenuRightLayout, @NonNull TextView rideTvMenuLeft,
      @NonNull TextView rideTvMenuMiddle, @NonNull TextView rideTvMenuRight,
      @NonNull RelativeLayout rlTicketContent, @NonNull RecyclerView rvItem,
      @NonNull SimpleDraweeView sdvLogo, @NonNull ExposureFrameLayout ticketRootLayout,
      @NonNull TextView tvBuyTitle, @NonNull TextView tvTicketError,
      @NonNull TextView tvTicketErrorRefresh, @NonNull TextView tvTicketNo,
      @NonNull TextView tvTicketRefresh, @NonNull TextView tvTicketTime,
      @NonNull TextView tvTicketTitle) {
    // Only assignments happen here; no view is configured, so text, visibility and listeners come
    // from the layout file or from later callers.
    this.rootView = rootView;
    this.clDynamicMenu = clDynamicMenu;
    this.flTicketCode = flTicketCode;
    this.ivTicketCode = ivTicketCode;
    this.ivTicketError = ivTicketError;
    this.ivTicketRefresh = ivTicketRefresh;
    this.llBugTicket = llBugTicket;
    this.llRefreshLayout = llRefreshLayout;
    this.llTicketCode = llTicketCode;
    this.menuLineLeft = menuLineLeft;
    this.menuLineRight = menuLineRight;
    this.rideIvMenuLeft = rideIvMenuLeft;
    this.rideIvMenuMiddle = rideIvMenuMiddle;
    this.rideIvMenuRight = rideIvMenuRight;
    this.rideMenuLeftLayout = rideMenuLeftLayout;
    this.rideMenuMiddleLayout = rideMenuMiddleLayout;
    this.rideMenuRightLayout = rideMenuRightLayout;
    this.rideTvMenuLeft = rideTvMenuLeft;
    this.rideTvMenuMiddle = rideTvMenuMiddle;
    this.rideTvMenuRight = rideTvMenuRight;
    this.rlTicketContent = rlTicketContent;
    this.rvItem = rvItem;
    this.sdvLogo = sdvLogo;
    this.ticketRootLayout = ticketRootLayout;
    this.tvBuyTitle = tvBuyTitle;
    this.tvTicketError = tvTicketError;
    this.tvTicketErrorRefresh = tvTicketErrorRefresh;
    this.tvTicketNo = tvTicketNo;
    this.tvTicketRefresh = tvTicketRefresh;
    this.tvTicketTime = tvTicketTime;
    this.tvTicketTitle = tvTicketTitle;
  }

  /**
   * Returns the view bind received, the top of the inflated tree, which contains every view held
   * in the fields.
   */
  @Override
  @NonNull
  public ExposureFrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater has nothing to build layout params from, so the layout_ attributes
   * on the root tag are not applied and a container that later adds this view falls back to its
   * own defaults.
   */
  @NonNull
  public static RideFragmentTicketLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The three-argument form is the one to use when the view will go into a known container, so the
   * root's layout_ attributes are kept.
   */
  @NonNull
  public static RideFragmentTicketLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params of the parent's
    // type without adding the view; attaching by hand below keeps the returned value the inflated
    // root, not the parent, so bind always gets the right view.
    View root = inflater.inflate(R.layout.ride_fragment_ticket_layout, parent, false);
    // attachToParent true with a null parent fails with NullPointerException at addView, so
    // callers that attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception is thrown while the root
    // is already inside the parent.
    return bind(root);
  }

  /**
   * Works on any view inflated from this layout; the root must be an ExposureFrameLayout or the
   * final cast throws ClassCastException, and that cast happens only after all 30 lookups succeed.
   */
  @NonNull
  public static RideFragmentTicketLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; missingId then holds its field name.
    String missingId;
    // The labeled block lets each failed lookup jump straight to the throw with break, while a
    // full set of lookups returns from inside the block, so control reaches the throw only on a
    // miss.
    missingId: {
      // missingId carries the Java field name, not the resource id: if cl_dynamic_menu is absent,
      // the message ends in clDynamicMenu.
      missingId = "clDynamicMenu";
      // The typed lookup casts whatever view has this id, so a view of another class throws
      // ClassCastException here and is not reported as missing.
      ConstraintLayout clDynamicMenu = rootView.findViewById(R.id.cl_dynamic_menu);
      if (clDynamicMenu == null) {
        break missingId;
      }

      missingId = "flTicketCode";
      FrameLayout flTicketCode = rootView.findViewById(R.id.fl_ticket_code);
      if (flTicketCode == null) {
        break missingId;
      }

      missingId = "ivTicketCode";
      ImageView ivTicketCode = rootView.findViewById(R.id.iv_ticket_code);
      if (ivTicketCode == null) {
        break missingId;
      }

      missingId = "ivTicketError";
      ImageView ivTicketError = rootView.findViewById(R.id.iv_ticket_error);
      if (ivTicketError == null) {
        break missingId;
      }

      missingId = "ivTicketRefresh";
      ImageView ivTicketRefresh = rootView.findViewById(R.id.iv_ticket_refresh);
      if (ivTicketRefresh == null) {
        break missingId;
      }

      missingId = "llBugTicket";
      LinearLayout llBugTicket = rootView.findViewById(R.id.ll_bug_ticket);
      if (llBugTicket == null) {
        break missingId;
      }

      missingId = "llRefreshLayout";
      LinearLayout llRefreshLayout = rootView.findViewById(R.id.ll_refresh_layout);
      if (llRefreshLayout == null) {
        break missingId;
      }

      missingId = "llTicketCode";
      LinearLayout llTicketCode = rootView.findViewById(R.id.ll_ticket_code);
      if (llTicketCode == null) {
        break missingId;
      }

      missingId = "menuLineLeft";
      // Declared as plain View, so a view of any class with the menu_line_left id passes this
      // check.
      View menuLineLeft = rootView.findViewById(R.id.menu_line_left);
      if (menuLineLeft == null) {
        break missingId;
      }

      missingId = "menuLineRight";
      View menuLineRight = rootView.findViewById(R.id.menu_line_right);
      if (menuLineRight == null) {
        break missingId;
      }

      missingId = "rideIvMenuLeft";
      ImageView rideIvMenuLeft = rootView.findViewById(R.id.ride_iv_menu_left);
      if (rideIvMenuLeft == null) {
        break missingId;
      }

      missingId = "rideIvMenuMiddle";
      ImageView rideIvMenuMiddle = rootView.findViewById(R.id.ride_iv_menu_middle);
      if (rideIvMenuMiddle == null) {
        break missingId;
      }

      missingId = "rideIvMenuRight";
      ImageView rideIvMenuRight = rootView.findViewById(R.id.ride_iv_menu_right);
      if (rideIvMenuRight == null) {
        break missingId;
      }

      missingId = "rideMenuLeftLayout";
      LinearLayout rideMenuLeftLayout = rootView.findViewById(R.id.ride_menu_left_layout);
      if (rideMenuLeftLayout == null) {
        break missingId;
      }

      missingId = "rideMenuMiddleLayout";
      LinearLayout rideMenuMiddleLayout = rootView.findViewById(R.id.ride_menu_middle_layout);
      if (rideMenuMiddleLayout == null) {
        break missingId;
      }

      missingId = "rideMenuRightLayout";
      LinearLayout rideMenuRightLayout = rootView.findViewById(R.id.ride_menu_right_layout);
      if (rideMenuRightLayout == null) {
        break missingId;
      }

      missingId = "rideTvMenuLeft";
      TextView rideTvMenuLeft = rootView.findViewById(R.id.ride_tv_menu_left);
      if (rideTvMenuLeft == null) {
        break missingId;
      }

      missingId = "rideTvMenuMiddle";
      TextView rideTvMenuMiddle = rootView.findViewById(R.id.ride_tv_menu_middle);
      if (rideTvMenuMiddle == null) {
        break missingId;
      }

      missingId = "rideTvMenuRight";
      TextView rideTvMenuRight = rootView.findViewById(R.id.ride_tv_menu_right);
      if (rideTvMenuRight == null) {
        break missingId;
      }

      missingId = "rlTicketContent";
      RelativeLayout rlTicketContent = rootView.findViewById(R.id.rl_ticket_content);
      if (rlTicketContent == null) {
        break missingId;
      }

      missingId = "rvItem";
      // Only located here; no adapter or layout manager is set, and a RecyclerView shows no items
      // until a caller supplies them.
      RecyclerView rvItem = rootView.findViewById(R.id.rv_item);
      if (rvItem == null) {
        break missingId;
      }

      missingId = "sdvLogo";
      // Only located here; no image request is made on the Fresco view while binding.
      SimpleDraweeView sdvLogo = rootView.findViewById(R.id.sdv_logo);
      if (sdvLogo == null) {
        break missingId;
      }

      missingId = "ticketRootLayout";
      ExposureFrameLayout ticketRootLayout = rootView.findViewById(R.id.ticket_root_layout);
      if (ticketRootLayout == null) {
        break missingId;
      }

      missingId = "tvBuyTitle";
      TextView tvBuyTitle = rootView.findViewById(R.id.tv_buy_title);
      if (tvBuyTitle == null) {
        break missingId;
      }

      missingId = "tvTicketError";
      TextView tvTicketError = rootView.findViewById(R.id.tv_ticket_error);
      if (tvTicketError == null) {
        break missingId;
      }

      // Example: if every earlier view exists but tv_ticket_error_refresh is absent, the break
      // leaves missingId as tvTicketErrorRefresh, and the lookups for tvTicketNo, tvTicketRefresh,
      // tvTicketTime and tvTicketTitle never run.
      missingId = "tvTicketErrorRefresh";
      TextView tvTicketErrorRefresh = rootView.findViewById(R.id.tv_ticket_error_refresh);
      if (tvTicketErrorRefresh == null) {
        break missingId;
      }

      missingId = "tvTicketNo";
      TextView tvTicketNo = rootView.findViewById(R.id.tv_ticket_no);
      if (tvTicketNo == null) {
        break missingId;
      }

      missingId = "tvTicketRefresh";
      TextView tvTicketRefresh = rootView.findViewById(R.id.tv_ticket_refresh);
      if (tvTicketRefresh == null) {
        break missingId;
      }

      missingId = "tvTicketTime";
      TextView tvTicketTime = rootView.findViewById(R.id.tv_ticket_time);
      if (tvTicketTime == null) {
        break missingId;
      }

      missingId = "tvTicketTitle";
      TextView tvTicketTitle = rootView.findViewById(R.id.tv_ticket_title);
      if (tvTicketTitle == null) {
        break missingId;
      }

      // Reaching this point means all 30 lookups returned non-null, which is what the @NonNull
      // fields rely on.
      return new RideFragmentTicketLayoutBinding((ExposureFrameLayout) rootView, clDynamicMenu,
          flTicketCode, ivTicketCode, ivTicketError, ivTicketRefresh, llBugTicket, llRefreshLayout,
          llTicketCode, menuLineLeft, menuLineRight, rideIvMenuLeft, rideIvMenuMiddle,
          rideIvMenuRight, rideMenuLeftLayout, rideMenuMiddleLayout, rideMenuRightLayout,
          rideTvMenuLeft, rideTvMenuMiddle, rideTvMenuRight, rlTicketContent, rvItem, sdvLogo,
          ticketRootLayout, tvBuyTitle, tvTicketError, tvTicketErrorRefresh, tvTicketNo,
          tvTicketRefresh, tvTicketTime, tvTicketTitle);
    }
    // Reached only through a break; the message is the fixed prefix plus the field name, e.g.
    // "Missing required view with ID: tvTicketNo".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
