package com.torderix.metro.userinfo.business.views;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.mine.common.MineConstants;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.metro.tools.StringUtil;
import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.metro.userinfo.R;
import com.torderix.router.RouteConsts;
import com.torderix.router.Router;

import java.util.HashMap;
import java.util.Map;

/**
 * The logged-in user's profile: avatar, nickname, real name, sex, birthday, city, job and phone,
 * read from the stored user info. The phone and password rows open the modify pages, the real-name
 * row opens real-name verification while the user is not verified. The sex row offers 男/女; the choice
 * is saved through modifyUserInfo and, once the server accepts it, in the stored user and the row.
 * Views are bound by the committed UserInfoActivity_ViewBinding.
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
        } else if (id == R.id.ll_sex) {
            chooseSex();
        } else if (id == R.id.ll_real_name) {
            if (!UserManager.getInstance(this).getUserInfo().isRealNameAuth()) {
                Router.getInstance().buildWithUrl(RouteConsts.URL_REAL_NAME).navigation(this);
            }
        }
    }

    /** 男/女 in a plain dialog; the choice (1 male, 2 female) goes to the server, then to the stored user. */
    private void chooseSex() {
        new AlertDialog.Builder(this)
                .setItems(new CharSequence[]{"男", "女"}, (dialog, which) -> saveSex(which + 1))
                .show();
    }

    private void saveSex(final int sex) {
        Map<String, String> params = new HashMap<>();
        params.put("sex", String.valueOf(sex));
        CommBizManager.getInstance().modifyUserInfo(params).subscribe(response -> {
            if (response.isSuccessfull()) {
                UserManager.getInstance(this).updateSex(sex);
                mTvSex.setText(sex == 1 ? "男" : "女");
            } else {
                toastMessage(response.getErrmsg());
            }
        }, throwable -> toastMessage("修改失败"));
    }
}
