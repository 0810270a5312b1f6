/*
 * Binds the layout qrpay_popwindow_qrcode, whose root is a LinearLayout, to a holder exposing that
 * root and its single ImageView. inflate creates the view tree and passes its root to bind, which
 * finds the ImageView by ID and either returns a holder with both references set or throws if it
 * is absent.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;

public final class QrpayPopwindowQrcodeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivQrpayQrcode;

    private QrpayPopwindowQrcodeBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivQrpayQrcode) {
        this.rootView = rootView;
        this.ivQrpayQrcode = ivQrpayQrcode;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QrpayPopwindowQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QrpayPopwindowQrcodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attaching here keeps the returned view the layout root that bind casts;
        // attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.qrpay_popwindow_qrcode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QrpayPopwindowQrcodeBinding bind(@NonNull View rootView) {
        // Holds the field name of the first view that could not be found.
        String missingId;
        missingId: {
            missingId = "ivQrpayQrcode";
            // A view with this ID that is not an ImageView makes this assignment throw
            // ClassCastException before the null check.
            ImageView ivQrpayQrcode = rootView.findViewById(R.id.iv_qrpay_qrcode);
            if (ivQrpayQrcode == null) {
                break missingId;
            }

            return new QrpayPopwindowQrcodeBinding((LinearLayout) rootView, ivQrpayQrcode);
        }
        // Reachable only through the single break above, so missingId here is always
        // "ivQrpayQrcode".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
