/*
 * Extends a drawing point with north, east and height coordinates, plus offsets to a reference
 * point.
 */
package com.melvilor.tools;

import app.cad.element.PointEntity;

public class PointValue extends PointEntity
{
    public double	north;
    public double	east;
    public double	height;
    // Offset of a reference point from this one (reference minus point), as a check list shows it
    public double	deltaNorth;
    public double	deltaEast;
    public double	deltaHeight;

    /**
     * Only the three coordinates are set here. The delta fields keep Java's default of 0.0.
     */
    public PointValue()
    {
        north = 0.0;
        east = 0.0;
        height = 0.0;
    }

    @Override
    public void copyFrom(PointEntity point)
    {
        // Base fields are copied first. The six local fields are copied only when the source is
        // itself a PointValue, and otherwise keep their current values.
        super.copyFrom(point);

        if (point instanceof PointValue)
        {
            PointValue pointValue = (PointValue)point;
            north = pointValue.north;
            east = pointValue.east;
            height = pointValue.height;
            deltaNorth = pointValue.deltaNorth;
            deltaEast = pointValue.deltaEast;
            deltaHeight = pointValue.deltaHeight;
        }
    }
}
