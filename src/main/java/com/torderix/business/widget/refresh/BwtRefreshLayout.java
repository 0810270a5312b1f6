/*
 * A SmartRefreshLayout subclass that, once init() is called, installs a TorderixRefreshHeader and
 * TorderixRefreshFooter and keeps the content interactive while refreshing or loading. The
 * constructors do not call init(), so callers must call it themselves. The header and footer are
 * created on the first call and reused on later calls.
 */
package com.torderix.business.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.torderix.businesslib.R;
import com.torderix.metro.tools.DensityUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class BwtRefreshLayout extends SmartRefreshLayout {

    /**
     * Null until init() runs, so getFooterView() returns null before then.
     */
    TorderixRefreshFooter mFooterView;
    TorderixRefreshHeader mHeaderView;

    public BwtRefreshLayout(Context context) {
        super(context);
    }

    public BwtRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Safe to repeat: the null checks in the helpers reuse the existing views and only reattach
     * them.
     */
    public void init() {

        addDefaultHeader();

        addDefaultFooter();

        // Passing false lets the content keep receiving touches and scrolls during load and
        // refresh.
        setDisableContentWhenLoading(false);
        setDisableContentWhenRefresh(false);
    }

    private void addDefaultFooter() {
        if (mFooterView == null) {
            mFooterView = new TorderixRefreshFooter(getContext());
            mFooterView.setBackgroundColor(getResources().getColor(R.color.color_f3f4f8));
        }
        setRefreshFooter(mFooterView);
    }

    private void addDefaultHeader() {
        if (mHeaderView == null) {
            mHeaderView = new TorderixRefreshHeader(getContext());
        }
        setRefreshHeader(mHeaderView);
        // The header height is reapplied as 100dp converted to pixels each time the header is
        // attached.
        setHeaderHeightPx(DensityUtil.dp2px(getContext(), 100f));
    }

    public TorderixRefreshFooter getFooterView() {
        return mFooterView;
    }

    public TorderixRefreshHeader getHeaderView() {
        return mHeaderView;
    }
}
