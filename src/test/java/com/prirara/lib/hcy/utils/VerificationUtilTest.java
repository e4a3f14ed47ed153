package com.prirara.lib.hcy.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The XOR check code of a sentence, taken between its first character and the last '*'. */
public class VerificationUtilTest {
    @Test
    public void nmeaSentenceCheckCode() {
        assertEquals("47", VerificationUtil.generateOrVerCode(
                "$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47"));
    }

    @Test
    public void noStarGivesNothing() {
        assertEquals("", VerificationUtil.generateOrVerCode("$GPGGA,123519"));
        assertEquals("", VerificationUtil.generateOrVerCode(""));
    }
}
