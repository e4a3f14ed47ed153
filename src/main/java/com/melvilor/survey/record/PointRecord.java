/*
 * Holds one stored survey point: free-text fields, a sequence and timestamp, and one coordinate
 * payload whose class depends on the point type. setPointType allocates the payload for the new
 * type and clears the other payload fields, so getBlhCoord, getNeCoord and the byte-level
 * coordinate methods pick the payload by type, while getCoordType, getTime and the coordinate
 * setters pick the first non-null one; the two agree while at most one payload is set. toBytes and
 * fromBytes turn the whole record, including stakeout and attachment data, into a big-endian
 * length-prefixed byte layout and back.
 */
package com.melvilor.survey.record;

import android.util.Log;

import com.melvilor.base.ByteUtils;
import com.melvilor.base.PointType;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.nmeaparse.GnssSensorType;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssLocationItem;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.stakeout.StakeoutItem;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class PointRecord {
    /**
     * Both pointNumber and timestamp start at -1 until assigned or read by fromBytes, and both are
     * serialized as 8-byte longs.
     */
    public long pointNumber = -1;

    public String name = "";
    public String code = "";
    public String description = "";
    public String attribute = "";
    public String label = "";
    public int sequence = 0;

    public long timestamp = -1;

    /**
     * Private so that type changes go through setPointType, which keeps the payload fields in
     * step; adjustTiltType is the only place that assigns it directly. The no-argument constructor
     * leaves this smooth type with a null surveyData, so the coordinate getters return null until
     * a payload is set.
     */
    private PointType pointType = PointType.POINT_TYPE_SURVEY_SMOOTH;

    public WorkMode2 workMode = WorkMode2.WORK_MODE_NULL;  //工作模式

    /**
     * Payload fields: after setPointType, at most the one matching the current type is non-null.
     */
    public StaticSurveyRecord surveyData = null;

    public AveragedPointRecord averagePoint = null;
    public IntersectionRecord intersectionPoint = null;
    public LaserCrossRecord crossPoint = null;

    public NehPointRecord inputPoint = null;
    public TimedCoordRecord offsetPoint = null;
    public PointRecord2 tpsPoint = null;

    /**
     * Optional stakeout data, set or cleared by setStakeoutBytes and serialized after the
     * coordinate block.
     */
    public StakeoutItem stakeoutData = null;

    /**
     * Mirrors the attachment's type: setAttachment sets both together and resets this to
     * DATA_TYPE_NULL when the attachment is cleared.
     */
    public RecordDataType dataType = RecordDataType.DATA_TYPE_NULL;
    public SurveyRecord3 attachment = null;

    public PointRecord() {
    }

    /**
     * Goes through setPointType so the matching payload object exists straight away.
     */
    public PointRecord(PointType pt) {
        setPointType(pt);
    }

    /**
     * Picks the payload by pointType in a fixed order (survey, average, laser intersection, laser
     * cross, TPS, offset, then input) and returns null when that payload is missing; TPS payloads
     * expose the BLH value as position.
     */
    public tagBLHCoord getBlhCoord() {
        if (pointType.isSurvey()) return (surveyData == null) ? null : surveyData.blhCoord;

        if (pointType == PointType.POINT_TYPE_SURVEY_AVERAGE)
            return (averagePoint == null) ? null : averagePoint.averageBlh;

        if (pointType == PointType.POINT_TYPE_LASER_INTERSECTION) return intersectionPoint == null ? null : intersectionPoint.blhCoord;

        if (pointType == PointType.POINT_TYPE_LASER_CROSS) return crossPoint == null ? null : crossPoint.blhCoord;

        if (pointType.isTps()) return (tpsPoint == null) ? null : tpsPoint.position;

        if (pointType.isOffset()) return (offsetPoint == null) ? null : offsetPoint.blhCoord;

        return (inputPoint == null) ? null : inputPoint.blhCoord;
    }

    /**
     * Unlike the type-based getters, this checks the payload fields for presence in a fixed order
     * and answers for the first one found; an averaged camera point reports NEH, TPS and offset
     * payloads always report NEH, and a record with no payload at all also reports NEH.
     */
    public CoordType getCoordType() {
        if (surveyData != null) return CoordType.TYPE_COORD_BLH;

        if (averagePoint != null) {
            return averagePoint.isCameraType() ? CoordType.TYPE_COORD_NEH : CoordType.TYPE_COORD_BLH;
        }

        if (intersectionPoint != null) {
            return intersectionPoint.coordType;
        }

        if (crossPoint != null) {
            return crossPoint.coordType;
        }

        if (inputPoint != null) {
            return inputPoint.getCoordType();
        }

        if (tpsPoint != null) {
            return CoordType.TYPE_COORD_NEH;
        }

        if (offsetPoint != null) {
            return CoordType.TYPE_COORD_NEH;
        }

        return CoordType.TYPE_COORD_NEH;
    }

    /**
     * Same dispatch as getBlhCoord; for TPS payloads the NEH value is the grid coordinate.
     */
    public tagNEhCoord getNeCoord() {
        if (pointType.isSurvey()) return (surveyData == null) ? null : surveyData.nehCoord;

        if (pointType == PointType.POINT_TYPE_SURVEY_AVERAGE)
            return (averagePoint == null) ? null : averagePoint.averageNeh;
        
        if (pointType == PointType.POINT_TYPE_LASER_INTERSECTION) return intersectionPoint == null ? null : intersectionPoint.nehCoord;

        if (pointType == PointType.POINT_TYPE_LASER_CROSS) return crossPoint == null ? null : crossPoint.nehCoord;

        if (pointType.isTps()) return (tpsPoint == null) ? null : tpsPoint.gridCoord;

        if (pointType.isOffset()) return (offsetPoint == null) ? null : offsetPoint.nehCoord;

        return (inputPoint == null) ? null : inputPoint.nehCoord;
    }

    /**
     * Returns the time of the first non-null payload in the same presence order as getCoordType;
     * with no payload, a fresh tagDateTime is returned rather than null.
     */
    public tagDateTime getTime() {
        if (surveyData != null) {
            return surveyData.getLocalTime();
        }
        
        if (averagePoint != null) {
            return averagePoint.date;
        }

        if (intersectionPoint != null) {
            return intersectionPoint.dateTime;
        }

        if (crossPoint != null) {
            return crossPoint.dateTime;
        }

        if (inputPoint != null) {
            return inputPoint.dateTime;
        }

        if (tpsPoint != null) {
            return tpsPoint.dateTime;
        }

        if (offsetPoint != null) {
            return offsetPoint.dateTime;
        }

        return new tagDateTime();
    }

    /**
     * Writes only to the first non-null payload, in the same order as getTime; with no payload
     * nothing is stored.
     */
    public void setBlhCoord(tagBLHCoord blhCoord) {
        if (surveyData != null) {
            surveyData.setBlhCoord(blhCoord);
            return;
        }

        if (averagePoint != null) {
            averagePoint.averageBlh = blhCoord;
            return;
        }

        if (intersectionPoint != null) {
            intersectionPoint.blhCoord = blhCoord;
            return;
        }

        if (crossPoint != null) {
            crossPoint.blhCoord = blhCoord;
            return;
        }

        if (inputPoint != null) {
            inputPoint.blhCoord = blhCoord;
            return;
        }

        if (tpsPoint != null) {
            tpsPoint.position = blhCoord;
            return;
        }

        if (offsetPoint != null) {
            offsetPoint.blhCoord = blhCoord;
            return;
        }
    }

    /**
     * Mirror of setBlhCoord for the NEH coordinate; TPS payloads store it as gridCoord.
     */
    public void setNeCoord(tagNEhCoord neCoord) {
        if (surveyData != null) {
            surveyData.setNehCoord(neCoord);
            return;
        }

        if (averagePoint != null) {
            averagePoint.averageNeh = neCoord;
            return;
        }

        if (intersectionPoint != null) {
            intersectionPoint.nehCoord = neCoord;
            return;
        }

        if (crossPoint != null) {
            crossPoint.nehCoord = neCoord;
            return;
        }

        if (inputPoint != null) {
            inputPoint.nehCoord = neCoord;
            return;
        }

        if (tpsPoint != null) {
            tpsPoint.gridCoord = neCoord;
            return;
        }

        if (offsetPoint != null) {
            offsetPoint.nehCoord = neCoord;
            return;
        }
    }

    /**
     * Only input-type payloads carry a settable coordinate type; with any other payload this does
     * nothing.
     */
    public void setCoordType(CoordType coordType) {
        if (inputPoint != null) {
            inputPoint.coordType = coordType;
        }
    }

    public PointType getPointType() {
        return pointType;
    }

    /**
     * For offset and laser-survey points, returns the survey record held inside the offset
     * payload; in every other case, including an offset payload of another class, returns
     * surveyData, which setPointType clears for non-survey types.
     */
    public StaticSurveyRecord getDataPoint() {
        if (pointType.isOffset() && offsetPoint != null) {
            if (offsetPoint instanceof LaserSurveyPoint) {
                return ((LaserSurveyPoint) offsetPoint).surveyRecord;
            } else if (offsetPoint instanceof OffsetSurveyRecord) {
                return ((OffsetSurveyRecord) offsetPoint).surveyPoint;
            }
        }

        return surveyData;
    }

    /**
     * A null or empty label reads as "0"; setLabel stores null as an empty string, so that also
     * reads as "0".
     */
    public String getLabel() {
        return (label == null || label.isEmpty()) ? "0" : label;
    }

    public void setLabel(String value) {
        label = value == null ? "" : value;
    }

    public void setExtraData(byte[] data) {
    }

    public byte[] getExtraData() {
        return null;
    }

    /**
     * Null or empty input leaves the payload untouched; otherwise the bytes go to the payload
     * selected by pointType, and nothing happens if that payload is null, so setPointType has to
     * run first, as fromBytes does.
     */
    public void setCoordBytes(byte[] data) {
        if (data != null && data.length > 0) {
            if (pointType.isSurvey()) {
                if (surveyData != null) surveyData.fromBytes(data);
            } else if (pointType == PointType.POINT_TYPE_SURVEY_AVERAGE) {
                if (averagePoint != null) averagePoint.fromBytes(data);
            } else if (pointType == PointType.POINT_TYPE_LASER_INTERSECTION) {
                if (intersectionPoint != null) intersectionPoint.parseBytes(data);
            } else if (pointType == PointType.POINT_TYPE_LASER_CROSS) {
                if (crossPoint != null) crossPoint.parseBytes(data);
            } else if (pointType.isTps()) {
                if (tpsPoint != null) tpsPoint.fromBytes(data);
            } else if (pointType.isOffset()) {
                if (offsetPoint != null) offsetPoint.parseBytes(data);
            } else {
                if (inputPoint != null) inputPoint.parseBytes(data);
            }
        }
    }

    /**
     * Returns null when the payload for the current type is missing; toBytes turns that null into
     * an empty array and writes a zero coordinate length.
     */
    public byte[] getCoordBytes() {
        if (pointType.isSurvey()) {
            return surveyData == null ? null : surveyData.toBytes();
        }

        if (pointType == PointType.POINT_TYPE_SURVEY_AVERAGE) {
            return averagePoint == null ? null : averagePoint.toBytes();
        }

        if (pointType == PointType.POINT_TYPE_LASER_INTERSECTION)
            return intersectionPoint == null ? null : intersectionPoint.toBytes();

        if (pointType == PointType.POINT_TYPE_LASER_CROSS) return crossPoint == null ? null : crossPoint.toBytes();

        if (pointType.isTps()) return tpsPoint == null ? null : tpsPoint.toBytes();

        if (pointType.isOffset()) return offsetPoint == null ? null : offsetPoint.toBytes();

        return inputPoint == null ? null : inputPoint.toBytes();
    }

    /**
     * Non-empty data is parsed into the existing stakeout item, creating one if needed; null or
     * empty data removes the stakeout item.
     */
    public void setStakeoutBytes(byte[] data) {
        if (data != null && data.length > 0) {
            if (stakeoutData == null) {
                stakeoutData = new StakeoutItem();
            }

            stakeoutData.fromBytes(data);
        } else {
            stakeoutData = null;
        }        
    }

    public byte[] getStakeoutBytes() {
        return stakeoutData == null ? null : stakeoutData.toBytes();
    }

    /**
     * Builds a new attachment from the bytes and copies its type into dataType; null or empty
     * input clears both.
     */
    public void setAttachment(byte[] data) {
        if (data != null && data.length > 0) {

            attachment = SurveyRecord3.fromBytes(data);

            dataType = attachment.getType();

        } else {
            attachment = null;
            dataType = RecordDataType.DATA_TYPE_NULL;
        }
    }

    public byte[] getAttachmentBytes() {
        return attachment == null ? null : attachment.toBytes();
    }

    /**
     * Copies references, not payload objects, so afterwards both records share the same payload,
     * stakeout and attachment instances and a change made through one shows in the other.
     */
    public void copyFrom(PointRecord other) {
        this.pointNumber = other.pointNumber;
        this.name = other.name;
        this.code = other.code;
        this.description = other.description;
        this.attribute = other.attribute;
        this.label = other.label;
        this.sequence = other.sequence;
        this.timestamp = other.timestamp;
        this.pointType = other.pointType;
        this.workMode = other.workMode;
        this.surveyData = other.surveyData;
        this.averagePoint = other.averagePoint;
        this.intersectionPoint = other.intersectionPoint;
        this.crossPoint = other.crossPoint;
        this.inputPoint = other.inputPoint;
        this.offsetPoint = other.offsetPoint;
        this.tpsPoint = other.tpsPoint;
        this.stakeoutData = other.stakeoutData;
        this.attachment = other.attachment;
    }

    /**
     * Layout, all big-endian: pointNumber (8), name length (4) and UTF-8 bytes, code length (4)
     * and bytes, attribute length (2) and bytes, description length (2) and bytes (attribute
     * before description), then sequence (4), timestamp (8), point type code (4), work mode (4),
     * and four blocks each prefixed by a 4-byte length: coordinates, stakeout, extra, attachment.
     */
    public byte[] toBytes() {
        byte[] nameBytes, codeBytes, descBytes, attrBytes;
        try
        {
            nameBytes = this.name.getBytes("UTF-8");
            codeBytes = this.code.getBytes("UTF-8");
            descBytes = this.description.getBytes("UTF-8");
            attrBytes = this.attribute.getBytes("UTF-8");
        } 
        catch (UnsupportedEncodingException e) {
            // Without the UTF-8 charset the text fields cannot be encoded, so the whole record
            // yields null.
            return null;
        }

        byte[] coordBytes = getCoordBytes();
        if (coordBytes == null) coordBytes = new byte[0];

        byte[] stakeoutBytes = getStakeoutBytes();
        if (stakeoutBytes == null) stakeoutBytes = new byte[0];

        byte[] attachmentBytes = getAttachmentBytes();
        if (attachmentBytes == null) attachmentBytes = new byte[0];
        
        // The 56 fixed bytes are the scalars and length prefixes: 8+4+4+2+2+4+8+4+4 = 40 for
        // pointNumber through work mode, plus 4×4 = 16 for the four block lengths. Example: name
        // "P1" with everything else empty gives 2 + 56 = 58 bytes.
        int length = nameBytes.length + codeBytes.length + descBytes.length + 
        attrBytes.length + coordBytes.length + stakeoutBytes.length + attachmentBytes.length + 56;

        byte[] data = new byte[length];

        int index = 0;
        ByteUtils.writeLongBE(pointNumber, data, index);
        index += 8;

        ByteUtils.writeIntBE(nameBytes.length, data, index);
        index += 4;
        if (nameBytes.length > 0)
        {
            System.arraycopy(nameBytes, 0, data, index, nameBytes.length);
            index += nameBytes.length;
        }

        ByteUtils.writeIntBE(codeBytes.length, data, index);
        index += 4;
        if (codeBytes.length > 0)
        {
            System.arraycopy(codeBytes, 0, data, index, codeBytes.length);
            index += codeBytes.length;
        }

        // Attribute and description use 2-byte lengths, unlike the 4-byte name and code lengths;
        // fromBytes reads them back in the same order.
        ByteUtils.writeShortBE((short)attrBytes.length, data, index);
        index += 2;
        if (attrBytes.length > 0)
        {
            System.arraycopy(attrBytes, 0, data, index, attrBytes.length);
            index += attrBytes.length;
        }

        ByteUtils.writeShortBE((short)descBytes.length, data, index);
        index += 2;
        if (descBytes.length > 0)
        {
            System.arraycopy(descBytes, 0, data, index, descBytes.length);
            index += descBytes.length;
        }

        ByteUtils.writeIntBE(sequence, data, index);
        index += 4;
        ByteUtils.writeLongBE(timestamp, data, index);
        index += 8;
        // Stored as the type's code and restored with PointType.fromCode, which fromBytes hands to
        // setPointType before reading the coordinates.
        ByteUtils.writeIntBE(getPointType().getCode(), data, index);
        index += 4;
        ByteUtils.writeIntBE(workMode.getValue(), data, index);
        index += 4;

        // coord length
        ByteUtils.writeIntBE(coordBytes.length, data, index);
        index += 4;
        if (coordBytes.length > 0) {
            System.arraycopy(coordBytes, 0, data, index, coordBytes.length);
            index += coordBytes.length;
        }
        // stakeout
        ByteUtils.writeIntBE(stakeoutBytes.length, data, index);
        index += 4;
        if (stakeoutBytes.length > 0) {
            System.arraycopy(stakeoutBytes, 0, data, index, stakeoutBytes.length);
            index += stakeoutBytes.length;
        }
        // extra (always empty)
        ByteUtils.writeIntBE(0, data, index);
        index += 4;

        // attachment
        ByteUtils.writeIntBE(attachmentBytes.length, data, index);
        index += 4;
        if (attachmentBytes.length > 0) {
            System.arraycopy(attachmentBytes, 0, data, index, attachmentBytes.length);
            index += attachmentBytes.length;
        }

        // A difference means the fixed 56 or a block length disagreed with what was written; the
        // array is still returned, with only a debug log entry.
        if (index != length){
            Log.d("Backup Error", "getBackupByte: " + index + "-" + length);
        }

        return data;
    }

    /**
     * Reads the toBytes layout in the same order, overwriting fields as it goes. Any exception,
     * such as a length running past the end of the array, is swallowed, so fields read before it
     * keep their new values and the rest keep their old ones.
     */
    public void fromBytes(byte[] data) {
        try {
            int index = 0;
            pointNumber = ByteUtils.readLongBE(data, index);
            index += 8;

            int lengthData = ByteUtils.readIntBE(data, index);
            index += 4;
            if (lengthData > 0) {
                name = new String(Arrays.copyOfRange(data, index, index + lengthData), "UTF-8");
            } else {
                name = "";
            }
            index += lengthData;

            lengthData = ByteUtils.readIntBE(data, index);
            index += 4;
            if (lengthData > 0) {
                code = new String(Arrays.copyOfRange(data, index, index + lengthData), "UTF-8");
            } else {
                code = "";
            }
            index += lengthData;

            lengthData = ByteUtils.readShortBE(data, index);
            index += 2;
            if (lengthData > 0) {
                attribute = new String(Arrays.copyOfRange(data, index, index + lengthData), "UTF-8");
            } else {
                attribute = "";
            }
            index += lengthData;

            lengthData = ByteUtils.readShortBE(data, index);
            index += 2;
            if (lengthData > 0) {
                description = new String(Arrays.copyOfRange(data, index, index + lengthData), "UTF-8");
            } else {
                description = "";
            }
            index += lengthData;

            sequence = ByteUtils.readIntBE(data, index);
            index += 4;

            timestamp = ByteUtils.readLongBE(data, index);
            index += 8;

            // Must come before the coordinate block: setPointType creates the payload that
            // setCoordBytes fills, and setCoordBytes ignores data when that payload is null.
            setPointType(PointType.fromCode(ByteUtils.readIntBE(data, index)));
            index += 4;

            workMode = WorkMode2.fromValue(ByteUtils.readIntBE(data, index));
            index += 4;

            // coord
            int coordLength = ByteUtils.readIntBE(data, index);
            index += 4;
            // A zero coordinate length leaves whatever payload setPointType created or kept as it
            // is.
            if (coordLength > 0) {
                setCoordBytes(Arrays.copyOfRange(data, index, index + coordLength));
            } 
            index += coordLength;

            // stakeout
            int stakeoutLength = ByteUtils.readIntBE(data, index);
            index += 4;
            if (stakeoutLength > 0) {
                setStakeoutBytes(Arrays.copyOfRange(data, index, index + stakeoutLength));
            } 
            index += stakeoutLength;

            // extra data is skipped
            lengthData = ByteUtils.readIntBE(data, index);
            // The extra block is skipped by its length, so a non-zero extra block is passed over
            // instead of being misread as the attachment length.
            index += 4 + lengthData;

            // attachment
            int attachLength = ByteUtils.readIntBE(data, index);
            index += 4;
            // With a zero attachment length setAttachment is not called, so the previous
            // attachment and dataType are kept.
            if (attachLength > 0) {
                setAttachment(Arrays.copyOfRange(data, index, index + attachLength));
            }

        } catch (Exception e) {
        }
    }

    /**
     * @brief 修正倾斜测量方式
     */
    public void adjustTiltType() {
        // Only records with survey data are adjusted, and pointType is assigned directly rather
        // than through setPointType, so surveyData is kept as it is.
        if (pointType == PointType.POINT_TYPE_SURVEY_SMOOTH && surveyData != null) {
            // 当前为平滑测量
            tagGnssLocationItem item = surveyData;
            // A sensor type whose value is above the bubble sensor's turns a smooth point into a
            // tilt point; the check below reverses this for values at or below it, so the bubble
            // value itself counts as smooth.
            if (item.getSensorType().getValue() > GnssSensorType.TYPE_SENSOR_BUBBLE.getValue()) {
                pointType = PointType.POINT_TYPE_SURVEY_TILT;
            }
            return;
        }
        
        if (pointType == PointType.POINT_TYPE_SURVEY_TILT && surveyData != null) {
            // 当前为倾斜测量
            tagGnssLocationItem item = surveyData;
            if (item.getSensorType().getValue() <= GnssSensorType.TYPE_SENSOR_BUBBLE.getValue()) {
                pointType = PointType.POINT_TYPE_SURVEY_SMOOTH;
            }
            return;
        }

    }

    /**
     * Sets the type and makes sure the payload field for it exists, nulling all the others. An
     * existing payload is reused for survey, average and laser types whatever its subclass; TPS,
     * offset and input payloads are reused only when their own getPointType matches, otherwise
     * they are replaced by the class for the new type.
     */
    public void setPointType(PointType pt) {
        pointType = pt;
        if (pointType.isSurvey()) {
            if (surveyData == null) surveyData = new StaticSurveyRecord();

            averagePoint = null;
            intersectionPoint = null;
            crossPoint = null;
            tpsPoint = null;
            offsetPoint = null;
            inputPoint = null;
        } else if (pointType == PointType.POINT_TYPE_SURVEY_AVERAGE) {
            if (averagePoint == null) averagePoint = new AveragedPointRecord();

            surveyData = null;
            intersectionPoint = null;
            crossPoint = null;
            tpsPoint = null;
            offsetPoint = null;
            inputPoint = null;
        } else if (pointType == PointType.POINT_TYPE_LASER_INTERSECTION) {
            if (intersectionPoint == null) intersectionPoint = new IntersectionRecord();

            crossPoint = null;
            surveyData = null;
            averagePoint = null;
            tpsPoint = null;
            offsetPoint = null;
            inputPoint = null;
        } else if (pointType == PointType.POINT_TYPE_LASER_CROSS) {
            if (crossPoint == null) crossPoint = new LaserCrossRecord();

            intersectionPoint = null;
            surveyData = null;
            averagePoint = null;
            tpsPoint = null;
            offsetPoint = null;
            inputPoint = null;
        } else if (pointType.isTps()) {
            // Example: switching from TPS survey to TPS setup finds a SurveyRecordPoint whose type
            // differs and replaces it with a TpsSetupRecord. A TPS type with no listed class
            // leaves tpsPoint as it was, which may be null or of another type.
            if (tpsPoint == null || tpsPoint.getPointType() != pointType) {
                if (pointType == PointType.POINT_TYPE_TPS_SURVEY) {
                    tpsPoint = new SurveyRecordPoint();
                } else if (pointType == PointType.POINT_TYPE_TPS_SETUP) {
                    tpsPoint = new TpsSetupRecord();
                } else if (pointType == PointType.POINT_TYPE_TPS_ANGLE_OFFSET) {
                    tpsPoint = new TpsAngleOffsetRecord();
                } else if (pointType == PointType.POINT_TYPE_TPS_CYLINDER_OFFSET) {
                    tpsPoint = new TpsCylinderOffsetRecord();
                } else if (pointType == PointType.POINT_TYPE_TPS_DISTANCE_OFFSET) {
                    tpsPoint = new OffsetDistanceRecord();
                } else if (pointType == PointType.POINT_TYPE_TPS_PLANE_OFFSET) {
                    tpsPoint = new OffsetPlaneRecord();
                } else if (pointType == PointType.POINT_TYPE_TPS_MULTIPLE) {
                    tpsPoint = new TpsMultipleRecord();
                }
            }

            averagePoint = null;
            crossPoint = null;
            intersectionPoint = null;
            surveyData = null;
            offsetPoint = null;
            inputPoint = null;
        } else if (pointType.isOffset()) {
            // Only the offset-survey and laser-survey types get a new object; any other offset
            // type keeps the existing offsetPoint.
            if (offsetPoint == null || offsetPoint.getPointType() != pointType) {
                if (pointType == PointType.POINT_TYPE_OFFSET_SURVEY) {
                    offsetPoint = new OffsetSurveyRecord();
                } else if (pointType == PointType.POINT_TYPE_LASER_SURVEY) {
                    offsetPoint = new LaserSurveyPoint();
                }
            }

            averagePoint = null;
            crossPoint = null;
            intersectionPoint = null;
            surveyData = null;
            tpsPoint = null;
            inputPoint = null;
        } else {
            if (inputPoint == null || inputPoint.getPointType() != pointType) {
                if (pointType == PointType.POINT_TYPE_CALCULATE) {
                    inputPoint = new CalculatePointRecord();
                } else if (pointType == PointType.POINT_TYPE_CAMERA) {
                    inputPoint = new PhotoPosRecord();
                } else if (pointType == PointType.POINT_TYPE_SLAM) {
                    inputPoint = new MultiPointAverageRecord();
                } else if (pointType == PointType.POINT_TYPE_TPS_INPUT_SETUP) {
                    inputPoint = new TpsInputSetupRecord();
                } else {
                    // Types without a dedicated class share NehPointRecord: an existing record
                    // whose own type is POINT_TYPE_INPUT is kept, anything else is replaced.
                    // Example: a calculated-point record switched to a generic input type gets a
                    // new NehPointRecord.
                    if (inputPoint == null || inputPoint.getPointType() != PointType.POINT_TYPE_INPUT) {
                        inputPoint = new NehPointRecord();
                    }
                }
            }

            averagePoint = null;
            intersectionPoint = null;
            crossPoint = null;
            surveyData = null;
            tpsPoint = null;
            offsetPoint = null;
        }
    }

    /**
     * Stores null as an empty string so toBytes can always encode the attribute.
     */
    public void setAttribute(String value) {
        this.attribute = value == null ? "" : value;
    }

}
