/*
 * Converts the numeric state of a servo task into a result code. Turn tasks and search tasks each
 * go through their own switch table, and any other task type passes its state through unchanged.
 * Both tables send unlisted states to 4.
 */
package com.rentalix.serial.middleware;

import com.rentalix.core.bean.ServoTaskState;
import com.rentalix.core.bean.servo.PsSearchRtData;
import com.rentalix.core.bean.servo.SearchRtData;
import com.rentalix.core.bean.servo.TurnRtData;

public class GRCodeUtils {

    /**
     * The instanceof order picks the table; a null servoTaskState fails both checks and then
     * throws NullPointerException at getState.
     */
    public static int mapSlaveStateToGRCode(ServoTaskState servoTaskState) {
        if (servoTaskState instanceof TurnRtData) {
            return turnStateMapToGRCode(servoTaskState.getState());
        } else if (servoTaskState instanceof SearchRtData || servoTaskState instanceof PsSearchRtData) {
            return atrSearchStateMapToGRCode(servoTaskState.getState());
        }
        return servoTaskState.getState();
    }

    public static int atrSearchStateMapToGRCode(int state) {
        switch (state) {
            case 18:
                return 0;
            case 19:
                return 0x2206;
            case 17:
                return 0x220C;
            case 26:
            case 27:
            case 28:
            case 29:
            case 20:
                return 0x2200;
            // Example: state 21 is not among the listed cases, so it falls through to 4; the same
            // happens in the turn table for any state other than 1 or 2.
            default:
                return 4;
        }
    }

    public static int turnStateMapToGRCode(int state) {
        switch (state) {
            case 1:
                return 0x701;
            case 2:
                return 0;
            default:
                return 4;
        }
    }
}
