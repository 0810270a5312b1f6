/*
 * Binds the views of a fragment layout whose root is a BwtRefreshLayout, exposing thirteen views
 * from that layout as typed public fields. Both inflate overloads funnel into bind. bind looks up
 * each view by id in field order and builds the instance only when every lookup succeeds;
 * otherwise it throws, naming the first field that was not found. The fields are final references
 * captured at bind time and are never re-resolved, so they reflect the tree as it was when bind
 * ran.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.torderix.business.widget.refresh.BwtRefreshLayout;
import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.homebusiness_common.component.toolbar.HomeBusinessToolbarMsx;
import com.torderix.metro.homebusiness_common.views.IndicatorView;
import com.torderix.metro.homepage.common.homepage.wifiview.WifiView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * A view Binding class for the layout <code>R.layout.home_business_container_common_fragment</code>.
 * <p>
 * The field names are derived from the <code>android:id</code> properties of views within the layout, converted to
 * camel case. For example, a view with id <code>address_line_1</code> results in a <code>addressLine1</code> field
 * in this class.
 * <p>
 * This class implements {@link ViewBinding}; an instance of this class is returned by
 * {@link #inflate(LayoutInflater)} and static {@link #inflate(LayoutInflater, ViewGroup, boolean)} methods.
 * To explicitly bind to an existing view, call {@link #bind(View)}.
 */
public final class HomeBusinessContainerCommonFragmentBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot. The trailing underscore keeps it apart from the public
   * rootView field, which holds the child with id root_view rather than the root itself.
   */
  @NonNull
  private final BwtRefreshLayout rootView_;

  @NonNull
  public final AppBarLayout appbarlayout;

  @NonNull
  public final IndicatorView bpTabIndicator;

  @NonNull
  public final RelativeLayout containerFragmentRootView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final WifiView hpWifiview;

  @NonNull
  public final RecyclerView menuRv;

  @NonNull
  public final LinearLayout rootLl;

  /**
   * Child ConstraintLayout found by id root_view; it is not the binding root, which is rootView_.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BwtRefreshLayout srlContainer;

  @NonNull
  public final ImageView tvCaringPrompt;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Kept by reference only. Inflating the stub replaces it in its parent, after which this field
   * points at a view no longer in the tree.
   */
  @NonNull
  public final ViewStub viewStub;

  @NonNull
  public final HomeBusinessToolbarMsx viewToolbarMsx;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private HomeBusinessContainerCommonFragmentBinding(@NonNull BwtRefreshLayout rootView_,
      @NonNull AppBarLayout appbarlayout, @NonNull IndicatorView bpTabIndicator,
      @NonNull RelativeLayout containerFragmentRootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull WifiView hpWifiview,
      @NonNull RecyclerView menuRv, @NonNull LinearLayout rootLl,
      @NonNull ConstraintLayout rootView, @NonNull BwtRefreshLayout srlContainer,
      @NonNull ImageView tvCaringPrompt, @NonNull ViewPager viewPager,
      @NonNull ViewStub viewStub, @NonNull HomeBusinessToolbarMsx viewToolbarMsx) {
    this.rootView_ = rootView_;
    this.appbarlayout = appbarlayout;
    this.bpTabIndicator = bpTabIndicator;
    this.containerFragmentRootView = containerFragmentRootView;
    this.coordinatorLayout = coordinatorLayout;
    this.hpWifiview = hpWifiview;
    this.menuRv = menuRv;
    this.rootLl = rootLl;
    this.rootView = rootView;
    this.srlContainer = srlContainer;
    this.tvCaringPrompt = tvCaringPrompt;
    this.viewPager = viewPager;
    this.viewStub = viewStub;
    this.viewToolbarMsx = viewToolbarMsx;
  }

  /**
   * Returns the BwtRefreshLayout root, not the ConstraintLayout held in the rootView field.
   */
  @Override
  @NonNull
  public BwtRefreshLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static HomeBusinessContainerCommonFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no layout params generated from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBusinessContainerCommonFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root's layout params are generated from it, but never lets the inflater
    // attach; attaching is done separately below.
    View root = inflater.inflate(R.layout.home_business_container_common_fragment, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBusinessContainerCommonFragmentBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    // Each lookup first stores its field name in missingId, so a break out of this labeled block
    // carries the missing view's name to the throw below. Lookups run in field order and stop at
    // the first view not found.
    missingId: {
      missingId = "appbarlayout";
      // findViewById searches rootView and all its descendants, so these views may sit at any
      // depth of the layout.
      AppBarLayout appbarlayout = rootView.findViewById(R.id.appbarlayout);
      if (appbarlayout == null) {
        break missingId;
      }

      missingId = "bpTabIndicator";
      IndicatorView bpTabIndicator = rootView.findViewById(R.id.bpTabIndicator);
      if (bpTabIndicator == null) {
        break missingId;
      }

      missingId = "containerFragmentRootView";
      RelativeLayout containerFragmentRootView =
          rootView.findViewById(R.id.container_fragment_root_view);
      if (containerFragmentRootView == null) {
        break missingId;
      }

      missingId = "coordinatorLayout";
      CoordinatorLayout coordinatorLayout = rootView.findViewById(R.id.coordinatorLayout);
      if (coordinatorLayout == null) {
        break missingId;
      }

      missingId = "hpWifiview";
      WifiView hpWifiview = rootView.findViewById(R.id.hp_wifiview);
      if (hpWifiview == null) {
        break missingId;
      }

      missingId = "menuRv";
      RecyclerView menuRv = rootView.findViewById(R.id.menu_rv);
      if (menuRv == null) {
        break missingId;
      }

      missingId = "rootLl";
      LinearLayout rootLl = rootView.findViewById(R.id.root_ll);
      if (rootLl == null) {
        break missingId;
      }

      missingId = "rootView";
      // Named rootView2 because the parameter already uses rootView; it becomes the public
      // rootView field.
      ConstraintLayout rootView2 = rootView.findViewById(R.id.root_view);
      if (rootView2 == null) {
        break missingId;
      }

      missingId = "srlContainer";
      BwtRefreshLayout srlContainer = rootView.findViewById(R.id.srl_container);
      if (srlContainer == null) {
        break missingId;
      }

      missingId = "tvCaringPrompt";
      ImageView tvCaringPrompt = rootView.findViewById(R.id.tv_caring_prompt);
      if (tvCaringPrompt == null) {
        break missingId;
      }

      missingId = "viewPager";
      ViewPager viewPager = rootView.findViewById(R.id.viewPager);
      if (viewPager == null) {
        break missingId;
      }

      missingId = "viewStub";
      ViewStub viewStub = rootView.findViewById(R.id.viewStub);
      if (viewStub == null) {
        break missingId;
      }

      missingId = "viewToolbarMsx";
      HomeBusinessToolbarMsx viewToolbarMsx = rootView.findViewById(R.id.view_toolbar_msx);
      if (viewToolbarMsx == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The cast assumes the given root is a
      // BwtRefreshLayout and throws ClassCastException otherwise.
      return new HomeBusinessContainerCommonFragmentBinding((BwtRefreshLayout) rootView,
          appbarlayout, bpTabIndicator, containerFragmentRootView, coordinatorLayout, hpWifiview,
          menuRv, rootLl, rootView2, srlContainer, tvCaringPrompt, viewPager, viewStub,
          viewToolbarMsx);
    }
    // Example: if the layout had no view with id menu_rv, five lookups would succeed, the sixth
    // would break, and the message would end with menuRv.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
