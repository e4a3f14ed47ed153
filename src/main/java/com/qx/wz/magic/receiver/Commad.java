package com.qx.wz.magic.receiver;

/**
 * Receiver command helpers: the action of a command (GET/SET/EXE), the receiver kinds the SDK can
 * drive, parameter checks and the time fields of replies.
 */
public final class Commad {

    private Commad() {
        throw new IllegalStateException("No instance!");
    }

    /**
     * What a command does with its item: query it, set it, or execute it.
     */
    public enum Action {
        GET(0), SET(1), EXE(2);

        private final int code;

        Action(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * The receiver kind the SDK is configured for.
     */
    public enum Device {
        QX(0, "QX"), GEO(1, "GEO"), P1(2, "P1"), NMEA(3, "NMEA"), LOCAL(4, "LOCAL"), LITRTK(5, "LITRTK");

        private final int code;
        private final String name;

        Device(int code, String name) {
            this.code = code;
            this.name = name;
        }

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Command codes and values are never negative.
     *
     * @throws IllegalArgumentException for a negative value
     */
    public static void checkParameter(int value) {
        if (value < 0) {
            throw new IllegalArgumentException("parameter < 0: " + value);
        }
    }

    public static void checkParameter(double value) {
        if (value < 0 || Double.isNaN(value)) {
            throw new IllegalArgumentException("parameter < 0: " + value);
        }
    }

    /**
     * A reply time in seconds since 1970-01-01 UTC (may carry a fraction) as milliseconds.
     */
    public static long getUtcTimeFromStr(String seconds) {
        return Math.round(Double.parseDouble(seconds.trim()) * 1000);
    }

    /**
     * A reply time already in milliseconds since 1970-01-01 UTC.
     */
    public static long getUtcTimeFromStr2(String millis) {
        return Long.parseLong(millis.trim());
    }
}
