package com.torderix.metro.ridecode;

import android.app.Application;

import com.torderix.metro.ridecode.ui.business.termticket.TermTicketViewModel;
import com.torderix.metro.ridecode.ui.business.termticket.entity.TicketDataModel;
import com.torderix.metro.sharedata.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 7: the Chongqing term ticket — a held ticket is fetched and turned into a code; logged out fails. */
@RunWith(RobolectricTestRunner.class)
public class TermTicketTest {

    @Test
    public void heldTicketGivesACode() {
        Application app = RuntimeEnvironment.getApplication();
        String phone = "13900000071";
        RideCodeTestSupport.login(app, phone, true);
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
    public void loggedOutUserGetsAFailureInsteadOfATicket() {
        Application app = RuntimeEnvironment.getApplication();
        UserManager.getInstance(app).setTokenAndLoginStatus("", false);
        TermTicketViewModel model = new TermTicketViewModel();
        model.startRefresh();
        RideCodeTestSupport.await("failure", 5_000,
                () -> model.getDataModelFlow().getValue() instanceof TicketDataModel.FAIL);
        assertTrue(model.getDataModelFlow().getValue() instanceof TicketDataModel.FAIL);
        model.stopRefresh();
    }
}
