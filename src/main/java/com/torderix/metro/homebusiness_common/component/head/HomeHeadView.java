/*
 * Builds a home-screen header that shows a user info area, a carbon account description and a grid
 * of menu items over a background image. The menus come in through refreshMineMenus. It then
 * passes a module group to updateCarbonControlData, which looks for the carbon balance entry and
 * decides whether the user info area is shown. When that entry is found, changeCarbonStatus fills
 * in the display name and description. Login, logout, token expiry, user info refresh and account
 * change events arrive through EventBus while the view is attached, and each one redraws the name
 * or description. The description also relies on carbonBalanceModuleItem and on the account detail
 * cached in HomeUserDataHelper.
 */
package com.torderix.metro.homebusiness_common.component.head;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torderix.business.model.AccountResponse;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.homebusiness.components.OnListItemClickListener;
import com.torderix.metro.homebusiness.components.menu.HomeMenuConstants;
import com.torderix.metro.homebusiness.components.menu.HomeMenusContainerView;
import com.torderix.metro.homebusiness.components.menu.MenuViewBinder;
import com.torderix.metro.homebusiness.components.user.HomeBusinessUserInfoView;
import com.torderix.metro.homebusiness.data.HomeBusinessDataHelper;
import com.torderix.metro.homebusiness.data.HomeUserDataHelper;
import com.torderix.metro.homebusiness.event.HomeBusinessAccountChangedEvent;
import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.language.LocaleUtil;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.LoginSuccEvent;
import com.torderix.metro.sharedata.event.LogoutEvent;
import com.torderix.metro.sharedata.event.TokenOverdueEvent;
import com.torderix.metro.sharedata.event.UserInfoRefreshEvent;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.metro.tools.SPUtil;
import com.torderix.metro.tools.StringUtil;
import com.torderix.metro.tools.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeHeadView extends FrameLayout {

    /**
     * Holds the last item whose utility code matched CARBON_LINK_CONTROL, so changeCarbonStatus
     * can build its description later. A scan that finds no match leaves the previous item in
     * place.
     */
    private ModuleItemV3 carbonBalanceModuleItem;
    private View mRootView;
    private HomeBusinessUserInfoView userInfoView;
    private HomeMenusContainerView menusContainerView;
    private Context mContext;
    /**
     * Utility code that updateCarbonControlData compares against each module item to find the
     * carbon balance entry.
     */
    private final String CARBON_LINK_CONTROL = "MSX_MINE_CARBON_BALANCE";
    private LinearLayout llUserInfoView;
    private TextView tvMenus;

    /**
     * Default description that getDesc returns when neither the remark nor the item description
     * gives usable text.
     */
    private static final String DESC = "点此开通碳减排账户，低碳出行，享普惠权益";

    public HomeHeadView(Context context) {
        this(context, null);
    }

    public HomeHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this as the root attaches the layout directly, so the findViewById calls
        // below search the inflated children.
        mRootView = LayoutInflater.from(context).inflate(R.layout.home_business_head_view_layout, this);
        llUserInfoView = (LinearLayout) findViewById(R.id.ll_user_info);
        userInfoView = (HomeBusinessUserInfoView) findViewById(R.id.view_user_info);
        tvMenus = (TextView) findViewById(R.id.tv_menus);
        menusContainerView = (HomeMenusContainerView) findViewById(R.id.view_menu_container);

        // The bundled drawable is set first so a background is in place even when no cached image
        // exists. It is replaced only when both cache keys hold values, although only the
        // navigation image path is actually loaded.
        setBackground(ContextCompat.getDrawable(mContext, R.drawable.home_business_toolbar_bg_msx));
        if (isCacheSuccessBackgroundResource()){
            setBackground(BitmapDrawable.createFromPath(
                    SPUtil.getString(mContext, "bwtHomeBusiness", "MSX_HOME_NAVIGATION_IMAGE")));
        }
    }

    public boolean isCacheSuccessBackgroundResource(){
        // Returns true only when both the navigation and header image keys in the bwtHomeBusiness
        // preferences are non-empty, so having just one cached image keeps the default background.
        return !TextUtils.isEmpty(SPUtil.getString(mContext, "bwtHomeBusiness", "MSX_HOME_NAVIGATION_IMAGE"))
                && !TextUtils.isEmpty(SPUtil.getString(mContext, "bwtHomeBusiness", "MSX_HOME_HEADER_IMAGE"));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach means the @Subscribe handlers below
        // run only while the view is in a window, and they always run on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public HomeMenusContainerView getMineMenuView() {
        return menusContainerView;
    }

    public void setAllMenusButtonCLickListener(OnClickListener onclickListener) {
        tvMenus.setOnClickListener(onclickListener);
    }

    public void refreshMineMenus(List<ModuleItemV3> menuItemList, OnListItemClickListener onListItemClickListener) {
        // The red dot is enabled from five items upward, so four items give false and five give
        // true. A null list gives false.
        boolean needRedDot = (null != menuItemList && menuItemList.size() >= 5);
        menusContainerView.setData(menuItemList, new MenuViewBinder(R.layout.home_business_menu_item_small_icon, needRedDot, onListItemClickListener), HomeMenuConstants.MENU_TYPE_DOUBLE_LINE);
        HomeBusinessDataHelper helper = HomeBusinessDataHelper.getInstance();
        // Reads the module group stored under key 0 in the helper's map. If no group is stored
        // there, updateCarbonControlData returns at once and the user info area is left unchanged.
        updateCarbonControlData(helper.getModuleGroupV3Map().get(0));
    }

    public void updateUserInfo(boolean isLogin, String nickname, String phone) {
        userInfoView.setUserInfo(isLogin, nickname, phone);
    }

    /**
     * @param open whether the user's carbon account is opened
     */
    public void changeCarbonStatus(boolean open) {
        userInfoView.changeCarbonStatus(open);
        UserManager manager = UserManager.getInstance(mContext);
        BwtUserInfo userInfo = manager.getUserInfo();
        String nickName;
        // An empty nickname falls back to the mobile number masked by StringUtil. The same choice
        // is repeated in onUserInfoChanged and onLoginSuccess.
        if (TextUtils.isEmpty(userInfo.getNickname())) {
            nickName = StringUtil.hideMobileWithStar(userInfo.getMobile());
        } else {
            nickName = userInfo.getNickname();
        }
        updateUserInfo(UserManager.getInstance(getContext()).isLogin(), nickName, "");
        if (open) {
            AccountResponse.AccountDetailBean bean = HomeUserDataHelper.getInstance()
                    .getAccountDetail();
            // The tips template gets the mileage display text and the carbon balance, which is
            // turned into a string by concatenating it with an empty string.
            String content = String.format(getContext().getString(com.torderix.metro.homebusiness.R.string.home_header_carbon_tips), bean.getTotalMileageDisplay(), "" + bean.getCarbonBalance());
            userInfoView.setUserDesc(content);
        } else {
            // For a closed account the description is replaced only when the user is logged in and
            // a carbon entry was found earlier. Otherwise the previous description stays on
            // screen.
            if (UserManager.getInstance(mContext).isLogin()) {
                if (null != carbonBalanceModuleItem) {
                    String remark = getDesc(carbonBalanceModuleItem);
                    userInfoView.setUserDesc(remark);
                }
            }
        }
    }

    public void updateCarbonControlData(ModuleGroupV3 moduleGroupV3) {
        if (moduleGroupV3 == null) {
            return;
        }
        List<ModuleItemV3> data = moduleGroupV3.getItemList();
        boolean hasResource = false;
        // The view starts hidden and is shown again only when a matching item is found. With an
        // empty or null item list it stays hidden, and llUserInfoView keeps its earlier
        // visibility.
        userInfoView.setVisibility(View.GONE);
        if (null != data && data.size() != 0) {
            for (ModuleItemV3 item : data) {
                if (CARBON_LINK_CONTROL.equals(item.getUtilityCode())) {
                    userInfoView.setCarbonLinkUrl(item);
                    hasResource = true;
                    carbonBalanceModuleItem = item;
                    userInfoView.setVisibility(View.VISIBLE);
                    // Only the first item with the carbon utility code is used.
                    break;
                }
            }
            if (hasResource) {
                // The carbon balance entry is configured, so show the user info area
                llUserInfoView.setVisibility(VISIBLE);
                AccountResponse.AccountDetailBean bean = HomeUserDataHelper.getInstance()
                        .getAccountDetail();
                if (bean != null) {
                    // A missing account detail counts as a closed carbon account.
                    changeCarbonStatus(bean.isCarbonOpened());
                } else {
                    changeCarbonStatus(false);
                }
            } else {
                llUserInfoView.setVisibility(GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLogout(LogoutEvent event) {
        updateUserInfo(false, "", "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChanged(UserInfoRefreshEvent event) {
        if (UserManager.getInstance(mContext).isLogin()) {
            UserManager manager = UserManager.getInstance(mContext);
            BwtUserInfo userInfo = manager.getUserInfo();
            String nickName;
            if (TextUtils.isEmpty(userInfo.getNickname())) {
                nickName = StringUtil.hideMobileWithStar(userInfo.getMobile());
            } else {
                nickName = userInfo.getNickname();
            }
            updateUserInfo(true, nickName, "");
        } else {
            updateUserInfo(false, "", "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTokenOverdue(TokenOverdueEvent event) {
        // The cached account detail is cleared before the header switches to the logged-out state,
        // so later reads of the account detail do not show stale data.
        HomeUserDataHelper.getInstance().clearAccountDetail();
        updateUserInfo(false, "", "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserAccountChangedEvent(HomeBusinessAccountChangedEvent event) {
        AccountResponse.AccountDetailBean accountDetailBean = HomeUserDataHelper.getInstance().getAccountDetail();
        changeCarbonStatus(accountDetailBean.isCarbonOpened());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(LoginSuccEvent event) {
        UserManager manager = UserManager.getInstance(mContext);
        BwtUserInfo userInfo = manager.getUserInfo();
        String nickName;
        if (TextUtils.isEmpty(userInfo.getNickname())) {
            nickName = StringUtil.hideMobileWithStar(userInfo.getMobile());
        } else {
            nickName = userInfo.getNickname();
        }
        updateUserInfo(true, nickName, "");
        // The service update is requested first, and the account detail read right after is
        // whatever is cached at that moment. A null detail is treated as a closed account.
        HomeUserDataHelper.getInstance().updateAccountInfoFromService();
        AccountResponse.AccountDetailBean accountDetailBean = HomeUserDataHelper.getInstance().getAccountDetail();
        changeCarbonStatus(accountDetailBean != null && accountDetailBean.isCarbonOpened());
    }

    /**
     * Shape of the JSON remark that getDesc maps with Gson. Keys missing from the JSON keep these
     * field initial values, because the nested class has a no-argument constructor for Gson to
     * use.
     */
    public static class RemarkCarbon {
        public String content = "点此开通碳减排账户，低碳出行，享普惠权益";
        public String contentEn = "点此开通碳减排账户，低碳出行，享普惠权益";
    }

    /**
     * Picks the localized text from the item's JSON remark, falling back to the
     * item description and then to the default text.
     */
    private String getDesc(ModuleItemV3 item) {
        // Order of choice: the JSON remark's contentEn for the en-US locale, then its content for
        // a Chinese locale, then itemDesc, then DESC.
        if (null == item) return DESC;
        String remark = item.getRemark();
        String itemDesc = item.getItemDesc();
        if (TextUtils.isEmpty(remark) && TextUtils.isEmpty(itemDesc)) {
            return DESC;
        } else {
            // A remark that is not JSON is skipped here without error, and selection moves on to
            // itemDesc.
            if (!TextUtils.isEmpty(remark) && isJson(remark)) {
                Gson gson = new Gson();
                RemarkCarbon remarkCarbon;
                try {
                    remarkCarbon = gson.fromJson(remark, RemarkCarbon.class);
                } catch (JsonSyntaxException e) {
                    // A remark that is valid JSON but cannot be mapped to RemarkCarbon, such as an
                    // array, ends up null, so only itemDesc or DESC can be returned.
                    remarkCarbon = null;
                }
                String language = LocaleUtil.getUserLocale(Utils.getApp());
                // The English text is chosen only when the user locale string equals en-US exactly
                // and contentEn is non-empty. For a parsed remark under any other locale that is
                // not Chinese, selection falls through to itemDesc.
                if (null != remarkCarbon && TextUtils.equals(language, "en-US") && !TextUtils.isEmpty(remarkCarbon.contentEn)) {
                    return remarkCarbon.contentEn;
                } else if (null != remarkCarbon && isZh(mContext) && !TextUtils.isEmpty(remarkCarbon.content)) {
                    return remarkCarbon.content;
                }
            }
            // Reached when the remark is empty, is not JSON, or gave no usable text for the
            // current locale.
            if (!TextUtils.isEmpty(itemDesc)) {
                return itemDesc;
            } else {
                return DESC;
            }
        }
    }

    public static boolean isZh(Context context) {
        // Reads the locale from the context's resource configuration, not from LocaleUtil as the
        // en-US check in getDesc does, so the two checks can disagree.
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // A language code of zh returns true, while codes such as en return false.
        if (language.endsWith("zh")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param str the string to check
     * @return true if it parses as a JSON array or object, otherwise false
     */
    private static boolean isJson(String str) {
        try {
            // A string starting with a square bracket is parsed as an array, and any other string
            // is parsed as an object. Either parse failing gives false.
            if (str.trim().startsWith("[")) {
                JSONArray jsonArray = new JSONArray(str);
            } else {
                JSONObject jsonObject = new JSONObject(str);
            }
            // The parsed values are discarded, because only whether parsing succeeded matters to
            // the result.
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

}
