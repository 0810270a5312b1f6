package com.torderix.metro.homepage.common.base;

import com.torderix.metro.base.mvp.AbstractPresenter;

/**
 * Presenter of a home page. Home presenters subscribe to EventBus themselves in attachView.
 */
public abstract class AbstractHomePagePresenter<T extends BaseHomePageView> extends AbstractPresenter<T> {

    @Override
    public void attachView(T view) {
        super.attachView(view);
    }

    @Override
    public void detachView() {
        super.detachView();
    }
}
