/*
 * Shows a location permission prompt with an open action and a close action. Tapping open asks
 * PermissionManager to check fine location access. Only a granted result hides the view and
 * notifies the registered LocationGrantListener. Tapping close just hides the view without
 * notifying anyone. The listener may be set any time before the grant arrives, and a null listener
 * is tolerated.
 */
package com.torderix.business.components.locationHint;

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
import com.torderix.businesslib.R;

import java.util.List;

/**
 * 定位权限提示界面
 */
public class LocationHintView extends FrameLayout {


    private View mRootView;

    private Context mContext;

    private View tvOpen;
    private View ivClose;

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
        mContext = context;
        // Passing this as root attaches the inflated layout directly to the view, so the
        // findViewById calls below search the inflated children.
        mRootView = LayoutInflater.from(context).inflate(R.layout.home_business_location_hine_view_layout, this);

        tvOpen = findViewById(R.id.tv_open);
        ivClose = findViewById(R.id.iv_close);

        tvOpen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The permission check needs an Activity, so a view built with any other context
                // ignores the tap.
                if (context instanceof Activity) {
                    PermissionManager.getInstance().checkPermissionDialog(((Activity) context), new PermissionManager.PermissionCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> permissions) {
                            LocationHintView.this.onSuccess();
                        }

                        @Override
                        public void onDenied(@NonNull List<String> permissions) {

                        }

                        @Override
                        public void onEmpty(@NonNull List<String> permissions) {

                        }
                    }, Manifest.permission.ACCESS_FINE_LOCATION);
                }
            }
        });
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setVisibility(GONE);
            }
        });


    }

    /**
     * Reached only from onGranted; it hides the prompt before calling the listener, so the
     * listener sees the view already gone.
     */
    private void onSuccess() {
        setVisibility(View.GONE);
        if (locationGrantListener != null) {
            locationGrantListener.onSuccess();
        }
    }

    /**
     * Implemented by the host to react once fine location access is granted.
     */
    public interface LocationGrantListener {
        void onSuccess();
    }

}
