/*
 * Runs the edit screen for two menu grids, a "mine" grid and a "business" grid, so the user can
 * reorder the items in each by dragging. onCreate creates and attaches the presenter, builds both
 * grids, then asks the presenter to load the menus. The presenter sends them back through
 * updateMenuData. The Save button and every back action pass the two adapters' current lists to
 * the presenter. The page closes only when the presenter calls closeCurPage.
 */
package com.torderix.metro.homebusiness.views;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.homebusiness.R;
import com.torderix.metro.homebusiness.R2;
import com.torderix.metro.homebusiness.adapter.BWTHomeMenuEditAdapter;
import com.torderix.metro.homebusiness.contract.HomeMenuEditContract;
import com.torderix.metro.homebusiness.data.HomeBusinessDataHelper;
import com.torderix.metro.homebusiness.presenter.BWTHomeMenuEditPresenter;
import com.torderix.metro.uikit.BwtTopBarView;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.List;

/**
 * 更多入口 - 编辑页
 */
public class BWTHomeMenuEditActivity extends BaseActivity implements HomeMenuEditContract.View, View.OnClickListener {

    /**
     * Attached in onCreate and detached in onDestroy; every user action on this page goes through
     * it.
     */
    private HomeMenuEditContract.Presenter mPresenter;
    /**
     * Backs the "mine" grid; its list order after dragging is what gets saved.
     */
    private BWTHomeMenuEditAdapter mMineMenuAdapter;
    private BWTHomeMenuEditAdapter mBusinessMenuAdapter;
    @BindView(R2.id.topbar_header)
    BwtTopBarView topbarHeader;
    @BindView(R2.id.tv_mine_title)
    TextView tvMineTitle;
    @BindView(R2.id.tv_mine_subtitle)
    TextView tvMineSubtitle;
    @BindView(R2.id.rv_mine)
    RecyclerView rvMine;
    @BindView(R2.id.tv_business_title)
    TextView tvBusinessTitle;
    @BindView(R2.id.tv_business_subtitle)
    TextView tvBusinessSubtitle;
    @BindView(R2.id.rv_business)
    RecyclerView rvBusiness;
    @BindView(R2.id.save_layout_bg)
    View saveLayoutBg;
    @BindView(R2.id.tv_save)
    TextView tvSave;

    @Override
    public int getLayoutId() {
        return R.layout.home_business_menu_edit_activity;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.home_business_menu_edit_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs before initMenusData. updateMenuData skips a null adapter, so menus
        // delivered before the adapters exist would be dropped silently.
        mPresenter = new BWTHomeMenuEditPresenter(this);
        mPresenter.attachView(this);
        initView();
        mPresenter.initMenusData();
    }

    @Override
    protected void onDestroy() {
        // Detaches before the activity is torn down, so the presenter stops holding this view.
        mPresenter.detachView();
        super.onDestroy();
    }

    private void initView() {
        // The top-bar back arrow goes through onBackPressed, so the presenter receives the same
        // lists as with the system back key. The right button does nothing.
        topbarHeader.setOnTopBarListener(new BwtTopBarView.OnTopBarListener() {
            @Override
            public void onClickBack() {
                onBackPressed();
            }

            @Override
            public void onClickRight() {
            }
        });
        tvSave.setOnClickListener(this);

        // Group titles come from the shared data helper; the subtitle views are bound but not set
        // here.
        tvMineTitle.setText(HomeBusinessDataHelper.getInstance().getMineGroupName());
        tvBusinessTitle.setText(HomeBusinessDataHelper.getInstance().getBusinessGroupName());

        // Both grids show five items per row.
        rvMine.setLayoutManager(new GridLayoutManager(this, 5));
        rvBusiness.setLayoutManager(new GridLayoutManager(this, 5));

        // Adapters start with no data and are filled later by setNewData in updateMenuData.
        mMineMenuAdapter = new BWTHomeMenuEditAdapter(R.layout.home_business_menu_edit_item_layout, null);
        mBusinessMenuAdapter = new BWTHomeMenuEditAdapter(R.layout.home_business_menu_edit_item_layout, null);
        rvMine.setAdapter(mMineMenuAdapter);
        // Nested scrolling is turned off so the grid does not scroll on its own inside the page's
        // scrolling layout.
        rvMine.setNestedScrollingEnabled(false);
        rvMine.setHasFixedSize(true);
        rvBusiness.setAdapter(mBusinessMenuAdapter);
        rvBusiness.setNestedScrollingEnabled(false);
        rvBusiness.setHasFixedSize(true);

        // Each grid has its own ItemTouchHelper bound to its own adapter, so an item can be
        // dragged only within the grid it belongs to.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemDragAndSwipeCallback(mMineMenuAdapter));
        itemTouchHelper.attachToRecyclerView(rvMine);
        ItemTouchHelper itemTouchHelper2 = new ItemTouchHelper(new ItemDragAndSwipeCallback(mBusinessMenuAdapter));
        itemTouchHelper2.attachToRecyclerView(rvBusiness);
        // 开启拖拽
        mMineMenuAdapter.enableDragItem(itemTouchHelper);
        // The drag callbacks are empty: the adapter reorders its own list, and that list is read
        // only on save or back.
        mMineMenuAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int i) {
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder viewHolder, int i, RecyclerView.ViewHolder viewHolder1, int i1) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int i) {

            }
        });

        mBusinessMenuAdapter.enableDragItem(itemTouchHelper2);
        mBusinessMenuAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int i) {
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder viewHolder, int i, RecyclerView.ViewHolder viewHolder1, int i1) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int i) {

            }
        });
    }

    /**
     * Each list replaces the whole content of its grid; the null checks cover a call made before
     * initView.
     */
    @Override
    public void updateMenuData(List<ModuleItemV3> mineShowButtons, List<ModuleItemV3> functionlaButtons) {
        if (mMineMenuAdapter != null) {
            mMineMenuAdapter.setNewData(mineShowButtons);
        }
        if (mBusinessMenuAdapter != null) {
            mBusinessMenuAdapter.setNewData(functionlaButtons);
        }
    }

    @Override
    public void closeCurPage() {
        finish();
    }

    /**
     * Only the Save button registers this listener; it passes both adapters' lists in their
     * current dragged order.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save) {
            mPresenter.onSaveClick(mMineMenuAdapter.getData(), mBusinessMenuAdapter.getData());
        }
    }

    /**
     * super.onBackPressed is not called, so back leaves the page only if the presenter then calls
     * closeCurPage.
     */
    @Override
    public void onBackPressed() {
        mPresenter.onBackClick(mMineMenuAdapter.getData(), mBusinessMenuAdapter.getData());
    }
}
