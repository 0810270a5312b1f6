/*
 * Base fragment that inflates the subclass layout, binds ButterKnife views to it, and defers
 * initiatedView and fetchData until the fragment resumes. Three flags gate that work: the view is
 * set up once per view lifetime, and data is fetched once while the fragment is visible and its
 * view is set up. onDestroyView clears the flags, so a recreated view repeats both steps. The
 * forceUpdate overloads let subclasses run either step again.
 */
package com.torderix.business.baseui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torderix.metro.base.BaseFragment;

public abstract class BaseBusinessFragment extends BaseFragment {

    protected abstract int getLayoutId();

    public abstract void fetchData();

    public abstract void initiatedView();
    private Unbinder unbinder;
    protected boolean isViewInitiated;
    protected boolean isVisibleToUser;
    protected boolean isDataInitiated;

    public View mRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mRootView is assigned here, so findViewById below works only after onCreateView has run.
        mRootView = inflater.inflate(getLayoutId(), container, false);

        unbinder = ButterKnife.bind(this, mRootView);

        // These hooks run before onResume, so they see bound views but initiatedView has not been
        // called yet.
        initViewForBase(mRootView);
        initDataForBase();

        return mRootView;
    }

    public final <T extends View> T findViewById(int viewId) {
        return mRootView.findViewById(viewId);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view is set up before fetching because prepareFetchData requires isViewInitiated; on
        // the first resume both run, in that order.
        this.isVisibleToUser = true;
        prepareInitView();
        prepareFetchData();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.isVisibleToUser = false;
    }

    protected void initViewForBase(View view) {
    }

    protected void initDataForBase() {
    }

    public boolean prepareFetchData() {
        return prepareFetchData(false);
    }

    public boolean prepareFetchData(boolean forceUpdate) {
        // For example, with the fragment resumed, its view ready and data already fetched,
        // prepareFetchData(false) returns false, while prepareFetchData(true) calls fetchData
        // again and returns true.
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {
            fetchData();
            isDataInitiated = true;
            return true;
        }
        return false;
    }

    public boolean prepareInitView() {
        return prepareInitView(false);
    }

    public boolean prepareInitView(boolean forceUpdate) {
        if (!isViewInitiated || forceUpdate) {
            initiatedView();
            isViewInitiated = true;
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Clearing both flags makes the next create and resume cycle run initiatedView and
        // fetchData again for the new view.
        isViewInitiated = false;
        isDataInitiated = false;
    }
}
