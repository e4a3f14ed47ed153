/*
 * Holds a point found by intersecting circles around laser survey stations, along with the ids of
 * the laser points that produced it. computeIntersection resolves those ids through
 * ProjectDatabase into `points` on first use. It intersects the first two circles and, if a third
 * point exists, averages in its intersections. It then writes the NEh result and converts it to
 * BLH through CoordSystemSetting. updatePoints reloads and may re-project the points before
 * recomputing, and toBytes/parseBytes store the record as a 64-byte header followed by 8 bytes per
 * id.
 */
package com.melvilor.survey.record;

import com.melvilor.base.ByteUtils;
import com.melvilor.base.PointType;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemType;

import java.util.ArrayList;
import java.util.Calendar;

import app.cad.element.PointEntity;
import app.survey.model.IntersectionSolver;

public class IntersectionRecord {
    public CoordType coordType;
    public tagBLHCoord blhCoord;
    public tagNEhCoord nehCoord;
    public tagDateTime dateTime;

    public ArrayList<LaserSurveyPoint> points;
    public ArrayList<Long> pointIds;

    public boolean computeIntersection()
    {
        // Points are loaded from pointIds only while the list is empty, so later edits to pointIds
        // take effect only after updatePoints clears it; ids the database cannot resolve are
        // skipped.
        if (points.size() <= 0)
        {
            for (int i = 0; i < pointIds.size(); ++i)
            {
                LaserSurveyPoint point = ProjectDatabase.getInstance().getLaserSurveyRecord(pointIds.get(i));
                if (null != point)
                {
                    points.add(point);
                }
            }
        }

        // With fewer than two resolved points the method fails and leaves nehCoord, blhCoord and
        // dateTime unchanged.
        if (points.size() < 2)
        {
            return false;
        }

        // 控制点1
        LaserSurveyPoint firstLaserSurveyPoint = points.get(0);
        // The circle centre is the station NEh held by the survey record (x = north, y = east),
        // but the height comes from the laser point's own nehCoord.
        PointEntity cp1 = new PointEntity();
        tagNEhCoord pt1Neh = firstLaserSurveyPoint.surveyRecord.getNehCoord();
        cp1.x = pt1Neh.getNorth();
        cp1.y = pt1Neh.getEast();
        cp1.z = firstLaserSurveyPoint.nehCoord.getHeight();
        // The value from getAzimuth() is used as this circle's radius.
        double len1 = firstLaserSurveyPoint.getAzimuth();

        // 控制点2
        LaserSurveyPoint secondLaserSurveyPoint = points.get(1);
        PointEntity cp2 = new PointEntity();
        tagNEhCoord pt2Neh = secondLaserSurveyPoint.surveyRecord.getNehCoord();
        cp2.x = pt2Neh.getNorth();
        cp2.y = pt2Neh.getEast();
        cp2.z = secondLaserSurveyPoint.nehCoord.getHeight();
        double len2 = secondLaserSurveyPoint.getAzimuth();

        double distance12 = cp1.distance2DTo(cp2);
        // The circles must properly intersect: r1 + r2 must exceed the centre distance d, and d
        // must exceed |r1 - r2|, each by at least 0.0001. For r1 = 3, r2 = 4, d = 5 the checks
        // give 2 and 4, so it passes; with d = 8 the first gives -1 and the method fails.
        if (len1 + len2 - distance12 < 0.0001 || distance12 - Math.abs(len1 - len2) < 0.0001)
        {
            return false;
        }

        // Of the two candidates, the one kept is nearer in plan to the second laser point's own
        // measured nehCoord, not to its station. This reads result.get(1), so a non-empty result
        // is expected to hold two points.
        ArrayList<PointEntity> result = IntersectionSolver.circleIntersectionPoints(cp1, cp2, len1, len2);
        PointEntity ip = null;
        if (result.size() > 0)
        {
            ip = result.get(0);
            tagNEhCoord pt2Coord = secondLaserSurveyPoint.nehCoord;
            if (ip.distance2D(pt2Coord.getNorth(), pt2Coord.getEast()) > result.get(1).distance2D(pt2Coord.getNorth(), pt2Coord.getEast()))
            {
                ip = result.get(1);
            }
        }
        if (null == ip)
        {
            return false;
        }

        // With exactly two points, the height is the mean of both heights and the timestamp comes
        // from the second point; the BLH conversion uses that date.
        if (points.size() <= 2)
        {
            nehCoord.setNorth(ip.x);
            nehCoord.setEast(ip.y);
            nehCoord.setHeight((cp1.z + cp2.z) / 2);

            dateTime.set(secondLaserSurveyPoint.getDateTime());
            CoordSystemSetting.getInstance().convertNehToBlh(nehCoord, blhCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
            return true;
        }

        // Only the third point is used to refine the result; any points after it are ignored.
        LaserSurveyPoint threeLaserSurveyPoint = points.get(2);
        PointEntity cp3 = new PointEntity();
        tagNEhCoord pt3Neh = threeLaserSurveyPoint.surveyRecord.getNehCoord();
        cp3.x = pt3Neh.getNorth();
        cp3.y = pt3Neh.getEast();
        cp3.z = threeLaserSurveyPoint.nehCoord.getHeight();
        double len3 = threeLaserSurveyPoint.getAzimuth();

        // Pairs 1–3 and 2–3 skip the tangency check above; an empty solver result simply leaves
        // ipA or ipB null. Each picks the candidate nearer to ip.
        ArrayList<PointEntity> resultA = IntersectionSolver.circleIntersectionPoints(cp1, cp3, len1, len3);
        PointEntity ipA = null;
        if (resultA.size() > 0)
        {
            ipA = resultA.get(0);
            if (ip.distance2DTo(resultA.get(0)) > ip.distance2DTo(resultA.get(1)))
            {
                ipA = resultA.get(1);
            }
        }


        ArrayList<PointEntity> resultB = IntersectionSolver.circleIntersectionPoints(cp2, cp3, len2, len3);
        PointEntity ipB = null;
        if (resultB.size() > 0)
        {
            ipB = resultB.get(0);
            if (ip.distance2DTo(resultB.get(0)) > ip.distance2DTo(resultB.get(1)))
            {
                ipB = resultB.get(1);
            }
        }

        // The plan position is the mean of the solutions found, for example x values 10, 12 and 14
        // give 12; with neither extra solution, ip is kept as is.
        if (null != ipB && null != ipA)
        {
            ip.x = (ip.x + ipA.x + ipB.x) / 3;
            ip.y = (ip.y + ipA.y + ipB.y) / 3;
        }
        else if (null != ipA)
        {
            ip.x = (ip.x + ipA.x) / 2;
            ip.y = (ip.y + ipA.y) / 2;
        }
        else if (null != ipB)
        {
            ip.x = (ip.x + ipB.x) / 2;
            ip.y = (ip.y + ipB.y) / 2;
        }

        // All three heights are averaged only when at least one third-circle solution was found.
        if ((null != ipB || null != ipA))
        {
            ip.z = (cp1.z + cp2.z + cp3.z) / 3;
        }
        else
        {
            ip.z = (cp1.z + cp2.z) / 2;
        }

        // 计算平面坐标及控制点高程的平均值,作为新添加的激光测量配准点坐标
        nehCoord.setNorth(ip.x);
        nehCoord.setEast(ip.y);
        nehCoord.setHeight(ip.z);

        // With three or more points, the timestamp and conversion date come from the third point.
        dateTime.set(threeLaserSurveyPoint.getDateTime());
        CoordSystemSetting.getInstance().convertNehToBlh(nehCoord, blhCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());

        return true;
    }
    /**
     * A new record has no points, BLH as its coordinate type, and the current local time truncated
     * to whole seconds.
     */
    public IntersectionRecord() {
        super();

        points = new ArrayList<>();
        pointIds = new ArrayList<>();

        coordType = CoordType.TYPE_COORD_BLH;
        blhCoord = new tagBLHCoord();
        nehCoord = new tagNEhCoord();

        dateTime = new tagDateTime();

        Calendar  ca = Calendar.getInstance();
        long      ct = Calendar.getInstance().getTime().getTime();
        java.sql.Date t = new java.sql.Date(ct);
        ca.setTime(t);
        dateTime.setYear(ca.get(Calendar.YEAR));
        // Calendar months start at 0, so 1 is added to store months as 1–12.
        dateTime.setMonth(ca.get(Calendar.MONTH) + 1);
        dateTime.setDay(ca.get(Calendar.DAY_OF_MONTH));
        dateTime.setHour(ca.get(Calendar.HOUR_OF_DAY));
        dateTime.setMinute(ca.get(Calendar.MINUTE));
        dateTime.setSecond(ca.get(Calendar.SECOND));
        dateTime.setMillisecond(0);
    }

    /**
     * Layout, big-endian: int coordType at 0, latitude/longitude/altitude at 4, 12 and 20,
     * north/east/height at 28, 36 and 44, the date as year*10000 + month*100 + day at 52, the time
     * at 56, the id count at 60, then each id as a long. Three ids give 64 + 24 = 88 bytes.
     */
    public byte[] toBytes() {
        byte[] buffer = new byte[64 + pointIds.size() * 8];
        ByteUtils.writeIntBE(coordType.getValue(), buffer, 0);
        ByteUtils.writeDoubleBE(blhCoord.getLatitude(), buffer, 4);
        ByteUtils.writeDoubleBE(blhCoord.getLongitude(), buffer, 12);
        ByteUtils.writeDoubleBE(blhCoord.getAltitude(), buffer, 20);
        ByteUtils.writeDoubleBE( nehCoord.getNorth(), buffer, 28);

        ByteUtils.writeDoubleBE(nehCoord.getEast(), buffer, 36);
        ByteUtils.writeDoubleBE(nehCoord.getHeight(), buffer, 44);

        //  时间
        int date = dateTime.getYear() * 10000 + dateTime.getMonth() * 100 + dateTime.getDay();
        ByteUtils.writeIntBE(date, buffer, 52);
        // For example, 13:45:30.250 packs as 134530250; the hour part keeps this within int range.
        int time = dateTime.getHour() * 10000000 + dateTime.getMinute() * 100000 + dateTime.getSecond() * 1000 + dateTime.getMillisecond();
        ByteUtils.writeIntBE(time, buffer, 56);

        ByteUtils.writeIntBE(pointIds.size(), buffer, 60);

        int offset = 64;
        for (int i = 0; i < pointIds.size(); ++i)
        {
            ByteUtils.writeLongBE(pointIds.get(i), buffer, offset);
            offset += 8;
        }
        return buffer;
    }

    /**
     * Reloads every point from the database and, for points in a local coordinate system,
     * re-derives their NEh from BLH on the point's own date before computing the intersection.
     */
    public void updatePoints()
    {
        points.clear();
        for (int i = 0; i < pointIds.size(); ++i)
        {
            LaserSurveyPoint laserSurveyPoint = ProjectDatabase.getInstance().getLaserSurveyRecord(pointIds.get(i));
            if (null != laserSurveyPoint)
            {
                //  坐标系转换
                if (CoordSystemType.SYSTEM_TYPE_LOCAL == laserSurveyPoint.surveyRecord.getCoordSystemType())
                {
                    tagBLHCoord blh = laserSurveyPoint.surveyRecord.blhCoord;
                    tagNEhCoord neh = laserSurveyPoint.surveyRecord.getNehCoord();
                    tagDateTime dt = laserSurveyPoint.getDateTime();
                    CoordSystemSetting.getInstance().convertBlhToNeh(blh, neh, dt.getYear(), dt.getMonth(), dt.getDay());
                    laserSurveyPoint.surveyRecord.setNehCoord(neh);
                    // If a converted point is invalid, the method returns at once: later ids are
                    // not loaded, the backup is not updated, and no intersection is computed.
                    if (!laserSurveyPoint.isValid())
                    {
                        return;
                    }

                    //  更新数据
                    ProjectDatabase.getInstance().updateCoordinateBackup(pointIds.get(i), PointType.POINT_TYPE_LASER_SURVEY, laserSurveyPoint.toBytes());
                }

                points.add(laserSurveyPoint);
            }
        }

        // points is already filled here, so computeIntersection uses these points without
        // reloading them; its result is not returned.
        computeIntersection();
    }

    /**
     * Values are copied into this record's own coordinate and date objects, and the ids are copied
     * into its own list; `points` is not copied and keeps whatever this record had.
     */
    public void copyFrom(IntersectionRecord record)
    {
        coordType = record.coordType;
        blhCoord.set(record.blhCoord);
        nehCoord.set(record.nehCoord);
        dateTime.set(record.dateTime);

        pointIds.clear();
        pointIds.addAll(record.pointIds);
    }

    /**
     * Reads the layout written by toBytes. Any exception, such as a buffer that is too short, is
     * swallowed and leaves the fields updated up to that point.
     */
    public void parseBytes(byte[] buffer) {
        try {
            coordType = CoordType.fromValue(ByteUtils.readIntBE(buffer, 0));

            blhCoord.setLatitude(ByteUtils.readDoubleBE(buffer, 4));
            blhCoord.setLongitude(ByteUtils.readDoubleBE(buffer, 12));
            blhCoord.setAltitude(ByteUtils.readDoubleBE(buffer, 20));

            nehCoord.setNorth(ByteUtils.readDoubleBE(buffer, 28));
            nehCoord.setEast(ByteUtils.readDoubleBE(buffer, 36));
            nehCoord.setHeight(ByteUtils.readDoubleBE(buffer, 44));

            int date = ByteUtils.readIntBE(buffer, 52);
            dateTime.setYear(date / 10000);
            // Inverts the yyyymmdd packing: dividing by 10000 gives the year, the remainder
            // divided by 100 gives the month, and modulo 100 gives the day.
            dateTime.setMonth(date % 10000 /100);
            dateTime.setDay(date % 100);
            int time = ByteUtils.readIntBE(buffer, 56);
            dateTime.setHour(time / 10000000);
            dateTime.setMinute(time % 10000000 / 100000);
            dateTime.setSecond(time % 100000 / 1000);
            dateTime.setMillisecond(time % 1000);

            // The ids are cleared before the count is read, so a count larger than the buffer
            // holds leaves only the ids read before the exception.
            pointIds.clear();
            int count = ByteUtils.readIntBE(buffer, 60);
            int offset = 64;
            for (int i = 0; i < count; ++i)
            {
                long id = ByteUtils.readLongBE(buffer, offset);
                pointIds.add(id);
                offset += 8;
            }

        } catch (Exception ignored) {
        }
    }
}
