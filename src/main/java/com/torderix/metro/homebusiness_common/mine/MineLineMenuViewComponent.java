/*
 * Shows a group's items as a vertical list and routes a tapped item with RouterUtil, except for
 * the hotline item. That item is one whose remark parses as JSON with a code equal to
 * BWTServicePhone. A tap on it goes through a one-second tap guard and then opens a dialog whose
 * second button dials the tel from the remark. The outer component passes the item list to an
 * inner FrameLayout that builds the RecyclerView and the adapter in code, and setData replaces the
 * list. A remark that is empty, is not JSON or has no code falls through to normal routing.
 */
package com.torderix.metro.homebusiness_common.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.basebiz.util.RouterUtil;
import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.homebusiness_common.adapter.BwtMineLineMenuAdapter;
import com.torderix.metro.uikit.dialog.BwtAlertDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements no extra interface, and onUserInfoChanged stays the inherited empty default.
 */
public class MineLineMenuViewComponent extends BaseComponent{

    /**
     * Built once in the constructor and returned by every getView call.
     */
    private final MineLineMenuView mineLineMenuView;
    /**
     * The tap guard is static, so it is shared by every instance. Each view keeps its own dialog.
     */
    private static Long clickTime = 0L;

    public MineLineMenuViewComponent(Context context) {
        super(context);
        mineLineMenuView = new MineLineMenuView(context);
    }

    @Override
    public void setMenuData(ModuleGroupV3 menuData) {
        List<ModuleItemV3> itemList = menuData.getItemList();
        mineLineMenuView.setData(itemList);
    }

    @Override
    public View getView() {
        return mineLineMenuView;
    }

    /**
     * Holds the list and the hotline dialog. The dialog field stays null until a hotline tap first
     * passes the guard.
     */
    static class MineLineMenuView extends FrameLayout {
        private Context mContext;
        private BwtMineLineMenuAdapter adapter;
        private BwtAlertDialog mDialog;

        public MineLineMenuView(@NonNull Context context) {
            this(context, null);
        }

        public MineLineMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public MineLineMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init(context);
        }

        private void init(Context context) {
            mContext = context;
            RecyclerView recyclerView = new RecyclerView(context);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            // A LinearLayoutManager is vertical by default, so the items stack one per row.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(adapter = new BwtMineLineMenuAdapter(new ArrayList<>()));
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ModuleItemV3 item = (ModuleItemV3) adapter.getData().get(position);
                    // An empty remark skips parsing and goes straight to routing.
                    if (!TextUtils.isEmpty(item.getRemark())) {
                        try {
                            // A remark that is not a JSON object throws here, and the catch below
                            // turns that case into normal routing.
                            JsonObject jsonObject = (JsonObject) new JsonParser().parse(item.getRemark());
                            // With no code field, get returns null and getAsString throws, which
                            // also ends in routing.
                            String code = jsonObject.get("code").getAsString();
                            if (BWTServicePhone.equals(code)) {
                                // Every hotline tap resets clickTime, dropped taps included. Taps
                                // at 0, 600 and 1400 ms open the dialog only at 0, because each
                                // later tap comes less than 1000 ms after the one before it. A tap
                                // passes again only after a full second with no hotline taps.
                                if (System.currentTimeMillis() - clickTime < 1000) {
                                    clickTime = System.currentTimeMillis();
                                    return;
                                } else {
                                    clickTime = System.currentTimeMillis();
                                    // Read after clickTime is set. A missing tel throws into the
                                    // catch, so the item is routed instead of opening the dialog.
                                    String tel = jsonObject.get("tel").getAsString();
                                    // The dialog is rebuilt whenever it is not showing, so its dial
                                    // button uses the tel read on this tap.
                                    if (mDialog == null || !mDialog.isShowing()) {
                                        mDialog = new BwtAlertDialog.Builder(mContext)
                                                .setTitle(mContext.getString(R.string.home_business_mine_single_consumer_hotline_dialog_title))
                                                .setMessage(String.format(mContext.getString(R.string.home_business_mine_single_consumer_hotline_dialog_msg), mContext.getString(R.string.app_name)))
                                                .setButtons(mContext.getResources().getStringArray(R.array.home_business_mine_single_consumer_hotline_dialog_buttons), (dialog, which) -> {
                                                    // Index 1 is the second label in the buttons array;
                                                    // this listener does nothing for any other button.
                                                    if (which == 1) {
                                                        if (!TextUtils.isEmpty(tel)) {
                                                            // ACTION_DIAL opens the dialer with the number
                                                            // filled in and does not place the call itself.
                                                            Intent intent = new Intent(Intent.ACTION_DIAL);
                                                            intent.setData(Uri.parse("tel:" + tel));
                                                            // NEW_TASK lets startActivity work even when
                                                            // mContext is not an Activity.
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            mContext.startActivity(intent);
                                                        }
                                                    }
                                                })
                                                .create();
                                    }
                                    // A dialog that is already showing is neither rebuilt nor
                                    // shown again, so only one stays on screen.
                                    if (!mDialog.isShowing()) {
                                        mDialog.show();
                                    }
                                    // Returning here keeps the hotline item from being routed as
                                    // well.
                                    return;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    // Reached for every item that was not dropped by the tap guard, except the
                    // hotline item once its dialog is shown.
                    RouterUtil.navigateByModuleItemV3(mContext, item);
                }
            });

            setBackgroundColor(ContextCompat.getColor(context, R.color.white_color));
        }

        public void setData(List<ModuleItemV3> list) {
            // Swaps in the new list, and notifyDataSetChanged then redraws every row.
            adapter.setNewData(list);
            adapter.notifyDataSetChanged();
        }
    }
}
