package com.melvilor.setting.correct;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.melvilor.base.AngleFormat2;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.Screens;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.settings.SoftwareConfig;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.ScreenCheck;
import com.singular.survey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Grid to ground: a reference point typed at 30.6 N 115.4 E, 850 m on a transverse Mercator of 114 E (scale 1) shows
 * the grid factor 1.0002223, the elevation factor R / (R + 850 m) = 0.9998666 (R the ellipsoid's mean radius,
 * 6371009 m) and the combined factor, their product 1.0000888.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class GridToGroundJobTest {

    @Test
    public void typedPointShowsTheCombinedFactor() {
        CoordSystemSetting setting = CoordSystemSetting.getInstance();
        setting.setSystemType(CoordSystemType.SYSTEM_TYPE_LOCAL);
        setting.setCoordinateParameter(com.melvilor.project.Screens.transverseMercator(114.0));
        setting.refreshCoordConvert();
        boolean inputMode = SoftwareConfig.getInstance().isGridToGroundInputMode();
        SoftwareConfig.getInstance().setGridToGroundInputMode(true);
        try {
            GridToGroundCalculateActivity screen = Screens.open(GridToGroundCalculateActivity.class);
            AngleFormat2 format = ProjectManager.getInstance().getAngleFormat();
            ((TextView) screen.findViewById(R.id.editText_Name)).setText("G1");
            ((TextView) screen.findViewById(R.id.editText_Latitude)).setText(format.formatDefault(30.6));
            ((TextView) screen.findViewById(R.id.editText_Longitude)).setText(format.formatDefault(115.4));
            ((TextView) screen.findViewById(R.id.editText_Altitude)).setText("850");
            screen.findViewById(R.id.button_Calculate).performClick();
            String result = ScreenCheck.texts(screen.findViewById(R.id.linearLayout_Result));
            assertTrue(result, result.contains("1.0002223") && result.contains("0.9998666") && result.contains("1.0000888"));
        } finally {
            SoftwareConfig.getInstance().setGridToGroundInputMode(inputMode);
            setting.setCoordinateParameter(new tagCoordinateSystemParameter());
            setting.refreshCoordConvert();
        }
    }
}
