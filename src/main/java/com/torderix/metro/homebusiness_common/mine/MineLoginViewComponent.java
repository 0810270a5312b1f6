/*
 * Shows the header of the "mine" page: a login prompt when no user is signed in, or the signed-in
 * user's avatar, nickname or masked phone number, and a real-name status label.
 * MineLoginViewComponent builds the inner MineLoginView in its constructor and passes each
 * interface call straight to it. The view renders once from UserManager during construction, then
 * again on every onUserInfoChanged call. Tapping the avatar or login text routes to the user
 * centre or the login page, and a red dot is shown or hidden through setRedDotShow.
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
import com.torderix.metro.sharedata.sp.SharePreference;
import com.torderix.metro.tools.StringUtil;
import com.torderix.msx.uiwidget.UiBizManager;
import com.torderix.msx.uiwidget.WidgetConstants;
import com.torderix.router.Router;

public class MineLoginViewComponent extends BaseComponent implements IMessageComponent {

    /**
     * Created once in the constructor and returned by getView, so all calls reach the same view
     * instance.
     */
    private final MineLoginView mineLoginView;

    public MineLoginViewComponent(Context context) {
        super(context);
        mineLoginView = new MineLoginView(context);
    }

    @Override
    public void setMenuData(ModuleGroupV3 data) {
        mineLoginView.setMenuData(data);
    }

    @Override
    public void onUserInfoChanged(BwtUserInfo userInfo) {
        mineLoginView.onUserInfoChanged(userInfo);
    }

    @Override
    public View getView() {
        return mineLoginView;
    }

    @Override
    public void setRedDotShow(boolean show) {
        mineLoginView.setRedDotShow(show);
    }

    /**
     * Holds all widget state; each visible change happens through init, onUserInfoChanged,
     * showRealNameView or setRedDotShow.
     */
    static class MineLoginView extends FrameLayout implements IMessageComponent, View.OnClickListener {
        private final static String TAG = "MineLoginView";
        private Context mContext;
        private TextView loginTv;
        private LinearLayout userInfoLl;
        private ImageView avatarIv;
        private NoDefaultPaddingTextView mPhoneTv;
        private NoDefaultPaddingTextView mRealNameTv;

        /**
         * Minimum gap in milliseconds between two accepted login navigations.
         */
        private static final long MIN_CLICK_INTERVAL = 500;
        /**
         * Starts at 0, so the first call always sees a huge interval and passes.
         */
        private long mLastClickTime = 0;
        private ImageView mIvReddot;
        private ModuleItemV3 mItemData;


        public void toLogin() {
            // The time is stored before the check, so rejected taps also reset the window: taps at
            // 0, 400 and 800 ms allow only the first, because each later gap is 400 ms.
            long nowTime = System.currentTimeMillis();
            long intervalTime = nowTime - mLastClickTime;
            mLastClickTime = nowTime;

            if (intervalTime <= MIN_CLICK_INTERVAL) {
                return;
            }

            Router.getInstance()
                    .buildWithUrl(MineWidgetConstant.URL_LOGIN)
                    .navigation(getContext());
        }

        public MineLoginView(Context context) {
            this(context, null);
        }

        public MineLoginView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public MineLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            // All three constructors end here, so the layout is inflated and bound whatever
            // constructor the caller used.
            init(context);
        }

        private void init(Context context) {
            Log.d(TAG, "init: ");
            mContext = context;
            LayoutInflater.from(context).inflate(R.layout.mine_business_login_view, this);
            loginTv = findViewById(R.id.tv_login);
            mPhoneTv = findViewById(R.id.phone_tv);
            userInfoLl = findViewById(R.id.user_info_ll);
            mRealNameTv = findViewById(R.id.real_name_tv);
            loginTv.setOnClickListener(v -> toLogin());
            avatarIv = findViewById(R.id.avatar_iv);
            mIvReddot = findViewById(R.id.mine_iv_top_reddot);
            // A signed-in user goes to the user centre; otherwise the tap goes through the same
            // debounced login path as the login text.
            avatarIv.setOnClickListener(v -> {
                if (UserManager.getInstance(getContext()).isLogin()) {
                    Router.getInstance()
                            .buildWithUrl("BWTUserCenterPage")
                            .navigation(getContext());
                } else {
                    toLogin();
                }
            });

            // Renders the current user right away, so the view is correct before any
            // onUserInfoChanged callback arrives.
            BwtUserInfo userInfo = UserManager.getInstance(getContext()).getUserInfo();
            this.onUserInfoChanged(userInfo);
            // The saved read-status flag sets the first red-dot state; true shows it.
            // setRedDotShow can change it later.
            boolean msgReadStatus = SharePreference.getInstance().getMsgReadStatus();
            if (msgReadStatus) {
                mIvReddot.setVisibility(VISIBLE);
            } else {
                mIvReddot.setVisibility(INVISIBLE);
            }
        }

        public void setMenuData(ModuleGroupV3 data) {
            Log.d(TAG, "setMenuData: ");
        }

        public void onUserInfoChanged(BwtUserInfo userInfo) {
            Log.d(TAG, "onUserInfoChanged: ");
            // Treated as logged out when there is no user object, the user id is empty, or
            // UserManager reports no login, even if the info object is present.
            if (userInfo == null || TextUtils.isEmpty(userInfo.getUserId()) || !UserManager.getInstance(this.getContext()).isLogin()) {
                loginTv.setVisibility(VISIBLE);
                userInfoLl.setVisibility(GONE);
                Glide.with(getContext()).load(R.drawable.uibiz_ic_default_avatar).into(avatarIv);
                // Logged-out state always hides the red dot, whatever the saved flag said.
                mIvReddot.setVisibility(INVISIBLE);
            } else {
                loginTv.setVisibility(GONE);
                userInfoLl.setVisibility(VISIBLE);
                String nickname = userInfo.getNickname();
                // An empty nickname falls back to the mobile number, passed through
                // StringUtil.hideMobileWithStar before display.
                if (TextUtils.isEmpty(nickname)) {
                    // 未设置昵称时显示手机号
                    String phoneNum = userInfo.getMobile();
                    phoneNum = StringUtil.hideMobileWithStar(phoneNum);
                    mPhoneTv.setText(phoneNum);
                } else {
                    mPhoneTv.setText(nickname);
                }

                showRealNameView(userInfo);

                // Loads the avatar with the default avatar as placeholder and crops it to a
                // circle; getUserAvatarUrl may return a resource id instead of a URL.
                Glide.with(getContext())
                        .load(getUserAvatarUrl(userInfo))
                        .apply(RequestOptions.placeholderOf(ContextCompat.getDrawable(getContext(), R.drawable.uibiz_ic_default_avatar)))
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(avatarIv);
            }
        }

        /**
         * Returns Object because Glide accepts either a drawable resource id (when the image path
         * is empty) or a URL string.
         */
        private Object getUserAvatarUrl(BwtUserInfo userInfo) {
            String url = userInfo.getImagePath();

            if (!TextUtils.isEmpty(url)) {
                if (UiBizManager.getInstance().isGateway()) {
                    // Only relative paths get a prefix: with the gateway on, "a/b.png" becomes
                    // WidgetConstants.OSS_IMG_URL + "a/b.png", and otherwise the prefix is
                    // getMsxOssImgUrl(). Paths that start with "http" are left unchanged.
                    if (!url.startsWith("http")) {
                        url = WidgetConstants.OSS_IMG_URL + url;
                    }
                } else {
                    if (!url.startsWith("http")) {
                        url = WidgetConstants.getMsxOssImgUrl() + url;
                    }
                }
            } else {
                return R.drawable.uibiz_ic_default_avatar;
            }

            return url;
        }

        private void showRealNameView(BwtUserInfo userInfo) {
            HomeBusinessCommonManager.MineUiParam mineUiParam = HomeBusinessCommonManager.getInstance().getMineUiParam();
            // The label is hidden only when a UI param exists and disables the auth button; a null
            // param keeps it visible.
            boolean hideRealNameBtn = mineUiParam != null && !mineUiParam.isEnableAuthButton();

            if (hideRealNameBtn) {
                mRealNameTv.setVisibility(GONE);
                return;
            }

            mRealNameTv.setText(userInfo.isRealNameAuth() ? "已实名" : "去实名");
            mRealNameTv.setVisibility(VISIBLE);
            // Each render replaces the listener, so it checks the userInfo from the latest call.
            // Tapping only navigates to the auth page while that user is not yet verified.
            mRealNameTv.setOnClickListener(v -> {
                if (!userInfo.isRealNameAuth()) {
                    Router.getInstance().buildWithUrl(MineWidgetConstant.URL_AUTH).navigation(getContext());
                }
            });
        }

        @Override
        public void onClick(View v) {

        }

        @Override
        public void setRedDotShow(boolean show) {
            mIvReddot.setVisibility(show ? VISIBLE : INVISIBLE);
        }


        public View getView() {
            return this;
        }
    }
}
