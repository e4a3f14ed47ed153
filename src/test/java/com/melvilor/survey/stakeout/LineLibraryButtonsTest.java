package com.melvilor.survey.stakeout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melvilor.base.AppUtils;
import com.melvilor.lineroadlib.tagPolylineItem;
import com.melvilor.project.Screens;
import com.melvilor.project.format.DataFormatImportActivityV2;
import com.melvilor.project.format.FormatType;
import com.melvilor.project.format.LineDataImportActivity;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.ScreenCheck;
import com.singular.survey.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The line library as the menu opens it: Import opens the line import screen, and a row's Stakeout opens the
 * line stakeout settings for that row's line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class LineLibraryButtonsTest {

    @After
    public void tearDown() {
        LineStakeout.getInstance().clear();
    }

    private static void addLine(String name, double mileage, double north, double east) {
        tagPolylineItem line = new tagPolylineItem();
        line.setName(name);
        line.setMileage(mileage);
        line.setStartNorth(north);
        line.setStartEast(east);
        line.setEndNorth(north + 30.0);
        line.setEndEast(east + 40.0);
        LineStakeout.getInstance().addItem(line);
    }

    @Test
    public void importAndRowStakeoutOpenTheirScreens() {
        ScreenCheck.openProject();
        LineStakeout.getInstance().reloadLibrary();
        addLine("L1", 0.0, 1000.0, 2000.0);
        addLine("L2", 50.0, 1030.0, 2040.0);
        StakeoutLineLibraryActivity library = ScreenCheck.open(StakeoutLineLibraryActivity.class,
                ScreenCheck.intent(StakeoutLineLibraryActivity.class,
                        "LineLibraryType", LineLibraryType.LineLibraryType_Lines.getValue()));

        library.findViewById(R.id.button_Import).performClick();
        Intent opened = shadowOf(library).getNextStartedActivityForResult().intent;
        Class<?> importScreen = AppUtils.getConfig().isFormatV2Enabled()
                ? DataFormatImportActivityV2.class : LineDataImportActivity.class;
        assertEquals(importScreen.getName(), opened.getComponent().getClassName());
        assertEquals(FormatType.FORMAT_TYPE_LINE_DATA_IMPORT.getValue(), opened.getIntExtra("DataFormatType", -1));

        // The second row tapped shows its buttons; its Stakeout opens the settings for L2.
        Screens.rowButton(library.findViewById(R.id.listViewData), 1, R.id.button_Apply).performClick();
        opened = shadowOf(library).getNextStartedActivityForResult().intent;
        assertEquals(LineStakeoutSettingActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("Position", -1));
        assertEquals(50.0, opened.getDoubleExtra("StakeMileage", -1.0), 1e-9);
        assertEquals(50.0, opened.getDoubleExtra("Length", -1.0), 1e-9);
        assertEquals(2, LineStakeout.getInstance().size());
    }
}
