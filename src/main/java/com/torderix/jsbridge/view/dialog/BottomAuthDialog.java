/*
 * Shows a bottom-sheet dialog that asks the user to authorize a third party for a given merchant
 * id, then reports the outcome. The constructor builds the views and requests the protocol data;
 * when that returns a result, showInfo fills the logo, title, tips and agreement links, then shows
 * the dialog. The class itself calls show only from there. The agree button stays disabled until
 * the checkbox image is toggled on. Pressing it requests an auth code with the oauthMerchantId
 * from the protocol response, and hideDialog passes the result to the CallBack and dismisses.
 */
package com.torderix.jsbridge.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.bumptech.glide.Glide;
import com.torderix.jsbridge.R;
import com.torderix.jsbridge.network.AuthCodeData;
import com.torderix.jsbridge.network.ProtocolData;
import com.torderix.jsbridge.network.RequestNetWorkApi;
import com.torderix.jsbridge.view.BwtWebViewActivity;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.router.Router;
import com.google.android.material.imageview.ShapeableImageView;

public class BottomAuthDialog extends Dialog {
    private TextView contentTv, protocolTv;
    private ImageView protocolIv;

    /**
     * Checkbox state. It starts false, so agreeing is impossible until the user ticks the box at
     * least once.
     */
    private boolean isSelect = false;
    private Context mContext;

    private CallBack mCallBack;
    private ShapeableImageView logoSiv;
    private TextView titleTv;
    /**
     * Stays null until showInfo runs. applyAuth sends this value, not the merchant id passed to
     * the constructor.
     */
    private String oauthMerchantId;
    private AppCompatButton agreeBtn;

    public BottomAuthDialog(Context context, String merchantId) {
        super(context, R.style.ActionSheetDialogStyle);
        // Must come before initView, since each findViewById there looks inside this layout.
        setContentView(R.layout.jsbridge_bottom_auth_dialog_layout);
        mContext = context;
        setGravity();
        initView();
        // The dialog is only shown from this request's success path, so a failure dismisses it and
        // reports failure without it ever appearing.
        requestInfo(merchantId);
    }

    private void setGravity() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams playout = window.getAttributes();
        // Stretches the window to the full display width so the sheet spans the bottom edge.
        playout.width = display.getWidth();
        window.setAttributes(playout);
    }

    private void initView() {
        protocolTv = (TextView) findViewById(R.id.protocol_tv);
        protocolIv = findViewById(R.id.protocol_iv);
        logoSiv = findViewById(R.id.icon_siv);
        titleTv = findViewById(R.id.title_tv);
        contentTv = findViewById(R.id.permission_content_tv);
        // A refusal reports failure with the fixed reason "用户拒绝" ("user refused") as the info
        // string.
        findViewById(R.id.refuse_btn).setOnClickListener(v -> hideDialog(false, "用户拒绝"));
        agreeBtn = findViewById(R.id.agree_btn);
        findViewById(R.id.agree_btn).setOnClickListener(v -> {
            showLoading();
            applyAuth(oauthMerchantId);
        });
        protocolIv.setOnClickListener(v -> {
            isSelect = !isSelect;
            updateSelect();
        });
        // Applies the initial unticked state, so the agree button starts disabled.
        updateSelect();
    }

    private void applyAuth(String merchantId) {
        RequestNetWorkApi.authCode(merchantId)
                .subscribe(new BaseApiResultConsumer<BaseResponse<AuthCodeData>>() {
                    @Override
                    protected void handleResult(BaseResponse<AuthCodeData> result) throws Exception {
                        super.handleResult(result);
                        hideLoading();
                        // With no result body, loading is hidden but the dialog stays open and no
                        // callback fires.
                        if (result == null || result.getResult() == null)
                            return;
                        // Without a callback, the auth code is dropped and the dialog is not
                        // dismissed.
                        if (mCallBack == null) {
                            return;
                        }
                        hideDialog(true, result.getResult().auth_code);
                    }
                }, throwable -> {
                    hideLoading();
                    hideDialog(false, throwable.getMessage());

                });
    }


    private void requestInfo(String merchantId) {
        RequestNetWorkApi.getProtocol(merchantId)
                .subscribe(new BaseApiResultConsumer<BaseResponse<ProtocolData>>() {
                    @Override
                    protected void handleResult(BaseResponse<ProtocolData> result) throws Exception {
                        super.handleResult(result);
                        hideLoading();
                        // Without protocol data nothing is filled in, and this class never calls
                        // show.
                        if(result == null || result.getResult() == null){
                            return;
                        }
                        ProtocolData protocolData = result.getResult();
                        showInfo(protocolData);
                    }
                }, throwable -> {
                    hideLoading();
                    hideDialog(false, throwable.getMessage());
                });
    }

    private void showInfo(ProtocolData data) {
        oauthMerchantId = data.oauth_merchant_id;
        Glide.with(mContext).load(data.logo).into(logoSiv);
        titleTv.setText(data.third_name);
        contentTv.setText(data.tips);
        setProtocol(data);
        show();
    }

    private void updateSelect() {
        protocolIv.setImageResource(isSelect ? R.mipmap.jsbridge_auth_select : R.mipmap.jsbridge_auth_unselect);
        agreeBtn.setEnabled(isSelect);
    }


    private void setProtocol(ProtocolData data) {
        SpannableStringBuilder builder = new SpannableStringBuilder(mContext.getString(R.string.jsbridge_auth_protocol_pre));
        // Wraps the agreement name in Chinese title marks, e.g. an oauth_name of X becomes 《X》;
        // the span below covers the whole bracketed text.
        SpannableString oauthStr = new SpannableString("《" + data.oauth_name + "》");
        ClickableSpan clickableOauthSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Uri.encode escapes characters such as & and = in the name and address, so they
                // cannot split the route's query string.
                String targetUrl = "msx://m.transit-app.example/hybird?title=" + Uri.encode(data.oauth_name) + "&url=" + Uri.encode(data.oauth_address);
                Router.getInstance().buildWithUrl(targetUrl).navigation();
                Log.e("sqxySpan", "onClick: ");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link colour from the ForegroundColorSpan but removes the default
                // underline.
                ds.setUnderlineText(false);
            }
        };
        oauthStr.setSpan(clickableOauthSpan, 0, oauthStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        oauthStr.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.jsbridge_protocol_color)), 0, oauthStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(oauthStr);
        // "和" means "and", and joins the two agreement links.
        builder.append("和");

        SpannableString privacyStr = new SpannableString("《" + data.privacy_title + "》");

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Same routing as the first link, using the privacy title and address.
                String targetUrl2 = "msx://m.transit-app.example/hybird?title=" + Uri.encode(data.privacy_title) + "&url=" + Uri.encode(data.privacy_address);
                Router.getInstance().buildWithUrl(targetUrl2).navigation();
                Log.e("sqxySpan", "onClick: ");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        privacyStr.setSpan(clickableSpan2, 0, privacyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyStr.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.jsbridge_protocol_color)), 0, privacyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(privacyStr);
        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpans.
        protocolTv.setMovementMethod(LinkMovementMethod.getInstance());
        protocolTv.setText(builder);
    }


    /**
     * Fires exactly one of the two callback methods when a callback is set, and dismisses in every
     * case.
     */
    public void hideDialog(boolean success, String info) {
        if (mCallBack != null) {
            if (success) {
                mCallBack.applySuccess(info);
            } else {
                mCallBack.applyFail(info);
            }
        }
        dismiss();
    }

    private void showLoading() {
        // The loading indicator exists only when the host context is a BwtWebViewActivity; other
        // contexts get no indicator. instanceof is already false for null.
        if (mContext != null && mContext instanceof BwtWebViewActivity) {
            ((BwtWebViewActivity) mContext).showLoadingDialog("", "");
        }
    }

    private void hideLoading() {
        if (mContext != null && mContext instanceof BwtWebViewActivity) {
            ((BwtWebViewActivity) mContext).dismissLoadingDialog();
        }
    }


    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * On success, info is the auth code; on failure it is the refusal text or an error message,
     * which may be null.
     */
    public interface CallBack {
        void applySuccess(String info);

        void applyFail(String info);
    }
}
