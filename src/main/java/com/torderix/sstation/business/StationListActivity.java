/*
 * Screen that lists stations with pull-to-refresh and load-more, and opens the navigation map for
 * a tapped station. Paging lives in the presenter, which reports back through the View methods
 * here. A tap stores the row in currentItem and asks the presenter to check location permissions.
 * That leads to a chain of dialogs, first for the location service and then for Bluetooth, and
 * each may send the user to system settings and resume in onActivityResult. Apart from the open
 * button in the app-permission dialog, every branch of the chain ends in toMap for currentItem.
 */
package com.torderix.sstation.business;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.solvaza.privacy.permission.entity.PermissionItem;
import com.solvaza.privacy.permission.widget.CommTipsDialog;
import com.solvaza.privacy.permission.widget.PermissionTipsDialog;
import com.solvaza.privacy.utils.ResourceUtils;
import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.sstation.R;
import com.torderix.sstation.R2;
import com.torderix.sstation.Utils;
import com.torderix.sstation.business.adapter.StationAdapter;
import com.torderix.sstation.entity.StationBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.jalrovan.wxh.tdscanlibrary.TDNavActivity;
import com.jalrovan.wxh.tdscanlibrary.TDScan;

import java.util.ArrayList;
import java.util.List;

public class StationListActivity extends BaseActivity implements StationListContract.View, OnRefreshLoadMoreListener {

    @BindView(R2.id.rv_content)
    RecyclerView mRecyclerView;

    @BindView(R2.id.topbar_header)
    BwtTopBarView mTopBar;

    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Set to this in onCreate. Dialog builders and resource lookups use it.
     */
    private Context mContext;
    private TextView mTvCenter;
    /**
     * Request codes for the two settings screens. onActivityResult matches on them to resume the
     * dialog chain at the next step.
     */
    private final int SettingLocalRequestCode = 10001;
    private final int SettingBluetoothRequestCode = 10002;
    private StationAdapter mAdapter;
    private StationListContract.Presenter mPresenter;
    /**
     * Row most recently tapped. Dialog callbacks and onActivityResult read it because they run
     * after the click handler has returned. It is null until the first tap, and toMap returns at
     * once for null.
     */
    private StationBean.RowsBean currentItem = null;

    @Override
    public String getPageTitle() {
        return getString(R.string.module_sstation_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_station_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The presenter must exist before initUi runs, because autoRefresh there leads to
        // onRefresh, which calls mPresenter.refreshStationData.
        mPresenter = new StationListPresenter(this);
        mPresenter.attachView(this);
        initUi();
    }

    private void initUi() {
        mTopBar.setOnTopBarListener(new BwtTopBarView.OnTopBarListener() {
            @Override
            public void onClickBack() {
                finish();
            }

            @Override
            public void onClickRight() {

            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new StationAdapter(new ArrayList<>());
        // One view serves as the adapter's empty view. mTvCenter is kept so its text can switch
        // between the no-data and no-network messages.
        View errorView = LayoutInflater.from(this).inflate(R.layout.recyclerview_error_nonetwork, null);
        mTvCenter = errorView.findViewById(R.id.hp_center_text);
        mAdapter.setEmptyView(errorView);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            currentItem = (StationBean.RowsBean) adapter.getItem(position);
            mPresenter.checkPermissions(this, currentItem);
        });
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Starts the first page load through onRefresh without the user having to pull.
        mRefreshLayout.autoRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's hold on this view when the screen is destroyed.
        mPresenter.detachView();
    }

    /**
     * 打开导航地图
     */
    @Override
    public void toMap(StationBean.RowsBean item) {
        if (item == null) return;
        // The row's configId goes to the map as the building id.
        String buildingId = item.getConfigId();
        String mtId = TDScan.getInstance(this).getMtId();
        Intent intent = new Intent(this, TDNavActivity.class);
        Bundle bundle = new Bundle();
        // Fills a fixed map page address with fid 1, mallId from configId, an empty search type
        // and value, and data as 1_ followed by the SDK's mtId. For example, configId B7 and mtId
        // x9 give mallId=B7 and data=1_x9.
        String mapUrl = String.format("%s?mode=shop&fid=%s&mallId=%s&searchType=%s&searchVal=%s&data=1_%s", "https://loc.jalrovan.com/TDWebMap/static/main.html", "1", buildingId, "", "", mtId);
        bundle.putString("mapUrl", mapUrl);
        bundle.putSerializable("mode", TDNavActivity.MODE.LIGHT);
        bundle.putString("title", ResourceUtils.getString(mContext, R.string.module_sstation_map_title));
        // The colour is passed as the decimal string of the packed int colour value.
        bundle.putString("color", String.valueOf(ContextCompat.getColor(mContext, R.color.module_smart_guide_title_color)));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 系统层级未打开定位权限或者蓝牙权限, 弹窗提示打开系统权限
     */
    @Override
    public void showCustomSystemDialog() {
        // If the location service is off, offer to open its settings; otherwise go straight to the
        // Bluetooth step. Choosing cancel also moves on to the Bluetooth step rather than
        // stopping.
        if (!Utils.isLocalServiceEnable(mContext)) {
            new CommTipsDialog.Builder(mContext)
                    .setTitle(ResourceUtils.getString(mContext, R.string.module_sstation_tips))
                    .setMsg(ResourceUtils.getString(mContext, R.string.module_sstation_open_local_position))
                    .setLeftText(ResourceUtils.getString(mContext, R.string.module_sstation_cancel), (dialog) -> {
                        dialog.dismiss();
                        showBluetoothPermissionDialog(mContext);
                    })
                    .setRightText(ResourceUtils.getString(mContext, R.string.module_sstation_go_open), (dialog) -> {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // The result returns in onActivityResult under SettingLocalRequestCode,
                        // which moves on to the Bluetooth check.
                        startActivityForResult(intent, SettingLocalRequestCode);
                    })
                    .create().show();
        } else {
            showBluetoothPermissionDialog(mContext);
        }
    }

    /**
     * app层级未打开定位或者蓝牙权限, 弹窗导向应用权限页
     */
    @Override
    public void showCustomAppDialog() {
        List<PermissionItem> permissionItems = new ArrayList<>();
        // Each item pairs a permission constant with an icon, a label and a description string for
        // the dialog.
        PermissionItem permissionItem = new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, R.mipmap.module_privacy_ic_local, "位置权限", ResourceUtils.getString(mContext, R.string.module_sstation_local_desc));
        permissionItems.add(permissionItem);
        permissionItem = new PermissionItem(Manifest.permission.ACCESS_COARSE_LOCATION, R.mipmap.module_privacy_ic_bluetooth, "蓝牙权限", ResourceUtils.getString(mContext, R.string.module_sstation_bluetooth_desc));
        permissionItems.add(permissionItem);
        new PermissionTipsDialog.Builder(mContext)
                .setTitle(ResourceUtils.getString(mContext, R.string.module_privacy_permission_open_remind))
                .setMsg(ResourceUtils.getString(mContext, R.string.module_privacy_permission_open_remind_tips))
                .setLeftText(ResourceUtils.getString(mContext, R.string.module_privacy_still_close), (dialog) -> {
                    dialog.dismiss();
                    // Declining still opens the map for the tapped row.
                    toMap(currentItem);
                })
                .setRightText(ResourceUtils.getString(mContext, R.string.module_privacy_permission_open), (dialog) -> dialog.dismiss())
                .setPermissionItems(permissionItems)
                .create().show();
    }

    /** 打开蓝牙权限 */
    private void showBluetoothPermissionDialog(Context context) {
        // Bluetooth is checked again each time. After returning from location settings, this
        // dialog shows only if Bluetooth is still off; if it is on, the map opens at once.
        if (!Utils.isBluetoothServiceEnable()) {
            new CommTipsDialog.Builder(context)
                    .setTitle(ResourceUtils.getString(mContext, R.string.module_sstation_tips))
                    .setMsg(ResourceUtils.getString(mContext, R.string.module_sstation_open_bluetooth))
                    .setLeftText(ResourceUtils.getString(mContext, R.string.module_sstation_cancel), (dialog) -> {
                        dialog.dismiss();
                        toMap(currentItem);
                    })
                    .setRightText(ResourceUtils.getString(mContext, R.string.module_sstation_go_open), (dialog) -> {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                        // The result returns through onActivityResult with
                        // SettingBluetoothRequestCode, which opens the map whether or not
                        // Bluetooth was turned on.
                        startActivityForResult(intent, SettingBluetoothRequestCode);
                    })
                    .create().show();
        } else {
            toMap(currentItem);
        }
    }

    @Override
    public void showStationData(List<StationBean.RowsBean> rows) {
        // Rows are appended, not replaced; a refresh clears the adapter first through
        // clearStationData. The no-data text is set only when the list is still empty after
        // appending, as with an empty first page.
        mAdapter.addData(rows);
        if (mAdapter.getData().isEmpty()) {
            mTvCenter.setText(getString(R.string.module_sstation_nodata));
        }
    }

    @Override
    public void clearStationData() {
        if (mAdapter != null) {
            // Called on each refresh and when a refresh finds no network.
            mAdapter.setNewData(null);
        }
    }

    @Override
    public void showNoNetStyle() {
        // Only the empty view's text changes, so rows already in the list stay visible.
        mTvCenter.setText(R.string.module_sstation_nonetwork);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPresenter.refreshStationData();
    }

    @Override
    public void refreshFinish() {
        if (mRefreshLayout != null) {
            // Closes the refresh header after a 500 ms delay.
            mRefreshLayout.finishRefresh(500);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mPresenter.loadMoreStationData();
    }

    @Override
    public void loadMoreFinish(boolean haveMore) {
        if (mRefreshLayout == null) return;
        // haveMore is false only when the presenter finds every row already loaded, and the footer
        // then shows its no-more-data state. Load-more stays enabled in both branches.
        if (!haveMore) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
            mRefreshLayout.setEnableLoadMore(true);
        } else {
            mRefreshLayout.setEnableLoadMore(true);
            mRefreshLayout.finishLoadMore(500);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // resultCode is ignored. The next step checks the service state again itself, so the chain
        // moves on whether or not the user changed anything in settings.
        switch (requestCode) {
            case SettingLocalRequestCode:
                showBluetoothPermissionDialog(this);
                break;
            case SettingBluetoothRequestCode:
                toMap(currentItem);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
