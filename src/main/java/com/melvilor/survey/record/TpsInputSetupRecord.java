/*
 * Wraps the parent NEh point record's bytes in a 4-byte big-endian length prefix and reports a TPS
 * input setup point with NEh coordinates; parseBytes undoes the wrapping.
 */
package com.melvilor.survey.record;

import com.melvilor.base.ByteUtils;
import com.melvilor.base.PointType;
import com.melvilor.coordconvert.CoordType;

import java.util.Arrays;

public class TpsInputSetupRecord extends NehPointRecord {
	@Override
	public byte[] toBytes() {
		byte[] record = super.toBytes();
		byte[] bytes = new byte[4 + record.length];

		ByteUtils.writeIntBE(record.length, bytes, 0);
		int offset = 4;
		System.arraycopy(record, 0, bytes, offset, record.length);
		offset += record.length;

		return bytes;
	}

	@Override
	public CoordType getCoordType() {
		return CoordType.TYPE_COORD_NEH;
	}

	@Override
	public PointType getPointType() {
		return PointType.POINT_TYPE_TPS_INPUT_SETUP;
	}

	@Override
	public void parseBytes(byte[] bytes) {
		int offset = 0;

		// Only the prefixed length is handed to the parent, so any bytes after that block are
		// ignored.
		int recordLength = ByteUtils.readIntBE(bytes, offset); offset += 4;
		super.parseBytes(Arrays.copyOfRange(bytes, offset, recordLength + offset));
	}

	public void copyFrom(TpsInputSetupRecord pointRecord) {
		super.copyFrom(pointRecord);
	}
}
