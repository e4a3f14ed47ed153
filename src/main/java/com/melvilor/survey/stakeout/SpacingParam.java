package com.melvilor.survey.stakeout;

/**
 * Spacing of the parallel lines LineStakeout builds from the active line: along the line, across
 * it, and the side the cross spacing starts on.
 */
public class SpacingParam {
    public double longitudinalSpacing = 0.0;
    public double transverseSpacing = 0.0;
    public boolean leftDirection = true;
}
