/*
 * Maps three system broadcasts to one event type on the default EventBus, each carrying an ON or
 * OFF state. Network state is read from the device when the broadcast arrives, not from the
 * intent. Bluetooth and NFC take their state from the intent's extra.
 */
package com.torderix.metro.base.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.nfc.NfcAdapter;

import com.torderix.metro.sharedata.event.DeviceStateChangeEvent;
import com.torderix.metro.tools.NetUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns network, Bluetooth and NFC broadcasts into a DeviceStateChangeEvent on EventBus.
 */
public class DeviceStateChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case ConnectivityManager.CONNECTIVITY_ACTION:
                // NetUtil checks the current connectivity, so an event is posted for every
                // connectivity broadcast, whether or not the state actually changed.
                post(DeviceStateChangeEvent.StateType.NETWORK, NetUtil.isConnected(context));
                break;
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // A missing extra reads as STATE_OFF.
                int bt = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                // Transitional states such as STATE_TURNING_ON are dropped, so subscribers see
                // only settled ON or OFF states.
                if (bt == BluetoothAdapter.STATE_ON || bt == BluetoothAdapter.STATE_OFF) {
                    post(DeviceStateChangeEvent.StateType.BLUETOOTH, bt == BluetoothAdapter.STATE_ON);
                }
                break;
            case NfcAdapter.ACTION_ADAPTER_STATE_CHANGED:
                int nfc = intent.getIntExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_OFF);
                // Same filtering as for Bluetooth: only settled states are posted.
                if (nfc == NfcAdapter.STATE_ON || nfc == NfcAdapter.STATE_OFF) {
                    post(DeviceStateChangeEvent.StateType.NFC, nfc == NfcAdapter.STATE_ON);
                }
                break;
            default:
                break;
        }
    }

    private void post(DeviceStateChangeEvent.StateType type, boolean on) {
        EventBus.getDefault().post(new DeviceStateChangeEvent(type,
                on ? DeviceStateChangeEvent.State.ON : DeviceStateChangeEvent.State.OFF));
    }
}
