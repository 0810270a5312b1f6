/*
 * Shows a non-cancelable download progress dialog. setProgress clamps a percentage into 0 to 100,
 * moves the bar (animated on newer platform versions) and refreshes the percent and speed labels.
 */
package com.torderix.metro.basebiz.dialog;

import android.content.Context;
import android.os.Build;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torderix.metro.basebiz.R;
import com.torderix.metro.uikit.dialog.BaseDialog;

/**
 * @Description:升级进度弹框
 */
public class BwtUpdateProgressDialog extends BaseDialog {

    private static final int MAX_PROGRESS = 100;

    private ProgressBar progressBar;
    private TextView tvPercentage;
    private TextView tvSpeed;

    public BwtUpdateProgressDialog(Context context) {
        super(context);
        setContentView(R.layout.biz_update_progress_dialog_layout);
        tvPercentage = (TextView) findViewById(R.id.tv_percentage);
        tvSpeed = (TextView) findViewById(R.id.tv_speed);
        progressBar = (ProgressBar) findViewById(R.id.progress_horizontal);
        progressBar.setMax(MAX_PROGRESS);
        progressBar.setProgress(0);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 设置当前进度
     *
     * @param progress 当前进度百分比
     * @param speed    下载速度 KB/S
     */
    public void setProgress(int progress, int speed) {
        // Clamping keeps the bar and the label consistent; for example, 120 becomes 100 and shows
        // "100%".
        if (progress < 0) progress = 0;
        if (progress > MAX_PROGRESS) progress = MAX_PROGRESS;
        // The animated setProgress(int, boolean) exists from API 24, which is exactly what
        // "greater than M" selects.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            progressBar.setProgress(progress, true);
        } else {
            progressBar.setProgress(progress);
        }
        tvPercentage.setText(String.format("%1$s%%", progress));
        tvSpeed.setText(getSpeedString(speed));
    }


    /**
     * 格式化下载速度
     *
     * @param speed 下载速度 KB/s
     * @return 用于显示的速度文本
     */
    private String getSpeedString(int speed) {
        // The comparison is strictly greater than 1024, so 1024 shows "1024KB/s" while 2048 shows
        // "2.0MB/s".
        if (speed > 1024) {
            return String.format("%1$.1fMB/s", speed / 1024f);
        } else {
            return String.format("%1$dKB/s", speed);
        }
    }
}
