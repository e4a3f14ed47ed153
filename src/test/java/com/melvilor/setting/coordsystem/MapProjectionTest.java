package com.melvilor.setting.coordsystem;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The Stereo 70 projection and its inverse (oblique stereographic, origin 46N 25E, k0 0.99975, 500000/500000) on the
 * ellipsoid GridConstants gives it. Expected values were worked out independently with the EPSG
 * guidance note's formulas for the oblique stereographic projection (checked there on the note's
 * Amersfoort / RD New example: 53N 6E gives E 196105.283, N 557057.739).
 */
public class MapProjectionTest {

    @Test
    public void projectsPointOfStereo70() {
        MapProjection projection = new MapProjection(GridConstants.semiMajorAxis, GridConstants.inverseFlattening);
        projection.project(Math.toRadians(45.0), Math.toRadians(26.0));
        assertEquals(578832.0570, projection.getEasting(), 0.001);
        assertEquals(389374.1302, projection.getNorthing(), 0.001);
    }

    @Test
    public void originMapsToFalseOrigin() {
        MapProjection projection = new MapProjection(GridConstants.semiMajorAxis, GridConstants.inverseFlattening);
        projection.project(Math.toRadians(46.0), Math.toRadians(25.0));
        assertEquals(500000.0, projection.getEasting(), 0.001);
        assertEquals(500000.0, projection.getNorthing(), 0.001);
    }

    @Test
    public void inverseReturnsTheLatitudeAndLongitude() {
        ObliqueStereographicInverse inverse = new ObliqueStereographicInverse(GridConstants.semiMajorAxis, GridConstants.inverseFlattening);
        inverse.inverseProject(389374.1302, 578832.0570);
        assertEquals(Math.toRadians(45.0), inverse.getLatitude(), 1e-9);
        assertEquals(Math.toRadians(26.0), inverse.getLongitude(), 1e-9);
    }
}
