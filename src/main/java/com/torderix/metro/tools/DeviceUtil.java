/*
 * Gives static access to device features: the soft keyboard, dialer and SMS intents, battery
 * level, a one-shot alert sound, the fullscreen flag, and Bluetooth and NFC state. Only the sound
 * keeps state: sRingtone holds the tone now playing, startRing stops any earlier tone before it
 * starts a new one, and stopRing ends it. The intent methods add FLAG_ACTIVITY_NEW_TASK when the
 * context is not an Activity, because other contexts cannot start an activity in the caller's
 * task.
 */
package com.torderix.metro.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.BatteryManager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Device features for pages and bridges: keyboard, calls, SMS, battery, ringing, Bluetooth, NFC.
 */
public class DeviceUtil {

    /**
     * The tone started by the last startRing, or null after stopRing or when no default tone could
     * be resolved; static, so every caller shares it.
     */
    private static Ringtone sRingtone;

    public static void showInputKeyboard(View view) {
        if (view == null) {
            return;
        }
        // Focus is requested first so the input method has a focused view to show the keyboard
        // for.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideInputKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // The window token is taken from whichever view has focus; with no focused view nothing is
        // hidden.
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void phoneCall(Context context, String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        // A service or application context has no task of its own, so the dialer must be started
        // in a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the SMS app with the number and text filled in.
     */
    public static void sendMessage(Context context, String phone, String text) {
        // A null phone becomes "smsto:" with no recipient, leaving the user to choose one in the
        // SMS app.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phone == null ? "" : phone)));
        intent.putExtra("sms_body", text);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static int getStatusBarHeight(Context context) {
        return ScreenUtil.getStatusBarHeight(context);
    }

    /**
     * Battery level in percent.
     */
    public static int getBattery(Context context) {
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // Without a battery service this reports 0, so 0 can mean either an empty battery or no
        // reading.
        return bm == null ? 0 : bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /**
     * Plays the default notification sound ("1" and unknown names) or the ringtone ("2") or the
     * alarm ("3") once.
     */
    public static void startRing(Context context, String alertName) {
        // Stopping first keeps at most one tone playing and drops the earlier Ringtone from the
        // static field.
        stopRing();
        // E.g. "3" selects TYPE_ALARM; "1", null or any other string falls through to
        // TYPE_NOTIFICATION.
        int type = "2".equals(alertName) ? RingtoneManager.TYPE_RINGTONE
                : "3".equals(alertName) ? RingtoneManager.TYPE_ALARM : RingtoneManager.TYPE_NOTIFICATION;
        Uri uri = RingtoneManager.getDefaultUri(type);
        // No default URI for the chosen type leaves sRingtone null, and then nothing plays.
        sRingtone = uri == null ? null : RingtoneManager.getRingtone(context.getApplicationContext(), uri);
        if (sRingtone != null) {
            sRingtone.play();
        }
    }

    public static void stopRing() {
        if (sRingtone != null) {
            sRingtone.stop();
            // Clearing the field makes later stopRing calls do nothing.
            sRingtone = null;
        }
    }

    /**
     * Hides (visible false) or shows the status bar of the page.
     */
    public static void setStatusBarVisibility(Activity activity, boolean visible) {
        if (activity == null) {
            return;
        }
        if (visible) {
            // FLAG_FULLSCREEN hides the status bar, so clearing it shows the bar again.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @SuppressLint("MissingPermission")
    public static boolean isBluetoothnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth has no default adapter and is reported as not enabled.
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isNFCEnabled(Context context) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        // A device without NFC gets a null adapter and is reported as not enabled.
        return adapter != null && adapter.isEnabled();
    }
}
