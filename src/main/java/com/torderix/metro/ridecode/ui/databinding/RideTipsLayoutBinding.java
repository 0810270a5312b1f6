/*
 * Gives typed access to the CardView and content text view of ride_tips_layout, with a
 * LinearLayout root. Both inflate overloads end in bind, which requires both ids and throws on the
 * first one that is absent.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;

public final class RideTipsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView contentTv;

  private RideTipsLayoutBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView,
      @NonNull TextView contentTv) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.contentTv = contentTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideTipsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideTipsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ride_tips_layout, parent, false);
    // parent is dereferenced only when attachToParent is true, so the one-argument overload never
    // touches its null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideTipsLayoutBinding bind(@NonNull View rootView) {
    String missingId;
    // The exception message uses the Java field name, not the resource id. A missing content_tv
    // therefore reports "contentTv", and a missing cardView reports "cardView" before contentTv is
    // searched for.
    missingId: {
      missingId = "cardView";
      CardView cardView = rootView.findViewById(R.id.cardView);
      if (cardView == null) {
        break missingId;
      }

      missingId = "contentTv";
      TextView contentTv = rootView.findViewById(R.id.content_tv);
      if (contentTv == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after both lookups succeed, so a wrong root type shows up
      // as a ClassCastException instead.
      return new RideTipsLayoutBinding((LinearLayout) rootView, cardView, contentTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
