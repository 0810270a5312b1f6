/*
 * Screen where the user reorders their own menu group by dragging items in a five-column grid,
 * then saves. onCreate attaches the presenter, builds the views, then asks the presenter to load
 * menus, which come back through updateMenuData. The save button and every back path hand the
 * adapter's current list to the presenter. The presenter closes the page, shows a prompt, or
 * uploads, and ends the screen through closeCurPage. onDestroy detaches the presenter.
 */
package com.torderix.metro.homepage.menuedit;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torderix.metro.R;
import com.torderix.metro.R2;
import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.uikit.BwtTopBarView;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.List;

public class BWTHomeMenuEditActivity extends BaseActivity implements HomeMenuEditContract.View, View.OnClickListener {
    @BindView(R2.id.topbar_header)
    BwtTopBarView topbarHeader;

    @BindView(R2.id.tv_mine_title)
    TextView tvMineTitle;
    @BindView(R2.id.tv_mine_subtitle)
    TextView tvMineSubtitle;
    @BindView(R2.id.rv_mine)
    RecyclerView rvMine;
    @BindView(R2.id.tv_save)
    TextView tvSave;

    private HomeMenuEditContract.Presenter mPresenter;

    private BWTHomeMenuEditAdapter mMineMenuAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.hp_home_menu_edit_activity;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.home_menu_edit_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity doubles as the presenter's Context, used for strings, resources and API
        // error handling; attachView must come before initMenusData because that calls getView().
        mPresenter = new BWTHomeMenuEditPresenter(this);
        mPresenter.attachView(this);
        // Must run before initMenusData so the adapter exists when updateMenuData is called
        // synchronously; otherwise the null check there would drop the list.
        initView();
        mPresenter.initMenusData();
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    private void initView() {
        topbarHeader.setOnTopBarListener(new BwtTopBarView.OnTopBarListener() {
            @Override
            public void onClickBack() {
                // Routes the top bar's back through onBackPressed so it gets the same change check
                // as the system back key.
                BWTHomeMenuEditActivity.this.onBackPressed();
            }

            @Override
            public void onClickRight() {

            }
        });

        tvSave.setOnClickListener(this);

        // Uses the helper singleton's cached group, which gives an empty title when no group was
        // loaded.
        tvMineTitle.setText(HomeBusinessDataHelper.getInstance().getMineGroupName());
        rvMine.setLayoutManager(new GridLayoutManager(this, 5));
        // Starts with no data; the list arrives later through updateMenuData.
        mMineMenuAdapter = new BWTHomeMenuEditAdapter(R.layout.hp_home_menu_edit_item_layout, null);
        rvMine.setAdapter(mMineMenuAdapter);
        rvMine.setNestedScrollingEnabled(false);
        rvMine.setHasFixedSize(true);

        // The callback ties the touch helper's drag gestures to the adapter, so the order in
        // getData() follows the user's drags.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mMineMenuAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(rvMine);

        mMineMenuAdapter.enableDragItem(itemTouchHelper);

        // No work is done per drag; the order is read from getData() only on save or back.
        mMineMenuAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            }
        });
    }

    @Override
    public void updateMenuData(List<ModuleItemV3> menus) {
        // Guards against data arriving before initView has created the adapter.
        if(null != mMineMenuAdapter) {
            mMineMenuAdapter.setNewData(menus);
        }
    }

    @Override
    public void closeCurPage() {
        finish();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(viewId == R.id.tv_save) {
            // Passes the adapter's live list; the presenter compares it with the snapshot taken at
            // load.
            mPresenter.onSaveClick(mMineMenuAdapter.getData());
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the page closes only when the presenter calls closeCurPage,
        // either directly, from the dialog, or after a successful upload.
        mPresenter.onBackClick(mMineMenuAdapter.getData());
    }
}
