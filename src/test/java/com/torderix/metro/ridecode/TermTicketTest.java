/*
 * Tests TermTicketViewModel's refresh cycle against the backend. A logged-in user holding a term
 * ticket gets a SUCCESS model with data. A ticket whose cached copy expired is fetched again once
 * the server holds a renewed one, and a logged-out user gets FAIL. The ticket tests log in, run
 * the second start-up phase, seed the ticket, call startRefresh and poll the data flow's current
 * value. Every test ends with stopRefresh.
 */
package com.torderix.metro.ridecode;

import android.app.Application;

import com.google.gson.JsonObject;
import com.torderix.metro.ridecode.ui.business.termticket.TermTicketManager;
import com.torderix.metro.ridecode.ui.business.termticket.TermTicketViewModel;
import com.torderix.metro.ridecode.ui.business.termticket.entity.TicketDataModel;
import com.torderix.metro.sharedata.UserManager;

import backend.RidecodeEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The Chongqing term ticket — a held ticket is fetched and turned into a code; logged out fails. */
@RunWith(RobolectricTestRunner.class)
public class TermTicketTest {

    @Test
    public void heldTicketGivesACode() {
        Application app = RuntimeEnvironment.getApplication();
        String phone = "13900000071";
        RideCodeTestSupport.login(app, phone, true);
        // The modules pick their API and set up the travel SDK here; only the first call in the
        // JVM does the work.
        RideCodeTestSupport.rearInit(app);
        RideCodeTestSupport.holdTermTicket(phone);

        TermTicketViewModel model = new TermTicketViewModel();
        model.startRefresh();
        RideCodeTestSupport.await("ticket code", 10_000,
                () -> model.getDataModelFlow().getValue() instanceof TicketDataModel.SUCCESS);
        assertNotNull(((TicketDataModel.SUCCESS) model.getDataModelFlow().getValue()).getData());
        model.stopRefresh();
    }

    @Test
    public void ticketRenewedAfterTheCachedOneExpiresIsFetchedAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String phone = "13900000073";
        RideCodeTestSupport.login(app, phone, true);
        RideCodeTestSupport.rearInit(app);
        RideCodeTestSupport.holdTermTicket(phone);
        // Takes the same JsonObject the endpoint map holds for the phone, so editing it changes
        // what the server answers.
        JsonObject ticket = RidecodeEndpoints.TERM_TICKETS.get(phone).get(0).getAsJsonObject();
        // Shortens the ticket's validity to two seconds from now.
        ticket.addProperty("invalid_time", String.valueOf(System.currentTimeMillis() + 2_000L));
        TermTicketViewModel model = new TermTicketViewModel();
        try {
            model.startRefresh();
            RideCodeTestSupport.await("ticket code", 10_000,
                    () -> model.getDataModelFlow().getValue() instanceof TicketDataModel.SUCCESS);
            model.stopRefresh();
            // Sleeping 2,100 ms, past the 2,000 ms validity, lets the cached ticket run out before
            // the page is opened again.
            Thread.sleep(2_100L);
            // the ticket ran out and the server now holds the renewed one; the user opens the page again
            ticket.addProperty("invalid_time", String.valueOf(System.currentTimeMillis() + 86_400_000L));
            model.startRefresh();
            // The flow may still hold the earlier SUCCESS, so the wait also needs the manager to
            // report an effective ticket again.
            RideCodeTestSupport.await("renewed ticket code", 10_000,
                    () -> TermTicketManager.INSTANCE.checkTermTicketEffective()
                            && model.getDataModelFlow().getValue() instanceof TicketDataModel.SUCCESS);
        } finally {
            // Stopping in finally also covers a failure partway through. The seeded ticket and the
            // cache are dropped so later tests start without them.
            model.stopRefresh();
            RidecodeEndpoints.TERM_TICKETS.remove(phone);
            TermTicketManager.INSTANCE.clearTermTicketCache();
        }
    }

    @Test
    public void loggedOutUserGetsAFailureInsteadOfATicket() {
        Application app = RuntimeEnvironment.getApplication();
        // An empty token with the login flag false makes the user logged out before the refresh
        // starts.
        UserManager.getInstance(app).setTokenAndLoginStatus("", false);
        TermTicketViewModel model = new TermTicketViewModel();
        model.startRefresh();
        RideCodeTestSupport.await("failure", 5_000,
                () -> model.getDataModelFlow().getValue() instanceof TicketDataModel.FAIL);
        assertTrue(model.getDataModelFlow().getValue() instanceof TicketDataModel.FAIL);
        model.stopRefresh();
    }
}
