package core.engine.calc.survey.tools;

import com.melvilor.tools.CalcPoint;

import java.util.ArrayList;

import app.cad.element.PointEntity;
import app.survey.model.IntersectionSolver;

/**
 * Distance intersection of the tools' CalcPoints (north, east, elevation): the circles of the
 * given radii around two known points, solved by IntersectionSolver.
 */
public class IntersectionCalculator
{
    /** The first intersection IntersectionSolver gives, or null when the circles do not cross. */
    public static CalcPoint intersect(CalcPoint point0, CalcPoint point1, double dRadius0, double dRadius1)
    {
        PointEntity point = IntersectionSolver.circleIntersectionPoint(point0.toPointEntity(point0.elevation),
                point1.toPointEntity(point1.elevation), dRadius0, dRadius1);
        return (point == null) ? null : toCalcPoint(point);
    }

    /** Both intersections, or an empty list when the circles do not cross at two points. */
    public static ArrayList<CalcPoint> intersectAll(CalcPoint point0, CalcPoint point1, double dRadius0, double dRadius1)
    {
        ArrayList<CalcPoint> result = new ArrayList<CalcPoint>();
        for (PointEntity point : IntersectionSolver.circleIntersectionPoints(point0.toPointEntity(point0.elevation),
                point1.toPointEntity(point1.elevation), dRadius0, dRadius1))
        {
            result.add(toCalcPoint(point));
        }
        return result;
    }

    private static CalcPoint toCalcPoint(PointEntity point)
    {
        CalcPoint result = new CalcPoint();
        result.north = point.x;
        result.east = point.y;
        result.elevation = point.z;
        return result;
    }
}
