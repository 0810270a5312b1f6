/*
 * Shows the signed-in user's masked name and a description, or fixed login prompts when signed
 * out, and turns a tap on the whole view into navigation. A click first records a statistics
 * event, then goes to the login page when the user is not logged in. Otherwise it goes to the user
 * center while isCarbonOpened is true, or to carbonLinkUrl when it is false. changeCarbonStatus
 * and setCarbonLinkUrl only store state, so they must run before the tap they should affect.
 */
package com.torderix.metro.homebusiness.components.user;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torderix.metro.basebiz.api.Util;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.basebiz.util.RouterUtil;
import com.torderix.metro.homebusiness.HomeBusinessManager;
import com.torderix.metro.homebusiness.R;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.router.Router;

public class HomeBusinessUserInfoView extends FrameLayout implements View.OnClickListener {

    private TextView tvUserName;
    private TextView tvUserDesc;
    /**
     * Starts true, so until changeCarbonStatus(false) is called a logged-in tap goes to the user
     * center and carbonLinkUrl is not used.
     */
    private boolean isCarbonOpened = true;
    private ModuleItemV3 carbonLinkUrl;

    public HomeBusinessUserInfoView(Context context) {
        this(context, null);
    }

    public HomeBusinessUserInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBusinessUserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated with no parent, so the layout root's own layout_ attributes are ignored and it
        // is added with default FrameLayout params.
        View inflateView = LayoutInflater.from(getContext()).inflate(R.layout.home_business_user_info_layout, null);
        addView(inflateView);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvUserDesc = (TextView) findViewById(R.id.tv_user_desc);
        setOnClickListener(this);
    }


    public void setUserInfo(boolean isLogin, String userName, String userDesc) {
        if (isLogin) {
            tvUserName.setText(encodeName(userName));
            tvUserDesc.setText(userDesc);
        } else {
            tvUserName.setText(R.string.home_business_user_unlogin_warning);
            tvUserDesc.setText(R.string.home_business_user_to_login_text);
        }
    }


    public void setUserDesc(String userDesc) {
        this.tvUserDesc.setText(userDesc);
    }

    /**
     * Returns "" when names are hidden or the name is null or empty, and keeps names under six
     * characters whole. Otherwise it keeps the first two characters and the last one: "Alexander"
     * becomes "Al**r".
     */
    private String encodeName(String name) {
        if (!HomeBusinessManager.isShowName()) {
            return "";
        }
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        if (name.length() < 6) {
            return name;
        }
        return name.substring(0, 2) + "**" + name.charAt(name.length() - 1);
    }

    @Override
    public void onClick(View v) {
        Util.addStatistics("personal_information");//埋点统计，个人信息

        //未登录跳转登录
        if (!UserManager.getInstance(getContext()).isLogin()) {
            Router.getInstance().buildWithUrl("BWTLoginPage").navigation(getContext());
            return;
        }

        if (isCarbonOpened) {//碳账户开启时 走我的
            Router.getInstance().buildWithUrl("BWTUserCenterPage").navigation(getContext());
        } else if (carbonLinkUrl != null) {
            RouterUtil.navigateByModuleItemV3(getContext(), carbonLinkUrl);
        } else {
            Log.e(this.getClass().getSimpleName(), "user view no link to navigate");
        }
    }

    /**
     * 切换碳账户状态
     *
     * @param isOpend true 碳账户功能开启  false 碳账户未开启
     */
    public void changeCarbonStatus(boolean isOpend) {
        this.isCarbonOpened = isOpend;
    }


    public void setCarbonLinkUrl(ModuleItemV3 carbonLinkUrl) {
        this.carbonLinkUrl = carbonLinkUrl;
    }

}
