package com.melvilor.project.format;

import static com.melvilor.project.Screens.intent;
import static com.melvilor.project.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.Screens;
import com.melvilor.survey.record.PointRecord;
import com.singular.survey.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The import/export and format screens open with the intents the project menu and their callers build. */
@RunWith(RobolectricTestRunner.class)
public class FormatScreensTest {
    @Before
    public void project() throws Exception {
        Screens.openProject();
    }

    @Test
    public void importExportScreensOpen() {
        String failed = open(intent(DataFormatExportActivityV2.class).putExtra("MxCadDataExport", true)
                .putExtra("DataFormatType", ShapefileExporter.getInstance().getFormatType().getValue()))
                + open(intent(DataFormatImportActivityV2.class))
                + open(intent(DataFormatImportActivity.class))
                + open(intent(DataFormatImportActivityV2.class)
                .putExtra("DataFormatType", FormatType.FORMAT_TYPE_LINE_DATA_IMPORT.getValue()))
                + open(intent(LineDataImportActivity.class)
                .putExtra("DataFormatType", FormatType.FORMAT_TYPE_LINE_DATA_IMPORT.getValue()))
                + open(intent(MapPreviewExportActivity.class))
                + open(intent(PointDataImportPreviewActivity.class));
        assertEquals("", failed);
    }

    @Test
    public void formatScreensOpen() {
        int type = FormatType.FORMAT_TYPE_POINT_DATA.getValue();
        String failed = open(intent(FormatManageActivity.class).putExtra("SelectMode", true)
                .putExtra("ExportFormat", true).putExtra("DataFormatType", type))
                + open(intent(UserCustomFileFormatActivity.class).putExtra("ExportFormat", true)
                .putExtra("DataFormatType", type).putExtra("Position", -1))
                + open(intent(FormatParamEditActivity.class).putExtra("TransectFormat", false)
                .putExtra("LengthUnitType", UnitType.UNIT_TYPE_METER.getValue()).putExtra("AngleFormatType", 0));
        assertEquals("", failed);
    }

    @Test
    public void importPreviewSelectAllCountsCheckedRows() {
        ArrayList<PointRecord> points = SurveyFormatImporter.getInstance().getPointRecords();
        points.clear();
        for (String name : new String[]{"P1", "P2"}) {
            PointRecord point = new PointRecord();
            point.name = name;
            point.setNeCoord(new tagNEhCoord());
            point.setCoordType(CoordType.TYPE_COORD_NEH);
            points.add(point);
        }
        PointDataImportPreviewActivity a = Robolectric.buildActivity(PointDataImportPreviewActivity.class,
                intent(PointDataImportPreviewActivity.class)).setup().get();
        TextView selectAll = a.findViewById(R.id.button_Select_All);
        assertTrue(selectAll.getText().toString(), selectAll.getText().toString().endsWith("(0)"));

        ListView rows = a.findViewById(R.id.listViewData);
        rows.performItemClick(null, 0, 0);
        assertTrue(selectAll.getText().toString(), selectAll.getText().toString().endsWith("(1)"));
        points.clear();
    }
}
