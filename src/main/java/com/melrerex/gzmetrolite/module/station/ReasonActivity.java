/*
 * Collects a reason from four radio buttons and submits it to one of two API endpoints whose URLs
 * come from the cache, depending on two boolean intent extras. onCreate copies the extras into
 * fields, fills the texts through refreshViews, wires the clicks, and posts the header colouring
 * to run a little later. Confirm sends a makeup-trip request, a finish-trip request, or both. Each
 * request shows the shared loading dialog, and its callbacks dismiss it. Success sets a GZQRCode
 * result and finishes. The finish-trip path can also end without any request, handing its params
 * to TicketCache instead.
 */
package com.melrerex.gzmetrolite.module.station;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melrerex.gzmetrolite.GZQRCode;
import com.melrerex.gzmetrolite.GZQRLib;
import com.melrerex.gzmetrolite.R;
import com.melrerex.gzmetrolite.contract.APIConfig;
import com.melrerex.gzmetrolite.http.ApiResponse;
import com.melrerex.gzmetrolite.http.HttpCallback;
import com.melrerex.gzmetrolite.http.HttpClient;
import com.melrerex.gzmetrolite.utils.CacheUtils;
import com.melrerex.gzmetrolite.utils.ColorUtils;
import com.melrerex.gzmetrolite.utils.DialogUtils;
import com.melrerex.gzmetrolite.utils.StatusBarUtils;
import com.melrerex.gzmetrolite.utils.StringUtils;
import com.melrerex.gzmetrolite.utils.TicketCache;

import java.util.HashMap;
import java.util.Map;

public class ReasonActivity extends AppCompatActivity {

    private ImageView backButton;
    private TextView titleView;
    private TextView stationTextView;
    private RelativeLayout selectStationLayout;
    private TextView confirmButton;
    private RadioGroup reasonGroup;
    private TextView messageView;
    private TextView messageView2;
    private RadioButton reasonButton1;
    private RadioButton reasonButton2;
    private RadioButton reasonButton3;
    private RadioButton reasonButton4;
    /**
     * Replaced on each submission. Each callback checks isShowing before it dismisses the dialog.
     */
    private Dialog loadingDialog;
    private Activity activity;
    /**
     * Set from the "forSuprecord" extra. It selects the makeup-trip texts and request.
     */
    private boolean isSupRecord = false;
    /**
     * Set from "forNpsTemp". It is read independently of isSupRecord, so both can be true.
     */
    private boolean isNpsTemp = false;
    /**
     * Sent as dealType in the makeup-trip request. It becomes null when the extra is absent, which
     * the "01"/"02" equals checks tolerate.
     */
    private String orderType = "";
    /**
     * Overwritten with the checked button's label on every submit.
     */
    private String reason = "";
    private String waterNo;
    private String stationName;
    private String enStationId;
    private String tradeNo;
    private String colorStr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reason);
        activity = this;
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        stationTextView = findViewById(R.id.temp_tv_station);
        selectStationLayout = findViewById(R.id.temp_qrcode_select_station);
        confirmButton = findViewById(R.id.temp_btn);
        reasonGroup = findViewById(R.id.temp_qrc_reason);
        messageView = findViewById(R.id.tv_message);
        messageView2 = findViewById(R.id.tv_msg_2);
        reasonButton1 = findViewById(R.id.reason_1);
        reasonButton2 = findViewById(R.id.reason_2);
        reasonButton3 = findViewById(R.id.reason_3);
        reasonButton4 = findViewById(R.id.reason_4);

        // Each button gets its own Drawable because bounds live on the Drawable object.
        // setCompoundDrawables uses these 50x50 bounds as given rather than the intrinsic size.
        Drawable left1 = getResources().getDrawable(R.drawable.radiobutton_bg);
        left1.setBounds(0, 0, 50, 50);
        reasonButton1.setCompoundDrawables(left1, null, null, null);
        Drawable left2 = getResources().getDrawable(R.drawable.radiobutton_bg);
        left2.setBounds(0, 0, 50, 50);
        reasonButton2.setCompoundDrawables(left2, null, null, null);
        Drawable left3 = getResources().getDrawable(R.drawable.radiobutton_bg);
        left3.setBounds(0, 0, 50, 50);
        reasonButton3.setCompoundDrawables(left3, null, null, null);
        Drawable left4 = getResources().getDrawable(R.drawable.radiobutton_bg);
        left4.setBounds(0, 0, 50, 50);
        reasonButton4.setCompoundDrawables(left4, null, null, null);

        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to false or null. With no intent at all, both flags stay
            // false and confirm does nothing.
            isSupRecord = intent.getBooleanExtra("forSuprecord", false);
            isNpsTemp = intent.getBooleanExtra("forNpsTemp", false);
            orderType = intent.getStringExtra("orderType");
            String stationId = intent.getStringExtra("stationId");
            waterNo = intent.getStringExtra("waterNo");
            enStationId = intent.getStringExtra("enStationId");
            tradeNo = intent.getStringExtra("ticketTransSeq");
            stationName = intent.getStringExtra("stationCN");
        }

        // The Handler is created on the main thread, so the runnable already runs there about 20
        // ms later. applyTitleColor therefore runs after refreshViews and bindListeners have
        // finished.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //method to run on UI Thread
                runOnUiThread(new Runnable() {
                    public void run() {
                        applyTitleColor();
                    }
                });
            }
        }, 20);

        refreshViews();
        bindListeners();
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two checks are independent. With both flags set, both requests go out; with
                // neither, the click has no effect.
                if (isSupRecord) {
                    submitMakeupTrip();
                }
                if (isNpsTemp) {
                    submitFinishTrip();
                }
            }
        });
    }

    private void refreshViews() {

        if (isSupRecord) {
            messageView.setVisibility(View.GONE);
            messageView2.setText("");
            // Only "01" and "02" have branches here. Any other orderType leaves the title as laid
            // out.
            if ("01".equals(orderType)) {
                titleView.setText("");
            } else if ("02".equals(orderType)) {
                titleView.setText("");
            }
        }

        // When both flags are set, this block runs second, so its texts win.
        if (isNpsTemp) {
            messageView.setVisibility(View.VISIBLE);
            messageView2.setText("选择自助补票原因");
            titleView.setText("");
            messageView.setText("当前乘车码显示为进站码，自助补充本次进站信息后即可出站");
        }

        // stationName comes from the "stationCN" extra and may be null.
        stationTextView.setText(stationName);
    }

    private void applyTitleColor() {
        // Read from the intent again rather than from onCreate's fields. A missing or empty value
        // is normalised to "" before parsing.
        colorStr = getIntent().getStringExtra("colorStr");
        if (StringUtils.isEmpty(colorStr)) {
            colorStr = "";
        }

        int color = ColorUtils.parseColor(colorStr);

        LinearLayout topLayout = findViewById(R.id.ll_top);
        topLayout.setBackgroundColor(color);

        // When isLightColor returns true, the back icon and title turn white. The same flag goes
        // to setLightMode, and 45 is passed as the top padding.
        boolean isLightMode = StatusBarUtils.isLightColor(color);
        StatusBarUtils.setPadding(this, topLayout, 45);
        backButton.setImageDrawable(getResources().getDrawable(isLightMode ? R.drawable.icon_back_white : R.drawable.icon_back_black));
        titleView.setTextColor(getResources().getColor(isLightMode ? R.color.white : R.color.text_deep));
        StatusBarUtils.setLightMode(this, isLightMode);
    }


    private void submitMakeupTrip() {
        loadingDialog = DialogUtils.showLoadingDialog(activity, "", false);

        // CacheUtils.get returns "" rather than null when this URL was never cached.
        String makeupTripApi = CacheUtils.with(activity)
                .get(APIConfig.SDK_API_MAKEUP_TRIP);
        // The checked id picks the button whose label becomes the reason text that is sent.
        int type = reasonGroup.getCheckedRadioButtonId();
        RadioButton reasonButton = findViewById(type);
        reason = reasonButton.getText().toString();
        Map<String, Object> params = new HashMap<>();
        params.put("appid", GZQRLib.getAppid());
        params.put("partnerid", GZQRLib.getPartnerid());
        params.put("userid", GZQRLib.getAppUserId(activity));
        // This request carries orderType, the trade number, the station code and the water number,
        // all taken from the intent.
        params.put("dealType", orderType);
        params.put("trade_no", tradeNo);
        params.put("stationCode", enStationId);
        params.put("waterNo", waterNo);
        params.put("dealTime", StringUtils.getDealTime());
        params.put("reason", reason);

        HttpClient.post(activity, makeupTripApi, params, new HttpCallback() {

            @Override
            public void onFailure(int errCode, String errMsg) {
                // Failure only closes the dialog. The activity stays open, so confirm can be
                // pressed again.
                super.onFailure(errCode, errMsg);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }


            @Override
            public void onSuccess(ApiResponse response) {
                super.onSuccess(response);
                // Only this code counts as success: it syncs the QR status, returns
                // MAKEUP_TRIP_SUCCESS and finishes. Any other code shows the server message and
                // keeps the screen open. The dialog is closed in both cases.
                if ("".equals(response.getCode())) {
                    GZQRCode.syncQrCodeStatus();
                    setResult(GZQRCode.MAKEUP_TRIP_SUCCESS);
                    finish();
                } else {
                    Toast.makeText(activity, response.getMsg(), Toast.LENGTH_LONG).show();
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void submitFinishTrip() {
        loadingDialog = DialogUtils.showLoadingDialog(activity, "", false);

        String finishTripApi = CacheUtils.with(activity)
                .get(APIConfig.SDK_API_FINISH_TRIP);

        int type = reasonGroup.getCheckedRadioButtonId();
        RadioButton reasonButton = findViewById(type);
        reason = reasonButton.getText().toString();
        Map<String, Object> params = new HashMap<>();
        params.put("appid", GZQRLib.getAppid());
        params.put("partnerid", GZQRLib.getPartnerid());
        params.put("userid", GZQRLib.getAppUserId(activity));
        // dealType is fixed at "01" here whatever orderType is. trade_no and waterNo are not sent.
        params.put("dealType", "01");
        params.put("dealTime", StringUtils.getDealTime());
        params.put("reason", reason);
        params.put("stationCode", enStationId);

        // getSwitch with index 0 may yield null, true or false.
        Boolean NPSFlag = StringUtils.getSwitch(activity, 0);
        // Only an explicitly disabled switch skips the request and keeps the ticket locally
        if (NPSFlag == null || NPSFlag) {
            HttpClient.post(activity, finishTripApi, params, new HttpCallback() {

                @Override
                public void onFailure(int errCode, String errMsg) {
                    // Inside the dialog check, failure passes the params to
                    // TicketCache.saveTicket, then calls clearTicket, returns FINISH_TRIP_SUCCESS
                    // and finishes, the same outcome as the switch-off branch.
                    super.onFailure(errCode, errMsg);
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        TicketCache.saveTicket(activity, params);
                        TicketCache.clearTicket(activity);
                        setResult(GZQRCode.FINISH_TRIP_SUCCESS);
                        finish();
                    }
                }


            @Override
                public void onSuccess(ApiResponse response) {
                    super.onSuccess(response);
                    // Success clears the ticket cache, syncs the QR status and returns
                    // FINISH_TRIP_SUCCESS. Other codes toast the message and keep the screen open.
                    if ("".equals(response.getCode())) {
                        TicketCache.clearTicket(activity);
                        GZQRCode.syncQrCodeStatus();
                        setResult(GZQRCode.FINISH_TRIP_SUCCESS);
                        finish();
                    } else {
                        Toast.makeText(activity, response.getMsg(), Toast.LENGTH_LONG).show();
                    }
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });
        } else {
            // No request is made here. The same TicketCache calls and result as the failure
            // callback run immediately.
            TicketCache.saveTicket(activity, params);
            TicketCache.clearTicket(activity);
            setResult(GZQRCode.FINISH_TRIP_SUCCESS);
            finish();
        }
    }
}
