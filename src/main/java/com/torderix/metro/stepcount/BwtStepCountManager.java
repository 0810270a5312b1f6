/*
 * Keeps at most one listener on the system step-counter sensor and stores each reading, as an int,
 * in local preferences under the steps key. Start and stop are synchronized on the class and share
 * the static listener. Start does nothing while a listener is registered, or when the device has
 * no sensor manager or step counter. Stop unregisters the listener and clears the field, so a
 * later start can register again.
 */
package com.torderix.metro.stepcount;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.torderix.metro.tools.SPUtil;

/**
 * 计步器：主页面打开时开始监听系统计步传感器，关闭时停止；读到的步数存入本地。
 */
public class BwtStepCountManager {

    private static final String SP_FILE = "bwt_step_count";
    private static final String KEY_STEPS = "steps";

    private static SensorEventListener stepListener;

    public static synchronized void startStepService(Context context) {
        if (stepListener != null) {
            return;
        }
        // The application context is used so that the static listener keeps no page alive.
        final Context appContext = context.getApplicationContext();
        SensorManager sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor == null) {
            return;
        }
        stepListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // A step counter reports the total number of steps since the last reboot, so the
                // stored value is that running total, not a per-day count.
                SPUtil.put(appContext, SP_FILE, KEY_STEPS, (int) event.values[0]);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        sensorManager.registerListener(stepListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public static synchronized void stopStepService(Context context) {
        if (stepListener == null) {
            return;
        }
        // Goes through the application context, as start does, to reach the same sensor service
        // the listener was registered with.
        SensorManager sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensorManager.unregisterListener(stepListener);
        }
        stepListener = null;
    }
}
