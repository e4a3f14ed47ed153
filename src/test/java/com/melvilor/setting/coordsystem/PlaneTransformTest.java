package com.melvilor.setting.coordsystem;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PlaneTransformTest {

    @Test
    public void secondTransformUsesTheSameRotation() {
        PlaneTransform transform = new PlaneTransform(0.0, 0.0, 0.0, 3600.0);
        transform.transform(1000.0, 0.0);
        transform.transform(1000.0, 0.0);
        assertEquals(1000.0 * Math.cos(Math.toRadians(1.0)), transform.getX(), 1e-9);
        assertEquals(1000.0 * Math.sin(Math.toRadians(1.0)), transform.getY(), 1e-9);
    }
}
