/*
 * Serializes and parses a survey point record whose extra data depends on a calculation type: a
 * list of named 3D points, up to five double values and a single-point flag. toBytes gets the base
 * record's bytes and writes them after a 4-byte big-endian length prefix. It then appends the type
 * code and a type-specific body of point entries (name length, UTF-8 name, x, y, z) and values.
 * parseBytes reads the same layout back in the same order, so any change to field order on one
 * side must be made on the other. copyFrom copies another record's state and rebuilds the point
 * list from new PointEntity objects.
 */
package com.melvilor.survey.record;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

import app.cad.element.PointEntity;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.PointType;

//计算点
public class CalculatePointRecord extends NehPointRecord {

	/**
	 * Starts as the NULL type with an empty point list and all values zero; toBytes writes such a
	 * record as just the prefix, the base bytes and the type code.
	 */
	public CalculatePointRecord() {
		calculateType = CalculateType.TYPE_CALCULATE_NULL;
		points = new ArrayList<PointEntity>();
		singlePoint = false;
		firstValue = 0.0;
		secondValue = 0.0;
		thirdValue = 0.0;
		fourthValue = 0.0;
		fifthValue = 0.0;
	}
	
	/**
	 * Selects which body layout toBytes writes and parseBytes reads; TYPE_CALCULATE_NULL and any
	 * type not handled in the switches get no body.
	 */
	public CalculateType	calculateType;
	/**
	 * Input points in order; indexes 0 to 3 become the first to fourth point entries, and each
	 * type in toBytes requires a specific count.
	 */
	public ArrayList<PointEntity> 	points;
	/**
	 * Used only by TYPE_CALCULATE_TWO_POINT_LINE_ANGLE: when true, one point is expected and
	 * written, and the flag itself is stored as the int 1 or 0.
	 */
	public boolean				singlePoint;
	/**
	 * Written for the extend, line-angle, two-line and offset types.
	 */
	public double				firstValue;
	/**
	 * Written for the two-line and offset types, right after firstValue.
	 */
	public double				secondValue;
	/**
	 * Written only when a two-line record carries a third point, and placed before that point's
	 * entry.
	 */
	public double				thirdValue;
	/**
	 * Written by the line-angle type after firstValue, and by the two-angle type before
	 * fifthValue.
	 */
	public double				fourthValue;
	/**
	 * Written only by the two-angle type, after fourthValue.
	 */
	public double				fifthValue;
	
	/**
	 * Builds [4-byte base length][base bytes][4-byte type code][body]. Returns only the base
	 * bytes, with no prefix or type code, when the point count does not suit the type. Returns
	 * null if UTF-8 encoding fails. Each point entry takes 4 + nameBytes + 24 bytes; for example,
	 * a point named "P1" takes 4 + 2 + 24 = 30 bytes.
	 */
	@Override
	public byte[] toBytes() {
		// Base record bytes; their length goes into the prefix so parseBytes can slice them back
		// out.
		byte[] buffer = super.toBytes();

		byte[] bufferPoint = null;
		
		// The average-point layout stores an explicit point count and any number of points, so it
		// is built and returned separately from the fixed-count types below.
		if (calculateType == CalculateType.TYPE_CALCULATE_AVERAGE_POINT) {
			// The fixed 12 bytes counted here are the prefix, the type code and the point count;
			// point entries are not sized yet and are appended in the loop below.
			int length = 4; //记录长度
			
			//记录类型
			length += 4;
			
			//点的数量
			length += 4;

			// 分配总空间
	        byte[] byteArray = new byte[buffer.length + length];
	        // The prefix written at offset 0 holds only the base record's length, not the length
	        // of the whole record.
	        int offset = 0;
			
	        // 写入记录长度
	        ByteUtils.writeIntBE( buffer.length, byteArray, 0);
	        offset += Integer.BYTES;
			
	        // 写入原有数据
	        System.arraycopy(buffer, 0, byteArray, offset, buffer.length);
	        // offset now points just past the base bytes, where the type code goes.
	        offset += buffer.length;
	        
	        //记录类型
	        ByteUtils.writeIntBE(calculateType.getCode(), byteArray, offset);
	        offset += 4;

	        //点的数量
	        ByteUtils.writeIntBE(points.size(), byteArray, offset);
	        offset += 4;

	        // Each pass builds one entry and copies the array so far plus that entry into a new,
	        // longer array; with names "A" and "BC" the total grows by 29 and then by 30 bytes.
	        for (int i = 0; i < points.size(); ++i) {	
				PointEntity point = points.get(i);
				try {
					// UTF-8 is a charset every Java platform must support, so the null return
					// below is not reached in practice.
					bufferPoint = point.pointName.getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					return null;
				}

				// Name length field, name bytes and three 8-byte coordinates.
				length = 4 + bufferPoint.length + 24;
				
				byte[] byteRecord = new byte[length];
				int offsetRecord = 0;
				
				//写入点号
				ByteUtils.writeIntBE(bufferPoint.length, byteRecord, offsetRecord);
				offsetRecord += 4;
				System.arraycopy(bufferPoint, 0, byteRecord, offsetRecord, bufferPoint.length);
				offsetRecord += bufferPoint.length;
				
				//写入点坐标
				ByteUtils.writeDoubleBE(point.x, byteRecord, offsetRecord);
				offsetRecord += 8;
				ByteUtils.writeDoubleBE(point.y, byteRecord, offsetRecord);
				offsetRecord += 8;
				ByteUtils.writeDoubleBE(point.z, byteRecord, offsetRecord);
				offsetRecord += 8;
				
				//合并数组
				byte[] tempArray = new byte[byteArray.length + length];
				System.arraycopy(byteArray, 0, tempArray, 0, byteArray.length);
				System.arraycopy(byteRecord, 0, tempArray, byteArray.length, length);
			      
				// From here on byteArray is the enlarged copy, so the next entry lands after this
				// one.
				byteArray = tempArray;
			}
			
			return byteArray;
		}			
		
		//获取放加密点的点位
		PointEntity point_a = (points.size() > 0 ? points.get(0) : null);
		PointEntity point_b = (points.size() > 1 ? points.get(1) : null);
		PointEntity point_c = (points.size() > 2 ? points.get(2) : null);
		PointEntity point_d = (points.size() > 3 ? points.get(3) : null);
		
		// The first two names are encoded here for every remaining type; the third and fourth
		// names are encoded only inside the cases that need them.
		byte[] bufferPointA = null; 
		if (point_a != null) {
			try {
				bufferPointA = point_a.pointName.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				return null;
			}
		}
		
		byte[] bufferPointB = null; 
		if (point_b != null) { 
			try {
				bufferPointB = point_b.pointName.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				return null;
			}
		}
		
		byte[] bufferPointC = null; 
		byte[] bufferPointD = null; 		
		
		// Body size in bytes, excluding the prefix, the base bytes and the type code; it stays 0
		// for types with no body.
		int length_crypt = 0; //加密长度
		
		// The first pass checks the point count for the type and adds up the body size. A count
		// mismatch returns the base bytes unchanged, without prefix or type code. The sizes summed
		// here must match exactly what the second switch writes, or the body would not fit the
		// array.
		switch (calculateType) {
		case TYPE_CALCULATE_EXTEND_POINT:
		{
			if (points.size() != 2) {
				// 错误的点数量
				return buffer;
			}
			
			// 点长度 + 点名 + 点坐标
			length_crypt += 4 + bufferPointA.length + 24;

			// 点长度 + 点名 + 点坐标
			length_crypt += 4 + bufferPointB.length + 24;
			
			// The 8 bytes are for firstValue; with point names "A1" and "B2" the body is 30 + 30 +
			// 8 = 68 bytes.
			length_crypt += 8;
		}
			break;
		case TYPE_CALCULATE_TWO_POINT_LINE_ANGLE:
		{
			// With singlePoint set, only the first point is counted, so a second point in the list
			// makes the count wrong and the base bytes are returned.
			if (singlePoint) {
				if (points.size() != 1) {
					// 错误的点数量
					return buffer;
				}
				
				// 点长度 + 点名 + 点坐标
				length_crypt += 4 + bufferPointA.length + 24;	
			}
			else {
				// Without the flag, the list must hold exactly two points.
				if (points.size() != 2) {
					// 错误的点数量
					return buffer;
				}
				
				// 点长度 + 点名 + 点坐标
				length_crypt += 4 + bufferPointA.length + 24;

				// 点长度 + 点名 + 点坐标
				length_crypt += 4 + bufferPointB.length + 24;					
			}

			// The 4-byte single-point flag, then firstValue and fourthValue.
			length_crypt += 4;
			length_crypt += 8;
			length_crypt += 8;
		}
			break;
		case TYPE_CALCULATE_TWO_POINT_TWO_ANGLE:
		{
			// The two-angle type needs exactly two points.
			if (points.size() != 2) {
				// 错误的点数量
				return buffer;
			}
			
			// 点长度 + 点名 + 点坐标
			length_crypt += 4 + bufferPointA.length + 24;

			// 点长度 + 点名 + 点坐标
			length_crypt += 4 + bufferPointB.length + 24;
			
			// fourthValue and fifthValue.
			length_crypt += 8;
			length_crypt += 8;
		}
			break;
		case TYPE_CALCULATE_TWO_POINT_TWO_LINE:
		{
			// Two-line accepts three points, which adds a third entry and thirdValue, or two
			// points; any other count returns the base bytes.
			if (points.size() == 3 )
			{
				try {
					bufferPointC = point_c.pointName.getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					return null;
				}
				
				// 点长度 + 点名 + 点坐标
				length_crypt += 4 + bufferPointA.length + 24;

				// 点长度 + 点名 + 点坐标
				length_crypt += 4 + bufferPointB.length + 24;
				
				// 点长度 + 点名 + 点坐标
				length_crypt += 4 + bufferPointC.length + 24;	
				
				// firstValue, secondValue and thirdValue.
				length_crypt += 8;
				length_crypt += 8;		
				length_crypt += 8;
			}
			else if (points.size() == 2)
			{				
				// 点长度 + 点名 + 点坐标
				length_crypt += 4 + bufferPointA.length + 24;

				// 点长度 + 点名 + 点坐标
				length_crypt += 4 + bufferPointB.length + 24;		
				
				// firstValue and secondValue only; thirdValue is not stored when there are two
				// points.
				length_crypt += 8;
				length_crypt += 8;					
			}	
			else {
				// 错误的点数量
				return buffer;
			}
		}
			break;
		case TYPE_CALCULATE_CIRCLE_CENTER:
		case TYPE_CALCULATE_FOOT_POINT:
		{
			// Circle center and foot point share one layout: exactly three point entries and no
			// values.
			if (points.size() != 3) {
				// 错误的点数量
				return buffer;
			}

			// The third name is encoded only after the count check, when point_c is known to
			// exist.
			try {
				bufferPointC = point_c.pointName.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				return null;
			}
			
			// 点长度 + 点名 + 点坐标
			length_crypt += 4 + bufferPointA.length + 24;

			// 点长度 + 点名 + 点坐标
			length_crypt += 4 + bufferPointB.length + 24;
			
			// 点长度 + 点名 + 点坐标
			length_crypt += 4 + bufferPointC.length + 24;
		}
			break;
		case TYPE_CALCULATE_OFFSET_POINT:
		{
			if (points.size() != 2) {
				// 错误的点数量
				return buffer;
			}
			
			// 点长度 + 点名 + 点坐标
			length_crypt += 4 + bufferPointA.length + 24;

			// 点长度 + 点名 + 点坐标
			length_crypt += 4 + bufferPointB.length + 24;
			
			// firstValue and secondValue; the offset type shares the two-line writer below, whose
			// third-point branch is skipped because the count here is 2.
			length_crypt += 8;
			length_crypt += 8;
		}
			break;	
		case TYPE_CALCULATE_FOUR_POINT:
		{
			// Four entries and no values; the third and fourth names are encoded after this check,
			// so point_c and point_d are non-null.
			if (points.size() != 4) {
				// 错误的点数量
				return buffer;
			}

			try {
				bufferPointC = point_c.pointName.getBytes("UTF-8");
				bufferPointD = point_d.pointName.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				return null;
			}
			
			// 点长度 + 点名 + 点坐标
			length_crypt += 4 + bufferPointA.length + 24;

			// 点长度 + 点名 + 点坐标
			length_crypt += 4 + bufferPointB.length + 24;
			
			// 点长度 + 点名 + 点坐标
			length_crypt += 4 + bufferPointC.length + 24;
			
			// 点长度 + 点名 + 点坐标
			length_crypt += 4 + bufferPointD.length + 24;			
		}
			break;
		// TYPE_CALCULATE_NULL and the types not handled above leave the body size at 0.
		default:
			break;
		}

		// 加密点长度
        int length = length_crypt;

		// 记录长度
        length += 4;
		
		// 记录类型
		length += 4;
		
		// 分配总空间
        byte[] byteArray = new byte[buffer.length + length];
        // The total size is 4 for the prefix, plus the base bytes, plus 4 for the type code, plus
        // the body; the extend example above gives buffer.length + 76.
        int offset = 0;
		
        // 写入记录长度
        ByteUtils.writeIntBE( buffer.length, byteArray, 0);
        offset += Integer.BYTES;
		
        // 写入原有数据
        System.arraycopy(buffer, 0, byteArray, offset, buffer.length);
        offset += buffer.length;
        
        // 记录类型
        ByteUtils.writeIntBE(calculateType.getCode(), byteArray, offset);
        offset += 4;

		// The second pass writes the body in the order parseBytes reads it; when it finishes,
		// offset must equal byteArray.length for the size computed above to hold.
		switch (calculateType) {
		case TYPE_CALCULATE_EXTEND_POINT:
		{
			// 写入第一点属性
			{
		        ByteUtils.writeIntBE( bufferPointA.length, byteArray, offset);
		        offset += 4;
		        
		        System.arraycopy(bufferPointA, 0, byteArray, offset, bufferPointA.length);
		        offset += bufferPointA.length;
		        
				// The coordinates follow the name as x, y, z big-endian doubles, 24 bytes in
				// total.
				ByteUtils.writeDoubleBE( point_a.x, byteArray, offset);					
				offset += Double.BYTES;
				ByteUtils.writeDoubleBE( point_a.y, byteArray, offset);					
				offset += Double.BYTES;
				ByteUtils.writeDoubleBE( point_a.z, byteArray, offset);					
				offset += Double.BYTES;
			}	

			// 写入第二点属性
			{
		        ByteUtils.writeIntBE( bufferPointB.length, byteArray, offset);
		        offset += 4;			
		        
				System.arraycopy(bufferPointB, 0, byteArray, offset, bufferPointB.length);
				offset += bufferPointB.length;
				
				ByteUtils.writeDoubleBE( point_b.x, byteArray, offset);					
				offset += Double.BYTES;
				ByteUtils.writeDoubleBE( point_b.y, byteArray, offset);					
				offset += Double.BYTES;
				ByteUtils.writeDoubleBE( point_b.z, byteArray, offset);					
				offset += Double.BYTES;
			}	
			
			// 写入第一组数据
			{
				ByteUtils.writeDoubleBE(firstValue, byteArray, offset);					
				offset += Double.BYTES;
			}
		}	
			break;
		case TYPE_CALCULATE_TWO_POINT_LINE_ANGLE:
		{
			// 写入第一点属性
			{
		        ByteUtils.writeIntBE( bufferPointA.length, byteArray, offset);
		        offset += 4;
		        
		        System.arraycopy(bufferPointA, 0, byteArray, offset, bufferPointA.length);
		        offset += bufferPointA.length;
		        
				ByteUtils.writeDoubleBE( point_a.x, byteArray, offset);					
				offset += Double.BYTES;
				ByteUtils.writeDoubleBE( point_a.y, byteArray, offset);					
				offset += Double.BYTES;
				ByteUtils.writeDoubleBE( point_a.z, byteArray, offset);					
				offset += Double.BYTES;
			}	

			// The flag is written before the optional second point so that parseBytes knows
			// whether to read one.
			ByteUtils.writeIntBE(singlePoint ? 1 : 0, byteArray, offset);					
			offset += Integer.BYTES;
			
			// The second point is skipped when singlePoint is set, matching the one-point size
			// counted above.
			if (!singlePoint)
			{
				// 写入第二点属性
				{
			        ByteUtils.writeIntBE( bufferPointB.length, byteArray, offset);
			        offset += 4;			
			        
					System.arraycopy(bufferPointB, 0, byteArray, offset, bufferPointB.length);
					offset += bufferPointB.length;
					
					ByteUtils.writeDoubleBE( point_b.x, byteArray, offset);					
					offset += Double.BYTES;
					ByteUtils.writeDoubleBE( point_b.y, byteArray, offset);					
					offset += Double.BYTES;
					ByteUtils.writeDoubleBE( point_b.z, byteArray, offset);					
					offset += Double.BYTES;
				}
			}
			
			// 写入第一组数据
			{
				// Line-angle stores firstValue and then fourthValue; secondValue, thirdValue and
				// fifthValue are not written.
				ByteUtils.writeDoubleBE(firstValue, byteArray, offset);
				offset += Double.BYTES;
			}
			
			// 写入角度
			{
				ByteUtils.writeDoubleBE(fourthValue, byteArray, offset);					
				offset += Double.BYTES;
			}
		}
			break;
		// Two-line and offset share this writer; the third-point block runs only when three points
		// were counted above, which only two-line allows.
		case TYPE_CALCULATE_TWO_POINT_TWO_LINE:
		case TYPE_CALCULATE_OFFSET_POINT:
		{
			// 写入第一点属性
			{
		        ByteUtils.writeIntBE( bufferPointA.length, byteArray, offset);
		        offset += 4;
		        
		        System.arraycopy(bufferPointA, 0, byteArray, offset, bufferPointA.length);
		        offset += bufferPointA.length;
		        
				ByteUtils.writeDoubleBE( point_a.x, byteArray, offset);					
				offset += Double.BYTES;
				ByteUtils.writeDoubleBE( point_a.y, byteArray, offset);					
				offset += Double.BYTES;
				ByteUtils.writeDoubleBE( point_a.z, byteArray, offset);					
				offset += Double.BYTES;
			}	

			// 写入第二点属性
			{
		        ByteUtils.writeIntBE( bufferPointB.length, byteArray, offset);
		        offset += 4;			
		        
				System.arraycopy(bufferPointB, 0, byteArray, offset, bufferPointB.length);
				offset += bufferPointB.length;
				
				ByteUtils.writeDoubleBE( point_b.x, byteArray, offset);					
				offset += Double.BYTES;
				ByteUtils.writeDoubleBE( point_b.y, byteArray, offset);					
				offset += Double.BYTES;
				ByteUtils.writeDoubleBE( point_b.z, byteArray, offset);					
				offset += Double.BYTES;
			}	
			
			// 写入第一、二组数据
			{
				// Both values are written for two and three points; thirdValue is added only in
				// the three-point branch below.
				ByteUtils.writeDoubleBE(firstValue, byteArray, offset);					
				offset += Double.BYTES;
				ByteUtils.writeDoubleBE(secondValue, byteArray, offset);					
				offset += Double.BYTES;
			}
			
			// 写入第三点属性
			if (points.size() > 2) {
				// 写入第三组数据
				{
					// thirdValue goes before the third point's entry, matching the read order in
					// parseBytes.
					ByteUtils.writeDoubleBE(thirdValue, byteArray, offset);					
					offset += Double.BYTES;
				}				
				
		        ByteUtils.writeIntBE( bufferPointC.length, byteArray, offset);
		        offset += 4;			
		        
				System.arraycopy(bufferPointC, 0, byteArray, offset, bufferPointC.length);
				offset += bufferPointC.length;
				
				ByteUtils.writeDoubleBE( point_c.x, byteArray, offset);					
				offset += Double.BYTES;
				ByteUtils.writeDoubleBE( point_c.y, byteArray, offset);					
				offset += Double.BYTES;
				ByteUtils.writeDoubleBE( point_c.z, byteArray, offset);					
				offset += Double.BYTES;
			}	
		}
			break;
		case TYPE_CALCULATE_TWO_POINT_TWO_ANGLE:
		{
			// 写入第一点属性
			{
		        ByteUtils.writeIntBE( bufferPointA.length, byteArray, offset);
		        offset += 4;
		        
		        System.arraycopy(bufferPointA, 0, byteArray, offset, bufferPointA.length);
		        offset += bufferPointA.length;
		        
				ByteUtils.writeDoubleBE( point_a.x, byteArray, offset);					
				offset += Double.BYTES;
				ByteUtils.writeDoubleBE( point_a.y, byteArray, offset);					
				offset += Double.BYTES;
				ByteUtils.writeDoubleBE( point_a.z, byteArray, offset);					
				offset += Double.BYTES;
			}	

			// 写入第二点属性
			{
		        ByteUtils.writeIntBE( bufferPointB.length, byteArray, offset);
		        offset += 4;			
		        
				System.arraycopy(bufferPointB, 0, byteArray, offset, bufferPointB.length);
				offset += bufferPointB.length;
				
				ByteUtils.writeDoubleBE( point_b.x, byteArray, offset);					
				offset += Double.BYTES;
				ByteUtils.writeDoubleBE( point_b.y, byteArray, offset);					
				offset += Double.BYTES;
				ByteUtils.writeDoubleBE( point_b.z, byteArray, offset);					
				offset += Double.BYTES;
			}	
			
			// 写入两角度值
			{
				// Two-angle stores only fourthValue and then fifthValue after its two points.
				ByteUtils.writeDoubleBE(fourthValue, byteArray, offset);					
				offset += Double.BYTES;
				ByteUtils.writeDoubleBE(fifthValue, byteArray, offset);					
				offset += Double.BYTES;
			}
		}
			break;
		// Three entries for points 0, 1 and 2, and no values.
		case TYPE_CALCULATE_CIRCLE_CENTER:
		case TYPE_CALCULATE_FOOT_POINT:
		{
			// 写入第一点属性
			{
		        ByteUtils.writeIntBE( bufferPointA.length, byteArray, offset);
		        offset += 4;
		        
		        System.arraycopy(bufferPointA, 0, byteArray, offset, bufferPointA.length);
		        offset += bufferPointA.length;
		        
				ByteUtils.writeDoubleBE( point_a.x, byteArray, offset);					
				offset += Double.BYTES;
				ByteUtils.writeDoubleBE( point_a.y, byteArray, offset);					
				offset += Double.BYTES;
				ByteUtils.writeDoubleBE( point_a.z, byteArray, offset);					
				offset += Double.BYTES;
			}	

			// 写入第二点属性
			{
		        ByteUtils.writeIntBE( bufferPointB.length, byteArray, offset);
		        offset += 4;			
		        
				System.arraycopy(bufferPointB, 0, byteArray, offset, bufferPointB.length);
				offset += bufferPointB.length;
				
				ByteUtils.writeDoubleBE( point_b.x, byteArray, offset);					
				offset += Double.BYTES;
				ByteUtils.writeDoubleBE( point_b.y, byteArray, offset);					
				offset += Double.BYTES;
				ByteUtils.writeDoubleBE( point_b.z, byteArray, offset);					
				offset += Double.BYTES;
			}	
			
			// 写入第三点属性
			{
		        ByteUtils.writeIntBE( bufferPointC.length, byteArray, offset);
		        offset += 4;			
		        
				System.arraycopy(bufferPointC, 0, byteArray, offset, bufferPointC.length);
				offset += bufferPointC.length;
				
				ByteUtils.writeDoubleBE( point_c.x, byteArray, offset);					
				offset += Double.BYTES;
				ByteUtils.writeDoubleBE( point_c.y, byteArray, offset);					
				offset += Double.BYTES;
				ByteUtils.writeDoubleBE( point_c.z, byteArray, offset);					
				offset += Double.BYTES;
			}	
		}
			break;
		// Four entries in list order, and no values.
		case TYPE_CALCULATE_FOUR_POINT:
		{
			// 写入第一点属性
			{
		        ByteUtils.writeIntBE( bufferPointA.length, byteArray, offset);
		        offset += 4;
		        
		        System.arraycopy(bufferPointA, 0, byteArray, offset, bufferPointA.length);
		        offset += bufferPointA.length;
		        
				ByteUtils.writeDoubleBE( point_a.x, byteArray, offset);					
				offset += Double.BYTES;
				ByteUtils.writeDoubleBE( point_a.y, byteArray, offset);					
				offset += Double.BYTES;
				ByteUtils.writeDoubleBE( point_a.z, byteArray, offset);					
				offset += Double.BYTES;
			}	

			// 写入第二点属性
			{
		        ByteUtils.writeIntBE( bufferPointB.length, byteArray, offset);
		        offset += 4;			
		        
				System.arraycopy(bufferPointB, 0, byteArray, offset, bufferPointB.length);
				offset += bufferPointB.length;
				
				ByteUtils.writeDoubleBE( point_b.x, byteArray, offset);					
				offset += Double.BYTES;
				ByteUtils.writeDoubleBE( point_b.y, byteArray, offset);					
				offset += Double.BYTES;
				ByteUtils.writeDoubleBE( point_b.z, byteArray, offset);					
				offset += Double.BYTES;
			}	
			
			// 写入第三点属性
			{
		        ByteUtils.writeIntBE( bufferPointC.length, byteArray, offset);
		        offset += 4;			
		        
				System.arraycopy(bufferPointC, 0, byteArray, offset, bufferPointC.length);
				offset += bufferPointC.length;
				
				ByteUtils.writeDoubleBE( point_c.x, byteArray, offset);					
				offset += Double.BYTES;
				ByteUtils.writeDoubleBE( point_c.y, byteArray, offset);					
				offset += Double.BYTES;
				ByteUtils.writeDoubleBE( point_c.z, byteArray, offset);					
				offset += Double.BYTES;
			}		

			// 写入第四点属性
			{
		        ByteUtils.writeIntBE( bufferPointD.length, byteArray, offset);
		        offset += 4;			
		        
				System.arraycopy(bufferPointD, 0, byteArray, offset, bufferPointD.length);
				offset += bufferPointD.length;
				
				ByteUtils.writeDoubleBE( point_d.x, byteArray, offset);					
				offset += Double.BYTES;
				ByteUtils.writeDoubleBE( point_d.y, byteArray, offset);					
				offset += Double.BYTES;
				ByteUtils.writeDoubleBE( point_d.z, byteArray, offset);					
				offset += Double.BYTES;
			}				
		}
			break;
		// No body: the result is the prefix, the base bytes and the type code only.
		default:
			break;
		}
		
		return byteArray;
	}

	/**
	 * Returns the same point type for every instance, whatever calculateType holds.
	 */
	@Override
	public PointType getPointType() {
		return PointType.POINT_TYPE_CALCULATE;
	}
	
	/**
	 * Copies the base fields through the parent, then this class's fields when the source is also
	 * a CalculatePointRecord. For any other source, only calculateType is reset to NULL; points
	 * and the five values keep their current contents.
	 */
	@Override
	public void copyFrom(NehPointRecord record)
	{
		super.copyFrom(record);
		
		if (record instanceof CalculatePointRecord)
		{
			CalculatePointRecord calculateRecord = (CalculatePointRecord)record;
			calculateType = calculateRecord.calculateType;
			// The list is rebuilt from new PointEntity objects filled by PointEntity.copyFrom, so
			// this record does not hold the source's point objects.
			points.clear();
			for(int i = 0; i < calculateRecord.points.size(); ++i)
			{
				PointEntity pointTemp = new PointEntity();
				
				pointTemp.copyFrom(calculateRecord.points.get(i));
				points.add(pointTemp);
			}
			
			singlePoint = calculateRecord.singlePoint;
			firstValue = calculateRecord.firstValue;
			secondValue = calculateRecord.secondValue;
			thirdValue = calculateRecord.thirdValue;
			fourthValue = calculateRecord.fourthValue;
			fifthValue = calculateRecord.fifthValue;
		}
		else
			calculateType = CalculateType.TYPE_CALCULATE_NULL;
	}	
	
	/**
	 * Reads the layout written by toBytes. points is cleared first, but fields that a type does
	 * not read keep their old values; only the offset and two-line types reset thirdValue to 0.
	 * Any exception while reading is swallowed, which leaves points and values as far as they had
	 * been read.
	 */
	@Override
	public void parseBytes(byte[] buffer) {
		points.clear();
		
		// A buffer of 60 bytes or fewer is read as a bare base record: all of it goes to the base
		// parser and the type becomes NULL.
		if (buffer.length <= 60) {
			super.parseBytes(buffer);
			calculateType = CalculateType.TYPE_CALCULATE_NULL;			
			return;
		}

		try {
			int offset = 0;

			// 读取记录长度
			int length_record = ByteUtils.readIntBE(buffer, offset);
			offset += 4;
			// The prefix gives the base record's length, so only that slice goes to the base
			// parser, and reading continues right after it.
			super.parseBytes(Arrays.copyOfRange(buffer, offset, offset + length_record));
			offset += length_record;

			// 记录类型
			calculateType = CalculateType.fromCode(ByteUtils.readIntBE(buffer, offset));
			offset += 4;

			// Each case reads point entries as a 4-byte name length, the UTF-8 name bytes and the
			// x, y, z doubles, in the order toBytes wrote them.
			switch (calculateType) {
			case TYPE_CALCULATE_AVERAGE_POINT: {
				// 读取点的数量
				int count = ByteUtils.readIntBE(buffer, offset);
				offset += 4;

				// The stored count drives the loop; with a count of 0 no points are read.
				for (int i = 0; i < count; ++i) {
					PointEntity point = new PointEntity();
					int length = ByteUtils.readIntBE(buffer, offset);
					offset += 4;

					// A zero or negative length gives an empty name, and offset still moves by
					// that length.
					if (length > 0) {
						// Name bytes are decoded as UTF-8, matching toBytes.
						point.pointName = new String(Arrays.copyOfRange(buffer, offset, offset + length), "UTF-8");
					} else {
						point.pointName = "";
					}
					offset += length;
					
					point.x = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					point.y = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					point.z = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;

					points.add(point);
				}
			}
				break;

			// Two points, then firstValue.
			case TYPE_CALCULATE_EXTEND_POINT: {
				// 读取第一点
				{
					PointEntity point = new PointEntity();
					int length = ByteUtils.readIntBE(buffer, offset);
					offset += 4;

					if (length > 0) {
						point.pointName = new String(Arrays.copyOfRange(buffer, offset, offset + length), "UTF-8");
					} else {
						point.pointName = "";
					}
					offset += length;
					
					point.x = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					point.y = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					point.z = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;

					points.add(point);
				}
				
				// 读取第二点
				{
					PointEntity point = new PointEntity();
					int length = ByteUtils.readIntBE(buffer, offset);
					offset += 4;

					if (length > 0) {
						point.pointName = new String(Arrays.copyOfRange(buffer, offset, offset + length), "UTF-8");
					} else {
						point.pointName = "";
					}
					offset += length;
					
					point.x = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					point.y = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					point.z = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;

					points.add(point);
				}				

				// 读取数据
				{
					firstValue = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
				}	
			}
				break;
			// Foot point and circle center both read three points and no values.
			case TYPE_CALCULATE_FOOT_POINT:
			case TYPE_CALCULATE_CIRCLE_CENTER:
			{
				// 读取第一点
				{
					PointEntity point = new PointEntity();
					int length = ByteUtils.readIntBE(buffer, offset);
					offset += 4;

					if (length > 0) {
						point.pointName = new String(Arrays.copyOfRange(buffer, offset, offset + length), "UTF-8");
					} else {
						point.pointName = "";
					}
					offset += length;
					
					point.x = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					point.y = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					point.z = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;

					points.add(point);
				}
				
				// 读取第二点
				{
					PointEntity point = new PointEntity();
					int length = ByteUtils.readIntBE(buffer, offset);
					offset += 4;

					if (length > 0) {
						point.pointName = new String(Arrays.copyOfRange(buffer, offset, offset + length), "UTF-8");
					} else {
						point.pointName = "";
					}
					offset += length;
					
					point.x = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					point.y = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					point.z = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;

					points.add(point);
				}			
				
				// 读取第三点
				{
					PointEntity point = new PointEntity();
					int length = ByteUtils.readIntBE(buffer, offset);
					offset += 4;

					if (length > 0) {
						point.pointName = new String(Arrays.copyOfRange(buffer, offset, offset + length), "UTF-8");
					} else {
						point.pointName = "";
					}
					offset += length;
					
					point.x = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					point.y = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					point.z = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;

					points.add(point);
				}			
			}				
				break;
			// Four points, no values.
			case TYPE_CALCULATE_FOUR_POINT: {
				// 读取第一点
				{
					PointEntity point = new PointEntity();
					int length = ByteUtils.readIntBE(buffer, offset);
					offset += 4;

					if (length > 0) {
						point.pointName = new String(Arrays.copyOfRange(buffer, offset, offset + length), "UTF-8");
					} else {
						point.pointName = "";
					}
					offset += length;
					
					point.x = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					point.y = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					point.z = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;

					points.add(point);
				}
				
				// 读取第二点
				{
					PointEntity point = new PointEntity();
					int length = ByteUtils.readIntBE(buffer, offset);
					offset += 4;

					if (length > 0) {
						point.pointName = new String(Arrays.copyOfRange(buffer, offset, offset + length), "UTF-8");
					} else {
						point.pointName = "";
					}
					offset += length;
					
					point.x = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					point.y = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					point.z = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;

					points.add(point);
				}			
				
				// 读取第三点
				{
					PointEntity point = new PointEntity();
					int length = ByteUtils.readIntBE(buffer, offset);
					offset += 4;

					if (length > 0) {
						point.pointName = new String(Arrays.copyOfRange(buffer, offset, offset + length), "UTF-8");
					} else {
						point.pointName = "";
					}
					offset += length;
					
					point.x = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					point.y = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					point.z = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;

					points.add(point);
				}		
				
				// 读取第四点
				{
					PointEntity point = new PointEntity();
					int length = ByteUtils.readIntBE(buffer, offset);
					offset += 4;

					if (length > 0) {
						point.pointName = new String(Arrays.copyOfRange(buffer, offset, offset + length), "UTF-8");
					} else {
						point.pointName = "";
					}
					offset += length;
					
					point.x = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					point.y = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					point.z = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;

					points.add(point);
				}				
			}
				break;
			// Two points, firstValue and secondValue, then an optional thirdValue and third point.
			case TYPE_CALCULATE_OFFSET_POINT: {
				// 读取第一点
				{
					PointEntity point = new PointEntity();
					int length = ByteUtils.readIntBE(buffer, offset);
					offset += 4;

					if (length > 0) {
						point.pointName = new String(Arrays.copyOfRange(buffer, offset, offset + length), "UTF-8");
					} else {
						point.pointName = "";
					}
					offset += length;
					
					point.x = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					point.y = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					point.z = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;

					points.add(point);
				}
				
				// 读取第二点
				{
					PointEntity point = new PointEntity();
					int length = ByteUtils.readIntBE(buffer, offset);
					offset += 4;

					if (length > 0) {
						point.pointName = new String(Arrays.copyOfRange(buffer, offset, offset + length), "UTF-8");
					} else {
						point.pointName = "";
					}
					offset += length;
					
					point.x = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					point.y = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					point.z = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;

					points.add(point);
				}	
				
				// 读取数据
				{
					firstValue = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					secondValue = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					
					// Reset so that a record without a third point does not keep a value from an
					// earlier parse.
					thirdValue = 0;
					
					// The third block is read only if at least 36 more bytes remain: 8 for
					// thirdValue, 4 for the name length and 24 for the coordinates, the size of an
					// entry with an empty name. For example, with offset at 200 the buffer needs
					// 236 bytes or more.
					if (buffer.length >= offset + 8 + 4 + 3 * 8) {
						thirdValue = ByteUtils.readDoubleBE(buffer, offset);
						offset += 8;
						
						// 读取第三点
						{
							PointEntity point = new PointEntity();
							int length = ByteUtils.readIntBE(buffer, offset);
							offset += 4;

							if (length > 0) {
								point.pointName = new String(Arrays.copyOfRange(buffer, offset, offset + length), "UTF-8");
							} else {
								point.pointName = "";
							}
							offset += length;
							
							point.x = ByteUtils.readDoubleBE(buffer, offset);
							offset += 8;
							point.y = ByteUtils.readDoubleBE(buffer, offset);
							offset += 8;
							point.z = ByteUtils.readDoubleBE(buffer, offset);
							offset += 8;

							points.add(point);
						}				
					}				
				}	
			}
				break;
			// Same layout as the offset type: two points, two values, then an optional thirdValue
			// and third point.
			case TYPE_CALCULATE_TWO_POINT_TWO_LINE: {
				
				// 读取第一点
				{
					PointEntity point = new PointEntity();
					int length = ByteUtils.readIntBE(buffer, offset);
					offset += 4;

					if (length > 0) {
						point.pointName = new String(Arrays.copyOfRange(buffer, offset, offset + length), "UTF-8");
					} else {
						point.pointName = "";
					}
					offset += length;
					
					point.x = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					point.y = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					point.z = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;

					points.add(point);
				}
				
				// 读取第二点
				{
					PointEntity point = new PointEntity();
					int length = ByteUtils.readIntBE(buffer, offset);
					offset += 4;

					if (length > 0) {
						point.pointName = new String(Arrays.copyOfRange(buffer, offset, offset + length), "UTF-8");
					} else {
						point.pointName = "";
					}
					offset += length;
					
					point.x = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					point.y = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					point.z = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;

					points.add(point);
				}		
				// 读取数据
				{
					firstValue = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					secondValue = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					
					thirdValue = 0;
					
					// Same 36-byte remaining-length check as in the offset case.
					if (buffer.length >= offset + 8 + 4 + 3 * 8) {
						thirdValue = ByteUtils.readDoubleBE(buffer, offset);
						offset += 8;

						// 读取第三点
						{
							PointEntity point = new PointEntity();
							int length = ByteUtils.readIntBE(buffer, offset);
							offset += 4;

							if (length > 0) {
								point.pointName = new String(Arrays.copyOfRange(buffer, offset, offset + length), "UTF-8");
							} else {
								point.pointName = "";
							}
							offset += length;
							
							point.x = ByteUtils.readDoubleBE(buffer, offset);
							offset += 8;
							point.y = ByteUtils.readDoubleBE(buffer, offset);
							offset += 8;
							point.z = ByteUtils.readDoubleBE(buffer, offset);
							offset += 8;

							points.add(point);
						}
					}
				}					
			}
				break;
			// Two points, then fourthValue and fifthValue; firstValue to thirdValue are left as
			// they were.
			case TYPE_CALCULATE_TWO_POINT_TWO_ANGLE: {
				// 读取第一点
				{
					PointEntity point = new PointEntity();
					int length = ByteUtils.readIntBE(buffer, offset);
					offset += 4;

					if (length > 0) {
						point.pointName = new String(Arrays.copyOfRange(buffer, offset, offset + length), "UTF-8");
					} else {
						point.pointName = "";
					}
					offset += length;
					
					point.x = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					point.y = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					point.z = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;

					points.add(point);
				}
				
				// 读取第二点
				{
					PointEntity point = new PointEntity();
					int length = ByteUtils.readIntBE(buffer, offset);
					offset += 4;

					if (length > 0) {
						point.pointName = new String(Arrays.copyOfRange(buffer, offset, offset + length), "UTF-8");
					} else {
						point.pointName = "";
					}
					offset += length;
					
					point.x = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					point.y = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					point.z = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;

					points.add(point);
				}	
				
				// 读取数据
				{
					fourthValue = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					fifthValue = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
				}						
			}
				break;
			// First point, then the single-point flag, then the second point only when the flag is
			// clear, then firstValue and fourthValue.
			case TYPE_CALCULATE_TWO_POINT_LINE_ANGLE: {
				// 读取第一点
				{
					PointEntity point = new PointEntity();
					int length = ByteUtils.readIntBE(buffer, offset);
					offset += 4;

					if (length > 0) {
						point.pointName = new String(Arrays.copyOfRange(buffer, offset, offset + length), "UTF-8");
					} else {
						point.pointName = "";
					}
					offset += length;
					
					point.x = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					point.y = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					point.z = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;

					points.add(point);
				}	
				
				// 读取第二点标志
				{
					// Only the value 1 sets singlePoint; any other value, not just 0, means a
					// second point follows.
					singlePoint = (1 == ByteUtils.readIntBE(buffer, offset));
					offset += 4;
				}
				
				// Mirrors the writer, which leaves out the second point when the flag is set.
				if (!singlePoint)
				{
					// 读取第二点
					{
						PointEntity point = new PointEntity();
						int length = ByteUtils.readIntBE(buffer, offset);
						offset += 4;

						if (length > 0) {
							point.pointName = new String(Arrays.copyOfRange(buffer, offset, offset + length), "UTF-8");
						} else {
							point.pointName = "";
						}
						offset += length;
						
						point.x = ByteUtils.readDoubleBE(buffer, offset);
						offset += 8;
						point.y = ByteUtils.readDoubleBE(buffer, offset);
						offset += 8;
						point.z = ByteUtils.readDoubleBE(buffer, offset);
						offset += 8;

						points.add(point);
					}						
				}
				
				// 读取数据
				{
					firstValue = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
					fourthValue = ByteUtils.readDoubleBE(buffer, offset);
					offset += 8;
				}	
			}
				break;

			// NULL and unhandled types have no body, so only the base part and the type were read.
			default:
				break;
			}

		} catch (Exception e) {
		}
	}
}
