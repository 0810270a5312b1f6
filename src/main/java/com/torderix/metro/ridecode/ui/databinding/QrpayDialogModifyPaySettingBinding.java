/*
 * Binds the qrpay_dialog_modify_pay_setting layout to two LinearLayouts and a ScrollView found by
 * id, throwing with the name of the first one that is missing.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;

public final class QrpayDialogModifyPaySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llCancel;

  @NonNull
  public final LinearLayout llPaychannel;

  @NonNull
  public final ScrollView scParent;

  /**
   * Private, so instances come only from bind once all three views are found.
   */
  private QrpayDialogModifyPaySettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llCancel, @NonNull LinearLayout llPaychannel,
      @NonNull ScrollView scParent) {
    this.rootView = rootView;
    this.llCancel = llCancel;
    this.llPaychannel = llPaychannel;
    this.scParent = scParent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrpayDialogModifyPaySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must place getRoot(), for example as dialog content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrpayDialogModifyPaySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens by addView after inflation, so a null parent with attachToParent true
    // fails there.
    View root = inflater.inflate(R.layout.qrpay_dialog_modify_pay_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrpayDialogModifyPaySettingBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found
    String missingName;
    // Each step names its view before the lookup. If ll_paychannel is missing, the message says
    // "llPaychannel" and sc_parent is not searched.
    missingId: {
      missingName = "llCancel";
      LinearLayout llCancel = (LinearLayout) rootView.findViewById(R.id.ll_cancel);
      if (llCancel == null) {
        break missingId;
      }

      missingName = "llPaychannel";
      LinearLayout llPaychannel = (LinearLayout) rootView.findViewById(R.id.ll_paychannel);
      if (llPaychannel == null) {
        break missingId;
      }

      missingName = "scParent";
      ScrollView scParent = (ScrollView) rootView.findViewById(R.id.sc_parent);
      if (scParent == null) {
        break missingId;
      }

      // The top element must be a LinearLayout, or this cast throws.
      return new QrpayDialogModifyPaySettingBinding((LinearLayout) rootView, llCancel, llPaychannel,
          scParent);
    }
    // Reached only when a break left one of the three lookups unresolved.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
