package com.torderix.metro.qrcode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.torderix.R;
import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.uikit.BwtTopBarView;

/**
 * Shown when a scanned code matches none of the app's rules: says the code is not supported,
 * shows its text (extra key_qr_code_result) and offers to scan again.
 */
public class ScanCodeErrorResultActivity extends BaseActivity {

    public static final String EXTRA_RESULT = "key_qr_code_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BwtTopBarView topBar = findViewById(R.id.qrcode_top_bar);
        topBar.setTitle(getString(R.string.qrcode_scan_result_title));
        TextView content = findViewById(R.id.qrcode_tv_result);
        content.setText(getIntent().getStringExtra(EXTRA_RESULT));
        findViewById(R.id.qrcode_btn_rescan).setOnClickListener(v -> {
            startActivity(new Intent(this, QrScanActivity.class));
            finish();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.qrcode_activity_scan_error_result;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.qrcode_scan_result_title);
    }
}
