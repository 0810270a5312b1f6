/*
 * Starts the scanner from onCreate and waits for its answer. A code goes with the card id to the
 * scan presenter, whose showOrderInfo stores the order and enables the pay button. pay() then
 * hands the order's transaction id, the card id and the card type to the result presenter, whose
 * answers land in showPayResult, setResultSuccess or loadFailed. This activity is the view for
 * both presenters. EventBus delivers pay pushes and finish events to it between register in
 * onCreate and unregister in onDestroy.
 */
package com.torderix.qrcodepay.business.migrate.initiativescan.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.sharedata.event.PushEvent;
import com.torderix.qrcodepay.R;
import com.torderix.qrcodepay.business.migrate.initiativescan.InitiativeScanContract;
import com.torderix.qrcodepay.business.migrate.initiativescan.InitiativeScanResultContract;
import com.torderix.qrcodepay.business.migrate.initiativescan.presenter.InitiativeScanPresenter;
import com.torderix.qrcodepay.business.migrate.initiativescan.presenter.InitiativeScanResultPresenter;
import com.torderix.qrcodepay.entity.InitiativePayResultResponse;
import com.torderix.qrcodepay.entity.InitiativeScanResultResponse;
import com.torderix.qrcodepay.entity.QueryPayStyleResponse;
import com.torderix.qrcodepay.event.FinishEvent;
import com.torderix.router.Router;
import com.zxing.activity.CaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 扫码付款 (route payqrcode/initiative, opened by the pay-code page with the chosen card under
 * key_pay_style): the scanner's code (extra "result") gives the merchant's order, 确认付款 pays it
 * with that card, and the pay result (or a pay push) is shown. Leaving the scanner without a code
 * closes the page.
 */
public class InitiativeScanActivity extends BaseActivity implements InitiativeScanContract.View, InitiativeScanResultContract.View {

    /**
     * Only results carrying this request code are handled; any other code is left to the
     * superclass.
     */
    private static final int REQUEST_SCAN = 1;

    private InitiativeScanPresenter mScanPresenter;
    private InitiativeScanResultPresenter mResultPresenter;
    private QueryPayStyleResponse mPayStyle;
    private InitiativeScanResultResponse mOrder;
    /**
     * Set true by showPayResult and never reset, so it stays true for the rest of the page's life.
     */
    private boolean mResultShown;

    private TextView mTvMerchant;
    private TextView mTvAmount;
    private TextView mTvDesc;
    private TextView mTvResult;
    private Button mBtnPay;

    @Override
    public int getLayoutId() {
        return R.layout.qrpay_activity_initiative_scan;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.qrpay_initiative_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // May be null if the opener sent no pay style; cardId() and pay() then fall back to empty
        // strings.
        mPayStyle = getIntent().getParcelableExtra("key_pay_style");
        mTvMerchant = findViewById(R.id.tv_initiative_merchant);
        mTvAmount = findViewById(R.id.tv_initiative_amount);
        mTvDesc = findViewById(R.id.tv_initiative_desc);
        mTvResult = findViewById(R.id.tv_initiative_result);
        mBtnPay = findViewById(R.id.btn_initiative_pay);
        mBtnPay.setOnClickListener(v -> pay());
        mScanPresenter = new InitiativeScanPresenter(this);
        mScanPresenter.attachView(this);
        mResultPresenter = new InitiativeScanResultPresenter(this);
        mResultPresenter.attachView(this);
        startActivityForResult(new Intent(this, CaptureActivity.class), REQUEST_SCAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SCAN) {
            return;
        }
        // A cancelled scan, missing data and a missing or empty extra all end up null or empty,
        // and TextUtils.isEmpty then closes the page.
        String code = (resultCode == RESULT_OK && data != null) ? data.getStringExtra("result") : null;
        if (TextUtils.isEmpty(code)) {
            finish();
            return;
        }
        // The transaction id is empty here; only the card id and the scanned code identify the
        // order.
        mScanPresenter.qrQueryOrderInfo("", cardId(), code);
    }

    private String cardId() {
        // Gives an empty string rather than null when no pay style came in.
        return mPayStyle == null ? "" : mPayStyle.getCard_id();
    }

    private void pay() {
        // Ignores taps made before any order has arrived.
        if (mOrder == null) {
            return;
        }
        // Disabled so a second tap cannot start another payment; loadFailed turns it back on.
        mBtnPay.setEnabled(false);
        // The card type is passed in the cardSeq position of qrConsumeResult.
        mResultPresenter.qrConsumeResult(mOrder.getInitiative_trans_id(), cardId(), mPayStyle == null ? "" : mPayStyle.getCard_type());
    }

    @Override
    public void showOrderInfo(InitiativeScanResultResponse orderInfo) {
        // A null order leaves any earlier order, the texts and the button as they were.
        if (orderInfo == null) {
            return;
        }
        mOrder = orderInfo;
        mTvMerchant.setText(orderInfo.getMerchant_name());
        // The amount is shown as the bwt_rmb string followed by the amount text exactly as
        // received, with no formatting.
        mTvAmount.setText(getString(R.string.bwt_rmb) + orderInfo.getAmount());
        mTvDesc.setText(orderInfo.getOrder_desc());
        mBtnPay.setEnabled(true);
    }

    @Override
    public void showDialogToSetPayPassword(String message) {
        showAlertDialog(getString(R.string.qrpay_setting_notify),
                message,
                getResources().getStringArray(R.array.qrpay_set_password_dialog_button),
                new BaseView.OnAlertDialogCallback() {
                    @Override
                    public void onClick(Context context, int index) {
                        // Button 0 closes the page and button 1 opens the reset pay password
                        // route; any other index does nothing.
                        if (0 == index) {
                            closeCurrPage();
                        } else if (1 == index) {
                            Router.getInstance().buildWithUrl("msx://m.torderix.com/payqrcode/restpwd").navigation(InitiativeScanActivity.this);
                        }
                    }
                });
    }

    @Override
    public void showPayResult(InitiativePayResultResponse result) {
        mResultShown = true;
        // Only a pay_status of exactly "1" counts as paid; a null result or any other status, null
        // included, shows the failure text.
        boolean paid = result != null && "1".equals(result.getPay_status());
        mTvResult.setText(paid ? R.string.qrpay_passive_result_success : R.string.qrpay_passive_result_fail);
    }

    @Override
    public void setResultSuccess() {
        // Unlike showPayResult, this leaves mResultShown unchanged.
        mTvResult.setText(R.string.qrpay_passive_result_success);
    }

    @Override
    public void loadFailed(String msg) {
        mTvResult.setText(msg);
        // Paying is re-enabled only when an order was loaded, so after a failed lookup the button
        // stays as it was unless an order exists.
        mBtnPay.setEnabled(mOrder != null);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPay(PushEvent event) {
        // Once a result is on the page a later pay push is ignored.
        mResultPresenter.analysisEvent(mResultShown, event);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFinish(FinishEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before detaching means no push or finish event reaches a presenter whose
        // view is gone; the presenters are always set, since onCreate creates them.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mScanPresenter.detachView();
        mResultPresenter.detachView();
    }
}
