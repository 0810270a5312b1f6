/*
 * Binds recycler_view_ride_code_menu_item to a holder with its LinearLayout root, an ImageView and
 * a TextView. The inflate overloads produce the view tree and pass the root to bind. bind resolves
 * both children by ID in a fixed order, icon before title, and constructs the holder only when
 * both exist.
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
import androidx.viewbinding.ViewBinding;

import com.torderix.metro.ridecode.ui.R;

public final class RecyclerViewRideCodeMenuItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView title;

    private RecyclerViewRideCodeMenuItemBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView icon, @NonNull TextView title) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerViewRideCodeMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form returns the root detached and without parent-derived layout
        // parameters; the caller decides where to add it, for instance through getRoot.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerViewRideCodeMenuItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is fixed at false so inflate returns the LinearLayout root; if attaching is
        // requested, it happens next and requires a non-null parent.
        View root = inflater.inflate(R.layout.recycler_view_ride_code_menu_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerViewRideCodeMenuItemBinding bind(@NonNull View rootView) {
        // Holds the field name of the first view that could not be found.
        String missingId;
        // icon is checked first, so if both children are missing the exception names icon, not
        // title.
        missingId: {
            missingId = "icon";
            ImageView icon = rootView.findViewById(R.id.icon);
            if (icon == null) {
                break missingId;
            }

            missingId = "title";
            TextView title = rootView.findViewById(R.id.title);
            if (title == null) {
                break missingId;
            }

            // rootView must itself be a LinearLayout; another root type throws ClassCastException
            // here after both lookups succeed.
            return new RecyclerViewRideCodeMenuItemBinding((LinearLayout) rootView, icon, title);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
