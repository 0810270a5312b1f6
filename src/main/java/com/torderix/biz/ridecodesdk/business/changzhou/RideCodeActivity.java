/*
 * Hosts the ride code screen. It places a RideCodeFragment in fl_content and keeps a
 * connectivity-change receiver registered from onCreate until onDestroy. initFragment reuses a
 * fragment the FragmentManager already restored, so recreation does not stack a second copy. Half
 * a second later it calls the fragment's onHiddenChanged(false) to run the fragment's shown-state
 * logic.
 */
package com.torderix.biz.ridecodesdk.business.changzhou;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torderix.biz.ridecodesdk.R;
import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.base.receiver.DeviceStateChangeReceiver;

public class RideCodeActivity extends BaseActivity {

    private RideCodeFragment mFragment;
    private DeviceStateChangeReceiver mStateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment();
        mStateReceiver = new DeviceStateChangeReceiver();
        // Registered in onCreate and released in onDestroy. Moving only one of these calls would
        // leak the receiver or unregister one that was never registered.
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
        FragmentManager fm = getSupportFragmentManager();
        Fragment existing = fm.findFragmentById(R.id.fl_content);
        // After a configuration change or a process restore, the FragmentManager re-attaches the
        // old fragment, so adding another would put two fragments in the same container.
        if (existing instanceof RideCodeFragment) {
            mFragment = (RideCodeFragment) existing;
        } else {
            mFragment = new RideCodeFragment();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.fl_content, mFragment);
            transaction.show(mFragment).commit();
        }
        mFragment.setBackShow(true);
        // The Handler binds to the main looper because onCreate runs there. Adding a fragment does
        // not call onHiddenChanged, so this delayed call triggers the fragment's visible-state
        // callback by hand.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mFragment.onHiddenChanged(false);
            }
        }, 500);
    }

}
