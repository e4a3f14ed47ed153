package com.melvilor.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import app.cad.element.PointEntity;

import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.custom.FolderSelectActivity;
import com.melvilor.base.widget.CoordinateInputActivity;
import com.melvilor.custom.AzimuthSurveyActivity;
import com.melvilor.custom.GnssMetrologyVerificationActivity;
import com.melvilor.custom.GnssVerificationPreViewActivity;
import com.melvilor.custom.GnssVerificationSettingActivity;
import com.melvilor.custom.PointStoreConditionActivity;
import com.melvilor.custom.TpsMetrologyVerificationActivity;
import com.melvilor.custom.TpsVerificationAddActivity;
import com.melvilor.custom.TpsVerificationPreViewActivity;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.record.CalculatePointRecord;
import com.melvilor.survey.record.CalculateType;
import com.melvilor.splash.WebHttpActivity;
import com.melvilor.tools.*;
import com.singular.survey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens of base, custom, tools, splash and instasdk open with the extras their callers put and show their layout. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class FoundationScreensTest {
    private final Class<? extends Activity> screen;
    private final Object[] extras;

    public FoundationScreensTest(String name, Class<? extends Activity> screen, Object[] extras) {
        this.screen = screen;
        this.extras = extras;
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        ArrayList<Double> distances = new ArrayList<>(Arrays.asList(100.002, 99.998, 100.001));
        return Arrays.asList(
                row(CustomCodeSelectActivity.class, "QuickCode", true),
                row(CustomInputActivity.class),
                row(CustomLineStyleActivity.class, "title", "Line style", "indexList", new ArrayList<>(Arrays.asList(-1, 0, 1, 2, 3)),
                        "selectedIndex", 1),
                row(CustomMenuMoreActivity.class),
                row(ImportPreviewActivity.class, "DataFormatType", 0, "FilePathName", "points.csv"),
                row(InputPasswordActivity.class),
                row(ToolsInputAngleActivity.class),
                row(FileSelectActivity.class, "RootPath", "/sdcard", "is_share_mode", true),
                row(FolderSelectActivity.class, "SupportUsbStorage", false),
                row(CoordinateInputActivity.class, "VaildCoordType", 1, "CoordinateType", 0, "InputName", true),
                row(AzimuthSurveyActivity.class),
                row(GnssMetrologyVerificationActivity.class),
                row(GnssVerificationPreViewActivity.class, "PointName", "P1", "KnownDistance", 100.0, "DistanceArrayList", distances),
                row(GnssVerificationSettingActivity.class, "CustomerName", "Survey office", "DeviceName", "RTK",
                        "DeviceModel", "R1", "DeviceSerial", "SN100", "AssetNumber", "A-1", "Manufacturer", "Maker"),
                row(PointStoreConditionActivity.class, "BaseStartUpType", 0, "StartUpLimit", 5.0),
                row(TpsMetrologyVerificationActivity.class),
                row(TpsVerificationAddActivity.class, "TpsPrismValue", 0.0),
                row(TpsVerificationPreViewActivity.class, "trueK", true, "trueR", true, "ResultK", 1.0, "ResultR", 2.0,
                        "ResultM0", 0.8, "ResultMk", 0.9),
                row(WebHttpActivity.class, "HttpUrl", "http://127.0.0.1:9/"),
                row(FtpServiceActivity.class),
                row(ToolsABLineActivity.class),
                row(ToolsAreaCalculateActivity.class),
                row(ToolsAverageCalculateActivity.class),
                row(ToolsAzimuthAngleActivity.class),
                row(ToolsCalculatePointSaveActivity.class, "PointName", "P2", "PointCode", ""),
                row(ToolsCalculatorActivity.class),
                row(ToolsCircleCenterCalculateActivity.class),
                row(ToolsEqualPointCalculateActivity.class),
                row(ToolsExtendPointCalculateActivity.class),
                row(ToolsFourKnownPointCalculateActivity.class),
                row(ToolsIncludedAngleActivity.class),
                row(ToolsOffSetAngleActivity.class),
                row(ToolsOffsetPointCalculateActivity.class),
                row(ToolsRefreshAdjustStationActivity.class),
                row(ToolsSpaceDistanceActivity.class),
                row(ToolsTecMapActivity.class),
                row(ToolsTecMapActivity_hu.class),
                row(ToolsTransformCoordinateActivity.class),
                row(ToolsTwoPointLineAngleCalculateActivity.class, "CalculateMode", 2),
                row(ToolsTwoPointTwoAngleCalculateActivity.class),
                row(ToolsTwoPointTwoLineCalculateActivity.class),
                row(ToolsVolumeCalculateActivity.class));
    }

    private static PointEntity point(String name, double north, double east) {
        PointEntity point = new PointEntity();
        point.pointName = name;
        point.x = north;
        point.y = east;
        return point;
    }

    static Object[] row(Class<? extends Activity> screen, Object... extras) {
        return new Object[] {screen.getSimpleName() + Arrays.toString(extras), screen, extras};
    }

    @Test
    public void opens() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            Object value = extras[i + 1];
            if (value instanceof Integer) intent.putExtra((String) extras[i], (Integer) value);
            else if (value instanceof Double) intent.putExtra((String) extras[i], (Double) value);
            else if (value instanceof Boolean) intent.putExtra((String) extras[i], (Boolean) value);
            else if (value instanceof String) intent.putExtra((String) extras[i], (String) value);
            else intent.putExtra((String) extras[i], (Serializable) value);
        }
        if (screen == ToolsCalculatePointSaveActivity.class) {
            // The calculators hand on their result record.
            CalculatePointRecord calculated = new CalculatePointRecord();
            calculated.calculateType = CalculateType.TYPE_CALCULATE_TWO_POINT_TWO_ANGLE;
            calculated.points.add(point("A", 1000.0, 2000.0));
            calculated.points.add(point("B", 1000.0, 2100.0));
            intent.putExtra("CalculatePositionData", calculated.toBytes());
        }
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.getSimpleName() + " destroyed", activity.isDestroyed());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(screen.getSimpleName() + " shows no layout", content.getChildCount() > 0 && content.getChildAt(0).isShown());
        if (screen == ImportPreviewActivity.class) {
            // The file is missing: the reading thread reports it, and the screen says that the preview failed.
            for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(activity.getString(R.string.toast_preview_failed), ShadowToast.getTextOfLatestToast());
        }
    }
}
