/*
 * Sends a user's feedback, first uploading any pictures chosen in the photo album. submit stores
 * the text fields. With pictures, it fetches an upload token, and uploadImage sends the pictures
 * one at a time, collecting each returned key. Only after the last picture succeeds does
 * submitFeedback post the feedback with the keys joined by commas. Without pictures it posts
 * straight away. A failed token request, upload or post dismisses the open dialog and may show a
 * toast, and nothing further is sent.
 */
package com.torderix.metro.mine.common.business.presenter;

import android.content.Context;

import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.mine.common.api.MineApi;
import com.torderix.metro.mine.common.api.QiniuTokenResult;
import com.torderix.metro.mine.common.business.FeedbackContract;
import com.torderix.metro.network.exception.ApiException;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.photoalbum.TorderixAlbum;
import com.torderix.photoalbum.bean.ImageBean;
import com.qiniu.android.storage.UploadManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class FeedbackPresenter extends FeedbackContract.Presenter {

    private static final String TAG = "SubmitPresenter";

    /**
     * Snapshot of the album pictures taken at submit time. uploadImage walks it by index.
     */
    private List<ImageBean> mImageList;

    /**
     * Keys from successful uploads, in upload order. It is null when the feedback has no pictures.
     */
    private List<String> mUploadedPathList;

    private Context mContext;

    private String mSuggestionType;
    private String mSuggestionContent;
    private String mSuggestionTime;

    /**
     * Subscriptions are kept so a repeated call can remove the earlier one before adding its
     * replacement.
     */
    private Disposable mGetUpTokenDispoable;
    private Disposable mSubmitDisposable;

    private UploadManager mUploadManager;

    public FeedbackPresenter(Context context) {
        this.mContext = context;
    }

    /**
     * The context is dropped on detach. uploadImage and its callback check getView for null before
     * touching the view.
     */
    @Override
    public void detachView() {
        super.detachView();
        mContext = null;
    }

    @Override
    public void submit(String type, String content, String time) {
        mSuggestionType = type;
        mSuggestionContent = content;
        mSuggestionTime = time;
        // Pictures are read at submit time, so the list reflects the current selection. For
        // example, three chosen pictures start the progress at 0 of 3.
        mImageList = TorderixAlbum.getPics();
        if (mImageList != null && mImageList.size() > 0) {
            getView().showPicUploadProgress(0, mImageList.size());
            // Started fresh on each submit with pictures. When there are no pictures it is
            // cleared in the else branch.
            mUploadedPathList = new ArrayList<>();
            getUpToken();
        } else {
            mUploadedPathList = null;
            submitFeedback();
        }
    }

    private void getUpToken() {
        // Removes any earlier token subscription before a new one is added.
        FeedbackPresenter.this.removeDisposable(mGetUpTokenDispoable);
        addDisposable(mGetUpTokenDispoable = MineApi.getUpToken(UserManager.getInstance(mContext).getUserInfo().getUserId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseApiResultConsumer<BaseResponse<QiniuTokenResult>>() {
                    @Override
                    protected void handleResult(BaseResponse<QiniuTokenResult> response) throws Exception {
                        super.handleResult(response);
                        String token = response.getResult().getUpToken();
                        Logger.d("Mine", "FeedbackPresenter", "getUpToken", "上传token获取成功");
                        // Uploading starts at index 0, and this one token is reused for every
                        // picture.
                        uploadImage(0, token);
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    protected void handleError(Throwable error, boolean isError) throws Exception {
                        super.handleError(error, isError);
                        getView().dismissPicUploadDialog();
                        // A toast appears only when isError is false. It uses the server message
                        // for ApiException and a generic failure text for anything else.
                        if (!isError) {
                            if (error instanceof ApiException) {
                                getView().toastMessage(((ApiException) error).getMessage());
                            } else {
                                getView().toastMessage("提交失败");
                            }
                        }
                    }
                }));
    }

    private void initUploadManager() {
        // Created on the first upload and then reused for later pictures and later submits.
        if (mUploadManager == null) {
            mUploadManager = new UploadManager();
        }
    }

    private void uploadImage(int position, String token) {
        // Stops without further work once the view is detached.
        if (getView() == null) return;
        // For an empty list or an index past the end, this only closes the progress dialog. The
        // normal path reaches submitFeedback from the last picture's callback instead.
        if (mImageList == null || mImageList.isEmpty() || position >= mImageList.size()) {
            // over all upload finished
            getView().dismissPicUploadDialog();
            return;
        }
        getView().showPicUploadProgress(position, mImageList.size());
        Logger.d("Mine", "FeedbackPresenter", "uploadImage", "upload image position = " + position);
        initUploadManager();

        ImageBean imageBean = mImageList.get(position);
        // No key is passed, so the key recorded is the one the callback reports.
        mUploadManager.put(imageBean.getPath(), null, token, (key, info, response) -> {
            if (getView() == null) return;
            // Any failed picture ends the chain: later pictures are not uploaded and the feedback
            // is not posted.
            if (!info.isOK()) {
                getView().dismissPicUploadDialog();
                getView().toastMessage("图片上传失败");
                return;
            }
            mUploadedPathList.add(key);
            // Chaining through the callback keeps uploads strictly in order, because picture n+1
            // starts only after picture n succeeds. With three pictures, the callback for position
            // 2 closes the dialog and calls submitFeedback.
            if (position == mImageList.size() - 1) {
                getView().dismissPicUploadDialog();
                submitFeedback();
            } else {
                uploadImage(position + 1, token);
            }
        }, null);
    }

    private void submitFeedback() {
        getView().showLoadingDialog(null, "正在提交数据，请稍候...");
        BwtUserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
        // Device details are sent as the remark field. They hold the user's mobile, the app
        // version and the brand and ABI string.
        String deviceInfo = "安卓"+" 手机号:" + userInfo.getMobile()
                + " Version:" + CommonUtil.getVersion(mContext) + " 手机:" + CommonUtil.getBrandAndAbi();

        FeedbackPresenter.this.removeDisposable(mSubmitDisposable);

        StringBuffer strBuffer = new StringBuffer();
        // Joins the keys with commas and no trailing comma, so a, b, c becomes "a,b,c". With no
        // pictures the string stays empty, and MineApi then leaves the field out.
        if (mUploadedPathList != null && !mUploadedPathList.isEmpty()) {
            for (int i = 0; i < mUploadedPathList.size(); i++) {
                strBuffer.append(mUploadedPathList.get(i));
                if (i < mUploadedPathList.size() - 1) {
                    strBuffer.append(",");
                }
            }
        }

        addDisposable(mSubmitDisposable = MineApi.submitSuggestion(userInfo.getUserId(), mSuggestionType,
                mSuggestionTime, mSuggestionContent, strBuffer.toString(), deviceInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseApiResultConsumer<BaseResponse>() {
                    @Override
                    protected void handleResult(BaseResponse response) throws Exception {
                        super.handleResult(response);
                        // Success dismisses the loading dialog, toasts, then closes the page.
                        getView().dismissLoadingDialog();
                        getView().toastMessage("提交成功");
                        getView().closeCurrPage();
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    protected void handleError(Throwable error, boolean isError) throws Exception {
                        super.handleError(error, isError);
                        getView().dismissLoadingDialog();
                        // Follows the same toast rule as the token request, but closes the loading
                        // dialog rather than the upload dialog.
                        if (!isError) {
                            if (error instanceof ApiException) {
                                getView().toastMessage(((ApiException) error).getMessage());
                            } else {
                                getView().toastMessage("提交失败");
                            }
                        }
                    }
                }));
    }
}
