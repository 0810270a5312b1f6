/*
 * Builds a horizontal bar in code with three parts (left buttons, a title column and right
 * buttons) and changes them on request from the container. Buttons are kept in two SparseArrays by
 * index, so setting an index again replaces its view and show/hide calls can find it. The back
 * button is stored as left index 0 and has its own text and visibility rules. Each tap forwards to
 * INavOnClick with the view and, for buttons, its index.
 */
package com.torderix.jsbridge.control;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torderix.jsbridge.INavigatorControl;
import com.torderix.jsbridge.R;

/**
 * The H5 container's native navigation bar: back button and left buttons, the title (plain, with
 * a subtitle, clickable, or a custom view such as a segmented title) and right buttons. Taps go to
 * the container's INavOnClick; button index 0 on the left is the back button.
 */
public class DefaultNavControl implements INavigatorControl {

    private static final int TEXT_COLOR = Color.parseColor("#FF333333");

    private final Activity mActivity;
    private final INavOnClick mNavOnClick;
    private final LinearLayout mRootView;
    private final LinearLayout mLeftLayout;
    private final LinearLayout mTitleLayout;
    private final LinearLayout mRightLayout;
    private final TextView mBackView;
    private final TextView mTitleView;
    private final TextView mSubTitleView;
    /**
     * Index to button view; left index 0 is always mBackView, put there by the constructor and
     * never replaced.
     */
    private final SparseArray<View> mLeftBtns = new SparseArray<>();
    private final SparseArray<View> mRightBtns = new SparseArray<>();
    /**
     * The current share button, kept so a second showShareBtn replaces it rather than adding
     * another.
     */
    private View mShareView;

    public DefaultNavControl(Activity activity, INavOnClick navOnClick) {
        mActivity = activity;
        mNavOnClick = navOnClick;
        mRootView = new LinearLayout(activity);
        mRootView.setOrientation(LinearLayout.HORIZONTAL);
        mRootView.setGravity(Gravity.CENTER_VERTICAL);
        mRootView.setBackgroundColor(Color.WHITE);
        // Fixed pixel height from the dimen resource; setTopPadding only adjusts the height while
        // it is positive.
        mRootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                activity.getResources().getDimensionPixelSize(R.dimen.jsbridge_nav_bar_height)));

        mLeftLayout = new LinearLayout(activity);
        mLeftLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Weights 1:2:1 give the title half the bar's width and each side a quarter, whatever the
        // buttons hold, so the title stays centred.
        mRootView.addView(mLeftLayout, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        mTitleLayout = new LinearLayout(activity);
        mTitleLayout.setOrientation(LinearLayout.VERTICAL);
        mTitleLayout.setGravity(Gravity.CENTER);
        mRootView.addView(mTitleLayout, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2));

        mRightLayout = new LinearLayout(activity);
        mRightLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        mRootView.addView(mRightLayout, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        mBackView = newTextButton("返回");
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNavOnClick.onNbBack();
            }
        });
        mLeftLayout.addView(mBackView);
        mLeftBtns.put(0, mBackView);

        mTitleView = new TextView(activity);
        mTitleView.setTextColor(TEXT_COLOR);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mSubTitleView = new TextView(activity);
        mSubTitleView.setTextColor(TEXT_COLOR);
        mSubTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mSubTitleView.setVisibility(View.GONE);
        mTitleLayout.addView(mTitleView);
        mTitleLayout.addView(mSubTitleView);
    }

    private TextView newTextButton(String text) {
        TextView view = new TextView(mActivity);
        view.setText(text);
        view.setTextColor(TEXT_COLOR);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setGravity(Gravity.CENTER);
        // 12dp converted to pixels, e.g. 36px at density 3.
        int padding = (int) (12 * mActivity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * An image button when imgUrl is given, else a text button.
     */
    private View newButton(String imgUrl, String text) {
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageView imageView = new ImageView(mActivity);
            // A 24dp square with half that as margin on each side, e.g. density 2 gives a 48px
            // icon with 24px margins; Glide fills the image after the view is returned.
            int size = (int) (24 * mActivity.getResources().getDisplayMetrics().density);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            imageView.setLayoutParams(lp);
            Glide.with(mActivity).load(imgUrl).into(imageView);
            return imageView;
        }
        // An empty text without an image gets a default label, so the button is never blank.
        return newTextButton(TextUtils.isEmpty(text) ? "更多" : text);
    }

    @Override
    public void show() {
        mRootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        mRootView.setVisibility(View.GONE);
    }

    @Override
    public void showBack() {
        mBackView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBack() {
        mBackView.setVisibility(View.GONE);
    }

    @Override
    public View getRootView() {
        return mRootView;
    }

    /**
     * A clickable title shows an arrow pointing to titleArrow ("bottom" or "top") and reports taps.
     */
    @Override
    public void setTitle(String title, String subTitle, boolean canClick, String titleArrow) {
        // A custom title view may have replaced the title views; putting them back first lets
        // setTitle undo addCustomTitleView.
        if (mTitleView.getParent() != mTitleLayout) {
            mTitleLayout.removeAllViews();
            mTitleLayout.addView(mTitleView);
            mTitleLayout.addView(mSubTitleView);
        }
        String text = title == null ? "" : title;
        if (canClick) {
            // Any titleArrow other than "top", null included, gives the down arrow, e.g. ("Shop",
            // clickable, "top") shows "Shop ▲".
            text = text + (TextUtils.equals("top", titleArrow) ? " ▲" : " ▼");
        }
        mTitleView.setText(text);
        // A null or empty subtitle collapses its line, so the title stays vertically centred.
        mSubTitleView.setText(subTitle);
        mSubTitleView.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
        if (canClick) {
            mTitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNavOnClick.onNbTitle(v);
                }
            });
        } else {
            mTitleLayout.setOnClickListener(null);
            // setOnClickListener(null) leaves the view clickable, so clickable is cleared as well
            // to stop the title area from taking taps.
            mTitleLayout.setClickable(false);
        }
    }

    @Override
    public void addCustomTitleView(View titleView) {
        // Removes the title and subtitle views too; the next setTitle restores them.
        mTitleLayout.removeAllViews();
        if (titleView != null) {
            mTitleLayout.addView(titleView);
        }
    }

    /**
     * Index 0 is the back button; others add left buttons.
     */
    @Override
    public void setLeftBtn(boolean isShow, final int index, String imgUrl, String text) {
        // The back button is never replaced: index 0 only changes its text, when given, and its
        // visibility; imgUrl is not used for it.
        if (index == 0) {
            if (!TextUtils.isEmpty(text)) {
                mBackView.setText(text);
            }
            mBackView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            return;
        }
        View old = mLeftBtns.get(index);
        if (old != null) {
            mLeftLayout.removeView(old);
        }
        // A replaced button is added anew at the end, so it moves to the last place among the left
        // buttons.
        View button = newButton(imgUrl, text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNavOnClick.onNbLeft(v, index);
            }
        });
        button.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mLeftBtns.put(index, button);
        mLeftLayout.addView(button);
    }

    @Override
    public void setLeftBtn(boolean canBack, String useType, View.OnClickListener listener) {
        mBackView.setVisibility(canBack ? View.VISIBLE : View.GONE);
        // A null listener keeps the current one, by default the one calling onNbBack.
        if (listener != null) {
            mBackView.setOnClickListener(listener);
        }
    }

    @Override
    public void hideLeftBtn(int index) {
        // Index 0 reaches the back button, since it is stored there.
        View view = mLeftBtns.get(index);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean showLeftBtn(int index) {
        View view = mLeftBtns.get(index);
        // False tells the caller that no button was ever set at this index.
        if (view == null) {
            return false;
        }
        view.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void setRightBtn(boolean isShow, final int index, String imgUrl, String text) {
        // Same replacement rules as on the left: the new view goes to the end of the right layout.
        View old = mRightBtns.get(index);
        if (old != null) {
            mRightLayout.removeView(old);
        }
        View button = newButton(imgUrl, text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNavOnClick.onNbRight(v, index);
            }
        });
        button.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mRightBtns.put(index, button);
        mRightLayout.addView(button);
    }

    @Override
    public void hideRightBtn(int index) {
        View view = mRightBtns.get(index);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean showRightBtn(int index) {
        View view = mRightBtns.get(index);
        if (view == null) {
            return false;
        }
        view.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * A "分享" button that shares the page's link through the system share sheet.
     */
    @Override
    public void showShareBtn(final String data) {
        TextView share = newTextButton("分享");
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared text is the data string given to showShareBtn; createChooser makes
                // the system show its picker each time.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, data);
                mActivity.startActivity(Intent.createChooser(intent, "分享"));
            }
        });
        if (mShareView != null) {
            mRightLayout.removeView(mShareView);
        }
        mShareView = share;
        // Inserted at position 0, so the share button comes before the right buttons.
        mRightLayout.addView(share, 0);
    }

    @Override
    public void setTopPadding(int topPadding) {
        ViewGroup.LayoutParams lp = mRootView.getLayoutParams();
        if (lp != null && lp.height > 0) {
            // The bar's height grows by the change in top padding so its content height stays the
            // same; e.g. 48px with padding 0, set to 24, gives 72, and setting 24 again keeps 72.
            // Only a fixed height is adjusted, since MATCH_PARENT and WRAP_CONTENT are negative.
            lp.height = lp.height + topPadding - mRootView.getPaddingTop();
            mRootView.setLayoutParams(lp);
        }
        mRootView.setPadding(mRootView.getPaddingLeft(), topPadding, mRootView.getPaddingRight(), mRootView.getPaddingBottom());
    }
}
