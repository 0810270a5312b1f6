/*
 * Hosts the ride-code screen. onCreate makes the status bar transparent, places a RideCodeFragment
 * in fl_content, and registers a connectivity-change receiver that onDestroy unregisters. The
 * fragment is reused when the fragment manager has already restored one, so a recreated activity
 * does not stack a second copy.
 */
package com.torderix.biz.ridecodesdk.business.shenyang;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.torderix.biz.ridecodesdk.R;
import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.base.receiver.DeviceStateChangeReceiver;
import com.torderix.metro.base.systemattr.StatusBarUtil;

/**
 * 乘车码页面
 */
public class RideCodeActivity extends BaseActivity {
    private RideCodeFragment mFragment;
    private DeviceStateChangeReceiver mStateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentWithNoNavigation(this, true); //全透明状态栏

        initFragment();
        // Registered here and unregistered in onDestroy; the two must stay paired, since
        // unregistering a receiver that was never registered throws.
        mStateReceiver = new DeviceStateChangeReceiver();
        registerReceiver(mStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mStateReceiver);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ride_activity_scan_code_changzhou;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.ride_code_title);
    }

    private void initFragment() {
        // After recreation the manager has already re-added the saved fragment to fl_content, so
        // adding a new one here would put two on screen.
        Fragment existing = getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (existing instanceof RideCodeFragment) {
            mFragment = (RideCodeFragment) existing;
        } else {
            mFragment = new RideCodeFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fl_content, mFragment);
            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the cost of the add being lost on a later restore.
            ft.show(mFragment).commitAllowingStateLoss();
        }
        mFragment.setBackShow(true);
        // Adding a fragment that is already shown never fires onHiddenChanged, so the visible path
        // is invoked directly, 500 ms later, through a handler on the thread running onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mFragment.onHiddenChanged(false);
            }
        }, 500);
    }
}
