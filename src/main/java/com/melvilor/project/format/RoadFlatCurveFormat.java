/*
 * Builds the intersection list of the shared MultiStakeRoadManage from a line-based road design
 * file, and defines the preset formats for horizontal curve import. applyValue handles the
 * FormatType_ROAD_SOKKIA index itself by setting the length unit to meters and calling
 * importIntersectionData, and passes other indexes to DataFormatManager. importIntersectionData
 * clears the manager's intersections and adds points as lines are read. It keeps the BP start
 * point and EP end point aside and inserts them at the front and back once the whole file is read.
 */
package com.melvilor.project.format;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.lineroadlib.DesignType;
import com.melvilor.lineroadlib.tagBrokenChainItem;
import com.melvilor.lineroadlib.tagIntersectItem;
import com.melvilor.survey.road.MultiStakeRoadManage;

import java.util.ArrayList;

public class RoadFlatCurveFormat extends DataFormatManager {
	protected static RoadFlatCurveFormat instance = null;   //实例

	// 得到实例
	public static RoadFlatCurveFormat getInstance() {
		if (instance == null) {
			instance = new RoadFlatCurveFormat();
			// 初始化已经定义的数据
			instance.loadDefinition();
		}

		return instance;
	}

	
	/**
	 * Reads comma records (name, north, east, radius, A1, A2) until the first IP, EP or BP line,
	 * then lines starting with IP, EP, BC or ST or containing BP; other lines are ignored. Lengths
	 * go through getLengthUnit, so the unit must be set before the call. Returns true when the
	 * manager ends with at least one intersection.
	 */
	public boolean importIntersectionData(String fileName) {
		MultiStakeRoadManage.getInstance().clearIntersect();
		MultiStakeRoadManage.getInstance().setRoadDesignType(DesignType.DESIGN_TYPE_INTERSECT);
		tagIntersectItem savedBpIntersectItem = null;
		tagIntersectItem savedEpIntersectItem = null;
		double dStartMileage = 0.0;
		
		UnitType unitType = getLengthUnit();
		
		//是否已读到IP/EP/BP行
		boolean bIntersectItem = false;
		SafeFileWriter  safeFileWriter = new SafeFileWriter(fileName);
		safeFileWriter.openForRead();
		ByteBufferReader    dataBufferReader = new ByteBufferReader();
		
		byte[] dataBuffer = new byte[1024];
		// 读入1K数据
		int nRet = safeFileWriter.read(dataBuffer);

		if (nRet > 0) {
			dataBufferReader.append(dataBuffer, nRet);
		}
		
		DelimitedRecord dataRecords = new DelimitedRecord();

		while (true)	{
			String  strLine = dataBufferReader.readLine();
			if (strLine == null) {
				break;
			}
			
			if (strLine.isEmpty()) {
				continue;
			}
			
			// Comma records are taken only before any IP, EP or BP line and only when fields 1 and
			// 2 parse as numbers; after such a line, comma lines go to the prefix checks instead.
			if (!bIntersectItem && strLine.indexOf(',') > 0) {
				dataRecords.split(strLine, ",");
				
				try {
					Double.parseDouble(dataRecords.getString(1));
					Double.parseDouble(dataRecords.getString(2));
				}
				catch (Exception e) {
					continue;
				}

				// Comma records keep the name from field 0, and fields 3 to 5 fill radius, A1 and
				// A2.
				tagIntersectItem item = new tagIntersectItem();
				item.setName(dataRecords.getString(0));
				item.setNorth(unitType.convertToMeters(dataRecords.getDouble(1)));
				item.setEast(unitType.convertToMeters(dataRecords.getDouble(2)));
				//曲线半径
				item.setRadius(unitType.convertToMeters(dataRecords.getDouble(3)));
				//缓和曲线参数
				item.setA1(unitType.convertToMeters(dataRecords.getDouble(4)));
				item.setA2(unitType.convertToMeters(dataRecords.getDouble(5)));

				MultiStakeRoadManage.getInstance().addIntersectItem(item);
			}
			else if (strLine.indexOf("IP") == 0) {
				// The text after the two-letter prefix is split on spaces with empty fields
				// removed, so "IP  3512.4   4820.1  500 120 120" gives north 3512.4, east 4820.1,
				// radius 500, A1 120 and A2 120.
				dataRecords.split(strLine.substring(2), " ");
				dataRecords.removeEmptyFields();

				tagIntersectItem item = new tagIntersectItem();
				// The name is built from the count already stored plus one, so with two items
				// present the new one gets 3; comma records added earlier count toward it.
				item.setName("IP" + TextFormat.formatInt(MultiStakeRoadManage.getInstance().getIntersectCount() + 1));
				item.setNorth(unitType.convertToMeters(dataRecords.getDouble(0)));
				item.setEast(unitType.convertToMeters(dataRecords.getDouble(1)));
				//曲线半径
				item.setRadius(unitType.convertToMeters(dataRecords.getDouble(2)));
				//缓和曲线参数
				item.setA1(unitType.convertToMeters(dataRecords.getDouble(3)));
				item.setA2(unitType.convertToMeters(dataRecords.getDouble(4)));
				MultiStakeRoadManage.getInstance().addIntersectItem(item);
				
				bIntersectItem = true;
			}
			else if (strLine.indexOf("EP") == 0) {
				dataRecords.split(strLine.substring(2), " ");
				dataRecords.removeEmptyFields();

				// The end point is held here and added after the loop, so it lands last wherever
				// its line was; a later EP line replaces an earlier one.
				savedEpIntersectItem = new tagIntersectItem();
				savedEpIntersectItem.setName("EP");
				savedEpIntersectItem.setNorth(unitType.convertToMeters(dataRecords.getDouble(0)));
				savedEpIntersectItem.setEast(unitType.convertToMeters(dataRecords.getDouble(1)));
				bIntersectItem = true;
			}
			else {
				// IP and EP are matched at the line start, but BP anywhere in the line; BC and ST
				// are tested only when the line has no BP.
				if (strLine.indexOf("BP") < 0) {
					if (strLine.indexOf("BC") == 0) {
						dataRecords.split(strLine.substring(2), " ");
						dataRecords.removeEmptyFields();
						//断链
						tagBrokenChainItem item = new tagBrokenChainItem();
						// A broken chain line gives the mileage before and then after the break.
						item.setBeforMileage(unitType.convertToMeters(dataRecords.getDouble(0)));
						item.setAfterMileage(unitType.convertToMeters(dataRecords.getDouble(1)));

						MultiStakeRoadManage.getInstance().addBrokenChainItem(item);
					}
					else if (strLine.indexOf("ST") == 0) {
						dataRecords.split(strLine.substring(2), " ");
						dataRecords.removeEmptyFields();
						
						// The start mileage is applied to BP after the loop, so an ST line works
						// before or after the BP line; without one, BP gets mileage 0.
						dStartMileage = unitType.convertToMeters(dataRecords.getDouble(0));
					}
				}
				else {
					// Only the text after the first BP is parsed, so anything before it on the
					// line is ignored.
					dataRecords.split(strLine.substring(strLine.indexOf("BP") + 2), " ");
					dataRecords.removeEmptyFields();

					savedBpIntersectItem = new tagIntersectItem();
					savedBpIntersectItem.setName("BP");
					savedBpIntersectItem.setNorth(unitType.convertToMeters(dataRecords.getDouble(0)));
					savedBpIntersectItem.setEast(unitType.convertToMeters(dataRecords.getDouble(1)));

					bIntersectItem = true;
				}
			}
			
			//缓冲区数据不够，再次读入数据
			if (dataBufferReader.available() < 1024) {
				nRet = safeFileWriter.read(dataBuffer);
				
				if (nRet > 0) {
					dataBufferReader.append(dataBuffer, nRet);
				}
				else
					safeFileWriter.commit();
			}
		}

		safeFileWriter.commit();

		// Inserting BP at index 0 puts it ahead of every item read from the file.
		if (savedBpIntersectItem != null) {
			savedBpIntersectItem.setMileage(dStartMileage);
			MultiStakeRoadManage.getInstance().addIntersectItem(savedBpIntersectItem, 0);
		}

		if (null != savedEpIntersectItem) {
			MultiStakeRoadManage.getInstance().addIntersectItem(savedEpIntersectItem);
		}

		return (MultiStakeRoadManage.getInstance().getIntersectCount() > 0);
	}
	
	@Override
	public FormatType getFormatType() {
		
		return FormatType.FORMAT_TYPE_ROAD_FLAT_CURVE_IMPORT;
	}

	@Override
	public boolean applyValue(int formatIndex, String fileName) {
		switch (FormatType2.fromValue(formatIndex)) {
		case FormatType_ROAD_SOKKIA:
			// Meters are set before the import because importIntersectionData converts every
			// length with getLengthUnit.
			setLengthUnit(UnitType.UNIT_TYPE_METER);
			return importIntersectionData(fileName);
	
		default:
			return super.applyValue(formatIndex, fileName);
		}
	}

	@Override
	public void releaseResources() {
		// The list is cleared first and then rebuilt. File formats such as CAD, KML, KMZ and the
		// road files have an empty field spec and no separator. The surveyor column layouts and
		// ZQB are added only when AppUtils.isSurveyorFormatEnabled returns true.
		presetItems.clear();
		
		FormatSetting formatSetting = null;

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
		// KML and KMZ share one label and differ only in index and file type; selectable is not
		// set here, so it keeps the FormatSetting default.
		formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_kml);
		formatSetting.fieldSpec = "";
		formatSetting.separator = SeparatorType.TYPE_NULL;
		formatSetting.fileType = FileType.TYPE_KML;
		presetItems.add(formatSetting);

		formatSetting = new FormatSetting();
		formatSetting.index = FormatType2.FormatType_KMZ.getValue();
		formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_kml);
		formatSetting.fieldSpec = "";
		formatSetting.separator = SeparatorType.TYPE_NULL;
		formatSetting.fileType = FileType.TYPE_KMZ;
		presetItems.add(formatSetting);

		formatSetting = new FormatSetting();
		formatSetting.index = FormatType2.FormatType_ROAD_GEO.getValue();
		formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_road);
		formatSetting.fieldSpec = "";
		formatSetting.separator = SeparatorType.TYPE_NULL;
		formatSetting.fileType = FileType.TYPE_ROAD_GEO_;
		presetItems.add(formatSetting);
		
		if (AppUtils.isSurveyorFormatEnabled()) {
			ArrayList<FormatField>  fieldList = new ArrayList<FormatField>();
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
			formatSetting.label = TextFormat.format2("%s[%s]", "测量员", AppUtils.getStringRes(R.string.title_intersection_method));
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
			// Of the three surveyor layouts, only the intersection one is marked selectable.
			formatSetting.selectable = false;
			formatSetting.label = TextFormat.format2("%s[%s]", "测量员", AppUtils.getStringRes(R.string.title_line_element_method));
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
			formatSetting.label = TextFormat.format2("%s[%s]", "测量员", AppUtils.getStringRes(R.string.title_line_coordinate_method));
			formatSetting.fieldSpec = FormatSetting.encodeFields(fieldList);
			formatSetting.separator = SeparatorType.TYPE_0;
			formatSetting.fileType = FileType.TYPE_XLS_XLSX_TXT;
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
		formatSetting.index = FormatType2.FormatType_ROAD_SOUTH.getValue();
		formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_road_south);
		formatSetting.fieldSpec = "";
		formatSetting.separator = SeparatorType.TYPE_NULL;
		formatSetting.fileType = FileType.TYPE_ROAD_SOUTH_;
		presetItems.add(formatSetting);
		
		formatSetting = new FormatSetting();
		formatSetting.index = FormatType2.FormatType_ROAD_ZHD.getValue();
		formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_road_zhd);
		formatSetting.fieldSpec = "";
		formatSetting.separator = SeparatorType.TYPE_NULL;
		formatSetting.fileType = FileType.TYPE_ROAD_ZHD;
		presetItems.add(formatSetting);
		
		formatSetting = new FormatSetting();
		// This index is the one applyValue sends to importIntersectionData.
		formatSetting.index = FormatType2.FormatType_ROAD_SOKKIA.getValue();
		formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_power_magnic);
		formatSetting.fieldSpec = "";
		formatSetting.separator = SeparatorType.TYPE_NULL;
		formatSetting.fileType = FileType.TYPE_ROAD_SOKKIA;
		presetItems.add(formatSetting);      
	}
}
