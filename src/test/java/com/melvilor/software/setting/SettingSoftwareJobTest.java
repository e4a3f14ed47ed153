package com.melvilor.software.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AreaUnit;
import com.melvilor.base.BearingMode;
import com.melvilor.base.LanguageType;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.Screens;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.splash.ProgramApplication;
import com.singular.survey.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The software settings page: the length unit, angle format and distance decimals chosen there are saved with the
 * project (read back on reopening it) and used by the program's formatters; the language and the east-first display
 * order are saved in the software settings file (read back by a fresh load).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class SettingSoftwareJobTest {

    @Before
    public void project() throws Exception {
        java.lang.reflect.Field f = ProjectManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        AppUtils.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        ProjectManager pm = ProjectManager.getInstance();
        pm.createProject(pm.getProjectDir(), "Units", "Ann", "", "2026-12-15 03:00:00",
                CoordSystemType.SYSTEM_TYPE_LOCAL, new tagCoordinateSystemParameter());
    }

    /**
     * The project (its units) is closed and the software settings chosen here (decimals, language,
     * display order, azimuth mode) go back to the defaults.
     */
    @After
    public void defaults() {
        ProjectManager.getInstance().closeProject();
        SoftwareSettings.getInstance().resetDefaults();
        SoftwareSettings.getInstance().setAzimuthMode(BearingMode.MODE_AZIMUTH);
    }

    @Test
    public void okSavesUnitsUsedByFormatters() {
        SettingSoftwareActivity activity = Screens.open(SettingSoftwareActivity.class);
        View page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingSystemFragmentV2) {
                page = f.getView();
            }
        }
        ((CustomTextViewLayoutSelect) page.findViewById(R.id.layoutSelect_Length_Unit)).selectById(UnitType.UNIT_TYPE_FEET_USA.getValue());
        ((CustomTextViewLayoutSelect) page.findViewById(R.id.layoutSelect_Angle_Format)).selectById(AngleFormat2.FORMAT_ANGLE_DU_FEN_MIAO_COLON.getIndex());
        ((CustomTextViewLayoutSelectEdit) page.findViewById(R.id.layoutSelectEdit_Distance_Decimal)).isValidText("4");
        ((CustomTextViewLayoutSelect) page.findViewById(R.id.layoutSelect_Language_Type)).selectById(LanguageType.LANGUAGE_TYPE_ENGLISH.getValue());
        ((CustomTextViewLayoutSelect) page.findViewById(R.id.linearLayout_DisplayOrder)).selectById(1);
        activity.findViewById(R.id.button_OK).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        SoftwareSettings stored = new SoftwareSettings();
        stored.loadConfig();
        assertEquals(LanguageType.LANGUAGE_TYPE_ENGLISH, stored.getLanguageType());
        assertFalse(stored.isDisplayNorthFirst());

        ProjectManager pm = ProjectManager.getInstance();
        String config = pm.getProjectFolder() + "/config.job";
        pm.closeProject();
        pm.openProject(config);
        assertEquals(UnitType.UNIT_TYPE_FEET_USA, pm.getLengthUnit());
        assertEquals(AngleFormat2.FORMAT_ANGLE_DU_FEN_MIAO_COLON, pm.getAngleFormatType());
        assertEquals("1.2346", TextFormat.formatWithPrecision(1.23456, false));
        assertEquals(328.083, pm.getLengthUnit().convertFromMeters(100.0), 0.001);
        assertEquals("30:30:00.0000", pm.getAngleFormatType().formatAngle(30.5));
    }

    /** Rows on the page take what is picked in their list screens, and OK saves it: dd.dddddd, hectare, bearing. */
    @Test
    public void rowsTakeWhatIsPickedInTheirLists() {
        SettingSoftwareActivity activity = Screens.open(SettingSoftwareActivity.class);
        Screens.pick(activity, R.id.layoutSelect_Angle_Format, AngleFormat2.FORMAT_ANGLE_DECIMAL_DU.getLabel());
        Screens.pick(activity, R.id.layoutSelect_Area_Unit, AreaUnit.UNIT_TYPE_HECTARE.getDisplayName());
        Screens.pick(activity, R.id.layoutSelect_AzimuthMode, BearingMode.MODE_BEARING.getTitle());
        activity.findViewById(R.id.button_OK).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ProjectManager pm = ProjectManager.getInstance();
        assertEquals(AngleFormat2.FORMAT_ANGLE_DECIMAL_DU, pm.getAngleFormatType());
        assertEquals(AreaUnit.UNIT_TYPE_HECTARE, pm.getAreaUnit());
        assertEquals(BearingMode.MODE_BEARING, SoftwareSettings.getInstance().getAzimuthMode());
        // the format row's listener moved the angle decimals to dd.dddddd's (4 more than d:m:s)
        assertEquals("30.50000000", pm.getAngleFormatType().formatAngle(30.5));
    }
}
