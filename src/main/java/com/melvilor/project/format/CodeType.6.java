package com.melvilor.project.format;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoReference;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.UnitType;
import com.melvilor.lineroadlib.DesignType;
import com.melvilor.lineroadlib.tagCoordinateItem;
import com.melvilor.lineroadlib.tagElementItem;
import com.melvilor.lineroadlib.tagIntersectItem;
import com.melvilor.project.format.TableReader;
import com.melvilor.project.format.XlsTableReader;
import com.melvilor.project.format.XlsxTableReader;
import com.melvilor.survey.road.Function;

/**
 * Imports a road alignment into the shared Function instance in one of three layouts (intersect,
 * element or coordinate), read either from comma-separated text or from the first sheet of a
 * spreadsheet.
 */
public class CodeType extends DataFormat
{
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
		Function.getInstance().setDesignType(DesignType.DESIGN_TYPE_INTERSECT);
		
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
				if (Function.getInstance().getIntersectCount() <= 0)
				{
					//首行为起点：里程、坐标
					if (isNumeric(pFields.getString(1)) && isNumeric(pFields.getString(2)))
					{
						intersectItem.setName("QD");
						
						intersectItem.setMileage(unitType.convertToMeters(pFields.getDouble(0)));
						intersectItem.setNorth(unitType.convertToMeters(pFields.getDouble(1)));
						intersectItem.setEast(unitType.convertToMeters(pFields.getDouble(2)));
						
						Function.getInstance().setStartMileage(intersectItem.getMileage());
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
				
				Function.getInstance().addIntersect(intersectItem);
				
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
					
					if (Function.getInstance().getIntersectCount() <= 0)
					{
						//首行为起点：里程、坐标
						if (isNumeric(tableReadder.getCellText(iRow,1)) && isNumeric(tableReadder.getCellText(iRow,2)))
						{
							intersectItem.setName("QD");
							
							intersectItem.setMileage(unitType.convertToMeters(GeoReference.parseDouble(tableReadder.getCellText(iRow,0))));
							intersectItem.setNorth(unitType.convertToMeters(GeoReference.parseDouble(tableReadder.getCellText(iRow,1))));
							intersectItem.setEast(unitType.convertToMeters(GeoReference.parseDouble(tableReadder.getCellText(iRow,2))));
							
							Function.getInstance().setStartMileage(intersectItem.getMileage());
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
							intersectItem.setNorth(unitType.convertToMeters(GeoReference.parseDouble(tableReadder.getCellText(iRow,0))));
							intersectItem.setEast(unitType.convertToMeters(GeoReference.parseDouble(tableReadder.getCellText(iRow,1))));
						}
						else
						{
							intersectItem.setName(tableReadder.getCellText(iRow,0));
							intersectItem.setNorth(unitType.convertToMeters(GeoReference.parseDouble(tableReadder.getCellText(iRow,1))));
							intersectItem.setEast(unitType.convertToMeters(GeoReference.parseDouble(tableReadder.getCellText(iRow,2))));
							intersectItem.setLs1(unitType.convertToMeters(GeoReference.parseDouble(tableReadder.getCellText(iRow,3))));
							intersectItem.setLs2(unitType.convertToMeters(GeoReference.parseDouble(tableReadder.getCellText(iRow,4))));
							intersectItem.setA1(GeoReference.parseDouble(tableReadder.getCellText(iRow,5)));
							intersectItem.setA2(GeoReference.parseDouble(tableReadder.getCellText(iRow,6)));
							intersectItem.setRadius(unitType.convertToMeters(GeoReference.parseDouble(tableReadder.getCellText(iRow,7))));
						}
					}
					
					Function.getInstance().addIntersect(intersectItem);
					
					++iRow;
				}
			}
			
			tableReadder.close();
		}

		// Success is judged from the shared instance's intersect count, not from the number of
		// rows read in this call.
		return 	Function.getInstance().getIntersectCount() > 0;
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
		Function.getInstance().setDesignType(DesignType.DESIGN_TYPE_ELEMENT);
		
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
				
				if (Function.getInstance().getElementCount() <= 0)
				{
					//首行为起点
					if (isNumeric(pFields.getString(2)) && isNumeric(pFields.getString(3)))
					{
						Function.getInstance().setStartMileage(elementItem.getMileage());
						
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

				Function.getInstance().addElement(elementItem);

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
					
					elementItem.setMileage(unitType.convertToMeters(GeoReference.parseDouble(tableReadder.getCellText(iRow,0))));
					elementItem.setNorth(unitType.convertToMeters(GeoReference.parseDouble(tableReadder.getCellText(iRow,2))));
					elementItem.setEast(unitType.convertToMeters(GeoReference.parseDouble(tableReadder.getCellText(iRow,3))));
					elementItem.setLength(unitType.convertToMeters(GeoReference.parseDouble(tableReadder.getCellText(iRow,1))) - elementItem.getMileage());
					elementItem.setAzimuth(GeoReference.parseDouble(tableReadder.getCellText(iRow,4)));
					
					double dfRA = unitType.convertToMeters(GeoReference.parseDouble(tableReadder.getCellText(iRow,5)));
					double dfRB = unitType.convertToMeters(GeoReference.parseDouble(tableReadder.getCellText(iRow,6)));
					
					elementItem.setStartRadius(Math.abs(dfRA));
					elementItem.setEndRadius(Math.abs(dfRB));
					elementItem.setDirectionR(dfRA > 0.0001 && dfRB > 0.0001);
					
					if (Function.getInstance().getElementCount() <= 0)
					{
						//首行为起点
						if (isNumeric(tableReadder.getCellText(iRow,2)) && isNumeric(tableReadder.getCellText(iRow,3)))
						{
							Function.getInstance().setStartMileage(elementItem.getMileage());
							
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
					
					Function.getInstance().addElement(elementItem);
					
					++iRow;
				}
			}

			tableReadder.close();
		}
		
		return 	Function.getInstance().getElementCount() > 0;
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
		Function.getInstance().setDesignType(DesignType.DESIGN_TYPE_COORDINATE);
		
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
					Function.getInstance().setStartMileage(unitType.convertToMeters(pFields.getDouble(0)));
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
						if (Function.getInstance().getCoordinateCount() <= 0)
						{
							coordinateItem.setType(com.melvilor.lineroadlib.CoordinateType.COORDINATE_TYPE_POINT);
						}
						else
						{
							if (Math.abs(dfRadius) < 0.0001)
							{
								coordinateItem.setType(com.melvilor.lineroadlib.CoordinateType.COORDINATE_TYPE_LINE);
							}
							else
							{
								coordinateItem.setType(com.melvilor.lineroadlib.CoordinateType.COORDINATE_TYPE_CIRCLE);
							}
							// A radius above 0.0001 turns one way. A negative radius turns the
							// other way and is stored by its size.
							coordinateItem.setDirectionR(dfRadius > 0.0001);
						}
					}

					Function.getInstance().addCoordinate(coordinateItem);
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
						Function.getInstance().setStartMileage(unitType.convertToMeters(GeoReference.parseDouble(tableReadder.getCellText(iRow,0))));
					}
					else
					{
						tagCoordinateItem coordinateItem = new tagCoordinateItem();
						
						coordinateItem.setNorth(unitType.convertToMeters(GeoReference.parseDouble(tableReadder.getCellText(iRow,0))));
						coordinateItem.setEast(unitType.convertToMeters(GeoReference.parseDouble(tableReadder.getCellText(iRow,1))));
						
						{
							double dfRadius = unitType.convertToMeters(GeoReference.parseDouble(tableReadder.getCellText(iRow,2)));
							coordinateItem.setRadius(Math.abs(dfRadius));
							if (Function.getInstance().getCoordinateCount() <= 0)
							{
								coordinateItem.setType(com.melvilor.lineroadlib.CoordinateType.COORDINATE_TYPE_POINT);
							}
							else
							{
								//没有转弯半径
								if (Math.abs(dfRadius) < 0.0001)
								{
									coordinateItem.setType(com.melvilor.lineroadlib.CoordinateType.COORDINATE_TYPE_LINE);
								}
								else
								{
									coordinateItem.setType(com.melvilor.lineroadlib.CoordinateType.COORDINATE_TYPE_CIRCLE);
								}
								
								coordinateItem.setDirectionR(dfRadius > 0.0001);
							}
						}
						
						Function.getInstance().addCoordinate(coordinateItem);
					}
					
					++iRow;
				}
			}

			tableReadder.close();
		}
		
		return 	Function.getInstance().getCoordinateCount() > 0;
	}}
