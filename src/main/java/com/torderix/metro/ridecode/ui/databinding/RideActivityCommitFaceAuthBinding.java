/*
 * Binds ride_activity_commit_face_auth, rooted in a LinearLayout, to a holder of six child views:
 * a Button, three ImageViews, a BwtTopBarView and a TextView. Both inflate overloads end in bind,
 * which looks up the children one after another in constructor-parameter order and stops at the
 * first one that is absent. The resulting object only holds references; it sets no listeners or
 * content itself.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.uikit.BwtTopBarView;

public final class RideActivityCommitFaceAuthBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnNext;

    @NonNull
    public final ImageView ivAuthAppIcon;

    @NonNull
    public final ImageView ivAuthYuncongIcon;

    @NonNull
    public final ImageView ivSwitch;

    /**
     * The view with ID titleBar must be a BwtTopBarView or subclass, otherwise the assignment in
     * bind throws ClassCastException.
     */
    @NonNull
    public final BwtTopBarView titleBar;

    @NonNull
    public final TextView tvAuthTip;

    private RideActivityCommitFaceAuthBinding(@NonNull LinearLayout rootView, @NonNull Button btnNext,
            @NonNull ImageView ivAuthAppIcon, @NonNull ImageView ivAuthYuncongIcon,
            @NonNull ImageView ivSwitch, @NonNull BwtTopBarView titleBar,
            @NonNull TextView tvAuthTip) {
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.ivAuthAppIcon = ivAuthAppIcon;
        this.ivAuthYuncongIcon = ivAuthYuncongIcon;
        this.ivSwitch = ivSwitch;
        this.titleBar = titleBar;
        this.tvAuthTip = tvAuthTip;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RideActivityCommitFaceAuthBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root detached, with no layout parameters derived from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RideActivityCommitFaceAuthBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed regardless of attachToParent so that inflate returns the layout root;
        // the root is then added by hand only when asked, which requires a non-null parent.
        View root = inflater.inflate(R.layout.ride_activity_commit_face_auth, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RideActivityCommitFaceAuthBinding bind(@NonNull View rootView) {
        // Holds the field name of the first view that could not be found.
        String missingId;
        // missingId always holds the name of the view being looked up, so whichever check fails,
        // say the fourth for iv_switch, the throw below reports ivSwitch and the later lookups are
        // never made.
        missingId: {
            missingId = "btnNext";
            Button btnNext = rootView.findViewById(R.id.btn_next);
            if (btnNext == null) {
                break missingId;
            }

            missingId = "ivAuthAppIcon";
            ImageView ivAuthAppIcon = rootView.findViewById(R.id.iv_auth_app_icon);
            if (ivAuthAppIcon == null) {
                break missingId;
            }

            missingId = "ivAuthYuncongIcon";
            ImageView ivAuthYuncongIcon = rootView.findViewById(R.id.iv_auth_yuncong_icon);
            if (ivAuthYuncongIcon == null) {
                break missingId;
            }

            missingId = "ivSwitch";
            ImageView ivSwitch = rootView.findViewById(R.id.iv_switch);
            if (ivSwitch == null) {
                break missingId;
            }

            missingId = "titleBar";
            BwtTopBarView titleBar = rootView.findViewById(R.id.titleBar);
            if (titleBar == null) {
                break missingId;
            }

            missingId = "tvAuthTip";
            TextView tvAuthTip = rootView.findViewById(R.id.tv_auth_tip);
            if (tvAuthTip == null) {
                break missingId;
            }

            // Passing a root that is not a LinearLayout throws ClassCastException here.
            return new RideActivityCommitFaceAuthBinding((LinearLayout) rootView, btnNext,
                    ivAuthAppIcon, ivAuthYuncongIcon, ivSwitch, titleBar, tvAuthTip);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
