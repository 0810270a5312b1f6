package com.torderix.metro.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torderix.metro.qrcode.activity.ScanCodeErrorResultActivity;
import com.torderix.router.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BwtScanCodeManager {

    /**
     * Created on the first getInstance call; the register methods return it so calls can chain.
     */
    private static BwtScanCodeManager mInstance;

    /**
     * Maps each rule name to the substring a scanned code must contain to match.
     */
    private Map<String, String> mRuleMaps = new HashMap<>();

    /**
     * 引用上层是否处理成功
     */
    private boolean mMatchRuleSuccess = false;

    /**
     * 回调
     */
    private List<MatchRuleCallback> matchRuleCallbacks;
    /**
     * Used only by the Activity overload of matchCodeRule; the plain list above serves the
     * one-argument overload.
     */
    private List<MatchRUleCallBackWithActivity> matchRuleActivityCallbacks;


    /**
     * Set by init and used for every route navigation and error-screen launch in both
     * matchCodeRule overloads.
     */
    private Context mContext;

    public static BwtScanCodeManager getInstance() {
        if (mInstance == null) {
            mInstance = new BwtScanCodeManager();
        }
        return mInstance;
    }

    /**
     * A null context is ignored, and any earlier one is kept.
     */
    public void init(Context context) {
        if (context == null) {
            return;
        }
        mContext = context;
    }

    /**
     * The first rule stored under a name wins and later adds with that name are dropped, e.g.
     * adding (pay, A) then (pay, B) keeps A.
     */
    public void addRules(String ruleName, String rule) {
        if (mRuleMaps == null) {
            mRuleMaps = new HashMap<>();
        }
        if (!mRuleMaps.containsKey(ruleName)) {
            mRuleMaps.put(ruleName, rule);
        }
    }

    /**
     * Creates the map when it is null, so callers never receive null.
     */
    public Map<String, String> getRuleMap() {
        if (mRuleMaps == null) {
            mRuleMaps = new HashMap<>();
        }
        return mRuleMaps;
    }

    /**
     * Every rule is checked, so a code containing two rules' substrings notifies each callback
     * twice, once per rule, in HashMap order. Any match skips all the fallbacks below, even when
     * no callback is registered.
     */
    public void matchCodeRule(String result) {
        mMatchRuleSuccess = false;
        for (Map.Entry<String, String> entry : getRuleMap().entrySet()) {
            if (result.contains(entry.getValue())) {
                mMatchRuleSuccess = true;
                if (matchRuleCallbacks != null) {
                    for (MatchRuleCallback matchRuleCallback : matchRuleCallbacks) {
                        matchRuleCallback.onMatchCodeBack(entry.getKey(), entry.getValue(), result);
                    }
                }
            }
        }
        if (!mMatchRuleSuccess && result.startsWith("http")) {
            if (result.contains("webview=1")) {
                Router.getInstance().buildWithUrl("msx://m.torderix.com/webview/ui")
                        .withString("url", result)
                        .navigation(mContext);
            } else {

                Router.getInstance().buildWithUrl("msx://m.torderix.com/hybird")
                        .withString("url", result)
                        .navigation(mContext);
            }
            mMatchRuleSuccess = true;
        }
        if (!mMatchRuleSuccess && result.startsWith("msx://")) {
            Router.getInstance().buildWithUrl(result)
                    .navigation(mContext);
        } else if (!mMatchRuleSuccess) {
            // start to errorPage.
            Intent intent = new Intent(mContext, ScanCodeErrorResultActivity.class);
            intent.putExtra("key_qr_code_result", result);
            // Starting an activity from a Context that is not an Activity requires this flag.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    public void matchCodeRule(String result, Activity activity) {
        if (getRuleMap().size() == 0) {
            return;
        }

        mMatchRuleSuccess = false;
        for (Map.Entry<String, String> entry : getRuleMap().entrySet()) {
            if (result.contains(entry.getValue())) {
                mMatchRuleSuccess = true;
                if (matchRuleActivityCallbacks != null) {
                    for (MatchRUleCallBackWithActivity matchRuleCallback : matchRuleActivityCallbacks) {
                        matchRuleCallback.onMatchCodeBack(entry.getKey(), entry.getValue(), result, activity);
                    }
                }
            }
        }
        if (!mMatchRuleSuccess && result.startsWith("http")) {
            if (result.contains("hybrid=1")) {
                Router.getInstance().buildWithUrl("msx://m.torderix.com/hybird")
                        .withString("url", result)
                        .navigation(mContext);
            } else {
                Router.getInstance().buildWithUrl("msx://m.torderix.com/webview/ui")
                        .withString("url", result)
                        .navigation(mContext);
            }
            mMatchRuleSuccess = true;
        }
        if (!mMatchRuleSuccess) {
            // start to errorPage.
            Intent intent = new Intent(mContext, ScanCodeErrorResultActivity.class);
            intent.putExtra("key_qr_code_result", result);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * 注册匹配回调
     */
    public BwtScanCodeManager registerRuleCallBack(MatchRuleCallback matchRuleCallback) {
        // Null and already-registered callbacks are ignored; every path returns the singleton so
        // registrations can chain.
        if (matchRuleCallback == null) {
            return mInstance;
        }
        if (matchRuleCallbacks == null) {
            matchRuleCallbacks = new ArrayList<>();
        }
        if (matchRuleCallbacks.contains(matchRuleCallback)) {
            return mInstance;
        }
        matchRuleCallbacks.add(matchRuleCallback);
        return mInstance;
    }

    /**
     * 注册回调，含有页面
     */
    public BwtScanCodeManager registerRuleActivityCallBack(MatchRUleCallBackWithActivity matchRuleCallback) {
        // Same null and duplicate handling as registerRuleCallBack, but for the list the Activity
        // overload uses.
        if (matchRuleCallback == null) {
            return mInstance;
        }
        if (matchRuleActivityCallbacks == null) {
            matchRuleActivityCallbacks = new ArrayList<>();
        }
        if (matchRuleActivityCallbacks.contains(matchRuleCallback)) {
            return mInstance;
        }
        matchRuleActivityCallbacks.add(matchRuleCallback);
        return mInstance;
    }

    /**
     * 解除注册
     */
    public void unRegisterRuleCallBack(MatchRuleCallback matchRuleCallback) {
        // A null, unknown or never-registered callback leaves the list unchanged.
        if (matchRuleCallback == null) {
            return;
        }
        if (matchRuleCallbacks == null) {
            return;
        }
        if (!matchRuleCallbacks.contains(matchRuleCallback)) {
            return;
        }
        matchRuleCallbacks.remove(matchRuleCallback);
    }

    public void unRegisterRuleActivityCallBack(MatchRUleCallBackWithActivity matchRuleCallback) {
        if (matchRuleCallback == null) {
            return;
        }
        if (matchRuleActivityCallbacks == null) {
            return;
        }
        if (!matchRuleActivityCallbacks.contains(matchRuleCallback)) {
            return;
        }
        matchRuleActivityCallbacks.remove(matchRuleCallback);
    }

    /**
     * Receives the matched rule's name, its substring and the full scanned code.
     */
    public interface MatchRuleCallback {
        void onMatchCodeBack(String ruleName, String ruleDetail, String code);
    }

    /**
     * Same arguments as MatchRuleCallback, plus the Activity passed to matchCodeRule.
     */
    public interface MatchRUleCallBackWithActivity {
        void onMatchCodeBack(String ruleName, String ruleDetail, String code, Activity activity);
    }
}
