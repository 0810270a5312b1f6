/*
 * Draggable floating bubble that snaps to the left or right edge of its parent and opens a page on
 * tap. showView inflates the bubble (mRootView), places it by index, stores its start position and
 * wires the click. onTouch drives dragging; on release it snaps the bubble to an edge and clamps
 * it vertically. If the overlap callback then reports a clash, it restores the last accepted
 * position. refreshUI swaps the background to match the side, and showView must run before any
 * touch or refresh because both use mRootView.
 */
package com.torderix.metro.uikit;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torderix.R;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.tools.ToolBox;
import com.torderix.metro.uikit.dialog.BwtAlertDialog;
import com.torderix.router.RouteConsts;
import com.torderix.router.Router;

import java.util.Objects;

/**
 * 自定义的浮动View
 *
 */
public class FloatView extends FrameLayout implements View.OnTouchListener {
    private static final String TAG = FloatView.class.getSimpleName();
    private Context context;
    private int mParentWidth;
    private int mParentHeight;
    private boolean isSupportDragging = true;
    /**
     * These statics are shared by all instances, so changing MARGIN_TOP, MARGIN_TOP_DEFAULT,
     * isWrapContent or isOnlyBg affects every bubble built by a later showView call.
     */
    public static int MARGIN_TOP = 80;
    public static int MARGIN_TOP_DEFAULT = 0;
    public static boolean isWrapContent = true;
    public static boolean isOnlyBg = false;
    public static final  boolean IS_CARD_BAG_AUTH = false;


    public FloatView(Context context) {
        this(context, null);
    }

    public FloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public void showView(int i) {
        mRootView = createView(context);
        // This is the vertical step per index, in pixels. With MARGIN_TOP at 80 and
        // MARGIN_TOP_DEFAULT at 0, index 2 gets a top margin of twice dip2px(80).
        int why = ToolBox.dip2px(MARGIN_TOP);
        LayoutParams params;
        if (isWrapContent) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
        } else {
            params = new LayoutParams(ToolBox.dip2px(56),
                    ToolBox.dip2px(52));
        }
        // Places the bubble at the right edge, vertically centred, then shifted down by topMargin.
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        params.topMargin = why * i + MARGIN_TOP_DEFAULT;
        addView(mRootView, params);
        // X and Y only hold real values after layout, so the starting position, later used to undo
        // an overlapping drop, is read in a posted runnable.
        mRootView.post(()-> {
            mLastY = mRootView.getY();
            mLastX = mRootView.getX();
        });
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The mDragging check ignores a click that ends a drag.
        mRootView.setOnClickListener(v->{
            if (!mDragging) {
                // A logged-out user is sent to the login route whatever the tag.
                if (!UserManager.getInstance(context).isLogin()) {
                    Router.getInstance().buildWithUrl(RouteConsts.URL_LOGIN).navigation();
                    return;
                }
                if (getTag() == null) {
                    return;
                }
                // Only the tags floatCode and floatCardBag act. For either one, a listener set
                // through setOnItemClickListener replaces the default route.
                if (Objects.equals(getTag().toString(), "floatCode")) {
                    if (this.mItemClickListener != null) {
                        this.mItemClickListener.onClick(v);
                    } else {
                        //公共路由
                        Router.getInstance().buildWithUrl("BWTFloatCodePage").navigation(context);
                    }
                } else if (Objects.equals(getTag().toString(), "floatCardBag")) {
                    if (this.mItemClickListener != null) {
                        this.mItemClickListener.onClick(v);
                    } else {
                        UserManager.getInstance(context).getUserInfo();
                        //公共路由
                        Router.getInstance().buildWithUrl("BWTMineCouponPage").navigation(context);
                    }
                }
            }

        });
        refreshUI(true);
    }

    private void showRealNameDialog(Context context) {
        new BwtAlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.router_realname_verify_dialog_title))
                .setMessage(context.getResources().getString(R.string.router_realname_verify_dialog_content))
                .setButtons(context.getResources().getStringArray(R.array.router_dialog_realname), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only button index 1 navigates, to the real-name route.
                        if (i == 1) {
                            //公共路由
                            Router.getInstance().buildWithUrl(RouteConsts.URL_REAL_NAME).navigation(context);
                        }
                    }
                }).create().show();
    }

    private void init(Context context) {
        this.context = context;
    }

    /**
     * Optional replacement for the default routing in the click handler, set by
     * FloatGroupView.setTagViewClickListener.
     */
    private View.OnClickListener mItemClickListener;
    public void setOnItemClickListener(View.OnClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    private IViewsOverlapping mIViewsOverlapping;
    private int mTouchSlop;
    /**
     * mLastX and mLastY hold the last accepted bubble position, which is restored when a drop
     * overlaps another bubble.
     */
    private float mLastX;
    private float mLastY;
    /**
     * Offset of the finger inside the bubble at ACTION_DOWN. It is subtracted from the raw
     * coordinates so the grab point stays under the finger.
     */
    private float mTouchStartX;
    private float mTouchStartY;

    /**
     * 移除viewGroup中已有的FloatView，再把当前View全屏加入
     */
    public void attachToRootView(ViewGroup viewGroup) {
        if (viewGroup != null) {
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = viewGroup.getChildAt(i);
                if (view instanceof FloatView) {
                    viewGroup.removeView(view);
                    break;
                }
            }
            // -1 is MATCH_PARENT, so this view fills the container.
            LayoutParams params = new LayoutParams(-1, -1);
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            viewGroup.addView(this, params);
        }
    }


    //###################### 拖动移动 start ######################

    private boolean mDragging;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's size bounds the snapping and clamping in onTouch. The cast requires the
        // parent to be a View at measure time.
        mParentWidth = ((View) getParent()).getMeasuredWidth();
        mParentHeight = ((View) getParent()).getMeasuredHeight();

        Log.e(TAG, String.format("mScreenWidth=%1$s, mScreenHeight=%2$s", mParentWidth, mParentHeight));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    private View mRootView;

    private boolean mIsRight;

    public void setSupportDragging(boolean supportDragging) {
        isSupportDragging = supportDragging;
    }

    private View createView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.bwt_uikit_float_view_layout, null);
        if (isOnlyBg){
            root.findViewById(R.id.iv_icon).setVisibility(View.GONE);
            root.findViewById(R.id.tv_content).setVisibility(View.GONE);
        }
        root.setOnTouchListener(this);

        // Measuring with no constraints gives the bubble its natural size before it is added.
        root.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        return root;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // Returning false leaves the touch to normal handling, so taps still reach the click
        // listener.
        if (!isSupportDragging) {
            return false;
        }
        int x = (int) e.getRawX();
        int y = (int) e.getRawY();
        Log.e(TAG, String.format("x=%1$s, y=%2$s", x, y));
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On the right edge the start X is the bubble's full width. While dragging, the
                // bubble is then placed with its right edge at the finger's raw X.
                if (!mIsRight){
                    mTouchStartX = e.getX();
                    mTouchStartY = e.getY();
                }else {
                    mTouchStartX = mRootView.getWidth();
                    mTouchStartY = e.getY();
                }

                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getX();
                float dy = e.getY();
                // A drag starts only when the finger has moved beyond the touch slop on both axes.
                // For example, with slop 16 a move of (20, 10) stays a tap.
                if (!mDragging && Math.abs(mTouchStartX - dx) > mTouchSlop && Math.abs(mTouchStartY - dy) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Raw position minus the grab offset keeps the grab point under the finger.
                    mRootView.setX(x - mTouchStartX);
                    mRootView.setY(y - mTouchStartY);

                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Snapping compares the left edge with half the parent width, using integer
                // division. With a parent 1080 wide and a bubble 150 wide, x = 600 snaps to 930 on
                // the right, and x = 400 snaps to 0.
                if (mRootView.getX() >= mParentWidth/2){
                    mRootView.setX(mParentWidth - mRootView.getWidth());
                    // 设置右侧
                    mIsRight = true;
                }else if (mRootView.getX() < mParentWidth/2){
                    mIsRight = false;
                    mRootView.setX(0);
                }

                // Keeps the bubble inside the parent vertically, using its height as the extent.
                if (mRootView.getY() + mRootView.getHeight() > mParentHeight) {
                    mRootView.setY(mParentHeight - mRootView.getHeight());
                }else if (mRootView.getY() < 0){
                    mRootView.setY(0);
                }

                // Sets the background to match the side just chosen.
                refreshUI(mIsRight);

                // Cleared so the next ACTION_DOWN sets them afresh.
                mTouchStartY = 0;
                mTouchStartX = 0;

                //避免控件重叠
                if (mIViewsOverlapping != null && mIViewsOverlapping.isViewsOverlapping(this)){
                    mRootView.setY(mLastY);
                    mRootView.setX(mLastX);

                    boolean isRight = mRootView.getX() >= mParentWidth / 2;
                    mIsRight = isRight;
                    refreshUI(isRight);

                }
                // Saved after any undo, so the next clash falls back to this spot.
                mLastY = mRootView.getY();
                mLastX = mRootView.getX();

                break;
        }

        // Returning true during a drag consumes the event so no click fires. A false return leaves
        // taps to the click listener.
        return mDragging;
    }

    private void refreshUI(boolean isRight) {
        // floatCardBag gets its own left and right backgrounds, and any other tag, or no tag, uses
        // the generic pair.
        if (this.getTag() != null && Objects.equals(this.getTag().toString(), "floatCardBag")){
            mRootView.setBackgroundResource(isRight ? R.drawable.bwt_uikit_float_card_bag_view_right_bg : R.drawable.bwt_uikit_float_card_bag_view_left_bg);
        } else {
            mRootView.setBackgroundResource(isRight ? R.drawable.bwt_uikit_float_view_right_bg : R.drawable.bwt_uikit_float_view_left_bg);
        }
    }

//###################### 拖动移动 end ######################
    public interface IViewsOverlapping{
        /**
         * Returns true when node's bubble overlaps another bubble. FloatGroupView supplies the
         * implementation.
         */
        boolean isViewsOverlapping(View node);
    }
    public void setIViewsOverlapping(IViewsOverlapping mIViewsOverlapping) {
        this.mIViewsOverlapping = mIViewsOverlapping;
    }

    /**
     * Overrides View.getRootView to return the bubble, which FloatGroupView.isViewOverlapping
     * relies on for its rectangles. It is null before showView runs.
     */
    public View getRootView(){
        return mRootView;
    }
}
