/*
 * Runs app-wide background business tasks from one shared instance: refreshing user info and
 * tokens, fetching page menus, checking and downloading the router configuration file, fetching
 * notices, health-code status and dynamic city parameters, and uploading log and user files. Most
 * tasks keep their RxJava Disposable in a field, and a new request of the same kind disposes the
 * one still pending. Results leave mostly as EventBus posts, with DataHelper, SPUtil and
 * UserManager holding the persisted state, while the health-code lookup and the map-based upload
 * also report through listener callbacks. The isNewUserApi flag picks between two generations of
 * the CommonBizApi endpoints. setApplicationContext must be called before logout or the map-based
 * uploadFile, since both read that context.
 */
package com.torderix.metro.basebiz;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.basebiz.api.FileUploadApi;
import com.torderix.metro.basebiz.api.GfsFileUploadApi;
import com.torderix.metro.basebiz.api.Util;
import com.torderix.metro.basebiz.api.bas.CommonBizApi;
import com.torderix.metro.basebiz.api.entity.DynamicParamsResult;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleInfo;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.basebiz.api.entity.ModuleResult;
import com.torderix.metro.basebiz.api.entity.ModuleResultV3;
import com.torderix.metro.basebiz.api.entity.NCHealthEntry;
import com.torderix.metro.basebiz.api.entity.RefreshUserResultInfo;
import com.torderix.metro.basebiz.api.entity.RouteResult;
import com.torderix.metro.basebiz.api.entity.UserDeviceInfo;
import com.torderix.metro.basebiz.api.entity.bas.NoticeEntity;
import com.torderix.metro.basebiz.api.entity.bas.UserInfoResult;
import com.torderix.metro.basebiz.api.entity.bas.UserTokenResult;
import com.torderix.metro.basebiz.business.MenusCacheHelper;
import com.torderix.metro.basebiz.event.DynamicParamsEvent;
import com.torderix.metro.basebiz.event.NCHealthEvent;
import com.torderix.metro.basebiz.event.NoticeUpdateEvent;
import com.torderix.metro.basebiz.util.FileCopyUtils;
import com.torderix.metro.basebiz.util.ImageBase64Converter;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.logger.ZipLogCallBack;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.TokenOverdueEvent;
import com.torderix.metro.sharedata.event.UserInfoRefreshEvent;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.sharedata.model.HotUpdateEntity;
import com.torderix.metro.sharedata.sp.SharePreference;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.SPUtil;
import com.torderix.metro.tools.TimeUtil;
import com.torderix.router.RouteConsts;
import com.torderix.router.Router;
import com.torderix.router.RouterFileManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.xthpasserby.lib.DownloadStatus;
import com.xthpasserby.lib.DownloadTask;
import com.xthpasserby.lib.SimpleDownloader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class CommBizManager {

    /**
     * Created when the class loads; the private constructor below means every caller of
     * getInstance shares this one object and its task handles.
     */
    private static final CommBizManager ourInstance = new CommBizManager();

    private static final String TAG = "CommBizManager";

    public static final String NC_CTM_UNABLE_CODE = "12011"; // 二维码服务未开通代码
    public static final String HZ_AUTH_CHANGE_CODE = "5015";


    public static CommBizManager getInstance() {
        return ourInstance;
    }

    private CommBizManager() {
    }


    /**
     * Handles for the user-info and token refreshes; each refresh method disposes its previous
     * handle before storing the new one, and cancelAllAsyncTask disposes and nulls all of them,
     * together with the module and upload handles.
     */
    private Disposable mRefreshUserTask;
    private Disposable mRefreshUserTokenTask;
    private Disposable mModuleServerDisposable;

    /**
     * Stays null until setApplicationContext is called; logout and the map-based uploadFile
     * dereference it directly.
     */
    private Context mApplicationContext;
    /**
     * Defaults to 60 * 60 * 1000 = 3,600,000; this class only stores it and hands it back through
     * the getter.
     */
    private long mIntervalSeconds = 60 * 60 * 1000;
    private Disposable mNCHealthDisposable;
    /**
     * When true, user-info refresh, token refresh and logout go through CommonBizApi in the bas
     * package; when false they go through the older com.torderix.metro.basebiz.api.CommonBizApi.
     */
    private boolean isNewUserApi = false;

    /**
     * These two menu flags are only stored and read back here; menu requests themselves go through
     * menuControl.
     */
    private boolean isNewMenuApi = false;
    private boolean isNewMenuApiV1 = false;

    /**
     * BaseBIz SP文件名
     */
    public static final String SP_FILE_NAME = "basebiz";

    public void setApplicationContext(Context context) {
        this.mApplicationContext = context;
    }

    public void setmIntervalSeconds(long mIntervalSeconds) {
        this.mIntervalSeconds = mIntervalSeconds;
    }

    public long getIntervalSeconds() {
        return mIntervalSeconds;
    }

    public void setNewUserApi(boolean isNewUserApi) {
        this.isNewUserApi = isNewUserApi;
    }

    public boolean isNewUserApi() {
        return isNewUserApi;
    }

    public void setNewMenuApi(boolean isNewMenuApi) {
        this.isNewMenuApi = isNewMenuApi;
    }

    public boolean isNewMenuApi() {
        return isNewMenuApi;
    }

    public boolean isNewMenuApiV1() {
        return isNewMenuApiV1;
    }

    public void setNewMenuApiV1(boolean newMenuApiV1) {
        isNewMenuApiV1 = newMenuApiV1;
    }


    /**
     * All menu fetching and cache clearing is delegated to this shared MenuManager instance.
     */
    private IMenuControl menuControl = MenuManager.INSTANCE;

    public void getModuleInfoByPageIdV3(Context context, String pageId, boolean force) {
        menuControl.getModuleInfoByPageIdV3(context, pageId, force);
    }

    /**
     * Starts the menu fetch for the page and returns the menus cached for it in the current city, as
     * legacy modules (empty before the first fetch). Fresh menus reach ModuleParamsEvent subscribers.
     */
    public ModuleResult getModuleInfoByPageName(Context context, String pageName) {
        // The fetch is started before the cache read, so the value returned is whatever the cache
        // holds at that moment, usually the menus from an earlier fetch.
        menuControl.getModuleInfoByPageName(context, pageName);
        try {
            // runBlocking holds the calling thread until the cache lookup finishes. The key is the
            // current city id followed by the page name, so city 10 and "BWTHomePage" read the
            // entry "10BWTHomePage".
            return toModuleResult(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> MenusCacheHelper.INSTANCE.getCacheByPageId(CityManager.getCurrCityId() + pageName, continuation)));
        } catch (InterruptedException e) {
            // If the waiting thread is interrupted the caller still gets a ModuleResult, just with
            // an empty module list.
            return toModuleResult(null);
        }
    }

    /** The page's V3 menu items as legacy modules; a group's style code is the module template. */
    static ModuleResult toModuleResult(ModuleResultV3 resultV3) {
        List<ModuleInfo> modules = new ArrayList<>();
        // A null result, null group list or null item list contributes nothing, so the method
        // never returns null; it returns an empty list of modules instead.
        for (ModuleGroupV3 group : resultV3 == null || resultV3.getGroups() == null ? new ArrayList<ModuleGroupV3>() : resultV3.getGroups()) {
            for (ModuleItemV3 item : group.getItemList() == null ? new ArrayList<ModuleItemV3>() : group.getItemList()) {
                ModuleInfo module = new ModuleInfo();
                module.setModule_code(item.getItemCode());
                module.setUtilityCode(item.getUtilityCode());
                module.setModule_name(item.getItemName());
                module.setModule_icon(item.getItemIcon());
                module.setModule_url(item.getItemUrl());
                // The template comes from the group, not the item, so every item in one group gets
                // the same template string.
                module.setModule_template(String.valueOf(group.getAppAssociate()));
                module.setRemark(item.getRemark());
                module.setDisable_reason(item.getDisableReason());
                module.setIs_show(item.isShow());
                module.setIs_enable(item.isEnable());
                // is_trigger is the inverse of the item's login flag, and the boolean
                // certification flag becomes 1 or 0 for is_auth.
                module.setIs_trigger(!item.isLogin());
                module.setIs_auth(item.isCertification() ? 1 : 0);
                modules.add(module);
            }
        }
        ModuleResult moduleResult = new ModuleResult();
        moduleResult.setModuleInfos(modules);
        return moduleResult;
    }

    public void getModuleInfoByPageName(Context context, String pageName, long cityCode) {
        menuControl.getModuleInfoByPageName(context, pageName, cityCode);
    }

    public void clearModuleCache(Context context) {
        menuControl.clearModuleCache(context);
    }

    @Deprecated
    public void clearCacheTime(Context context) {
        menuControl.clearCacheTime(context);
    }


    /**
     * Shared by newDownloadRouteFile and downloadRouteFile, so starting either one disposes a
     * check still pending from the other.
     */
    private Disposable mDownloadRouteTask;

    public void refreshUserInfoAsync(final Context context) {

        // Only one refresh runs at a time; a repeated call drops the earlier pending response.
        if (mRefreshUserTask != null && !mRefreshUserTask.isDisposed()) {
            mRefreshUserTask.dispose();
        }
        if (isNewUserApi()) {
            mRefreshUserTask = CommonBizApi.refreshUserInfo().subscribe(new Consumer<BaseResponse<UserInfoResult>>() {
                                                                            @Override
                                                                            public void accept(BaseResponse<UserInfoResult> response) throws Exception {
                                                                                // The UserInfoRefreshEvent is posted only when
                                                                                // updateUserInfoV1 reports that the stored data was
                                                                                // updated.
                                                                                if (response.isSuccessfull() && response.getResult() != null) {
                                                                                    boolean updateUserInfoResult = DataHelper.updateUserInfoV1(context, response.getResult().getUserInfo()); // 更新本地数据
                                                                                    if (updateUserInfoResult) {
                                                                                        // 通知界面更新
                                                                                        EventBus.getDefault().post(new UserInfoRefreshEvent());
                                                                                    }
                                                                                } else {
                                                                                    // Error code "0005" logs the user out locally and
                                                                                    // posts TokenOverdueEvent; any other failure is
                                                                                    // ignored.
                                                                                    if ("0005".equals(response.getErrcode())) {
                                                                                        UserManager.getInstance(context).logout();
                                                                                        EventBus.getDefault().post(new TokenOverdueEvent());//通知登录过期
                                                                                        long currCityId = CityManager.getCurrCityId();
                                                                                        // Only when the current city id equals 3301 does the
                                                                                        // app also open the login page.
                                                                                        if (3301 == currCityId) {
                                                                                            //跳转进入登录页面
                                                                                            Router.getInstance().buildWithUrl(RouteConsts.URL_LOGIN).navigation(context);
                                                                                        }
                                                                                    }
                                                                                }

                                                                            }
                                                                        },
                    new Consumer<Throwable>() {
                        // Network or parsing errors are swallowed silently here.
                        @Override
                        public void accept(Throwable throwable) {
                        }
                    });
        } else {
            // The legacy endpoint takes the user id and device token read at call time. The map
            // turns the response into 1 when the stored info changed and 0 otherwise, but the
            // subscriber ignores that number.
            mRefreshUserTask = com.torderix.metro.basebiz.api.CommonBizApi.refreshUserInfo(UserManager.getInstance(context).getUserInfo().getUserId(), SharePreference.getInstance().getDeviceToken()).map(new Function<BaseResponse<RefreshUserResultInfo>, Integer>() {
                @Override
                public Integer apply(BaseResponse<RefreshUserResultInfo> refreshUserResultInfoBaseResponse) throws Exception {
                    if (refreshUserResultInfoBaseResponse.isSuccessfull() && refreshUserResultInfoBaseResponse.getResult() != null) {

                        boolean updateUserInfoResult = DataHelper.updateUserInfo(context, refreshUserResultInfoBaseResponse.getResult()); // 更新本地数据

                        if (updateUserInfoResult) {

                            // 通知界面更新
                            EventBus.getDefault().post(new UserInfoRefreshEvent());

                            return 1;
                        }
                    } else {
                        // Same "0005" handling as the new API, but without the navigation to the
                        // login page.
                        if ("0005".equals(refreshUserResultInfoBaseResponse.getErrcode())) {
                            UserManager.getInstance(context).logout();
                            EventBus.getDefault().post(new TokenOverdueEvent());//通知登录过期
                        }
                    }
                    return 0;
                }
            }).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer result) throws Exception {
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                }
            });
        }

    }


    /**
     * Runs the refresh only for a logged-in user and only when DataHelper.needRefreshToken says it
     * is due; otherwise the call does nothing.
     */
    public void triggerRefreshToken(final Context context) {
        if (UserManager.getInstance(context).isLogin()) {
            if (DataHelper.needRefreshToken(context)) {
                CommBizManager.getInstance().refreshUserToken(context);
            }
        }
    }

    /**
     * 刷新用户Token
     *
     * @param context
     */
    public void refreshUserToken(final Context context) {
        // Disposing first keeps at most one token refresh in flight.
        if (mRefreshUserTokenTask != null && !mRefreshUserTokenTask.isDisposed()) {
            mRefreshUserTokenTask.dispose();
        }

        if (isNewUserApi()) {
            mRefreshUserTokenTask = CommonBizApi.refreshToken().subscribe(new Consumer<BaseResponse<UserTokenResult>>() {
                @Override
                public void accept(BaseResponse<UserTokenResult> response) throws Exception {
                    if (response.isSuccessfull() && response.getResult() != null) {
                        String token = response.getResult().getUserToken();
                        // An empty or missing token leaves the stored token and the saved refresh
                        // time unchanged.
                        if (!TextUtils.isEmpty(token)) {
                            UserManager.getInstance(context).setTokenAndLoginStatus(token, true);
                            DataHelper.saveRefreshTokenTime(context);
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Failures are only logged; the old token stays in place.
                    Logger.d("refreshUserToken", this.getClass().getName(), "refreshUserToken", "-->Throwable: " + throwable.getMessage());
                }
            });
        } else {
            // The legacy response names the field getToken instead of getUserToken, but it is
            // stored the same way.
            mRefreshUserTokenTask = com.torderix.metro.basebiz.api.CommonBizApi.refreshUserToken()
                    .subscribe(new Consumer<BaseResponse<com.torderix.metro.basebiz.api.entity.UserTokenResult>>() {
                        @Override
                        public void accept(BaseResponse<com.torderix.metro.basebiz.api.entity.UserTokenResult> response) throws Exception {

                            if (response.isSuccessfull() && response.getResult() != null) {
                                String token = response.getResult().getToken();
                                if (!TextUtils.isEmpty(token)) {
                                    UserManager.getInstance(context).setTokenAndLoginStatus(token, true);
                                    DataHelper.saveRefreshTokenTime(context);
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Logger.d("refreshUserToken", this.getClass().getName(), "refreshUserToken", "-->Throwable: " + throwable.getMessage());
                        }
                    });
        }

    }

    /**
     * 检测是否需要更新route文件
     *
     * @param context
     */
    public void newDownloadRouteFile(final Context context) {
        // Disposes any pending route check, including one started by downloadRouteFile.
        if (mDownloadRouteTask != null && !mDownloadRouteTask.isDisposed()) {
            mDownloadRouteTask.dispose();
        }

        String fileVersion = RouterFileManager.getInstance().getCurrentRouterFileVersion();
        // The module tag is the fixed prefix plus the package name, for example "BWTRouter-" +
        // "a.b" gives "BWTRouter-a.b". It is sent together with the current router file version,
        // and the server's answer decides whether anything is downloaded.
        String moduleTag = ROUTER_MODULE_PREFIX + context.getPackageName();
        mDownloadRouteTask = CommonBizApi.hotUpdateCheck(moduleTag,fileVersion).subscribe(new Consumer<BaseResponse<HotUpdateEntity>>() {
            @Override
            public void accept(BaseResponse<HotUpdateEntity> response) throws Exception {
                // A failed response or a missing result ends the check without starting a
                // download.
                if (response.isSuccessfull() && response.getResult() != null) {
                    Logger.d(TAG, CommBizManager.class.getName(), "newDownloadRouteFile", "start download router files");
                    final HotUpdateEntity entity = response.getResult();
                    // The listener is kept in a field until a final status sets it back to null; a
                    // later successful check replaces it.
                    mDownloadListener = new DownloadTask.ITaskStatusListener() {

                        @Override
                        public void onProgress(int percent) {

                        }

                        @Override
                        public void onStatusChange(DownloadStatus newStatus) {
                            // On SUCCESS the entity becomes the download config, and
                            // checkDownloadRouterFile is run. Only a result of 1 re-initialises
                            // the Router, but the result is reported to the server whatever its
                            // value.
                            if (newStatus == DownloadStatus.SUCCESS){ //下载成功
                                Logger.d(TAG, CommBizManager.class.getName(), "newDownloadRouteFile", "start download success");
                                RouterFileManager.getInstance().setDownloadConfig(entity);
                                int result = RouterFileManager.getInstance().checkDownloadRouterFile();
                                if (result == 1){
                                    Router.init(context);
                                }
                                //回执,成功
                                reportDownloadState(context,entity.getModuleVersion(),result);

                                mDownloadListener = null;
                            }else if (newStatus == DownloadStatus.FAILURE || newStatus == DownloadStatus.CANCEL){//下载失败
                                Logger.d(TAG, CommBizManager.class.getName(), "newDownloadRouteFile", "start download failed");
                                //上报回执
                                reportDownloadState(context,entity.getModuleVersion(),2);

                                mDownloadListener = null;
                            }
                        }
                    };

                    //下载
                    SimpleDownloader.getInstance().url(entity.getFileAddress()).filePath(RouterFileManager.getInstance().getDefaultDownloadPath()).fileName(entity.getFileMd5()).setTaskStatusChangeListener(mDownloadListener).buildTask().start();

                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });

    }

    /**
     * Sends the install result for one module version back to the server: either the value from
     * checkDownloadRouterFile or 2 after a failed download. Errors are only logged.
     */
    private void reportDownloadState(Context context,String moduleVersion,int state) {
        String moduleTag = ROUTER_MODULE_PREFIX + context.getPackageName();
        CommonBizApi.hotUpdateReceipt(moduleTag,moduleVersion,state).subscribe(new Consumer<BaseResponse>() {
            @Override
            public void accept(BaseResponse response) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.d(TAG, CommBizManager.class.getName(), "reportDownloadState", "-->Throwable: " + throwable.getMessage());
            }
        });
    }

    private DownloadTask.ITaskStatusListener mDownloadListener;

    /**
     * Preference key, in the basebiz preference file, that holds the MD5 of the last router file
     * known to be present.
     */
    public static final String SP_ROUTE_KEY = "route_md5";

    public static final String mRouteFileName = "routerFlie";

    private static final String ROUTER_MODULE_PREFIX = "BWTRouter-";

    /**
     * -1 until the first enqueue; the receiver acts only on the completion broadcast carrying this
     * id.
     */
    private long mRouteDownloadId = -1;
    private String mRouteDownloadMd5;
    /**
     * Keeps the receiver from being registered twice while a download is still pending.
     */
    private boolean mRouteReceiverRegistered;

    /**
     * Handles DownloadManager completion for the route file started by downloadRouteFile.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Completion broadcasts for any other download are ignored and the receiver stays
            // registered.
            if (downloadId != mRouteDownloadId) return;
            // Unregistered on the first matching broadcast, so a later downloadRouteFile registers
            // it again.
            context.getApplicationContext().unregisterReceiver(this);
            mRouteReceiverRegistered = false;
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
            // The download counts as successful only when the query returns a row whose status is
            // STATUS_SUCCESSFUL; a missing row counts as failure.
            boolean success = cursor != null && cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
            if (cursor != null) cursor.close();
            // The MD5 is recorded only on success, so a failed download is tried again on the next
            // call. Router.init runs in both cases.
            if (success) {
                SPUtil.put(context, SP_FILE_NAME, SP_ROUTE_KEY, mRouteDownloadMd5);
            }
            Router.init(context);
        }
    };

    /**
     * 下载路由文件
     *
     * @param context
     */
    public void downloadRouteFile(final Context context) {
        // Legacy route update through the platform DownloadManager; it disposes any pending check
        // of either route method first.
        if (mDownloadRouteTask != null && !mDownloadRouteTask.isDisposed()) {
            mDownloadRouteTask.dispose();
        }
        mDownloadRouteTask = com.torderix.metro.basebiz.api.CommonBizApi.getRouteConfiguration(context)
                .subscribe(new Consumer<BaseResponse<RouteResult>>() {
                    @Override
                    public void accept(BaseResponse<RouteResult> response) throws Exception {
                        if (response.isSuccessfull() && response.getResult() != null) {
                            // Without a hash there is nothing to compare, so the response is
                            // dropped.
                            if (response.getResult().getHashMd5() == null) return;
                            String fileNameMd5 = response.getResult().getHashMd5();
                            String moduleVersion = CommonUtil.getVersionCode(context) + "";
                            String recentFileMd5 = SPUtil.getString(context, SP_FILE_NAME, SP_ROUTE_KEY, "");
                            // A hash equal to the stored one means this file is already in use,
                            // and nothing is downloaded.
                            if (recentFileMd5.equals(fileNameMd5)) return;
                            File appExternalFilesDir = context.getExternalFilesDir(null);
                            // getExternalFilesDir returns null when external storage is
                            // unavailable; the update is then skipped.
                            if (appExternalFilesDir == null) return;
                            // The expected path is <external files dir>/torderix/<version
                            // code>/<md5>, so a new app version or a new hash gives a new path.
                            File file = new File(appExternalFilesDir.getPath() + "/torderix/" + moduleVersion+"/"+fileNameMd5);
                            if (!file.exists()) {
                                file.getParentFile().mkdirs();
                                // The download goes to a public external directory named after the
                                // version code and hash, with the file name routerFlie, and is
                                // hidden from notifications and the downloads UI.
                                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(response.getResult().getPath()));
                                // 设置文件的保存的位置
                                request.setDestinationInExternalPublicDir("/torderix/"+moduleVersion+"/"+fileNameMd5+"/", mRouteFileName);
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                                request.setVisibleInDownloadsUi(false);
                                DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                                // The hash and id are saved before the receiver is registered, so
                                // the completion broadcast can be matched and the right hash
                                // stored.
                                mRouteDownloadMd5 = fileNameMd5;
                                mRouteDownloadId = manager.enqueue(request);
                                if (!mRouteReceiverRegistered) {
                                    context.getApplicationContext().registerReceiver(receiver, new IntentFilter(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                                    mRouteReceiverRegistered = true;
                                }
                            }else {
                                // The file is already present, so only its hash is recorded and no
                                // download is started.
                                SPUtil.put(context, SP_FILE_NAME, SP_ROUTE_KEY, fileNameMd5);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.d("refreshUserToken", this.getClass().getName(), "downloadRouteFile", "-->Throwable: " + throwable.getMessage());
                    }
                });
    }

    /**
     * Posts NoticeUpdateEvent with whatever getResult returns, without checking isSuccessfull, so
     * subscribers may receive a null list. Errors are ignored and no event is sent.
     */
    public void getNotice(final String type, String version) {
        CommonBizApi.getNotice(type, version).subscribe(new Consumer<BaseResponse<List<NoticeEntity>>>() {
            @Override
            public void accept(BaseResponse<List<NoticeEntity>> listBaseResponse) throws Exception {
                List<NoticeEntity> noticeEntities = listBaseResponse.getResult();
                EventBus.getDefault().post(new NoticeUpdateEvent(type, noticeEntities));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * Unlike getNotice this only returns the request; nothing is sent until the caller subscribes.
     */
    public Observable<BaseResponse<List<NoticeEntity>>> getUrgencyNotice(final String type, String version) {
        return CommonBizApi.getUrgencyNotice(type, version);
    }

    /**
     * Answers from the cache when it holds an opened health code saved less than 24 hours ago, and
     * otherwise asks the server.
     */
    public void getNCHealth(final Context context, final String userId, NcHealthListener ncHealthListener) {
        NCHealthEntry ncHealthEntry = DataHelper.getNCHealth(context, userId);
        // 24 * 60 * 60 * 1000 = 86,400,000 ms. A cache saved 23 hours ago differs by 82,800,000
        // and is used; one saved 25 hours ago is refetched. Math.abs means a cache time in the
        // future also passes if it is within a day. An entry stored with the open flag false never
        // passes, so it is always refetched.
        if (ncHealthEntry != null && ncHealthEntry.isOpenHealthQrCode() && (Math.abs((ncHealthEntry.getCacheTime() - System.currentTimeMillis())) < 24 * 60 * 60 * 1000)) {
            ncHealthListener.onResponse(ncHealthEntry);
        } else {
            requestNCHealth(context, userId, ncHealthListener);
        }
    }

    private void requestNCHealth(final Context context, final String userId, NcHealthListener ncHealthListener) {
        // Only the newest request's response is delivered; an earlier pending one is disposed.
        if (mNCHealthDisposable != null && !mNCHealthDisposable.isDisposed()) {
            mNCHealthDisposable.dispose();
        }
        mNCHealthDisposable = CommonBizApi.getNCHealth(userId).subscribe(new Consumer<BaseResponse<List<NCHealthEntry>>>() {
            @Override
            public void accept(BaseResponse<List<NCHealthEntry>> listBaseResponse) throws Exception {

                // A null response, or a success with an empty list or a null first entry, ends
                // quietly without calling the listener.
                if (listBaseResponse == null) return;
                if (listBaseResponse.isSuccessfull()) { // 可以请求成功
                    if (listBaseResponse.getResult() == null || listBaseResponse.getResult().isEmpty()
                            || listBaseResponse.getResult().get(0) == null) {
                        return;
                    }

                    // Only the first entry of the list is used, and it is marked as opened before
                    // it is saved.
                    NCHealthEntry ncHealthEntry = listBaseResponse.getResult().get(0);
                    ncHealthEntry.setOpenHealthQrCode(true);
                    getNcHealthEntrySuccess(ncHealthEntry, context, userId, ncHealthListener);
                } else if (NC_CTM_UNABLE_CODE.equals(listBaseResponse.getErrcode())) { // 服务未开通只需要更新事件即可
                    NCHealthEntry ncHealthEntry = new NCHealthEntry();
                    ncHealthEntry.setOpenHealthQrCode(false);
                    getNcHealthEntrySuccess(ncHealthEntry, context, userId, ncHealthListener);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.d(TAG,throwable.getMessage());
            }
        });

    }

    /**
     * Order: persist for this user, broadcast NCHealthEvent, then answer the caller. The event
     * carries no data, so subscribers read the saved entry.
     */
    private void getNcHealthEntrySuccess(NCHealthEntry ncHealthEntry, Context context, String userId, NcHealthListener ncHealthListener) {
        DataHelper.saveNCHealth(context, ncHealthEntry, userId);
        NCHealthEvent ncHealthEvent = new NCHealthEvent();
        EventBus.getDefault().post(ncHealthEvent);
        ncHealthListener.onResponse(ncHealthEntry);
    }


    /**
     * Receives the health-code entry from the cache or from the server; it may never be called if
     * the request fails.
     */
    public interface NcHealthListener {
        void onResponse(NCHealthEntry ncHealthEntry);
    }

    /**
     * yyyy/MM/dd HH:mm:ss格式日期转换成时间戳
     *
     * @param timeString
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    private static long dateToStamp(String timeString) {
        // Returns 0 when the text does not match the pattern; the text is read in the device's
        // default time zone.
        long time = 0;
        String pattern = "yyyy/MM/dd HH:mm:ss";
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date date;
        try {
            date = format.parse(timeString);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    @SuppressLint("SimpleDateFormat")
    private static String getDateToString(String timeStamp) {
        // The text must be a decimal millisecond count; anything else throws
        // NumberFormatException. The output uses the default time zone.
        long time = Long.parseLong(timeStamp);
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * Removes items whose show flag is false from each group's own list, so the caller's lists are
     * changed in place. Null items and groups without items are kept, and a null list is returned
     * as null.
     */
    private List<ModuleGroupV3> filter(List<ModuleGroupV3> groups) {
        if (groups != null) {
            for (ModuleGroupV3 moduleGroup : groups) {

                List<ModuleItemV3> itemList = moduleGroup.getItemList();

                if (itemList != null && itemList.size() > 0) {
                    Iterator<ModuleItemV3> iterator = itemList.iterator();
                    while (iterator.hasNext()) {
                        ModuleItemV3 itemV3 = iterator.next();
                        if (itemV3 != null && !itemV3.isShow()) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return groups;
    }


    /**
     * String constants for callers; nothing in this class reads them.
     */
    public static final class PageUrl {
        public static final String HOME_PAGE = "BWTHomePage";
        public static final String HOME_PAGE_CARING_VERSION = "BWTCaringHomePage"; //仅在关怀版中使用
        public static final String MINE_PAGE = "BWTMinePage";
        public static final String MINE_PAGE_CARING_VERSION = "BWTCaringMinePage";//仅在关怀版中使用
        public static final String WALLET_PAGE = "BWTWalletPage";
        public static final String BIANMIN_PAGE = "BWTConveniencePage";
        public static final String PAYORDER_PAGE = "BWTPaySequencePage";
        public static final String PAY_MANAGER = "BWTPayManager";
        public static final String RECHARGE_METER = "BWTCountRechargePage";
        public static final String RECHARGE_MONEY = "BWTMoneyRechargePage";
        public static final String SCANCODE_PAGE = "BWTQRCodePage";
        public static final String SCANCODE_PAGE_CARING_VERSION = "BWTCaringQRCodePage";//仅在关怀版中使用

        public static final String SETTING_PAGE = "BWTSettingPage";
        public static final String SETTING_PAGE_CARING_VERSION = "BWTCaringSettingPage";

    }


    /**
     * Disposes and clears the user-info, token, module and upload handles. The route, health-code
     * and dynamic-parameter tasks keep running.
     */
    public void cancelAllAsyncTask() {
        if (mRefreshUserTask != null && !mRefreshUserTask.isDisposed()) {
            this.mRefreshUserTask.dispose();
        }
        if (mRefreshUserTokenTask != null && !mRefreshUserTokenTask.isDisposed()) {
            this.mRefreshUserTokenTask.dispose();
        }
        if (mModuleServerDisposable != null && !mModuleServerDisposable.isDisposed()) {
            mModuleServerDisposable.dispose();
        }
        this.mModuleServerDisposable = null;
        this.mRefreshUserTask = null;
        this.mRefreshUserTokenTask = null;
        if (mUploadTask != null && !mUploadTask.isDisposed()) {
            mUploadTask.dispose();
        }
        mUploadTask = null;
    }

    /**
     * Reads the token and user id through mApplicationContext, sends the logout request on the API
     * chosen by isNewUserApi, and subscribes here, so the request goes out at once and its outcome
     * is only logged.
     */
    public Observable<BaseResponse> logout() {
        String userToken = UserManager.getInstance(mApplicationContext).getToken();
        String userId = UserManager.getInstance(mApplicationContext).getUserInfo().getUserId();
        Observable<? extends BaseResponse> observable ;
        if (isNewUserApi()) {
            observable = CommonBizApi.doLogout(userToken);
        } else {
            observable = com.torderix.metro.basebiz.api.CommonBizApi.doLogout(userId, userToken);
        }
        observable.subscribe(baseResponse -> Logger.d("Mine",
                CommBizManager.class.getName(),"logout","logout api response"), throwable -> Logger.e("Mine",
                CommBizManager.class.getName(),"logout",throwable.getMessage()));

        return null;
    }

    /**
     * 调用修改用户信息接口
     *
     * @return
     */
    public Observable<BaseResponse> modifyUserInfo(Map<String, String> headers) {
        // Always uses the legacy API, whatever isNewUserApi is set to.
        return com.torderix.metro.basebiz.api.CommonBizApi.modifyUserInfo(headers);
    }

    /**
     * Preference key for the time of the last log upload; uploadLogTime is the in-memory copy of
     * it.
     */
    public static final String SP_UPLOAD_TIME = "log_upload_time";
    private long uploadLogTime = 0;

    /**
     * Loads the saved time from preferences only while the in-memory value is 0, then returns true
     * when that time is not on the current day.
     */
    public boolean checkIsNeedUploadLog(Context context) {
        if (0 == uploadLogTime) {
            uploadLogTime = SPUtil.getLong(context, SP_FILE_NAME, SP_UPLOAD_TIME, 0);
        }
        return !TimeUtil.checkIsToday(uploadLogTime + "");
    }

    public void uploadLogFiles(final Context context) {
        // The time is saved before any upload starts, so a failed or skipped upload still counts
        // for today.
        uploadLogTime = System.currentTimeMillis();
        SPUtil.put(context, SP_FILE_NAME, SP_UPLOAD_TIME, uploadLogTime);
        Logger.aysnGetLogFiles(new ZipLogCallBack() {
            @Override
            public void onSuccess(final List<File> logFiles) {
                if (logFiles != null && logFiles.size() > 0) {
                    // Passing true lets uploadFile delete each file that the server accepts.
                    uploadFile(context, logFiles, true);
                }
            }

        });
    }

    /**
     * Ride-code logs are uploaded with the delete flag off, so the local files are kept.
     */
    public void uploadRidecodeLogFile(Context context, List<File> logFiles) {
        if (logFiles != null && logFiles.size() > 0) {
            uploadFile(context, logFiles, false);
        }
    }


    /**
     * Set while a log upload runs; a call made meanwhile is dropped, not queued.
     */
    private boolean mUploading;

    //日志上传域名
    private String mLogUploadUrl;
    private String mLogUpdateAppId;

    public String getLogUploadUrl() {
        return mLogUploadUrl;
    }

    public void setLogUploadUrl(String logUploadUrl) {
        // The fixed path is appended directly, so the base must end with "/": a base ending in "/"
        // gives ".../applog/v1/upload".
        this.mLogUploadUrl = logUploadUrl + "applog/v1/upload";
    }

    public String getLogUpdateAppId() {
        return mLogUpdateAppId;
    }

    public void setLogUpdateAppId(String logUpdateAppId) {
        this.mLogUpdateAppId = logUpdateAppId;
    }

    /**
     * 逐个上传日志文件
     *
     * @param context
     * @param logFiles
     * @param isDebugUpload
     */
    private void uploadFile(Context context, List<File> logFiles, boolean isDebugUpload) {
        // Concurrent calls return at once, and their files are not uploaded.
        if (mUploading) return;
        mUploading = true;
        Logger.d("Logger", this.getClass().getName(), "uploadFile", "call uploadLogFiles() method.");
        Observable.create(new ObservableOnSubscribe<List<File>>() {
            @Override
            public void subscribe(ObservableEmitter<List<File>> e) throws Exception {
                if (logFiles != null) {
                    Logger.d("Logger", this.getClass().getName(), "uploadFile", "开始上传文件");
                    // A missing user id is sent as "000000".
                    String userId = UserManager.getInstance(context).getUserInfo().getUserId();
                    if (TextUtils.isEmpty(userId)) {
                        userId = "000000";
                    }
                    int currentCityCode = CityManager.getCurrCityId();
                    UserDeviceInfo useDeviceInfo = DataHelper.getDeviceInfo(context);
                    // When no stored device info has both identifiers, one is built from the
                    // Android id and IMSI. An empty Android id becomes "00000000", and an empty
                    // IMSI takes the same value as the IMEI field. It is then saved for later
                    // uploads.
                    if (useDeviceInfo == null || TextUtils.isEmpty(useDeviceInfo.getIMEI()) || TextUtils.isEmpty(useDeviceInfo.getIMSI())) {
                        UserDeviceInfo deviceInfo = new UserDeviceInfo();
                        String imei = Util.getAndroidId(context);
                        String imsi = Util.getIMSI(context);
                        if (TextUtils.isEmpty(imei)) {
                            imei = "00000000";
                        }
                        if (TextUtils.isEmpty(imsi)) {
                            imsi = imei;
                        }
                        deviceInfo.setMAC(Util.getMac(context));
                        deviceInfo.setIMSI(imsi);
                        deviceInfo.setIMEI(imei);
                        DataHelper.saveDeviceInfo(context, deviceInfo);
                    }

                    // Files are uploaded one after another with blocking execute calls on the io
                    // thread. An exception from one file stops the loop and goes to the error
                    // handler, and the remaining files are not sent.
                    for (File logFile : logFiles) {
                        Response<BaseResponse> result = FileUploadApi.uploadLogNew(context,
                                currentCityCode + "",
                                userId,
                                context.getString(R.string.app_name),
                                CommonUtil.getVersion(context),
                                SharePreference.getInstance().getDeviceToken(),
                                context.getPackageName(),
                                logFile.getName(), logFile).execute();


                        // A file is deleted only when the HTTP call succeeds, the body reports
                        // success and the delete flag is on.
                        if (result.isSuccessful() && result.body() != null) {
                            if (result.body().isSuccessfull() && isDebugUpload) {
                                Logger.d("Logger", this.getClass().getName(), "uploadFile", "日志文件上传成功, 删除原来日志文件。");
                                logFile.delete();
                            }
                        }
                    }
                }
                // The list is emitted once after the loop so the main-thread subscriber can clear
                // the upload flag.
                e.onNext(logFiles);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> arrays) throws Exception {
                        // Both the success and error handlers clear the flag, so the next upload
                        // can start after either outcome.
                        mUploading = false;
                        Logger.d("Logger", "Log upload success");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mUploading = false;
                        Logger.e("Logger", "log upload fail errormessage===" + throwable.getMessage());
                        Logger.e("Logger", throwable);
                    }
                });
    }


    private Disposable mUploadTask;

    private Disposable mDynamicParamsTask;

    /**
     * Fetches the city's update timestamps and a new token, stores them, and posts
     * DynamicParamsEvent; only one request is kept in flight.
     */
    public void getDynamicParams(final Context context) {
        int currentCityId = (int) CityManager.getCurrCityId();
        // City id 0 or 86 sends no request.
        if (currentCityId == 0 || currentCityId == 86)
            return; // 当前城市如果为空或者为总定义 则不访问服务器。
        if (mDynamicParamsTask != null && !mDynamicParamsTask.isDisposed()) {
            mDynamicParamsTask.dispose();
        }
        String deviceToken = SharePreference.getInstance().getDeviceToken();
        // observeOn(Schedulers.io()) makes the handler below, including the storage writes and the
        // event post, run on an io thread.
        mDynamicParamsTask = com.torderix.metro.basebiz.api.CommonBizApi.getDynamicParams(context, deviceToken, currentCityId + "")
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<BaseResponse<DynamicParamsResult>>() {
                    @Override
                    public void accept(BaseResponse<DynamicParamsResult> dynamicParamsResultBaseResponse)
                            throws Exception {
                        if (dynamicParamsResultBaseResponse.isSuccessfull() && dynamicParamsResultBaseResponse.getResult() != null) {
                            DynamicParamsResult dynamicParamsResult = dynamicParamsResultBaseResponse.getResult();
                            // 保存token
                            String token = dynamicParamsResult.getToken();
                            // A returned token replaces the stored one only for a logged-in user,
                            // so it never logs anyone in.
                            if (!TextUtils.isEmpty(token) && UserManager.getInstance(context).isLogin()) {
                                UserManager.getInstance(context).setTokenAndLoginStatus(token, true);
                            }
                            //广告信息上次更新时间
                            long advUpdateTime = dynamicParamsResult.getAdv();
                            //公告信息上次更新时间
                            long annUpdateTime = dynamicParamsResult.getAnn();
                            //站点信息上次更新时间
                            long staUpdateTime = dynamicParamsResult.getSta();
                            //线路信息上次更新时间
                            long lineUpdateTime = dynamicParamsResult.getLine();
                            //线路关联信息上次更新时间
                            long relateUpdateTime = dynamicParamsResult.getRel();
                            //城市信息上次更新时间
                            long cityUpdateTime = dynamicParamsResult.getCity();
                            long modUpdateTime = dynamicParamsResult.getMod();

                            Map<String, Long> lastUpdateTimeMap = new HashMap<>();
                            lastUpdateTimeMap.put(LastUpdateTimeKey.KEY_ADV.getName(), advUpdateTime); // 广告
                            lastUpdateTimeMap.put(LastUpdateTimeKey.KEY_ANN.getName(), annUpdateTime); // 公告
                            lastUpdateTimeMap.put(LastUpdateTimeKey.KEY_STA.getName(), staUpdateTime); // 站点
                            lastUpdateTimeMap.put(LastUpdateTimeKey.KEY_LINE.getName(), lineUpdateTime); // 线路
                            lastUpdateTimeMap.put(LastUpdateTimeKey.KEY_REL.getName(), relateUpdateTime); // 关联线路
                            lastUpdateTimeMap.put(LastUpdateTimeKey.KEY_CITY.getName(), cityUpdateTime); // 城市
                            lastUpdateTimeMap.put(LastUpdateTimeKey.KEY_MOD.getName(), modUpdateTime); // 服务入口

                            // Each timestamp is saved under its key name; every key except "city"
                            // gets the city id appended, for example "adv" in city 5 becomes
                            // "adv5", so each city keeps its own times.
                            Iterator iterator = lastUpdateTimeMap.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry entry = (Map.Entry) iterator.next();

                                String key = (String) entry.getKey();

                                if (key.equals(LastUpdateTimeKey.KEY_CITY.getName())) {
                                    DataHelper.saveUpdateTime(context, key, (Long) entry.getValue());
                                } else {
                                    DataHelper.saveUpdateTime(context, key + currentCityId, (Long) entry.getValue());
                                }
                            }

                            // The event carries only the sys field; the timestamps are read back
                            // from storage.
                            DynamicParamsEvent dynamicParamsEvent = new DynamicParamsEvent();
                            dynamicParamsEvent.updateInfo = dynamicParamsResult.getSys();
                            EventBus.getDefault().post(dynamicParamsEvent);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Defaults to true and is only stored and read back here.
     */
    private boolean useUtilityCode = true;

    public boolean isUseUtilityCode() {
        return useUtilityCode;
    }

    public void setUseUtilityCode(boolean userUtilityCode) {
        this.useUtilityCode = userUtilityCode;
    }

    /**
     * Result of the map-based uploadFile: a message on failure, or the server's result fields as a
     * string map on success.
     */
    public interface IUploadResultCallBack {

        void uploadFail(String message);

        void uploadSuccess(Map<String, String> message);
    }

    /**
     * Keys of the map given to uploadFile; only "file" is required, and the others fall back to
     * defaults.
     */
    public static final String fileKey = "file";
    public static final String fileTypeKey = "fileType";
    public static final String fileNameKey = "fileName";
    public static final String fileBizTypeKey = "bizType";

    /**
     * Writes the given content to a file in the cache directory and uploads it; a missing "file"
     * entry fails at once. Every failure is reported through the callback when one is given.
     */
    public void uploadFile(Map<String, Object> map, IUploadResultCallBack callBack) {
        if (!map.containsKey(fileKey)) {
            if (callBack != null) callBack.uploadFail("file key is null, please input file");
            return;
        }
        String url = null;
        // A value that is missing, not a String, or empty gets its default: current millis for the
        // name, "jpg" for the type and "common" for the biz type. For example, a fileName of 5
        // yields a name like "1700000000000".
        if (!map.containsKey(fileNameKey) || !(map.get(fileNameKey) instanceof String) || TextUtils.isEmpty(map.get(fileNameKey).toString())) {
            url = System.currentTimeMillis() + "";
        } else {
            url = map.get(fileNameKey).toString();
        }
        String fileType = null;
        if (!map.containsKey(fileTypeKey) || !(map.get(fileTypeKey) instanceof String) || TextUtils.isEmpty(map.get(fileTypeKey).toString())) {
            fileType = "jpg";
        } else {
            fileType = map.get(fileTypeKey).toString();
        }
        String bizType = null;
        if (!map.containsKey(fileBizTypeKey) || !(map.get(fileBizTypeKey) instanceof String) || TextUtils.isEmpty(map.get(fileBizTypeKey).toString())) {
            bizType = "common";
        } else {
            bizType = map.get(fileBizTypeKey).toString();
        }

        Object fileObject = map.get(fileKey);
        File cacheDir = mApplicationContext.getCacheDir();
        // The file is <cache dir>/<name>.<type>, for example "avatar" and "png" give avatar.png in
        // the cache directory.
        File file = new File(cacheDir.getPath() + File.separator + url + "." + fileType);
        // A name such as "../x" resolves outside the cache directory and is rejected before
        // anything is created.
        if (!isInsideDirectory(cacheDir, file)) {
            if (callBack != null) callBack.uploadFail("file name is invalid, please check");
            return;
        }
        // An existing file of that name is reused; a failure to create it is only logged, and the
        // write step below then decides.
        if (!file.exists()) {
            boolean isSuccess = false;
            try {
                isSuccess = file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Logger.i("upload", "create file is Success->" + isSuccess);
        }
        // A String is treated as Base64 and decoded into the file, and a File is copied into it;
        // any other type fails without uploading.
        if (fileObject instanceof String) {
            if (ImageBase64Converter.decoderBase64File((String) fileObject, file)) uploadFile(bizType, file, callBack);
            else if (callBack != null) callBack.uploadFail("file write failed");
        } else if (fileObject instanceof File) {
            if (FileCopyUtils.copyFile((File) fileObject, file)) uploadFile(bizType, file, callBack);
            else if (callBack != null) callBack.uploadFail("file write failed");
        } else {
            if (callBack != null)
                callBack.uploadFail("file content type not File Object, please check");
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String basePath = dir.getCanonicalPath();
            String targetPath = file.getCanonicalPath();
            // The separator stops prefix matches: for a directory "/a/c", "/a/c/x.jpg" passes
            // while "/a/cx/y" and "/a/c" itself fail. An IOException while resolving also counts
            // as outside.
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Uploads one prepared cache file and deletes it after either outcome.
     */
    private void uploadFile(String bizType, File file, IUploadResultCallBack callBack) {
        // A new upload disposes the one still in flight, whose callback then gets no result.
        if (mUploadTask != null && !mUploadTask.isDisposed()) {
            mUploadTask.dispose();
        }
        mUploadTask = GfsFileUploadApi.uploadImage(bizType, file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseApiResultConsumer<BaseResponse<JsonObject>>() {
                    @Override
                    protected void handleResult(BaseResponse<JsonObject> response) throws Exception {
                        super.handleResult(response);
                        // The temporary copy is removed once the server has answered; the result
                        // of the delete is only logged.
                        boolean deleteFile = file.delete();
                        Logger.i("upload success", "delete file is Success->" + deleteFile);
                        if (callBack != null) {
                            Gson gs = new Gson();
                            // The result object is turned into a String-to-String map with Gson
                            // before being handed to the callback.
                            Map<String, String> hashMap = gs.fromJson(response.getResult(), new TypeToken<HashMap<String, String>>() {
                            }.getType());
                            callBack.uploadSuccess(hashMap);
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The temporary file is also removed on failure, and the error message
                        // goes to the callback.
                        boolean deleteFile = file.delete();
                        Logger.i("upload fail", "delete file is Success->" + deleteFile);
                        if (callBack != null) callBack.uploadFail(throwable.getMessage());
                    }
                });
    }

    /**
     * Names used as preference keys for the timestamps saved by getDynamicParams; all except
     * KEY_CITY are saved with the city id appended.
     */
    public enum LastUpdateTimeKey {
        KEY_ANN("ann"),
        KEY_STA("sta"),
        KEY_ADV("adv"),
        KEY_MOD("mod"),
        KEY_CITY("city"),
        KEY_LINE("line"),
        KEY_REL("rel");

        private String name;

        LastUpdateTimeKey(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

    }

    /**
     * Map from a key to a scheme string, filled with one default entry on first read.
     */
    private static Map<String, String> mSchemePackage = new HashMap<>();

    public static Map<String, String> getmSchemePackage() {
        // The default entry is added whenever the map is empty, including into a map given to the
        // setter.
        if (mSchemePackage.isEmpty()) {
            mSchemePackage.put("cmb.pb", "cmbmobilebank");
        }
        return mSchemePackage;
    }

    /**
     * The given map is stored as is, not copied, so later changes to it show up here; a null map
     * makes the getter throw.
     */
    public static void setmSchemePackage(Map<String, String> mSchemePackage) {
        CommBizManager.mSchemePackage = mSchemePackage;
    }

    /**
     * Same fallback rule as in uploadFile: the default is used when the key is missing, its value
     * is not a String, or the value is empty.
     */
    private String getMapValue(Map<String, Object> map, String key, String defaultValue) {
        String url = defaultValue;
        if (map.containsKey(key) && (map.get(key) instanceof String) && !TextUtils.isEmpty(map.get(key).toString())) {
            url = map.get(key).toString();
        }
        return url;
    }

    /**
     * Defaults to false and is only stored and read back here.
     */
    private boolean isNewStation = false;

    public boolean isNewStation() {
        return isNewStation;
    }

    public void setNewStation(boolean newStation) {
        isNewStation = newStation;
    }
}
