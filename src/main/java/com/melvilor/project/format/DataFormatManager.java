package com.melvilor.project.format;

import com.melvilor.base.BomDetectingReader;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.lineroadlib.DesignType;
import com.melvilor.lineroadlib.RoadErrorType;
import com.melvilor.lineroadlib.SurerMode;
import com.melvilor.lineroadlib.tagBrokenChainItem;
import com.melvilor.lineroadlib.tagCoordinateItem;
import com.melvilor.lineroadlib.tagElementItem;
import com.melvilor.lineroadlib.tagIntersectItem;
import com.melvilor.lineroadlib.tagRoadSectionItem;
import com.melvilor.lineroadlib.tagSuperHighItem;
import com.melvilor.lineroadlib.tagSuperWidenItem;
import com.melvilor.lineroadlib.tagVtcSectionItem;
import com.melvilor.project.format.excel.LegacyRoadFileFormat;
import com.melvilor.project.format.excel.NewRoadFileFormat;
import com.melvilor.project.format.RoadFileFormat;
import com.melvilor.survey.road.MultiStakeRoadManage;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class DataFormatManager extends DataFormat
{
	protected static DataFormatManager instance;
	
	/**
	 * Reads a space-separated road file into MultiStakeRoadManage. Each block starts at a line
	 * containing its keyword and ends at the first empty line or end of file. Widen and heighten
	 * blocks attach to sections already loaded, so their StandardSection blocks must come earlier
	 * in the file. Returns true for SUCCEED and also for ERROR_TYPE_LENGTH_INVALID.
	 */
	private boolean importRoadFile(final String strFilePath)//导入道路设置信息
	{
		InputStreamReader inputStreamReader = BomDetectingReader.openWithBomDetection(strFilePath);
		if(null == inputStreamReader)
			return false;
		
		BomDetectingReader file = new BomDetectingReader(inputStreamReader);


		String strLine ;
		boolean bFirstPoint = true;
		
		DelimitedRecord strItemArray = new DelimitedRecord();
		
		while((strLine = file.readLine()) != null)
		{
			if(strLine.length() <= 0)
				continue;
			
			// The first non-empty line's first field is taken as the design speed. The same line
			// is then still tested for a block keyword below.
			if(bFirstPoint)
			{
				strItemArray.split(strLine, " ");
				strItemArray.removeEmptyFields();
				MultiStakeRoadManage.getInstance().setDesignSpeed(strItemArray.getDouble(0));

				bFirstPoint = false;
			}
			
			// Keywords are matched as substrings anywhere in the line, and the first matching
			// branch wins.
			if(strLine.indexOf("Intersection") >= 0)
			{
				MultiStakeRoadManage.getInstance().setDesignType(DesignType.DESIGN_TYPE_INTERSECT);
				
				while((strLine = file.readLine()) != null)
				{
					if(strLine.length() <= 0)
						break;
					
					strItemArray.split(strLine, " ");
					// Columns used: 0 name, 1 north, 2 east, 4 radius, 6 and 7 the two transition
					// lengths. Columns 3 and 5 are not read.
					strItemArray.removeEmptyFields();
					
					tagIntersectItem intersectItem = new tagIntersectItem();
					intersectItem.setName(strItemArray.getString(0));
					intersectItem.setNorth(strItemArray.getDouble(1));
					intersectItem.setEast(strItemArray.getDouble(2));
					intersectItem.setRadius(strItemArray.getDouble(4));
					intersectItem.setLs1(strItemArray.getDouble(6));
					intersectItem.setLs2(strItemArray.getDouble(7));
					
					MultiStakeRoadManage.getInstance().addIntersect(intersectItem);
				}
			}
			else if(strLine.indexOf("Element") >= 0)
			{
				MultiStakeRoadManage.getInstance().setDesignType(DesignType.DESIGN_TYPE_ELEMENT);
				
				// Reset so that the first row of the Element block is read as the start point
				// rather than as a segment.
				bFirstPoint = true;
				
				while((strLine = file.readLine()) != null)
				{
					if(strLine.length() <= 0)
						break;
					
					tagElementItem elementItem = new tagElementItem();

					strItemArray.split(strLine, " ");
					strItemArray.removeEmptyFields();
					
					// Start point row: north, east, azimuth. Every later row is a segment: length,
					// azimuth flag, azimuth, type, start radius, end radius, direction flag.
					if(bFirstPoint)
					{
						elementItem.setType(tagElementItem.ElementType.ELEMENT_TYPE_POINT);
						elementItem.setNorth(strItemArray.getDouble(0));
						elementItem.setEast(strItemArray.getDouble(1));
						elementItem.setAzimuth(strItemArray.getDouble(2));
						MultiStakeRoadManage.getInstance().addElementItem(elementItem);

						bFirstPoint = false;
						continue;
					}
					
					elementItem.setLength(strItemArray.getDouble(0));
					
					// The azimuth in field 2 is applied only when field 1 is 0.
					if(0 == strItemArray.getInt(1))
					{
						elementItem.setAzimuth(strItemArray.getDouble(2));
					}
					
					int nType = strItemArray.getInt(3);
					
					// Type codes 1, 2 and 3 map to line, circle and ease. Any other code leaves
					// the type unset, but the item is still added.
					if(1 == nType)
					{
						elementItem.setType(tagElementItem.ElementType.ELEMENT_TYPE_LINE);
					}
					else if(2 == nType)
					{
						elementItem.setType(tagElementItem.ElementType.ELEMENT_TYPE_CIRCLE);
					}
					else if(3 == nType)
					{
						elementItem.setType(tagElementItem.ElementType.ELEMENT_TYPE_EASE);
					}
					
					
					elementItem.setStartRadius(strItemArray.getDouble(4));
					elementItem.setEndRadius(strItemArray.getDouble(5));
					// In this block a direction flag of 0 means right, which is the reverse of the
					// Coordinate block.
					elementItem.setDirectionR(0 == strItemArray.getInt(6));
					
					MultiStakeRoadManage.getInstance().addElementItem(elementItem);
				}
			}
			else if(strLine.indexOf("Coordinate") >= 0)
			{
				MultiStakeRoadManage.getInstance().setDesignType(DesignType.DESIGN_TYPE_COORDINATE);
				while((strLine = file.readLine()) != null)
				{
					if(strLine.length() <= 0)
						break;
					
					strItemArray.split(strLine, " ");
					strItemArray.removeEmptyFields();
					
					tagCoordinateItem coordinateItem = new tagCoordinateItem();
					
					int nType = strItemArray.getInt(0);
					
					if(0 == nType)
					{
						coordinateItem.setType(com.melvilor.lineroadlib.CoordinateType.COORDINATE_TYPE_POINT);
					}
					else if(1 == nType)
					{
						coordinateItem.setType(com.melvilor.lineroadlib.CoordinateType.COORDINATE_TYPE_LINE);
					}
					else if(2 == nType)
					{
						coordinateItem.setType(com.melvilor.lineroadlib.CoordinateType.COORDINATE_TYPE_CIRCLE);
					}
					else
					{
						// Rows whose type code is not 0, 1 or 2 are dropped.
						continue;
					}
					
					// Here a flag of 1 means right.
					coordinateItem.setDirectionR(1 == strItemArray.getInt(1));
					coordinateItem.setNorth(strItemArray.getDouble(2));
					coordinateItem.setEast(strItemArray.getDouble(3));
					coordinateItem.setRadius(strItemArray.getDouble(4));
					
					MultiStakeRoadManage.getInstance().addCoordinateItem(coordinateItem);
				}
			}
			else if(strLine.indexOf("BrokenChain") >= 0)
			{
				while((strLine = file.readLine()) != null)
				{
					if(strLine.length() <= 0)
						break;
					
					strItemArray.split(strLine, " ");
					strItemArray.removeEmptyFields();
					
					tagBrokenChainItem brokenChainitem = new tagBrokenChainItem();
					
					brokenChainitem.setBeforMileage(strItemArray.getDouble(0));
					brokenChainitem.setAfterMileage(strItemArray.getDouble(1));
					
					MultiStakeRoadManage.getInstance().addBrokenChainItem(brokenChainitem);
				}
			}
			else if(strLine.indexOf("VerticalCurve") >= 0)
			{
				while((strLine = file.readLine()) != null)
				{
					if(strLine.length() <= 0)
						break;
					
					strItemArray.split(strLine, " ");
					strItemArray.removeEmptyFields();
					
					tagVtcSectionItem vtcSectionItem = new tagVtcSectionItem();
					
					vtcSectionItem.setMileage(strItemArray.getDouble(0));
					vtcSectionItem.setLength(strItemArray.getDouble(1));
					vtcSectionItem.setHeight(strItemArray.getDouble(2));
					
					MultiStakeRoadManage.getInstance().addVtcSection(vtcSectionItem);
				}
			}
			else if(strLine.indexOf("StandardSectionRight") >= 0)
			{
				while((strLine = file.readLine()) != null)
				{
					if(strLine.length() <= 0)
						break;
					
					strItemArray.split(strLine, " ");
					strItemArray.removeEmptyFields();
					
					tagRoadSectionItem roadSectionItem = new tagRoadSectionItem();
					
					roadSectionItem.setSectionName(strItemArray.getString(0));
					roadSectionItem.setWidth(strItemArray.getDouble(2));
					// The file gives the slope in percent, so 2 becomes a ratio of 0.02.
					roadSectionItem.setSlopeRatio(strItemArray.getDouble(3) * 0.01);
					roadSectionItem.setHeightDiff(strItemArray.getDouble(4));
					
					MultiStakeRoadManage.getInstance().addSection(true, roadSectionItem);
				}
			}
			else if(strLine.indexOf("StandardSectionLeft") >= 0)
			{
				while((strLine = file.readLine()) != null)
				{
					if(strLine.length() <= 0)
						break;
					
					strItemArray.split(strLine, " ");
					strItemArray.removeEmptyFields();
					
					tagRoadSectionItem roadSectionItem = new tagRoadSectionItem();

					roadSectionItem.setSectionName(strItemArray.getString(0));
					roadSectionItem.setWidth(strItemArray.getDouble(2));
					roadSectionItem.setSlopeRatio(strItemArray.getDouble(3) * 0.01);
					roadSectionItem.setHeightDiff(strItemArray.getDouble(4));
					
					MultiStakeRoadManage.getInstance().addSection(false, roadSectionItem);
				}
			}
			else if(strLine.indexOf("WidenSectionRight") >= 0)
			{
				while((strLine = file.readLine()) != null)
				{
					if(strLine.length() <= 0)
						break;
					
					strItemArray.split(strLine, " ");
					strItemArray.removeEmptyFields();
					
					// Field 0 is the mileage. Field i holds the width for section i-1 at that
					// mileage. For example, "100 0.5 0.8" adds width 0.5 to section 0 and 0.8 to
					// section 1. Fields beyond the section count are dropped.
					for(int i=1; i < strItemArray.getCount(); ++i)
					{
						tagSuperWidenItem superWidenItem = new tagSuperWidenItem();
						
						superWidenItem.setMileage(strItemArray.getDouble(0));
						superWidenItem.setWidth(strItemArray.getDouble(i));
						superWidenItem.setMode(SurerMode.SURER_MODE_LINEAR);
						
						int nSectionIndex = i - 1;
						if(nSectionIndex < MultiStakeRoadManage.getInstance().getSectionCount(true))
						{
							tagRoadSectionItem sectionItem = new tagRoadSectionItem();

							MultiStakeRoadManage.getInstance().getSection(true, nSectionIndex, sectionItem);

							sectionItem.addSuperWidenItem(superWidenItem);

							MultiStakeRoadManage.getInstance().setSection(true, nSectionIndex, sectionItem);
						}
					}
				}
			}
			else if(strLine.indexOf("WidenSectionLeft") >= 0)
			{
				while((strLine = file.readLine()) != null)
				{
					if(strLine.length() <= 0)
						break;
					
					strItemArray.split(strLine, " ");
					strItemArray.removeEmptyFields();

					for(int i=1; i < strItemArray.getCount(); ++i)
					{
						tagSuperWidenItem superWidenItem = new tagSuperWidenItem();

						superWidenItem.setMileage(strItemArray.getDouble(0));
						superWidenItem.setWidth(strItemArray.getDouble(i));
						superWidenItem.setMode(SurerMode.SURER_MODE_LINEAR);

						int nSectionIndex = i - 1;
						if(nSectionIndex < MultiStakeRoadManage.getInstance().getSectionCount(false))
						{
							tagRoadSectionItem sectionItem = new tagRoadSectionItem();

							MultiStakeRoadManage.getInstance().getSection(false, nSectionIndex, sectionItem);

							sectionItem.addSuperWidenItem(superWidenItem);

							MultiStakeRoadManage.getInstance().setSection(false, nSectionIndex, sectionItem);
						}
					}
				}
			}
			else if(strLine.indexOf("HeightenSectionRight") >= 0)
			{
				while((strLine = file.readLine()) != null)
				{
					if(strLine.length() <= 0)
						break;
					
					strItemArray.split(strLine, " ");
					strItemArray.removeEmptyFields();

					for(int i=1; i < strItemArray.getCount(); ++i)
					{
						tagSuperHighItem superHeightItem = new tagSuperHighItem();

						superHeightItem.setMileage(strItemArray.getDouble(0));
						// Percent to ratio, as with the slope: 3 becomes 0.03.
						superHeightItem.setHeight(strItemArray.getDouble(i) * 0.01);

						int nSectionIndex = i - 1;
						if(nSectionIndex < MultiStakeRoadManage.getInstance().getSectionCount(true))
						{
							tagRoadSectionItem sectionItem = new tagRoadSectionItem();

							MultiStakeRoadManage.getInstance().getSection(true, nSectionIndex, sectionItem);

							sectionItem.addSuperHighItem(superHeightItem);

							MultiStakeRoadManage.getInstance().setSection(true, nSectionIndex, sectionItem);
						}
					}
				}
			}
			else if(strLine.indexOf("HeightenSectionLeft") >= 0)
			{
				while((strLine = file.readLine()) != null)
				{
					if(strLine.length() <= 0)
						break;
					
					strItemArray.split(strLine, " ");
					strItemArray.removeEmptyFields();

					for(int i=1; i < strItemArray.getCount(); ++i)
					{
						tagSuperHighItem superHeightItem = new tagSuperHighItem();

						superHeightItem.setMileage(strItemArray.getDouble(0));
						superHeightItem.setHeight(strItemArray.getDouble(i) * 0.01);

						int nSectionIndex = i - 1;
						if(nSectionIndex < MultiStakeRoadManage.getInstance().getSectionCount(false))
						{
							tagRoadSectionItem sectionItem = new tagRoadSectionItem();

							MultiStakeRoadManage.getInstance().getSection(false, nSectionIndex, sectionItem);

							sectionItem.addSuperHighItem(superHeightItem);

							MultiStakeRoadManage.getInstance().setSection(false, nSectionIndex, sectionItem);
						}
					}
				}
			}
			else if(strLine.indexOf("SideSlopeRightDig") >= 0)
			{
				// Consumes the block up to its blank line so that its rows are not scanned for
				// block keywords.
				while((strLine = file.readLine()) != null)
				{
					if(strLine.length() <= 0)
						break;
					
					strItemArray.split(strLine, " ");
					strItemArray.removeEmptyFields();
				}
			}
			else if(strLine.indexOf("SideSlopeLeftDig") >= 0)
			{
				while((strLine = file.readLine()) != null)
				{
					if(strLine.length() <= 0)
						break;
					
					strItemArray.split(strLine, " ");
					strItemArray.removeEmptyFields();
				}
			}
		}

		
		file.close();
		
		RoadErrorType nError = MultiStakeRoadManage.getInstance().getResult();
		if(RoadErrorType.SUCCEED == nError || RoadErrorType.ERROR_TYPE_LENGTH_INVALID == nError)
			return true;

		return false;
	}
	
	/**
	 * Intermediate row for the intersection import. The field names do not match their content:
	 * east holds the north value and east2 holds the east value.
	 */
	private class IntersectRecord
	{
		// 名称
		public String name = "";
		// 里程
		public String code = "";
		// 北坐标
		public String east = "";
		// 东坐标
		public String east2 = "";
		// 上一点的线型
		public String lineType = "";
		// 上一点的线长
		public String lengthA = "";
		// 上一点的半径
		public String lengthB = "";
	}

	/**
	 * Reads CR/LF lines of name, north, east, field 3, ls1, ls2 and adds each line as an
	 * intersection.
	 */
	private boolean importIntersectFile(final String strFilePath)
	{
		MultiStakeRoadManage.getInstance().setDesignType(DesignType.DESIGN_TYPE_INTERSECT);
		
		SafeFileWriter file = new SafeFileWriter(strFilePath);
		file.openForRead();
		
		ByteBufferReader byteBuffer = new ByteBufferReader();
		
		// The file is pulled in 1024-byte chunks. A line split across a chunk boundary relies on
		// the refill below happening before the next line is read.
		byte[] buffer = new byte[1024];
		final int nLength = file.read(buffer);
		
		if (nLength > 0)
			byteBuffer.append(buffer, nLength);
		
		String strLine;
		DelimitedRecord strItemArray = new DelimitedRecord();
		
		while ((strLine = byteBuffer.readCrLfLine()) != null)
		{
			// 缓冲区不足时继续从文件读取
			if (byteBuffer.available() < 1024)
			{
				final int nReadCount = file.read(buffer);
				if (nReadCount > 0)
				{
					byteBuffer.append(buffer, nReadCount);
				}
				else
				{
					file.commit();
				}
			}
			
			strItemArray.split(strLine, " ");
			strItemArray.removeEmptyFields();
			
			tagIntersectItem intersectItem = new tagIntersectItem();
			intersectItem.setName(strItemArray.getString(0));
			intersectItem.setNorth(strItemArray.getDouble(1));
			intersectItem.setEast(strItemArray.getDouble(2));
			
			// Field 3 is the start mileage for the first intersection and the radius for every
			// later one.
			if (MultiStakeRoadManage.getInstance().getIntersectCount() <= 0)
			{
				intersectItem.setMileage(strItemArray.getDouble(3));
			}
			else
			{
				intersectItem.setRadius(strItemArray.getDouble(3));
			}
			intersectItem.setLs1(strItemArray.getDouble(4));
			intersectItem.setLs2(strItemArray.getDouble(5));
			
			MultiStakeRoadManage.getInstance().addIntersect(intersectItem);
		}

		file.commit();

		RoadErrorType nError = MultiStakeRoadManage.getInstance().getResult();
		if (RoadErrorType.SUCCEED == nError || RoadErrorType.ERROR_TYPE_LENGTH_INVALID == nError)
			return true;

		return false;
	}
	
	private class PointRecord
	{
		// 名称
		public String name = "";
		// 里程
		public String code = "";
		// 坐标有效
		public boolean hasCoordinate = false;
		// 北坐标
		public String elementType = "";
		// 东坐标
		public String east = "";
		// 缓和曲线参数1
		public String endMileage = "";
		// 缓和曲线长1
		public String lsLength = "";
		// 半径
		public String category = "";
		public String azimuth = "";
		// 缓和曲线参数2
		public String labelNext = "";
		// 缓和曲线长2
		public String endRadius = "";
		public String extraA = "";
		public String lengthB = "";
		public String extraB = "";
		public String nextExtraB = "";
		// 线长有效
		public boolean hasLineLength = false;
		// 线长
		public String lineLength = "";
		// 线型
		public String code2 = "";
	}
	
	/**
	 * Imports road points from a spreadsheet laid out by the template. The template's field order
	 * gives the column index. North and east columns are required.
	 */
	private boolean importRoadPointFile(final String strFilePath, DataFormatTemplate formatTemplate)
	{
		ArrayList<FormatFieldType> fieldList = formatTemplate.getFieldList();
		if (!fieldList.contains(FormatFieldType.FORMAT_FIELD_NORTH) || !fieldList.contains(FormatFieldType.FORMAT_FIELD_EAST))
			return false;
		
		// Tries the new spreadsheet format first, and falls back to the legacy one if it cannot
		// open the file.
		RoadFileFormat fileFormat = new NewRoadFileFormat();
		if (!fileFormat.open(strFilePath))
		{
			fileFormat.close();
			fileFormat = new LegacyRoadFileFormat();
			if (!fileFormat.open(strFilePath))
				return false;
		}
		
		ArrayList<PointRecord> pointList = new ArrayList<>();
		int nSheetCount = fileFormat.getSheetCount();
		for (int nSheet = 0; nSheet < nSheetCount; nSheet++)
		{
			fileFormat.setSheet(nSheet);
			int nRowCount = fileFormat.getRowCount();
			for (int nRow = 0; nRow < nRowCount; nRow++)
			{
				PointRecord pointRecord = new PointRecord();
				for (int nCol = 0; nCol < fieldList.size(); nCol++)
				{
					switch (fieldList.get(nCol))
					{
					case FORMAT_FIELD_ROAD_POINT_NAME:
						pointRecord.name = fileFormat.getCell(nRow, nCol);
						break;
					case FORMAT_FIELD_NORTH:
						// The north value is held in elementType.
						pointRecord.elementType = fileFormat.getCell(nRow, nCol);
						break;
					case FORMAT_FIELD_EAST:
						pointRecord.east = fileFormat.getCell(nRow, nCol);
						break;
					case FORMAT_FIELD_ROAD_POINT_MILEAGE:
						pointRecord.code = fileFormat.getCell(nRow, nCol);
						break;
					case FORMAT_FIELD_ROAD_RADIUS:
						pointRecord.category = fileFormat.getCell(nRow, nCol);
						break;
					case FORMAT_FIELD_ROAD_LS_LENGTH:
					{
						// 单元格内可用换行分隔两段缓和曲线长
						String strValue = fileFormat.getCell(nRow, nCol).replace("\"", "");
						// A cell may hold two values split by a newline, for example "60\n80"
						// gives 60 and 80. A single value fills both. The index must be above 0,
						// so a leading newline counts as a single value.
						if (strValue.indexOf('\n') > 0)
						{
							String[] strValues = strValue.split("\n");
							if (strValues != null)
							{
								if (strValues.length > 0)
									pointRecord.lsLength = strValues[0];
								if (strValues.length > 1)
									pointRecord.endRadius = strValues[1];
							}
							break;
						}
						pointRecord.lsLength = strValue;
						pointRecord.endRadius = strValue;
						break;
					}
					case FORMAT_FIELD_ROAD_LS_LENGTH_1:
						pointRecord.lsLength = fileFormat.getCell(nRow, nCol);
						break;
					case FORMAT_FIELD_ROAD_LS_LENGTH_2:
						pointRecord.endRadius = fileFormat.getCell(nRow, nCol);
						break;
					case FORMAT_FIELD_ROAD_LS_PARAM:
					{
						// 单元格内可用换行分隔两段缓和曲线参数
						String strValue = fileFormat.getCell(nRow, nCol).replace("\"", "");
						if (strValue.indexOf('\n') > 0)
						{
							String[] strValues = strValue.split("\n");
							if (strValues != null)
							{
								if (strValues.length > 0)
									pointRecord.endMileage = strValues[0];
								if (strValues.length > 1)
									pointRecord.labelNext = strValues[1];
							}
							break;
						}
						pointRecord.endMileage = strValue;
						pointRecord.labelNext = strValue;
						break;
					}
					case FORMAT_FIELD_ROAD_LS_PARAM_1:
						pointRecord.endMileage = fileFormat.getCell(nRow, nCol);
						break;
					case FORMAT_FIELD_ROAD_LS_PARAM_2:
						pointRecord.labelNext = fileFormat.getCell(nRow, nCol);
						break;
					case FORMAT_FIELD_ROAD_LINE_LENGTH:
						pointRecord.lineLength = fileFormat.getCell(nRow, nCol);
						break;
					case FORMAT_FIELD_ROAD_LINE_TYPE:
						pointRecord.code2 = fileFormat.getCell(nRow, nCol);
						break;
					default:
						break;
					}
				}
				
				try
				{
					double dNorth = Double.valueOf(pointRecord.elementType);
					double dEast = Double.valueOf(pointRecord.east);
					// An unparsable value leaves hasCoordinate false, and so does (0, 0), because
					// the absolute sum must exceed 0.0001.
					if (Math.abs(dNorth) + Math.abs(dEast) > 0.0001)
						pointRecord.hasCoordinate = true;
				}
				catch (NumberFormatException e)
				{
					// 坐标不是数值
				}
				
				try
				{
					// Only whether the line length parses matters here; the value itself is
					// discarded.
					Double.valueOf(pointRecord.lineLength);
					pointRecord.hasLineLength = true;
				}
				catch (NumberFormatException e)
				{
					// 线长不是数值
				}
				
				// A row is kept only if it has a coordinate or a numeric line length. Header and
				// blank rows are dropped this way.
				if (pointRecord.hasCoordinate || pointRecord.hasLineLength)
					pointList.add(pointRecord);
			}
		}
		fileFormat.close();
		
		// A radius column without a line-type column means the rows describe intersections with
		// radii. Those rows are handed over whole.
		if (fieldList.contains(FormatFieldType.FORMAT_FIELD_ROAD_RADIUS) && !fieldList.contains(FormatFieldType.FORMAT_FIELD_ROAD_LINE_TYPE))
			return importPointRecords(pointList, fieldList.contains(FormatFieldType.FORMAT_FIELD_ROAD_LINE_LENGTH));
		
		ArrayList<DataFormatManager.IntersectRecord> intersectList = new ArrayList<>();
		// Only rows with coordinates become intersections. Line type, line length and radius come
		// from the row just before in pointList, which can be a length-only row between two
		// points.
		for (int i = 0; i < pointList.size(); i++)
		{
			PointRecord pointRecord = pointList.get(i);
			if (pointRecord.hasCoordinate)
			{
				DataFormatManager.IntersectRecord intersectRecord = new DataFormatManager.IntersectRecord();
				intersectRecord.name = pointRecord.name;
				intersectRecord.code = pointRecord.code;
				intersectRecord.east = pointRecord.elementType;
				intersectRecord.east2 = pointRecord.east;
				// The first intersection has no previous segment, so those three fields stay
				// empty. When intersectList is non-empty, i is at least 1, so i - 1 is always
				// valid.
				if (intersectList.size() > 0)
				{
					PointRecord prevRecord = pointList.get(i - 1);
					intersectRecord.lineType = prevRecord.code2;
					intersectRecord.lengthA = prevRecord.lineLength;
					// The radius cell was stored in category.
					intersectRecord.lengthB = prevRecord.category;
				}
				intersectList.add(intersectRecord);
			}
		}
		return importIntersectRecords(intersectList);
	}
	
	private class Annotation
	{
		public String chain = "";
		public String value = "";
		public String endHeight = "";
	}
}
