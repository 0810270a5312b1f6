/*
 * Builds a bottom-anchored popup that lists certificate types in a RecyclerView and reports the
 * position of the tapped row. Builder collects the activity, title, list and listener, and build
 * passes it to the private constructor. The constructor configures the PopupWindow, then calls
 * initViews and initListener in that order, because initListener needs the adapter that initViews
 * creates. show dims the host activity window to 0.8 alpha, and the dismiss listener restores it
 * to 1, so the close button, an item tap and an outside touch all undo the dim. A single footer
 * view can be added as a progress indicator and removed again.
 */
package com.torderix.metro.authid.custom;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.authid.R;
import com.torderix.metro.authid.entity.CertInfoResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CertStylePopWindow {
    private PopupWindow mPopupWindow;
    private TextView mTvTitle;
    private ImageView mIvClose;
    private RecyclerView mRvList;
    private CertStyleListAdapter mListAdapter;
    private List<CertInfoResult> mCertLists;
    private Builder mBuilder;
    private OnSelectedClickListener mItemSelectedListener;

    private CertStylePopWindow(Builder builder) {
        this.mBuilder = builder;
        View view = View.inflate(builder.mActivity, R.layout.authid_popwindow_certstyle, null);
        // Full screen width, with height wrapping the inflated content.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        // Focusable plus outside-touchable lets a tap outside the popup close it, which also
        // triggers the alpha-restoring dismiss listener.
        mPopupWindow.setOutsideTouchable(true);
        initViews(mPopupWindow.getContentView());
        initListener();
    }

    private void initViews(View parentView) {
        mTvTitle = (TextView) parentView.findViewById(R.id.qrpay_tv_dialog_title);
        mIvClose = (ImageView) parentView.findViewById(R.id.qrpay_iv_dialog_close);
        mRvList = (RecyclerView) parentView.findViewById(R.id.authid_dialog_rv_dialog_list);
        mTvTitle.setText(mBuilder.mTitle);
        mRvList.setLayoutManager(new LinearLayoutManager(mBuilder.mActivity));
        // Takes the builder's list as is; it is null if Builder.setListDatas was never called.
        this.mCertLists = mBuilder.mLists;
        mListAdapter = new CertStyleListAdapter(mCertLists);
        mRvList.setAdapter(mListAdapter);
    }

    public void addProcessDialog() {
        if (mListAdapter == null) {
            return;
        }
        // A footer is added only while none exists, so repeated calls never stack progress views.
        if (mListAdapter.getFooterLayoutCount() > 0) {
            return;
        }
        View footerView = LayoutInflater.from(mBuilder.mActivity).inflate(R.layout.authid_dialog_process, null);
        mListAdapter.addFooterView(footerView);
    }

    public void removeProcessDialog() {
        // Removes every footer on the adapter, not only the progress view.
        mListAdapter.removeAllFooterView();
    }

    private void initListener() {
        // Item taps call this listener without a null check, so the builder must set one before
        // the list is tapped.
        this.mItemSelectedListener = mBuilder.mItemSelectedListener;
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // popupWindow隐藏时恢复100%亮度
                backgroundAlpha(1f);
            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The listener receives the adapter position first, and the popup is dismissed afterwards.
        mListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mItemSelectedListener.onClick(position);
                dismiss();
            }
        });
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }

    }

    public void show(View anchor) {
        if (mPopupWindow != null) {
            // Dims the activity before the popup animates in; the dismiss listener resets it to
            // 1f.
            backgroundAlpha(0.8f);
            mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);//显示
        }
    }

    /**
     * Replaces the list both in this field and in the adapter, so the rows redraw with the new
     * data.
     */
    public void setListDatas(List<CertInfoResult> datas) {
        this.mCertLists = datas;
        mListAdapter.setNewData(datas);
    }

    public boolean isShowing() {
        if (mPopupWindow != null) {
            return mPopupWindow.isShowing();
        }
        return false;

    }

    /**
     * Each setter returns this for chaining; any field left unset stays null when build is called.
     */
    public static class Builder {
        private Activity mActivity;
        private String mTitle;
        private List<CertInfoResult> mLists;
        private OnSelectedClickListener mItemSelectedListener;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public CertStylePopWindow build() {
            return new CertStylePopWindow(this);

        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setListDatas(List<CertInfoResult> datas) {
            this.mLists = datas;
            return this;
        }

        public Builder setSelectedListener(OnSelectedClickListener listener) {
            this.mItemSelectedListener = listener;
            return this;
        }


    }


    /**
     * Changes the alpha of the whole activity window. Any exception is printed and otherwise
     * ignored, so a failed dim never stops show or dismiss.
     */
    public void backgroundAlpha(float bgAlpha) {
        try {
            WindowManager.LayoutParams lp = mBuilder.mActivity.getWindow().getAttributes();
            lp.alpha = bgAlpha;
            mBuilder.mActivity.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnSelectedClickListener {
        public void onClick(int position);
    }

    private static class CertStyleListAdapter extends BaseQuickAdapter<CertInfoResult, BaseViewHolder> {
        public CertStyleListAdapter(List<CertInfoResult> data) {
            super(R.layout.authid_item_dialog_cert_style, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CertInfoResult item) {
            // A null item leaves the recycled row showing whatever it bound last.
            if (item == null) {
                return;
            }
            helper.setText(R.id.authid_tv_bank_name, item.getId_type_name());
            if (item.isSelected()) {
                helper.getView(R.id.authid_iv_choose).setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the check icon's space, so selected and unselected rows stay
                // aligned.
                helper.getView(R.id.authid_iv_choose).setVisibility(View.INVISIBLE);
            }
        }
    }
}
