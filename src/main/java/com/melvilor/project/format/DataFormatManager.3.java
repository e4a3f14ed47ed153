package com.melvilor.project.format;

import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.UnitType;
import com.melvilor.lineroadlib.DesignType;
import com.melvilor.lineroadlib.RoadErrorType;
import com.melvilor.lineroadlib.SectionCalcMode;
import com.melvilor.lineroadlib.tagIntersectItem;
import com.melvilor.lineroadlib.tagVtcSectionItem;
import java.util.ArrayList;

public class DataFormatManager extends DataFormat
{
	private class Annotation
	{
		public String chain = "";
		public String value	= "";
		public String	endHeight = "";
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
		
		UnitType unitType = this.getUnitType();
		// Existing sections are cleared first, so the list replaces them rather than being
		// appended.
		com.melvilor.survey.road.RoadDesignManager.getInstance().clearVtcSections();
		
		for (int ii = 0; ii < dataList.size(); ++ii)
		{
			Annotation annotation = dataList.get(ii);
			tagVtcSectionItem	item = new tagVtcSectionItem();
			
			item.setMileage(parseMileage(annotation.chain));
			item.setHeight(unitType.convertToMeters(GeoMath.parseDouble(annotation.value)));
			item.setEndHeight(unitType.convertToMeters(GeoMath.parseDouble(annotation.endHeight)));
			com.melvilor.survey.road.RoadDesignManager.getInstance().addVtcSectionItem(item);
		}
		
		return true;
	}

	// 导入交点法数据及竖曲线数据
	private boolean importIntersectAndSections(String filePath)
	{
		com.melvilor.survey.road.RoadDesignManager.getInstance().setDesignType(DesignType.DESIGN_TYPE_INTERSECT);
		com.melvilor.survey.road.RoadDesignManager.getInstance().setVtcSectionCalcMode(SectionCalcMode.VTC_SECTION_CALC_MODE_PARABOLA);
		
		UnitType unitType = getUnitType();
			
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
				intersectItem.setX(unitType.convertToMeters(record.getDouble(1)));
				intersectItem.setY(unitType.convertToMeters(record.getDouble(2)));
				intersectItem.setRadius(unitType.convertToMeters(record.getDouble(3)));
				intersectItem.setFirstSpiralLength(unitType.convertToMeters(record.getDouble(4)));
				intersectItem.setSecondSpiralLength(unitType.convertToMeters(record.getDouble(5)));
				
				com.melvilor.survey.road.RoadDesignManager.getInstance().addIntersectItem(intersectItem);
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
				sectionItem.setHeight(unitType.convertToMeters(record.getDouble(1)));
				sectionItem.setRadius(unitType.convertToMeters(record.getDouble(2)));
				sectionItem.setUseRadius(true);
				
				com.melvilor.survey.road.RoadDesignManager.getInstance().addVtcSectionItem(sectionItem);
				continue;
			}
			
		}
		
		file.commit();
		
		RoadErrorType eError = com.melvilor.survey.road.RoadDesignManager.getInstance().validateDesign();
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
		com.melvilor.survey.road.RoadDesignManager.getInstance().setDesignType(DesignType.DESIGN_TYPE_INTERSECT);
		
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
				intersectItem.setX(record.getDouble(2));
				intersectItem.setY(record.getDouble(1));
				intersectItem.setRadius(record.getDouble(3));
				intersectItem.setFirstSpiralParameter(record.getDouble(4));
				intersectItem.setSecondSpiralParameter(record.getDouble(5));
				// The start chain is set only when the manager holds no intersect items yet.
				if( com.melvilor.survey.road.RoadDesignManager.getInstance().getIntersectCount() <= 0)
				{
					intersectItem.setStartMileage(fStartChain);
				}
				
				com.melvilor.survey.road.RoadDesignManager.getInstance().addIntersectItem(intersectItem);
			}
		}
		
		file.commit();
		
		// 生成路线线元
		RoadErrorType eError = com.melvilor.survey.road.RoadDesignManager.getInstance().validateDesign();
		if (eError != RoadErrorType.SUCCEED && eError != RoadErrorType.ERROR_TYPE_LENGTH_INVALID)
		{
			bResult = false;
		}
		
		return bResult;
	}
}
