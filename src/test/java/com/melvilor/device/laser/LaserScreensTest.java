package com.melvilor.device.laser;

import android.app.Activity;

import com.melvilor.device.ScreenCheck;
import com.melvilor.device.command.DeviceModel;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

/** Every laser calibration, aiming and ranging screen opens from the device menu (which passes no extras). */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class LaserScreensTest {

    private final Class<? extends Activity> screen;

    public LaserScreensTest(String name, Class<? extends Activity> screen) {
        this.screen = screen;
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(
                new Object[] {"LaserAimCorrectionActivity", LaserAimCorrectionActivity.class},
                new Object[] {"LaserAimCorrectionActivity_New", LaserAimCorrectionActivity_New.class},
                new Object[] {"LaserAimCorrectionActivity_ZX", LaserAimCorrectionActivity_ZX.class},
                new Object[] {"LaserCalibrationActivity_Alpha", LaserCalibrationActivity_Alpha.class},
                new Object[] {"LaserCalibrationActivity_Fmi", LaserCalibrationActivity_Fmi.class},
                new Object[] {"LaserCalibrationActivity_GartaTor", LaserCalibrationActivity_GartaTor.class},
                new Object[] {"LaserCalibrationActivity_Pole", LaserCalibrationActivity_Pole.class},
                new Object[] {"LaserCalibrationActivity_TX", LaserCalibrationActivity_TX.class},
                new Object[] {"LaserRangingActivity", LaserRangingActivity.class},
                new Object[] {"LaserRotateActivity", LaserRotateActivity.class});
    }

    @Test
    public void opens() throws InterruptedException {
        ScreenCheck.useDevice(DeviceModel.TYPE_MODEL_GEO_RTK);
        ScreenCheck.opens(screen, null);
        // A thread running the screen's own code ends here, not on a later test's link (the rotate
        // screen asks the motor angle 500 ms after opening).
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith(screen.getName() + "$")) {
                    thread.getKey().join(10000);
                    break;
                }
            }
        }
    }
}
