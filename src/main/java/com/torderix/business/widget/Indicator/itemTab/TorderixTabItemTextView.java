/*
 * Tab title that grows and turns bold when selected, and shrinks back to normal weight when
 * deselected, on top of the exposure handling of its parent text view. init sets single-line,
 * ellipsized text at the small size and unselected color, and registers a show tracking event.
 * setSelected then runs one of two reusable 150 ms animators, changes the color and logs a click
 * on selection. Any running animator is cancelled before the other starts, so its cancel callback
 * first snaps the text to that animator's final size and weight.
 */
package com.torderix.business.widget.Indicator.itemTab;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.torderix.business.utils.ResUtils;
import com.torderix.business.utils.ToolBox;
import com.torderix.business.widget.Indicator.model.TabItemModel;
import com.torderix.businesslib.R;
import com.torderix.metro.base.BaseApplication;
import com.torderix.metro.eventtracking.BwtTraceManager;
import com.torderix.metro.eventtracking.entity.EventUploadType;
import com.torderix.metro.sharedata.CityManager;

import java.util.HashMap;
import java.util.Map;

public class TorderixTabItemTextView extends ExposureTextView {
    /**
     * Static, so setMinTextSize on any instance changes the small size for every instance,
     * including animators that read it later.
     */
    public static float minTextSize = 13;
    private float maxTextSize = 15;

    long duration = 150;

    private Context mContext;
    /**
     * Holds resolved color values, not resource ids, taken from the application context when the
     * instance is created. The setters below replace them with the value passed in, which goes
     * straight to setTextColor.
     */
    private int mUnSelectColorId =
            ResUtils.getColor(BaseApplication.getINSTANCE(), R.color.business_lib_text_unselect);

    private int mSelectColorId =
            ResUtils.getColor(BaseApplication.getINSTANCE(), R.color.business_lib_text_select);

    public TorderixTabItemTextView(Context context) {
        super(context);
        this.mContext = context;
    }

    private TabItemModel tabName;
    private int index;

    public void init(int index, TabItemModel tabName) {
        // Uses a default side padding of 12 dp.
        init(index, tabName, 12);
    }
    private Map<String, String> param;
    /**
     * The padding argument is applied in dp on both sides. With single-line mode, setMaxEms(4) and
     * end ellipsizing, a title wider than about four ems is cut with an ellipsis. The city id in
     * the tracking map is read once here.
     */
    public void init(int index, TabItemModel tabName, int pedding) {

        this.tabName = tabName;
        this.index = index;
        setText(tabName.title);
        setSingleLine();
        setMaxEms(4);
        setEllipsize(TextUtils.TruncateAt.END);
        setPadding(ToolBox.dp2px(pedding), 0, ToolBox.dp2px(pedding), 0);
        setGravity(Gravity.CENTER);
        setTextSize(maxTextSize);
        setTextSize(minTextSize);
        setTextColor(mUnSelectColorId);

        param = new HashMap<>();
        param.put("title", tabName.title);
        param.put("cityId", CityManager.getCurrCityId() + "");
        setExposureCallback(() -> {
            BwtTraceManager.addEvent("c_show_member_category", EventUploadType.cumulative, param);
        });
    }

    public void setMinTextSize(float textSize) {
        TorderixTabItemTextView.minTextSize = textSize;
    }

    public void setMaxTextSize(float textSize) {
        this.maxTextSize = textSize;
    }

    /**
     * Returning on an unchanged state stops repeated calls from restarting an animation or logging
     * a second click.
     */
    @Override
    public void setSelected(boolean selected) {
        if (isSelected() == selected) {
            return;
        }
        super.setSelected(selected);
        if (selected) {
            zoomOutAnim();
            changeSelectView();
        } else {
            zoomInAnim();
            changeUnselectView();
        }
    }

    /**
     * Takes effect at the next color change; the current text color is not updated here.
     */
    public void setSelectColor(int id) {
        mSelectColorId = id;
    }

    public void setUnSelectColor(int id) {
        mUnSelectColorId = id;
    }

    private void changeSelectView() {
        setTextColor(mSelectColorId);
        BwtTraceManager.addEvent("c_click_member_category", EventUploadType.cumulative, param);
    }

    private void changeUnselectView() {
        setTextColor(mUnSelectColorId);
    }

    ValueAnimator zoomIn;
    ValueAnimator zoomOut;

    /**
     * Runs on deselection. The update listener subtracts the animated value from the large size,
     * so with 15 and 13 the size goes 15, 14, 13. On end or cancel the text is left at the small
     * size in normal weight.
     */
    private void zoomInAnim() {
        cancelAnim();
        if (null == zoomIn) {
            // Created once and reused; the range is reset from the current sizes before each run,
            // so it always matches what the update listener reads. With the defaults 13 and 15
            // the range is 0..2.
            zoomIn = ValueAnimator.ofFloat(0, maxTextSize - minTextSize);
            zoomIn.setDuration(duration);
            zoomIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    setTextSize(maxTextSize - value);
                }
            });

            zoomIn.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    setTextSize(maxTextSize);
                    setText(getText(), TextView.BufferType.SPANNABLE);
                    setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setTextSize(minTextSize);
                    setText(getText(), TextView.BufferType.SPANNABLE);
                    setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    setTextSize(minTextSize);
                    setText(getText(), TextView.BufferType.SPANNABLE);
                    setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

            });
        }
        zoomIn.setFloatValues(0, maxTextSize - minTextSize);
        zoomIn.start();
    }

    private void zoomOutAnim() {
        cancelAnim();
        if (null == zoomOut) {
            // Same reuse and range reset as the deselection animator, but the value is added to
            // the small size, taking 13 to 15 with the defaults. On end or cancel the text is left
            // at the large size in bold.
            zoomOut = ValueAnimator.ofFloat(0, maxTextSize - minTextSize);
            zoomOut.setDuration(duration);
            zoomOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    setTextSize(minTextSize + value);
                }
            });
            zoomOut.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    setTextSize(minTextSize);
                    setText(getText(), TextView.BufferType.SPANNABLE);
                    setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setTextSize(maxTextSize);
                    setText(getText(), TextView.BufferType.SPANNABLE);
                    setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    setTextSize(maxTextSize);
                    setText(getText(), TextView.BufferType.SPANNABLE);
                    setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

            });
        }
        zoomOut.setFloatValues(0, maxTextSize - minTextSize);
        zoomOut.start();
    }

    /**
     * Cancelling a running animator fires its cancel callback, which sets that animator's final
     * state. The caller then starts the other animator, whose start callback sets its own initial
     * state.
     */
    private void cancelAnim() {
        if (null != zoomOut) {
            zoomOut.cancel();
        }
        if (null != zoomIn) {
            zoomIn.cancel();
        }
    }

    /**
     * Returns the position passed to init.
     */
    public int getIndex() {
        return index;
    }
}
