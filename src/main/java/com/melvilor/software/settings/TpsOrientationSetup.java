package com.melvilor.software.settings;

import com.melvilor.coordconvert.tagNEhCoord;

import app.cad.element.PointEntity;

/**
 * The total station's current setup: station point, instrument height and backsight orientation,
 * under the name most of the program uses. It is the one PointList instance, kept in
 * ConfigTpsOrientationSetup.ini and the project's TpsOrientationSetupTable.
 */
public class TpsOrientationSetup extends PointList {

    /** The station point: the same object as coord. */
    public final PointEntity stationPoint = coord;
    public final PointEntity station = coord;
    public final PointEntity basePoint = coord;

    /** Instrument height over the station point, kept equal to antennaHeight. */
    public double instrumentHeight = 0;
    public double stationHeight = 0;
    public double m_fAntennaHeight = 0;

    /** Orientation correction in degrees, kept equal to getNehOffset(). */
    public double orientation = 0;
    public double orientationAngle = 0;

    public static TpsOrientationSetup getInstance() {
        TpsOrientationSetup setup = (TpsOrientationSetup) PointList.getInstance();
        setup.syncAliasFields();
        return setup;
    }

    public static OrientationData getCurrent() {
        return getInstance();
    }

    public static OrientationData getOrientation() {
        return getInstance();
    }

    public static OrientationData getStationSetup() {
        return getInstance();
    }

    private void syncAliasFields() {
        instrumentHeight = antennaHeight;
        stationHeight = antennaHeight;
        m_fAntennaHeight = antennaHeight;
        orientation = getNehOffset();
        orientationAngle = orientation;
    }

    public void setOrientation(OrientationData other) {
        copyFrom(other);
        syncAliasFields();
    }

    public void setSetup(OrientationData other) {
        setOrientation(other);
    }

    public boolean parseString(String strLine) {
        boolean result = parse2(strLine);
        syncAliasFields();
        return result;
    }

    /** Re-reads the saved setup, after it was replaced from outside (a restored backup). */
    public boolean applyChanges() {
        boolean result = load();
        syncAliasFields();
        return result;
    }

    public boolean apply() {
        return applyChanges();
    }

    public double getOrientationAngle() {
        return getNehOffset();
    }

    public double getAzimuthOffset() {
        return getNehOffset();
    }

    public double getAngleOffset() {
        return getNehOffset();
    }

    /** The station point's grid coordinate. */
    public tagNEhCoord getStationCoord() {
        tagNEhCoord result = new tagNEhCoord();
        result.setNorth(coord.x);
        result.setEast(coord.y);
        result.setHeight(coord.z);
        return result;
    }

    public tagNEhCoord getCoord() {
        return getStationCoord();
    }

    public tagNEhCoord getCurrentCoord() {
        return getStationCoord();
    }
}
