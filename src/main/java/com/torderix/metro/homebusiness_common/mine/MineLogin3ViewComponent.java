/*
 * Draws the "mine" page top bar. It has the same logged-in and logged-out header states, plus
 * settings and message buttons, a red dot for unread messages, and a spacer pushed below the
 * system status bar. The component keeps its context and, on setMenuData, reads the current user
 * from UserManager itself instead of calling the view's setMenuData, then forwards that user to
 * the view. The view also loads the current user once at the end of init. Taps go through Router
 * by page name, with the login check done at tap time.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.torderix.business.utils.ToolBox;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.homebusiness_common.HomeBusinessCommonManager;
import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.homebusiness_common.constant.MineWidgetConstant;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.metro.tools.StringUtil;
import com.torderix.msx.uiwidget.UiBizManager;
import com.torderix.msx.uiwidget.WidgetConstants;
import com.torderix.router.Router;

public class MineLogin3ViewComponent extends BaseComponent implements IMessageComponent {

    private final MineLoginView3 mineLoginView3;
    /**
     * Kept so setMenuData can look up UserManager without going through the view.
     */
    private Context context;

    public MineLogin3ViewComponent(@NonNull Context context) {
        super(context);
        this.context = context;
        mineLoginView3 = new MineLoginView3(context);
    }

    @Override
    public void setMenuData(ModuleGroupV3 menuData) {
        // Menu data is ignored; the header is refreshed from the current UserManager user through
        // this component's own onUserInfoChanged.
        onUserInfoChanged(UserManager.getInstance(context).getUserInfo());
    }

    @Override
    public void onUserInfoChanged(BwtUserInfo userInfo) {
        mineLoginView3.onUserInfoChanged(userInfo);
    }


    @Override
    public View getView() {
        return mineLoginView3;
    }

    @Override
    public void setRedDotShow(boolean show) {
        mineLoginView3.setRedDotShow(show);
    }

    static class MineLoginView3 extends FrameLayout implements IMessageComponent {

        private static final String TAG = "MineLoginView";
        private Context mContext;
        private TextView loginTv;
        private TextView mPhoneTv;
        private ImageView mRealNameIv;
        private ImageView settingIV;
        private ImageView messageIV;
        private ImageView redDotIV;
        private ImageView avatarIv;
        private LinearLayout userInfoLl;

        /**
         * onClickListener is a field initializer, so it is already assigned when init runs after
         * super().
         */
        public MineLoginView3(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init(context);
        }

        public MineLoginView3(@NonNull Context context) {
            this(context, null);
        }

        public MineLoginView3(@NonNull Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        private void init(Context context) {
            Log.d(TAG, "init: ");
            mContext = context;
            // Lookups must all precede the onUserInfoChanged call at the end of init, which uses
            // every one of them.
            LayoutInflater.from(context).inflate(R.layout.mine_business_login_view3, this);
            loginTv = findViewById(R.id.mine_tv_top_unlogin);
            mPhoneTv = findViewById(R.id.mine_tv_top_phone);
            mRealNameIv = findViewById(R.id.real_name_iv);
            settingIV = findViewById(R.id.iv_setting);
            messageIV = findViewById(R.id.iv_message);
            redDotIV = findViewById(R.id.iv_reddot);
            avatarIv = findViewById(R.id.mine_iv_top_login_avatar);
            userInfoLl = findViewById(R.id.mine_ll_top_login);
            View statusBarView = findViewById(R.id.status_bar);
            avatarIv.setOnClickListener(onClickListener);
            userInfoLl.setOnClickListener(onClickListener);
            // Settings and messages are routed by page name with no context argument, unlike the
            // login and avatar taps.
            settingIV.setOnClickListener(v -> Router.getInstance().buildWithUrl("BWTSettingPage").navigation());
            messageIV.setOnClickListener(v -> Router.getInstance().buildWithUrl("BWTMessageTypePage").navigation());
            loginTv.setOnClickListener(v -> Router.getInstance().buildWithUrl(MineWidgetConstant.URL_LOGIN).navigation(getContext()));
            // Pushes the status_bar view down by the system status bar height so the content below
            // clears it. The cast requires that view's parent to be a ConstraintLayout; any other
            // parent fails with a ClassCastException.
            int statusBarHeight = ToolBox.getStatusBarHeight();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) statusBarView.getLayoutParams();
            layoutParams.topMargin = statusBarHeight;
            statusBarView.setLayoutParams(layoutParams);
            // Sets the initial header from the user UserManager holds at construction.
            onUserInfoChanged(UserManager.getInstance(getContext()).getUserInfo());
        }

        public void setMenuData(ModuleGroupV3 menuData) {
            onUserInfoChanged(UserManager.getInstance(getContext()).getUserInfo());
        }

        public void onUserInfoChanged(BwtUserInfo bwtUserInfo) {
            // The logged-in branch needs a non-null user, a non-empty user id and UserManager
            // reporting a login. If any one fails, the header falls back to the login button.
            if (bwtUserInfo != null && !TextUtils.isEmpty(bwtUserInfo.getUserId()) && UserManager.getInstance(getContext()).isLogin()) {
                //登录
                loginTv.setVisibility(GONE);
                userInfoLl.setVisibility(VISIBLE);
                // Prefers the nickname; an empty nickname falls back to the mobile masked by
                // StringUtil.hideMobileWithStar.
                mPhoneTv.setText(TextUtils.isEmpty(bwtUserInfo.getNickname()) ? StringUtil.hideMobileWithStar(bwtUserInfo.getMobile()) : bwtUserInfo.getNickname());
                showRealNameView(bwtUserInfo);
                // Uses the background drawable as a placeholder and crops the loaded image to a
                // circle.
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
                // The logged-out state loads only the background drawable, with no crop.
                Glide.with(getContext())
                        .load(R.drawable.mine_business_avatar_bg)
                        .into(avatarIv);
            }
        }

        /**
         * Returns a String URL or an Integer drawable id, both accepted by Glide. A relative path
         * such as "u/1.png" is prefixed with OSS_IMG_URL in gateway mode, or with
         * getMsxOssImgUrl() otherwise. Paths starting with "http" pass unchanged, and a null or
         * empty path yields the default avatar drawable.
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
            // A missing MineUiParam is treated as enabled; only an explicit false hides the badge.
            HomeBusinessCommonManager.MineUiParam mineUiParam = HomeBusinessCommonManager.getInstance().getMineUiParam();
            if (mineUiParam == null || mineUiParam.isEnableAuthButton()) {
                // Uses the top-bar badge drawables. The click listener set just below is replaced
                // on each refresh and captures the user shown.
                mRealNameIv.setImageResource(bwtUserInfo.isRealNameAuth() ? R.drawable.mine_business_topview_auth : R.drawable.mine_business_topview_unauth);
                mRealNameIv.setVisibility(VISIBLE);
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
            // INVISIBLE rather than GONE keeps the dot's layout space, so the icons do not shift
            // when it toggles.
            redDotIV.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * Chooses user center or login from UserManager at the moment of the tap, whatever the
         * header currently shows.
         */
        private final OnClickListener onClickListener = v -> {
            if (UserManager.getInstance(getContext()).isLogin()) {
                Router.getInstance().buildWithUrl("BWTUserCenterPage").navigation(getContext());
            } else {
                Router.getInstance().buildWithUrl(MineWidgetConstant.URL_LOGIN).navigation(getContext());
            }
        };

        public View getView() {
            return this;
        }
    }
}
