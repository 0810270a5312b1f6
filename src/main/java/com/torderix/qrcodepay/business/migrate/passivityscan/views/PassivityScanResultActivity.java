/*
 * Reads a ConsumptionResultResponse from the intent and fills three text views with the outcome,
 * the amount and the merchant; the done button closes the page. Every read of the result is
 * guarded, so a missing extra still shows the failure text.
 */
package com.torderix.qrcodepay.business.migrate.passivityscan.views;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.torderix.metro.base.BaseActivity;
import com.torderix.qrcodepay.R;
import com.torderix.qrcodepay.entity.ConsumptionResultResponse;

/**
 * 付款结果 (route payqrcode/passive_result): the result of a show-to-pay payment, passed under
 * PassivityScanActivity.TYPE_KEY — paid (pay_status "1") or not, amount and merchant.
 */
public class PassivityScanResultActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.qrpay_activity_passivity_scan_result;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.qrpay_passive_result_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConsumptionResultResponse result = getIntent().getParcelableExtra(PassivityScanActivity.TYPE_KEY);
        TextView status = findViewById(R.id.tv_pay_result_status);
        TextView amount = findViewById(R.id.tv_pay_result_amount);
        TextView merchant = findViewById(R.id.tv_pay_result_merchant);
        // Only the exact text "1" counts as paid; "0", null, any other value or a missing result
        // shows the failure string.
        boolean paid = result != null && "1".equals(result.getPay_status());
        status.setText(paid ? R.string.qrpay_passive_result_success : R.string.qrpay_passive_result_fail);
        if (result != null && !TextUtils.isEmpty(result.getAmount())) {
            // The currency string is prefixed as it is, so an amount of "12.50" shows as that
            // prefix followed by 12.50; an empty or missing amount leaves the layout's own text.
            amount.setText(getString(R.string.bwt_rmb) + result.getAmount());
        }
        if (result != null && !TextUtils.isEmpty(result.getMerchant_name())) {
            merchant.setText(result.getMerchant_name());
        }
        findViewById(R.id.btn_pay_result_done).setOnClickListener(v -> finish());
    }
}
