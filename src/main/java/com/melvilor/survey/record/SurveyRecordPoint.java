/*
 * Computes the grid and geodetic coordinates of one total-station shot from its observation and a
 * station orientation, and packs the shot to and from a byte array. isValid is the core step. It
 * reads the observation through computeOffset, then turns angle and distance into north, east and
 * height from the orientation's station coordinate. It can also apply a tilt correction from an
 * attached record, and it finally fills position through CoordSystemSetting. The orientation and
 * pointName are kept linked. setCoordSetting copies an orientation and takes its timeKey as the
 * name, toBytes refreshes the name from it, and fromBytes drops the cached orientation when the
 * names disagree. getCoordSetting reloads it by name when it is missing.
 */
package com.melvilor.survey.record;

import com.melvilor.base.ByteUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.OrientationData;

import java.util.Arrays;

import app.survey.model.Observation;
import app.survey.model.ReflectorType;
import app.survey.model.TargetSettings;
import app.survey.model.VerticalAngleMode;

public class SurveyRecordPoint extends PointRecord2
{
    public long pointId = -1L;
    public Observation coord = new Observation();
    public boolean hasAttachment = false;
    /**
     * Filled by setAttachment, copyFrom or fromBytes. isValid uses it for the tilt correction only
     * when hasAttachment is also true, but it writes the delta whenever the field is non-null.
     */
    private StaticSurveyRecord attachment = null;
    protected String pointName = "";
    /**
     * Station orientation used by isValid. While it is null, isValid returns false and
     * getHeightOffset gives 0.
     */
    protected OrientationData coordSetting = null;

    public SurveyRecordPoint() {
    }

    @Override
    public boolean isValid() {
        final Observation computeOffset = this.computeOffset();
        if (this.coordSetting == null || computeOffset == null) {
            return false;
        }
        final double scaledDistance = computeOffset.getScaledDistance();
        // Degrees to radians after adding the orientation offset, e.g. a horizontal angle of 80
        // plus an offset of 10 gives 90 degrees, which is π/2.
        final double radians = (computeOffset.horizontalAngle + this.getHeightOffset()) * Math.PI / 180.0;
        final double radians2 = computeOffset.getDisplayZenith() * Math.PI / 180.0;
        double radians3 = radians;
        // face differs from the orientation: reverse the direction
        if (this.coordSetting.flipped != computeOffset.isFaceLeft()) {
            radians3 = radians + Math.PI;
        }
        // Horizontal reach of the shot, e.g. scaled distance 100 at zenith 90 gives 100, and at
        // zenith 60 gives about 86.6. abs keeps the reach positive past zenith 180, because the
        // direction there comes from the π flip above.
        final double abs = Math.abs(Math.sin(radians2) * scaledDistance);
        // North takes cos and east takes sin of the direction, so direction π/2 with reach 100
        // adds 0 north and 100 east to the station's x and y.
        this.gridCoord.setNorth(this.coordSetting.coord.x + Math.cos(radians3) * abs);
        this.gridCoord.setEast(this.coordSetting.coord.y + Math.sin(radians3) * abs);
        final double settedInstrumentHeight1 = this.coordSetting.coord.z + this.coordSetting.antennaHeight + computeOffset.getHorizontalDistance();
        
        // Tilt correction. The target value times sin(tilt) is taken off horizontally along the
        // tilt azimuth, and value times cos(tilt) vertically. With tilt 0 there is no horizontal
        // shift and the full value is subtracted, which matches the else branch.
        if (this.hasAttachment && this.attachment != null) {
            final double value = computeOffset.targetSettings.getValue();
            final double radians4 = this.attachment.getTiltAngle() * Math.PI / 180.0;

            final double radians5 = this.attachment.getTiltAzimuth() * Math.PI / 180.0;

            this.gridCoord.setNorth(this.gridCoord.getNorth() - Math.sin(radians4) * value * Math.cos(radians5));
            this.gridCoord.setEast(this.gridCoord.getEast() - Math.sin(radians4) * value * Math.sin(radians5));
            this.gridCoord.setHeight(settedInstrumentHeight1 - value * Math.cos(radians4));
        }
        else {
            this.gridCoord.setHeight(settedInstrumentHeight1 - computeOffset.targetSettings.getValue());
        }
        // Stores the attachment's own NEh minus the computed grid coordinate, so it must come
        // after all gridCoord updates.
        if (this.attachment != null) {
            final tagNEhCoord nehCoord = this.attachment.getNehCoord();
            this.attachment.setDelta(nehCoord.getNorth() - this.gridCoord.getNorth(), nehCoord.getEast() - this.gridCoord.getEast(), nehCoord.getHeight() - this.gridCoord.getHeight());
        }
        // Geodetic position from the singleton coordinate system. It is derived from the final
        // gridCoord, so it has to stay last.
        this.position = CoordSystemSetting.getInstance().nehToBlh(this.gridCoord.getNorth(), this.gridCoord.getEast(), this.gridCoord.getHeight());
        return true;
    }

    @Override
    public byte[] toBytes() {
        // Syncs the name to the orientation key before writing, so that fromBytes can later tell
        // whether a cached orientation still matches.
        if (this.coordSetting != null) {
            this.pointName = this.coordSetting.timeKey;
        }
        final byte[] bytes = super.toBytes();
        byte[] bytes2 = null;
        byte[] pointName = null;
        try {
            pointName = this.pointName.getBytes("UTF-8");
        } catch (Exception ex) {}
        if (this.attachment != null) {
            bytes2 = this.attachment.toBytes();
        }
        // The 8 covers the base-length prefix, the flag slot and the angle mode. The 72 covers the
        // attachment length, eight 8-byte slots and the name length. The 28 covers the reflector
        // type and three doubles. E.g. base 100 bytes, no attachment and a 5-byte name give
        // 100+8+0+5+72+28 = 213.
        final byte[] array = new byte[bytes.length + 8 + ((bytes2 == null) ? 0 : bytes2.length) + pointName.length + 72 + 28];
        ByteUtils.writeIntBE(bytes.length, array, 0);
        int n;
        if (bytes.length > 0) {
            System.arraycopy(bytes, 0, array, 4, bytes.length);
            n = bytes.length + 4;
        }
        else {
            n = 4;
        }
        // The flag uses the first byte of a 2-byte slot, and the second byte stays zero.
        array[n] = (byte)(this.hasAttachment ? 1 : 0);
        n += 2;
        ByteUtils.writeShortBE((short)this.coord.angleMode.getCode(), array, n);
        n += 2;
        // A zero length stands for no attachment, and fromBytes reads 0 as absent.
        ByteUtils.writeIntBE((bytes2 == null) ? 0 : bytes2.length, array, n);
        n += 4;
        if (bytes2 != null) {
            System.arraycopy(bytes2, 0, array, n, bytes2.length);
            n += bytes2.length;
        }
        ByteUtils.writeDoubleBE(this.coord.slopeDistance, array, n);
        n += 8;
        ByteUtils.writeDoubleBE(this.coord.eastOffset, array, n);
        n += 8;
        ByteUtils.writeDoubleBE(this.coord.northOffset, array, n);
        n += 8;
        ByteUtils.writeDoubleBE(this.coord.horizontalAngle, array, n);
        n += 8;
        ByteUtils.writeDoubleBE(this.coord.zenithAngle, array, n);
        n += 8;
        ByteUtils.writeDoubleBE(this.coord.scale, array, n);
        n += 8;
        // the flag takes a full 8-byte slot
        array[n] = (byte)(this.coord.earthCurvature ? 1 : 0);
        n += 8;
        ByteUtils.writeDoubleBE(this.coord.heightOffset, array, n);
        n += 8;
        ByteUtils.writeIntBE(pointName.length, array, n);
        n += 4;
        if (pointName.length > 0) {
            System.arraycopy(pointName, 0, array, n, pointName.length);
            n += pointName.length;
        }
        // The last 28 bytes (type, value, prism angle, prism height) end exactly at the array end.
        ByteUtils.writeIntBE(this.coord.targetSettings.type.getCode(), array, n);
        n += 4;
        ByteUtils.writeDoubleBE(this.coord.targetSettings.getValue(), array, n);
        n += 8;
        ByteUtils.writeDoubleBE(this.coord.targetSettings.prismAngle, array, n);
        ByteUtils.writeDoubleBE(this.coord.targetSettings.prismHeight, array, n + 8);
        return array;
    }

    @Override
    public tagDateTime getDateTime() {
        return this.dateTime;
    }

    @Override
    public Observation computeOffset() {
        // Returns the record's own observation, not a copy, and only when it reports itself valid.
        return this.coord.isValid() ? this.coord : null;
    }

    @Override
    public PointType getPointType() {
        return PointType.POINT_TYPE_TPS_SURVEY;
    }

    @Override
    public void copyFrom(final PointRecord2 pointRecord2) {
        // The attachment is deep-copied only when the source has both the flag and an attachment,
        // otherwise it is cleared. setCoordSetting also replaces pointName with the source
        // orientation's key, or empties it.
        super.copyFrom(pointRecord2);
        if (pointRecord2 instanceof SurveyRecordPoint) {
            this.coord.copyFrom(((SurveyRecordPoint) pointRecord2).coord);
            this.hasAttachment = ((SurveyRecordPoint) pointRecord2).hasAttachment;
            if (this.hasAttachment && ((SurveyRecordPoint) pointRecord2).attachment != null) {
                (this.attachment = new StaticSurveyRecord()).copyFrom(((SurveyRecordPoint) pointRecord2).attachment);
            }
            else {
                this.attachment = null;
            }
            this.setCoordSetting(((SurveyRecordPoint) pointRecord2).coordSetting);
        }
    }

    @Override
    public void fromBytes(final byte[] array) {
        // Offsets mirror toBytes. Any exception, for example from a short array, stops reading,
        // and fields not yet reached keep their previous values. n only holds the curvature flag.
        int n = 0;
        try {
            final int readIntBE = ByteUtils.readIntBE(array, 0);
            if (readIntBE > 0) {
                super.fromBytes(Arrays.copyOfRange(array, 4, 4 + readIntBE));
            }
            // Steps over the 2-byte flag slot.
            int n2 = readIntBE + 4;
            this.hasAttachment = (array[n2] == 1);
            final int n3 = n2 += 2;
            this.coord.angleMode = VerticalAngleMode.fromCode(ByteUtils.readShortBE(array, n3));
            final int n4 = n3 + 2;
            final int readIntBE2 = ByteUtils.readIntBE(array, n4);
            int n5 = n4 + 4;
            if (readIntBE2 > 0) {
                final byte[] copyOfRange = Arrays.copyOfRange(array, n5, n5 + readIntBE2);
                n5 += readIntBE2;
                (this.attachment = new StaticSurveyRecord()).fromBytes(copyOfRange);
            }
            else {
                this.attachment = null;
            }
            this.coord.slopeDistance = ByteUtils.readDoubleBE(array, n5);
            final int n6 = n5 + 8;
            this.coord.eastOffset = ByteUtils.readDoubleBE(array, n6);
            final int n7 = n6 + 8;
            this.coord.northOffset = ByteUtils.readDoubleBE(array, n7);
            final int n8 = n7 + 8;
            this.coord.horizontalAngle = ByteUtils.readDoubleBE(array, n8);
            final int n9 = n8 + 8;
            this.coord.zenithAngle = ByteUtils.readDoubleBE(array, n9);
            final int n10 = n9 + 8;
            this.coord.scale = ByteUtils.readDoubleBE(array, n10);
            // Scales outside 0.75 to 1.5 fall back to 1.0, e.g. a zeroed field reads 0 and becomes
            // 1.0.
            if (this.coord.scale < 0.75 || this.coord.scale > 1.5) {
                this.coord.scale = 1.0;
            }
            final int n11 = n10 + 8;
            final Observation coord = this.coord;
            if (array[n11] == 1) {
                n = 1;
            }
            coord.earthCurvature = (n != 0);
            final int n12 = n11 + 8;
            this.coord.heightOffset = ByteUtils.readDoubleBE(array, n12);
            final int n13 = n12 + 8;
            final int readIntBE3 = ByteUtils.readIntBE(array, n13);
            int n14 = n13 + 4;
            if (readIntBE3 > 0) {
                this.pointName = new String(Arrays.copyOfRange(array, n14, n14 + readIntBE3), "UTF-8");
            }
            else {
                this.pointName = "";
            }
            n14 += readIntBE3;
            this.coord.targetSettings.type = ReflectorType.fromCode(ByteUtils.readIntBE(array, n14));
            final int n15 = n14 + 4;
            this.coord.targetSettings.setValue(ByteUtils.readDoubleBE(array, n15));
            final int n16 = n15 + 8;
            this.coord.targetSettings.prismAngle = ByteUtils.readDoubleBE(array, n16);
            this.coord.targetSettings.prismHeight = ByteUtils.readDoubleBE(array, n16 + 8);
        } catch (Exception ex) {}
        // A cached orientation whose key differs from the read name is dropped, so getCoordSetting
        // looks it up again by name.
        if (this.coordSetting != null && !this.pointName.equals(this.coordSetting.timeKey)) {
            this.coordSetting = null;
        }
    }

    /**
     * Orientation offset in degrees. isValid and getElevation add it to the observed angle, and it
     * is 0 without an orientation.
     */
    public double getHeightOffset() {
        if (this.coordSetting == null) {
            return 0.0;
        }
        return this.coordSetting.getNehOffset();
    }

    public StaticSurveyRecord getAttachment() {
        return this.attachment;
    }

    public double getElevation() {
        return GeoMath.normalizeAngle360(this.coord.getAzimuth() + this.getHeightOffset());
    }

    public String getPointName() {
        return this.pointName;
    }

    public OrientationData getCoordSetting() {
        // Lazy lookup by pointName. The fallback makes the result non-null, and after that isValid
        // no longer fails for a missing orientation.
        if (this.coordSetting == null) {
            this.coordSetting = ProjectDatabase.getInstance().getTpsOrientation(this.pointName);
            if (this.coordSetting == null) {
                this.coordSetting = new OrientationData();
            }
        }
        return this.coordSetting;
    }

    public void setCoordSetting(final OrientationData orientationData) {
        // Contents go into an instance held by this record, and the name follows the copied key.
        // null clears both.
        if (orientationData != null) {
            if (this.coordSetting == null) {
                this.coordSetting = new OrientationData();
            }
            this.coordSetting.copyFrom(orientationData);
            this.pointName = this.coordSetting.timeKey;
        }
        else {
            this.coordSetting = null;
            this.pointName = "";
        }
    }

    /**
     * Copies the target settings, loads the orientation if needed, then recomputes the
     * coordinates. The isValid result is not used.
     */
    public void setCoord(final TargetSettings targetSettings) {
        this.coord.targetSettings.copyFrom(targetSettings);
        this.getCoordSetting();
        this.isValid();
    }

    public void setAttachment(final SurveyRecord surveyRecord) {
        if (surveyRecord != null) {
            // A StaticSurveyRecord is kept by reference. Any other record is copied into the
            // existing attachment, or into a new one.
            if (surveyRecord instanceof StaticSurveyRecord) {
                this.attachment = (StaticSurveyRecord)surveyRecord;
            }
            else {
                if (this.attachment == null) {
                    this.attachment = new StaticSurveyRecord();
                }
                this.attachment.copyFrom(surveyRecord);
            }
        }
        else {
            this.attachment = null;
        }
    }

    /**
     * Rotates the horizontal angle by n, swaps in the given orientation, then recomputes the
     * coordinates.
     */
    public void applyScale(final double n, final OrientationData orientationData) {
        this.coord.horizontalAngle = GeoMath.normalizeAngle360(this.coord.horizontalAngle + n);
        this.setCoordSetting(orientationData);
        this.isValid();
    }

    public double getFixedHeight() {
        return 0.0;
    }

    public double getFixedAngle() {
        return 0.0;
    }
}
