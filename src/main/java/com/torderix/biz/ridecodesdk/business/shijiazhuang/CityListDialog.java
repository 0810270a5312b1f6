/*
 * Shows a city picker as a bottom-anchored dialog, with a RecyclerView holding one row per
 * CityEntity. The caller builds it with a click listener, passes the list in through setCityList,
 * and shows it. The inner adapter reads the dialog's mCitys field directly, so setting the list
 * and notifying the adapter is the only way to refresh rows. Tapping a row reports the entity and
 * its position to the listener and then closes the dialog; the close icon only closes it.
 */
package com.torderix.biz.ridecodesdk.business.shijiazhuang;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torderix.biz.ridecodesdk.R;
import com.torderix.biz.ridecodesdk.entity.CityEntity;
import com.torderix.metro.uikit.dialog.BaseDialog;

import java.util.List;

/**
 * 城市切换弹窗
 */
public class CityListDialog extends BaseDialog implements View.OnClickListener, DialogInterface.OnShowListener {

    /**
     * Held by reference and read again on every bind, so changing this list without calling
     * setCityList leaves the rows stale until the next refresh.
     */
    private List<CityEntity> mCitys;
    private CityListAdapter mAdapter;

    private Context mContext;

    private ImageView mIvClose;
    private RecyclerView mRvCityList;

    /**
     * May be null; row taps skip the callback in that case but still dismiss.
     */
    private ICityListItemClickListener mClickListener;

    public CityListDialog(Context context, ICityListItemClickListener cityListItemClickListener) {
        super(context);
        mContext = context;
        mClickListener = cityListItemClickListener;
        setContentView(R.layout.ride_dialog_city_list_layout);
        initView();
    }

    /**
     * 初始化ui
     */
    private void initView() {
        mIvClose = findViewById(R.id.iv_close);
        mRvCityList = findViewById(R.id.rv_city_list);
        // Rows stack vertically, one city per row.
        mRvCityList.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new CityListAdapter();
        mRvCityList.setAdapter(mAdapter);
        mIvClose.setOnClickListener(this);
        setOnShowListener(this);
        // Anchors the window to the screen bottom and uses the bottom-menu animation style for
        // showing and hiding.
        this.configWindowAttr(Gravity.BOTTOM, R.style.BwtBottomMenuAnimation, 0);
    }

    /**
     * Replaces the list and redraws every row; a null list shows no rows because getItemCount
     * treats null as empty.
     */
    public void setCityList(List<CityEntity> cityEntities) {
        this.mCitys = cityEntities;
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        setStatus();
    }

    private void setStatus() {
    }
    public interface ICityListItemClickListener {
        void onClick(CityEntity item, int position);
    }

    @Override
    protected int getMargin() {
        return 0;
    }

    /** A row's text: the name of the city's card. */
    protected String getItemName(CityEntity cityEntity) {
        return cityEntity.getCardEntity().getCardName();
    }

    class CityListAdapter extends RecyclerView.Adapter<ItemHolder> {

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the dialog can be shown before setCityList is
            // called.
            return mCitys == null ? 0 : mCitys.size();
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ride_dialog_city_list_item, parent, false);
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, final int position) {
            // The position is always in range because the row count came from mCitys.size().
            final CityEntity cityEntity = mCitys.get(position);
            holder.mTvName.setText(getItemName(cityEntity));
            // Loads the remote icon when getCityIcon is non-empty, and otherwise falls back to the
            // local resource from getCityIconResoures.
            Glide.with(mContext)
                    .load(TextUtils.isEmpty(cityEntity.getCityIcon()) ? cityEntity.getCityIconResoures() : cityEntity.getCityIcon()).into(holder.mIvIcon);
            // The check mark follows isChoosed and the to-open label follows hasOpened, each on
            // its own, so a row may show both, either or neither.
            holder.mIvOpened.setVisibility(cityEntity.isChoosed() ? View.VISIBLE : View.GONE);
            holder.mTvToOpen.setVisibility(cityEntity.hasOpened() ? View.GONE : View.VISIBLE);
            // Hides the divider under the last row only; with 5 cities, positions 0 to 3 show it
            // and position 4 does not.
            if (mCitys.size() - 1 == position) {
                holder.mBottomLine.setVisibility(View.GONE);
            } else {
                holder.mBottomLine.setVisibility(View.VISIBLE);
            }
            // The listener captures this bind's entity and position; notifyDataSetChanged rebinds
            // every row, so the captured values follow the current list.
            holder.mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mClickListener) {
                        mClickListener.onClick(cityEntity, position);
                    }
                    // Dismisses after the callback, so the listener runs while the dialog is still
                    // showing.
                    CityListDialog.this.dismiss();
                }
            });
        }

    }
    /**
     * Looks up a row's subviews once when the row is inflated, so later binds reuse them.
     */
    static class ItemHolder extends RecyclerView.ViewHolder{

        private View mContentView;
        private ImageView mIvIcon;
        private TextView mTvName;
        private TextView mTvToOpen;
        private ImageView mIvOpened;
        private View mBottomLine;
        public ItemHolder(View itemView) {
            super(itemView);
            mContentView = itemView;
            mIvIcon = itemView.findViewById(R.id.iv_city_icon);
            mTvName = itemView.findViewById(R.id.tv_city_name);
            mTvToOpen = itemView.findViewById(R.id.tv_to_open);
            mIvOpened = itemView.findViewById(R.id.iv_has_opened);
            mBottomLine = itemView.findViewById(R.id.bottom_line);
        }
    }

}
