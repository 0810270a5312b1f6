/*
 * Binds ride_ad_tiled_layout, rooted in a ConstraintLayout, to a holder for a RecyclerView and a
 * TextView. inflate creates the views and hands the root to bind. bind finds rv_ad and then
 * title_tv, throwing at the first absent one, and otherwise returns a holder with the root and
 * both children.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;

public final class RideAdTiledLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Only the RecyclerView reference is held; no adapter or layout manager is set here, so the
     * code using the binding must supply them.
     */
    @NonNull
    public final RecyclerView rvAd;

    @NonNull
    public final TextView titleTv;

    private RideAdTiledLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView rvAd, @NonNull TextView titleTv) {
        this.rootView = rootView;
        this.rvAd = rvAd;
        this.titleTv = titleTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RideAdTiledLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and no attachment, so the root comes back detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RideAdTiledLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ride_ad_tiled_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RideAdTiledLayoutBinding bind(@NonNull View rootView) {
        // Holds the field name of the first view that could not be found.
        String missingId;
        // rv_ad is checked before title_tv; if both are missing the exception names rvAd.
        missingId: {
            missingId = "rvAd";
            RecyclerView rvAd = rootView.findViewById(R.id.rv_ad);
            if (rvAd == null) {
                break missingId;
            }

            missingId = "titleTv";
            TextView titleTv = rootView.findViewById(R.id.title_tv);
            if (titleTv == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException at this cast.
            return new RideAdTiledLayoutBinding((ConstraintLayout) rootView, rvAd, titleTv);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
