/*
 * Shows the outcome of a cashier payment: it polls the order status for a pay flow number while a
 * circular progress bar and a seconds label run down, then switches the page to a success, failure
 * or waiting layout. onCreate takes the pay flow number and callback either from the launching
 * intent or from DataUtil storage. initUi then attaches CashierResultPresenter, which drives both
 * timers and calls back into onCountDownTick and showOrderStatus. Each final layout stops both
 * timers through the presenter. The finish button and the back key both return the last order
 * result to the caller as RESULT_OK extras, and can also remove further pages.
 */
package com.torderix.metro.cashier.business.cashierresult;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.base.BaseApplication;
import com.torderix.metro.bwtadui.TorderixAdManager;
import com.torderix.metro.bwtadui.cycleview.ImageCycleView;
import com.torderix.metro.cashier.R;
import com.torderix.metro.cashier.api.entity.QueryOrderInfo;
import com.torderix.metro.cashier.utils.DataUtil;
import com.torderix.metro.cashier.widget.CircularProgressBar;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.router.Router;

public class CashierResultActivity extends BaseActivity implements View.OnClickListener, CashierResultContract.View {

    /**
     * Intent extra key that onCreate reads for the number of pages removed on exit.
     */
    public static String POPCOUNT_KEY = "popCount";
    /**
     * Countdown length in seconds. It also divides the 100 progress ticks, so 100 / 15 = 6 ticks
     * pass per displayed second.
     */
    private int mLoadSecond = 15;
    private String mLoadDesc = "";
    private String mPayFlowNo = "";
    /**
     * Number of seconds already shown by onCountDownTick; it picks the tick at which the label
     * next changes.
     */
    private int mSecondText = 0;
    /**
     * Seconds between order queries after the first one.
     */
    private int mLoopInterval = 2;
    private String mCallBack = "";
    /**
     * Launch mode from the "action" extra: 0 reads the intent, and any other value reads DataUtil
     * storage.
     */
    private int mAction = 0;
    /**
     * Number of pages removed on exit; 0 removes none.
     */
    private int mPopCount = 0;

    private static final String PAY_FLOW_KEY = "pay_flow_key";
    private static final String CALL_BACK = "call_back";

    BwtTopBarView mTopBar;

    CircularProgressBar mLoadView;

    TextView mTvDesc;

    TextView mTvTitle;

    Button mTvFinish;

    View mVLine;

    ImageView mIvError;

    ImageCycleView mIcvBanner;

    ImageView mIvStatus;

    LinearLayout mLLSecond;

    TextView mTvSecond;

    RelativeLayout mRlCountDownLayout;

    ImageView mIvResultImageView;

    /**
     * Last non-null order result, or null until one arrives. It decides the success flag and the
     * code put in the returned intent.
     */
    private QueryOrderInfo mPayResult;
    private CashierResultContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAction = getIntent().getIntExtra("action", 0);
        if (mAction == 0) {
            mPayFlowNo = getIntent().getStringExtra("pay_flow_no");
            mCallBack = getIntent().getStringExtra("callBack");
            mPopCount = getIntent().getIntExtra(POPCOUNT_KEY, 0);
            // On recreation, the pay flow number and callback saved by onSaveInstanceState replace
            // the intent values.
            if (null != savedInstanceState) {
                mPayFlowNo = savedInstanceState.getString(PAY_FLOW_KEY);
                mCallBack = savedInstanceState.getString(CALL_BACK);
                mPopCount = getIntent().getIntExtra(POPCOUNT_KEY, 0);
            }
        } else {
            checkSP();
        }
        // Must run after mPayFlowNo is set, because initUi starts polling with it.
        initUi();
    }

    /**
     * Called only from onCreate while both fields still hold their empty defaults, so both are
     * read from DataUtil before its stored values are cleared.
     */
    private void checkSP() {
        if (TextUtils.isEmpty(mPayFlowNo)) {
            mPayFlowNo = DataUtil.getPayFlowNo(this);
        }
        if (TextUtils.isEmpty(mCallBack)) {
            mCallBack = DataUtil.getCallBack(this);
        }
        DataUtil.clearAll(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume and pause to the banner so its cycling follows the page.
        if (mIcvBanner != null) {
            mIcvBanner.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mIcvBanner != null) {
            mIcvBanner.onPause();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the presenter's context. mPresenter is always set here, because onCreate always
        // reaches initUi.
        mPresenter.detachView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.cashier_pay_result_activity;
    }

    @Override
    public String getPageTitle() {
        return "等待支付";
    }

    private void initUi() {
        // The presenter must be attached before the calls below, since its callbacks reach the
        // page through getView().
        mPresenter = new CashierResultPresenter(this);
        mPresenter.attachView(this);
        mTopBar.setTitle(getPageTitle());
        mTopBar.setOnTopBarListener(new BwtTopBarView.OnTopBarListener() {
            @Override
            public void onClickBack() {
                onBackPressed();
            }

            @Override
            public void onClickRight() {

            }
        });
        // onClick acts only on the tvFinish id, so clicks on the top bar do nothing there.
        mTopBar.setOnClickListener(this);
        mTvFinish.setOnClickListener(this);
        mLoadDesc = getResources().getString(R.string.cashier_pay_result_waiting);
        mTvTitle.setText(mLoadDesc);
        mTvDesc.setText(mLoadDesc);

        // Progress runs through ticks 0 to 99 over 15 s, while the label starts at the full 15.
        mPresenter.startCountDown(mLoadSecond);
        mTvSecond.setText("" + mLoadSecond);
        // The first query is sent after 2 s, then one every mLoopInterval (2) seconds.
        mPresenter.loopGetOrderResult(mPayFlowNo, 2, mLoopInterval);
        initBanner();
    }


    private void initBanner() {
        // Banner height comes from the ad manager with 375 and 90 as arguments, and the banner is
        // pinned to the bottom of its parent.
        int bannerHeight = TorderixAdManager.getInstance().getActualHeight(this, 375, 90);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mIcvBanner.setLayoutParams(params);
        mIcvBanner.setSpaceId("MSX_BN_00005");
        mIcvBanner.setDefaultImage(R.mipmap.cashier_pay_advert_default);
        mIcvBanner.setClosedAble(true);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tvFinish) {
            // Only status 103, the case showOrderStatus shows as success, opens the callback.
            if (mPayResult != null && mPayResult.getTradeStatus() == 103) {
                if (!TextUtils.isEmpty(mCallBack)) {
                    // Callbacks that start with "msx" are routed directly; any other value is
                    // appended as the url query of the webview route.
                    if (mCallBack.startsWith("msx")) {
                        Router.getInstance().buildWithUrl(mCallBack).navigation(this);
                    } else {
                        Router.getInstance().buildWithUrl("msx://m.torderix.com/webview/ui?url=" + mCallBack).navigation(this);
                    }
                }
            }
            Intent intent = new Intent();
            // success is true whenever any result arrived, even for a failed trade. Only when no
            // result arrived at all is success false with code "101".
            if (mPayResult != null) {
                intent.putExtra("outTradeNo", mPayResult.getOutTradeNo());
                intent.putExtra("tradeNo", mPayResult.getTradeNo());
                intent.putExtra("tradeStatus", mPayResult.getTradeStatus() + "");
                intent.putExtra("failReason", mPayResult.getFailReason());
                intent.putExtra("success", true);
                intent.putExtra("code", "000");
            } else {
                intent.putExtra("success", false);
                intent.putExtra("code", "101");
            }
            setResult(RESULT_OK, intent);
            // For example, mPopCount 2 passes 3 to the helper, and 0 skips the call.
            if (mPopCount > 0) {
                BaseApplication.getINSTANCE().getHelper().removeActivitysByCount(mPopCount + 1);
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        if (mPayResult != null) {
            intent.putExtra("outTradeNo", mPayResult.getOutTradeNo());
            intent.putExtra("tradeNo", mPayResult.getTradeNo());
            intent.putExtra("tradeStatus", mPayResult.getTradeStatus() + "");
            intent.putExtra("failReason", mPayResult.getFailReason());
            intent.putExtra("success", true);
            intent.putExtra("code", "000");
        } else {
            intent.putExtra("success", false);
            intent.putExtra("code", "101");
        }
        // Set before super finishes the page, so the result goes with it.
        setResult(RESULT_OK, intent);
        super.onBackPressed();
        if (mPopCount > 0) {
            BaseApplication.getINSTANCE().getHelper().removeActivitysByCount(mPopCount + 1);
        }
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mPopCount is not stored here, because onCreate rereads it from the intent.
        outState.putString(PAY_FLOW_KEY, mPayFlowNo);
        outState.putString(CALL_BACK, mCallBack);
    }

    @Override
    public void onCountDownTick(int t) {
        // 99 is the last tick. It means the countdown ran out without a final status, so the
        // waiting layout replaces the progress.
        if (99 == t) {
            showWaitingStyle("");
            return;
        }
        // With 15 s, 100 / 15 = 6, so the label changes at ticks 6, 12, 18 and so on. At 6 it
        // shows 15 - 0 = 15, at 12 it shows 14, and at 96 it shows 0. Negative values are clamped
        // to 0.
        if (t == (100 / mLoadSecond) * (mSecondText + 1)) {
            int wan = mLoadSecond - mSecondText;
            int s = wan < 0 ? 0 : wan;
            mTvSecond.setText(s + "");
            mSecondText++;
        }

        // Progress is set for every tick except 99, which returns early.
        mLoadView.setProgress(t);
    }


    /**
     * Final layout for status 103. It stops both timers, hides the progress and the seconds label,
     * and shows the success image and the finish button.
     */
    private void showSuccessStyle() {
        mTopBar.setTitle(getString(R.string.cashier_pay_result_wait_hint2));
        // stopCountDown also ends polling, so a later query cannot replace this layout.
        mPresenter.stopCountDown();
        mIvStatus.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.cashier_pay_result_success));
        mIvStatus.setVisibility(View.VISIBLE);
        mLoadView.setVisibility(View.GONE);
        mLLSecond.setVisibility(View.GONE);
        mVLine.setVisibility(View.GONE);
        mTvFinish.setVisibility(View.VISIBLE);
        mTvTitle.setText(getResources().getString(R.string.cashier_pay_payresult_success_title));
        mTvFinish.setText(getResources().getString(R.string.cashier_pay_payresult_ok_button));


        mRlCountDownLayout.setVisibility(View.GONE);
        mIvResultImageView.setVisibility(View.VISIBLE);
        mIvResultImageView.setImageResource(R.mipmap.cashier_pay_result_success);
    }

    /**
     * Failure layout for statuses 104 and 105. It shows a bold two-colour reason line and uses a
     * default string when failReason is null or empty.
     */
    private void showErrorStyle(String failReason) {
        mTopBar.setTitle(getString(R.string.cashier_pay_result_wait_hint2));
        mPresenter.stopCountDown();
        mIvStatus.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.cashier_pay_result_fail));
        mIvStatus.setVisibility(View.VISIBLE);
        mLoadView.setVisibility(View.GONE);
        mLLSecond.setVisibility(View.GONE);
        mTvDesc.setVisibility(View.VISIBLE);
        mVLine.setVisibility(View.VISIBLE);
        mTvFinish.setVisibility(View.VISIBLE);
        mTvTitle.setText(getResources().getString(R.string.cashier_pay_payresult_fail_title));
        mTvDesc.setText(Html.fromHtml("<b><font color='#1E1E1E'>"
                + getResources().getString(R.string.cashier_pay_result_fail_reason) + "</font><font color='#999999'>"
                + (TextUtils.isEmpty(failReason) ? getResources().getString(R.string.cashier_pay_payresult_failreason)
                : failReason) + "</font></b>"));
        mTvFinish.setText(getResources().getString(R.string.cashier_pay_payresult_ok_button));

        mRlCountDownLayout.setVisibility(View.GONE);
        mIvResultImageView.setVisibility(View.VISIBLE);
        mIvResultImageView.setImageResource(R.mipmap.cashier_pay_result_fail);

    }

    /**
     * Shows the error image and either the given reason or a default, and stops both timers like
     * the other final layouts.
     */
    private void showUnknowStyle(String failReason) {
        mTopBar.setTitle(getString(R.string.cashier_pay_result_wait_hint2));
        mPresenter.stopCountDown();
        mIvError.setVisibility(View.VISIBLE);
        mLoadView.setVisibility(View.GONE);
        mLLSecond.setVisibility(View.GONE);
        mVLine.setVisibility(View.GONE);
        mTvFinish.setVisibility(View.VISIBLE);
        mTvTitle.setText(getResources().getString(R.string.cashier_pay_payresult_unknow_title));
        mTvDesc.setText(TextUtils.isEmpty(failReason)
                ? getResources().getString(R.string.cashier_pay_payresult_unknow_failreason)
                : failReason);
        mTvFinish.setText(getResources().getString(R.string.cashier_pay_payresult_ok_button));

        mRlCountDownLayout.setVisibility(View.GONE);
        mIvResultImageView.setVisibility(View.VISIBLE);
        mIvResultImageView.setImageResource(R.mipmap.cashier_pay_result_waiting);
    }

    /**
     * Used when the countdown ends, when a query fails or returns null, and for statuses 102, 1022
     * and any unlisted status. failReason is not displayed here.
     */
    private void showWaitingStyle(String failReason) {
        mTopBar.setTitle(getString(R.string.cashier_pay_result_wait_hint2));
        mPresenter.stopCountDown();
        mIvStatus.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.cashier_pay_result_waiting));
        mIvStatus.setVisibility(View.VISIBLE);
        mLoadView.setVisibility(View.GONE);
        mLLSecond.setVisibility(View.GONE);
        mTvFinish.setVisibility(View.VISIBLE);
        mTvTitle.setText(getResources().getString(R.string.cashier_pay_payresult_waitingreason));
        mTvFinish.setText(getResources().getString(R.string.cashier_pay_payresult_ok_button));

        mRlCountDownLayout.setVisibility(View.GONE);
        mIvResultImageView.setVisibility(View.VISIBLE);
        mIvResultImageView.setImageResource(R.mipmap.cashier_pay_result_waiting);
    }

    @Override
    public void showOrderStatus(QueryOrderInfo payResult) {
        // A null comes from a failed query; mPayResult keeps its previous value.
        if (payResult == null) {
            showWaitingStyle("");
            return;
        }
        mPayResult = payResult;
        Logger.d("pay", "-->showOrderStatus：" + payResult);
        switch (payResult.getTradeStatus()) {
            case 101:
                // still processing: keep polling and counting down
                break;
            case 102:
                showWaitingStyle(payResult.getFailReason());
                break;
            case 103:
                showSuccessStyle();
                break;
            case 104:
            case 105:
                showErrorStyle(payResult.getFailReason());
                break;
            case 1022:
                showWaitingStyle(payResult.getFailReason());
                break;
            // Any other status is treated as waiting, which ends polling.
            default:
                showWaitingStyle(payResult.getFailReason());
                break;
        }
    }
}
