/*
 * Builds SHQRCode84 through its builder with three listeners that append readable events to one
 * list, then checks the order of those events. startQRCode first asks the outside listener for
 * code data. Once setMetroQrCodeInfo supplies it, the code is shown and made visible through the
 * main looper, and stopQRCode hides it. The static getQrCodeStr and getCardStatus are checked
 * against the supplied data.
 */
package com.zenvono.library;

import android.bluetooth.BluetoothAdapter;

import com.zenvono.library.baen.MetroQrCodeInfo;
import com.zenvono.library.listener.OnQrCodeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Shanghai QR facade — start asks for code data, shows the code, stop hides it; card status and QR string. */
@RunWith(RobolectricTestRunner.class)
public class SHQRCode84Test {
    /**
     * Each recording callback appends one string here, so tests assert the order of events by
     * index.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The last code bytes handed to showQrCode, compared later with the static QR string.
     */
    private byte[] shown;

    private final OnQrCodeListener listener = new OnQrCodeListener() {
        @Override
        public void showQrCode(String productName, byte[] codeByte, int refreshInterval) {
            shown = codeByte;
            events.add("show " + refreshInterval);
        }

        @Override
        public void OpenDoorSuccess(String productName, String productUid, int spendCount, String spendTime, String balance,
                                    int spendType, boolean deviceSpend, Date spendDateTime) {
        }

        @Override
        public void createQrCodeError() {
            events.add("error");
        }

        @Override
        public int getCardStatus() {
            return 0;
        }

        @Override
        public void phoneTimeValidateError() {
        }

        @Override
        public void OnBlueToothQrCodeInVisible() {
            events.add("hidden");
        }

        @Override
        public void OnBlueToothQrCodeVisible() {
            events.add("visible");
        }

        @Override
        public void OnBlueToothQrCodeShowDefault() {
        }
    };

    private SHQRCode84 build() {
        return SHQRCode84.with()
                .setOnCheckDeviceListener(reason -> events.add("device " + reason))
                .setOnOutSideGetQrCodeListener(weight -> events.add("need data " + weight))
                .setOnQrCodeListener(listener)
                .build();
    }

    @Test
    public void startShowsTheCodeOnceItHasDataAndStopHidesIt() {
        // Bluetooth is on, so the start passes the device check and goes straight to asking for
        // data.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        SHQRCode84 code = build();
        code.startQRCode(true);
        assertEquals("need data 1", events.get(0));

        MetroQrCodeInfo info = new MetroQrCodeInfo();
        info.setCardType("1");
        info.setCertCode("cert");
        info.setUserToken("token-13800000021");
        info.setLocation("ffff");
        info.setQrInterval(30);
        code.setMetroQrCodeInfo(info);
        // Showing happens through the main looper, so nothing after the data request is recorded
        // until the looper is idled.
        ShadowLooper.idleMainLooper();
        assertEquals("show 30", events.get(1));
        assertEquals("visible", events.get(2));
        // The shown bytes, decoded as UTF-8, equal the static QR string exactly, and that string
        // contains the user token.
        assertEquals(new String(shown, StandardCharsets.UTF_8), SHQRCode84.getQrCodeStr());
        assertTrue(SHQRCode84.getQrCodeStr().contains("token-13800000021"));
        // With the digits from the user token, card type 1 and status 0, the card status is
        // DEFAULT_STATUS_STATION.
        assertEquals(SHQRCode84.DEFAULT_STATUS_STATION, SHQRCode84.getCardStatus("13800000021", 1, 0));

        code.stopQRCode();
        assertEquals("hidden", events.get(events.size() - 1));
        // After stop, a plain startQRCode adds no events at all, so the count must stay the same.
        int count = events.size();
        code.startQRCode();
        assertEquals(count, events.size());
    }

    @Test
    public void bluetoothOffIsReportedAsDeviceCheck() {
        // With Bluetooth off, the device check reports before any data request is made.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        build().startQRCode();
        assertEquals("device " + SHQRCode84.NOT_SUPPORT_BLUETOOTH_NOT_OPEN, events.get(0));
    }
}
