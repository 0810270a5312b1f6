/*
 * Shows page-state overlays inside a given parent ViewGroup. Loading.get inflates one overlay
 * layout, and status() sends each Status to its own method. Each of those methods first removes
 * any overlay already present and then, except for SUCCESS, adds it again filling the parent.
 * START shows only a placeholder background. FAILURE, ERROR and EMPTY show an image, a tip and a
 * reload button, and tapping the button removes the overlay before telling the ReloadListener
 * which state it came from. If get received a null context or parent, or inflation failed, parent
 * stays null and every status call only logs.
 */
package com.torderix.metro.homepage.newui.changzhou.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torderix.metro.BuildConfig;
import com.torderix.metro.R;

public class Loading {
    private ImageView loadingView;
    private TextView tvLoadingTips;
    private TextView tvLoadingReload;
    private ReloadListener listener;
    private ViewGroup parent;
    private Context mContext;
    private ViewGroup loadingLayout;

    private Loading() {

    }

    /**
     * Uses the private constructor so that instances come only from here. Exceptions while
     * inflating or finding views are caught, and parent is assigned only after those steps, so a
     * failure leaves the instance inert rather than half-usable.
     */
    public static Loading get(Context context, ViewGroup parent) {
        Loading loading = new Loading();
        loading.mContext = context;
        if (context != null && parent != null) {
            try {
                loading.loadingLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.common_loading_layout, null);
                loading.loadingView = loading.loadingLayout.findViewById(R.id.image_loading);
                loading.tvLoadingReload = loading.loadingLayout.findViewById(R.id.tv_loading_reload);
                loading.tvLoadingTips = loading.loadingLayout.findViewById(R.id.tv_loading_tips);
                loading.parent = parent;
                loading.initUi(true);
            }catch (Exception e){
                Log.d("loading", e.getMessage());
            }




        }
        return loading;
    }

    /**
     * true: the placeholder background with the image, tip and button all hidden. false: a white
     * background only; updateUI then sets the children's visibility itself.
     */
    private void initUi(boolean isLoading){
        if (isLoading){
            loadingLayout.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.hp_newui_home_placeholder));
            tvLoadingTips.setVisibility(View.GONE);
            tvLoadingReload.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }else{
            loadingLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.hp_white));
        }
    }
    /**
     * 设置重新加载监听
     *
     * @param listener
     */
    public void setReloadListener(ReloadListener listener) {
        this.listener = listener;
    }

    /**
     * 页面状态
     *
     */
    public enum Status {

        /**
         * START: 页面加载中
         */
        START(0, 0, 0),
        /**
         * SUCCESS 加载成功
         */
        SUCCESS(0, 0, 0),
        /**
         * FAILURE: 网络失败
         */
        FAILURE(R.mipmap.hp_newui_load_fail, R.string.common_net_error_tip, R.string.hp_newui_reload),
        /**
         * ERROR: 网络错误
         */
        ERROR(R.mipmap.hp_newui_load_fail, R.string.common_net_error_tip, R.string.hp_newui_reload),
        /**
         * EMPTY: 空数据
         */
        EMPTY(R.mipmap.hp_newui_load_fail, R.string.common_net_error_tip,R.string.hp_newui_reload);

        /**
         * A resource id of 0 marks "none"; START and SUCCESS carry 0 for all three fields. The
         * constructor takes them in the order image, tip, button, which differs from this
         * declaration order.
         */
        int tips;
        int normalRes;

        int txtBtn;
        Status(int normalRes, int tips, int txtBtn) {
            this.normalRes = normalRes;
            this.tips = tips;
            this.txtBtn = txtBtn;
        }
    }

    public interface ReloadListener {

        /**
         * @param status 点击重新加载时的页面状态
         */
        void reload(Status status);
    }

    /**
     * 设置当前页面的状态
     *
     * @param status 页面状态
     */
    public void status(Status status, String tips, String txtReloadBtn) {
        // A null status, or any exception from a state method, is caught below and only logged.
        if (parent == null) {
            log("parentView is null");
            return;
        }
        try {
            if (status.equals(Status.START)) {
                start(tips,txtReloadBtn);
            } else if (status.equals(Status.ERROR)) {
                error(tips,  txtReloadBtn);
            } else if (status.equals(Status.FAILURE)) {
                fail(tips,  txtReloadBtn);
            } else if (status.equals(Status.EMPTY)) {
                empty(tips,  txtReloadBtn);
            } else if (status.equals(Status.SUCCESS)){
                success(tips,  txtReloadBtn);
            }
        } catch (Exception e) {
            log(e.getMessage());
        }

    }
    /**
     * Empty strings make updateUI fall back to the status's own tip and button resources.
     */
    public void status(Status status) {
        status(status,"","");
    }

    private void start(String msg, String txtBtn) {
        reset();
        // Index 0 with MATCH_PARENT makes the overlay cover the whole parent.
        parent.addView(loadingLayout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // In a LinearLayout, bringChildToFront would move the overlay to the end of the row or
        // column, so there it stays as the first child.
        if (!(parent instanceof LinearLayout)) {
            parent.bringChildToFront(loadingLayout);
        }
        updateUI(Status.START,  msg, txtBtn);
    }

    private void success(String msg, String txtBtn){
        reset();
    }
    private void error(String msg, String txtBtn) {
        reset();
        parent.addView(loadingLayout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (!(parent instanceof LinearLayout)) {
            parent.bringChildToFront(loadingLayout);
        }
        updateUI(Status.ERROR,  msg, txtBtn);
        // Set again on each call, replacing any earlier handler. The overlay is removed before the
        // listener runs, so the listener can call status(START) to show it again.
        tvLoadingReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parent.removeView(loadingLayout);
                if (listener != null) {
                    listener.reload(Status.ERROR);
                }
            }
        });
    }

    private void fail(String msg, String txtBtn) {
        reset();
        parent.addView(loadingLayout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (!(parent instanceof LinearLayout)) {
            parent.bringChildToFront(loadingLayout);
        }
        updateUI(Status.FAILURE,  msg, txtBtn);
        tvLoadingReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parent.removeView(loadingLayout);
                if (listener != null) {
                    listener.reload(Status.FAILURE);
                }
            }
        });
    }
    /**
     * Called before every addView: adding a view that already has a parent throws, so without this
     * a second status call would fail.
     */
    private void reset(){
        if(loadingLayout!=null){
            parent.removeView(loadingLayout);
        }
    }
    private void empty(String msg, String txtBtn) {
        reset();
        parent.addView(loadingLayout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (!(parent instanceof LinearLayout)) {
            parent.bringChildToFront(loadingLayout);
        }
        updateUI(Status.EMPTY,  msg, txtBtn);
        tvLoadingReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parent.removeView(loadingLayout);
                if (listener != null) {
                    listener.reload(Status.EMPTY);
                }
            }
        });
    }

    /**
     * The image is shown only when normalRes is above 0. A non-empty msg or txtBtn takes priority
     * over the status resource; for example, status(FAILURE) with empty strings shows
     * common_net_error_tip and hp_newui_reload.
     */
    private void updateUI(Status status, String msg, String txtBtn) {
        initUi(Status.START.equals(status));
        if (status.normalRes > 0) {
            try {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setImageResource(status.normalRes);
            } catch (Throwable e) {
                log("loading加载异常 " + status);
            }
        } else {
            loadingView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(msg)) {
            String txtTips = mContext.getResources().getString(status.tips);
            if (TextUtils.isEmpty(txtTips)) {
                tvLoadingTips.setVisibility(View.GONE);
            } else {
                tvLoadingTips.setText(txtTips);
                tvLoadingTips.setVisibility(View.VISIBLE);
            }
        } else {
            tvLoadingTips.setText(msg);
            tvLoadingTips.setVisibility(View.VISIBLE);
        }


        if (TextUtils.isEmpty(txtBtn)) {
            String btnTxt = mContext.getResources().getString(status.txtBtn);
            if (TextUtils.isEmpty(btnTxt)) {
                tvLoadingReload.setVisibility(View.GONE);
            } else {
                tvLoadingReload.setText(btnTxt);
                tvLoadingReload.setVisibility(View.VISIBLE);
            }
        } else {
            tvLoadingReload.setText(txtBtn);
            tvLoadingReload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes only in debug builds.
     */
    public void log(String msg) {
        if (BuildConfig.DEBUG) {
            Log.d("loading", msg);
        }
    }
}
