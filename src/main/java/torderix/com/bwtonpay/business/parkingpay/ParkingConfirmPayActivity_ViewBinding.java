/*
 * Wires the views of the parking confirm-pay layout into fields of ParkingConfirmPayActivity and
 * clears them again. The one-argument constructor looks views up under the window's decor view;
 * the two-argument one uses any given root. Each view is found by id and cast to its field's type.
 * unbind nulls the same twelve fields so the activity no longer holds those views.
 */
package torderix.com.bwtonpay.business.parkingpay;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import torderix.com.bwtonpay.R;

import com.torderix.metro.uikit.BwtTopBarView;

public class ParkingConfirmPayActivity_ViewBinding implements Unbinder {
  private ParkingConfirmPayActivity target;

  public ParkingConfirmPayActivity_ViewBinding(ParkingConfirmPayActivity target) {
    // Searches the whole window tree, so the activity's content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public ParkingConfirmPayActivity_ViewBinding(ParkingConfirmPayActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has the wrong type; the quoted
    // field name is used in that error message.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar_header, "field 'mTopBar'", BwtTopBarView.class);
    target.mMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mMoney'", TextView.class);
    target.mOrderInfo = Utils.findRequiredViewAsType(source, R.id.tvOrderInfo, "field 'mOrderInfo'", TextView.class);
    target.mOrderAmount = Utils.findRequiredViewAsType(source, R.id.tvOrderAmount, "field 'mOrderAmount'", TextView.class);
    target.mDiscountAmount = Utils.findRequiredViewAsType(source, R.id.tvDiscountAmount, "field 'mDiscountAmount'", TextView.class);
    target.mRlPayStyle = Utils.findRequiredViewAsType(source, R.id.rlPayStyle, "field 'mRlPayStyle'", RelativeLayout.class);
    target.mPayStyle = Utils.findRequiredViewAsType(source, R.id.tvPayStyle, "field 'mPayStyle'", TextView.class);
    target.mBtnPay = Utils.findRequiredViewAsType(source, R.id.btnPay, "field 'mBtnPay'", Button.class);
    target.mPopPayStyle = Utils.findRequiredViewAsType(source, R.id.popPayStyle, "field 'mPopPayStyle'", RelativeLayout.class);
    target.mClosePop = Utils.findRequiredViewAsType(source, R.id.ivClosePop, "field 'mClosePop'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRlDiscount = Utils.findRequiredViewAsType(source, R.id.rlDiscountAmount, "field 'mRlDiscount'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ParkingConfirmPayActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mMoney = null;
    target.mOrderInfo = null;
    target.mOrderAmount = null;
    target.mDiscountAmount = null;
    target.mRlPayStyle = null;
    target.mPayStyle = null;
    target.mBtnPay = null;
    target.mPopPayStyle = null;
    target.mClosePop = null;
    target.mRecyclerView = null;
    target.mRlDiscount = null;
  }
}
