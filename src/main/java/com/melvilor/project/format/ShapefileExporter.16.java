package com.melvilor.project.format;

import com.map.shapelib.CDbfWriter;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.CodeItem;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.survey.custom.CustomAttributeData;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.RecordData;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import lib.shape.writer.Point3D;
import lib.shape.writer.ShapeRecord;
import lib.shape.writer.ShapeWriter;
import app.entity.table.EntityLayer;
import app.survey.model2.AbstractAttribute;
import app.device.control.NetworkEventDispatcher;

public class ShapefileExporter extends DataFormat
{	
	private boolean cancelled = false;
		
	//导出SHP文件格式
	public boolean exportToShapefile(
			ArrayList<Long> exportIDList, 
			String name,
			ArrayList<String> listOutputFilename,
			String charsetName, 
			boolean bExportNe) {
		// An empty ID list returns false without creating any files.
		if (exportIDList.size() <= 0) {
			return false;
		}
		
		// progress: 0-20 grouping points, 20-60 plain points, 60 and up coded layers
		final int PROCESS_POINT = 20;
		final int PROCESS_PREPARE = 60;
		int old_progress = 0;
		
		ArrayList<PointRecord> listRecordNormal = new ArrayList<PointRecord>();
		ArrayList<PointRecord> listRecordCode = new ArrayList<PointRecord>();
		
		CodeLibrary codeLib = CodeLibraryManager.getInstance().getCurrentLibrary();
        ArrayList<String> listCodeWithLayer = new ArrayList<String>();
        ArrayList<CodeItem> listCodeLayer = new ArrayList<CodeItem>();
               
        for (int i = 0; i < exportIDList.size() && !cancelled; ++i) {
        	// The first pass reports progress 0..20. For example, with 50 IDs, i = 24 gives 25 *
        	// 20 / 50 = 10. A new value is posted only when the integer changes.
        	int progress = (int)((i + 1) * PROCESS_POINT / exportIDList.size());
			if (old_progress != progress) {
				old_progress = progress;
				NetworkEventDispatcher.postPosition(old_progress);
			}
			
			final PointRecord pointData = getProjectData().getPointById(exportIDList.get(i));
			
			if (null == pointData)
				continue;
			
			final String strCode = pointData.code;
			
			if (!strCode.isEmpty()) {
				// Each code is looked up in the library only once. After that, listCodeWithLayer
				// decides which group its points join.
				if (!listCodeWithLayer.contains(strCode)) {
	            	final CodeItem codeData = codeLib.findCode(strCode);
	            	
	            	// Only a code that has at least one attribute gets its own layer file. That
	            	// file holds the attribute columns after the name and code columns.
	            	if (null != codeData && codeData.attributes.size() > 0) {
		            	// 需要的编码
		            	listCodeWithLayer.add(strCode);
		            	listCodeLayer.add(codeData);
	            	}
                }
			}
			
			// Rechecks listCodeWithLayer, so a code rejected earlier (not in the library, or
			// without attributes) sends its points to the plain file. Points with an empty code
			// always go to the plain file.
			if (listCodeWithLayer.contains(strCode))
				listRecordCode.add(pointData);
			else
				listRecordNormal.add(pointData);
		}
        
        // Drops the last four characters of name, which assumes a 4-character extension such as
        // ".shp". A name shorter than 4 characters throws StringIndexOutOfBoundsException.
        String strPrefixFilename = name.substring(0, name.length() - 4);
        
        // 按普通点导出
        if (listRecordNormal.size() > 0 && !cancelled) {
        	// If the target prefix is outside external storage, the files are first written to a
        	// fixed cache prefix and moved to the target afterwards. Because the cache prefix is
        	// the same for every file set, each set must be moved before the next one is written.
        	String strFullPrefixFilename = FileStorageUtils.isOutsideExternalStorage(strPrefixFilename) ? 
        			(ProjectManager.getInstance().getCacheDir() + "/cacheShpFile") : strPrefixFilename;
			List<String> listCacheFilename = new ArrayList<String>();
			listCacheFilename.add(strFullPrefixFilename + ".shp");
			listCacheFilename.add(strFullPrefixFilename + ".shx");
			listCacheFilename.add(strFullPrefixFilename + ".dbf");
			listCacheFilename.add(strFullPrefixFilename + ".prj");
			
			// 删除原有文件
			for (int i = 0; i < listCacheFilename.size(); ++i) {
				File fileTemp = new File(listCacheFilename.get(i));
				if (fileTemp.exists())
					fileTemp.delete();
			}
			
			// 创建文件
			ShapeWriter shapeWriter = new ShapeWriter(11);
	        CDbfWriter dbfWriter = new CDbfWriter();
	        dbfWriter.createFile(strFullPrefixFilename + ".dbf");
	        
	        // point name field
	        byte[] strField = null;
	        String strFieldName = AppUtils.getStringRes(R.string.string_point_name);
	        try {
	        	strField = strFieldName.getBytes(charsetName);
			} catch (UnsupportedEncodingException e) {
			}
	        // If charsetName is not supported, the catch leaves strField null, and strField.length
	        // then throws NullPointerException.
	        dbfWriter.addField(strField, strField.length, 0, 50, 8);
	        
	        // code field
	        strFieldName = AppUtils.getStringRes(R.string.string_point_code);
	        try {
	        	strField = strFieldName.getBytes(charsetName);
			} catch (UnsupportedEncodingException e) {
			}
	        dbfWriter.addField(strField, strField.length, 0, 50, 8);
	        
	        // export points
	        int record_id = 0;
	        // Walks exportIDList again rather than listRecordNormal, so coded points are written
	        // to the plain file as well as to their layer file. record_id counts only the points
	        // found, which keeps the dbf rows aligned with the shape records.
	        for (int i = 0; i < exportIDList.size() && !cancelled; ++i) {
	        	// The plain export pass reports progress 20..60 across exportIDList.
	        	int progress = PROCESS_POINT + (int)((i + 1) * (PROCESS_PREPARE - PROCESS_POINT) / exportIDList.size());
				if (old_progress != progress) {
					old_progress = progress;
					NetworkEventDispatcher.postPosition(old_progress);
				}
				
				final PointRecord pointData = getProjectData().getPointById(exportIDList.get(i));
	        	if (null == pointData)
        			continue;
	        	
	        	// save geometry data
	        	ShapeRecord shapeRecord = new ShapeRecord(shapeWriter.getSchema());
	        	// When bExportNe is true, the point is stored as (east, north, height), otherwise
	        	// as (longitude, latitude, height). In both cases x is the easting-like axis.
	        	if (bExportNe) {
	        		tagNEhCoord neh = pointData.getNehCoord();
		        	shapeRecord.setPoint(new Point3D(neh.getEast(), neh.getNorth(), neh.getHeight())); 
	        	} else {
	        		tagBLHCoord blh = pointData.getBlhCoord();
	        		shapeRecord.setPoint(new Point3D(blh.getLongitude(), blh.getLatitude(), blh.getHeight())); 
	        	}		        	
	        	shapeWriter.addRecord(shapeRecord);
	        	
	        	// save attribute data
	        	try {
	        		strField = pointData.name.getBytes(charsetName);
	        		// Field 0 holds the name and field 1 holds the code. These indexes follow the
	        		// order of the addField calls above.
	        		dbfWriter.writeStringAttribute(record_id, 0, strField, strField.length);
	        		
	        		strField = pointData.code.getBytes(charsetName);
	        		dbfWriter.writeStringAttribute(record_id, 1, strField, strField.length);
				} catch (UnsupportedEncodingException e) {
				}
	        	
	        	record_id++;
	        }
	        
	        // The dbf is closed before the shapes are saved, and both happen before the cancel
	        // check, so a cancelled export still leaves files on disk that the block below
	        // removes.
	        dbfWriter.close();
	        
	        try {
				// An IOException here is swallowed, and the export goes on to write the .prj and
				// report the files as output.
				shapeWriter.save(strFullPrefixFilename);
			} catch (IOException e) {
			}
			
	        // 取消后需要删除文件
	        if (cancelled){
	        	// 删除导出的文件
		        for (int i = 0; i < listCacheFilename.size(); ++i) {
					File fileTemp = new File(listCacheFilename.get(i));
					if (fileTemp.exists())
						fileTemp.delete();
				}
	        	
	        	return false;
	        }
	        
	        // 写空间参考信息
			if (bExportNe)
				EntityLayer.isCurrentSystemCoordinate(strFullPrefixFilename + ".prj");
			else
				EntityLayer.isWgs84Coordinate(strFullPrefixFilename + ".prj");
			
	        // 将缓存文件copy回文件位置
			for (int i = 0; i < listCacheFilename.size(); ++i) {
				// When no cache was used, the written path is already the final path. When the
				// cache was used, the cache prefix is swapped for the real prefix, and moveFile
				// relocates the file.
				String strFilenameDst = strFullPrefixFilename.equals(strPrefixFilename) ? 
						listCacheFilename.get(i) : listCacheFilename.get(i).replace(strFullPrefixFilename, strPrefixFilename);
				if (!strFullPrefixFilename.equals(strPrefixFilename)) {
					FileStorageUtils.moveFile(listCacheFilename.get(i), strFilenameDst);
				}
				
				listOutputFilename.add(strFilenameDst);
	        	
	        	AppUtils.notifyFileChanged(strFilenameDst);
			}
        }
        
        // 按有编码的点导出到多个文件
        for (int nIndexFile = 0; nIndexFile < listCodeLayer.size() && !cancelled; ++nIndexFile) {
        	CodeItem codeData = listCodeLayer.get(nIndexFile);
        	// Each layer file set is named "<prefix>_<code>", for example "survey_TREE.shp" for
        	// code TREE. The code text goes into the filename unchanged.
        	String strLayerPrefixFilename = TextFormat.format2("%s_%s", strPrefixFilename, codeData.code);
        	// Same cache rule as the plain file set. The cache prefix is reused for every layer,
        	// and this is safe only because each layer's files are moved away before the next
        	// layer deletes and rewrites the cache.
        	String strFullPrefixFilename = FileStorageUtils.isOutsideExternalStorage(strLayerPrefixFilename) ? 
        			(ProjectManager.getInstance().getCacheDir() + "/cacheShpFile") : strLayerPrefixFilename;
			List<String> listCacheFilename = new ArrayList<String>();
			listCacheFilename.add(strFullPrefixFilename + ".shp");
			listCacheFilename.add(strFullPrefixFilename + ".shx");
			listCacheFilename.add(strFullPrefixFilename + ".dbf");
			listCacheFilename.add(strFullPrefixFilename + ".prj");
			
			// 删除原有文件
			for (int i = 0; i < listCacheFilename.size(); ++i) {
				File fileTemp = new File(listCacheFilename.get(i));
				if (fileTemp.exists())
					fileTemp.delete();
			}
			
			// 创建文件
			ShapeWriter shapeWriter = new ShapeWriter(11);
	        CDbfWriter dbfWriter = new CDbfWriter();
	        dbfWriter.createFile(strFullPrefixFilename + ".dbf");
	        
	        // point name field
	        byte[] strField = null;
	        String strFieldName = AppUtils.getStringRes(R.string.string_point_name);
	        try {
	        	strField = strFieldName.getBytes(charsetName);
			} catch (UnsupportedEncodingException e) {
			}
	        dbfWriter.addField(strField, strField.length, 0, 50, 8);
	        
	        // code field
	        strFieldName = AppUtils.getStringRes(R.string.string_point_code);
	        try {
	        	strField = strFieldName.getBytes(charsetName);
			} catch (UnsupportedEncodingException e) {
			}
	        dbfWriter.addField(strField, strField.length, 0, 50, 8);
	        
	        // 属性字段
	        for (int i = 0; i < codeData.attributes.size(); ++i) {
	        	AbstractAttribute entityAttribute = codeData.attributes.get(i);
	        	try 
	        	{
	        		strField = entityAttribute.getName().getBytes(charsetName);
				} catch (UnsupportedEncodingException e) {
				}
				
	        	switch (entityAttribute.getStyle()) {
				case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
					// The style decides the dbf column type: numeric columns get width 10 and
					// strings use the attribute's own length. The write switch below must use the
					// same style mapping, so the two switches have to change together.
					dbfWriter.addField(strField, strField.length, 2, 10, 8);
					break;
				case ENTITY_ATTRIBUTE_STYLE_INT32:
				case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
					dbfWriter.addField(strField, strField.length, 1, 10, 8);
					break;
				default:
					dbfWriter.addField(strField, strField.length, 0, entityAttribute.getLength(), 8);
				}
	        }
	        
	        // export points
	        int record_id = 0;
	        int layer_progress = 0;
	        // Scans every coded point for each layer and keeps only those whose code equals this
	        // layer's code. This costs layers × coded points in total.
	        for (int i = 0; i < listRecordCode.size() && !cancelled; ++i) {
	        	final PointRecord pointData = listRecordCode.get(i);
	        	final String strCode = pointData.code;
	        	if (!strCode.equals(codeData.code))
	        		continue;
	        	
	        	// Progress for coded layers: the outer multiply by listCodeLayer.size() applies
	        	// after the division, so the value is not limited to 60..100. It also rises with
	        	// i, which counts every coded record, including records of other layers that are
	        	// skipped.
	        	int progress = PROCESS_PREPARE + (nIndexFile + 1) * (i + 1) * (100 - PROCESS_PREPARE) / listRecordCode.size() * listCodeLayer.size();
				if (layer_progress != progress) {
					layer_progress = progress;
					NetworkEventDispatcher.postPosition(layer_progress);
				}
	        	
	        	// save geometry data
	        	ShapeRecord shapeRecord = new ShapeRecord(shapeWriter.getSchema());
	        	if (bExportNe) {
	        		tagNEhCoord neh = pointData.getNehCoord();
		        	shapeRecord.setPoint(new Point3D(neh.getEast(), neh.getNorth(), neh.getHeight())); 
	        	} else {
	        		tagBLHCoord blh = pointData.getBlhCoord();
	        		shapeRecord.setPoint(new Point3D(blh.getLongitude(), blh.getLatitude(), blh.getHeight())); 
	        	}		        	
	        	shapeWriter.addRecord(shapeRecord);
	        	
	        	// save attribute data
	        	try {
	        		strField = pointData.name.getBytes(charsetName);
	        		dbfWriter.writeStringAttribute(record_id, 0, strField, strField.length);
	        		
	        		strField = pointData.code.getBytes(charsetName);
	        		dbfWriter.writeStringAttribute(record_id, 1, strField, strField.length);
	        		
	        		RecordData recordData = getProjectData().getPointRecordData(pointData.id);
	        		if (null != recordData && recordData instanceof CustomAttributeData) {
	        			CustomAttributeData customAttr = (CustomAttributeData)recordData;
	        			for (int attributIndex = 0; attributIndex < codeData.attributes.size(); ++attributIndex) {
	        				 // A point may hold fewer values than its code has attributes. The
	        				 // missing trailing columns are left unwritten.
	        				 if (attributIndex >= customAttr.values.size())
	        	            	break;
	        				 
	        				 switch (codeData.attributes.get(attributIndex).getStyle()) {
	        				 case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
	        					 // Attribute i is stored in dbf column i + 2, after the name and
	        					 // code columns.
	        					 dbfWriter.writeDoubleAttribute(record_id, attributIndex + 2,
	        							 GeoMath.parseDouble(customAttr.values.get(attributIndex)));
	        					 break;
		        			 case ENTITY_ATTRIBUTE_STYLE_INT32:
		        			 case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
		        				 dbfWriter.writeIntegerAttribute(record_id, attributIndex + 2,
		        						 GeoMath.parseInt(customAttr.values.get(attributIndex)));
		        				 break;
			        		 default:
			        			 // An empty string value is skipped, so that cell stays unwritten
			        			 // instead of receiving a zero-length write.
			        			 if (!customAttr.values.get(attributIndex).isEmpty()) {
			        				 strField = customAttr.values.get(attributIndex).getBytes(charsetName);
			        				 dbfWriter.writeStringAttribute(record_id, attributIndex + 2, strField, strField.length);
			        			 }			        				 
	        				 }
	        			}
	        		}
				} catch (UnsupportedEncodingException e) {
				}
	        	
	        	record_id++;
	        }
	        
	        dbfWriter.close();
	        
	        try {
				shapeWriter.save(strFullPrefixFilename);
			} catch (IOException e) {
			}
			
	        // 取消后需要删除文件
	        if (cancelled){
	        	// 删除导出的文件
		        for (int i = 0; i < listCacheFilename.size(); ++i) {
					File fileTemp = new File(listCacheFilename.get(i));
					if (fileTemp.exists())
						fileTemp.delete();
				}
	        	
	        	return false;
	        }
	        
	        // 写空间参考信息
			if (bExportNe)
				EntityLayer.isCurrentSystemCoordinate(strFullPrefixFilename + ".prj");
			else
				EntityLayer.isWgs84Coordinate(strFullPrefixFilename + ".prj");
			
	        // 将缓存文件copy回文件位置
			for (int i = 0; i < listCacheFilename.size(); ++i) {
				// Same destination mapping as the plain set, using the layer prefix.
				String strFilenameDst = strFullPrefixFilename.equals(strLayerPrefixFilename) ? 
						listCacheFilename.get(i) : listCacheFilename.get(i).replace(strFullPrefixFilename, strLayerPrefixFilename);
				if (!strFullPrefixFilename.equals(strLayerPrefixFilename)) {
					FileStorageUtils.moveFile(listCacheFilename.get(i), strFilenameDst);
				}
				
				listOutputFilename.add(strFilenameDst);
	        	
	        	AppUtils.notifyFileChanged(strFilenameDst);
			}
        }
	            
        // Returns true only when the export was not cancelled. An empty plain group, or no coded
        // layers, still counts as success.
        return !cancelled;
	}
	
	/**
	 * Lists the fields offered for this format. The GNSS and TPS groups are added only when the
	 * configuration supports them, and the device-info fields only when GNSS is supported and
	 * device info is also enabled.
	 */
	@Override
	public ArrayList<FormatField> getColumns()
	{
		ArrayList<FormatField> listFormat = new ArrayList<FormatField>();
		
		listFormat.add(FormatField.FORMAT_FIELD_ID);
		listFormat.add(FormatField.FORMAT_FIELD_NAME);
		listFormat.add(FormatField.FORMAT_FIELD_CODE);
		listFormat.add(FormatField.FORMAT_FIELD_POINT_REMARK);
		listFormat.add(FormatField.FORMAT_FIELD_POINT_LAYER);
		listFormat.add(FormatField.FORMAT_FIELD_CODE_NAME);
		listFormat.add(FormatField.FORMAT_FIELD_LINE_NAME);
		
		listFormat.add(FormatField.FORMAT_FIELD_NORTH);
		listFormat.add(FormatField.FORMAT_FIELD_EAST);
		listFormat.add(FormatField.FORMAT_FIELD_ELEVATION);
		
		listFormat.add(FormatField.FORMAT_FIELD_LOCAL_DATE);
		listFormat.add(FormatField.FORMAT_FIELD_LOCAL_TIME);
		listFormat.add(FormatField.FORMAT_FIELD_LOCAL_DATE_TIME);

		listFormat.add(FormatField.FORMAT_FIELD_POINT_ATTRIBUTE);
		listFormat.add(FormatField.FORMAT_FIELD_POINT_TYPE);
		
		// GNSS 字段
		if (AppUtils.getConfig().isGnssSupported()) {			
			listFormat.add(FormatField.FORMAT_FIELD_LATITUDE);
			listFormat.add(FormatField.FORMAT_FIELD_LONGITUDE);
			listFormat.add(FormatField.FORMAT_FIELD_ALTITUDE);
			
			listFormat.add(FormatField.FORMAT_FIELD_X);
			listFormat.add(FormatField.FORMAT_FIELD_Y);
			listFormat.add(FormatField.FORMAT_FIELD_Z);
			listFormat.add(FormatField.FORMAT_FIELD_TARGET_LATITUDE);
			listFormat.add(FormatField.FORMAT_FIELD_TARGET_LONGITUDE);
			listFormat.add(FormatField.FORMAT_FIELD_TARGET_ALTITUDE);
			listFormat.add(FormatField.FORMAT_FIELD_UTC_DATE);
			listFormat.add(FormatField.FORMAT_FIELD_UTC_TIME);
			listFormat.add(FormatField.FORMAT_FIELD_UTC_DATE_TIME);
			
			listFormat.add(FormatField.FORMAT_FIELD_SOLUTION_STATE);
			listFormat.add(FormatField.FORMAT_FIELD_DIFF_DELAY);
			listFormat.add(FormatField.FORMAT_FIELD_DIFF_DELAY_WORST);
			listFormat.add(FormatField.FORMAT_FIELD_DIFF_DELAY_BEST);
			listFormat.add(FormatField.FORMAT_FIELD_SOLUTION_NUM);
			listFormat.add(FormatField.FORMAT_FIELD_TRACKED_SATE_NUM);
			listFormat.add(FormatField.FORMAT_FIELD_ELEV_MASK);
			listFormat.add(FormatField.FORMAT_FIELD_MOUNT_POINT);
			listFormat.add(FormatField.FORMAT_FIELD_RECORD_MODE);
			listFormat.add(FormatField.FORMAT_FIELD_EPOCH_COUNT);
			listFormat.add(FormatField.FORMAT_FIELD_START_TIME);
			listFormat.add(FormatField.FORMAT_FIELD_END_TIME);
			listFormat.add(FormatField.FORMAT_FIELD_RMS);
			listFormat.add(FormatField.FORMAT_FIELD_HRMS);
			listFormat.add(FormatField.FORMAT_FIELD_VRMS);
			listFormat.add(FormatField.FORMAT_FIELD_NRMS);
			listFormat.add(FormatField.FORMAT_FIELD_ERMS);
			
			listFormat.add(FormatField.FORMAT_FIELD_PDOP);
			listFormat.add(FormatField.FORMAT_FIELD_HDOP);
			listFormat.add(FormatField.FORMAT_FIELD_VDOP);
			
			listFormat.add(FormatField.FORMAT_FIELD_SPEED);
			listFormat.add(FormatField.FORMAT_FIELD_HEADING);
			
			listFormat.add(FormatField.FORMAT_FIELD_COVARIANCE_CXX);
			listFormat.add(FormatField.FORMAT_FIELD_COVARIANCE_CXY);
			listFormat.add(FormatField.FORMAT_FIELD_COVARIANCE_CXZ);
			listFormat.add(FormatField.FORMAT_FIELD_COVARIANCE_CYX);
			listFormat.add(FormatField.FORMAT_FIELD_COVARIANCE_CYY);
			listFormat.add(FormatField.FORMAT_FIELD_COVARIANCE_CYZ);
			listFormat.add(FormatField.FORMAT_FIELD_COVARIANCE_CZX);
			listFormat.add(FormatField.FORMAT_FIELD_COVARIANCE_CZY);
			listFormat.add(FormatField.FORMAT_FIELD_COVARIANCE_CZZ);

			listFormat.add(FormatField.FORMAT_FIELD_ANTENNA_TYPE);
			listFormat.add(FormatField.FORMAT_FIELD_ANTENNA_MEASURE_TYPE);
			listFormat.add(FormatField.FORMAT_FIELD_ANTENNA_MEASURE_HEIGHT);
			listFormat.add(FormatField.FORMAT_FIELD_ANTENNA_HEIGHT);
			listFormat.add(FormatField.FORMAT_FIELD_INSTRUMENT_SERIAL);
			
			if (AppUtils.getConfig().isDeviceInfoEnabled()) {
				listFormat.add(FormatField.FORMAT_FIELD_DEVICE_FIRMWARE);
				listFormat.add(FormatField.FORMAT_FIELD_CONTROLLER_SN);
				listFormat.add(FormatField.FORMAT_FIELD_SOFTWARE_VERSION);
			}
			
			listFormat.add(FormatField.FORMAT_FIELD_PROJECT_NAME);
			listFormat.add(FormatField.FORMAT_FIELD_PHOTO_SKETCH);

			// 参考站
			listFormat.add(FormatField.FORMAT_FIELD_REF_ID);
			listFormat.add(FormatField.FORMAT_FIELD_REF_LATITUDE);
			listFormat.add(FormatField.FORMAT_FIELD_REF_LONGITUDE);
			listFormat.add(FormatField.FORMAT_FIELD_REF_ALTITUDE);
			listFormat.add(FormatField.FORMAT_FIELD_REF_DISTANCE);
			
			// 原始坐标
			listFormat.add(FormatField.FORMAT_FIELD_ORG_LATITUDE);
			listFormat.add(FormatField.FORMAT_FIELD_ORG_LONGITUDE);
			listFormat.add(FormatField.FORMAT_FIELD_ORG_ALTITUDE);
			
			listFormat.add(FormatField.FORMAT_FIELD_UNDULATION_HEIGHT);
			listFormat.add(FormatField.FORMAT_FIELD_BASE_CORRECTION_NORTH);
			listFormat.add(FormatField.FORMAT_FIELD_BASE_CORRECTION_EAST);
			listFormat.add(FormatField.FORMAT_FIELD_BASE_CORRECTION_HEIGHT);

			// 倾斜设备
			listFormat.add(FormatField.FORMAT_FIELD_SENSOR_CORRECTION_TYPE);
			listFormat.add(FormatField.FORMAT_FIELD_SENSOR_PITCH);
			listFormat.add(FormatField.FORMAT_FIELD_SENSOR_ROLL);
			listFormat.add(FormatField.FORMAT_FIELD_SENSOR_YAW);
			
			listFormat.add(FormatField.FORMAT_FIELD_INCLINED_ANGLE);
			listFormat.add(FormatField.FORMAT_FIELD_PROJECTED_ANGLE);
			listFormat.add(FormatField.FORMAT_FIELD_LASER_DISTANCE);
			listFormat.add(FormatField.FORMAT_FIELD_LASER_AZIMUTH);
			listFormat.add(FormatField.FORMAT_FIELD_LASER_OFFSET);
			listFormat.add(FormatField.FORMAT_FIELD_LASER_HEIGHT_DIFF);
			
			listFormat.add(FormatField.FORMAT_FIELD_SENSOR_PITCH_RMS);
			listFormat.add(FormatField.FORMAT_FIELD_SENSOR_ROLL_RMS);
			listFormat.add(FormatField.FORMAT_FIELD_SENSOR_YAW_RMS);
		}
		
		// TPS 字段
		if (AppUtils.getConfig().isTpsSupported()) {
			listFormat.add(FormatField.FORMAT_FIELD_TPS_S_DIST);
			listFormat.add(FormatField.FORMAT_FIELD_TPS_H_DIST);
			listFormat.add(FormatField.FORMAT_FIELD_TPS_V_DIFF);
			listFormat.add(FormatField.FORMAT_FIELD_TPS_H_ANGLE);
			listFormat.add(FormatField.FORMAT_FIELD_TPS_V_ANGLE);
			listFormat.add(FormatField.FORMAT_FIELD_TPS_TARGET_TYPE);
			listFormat.add(FormatField.FORMAT_FIELD_TPS_PRISM_CONSTANT);
			listFormat.add(FormatField.FORMAT_FIELD_TPS_TARGET_HEIGHT);
			listFormat.add(FormatField.FORMAT_FIELD_TPS_STATION_COORD_NAME);
			listFormat.add(FormatField.FORMAT_FIELD_TPS_STATION_COORD_NORTH);
			listFormat.add(FormatField.FORMAT_FIELD_TPS_STATION_COORD_EAST);
			listFormat.add(FormatField.FORMAT_FIELD_TPS_STATION_COORD_HEIGHT);
			listFormat.add(FormatField.FORMAT_FIELD_TPS_INSTRUMENT_HEIGHT);
		}
		
		listFormat.add(FormatField.FORMAT_FIELD_POINT_DISTANCE);
		listFormat.add(FormatField.FORMAT_FIELD_POINT_DISTANCE_3D);
		
		listFormat.add(FormatField.FORMAT_FIELD_STAKE_TYPE);
		listFormat.add(FormatField.FORMAT_FIELD_TARGET);
		listFormat.add(FormatField.FORMAT_FIELD_MILEAGE);
		listFormat.add(FormatField.FORMAT_FIELD_OFFSET);
		listFormat.add(FormatField.FORMAT_FIELD_DESIGN_HEIGHT);
		
		listFormat.add(FormatField.FORMAT_FIELD_NORTH_DIFF);
		listFormat.add(FormatField.FORMAT_FIELD_EAST_DIFF);
		listFormat.add(FormatField.FORMAT_FIELD_HEIGHT_DIFF);
		
		return listFormat;
	}

}
