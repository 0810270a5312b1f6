/*
 * Loads the station list page by page and runs the permission check before the map opens. page,
 * totalSize and stationItems together track progress. A refresh resets to page 1 and clears the
 * list, while load-more moves forward one page. A failed load-more moves page back, so the next
 * try asks for the same page. Each branch of a load reports back to the view through refreshState
 * or loadMoreFinish.
 */
package com.torderix.sstation.business;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.torderix.metro.tools.BwtPermissionUtil;
import com.torderix.metro.tools.NetUtil;
import com.torderix.permission.Action;
import com.torderix.permission.AndPermission;
import com.torderix.sstation.R;
import com.torderix.sstation.api.StationsApi;
import com.torderix.sstation.entity.StationBean;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class StationListPresenter extends StationListContract.Presenter {

    private Context mContext;
    private Disposable mStationDisposable;
    /**
     * One-based page number, sent as page_no.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Server total from the last successful non-empty page. It is -1 until then, so the
     * end-of-data check cannot match before any response arrives.
     */
    private Long totalSize = -1L;
    /**
     * Rows received since the last refresh. Its size is compared with totalSize.
     */
    private List<StationBean.RowsBean> stationItems = new ArrayList<>();

    public StationListPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void refreshStationData() {
        page = 1;
        stationItems.clear();
        getView().clearStationData();
        getStationData(false);
    }

    @Override
    public void loadMoreStationData() {
        // Advanced before the request is made; the failure paths in getStationData undo this.
        page++;
        getStationData(true);
    }

    private void getStationData(boolean loadMore) {
        // 无网络
        if (!NetUtil.isConnected(mContext)) {
            getView().showNoNetStyle();
            if (loadMore) {
                // Undoes the increment from loadMoreStationData, so the same page is requested
                // again.
                page--;
            } else {
                getView().clearStationData();
            }
            refreshState(loadMore);
            return;
        }
        // 加载完毕
        if (stationItems.size() == totalSize) {
            getView().loadMoreFinish(false);
            return;
        }
        // 服务门店列表
        removeDisposable(mStationDisposable);
        String serviceId = "01";      // 服务标记
        int sceneType = 1;          // 站点导向场景类型
        mStationDisposable = StationsApi.queryStationLines(serviceId, sceneType, page, pageSize)
                .subscribe(res -> {
                    if (res.isSuccessfull()) {
                        StationBean result = res.getResult();
                        List<StationBean.RowsBean> rows = result.getRows();
                        // An empty page is still passed to the view so it can show its no-data
                        // text. totalSize is left unchanged.
                        if (rows == null || rows.isEmpty()) {
                            getView().showStationData(Collections.emptyList());
                            refreshState(loadMore);
                            return;
                        }
                        // 交替设置两张图片
                        for (int i = 0; i < rows.size(); i++) {
                            StationBean.RowsBean item = rows.get(i);
                            int imageId;
                            // Even indexes get the first image and odd indexes the second. The
                            // index restarts at 0 for each page, so every page begins with the
                            // first image.
                            if (i % 2 == 0) {
                                imageId = R.mipmap.smart_station_pic_1;
                            } else {
                                imageId = R.mipmap.smart_station_pic_2;
                            }
                            item.setImageId(imageId);
                        }
                        getView().showStationData(rows);
                        stationItems.addAll(rows);
                        // Updated from each successful non-empty page, so a changed server total
                        // is picked up.
                        totalSize = result.getTotalCount();
                    } else if (loadMore) {
                        page--;
                    }
                    refreshState(loadMore);
                }, err -> {
                    // A failed load-more moves page back; a failed refresh keeps page 1.
                    if (loadMore) {
                        page--;
                    }
                    refreshState(loadMore);
                });
        addDisposable(mStationDisposable);
    }

    private void refreshState(boolean loadMore) {
        // Picks which view callback closes the loading UI. Load-more always reports true here,
        // which leaves the end-of-data case to the totalSize check.
        if (loadMore) {
            getView().loadMoreFinish(true);
        } else {
            getView().refreshFinish();
        }
    }

    /**
     * 权限判断
     */
    @Override
    public void checkPermissions(Activity activity, StationBean.RowsBean item) {
        String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // When checkPermission returns true, no request is made and the service dialogs start at
        // once.
        if (BwtPermissionUtil.checkPermission(activity, permissions)) {
            getView().showCustomSystemDialog();
        } else {
            AndPermission
                    .with(activity)
                    .runtime()
                    .permission(permissions)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(@NonNull List<String> data) {
                            getView().showCustomSystemDialog();
                        }
                    }).onDenied((List<String> data) -> {
                // Permanently denied permissions lead to the dialog that points to app permission
                // settings. An ordinary denial opens the map straight away for the tapped item.
                if (AndPermission.hasAlwaysDeniedPermission(activity, data.toArray(new String[0]))) {
                    getView().showCustomAppDialog();
                } else {
                    getView().toMap(item);
                }
            }).start();
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
}
