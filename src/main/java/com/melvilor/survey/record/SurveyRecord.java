/*
 * Stores one measured survey point on top of the inherited GNSS fix: the raw receiver position,
 * quality and sensor values live in the base class, while this class adds point data, a corrected
 * BLH coordinate, a projected NEh coordinate and links to antenna code, reference station,
 * coordinate system, ITRF and offset parameters. updateCoordinates derives a new phase height from
 * mount type, distance and antenna code and moves the fix along the pole according to the sensor
 * type. It then calls correctCoordinate, which rebuilds blhCoord through the ITRF, offset and
 * height steps, before blhCoord is projected into nehCoord. Each linked record is kept both as a
 * serialized string key and as an object loaded lazily from ProjectDatabase; the object setters
 * store a copy and refresh the key. toBytes and fromBytes share one mixed-endian binary layout,
 * and fromBytes stops or falls back to defaults when the trailing optional groups are absent.
 */
package com.melvilor.survey.record;

import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.DebugFileManager;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.ItrfType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagItrfParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.coordconvert.tagXYZCoord;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.nmeaparse.GnssSensorType;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssLocationItem;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.MeasureRecord;
import com.melvilor.software.settings.PointRecord;
import app.device.config.AntennaConfig;
import app.device.config.AntennaType2;
import app.device.config.NamedPosition;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.util.Arrays;
import java.util.Calendar;

/**
 * getLatitude, getLongitude, getAltitude and the phase-centre, sensor and quality getters come
 * from the extended location item and hold the raw fix. blhCoord and nehCoord hold results derived
 * from it and change only through correctCoordinate, updateCoordinates, the setters, copyFrom,
 * clear or fromBytes.
 */
public class SurveyRecord extends tagGnssLocationItem
{
    /**
     * Index of the point in its store, -1 when none is assigned; it is not part of the byte layout
     * and clear() leaves it unchanged.
     */
    public long pointIndex = -1;
    private String name = "";                  //点名
    protected int epochCount = 0;           //历元数
    protected int sampleCount = 0;         //采集数量
    /**
     * Serialized and returned as is; setAntennaHeight does not touch this field, only
     * setAntennaInfo, copyFrom and fromBytes write it.
     */
    protected double antennaHeight = 0.0;           //天线高
    protected String antennaType = "";              //天线类型

    /**
     * Filled by correctCoordinate from the inherited position; setBlhCoord stores the caller's
     * object itself, so later corrections write into that shared instance unless the incline
     * branch replaces it.
     */
    protected tagBLHCoord blhCoord = new tagBLHCoord();     //坐标：BLH
    /**
     * Projected coordinate filled by convertBlhToNeh in updateCoordinates; like blhCoord it is
     * shared when set through setNehCoord and is zeroed in place by clear.
     */
    protected tagNEhCoord nehCoord = new tagNEhCoord();     //坐标：NEh

    /**
     * Milliseconds added to the fix time in getLocalTime, e.g. 3600000 moves the local time one
     * hour later; stored as a 4-byte int.
     */
    protected int timeOffset = 0;	                            //区时

    /**
     * Null when there is no reference point; toBytes then leaves 24 zero bytes and fromBytes keeps
     * a read value only if it passes isValid().
     */
    protected tagBLHCoord referenceCoord = null;    //参考坐标点

    /**
     * Input height that updateCoordinates passes to AntennaConfig when it derives the phase
     * height.
     */
    protected double distance = 0.0;                          //测量距离
    protected AntennaType2 mountType = AntennaType2.Pole;        //测量模式
    /**
     * Key for codeInfo, serialized instead of the object and used by getCodeInfo for the database
     * lookup; toBytes refreshes it from codeInfo.toKey() before encoding.
     */
    private String codeName = "";      //天线编码
    protected NamedPosition codeInfo = null;          //测量使用特征编码信息

    /**
     * Key for refStation; getRefStation looks it up in ProjectDatabase and, if that fails, parses
     * it as an underscore-separated record.
     */
    private String refStationId = "";      //参考站ID
    protected tagGnssRefStationItem refStation = null;      //参考站信息

    /**
     * Key for coordSystem; when empty, getCoordSystem returns null without a lookup and
     * correctCoordinate skips the offset step.
     */
    protected String coordSystemName = "";                      //坐标系名称
    public PointRecord coordSystem = null;                  //坐标系参数
    /**
     * Null turns off the ITRF step in correctCoordinate; setItrfParameter also stores null for a
     * parameter of type TYPE_ITRF_NULL.
     */
    public tagItrfParameter itrfParameter = null;               //板块运动参数

    /**
     * Key for transformParam, set from its timeCode and used for the lazy lookup in
     * getTransformParam.
     */
    private String transformId = "";       //偏移参数ID
    public MeasureRecord transformParam = null;                  //偏移参数
    /**
     * Serialized right after transformId; clear and a fromBytes buffer too short for the transform
     * group reset it to zeros.
     */
    public tagNEhCoord offsetCoord = new tagNEhCoord();     //偏移结果 偏移_N, 偏移_E, 偏移_h

    //接收坐标校直
    public void correctCoordinate ()
    {
        // Starts again from the raw inherited fix on every call, so repeated calls do not stack
        // corrections; later steps edit only blhCoord and leave the inherited latitude, longitude
        // and altitude as they are.
        blhCoord.setLatitude(getLatitude());
        blhCoord.setLongitude(getLongitude());
        blhCoord.setAltitude(getAltitude());

        //计算板块运动
        if (null != getItrfParameter())
        {
            // The transform is dated by the fix's year, month and day; blhCoord takes the result
            // only when transformItrf returns true, so a failed transform leaves the untransformed
            // position.
            tagDateTime time1 = getDateTime();
            tagBLHCoord dstCoord = new tagBLHCoord();
            if (CoordSystemSetting.getInstance().transformItrf(blhCoord, dstCoord, getItrfParameter(), time1.getYear(), time1.getMonth(), time1.getDay()))
            {
                blhCoord.set(dstCoord);
            }
        }

        //二步改化
        PointRecord coord = getCoordSystem();
        // The offset is added per component after the ITRF step, so it applies to the transformed
        // position.
        if (null != coord && coord.hasOffset())
        {
            blhCoord.setLatitude(blhCoord.getLatitude()+ coord.offset.getLatitude());
            blhCoord.setLongitude(blhCoord.getLongitude()+ coord.offset.getLongitude());
            blhCoord.setAltitude(blhCoord.getAltitude()+ coord.offset.getAltitude());
        }

        //坐标计算中考虑倾斜角度
        if (getSensorType() == GnssSensorType.TYPE_SENSOR_INCLINE)
        {
            // Builds the pole direction from the attitude angles in radians; lfDx, lfDy and lfDz
            // act as its north, east and up parts in the rotation below. A level sensor (pitch =
            // roll = 0) gives (0, 0, 1) for any yaw.
            double lfPitch = getSensorPitch() *  Math.PI /180.0;
            double lfRoll  = getSensorRoll() *  Math.PI /180.0;
            double lfYaw   = getSensorYaw() *  Math.PI /180.0;

            double lfDx = -Math.cos(lfYaw) * Math.sin(lfRoll) + Math.sin(lfYaw) * Math.sin(lfPitch) * Math.cos(lfRoll);
            double lfDy = Math.sin(lfYaw) * Math.sin(lfRoll) + Math.cos(lfYaw) * Math.sin(lfPitch) * Math.cos(lfRoll);
            double lfDz = Math.cos(lfPitch) * Math.cos(lfRoll);

            //计算方位角
            double lfTiltAzimuth = (Math.abs(lfDy) > 0.000000000000001) ? Math.atan2(lfDx, lfDy) : Math.PI / 2.0;

            //计算倾斜角
            double lfTiltAngle = (Math.abs(lfDx * lfDx + lfDy * lfDy) > 0.000000000000001) ? Math.atan(lfDz / Math.sqrt(lfDx * lfDx + lfDy * lfDy)) : Math.PI / 2.0;


            // Turns the direction into a shift of length lfHeight: lfHeight·cos(angle) split by
            // azimuth horizontally, and a downward part. In the level case (angle π/2, height 2 m)
            // this is about (0, 0, -2), straight down by the phase height.
            double lfHeight = getPhaseHeight();
            lfDx = lfHeight * Math.cos(lfTiltAngle) * Math.cos(lfTiltAzimuth);
            lfDy = lfHeight * Math.cos(lfTiltAngle) * Math.sin(lfTiltAzimuth);
            lfDz = -lfHeight * Math.sin(lfTiltAngle);

            // Latitude and longitude for the rotation come from the raw fix, not from blhCoord
            // after the ITRF and offset steps.
            double lfLatitude = getLatitude() * Math.PI /180.0;
            double lfLongitude = getLongitude() * Math.PI /180.0;

            // Rotates the local north/east/up shift into earth-centred X, Y and Z so it can be
            // added to the Cartesian position.
            double lfOffsetX = -Math.sin(lfLatitude) * Math.cos(lfLongitude) * lfDx - Math.sin(lfLongitude) * lfDy + Math.cos(lfLatitude) * Math.cos(lfLongitude) * lfDz;
            double lfOffsetY = -Math.sin(lfLatitude) * Math.sin(lfLongitude) * lfDx + Math.cos(lfLongitude) * lfDy + Math.cos(lfLatitude) * Math.sin(lfLongitude) * lfDz;
            double lfOffsetZ = Math.cos(lfLatitude) * lfDx + Math.sin(lfLatitude) * lfDz;

            //坐标叠加
            tagXYZCoord xyz = CoordSystemSetting.getInstance().blhToXyz(blhCoord);
            xyz.setX(xyz.getX() + lfOffsetX);
            xyz.setY(xyz.getY() + lfOffsetY);
            xyz.setZ(xyz.getZ() + lfOffsetZ);
            blhCoord = CoordSystemSetting.getInstance().xyzToBlh(xyz);
        }
        else if (getSensorType() == GnssSensorType.TYPE_SENSOR_TILT_ICEGPS
            || getSensorType() == GnssSensorType.TYPE_SENSOR_POS_GEOSUN
            || getSolutionType() == FixType.FIX_TYPE_SFIX
            || getSolutionType() == FixType.FIX_TYPE_FSFIX)
        {
            //不需要高度归算
        }
        else
        {
            //检查高程是否需要归算
            if (getTiltState() == 0)    //不接倾斜杆
            {
                // With no tilt pole the altitude is lowered by the phase height to refer to the
                // ground point, e.g. 102.0 m with a 2.0 m phase height becomes 100.0 m.
                blhCoord.setAltitude(blhCoord.getAltitude()- getPhaseHeight());
            }
            else if ((getTiltState() & 0x02) <= 0)      //倾斜杆固定高
            {
                // Only bit 0x02 of the tilt state decides here: a state of 1 gives 1 & 2 = 0 and
                // lowers the height, while 2 or 3 leave it; the zero case above yields the same
                // result.
                blhCoord.setAltitude(blhCoord.getAltitude()- getPhaseHeight());
            }
        }
    }

    /**
     * Never returns null: the cached object is returned if set, otherwise it is loaded by
     * codeName, and a null load result is replaced by an empty NamedPosition that is cached. Once
     * cached, a later change of codeName is not looked up again until codeInfo is reset to null.
     */
    public NamedPosition getCodeInfo()
    {
        if (null == codeInfo && null == (codeInfo = ProjectDatabase.getInstance().getAntennaInfo(codeName)))
        {
            codeInfo = new NamedPosition();
        }

        return codeInfo;
    }

    public double getDistance()
    {
        return distance;
    }

    public AntennaType2 getMountType()
    {
        return mountType;
    }

    /**
     * Returns the tilt direction in degrees. NULL and ICEGPS sensors give 0; UNICORE, EMILID,
     * COMVAV and GREEN use the reported azimuth; a bubble sensor with |pitch| + |roll| under
     * 0.0001 returns its raw azimuth without the wrap below; all other types derive it from pitch,
     * roll and yaw.
     */
    public double getTiltAzimuth()
    {
        if (getSensorType() == GnssSensorType.TYPE_SENSOR_NULL || getSensorType() == GnssSensorType.TYPE_SENSOR_TILT_ICEGPS)
        {
            return 0.0;
        }

        double lfTiltAzimuth = 0.0;
        if (getSensorType() == GnssSensorType.TYPE_SENSOR_UNICORE || getSensorType() == GnssSensorType.TYPE_SENSOR_TILT_EMILID || getSensorType() == GnssSensorType.TYPE_SENSOR_TILT_COMVAV || getSensorType() == GnssSensorType.TYPE_SENSOR_TILT_GREEN)
        {
            lfTiltAzimuth = getSensorAzimuth();
        }
        else if ((getSensorType() == GnssSensorType.TYPE_SENSOR_BUBBLE && Math.abs(getSensorPitch()) + Math.abs(getSensorRoll()) < 0.0001))
        {
            return getSensorAzimuth();
        }
        else
        {
            double lfPitch = getSensorPitch() *  Math.PI /180.0;
            double lfRoll  = getSensorRoll() *  Math.PI /180.0;
            double lfYaw   = getSensorYaw() *  Math.PI /180.0;

            // Horizontal parts of the pole direction from the attitude angles; when |lfDx| is
            // under 1e-15 the azimuth is taken as 0.
            double lfDx = Math.cos(lfYaw) * Math.sin(lfPitch) * Math.cos(lfRoll) + Math.sin(lfYaw) * Math.sin(lfRoll);
            double lfDy = -Math.cos(lfYaw) * Math.sin(lfRoll) + Math.sin(lfYaw) * Math.sin(lfPitch) * Math.cos(lfRoll);

            if (getSensorType() == GnssSensorType.TYPE_SENSOR_TILT_TERSUS)  //特桥数据顺时针不必反向
            {
                lfTiltAzimuth = (Math.abs(lfDx) > 0.000000000000001) ? Math.atan2(lfDy, lfDx) * 180 / Math.PI : 0.0;
            }
            else
            {
                // Example: atan2 giving 30 degrees yields -150 here, which the wrap below turns
                // into 210, while a TERSUS sensor keeps 30.
                lfTiltAzimuth = (Math.abs(lfDx) > 0.000000000000001) ? Math.atan2(lfDy, lfDx) * 180 / Math.PI - 180.0 : 0.0;
            }
        }

        // One wrap keeps computed values within 0..360: atan2 spans -180..180, so after the 180
        // shift the lowest value -360 becomes 0; exactly 360 is left as is.
        if (lfTiltAzimuth > 360)
        {
            lfTiltAzimuth -= 360.0;
        }
        else if (lfTiltAzimuth < 0.0)
        {
            lfTiltAzimuth += 360;
        }

        return lfTiltAzimuth;
    }

    public String getCoordSystemName()
    {
        return coordSystemName;
    }

    /**
     * Returns null when no name is set; otherwise loads once by name through getBaseChangeCorrect
     * and caches the object. A null lookup result is not cached, so the next call queries the
     * database again.
     */
    public PointRecord getCoordSystem()
    {
        if (coordSystemName.isEmpty())
        {
            return null;
        }

        if (null == coordSystem)
        {
            coordSystem = ProjectDatabase.getInstance().getBaseChangeCorrect(coordSystemName);
        }

        return coordSystem;
    }

    /**
     * Encodes the record in a fixed field order that fromBytes reads back, with each string as a
     * 4-byte big-endian length followed by UTF-8 bytes. Ints and doubles are big-endian, the
     * quality, age, undulation, velocity, azimuth, base length, heading and ITRF velocity floats
     * are little-endian, and the attitude floats are big-endian. Any change of order, width or
     * byte order must be made in fromBytes too, or stored records stop loading.
     */
    public byte[] toBytes()
    {
        byte[] baseName;
        byte[] codeNameBin;
        byte[] refStationIdBin;
        byte[] coordSystemNameBin;
        byte[] transformIdBin;
        byte[] byCovarience;

        byte[] byAntennaType;
        //build coderid
        if (null != codeInfo)
        {
            codeName = codeInfo.toKey();
        }

        //build iDRefStation in this point
        if (null != refStation)
        {
            refStationId = refStation.getBaseId();
        }

        try
        {
            byte[] byName = name.getBytes("UTF-8");
            baseName = getBaseId().getBytes("UTF-8");
            codeNameBin = codeName.getBytes("UTF-8");
            refStationIdBin = refStationId.getBytes("UTF-8");
            coordSystemNameBin = coordSystemName.getBytes("UTF-8");
            transformIdBin = transformId.getBytes("UTF-8");

            byCovarience = getCovarainceData().getBytes("UTF-8");
            byAntennaType = antennaType.getBytes("UTF-8");

            //计算数据总长度
            int bufferSize = byName.length + 280 + baseName.length + codeNameBin.length + refStationIdBin.length
                    + coordSystemNameBin.length + 20 + transformIdBin.length + 28 + 24 + 8
                    + (itrfParameter == null ? 4 : 28) + 8
                    + byCovarience.length + byAntennaType.length;

            // The size adds every string's byte length to constant terms, plus 4 or 28 bytes for
            // the ITRF group depending on whether itrfParameter is null. A new Java array is
            // zero-filled, which leaves the skipped slots (marker padding, reserved bytes, absent
            // reference coordinate) as zeros.
            byte[] buffer = new byte[bufferSize];

            // offset is advanced by hand after every write; an empty string is written as a zero
            // length with no bytes, and a 3-byte name takes 7 bytes in total.
            int offset = 0;
            //length
            ByteUtils.writeIntBE(byName.length, buffer, offset);
            offset += 4;

            //point name
            if (byName.length > 0)
            {
                System.arraycopy(byName, 0, buffer, offset, byName.length);
                offset += byName.length;
            }

            //latitude longitude altitude
            ByteUtils.writeDoubleBE(getLatitude(), buffer, offset);
            offset += 8;
            ByteUtils.writeDoubleBE(getLongitude(), buffer, offset);
            offset += 8;
            ByteUtils.writeDoubleBE(getAltitude(), buffer, offset);
            offset += 8;

            //hrms vrms
            ByteUtils.writeFloatLE(getHrms(), buffer, offset);
            offset += 4;
            // The accuracy and DOP run is seven little-endian floats, 28 bytes, which fromBytes
            // reads back in the same order.
            ByteUtils.writeFloatLE(getNrms(), buffer, offset);
            offset += 4;
            ByteUtils.writeFloatLE(getErms(), buffer, offset);
            offset += 4;
            ByteUtils.writeFloatLE(getVrms(), buffer, offset);
            offset += 4;
            ByteUtils.writeFloatLE(getPdop(), buffer, offset);
            offset += 4;
            ByteUtils.writeFloatLE(getHdop(), buffer, offset);
            offset += 4;
            ByteUtils.writeFloatLE(getVdop(), buffer, offset);
            offset += 4;

            //solutiontype
            ByteUtils.writeIntBE(getSolutionType().getValue(), buffer, offset);
            offset += 4;

            //ageofdiff
            ByteUtils.writeFloatLE(getAgeOfDiff(), buffer, offset);
            offset += 4;

            //collect time and date
            tagDateTime time = getDateTime();
            // The date is packed into the decimal digits yyyymmdd of one int by year·10000 +
            // month·100 + day.
            ByteUtils.writeIntBE(time.getYear() * 10000 + time.getMonth() * 100 + time.getDay(), buffer, offset);
            offset += 4;
            // Time is packed as hh·10^7 + mm·10^5 + ss·10^3 + ms; 13:45:07.250 becomes 134507250,
            // and the largest value 235959999 still fits in an int.
            ByteUtils.writeIntBE(time.getHour() * 10000000 + time.getMinute() * 100000 + time.getSecond() * 1000 + time.getMillisecond(), buffer, offset);
            offset += 4;

            //undulation velocity azimuth
            ByteUtils.writeFloatLE(getUndulation(), buffer, offset);
            offset += 4;
            ByteUtils.writeFloatLE(getVelocity(), buffer, offset);
            offset += 4;
            ByteUtils.writeFloatLE(getAzimuth(), buffer, offset);
            offset += 4;

            //sensor type
            ByteUtils.writeIntBE(getSensorType().getValue(), buffer, offset);
            offset += 4;

            //tilt state
            ByteUtils.writeIntBE(getTiltState(), buffer, offset);
            offset += 4;


            //rms pitch roll yaw
            ByteUtils.writeFloatBE(getRmsPitch(), buffer, offset);
            offset += 4;
            ByteUtils.writeFloatBE(getRmsRoll(), buffer, offset);
            offset += 4;
            ByteUtils.writeFloatBE(getRmsYaw(), buffer, offset);
            offset += 4;

            // Only the first byte of this 4-byte slot is set to 0x01; fromBytes checks that byte
            // to choose between the six big-endian floats below and the double-based layout it
            // still reads.
            buffer[offset] = (byte) 0x01;
            offset += 4;

            // Attitude, tilt and phase height are narrowed from double to float, so values read
            // back by fromBytes have float precision.
            ByteUtils.writeFloatBE((float)getSensorPitch(), buffer, offset);
            offset += 4;
            ByteUtils.writeFloatBE((float)getSensorRoll(), buffer, offset);
            offset += 4;
            ByteUtils.writeFloatBE((float)getSensorYaw(), buffer, offset);
            offset += 4;
            ByteUtils.writeFloatBE((float)getSensorAzimuth(), buffer, offset);
            offset += 4;
            ByteUtils.writeFloatBE((float)getSensorAngle(), buffer, offset);
            offset += 4;
            ByteUtils.writeFloatBE((float)getPhaseHeight(), buffer, offset);
            offset += 4;

            //reserved
            offset += 8;
            // The 8 reserved bytes skipped just before make the block after the marker slot 32
            // bytes long (24 of floats plus 8), the same span as the four doubles of the other
            // layout fromBytes reads.
            ByteUtils.writeIntBE(baseName.length, buffer, offset);
            offset += 4;

            //base id
            if (baseName.length > 0)
            {
                System.arraycopy(baseName, 0, buffer, offset, baseName.length);
                offset += baseName.length;
            }

            //epoch count and samplecount
            ByteUtils.writeIntBE(epochCount, buffer, offset);
            offset += 4;
            ByteUtils.writeIntBE(sampleCount, buffer, offset);
            offset += 4;

            //coordinate BLH
            ByteUtils.writeDoubleBE(blhCoord.getLatitude(), buffer, offset);
            offset += 8;
            ByteUtils.writeDoubleBE(blhCoord.getLongitude(), buffer, offset);
            offset += 8;
            ByteUtils.writeDoubleBE(blhCoord.getAltitude(), buffer, offset);
            offset += 8;

            //coordinate observed NEh
            ByteUtils.writeDoubleBE(nehCoord.getNorth(), buffer, offset);
            offset += 8;
            ByteUtils.writeDoubleBE(nehCoord.getEast(), buffer, offset);
            offset += 8;
            ByteUtils.writeDoubleBE(nehCoord.getHeight(), buffer, offset);
            offset += 8;

            //time offset
            ByteUtils.writeIntBE(timeOffset, buffer, offset);
            offset += 4;

            //referencecoord
            if (null != referenceCoord)
            {
                ByteUtils.writeDoubleBE(referenceCoord.getLatitude(), buffer, offset);
                offset += 8;
                ByteUtils.writeDoubleBE(referenceCoord.getLongitude(), buffer, offset);
                offset += 8;
                ByteUtils.writeDoubleBE(referenceCoord.getAltitude(), buffer, offset);
                offset += 8;
            }
            else
            {
                // A null reference coordinate leaves 24 zero bytes, which fromBytes keeps only if
                // they pass isValid().
                offset += (8 * 3);
            }

            //distance
            ByteUtils.writeDoubleBE(distance, buffer, offset);
            offset += 8;

            //mounttype
            ByteUtils.writeIntBE(mountType.getCode(), buffer, offset);
            offset += 4;

            //codeid
            ByteUtils.writeIntBE(codeNameBin.length, buffer, offset);
            offset += 4;

            //codeid
            if (codeNameBin.length > 0)
            {
                System.arraycopy(codeNameBin, 0, buffer, offset, codeNameBin.length);
                offset += codeNameBin.length;
            }

            //iDRefStation
            ByteUtils.writeIntBE(refStationIdBin.length, buffer, offset);
            offset += 4;
            if (refStationIdBin.length > 0)
            {
                System.arraycopy(refStationIdBin, 0, buffer, offset, refStationIdBin.length);
                offset += refStationIdBin.length;
            }

            //coordsystemname
            ByteUtils.writeIntBE(coordSystemNameBin.length, buffer, offset);
            offset += 4;
            if (coordSystemNameBin.length > 0)
            {
                System.arraycopy(coordSystemNameBin, 0, buffer, offset, coordSystemNameBin.length);
                offset += coordSystemNameBin.length;
            }

            //transformId
            ByteUtils.writeIntBE(transformIdBin.length, buffer, offset);
            offset += 4;
            if (transformIdBin.length > 0)
            {
                System.arraycopy(transformIdBin, 0, buffer, offset, transformIdBin.length);
                offset += transformIdBin.length;
            }

            // Offset result N, E and h, then the raw phase-centre position, then base length and
            // heading; fromBytes checks the remaining length before each of these groups.
            ByteUtils.writeDoubleBE(offsetCoord.getNorth(), buffer, offset);
            offset += 8;
            ByteUtils.writeDoubleBE(offsetCoord.getEast(), buffer, offset);
            offset += 8;
            ByteUtils.writeDoubleBE(offsetCoord.getHeight(), buffer, offset);
            offset += 8;

            ByteUtils.writeDoubleBE(getPhaseLatitude(), buffer, offset);
            offset += 8;
            ByteUtils.writeDoubleBE(getPhaseLongitude(), buffer, offset);
            offset += 8;
            ByteUtils.writeDoubleBE(getPhaseAltitude(), buffer, offset);
            offset += 8;

            ByteUtils.writeFloatLE(getBaseLength(), buffer, offset);
            offset += 4;
            ByteUtils.writeFloatLE(getHeading(), buffer, offset);
            offset += 4;

            // ITRF group: type, getSrcEph() as a double, the input-velocity flag as 1 or 0, then
            // three little-endian float velocities; without a parameter only a zero int is
            // written.
            if (itrfParameter != null)
            {
                //板块运动及形变参数
                ByteUtils.writeIntBE(itrfParameter.getType().getValue(), buffer, offset);
                offset += 4;
                ByteUtils.writeDoubleBE(itrfParameter.getSrcEph(), buffer, offset);
                offset += 8;
                ByteUtils.writeIntBE(itrfParameter.getInputVelocity() ? 1 : 0, buffer, offset);
                offset += 4;

                ByteUtils.writeFloatLE((float) itrfParameter.getVelocityX(), buffer, offset);
                offset += 4;
                ByteUtils.writeFloatLE((float) itrfParameter.getVelocityY(), buffer, offset);
                offset += 4;
                ByteUtils.writeFloatLE((float) itrfParameter.getVelocityZ(), buffer, offset);
            }
            else
            {
                ByteUtils.writeIntBE(0, buffer, offset);
            }
            // This shared step finishes either the Z velocity float or the 4-byte zero, giving 28
            // or 4 bytes for the group.
            offset += 4;

            //antennaHeight
            ByteUtils.writeDoubleBE(antennaHeight, buffer, offset);
            offset += 8;

            // Covariance text and antenna type close the layout as length-prefixed strings;
            // fromBytes reads each only if bytes remain.
            ByteUtils.writeIntBE(byCovarience.length, buffer, offset);
            offset += 4;
            if (byCovarience.length > 0)
            {
                System.arraycopy(byCovarience, 0, buffer, offset, byCovarience.length);
                offset += byCovarience.length;
            }

            //write antennaType
            ByteUtils.writeIntBE(byAntennaType.length, buffer, offset);
            offset += 4;
            if (byAntennaType.length > 0)
            {
                System.arraycopy(byAntennaType, 0, buffer, offset, byAntennaType.length);
                offset += byAntennaType.length;
            }

            return buffer;
        }
        catch (UnsupportedEncodingException e)
        {
        }

        // Reached only when UTF-8 encoding throws UnsupportedEncodingException; callers then get
        // null instead of bytes.
        return null;
    }

    //差分
    public double getGridDistance()
    {
        // Calling getRefStation also caches the station in the field; without a station the result
        // is 0.0, otherwise the 3D distance from the raw phase centre to the station position.
        refStation = getRefStation();
        if (null == refStation)
        {
            return 0.0;
        }

        return GeoMath.distance3d(getPhaseLatitude(), getPhaseLongitude(), getPhaseAltitude(), refStation.getLatitude(), refStation.getLongitude(), refStation.getAltitude());
    }

    public double getGroundDistance()
    {
        // Projects the station BLH through the current coordinate system and measures against this
        // record's nehCoord, so nehCoord must already be computed, for instance by
        // updateCoordinates, for a meaningful value.
        refStation = getRefStation();
        if (null == refStation)
        {
            return 0.0;
        }

        return GeoMath.distanceNEhFlagged(CoordSystemSetting.getInstance().blhToNeh(refStation.getLatitude(), refStation.getLongitude(), refStation.getAltitude()), getNehCoord(), true);
    }

    /**
     * Returns the tilt in degrees. NULL gives 0; UNICORE, EMILID, COMVAV, GREEN and a level bubble
     * sensor return getSensorAngle(); every other type, ICEGPS included, derives it from pitch and
     * roll.
     */
    public double getTiltAngle()
    {
        if (getSensorType() == GnssSensorType.TYPE_SENSOR_NULL)
        {
            return 0.0;
        }

        double lfTiltAngle = 0.0;
        if (getSensorType() == GnssSensorType.TYPE_SENSOR_UNICORE || getSensorType() == GnssSensorType.TYPE_SENSOR_TILT_EMILID || getSensorType() == GnssSensorType.TYPE_SENSOR_TILT_COMVAV || getSensorType() == GnssSensorType.TYPE_SENSOR_TILT_GREEN)
        {
            return getSensorAngle();
        }
        else if ((getSensorType() == GnssSensorType.TYPE_SENSOR_BUBBLE && Math.abs(getSensorPitch()) + Math.abs(getSensorRoll()) < 0.0001))
        {
            return getSensorAngle();
        }

        double lfPitch = getSensorPitch() *  Math.PI /180.0;
        double lfRoll  = getSensorRoll() *  Math.PI /180.0;

        // The angle of the pole axis from vertical is acos(cos pitch · cos roll), so yaw plays no
        // part; pitch 3 and roll 4 degrees give a product of 0.99619 and about 5.0 degrees.
        lfTiltAngle = Math.acos(Math.cos(lfPitch) * Math.cos(lfRoll)) * 180.0 / Math.PI;
        return lfTiltAngle;
    }

    public tagItrfParameter getItrfParameter()
    {
        return itrfParameter;
    }

    public double getAntennaHeight()
    {
        return antennaHeight;
    }

    public String getAntennaType()
    {
        return antennaType;
    }

    /**
     * Builds a Calendar in the default time zone from the fix time, adds timeOffset as
     * milliseconds and reads the fields back, so day, month and year carry over as needed.
     */
    public tagDateTime getLocalTime()
    {
        tagDateTime dateTime1 = getDateTime();
        Calendar date = Calendar.getInstance();
        // Calendar months are zero-based, hence getMonth()-1 here and +1 when reading back; set()
        // leaves the millisecond field as it was, and the fix's own milliseconds are restored at
        // the end instead.
        date.set(dateTime1.getYear(), dateTime1.getMonth()-1, dateTime1.getDay(), dateTime1.getHour(), dateTime1.getMinute(), dateTime1.getSecond());
        // java.sql.Date serves only as a Date holding epoch milliseconds; e.g. 23:30 with an
        // offset of 3600000 becomes 00:30 of the next day.
        Date localDate = new Date(date.getTime().getTime() + timeOffset);

        Calendar cal = Calendar.getInstance();
        cal.setTime(localDate);
        tagDateTime dateTime = new tagDateTime();
        dateTime.setYear(cal.get(Calendar.YEAR));
        dateTime.setMonth(cal.get(Calendar.MONTH) + 1);
        dateTime.setDay(cal.get(Calendar.DAY_OF_MONTH));
        dateTime.setHour(cal.get(Calendar.HOUR_OF_DAY));
        dateTime.setMinute(cal.get(Calendar.MINUTE));
        dateTime.setSecond(cal.get(Calendar.SECOND));
        dateTime.setMillisecond(dateTime1.getMillisecond());

        return dateTime;
    }

    public tagNEhCoord getNehCoord()
    {
        return nehCoord;
    }

    /**
     * Loads the offset parameter by transformId on first use; with an empty key the cached value,
     * possibly null, is returned without a lookup, and a null lookup result is retried on later
     * calls.
     */
    public MeasureRecord getTransformParam()
    {
        if (null == transformParam && !transformId.isEmpty())
        {
            transformParam = ProjectDatabase.getInstance().getOffsetPointCorrect(transformId);
        }

        return transformParam;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Lazily resolves the reference station, first from ProjectDatabase by refStationId; an empty
     * id returns the cached value, possibly null.
     */
    public tagGnssRefStationItem getRefStation()
    {
        if (null == refStation && !refStationId.isEmpty())
        {
            refStation = ProjectDatabase.getInstance().getGnssRefStation(refStationId);

            //转换旧数据
            if (null == refStation)
            {
                // With no database entry the id itself is split on underscores into base id, diff
                // type, latitude, longitude and altitude, e.g. S_1_10.0_20.0_5.0 gives base S,
                // type 1 and that position; the station time is taken from getLocalTime().
                DelimitedRecord strList = new DelimitedRecord();
                strList.split(refStationId, "_");
                refStation = new tagGnssRefStationItem();
                refStation.setBaseId(strList.getString(0));
                refStation.setDiffType(strList.getInt(1));
                refStation.setLatitude(strList.getDouble(2));
                refStation.setLongitude(strList.getDouble(3));
                refStation.setAltitude(strList.getDouble(4));
                refStation.setDateTime(getLocalTime());
            }
        }

        return refStation;
    }

    public String getRefStationId()
    {
        return refStationId;
    }

    public tagBLHCoord getReferenceCoord()
    {
        return referenceCoord;
    }

    public int getSampleCount()
    {
        return sampleCount;
    }

    public int getEpochCount()
    {
        return epochCount;
    }

    /**
     * Maps the solution type to a display label: most come from string resources, the TAP variants
     * add (TAP) to the float or fixed label, base, rover and the INS kinds use fixed English text,
     * and any other type shows its numeric value.
     */
    public String getFixStatusText()
    {
        String strStatus;

        switch (getSolutionType())
        {
            case FIX_TYPE_OUTDATE:
                strStatus = AppUtils.getStringRes(R.string.string_device_expired);
                break;
            case FIX_TYPE_NO_DATA:
                strStatus = AppUtils.getStringRes(R.string.string_solution_no_data);
                break;
            case FIX_TYPE_INVALID:
                strStatus = AppUtils.getStringRes(R.string.string_solution_no_signal);
                break;
            case FIX_TYPE_GPS:
                strStatus = AppUtils.getStringRes(R.string.string_solution_single);
                break;
            case FIX_TYPE_DGPS:
                strStatus = AppUtils.getStringRes(R.string.string_solution_dgnss);
                break;
            case FIX_TYPE_SFIX:
                strStatus = AppUtils.getStringRes(R.string.string_solution_sfix);
                break;
            case FIX_TYPE_FSFIX:
                strStatus = AppUtils.getStringRes(R.string.string_solution_fsfix);
                break;
            case FIX_TYPE_FRTK:
                strStatus = AppUtils.getStringRes(R.string.string_solution_float);
                break;
            case FIX_TYPE_FRTK_TAP:
                strStatus = AppUtils.getStringRes(R.string.string_solution_float) + "(TAP)";
                break;
            case FIX_TYPE_FIXED:
                strStatus = AppUtils.getStringRes(R.string.string_solution_fixed);
                break;
            case FIX_TYPE_FIXED_TAP:
                strStatus = AppUtils.getStringRes(R.string.string_solution_fixed) + "(TAP)";
                break;
            case FIX_TYPE_FIXEDPOS:
                strStatus = AppUtils.getStringRes(R.string.string_solution_base);
                break;
            case FIX_TYPE_PPP_CONVERGING:
                strStatus = AppUtils.getStringRes(R.string.string_solution_ppp_converging);
                break;
            case FIX_TYPE_PPP:
                strStatus = AppUtils.getStringRes(R.string.string_solution_ppp);
                break;
            case FIX_TYPE_NAV:
                strStatus = AppUtils.getStringRes(R.string.string_solution_ins);
                break;
            case FIX_TYPE_RESERVED_S:
                strStatus = AppUtils.getStringRes(R.string.string_solution_slam);
                break;
            case FIX_TYPE_BASE:
                strStatus = "Base";
                break;
            case FIX_TYPE_ROVER:
                strStatus = "Rover";
                break;

            case FIX_TYPE_INS:
                strStatus = "INS";
                break;
            case FIX_TYPE_GNSS_INS:
                strStatus = "GNSS+INS";
                break;
            case FIX_TYPE_WS_INS:
                strStatus = "WS+INS";
                break;
            case FIX_TYPE_ZUPT:
                strStatus = "ZUPT";
                break;
            case FIX_TYPE_TS_INS:
                strStatus = "TS+INS";
                break;

            case FIX_TYPE_LIDAR_INS:
                strStatus = "LIDAR+INS";
                break;

            default:
                strStatus = TextFormat.formatInt(getSolutionType().getValue());
                break;
        }

        //特定程序显示特别处理
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_JALREZA_KPL
                && getBaseId().equals("9988"))
        {
            // Only for that app id together with base id "9988" the label gets a K prefix, so a
            // label L becomes KL; other records keep the plain label.
            strStatus = "K" + strStatus;
        }

        return strStatus;
    }

    public tagBLHCoord getBlhCoord()
    {
        return blhCoord;
    }

    @Override
    public void clear()
    {
        // Base fields are reset first, then every field added here except pointIndex; blhCoord,
        // nehCoord and offsetCoord are zeroed in place, so objects shared through setBlhCoord or
        // setNehCoord are zeroed too.
        super.clear();

        name = "";                  //点名
        epochCount = 0;           //历元数
        sampleCount = 0;         //采集数量
        antennaHeight = 0.0;           //天线高
        antennaType = "";              //天线类型

        blhCoord.setLatitude(0.0);
        blhCoord.setLongitude(0.0);
        blhCoord.setAltitude(0.0);

        nehCoord.setNorth(0.0);
        nehCoord.setEast(0.0);
        nehCoord.setHeight(0.0);

        timeOffset = 0;	                            //区时

        referenceCoord = null;    //参考坐标点

        distance = 0.0;                          //测量距离
        mountType = AntennaType2.Pole;        //测量模式
        codeName = "";      //天线编码
        codeInfo = null;          //测量使用特征编码信息

        refStationId = "";      //参考站ID
        refStation = null;      //参考站信息

        coordSystemName = "";                      //坐标系名称
        coordSystem = null;                  //坐标系参数
        itrfParameter = null;               //板块运动参数

        transformId = "";       //偏移参数ID
        transformParam = null;                  //偏移参数
        offsetCoord.setNorth(0.0);     //偏移结果 偏移_N, 偏移_E, 偏移_h
        offsetCoord.setEast(0.0);
        offsetCoord.setHeight(0.0);
    }

    public int getTimeOffset()
    {
        return timeOffset;
    }

    /**
     * Deep-copies another record into this one and ignores null; linked records are copied into
     * new or reused objects and their keys are rebuilt from the copies.
     */
    public void copyFrom (SurveyRecord record)
    {
        if (null == record)
        {
            return;
        }

        super.assign(record);

        name = record.name;
        epochCount = record.epochCount;
        sampleCount = record.sampleCount;
        antennaHeight = record.antennaHeight;
        antennaType = record.antennaType;

        blhCoord.set(record.blhCoord);
        nehCoord.set(record.nehCoord);

        timeOffset = record.timeOffset;

        if (null != record.referenceCoord)
        {
            referenceCoord = new tagBLHCoord();
            referenceCoord.set(record.referenceCoord);
        }
        else
        {
            referenceCoord = null;
        }

        distance = record.distance;
        mountType = record.mountType;
        // The source's getters run their lazy loads on the source record, so copying can query
        // ProjectDatabase and fill the source's caches; since getCodeInfo never returns null, this
        // branch always copies a code, possibly an empty one.
        if (null != record.getCodeInfo())
        {
            if (null == codeInfo)
            {
                codeInfo = new NamedPosition();
            }
            codeInfo.copyFrom(record.codeInfo);
            codeName = codeInfo.toKey();
        }
        else
        {
            codeInfo = null;
            codeName = "";
        }

        // The station key is rebuilt from getBaseId() of the copy, the same rule toBytes uses.
        if (null != record.getRefStation())
        {
            if (null == refStation)
            {
                refStation = new tagGnssRefStationItem();
            }
            refStation.assign(record.refStation);
            refStationId = refStation.getBaseId();
        }
        else
        {
            refStation = null;
            refStationId = "";
        }

        if (null != record.getCoordSystem())
        {
            if (null == coordSystem)
            {
                coordSystem = new PointRecord();
            }
            coordSystem.copyFrom(record.coordSystem);
            // coordSystemName becomes the copy's timeCode, the value getCoordSystem would pass to
            // the database later.
            coordSystemName = coordSystem.timeCode;
        }
        else
        {
            coordSystem = null;
            coordSystemName = "";
        }

        // The ITRF parameter is copied straight from the source field, without the TYPE_ITRF_NULL
        // check that setItrfParameter applies.
        if (null != record.itrfParameter)
        {
            if (null == itrfParameter)
            {
                itrfParameter = new tagItrfParameter();
            }
            itrfParameter.set(record.itrfParameter);
        }
        else
        {
            itrfParameter = null;
        }

        if (null != record.getTransformParam())
        {
            if (null == transformParam)
            {
                transformParam = new MeasureRecord();
            }
            transformParam.copyFrom(record.transformParam);
            transformId = transformParam.timeCode;
        }
        else
        {
            transformParam = null;
            transformId = "";
        }

        // Offset values are copied into this record's own object rather than shared.
        offsetCoord.set(record.offsetCoord);
    }

    /**
     * Stores a copy of the code, reusing the existing object when present, and derives codeName
     * from its toKey(); null clears both.
     */
    public void setCodeInfo(NamedPosition codeInfo)
    {
        if (null != codeInfo)
        {
            if (null == this.codeInfo)
            {
                this.codeInfo = new NamedPosition();
            }
            this.codeInfo.copyFrom(codeInfo);
            codeName = this.codeInfo.toKey();
        }
        else
        {
            this.codeInfo = null;
            codeName = "";
        }
    }

    public void setDistance(double distance)
    {
        this.distance = distance;
    }

    public void setMountType(AntennaType2 mountType)
    {
        this.mountType = mountType;
    }

    /**
     * Stores a copy and takes coordSystemName from its timeCode; null clears both, after which
     * getCoordSystem returns null.
     */
    public void setCoordSystem(PointRecord coordSystem)
    {
        if (null != coordSystem)
        {
            if (null == this.coordSystem)
            {
                this.coordSystem = new PointRecord();
            }
            this.coordSystem.copyFrom(coordSystem);
            coordSystemName = this.coordSystem.timeCode;
        }
        else
        {
            this.coordSystem = null;
            coordSystemName = "";
        }
    }

    /**
     * Parses the toBytes layout into this record, overwriting fields in order. The fixed part is
     * always read, while the transform, phase, base-length, ITRF, antenna-height, covariance and
     * antenna-type groups are read only when enough bytes remain. Any exception, such as reading
     * past the array end, ends parsing silently: fields read so far keep their new values and the
     * rest stay as they were.
     */
    public void fromBytes(byte[] buffer)
    {
        int offset = 0;
        int count = 0;

        try
        {
            // Every field is read at an offset advanced by hand, in exactly the order toBytes
            // writes it.
            count = ByteUtils.readIntBE(buffer, offset);
            offset += 4;

            // A name length larger than the whole buffer marks the data as unreadable: a line with
            // the project creation time is written to a per-day log named yyyyMMdd_error.log and
            // nothing else is read.
            if (count > buffer.length)
            {
                DebugFileManager.writeLogLine(TextFormat.formatDate("yyyyMMdd", new Date(System.currentTimeMillis())) + "_error.log", TextFormat.format("load data error, project create time:") + ProjectManager.getInstance().getCreateDateTime());
                return;
            }

            //点名
            if (count > 0)
            {
                // Strings are decoded from exactly count bytes as UTF-8; a zero length gives an
                // empty string, and offset always moves on by count.
                name = new String(Arrays.copyOfRange(buffer, offset, offset + count), "UTF-8");
            }
            else
            {
                name = "";
            }
            offset += count;	//信息结束

            setLatitude(ByteUtils.readDoubleBE(buffer, offset));
            offset += 8;

            setLongitude(ByteUtils.readDoubleBE(buffer, offset));
            offset += 8;

            setAltitude(ByteUtils.readDoubleBE(buffer, offset));
            offset += 8;

            setHrms(ByteUtils.readFloatLE(buffer, offset));
            offset += 4;

            setNrms(ByteUtils.readFloatLE(buffer, offset));
            offset += 4;

            setErms(ByteUtils.readFloatLE(buffer, offset));
            offset += 4;

            setVrms(ByteUtils.readFloatLE(buffer, offset));
            offset += 4;

            setPdop(ByteUtils.readFloatLE(buffer, offset));
            offset += 4;

            setHdop(ByteUtils.readFloatLE(buffer, offset));
            offset += 4;

            setVdop(ByteUtils.readFloatLE(buffer, offset));
            offset += 4;

            setSolutionType(FixType.fromValue(ByteUtils.readIntBE(buffer, offset)));
            offset += 4;

            // Age of differential is read as a little-endian float, but when that float is below
            // 0.0001, zero and negatives included, the same four bytes are read again as a
            // big-endian int.
            float fdata = ByteUtils.readFloatLE(buffer, offset);
            setAgeOfDiff( fdata < 0.0001 ? ByteUtils.readIntBE(buffer, offset) : fdata);
            offset += 4;

            //date
            tagDateTime dateTime1 = new tagDateTime();
            // Unpacks yyyymmdd by integer division: the quotient by 10000 is the year, then month
            // and day come from the remainder.
            count = ByteUtils.readIntBE(buffer, offset);
            dateTime1.setYear(count / 10000);
            count = count % 10000;
            dateTime1.setMonth(count / 100);
            count = count % 100;
            dateTime1.setDay(count);
            offset += 4;

            //time
            count = ByteUtils.readIntBE(buffer, offset);
            // The same digit unpacking for the time: 134507250 gives hour 13, remainder 4507250,
            // minute 45, remainder 7250, second 7 and millisecond 250.
            dateTime1.setHour(count / 10000000);
            count = count % 10000000;
            dateTime1.setMinute(count / 100000);
            count = count % 100000;
            dateTime1.setSecond(count / 1000);
            dateTime1.setMillisecond(count % 1000);
            offset += 4;

            setDateTime(dateTime1);

            setUndulation(ByteUtils.readFloatLE(buffer, offset));
            offset += 4;

            setVelocity(ByteUtils.readFloatLE(buffer, offset));
            offset += 4;

            setAzimuth(ByteUtils.readFloatLE(buffer, offset));
            offset += 4;

            // Sensor type is set before the attitude block because the double-based layout below
            // is read according to it.
            setSensorType(GnssSensorType.fromValue(ByteUtils.readIntBE(buffer, offset)));
            offset += 4;

            setTiltState(ByteUtils.readIntBE(buffer, offset));
            offset += 4;

            setRmsPitch(ByteUtils.readFloatBE(buffer, offset));
            offset += 4;

            setRmsRoll(ByteUtils.readFloatBE(buffer, offset));
            offset += 4;

            setRmsYaw(ByteUtils.readFloatBE(buffer, offset));
            offset += 4;

            //兼容旧数据，先判断本次是否有效
            boolean bExactData = buffer[offset] == (byte) 0x01;
            // The 4-byte marker slot is skipped either way; when its first byte is 0x01 six
            // big-endian floats follow, otherwise the values are big-endian doubles whose meaning
            // depends on the sensor type.
            offset += 4;
            if (bExactData)
            {
                setSensorPitch(ByteUtils.readFloatBE(buffer, offset));
                offset += 4;
                setSensorRoll(ByteUtils.readFloatBE(buffer, offset));
                offset += 4;
                setSensorYaw(ByteUtils.readFloatBE(buffer, offset));
                offset += 4;
                setSensorAzimuth(ByteUtils.readFloatBE(buffer, offset));
                offset += 4;
                setSensorAngle(ByteUtils.readFloatBE(buffer, offset));
                offset += 4;

                setPhaseHeight(ByteUtils.readFloatBE(buffer, offset));
                offset += 4;
            }
            else
            {
                // Both branches consume 32 bytes after the marker slot before the base id: the
                // float path reads 24 and skips 8 reserved, the double path spans four 8-byte
                // slots. For UNICORE and EMILID the slots are angle, skipped, azimuth and phase
                // height; for others pitch, roll, then azimuth for COMVAV or yaw, then phase
                // height.
                if (getSensorType() == GnssSensorType.TYPE_SENSOR_UNICORE || getSensorType() == GnssSensorType.TYPE_SENSOR_TILT_EMILID)
                {
                    setSensorAngle(ByteUtils.readDoubleBE(buffer, offset));
                    offset += 8;
                    offset += 8;
                    setSensorAzimuth(ByteUtils.readDoubleBE(buffer, offset));
                }
                else
                {
                    setSensorPitch(ByteUtils.readDoubleBE(buffer, offset));
                    offset += 8;
                    setSensorRoll(ByteUtils.readDoubleBE(buffer, offset));

                    offset += 8;
                    if (getSensorType() == GnssSensorType.TYPE_SENSOR_TILT_COMVAV)
                    {
                        setSensorAzimuth(ByteUtils.readDoubleBE(buffer, offset));
                    }
                    else
                    {
                        setSensorYaw(ByteUtils.readDoubleBE(buffer, offset));
                    }
                }

                offset += 8;
                setPhaseHeight(ByteUtils.readDoubleBE(buffer, offset));
            }

            // Skips the last 8 bytes of the 32-byte block: the reserved bytes in the float layout,
            // the phase-height double in the other.
            offset += 8;
            count = ByteUtils.readIntBE(buffer, offset);
            offset += 4;
            if (count > 0)
            {
                // Base id is a length-prefixed UTF-8 string stored in the inherited field.
                setBaseId(new String(Arrays.copyOfRange(buffer, offset, offset + count), "UTF-8"));
            }
            else
            {
                setBaseId("");
            }
            offset += count;

            //epoch count and samplecount
            epochCount = ByteUtils.readIntBE(buffer, offset);
            offset += 4;

            sampleCount = ByteUtils.readIntBE(buffer, offset);
            offset += 4;

            //coordinate BLH
            blhCoord.setLatitude(ByteUtils.readDoubleBE(buffer, offset));
            offset += 8;

            blhCoord.setLongitude(ByteUtils.readDoubleBE(buffer, offset));
            offset += 8;

            blhCoord.setAltitude(ByteUtils.readDoubleBE(buffer, offset));
            offset += 8;

            //coordinate observed NEh
            nehCoord.setNorth(ByteUtils.readDoubleBE(buffer, offset));
            offset += 8;
            nehCoord.setEast(ByteUtils.readDoubleBE(buffer, offset));
            offset += 8;
            nehCoord.setHeight(ByteUtils.readDoubleBE(buffer, offset));
            offset += 8;

            //time offset
            timeOffset = ByteUtils.readIntBE(buffer, offset);
            offset += 4;

            //referencecoord
            tagBLHCoord baseCoord = new tagBLHCoord();
            baseCoord.setLatitude(ByteUtils.readDoubleBE(buffer, offset));
            offset += 8;
            baseCoord.setLongitude(ByteUtils.readDoubleBE(buffer, offset));
            offset += 8;
            baseCoord.setAltitude(ByteUtils.readDoubleBE(buffer, offset));
            offset += 8;
            // Only a coordinate accepted by isValid() is kept; otherwise referenceCoord becomes
            // null.
            if (baseCoord.isValid())
            {
                referenceCoord = baseCoord;
            }
            else
            {
                referenceCoord = null;
            }

            distance = ByteUtils.readDoubleBE(buffer, offset);
            offset += 8;

            mountType = AntennaType2.fromCode(ByteUtils.readIntBE(buffer, offset));
            offset += 4;

            count = ByteUtils.readIntBE(buffer, offset);
            offset += 4;
            if (count > 0)
            {
                codeName = new String(Arrays.copyOfRange(buffer, offset, offset + count), "UTF-8");
            }
            else
            {
                codeName = "";
            }
            offset += count;

            //iDRefStation
            count = ByteUtils.readIntBE(buffer, offset);
            offset += 4;
            if (count > 0)
            {
                refStationId = new String(Arrays.copyOfRange(buffer, offset, offset + count), "UTF-8");
            }
            else
            {
                refStationId = "";
            }
            offset += count;

            //coordinate system
            count = ByteUtils.readIntBE(buffer, offset);
            offset += 4;
            if (count > 0)
            {
                coordSystemName = new String(Arrays.copyOfRange(buffer, offset, offset + count), "UTF-8");
            }
            else
            {
                coordSystemName = "";
            }
            offset += count;

            // With fewer than 28 bytes left (a length int and three doubles) the transform group
            // counts as absent: transformId and offsetCoord are reset and parsing ends, so phase,
            // ITRF, antenna-height, covariance and antenna-type values keep their previous
            // contents.
            if (buffer.length < offset + 4 + 8 * 3)		//offset
            {
                transformId = "";
                offsetCoord.setNorth(0.0);
                offsetCoord.setEast(0.0);
                offsetCoord.setHeight(0.0);
                return;
            }

            //偏差定位坐标
            count = ByteUtils.readIntBE(buffer, offset);
            offset += 4;
            if (count > 0)
            {
                transformId = new String(Arrays.copyOfRange(buffer, offset, offset + count), "UTF-8");
            }
            else
            {
                transformId = "";
            }
            offset += count;

            offsetCoord.setNorth(ByteUtils.readDoubleBE(buffer, offset));
            offset += 8;
            offsetCoord.setEast(ByteUtils.readDoubleBE(buffer, offset));
            offset += 8;
            offsetCoord.setHeight(ByteUtils.readDoubleBE(buffer, offset));
            offset += 8;

            // The phase-centre position needs 24 more bytes; with fewer, parsing ends and the
            // inherited phase values stay unchanged.
            if (buffer.length < offset + 8 * 3)		//phase
            {
                return;
            }

            setPhaseLatitude(ByteUtils.readDoubleBE(buffer, offset));
            offset += 8;
            setPhaseLongitude(ByteUtils.readDoubleBE(buffer, offset));
            offset += 8;
            setPhaseAltitude(ByteUtils.readDoubleBE(buffer, offset));
            offset += 8;

            // Base length and heading need 8 more bytes; otherwise parsing ends here.
            if (buffer.length < offset + 8)		//base length, heading
            {
                return;
            }
            setBaseLength(ByteUtils.readFloatLE(buffer, offset));
            offset += 4;
            setHeading(ByteUtils.readFloatLE(buffer, offset));
            offset += 4;

            ItrfType itrfType = ItrfType.TYPE_ITRF_NULL;
            // With bytes left the ITRF type int is read; otherwise the type stays TYPE_ITRF_NULL
            // and itrfParameter becomes null. toBytes writes a zero int here when no parameter is
            // set.
            if (buffer.length > offset)
            {
                itrfType = ItrfType.fromValue(ByteUtils.readIntBE(buffer, offset));
                offset += 4;
            }
            if (itrfType != ItrfType.TYPE_ITRF_NULL)
            {
                // A non-null type is followed by 24 more bytes (double, int and three
                // little-endian floats), as toBytes writes them.
                itrfParameter = new tagItrfParameter();
                itrfParameter.setType(itrfType);
                itrfParameter.setSrcEph(ByteUtils.readDoubleBE(buffer, offset));
                offset += 8;
                // The input-velocity flag is true only for the stored value 1.
                itrfParameter.setInputVelocity(ByteUtils.readIntBE(buffer, offset) == 1);
                offset += 4;
                itrfParameter.setVelocityX(ByteUtils.readFloatLE(buffer, offset));
                offset += 4;
                itrfParameter.setVelocityY(ByteUtils.readFloatLE(buffer, offset));
                offset += 4;
                itrfParameter.setVelocityZ(ByteUtils.readFloatLE(buffer, offset));
                offset += 4;
            }
            else
            {
                itrfParameter = null;
            }

            //antennaheight
            if (buffer.length > offset)
            {
                // antennaHeight falls back to 0.0 when the buffer ends before it.
                antennaHeight = ByteUtils.readDoubleBE(buffer, offset);
                offset += 8;
            }
            else
            {
                antennaHeight = 0.0;
            }

            //covarience
            if (buffer.length > offset)
            {
                count = ByteUtils.readIntBE(buffer, offset);
                offset += 4;
                if (count > 0)
                {
                    setCovarainceData(new String(Arrays.copyOfRange(buffer, offset, offset + count), "UTF-8"));
                }
                else
                {
                    setCovarainceData("");
                }
                offset += count;
            }

            //antennaType
            if (buffer.length > offset)
            {
                // offset is not advanced after antennaType because it is the last field read.
                count = ByteUtils.readIntBE(buffer, offset);
                offset += 4;
                if (count > 0)
                {
                    antennaType = new String(Arrays.copyOfRange(buffer, offset, offset + count), "UTF-8");
                }
                else
                {
                    antennaType = "";
                }
            }
        }
        catch (Exception ignored)
        {
        }

    }

    /**
     * A null parameter or one of type TYPE_ITRF_NULL clears the field, which turns off the ITRF
     * step in correctCoordinate; otherwise the values are copied into an owned object.
     */
    public void setItrfParameter(tagItrfParameter itrfParameter)
    {
        if (null != itrfParameter && itrfParameter.getType() != ItrfType.TYPE_ITRF_NULL)
        {
            if (null == this.itrfParameter)
            {
                this.itrfParameter = new tagItrfParameter();
            }
            this.itrfParameter.set(itrfParameter);
        }
        else
        {
            this.itrfParameter = null;
        }
    }

    /**
     * Sets the serialized antennaHeight and antennaType fields directly, without changing the
     * phase height used in the coordinate reductions.
     */
    public void setAntennaInfo(double antennaHeight, String antennaType)
    {
        this.antennaHeight = antennaHeight;
        this.antennaType = antennaType;
    }

    /** The antenna (pole) height the altitude is reduced by; antennaHeight holds the laser distance. */
    public void setAntennaHeight(double antennaHeight)
    {
        // Writes the inherited phase height, which correctCoordinate and updateCoordinates
        // subtract or project along the pole; the antennaHeight field stays unchanged.
        setPhaseHeight(antennaHeight);
    }

    /**
     * Stores the caller's object rather than a copy, so clear() and the height step in
     * updateCoordinates change that object too.
     */
    public void setNehCoord(tagNEhCoord nehCoord)
    {
        this.nehCoord = nehCoord;
    }

    public void setTransformParam(MeasureRecord transformParam)
    {
        if (null != transformParam)
        {
            if (null == this.transformParam)
            {
                this.transformParam = new MeasureRecord();
            }
            this.transformParam.copyFrom(transformParam);
            transformId = this.transformParam.timeCode;
        }
        else
        {
            this.transformParam = null;
            transformId = "";
        }
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Stores a copy of the station and uses its toString() as refStationId, while toBytes and
     * copyFrom rebuild the id from getBaseId(); null clears both.
     */
    public void setRefStation(tagGnssRefStationItem refStation)
    {
        if (null == refStation)
        {
            this.refStation = null;
            refStationId = "";
        }
        else
        {
            this.refStation = new tagGnssRefStationItem();
            this.refStation.assign(refStation);
            refStationId = refStation.toString();
        }
    }

    /**
     * Copies latitude, longitude and altitude into an owned object, reusing it when present.
     */
    public void setReferenceCoord(tagBLHCoord referenceCoord)
    {
        if (null != referenceCoord)
        {
            if (null == this.referenceCoord)
            {
                this.referenceCoord = new tagBLHCoord();
            }

            this.referenceCoord.setLatitude(referenceCoord.getLatitude());
            this.referenceCoord.setLongitude(referenceCoord.getLongitude());
            this.referenceCoord.setAltitude(referenceCoord.getAltitude());
        }
        else
        {
            this.referenceCoord = null;
        }
    }

    public void setSampleCount(int sampleCount)
    {
        this.sampleCount = sampleCount;
    }

    public void setEpochCount(int epochCount)
    {
        this.epochCount = epochCount;
    }

    /**
     * Stores the caller's object; correctCoordinate writes into it, except in the incline branch,
     * which swaps in a new object.
     */
    public void setBlhCoord(tagBLHCoord blhCoord)
    {
        this.blhCoord = blhCoord;
    }

    public void setTimeOffset(int timeOffset)
    {
        this.timeOffset = timeOffset;
    }

    //根据配置更换坐标
    public void updateCoordinates()
    {
        //按照杆高计算天线相位高
        AntennaConfig inPut = new AntennaConfig();
        // AntennaConfig receives the mount type, the distance and the antenna code; its corrected
        // height becomes the new phase height.
        inPut.setMeasureMode(mountType);
        inPut.setHeight(getDistance());
        inPut.setAntenna(getCodeInfo());

        // phaseH must be taken before setPhaseHeight overwrites the old value; it is the change in
        // phase height, e.g. 1.8 m to 2.0 m gives 0.2, and only the last branch uses it.
        double phaseH = inPut.getCorrectedHeight() - getPhaseHeight();
        setPhaseHeight(inPut.getCorrectedHeight());
        // Each sensor type turns the phase-centre position into the ground point its own way;
        // COMVAV, TILT, EMILID, UNICORE and INCLINE then run correctCoordinate and project
        // blhCoord into nehCoord for the fix date, while ICEGPS, TERSUS, SOUTH and GREEN get only
        // the new phase height.
        if (getSensorType() == GnssSensorType.TYPE_SENSOR_TILT_COMVAV)
        {
            double lfTiltAzimuth = getSensorAzimuth() *  Math.PI /180.0;
            double lfTiltAngle = getSensorAngle() *  Math.PI /180.0;

            // 相对天线相位中心的offset
            double[] offset = new double[3];
            // Shift from the phase centre in metres east, north and up: a phase height of 2.0 with
            // tilt 30 and azimuth 90 degrees gives 1.0 east, 0 north and -1.732 up.
            offset[0] = getPhaseHeight() * Math.abs(Math.sin(lfTiltAngle)) * Math.sin(lfTiltAzimuth);
            offset[1] = getPhaseHeight() * Math.abs(Math.sin(lfTiltAngle)) * Math.cos(lfTiltAzimuth);
            offset[2] = -getPhaseHeight() * Math.cos(lfTiltAngle);

            double lfLongitude = getPhaseLongitude() * Math.PI /180.0;
            double lfLatitude = getPhaseLatitude() * Math.PI /180.0;

            // 卯酉圈与子午圈曲率半径
            double sinLat = Math.sin(lfLatitude);
            // lfRn is the first constant over W and lfRm the second over W cubed, the two radii of
            // curvature named above; both become 0 when W is under 0.0001.
            double lfW = Math.sqrt(1.0 - 6.6943799901413165E-3 * (sinLat * sinLat));
            double lfRn;
            double lfRm;
            if (Math.abs(lfW) > 0.0001)
            {
                lfRm = 6.3354393272928195E06 / (lfW * lfW * lfW);
                lfRn = 6378137.0 / lfW;
            }
            else
            {
                lfRn = 0.0;
                lfRm = 0.0;
            }

            //坐标叠加
            if (Math.cos(lfLatitude) > 0.00000001 && Math.abs(lfRn + getPhaseAltitude()) > 0.00000001 && Math.abs(lfRm + getPhaseAltitude()) > 0.00000001)
            {
                // Metres become radians by dividing by radius plus height, with the east shift
                // also divided by cos(latitude); at the poles or with a zero denominator the guard
                // skips this, leaving the fix and derived coordinates unchanged.
                setLongitude((lfLongitude + offset[0] / Math.cos(lfLatitude) / (lfRn + getPhaseAltitude())) * 180.0 / Math.PI);
                setLatitude((lfLatitude + offset[1] / (lfRm + getPhaseAltitude())) * 180.0 / Math.PI);
                setAltitude( getPhaseAltitude() + offset[2]);

                //校直
                correctCoordinate();

                tagDateTime time = getDateTime();
                // The projection is dated by the fix date, as the ITRF step is.
                CoordSystemSetting.getInstance().convertBlhToNeh(blhCoord, nehCoord, time.getYear(), time.getMonth(), time.getDay());
            }
        }
        else if (getSensorType() == GnssSensorType.TYPE_SENSOR_TILT)
        {
            // Uses the same pole-direction and rotation math as the incline branch of
            // correctCoordinate, but starts from the phase-centre position and converts through
            // GeoMath's WGS84 XYZ functions; the shifted position is written back as the fix
            // before correctCoordinate rebuilds blhCoord.
            double lfPitch = getSensorPitch() *  Math.PI /180.0;
            double lfRoll  = getSensorRoll() *  Math.PI /180.0;
            double lfYaw   = getSensorYaw() *  Math.PI /180.0;

            double lfDx = -Math.cos(lfYaw) * Math.sin(lfRoll) + Math.sin(lfYaw) * Math.sin(lfPitch) * Math.cos(lfRoll);
            double lfDy = Math.sin(lfYaw) * Math.sin(lfRoll) + Math.cos(lfYaw) * Math.sin(lfPitch) * Math.cos(lfRoll);
            double lfDz = Math.cos(lfPitch) * Math.cos(lfRoll);

            //计算方位角
            double lfTiltAzimuth = (Math.abs(lfDy) > 0.000000000000001) ? Math.atan2(lfDx, lfDy) : Math.PI / 2.0;

            //计算倾斜角
            double lfTiltAngle = (Math.abs(lfDx * lfDx + lfDy * lfDy) > 0.000000000000001) ? Math.atan(lfDz / Math.sqrt(lfDx * lfDx + lfDy * lfDy)) : Math.PI / 2.0;

            double lfHeight= getPhaseHeight();
            lfDx = lfHeight * Math.cos(lfTiltAngle) * Math.cos(lfTiltAzimuth);
            lfDy = lfHeight * Math.cos(lfTiltAngle) * Math.sin(lfTiltAzimuth);
            lfDz = -lfHeight * Math.sin(lfTiltAngle);

            double lfLatitude = getPhaseLatitude() * Math.PI /180.0;
            double lfLongitude = getPhaseLongitude() * Math.PI /180.0;

            double lfOffsetX = -Math.sin(lfLatitude) * Math.cos(lfLongitude) * lfDx - Math.sin(lfLongitude) * lfDy + Math.cos(lfLatitude) * Math.cos(lfLongitude) * lfDz;
            double lfOffsetY = -Math.sin(lfLatitude) * Math.sin(lfLongitude) * lfDx + Math.cos(lfLongitude) * lfDy + Math.cos(lfLatitude) * Math.sin(lfLongitude) * lfDz;
            double lfOffsetZ = Math.cos(lfLatitude) * lfDx + Math.sin(lfLatitude) * lfDz;

            //offsetWgs84
            double[] dx1 = {0.0};
            double[] dy1 = {0.0};
            double[] dz1 = {0.0};
            // One-element arrays carry the XYZ results out of blhToXyzWgs84, and below the BLH
            // results out of xyzToBlhWgs84.
            GeoMath.blhToXyzWgs84(getPhaseLatitude(), getPhaseLongitude(), getPhaseAltitude(), dx1, dy1, dz1);

            dx1[0] += lfOffsetX;
            dy1[0] += lfOffsetY;
            dz1[0] += lfOffsetZ;
            double[] blh_lat = {0.0};
            double[] blh_lon = {0.0};
            double[] blh_h   = {0.0};

            GeoMath.xyzToBlhWgs84(dx1[0], dy1[0], dz1[0], blh_lat, blh_lon, blh_h);

            setLatitude(blh_lat[0]);
            setLongitude(blh_lon[0]);
            setAltitude(blh_h[0]);

            //校直
            correctCoordinate();
            tagDateTime time = getDateTime();
            CoordSystemSetting.getInstance().convertBlhToNeh(blhCoord, nehCoord, time.getYear(), time.getMonth(), time.getDay());
        }
        else if (getSensorType() == GnssSensorType.TYPE_SENSOR_TILT_ICEGPS
                || getSensorType() == GnssSensorType.TYPE_SENSOR_TILT_TERSUS
                || getSensorType() == GnssSensorType.TYPE_SENSOR_TILT_SOUTH
                || getSensorType() == GnssSensorType.TYPE_SENSOR_TILT_GREEN)
        {
        }
        else if (getSensorType() == GnssSensorType.TYPE_SENSOR_TILT_EMILID || getSensorType() == GnssSensorType.TYPE_SENSOR_UNICORE)
        {
            // Here the shift points away from the reported azimuth: dx and dy are the negated east
            // and north parts, so height 2.0, tilt 30 and azimuth 0 degrees put the ground point
            // 1.0 m south and 1.732 m below the phase centre.
            double lfTiltAngle = getSensorAngle() *  Math.PI /180.0;
            double lfTiltAzimuth = getSensorAzimuth() *  Math.PI /180.0;

            // 相对天线相位中心的offset
            double dx = -getPhaseHeight() * Math.sin(lfTiltAngle) * Math.sin(lfTiltAzimuth);
            double dy = -getPhaseHeight() * Math.sin(lfTiltAngle) * Math.cos(lfTiltAzimuth);
            double dz = -getPhaseHeight() * Math.cos(lfTiltAngle);

            double lfLatitude = getPhaseLatitude() * Math.PI /180.0;
            double lfLongitude = getPhaseLongitude() * Math.PI /180.0;

            // dy goes into the north slot and dx into the east slot of the same local-to-XYZ
            // rotation the other branches use.
            double lfOffsetX = -Math.sin(lfLatitude) * Math.cos(lfLongitude) * dy - Math.sin(lfLongitude) * dx + Math.cos(lfLatitude) * Math.cos(lfLongitude) * dz;
            double lfOffsetY = -Math.sin(lfLatitude) * Math.sin(lfLongitude) * dy + Math.cos(lfLongitude) * dx + Math.cos(lfLatitude) * Math.sin(lfLongitude) * dz;
            double lfOffsetZ = Math.cos(lfLatitude) * dy + Math.sin(lfLatitude) * dz;

            //offsetWgs84
            double[] dx1 = {0.0};
            double[] dy1 = {0.0};
            double[] dz1 = {0.0};
            GeoMath.blhToXyzWgs84(getPhaseLatitude(), getPhaseLongitude(), getPhaseAltitude(), dx1, dy1, dz1);

            dx1[0] = dx1[0] + lfOffsetX;
            dy1[0] = dy1[0] + lfOffsetY;
            dz1[0] = dz1[0] + lfOffsetZ;

            double[] blh_lat = {0.0};
            double[] blh_lon = {0.0};
            double[] blh_h   = {0.0};

            GeoMath.xyzToBlhWgs84(dx1[0], dy1[0], dz1[0], blh_lat, blh_lon, blh_h);

            setLatitude(blh_lat[0]);
            setLongitude(blh_lon[0]);
            setAltitude(blh_h[0]);

            //校直
            correctCoordinate();

            tagDateTime time = getDateTime();
            CoordSystemSetting.getInstance().convertBlhToNeh(blhCoord, nehCoord, time.getYear(), time.getMonth(), time.getDay());
        }
        else if (getSensorType() == GnssSensorType.TYPE_SENSOR_INCLINE)
        {
            // For INCLINE the tilt is applied inside correctCoordinate, so this branch only
            // rebuilds blhCoord and projects it.
            tagDateTime time = getDateTime();
            //校直
            correctCoordinate();
            CoordSystemSetting.getInstance().convertBlhToNeh(blhCoord, nehCoord, time.getYear(), time.getMonth(), time.getDay());
        }
        else
        {
            // Other sensor types keep their stored coordinates and only lower both heights by the
            // phase-height change; a repeated call with unchanged inputs gives phaseH 0 and
            // changes nothing.
            blhCoord.setAltitude(blhCoord.getAltitude() - phaseH);
            nehCoord.setHeight(nehCoord.getHeight() - phaseH);
        }
    }
}
