package com.rentalix.core.util;

import static org.junit.Assert.assertEquals;

import com.rentalix.service.core.fram.para.SetEnum.TemperatureUnit;

import org.junit.Test;

/** Temperature conversions between Fahrenheit and Celsius. */
public class UnitUtilTest {

    @Test
    public void fahrenheitAndCelsiusConvertTheRightWay() {
        assertEquals(20.0, UnitUtil.parseDouble("68", TemperatureUnit.TEMPERATURE_UNIT_F, TemperatureUnit.TEMPERATURE_UNIT_C), 1e-9);
        assertEquals(68.0, UnitUtil.parseDouble("20", TemperatureUnit.TEMPERATURE_UNIT_C, TemperatureUnit.TEMPERATURE_UNIT_F), 1e-9);
        assertEquals(20.0, UnitUtil.parseDoubleToC("68", TemperatureUnit.TEMPERATURE_UNIT_F), 1e-9);
    }
}
