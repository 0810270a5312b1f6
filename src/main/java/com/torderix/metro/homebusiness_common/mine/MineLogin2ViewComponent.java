/*
 * Draws the "mine" page header in two states: logged in, with a nickname or masked mobile, a
 * real-name badge and a round avatar; or logged out, with a login button and a placeholder avatar.
 * The component creates one MineLoginView2 and forwards calls to it. The view reads the current
 * user from UserManager right after inflating and again on every setMenuData, ignoring the menu
 * data itself. onUserInfoChanged instead uses the user passed in. Taps go through Router to the
 * login, user-center or authentication page, depending on the login and real-name state at the
 * moment of the tap.
 */
package com.torderix.metro.homebusiness_common.mine;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.homebusiness_common.HomeBusinessCommonManager;
import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.homebusiness_common.constant.MineWidgetConstant;
import com.torderix.metro.homebusiness_common.views.NoDefaultPaddingTextView;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.metro.tools.StringUtil;
import com.torderix.msx.uiwidget.UiBizManager;
import com.torderix.msx.uiwidget.WidgetConstants;
import com.torderix.router.Router;

public class MineLogin2ViewComponent extends BaseComponent implements IMessageComponent {

    private final MineLoginView2 mineLoginView2;

    public MineLogin2ViewComponent(@NonNull Context context) {
        super(context);
        mineLoginView2 = new MineLoginView2(context);
    }

    @Override
    public void setMenuData(ModuleGroupV3 menuData) {
        mineLoginView2.setMenuData(menuData);
    }

    @Override
    public void onUserInfoChanged(BwtUserInfo userInfo) {
        mineLoginView2.onUserInfoChanged(userInfo);
    }


    @Override
    public View getView() {
        return mineLoginView2;
    }

    @Override
    public void setRedDotShow(boolean show) {
        mineLoginView2.setRedDotShow(show);
    }


    static class MineLoginView2 extends FrameLayout implements IMessageComponent, View.OnClickListener {

        private static final String TAG = "MineLoginView";
        private Context mContext;
        private TextView loginTv;
        private NoDefaultPaddingTextView mPhoneTv;
        private ImageView mRealNameIv;
        private ImageView avatarIv;
        private LinearLayout userInfoLl;
        private ModuleItemV3 mItemData;

        /**
         * Field initializers, including onClickListener, run after super() and before init, so the
         * listener already exists when init attaches it.
         */
        public MineLoginView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init(context);
        }

        public MineLoginView2(@NonNull Context context) {
            this(context, null);
        }

        public MineLoginView2(@NonNull Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        private void init(Context context) {
            Log.d(TAG, "init: ");
            mContext = context;
            // Every view lookup must come before the onUserInfoChanged call at the end of init,
            // because that call touches all of them.
            LayoutInflater.from(context).inflate(R.layout.mine_business_login_view2, this);
            loginTv = findViewById(R.id.tv_login);
            mPhoneTv = findViewById(R.id.phone_tv);
            userInfoLl = findViewById(R.id.user_info_ll);
            mRealNameIv = findViewById(R.id.real_name_iv);
            // The login button always opens the login page; it is only visible in the logged-out
            // state.
            loginTv.setOnClickListener(v -> Router.getInstance().buildWithUrl(MineWidgetConstant.URL_LOGIN).navigation(getContext()));
            avatarIv = findViewById(R.id.avatar_iv);
            avatarIv.setOnClickListener(onClickListener);
            userInfoLl.setOnClickListener(onClickListener);
            // Sets the initial state from whatever user UserManager holds at construction time.
            onUserInfoChanged(UserManager.getInstance(getContext()).getUserInfo());
        }

        public void setMenuData(ModuleGroupV3 menuData) {
            Log.d(TAG, "setMenuData: ");
            // The menu data is not used; this call only refreshes the header from the current
            // UserManager user.
            onUserInfoChanged(UserManager.getInstance(getContext()).getUserInfo());
        }

        public void onUserInfoChanged(BwtUserInfo bwtUserInfo) {
            Log.d(TAG, "onUserInfoChanged: ");
            // All three checks must pass for the logged-in state: a non-null user, a non-empty
            // user id, and UserManager reporting a login. For example, a cached user with an id
            // while isLogin is false still shows the login button.
            if (bwtUserInfo != null && !TextUtils.isEmpty(bwtUserInfo.getUserId()) && UserManager.getInstance(getContext()).isLogin()) {
                //登录
                loginTv.setVisibility(GONE);
                userInfoLl.setVisibility(VISIBLE);
                // A non-empty nickname wins; if it is empty, the mobile number is shown through
                // StringUtil.hideMobileWithStar.
                mPhoneTv.setText(TextUtils.isEmpty(bwtUserInfo.getNickname()) ? StringUtil.hideMobileWithStar(bwtUserInfo.getMobile()) : bwtUserInfo.getNickname());
                showRealNameView(bwtUserInfo);
                // Shows the avatar background drawable as a placeholder while loading, and crops
                // the result to a circle.
                Glide.with(getContext())
                        .load(getUserAvatarUrl(bwtUserInfo))
                        .apply(RequestOptions
                                .placeholderOf(ContextCompat.getDrawable(getContext(),R.drawable.mine_business_avatar_bg)))
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(avatarIv);
            } else {
                //未登录
                loginTv.setVisibility(VISIBLE);
                userInfoLl.setVisibility(GONE);
                // The logged-out avatar is the plain background drawable, with no circle crop.
                Glide.with(getContext())
                        .load(R.drawable.mine_business_avatar_bg)
                        .into(avatarIv);
            }
        }

        /**
         * Returns Object because the result is either a String URL or an Integer drawable id, and
         * Glide's load accepts both. For example, "u/1.png" becomes OSS_IMG_URL + "u/1.png" in
         * gateway mode, or getMsxOssImgUrl() + "u/1.png" otherwise. A path already starting with
         * "http" (including "https") is kept unchanged, and a null or empty path gives the default
         * avatar drawable.
         */
        private Object getUserAvatarUrl(@NonNull BwtUserInfo userInfo) {
            String img = userInfo.getImagePath();
            if (!TextUtils.isEmpty(img)) {
                if (UiBizManager.getInstance().isGateway()) {
                    if (!img.startsWith("http"))
                        img = WidgetConstants.OSS_IMG_URL + img;
                } else {
                    if (!img.startsWith("http")) {
                        img = WidgetConstants.getMsxOssImgUrl() + img;
                    }
                }
            } else {
                return R.drawable.uibiz_ic_default_avatar;
            }
            return img;
        }

        private void showRealNameView(@NonNull BwtUserInfo bwtUserInfo) {
            // A null MineUiParam counts as enabled, so the badge shows unless the configuration
            // explicitly turns the auth button off.
            HomeBusinessCommonManager.MineUiParam mineUiParam = HomeBusinessCommonManager.getInstance().getMineUiParam();
            if (mineUiParam == null || mineUiParam.isEnableAuthButton()) {
                mRealNameIv.setImageResource(bwtUserInfo.isRealNameAuth() ? R.drawable.mine_business_real_name : R.drawable.mine_business_no_real_name);
                mRealNameIv.setVisibility(VISIBLE);
                // The listener is replaced on each call and captures this user, so a tap goes to
                // authentication only if that user was not yet real-name authenticated.
                mRealNameIv.setOnClickListener(v -> {
                    if (!bwtUserInfo.isRealNameAuth()) {
                        Router.getInstance().buildWithUrl(MineWidgetConstant.URL_AUTH).navigation(getContext());
                    }
                });
            } else {
                mRealNameIv.setVisibility(View.GONE);
            }
        }

        @Override
        public void setRedDotShow(boolean show) {

        }

        public View getView() {
            return this;
        }

        @Override
        public void onClick(View v) {

        }

        /**
         * The destination is decided by UserManager at tap time, not by the state last drawn, so a
         * stale header still routes correctly.
         */
        private final OnClickListener onClickListener = v -> {
            if (UserManager.getInstance(getContext()).isLogin()) {
                Router.getInstance().buildWithUrl("BWTUserCenterPage").navigation(getContext());
            } else {
                Router.getInstance().buildWithUrl(MineWidgetConstant.URL_LOGIN).navigation(getContext());
            }
        };
    }
}
