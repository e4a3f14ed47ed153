package com.qx.wz.collect.dal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AssistModelTest {

    private static Sensor sensor(int type, String name) {
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(sensor).setName(name);
        return sensor;
    }

    @Test
    public void secondInitStillListsAccAndGyro() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensorManager).addSensor(sensor(Sensor.TYPE_ACCELEROMETER, "acc-1"));
        shadowOf(sensorManager).addSensor(sensor(Sensor.TYPE_GYROSCOPE, "gyro-1"));

        // The constructor already runs init once, so the call below is the second.
        AssistModel model = new AssistModel(context, sensorManager);
        model.init(context, sensorManager);

        assertEquals("acc-1", model.getData().get("acc"));
        assertEquals("gyro-1", model.getData().get("gyro"));
    }
}
