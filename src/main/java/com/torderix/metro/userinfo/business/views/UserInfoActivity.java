package com.torderix.metro.userinfo.business.views;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qiniu.android.storage.UploadManager;
import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.mine.common.MineConstants;
import com.torderix.metro.mine.common.api.MineApi;
import com.torderix.metro.mine.common.business.views.InviteActivity;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.metro.tools.StringUtil;
import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.metro.usermanager.business.code.views.VerifyCodeActivity;
import com.torderix.metro.usermanager.business.mobile.views.MobileActivity;
import com.torderix.metro.userinfo.R;
import com.torderix.photoalbum.TorderixAlbum;
import com.torderix.router.RouteConsts;
import com.torderix.router.Router;

import java.util.HashMap;
import java.util.Map;

/**
 * The logged-in user's profile: avatar, nickname, real name, sex, birthday, city, job and phone,
 * read from the stored user info. The phone and password rows open the modify pages, the real-name
 * row opens real-name verification while the user is not verified. The sex row offers 男/女, the
 * nickname and job rows a text, the birthday row a date; each is saved through modifyUserInfo and,
 * once the server accepts it, in the stored user and the rows. The avatar row picks a picture, which
 * is uploaded and saved as the user's image; the QR-code row opens the invite page with its QR code.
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
            Router.getInstance().buildWithUrl(MineConstants.URL_MODIFY_PASSWORD)
                    .withString("code_type", VerifyCodeActivity.TYPE_MODIFY_PWD).navigation(this);
        } else if (id == R.id.ll_phone) {
            Router.getInstance().buildWithUrl(MineConstants.URL_MODIFY_PHONE)
                    .withString("mobile_type", MobileActivity.TYPE_MODIFY).navigation(this);
        } else if (id == R.id.ll_sex) {
            chooseSex();
        } else if (id == R.id.ll_name) {
            editText(mTvName, "nickname");
        } else if (id == R.id.ll_job) {
            editText(mTvJob, "profession");
        } else if (id == R.id.ll_birthday) {
            chooseBirthday();
        } else if (id == R.id.ll_real_name) {
            if (!UserManager.getInstance(this).getUserInfo().isRealNameAuth()) {
                Router.getInstance().buildWithUrl(RouteConsts.URL_REAL_NAME).navigation(this);
            }
        } else if (id == R.id.ll_pic) {
            TorderixAlbum.toSingleSelectPage(this);
        } else if (id == R.id.ll_code) {
            startActivity(new Intent(this, InviteActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TorderixAlbum.REQUEST_SINGLE_SELECT && resultCode == RESULT_OK) {
            uploadAvatar(TorderixAlbum.getSinglePath());
        }
    }

    /** The picked picture goes to the image host with an up-token; the key it is stored under is saved as the user's image. */
    private void uploadAvatar(String path) {
        MineApi.getUpToken(UserManager.getInstance(this).getUserInfo().getUserId()).subscribe(response -> {
            if (!response.isSuccessfull()) {
                toastMessage(response.getErrmsg());
                return;
            }
            new UploadManager().put(path, null, response.getResult().getUpToken(), (key, info, reply) -> {
                if (info.isOK()) {
                    save("user_image_path", key);
                } else {
                    toastMessage("修改失败");
                }
            }, null);
        }, throwable -> toastMessage("修改失败"));
    }

    /** 男/女 in a plain dialog; the choice (1 male, 2 female) goes to the server, then to the stored user. */
    private void chooseSex() {
        new AlertDialog.Builder(this)
                .setItems(new CharSequence[]{"男", "女"}, (dialog, which) -> save("sex", String.valueOf(which + 1)))
                .show();
    }

    /** The row's text in a plain dialog's EditText; OK saves the new text under key. */
    private void editText(TextView row, String key) {
        EditText input = new EditText(this);
        input.setText(row.getText());
        new AlertDialog.Builder(this)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> save(key, input.getText().toString().trim()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** A date picker on the stored birthday (yyyy-MM-dd), 1990-01-01 when none. */
    private void chooseBirthday() {
        String[] ymd = (mTvBirthday.getText().toString().matches("\\d{4}-\\d{2}-\\d{2}")
                ? mTvBirthday.getText().toString() : "1990-01-01").split("-");
        new DatePickerDialog(this, (picker, year, month, day) -> save("birthday", String.format("%04d-%02d-%02d", year, month + 1, day)),
                Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2])).show();
    }

    private void save(String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        CommBizManager.getInstance().modifyUserInfo(params).subscribe(response -> {
            if (response.isSuccessfull()) {
                UserManager users = UserManager.getInstance(this);
                if ("sex".equals(key)) {
                    users.updateSex(Integer.parseInt(value));
                } else if ("nickname".equals(key)) {
                    users.updateNickName(value);
                } else if ("profession".equals(key)) {
                    users.updateProfession(value);
                } else if ("user_image_path".equals(key)) {
                    users.updateUserImage(value);
                } else {
                    users.updateBirthday(value);
                }
                showUserInfo(users.getUserInfo());
            } else {
                toastMessage(response.getErrmsg());
            }
        }, throwable -> toastMessage("修改失败"));
    }
}
