/*
 * Maps between project coordinates in meters (north, east) and screen pixels for a view drawn by
 * the MxFunction CAD engine. Each conversion scales by the project's length unit and passes
 * through the engine's UCS/WCS transform when useUcs is set. It then calls the engine's
 * document/view conversions and mirrors y within viewBounds. Public static flags hold view state
 * shared by all instances. Most conversions check viewReady and return unset results, or leave
 * output arrays untouched, until it is true.
 */
package com.melvilor.cad.mxcad;

import android.graphics.PointF;
import android.graphics.Rect;

import com.LandaRex.McGeMatrix3d;
import com.LandaRex.MxFunction;
import app.map.view.MapViewport;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.config.CadConfig;
import com.melvilor.software.settings.SoftwareSettings;

public class MxCadView extends MapViewport
{
    public static boolean    loaded = false;

    /**
     * While this is false, most conversions below skip the engine calls entirely.
     */
    public static boolean    viewReady = false;

    /**
     * When true, project coordinates are user coordinates, converted to or from world coordinates
     * through MxFunction around each engine call.
     */
    public static boolean useUcs = false;

    public static boolean    useZeroAngle = false;

    //做任何旋转时候的当前视图角度(当useZeroAngle==false时)
    public static double     viewAngle = 0.0;

    public static McGeMatrix3d viewMatrix;

    /**
     * rectToCoordBounds compares this value against the engine's current view angle.
     */
    public static double getViewRotation()
    {
        return useZeroAngle ? 0.0 : viewAngle;            //强制为0-none
    }

    /**
     * Stores coord in the shared center, converts north and east to drawing units, maps UCS to WCS
     * if needed, then recenters the engine. Returns false only for null; lockNE is not read.
     */
    @Override
    public boolean centerOn(tagNEhCoord coord, boolean lockNE)
    {
        if (coord == null)
            return false;

        center.set(coord);

        UnitType    iLengthUnitType = CadConfig.getInstance().getLengthUnitType();

        double n1 = iLengthUnitType.convertFromMeters(coord.getNorth());
        double e1 = iLengthUnitType.convertFromMeters(coord.getEast());

        if (useUcs)
        {
            // The engine takes (x = east, y = north) and returns [x, y], so index 1 is read back
            // as north.
            double[] coordDest = MxFunction.ucsToWcs(e1, n1, 0);
            n1 = coordDest[1];
            e1 = coordDest[0];
        }

        // 移动至中心点
        MxFunction.zoomCenter(e1, n1);

        return true;
    }

    /**
     * Converts the top-left and bottom-right corners into drawing units (and into WCS when
     * needed). It then zooms the engine to that window, widened on each side by (1 - dRate) of the
     * window's span.
     */
    @Override
    public boolean fitRect(double dTop, double dBottom, double dLeft, double dRight, double dRate, boolean lockNE)
    {
        UnitType    iLengthUnitType = CadConfig.getInstance().getLengthUnitType();

        double n1 = iLengthUnitType.convertFromMeters(dTop);
        double e1 = iLengthUnitType.convertFromMeters(dLeft);

        double n2 = iLengthUnitType.convertFromMeters(dBottom);
        double e2 = iLengthUnitType.convertFromMeters(dRight);

        if (useUcs)
        {
            double[] coordDest = MxFunction.ucsToWcs(e1, n1, 0);
            n1 = coordDest[1];
            e1 = coordDest[0];

            coordDest = MxFunction.ucsToWcs(e2, n2, 0);
            n2 = coordDest[1];
            e2 = coordDest[0];
        }

         //矩形延长缩放尺寸（前后左右各方向）
        double dDeltaY = (n2 - n1) * ((1.0 - dRate));
        double dDeltaX = (e2 - e1) * ((1.0 - dRate));

        // Example: left 0, right 100 and dRate 0.8 give dDeltaX 20, so the window runs from x -20
        // to 120. dRate 1 gives the exact rectangle, and dRate above 1 shrinks it.
        MxFunction.zoomW(e1 - dDeltaX, n1 - dDeltaY, e2 + dDeltaX, n2 + dDeltaY);

        return true;
    }

    @Override
    public void 	zoomAt(float x, float y, double scale)
    {
        // A scale within 0.01 of 1.0, or a missing viewBounds, ends the call early.
        if(Math.abs(scale - 1.0) < 0.01 || viewBounds == null) {
            return;
        }

        if (x <= 0f && y <= 0f)
        {
            int xC = (viewBounds.left + viewBounds.right) / 2;
            int yC = (viewBounds.top + viewBounds.bottom) / 2;
        }
    }

    //屏幕到实际坐标换算
    @Override
    public tagNEhCoord	screenPointToCoord(float x, float y)
    {
        // When the view is not ready, returns a newly constructed coord without setting it.
        tagNEhCoord coord = new tagNEhCoord();

        if (!viewReady) {
            return coord;
        }

        // Screen y is mirrored within viewBounds before the engine call: with top 0 and bottom
        // 1000, y 200 becomes 800. The engine returns [x, y] in drawing units, read as east then
        // north.
        double[] dest = MxFunction.viewToDoc(x, viewBounds.bottom - y + viewBounds.top);

        if (useUcs) {
            dest = MxFunction.wcsToUcs(dest[0], dest[1], 0.0);
        }

        UnitType iLengthUnitType = CadConfig.getInstance().getLengthUnitType();

        coord.setNorth(iLengthUnitType.convertToMeters(dest[1]));
        coord.setEast(iLengthUnitType.convertToMeters(dest[0]));

        return coord;
    }

    //屏幕到实际坐标换算
    @Override
    public void	screenToCoord(float x, float y, double[] north, double[] east)
    {
        // Results go into element 0 of the caller's arrays, which keep their previous values when
        // the view is not ready.
        if (!viewReady) {
            return;
        }

        double[] dest = MxFunction.viewToDoc(x, viewBounds.bottom - y + viewBounds.top);

        if (useUcs) {
            dest = MxFunction.wcsToUcs(dest[0], dest[1], 0.0);
        }

        UnitType iLengthUnitType = CadConfig.getInstance().getLengthUnitType();

        north[0] = iLengthUnitType.convertToMeters(dest[1]);
        east[0] = iLengthUnitType.convertToMeters(dest[0]);
    }

    //屏幕到实际坐标换算
    @Override
    public double[]	screenArrayToCoords(float[] screen)
    {
        // Input is interleaved x, y pixels; the output keeps the same slots but holds north, east
        // in meters, so [x0, y0, x1, y1] becomes [n0, e0, n1, e1].
        double coordList[] = new double[screen.length];

        if (!viewReady) {
            return coordList;
        }

        UnitType iLengthUnitType = CadConfig.getInstance().getLengthUnitType();

        // i advances twice per pass, once in the body and once in the loop header. A trailing odd
        // element stays 0.
        for (int i = 0; i < screen.length - 1; i++)
        {
            double[] dest = MxFunction.viewToDoc(screen[i], viewBounds.bottom - screen[i + 1] + viewBounds.top);

            if (useUcs) {
                dest = MxFunction.wcsToUcs(dest[0], dest[1], 0.0);
            }

            coordList[i++] = iLengthUnitType.convertToMeters(dest[1]);
            coordList[i] = iLengthUnitType.convertToMeters(dest[0]);;
        }

        return coordList;
    }

    //实际坐标到屏幕换算
    @Override
    public PointF	coordToScreenPoint(double north, double east)
    {
        PointF point = new PointF();

        // Returns the point at (0, 0) when the view is not ready or has no bounds.
        if (!viewReady || viewBounds == null) {
            return point;
        }

        double[] view;

        UnitType iLengthUnitType = CadConfig.getInstance().getLengthUnitType();

        north = iLengthUnitType.convertFromMeters(north);
        east = iLengthUnitType.convertFromMeters(east);

        if (useUcs)
        {
            double[] coordDest = MxFunction.ucsToWcs(east, north, 0.0);
            view = MxFunction.docToView(coordDest[0], coordDest[1]);
        }
        else
        {
            view = MxFunction.docToView(east, north);
        }

        // The int cast truncates x toward zero. y is built from the truncated engine y and
        // mirrored within viewBounds, which undoes the mirroring in screenPointToCoord.
        point.x = (int)view[0];
        point.y = viewBounds.bottom - (int)view[1] + viewBounds.top;

        return point;
    }

    //实际坐标到屏幕换算
    @Override
    public void	coordToScreenArrays(double north, double east, float[] x, float[] y)
    {
        // Writes element 0 of x and y; both arrays keep their values when the view is not ready. x
        // is cut to a whole pixel, while y keeps its fraction.
        if (!viewReady) {
            return;
        }

        double[] view;

        UnitType iLengthUnitType = CadConfig.getInstance().getLengthUnitType();

        north = iLengthUnitType.convertFromMeters(north);
        east = iLengthUnitType.convertFromMeters(east);

        if (useUcs)
        {
            double[] coordDest = MxFunction.ucsToWcs(east, north, 0.0);
            view = MxFunction.docToView(coordDest[0], coordDest[1]);
        }
        else
        {
            view = MxFunction.docToView(east, north);
        }

        x[0] = (int)view[0];
        y[0] = viewBounds.bottom - (float)view[1] + viewBounds.top;
    }

    @Override
    public float[]  coordsToScreen(double[] coords)
    {
        // Input is interleaved north, east in meters; the output holds x, y pixels in the same
        // slots.
        float[] screen = new float[coords.length];

        UnitType iLengthUnitType = CadConfig.getInstance().getLengthUnitType();

        for (int i = 0; i < coords.length - 1; i++)
        {
            double north = coords[i++];
            double east = coords[i];

            north = iLengthUnitType.convertFromMeters(north);
            east = iLengthUnitType.convertFromMeters(east);

            double[] view;

            if (useUcs)
            {
                double[] coordDest = MxFunction.ucsToWcs(east, north, 0.0);
                view = MxFunction.docToView(coordDest[0], coordDest[1]);
            }
            else
            {
                view = MxFunction.docToView(east, north);
            }

            // After the increment in the body, i points at the second slot of the pair, so i - 1
            // is its first slot: the pair starting at 0 writes screen[0] and screen[1].
            screen[i - 1] = (float) view[0];
            screen[i] = viewBounds.bottom - (float) view[1] + viewBounds.top;
        }

        return screen;
    }

    @Override
    public PointBuffer coordsToScreenBuffer(double[] coords) {
        // The buffer is created on first use and reused across calls. When the view is not ready,
        // it is returned as the previous call left it.
        if (pointBuffer == null) {
            pointBuffer = new PointBuffer();
        }

        if (!viewReady) {
            return pointBuffer;
        }

        pointBuffer.count = coords.length;
        // The array only grows, so values can be longer than count, and readers must use count.
        // Example: 8 coords after a call with 10 keep the 10-slot array, with count set to 8.
        if (pointBuffer.values == null || pointBuffer.values.length < pointBuffer.count) {
            pointBuffer.values = new float[pointBuffer.count];
        }
        final float[] screen = pointBuffer.values;

        UnitType iLengthUnitType = CadConfig.getInstance().getLengthUnitType();

        for (int i = 0; i < coords.length - 1; i++)
        {
            double north = coords[i++];
            double east = coords[i];

            north = iLengthUnitType.convertFromMeters(north);
            east = iLengthUnitType.convertFromMeters(east);

            double[] view;

            if (useUcs)
            {
                double[] coordDest = MxFunction.ucsToWcs(east, north, 0.0);
                view = MxFunction.docToView(coordDest[0], coordDest[1]);
            }
            else
            {
                view = MxFunction.docToView(east, north);
            }

            screen[i - 1] = (float) view[0];
            screen[i] = viewBounds.bottom - (float) view[1] + viewBounds.top;
        }

        return pointBuffer;
    }

    @Override
    public int 	getScreenWidth()
    {
        return SoftwareSettings.getInstance().getMxCadBackgroundColor();
    }

    @Override
    public int 	getScreenHeight()
    {
        return SoftwareSettings.getInstance().getMxCadForegroundColor();
    }

    @Override
    public tagNEhCoord 	getCenter()
    {
        // Converts the document point at half the view's width and height and stores it in the
        // shared center. Without viewBounds, the last stored center, such as one set by centerOn,
        // is returned.
        if (viewBounds != null)
        {
            double[] centerScreen = MxFunction.viewToDoc(viewBounds.width()/2, viewBounds.height()/2);

            if (useUcs) {
                centerScreen = MxFunction.wcsToUcs(centerScreen[0], centerScreen[1], 0.0);
            }

            UnitType iLengthUnitType = CadConfig.getInstance().getLengthUnitType();

            center.setNorth(iLengthUnitType.convertToMeters(centerScreen[1]));
            center.setEast(iLengthUnitType.convertToMeters(centerScreen[0]));
        }

        return center;
    }

    @Override
    public boolean isRotated()
    {
        return false;
    }

    @Override
    public double	getYScale()
    {
        // Meters covered by one screen pixel.
        return toCoordLengthY(1f);
    }

    @Override
    public float 	toScreenLengthY(double dLength)
    {
        if (!viewReady) {
            return 0f;
        }

        UnitType iLengthUnitType = CadConfig.getInstance().getLengthUnitType();

        // Converts meters to drawing units, then to pixels through the engine's single-length
        // scale. Returns 0 before the view is ready.
        dLength = iLengthUnitType.convertFromMeters(dLength);

        return (float)MxFunction.docLongToView(dLength);
    }

    @Override
    public float 	toScreenLengthX(double dLength)
    {
        if (!viewReady) {
            return 0f;
        }

        UnitType iLengthUnitType = CadConfig.getInstance().getLengthUnitType();

        // Uses the same engine length call as toScreenLengthY, so both axes share one scale.
        dLength = iLengthUnitType.convertFromMeters(dLength);

        return (float)MxFunction.docLongToView(dLength);
    }

    @Override
    public double 	toCoordLengthY(float length)
    {
        if (!viewReady) {
            return 0.0;
        }

        // The inverse of toScreenLengthY: pixels to drawing units, then drawing units to meters.
        double dLength = MxFunction.viewLongToDoc(length);

        UnitType iLengthUnitType = CadConfig.getInstance().getLengthUnitType();

        dLength = iLengthUnitType.convertToMeters(dLength);

        return dLength;
    }

    @Override
    public double[] 	rectToCoordBounds(Rect rect)
    {
        // The engine angle is compared as radians, matching the Math.cos and Math.sin calls below.
        // A difference above 1e-6 replaces the rect before it goes to MapViewport.
        Rect rect1 = rect;

        //根据图形的逆时针角度（正北方向发生变化）的变化修正实际矩形坐标
        if (Math.abs(MxFunction.getViewAngle() - getViewRotation()) > 0.000001)
        {
            rect1 = new Rect();

            double dAngle = MxFunction.getViewAngle() - getViewRotation();

            float xCeter = (rect.left + rect.right)/2;
            float yCeter = (rect.top + rect.bottom)/2;
            // The center and r use integer division: rect 0,0,200,100 gives center (100, 50) and r
            // 100.
            float dCircleRadius = Math.max(rect.height(), rect.width()) / 2;

            // These formulas take the center x for left and right and the center y for top and
            // bottom.
            rect1.left = (int)(-dCircleRadius*Math.cos(dAngle) + dCircleRadius*Math.sin(dAngle) + xCeter);
            // The corners (-r, -r) and (r, r) of a square about the center are rotated by the
            // angle difference. With a difference of 0 and the rect above, this gives left 0, top
            // -50, right 200 and bottom 150.
            rect1.top = (int)(-dCircleRadius*Math.sin(dAngle) - dCircleRadius*Math.cos(dAngle) + yCeter);

            rect1.right = (int)(dCircleRadius*Math.cos(dAngle) - dCircleRadius*Math.sin(dAngle) + xCeter);
            rect1.bottom = (int)(dCircleRadius*Math.sin(dAngle) + dCircleRadius*Math.cos(dAngle) + yCeter);
        }

         // The original rect, or the adjusted one, goes to MapViewport's own conversion.
         return super.rectToCoordBounds(rect1);
    }
}
