/*
 * Builds one notice row from its own inflated layout and fills its title and content from a
 * NoticeModel. An empty field falls back to fixed placeholder text. It exposes the row view and a
 * constant type through IScrollItemView.
 */
package com.torderix.msx.uiwidget.components.notice;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torderix.msx.uiwidget.R;

public class ScrollItemView implements IScrollItemView {

    private View mRootView;
    private TextView tvTitle;
    private TextView tvContent;
    private Context mContext;

    public ScrollItemView(Context context){
        mContext = context;
        // Inflated with no parent, so the layout's root layout params are dropped. Whoever adds
        // getView to a container supplies them.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.uibiz_item_scroll_view_layout,null);
        tvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        tvContent = (TextView) mRootView.findViewById(R.id.tv_content);
    }

    @Override
    public void show(NoticeModel noticesModel) {
        // A null model leaves the texts from the previous show call in place.
        if (noticesModel == null) {
            return;
        }
        String title = noticesModel.title;
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }else{
            tvTitle.setText("暂时无更新的内容");
        }
        String desc = noticesModel.content;
        if (!TextUtils.isEmpty(desc)) {
            tvContent.setText(desc);
        }else{
            tvContent.setText("无内容...");
        }
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public int getType() {
        // Always 1 for this item class.
        return 1;
    }
}
