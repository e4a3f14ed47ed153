package com.melvilor.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.melvilor.coordconvert.ProjectionType;
import com.melvilor.coordconvert.VerticalMode;
import com.melvilor.coordconvert.tagEllipsoidParameter;
import com.melvilor.coordconvert.tagHeightFitParameter;
import com.melvilor.coordconvert.tagProjectParameter;
import com.melvilor.coordconvert.tagVerticalTransformParameter;
import com.melvilor.project.Screens;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The .prj beside a shapefile: a projected system with a height fit and a geoid file, saved and read back. */
@RunWith(RobolectricTestRunner.class)
public class WktCoordSystemTest {
    @Before
    public void project() throws Exception {
        Screens.openProject();
    }

    @Test
    public void heightFitAndGeoidPathComeBackFromTheSavedFile() throws Exception {
        tagEllipsoidParameter ellipsoid = new tagEllipsoidParameter();
        ellipsoid.setName("WGS84");
        ellipsoid.setSemiMajorAxis(6378137.0);
        ellipsoid.setFlattening(298.257223563);
        tagProjectParameter projection = new tagProjectParameter();
        projection.setType(ProjectionType.PRJ_TRANSVERSE_MERCATOR);
        projection.setCentralMeridian(117.0);
        projection.setTE(500000.0);
        projection.setTK(1.0);
        tagVerticalTransformParameter vertical = new tagVerticalTransformParameter();
        vertical.setMode(VerticalMode.TYPE_VERTUCAL_PLANE);
        tagHeightFitParameter fit = vertical.getHeightFit();
        fit.setA0(1.5);
        vertical.setHeightFit(fit);
        vertical.setGeoidFile("/sdcard/Geoid Models/egm 2008.ggf");

        WktCoordSystem saved = new WktCoordSystem();
        saved.setProjectName("TM117");
        saved.setEllipsoidParameter(ellipsoid);
        saved.setProjectParameter(projection);
        saved.setVerticalTransformParameter(vertical);
        File prj = File.createTempFile("roads", ".prj");
        assertTrue(saved.writeWkt(prj.getPath()));

        WktCoordSystem read = new WktCoordSystem();
        assertTrue(read.loadProjection(prj.getPath()));
        assertNotNull(read.getVerticalTransformParameter());
        // a vertical transform alone still opens the TRANSFORM block
        assertEquals(VerticalMode.TYPE_VERTUCAL_PLANE, read.getVerticalTransformParameter().getMode());
        assertEquals(1.5, read.getVerticalTransformParameter().getHeightFit().getA0(), 1e-9);
        // the quoted path keeps its spaces
        assertEquals("/sdcard/Geoid Models/egm 2008.ggf", read.getVerticalTransformParameter().getGeoidFile());
    }
}
