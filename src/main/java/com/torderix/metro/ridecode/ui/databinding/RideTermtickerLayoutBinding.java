/*
 * Binds the three text views of ride_termticker_layout (ticket_name_no, ticket_name_time and
 * ticket_name_tv) under a LinearLayout root. The inflate overloads build the view tree and hand it
 * to bind. bind resolves each id in turn and either returns a complete binding or throws, naming
 * the first absent field.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;

public final class RideTermtickerLayoutBinding implements ViewBinding {
  /**
   * Private, so callers read it through getRoot, the one method the ViewBinding interface
   * declares.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ticketNameNo;

  @NonNull
  public final TextView ticketNameTime;

  @NonNull
  public final TextView ticketNameTv;

  private RideTermtickerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ticketNameNo, @NonNull TextView ticketNameTime,
      @NonNull TextView ticketNameTv) {
    this.rootView = rootView;
    this.ticketNameNo = ticketNameNo;
    this.ticketNameTime = ticketNameTime;
    this.ticketNameTv = ticketNameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideTermtickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideTermtickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects; parent only
    // lends layout params.
    View root = inflater.inflate(R.layout.ride_termticker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideTermtickerLayoutBinding bind(@NonNull View rootView) {
    String missingId;
    // For a layout that lacks only ticket_name_time, the first lookup passes and missingId becomes
    // "ticketNameTime". The break then fires, and the exception reads "Missing required view with
    // ID: ticketNameTime".
    missingId: {
      missingId = "ticketNameNo";
      TextView ticketNameNo = rootView.findViewById(R.id.ticket_name_no);
      if (ticketNameNo == null) {
        break missingId;
      }

      missingId = "ticketNameTime";
      TextView ticketNameTime = rootView.findViewById(R.id.ticket_name_time);
      if (ticketNameTime == null) {
        break missingId;
      }

      missingId = "ticketNameTv";
      TextView ticketNameTv = rootView.findViewById(R.id.ticket_name_tv);
      if (ticketNameTv == null) {
        break missingId;
      }

      return new RideTermtickerLayoutBinding((LinearLayout) rootView, ticketNameNo, ticketNameTime,
          ticketNameTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
