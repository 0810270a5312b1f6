/*
 * Binds a ConfirmPayActivity's views to its fields and sends clicks on five views to its single
 * onClick method, then undoes all of it on unbind. The constructor looks up each view by resource
 * ID under a source view, which by default is the window's decor view. Views that get a click
 * listener are also stored in this object so unbind can detach those listeners later. unbind may
 * succeed only once, because a second call finds target already null and throws.
 */
package torderix.com.bwtonpay.business.pay;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import torderix.com.bwtonpay.R;

import com.torderix.metro.uikit.BwtTopBarView;

public class ConfirmPayActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private ConfirmPayActivity target;

  /**
   * Clickable views are held here only so unbind can remove their listeners. The pay-setting and
   * close-popup views have no field on the activity and are reachable only through these
   * references.
   */
  private View viewClosePop;

  private View viewBtnConfirm;

  private View viewPaySetting;

  private View viewPopPayStyle;

  private View viewBindCard;

  public ConfirmPayActivity_ViewBinding(ConfirmPayActivity target) {
    // The decor view is used as the root so lookups search the whole window. The activity's
    // content view must already be set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public ConfirmPayActivity_ViewBinding(final ConfirmPayActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar_header, "field 'mTopBar'", BwtTopBarView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    target.mTvPayMode = Utils.findRequiredViewAsType(source, R.id.tv_pay_mode, "field 'mTvPayMode'", TextView.class);
    // The lookup throws if the ID is absent under source. The description string names the field
    // and method for that error message.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onClick'");
    target.mBtnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    viewBtnConfirm = view;
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // quick double tap on confirm reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvBindHint = Utils.findRequiredViewAsType(source, R.id.tvBindHint, "field 'mTvBindHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvBindCard, "field 'mTvBindCard' and method 'onClick'");
    target.mTvBindCard = Utils.castView(view, R.id.tvBindCard, "field 'mTvBindCard'", TextView.class);
    viewBindCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLayoutBindCard = Utils.findRequiredViewAsType(source, R.id.ll_confirm_bind, "field 'mLayoutBindCard'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.popPayStyle, "field 'mPopPayStyle' and method 'onClick'");
    target.mPopPayStyle = Utils.castView(view, R.id.popPayStyle, "field 'mPopPayStyle'", RelativeLayout.class);
    viewPopPayStyle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // Only a listener is bound here and no activity field is set.
    view = Utils.findRequiredView(source, R.id.ll_pay_setting, "method 'onClick'");
    viewPaySetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClosePop, "method 'onClick'");
    viewClosePop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmPayActivity target = this.target;
    // A second unbind call fails here instead of calling setOnClickListener on views that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mTvMoney = null;
    target.mTvPayMode = null;
    target.mBtnConfirm = null;
    target.mTvBindHint = null;
    target.mTvBindCard = null;
    target.mLayoutBindCard = null;
    target.mPopPayStyle = null;
    target.mRecyclerView = null;

    // The listeners are removed so these views no longer reach the activity through the anonymous
    // listener classes.
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
    viewBindCard.setOnClickListener(null);
    viewBindCard = null;
    viewPopPayStyle.setOnClickListener(null);
    viewPopPayStyle = null;
    viewPaySetting.setOnClickListener(null);
    viewPaySetting = null;
    viewClosePop.setOnClickListener(null);
    viewClosePop = null;
  }
}
