/*
 * Fills PayOrderActivity's view fields by looking each one up by id under a root view, and clears
 * them again in unbind. The one-argument constructor roots the search at the activity window's
 * decor view. The two-argument form accepts any root. Both expect the layout to be inflated
 * already. After unbind the binding holds no target, so a second call to unbind throws.
 */
package com.torderix.metro.wallet.business.payorder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torderix.metro.bwtadui.cycleview.ImageCycleView;
import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.metro.wallet.R;
import com.kyleduo.switchbutton.SwitchButton;

public class PayOrderActivity_ViewBinding implements Unbinder {

    private PayOrderActivity target;

    public PayOrderActivity_ViewBinding(PayOrderActivity target) {
        // Passing the decor view lets the lookups search everything shown in the activity window.
        this(target, target.getWindow().getDecorView());
    }

    public PayOrderActivity_ViewBinding(PayOrderActivity target, View source) {
        // The target is kept so that unbind can find the same fields to clear.
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view is not of the given
        // class. The quoted field name goes into that error message.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar_header, "field 'mTopBar'", BwtTopBarView.class);
        target.mSwitchAIPay = Utils.findRequiredViewAsType(source, R.id.switchAIPay, "field 'mSwitchAIPay'", SwitchButton.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
        target.mLayoutIntelligentPay = Utils.findRequiredViewAsType(source, R.id.rl_order_intelligent_pay, "field 'mLayoutIntelligentPay'", RelativeLayout.class);
        target.mLlIntelligentPay = Utils.findRequiredViewAsType(source, R.id
                .ll_order_intelligent_pay, "field 'mLlIntelligentPay'", LinearLayout.class);
        target.mTvIntelligentLabel = Utils.findRequiredViewAsType(source, R.id.tv_order_intelligent_label, "field 'mTvIntelligentLabel'", TextView.class);
        target.mTvDrag = Utils.findRequiredViewAsType(source, R.id.tv_order_drag, "field 'mTvDrag'", TextView.class);
        target.mTvPayOrderIntelligentDesc = Utils.findRequiredViewAsType(source,R.id.tv_payorder_desc,"field 'mTvPayOrderIntelligentDesc'",TextView.class);
        target.mTvPayOrderHint = Utils.findRequiredViewAsType(source, R.id.tv_pay_order_hint, "field 'mTvPayOrderHint'", TextView.class);
        target.mIvWarning = Utils.findRequiredViewAsType(source, R.id.iv_payorder_warning, "field 'mIvWarning'", ImageView.class);
        target.mCycBanner = Utils.findRequiredViewAsType(source, R.id.cyc_banner, "field 'mCycBanner'", ImageCycleView.class);
        target.mIvBannerClose = Utils.findRequiredViewAsType(source, R.id.iv_banner_close, "field 'mIvBannerClose'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is nulled before the views are cleared.
        // That way the null check on a later call reports that the bindings were already cleared.
        PayOrderActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field leaves the activity holding none of these views after unbind.
        target.mTopBar = null;
        target.mSwitchAIPay = null;
        target.rvList = null;
        target.mLayoutIntelligentPay = null;
        target.mLlIntelligentPay = null;
        target.mTvIntelligentLabel = null;
        target.mTvDrag = null;
        target.mTvPayOrderIntelligentDesc=null;
        target.mTvPayOrderHint = null;
        target.mIvWarning = null;
        target.mCycBanner = null;
        target.mIvBannerClose = null;
    }
}
