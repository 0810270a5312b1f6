package com.torderix.jsbridge.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.torderix.jsbridge.R;
import com.torderix.metro.base.BaseActivity;

/**
 * The H5 container's host (routes hybird / webview, action "&lt;package&gt;.com.torderix.jsbridge.view"):
 * holds one BwtWebViewFragment built from the intent's extras (url, title, needshare,
 * hidenavigationbar, floatCode, tempPage, orientation …), passes back presses and activity results
 * to it.
 */
public class BwtWebViewActivity extends BaseActivity {

    private static final String FRAGMENT_TAG = "BwtWebViewFragment";
    private BwtWebViewFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyOrientation(getIntent());
        mFragment = (BwtWebViewFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (mFragment == null) {
            mFragment = new BwtWebViewFragment();
            mFragment.setArguments(toArguments(getIntent()));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.jsbridge_web_container, mFragment, FRAGMENT_TAG)
                    .commitNow();
        }
    }

    /**
     * The fragment reads its settings as strings; route extras already are, others are turned
     * into their text.
     */
    static Bundle toArguments(Intent intent) {
        Bundle args = new Bundle();
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value != null) {
                    args.putString(key, String.valueOf(value));
                }
            }
        }
        return args;
    }

    /**
     * orientation "0" is landscape; anything else keeps portrait.
     */
    private void applyOrientation(Intent intent) {
        String orientation = intent == null ? null : intent.getStringExtra("orientation");
        if (TextUtils.equals("0", orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.jsbridge_activity_web;
    }

    @Override
    public String getPageTitle() {
        String title = getIntent().getStringExtra("title");
        return title == null ? "" : title;
    }

    @Override
    public void onBackPressed() {
        if (mFragment != null && mFragment.getWebControl() != null) {
            mFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFragment != null && mFragment.getWebControl() != null) {
            mFragment.getWebControl().onResult(requestCode, resultCode, data);
        }
    }
}
