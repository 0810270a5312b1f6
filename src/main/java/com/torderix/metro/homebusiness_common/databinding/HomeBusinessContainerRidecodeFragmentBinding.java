/*
 * Binds the views of a fragment layout whose root is a RelativeLayout, exposing twelve views from
 * it as public fields. inflate builds the tree and hands its root to bind. bind resolves each view
 * by id in field order and constructs the binding only after all twelve are found. The first
 * missing view aborts with a NullPointerException that names its field. colorView, colorView2 and
 * statusBar are typed as plain View, so callers get no subtype-specific methods on them.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torderix.business.widget.refresh.BwtRefreshLayout;
import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.homebusiness_common.component.toolbar.HomeBusinessToolbarMsx;
import com.torderix.metro.homebusiness_v3.component.HomeBottomView;
import com.torderix.msx.uiwidget.components.rv.ParentRecyclerView;

/**
 * A view Binding class for the layout <code>R.layout.home_business_container_ridecode_fragment</code>.
 * <p>
 * The field names are derived from the <code>android:id</code> properties of views within the layout, converted to
 * camel case. For example, a view with id <code>address_line_1</code> results in a <code>addressLine1</code> field
 * in this class.
 * <p>
 * This class implements {@link ViewBinding}; an instance of this class is returned by
 * {@link #inflate(LayoutInflater)} and static {@link #inflate(LayoutInflater, ViewGroup, boolean)} methods.
 * To explicitly bind to an existing view, call {@link #bind(View)}.
 */
public final class HomeBusinessContainerRidecodeFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is distinct from the public rootView field, which is the
   * ConstraintLayout found by id root_view.
   */
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final HomeBottomView bottomView;

  @NonNull
  public final View colorView;

  @NonNull
  public final View colorView2;

  @NonNull
  public final FrameLayout guideContainer;

  @NonNull
  public final ParentRecyclerView parentRv;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ScrollView scrollBgLayout;

  @NonNull
  public final BwtRefreshLayout srlContainer;

  @NonNull
  public final View statusBar;

  @NonNull
  public final ImageView tvCaringPrompt;

  @NonNull
  public final HomeBusinessToolbarMsx viewToolbarMsx;

  /**
   * Only bind calls this, after checking each argument for null.
   */
  private HomeBusinessContainerRidecodeFragmentBinding(@NonNull RelativeLayout rootView_,
      @NonNull FrameLayout adContainer, @NonNull HomeBottomView bottomView,
      @NonNull View colorView, @NonNull View colorView2, @NonNull FrameLayout guideContainer,
      @NonNull ParentRecyclerView parentRv, @NonNull ConstraintLayout rootView,
      @NonNull ScrollView scrollBgLayout, @NonNull BwtRefreshLayout srlContainer,
      @NonNull View statusBar, @NonNull ImageView tvCaringPrompt,
      @NonNull HomeBusinessToolbarMsx viewToolbarMsx) {
    this.rootView_ = rootView_;
    this.adContainer = adContainer;
    this.bottomView = bottomView;
    this.colorView = colorView;
    this.colorView2 = colorView2;
    this.guideContainer = guideContainer;
    this.parentRv = parentRv;
    this.rootView = rootView;
    this.scrollBgLayout = scrollBgLayout;
    this.srlContainer = srlContainer;
    this.statusBar = statusBar;
    this.tvCaringPrompt = tvCaringPrompt;
    this.viewToolbarMsx = viewToolbarMsx;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static HomeBusinessContainerRidecodeFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params derived from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBusinessContainerRidecodeFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; attaching is left to the explicit addView below, so
    // one path serves both values of attachToParent.
    View root = inflater.inflate(R.layout.home_business_container_ridecode_fragment, parent, false);
    // parent must be non-null here, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBusinessContainerRidecodeFragmentBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    // missingId is set before each lookup, so breaking out of this block carries the failed
    // field's name to the throw below.
    missingId: {
      missingId = "adContainer";
      FrameLayout adContainer = rootView.findViewById(R.id.ad_container);
      if (adContainer == null) {
        break missingId;
      }

      missingId = "bottomView";
      HomeBottomView bottomView = rootView.findViewById(R.id.bottom_view);
      if (bottomView == null) {
        break missingId;
      }

      missingId = "colorView";
      View colorView = rootView.findViewById(R.id.color_view);
      if (colorView == null) {
        break missingId;
      }

      missingId = "colorView2";
      View colorView2 = rootView.findViewById(R.id.color_view2);
      if (colorView2 == null) {
        break missingId;
      }

      missingId = "guideContainer";
      FrameLayout guideContainer = rootView.findViewById(R.id.guide_container);
      if (guideContainer == null) {
        break missingId;
      }

      missingId = "parentRv";
      ParentRecyclerView parentRv = rootView.findViewById(R.id.parent_rv);
      if (parentRv == null) {
        break missingId;
      }

      missingId = "rootView";
      // The local name avoids a clash with the rootView parameter; the value is stored as the
      // rootView field.
      ConstraintLayout rootView2 = rootView.findViewById(R.id.root_view);
      if (rootView2 == null) {
        break missingId;
      }

      missingId = "scrollBgLayout";
      ScrollView scrollBgLayout = rootView.findViewById(R.id.scroll_bg_layout);
      if (scrollBgLayout == null) {
        break missingId;
      }

      missingId = "srlContainer";
      BwtRefreshLayout srlContainer = rootView.findViewById(R.id.srl_container);
      if (srlContainer == null) {
        break missingId;
      }

      missingId = "statusBar";
      View statusBar = rootView.findViewById(R.id.status_bar);
      if (statusBar == null) {
        break missingId;
      }

      missingId = "tvCaringPrompt";
      ImageView tvCaringPrompt = rootView.findViewById(R.id.tv_caring_prompt);
      if (tvCaringPrompt == null) {
        break missingId;
      }

      missingId = "viewToolbarMsx";
      HomeBusinessToolbarMsx viewToolbarMsx = rootView.findViewById(R.id.view_toolbar_msx);
      if (viewToolbarMsx == null) {
        break missingId;
      }

      // Runs only when all twelve views were found. The cast throws ClassCastException when the
      // given root is not a RelativeLayout.
      return new HomeBusinessContainerRidecodeFragmentBinding((RelativeLayout) rootView, adContainer,
          bottomView, colorView, colorView2, guideContainer, parentRv, rootView2, scrollBgLayout,
          srlContainer, statusBar, tvCaringPrompt, viewToolbarMsx);
    }
    // Example: with no view of id status_bar, the first nine lookups succeed, the tenth breaks,
    // and the message ends with statusBar.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
