/*
 * Builds binary command frames for a device from space-separated hex text. Each public builder
 * chooses or formats a payload string and passes it to buildFrame with the fixed sync values 181
 * and 98, class 6, a message id and a declared payload length. buildFrame lays out the header,
 * parses the hex into the payload and appends a two-byte checksum, returning null if any token is
 * malformed. toHexString turns a finished frame back into spaced hex text.
 */
package com.melvilor.device.command;

import com.melvilor.base.TextFormat;

public class DeviceCommands {
    public static byte[] getDefaultCommand() {
        return buildFrame(181, 98, 6, 1, 8, "01 11 00 01 00 00 00 00");
    }

    // Frame: two sync bytes, class, id, little-endian payload length, payload bytes parsed from hex,
    // then a two-byte Fletcher checksum over class, id, length and payload.
    private static byte[] buildFrame(int b1, int b2, int h1, int h2, int n, String str) {
        // Six header bytes, n payload bytes and two checksum bytes; e.g. n = 8 gives a 16-byte
        // frame.
        byte[] bArr = new byte[n + 8];
        bArr[0] = (byte) b1;
        bArr[1] = (byte) b2;
        bArr[2] = (byte) h1;
        bArr[3] = (byte) h2;
        int i = n + 0;
        // The length is written low byte first, so n = 60 becomes 3C 00 and n = 300 becomes 2C 01.
        bArr[4] = (byte) (i >> 0);
        bArr[5] = (byte) (i >> 8);
        String[] split = str.split(" ");
        if (split == null) {
            return null;
        }
        // Parsing stops at the shorter of the declared length and the token count: missing tokens
        // leave zero payload bytes, extra tokens are dropped, and a trailing space adds no token
        // because split discards trailing empty strings.
        for (int i2 = 0; i2 < i && i2 < split.length; i2++) {
            // Every parsed token must be exactly two characters, so a double space (which yields
            // an empty token) or a one-digit value makes the whole frame null.
            if (split[i2] == null || split[i2].length() != 2) {
                return null;
            }
            try {
                // Values above 7F wrap when cast, e.g. "FF" parses to 255 and is stored as -1.
                bArr[i2 + 6] = (byte) Integer.parseInt(split[i2], 16);
            } catch (Exception e) {
                return null;
            }
        }
        byte b3 = 0;
        byte b4 = 0;
        // Runs over the i + 4 bytes from index 2 (class, id, both length bytes, payload), with
        // byte casts keeping both sums modulo 256; for class 6, id 1 and no payload the sums go
        // 6/6, 7/13, 7/20, 7/27, giving 07 1B.
        for (int i3 = 0; i3 < i + 4; i3++) {
            b3 = (byte) (b3 + bArr[i3 + 2]);
            b4 = (byte) (b3 + b4);
        }
        // The checksum lands directly after the payload, filling the last two slots of the array.
        int i4 = i + 6;
        bArr[i4 + 0] = b3;
        bArr[i4 + 1] = b4;
        return bArr;
    }

    public static String toHexString(byte[] bArr) {
        String str = "";
        // A null array yields an empty string rather than an exception.
        if (bArr == null) {
            return str;
        }
        for (int i = 0; i < bArr.length; i++) {
            // Every byte is followed by a space, so non-empty output ends with one.
            str = str + TextFormat.format2("%02X ", Byte.valueOf(bArr[i]));
        }
        return str;
    }

    public static byte[] buildSetValueCommand(int i, boolean z) {
        // The value is split low byte first into payload positions 8 to 11, e.g. 1000 becomes E8
        // 03 00 00; z only changes position 14 from 01 to 02.
        String str = z ? TextFormat.format2("01 00 00 00 D0 08 00 00 %02X %02X %02X %02X 23 00 02 00 00 00 00 00", Byte.valueOf((byte) (i >> 0)), Byte.valueOf((byte) (i >> 8)), Byte.valueOf((byte) (i >> 16)), Byte.valueOf((byte) (i >> 24))) : TextFormat.format2("01 00 00 00 D0 08 00 00 %02X %02X %02X %02X 23 00 01 00 00 00 00 00", Byte.valueOf((byte) (i >> 0)), Byte.valueOf((byte) (i >> 8)), Byte.valueOf((byte) (i >> 16)), Byte.valueOf((byte) (i >> 24)));
        return buildFrame(181, 98, 6, 0, 20, str);
    }

    public static byte[] buildConfigCommand(boolean option0101, boolean option0213, boolean option0217, boolean match0505, boolean unit609) {
        String str;
        // Branches are tested in order, so when all three option flags are set this first branch
        // wins and option0213 has no effect; match0505 is consulted only in the first two branches
        // and unit609 only here.
        if (option0101 && option0217) {
            if (match0505) {
                if (unit609) {
                    str = "00 00 20 07 00 08 10 00 01 00 01 01 01 01 03 00 00 00 01 01 02 04 08 00 01 00 01 01 03 08 10 00 01 00 01 01 04 00 08 00 00 00 01 01 05 00 04 00 01 00 01 01 06 08 0E 00 00 00 01 01";
                } else {
                    str = "00 00 20 07 00 08 10 00 01 00 01 01 01 01 03 00 00 00 01 01 02 04 08 00 01 00 01 01 03 08 10 00 01 00 01 01 04 00 08 00 00 00 01 01 05 00 03 00 00 00 01 01 06 08 0E 00 00 00 01 01";
                }
            } else {
                // Without match0505 a different payload with declared length 36 is returned
                // directly instead of reaching the shared frame at the end.
                return buildFrame(181, 98, 6, 62, 36, "00 00 1C 04 00 08 10 00 01 00 01 01 03 08 10 00 01 00 01 01 05 00 03 00 00 00 01 01 06 00 00 00 00 00 01 01");
            }
        } else if (option0101 && option0213) {
            if (match0505) {
                str = "00 00 20 07 00 08 10 00 01 00 01 01 01 01 03 00 00 00 01 01 02 04 08 00 01 00 01 01 03 08 10 00 00 00 01 01 04 00 08 00 00 00 01 01 05 00 03 00 00 00 01 01 06 08 0E 00 01 00 01 01 ";
            } else {
                return buildFrame(181, 98, 6, 62, 36, "00 00 1C 04 00 08 10 00 01 00 01 01 03 00 00 00 00 00 01 01 05 00 03 00 00 00 01 01 06 08 0E 00 01 00 01 01");
            }
        } else if (option0217 && option0213) {
            str = "00 00 20 07 00 08 10 00 00 00 01 01 01 01 03 00 00 00 01 01 02 04 08 00 00 00 01 01 03 08 10 00 01 00 01 01 04 00 08 00 00 00 01 01 05 00 03 00 00 00 01 01 06 08 0E 00 01 00 01 01 ";
        } else if (option0101) {
            str = "00 00 20 07 00 08 10 00 01 00 01 01 01 01 03 00 00 00 01 01 02 04 08 00 00 00 01 01 03 08 10 00 00 00 01 01 04 00 08 00 00 00 01 01 05 00 03 00 00 00 01 01 06 08 0E 00 00 00 01 01 ";
        } else if (option0213) {
            str = "00 00 20 07 00 08 10 00 00 00 01 01 01 01 03 00 00 00 01 01 02 04 08 00 00 00 01 01 03 08 10 00 00 00 01 01 04 00 08 00 00 00 01 01 05 00 03 00 00 00 01 01 06 08 0E 00 01 00 01 01 ";
        } else if (option0217) {
            str = "00 00 20 07 00 08 10 00 00 00 01 01 01 01 03 00 00 00 01 01 02 04 08 00 00 00 01 01 03 08 10 00 01 00 01 01 04 00 08 00 00 00 01 01 05 00 03 00 00 00 01 01 06 08 0E 00 00 00 01 01 ";
        } else {
            str = "00 00 20 07 00 08 10 00 01 00 01 01 01 01 03 00 00 00 01 01 02 04 08 00 00 00 01 01 03 08 10 00 01 00 01 01 04 00 08 00 00 00 01 01 05 00 03 00 00 00 01 01 06 08 0E 00 00 00 01 01 ";
        }
        // Every branch that falls through shares id 62 and declared length 60; trailing spaces in
        // some strings add no tokens.
        return buildFrame(181, 98, 6, 62, 60, str);
    }

    public static byte[] buildQueryCommand() {
        return buildFrame(181, 98, 6, 23, 20, "00 41 00 0A 00 00 00 00 00 01 00 01 00 00 00 00 00 00 00 00");
    }

    public static byte[] buildOption04Command(boolean bRead) {
        return buildFrame(181, 98, 6, 1, 8, bRead ? "01 04 00 01 00 00 00 00 " : "01 04 00 00 00 00 00 00 ");
    }

    public static byte[] buildOption02Command(boolean bRead) {
        return buildFrame(181, 98, 6, 1, 8, bRead ? "01 02 00 01 00 00 00 00 " : "01 02 00 00 00 00 00 00 ");
    }

    public static byte[] buildOption07Command(boolean bRead) {
        return buildFrame(181, 98, 6, 1, 8, bRead ? "01 07 00 01 00 00 00 00 " : "01 07 00 00 00 00 00 00 ");
    }

    public static byte[] buildOption35Command(boolean bRead) {
        // The read variant puts 03 in the fourth byte, not the 01 used by most single-entry
        // builders.
        return buildFrame(181, 98, 6, 1, 8, bRead ? "01 35 00 03 00 00 00 00 " : "01 35 00 00 00 00 00 00 ");
    }

    public static byte[] buildOption43Command(boolean bRead) {
        return buildFrame(181, 98, 6, 1, 8, bRead ? "01 43 00 01 00 00 00 00 " : "01 43 00 00 00 00 00 00 ");
    }

    public static byte[] buildBulkF0Command(boolean bRead) {
        if (bRead) {
            // The read variant concatenates five 8-byte entries into the 40-byte payload; the
            // other variant sends the same five entries with their fourth byte zeroed.
            return buildFrame(181, 98, 6, 1, 40, ((((("" + "F0 00 00 01 00 00 00 00 ") + "F0 02 00 01 00 00 00 00 ") + "F0 03 00 05 00 00 00 00 ") + "F0 07 00 01 00 00 00 00 ") + "F0 08 00 01 00 00 00 00 "));
        }
        return buildFrame(181, 98, 6, 1, 40, ((((("" + "F0 00 00 00 00 00 00 00 ") + "F0 02 00 00 00 00 00 00 ") + "F0 03 00 00 00 00 00 00 ") + "F0 07 00 00 00 00 00 00 ") + "F0 08 00 00 00 00 00 00 "));
    }

    public static byte[] buildOptionF00Command(boolean bRead) {
        return buildFrame(181, 98, 6, 1, 8, bRead ? "F0 00 00 01 00 00 00 00 " : "F0 00 00 00 00 00 00 00 ");
    }

    public static byte[] buildOptionF01Command(boolean bRead) {
        return buildFrame(181, 98, 6, 1, 8, bRead ? "F0 01 00 01 00 00 00 00 " : "F0 01 00 00 00 00 00 00 ");
    }

    public static byte[] buildOptionF02Command(boolean bRead) {
        return buildFrame(181, 98, 6, 1, 8, bRead ? "F0 02 00 01 00 00 00 00 " : "F0 02 00 00 00 00 00 00 ");
    }

    public static byte[] buildOptionF07Command(boolean bRead) {
        return buildFrame(181, 98, 6, 1, 8, bRead ? "F0 07 00 01 00 00 00 00 " : "F0 07 00 00 00 00 00 00 ");
    }

    public static byte[] buildOptionF03Command(boolean bRead) {
        // Unlike its siblings, the read variant sets the fourth byte to 05 rather than 01.
        return buildFrame(181, 98, 6, 1, 8, bRead ? "F0 03 00 05 00 00 00 00 " : "F0 03 00 00 00 00 00 00 ");
    }

    public static byte[] buildOptionF04Command(boolean bRead) {
        return buildFrame(181, 98, 6, 1, 8, bRead ? "F0 04 00 01 00 00 00 00 " : "F0 04 00 00 00 00 00 00 ");
    }

    public static byte[] buildOptionF05Command(boolean bRead) {
        return buildFrame(181, 98, 6, 1, 8, bRead ? "F0 05 00 01 00 00 00 00 " : "F0 05 00 00 00 00 00 00 ");
    }

    public static byte[] buildOptionF08Command(boolean bRead) {
        return buildFrame(181, 98, 6, 1, 8, bRead ? "F0 08 00 01 00 00 00 00 " : "F0 08 00 00 00 00 00 00 ");
    }

    public static byte[] buildModeCommand(boolean bRead) {
        // Uses id 22; bRead only changes the first payload byte.
        return buildFrame(181, 98, 6, 22, 8, bRead ? "01 07 03 00 00 00 00 00" : "00 07 03 00 00 00 00 00");
    }

    public static byte[] buildWindowCommand() {
        return buildFrame(181, 98, 6, 9, 13, "00 00 00 00 FF FF 00 00 00 00 00 00 03");
    }

    public static byte[] buildOption0213Command() {
        return buildFrame(181, 98, 6, 1, 8, "02 13 00 01 00 00 00 00");
    }

    public static byte[] buildOption0215Command() {
        return buildFrame(181, 98, 6, 1, 8, "02 15 00 01 00 00 00 00");
    }

    public static byte[] buildRateCommand(int nRate) {
        // Clamping to 1..10 keeps 1000 / nRate within 100..1000 and rules out division by zero.
        if (nRate > 10) {
            nRate = 10;
        } else if (nRate < 1) {
            nRate = 1;
        }

        // The payload is 1000 / nRate and nRate, each as two bytes low first, then 01 00; e.g.
        // nRate 3 gives 333 = 0x14D, so 4D 01 03 00 01 00.
        return buildFrame(181, 98, 6, 8, 6, TextFormat.format2("%02X %02X %02X %02X 01 00", (byte) (1000 / nRate), (byte) ((1000 / nRate) >> 8), (byte) nRate, (byte) (nRate >> 8)));
    }

    public static byte[] buildOption0101Command() {
        return buildFrame(181, 98, 6, 1, 8, "01 01 00 01 00 00 00 00");
    }

    public static byte[] buildOption0120Command() {
        return buildFrame(181, 98, 6, 1, 8, "01 20 00 01 00 00 00 00");
    }
}
