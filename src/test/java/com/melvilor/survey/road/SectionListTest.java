package com.melvilor.survey.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvilor.base.AppUtils;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemType;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Road stakeout cross sections: the ground sections measured on the open road are kept in station
 * order (heights alternating in direction from one station to the next) and stored in the project
 * beside the road file's name, from where the next session reads them back.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionListTest {

    private static RoadStakeData section(String name, double station, double height) {
        RoadStakeData s = new RoadStakeData();
        s.stakeName = name;
        s.stationValue = station;
        s.heightValue = height;
        s.coordX = 1000.0 + station;
        s.coordY = 2000.0;
        return s;
    }

    @Test
    public void groundSectionsOrderedStoredAndReadBack() throws Exception {
        Field f = ProjectManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        AppUtils.currentActivity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ProjectManager pm = ProjectManager.getInstance();
        tagCoordinateSystemParameter p = new tagCoordinateSystemParameter();
        p.setName("Default");
        assertTrue(pm.createProject(pm.getProjectDir(), "RoadJob", "", "", "2026-12-15 02:30:00",
                CoordSystemType.SYSTEM_TYPE_RTCM, p));
        // The road the panel has open (its native design file load is not rebuilt here).
        RoadDesignInfo road = new RoadDesignInfo();
        road.label = "Main road";
        road.path = "@/Main_road.robx";
        RoadStakeState.getInstance().roadInfo = road;

        PbSectionList list = new PbSectionList();
        list.findInsertIndex(section("K0+020", 20.0, 1.0));
        list.findInsertIndex(section("K0+010a", 10.0, 5.0));
        list.findInsertIndex(section("K0+010b", 10.0, 3.0));
        list.findInsertIndex(section("K0+010c", 10.0, 4.0));   // first station: heights ascending
        list.save();

        assertTrue(new File(pm.getProjectConfigDir() + "/Main_road.robx.rpb").exists());
        PbSectionList back = new PbSectionList();
        back.load();
        assertEquals(4, back.size());
        assertEquals("K0+010b", back.get(0).stakeName);
        assertEquals("K0+010c", back.get(1).stakeName);
        assertEquals("K0+010a", back.get(2).stakeName);
        assertEquals("K0+020", back.get(3).stakeName);
        assertEquals(1020.0, back.get(3).coordX, 1e-9);
        assertEquals(3, back.findNearest(1019.0, 2000.0));
    }

    @Test
    public void transectsAtOneStationAreOrderedByTheirAngle() {
        TbSectionList list = new TbSectionList();
        RoadStakeData square = section("K0+010", 10.0, 0.0);
        square.angle = 90.0;
        RoadStakeData skew = section("K0+010/60", 10.0, 0.0);
        skew.angle = 60.0;
        RoadStakeData next = section("K0+020", 20.0, 0.0);
        next.angle = 90.0;
        list.findInsertIndex(square);
        list.findInsertIndex(next);
        list.findInsertIndex(skew);
        assertEquals(3, list.size());
        assertEquals("K0+010/60", list.get(0).stakeName);
        assertEquals("K0+010", list.get(1).stakeName);
        assertEquals("K0+020", list.get(2).stakeName);
    }
}
