/*
 * Renders a tab title as a single-line text view whose color and size change with selection. init
 * sets the text, truncation, centering, and the unselected size and color. setSelected then
 * recolors the text and runs one of two lazily built ValueAnimators: one grows the size from
 * minTextSize to maxTextSize on select, the other shrinks it back on deselect. Before either
 * starts, cancelAnim stops both, so a quick toggle never leaves two animations writing the text
 * size at once.
 */
package com.torderix.metro.uikit.Indicator.itemTab;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.torderix.R;
import com.torderix.metro.tools.ResUtils;
import com.torderix.business.widget.Indicator.model.TabItemModel;

public class TorderixTabItemTextView extends AppCompatTextView {
    private int index;
    private float minTextSize = 13;
    private float maxTextSize = 13;
    private TabItemModel tabName;
    /**
     * Animation length in milliseconds. It is read only when each animator is first built, so
     * later changes do not reach an animator that already exists.
     */
    long duration = 150;
    private Context mContext;

    ValueAnimator zoomOut, zoomIn;

    private int mUnSelectColorId = R.color.bwt_business_lib_text_unselect;
    private int mSelectColorId = R.color.bwt_business_lib_text_select;



    public TorderixTabItemTextView(Context context) {
        super(context);
         mContext = context;
    }

    public void init(int i, TabItemModel itemModel) {
        tabName = itemModel;
        index = i;

        setText(itemModel.title);

        setSingleLine();
        // With a single line and an end ellipsis, titles wider than about four ems are cut off
        // with a trailing ellipsis.
        setMaxEms(4);
        setEllipsize(TextUtils.TruncateAt.END);


        setGravity(Gravity.CENTER);

        setTextSize(minTextSize);
        setTextColor(ResUtils.getColor(mContext,mUnSelectColorId));
    }

    @Override
    public void setSelected(boolean selected) {
        // Returning early keeps a repeated call from restarting the animation and resetting the
        // text size partway through.
        if (isSelected() == selected) {
            return;
        }

        super.setSelected(selected);

        if (selected) {
            zoomOutAnim();//调用放大动画
            changeSelectView();
        } else {
            zoomInAnim();//调用缩小动画
            changeUnselectView();
        }
    }

    /**
     * Only the id is stored here. The color is applied on the next change to selected, so calling
     * this while the tab is already selected has no visible effect until then.
     */
    public void setSelectColor(@ColorRes int colorId){
        this.mSelectColorId = colorId;
    }

    public void setUnSelectColor(@ColorRes int colorId){
        this.mUnSelectColorId = colorId;
    }

    private void changeSelectView() {
        setTextColor(ResUtils.getColor(mContext,mSelectColorId));
    }

    private void changeUnselectView() {
        setTextColor(ResUtils.getColor(mContext,mUnSelectColorId));
    }

    /**
     * 取消选中时字体由最大值缩小到最小值的动画
     */
    private void zoomInAnim() {
        cancelAnim();//先取消动画，防止之前的动画未完成
        if (zoomIn == null) {
            // The animated value runs from 0 to the size gap and is subtracted from maxTextSize.
            // With both sizes at 13 the gap is 0, so every frame sets the size to 13.
            zoomIn = ValueAnimator.ofFloat(0, maxTextSize - minTextSize);//最大字体和最小字体之间的差值
            zoomIn.setDuration(duration);
            zoomIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    //在动画执行中可以获取到当前的值来改变TextView里字体大小的值，使字体大小动态改变
                    float value = (float) animation.getAnimatedValue();//动画当前值
                    setTextSize(maxTextSize - value);
                }
            });
            zoomIn.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    //首先将字体大小变为最大值，然后执行动画缩小
                    setTextSize(maxTextSize);
                    setText(getText(), BufferType.SPANNABLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setTextSize(minTextSize);
                    //重新设置文字，使改变字体大小后文字不重叠
                    setText(getText(), BufferType.SPANNABLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Ending on minTextSize when cancelled means a deselect interrupted by a new
                    // select leaves the text at its unselected size, which is where zoomOut then
                    // starts.
                    setTextSize(minTextSize);
                    setText(getText(), BufferType.SPANNABLE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        zoomIn.start();
    }

    /**
     * 选中时字体由最小值放大到最大值的动画
     */
    private void zoomOutAnim() {
        cancelAnim();//先取消动画，防止之前的动画未完成
        if (zoomOut == null) {
            zoomOut = ValueAnimator.ofFloat(0, maxTextSize - minTextSize);
            zoomOut.setDuration(duration);
            zoomOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // Mirrors zoomIn: the same 0-to-gap value is added to minTextSize, so the size
                    // climbs toward maxTextSize.
                    setTextSize(minTextSize + value);
                }
            });
            zoomOut.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    setTextSize(minTextSize);
                    setText(getText(), BufferType.SPANNABLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setTextSize(maxTextSize);
                    setText(getText(), BufferType.SPANNABLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Snapping to maxTextSize on cancel leaves an interrupted select at the
                    // selected size before zoomIn begins.
                    setTextSize(maxTextSize);
                    setText(getText(), BufferType.SPANNABLE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        zoomOut.start();
    }

    /**
     * Either field may still be null before its first use, hence the checks. Cancelling a running
     * animator fires its onAnimationCancel, which snaps the text size to that animator's end
     * value.
     */
    private void cancelAnim() {
        if (zoomOut != null) {
            zoomOut.cancel();
        }
        if (zoomIn != null) {
            zoomIn.cancel();
        }
    }

    public int getIndex() {
        return index;
    }
}
