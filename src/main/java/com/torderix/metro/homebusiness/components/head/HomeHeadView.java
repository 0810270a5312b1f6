/*
 * Home screen header that combines a user info panel, a grid of the user's own menus and an
 * all-menus button. The HomeBusinessManager flag decides whether the panel can show, and
 * updateCarbonControlData also hides it until a menu group contains the carbon-balance item, whose
 * link it then passes on. That item is kept so that changeCarbonStatus can later describe an
 * account that is not yet opened. An opened account instead gets text built from
 * HomeUserDataHelper's account detail. Description text prefers a locale-specific JSON remark,
 * then the item description, then a built-in default.
 */
package com.torderix.metro.homebusiness.components.head;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torderix.business.model.AccountResponse;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.homebusiness.HomeBusinessManager;
import com.torderix.metro.homebusiness.R;
import com.torderix.metro.homebusiness.components.OnListItemClickListener;
import com.torderix.metro.homebusiness.components.menu.HomeMenuConstants;
import com.torderix.metro.homebusiness.components.menu.HomeMenusContainerView;
import com.torderix.metro.homebusiness.components.menu.MenuViewBinder;
import com.torderix.metro.homebusiness.components.user.HomeBusinessUserInfoView;
import com.torderix.metro.homebusiness.data.HomeUserDataHelper;
import com.torderix.metro.language.LocaleUtil;
import com.torderix.metro.tools.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.List;
import java.util.Locale;

public class HomeHeadView extends FrameLayout {

    private Context mContext;
    private View mRootView;
    private HomeBusinessUserInfoView userInfoView;
    private HomeMenusContainerView menusContainerView;
    private TextView tvMenus;
    /**
     * Utility code that marks the carbon-balance item inside a module group.
     */
    private final String CARBON_LINK_CONTROL = "SZ_MINE_CARBON_BALANCE";
    /**
     * Fallback description for when no item, remark or item description applies.
     */
    private static final String DESC = "点此开通碳减排账户，低碳出行，享普惠权益";
    /**
     * Stays null until updateCarbonControlData finds a matching item. While it is null,
     * changeCarbonStatus leaves the description of an unopened account unchanged.
     */
    private ModuleItemV3 carbonBalanceModuleItem;//碳信息管控视图对象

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
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.home_business_head_view_layout, this);
        userInfoView = findViewById(R.id.view_user_info);
        tvMenus = findViewById(R.id.tv_menus);
        menusContainerView = findViewById(R.id.view_menu_container);
        userInfoView.setVisibility(GONE);
        setBackground(ContextCompat.getDrawable(mContext, R.drawable.home_business_header_red_bg_bottom));
        // Only the feature flag decides whether the panel starts out visible.
        if (HomeBusinessManager.getInstance().isEnablePointAndCarBen()) {
            userInfoView.setVisibility(VISIBLE);
        } else {
            userInfoView.setVisibility(GONE);
        }
    }

    public View getMineMenuView() {
        return menusContainerView;
    }

    public void setAllMenusButtonCLickListener(View.OnClickListener onClickListener) {
        tvMenus.setOnClickListener(onClickListener);
    }

    public void refreshMineMenus(List<ModuleItemV3> moduleItemV3List, OnListItemClickListener onListItemClickListener) {
        // The more-items button is turned on only for five or more items, and a null list counts
        // as none.
        boolean enableMoreItemsButton = moduleItemV3List != null && moduleItemV3List.size() >= 5;
        // Each refresh builds a new binder with the small-icon layout and gives the container the
        // double-line menu type.
        menusContainerView.setData(moduleItemV3List, new MenuViewBinder(R.layout.home_business_menu_item_small_icon, enableMoreItemsButton, onListItemClickListener), HomeMenuConstants.MENU_TYPE_DOUBLE_LINE);
    }

    public void updateUserInfo(boolean isOpenCarbonAccount, String name, String headUrl) {
        userInfoView.setUserInfo(isOpenCarbonAccount, name, headUrl);
    }

    public void changeCarbonStatus(boolean isOpenAccount) {
        // The flag is checked again on every status change, so when it is off the panel is hidden
        // whatever the account state.
        if (HomeBusinessManager.getInstance().isEnablePointAndCarBen()) {
            userInfoView.setVisibility(VISIBLE);
            userInfoView.changeCarbonStatus(isOpenAccount);
            if (isOpenAccount) {
                // This needs HomeUserDataHelper to already hold the account detail, because the
                // detail is used without a null check.
                AccountResponse.AccountDetailBean detailBean = HomeUserDataHelper.getInstance().getAccountDetail();
                // The tip string is filled with the total mileage and with the carbon balance,
                // which is turned into a string by concatenation.
                String newDesc = String.format(getContext().getString(R.string.home_header_carbon_tips), detailBean.getTotalMileageDisplay(), detailBean.getCarbonBalance() + "");
                userInfoView.setUserDesc(newDesc);
            } else if (carbonBalanceModuleItem != null) {
                userInfoView.setUserDesc(getDesc(carbonBalanceModuleItem));
            }
        } else {
            userInfoView.setVisibility(GONE);
        }

    }

    /**
     * A null item, or a missing remark or item description, returns the default at once, so the
     * remark is read only when both are present.
     */
    private String getDesc(ModuleItemV3 moduleItemV3) {
        if (moduleItemV3 == null) {
            return DESC;
        }
        String remark = moduleItemV3.getRemark();
        String itemDesc = moduleItemV3.getItemDesc();
        if (TextUtils.isEmpty(remark) || TextUtils.isEmpty(itemDesc)) {
            return DESC;
        }

        // The remark is used only when it parses as a JSON object. English text is taken when the
        // user locale is exactly "en-US", and Chinese text when the system language ends in "zh".
        // Anything else falls through to the item description.
        if (!TextUtils.isEmpty(remark) && isJsonValid(remark) && new JsonParser().parse(remark).isJsonObject()) {
            // Gson keeps the field defaults for keys missing from the JSON. So {"content":"X"}
            // under "en-US" returns DESC and not "X".
            RemarkCarbon remarkCarbon = new Gson().fromJson(remark, RemarkCarbon.class);
            String locale = LocaleUtil.getUserLocale(Utils.getApp());
            if (remarkCarbon != null && TextUtils.equals(locale, "en-US") && !TextUtils.isEmpty(remarkCarbon.contentEn)) {
                return remarkCarbon.contentEn;
            }
            if (remarkCarbon != null && isZh(mContext) && !TextUtils.isEmpty(remarkCarbon.content)) {
                return remarkCarbon.content;
            }
        }

        if (!TextUtils.isEmpty(itemDesc)) {
            return itemDesc;
        }
        return DESC;
    }

    /**
     * Reads the system configuration locale, whereas the English check in getDesc reads
     * LocaleUtil's user locale, so the two checks can give different answers.
     */
    public static boolean isZh(Context context) { // 判断系统语言是否为中文
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }

    /**
     * Only syntax errors count as invalid. Whether the text is a JSON object is checked separately
     * in getDesc.
     */
    public static boolean isJsonValid(String test) {
        try {
            new JsonParser().parse(test);
        } catch (JsonSyntaxException ex) {
            return false;
        }
        return true;
    }

    /**
     * Shape of the remark JSON: content holds the Chinese text and contentEn the English text, and
     * both default to DESC.
     */
    public static class RemarkCarbon {
        public String content = DESC;
        public String contentEn = DESC;
    }

    /**
     * A null group changes nothing, but any other group hides the panel first, so a group without
     * the carbon item leaves it hidden. The first matching item wins and stops the loop. An item
     * found by an earlier call stays stored when no match is found.
     */
    public void updateCarbonControlData(ModuleGroupV3 moduleGroupV3) {
        if (moduleGroupV3 == null) {
            return;
        }
        userInfoView.setVisibility(GONE);
        List<ModuleItemV3> itemList = moduleGroupV3.getItemList();
        if (itemList == null || itemList.size() == 0) {
            return;
        }
        for (ModuleItemV3 item : itemList) {
            if (CARBON_LINK_CONTROL.equals(item.getUtilityCode())) {
                carbonBalanceModuleItem = item;
                userInfoView.setCarbonLinkUrl(item);
                userInfoView.setVisibility(VISIBLE);
                return;
            }
        }
    }
}
