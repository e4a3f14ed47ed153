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

/** The point library and point edit screens open as the point pages open them (PointCommonFragment). */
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
        // survey records carry the time of their base (what the survey screens save)
        if (r.surveyData != null)
            r.surveyData.setBaseTime(new com.melvilor.nmeaparse.tagDateTime());
        if (r.offsetPoint instanceof com.melvilor.survey.record.OffsetSurveyRecord)
            ((com.melvilor.survey.record.OffsetSurveyRecord) r.offsetPoint).surveyPoint.setBaseTime(new com.melvilor.nmeaparse.tagDateTime());
        return ProjectDatabase.getInstance().getPointById(ProjectDatabase.getInstance().insertPoint(r));
    }

    static Intent editor(Class<?> screen) {
        return intent(screen).putExtra("PointLibrary", true).putExtra("Position", 0);
    }

    @Test
    public void pointEditorsOpen() {
        ControlPointEditActivity.sEditingRecord = saved(PointType.POINT_TYPE_SURVEY_CONTROL);
        // A control point keeps its samples as survey backups (the control survey saves them).
        ProjectDatabase.getInstance().insertSurveyBackup(ControlPointEditActivity.sEditingRecord.pointNumber,
                new com.melvilor.survey.record.SurveyRecord());
        SaveBasePointActivity.editingPoint = saved(PointType.POINT_TYPE_SURVEY_BASE);
        SurveyPointEditActivity.sharedPoint = saved(PointType.POINT_TYPE_SURVEY);
        TpsPointEditActivity.pointData = saved(PointType.POINT_TYPE_TPS_SURVEY);
        OffsetPointEditActivity.editRecord = saved(PointType.POINT_TYPE_OFFSET_SURVEY);
        AveragePointEditActivity.pendingPoint = saved(PointType.POINT_TYPE_SURVEY_AVERAGE);
        LaserIntersectionPointEditActivity.editPoint = saved(PointType.POINT_TYPE_LASER_INTERSECTION);
        LaserCrossPointEditActivity.editPoint = saved(PointType.POINT_TYPE_LASER_CROSS);
        PointLibraryPointAddActivity.pendingPoint = saved(PointType.POINT_TYPE_INPUT);
        StakePointDetailsActivity.stakePoint = saved(PointType.POINT_TYPE_INPUT);
        String failed = open(editor(ControlPointEditActivity.class))
                + open(editor(SaveBasePointActivity.class))
                + open(editor(SurveyPointEditActivity.class))
                + open(editor(TpsPointEditActivity.class))
                + open(editor(OffsetPointEditActivity.class))
                + open(editor(AveragePointEditActivity.class))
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
