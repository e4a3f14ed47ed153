package com.melvilor.project.format;
import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.PointType;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.DatumType;
import com.melvilor.coordconvert.HorizontalType;
import com.melvilor.coordconvert.ItrfType;
import com.melvilor.coordconvert.VerticalMode;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagCorrectParameter;
import com.melvilor.coordconvert.tagDatumTransformParameter;
import com.melvilor.coordconvert.tagEllipsoidParameter;
import com.melvilor.coordconvert.tagHeightFitParameter;
import com.melvilor.coordconvert.tagHorizontalTransformParameter;
import com.melvilor.coordconvert.tagItrfParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.coordconvert.tagProjectParameter;
import com.melvilor.coordconvert.tagVerticalBalancingParameter;
import com.melvilor.coordconvert.tagVerticalTransformParameter;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemText;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.StaticSurveyRecord;
import app.device.config.NamedPosition;
import app.device.control.NetworkEventDispatcher;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Despite its name, the only export shown here writes an HTML report rather than a shapefile.
 */
public class ShapefileExporter extends DataFormat
{
	private	boolean				dirty = false;
	private	String				lastPath = "";
	
	private	boolean				cancelled = false;
	
	/**
	 * Writes a GPS report as HTML: project info, coordinate system parameters, a stakeout table
	 * and per-point survey tables. Returns false if the target file already exists, cannot be
	 * opened, or the export was cancelled.
	 */
	public boolean exportHtmlReport(ArrayList<Long> selectArray, String filename)
	{
		SafeFileWriter		logFile = new SafeFileWriter(filename);	
		// An existing file is never overwritten; the method returns false before anything is
		// written.
		if (logFile.exists2() || !logFile.openForWrite())
    	{
			return false;
    	}
		
		//文件头
		String html ="";
		
		html += "<html>\r\n";
		
		html += "<head>\r\n";
		
		html += "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\r\n";
		
		html += "<title>"+AppUtils.getStringRes(R.string.string_gps_report)+"</title>\r\n";
		
		html += "</head>\r\n";
		
		//html样式
		html += "<style type=\"text/css\">"
				+".source_1{font-family: \"times\";font-size: 18px;font-weight: bold;}"
				+".td_2{font-family:\"arial\";font-size: 12px;position: static;width: 200px;}"
				+"table.gridtable {font-family: verdana,arial,sans-serif;margin-bottom:20px;margin-right:20px;font-size:14px;color:#333333;border-width: 1px;border-color: #0F94D8;border-collapse: collapse;float:left;}"
				+"table.gridtable th {border-width: 1px;padding: 8px;border-style: solid;border-color: #0F94D8;background-color: #2FB4F8;color:#ffffff;}"
				+"table.gridtable td {border-width: 1px;padding: 8px;border-style: solid;border-color: #0F94D8;background-color: #96D6F8;}"
				+".div_clear{clear:both;}"
				+".hr_line{clear:both;}"
				+".noContent{margin-bottom:20px;}"
				+".td_left{text-align:left;width:200px;}"
				+".td_center{text-align:center;}\r\n"
				+"</style>\r\n\r\n";
		logFile.writeString(html);
		
		
		html = "<body>\r\n";
		html += "<center><h1>"+AppUtils.getStringRes(R.string.label_format_export_name_dol_csv) +"</h1></center>\r\n";
		
		// Grid-format angles are used for the projection's meridian, latitudes and parallels.
		// Base-format angles are used for the grid angle, azimuth, rotations and point lat/lon.
		AngleFormat2	angleFormat = this.getGridCoordSystem();
		AngleFormat2	angleFormatAngle = this.getBaseCoordSystem();
		UnitType		unitType = getLengthUnit();
		
		html += "<hr class=\"hr_line\" color=#0F94D8>\r\n";
		html += "<font class=\"source_1\">"+AppUtils.getStringRes(R.string.label_info)+"</font>\r\n";
		html += "<hr class=\"hr_line\" color=#0F94D8>\r\n";
		html += "<table class=\"gridtable\">\r\n";
		html += "<tr>\r\n";
		html += "<th class=\"td_left\">"+AppUtils.getStringRes(R.string.label_project_name)+"</th>\r\n";
		html += "<td class=\"td_left\">"+ProjectManager.getInstance().getProjectName()+"</td>\r\n";
		html += "</tr>\r\n";
		html += "<tr>\r\n";
		html += "<th class=\"td_left\">"+AppUtils.getStringRes(R.string.label_operator)+"</th>\r\n";
		html += "<td style='background-color:white;'>"+ProjectManager.getInstance().getOperator()+"</td>\r\n";
		html += "</tr>\r\n";
		html += "<tr>\r\n";
		html += "<th class=\"td_left\">"+AppUtils.getStringRes(R.string.label_report_time)+"</th>\r\n";
		html += "<td class=\"td_left\">"+TextFormat.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime())+"</td>\r\n";
		html += "</tr>\r\n";
		html += "<tr>\r\n";
		html += "<th class=\"td_left\">"+AppUtils.getStringRes(R.string.string_project_remark)+"</th>\r\n";
		html += "<td style='background-color:white;'>"+ProjectManager.getInstance().getRemark()+"</td>\r\n";
		html += "</tr>\r\n";
		html += "</table>\r\n";
			
		html += "<div class=\"div_clear\"></div>\r\n";
		
		logFile.writeString(html);
		
		//坐标参数报告
		tagCoordinateSystemParameter coordSystemPara = CoordSystemSetting.getInstance().buildCoordinateParameter();
		// If no coordinate system can be built, the whole parameter section is skipped. Later
		// sections then show an empty system name.
		if (coordSystemPara != null)
		{
			html = "<hr class=\"hr_line\" color=#0F94D8>\r\n";
			html += "<font class=\"source_1\">"+AppUtils.getStringRes(R.string.title_coordinate_system_parameter)+"</font>\r\n";
			html += "<hr class=\"hr_line\" color=#0F94D8>\r\n";
				
	        tagCorrectParameter 			correctParameter;
	        
		    tagEllipsoidParameter			ellipsoidParam = coordSystemPara.getEllipsoidParam();
		    tagItrfParameter				itrfParam = coordSystemPara.getItrfParam(); 
		    tagDatumTransformParameter		datumParam = coordSystemPara.getDatumParam(); 
		    tagHorizontalTransformParameter	horizontalParam = coordSystemPara.getHorizontalParam(); 
		    tagVerticalTransformParameter	verticalParam = coordSystemPara.getVerticalParam(); 
		    // These getters are called without null checks, so a non-null parameter set must carry
		    // vertical, height-fit and balancing parts.
		    tagHeightFitParameter			heightFit = verticalParam.getHeightFit();
		    tagVerticalBalancingParameter	verticalBalancingParam = verticalParam.getVerBalancing();
		    
			html += "<table class=\"gridtable\">\r\n";
			
			html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.string_coordinate_system_name)+"</th>\r\n";
			html += "<td class=\"td_left\">"+ coordSystemPara.getName()+"</td>\r\n</tr>\r\n";
			html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.string_ellipsoid_name)+"</th>\r\n";
			html += "<td style='background-color:white;'>"+ ellipsoidParam.getName()+"</td>\r\n</tr>\r\n";
			html += "<tr>\r\n<th class=\"td_left\">"+TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_ellipsoid_axis), unitType.getSymbol())+"</th>\r\n";
			html += "<td class=\"td_left\">"+TextFormat.formatDecimals(unitType.convertFromMeters(ellipsoidParam.getSemiMajorAxis()),6, true)+"</td>\r\n</tr>\r\n";
			html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.string_ellipsoid_1_f)+"</th>\r\n";
			html += "<td style='background-color:white;'>"+TextFormat.formatDecimals(ellipsoidParam.getFlattening(),12, true)+"</td>\r\n</tr>\r\n";
			
		    //投影参数 Start
		    {
		        tagProjectParameter	projectParam = coordSystemPara.getProjectParam();
		        
		        String	strCentralMeridian = angleFormat.formatAngleCompact(projectParam.getCentralMeridian(), AngleFormat2.HEMISPHERE_LONGITUDE, 6, true);
		        String	strReferenceLatitude = angleFormat.formatAngleCompact(projectParam.getReferenceLatitude(), AngleFormat2.HEMISPHERE_LATITUDE, 6, true);
		        String	strParallel1 = angleFormat.formatAngleCompact(projectParam.getParallel1(), AngleFormat2.HEMISPHERE_LATITUDE, 6, true);
		        String	strParallel2 = angleFormat.formatAngleCompact(projectParam.getParallel2(), AngleFormat2.HEMISPHERE_LATITUDE, 6, true);
		        String	strGridAngle = angleFormatAngle.formatAngleCompact(projectParam.getGridAngle(), AngleFormat2.HEMISPHERE_NONE, 6, true);
		        String	strAzimuth = angleFormatAngle.formatAngleCompact(projectParam.getAzimuth(), AngleFormat2.HEMISPHERE_NONE, 6, true);
		        
		        // Names and values are appended in pairs, so both lists always have the same
		        // length. The table loop below relies on this to read both lists by the same
		        // index.
		        ArrayList<String>	projectParamNameArray = new ArrayList<String>();
		        ArrayList<String>	projectParamValueArray = new ArrayList<String>();
		        
		        projectParamNameArray.add(AppUtils.getStringRes(R.string.string_projection_type));
		        projectParamValueArray.add(CoordSystemText.projectionName(projectParam.getType()));
		        
		        // Each projection type lists only the parameters it uses. The Romania cases add
		        // nothing beyond the projection name.
		        switch (projectParam.getType())
		        {
				case PRJ_LAMBERT_CONFORMAL_CONIC_2SP: //双标准纬度的兰勃脱投影
	            	
					projectParamNameArray.add(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_northing), unitType.getSymbol()));
					projectParamValueArray.add(TextFormat.formatDecimals(unitType.convertFromMeters(projectParam.getTN()), 6, true));
	            	projectParamNameArray.add(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_easting), unitType.getSymbol()));
					projectParamValueArray.add(TextFormat.formatDecimals(unitType.convertFromMeters(projectParam.getTE()), 6, true));
	            	
	            	projectParamNameArray.add(AppUtils.getStringRes(R.string.string_projection_reference_longitude));
	            	projectParamValueArray.add(strCentralMeridian);
	            	
	            	projectParamNameArray.add(AppUtils.getStringRes(R.string.string_projection_reference_latitude));
	            	projectParamValueArray.add(strReferenceLatitude);

	            	projectParamNameArray.add(AppUtils.getStringRes(R.string.string_projection_parallel1));
	            	projectParamValueArray.add(strParallel1);
	            	projectParamNameArray.add(AppUtils.getStringRes(R.string.string_projection_parallel2));
	            	projectParamValueArray.add(strParallel2);
		            break;
					
				case PRJ_LAMBERT_CONFORMAL_CONIC_1SP: //单标准纬度的兰勃脱投影

					projectParamNameArray.add(AppUtils.getStringRes(R.string.string_projection_central_meridian));
					projectParamValueArray.add(strCentralMeridian);
					
					projectParamNameArray.add(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_northing), unitType.getSymbol()));
					projectParamValueArray.add(TextFormat.formatDecimals(unitType.convertFromMeters(projectParam.getTN()), 6, true));
	            	projectParamNameArray.add(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_easting), unitType.getSymbol()));
					projectParamValueArray.add(TextFormat.formatDecimals(unitType.convertFromMeters(projectParam.getTE()), 6, true));
	            	projectParamNameArray.add(AppUtils.getStringRes(R.string.string_projection_scale));
	            	projectParamValueArray.add(TextFormat.formatDecimals(projectParam.getTK(), 10, true));

	            	projectParamNameArray.add(AppUtils.getStringRes(R.string.string_projection_reference_latitude));
	            	projectParamValueArray.add(strReferenceLatitude);
			        break;
			        
				case ProjectType_Gauss:
				case PRJ_TRANSVERSE_MERCATOR:
				case PRJ_TRANSVERSE_MERCATOR_SOUTH:

					projectParamNameArray.add(AppUtils.getStringRes(R.string.string_projection_central_meridian));
					projectParamValueArray.add(strCentralMeridian);
					
					projectParamNameArray.add(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_northing), unitType.getSymbol()));
					projectParamValueArray.add(TextFormat.formatDecimals(unitType.convertFromMeters(projectParam.getTN()), 6, true));
	            	projectParamNameArray.add(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_easting), unitType.getSymbol()));
					projectParamValueArray.add(TextFormat.formatDecimals(unitType.convertFromMeters(projectParam.getTE()), 6, true));
					
	            	projectParamNameArray.add(AppUtils.getStringRes(R.string.string_projection_scale));
	            	projectParamValueArray.add(TextFormat.formatDecimals(projectParam.getTK(), 10, true));
	            	
	            	//投影高程
	            	projectParamNameArray.add(AppUtils.getStringRes(R.string.string_projection_projection_height));
	            	projectParamValueArray.add(TextFormat.formatDecimals(projectParam.getProjectionHeight(), 6, true));
	            	
	            	projectParamNameArray.add(AppUtils.getStringRes(R.string.string_projection_reference_latitude));
	            	projectParamValueArray.add(strReferenceLatitude);
			        break;
			      
				case PRJ_UTM:
					projectParamNameArray.add(AppUtils.getStringRes(R.string.string_projection_central_meridian));
					projectParamValueArray.add(strCentralMeridian);
					projectParamNameArray.add(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_northing), unitType.getSymbol()));
					projectParamValueArray.add(TextFormat.formatDecimals(unitType.convertFromMeters(projectParam.getTN()), 6, true));
			        break;
			        
				case ProjectType_Romania_30: //罗马尼亚30投影参数
				case ProjectType_Romania_70: //罗马尼亚70投影参数
					break;
					
				case PRJ_CASSINI:  //卡西尼投影
					
					projectParamNameArray.add(AppUtils.getStringRes(R.string.string_projection_central_meridian));
					projectParamValueArray.add(strCentralMeridian);
					
					projectParamNameArray.add(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_northing), unitType.getSymbol()));
					projectParamValueArray.add(TextFormat.formatDecimals(unitType.convertFromMeters(projectParam.getTN()), 6, true));
	            	projectParamNameArray.add(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_easting), unitType.getSymbol()));
					projectParamValueArray.add(TextFormat.formatDecimals(unitType.convertFromMeters(projectParam.getTE()), 6, true));
					
					projectParamNameArray.add(AppUtils.getStringRes(R.string.string_projection_projection_height));
					projectParamValueArray.add(TextFormat.formatDecimals(projectParam.getProjectionHeight(), 6, true));
					
					projectParamNameArray.add(AppUtils.getStringRes(R.string.string_projection_reference_latitude));
					projectParamValueArray.add(strReferenceLatitude);
							
					break;
					
				case PRJ_KROVAK:               //Krovak
					
					projectParamNameArray.add(AppUtils.getStringRes(R.string.string_projection_central_meridian));
	            	projectParamValueArray.add(strCentralMeridian);
	            	                                                                                                                               
	            	projectParamNameArray.add(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_northing), unitType.getSymbol()));
					projectParamValueArray.add(TextFormat.formatDecimals(unitType.convertFromMeters(projectParam.getTN()), 6, true));
	            	projectParamNameArray.add(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_easting), unitType.getSymbol()));
					projectParamValueArray.add(TextFormat.formatDecimals(unitType.convertFromMeters(projectParam.getTE()), 6, true));
	            	projectParamNameArray.add(AppUtils.getStringRes(R.string.string_projection_scale));
	            	projectParamValueArray.add(TextFormat.formatDecimals(projectParam.getTK(), 10, true));
	            	
	            	// For Krovak, the reference longitude repeats the central meridian value.
	            	projectParamNameArray.add(AppUtils.getStringRes(R.string.string_projection_reference_longitude));
	            	projectParamValueArray.add(strCentralMeridian);
	            	
	            	projectParamNameArray.add(AppUtils.getStringRes(R.string.string_projection_reference_latitude));
	            	projectParamValueArray.add(strReferenceLatitude);

	            	projectParamNameArray.add(AppUtils.getStringRes(R.string.string_projection_parallel));
	            	projectParamValueArray.add(strParallel1);
	            	projectParamNameArray.add(AppUtils.getStringRes(R.string.string_projection_azimuth));
	            	projectParamValueArray.add(strAzimuth);
	            	
			        break;
			        
				case PRJ_SOMERC:          //Somerc                                                                                                       
					
					projectParamNameArray.add(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_northing), unitType.getSymbol()));
					projectParamValueArray.add(TextFormat.formatDecimals(unitType.convertFromMeters(projectParam.getTN()), 6, true));
	            	projectParamNameArray.add(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_easting), unitType.getSymbol()));
					projectParamValueArray.add(TextFormat.formatDecimals(unitType.convertFromMeters(projectParam.getTE()), 6, true));
	            	projectParamNameArray.add(AppUtils.getStringRes(R.string.string_projection_scale));
	            	projectParamValueArray.add(TextFormat.formatDecimals(projectParam.getTK(), 10, true));
	            	
	            	projectParamNameArray.add(AppUtils.getStringRes(R.string.string_projection_reference_longitude));
	            	projectParamValueArray.add(strCentralMeridian);
	            	projectParamNameArray.add(AppUtils.getStringRes(R.string.string_projection_reference_latitude));
	            	projectParamValueArray.add(strReferenceLatitude);
			        
	            	projectParamNameArray.add(AppUtils.getStringRes(R.string.string_projection_azimuth));
	            	projectParamValueArray.add(strAzimuth);
	            	
			        break;
			        
				case PRJ_OMERC:           //Omerc
					
					projectParamNameArray.add(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_northing), unitType.getSymbol()));
					projectParamValueArray.add(TextFormat.formatDecimals(unitType.convertFromMeters(projectParam.getTN()), 6, true));
	            	projectParamNameArray.add(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_easting), unitType.getSymbol()));
					projectParamValueArray.add(TextFormat.formatDecimals(unitType.convertFromMeters(projectParam.getTE()), 6, true));
					 
	            	projectParamNameArray.add(AppUtils.getStringRes(R.string.string_projection_scale));
	            	projectParamValueArray.add(TextFormat.formatDecimals(projectParam.getTK(), 10, true));
	            	
	            	projectParamNameArray.add(AppUtils.getStringRes(R.string.string_projection_reference_longitude));
	            	projectParamValueArray.add(strCentralMeridian);
	            	
	            	projectParamNameArray.add(AppUtils.getStringRes(R.string.string_projection_reference_latitude));
	            	projectParamValueArray.add(strReferenceLatitude);
	            	
	            	projectParamNameArray.add(AppUtils.getStringRes(R.string.string_projection_grid_angle));
	            	projectParamValueArray.add(strGridAngle);
	            	
	            	projectParamNameArray.add(AppUtils.getStringRes(R.string.string_projection_azimuth));
	            	projectParamValueArray.add(strAzimuth);
	            	
			        break;
			        
			    case PRJ_STERE:
			    case PRJ_STEREA:
			    	
					projectParamNameArray.add(AppUtils.getStringRes(R.string.string_projection_central_meridian));
					projectParamValueArray.add(strCentralMeridian);

	            	projectParamNameArray.add(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_northing), unitType.getSymbol()));
					projectParamValueArray.add(TextFormat.formatDecimals(unitType.convertFromMeters(projectParam.getTN()), 6, true));
	            	projectParamNameArray.add(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_easting), unitType.getSymbol()));
					projectParamValueArray.add(TextFormat.formatDecimals(unitType.convertFromMeters(projectParam.getTE()), 6, true));
	            	projectParamNameArray.add(AppUtils.getStringRes(R.string.string_projection_scale));
	            	projectParamValueArray.add(TextFormat.formatDecimals(projectParam.getTK(), 10, true));

	            	projectParamNameArray.add(AppUtils.getStringRes(R.string.string_projection_reference_latitude));
	            	projectParamValueArray.add(strReferenceLatitude);

			        break;
			        
			    default:
			    	
					projectParamNameArray.add(AppUtils.getStringRes(R.string.string_projection_central_meridian));
					projectParamValueArray.add(strCentralMeridian);
					
					projectParamNameArray.add(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_northing), unitType.getSymbol()));
					projectParamValueArray.add(TextFormat.formatDecimals(unitType.convertFromMeters(projectParam.getTN()), 6, true));
	            	projectParamNameArray.add(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_easting), unitType.getSymbol()));
					projectParamValueArray.add(TextFormat.formatDecimals(unitType.convertFromMeters(projectParam.getTE()), 6, true));
					
	            	projectParamNameArray.add(AppUtils.getStringRes(R.string.string_projection_scale));
	            	projectParamValueArray.add(TextFormat.formatDecimals(projectParam.getTK(), 10, true));
	            	
	            	projectParamNameArray.add(AppUtils.getStringRes(R.string.string_projection_projection_height));
	            	projectParamValueArray.add(TextFormat.formatDecimals(projectParam.getProjectionHeight(), 6, true));
	            	
	            	projectParamNameArray.add(AppUtils.getStringRes(R.string.string_projection_reference_latitude));
	            	projectParamValueArray.add(strReferenceLatitude);
			        break;
		        }
		        
				// ITRF rows appear only when an ITRF type is set. Velocity rows are added only
				// when velocities were entered, in millimetres.
				if (itrfParam.getType() != ItrfType.TYPE_ITRF_NULL)
				{
					projectParamNameArray.add(AppUtils.getStringRes(R.string.label_itrf_type));
					projectParamValueArray.add(CoordSystemText.itrfName(itrfParam.getType()));
					
					projectParamNameArray.add(AppUtils.getStringRes(R.string.label_src_ellipsoid_itrf_eph));
					projectParamValueArray.add(TextFormat.formatDefault(itrfParam.getSrcEph()));
					
					if (itrfParam.getInputVelocity())
					{
						projectParamNameArray.add("Vx(mm)");
						projectParamValueArray.add(TextFormat.formatDecimals(itrfParam.getVelocityX(), 3, true));		
						
						projectParamNameArray.add("Vy(mm)");
						projectParamValueArray.add(TextFormat.formatDecimals(itrfParam.getVelocityY(), 3, true));
						
						projectParamNameArray.add("Vz(mm)");
						projectParamValueArray.add(TextFormat.formatDecimals(itrfParam.getVelocityZ(), 3, true));
					}
				}
		        
				if (datumParam.getMode() != DatumType.TYPE_DATUM_NULL)
				{
					projectParamNameArray.add(AppUtils.getStringRes(R.string.string_seven_parameter_mode));
					projectParamValueArray.add(CoordSystemText.datumName(datumParam.getMode()));
					
					projectParamNameArray.add(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_seven_parameter_dx), unitType.getSymbol()));
					projectParamValueArray.add(TextFormat.formatDecimals(unitType.convertFromMeters(datumParam.getDX()), 6, true));

					projectParamNameArray.add(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_seven_parameter_dy), unitType.getSymbol()));
					projectParamValueArray.add(TextFormat.formatDecimals(unitType.convertFromMeters(datumParam.getDY()), 6, true));

					projectParamNameArray.add(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_seven_parameter_dz), unitType.getSymbol()));
					projectParamValueArray.add(TextFormat.formatDecimals(unitType.convertFromMeters(datumParam.getDZ()), 6, true));

					// The outer check already excludes TYPE_DATUM_NULL, so only the Molodensky
					// exclusion matters here. Rotations are multiplied by 3600 and the scale by
					// 1e6; for example, a K of 0.0000025 prints as 2.5.
					if (datumParam.getMode() != DatumType.TYPE_DATUM_MOLODENSKY 
							&& datumParam.getMode() != DatumType.TYPE_DATUM_NULL )
					{
						projectParamNameArray.add(AppUtils.getStringRes(R.string.string_seven_parameter_rx));
						projectParamValueArray.add(TextFormat.formatDecimals(datumParam.getRX() * 3600.0, 6, true));
						
						projectParamNameArray.add(AppUtils.getStringRes(R.string.string_seven_parameter_ry));
						projectParamValueArray.add(TextFormat.formatDecimals(datumParam.getRY() * 3600.0, 6, true));
						
						projectParamNameArray.add(AppUtils.getStringRes(R.string.string_seven_parameter_rz));
						projectParamValueArray.add(TextFormat.formatDecimals(datumParam.getRZ() * 3600.0, 6, true));
						
						projectParamNameArray.add(AppUtils.getStringRes(R.string.string_seven_parameter_k));
						projectParamValueArray.add(TextFormat.formatDecimals(datumParam.getK() * 1000000.0, 10, true));
					}
					
					// Origin coordinates are listed only for the Bursa and Helmert modes that take
					// an origin.
					if (datumParam.getMode() == DatumType.TYPE_DATUM_BURSA_ORIGIN 
							|| datumParam.getMode() == DatumType.TYPE_DATUM_HELMERT_ORIGIN)
					{
						projectParamNameArray.add(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_seven_parameter_x0), unitType.getSymbol()));
						projectParamValueArray.add(TextFormat.formatDecimals(unitType.convertFromMeters(datumParam.getX0()), 6, true));
						projectParamNameArray.add(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_seven_parameter_y0), unitType.getSymbol()));
						projectParamValueArray.add(TextFormat.formatDecimals(unitType.convertFromMeters(datumParam.getY0()), 6, true));
						projectParamNameArray.add(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_seven_parameter_z0), unitType.getSymbol()));
						projectParamValueArray.add(TextFormat.formatDecimals(unitType.convertFromMeters(datumParam.getZ0()), 6, true));
					}
				}
				
				if (horizontalParam.getMode() != HorizontalType.TYPE_HORIZONTAL_NULL)
				{
					projectParamNameArray.add(AppUtils.getStringRes(R.string.string_correction_type));
					projectParamValueArray.add(CoordSystemText.horizontalName(horizontalParam.getMode()));
					
					projectParamNameArray.add(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_horizontal_parameter_north), unitType.getSymbol()));
					projectParamValueArray.add(TextFormat.formatDecimals(unitType.convertFromMeters(horizontalParam.getDN()), 6, true));

					projectParamNameArray.add(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_horizontal_parameter_east), unitType.getSymbol()));
					projectParamValueArray.add(TextFormat.formatDecimals(unitType.convertFromMeters(horizontalParam.getDE()), 6, true));
					
					projectParamNameArray.add(AppUtils.getStringRes(R.string.string_horizontal_parameter_ca));
					projectParamValueArray.add(angleFormatAngle.formatDefault(horizontalParam.getCa()));
					
					projectParamNameArray.add(AppUtils.getStringRes(R.string.string_horizontal_parameter_k));
					projectParamValueArray.add(TextFormat.formatDecimals(horizontalParam.getCk(), 18, true));
					
					if (horizontalParam.getMode() == HorizontalType.TYPE_HORIZONTAL_TGO)
					{
						projectParamNameArray.add(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_horizontal_parameter_org_north), unitType.getSymbol()));
						projectParamValueArray.add(TextFormat.formatDecimals(unitType.convertFromMeters(horizontalParam.getOrgN()), 6, true));
						
						projectParamNameArray.add(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_horizontal_parameter_org_east), unitType.getSymbol()));
						projectParamValueArray.add(TextFormat.formatDecimals(unitType.convertFromMeters(horizontalParam.getOrgE()), 6, true));
					}
				}
				
				// TGO mode shows balancing parameters; the other modes show fit coefficients.
				// Fixed-height mode shows only A0, and only the surface mode adds A3 to A5.
				if (verticalParam.getMode() != VerticalMode.TYPE_VERTUCAL_NULL)
				{
					projectParamNameArray.add(AppUtils.getStringRes(R.string.string_correction_type));
					projectParamValueArray.add(CoordSystemText.verticalName(verticalParam.getMode()));
					
					if (verticalParam.getMode() != VerticalMode.TYPE_VERTUCAL_TGO)
					{
						projectParamNameArray.add(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_height_fitting_parameter_a0), unitType.getSymbol()));
						projectParamValueArray.add(TextFormat.formatDecimals(unitType.convertFromMeters(heightFit.getA0()), 6, true));
						
						if (verticalParam.getMode() != VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT)
						{
							projectParamNameArray.add(AppUtils.getStringRes(R.string.string_height_fitting_parameter_a1));
							projectParamValueArray.add(TextFormat.formatDecimals(heightFit.getA1(), 10, true));
							
							projectParamNameArray.add(AppUtils.getStringRes(R.string.string_height_fitting_parameter_a2));
							projectParamValueArray.add(TextFormat.formatDecimals(heightFit.getA2(), 10, true));
							
							if (verticalParam.getMode() == VerticalMode.TYPE_VERTUCAL_SURFACE)
							{
								projectParamNameArray.add(AppUtils.getStringRes(R.string.string_height_fitting_parameter_a3));
								projectParamValueArray.add(TextFormat.formatDecimals(heightFit.getA3(), 15, true));
								
								projectParamNameArray.add(AppUtils.getStringRes(R.string.string_height_fitting_parameter_a4));
								projectParamValueArray.add(TextFormat.formatDecimals(heightFit.getA4(), 15, true));
								
								projectParamNameArray.add(AppUtils.getStringRes(R.string.string_height_fitting_parameter_a5));
								projectParamValueArray.add(TextFormat.formatDecimals(heightFit.getA5(), 15, true));
							}
							
							projectParamNameArray.add(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_height_fitting_parameter_n0), unitType.getSymbol()));
							projectParamValueArray.add(TextFormat.formatDecimals(unitType.convertFromMeters(heightFit.getN0()), 6, true));
							projectParamNameArray.add(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_height_fitting_parameter_e0), unitType.getSymbol()));
							projectParamValueArray.add(TextFormat.formatDecimals(unitType.convertFromMeters(heightFit.getE0()), 6, true));
						}
					}
					else
					{
						projectParamNameArray.add(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_vertical_parameter_dh), unitType.getSymbol()));
						projectParamValueArray.add(TextFormat.formatDecimals(unitType.convertFromMeters(verticalBalancingParam.getDH()), 6, true));

						projectParamNameArray.add(AppUtils.getStringRes(R.string.string_vertical_parameter_north_slope));
						// Slopes are scaled by 1e6 for display; for example, a slope of 0.000012
						// prints as 12.
						projectParamValueArray.add(TextFormat.formatDecimals(verticalBalancingParam.getNorthSlope()*1000000.0, 6, true));

						projectParamNameArray.add(AppUtils.getStringRes(R.string.string_vertical_parameter_east_slope));
						projectParamValueArray.add(TextFormat.formatDecimals(verticalBalancingParam.getEastSlope()*1000000.0, 6, true));
						
						projectParamNameArray.add(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_horizontal_parameter_org_north), unitType.getSymbol()));
						projectParamValueArray.add(TextFormat.formatDecimals(unitType.convertFromMeters(verticalBalancingParam.getOrgN()), 6, true));
						
						projectParamNameArray.add(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_horizontal_parameter_org_east), unitType.getSymbol()));
						projectParamValueArray.add(TextFormat.formatDecimals(unitType.convertFromMeters(verticalBalancingParam.getOrgE()), 6, true));
					}				
				}		

				if (verticalParam.getGeoidFile().length() > 0) 
				{
					String geoidFileName = verticalParam.getGeoidFile();
					// Only the file name after the last '/' is shown. A '/' at index 0 is not
					// stripped, because the test is > 0.
					if(geoidFileName.lastIndexOf('/') > 0)
					{
						geoidFileName = geoidFileName.substring(geoidFileName.lastIndexOf('/') + 1);
					}
					// When the projection type code is 1, the geoid file row is suppressed.
					if (coordSystemPara.getProjectParam().getTypeCode() == 1)
					{
						geoidFileName = "";
					}
					
					if(!geoidFileName.isEmpty())
					{
						projectParamNameArray.add(AppUtils.getStringRes(R.string.title_geoid_file));
						projectParamValueArray.add(geoidFileName);
					}
				}
				
				if (horizontalParam.getGridFile().length() > 0) 
				{
					String gridFileName = horizontalParam.getGridFile();
					if(gridFileName.lastIndexOf('/') > 0)
					{
						gridFileName = gridFileName.substring(gridFileName.lastIndexOf('/') + 1);
					}
					
					// When the projection type code is 1, the grid file row is suppressed in the
					// same way.
					if (coordSystemPara.getProjectParam().getTypeCode() == 1)
					{
						gridFileName = "";
					}
					
					if(!gridFileName.isEmpty())
					{
						projectParamNameArray.add(AppUtils.getStringRes(R.string.title_grid_file));
						projectParamValueArray.add(gridFileName);
					}
				}

				//校正参数
		        correctParameter = coordSystemPara.getCorrectParam();
		        
		        if(correctParameter.isEnabled())
		        {
					projectParamNameArray.add(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_correct_parameter_north), unitType.getSymbol()));
					projectParamValueArray.add(TextFormat.formatDecimals(unitType.convertFromMeters(correctParameter.getDN()), 6, true));
					
					projectParamNameArray.add(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_correct_parameter_east), unitType.getSymbol()));
					projectParamValueArray.add(TextFormat.formatDecimals(unitType.convertFromMeters(correctParameter.getDE()), 6, true));
					
					projectParamNameArray.add(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_correct_parameter_height), unitType.getSymbol()));
					projectParamValueArray.add(TextFormat.formatDecimals(unitType.convertFromMeters(correctParameter.getDh()), 6, true));
		        }
		        
				// Two name/value pairs go into each pass, with alternating cell styles. An odd
				// final pair is written alone.
				for (int k = 0; k < projectParamNameArray.size() && !cancelled; k+=2)
				{
			        // Every 10 passes, once k reaches a multiple of 20, the buffered HTML is
			        // flushed so the string does not grow without bound. The first pass flushes
			        // the section header.
			        if (k%20 == 0) //分段写入
			        {
			        	logFile.writeString(html);
			        	html = "";
		        	}
					
					html += "<tr>\r\n<th class=\"td_left\">"+projectParamNameArray.get(k) +"</th>\r\n";
					html += "<td class=\"td_left\">"+projectParamValueArray.get(k) +"</td>\r\n</tr>\r\n";
					if (k+1 < projectParamNameArray.size())
					{
						html += "<tr>\r\n<th class=\"td_left\">"+projectParamNameArray.get(k+1) +"</th>\r\n";
						html += "<td style='background-color:white;'>"+projectParamValueArray.get(k+1) +"</td>\r\n</tr>\r\n";
					}
				}
				html += "</table>\r\n";
				html += "<div class=\"div_clear\"></div>\r\n";
				
				logFile.writeString(html);
			}
		    //投影参数 End
		}
		
		ArrayList<PointRecord>	pointBasePointArray = new ArrayList<PointRecord>();
		ArrayList<PointRecord>	pointCheckPointArray = new ArrayList<PointRecord>();
		ArrayList<PointRecord>	pointBasePointSurveyArray = new ArrayList<PointRecord>();
		
		//分类基站点，控制点，测量点
		int nLastPercent = 0;
		// The first pass over the selection fills 0 to 50 percent of the progress, and a position
		// is posted only when the integer percentage changes. With 200 points, for example, it
		// advances every 4 points.
		for (int i = 0; i < selectArray.size() && !cancelled; ++i)
		{
			int nPrecent = 50 * (i+1) / selectArray.size();
			if (nLastPercent != nPrecent)
			{
				//更新进度
				NetworkEventDispatcher.postPosition(nPrecent);
			
				nLastPercent = nPrecent;
			}

			// Ids that resolve to no point are skipped in both passes.
			PointRecord	pointRecord = this.getProjectData().getPointById(selectArray.get(i));
			
			if (pointRecord == null)
			{
				continue;
			}
			
			// Points are sorted into base, control and other survey points. Any point that matches
			// none of these is dropped from the survey tables.
			if (pointRecord.getPointType() == PointType.POINT_TYPE_SURVEY_BASE)
			{
				pointBasePointArray.add(pointRecord);
			}
			else if (pointRecord.getPointType() == PointType.POINT_TYPE_SURVEY_CONTROL)
			{
				pointCheckPointArray.add(pointRecord);
			}
			else if(pointRecord.getPointType().isSurveyPoint())
			{
				pointBasePointSurveyArray.add(pointRecord);
			}
		}
		
		
		//放差表
		html = "<hr class=\"hr_line\" color=#0F94D8>\r\n";
		html += "<font class=\"source_1\">Stakeout list</font>\r\n";
		html += "<hr class=\"hr_line\" color=#0F94D8>\r\n";
		html += "<table class=\"gridtable\">\r\n";
		html += "<tr>\r\n<th align='center'>Point to be staked</th>\r\n";
		html += "<th align='center'>N(X)</th>\r\n";
		html += "<th align='center'>E(Y)</th>\r\n";
		html += "<th align='center'>H</th>\r\n";
		html += "<th align='center'>Stakeout point</th>\r\n";
		html += "<th align='center'>x</th>\r\n";
		html += "<th align='center'>y</th>\r\n";
		html += "<th align='center'>H</th>\r\n";
		html += "<th align='center'>Horizontal tolerance</th>\r\n";
		html += "<th align='center'>Vertical tolerance</th>\r\n";
		html += "<th align='center'>Horizontal error</th>\r\n";
		html += "<th align='center'>Vertical error</th>\r\n";
		html += "</tr>\r\n";
		logFile.writeString(html);
		for (int i = 0; i < selectArray.size() && !cancelled; ++i)
		{
			// The second pass continues the progress from 50 up to 100 percent.
			int nPrecent = 50 * (i+1) / selectArray.size() + 50;
			if (nLastPercent != nPrecent)
			{
				//更新进度
				NetworkEventDispatcher.postPosition(nPrecent);
			
				nLastPercent = nPrecent;
			}
			
			PointRecord	pointRecord = this.getProjectData().getPointById(selectArray.get(i));
			
			if (pointRecord == null)
			{
				continue;
			}
			
			// Only records whose low four bits of sequence equal 2 are treated as stakeout
			// targets.
			if ((pointRecord.sequence & 0x0F) != 2)
			{
				continue;
			}
			
			//[输出放样坐标]
			ArrayList<PointRecord>	pointSubArray = this.getProjectData().queryStakeoutPointsByTarget(pointRecord.pointNumber);
			
			// The target record's coordinate is repeated on every row for each stakeout point
			// recorded against it.
			tagNEhCoord				coordStakeoutPoint = pointRecord.getNeCoord();
			
			for(int j= 0; j < pointSubArray.size() && !cancelled; ++j)
			{
				PointRecord		detailRecord = pointSubArray.get(j);
				
				String sExport = "";
				sExport += "<tr>\r\n<td class=\"td_center\" style='background-color:white;'>"+detailRecord.name +"</td>\r\n";
				
				tagNEhCoord aNeh = detailRecord.getNeCoord();
				sExport += "<td class=\"td_center\" style='background-color:white;'>"+TextFormat.formatFixed(unitType.convertFromMeters(aNeh.getNorth()), this.getPrecision()) +"</td>\r\n";
				sExport += "<td class=\"td_center\" style='background-color:white;'>"+TextFormat.formatFixed(unitType.convertFromMeters(aNeh.getEast()), this.getPrecision()) +"</td>\r\n";
				sExport += "<td class=\"td_center\" style='background-color:white;'>"+TextFormat.formatFixed(unitType.convertFromMeters(aNeh.getHeight()), this.getPrecision()) +"</td>\r\n";
				
				sExport += "<td class=\"td_center\" style='background-color:white;'>"+pointRecord.name +"</td>\r\n";

				sExport += "<td class=\"td_center\" style='background-color:white;'>"+TextFormat.formatFixed(unitType.convertFromMeters(coordStakeoutPoint.getNorth()), this.getPrecision()) +"</td>\r\n";
				sExport += "<td class=\"td_center\" style='background-color:white;'>"+TextFormat.formatFixed(unitType.convertFromMeters(coordStakeoutPoint.getEast()), this.getPrecision()) +"</td>\r\n";
				sExport += "<td class=\"td_center\" style='background-color:white;'>"+TextFormat.formatFixed(unitType.convertFromMeters(coordStakeoutPoint.getHeight()), this.getPrecision()) +"</td>\r\n";

				// The two tolerance columns are always left empty.
				sExport += "<td class=\"td_center\" style='background-color:white;'>" +"</td>\r\n";
				sExport += "<td class=\"td_center\" style='background-color:white;'>" +"</td>\r\n";

				// The horizontal error is the plan distance between the staked point and the
				// target. The vertical error is staked height minus target height; for example,
				// 10.02 − 10.00 gives 0.02.
				sExport += "<td class=\"td_center\" style='background-color:white;'>"+TextFormat.formatFixed(unitType.convertFromMeters(Math.sqrt((aNeh.getNorth() - coordStakeoutPoint.getNorth())*(aNeh.getNorth() - coordStakeoutPoint.getNorth())+(aNeh.getEast() - coordStakeoutPoint.getEast())*(aNeh.getEast() - coordStakeoutPoint.getEast()))), this.getPrecision()) +"</td>\r\n";
				// This cell ends with "\r" only; the row is closed by the next write.
				sExport += "<td class=\"td_center\" style='background-color:white;'>"+TextFormat.formatFixed(unitType.convertFromMeters(aNeh.getHeight() - coordStakeoutPoint.getHeight()), this.getPrecision()) +"</td>\r";
				
				sExport += "</tr>\r\n";
				
				logFile.writeString(sExport);
			}
		}
		html = "</table>\r\n";
		html += "<div class=\"div_clear\"></div>\r\n";
		logFile.writeString(html);
		
		//测量表			
		html = "<hr class=\"hr_line\" color=#0F94D8>\r\n";
		html += "<font class=\"source_1\">Survey</font>\r\n";
		html += "<hr class=\"hr_line\" color=#0F94D8>\r\n";
		
		//GNSS基站点
		if (pointBasePointArray.size() > 0)
		{
			html += "<font class=\"source_1\">Points with GNSS base</font>\r\n";
			html += "<div class=\"div_clear\"></div>\r\n";
			// Each base point gets its own table. All of them are buffered in html and written
			// once after the loop.
			for (int i = 0; i < pointBasePointArray.size() && !cancelled; i++)
			{
				html += "<table class=\"gridtable\">\r\n";
				
				// pointid +name + code
				PointRecord	pointRecord = pointBasePointArray.get(i);
				html += "<tr>\r\n<th class=\"td_left\">PointID</th>\r\n";
				html += "<td class=\"td_left\">"+pointRecord.pointNumber +"</td>\r\n</tr>\r\n";
				
				html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.string_export_field_define_name) +"</th>\r\n";
				html += "<td style='background-color:white;'>"+pointRecord.name +"</td>\r\n</tr>\r\n";
				
				html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.string_export_field_define_code) +"</th>\r\n";
				html += "<td class=\"td_left\">"+pointRecord.code +"</td>\r\n</tr>\r\n";
				
				String coordSystemDefName = "";
				if (coordSystemPara != null)
				{
					coordSystemDefName = coordSystemPara.getName();
				}
				html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.string_system_parameter) +"</th>\r\n";
				html += "<td style='background-color:white;'>"+coordSystemDefName +"</td>\r\n</tr>\r\n";
				
				//坐标
				html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.string_coordinate_type) +"</th>\r\n";
				// The coordinate type label is fixed text, even though grid N/E/h values are also
				// listed.
				html += "<td class=\"td_left\">WGS84 Lat/Lon/H</td>\r\n</tr>\r\n";
				
				tagNEhCoord	aNeh = pointRecord.getNeCoord();
				tagBLHCoord	aBlh = pointRecord.getBlhCoord();
				
				html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.string_export_field_define_north) +"</th>\r\n";
				html += "<td style='background-color:white;'>"+TextFormat.formatFixed(unitType.convertFromMeters(aNeh.getNorth()), this.getPrecision()) +"</td>\r\n</tr>\r\n";

				html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.string_export_field_define_east) +"</th>\r\n";
				html += "<td class=\"td_left\">"+TextFormat.formatFixed(unitType.convertFromMeters(aNeh.getEast()), this.getPrecision()) +"</td>\r\n</tr>\r\n";

				html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.string_export_field_define_height) +"</th>\r\n";
				html += "<td style='background-color:white;'>"+TextFormat.formatFixed(unitType.convertFromMeters(aNeh.getHeight()), this.getPrecision()) +"</td>\r\n</tr>\r\n";
				
				html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.string_export_field_define_latitude) +"</th>\r\n";
				html += "<td class=\"td_left\">"+angleFormatAngle.formatWithMode(aBlh.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE) +"</td>\r\n</tr>\r\n";

				html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.string_export_field_define_longitude) +"</th>\r\n";
				html += "<td style='background-color:white;'>"+angleFormatAngle.formatWithMode(aBlh.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE) +"</td>\r\n</tr>\r\n";

				html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.string_export_field_define_altitude) +"</th>\r\n";
				html += "<td class=\"td_left\">"+TextFormat.formatFixed(unitType.convertFromMeters(aBlh.getAltitude()), this.getPrecision()) +"</td>\r\n</tr>\r\n";
				
				//偏移
				html += "<tr>\r\n<th class=\"td_left\">Offset X</th>\r\n";
				// Offsets and the known-position start fields are written as fixed placeholders,
				// not data from the record.
				html += "<td style='background-color:white;'>"+TextFormat.formatFixed(unitType.convertFromMeters(0.0), this.getPrecision()) +"</td>\r\n</tr>\r\n";
				html += "<tr>\r\n<th class=\"td_left\">Offset Y</th>\r\n";
				html += "<td class=\"td_left\">"+TextFormat.formatFixed(unitType.convertFromMeters(0.0), this.getPrecision()) +"</td>\r\n</tr>\r\n";
				html += "<tr>\r\n<th class=\"td_left\">Offset Z</th>\r\n";
				html += "<td style='background-color:white;'>"+TextFormat.formatFixed(unitType.convertFromMeters(0.0), this.getPrecision()) +"</td>\r\n</tr>\r\n";
				
				//初始化
				html += "<tr>\r\n<th class=\"td_left\">Start on a known position</th>\r\n";
				html += "<td class=\"td_left\">No</td>\r\n</tr>\r\n";
				html += "<tr>\r\n<th class=\"td_left\">Initialization time</th>\r\n";
				html += "<td style='background-color:white;'></td>\r\n</tr>\r\n";
				
				html += "</table>\r\n";
			}
		}
		html += "<div class=\"div_clear\"></div>\r\n";
		logFile.writeString(html);
		
		//测量点
		for (int i = 0; i < pointBasePointSurveyArray.size() && !cancelled; i++)
		{
			PointRecord	pointRecord = pointBasePointSurveyArray.get(i);
			
			StaticSurveyRecord	dataPoint = pointRecord.getDataPoint();
			
			// Survey points with no static survey record are omitted from the report.
			if (dataPoint == null)
			{
				continue;
			}
			
			html = "<table class=\"gridtable\">\r\n";
			
			// pointid +name + code
			html += "<tr>\r\n<th class=\"td_left\">PointID</th>\r\n";
			html += "<td class=\"td_left\">"+pointRecord.pointNumber +"</td>\r\n</tr>\r\n";
			
			html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.string_export_field_define_name) +"</th>\r\n";
			html += "<td style='background-color:white;'>"+pointRecord.name +"</td>\r\n</tr>\r\n";
			
			html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.string_export_field_define_code) +"</th>\r\n";
			html += "<td class=\"td_left\">"+pointRecord.code +"</td>\r\n</tr>\r\n";
			
			String coordSystemDefName = "";
			if (coordSystemPara != null)
			{
				coordSystemDefName = coordSystemPara.getName();
			}
			html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.string_system_parameter) +"</th>\r\n";
			html += "<td style='background-color:white;'>"+coordSystemDefName +"</td>\r\n</tr>\r\n";
			
			//坐标
			html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.string_coordinate_type) +"</th>\r\n";
			html += "<td class=\"td_left\">WGS84 Lat/Lon/H</td>\r\n</tr>\r\n";
			
			tagNEhCoord	aNeh = pointRecord.getNeCoord();
			
			html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.string_export_field_define_north) +"</th>\r\n";
			html += "<td style='background-color:white;'>"+TextFormat.formatFixed(unitType.convertFromMeters(aNeh.getNorth()), this.getPrecision()) +"</td>\r\n</tr>\r\n";

			html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.string_export_field_define_east) +"</th>\r\n";
			html += "<td class=\"td_left\">"+TextFormat.formatFixed(unitType.convertFromMeters(aNeh.getEast()), this.getPrecision()) +"</td>\r\n</tr>\r\n";

			html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.string_export_field_define_height) +"</th>\r\n";
			html += "<td style='background-color:white;'>"+TextFormat.formatFixed(unitType.convertFromMeters(aNeh.getHeight()), this.getPrecision()) +"</td>\r\n</tr>\r\n";
			
			tagBLHCoord	aBlh = pointRecord.getBlhCoord();
			
			//GNSS基站
			tagGnssRefStationItem  refStation = dataPoint.getRefStation();
			
			NamedPosition antennaItem = dataPoint.getCodeInfo();					
			
			html += "<tr>\r\n<th class=\"td_left\">GNSS base</th>\r\n";
			// A missing reference station or antenna gives an empty cell instead of failing.
			html += "<td class=\"td_left\">"+ (refStation != null ? refStation.getBaseId() : "") +"</td>\r\n</tr>\r\n";
			
			html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.label_antenna_type) +"</th>\r\n";
			html += "<td style='background-color:white;'>"+(antennaItem != null ? antennaItem.name :"") +"</td>\r\n</tr>\r\n";
			
			html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.string_antenna_measure_height) +"</th>\r\n";
			// Antenna heights are written without unit conversion, unlike the coordinates.
			html += "<td class=\"td_left\">"+TextFormat.formatFixed(dataPoint.getDistance(), this.getPrecision()) +"</td>\r\n</tr>\r\n";
			
			html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.string_display_bar_antenna_height) +"</th>\r\n";
			html += "<td style='background-color:white;'>"+TextFormat.formatFixed(dataPoint.getAntennaHeight(), this.getPrecision()) +"</td>\r\n</tr>\r\n";
			
			//测量信息
			html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.label_point_detail_record_mode) +"</th>\r\n";
			html += "<td class=\"td_left\">"+pointRecord.getPointType().getLabel() +"</td>\r\n</tr>\r\n";
			
			html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.label_point_detail_pdop) +"</th>\r\n";
			html += "<td style='background-color:white;'>"+TextFormat.formatDefault(dataPoint.getPdop())+"</td>\r\n</tr>\r\n";	
			
			html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.label_point_detail_solution_sate_num) +"</th>\r\n";
			html += "<td class=\"td_left\">"+dataPoint.getSampleCount() +"</td>\r\n</tr>\r\n";
			
			html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.label_point_detail_solution_state) +"</th>\r\n";
			html += "<td style='background-color:white;'>"+dataPoint.getFixStatusText() +"</td>\r\n</tr>\r\n";
			
			html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.label_point_detail_rms) +"</th>\r\n";
			// The RMS shown is the combined value sqrt(H² + V²); for example, H 0.03 and V 0.04
			// give 0.05.
			html += "<td class=\"td_left\">"+TextFormat.formatDefault(Math.sqrt(dataPoint.getHrms()*dataPoint.getHrms()+dataPoint.getVrms()*dataPoint.getVrms())) +"</td>\r\n</tr>\r\n";
			
			html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.label_point_detail_hrms) +"</th>\r\n";
			html += "<td style='background-color:white;'>"+TextFormat.formatDefault(dataPoint.getHrms()) +"</td>\r\n</tr>\r\n";
			
			html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.label_point_detail_vrms) +"</th>\r\n";
			html += "<td class=\"td_left\">"+TextFormat.formatDefault(dataPoint.getVrms()) +"</td>\r\n</tr>\r\n";
			
			html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.string_adjust_station_refresh_start_time) +"</th>\r\n";
			html += "<td style='background-color:white;'>"+dataPoint.getAdjustedTime().toString() +"</td>\r\n</tr>\r\n";
			
			
			html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.string_adjust_station_refresh_end_time) +"</th>\r\n";
			html += "<td class=\"td_left\">"+dataPoint.getRecordTime().toString() +"</td>\r\n</tr>\r\n";
			
			html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.string_record_epoch_number) +"</th>\r\n";
			html += "<td style='background-color:white;'>"+dataPoint.getSampleTotal() +"</td>\r\n</tr>\r\n";
			
			// The "best" delay row shows the vertical standard deviation and the "worst" row the
			// horizontal one.
			html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.label_point_detail_diff_delay_best) +"</th>\r\n";
			html += "<td class=\"td_left\">"+TextFormat.formatWithPrecision(dataPoint.getVerticalStdDev(), true) +"</td>\r\n</tr>\r\n";
			
			html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.label_point_detail_diff_delay_worst) +"</th>\r\n";
			html += "<td style='background-color:white;'>"+TextFormat.formatWithPrecision(dataPoint.getHorizontalStdDev(), true) +"</td>\r\n</tr>\r\n";
			
			//坐标
			html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.string_export_field_define_latitude) +"</th>\r\n";
			html += "<td class=\"td_left\">"+angleFormatAngle.formatWithMode(aBlh.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE) +"</td>\r\n</tr>\r\n";

			html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.string_export_field_define_longitude) +"</th>\r\n";
			html += "<td style='background-color:white;'>"+angleFormatAngle.formatWithMode(aBlh.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE) +"</td>\r\n</tr>\r\n";

			html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.string_export_field_define_altitude) +"</th>\r\n";
			html += "<td class=\"td_left\">"+TextFormat.formatFixed(unitType.convertFromMeters(aBlh.getAltitude()), this.getPrecision()) +"</td>\r\n</tr>\r\n";
			
			//倾斜数据
			html += "<tr>\r\n<th class=\"td_left\">Sensor Roll</th>\r\n";
			html += "<td style='background-color:white;'>"+angleFormatAngle.formatDefault(dataPoint.getRoll()) +"</td>\r\n</tr>\r\n";
			
			html += "<tr>\r\n<th class=\"td_left\">Sensor Pitch</th>\r\n";
			html += "<td class=\"td_left\">"+angleFormatAngle.formatDefault(dataPoint.getPitch()) +"</td>\r\n</tr>\r\n";
			
			html += "<tr>\r\n<th class=\"td_left\">Sensor Angle</th>\r\n";
			html += "<td style='background-color:white;'>"+angleFormatAngle.formatDefault(dataPoint.getSensorAngle()) +"</td>\r\n</tr>\r\n";
			
			html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.label_point_detail_projected_angle) +"</th>\r\n";
			html += "<td class=\"td_left\">"+angleFormatAngle.formatDefault(dataPoint.getAzimuth2()) +"</td>\r\n</tr>\r\n";
			
			html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.label_point_detail_inclined_angle) +"</th>\r\n";
			html += "<td style='background-color:white;'>"+angleFormatAngle.formatDefault(dataPoint.getTiltAngle()) +"</td>\r\n</tr>\r\n";
			
			//仪器
			if(AppUtils.getConfig().isDeviceInfoEnabled())
			{
			html += "<tr>\r\n<th class=\"td_left\">"+ AppUtils.getStringRes(R.string.label_detail_device_info_serial) +"</th>\r\n";
			html += "<td style='background-color:white;'>"+dataPoint.getDeviceSerial() +"</td>\r\n</tr>\r\n";
			
			html += "<tr>\r\n<th class=\"td_left\">"+ AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version) +"</th>\r\n";
			html += "<td style='background-color:white;'>"+dataPoint.getFirmwareVersion() +"</td>\r\n</tr>\r\n";
			
			html += "<tr>\r\n<th class=\"td_left\">"+ AppUtils.getStringRes(R.string.label_detail_controller_info_serial) +"</th>\r\n";
			html += "<td style='background-color:white;'>"+SoftwareLicense.getInstance().getSerialNumber() +"</td>\r\n</tr>\r\n";
			
			html += "<tr>\r\n<th class=\"td_left\">"+ AppUtils.getStringRes(R.string.label_detail_device_info_software_version) +"</th>\r\n";
			html += "<td style='background-color:white;'>"+AppUtils.getSoftwareVersion() +"</td>\r\n</tr>\r\n";
			}
			
			html += "</table>\r\n";
			
			logFile.writeString(html);	
		}
		
		html = "<hr class=\"hr_line\" color=#0F94D8>\r\n";
		html += "</body>\r\n";
		html += "</html>\r\n";
		logFile.writeString(html);

		// Cancelling at any point still finishes the closing tags, but the file is then discarded
		// rather than committed.
		if (cancelled)
		{
			logFile.discard();
			return false;
		}

		// Nothing is kept on disk until commit is called; returning before this point leaves no
		// finished file.
		logFile.commit();
		return true;
	}

}
