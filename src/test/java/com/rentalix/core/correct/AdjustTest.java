package com.rentalix.core.correct;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Horizontal-angle corrections from the vertical angle. */
public class AdjustTest {

    @Test
    public void hiloCorrectionIsZeroAtVerticalAngle270() {
        // 180 - 270 gives -90 degrees, where the tangent has no finite value.
        assertEquals(0, Adjust.calHaDiffByVaAndHiloError(CalConstant.lC270, 100));
    }
}
