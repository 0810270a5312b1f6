/*
 * Backs the screen where users reorder their home menus. initMenusData loads the user's menus and
 * the sortable business menus from the shared data helper. Back and save compare the edited lists
 * with the stored ones, and only a change leads to an upload. A successful upload stores the new
 * order locally and posts HomeBusinessMenusChangedEvent so the home container fetches the page
 * again.
 */
package com.torderix.metro.homebusiness.presenter;

import android.content.Context;

import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.homebusiness.R;
import com.torderix.metro.homebusiness.api.SuHomeApi;
import com.torderix.metro.homebusiness.contract.HomeMenuEditContract;
import com.torderix.metro.homebusiness.data.HomeBusinessDataHelper;
import com.torderix.metro.homebusiness.event.HomeBusinessMenusChangedEvent;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BWTHomeMenuEditPresenter extends HomeMenuEditContract.Presenter {

    private Context mContext;
    /**
     * Non-null only while an upload is in flight; it guards against a second upload and is cleared
     * in both callbacks.
     */
    private Disposable mUploadDisposable;

    public BWTHomeMenuEditPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void initMenusData() {
        HomeBusinessDataHelper helper = HomeBusinessDataHelper.getInstance();
        getView().updateMenuData(helper.getMineMenusWithoutMore(), helper.getBusinessMenusForSort());
    }

    @Override
    public void onBackClick(final List<ModuleItemV3> mineMenus, final List<ModuleItemV3> businessMenus) {
        // Leaving without changes closes the page at once; with changes, the user chooses between
        // discarding and saving.
        if (HomeBusinessDataHelper.getInstance().isMenusSortChange(mineMenus, businessMenus)) {
            getView().showAlertDialog(mContext.getString(R.string.home_business_edit_warning_dialog_title),
                    mContext.getString(R.string.home_business_edit_warning_dialog_message),
                    mContext.getResources().getStringArray(R.array.menu_changed_warning_buttons), new BaseView.OnAlertDialogCallback() {
                @Override
                public void onClick(Context context, int which) {
                    // Button index 0 discards the edits and closes; any other index shows the
                    // loading dialog and uploads.
                    if (which == 0) {
                        getView().closeCurPage();
                    } else {
                        getView().showLoadingDialog("", "保存中...");
                        uploadMenus(mineMenus, businessMenus);
                    }
                }
            });
        } else {
            getView().closeCurPage();
        }
    }

    @Override
    public void onSaveClick(final List<ModuleItemV3> mineMenus, final List<ModuleItemV3> businessMenus) {
        // An unchanged order closes the page without a network call.
        if (HomeBusinessDataHelper.getInstance().isMenusSortChange(mineMenus, businessMenus)) {
            getView().showLoadingDialog("", "保存中...");
            uploadMenus(mineMenus, businessMenus);
        } else {
            getView().closeCurPage();
        }
    }

    private void uploadMenus(final List<ModuleItemV3> mineMenus, final List<ModuleItemV3> businessMenus) {
        // A repeated tap while uploading is ignored, so at most one request runs at a time.
        if (mUploadDisposable != null) {
            return;
        }
        mUploadDisposable = SuHomeApi.uploadUserGroup(
                HomeBusinessDataHelper.getInstance().formatUserCustomMenuData(mineMenus, businessMenus))
                .subscribe(new BaseApiResultConsumer<BaseResponse>() {
                    @Override
                    protected void handleResult(BaseResponse result) throws Exception {
                        mUploadDisposable = null;
                        // The local store is updated before the event is posted, so the home
                        // page's refetch sees the saved order.
                        HomeBusinessDataHelper.getInstance().updateUserCustomMenus(mContext, mineMenus, businessMenus);
                        EventBus.getDefault().post(new HomeBusinessMenusChangedEvent());
                        getView().toastMessage("保存成功");
                        getView().dismissLoadingDialog();
                        getView().closeCurPage();
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    protected void handleError(Throwable t, boolean isNetworkError) throws Exception {
                        super.handleError(t, isNetworkError);
                        // Clearing the guard on failure lets the user try saving again; the page
                        // stays open with the edits in place.
                        mUploadDisposable = null;
                        getView().toastMessage("保存失败");
                        getView().dismissLoadingDialog();
                    }
                });
    }
}
