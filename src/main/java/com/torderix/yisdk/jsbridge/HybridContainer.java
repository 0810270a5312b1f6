package com.torderix.yisdk.jsbridge;

import android.app.Activity;

import com.torderix.base.core.lang.function.Action;
import com.torderix.yisdk.jsbridge.view.BwtYXHybirdActivity;

/**
 * Where a bridge call runs: the city page and its activity.
 */
public interface HybridContainer {

    Activity getActivity();

    /** Runs action with the hybrid activity when the container is in one, else orElse. */
    default void withActivity(HybridContainer container, Action<BwtYXHybirdActivity> action, Runnable orElse) {
        Activity activity = container == null ? null : container.getActivity();
        if (activity instanceof BwtYXHybirdActivity) {
            action.accept((BwtYXHybirdActivity) activity);
        } else if (orElse != null) {
            orElse.run();
        }
    }
}
