/*
 * Shows a prompt asking the user to turn on fine location access, and hides itself once that
 * access is held or the prompt is closed. Tapping the open button asks PermissionManager to show
 * its permission dialog, which happens only when the view's context is an Activity. A grant hides
 * the view and then tells the optional LocationGrantListener. Each attach to a window decides
 * visibility again from the close flag and the current permission state.
 */
package com.torderix.metro.homebusiness.components.locationHint;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvaza.privacy.widget.permission.PermissionManager;
import com.torderix.metro.homebusiness.R;
import com.torderix.metro.tools.BwtPermissionUtil;

import java.util.List;

public class LocationHintView extends FrameLayout {

    private Context mContext;
    private View mRootView;

    private View tvOpen;
    private View ivClose;

    private static final String TAG = "LocationHintView";

    /**
     * Set by the close button and never reset by this class, so every later attach of this
     * instance keeps the hint hidden.
     */
    private boolean isCancel = false;

    /**
     * Optional; when it is null, a grant only hides the view.
     */
    private LocationGrantListener locationGrantListener;

    public LocationGrantListener getLocationGrantListener() {
        return locationGrantListener;
    }

    public void setLocationGrantListener(LocationGrantListener locationGrantListener) {
        this.locationGrantListener = locationGrantListener;
    }

    public LocationHintView(@NonNull Context context) {
        this(context, null);
    }

    public LocationHintView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationHintView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Passing this as the root attaches the inflated layout as a child of this FrameLayout,
        // which is why findViewById on this finds tv_open and iv_close.
        mRootView = LayoutInflater.from(context).inflate(R.layout.home_business_location_hine_view_layout, this);
        tvOpen = findViewById(R.id.tv_open);
        ivClose = findViewById(R.id.iv_close);
        tvOpen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog needs an Activity; with any other kind of context the tap does
                // nothing.
                if (context instanceof Activity) {
                    PermissionManager.getInstance().checkPermissionDialog((Activity) context, new PermissionManager.PermissionCallback() {
                        @Override
                        public void onGranted(List<String> granted) {
                            // Only a grant changes anything here; a denied or empty result leaves
                            // the hint showing.
                            onSuccess();
                        }

                        @Override
                        public void onDenied(List<String> denied) {
                        }

                        @Override
                        public void onEmpty(List<String> denied) {

                        }
                    }, Manifest.permission.ACCESS_FINE_LOCATION);
                }
            }
        });
        ivClose.setOnClickListener(view -> {
            LocationHintView.this.setVisibility(GONE);
            isCancel = true;
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Because this runs on every attach, a permission granted elsewhere while the view was
        // detached hides the hint when it comes back.
        if (isCancel) {
            LocationHintView.this.setVisibility(GONE);
        } else {
            if (BwtPermissionUtil.checkPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
                LocationHintView.this.setVisibility(GONE);
            } else {
                LocationHintView.this.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The view is hidden before the listener runs, so the listener sees it already gone.
     */
    private void onSuccess() {
        LocationHintView.this.setVisibility(GONE);
        if (locationGrantListener != null) {
            locationGrantListener.onSuccess();
        }
    }

    public interface LocationGrantListener {
        void onSuccess();
    }

}
