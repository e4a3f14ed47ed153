package com.melvilor.survey.stakeout;

/**
 * Shift LineStakeout applies to the library line: sideways, along it, in height, and a skew of
 * the end around the start (degrees).
 */
public class OffsetParam {
    public double horizontalOffset = 0.0;
    public double longitudinalOffset = 0.0;
    public double heightOffset = 0.0;
    public double skewAngle = 0.0;
}
