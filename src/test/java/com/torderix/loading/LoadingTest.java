/*
 * Attaches Loading to an empty FrameLayout set as a plain activity's content, with two status
 * types registered in LoadingConfig, then switches the page from the start status to the error
 * status. Child count shows each status replaces the last rather than stacking, and a click on the
 * error view's reload button reports the current status class to the listener.
 */
package com.torderix.loading;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.torderix.loading.callback.IStatus;
import com.torderix.loading.callback.StatusError;
import com.torderix.loading.callback.StatusStart;
import com.torderix.metro.basebiz.BasebizTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * A page shows the loading state, then the error state, and retries from the error state's
 * reload button; each new state replaces the last.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingTest {

    @Test
    public void loadingThenErrorThenRetry() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        activity.setContentView(page);
        // Both status types are registered before the page switches to either.
        LoadingConfig.getInstance(activity).addStatus(new StatusStart()).addStatus(new StatusError());

        List<Class<? extends IStatus>> reloads = new ArrayList<>();
        Loading loading = Loading.get(page);
        // The listener receives a status class; the list records each one it is given.
        loading.setReloadListener(reloads::add);

        loading.status(StatusStart.class);
        // The view may be added after status() returns, so this waits; the loading view has no
        // reload button.
        BasebizTestSupport.await("the loading view", 1000, () -> page.getChildCount() == 1);
        assertNull(page.findViewById(R.id.tv_loading_reload));

        loading.status(StatusError.class);
        BasebizTestSupport.await("the error view", 1000, () -> page.findViewById(R.id.tv_loading_reload) != null);
        // Still a single child: the error view replaced the loading view.
        assertEquals(1, page.getChildCount());
        View reload = page.findViewById(R.id.tv_loading_reload);
        assertNotNull(reload);
        reload.performClick();
        assertEquals(1, reloads.size());
        // The listener is told the status the reload came from.
        assertEquals(StatusError.class, reloads.get(0));
    }
}
