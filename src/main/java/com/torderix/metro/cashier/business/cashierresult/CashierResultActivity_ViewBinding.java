/*
 * Binds the result page's views by id into CashierResultActivity's package-visible fields, and
 * clears them again on unbind. The constructor looks up all thirteen views in the source view. The
 * Butter Knife helpers throw if a required id is missing or has the wrong type, and name the field
 * in the message. unbind sets every field and the target to null, so a second call throws
 * IllegalStateException.
 */
package com.torderix.metro.cashier.business.cashierresult;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torderix.metro.bwtadui.cycleview.ImageCycleView;
import com.torderix.metro.cashier.R;
import com.torderix.metro.cashier.widget.CircularProgressBar;
import com.torderix.metro.uikit.BwtTopBarView;

public class CashierResultActivity_ViewBinding<T extends CashierResultActivity> implements Unbinder {
    /**
     * Activity whose fields are filled in; unbind sets it to null.
     */
    protected T target;

    public CashierResultActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar_header, "field 'mTopBar'", BwtTopBarView.class);
        target.mLoadView = Utils.findRequiredViewAsType(source, R.id.loadView, "field 'mLoadView'", CircularProgressBar.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'mTvDesc'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
        target.mTvFinish = Utils.findRequiredViewAsType(source, R.id.tvFinish, "field 'mTvFinish'", Button.class);
        // Bound as a plain View, so no type is checked for it.
        target.mVLine = Utils.findRequiredView(source, R.id.v_desc_line, "field 'mVLine'");
        target.mIvError = Utils.findRequiredViewAsType(source, R.id.iv404, "field 'mIvError'", ImageView.class);
        target.mIcvBanner = Utils.findRequiredViewAsType(source, R.id.cyc_banner, "field 'mIcvBanner'", ImageCycleView.class);
        target.mIvStatus = Utils.findRequiredViewAsType(source, R.id.ivStatus, "field 'mIvStatus'", ImageView.class);
        target.mLLSecond = Utils.findRequiredViewAsType(source, R.id.llSecond, "field 'mLLSecond'", LinearLayout.class);
        target.mTvSecond = Utils.findRequiredViewAsType(source, R.id.tvSecond, "field 'mTvSecond'", TextView.class);
        target.mRlCountDownLayout = Utils.findRequiredViewAsType(source, R.id.rl_countdown_layout, "field 'mRlCountDownLayout'", RelativeLayout.class);
        target.mIvResultImageView = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'mIvResultImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fields releases the views from the activity once it is unbound.
        target.mTopBar = null;
        target.mLoadView = null;
        target.mTvDesc = null;
        target.mTvTitle = null;
        target.mTvFinish = null;
        target.mVLine = null;
        target.mIvError = null;
        target.mIcvBanner = null;
        target.mIvStatus = null;
        target.mLLSecond = null;
        target.mTvSecond = null;
        target.mRlCountDownLayout = null;
        target.mIvResultImageView = null;

        this.target = null;
    }
}
