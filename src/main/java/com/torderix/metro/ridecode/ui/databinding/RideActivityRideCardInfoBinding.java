/*
 * Binds ride_activity_ride_card_info, rooted in a LinearLayout, to a holder of fourteen child
 * views: a ConstraintLayout, an ImageView, four RideCardItemLayout instances, a BwtTopBarView and
 * seven TextViews. The two inflate overloads create the view tree and pass its root to bind. bind
 * resolves every child by resource ID in constructor-parameter order and builds the holder only if
 * all fourteen are present. If any lookup fails, bind throws naming the first missing field, and
 * no partial holder is created.
 */
package com.torderix.metro.ridecode.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.layout.RideCardItemLayout;
import com.torderix.metro.uikit.BwtTopBarView;

public final class RideActivityRideCardInfoBinding implements ViewBinding {
    /**
     * Kept private; getRoot returns it typed as LinearLayout, narrowing the View return type
     * declared by ViewBinding.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout clCodeLayout;

    @NonNull
    public final ImageView ivEmployeePhoto;

    /**
     * The four RideCardItemLayout fields share one type, so only the resource ID used in each
     * lookup ties a field to its view; two swapped IDs in the layout would still bind without
     * error.
     */
    @NonNull
    public final RideCardItemLayout llRideHistory;

    @NonNull
    public final RideCardItemLayout llUseScope;

    @NonNull
    public final RideCardItemLayout llUserProtocol;

    @NonNull
    public final RideCardItemLayout llUsingKnowledge;

    @NonNull
    public final BwtTopBarView titleBar;

    @NonNull
    public final TextView tvEmployeeCompanyName;

    @NonNull
    public final TextView tvEmployeeDepartmentName;

    @NonNull
    public final TextView tvEmployeeName;

    @NonNull
    public final TextView tvEmployeeNo;

    @NonNull
    public final TextView tvEmployeePhone;

    @NonNull
    public final TextView tvRideCardNo;

    @NonNull
    public final TextView tvRideCardTitle;

    /**
     * Private, so instances come only from bind; the arguments are stored without checks because
     * bind passes only references it has already tested for null.
     */
    private RideActivityRideCardInfoBinding(@NonNull LinearLayout rootView,
            @NonNull ConstraintLayout clCodeLayout, @NonNull ImageView ivEmployeePhoto,
            @NonNull RideCardItemLayout llRideHistory, @NonNull RideCardItemLayout llUseScope,
            @NonNull RideCardItemLayout llUserProtocol,
            @NonNull RideCardItemLayout llUsingKnowledge, @NonNull BwtTopBarView titleBar,
            @NonNull TextView tvEmployeeCompanyName, @NonNull TextView tvEmployeeDepartmentName,
            @NonNull TextView tvEmployeeName, @NonNull TextView tvEmployeeNo,
            @NonNull TextView tvEmployeePhone, @NonNull TextView tvRideCardNo,
            @NonNull TextView tvRideCardTitle) {
        this.rootView = rootView;
        this.clCodeLayout = clCodeLayout;
        this.ivEmployeePhoto = ivEmployeePhoto;
        this.llRideHistory = llRideHistory;
        this.llUseScope = llUseScope;
        this.llUserProtocol = llUserProtocol;
        this.llUsingKnowledge = llUsingKnowledge;
        this.titleBar = titleBar;
        this.tvEmployeeCompanyName = tvEmployeeCompanyName;
        this.tvEmployeeDepartmentName = tvEmployeeDepartmentName;
        this.tvEmployeeName = tvEmployeeName;
        this.tvEmployeeNo = tvEmployeeNo;
        this.tvEmployeePhone = tvEmployeePhone;
        this.tvRideCardNo = tvRideCardNo;
        this.tvRideCardTitle = tvRideCardTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RideActivityRideCardInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent: the root is returned detached and its XML layout_* attributes
        // are not resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RideActivityRideCardInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is fixed at false so inflate returns the LinearLayout root; attaching, when
        // requested, happens next through addView and needs parent to be non-null.
        View root = inflater.inflate(R.layout.ride_activity_ride_card_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RideActivityRideCardInfoBinding bind(@NonNull View rootView) {
        // Holds the field name of the first view that could not be found.
        String missingId;
        // The fourteen checks share one pattern: record the field name, look up the view, break on
        // null. Because missingId is updated before each lookup, its value at the throw names the
        // failing one. For example, with only tv_employee_no missing, the first ten succeed, the
        // eleventh breaks, and the message ends in tvEmployeeNo.
        missingId: {
            missingId = "clCodeLayout";
            ConstraintLayout clCodeLayout = rootView.findViewById(R.id.cl_code_layout);
            if (clCodeLayout == null) {
                break missingId;
            }

            missingId = "ivEmployeePhoto";
            ImageView ivEmployeePhoto = rootView.findViewById(R.id.iv_employee_photo);
            if (ivEmployeePhoto == null) {
                break missingId;
            }

            missingId = "llRideHistory";
            // A view found under this ID that is not a RideCardItemLayout throws
            // ClassCastException at this assignment instead of reaching the null check.
            RideCardItemLayout llRideHistory = rootView.findViewById(R.id.ll_ride_history);
            if (llRideHistory == null) {
                break missingId;
            }

            missingId = "llUseScope";
            RideCardItemLayout llUseScope = rootView.findViewById(R.id.ll_use_scope);
            if (llUseScope == null) {
                break missingId;
            }

            missingId = "llUserProtocol";
            RideCardItemLayout llUserProtocol = rootView.findViewById(R.id.ll_user_protocol);
            if (llUserProtocol == null) {
                break missingId;
            }

            missingId = "llUsingKnowledge";
            RideCardItemLayout llUsingKnowledge = rootView.findViewById(R.id.ll_using_knowledge);
            if (llUsingKnowledge == null) {
                break missingId;
            }

            missingId = "titleBar";
            // R.id.titleBar is also looked up by other bindings in this package; if two views
            // under rootView carry it, findViewById returns whichever its depth-first search
            // reaches first.
            BwtTopBarView titleBar = rootView.findViewById(R.id.titleBar);
            if (titleBar == null) {
                break missingId;
            }

            missingId = "tvEmployeeCompanyName";
            TextView tvEmployeeCompanyName = rootView.findViewById(R.id.tv_employee_company_name);
            if (tvEmployeeCompanyName == null) {
                break missingId;
            }

            missingId = "tvEmployeeDepartmentName";
            TextView tvEmployeeDepartmentName = rootView.findViewById(R.id.tv_employee_department_name);
            if (tvEmployeeDepartmentName == null) {
                break missingId;
            }

            missingId = "tvEmployeeName";
            TextView tvEmployeeName = rootView.findViewById(R.id.tv_employee_name);
            if (tvEmployeeName == null) {
                break missingId;
            }

            missingId = "tvEmployeeNo";
            TextView tvEmployeeNo = rootView.findViewById(R.id.tv_employee_no);
            if (tvEmployeeNo == null) {
                break missingId;
            }

            missingId = "tvEmployeePhone";
            TextView tvEmployeePhone = rootView.findViewById(R.id.tv_employee_phone);
            if (tvEmployeePhone == null) {
                break missingId;
            }

            missingId = "tvRideCardNo";
            TextView tvRideCardNo = rootView.findViewById(R.id.tv_ride_card_no);
            if (tvRideCardNo == null) {
                break missingId;
            }

            missingId = "tvRideCardTitle";
            TextView tvRideCardTitle = rootView.findViewById(R.id.tv_ride_card_title);
            if (tvRideCardTitle == null) {
                break missingId;
            }

            // Reached only after all fourteen lookups succeed; the cast then requires rootView to
            // be a LinearLayout or throws ClassCastException.
            return new RideActivityRideCardInfoBinding((LinearLayout) rootView, clCodeLayout,
                    ivEmployeePhoto, llRideHistory, llUseScope, llUserProtocol, llUsingKnowledge,
                    titleBar, tvEmployeeCompanyName, tvEmployeeDepartmentName, tvEmployeeName,
                    tvEmployeeNo, tvEmployeePhone, tvRideCardNo, tvRideCardTitle);
        }
        // Reached only through a break, so missingId always holds one of the fourteen field names.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
