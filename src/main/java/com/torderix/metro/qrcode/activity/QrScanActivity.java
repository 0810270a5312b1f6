package com.torderix.metro.qrcode.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.torderix.R;
import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.qrcode.BwtScanCodeManager;
import com.torderix.metro.qrcode.utils.QRCodeUtil;
import com.torderix.metro.uikit.BwtTopBarView;

import java.io.InputStream;

/**
 * 扫一扫 (route msx://m.torderix.com/scan/index). A code read from a picture of the album ends the
 * page: with extra scan_use_rule 0 the text goes back to the caller (result extra "result"),
 * otherwise it goes through the app's scan rules (BwtScanCodeManager). Extras scan_show_title and
 * scan_title set the title bar.
 */
public class QrScanActivity extends BaseActivity {

    public static final String EXTRA_SHOW_TITLE = "scan_show_title";
    public static final String EXTRA_TITLE = "scan_title";
    public static final String EXTRA_USE_RULE = "scan_use_rule";
    public static final String RESULT_KEY = "result";
    private static final int REQ_CODE_ALBUM = 101;

    private int mUseRule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUseRule = getIntent().getIntExtra(EXTRA_USE_RULE, 1);
        BwtTopBarView topBar = findViewById(R.id.qrcode_top_bar);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        topBar.setTitle(TextUtils.isEmpty(title) ? getString(R.string.qrcode_scan_title) : title);
        if (getIntent().hasExtra(EXTRA_SHOW_TITLE) && !getIntent().getBooleanExtra(EXTRA_SHOW_TITLE, true)) {
            topBar.setVisibility(android.view.View.GONE);
        }
        topBar.setRightText(getString(R.string.qrcode_album));
        topBar.setOnTopBarListener(new BwtTopBarView.OnTopBarListener() {
            @Override
            public void onClickBack() {
                finish();
            }

            @Override
            public void onClickRight() {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, REQ_CODE_ALBUM);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQ_CODE_ALBUM || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        handleResult(QRCodeUtil.decodeBitmap(loadBitmap(data.getData())));
    }

    /**
     * The text read from a code: back to the caller or through the scan rules; nothing read keeps
     * the page open with a hint.
     */
    public void handleResult(String result) {
        if (TextUtils.isEmpty(result)) {
            toastMessage(getString(R.string.qrcode_not_found));
            return;
        }
        if (mUseRule == 0) {
            setResult(RESULT_OK, new Intent().putExtra(RESULT_KEY, result));
        } else {
            BwtScanCodeManager.getInstance().matchCodeRule(result);
        }
        finish();
    }

    private Bitmap loadBitmap(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.qrcode_activity_scan;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.qrcode_scan_title);
    }
}
