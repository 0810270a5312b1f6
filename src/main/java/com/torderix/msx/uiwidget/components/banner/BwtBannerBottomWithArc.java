/*
 * Shows a BwtCommBanner carousel at a fixed width-to-height ratio, with a bottom arc image laid
 * over its lower edge. init reads the arc height attribute and builds the carousel before the arc
 * ImageView, so the arc is drawn above the slides. setData hands the list to the carousel with an
 * unrounded BannerViewBinder whose click listener routes taps through onItemClick to the listener
 * set here. Scroll callbacks are accepted but do nothing. The nested BottomArcView draws a filled
 * curve with a Path.
 */
package com.torderix.msx.uiwidget.components.banner;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torderix.msx.uiwidget.R;
import com.torderix.msx.uiwidget.components.OnListItemClickListener;
import com.torderix.msx.uiwidget.entity.BannerEntity;

import java.util.List;

/**
 * class describe: banner component
 * 常规 banner，带底部圆弧
 *
 */
public class BwtBannerBottomWithArc extends FrameLayout implements BwtCommBanner.OnBannerScrollListener, OnListItemClickListener {
    private static final int DEFAULT_BOTTOM_ARC_HEIGHT = 32;
    private static final String TAG = "BwtBannerBottomWithArc";
    private OnListItemClickListener mItemClickListener;
    private BwtCommBanner mBwtCommBanner;
    /**
     * Read when setData builds the binder, so setItemLayout only affects data set after it.
     */
    private int mItemLayoutId = R.layout.uibiz_banner_bottom_with_arc_item;
    /**
     * Comes from the bottomArcHeight attribute, 32dp by default; stays 0 when the view is built
     * without attributes.
     */
    private int mBottomArcHeight;

    public BwtBannerBottomWithArc(@NonNull Context context) {
        this(context, null);
    }

    public BwtBannerBottomWithArc(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BwtBannerBottomWithArc(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setItemLayout(@LayoutRes int itemLayoutId) {
        mItemLayoutId = itemLayoutId;
    }

    public void setOnItemClickListener(OnListItemClickListener clickListener) {
        mItemClickListener = clickListener;
    }

    public void setData(@Nullable List<BannerEntity> images) {
        if (mBwtCommBanner != null) {
            // A radius of 0 gives a plain center crop with no rounded corners; the list is passed
            // on as received, with no empty-data handling here.
            mBwtCommBanner.setData(images, new BannerViewBinder(mItemLayoutId, 0,
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the position tag that BannerViewBinder.bind puts on each image
                            // view.
                            int position = (int) v.getTag(R.id.tag_position);
                            BwtBannerBottomWithArc.this.onItemClick(position);
                        }
                    }));
        }
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BwtBannerBottomWithArc);
            mBottomArcHeight = (int) ta.getDimension(R.styleable.BwtBannerBottomWithArc_bottomArcHeight, dp2px(DEFAULT_BOTTOM_ARC_HEIGHT));
            // The TypedArray has to be recycled once the value is read.
            ta.recycle();
        }
        mBwtCommBanner = new BwtCommBanner(context, attrs);
        mBwtCommBanner.setBannerScrollListener(this);
        int bannerHeight = 230;
        int bannerWidth = 355;
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int width = screenWidth;
        // Uses the full screen width at a 355:230 ratio: a 1080px screen gives 1080 * 230 / 355 =
        // 699px after integer division.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, width * bannerHeight / bannerWidth);

        addView(mBwtCommBanner, layoutParams);
        // Added after the carousel so the FrameLayout draws it on top; bottom gravity pins it to
        // the frame's lower edge and CENTER_CROP fills the width.
        ImageView arcView = new ImageView(context);
        arcView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        arcView.setImageResource(R.drawable.uibiz_banner_bottom_arc_bg);
        LayoutParams arcLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        arcLayoutParams.gravity = Gravity.BOTTOM;
        addView(arcView, arcLayoutParams);
    }

    @Override
    public void onScrollChange(int state, int position) {
    }

    @Override
    public void onScrolled(int state, float offset, int position) {
    }

    @Override
    public void onItemClick(int realPosition) {
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(realPosition);
        }
    }

    private static int dp2px(int dp) {
        // Uses the system display metrics rather than a view's context, so this static helper
        // needs no Context.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Fills the area outside a quadratic curve with mBottomArcColor, which is white unless the
     * bottomArcColor attribute sets another color.
     */
    static class BottomArcView extends View {
        private Paint mPaint;
        private int mBottomArcColor = Color.WHITE;
        private Path mPath;

        public BottomArcView(Context context) {
            this(context, null);
        }

        public BottomArcView(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public BottomArcView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init(context, attrs);
        }

        private void init(Context context, @Nullable AttributeSet attrs) {
            if (attrs != null) {
                TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BwtBannerBottomWithArc);
                mBottomArcColor = ta.getColor(R.styleable.BwtBannerBottomWithArc_bottomArcColor, Color.WHITE);
                ta.recycle();
            }
            mPaint = new Paint();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mBottomArcColor);
            mPaint.setAntiAlias(true);
            mPath = new Path();
            // Inverse winding fills everything outside the path rather than inside it.
            mPath.setFillType(Path.FillType.INVERSE_WINDING);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // The path is rebuilt only when the bounds change, and it uses coordinates local to
            // the view.
            if (changed) {
                mPath.reset();
                mPath.setFillType(Path.FillType.INVERSE_WINDING);
                mPath.moveTo(0, bottom - top);
                mPath.moveTo(right - left, bottom - top);
                // The contour starts at the top-right corner and curves to the top-left through
                // control point (width / 2, 2 * height). For width 1080 and height 32 the control
                // point is (540, 64), and the curve's midpoint y is 0.5 * 64 = 32, touching the
                // bottom edge at the center. With inverse fill, the two lower corners outside the
                // curve are painted.
                mPath.moveTo(right - left, 0);
                mPath.quadTo(((right - left) / 2), (bottom - top) * 2, 0, 0);
                mPath.close();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            drawArc(canvas);
        }

        private void drawArc(Canvas canvas) {
            canvas.drawPath(mPath, mPaint);
        }
    }


}
