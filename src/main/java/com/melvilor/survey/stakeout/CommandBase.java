/*
 * Holds the parameters of one stakeout command in public fields and converts them to and from a
 * flat byte record. toBytes first computes the record length for the current type and allocates
 * it. It then writes a 4-byte type code and the type-specific fields with ByteUtils, advancing a
 * running offset, and fromBytes reads the same sequence back into this instance. The type field
 * drives all three switches: size, write and read. Those switches must agree field by field on
 * order and width for every type, so changing one layout means changing all three. Fields a type
 * does not use are simply not written for it.
 */
package com.melvilor.survey.stakeout;

import com.melvilor.base.ByteUtils;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class CommandBase
{
	/**
	 * Selects the byte layout used by toBytes and fromBytes; a decoded TYPE_NULL makes fromBytes
	 * stop right after the type code.
	 */
	public StakeoutType	type		= StakeoutType.TYPE_NULL;			//命令类型
	/**
	 * Written after the type code for every type except catch points; stays -1 until set or
	 * decoded.
	 */
	public long			recordId	= -1;

	/**
	 * Serialised as UTF-8 behind a 4-byte length prefix; object types leave it out of the record
	 * entirely.
	 */
	public String		label		= "";			//描述
	
	// 桩号坐标
	public double		easting		= 0.0;
	public double		northing	= 0.0;
	/**
	 * Elevation is the only coordinate triangle records keep; every other type writes easting,
	 * northing and elevation as three doubles.
	 */
	public double		elevation	= 0.0;
	
	/**
	 * Written as the first tail value by line, curve, object, road and electric types; the point
	 * type does not carry it.
	 */
	public double		startStation	= 0.0;
	
	// 道路
	public boolean		isClosed	= false;
	public double		endStation  = 0.0;
	public double		leftWidth	= 0.0;
	public double		rightWidth  = 0.0;
	
	// 道路放样点
	public boolean		isMid		= false;
	public double		offset		= 0.0;
	public double		height		= 0.0;
	
	// 道路辅助放样偏移
	public double		assistOffset	= 0.0;
	
	// 纵断面放样
	public double		depth		= 0.0;
	
	// 道路横截面放样点
	public double		angle		= 90.0;	//放样点与中心线角度
	
	/**
	 * startX, startY and startZ form a start point carried by point, catch point, transect,
	 * cross-section, tower and bisector records.
	 */
	public double		startX		= 0.0;
	public double		startY		= 0.0;
	public double		startZ		= 0.0;
	
	//电力角平分线
	public double		extraAngle	= 0.0;
	
	/**
	 * Left and right names travel only in electric-line records, each with its own length prefix.
	 */
	public String		leftName	= "";
	public String		rightName	= "";

	/**
	 * towerName, towerHeight, bisectorAngle and sideOffset travel only in electric-tower records.
	 */
	public String		towerName	= "";
	public double		towerHeight	= 0.0;
	public double		bisectorAngle = 0.0;
	public double		sideOffset	= 0.0;
	
	public CommandBase()
	{
		super();
	}

	/**
	 * Encodes the fields for the current type into a new array, or returns null if a string cannot
	 * be encoded as UTF-8. Every Java platform must support UTF-8, so that path is not expected.
	 * The size is computed first and must cover every byte written later, because writes go to
	 * fixed offsets in an array of that size. Example: TYPE_ROAD with label "AB" gives 4 + 8 + 4 +
	 * 2 + 24 = 42 header bytes plus 8 + 4 + 8 = 20, so 62 bytes.
	 */
	public byte[] toBytes()
	{
		byte[] bLabel;
		try
		{
			bLabel = label.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e)
		{
			return null;
		}

		byte[] bTowerName = null;
		
		byte[] bLeftName = null;
		byte[] bRightName = null;
		
		//数据总长度
		int nTotalSize = 4 + 8 + 4 + bLabel.length + 24;
		// The base size covers type code, recordId, label length prefix, label bytes and three
		// coordinate doubles. Each case adds its type's tail, and a few cases replace the base
		// outright because their layout drops recordId or the label. Types not listed, including
		// TYPE_NULL, get only the base.
		switch (type)
		{
		case TYPE_POINT:
			nTotalSize = nTotalSize + 32;
			break;
			
			// 直线曲线
		case TYPE_LINE:
		case TYPE_CURVE:
			nTotalSize = nTotalSize + 8 * 2;
			break;
			
		case TYPE_LINE_POINT:
		case TYPE_CURVE_POINT:
			nTotalSize = nTotalSize + 8 * 4;
			break;
			
		// 对象类型不写入描述
		case TYPE_OBJECT_POINT:
			// Object types carry no label, so their size drops the 4-byte length and the label
			// bytes; the writer skips both to match.
			nTotalSize = 4 + 8 + 24 + 8 * 4;
			break;
			
		case TYPE_OBJECT:
			nTotalSize = 4 + 8 + 24 + 8 * 2;
			break;
			
		case TYPE_ROAD:
		case TYPE_ROAD_SKEW_BRIDGE:
		case TYPE_ROAD_SKEW_OBJECT:
			nTotalSize = nTotalSize + 8 + 4 + 8;
			break;

		case TYPE_ROAD_POINT:
			nTotalSize = nTotalSize + 8 + 4 + 8 + 8 + 4 + 8 + 8;
			break;

		case TYPE_ROAD_TRANSECT:
		case TYPE_ROAD_TRANSECT_MID:
		case TYPE_ROAD_CROSS_SECTION:
			nTotalSize = nTotalSize + 8 + 4 + 8 + 8 + 4 + 8 + 8 + 8 + 8 + 24;
			break;
			
		case TYPE_ROAD_ASSIST:
			nTotalSize = nTotalSize + 8 + 4 + 8 + 8 + 8 + 8;
			break;
			
		case TYPE_ELECTRIC_LINE:
			try
			{
				// Names are encoded only for this type; the writer below relies on these arrays
				// being set whenever the type is electric line.
				bLeftName = leftName.getBytes("UTF-8");
				bRightName = rightName.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e)
			{
				return null;
			}

			// Both names are sized with their own 4-byte length prefixes, so two empty names still
			// add 8 bytes.
			nTotalSize = nTotalSize + 8 * 2 + 4 + 4 + bLeftName.length + bRightName.length;
			break;
			
		case TYPE_ELECTRIC_ANGLE_BISECTOR:
			nTotalSize = nTotalSize + 8 * 7;
			break;
			
		case TYPE_ELECTRIC_TOWER:
			try
			{
				// The tower name is encoded here so its length can enter the size before the array
				// is allocated.
				bTowerName = towerName.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e)
			{
				return null;
			}
			nTotalSize = nTotalSize + 8 + 8 + 8 + 4 + bTowerName.length + 8 * 6;
			break;
			
		case TYPE_TRIANGLE:
			// Triangle records stop after the label and elevation; easting and northing are not
			// part of them.
			nTotalSize = 4 + 8 + 4 + bLabel.length + 8 + 8;
			break;
			
		case TYPE_CATCH_POINT:
			// Catch points omit recordId: type, six doubles, then the length-prefixed label. With
			// an empty label that is 4 + 48 + 4 = 56 bytes.
			nTotalSize = 4 + 8 * 6 + 4 + bLabel.length;
			break;
			
		default:
			break;
		}

		// Java zero-fills a new array, so any bytes not written below stay 0.
		byte[] byData = new byte[nTotalSize];

		int nIndex = 0;

		ByteUtils.writeIntBE(type.getValue(), byData, nIndex);
		nIndex += 4;
		
		// Catch points use their own order: start point first, then easting, northing and
		// elevation, then the label. fromBytes reads them back in this same order.
		if (type == StakeoutType.TYPE_CATCH_POINT)
		{
			ByteUtils.writeDoubleBE(startX, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeDoubleBE(startY, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeDoubleBE(startZ, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeDoubleBE(easting, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeDoubleBE(northing, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeDoubleBE(elevation, byData, nIndex);
			nIndex += 8;

			ByteUtils.writeIntBE(bLabel.length, byData, nIndex);
			nIndex += 4;
			
			if (bLabel.length > 0)
			{
				System.arraycopy(bLabel, 0, byData, nIndex, bLabel.length);
				nIndex += bLabel.length;
			}
								
			return byData;
		}

		// From here on every type has recordId at offset 4.
		ByteUtils.writeLongBE(recordId, byData, nIndex);
		nIndex += 8;
		
		// An empty label still writes its length prefix of 0, just with no bytes after it.
		if (type != StakeoutType.TYPE_OBJECT && type != StakeoutType.TYPE_OBJECT_POINT)
		{
			ByteUtils.writeIntBE(bLabel.length, byData, nIndex);
			nIndex += 4;
			
			if (bLabel.length > 0)
			{
				System.arraycopy(bLabel, 0, byData, nIndex, bLabel.length);
				nIndex += bLabel.length;
			}
		}
		
		// Triangle writes only elevation after the label and returns before the shared
		// coordinates.
		if (type == StakeoutType.TYPE_TRIANGLE)
		{
			ByteUtils.writeDoubleBE(elevation, byData, nIndex);
			return byData;
		}
		
		// The shared coordinates follow the label, or recordId for object types, and precede the
		// type-specific tail.
		ByteUtils.writeDoubleBE(easting, byData, nIndex);
		nIndex += 8;
		ByteUtils.writeDoubleBE(northing, byData, nIndex);
		nIndex += 8;
		ByteUtils.writeDoubleBE(elevation, byData, nIndex);
		nIndex += 8;

		// Each case must write its fields in exactly the order fromBytes reads them for the same
		// type.
		switch (type)
		{
		case TYPE_POINT:
			ByteUtils.writeDoubleBE(startX, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeDoubleBE(startY, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeDoubleBE(startZ, byData, nIndex);
			nIndex += 8;
			break;

		case TYPE_LINE:
		case TYPE_CURVE:
		case TYPE_OBJECT:
			ByteUtils.writeDoubleBE(startStation, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeDoubleBE(endStation, byData, nIndex);
			nIndex += 8;
			break;
			
		case TYPE_LINE_POINT:
		case TYPE_CURVE_POINT:
		case TYPE_OBJECT_POINT:
			ByteUtils.writeDoubleBE(startStation, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeDoubleBE(endStation, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeDoubleBE(offset, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeDoubleBE(height, byData, nIndex);
			nIndex += 8;
			break;
			
		case TYPE_ROAD:
		case TYPE_ROAD_SKEW_BRIDGE:
		case TYPE_ROAD_SKEW_OBJECT:
			ByteUtils.writeDoubleBE(startStation, byData, nIndex);
			nIndex += 8;
			// Booleans are stored as a 4-byte int, 1 or 0; fromBytes treats only the value 1 as
			// true.
			ByteUtils.writeIntBE((isClosed ? 1 : 0), byData, nIndex);
			nIndex += 4;
			ByteUtils.writeDoubleBE(endStation, byData, nIndex);
			nIndex += 8;
			break;

		case TYPE_ROAD_POINT:
			ByteUtils.writeDoubleBE(startStation, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeIntBE((isClosed ? 1 : 0), byData, nIndex);
			nIndex += 4;
			ByteUtils.writeDoubleBE(endStation, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeDoubleBE(offset, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeIntBE((isMid ? 1 : 0), byData, nIndex);
			nIndex += 4;
			ByteUtils.writeDoubleBE(height, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeDoubleBE(angle, byData, nIndex);
			nIndex += 8;
			break;
			
		case TYPE_ROAD_TRANSECT:
		case TYPE_ROAD_TRANSECT_MID:
		case TYPE_ROAD_CROSS_SECTION:
			ByteUtils.writeDoubleBE(startStation, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeIntBE((isClosed ? 1 : 0), byData, nIndex);
			nIndex += 4;
			ByteUtils.writeDoubleBE(endStation, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeDoubleBE(offset, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeIntBE((isMid ? 1 : 0), byData, nIndex);
			nIndex += 4;
			ByteUtils.writeDoubleBE(height, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeDoubleBE(angle, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeDoubleBE(leftWidth, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeDoubleBE(rightWidth, byData, nIndex);
			nIndex += 8;

			// The start point trails the transect record; fromBytes reads it only if 24 bytes
			// remain after rightWidth.
			ByteUtils.writeDoubleBE(startX, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeDoubleBE(startY, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeDoubleBE(startZ, byData, nIndex);
			nIndex += 8;
			break;
			
		case TYPE_ROAD_ASSIST:
			ByteUtils.writeDoubleBE(startStation, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeIntBE((isClosed ? 1 : 0), byData, nIndex);
			nIndex += 4;
			ByteUtils.writeDoubleBE(endStation, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeDoubleBE(assistOffset, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeDoubleBE(height, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeDoubleBE(depth, byData, nIndex);
			nIndex += 8;
			break;
			
		case TYPE_ELECTRIC_LINE:
			ByteUtils.writeDoubleBE(startStation, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeDoubleBE(endStation, byData, nIndex);
			nIndex += 8;
			
			// Each name is a length-prefixed UTF-8 block, and the prefix is written even when the
			// name is empty.
			ByteUtils.writeIntBE(bLeftName.length, byData, nIndex);
			nIndex += 4;
			if (bLeftName.length > 0)
			{
				System.arraycopy(bLeftName, 0, byData, nIndex, bLeftName.length);
				nIndex += bLeftName.length;
			}

			ByteUtils.writeIntBE(bRightName.length, byData, nIndex);
			nIndex += 4;
			if (bRightName.length > 0)
			{
				System.arraycopy(bRightName, 0, byData, nIndex, bRightName.length);
				nIndex += bRightName.length;
			}
			break;
			
		case TYPE_ELECTRIC_TOWER:
			ByteUtils.writeDoubleBE(startStation, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeDoubleBE(endStation, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeDoubleBE(offset, byData, nIndex);
			nIndex += 8;

			// The name sits between offset and the start point, so the doubles after it shift by
			// its byte length.
			ByteUtils.writeIntBE(bTowerName.length, byData, nIndex);
			nIndex += 4;
			if (bTowerName.length > 0)
			{
				System.arraycopy(bTowerName, 0, byData, nIndex, bTowerName.length);
				nIndex += bTowerName.length;
			}
			
			ByteUtils.writeDoubleBE(startX, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeDoubleBE(startY, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeDoubleBE(startZ, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeDoubleBE(towerHeight, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeDoubleBE(bisectorAngle, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeDoubleBE(sideOffset, byData, nIndex);
			nIndex += 8;

			break;
		// Seven doubles follow the coordinates, ending with extraAngle, with no strings involved.
		case TYPE_ELECTRIC_ANGLE_BISECTOR:
			ByteUtils.writeDoubleBE(startStation, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeDoubleBE(endStation, byData, nIndex);
			nIndex += 8;
			
			ByteUtils.writeDoubleBE(offset, byData, nIndex);
			nIndex += 8;

			ByteUtils.writeDoubleBE(startX, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeDoubleBE(startY, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeDoubleBE(startZ, byData, nIndex);
			nIndex += 8;
			ByteUtils.writeDoubleBE(extraAngle, byData, nIndex);
			nIndex += 8;

			break;
		default:
			break;
		}

		return byData;
	}

	/**
	 * Fills this instance from a record laid out as toBytes writes it. Fields are not reset first,
	 * so any field the record does not carry, or that a guarded read skips, keeps its current
	 * value. Every exception inside is caught and dropped. A failure partway leaves earlier fields
	 * updated and later ones unchanged, and the caller gets no signal.
	 */
	public void fromBytes(byte[] bufferIn)
	{
		try
		{
			// Fewer than 4 bytes cannot hold the type code, so the instance is marked TYPE_NULL
			// and nothing else changes.
			if (null == bufferIn || bufferIn.length < 4)
			{
				this.type = StakeoutType.TYPE_NULL;
				
				return;
			}
			int nIndex = 0;
			
			// The type read here decides the whole layout that follows.
			type = StakeoutType.fromValue(ByteUtils.readIntBE(bufferIn, nIndex));
			nIndex += 4;
			
			// A TYPE_NULL code ends decoding with only the type changed.
			if (type == StakeoutType.TYPE_NULL)
			{
				return;
			}
			
			// Mirrors the catch-point writer: no recordId, six doubles, then the label.
			if (type == StakeoutType.TYPE_CATCH_POINT)
			{
				startX = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				startY = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				startZ = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				easting = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				northing = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				elevation = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;

				// The label is optional: a record that ends right after the six doubles leaves
				// label unchanged.
				if (nIndex + 4 <= bufferIn.length)
				{
					int noteLength = ByteUtils.readIntBE(bufferIn, nIndex);
					nIndex += 4;
					label = new String(Arrays.copyOfRange(bufferIn, nIndex, nIndex + noteLength), "UTF-8");
					nIndex += noteLength;
				}
				
				return;
			}

			recordId = ByteUtils.readLongBE(bufferIn, nIndex);
			nIndex += 8;

			// This int is read before the type check. For object types the index is not advanced,
			// so the value is discarded and the coordinates start at offset 12.
			int nLabelLength = ByteUtils.readIntBE(bufferIn, nIndex);
			
			// 对象类型没有描述字段
			if (type != StakeoutType.TYPE_OBJECT && type != StakeoutType.TYPE_OBJECT_POINT)
			{		
				nIndex += 4;
				// A label length that runs past the buffer stops decoding here, leaving the
				// coordinates and the tail unchanged.
				if (nIndex + nLabelLength > bufferIn.length)
				{
					return;
				}
				
				label = new String(Arrays.copyOfRange(bufferIn, nIndex, nIndex + nLabelLength), "UTF-8");
				nIndex += nLabelLength;
			}
			
			// Triangle records end with elevation, so easting and northing keep their previous
			// values.
			if (type == StakeoutType.TYPE_TRIANGLE)
			{
				elevation = ByteUtils.readDoubleBE(bufferIn, nIndex);
				return;
			}

			// The shared coordinates are read for every remaining type before the tail switch.
			easting = ByteUtils.readDoubleBE(bufferIn, nIndex);
			nIndex += 8;
			northing = ByteUtils.readDoubleBE(bufferIn, nIndex);
			nIndex += 8;
			elevation = ByteUtils.readDoubleBE(bufferIn, nIndex);
			nIndex += 8;
			
			switch (type)
			{
			case TYPE_POINT:
				// The start point is read only when at least 24 bytes remain after the
				// coordinates. Otherwise startX, startY and startZ keep their previous values.
				if (nIndex + 24 <= bufferIn.length)
				{
					startX = ByteUtils.readDoubleBE(bufferIn, nIndex);
					nIndex += 8;
					startY = ByteUtils.readDoubleBE(bufferIn, nIndex);
					nIndex += 8;
					startZ = ByteUtils.readDoubleBE(bufferIn, nIndex);
					nIndex += 8;
				}
				break;
				
			case TYPE_LINE:
			case TYPE_CURVE:
			case TYPE_OBJECT:
				startStation = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				endStation = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				break;

			case TYPE_LINE_POINT:
			case TYPE_CURVE_POINT:
			case TYPE_OBJECT_POINT:
				startStation = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				endStation = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				offset = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				height = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				break;
				
			case TYPE_ROAD:
			case TYPE_ROAD_SKEW_BRIDGE:
			case TYPE_ROAD_SKEW_OBJECT:
				startStation = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				// Only the int 1 reads as true; any other value gives false.
				isClosed = (ByteUtils.readIntBE(bufferIn, nIndex) == 1);
				nIndex += 4;
				endStation = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				break;

			case TYPE_ROAD_POINT:
				startStation = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				isClosed = (ByteUtils.readIntBE(bufferIn, nIndex) == 1);
				nIndex += 4;
				endStation = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				offset = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				isMid = (ByteUtils.readIntBE(bufferIn, nIndex) == 1);
				nIndex += 4;
				height = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				angle = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				break;
				
			case TYPE_ROAD_TRANSECT:
			case TYPE_ROAD_TRANSECT_MID:
			case TYPE_ROAD_CROSS_SECTION:
				startStation = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				isClosed = (ByteUtils.readIntBE(bufferIn, nIndex) == 1);
				nIndex += 4;
				endStation = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				offset = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				isMid = (ByteUtils.readIntBE(bufferIn, nIndex) == 1);
				nIndex += 4;
				height = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				angle = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				leftWidth = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				rightWidth = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				
				// The trailing start point is optional, so a record that ends after rightWidth
				// keeps the previous start point.
				if (nIndex + 24 <= bufferIn.length)
				{
					startX = ByteUtils.readDoubleBE(bufferIn, nIndex);
					nIndex += 8;
					startY = ByteUtils.readDoubleBE(bufferIn, nIndex);
					nIndex += 8;
					startZ = ByteUtils.readDoubleBE(bufferIn, nIndex);
					nIndex += 8;
				}
				break;
				
			case TYPE_ROAD_ASSIST:
				startStation = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				isClosed = (ByteUtils.readIntBE(bufferIn, nIndex) == 1);
				nIndex += 4;
				endStation = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				assistOffset = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				// Height and depth are read only when 16 bytes remain after assistOffset;
				// otherwise they keep their prior values.
				if (nIndex + 16 <= bufferIn.length)
				{
					height = ByteUtils.readDoubleBE(bufferIn, nIndex);
					nIndex += 8;
					depth = ByteUtils.readDoubleBE(bufferIn, nIndex);
					nIndex += 8;
				}
				break;
				
			case TYPE_ELECTRIC_LINE:
				startStation = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				endStation = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;

				// Names are read only when at least 8 bytes remain for the two length prefixes. An
				// overrunning left name returns with both names unchanged, and an overrunning
				// right name returns after leftName has been set.
				if (nIndex + 4 + 4 <= bufferIn.length)
				{
					int leftLen = ByteUtils.readIntBE(bufferIn, nIndex);
					nIndex += 4;
					if (nIndex + leftLen > bufferIn.length)
					{
						return;
					}
					
					leftName = new String(Arrays.copyOfRange(bufferIn, nIndex, nIndex + leftLen), "UTF-8");
					nIndex += leftLen;

					int rightLen = ByteUtils.readIntBE(bufferIn, nIndex);
					nIndex += 4;
					if (nIndex + rightLen > bufferIn.length)
					{
						return;
					}

					rightName = new String(Arrays.copyOfRange(bufferIn, nIndex, nIndex + rightLen), "UTF-8");
					nIndex += rightLen;
				}
				break;
				
			case TYPE_ELECTRIC_TOWER:
				startStation = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				endStation = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				offset = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;

				// The tower name length sits after offset. An overrunning length returns with
				// towerName and all later doubles unchanged.
				int wireLength = ByteUtils.readIntBE(bufferIn, nIndex);
				nIndex += 4;
				if (nIndex + wireLength > bufferIn.length)
				{
					return;
				}
				
				towerName = new String(Arrays.copyOfRange(bufferIn, nIndex, nIndex + wireLength), "UTF-8");
				nIndex += wireLength;

				startX = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				startY = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				startZ = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				
				towerHeight = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				
				bisectorAngle = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;

				sideOffset = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				break;
			// Reads the seven doubles in the order toBytes writes them, ending with extraAngle.
			case TYPE_ELECTRIC_ANGLE_BISECTOR:
				startStation = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				endStation = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				offset = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;

				startX = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				startY = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				startZ = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				
				extraAngle = ByteUtils.readDoubleBE(bufferIn, nIndex);
				nIndex += 8;
				
				break;
			default:
				break;
			}
		} catch (Exception e)
		{
			
		}
	}

}
