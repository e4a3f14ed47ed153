/*
 * Groups two nested enums: one picks a vertical or horizontal angle type, the other lists the
 * result codes that angle operations can report.
 */
package com.rentalix.core.bean.angle;

public class AngleEnum {

    public static enum AngleType {
        kAngleType_Vertical,
        kAngleType_Horizontal,
    }

    public static enum ArtAngle {
        kArtAngOk,
        kArtAngErr,
        kArtAngCommErr,
        kArtAngArgErr,
        kArtAngTimeout,
        kArtAngNorefresh,
        kArtAngErr01,
        kArtAngErr02,
        kArtAngErr03,
        kArtAngErr04,
        kArtAngErr05,
        kArtAngErr06,
        kArtAngErr07,
        kArtAngErr08,
        kArtAngErr09,
        kArtAngUnDef
    }
}
