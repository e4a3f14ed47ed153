/*
 * Records a plane-offset total station point: three observations define a plane, and the record's
 * own sighting direction in coord is intersected with that plane to give the offset point. toBytes
 * and fromBytes share one big-endian layout, so they must change together: a 4-byte offset-type
 * code, a 4-byte length, the base record's bytes, then three 68-byte blocks, one per observation.
 * setCoord pushes target settings into all three points, isReady gates computeOffset, and copyFrom
 * carries the points only between records of this same class.
 */
package com.melvilor.survey.record;

import app.survey.model.Observation;
import app.survey.model.TargetSettings;
import app.survey.model.VerticalAngleMode;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.PointType;

import java.util.Arrays;

public class OffsetPlaneRecord extends AbstractTpsRecord {
	/**
	 * The three observations on the plane; when computeOffset runs, pointOne also supplies every
	 * field of coord except its two angles.
	 */
	public Observation pointOne = new Observation();
	public Observation pointTwo = new Observation();
	public Observation pointThree = new Observation();

	@Override
	public byte[] toBytes() {
		byte[] baseData = super.toBytes();
		// Each point block is a 4-byte angle mode code plus eight 8-byte slots, 4 + 64 = 68 bytes,
		// so with the 8-byte header the extra size is 8 + 3·68 = 212 bytes beyond the base data.
		int extraSize = 4 + 4 + ((4 + 8 + 8 + 8 + 8 + 8 + 8 + 8 + 8) * 3);
		byte[] data = new byte[baseData.length + extraSize];
		int offset = 0;
		// The offset-type code comes first; fromBytes skips these 4 bytes without checking them.
		ByteUtils.writeIntBE(getSurveyPoint().getCode(), data, offset);
		offset += 4;
		// The stored base length lets fromBytes find where the point blocks begin, whatever size
		// super.toBytes() returns.
		ByteUtils.writeIntBE(baseData.length, data, offset);
		offset += 4;
		if (baseData.length > 0) {
			System.arraycopy(baseData, 0, data, offset, baseData.length);
			offset += baseData.length;
		}

		ByteUtils.writeIntBE(pointOne.angleMode.getCode(), data, offset);
		offset += 4;
		ByteUtils.writeDoubleBE(pointOne.slopeDistance, data, offset);
		offset += 8;
		ByteUtils.writeDoubleBE(pointOne.eastOffset, data, offset);
		offset += 8;
		ByteUtils.writeDoubleBE(pointOne.northOffset, data, offset);
		offset += 8;
		ByteUtils.writeDoubleBE(pointOne.horizontalAngle, data, offset);
		offset += 8;
		ByteUtils.writeDoubleBE(pointOne.zenithAngle, data, offset);
		offset += 8;
		ByteUtils.writeDoubleBE(pointOne.scale, data, offset);
		offset += 8;
		// earthCurvature uses one byte, 1 or 0, but its slot is 8 bytes wide; the other 7 stay
		// zero and fromBytes steps over them the same way.
		data[offset] = (byte) (pointOne.earthCurvature ? 1 : 0);
		offset += 8;
		ByteUtils.writeDoubleBE(pointOne.heightOffset, data, offset);
		offset += 8;

		ByteUtils.writeIntBE(pointTwo.angleMode.getCode(), data, offset);
		offset += 4;
		ByteUtils.writeDoubleBE(pointTwo.slopeDistance, data, offset);
		offset += 8;
		ByteUtils.writeDoubleBE(pointTwo.eastOffset, data, offset);
		offset += 8;
		ByteUtils.writeDoubleBE(pointTwo.northOffset, data, offset);
		offset += 8;
		ByteUtils.writeDoubleBE(pointTwo.horizontalAngle, data, offset);
		offset += 8;
		ByteUtils.writeDoubleBE(pointTwo.zenithAngle, data, offset);
		offset += 8;
		ByteUtils.writeDoubleBE(pointTwo.scale, data, offset);
		offset += 8;
		data[offset] = (byte) (pointTwo.earthCurvature ? 1 : 0);
		offset += 8;
		ByteUtils.writeDoubleBE(pointTwo.heightOffset, data, offset);
		offset += 8;

		ByteUtils.writeIntBE(pointThree.angleMode.getCode(), data, offset);
		offset += 4;
		ByteUtils.writeDoubleBE(pointThree.slopeDistance, data, offset);
		offset += 8;
		ByteUtils.writeDoubleBE(pointThree.eastOffset, data, offset);
		offset += 8;
		ByteUtils.writeDoubleBE(pointThree.northOffset, data, offset);
		offset += 8;
		ByteUtils.writeDoubleBE(pointThree.horizontalAngle, data, offset);
		offset += 8;
		ByteUtils.writeDoubleBE(pointThree.zenithAngle, data, offset);
		offset += 8;
		ByteUtils.writeDoubleBE(pointThree.scale, data, offset);
		offset += 8;
		data[offset] = (byte) (pointThree.earthCurvature ? 1 : 0);
		offset += 8;
		ByteUtils.writeDoubleBE(pointThree.heightOffset, data, offset);
		offset += 8;

		return data;
	}

	@Override
	public Observation computeOffset() {
		// The outputs are zeroed first, so any null return leaves coord with zero slopeDistance,
		// eastOffset and northOffset.
		coord.slopeDistance = 0.;
		coord.eastOffset = 0.;
		coord.northOffset = 0.;

		if (!isReady()) {
			return null;
		}
		// 点1坐标
		double lengthOne = pointOne.slopeDistance + (pointOne.targetSettings.getPrismAngle() - pointOne.heightOffset) * 0.001;
		double azimuthOne = pointOne.getAzimuth() * Math.PI / 180.;
		double verticalAngleOne = pointOne.getDisplayZenith() * Math.PI / 180.;

		// The instrument sits at the origin: the length above is the slope distance plus
		// (getPrismAngle() − heightOffset)·0.001, its horizontal part |sin(zenith)·length| splits
		// by cos(azimuth) into east and sin(azimuth) into north, and cos(zenith)·length is the
		// height.
		double eastOne = Math.abs(Math.sin(verticalAngleOne) * lengthOne) * Math.cos(azimuthOne);
		double northOne = Math.abs(Math.sin(verticalAngleOne) * lengthOne) * Math.sin(azimuthOne);
		double heightOne = Math.cos(verticalAngleOne) * lengthOne ;

		// 点2坐标
		double lengthTwo = pointTwo.slopeDistance + (pointTwo.targetSettings.getPrismAngle() - pointTwo.heightOffset) * 0.001;
		double azimuthTwo = pointTwo.getAzimuth() * Math.PI / 180.;
		double verticalAngleTwo = pointTwo.getDisplayZenith() * Math.PI / 180.;

		double eastTwo = Math.abs(Math.sin(verticalAngleTwo) * lengthTwo) * Math.cos(azimuthTwo);
		double northTwo = Math.abs(Math.sin(verticalAngleTwo) * lengthTwo) * Math.sin(azimuthTwo);
		double heightTwo = Math.cos(verticalAngleTwo) * lengthTwo ;

		// 点3坐标
		double lengthThree = pointThree.slopeDistance + (pointThree.targetSettings.getPrismAngle() - pointThree.heightOffset) * 0.001;
		double azimuthThree = pointThree.getAzimuth() * Math.PI / 180.;
		double verticalAngleThree = pointThree.getDisplayZenith() * Math.PI / 180.;

		double eastThree = Math.abs(Math.sin(verticalAngleThree) * lengthThree) * Math.cos(azimuthThree);
		double northThree = Math.abs(Math.sin(verticalAngleThree) * lengthThree) * Math.sin(azimuthThree);
		double heightThree = Math.cos(verticalAngleThree) * lengthThree ;

		// 求平面方程
		double A = (northTwo-northOne)*(heightThree-heightOne)-(heightTwo-heightOne)*(northThree-northOne);
		double B = (heightTwo-heightOne)*(eastThree-eastOne)-(heightThree-heightOne)*(eastTwo-eastOne);
		double C = (eastTwo-eastOne)*(northThree-northOne)-(eastThree-eastOne)*(northTwo-northOne);
		double D = -(A*eastOne+B*northOne+C*heightOne); // Ax+By+Cz+D=0

		// A near-zero normal means the three points are collinear or coincide, so they define no
		// plane.
		if (Math.abs(A) < 0.00001 && Math.abs(B) < 0.00001 && Math.abs(C) < 0.00001) {
			return null;
		}

		// 求目标偏移
		double horizontalAngleTemp = coord.horizontalAngle;
		double zenithAngleTemp = coord.zenithAngle;
		coord.copyFrom(pointOne);
		coord.horizontalAngle = horizontalAngleTemp;
		coord.zenithAngle = zenithAngleTemp;

		double azimuthSur = coord.getAzimuth() * Math.PI / 180.;
		double verticalAngleSur = coord.getDisplayZenith() * Math.PI / 180.;

		// Intersects the ray t·u from the origin, with u built like the points above, with the
		// plane: t = −D/(A·uE + B·uN + C·uH). Continuing the example, azimuth 60° and zenith 90°
		// give u = (0.5, 0.866, 0) and t = 10/0.5 = 20.
		double lengthSur = -D / (Math.abs(Math.sin(verticalAngleSur))*Math.cos(azimuthSur)*A+Math.abs(Math.sin(verticalAngleSur))*Math.sin(azimuthSur)*B+Math.cos(verticalAngleSur)*C);

		// A length below 0.0001 means the plane lies behind the instrument or is met at the
		// origin, and no offset is returned.
		if (lengthSur < 0.0001)
			return null;

		double dis = Math.abs(D) / Math.sqrt(A * A + B * B + C * C);
		// Takes off the same length term that was added to the plane points, so slopeDistance
		// matches the observation's raw slope distance.
		coord.slopeDistance = lengthSur - (coord.targetSettings.getPrismAngle() - coord.heightOffset) * 0.001;

		double verticalAngleSur2 = coord.getDisplayZenith() * Math.PI / 180.;

		// eastOffset receives the horizontal distance slope·|sin(zenith)|, and northOffset the
		// height difference slope·cos(zenith), not east and north components.
		coord.eastOffset = coord.slopeDistance * Math.abs(Math.sin(verticalAngleSur2));
		coord.northOffset = coord.slopeDistance * Math.cos(verticalAngleSur2);

		return coord;
	}
	
	@Override
	public PointType getPointType() {
		return PointType.POINT_TYPE_TPS_PLANE_OFFSET;
	}

	@Override
	public void copyFrom(PointRecord2 pointData) {
		super.copyFrom(pointData);

		// Only another OffsetPlaneRecord supplies points; from any other record type the three
		// points keep their current values.
		if (pointData instanceof OffsetPlaneRecord) {
			pointOne.copyFrom(((OffsetPlaneRecord) pointData).pointOne);
			pointTwo.copyFrom(((OffsetPlaneRecord) pointData).pointTwo);
			pointThree.copyFrom(((OffsetPlaneRecord) pointData).pointThree);
		}
	}

	@Override
	public void fromBytes(byte[] data) {
		// Any exception ends the read silently, leaving the fields set so far and keeping the rest
		// unchanged.
		try {
			// Starts at 4 to skip the offset-type code that toBytes writes first.
			int offset = 4;

			int tpsLength = ByteUtils.readIntBE(data, offset);
			offset += 4;

			if (tpsLength > 0) {
				// The base part gets its own slice so its reader starts at index 0; with a zero
				// length super.fromBytes is not called and the base fields stay as they were.
				super.fromBytes(Arrays.copyOfRange(data, offset, offset + tpsLength));
			}

			offset += tpsLength;

			// Seeds each point from coord, so fields not in the byte layout, such as
			// target settings, start from it.
			pointOne.copyFrom(coord);
			pointTwo.copyFrom(coord);
			pointThree.copyFrom(coord);

			pointOne.angleMode = VerticalAngleMode.fromCode(ByteUtils.readIntBE(data, offset));
			offset += 4;
			pointOne.slopeDistance = ByteUtils.readDoubleBE(data, offset);
			offset += 8;
			pointOne.eastOffset = ByteUtils.readDoubleBE(data, offset);
			offset += 8;
			pointOne.northOffset = ByteUtils.readDoubleBE(data, offset);
			offset += 8;
			pointOne.horizontalAngle = ByteUtils.readDoubleBE(data, offset);
			offset += 8;
			pointOne.zenithAngle = ByteUtils.readDoubleBE(data, offset);
			offset += 8;
			pointOne.scale = ByteUtils.readDoubleBE(data, offset);
			// Scales outside 0.75–1.5 are replaced by 1, so a stored 0 or 2.0 reads as 1; the same
			// rule holds for all three points.
			if (pointOne.scale < 0.75 || pointOne.scale > 1.5)
			{
				pointOne.scale = 1.;
			}

			offset += 8;
			// Only a first byte of exactly 1 reads as true; the 8-byte step matches the slot width
			// in toBytes.
			pointOne.earthCurvature = (data[offset] == 1);
			offset += 8;
			pointOne.heightOffset = ByteUtils.readDoubleBE(data, offset);
			offset += 8;

			pointTwo.angleMode = VerticalAngleMode.fromCode(ByteUtils.readIntBE(data, offset));
			offset += 4;
			pointTwo.slopeDistance = ByteUtils.readDoubleBE(data, offset);
			offset += 8;
			pointTwo.eastOffset = ByteUtils.readDoubleBE(data, offset);
			offset += 8;
			pointTwo.northOffset = ByteUtils.readDoubleBE(data, offset);
			offset += 8;
			pointTwo.horizontalAngle = ByteUtils.readDoubleBE(data, offset);
			offset += 8;
			pointTwo.zenithAngle = ByteUtils.readDoubleBE(data, offset);
			offset += 8;
			pointTwo.scale = ByteUtils.readDoubleBE(data, offset);
			if (pointTwo.scale < 0.75 || pointTwo.scale > 1.5)
			{
				pointTwo.scale = 1.;
			}

			offset += 8;
			pointTwo.earthCurvature = (data[offset] == 1);
			offset += 8;
			pointTwo.heightOffset = ByteUtils.readDoubleBE(data, offset);
			offset += 8;

			pointThree.angleMode = VerticalAngleMode.fromCode(ByteUtils.readIntBE(data, offset));
			offset += 4;
			pointThree.slopeDistance = ByteUtils.readDoubleBE(data, offset);
			offset += 8;
			pointThree.eastOffset = ByteUtils.readDoubleBE(data, offset);
			offset += 8;
			pointThree.northOffset = ByteUtils.readDoubleBE(data, offset);
			offset += 8;
			pointThree.horizontalAngle = ByteUtils.readDoubleBE(data, offset);
			offset += 8;
			pointThree.zenithAngle = ByteUtils.readDoubleBE(data, offset);
			offset += 8;
			pointThree.scale = ByteUtils.readDoubleBE(data, offset);
			if (pointThree.scale < 0.75 || pointThree.scale > 1.5)
			{
				pointThree.scale = 1.;
			}

			offset += 8;
			pointThree.earthCurvature = (data[offset] == 1);
			offset += 8;
			pointThree.heightOffset = ByteUtils.readDoubleBE(data, offset);
			offset += 8;
		} catch (Exception e) {

		}
	}
	
	@Override
	public void setCoord(TargetSettings settings) {
		// Each point gets the same settings; the return values of getCoordSetting() and isValid()
		// below are not used.
		pointOne.targetSettings.copyFrom(settings);
		pointTwo.targetSettings.copyFrom(settings);
		pointThree.targetSettings.copyFrom(settings);

		getCoordSetting();

		isValid();
	}
	
	@Override
	public OffsetType getSurveyPoint() {
		return OffsetType.TYPE_OFFSET_PLANE;
	}
	
	public boolean isReady()
	{
		// computeOffset goes on only when all three observations pass isValid().
		return (pointOne.isValid() && pointTwo.isValid() && pointThree.isValid());
	}
};
