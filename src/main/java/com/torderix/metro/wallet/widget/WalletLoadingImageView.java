/*
 * Shows a spinning loading indicator as this view's image, tinted with the bwt_color attribute or
 * white by default. startLoading and stopLoading switch visibility and the drawable's animation
 * together, and destroy detaches the drawable so later start or stop calls no longer animate.
 */
package com.torderix.metro.wallet.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torderix.metro.uikit.loading.render.LoadingDrawable;
import com.torderix.metro.uikit.loading.render.MaterialLoadingRenderer;
import com.torderix.metro.wallet.R;

/**
 * loading 效果
 */
public class WalletLoadingImageView extends ImageView {

    private LoadingDrawable loadingDrawable;
    private int colorPrimary;
    private int DEFAULT_COLOR_PRIMARY = Color.WHITE;

    public WalletLoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WalletLoadingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes are read once at construction, and the TypedArray is recycled as soon as the
        // colour has been taken from it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WalletLoadingImageView);

        colorPrimary = typedArray.getColor(R.styleable.WalletLoadingImageView_bwt_color,
                DEFAULT_COLOR_PRIMARY);
        typedArray.recycle();

        // The same colour fills all three slots, so every colour the renderer cycles through is
        // the configured one.
        MaterialLoadingRenderer materialLoadingRenderer = new MaterialLoadingRenderer(context, new int[]{
                colorPrimary,
                colorPrimary,
                colorPrimary
        });
        loadingDrawable = new LoadingDrawable(materialLoadingRenderer);
        setImageDrawable(loadingDrawable);
    }

    /**
     * 开始loading
     */
    public void startLoading() {
        setVisibility(VISIBLE);
        //若没有开始动画
        if (loadingDrawable != null && !loadingDrawable.isRunning()) {
            loadingDrawable.start();
        }
    }

    /**
     * 停止loading
     */
    public void stopLoading() {

        // INVISIBLE rather than GONE, so the view keeps its layout space while hidden.
        setVisibility(INVISIBLE);

        //若正在动画
        if (loadingDrawable != null && loadingDrawable.isRunning()) {
            loadingDrawable.stop();
        }
    }

    /**
     * 释放 loading 资源
     */
    public void destroy(){

        setImageDrawable(null);

        if (loadingDrawable != null) {

            //若正在动画，停止动画
            if (loadingDrawable.isRunning()){
                loadingDrawable.stop();
            }

            // With the field null, the null checks in startLoading and stopLoading skip the
            // animation, though startLoading still makes the view visible.
            loadingDrawable = null;
        }
    }
}
