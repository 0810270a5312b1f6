/*
 * Binds ride_activity_scan_code, a FrameLayout root, to a holder exposing that root and one nested
 * FrameLayout. inflate builds the tree and passes the root to bind, which finds the inner
 * FrameLayout by ID and constructs the holder, or throws if it is absent.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;

public final class RideActivityScanCodeBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * findViewById also tests the view it is called on, so this resolves to the root itself only
     * if the root carries the fl_content ID.
     */
    @NonNull
    public final FrameLayout flContent;

    private RideActivityScanCodeBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout flContent) {
        this.rootView = rootView;
        this.flContent = flContent;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RideActivityScanCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RideActivityScanCodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attaching inside inflate keeps the returned view the FrameLayout root;
        // attachToParent true then needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.ride_activity_scan_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RideActivityScanCodeBinding bind(@NonNull View rootView) {
        // Holds the field name of the first view that could not be found.
        String missingId;
        missingId: {
            missingId = "flContent";
            FrameLayout flContent = rootView.findViewById(R.id.fl_content);
            if (flContent == null) {
                break missingId;
            }

            // rootView must be a FrameLayout or this cast throws ClassCastException.
            return new RideActivityScanCodeBinding((FrameLayout) rootView, flContent);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
