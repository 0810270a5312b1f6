package com.torderix.pekeyboard.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torderix.pekeyboard.event.PEKbdEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the keyboard SDK's "com.csii.powerenter.action.Send_msg" broadcasts and hands their
 * "info" text to the keyboard page as a PEKbdEvent.
 */
public class PekBdReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String info = intent.getStringExtra("info");
        if (info != null) {
            EventBus.getDefault().post(new PEKbdEvent(info));
        }
    }
}
