/*
 * Binds the views of a user-info screen to fields on the activity, and sends clicks on nine row
 * layouts to the activity's one onClick method, using Butter Knife helpers. The constructor looks
 * up every view by id under a root view, stores it in the activity, and attaches a debouncing
 * listener to each clickable row. unbind reverses all of this. The object keeps the target and the
 * nine clicked views so that unbind can detach their listeners later. It must be built once and
 * unbound once; a second unbind throws.
 */
package com.torderix.metro.userinfo.business.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.metro.userinfo.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserInfoActivity_ViewBinding implements Unbinder {
    /**
     * Doubles as the bound/unbound flag: it is non-null from construction until unbind, and unbind
     * treats null as "already cleared".
     */
    private UserInfoActivity target;

    /**
     * Kept only so unbind can remove their listeners; the name, real-name, picture and phone rows
     * have no matching activity field and are reachable only through these references.
     */
    private View viewSex;
    private View viewBirthday;
    private View viewJob;
    private View viewCode;

    private View viewPwd;
    private View viewName;
    private View viewRealName;
    private View viewPic;
    private View viewPhone;

    public UserInfoActivity_ViewBinding(UserInfoActivity target) {
        // Uses the window's decor view as the search root, so the whole content hierarchy is
        // searched; this requires the activity's content view to be set already.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each required lookup throws if the id is absent, and each typed lookup throws if the view's
     * class does not match; the quoted text names the field in that error. A layout missing any of
     * these ids therefore fails at bind time rather than later with a null field.
     */
    public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
        this.target = target;

        View view;
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar_header, "field 'mTopBar'", BwtTopBarView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvRealName = Utils.findRequiredViewAsType(source, R.id.tv_real_name, "field 'mTvRealName'", TextView.class);
        target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
        target.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mTvBirthday'", TextView.class);
        target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'mTvCity'", TextView.class);
        target.mTvJob = Utils.findRequiredViewAsType(source, R.id.tv_job, "field 'mTvJob'", TextView.class);
        target.mIvPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", SimpleDraweeView.class);
        target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
        target.mRealNameRight = Utils.findRequiredViewAsType(source, R.id.iv_realname_right, "field 'mRealNameRight'", ImageView.class);
        // A single lookup both fills the activity field and receives the click listener, which is
        // why the description names the field and the method together.
        view = Utils.findRequiredView(source, R.id.ll_sex, "field 'mllSex' and method 'onClick'");
        target.mllSex = Utils.castView(view, R.id.ll_sex, "field 'mllSex'", LinearLayout.class);
        viewSex = view;
        // Every row forwards to the same target.onClick, so that method must tell the rows apart
        // by the id of v; the debouncing base class drops a repeat click that arrives before it
        // re-enables.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Divider views are bound without a listener, so their lookups only check that the view
        // exists.
        target.mSexLine = Utils.findRequiredView(source, R.id.v_sex_line, "field 'mSexLine'");
        view = Utils.findRequiredView(source, R.id.ll_birthday, "field 'mllBirthday' and method 'onClick'");
        target.mllBirthday = Utils.castView(view, R.id.ll_birthday, "field 'mllBirthday'", LinearLayout.class);
        viewBirthday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mBirLine = Utils.findRequiredView(source, R.id.v_bir_line, "field 'mBirLine'");
        view = Utils.findRequiredView(source, R.id.ll_job, "field 'mllJob' and method 'onClick'");
        target.mllJob = Utils.castView(view, R.id.ll_job, "field 'mllJob'", LinearLayout.class);
        viewJob = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mJobLine = Utils.findRequiredView(source, R.id.v_job_line, "field 'mJobLine'");
        view = Utils.findRequiredView(source, R.id.ll_code, "field 'mllCode' and method 'onClick'");
        target.mllCode = Utils.castView(view, R.id.ll_code, "field 'mllCode'", LinearLayout.class);
        viewCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mQrLine = Utils.findRequiredView(source, R.id.v_qr_line, "field 'mQrLine'");
        target.mPWDLine = Utils.findRequiredView(source, R.id.v_line_pwd, "field 'mPWDLine'");
        view = Utils.findRequiredView(source, R.id.ll_pwd, "field 'mPWDLayout' and method 'onClick'");
        target.mPWDLayout = Utils.castView(view, R.id.ll_pwd, "field 'mPWDLayout'", LinearLayout.class);
        viewPwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // From here on, rows are found only to receive clicks; nothing is written to the activity.
        viewName = Utils.findRequiredView(source, R.id.ll_name, "method 'onClick'");
        viewName.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewRealName = Utils.findRequiredView(source, R.id.ll_real_name, "method 'onClick'");
        viewRealName.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewPic = Utils.findRequiredView(source, R.id.ll_pic, "method 'onClick'");
        viewPic.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewPhone = Utils.findRequiredView(source, R.id.ll_phone, "method 'onClick'");
        viewPhone.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        UserInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any repeat call, even one after a partial failure
        // below, fails fast instead of working on stale state.
        this.target = null;

        target.mTopBar = null;
        target.mTvName = null;
        target.mTvRealName = null;
        target.mTvSex = null;
        target.mTvBirthday = null;
        target.mTvCity = null;
        target.mTvJob = null;
        target.mIvPic = null;
        target.mTvPhone = null;
        target.mRealNameRight = null;
        target.mllSex = null;
        target.mSexLine = null;
        target.mllBirthday = null;
        target.mBirLine = null;
        target.mllJob = null;
        target.mJobLine = null;
        target.mllCode = null;
        target.mQrLine = null;
        target.mPWDLine = null;
        target.mPWDLayout = null;

        // Removing each listener drops the anonymous class's captured reference to the activity,
        // so the views no longer keep it alive.
        viewSex.setOnClickListener(null);
        viewSex = null;
        viewBirthday.setOnClickListener(null);
        viewBirthday = null;
        viewJob.setOnClickListener(null);
        viewJob = null;
        viewCode.setOnClickListener(null);
        viewCode = null;
        viewPwd.setOnClickListener(null);
        viewPwd = null;
        viewName.setOnClickListener(null);
        viewName = null;
        viewRealName.setOnClickListener(null);
        viewRealName = null;
        viewPic.setOnClickListener(null);
        viewPic = null;
        viewPhone.setOnClickListener(null);
        viewPhone = null;
    }
}
