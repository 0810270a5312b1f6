/*
 * Presenter contract typed to a BaseSceneView, with attach and detach calls.
 */
package com.torderix.metro.scene.base;

public interface BaseScenePresenter<T extends BaseSceneView>{
    void attachView(T view);
    void detachView();
}
