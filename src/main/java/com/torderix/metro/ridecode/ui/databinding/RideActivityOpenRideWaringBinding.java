/*
 * Binds ride_activity_open_ride_waring, a RelativeLayout, to a holder for seven children: a
 * Button, a CheckBox, a LinearLayout, a NestedScrollView, a BwtTopBarView, a TextView and a
 * WebView. inflate turns the layout resource into views and hands the root to bind. bind resolves
 * the children in that order, throws at the first one that cannot be found, and otherwise builds
 * the holder through the private constructor. The holder keeps no state beyond these final
 * references, so one instance is tied to the view tree it was bound to.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.uikit.BwtTopBarView;

public final class RideActivityOpenRideWaringBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnNext;

    @NonNull
    public final CheckBox cbAgree;

    @NonNull
    public final LinearLayout llCheckbox;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final BwtTopBarView titleBar;

    @NonNull
    public final TextView tvProtocol;

    /**
     * Only the reference is held; loading content into the WebView is left to the code holding
     * this binding.
     */
    @NonNull
    public final WebView webView;

    private RideActivityOpenRideWaringBinding(@NonNull RelativeLayout rootView,
            @NonNull Button btnNext, @NonNull CheckBox cbAgree, @NonNull LinearLayout llCheckbox,
            @NonNull NestedScrollView scrollView, @NonNull BwtTopBarView titleBar,
            @NonNull TextView tvProtocol, @NonNull WebView webView) {
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.cbAgree = cbAgree;
        this.llCheckbox = llCheckbox;
        this.scrollView = scrollView;
        this.titleBar = titleBar;
        this.tvProtocol = tvProtocol;
        this.webView = webView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RideActivityOpenRideWaringBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root is neither attached nor given layout parameters from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RideActivityOpenRideWaringBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the layout root itself, which bind needs for its
        // cast; with attach true the inflater would return parent instead.
        View root = inflater.inflate(R.layout.ride_activity_open_ride_waring, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RideActivityOpenRideWaringBinding bind(@NonNull View rootView) {
        // Holds the field name of the first view that could not be found.
        String missingId;
        // If cb_agree is absent, missingId has just been set to "cbAgree", the break skips the
        // remaining five lookups and the return, and the exception text ends with cbAgree.
        missingId: {
            missingId = "btnNext";
            Button btnNext = rootView.findViewById(R.id.btn_next);
            if (btnNext == null) {
                break missingId;
            }

            missingId = "cbAgree";
            CheckBox cbAgree = rootView.findViewById(R.id.cb_agree);
            if (cbAgree == null) {
                break missingId;
            }

            missingId = "llCheckbox";
            LinearLayout llCheckbox = rootView.findViewById(R.id.ll_checkbox);
            if (llCheckbox == null) {
                break missingId;
            }

            missingId = "scrollView";
            NestedScrollView scrollView = rootView.findViewById(R.id.scrollView);
            if (scrollView == null) {
                break missingId;
            }

            missingId = "titleBar";
            BwtTopBarView titleBar = rootView.findViewById(R.id.titleBar);
            if (titleBar == null) {
                break missingId;
            }

            missingId = "tvProtocol";
            TextView tvProtocol = rootView.findViewById(R.id.tv_protocol);
            if (tvProtocol == null) {
                break missingId;
            }

            missingId = "webView";
            WebView webView = rootView.findViewById(R.id.webView);
            if (webView == null) {
                break missingId;
            }

            // The root must be a RelativeLayout; a different root type passes every lookup and
            // then throws ClassCastException here.
            return new RideActivityOpenRideWaringBinding((RelativeLayout) rootView, btnNext, cbAgree,
                    llCheckbox, scrollView, titleBar, tvProtocol, webView);
        }
        // Throwing instead of returning null keeps the @NonNull contract of bind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
