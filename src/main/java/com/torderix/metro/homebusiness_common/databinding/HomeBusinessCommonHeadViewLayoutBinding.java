package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness.components.menu.HomeMenusContainerView;
import com.torderix.metro.homebusiness.components.user.HomeBusinessUserInfoView;
import com.torderix.metro.homebusiness_common.R;

/**
 * A view Binding class for the layout <code>R.layout.home_business_common_head_view_layout</code>.
 * <p>
 * The field names are derived from the <code>android:id</code> properties of views within the layout, converted to
 * camel case. For example, a view with id <code>address_line_1</code> results in a <code>addressLine1</code> field
 * in this class.
 * <p>
 * This class implements {@link ViewBinding}; an instance of this class is returned by
 * {@link #inflate(LayoutInflater)} and static {@link #inflate(LayoutInflater, ViewGroup, boolean)} methods.
 * To explicitly bind to an existing view, call {@link #bind(View)}.
 */
public final class HomeBusinessCommonHeadViewLayoutBinding implements ViewBinding {
  /**
   * Layout root handed back by getRoot(). bind() requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvMenus;

  @NonNull
  public final HomeMenusContainerView viewMenuContainer;

  @NonNull
  public final HomeBusinessUserInfoView viewUserInfo;

  private HomeBusinessCommonHeadViewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvMenus, @NonNull HomeMenusContainerView viewMenuContainer,
      @NonNull HomeBusinessUserInfoView viewUserInfo) {
    this.rootView = rootView;
    this.tvMenus = tvMenus;
    this.viewMenuContainer = viewMenuContainer;
    this.viewUserInfo = viewUserInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBusinessCommonHeadViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBusinessCommonHeadViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent but never attached by the inflater, so the root keeps its
    // layout_* attributes as layout params.
    View root = inflater.inflate(R.layout.home_business_common_head_view_layout, parent, false);
    if (attachToParent) {
      // parent is @Nullable but dereferenced here, so attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBusinessCommonHeadViewLayoutBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    // Each lookup is guarded in turn. The first null breaks out of the block, and later views are
    // not looked up.
    missingId: {
      missingId = "tvMenus";
      TextView tvMenus = rootView.findViewById(R.id.tv_menus);
      if (tvMenus == null) {
        break missingId;
      }

      missingId = "viewMenuContainer";
      // findViewById returns its result as the declared type. A view of another class under
      // view_menu_container throws ClassCastException here rather than a NullPointerException.
      HomeMenusContainerView viewMenuContainer = rootView.findViewById(R.id.view_menu_container);
      if (viewMenuContainer == null) {
        break missingId;
      }

      missingId = "viewUserInfo";
      HomeBusinessUserInfoView viewUserInfo = rootView.findViewById(R.id.view_user_info);
      if (viewUserInfo == null) {
        break missingId;
      }

      // The root is cast only after all three children were found; a root of another type throws
      // ClassCastException.
      return new HomeBusinessCommonHeadViewLayoutBinding((LinearLayout) rootView, tvMenus,
          viewMenuContainer, viewUserInfo);
    }
    // The text names the field, e.g. "Missing required view with ID: viewUserInfo" when
    // view_user_info is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
