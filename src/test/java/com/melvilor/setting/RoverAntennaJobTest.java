package com.melvilor.setting;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import com.melvilor.splash.ProgramApplication;
import com.singular.survey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.device.config.AntennaConfig;
import app.device.config.AntennaType2;

import java.lang.reflect.Field;

/** Rover antenna height: a used height's row Delete removes that height only, from the list and the used heights. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class RoverAntennaJobTest {
    @Test
    public void rowDeleteRemovesThatHeightOnly() {
        UsedAntennaManager used = UsedAntennaManager.getInstance();
        for (double height : new double[] {1.111, 2.222, 3.333}) {
            AntennaConfig antenna = new AntennaConfig();
            antenna.setMeasureMode(AntennaType2.Pole);
            antenna.setHeight(height);
            used.addAntenna(antenna);
        }
        int count = used.getAntennaCount();
        SettingRoverAntennaActivity screen = Screens.open(SettingRoverAntennaActivity.class,
                "AntennaMeasureType", 0, "AntennaMeasureHeight", 1.8);
        GridView rows = screen.findViewById(R.id.gridView_DataList);

        // The newest height is listed first: 3.333, 2.222, 1.111.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.imageButton_Delete).performClick();

        assertEquals(count - 1, used.getAntennaCount());
        assertEquals(count - 1, rows.getAdapter().getCount());
        assertEquals(3.333, used.getAntenna(0).getHeight(), 1e-9);
        assertEquals(1.111, used.getAntenna(1).getHeight(), 1e-9);
    }

    @Test
    public void usedHeightsKeepTheirOrderAfterARestart() throws Exception {
        UsedAntennaManager used = UsedAntennaManager.getInstance();
        for (double height : new double[] {1.234, 2.345, 3.456}) {
            AntennaConfig antenna = new AntennaConfig();
            antenna.setMeasureMode(AntennaType2.Pole);
            antenna.setHeight(height);
            used.addAntenna(antenna);
        }
        used.saveToFile();
        StringBuilder before = new StringBuilder();
        for (int i = 0; i < used.getAntennaCount(); i++)
            before.append(used.getAntenna(i).getHeight()).append(' ');

        // a restart reads the used heights back from their file
        Field instance = UsedAntennaManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        UsedAntennaManager reloaded = UsedAntennaManager.getInstance();
        StringBuilder after = new StringBuilder();
        for (int i = 0; i < reloaded.getAntennaCount(); i++)
            after.append(reloaded.getAntenna(i).getHeight()).append(' ');
        assertEquals(before.toString(), after.toString());
        assertEquals(3.456, reloaded.getAntenna(0).getHeight(), 1e-9);
    }
}
