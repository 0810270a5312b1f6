/*
 * A floating image button that starts hidden, hands taps to a WifiViewPresenter that joins the
 * free Wi-Fi, and shows the icons and failure toasts the presenter sends back. Its own touch
 * handling uses the system touch slop to tell a tap from a drag. A drag moves the button
 * vertically by translation; on release, the side and top are saved in BwtHomePageSpUtil and,
 * inside a RelativeLayout, the button is re-anchored to the nearer side at the dropped height.
 * Leaving the window stops any join in progress, and most other BaseView callbacks do nothing
 * here.
 */
package com.torderix.metro.homepage.common.homepage.wifiview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.torderix.metro.R;
import com.torderix.metro.homepage.common.api.data.BwtHomePageSpUtil;

/**
 * The floating free-Wi-Fi button of the home page. A tap joins the metro Wi-Fi; it can be dragged
 * up and down and snaps to the nearer side, and its place is kept for the next start.
 */
public class WifiView extends AppCompatImageView implements WifiViewContract.View {

    private final WifiViewPresenter mPresenter;
    /**
     * Distance in pixels a finger must move before a press counts as a drag.
     */
    private final int mTouchSlop;
    private float mDownRawX;
    private float mDownRawY;
    /**
     * Top of the view at the press, used to turn the finger's vertical travel into the new top on
     * release.
     */
    private float mDownTop;
    /**
     * Set once movement passes the slop; on release it decides between a drop and a click.
     */
    private boolean mDragging;

    public WifiView(Context context) {
        this(context, null);
    }

    public WifiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The presenter is created and attached in the constructor, so its calls work before the
        // view is ever shown.
        mPresenter = new WifiViewPresenter(context);
        mPresenter.attachView(this);
        setImageResource(R.mipmap.hp_ic_wifi_0);
        setVisibility(GONE);
    }

    /**
     * @param remark the Wi-Fi menu's remark: the permissions the join needs
     */
    public void setModuleRemark(String remark) {
        // A null or empty remark keeps whatever remark the presenter already holds.
        if (!TextUtils.isEmpty(remark)) {
            mPresenter.setWifiModuleRemark(remark);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void getWifiStatus() {
        mPresenter.getWifiStatus();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownTop = getTop();
                mDragging = false;
                // Returning true on the press claims the gesture, so the later move and up events
                // reach this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - mDownRawY;
                // Movement past the slop on either axis starts a drag, but only vertical travel
                // moves the view. With a slop of 8, a finger that moves 10 px right and 5 px down
                // starts a drag and shifts the view 5 px down.
                if (!mDragging && (Math.abs(dy) > mTouchSlop || Math.abs(event.getRawX() - mDownRawX) > mTouchSlop)) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Translation moves only the drawing, without a new layout; dropAt clears it
                    // and applies the real position.
                    setTranslationY(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    // New top = top at the press + vertical travel: pressed at top 300 and
                    // released 120 px higher gives 180.
                    dropAt(event.getRawX(), (int) (mDownTop + event.getRawY() - mDownRawY));
                } else {
                    // A press that never passed the slop counts as a tap.
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture puts the view back where it was laid out.
                setTranslationY(0);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // Every click, including one fired by accessibility services, asks the presenter to join
        // with "home" as homeFloor and 0 as moduleId.
        mPresenter.connectFreeWifi("home", 0);
        return true;
    }

    private void dropAt(float rawX, int top) {
        setTranslationY(0);
        View parent = (View) getParent();
        // Falls back to the screen width when the view has no parent.
        int parentWidth = parent == null ? getResources().getDisplayMetrics().widthPixels : parent.getWidth();
        // The side comes from where the finger lifts, not from the view's centre: in a 1080 px
        // wide parent, lifting at x 500 picks the left.
        boolean left = rawX < parentWidth / 2f;
        BwtHomePageSpUtil.setHpWifiLocation(getContext(), left);
        // A negative top is stored as 0; ContainerPresenter.initWifiBtnLocation later raises any
        // saved top below 100 to 100.
        BwtHomePageSpUtil.setHpWifiY(getContext(), Math.max(top, 0));
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Only a RelativeLayout parent gets the new anchor and margin; in any other parent the
        // position is saved, but the view returns to its laid-out place because its translation is
        // already cleared.
        if (lp instanceof android.widget.RelativeLayout.LayoutParams) {
            // New params carry no earlier rules, so the previous side rule cannot remain next to
            // the new one.
            android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(left ? android.widget.RelativeLayout.ALIGN_PARENT_LEFT : android.widget.RelativeLayout.ALIGN_PARENT_RIGHT);
            params.topMargin = Math.max(top, 0);
            setLayoutParams(params);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a join still in progress once the view leaves the window.
        mPresenter.wifiStopConnect();
    }

    @Override
    public void showWifiImgSrc(int resId) {
        setImageResource(resId);
        Drawable drawable = getDrawable();
        // An animation-list icon is started as soon as it is set; any other drawable is only
        // shown.
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    @Override
    public void showWifiFail() {
        toastMessage(getResources().getString(R.string.hp_wifi_verify_fail));
    }

    @Override
    public void setStatusBarColor(int color) {
    }

    @Override
    public void showLoadingDialog(CharSequence title, CharSequence message) {
    }

    @Override
    public void showLoadingDialog(CharSequence title, CharSequence message, boolean cancelable) {
    }

    @Override
    public void dismissLoadingDialog() {
    }

    @Override
    public void toastMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showAlertDialog(CharSequence title, CharSequence message, CharSequence[] buttons, OnAlertDialogCallback callback) {
    }

    @Override
    public Dialog createAlertDialog(CharSequence title, CharSequence message, CharSequence[] buttons, OnAlertDialogCallback callback) {
        return null;
    }

    @Override
    public void closeCurrPage() {
    }

    @Override
    public void hideSoftKeyboard() {
    }

    @Override
    public void showSoftKeyboard() {
    }
}
