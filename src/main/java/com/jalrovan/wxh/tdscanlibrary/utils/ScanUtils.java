/*
 * Keeps one static BLE scan session. startScan loads the beacon table into sBeacons and starts the
 * scan. The scan callback records the latest signal per access-point id in LEVELS. The REPORT
 * runnable, on the main looper, drains LEVELS every interval and hands the datagram to a
 * background sender. Because all state is static there is one session per process, and a startScan
 * while scanning is ignored; stopScan clears sScanning before removing REPORT, so a pending report
 * neither runs nor reposts.
 */
package com.jalrovan.wxh.tdscanlibrary.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jalrovan.wxh.tdscanlibrary.TDScan;
import com.jalrovan.wxh.tdscanlibrary.other.Constant;
import com.jalrovan.wxh.tdscanlibrary.other.MeasurementReport;
import com.jalrovan.wxh.tdscanlibrary.other.iBeaconInfoBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * BLE scan for the building's beacons: every scanInterval seconds the beacons heard (those listed
 * in files/TDScan/building_<id>.csv) go as measurement reports (device id, sequence, beacon's
 * access-point id, signal level) in one UDP datagram to Constant.sendUdpUrl:sendUpdPort.
 */
public class ScanUtils {
    private static final String TAG = "TDScan";
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * One worker thread sends the datagrams in order, keeping network I/O off the main thread.
     */
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();
    /**
     * Access-point id → latest RSSI of the current interval; the scan callback writes it and
     * report() drains it, both under this map's lock.
     */
    private static final Map<String, Integer> LEVELS = new HashMap<>();
    private static Map<String, String> sBeacons = new HashMap<>();
    private static Context sContext;
    private static boolean sScanning;
    /**
     * Each report entry takes the next number, so the first is 1 and numbering continues across
     * intervals and across stop and start.
     */
    private static int sSeq;

    private static final BluetoothAdapter.LeScanCallback CALLBACK = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            String key = beaconKey(scanRecord);
            if (key != null && sBeacons.containsKey(key)) {
                synchronized (LEVELS) {
                    // A later reading of the same beacon overwrites the earlier one, so only the
                    // newest RSSI per interval is sent.
                    LEVELS.put(sBeacons.get(key), rssi);
                }
            }
        }
    };

    private static final Runnable REPORT = new Runnable() {
        @Override
        public void run() {
            if (!sScanning) {
                return;
            }
            report();
            // Reposts itself: with scanInterval 2 a report goes out every 2000 ms until stopScan.
            HANDLER.postDelayed(this, (long) (Constant.scanInterval * 1000));
        }
    };

    @SuppressLint("MissingPermission")
    public static void startScan(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (sScanning || adapter == null || !adapter.isEnabled()) {
            return;
        }
        // Keeping the application context means the static field never holds the caller's
        // activity.
        sContext = context.getApplicationContext();
        sBeacons = loadBeacons(sContext);
        // A failed startLeScan leaves sScanning false, so no report is scheduled and a later call
        // may retry.
        sScanning = adapter.startLeScan(CALLBACK);
        if (sScanning) {
            HANDLER.postDelayed(REPORT, (long) (Constant.scanInterval * 1000));
        }
    }

    @SuppressLint("MissingPermission")
    public static void stopScan() {
        if (!sScanning) {
            return;
        }
        sScanning = false;
        HANDLER.removeCallbacks(REPORT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.stopLeScan(CALLBACK);
        }
    }

    private static Map<String, String> loadBeacons(Context context) {
        Map<String, String> beacons = new HashMap<>();
        // With BuildingId 12 this is <files dir>/TDScan/building_12.csv.
        String path = context.getFilesDir().getPath() + "/TDScan/" + String.format("building_%s.csv", Constant.BuildingId);
        List<iBeaconInfoBean> list = CSVParseUtils.readCSV(path);
        if (list != null) {
            for (iBeaconInfoBean bean : list) {
                beacons.put(key(bean.getUuid(), bean.getMajor(), bean.getMinor()), bean.getApMac());
            }
        }
        return beacons;
    }

    private static String key(String uuid, String major, String minor) {
        // Upper-casing and dropping hyphens lets a CSV uuid like e2c5-6db5 match the advertised
        // hex E2C56DB5. Major and minor must be decimal without leading zeros, as beaconKey writes
        // them: key("e2c5-6db5", "10", "7") gives E2C56DB5_10_7, and a CSV "0010" would never
        // match.
        return (uuid + "_" + major + "_" + minor).toUpperCase(Locale.US).replace("-", "");
    }

    /** uuid_major_minor of an iBeacon advertisement, or null for other devices. */
    static String beaconKey(byte[] record) {
        if (record == null) {
            return null;
        }
        // The bound requires byte i+24 to exist, although the key reads only up to i+23; the first
        // matching prefix wins.
        for (int i = 0; i + 24 < record.length; i++) {
            if ((record[i] & 0xff) == 0x4c && record[i + 1] == 0x00 && record[i + 2] == 0x02 && record[i + 3] == 0x15) {
                StringBuilder uuid = new StringBuilder();
                for (int j = i + 4; j < i + 20; j++) {
                    uuid.append(String.format("%02X", record[j]));
                }
                // Big-endian unsigned 16-bit values: bytes 0x27 0x11 give 10001.
                int major = ((record[i + 20] & 0xff) << 8) | (record[i + 21] & 0xff);
                int minor = ((record[i + 22] & 0xff) << 8) | (record[i + 23] & 0xff);
                return key(uuid.toString(), String.valueOf(major), String.valueOf(minor));
            }
        }
        return null;
    }

    private static void report() {
        List<MeasurementReport> reports = new ArrayList<>();
        String mtId = TDScan.getInstance(sContext).getMtId();
        synchronized (LEVELS) {
            for (Map.Entry<String, Integer> e : LEVELS.entrySet()) {
                MeasurementReport report = new MeasurementReport();
                report.setMtId(mtId);
                report.setSeqId(String.valueOf(++sSeq));
                report.setApMac(e.getKey());
                report.setLevel(String.valueOf(e.getValue()));
                reports.add(report);
            }
            // Clearing under the lock makes the next batch hold only beacons heard after this
            // snapshot; an empty batch sends nothing.
            LEVELS.clear();
        }
        if (reports.isEmpty()) {
            return;
        }
        final byte[] payload = toJson(reports).getBytes(StandardCharsets.UTF_8);
        final String host = Constant.sendUdpUrl;
        final int port = Constant.sendUpdPort;
        SENDER.execute(() -> {
            try (DatagramSocket socket = new DatagramSocket()) {
                socket.send(new DatagramPacket(payload, payload.length, InetAddress.getByName(host), port));
            } catch (Exception e) {
                // A failed send is only logged; that batch is lost.
                Log.e(TAG, "UDP 发送失败: " + e.getMessage());
            }
        });
    }

    /**
     * Each element looks like {"mtId":…,"seqId":"1","apMac":…,"level":"-67"}, with every value a
     * string; an entry whose put throws is left out.
     */
    private static String toJson(List<MeasurementReport> reports) {
        JSONArray array = new JSONArray();
        for (MeasurementReport report : reports) {
            JSONObject o = new JSONObject();
            try {
                o.put("mtId", report.getMtId());
                o.put("seqId", report.getSeqId());
                o.put("apMac", report.getApMac());
                o.put("level", report.getLevel());
            } catch (JSONException e) {
                continue;
            }
            array.put(o);
        }
        return array.toString();
    }
}
