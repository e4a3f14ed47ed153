package com.melvilor.project.format;

import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.ValueConvert;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.lineroadlib.DesignType;
import com.melvilor.lineroadlib.RoadErrorType;
import com.melvilor.lineroadlib.tagBrokenChainItem;
import com.melvilor.lineroadlib.tagCoordinateItem;
import com.melvilor.lineroadlib.tagElementItem;
import com.melvilor.lineroadlib.tagIntersectItem;
import com.melvilor.lineroadlib.tagVtcSectionItem;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.survey.road.MultiStakeRoadManage;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Imports road design data from intersect CSV, element CSV, JSON and KML into the shared
 * MultiStakeRoadManage instance, then reports whether the result passes its status check.
 */
public class DataFormatManager extends DataFormat
{
	protected static DataFormatManager instance = null;

	//交点csv文件
    private boolean importIntersectCsv(String strFilePath)
    {
		MultiStakeRoadManage.getInstance().setDesignType(DesignType.DESIGN_TYPE_INTERSECT);
				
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
			MultiStakeRoadManage.getInstance().addIntersect(intersectItem);
		}
		file.commit();

		RoadErrorType enumErrorType = MultiStakeRoadManage.getInstance().checkStatus();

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
			JSONObject objJsonParse = new JSONObject(streader.readLine());
			
			streader.close();
			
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
						MultiStakeRoadManage.getInstance().addBrokenChain(item);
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
					MultiStakeRoadManage.getInstance().setDesignType(DesignType.DESIGN_TYPE_INTERSECT);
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
						MultiStakeRoadManage.getInstance().addIntersect(item);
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
				MultiStakeRoadManage.getInstance().setDesignType(DesignType.DESIGN_TYPE_INTERSECT);
				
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
					MultiStakeRoadManage.getInstance().setDesignType(DesignType.DESIGN_TYPE_ELEMENT);
					MultiStakeRoadManage.getInstance().setStartMileage(objTmp1.getDouble("Mile"));
					tagElementItem item = new tagElementItem();
					item.setType(tagElementItem.ElementType.ELEMENT_TYPE_POINT);
					item.setNorth(objTmp1.getDouble("N"));
					item.setEast(objTmp1.getDouble("E"));
					item.setMileage(objTmp1.getDouble("Mile"));
					// StartAzi is stored in radians and converted to degrees; for example, π/2
					// becomes 90.
					item.setAzimuth(objTmp1.getDouble("StartAzi")*180.0/Math.PI);
					MultiStakeRoadManage.getInstance().addElement(item);
						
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
								item2.setType(tagElementItem.ElementType.ELEMENT_TYPE_LINE);
							}
							else if (strType.equals("S"))
							{
								item2.setType(tagElementItem.ElementType.ELEMENT_TYPE_EASE);
							}
							else if (strType.equals("A"))
							{
								item2.setType(tagElementItem.ElementType.ELEMENT_TYPE_CIRCLE);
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
							MultiStakeRoadManage.getInstance().addElement(item2);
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
				MultiStakeRoadManage.getInstance().setDesignType(DesignType.DESIGN_TYPE_COORDINATE);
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
					item.setType(com.melvilor.lineroadlib.CoordinateType.COORDINATE_TYPE_POINT);
					item.setNorth(objTmp1.getDouble("N"));
					item.setEast(objTmp1.getDouble("E"));
					item.setMileage(objTmp1.getDouble("Mile"));
					MultiStakeRoadManage.getInstance().addCoordinate(item);
						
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
								item2.setType(com.melvilor.lineroadlib.CoordinateType.COORDINATE_TYPE_LINE);
							}
							else if (strType.equals("A"))
							{
								item2.setType(com.melvilor.lineroadlib.CoordinateType.COORDINATE_TYPE_CIRCLE);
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
							MultiStakeRoadManage.getInstance().addCoordinate(item2);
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
						item.setHeight(objTmp1.getDouble("H"));
						item.setRadius(objTmp1.getDouble("Radius"));
						MultiStakeRoadManage.getInstance().addVtcSection(item);
					}
				}

			}

		}
		catch (Exception e) 
		{
		}

		RoadErrorType enumErrorType = MultiStakeRoadManage.getInstance().checkStatus();

		return enumErrorType == RoadErrorType.SUCCEED;
	}

	//线元csv文件
    private boolean importElementCsv(String strFilePath)
	{
		// Only the value from the final check below is returned.
		RoadErrorType enumErrorType = MultiStakeRoadManage.getInstance().checkStatus();
		
		MultiStakeRoadManage.getInstance().setDesignType(DesignType.DESIGN_TYPE_ELEMENT);
				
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
				item.setType(tagElementItem.ElementType.ELEMENT_TYPE_POINT);
				item.setNorth(field.getDouble(0));
				item.setEast(field.getDouble(1));
				item.setMileage(field.getDouble(2));
				item.setAzimuth(field.getDouble(3)*180.0/Math.PI);

				MultiStakeRoadManage.getInstance().addElement(item);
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
					item.setType(tagElementItem.ElementType.ELEMENT_TYPE_CIRCLE);
				}
				else if (fieldType.equals("S"))
				{
					item = new tagElementItem();
					item.setType(tagElementItem.ElementType.ELEMENT_TYPE_EASE);
				}
				else if (fieldType.equals("L"))
				{
					item = new tagElementItem();
					item.setType(tagElementItem.ElementType.ELEMENT_TYPE_LINE);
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
				MultiStakeRoadManage.getInstance().getElement(MultiStakeRoadManage.getInstance().getElementCount() - 1, itemLast);

				// When the previous element is a line with negative length, its azimuth replaces
				// the one just read.
				if (itemLast.getType() == tagElementItem.ElementType.ELEMENT_TYPE_LINE && itemLast.getLength() < 0)
				{
					item.setAzimuth(itemLast.getAzimuth());
				}
				MultiStakeRoadManage.getInstance().addElement(item);
			}
		}
		file.commit();

		enumErrorType = MultiStakeRoadManage.getInstance().checkStatus();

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
			dbValue = ValueConvert.parseDouble(strMile)*dbqFactor;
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
					// A Placemark without a LineString ends the import, not just that Placemark.
					break;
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
					if (MultiStakeRoadManage.getInstance().getCoordMode() == 0)
					{
						itemCoord.setType(com.melvilor.lineroadlib.CoordinateType.COORDINATE_TYPE_POINT);
					}
					else
					{
						itemCoord.setType(com.melvilor.lineroadlib.CoordinateType.COORDINATE_TYPE_LINE);
					}
					itemCoord.setNorth(coordNeh.getNorth());
					itemCoord.setEast(coordNeh.getEast());

					MultiStakeRoadManage.getInstance().addCoordinate(itemCoord);
					
				}
				
				// only support one lineString
				break;
			}
		}
		catch (Exception e)
		{
		}

		RoadErrorType enumErrorType = MultiStakeRoadManage.getInstance().checkStatus();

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


};
