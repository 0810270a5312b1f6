package com.torderix.metro.ridecode;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torderix.biz.ridecodesdk.CitySdkTestSupport;
import com.torderix.metro.ridecode.ui.business.termticket.TermTicketManager;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BwtUserInfo;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.RidecodeEndpoints;
import backend.Sessions;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Log-in and waiting helpers for the ride-code tests (the server is the backend stand-in). */
final class RideCodeTestSupport {

    private RideCodeTestSupport() {
    }

    /**
     * Logs phone in on the backend stand-in and in the app's user store; the SDK authorisations an earlier
     * test left in flight (CitySdkTestSupport.resetPendingAuth) and the term ticket it cached are dropped.
     */
    static void login(Application app, String phone, boolean realName) {
        BackendServer.ensureStarted();
        CitySdkTestSupport.resetPendingAuth();
        TermTicketManager.INSTANCE.clearTermTicketCache();
        String token = Sessions.login(phone);
        BwtUserInfo info = new BwtUserInfo();
        info.setUserId(phone);
        info.setMobile(phone);
        info.setRealNameAuth(realName);
        UserManager manager = UserManager.getInstance(app);
        manager.setTokenAndLoginStatus(token, true);
        manager.updateOrSaveUserInfo(info);
    }

    /** An opened ride code for phone, holding a Chongqing 30-day term ticket valid for a day. */
    static void holdTermTicket(String phone) {
        RidecodeEndpoints.OPENED.add(phone);
        JsonObject ticket = new JsonObject();
        ticket.addProperty("cardId", "C1");
        ticket.addProperty("card_name", "重庆30天票");
        ticket.addProperty("third_ticket_no", "VT" + phone);
        ticket.addProperty("calculate_type", "61");
        ticket.addProperty("invalid_time", String.valueOf(System.currentTimeMillis() + 86_400_000L));
        JsonArray list = new JsonArray();
        list.add(ticket);
        RidecodeEndpoints.TERM_TICKETS.put(phone, list);
    }

    private static boolean rearInitDone;

    /**
     * The ride-code part of the second start-up phase (BwtAutoModuleRegister.rearInitModules, run by the
     * main tab): the modules pick their API and initialise the travel SDK. Once per JVM, as in the app.
     */
    static void rearInit(Application app) {
        if (!rearInitDone) {
            new com.torderix.metro.ridecode.ui.RideCodeModule().rearInit(app);
            new com.torderix.metro.ridecode.core.RideCodeModule().rearInit(app);
            rearInitDone = true;
        }
    }

    /** Idles the main looper until the condition holds, failing after the timeout. */
    static void await(String what, long timeoutMs, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            fail("timed out waiting for " + what);
        }
    }
}
