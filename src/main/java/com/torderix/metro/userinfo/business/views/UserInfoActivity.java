package com.torderix.metro.userinfo.business.views;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.mine.common.MineConstants;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.metro.tools.StringUtil;
import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.metro.userinfo.R;
import com.torderix.router.RouteConsts;
import com.torderix.router.Router;

/**
 * The logged-in user's profile: avatar, nickname, real name, sex, birthday, city, job and phone,
 * read from the stored user info. The phone and password rows open the modify pages, the real-name
 * row opens real-name verification while the user is not verified. Views are bound by the committed
 * UserInfoActivity_ViewBinding.
 */
public class UserInfoActivity extends BaseActivity {

    BwtTopBarView mTopBar;
    TextView mTvName;
    TextView mTvRealName;
    TextView mTvSex;
    TextView mTvBirthday;
    TextView mTvCity;
    TextView mTvJob;
    SimpleDraweeView mIvPic;
    TextView mTvPhone;
    ImageView mRealNameRight;
    LinearLayout mllSex;
    View mSexLine;
    LinearLayout mllBirthday;
    View mBirLine;
    LinearLayout mllJob;
    View mJobLine;
    LinearLayout mllCode;
    View mQrLine;
    View mPWDLine;
    LinearLayout mPWDLayout;

    @Override
    public int getLayoutId() {
        return R.layout.userinfo_activity_user_info;
    }

    @Override
    public String getPageTitle() {
        return "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        showUserInfo(UserManager.getInstance(this).getUserInfo());
    }

    private void showUserInfo(BwtUserInfo info) {
        if (info == null) {
            return;
        }
        mTvName.setText(info.getNickname());
        mTvRealName.setText(info.getUserName());
        // sex: 1 male, 2 female, anything else unset
        mTvSex.setText(info.getSex() == 1 ? "男" : info.getSex() == 2 ? "女" : "");
        mTvBirthday.setText(info.getBirthday());
        mTvCity.setText(info.getCityName());
        mTvJob.setText(info.getProfession());
        mTvPhone.setText(StringUtil.hideMobileWithStar(info.getMobile()));
        mRealNameRight.setVisibility(info.isRealNameAuth() ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(info.getImagePath())) {
            mIvPic.setImageURI(info.getImagePath());
        }
    }

    void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_pwd) {
            Router.getInstance().buildWithUrl(MineConstants.URL_MODIFY_PASSWORD).navigation(this);
        } else if (id == R.id.ll_phone) {
            Router.getInstance().buildWithUrl(MineConstants.URL_MODIFY_PHONE).navigation(this);
        } else if (id == R.id.ll_real_name) {
            if (!UserManager.getInstance(this).getUserInfo().isRealNameAuth()) {
                Router.getInstance().buildWithUrl(RouteConsts.URL_REAL_NAME).navigation(this);
            }
        }
    }
}
