/*
 * Sends taps on the share row to InvitePresenter and carries out what the presenter asks back.
 * Share calls go through a new ShareManager each time, and the QR code opens in a dialog built in
 * place. The page keeps that dialog so onDestroy can close it. The presenter is attached in
 * onCreate and detached in onDestroy.
 */
package com.torderix.metro.mine.common.business.views;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.torderix.metro.R;
import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.mine.common.business.InviteContract;
import com.torderix.metro.mine.common.business.presenter.InvitePresenter;
import com.torderix.metro.uikit.BwtHorizontalProgressBar;
import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.share.ShareManager;

/**
 * Invite page: share the invite link to WeChat, Moments or QQ, show it as a QR code, or copy it.
 * The link and QR code come from InvitePresenter; views are bound by the committed
 * InviteActivity_ViewBinding.
 */
public class InviteActivity extends BaseActivity implements InviteContract.View {

    /**
     * Package-private, not private, so a binding class in the same package can assign these
     * fields.
     */
    BwtTopBarView mTopBar;
    WebView mWvTop;
    TextView mTvWx;
    TextView mTvPyq;
    TextView mTvQq;
    TextView mTvCopy;
    TextView mTvQrcode;
    BwtHorizontalProgressBar mPbWebview;
    LinearLayout mllShareLay;

    private InvitePresenter mPresenter;
    /**
     * Holds only the latest QR dialog; each showQrCode call replaces it.
     */
    private AlertDialog mQrDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new InvitePresenter(this);
        mPresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        // Closes a still-open QR dialog before the activity goes, so the dialog's window does not
        // outlive it.
        if (mQrDialog != null && mQrDialog.isShowing()) {
            mQrDialog.dismiss();
        }
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_activity_invite;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.mine_invite_share_title);
    }

    /**
     * Maps each share-row id to one presenter action. Any other id does nothing.
     */
    void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_wx) {
            mPresenter.clickWeixin();
        } else if (id == R.id.tv_pyq) {
            mPresenter.clickWeixinCircle();
        } else if (id == R.id.tv_qq) {
            mPresenter.clickQQ();
        } else if (id == R.id.tv_copy) {
            mPresenter.clickCopyLink();
        } else if (id == R.id.tv_qrcode) {
            mPresenter.clickQRCode();
        }
    }

    @Override
    public void shareToWeixin(String title, String desc, String url, int thumbResId) {
        // The last argument is null for all three share targets.
        new ShareManager(this).shareToWeiXin(title, desc, url, thumbResId, null);
    }

    @Override
    public void shareToWeixinCircle(String title, String desc, String url, int thumbResId) {
        new ShareManager(this).shareToWeiXinCircle(title, desc, url, thumbResId, null);
    }

    @Override
    public void shareToQQ(String title, String desc, String url, int thumbResId) {
        new ShareManager(this).shareToQQ(title, desc, url, thumbResId, null);
    }

    @Override
    public void showQrCode(String mobile, String nickname, String avatar, Bitmap qrCode) {
        // The QR bitmap is shown in a plain ImageView created for this dialog alone, with no
        // layout resource.
        ImageView image = new ImageView(this);
        image.setImageBitmap(qrCode);
        // The title joins nickname and mobile with one space, so a null nickname shows as the text
        // "null".
        mQrDialog = new AlertDialog.Builder(this)
                .setTitle(nickname + " " + mobile)
                .setView(image)
                .setPositiveButton(R.string.qrcode_ok, null)
                .create();
        mQrDialog.show();
    }
}
