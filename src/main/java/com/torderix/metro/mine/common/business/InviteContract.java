package com.torderix.metro.mine.common.business;

import android.graphics.Bitmap;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;

/**
 * Contract between the invite page and InvitePresenter: share the invite link to WeChat, Moments
 * or QQ, show it as a QR code or copy it.
 */
public interface InviteContract {

    abstract class Presenter extends AbstractPresenter<InviteContract.View> {

        public abstract void clickWeixin();

        public abstract void clickWeixinCircle();

        public abstract void clickQQ();

        public abstract void clickQRCode();

        public abstract void clickCopyLink();
    }

    interface View extends BaseView {

        void shareToWeixin(String title, String desc, String url, int thumbResId);

        void shareToWeixinCircle(String title, String desc, String url, int thumbResId);

        void shareToQQ(String title, String desc, String url, int thumbResId);

        /**
         * 显示邀请二维码
         */
        void showQrCode(String mobile, String nickname, String avatar, Bitmap qrCode);
    }
}
