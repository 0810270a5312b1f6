/*
 * Renders the mine page's module groups as rows of different kinds and decides what a tap on each
 * item does. The constructor maps each view type number to a layout, and convert binds a group
 * into the matching widget with one shared click handler. That handler takes exactly one path per
 * tap: a permission event, a scan event, a hotline dialog, or router navigation. The carbon row's
 * view is kept in a field, so account data set before or after binding reaches it through
 * setAccountDetailBean.
 */
package com.torderix.metro.mine.newui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.torderix.metro.HomeConstants;
import com.torderix.metro.R;
import com.torderix.metro.basebiz.api.Util;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.basebiz.util.RouterUtil;
import com.torderix.metro.homepage.common.util.permission.PermissionEventV3;
import com.torderix.metro.mine.suzhou.model.AccountResponse;
import com.torderix.metro.tools.StringUtil;
import com.torderix.metro.uikit.dialog.BwtAlertDialog;
import com.torderix.msx.uiwidget.components.OnListItemClickListener;
import com.torderix.msx.uiwidget.components.grid.GridView;
import com.torderix.msx.uiwidget.components.grid.GridViewNc;
import com.torderix.msx.uiwidget.components.linear.LinearView;
import com.torderix.msx.uiwidget.components.menu.BwtMenuContainer;
import com.torderix.msx.uiwidget.components.menu.CarbonMenuView;
import com.torderix.msx.uiwidget.components.menu.MenuViewBinder;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class NewMineAdapter extends BaseMultiItemQuickAdapter<ModuleGroupV3, BaseViewHolder> {
    public BusinessEyeStateListener listener;

    /**
     * Delegates with a null listener.
     */
    public NewMineAdapter(List<ModuleGroupV3> data) {
        this(data,null);
    }


    public  NewMineAdapter(List<ModuleGroupV3> data, BusinessEyeStateListener listener){
        super(data);
        // convert handles only these five type numbers; a group of any other type reaches the
        // default branch and nothing is bound.
        addItemType(11, R.layout.mine_newui_grid);
        addItemType(12, R.layout.mine_newui_lineaner);
        addItemType(2, R.layout.hp_home_newui_container_menu);
        addItemType(24,R.layout.mine_newui_grid_nc);
        addItemType(87,R.layout.mine_newui_carbon);
        this.listener = listener;
    }
    /**
     * Last bean passed in, possibly null; read again on every carbon row bind.
     */
    private AccountResponse.AccountDetailBean accountDetailBean;
    /**
     * Null until a type 87 row binds, then the most recently bound carbon view.
     */
    private CarbonMenuView carbonMenuView;
    /**
     * The bean is kept even before the carbon row is bound. The view is updated now if that row
     * has already been bound, and convert reapplies the stored bean on every bind. A null bean, or one
     * whose carbon is not opened, shows the not-opened state.
     */
    public void setAccountDetailBean(AccountResponse.AccountDetailBean accountDetailBean) {
        this.accountDetailBean = accountDetailBean;
        if (carbonMenuView == null) return;
        if (accountDetailBean != null&&accountDetailBean.isCarbonOpened()) {
            carbonMenuView.setOpenCarBon(accountDetailBean.getPointsTotal());
        }else{
            carbonMenuView.setNoOpenCarbon();
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ModuleGroupV3 item) {

        // Created anew on each bind and captures this row's group, so the position it receives
        // indexes that group's item list.
        OnListItemClickListener itemClickListener = new OnListItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ModuleItemV3 itemV3 = item.getItemList().get(position);
                // Recorded before any branch, so every tap is counted whatever path follows.
                Util.addStatistics(itemV3.getItemCode());
                // Checked first, so an item whose remark starts with the permission prefix posts
                // the permission event even if its URL is the scan page.
                if (!StringUtil.isEmpty(itemV3.getRemark()) && itemV3.getRemark().startsWith("android.permission")) {
                    EventBus.getDefault().post(new PermissionEventV3("permission", itemV3));
                }
                else if(TextUtils.equals("msx://m.torderix.com/scan/index",itemV3.getItemUrl())
                        ||TextUtils.equals("BWTScanPage",itemV3.getItemUrl())){
                    //跳转扫一扫
                    EventBus.getDefault().post(new PermissionEventV3("scan", itemV3));
                }
                else {
                    // A remark that is not JSON, or has no "code", throws and is ignored.
                    // Navigation at the end runs in every case but after the hotline dialog.
                    if (!TextUtils.isEmpty(itemV3.getRemark())) {
                        try {
                            JSONObject jsonObject = new JSONObject(itemV3.getRemark());
                            // A hotline remark is a JSON object whose "code" equals
                            // HOME_MINE_SERVICE_PHONE_KEY and which carries "tel"; any other code
                            // skips to navigation.
                            String code = jsonObject.getString("code");
                            if (HomeConstants.HOME_MINE_SERVICE_PHONE_KEY.equals(code)) {
                                // If "tel" is absent this throws, the catch swallows it, the
                                // return is never reached and the item navigates instead of
                                // showing the dialog.
                                final String tel = jsonObject.getString("tel");
                                new BwtAlertDialog.Builder(mContext)
                                        .setTitle(mContext.getString(R.string.commhome_mine_single_consumer_hotline_dialog_title))
                                        .setMessage(String.format(mContext.getString(R.string.commhome_mine_single_consumer_hotline_dialog_msg), mContext.getString(R.string.app_name))).setButtons(mContext.getResources().getStringArray(R.array.commhome_mine_single_consumer_hotline_dialog_buttons),
                                        (dialog, which) -> {
                                            // Only button index 1 dials; the callback does nothing
                                            // for other indices.
                                            if (which == 1) {
                                                // An empty tel value opens nothing.
                                                if (!TextUtils.isEmpty(tel)) {
                                                    // ACTION_DIAL opens the dialer with the number
                                                    // filled in but does not place the call.
                                                    Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                                                    phoneIntent.setData(Uri.parse("tel:" + tel));
                                                    // Lets startActivity work even when mContext is not
                                                    // an Activity.
                                                    phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    mContext.startActivity(phoneIntent);
                                                }
                                            }
                                        }).create().show();
                                // Skips the navigation below, so a hotline item only shows the
                                // dialog.
                                return;
                            }
                        } catch (Exception e) {
                            //ignore
                        }
                    }

                    RouterUtil.navigateByModuleItemV3(mContext, itemV3);
                }
            }
        };
        // Chooses the menu binder's layout mode: for example, 4 items give false and 5 or more
        // give true; a null list gives false.
        boolean isLevel = item.getItemList() != null && item.getItemList().size() >= 5;
        switch (baseViewHolder.getItemViewType()) {
            case 2:
                // Only type 2 uses isLevel; the grid and linear rows take the whole group.
                BwtMenuContainer menuContainer = baseViewHolder.getView(R.id.menu_container);
                menuContainer.setData(item.getItemList(),new MenuViewBinder(R.layout.uibiz_menu_item_big_icon, isLevel,
                        itemClickListener),0);
                break;
            case 11:
                GridView accountGrid=baseViewHolder.getView(R.id.mine_grid_view);
                accountGrid.setData(item);
                accountGrid.setOnListItemClickListener(itemClickListener);
                break;
            case 24:
                GridViewNc bannerGrid=  baseViewHolder.getView(R.id.mine_grid_view_nc);
                bannerGrid.setData(item);
                bannerGrid.setOnListItemClickListener(itemClickListener);
                break;
            case 12:
              LinearView  hotSaleLinearView = baseViewHolder.getView(R.id.mine_linear_view);
              hotSaleLinearView.setData(item);
              hotSaleLinearView.setOnListItemClickListener(itemClickListener);
                break;
            case 87:
                //显示碳值
                carbonMenuView = baseViewHolder.getView(R.id.menu_container);
                // Only the first item is used; with a null or empty list this bind sets no text,
                // icon, event or click listener.
                if (item != null && item.getItemList() != null && item.getItemList().size() > 0) {
                    ModuleItemV3 module = item.getItemList().get(0);
                    carbonMenuView.setBaseData(module.getItemDesc(),module.getItemIcon());
                    carbonMenuView.setEvent(module.getItemCode());
                    carbonMenuView.setOnClickListener(v -> RouterUtil.navigateByModuleItemV3(mContext, module));
                }
                // Reapplies the stored bean so a freshly bound carbon view shows the opened or
                // not-opened state at once.
                setAccountDetailBean(accountDetailBean);

                break;
            default:
                break;
        }
    }
    public interface BusinessEyeStateListener{
        void onOpenState();
        void onCloseState();

    }
}
