/*
 * Decides whether an app update is available, shows an update dialog, downloads the package and
 * launches the system installer. checkVersion either reads a cached result or asks the server,
 * depending on connectivity and on how long ago the last successful server check was. Both paths
 * set mUpdateEntity and report through UpdateCallback. showUpdateDialog reads that entity, limits
 * automatic display by its frequency field, and on a download click obtains storage permission
 * before calling startDownload. downloadApk writes to a fixed file in the cache directory and, on
 * success, passes it to installUpdateApk. All of this state lives in one shared instance.
 */
package com.torderix.metro.basebiz;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.core.content.FileProvider;

import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.basebiz.api.bas.CommonBizApi;
import com.torderix.metro.basebiz.api.entity.bas.UpgradeInfo;
import com.torderix.metro.basebiz.api.entity.bas.VersionUpdateEntity;
import com.torderix.metro.basebiz.dialog.BwtUpdateDialog;
import com.torderix.metro.basebiz.dialog.BwtUpdateProgressDialog;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.tools.BwtPermissionUtil;
import com.torderix.metro.tools.NetUtil;
import com.torderix.metro.tools.StringUtil;
import com.torderix.metro.tools.TimeUtil;
import com.torderix.metro.tools.ToastUtil;
import com.xthpasserby.lib.DownloadStatus;
import com.xthpasserby.lib.DownloadTask;
import com.xthpasserby.lib.SimpleDownloader;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Date;
import java.util.List;

public class UpdateManager {

    /**
     * 6 * 60 * 60 * 1000 = 21,600,000 ms. A non-forced check that falls within this window after
     * the stored check time is answered from the cache.
     */
    private static final long EXPIRATION_TIME = 6 * 60 * 60 * 1000;//6小时的更新有效时间

    /**
     * Holds the last result from the cache or the server. It is null after a failed request or an
     * empty cache, and both the dialog and the download read it.
     */
    private VersionUpdateEntity mUpdateEntity;
    /**
     * Absolute path of the downloaded package. It is set before the download starts and read by
     * the success handler.
     */
    private String updateApkFile;

    /**
     * Holds the listener while a download runs. It is cleared on success or failure.
     */
    private DownloadTask.ITaskStatusListener mDownloadListener;

    /**
     * When true, showUpdateDialog returns before saving the date or building a dialog. Only
     * setDialogShow changes it.
     */
    private boolean isDialogShow = false;

    private UpdateManager() {
    }

    public VersionUpdateEntity getUpdateEntity() {
        return mUpdateEntity;
    }

    public void setDialogShow(boolean dialogShow) {
        isDialogShow = dialogShow;
    }

    /**
     * Being offline always sends the check to the cache, even when force is true. force skips only
     * the time test. Example: with the last stored check at T and force false, a check at T+5h
     * reads the cache, while one at T+7h goes to the server. The time is stored only after a
     * successful server response.
     */
    public void checkVersion(final Context context, final boolean force, final UpdateCallback callback) {
        if (!NetUtil.isConnected(context)) {
            checkVersionByCache(context, callback);//没网就检查缓存
            return;
        }
        //如果不是强制检查，且距离上次检查时间还没过有效期，就检查缓存
        if (!force) {
            long lastCheck = DataHelper.getCheckVersionTime(context);
            long time = System.currentTimeMillis() - lastCheck;
            if (time < EXPIRATION_TIME) {
                checkVersionByCache(context, callback);
                return;
            }
        }
        checkVersionByServer(context, callback);
    }

    /**
     * Reloads the entity from storage and judges it against the current time. A cached update that
     * has since expired therefore reports false. This path calls checkEnd and checkUpdateStatus
     * but never checkPre.
     */
    private void checkVersionByCache(Context context, UpdateCallback callback) {
        mUpdateEntity = DataHelper.getVersionUpdateStatus(context);
        final boolean status = mUpdateEntity != null && checkUpdateIsEffective(mUpdateEntity.getUpgradeInfo());
        if (callback != null) {
            callback.checkEnd();
            callback.checkUpdateStatus(status);
        }
    }

    private void checkVersionByServer(final Context context, final UpdateCallback callback) {
        if (callback != null) {
            callback.checkPre();
        }

        CommonBizApi.checkVersionUpdate().subscribe(new BaseApiResultConsumer<BaseResponse<VersionUpdateEntity>>() {

            @Override
            protected void handleResult(BaseResponse<VersionUpdateEntity> versionUpdateBaseResponse) throws Exception {

                // This is assigned before the success test, so an unsuccessful response still
                // replaces the in-memory entity with whatever result it carries.
                mUpdateEntity = versionUpdateBaseResponse.getResult();
                if (callback != null) {
                    callback.checkEnd();
                }
                boolean status = false;
                // Only a successful response advances the stored check time and rewrites the
                // cache. An unsuccessful one leaves both untouched and reports false.
                if (versionUpdateBaseResponse.isSuccessfull()) {
                    long currentTimeMillis = System.currentTimeMillis();
                    DataHelper.saveCheckVersionTime(context, currentTimeMillis);
                    if (mUpdateEntity != null && checkUpdateIsEffective(mUpdateEntity.getUpgradeInfo())) {
                        DataHelper.saveVersionUpdateStatus(context, mUpdateEntity);
                        status = true;
                    } else {
                        // Stores null so that later cache-based checks report no update.
                        DataHelper.saveVersionUpdateStatus(context, null);
                    }
                }
                if (callback != null) {
                    callback.checkUpdateStatus(status);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // With the entity cleared, a user-triggered showUpdateDialog shows nothing. An
                // automatic one reloads the cached entity instead.
                mUpdateEntity = null;
                if (callback != null) {
                    callback.checkEnd();
                    callback.checkUpdateStatus(false);
                }
            }
        });
    }

    /**
     * 检查获取的app是否可用
     */
    private boolean checkUpdateIsEffective(UpgradeInfo info) {
        // An expired time of 0 means the update never expires; any other value must be later than
        // now. The download URL must also be non-empty and match Patterns.WEB_URL. Failing any of
        // these tests makes the update unusable.
        return info != null
                && (info.getExpiredTime() > System.currentTimeMillis() || info.getExpiredTime() == 0)
                && !TextUtils.isEmpty(info.getDownloadUrl())
                && Patterns.WEB_URL.matcher(info.getDownloadUrl()).matches();
    }

    /**
     * Passes force as false, so frequency "1" blocks every automatic display made through this
     * overload.
     */
    public void showUpdateDialog(final Context context, boolean isUserAction) {
        showUpdateDialog(context, isUserAction, false);
    }

    /**
     * Frequency limits apply only when isUserAction is false. A user action skips them and goes
     * straight to the isDialogShow test. Any frequency value other than "1" or "2", including
     * null, imposes no limit.
     */
    public void showUpdateDialog(final Context context, boolean isUserAction, boolean force) {
        //检查弹窗频次，对自动弹出的，进行频次管控
        String currentDate = TimeUtil.getDateFormat(new Date(), "yyyy-MM-dd");
        if (!isUserAction) {
            if (mUpdateEntity == null) {
                mUpdateEntity = DataHelper.getVersionUpdateStatus(context);
            }
            if (mUpdateEntity != null && mUpdateEntity.getUpgradeInfo() != null) {
                String frequency = mUpdateEntity.getUpgradeInfo().getFrequency();
                if ("2".equals(frequency)) {
                    //每天弹一次，获取上次弹窗日期
                    String updateDate = DataHelper.getUpdateDate(context);
                    if (TextUtils.equals(currentDate, updateDate)) {
                        return;
                    }
                } else if ("1".equals(frequency)) {
                    if (!force) {
                        //只弹一次，且是自动触发，不再显示
                        return;
                    }
                }
            }
        }
        // This test comes after the frequency checks, so a call blocked here or above stores no
        // date.
        if (isDialogShow) {
            return;
        }
        //存储弹窗日期
        DataHelper.setUpdateDate(context, currentDate);

        if(mUpdateEntity != null && mUpdateEntity.getUpgradeInfo() != null) {
            String forced = mUpdateEntity.getUpgradeInfo().getForced();
            // A missing value is treated as "0". Only an exact "1" marks the update as forced, and
            // that flag goes both to the dialog and to startDownload.
            forced = StringUtil.isEmpty(forced) ? "0" : forced;
            final boolean isForced = TextUtils.equals("1", forced);
            // The first two entries of this array become the cancel and download labels, so the
            // array needs at least two items.
            String[] updateButtons = context.getResources().getStringArray(R.array.bwt_update_btns);
            final BwtUpdateDialog mUpdateDialog = new BwtUpdateDialog(context);
            mUpdateDialog.setTitle(context.getString(R.string.bwt_version_update_title))
                    .setMessage(mUpdateEntity.getUpgradeInfo().getTips())
                    .setForce(isForced)
                    .setCancelButtonText(updateButtons[0])
                    .setDownloadButtonText(updateButtons[1])
                    .setDownloadClickListener(new BwtUpdateDialog.IDownloadClickListener() {
                        @Override
                        public void onDownloadClick() {
                            // With permission already granted, the dialog closes and the download
                            // starts. Without it, a request is made only from an Activity context,
                            // and the dialog stays open. On a denial, only a toast appears.
                            boolean hasPermission = BwtPermissionUtil.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (!hasPermission) {
                                if (context instanceof Activity) {
                                    BwtPermissionUtil.requestPermission((Activity) context, new BwtPermissionUtil.IPermissionCallback() {
                                        @Override
                                        public void onGranted(List<String> permissions) {
                                            mUpdateDialog.dismiss();
                                            startDownload(context, isForced);
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions) {
                                            ToastUtil.showLongMessage(context, "请允许使用储存权限，否则无法使用此功能。");
                                        }
                                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }
                            } else {
                                mUpdateDialog.dismiss();
                                startDownload(context, isForced);
                            }
                        }
                    });

            if (!mUpdateDialog.isShowing()) {
                mUpdateDialog.show();
            }
        }
    }

    /**
     * The cached update status is cleared as soon as the download starts, whatever its outcome.
     * After that, cache-based checks report no update.
     */
    private void startDownload(Context context, boolean force) {
        downloadApk(context, mUpdateEntity.getUpgradeInfo().getDownloadUrl());
        DataHelper.clearVersionUpdateStatus(context);
    }

    /**
     * 下载更新app
     */
    private void downloadApk(final Context context, String downloadUrl) {
        // The progress dialog appears before the task is built and stays until a FAILURE or
        // SUCCESS status arrives.
        final BwtUpdateProgressDialog mProgressDialog = new BwtUpdateProgressDialog(context);
        mProgressDialog.show();

        // Every download targets the same update.apk under the app's cache directory, so a new
        // download uses the same location as earlier ones.
        final String path = context.getCacheDir().getAbsolutePath() + File.separator + "download/update/";

        final DownloadTask updateTask = SimpleDownloader.getInstance().url(downloadUrl).filePath(path).fileName("update.apk").buildTask();
        updateApkFile = path + "update.apk";

        // Registered with addTaskStatusListenerOnMainThread, so the toast and dialog calls run on
        // the main thread. Only FAILURE and SUCCESS end the download; other statuses are ignored.
        mDownloadListener = new DownloadTask.ITaskStatusListener() {
            @Override
            public void onStatusChange(DownloadStatus downloadStatus) {
                switch (downloadStatus) {
                    case FAILURE:
                        ToastUtil.showToast(context, "下载失败，请前往应用市场手动下载");
                        {
                            mProgressDialog.dismiss();
                            mDownloadListener = null;
                        }
                        break;
                    case SUCCESS:
                        // The installer is launched before the progress dialog is dismissed.
                        installUpdateApk(context, updateApkFile);
                        mProgressDialog.dismiss();
                        mDownloadListener = null;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onProgress(int i) {
                mProgressDialog.setProgress(i, updateTask.getSpeed());
            }

        };
        // The listener is attached before start() is called.
        updateTask.addTaskStatusListenerOnMainThread(mDownloadListener);
        updateTask.start();
    }

    /**
     * 安装app
     */
    private void installUpdateApk(Context context, String updateApkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the context may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            //参数1 上下文, 参数2 在AndroidManifest中的authorities,参数3  共享的文件
            Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(updateApkFile));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            File file = new File(updateApkFile);
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        // A failure to launch, such as no activity handling the intent, is only printed. The user
        // sees no message.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The holder class is initialised on the first call, so the instance is created lazily, and
     * the JVM's class-initialisation rules make that thread-safe.
     */
    public static UpdateManager getInstance() {
        return UpdateManager.UpdateManagerHolder.sInstance;
    }

    private static class UpdateManagerHolder {
        private static final UpdateManager sInstance = new UpdateManager();
    }

    /**
     * checkPre fires only on the server path. Every path calls checkEnd and then
     * checkUpdateStatus. The callback may be null.
     */
    public interface UpdateCallback {
        void checkPre();

        void checkEnd();

        void checkUpdateStatus(boolean status);
    }
}
