/*
 * Decides what leaving or saving the edit screen does. It compares the edited list with the
 * helper's snapshot and closes at once when nothing changed. Otherwise it uploads on save, or asks
 * the user first on back. A successful upload replaces the helper's cached menus, posts
 * HomeMenusChangedEvent, and closes the page. A failed upload keeps the page open.
 */
package com.torderix.metro.homepage.menuedit;

import android.content.Context;

import com.torderix.metro.R;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.homepage.common.api.bas.HomePageApi;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BWTHomeMenuEditPresenter extends HomeMenuEditContract.Presenter {

    /**
     * The activity passed in from onCreate; used for strings, resources and the error consumer.
     */
    private Context mContext;

    /**
     * Non-null only while an upload is running; both the result handler and the error handler
     * reset it.
     */
    private Disposable mUploadDisposable;

    public BWTHomeMenuEditPresenter(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    public void initMenusData() {
        HomeBusinessDataHelper dataHelper = HomeBusinessDataHelper.getInstance();
        // getMineMenusWithoutMore also records the snapshot that isMenusSortChange compares
        // against, so this must run before either click handler.
        getView().updateMenuData(dataHelper.getMineMenusWithoutMore());
    }

    @Override
    public void onBackClick(final List<ModuleItemV3> menus) {
        boolean bChange = HomeBusinessDataHelper.getInstance().isMenusSortChange(menus);
        if(bChange) {
            getView().showAlertDialog(mContext.getString(R.string.home_edit_warning_dialog_title),
                    mContext.getString(R.string.home_edit_warning_dialog_message),
                    mContext.getResources().getStringArray(R.array.home_menu_changed_warning_buttons),
                    new BaseView.OnAlertDialogCallback() {
                        @Override
                        public void onClick(Context context, int position) {
                            // Button index 0 leaves without saving; any other index saves through
                            // the same path as onSaveClick. Button order comes from the string
                            // array resource.
                            if(position == 0) {
                                getView().closeCurPage();
                            }
                            else {
                                getView().showLoadingDialog("","保存中...");
                                uploadMenus(menus);
                            }
                        }
                    });
        }
        else {
            getView().closeCurPage();
        }

    }

    @Override
    public void onSaveClick(final List<ModuleItemV3> menus) {
        boolean bChange = HomeBusinessDataHelper.getInstance().isMenusSortChange(menus);
        if(bChange) {
            getView().showLoadingDialog("","保存中...");
            uploadMenus(menus);
        }
        else {
            getView().closeCurPage();
        }
    }

    private void uploadMenus(final List<ModuleItemV3> menus) {
        // A tap while an upload is running starts no second request.
        if(null != mUploadDisposable) {
            return;
        }
        // The helper builds the full group for the request, with the more entry appended after the
        // user's order.
        mUploadDisposable = HomePageApi.uploadUserGroup(HomeBusinessDataHelper.getInstance().formatUserCustomMenuData(menus))
                .subscribe(new BaseApiResultConsumer<BaseResponse>() {
                    @Override
                    protected void handleResult(BaseResponse data) throws Exception {
                        // Cleared first so that a later save can upload again.
                        mUploadDisposable = null;
                        // The cache is replaced only after the server accepts, so a failed upload
                        // leaves the old order in the helper.
                        HomeBusinessDataHelper.getInstance().updateUserCustomMenus(mContext, menus);
                        //通知homepage刷新菜单列表
                        EventBus.getDefault().post(new HomeMenusChangedEvent());

                        getView().toastMessage("保存成功");
                        getView().dismissLoadingDialog();
                        getView().closeCurPage();
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext,getView()) {
                    @Override
                    protected void handleError(Throwable error, boolean isBizError) throws Exception {
                        // Base error handling runs first, then state is reset and the loading
                        // dialog is hidden, leaving the page open so the user can retry.
                        super.handleError(error, isBizError);
                        mUploadDisposable = null;
                        getView().toastMessage("保存失败");
                        getView().dismissLoadingDialog();
                    }
                });
    }
}
