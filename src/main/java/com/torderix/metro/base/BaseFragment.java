/*
 * Abstract fragment base that implements BaseView, so presenters can show toasts, alert and
 * loading dialogs, close the hosting activity and show or hide the soft keyboard through one
 * interface. The dialog, toast, page and keyboard calls first check getActivity() and do nothing,
 * or return null, when the fragment has no host. At most one loading dialog is held at a time:
 * each show replaces the previous one, and destroying the view dismisses it. On creation an event
 * naming the concrete fragment class is posted to the default EventBus, unless the public flag was
 * cleared first.
 */
package com.torderix.metro.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.torderix.R;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.base.systemattr.StatusBarUtil;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.tools.KeyBoardUtil;
import com.torderix.metro.tools.ToastUtil;
import com.torderix.metro.uikit.dialog.BwtAlertDialog;
import com.torderix.metro.uikit.dialog.BwtLoadingDialog;

import org.greenrobot.eventbus.EventBus;

/***********************************************************
 * 用于Fragment页面的基类
 * 具备的功能如下：
 * 1、弹出插屏广告
 * 2、设置状态栏的颜色
 * 3、统一显示dialog，toast
 * 4、控制子类页面输入法显示和收起
 * 5、关闭当前页面
 ***********************************************************/
public abstract class BaseFragment extends Fragment implements BaseView {

    /**
     * The single loading dialog now showing, or null. showLoadingDialog dismisses it before
     * replacing it, so a second show never leaves an earlier dialog open and unreferenced.
     */
    private Dialog mLoadingDialog;

    //状态栏颜色
    private int mStatusColor = R.color.base_white_translucent;

    //是否需要弹出插屏广告的开关，默认开，如果子类在onCreate之前就不需要弹插屏广告，可以置false
    public boolean isShowInterstitialAd = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is read only here, so a subclass must clear it before super.onCreate runs, for
        // example in its constructor or a field initialiser. Clearing it later has no effect on
        // this creation.
        if (isShowInterstitialAd)
            showInterstitialAd();
    }

    public void showInterstitialAd() {
        // getClass() gives the runtime subclass, not BaseFragment, so subscribers receive the
        // fixed key together with the fully qualified name of the page that asked.
        EventBus.getDefault().post(new CommBizEvent("BWTPopBanner", getClass().getName()));
    }

    /**
     * 设置状态栏颜色
     *
     * @param color
     */
    @Override
    public void setStatusBarColor(int color) {
        // Remembers the colour and applies it at once to the status bar of the hosting activity.
        this.mStatusColor = color;
        StatusBarUtil.setStatusBarColor(getActivity(), mStatusColor);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ties the loading dialog's lifetime to the view, so a dialog left open by an unfinished
        // request does not outlive the fragment's layout.
        dismissLoadingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 显示loading
     *
     * @param title   标题
     * @param message 内容
     */
    @Override
    public void showLoadingDialog(CharSequence title, CharSequence message) {
        // Delegates with cancelable set to false, so the default loading dialog cannot be
        // dismissed by the back key or by a tap outside it.
        showLoadingDialog(title, message, false);
    }

    /**
     * 显示loading
     *
     * @param title      标题
     * @param message    内容
     * @param cancelable 是否可以点击外层消失
     */
    @Override
    public void showLoadingDialog(CharSequence title, CharSequence message, boolean cancelable) {
        // Without a host activity there is no window to attach the dialog to, so the call does
        // nothing.
        if (getActivity() == null) return;
        // Dismissing before creating keeps the rule of at most one loading dialog.
        dismissLoadingDialog();
        mLoadingDialog = new BwtLoadingDialog(getActivity())
                .setLoadingMessage(message);
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.show();
    }

    /**
     * 销毁Loading
     */
    @Override
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * 弹出toast信息
     *
     * @param message
     */
    @Override
    public void toastMessage(String message) {
        if (getActivity() != null) {
            ToastUtil.showMessage(getActivity(), message);
        }
    }

    /**
     * 显示dialog
     *
     * @param title       标题
     * @param message     消息
     * @param buttons     按钮
     * @param dialogClick 回调
     */
    @Override
    public void showAlertDialog(CharSequence title, CharSequence message, CharSequence[] buttons, OnAlertDialogCallback dialogClick) {
        Dialog dialog = createAlertDialog(title, message, buttons, dialogClick);
        // createAlertDialog returns null when the fragment is detached, so in that case nothing is
        // shown.
        if (dialog != null) dialog.show();
    }

    @Override
    public Dialog createAlertDialog(CharSequence title, CharSequence message, CharSequence[] buttons, OnAlertDialogCallback callback) {
        // Returning null instead of throwing lets callers such as showAlertDialog treat a detached
        // fragment as having nothing to show.
        if (getActivity() == null) {
            return null;
        }
        return new BwtAlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setButtons(buttons, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback is optional. When present, it receives the activity as it
                        // is at click time, plus the index of the clicked button as reported by
                        // the dialog.
                        if (callback != null)
                            callback.onClick(getActivity(), which);
                    }
                }).create();
    }

    /**
     * 页面关闭
     */
    @Override
    public void closeCurrPage() {
        if (getActivity() != null) {
            // Finishes the whole host activity, not only this fragment, so any sibling fragments
            // in it close too.
            getActivity().finish();
        }
    }

    /**
     * 隐藏输入法
     */
    @Override
    public void hideSoftKeyboard() {
        if (getActivity() != null) {
            KeyBoardUtil.hideKeyboard(getActivity());
        }
    }

    /**
     * 显示输入法
     */
    @Override
    public void showSoftKeyboard() {
        if (getActivity() != null) {
            KeyBoardUtil.openKeyboard(getActivity());
        }
    }

    /**
     * @return 返回自定义页面名称
     */
    protected String getPageName() {
        // Subclasses override this to supply their own page name.
        return "";
    }
}
