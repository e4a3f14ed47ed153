/*
 * Groups repeated observations of one point, each stored as a separate backup row in the project
 * database and referenced here only by id, and derives a mean BLH and NEh position and a start
 * time from them. The add methods store one observation's bytes, keep the returned id and set
 * pointType; recalcAverage later uses pointType to pick which database getter loads every stored
 * id. convertLocalPoints recomputes grid coordinates of local-system survey observations under the
 * current coordinate system and then re-averages. toBytes and fromBytes pack the type, averages,
 * time and id list into one big-endian blob with a fixed 64-byte header followed by 8 bytes per
 * id.
 */
package com.melvilor.survey.record;

import com.melvilor.base.ByteUtils;
import com.melvilor.base.PointType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemType;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;

public class AveragedPointRecord
{
	// 测量类型
	public int pointType = 1;	// 0: 拍照 1: 静态测量 2:激光点
	
	// 平均坐标
	public tagBLHCoord  averageBlh;
	public tagNEhCoord  averageNeh;
	
	// 测量起始时间
	public tagDateTime date;

    //记录点id
    public ArrayList<Long> pointIds;
	
	//////////////////////////////////////////////////////////////////////////
	public AveragedPointRecord ()
	{
		averageBlh = new tagBLHCoord ();
		averageNeh = new tagNEhCoord ();
		
		date = new tagDateTime ();

        pointIds = new ArrayList<Long>();

		// Captures the current local time; Calendar months run from 0, hence the +1 below, and
		// milliseconds are cleared so the stored start time has whole-second precision.
		Calendar localtime = Calendar.getInstance();
		localtime.setTime(new Date(Calendar.getInstance().getTime().getTime()));
		
		date.setYear(localtime.get(Calendar.YEAR));
		date.setMonth(localtime.get(Calendar.MONTH) + 1);
		date.setDay(localtime.get(Calendar.DAY_OF_MONTH));
		
		date.setHour(localtime.get(Calendar.HOUR_OF_DAY));
		date.setMinute(localtime.get(Calendar.MINUTE));
		date.setSecond(localtime.get(Calendar.SECOND));
		date.setMillisecond(0);

	}

    //////////////////////////////////////////////////////////////////////////
    public boolean isSurveyType()
    {
        return (1 == pointType);
    }

    //////////////////////////////////////////////////////////////////////////
    public boolean isLaserType()
    {
        return (2 == pointType);
    }

    //////////////////////////////////////////////////////////////////////////
    public boolean isCameraType()
    {
        return (0 == pointType);
    }

    //////////////////////////////////////////////////////////////////////////
    //添加静态点记录
    public void addSurveyPoint(long PointID, StaticSurveyRecord pSurveyPointRecord)
    {
        // Every add overwrites pointType, so the most recent add decides which getter
        // recalcAverage uses for all ids in the list.
        pointType = 1;
        Long id = ProjectDatabase.getInstance().insertCoordinateBackup(PointID, PointType.POINT_TYPE_SURVEY, pSurveyPointRecord.toBytes());
        pointIds.add(id);
    }

    //添加激光点记录
    public void addLaserPoint(long PointID, LaserSurveyPoint laserPoint)
    {
        pointType = 2;
        Long id = ProjectDatabase.getInstance().insertCoordinateBackup(PointID, PointType.POINT_TYPE_LASER_SURVEY, laserPoint.toBytes());
        pointIds.add(id);
    }

    //添加拍照点记录
    public void addCameraPoint(long PointID, SurveyRecordPoint surveyRecordPoint)
    {
        pointType = 0;
        Long id = ProjectDatabase.getInstance().insertCoordinateBackup(PointID, surveyRecordPoint.getPointType(), surveyRecordPoint.toBytes());
        pointIds.add(id);
    }

    //////////////////////////////////////////////////////////////////////////
    public void recalcAverage()
    {
        // Each coordinate is divided by the loaded count as it is summed, giving the arithmetic
        // mean; if no record loads, the loop never runs, all averages become 0 and date keeps its
        // previous value.
        double north = 0.0, east = 0.0, height = 0.0;
        double dblLatitude = 0.0, dblLongitude = 0.0, dblAltitude = 0.0;

        if (isSurveyType())
        {
            ArrayList<StaticSurveyRecord> pointList = new ArrayList<>();
            // 查询出数据实体
            for (int i = 0; i < pointIds.size(); ++i)
            {
                // Ids whose lookup returns null are skipped, so they neither count towards the
                // divisor nor supply the time.
                StaticSurveyRecord pSurveyPointRecord = ProjectDatabase.getInstance().getSurveyRecord(pointIds.get(i));
                if (null != pSurveyPointRecord)
                    pointList.add(pSurveyPointRecord);
            }

            for (int j = 0; j < pointList.size(); ++j)
            {
                // Only the first loaded record sets the time, so date is the start of the
                // observation series rather than an average.
                if (0 == j)
                {
                    // 时间读取为第一个点的时间
                    date.set(pointList.get(j).getLocalTime());
                }

                tagBLHCoord blhCoord = pointList.get(j).getBlhCoord();
                // Example with two records at latitudes 30.0 and 30.2: 30.0/2 + 30.2/2 gives 30.1.
                dblLatitude += blhCoord.getLatitude() / pointList.size();
                dblLongitude += blhCoord.getLongitude() / pointList.size();
                dblAltitude += blhCoord.getAltitude() / pointList.size();

                tagNEhCoord nehCoord = pointList.get(j).getNehCoord();
                north += nehCoord.getNorth() / pointList.size();
                east += nehCoord.getEast() / pointList.size();
                height += nehCoord.getHeight() / pointList.size();
            }
        }
        else if (isLaserType())
        {
            ArrayList<LaserSurveyPoint> pointList = new ArrayList<>();
            // 查询出数据实体
            for (int i = 0; i < pointIds.size(); ++i)
            {
                LaserSurveyPoint pSurveyPointRecord = ProjectDatabase.getInstance().getLaserSurveyRecord(pointIds.get(i));
                if (null != pSurveyPointRecord)
                    pointList.add(pSurveyPointRecord);
            }

            for (int j = 0; j < pointList.size(); ++j)
            {
                if (0 == j)
                {
                    // 时间读取为第一个点的时间
                    date.set(pointList.get(j).getDateTime());
                }

                tagBLHCoord blhCoord = pointList.get(j).blhCoord;
                dblLatitude += blhCoord.getLatitude() / pointList.size();
                dblLongitude += blhCoord.getLongitude() / pointList.size();
                dblAltitude += blhCoord.getAltitude() / pointList.size();

                tagNEhCoord nehCoord = pointList.get(j).nehCoord;
                north += nehCoord.getNorth() / pointList.size();
                east += nehCoord.getEast() / pointList.size();
                height += nehCoord.getHeight() / pointList.size();
            }
        }
        else
        {
            ArrayList<SurveyRecordPoint> pointList = new ArrayList<>();
            // 查询出数据实体
            for (int i = 0; i < pointIds.size(); ++i)
            {
                // The camera branch reads records through the TPS backup getter and takes the BLH
                // value from the record's position field and the grid value from getGridCoord.
                SurveyRecordPoint pSurveyPointRecord = ProjectDatabase.getInstance().getTpsBackupRecord(pointIds.get(i));
                if (null != pSurveyPointRecord)
                    pointList.add(pSurveyPointRecord);
            }

            for (int j = 0; j < pointList.size(); ++j)
            {
                if (0 == j)
                {
                    // 时间读取为第一个点的时间
                    date.set(pointList.get(j).getDateTime());
                }

                tagBLHCoord blhCoord = pointList.get(j).position;
                dblLatitude += blhCoord.getLatitude() / pointList.size();
                dblLongitude += blhCoord.getLongitude() / pointList.size();
                dblAltitude += blhCoord.getAltitude() / pointList.size();

                tagNEhCoord nehCoord = pointList.get(j).getGridCoord();
                north += nehCoord.getNorth() / pointList.size();
                east += nehCoord.getEast() / pointList.size();
                height += nehCoord.getHeight() / pointList.size();
            }
        }

        // Fresh objects are assigned instead of updating the old ones, so any reference taken
        // earlier to averageBlh or averageNeh keeps the previous values.
        averageBlh = new tagBLHCoord();
        averageBlh.setLatitude(dblLatitude);
        averageBlh.setLongitude(dblLongitude);
        averageBlh.setAltitude(dblAltitude);

        averageNeh = new tagNEhCoord();
        averageNeh.setNorth(north);
        averageNeh.setEast(east);
        averageNeh.setHeight(height);
    }

    //////////////////////////////////////////////////////////////////////////
    //按当前坐标系重新计算本地坐标系点的平面坐标
    public void convertLocalPoints()
    {
        // Only survey-type groups are reconverted; laser and camera groups go straight to the
        // re-average at the end.
        if (isSurveyType())
        {
            // 查询出数据实体
            for (int i = 0; i < pointIds.size(); ++i)
            {
                StaticSurveyRecord pSurveyPointRecord = ProjectDatabase.getInstance().getSurveyRecord(pointIds.get(i));
                // Records stored in any coordinate system type other than local are left
                // unchanged.
                if ((null != pSurveyPointRecord) && (CoordSystemType.SYSTEM_TYPE_LOCAL == pSurveyPointRecord.getCoordSystemType()))
                {
                    tagBLHCoord blhCoord = pSurveyPointRecord.blhCoord;
                    tagNEhCoord nehCoord = pSurveyPointRecord.getNehCoord();

                    tagDateTime time = pSurveyPointRecord.getRecordTime();
                    // The conversion uses the record's own recording date, which the coordinate
                    // system may need for date-dependent parameters, and writes into the record's
                    // existing NEh object.
                    CoordSystemSetting.getInstance().convertBlhToNeh(blhCoord, nehCoord, time.getYear(), time.getMonth(), time.getDay());
                    // The record's stored offset is added after conversion, so the saved grid
                    // position is the converted position shifted by that offset.
                    nehCoord.setNorth(nehCoord.getNorth() + pSurveyPointRecord.offsetCoord.getNorth());
                    nehCoord.setEast(nehCoord.getEast() + pSurveyPointRecord.offsetCoord.getEast());
                    nehCoord.setHeight(nehCoord.getHeight() + pSurveyPointRecord.offsetCoord.getHeight());
                    pSurveyPointRecord.setNehCoord(nehCoord);

                    // Writes the updated record back under the same id, which is why recalcAverage
                    // afterwards sees the new grid values.
                    ProjectDatabase.getInstance().updateCoordinateBackup(pointIds.get(i), PointType.POINT_TYPE_SURVEY, pSurveyPointRecord.toBytes());

                }
            }
        }

        // 重新计算平均值
        recalcAverage();

    }

    //////////////////////////////////////////////////////////////////////////
    public void copyFrom (AveragedPointRecord point)
	{
		pointType = point.pointType;
		// Values are copied into this record's existing coordinate and date objects through set
		// rather than sharing the other record's objects.
		averageBlh.set(point.averageBlh);
		averageNeh.set(point.averageNeh);
		
		date.set(point.date);

        pointIds.clear();
        // The list is cleared first so the result holds exactly the source ids in their order.
        pointIds.addAll(point.pointIds);
	}
	
	//////////////////////////////////////////////////////////////////////////
	//转换为字节数据
	public byte[] toBytes ()
	{
		// Header size: 4 (type) + 6 x 8 (averages) + 4 (date) + 4 (time) + 4 (id count) = 64,
		// followed by 8 bytes per id; three ids give 64 + 24 = 88 bytes.
		int length = 64/*4 * 4 + 8 * 3 * 2*/ + pointIds.size() * 8;

		byte[] resultBytes = new byte[length];
		
		// 测量方式
		int nPosition = 0;
		ByteUtils.writeIntBE(pointType, resultBytes, nPosition);
		nPosition += 4;
		
		// 平均坐标
		ByteUtils.writeDoubleBE(averageBlh.getLatitude(), resultBytes, nPosition);
		nPosition += 8;
		ByteUtils.writeDoubleBE(averageBlh.getLongitude(), resultBytes, nPosition);
		nPosition += 8;
		ByteUtils.writeDoubleBE(averageBlh.getAltitude(), resultBytes, nPosition);
		nPosition += 8;
		
		ByteUtils.writeDoubleBE(averageNeh.getNorth(), resultBytes, nPosition);
		nPosition += 8;
		ByteUtils.writeDoubleBE(averageNeh.getEast(), resultBytes, nPosition);
		nPosition += 8;
		ByteUtils.writeDoubleBE(averageNeh.getHeight(), resultBytes, nPosition);
		nPosition += 8;
		
		// 测量时间
		ByteUtils.writeIntBE(date.getYear() * 10000+ date.getMonth() * 100 + date.getDay(), resultBytes, nPosition);
		nPosition += 4;
		// Time packs as HHMMSSmmm in one int: 14:05:09.250 gives 140000000 + 500000 + 9000 + 250 =
		// 140509250, and the largest value 235959999 still fits in an int.
		ByteUtils.writeIntBE(date.getHour() * 10000000 + date.getMinute() * 100000 + date.getSecond() * 1000 + date.getMillisecond(), resultBytes, nPosition);
		nPosition += 4;

        // 关联数据id
        ByteUtils.writeIntBE(pointIds.size(), resultBytes, nPosition);
        nPosition += 4;

        // Ids are written in list order and fromBytes reads them back in the same order.
        for(int i = 0; i < pointIds.size(); ++i)
        {
            ByteUtils.writeLongBE(pointIds.get(i), resultBytes, nPosition);
            nPosition += 8;
        }

		return resultBytes;
	}
	
	//////////////////////////////////////////////////////////////////////////
	//从字节数据中读取
	public void fromBytes (byte[] data)
	{
		try
		{
			int nPosition = 0;
			// Fields are read in exactly the order and widths toBytes writes them.
			this.pointType = ByteUtils.readIntBE(data, nPosition);
			nPosition += 4;
			
			this.averageBlh.setLatitude(ByteUtils.readDoubleBE(data, nPosition));
			nPosition += 8;
			this.averageBlh.setLongitude(ByteUtils.readDoubleBE(data, nPosition));
			nPosition += 8;
			this.averageBlh.setAltitude(ByteUtils.readDoubleBE(data, nPosition));
			nPosition += 8;
			
			this.averageNeh.setNorth(ByteUtils.readDoubleBE(data, nPosition));
			nPosition += 8;
			this.averageNeh.setEast(ByteUtils.readDoubleBE(data, nPosition));
			nPosition += 8;
			this.averageNeh.setHeight(ByteUtils.readDoubleBE(data, nPosition));
			nPosition += 8;
			
			// Date unpacks from YYYYMMDD: division by 10000 yields the year, the remainder over
			// 100 the month and the last two digits the day.
			int dateName = ByteUtils.readIntBE(data, nPosition);
			date.setYear(dateName/10000);
			date.setMonth(dateName%10000/100);
			date.setDay(dateName%100);
			nPosition += 4;
			// Reverses the HHMMSSmmm packing: 140509250 yields hour 14, minute 5, second 9 and
			// millisecond 250.
			dateName = ByteUtils.readIntBE(data, nPosition);
			date.setHour(dateName/10000000);
			date.setMinute(dateName%10000000/100000);
			date.setSecond(dateName%100000/1000);
			date.setMillisecond(dateName%1000);
			nPosition += 4;

            // The id list is cleared before the count is read, so a blob that ends early leaves
            // only the ids read so far.
            pointIds.clear();
            int nSize = ByteUtils.readIntBE(data, nPosition);
            nPosition += 4;
            for(int i = 0; i < nSize; ++i)
            {
                pointIds.add(ByteUtils.readLongBE(data, nPosition));
                nPosition += 8;
            }
		}
		catch (Exception e)
		{
			// Any read failure is swallowed; fields already read keep their new values and the
			// rest keep their old ones.
			return;
		}
	}
}
