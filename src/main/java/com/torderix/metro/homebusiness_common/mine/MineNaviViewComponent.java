/*
 * Inflates a top navigation bar into this layout, pushes its title down by the status bar height,
 * and wires two buttons. The settings button always routes to a settings page by URL. The message
 * button checks login state on each click and opens the message page for a logged-in user or the
 * login URL otherwise.
 */
package com.torderix.metro.homebusiness_common.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torderix.business.utils.ToolBox;
import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.homebusiness_common.constant.MineWidgetConstant;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.router.Router;

public class MineNaviViewComponent extends LinearLayout {


    /**
     * All three constructors end in init, so the layout is built the same way whether the view is
     * created in code or from XML.
     */
    public MineNaviViewComponent(Context context) {
        super(context);
        init(context, null);
    }

    public MineNaviViewComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MineNaviViewComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The attrs argument is accepted but not read.
     */
    private void init(Context context, AttributeSet attrs) {

        LayoutInflater.from(context).inflate(R.layout.mine_business_top_navi_view, this);
        TextView textView = findViewById(R.id.title);
        int topMargin = ToolBox.getStatusBarHeight();
        // The cast requires the title's parent in the inflated layout to be a ConstraintLayout;
        // any other parent throws ClassCastException here.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.topMargin = topMargin;
        textView.setLayoutParams(layoutParams);

        findViewById(R.id.home_business_setting).setOnClickListener(v -> Router.getInstance().buildWithUrl("BWTSettingPage").navigation(getContext()));
        findViewById(R.id.home_business_msg).setOnClickListener(v -> {
            // Login state is read when the button is tapped, not at init, so logging in or out
            // later changes the destination without rebuilding the view.
            if (UserManager.getInstance(getContext()).isLogin()) {
                Router.getInstance().buildWithName("BWTMessageTypePage").navigation(getContext());
            } else {
                Router.getInstance()
                        .buildWithUrl(MineWidgetConstant.URL_LOGIN)
                        .navigation(getContext());
            }
        });
    }
}
