/*
 * A FrameLayout that inflates a title view and a vertical RecyclerView, then shows
 * CommonUseLineModel rows through a BinderAdapter built over the mData list. setNewData replaces
 * the rows and shows or hides the title and list together. addData appends rows. Each row displays
 * a line name and end station, and a tap on a row is passed to the listener given to setListener.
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
import com.torderix.metro.homepage.newui.changzhou.model.CommonUseLineModel;
import com.torderix.msx.uiwidget.components.BinderAdapter;
import com.torderix.msx.uiwidget.components.ItemViewBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用公交线路
 */
public class CommonUseBusLineView extends FrameLayout {

    /**
     * Given to the adapter in initView and afterwards only cleared or extended in place, never
     * reassigned.
     */
    private List<CommonUseLineModel> mData=new ArrayList<>();
    private Context mContext;
    RecyclerView rvCommonUseLine;
    private View tvCommonUseLine;
    private BinderAdapter mAdapter;
    private CommonUseLineViewBinder mViewBinder;
    private CommonUseLineListener mListener;

    public CommonUseBusLineView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CommonUseBusLineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonUseBusLineView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    private void initView(Context context) {
        mContext = context;
        // Inflated with attachToRoot false so the child views can be looked up first; the root is
        // attached by addView at the end of this method.
        View rootView = LayoutInflater.from(context).inflate(R.layout.common_use_bus_line_layout, this, false);
        rvCommonUseLine = rootView.findViewById(R.id.rv_common_use_line);
        tvCommonUseLine=rootView.findViewById(R.id.tv_common_use_line);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCommonUseLine.setLayoutManager(layoutManager);
        mViewBinder=new CommonUseLineViewBinder();
        // All three constructors call initView, so the adapter and binder exist before any public
        // method can run.
        mAdapter = new BinderAdapter(mData, mViewBinder);
        rvCommonUseLine.setAdapter(mAdapter);
        addView(rootView);
    }
    /**
     * Null or empty input clears the rows and hides the title and the list. Otherwise the rows are
     * replaced wholesale and both views are made visible.
     */
    public void setNewData(List<CommonUseLineModel> data){
        mData.clear();
        if(data==null||data.isEmpty()){
            tvCommonUseLine.setVisibility(View.GONE);
            rvCommonUseLine.setVisibility(GONE);
        }else {
            tvCommonUseLine.setVisibility(View.VISIBLE);
            rvCommonUseLine.setVisibility(VISIBLE);
            mData.addAll(data);
            if(mAdapter!=null){
                mAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Appends after the current rows without changing the title or list visibility. A null
     * argument is ignored, and an empty list still triggers a refresh.
     */
    public void addData(List<CommonUseLineModel> commonUseLineModelList) {
        if(commonUseLineModelList==null)return;
        mData.addAll(commonUseLineModelList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Inner class so it can use the outer view's mContext for inflation and mListener for clicks.
     */
    public class CommonUseLineViewBinder implements ItemViewBinder<CommonUseLineModel, CommonUseLineViewHolder>{

        @NonNull
        @Override
        public CommonUseLineViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_common_use_line_layout, parent, false);
            return new CommonUseLineViewHolder(rootView);
        }

        @Override
        public void bind(@NonNull final CommonUseLineModel data, @NonNull CommonUseLineViewHolder holder, int position, int size) {
            holder.bindData(data);
            // The click listener is set again on every bind because holders are recycled for other
            // rows. The final data captured here ties the tap to the row currently shown.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mListener is read at click time, so a listener set after binding still gets
                    // taps, and no listener means taps are ignored.
                    if(mListener!=null){
                        mListener.onClick(data);
                    }
                }
            });
        }
    }

    public class CommonUseLineViewHolder extends RecyclerView.ViewHolder{
        private TextView tvLineName;
        private TextView tvStation;
        public CommonUseLineViewHolder(@NonNull View itemView) {
            super(itemView);
            tvLineName = itemView.findViewById(R.id.tv_line_name);
            tvStation = itemView.findViewById(R.id.tv_station);
        }

        /**
         * Shows the line's name and its end_station_name; other model fields are not displayed.
         */
        private void bindData(CommonUseLineModel commonUseLineModel){
            tvLineName.setText(commonUseLineModel.name);
            tvStation.setText(commonUseLineModel.end_station_name);
        }
    }

    public interface CommonUseLineListener{
        void onClick(CommonUseLineModel commonUseLineModel);
    }
    public void setListener(CommonUseLineListener listener) {
        mListener = listener;
    }
}
