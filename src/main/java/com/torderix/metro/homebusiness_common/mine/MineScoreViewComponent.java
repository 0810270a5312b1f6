/*
 * Shows up to four score entries from a menu group in a grid on a white background. The public
 * component forwards menu data, login changes and account details to one inner view. A menu update
 * first picks the grid's column count and click routing, then rebuilds the list: a changed menu
 * makes fresh items, while an unchanged menu reuses the adapter's current item objects. Login
 * changes and account details are written into the existing items in place, followed by a full
 * redraw.
 */
package com.torderix.metro.homebusiness_common.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.business.model.AccountResponse;
import com.torderix.business.utils.CollectionsWrapper;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.util.RouterUtil;
import com.torderix.metro.homebusiness.R;
import com.torderix.metro.homebusiness_common.adapter.BwtMineScoreAdapter;
import com.torderix.metro.homebusiness_common.model.ModuleItemVo;
import com.torderix.metro.homebusiness_common.model.ScoreItemData;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Each override forwards to the single inner view made in the constructor.
 */
public class MineScoreViewComponent extends BaseComponent implements IUserAccountDetailComponent {
    private final MineScoreView mineScoreView;

    public MineScoreViewComponent(Context context) {
        super(context);
        mineScoreView = new MineScoreView(context);
    }

    @Override
    public void setMenuData(ModuleGroupV3 moduleGroup) {
        mineScoreView.setMenuData(moduleGroup);
    }

    @Override
    public void onUserInfoChanged(BwtUserInfo userInfo) {
        mineScoreView.onUserInfoChanged(userInfo);
    }

    @Override
    public View getView() {
        return mineScoreView;
    }

    @Override
    public void onUserExtraAccountChanged(AccountResponse.AccountDetailBean accountDetailBean) {
        mineScoreView.onUserExtraAccountChanged(accountDetailBean);
    }

    static class MineScoreView extends FrameLayout {

        private RecyclerView recyclerView;
        private BwtMineScoreAdapter mineScoreAdapter;
        /**
         * Cached login state; onUserInfoChanged compares against it so only an actual switch
         * rewrites the items and redraws.
         */
        private boolean isLogin = false;
        private Context mContext;
        private int appAssociate;
        /**
         * The menu list from the previous setMenuData call, compared by List.equals to decide
         * whether items must be rebuilt.
         */
        private List<ModuleItemVo> lastItemList;

        public MineScoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init(context);
        }

        public MineScoreView(@NonNull Context context) {
            this(context, null);
        }

        public MineScoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        private void init(Context context) {
            this.mContext = context;
            recyclerView = new RecyclerView(context);
            addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            List<ScoreItemData> contentListData =  new ArrayList<>();
            // The adapter starts with an empty list; no layout manager is set until menu data
            // arrives.
            mineScoreAdapter = new BwtMineScoreAdapter(contentListData);
            recyclerView.setAdapter(mineScoreAdapter);
            setBackgroundColor(ContextCompat.getColor(context,R.color.white_color));
        }


        public void setMenuData(ModuleGroupV3 moduleGroup) {
            List<ModuleItemVo> list = ModuleItemVo.toModuleItemVoList(moduleGroup.getItemList());
            // The layout manager and click listener are set before the data so the new items lay
            // out with the new column count.
            handleLayoutManager(list);
            handleData(list);
        }

        private void handleData(List<ModuleItemVo> list) {
            // True when the list is null or differs element by element from the previous one; an
            // equal list keeps the existing item objects and the scores already written into them.
            boolean itemVoChanged = list == null || !list.equals(lastItemList);
            lastItemList = list;
            isLogin = UserManager.getInstance(getContext()).isLogin();
            List<ScoreItemData> resultDataList = new ArrayList<>();
            List<ScoreItemData> lastList = mineScoreAdapter.getData();
            for (int i = 0; i < lastItemList.size(); i++) {
                ScoreItemData scoreItemData;
                if (itemVoChanged) {
                    // For example a changed menu of six items, one of which maps to null, yields
                    // the first four non-null items; the null one is skipped.
                    scoreItemData = ScoreItemData.getItemDataByItem(lastItemList.get(i));
                } else {
                    // With an unchanged menu and an empty adapter, the method returns without
                    // calling setNewData, so the grid stays empty.
                    if (lastList.isEmpty()) {
                        return;
                    }
                    // the shown list holds at most 4 items, fewer than the menu may have
                    if (i >= lastList.size()) {
                        break;
                    }
                    scoreItemData = lastList.get(i);
                }

                if (scoreItemData == null) {
                    continue;
                } else if (resultDataList.size() == 4) {
                    break;
                }
                scoreItemData.setLogin(isLogin);
                resultDataList.add(scoreItemData);
            }
            mineScoreAdapter.setNewData(resultDataList);
        }

        private void handleLayoutManager(List<ModuleItemVo> list) {
            if (CollectionsWrapper.isEmpty(list) || list.size() <= 3) {
                // The column count equals the item count for up to three items, and an empty list
                // still gets one column because GridLayoutManager needs at least one span; for
                // example 3 items give 3 columns.
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, CollectionsWrapper.isEmpty(list) ? 1 : list.size()));
            } else {
                // Four or more items give two columns, which with the four-item cap lays out as
                // two rows of two.
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
            }
            // The listener is replaced on each menu update; it turns the clicked item's
            // ModuleItemVo back into a ModuleItemV3 for routing.
            mineScoreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ScoreItemData data = (ScoreItemData) adapter.getData().get(position);
                    RouterUtil.navigateByModuleItemV3(mContext, ModuleItemVo.toModuleItemV3(data.getItemVo()));
                }
            });
        }

        public void onUserInfoChanged(BwtUserInfo userInfo) {
            boolean newLoginStatus = UserManager.getInstance(mContext).isLogin();
            if (isLogin != newLoginStatus) {
                isLogin = newLoginStatus;
                if (mineScoreAdapter != null) {
                    List<ScoreItemData> data = mineScoreAdapter.getData();
                    // Items are changed in place rather than rebuilt, so scores set by
                    // onUserExtraAccountChanged survive a login switch.
                    for (ScoreItemData itemData : data) {
                        itemData.setLogin(isLogin);
                    }
                    mineScoreAdapter.notifyDataSetChanged();
                }
            }
        }

        /**
         * The same account detail is passed to every shown item, then the grid redraws; items
         * rebuilt later by a changed menu come from getItemDataByItem instead of these objects.
         */
        public void onUserExtraAccountChanged(AccountResponse.AccountDetailBean accountDetailBean) {
            for (ScoreItemData itemData : mineScoreAdapter.getData()) {
                itemData.setScoreByDetailBean(accountDetailBean);
            }
            mineScoreAdapter.notifyDataSetChanged();
        }


    }
}
