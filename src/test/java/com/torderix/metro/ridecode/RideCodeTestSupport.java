package com.torderix.metro.ridecode;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.ridecode.core.helper.UserHelper;
import com.torderix.metro.ridecode.ui.business.termticket.TermTicketManager;

import java.util.function.BooleanSupplier;

import backend.RidecodeEndpoints;

/** Log-in and waiting helpers for the ride-code tests (the server is the backend stand-in). */
final class RideCodeTestSupport {

    private RideCodeTestSupport() {
    }

    /**
     * Logs phone in on the backend stand-in and in the app's user store; the term ticket an earlier test cached
     * is dropped.
     */
    static void login(Application app, String phone, boolean realName) {
        TermTicketManager.INSTANCE.clearTermTicketCache();
        StartTestSupport.login(app, phone, realName);
    }

    /**
     * An opened ride code for phone (on the server, and in the logged-in user the app stored, as its log-in
     * would have fetched it), holding a Chongqing 30-day term ticket valid for a day.
     */
    static void holdTermTicket(String phone) {
        RidecodeEndpoints.OPENED.add(phone);
        UserHelper.INSTANCE.setOpenRideCodeAndSave(true);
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
        StartTestSupport.await(what, timeoutMs, condition);
    }

    /** The view showing text in the dialog, if it is showing; else null. */
    static View withText(Dialog dialog, String text) {
        return dialog == null || !dialog.isShowing() ? null : withText(dialog.getWindow().getDecorView(), text);
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
