/*
 * Computes the plan position and height of an unknown point from observed distances and horizontal
 * angles, where each distance is the radius of a circle around an ObservationSet's instrument
 * point. Each pair of sets goes through intersectCircleBearing, which builds a candidate from a
 * circle intersection or from two bearing lines and stores the candidate's score in its z.
 * computeAveragedPoint averages the best-scoring pair candidates, while bestIntersection keeps the
 * single lowest-scoring one. computeOrientationOffset rewrites every set's hasAverage flag and
 * then reads those flags to derive the horizontal circle correction. isReversedSense sets the face
 * convention that every angle comparison converts to.
 */
package app.survey.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.cad.element.PointEntity;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;

/**
 * Geometric intersection solvers for locating a point from observations
 * to known points.
 */
public class IntersectionSolver
{

    // ===== Two-distance intersection =====

    public static PointEntity intersectTwoDistances(
            PointEntity basePoint, Observation observationA,
            Observation observationB, boolean bTargetOnLeft)
    {
        // getEastOffset() is used as the observed distance everywhere in this class. The two
        // observations share a vertex with included angle dAngB − dAngA. The third side of that
        // triangle separates basePoint from a constructed second point. intersectCircleBearing
        // then finds the point at dDistA from basePoint and dDistB from that constructed point,
        // scored by distance residual because no observation list is passed.
        double dDistA = observationA.getEastOffset();
        double dDistB = observationB.getEastOffset();
        double dAngA = observationA.horizontalAngle;
        double dAngB = observationB.horizontalAngle;

        // Convert reverse-sense angles
        if (observationA.isFaceLeft() != observationB.isFaceLeft())
            dAngB = GeoMath.normalizeAngle360(dAngB + 180);

        // Check for duplicate observations
        if (Math.abs(dDistA - dDistB) < 0.1 && Math.abs(dAngA - dAngB) < 1e-6)
            return null;

        // Law of cosines: baseline between the two stations
        double dAngC = (dAngB - dAngA) * Math.PI / 180.0;
        // Example: dDistA = 30, dDistB = 40 and an angle difference of 90 degrees give cos = 0, so
        // dBaseline = sqrt(900 + 1600) = 50.
        double dBaseline = Math.sqrt(dDistA * dDistA + dDistB * dDistB
                                     - 2.0 * dDistA * dDistB * Math.cos(dAngC));

        // Place the second station on one axis at the baseline distance
        PointEntity point1 = new PointEntity();
        // With bTargetOnLeft false the constructed point sits dBaseline along +x from basePoint;
        // with true it sits dBaseline along +y.
        point1.x = basePoint.x + (bTargetOnLeft ? 0.0 : dBaseline);
        point1.y = basePoint.y + (!bTargetOnLeft ? 0.0 : dBaseline);
        point1.z = basePoint.z;

        // Solve triangle
        PointEntity result = null;
        // The sign of the sine of the angle difference decides which point is passed first.
        // computeAveragedPoint and bestIntersection apply the same test. Example: dAngA = 10 and
        // dAngB = 100 give a sine of +1, so the constructed point goes first.
        if (Math.sin(dAngC) < 0.0)
            result = intersectCircleBearing(basePoint, point1,
                    dDistA, dDistB, dAngA, dAngB, null);
        else
            result = intersectCircleBearing(point1, basePoint,
                    dDistB, dDistA, dAngB, dAngA, null);

        // The z returned by intersectCircleBearing is a score, so it is replaced by a height from
        // basePoint.z, the target setting and observation A's horizontal distance; observation B
        // is not used for height.
        if (result != null)
            result.z = basePoint.z
                    + observationA.targetSettings.getValue() - observationA.getHorizontalDistance();

        return result;
    }


    // ===== Average point from all observation pairs =====

    public static PointEntity computeAveragedPoint(
            ArrayList<ObservationSet> observationSetList)
    {
        // Every horizontal angle below is turned by 180 degrees when its face flag differs from
        // this list-wide convention, so all bearings compare in one sense.
        boolean bFullSenseObservation = isReversedSense(observationSetList);

        if (AppUtils.getInstance().isOptionEnabled())
        {
            observationSetList.size();
        }

        ArrayList<PointEntity> intersectPointList = new ArrayList<>();

        // Each unordered pair of sets is tried once (i < j). A set is skipped when its average()
        // is null or it is not valid.
        for (int i = 0; i < observationSetList.size() - 1; i++)
        {
            ObservationSet os1 = observationSetList.get(i);
            Observation osData1 = os1.average();
            if (osData1 == null || !os1.valid)
                continue;

            for (int j = i + 1; j < observationSetList.size(); j++)
            {
                ObservationSet os2 = observationSetList.get(j);
                Observation osData2 = os2.average();
                if (osData2 == null || !os2.valid)
                    continue;

                double dAngH1 = osData1.horizontalAngle;
                if (bFullSenseObservation != osData1.isFaceLeft())
                    dAngH1 = GeoMath.normalizeAngle360(dAngH1 + 180);
                double dAngH2 = osData2.horizontalAngle;
                if (bFullSenseObservation != osData2.isFaceLeft())
                    dAngH2 = GeoMath.normalizeAngle360(dAngH2 + 180);

                PointEntity interPoint = null;
                double dAngC = (dAngH2 - dAngH1) * Math.PI / 180.0;
                if (Math.sin(dAngC) < 0.0)
                {
                    // A non-null observation list makes intersectCircleBearing score candidates by
                    // RMS bearing residual in arc seconds, so each interPoint.z is that score and
                    // not a height.
                    interPoint = intersectCircleBearing(os1.instrument, os2.instrument,
                            osData1.getEastOffset(), osData2.getEastOffset(),
                            dAngH1, dAngH2, observationSetList);
                }
                else
                {
                    interPoint = intersectCircleBearing(os2.instrument, os1.instrument,
                            osData2.getEastOffset(), osData1.getEastOffset(),
                            dAngH2, dAngH1, observationSetList);
                }
                if (interPoint != null)
                {
                    // The handle records the pair; for example i = 2 and j = 5 give 5002.
                    interPoint.setHandle(j * 1000 + i);
                    intersectPointList.add(interPoint);
                }
            }
        }

        PointEntity finalPoint = null;

        if (intersectPointList.size() > 0)
        {
            // Sorts candidates by ascending score, so the best-fitting pair comes first.
            Collections.sort(intersectPointList, new Comparator<PointEntity>()
            {
                public int compare(PointEntity s1, PointEntity s2)
                {
                    return s2.z < s1.z ? 1 : -1;
                }
            });

            double dSumX = 0.0;
            double dSumY = 0.0;
            int nCount = 0;
            // Filters by score: the first candidate is always kept, the second only if its score
            // is at most 10, the third only if at most 5, and every later one only if at most 3.
            // Example: scores 1, 4, 8 and 12 keep only 1 and 4, because 8 fails the third test and
            // 12 fails the fourth.
            for (int i = 0; i < intersectPointList.size(); i++)
            {
                PointEntity pt = intersectPointList.get(i);
                if (i > 0 && pt.z > 10)
                    continue;
                if (i > 1 && pt.z > 5)
                    continue;
                if (i > 2 && pt.z > 3)
                    continue;

                dSumX += pt.x;
                dSumY += pt.y;
                nCount++;
            }

            finalPoint = new PointEntity();
            // nCount is at least 1 because index 0 always passes the filter.
            finalPoint.x = dSumX / nCount;
            finalPoint.y = dSumY / nCount;
        }

        if (finalPoint != null)
        {
            // The returned offset is discarded here; the call is still needed because it resets
            // and sets every set's hasAverage flag.
            computeOrientationOffset(observationSetList, finalPoint);

            int nCount = 0;
            double dHeightSum = 0.0;
            // The height is averaged over all active sets with a non-negative slope distance,
            // independently of which pairs gave the plan position. Each set contributes its
            // instrument z plus target setting minus horizontal distance.
            for (int i = 0; i < observationSetList.size(); i++)
            {
                ObservationSet os = observationSetList.get(i);
                if (!os.active)
                    continue;
                Observation osData = os.average();
                if (osData != null && osData.slopeDistance >= 0)
                {
                    dHeightSum += observationSetList.get(i).instrument.z
                            + osData.targetSettings.getValue() - osData.getHorizontalDistance();
                    nCount++;
                }
            }
            // With no contributing set the height falls back to 0.0 and is not left unset.
            finalPoint.z = nCount > 0 ? dHeightSum / nCount : 0.0;
        }

        return finalPoint;
    }

    /**
     * Intersect the circles around point0 and point1, checked against the observed
     * bearings. Candidates are scored by RMS bearing residual when an observation
     * list is given, else by distance residual; the lower score wins.
     * Returns null if the circles don't meet or the triangle misclosure exceeds 5 degrees.
     */
    public static PointEntity intersectCircleBearing(
            PointEntity point0, PointEntity point1,
            double dDist0, double dDist1,
            double dBearing0, double dBearing1,
            ArrayList<ObservationSet> observationSetList)
    {
        // Observed angle at the unknown point between the two bearings
        double dBearingDiff = GeoMath.normalizeAngle360(dBearing1 - dBearing0);
        // The interior angle at the unknown point follows from the bearing difference. Example:
        // bearings 20 and 250 give a difference of 230 and a target angle of 50; bearings 10 and
        // 100 give a difference of 90 and a target angle of 90.
        double dTargetAngle;
        if (dBearingDiff >= 180.0)
            dTargetAngle = dBearingDiff - 180.0;
        else
            dTargetAngle = 180.0 - dBearingDiff;

        // A negative distance in only one of the two also ends at the final return null, because
        // the next test needs both to be non-negative.
        if (dDist0 < 0 && dDist1 < 0)
            return null;

        double dDistP0P1 = point0.distance2DTo(point1);
        // The circles must strictly cross: the sum of the distances must exceed the baseline and
        // their difference must stay below it. Tangent circles are rejected. This also forces both
        // distances above zero, so the divisions below are defined. Example: distances 3 and 4 on
        // a baseline of 5 pass.
        if ((dDist0 >= 0 && dDist1 >= 0)
                && !(dDist0 + dDist1 <= dDistP0P1)
                && !(Math.abs(dDist1 - dDist0) >= dDistP0P1))
        {
            // dSumDist is the denominator for the proportional misclosure spread of the
            // alternative point.
            double dSumDist = dDist1 + dDist0;

            // Angle at the unknown point (not used further)
            Math.acos((dDist0 * dDist0 + dDist1 * dDist1 - dDistP0P1 * dDistP0P1)
                    / (dDist0 * 2.0 * dDist1));

            // Alpha angles from law of cosines
            double dCos0 = (dDist0 * dDist0 + dDistP0P1 * dDistP0P1 - dDist1 * dDist1)
                    / (2.0 * dDist0 * dDistP0P1);
            // The law of cosines gives the interior angles at point0 and point1. Example:
            // distances 3 and 4 on a baseline of 5 give cosines 0.6 and 0.8, so the angles are
            // 53.13 and 36.87 degrees. With a target angle of 90 the misclosure is 0.
            double dAlpha0 = Math.acos(dCos0);
            double dCos1 = (dDist1 * dDist1 + dDistP0P1 * dDistP0P1 - dDist0 * dDist0)
                    / (2.0 * dDist1 * dDistP0P1);
            double dAlpha1 = Math.acos(dCos1);

            double dAlpha0Deg = dAlpha0 * 180.0 / Math.PI;
            double dAlpha1Deg = dAlpha1 * 180.0 / Math.PI;

            // Misclosure of the triangle against the observed angle
            double dMisclosure = dTargetAngle - dAlpha0Deg - dAlpha1Deg;
            // Rejects the pair when the measured angle and the distance-derived triangle disagree
            // by more than 5 degrees.
            if (Math.abs(dMisclosure) > 5.0)
                return null;

            // Similar distances: pure circle intersection; otherwise bearings with
            // the misclosure spread by distance ratio
            double dRatio = dDist0 / dDist1;
            PointEntity basePoint = null;
            // A distance ratio between 0.8 and 1.25 uses the circle intersection. Outside that
            // band both divisors 1 − ratio and 1 − 1/ratio are at least 0.2 in magnitude. Example:
            // distances 50 and 20 give a ratio of 2.5, so a misclosure of 0.3 adds 0.3 / −1.5 =
            // −0.2 to alpha0 and 0.3 / 0.6 = 0.5 to alpha1.
            if (!(dRatio > 1.25) && !(dRatio < 0.8))
            {
                basePoint = circleIntersectionPoint(point0, point1, dDist0, dDist1);
            }
            else
            {
                basePoint = pointFromBearings(point0, point1,
                        dAlpha0Deg + dMisclosure / (1.0 - dRatio),
                        dAlpha1Deg + dMisclosure / (1.0 - dDist1 / dDist0));
            }
            if (basePoint == null)
                return null;

            // Score basePoint
            if (observationSetList != null && observationSetList.size() >= 2)
            {
                // Residuals are predicted azimuths from the candidate minus the observed bearings.
                // dRes1 is unwrapped to within 180 degrees of dRes0 so their mean is a usable
                // orientation offset for rmsResidual.
                double dPredAz0 = basePoint.azimuthTo(point0);
                double dPredAz1 = basePoint.azimuthTo(point1);
                double dRes0 = dPredAz0 - dBearing0;
                double dRes1 = dPredAz1 - dBearing1;
                while (dRes0 - dRes1 > 180.0) dRes1 += 360.0;
                while (dRes0 - dRes1 < -180.0) dRes1 -= 360.0;
                double dDirectOriDiff = (dRes0 + dRes1) / 2.0;
                basePoint.z = rmsResidual(observationSetList, basePoint,
                        GeoMath.normalizeAngle360(dDirectOriDiff));
            }
            else
            {
                // Without an observation list the score is the root-sum-square of the two distance
                // residuals, in distance units.
                double dCheckDist0 = basePoint.distance2DTo(point0);
                double dCheckDist1 = basePoint.distance2DTo(point1);
                double dD0 = dDist0 - dCheckDist0;
                double dD1 = dDist1 - dCheckDist1;
                basePoint.z = Math.sqrt(dD0 * dD0 + dD1 * dD1);
            }

            // Alternative point with the misclosure spread proportionally to the distances
            PointEntity fallbackPoint = pointFromBearings(point0, point1,
                    dAlpha0Deg + dMisclosure * dDist1 / dSumDist,
                    dAlpha1Deg + dMisclosure * dDist0 / dSumDist);

            // The alternative point gives each interior angle the share of misclosure weighted by
            // the opposite distance. Example: distances 30 and 10 with a misclosure of 0.4 add 0.1
            // to alpha0 and 0.3 to alpha1.
            if (fallbackPoint != null)
            {
                // Score fallbackPoint
                if (observationSetList != null && observationSetList.size() >= 2)
                {
                    double dPredAz0 = fallbackPoint.azimuthTo(point0);
                    double dPredAz1 = fallbackPoint.azimuthTo(point1);
                    double dRes0 = dPredAz0 - dBearing0;
                    double dRes1 = dPredAz1 - dBearing1;
                    while (dRes0 - dRes1 > 180.0) dRes1 += 360.0;
                    while (dRes0 - dRes1 < -180.0) dRes1 -= 360.0;
                    double dDirectOriDiff = (dRes0 + dRes1) / 2.0;
                    fallbackPoint.z = rmsResidual(observationSetList, fallbackPoint,
                            GeoMath.normalizeAngle360(dDirectOriDiff));
                }
                else
                {
                    double dCheckDist0 = fallbackPoint.distance2DTo(point0);
                    double dCheckDist1 = fallbackPoint.distance2DTo(point1);
                    double dD0 = dDist0 - dCheckDist0;
                    double dD1 = dDist1 - dCheckDist1;
                    fallbackPoint.z = Math.sqrt(dD0 * dD0 + dD1 * dD1);
                }

                // Return point with lower residual
                if (fallbackPoint.z < basePoint.z)
                    return fallbackPoint;
            }
            // basePoint wins ties and is also returned when the alternative point could not be
            // built.
            return basePoint;
        }

        return null;
    }

    /**
     * Construct a point from two bearings cast from two known points.
     */
    public static PointEntity pointFromBearings(PointEntity point0, PointEntity point1,
            double dImpAngle0, double dImpAngle1)
    {
        while (dImpAngle0 < 0.0) dImpAngle0 += 180.0;
        while (dImpAngle0 > 180.0) dImpAngle0 -= 180.0;
        while (dImpAngle1 < 0.0) dImpAngle1 += 180.0;
        while (dImpAngle1 > 180.0) dImpAngle1 -= 180.0;
        // Both angles are first folded into 0 to 180 by steps of 180. A sum of 0 or 180 makes the
        // two rays parallel, so there is no intersection.
        if (dImpAngle0 + dImpAngle1 < 1e-9
                || Math.abs(dImpAngle0 + dImpAngle1 - 180.0) < 1e-09)
            return null;
        if (Math.abs(point0.distance2DTo(point1)) < 0.0001)
            return null;

        PointEntity result = new PointEntity();

        double dTempAngle0 = point0.azimuthTo(point1);
        // The ray from point0 turns dImpAngle0 off the point0-to-point1 azimuth. The ray from
        // point1 turns dImpAngle1 off the reverse direction.
        double dBearing0 = GeoMath.normalizeAngle360(dTempAngle0 - dImpAngle0);
        double dBearing1 = GeoMath.normalizeAngle360(dTempAngle0 + dImpAngle1 + 180.0);

        // Special cases for bearing lines with infinite slope
        if (Math.abs(dBearing0 - 90.0) < 1e-08 || Math.abs(dBearing0 - 270.0) < 1e-08)
        {
            // The rays are written as lines y = y0 + tan(bearing)·(x − x0), so a bearing of 90 or
            // 270 is vertical and fixes x directly at that point's x.
            double alpha = Math.tan(dBearing1 * Math.PI / 180.0);
            result.x = point0.x;
            result.y = point1.y + alpha * (result.x - point1.x);
        }
        else if (Math.abs(dBearing1 - 90.0) < 1e-08
                || Math.abs(dBearing1 - 270.0) < 1e-08)
        {
            double alpha0 = Math.tan(dBearing0 * Math.PI / 180.0);
            result.x = point1.x;
            result.y = point0.y + alpha0 * (result.x - point0.x);
        }
        else
        {
            double alpha0 = Math.tan(dBearing0 * Math.PI / 180.0);
            double alpha1 = Math.tan(dBearing1 * Math.PI / 180.0);
            // Setting y0 + alpha0·(x − x0) equal to y1 + alpha1·(x − x1) and solving for x gives
            // this numerator. The divisor alpha0 − alpha1 is nonzero because parallel rays were
            // rejected above.
            double x2 = point1.y - point0.y - point1.x * alpha1 + point0.x * alpha0;
            x2 = x2 / (alpha0 - alpha1);
            result.x = x2;
            result.y = point0.y + alpha0 * (x2 - point0.x);
        }

        // Compute height
        double dAngleNP1 = point0.azimuthTo(point1);
        double dAngleNP = point0.azimuthTo(result);
        dAngleNP = dAngleNP - dAngleNP1;
        // The angle from the baseline to the result is kept in (0, 360], so its cosine gives a
        // signed projection onto the baseline.
        if (dAngleNP <= 0)
            dAngleNP = 360.0 + dAngleNP;
        double dDistN0 = point0.distance2DTo(result);
        // Height is interpolated linearly along the baseline. Example: a projection halfway along
        // gives the mean of the two z values.
        double dProjDist = dDistN0 * Math.cos(dAngleNP * Math.PI / 180.0);

        // Linear interpolation of height along direction
        result.z = point0.z
                + (point1.z - point0.z) * dProjDist / point0.distance2DTo(point1);

        return result;
    }

    /**
     * Return one intersection of the circles around point0 and point1.
     */
    public static PointEntity circleIntersectionPoint(
            PointEntity point0, PointEntity point1,
            double dRadius0, double dRadius1)
    {
        double dDistP0P1 = point0.distance2DTo(point1);
        // Touching or separate circles return null, and so does one circle inside the other.
        if (dDistP0P1 >= dRadius0 + dRadius1)
            return null;
        if (dDistP0P1 <= Math.abs(dRadius0 - dRadius1))
            return null;

        // Azimuth P0 to P1 (in radians)
        double dAng0 = point0.azimuthTo(point1) * Math.PI / 180.0;

        // Distance from P0 to foot of altitude
        double dCosA = (dRadius0 * dRadius0 + dDistP0P1 * dDistP0P1
                - dRadius1 * dRadius1) / (2.0 * dRadius0 * dDistP0P1);
        // dDist0 is the distance along the baseline to the chord's foot and dDist1 is the
        // half-chord height. Example: radii 3 and 4 on a baseline of 5 give cosA = 0.6, a foot at
        // 1.8 and a height of sqrt(9 − 3.24) = 2.4.
        double dDist0 = dRadius0 * dCosA;
        double dSqrA = dRadius0 * dRadius0 - dDist0 * dDist0;
        double dDist1 = Math.sqrt(dSqrA);

        // Intersection point A1
        PointEntity pointA1 = new PointEntity();
        // The height is added along (sin, −cos) of the baseline angle, which picks one side of the
        // baseline. circleIntersectionPoints returns this same point first.
        pointA1.x = point0.x + Math.cos(dAng0) * dDist0 + Math.sin(dAng0) * dDist1;
        pointA1.y = point0.y + Math.sin(dAng0) * dDist0 - Math.cos(dAng0) * dDist1;
        // z is interpolated along the baseline in the same way as in pointFromBearings.
        double dAngleNP1 = point0.azimuthTo(point1);
        double dAngleNP = point0.azimuthTo(pointA1);
        dAngleNP = dAngleNP - dAngleNP1;
        if (dAngleNP <= 0)
            dAngleNP = 360.0 + dAngleNP;
        double dDistN0 = point0.distance2DTo(pointA1);
        double dProjDist = dDistN0 * Math.cos(dAngleNP * Math.PI / 180.0);
        pointA1.z = point0.z
                + (point1.z - point0.z) * dProjDist / point0.distance2DTo(point1);

        return pointA1;
    }

    /**
     * Return both intersections of two circles.
     */
    public static ArrayList<PointEntity> circleIntersectionPoints(
            PointEntity point0, PointEntity point1,
            double dRadius0, double dRadius1)
    {
        ArrayList<PointEntity> pointList = new ArrayList<PointEntity>();

        double dDistP0P1 = point0.distance2DTo(point1);
        // Returns an empty list, never null, when the circles do not cross.
        if (dDistP0P1 >= dRadius0 + dRadius1 || dDistP0P1 <= Math.abs(dRadius0 - dRadius1))
            return pointList;

        double dAng0 = point0.azimuthTo(point1) * Math.PI / 180.0;

        double dCosA = (dRadius0 * dRadius0 + dDistP0P1 * dDistP0P1
                - dRadius1 * dRadius1) / (2.0 * dRadius0 * dDistP0P1);
        double dDist0 = dRadius0 * dCosA;
        double dSqrA = dRadius0 * dRadius0 - dDist0 * dDist0;
        double dDist1 = Math.sqrt(dSqrA);

        // First intersection
        PointEntity pointA = new PointEntity();
        pointA.x = point0.x + Math.cos(dAng0) * dDist0 + Math.sin(dAng0) * dDist1;
        pointA.y = point0.y + Math.sin(dAng0) * dDist0 - Math.cos(dAng0) * dDist1;
        double dAngleNP1 = point0.azimuthTo(point1);
        double dAngleNP2 = point0.azimuthTo(pointA);
        dAngleNP2 = dAngleNP2 - dAngleNP1;
        if (dAngleNP2 <= 0)
            dAngleNP2 = 360.0 + dAngleNP2;
        double dDistANP2 = point0.distance2DTo(pointA);
        double dMidDistA = dDistANP2 * Math.cos(dAngleNP2 * Math.PI / 180.0);
        pointA.z = point0.z
                + (point1.z - point0.z) * dMidDistA / point0.distance2DTo(point1);
        pointList.add(pointA);

        // Second intersection
        PointEntity pointB = new PointEntity();
        // The second point mirrors the first across the baseline by flipping the sign of the
        // height term.
        pointB.x = point0.x + Math.cos(dAng0) * dDist0 - Math.sin(dAng0) * dDist1;
        pointB.y = point0.y + Math.sin(dAng0) * dDist0 + Math.cos(dAng0) * dDist1;
        dAngleNP1 = point0.azimuthTo(point1);
        double dAngleNP3 = point0.azimuthTo(pointB);
        dAngleNP3 = dAngleNP3 - dAngleNP1;
        if (dAngleNP3 <= 0)
            dAngleNP3 = 360.0 + dAngleNP3;
        double dDistANP3 = point0.distance2DTo(pointB);
        double dMidDistB = dDistANP3 * Math.cos(dAngleNP3 * Math.PI / 180.0);
        pointB.z = point0.z
                + (point1.z - point0.z) * dMidDistB / point0.distance2DTo(point1);
        pointList.add(pointB);

        return pointList;
    }

    // ===== Best-fit intersection =====

    /**
     * Find the best-fit intersection point for the observation set list.
     * For each pair of observations, intersects them, computes the orientation
     * offset and scores the point by how well the observations reproduce the
     * known points. Returns the point with the lowest score.
     */
    public static PointEntity bestIntersection(
            ArrayList<ObservationSet> observationSetList)
    {
        // bestIntersection pairs sets like computeAveragedPoint, but it reads getFirstValid() in
        // place of average() and keeps one candidate.
        boolean bFullSenseObservation = isReversedSense(observationSetList);
        PointEntity bestResult = null;

        for (int i = 0; i < observationSetList.size() - 1; i++)
        {
            ObservationSet os1 = observationSetList.get(i);
            Observation osData1 = os1.getFirstValid();
            if (osData1 == null || !os1.valid)
                continue;

            for (int j = i + 1; j < observationSetList.size(); j++)
            {
                ObservationSet os2 = observationSetList.get(j);
                Observation osData2 = os2.getFirstValid();
                if (osData2 == null || !os2.valid)
                    continue;

                double dAngH1 = osData1.horizontalAngle;
                if (bFullSenseObservation != osData1.isFaceLeft())
                    dAngH1 = GeoMath.normalizeAngle360(dAngH1 + 180);
                double dAngH2 = osData2.horizontalAngle;
                if (bFullSenseObservation != osData2.isFaceLeft())
                    dAngH2 = GeoMath.normalizeAngle360(dAngH2 + 180);

                PointEntity bestPoint = null;
                double dAngC = (dAngH2 - dAngH1) * Math.PI / 180.0;
                if (Math.sin(dAngC) < 0.0)
                {
                    bestPoint = intersectCircleBearing(os1.instrument, os2.instrument,
                            osData1.getEastOffset(), osData2.getEastOffset(),
                            dAngH1, dAngH2, observationSetList);
                }
                else
                {
                    bestPoint = intersectCircleBearing(os2.instrument, os1.instrument,
                            osData2.getEastOffset(), osData1.getEastOffset(),
                            dAngH2, dAngH1, observationSetList);
                }

                if (bestPoint != null)
                {
                    // Score by the position residuals of the known points
                    double dAngleOfs = computeOrientationOffset(observationSetList, bestPoint);
                    double dErrorSum = 0.0;
                    int nCount = 0;
                    for (int k = 0; k < observationSetList.size(); k++)
                    {
                        ObservationSet os3 = observationSetList.get(k);
                        Observation osData3 = os3.getFirstValid();
                        if (osData3 == null || osData3.slopeDistance <= 0)
                            continue;

                        // The observed angle plus the offset, turned 180 degrees for the other
                        // face, gives the direction used with cos for x and sin for y.
                        double dSenseOrient = (osData3.horizontalAngle + dAngleOfs) * Math.PI / 180.0;
                        if (bFullSenseObservation != osData3.isFaceLeft())
                            dSenseOrient += Math.PI;

                        double dCalcDist = osData3.getEastOffset();
                        double expectedX = os3.instrument.x
                                - (bestPoint.x + Math.cos(dSenseOrient) * dCalcDist);
                        double expectedY = os3.instrument.y
                                - (bestPoint.y + Math.sin(dSenseOrient) * dCalcDist);

                        dErrorSum += Math.sqrt(expectedX * expectedX + expectedY * expectedY);
                        nCount++;
                    }

                    // The score is the square root of the mean position miss. It overwrites the
                    // bearing RMS that intersectCircleBearing stored in z.
                    bestPoint.z = Math.sqrt(dErrorSum / nCount);
                }

                // Only a strictly lower score replaces the current best, so on equal scores the
                // earliest pair is kept.
                if (bestPoint != null && (bestResult == null
                        || bestPoint.z < bestResult.z))
                {
                    bestResult = bestPoint;
                }
            }
        }

        return bestResult;
    }


    // ===== Orientation offset computation =====

    /**
     * Compute the orientation offset (horizontal circle correction).
     * Marks the observation sets with the smallest distance errors, then
     * averages the differences between predicted bearings (from the given
     * point) and observed readings, dropping large deviations.
     */
    public static double computeOrientationOffset(
            ArrayList<ObservationSet> observationSetList,
            PointEntity interPoint)
    {
        double dAngleOfs = 0.0;

        // Returns a zero offset without touching any flags when there is no point or fewer than
        // two sets.
        if (interPoint == null || observationSetList.size() < 2)
            return dAngleOfs;

        // Index of an entry together with its error
        class IndexedValue
        {
            /**
             * index points into observationSetList in the first use and into angleList in the
             * second use.
             */
            public int index = 0;
            public double value = 0.0;
        }

        boolean bFullSenseObservation = isReversedSense(observationSetList);

        // Sort by distance error at different stations
        ArrayList<IndexedValue> errorList = new ArrayList<IndexedValue>();
        for (int i = 0; i < observationSetList.size(); i++)
        {
            ObservationSet os = observationSetList.get(i);
            os.hasAverage = false;
            Observation osData = os.average();
            if (osData == null || !os.valid)
                continue;
            if (osData.slopeDistance < 0)
                continue;

            IndexedValue iv = new IndexedValue();
            iv.index = i;

            PointEntity basePoint = os.instrument;
            double dDistance = interPoint.distance2DTo(basePoint);
            // The error is the absolute difference between the computed distance from the point to
            // the instrument and the observed distance.
            iv.value = Math.abs(dDistance - osData.getEastOffset());
            errorList.add(iv);
        }
        Collections.sort(errorList, new Comparator<IndexedValue>()
        {
            public int compare(IndexedValue s1, IndexedValue s2)
            {
                return s2.value < s1.value ? 1 : -1;
            }
        });
        // The sets with the smallest errors are flagged. The first is always flagged, the second
        // only if its error is at most 0.005, the third at most 0.002, and later ones at most
        // 0.001. Example: errors 0.0005, 0.0015 and 0.003 flag only the first two.
        for (int i = 0; i < errorList.size(); i++)
        {
            IndexedValue iv = errorList.get(i);
            if (i > 0 && iv.value > 0.005)
                continue;
            if (i > 1 && iv.value > 0.002)
                continue;
            if (i > 2 && iv.value > 0.001)
                continue;
            // Flags are cleared for every set above and set here, so only this call's
            // best-fitting sets are flagged.
            observationSetList.get(iv.index).hasAverage = true;
        }

        // Collect predicted vs. observed angle offsets
        ArrayList<Double> angleList = new ArrayList<Double>();
        double dAngleSum = 0.0;
        for (int i = 0; i < observationSetList.size(); i++)
        {
            ObservationSet os = observationSetList.get(i);
            if (!os.hasAverage || !os.valid)
                continue;
            Observation osData = os.average();
            if (osData == null)
                continue;

            // Each offset is the azimuth from the point to the instrument minus the observed
            // angle, plus 180 for the other face.
            double dExpectedBearing = interPoint.azimuthTo(observationSetList.get(i).instrument)
                    - osData.horizontalAngle;
            if (bFullSenseObservation != osData.isFaceLeft())
                dExpectedBearing += 180.0;
            dExpectedBearing = GeoMath.normalizeAngle360(dExpectedBearing);

            // dAngleSum holds the previous entry, not a sum. Each new value is shifted by 360 to
            // lie within 180 of it, so 359.9 followed by 0.1 stores 360.1.
            if (angleList.size() > 0)
            {
                while (dAngleSum - dExpectedBearing > 180.0)
                    dExpectedBearing += 360.0;
                while (dAngleSum - dExpectedBearing < -180.0)
                    dExpectedBearing -= 360.0;
            }
            dAngleSum = dExpectedBearing;

            angleList.add(dExpectedBearing);
        }

        // Simple average of angle offsets
        double dAverageAngle = 0.0;
        for (int i = 0; i < angleList.size(); i++)
        {
            dAverageAngle += angleList.get(i) / angleList.size();
        }
        // The mean is wrapped into −180 to 180. The deviation step below folds anything over 180
        // back, so a mean of −0.1 and an entry of 359.9 give a deviation of 0.
        while (dAverageAngle > 180.0)
            dAverageAngle -= 360.0;
        while (dAverageAngle < -180.0)
            dAverageAngle += 360.0;

        // Exclude large errors for higher accuracy
        ArrayList<IndexedValue> angleErrList = new ArrayList<IndexedValue>();
        for (int i = 0; i < angleList.size(); i++)
        {
            IndexedValue iv = new IndexedValue();
            iv.index = i;

            double dDistance = Math.abs(dAverageAngle - angleList.get(i));
            iv.value = dDistance;
            if (iv.value > 180.0)
                iv.value = 360.0 - dDistance;
            angleErrList.add(iv);
        }
        Collections.sort(angleErrList, new Comparator<IndexedValue>()
        {
            public int compare(IndexedValue s1, IndexedValue s2)
            {
                return s2.value < s1.value ? 1 : -1;
            }
        });

        double dAveragedAngle = 0.0;
        int nFinalCount = 0;
        // Entries are kept by ascending deviation in degrees. The first is always kept, the second
        // only if within 0.0012 (4.32 arc seconds), the third within 0.0005, and later ones within
        // 0.0002.
        for (int i = 0; i < angleErrList.size(); i++)
        {
            IndexedValue iv = angleErrList.get(i);
            if (i > 0 && iv.value > 0.0012)
                continue;
            if (i > 1 && iv.value > 0.0005)
                continue;
            if (i > 2 && iv.value > 0.0002)
                continue;
            dAveragedAngle += angleList.get(iv.index);
            nFinalCount++;
        }
        dAveragedAngle /= nFinalCount;

        // Round to whole arc seconds
        dAveragedAngle = Math.floor(dAveragedAngle * 3600 + 0.5) / 3600.0;

        return dAveragedAngle;
    }


    private static double rmsResidual(ArrayList<ObservationSet> observationSetList,
            PointEntity pt, double dAngleOfs)
    {
        // For every valid set with an average, the bearing residual is taken against dAngleOfs
        // after unwrapping to within 180 degrees and converted to arc seconds.
        boolean bSense = isReversedSense(observationSetList);
        ArrayList<Double> residuals = new ArrayList<Double>();
        for (int i = 0; i < observationSetList.size(); i++)
        {
            ObservationSet os = observationSetList.get(i);
            Observation osData = os.average();
            if (osData == null || !os.valid)
                continue;

            double dExpectedBearing = pt.azimuthTo(observationSetList.get(i).instrument)
                    - (osData.horizontalAngle + (bSense != osData.isFaceLeft() ? 180 : 0));
            while (dAngleOfs - dExpectedBearing > 180.0)
                dExpectedBearing += 360.0;
            while (dAngleOfs - dExpectedBearing < -180.0)
                dExpectedBearing -= 360.0;

            residuals.add((dExpectedBearing - dAngleOfs) * 3600.0);
        }

        double dSumSquare = 0.0;
        for (int i = 0; i < residuals.size(); i++)
        {
            // Each square is divided by the count before summing, giving a root mean square.
            // Example: residuals of 3 and −4 arc seconds give sqrt((9 + 16) / 2) = 3.54. An empty
            // list gives 0.
            dSumSquare += residuals.get(i) * residuals.get(i) / residuals.size();
        }
        return Math.sqrt(dSumSquare);
    }

    /**
     * @return true if every available observation is in reversed sense
     */
    public static boolean isReversedSense(ArrayList<ObservationSet> observationSetList)
    {
        // Only each set's first valid observation is checked. Sets without one are skipped, so an
        // empty list, or one with no valid observations, returns true.
        for (int i = 0; i < observationSetList.size(); i++)
        {
            Observation osData = observationSetList.get(i).getFirstValid();
            if (osData == null)
                continue;
            if (!osData.isFaceLeft())
                return false;
        }
        return true;
    }
}
