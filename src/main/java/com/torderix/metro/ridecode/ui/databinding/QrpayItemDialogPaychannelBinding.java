/*
 * Binds the layout qrpay_item_dialog_paychannel to typed references for its RelativeLayout root,
 * two ImageViews and three TextViews. The inflate overloads turn the layout resource into a view
 * tree and hand its root to bind, which looks up every child by resource ID and builds the holder
 * through the private constructor. bind is the only path by which an instance is made. A missing
 * child makes bind throw before any holder exists, so a returned binding never has a null field.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;

public final class QrpayItemDialogPaychannelBinding implements ViewBinding {
    /**
     * Private with no setter; getRoot is its only accessor and returns it typed as RelativeLayout
     * rather than plain View.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivPaychannelChoose;

    @NonNull
    public final ImageView ivPaychannelLogo;

    @NonNull
    public final TextView tvPaychannelDesc;

    @NonNull
    public final TextView tvPaychannelTitle;

    @NonNull
    public final TextView tvPaychannelToopen;

    private QrpayItemDialogPaychannelBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivPaychannelChoose, @NonNull ImageView ivPaychannelLogo,
            @NonNull TextView tvPaychannelDesc, @NonNull TextView tvPaychannelTitle,
            @NonNull TextView tvPaychannelToopen) {
        this.rootView = rootView;
        this.ivPaychannelChoose = ivPaychannelChoose;
        this.ivPaychannelLogo = ivPaychannelLogo;
        this.tvPaychannelDesc = tvPaychannelDesc;
        this.tvPaychannelTitle = tvPaychannelTitle;
        this.tvPaychannelToopen = tvPaychannelToopen;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QrpayItemDialogPaychannelBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means no container is used to build layout parameters for the root, so the
        // root tag's layout_* attributes are not applied by this call.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QrpayItemDialogPaychannelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach so that it returns the layout's own root rather than
        // parent, while a non-null parent still supplies matching layout parameters; attaching is
        // then done by hand below.
        View root = inflater.inflate(R.layout.qrpay_item_dialog_paychannel, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QrpayItemDialogPaychannelBinding bind(@NonNull View rootView) {
        // Holds the field name of the first view that could not be found.
        String missingId;
        // Each step stores the field's name in missingId, looks the view up, and breaks out of
        // this labeled block on null, skipping the return. For example, if iv_paychannel_choose is
        // found but iv_paychannel_logo is not, the block stops at the second check and the message
        // ends with ivPaychannelLogo.
        missingId: {
            missingId = "ivPaychannelChoose";
            ImageView ivPaychannelChoose = rootView.findViewById(R.id.iv_paychannel_choose);
            if (ivPaychannelChoose == null) {
                break missingId;
            }

            missingId = "ivPaychannelLogo";
            ImageView ivPaychannelLogo = rootView.findViewById(R.id.iv_paychannel_logo);
            if (ivPaychannelLogo == null) {
                break missingId;
            }

            missingId = "tvPaychannelDesc";
            TextView tvPaychannelDesc = rootView.findViewById(R.id.tv_paychannel_desc);
            if (tvPaychannelDesc == null) {
                break missingId;
            }

            missingId = "tvPaychannelTitle";
            TextView tvPaychannelTitle = rootView.findViewById(R.id.tv_paychannel_title);
            if (tvPaychannelTitle == null) {
                break missingId;
            }

            missingId = "tvPaychannelToopen";
            TextView tvPaychannelToopen = rootView.findViewById(R.id.tv_paychannel_toopen);
            if (tvPaychannelToopen == null) {
                break missingId;
            }

            // The cast assumes bind was given the layout's root; any other view type throws
            // ClassCastException here, even after all five children were found.
            return new QrpayItemDialogPaychannelBinding((RelativeLayout) rootView,
                    ivPaychannelChoose, ivPaychannelLogo, tvPaychannelDesc, tvPaychannelTitle,
                    tvPaychannelToopen);
        }
        // Reached only by a break; the message names the Java field, not the XML ID.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
