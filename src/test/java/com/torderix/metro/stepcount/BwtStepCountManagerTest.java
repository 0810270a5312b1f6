/*
 * Checks, with Robolectric's shadow sensor manager, that step-counter readings reach the stored
 * step count between startStepService and stopStepService but not after the stop.
 */
package com.torderix.metro.stepcount;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.torderix.metro.tools.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class BwtStepCountManagerTest {

    /** While started, the step counter's readings are stored; after stop, new readings are not. */
    @Test
    public void storesStepsOnlyWhileStarted() {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sm);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        // The sensor is added to the shadow before the service starts, so it can be found at
        // start.
        shadow.addSensor(sensor);

        BwtStepCountManager.startStepService(app);
        // The shadow hands the event straight to its registered listeners, so the stored value can
        // be checked at once.
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{1234f}).build());
        // The default of -1 shows when nothing was stored; the float reading 1234f is read back as
        // the int 1234.
        assertEquals(1234, SPUtil.getInt(app, "bwt_step_count", "steps", -1));

        BwtStepCountManager.stopStepService(app);
        // This reading of 2000 differs from the first, so an unchanged 1234 shows that the stop
        // dropped the listener.
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{2000f}).build());
        assertEquals(1234, SPUtil.getInt(app, "bwt_step_count", "steps", -1));
    }
}
