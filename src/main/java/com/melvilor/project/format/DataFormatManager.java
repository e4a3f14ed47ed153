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
import com.melvilor.project.format.excel.XlsTableReader;
import com.melvilor.project.format.excel.XlsxTableReader;
import com.melvilor.project.format.excel.TableReader;
import com.melvilor.survey.road.MultiStakeRoadManage;
import java.io.InputStreamReader;
import java.util.ArrayList;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import java.io.BufferedReader;
import java.io.FileInputStream;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import com.melvilor.base.GeoMath;
import com.melvilor.base.UnitType;
import com.melvilor.lineroadlib.SectionCalcMode;
import java.io.File;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import app.cad.element.Point3D;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.TextFormat;
import com.melvilor.lineroadlib.CRoadDesignManage;
import com.melvilor.lineroadlib.CStakeRoadManage;
import com.melvilor.lineroadlib.CrossSectionType;
import com.melvilor.lineroadlib.tagCrossSectSurfItem;
import com.melvilor.lineroadlib.tagDesignCrossSectSurfItem;
import com.melvilor.lineroadlib.tagSectionNode;
import com.melvilor.lineroadlib.tagSectionSurfItem;
import java.util.List;
import org.w3c.dom.NamedNodeMap;
import com.melvilor.project.format.excel.TableReader;
import com.melvilor.project.format.excel.XlsTableReader;
import com.melvilor.project.format.excel.XlsxTableReader;
import android.util.Log;
import app.cad.element.ArcEntity;
import app.cad.element.BSplineEntity;
import app.cad.element.CadElement;
import app.cad.element.CadEntity;
import app.cad.element.CadLineElement;
import app.cad.element.CadPolylineElement;
import app.cad.element.CadPolylineEntity;
import app.cad.element.DxfLayer;
import app.cad.element.EllipseArcElement;
import app.cad.element.SplineElement;
import com.melvilor.cad.mxcad.CadDrawingLoader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import com.melvilor.lineroadlib.SectionPartType;
import com.melvilor.lineroadlib.tagCoordinateItem.CoordinateType;
import com.melvilor.lineroadlib.ElementType2;
import com.melvilor.lineroadlib.tagSlopeCrossSectionItem;
import com.melvilor.lineroadlib.tagSlopeItem;
import android.util.Base64;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.project.ProjectManager;
import com.melvilor.survey.road.RoadDesignInfo;
import com.melvilor.survey.road.RoadLibraryIndex;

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
				MultiStakeRoadManage.getInstance().setRoadDesignType(DesignType.DESIGN_TYPE_INTERSECT);
				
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
					
					MultiStakeRoadManage.getInstance().addIntersectItem(intersectItem);
				}
			}
			else if(strLine.indexOf("Element") >= 0)
			{
				MultiStakeRoadManage.getInstance().setRoadDesignType(DesignType.DESIGN_TYPE_ELEMENT);
				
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
						elementItem.setType(ElementType2.ELEMENT_TYPE_POINT);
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
						elementItem.setType(ElementType2.ELEMENT_TYPE_LINE);
					}
					else if(2 == nType)
					{
						elementItem.setType(ElementType2.ELEMENT_TYPE_CIRCLE);
					}
					else if(3 == nType)
					{
						elementItem.setType(ElementType2.ELEMENT_TYPE_EASE);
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
				MultiStakeRoadManage.getInstance().setRoadDesignType(DesignType.DESIGN_TYPE_COORDINATE);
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
						coordinateItem.setType(com.melvilor.lineroadlib.tagCoordinateItem.CoordinateType.COORDINATE_TYPE_POINT);
					}
					else if(1 == nType)
					{
						coordinateItem.setType(com.melvilor.lineroadlib.tagCoordinateItem.CoordinateType.COORDINATE_TYPE_LINE);
					}
					else if(2 == nType)
					{
						coordinateItem.setType(com.melvilor.lineroadlib.tagCoordinateItem.CoordinateType.COORDINATE_TYPE_CIRCLE);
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
					vtcSectionItem.setCurveLength(strItemArray.getDouble(1));
					vtcSectionItem.setElevation(strItemArray.getDouble(2));
					
					MultiStakeRoadManage.getInstance().addVtcSectionItem(vtcSectionItem);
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
					
					MultiStakeRoadManage.getInstance().addRoadSectionItem(true, roadSectionItem);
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
					
					MultiStakeRoadManage.getInstance().addRoadSectionItem(false, roadSectionItem);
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
						superWidenItem.setWiden(strItemArray.getDouble(i));
						superWidenItem.setMode(SurerMode.SURER_MODE_LINEAR.getValue());
						
						int nSectionIndex = i - 1;
						if(nSectionIndex < MultiStakeRoadManage.getInstance().getRoadSectionCount(true))
						{
							tagRoadSectionItem sectionItem = new tagRoadSectionItem();

							MultiStakeRoadManage.getInstance().getRoadSectionItem(true, nSectionIndex, sectionItem);

							sectionItem.addSuperWidenItem(superWidenItem);

							MultiStakeRoadManage.getInstance().setRoadSectionItem(true, nSectionIndex, sectionItem);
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
						superWidenItem.setWiden(strItemArray.getDouble(i));
						superWidenItem.setMode(SurerMode.SURER_MODE_LINEAR.getValue());

						int nSectionIndex = i - 1;
						if(nSectionIndex < MultiStakeRoadManage.getInstance().getRoadSectionCount(false))
						{
							tagRoadSectionItem sectionItem = new tagRoadSectionItem();

							MultiStakeRoadManage.getInstance().getRoadSectionItem(false, nSectionIndex, sectionItem);

							sectionItem.addSuperWidenItem(superWidenItem);

							MultiStakeRoadManage.getInstance().setRoadSectionItem(false, nSectionIndex, sectionItem);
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
						superHeightItem.setSlopeRatio(strItemArray.getDouble(i) * 0.01);

						int nSectionIndex = i - 1;
						if(nSectionIndex < MultiStakeRoadManage.getInstance().getRoadSectionCount(true))
						{
							tagRoadSectionItem sectionItem = new tagRoadSectionItem();

							MultiStakeRoadManage.getInstance().getRoadSectionItem(true, nSectionIndex, sectionItem);

							sectionItem.addSuperHighItem(superHeightItem);

							MultiStakeRoadManage.getInstance().setRoadSectionItem(true, nSectionIndex, sectionItem);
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
						superHeightItem.setSlopeRatio(strItemArray.getDouble(i) * 0.01);

						int nSectionIndex = i - 1;
						if(nSectionIndex < MultiStakeRoadManage.getInstance().getRoadSectionCount(false))
						{
							tagRoadSectionItem sectionItem = new tagRoadSectionItem();

							MultiStakeRoadManage.getInstance().getRoadSectionItem(false, nSectionIndex, sectionItem);

							sectionItem.addSuperHighItem(superHeightItem);

							MultiStakeRoadManage.getInstance().setRoadSectionItem(false, nSectionIndex, sectionItem);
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
		
		RoadErrorType nError = MultiStakeRoadManage.getInstance().calculateElement();
		if(RoadErrorType.SUCCEED == nError || RoadErrorType.ERROR_TYPE_LENGTH_INVALID == nError)
			return true;

		return false;
	}
	
	/**
	 * Intermediate row for the intersection import.
	 */
	private class IntersectRecord
	{
		// 名称
		public String name = "";
		// 里程
		public String mileage = "";
		// 北坐标
		public String north = "";
		// 东坐标
		public String east = "";
		// 上一点的线型
		public String lineType = "";
		// 上一点的线长
		public String lineLength = "";
		// 上一点的半径
		public String radius = "";
	}

	/**
	 * Reads CR/LF lines of name, north, east, field 3, ls1, ls2 and adds each line as an
	 * intersection.
	 */
	private boolean importIntersectFile(final String strFilePath)
	{
		MultiStakeRoadManage.getInstance().setRoadDesignType(DesignType.DESIGN_TYPE_INTERSECT);
		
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
			
			MultiStakeRoadManage.getInstance().addIntersectItem(intersectItem);
		}

		file.commit();

		RoadErrorType nError = MultiStakeRoadManage.getInstance().calculateElement();
		if (RoadErrorType.SUCCEED == nError || RoadErrorType.ERROR_TYPE_LENGTH_INVALID == nError)
			return true;

		return false;
	}
	
	private class PointRecord
	{
		// 名称
		public String name = "";
		// 里程
		public String mileage = "";
		// 坐标有效
		public boolean hasCoordinate = false;
		// 北坐标
		public String north = "";
		// 东坐标
		public String east = "";
		// 缓和曲线参数1
		public String lsParam1 = "";
		// 缓和曲线长1
		public String lsLength1 = "";
		// 半径
		public String radius = "";
		public String azimuth = "";
		// 缓和曲线参数2
		public String lsParam2 = "";
		// 缓和曲线长2
		public String lsLength2 = "";
		public String extraA = "";
		public String lengthB = "";
		public String extraB = "";
		public String nextExtraB = "";
		// 线长有效
		public boolean hasLineLength = false;
		// 线长
		public String lineLength = "";
		// 线型
		public String lineType = "";
	}
	
	/**
	 * Imports road points from a spreadsheet laid out by the template. The template's field order
	 * gives the column index. North and east columns are required.
	 */
	private boolean importRoadPointFile(final String strFilePath, FormatSetting formatTemplate)
	{
		ArrayList<FormatField> fieldList = formatTemplate.parseFields();
		if (!fieldList.contains(FormatField.FORMAT_FIELD_NORTH) || !fieldList.contains(FormatField.FORMAT_FIELD_EAST))
			return false;
		
		// Tries the new spreadsheet format first, and falls back to the legacy one if it cannot
		// open the file.
		TableReader fileFormat = new XlsxTableReader();
		if (!fileFormat.open(strFilePath))
		{
			fileFormat.close();
			fileFormat = new XlsTableReader();
			if (!fileFormat.open(strFilePath))
				return false;
		}
		
		ArrayList<PointRecord> pointList = new ArrayList<>();
		int nSheetCount = fileFormat.getSheetCount();
		for (int nSheet = 0; nSheet < nSheetCount; nSheet++)
		{
			fileFormat.selectSheet(nSheet);
			int nRowCount = fileFormat.getRowCount();
			for (int nRow = 0; nRow < nRowCount; nRow++)
			{
				PointRecord pointRecord = new PointRecord();
				for (int nCol = 0; nCol < fieldList.size(); nCol++)
				{
					switch (fieldList.get(nCol))
					{
					case FORMAT_FIELD_ROAD_POINT_NAME:
						pointRecord.name = fileFormat.getCellText(nRow, nCol);
						break;
					case FORMAT_FIELD_NORTH:
						pointRecord.north = fileFormat.getCellText(nRow, nCol);
						break;
					case FORMAT_FIELD_EAST:
						pointRecord.east = fileFormat.getCellText(nRow, nCol);
						break;
					case FORMAT_FIELD_ROAD_POINT_MILEAGE:
						pointRecord.mileage = fileFormat.getCellText(nRow, nCol);
						break;
					case FORMAT_FIELD_ROAD_RADIUS:
						pointRecord.radius = fileFormat.getCellText(nRow, nCol);
						break;
					case FORMAT_FIELD_ROAD_LS_LENGTH:
					{
						// 单元格内可用换行分隔两段缓和曲线长
						String strValue = fileFormat.getCellText(nRow, nCol).replace("\"", "");
						// A cell may hold two values split by a newline, for example "60\n80"
						// gives 60 and 80. A single value fills both. The index must be above 0,
						// so a leading newline counts as a single value.
						if (strValue.indexOf('\n') > 0)
						{
							String[] strValues = strValue.split("\n");
							if (strValues != null)
							{
								if (strValues.length > 0)
									pointRecord.lsLength1 = strValues[0];
								if (strValues.length > 1)
									pointRecord.lsLength2 = strValues[1];
							}
							break;
						}
						pointRecord.lsLength1 = strValue;
						pointRecord.lsLength2 = strValue;
						break;
					}
					case FORMAT_FIELD_ROAD_LS_LENGTH_1:
						pointRecord.lsLength1 = fileFormat.getCellText(nRow, nCol);
						break;
					case FORMAT_FIELD_ROAD_LS_LENGTH_2:
						pointRecord.lsLength2 = fileFormat.getCellText(nRow, nCol);
						break;
					case FORMAT_FIELD_ROAD_LS_PARAM:
					{
						// 单元格内可用换行分隔两段缓和曲线参数
						String strValue = fileFormat.getCellText(nRow, nCol).replace("\"", "");
						if (strValue.indexOf('\n') > 0)
						{
							String[] strValues = strValue.split("\n");
							if (strValues != null)
							{
								if (strValues.length > 0)
									pointRecord.lsParam1 = strValues[0];
								if (strValues.length > 1)
									pointRecord.lsParam2 = strValues[1];
							}
							break;
						}
						pointRecord.lsParam1 = strValue;
						pointRecord.lsParam2 = strValue;
						break;
					}
					case FORMAT_FIELD_ROAD_LS_PARAM_1:
						pointRecord.lsParam1 = fileFormat.getCellText(nRow, nCol);
						break;
					case FORMAT_FIELD_ROAD_LS_PARAM_2:
						pointRecord.lsParam2 = fileFormat.getCellText(nRow, nCol);
						break;
					case FORMAT_FIELD_ROAD_LINE_LENGTH:
						pointRecord.lineLength = fileFormat.getCellText(nRow, nCol);
						break;
					case FORMAT_FIELD_ROAD_LINE_TYPE:
						pointRecord.lineType = fileFormat.getCellText(nRow, nCol);
						break;
					default:
						break;
					}
				}
				
				try
				{
					double dNorth = Double.valueOf(pointRecord.north);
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
		if (fieldList.contains(FormatField.FORMAT_FIELD_ROAD_RADIUS) && !fieldList.contains(FormatField.FORMAT_FIELD_ROAD_LINE_TYPE))
			return importPointRecords(pointList, fieldList.contains(FormatField.FORMAT_FIELD_ROAD_LINE_LENGTH));
		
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
				intersectRecord.mileage = pointRecord.mileage;
				intersectRecord.north = pointRecord.north;
				intersectRecord.east = pointRecord.east;
				// The first intersection has no previous segment, so those three fields stay
				// empty. When intersectList is non-empty, i is at least 1, so i - 1 is always
				// valid.
				if (intersectList.size() > 0)
				{
					PointRecord prevRecord = pointList.get(i - 1);
					intersectRecord.lineType = prevRecord.lineType;
					intersectRecord.lineLength = prevRecord.lineLength;
					intersectRecord.radius = prevRecord.radius;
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

	//交点csv文件
    private boolean importIntersectCsv(String strFilePath)
    {
		MultiStakeRoadManage.getInstance().setRoadDesignType(DesignType.DESIGN_TYPE_INTERSECT);
				
        SafeFileWriter file = new SafeFileWriter(strFilePath);
        file.openForRead();
		ByteBufferReader buffer = new ByteBufferReader();
		byte[]	byteData = new byte[1024];
        int nCount = file.read(byteData);
		if (nCount > 0)
		{
			buffer.append(byteData, nCount);
		}

		DelimitedRecord fieldList = new DelimitedRecord();

        while (true)
		{
			String strTmp = buffer.readLine();
			if (strTmp == null)
			{
				break;
			}

			if (strTmp.isEmpty())
			{
				continue;
			}

			// Refills the buffer once fewer than 1024 bytes remain unread, so the next line is
			// already buffered; when read returns nothing, the file is committed.
			if (buffer.available() < 1024)
			{
				int nReadCount = file.read(byteData);
				if (nReadCount > 0)
				{
					buffer.append(byteData, nReadCount);
				}
				else
				{
					file.commit();
				}
			}

			// Rows with fewer than three fields are skipped. Columns are name, north, east,
			// mileage, radius, Ls1, Ls2.
			if (fieldList.split(strTmp, ",") < 3)
			{
				continue;
			}

			try
			{
				// The parsed value is discarded; this only skips rows whose north field is not
				// numeric, such as a header row.
				Double.valueOf(fieldList.getString(1));
			}
			catch(Exception e)
			{
				continue;
			}

			tagIntersectItem intersectItem = new tagIntersectItem();
			intersectItem.setName(fieldList.getString(0));
			intersectItem.setNorth(fieldList.getDouble(1));
			intersectItem.setEast(fieldList.getDouble(2));
			intersectItem.setMileage(fieldList.getDouble(3));
			intersectItem.setRadius(fieldList.getDouble(4));
			intersectItem.setLs1(fieldList.getDouble(5));
			intersectItem.setLs2(fieldList.getDouble(6));
			MultiStakeRoadManage.getInstance().addIntersectItem(intersectItem);
		}
		file.commit();

		RoadErrorType enumErrorType = MultiStakeRoadManage.getInstance().calculateElement();

		// A length-invalid status still counts as success for intersect import, so only other
		// check failures reject the file.
		return enumErrorType == RoadErrorType.SUCCEED || enumErrorType == RoadErrorType.ERROR_TYPE_LENGTH_INVALID;
    }
	
	private boolean importJsonRoad(String strFilePath)
	{
		try
		{
			InputStreamReader   freader    = new InputStreamReader(new FileInputStream(strFilePath), "GB18030");
			BufferedReader      streader   = new BufferedReader(freader);
			
			// 将读取的文件内容转换为JsonObject类型
			JSONObject objJsonParse;
			try
			{
				objJsonParse = new JSONObject(streader.readLine());
			}
			finally
			{
				streader.close();
			}
			
			JSONObject objTmp = null;
            JSONArray  jArray = null;

            //加载断链设置
			try
			{
				objTmp = objJsonParse.getJSONObject("BreakChain");
			}
			catch (Exception e)
			{
				objTmp = null;
			}
			
			if (objTmp != null)
			{
				try
				{
					jArray = objTmp.getJSONArray("BreakPiles");
				}
				catch (Exception e)
				{
					jArray = null;
				}

				if (jArray != null)
				{
					for (int i=0; i<jArray.length(); i++)
					{
						JSONObject objTmp1 = jArray.getJSONObject(i);
						tagBrokenChainItem item = new tagBrokenChainItem();
						item.setBeforMileage(objTmp1.getDouble("FrontMile"));
						item.setAfterMileage(objTmp1.getDouble("BackMile"));
						MultiStakeRoadManage.getInstance().addBrokenChainItem(item);
					}
				}
			}

            //加载交点设置
			try
			{
				objTmp = objJsonParse.getJSONObject("JDLine");
			}
			catch (Exception e)
			{
				objTmp = null;
			}
			
			if (objTmp != null)
			{
				try
				{
					jArray = objTmp.getJSONArray("Jds");
				}
				catch (Exception e)
				{
					jArray = null;
				}

				if (jArray != null)
				{
					MultiStakeRoadManage.getInstance().setRoadDesignType(DesignType.DESIGN_TYPE_INTERSECT);
					for (int i=0; i<jArray.length(); i++)
					{
						JSONObject objTmp1 = jArray.getJSONObject(i);
						tagIntersectItem item = new tagIntersectItem();
						item.setName(objTmp1.getString("Name"));
						item.setNorth(objTmp1.getDouble("N"));
						item.setEast(objTmp1.getDouble("E"));
						item.setMileage(objTmp1.getDouble("Mile"));
						item.setRadius(objTmp1.getDouble("Radius"));
						item.setLs1(objTmp1.getDouble("SpiralIn"));
						item.setA1(objTmp1.getDouble("ParameterIn"));
						item.setLs2(objTmp1.getDouble("SpiralOut"));
						item.setA2(objTmp1.getDouble("ParameterOut"));
						MultiStakeRoadManage.getInstance().addIntersectItem(item);
					}
				}
			}

            //加载线路总图设置
			try
			{
				objTmp = objJsonParse.getJSONObject("SectionLine");
			}
			catch (Exception e)
			{
				objTmp = null;
			}
			
			if (objTmp != null)
			{
				MultiStakeRoadManage.getInstance().setRoadDesignType(DesignType.DESIGN_TYPE_INTERSECT);
				
				JSONObject	objTmp1 = null;
				
				try
				{
					objTmp1 = objTmp.getJSONObject("Start");
				}
				catch (Exception e)
				{
					objTmp1 = null;
				}

				if (objTmp1 != null)
				{
					MultiStakeRoadManage.getInstance().setRoadDesignType(DesignType.DESIGN_TYPE_ELEMENT);
					MultiStakeRoadManage.getInstance().setStartMileage(objTmp1.getDouble("Mile"));
					tagElementItem item = new tagElementItem();
					item.setType(ElementType2.ELEMENT_TYPE_POINT);
					item.setNorth(objTmp1.getDouble("N"));
					item.setEast(objTmp1.getDouble("E"));
					item.setMileage(objTmp1.getDouble("Mile"));
					// StartAzi is stored in radians and converted to degrees; for example, π/2
					// becomes 90.
					item.setAzimuth(objTmp1.getDouble("StartAzi")*180.0/Math.PI);
					MultiStakeRoadManage.getInstance().addElementItem(item);
						
					try
					{
						jArray = objTmp.getJSONArray("Sections");
					}
					catch (Exception e)
					{
						jArray = null;
					}

					if (jArray != null)
					{
						for (int i=0; i<jArray.length(); i++)
						{
							JSONObject objTmp2 = jArray.getJSONObject(i);
							tagElementItem item2 = new tagElementItem();
							String strType = objTmp2.getString("Type");
							if (strType.equals("L"))
							{
								item2.setType(ElementType2.ELEMENT_TYPE_LINE);
							}
							else if (strType.equals("S"))
							{
								item2.setType(ElementType2.ELEMENT_TYPE_EASE);
							}
							else if (strType.equals("A"))
							{
								item2.setType(ElementType2.ELEMENT_TYPE_CIRCLE);
							}
							else
							{
								// Section types other than L, S and A are ignored.
								continue;
							}
							item2.setStartRadius(objTmp2.getDouble("RadiusIn"));
							item2.setEndRadius(objTmp2.getDouble("RadiusOut"));
							item2.setLength(objTmp2.getDouble("Length"));
							item2.setDirectionR(objTmp2.getString("Direction").equals("R"));
							item2.setAzimuth(objTmp2.getDouble("StartAzi")*180.0/Math.PI);
							MultiStakeRoadManage.getInstance().addElementItem(item2);
						}
					}

				}

			}

            //加载线路平面设计
			try
			{
				objTmp = objJsonParse.getJSONObject("CoordLine");
			}
			catch (Exception e)
			{
				objTmp = null;
			}
			
			if (objTmp != null)
			{
				// This overrides any design type set by the earlier sections.
				MultiStakeRoadManage.getInstance().setRoadDesignType(DesignType.DESIGN_TYPE_COORDINATE);
				JSONObject	objTmp1 = null;
				
				try
				{
					objTmp1 = objTmp.getJSONObject("Start");
				}
				catch (Exception e)
				{
					objTmp1 = null;
				}

				if (objTmp1 != null)
				{
					MultiStakeRoadManage.getInstance().setStartMileage(objTmp1.getDouble("Mile"));
					tagCoordinateItem item = new tagCoordinateItem();
					item.setType(com.melvilor.lineroadlib.tagCoordinateItem.CoordinateType.COORDINATE_TYPE_POINT);
					item.setNorth(objTmp1.getDouble("N"));
					item.setEast(objTmp1.getDouble("E"));
					item.setMileage(objTmp1.getDouble("Mile"));
					MultiStakeRoadManage.getInstance().addCoordinateItem(item);
						
					try
					{
						jArray = objTmp.getJSONArray("Sections");
					}
					catch (Exception e)
					{
						jArray = null;
					}

					if (jArray != null)
					{
						for (int i=0; i<jArray.length(); i++)
						{
							JSONObject objTmp2 = jArray.getJSONObject(i);
							tagCoordinateItem item2 = new tagCoordinateItem();
							String strType = objTmp2.getString("Type");
							if (strType.equals("L"))
							{
								item2.setType(com.melvilor.lineroadlib.tagCoordinateItem.CoordinateType.COORDINATE_TYPE_LINE);
							}
							else if (strType.equals("A"))
							{
								item2.setType(com.melvilor.lineroadlib.tagCoordinateItem.CoordinateType.COORDINATE_TYPE_CIRCLE);
							}
							else
							{
								// Only line (L) and arc (A) sections are kept in coordinate mode.
								continue;
							}
							item2.setNorth(objTmp2.getDouble("N"));
							item2.setEast(objTmp2.getDouble("E"));
							item2.setRadius(objTmp2.getDouble("Radius"));
							item2.setDirectionR(objTmp2.getString("Direction").equals("R"));
							MultiStakeRoadManage.getInstance().addCoordinateItem(item2);
						}
					}

				}

			}

            //加载纵断面设计
			try
			{
				objTmp = objJsonParse.getJSONObject("RoadProfile");
			}
			catch (Exception e)
			{
				objTmp = null;
			}
			
			if (objTmp != null)
			{
				
				try
				{
					jArray = objTmp.getJSONArray("ProfileDatas");
				}
				catch (Exception e)
				{
					jArray = null;
				}

				if (jArray != null)
				{
					for (int i=0; i<jArray.length(); i++)
					{
						JSONObject objTmp1 = jArray.getJSONObject(i);
						tagVtcSectionItem item = new tagVtcSectionItem();
						item.setMileage(objTmp1.getDouble("Mile"));
						item.setElevation(objTmp1.getDouble("H"));
						item.setRadius(objTmp1.getDouble("Radius"));
						MultiStakeRoadManage.getInstance().addVtcSectionItem(item);
					}
				}

			}

		}
		catch (Exception e) 
		{
			return false;
		}

		RoadErrorType enumErrorType = MultiStakeRoadManage.getInstance().calculateElement();

		return enumErrorType == RoadErrorType.SUCCEED;
	}

	//线元csv文件
    private boolean importElementCsv(String strFilePath)
	{
		// Only the value from the final check below is returned.
		RoadErrorType enumErrorType = MultiStakeRoadManage.getInstance().calculateElement();
		
		MultiStakeRoadManage.getInstance().setRoadDesignType(DesignType.DESIGN_TYPE_ELEMENT);
				
        SafeFileWriter file = new SafeFileWriter(strFilePath);
        file.openForRead();
		ByteBufferReader buffer = new ByteBufferReader();
		byte[]	byteData = new byte[1024];
        int nCount = file.read(byteData);
		if (nCount > 0)
		{
			buffer.append(byteData, nCount);
		}

		DelimitedRecord field = new DelimitedRecord();

        while (true)
		{
			String strTmp = buffer.readLine();
			if (strTmp == null)
			{
				break;
			}

			if (strTmp.length() <= 0)
			{
				continue;
			}

			if (buffer.available() < 1024)
			{
				int nReadCount = file.read(byteData);
				if (nReadCount > 0)
				{
					buffer.append(byteData, nReadCount);
				}
				else
				{
					file.commit();
				}
			}

			int nField = field.split(strTmp, ",");

			if (nField < 3)
			{
				continue;
			}

			// While no element exists yet, the first numeric row is the start point: north, east,
			// mileage, azimuth in radians.
			if (MultiStakeRoadManage.getInstance().getElementCount() <= 0)
			{
				// 第一行为起点：北坐标,东坐标,里程,方位角(弧度)
				try
				{
					// A non-numeric first field, such as a header, is skipped before any start
					// point is added.
					Double.valueOf(field.getString(0));
				}
				catch(Exception e)
				{
					continue;
				}

				tagElementItem	item = new tagElementItem();
				item.setType(ElementType2.ELEMENT_TYPE_POINT);
				item.setNorth(field.getDouble(0));
				item.setEast(field.getDouble(1));
				item.setMileage(field.getDouble(2));
				item.setAzimuth(field.getDouble(3)*180.0/Math.PI);

				MultiStakeRoadManage.getInstance().addElementItem(item);
			}
			else
			{
				// Element rows need at least type, start radius, end radius and length. Field 4 is
				// the direction, and only "R" means right.
				if (nField < 4)
				{
					continue;
				}

				tagElementItem	item = null;

				String fieldType = field.getString(0);
				if (fieldType.equals("A"))
				{
					item = new tagElementItem();
					item.setType(ElementType2.ELEMENT_TYPE_CIRCLE);
				}
				else if (fieldType.equals("S"))
				{
					item = new tagElementItem();
					item.setType(ElementType2.ELEMENT_TYPE_EASE);
				}
				else if (fieldType.equals("L"))
				{
					item = new tagElementItem();
					item.setType(ElementType2.ELEMENT_TYPE_LINE);
				}
				else
				{
					continue;
				}

				item.setStartRadius(field.getDouble(1));
				item.setEndRadius(field.getDouble(2));
				item.setLength(field.getDouble(3));
				if (field.getString(4).equals("R"))
				{
					item.setDirectionR(true);
				}
				else
				{
					item.setDirectionR(false);
				}

				// An azimuth in field 7 (radians) is used only when the row has at least eight
				// fields.
				if (nField >= 8)
				{
					item.setAzimuth(field.getDouble(7)*180.0/Math.PI);
				}

				tagElementItem	itemLast = new tagElementItem();
				MultiStakeRoadManage.getInstance().getElementItemAt(MultiStakeRoadManage.getInstance().getElementCount() - 1, itemLast);

				// When the previous element is a line with negative length, its azimuth replaces
				// the one just read.
				if (itemLast.getType() == ElementType2.ELEMENT_TYPE_LINE && itemLast.getLength() < 0)
				{
					item.setAzimuth(itemLast.getAzimuth());
				}
				MultiStakeRoadManage.getInstance().addElementItem(item);
			}
		}
		file.commit();

		enumErrorType = MultiStakeRoadManage.getInstance().calculateElement();

		return enumErrorType == RoadErrorType.SUCCEED;
	}

	/**
	 * Converts chainage text to a number. "K12+345.6" becomes 12345.6, and "K-0+050" becomes -50.
	 * Null, empty or unparseable input gives 0.
	 */
	private double parseMileage(String strInput)
	{
		if (strInput == null || strInput.isEmpty())
		{
			return 0.0;
		}
		
		double	dbqFactor = 1.0;
		// A minus sign anywhere in the text negates the whole value.
		if (strInput.contains("-"))
		{
			dbqFactor = -1;
		}
		
		// "ZK" is removed before "K", so no stray "Z" is left.
		String strMile = strInput.trim().replace("ZK", "");
		strMile = strMile.replace("K", "");
		strMile = strMile.replace("+", "");
		strMile = strMile.replace("-", "");
		strMile = strMile.replace(" ", "");
		
		double dbValue = 0.0;
		try
		{
			dbValue = GeoMath.parseDouble(strMile)*dbqFactor;
		}
		catch( NumberFormatException e)
		{
			return 0.0;
		}

		return dbValue;
	}
	
	//导入道路KML文件
	private boolean importKml(Document doc)
	{
		try
		{
			NodeList kmlNode = doc.getDocumentElement().getElementsByTagName("Placemark");

			for (int i = 0; i < kmlNode.getLength(); i++) 
			{
				Element element = (Element) kmlNode.item(i);
				String strName = "";
				NodeList NodeName = element.getElementsByTagName("name");

				if (NodeName.getLength() >= 1)
				{
					strName = NodeName.item(0).getTextContent().trim();
				}
				// The road name is set for every Placemark visited, so it ends up as the name of
				// the last one reached.
				MultiStakeRoadManage.getInstance().setRoadName(strName);

				NodeList NodeLineString = element.getElementsByTagName("LineString");
				if (NodeLineString.getLength() < 1)
				{
					// A Placemark without a LineString is skipped, and later Placemarks are still read.
					continue;
				}

				Element elementCoordinates = (Element)NodeLineString.item(0);
				NodeList NodeCoordinates = elementCoordinates.getElementsByTagName("coordinates");
				if (NodeCoordinates.getLength() < 1)
				{
					// A LineString without coordinates skips only this Placemark.
					continue;
				}

				String strCoordinates = NodeCoordinates.item(0).getTextContent().trim();
				// Line breaks become spaces so that tuples split on single spaces; the empty
				// fields this leaves are then removed.
				strCoordinates = strCoordinates.replace('\n', ' ');
				strCoordinates = strCoordinates.replace('\r', ' ');
				
				DelimitedRecord    fieldList = new DelimitedRecord();

				fieldList.split(strCoordinates, " ");
				fieldList.removeEmptyFields();

				DelimitedRecord    fieldPoint = new DelimitedRecord();

				tagBLHCoord coordBLH = new tagBLHCoord();
				
				for (int j=0; j < fieldList.getCount(); j++)
				{
					// KML坐标顺序：经度,纬度,高程
					fieldPoint.split(fieldList.getString(j), ",");

					coordBLH.setLatitude(fieldPoint.getDouble(1));
					coordBLH.setLongitude(fieldPoint.getDouble(0));
					coordBLH.setAltitude(fieldPoint.getDouble(2));

					// Each longitude,latitude,altitude tuple is projected with the current
					// coordinate system settings.
					tagNEhCoord coordNeh = CoordSystemSetting.getInstance().toNeh(coordBLH.getLatitude(), coordBLH.getLongitude(), coordBLH.getAltitude());
					
					tagCoordinateItem itemCoord = new tagCoordinateItem();
					// Coordinate mode 0 stores each vertex as a point; any other mode stores it as
					// a line.
					if (MultiStakeRoadManage.getInstance().getCoordinateCount() == 0)
					{
						itemCoord.setType(com.melvilor.lineroadlib.tagCoordinateItem.CoordinateType.COORDINATE_TYPE_POINT);
					}
					else
					{
						itemCoord.setType(com.melvilor.lineroadlib.tagCoordinateItem.CoordinateType.COORDINATE_TYPE_LINE);
					}
					itemCoord.setNorth(coordNeh.getNorth());
					itemCoord.setEast(coordNeh.getEast());

					MultiStakeRoadManage.getInstance().addCoordinateItem(itemCoord);
					
				}
				
				// only support one lineString
				break;
			}
		}
		catch (Exception e)
		{
		}

		RoadErrorType enumErrorType = MultiStakeRoadManage.getInstance().calculateElement();

		return enumErrorType == RoadErrorType.SUCCEED;
	}

    /**
     * Creates the single instance on first call and loads its definition once; later calls return
     * that same instance.
     */
    public static DataFormatManager getInstance()
	{
		if (instance == null)
		{
			instance = new DataFormatManager();

			instance.loadDefinition();
		}

		return instance;
	}
	
	//保存纵断面数据
	private boolean    saveSectionItems(ArrayList<Annotation> dataList)
	{
		// An empty list returns false before anything is cleared, so the existing vertical
		// sections stay as they were.
		if (dataList.size() < 1)
		{
			return false;
		}
		
		UnitType unitType = this.getLengthUnit();
		// Existing sections are cleared first, so the list replaces them rather than being
		// appended.
		MultiStakeRoadManage.getInstance().clearVtcSection();
		
		for (int ii = 0; ii < dataList.size(); ++ii)
		{
			Annotation annotation = dataList.get(ii);
			tagVtcSectionItem	item = new tagVtcSectionItem();
			
			item.setMileage(parseMileage(annotation.chain));
			item.setElevation(unitType.convertToMeters(GeoMath.parseDouble(annotation.value)));
			item.setEndHeight(unitType.convertToMeters(GeoMath.parseDouble(annotation.endHeight)));
			MultiStakeRoadManage.getInstance().addVtcSectionItem(item);
		}
		
		return true;
	}

	// 导入交点法数据及竖曲线数据
	private boolean importIntersectAndSections(String filePath)
	{
		MultiStakeRoadManage.getInstance().setRoadDesignType(DesignType.DESIGN_TYPE_INTERSECT);
		MultiStakeRoadManage.getInstance().setVtcSectionCalcMode(SectionCalcMode.VTC_SECTION_CALC_MODE_PARABOLA);
		
		UnitType unitType = getLengthUnit();
			
		boolean bResult = false;
		SafeFileWriter file = new SafeFileWriter(filePath);
		file.openForRead();
		
		ByteBufferReader byteReader = new ByteBufferReader();
		
		byte[] pBuffer = new byte[1024];
		int nLen = file.read(pBuffer);
		if( nLen > 0 )
		{
			byteReader.append(pBuffer, nLen);
		}
		
		String strLine;
		
		DelimitedRecord record = new DelimitedRecord();
		
		int dataType = -1;
		while ((strLine = byteReader.readLine()) != null)
		{
			if( strLine.isEmpty())
			{
				continue;
			}
			
			// Reads in 1024-byte chunks and tops the buffer up whenever less than one chunk is
			// left; commit is called once read returns no more data.
			if( byteReader.available() < 1024)
			{
				nLen = file.read(pBuffer);
				if( nLen > 0 )
				{
					byteReader.append(pBuffer, nLen);
				}
				else
				{
					file.commit();
				}
			}
			
			// Header lines only select the section type and are not parsed as data; they must
			// start at the beginning of the line.
			if( strLine.indexOf("IP,X,Y,") == 0)
			{
				dataType = 0;
				continue;
			}
			
			if( strLine.indexOf("chain,hight,") == 0)
			{
				dataType = 1;
				continue;
			}
			
			// Rows in this section match no branch below, so they are skipped.
			if( strLine.indexOf("Chain Spacing,Start chain,End chain") == 0)
			{
				dataType = 2;
				continue;
			}
			
			// Lines with fewer than two fields are skipped without ending the current section.
			if( record.split(strLine,",") < 2)
			{
				continue;
			}
			
			if( dataType == 0)
			{
				// Only columns 1 to 3 are checked. A non-numeric row ends the section, and later
				// rows are ignored until the next header.
				try
				{
					Double.parseDouble(record.getString(1));
					Double.parseDouble(record.getString(2));
					Double.parseDouble(record.getString(3));
				}
				catch(Exception e)
				{
					// 非数值行结束当前数据段
					dataType = -1;
					continue;
				}
				
				tagIntersectItem intersectItem = new tagIntersectItem();
				intersectItem.setName(record.getString(0));
				intersectItem.setNorth(unitType.convertToMeters(record.getDouble(1)));
				intersectItem.setEast(unitType.convertToMeters(record.getDouble(2)));
				intersectItem.setRadius(unitType.convertToMeters(record.getDouble(3)));
				intersectItem.setLs1(unitType.convertToMeters(record.getDouble(4)));
				intersectItem.setLs2(unitType.convertToMeters(record.getDouble(5)));
				
				MultiStakeRoadManage.getInstance().addIntersectItem(intersectItem);
				continue;
			}
			
			if( dataType == 1)
			{
				try
				{
					Double.parseDouble(record.getString(0));
					Double.parseDouble(record.getString(1));
					Double.parseDouble(record.getString(2));
				}
				catch(Exception e)
				{
					// 非数值行结束当前数据段
					dataType = -1;
					continue;
				}
				
				tagVtcSectionItem sectionItem = new tagVtcSectionItem();
				sectionItem.setMileage(unitType.convertToMeters(record.getDouble(0)));
				sectionItem.setElevation(unitType.convertToMeters(record.getDouble(1)));
				sectionItem.setRadius(unitType.convertToMeters(record.getDouble(2)));
				sectionItem.setUseCurveLength(false);
				
				MultiStakeRoadManage.getInstance().addVtcSectionItem(sectionItem);
				continue;
			}
			
		}
		
		file.commit();
		
		RoadErrorType eError = MultiStakeRoadManage.getInstance().calculateElement();
		// A length-invalid result still counts as a successful import.
		if (eError == RoadErrorType.SUCCEED || eError == RoadErrorType.ERROR_TYPE_LENGTH_INVALID)
		{
			bResult = true;
		}
		
		return bResult;
	}
	

	// 导入交点法 IP 数据
	private boolean  importIntersectList(String filePath)
	{
		MultiStakeRoadManage.getInstance().setRoadDesignType(DesignType.DESIGN_TYPE_INTERSECT);
		
		boolean bResult = true;
		SafeFileWriter file = new SafeFileWriter(filePath);
		file.openForRead();
		
		ByteBufferReader byteReader = new ByteBufferReader();
		
		byte[] pBuffer = new byte[1024];
		int nLen = file.read(pBuffer);
		if( nLen > 0 )
		{
			byteReader.append(pBuffer, nLen);
		}
		
		// The first line holds only the start chain in field 0. Values in this method are used as
		// read, without unit conversion.
		boolean bFirstLine = true;
		double fStartChain = 0.0;

		String strLine;
		
		DelimitedRecord record = new DelimitedRecord();
		
		while ((strLine = byteReader.readCrLfLine()) != null)
		{
			if( byteReader.available() < 1024)
			{
				nLen = file.read(pBuffer);
				if( nLen > 0 )
				{
					byteReader.append(pBuffer, nLen);
				}
				else
				{
					file.commit();
				}
			}
			
			// Empty fields are removed so that repeated commas do not shift the columns.
			record.split(strLine.trim(), ",");
			record.removeEmptyFields();
			
			if (bFirstLine)
			{
				bFirstLine = false;
				fStartChain = record.getDouble(0);
			}
			else
			{
				tagIntersectItem intersectItem = new tagIntersectItem();
				intersectItem.setName(record.getString(0));
				// Column 2 is taken as X and column 1 as Y.
				intersectItem.setNorth(record.getDouble(2));
				intersectItem.setEast(record.getDouble(1));
				intersectItem.setRadius(record.getDouble(3));
				intersectItem.setA1(record.getDouble(4));
				intersectItem.setA2(record.getDouble(5));
				// The start chain is set only when the manager holds no intersect items yet.
				if( MultiStakeRoadManage.getInstance().getIntersectCount() <= 0)
				{
					intersectItem.setMileage(fStartChain);
				}
				
				MultiStakeRoadManage.getInstance().addIntersectItem(intersectItem);
			}
		}
		
		file.commit();
		
		// 生成路线线元
		RoadErrorType eError = MultiStakeRoadManage.getInstance().calculateElement();
		if (eError != RoadErrorType.SUCCEED && eError != RoadErrorType.ERROR_TYPE_LENGTH_INVALID)
		{
			bResult = false;
		}
		
		return bResult;
	}

	/**
	 * Reads a road design XML file into the MultiStakeRoadManage singleton. It returns false when
	 * no builder can be made, parsing fails, or no RoadDesign element exists. Otherwise it returns
	 * whether the manager reports SUCCEED. Items are only added here, and nothing in this method
	 * clears what the manager already holds.
	 */
	private boolean loadRoadDesign(String szXmlFile) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// keep external entities out of the parsed document where the parser allows it
		try {
			// setFeature throws when the parser lacks a feature. The exception is ignored and
			// parsing goes on with the parser's defaults.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// the parser does not support these features
		}
		DocumentBuilder documentBuilder;
		try {
			// Without a builder nothing can be read, so the method returns before the manager is
			// touched.
			documentBuilder = factory.newDocumentBuilder();
		} catch (Exception e) {
			return false;
		}

		// pull file to document
		File objFile = new File(szXmlFile);
		Document doc = null;
		try {
			if (!objFile.exists()) {
				return false;
			}

			// Malformed XML or an I/O error returns false here, before any item reaches the
			// manager.
			doc = documentBuilder.parse(objFile);

		} 
		catch(SAXException e)
		{
			e.printStackTrace();   
			return false;
		}			
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		// Element.getElementsByTagName searches descendants only, so a file whose root element is
		// itself RoadDesign matches nothing and the load returns false. Only the first match found
		// in document order is read.
		NodeList root = doc.getDocumentElement().getElementsByTagName("RoadDesign");

		if (root.getLength() > 0) {
			Node root2 = root.item(0);
			// Child nodes include whitespace text nodes. Their names match none of the branches
			// below, so they are skipped. Sections are handled in document order.
			NodeList sectionList = root2.getChildNodes();
			for (int nSectionIndex = 0; nSectionIndex < sectionList.getLength(); ++nSectionIndex) {
				Node sectionNode = sectionList.item(nSectionIndex);
				String subNodeName = sectionNode.getNodeName();
				if (subNodeName.equals("Section_BrokenChain")) {
					NodeList brokenChainList = sectionNode.getChildNodes();
					for (int nIndex = 0; nIndex < brokenChainList.getLength(); ++nIndex) {

					}
				} else if (subNodeName.equals("Section_FlatCurve")) {
					Element sectionElement = (Element) sectionNode;

					// read road design type
					NodeList designTypesNode = sectionElement.getElementsByTagName("FlatCurveType");
					// The design type is changed only when exactly one FlatCurveType element
					// exists.
					if (designTypesNode.getLength() == 1) {
						String szNode = designTypesNode.item(0).getTextContent().trim();
						// File codes map as follows: 0 is intersect, 1 and 2 are both element, 3
						// is coordinate. Any other text sets the NULL type, and the switch below
						// then adds nothing.
						if (szNode.equals("0")) {
							MultiStakeRoadManage.getInstance().setRoadDesignType(DesignType.DESIGN_TYPE_INTERSECT);
						} else if (szNode.equals("1")) {
							MultiStakeRoadManage.getInstance().setRoadDesignType(DesignType.DESIGN_TYPE_ELEMENT);
						} else if (szNode.equals("2")) {
							MultiStakeRoadManage.getInstance().setRoadDesignType(DesignType.DESIGN_TYPE_ELEMENT);
						} else if (szNode.equals("3")) {
							MultiStakeRoadManage.getInstance().setRoadDesignType(DesignType.DESIGN_TYPE_COORDINATE);
						} else {
							MultiStakeRoadManage.getInstance().setRoadDesignType(DesignType.DESIGN_TYPE_NULL);
						}
					}

					// add data item

					switch (MultiStakeRoadManage.getInstance().getRoadDesignType()) {
					case DESIGN_TYPE_INTERSECT:
						// Intersections are gathered from any depth below the section, in document
						// order. That order is the order in which they are added to the manager.
						NodeList intersectionList = sectionElement.getElementsByTagName("Intersection");
						for (int nIndex = 0; nIndex < intersectionList.getLength(); ++nIndex) {
							Node intersectionNode = intersectionList.item(nIndex);
							tagIntersectItem objItem = new tagIntersectItem();
							Element intersectionElement = (Element) intersectionNode;
							NodeList nameNodeList = intersectionElement.getElementsByTagName("Name");
							// Each field is set only when its tag occurs exactly once among the
							// item's descendants. A missing or repeated tag leaves the value the
							// new item was built with.
							if (nameNodeList.getLength() == 1) {
								objItem.setName(nameNodeList.item(0).getTextContent().trim());
							}

							nameNodeList = intersectionElement.getElementsByTagName("North");
							if (nameNodeList.getLength() == 1) {
								objItem.setNorth(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							nameNodeList = intersectionElement.getElementsByTagName("East");
							if (nameNodeList.getLength() == 1) {
								objItem.setEast(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							nameNodeList = intersectionElement.getElementsByTagName("Mileage");
							if (nameNodeList.getLength() == 1) {
								objItem.setMileage(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							nameNodeList = intersectionElement.getElementsByTagName("Radius");
							if (nameNodeList.getLength() == 1) {
								objItem.setRadius(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							nameNodeList = intersectionElement.getElementsByTagName("Length_Left");
							if (nameNodeList.getLength() == 1) {
								objItem.setLs1(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							nameNodeList = intersectionElement.getElementsByTagName("Angle_Left");
							if (nameNodeList.getLength() == 1) {
								objItem.setA1(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							nameNodeList = intersectionElement.getElementsByTagName("Length_Right");
							if (nameNodeList.getLength() == 1) {
								objItem.setLs2(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							nameNodeList = intersectionElement.getElementsByTagName("Angle_Right");
							if (nameNodeList.getLength() == 1) {
								objItem.setA2(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							nameNodeList = intersectionElement.getElementsByTagName("Input_Length");
							if (nameNodeList.getLength() == 1) {
								// Only an integer value of 1 counts as true. Values such as 0 or 2
								// give false.
								objItem.setInputLength(GeoMath.parseInt(nameNodeList.item(0).getTextContent().trim()) == 1);
							}
							
							nameNodeList = intersectionElement.getElementsByTagName("Line_Length");
							if (nameNodeList.getLength() == 1) {
								objItem.setLineLength(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							MultiStakeRoadManage.getInstance().addIntersectItem(objItem);
						}

						break;

					case DESIGN_TYPE_ELEMENT:
						NodeList elementList = sectionElement.getElementsByTagName("LineElement");
						for (int nIndex = 0; nIndex < elementList.getLength(); ++nIndex) {
							Node elementNode = elementList.item(nIndex);
							tagElementItem objItem = new tagElementItem();
							Element elementElement = (Element) elementNode;
							NodeList nameNodeList = elementElement.getElementsByTagName("North");
							if (nameNodeList.getLength() == 1) {
								objItem.setNorth(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							nameNodeList = elementElement.getElementsByTagName("East");
							if (nameNodeList.getLength() == 1) {
								objItem.setEast(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							nameNodeList = elementElement.getElementsByTagName("Mileage");
							if (nameNodeList.getLength() == 1) {
								objItem.setMileage(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							nameNodeList = elementElement.getElementsByTagName("Deviation");
							if (nameNodeList.getLength() == 1) {
								// Only a value of 1 sets the right-hand direction. Anything else
								// gives false.
								objItem.setDirectionR(GeoMath.parseInt(nameNodeList.item(0).getTextContent().trim()) == 1);
							}

							nameNodeList = elementElement.getElementsByTagName("StartRadius");
							if (nameNodeList.getLength() == 1) {
								objItem.setStartRadius(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							nameNodeList = elementElement.getElementsByTagName("EndRadius");
							if (nameNodeList.getLength() == 1) {
								objItem.setEndRadius(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							nameNodeList = elementElement.getElementsByTagName("Length");
							if (nameNodeList.getLength() == 1) {
								objItem.setLength(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							nameNodeList = elementElement.getElementsByTagName("Azimuth");
							if (nameNodeList.getLength() == 1) {
								objItem.setAzimuth(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							nameNodeList = elementElement.getElementsByTagName("Type");
							if (nameNodeList.getLength() == 1) {
								// Type is 1-based in the file and shifted to 0-based for
								// fromValue. For example, a file value of 1 becomes fromValue(0).
								objItem.setType(com.melvilor.lineroadlib.ElementType2.swigToEnum(GeoMath.parseInt(nameNodeList.item(0).getTextContent().trim()) - 1));
							}

							// Point-type elements also register their mileage as a separate point
							// before the element itself is added.
							if (objItem.getType() == com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_POINT) {
								MultiStakeRoadManage.getInstance().setStartMileage(objItem.getMileage());
							}

							MultiStakeRoadManage.getInstance().addElementItem(objItem);
						}

						break;

					case DESIGN_TYPE_COORDINATE:
						NodeList coordinateList = sectionElement.getElementsByTagName("Coordinate");
						for (int nIndex = 0; nIndex < coordinateList.getLength(); ++nIndex) {
							Node coordinateNode = coordinateList.item(nIndex);
							tagCoordinateItem objItem = new tagCoordinateItem();
							Element coordinateElement = (Element) coordinateNode;
							NodeList nameNodeList = coordinateElement.getElementsByTagName("North");
							if (nameNodeList.getLength() == 1) {
								objItem.setNorth(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							nameNodeList = coordinateElement.getElementsByTagName("East");
							if (nameNodeList.getLength() == 1) {
								objItem.setEast(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							nameNodeList = coordinateElement.getElementsByTagName("Mileage");
							if (nameNodeList.getLength() == 1) {
								objItem.setMileage(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							nameNodeList = coordinateElement.getElementsByTagName("Radius");
							if (nameNodeList.getLength() == 1) {
								objItem.setRadius(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
							}

							nameNodeList = coordinateElement.getElementsByTagName("Deviation");
							if (nameNodeList.getLength() == 1) {
								objItem.setDirectionR(GeoMath.parseInt(nameNodeList.item(0).getTextContent().trim()) == 1);
							}

							nameNodeList = coordinateElement.getElementsByTagName("Type");
							if (nameNodeList.getLength() == 1) {
								// Type is 1-based in the file, as with line elements. A file value
								// of 2 becomes fromValue(1).
								objItem.setType(tagCoordinateItem.CoordinateType.fromValue(GeoMath.parseInt(nameNodeList.item(0).getTextContent().trim()) - 1));
							}

							MultiStakeRoadManage.getInstance().addCoordinateItem(objItem);
						}
						
						break;

					default:
						break;
					}
				} else if (subNodeName.equals("Section_VerticalCurve")) {
					Element sectionElement = (Element) sectionNode;

					// read VTC design type
					NodeList designTypesNode = sectionElement.getElementsByTagName("VerticalCurveType");
					if (designTypesNode.getLength() == 1) {
						String szNode = designTypesNode.item(0).getTextContent().trim();
						// Unlike FlatCurveType, an unrecognised VerticalCurveType sets nothing.
						// The calc mode already held by the manager stays in effect.
						if (szNode.equals("0")) {
							MultiStakeRoadManage.getInstance().setVtcSectionCalcMode(SectionCalcMode.VTC_SECTION_CALC_MODE_CIRCULAR);
						} else if (szNode.equals("1")) {
							MultiStakeRoadManage.getInstance().setVtcSectionCalcMode(SectionCalcMode.VTC_SECTION_CALC_MODE_PARABOLA);
						} else if (szNode.equals("2")) {
							MultiStakeRoadManage.getInstance().setVtcSectionCalcMode(SectionCalcMode.VTC_SECTION_CALC_MODE_APARABOLA);
						}
					}

					// add VTC Section item
					NodeList verticalCurveList = sectionElement.getElementsByTagName("VerticalCurveItem");
					// Vertical curve items are added in document order, with no sorting by mileage
					// here.
					for (int nIndex = 0; nIndex < verticalCurveList.getLength(); ++nIndex) {
						Node verticalCurveNode = verticalCurveList.item(nIndex);
						tagVtcSectionItem objItem = new tagVtcSectionItem();
						Element verticalCurveElement = (Element) verticalCurveNode;
						NodeList nameNodeList = verticalCurveElement.getElementsByTagName("Mileage");
						if (nameNodeList.getLength() == 1) {
							objItem.setMileage(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
						}

						nameNodeList = verticalCurveElement.getElementsByTagName("High");
						if (nameNodeList.getLength() == 1) {
							objItem.setElevation(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
						}

						nameNodeList = verticalCurveElement.getElementsByTagName("Radius");
						if (nameNodeList.getLength() == 1) {
							objItem.setRadius(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
						}

						nameNodeList = verticalCurveElement.getElementsByTagName("AfterBroken");
						if (nameNodeList.getLength() == 1) {
							// Only a value of 1 marks the item as after the break.
							objItem.setAfterMileage(GeoMath.parseInt(nameNodeList.item(0).getTextContent().trim()) == 1);
						}
						
						nameNodeList = verticalCurveElement.getElementsByTagName("Input_Length");
						if (nameNodeList.getLength() == 1) {
							objItem.setInputCurveLength(GeoMath.parseInt(nameNodeList.item(0).getTextContent().trim()) == 1);
						}

						nameNodeList = verticalCurveElement.getElementsByTagName("CurveLength");
						if (nameNodeList.getLength() == 1) {
							objItem.setCurveLength(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
						}

						MultiStakeRoadManage.getInstance().addVtcSectionItem(objItem);
					}

				} else if (subNodeName.equals("Section_CrossSection")) {
					Element sectionElement = (Element) sectionNode;

					NodeList crossSectionList = sectionElement.getElementsByTagName("CrossSectionItem");
					for (int nIndex = 0; nIndex < crossSectionList.getLength(); ++nIndex) {
						Node crossSectionNode = crossSectionList.item(nIndex);
						tagRoadSectionItem objItem = new tagRoadSectionItem();
						Element crossSectionElement = (Element) crossSectionNode;
						NodeList nameNodeList = crossSectionElement.getElementsByTagName("ModuleName");
						if (nameNodeList.getLength() == 1) {
							objItem.setSectionName(nameNodeList.item(0).getTextContent().trim());
						}

						nameNodeList = crossSectionElement.getElementsByTagName("Width");
						if (nameNodeList.getLength() == 1) {
							objItem.setWidth(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
						}

						nameNodeList = crossSectionElement.getElementsByTagName("Slope");
						if (nameNodeList.getLength() == 1) {
							// The file stores slope in percent and the item stores a ratio, so 1.5
							// becomes 0.015.
							objItem.setSlopeRatio(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()) * 0.01);
						}

						nameNodeList = crossSectionElement.getElementsByTagName("RoadTooth");
						if (nameNodeList.getLength() == 1) {
							objItem.setHeightDiff(GeoMath.parseDouble(nameNodeList.item(0).getTextContent().trim()));
						}

						// A missing LeftOrRight, or any value other than 1, puts the section on
						// the left.
						boolean bRightSection = false;
						nameNodeList = crossSectionElement.getElementsByTagName("LeftOrRight");
						if (nameNodeList.getLength() == 1) {
							bRightSection = GeoMath.parseInt(nameNodeList.item(0).getTextContent().trim()) == 1;
						}
						
						// add road section item to manager

						MultiStakeRoadManage.getInstance().addRoadSectionItem(bRightSection, objItem);
					}

				} else if (subNodeName.equals("Section_TransverseSlope")) {
					// ignored
				} else if (subNodeName.equals("Section_SuperHigh")) {
					Element sectionElement = (Element) sectionNode;

					NodeList superHighItemList = sectionElement.getElementsByTagName("SuperHighItem");
					for (int nIndex = 0; nIndex < superHighItemList.getLength(); ++nIndex) {
						Element superHighElement = (Element) superHighItemList.item(nIndex);

						// A missing Right, or any value other than 1, targets the left side.
						boolean bRightSection = false;
						NodeList nameNodeList = superHighElement.getElementsByTagName("Right");
						if (nameNodeList.getLength() == 1) {
							bRightSection = GeoMath.parseInt(nameNodeList.item(0).getTextContent().trim()) == 1;
						}

						// -1 marks a missing index. Items with no index or a negative one are
						// skipped without touching any section.
						int nInSectionIndex = -1;
						nameNodeList = superHighElement.getElementsByTagName("InSectionIndex");
						if (nameNodeList.getLength() == 1) {
							nInSectionIndex = GeoMath.parseInt(nameNodeList.item(0).getTextContent().trim());
						}

						if (nInSectionIndex < 0) {
							continue;
						}

						// The rows must sit in exactly one DataArray. Zero or several cause the
						// item to be skipped.
						NodeList dataArrayList = superHighElement.getElementsByTagName("DataArray");
						if (dataArrayList.getLength() != 1) {
							continue;
						}

						// The stored section is read from the manager first. After its rows are
						// appended it is handed back through setRoadSectionItem.
						tagRoadSectionItem objItem = new tagRoadSectionItem();

						MultiStakeRoadManage.getInstance().getRoadSectionItem(bRightSection, nInSectionIndex, objItem);

						Node dataArrayNode = dataArrayList.item(0);
						Element dataArrayElement = (Element) dataArrayNode;
						NodeList valueList = dataArrayElement.getElementsByTagName("Value");

						for (int i = 0; i < valueList.getLength(); ++i) {
							tagSuperHighItem objSuperHighItem = new tagSuperHighItem();
							DelimitedRecord objDelimitedRecord = new DelimitedRecord();
							// Each Value holds "mileage,slope,mode" separated by commas. For
							// example, "120.5,2,1" gives mileage 120.5, slope 0.02 and the cubic
							// parabola mode.
							objDelimitedRecord.split(valueList.item(i).getTextContent().trim(), ",");
							objSuperHighItem.setMileage(objDelimitedRecord.getDouble(0));
							// The file stores slope in percent, so 3 becomes a ratio of 0.03.
							objSuperHighItem.setSlopeRatio(objDelimitedRecord.getDouble(1) * 0.01);
							// Only modes 0, 1 and 2 are mapped. Any other value leaves the item's
							// default mode.
							if (objDelimitedRecord.getInt(2) == 0) {
								objSuperHighItem.setMode(SurerMode.SURER_MODE_LINEAR.getValue());
							} else if (objDelimitedRecord.getInt(2) == 1) {
								objSuperHighItem.setMode(SurerMode.SURER_MODE_PARABOLA_3.getValue());
							} else if (objDelimitedRecord.getInt(2) == 2) {
								objSuperHighItem.setMode(SurerMode.SURER_MODE_PARABOLA_4.getValue());
							}

							objItem.addSuperHighItem(objSuperHighItem);
						}

						MultiStakeRoadManage.getInstance().setRoadSectionItem(bRightSection, nInSectionIndex, objItem);
					}

				} else if (subNodeName.equals("Section_Widen")) {
					Element sectionElement = (Element) sectionNode;

					NodeList superWidenItemList = sectionElement.getElementsByTagName("WidenItem");
					for (int nIndex = 0; nIndex < superWidenItemList.getLength(); ++nIndex) {
						Element superWidenElement = (Element) superWidenItemList.item(nIndex);

						boolean bRightSection = false;
						NodeList nameNodeList = superWidenElement.getElementsByTagName("Right");
						if (nameNodeList.getLength() == 1) {
							bRightSection = GeoMath.parseInt(nameNodeList.item(0).getTextContent().trim()) == 1;
						}

						int nInSectionIndex = -1;
						nameNodeList = superWidenElement.getElementsByTagName("InSectionIndex");
						if (nameNodeList.getLength() == 1) {
							nInSectionIndex = GeoMath.parseInt(nameNodeList.item(0).getTextContent().trim());
						}

						if (nInSectionIndex < 0) {
							continue;
						}

						NodeList dataArrayList = superWidenElement.getElementsByTagName("DataArray");
						if (dataArrayList.getLength() != 1) {
							continue;
						}

						tagRoadSectionItem objItem = new tagRoadSectionItem();

						MultiStakeRoadManage.getInstance().getRoadSectionItem(bRightSection, nInSectionIndex, objItem);

						Node dataArrayNode = dataArrayList.item(0);
						Element dataArrayElement = (Element) dataArrayNode;
						NodeList valueList = dataArrayElement.getElementsByTagName("Value");

						for (int i = 0; i < valueList.getLength(); ++i) {
							tagSuperWidenItem objSuperWidenItem = new tagSuperWidenItem();
							DelimitedRecord objDelimitedRecord = new DelimitedRecord();
							objDelimitedRecord.split(valueList.item(i).getTextContent().trim(), ",");
							objSuperWidenItem.setMileage(objDelimitedRecord.getDouble(0));
							// Width is stored as read. Unlike slope, it has no percent scaling.
							objSuperWidenItem.setWiden(objDelimitedRecord.getDouble(1));
							if (objDelimitedRecord.getInt(2) == 0) {
								objSuperWidenItem.setMode(SurerMode.SURER_MODE_LINEAR.getValue());
							} else if (objDelimitedRecord.getInt(2) == 1) {
								objSuperWidenItem.setMode(SurerMode.SURER_MODE_PARABOLA_3.getValue());
							} else if (objDelimitedRecord.getInt(2) == 2) {
								objSuperWidenItem.setMode(SurerMode.SURER_MODE_PARABOLA_4.getValue());
							}

							objItem.addSuperWidenItem(objSuperWidenItem);
						}

						MultiStakeRoadManage.getInstance().setRoadSectionItem(bRightSection, nInSectionIndex, objItem);
					}

				} else if (subNodeName.equals("Section_SectionPoint")) {
					// ignored
				} else if (subNodeName.equals("Section_SideSlope")) {
					// ignored
				}

			}
		} else {
			return false;
		}

		// The result reflects the manager's state after every section above has been added, not
		// the outcome of any single section.
		RoadErrorType nResult = MultiStakeRoadManage.getInstance().calculateElement();

		return nResult == RoadErrorType.SUCCEED;
	}

  /**
   * Builds one road design per Alignment element from the XML file and hands the ones that pass
   * checkData to MultiStakeRoadManage. Returns false if the parser cannot be created or the file
   * cannot be parsed, and also when no alignment is accepted.
   */
  protected boolean importRoadXml(String strFileName) {
    boolean bResult = false;

    // 获得一个用来读取xml文档的DocumentBuilderFactory
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // Turning off external entity loading stops the parser from reading other resources named by
    // the document. A parser that lacks these features is used with its defaults.
    try {
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    } catch (Exception e) {
      // the parser does not offer these features
    }
    DocumentBuilder builder = null;
    try {
      builder = factory.newDocumentBuilder();
    } catch (Exception e) {
      return false;
    }

    File file = new File(strFileName);
    Document doc;
    try {
      if (!file.exists()) {
        return false;
      }
      doc = builder.parse(file);
    } catch (SAXException e) {
      e.printStackTrace();
      return false;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    Element root = doc.getDocumentElement();
    {
      // Lengths default to meters. Only the first Units element is read, and Imperial there takes
      // precedence over Metric.
      UnitType eUnits = UnitType.UNIT_TYPE_METER;
      AngleFormat2 eAngleFormat = AngleFormat2.FORMAT_ANGLE_DECIMAL_DU;

      NodeList settingsList = root.getElementsByTagName("Units");
      if (settingsList.getLength() > 0) {
        NodeList UnitsList = ((Element) settingsList.item(0)).getElementsByTagName("Imperial");
        Node NodeSetUnits = null;
        if (UnitsList.getLength() > 0) {
          // From here every length and coordinate goes through convertToMeters with this unit.
          eUnits = UnitType.UNIT_TYPE_FEET_IOS;
          NodeSetUnits = UnitsList.item(0);
        } else {
          UnitsList = ((Element) settingsList.item(0)).getElementsByTagName("Metric");
          if (UnitsList.getLength() > 0) {
            NodeSetUnits = UnitsList.item(0);
          }
        }

        if (null != NodeSetUnits) {
          // the angular unit is read but not applied
          Node nodeAngleUnit = NodeSetUnits.getAttributes().getNamedItem("angularUnit");
          if (null != nodeAngleUnit && null != nodeAngleUnit.getNodeValue()) {
            if (nodeAngleUnit.getNodeValue().equals("decimal degrees")) ;
          }
        }
      }

      List<CRoadDesignManage> xRoadDesignList = new ArrayList<CRoadDesignManage>();

      {
        NodeList nodelistAlignments = root.getElementsByTagName("Alignments");
        for (int m = 0; m < nodelistAlignments.getLength(); ++m) {
          NodeList nodelistAlignment = ((Element) nodelistAlignments.item(m)).getElementsByTagName("Alignment");

          for (int i = 0; i < nodelistAlignment.getLength(); ++i) {
            Element eAlignment = (Element) nodelistAlignment.item(i);

            CRoadDesignManage xRoadFile = new CStakeRoadManage();
            xRoadFile.setRoadDesignType(DesignType.DESIGN_TYPE_ELEMENT);
            NamedNodeMap attributes = eAlignment.getAttributes();
            Node nodeName = attributes.getNamedItem("name");
            if (null != nodeName) {
              xRoadFile.setRoadName(nodeName.getNodeValue());
            }

            // A missing staStart gives a start mileage of 0.
            double dStartKM = 0;
            Node nodeStartKM = attributes.getNamedItem("staStart");
            if (null != nodeStartKM) {
              dStartKM = eUnits.convertToMeters(GeoMath.parseDouble(nodeStartKM.getNodeValue()));
            }
            xRoadFile.setStartMileage(dStartKM);

            // 获取平面数据
            NodeList nodelistCoordGeom = eAlignment.getElementsByTagName("CoordGeom");
            // Horizontal elements are read only when there is exactly one CoordGeom. Otherwise the
            // road has no elements and checkData decides whether it is kept.
            if (nodelistCoordGeom.getLength() == 1) {
              NodeList nodelistCoordGeomItem = nodelistCoordGeom.item(0).getChildNodes();

              // Holds the end of the last accepted element. Each new element is measured from here
              // rather than from its own Start, so small gaps in the file are absorbed and the
              // chain never breaks.
              Point3D xTempStartPoint = null;

              for (int j = 0; j < nodelistCoordGeomItem.getLength(); ++j) {
                Node node = nodelistCoordGeomItem.item(j);
                if (node.getNodeName().equalsIgnoreCase("Line")
                    || node.getNodeName().equalsIgnoreCase("Curve")
                    || node.getNodeName().equalsIgnoreCase("Spiral")) {
                  // 路线起点
                  if (0 == xRoadFile.getElementCount()) {
                    // The first geometric element also contributes a POINT element as the road
                    // origin. If its Start is missing, the whole element, including its own Line
                    // or Curve, is skipped.
                    NodeList nodelistStart = ((Element) node).getElementsByTagName("Start");
                    if (nodelistStart.getLength() != 1) {
                      continue;
                    }
                    String stringTemp = nodelistStart.item(0).getTextContent().trim();

                    DelimitedRecord xDataList = new DelimitedRecord();
                    xDataList.split(stringTemp, " ");

                    tagElementItem xItem = new tagElementItem();
                    xItem.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_POINT);
                    // The first coordinate is stored as north and the second as east. This is the
                    // same order used for x and y in the points below.
                    xItem.setNorth(eUnits.convertToMeters(xDataList.getDouble(0)));
                    xItem.setEast(eUnits.convertToMeters(xDataList.getDouble(1)));

                    NamedNodeMap child_attributes = node.getAttributes();

                    Node nodeStart = node.getNodeName().equalsIgnoreCase("Line")
                        ? child_attributes.getNamedItem("dir")
                        : child_attributes.getNamedItem("dirStart");
                    // Without the direction attribute the origin keeps the item's default azimuth.
                    if (null != nodeStart) {
                      xItem.setAzimuth(eAngleFormat.parse(nodeStart.getNodeValue()));
                    }

                    xRoadFile.addElementItem(xItem);
                  }

                  if (node.getNodeName().equalsIgnoreCase("Line")) {
                    Point3D xStartPoint = null;
                    Point3D xEndPoint = null;

                    NodeList nodelistStart = ((Element) node).getElementsByTagName("Start");
                    if (nodelistStart.getLength() == 1) {
                      xStartPoint = new Point3D();
                      String stringTemp = nodelistStart.item(0).getTextContent().trim();

                      DelimitedRecord xDataList = new DelimitedRecord();
                      xDataList.split(stringTemp, " ");

                      xStartPoint.east = eUnits.convertToMeters(xDataList.getDouble(0));
                      xStartPoint.north = eUnits.convertToMeters(xDataList.getDouble(1));
                    }

                    NodeList nodelistEnd = ((Element) node).getElementsByTagName("End");
                    if (nodelistEnd.getLength() == 1) {
                      xEndPoint = new Point3D();
                      String stringTemp = nodelistEnd.item(0).getTextContent().trim();

                      DelimitedRecord xDataList = new DelimitedRecord();
                      xDataList.split(stringTemp, " ");

                      xEndPoint.east = eUnits.convertToMeters(xDataList.getDouble(0));
                      xEndPoint.north = eUnits.convertToMeters(xDataList.getDouble(1));
                    }

                    // If either Start or End is missing, the Line is dropped and the chain point
                    // does not advance.
                    if (null != xStartPoint && null != xEndPoint) {
                      if (null == xTempStartPoint) {
                        xTempStartPoint = xStartPoint;
                      }

                      tagElementItem xItem = new tagElementItem();
                      xItem.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_LINE);
                      // Measured from the chained point, not from this Line's Start. Example:
                      // previous end (0,0), Start (0,1), End (0,10) gives a length of 10.
                      xItem.setAzimuth(xTempStartPoint.azimuthTo(xEndPoint));
                      xItem.setLength(xTempStartPoint.horizontalDistanceTo(xEndPoint));

                      xRoadFile.addElementItem(xItem);

                      xTempStartPoint = xEndPoint;
                    }
                  } else if (node.getNodeName().equalsIgnoreCase("Curve")) {
                    Point3D xStartPoint = null;
                    Point3D xCenterPoint = null;
                    Point3D xEndPoint = null;

                    NodeList nodelistStart = ((Element) node).getElementsByTagName("Start");
                    if (nodelistStart.getLength() == 1) {
                      xStartPoint = new Point3D();
                      String stringTemp = nodelistStart.item(0).getTextContent().trim();

                      DelimitedRecord xDataList = new DelimitedRecord();
                      xDataList.split(stringTemp, " ");

                      xStartPoint.east = eUnits.convertToMeters(xDataList.getDouble(0));
                      xStartPoint.north = eUnits.convertToMeters(xDataList.getDouble(1));
                    }

                    NodeList nodelistCenter = ((Element) node).getElementsByTagName("Center");
                    if (nodelistCenter.getLength() == 1) {
                      xCenterPoint = new Point3D();
                      String stringTemp = nodelistCenter.item(0).getTextContent().trim();

                      DelimitedRecord xDataList = new DelimitedRecord();
                      xDataList.split(stringTemp, " ");

                      xCenterPoint.east = eUnits.convertToMeters(xDataList.getDouble(0));
                      xCenterPoint.north = eUnits.convertToMeters(xDataList.getDouble(1));
                    }

                    NodeList nodelistEnd = ((Element) node).getElementsByTagName("End");
                    if (nodelistEnd.getLength() == 1) {
                      xEndPoint = new Point3D();
                      String stringTemp = nodelistEnd.item(0).getTextContent().trim();

                      DelimitedRecord xDataList = new DelimitedRecord();
                      xDataList.split(stringTemp, " ");

                      xEndPoint.east = eUnits.convertToMeters(xDataList.getDouble(0));
                      xEndPoint.north = eUnits.convertToMeters(xDataList.getDouble(1));
                    }

                    if (null != xStartPoint && null != xCenterPoint && null != xEndPoint) {
                      // The arc is forced to begin at the previous element's end. The radius below
                      // is therefore taken to End, not to the replaced Start.
                      if (null != xTempStartPoint) {
                        xStartPoint = xTempStartPoint;
                      }

                      // 获得路线圆曲线
                      NamedNodeMap child_attributes = node.getAttributes();
                      Node nodeRot = child_attributes.getNamedItem("rot");
                      boolean bClockwise = false;
                      if (null != nodeRot) {
                        bClockwise = nodeRot.getNodeValue().equals("cw");
                      }

                      // The start tangent is the radial azimuth turned 90 degrees: plus 90 for
                      // clockwise, minus 90 for counterclockwise.
                      double dStartAzimuth = xCenterPoint.azimuthTo(xStartPoint);
                      double dStartTangentAngle = dStartAzimuth;
                      if (bClockwise) {
                        dStartTangentAngle += 90.0;
                      } else {
                        dStartTangentAngle -= 90.0;
                      }

                      // Wraps the tangent into 0..360; exactly 360 is left as is. Example: radial
                      // 350 clockwise gives 440, wrapped to 80.
                      while (dStartTangentAngle > 360.0) {
                        dStartTangentAngle -= 360.0;
                      }

                      while (dStartTangentAngle < 0.0) {
                        dStartTangentAngle += 360.0;
                      }

                      tagElementItem xItem = new tagElementItem();
                      xItem.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_CIRCLE);
                      xItem.setAzimuth(dStartTangentAngle);
                      xItem.setDirectionR(bClockwise);
                      xItem.setStartRadius(xCenterPoint.horizontalDistanceTo(xEndPoint));// 半径

                      // The swept angle follows the turning direction, and a negative result is
                      // wrapped up by 360. Example: radial start 350 and end 20 clockwise gives
                      // -330, so 30 deg. With R=100 the length is 52.36.
                      double azimutTemp = xCenterPoint.azimuthTo(xEndPoint);
                      double dEndAngle;
                      if (bClockwise) {
                        dEndAngle = azimutTemp - dStartAzimuth;
                      } else {
                        dEndAngle = dStartAzimuth - azimutTemp;
                      }

                      if (dEndAngle < 0) {
                        dEndAngle += 360.0;
                      }

                      // Identical start and end radials give a sweep of 0 and a length of 0, so a
                      // full circle cannot be expressed.
                      xItem.setLength(xItem.getStartRadius() * dEndAngle * Math.PI / 180.0); // 曲线长度

                      if (null != xTempStartPoint
                          && xTempStartPoint.horizontalDistanceTo(xStartPoint) > 0.0001) {
                        tagElementItem xTangentItem = new tagElementItem();
                        xTangentItem.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_LINE);

                        double dDistance = xTempStartPoint.horizontalDistanceTo(xStartPoint);
                        double azimuthTemp = xTempStartPoint.azimuthTo(xStartPoint);
                        if (Math.abs(azimuthTemp - xItem.getAzimuth()) > 100) {
                          xTangentItem.setLength(-dDistance);
                        } else {
                          xTangentItem.setLength(dDistance);
                        }
                        xRoadFile.addElementItem(xTangentItem);
                      }

                      xRoadFile.addElementItem(xItem);

                      xTempStartPoint = xEndPoint;
                    }
                  } else if (node.getNodeName().equalsIgnoreCase("Spiral")) {
                    Point3D xStartPoint = null;
                    Point3D xPIPoint = null;
                    Point3D xEndPoint = null;

                    NodeList nodelistStart = ((Element) node).getElementsByTagName("Start");
                    if (nodelistStart.getLength() == 1) {
                      xStartPoint = new Point3D();
                      String stringTemp = nodelistStart.item(0).getTextContent().trim();

                      DelimitedRecord xDataList = new DelimitedRecord();
                      xDataList.split(stringTemp, " ");

                      xStartPoint.east = eUnits.convertToMeters(xDataList.getDouble(0));
                      xStartPoint.north = eUnits.convertToMeters(xDataList.getDouble(1));
                    }

                    NodeList nodelistEnd = ((Element) node).getElementsByTagName("End");
                    if (nodelistEnd.getLength() == 1) {
                      xEndPoint = new Point3D();
                      String stringTemp = nodelistEnd.item(0).getTextContent().trim();

                      DelimitedRecord xDataList = new DelimitedRecord();
                      xDataList.split(stringTemp, " ");

                      xEndPoint.east = eUnits.convertToMeters(xDataList.getDouble(0));
                      xEndPoint.north = eUnits.convertToMeters(xDataList.getDouble(1));
                    }

                    NodeList nodelistCenter = ((Element) node).getElementsByTagName("PI");
                    if (nodelistCenter.getLength() == 1) {
                      xPIPoint = new Point3D();
                      String stringTemp = nodelistCenter.item(0).getTextContent().trim();

                      DelimitedRecord xDataList = new DelimitedRecord();
                      xDataList.split(stringTemp, " ");

                      xPIPoint.east = eUnits.convertToMeters(xDataList.getDouble(0));
                      xPIPoint.north = eUnits.convertToMeters(xDataList.getDouble(1));
                    }

                    if (null != xStartPoint && null != xPIPoint && null != xEndPoint) {
                      NamedNodeMap child_attributes = node.getAttributes();

                      Node nodelength = child_attributes.getNamedItem("length");
                      double dLength = 0;
                      if (null != nodelength) {
                        dLength = eUnits.convertToMeters(GeoMath.parseDouble(nodelength.getNodeValue()));
                      }

                      // The given length is cut by the gap between the previous element's end and
                      // this Start, so the chained stations stay continuous. Example: length 50
                      // with a 0.2 gap gives 49.8.
                      if (null != xTempStartPoint) {
                        dLength -= xTempStartPoint.horizontalDistanceTo(xStartPoint);
                      } else {
                        // This is the first geometric element, so the chain begins at its own
                        // Start and the full length is kept.
                        xTempStartPoint = xStartPoint;
                      }

                      // 获得螺旋段
                      Node nodeRot = child_attributes.getNamedItem("rot");
                      boolean bClockwise = false;
                      if (null != nodeRot) {
                        bClockwise = nodeRot.getNodeValue().equals("cw");
                      }

                      tagElementItem xItem = new tagElementItem();

                      // This zero stays as the azimuth when both radii are finite and differ by no
                      // more than 0.0001, because neither branch below sets it then.
                      xItem.setAzimuth(0.0);

                      xItem.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_EASE);
                      xItem.setDirectionR(bClockwise);

                      Node nodeRs = child_attributes.getNamedItem("radiusStart");
                      if (null != nodeRs) {
                        if (nodeRs.getNodeValue().equals("INF")) {
                          xItem.setStartRadius(-1);
                        } else {
                          xItem.setStartRadius(eUnits.convertToMeters(GeoMath.parseDouble(nodeRs.getNodeValue())));
                        }
                      }

                      Node nodeRe = child_attributes.getNamedItem("radiusEnd");
                      if (null != nodeRe) {
                        if (nodeRe.getNodeValue().equals("INF")) {
                          xItem.setEndRadius(-1);
                        } else {
                          xItem.setEndRadius(eUnits.convertToMeters(GeoMath.parseDouble(nodeRe.getNodeValue())));
                        }
                      }

                      xItem.setLength(dLength);

                      // For an entering spiral (infinite start, or a radius that shrinks along
                      // it), the start tangent points from the chain's current point straight at
                      // the PI.
                      if (xItem.getStartRadius() < 0 || xItem.getEndRadius() < 0
                          || xItem.getStartRadius() < xItem.getEndRadius()) {
                        // 半径为负数，表示半径为无穷大
                        // 这里要求始点半径>=终点半径
                        xItem.setAzimuth(xTempStartPoint.azimuthTo(xPIPoint));
                      } else {
                        // Leaving spiral with finite radii: the start tangent is the PI-to-End
                        // azimuth minus the turn across the spiral. theta is a length: the
                        // distance from the infinite-radius point to this spiral's start, from
                        // Rs*theta = Re*(theta+L). The deflection at distance l is l/(2R) radians.
                        // Example: Rs=200, Re=100, L=50 gives theta=50, start 7.162 deg, end
                        // 28.648 deg, and a turn of 21.486 deg.
                        if (Math.abs(xItem.getStartRadius() - xItem.getEndRadius()) > 0.0001) {
                          double a1 = xPIPoint.azimuthTo(xEndPoint);
                          double theta = xItem.getLength() * xItem.getEndRadius()
                              / (xItem.getStartRadius() - xItem.getEndRadius());
                          double dThetaStart = theta / (2 * xItem.getStartRadius()) * 180 / Math.PI;
                          double dThetaEnd = (theta + xItem.getLength()) / (2 * xItem.getEndRadius()) * 180 / Math.PI;
                          // A clockwise spiral turns to larger azimuths along travel, so the turn
                          // is taken off the end azimuth to get back to the start;
                          // counterclockwise adds it.
                          if (bClockwise) {
                            a1 = a1 - (dThetaEnd - dThetaStart);
                          } else {
                            a1 = a1 + (dThetaEnd - dThetaStart);
                          }

                          while (a1 > 360.0) {
                            a1 -= 360.0;
                          }

                          while (a1 < 0.0) {
                            a1 += 360.0;
                          }

                          xItem.setAzimuth(a1);
                        }
                      }

                      xRoadFile.addElementItem(xItem);

                      xTempStartPoint = xEndPoint;
                    }
                  }
                }
              }

              // 获取横断面
              NodeList nodeListClassList = eAlignment.getElementsByTagName("CrossSects");
              // Cross sections are read only when there is exactly one CrossSects element.
              if (nodeListClassList.getLength() == 1) {
                NodeList nodeListClass = nodeListClassList.item(0).getChildNodes();
                for (int j = 0; j < nodeListClass.getLength(); j++) {
                  Node node = nodeListClass.item(j);

                  if (node.getNodeName().equalsIgnoreCase("CrossSect")) {
                    Element eClass = (Element) node;

                    NamedNodeMap child_attributes = eClass.getAttributes();
                    Node nodeStation = child_attributes.getNamedItem("sta");
                    String strSta = "";
                    if (null != nodeStation) {
                      strSta = nodeStation.getNodeValue();
                    }

                    nodeName = child_attributes.getNamedItem("name");
                    String strName = "";
                    if (null != nodeName) {
                      strName = nodeName.getNodeValue();
                    }

                    // A section with neither a station nor a name cannot be placed, so it is
                    // skipped.
                    if (strSta.isEmpty() && strName.isEmpty()) {
                      continue;
                    }

                    double dSectionSta = eUnits.convertToMeters(GeoMath.parseDouble(strSta));

                    // A name such as "K1+250.5" is read as 1250.5, and any '-' makes it negative.
                    // It is used only when sta is near zero and the name gives a nonzero value. A
                    // '+' at index 0 is not taken as a station name.
                    if (strName.indexOf("+") > 0) {
                      double dSta = (strName.contains("-") ? -1.0 : 1.0)
                          * GeoMath.parseDouble(
                          strName.trim().replace("K", "").replace("+", "").replace("-", "")
                              .replace(" ", ""));
                      if (Math.abs(dSectionSta) < 0.0001 && Math.abs(dSta) > 0.0001) {
                        dSectionSta = dSta;
                      }
                    }

                    NodeList nodeFixCrossSects = eClass.getElementsByTagName("CrossSectSurf");
                    // CrossSectSurf takes precedence over DesignCrossSectSurf, and only the first
                    // CrossSectSurf is read. The section type is set for every section, so the
                    // last one processed decides the road's type.
                    if (nodeFixCrossSects.getLength() >= 1) {
                      xRoadFile.setCrossSectionType(CrossSectionType.CROSS_SECTION_TYPE_POINT);

                      tagCrossSectSurfItem xNewSectItem = new tagCrossSectSurfItem();
                      eClass = (Element) nodeFixCrossSects.item(0);

                      nodeListClassList = eClass.getElementsByTagName("PntList2D");
                      if (nodeListClassList.getLength() == 1) {
                        String stringTemp = nodeListClassList.item(0).getTextContent().trim();

                        DelimitedRecord xDataStringList = new DelimitedRecord();
                        xDataStringList.split(stringTemp, " ");

                        // //横断面特征点描述字符串
                        String strFeature = "";
                        NodeList nodeListFeatureList = eClass.getElementsByTagName("Feature");
                        if (nodeListFeatureList.getLength() >= 1) {
                          strFeature = nodeListFeatureList.item(0).getTextContent().trim();
                        }
                        DelimitedRecord xDataStringFeatureList = new DelimitedRecord();
                        xDataStringFeatureList.split(strFeature, ",");

                        xNewSectItem.setMileage(dSectionSta);

                        int nCenterIndex = -1;

                        // Values are read in offset/elevation pairs, with ++i2 consuming the
                        // elevation. The bound count-1 drops a trailing odd value, and empty
                        // tokens from repeated spaces are skipped.
                        for (int i2 = 0; i2 < xDataStringList.getCount() - 1; ++i2) {
                          if (xDataStringList.getString(i2).isEmpty()) {
                            continue;
                          }

                          {
                            tagSectionNode xPoint = new tagSectionNode();
                            xPoint.setOffset(eUnits.convertToMeters(xDataStringList.getDouble(i2)));
                            xPoint.setElevation(eUnits.convertToMeters(xDataStringList.getDouble(++i2)));
                            // With Feature text, codes come from the comma list by node index.
                            // Without it, a node at offset within 0.0001 of zero becomes the
                            // centre "C". If several qualify, the last one wins.
                            if (!strFeature.isEmpty()) {
                              xPoint.setName(xDataStringFeatureList.getString(xNewSectItem.getNodeCount()));
                            } else if (Math.abs(xPoint.getOffset()) < 0.0001) {
                              nCenterIndex = xNewSectItem.getNodeCount();
                              xPoint.setName("C");
                            }

                            xNewSectItem.add(xPoint);
                          }
                        }

                        // The other nodes are numbered by index distance from the centre. Example:
                        // 5 nodes with the centre at 2 give L2, L1, C, R1, R2.
                        if (nCenterIndex >= 0) {
                          for (int num = 0; num < xNewSectItem.getNodeCount(); ++num) {
                            if (num != nCenterIndex) {
                              tagSectionNode xPoint = xNewSectItem.getNode(num);
                              if (num < nCenterIndex) {
                                xPoint.setName(TextFormat.format2("L%d", nCenterIndex - num));
                              } else {
                                xPoint.setName(TextFormat.format2("R%d", num - nCenterIndex));
                              }
                              xNewSectItem.set(num, xPoint);
                            }
                          }
                        }

                        // Only Feature elements coded GradeCutFill are read here, and unknown
                        // Property labels are ignored.
                        for (int index = 0; index < nodeListFeatureList.getLength(); ++index) {
                          String strCode = ((Element) nodeListFeatureList.item(index))
                              .getAttribute("code");
                          if (null != strCode && strCode.equals("GradeCutFill")) {
                            NodeList nodeListPropertyList =
                                ((Element) nodeListFeatureList.item(index))
                                    .getElementsByTagName("Property");
                            for (int j2 = 0; j2 < nodeListPropertyList.getLength(); ++j2) {
                              eClass = (Element) nodeListPropertyList.item(j2);

                              String strLable = eClass.getAttribute("label");
                              if (strLable.equals("LeftCut")) {
                                xNewSectItem.setLeftCut(GeoMath.parseDouble(eClass.getAttribute("value")));
                              } else if (strLable.equals("LeftFill")) {
                                xNewSectItem.setLeftFill(GeoMath.parseDouble(eClass.getAttribute("value")));
                              } else if (strLable.equals("RightCut")) {
                                xNewSectItem.setRightCut(GeoMath.parseDouble(eClass.getAttribute("value")));
                              } else if (strLable.equals("RightFill")) {
                                xNewSectItem.setRightFill(GeoMath.parseDouble(eClass.getAttribute("value")));
                              }
                            }
                          }
                        }
                      }

                      // Sections that yield no nodes are not added.
                      if (xNewSectItem.getNodeCount() > 0) {
                        xRoadFile.addCrossSectionItem(xNewSectItem);
                      }
                    } else {
                      nodeFixCrossSects = eClass.getElementsByTagName("DesignCrossSectSurf");
                      if (nodeFixCrossSects.getLength() >= 1) {
                        xRoadFile.setCrossSectionType(CrossSectionType.CROSS_SECTION_TYPE_SURF);

                        tagDesignCrossSectSurfItem xNewSectItem =
                            new tagDesignCrossSectSurfItem();
                        xNewSectItem.setMileage(dSectionSta);

                        // Each DesignCrossSectSurf becomes one named surface of the section.
                        // Surfaces without points are dropped, and so is a section left with no
                        // surfaces.
                        for (int index = 0; index < nodeFixCrossSects.getLength(); ++index) {
                          nodeListClassList = nodeFixCrossSects;
                          eClass = (Element) nodeListClassList.item(index);

                          tagSectionSurfItem xNewSurfItem = new tagSectionSurfItem();

                          NamedNodeMap surf_attributes = eClass.getAttributes();
                          Node nodeCode = surf_attributes.getNamedItem("name");
                          if (null != nodeCode) {
                            xNewSurfItem.setName(nodeCode.getNodeValue());
                          }

                          NodeList nodeListFixPintList = eClass.getElementsByTagName("CrossSectPnt");
                          for (int index3 = 0;index3 < nodeListFixPintList.getLength();index3++) {
                            String stringTemp = nodeListFixPintList.item(index3).getTextContent().trim();

                            DelimitedRecord xDataStringList2 = new DelimitedRecord();
                            xDataStringList2.split(stringTemp, " ");

                            tagSectionNode xPoint = new tagSectionNode();
                            xPoint.setOffset(eUnits.convertToMeters(xDataStringList2.getDouble(0)));
                            xPoint.setElevation(eUnits.convertToMeters(xDataStringList2.getDouble(1)));

                            Node nodeSelectLine = nodeListFixPintList.item(index3).getAttributes()
                                .getNamedItem("code");
                            if (null != nodeSelectLine) {
                              xPoint.setName(nodeSelectLine.getNodeValue());
                            }

                            xNewSurfItem.addNode(xPoint);
                          }

                          if (xNewSurfItem.size() > 0) {
                            xNewSectItem.addSurfItem(xNewSurfItem);
                          }
                        }

                        if (xNewSectItem.size() > 0) {
                          xRoadFile.addCrossSectionSurfItem(xNewSectItem);
                        }
                      }
                    }
                  }
                }
              }

              // 获取断链点
              NodeList nodeListStaEquation = eAlignment.getElementsByTagName("StaEquation");
              // Station equations are collected from anywhere under the alignment, in document
              // order. A missing staBack or staAhead leaves that field at its default.
              for (int j = 0; j < nodeListStaEquation.getLength(); ++j) {
                Element eBrokenChain = (Element) nodeListStaEquation.item(j);

                NamedNodeMap child_attributes = eBrokenChain.getAttributes();
                tagBrokenChainItem x = new tagBrokenChainItem();
                Node nodeSta = child_attributes.getNamedItem("staBack");
                if (null != nodeSta) {
                  x.setBeforMileage(eUnits.convertToMeters(GeoMath.parseDouble(nodeSta.getNodeValue())));
                }

                nodeSta = child_attributes.getNamedItem("staAhead");
                if (null != nodeSta) {
                  x.setAfterMileage(eUnits.convertToMeters(GeoMath.parseDouble(nodeSta.getNodeValue())));
                }

                xRoadFile.addBrokenChainItem(x);
              }

              // 获取纵断面
              NodeList nodeListProfileList = eAlignment.getElementsByTagName("Profile");
              // The vertical profile is read only when there is exactly one Profile, and then only
              // from its ProfAlign children.
              if (nodeListProfileList.getLength() == 1) {
                NodeList nodeListProfileAlignList =
                    nodeListProfileList.item(0).getChildNodes();

                for (int index = 0; index < nodeListProfileAlignList.getLength(); ++index) {
                  Node nodeProfileAlign = nodeListProfileAlignList.item(index);

                  if (nodeProfileAlign.getNodeName().equalsIgnoreCase("ProfAlign")) {
                    NodeList nodeListClass = nodeProfileAlign.getChildNodes();
                    for (int j3 = 0; j3 < nodeListClass.getLength(); j3++) {
                      Node node2 = nodeListClass.item(j3);

                      String strNodeName = node2.getNodeName().trim();
                      if (strNodeName.isEmpty()) {
                        continue;
                      }

                      if (strNodeName.equalsIgnoreCase("PVI")
                          || strNodeName.equalsIgnoreCase("ParaCurve")
                          || strNodeName.equalsIgnoreCase("CircCurve")) {
                        String string1 = node2.getTextContent().trim();

                        DelimitedRecord xDataList = new DelimitedRecord();
                        xDataList.split(string1, " ");

                        tagVtcSectionItem xItem = new tagVtcSectionItem();

                        // The vertical calculation mode is set per element, so the last ParaCurve
                        // or CircCurve decides it; PVI leaves it unchanged.
                        if (strNodeName.equalsIgnoreCase("ParaCurve")) {
                          xRoadFile.setVtcSectionCalcMode(SectionCalcMode.VTC_SECTION_CALC_MODE_PARABOLA);
                        } else if (strNodeName.equalsIgnoreCase("CircCurve")) {
                          xRoadFile.setVtcSectionCalcMode(SectionCalcMode.VTC_SECTION_CALC_MODE_CIRCULAR);
                        }

                        // The first value is the station and the second the elevation, both
                        // converted with the file's length unit.
                        xItem.setMileage(eUnits.convertToMeters(xDataList.getDouble(0)));
                        xItem.setElevation(eUnits.convertToMeters(xDataList.getDouble(1)));

                        NamedNodeMap child_attributes = node2.getAttributes();
                        Node nodeRadius = child_attributes.getNamedItem("radius");
                        if (null != nodeRadius) {
                          xItem.setRadius(GeoMath.parseDouble(nodeRadius.getNodeValue()));
                        }

                        xRoadFile.addVtcSectionItem(xItem);
                      }
                    }
                  }
                }
              }

              // Alignments that fail checkData are left out without notice.
              if (RoadErrorType.SUCCEED == xRoadFile.calculateElement()) {
                xRoadDesignList.add(xRoadFile);
              }
            }
          }
        }
      }

      if (xRoadDesignList.size() > 0) {
        // A single road replaces the current design. Several roads are each added, and the cast
        // holds because every entry is created as CStakeRoadManage.
        if (xRoadDesignList.size() < 2) {
          MultiStakeRoadManage.getInstance().copyFrom(xRoadDesignList.get(0));
        } else {
          for (int index = 0; index < xRoadDesignList.size(); ++index) {
            MultiStakeRoadManage.getInstance()
                .addRoad((CStakeRoadManage) xRoadDesignList.get(index));
          }
        }

        // true means at least one alignment passed checkData.
        bResult = true;
      }
    }

    return bResult;
  }

  @Override
  public boolean supportsStationField(int nIndex) {
    // Only the custom and CAD formats carry a station field.
    switch (FormatType2.fromValue(nIndex)) {
      case FormatType_CUSTOM:
      case FormatType_CAD:
        return true;

      default:
        return false;
    }
  }

	/**
	 * One row of an intersection table, kept as raw cell text.
	 */
	private class TableIntersectRecord
	{
		public String pointName = "";
		public String pointMileage = "";
		public String northing = "";
		public String easting = "";
		public String radius = "";
		public String spiralIn = "";
		public String spiralOut = "";
	}

	/**
	 * One stake or IP row, kept as raw cell text. hasCoordinate is true only when x and y both
	 * parse as numbers and are not both near zero. Records added for their remark alone may have
	 * an empty name and coordinates.
	 */
	private class TablePointRecord
	{
		public String name = ""; // 桩号
		public String station = "";
		public boolean hasCoordinate = false; // x、y 是否为有效坐标
		public String x = "";
		public String y = "";
		public String backGrade = "";
		public String frontGrade = "";
		public String slopeLength = "";
		public String midGrade = "";
		public String backCrown = "";
		public String frontCrown = "";
		public String frontCamber = "";
		public String backCamber = "";
		public String frontCurb = "";
		public String backCurb = "";
		public boolean remarkIsNumber = false; // remark 是否为数值
		public String remark = ""; // 备注
		public String radius = "";
	}


	/**
	 * One row of a user remark sheet. Only rows whose mileage parses as a number are kept.
	 */
	private class TableAnnotation
	{
		public String name = "";
		public String mileage = "";
		public String remark = "";
	}

	/**
	 * Reads every sheet of the workbook, classifies it with detectTableType and collects point,
	 * intersect and annotation rows into lists that span all sheets. Returns false when the file
	 * opens as neither xlsx nor xls.
	 */
	private boolean parseRoadText(String strFileText, boolean bConfirm)
	{
		ArrayList<TablePointRecord> tagPointList = new ArrayList<TablePointRecord>();
		ArrayList<TableIntersectRecord> tagIntersectList = new ArrayList<TableIntersectRecord>();
		ArrayList<TableAnnotation> tagAnnotationSaveData = new ArrayList<TableAnnotation>();
		// 读到不含里程的坐标表时置为 false
		boolean bHasMileage = true;
		
		TableReader sectionTable = new XlsxTableReader();
		
		// The xlsx reader is tried first. It is closed before being replaced so the xls attempt
		// starts on a fresh reader.
		if (!sectionTable.open(strFileText))
		{
			// 如果解析具备文件格式异常，则强制尝试按照Excel格式解析
			sectionTable.close();
			sectionTable = new XlsTableReader();

			if (!sectionTable.open(strFileText))
			{
				return false;
			}
		}

		int sheetNum = sectionTable.getSheetCount();
		// Each sheet is classified on its own, and sheets of an unknown type fall through to
		// default and are skipped. Because the lists are shared, "the last record" in later checks
		// may come from an earlier sheet.
		for (int recordIndex = 0; recordIndex < sheetNum; recordIndex++)
		{
			TablePointRecord tagPointRecord;
			sectionTable.selectSheet(recordIndex);
			int nRecordNum = sectionTable.getRowCount();
			
			switch (detectTableType(sectionTable))
			{
			case 2:
				for (int j = 0; j < nRecordNum; ++j)
				{
					String tagSegment = sectionTable.getCellText(j, 4); // 接上页

					// Rows whose column 4 contains 接上页 are skipped entirely, including their
					// broken-chain column.
					if (tagSegment.indexOf("接上页") < 0)
					{
						TablePointRecord tagPointItem = new TablePointRecord();
						tagPointItem.name = sectionTable.getCellText(j, 0); // 桩号
						tagPointItem.x = sectionTable.getCellText(j, 1);
						tagPointItem.y = sectionTable.getCellText(j, 2);
						tagPointItem.station = sectionTable.getCellText(j, 3);
						tagPointItem.slopeLength = sectionTable.getCellText(j, 5); // 坡长
						String strGradeA = sectionTable.getCellText(j, 6); // 坡度
						String strGradeB = sectionTable.getCellText(j, 7); // 坡度

						// A newline after the first character splits the cell into grade and
						// crown. For example "2.5\n1.5" gives frontGrade "2.5" and frontCrown
						// "1.5". A one-line cell, or one starting with a newline, is copied into
						// both fields.
						if (strGradeA.indexOf('\n') > 0)
						{
							String[] strValue = strGradeA.split("\n");
							if (strValue != null)
							{
								if (strValue.length > 0)
									tagPointItem.frontGrade = strValue[0];
								if (strValue.length > 1)
									tagPointItem.frontCrown = strValue[1];
							}
						}
						else
						{
							tagPointItem.frontGrade = strGradeA;
							tagPointItem.frontCrown = strGradeA;
						}

						if (strGradeB.indexOf('\n') > 0)
						{
							String[] strValue = strGradeB.split("\n");
							if (strValue != null)
							{
								if (strValue.length > 0)
									tagPointItem.backGrade = strValue[0];
								if (strValue.length > 1)
									tagPointItem.backCrown = strValue[1];
							}
						}
						else
						{
							tagPointItem.backGrade = strGradeB;
							tagPointItem.backCrown = strGradeB;
						}

						tagPointItem.remark = sectionTable.getCellText(j, 17); // 备注

						// The comparison is on raw text, so only cells reading exactly "2" and "3"
						// are dropped. "2.0" and "3.0" pass through to numeric parsing.
						if (!tagPointItem.x.equals("2") || !tagPointItem.y.equals("3"))
						{
							// 对于 x = 2 y = 3 的特殊项过滤
							try
							{
								// A row counts as having a coordinate only when |x| + |y| >
								// 0.0001. For example x = 0 and y = 0.00005 gives 0.00005, so the
								// row has no coordinate. Non-numeric text leaves the flag false,
								// because the exception is swallowed.
								double dMile = Double.valueOf(tagPointItem.x);
								double dOff = Double.valueOf(tagPointItem.y);
								if ((Math.abs(dMile) + Math.abs(dOff)) > 0.0001)
								{
									tagPointItem.hasCoordinate = true;
								}
							}
							catch (NumberFormatException e)
							{
							}

							try
							{
								Double.valueOf(tagPointItem.remark);
								tagPointItem.remarkIsNumber = true;
							}
							catch (NumberFormatException e)
							{
							}

							// A row is kept when it has a coordinate or a numeric remark, so
							// remark-only rows enter the list with whatever x and y text they had.
							if (tagPointItem.hasCoordinate || tagPointItem.remarkIsNumber)
							{
								tagPointList.add(tagPointItem);
							}
						}

						// Broken-chain items go straight into the MultiStakeRoadManage singleton
						// while parsing. This happens whether or not the row became a point and
						// whether or not bConfirm is set.
						String strBrokenChain = sectionTable.getCellText(j, 20);
						if (strBrokenChain.startsWith("长链") || strBrokenChain.startsWith("短链"))
						{
							// Text before the first K or k is cut off. Exactly one "=" must
							// remain, for example "K1+200=K1+180" gives the before and after
							// mileages "K1+200" and "K1+180".
							strBrokenChain = strBrokenChain.substring(strBrokenChain.toUpperCase().indexOf("K"));

							String[] strValue = strBrokenChain.split("=");
							if (strValue.length == 2)
							{
								tagBrokenChainItem tagBrokenChainItem = new tagBrokenChainItem();
								tagBrokenChainItem.setBeforMileage(parseMileage(strValue[0].trim()));
								tagBrokenChainItem.setAfterMileage(parseMileage(strValue[1].trim()));
								MultiStakeRoadManage.getInstance().addBrokenChainItem(tagBrokenChainItem);
							}
						}

					}
				}
				break;

			case 3:
				for (int j = 0; j < nRecordNum; ++j)
				{
					TablePointRecord tagPointItem = new TablePointRecord();
					tagPointItem.name = sectionTable.getCellText(j, 0); // 桩号
					tagPointItem.station = sectionTable.getCellText(j, 1); // 试桩号
					tagPointItem.x = sectionTable.getCellText(j, 2);
					tagPointItem.y = sectionTable.getCellText(j, 3);

					tagPointItem.slopeLength = sectionTable.getCellText(j, 6); // 坡长
					// In this layout column 8 feeds the front fields and column 7 the back fields,
					// the reverse of the type 2 column order.
					String strGradeA = sectionTable.getCellText(j, 8); // 坡度
					String strGradeB = sectionTable.getCellText(j, 7); // 坡度

					if (strGradeA.indexOf('\n') > 0)
					{
						String[] strValue = strGradeA.split("\n");
						if (strValue != null)
						{
							if (strValue.length > 0)
								tagPointItem.frontGrade = strValue[0];
							if (strValue.length > 1)
								tagPointItem.frontCrown = strValue[1];
						}
					}
					else
					{
						tagPointItem.frontGrade = strGradeA;
						tagPointItem.frontCrown = strGradeA;
					}

					if (strGradeB.indexOf('\n') > 0)
					{
						String[] strValue = strGradeB.split("\n");
						if (strValue != null)
						{
							if (strValue.length > 0)
								tagPointItem.backGrade = strValue[0];
							if (strValue.length > 1)
								tagPointItem.backCrown = strValue[1];
						}
					}
					else
					{
						tagPointItem.backGrade = strGradeB;
						tagPointItem.backCrown = strGradeB;
					}

					tagPointItem.remark = sectionTable.getCellText(j, 21); // 备注

					// Same textual filter as type 2, but on "3" and "4".
					if (!tagPointItem.x.equals("3") || !tagPointItem.y.equals("4"))
					{
						try
						{
							double dMile = Double.valueOf(tagPointItem.x);
							double dOff = Double.valueOf(tagPointItem.y);
							if ((Math.abs(dMile) + Math.abs(dOff)) > 0.0001)
							{
								tagPointItem.hasCoordinate = true;
							}
						}
						catch (NumberFormatException e)
						{
						}

						try
						{
							Double.valueOf(tagPointItem.remark);
							tagPointItem.remarkIsNumber = true;
						}
						catch (NumberFormatException e)
						{
						}

						if (tagPointItem.hasCoordinate || tagPointItem.remarkIsNumber)
						{
							tagPointList.add(tagPointItem);
						}
					}
				}
				break;
				
			case 10:
				// 获取IP点表
				for (int j = 1; j < nRecordNum; ++j)
				{
					TablePointRecord tagPointItem = new TablePointRecord();
					tagPointItem.name = sectionTable.getCellText(j, 0); // 点名
					tagPointItem.x = sectionTable.getCellText(j, 1); // X坐标
					tagPointItem.y = sectionTable.getCellText(j, 2); // Y坐标
					tagPointItem.frontGrade = sectionTable.getCellText(j, 3); // 前缓曲参数
					tagPointItem.backGrade = sectionTable.getCellText(j, 4); // 后缓曲参数
					tagPointItem.slopeLength = sectionTable.getCellText(j, 5); // 高程
					tagPointItem.frontCrown = sectionTable.getCellText(j, 6); // 前路拱
					tagPointItem.backCrown = sectionTable.getCellText(j, 7); // 后路拱
					tagPointItem.remark = ""; // 备注

					try
					{
						double dMile = Double.valueOf(tagPointItem.x);
						double dOff = Double.valueOf(tagPointItem.y);
						if ((Math.abs(dMile) + Math.abs(dOff)) > 0.0001)
						{
							tagPointItem.hasCoordinate = true;
						}
					}
					catch (NumberFormatException e)
					{
					}

					if (tagPointItem.hasCoordinate)
					{
						tagPointList.add(tagPointItem);
					}
				}
				bHasMileage = false;
				break;
				
			case 11:
				// 获取IP点表
				for (int j = 1; j < nRecordNum; ++j)
				{
					TablePointRecord tagPointItem = new TablePointRecord();
					tagPointItem.name = sectionTable.getCellText(j, 0); // 点名
					tagPointItem.x = sectionTable.getCellText(j, 1); // X坐标
					tagPointItem.y = sectionTable.getCellText(j, 2); // Y坐标
					tagPointItem.slopeLength = sectionTable.getCellText(j, 3); // 高程
					tagPointItem.frontGrade = sectionTable.getCellText(j, 4); // 前缓曲参数
					tagPointItem.frontCrown = sectionTable.getCellText(j, 5); // 前路拱
					tagPointItem.backGrade = sectionTable.getCellText(j, 6); // 后缓曲参数
					tagPointItem.backCrown = sectionTable.getCellText(j, 7); // 后路拱
					tagPointItem.remark = ""; // 备注

					try
					{
						double dMile = Double.valueOf(tagPointItem.x);
						double dOff = Double.valueOf(tagPointItem.y);
						if ((Math.abs(dMile) + Math.abs(dOff)) > 0.0001)
						{
							tagPointItem.hasCoordinate = true;
						}
					}
					catch (NumberFormatException e)
					{
					}

					if (tagPointItem.hasCoordinate)
					{
						tagPointList.add(tagPointItem);
					}
				}
				bHasMileage = false;
				break;

			case 1:
				// 获取IP点表
				for (int j = 0; j < nRecordNum; ++j)
				{
					TablePointRecord tagPointItem = new TablePointRecord();
					tagPointItem.name = sectionTable.getCellText(j, 0); // 点名
					tagPointItem.x = sectionTable.getCellText(j, 1); // X坐标
					tagPointItem.y = sectionTable.getCellText(j, 2); // Y坐标
					tagPointItem.station = sectionTable.getCellText(j, 3);
					tagPointItem.slopeLength = sectionTable.getCellText(j, 6);
					tagPointItem.backGrade = sectionTable.getCellText(j, 7);
					tagPointItem.frontGrade = sectionTable.getCellText(j, 8);
					tagPointItem.backCrown = sectionTable.getCellText(j, 9);
					tagPointItem.frontCrown = sectionTable.getCellText(j, 10);
					tagPointItem.remark = sectionTable.getCellText(j, 20); // 备注
					tagPointItem.radius = sectionTable.getCellText(j, 23);

					try
					{
						double dMile = Double.valueOf(tagPointItem.x);
						double dOff = Double.valueOf(tagPointItem.y);
						if ((Math.abs(dMile) + Math.abs(dOff)) > 0.0001)
						{
							tagPointItem.hasCoordinate = true;
						}
					}
					catch (NumberFormatException e)
					{
					}

					try
					{
						Double.valueOf(tagPointItem.remark);
						tagPointItem.remarkIsNumber = true;
					}
					catch (NumberFormatException e)
					{
					}

					if (tagPointItem.hasCoordinate || tagPointItem.remarkIsNumber)
					{
						tagPointList.add(tagPointItem);
					}
				}
				break;

			case 6:
				// 获取IP点表
				for (int j = 0; j < nRecordNum; ++j)
				{
					// A row is skipped when its column 0 equals the name of the last collected
					// record and that record has a coordinate. This removes a stake repeated
					// across a page break, even across sheets.
					if (tagPointList.size() > 0)
					{
						tagPointRecord = tagPointList.get(tagPointList.size() - 1);
						if (tagPointRecord.hasCoordinate && sectionTable.getCellText(j, 0).equals(tagPointRecord.name))
						{
							continue;
						}
					}

					TablePointRecord tagPointItem = new TablePointRecord();
					tagPointItem.name = sectionTable.getCellText(j, 0); // 点名
					tagPointItem.x = sectionTable.getCellText(j, 1); // X坐标
					tagPointItem.y = sectionTable.getCellText(j, 2); // Y坐标
					tagPointItem.station = sectionTable.getCellText(j, 3);
					tagPointItem.slopeLength = sectionTable.getCellText(j, 5);
					String strGradeA = sectionTable.getCellText(j, 6);
					String strGradeB = sectionTable.getCellText(j, 7);

					if (strGradeA.indexOf('\n') > 0)
					{
						String[] strValue = strGradeA.split("\n");
						if (strValue != null)
						{
							if (strValue.length > 0)
								tagPointItem.frontGrade = strValue[0];
							if (strValue.length > 1)
								tagPointItem.frontCrown = strValue[1];
						}
					}
					else
					{
						tagPointItem.frontGrade = strGradeA;
						tagPointItem.frontCrown = strGradeA;
					}

					if (strGradeB.indexOf('\n') > 0)
					{
						String[] strValue = strGradeB.split("\n");
						if (strValue != null)
						{
							if (strValue.length > 0)
								tagPointItem.backGrade = strValue[0];
							if (strValue.length > 1)
								tagPointItem.backCrown = strValue[1];
						}
					}
					else
					{
						tagPointItem.backGrade = strGradeB;
						tagPointItem.backCrown = strGradeB;
					}

					tagPointItem.remark = sectionTable.getCellText(j, 17); // 备注

					if (!tagPointItem.x.equals("2") || !tagPointItem.y.equals("3"))
					{
						// 对于 x = 2 y = 3 的特殊项过滤

						try
						{
							double dMile = Double.valueOf(tagPointItem.x);
							double dOff = Double.valueOf(tagPointItem.y);
							if ((Math.abs(dMile) + Math.abs(dOff)) > 0.0001)
							{
								tagPointItem.hasCoordinate = true;
							}
						}
						catch (NumberFormatException e)
						{
						}

						try
						{
							Double.valueOf(tagPointItem.remark);
							tagPointItem.remarkIsNumber = true;
						}
						catch (NumberFormatException e)
						{
						}

						if (tagPointItem.hasCoordinate || tagPointItem.remarkIsNumber)
						{
							tagPointList.add(tagPointItem);
						}
					}

					String strBrokenChain = sectionTable.getCellText(j, 20);
					if (strBrokenChain.startsWith("长链") || strBrokenChain.startsWith("短链"))
					{
						strBrokenChain = strBrokenChain.substring(strBrokenChain.toUpperCase().indexOf("K"));

						String[] strValue = strBrokenChain.split("=");
						if (strValue.length == 2)
						{
							tagBrokenChainItem tagBrokenChainItem = new tagBrokenChainItem();
							tagBrokenChainItem.setBeforMileage(parseMileage(strValue[0].trim()));
							tagBrokenChainItem.setAfterMileage(parseMileage(strValue[1].trim()));
							MultiStakeRoadManage.getInstance().addBrokenChainItem(tagBrokenChainItem);
						}
					}
				}
				break;

			case 5:
				// 获取IP点表，每个点占三行
				for (int j = 8; j < nRecordNum; j += 3)
				{
					TablePointRecord tagPointItem = new TablePointRecord();
					tagPointItem.name = sectionTable.getCellText(j, 0); // 点名
					tagPointItem.station = sectionTable.getCellText(j, 2);
					tagPointItem.x = sectionTable.getCellText(j + 1, 2); // X坐标
					tagPointItem.y = sectionTable.getCellText(j + 2, 2); // Y坐标

					try
					{
						double dMile = Double.valueOf(tagPointItem.x);
						double dOff = Double.valueOf(tagPointItem.y);
						if ((Math.abs(dMile) + Math.abs(dOff)) > 0.0001)
						{
							tagPointItem.hasCoordinate = true;
						}
					}
					catch (NumberFormatException e)
					{
					}

					// Grade and crown cells are read only for rows with a coordinate, so
					// remark-only rows leave them empty.
					if (tagPointItem.hasCoordinate)
					{
						tagPointItem.slopeLength = sectionTable.getCellText(j + 1, 8); // 长
						tagPointItem.backGrade = sectionTable.getCellText(j, 9); // 前
						tagPointItem.backCrown = sectionTable.getCellText(j + 2, 9); // 后
						tagPointItem.frontGrade = sectionTable.getCellText(j, 10);
						tagPointItem.midGrade = sectionTable.getCellText(j + 1, 10);
						tagPointItem.frontCrown = sectionTable.getCellText(j + 2, 10);
						tagPointList.add(tagPointItem);
					}

					// 单独记录第三行的数值项
					tagPointItem = new TablePointRecord();
					tagPointItem.remark = sectionTable.getCellText(j + 2, 5);

					try
					{
						Double.valueOf(tagPointItem.remark);
						tagPointItem.remarkIsNumber = true;
					}
					catch (NumberFormatException e)
					{
					}
					if (tagPointItem.remarkIsNumber)
					{
						tagPointList.add(tagPointItem);
					}

					String strBrokenChain = sectionTable.getCellText(j, 23);
					if (strBrokenChain.startsWith("长链") || strBrokenChain.startsWith("短链"))
					{
						strBrokenChain = strBrokenChain.substring(strBrokenChain.toUpperCase().indexOf("K"));

						String[] strValue = strBrokenChain.split("=");
						if (strValue.length == 2)
						{
							tagBrokenChainItem tagBrokenChainItem = new tagBrokenChainItem();
							tagBrokenChainItem.setBeforMileage(parseMileage(strValue[0].trim()));
							tagBrokenChainItem.setAfterMileage(parseMileage(strValue[1].trim()));
							MultiStakeRoadManage.getInstance().addBrokenChainItem(tagBrokenChainItem);
						}
					}
				}
				break;

			case 9:
				// 获取IP点表
				for (int j = 1; j < nRecordNum; j++)
				{
					TablePointRecord tagPointItem = new TablePointRecord();
					tagPointItem.name = sectionTable.getCellText(j, 1); // 点名
					tagPointItem.x = sectionTable.getCellText(j, 2); // X坐标
					tagPointItem.y = sectionTable.getCellText(j, 3); // Y坐标
					tagPointItem.frontGrade = sectionTable.getCellText(j, 4);
					tagPointItem.slopeLength = sectionTable.getCellText(j, 5);
					tagPointItem.frontCrown = sectionTable.getCellText(j, 6);
					tagPointItem.backGrade = "";
					tagPointItem.backCrown = "";
					tagPointItem.remark = ""; // 备注

					try
					{
						double dMile = Double.valueOf(tagPointItem.x);
						double dOff = Double.valueOf(tagPointItem.y);
						if ((Math.abs(dMile) + Math.abs(dOff)) > 0.0001)
						{
							tagPointItem.hasCoordinate = true;
						}
					}
					catch (NumberFormatException e)
					{
					}

					if (tagPointItem.hasCoordinate)
					{
						tagPointList.add(tagPointItem);
					}
				}
				bHasMileage = false;
				break;

			case 12:
				// 获取IP点表
				for (int j = 3; j < nRecordNum; ++j)
				{
					TablePointRecord tagPointItem = new TablePointRecord();
					tagPointItem.name = sectionTable.getCellText(j, 0); // 点名
					tagPointItem.x = sectionTable.getCellText(j, 1); // X坐标
					tagPointItem.y = sectionTable.getCellText(j, 2); // Y坐标
					tagPointItem.station = sectionTable.getCellText(j, 3);
					tagPointItem.slopeLength = sectionTable.getCellText(j, 4);
					tagPointItem.frontGrade = sectionTable.getCellText(j, 5);
					tagPointItem.frontCrown = sectionTable.getCellText(j, 6);
					tagPointItem.backGrade = "";
					tagPointItem.backCrown = "";
					tagPointItem.remark = ""; // 备注

					try
					{
						double dMile = Double.valueOf(tagPointItem.x);
						double dOff = Double.valueOf(tagPointItem.y);
						if ((Math.abs(dMile) + Math.abs(dOff)) > 0.0001)
						{
							tagPointItem.hasCoordinate = true;
						}
					}
					catch (NumberFormatException e)
					{
					}

					if (tagPointItem.hasCoordinate)
					{
						tagPointList.add(tagPointItem);
					}
				}
				bHasMileage = false;
				break;

			case 13:
				// 获取IP点表
				for (int j = 2; j < nRecordNum; ++j)
				{
					TablePointRecord tagPointItem = new TablePointRecord();
					tagPointItem.name = sectionTable.getCellText(j, 0).trim(); // 点名
					tagPointItem.x = sectionTable.getCellText(j, 1).trim(); // X坐标
					tagPointItem.y = sectionTable.getCellText(j, 2).trim(); // Y坐标
					tagPointItem.station = sectionTable.getCellText(j, 3).trim();
					tagPointItem.slopeLength = sectionTable.getCellText(j, 4).trim();
					String strGradeA = sectionTable.getCellText(j, 5).trim();
					String strGradeB = sectionTable.getCellText(j, 6).trim();
					tagPointItem.remark = ""; // 备注

					if (strGradeA.indexOf('\n') > 0)
					{
						String[] strValue = strGradeA.split("\n");
						if (strValue != null)
						{
							if (strValue.length > 0)
								tagPointItem.frontGrade = strValue[0];
							if (strValue.length > 1)
								tagPointItem.frontCrown = strValue[1];
						}
					}
					else
					{
						tagPointItem.frontGrade = strGradeA;
						tagPointItem.frontCrown = strGradeA;
					}

					if (strGradeB.indexOf('\n') > 0)
					{
						String[] strValue = strGradeB.split("\n");
						if (strValue != null)
						{
							if (strValue.length > 0)
								tagPointItem.backGrade = strValue[0];
							if (strValue.length > 1)
								tagPointItem.backCrown = strValue[1];
						}
					}
					else
					{
						tagPointItem.backGrade = strGradeB;
						tagPointItem.backCrown = strGradeB;
					}

					if (!tagPointItem.x.equals("2") || !tagPointItem.y.equals("3"))
					{
						// 对于 x = 2 y = 3 的特殊项过滤

						try
						{
							double dMile = Double.valueOf(tagPointItem.x);
							double dOff = Double.valueOf(tagPointItem.y);
							if ((Math.abs(dMile) + Math.abs(dOff)) > 0.0001)
							{
								tagPointItem.hasCoordinate = true;
							}
						}
						catch (NumberFormatException e)
						{
						}

						if (tagPointItem.hasCoordinate)
						{
							if (tagPointList.size() > 0)
							{
								TablePointRecord tagPRecord = tagPointList.get(tagPointList.size() - 1);

								// A row whose x and y text both equal those of the last record is
								// dropped as a repeat.
								if (tagPRecord.y.equals(tagPointItem.y) && tagPRecord.x.equals(tagPointItem.x))
								{
									// 重复项去除
									continue;
								}
								else
								{
									// 桩号相同时， 匝道 与主线部分混在一起， 添加 -1 -2 后缀
									if (tagPointItem.name.indexOf('-') > 0)
									{
										// 存在类似桩号, 自动添加后缀
										if (tagPRecord.name.indexOf('-') < 0)
										{
											// 上一项无后缀
											tagPointItem.name = tagPRecord.name + "-1";
										}
										else
										{
											// 上一项有后缀
											tagPointItem.name = tagPRecord.name.substring(0, tagPRecord.name.indexOf('-')) + "-2";
										}
									}
								}
							}

							tagPointList.add(tagPointItem);
						}
					}
				}
				bHasMileage = false;
				break;
				

			case 0:
				// 获取IP点表
				for (int j = 0; j < nRecordNum; j++)
				{
					TablePointRecord tagPointItem = new TablePointRecord();
					tagPointItem.name = sectionTable.getCellText(j, 3); // 桩号

					tagPointItem.x = sectionTable.getCellText(j, 4);
					tagPointItem.y = sectionTable.getCellText(j, 5);
					tagPointItem.station = sectionTable.getCellText(j, 6);

					tagPointItem.slopeLength = sectionTable.getCellText(j, 9); // 坡长
					tagPointItem.backGrade = sectionTable.getCellText(j, 10); // 坡度
					tagPointItem.frontGrade = sectionTable.getCellText(j, 11);
					tagPointItem.backCrown = sectionTable.getCellText(j, 12); // 路拱
					tagPointItem.frontCrown = sectionTable.getCellText(j, 13);
					tagPointItem.remark = sectionTable.getCellText(j, 23); // 备注
					tagPointItem.radius = sectionTable.getCellText(j, 26); // 半径

					try
					{
						double dMile = Double.valueOf(tagPointItem.x);
						double dOff = Double.valueOf(tagPointItem.y);
						if ((Math.abs(dMile) + Math.abs(dOff)) > 0.0001)
						{
							tagPointItem.hasCoordinate = true;
						}
					}
					catch (NumberFormatException e)
					{
					}

					try
					{
						Double.valueOf(tagPointItem.remark);
						tagPointItem.remarkIsNumber = true;
					}
					catch (NumberFormatException e)
					{
					}

					if (tagPointItem.hasCoordinate || tagPointItem.remarkIsNumber)
					{
						tagPointList.add(tagPointItem);
					}
				}
				break;

			case 14:
				// 获取IP点表，每个点占六行
				for (int j = 9; j < nRecordNum; j += 6)
				{
					TablePointRecord tagPointItem = new TablePointRecord();
					tagPointItem.name = sectionTable.getCellText(j, 0); // 点名
					tagPointItem.station = sectionTable.getCellText(j, 2);
					tagPointItem.x = sectionTable.getCellText(j + 2, 2); // X坐标
					tagPointItem.y = sectionTable.getCellText(j + 4, 2); // Y坐标
					tagPointItem.slopeLength = sectionTable.getCellText(j + 2, 8); // 长
					tagPointItem.frontGrade = sectionTable.getCellText(j, 10);
					tagPointItem.backGrade = sectionTable.getCellText(j, 9);
					tagPointItem.frontCrown = sectionTable.getCellText(j + 4, 10);
					tagPointItem.backCrown = sectionTable.getCellText(j + 3, 9);
					tagPointItem.remark = sectionTable.getCellText(j - 3, 5);

					try
					{
						double dMile = Double.valueOf(tagPointItem.x);
						double dOff = Double.valueOf(tagPointItem.y);
						if ((Math.abs(dMile) + Math.abs(dOff)) > 0.0001)
						{
							tagPointItem.hasCoordinate = true;
						}
					}
					catch (NumberFormatException e)
					{
					}

					try
					{
						Double.valueOf(tagPointItem.remark);
						tagPointItem.remarkIsNumber = true;
					}
					catch (NumberFormatException e)
					{
					}

					// remarkIsNumber is computed but not used here. Only rows with a coordinate
					// are kept.
					if (tagPointItem.hasCoordinate)
					{
						tagPointList.add(tagPointItem);
					}
				}
				break;

			case 4:
				// 获取IP点表
				for (int j = 0; j < nRecordNum; j++)
				{
					TablePointRecord tagPointItem = new TablePointRecord();
					tagPointItem.name = sectionTable.getCellText(j, 3); // 桩号
					tagPointItem.x = sectionTable.getCellText(j, 4);
					tagPointItem.y = sectionTable.getCellText(j, 5);
					tagPointItem.station = sectionTable.getCellText(j, 6);
					tagPointItem.remark = sectionTable.getCellText(j, 22);
					tagPointItem.radius = sectionTable.getCellText(j, 23);

					try
					{
						double dMile = Double.valueOf(tagPointItem.x);
						double dOff = Double.valueOf(tagPointItem.y);
						if ((Math.abs(dMile) + Math.abs(dOff)) > 0.0001)
						{
							tagPointItem.hasCoordinate = true;
						}
					}
					catch (NumberFormatException e)
					{
					}

					try
					{
						Double.valueOf(tagPointItem.remark);
						tagPointItem.remarkIsNumber = true;
					}
					catch (NumberFormatException e)
					{
					}

					// Grades, crowns, cambers and curbs are taken from row j and row j+1 only for
					// coordinate rows. Rows with only a numeric remark are kept without them.
					if (tagPointItem.hasCoordinate)
					{
						tagPointItem.backGrade = sectionTable.getCellText(j, 8);
						tagPointItem.frontGrade = sectionTable.getCellText(j + 1, 8);
						tagPointItem.slopeLength = sectionTable.getCellText(j, 9);
						tagPointItem.midGrade = sectionTable.getCellText(j + 1, 9);
						tagPointItem.backCrown = sectionTable.getCellText(j, 10);
						tagPointItem.frontCrown = sectionTable.getCellText(j + 1, 10);
						tagPointItem.frontCamber = sectionTable.getCellText(j, 11);
						tagPointItem.backCamber = sectionTable.getCellText(j + 1, 11);
						tagPointItem.frontCurb = sectionTable.getCellText(j, 12);
						tagPointItem.backCurb = sectionTable.getCellText(j + 1, 12);
					}

					if (tagPointItem.hasCoordinate || tagPointItem.remarkIsNumber)
					{
						tagPointList.add(tagPointItem);
					}
				}
				break;

			case 7:
				// 获取IP点表
				for (int j = 0; j < nRecordNum; j++)
				{
					TablePointRecord tagPointItem = new TablePointRecord();
					tagPointItem.x = sectionTable.getCellText(j, 2);
					tagPointItem.y = sectionTable.getCellText(j, 3);

					tagPointItem.name = sectionTable.getCellText(j, 0); // 桩号
					tagPointItem.station = sectionTable.getCellText(j, 1); // 试桩号
					tagPointItem.slopeLength = sectionTable.getCellText(j, 5);
					tagPointItem.frontGrade = sectionTable.getCellText(j, 6);
					tagPointItem.backGrade = sectionTable.getCellText(j, 8);
					tagPointItem.frontCrown = sectionTable.getCellText(j, 7);
					tagPointItem.backCrown = sectionTable.getCellText(j, 9);

					// The remark comes from the row above, column 19, not from the point's own
					// row.
					tagPointItem.remark = sectionTable.getCellText(j - 1, 19);

					if (!tagPointItem.x.equals("3") || !tagPointItem.y.equals("4"))
					{
						try
						{
							double dMile = Double.valueOf(tagPointItem.x);
							double dOff = Double.valueOf(tagPointItem.y);
							if ((Math.abs(dMile) + Math.abs(dOff)) > 0.0001)
							{
								tagPointItem.hasCoordinate = true;
							}

						}
						catch (NumberFormatException e)
						{
						}

						try
						{
							Double.valueOf(tagPointItem.remark);
							tagPointItem.remarkIsNumber = true;
						}
						catch (NumberFormatException e)
						{
						}
					}

					if (tagPointItem.hasCoordinate)
					{
						tagPointList.add(tagPointItem);
					}
				}
				break;

			case 8:
				// 获取IP点表，每个点占六行
				for (int j = 4; j < nRecordNum; j += 6)
				{
					TablePointRecord tagPointItem = new TablePointRecord();
					tagPointItem.name = sectionTable.getCellText(j, 0); // 桩号
					tagPointItem.station = sectionTable.getCellText(j, 1); // 试桩号
					tagPointItem.x = sectionTable.getCellText(j + 2, 1);
					tagPointItem.y = sectionTable.getCellText(j + 4, 1);
					tagPointItem.frontGrade = sectionTable.getCellText(j, 5);
					tagPointItem.slopeLength = sectionTable.getCellText(j + 2, 4);
					tagPointItem.backGrade = "";
					tagPointItem.frontCrown = sectionTable.getCellText(j + 4, 5);
					tagPointItem.backCrown = "";
					tagPointItem.remark = sectionTable.getCellText(j - 3, 12);

					try
					{
						double dMile = Double.valueOf(tagPointItem.x);
						double dOff = Double.valueOf(tagPointItem.y);
						if ((Math.abs(dMile) + Math.abs(dOff)) > 0.0001)
						{
							tagPointItem.hasCoordinate = true;
						}
					}
					catch (NumberFormatException e)
					{
					}

					try
					{
						Double.valueOf(tagPointItem.remark);
						tagPointItem.remarkIsNumber = true;
					}
					catch (NumberFormatException e)
					{
					}

					if (tagPointItem.hasCoordinate)
					{
						tagPointList.add(tagPointItem);
					}
				}
				break;

			case 15:				
				// 获取IP点表
				for (int j = 1; j < nRecordNum; j++)
				{
					TablePointRecord tagPointItem = new TablePointRecord();
					tagPointItem.name = sectionTable.getCellText(j, 0); // 点名
					tagPointItem.station = sectionTable.getCellText(j, 1);
					tagPointItem.x = sectionTable.getCellText(j, 2);
					tagPointItem.y = sectionTable.getCellText(j, 3);
					tagPointItem.slopeLength = sectionTable.getCellText(j, 4);
					tagPointItem.frontGrade = sectionTable.getCellText(j, 5);
					tagPointItem.frontCrown = sectionTable.getCellText(j, 6);

					try
					{
						double dMile = Double.valueOf(tagPointItem.x);
						double dOff = Double.valueOf(tagPointItem.y);
						if ((Math.abs(dMile) + Math.abs(dOff)) > 0.0001)
						{
							tagPointItem.hasCoordinate = true;
						}
					}
					catch (NumberFormatException e)
					{
					}

					if (tagPointItem.hasCoordinate)
					{
						tagPointList.add(tagPointItem);
					}
				}
				bHasMileage = false;
				break;

			case 81: // 获取交叉表
				for (int j = 1; j < nRecordNum; j++)
				{
					TableIntersectRecord tagIntersectItem = new TableIntersectRecord();
					tagIntersectItem.pointName = sectionTable.getCellText(j, 1);
					tagIntersectItem.pointMileage = sectionTable.getCellText(j, 2);
					tagIntersectItem.northing = sectionTable.getCellText(j, 3);
					tagIntersectItem.easting = sectionTable.getCellText(j, 4);

					// Radius and spirals are taken from the previous row, and only once one
					// intersect row has been accepted. The first accepted point therefore always
					// has empty curve data.
					if (tagIntersectList.size() != 0)
					{
						tagIntersectItem.radius = sectionTable.getCellText(j - 1, 7);
						tagIntersectItem.spiralIn = sectionTable.getCellText(j - 1, 8);
						tagIntersectItem.spiralOut = sectionTable.getCellText(j - 1, 9);
					}

					// Rows whose northing or easting is not numeric are skipped without stopping
					// the loop. The next accepted row still reads curve data from the row just
					// above it.
					try
					{
						double dTmp = Double.valueOf(tagIntersectItem.northing);
						dTmp = Double.valueOf(tagIntersectItem.easting);
					}
					catch (NumberFormatException e)
					{
						continue;
					}

					tagIntersectList.add(tagIntersectItem);
				}
				break;

			case 82: // 获取交叉表
				for (int j = 1; j < nRecordNum + 1; j++)
				{
					TableIntersectRecord tagIntersectItem = new TableIntersectRecord();
					// Same as type 81 with every column shifted one to the left.
					tagIntersectItem.pointName = sectionTable.getCellText(j, 0);
					tagIntersectItem.pointMileage = sectionTable.getCellText(j, 1);
					tagIntersectItem.northing = sectionTable.getCellText(j, 2);
					tagIntersectItem.easting = sectionTable.getCellText(j, 3);

					if (tagIntersectList.size() != 0)
					{
						tagIntersectItem.radius = sectionTable.getCellText(j - 1, 6);
						tagIntersectItem.spiralIn = sectionTable.getCellText(j - 1, 7);
						tagIntersectItem.spiralOut = sectionTable.getCellText(j - 1, 8);
					}

					try
					{
						double dTmp = Double.valueOf(tagIntersectItem.northing);
						dTmp = Double.valueOf(tagIntersectItem.easting);
					}
					catch (NumberFormatException e)
					{
						continue;
					}

					tagIntersectList.add(tagIntersectItem);
				}
				break;
				
			case 107:
				// 获取用户数据文件的备注
				for (int j = 0; j < nRecordNum; j++)
				{				
					TableAnnotation item = new TableAnnotation();
					item.name = sectionTable.getCellText(j, 1);
					item.mileage = sectionTable.getCellText(j, 2); // 桩号

					// 线路备注
					String strDataKey = sectionTable.getCellText(j, 3);
					// The remark falls back to column 4 when column 3 is empty.
					if (strDataKey.isEmpty())
					{
						strDataKey = sectionTable.getCellText(j, 4);
					}
					item.remark = strDataKey;

					try
					{
						// Rows whose mileage is not a plain number, including header rows, are
						// dropped.
						Double.valueOf(item.mileage);
					}
					catch (NumberFormatException e)
					{
						continue;
					}

					tagAnnotationSaveData.add(item);
				}
				break;

			default:			
				break;	
			}
		}

		sectionTable.close();

		// Annotations are saved on every successful open, even when none were found and before the
		// bConfirm branch.
		saveSectionItems(tagAnnotationSaveData, true);
		
		// When bConfirm is true the workbook is still read in full, and annotations and
		// broken-chain items are still stored, but no point or intersect list is imported and the
		// result is always false.
		if (bConfirm)
		{
			return false;
		}
		else
		{
			// Intersect rows take precedence: if any sheet produced at least one, every collected
			// point record is ignored.
			if (tagIntersectList.size() > 0)
			{
				return importIntersectList(tagIntersectList);
			}
			else
			{
				return importPointList(tagPointList, bHasMileage);
			}
		}
	}

	/**
	 * Excel 表格分析
	 * 根据表头单元格的内容识别交点表的格式, 无法识别时返回 -1
	 */
	private int detectTableType( TableReader file) {
		
		// Starting at 2 matters: when every header cell of format 2 matches, none of the later
		// branches run, so this default is what gets returned.
		int nTableType = 2;
		
		// Line breaks are removed because wrapped header cells store the label over several lines.
		// A plain substring test would otherwise miss labels such as "交点序号".
		if (file.getCellText(2, 3).replace("\n", "").indexOf("交点序号") >= 0
				&& file.getCellText(2, 4).indexOf("交点坐标") >= 0 && file.getCellText(2, 6).replace("\n", "").indexOf("交点桩号") >= 0
				&& file.getCellText(3, 9).indexOf("半径R") >= 0 && file.getCellText(3,10).indexOf("第一缓和曲线参数A1") >= 0
				&& file.getCellText(3, 11).indexOf("第一缓和曲线长度Ls1") >= 0 && file.getCellText(3, 12).indexOf("第二缓和曲线参数A2") >= 0
				&& file.getCellText(3, 13).indexOf("第二缓和曲线长度Ls2") >= 0 && file.getCellText(3, 23).indexOf("直线长度") >= 0) {
			// Formats 0 and 1 are tested before the format 2 check. A sheet matching either of
			// them never reaches the later branches.
			nTableType = 0;
		}
		else if(file.getCellText(2, 0).replace("\n", "").indexOf("交点序号") >= 0
			&& file.getCellText(2, 1).indexOf("交点坐标") >= 0 && file.getCellText(2, 3).replace("\n", "").indexOf("交点桩号") >= 0
			&& file.getCellText(3, 6).indexOf("半径R") >= 0 && file.getCellText(3,7).indexOf("第一缓和曲线参数A1") >= 0
			&& file.getCellText(3, 8).indexOf("第一缓和段长Ls1") >= 0 && file.getCellText(3, 9).indexOf("第二缓和曲线参数A2") >= 0
            && file.getCellText(3, 10).indexOf("第二缓和段长Ls2") >= 0 && file.getCellText(3, 20).indexOf("直线长度") >= 0) {
			nTableType = 1;
		}
		//表头不完全符合交点表格式2时, 依次检查其余格式; 完全符合时保持格式2
		else if(file.getCellText(2, 0).replace("\n", "").indexOf("交点号") < 0
				|| file.getCellText(2, 1).indexOf("交点坐标") < 0 || file.getCellText(2, 3).replace("\n", "").indexOf("交点桩号") < 0
				|| file.getCellText(3, 5).indexOf("半径") < 0 || file.getCellText(3, 6).indexOf("缓和曲") < 0
				|| file.getCellText(4, 6).indexOf("线长度") < 0 || file.getCellText(3, 7).indexOf("缓和曲") < 0
				|| file.getCellText(4, 7).indexOf("线参数") < 0 || file.getCellText(3, 17).indexOf("直线段") < 0
				|| file.getCellText(4, 17).indexOf("长") < 0)
		{
			// This branch is reached only when at least one cell of the split-header format 2
			// layout fails to match. Each header is then tried in turn, and the first match wins.
			if (file.getCellText(2, 0).replace("\n", "").indexOf("交点号") >= 0
					&& file.getCellText(2, 1).indexOf("交点坐标") >= 0 && file.getCellText(2, 3).replace("\n", "").indexOf("交点桩号") >= 0
					&& file.getCellText(3, 5).indexOf("半径") >= 0 && file.getCellText(3, 6).replace("\n", "").indexOf("缓和曲线长度") >= 0
					&& file.getCellText(3, 7).replace("\n", "").indexOf("缓和曲线参数") >= 0  && file.getCellText(3, 17).replace("\n", "").indexOf("直线段长") >= 0)
			{
				// This is the same layout as format 2, but with the radius and spiral labels in
				// one cell each, newline-stripped, instead of split over rows 3 and 4.
				nTableType = 2;
			}
			else if (file.getCellText(0, 0).indexOf("交点号") >= 0
					&& file.getCellText(0, 1).indexOf("交点坐标") >= 0 && file.getCellText(0, 3).indexOf("交点桩号") >= 0
					&& file.getCellText(1, 5).indexOf("半径") >= 0 && file.getCellText(1, 6).indexOf("缓和曲线长度") >= 0
					&& file.getCellText(1, 7).indexOf("缓和曲线参数") >= 0  && file.getCellText(1, 17).indexOf("直线段长") >= 0)
			{
				// This is the same single-cell layout with the header moved up to rows 0 and 1 and
				// no newline stripping.
				nTableType = 2;
			}
			else if (file.getCellText(2, 0).replace("\n", "").indexOf("交点号") >= 0
					&& file.getCellText(2, 1).indexOf("交点坐标") >= 0 && file.getCellText(2, 3).replace("\n", "").indexOf("交点桩号") >= 0
					&& file.getCellText(3, 5).indexOf("半径") >= 0 && file.getCellText(3, 6).replace("\n", "").indexOf("缓和曲线长度") >= 0
					&& file.getCellText(3, 7).replace("\n", "").indexOf("缓和曲线参数") >= 0  && file.getCellText(3, 17).replace("\n", "").indexOf("直线段长") >= 0)
		    {
				nTableType = 2;
			}
			else if (file.getCellText(2, 0).replace("\n", "").indexOf("交点号JD") >= 0
					&& file.getCellText(2, 1).replace("\n", "").indexOf("交点桩号") >= 0 && file.getCellText(2, 2).indexOf("交点坐标") >= 0
					&& file.getCellText(3, 6).indexOf("半径") >= 0 && file.getCellText(3,7).replace("\n", "").indexOf("缓和曲线参数") >= 0
					&& file.getCellText(3, 8).replace("\n", "").indexOf("缓和曲线长度") >= 0  && file.getCellText(3, 21).indexOf("直线长度") >= 0)
			{
				nTableType = 3;
			}
			else if (file.getCellText(2, 3).replace("\n", "").indexOf("交点序号") >= 0
					&& file.getCellText(2, 4).indexOf("交点坐标") >= 0 && file.getCellText(2, 6).replace("\n", "").indexOf("交点桩号") >= 0
					&& file.getCellText(3, 8).indexOf("第一缓和曲线A1/Ls1") >= 0 && file.getCellText(3,9).indexOf("第一园曲线R1/La1") >= 0
					&& file.getCellText(3, 10).indexOf("第二缓和曲线A2/Ls2") >= 0 && file.getCellText(3, 11).indexOf("第二园曲线R2/La2") >= 0
					&& file.getCellText(3, 12).indexOf("第三缓和曲线A3/Ls3") >= 0  && file.getCellText(3, 22).indexOf("直线长度") >= 0)
			{
				nTableType = 4;
			}
			else if (file.getCellText(3, 1).indexOf("交点桩号") >= 0
					&& file.getCellText(6, 1).indexOf("交点坐标") >= 0 && file.getCellText(3, 5).indexOf("曲线间") >= 0
					&& file.getCellText(5, 5).indexOf("直线长") >= 0 && file.getCellText(4, 8).indexOf("半径") >= 0
					&& file.getCellText(4, 9).indexOf("缓和参数") >= 0 && file.getCellText(4, 10).indexOf("曲线长度") >= 0)
			{
				nTableType = 5;
			}
			else if (file.getCellText(3, 0).indexOf("交点号") >= 0
					&& file.getCellText(3, 1).indexOf("交点坐标") >= 0 && file.getCellText(3, 3).indexOf("交点桩号") >= 0
					&& file.getCellText(4, 5).indexOf("半径") >= 0 && file.getCellText(4, 6).replace("\n", "").indexOf("缓和曲线长度") >= 0
					&& file.getCellText(4, 7).replace("\n", "").indexOf("缓和曲线参数") >= 0  && file.getCellText(4, 17).replace("\n", "").indexOf("直线段长(m)") >= 0)
			{
				nTableType = 6;
			}
			else if (file.getCellText(2, 0).indexOf("交点编号") >= 0
					&& file.getCellText(2, 1).indexOf("桩号") >= 0 && file.getCellText(2, 2).indexOf("交点坐标") >= 0
					&& file.getCellText(3, 5).indexOf("圆曲线半径") >= 0 && file.getCellText(3, 6).replace("\n", "").indexOf("第一缓和曲线长度") >= 0
					&& file.getCellText(3, 7).replace("\n", "").indexOf("第二缓和曲线长度") >= 0  && file.getCellText(2, 19).indexOf("直线长度(m)") >= 0)
			{
				nTableType = 7;
			}
			else if (file.getCellText(3, 0).indexOf("名称") >= 0
					&& file.getCellText(3, 1).replace("\n", "").indexOf("桩号坐标X坐标Y") >= 0 && file.getCellText(2, 3).indexOf("曲线要素") >= 0
					&& file.getCellText(3, 4).replace("\n", "").indexOf("R1RyR2") >= 0 && file.getCellText(3, 5).replace("\n", "").indexOf("Ls1LyLs2") >= 0
					&& file.getCellText(3, 12).replace("\n", "").indexOf("直线段长方位角") >= 0)
			{
				// Removing line breaks joins stacked labels such as the stake and the X/Y
				// captions. Matching then runs against the concatenated text, for example
				// "桩号坐标X坐标Y".
				nTableType = 8;
			}
			else if (file.getCellText(0, 1).indexOf("交点名") >= 0
					&& file.getCellText(0, 2).indexOf("坐标X") >= 0 && file.getCellText(0, 3).indexOf("坐标Y") >= 0
					&& file.getCellText(0, 4).indexOf("第一缓曲长") >= 0 && file.getCellText(0, 5).indexOf("半径") >= 0
					&& file.getCellText(0, 6).indexOf("第二缓曲长") >= 0)
			{
				nTableType = 9;
			}
			else if (file.getCellText(0, 0).indexOf("交点名") >= 0
					&& file.getCellText(0, 1).indexOf("北坐标") >= 0 && file.getCellText(0, 2).indexOf("东坐标") >= 0
					&& file.getCellText(0, 3).indexOf("第一缓曲长") >= 0 && file.getCellText(0, 4).indexOf("第一缓曲参数") >= 0
					&& file.getCellText(0, 5).indexOf("半径") >= 0 && file.getCellText(0, 6).indexOf("第二缓曲长") >= 0
					&& file.getCellText(0, 7).indexOf("第二缓曲参数") >= 0)
			{
				// Formats 10 and 11 share the first three columns. They are told apart from column
				// 3 on, where the radius and spiral length columns appear in a different order.
				nTableType = 10;
			}
			//设计
			else if (file.getCellText(0, 0).indexOf("交点名") >= 0
					&& file.getCellText(0, 1).indexOf("北坐标") >= 0 && file.getCellText(0, 2).indexOf("东坐标") >= 0
					&& file.getCellText(0, 3).indexOf("半径") >= 0 && file.getCellText(0, 4).indexOf("第一缓曲长") >= 0
					&& file.getCellText(0, 5).indexOf("第二缓曲长") >= 0 && file.getCellText(0, 6).indexOf("第一缓曲参数") >= 0
					&& file.getCellText(0, 7).indexOf("第二缓曲参数") >= 0)
			{
				nTableType = 11;
			}
			else if (file.getCellText(2, 0).indexOf("编号") >= 0
					&& file.getCellText(2, 1).indexOf("X") >= 0 && file.getCellText(2, 2).indexOf("Y") >= 0
					&& file.getCellText(2, 3).indexOf("Kjd") >= 0 && file.getCellText(2, 4).indexOf("R") >= 0
					&& file.getCellText(2, 5).indexOf("Ls1") >= 0 && file.getCellText(2, 6).indexOf("Ls2") >= 0)
				{
				nTableType = 12;
			}
			//测绘设计线路交点数据表
			else if (file.getCellText(0, 0).indexOf("序号") >= 0
					&& file.getCellText(0, 1).indexOf("N(X)") >= 0 && file.getCellText(0, 2).indexOf("E(Y)") >= 0
					&& file.getCellText(0, 4).indexOf("半径") >= 0 && file.getCellText(0,5).indexOf("缓和曲") >= 0
					&& file.getCellText(0, 5).indexOf("线长度") > 0 && file.getCellText(0, 6).indexOf("缓和曲") >= 0
					&& file.getCellText(0, 6).indexOf("线参数") > 0 )
			{
				// The "> 0" tests require the second half of the label to follow something in the
				// same cell. Here the label is a single cell, not split across two rows.
				nTableType = 13;
			}
			else if (file.getCellText(4, 0).replace(" ", "").indexOf("交点号") >= 0
					&& file.getCellText(4, 1).indexOf("交点位置") >= 0 && file.getCellText(4, 5).replace(" ", "").indexOf("曲线间直线长(m)") >= 0
					&& file.getCellText(5, 8).indexOf("半径") >= 0 && file.getCellText(5, 9).indexOf("回旋线参数") >= 0
					&& file.getCellText(5, 10).indexOf("曲线长度") >= 0)
			{
				// Spaces are removed in the point number and straight length cells, so padded
				// labels still match.
				nTableType = 14;
			}

            else if (file.getCellText(0, 1).indexOf("交点桩号") >= 0
                    && file.getCellText(0, 2).indexOf("X坐标") >= 0 && file.getCellText(0, 3).indexOf("Y坐标") >= 0
                    && file.getCellText(0, 4).indexOf("半径") >= 0 && file.getCellText(0, 5).indexOf("第一缓曲长度") >= 0
                    && file.getCellText(0, 6).indexOf("第二缓曲长度") >= 0 && file.getCellText(0, 7).indexOf("直线长度") >= 0)
            {
                nTableType = 15;
            }

			else if (file.getCellText(0, 1).replace(" ", "").indexOf("点名") >= 0
					&& file.getCellText(0, 2).replace(" ", "").indexOf("桩号(m)") >= 0 && file.getCellText(0, 3).indexOf("坐标X(N)(m)") >= 0
					&& file.getCellText(0, 4).indexOf("坐标Y(E)(m)") >= 0 && file.getCellText(0, 7).replace(" ", "").indexOf("线型") >= 0
					&& file.getCellText(0, 8).indexOf("曲线长(m)") >= 0 && file.getCellText(0, 9).replace(" ", "").indexOf("半径(m)") >= 0)
			{
				// This layout is format 82 shifted one column to the right. Either order would
				// match only its own layout, since both check the "点名" column at a fixed index.
				nTableType = 81;
			}
			//表头可在第1行或第2行
			else if ((file.getCellText(0, 0).replace(" ", "").indexOf("点名") >= 0
					&& file.getCellText(0, 1).replace(" ", "").indexOf("桩号(m)") >= 0 && file.getCellText(0, 2).indexOf("坐标X(m)") >= 0
					&& file.getCellText(0, 3).indexOf("坐标Y(m)") >= 0 && file.getCellText(0, 6).replace(" ", "").indexOf("线型") >= 0
					&& file.getCellText(0, 7).indexOf("曲线长(m)") >= 0 && file.getCellText(0, 8).replace(" ", "").indexOf("半径(m)") >= 0)
				|| (file.getCellText(1, 0).replace(" ", "").indexOf("点名") >= 0
						&& file.getCellText(1, 1).replace(" ", "").indexOf("桩号(m)") >= 0 && file.getCellText(1, 2).indexOf("坐标X(m)") >= 0
						&& file.getCellText(1, 3).indexOf("坐标Y(m)") >= 0 && file.getCellText(1, 6).replace(" ", "").indexOf("线型") >= 0
						&& file.getCellText(1, 7).indexOf("曲线长(m)") >= 0 && file.getCellText(1, 8).replace(" ", "").indexOf("半径(m)") >= 0))
			{
				// Each header row is tested as a whole, so all of its cells must sit on the same
				// row.
				nTableType = 82;
			}
			//变坡点表
			else if(file.getCellText(2, 1).indexOf("变坡点桩号") >= 0
					&& file.getCellText(2, 2).replace("\n", "").indexOf("变坡点高程（m）") >= 0
					&& file.getCellText(3, 3).indexOf("凸半径") >= 0
					&& file.getCellText(3, 4).indexOf("凹半径") >= 0) {
                nTableType = 107;
            }
			else
			{
				// This is the only place -1 is set. It is reached only when the format 2 header
				// did not fully match and no other header did either.
				nTableType = -1;
			}
		}

		// These lines log the format 14 header cells (rows 4 and 5). They are diagnostic output
		// only and do not affect the returned type.
		Log.d("ReadExcel", "1:" + file.getCellText(4, 0));
		Log.d("ReadExcel", "2:" + file.getCellText(4, 1));
		Log.d("ReadExcel", "3:" + file.getCellText(4, 5));
		Log.d("ReadExcel", "4:" + file.getCellText(5, 8));
		Log.d("ReadExcel", "5:" + file.getCellText(5, 9));
		Log.d("ReadExcel", "6:" + file.getCellText(5, 10));
        Log.d("ReadExcel", "getZqbTableType: " + nTableType);
		return nTableType;
	}
	//导入CAD实体
	private boolean importCadEntities(String strFileName)
	{
		//设置为坐标法设计
		MultiStakeRoadManage.getInstance().setRoadDesignType(DesignType.DESIGN_TYPE_COORDINATE);
		
		ArrayList<CadElement> pCadElementArray = new ArrayList<>();
		ArrayList<Point3D> pCadEndPointArray = new ArrayList<>();
        
		// A rough budget of the design items the import would produce: one per segment for
		// polylines and lines, a flat 5 for arcs and ellipses, and 10 for splines.
		int nPointCount =0;
		for(int nLayerIndex=0; nLayerIndex<CadDrawingLoader.getInstance().getLayerCount(); ++nLayerIndex)
		{
			DxfLayer pLayer = CadDrawingLoader.getInstance().getLayer(nLayerIndex);
			for(int nIndex =0; nIndex<pLayer.getEntityCount(); ++nIndex)
			{
				CadEntity pCadEntity = pLayer.getEntity(nIndex);
				switch(pCadEntity.getEntityType())
				{
					//直接取线数据
					case ENTITY_TYPE_CAD_POLYLINE: 
							{
								CadElement pPolyline = (CadPolylineEntity) pCadEntity;
								// Elements with fewer than two vertices cannot be linked or split
								// into segments, so they are skipped without counting.
								if(pPolyline.getElementCount2()<2)
								{
									break;
								}

								//累计点数
								nPointCount += pPolyline.getElementCount2() -1;								
								Point3D pElement = (Point3D) pPolyline.getElement(0);
								
								//寻找链接线段
								boolean bAddElement = false;
								for(int j=0;j<pCadEndPointArray.size();++j)
								{
									Point3D pEndPoint = pCadEndPointArray.get(j);
									// Endpoints link when the Manhattan distance is below 0.01.
									// For example, offsets 0.004 and 0.005 sum to 0.009 and match,
									// while 0.006 and 0.005 do not.
									if( Math.abs(pElement.east-pEndPoint.east) +Math.abs(pElement.north-pEndPoint.north) <0.01)
									{
										bAddElement = true;
										// Inserting right after the matched entry keeps
										// pCadElementArray and pCadEndPointArray index-aligned:
										// entry k of the second list is the end point of entry k
										// of the first. Only the first end point found within
										// tolerance is used.
										pCadElementArray.add(j+1, pPolyline);
										pCadEndPointArray.add(j+1, (Point3D) pPolyline.getElement(pPolyline.getElementCount2()-1));
										
										break;
									}
								}
								
								if(bAddElement == false)
								{
									pCadElementArray.add(pPolyline);
									pCadEndPointArray.add((Point3D) pPolyline.getElement(pPolyline.getElementCount2()-1));
								}
							}
						break;
						
					case ENTITY_TYPE_CAD_LWPOLYLINE: 
								{
									CadPolylineElement pLWPolyline = (CadPolylineElement) pCadEntity;
									if(pLWPolyline.getElementCount2()<2)
									{
										break;
									}
									
									nPointCount += pLWPolyline.getElementCount2() -1;
									Point3D pElement = (Point3D) pLWPolyline.getElement(0);
									
									//寻找链接线段
									boolean bAddElement = false;
									for(int j=0;j<pCadEndPointArray.size();++j)
									{
										Point3D pEndPoint = pCadEndPointArray.get(j);
										if( Math.abs(pElement.east-pEndPoint.east) +Math.abs(pElement.north-pEndPoint.north) <0.01)
										{
											bAddElement = true;
											pCadElementArray.add(j+1, pLWPolyline);
											pCadEndPointArray.add(j+1, (Point3D) pLWPolyline.getElement(pLWPolyline.getElementCount2()-1));
											
											break;
										}
									}
									
									if(bAddElement == false)
									{
										pCadElementArray.add(pLWPolyline);
										pCadEndPointArray.add((Point3D) pLWPolyline.getElement(pLWPolyline.getElementCount2()-1));
									}
								}	
					 		break;
					case ENTITY_TYPE_CAD_LINE: 
								{
									CadElement pLine = (CadLineElement) pCadEntity;
									if(pLine.getElementCount2()<2)
									{
										break;
									}
									nPointCount += pLine.getElementCount2() -1;
									Point3D pElement = (Point3D) pLine.getElement(0);
									
									//寻找链接线段
									boolean bAddElement = false;
									for(int j=0;j<pCadEndPointArray.size();++j)
									{
										Point3D pEndPoint = pCadEndPointArray.get(j);
										if( Math.abs(pElement.east-pEndPoint.east) +Math.abs(pElement.north-pEndPoint.north) <0.01)
										{
											bAddElement = true;
											pCadElementArray.add(j+1, pLine);
											pCadEndPointArray.add(j+1, (Point3D) pLine.getElement(pLine.getElementCount2()-1));
											
											break;
										}
									}
									
									if(bAddElement == false)
									{
										pCadElementArray.add(pLine);
										pCadEndPointArray.add((Point3D) pLine.getElement(1));
									}
								}
						break;
						
					case ENTITY_TYPE_CAD_ARC: 
								{
									ArcEntity pArc = (ArcEntity) pCadEntity;
									CadPolylineElement pLWPolyline = (CadPolylineElement) pArc.getParent();
									
									//取得圆弧父元素
									if( pLWPolyline == null || pLWPolyline.getElementCount2()<2)
									{
										break;
									}
									// The arc's parent polyline is queued, not the arc itself. The
									// 5 is a fixed budget for the arc, not a vertex count.
									nPointCount += 5;
									Point3D pElement = (Point3D) pLWPolyline.getElement(0);
									
									//寻找链接线段
									boolean bAddElement = false;
									for(int j=0;j<pCadEndPointArray.size();++j)
									{
										Point3D pEndPoint = pCadEndPointArray.get(j);
										if( Math.abs(pElement.east-pEndPoint.east) +Math.abs(pElement.north-pEndPoint.north) <0.01)
										{
											bAddElement = true;
											pCadElementArray.add(j+1, pLWPolyline);
											pCadEndPointArray.add(j+1, (Point3D) pLWPolyline.getElement(pLWPolyline.getElementCount2()-1));
											
											break;
										}
									}
									
									if(bAddElement == false)
									{
										pCadElementArray.add(pLWPolyline);
										pCadEndPointArray.add((Point3D) pLWPolyline.getElement(pLWPolyline.getElementCount2()-1));
									}
								}
					  	    break;
						
					case ENTITY_TYPE_CAD_ELLIPSE: 
								{
									EllipseArcElement pEllipseArc = (EllipseArcElement) pCadEntity;
									CadElement pLWPolyline = pEllipseArc.getParent();
									
									//取得椭圆弧父元素
									if( pLWPolyline == null || pLWPolyline.getElementCount2()<2)
									{
										break;
									}
									nPointCount += 5;
									Point3D pElement = (Point3D) pLWPolyline.getElement(0);
									
									//寻找链接线段
									boolean bAddElement = false;
									for(int j=0;j<pCadEndPointArray.size();++j)
									{
										Point3D pEndPoint = pCadEndPointArray.get(j);
										if( Math.abs(pElement.east-pEndPoint.east) +Math.abs(pElement.north-pEndPoint.north) <0.01)
										{
											bAddElement = true;
											pCadElementArray.add(j+1, pLWPolyline);
											pCadEndPointArray.add(j+1, (Point3D) pLWPolyline.getElement(pLWPolyline.getElementCount2()-1));
											
											break;
										}
									}
									
									if(bAddElement == false)
									{
										pCadElementArray.add(pLWPolyline);
										pCadEndPointArray.add((Point3D) pLWPolyline.getElement(pLWPolyline.getElementCount2()-1));
									}
								}
					 		break;
						
					case ENTITY_TYPE_CAD_SPLINE: 
								{
									SplineElement pSpline = (SplineElement) pCadEntity;
									CadElement pLwPolyline = (CadPolylineEntity) pSpline.getParent();
									
									//取得样条线父元素
									if( pLwPolyline == null || pLwPolyline.getElementCount2()<2)
									{
										break;
									}
									nPointCount += 10;
									Point3D pElement = (Point3D) pLwPolyline.getElement(0);
									
									//寻找链接线段
									boolean bAddElement = false;
									for(int j=0;j<pCadEndPointArray.size();++j)
									{
										Point3D pEndPoint = pCadEndPointArray.get(j);
										if( Math.abs(pElement.east-pEndPoint.east) +Math.abs(pElement.north-pEndPoint.north) <0.01)
										{
											bAddElement = true;
											pCadElementArray.add(j+1, pLwPolyline);
											pCadEndPointArray.add(j+1, (Point3D) pLwPolyline.getElement(pLwPolyline.getElementCount2()-1));
											
											break;
										}
									}
									
									if(bAddElement == false)
									{
										pCadElementArray.add(pLwPolyline);
										pCadEndPointArray.add((Point3D) pLwPolyline.getElement(pLwPolyline.getElementCount2()-1));
									}
								}
					 		 break;
					case ENTITY_TYPE_CAD_BSPLINE: 
					{
						BSplineEntity pBSplineLine = (BSplineEntity) pCadEntity;
						CadElement pLwPolyline = (CadPolylineEntity) pBSplineLine.getParent();
						
						//取得样条线父元素
						if( pLwPolyline == null || pLwPolyline.getElementCount2()<2)
						{
							break;
						}
						nPointCount += 10;
						Point3D pElement = (Point3D) pLwPolyline.getElement(0);
						
						//寻找链接线段
						boolean bAddElement = false;
						for(int j=0;j<pCadEndPointArray.size();++j)
						{
							Point3D pEndPoint = pCadEndPointArray.get(j);
							if( Math.abs(pElement.east-pEndPoint.east) +Math.abs(pElement.north-pEndPoint.north) <0.01)
							{
								bAddElement = true;
								pCadElementArray.add(j+1, pLwPolyline);
								pCadEndPointArray.add(j+1, (Point3D) pLwPolyline.getElement(pLwPolyline.getElementCount2()-1));
								
								break;
							}
						}
						
						if(bAddElement == false)
						{
							pCadElementArray.add(pLwPolyline);
							pCadEndPointArray.add((Point3D) pLwPolyline.getElement(pLwPolyline.getElementCount2()-1));
						}
					}
					break;
					default:		
						break;
				}

				//点数过多时放弃导入
				if(nPointCount > 5000)
				{
					// Past 5000, both lists are emptied and both loops stop, so nothing from the
					// drawing becomes a coordinate. The design is still calculated below.
					pCadElementArray.clear();
					pCadEndPointArray.clear();
					break;
				}
			}

			if(nPointCount > 5000)
			{
				break;
			}
		}
		
		// The loader is cleared once collection is finished. Layer and entity counts cannot be
		// read from it after this point.
		CadDrawingLoader.getInstance().clear();
		
		CRoadDesignManage pDesign = MultiStakeRoadManage.getInstance();
		
		//连接线段
		pCadElementArray = PolylineJoiner.joinSegments(pCadElementArray);
		
		for(int i=0;i<pCadElementArray.size();++i)
		{
			CadEntity pElement = pCadElementArray.get(i);
			boolean bReverse = PolylineJoiner.isReversed(pElement);
			
			// Only polyline, lightweight polyline and line elements produce coordinates. Any other
			// type coming out of the joiner adds nothing.
			switch(pElement.getEntityType())
			{
				//直接取线数据
				case ENTITY_TYPE_CAD_POLYLINE: 
						{
							CadElement pPolyline = (CadPolylineEntity) pCadElementArray.get(i);
							if(bReverse)
							{
								for(int nVertexIndex=pPolyline.getElementCount2()-1;nVertexIndex>=0;--nVertexIndex)
								{
									Point3D pPoint = (Point3D) pPolyline.getElement(nVertexIndex);
									// Only the element's first vertex in walk order is compared
									// with the last stored item. This way the vertex shared by two
									// joined elements is written once.
									if( nVertexIndex == pPolyline.getElementCount2()-1 && pDesign.getCoordinateCount()>0)
									{
										tagCoordinateItem tempCoordinateItem = new tagCoordinateItem();
										pDesign.getCoordinateItem(pDesign.getCoordinateCount()-1, tempCoordinateItem);
										
										//去除冗余点
										if( Math.abs(pPoint.east-tempCoordinateItem.getNorth()) + Math.abs(pPoint.north-tempCoordinateItem.getEast()) < 0.01)
										{
											continue;
										}
									}
									
									tagCoordinateItem pItem = new tagCoordinateItem();
									// The very first item of the whole design is the start point;
									// every later vertex becomes a line item.
									if( pDesign.getCoordinateCount() == 0)
									{
										pItem.setType(com.melvilor.lineroadlib.tagCoordinateItem.CoordinateType.COORDINATE_TYPE_POINT);
									}
									else
									{
										pItem.setType(com.melvilor.lineroadlib.tagCoordinateItem.CoordinateType.COORDINATE_TYPE_LINE);
									}
									// The CAD east value goes into the item's north, and north
									// into east. The redundant-point checks compare across the
									// same swap, so both must change together.
									pItem.setNorth(pPoint.east);
									pItem.setEast(pPoint.north);
									
									pDesign.addCoordinateItem(pItem);
								}
							}
							else
							{
								for(int nVertexIndex=0;nVertexIndex<pPolyline.getElementCount2();++nVertexIndex)
								{
									Point3D pPoint = (Point3D) pPolyline.getElement(nVertexIndex);
									if( nVertexIndex == 0 && pDesign.getCoordinateCount()>0)
									{
										tagCoordinateItem tempCoordinateItem = new tagCoordinateItem();
										pDesign.getCoordinateItem(pDesign.getCoordinateCount()-1, tempCoordinateItem);
										
										//去除冗余点
										if( Math.abs(pPoint.east-tempCoordinateItem.getNorth()) + Math.abs(pPoint.north-tempCoordinateItem.getEast()) < 0.01)
										{
											continue;
										}
									}
									tagCoordinateItem pItem = new tagCoordinateItem();
									if( pDesign.getCoordinateCount() == 0)
									{
										pItem.setType(com.melvilor.lineroadlib.tagCoordinateItem.CoordinateType.COORDINATE_TYPE_POINT);
									}
									else
									{
										pItem.setType(com.melvilor.lineroadlib.tagCoordinateItem.CoordinateType.COORDINATE_TYPE_LINE);
									}
									pItem.setNorth(pPoint.east);
									pItem.setEast(pPoint.north);
									
									pDesign.addCoordinateItem(pItem);
								}								
							}
						}
					break;
					
				case ENTITY_TYPE_CAD_LWPOLYLINE: 
							{
								CadPolylineElement pLWPolyline = (CadPolylineElement) pCadElementArray.get(i);
								if(bReverse)
								{
									for(int nVertexIndex= pLWPolyline.getElementCount2()-1;nVertexIndex>0; --nVertexIndex)
									{
										Point3D pPoint1 = (Point3D) pLWPolyline.getElement(nVertexIndex);
										Point3D pPoint0 = (Point3D) pLWPolyline.getElement(nVertexIndex-1);
										
										//跳过长度为零的线段
										if(pPoint1.isSamePoint(pPoint0))
										{
											continue;
										}
										
										// With an empty design, the walk's first vertex is stored
										// as the start point before its first segment. Each
										// segment then adds one item at its far end.
										if( nVertexIndex == pLWPolyline.getElementCount2()-1
												&& pDesign.getCoordinateCount() == 0)
										{
											tagCoordinateItem pItem = new tagCoordinateItem();
											pItem.setType(com.melvilor.lineroadlib.tagCoordinateItem.CoordinateType.COORDINATE_TYPE_POINT);
											pItem.setNorth(pPoint1.east);
											pItem.setEast(pPoint1.north);
											pDesign.addCoordinateItem(pItem);
										}
										
										tagCoordinateItem pItem = new tagCoordinateItem();
										// A segment's bulge is stored on its start vertex. Going
										// backwards, the segment between nVertexIndex-1 and
										// nVertexIndex therefore uses index nVertexIndex-1. Bulges
										// under 1e-8 count as straight, which also keeps the
										// height used in the radius division away from zero.
										if( Math.abs(pLWPolyline.getBulge(nVertexIndex-1)) < 0.00000001)
										{
											pItem.setType(com.melvilor.lineroadlib.tagCoordinateItem.CoordinateType.COORDINATE_TYPE_LINE);
										}
										else
										{
											pItem.setType(com.melvilor.lineroadlib.tagCoordinateItem.CoordinateType.COORDINATE_TYPE_CIRCLE);
											
											//半径
											double dRadius = Math.sqrt( (pPoint0.east-pPoint1.east)*(pPoint0.east-pPoint1.east)+(pPoint0.north-pPoint1.north)*(pPoint0.north-pPoint1.north)) /2;
											double dCircleRadius = Math.abs( pLWPolyline.getBulge(nVertexIndex-1)) * dRadius;
											
											// Converts the bulge to a radius. dRadius is half the
											// chord and dCircleRadius is the arc height (|bulge| ×
											// half chord), so R = (c² + h²) / (2h). Example: chord
											// 10, bulge 1 gives c = 5, h = 5, R = (25 + 25) / 10 =
											// 5, a half circle.
											pItem.setRadius((dRadius*dRadius+dCircleRadius*dCircleRadius) / (2*dCircleRadius));
											// Walking a segment backwards flips its turn. So here
											// the direction flag is set for a positive bulge,
											// while the forward branch sets it for a negative one.
											pItem.setDirectionR(pLWPolyline.getBulge(nVertexIndex-1)>0.0 );
										}
										
										pItem.setNorth(pPoint0.east);
										pItem.setEast(pPoint0.north);
										pDesign.addCoordinateItem(pItem);
									}
								}
								else
								{
									// Each segment adds one item, carrying its end point and its
									// shape. Zero-length segments add nothing.
									for(int nVertexIndex=0;nVertexIndex<pLWPolyline.getElementCount2()-1;++nVertexIndex)
									{
										Point3D pPoint0 = (Point3D) pLWPolyline.getElement(nVertexIndex);
										Point3D pPoint1 = (Point3D) pLWPolyline.getElement(nVertexIndex+1);
										
										//跳过长度为零的线段
										if(pPoint0.isSamePoint(pPoint1))
										{
											continue;
										}
										
										if( nVertexIndex == 0 && pDesign.getCoordinateCount() == 0)
										{
											tagCoordinateItem pItem = new tagCoordinateItem();
											pItem.setType(com.melvilor.lineroadlib.tagCoordinateItem.CoordinateType.COORDINATE_TYPE_POINT);
											pItem.setNorth(pPoint0.east);
											pItem.setEast(pPoint0.north);
											pDesign.addCoordinateItem(pItem);
										}
										
										tagCoordinateItem pItem = new tagCoordinateItem();
										if( Math.abs(pLWPolyline.getBulge(nVertexIndex)) < 0.00000001)
										{
											pItem.setType(com.melvilor.lineroadlib.tagCoordinateItem.CoordinateType.COORDINATE_TYPE_LINE);
										}
										else
										{
											pItem.setType(com.melvilor.lineroadlib.tagCoordinateItem.CoordinateType.COORDINATE_TYPE_CIRCLE);
											
											//半径
											double dRadius = Math.sqrt( (pPoint0.east-pPoint1.east)*(pPoint0.east-pPoint1.east)+(pPoint0.north-pPoint1.north)*(pPoint0.north-pPoint1.north)) /2;
											double dCircleRadius = Math.abs( pLWPolyline.getBulge(nVertexIndex)) * dRadius;
											
											// Same formula as the reversed branch. Example: chord
											// 8, bulge 0.5 gives c = 4, h = 2, R = (16 + 4) / 4 =
											// 5.
											pItem.setRadius((dRadius*dRadius+dCircleRadius*dCircleRadius) / (2*dCircleRadius));
											pItem.setDirectionR(pLWPolyline.getBulge(nVertexIndex) < 0.0);
										}
										
										pItem.setNorth(pPoint1.east);
										pItem.setEast(pPoint1.north);
										pDesign.addCoordinateItem(pItem);
									}
								}
							}
			 		break;
				case ENTITY_TYPE_CAD_LINE: 
							{
								CadElement pLine = (CadLineElement) pCadElementArray.get(i);			
								if(bReverse)
								{
									for(int nVertexIndex=pLine.getElementCount2()-1;nVertexIndex>=0;--nVertexIndex)
									{
										Point3D tempPoint = (Point3D) pLine.getElement(nVertexIndex);
										
										if( nVertexIndex == pLine.getElementCount2()-1 && pDesign.getCoordinateCount()>0)
										{
											tagCoordinateItem tempCoordinateItem = new tagCoordinateItem();
											pDesign.getCoordinateItem(pDesign.getCoordinateCount()-1, tempCoordinateItem);
											
											//去除冗余点
											if( Math.abs(tempPoint.east-tempCoordinateItem.getNorth()) + Math.abs(tempPoint.north-tempCoordinateItem.getEast()) < 0.01)
											{
												continue;
											}
										}
										tagCoordinateItem pItem = new tagCoordinateItem();
										if( pDesign.getCoordinateCount() == 0)
										{
											pItem.setType(com.melvilor.lineroadlib.tagCoordinateItem.CoordinateType.COORDINATE_TYPE_POINT);
										}
										else
										{
											pItem.setType(com.melvilor.lineroadlib.tagCoordinateItem.CoordinateType.COORDINATE_TYPE_LINE);
										}
										pItem.setNorth(tempPoint.east);
										pItem.setEast(tempPoint.north);
										
										pDesign.addCoordinateItem(pItem);
									}									
								}
								else
								{
									for(int nVertexIndex=0;nVertexIndex<pLine.getElementCount2();++nVertexIndex)
									{
										Point3D tempPoint = (Point3D) pLine.getElement(nVertexIndex);
										
										if( nVertexIndex == 0 && pDesign.getCoordinateCount()>0)
										{
											tagCoordinateItem tempCoordinateItem = new tagCoordinateItem();
											pDesign.getCoordinateItem(pDesign.getCoordinateCount()-1, tempCoordinateItem);
											
											//去除冗余点
											if( Math.abs(tempPoint.east-tempCoordinateItem.getNorth()) + Math.abs(tempPoint.north-tempCoordinateItem.getEast()) < 0.01)
											{
												continue;
											}
										}
										tagCoordinateItem pItem = new tagCoordinateItem();
										if( pDesign.getCoordinateCount() == 0)
										{
											pItem.setType(com.melvilor.lineroadlib.tagCoordinateItem.CoordinateType.COORDINATE_TYPE_POINT);
										}
										else
										{
											pItem.setType(com.melvilor.lineroadlib.tagCoordinateItem.CoordinateType.COORDINATE_TYPE_LINE);
										}
										pItem.setNorth(tempPoint.east);
										pItem.setEast(tempPoint.north);
										
										pDesign.addCoordinateItem(pItem);
									}
								}								
							}
					break;
					
				default:		
					break;
			}
		}

		//将临时内存中的实体缓存消除
		PolylineJoiner.clearCache();
		
		// Returns true only when the design calculation reports SUCCEED. An empty or aborted
		// import is also passed to calculate.
		return (RoadErrorType.SUCCEED == MultiStakeRoadManage.getInstance().calculateElement());
	}

	/**
	 * One parsed CSV row, kept as text until the builders convert it. strCode holds the mileage,
	 * strLs1/strLs2 the chord lengths before/after and strA1/strA2 the transition parameters
	 * before/after.
	 */
	private class CsvPointRecord {
		public String			strName = "";
		public String			strCode = "";
		
		public boolean			bCoordinate = false;
		public String			strNorth = "";
		public String			strEast = "";
		
		public String			strDescription = "";
		public String			strH2 = "";
		public String			strRadius = "";
		public String			strLineLength = "";
		
		public String			strLs1 = "";
		public String			strLs2 = "";
		public String			strA1 = "";
		public String			strA2 = "";
		
		public boolean			bStation = false;
		public String			strStation = "";
		public String			strNextHgt = "";
		public String			strExtraInfo = "";
		
		public String			strLineType = "";
	};
	
	/**
	 * One point for the coordinate-type design. Its direction, transition and radius come from the
	 * CSV row just before it.
	 */
	private class CsvIntersectRecord {
		public String			strName = "";
		public String			strCode = "";
		public String			strNorth = "";
		public String			strEast = "";
		
		public String			strDirection = "";
		public String			strTransitionHoriz = "";
		public String			strRadiusHoriz = "";
	};
	
	private class CsvAnnotation {
		public String			strMileage = "";
		public String			strText = "";
		public String			strHeight = "";
	};

	
	/**
	 * Columns map by position: column j is read as listFormat.get(j). Columns past the format list
	 * are ignored, and missing columns leave the "" defaults. Without both north and east in the
	 * format nothing is parsed.
	 */
	private boolean parseCoordinateFile(final String strFileName, FormatSetting settingfield) {
		ArrayList<FormatField> listFormat = settingfield.parseFields();
		if (!listFormat.contains(FormatField.FORMAT_FIELD_NORTH) ||  !listFormat.contains(FormatField.FORMAT_FIELD_EAST))	{
			return false;
		}
		
		getLengthUnit();
		
		SafeFileWriter fileInput = new SafeFileWriter(strFileName);
		fileInput.openForRead();
		ByteBufferReader readBuffer = new ByteBufferReader();
		
		byte[] szData = new byte[1024];
		int nDataSize = 0;
		
		nDataSize = fileInput.read(szData);
		if (nDataSize > 0) {
			readBuffer.append(szData, nDataSize);
		}
		
		ArrayList<CsvPointRecord>	recordList = new ArrayList<CsvPointRecord>();
		DelimitedRecord			fieldSet = new DelimitedRecord();
		
		while (true) {
			//get a line string
			String strLine = readBuffer.readLine();
			if (null == strLine) {
				break;
			}
			
			//if less than 1k data in buffer, try to read more bytes.
			if (readBuffer.available() < 1024) {
				nDataSize = fileInput.read(szData);
				if (nDataSize > 0) {
					readBuffer.append(szData, nDataSize);
				}
				else {
					fileInput.commit();
				}
			}
			
			//skip the column number line
			if (strLine.indexOf("1,2,3,4,5,6") >= 0) {
				continue;
			}
			
			int i = fieldSet.split(strLine, ",");
			
			CsvPointRecord record = new CsvPointRecord();
			
			for (int j = 0; j < i && j < listFormat.size(); j++) {
				switch (listFormat.get(j)) {
				case FORMAT_FIELD_ROAD_POINT_NAME:						//点名
					record.strName = fieldSet.getString(j);
					break;
				case FORMAT_FIELD_EAST:
					record.strEast = fieldSet.getString(j);
					break;
				case FORMAT_FIELD_NORTH:
					record.strNorth = fieldSet.getString(j);
					break;
				case FORMAT_FIELD_ROAD_POINT_MILEAGE:					//桩号
					record.strCode = fieldSet.getString(j);
					break;
				case FORMAT_FIELD_ROAD_RADIUS:							//曲线半径
					record.strRadius = fieldSet.getString(j);
					break;
				case FORMAT_FIELD_ROAD_LS_PARAM:						//A此点前缓和曲线参数
					{
						// Quotes are stripped first. A cell holding two lines gives the before and
						// after values; a single value is used for both sides. A newline at index
						// 0 does not count as a split.
						String szAString = fieldSet.getString(j).replace("\"", "");
						
						if (szAString.indexOf('\n') > 0) {
							//当有一组以上缓和曲线时候
							String[] astrData = szAString.split("\n");
							if (null != astrData)
							{
								if (astrData.length > 0) {
									record.strA1 = astrData[0];
								}
								
								if (astrData.length > 1) {
									record.strA2 = astrData[1];
								}
							}
						}
						else {
							record.strA1 = szAString;
							record.strA2 = szAString;
						}
					}
					break;
				case FORMAT_FIELD_ROAD_LS_PARAM_1:						//A此点前缓和曲线参数
					record.strA1 = fieldSet.getString(j);
					break;
				case FORMAT_FIELD_ROAD_LS_PARAM_2:						//A此点后缓和曲线参数
					record.strA2 = fieldSet.getString(j);
					break;
				case FORMAT_FIELD_ROAD_LS_LENGTH:						//弦长和中矢
					{
						String szChordString = fieldSet.getString(j).replace("\"", "");
						if (szChordString.indexOf('\n') > 0) {
							//当有一组以上缓和曲线时候
							String[] astrData = szChordString.split("\n");
							if (null != astrData)
							{
								if (astrData.length > 0) {
									record.strLs1 = astrData[0];
								}
								
								if (astrData.length > 1) {
									record.strLs2 = astrData[1];
								}
							}
						}
						else {
							record.strLs1 = szChordString;
							record.strLs2 = szChordString;
						}
					}
					break;
				case FORMAT_FIELD_ROAD_LS_LENGTH_1:						//缓和曲线前弦长
					record.strLs1 = fieldSet.getString(j);
					break;
				case FORMAT_FIELD_ROAD_LS_LENGTH_2:						//缓和曲线后弦长
					record.strLs2 = fieldSet.getString(j);
					break;
				case FORMAT_FIELD_ROAD_LINE_LENGTH:						//直线长度
					record.strLineLength = fieldSet.getString(j);
					break;
				case FORMAT_FIELD_ROAD_LINE_TYPE:						//直线线型
					record.strLineType = fieldSet.getString(j);
					break;
				default:
					break;
				}
			}
			
			// The row has a coordinate only if both values parse and |N|+|E| > 0.0001. For
			// example, N=0.00005, E=0.00004 sums to 0.00009, so a 0,0 placeholder is not a point.
			// Empty text throws and leaves the flag false.
			try
			{
				double dN = Double.valueOf(record.strNorth);
				double dE = Double.valueOf(record.strEast);
				if (Math.abs(dN) + Math.abs(dE) > 0.0001) {
					record.bCoordinate = true;
				}
			}
			catch (NumberFormatException e)
			{
			}
			
			// A numeric line length marks the row as a station row, even without coordinates.
			try
			{
				Double.valueOf(record.strLineLength);
				record.bStation = true;
			}
			catch (NumberFormatException e)
			{
			}
			
			// Rows with neither a coordinate nor a line length are dropped here, so the list holds
			// only usable rows.
			if (record.bCoordinate || record.bStation) {
				recordList.add(record);
			}
		}
		
		fileInput.commit();
		
		// A radius column without a line-type column means an intersection-point design. Every
		// other layout is read as a coordinate design.
		if (listFormat.contains(FormatField.FORMAT_FIELD_ROAD_RADIUS)	
			&& !listFormat.contains(FormatField.FORMAT_FIELD_ROAD_LINE_TYPE)) {
			return buildIntersections(recordList, listFormat.contains(FormatField.FORMAT_FIELD_ROAD_LINE_LENGTH));
		}
		
		ArrayList<CsvIntersectRecord> listRecord = new ArrayList<CsvIntersectRecord>();
		for (int i = 0; i < recordList.size(); i++) {
			CsvPointRecord pointItem = recordList.get(i);
			// Station-only rows produce no point, but they can still supply the segment data of
			// the point after them.
			if (!pointItem.bCoordinate) 
				continue;

			CsvIntersectRecord intersectItem = new CsvIntersectRecord();
			intersectItem.strName = pointItem.strName;
			intersectItem.strCode = pointItem.strCode;
			intersectItem.strNorth = pointItem.strNorth;
			intersectItem.strEast = pointItem.strEast;
			// The first point gets no segment data. Later points take theirs from recordList[i-1],
			// the row just before, which may be a station-only row rather than the previous point.
			if (listRecord.size() > 0)
			{
				CsvPointRecord pointItem0 = recordList.get(i - 1);
				intersectItem.strDirection = pointItem0.strLineType;
				intersectItem.strTransitionHoriz = pointItem0.strLineLength;
				intersectItem.strRadiusHoriz = pointItem0.strRadius;
			}
			listRecord.add(intersectItem);
		}

		return buildCoordinates(listRecord);
	}

	private boolean parsePointLineElements(String strFileName) {
		MultiStakeRoadManage.getInstance().setRoadDesignType(DesignType.DESIGN_TYPE_ELEMENT);
		SafeFileWriter fileInput = new SafeFileWriter(strFileName);
		fileInput.openForRead();
		ByteBufferReader readBuffer = new ByteBufferReader();
		
		byte[] szData = new byte[1024];
		int nDataSize = 0;
		
		nDataSize = fileInput.read(szData);
		if (nDataSize > 0) {
			readBuffer.append(szData, nDataSize);
		}
		
		DelimitedRecord	springFile = new DelimitedRecord();
		while (true) {
			//get a line string
			String strLine = readBuffer.readLine();
			if (null == strLine) {
				break;
			}
			
			if (strLine.length() <= 0) {
				continue;
			}
			
			//if less than 1k data in buffer, try to read more bytes.
			if (readBuffer.available() < 1024) {
				nDataSize = fileInput.read(szData);
				if (nDataSize > 0) {
					readBuffer.append(szData, nDataSize);
				}
				else {
					fileInput.commit();
				}
			}

			//each line is NAME:value,value,...
			int nCount = springFile.split(strLine, ":");
			if (nCount < 2) {
				continue;
			}
			
			String strName = springFile.getString(0).trim();
			nCount = springFile.split(springFile.getString(1), ",");

			if (strName.compareTo("ROADNAME") == 0) {
				continue;
			}
			else if (strName.compareTo("MILEAGE") == 0) {
				MultiStakeRoadManage.getInstance().setStartMileage(springFile.getDouble(0));
			}
			else if (strName.compareTo("POINTELEMENT") == 0) {
				// Values 1, 2, 4, 5 and 6 are north, east, mileage, length and azimuth; values 0
				// and 3 are not used.
				if (nCount < 7) {
					continue;
				}

				tagElementItem	item = new tagElementItem();
				item.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_POINT);
				item.setNorth(springFile.getDouble(1));
				item.setEast(springFile.getDouble(2));
				item.setMileage(springFile.getDouble(4));
				item.setLength(springFile.getDouble(5));
				item.setAzimuth(springFile.getDouble(6));
				MultiStakeRoadManage.getInstance().addElementItem(item);
			}
			else if (strName.compareTo("LINEELEMENT") == 0) {
				if (nCount < 5) {
					continue;
				}

				tagElementItem	item = new tagElementItem();
				// Value 0 is the numeric element type code.
				item.setType(com.melvilor.lineroadlib.ElementType2.swigToEnum(springFile.getInt(0)));
				item.setDirectionR(springFile.getBoolean(1));
				item.setStartRadius(springFile.getDouble(2));
				item.setEndRadius(springFile.getDouble(3));
				item.setLength(springFile.getDouble(4));
				item.setAzimuth(springFile.getDouble(5));
				MultiStakeRoadManage.getInstance().addElementItem(item);
			}
		}
		
		fileInput.commit();
		
		return MultiStakeRoadManage.getInstance().calculateElement() == RoadErrorType.SUCCEED;
	}

	private boolean parseTypedElements(String strFileName) {
		MultiStakeRoadManage.getInstance().setRoadDesignType(DesignType.DESIGN_TYPE_ELEMENT);
		SafeFileWriter fileInput = new SafeFileWriter(strFileName);
		fileInput.openForRead();
		ByteBufferReader readBuffer = new ByteBufferReader();
		
		byte[] szData = new byte[1024];
		int nDataSize = 0;
		
		nDataSize = fileInput.read(szData);
		if (nDataSize > 0) {
			readBuffer.append(szData, nDataSize);
		}

		DelimitedRecord	springFile = new DelimitedRecord();
		while (true) {
			//get a line string
			String strLine = readBuffer.readLine();
			if (null == strLine) {
				break;
			}
			
			if (strLine.isEmpty()) {
				continue;
			}
			
			//if less than 1k data in buffer, try to read more bytes.
			if (readBuffer.available() < 1024) {
				nDataSize = fileInput.read(szData);
				if (nDataSize > 0) {
					readBuffer.append(szData, nDataSize);
				}
				else {
					fileInput.commit();
				}
			}

			//each line is NAME:value,value,...
			int nCount = springFile.split(strLine, ":");
			if (nCount < 2) {
				continue;
			}
			
			String strName = springFile.getString(0).trim();
			nCount = springFile.split(springFile.getString(1), ",");

			if (strName.compareTo("ROADNAME") == 0) {
				continue;
			}
			else if (strName.compareTo("MILEAGE") == 0) {
				MultiStakeRoadManage.getInstance().setStartMileage(springFile.getDouble(0));
			}
			else if (strName.compareTo("ELEMENT") == 0) {
				if (nCount < 9) {
					continue;
				}
				
				tagElementItem	item = new tagElementItem();
				int nType = springFile.getInt(0);
				switch (nType) {
				case 4:
					item.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_EASE);
					item.setLength(springFile.getDouble(7));
					item.setStartRadius(0.0);
					item.setEndRadius(0.0);
					break;
				case 3:
					item.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_CIRCLE);
					item.setLength(springFile.getDouble(7));
					{
						//the sign of the radius gives the turning direction
						double dR = springFile.getDouble(8);
						item.setStartRadius(Math.abs(dR));
						// A negative radius gives direction false; zero or positive gives true.
						if (dR < 0.0) {
							item.setDirectionR(false);
						}
						else {
							item.setDirectionR(true);
						}
					}
					break;
				case 2:
					item.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_LINE);
					item.setLength(springFile.getDouble(7));
					item.setAzimuth(springFile.getDouble(6));
					break;
				case 1:
					item.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_POINT);
					item.setNorth(springFile.getDouble(2));
					item.setEast(springFile.getDouble(3));
					break;
				default:
					break;
				}

				MultiStakeRoadManage.getInstance().addElementItem(item);
			}
		}
		
		fileInput.commit();
		
		return MultiStakeRoadManage.getInstance().calculateElement() == RoadErrorType.SUCCEED;
	}
	
	private boolean parseIntersections(String strFileName) {
		MultiStakeRoadManage.getInstance().setRoadDesignType(DesignType.DESIGN_TYPE_INTERSECT);
		SafeFileWriter fileInput = new SafeFileWriter(strFileName);
		fileInput.openForRead();
		ByteBufferReader readBuffer = new ByteBufferReader();
		
		byte[] szData = new byte[1024];
		int nDataSize = 0;
		
		nDataSize = fileInput.read(szData);
		if (nDataSize > 0) {
			readBuffer.append(szData, nDataSize);
		}

		DelimitedRecord	springFile = new DelimitedRecord();
		while (true) {
			//get a line string
			String strLine = readBuffer.readLine();
			if (null == strLine) {
				break;
			}
			
			if (strLine.isEmpty()) {
				continue;
			}
			
			//if less than 1k data in buffer, try to read more bytes.
			if (readBuffer.available() < 1024) {
				nDataSize = fileInput.read(szData);
				if (nDataSize > 0) {
					readBuffer.append(szData, nDataSize);
				}
				else {
					fileInput.commit();
				}
			}

			//each line is NAME:value,value,...
			int nCount = springFile.split(strLine, ":");
			if (nCount < 2) {
				continue;
			}
			
			String strName = springFile.getString(0).trim();
			nCount = springFile.split(springFile.getString(1), ",");

			if (strName.compareTo("ROADNAME") == 0) {
				continue;
			}
			else if (strName.compareTo("CROSSPT") == 0) {
				// Values are name 0, north 1, east 2, transition lengths 5 and 7, radius 6, and
				// mileage 8; values 3 and 4 are not used.
				if (nCount < 9) {
					continue;
				}

				tagIntersectItem	item = new tagIntersectItem();
				item.setName(springFile.getString(0));
				item.setNorth(springFile.getDouble(1));
				item.setEast(springFile.getDouble(2));
				item.setLs1(springFile.getDouble(5));
				item.setRadius(springFile.getDouble(6));
				item.setLs2(springFile.getDouble(7));
				item.setMileage(springFile.getDouble(8));

				MultiStakeRoadManage.getInstance().addIntersectItem(item);
			}
		}
		
		fileInput.commit();
		
		RoadErrorType nResult = MultiStakeRoadManage.getInstance().calculateElement();

		// An invalid-length result still counts as a successful import.
		return nResult == RoadErrorType.SUCCEED || nResult == RoadErrorType.ERROR_TYPE_LENGTH_INVALID;
	}
	
	private boolean parseXmlFile(String strFileName) {
		MultiStakeRoadManage.getInstance().setRoadDesignType(DesignType.DESIGN_TYPE_COORDINATE);
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder dbBuilder = null;
		try {
			configureFactory(dbFactory);
			dbBuilder = dbFactory.newDocumentBuilder();
		} catch (Exception e) {
			return false;
		}
		Document doc = null;
		File xmlFile = new File(strFileName);
		try {
			if (!xmlFile.exists()) {
				return false;
			}
			doc = dbBuilder.parse(xmlFile);

		} catch (SAXException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return importKml(doc);
	}
	
	/**
	 * Turns off external entities, external DTD loading, XInclude and entity expansion. If a
	 * parser rejects a feature, it throws and the caller returns false.
	 */
	private static void configureFactory(DocumentBuilderFactory dbFactory) throws javax.xml.parsers.ParserConfigurationException {
		dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		dbFactory.setXIncludeAware(false);
		dbFactory.setExpandEntityReferences(false);
	}

	private boolean parseKmzFile(String strFileName) {
		MultiStakeRoadManage.getInstance().setRoadDesignType(DesignType.DESIGN_TYPE_COORDINATE);
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder dbBuilder = null;
		try {
			configureFactory(dbFactory);
			dbBuilder = dbFactory.newDocumentBuilder();
		} catch (Exception e) {
			return false;
		}
		Document doc = null;
		
        try {
        	ZipFile zipFile = new ZipFile(strFileName);
        	try {

        	//use doc.kml, otherwise the first entry of the archive
        	ZipEntry kmlEntry = zipFile.getEntry("doc.kml");
            if (null == kmlEntry)
            {
            	Enumeration<? extends ZipEntry> entries = zipFile.entries();

                if (entries.hasMoreElements()){
                	kmlEntry = (ZipEntry) entries.nextElement();
                }
            }

			doc = dbBuilder.parse(zipFile.getInputStream(kmlEntry));
            
        	} finally {
            zipFile.close();
        	}
		} catch (SAXException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return importKml(doc);
	}


	private boolean buildCoordinates(ArrayList<CsvIntersectRecord> listIntersect) {
		MultiStakeRoadManage.getInstance().setRoadDesignType(DesignType.DESIGN_TYPE_COORDINATE);
		UnitType nLengthUnit = getLengthUnit();

		for (int i = 0; i < listIntersect.size(); i++) {
			CsvIntersectRecord interRec = listIntersect.get(i);
			tagCoordinateItem item = new tagCoordinateItem();
			item.setMileage(this.parseMileage(interRec.strCode));
			item.setNorth(nLengthUnit.toMeter(GeoMath.parseDouble(interRec.strNorth)));
			item.setEast(nLengthUnit.toMeter(GeoMath.parseDouble(interRec.strEast)));
			//the first coordinate is the start point
			if (MultiStakeRoadManage.getInstance().getCoordinateCount() != 0) {
				// "直线" (straight line) or an empty type gives a line. Any other text gives a
				// circle. Only "右转圆" (right-turn circle) and "左转圆" (left-turn circle) set the
				// direction; other text leaves it unset.
				if (interRec.strDirection.equals("直线") || interRec.strDirection.isEmpty()) {
					item.setType(com.melvilor.lineroadlib.tagCoordinateItem.CoordinateType.COORDINATE_TYPE_LINE);
				} else {
					item.setType(com.melvilor.lineroadlib.tagCoordinateItem.CoordinateType.COORDINATE_TYPE_CIRCLE);
					if (interRec.strDirection.equals("右转圆")) {
						item.setDirectionR(true);
					} else if (interRec.strDirection.equals("左转圆")) {
						item.setDirectionR(false);
					}
				}
			} else {
				item.setType(com.melvilor.lineroadlib.tagCoordinateItem.CoordinateType.COORDINATE_TYPE_POINT);
			}
			item.setRadius(nLengthUnit.toMeter(GeoMath.parseDouble(interRec.strRadiusHoriz)));

			MultiStakeRoadManage.getInstance().addCoordinateItem(item);
		}

		RoadErrorType nResult = MultiStakeRoadManage.getInstance().calculateElement();
		return (nResult == RoadErrorType.SUCCEED || nResult == RoadErrorType.ERROR_TYPE_LENGTH_INVALID);
	}

	/**
	 * The spreadsheet rows of importRoadPointFile as CSV point rows for buildIntersections.
	 */
	private boolean importPointRecords(ArrayList<PointRecord> pointList, boolean bInputLine) {
		ArrayList<CsvPointRecord> listRecord = new ArrayList<CsvPointRecord>();
		for (PointRecord point : pointList) {
			CsvPointRecord record = new CsvPointRecord();
			record.strName = point.name;
			record.strCode = point.mileage;
			record.bCoordinate = point.hasCoordinate;
			record.strNorth = point.north;
			record.strEast = point.east;
			record.strRadius = point.radius;
			record.bStation = point.hasLineLength;
			record.strLineLength = point.lineLength;
			record.strLs1 = point.lsLength1;
			record.strLs2 = point.lsLength2;
			record.strA1 = point.lsParam1;
			record.strA2 = point.lsParam2;
			record.strLineType = point.lineType;
			listRecord.add(record);
		}
		return buildIntersections(listRecord, bInputLine);
	}

	/** importRoadPointFile's point rows with line type, line length and radius of the segment before each. */
	private boolean importIntersectRecords(ArrayList<IntersectRecord> intersectList) {
		ArrayList<CsvIntersectRecord> listRecord = new ArrayList<CsvIntersectRecord>();
		for (IntersectRecord intersect : intersectList) {
			CsvIntersectRecord record = new CsvIntersectRecord();
			record.strName = intersect.name;
			record.strCode = intersect.mileage;
			record.strNorth = intersect.north;
			record.strEast = intersect.east;
			record.strDirection = intersect.lineType;
			record.strTransitionHoriz = intersect.lineLength;
			record.strRadiusHoriz = intersect.radius;
			listRecord.add(record);
		}
		return buildCoordinates(listRecord);
	}

	/** parseRoadText's intersection table: each point with its radius and transition lengths. */
	private boolean importIntersectList(ArrayList<TableIntersectRecord> intersectList) {
		ArrayList<CsvPointRecord> listRecord = new ArrayList<CsvPointRecord>();
		for (TableIntersectRecord intersect : intersectList) {
			CsvPointRecord record = new CsvPointRecord();
			record.strName = intersect.pointName;
			record.strCode = intersect.pointMileage;
			record.bCoordinate = true;
			record.strNorth = intersect.northing;
			record.strEast = intersect.easting;
			record.strRadius = intersect.radius;
			record.strLs1 = intersect.spiralIn;
			record.strLs2 = intersect.spiralOut;
			listRecord.add(record);
		}
		return buildIntersections(listRecord, false);
	}

	/**
	 * parseRoadText's stake coordinate table: the rows with coordinates as a coordinate design,
	 * x north and y east, the stake name as mileage when the table has one.
	 */
	private boolean importPointList(ArrayList<TablePointRecord> pointList, boolean bHasMileage) {
		ArrayList<CsvIntersectRecord> listRecord = new ArrayList<CsvIntersectRecord>();
		for (TablePointRecord point : pointList) {
			if (!point.hasCoordinate) {
				continue;
			}
			CsvIntersectRecord record = new CsvIntersectRecord();
			record.strName = point.name;
			record.strCode = bHasMileage ? point.name : "";
			record.strNorth = point.x;
			record.strEast = point.y;
			record.strRadiusHoriz = point.radius;
			listRecord.add(record);
		}
		return buildCoordinates(listRecord);
	}

	/** parseRoadText's remark sheet: rows whose remark is a number are vertical section elevations at their mileage. */
	private boolean saveSectionItems(ArrayList<TableAnnotation> annotationList, boolean bNumericOnly) {
		ArrayList<Annotation> dataList = new ArrayList<Annotation>();
		for (TableAnnotation annotation : annotationList) {
			if (bNumericOnly && !isNumeric(annotation.remark)) {
				continue;
			}
			Annotation item = new Annotation();
			item.chain = annotation.mileage;
			item.value = annotation.remark;
			dataList.add(item);
		}
		return saveSectionItems(dataList);
	}

	/**
	 * bInputLine is true when the format has a line-length column. Lengths are converted to
	 * metres; transition parameters are passed without conversion.
	 */
	private boolean buildIntersections(ArrayList<CsvPointRecord> listRecord, boolean bInputLine) {
		MultiStakeRoadManage.getInstance().setRoadDesignType(DesignType.DESIGN_TYPE_INTERSECT);
		UnitType nLengthUnit = getLengthUnit();

		double dLineLength = 0.0;
		
		for (int i = 0; i < listRecord.size(); i++) {
			CsvPointRecord pointRec = listRecord.get(i);
			if (!pointRec.bCoordinate) {
				// A station-only row stores its line length for the next intersection point.
				if (bInputLine && pointRec.bStation) {
					dLineLength = nLengthUnit.toMeter(GeoMath.parseDouble(pointRec.strLineLength));
				}
				continue;
			}
			
			// A point's own line length replaces any value carried over from an earlier row.
			if (bInputLine && pointRec.bStation) {
				dLineLength = nLengthUnit.toMeter(GeoMath.parseDouble(pointRec.strLineLength));
			}
					
			tagIntersectItem	item = new tagIntersectItem();
			item.setName(pointRec.strName);
			item.setMileage(parseMileage(pointRec.strCode));
			item.setNorth(nLengthUnit.toMeter(GeoMath.parseDouble(pointRec.strNorth)));
			item.setEast(nLengthUnit.toMeter(GeoMath.parseDouble(pointRec.strEast)));
			item.setRadius(nLengthUnit.toMeter(GeoMath.parseDouble(pointRec.strRadius)));
			
			item.setInputLength(bInputLine);
			item.setLineLength(dLineLength);
			item.setLs1(nLengthUnit.toMeter(GeoMath.parseDouble(pointRec.strLs1)));
			item.setLs2(nLengthUnit.toMeter(GeoMath.parseDouble(pointRec.strLs2)));
			item.setA1(GeoMath.parseDouble(pointRec.strA1));
			item.setA2(GeoMath.parseDouble(pointRec.strA2));

			MultiStakeRoadManage.getInstance().addIntersectItem(item);
			
			// Reset after each point, so a carried line length applies to one intersection only.
			dLineLength = 0.0;
		}
		RoadErrorType nResult = MultiStakeRoadManage.getInstance().calculateElement();
		return (nResult == RoadErrorType.SUCCEED || nResult == RoadErrorType.ERROR_TYPE_LENGTH_INVALID);
	}

/**
 * Returns false when no parser can be built, the file cannot be parsed, no RoadLibrary element
 * exists, or the manager's status is not SUCCEED afterwards. Nothing here clears the manager first
 * or undoes additions made before a failing status check.
 */
private boolean loadRoadLibrary(String strFilename) {
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder;
		try {
			// 禁止解析外部实体，解析器不支持时保持默认设置
			String[] strFeatures = { "http://xml.org/sax/features/external-general-entities",
					"http://xml.org/sax/features/external-parameter-entities",
					"http://apache.org/xml/features/nonvalidating/load-external-dtd" };
			// Each feature is set on its own so that one the parser rejects does not stop the
			// others from being turned off.
			for (String strFeature : strFeatures) {
				try {
					builderFactory.setFeature(strFeature, false);
				} catch (Exception e) {
					// 忽略不支持的特性
				}
			}
			builder = builderFactory.newDocumentBuilder();
		} catch (Exception e) {
			return false;
		}

		File file = new File(strFilename);
		Document document = null;
		try {
			// A missing file returns false without creating anything.
			if (!file.exists()) {
				return false;
			}
			document = builder.parse(file);
		} catch (SAXException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		Element rootElement = document.getDocumentElement();
		// getElementsByTagName searches descendants only, never the element itself, so RoadLibrary
		// must sit below the document root. Only the first match is read.
		NodeList rootElementList = rootElement.getElementsByTagName("RoadLibrary");
		if (rootElementList.getLength() > 0) {
			NodeList rootNodeList = rootElementList.item(0).getChildNodes();
			// Children are handled in document order, so Cross_Section must come before SuperHigh
			// and Widen for their InSectionIndex values to find stored sections. Text and comment
			// children match no name and are skipped.
			for (int j = 0; j < rootNodeList.getLength(); j++) {
				Node node = rootNodeList.item(j);
				String strNodename = node.getNodeName();
				if (strNodename.equals("Scisson")) {
					Element element = (Element) node;
					NodeList nodeList = element.getElementsByTagName("Scisson_Item");
					for (int i = 0; i < nodeList.getLength(); i++) {
						Node scissionNode = nodeList.item(i);
						tagBrokenChainItem pBrokenChainItem = new tagBrokenChainItem();

						Element scissionElement = (Element) scissionNode;
						NodeList scissionElementList = scissionElement.getElementsByTagName("Before_mileage");
						// A value is taken only when exactly one such tag is found below the item;
						// a missing or repeated tag leaves the item's default.
						if (scissionElementList.getLength() == 1) {
							String strScissionElement = scissionElementList.item(0).getTextContent().trim();
							pBrokenChainItem.setBeforMileage(GeoMath.parseDouble(strScissionElement));
						}

						scissionElementList = scissionElement.getElementsByTagName("After_mileage");
						if (scissionElementList.getLength() == 1) {
							String strScissionElement = scissionElementList.item(0).getTextContent().trim();
							pBrokenChainItem.setAfterMileage(GeoMath.parseDouble(strScissionElement));
						}

						// Break chain items are added in document order, one per Scisson_Item.
						MultiStakeRoadManage.getInstance().addBrokenChainItem(pBrokenChainItem);
					}
				} else if (strNodename.equals("Flat_Curve")) {
					Element element = (Element) node;
					// FlatcurveType maps 0 to intersect, 1 and 2 to element, 3 to coordinate, and
					// any other text to NULL. A missing tag leaves the design type already held by
					// the manager.
					NodeList nodeList = element.getElementsByTagName("FlatcurveType");
					if (nodeList.getLength() == 1) {
						String strValue = nodeList.item(0).getTextContent().trim();
						// 交点法
						if (strValue.equals("0")) {
							MultiStakeRoadManage.getInstance().setRoadDesignType(DesignType.DESIGN_TYPE_INTERSECT);
						} else if (strValue.equals("1")) {
							MultiStakeRoadManage.getInstance().setRoadDesignType(DesignType.DESIGN_TYPE_ELEMENT);
						} else if (strValue.equals("2")) {
							MultiStakeRoadManage.getInstance().setRoadDesignType(DesignType.DESIGN_TYPE_ELEMENT);
						}
						// 坐标导线法
						else if (strValue.equals("3")) {
							MultiStakeRoadManage.getInstance().setRoadDesignType(DesignType.DESIGN_TYPE_COORDINATE);
						} else {
							// 其它
							MultiStakeRoadManage.getInstance().setRoadDesignType(DesignType.DESIGN_TYPE_NULL);
						}
					}

					// The branch follows the manager's current design type, so it may have been
					// set outside this file when FlatcurveType is absent.
					switch (MultiStakeRoadManage.getInstance().getRoadDesignType()) {
					case DESIGN_TYPE_INTERSECT:
						NodeList intersectElementList = element.getElementsByTagName("CROSSPT");
						for (int i = 0; i < intersectElementList.getLength(); i++) {
							Node intersectNode = intersectElementList.item(i);
							tagIntersectItem pIntersectItem = new tagIntersectItem();

							Element intersectElement = (Element) intersectNode;
							NodeList intersectNodeList = intersectElement.getElementsByTagName("Name");
							if (intersectNodeList.getLength() == 1) {
								pIntersectItem.setName(intersectNodeList.item(0).getTextContent().trim());
							}

							intersectNodeList = intersectElement.getElementsByTagName("Dx");
							if (intersectNodeList.getLength() == 1) {
								pIntersectItem.setNorth(GeoMath.parseDouble(intersectNodeList.item(0).getTextContent().trim()));
							}

							intersectNodeList = intersectElement.getElementsByTagName("Dy");
							if (intersectNodeList.getLength() == 1) {
								pIntersectItem.setEast(GeoMath.parseDouble(intersectNodeList.item(0).getTextContent().trim()));
							}

							intersectNodeList = intersectElement.getElementsByTagName("Mileage");
							if (intersectNodeList.getLength() == 1) {
								pIntersectItem.setMileage(GeoMath.parseDouble(intersectNodeList.item(0).getTextContent().trim()));
							}

							intersectNodeList = intersectElement.getElementsByTagName("Radius");
							if (intersectNodeList.getLength() == 1) {
								pIntersectItem.setRadius(GeoMath.parseDouble(intersectNodeList.item(0).getTextContent().trim()));
							}

							intersectNodeList = intersectElement.getElementsByTagName("CurveLength_Left");
							if (intersectNodeList.getLength() == 1) {
								pIntersectItem.setLs1(GeoMath.parseDouble(intersectNodeList.item(0).getTextContent().trim()));
							}

							intersectNodeList = intersectElement.getElementsByTagName("CurveA_Left");
							if (intersectNodeList.getLength() == 1) {
								pIntersectItem.setA1(GeoMath.parseDouble(intersectNodeList.item(0).getTextContent().trim()));
							}

							intersectNodeList = intersectElement.getElementsByTagName("CurveLength_Right");
							if (intersectNodeList.getLength() == 1) {
								pIntersectItem.setLs2(GeoMath.parseDouble(intersectNodeList.item(0).getTextContent().trim()));
							}

							intersectNodeList = intersectElement.getElementsByTagName("CurveA_Right");
							if (intersectNodeList.getLength() == 1) {
								pIntersectItem.setA2(GeoMath.parseDouble(intersectNodeList.item(0).getTextContent().trim()));
							}

							intersectNodeList = intersectElement.getElementsByTagName("InputLength");
							if (intersectNodeList.getLength() == 1) {
								// Only the text "1" sets the flag; any other number clears it.
								pIntersectItem.setInputLength(GeoMath.parseInt(intersectNodeList.item(0).getTextContent().trim()) == 1);
							}
							
							intersectNodeList = intersectElement.getElementsByTagName("LineLength");
							if (intersectNodeList.getLength() == 1) {
								pIntersectItem.setLineLength(GeoMath.parseDouble(intersectNodeList.item(0).getTextContent().trim()));
							}


							MultiStakeRoadManage.getInstance().addIntersectItem(pIntersectItem);
						}
						break;
					case DESIGN_TYPE_ELEMENT:
						NodeList lineElementList = element.getElementsByTagName("LINEELEMENT");
						for (int i = 0; i < lineElementList.getLength(); i++) {
							Node lineNode = lineElementList.item(i);
							tagElementItem pLineItem = new tagElementItem();

							Element lineElement = (Element) lineNode;
							NodeList lineNodeList = lineElement.getElementsByTagName("Dx");
							if (lineNodeList.getLength() == 1) {
								pLineItem.setNorth(GeoMath.parseDouble(lineNodeList.item(0).getTextContent().trim()));
							}

							lineNodeList = lineElement.getElementsByTagName("Dy");
							if (lineNodeList.getLength() == 1) {
								pLineItem.setEast(GeoMath.parseDouble(lineNodeList.item(0).getTextContent().trim()));
							}

							lineNodeList = lineElement.getElementsByTagName("Mileage");
							if (lineNodeList.getLength() == 1) {
								pLineItem.setMileage(GeoMath.parseDouble(lineNodeList.item(0).getTextContent().trim()));
							}

							lineNodeList = lineElement.getElementsByTagName("Deviation");
							if (lineNodeList.getLength() == 1) {
								pLineItem.setDirectionR(GeoMath.parseInt(lineNodeList.item(0).getTextContent().trim()) == 1);
							}

							lineNodeList = lineElement.getElementsByTagName("StartRadius");
							if (lineNodeList.getLength() == 1) {
								pLineItem.setStartRadius(GeoMath.parseDouble(lineNodeList.item(0).getTextContent().trim()));
							}

							lineNodeList = lineElement.getElementsByTagName("EndRadius");
							if (lineNodeList.getLength() == 1) {
								pLineItem.setEndRadius(GeoMath.parseDouble(lineNodeList.item(0).getTextContent().trim()));
							}

							lineNodeList = lineElement.getElementsByTagName("Length");
							if (lineNodeList.getLength() == 1) {
								pLineItem.setLength(GeoMath.parseDouble(lineNodeList.item(0).getTextContent().trim()));
							}

							lineNodeList = lineElement.getElementsByTagName("Azimuth");
							if (lineNodeList.getLength() == 1) {
								pLineItem.setAzimuth(GeoMath.parseDouble(lineNodeList.item(0).getTextContent().trim()));
							}

							lineNodeList = lineElement.getElementsByTagName("Type");
							if (lineNodeList.getLength() == 1) {
								// Type is 1-based in the file, so a stored 1 becomes fromValue(0).
								pLineItem.setType(ElementType2.swigToEnum(GeoMath.parseInt(lineNodeList.item(0).getTextContent().trim()) - 1));
							}

							// Point elements are also registered in the manager's separate point
							// list.
							if (pLineItem.getType() == ElementType2.ELEMENT_TYPE_POINT) {
								MultiStakeRoadManage.getInstance().setStartMileage(pLineItem.getMileage());
							}
							MultiStakeRoadManage.getInstance().addElementItem(pLineItem);
						}

						// The ELEMENT layout is read only when no LINEELEMENT item was found.
						if (lineElementList.getLength() <= 0) {
							NodeList coordinateElementList = element.getElementsByTagName("ELEMENT");
							for (int i = 0; i < coordinateElementList.getLength(); i++) {
								Node coordinateNode = coordinateElementList.item(i);
								tagElementItem pLineItem = new tagElementItem();

								Element coordinateElement = (Element) coordinateNode;
								NodeList lineNodeList = coordinateElement.getElementsByTagName("Type");
								if (lineNodeList.getLength() == 1) {
									// Same 1-based Type as above; the fields read next depend on
									// it.
									pLineItem.setType(ElementType2.swigToEnum(GeoMath.parseInt(lineNodeList.item(0)
											.getTextContent().trim()) - 1));
								}

								switch (pLineItem.getType()) {
								case ELEMENT_TYPE_POINT:
									lineNodeList = coordinateElement.getElementsByTagName("Dx");
									if (lineNodeList.getLength() == 1) {
										pLineItem.setNorth(GeoMath.parseDouble(lineNodeList.item(0).getTextContent()
												.trim()));
									}

									lineNodeList = coordinateElement.getElementsByTagName("Dy");
									if (lineNodeList.getLength() == 1) {
										pLineItem.setEast(GeoMath.parseDouble(lineNodeList.item(0).getTextContent()
												.trim()));
									}

									lineNodeList = coordinateElement.getElementsByTagName("Mileage");
									if (lineNodeList.getLength() == 1) {
										pLineItem.setMileage(GeoMath.parseDouble(lineNodeList.item(0).getTextContent()
												.trim()));
									}

									MultiStakeRoadManage.getInstance().setStartMileage(pLineItem.getMileage());
									break;
								case ELEMENT_TYPE_LINE:
									pLineItem.setType(ElementType2.ELEMENT_TYPE_LINE);

									lineNodeList = coordinateElement.getElementsByTagName("Length");
									if (lineNodeList.getLength() == 1) {
										pLineItem.setLength(GeoMath.parseDouble(lineNodeList.item(0).getTextContent()
												.trim()));
									}
									lineNodeList = coordinateElement.getElementsByTagName("Azimuth");
									if (lineNodeList.getLength() == 1) {
										pLineItem.setAzimuth(GeoMath.parseDouble(lineNodeList.item(0).getTextContent()
												.trim()));
									}

									// When exactly one element is stored, it is the starting point
									// here, and it takes this line's azimuth as its direction. The
									// count includes elements stored before this file was read.
									if (MultiStakeRoadManage.getInstance().getElementCount() == 1) {
										tagElementItem processItem = new tagElementItem();
										MultiStakeRoadManage.getInstance().getElementItemAt(0, processItem);

										processItem.setAzimuth(pLineItem.getAzimuth());
										MultiStakeRoadManage.getInstance().setElementItem(0, processItem);
									}
									break;
								case ELEMENT_TYPE_CIRCLE:
									lineNodeList = coordinateElement.getElementsByTagName("Length");
									if (lineNodeList.getLength() == 1) {
										pLineItem.setLength(GeoMath.parseDouble(lineNodeList.item(0).getTextContent()
												.trim()));
									}

									double fRadius = 0.0;

									lineNodeList = coordinateElement.getElementsByTagName("Radius");
									if (lineNodeList.getLength() == 1) {
										fRadius = GeoMath.parseDouble(lineNodeList.item(0).getTextContent().trim());
									}

									// The sign of Radius carries the turn direction. For example,
									// -500 stores radius 500 with deviation false, while 500 or 0
									// stores deviation true.
									pLineItem.setStartRadius(Math.abs(fRadius));
									if (fRadius < 0.0) {
										pLineItem.setDirectionR(false);
									} else {
										pLineItem.setDirectionR(true);
									}

									// A transition curve stored just before a circle takes the
									// circle's radius as its end radius and the circle's
									// direction. The check runs only when more than one element is
									// stored.
									if (MultiStakeRoadManage.getInstance().getElementCount() > 1) {
										tagElementItem processItem = new tagElementItem();
										MultiStakeRoadManage
												.getInstance()
												.getElementItemAt(
														MultiStakeRoadManage.getInstance().getElementCount() - 1,
														processItem);

										if (processItem.getType() == ElementType2.ELEMENT_TYPE_EASE) {
											processItem.setEndRadius(pLineItem.getStartRadius());
											processItem.setDirectionR(pLineItem.isDirectionR());
											MultiStakeRoadManage
													.getInstance()
													.setElementItem(
															MultiStakeRoadManage.getInstance().getElementCount() - 1,
															processItem);
										}
									}
									break;
								case ELEMENT_TYPE_EASE:
									lineNodeList = coordinateElement.getElementsByTagName("Length");
									if (lineNodeList.getLength() == 1) {
										pLineItem.setLength(GeoMath.parseDouble(lineNodeList.item(0).getTextContent()
												.trim()));
									}

									// A transition curve that follows a circle starts at that
									// circle's radius and direction. Its end radius is filled in
									// later only if a circle follows it.
									if (MultiStakeRoadManage.getInstance().getElementCount() > 1) {
										tagElementItem processItem = new tagElementItem();
										MultiStakeRoadManage
												.getInstance()
												.getElementItemAt(
														MultiStakeRoadManage.getInstance().getElementCount() - 1,
														processItem);
										if (processItem.getType() == ElementType2.ELEMENT_TYPE_CIRCLE) {
											pLineItem.setStartRadius(processItem.getStartRadius());
											pLineItem.setDirectionR(processItem.isDirectionR());
										}
									}
									break;
								default:
									break;
								}

								MultiStakeRoadManage.getInstance().addElementItem(pLineItem);
							}
						}
						break;
					case DESIGN_TYPE_COORDINATE:
						NodeList coordinateElementList = element.getElementsByTagName("COORDINATE");
						for (int i = 0; i < coordinateElementList.getLength(); i++) {
							Node coordinateNode = coordinateElementList.item(i);
							tagCoordinateItem pCoordinateItem = new tagCoordinateItem();

							Element coordinateElement = (Element) coordinateNode;
							NodeList coordinateNodeList = coordinateElement.getElementsByTagName("Dx");
							if (coordinateNodeList.getLength() == 1) {
								pCoordinateItem.setNorth(GeoMath.parseDouble(coordinateNodeList.item(0).getTextContent()
										.trim()));
							}

							coordinateNodeList = coordinateElement.getElementsByTagName("Dy");
							if (coordinateNodeList.getLength() == 1) {
								pCoordinateItem.setEast(GeoMath.parseDouble(coordinateNodeList.item(0).getTextContent()
										.trim()));
							}

							coordinateNodeList = coordinateElement.getElementsByTagName("Mileage");
							if (coordinateNodeList.getLength() == 1) {
								pCoordinateItem.setMileage(GeoMath.parseDouble(coordinateNodeList.item(0).getTextContent()
										.trim()));
							}

							coordinateNodeList = coordinateElement.getElementsByTagName("Radius");
							if (coordinateNodeList.getLength() == 1) {
								pCoordinateItem.setRadius(GeoMath.parseDouble(coordinateNodeList.item(0).getTextContent()
										.trim()));
							}

							coordinateNodeList = coordinateElement.getElementsByTagName("Deviation");
							if (coordinateNodeList.getLength() == 1) {
								pCoordinateItem.setDirectionR(GeoMath.parseInt(coordinateNodeList.item(0).getTextContent()
										.trim()) == 1);
							}

							coordinateNodeList = coordinateElement.getElementsByTagName("Type");
							if (coordinateNodeList.getLength() == 1) {
								// CoordinateType is also 1-based in the file.
								pCoordinateItem.setType(CoordinateType.fromValue(GeoMath.parseInt(coordinateNodeList.item(0).getTextContent().trim()) - 1));
							}
							
							MultiStakeRoadManage.getInstance().addCoordinateItem(pCoordinateItem);
						}
						break;
					default:
						break;
					}
				} else if (strNodename.equals("Vertical_Curve")) {
					Element element = (Element) node;
					NodeList nodeList = element.getElementsByTagName("Vertical_Curve_Type");
					if (nodeList.getLength() == 1) {
						String strValue = nodeList.item(0).getTextContent().trim();
						// 圆曲线
						if (strValue.equals("0")) {
							MultiStakeRoadManage.getInstance().setVtcSectionCalcMode(SectionCalcMode.VTC_SECTION_CALC_MODE_CIRCULAR);
						} else if (strValue.equals("1")) {
							// 抛物线
							MultiStakeRoadManage.getInstance().setVtcSectionCalcMode(SectionCalcMode.VTC_SECTION_CALC_MODE_PARABOLA);
						} else if (strValue.equals("2")) {
							MultiStakeRoadManage.getInstance().setVtcSectionCalcMode(SectionCalcMode.VTC_SECTION_CALC_MODE_APARABOLA);
						}
					}

					NodeList nodeCurveList = element.getElementsByTagName("Curve_Item");
					for (int i = 0; i < nodeCurveList.getLength(); i++) {
						Node curveNode = nodeCurveList.item(i);
						tagVtcSectionItem pCurveItem = new tagVtcSectionItem();

						Element curveElement = (Element) curveNode;
						NodeList curveNodeList = curveElement.getElementsByTagName("Mileage");
						if (curveNodeList.getLength() == 1) {
							pCurveItem.setMileage(GeoMath.parseDouble(curveNodeList.item(0).getTextContent().trim()));
						}

						curveNodeList = curveElement.getElementsByTagName("High");
						if (curveNodeList.getLength() == 1) {
							pCurveItem.setElevation(GeoMath.parseDouble(curveNodeList.item(0).getTextContent().trim()));
						}

						curveNodeList = curveElement.getElementsByTagName("Radius");
						if (curveNodeList.getLength() == 1) {
							pCurveItem.setRadius(GeoMath.parseDouble(curveNodeList.item(0).getTextContent().trim()));
						}

						curveNodeList = curveElement.getElementsByTagName("AfterBroken");
						if (curveNodeList.getLength() == 1) {
							pCurveItem.setAfterMileage(GeoMath.parseInt(curveNodeList.item(0).getTextContent().trim()) == 1);
						}

						// Tag names are case-sensitive; this item uses "inputLength", not the
						// "InputLength" read for intersection points.
						curveNodeList = curveElement.getElementsByTagName("inputLength");
						if (curveNodeList.getLength() == 1) {
							pCurveItem.setInputCurveLength(GeoMath.parseInt(curveNodeList.item(0).getTextContent().trim()) == 1);
						}

						curveNodeList = curveElement.getElementsByTagName("CurveL");
						if (curveNodeList.getLength() == 1) {
							pCurveItem.setCurveLength(GeoMath.parseDouble(curveNodeList.item(0).getTextContent().trim()));
						}

						MultiStakeRoadManage.getInstance().addVtcSectionItem(pCurveItem);
					}
				} else if (strNodename.equals("Cross_Section")) {
					Element element = (Element) node;
					NodeList nodeList = element.getElementsByTagName("Section");
					for (int i = 0; i < nodeList.getLength(); i++) {
						Node sectionNode = nodeList.item(i);
						tagRoadSectionItem pRoadSectionItem = new tagRoadSectionItem();

						Element sectionElement = (Element) sectionNode;
						NodeList sectionElementList = sectionElement.getElementsByTagName("ModuleName");
						if (sectionElementList.getLength() == 1) {
							pRoadSectionItem.setSectionName(sectionElementList.item(0).getTextContent().trim());
						}

						sectionElementList = sectionElement.getElementsByTagName("Width");
						if (sectionElementList.getLength() == 1) {
							pRoadSectionItem.setWidth(GeoMath.parseDouble(sectionElementList.item(0).getTextContent().trim()));
						}

						sectionElementList = sectionElement.getElementsByTagName("Slope");
						if (sectionElementList.getLength() == 1) {
							// Slope is stored in the file as a percentage; for example, 2 becomes
							// 0.02.
							pRoadSectionItem.setSlopeRatio(GeoMath.parseDouble(sectionElementList.item(0).getTextContent().trim()) * 0.01);
						}

						sectionElementList = sectionElement.getElementsByTagName("Roadteeth");
						if (sectionElementList.getLength() == 1) {
							pRoadSectionItem.setHeightDiff(GeoMath.parseDouble(sectionElementList.item(0).getTextContent().trim()));
						}

						boolean bLeftRight = false;
						// The side flag here is read from "LeftOrRight", while SuperHigh and Widen
						// items read "LeftRight". Only 1 selects true.
						sectionElementList = sectionElement.getElementsByTagName("LeftOrRight");
						if (sectionElementList.getLength() == 1) {
							bLeftRight = GeoMath.parseInt(sectionElementList.item(0).getTextContent().trim()) == 1;
						}

						MultiStakeRoadManage.getInstance().addRoadSectionItem(bLeftRight, pRoadSectionItem);
					}
				} else if (strNodename.equals("Change_Section")) {
					// Change_Section content is not read.
					continue;
				} else if (strNodename.equals("SuperHigh")) {
					Element element = (Element) node;
					NodeList nodeList = element.getElementsByTagName("SuperHighItem");
					for (int i = 0; i < nodeList.getLength(); i++) {
						Element itemElement = (Element) nodeList.item(i);
						boolean bLeftRight = false;
						NodeList itemNodeList = itemElement.getElementsByTagName("LeftRight");
						if (itemNodeList.getLength() == 1) {
							bLeftRight = GeoMath.parseInt(itemNodeList.item(0).getTextContent().trim()) == 1;
						}

						// A missing InSectionIndex stays -1 and the whole item is skipped.
						int iSectionIndex = -1;
						itemNodeList = itemElement.getElementsByTagName("InSectionIndex");
						if (itemNodeList.getLength() == 1) {
							iSectionIndex = GeoMath.parseInt(itemNodeList.item(0).getTextContent().trim());
						}

						if (iSectionIndex >= 0) {
							itemNodeList = itemElement.getElementsByTagName("Value_Array");
							if (itemNodeList.getLength() == 1) {
								// 取出本节点下所有的value
								tagRoadSectionItem pRoadSectionItem = new tagRoadSectionItem();
								// The section is read, extended and written back under the same
								// side and index, so every Value is appended to the stored
								// section.
								MultiStakeRoadManage.getInstance().getRoadSectionItem(bLeftRight, iSectionIndex, pRoadSectionItem);

								NodeList valuesNodeList = ((Element) itemNodeList.item(0)).getElementsByTagName("Value");
								for (int iPos = 0; iPos < valuesNodeList.getLength(); iPos++) {
									tagSuperHighItem pSuperHighItem = new tagSuperHighItem();
									DelimitedRecord record = new DelimitedRecord();
									// Each Value holds "offset|slope|mode". For example, "3.5|2|0"
									// gives offset 3.5, slope 0.02 and linear mode. A mode other
									// than 0, 1 or 2 leaves the item's default mode.
									record.split(valuesNodeList.item(iPos).getTextContent().trim(), "\\|");

									pSuperHighItem.setMileage(record.getDouble(0));
									pSuperHighItem.setSlopeRatio(record.getDouble(1) * 0.01);

									if (record.getInt(2) == 0) {
										pSuperHighItem.setMode(SurerMode.SURER_MODE_LINEAR.getValue());
									} else if (record.getInt(2) == 1) {
										pSuperHighItem.setMode(SurerMode.SURER_MODE_PARABOLA_3.getValue());
									} else if (record.getInt(2) == 2) {
										pSuperHighItem.setMode(SurerMode.SURER_MODE_PARABOLA_4.getValue());
									}

									pRoadSectionItem.addSuperHighItem(pSuperHighItem);
								}

								MultiStakeRoadManage.getInstance().setRoadSectionItem(bLeftRight, iSectionIndex, pRoadSectionItem);
							}
						}
					}
				} else if (strNodename.equals("Widen")) {
					Element element = (Element) node;
					NodeList nodeList = element.getElementsByTagName("WidenItem");
					for (int i = 0; i < nodeList.getLength(); i++) {
						Element itemElement = (Element) nodeList.item(i);
						boolean bLeftRight = false;
						NodeList itemNodeList = itemElement.getElementsByTagName("LeftRight");
						if (itemNodeList.getLength() == 1) {
							bLeftRight = GeoMath.parseInt(itemNodeList.item(0).getTextContent().trim()) == 1;
						}
						int iSectionIndex = -1;
						itemNodeList = itemElement.getElementsByTagName("InSectionIndex");
						if (itemNodeList.getLength() == 1) {
							iSectionIndex = GeoMath.parseInt(itemNodeList.item(0).getTextContent().trim());
						}

						if (iSectionIndex >= 0) {
							itemNodeList = itemElement.getElementsByTagName("Value_Array");
							if (itemNodeList.getLength() == 1) {
								tagRoadSectionItem pRoadSectionItem = new tagRoadSectionItem();
								// Same read, extend and write-back pattern as SuperHigh, keyed by
								// side and section index.
								MultiStakeRoadManage.getInstance().getRoadSectionItem(bLeftRight, iSectionIndex, pRoadSectionItem);

								// 取出本节点下所有的value
								NodeList valuesNodeList = ((Element) itemNodeList.item(0)).getElementsByTagName("Value");
								for (int iPos = 0; iPos < valuesNodeList.getLength(); iPos++) {
									tagSuperWidenItem pSuperWidenItem = new tagSuperWidenItem();
									DelimitedRecord record = new DelimitedRecord();
									record.split(valuesNodeList.item(iPos).getTextContent().trim(), "\\|");

									pSuperWidenItem.setMileage(record.getDouble(0));
									// Widen width is taken as written, with no percentage scaling,
									// unlike the SuperHigh slope.
									pSuperWidenItem.setWiden(record.getDouble(1));

									if (record.getInt(2) == 0) {
										pSuperWidenItem.setMode(SurerMode.SURER_MODE_LINEAR.getValue());
									} else if (record.getInt(2) == 1) {
										pSuperWidenItem.setMode(SurerMode.SURER_MODE_PARABOLA_3.getValue());
									} else if (record.getInt(2) == 2) {
										pSuperWidenItem.setMode(SurerMode.SURER_MODE_PARABOLA_4.getValue());
									}
									
									pRoadSectionItem.addSuperWidenItem(pSuperWidenItem);
								}

								MultiStakeRoadManage.getInstance().setRoadSectionItem(bLeftRight, iSectionIndex, pRoadSectionItem);
							}
						}
					}
				} else if (strNodename.equals("CrossSect")) {
					Element element = (Element) node;
					NodeList nodeList = element.getElementsByTagName("CrossSectItem");
					for (int i = 0; i < nodeList.getLength(); i++) {
						Node itemNode = nodeList.item(i);
						tagCrossSectSurfItem pCrossSectSurfItem = new tagCrossSectSurfItem();

						Element itemElement = (Element) itemNode;
						NodeList itemNodeList = itemElement.getElementsByTagName("Mileage");
						if (itemNodeList.getLength() == 1) {
							pCrossSectSurfItem.setMileage(GeoMath.parseDouble(itemNodeList.item(0).getTextContent().trim()));
						}

						String strSurface = "";
						itemNodeList = itemElement.getElementsByTagName("Value_Array");
						if (itemNodeList.getLength() == 1) {
							strSurface = itemNodeList.item(0).getTextContent().trim();
						}

						DelimitedRecord record = new DelimitedRecord();

						// A comma anywhere selects name,distance,height triples. For example,
						// "A,1.5,10.2,B,3,10.0" gives two nodes, and an incomplete trailing triple
						// is dropped by the iNum - 2 bound.
						if (strSurface.indexOf(',') >= 0) {
							int iNum = record.split(strSurface, ",");
							for (int iPos = 0; iPos < iNum - 2; iPos += 3) {
								tagSectionNode pSectionNode = new tagSectionNode();

								pSectionNode.setName(record.getString(iPos));

								pSectionNode.setDistance(record.getDouble(iPos + 1));
								pSectionNode.setHeight(record.getDouble(iPos + 2));

								pCrossSectSurfItem.add(pSectionNode);
							}
						} else {
							// Without commas, values are space-separated distance and height
							// pairs. For example, "1.5 10.2 3 10.0" gives two unnamed nodes, and
							// an odd trailing value is dropped.
							int iNum = record.split(strSurface, " ");
							for (int iPos = 0; iPos < iNum - 1; iPos += 2) {
								tagSectionNode pSectionNode = new tagSectionNode();
								pSectionNode.setDistance(record.getDouble(iPos));
								pSectionNode.setHeight(record.getDouble(iPos + 1));

								pCrossSectSurfItem.add(pSectionNode);
							}
						}

						MultiStakeRoadManage.getInstance().addCrossSectionItem(pCrossSectSurfItem);

						// 默认以点方式使用断面
						MultiStakeRoadManage.getInstance().setCrossSectionType(CrossSectionType.CROSS_SECTION_TYPE_POINT);
					}
				} else if (strNodename.equals("SlopeCrossSection")) {
					Element element = (Element) node;
					// This is read in two passes. Sections are gathered first, then
					// SlopeItem_Array entries are attached by Index, and only then are all
					// sections handed to the manager, so each section arrives with its slope
					// items.
					NodeList nodeList = element.getElementsByTagName("SlopeCrossSection_Array");
					List<tagSlopeCrossSectionItem> slopeCrossSectionItemList = new ArrayList<tagSlopeCrossSectionItem>();
					List<Integer> slopeCrossSectionSectionIndexList = new ArrayList<Integer>();
					List<Integer> slopeCrossSectionLeftRightTypeList = new ArrayList<Integer>();
					for (int i = 0; i < nodeList.getLength(); i++) {
						Node itemNode = nodeList.item(i);
						tagSlopeCrossSectionItem pSlopeCrossSectionItem = new tagSlopeCrossSectionItem();

						Element itemElement = (Element) itemNode;
						int iSectionIndex = -1;
						NodeList itemNodeList = itemElement.getElementsByTagName("Index");
						if (itemNodeList.getLength() == 1) {
							iSectionIndex = GeoMath.parseInt(itemNodeList.item(0).getTextContent().trim());
						}

						boolean bLeftRight = false;
						itemNodeList = itemElement.getElementsByTagName("LeftRight");
						if (itemNodeList.getLength() == 1) {
							bLeftRight = GeoMath.parseInt(itemNodeList.item(0).getTextContent().trim()) == 1;
						}

						boolean bSlope = false;
						itemNodeList = itemElement.getElementsByTagName("Type");
						if (itemNodeList.getLength() == 1) {
							bSlope = GeoMath.parseInt(itemNodeList.item(0).getTextContent().trim()) == 1;
						}

						itemNodeList = itemElement.getElementsByTagName("Mileage");
						if (itemNodeList.getLength() == 1) {
							pSlopeCrossSectionItem.setMileage(GeoMath.parseDouble(itemNodeList.item(0).getTextContent().trim()));
						}

						slopeCrossSectionItemList.add(pSlopeCrossSectionItem);
						slopeCrossSectionSectionIndexList.add(iSectionIndex);
						int iTypeFlag = 0;
						// Bit 0x01 holds the side and bit 0x02 the slope type; both set gives 3.
						// The two bits are decoded again when the sections are added.
						iTypeFlag |= bLeftRight ? 0x01 : 0x00;
						iTypeFlag |= bSlope ? 0x02 : 0x00;
						slopeCrossSectionLeftRightTypeList.add(iTypeFlag);
					}

					nodeList = element.getElementsByTagName("SlopeItem_Array");
					for (int i = 0; i < nodeList.getLength(); i++) {
						Element itemElement = (Element) nodeList.item(i);

						int iSectionIndex = -1;
						NodeList itemNodeList = itemElement.getElementsByTagName("Index");
						if (itemNodeList.getLength() == 1) {
							iSectionIndex = GeoMath.parseInt(itemNodeList.item(0).getTextContent().trim());
						}

						tagSlopeCrossSectionItem pSlopeCrossSectionItem = null;
						// Index is the 0-based position among this node's SlopeCrossSection_Array
						// entries. A missing or out-of-range index drops the slope item.
						if (iSectionIndex >= 0 && iSectionIndex < slopeCrossSectionItemList.size()) {
							pSlopeCrossSectionItem = slopeCrossSectionItemList.get(iSectionIndex);
						}

						if (pSlopeCrossSectionItem != null) {
							tagSlopeItem pSlopeItem = new tagSlopeItem();

							itemNodeList = itemElement.getElementsByTagName("Mode");
							if (itemNodeList.getLength() == 1) {
								pSlopeItem.setMode(SectionPartType.fromValue(GeoMath.parseInt(itemNodeList.item(0)
										.getTextContent().trim())));
							}

							itemNodeList = itemElement.getElementsByTagName("SlopeH");
							if (itemNodeList.getLength() == 1) {
								pSlopeItem.setSlopeHeight(GeoMath.parseDouble(itemNodeList.item(0).getTextContent().trim()));
							}

							itemNodeList = itemElement.getElementsByTagName("SlopeScale");
							if (itemNodeList.getLength() == 1) {
								pSlopeItem.setSlopeScale(GeoMath.parseDouble(itemNodeList.item(0).getTextContent().trim()));
							}

							itemNodeList = itemElement.getElementsByTagName("Width");
							if (itemNodeList.getLength() == 1) {
								pSlopeItem.setWidth(GeoMath.parseDouble(itemNodeList.item(0).getTextContent().trim()));
							}

							pSlopeCrossSectionItem.addSlopeItem(pSlopeItem);
						}
					}

					for (int iPos = 0; iPos < slopeCrossSectionSectionIndexList.size(); iPos++) {
						tagSlopeCrossSectionItem pSlopeCrossSectionItem = slopeCrossSectionItemList.get(iPos);

						MultiStakeRoadManage.getInstance().addSlopeCrossSectionItem(
								(slopeCrossSectionLeftRightTypeList.get(iPos) & 0x01) > 0,
								(slopeCrossSectionLeftRightTypeList.get(iPos) & 0x02) > 0, pSlopeCrossSectionItem);							
					}
				}
			}
		}
		else
		{
			// No RoadLibrary element means nothing was loaded.
			return false;
		}

		// The manager's own status decides the final result, even after every section was read.
		if (MultiStakeRoadManage.getInstance().calculateElement() != RoadErrorType.SUCCEED) {
			return false;
		}
		return true;
	}
	/*
	//交点要素按顺序包括
	1、交点的名称；//可以不写
	2、交点的Y坐标；
	3、交点的X坐标；
	4、交点有效缓和曲线LS1的长度，单位为M；
	5、交点有效缓和曲线LS2的长度，单位为M；
	6、交点的转向角Α1的度数部分，单位为°；不论该点单位是DMS还是DDD，这里都只接受DDD格式
	7、交点的转向角Α2的度数部分，单位为°；不论该点单位是DMS还是DDD，这里都只接受DDD格式
	8、交点的半径R的长度，单位为M；
	*/
	public boolean importIntersects(String strFileName, boolean bExcel)
	{
		// The design type is set before the file is opened, so it changes even when the import
		// returns false.
		MultiStakeRoadManage.getInstance().setRoadDesignType(DesignType.DESIGN_TYPE_INTERSECT);
		
		// Every length is converted from the project length unit to metres; angles are not.
		UnitType unitType = getLengthUnit();
		
		if (!bExcel)
		{
			SafeFileWriter file = new SafeFileWriter(strFileName);
			file.openForRead();
			ByteBufferReader fileReader = new ByteBufferReader();
			
			byte[] pBuffer = new byte[1024];
			
			int nSize = file.read(pBuffer);
			if (nSize > 0)
			{
				fileReader.append(pBuffer, nSize);
			}
			
			DelimitedRecord pFields = new DelimitedRecord();
			String	strLine;
			while ((strLine = fileReader.readLine()) != null)
			{
				if (strLine.isEmpty())
				{
					continue;
				}
				
				if (pFields.split(strLine, ",") < 2)
				{
					continue;
				}
				
				tagIntersectItem intersectItem = new tagIntersectItem();
				
				// Until the first record is stored, rows whose columns 1 and 2 are not numeric are
				// skipped, which lets header lines through. The first numeric row is the start
				// point: mileage, north, east.
				if (MultiStakeRoadManage.getInstance().getIntersectCount() <= 0)
				{
					//首行为起点：里程、坐标
					if (isNumeric(pFields.getString(1)) && isNumeric(pFields.getString(2)))
					{
						intersectItem.setName("QD");
						
						intersectItem.setMileage(unitType.convertToMeters(pFields.getDouble(0)));
						intersectItem.setNorth(unitType.convertToMeters(pFields.getDouble(1)));
						intersectItem.setEast(unitType.convertToMeters(pFields.getDouble(2)));
						
						MultiStakeRoadManage.getInstance().setStartMileage(intersectItem.getMileage());
					}
					else
					{
						continue;
					}
				}
				else
				{
					// A two-field row holds only north and east. Rows with fewer than two fields
					// were already dropped.
					if (pFields.getCount() < 3)
					{
						intersectItem.setName("ZD");
						intersectItem.setNorth(unitType.convertToMeters(pFields.getDouble(0)));
						intersectItem.setEast(unitType.convertToMeters(pFields.getDouble(1)));
					}
					else
					{
						intersectItem.setName(pFields.getString(0));
						intersectItem.setNorth(unitType.convertToMeters(pFields.getDouble(1)));
						intersectItem.setEast(unitType.convertToMeters(pFields.getDouble(2)));
						intersectItem.setLs1(unitType.convertToMeters(pFields.getDouble(3)));
						intersectItem.setLs2(unitType.convertToMeters(pFields.getDouble(4)));
						// Angles are stored as read, in decimal degrees, without unit conversion.
						intersectItem.setA1(pFields.getDouble(5));
						intersectItem.setA2(pFields.getDouble(6));
						intersectItem.setRadius(unitType.convertToMeters(pFields.getDouble(7)));
					}
				}
				
				MultiStakeRoadManage.getInstance().addIntersectItem(intersectItem);
				
				// The file is read in 1024-byte chunks. After each stored record, another chunk is
				// appended whenever fewer than 1024 bytes remain buffered.
				if (fileReader.available() < 1024)
				{
					nSize = file.read(pBuffer);
					if (nSize > 0)
					{
						fileReader.append(pBuffer, nSize);
					}
					else
					{
						file.commit();
					}
				}
			}
			file.commit();
		}
		else
		{
			TableReader tableReadder = new XlsxTableReader();
			// The xlsx reader is tried first and the xls reader second. The first reader is closed
			// before it is replaced, and false is returned only if both fail.
			if (false == tableReadder.open(strFileName))
			{
				tableReadder.close();
				tableReadder = new XlsTableReader();
				if (false == tableReadder.open(strFileName))
				{
					return false;
				}
			}
			
			if (tableReadder.getSheetCount() > 0)
			{
				// Only the first sheet is read.
				tableReadder.selectSheet(0);
				
				int iRow = 0;
				int iRowCount = tableReadder.getRowCount();
				while (iRow < iRowCount)
				{
					tagIntersectItem intersectItem = new tagIntersectItem();
					
					if (MultiStakeRoadManage.getInstance().getIntersectCount() <= 0)
					{
						//首行为起点：里程、坐标
						if (isNumeric(tableReadder.getCellText(iRow,1)) && isNumeric(tableReadder.getCellText(iRow,2)))
						{
							intersectItem.setName("QD");
							
							intersectItem.setMileage(unitType.convertToMeters(GeoMath.parseDouble(tableReadder.getCellText(iRow,0))));
							intersectItem.setNorth(unitType.convertToMeters(GeoMath.parseDouble(tableReadder.getCellText(iRow,1))));
							intersectItem.setEast(unitType.convertToMeters(GeoMath.parseDouble(tableReadder.getCellText(iRow,2))));
							
							MultiStakeRoadManage.getInstance().setStartMileage(intersectItem.getMileage());
						}
						else
						{
							// The row index must advance before continue, or a non-numeric header
							// row would be read forever.
							++iRow;
							continue;
						}
					}
					else
					{
						// Unlike the text path, which keys on field count, a blank radius cell in
						// column 7 makes the row a bare ZD point, and its coordinates are then
						// read from columns 0 and 1 rather than 1 and 2.
						if (tableReadder.getCellText(iRow,7).isEmpty())
						{
							intersectItem.setName("ZD");
							intersectItem.setNorth(unitType.convertToMeters(GeoMath.parseDouble(tableReadder.getCellText(iRow,0))));
							intersectItem.setEast(unitType.convertToMeters(GeoMath.parseDouble(tableReadder.getCellText(iRow,1))));
						}
						else
						{
							intersectItem.setName(tableReadder.getCellText(iRow,0));
							intersectItem.setNorth(unitType.convertToMeters(GeoMath.parseDouble(tableReadder.getCellText(iRow,1))));
							intersectItem.setEast(unitType.convertToMeters(GeoMath.parseDouble(tableReadder.getCellText(iRow,2))));
							intersectItem.setLs1(unitType.convertToMeters(GeoMath.parseDouble(tableReadder.getCellText(iRow,3))));
							intersectItem.setLs2(unitType.convertToMeters(GeoMath.parseDouble(tableReadder.getCellText(iRow,4))));
							intersectItem.setA1(GeoMath.parseDouble(tableReadder.getCellText(iRow,5)));
							intersectItem.setA2(GeoMath.parseDouble(tableReadder.getCellText(iRow,6)));
							intersectItem.setRadius(unitType.convertToMeters(GeoMath.parseDouble(tableReadder.getCellText(iRow,7))));
						}
					}
					
					MultiStakeRoadManage.getInstance().addIntersectItem(intersectItem);
					
					++iRow;
				}
			}
			
			tableReadder.close();
		}

		// Success is judged from the shared instance's intersect count, not from the number of
		// rows read in this call.
		return 	MultiStakeRoadManage.getInstance().getIntersectCount() > 0;
	}
	
	/*
	 * 线元要素按顺序包括：
	 1、线元起点的里程；
	 2、线元终点的里程；
	 3、线元起点的Y坐标；
	 4、线元起点的X坐标；
	 5、线元的切线方向角，单位为°；不论这里单位是DMS还是DDD，这里都只接受DDD格式
	 6、线元起点的曲率半径，单位为M；
	 7、线元终点的曲率半径，单位为M；
	*/
	public boolean importElements(String strFileName, boolean bExcel)
	{
		MultiStakeRoadManage.getInstance().setRoadDesignType(DesignType.DESIGN_TYPE_ELEMENT);
		
		UnitType unitType = getLengthUnit();
		
		if (!bExcel)
		{
			SafeFileWriter file = new SafeFileWriter(strFileName);
			file.openForRead();
			ByteBufferReader fileReader = new ByteBufferReader();
			
			byte[] pBuffer = new byte[1024];
			
			int nSize = file.read(pBuffer);
			if (nSize > 0)
			{
				fileReader.append(pBuffer, nSize);
			}
			
			DelimitedRecord pFields = new DelimitedRecord();
			String	strLine;
			while ((strLine = fileReader.readLine()) != null)
			{
				if (strLine.isEmpty())
				{
					continue;
				}
				
				if (pFields.split(strLine, ",") < 2)
				{
					continue;
				}
				
				tagElementItem elementItem = new tagElementItem();
				elementItem.setMileage(unitType.convertToMeters(pFields.getDouble(0)));
				
				elementItem.setNorth(unitType.convertToMeters(pFields.getDouble(2)));
				elementItem.setEast(unitType.convertToMeters(pFields.getDouble(3)));
				
				// The length is end mileage minus start mileage, both converted to metres; 100 to
				// 250.5 gives 150.5.
				elementItem.setLength(unitType.convertToMeters(pFields.getDouble(1)) - elementItem.getMileage());
				elementItem.setAzimuth(pFields.getDouble(4));
				
				double dfRA = unitType.convertToMeters(pFields.getDouble(5));
				double dfRB = unitType.convertToMeters(pFields.getDouble(6));
				
				elementItem.setStartRadius(Math.abs(dfRA));
				elementItem.setEndRadius(Math.abs(dfRB));
				// The sign of the radius carries the turn direction and only its size is stored.
				// This flag is true only when both radii exceed 0.0001, so a row with 0 and 500
				// leaves it false.
				elementItem.setDirectionR(dfRA > 0.0001 && dfRB > 0.0001);
				
				if (MultiStakeRoadManage.getInstance().getElementCount() <= 0)
				{
					//首行为起点
					if (isNumeric(pFields.getString(2)) && isNumeric(pFields.getString(3)))
					{
						MultiStakeRoadManage.getInstance().setStartMileage(elementItem.getMileage());
						
						// The first accepted row only fixes the start point and start mileage. Its
						// radii are still stored even though its type is POINT.
						elementItem.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_POINT);
					}
					else
					{
						continue;
					}
				}
				else
				{
					// Radii within 0.0001 of zero count as infinite. Both zero gives a line, equal
					// radii give a circle, and anything else gives an easement. In an easement a
					// zero end is stored as -1.0, so 0 and 500 give a start radius of -1.0 and an
					// end radius of 500.
					if (Math.abs(dfRA) < 0.0001 && Math.abs(dfRB) < 0.0001)
					{
						elementItem.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_LINE);
					}
					else
					{
						// The difference uses the signed radii, so 500 and 500 give a circle,
						// while 500 and -500 give an easement.
						if (Math.abs(dfRA - dfRB) < 0.0001)
						{
							elementItem.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_CIRCLE);
						}
						else
						{
							elementItem.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_EASE);
							
							if (Math.abs(dfRA) < 0.0001)
							{
								elementItem.setStartRadius(-1.0);
							}
							
							if (Math.abs(dfRB) < 0.0001)
							{
								elementItem.setEndRadius(-1.0);
							}
						}
					}
				}

				MultiStakeRoadManage.getInstance().addElementItem(elementItem);

				if (fileReader.available() < 1024)
				{
					nSize = file.read(pBuffer);
					if (nSize > 0)
					{
						fileReader.append(pBuffer, nSize);
					}
					else
					{
						file.commit();
					}
				}
			}
			
			file.commit();
		}
		else
		{
		 	TableReader tableReadder = new XlsxTableReader();
			if (false == tableReadder.open(strFileName))
			{
				tableReadder.close();
				tableReadder = new XlsTableReader();
				if (false == tableReadder.open(strFileName))
				{
					return false;
				}
			}
			
			if (tableReadder.getSheetCount() > 0)
			{
				tableReadder.selectSheet(0);
				
				int iRow = 0;
				int iRowCount = tableReadder.getRowCount();
				while(iRow < iRowCount)
				{
					tagElementItem elementItem = new tagElementItem();
					
					elementItem.setMileage(unitType.convertToMeters(GeoMath.parseDouble(tableReadder.getCellText(iRow,0))));
					elementItem.setNorth(unitType.convertToMeters(GeoMath.parseDouble(tableReadder.getCellText(iRow,2))));
					elementItem.setEast(unitType.convertToMeters(GeoMath.parseDouble(tableReadder.getCellText(iRow,3))));
					elementItem.setLength(unitType.convertToMeters(GeoMath.parseDouble(tableReadder.getCellText(iRow,1))) - elementItem.getMileage());
					elementItem.setAzimuth(GeoMath.parseDouble(tableReadder.getCellText(iRow,4)));
					
					double dfRA = unitType.convertToMeters(GeoMath.parseDouble(tableReadder.getCellText(iRow,5)));
					double dfRB = unitType.convertToMeters(GeoMath.parseDouble(tableReadder.getCellText(iRow,6)));
					
					elementItem.setStartRadius(Math.abs(dfRA));
					elementItem.setEndRadius(Math.abs(dfRB));
					elementItem.setDirectionR(dfRA > 0.0001 && dfRB > 0.0001);
					
					if (MultiStakeRoadManage.getInstance().getElementCount() <= 0)
					{
						//首行为起点
						if (isNumeric(tableReadder.getCellText(iRow,2)) && isNumeric(tableReadder.getCellText(iRow,3)))
						{
							MultiStakeRoadManage.getInstance().setStartMileage(elementItem.getMileage());
							
							elementItem.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_POINT);
						}
						else
						{
							// The row index must advance before continue, or a header row would be
							// read forever.
							++iRow;
							continue;
						}
					}
					else
					{
						//没有转弯半径
						if (Math.abs(dfRA) < 0.0001 && Math.abs(dfRB) < 0.0001)
						{
							elementItem.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_LINE);
						}
						else
						{
							if (Math.abs(dfRA - dfRB) < 0.0001)
							{
								elementItem.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_CIRCLE);
							}
							else
							{
								elementItem.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_EASE);
								
								if (Math.abs(dfRA) < 0.0001)
								{
									elementItem.setStartRadius(-1.0);
								}
								
								if (Math.abs(dfRB) < 0.0001)
								{
									elementItem.setEndRadius(-1.0);
								}
							}
						}
					}
					
					MultiStakeRoadManage.getInstance().addElementItem(elementItem);
					
					++iRow;
				}
			}

			tableReadder.close();
		}
		
		return 	MultiStakeRoadManage.getInstance().getElementCount() > 0;
	}

	/*
	 * 坐标要素按顺序包括：
	 1、Y坐标；
	 2、X坐标；
	 3、圆弧半径R的长度，单位为M；
	 第二项为空的行只含里程，用作起点里程。
	*/
	public boolean importCoordinates(String strFileName, boolean bExcel)
	{
		MultiStakeRoadManage.getInstance().setRoadDesignType(DesignType.DESIGN_TYPE_COORDINATE);
		
		UnitType unitType = getLengthUnit();
		
		if (!bExcel)
		{
			SafeFileWriter file = new SafeFileWriter(strFileName);
			file.openForRead();
			ByteBufferReader fileReader = new ByteBufferReader();
			
			byte[] pBuffer = new byte[1024];
			
			int nSize = file.read(pBuffer);
			if (nSize > 0)
			{
				fileReader.append(pBuffer, nSize);
			}
			
			DelimitedRecord pFields = new DelimitedRecord();
			String	strLine;
			while ((strLine = fileReader.readLine()) != null)
			{
				if (strLine.isEmpty())
				{
					continue;
				}
				
				// The field count is not checked here, unlike the other two importers.
				pFields.split(strLine, ",");
				
				// A row with an empty second field only sets the start mileage and adds no
				// coordinate. A later such row overrides an earlier one.
				if (pFields.getString(1).isEmpty())
				{
					MultiStakeRoadManage.getInstance().setStartMileage(unitType.convertToMeters(pFields.getDouble(0)));
					continue;
				}
				else
				{
					tagCoordinateItem coordinateItem = new tagCoordinateItem();
					
					coordinateItem.setNorth(unitType.convertToMeters(pFields.getDouble(0)));
					coordinateItem.setEast(unitType.convertToMeters(pFields.getDouble(1)));
					
					{
						double dfRadius = unitType.convertToMeters(pFields.getDouble(2));
						coordinateItem.setRadius(Math.abs(dfRadius));
						// The first coordinate is always a POINT, and its direction flag is left
						// unset.
						if (MultiStakeRoadManage.getInstance().getCoordinateCount() <= 0)
						{
							coordinateItem.setType(com.melvilor.lineroadlib.tagCoordinateItem.CoordinateType.COORDINATE_TYPE_POINT);
						}
						else
						{
							if (Math.abs(dfRadius) < 0.0001)
							{
								coordinateItem.setType(com.melvilor.lineroadlib.tagCoordinateItem.CoordinateType.COORDINATE_TYPE_LINE);
							}
							else
							{
								coordinateItem.setType(com.melvilor.lineroadlib.tagCoordinateItem.CoordinateType.COORDINATE_TYPE_CIRCLE);
							}
							// A radius above 0.0001 turns one way. A negative radius turns the
							// other way and is stored by its size.
							coordinateItem.setDirectionR(dfRadius > 0.0001);
						}
					}

					MultiStakeRoadManage.getInstance().addCoordinateItem(coordinateItem);
				}
				
				if (fileReader.available() < 1024)
				{
					nSize = file.read(pBuffer);
					if (nSize > 0)
					{
						fileReader.append(pBuffer, nSize);
					}
					else
					{
						file.commit();
					}
				}
			}
			file.commit();
		}
		else
		{
			TableReader tableReadder = new XlsxTableReader();
			if (false == tableReadder.open(strFileName))
			{
				tableReadder.close();
				tableReadder = new XlsTableReader();
				if (false == tableReadder.open(strFileName))
				{
					return false;
				}
			}
			
			if (tableReadder.getSheetCount() > 0)
			{
				tableReadder.selectSheet(0);
				
				int iRow = 0;
				int iRowCount = tableReadder.getRowCount();
				while(iRow < iRowCount)
				{
					// Any row whose column 1 is not numeric, a header row included, sets the start
					// mileage from column 0.
					if (!isNumeric(tableReadder.getCellText(iRow,1)))
					{
						MultiStakeRoadManage.getInstance().setStartMileage(unitType.convertToMeters(GeoMath.parseDouble(tableReadder.getCellText(iRow,0))));
					}
					else
					{
						tagCoordinateItem coordinateItem = new tagCoordinateItem();
						
						coordinateItem.setNorth(unitType.convertToMeters(GeoMath.parseDouble(tableReadder.getCellText(iRow,0))));
						coordinateItem.setEast(unitType.convertToMeters(GeoMath.parseDouble(tableReadder.getCellText(iRow,1))));
						
						{
							double dfRadius = unitType.convertToMeters(GeoMath.parseDouble(tableReadder.getCellText(iRow,2)));
							coordinateItem.setRadius(Math.abs(dfRadius));
							if (MultiStakeRoadManage.getInstance().getCoordinateCount() <= 0)
							{
								coordinateItem.setType(com.melvilor.lineroadlib.tagCoordinateItem.CoordinateType.COORDINATE_TYPE_POINT);
							}
							else
							{
								//没有转弯半径
								if (Math.abs(dfRadius) < 0.0001)
								{
									coordinateItem.setType(com.melvilor.lineroadlib.tagCoordinateItem.CoordinateType.COORDINATE_TYPE_LINE);
								}
								else
								{
									coordinateItem.setType(com.melvilor.lineroadlib.tagCoordinateItem.CoordinateType.COORDINATE_TYPE_CIRCLE);
								}
								
								coordinateItem.setDirectionR(dfRadius > 0.0001);
							}
						}
						
						MultiStakeRoadManage.getInstance().addCoordinateItem(coordinateItem);
					}
					
					++iRow;
				}
			}

			tableReadder.close();
		}
		
		return 	MultiStakeRoadManage.getInstance().getCoordinateCount() > 0;
	}

    //解析中线设计文件
    protected CStakeRoadManage parseRoadDesign(Document document)
    {
        // The root's direct children select the sections below, and each one fills its own part of
        // roadManage.
        Element rootElement = document.getDocumentElement();

        CStakeRoadManage roadManage = new CStakeRoadManage();

        NodeList nodeCfg = rootElement.getChildNodes();

        // Empty default, so a missing Settings node or a failed decode leaves an empty name.
        roadManage.setRoadName("");

        // Only direct children of the root are scanned. Text and comment nodes have names such as
        // "#text" and match no branch, and unknown names are ignored. A repeated section node is
        // parsed again and its items are appended to those already added.
        for(int i = 0; i < nodeCfg.getLength(); i++)
        {
            String szNodeName = nodeCfg.item(i).getNodeName();
            if(szNodeName.equals("Settings"))
            {
                Element ndSetting = (Element)nodeCfg.item(i);

                NodeList nodes_name = ndSetting.getElementsByTagName("name");
                // Here and throughout, a value is read only when its tag matches exactly once.
                // Zero or several matches leave the target field at its default.
                if(nodes_name.getLength() == 1)
                {
                    try {
                        // The name is stored as Base64 with NO_WRAP, and the bytes are turned into
                        // text with the platform default charset. Any decode failure is swallowed,
                        // leaving the empty name set before the loop.
                        roadManage.setRoadName(new String(Base64.decode(nodes_name.item(0).getTextContent().getBytes(), Base64.NO_WRAP)));
                    }catch (Exception e)
                    {}
                }

                NodeList nodes_start_station = ndSetting.getElementsByTagName("startStation");
                if(nodes_start_station.getLength() == 1)
                {
                    roadManage.setStartMileage(GeoMath.parseDouble(nodes_start_station.item(0).getTextContent().trim()));
                }
                else
                {
                	// startStation falls back to 0.0 when it is absent or repeated.
                	roadManage.setStartMileage(0.0);
                }
            }
            else if(szNodeName.equals("StationsEquation"))
            {
                Element ndSetting = (Element)nodeCfg.item(i);

                NodeList nodes_equation = ndSetting.getElementsByTagName("equation");
                for(int j=0; j < nodes_equation.getLength(); j++)
                {
                    Element node_equation = (Element)nodes_equation.item(j);
    
                    // Every equation is added, even when before or after is missing; the missing
                    // side keeps the item's default.
                    tagBrokenChainItem brokenChainItem = new tagBrokenChainItem();
                    NodeList nodes_before = node_equation.getElementsByTagName("before");
                    if(nodes_before.getLength() == 1)
                    {
                        brokenChainItem.setBeforMileage(GeoMath.parseDouble(nodes_before.item(0).getTextContent().trim()));
                    }

                    NodeList nodes_after = node_equation.getElementsByTagName("after");
                    if(nodes_after.getLength() == 1)
                    {
                        brokenChainItem.setAfterMileage(GeoMath.parseDouble(nodes_after.item(0).getTextContent().trim()));
                    }
    
                    roadManage.addBrokenChainItem(brokenChainItem);
                }
            }
            else if(szNodeName.equals("HorizontalAlignment"))
            {
    
                Element ndSetting = (Element)nodeCfg.item(i);
    
                String szDesignType = "";
                NodeList nodes_type = ndSetting.getElementsByTagName("type");
                // getElementsByTagName searches all descendants, so the type tags inside each
                // element child match here too. Using ">= 1" with item(0) takes the first type in
                // document order. That is the alignment's own type only when it comes before the
                // first element.
                if(nodes_type.getLength() >= 1)
                {
                    szDesignType = nodes_type.item(0).getTextContent().trim();
                }
    
                // "1" selects intersection design and "0" element design. Any other value sets no
                // design type and reads no elements from this node.
                if(szDesignType.equals("1"))
                {
                    //交点设计
                	roadManage.setRoadDesignType(DesignType.DESIGN_TYPE_INTERSECT);
    
                   NodeList nodes_element = ndSetting.getElementsByTagName("element");
                   for(int j=0; j < nodes_element.getLength(); j++)
                   {
                       Element node_element = (Element)nodes_element.item(j);
                       tagIntersectItem intersectItem = new tagIntersectItem();
    
                       NodeList nodes_name = node_element.getElementsByTagName("name");
                       if(nodes_name.getLength() == 1)
                       {
                           intersectItem.setName(nodes_name.item(0).getTextContent().trim());
                       }
                       else
                       {
                           // Unnamed points are numbered from the count already added, named or
                           // not. For example, after two points the third unnamed one becomes
                           // "Pt3".
                           intersectItem.setName(TextFormat.format2("Pt%d", roadManage.getIntersectCount() + 1));
                       }
    
                       NodeList nodes_x = node_element.getElementsByTagName("x");
                       if(nodes_x.getLength() == 1)
                       {
                           // x is stored as north and y as east, the surveying axis order; the
                           // element branch below uses the same mapping.
                           intersectItem.setNorth(GeoMath.parseDouble(nodes_x.item(0).getTextContent().trim()));
                       }
    
                       NodeList nodes_y = node_element.getElementsByTagName("y");
                       if(nodes_y.getLength() == 1)
                       {
                           intersectItem.setEast(GeoMath.parseDouble(nodes_y.item(0).getTextContent().trim()));
                       }
    
                       NodeList nodes_station = node_element.getElementsByTagName("station");
                       if(nodes_station.getLength() == 1)
                       {
                           String szStation = nodes_station.item(0).getTextContent().trim();
                           // For a station written as an equation, only the text after the first
                           // '=' is kept. So "20+123.456 = 30+234.567" is parsed from
                           // "30+234.567", the station after the chain break.
                           if(szStation.indexOf('=') >= 0)
                           {
                               // 20+123.456 = 30+234.567
                               szStation = szStation.substring(szStation.indexOf('=') + 1);
                           }
                           intersectItem.setMileage(GeoMath.parseDouble(szStation.trim()));
                       }
    
                       NodeList nodes_radius = node_element.getElementsByTagName("radius");
                       if(nodes_radius.getLength() == 1)
                       {
                           intersectItem.setRadius(GeoMath.parseDouble(nodes_radius.item(0).getTextContent().trim()));
                       }
    
                       NodeList nodes_in = node_element.getElementsByTagName("in");
                       if(nodes_in.getLength() == 1)
                       {
                           intersectItem.setLs1(GeoMath.parseDouble(nodes_in.item(0).getTextContent().trim()));
                       }
    
                       NodeList nodes_out = node_element.getElementsByTagName("out");
                       if(nodes_out.getLength() == 1)
                       {
                    	   intersectItem.setLs2(GeoMath.parseDouble(nodes_out.item(0).getTextContent().trim()));
                       }
    
                       // Intersection points are appended in file order, which also drives the
                       // numbering of unnamed points above.
                       roadManage.addIntersectItem(intersectItem);
                   }
    
                }
                else if(szDesignType.equals("0"))
                {
                    //数值设计
                	roadManage.setRoadDesignType(DesignType.DESIGN_TYPE_ELEMENT);
    
                   NodeList nodes_element = ndSetting.getElementsByTagName("element");
                   for(int j=0; j < nodes_element.getLength(); j++)
                   {
                       Element node_element = (Element)nodes_element.item(j);
                       tagElementItem elementItem = new tagElementItem();
    
                       NodeList nodes_element_type = node_element.getElementsByTagName("type");
                       // iType stays 0 when type is missing or repeated. That falls into the
                       // unknown branch, and the element is skipped.
                       int iType = 0;
                       if(nodes_element_type.getLength() == 1)
                       {
                           iType = GeoMath.parseInt(nodes_element_type.item(0).getTextContent().trim());
                       }
    
                       NodeList nodes_angle = node_element.getElementsByTagName("angle1");
                       double fAngle = 0.0;
                       if(nodes_angle.getLength() == 1)
                       {
                    	   // angle1 is read as radians and stored in degrees, e.g. 1.5707963
                    	   // becomes 90.0. A missing or repeated angle1 leaves 0.
                    	   fAngle = GeoMath.parseDouble(nodes_angle.item(0).getTextContent().trim()) * 180.0 / Math.PI;
                       }
    
                       NodeList nodes_length = node_element.getElementsByTagName("length");
                       double fLength = 0.0;
                       if(nodes_length.getLength() == 1)
                       {
                           fLength = GeoMath.parseDouble(nodes_length.item(0).getTextContent().trim());
                       }
    
                       // Runs for the first element only. A point item with the start coordinates
                       // x1/y1, start station l1 and the first azimuth is added ahead of the
                       // element itself. The count is checked on every pass, so this happens once,
                       // even if the first element then has an unknown type and is skipped.
                       if(roadManage.getElementCount() <= 0)
                       {
                    	   //第一个元素中增加起点自由点
                           NodeList nodes_x1 = node_element.getElementsByTagName("x1");
                           double x1 = 0.0;
                           if(nodes_x1.getLength() == 1)
                           {
                        	   x1 = GeoMath.parseDouble(nodes_x1.item(0).getTextContent().trim());
                           }
    
                           NodeList nodes_y1 = node_element.getElementsByTagName("y1");
                           double y1 = 0.0;
                           if(nodes_y1.getLength() == 1)
                           {
                        	   y1 = GeoMath.parseDouble(nodes_y1.item(0).getTextContent().trim());
                           }
    
                           NodeList nodes_l1 = node_element.getElementsByTagName("l1");
                           double l1 = 0.0;
                           if(nodes_l1.getLength() == 1)
                           {
                        	   l1 = GeoMath.parseDouble(nodes_l1.item(0).getTextContent().trim());
                           }
    
                           elementItem.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_POINT);
                           // x1 goes to north and y1 to east, as for the intersection points.
                           elementItem.setNorth(x1);
                           elementItem.setEast(y1);
                           elementItem.setMileage(l1);
                           elementItem.setAzimuth(fAngle);
    
                           roadManage.addElementItem(elementItem);
    
                           // A fresh item is needed so the element's own fields do not overwrite
                           // the point just added.
                           elementItem = new tagElementItem();
                       }
    
                       NodeList nodes_pz = node_element.getElementsByTagName("pz");
                       if(nodes_pz.getLength() == 1)
                       {
                    	   // Only the exact text "1" sets the right-hand direction; any other text
                    	   // gives false. A missing pz leaves the item default.
                    	   elementItem.setDirectionR(nodes_pz.item(0).getTextContent().trim().equals("1"));
                       }
    
                       elementItem.setLength(fLength);
                       elementItem.setAzimuth(fAngle);
    
                       // 1 is a line, 2 a circle and 3 an easement curve. Other codes hit
                       // continue, so the item is never added.
                       if(iType == 1)
                       {
                           // 直线
                           elementItem.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_LINE);
                       }
                       else if(iType == 2)
                       {
                           // 单弯
                           NodeList nodes_rou = node_element.getElementsByTagName("rou1");
                           // A circle reads only rou1; if rou1 is missing or repeated, the start
                           // radius keeps the item default.
                           if(nodes_rou.getLength() == 1)
                           {
                               double fRou = GeoMath.parseDouble(nodes_rou.item(0).getTextContent().trim());
                               // rou1 is a curvature and the radius is its inverse, e.g. 0.002
                               // gives 500. A magnitude at or below 1e-6 would give a radius of
                               // 1e6 or more, or infinity on zero, so -1 is stored instead.
                               if(Math.abs(fRou) > 1e-6)
                               {
                            	   elementItem.setStartRadius(1.0 / fRou);
                               }
                               else
                               {
                            	   elementItem.setStartRadius(-1.0);
                               }
                           }
                           elementItem.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_CIRCLE);
                       }
                       else if(iType == 3)
                       {
                           // 缓和曲线
                           elementItem.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_EASE);
    
                           NodeList nodes_rou1 = node_element.getElementsByTagName("rou1");
                           if(nodes_rou1.getLength() == 1)
                           {
                               double fRou = GeoMath.parseDouble(nodes_rou1.item(0).getTextContent().trim());
                               if(Math.abs(fRou) > 1e-6)
                               {
                            	   elementItem.setStartRadius(1.0 / fRou);
                               }
                               else
                               {
                            	   elementItem.setStartRadius(-1.0);
                               }
                           }
    
                           // rou2 sets the end radius with the same inverse and -1 rule. For
                           // example, rou1 0 and rou2 0.004 give a start radius of -1 and an end
                           // radius of 250.
                           NodeList nodes_rou2 = node_element.getElementsByTagName("rou2");
                           if(nodes_rou2.getLength() == 1)
                           {
                               double fRou = GeoMath.parseDouble(nodes_rou2.item(0).getTextContent().trim());
                               if(Math.abs(fRou) > 1e-6)
                               {
                            	   elementItem.setEndRadius(1.0 / fRou);
                               }
                               else
                               {
                            	   elementItem.setEndRadius(-1.0);
                               }
                           }
                       }
                       else
                       {
                           // 未知元素
                           continue;
                       }
                       
                       // Elements are appended in file order after the optional start point, so
                       // the order of the element tags sets the alignment order.
                       roadManage.addElementItem(elementItem);
                   }
                }
            }
            else if(szNodeName.equals("VerticalAlignment"))
            {
                Element ndSetting = (Element)nodeCfg.item(i);
    
                NodeList nodes_element = ndSetting.getElementsByTagName("element");
                for(int j=0; j < nodes_element.getLength(); j++)
                {
                    Element node_element = (Element)nodes_element.item(j);
                    tagVtcSectionItem vtcSectionItem = new tagVtcSectionItem();
    
                    NodeList nodes_mile = node_element.getElementsByTagName("mile");
                    // A single "mile" value takes precedence. "station" is read only when mile is
                    // absent or appears more than once.
                    if(nodes_mile != null && nodes_mile.getLength() == 1)
                    {
                        double fSta = GeoMath.parseDouble(nodes_mile.item(0).getTextContent().trim());
                        vtcSectionItem.setMileage(fSta);
                    }
                    else
                    {
                    	NodeList nodes_station = node_element.getElementsByTagName("station");
                        if(nodes_station.getLength() == 1)
                        {
                            String szStation = nodes_station.item(0).getTextContent().trim();
                            if(szStation.indexOf('=') >= 0)
                            {
                                // 20+123.456 = 30+234.567
                                szStation = szStation.substring(szStation.indexOf('=') + 1);
                            }
                            double fSta = GeoMath.parseDouble(szStation.trim());
                            vtcSectionItem.setMileage(fSta);
                        }
                    }
    
                    NodeList nodes_height = node_element.getElementsByTagName("height");
                    if(nodes_height.getLength() == 1)
                    {
                        double fZ = GeoMath.parseDouble(nodes_height.item(0).getTextContent().trim());
                        vtcSectionItem.setElevation(fZ);
                    }
    
                    NodeList nodes_radius = node_element.getElementsByTagName("radius");
                    if(nodes_radius != null && nodes_radius.getLength() == 1)
                    {
                        double fR = GeoMath.parseDouble(nodes_radius.item(0).getTextContent().trim());
                        vtcSectionItem.setRadius(fR);
                    }
    
                    // Each vertical element is added even if mile, station, height or radius is
                    // missing; those fields keep their defaults.
                    roadManage.addVtcSectionItem(vtcSectionItem);
                }

            }
            else if(szNodeName.equals("StandardSection"))
            {
                Element ndSetting = (Element)nodeCfg.item(i);

                NodeList nodes_left = ndSetting.getElementsByTagName("left");
                if(nodes_left.getLength() == 1)
                {
                    Element node_left = (Element)nodes_left.item(0);

                    // This is a descendant search, so the list also holds the element tags nested
                    // under Superelevation and Widening. Nested entries without a template child
                    // are skipped by the check below, so only template-bearing elements become
                    // sections.
                    NodeList nodes_element = node_left.getElementsByTagName("element");
                    for(int k = 0; k < nodes_element.getLength(); k++)
                    {
                        Element node_element = (Element)nodes_element.item(k);
                        NodeList nodes_temp = node_element.getElementsByTagName("template");
                        if(nodes_temp.getLength() == 1)
                        {
                            Element node_temp = (Element)nodes_temp.item(0);

                            tagRoadSectionItem standardSectionItem = new tagRoadSectionItem();

                            NodeList nodes_name = node_temp.getElementsByTagName("name");
                            if(nodes_name.getLength() == 1)
                            {
                                String szTempName = nodes_name.item(0).getTextContent().trim();
                                // Unlike the road name, this decode is not wrapped in a try block,
                                // so malformed Base64 throws out of this method.
                                standardSectionItem.setSectionName(new String(Base64.decode(szTempName.getBytes(), Base64.NO_WRAP)));
                            }													

                            NodeList nodes_width = node_temp.getElementsByTagName("width");
                            if(nodes_width.getLength() == 1)
                            {
                            	standardSectionItem.setWidth(GeoMath.parseDouble(nodes_width.item(0).getTextContent().trim()));
                            }

                            NodeList nodes_slope = node_temp.getElementsByTagName("slope");
                            if(nodes_slope.getLength() == 1)
                            {
                            	// The slope is given in percent and stored as a ratio, e.g. 2
                            	// becomes 0.02. It is searched only under the template, so
                            	// superelevation slopes nested under the element do not match
                            	// here.
                            	standardSectionItem.setSlopeRatio(GeoMath.parseDouble(nodes_slope.item(0).getTextContent().trim()) * 0.01);
                            }

                            NodeList nodes_delta = node_temp.getElementsByTagName("delta_elevation");
                            if(nodes_delta.getLength() == 1)
                            {
                            	standardSectionItem.setHeightDiff(GeoMath.parseDouble(nodes_delta.item(0).getTextContent().trim()));
                            }

                            // 超高
                            NodeList nodes_super_hight = node_element.getElementsByTagName("Superelevation");
                            if(nodes_super_hight.getLength() == 1)
                            {
                                Element node_super_hight = (Element)nodes_super_hight.item(0);

                                NodeList nodes_super_hight_element = node_super_hight.getElementsByTagName("element");
                                for(int h = 0; h < nodes_super_hight_element.getLength(); h++)
                                {
                                    Element node_hight_element = (Element)nodes_super_hight_element.item(h);
                                    tagSuperHighItem superHighItem = new tagSuperHighItem();

                                    NodeList nodes_method = node_hight_element.getElementsByTagName("method");
                                    // Method 1 is linear, 2 is PARABOLA_3 and 3 is PARABOLA_4. Any
                                    // other number falls back to linear, and a missing method
                                    // leaves the item's default mode.
                                    if(nodes_method.getLength() == 1)
                                    {
                                        int iMethod = GeoMath.parseInt(nodes_method.item(0).getTextContent().trim());
                                        if(iMethod == 1)
                                        {
                                        	superHighItem.setMode(SurerMode.SURER_MODE_LINEAR.getValue());
                                        }
                                        else if(iMethod == 2)
                                        {
                                        	superHighItem.setMode(SurerMode.SURER_MODE_PARABOLA_3.getValue());
                                        }
                                        else if(iMethod == 3)
                                        {
                                        	superHighItem.setMode(SurerMode.SURER_MODE_PARABOLA_4.getValue());
                                        }
                                        else
                                        {
                                        	superHighItem.setMode(SurerMode.SURER_MODE_LINEAR.getValue());
                                        }
                                    }

                                    NodeList nodes_station = node_hight_element.getElementsByTagName("station");
                                    if(nodes_station.getLength() == 1)
                                    {
                                        String szStation = nodes_station.item(0).getTextContent().trim();
                                        if(szStation.indexOf('=') >= 0)
                                        {
                                            // 20+123.456 = 30+234.567
                                            szStation = szStation.substring(szStation.indexOf('=') + 1);
                                        }
                                        superHighItem.setMileage(GeoMath.parseDouble(szStation.trim()));
                                    }

                                    NodeList nodes_high_slope = node_hight_element.getElementsByTagName("slope");
                                    if(nodes_high_slope.getLength() == 1)
                                    {
                                    	// The superelevation slope is in percent, e.g. -3 becomes
                                    	// -0.03.
                                    	superHighItem.setSlopeRatio(GeoMath.parseDouble(nodes_high_slope.item(0).getTextContent().trim()) * 0.01);
                                    }

                                    standardSectionItem.addSuperHighItem(superHighItem);
                                }
                            }

                            // 加宽
                            NodeList nodes_super_widen = node_element.getElementsByTagName("Widening");
                            if(nodes_super_widen.getLength() == 1)
                            {
                                Element node_super_widen = (Element)nodes_super_widen.item(0);

                                NodeList nodes_super_widen_element = node_super_widen.getElementsByTagName("element");
                                for(int h = 0; h < nodes_super_widen_element.getLength(); h++)
                                {
                                    Element node_widen_element = (Element)nodes_super_widen_element.item(h);
                                    tagSuperWidenItem tagSuperWidenItem = new tagSuperWidenItem();

                                    // Same method mapping as superelevation: 1 linear, 2
                                    // PARABOLA_3, 3 PARABOLA_4, anything else linear.
                                    NodeList nodes_method = node_widen_element.getElementsByTagName("method");
                                    if(nodes_method.getLength() == 1)
                                    {
                                        int iMethod = GeoMath.parseInt(nodes_method.item(0).getTextContent().trim());
                                        if(iMethod == 1)
                                        {
                                        	tagSuperWidenItem.setMode(SurerMode.SURER_MODE_LINEAR.getValue());
                                        }
                                        else if(iMethod == 2)
                                        {
                                        	tagSuperWidenItem.setMode(SurerMode.SURER_MODE_PARABOLA_3.getValue());
                                        }
                                        else if(iMethod == 3)
                                        {
                                        	tagSuperWidenItem.setMode(SurerMode.SURER_MODE_PARABOLA_4.getValue());
                                        }
                                        else
                                        {
                                        	tagSuperWidenItem.setMode(SurerMode.SURER_MODE_LINEAR.getValue());
                                        }
                                    }

                                    NodeList nodes_station = node_widen_element.getElementsByTagName("station");
                                    if(nodes_station.getLength() == 1)
                                    {
                                        String szStation = nodes_station.item(0).getTextContent().trim();
                                        if(szStation.indexOf('=') >= 0)
                                        {
                                            // 20+123.456 = 30+234.567
                                            szStation = szStation.substring(szStation.indexOf('=') + 1);
                                        }
                                        tagSuperWidenItem.setMileage(GeoMath.parseDouble(szStation));
                                    }

                                    NodeList nodes_widen_width = node_widen_element.getElementsByTagName("width");
                                    if(nodes_widen_width.getLength() == 1)
                                    {
                                        tagSuperWidenItem.setWiden(GeoMath.parseDouble(nodes_widen_width.item(0).getTextContent().trim()));
                                    }

                                    standardSectionItem.addSuperWidenItem(tagSuperWidenItem);
                                }
                            }

                            // Left-side sections are added with false; the right block below adds
                            // with true.
                            roadManage.addRoadSectionItem(false, standardSectionItem);
                        }
                    }
                }

                // The right block repeats the left-side parsing step for step, so a change to
                // either one has to be mirrored in the other.
                NodeList nodes_right = ndSetting.getElementsByTagName("right");
                if(nodes_right.getLength() == 1)
                {
                    Element node_right = (Element)nodes_right.item(0);

                    // As on the left, this list also picks up element tags nested under
                    // Superelevation and Widening; the template check below filters them out.
                    NodeList nodes_element = node_right.getElementsByTagName("element");
                    for(int k = 0; k < nodes_element.getLength(); k++)
                    {
                        Element node_element = (Element)nodes_element.item(k);
                        NodeList nodes_temp = node_element.getElementsByTagName("template");
                        if(nodes_temp.getLength() == 1)
                        {
                            Element node_temp = (Element)nodes_temp.item(0);

                            tagRoadSectionItem standardSectionItem = new tagRoadSectionItem();

                            NodeList nodes_name = node_temp.getElementsByTagName("name");
                            if(nodes_name.getLength() == 1)
                            {
                            	String szTempName = nodes_name.item(0).getTextContent().trim();
                            	standardSectionItem.setSectionName(new String(Base64.decode(szTempName.getBytes(), Base64.NO_WRAP)));
                            }

                            NodeList nodes_width = node_temp.getElementsByTagName("width");
                            if(nodes_width.getLength() == 1)
                            {
                            	standardSectionItem.setWidth(GeoMath.parseDouble(nodes_width.item(0).getTextContent().trim()));
                            }

                            NodeList nodes_slope = node_temp.getElementsByTagName("slope");
                            if(nodes_slope.getLength() == 1)
                            {
                            	// Percent to ratio, as on the left.
                            	standardSectionItem.setSlopeRatio(GeoMath.parseDouble(nodes_slope.item(0).getTextContent().trim()) * 0.01);
                            }

                            NodeList nodes_delta = node_temp.getElementsByTagName("delta_elevation");
                            if(nodes_delta.getLength() == 1)
                            {
                            	standardSectionItem.setHeightDiff(GeoMath.parseDouble(nodes_delta.item(0).getTextContent().trim()));
                            }

                            // 超高
                            NodeList nodes_super_hight = node_element.getElementsByTagName("Superelevation");
                            if(nodes_super_hight.getLength() == 1)
                            {
                                Element node_super_hight = (Element)nodes_super_hight.item(0);

                                NodeList nodes_super_hight_element = node_super_hight.getElementsByTagName("element");
                                for(int h = 0; h < nodes_super_hight_element.getLength(); h++)
                                {
                                    Element node_hight_element = (Element)nodes_super_hight_element.item(h);
                                    tagSuperHighItem superHighItem = new tagSuperHighItem();

                                    NodeList nodes_method = node_hight_element.getElementsByTagName("method");
                                    if(nodes_method.getLength() == 1)
                                    {
                                        int iMethod = GeoMath.parseInt(nodes_method.item(0).getTextContent().trim());
                                        if(iMethod == 1)
                                        {
                                        	superHighItem.setMode(SurerMode.SURER_MODE_LINEAR.getValue());
                                        }
                                        else if(iMethod == 2)
                                        {
                                        	superHighItem.setMode(SurerMode.SURER_MODE_PARABOLA_3.getValue());
                                        }
                                        else if(iMethod == 3)
                                        {
                                        	superHighItem.setMode(SurerMode.SURER_MODE_PARABOLA_4.getValue());
                                        }
                                        else
                                        {
                                        	superHighItem.setMode(SurerMode.SURER_MODE_LINEAR.getValue());
                                        }
                                    }

                                    NodeList nodes_station = node_hight_element.getElementsByTagName("station");
                                    if(nodes_station.getLength() == 1)
                                    {
                                        String szStation = nodes_station.item(0).getTextContent().trim();
                                        if(szStation.indexOf('=') >= 0)
                                        {
                                            // 20+123.456 = 30+234.567
                                            szStation = szStation.substring(szStation.indexOf('=') + 1);
                                        }
                                        superHighItem.setMileage(GeoMath.parseDouble(szStation));
                                    }

                                    NodeList nodes_high_slope = node_hight_element.getElementsByTagName("slope");
                                    if(nodes_high_slope.getLength() == 1)
                                    {
                                    	// Percent to ratio, as on the left.
                                    	superHighItem.setSlopeRatio(GeoMath.parseDouble(nodes_high_slope.item(0).getTextContent().trim()) * 0.01);
                                    }

                                    standardSectionItem.addSuperHighItem(superHighItem);
                                }
                            }

                            // 加宽
                            NodeList nodes_super_widen = node_element.getElementsByTagName("Widening");
                            if(nodes_super_widen.getLength() == 1)
                            {
                                Element node_super_widen = (Element)nodes_super_widen.item(0);

                                NodeList nodes_super_widen_element = node_super_widen.getElementsByTagName("element");
                                for(int h = 0; h < nodes_super_widen_element.getLength(); h++)
                                {
                                    Element node_widen_element = (Element)nodes_super_widen_element.item(h);
                                    tagSuperWidenItem tagSuperWidenItem = new tagSuperWidenItem();

                                    NodeList nodes_method = node_widen_element.getElementsByTagName("method");
                                    if(nodes_method.getLength() == 1)
                                    {
                                        int iMethod = GeoMath.parseInt(nodes_method.item(0).getTextContent().trim());
                                        if(iMethod == 1)
                                        {
                                        	tagSuperWidenItem.setMode(SurerMode.SURER_MODE_LINEAR.getValue());
                                        }
                                        else if(iMethod == 2)
                                        {
                                        	tagSuperWidenItem.setMode(SurerMode.SURER_MODE_PARABOLA_3.getValue());
                                        }
                                        else if(iMethod == 3)
                                        {
                                        	tagSuperWidenItem.setMode(SurerMode.SURER_MODE_PARABOLA_4.getValue());
                                        }
                                        else
                                        {
                                        	tagSuperWidenItem.setMode(SurerMode.SURER_MODE_LINEAR.getValue());
                                        }
                                    }

                                    NodeList nodes_station = node_widen_element.getElementsByTagName("station");
                                    if(nodes_station.getLength() == 1)
                                    {
                                        String szStation = nodes_station.item(0).getTextContent().trim();
                                        if(szStation.indexOf('=') >= 0)
                                        {
                                            // 20+123.456 = 30+234.567
                                            szStation = szStation.substring(szStation.indexOf('=') + 1);
                                        }
                                        tagSuperWidenItem.setMileage(GeoMath.parseDouble(szStation));
                                    }

                                    NodeList nodes_widen_width = node_widen_element.getElementsByTagName("width");
                                    if(nodes_widen_width.getLength() == 1)
                                    {
                                        tagSuperWidenItem.setWiden(GeoMath.parseDouble(nodes_widen_width.item(0).getTextContent().trim()));
                                    }

                                    standardSectionItem.addSuperWidenItem(tagSuperWidenItem);
                                }
                            }

                            // Right-side sections are added with true.
                            roadManage.addRoadSectionItem(true, standardSectionItem);
                        }
                    }
                }
            }
        }

        // The road is returned even if none of the known nodes were present, in which case it has
        // an empty name and no items.
        return roadManage;
    }
    @Override
    public void releaseResources()
    {
        // The list is cleared first so that repeated calls rebuild it instead of appending
        // duplicate entries. Entries keep the order in which they are added below.
        presetItems.clear();

        FormatSetting formatSetting = new FormatSetting();
        formatSetting.index = FormatType2.FormatType_ROAD_ROB.getValue();
        formatSetting.selectable = true;
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_road);
        formatSetting.fieldSpec = "";
        formatSetting.separator = SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_ROB;
        presetItems.add(formatSetting);

        formatSetting = new FormatSetting();
        formatSetting.index = FormatType2.FormatType_ROAD_GEO.getValue();
        formatSetting.selectable = true;
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_road);
        formatSetting.fieldSpec = "";
        formatSetting.separator = SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_ROAD_GEO;
        presetItems.add(formatSetting);

        // The Surveyor, ELM and ZQB entries are registered only in the Chinese version, so their
        // indices cannot be found in presetItems otherwise.
        if (AppUtils.isChineseVersion())
        {
            // One field list is reused for all three Surveyor specs. Each spec is encoded into a
            // string before the list is cleared for the next one, so encodeFields must stay ahead
            // of the following clear().
            ArrayList<FormatField> fieldList = new ArrayList<>();

            fieldList.clear();
            fieldList.add(FormatField.FORMAT_FIELD_NAME);
            fieldList.add(FormatField.FORMAT_FIELD_NORTH);
            fieldList.add(FormatField.FORMAT_FIELD_EAST);

            fieldList.add(FormatField.FORMAT_FIELD_ROAD_LS_LENGTH_1);
            fieldList.add(FormatField.FORMAT_FIELD_ROAD_LS_LENGTH_2);
            fieldList.add(FormatField.FORMAT_FIELD_ROAD_LS_PARAM_1);
            fieldList.add(FormatField.FORMAT_FIELD_ROAD_LS_PARAM_2);
            fieldList.add(FormatField.FORMAT_FIELD_ROAD_RADIUS);

            formatSetting = new FormatSetting();
            formatSetting.index = FormatType2.FormatType_ROAD_Surveyor_1.getValue();
            formatSetting.selectable = true;
            formatSetting.label = TextFormat.format2("%s[%s]", "\u6d4b\u91cf\u5458", AppUtils.getStringRes(R.string.title_intersection_method));
            formatSetting.fieldSpec = FormatSetting.encodeFields(fieldList);
            formatSetting.separator = SeparatorType.TYPE_0;
            formatSetting.fileType = FileType.TYPE_XLS_XLSX_TXT;
            presetItems.add(formatSetting);

            fieldList.clear();
            fieldList.add(FormatField.FORMAT_FIELD_ROAD_START_MILEAGE);
            fieldList.add(FormatField.FORMAT_FIELD_ROAD_END_MILEAGE);
            fieldList.add(FormatField.FORMAT_FIELD_NORTH);
            fieldList.add(FormatField.FORMAT_FIELD_EAST);
            fieldList.add(FormatField.FORMAT_FIELD_AZIMUTH);
            fieldList.add(FormatField.FORMAT_FIELD_ROAD_START_RADIUS);
            fieldList.add(FormatField.FORMAT_FIELD_ROAD_END_RADIUS);
            formatSetting = new FormatSetting();
            formatSetting.index = FormatType2.FormatType_ROAD_Surveyor_2.getValue();
            // Surveyor_2 and Surveyor_3 are registered but marked not selectable, unlike
            // Surveyor_1.
            formatSetting.selectable = false;
            formatSetting.label = TextFormat.format2("%s[%s]", "\u6d4b\u91cf\u5458", AppUtils.getStringRes(R.string.title_line_element_method));
            formatSetting.fieldSpec = FormatSetting.encodeFields(fieldList);
            formatSetting.separator = SeparatorType.TYPE_0;
            formatSetting.fileType = FileType.TYPE_XLS_XLSX_TXT;
            presetItems.add(formatSetting);

            fieldList.clear();
            fieldList.add(FormatField.FORMAT_FIELD_NORTH);
            fieldList.add(FormatField.FORMAT_FIELD_EAST);
            fieldList.add(FormatField.FORMAT_FIELD_ROAD_RADIUS);
            formatSetting = new FormatSetting();
            formatSetting.index = FormatType2.FormatType_ROAD_Surveyor_3.getValue();
            formatSetting.selectable = false;
            formatSetting.label = TextFormat.format2("%s[%s]", "\u6d4b\u91cf\u5458", AppUtils.getStringRes(R.string.title_line_coordinate_method));
            formatSetting.fieldSpec = FormatSetting.encodeFields(fieldList);
            formatSetting.separator = SeparatorType.TYPE_0;
            formatSetting.fileType = FileType.TYPE_XLS_XLSX_TXT;
            presetItems.add(formatSetting);

            formatSetting = new FormatSetting();
            // Unlike its neighbours, this entry does not set selectable and keeps the
            // FormatSetting default. The same applies to KML, SOUTH, SOUTH_XY, ZHD and SOKKIA.
            formatSetting.index = FormatType2.FormatType_ROAD_ELM.getValue();
            formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_road);
            formatSetting.fieldSpec = "";
            formatSetting.separator = SeparatorType.TYPE_0;
            formatSetting.fileType = FileType.TYPE_ROAD_ELM;
            presetItems.add(formatSetting);

            formatSetting = new FormatSetting();
            formatSetting.index = FormatType2.FormatType_ROAD_ZQB_1.getValue();
            formatSetting.selectable = true;
            formatSetting.label = TextFormat.format2("%s[%s]", AppUtils.getStringRes(R.string.label_format_name_zqb), AppUtils.getStringRes(R.string.title_intersection_method));
            formatSetting.fieldSpec = "";
            formatSetting.separator = SeparatorType.TYPE_NULL;
            formatSetting.fileType = FileType.TYPE_XLS_XLSX;
            presetItems.add(formatSetting);
        }

        formatSetting = new FormatSetting();
        formatSetting.index = FormatType2.FormatType_XML.getValue();
        formatSetting.selectable = true;
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_landxml);
        formatSetting.fieldSpec = "";
        formatSetting.separator = SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_XML;
        presetItems.add(formatSetting);

        formatSetting = new FormatSetting();
        formatSetting.index = FormatType2.FormatType_CAD.getValue();
        formatSetting.selectable = true;
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_cad);
        formatSetting.fieldSpec = "";
        formatSetting.separator = SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_DXF_DWG;
        presetItems.add(formatSetting);

        formatSetting = new FormatSetting();
        formatSetting.index = FormatType2.FormatType_KML.getValue();
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_kml);
        formatSetting.fieldSpec = "";
        formatSetting.separator = SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_KML;
        presetItems.add(formatSetting);

        formatSetting = new FormatSetting();
        formatSetting.index = FormatType2.FormatType_ROAD_SOUTH.getValue();
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_road_south);
        formatSetting.fieldSpec = "";
        formatSetting.separator = SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_ROAD_SOUTH;
        presetItems.add(formatSetting);

        formatSetting = new FormatSetting();
        formatSetting.index = FormatType2.FormatType_ROAD_SOUTH_XY.getValue();
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_road);
        formatSetting.fieldSpec = "";
        formatSetting.separator = SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_ROAD_SOUTH_XY;
        presetItems.add(formatSetting);

        formatSetting = new FormatSetting();
        formatSetting.index = FormatType2.FormatType_ROAD_ZHD.getValue();
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_road_zhd);
        formatSetting.fieldSpec = "";
        formatSetting.separator = SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_ROAD_ZHD;
        presetItems.add(formatSetting);

        formatSetting = new FormatSetting();
        formatSetting.index = FormatType2.FormatType_ROAD_CHC.getValue();
        formatSetting.selectable = true;
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_road_chc);
        formatSetting.fieldSpec = "";
        formatSetting.separator = SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_ROAD_CHC;
        presetItems.add(formatSetting);

        formatSetting = new FormatSetting();
        formatSetting.index = FormatType2.FormatType_ROAD_SOKKIA.getValue();
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_power_magnic);
        formatSetting.fieldSpec = "";
        formatSetting.separator = SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_ROAD_SOKKIA;
        presetItems.add(formatSetting);
    }

    @Override
    public String getProjectDirectory()
    {
        return ProjectManager.getInstance().getRoadDir();
    }

    @Override
    public ArrayList<FormatField> getColumns()
    {
        ArrayList<FormatField> arrayList = new ArrayList<>();
        arrayList.add(FormatField.FORMAT_FIELD_NULL);
        arrayList.add(FormatField.FORMAT_FIELD_ROAD_POINT_NAME);
        arrayList.add(FormatField.FORMAT_FIELD_NORTH);
        arrayList.add(FormatField.FORMAT_FIELD_EAST);
        arrayList.add(FormatField.FORMAT_FIELD_ROAD_POINT_MILEAGE);
        arrayList.add(FormatField.FORMAT_FIELD_ROAD_RADIUS);
        arrayList.add(FormatField.FORMAT_FIELD_ROAD_LS_LENGTH);
        arrayList.add(FormatField.FORMAT_FIELD_ROAD_LS_LENGTH_1);
        arrayList.add(FormatField.FORMAT_FIELD_ROAD_LS_LENGTH_2);
        arrayList.add(FormatField.FORMAT_FIELD_ROAD_LS_PARAM);
        arrayList.add(FormatField.FORMAT_FIELD_ROAD_LS_PARAM_1);
        arrayList.add(FormatField.FORMAT_FIELD_ROAD_LS_PARAM_2);
        arrayList.add(FormatField.FORMAT_FIELD_ROAD_LINE_LENGTH);
        arrayList.add(FormatField.FORMAT_FIELD_ROAD_LINE_TYPE);
        return arrayList;
    }

    @Override
    public boolean isAutoNamed()
    {
        return true;
    }

    @Override
    public boolean isAppendAllowed()
    {
        return false;
    }

    /**
     * Every index and label is rejected.
     */
    @Override
    public boolean validateValue(int index, String label)
    {
        return false;
    }

    /**
     * Parses the whole file as XML into a road design and copies it into the shared manager only
     * if the elements compute with SUCCEED or ERROR_TYPE_LENGTH_INVALID. Every other outcome
     * returns false without copying.
     */
    protected boolean importXmlFile(String fileName)
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try
        {
            // Stops the parser from resolving external entities declared in the document. If the
            // parser rejects a feature, the exception is ignored and parsing proceeds with the
            // parser's defaults.
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception e)
        {
            // the parser does not support these features
        }

        DocumentBuilder builder;
        Document doc;
        try
        {
            builder = factory.newDocumentBuilder();
        } catch (Exception e)
        {
            return false;
        }

        File file = new File(fileName);

        try
        {
            if (!file.exists()) {
                return false;
            }
            doc = builder.parse(file);
        } catch (SAXException e)
        {
            e.printStackTrace();
            return false;
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }

        CRoadDesignManage roadDesignManage = parseRoadDesign(doc);
        RoadErrorType roadError = roadDesignManage.calculateElement();
        // A length-invalid result is still accepted as an import. Only other errors reject the
        // design.
        if (roadError != RoadErrorType.SUCCEED && roadError != RoadErrorType.ERROR_TYPE_LENGTH_INVALID)
        {
            return false;
        }

        MultiStakeRoadManage.getInstance().copyFrom(roadDesignManage);

        return true;
    }

    /**
     * Reads every RoadSurface*.rod entry of a zip archive as an XML road design. A single accepted
     * design replaces the shared road. Two or more are each added as separate roads. If none is
     * accepted, the method returns false.
     */
    protected boolean importRodZip(String fileName)
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try
        {
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception e)
        {
            // the parser does not support these features
        }

        DocumentBuilder builder;
        Document doc;
        try
        {
            builder = factory.newDocumentBuilder();
        } catch (Exception e)
        {
            return false;
        }

        ArrayList<CStakeRoadManage> roadDesignManageArrayList = new ArrayList<>();

        ZipFile zipFile = null;
        try
        {
            zipFile = new ZipFile(fileName);

            // entries are RoadSurface.rod, RoadSurface-1.rod, RoadSurface-2.rod, ...
            ZipEntry zipEntry = zipFile.getEntry("RoadSurface.rod");
            // The lookup stops at the first missing name. For example, with RoadSurface.rod,
            // RoadSurface-1.rod and RoadSurface-3.rod present, only the first two are read.
            for (int index = 0; zipEntry != null; ++index)
            {
                try
                {
                    // A SAXException skips only this entry. Any other exception, including I/O
                    // errors, leaves the loop and fails the whole import.
                    doc = builder.parse(zipFile.getInputStream(zipEntry));
                    CStakeRoadManage roadDesignManage = parseRoadDesign(doc);
                    RoadErrorType roadError = roadDesignManage.calculateElement();
                    if (roadError == RoadErrorType.SUCCEED || roadError == RoadErrorType.ERROR_TYPE_LENGTH_INVALID)
                    {
                        roadDesignManageArrayList.add(roadDesignManage);
                    }
                } catch (SAXException e)
                {
                    e.printStackTrace();
                }

                // index starts at 0, so after the base entry the next lookups are
                // RoadSurface-1.rod, RoadSurface-2.rod and so on.
                zipEntry = zipFile.getEntry(TextFormat.format2("RoadSurface-%d.rod", (index + 1)));
            }

            zipFile.close();
        } catch (Exception e)
        {
            e.printStackTrace();
            if (zipFile != null)
            {
                try
                {
                    zipFile.close();
                } catch (Exception e2)
                {
                    // already closed or not closable
                }
            }
            return false;
        }

        if (roadDesignManageArrayList.size() > 0)
        {
            if (roadDesignManageArrayList.size() < 2)
            {
                MultiStakeRoadManage.getInstance().copyFrom(roadDesignManageArrayList.get(0));
            }
            else
            {
                for (int index = 0; index < roadDesignManageArrayList.size(); ++index)
                {
                    MultiStakeRoadManage.getInstance().addRoad(roadDesignManageArrayList.get(index));
                }
            }
            return true;
        }

        return false;
    }

    @Override
    public FormatType getFormatType()
    {
        return FormatType.FORMAT_TYPE_ROAD_DATA_IMPORT;
    }

    @Override
    public boolean applyValue(int index, String fileName)
    {
        // The shared road is cleared before every import, so a failed import still leaves it
        // empty.
        MultiStakeRoadManage.getInstance().clear();
        boolean bResult = false;
        switch (FormatType2.fromValue(index))
        {
            case FormatType_XML:
                bResult = importRoadXml(fileName);
                break;
            case FormatType_CAD:
                bResult = CadDrawingLoader.getInstance().loadFile(fileName) && importCadEntities(fileName);
                break;
            case FormatType_KML:
            case FormatType_KMZ:
                // KML and KMZ are told apart by extension only, case-insensitively, whichever of
                // the two indices was chosen.
                if (fileName.toLowerCase().endsWith(".kmz"))
                {
                    bResult = parseKmzFile(fileName);
                }
                else
                {
                    bResult = parseXmlFile(fileName);
                }
                break;
            case FormatType_ROAD_ZQB_1:
                // ZQB and SOKKIA always read lengths in meters. The default branch does so only
                // when the keep-import-unit setting is off, and the other formats leave the unit
                // unchanged.
                setLengthUnit(UnitType.UNIT_TYPE_METER);
                bResult = parseRoadText(fileName, false);
                break;
            case FormatType_ROAD_ZQB_2:
                setLengthUnit(UnitType.UNIT_TYPE_METER);
                bResult = parseRoadText(fileName, true);
                break;
            case FormatType_ROAD_Surveyor_1:
                // Excel input is detected by the .xls or .xlsx extension. Any other extension is
                // read as text.
                bResult = importIntersects(fileName, fileName.toLowerCase().endsWith(".xls") || fileName.toLowerCase().endsWith(".xlsx"));
                break;
            case FormatType_ROAD_Surveyor_2:
                bResult = importElements(fileName, fileName.toLowerCase().endsWith(".xls") || fileName.toLowerCase().endsWith(".xlsx"));
                break;
            case FormatType_ROAD_Surveyor_3:
                bResult = importCoordinates(fileName, fileName.toLowerCase().endsWith(".xls") || fileName.toLowerCase().endsWith(".xlsx"));
                break;
            case FormatType_ROAD_ROB:
                bResult = MultiStakeRoadManage.getInstance().loadFile(fileName);
                break;
            case FormatType_ROAD_ELM:
                bResult = importElmFile(fileName);
                break;
            case FormatType_ROAD_SOUTH:
                // Extensions are compared case-insensitively. A file with none of the listed
                // extensions leaves bResult false.
                if (fileName.toLowerCase().endsWith(".ip"))
                {
                    bResult = MultiStakeRoadManage.getInstance().importIPFile(fileName);
                }
                else if (fileName.toLowerCase().endsWith(".rod"))
                {
                    bResult = MultiStakeRoadManage.getInstance().importRodFile(fileName);
                }
                else if (fileName.toLowerCase().endsWith(".dy"))
                {
                    bResult = importIntersectList(fileName);
                }
                else if (fileName.toLowerCase().endsWith(".rd"))
                {
                    bResult = loadRoadDesign(fileName);
                }
                else if (fileName.toLowerCase().endsWith(".road"))
                {
                    bResult =  importRoadFile(fileName);
                }
                break;
            case FormatType_ROAD_SOUTH_XY:
                bResult = importIntersectFile(fileName);
                break;
            case FormatType_ROAD_GEO:
                if (fileName.toLowerCase().endsWith(".rp"))
                {
                    bResult = parsePointLineElements(fileName);
                }
                else if (fileName.toLowerCase().endsWith(".le"))
                {
                    bResult = parseTypedElements(fileName);
                }
                else if (fileName.toLowerCase().endsWith(".re"))
                {
                    bResult = parseIntersections(fileName);
                }
                else if (fileName.toLowerCase().endsWith(".rec"))
                {
                    bResult = loadRoadLibrary(fileName);
                }
                break;
            case FormatType_ROAD_ZHD:
                if (fileName.toLowerCase().endsWith(".phi"))
                {
                    bResult = importIntersectCsv(fileName);
                }
                else if (fileName.toLowerCase().endsWith(".sec"))
                {
                    bResult = importElementCsv(fileName);
                }
                else if (fileName.toLowerCase().endsWith(".road2"))
                {
                    bResult = importJsonRoad(fileName);
                }
                else if (fileName.toLowerCase().endsWith(".road"))
                {
                    bResult = importZhdRoad(fileName);
                }
                break;
            case FormatType_ROAD_CHC:
                if (fileName.toLowerCase().endsWith(".rodx"))
                {
                    bResult =  importRodZip(fileName);
                }
                else
                {
                    bResult =  importXmlFile(fileName);
                }
                break;
            case FormatType_ROAD_SOKKIA:
                setLengthUnit(UnitType.UNIT_TYPE_METER);
                bResult =  importIntersectAndSections(fileName);
                break;
            default:
                if(!AppUtils.getSettings().isKeepImportUnit())
                {
                    setLengthUnit(UnitType.UNIT_TYPE_METER);
                }

                // findItemById must return a registered setting for this index. The Excel or text
                // reader is chosen from that setting's file type, not from the file name.
                if(findItemById(index).fileType.isExcel())
                {
                    bResult =  importRoadPointFile(fileName, findItemById(index));
                }
                else
                {
                    bResult =  parseCoordinateFile(fileName, findItemById(index));
                }
                break;
        }

        // This fallback names the road after the file when at most one road was loaded and no name
        // was set, even after a failed import. It keeps the text up to the first dot:
        // "K12.final.xml" gives "K12". A name whose only dot is its first character is kept whole.
        if(MultiStakeRoadManage.getInstance().getRoadCount() <= 1 && MultiStakeRoadManage.getInstance().getRoadName().isEmpty())
        {
            // 获取文件名
            File file = new File(fileName);
            String name = file.getName();
            if(name.indexOf('.') > 0)
            {
                name = name.substring(0, name.indexOf('.'));
            }
            MultiStakeRoadManage.getInstance().setRoadName(name);
        }

        return bResult;
    }

    /**
     * Reads an ELM text file. Lines containing a header text switch the section: points, elements
     * or station equations. Rows before any header (iLine -1) are ignored, as are empty lines and
     * lines with fewer than two comma-separated fields. Returns true if any element or intersect
     * ended up in the shared road.
     */
    public boolean importElmFile(String fileName)
    {
        SafeFileWriter fileReader = new SafeFileWriter(fileName);

        boolean bResult = false;

        // open file
        fileReader.openForRead();

        ByteBufferReader byteBufferReader = new ByteBufferReader();
        byte[] buffer = new byte[1024];

        // The file is read in 1024-byte chunks. After each handled row, another chunk is appended
        // once fewer than 1024 bytes remain buffered.
        int rc = fileReader.read(buffer);
        if (rc > 0)
        {
            byteBufferReader.append(buffer, rc);
        }

        int iLine = -1;
        DelimitedRecord delimitedRecord = new DelimitedRecord();
        tagElementItem pItem = null;
        while (true)
        {
            String strLine = byteBufferReader.readLine();

            if (strLine == null)
            {
                break;
            }

            if (strLine.isEmpty())
            {
                continue;
            }

            // Headers are matched anywhere in the line, not only at its start.
            if (strLine.indexOf("N0,E0,S0,Azi0") >= 0)
            {
                iLine = 0;
                continue;
            }
            else if (strLine.indexOf("Type{L,A,S},R1,R2") >= 0)
            {
                // Reaching the element header is what switches the design type to element mode.
                MultiStakeRoadManage.getInstance().setRoadDesignType(DesignType.DESIGN_TYPE_ELEMENT);
                iLine = 1;
                continue;
            }
            else if (strLine.indexOf("StationsEquation") >= 0)
            {
                iLine = 3;
                continue;
            }

            if (delimitedRecord.split(strLine, ",") < 2)
            {
                continue;
            }

            //导入公路数据
            switch (iLine)
            {
                case 0: // 坐标点
                {
                    tagElementItem pTempItem = new tagElementItem();
                    pTempItem.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_POINT);
                    pTempItem.setNorth(delimitedRecord.getDouble(0));
                    pTempItem.setEast(delimitedRecord.getDouble(1));
                    pTempItem.setMileage(delimitedRecord.getDouble(2));
                    // The file stores azimuth in radians, and it is kept in degrees. For example,
                    // 1.5708 becomes about 90.0.
                    pTempItem.setAzimuth(delimitedRecord.getDouble(3) * 180.0 / Math.PI);

                    MultiStakeRoadManage.getInstance().addElementItem(pTempItem);
                    // The start mileage is overwritten by every point row, so the last point row
                    // wins.
                    MultiStakeRoadManage.getInstance().setStartMileage(pTempItem.getMileage());
                }
                break;
                case 1: // 线元
                {
                    tagElementItem pTempItem = new tagElementItem();

                    // Only L (line), S (ease) and A (circle) are accepted, with case-sensitive
                    // matching. Other element rows are dropped.
                    if (delimitedRecord.getString(0).equals("L"))
                    {
                        pTempItem.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_LINE);
                    }
                    else if (delimitedRecord.getString(0).equals("S"))
                    {
                        pTempItem.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_EASE);
                    }
                    else if (delimitedRecord.getString(0).equals("A"))
                    {
                        pTempItem.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_CIRCLE);
                    }
                    else
                    {
                        continue;
                    }

                    // Only the element read while exactly one item, the start point, is stored
                    // inherits that point's azimuth. Adding it raises the count to 2, so no later
                    // element does.
                    if (pItem == null && MultiStakeRoadManage.getInstance().getElementCount() == 1)
                    {
                        pItem = new tagElementItem();
                        MultiStakeRoadManage.getInstance().getElementItemAt(0, pItem);
                    }

                    if (pItem != null)
                    {
                        pTempItem.setAzimuth(pItem.getAzimuth());
                        pItem = null;
                    }

                    pTempItem.setStartRadius(delimitedRecord.getDouble(1));
                    pTempItem.setEndRadius(delimitedRecord.getDouble(2));

                    pTempItem.setLength(delimitedRecord.getDouble(3));
                    // Only an exact "R" in field 4 sets right-hand direction. Anything else,
                    // including an empty field, leaves it unset.
                    pTempItem.setDirectionR(delimitedRecord.getString(4).equals("R"));

                    MultiStakeRoadManage.getInstance().addElementItem(pTempItem);
                }
                break;
                case 3: // 断链
                {
                    tagBrokenChainItem pTempItem = new tagBrokenChainItem();
                    // Field 0 of a station equation row is not used. The before and after mileages
                    // come from fields 1 and 2.
                    pTempItem.setBeforMileage(delimitedRecord.getDouble(1));
                    pTempItem.setAfterMileage(delimitedRecord.getDouble(2));

                    MultiStakeRoadManage.getInstance().addBrokenChainItem(pTempItem);
                }
                break;
                default:
                    break;
            }

            if (byteBufferReader.available() < 1024)
            {
                rc = fileReader.read(buffer);
                if (rc > 0)
                {
                    byteBufferReader.append(buffer, rc);
                }
                else
                {
                    fileReader.commit();
                }
            }
        }

        fileReader.commit();

        // Azimuths are recomputed once, after every row is read, so the order of rows within the
        // file matters only for the start point.
        MultiStakeRoadManage.getInstance().resetElementAzimuth();

        bResult = MultiStakeRoadManage.getInstance().getElementCount() > 0 || MultiStakeRoadManage.getInstance().getIntersectCount() > 0;

        return bResult;
    }

    /**
     * Registers a road file in the road library index (RoadLibraryIndex), with the summary counts RoadLibraryActivity keeps. Any existing entry for the same path is removed first
     * so the path appears only once. The file is loaded into the shared manager only to collect
     * its summary, and the manager is cleared again before the list is saved.
     */
    public void addRoadFile(String filePath)
    {
        RoadLibraryIndex.getInstance().removeItemByName(filePath);
        MultiStakeRoadManage.getInstance().loadFile(filePath);

        RoadDesignInfo roadFileItem = new RoadDesignInfo();
        // paths inside the road directory are stored relative to it, marked by "@"
        if (filePath.indexOf(ProjectManager.getInstance().getRoadDir()) == 0)
        {
            roadFileItem.path = filePath.replace(ProjectManager.getInstance().getRoadDir(), "@");
        }
        else
        {
            roadFileItem.path = filePath;
        }

        // The check is on the stored path and is case-sensitive. A .robx file is recorded by its
        // file name and road count only, with no design type.
        if (roadFileItem.path.endsWith(".robx"))
        {
            String name = new File(filePath).getName();
            roadFileItem.label = name.indexOf('.') > 0 ? name.substring(0, name.indexOf('.')) : name;
            roadFileItem.count = MultiStakeRoadManage.getInstance().getRoadCount();
            roadFileItem.designType = DesignType.DESIGN_TYPE_NULL;
        }
        else
        {
            // For single-road files, the summary counts come from the road just loaded, so the
            // load above must precede these reads.
            roadFileItem.label = MultiStakeRoadManage.getInstance().getRoadName();
            roadFileItem.designValue = MultiStakeRoadManage.getInstance().getTotalLength();
            roadFileItem.designType = MultiStakeRoadManage.getInstance().getRoadDesignType();
            roadFileItem.elementCount = MultiStakeRoadManage.getInstance().getElementCount();
            roadFileItem.startIndex = MultiStakeRoadManage.getInstance().getVtcSectionCount();
            roadFileItem.pointCount = MultiStakeRoadManage.getInstance().getBrokenChainCount();
            roadFileItem.endIndex = MultiStakeRoadManage.getInstance().getCrossSectionCount();
            roadFileItem.lineCount = MultiStakeRoadManage.getInstance().getSlopeCrossSectionCount();
            roadFileItem.count = MultiStakeRoadManage.getInstance().getCrossSectionSurfCount();
            roadFileItem.spanCount = MultiStakeRoadManage.getInstance().getRoadSectionCount();
            roadFileItem.pairCount = MultiStakeRoadManage.getInstance().getRoadBridgeCount();
            roadFileItem.totalCount = MultiStakeRoadManage.getInstance().getConicalSlopeCount();
        }

        MultiStakeRoadManage.getInstance().clear();
        RoadLibraryIndex.getInstance().addItem(roadFileItem);
        RoadLibraryIndex.getInstance().saveItems();
    }

    protected boolean importZhdRoad(String fileName)
    {
        return false;
    }

    /**
     * Builds the text preview. Excel files, and any file when simple text preview is off, use the
     * base implementation. Otherwise the first entry is always the setting's plain-text
     * description, followed by raw file lines.
     */
    @Override
    public boolean readFileLines(String fileName, FormatSetting setting, RecordSink callback)
    {
        if(!AppUtils.isSimpleTextPreview() || fileName.toLowerCase().endsWith(".xls") || fileName.toLowerCase().endsWith(".xlsx") )
        {
            return super.readFileLines(fileName, setting, callback);
        }

        ArrayList<String> lineList = new ArrayList<>();
        lineList.add(setting.toPlainText());
        // open file
        SafeFileWriter fileReader = new SafeFileWriter(fileName);
        fileReader.openForRead();

        ByteBufferReader byteBufferReader = new ByteBufferReader();

        byte[] buffer = new byte[1024];
        int rc = fileReader.read(buffer);
        if (rc > 0)
        {
            byteBufferReader.append(buffer, rc);
        }

        while (true)
        {
            String strLineReader = byteBufferReader.readCrLfLine();
            if (strLineReader == null)
            {
                break;
            }

            // The buffer is refilled before the current line is handled, with the same 1024-byte
            // threshold as the import readers.
            if (byteBufferReader.available() < 1024)
            {
                rc = fileReader.read(buffer);
                if (rc > 0)
                {
                    byteBufferReader.append(buffer, rc);
                }
                else
                {
                    fileReader.commit();
                }
            }

            // a numbered column header row restarts the preview
            if(strLineReader.indexOf("1,2,3,4,5,6,7,8,9,10") >= 0 )
            {
                // The description line is re-added after the reset, so it stays first.
                lineList.clear();
                lineList.add(setting.toPlainText());
            }
            lineList.add(strLineReader);

            // The loop stops once the list exceeds getMaxLines, so up to getMaxLines + 1 entries,
            // description included, are handed to the callback.
            if(lineList.size() > callback.getMaxLines() )
            {
                break;
            }
        }
        fileReader.commit();

        callback.onLinesRead(setting.separator, lineList);
        return true;
    }
}
