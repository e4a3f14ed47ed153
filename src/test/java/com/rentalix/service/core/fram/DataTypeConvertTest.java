package com.rentalix.service.core.fram;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Conversions between FRAM bytes and Java values. */
public class DataTypeConvertTest {

    @Test
    public void longStoredStringReadsBack() {
        // an instrument serial as the FRAM holds it: the text, then 0xFF padding
        byte[] stored = DataTypeConvert.javaString2framString("SN2024A0001", 20);
        assertEquals("SN2024A0001", DataTypeConvert.framString2javaString(stored));
    }
}
