/*
 * Inflates the mine_business_message_view layout, or wraps an inflated view, and holds typed
 * references to its contentLayout container and messageMore text. Both inflate overloads end in
 * bind, which looks the two IDs up in order and throws NullPointerException naming the first
 * missing one; the root must be a ConstraintLayout, since bind casts it.
 */
package com.torderix.metro.homebusiness_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.homebusiness_common.R;

public final class MineBusinessMessageViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView messageMore;

  private MineBusinessMessageViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull TextView messageMore) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.messageMore = messageMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineBusinessMessageViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and the caller must add
    // it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineBusinessMessageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; addView attaches afterwards, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.mine_business_message_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineBusinessMessageViewBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing, reported in the exception.
    String missingName;
    // If content_layout is found but message_more is not, missingName already holds messageMore
    // when the break lands, so the message ends in messageMore.
    missingId: {
      missingName = "contentLayout";
      LinearLayout contentLayout = rootView.findViewById(R.id.content_layout);
      if (contentLayout == null) {
        break missingId;
      }

      missingName = "messageMore";
      TextView messageMore = rootView.findViewById(R.id.message_more);
      if (messageMore == null) {
        break missingId;
      }

      return new MineBusinessMessageViewBinding((ConstraintLayout) rootView, contentLayout,
          messageMore);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
