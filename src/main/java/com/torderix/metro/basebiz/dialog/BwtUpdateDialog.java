/*
 * A chainable update prompt: the setters fill the title, message and button texts and each returns
 * the dialog, so calls can be strung together before show(). setForce decides whether the user can
 * leave without updating, and the download tap is handed to the listener. show and dismiss report
 * the shown state to UpdateManager's singleton after the base call has run. A cancel tap dismisses
 * the dialog, but a download tap does not, so the dialog stays open after it unless the listener's
 * code dismisses it.
 */
package com.torderix.metro.basebiz.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torderix.metro.basebiz.R;
import com.torderix.metro.basebiz.UpdateManager;
import com.torderix.metro.uikit.dialog.BaseDialog;

/**
 * 版本更新弹框：标题、更新说明、取消与下载按钮。强制更新时不显示取消按钮且不可取消。
 * While it shows, UpdateManager knows (setDialogShow), so a second check does not open another.
 */
public class BwtUpdateDialog extends BaseDialog implements View.OnClickListener {

    private final TextView tvTitle;
    private final TextView tvMessage;
    private final TextView tvCancel;
    private final TextView tvDownload;
    /**
     * Null until setDownloadClickListener is called; until then, a download tap does nothing.
     */
    private IDownloadClickListener downloadClickListener;

    public BwtUpdateDialog(Context context) {
        super(context);
        setContentView(R.layout.biz_update_dialog_layout);
        tvTitle = (TextView) findViewById(R.id.biz_tv_update_title);
        tvMessage = (TextView) findViewById(R.id.biz_tv_update_message);
        tvCancel = (TextView) findViewById(R.id.biz_tv_update_cancel);
        tvDownload = (TextView) findViewById(R.id.biz_tv_update_download);
        // Both buttons share onClick, which tells them apart by view id.
        tvCancel.setOnClickListener(this);
        tvDownload.setOnClickListener(this);
    }

    public BwtUpdateDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public BwtUpdateDialog setMessage(String message) {
        tvMessage.setText(message);
        return this;
    }

    /**
     * force true hides cancel and stops the back key and outside touches from closing the dialog;
     * false restores all three, so a later setForce(false) undoes an earlier true.
     */
    public BwtUpdateDialog setForce(boolean force) {
        tvCancel.setVisibility(force ? View.GONE : View.VISIBLE);
        setCancelable(!force);
        setCanceledOnTouchOutside(!force);
        return this;
    }

    public BwtUpdateDialog setCancelButtonText(String text) {
        tvCancel.setText(text);
        return this;
    }

    public BwtUpdateDialog setDownloadButtonText(String text) {
        tvDownload.setText(text);
        return this;
    }

    public BwtUpdateDialog setDownloadClickListener(IDownloadClickListener listener) {
        this.downloadClickListener = listener;
        return this;
    }

    @Override
    public void show() {
        super.show();
        // Set only after super.show() returns, so the flag follows the dialog actually being
        // shown.
        UpdateManager.getInstance().setDialogShow(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        UpdateManager.getInstance().setDialogShow(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.biz_tv_update_cancel) {
            dismiss();
        } else if (v.getId() == R.id.biz_tv_update_download) {
            // Guards a download tap made before any listener was set.
            if (downloadClickListener != null) {
                downloadClickListener.onDownloadClick();
            }
        }
    }

    public interface IDownloadClickListener {
        void onDownloadClick();
    }
}
