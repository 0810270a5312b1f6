/*
 * Embeds a React Native page in a fragment. onCreateView creates a FrameLayout container and
 * starts the presenter, which loads the bundle and later calls initView to add the ReactRootView.
 * Pause, resume, save and activity-result callbacks go to the presenter, and onDestroy detaches it
 * and unmounts React.
 */
package com.torderix.rnbase.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torderix.metro.base.BaseFragment;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.umeng.socialize.UMShareAPI;

/**
 * 继承RN的fragment代理类，需要实现DefaultHardwareBackBtnHandler接口
 */
public class BwtRNFragment extends BaseFragment implements DefaultHardwareBackBtnHandler {
    /**
     * Created in onCreateView, so the lifecycle callbacks below expect the first view to have been
     * created already.
     */
    private BwtRNFragmentPresenter mPresenter;

    private static final float FONT_SIZE = 1.0f;
    private ReactRootView mReactRootView;
    private boolean mLoad;

    private View mParentView;
    private FrameLayout frameLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the existing container keeps the presenter and React Native instance when the
        // view is rebuilt.
        if (frameLayout != null) {
            return frameLayout;
        }

        frameLayout = new FrameLayout(inflater.getContext());
        mPresenter = new BwtRNFragmentPresenter();
        mPresenter.attachView(this);
        mPresenter.parseParams(savedInstanceState, getArguments());
        mPresenter.createRNManager();

        // The root view may still be null here. initView adds it later, from loadScriptComplete.
        return frameLayout;
    }

    public void initView(ReactInstanceManager mReactInstanceManager, String mModuleName, Bundle mParamsBundle) {
        // Needs frameLayout from onCreateView; each call adds another root view to that container.
        mReactRootView = new ReactRootView(getActivity());
        mReactRootView.startReactApplication(mReactInstanceManager, mModuleName, mParamsBundle);
        frameLayout.addView(mReactRootView);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // saveParams writes the module name, params and debug flag that parseParams reads back
        // after recreation.
        mPresenter.saveParams(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.onActivityPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onActivityResume();
    }

    @Override
    public void onDestroy() {
        // Detaching destroys the React instance; the root view is unmounted after that.
        mPresenter.detachView();
        if (mReactRootView != null) {
            //MUST!
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI receives the result keyed to the host activity rather than the fragment.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void invokeDefaultOnBackPressed() {

    }
}
