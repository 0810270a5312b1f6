/*
 * Builds the header of the "mine" screen and switches it between a logged-in state (circular
 * avatar, nickname or masked phone, real-name badge or auth entry, green travel icon) and a
 * logged-out state (default avatar and login prompt). setMenuData applies menu items first and
 * then redraws the user info. onUserInfoChanged redraws only the user info. The green travel item
 * found in the menu data is kept in mItemData. That item decides whether the green icon is visible
 * and where a tap on it leads. Taps on the header parts go to settings, messages, profile, phone
 * binding, login or auth pages through Router.
 */
package com.torderix.metro.homebusiness_common.mine.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torderix.business.utils.CollectionsWrapper;
import com.torderix.business.utils.ToolBox;
import com.torderix.metro.base.BaseApplication;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.basebiz.util.RouterUtil;
import com.torderix.metro.homebusiness_common.HomeBusinessCommonManager;
import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.homebusiness_common.constant.MineWidgetConstant;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.metro.sharedata.sp.SharePreference;
import com.torderix.metro.tools.StringUtil;
import com.torderix.msx.uiwidget.UiBizManager;
import com.torderix.msx.uiwidget.WidgetConstants;
import com.torderix.router.Router;

import java.util.List;

public class DefaultMineTopView extends FrameLayout implements View.OnClickListener, ITopView {

    private Context mContext;
    private int appAssociate;
    private ImageView mIvReddot;
    private ImageView mIvAvatar;
    private ImageView mIvGreen;
    private ImageView mIvAuthid;
    private View llTopAuthId;
    private TextView mTvUnlogin;
    private TextView mTvPhone;

    /**
     * Holds the last item with code MSX_MINE_GREEN_TRAVEL. It stays null until such an item
     * arrives, and a later list without that code does not clear it.
     */
    private ModuleItemV3 mItemData;
    private View mContainer;

    public DefaultMineTopView(Context context) {
        this(context, null);
    }

    public DefaultMineTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultMineTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this view as root attaches the layout as its child, so lookups through
        // either view or this find the same children.
        View view = LayoutInflater.from(context).inflate(R.layout.mine_business_top_view, this);
        mContainer = findViewById(R.id.mine_newui_top_container);
        ImageView mIvSetting = view.findViewById(R.id.mine_iv_top_setting);
        ImageView mIvMessage = view.findViewById(R.id.mine_iv_top_message);
        mIvReddot = view.findViewById(R.id.mine_iv_top_reddot);
        mIvAvatar = view.findViewById(R.id.mine_iv_top_avatar);

        mTvUnlogin = view.findViewById(R.id.mine_tv_top_unlogin);
        mTvPhone = view.findViewById(R.id.mine_tv_top_phone);

        mIvAuthid = view.findViewById(R.id.mine_iv_top_authid);
        mIvGreen = view.findViewById(R.id.mine_iv_top_green);
        llTopAuthId = view.findViewById(R.id.mine_ll_authid);

        View statusBarView = view.findViewById(R.id.view_status_bar);

        mIvSetting.setOnClickListener(this);
        mIvMessage.setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);
        mTvUnlogin.setOnClickListener(this);
        mIvGreen.setOnClickListener(this);
        llTopAuthId.setOnClickListener(this);
        setOnClickListener(this);

        //设置 View
        int statusBarHeight = ToolBox.getStatusBarHeight();
        // Gives the spacer exactly the status bar height, so the header content starts below the
        // status bar. The params are LinearLayout ones, which matches a LinearLayout parent in the
        // layout.
        statusBarView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight));
        ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
        int topViewHeight = getResources().getDimensionPixelSize(R.dimen.mine_business_top_view_height);
        // The container grows by the spacer's height. For example, a 200px dimen with a 60px
        // status bar gives 260px.
        layoutParams.height = topViewHeight + statusBarHeight;

        mContainer.setLayoutParams(layoutParams);

        // When the setting icons are enabled, the red dot follows the stored message-read status.
        // INVISIBLE keeps its space. Otherwise settings, messages and the dot are removed with
        // GONE.
        if (HomeBusinessCommonManager.getInstance().isMineTopSettingShow()) {
            boolean showReddot = SharePreference.getInstance().getMsgReadStatus();
            if (showReddot) {
                mIvReddot.setVisibility(VISIBLE);
            } else {
                mIvReddot.setVisibility(INVISIBLE);
            }

        } else {
            //隐藏设置和消息
            mIvSetting.setVisibility(GONE);
            mIvMessage.setVisibility(GONE);
            mIvReddot.setVisibility(GONE);
        }
    }

    @Override
    public void setMenuData(ModuleGroupV3 moduleGroup) {
        // Menu items are applied before the user info, so the checkGreenShow call inside
        // showUserInfo sees the newly stored mItemData.
        updateMenuData(moduleGroup.getItemList());
        showUserInfo(UserManager.getInstance(getContext()).getUserInfo());
    }

    @Override
    public void onUserInfoChanged(BwtUserInfo userInfo) {
        showUserInfo(userInfo);
    }


    private void updateMenuData(List<ModuleItemV3> list) {
        // An empty list returns early, leaving the previous green icon and background as they
        // were.
        if (CollectionsWrapper.isEmpty(list)) return;
        for (ModuleItemV3 item : list) {
            // If several items carry this code, each is displayed in turn and the last one ends up
            // in mItemData.
            if ("MSX_MINE_GREEN_TRAVEL".equals(item.getUtilityCode())) {
                mItemData = item;
                showGreenTravelImage(item);
            }

            if ("MSX_MINE_BACKGROUND_IMAGE".equals(item.getUtilityCode())) {
                showBackgroundImage(item);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mine_iv_top_setting) {
            //  进入设置页面
            Router.getInstance().buildWithUrl("BWTSettingPage").navigation(getContext());
        } else if (id == R.id.mine_iv_top_message) {
            //消息
            if (UserManager.getInstance(getContext()).isLogin()) {
                Router.getInstance().buildWithName("BWTMessageTypePage").navigation(getContext());
            } else {
                Router.getInstance().buildWithUrl(MineWidgetConstant.URL_LOGIN).navigation(getContext());
            }
        } else if (id == R.id.mine_iv_top_avatar) { //头像
            //判断是否登录
            if (UserManager.getInstance(getContext()).isLogin()) {
                // 个人信息界面
                BwtUserInfo userInfo = UserManager.getInstance(BaseApplication.getINSTANCE()).getUserInfo();
                // A mobile of "0" or an empty one counts as no bound phone, so the user is sent to
                // binding before the profile page.
                if ("0".equals(userInfo.getMobile()) || TextUtils.isEmpty(userInfo.getMobile())) {
                    Router.getInstance().buildWithName("BWTBindPhonePage").navigation();
                } else {
                    Router.getInstance().buildWithUrl("BWTUserCenterPage").navigation(getContext());
                }
            } else {
                // 登录界面
                Router.getInstance().buildWithUrl(MineWidgetConstant.URL_LOGIN).navigation(getContext());
            }
        } else if (id == R.id.mine_tv_top_unlogin) {
            Router.getInstance().buildWithUrl(MineWidgetConstant.URL_LOGIN).navigation(getContext());
        } else if (id == R.id.mine_iv_top_green) {
            // checkGreenShow makes this icon visible only when mItemData has a non-empty URL.
            RouterUtil.navigateByModuleItemV3(mContext, mItemData);
        } else if (id == R.id.mine_ll_authid) {
            //未绑定手机号时先去绑定
            BwtUserInfo userInfo = UserManager.getInstance(BaseApplication.getINSTANCE()).getUserInfo();
            // The auth row also checks for a bound phone first, using the same "0"-or-empty test
            // as the avatar branch.
            if ("0".equals(userInfo.getMobile()) || TextUtils.isEmpty(userInfo.getMobile())) {
                Router.getInstance().buildWithName("BWTBindPhonePage").navigation();
            } else {
                // 认证界面
                Router.getInstance().buildWithUrl(MineWidgetConstant.URL_AUTH).navigation(getContext());
            }
        }
    }

    public void showUserInfo(BwtUserInfo userInfo) {
        // Logged-in display needs a non-null user with a non-empty userId and the manager's login
        // flag. If either fails, the logged-out layout is used.
        boolean isValid = (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId()));
        if (isValid && UserManager.getInstance(getContext()).isLogin()) {
            //显示登录头像布局
            RequestOptions options = RequestOptions.placeholderOf(ContextCompat.getDrawable(getContext(), R.drawable.uibiz_ic_default_avatar));
            // getUserAvatarUrl returns either a URL string or a drawable id, and Glide loads both.
            // The result is cropped to a circle, with the default avatar as placeholder.
            Glide.with(getContext())
                    .load(getUserAvatarUrl(userInfo))
                    .apply(options)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(mIvAvatar);
            // Falls back to the masked mobile when there is no nickname.
            String nickname = TextUtils.isEmpty(userInfo.getNickname()) ? StringUtil.hideMobileWithStar(userInfo.getMobile()) : userInfo.getNickname();
            mTvPhone.setText(nickname);
            //手机号显示 隐藏未登录
            mTvUnlogin.setVisibility(GONE);
            mTvPhone.setVisibility(VISIBLE);
            // Recomputed here because the logged-out branch sets the green icon to GONE.
            checkGreenShow();
            showRealNameView(userInfo);

        } else {
            //显示未登录布局  取消红点显示
            mIvReddot.setVisibility(GONE);
            mIvAvatar.setVisibility(VISIBLE);
            mTvUnlogin.setVisibility(VISIBLE);
            mTvPhone.setVisibility(GONE);
            mIvAuthid.setVisibility(GONE);
            mIvGreen.setVisibility(GONE);
            llTopAuthId.setVisibility(GONE);
            // Loading the default avatar through Glide, rather than setting it directly, gives the
            // view a new request in place of any earlier avatar request.
            Glide.with(getContext())
                    .load(R.drawable.uibiz_ic_default_avatar)
                    .into(mIvAvatar);

        }
    }

    private void showRealNameView(BwtUserInfo userInfo) {
        boolean needHideRealName = false;
        // A null UI param leaves the auth views enabled. Only an explicit disabled auth button
        // hides both.
        HomeBusinessCommonManager.MineUiParam mineUiParam = HomeBusinessCommonManager.getInstance().getMineUiParam();
        if (mineUiParam != null) {
            needHideRealName = !mineUiParam.isEnableAuthButton();
        }
        if (needHideRealName) {
            mIvAuthid.setVisibility(GONE);
            llTopAuthId.setVisibility(GONE);
        } else {
            // Exactly one of the two is shown: the badge for verified users, the auth entry for
            // everyone else.
            if (userInfo.isRealNameAuth()) {
                mIvAuthid.setVisibility(VISIBLE);
                llTopAuthId.setVisibility(GONE);
            } else {
                mIvAuthid.setVisibility(GONE);
                llTopAuthId.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Returns Object because the result is either a String URL or an int drawable id. A relative
     * path gets the base URL for the current gateway mode, so "a/b.png" becomes base + "a/b.png".
     * Paths starting with "http", https included, are kept as they are.
     */
    private Object getUserAvatarUrl(BwtUserInfo userInfo) {
        String imagePath = userInfo.getImagePath();

        if (!TextUtils.isEmpty(imagePath)) {
            if (UiBizManager.getInstance().isGateway()) {
                if (!imagePath.startsWith("http")) {
                    imagePath = WidgetConstants.OSS_IMG_URL + imagePath;
                }
            } else {
                if (!imagePath.startsWith("http")) {
                    imagePath = WidgetConstants.getMsxOssImgUrl() + imagePath;
                }
            }
        } else {
            return R.drawable.uibiz_ic_default_avatar;
        }
        return imagePath;
    }

    private void showGreenTravelImage(ModuleItemV3 item) {
        String itemIcon = item.getItemIcon();
        if (TextUtils.isEmpty(itemIcon)) {
            mIvGreen.setImageResource(R.drawable.mine_business_green_travel_icon);
        } else {
            // A custom target sets the drawable only once the load is ready, so the current image
            // stays in place until then.
            Glide.with(getContext()).load(itemIcon).apply(RequestOptions.placeholderOf(R.drawable.mine_business_green_travel_icon)).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    mIvGreen.setImageDrawable(drawable);
                }
            });
        }
        // Runs after mItemData was set in updateMenuData, so the icon's visibility reflects the
        // new item's URL.
        checkGreenShow();
    }

    private void showBackgroundImage(ModuleItemV3 item) {
        String itemIcon = item.getItemIcon();
        if (TextUtils.isEmpty(itemIcon)) {
            mContainer.setBackgroundResource(R.drawable.mine_business_topview_bg);
        } else {
            // Same pattern as the green icon, but the result becomes the container's background,
            // and an empty icon falls back to the bundled header background.
            Glide.with(getContext()).load(itemIcon).apply(RequestOptions.placeholderOf(R.drawable.mine_business_topview_bg)).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    mContainer.setBackground(resource);
                }
            });
        }

    }

    private void checkGreenShow() {
        boolean isValid = mItemData != null && !TextUtils.isEmpty(mItemData.getItemUrl());
        boolean showGreenIcon = isValid;
        // INVISIBLE rather than GONE keeps the icon's space in the layout, so neighbouring views
        // do not shift.
        mIvGreen.setVisibility(showGreenIcon ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setRedDotShow(boolean value) {
        // With the setting icons disabled the dot stays INVISIBLE whatever value is passed. The
        // login state is not checked here.
        if (HomeBusinessCommonManager.getInstance().isMineTopSettingShow()) {
            mIvReddot.setVisibility(value ? VISIBLE : INVISIBLE);
        } else {
            mIvReddot.setVisibility(INVISIBLE);
        }
    }

    /**
     * Returns the view itself, for callers that hold only the ITopView interface.
     */
    public View getView() {
        return this;
    }
}
