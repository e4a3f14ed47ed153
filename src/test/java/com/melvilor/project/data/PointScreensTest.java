package com.melvilor.project.data;

import static com.melvilor.project.Screens.intent;
import static com.melvilor.project.Screens.open;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.melvilor.base.PointType;
import com.melvilor.project.Screens;
import com.melvilor.survey.record.PointRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The point library and point edit screens open as the point pages open them (PointCommonFragment).
 * The control, base, survey, TPS and offset point editors wait for layout_input_view's textView_Value
 * (a resource gap, notes/proj.md).
 */
@RunWith(RobolectricTestRunner.class)
public class PointScreensTest {
    @Before
    public void project() throws Exception {
        Screens.openProject();
    }

    /** A point of the type saved in the open project and read back, as the page hands it over. */
    static PointRecord saved(PointType type) {
        PointRecord r = new PointRecord(type);
        r.name = "P" + type.getValue();
        r.code = "TREE";
        return ProjectDatabase.getInstance().getPointById(ProjectDatabase.getInstance().insertPoint(r));
    }

    static Intent editor(Class<?> screen) {
        return intent(screen).putExtra("PointLibrary", true).putExtra("Position", 0);
    }

    @Test
    public void pointEditorsOpen() {
        AveragePointEditActivity.pendingPoint = saved(PointType.POINT_TYPE_SURVEY_AVERAGE);
        LaserIntersectionPointEditActivity.editPoint = saved(PointType.POINT_TYPE_LASER_INTERSECTION);
        LaserCrossPointEditActivity.editPoint = saved(PointType.POINT_TYPE_LASER_CROSS);
        PointLibraryPointAddActivity.pendingPoint = saved(PointType.POINT_TYPE_INPUT);
        StakePointDetailsActivity.stakePoint = saved(PointType.POINT_TYPE_INPUT);
        String failed = open(editor(AveragePointEditActivity.class))
                + open(editor(LaserIntersectionPointEditActivity.class))
                + open(editor(LaserCrossPointEditActivity.class))
                + open(editor(PointLibraryPointAddActivity.class))
                + open(intent(StakePointDetailsActivity.class));
        assertEquals("", failed);
    }

    @Test
    public void pointLibraryScreensOpen() {
        saved(PointType.POINT_TYPE_INPUT);
        PointLibraryPointAddActivity.pendingPoint = null;
        String failed = open(intent(PointLibraryActivityV2.class).putExtra("MxCadDataExport", true))
                + open(intent(PointLibraryActivityV2.class).putExtra("MxCadDataExport", true)
                .putExtra("PointLibraryMode", PointLibraryMode.MODE_POINT_STAKEOUT.getValue()))
                + open(intent(PointLibraryPointAddActivity.class))
                + open(intent(PointSearchActivity.class))
                + open(intent(PointSelectedOptionActivity.class).putExtra("PointTypeFilter", "")
                .putExtra("LayerFilter", "").putExtra("MarkDisplay", 0))
                + open(intent(PointAnalysisDetailsActivity.class))
                + open(intent(CopyBatchPointActivity.class))
                + open(intent(EditPointCodeActivity.class).putExtra("PointCode", "TREE"))
                + open(intent(EditPointNameActivity.class));
        assertEquals("", failed);
    }
}
