/*
 * Camera point record built from POSIM text: parseSentence splits a block of starred sentences,
 * keeps the first POSIM and the last VERTEX sentence, fills the sampled BLH position, offsets,
 * quality flag and photo entries, then calls applyCoordinates to add any base correction and
 * convert to grid coordinates. toBytes writes the inherited record as a length-prefixed block
 * followed by this class's fields, and parseBytes reads them back in the same order. The
 * coordinate system used for the correction is kept as a copied PointRecord plus a name; only the
 * name is serialized, and getCoordSystem reloads the record from the project database by that name
 * on demand.
 */
package com.melvilor.survey.record;

import com.melvilor.base.ByteUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.PointType;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.BaseCorrectConfig;
import com.melvilor.software.settings.PointRecord;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class PhotoPosRecord extends NehPointRecord
{
	/**
	 * Last VERTEX sentence seen by parseSentence, kept without its checksum; toBytes does not
	 * write it.
	 */
	private String				vertexSentence = "";
	
	//通过相机设备捕获的相片文件名
	public String				imageFile = "";

	// POSIM语句
	public String				posimText = "";
	
	//偏航角
	public float			  	yawAngle = 0;

	//俯仰角
	public float				pitchAngle = 0;
	
	//采样点列表
	public ArrayList<PhotoEntry>		pointList = new ArrayList<PhotoEntry>();
	//采样点列表
	public ArrayList<PhotoEntry>		photoList = new ArrayList<PhotoEntry>();
	
    // 采样位置
    public tagBLHCoord		blhPosition = new tagBLHCoord ();

	// 偏差值X
	public float				offsetX = 0;

	// 偏差值Y
	public float				offsetY = 0;

	// 偏差值Z
	public float				offsetZ = 0;

	// 解状态
	public char					qualityFlag = 'A';
	/**
	 * Status words default to -1 and keep that value when a parsed blob's status block is shorter
	 * than 4 or 8 bytes.
	 */
	public int	 	 		  	statusA = -1;
	public int	  		  		statusB = -1;
	
	/**
	 * Serialized key of the correction record; setCoordSystem fills it from the record's timeCode
	 * and getCoordSystem looks the record up by it.
	 */
	private String				coordSystemName = "";
	public PointRecord			coordSystem = null;
	
	public PhotoPosRecord()
	{
		// Marks the inherited coordinates as BLH-typed from construction on.
		this.coordType = CoordType.TYPE_COORD_BLH;
	}
	
	@Override
	public PointType getPointType()
	{
		return PointType.POINT_TYPE_CAMERA;
	}
	
	////////////////////////////////////////////////////////////////////////////////
	@Override
	public byte[] toBytes()
	{
		// The base bytes are nested with their length in front so parseBytes can hand exactly that
		// slice to the superclass.
		byte[] baseBytes = super.toBytes();
		
		byte[] ptrBinPosim = null;
		byte[] ptrBinCoords = null;
		byte[] ptrBinImage = null;
		
		try
		{
			ptrBinPosim = posimText.getBytes("UTF-8");
			ptrBinCoords = coordSystemName.getBytes("UTF-8");
			ptrBinImage = imageFile.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			// UTF-8 is a charset every Java platform must support, so these null returns are not
			// expected in practice.
			return null;
		}
		
		// 80 covers every fixed-width field: four 4-byte length or count prefixes (base, POSIM,
		// name, image), two angles (8), three doubles (24), three offsets (12), the status block
		// with its length byte and reserved byte (10), the 2-byte flag and the two list counts
		// (8).
		byte[] resultBytes = new byte[baseBytes.length + ptrBinPosim.length + ptrBinCoords.length + ptrBinImage.length + 80];
		
		int len = 0;
		// Layout: base length and bytes, POSIM length and text, coordinate system name length and
		// text, then the fixed fields, image name, list counts and the entries.
		ByteUtils.writeIntBE(baseBytes.length, resultBytes, len);
		len += 4;
		
		System.arraycopy(baseBytes, 0, resultBytes, len, baseBytes.length);
		len += baseBytes.length;
		
		ByteUtils.writeIntBE(ptrBinPosim.length, resultBytes, len);
		len += 4;
		
		System.arraycopy(ptrBinPosim, 0, resultBytes, len, ptrBinPosim.length);
		len += ptrBinPosim.length;

		ByteUtils.writeIntBE(ptrBinCoords.length, resultBytes, len);
		len += 4;

		System.arraycopy(ptrBinCoords, 0, resultBytes, len, ptrBinCoords.length);
		len += ptrBinCoords.length;

		////////////////////////////////////////////////////////////////////////////////
		ByteUtils.writeFloatBE(yawAngle, resultBytes, len);
		len += 4;
		ByteUtils.writeFloatBE(pitchAngle, resultBytes, len);
		len += 4;
		//////////////////////////////////////////
		
		ByteUtils.writeDoubleBE(blhPosition.getLatitude(), resultBytes, len);
		len += 8;
		
		ByteUtils.writeDoubleBE(blhPosition.getLongitude(), resultBytes, len);
		len += 8;
		
		ByteUtils.writeDoubleBE(blhPosition.getAltitude(), resultBytes, len);
		len += 8;
		
		//////////////////////////////////////////
		ByteUtils.writeFloatBE(offsetX, resultBytes, len);
		len += 4;
		ByteUtils.writeFloatBE(offsetY, resultBytes, len);
		len += 4;
		ByteUtils.writeFloatBE(offsetZ, resultBytes, len);
		len += 4;

		//////////////////////////////////////////
		resultBytes[len] = (byte) 8;
		len += 1;
		
		ByteUtils.writeIntBE(statusA, resultBytes, len);
		len += 4;
		
		ByteUtils.writeIntBE(statusB, resultBytes, len);
		len += 4;
		
		// 保留字节
		len += 1;
		
		//////////////////////////////////////////
		ByteUtils.writeShortBE((short)qualityFlag, resultBytes, len);
		// The quality flag is stored as a 2-byte char code.
		len += 2;

		//////////////////////////////////////////
		ByteUtils.writeIntBE(ptrBinImage.length, resultBytes, len);
		len += 4;

		System.arraycopy(ptrBinImage, 0, resultBytes, len, ptrBinImage.length);
		len += ptrBinImage.length;
		
		//////////////////////////////////////////
		ByteUtils.writeIntBE(pointList.size(), resultBytes, len);
		// The pointList count is written before the photoList count, while the entries below are
		// written photoList first; parseBytes reads them in that same order.
		len += 4;
		
		//////////////////////////////////////////
		ByteUtils.writeIntBE(photoList.size(), resultBytes, len);
		len += 4;
		
		//////////////////////////////////////////
		for (int i = 0; i < photoList.size(); ++i)
		{
			// Each entry is a 4-byte name length, the UTF-8 name and two floats (east, north), 12
			// bytes plus the name; the buffer is reallocated and copied once per entry.
			PhotoEntry element = photoList.get(i);
			
			try
			{
				ptrBinImage = element.fileName.getBytes("UTF-8");
			}
			catch (UnsupportedEncodingException e)
			{
				return null;
			}

			byte[] pointData = new byte[4 + ptrBinImage.length + 2 * 4];
			
			int nStartPos = 0;
			ByteUtils.writeIntBE(ptrBinImage.length, pointData, nStartPos);
			nStartPos += 4;
			
			System.arraycopy(ptrBinImage, 0, pointData, nStartPos, ptrBinImage.length);
			nStartPos += ptrBinImage.length;
			
			ByteUtils.writeFloatBE(element.east, pointData, nStartPos);
			nStartPos += 4;
			ByteUtils.writeFloatBE(element.north, pointData, nStartPos);
			nStartPos += 4;
			
			//数据组装
			byte[] savedBytes = new byte[resultBytes.length + pointData.length];
			System.arraycopy(resultBytes, 0, savedBytes, 0, resultBytes.length);
			System.arraycopy(pointData, 0, savedBytes, resultBytes.length, pointData.length);
			//保存至当前缓冲区
			resultBytes = savedBytes;
		}
		
		///////////////////////
		//pointList
		for (int i = 0; i < pointList.size(); ++i)
		{
			// pointList entries use the same per-entry layout as photoList entries and come after
			// all of them.
			PhotoEntry element = pointList.get(i);
			
			try
			{
				ptrBinImage = element.fileName.getBytes("UTF-8");
			}
			catch (UnsupportedEncodingException e)
			{
				return null;
			}

			byte[] pointData = new byte[4 + ptrBinImage.length + 2 * 4];
			
			int nStartPos = 0;
			ByteUtils.writeIntBE(ptrBinImage.length, pointData, nStartPos);
			nStartPos += 4;
			
			System.arraycopy(ptrBinImage, 0, pointData, nStartPos, ptrBinImage.length);
			nStartPos += ptrBinImage.length;
			
			ByteUtils.writeFloatBE(element.east, pointData, nStartPos);
			nStartPos += 4;
			ByteUtils.writeFloatBE(element.north, pointData, nStartPos);
			nStartPos += 4;
			
			//数据组装
			byte[] savedBytes = new byte[resultBytes.length + pointData.length];
			System.arraycopy(resultBytes, 0, savedBytes, 0, resultBytes.length);
			System.arraycopy(pointData, 0, savedBytes, resultBytes.length, pointData.length);
			//保存至当前缓冲区
			resultBytes = savedBytes;
		}
		
		return resultBytes;
	}
	
	////////////////////////////////////////////////////////////////////////////////
	@Override
	public void copyFrom (NehPointRecord point)
	{
		// The base fields are copied first; the photo fields are copied only when the source is
		// also a PhotoPosRecord.
		super.copyFrom(point);
		
		if (point instanceof PhotoPosRecord)
		{
			PhotoPosRecord photoPosPoint = (PhotoPosRecord)point;
			
			imageFile = photoPosPoint.imageFile;
			posimText = photoPosPoint.posimText;
			//////////////////////////////////////////
			yawAngle = photoPosPoint.yawAngle;
			pitchAngle = photoPosPoint.pitchAngle;
			//////////////////////////////////////////
			offsetX = photoPosPoint.offsetX;
			offsetY = photoPosPoint.offsetY;
			offsetZ = photoPosPoint.offsetZ;
			qualityFlag = photoPosPoint.qualityFlag;
			/////////////////////////////////////////////
			pointList.clear();
			
			// Entries are copied into new PhotoEntry objects, so later edits to one record's lists
			// do not change the other's.
			for (int i = 0; i < photoPosPoint.pointList.size(); i++)
			{
				PhotoEntry element = new PhotoEntry();
				element.copyFrom(photoPosPoint.pointList.get(i));
				pointList.add(element);
			}
			
			photoList.clear();
			
			for (int i = 0; i < photoPosPoint.photoList.size(); i++)
			{
				PhotoEntry element = new PhotoEntry();
				element.copyFrom(photoPosPoint.photoList.get(i));
				photoList.add(element);
			}
		}
	}

	////////////////////////////////////////////////////////////////////////////////
	@Override
	public void parseBytes(byte[] sourceBytes)
	{
		try
		{
			int pos = 0;
			// The base block is parsed from its own slice, so the superclass never reads past its
			// length.
			int basePointDataLen = ByteUtils.readIntBE(sourceBytes, pos);
			pos += 4;
			super.parseBytes(Arrays.copyOfRange(sourceBytes, pos, pos + basePointDataLen));
			pos += basePointDataLen;
			
			// Each string is length-prefixed; a zero or negative length leaves an empty string.
			int itemLen = ByteUtils.readIntBE(sourceBytes, pos);
			pos += 4;
			if (itemLen > 0)
			{
				this.posimText = new String(Arrays.copyOfRange(sourceBytes, pos, pos + itemLen), "UTF-8");
			}
			else
			{
				this.posimText = "";
			}
			pos += itemLen;
			
			itemLen = ByteUtils.readIntBE(sourceBytes, pos);
			pos += 4;
			if (itemLen > 0)
			{
				this.coordSystemName = new String(Arrays.copyOfRange(sourceBytes, pos, pos + itemLen), "UTF-8");
			}
			else
			{
				this.coordSystemName = "";
			}
			pos += itemLen;
			
			//////////////////////////////////////////
			this.yawAngle = ByteUtils.readFloatBE(sourceBytes, pos);
			pos += 4;
			this.pitchAngle = ByteUtils.readFloatBE(sourceBytes, pos);
			pos += 4;
			
			//////////////////////////////////////////
			blhPosition.setLatitude(ByteUtils.readDoubleBE(sourceBytes, pos));
			pos += 8;
			blhPosition.setLongitude(ByteUtils.readDoubleBE(sourceBytes, pos));
			pos += 8;
			blhPosition.setAltitude(ByteUtils.readDoubleBE(sourceBytes, pos));
			pos += 8;
			/////////////////////////
			this.offsetX = ByteUtils.readFloatBE(sourceBytes, pos);
			pos += 4;
			this.offsetY = ByteUtils.readFloatBE(sourceBytes, pos);
			pos += 4;
			this.offsetZ = ByteUtils.readFloatBE(sourceBytes, pos);
			pos += 4;
			
			/////////////////////////
			int BLEN = (int) sourceBytes[pos];
			pos ++;
			
			if(BLEN>=4)
			{
				statusA = ByteUtils.readIntBE(sourceBytes, pos);
			}
			if(BLEN>=8)
			{
				// statusB sits 4 bytes after statusA; pos is not moved until the whole block and
				// the reserved byte are skipped below.
				statusB = ByteUtils.readIntBE(sourceBytes, pos + 4);
			}
			
			// 状态数据后有一个保留字节
			pos += BLEN + 1;
			
			/////////////////////////
			this.qualityFlag = (char) ByteUtils.readShortBE(sourceBytes, pos);
			// The 2-byte value is cast back to a char, reversing the short written by toBytes.
			pos += 2;
			
			/////////////////////////
			itemLen = ByteUtils.readIntBE(sourceBytes, pos);
			pos += 4;

			if (itemLen > 0)
			{
				this.imageFile = new String(Arrays.copyOfRange(sourceBytes, pos, pos + itemLen), "UTF-8");
			}
			else
			{
				this.imageFile = "";
			}
			pos += itemLen;
			
			pointList.clear();
			
			// Both counts are read before any entry because toBytes writes both counts ahead of
			// the entries.
			int itemCount = ByteUtils.readIntBE(sourceBytes, pos);
			pos += 4;

			//////////////////////////////////////////
			photoList.clear();
			
			int itemCount2 = ByteUtils.readIntBE(sourceBytes, pos);
			pos += 4;

			//////////////////////////////////////////
			for (int i = 0; i < itemCount2; i++)
			{
				PhotoEntry element = new PhotoEntry();

				itemLen = ByteUtils.readIntBE(sourceBytes, pos);
				pos += 4;
				
				if (itemLen > 0)
				{
					element.fileName = new String(Arrays.copyOfRange(sourceBytes, pos, pos + itemLen), "UTF-8");
				}
				else
				{
					element.fileName = "";
				}
				pos += itemLen;
				
				element.east = ByteUtils.readFloatBE(sourceBytes, pos);
				pos += 4;
				
				element.north = ByteUtils.readFloatBE(sourceBytes, pos);
				pos += 4;
				
				// Photo entries whose east and north are both essentially zero (sum of absolute
				// values at most 0.0001) are dropped; pointList entries are kept unconditionally.
				if (Math.abs(element.east) + Math.abs(element.north) > 0.0001)
				{
					photoList.add(element);
				}
			}

			for (int i = 0; i < itemCount; i++)
			{
				PhotoEntry element = new PhotoEntry();

				itemLen = ByteUtils.readIntBE(sourceBytes, pos);
				pos += 4;
				
				if (itemLen > 0)
				{
					element.fileName = new String(Arrays.copyOfRange(sourceBytes, pos, pos + itemLen), "UTF-8");
				}
				else
				{
					element.fileName = "";
				}
				pos += itemLen;
				
				element.east = ByteUtils.readFloatBE(sourceBytes, pos);
				pos += 4;
				
				element.north = ByteUtils.readFloatBE(sourceBytes, pos);
				pos += 4;
				
				pointList.add(element);
			}
		}
		catch (Exception e)
		{
			// A malformed blob stops parsing silently, leaving fields read so far updated and the
			// rest as they were.
			return;
		}
	}

	public String getCoordSystemName()
	{
		return coordSystemName;
	}
	
	public PointRecord getCoordSystem()
	{
		// Loaded lazily and cached; with an empty name nothing is looked up and the result is
		// null.
		if (coordSystem == null)
		{
			if (!coordSystemName.isEmpty())
			{
				coordSystem = ProjectDatabase.getInstance().getBaseChangeCorrect(coordSystemName);
			}
		}
		
		return coordSystem;
	}
	

	public float getHorizontalOffset()
	{
		// Horizontal offset is the length of the X/Y vector: offsets 3 and 4 give 5.
		return (float) Math.sqrt(this.offsetX * this.offsetX + this.offsetY * this.offsetY);
	}
	
	public String getVertexSentence()
	{
		return vertexSentence;
	}
	
	public boolean parseSentence(String sentenceValue)
	{
		String posimSentence = "";
		
		// On empty input the photo list is cleared only when pointList is also empty.
		if (sentenceValue == null || sentenceValue.isEmpty())
		{
			this.vertexSentence = "";
			
			if (this.pointList.size() <= 0)
			{
				photoList.clear();
			}
				
			return false;
		}
	
		// Reset before splitting so a block without a VERTEX sentence leaves it empty.
		this.vertexSentence = "";
		
		//拆分语句
		while (sentenceValue.indexOf('*') > 0)
		{
			// Each pass takes the text before the next '*', which drops the checksum; a '*' at
			// index 0 ends the loop.
			String string = sentenceValue.substring(0, sentenceValue.indexOf('*'));
			
			// Only the first POSIM sentence is kept, while later VERTEX sentences replace earlier
			// ones.
			if (0 == string.indexOf("$POSIM"))
			{
				if (posimSentence.isEmpty())
				{
					posimSentence = string;
				}
			}
			else if (0 == string.indexOf("$VERTEX"))
			{
				this.vertexSentence = string;
			}
			
			// After the '*', the text is skipped ahead to the next '$', so the checksum and any
			// line break before the next sentence are discarded.
			sentenceValue = sentenceValue.substring(sentenceValue.indexOf('*') + 1);
			if (sentenceValue.indexOf("$") > 0)
			{
				sentenceValue = sentenceValue.substring(sentenceValue.indexOf('$'));
			}
			
		}
		
		//解析POSIM语句

		if (posimSentence.isEmpty())
		{
			return false;
		}
		
		DelimitedRecord sentenceReader = new DelimitedRecord ();
		// Fields 0 to 7 are required: the sentence tag, latitude, longitude, altitude, three
		// offsets and the quality flag.
		if (sentenceReader.split(posimSentence, ",") < 8)
		{
			return false;
		}
		
		this.blhPosition.setLatitude(sentenceReader.getDouble(1));
		this.blhPosition.setLongitude(sentenceReader.getDouble(2));
		this.blhPosition.setAltitude(sentenceReader.getDouble(3));
		this.offsetX = (float) sentenceReader.getDouble(4);
		this.offsetY = (float) sentenceReader.getDouble(5);
		this.offsetZ = (float) sentenceReader.getDouble(6);
		this.qualityFlag = sentenceReader.getChar(7);

		this.photoList.clear();
		// From field 8 on, photos come as triples of file name, east and north; the first field
		// without ".jpg" ends the list, so "$POSIM,...,A,a.jpg,1.5,2.0" yields one entry.
		int nIndex = 8;
		
		while(true)
		{
			PhotoEntry element = new PhotoEntry();

			element.fileName = sentenceReader.getString(nIndex ++);
			
			if (element.fileName.indexOf(".jpg") < 0)
			{
				break;
			}
			
			element.east = (float) sentenceReader.getDouble(nIndex ++);
			element.north = (float) sentenceReader.getDouble(nIndex ++);

			this.photoList.add(element);
		}
		
		// Derives the corrected BLH and the grid coordinates from the freshly parsed position.
		applyCoordinates();
		
		return true;
	}

	public void setCoordSystem(PointRecord coord)
	{
		if (coord != null)
		{
			if (coordSystem == null)
			{
				// Allocated once and then overwritten on each call, so the stored record is a copy
				// that later edits to the argument do not reach.
				coordSystem = new PointRecord();
			}
			
			coordSystem.copyFrom(coord);
			// The copied record's timeCode becomes the name that toBytes serializes and
			// getCoordSystem uses as the lookup key.
			coordSystemName = coordSystem.timeCode; 
		}
		else
		{
			coordSystem = null;
			coordSystemName = "";
		}
	}
	
	public void applyCoordinates()
	{
		// Stays all zero when no offset is configured, so blhCoord then equals the sampled
		// position.
		tagBLHCoord correct = new tagBLHCoord();
		
		// The active correction configuration is copied into this record so the correction used
		// can be identified later.
		if (BaseCorrectConfig.getInstance().hasOffset())
		{
			correct.set(BaseCorrectConfig.getInstance().offset);
			//设置修正值
			setCoordSystem(BaseCorrectConfig.getInstance());
		}
		else
		{
			setCoordSystem(null);
		}
		
		// blhCoord must be set before the conversion below, which reads it and writes the grid
		// result into nehCoord using the record's own date.
		blhCoord.setLatitude(blhPosition.getLatitude() + correct.getLatitude());
		blhCoord.setLongitude(blhPosition.getLongitude() + correct.getLongitude());
		blhCoord.setAltitude(blhPosition.getAltitude() + correct.getAltitude());
		
        //坐标转换
        CoordSystemSetting.getInstance().convertBlhToNeh(blhCoord, nehCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
	}
	
	/**
	 * One photo reference: an image file name with east and north values, 12 bytes plus the name
	 * when serialized.
	 */
	public static class PhotoEntry
	{
		public String			fileName = "";
		public float			east = 0.0f;
		public float			north = 0.0f;

		public PhotoEntry ()
		{}

		/**
		 * Copies field by field; the name string is shared, which is harmless because strings are
		 * immutable.
		 */
		public void copyFrom (PhotoEntry source)
		{
			this.fileName = source.fileName;
			this.east = source.east;
			this.north = source.north;
		}
	}
}
