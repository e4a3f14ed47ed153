package com.rentalix.serial.geocom;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Locale;

/** GeoCOM reply lines built from a reply's return code and parameters. */
public class FormatTest {

    @Test
    public void replyParametersUseAPointOnADeviceWithCommaDecimals() {
        Locale device = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMANY);
            Reply reply = new Reply();
            reply.setParaNum(2);
            reply.setP0(1.5);
            reply.setP1(-0.25);
            assertEquals("%R1P,0,0:0,1.500000,-0.250000\r\n", new String(Format.FormatReply(new Request(), reply)));
            assertEquals("%R1P,0,0:0,1.500000,-0.250000\n", new String(Format.FormatReply2(new Request(), reply)));
        } finally {
            Locale.setDefault(device);
        }
    }
}
