package com.rentalix.core.util;

import static org.junit.Assert.assertEquals;

import com.rentalix.service.core.fram.para.SetEnum;

import org.junit.Test;

/** Angle display strings. */
public class AngleFormatTest {

    @Test
    public void signedNegativeGonAngleKeepsItsMinus() {
        // 10 degrees in tenths of a second
        String positive = AngleFormat.tenthSecondToStr(360000, SetEnum.AngleUnit.ANGLE_UNIT_GON,
                SetEnum.AnglePrecision.ANGLE_PRECISION_01, AngleFormat.State.STATE_SIGNED);
        String negative = AngleFormat.tenthSecondToStr(-360000, SetEnum.AngleUnit.ANGLE_UNIT_GON,
                SetEnum.AnglePrecision.ANGLE_PRECISION_01, AngleFormat.State.STATE_SIGNED);
        assertEquals("-" + positive, negative);
    }
}
