package com.rentalix.bluetooth.base.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ATParserTest {

    @Test
    public void dataTextContainingOkIsNotACommand() {
        ATParser.ParserResult result = new ATParser().handle("BOOKING 12");

        assertFalse(result.isCommand);
        assertEquals("BOOKING 12", result.content);
    }
}
