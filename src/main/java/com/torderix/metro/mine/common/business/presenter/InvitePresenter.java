/*
 * Runs the invite screen. It shares an invite link through Weixin, Weixin circle or QQ, copies it
 * to the clipboard, or shows it as a QR code with the user's masked phone, nickname and avatar.
 * Every action builds the link through generateShareUrl, which caches it for the presenter's
 * lifetime. The QR image is written to a file in the app's files directory on an io thread and
 * decoded back into a bitmap. That bitmap is kept in mQrCodeBmp so later taps reuse it.
 */
package com.torderix.metro.mine.common.business.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.ClipboardManager;
import android.text.TextUtils;

import com.torderix.metro.R;
import com.torderix.metro.mine.common.MineConstants;
import com.torderix.metro.mine.common.Util.ConstantsUtils;
import com.torderix.metro.mine.common.business.InviteContract;
import com.torderix.metro.qrcode.utils.QRCodeUtil;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.metro.tools.CommonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class InvitePresenter extends InviteContract.Presenter {

    private static final String TAG = "SharePresenter";

    /**
     * Both are filled from string resources in the constructor. The description also goes in front
     * of the copied link.
     */
    private String mShareTitle = "";
    private String mShareDesc = "";

    private String mShareUrl;
    /**
     * Cached QR bitmap; once it is set, later QR taps skip generation.
     */
    private Bitmap mQrCodeBmp;

    private Context mContext;

    private Disposable mDisposable;

    public InvitePresenter(Context context) {
        this.mContext = context;
        mShareTitle = context.getResources().getString(R.string.mine_invite_share_title);
        mShareDesc = mContext.getResources().getString(R.string.mine_invite_share_content);
    }

    @Override
    public void detachView() {
        super.detachView();
        mContext = null;
    }

    @Override
    public void clickWeixin() {
        generateShareUrl();
        getView().shareToWeixin(mShareTitle, mShareDesc, mShareUrl, R.mipmap.bwt_ic_share);
    }

    @Override
    public void clickWeixinCircle() {
        generateShareUrl();
        getView().shareToWeixinCircle(mShareTitle, mShareDesc, mShareUrl, R.mipmap.bwt_ic_share);
    }

    @Override
    public void clickQQ() {
        generateShareUrl();
        getView().shareToQQ(mShareTitle, mShareDesc, mShareUrl, R.mipmap.bwt_ic_share);
    }

    @Override
    public void clickQRCode() {
        final BwtUserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();

        // Without a user or a share id there is nothing to encode, so the QR action stops with a
        // toast.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getShareId())) {
            getView().toastMessage("二维码生成失败，请稍后重试");
            return;
        }

        // Removes any QR subscription still held from an earlier tap.
        removeDisposable(mDisposable);
        generateShareUrl();

        String tmpMobile = userInfo.getMobile();
        // Values longer than ten characters keep the first three characters and characters 7 to 10
        // around four stars, so 13812345678 becomes 138****5678. Anything past the eleventh
        // character is dropped, and shorter values stay as they are.
        if (!TextUtils.isEmpty(tmpMobile) && tmpMobile.length() > 10) {
            tmpMobile = tmpMobile.substring(0, 3) + "****" + tmpMobile.substring(7, 11);
        }
        final String mobile = tmpMobile;

        final String nickname = TextUtils.isEmpty(userInfo.getNickname()) ? "昵称未设置" : userInfo.getNickname();

        String tmpAvatar = userInfo.getImagePath();
        if (!TextUtils.isEmpty(tmpAvatar)) {
            // A relative avatar path gets the image root in front, and a value starting with http
            // passes through unchanged. An empty path falls back to a res URI for the default
            // avatar drawable.
            if (!tmpAvatar.startsWith("http")) {
                tmpAvatar = MineConstants.QINIU_IMG_URL + tmpAvatar;
            }
        } else {
            tmpAvatar = "res://" + mContext.getPackageName() + "/" + R.mipmap.mine_ic_default_avatar;
        }
        final String avatar = tmpAvatar;

        // The cached bitmap is shown with the mobile, nickname and avatar just computed, so
        // profile changes still appear.
        if (mQrCodeBmp != null) {
            getView().showQrCode(mobile, nickname, avatar, mQrCodeBmp);
        } else {
            addDisposable(mDisposable = Observable.create(new ObservableOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<Bitmap> emitter) throws Exception {
                    // The QR image goes to a fixed file name in the app's private files directory
                    // and is decoded back from that file.
                    String destPath = mContext.getFileStreamPath(MineConstants.CACHE_QR_CODE_FILE_NAME).getPath();
                    boolean result = QRCodeUtil.createQRImage(mShareUrl, 250, 250, null, destPath);
                    if (result) {
                        emitter.onNext(BitmapFactory.decodeFile(destPath));
                    } else {
                        emitter.onError(new RuntimeException("Generate qrcode fail."));
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(@NonNull Bitmap bitmap) throws Exception {
                            // decodeFile can return null. That case gets the same toast as a
                            // failure and leaves the cache empty.
                            if (bitmap != null) {
                                mQrCodeBmp = bitmap;
                                getView().showQrCode(mobile, nickname, avatar, bitmap);
                            } else {
                                getView().toastMessage("二维码生成失败，请稍后重试");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            getView().toastMessage("二维码生成失败，请稍后重试");
                        }
                    }));
        }
    }

    @Override
    public void clickCopyLink() {
        generateShareUrl();
        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the description followed directly by the link, with no separator.
        clipboardManager.setText(mShareDesc + mShareUrl);
        getView().toastMessage("已经将链接复制到剪切板啦~");
    }

    private String generateShareUrl() {
        // Built once per presenter, so a later change of city or user does not alter the link.
        if (!TextUtils.isEmpty(mShareUrl)) return mShareUrl;
        BwtUserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
        String tmpShareId = userInfo.getShareId();
        int cityId = CityManager.getCurrCityId();
        String bundleId = mContext.getPackageName();
        String deviceType = "Android";
        String version = CommonUtil.getVersion(mContext);
        // Example: share id s1, city id 10 and version 1.0 give
        // base?shareid=s1&cityId=10&bundleId=(package name)&deviceType=Android&version=1.0. Values
        // are appended as they are, without URL encoding.
        mShareUrl = ConstantsUtils.getInviteUrlLink()
                + "?shareid=" + tmpShareId
                + "&cityId=" + cityId
                + "&bundleId=" + bundleId
                + "&deviceType=" + deviceType
                + "&version=" + version;
        return mShareUrl;
    }
}
