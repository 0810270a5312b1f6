package com.torderix.app;

import com.torderix.biz.ridecodesdk.CitySdkTestSupport;
import com.torderix.maplocation.TorderixLocation;
import com.torderix.metro.basebiz.UpdateManager;
import com.torderix.metro.eventtracking.BwtTraceManager;
import com.torderix.metro.mine.suzhou.MineModuleManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * The app's own Application, as each test starts it (robolectric.properties names it). Its start
 * adds two traces to BwtTraceManager's process-wide list and puts the big-data one on the
 * process-wide event bus; after each test they are dropped, so later tests' events and background
 * uploads don't fan out to every earlier test's traces (and their databases) on the IO threads.
 * An update dialog a test's screens left open (ended without its dismiss) no longer counts as showing for the next test.
 * A mine tab's account request still pending as a test ends (its answer posted to that test's main looper) no longer
 * keeps MineModuleManager from asking again in later tests, nor an SDK authorisation still in flight the ride code's
 * (CitySdkTestSupport.resetPendingAuth) from being given. The location singleton, which keeps the Application that made
 * it (its saved fix, handed on for a fix without a city) and the pages a test left open as listeners, is made anew.
 */
public class TorderixTestApplication extends TorderixApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        UpdateManager.getInstance().setDialogShow(false);
        CitySdkTestSupport.resetPendingAuth();
        try {
            Field location = TorderixLocation.class.getDeclaredField("instance");
            location.setAccessible(true);
            location.set(null, null);
            Field field = BwtTraceManager.class.getDeclaredField("TRACE_LIST");
            field.setAccessible(true);
            List<?> traces = (List<?>) field.get(null);
            for (Object trace : traces) {
                if (EventBus.getDefault().isRegistered(trace)) {
                    EventBus.getDefault().unregister(trace);
                }
            }
            traces.clear();
            for (String name : new String[] {"mDisposable", "mCarbonExistDisposable", "mCarbonTotalDisposable"}) {
                Field pending = MineModuleManager.class.getDeclaredField(name);
                pending.setAccessible(true);
                pending.set(MineModuleManager.getInstance(), null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
