package com.torderix.metro.base.mvp;

/**
 * A presenter bound to its view between attachView and detachView.
 */
public interface BasePresenter<T extends BaseView> {

    void attachView(T view);

    void detachView();
}
