/*
 * Holds one laser-measured survey point and derives the target's BLH and NEH coordinates from the
 * antenna record in surveyRecord plus laser fields chosen by laserType. isValid does the core
 * work: each device branch either projects a laser ray from the antenna position and attitude, or
 * reads a ready position from the pipe-delimited rawData. It then applies the coordinate-system
 * offset, converts between BLH and NEH through the CoordSystemSetting singleton, and optionally
 * shifts the result by horizontalOffset and verticalOffset. setLaserData and setPointId fill the
 * laser fields and then call isValid, and setPointId also averages backup samples fetched from
 * ProjectDatabase. toBytes and parseBytes share one big-endian layout whose middle block depends
 * on laserType, so the two must change together.
 */
package com.melvilor.survey.record;

import com.alpha.rtk.laserProjection.laserProjection;
import com.example.anglecorrection.Method;
import com.gartator.tiltlaserlibrary.LaserFunction;
import com.gartator.tiltlaserlibrary.TiltLaserMethod;
import com.gartator.ARstakeout.coordinate.CoordinatePoint;
import com.prirara.visual.surveying.VisualSurvey;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.device.command.GnssCommandParser;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.settings.PointRecord;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 激光测量点记录
 */
public class LaserSurveyPoint extends TimedCoordRecord
{
    //测量数据
    public StaticSurveyRecord surveyRecord = new StaticSurveyRecord();
    
    //距离
    public double distance = 0.0f;
    //俯仰角
    public double tiltAngle = 0.0f;
    //横滚角
    public double rollAngle = 0.0f;
    /**
     * Default value, used until setLaserData, parseBytes or the rotating-laser parse in isValid
     * replaces it. The projection branches add it to distance in one path and subtract it from
     * distance in others, and one branch sets it to zero before use.
     */
    public double prismHeight = 0.051;
    /**
     * The calibration triple is filled from delimited parameter text, which comes from
     * setLaserData, the rotating parse or the device's extrinsic string, and is then handed to the
     * projection libraries. The branch that calls laserProjectneh passes it as the offset-axis
     * calibration.
     */
    public double calibrationX = 0.0;
    public double calibrationY = 0.0;
    public double calibrationZ = 0.0;
    /**
     * In every path that reads or writes them, the rotation triple comes directly after
     * calibrationZ in X, Y, Z order, both in the delimited text and in the byte layout.
     */
    public double rotationX = 0.0;
    public double rotationY = 0.0;
    public double rotationZ = 0.0;
    /**
     * Holds numeric text. When it is not empty, GeoMath.parseDouble turns it into the value given
     * to calculateLaserPoint2 and into an extra serialized double. When it is empty, the first
     * branch group uses distance plus prismHeight instead, and isValid rejects the point unless
     * the type is the rotating one or TiltLaserMethod reports activation.
     */
    public String laserCode = "";
    /**
     * The offset triple is used only by the extrinsic-parameter projection and by laserProjectneh.
     * The extrinsic branch reloads all nine parameters from the device when the absolute values of
     * the three offsets sum to less than 1e-6.
     */
    public double offsetX = 0.0;
    public double offsetY = 0.0;
    public double offsetZ = 0.0;
    /**
     * An integer passed unchanged to laserProjectneh and stored as a 4-byte field; setLaserData
     * reads it from field 9 of the delimited text.
     */
    public int projectionMode = 0;
    /**
     * Pipe-delimited text whose field positions differ by laserType. isValid, fillCoordinates and
     * the rotating parse split it on "|" and pick each field by its index.
     */
    public String rawData = "";
    /**
     * Selects the branch in isValid, setPointId, setLaserData, toBytes and parseBytes. With the
     * default TYPE_NULL, isValid matches no case and returns true without touching the
     * coordinates.
     */
    public DeviceType4 laserType = DeviceType4.TYPE_NULL;

    // 求心坐标系
    public double horizontalOffset = 0.0;
    /**
     * When either horizontalOffset or verticalOffset exceeds 0.0001 in absolute value, isValid
     * moves the computed point sideways by horizontalOffset and up by verticalOffset. toBytes
     * writes both as the last 16 bytes of every record it returns.
     */
    public double verticalOffset = 0.0;

    /**
     * Recomputes this point's blhCoord and nehCoord from surveyRecord and the laser fields,
     * according to laserType. It returns false only when a required input is missing: the
     * activation or laser code, the device link code, or rawData in the branches that parse it.
     * Some branches also overwrite fields as a side effect, such as the calibration set,
     * prismHeight, and the RMS values of surveyRecord.
     */
    @Override
    public boolean isValid()
    {
        // The inherited dateTime is set from the record's local time before any branch runs. The
        // first branch group's final BLH-to-NEH conversions read this field, while the other
        // branches pass surveyRecord.getDateTime() to the converter.
        dateTime.set(surveyRecord.getLocalTime());
        
        switch(this.laserType)
        {
        // These five types share one projection path. Inside it, the rotating type parses its own
        // parameters from rawData, an empty laserCode selects the distance-based projection, and
        // otherwise laserCode supplies the projection value.
        case TYPE_GOOD_SURVEY_SDK:
        case TYPE_GOOD_SURVEY_LINUX:
        case TYPE_GOOD_SURVEY_SDK_CAMERA:
        case TYPE_GOOD_SURVEY_SDK_V3:
        case TYPE_GOOD_SURVEY_ROTATE:
            {
                // Rejects a point that has no laser code, unless the type is the rotating one or
                // TiltLaserMethod reports activation. setPointId tests the exact negation of this
                // condition to decide whether to load a backup sample first.
                if (laserCode.isEmpty() && laserType != DeviceType4.TYPE_GOOD_SURVEY_ROTATE && !TiltLaserMethod.isActivated())
                {
                    return false;
                }
                // Only for this type, the antenna BLH taken from surveyRecord is rebuilt with the
                // coordinate-system offset, stored back, and converted into surveyRecord's NEH.
                if (laserType == DeviceType4.TYPE_GOOD_SURVEY_SDK)
                {
                    tagBLHCoord antennaBlhCoord = new tagBLHCoord();
                    antennaBlhCoord.setLatitude(surveyRecord.getLatitude());
                    antennaBlhCoord.setLongitude(surveyRecord.getLongitude());
                    antennaBlhCoord.setHeight(surveyRecord.getAltitude());
                    PointRecord pointRecord = surveyRecord.getCoordSystem();
                    if (null != pointRecord && pointRecord.hasOffset())
                    {
                        antennaBlhCoord.setLatitude(antennaBlhCoord.getLatitude() + pointRecord.offset.getLatitude());
                        antennaBlhCoord.setLongitude(antennaBlhCoord.getLongitude() + pointRecord.offset.getLongitude());
                        antennaBlhCoord.setHeight(antennaBlhCoord.getHeight() + pointRecord.offset.getHeight());
                    }
                    surveyRecord.setBlhCoord(antennaBlhCoord);
                    // This local dateTime hides the inherited field only inside this block, and it
                    // supplies the date for surveyRecord's own conversion.
                    tagDateTime dateTime = surveyRecord.getDateTime();
                    CoordSystemSetting.getInstance().convertBlhToNeh(surveyRecord.blhCoord, surveyRecord.nehCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
                }

                // Attitude angles arrive in degrees and are converted to radians. Only this branch
                // passes yaw through GeoMath.normalizeAngle first; the other attitude-based
                // branches convert the raw sensor yaw.
                final double plane_roll = surveyRecord.getSensorRoll() * Math.PI / 180.0;                              //rad
                final double plane_pitch = surveyRecord.getSensorPitch() * Math.PI / 180.0;                            //rad
                final double plane_yaw = GeoMath.normalizeAngle(surveyRecord.getSensorYaw()) * Math.PI / 180.0;        //rad

                //天线相位中心
                CoordinatePoint phasePoint = LaserFunction.calcPhasePoint(surveyRecord.getPhaseLatitude() * Math.PI / 180.0,
                        surveyRecord.getPhaseLongitude() * Math.PI / 180.0, surveyRecord.getPhaseAltitude(), -plane_roll, -plane_pitch, plane_yaw, surveyRecord.getPhaseHeight());
                // The antenna phase point above comes from calcPhasePoint, which receives the
                // phase position in radians, negated roll and pitch, yaw without negation, and the
                // phase height. Its B, L and H then seed whichever projection below fills
                // laserPoint, and those projections receive roll and pitch without negation.
                CoordinatePoint laserPoint;
                // The rotating type reads fifteen pipe-separated fields from rawData. Fields 0 to
                // 5 overwrite the calibration and rotation fields, field 6 overwrites prismHeight,
                // fields 7 and 8 give a rotate value and a rotate angle in degrees, and fields 9
                // to 14 form two parameter columns.
                if (laserType == DeviceType4.TYPE_GOOD_SURVEY_ROTATE)
                {
                    DelimitedRecord recordFieldArray = new DelimitedRecord();
                    recordFieldArray.split(this.rawData, "\\|");
                    calibrationX = recordFieldArray.getDouble(0);    //校正值0
                    calibrationY = recordFieldArray.getDouble(1);    //校正值1
                    calibrationZ = recordFieldArray.getDouble(2);    //校正值2
                    rotationX = recordFieldArray.getDouble(3);       //旋转值0
                    rotationY = recordFieldArray.getDouble(4);       //旋转值1
                    rotationZ = recordFieldArray.getDouble(5);       //旋转值2
                    prismHeight = recordFieldArray.getDouble(6);     //杆高
                    // The rotate value is passed on unchanged, while the angle from field 8 is
                    // converted from degrees; for example, 90 becomes about 1.5708.
                    double rotateValue = recordFieldArray.getDouble(7);
                    double rotateAngle = recordFieldArray.getDouble(8) * Math.PI / 180.0;
                    // Each parameter set is a jagged 3x1 array with one single-element row per
                    // field: fields 9 to 11 fill the first set and fields 12 to 14 the second.
                    double[][] rotateParams1 = new double[3][];
                    rotateParams1[0] = new double[]{recordFieldArray.getDouble(9)};
                    rotateParams1[1] = new double[]{recordFieldArray.getDouble(10)};
                    rotateParams1[2] = new double[]{recordFieldArray.getDouble(11)};
                    double[][] rotateParams2 = new double[3][];
                    rotateParams2[0] = new double[]{recordFieldArray.getDouble(12)};
                    rotateParams2[1] = new double[]{recordFieldArray.getDouble(13)};
                    rotateParams2[2] = new double[]{recordFieldArray.getDouble(14)};
                    laserPoint = LaserFunction.calculateRotatingLaserPoint2(phasePoint.B, phasePoint.L, phasePoint.H, rotateValue, rotateAngle, plane_roll, plane_pitch,
                            plane_yaw, calibrationX, calibrationY, calibrationZ, rotationX, rotationY, rotationZ, rotateParams1, rotateParams2);
                }
                else if (laserCode.isEmpty())
                {
                    // Without a laser code, the projected length is distance plus prismHeight. For
                    // example, distance 12.000 with the default prismHeight 0.051 sends 12.051 to
                    // the library.
                    laserPoint = LaserFunction.calculateLaserPoint(phasePoint.B, phasePoint.L, phasePoint.H, distance + prismHeight, plane_roll, plane_pitch, plane_yaw, calibrationX,
                            calibrationY, calibrationZ, rotationX, rotationY, rotationZ);
                }
                else
                {
                    // With a laser code, its parsed numeric value is passed in place of the
                    // length, so this call uses neither distance nor prismHeight.
                    laserPoint = LaserFunction.calculateLaserPoint2(phasePoint.B, phasePoint.L, phasePoint.H, GeoMath.parseDouble(laserCode),
                            plane_roll, plane_pitch, plane_yaw, calibrationX, calibrationY, calibrationZ, rotationX, rotationY, rotationZ);
                }

                // The projected B and L are converted from radians back to degrees, and H is
                // copied unchanged.
                blhCoord.setLatitude(laserPoint.B * 180.0 / Math.PI);
                blhCoord.setLongitude(laserPoint.L * 180.0 / Math.PI);
                blhCoord.setHeight(laserPoint.H);

                //坐标系统偏移
                PointRecord pointRecord = surveyRecord.getCoordSystem();
                // In this branch the coordinate-system offset is added after projection, so the
                // projection itself runs on the phase position without the offset.
                if (null != pointRecord && pointRecord.hasOffset())
                {
                    blhCoord.setLatitude(blhCoord.getLatitude() + pointRecord.offset.getLatitude());
                    blhCoord.setLongitude(blhCoord.getLongitude() + pointRecord.offset.getLongitude());
                    blhCoord.setHeight(blhCoord.getHeight() + pointRecord.offset.getHeight());
                }

                //NEH坐标
                CoordSystemSetting.getInstance().convertBlhToNeh(blhCoord, nehCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());

                //求心坐标系
                if (Math.abs(horizontalOffset) > 0.0001 || Math.abs(verticalOffset) > 0.0001)
                {
                    // If both offsets are 0.0001 or smaller in absolute value, this block is
                    // skipped. Otherwise the point is pushed along the direction from
                    // surveyRecord's NEH to the projected NEH, and BLH is then rebuilt from the
                    // shifted NEH so the two stay consistent.
                    tagNEhCoord planeNehCoord = surveyRecord.getNehCoord();

                    double azimuth = GeoMath.azimuth(planeNehCoord.getNorth(), planeNehCoord.getEast(), nehCoord.getNorth(), nehCoord.getEast());
                    double radAngle =  azimuth * Math.PI/ 180.0;

                    // North takes the cosine and east the sine of the azimuth. With azimuth 90
                    // degrees and horizontalOffset 0.05, north is unchanged and east grows by
                    // 0.05; a negative horizontalOffset pulls the point back toward the antenna.
                    nehCoord.setNorth(nehCoord.getNorth() + horizontalOffset * Math.cos(radAngle));
                    nehCoord.setEast(nehCoord.getEast() + horizontalOffset * Math.sin(radAngle));
                    nehCoord.setHeight(nehCoord.getHeight() + verticalOffset);
                    CoordSystemSetting.getInstance().convertNehToBlh(nehCoord, blhCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
                }
            }
            break;
        case TYPE_TX:
        case TYPE_TX_V2:
            {
                // Without the device link code, the point is rejected before any field is touched;
                // in that case setPointId only refreshes NEH from the existing BLH.
                if (!GnssCommandParser.linkCodeSet)
                {
                    return false;
                }
                // Extrinsic parameters are reloaded from the device only when all three offsets
                // are effectively zero. For example, 0 + 0 + 0.0000005 is below 1e-6 and triggers
                // the reload, while any larger offset keeps the values already held, such as those
                // from setLaserData or parseBytes.
                if (Math.abs(offsetX) + Math.abs(offsetY) + Math.abs(offsetZ) < 1e-6)
                {
                    DelimitedRecord record = new DelimitedRecord();
                    // The cast requires the device-command singleton to be a GnssCommandParser;
                    // any other instance throws ClassCastException here. Its laserExtrinsicPara
                    // text supplies nine fields: the calibration triple, then the rotation triple,
                    // then the offsets.
                    record.split(((GnssCommandParser)DeviceCommandBase.getInstance()).laserExtrinsicPara, "\\|");
                    
                    calibrationX  = record.getDouble(0);    //校正值0
                    calibrationY  = record.getDouble(1);    //校正值1
                    calibrationZ  = record.getDouble(2);    //校正值2
                    rotationX   = record.getDouble(3);    //旋转值0
                    rotationY   = record.getDouble(4);    //旋转值1
                    rotationZ   = record.getDouble(5);    //旋转值2
                    offsetX = record.getDouble(6);    //偏移值0
                    offsetY = record.getDouble(7);    //偏移值1
                    offsetZ = record.getDouble(8);    //偏移值2
                }
                
                
                // The nine values are pushed into the VisualSurvey singleton before
                // calculateLaserLocation. That call receives no calibration arguments, so this
                // setter is the only shown way the parameters reach it.
                VisualSurvey.getInstance().setLaserConfig(
                        calibrationX, 
                        calibrationY, 
                        calibrationZ, 
                        rotationX, 
                        rotationY, 
                        rotationZ, 
                        offsetX, 
                        offsetY, 
                        offsetZ);

                // Unlike the first branch group, this branch adds the coordinate-system offset to
                // the antenna position before projecting, and adds no offset to the projected
                // result afterwards.
                tagBLHCoord planeBlhCoord = new tagBLHCoord();
                planeBlhCoord.setLatitude(surveyRecord.getLatitude());
                planeBlhCoord.setLongitude(surveyRecord.getLongitude());
                planeBlhCoord.setHeight(surveyRecord.getAltitude());
                PointRecord pointRecord = surveyRecord.getCoordSystem();
                if (null != pointRecord && pointRecord.hasOffset())
                {                   
                    planeBlhCoord.setLatitude(planeBlhCoord.getLatitude() + pointRecord.offset.getLatitude());  
                    planeBlhCoord.setLongitude(planeBlhCoord.getLongitude() + pointRecord.offset.getLongitude());  
                    planeBlhCoord.setHeight(planeBlhCoord.getHeight() + pointRecord.offset.getHeight());                    
                }      

                // Attitude is converted to radians here without normalizing yaw.
                final double plane_roll = surveyRecord.getSensorRoll() * Math.PI / 180.0;           //rad
                final double plane_pitch = surveyRecord.getSensorPitch() * Math.PI / 180.0;         //rad
                final double plane_yaw = surveyRecord.getSensorYaw() * Math.PI / 180.0;             //rad
                
                // The arguments go in pitch, roll, yaw order, unlike the roll, pitch, yaw order of
                // the other projection calls. The returned latitude, longitude and height are
                // stored with no unit conversion.
                double[] laserPoint = VisualSurvey.getInstance().calculateLaserLocation(planeBlhCoord.getLatitude(), planeBlhCoord.getLongitude(), planeBlhCoord.getHeight(), plane_pitch, plane_roll, plane_yaw, distance);                    

                blhCoord.setLatitude(laserPoint[0]);
                blhCoord.setLongitude(laserPoint[1]);
                blhCoord.setHeight(laserPoint[2]);
                        
                //NEH坐标
                tagDateTime dateTime = surveyRecord.getDateTime();
                CoordSystemSetting.getInstance().convertBlhToNeh(blhCoord, nehCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
                
                //求心坐标系
                if (Math.abs(horizontalOffset) > 0.0001 || Math.abs(verticalOffset) > 0.0001)
                {
                    // The origin for the offset direction is computed here from the antenna BLH
                    // with its offset applied, rather than taken from surveyRecord as in the other
                    // branches.
                    tagNEhCoord planeNehCoord = new tagNEhCoord();
                    CoordSystemSetting.getInstance().convertBlhToNeh(planeBlhCoord, planeNehCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
                                                       
                    double azimuth = GeoMath.azimuth(planeNehCoord.getNorth(), planeNehCoord.getEast(), nehCoord.getNorth(), nehCoord.getEast());                    
                    double radAngle =  azimuth * Math.PI/ 180.0;             
                    
                    nehCoord.setNorth(nehCoord.getNorth() + horizontalOffset * Math.cos(radAngle));
                    nehCoord.setEast(nehCoord.getEast() + horizontalOffset * Math.sin(radAngle));
                    nehCoord.setHeight(nehCoord.getHeight() + verticalOffset);
                    CoordSystemSetting.getInstance().convertNehToBlh(nehCoord, blhCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
                }
            }
            break;
        // This branch shifts the antenna by a fixed length along a direction derived from the
        // attitude. It then casts the laser from the shifted antenna, using horizontal and
        // vertical angles that Method derives from the attitude, tiltAngle and rollAngle.
        case TYPE_FMI_DEBUG:
            {
                final double pi = Math.PI;
                // prismHeight is set to zero in the field itself. The slant length below is
                // therefore the full distance, and the zero stays in the object for later
                // serialization or copying.
                prismHeight = 0.0f;
                final double plane_roll = surveyRecord.getSensorRoll() * pi / 180.0;           //rad
                final double plane_pitch = surveyRecord.getSensorPitch() * pi / 180.0;         //rad
                final double plane_yaw = surveyRecord.getSensorYaw() * pi / 180.0;             //rad
                
                // x0, y0 and z0 form a unit-length direction: x0² + y0² reduces to sin²roll +
                // sin²pitch·cos²roll, and adding z0² gives 1. Since atan2(x0, y0) is later split
                // into north by cosine and east by sine, x0 plays the east role and y0 the north
                // role.
                double x0 = -Math.cos(plane_yaw) * Math.sin(plane_roll) + Math.sin(plane_yaw) * Math.sin(plane_pitch) * Math.cos(plane_roll);
                double y0 = Math.sin(plane_yaw) * Math.sin(plane_roll) + Math.cos(plane_yaw) * Math.sin(plane_pitch) * Math.cos(plane_roll);
                double z0 = Math.cos(plane_pitch) * Math.cos(plane_roll);
                
                double theta0 = 0.0;
                double phi0 = 0.0;
                
                // When y0 is essentially zero, the horizontal angle is fixed at pi/2 instead of
                // being computed. A level attitude gives x0 = y0 = 0 and z0 = 1, so it lands here.
                if(Math.abs(y0) > 1.e-15)
                {
                    theta0 = Math.atan2(x0,y0);
                }
                else
                {
                    //90度
                    theta0 = Math.PI / 2.0;
                }
                
                // phi0 is the elevation: the arctangent of the up component over the horizontal
                // length. When the horizontal length is essentially zero, phi0 is fixed at pi/2.
                if(Math.abs(x0 * x0 + y0 * y0) > 1.e-15)
                {
                    phi0 = Math.atan(z0 / Math.sqrt(x0 * x0 + y0 * y0));
                }
                else
                {
                    phi0 = Math.PI / 2;  
                }
                
                // The fixed shift length used only by this branch.
                final double dn = 0.02155;
                
                //偏移量在当地水平坐标系中的分量
                final double dxn = dn * Math.cos(phi0) * Math.cos(theta0);
                final double dxe = dn * Math.cos(phi0) * Math.sin(theta0);
                // The horizontal components follow the direction, while the up component is
                // negated. With a level attitude, theta0 and phi0 are both pi/2, so dxn and dxe
                // are about zero and dxh is -0.02155, a straight drop by that amount.
                final double dxh = -dn * Math.sin(phi0);
                
                // The shift starts from surveyRecord's antenna BLH without the coordinate-system
                // offset, which is added only after the shift.
                tagBLHCoord antennaBlhCoord = new tagBLHCoord();
                antennaBlhCoord.setLatitude(surveyRecord.getLatitude());
                antennaBlhCoord.setLongitude(surveyRecord.getLongitude());
                antennaBlhCoord.setHeight(surveyRecord.getAltitude());
                final double b0 = antennaBlhCoord.getLatitude() * pi / 180.0;
                final double L0 = antennaBlhCoord.getLongitude() * pi / 180.0;
                
                // These three lines rotate the local north, east, up shift into Earth-centred X,
                // Y, Z differences at latitude b0 and longitude L0. Despite their names, dB, dL
                // and dH are Cartesian deltas, not changes in latitude or longitude.
                final double dB = -Math.sin(b0) * Math.cos(L0) * dxn - Math.sin(L0) * dxe + Math.cos(b0) * Math.cos(L0) * dxh;
                final double dL = -Math.sin(b0) * Math.sin(L0) * dxn + Math.cos(L0) * dxe + Math.cos(b0) * Math.sin(L0) * dxh;
                final double dH = Math.cos(b0) * dxn + Math.sin(b0) * dxh;

                // Despite their names, these one-element arrays first receive X, Y and Z from
                // blhToXyzWgs84, and are then overwritten with latitude, longitude and height by
                // xyzToBlhWgs84.
                double[] antennaLatArray = new double[1];
                double[] antennaLongArray = new double[1];
                double[] antennaHeightArray = new double[1];
                
                GeoMath.blhToXyzWgs84(antennaBlhCoord.getLatitude(), antennaBlhCoord.getLongitude(), antennaBlhCoord.getHeight(), antennaLatArray, antennaLongArray, antennaHeightArray);

                
                // Adding the Cartesian deltas and converting back gives the shifted antenna
                // position, which replaces the three values in antennaBlhCoord.
                GeoMath.xyzToBlhWgs84(antennaLatArray[0] + dB, antennaLongArray[0] + dL, antennaHeightArray[0] + dH, antennaLatArray, antennaLongArray, antennaHeightArray);
                antennaBlhCoord.setLatitude(antennaLatArray[0]);                
                antennaBlhCoord.setLongitude(antennaLongArray[0]);               
                antennaBlhCoord.setHeight(antennaHeightArray[0]);
                
                //坐标系统偏移
                PointRecord pointRecord = surveyRecord.getCoordSystem();
                if (null != pointRecord && pointRecord.hasOffset())
                {                       
                    antennaBlhCoord.setLatitude(antennaBlhCoord.getLatitude() + pointRecord.offset.getLatitude());  
                    antennaBlhCoord.setLongitude(antennaBlhCoord.getLongitude() + pointRecord.offset.getLongitude());  
                    antennaBlhCoord.setHeight(antennaBlhCoord.getHeight() + pointRecord.offset.getHeight());                    
                }
                
                //NEH坐标
                tagNEhCoord antennaNehCoord = new tagNEhCoord();
                tagDateTime dateTime = surveyRecord.getDateTime();
                // This antenna NEH is the origin of the laser vector built below.
                CoordSystemSetting.getInstance().convertBlhToNeh(antennaBlhCoord, antennaNehCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
                
                // Sensor yaw is wrapped once into a non-negative value before conversion to
                // radians; for example, -30 becomes 330. A value below -360 would still be
                // negative after one wrap.
                double azimuth = surveyRecord.getSensorYaw();
                if (azimuth < 0)
                {
                    azimuth += 360;
                }                
                double radAngle =  azimuth * pi/ 180.0;             
                
                //水平角
                final double spatialRadAngle = Method.calcHorizontalAngle(radAngle, surveyRecord.getSensorRoll() * pi / 180.0,  surveyRecord.getSensorPitch() * pi / 180.0, rollAngle * pi / 180.0, tiltAngle * pi / 180.0);
                //垂直角
                final double spatialPitchAngle = Method.calcVerticalAngle(radAngle, surveyRecord.getSensorRoll() * pi / 180.0,  surveyRecord.getSensorPitch() * pi / 180.0,  rollAngle * pi / 180.0,  tiltAngle * pi / 180.0);

                //NEH坐标
                nehCoord.setNorth(antennaNehCoord.getNorth() + Math.cos(spatialRadAngle) * Math.cos(spatialPitchAngle) * (distance - prismHeight));
                // The slant length, distance minus prismHeight, is split by the horizontal and
                // vertical angles from Method: north takes cos·cos, east sin·cos, and height the
                // sine of the vertical angle. With both angles 0 and distance 10, the point lies
                // 10 north of the antenna, because prismHeight is zero here.
                nehCoord.setEast(antennaNehCoord.getEast() + Math.sin(spatialRadAngle) * Math.cos(spatialPitchAngle) * (distance - prismHeight));
                nehCoord.setHeight(antennaNehCoord.getHeight() + Math.sin(spatialPitchAngle) * (distance - prismHeight));

                //求心坐标系
                if (Math.abs(horizontalOffset) > 0.0001 || Math.abs(verticalOffset) > 0.0001)
                {
                    // antennaNehCoord is reused as a copy of the projected point, so the offset
                    // below is measured from the laser point, not from the antenna.
                    antennaNehCoord.setCoord(nehCoord);
                                            
                    // updateGridConvergence must run before getGridConvergence reads the
                    // singleton's value. The offset then points along the laser's horizontal angle
                    // plus the convergence at the antenna's latitude and longitude.
                    CoordSystemSetting.getInstance().updateGridConvergence(antennaBlhCoord.getLatitude(), antennaBlhCoord.getLongitude());  
                    nehCoord.setNorth(antennaNehCoord.getNorth() + horizontalOffset * Math.cos(spatialRadAngle + CoordSystemSetting.getInstance().getGridConvergence()));
                    nehCoord.setEast(antennaNehCoord.getEast() + horizontalOffset * Math.sin(spatialRadAngle + CoordSystemSetting.getInstance().getGridConvergence()));
                    nehCoord.setHeight(antennaNehCoord.getHeight() + verticalOffset);
                }
                
                // This conversion runs whether or not an offset was applied, because this branch
                // builds nehCoord directly and blhCoord has to be derived from it.
                CoordSystemSetting.getInstance().convertNehToBlh(nehCoord, blhCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
            }
            break;
        case TYPE_ZX:
        case TYPE_ZX_V2:
            {
                // An empty rawData rejects the point, because here the position comes entirely
                // from the device text, not from a projection.
                if (this.rawData.isEmpty())
                {
                    return false;
                }
                DelimitedRecord recordFieldArray = new DelimitedRecord();
                recordFieldArray.split(this.rawData, "\\|");
                
                // Fields 5, 6 and 7 hold latitude, longitude and height.
                blhCoord.setLatitude(recordFieldArray.getDouble(5));     //BLH坐标系
                blhCoord.setLongitude(recordFieldArray.getDouble(6));    //BLH坐标系
                blhCoord.setHeight(recordFieldArray.getDouble(7));       //BLH坐标系
                
                // Fields 10, 11 and 12 become surveyRecord's north, east and vertical RMS,
                // narrowed to float. fillCoordinates reads the same positions but puts east first.
                surveyRecord.setNrms((float)recordFieldArray.getDouble(10));
                surveyRecord.setErms((float)recordFieldArray.getDouble(11));
                surveyRecord.setVrms((float)recordFieldArray.getDouble(12));
                
                //坐标系统偏移
                PointRecord pointRecord = surveyRecord.getCoordSystem();
                if (null != pointRecord && pointRecord.hasOffset())
                {                       
                    blhCoord.setLatitude(blhCoord.getLatitude() + pointRecord.offset.getLatitude());  
                    blhCoord.setLongitude(blhCoord.getLongitude() + pointRecord.offset.getLongitude());  
                    blhCoord.setHeight(blhCoord.getHeight() + pointRecord.offset.getHeight());                    
                }
                
                //计算对应的NEH坐标
                tagDateTime dateTime = surveyRecord.getDateTime();
                CoordSystemSetting.getInstance().convertBlhToNeh(blhCoord, nehCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());

                //求心坐标系
                if (Math.abs(horizontalOffset) > 0.0001 || Math.abs(verticalOffset) > 0.0001)
                {
                    // The direction origin is the NEH currently stored in surveyRecord; setPointId
                    // recomputes it from the antenna BLH before calling isValid.
                    tagNEhCoord planeNehCoord = surveyRecord.getNehCoord();
                                                       
                    double azimuth = GeoMath.azimuth(planeNehCoord.getNorth(), planeNehCoord.getEast(), nehCoord.getNorth(), nehCoord.getEast());                    
                    double radAngle =  azimuth * Math.PI/ 180.0;             
                    
                    nehCoord.setNorth(nehCoord.getNorth() + horizontalOffset * Math.cos(radAngle));
                    nehCoord.setEast(nehCoord.getEast() + horizontalOffset * Math.sin(radAngle));
                    nehCoord.setHeight(nehCoord.getHeight() + verticalOffset);
                    CoordSystemSetting.getInstance().convertNehToBlh(nehCoord, blhCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
                }
            }
            break;
        // This branch works in NEH throughout. The antenna BLH with its offset is converted to
        // NEH, and laserProjection computes the target NEH directly from the antenna NEH, the
        // attitude, the calibration and the laser offset.
        case TYPE_ALPHA:
            {
                tagBLHCoord coordAntenna = new tagBLHCoord();
                coordAntenna.setLatitude(surveyRecord.getLatitude());
                coordAntenna.setLongitude(surveyRecord.getLongitude());
                coordAntenna.setHeight(surveyRecord.getAltitude());

                PointRecord pointRecord = surveyRecord.getCoordSystem();
                if (null != pointRecord && pointRecord.hasOffset())
                {                       
                    coordAntenna.setLatitude(coordAntenna.getLatitude() + pointRecord.offset.getLatitude());  
                    coordAntenna.setLongitude(coordAntenna.getLongitude() + pointRecord.offset.getLongitude());  
                    coordAntenna.setHeight(coordAntenna.getHeight() + pointRecord.offset.getHeight());                    
                }    


                // A new laserProjection object is created on each call, so this code carries
                // nothing over between points.
                laserProjection proj = new laserProjection();
                
                //支杆姿态(rad)
                double instrumentAttitude[] = new double[3];
                // Attitude is passed in roll, pitch, yaw order, in radians.
                instrumentAttitude[0] = surveyRecord.getSensorRoll() * Math.PI / 180;
                instrumentAttitude[1] = surveyRecord.getSensorPitch() * Math.PI / 180;
                instrumentAttitude[2] = surveyRecord.getSensorYaw() * Math.PI / 180;

                //天线NEH坐标                
                tagDateTime dateTime = surveyRecord.getDateTime();
                tagNEhCoord coordAntennaNeh = new tagNEhCoord();
                CoordSystemSetting.getInstance().convertBlhToNeh(coordAntenna, coordAntennaNeh, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
                
                double antennaCoordinate[] = new double[3];
                antennaCoordinate[0] = coordAntennaNeh.getNorth();
                antennaCoordinate[1] = coordAntennaNeh.getEast();
                antennaCoordinate[2] = coordAntennaNeh.getHeight();

                DelimitedRecord recordFieldArray = new DelimitedRecord();
                recordFieldArray.split(this.rawData, "\\|");

                // The rotation triple becomes the angular calibration and the calibration triple
                // becomes the offset-axis calibration; these two arrays keep their positions in
                // the call below.
                double angularCalibration[] = new double[3];
                angularCalibration[0] = rotationX;
                angularCalibration[1] = rotationY;
                angularCalibration[2] = rotationZ;

                double offsetAxisCalibration[] = new double[3];
                offsetAxisCalibration[0] = calibrationX;
                offsetAxisCalibration[1] = calibrationY;
                offsetAxisCalibration[2] = calibrationZ;
                
                double laserOffsetCoordinate[] = {offsetX, offsetY, offsetZ};   //偏移值
                
                // laserProjectneh fills this output array with north, east and height, which are
                // read back in that order below.
                double calculateCoordinates[] = new double[3];


                // projectionMode is passed unchanged. setLaserData takes it from field 9, and
                // parseBytes reads it only when enough bytes remain.
                proj.laserProjectneh(
                 distance,               //激光测量的距离
                 instrumentAttitude,     //支杆姿态(RAD)
                 antennaCoordinate,      //天线中心测量坐标(NEH)
                 angularCalibration,     //支杆角度标校值
                 offsetAxisCalibration,  //偏移轴标校值
                 laserOffsetCoordinate,  //激光偏移量
                 projectionMode,         //投影方式
                 calculateCoordinates);  //NEH坐标
                
                this.nehCoord.setNorth(calculateCoordinates[0]);
                this.nehCoord.setEast(calculateCoordinates[1]);
                this.nehCoord.setHeight(calculateCoordinates[2]);
                
                // BLH is derived from the computed NEH here; when an offset applies, the block
                // below shifts NEH and converts again.
                CoordSystemSetting.getInstance().convertNehToBlh(nehCoord, blhCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());              

                //求心坐标系
                if (Math.abs(horizontalOffset) > 0.0001 || Math.abs(verticalOffset) > 0.0001)
                {
                    tagNEhCoord planeNehCoord = surveyRecord.getNehCoord();
                                                       
                    double azimuth = GeoMath.azimuth(planeNehCoord.getNorth(), planeNehCoord.getEast(), nehCoord.getNorth(), nehCoord.getEast());                    
                    double radAngle =  azimuth * Math.PI/ 180.0;             
                     
                    nehCoord.setNorth(nehCoord.getNorth() + horizontalOffset * Math.cos(radAngle));
                    nehCoord.setEast(nehCoord.getEast() + horizontalOffset * Math.sin(radAngle));
                    nehCoord.setHeight(nehCoord.getHeight() + verticalOffset);    
                    
                    CoordSystemSetting.getInstance().convertNehToBlh(nehCoord, blhCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
                }
            }
            break;
        // These types read a ready position from rawData: fields 1 to 3 hold latitude, longitude
        // and height, and fields 13 to 15 hold the RMS values.
        case TYPE_TX_FMI:
        case TYPE_ALPHA_FMI:
        case TYPE_FMI_ALPHA:
        case TYPE_FMI_ZKZT:
        case TYPE_FMI_ICEGPS:
        case TYPE_FMI_ICEGPS_AR:
        case TYPE_FMI_SINGULAR:
            {
                if (this.rawData.isEmpty())
                {
                    return false;
                }
                DelimitedRecord recordFieldArray = new DelimitedRecord();
                recordFieldArray.split(this.rawData, "\\|");
                
                blhCoord.setLatitude(recordFieldArray.getDouble(1));     //BLH坐标系
                blhCoord.setLongitude(recordFieldArray.getDouble(2));    //BLH坐标系
                blhCoord.setHeight(recordFieldArray.getDouble(3));       //BLH坐标系
                
                // The values are narrowed to float as in the earlier branch; fillCoordinates reads
                // these same positions in east, north, vertical order.
                surveyRecord.setNrms((float)recordFieldArray.getDouble(13));
                surveyRecord.setErms((float)recordFieldArray.getDouble(14));
                surveyRecord.setVrms((float)recordFieldArray.getDouble(15));
                
                //坐标系统偏移
                PointRecord pointRecord = surveyRecord.getCoordSystem();
                if (null != pointRecord && pointRecord.hasOffset())
                {                       
                    blhCoord.setLatitude(blhCoord.getLatitude() + pointRecord.offset.getLatitude());  
                    blhCoord.setLongitude(blhCoord.getLongitude() + pointRecord.offset.getLongitude());  
                    blhCoord.setHeight(blhCoord.getHeight() + pointRecord.offset.getHeight());                    
                }
                
                //NEH坐标
                tagDateTime dateTime = surveyRecord.getDateTime();
                CoordSystemSetting.getInstance().convertBlhToNeh(blhCoord, nehCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());

                //求心坐标系
                if (Math.abs(horizontalOffset) > 0.0001 || Math.abs(verticalOffset) > 0.0001)
                {
                    tagNEhCoord planeNehCoord = surveyRecord.getNehCoord();
                                                       
                    double azimuth = GeoMath.azimuth(planeNehCoord.getNorth(), planeNehCoord.getEast(), nehCoord.getNorth(), nehCoord.getEast());                    
                    double radAngle =  azimuth * Math.PI/ 180.0;             

                    nehCoord.setNorth(nehCoord.getNorth() + horizontalOffset * Math.cos(radAngle));
                    nehCoord.setEast(nehCoord.getEast() + horizontalOffset * Math.sin(radAngle));
                    nehCoord.setHeight(nehCoord.getHeight() + verticalOffset);
                    CoordSystemSetting.getInstance().convertNehToBlh(nehCoord, blhCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
                }
            }
            break;
        // Latitude, longitude and height are the first three fields here. No RMS values are read,
        // so surveyRecord keeps its own.
        case TYPE_ALPHA_POLE:
            {
                if (this.rawData.isEmpty())
                {
                    return false;
                }
                DelimitedRecord recordFieldArray = new DelimitedRecord();
                recordFieldArray.split(this.rawData, "\\|");
                
                blhCoord.setLatitude(recordFieldArray.getDouble(0));     //BLH坐标系
                blhCoord.setLongitude(recordFieldArray.getDouble(1));    //BLH坐标系
                blhCoord.setHeight(recordFieldArray.getDouble(2));       //BLH坐标系
                
                //坐标系统偏移
                PointRecord pointRecord = surveyRecord.getCoordSystem();
                if (null != pointRecord && pointRecord.hasOffset())
                {                       
                    blhCoord.setLatitude(blhCoord.getLatitude() + pointRecord.offset.getLatitude());  
                    blhCoord.setLongitude(blhCoord.getLongitude() + pointRecord.offset.getLongitude());  
                    blhCoord.setHeight(blhCoord.getHeight() + pointRecord.offset.getHeight());                    
                }
                
                //NEH坐标
                tagDateTime dateTime = surveyRecord.getDateTime();
                CoordSystemSetting.getInstance().convertBlhToNeh(blhCoord, nehCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());

                //求心坐标系
                if (Math.abs(horizontalOffset) > 0.0001 || Math.abs(verticalOffset) > 0.0001)
                {
                    tagNEhCoord planeNehCoord = surveyRecord.getNehCoord();
                                                       
                    double azimuth = GeoMath.azimuth(planeNehCoord.getNorth(), planeNehCoord.getEast(), nehCoord.getNorth(), nehCoord.getEast());                    
                    double radAngle =  azimuth * Math.PI/ 180.0;             

                    nehCoord.setNorth(nehCoord.getNorth() + horizontalOffset * Math.cos(radAngle));
                    nehCoord.setEast(nehCoord.getEast() + horizontalOffset * Math.sin(radAngle));
                    nehCoord.setHeight(nehCoord.getHeight() + verticalOffset);
                    CoordSystemSetting.getInstance().convertNehToBlh(nehCoord, blhCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
                }
            }
            break;
        // With empty rawData, this branch still refreshes nehCoord from the current blhCoord
        // before rejecting the point. The other rawData branches return without touching the
        // coordinates.
        case TYPE_SINGULAR:
            {
                if (this.rawData.isEmpty())
                {
                    tagDateTime dateTime = surveyRecord.getDateTime();
                    CoordSystemSetting.getInstance().convertBlhToNeh(blhCoord, nehCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());

                    return false;
                }
                DelimitedRecord recordFieldArray = new DelimitedRecord();
                recordFieldArray.split(this.rawData, "\\|");
                
                // Fields 3, 4 and 5 hold latitude, longitude and height.
                blhCoord.setLatitude(recordFieldArray.getDouble(3));     //BLH坐标系
                blhCoord.setLongitude(recordFieldArray.getDouble(4));    //BLH坐标系
                blhCoord.setHeight(recordFieldArray.getDouble(5));       //BLH坐标系
                
                //坐标系统偏移
                PointRecord pointRecord = surveyRecord.getCoordSystem();
                if (null != pointRecord && pointRecord.hasOffset())
                {                       
                    blhCoord.setLatitude(blhCoord.getLatitude() + pointRecord.offset.getLatitude());  
                    blhCoord.setLongitude(blhCoord.getLongitude() + pointRecord.offset.getLongitude());  
                    blhCoord.setHeight(blhCoord.getHeight() + pointRecord.offset.getHeight());                    
                }
 
                //NEH坐标
                tagDateTime dateTime = surveyRecord.getDateTime();
                CoordSystemSetting.getInstance().convertBlhToNeh(blhCoord, nehCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());

                //求心坐标系
                if (Math.abs(horizontalOffset) > 0.0001 || Math.abs(verticalOffset) > 0.0001)
                {
                    tagNEhCoord planeNehCoord = surveyRecord.getNehCoord();
                                                       
                    double azimuth = GeoMath.azimuth(planeNehCoord.getNorth(), planeNehCoord.getEast(), nehCoord.getNorth(), nehCoord.getEast());                    
                    double radAngle =  azimuth * Math.PI/ 180.0;             

                    nehCoord.setNorth(nehCoord.getNorth() + horizontalOffset * Math.cos(radAngle));
                    nehCoord.setEast(nehCoord.getEast() + horizontalOffset * Math.sin(radAngle));
                    nehCoord.setHeight(nehCoord.getHeight() + verticalOffset);
                    CoordSystemSetting.getInstance().convertNehToBlh(nehCoord, blhCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
                }
            }
            break;
        // In this branch, fields 1 to 3 of rawData carry Earth-centred X, Y and Z rather than
        // latitude and longitude.
        case TYPE_TERSUS:
            {
                if (this.rawData.isEmpty())
                {
                    return false;
                }
                
                DelimitedRecord recordFieldArray = new DelimitedRecord();
                recordFieldArray.split(this.rawData, "\\|");
                
                //ECEF坐标系转WGS84坐标系
                double Xs, Ys, Zs;
                
                Xs = recordFieldArray.getDouble(1);
                Ys = recordFieldArray.getDouble(2);
                Zs = recordFieldArray.getDouble(3);
                
                double[] b = new double[1];
                double[] l = new double[1];
                double[] h = new double[1];
                // xyzToBlhWgs84 writes latitude, longitude and height into the one-element output
                // arrays.
                GeoMath.xyzToBlhWgs84(Xs, Ys, Zs, b, l, h);

                blhCoord.setLatitude(b[0]);     //BLH坐标系
                blhCoord.setLongitude(l[0]);    //BLH坐标系
                blhCoord.setHeight(h[0]);       //BLH坐标系
                
                //坐标系统偏移
                PointRecord pointRecord = surveyRecord.getCoordSystem();
                if (null != pointRecord && pointRecord.hasOffset())
                {
                    blhCoord.setLatitude(blhCoord.getLatitude() + pointRecord.offset.getLatitude());
                    blhCoord.setLongitude(blhCoord.getLongitude() + pointRecord.offset.getLongitude());
                    blhCoord.setHeight(blhCoord.getHeight() + pointRecord.offset.getHeight());
                }
                
                //计算对应的NEH坐标
                tagDateTime dateTime = surveyRecord.getDateTime();
                CoordSystemSetting.getInstance().convertBlhToNeh(blhCoord, nehCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());

                //求心坐标系
                if (Math.abs(horizontalOffset) > 0.0001 || Math.abs(verticalOffset) > 0.0001)
                {
                    tagNEhCoord planeNehCoord = surveyRecord.getNehCoord();
                                                       
                    double azimuth = GeoMath.azimuth(planeNehCoord.getNorth(), planeNehCoord.getEast(), nehCoord.getNorth(), nehCoord.getEast());                    
                    double radAngle =  azimuth * Math.PI/ 180.0;             
                    
                    nehCoord.setNorth(nehCoord.getNorth() + horizontalOffset * Math.cos(radAngle));
                    nehCoord.setEast(nehCoord.getEast() + horizontalOffset * Math.sin(radAngle));
                    nehCoord.setHeight(nehCoord.getHeight() + verticalOffset);                        
                    CoordSystemSetting.getInstance().convertNehToBlh(nehCoord, blhCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
                }
            }
            break;
        // Uses the same antenna shift and laser vector as the earlier attitude-based branch, with
        // three differences. The shift length is 0.055, prismHeight keeps its value and is
        // subtracted from distance, and the laser azimuth comes from surveyRecord.getAzimuth
        // instead of sensor yaw.
        case TYPE_GOOD_SURVEY:
            {
                final double pi = Math.PI;
                //棱镜中心相对天线相位中心的偏移(米)
                final double total_offset = 0.055;
                
                final double plane_roll = surveyRecord.getSensorRoll() * pi / 180.0;           //rad
                final double plane_pitch = surveyRecord.getSensorPitch() * pi / 180.0;         //rad
                final double plane_yaw = surveyRecord.getSensorYaw() * pi / 180.0;             //rad
                
                double x0 = -Math.cos(plane_yaw) * Math.sin(plane_roll) + Math.sin(plane_yaw) * Math.sin(plane_pitch) * Math.cos(plane_roll);
                double y0 = Math.sin(plane_yaw) * Math.sin(plane_roll) + Math.cos(plane_yaw) * Math.sin(plane_pitch) * Math.cos(plane_roll);
                double z0 = Math.cos(plane_pitch) * Math.cos(plane_roll);
                
                double theta0 = 0.0;
                double phi0 = 0.0;
                
                if(Math.abs(y0) > 1.e-15)
                {
                    theta0 = Math.atan2(x0,y0);
                }
                else
                {
                    //90度
                    theta0 = Math.PI / 2.0;
                }
                
                if(Math.abs(x0 * x0 + y0 * y0) > 1.e-15)
                {
                    phi0 = Math.atan(z0 / Math.sqrt(x0 * x0 + y0 * y0));
                }
                else
                {
                    phi0 = Math.PI / 2;  
                }
                
                final double dn = total_offset;
                
                //偏移量在当地水平坐标系中的分量
                final double dxn = dn * Math.cos(phi0) * Math.cos(theta0);
                final double dxe = dn * Math.cos(phi0) * Math.sin(theta0);
                final double dxh = -dn * Math.sin(phi0);
                
                tagBLHCoord antennaBlhCoord = new tagBLHCoord();
                antennaBlhCoord.setLatitude(surveyRecord.getLatitude());
                antennaBlhCoord.setLongitude(surveyRecord.getLongitude());
                antennaBlhCoord.setHeight(surveyRecord.getAltitude());
                final double b0 = antennaBlhCoord.getLatitude() * pi / 180.0;
                final double L0 = antennaBlhCoord.getLongitude() * pi / 180.0;
                
                final double dB = -Math.sin(b0) * Math.cos(L0) * dxn - Math.sin(L0) * dxe + Math.cos(b0) * Math.cos(L0) * dxh;
                final double dL = -Math.sin(b0) * Math.sin(L0) * dxn + Math.cos(L0) * dxe + Math.cos(b0) * Math.sin(L0) * dxh;
                final double dH = Math.cos(b0) * dxn + Math.sin(b0) * dxh;

                double[] antennaLatArray = new double[1];
                double[] antennaLongArray = new double[1];
                double[] antennaHeightArray = new double[1];
                
                GeoMath.blhToXyzWgs84(antennaBlhCoord.getLatitude(), antennaBlhCoord.getLongitude(), antennaBlhCoord.getHeight(), antennaLatArray, antennaLongArray, antennaHeightArray);

                
                GeoMath.xyzToBlhWgs84(antennaLatArray[0] + dB, antennaLongArray[0] + dL, antennaHeightArray[0] + dH, antennaLatArray, antennaLongArray, antennaHeightArray);
                antennaBlhCoord.setLatitude(antennaLatArray[0]);                
                antennaBlhCoord.setLongitude(antennaLongArray[0]);               
                antennaBlhCoord.setHeight(antennaHeightArray[0]);
                
                //坐标系统偏移
                PointRecord pointRecord = surveyRecord.getCoordSystem();
                if (null != pointRecord && pointRecord.hasOffset())
                {                       
                    antennaBlhCoord.setLatitude(antennaBlhCoord.getLatitude() + pointRecord.offset.getLatitude());  
                    antennaBlhCoord.setLongitude(antennaBlhCoord.getLongitude() + pointRecord.offset.getLongitude());  
                    antennaBlhCoord.setHeight(antennaBlhCoord.getHeight() + pointRecord.offset.getHeight());                    
                }
                
                //NEH坐标
                tagNEhCoord antennaNehCoord = new tagNEhCoord();
                tagDateTime dateTime = surveyRecord.getDateTime();
                CoordSystemSetting.getInstance().convertBlhToNeh(antennaBlhCoord, antennaNehCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
  
                // The laser direction uses surveyRecord.getAzimuth, while the shift above still
                // used sensor yaw. A negative value is wrapped once; for example, -45 becomes 315.
                double azimuth = surveyRecord.getAzimuth();
                if (azimuth < 0)
                {
                    azimuth += 360;
                }              
                double radAngle =  azimuth * Math.PI/ 180.0;             
                
                //水平角
                final double spatialRadAngle = Method.calcHorizontalAngle(radAngle, surveyRecord.getSensorRoll() * Math.PI / 180.0,  surveyRecord.getSensorPitch() * Math.PI / 180.0, rollAngle * Math.PI / 180.0, tiltAngle * Math.PI / 180.0);
                //垂直角
                final double spatialPitchAngle = Method.calcVerticalAngle(radAngle, surveyRecord.getSensorRoll() * Math.PI / 180.0,  surveyRecord.getSensorPitch() * Math.PI / 180.0,  rollAngle * Math.PI / 180.0,  tiltAngle * Math.PI / 180.0);

                //NEH坐标
                nehCoord.setNorth(antennaNehCoord.getNorth() + Math.cos(spatialRadAngle) * Math.cos(spatialPitchAngle) * (distance - prismHeight));
                // With horizontal and vertical angles 0, distance 10 and prismHeight 0.051, the
                // point lies 9.949 north of the shifted antenna, at the same height.
                nehCoord.setEast(antennaNehCoord.getEast() + Math.sin(spatialRadAngle) * Math.cos(spatialPitchAngle) * (distance - prismHeight));
                nehCoord.setHeight(antennaNehCoord.getHeight() + Math.sin(spatialPitchAngle) * (distance - prismHeight));

                //求心坐标系
                if (Math.abs(horizontalOffset) > 0.0001 || Math.abs(verticalOffset) > 0.0001)
                {
                    antennaNehCoord.setCoord(nehCoord);
                                            
                    // As in the earlier branch, the convergence is updated before it is read, and
                    // the offset starts from the laser point copied into antennaNehCoord.
                    CoordSystemSetting.getInstance().updateGridConvergence(antennaBlhCoord.getLatitude(), antennaBlhCoord.getLongitude());  
                    nehCoord.setNorth(antennaNehCoord.getNorth() + horizontalOffset * Math.cos(spatialRadAngle + CoordSystemSetting.getInstance().getGridConvergence()));
                    nehCoord.setEast(antennaNehCoord.getEast() + horizontalOffset * Math.sin(spatialRadAngle + CoordSystemSetting.getInstance().getGridConvergence()));
                    nehCoord.setHeight(antennaNehCoord.getHeight() + verticalOffset);
                }
                
                // Runs with or without an offset, because this branch builds nehCoord directly.
                CoordSystemSetting.getInstance().convertNehToBlh(nehCoord, blhCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
            }
            break;
        // The position comes from rawData fields 1 to 3. No RMS fields are read.
        case TYPE_SOUTH:
        case TYPE_SOUTH_V2:
            {
                if (this.rawData.isEmpty())
                {
                    return false;
                }
                DelimitedRecord recordFieldArray = new DelimitedRecord();
                recordFieldArray.split(this.rawData, "\\|");
                
                blhCoord.setLatitude(recordFieldArray.getDouble(1));     //BLH坐标系
                blhCoord.setLongitude(recordFieldArray.getDouble(2));    //BLH坐标系
                blhCoord.setHeight(recordFieldArray.getDouble(3));       //BLH坐标系
                
                //坐标系统偏移
                PointRecord pointRecord = surveyRecord.getCoordSystem();
                if (null != pointRecord && pointRecord.hasOffset())
                {                       
                    blhCoord.setLatitude(blhCoord.getLatitude() + pointRecord.offset.getLatitude());  
                    blhCoord.setLongitude(blhCoord.getLongitude() + pointRecord.offset.getLongitude());  
                    blhCoord.setHeight(blhCoord.getHeight() + pointRecord.offset.getHeight());                    
                }    
                
                //计算对应的NEH坐标
                tagDateTime dateTime = surveyRecord.getDateTime();
                CoordSystemSetting.getInstance().convertBlhToNeh(blhCoord, nehCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());

                //求心坐标系
                if (Math.abs(horizontalOffset) > 0.0001 || Math.abs(verticalOffset) > 0.0001)
                {
                    tagNEhCoord planeNehCoord = surveyRecord.getNehCoord();
                                                       
                    double azimuth = GeoMath.azimuth(planeNehCoord.getNorth(), planeNehCoord.getEast(), nehCoord.getNorth(), nehCoord.getEast());                    
                    double radAngle =  azimuth * Math.PI/ 180.0;             
                    
                    nehCoord.setNorth(nehCoord.getNorth() + horizontalOffset * Math.cos(radAngle));
                    nehCoord.setEast(nehCoord.getEast() + horizontalOffset * Math.sin(radAngle));
                    nehCoord.setHeight(nehCoord.getHeight() + verticalOffset);
                    CoordSystemSetting.getInstance().convertNehToBlh(nehCoord, blhCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
                }
            }            
            break;
        // Uses the same field positions as the previous branch: fields 1 to 3 hold latitude,
        // longitude and height.
        case TYPE_QUECTEL:
            {
                if (this.rawData.isEmpty())
                {
                    return false;
                }

                DelimitedRecord recordFieldArray = new DelimitedRecord();
                recordFieldArray.split(this.rawData, "\\|");

                blhCoord.setLatitude(recordFieldArray.getDouble(1));     //BLH坐标系
                blhCoord.setLongitude(recordFieldArray.getDouble(2));    //BLH坐标系
                blhCoord.setHeight(recordFieldArray.getDouble(3));       //BLH坐标系

                //坐标系统偏移
                PointRecord pointRecord = surveyRecord.getCoordSystem();
                if (null != pointRecord && pointRecord.hasOffset())
                {
                    blhCoord.setLatitude(blhCoord.getLatitude() + pointRecord.offset.getLatitude());
                    blhCoord.setLongitude(blhCoord.getLongitude() + pointRecord.offset.getLongitude());
                    blhCoord.setHeight(blhCoord.getHeight() + pointRecord.offset.getHeight());
                }

                //计算对应的NEH坐标
                tagDateTime dateTime = surveyRecord.getDateTime();
                CoordSystemSetting.getInstance().convertBlhToNeh(blhCoord, nehCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());

                //求心坐标系
                if (Math.abs(horizontalOffset) > 0.0001 || Math.abs(verticalOffset) > 0.0001)
                {
                    tagNEhCoord planeNehCoord = surveyRecord.getNehCoord();

                    double azimuth = GeoMath.azimuth(planeNehCoord.getNorth(), planeNehCoord.getEast(), nehCoord.getNorth(), nehCoord.getEast());
                    double radAngle =  azimuth * Math.PI/ 180.0;

                    nehCoord.setNorth(nehCoord.getNorth() + horizontalOffset * Math.cos(radAngle));
                    nehCoord.setEast(nehCoord.getEast() + horizontalOffset * Math.sin(radAngle));
                    nehCoord.setHeight(nehCoord.getHeight() + verticalOffset);
                    CoordSystemSetting.getInstance().convertNehToBlh(nehCoord, blhCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
                }
            }
            break;
        // This type's latitude, longitude and height are in fields 2, 4 and 5; field 3 is skipped.
        case TYPE_HI_TARGET:
            {
                if (this.rawData.isEmpty())
                {
                    return false;
                }

                DelimitedRecord recordFieldArray = new DelimitedRecord();
                recordFieldArray.split(this.rawData, "\\|");

                blhCoord.setLatitude(recordFieldArray.getDouble(2));     //BLH坐标系
                blhCoord.setLongitude(recordFieldArray.getDouble(4));    //BLH坐标系
                blhCoord.setHeight(recordFieldArray.getDouble(5));       //BLH坐标系

                //坐标系统偏移
                PointRecord pointRecord = surveyRecord.getCoordSystem();
                if (null != pointRecord && pointRecord.hasOffset())
                {
                    blhCoord.setLatitude(blhCoord.getLatitude() + pointRecord.offset.getLatitude());
                    blhCoord.setLongitude(blhCoord.getLongitude() + pointRecord.offset.getLongitude());
                    blhCoord.setHeight(blhCoord.getHeight() + pointRecord.offset.getHeight());
                }

                //计算对应的NEH坐标
                tagDateTime dateTime = surveyRecord.getDateTime();
                CoordSystemSetting.getInstance().convertBlhToNeh(blhCoord, nehCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());

                //求心坐标系
                if (Math.abs(horizontalOffset) > 0.0001 || Math.abs(verticalOffset) > 0.0001)
                {
                    tagNEhCoord planeNehCoord = surveyRecord.getNehCoord();

                    double azimuth = GeoMath.azimuth(planeNehCoord.getNorth(), planeNehCoord.getEast(), nehCoord.getNorth(), nehCoord.getEast());
                    double radAngle =  azimuth * Math.PI/ 180.0;

                    nehCoord.setNorth(nehCoord.getNorth() + horizontalOffset * Math.cos(radAngle));
                    nehCoord.setEast(nehCoord.getEast() + horizontalOffset * Math.sin(radAngle));
                    nehCoord.setHeight(nehCoord.getHeight() + verticalOffset);
                    CoordSystemSetting.getInstance().convertNehToBlh(nehCoord, blhCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
                }
            }
            break;
        // Types not listed, including TYPE_NULL, leave blhCoord and nehCoord unchanged and still
        // return true.
        default:
            break;
        }
                
        return true;
    }
    
    /**
     * Writes one record in this order: a 4-byte length and the base-class bytes, the 4-byte type
     * code, a 4-byte length and the surveyRecord bytes, distance, a type-specific block, then
     * horizontalOffset and verticalOffset. All numbers are big-endian through ByteUtils, and
     * parseBytes reads the same order, so a change here needs the matching change there.
     */
    @Override
    public byte[] toBytes()
    {
        byte[] dataBytes1 = super.toBytes();
        
        byte[] dataBytes2 = surveyRecord.toBytes();

        byte[] dataBytes3 = null;
        try
        {
            // Every Java platform is required to support UTF-8, so the null return below does not
            // occur in practice.
            dataBytes3 = rawData.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            return null;
        }

        // The size of the type-specific block must match exactly what the writing branches below
        // emit for the same type.
        int dataByteArraySize = 0;
        if (this.laserType.isSurveyCapable())
        {
            // A 4-byte length prefix plus the UTF-8 bytes of rawData; for example, a 20-byte
            // string gives 4 + 20 = 24.
            dataByteArraySize = 4 + dataBytes3.length;
        }
        else if (this.laserType.isTx())
        {
            // Nine doubles: the calibration, rotation and offset triples.
            dataByteArraySize = 8 * 9;
        }
        else if (this.laserType.isGartaTor())
        {
            // Seven doubles (calibration, rotation and prismHeight), plus one more double when
            // laserCode is not empty.
            dataByteArraySize = 8 * 7;
            if (!laserCode.isEmpty())
            {
                dataByteArraySize += 8;
            }
        }
        else if (this.laserType == DeviceType4.TYPE_GOOD_SURVEY)
        {
            // Three doubles: tiltAngle, rollAngle and prismHeight.
            dataByteArraySize = 8 + 8 + 8;
        }
        else if (this.laserType == DeviceType4.TYPE_ALPHA)
        {
            // Nine doubles plus the 4-byte projectionMode.
            dataByteArraySize = 8 * 9 + 4;
        }        
        // The total is the base length, base bytes, type code, survey length, survey bytes,
        // distance, type block and the two trailing doubles. For example, 40 base bytes, 100
        // survey bytes and the 76-byte block give 4+40+4+4+100+8+76+8+8 = 252.
        byte[] dataBuffer = new byte[4 + dataBytes1.length + 4 + 4 + dataBytes2.length + 8 + dataByteArraySize + 8 + 8];
        ByteUtils.writeIntBE(dataBytes1.length, dataBuffer, 0);                             //4字节,属性数据区长度
        System.arraycopy(dataBytes1, 0, dataBuffer, 4, dataBytes1.length);                  //属性数据区
        
        int dataBufferIndex = 4 + dataBytes1.length;
        // parseBytes reads the type code right after the base bytes and uses it to decide how to
        // read the type block.
        ByteUtils.writeIntBE(laserType.getTypeCode(), dataBuffer, dataBufferIndex);  
        dataBufferIndex += 4;            
        
        ByteUtils.writeIntBE(dataBytes2.length, dataBuffer, dataBufferIndex);               //4字节,属性数据区长度
        dataBufferIndex += 4;            
        System.arraycopy(dataBytes2, 0, dataBuffer, dataBufferIndex, dataBytes2.length);   //属性数据区
        
        dataBufferIndex += dataBytes2.length;
        ByteUtils.writeDoubleBE(distance, dataBuffer, dataBufferIndex);
        dataBufferIndex += 8;
        
        // When a type satisfies more than one test, the order of these tests decides the layout;
        // parseBytes tests the same conditions in the same order.
        if (this.laserType == DeviceType4.TYPE_GOOD_SURVEY)
        {
            ByteUtils.writeDoubleBE(tiltAngle, dataBuffer, dataBufferIndex);
            dataBufferIndex += 8;
            ByteUtils.writeDoubleBE(rollAngle, dataBuffer, dataBufferIndex);
            dataBufferIndex += 8;
            ByteUtils.writeDoubleBE(prismHeight, dataBuffer, dataBufferIndex);
            dataBufferIndex += 8;
        }
        else if (this.laserType.isSurveyCapable())
        {
            // rawData is stored as a 4-byte byte count followed by its UTF-8 bytes, so the length
            // counts bytes, not characters.
            ByteUtils.writeIntBE(dataBytes3.length, dataBuffer, dataBufferIndex);
            dataBufferIndex += 4;
            System.arraycopy(dataBytes3, 0, dataBuffer, dataBufferIndex, dataBytes3.length);
            dataBufferIndex += dataBytes3.length;
        }
        else if (this.laserType == DeviceType4.TYPE_ALPHA)
        {
            ByteUtils.writeDoubleBE(calibrationX, dataBuffer, dataBufferIndex);
            dataBufferIndex += 8;
            ByteUtils.writeDoubleBE(calibrationY, dataBuffer, dataBufferIndex);
            dataBufferIndex += 8;
            ByteUtils.writeDoubleBE(calibrationZ, dataBuffer, dataBufferIndex);
            dataBufferIndex += 8;
            ByteUtils.writeDoubleBE(rotationX, dataBuffer, dataBufferIndex);
            dataBufferIndex += 8;
            ByteUtils.writeDoubleBE(rotationY, dataBuffer, dataBufferIndex);
            dataBufferIndex += 8;
            ByteUtils.writeDoubleBE(rotationZ, dataBuffer, dataBufferIndex);
            dataBufferIndex += 8;
            ByteUtils.writeDoubleBE(offsetX, dataBuffer, dataBufferIndex);
            dataBufferIndex += 8;
            ByteUtils.writeDoubleBE(offsetY, dataBuffer, dataBufferIndex);
            dataBufferIndex += 8;
            ByteUtils.writeDoubleBE(offsetZ, dataBuffer, dataBufferIndex);
            dataBufferIndex += 8;
            // projectionMode closes this block as a 4-byte int after the nine doubles.
            ByteUtils.writeIntBE(projectionMode, dataBuffer, dataBufferIndex);
            dataBufferIndex += 4;
        }
        else if (this.laserType.isTx())
        {
            // The same nine doubles as the previous block, without projectionMode.
            ByteUtils.writeDoubleBE(calibrationX, dataBuffer, dataBufferIndex);
            dataBufferIndex += 8;
            ByteUtils.writeDoubleBE(calibrationY, dataBuffer, dataBufferIndex);
            dataBufferIndex += 8;
            ByteUtils.writeDoubleBE(calibrationZ, dataBuffer, dataBufferIndex);
            dataBufferIndex += 8;
            ByteUtils.writeDoubleBE(rotationX, dataBuffer, dataBufferIndex);
            dataBufferIndex += 8;
            ByteUtils.writeDoubleBE(rotationY, dataBuffer, dataBufferIndex);
            dataBufferIndex += 8;
            ByteUtils.writeDoubleBE(rotationZ, dataBuffer, dataBufferIndex);
            dataBufferIndex += 8;
            ByteUtils.writeDoubleBE(offsetX, dataBuffer, dataBufferIndex);
            dataBufferIndex += 8;
            ByteUtils.writeDoubleBE(offsetY, dataBuffer, dataBufferIndex);
            dataBufferIndex += 8;
            ByteUtils.writeDoubleBE(offsetZ, dataBuffer, dataBufferIndex);
            dataBufferIndex += 8;
        }
        else if (this.laserType.isGartaTor())
        {
            ByteUtils.writeDoubleBE(calibrationX, dataBuffer, dataBufferIndex);
            dataBufferIndex += 8;
            ByteUtils.writeDoubleBE(calibrationY, dataBuffer, dataBufferIndex);
            dataBufferIndex += 8;
            ByteUtils.writeDoubleBE(calibrationZ, dataBuffer, dataBufferIndex);
            dataBufferIndex += 8;
            ByteUtils.writeDoubleBE(rotationX, dataBuffer, dataBufferIndex);
            dataBufferIndex += 8;
            ByteUtils.writeDoubleBE(rotationY, dataBuffer, dataBufferIndex);
            dataBufferIndex += 8;
            ByteUtils.writeDoubleBE(rotationZ, dataBuffer, dataBufferIndex);
            dataBufferIndex += 8;
            ByteUtils.writeDoubleBE(prismHeight, dataBuffer, dataBufferIndex);
            dataBufferIndex += 8;
            // laserCode is stored as its parsed double, not as text, so parseBytes can restore
            // only a formatted number.
            if (!laserCode.isEmpty())
            {
                ByteUtils.writeDoubleBE(GeoMath.parseDouble(laserCode), dataBuffer, dataBufferIndex);
                dataBufferIndex += 8;
            }
        }
        
        // The two offsets are the final 16 bytes; parseBytes reads them only when at least 16
        // bytes remain.
        ByteUtils.writeDoubleBE(horizontalOffset, dataBuffer, dataBufferIndex);
        dataBufferIndex += 8;
        ByteUtils.writeDoubleBE(verticalOffset, dataBuffer, dataBufferIndex);

        return dataBuffer;
    }

    /**
     * The point's time is surveyRecord's local time, the same value isValid copies into the
     * inherited dateTime.
     */
    @Override
    public tagDateTime getDateTime()
    {
        return surveyRecord.getLocalTime();
    }
    
    @Override
    public PointType getPointType()
    {
        return PointType.POINT_TYPE_LASER_SURVEY;
    }
    
    /**
     * Uses id only to fetch backup samples from ProjectDatabase. For records in a local coordinate
     * system it refreshes the coordinates and, when several samples were taken, replaces them with
     * the mean of one laser point per usable sample.
     */
    @Override
    public void setPointId(long id)
    {
        // A null surveyRecord returns at once, leaving every coordinate as it was.
        if (surveyRecord == null)
        {
            return;
        }
        
        // Only records whose coordinate system type is local go on; all others keep their stored
        // coordinates.
        if (surveyRecord.getCoordSystemType() != CoordSystemType.SYSTEM_TYPE_LOCAL)
        {
            return;
        }
        
        switch (laserType)
        {
        case TYPE_GOOD_SURVEY_SDK:
        case TYPE_GOOD_SURVEY_LINUX:
        case TYPE_GOOD_SURVEY_SDK_CAMERA:
        case TYPE_GOOD_SURVEY_SDK_V3:
        case TYPE_GOOD_SURVEY_ROTATE:
            {
                // This is the negation of the rejection test in isValid: a point that test would
                // accept goes straight to the common recompute below.
                if (!laserCode.isEmpty() || laserType == DeviceType4.TYPE_GOOD_SURVEY_ROTATE || TiltLaserMethod.isActivated())
                {
                    break;
                }
                
                //多次测量求平均值, 保存测量倾斜数据
                if(surveyRecord.getSampleCount2() * surveyRecord.getEpochsPerSample() > 1)
                {
                    ArrayList<SurveyRecord> surveyRecords = ProjectDatabase.getInstance().getSurveyBackupRecords(id);
                    if(surveyRecords.size() > 0)
                    {
                        // The last backup record's antennaHeight and antennaType become the
                        // distance and the delimited parameter text through setLaserData, which
                        // also reruns isValid.
                        setLaserData(laserType, surveyRecords.get(surveyRecords.size() -1).antennaHeight, surveyRecords.get(surveyRecords.size() -1).antennaType);
                    }
                }
                else
                {
                    //更新NEH坐标
                    tagDateTime dateTime = surveyRecord.getDateTime();
                    // A single-sample point without a laser code only gets its NEH refreshed from
                    // the stored BLH, and stops here without averaging.
                    CoordSystemSetting.getInstance().convertBlhToNeh(blhCoord, nehCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
                    return;
                }
            }
            break;
        case TYPE_TX:
        case TYPE_TX_V2:
            {
                // Without the device link code isValid would reject the point, so only NEH is
                // refreshed from the stored BLH.
                if (!GnssCommandParser.linkCodeSet)
                {
                    //更新NEH坐标
                    tagDateTime dateTime = surveyRecord.getDateTime();
                    CoordSystemSetting.getInstance().convertBlhToNeh(blhCoord, nehCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
                    return;
                }
            }
            break;
        default:
            break;
        }

        // Recomputes, from surveyRecord's BLH, the NEH object that surveyRecord.getNehCoord()
        // returns. This runs before isValid, whose offset blocks read that NEH as their direction
        // origin.
        tagBLHCoord coordBlh = this.surveyRecord.getBlhCoord();
        tagNEhCoord coordNeh = this.surveyRecord.getNehCoord();
        tagDateTime recordTime = this.surveyRecord.getDateTime();
        CoordSystemSetting.getInstance().convertBlhToNeh(coordBlh, coordNeh, recordTime.getYear(), recordTime.getMonth(), recordTime.getDay());

        // The boolean result is ignored: a rejected point keeps the coordinates it already had,
        // and the averaging below still runs.
        isValid();
        
        // Only records with several samples are averaged; a single-sample point ends with the
        // values from isValid.
        if(surveyRecord.getSampleCount2() * surveyRecord.getEpochsPerSample() > 1)
        {
            //多次测量求平均值, 保存测量倾斜数据
            ArrayList<SurveyRecord> surveyRecords = ProjectDatabase.getInstance().getSurveyBackupRecords(id);
            
            // x, y and h sum north, east and height, while n, e and height sum latitude, longitude
            // and height.
            double x = 0;
            double y = 0;
            double h = 0; 
            double n = 0;  
            double e = 0; 
            double height = 0; 
            ArrayList<tagNEhCoord> coords = new ArrayList<tagNEhCoord>();
            for(int i=0; i < surveyRecords.size(); i++)
            {
                // Samples whose antennaHeight is below 0.0001 are skipped and do not count toward
                // the mean.
                if(surveyRecords.get(i).getAntennaHeight() < 0.0001)
                {
                    continue;
                }
                
                final SurveyRecord surveyRecord = surveyRecords.get(i);
                
                // A sample stored under a different coordinate system name is given this record's
                // system and corrected. This changes the sample object that the database call
                // returned.
                if (!surveyRecord.getCoordSystemName().equals(this.surveyRecord.getCoordSystemName()))
                {
                    surveyRecord.setCoordSystem(this.surveyRecord.getCoordSystem());
                    surveyRecord.correctCoordinate();
                }
                
                // Each sample gets a full copy of this point with only the survey record swapped,
                // so its laser computation leaves this object's coordinates untouched.
                LaserSurveyPoint surveyPoint = new LaserSurveyPoint();
                surveyPoint.copyFrom(this);
                surveyPoint.surveyRecord.copyFrom(surveyRecord);
                surveyPoint.horizontalOffset = horizontalOffset;
                surveyPoint.verticalOffset = verticalOffset;
                surveyPoint.tiltAngle = tiltAngle;
                surveyPoint.rollAngle = rollAngle;
                surveyPoint.prismHeight = prismHeight;
                surveyPoint.laserCode = laserCode;
                surveyPoint.rawData = rawData;
                // setLaserData sets the copy's distance to the sample's antennaHeight, parses
                // antennaType as laser parameters for the types that use them, and reruns isValid
                // on the copy.
                surveyPoint.setLaserData(laserType, surveyRecords.get(i).getAntennaHeight(), surveyRecords.get(i).getAntennaType());
             
                x += surveyPoint.nehCoord.getNorth();
                y += surveyPoint.nehCoord.getEast();
                h += surveyPoint.nehCoord.getHeight();
                
                n += surveyPoint.blhCoord.getLatitude();
                e += surveyPoint.blhCoord.getLongitude();
                height += surveyPoint.blhCoord.getHeight();
               
                // coords keeps each sample point's nehCoord object, for comparison with the mean
                // afterwards.
                coords.add(surveyPoint.nehCoord);
            }
            
            // The mean replaces this point's coordinates only when two or more samples
            // contributed; with exactly one sample, the values from isValid above remain.
            if(coords.size() > 1)
            {
                blhCoord.setLatitude(n/coords.size());
                blhCoord.setLongitude(e/coords.size());
                blhCoord.setHeight(height/coords.size());
                
                nehCoord.setNorth(x/coords.size());
                nehCoord.setEast(y/coords.size());
                nehCoord.setHeight(h/coords.size());
                
                // Each spread is the largest absolute deviation of a sample from the mean on that
                // axis. For example, north values 10.00, 10.02 and 10.04 give a mean of 10.02 and
                // a max_N of 0.02.
                double max_E = 0;
                double max_N = 0; 
                double max_H = 0;  
                for(int i=0; i < coords.size(); i++)
                {
                    max_N = Math.max( max_N, Math.abs(nehCoord.getNorth() - coords.get(i).getNorth()));
                    max_E = Math.max( max_E, Math.abs(nehCoord.getEast() - coords.get(i).getEast()));
                    max_H = Math.max( max_H, Math.abs(nehCoord.getHeight() - coords.get(i).getHeight()));
                }
                // The loop variable named surveyRecord is out of scope here, so the spreads are
                // set on this object's own survey record.
                surveyRecord.setDelta(max_N, max_E, max_H);
            }
        }
    }
    
    /**
     * Copies the base-class state. For a LaserSurveyPoint source it also copies every laser field
     * and the survey record contents; any other source gets only the base-class copy.
     */
    @Override
    public void copyFrom(TimedCoordRecord clSrc)
    {
        super.copyFrom(clSrc);
        if (clSrc instanceof LaserSurveyPoint)
        {
            LaserSurveyPoint clTemp = (LaserSurveyPoint)clSrc;
            // surveyRecord is filled through copyFrom rather than replaced, so this object keeps
            // its own record instance, while the String fields are assigned by reference.
            surveyRecord.copyFrom(clTemp.surveyRecord);
            
            laserType = clTemp.laserType;
            distance = clTemp.distance;
            tiltAngle = clTemp.tiltAngle;
            rollAngle = clTemp.rollAngle;
            prismHeight = clTemp.prismHeight;
            calibrationX = clTemp.calibrationX;
            calibrationY = clTemp.calibrationY;
            calibrationZ = clTemp.calibrationZ;
            rotationX = clTemp.rotationX;
            rotationY = clTemp.rotationY;
            rotationZ = clTemp.rotationZ;
            laserCode = clTemp.laserCode;
            offsetX = clTemp.offsetX;
            offsetY = clTemp.offsetY;
            offsetZ = clTemp.offsetZ;
            projectionMode = clTemp.projectionMode;
            rawData = clTemp.rawData;
            horizontalOffset = clTemp.horizontalOffset;
            verticalOffset = clTemp.verticalOffset;
        }
    }

    /**
     * Reads the layout written by toBytes. Fields placed near the end of the type block or the
     * record are read only when enough bytes remain; otherwise they get defaults or keep their
     * values.
     */
    @Override
    public void parseBytes(byte[] data)
    {
        // Any exception, such as an index past the end of a truncated array, is caught and
        // ignored. Fields read before it stay updated and the rest stay unchanged.
        try
        {
            // The first int is the byte count of the base-class data; for example, 40 sends bytes
            // 4 to 43 to super.parseBytes, and reading continues at offset 44.
            int recordDataIndex = 4 + ByteUtils.readIntBE(data, 0);
            super.parseBytes(Arrays.copyOfRange(data, 4, recordDataIndex));

            // laserType is set here, before the type block, because it decides which branch reads
            // that block.
            laserType = DeviceType4.fromTypeCode(ByteUtils.readIntBE(data, recordDataIndex));
            recordDataIndex += 4;  
            
            int recordProductDataArraySize = ByteUtils.readIntBE(data, recordDataIndex);
            recordDataIndex += 4;            
            
            // The survey record bytes are copied out using their stored length and decoded by the
            // record itself.
            surveyRecord.fromBytes(Arrays.copyOfRange(data, recordDataIndex, recordDataIndex + recordProductDataArraySize));

            recordDataIndex += recordProductDataArraySize;
            distance = ByteUtils.readDoubleBE(data, recordDataIndex);
            recordDataIndex += 8;            
            
            if (laserType == DeviceType4.TYPE_GOOD_SURVEY)
            {
                tiltAngle = ByteUtils.readDoubleBE(data, recordDataIndex);
                recordDataIndex += 8;  
                rollAngle = ByteUtils.readDoubleBE(data, recordDataIndex);
                recordDataIndex += 8;  
                // A record too short to hold a third double gets prismHeight 0.051; the value is
                // read only if at least 8 bytes remain.
                this.prismHeight = 0.051;
                if (data.length >= recordDataIndex + 8)
                {
                    this.prismHeight = ByteUtils.readDoubleBE(data, recordDataIndex);
                    recordDataIndex += 8;  
                }
            }
            else if (this.laserType.isSurveyCapable())
            {
                int rawDataSize = ByteUtils.readIntBE(data, recordDataIndex);
                recordDataIndex += 4;  
                
                // A zero length gives an empty rawData.
                if (rawDataSize > 0)
                {
                    this.rawData = new String(Arrays.copyOfRange(data, recordDataIndex, recordDataIndex + rawDataSize),"UTF-8");
                }
                else
                {
                    this.rawData = "";
                }
                recordDataIndex += rawDataSize;
            }
            else if (this.laserType == DeviceType4.TYPE_ALPHA)
            {
                calibrationX = ByteUtils.readDoubleBE(data, recordDataIndex);
                recordDataIndex += 8;
                calibrationY = ByteUtils.readDoubleBE(data, recordDataIndex);
                recordDataIndex += 8;
                calibrationZ = ByteUtils.readDoubleBE(data, recordDataIndex);
                recordDataIndex += 8;
                rotationX = ByteUtils.readDoubleBE(data, recordDataIndex);
                recordDataIndex += 8;
                rotationY = ByteUtils.readDoubleBE(data, recordDataIndex);
                recordDataIndex += 8;
                rotationZ = ByteUtils.readDoubleBE(data, recordDataIndex);
                recordDataIndex += 8;
                // The three offsets and projectionMode are read only when at least 40 bytes
                // remain; otherwise all four are set to zero.
                if (data.length >= recordDataIndex + 40)
                {
                    offsetX = ByteUtils.readDoubleBE(data, recordDataIndex);
                    recordDataIndex += 8;
                    offsetY = ByteUtils.readDoubleBE(data, recordDataIndex);
                    recordDataIndex += 8;
                    offsetZ = ByteUtils.readDoubleBE(data, recordDataIndex);
                    recordDataIndex += 8;
                    projectionMode = ByteUtils.readIntBE(data, recordDataIndex);
                    recordDataIndex += 4;
                }
                else
                {
                    offsetX = 0.0;
                    offsetY = 0.0;
                    offsetZ = 0.0;
                    projectionMode = 0;
                }
            }
            else if (this.laserType.isTx())
            {
                calibrationX = ByteUtils.readDoubleBE(data, recordDataIndex);
                recordDataIndex += 8;
                calibrationY = ByteUtils.readDoubleBE(data, recordDataIndex);
                recordDataIndex += 8;
                calibrationZ = ByteUtils.readDoubleBE(data, recordDataIndex);
                recordDataIndex += 8;
                rotationX = ByteUtils.readDoubleBE(data, recordDataIndex);
                recordDataIndex += 8;
                rotationY = ByteUtils.readDoubleBE(data, recordDataIndex);
                recordDataIndex += 8;
                rotationZ = ByteUtils.readDoubleBE(data, recordDataIndex);
                recordDataIndex += 8;
                offsetX = ByteUtils.readDoubleBE(data, recordDataIndex);
                recordDataIndex += 8;
                offsetY = ByteUtils.readDoubleBE(data, recordDataIndex);
                recordDataIndex += 8;
                offsetZ = ByteUtils.readDoubleBE(data, recordDataIndex);
                recordDataIndex += 8;
            }
            else if (this.laserType.isGartaTor())
            {
                calibrationX = ByteUtils.readDoubleBE(data, recordDataIndex);
                recordDataIndex += 8;
                calibrationY = ByteUtils.readDoubleBE(data, recordDataIndex);
                recordDataIndex += 8;
                calibrationZ = ByteUtils.readDoubleBE(data, recordDataIndex);
                recordDataIndex += 8;
                rotationX = ByteUtils.readDoubleBE(data, recordDataIndex);
                recordDataIndex += 8;
                rotationY = ByteUtils.readDoubleBE(data, recordDataIndex);
                recordDataIndex += 8;
                rotationZ = ByteUtils.readDoubleBE(data, recordDataIndex);
                recordDataIndex += 8;
                prismHeight = ByteUtils.readDoubleBE(data, recordDataIndex);
                recordDataIndex += 8;
                // laserCode is read only when at least 24 bytes remain: 8 for the code plus the 16
                // trailing offset bytes. A record with exactly 16 bytes left has no code and gets
                // an empty laserCode.
                if (data.length < recordDataIndex + 24)
                {
                    laserCode = "";
                }
                else
                {
                    // The stored double is turned back into text by TextFormat.formatFixed with 6
                    // as the second argument, so laserCode holds a formatted number, not the text
                    // it first held.
                    laserCode = TextFormat.formatFixed(ByteUtils.readDoubleBE(data, recordDataIndex),6);
                    recordDataIndex += 8;
                }
            }
            
            // The two offsets are read only when 16 bytes remain; a shorter record keeps the
            // current field values.
            if (data.length >= recordDataIndex + 16)
            {
                horizontalOffset = ByteUtils.readDoubleBE(data, recordDataIndex);
                recordDataIndex += 8;
                verticalOffset = ByteUtils.readDoubleBE(data, recordDataIndex);
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * 获取方位角
     * @return
     */
    public double getAzimuth()
    {
        // The direction from the antenna's NEH to this point's NEH, in the degree units that
        // isValid converts with pi/180. Most isValid branches push the horizontal offset along
        // this same direction.
        tagNEhCoord antennaNehCoord = surveyRecord.getNehCoord();
        return GeoMath.azimuth(antennaNehCoord.getNorth(), antennaNehCoord.getEast(), nehCoord.getNorth(), nehCoord.getEast());
    }

    /**
     * 获取水平距离
     * @return
     */
    public double getHorizontalDistance()
    {
        // The distance between antenna and point in the NEH plane only; height difference is left
        // out.
        tagNEhCoord antennaNehCoord = surveyRecord.getNehCoord();
        return GeoMath.distance2d(antennaNehCoord.getNorth(), antennaNehCoord.getEast(), nehCoord.getNorth(), nehCoord.getEast());
    }

    /**
     * 获取高差
     * @return
     */
    public double getHeightDifference()
    {
        // Point height minus antenna height, so a point below the antenna gives a negative value;
        // for example, 98.5 - 100.0 = -1.5.
        tagNEhCoord antennaNehCoord = surveyRecord.getNehCoord();
        return nehCoord.getHeight() - antennaNehCoord.getHeight();
    }
    
    /**
     * Fills a three-element array in east, north, vertical order. For two groups of type ordinals
     * the values come from rawData; for all others they come from surveyRecord. The switch uses
     * ordinal positions, so reordering the DeviceType4 constants changes which branch each type
     * takes.
     */
    public void fillCoordinates(double[] coordinateArray)
    {
        // 按设备类型序号区分原始数据中的字段位置
        switch (laserType.ordinal())
        {
        case 5:
        case 12:
            {
                DelimitedRecord recordFieldArray = new DelimitedRecord();
                recordFieldArray.split(rawData, "\\|");
                         
                // Fields 11, 10 and 12 go into slots 0, 1 and 2. These are the positions isValid
                // reads into Erms, Nrms and Vrms in the branch that takes BLH from fields 5 to 7.
                coordinateArray[0] = recordFieldArray.getDouble(11);
                coordinateArray[1] = recordFieldArray.getDouble(10);
                coordinateArray[2] = recordFieldArray.getDouble(12);
            }
            break;
        case 22:
        case 7:
        case 8:
        case 13:
        case 19:
        case 18:
            {
                DelimitedRecord recordFieldArray = new DelimitedRecord();
                recordFieldArray.split(rawData, "\\|");
                         
                // Fields 14, 13 and 15 are the positions isValid reads into Erms, Nrms and Vrms in
                // the branch that takes BLH from fields 1 to 3 and RMS from fields 13 to 15.
                coordinateArray[0] = recordFieldArray.getDouble(14);
                coordinateArray[1] = recordFieldArray.getDouble(13);
                coordinateArray[2] = recordFieldArray.getDouble(15);
            }
            break;
        default:
            // Other types use the values already stored on surveyRecord, in the same east, north,
            // vertical slot order.
            coordinateArray[0] = surveyRecord.getErms();
            coordinateArray[1] = surveyRecord.getNrms();
            coordinateArray[2] = surveyRecord.getVrms();
            break;
        }
    }

    /**
     * Sets distance and laserType, loads the type's laser parameters, then recomputes coordinates
     * with isValid. The boolean result is discarded, so a rejected point keeps its previous
     * coordinates.
     */
    public void setLaserData(DeviceType4 deviceType, double measureHeight, String rawLaserData)
    {
        // measureHeight becomes the laser distance; setPointId passes each backup sample's
        // antennaHeight here.
        distance = measureHeight;
        laserType = deviceType;
        
        switch (deviceType)
        {
        // The rotating type is not in this group. It stores its text in rawData below and parses
        // its parameters inside isValid.
        case TYPE_GOOD_SURVEY_SDK:
        case TYPE_GOOD_SURVEY_LINUX:
        case TYPE_GOOD_SURVEY_SDK_CAMERA:
        case TYPE_GOOD_SURVEY_SDK_V3:
            {
                DelimitedRecord clRecord = new DelimitedRecord();
                clRecord.split(rawLaserData, "\\|");
                calibrationX = clRecord.getDouble(0);               //校正值0
                calibrationY = clRecord.getDouble(1);               //校正值1
                calibrationZ = clRecord.getDouble(2);               //校正值2
                rotationX = clRecord.getDouble(3);               //旋转值0
                rotationY = clRecord.getDouble(4);               //旋转值1
                rotationZ = clRecord.getDouble(5);               //旋转值2
                prismHeight = clRecord.getDouble(6);            //杆高
                // Field 7 stays as text. If it is empty, isValid uses the distance-based
                // projection and rejects the point unless TiltLaserMethod reports activation.
                laserCode = clRecord.getString(7);                  //激光编码
            }
            break;
        case TYPE_ALPHA:
            {
                DelimitedRecord clRecord = new DelimitedRecord();
                clRecord.split(rawLaserData, "\\|");
                calibrationX = clRecord.getDouble(0);               //校正值0
                calibrationY = clRecord.getDouble(1);               //校正值1
                calibrationZ = clRecord.getDouble(2);               //校正值2
                rotationX = clRecord.getDouble(3);               //旋转值0
                rotationY = clRecord.getDouble(4);               //旋转值1
                rotationZ = clRecord.getDouble(5);               //旋转值2
                offsetX = clRecord.getDouble(6);    //偏移值X
                offsetY = clRecord.getDouble(7);    //偏移值Y
                offsetZ = clRecord.getDouble(8);    //偏移值Z
                // Field 9 is read as an int into projectionMode.
                projectionMode = clRecord.getInt(9); //投影方式               
            }
            break;
        // These types ignore rawLaserData and always take the nine parameters from the device
        // parser's laserExtrinsicPara; the cast requires the singleton to be a GnssCommandParser.
        case TYPE_TX:
        case TYPE_TX_V2:
            {
                DelimitedRecord clRecord = new DelimitedRecord();
                clRecord.split(((GnssCommandParser)DeviceCommandBase.getInstance()).laserExtrinsicPara, "\\|");
                calibrationX = clRecord.getDouble(0);               //校正值0
                calibrationY = clRecord.getDouble(1);               //校正值1
                calibrationZ = clRecord.getDouble(2);               //校正值2
                rotationX = clRecord.getDouble(3);               //旋转值0
                rotationY = clRecord.getDouble(4);               //旋转值1
                rotationZ = clRecord.getDouble(5);               //旋转值2
                offsetX = clRecord.getDouble(6);    //偏移值X
                offsetY = clRecord.getDouble(7);    //偏移值Y
                offsetZ = clRecord.getDouble(8);    //偏移值Z
            }
            break;
        // These types keep the whole text in rawData, and isValid parses it by field position for
        // each type.
        case TYPE_ZX:
        case TYPE_ZX_V2:
        case TYPE_TX_FMI:
        case TYPE_SOUTH:
        case TYPE_ALPHA_POLE:
        case TYPE_SOUTH_V2:
        case TYPE_ALPHA_FMI:
        case TYPE_FMI_ALPHA:
        case TYPE_FMI_ZKZT:
        case TYPE_FMI_ICEGPS:
        case TYPE_FMI_ICEGPS_AR:
        case TYPE_FMI_SINGULAR:
        case TYPE_SINGULAR:
        case TYPE_TERSUS:
        case TYPE_QUECTEL:
        case TYPE_HI_TARGET:
        case TYPE_GOOD_SURVEY_ROTATE:
            {
                rawData = rawLaserData;
            }
            break;
        default:
            break;
        }
        
        // Runs last, so the new distance, type and parameters are all in place before coordinates
        // are recomputed.
        this.isValid();
    }
};
