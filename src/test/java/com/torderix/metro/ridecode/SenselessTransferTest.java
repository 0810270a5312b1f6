/*
 * Drives SenselessTransferViewModel against the backend. A gate entry posted for Suzhou makes the
 * one-sided check report true, applying to make up the trip reports success, and a second check
 * reports false. The model's two flows are collected in a main scope into lists, and the test
 * waits on the list sizes. The scope, the host activity and the opened mark are undone in finally.
 */
package com.torderix.metro.ridecode;

import android.app.Activity;
import android.app.Application;

import com.torderix.metro.ridecode.ui.entity.TripApplyStatus;
import com.torderix.metro.ridecode.ui.viewmodel.SenselessTransferViewModel;
import com.torderix.payability.PayTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.RidecodeEndpoints;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.flow.FlowKt;

import static org.junit.Assert.assertEquals;

/**
 * Suzhou–Shanghai transfer: an entry a Suzhou gate recorded is a one-sided trip for the transfer page until
 * the user applies to make up its exit.
 */
@RunWith(RobolectricTestRunner.class)
public class SenselessTransferTest {

    @Test
    public void suzhouEntryIsOneSidedUntilItsExitIsMadeUp() {
        Application app = RuntimeEnvironment.getApplication();
        String phone = "13900000083";
        RideCodeTestSupport.login(app, phone, true);
        RidecodeEndpoints.OPENED.add(phone);
        // Records an entry at a Suzhou gate for the phone with no exit, which is what makes the
        // trip one-sided.
        PayTestSupport.post("test/ridecode/gate-in", "{\"mobile_phone\":\"" + phone + "\",\"city\":\"sz\"}");
        // A bare activity is set up only so applyTrip can be handed a live Activity.
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        SenselessTransferViewModel model = new SenselessTransferViewModel();
        // Thread-safe lists are used because the collectors append while the waiting loop reads.
        List<Boolean> oneSided = new CopyOnWriteArrayList<>();
        List<TripApplyStatus> applied = new CopyOnWriteArrayList<>();
        CoroutineScope scope = CoroutineScopeKt.MainScope();
        try {
            // Collection starts before any check so no emission is missed. Each emission appends
            // one entry, so a list's size counts the answers received.
            FlowKt.launchIn(FlowKt.onEach(model.getHasSuzhouSingleWay(), (value, next) -> {
                oneSided.add(value);
                return Unit.INSTANCE;
            }), scope);
            FlowKt.launchIn(FlowKt.onEach(model.getSuzhouTripApplyStatus(), (value, next) -> {
                applied.add(value);
                return Unit.INSTANCE;
            }), scope);

            model.checkSuZhouSingleWay();
            RideCodeTestSupport.await("the Suzhou entry", 10_000, () -> oneSided.size() == 1);
            assertEquals(true, oneSided.get(0));

            model.applyTrip(true, host.get(), null);
            RideCodeTestSupport.await("the Suzhou make-up", 10_000, () -> applied.size() == 1);
            assertEquals(true, applied.get(0).isSuccess());

            // The second check must produce a second emission. Waiting for size 2 keeps the first
            // answer at index 0 and the new one at index 1.
            model.checkSuZhouSingleWay();
            RideCodeTestSupport.await("the Suzhou check", 10_000, () -> oneSided.size() == 2);
            assertEquals(false, oneSided.get(1));
        } finally {
            // Cancelling the scope stops both collectors so they do not outlive the test.
            CoroutineScopeKt.cancel(scope, null);
            host.pause().stop().destroy();
            RidecodeEndpoints.OPENED.remove(phone);
        }
    }
}
