package com.melvilor.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.coordconvert.DatumType;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.Screens;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.ScreenCheck;
import com.singular.survey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Coordinate conversion of the tools menu: a typed latitude/longitude/height shown as WGS84 X/Y/Z; under a local system
 * whose datum is 100 m up the Z axis, the target latitude/longitude and the local X/Y/Z of that shifted point.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class ToolsTransformCoordinateActivityTest {

    private static ToolsTransformCoordinateActivity converted() {
        AppUtils.context = RuntimeEnvironment.getApplication();
        ToolsTransformCoordinateActivity screen = Robolectric.buildActivity(ToolsTransformCoordinateActivity.class).setup().get();
        screen.findViewById(R.id.radioButton_BLH).performClick();
        AngleFormat2 format = ProjectManager.getInstance().getAngleFormat();
        ((TextView) screen.findViewById(R.id.editText_Latitude)).setText(format.formatDefault(30.0));
        ((TextView) screen.findViewById(R.id.editText_Longitude)).setText(format.formatDefault(120.0));
        ((TextView) screen.findViewById(R.id.editText_Altitude)).setText("0");
        screen.findViewById(R.id.button_OK).performClick();
        return screen;
    }

    private static String convert() {
        return ScreenCheck.texts(converted().findViewById(R.id.linearLayout_TargetCoordinate));
    }

    @Test
    public void latitudeLongitudeGiveEarthCentredXyz() {
        // WGS84: X = -2764128.320, Y = 4787610.688, Z = 3170373.735.
        String result = convert();
        assertTrue(result, result.contains("-2764128.3") && result.contains("4787610.6") && result.contains("3170373.7"));
    }

    @Test
    public void zeroXyzClearsTheOtherFieldsAndKeepsWhatWasTyped() {
        ToolsTransformCoordinateActivity screen = converted();
        // the converted point fills the northing field; then X, Y, Z typed as zero
        assertTrue(((TextView) screen.findViewById(R.id.editText_North)).getText().length() > 0);
        screen.findViewById(R.id.radioButton_XYZ).performClick();
        for (int id : new int[] {R.id.editText_X, R.id.editText_Y, R.id.editText_Z}) {
            ((TextView) screen.findViewById(id)).setText("0");
        }
        screen.findViewById(R.id.button_OK).performClick();
        assertEquals("0", ((TextView) screen.findViewById(R.id.editText_X)).getText().toString());
        assertEquals("", ((TextView) screen.findViewById(R.id.editText_North)).getText().toString());
        assertEquals("", ((TextView) screen.findViewById(R.id.editText_Elevation)).getText().toString());
    }

    @Test
    public void localSystemShowsTheTargetDatumPosition() {
        CoordSystemSetting setting = CoordSystemSetting.getInstance();
        setting.setSystemType(CoordSystemType.SYSTEM_TYPE_LOCAL);
        tagCoordinateSystemParameter system = Screens.transverseMercator(120.0);
        system.getEllipsoidParam().setFlattening(298.257223563);
        system.getDatumParam().setMode(DatumType.TYPE_DATUM_BURSA);
        system.getDatumParam().setDZ(100.0);
        setting.setCoordinateParameter(system);
        setting.refreshCoordConvert();
        try {
            String result = convert();
            // the point moved 100 m along Z: X = -2764128.320, Y = 4787610.688, Z = 3170473.735 on the local ellipsoid
            assertTrue(result, result.contains("-2764128.3") && result.contains("3170473.7"));
            double[] lat = new double[1], lon = new double[1], h = new double[1];
            GeoMath.xyzToBlhWgs84(-2764128.320, 4787610.688, 3170473.735, lat, lon, h);
            AngleFormat2 format = ProjectManager.getInstance().getAngleFormat();
            assertTrue(result, result.contains(format.formatWithMode(lat[0], AngleFormat2.LATITUDE_FORMAT_HEMISPHERE)));
            assertTrue(result, result.contains(format.formatWithMode(lon[0], AngleFormat2.LONGITUDE_FORMAT_HEMISPHERE)));
        } finally {
            setting.setCoordinateParameter(new tagCoordinateSystemParameter());
            setting.refreshCoordConvert();
        }
    }
}
