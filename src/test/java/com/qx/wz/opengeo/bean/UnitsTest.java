package com.qx.wz.opengeo.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Angles printed by Units in the format asked for. */
public class UnitsTest {

    @Test
    public void degreeFormatsPrintTheStoredAngle() {
        Units decimal = new Units(30.5, Units.Format.DDD);
        assertEquals("30.5", decimal.toDDDStr());

        Units dms = new Units();
        dms.setD(30);
        dms.setD_ms(30.3);
        assertEquals("30.3", dms.toD_MSStr());
    }
}
