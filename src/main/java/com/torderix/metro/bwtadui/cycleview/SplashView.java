/*
 * Inflates the splash layout into itself and creates a SplashPresenter lazily on the first
 * setSpaceId, attaching itself as the presenter's view. Taps on the picture and the skip label,
 * and the lifecycle calls, reach the presenter only while one exists. onDestroy detaches the
 * presenter and drops it, so a later setSpaceId builds a new one. The presenter calls back into
 * showSingleImg and showSkipView to fill the view.
 */
package com.torderix.metro.bwtadui.cycleview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torderix.metro.bwtadui.R;
import com.torderix.metro.bwtadui.business.splash.SplashContract;
import com.torderix.metro.bwtadui.business.splash.SplashPresenter;

/**
 * The older splash ad view (bwtad_splash_view): the ad picture, a tap opens its link, and a skip button.
 */
public class SplashView extends FrameLayout implements SplashContract.View {

    /**
     * Passed through setSpaceId to the presenter's getAdverts.
     */
    public interface OnGoToNextListener {
        void toNext();
    }

    private SplashPresenter mPresenter;
    private final ImageView mImage;
    private final TextView mSkip;

    public SplashView(Context context) {
        this(context, null);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.bwtad_splash_view, this, true);
        mImage = findViewById(R.id.sdv_main);
        mSkip = findViewById(R.id.tv_skip);
        mSkip.setOnClickListener(v -> {
            if (mPresenter != null) {
                mPresenter.toNext();
            }
        });
        mImage.setOnClickListener(v -> {
            if (mPresenter != null) {
                mPresenter.onClick();
            }
        });
    }

    /**
     * A second call reuses the existing presenter and asks it to load again with the new space and
     * delay.
     */
    public void setSpaceId(String spaceId, int delayTime, OnGoToNextListener listener) {
        if (mPresenter == null) {
            mPresenter = new SplashPresenter(getContext());
            mPresenter.attachView(this);
        }
        mPresenter.getAdverts(spaceId, delayTime, listener);
    }

    public void onResume() {
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    public void onPause() {
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }

    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    @Override
    public void showSingleImg(int drawableId) {
        // Resource id 0 is never valid on Android, so it and any negative id leave the current
        // picture unchanged.
        if (drawableId < 1) {
            return;
        }
        mImage.setImageResource(drawableId);
    }

    @Override
    public void showSingleImg(String imagePath, String imageExtra) {
        // A null or empty path also leaves the current picture unchanged.
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        Glide.with(getContext()).load(imagePath).centerCrop().into(mImage);
    }

    @Override
    public void showSkipView(String text) {
        // The label becomes visible on the first call and stays visible; each call replaces its
        // text.
        mSkip.setVisibility(View.VISIBLE);
        mSkip.setText(text);
    }
}
