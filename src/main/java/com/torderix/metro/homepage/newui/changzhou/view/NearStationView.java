/*
 * A FrameLayout that lists nearby stations in a vertical RecyclerView through a BinderAdapter
 * built over mData, and switches to an empty-state view when there is nothing to show. setNewData
 * replaces the rows and toggles the empty view against the list. Each row shows the station name,
 * its distance in whole metres and the names of the bus lines that serve it. A tap on a row is
 * passed to the OnNearStationListener given to setListener.
 */
package com.torderix.metro.homepage.newui.changzhou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.R;
import com.torderix.metro.homepage.newui.changzhou.model.BusLineModel;
import com.torderix.metro.homepage.newui.changzhou.model.NearStationModel;
import com.torderix.msx.uiwidget.components.BinderAdapter;
import com.torderix.msx.uiwidget.components.ItemViewBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近站点
 */
public class NearStationView extends FrameLayout {
    /**
     * Given to the adapter in init and afterwards only cleared or extended in place, never
     * reassigned.
     */
    private List<NearStationModel> mData=new ArrayList<>();
    private Context mContext;
    private RecyclerView rvNearStation;
    private BinderAdapter mAdapter;
    private NearStationViewBinder mViewBinder;
    private OnNearStationListener mListener;
    private View emptyView;

    public NearStationView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public NearStationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NearStationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void init(Context context){
        mContext=context;
        // Inflated without attaching so the RecyclerView and empty view can be looked up first;
        // the root is added at the end of init.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.near_station_layout, this, false);
        rvNearStation=rootView.findViewById(R.id.rv_near_station_line);
        emptyView=rootView.findViewById(R.id.near_station_empty);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvNearStation.setLayoutManager(layoutManager);
        mViewBinder = new NearStationViewBinder();
        mAdapter = new BinderAdapter(mData, mViewBinder);
        rvNearStation.setAdapter(mAdapter);
        addView(rootView);
    }
    /**
     * Null or empty input clears the rows, shows the empty view and hides the list. Otherwise the
     * empty view is hidden and the list is refilled and refreshed.
     */
    public void setNewData(List<NearStationModel> nearStationModelList){
        mData.clear();
        if(nearStationModelList==null||nearStationModelList.isEmpty()){
            emptyView.setVisibility(View.VISIBLE);
            rvNearStation.setVisibility(GONE);
        }else {
            emptyView.setVisibility(View.GONE);
            rvNearStation.setVisibility(VISIBLE);
            mData.addAll(nearStationModelList);
            mAdapter.notifyDataSetChanged();
        }

    }

    private void addData(List<NearStationModel> nearStationModels){
        if(nearStationModels==null){
            emptyView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.GONE);
            mData.addAll(nearStationModels);
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Inner class so it can use the outer mContext for inflation and the outer mListener for taps.
     */
    public class NearStationViewBinder implements ItemViewBinder<NearStationModel, NearStationAdapterViewHolder>{
        @NonNull
        @Override
        public NearStationAdapterViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_near_station_layout, parent, false);
            return new NearStationAdapterViewHolder(rootView);
        }

        @Override
        public void bind(@NonNull final NearStationModel nearStationModel, @NonNull NearStationAdapterViewHolder holder, int position, int size) {
            holder.bindData(nearStationModel);
            // The listener is set again on each bind because holders are recycled. mListener is
            // read at tap time, so a missing listener means the tap is ignored.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        mListener.onStationClick(nearStationModel);
                    }
                }
            });
        }
    }

    public class NearStationAdapterViewHolder extends RecyclerView.ViewHolder{
        private TextView tvStationName;
        private TextView tvStationDistance;
        private TextView tvBusLine;

        public NearStationAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            tvStationName = itemView.findViewById(R.id.tv_station_name);
            tvStationDistance = itemView.findViewById(R.id.tv_station_distance);
            tvBusLine = itemView.findViewById(R.id.tv_bus_line);
        }

        private void bindData(NearStationModel nearStationModel){
            tvStationName.setText(nearStationModel.Station_Name);
            // The cast drops any fractional part, so a Distance of 123.9 is shown as "123m".
            int stationDistance = (int) nearStationModel.Distance;
            tvStationDistance.setText(stationDistance +"m");
            List<BusLineModel> busLineModelList = nearStationModel.busLineList;
            StringBuilder stringBuilder=new StringBuilder();
            // Each line name is followed by ", " and the final two characters are then cut off,
            // for example ["1", "B12"] gives "1, B12, " and then "1, B12". The size check
            // guarantees the string has at least those two characters to remove.
            if(busLineModelList!=null&&busLineModelList.size()>0){
                for(BusLineModel busLineModel:busLineModelList){
                    stringBuilder.append(busLineModel.Line_Name).append(", ");
                }
                String busLineStr=stringBuilder.toString();
                busLineStr=busLineStr.substring(0,busLineStr.length()-2);
                tvBusLine .setText(busLineStr);
            }else {
                // Cleared explicitly so a recycled holder does not keep the previous station's
                // lines.
                tvBusLine.setText("");
            }
        }
    }
    public interface OnNearStationListener{
        void onStationClick(NearStationModel nearStationModel);
    }

    public void setListener(OnNearStationListener listener) {
        mListener = listener;
    }
}
