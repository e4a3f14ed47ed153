package com.melvilor.project.format;

import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.UnitType;
import com.melvilor.lineroadlib.DesignType;
import com.melvilor.lineroadlib.RoadErrorType;
import com.melvilor.lineroadlib.tagCoordinateItem;
import com.melvilor.lineroadlib.tagElementItem;
import com.melvilor.lineroadlib.tagIntersectItem;
import com.melvilor.survey.road.MultiStakeRoadManage;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Imports road alignment designs from delimited text, keyword-tagged text, KML and KMZ files into
 * the shared MultiStakeRoadManage instance, after setting its design type.
 */
public class CodeType extends DataFormat{
	
	protected static CodeType instance = null;

	/**
	 * One parsed CSV row, kept as text until the builders convert it. strCode holds the mileage,
	 * strBL2 the radius and strBL3 the line length. strBL4/strBL5 hold the chord lengths
	 * before/after, strBL6/strBL7 the transition parameters before/after, and strCode2 the line
	 * type.
	 */
	private class PointRecord {
		public String			strName = "";
		public String			strCode = "";
		
		public boolean			bCoordinate = false;
		public String			strNorth = "";
		public String			strEast = "";
		
		public String			strDescription = "";
		public String			strH2 = "";
		public String			strBL2 = "";
		public String			strBL3 = "";
		
		public String			strBL4 = "";
		public String			strBL5 = "";
		public String			strBL6 = "";
		public String			strBL7 = "";
		
		public boolean			bStation = false;
		public String			strStation = "";
		public String			strNextHgt = "";
		public String			strExtraInfo = "";
		
		public String			strCode2 = "";
	};
	
	/**
	 * One point for the coordinate-type design. Its direction, transition and radius come from the
	 * CSV row just before it.
	 */
	private class IntersectRecord {
		public String			strName = "";
		public String			strCode = "";
		public String			strNorth = "";
		public String			strEast = "";
		
		public String			strDirection = "";
		public String			strTransitionHoriz = "";
		public String			strRadiusHoriz = "";
	};
	
	private class Annotation {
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
		ArrayList<FormatField> listFormat = settingfield.getFieldList();
		if (!listFormat.contains(FormatField.FORMAT_FIELD_NORTH) ||  !listFormat.contains(FormatField.FORMAT_FIELD_EAST))	{
			return false;
		}
		
		getLengthUnit();
		
		SafeFileWriter fileInput = new SafeFileWriter(strFileName);
		fileInput.open();
		ByteBufferReader readBuffer = new ByteBufferReader();
		
		byte[] szData = new byte[1024];
		int nDataSize = 0;
		
		nDataSize = fileInput.read(szData);
		if (nDataSize > 0) {
			readBuffer.append(szData, nDataSize);
		}
		
		ArrayList<PointRecord>	recordList = new ArrayList<PointRecord>();
		DelimitedRecord			fieldSet = new DelimitedRecord();
		
		while (true) {
			//get a line string
			String strLine = readBuffer.readCsvLine();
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
					fileInput.close();
				}
			}
			
			//skip the column number line
			if (strLine.indexOf("1,2,3,4,5,6") >= 0) {
				continue;
			}
			
			int i = fieldSet.split(strLine, ",");
			
			PointRecord record = new PointRecord();
			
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
					record.strBL2 = fieldSet.getString(j);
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
									record.strBL6 = astrData[0];
								}
								
								if (astrData.length > 1) {
									record.strBL7 = astrData[1];
								}
							}
						}
						else {
							record.strBL6 = szAString;
							record.strBL7 = szAString;
						}
					}
					break;
				case FORMAT_FIELD_ROAD_LS_PARAM_1:						//A此点前缓和曲线参数
					record.strBL6 = fieldSet.getString(j);
					break;
				case FORMAT_FIELD_ROAD_LS_PARAM_2:						//A此点后缓和曲线参数
					record.strBL7 = fieldSet.getString(j);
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
									record.strBL4 = astrData[0];
								}
								
								if (astrData.length > 1) {
									record.strBL5 = astrData[1];
								}
							}
						}
						else {
							record.strBL4 = szChordString;
							record.strBL5 = szChordString;
						}
					}
					break;
				case FORMAT_FIELD_ROAD_LS_LENGTH_1:						//缓和曲线前弦长
					record.strBL4 = fieldSet.getString(j);
					break;
				case FORMAT_FIELD_ROAD_LS_LENGTH_2:						//缓和曲线后弦长
					record.strBL5 = fieldSet.getString(j);
					break;
				case FORMAT_FIELD_ROAD_LINE_LENGTH:						//直线长度
					record.strBL3 = fieldSet.getString(j);
					break;
				case FORMAT_FIELD_ROAD_LINE_TYPE:						//直线线型
					record.strCode2 = fieldSet.getString(j);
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
				Double.valueOf(record.strBL3);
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
		
		fileInput.close();
		
		// A radius column without a line-type column means an intersection-point design. Every
		// other layout is read as a coordinate design.
		if (listFormat.contains(FormatField.FORMAT_FIELD_ROAD_RADIUS)	
			&& !listFormat.contains(FormatField.FORMAT_FIELD_ROAD_LINE_TYPE)) {
			return buildIntersections(recordList, listFormat.contains(FormatField.FORMAT_FIELD_ROAD_LINE_LENGTH));
		}
		
		ArrayList<IntersectRecord> listRecord = new ArrayList<IntersectRecord>();
		for (int i = 0; i < recordList.size(); i++) {
			PointRecord pointItem = recordList.get(i);
			// Station-only rows produce no point, but they can still supply the segment data of
			// the point after them.
			if (!pointItem.bCoordinate) 
				continue;

			IntersectRecord intersectItem = new IntersectRecord();
			intersectItem.strName = pointItem.strName;
			intersectItem.strCode = pointItem.strCode;
			intersectItem.strNorth = pointItem.strNorth;
			intersectItem.strEast = pointItem.strEast;
			// The first point gets no segment data. Later points take theirs from recordList[i-1],
			// the row just before, which may be a station-only row rather than the previous point.
			if (listRecord.size() > 0)
			{
				PointRecord pointItem0 = recordList.get(i - 1);
				intersectItem.strDirection = pointItem0.strCode2;
				intersectItem.strTransitionHoriz = pointItem0.strBL3;
				intersectItem.strRadiusHoriz = pointItem0.strBL2;
			}
			listRecord.add(intersectItem);
		}

		return buildCoordinates(listRecord);
	}

	private boolean parsePointLineElements(String strFileName) {
		MultiStakeRoadManage.getInstance().setDesignType(DesignType.DESIGN_TYPE_ELEMENT);
		SafeFileWriter fileInput = new SafeFileWriter(strFileName);
		fileInput.open();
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
					fileInput.close();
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
				MultiStakeRoadManage.getInstance().setMileage(springFile.getDouble(0));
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
				MultiStakeRoadManage.getInstance().addElement(item);
			}
			else if (strName.compareTo("LINEELEMENT") == 0) {
				if (nCount < 5) {
					continue;
				}

				tagElementItem	item = new tagElementItem();
				// Value 0 is the numeric element type code.
				item.setType(com.melvilor.lineroadlib.ElementType2.fromValue(springFile.getInt(0)));
				item.setDirection(springFile.getBoolean(1));
				item.setStartRadius(springFile.getDouble(2));
				item.setEndRadius(springFile.getDouble(3));
				item.setLength(springFile.getDouble(4));
				item.setAzimuth(springFile.getDouble(5));
				MultiStakeRoadManage.getInstance().addElement(item);
			}
		}
		
		fileInput.close();
		
		return MultiStakeRoadManage.getInstance().getResult() == RoadErrorType.SUCCEED;
	}

	private boolean parseTypedElements(String strFileName) {
		MultiStakeRoadManage.getInstance().setDesignType(DesignType.DESIGN_TYPE_ELEMENT);
		SafeFileWriter fileInput = new SafeFileWriter(strFileName);
		fileInput.open();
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
					fileInput.close();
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
				MultiStakeRoadManage.getInstance().setMileage(springFile.getDouble(0));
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
							item.setDirection(false);
						}
						else {
							item.setDirection(true);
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

				MultiStakeRoadManage.getInstance().addElement(item);
			}
		}
		
		fileInput.close();
		
		return MultiStakeRoadManage.getInstance().getResult() == RoadErrorType.SUCCEED;
	}
	
	private boolean parseIntersections(String strFileName) {
		MultiStakeRoadManage.getInstance().setDesignType(DesignType.DESIGN_TYPE_INTERSECT);
		SafeFileWriter fileInput = new SafeFileWriter(strFileName);
		fileInput.open();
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
					fileInput.close();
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
				item.setTransitionLength1(springFile.getDouble(5));
				item.setRadius(springFile.getDouble(6));
				item.setTransitionLength2(springFile.getDouble(7));
				item.setMileage(springFile.getDouble(8));

				MultiStakeRoadManage.getInstance().addIntersect(item);
			}
		}
		
		fileInput.close();
		
		RoadErrorType nResult = MultiStakeRoadManage.getInstance().getResult();

		// An invalid-length result still counts as a successful import.
		return nResult == RoadErrorType.SUCCEED || nResult == RoadErrorType.ERROR_TYPE_LENGTH_INVALID;
	}
	
	private boolean parseXmlFile(String strFileName) {
		MultiStakeRoadManage.getInstance().setDesignType(DesignType.DESIGN_TYPE_COORDINATE);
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
			xmlFile.createNewFile();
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
		MultiStakeRoadManage.getInstance().setDesignType(DesignType.DESIGN_TYPE_COORDINATE);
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
            
            zipFile.close();
		} catch (SAXException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return importKml(doc);
	}


	private boolean buildCoordinates(ArrayList<IntersectRecord> listIntersect) {
		MultiStakeRoadManage.getInstance().setDesignType(DesignType.DESIGN_TYPE_COORDINATE);
		UnitType nLengthUnit = getLengthUnit();

		for (int i = 0; i < listIntersect.size(); i++) {
			IntersectRecord interRec = listIntersect.get(i);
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
					item.setType(com.melvilor.lineroadlib.CoordinateType.COORDINATE_TYPE_LINE);
				} else {
					item.setType(com.melvilor.lineroadlib.CoordinateType.COORDINATE_TYPE_CIRCLE);
					if (interRec.strDirection.equals("右转圆")) {
						item.setDirection(true);
					} else if (interRec.strDirection.equals("左转圆")) {
						item.setDirection(false);
					}
				}
			} else {
				item.setType(com.melvilor.lineroadlib.CoordinateType.COORDINATE_TYPE_POINT);
			}
			item.setRadius(nLengthUnit.toMeter(GeoMath.parseDouble(interRec.strRadiusHoriz)));

			MultiStakeRoadManage.getInstance().addCoordinate(item);
		}

		RoadErrorType nResult = MultiStakeRoadManage.getInstance().getResult();
		return (nResult == RoadErrorType.SUCCEED || nResult == RoadErrorType.ERROR_TYPE_LENGTH_INVALID);
	}

	/**
	 * bInputLine is true when the format has a line-length column. Lengths are converted to
	 * metres; transition parameters are passed without conversion.
	 */
	private boolean buildIntersections(ArrayList<PointRecord> listRecord, boolean bInputLine) {
		MultiStakeRoadManage.getInstance().setDesignType(DesignType.DESIGN_TYPE_INTERSECT);
		UnitType nLengthUnit = getLengthUnit();

		double dLineLength = 0.0;
		
		for (int i = 0; i < listRecord.size(); i++) {
			PointRecord pointRec = listRecord.get(i);
			if (!pointRec.bCoordinate) {
				// A station-only row stores its line length for the next intersection point.
				if (bInputLine && pointRec.bStation) {
					dLineLength = nLengthUnit.toMeter(GeoMath.parseDouble(pointRec.strBL3));
				}
				continue;
			}
			
			// A point's own line length replaces any value carried over from an earlier row.
			if (bInputLine && pointRec.bStation) {
				dLineLength = nLengthUnit.toMeter(GeoMath.parseDouble(pointRec.strBL3));
			}
					
			tagIntersectItem	item = new tagIntersectItem();
			item.setName(pointRec.strName);
			item.setMileage(parseMileage(pointRec.strCode));
			item.setNorth(nLengthUnit.toMeter(GeoMath.parseDouble(pointRec.strNorth)));
			item.setEast(nLengthUnit.toMeter(GeoMath.parseDouble(pointRec.strEast)));
			item.setRadius(nLengthUnit.toMeter(GeoMath.parseDouble(pointRec.strBL2)));
			
			item.setLineLengthInput(bInputLine);
			item.setLineLength(dLineLength);
			item.setTransitionLength1(nLengthUnit.toMeter(GeoMath.parseDouble(pointRec.strBL4)));
			item.setTransitionLength2(nLengthUnit.toMeter(GeoMath.parseDouble(pointRec.strBL5)));
			item.setTransitionParam1(GeoMath.parseDouble(pointRec.strBL6));
			item.setTransitionParam2(GeoMath.parseDouble(pointRec.strBL7));

			MultiStakeRoadManage.getInstance().addIntersect(item);
			
			// Reset after each point, so a carried line length applies to one intersection only.
			dLineLength = 0.0;
		}
		RoadErrorType nResult = MultiStakeRoadManage.getInstance().getResult();
		return (nResult == RoadErrorType.SUCCEED || nResult == RoadErrorType.ERROR_TYPE_LENGTH_INVALID);
	}

}
