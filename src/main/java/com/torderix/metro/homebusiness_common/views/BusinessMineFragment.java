/*
 * Hosts the "mine" screen: a pull-to-refresh column of menu components built from the module
 * groups a presenter supplies. onCreateView binds the views, attaches a fresh presenter and maps
 * pull-to-refresh to refreshMine(true). setMenuData rebuilds the column, reuses earlier components
 * when their app-associate matches, and appends an empty-view component at the end. The
 * presenter's updates for user info, the message red dot and the account are passed to the held
 * components according to the interfaces they implement. Status bar icons are drawn dark while the
 * screen is resumed and restored on pause.
 */
package com.torderix.metro.homebusiness_common.views;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torderix.business.model.AccountResponse;
import com.torderix.business.widget.refresh.BwtRefreshLayout;
import com.torderix.metro.base.BaseFragment;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.homebusiness_common.HomeBusinessCommonManager;
import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.homebusiness_common.R2;
import com.torderix.metro.homebusiness_common.contract.BusinessMineContract;
import com.torderix.metro.homebusiness_common.mine.IMessageComponent;
import com.torderix.metro.homebusiness_common.mine.IMineMenuComponent;
import com.torderix.metro.homebusiness_common.mine.IUserAccountDetailComponent;
import com.torderix.metro.homebusiness_common.mine.MineEmptyViewComponent;
import com.torderix.metro.homebusiness_common.mine.MineMenuComponentFactory;
import com.torderix.metro.homebusiness_common.presenter.BwtMinePresenter;
import com.torderix.metro.sharedata.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页业务共用Mine 界面
 */
public class BusinessMineFragment extends BaseFragment implements BusinessMineContract.View  {
    @BindView(R2.id.refresh_layout)
    BwtRefreshLayout refreshLayout;
    @BindView(R2.id.ll_mine_content)
    LinearLayout llMineContent;
    @BindView(R2.id.iv_back)
    ImageView ivBack;

    private Unbinder unbinder;

    private BwtMinePresenter minePresenter;

    /**
     * Components currently shown, in display order. The presenter callbacks iterate over this
     * list, so it has to stay in step with the children of llMineContent.
     */
    private List<IMineMenuComponent> mineMenuComponents = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_business_container_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    private void initView(View rootView) {
        // When the view is recreated, the old presenter is detached first so that only one
        // presenter drives this fragment.
        if (minePresenter != null) {
            minePresenter.detachView();
        }
        minePresenter = new BwtMinePresenter(getContext());
        minePresenter.attachView(this);
        refreshLayout.init();
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            minePresenter.refreshMine(true);
        });

        // The back button is shown only when the "back" argument equals "1". Without arguments,
        // both its visibility and its click handling stay as the layout defines them.
        Bundle args = getArguments();
        if (args != null) {
            final boolean isBack = "1".equals(args.getString("back"));
            ivBack.setVisibility(isBack ? View.VISIBLE : View.GONE);
            ivBack.setOnClickListener(v -> {
                getActivity().finish();
            });
        }
    }

    /**
     * Sets the light-status-bar bit (API 23 and up) so that status icons are drawn dark while this
     * screen is in front. The OR keeps every other flag unchanged.
     */
    @Override
    public void onResume() {
        //设置状态栏图标为暗色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View mDecorView = getActivity().getWindow().getDecorView();
            int flag = mDecorView.getSystemUiVisibility();
            flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            mDecorView.setSystemUiVisibility(flag);
        }
        // User info is refetched on resume only when the manager enables it. minePresenter is
        // already set here, because onCreateView runs before onResume.
        boolean enableRefreshMine = HomeBusinessCommonManager.getInstance().isEnableRefreshMineUserInfo();
        if(enableRefreshMine){
            minePresenter.refreshUserInfoWhenResume();
        }
        super.onResume();

    }

    /**
     * Clears only the light-status-bar bit, which restores light icons for whatever screen comes
     * next.
     */
    @Override
    public void onPause() {
        //恢复状态栏图标为亮色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View mDecorView = getActivity().getWindow().getDecorView();
            int flag = mDecorView.getSystemUiVisibility();
            flag &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            mDecorView.setSystemUiVisibility(flag);
        }
        super.onPause();

    }

    /**
     * Position i first looks at entry i of a snapshot of the old components. The entry is reused
     * when its app-associate equals the new group's, and otherwise the factory builds a new
     * component. For example, old [A,B] and new groups [A,C] reuse A and build a component for C.
     * Null groups are skipped, and a null from the factory adds nothing.
     */
    @Override
    public void setMenuData(List<ModuleGroupV3> data) {
        // Removing all views first detaches reused component views, so they can be added again
        // without already having a parent.
        llMineContent.removeAllViews();
        // The snapshot is taken before clearing, because the live list is refilled as the loop
        // runs.
        List<IMineMenuComponent> cacheComponent = new ArrayList<>(mineMenuComponents);
        mineMenuComponents.clear();
        for (int i = 0; i < data.size(); i++) {
            ModuleGroupV3 moduleGroupV3 = data.get(i);
            if (moduleGroupV3 != null) {
                IMineMenuComponent menuComponent = null;
                if (cacheComponent.size() > i) {
                    menuComponent = cacheComponent.get(i);
                }
                if (menuComponent != null) {
                    //检查AppAssociate是否一样，不一样的话，结束旧的，直接创建新的
                    //保证复用的component和moduleGroup的AppAssociate相同
                    if (menuComponent.getAppAssociate() != moduleGroupV3.getAppAssociate()) {
                        cacheComponent.remove(menuComponent);
                        menuComponent = MineMenuComponentFactory.provideMineMenuComponent(moduleGroupV3.getAppAssociate(), getContext());
                    }
                } else {
                    menuComponent = MineMenuComponentFactory.provideMineMenuComponent(moduleGroupV3.getAppAssociate(), getContext());
                }
                if (menuComponent != null) {
                    menuComponent.setMenuData(moduleGroupV3);
                    View componentView = menuComponent.getView();
                    llMineContent.addView(componentView);
                    mineMenuComponents.add(menuComponent);
                }
            }
        }
        // A new empty-view component is always placed last. It is also kept in the list, so it
        // receives user-info callbacks too.
        MineEmptyViewComponent emptyViewComponent = new MineEmptyViewComponent(getContext());
        llMineContent.addView(emptyViewComponent.getView());
        mineMenuComponents.add(emptyViewComponent);
    }

    @Override
    public void refreshFinish() {
       // The field can already be null after onDestroy unbinds, if the presenter finishes late.
       if (refreshLayout != null){
           refreshLayout.finishRefresh();
       }

    }

    @Override
    public void onUserInfoChanged() {
        for (IMineMenuComponent component: mineMenuComponents){
            // Each component gets the user info as read from UserManager at the time of this call.
            component.onUserInfoChanged(UserManager.getInstance(getContext()).getUserInfo());
        }
    }

    @Override
    public void showMsgRedDot() {
        for (IMineMenuComponent component: mineMenuComponents){
            // Only components that implement IMessageComponent react to the red dot. Showing and
            // hiding follow the same filter.
            if (component instanceof IMessageComponent){
                ((IMessageComponent)component).setRedDotShow(true);
            }
        }
    }

    @Override
    public void hideMsgRedDot() {
        for (IMineMenuComponent component: mineMenuComponents){
            if (component instanceof IMessageComponent){
                ((IMessageComponent)component).setRedDotShow(false);
            }
        }
    }

    @Override
    public void onUserAccountChanged(AccountResponse.AccountDetailBean accountDetailBean) {
        for (IMineMenuComponent component: mineMenuComponents){
            // Account details go only to components that implement IUserAccountDetailComponent.
            if (component instanceof IUserAccountDetailComponent){
                ((IUserAccountDetailComponent)component).onUserExtraAccountChanged(accountDetailBean);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            // Unbinding nulls the bound view fields, and clearing the list stops later presenter
            // callbacks from reaching the old components.
            unbinder.unbind();
        }
        mineMenuComponents.clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter is detached here rather than in onDestroy, so it keeps its view reference
        // until the fragment leaves its activity.
        if (minePresenter != null){
            minePresenter.detachView();
        }
    }
}
