/*
 * Copies nine views from a root view into PassivityScanActivity's fields, looking each up by
 * resource id and type, and clears them again on unbind. The one-argument constructor hands the
 * activity's window decor view to the two-argument one. That constructor does every lookup
 * straight away, so the layout must already be inflated. After unbind the target reference and
 * every bound field are null, and a second unbind throws.
 */
package com.torderix.qrcodepay.business.migrate.passivityscan.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torderix.metro.bwtadui.cycleview.ImageCycleView;
import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.qrcodepay.R;

/** ButterKnife binding of PassivityScanActivity's @BindView fields (BaseActivity calls ButterKnife.bind). */
public class PassivityScanActivity_ViewBinding implements Unbinder {
  private PassivityScanActivity target;

  /**
   * The decor view covers the whole window, so ids anywhere in the content layout are found.
   */
  public PassivityScanActivity_ViewBinding(PassivityScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PassivityScanActivity_ViewBinding(PassivityScanActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // field name goes into that error message.
    target.mTvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'mTvPay'", TextView.class);
    target.mTvScan = Utils.findRequiredViewAsType(source, R.id.tv_scan, "field 'mTvScan'", TextView.class);
    target.mIvQRCode = Utils.findRequiredViewAsType(source, R.id.iv_QRcode, "field 'mIvQRCode'", ImageView.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar_View, "field 'mTopBar'", BwtTopBarView.class);
    target.mIvShapeCode = Utils.findRequiredViewAsType(source, R.id.iv_shape_code, "field 'mIvShapeCode'", ImageView.class);
    target.mTvShapeCodeNum = Utils.findRequiredViewAsType(source, R.id.tv_shape_code_num, "field 'mTvShapeCodeNum'", TextView.class);
    target.mTvPayStyle = Utils.findRequiredViewAsType(source, R.id.tv_paystyle, "field 'mTvPayStyle'", TextView.class);
    target.mTvPayStyleChange = Utils.findRequiredViewAsType(source, R.id.tv_paystyle_change, "field 'mTvPayStyleChange'", TextView.class);
    target.mIcvBanner = Utils.findRequiredViewAsType(source, R.id.icv_adbanner, "field 'mIcvBanner'", ImageCycleView.class);
  }

  @Override
  public void unbind() {
    PassivityScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this null check is what tells a first unbind
    // from a repeated one.
    this.target = null;

    target.mTvPay = null;
    target.mTvScan = null;
    target.mIvQRCode = null;
    target.mTopBar = null;
    target.mIvShapeCode = null;
    target.mTvShapeCodeNum = null;
    target.mTvPayStyle = null;
    target.mTvPayStyleChange = null;
    target.mIcvBanner = null;
  }
}
