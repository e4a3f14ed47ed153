/*
 * Holds one electric survey point and converts it to and from a flat byte array. toBytes sizes a
 * buffer from a 20-byte header plus the UTF-8 name and remark, then adds a tail whose length
 * depends on pointType (and on variant for types 5 and 6). It writes the header, the two
 * length-prefixed strings and that tail in order. parseBytes walks the same layout back into the
 * public fields. Both methods must keep the same field order and sizes for each point type,
 * because nothing in the bytes marks where a tail field starts.
 */
package com.melvilor.survey.electric.dh;

import com.melvilor.base.ByteUtils;
import com.melvilor.survey.record.RecordDataType;
import com.melvilor.survey.record.SurveyRecord3;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class ElectricDhRecord extends SurveyRecord3
{
	/**
	 * Chooses which of the fields below go into the byte tail; fields the current type does not
	 * use are neither written nor read.
	 */
	public PointType  			pointType = PointType.POINT_TYPE_F;
	/**
	 * The header always stores variant, but it only changes the layout for POINT_TYPE_5 (1 adds a
	 * tail) and POINT_TYPE_6 (2 adds a tail).
	 */
	public int 	  				variant = 0;
	public String  				name = "";
	public String  				remark = "";

	public PointCode 			pointCode = PointCode.POINT_CODE_NULL;
	public SpanType 			spanType = SpanType.SPAN_TYPE_NULL;
	public PoleType 			poleType = PoleType.POLE_TYPE_NULL;
	public double 				distance = 0.0f;
	public GutterRoadType 		gutterType = GutterRoadType.GUTTER_ROAD_NULL;
	public double 				gutterWidth = 0.0f;
	public double 				angle = 90.0f;
	public double 				offset = 0.0f;

	public ElectricDhRecord()
	{
	}

	@Override
	public byte[] toBytes()
	{
		byte[] pData = null;

		byte[]  namestring = null;
		byte[]  remarkstring = null;
		
		try
		{
			namestring = this.name.getBytes("UTF-8");
			remarkstring = this.remark.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e)
		{
			// Returns null if UTF-8 encoding is rejected, so no partly filled array is ever
			// returned.
			return pData;
		}

		// The fixed 20 bytes are five 4-byte ints: record type, point type, variant, name length
		// and remark length. For example, name "A" with an empty remark and POINT_TYPE_3 gives
		// 20+1+0+24 = 45 bytes.
		int len = 20 + namestring.length + remarkstring.length;
		switch (this.pointType)
		{
		case POINT_TYPE_F:
			len += 4;
			break;
		case POINT_TYPE_3:
			len += 24;
			break;
		// 28 is two doubles and an int, then one more double that is either gutterWidth or angle.
		case POINT_TYPE_4:
			len += 28;
			break;
		case POINT_TYPE_5:
			// Any other variant of type 5 or 6 gets no tail, so the record is just header and
			// strings.
			if (variant == 1)
			{
				len += 20;
			}
			break;
		case POINT_TYPE_6:
			if (variant == 2)
			{
				len += 12;
			}
			break;
		default:
			
			break;
		}

		pData = new byte[len];

		// This local shadows the offset field, so the POINT_TYPE_4 branch has to reach the field
		// through this.offset.
		int offset = 0;

		ByteUtils.writeIntBE(this.getType().getCode(), pData, offset);
		offset += 4;
		ByteUtils.writeIntBE(pointType.getCode(), pData, offset);
		offset += 4;
		ByteUtils.writeIntBE(variant, pData, offset);
		offset += 4;
		ByteUtils.writeIntBE(namestring.length, pData, offset);
		offset += 4;
		System.arraycopy(namestring, 0, pData, offset, namestring.length);
		offset += namestring.length;
		ByteUtils.writeIntBE(remarkstring.length, pData, offset);
		offset += 4;
		System.arraycopy(remarkstring, 0, pData, offset, remarkstring.length);
		offset += remarkstring.length;

		switch (this.pointType)
		{
		case POINT_TYPE_F:
			ByteUtils.writeIntBE(pointCode.getCode(), pData, offset);
			offset += 4;
			break;
		case POINT_TYPE_3:
			ByteUtils.writeIntBE(spanType.getCode(), pData, offset);
			offset += 4;
			ByteUtils.writeIntBE(poleType.getCode(), pData, offset);
			offset += 4;
			ByteUtils.writeDoubleBE(distance, pData, offset);
			offset += 8;
			ByteUtils.writeDoubleBE(angle, pData, offset);
			offset += 8;
			break;
		case POINT_TYPE_4:
			ByteUtils.writeDoubleBE(distance, pData, offset);
			offset += 8;
			ByteUtils.writeDoubleBE(this.offset, pData, offset);
			offset += 8;
			ByteUtils.writeIntBE(this.gutterType.getCode(), pData, offset);
			offset += 4;
			
			// Both branches write 8 bytes, so the tail length stays the same whatever gutterType
			// is. parseBytes applies the same isSeries200 test to the decoded gutterType to decide
			// which field receives the value.
			if (this.gutterType.isSeries200())
			{
				ByteUtils.writeDoubleBE(gutterWidth, pData, offset);
				offset += 8;
			}
			else
			{
				ByteUtils.writeDoubleBE(angle, pData, offset);
				offset += 8;
			}
			break;
		case POINT_TYPE_5:
			if (variant == 1)
			{
				ByteUtils.writeDoubleBE(distance, pData, offset);
				offset += 8;
				
				ByteUtils.writeIntBE(this.gutterType.getCode(), pData, offset);
				offset += 4;

				if (this.gutterType.isSeries200())
				{
					ByteUtils.writeDoubleBE(gutterWidth, pData, offset);
					offset += 8;
				}
				else
				{
					ByteUtils.writeDoubleBE(angle, pData, offset);
					offset += 8;
				}
			}
			break;
		case POINT_TYPE_6:
			if (variant == 2)
			{
				ByteUtils.writeDoubleBE(distance, pData, offset);
				offset += 8;
				// Writes the code of the constant GUTTER_ROAD_201 rather than the gutterType
				// field, so parseBytes sets gutterType to GUTTER_ROAD_201 for these records.
				ByteUtils.writeIntBE(GutterRoadType.GUTTER_ROAD_201.getCode(), pData, offset);
				offset += 4;
			}
			break;
		default:
			break;
		}

		return pData;
	}

	@Override
	public RecordDataType getType()
	{
		return RecordDataType.DATA_TYPE_ELECTRIC_DH;
	}
	
	@Override
	public String getTitle()
	{
		return remark;
	}

	@Override
	public String getDescription()
	{
		return name;
	}
	
	@Override
	public void parseBytes(byte[] memoryArray)
	{
		// Takes a snapshot of every field so a failed parse can restore the object to exactly its
		// previous state.
		PointType oldPointType = pointType;
		int oldVariant = variant;
		String oldName = name;
		String oldRemark = remark;
		PointCode oldPointCode = pointCode;
		SpanType oldSpanType = spanType;
		PoleType oldPoleType = poleType;
		double oldDistance = distance;
		GutterRoadType oldGutterType = gutterType;
		double oldGutterWidth = gutterWidth;
		double oldAngle = angle;
		double oldOffset = this.offset;
		try
		{
			// Starts at 4 to skip the record-type int that toBytes writes first; that value is not
			// checked here.
			int offset = 4;
			pointType = PointType.fromCode(ByteUtils.readIntBE(memoryArray, offset));
			offset += 4;
			variant = ByteUtils.readIntBE(memoryArray, offset);
			offset += 4;

			int itemlen = ByteUtils.readIntBE(memoryArray, offset);
			offset += 4;
			// A length of zero or less gives an empty string.
			if (itemlen > 0)
			{
				name = new String(Arrays.copyOfRange(memoryArray, offset, offset + itemlen), "UTF-8");
			} else
			{
				name = "";
			}
			offset += itemlen;

			itemlen = ByteUtils.readIntBE(memoryArray, offset);
			offset += 4;
			if (itemlen > 0)
			{
				remark = new String(Arrays.copyOfRange(memoryArray, offset, offset + itemlen), "UTF-8");
			} else
			{
				remark = "";
			}
			offset += itemlen;

			// Only the fields of the decoded point type are assigned; every other field keeps its
			// value from before the call. For example, parsing a POINT_TYPE_F record leaves
			// distance and angle unchanged.
			switch (pointType)
			{
			case POINT_TYPE_F:
				pointCode = PointCode.fromCode(ByteUtils.readIntBE(memoryArray, offset));
				offset += 4;
				break;
			case POINT_TYPE_3:
				spanType = SpanType.fromCode(ByteUtils.readIntBE(memoryArray, offset));
				offset += 4;
				poleType = PoleType.fromCode(ByteUtils.readIntBE(memoryArray, offset));
				offset += 4;
				distance = ByteUtils.readDoubleBE(memoryArray, offset);
				offset += 8;
				angle = ByteUtils.readDoubleBE(memoryArray, offset);
				offset += 8;
				break;
			case POINT_TYPE_4:
				distance = ByteUtils.readDoubleBE(memoryArray, offset);
				offset += 8;
				this.offset = ByteUtils.readDoubleBE(memoryArray, offset);
				offset += 8;
				gutterType = GutterRoadType.fromCode(ByteUtils.readIntBE(memoryArray, offset));
				offset += 4;

				if (gutterType.isSeries200())
				{
					gutterWidth = ByteUtils.readDoubleBE(memoryArray, offset);
					offset += 8;
				}
				else
				{
					angle = ByteUtils.readDoubleBE(memoryArray, offset);
					offset += 8;
				}
				break;
			case POINT_TYPE_5:
				if (variant == 1)
				{
					distance = ByteUtils.readDoubleBE(memoryArray, offset);
					offset += 8;
					gutterType = GutterRoadType.fromCode(ByteUtils.readIntBE(memoryArray, offset));
					offset += 4;

					if (gutterType.isSeries200())
					{
						gutterWidth = ByteUtils.readDoubleBE(memoryArray, offset);
						offset += 8;
					}
					else
					{
						angle = ByteUtils.readDoubleBE(memoryArray, offset);
						offset += 8;
					}

				}
				break;
			case POINT_TYPE_6:
				if (variant == 2)
				{
					distance = ByteUtils.readDoubleBE(memoryArray, offset);
					offset += 8;
					gutterType = GutterRoadType.fromCode(ByteUtils.readIntBE(memoryArray, offset));
				}
				break;
			default:
				break;
			}
		} catch (Exception ex)
		{
			// Any exception during reading restores all the fields and is rethrown as an
			// IllegalArgumentException, so the caller sees either a complete decode or no change
			// at all.
			pointType = oldPointType;
			variant = oldVariant;
			name = oldName;
			remark = oldRemark;
			pointCode = oldPointCode;
			spanType = oldSpanType;
			poleType = oldPoleType;
			distance = oldDistance;
			gutterType = oldGutterType;
			gutterWidth = oldGutterWidth;
			angle = oldAngle;
			this.offset = oldOffset;
			throw new IllegalArgumentException("Invalid record data", ex);
		}
	}
}
