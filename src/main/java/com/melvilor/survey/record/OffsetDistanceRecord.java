/*
 * Holds a total-station observation plus three offset distances, and derives a corrected
 * observation from them. toBytes and fromBytes share one big-endian layout: a 4-byte point code, a
 * 4-byte length, the parent record's bytes, then the three offsets as doubles. computeOffset reads
 * the inherited coord observation and builds its result in a new Observation.
 */
package com.melvilor.survey.record;

import app.survey.model.Observation;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;

import java.util.Arrays;

public class OffsetDistanceRecord extends AbstractTpsRecord {

	public double offsetEast = 0.0f;
	public double offsetNorth = 0.0f;
	public double offsetHeight = 0.0f;


	@Override
	public byte[] toBytes() {
		byte[] record = super.toBytes();

		byte[] bytes = new byte[4 + 4 + record.length + 8 * 3];

		ByteUtils.writeIntBE(getSurveyPoint().getCode(), bytes, 0);
		int offset = 8;
		ByteUtils.writeIntBE(record.length, bytes, 4);
		if (record.length > 0) {
			System.arraycopy(record, 0, bytes, offset, record.length);
			offset += record.length;
		}

		ByteUtils.writeDoubleBE(offsetEast, bytes, offset); offset += 8;
		ByteUtils.writeDoubleBE(offsetNorth, bytes, offset); offset += 8;
		ByteUtils.writeDoubleBE(offsetHeight, bytes, offset); offset += 8;

		return bytes;
	}

	@Override
	public Observation computeOffset() {
		if (!coord.isValid())
			return null;

		Observation computedObservation = new Observation();
		computedObservation.copyFrom(coord);

		// 计算偏移量
		double a1 = coord.getDisplayZenith() * Math.PI / 180.0;
		// The horizontal leg is slope distance times |sin zenith| plus offsetNorth, and the
		// vertical leg is slope times cos zenith plus offsetHeight; the zenith is taken in
		// degrees.
		computedObservation.eastOffset = coord.slopeDistance * Math.abs(Math.sin(a1)) + offsetNorth;
		computedObservation.northOffset = coord.slopeDistance * Math.cos(a1) + offsetHeight;

		// offsetEast sets a sideways angle p against the horizontal leg: the horizontal angle
		// turns by -p and the leg grows to its hypotenuse. Example: zenith 90, slope 10,
		// offsetEast 10, others 0 gives p = 45 degrees, the angle shifted by -45, and a leg and
		// slope distance of about 14.14.
		double p = Math.atan2(offsetEast, computedObservation.eastOffset);

		computedObservation.horizontalAngle = GeoMath.normalizeAngle360(coord.horizontalAngle - p * 180.0 / Math.PI);
		computedObservation.eastOffset = computedObservation.eastOffset / Math.abs(Math.cos(p));
		computedObservation.slopeDistance = Math.sqrt(computedObservation.eastOffset * computedObservation.eastOffset + computedObservation.northOffset * computedObservation.northOffset);

		// The new zenith is acos(vertical / slope) in degrees, passed through the angle mode and
		// mirrored to 360 minus itself on face left.
		a1 = Math.acos(computedObservation.northOffset / computedObservation.slopeDistance) * 180.0 / Math.PI;
		computedObservation.zenithAngle = computedObservation.angleMode.toDisplayAngle(a1);

		if (coord.isFaceLeft()) {
			computedObservation.zenithAngle = 360.0 - computedObservation.zenithAngle;
		}
		return computedObservation;
	}

	@Override
	public PointType getPointType() {
		return PointType.POINT_TYPE_TPS_DISTANCE_OFFSET;
	}

	@Override
	public void copyFrom(PointRecord2 pointRecord) {
		super.copyFrom(pointRecord);
		// Offsets come only from another OffsetDistanceRecord; any other source leaves this
		// record's offsets as they were.
		if (pointRecord instanceof OffsetDistanceRecord) {
			OffsetDistanceRecord record = (OffsetDistanceRecord) pointRecord;
			this.offsetEast = record.offsetEast;
			this.offsetNorth = record.offsetNorth;
			this.offsetHeight = record.offsetHeight;
		}
	}

	@Override
	public void fromBytes(byte[] bytes) {
		try {
			// Reading starts at 4 to skip the point code written by toBytes; a zero length skips
			// the parent call, and any exception stops reading with the fields already set kept.
			int offset = 4;
			int recordLength = ByteUtils.readIntBE(bytes, offset);  offset += 4;
			if (recordLength > 0) {
				byte[] record = Arrays.copyOfRange(bytes, offset, offset + recordLength);
				super.fromBytes(record);
			}
			offset += recordLength;

			offsetEast = ByteUtils.readDoubleBE(bytes, offset); offset += 8;
			offsetNorth = ByteUtils.readDoubleBE(bytes, offset); offset += 8;
			offsetHeight = ByteUtils.readDoubleBE(bytes, offset); offset += 8;

		} catch (Exception e) {
		}
	}

    @Override
    public OffsetType getSurveyPoint() {
        return OffsetType.TYPE_OFFSET_DISTANCE;
    }
}
