/*
 * Ends the intro flow. toNextPage logs a startup trace event, routes to the main tab, records that
 * the intro was seen for the current app version, clears the first-install flag and finishes the
 * hosting screen. The Context given to the constructor must be an Activity, because the last step
 * casts it to one.
 */
package com.torderix.metro.lanuch.intro;

import android.app.Activity;
import android.content.Context;

import com.torderix.metro.R;
import com.torderix.metro.base.trace.TraceManager;
import com.torderix.metro.lanuch.Util.SpUtil;
import com.torderix.metro.sharedata.sp.SharePreference;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.router.Router;

public class IntroPresenter extends IntroContract.Presenter {

    private static final String TAG = "CityListPresenter";
    private Context mContext;


    public IntroPresenter(Context context){
        this.mContext = context;
    }
    @Override
    public void detachView() {
        super.detachView();
    }

    @Override
    public void toNextPage(){

        TraceManager.getInstance().onEvent(mContext.getResources().getString(R.string.startup_trace_manager));
        // Navigation is started before finish so the main tab opens from this activity's context
        // while it is still alive.
        Router.getInstance().buildWithUrl("msx://m.torderix.com/main/tab").navigation(mContext);
        SpUtil.saveHasGoToIntro(mContext, CommonUtil.getVersion(mContext));

        SharePreference.getInstance().setFirstInstallStatus(false);
        ((Activity)mContext).finish();
    }

}
