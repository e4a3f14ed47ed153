/*
 * Holds one railway survey record and gives its three reference points the roles of back, front
 * and center according to mode. Mode 1 makes third back, first front, second center; mode 2 makes
 * first back, second front, third center; any other mode makes second back, third front, first
 * center. getReferenceValue returns the center's value, and getNearestValue chooses between the
 * back and front values.
 */
package com.melvilor.survey.railway;

import com.melvilor.coordconvert.tagNEhCoord;

import app.cad.element.PointEntity;

public class RailwayCurveCalculator
{
    public long				timeStamp = -1;
    public int				sequenceNo = 1;
    public double			currentPosition = 0;						//当前位置
    public boolean			isValid = false;						    //是否有效
    public double 			offsetValue = 0;
    public double 			distanceValue = 0;
    public double 			azimuthOffset = 0;
    public double 			angleValue = 0;
    public tagNEhCoord 	    coordinate = new tagNEhCoord();		//当前的坐标
    public PointEntity      pointFirst = new PointEntity();
    public double           valueFirst = 0;
    public PointEntity      pointSecond = new PointEntity();
    public double           valueSecond = 0;
    public PointEntity      pointThird = new PointEntity();
    public double           valueThird = 0;
    public String           label = "";
    /**
     * Any value other than 1 or 2 uses the default role assignment, so 0 and unknown values behave
     * alike.
     */
    public int              mode = 0;

    public PointEntity getBackPoint()
    {
        switch (mode)
        {
            case 1:
                return pointThird;

            case 2:
                return pointFirst;

            default:
                return pointSecond;
        }
    }

    public PointEntity getFrontPoint()
    {
        switch (mode)
        {
            case 1:
                return pointFirst;

            case 2:
                return pointSecond;

            default:
                return pointThird;
        }
    }

    /**
     * Returns whichever of the back and front values is closer to currentPosition, and the second
     * candidate on a tie. For example, in default mode, position 5 with values 4 and 6 returns 6.
     */
    public double getNearestValue()
    {
        switch (mode)
        {
            case 1:
                return (Math.abs(currentPosition - valueFirst) < Math.abs(currentPosition - valueThird)) ? valueFirst : valueThird;

            case 2:
                return (Math.abs(currentPosition - valueFirst) < Math.abs(currentPosition - valueSecond)) ? valueFirst : valueSecond;

            default:
                return (Math.abs(currentPosition - valueSecond) < Math.abs(currentPosition - valueThird)) ? valueSecond : valueThird;
        }
    }

    public double getReferenceValue()
    {
        switch (mode)
        {
            case 1:
                return valueSecond;

            case 2:
                return valueThird;

            default:
                return valueFirst;
        }
    }

    // 中心点到后点-前点连线的带符号垂距（方向由azimuthOffset决定）
    public double getLateralOffset()
    {
        double dAziCL = getBackPoint().azimuthTo(getFrontPoint());
        // The loops normalise dAziPB into [0, 360). Below 90 or above 270 the line direction is
        // reversed, so azimuthOffset decides which side counts as positive.
        double dAziPB = 90 + dAziCL - azimuthOffset;

        while (dAziPB < 0)
            dAziPB += 360;
        while (dAziPB >= 360)
            dAziPB -= 360;

        if (dAziPB < 90 || dAziPB > 270)
        {
            dAziCL += 180;
        }

        double dAziCA = getBackPoint().azimuthTo(getCenterPoint()) - dAziCL;
        if (!(dAziCA > 0))
            dAziCA += 360;
        // The result is the back-to-center distance times the sine of the angle from the line to
        // the center. With line azimuth 0 and offset 0, a center 2 away at azimuth 90 gives 2, and
        // at azimuth 270 it gives -2.
        return getBackPoint().distance2DTo(getCenterPoint()) * Math.sin(dAziCA * Math.PI / 180.0);
    }

    public PointEntity getCenterPoint()
    {
        switch (mode)
        {
            case 1:
                return pointSecond;

            case 2:
                return pointThird;

            default:
                return pointFirst;
        }
    }
}
