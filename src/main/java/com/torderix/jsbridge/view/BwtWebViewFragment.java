/*
 * Hosts a BwtWebView in a fragment and connects it to a WebControl, a navigation bar control, a
 * loading view, a progress bar and an optional floating view. Setup is spread across lifecycle
 * callbacks. onAttach stores the activity, onCreateView inflates the views and builds the
 * DefaultNavControl, and onActivityCreated settles the page settings, creates the WebControl,
 * loads the page and then builds the nav bar. The settings live in a WebPageEntity that is taken
 * from the arguments or rebuilt from string keys, and they are saved back as strings so they
 * survive recreation. Back presses and nav bar taps go to handlers registered on the WebControl's
 * auto-callback event when present, and otherwise to loadLastPage(false).
 */
package com.torderix.jsbridge.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.torderix.jsbridge.INavigatorControl;
import com.torderix.jsbridge.IWebContainer;
import com.torderix.jsbridge.R;
import com.torderix.jsbridge.control.DefaultNavControl;
import com.torderix.jsbridge.control.WebControl;
import com.torderix.jsbridge.entity.WebPageEntity;
import com.torderix.jsbridge.util.WebViewUtils;
import com.torderix.jsbridge.view.widget.LoadingView;
import com.torderix.metro.base.BaseFragment;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.qrcode.BwtScanCodeManager;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.DeviceUtil;
import com.torderix.metro.tools.StringUtil;
import com.torderix.metro.uikit.FloatView;
import com.torderix.metro.uikit.dialog.BwtActionSheetDialog;

/**
 * Passed as this to both WebControl and DefaultNavControl, which reach the views, the activity and
 * the entity through the getters below.
 */
public class BwtWebViewFragment extends BaseFragment implements IWebContainer, INavigatorControl.INavOnClick, View.OnLongClickListener {
    private BwtWebView mWebView;
    private FloatView mFloatView;
    protected WebPageEntity mPageEntity;
    private LoadingView mLoadingView;
    private ProgressBar mProgressBar;
    private INavigatorControl mNavControl;
    private LinearLayout mRootLayout;
    private WebControl mWebControl;
    /**
     * Starts false, so long presses are not consumed until enableLongClick(true) is called.
     */
    private boolean mLongClickEnable = false;
    /**
     * Set in onAttach and used for dialogs, the floating view and the nav control, so onAttach
     * must run before onCreateView.
     */
    private Activity mCurActivity;

    /**
     * Stores the entity under "WebPageEntity". It is used as is unless saved state exists, in
     * which case parseParams rebuilds the settings from the plain string keys.
     */
    public static BwtWebViewFragment newInstance(WebPageEntity pageEntity) {
        BwtWebViewFragment fragment = new BwtWebViewFragment();
        Bundle args = new Bundle();
        args.putSerializable("WebPageEntity", pageEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Falls back to getActivity() when the attached context is not itself an Activity.
        if (context instanceof Activity) {
            mCurActivity = (Activity) context;
        } else {
            mCurActivity = getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent; the fragment manager attaches the returned view to its
        // container.
        View view = inflater.inflate(R.layout.jsbridge_fragment_web, null);
        mWebView = (BwtWebView) view.findViewById(R.id.bwt_web_view);
        mWebView.setOnLongClickListener(this);
        mProgressBar = (ProgressBar) view.findViewById(R.id.jsbridge_progress_bar);
        // getCurActivity() is already set here because onAttach runs before onCreateView.
        mNavControl = new DefaultNavControl(getCurActivity(), this);
        mRootLayout = (LinearLayout) view.findViewById(R.id.jsbridge_root_layout);
        mLoadingView = (LoadingView) view.findViewById(R.id.jsbridge_loadingview);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only plain string keys are stored, not the entity. On recreation onActivityCreated sees
        // non-null state, so parseParams rebuilds the entity from these keys.
        saveParams(outState);
    }

    /**
     * Saved state takes priority over arguments. When the arguments are used, only the string keys
     * are read, so a serialized entity under "WebPageEntity" plays no part here. A missing key
     * gives "", which turns each flag into false.
     */
    protected void parseParams(Bundle savedInstanceState, Bundle arguments) {
        Bundle bundle = null;
        if (savedInstanceState != null) {
            bundle = savedInstanceState;
        } else {
            bundle = arguments;
        }

        String url = bundle.getString("url", "");
        String title = bundle.getString("title", "");
        String servicePhone = bundle.getString("servicephone", "");
        String servicePhoneTitle = bundle.getString("servicephonetitle", "");
        String orientation = bundle.getString("orientation", "");
        Logger.i("hybird", "enterHybird==  url is:" + url);
        // 屏幕方向，默认为1
        int nOrientation = 1;
        // Worked values: "0" gives 0, while "" and "-1" (which fails isDigitsOnly) both keep the
        // default of 1.
        if (!TextUtils.isEmpty(orientation) && TextUtils.isDigitsOnly(orientation)) {
            nOrientation = Integer.parseInt(orientation);
        }

        // 是否需要分享功能
        boolean isNeedShare = TextUtils.equals("1", bundle.getString("needshare", ""));
        // A flag is true only for exactly "1". Values such as "true" or "01" give false, which
        // matches the "1"/"0" strings written by saveParams.
        boolean isNeedCache = TextUtils.equals("1", bundle.getString("needcache", ""));

        // 是否隐藏导航栏
        boolean isHideNavigationBar = TextUtils.equals("1", bundle.getString("hidenavigationbar", ""));
        boolean isShowLoadingView = TextUtils.equals("1", bundle.getString("showloadingview", ""));
        boolean isFloatCode = TextUtils.equals("1", bundle.getString("floatCode", ""));
        boolean isTempPage = TextUtils.equals("1", bundle.getString("tempPage", ""));
        boolean isHideBack = TextUtils.equals("1", bundle.getString("hideBack", ""));
        boolean isInTab = TextUtils.equals("1", bundle.getString("intab", ""));
        boolean isImmersive = TextUtils.equals("1", bundle.getString("immersiveEnable", ""));

        // A fresh entity is built, so every field not set below, including the page style read by
        // initNavBar, keeps WebPageEntity's defaults.
        mPageEntity = new WebPageEntity();
        mPageEntity.setPageUrl(url);
        mPageEntity.setPageTitle(title);
        mPageEntity.setOrientation(nOrientation);
        mPageEntity.setNeedCache(isNeedCache);
        mPageEntity.setNeedShare(isNeedShare);
        mPageEntity.setServicePhone(servicePhone);
        mPageEntity.setServicePhoneTitle(servicePhoneTitle);
        mPageEntity.setHideNavigationBar(isHideNavigationBar);
        mPageEntity.setHideBack(isHideBack);
        mPageEntity.setShowLoadingView(isShowLoadingView);
        mPageEntity.setFloatCode(isFloatCode);
        mPageEntity.setTempPage(isTempPage);
        mPageEntity.setInTab(isInTab);
        mPageEntity.setImmersiveEnable(isImmersive);
    }

    /**
     * Mirrors parseParams key for key and writes nothing when there is no entity. An orientation
     * of 2 is stored as "2" and parsed back as 2. A null url or title is stored as null, and
     * Bundle.getString with a default turns it back into "".
     */
    private void saveParams(Bundle outState) {
        if (mPageEntity != null) {
            outState.putString("url", mPageEntity.getPageUrl());
            outState.putString("title", mPageEntity.getPageTitle());
            outState.putString("orientation", "" + mPageEntity.getOrientation());
            outState.putString("needshare", mPageEntity.isNeedShare() ? "1" : "0");
            outState.putString("servicephone", mPageEntity.getServicePhone());
            outState.putString("servicephonetitle", mPageEntity.getServicePhoneTitle());
            outState.putString("needcache", mPageEntity.isNeedCache() ? "1" : "0");
            outState.putString("hidenavigationbar", mPageEntity.isHideNavigationBar() ? "1" : "0");
            outState.putString("showloadingview", mPageEntity.isShowLoadingView() ? "1" : "0");
            outState.putString("floatCode", mPageEntity.isFloatCode() ? "1" : "0");
            outState.putString("tempPage", mPageEntity.isTempPage() ? "1" : "0");
            outState.putString("hideBack", mPageEntity.isHideBack() ? "1" : "0");
            outState.putString("intab", mPageEntity.isInTab() ? "1" : "0");
            outState.putString("immersiveEnable", mPageEntity.isImmersiveEnable() ? "1" : "0");
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press to default handling.
        if (!mLongClickEnable) {
            return false;
        }
        // The action sheet appears only when a non-empty QR string is found. The listener ignores
        // which, so choosing any option passes qrStr to matchCodeRule.
        final String qrStr = WebViewUtils.getQRCodeFromWebView(mCurActivity);
        if (!StringUtil.isEmpty(qrStr)) {
            //识别图中二维码
            new BwtActionSheetDialog.Builder(mCurActivity)
                    .setOptions(getResources().getStringArray(R.array.webview_dialog_qrcode_discern),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    BwtScanCodeManager.getInstance().matchCodeRule(qrStr);
                                }
                            })
                    .create().show();
            // Consumes the long press once the sheet is shown.
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The float view is attached to the activity's content view, not to this fragment's view.
        // It therefore has to be detached here, or it would outlive the fragment's view.
        if (mFloatView != null) {
            ViewGroup floatParent = (ViewGroup) mFloatView.getParent();
            if (floatParent != null) {
                floatParent.removeView(mFloatView);
            }
            mFloatView = null;
        }
        // mWebControl exists only after onActivityCreated, as do the other mWebControl calls in
        // onResume, onPause and onActivityResult.
        mWebControl.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The entity read here is replaced by parseParams when saved state exists or no entity was passed.
        mPageEntity = (WebPageEntity) getArguments().getSerializable("WebPageEntity");
        if (savedInstanceState != null || mPageEntity == null) {
            parseParams(savedInstanceState, getArguments());
        }
        // initSettings must run first because it creates mWebControl and starts the page load.
        // Only after that are the nav bar and the float view added.
        initSettings();
        initNavBar();
        if (mPageEntity.isFloatCode()) {
            setFloatViewVisible(true);
        }
        mWebView.requestFocus();
    }

    private void initNavBar() {
        // Only the TITLEBAR style gets a bar. It is inserted as the first child of the root
        // layout, ahead of the web view.
        switch (mPageEntity.getPageStyle()) {
            case TITLEBAR:
                if (!mPageEntity.isHideNavigationBar()) {
                    mRootLayout.addView(mNavControl.getRootView(), 0);
                    if (!TextUtils.isEmpty(mPageEntity.getPageTitle())) {
                        mNavControl.setTitle(mPageEntity.getPageTitle(), "", false, "bottom");
                    }
                    if (mPageEntity.isNeedShare()) {
                        mNavControl.showShareBtn(mPageEntity.getPageUrl());
                    }
                    // A non-empty service phone shows the right button. Its tap reaches onNbRight,
                    // which offers to call that number.
                    if (mPageEntity.getServicePhone() != null && !TextUtils.isEmpty(mPageEntity.getServicePhone())) {
                        String servicePhoneTitle = mPageEntity.getServicePhoneTitle();
                        if (TextUtils.isEmpty(servicePhoneTitle)) servicePhoneTitle = "客服电话";
                        mNavControl.setRightBtn(true, 0, "", servicePhoneTitle);
                    }
                    if (mPageEntity.isHideBack()) {
                        mNavControl.hideBack();
                    }
                    if (mPageEntity.isImmersiveEnable()) {
                        // The status bar height is used as top padding so the bar content clears
                        // the status bar when immersive mode is on.
                        mNavControl.setTopPadding(CommonUtil.getStatusBarHeight(getContext()));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setFloatViewVisible(boolean visible) {
        if (visible) {
            showFloatView();
        } else {
            hideFloatView();
        }
    }

    /**
     * The first call creates the view and attaches it to android.R.id.content. Later calls only
     * change its visibility, so one fragment view holds at most one float view.
     */
    private void showFloatView() {
        if (mFloatView == null) {
            mFloatView = new FloatView(mCurActivity);
            mFloatView.attachToRootView((ViewGroup) mCurActivity.findViewById(android.R.id.content));
            mFloatView.setTag("floatCode");
            mFloatView.showView(View.VISIBLE);
        } else {
            mFloatView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing if the view was never shown.
     */
    private void hideFloatView() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.GONE);
        }
    }

    private void initSettings() {
        mWebControl = new WebControl(this, mWebView, mPageEntity);
        // The loading view is shown before loadWebPage starts, and only when the entity asks for
        // it.
        if (mPageEntity.isShowLoadingView()) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showLoadingView();
        }
        mWebControl.loadWebPage();
    }

    /**
     * Fragment has no such callback, so this runs only when the host calls it. A registered
     * "OnClickBack" handler replaces the default loadLastPage(false).
     */
    public void onBackPressed() {
        if (mWebControl.getAutoCallbackEvent().isRegist("OnClickBack")) {
            mWebControl.getAutoCallbackEvent().onClickBack();
        } else {
            mWebControl.loadLastPage(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebControl.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebControl.onPause();
    }

    @Override
    public BwtWebView getWebView() {
        return mWebView;
    }

    @Override
    public WebPageEntity getWebPageEntity() {
        return mPageEntity;
    }

    @Override
    public void setWebPageEntity(WebPageEntity pageEntity) {
        mPageEntity = pageEntity;
    }

    @Override
    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    @Override
    public LoadingView getLoadingView() {
        return mLoadingView;
    }

    @Override
    public WebControl getWebControl() {
        return mWebControl;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mWebControl.onResult(requestCode, resultCode, data);
    }

    @Override
    public Activity getCurActivity() {
        return mCurActivity;
    }

    @Override
    public INavigatorControl getNavControl() {
        return mNavControl;
    }

    @Override
    public void enableLongClick(boolean enable) {
        mLongClickEnable = enable;
    }

    @Override
    public Fragment getCurFragment() {
        return this;
    }

    @Override
    public void onNbBack() {
        if (mWebControl.getAutoCallbackEvent().isRegist("OnClickNbBack")) {
            mWebControl.getAutoCallbackEvent().onClickNbBack();
        } else {
            mWebControl.loadLastPage(false);
        }
    }

    @Override
    public void onNbLeft(View view, int index) {
        // Index 0 fires the nb-back callback directly, without the isRegist check that onNbBack
        // performs.
        if (index == 0) {
            mWebControl.getAutoCallbackEvent().onClickNbBack();
        } else {
            mWebControl.getAutoCallbackEvent().onClickNbLeft();
        }
    }

    @Override
    public void addViewToWebView(View view) {
        addViewToWebView(view, null);
    }

    @Override
    public void addViewToWebView(View view, ViewGroup.LayoutParams layoutParams) {
        // Replaces every child of the web view with the given view. A null view or web view is
        // ignored. Null layoutParams means addView's default params are used.
        if (mWebView != null && view != null) {
            mWebView.removeAllViews();
            if (layoutParams == null) {
                mWebView.addView(view);
            } else {
                mWebView.addView(view, layoutParams);
            }
        }
    }

    @Override
    public void onNbSearch(String keyword) {

    }

    @Override
    public void onNbSearchClear() {

    }

    @Override
    public void onNbRight(View view, int index) {
        //客服电话
        String servicePhone = mPageEntity.getServicePhone();
        // The phone number is read again from the entity at tap time. With no number, the tap
        // index is passed to the page's right-button callback. With a number, a single "呼叫
        // <phone>" option is shown, and only index 0 dials through getActivity().
        if (servicePhone == null || TextUtils.isEmpty(servicePhone)) {
            mWebControl.getAutoCallbackEvent().onClickNbRight(index);
        } else {
            String[] lstMenu = new String[]{"呼叫 " + servicePhone};
            BwtActionSheetDialog dialog = new BwtActionSheetDialog.Builder(mCurActivity)
                    .setOptions(lstMenu, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (i == 0) {
                                DeviceUtil.phoneCall(getActivity(), mPageEntity.getServicePhone());
                            }
                        }
                    }).create();
            dialog.show();
        }
    }

    @Override
    public void onNbTitle(View view) {
        // Title taps always report index 0.
        mWebControl.getAutoCallbackEvent().onClickNbTitle(0);
    }
}
