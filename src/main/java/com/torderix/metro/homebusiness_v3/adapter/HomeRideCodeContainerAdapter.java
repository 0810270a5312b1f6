/*
 * Binds home-page module groups to row views by view type. It registers four layouts: 37 business
 * module info, 119 text title, 118 in/out station and 116 ride code. Each pairing is also recorded
 * in the shared HomeContainerAdapterHelper singleton. The adapter keeps the last bound type-37 row
 * so updateBusinessView can push a different group into it later. Type-116 rows host the single
 * ride-code view taken from the RideCodeViewHelper singleton, and type 118 binds nothing. Any
 * other type goes to the base adapter.
 */
package com.torderix.metro.homebusiness_v3.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.torderix.metro.base.BaseFragment;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.basebiz.business.RideCodeViewHelper;
import com.torderix.metro.basebiz.util.RouterUtil;
import com.torderix.metro.eventtracking.BwtTraceManager;
import com.torderix.metro.eventtracking.entity.EventUploadType;
import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.homebusiness_common.adapter.HomeContainerAdapter;
import com.torderix.metro.homebusiness_common.databinding.HomeBusinessContainerRidecodeFragmentBinding;
import com.torderix.metro.homebusiness_common.utils.HomeContainerAdapterHelper;
import com.torderix.metro.homebusiness_v3.component.BusinessModuleItem;
import com.torderix.metro.homepage.common.util.permission.PermissionEventV3;
import com.torderix.metro.tools.StringUtil;
import com.torderix.msx.uiwidget.components.OnListItemClickListener;
import com.torderix.msx.uiwidget.components.exposure.ExposureFrameLayout;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeRideCodeContainerAdapter extends HomeContainerAdapter {

    /**
     * This is the last row bound as type 37. It stays null until such a row is bound, and until
     * then updateBusinessView does nothing.
     */
    private BusinessModuleItem businessModuleItem;
    private final FragmentActivity activity;
    private final HomeBusinessContainerRidecodeFragmentBinding binding;
    private final BaseFragment mBaseFragment;

    public HomeRideCodeContainerAdapter(HomeBusinessContainerRidecodeFragmentBinding binding, FragmentActivity activity, BaseFragment baseFragment, List<ModuleGroupV3> data) {
        super(data);
        // This runs before the fields below are set. The overridden addItemType only touches the
        // base adapter and the shared helper, so it needs none of them.
        addItemTypes();
        this.activity = activity;
        this.mBaseFragment = baseFragment;
        this.binding = binding;
    }

    private void addItemTypes() {
        addItemType(37, R.layout.hp_home_business_module_info);
        addItemType(119, R.layout.hp_home_business_module_text);
        addItemType(118, R.layout.hp_home_business_in_out_station);
        addItemType(116, R.layout.hp_home_ride_code);
    }

    @Override
    protected void addItemType(int type, int layoutResId) {
        super.addItemType(type, layoutResId);
        // The type-to-layout pair is also recorded in the helper singleton, so every type
        // registered here is known there as well.
        HomeContainerAdapterHelper.getInstance().putItem(type, layoutResId);
    }


    /**
     * Negative or out-of-range positions and an empty list are ignored. For example, with 3
     * groups, position 3 does nothing, while position 2 rebinds the last group into the business
     * row.
     */
    public void updateBusinessView(int position) {
        if (position >= 0 && businessModuleItem != null && mData != null && mData.size() > 0) {
            if (position < mData.size()) {
                businessModuleItem.setMenuData(mData.get(position));
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ModuleGroupV3 item) {
        if (item == null) {
            return;
        }
        OnListItemClickListener clickListener = position -> {
            ModuleItemV3 moduleItem = item.getItemList().get(position);
            if (!TextUtils.isEmpty(moduleItem.getItemCode())) {
                BwtTraceManager.addEvent("on_click_" + moduleItem.getItemCode(), EventUploadType.cumulative);
            }
            if (!StringUtil.isEmpty(moduleItem.getRemark()) && moduleItem.getRemark().startsWith("android.permission")) {
                EventBus.getDefault().post(new PermissionEventV3("permission", moduleItem));

            } else if (TextUtils.equals("msx://m.torderix.com/scan/index", moduleItem.getItemUrl()) || TextUtils.equals("BWTScanPage", moduleItem.getItemUrl())) {
                EventBus.getDefault().post(new PermissionEventV3("scan", moduleItem));
            } else {
                RouterUtil.navigateByModuleItemV3(mContext, moduleItem);
            }
        };
        int size = 0;
        if (item.getItemList() != null) {
            size = item.getItemList().size();
        }
        // The view type picks the binding. Types 37, 119 and 116 cast itemView, so their layouts
        // must inflate a root of the matching class.
        switch (helper.getItemViewType()) {
            case 37:
                // The row is remembered so later updateBusinessView calls can rebind it without a
                // full adapter refresh.
                businessModuleItem = (BusinessModuleItem) helper.itemView;
                businessModuleItem.setFragmentActivity(activity);
                businessModuleItem.setMBaseFragment(mBaseFragment);
                businessModuleItem.setMenuData(item);
                break;
            case 119:
                TextView titleView = (TextView) helper.itemView;
                // Rows are recycled, so visibility is set in both branches. A row hidden for an
                // empty name shows again when rebound with a name.
                if (!TextUtils.isEmpty(item.getGroupName())) {
                    titleView.setText(item.getGroupName());
                    helper.itemView.setVisibility(View.VISIBLE);
                } else {
                    helper.itemView.setVisibility(View.GONE);
                }
                break;
            case 116:
                try {
                    ExposureFrameLayout frameLayout = (ExposureFrameLayout) helper.itemView;
                    // Reuse the ride code view that is already attached
                    if (frameLayout.getChildCount() == 1) {
                        // Only the pager and tabs are initialised again against the current
                        // fragment. The attached view is not created again.
                        RideCodeViewHelper.getInstance().getIRideCodeView().initViewPagerAndTabLayout(mBaseFragment);
                    } else {
                        frameLayout.removeAllViews();
                        RideCodeViewHelper.IRideCodeView iRideCodeView = RideCodeViewHelper.getInstance().getIRideCodeView();
                        // When no ride-code view is available, the row is hidden rather than left
                        // empty.
                        if (iRideCodeView == null) {
                            frameLayout.setVisibility(View.GONE);
                        } else {
                            View view = iRideCodeView.createView(mContext);
                            iRideCodeView.initViewPagerAndTabLayout(mBaseFragment);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                            frameLayout.removeAllViews();
                            // the view is one per process: a row of an earlier home list may still hold it
                            if (view.getParent() instanceof ViewGroup) {
                                ((ViewGroup) view.getParent()).removeView(view);
                            }
                            // The match-parent params make the shared view fill the row's frame.
                            frameLayout.addView(view, params);
                        }
                    }
                } catch (Exception e) {
                    // Any failure while binding the ride code is logged, and the row keeps
                    // whatever it held before.
                    Log.e(TAG, "convert: ", e);
                }
                break;
            case 118:
                // This type shows its inflated layout as is, with no data bound here.
                break;

            default:
                // Every other type is bound by the base adapter.
                super.convert(helper, item);
                break;
        }
    }

}
