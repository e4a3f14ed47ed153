package com.melvilor.project.format;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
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
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.StaticSurveyRecord;
import java.util.ArrayList;
import java.util.Calendar;

import app.device.control.NetworkEventDispatcher;

/**
 * Writes the project report as an HTML file. The output has an info table, an optional
 * coordinate-system table and a point table.
 */
public class ShapefileExporter extends DataFormat {
	private boolean                   enabled      = true;
	private boolean                   dirty        = false;
	private String                    lastPath     = "";
	private boolean                   cancelled    = false;

	/**
	 * Returns true only when the file was newly created, fully written and committed. It returns
	 * false if the file already exists, cannot be opened, or the export was cancelled.
	 */
	public boolean writeHtmlReport(
            ArrayList<Long> blockIdList,
            final String strFileName,
            boolean withStat,
            final String strTitle) {
		SafeFileWriter writer = new SafeFileWriter(strFileName);
		
		// An existing file is never overwritten. In that case nothing is written and the method
		// falls through to return false.
		if (!(writer.exists2()) && writer.openForWrite()) {
			String strOutput = "";

			strOutput += "<html>" + "\r\n";
			strOutput += "<head>" + "\r\n";
			// The charset is declared as UTF-8 so that localized resource strings render correctly
			// in a browser.
			strOutput += "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\r\n";
			strOutput += "<title>" + AppUtils.getStringRes(R.string.string_gps_report) + "</title>\r\n";
			strOutput += "<style type=\"text/css\">\r\n";
			strOutput += "<!--\r\n";
			strOutput += ".STYLE4 {color: #FF0000}\r\n";
			strOutput += ".STYLE5 {color: #225AD9}\r\n";
			strOutput += ".STYLE_CAPTION {font-size:18;color:#225AD9;}\r\n";
			strOutput += "-->\r\n";
			strOutput += "</style>\r\n";		
			strOutput += "</head>\r\n\r\n";		
			// Output is written section by section rather than held in one string, so only one
			// section's text is kept in memory at a time.
			writer.writeString(strOutput);
			strOutput = "";
			strOutput += "<body>\r\n";
			// An empty title falls back to the default export label, so the heading is never
			// blank.
			strOutput += "<h3 align=\"center\" class=\"STYLE5\">" + (strTitle.isEmpty() ? AppUtils.getStringRes(R.string.label_format_export_name_dol_csv) : strTitle) + "</h2>\r\n";
			
			// The grid angle format is used for latitude and longitude values. The base format is
			// used for rotation-type angles such as grid angle, azimuth and horizontal rotation.
			AngleFormat2 eCoordSystem = getGridCoordSystem();
			AngleFormat2 eAngleSystem = getBaseCoordSystem();
			UnitType unitLength = getLengthUnit();
			// Info
			strOutput += "<table border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n";
			strOutput += "<caption class=\"STYLE_CAPTION\">" + AppUtils.getStringRes(R.string.label_info) + "</caption>\r\n";
			strOutput += "<tr>\r\n";
			strOutput += "<th >" + AppUtils.getStringRes(R.string.label_project_name) + "</th>\r\n";
			strOutput += "<td>" + ProjectManager.getInstance().getProjectName() + "</td>\r\n";
			strOutput += "</tr>\r\n";
			strOutput += "<tr>\r\n";
			strOutput += "<th >" + AppUtils.getStringRes(R.string.label_operator) + "</th>\r\n";
			strOutput += "<td>" + ProjectManager.getInstance().getOperator() + "</td>\r\n";
			strOutput += "</tr>\r\n";
			strOutput += "<tr>\r\n";
			strOutput += "<th >" + AppUtils.getStringRes(R.string.label_report_time) + "</th>\r\n";
			// The report time is the moment of export, not any survey time.
			strOutput += "<td>" + TextFormat.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime()) + "</td>\r\n";
			strOutput += "</tr>\r\n";
			strOutput += "<tr>\r\n";
			strOutput += "<th >" + AppUtils.getStringRes(R.string.string_project_remark) + "</th>\r\n";
			strOutput += "<td>" + ProjectManager.getInstance().getRemark() + "</td>\r\n";
			strOutput += "</tr>\r\n";			
			strOutput += "</table>\r\n";
			writer.writeString(strOutput);

			// When no coordinate parameter can be built, the whole parameter table is omitted. The
			// point table still follows.
			tagCoordinateSystemParameter coordParam = CoordSystemSetting.getInstance().buildCoordinateParameter();
			if(null != coordParam)
			{
				// This builder is reused for every sub-section. It is written out and cleared
				// after each one, so no section's rows are written twice.
				StringBuilder strBuilder = new StringBuilder(4096);
				
				strBuilder.append("</br>\r\n</br>\r\n");
                strBuilder.append("<table border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n");
                strBuilder.append("<caption class=\"STYLE_CAPTION\">");
                strBuilder.append(AppUtils.getStringRes(R.string.title_coordinate_system_parameter));
                strBuilder.append("</caption>\r\n");			

                // Coordinate system name
                strBuilder.append("<tr>\r\n");
                strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_coordinate_system_name)); strBuilder.append("</th>\r\n");
                strBuilder.append("<td colspan=\"2\">"); strBuilder.append(coordParam.getName()); strBuilder.append("</td>");
                strBuilder.append("</tr>\r\n");

				// Ellipsoid param
				tagEllipsoidParameter ellipsoidParam = coordParam.getEllipsoidParam();

                strBuilder.append("<tr>\r\n");
                // The rowspan of 3 must equal the number of ellipsoid rows that follow: name, axis
                // and 1/f. Changing the row count without changing the rowspan breaks the table
                // layout.
                strBuilder.append("<th rowspan=\"3\">"); strBuilder.append(AppUtils.getStringRes(R.string.title_ellipsoid_param)); strBuilder.append("</th>\r\n");
                strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_ellipsoid_name)); strBuilder.append("</th>\r\n");
                strBuilder.append("<td>"); strBuilder.append(ellipsoidParam.getName()); strBuilder.append("</td>");
                strBuilder.append("</tr>\r\n");

                strBuilder.append("<tr>\r\n");
                strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_ellipsoid_axis), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
                // Lengths are held in meters and converted to the user's length unit only for
                // display. The same rule applies to every "%s(%s)" header in this method.
                strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(unitLength.convertFromMeters(ellipsoidParam.getSemiMajorAxis()), 6, true)); strBuilder.append("</td>\r\n");
                strBuilder.append("</tr>\r\n");

                strBuilder.append("<tr>\r\n");
                strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_ellipsoid_1_f)); strBuilder.append("</th>\r\n");
                // The flattening value is printed with 12 decimals because it is small and
                // sensitive to rounding.
                strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(ellipsoidParam.getFlattening(), 12, true)); strBuilder.append("</td>\r\n");
                strBuilder.append("</tr>\r\n");		
				
				writer.writeString(strBuilder.toString());
				strBuilder.setLength(0);
				
				// Projection param
				tagProjectParameter prjParam = coordParam.getProjectParam();

				// All angle strings are formatted once before the switch. Each projection case
				// then picks only the values it shows.
				String strCM = eCoordSystem.formatAngleCompact(prjParam.getCentralMeridian(), AngleFormat2.HEMISPHERE_LONGITUDE, 6, true);
		        String strRL = eCoordSystem.formatAngleCompact(prjParam.getReferenceLatitude(), AngleFormat2.HEMISPHERE_LATITUDE, 6, true);
		        String strP1 = eCoordSystem.formatAngleCompact(prjParam.getParallel1(), AngleFormat2.HEMISPHERE_LATITUDE, 6, true);
		        String strP2 = eCoordSystem.formatAngleCompact(prjParam.getParallel2(), AngleFormat2.HEMISPHERE_LATITUDE, 6, true);
		        String strRT = eAngleSystem.formatAngleCompact(prjParam.getGridAngle(), AngleFormat2.HEMISPHERE_NONE, 6, true);
		        String strRA = eAngleSystem.formatAngleCompact(prjParam.getAzimuth(), AngleFormat2.HEMISPHERE_NONE, 6, true);

				// In every case, the rowspan on the first header cell must equal the number of
				// rows that case emits. For example, LCC 2SP emits 7 rows: type, TN, TE, CM, RL,
				// P1 and P2.
				switch(prjParam.getType())
				{
					case PRJ_LAMBERT_CONFORMAL_CONIC_2SP:
                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th rowspan=\"7\">"); strBuilder.append(AppUtils.getStringRes(R.string.title_project_param));strBuilder.append("</th>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_type)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>");strBuilder.append(CoordSystemText.projectionName(prjParam.getType()));strBuilder.append("</td>");
                        strBuilder.append("</tr>\r\n");

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_northing), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(unitLength.convertFromMeters(prjParam.getTN()), 6, true)); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)",AppUtils.getStringRes(R.string.string_projection_false_easting), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(unitLength.convertFromMeters(prjParam.getTE()), 6, true)); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_reference_longitude)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(strCM); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_reference_latitude)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(strRL); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");	

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_parallel1)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(strP1); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");	

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_parallel2)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(strP2); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");						

						break;
					// Rows emitted here are type, TN, TE, scale, reference longitude, reference
					// latitude and azimuth, which is 7 in total.
					case PRJ_SOMERC:
                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th rowspan=\"7\">"); strBuilder.append(AppUtils.getStringRes(R.string.title_project_param));strBuilder.append("</th>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_type)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>");strBuilder.append(CoordSystemText.projectionName(prjParam.getType()));strBuilder.append("</td>");
                        strBuilder.append("</tr>\r\n");

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_northing), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(unitLength.convertFromMeters(prjParam.getTN()), 6, true)); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");	

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)",AppUtils.getStringRes(R.string.string_projection_false_easting), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(unitLength.convertFromMeters(prjParam.getTE()), 6, true)); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");	

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_scale)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(prjParam.getTK(), 10, true)); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_reference_longitude)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(strCM); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n"); 

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_reference_latitude)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(strRL); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_azimuth)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(strRA); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");												

						break;
					// This case matches the 7 rows above plus a grid angle row, giving the rowspan
					// of 8.
					case PRJ_OMERC:
                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th rowspan=\"8\">"); strBuilder.append(AppUtils.getStringRes(R.string.title_project_param));strBuilder.append("</th>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_type)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>");strBuilder.append(CoordSystemText.projectionName(prjParam.getType()));strBuilder.append("</td>");
                        strBuilder.append("</tr>\r\n");

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_northing), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(unitLength.convertFromMeters(prjParam.getTN()), 6, true)); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");	

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)",AppUtils.getStringRes(R.string.string_projection_false_easting), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(unitLength.convertFromMeters(prjParam.getTE()), 6, true)); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");	

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_scale)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(prjParam.getTK(), 10, true)); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_reference_longitude)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(strCM); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n"); 

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_reference_latitude)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(strRL); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n"); 

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_grid_angle)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(strRT); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n"); 

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_azimuth)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(strRA); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");							

						break;
					// These projections share 6 rows: type, central meridian, TN, TE, scale and
					// reference latitude.
					case PRJ_LAMBERT_CONFORMAL_CONIC_1SP:
					case PRJ_STERE:
					case PRJ_STEREA:
                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th rowspan=\"6\">"); strBuilder.append(AppUtils.getStringRes(R.string.title_project_param));strBuilder.append("</th>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_type)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>");strBuilder.append(CoordSystemText.projectionName(prjParam.getType()));strBuilder.append("</td>");
                        strBuilder.append("</tr>\r\n");

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_central_meridian)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(strCM); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_northing), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(unitLength.convertFromMeters(prjParam.getTN()), 6, true)); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)",AppUtils.getStringRes(R.string.string_projection_false_easting), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(unitLength.convertFromMeters(prjParam.getTE()), 6, true)); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_scale)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(prjParam.getTK(), 10, true)); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_reference_latitude)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(strRL); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");

						break;
					// Only 3 rows are emitted here: type, central meridian and false northing.
					case PRJ_UTM:
                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th rowspan=\"3\">"); strBuilder.append(AppUtils.getStringRes(R.string.title_project_param));strBuilder.append("</th>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_type)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>");strBuilder.append(CoordSystemText.projectionName(prjParam.getType()));strBuilder.append("</td>");
                        strBuilder.append("</tr>\r\n");

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_central_meridian)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(strCM); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_northing), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(unitLength.convertFromMeters(prjParam.getTN()), 6, true)); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");

						break;
					// The 6 rows are type, central meridian, TN, TE, projection height and
					// reference latitude.
					case PRJ_CASSINI:
                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th rowspan=\"6\">"); strBuilder.append(AppUtils.getStringRes(R.string.title_project_param));strBuilder.append("</th>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_type)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>");strBuilder.append(CoordSystemText.projectionName(prjParam.getType()));strBuilder.append("</td>");
                        strBuilder.append("</tr>\r\n");

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_central_meridian)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(strCM); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");	

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_northing), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(unitLength.convertFromMeters(prjParam.getTN()), 6, true)); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)",AppUtils.getStringRes(R.string.string_projection_false_easting), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(unitLength.convertFromMeters(prjParam.getTE()), 6, true)); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");	

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)",AppUtils.getStringRes(R.string.string_projection_projection_height), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(unitLength.convertFromMeters(prjParam.getProjectionHeight()), 6, true)); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_reference_latitude)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(strRL); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");		

						break;
					// The 8 rows are type, TN, TE, scale, reference longitude, reference latitude,
					// parallel and azimuth.
					case PRJ_KROVAK:
                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th rowspan=\"8\">"); strBuilder.append(AppUtils.getStringRes(R.string.title_project_param));strBuilder.append("</th>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_type)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>");strBuilder.append(CoordSystemText.projectionName(prjParam.getType()));strBuilder.append("</td>");
                        strBuilder.append("</tr>\r\n");

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_northing), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(unitLength.convertFromMeters(prjParam.getTN()), 6, true)); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");	

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)",AppUtils.getStringRes(R.string.string_projection_false_easting), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(TextFormat.formatFixed(unitLength.convertFromMeters(prjParam.getTE()), 6)); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");	

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_scale)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(prjParam.getTK(), 10, true)); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_reference_longitude)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(strCM); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n"); 

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_reference_latitude)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(strRL); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n"); 

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_parallel)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(strP1); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");	

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_azimuth)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(strRA); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");	

						break;
					// This case emits 7 rows. The projection height here is printed without unit
					// conversion and without a unit label.
					case ProjectType_Gauss:
                    case PRJ_TRANSVERSE_MERCATOR:
                    case PRJ_TRANSVERSE_MERCATOR_SOUTH:
                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th rowspan=\"7\">"); strBuilder.append(AppUtils.getStringRes(R.string.title_project_param));strBuilder.append("</th>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_type)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>");strBuilder.append(CoordSystemText.projectionName(prjParam.getType()));strBuilder.append("</td>");
                        strBuilder.append("</tr>\r\n");

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_central_meridian)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(strCM); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_northing), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(unitLength.convertFromMeters(prjParam.getTN()), 6, true)); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)",AppUtils.getStringRes(R.string.string_projection_false_easting), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(unitLength.convertFromMeters(prjParam.getTE()), 6, true)); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_scale)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(prjParam.getTK(), 10, true)); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_projection_height)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(prjParam.getProjectionHeight(), 6, true)); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_reference_latitude)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(strRL); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");
						break;
					// Only the projection type row is emitted, so the rowspan is 1.
					case ProjectType_Romania_30:
					case ProjectType_Romania_70:
                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th rowspan=\"1\">"); strBuilder.append(AppUtils.getStringRes(R.string.title_project_param));strBuilder.append("</th>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_type)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>");strBuilder.append(CoordSystemText.projectionName(prjParam.getType()));strBuilder.append("</td>");
                        strBuilder.append("</tr>\r\n");
						break;
					// Unlisted projection types show the general 7-row layout: type, CM, TN, TE,
					// scale, projection height and reference latitude.
					default:
                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th rowspan=\"7\">"); strBuilder.append(AppUtils.getStringRes(R.string.title_project_param));strBuilder.append("</th>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_type)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>");strBuilder.append(CoordSystemText.projectionName(prjParam.getType()));strBuilder.append("</td>");
                        strBuilder.append("</tr>\r\n");

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_central_meridian)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(strCM); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_northing), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(unitLength.convertFromMeters(prjParam.getTN()), 6, true)); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)",AppUtils.getStringRes(R.string.string_projection_false_easting), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(unitLength.convertFromMeters(prjParam.getTE()), 6, true)); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_scale)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(prjParam.getTK(), 10, true)); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)",AppUtils.getStringRes(R.string.string_projection_projection_height), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(unitLength.convertFromMeters(prjParam.getProjectionHeight()), 6, true)); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_projection_reference_latitude)); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(strRL); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");
						break;
				}

				writer.writeString(strBuilder.toString());
				strBuilder.setLength(0);

				// ITRF param
				tagItrfParameter itrfParam = coordParam.getItrfParam();

				// The ITRF block is left out entirely when no ITRF type is set.
				if(itrfParam.getType() != ItrfType.TYPE_ITRF_NULL)
				{
					boolean bCalcSpeed = itrfParam.getInputVelocity();
	                strBuilder.append("<tr>\r\n");
	                // The rowspan is 5 with velocities (type, epoch and Vx/Vy/Vz) and 2 without
	                // them. It must follow the same flag as the velocity rows below.
	                if (bCalcSpeed) {
		                strBuilder.append("<th rowspan=\"5\">"); strBuilder.append(AppUtils.getStringRes(R.string.title_itrf_param)); strBuilder.append("</th>\r\n");
					}
	                else
	                {
		                strBuilder.append("<th rowspan=\"2\">"); strBuilder.append(AppUtils.getStringRes(R.string.title_itrf_param)); strBuilder.append("</th>\r\n");
					}
                    String strItrfType = CoordSystemText.itrfName(itrfParam.getType());
	                strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.label_itrf_type)); strBuilder.append("</th>\r\n");
	                strBuilder.append("<td>");strBuilder.append(strItrfType);strBuilder.append("</td>");
	                strBuilder.append("</tr>\r\n");

	                strBuilder.append("<tr>\r\n");
	                strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.label_src_ellipsoid_itrf_eph)); strBuilder.append("</th>\r\n");
	                // The source epoch is shown with 2 decimals.
	                strBuilder.append("<td>"); strBuilder.append(TextFormat.formatFixed(itrfParam.getSrcEph(), 2)); strBuilder.append("</td>\r\n");
		            strBuilder.append("</tr>\r\n");
	                
	                if(bCalcSpeed)
	                {
		                strBuilder.append("<tr>\r\n");
		                strBuilder.append("<th>"); strBuilder.append("Vx(mm)"); strBuilder.append("</th>\r\n");
		                strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(itrfParam.getVelocityX(), 3, true)); strBuilder.append("</td>\r\n");
		                strBuilder.append("</tr>\r\n");

		                strBuilder.append("<tr>\r\n");
		                strBuilder.append("<th>"); strBuilder.append("Vy(mm)"); strBuilder.append("</th>\r\n");
		                strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(itrfParam.getVelocityY(), 3, true)); strBuilder.append("</td>\r\n");
		                strBuilder.append("</tr>\r\n");

		                strBuilder.append("<tr>\r\n");
		                strBuilder.append("<th>"); strBuilder.append("Vz(mm)"); strBuilder.append("</th>\r\n");
		                strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(itrfParam.getVelocityZ(), 3, true)); strBuilder.append("</td>\r\n");
		                strBuilder.append("</tr>\r\n");	
	                }

					writer.writeString(strBuilder.toString());
					strBuilder.setLength(0);															
				}

				// Datum transform param
				tagDatumTransformParameter datumParam = coordParam.getDatumParam();
				// The datum block is skipped when no datum mode is set.
				if(datumParam.getMode() != DatumType.TYPE_DATUM_NULL)
				{
                    String strItrfType = CoordSystemText.datumName(datumParam.getMode());
                    strBuilder.append("<tr>\r\n");
                    
                    // The rowspan counts must match the rows emitted below. Molodensky emits 4
                    // rows: mode and DX/DY/DZ. The origin modes emit 11: those 4, plus 3 rotations
                    // and the scale, plus 3 origin coordinates. All other modes emit 8.
                    if(datumParam.getMode() == DatumType.TYPE_DATUM_MOLODENSKY)
                    {
                    	strBuilder.append("<th rowspan=\"4\">");	
                    }
                    else
                    if(datumParam.getMode() == DatumType.TYPE_DATUM_BURSA_ORIGIN || datumParam.getMode() == DatumType.TYPE_DATUM_HELMERT_ORIGIN)
                    {
                    	strBuilder.append("<th rowspan=\"11\">");	
                    }
                    else
                    {
                    	strBuilder.append("<th rowspan=\"8\">");	
                    }

                	strBuilder.append(AppUtils.getStringRes(R.string.title_coord_system_datum_convert));strBuilder.append("</th>\r\n");

                    strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_seven_parameter_mode)); strBuilder.append("</th>\r\n");
                    strBuilder.append("<td>");strBuilder.append(strItrfType);strBuilder.append("</td>");
                    strBuilder.append("</tr>\r\n");

                    strBuilder.append("<tr>\r\n");
                    strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)",AppUtils.getStringRes(R.string.string_seven_parameter_dx), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
                    strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(unitLength.convertFromMeters(datumParam.getDX()), 6, true)); strBuilder.append("</td>\r\n");
                    strBuilder.append("</tr>\r\n");

                    strBuilder.append("<tr>\r\n");
                    strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)",AppUtils.getStringRes(R.string.string_seven_parameter_dy), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
                    strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(unitLength.convertFromMeters(datumParam.getDY()), 6, true)); strBuilder.append("</td>\r\n");
                    strBuilder.append("</tr>\r\n");	

                    strBuilder.append("<tr>\r\n");
                    strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)",AppUtils.getStringRes(R.string.string_seven_parameter_dz), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
                    strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(unitLength.convertFromMeters(datumParam.getDZ()), 6, true)); strBuilder.append("</td>\r\n");
                    strBuilder.append("</tr>\r\n");

                    // Rotations and scale are emitted only for modes other than Molodensky. The
                    // NULL test can never fail here because the enclosing block already excludes
                    // NULL.
                    if(datumParam.getMode() != DatumType.TYPE_DATUM_MOLODENSKY && datumParam.getMode() != DatumType.TYPE_DATUM_NULL)
                    {
	                    // Bursa rotations above one arc minute are highlighted
	                    if((datumParam.getMode() == DatumType.TYPE_DATUM_BURSA || datumParam.getMode() == DatumType.TYPE_DATUM_BURSA_ORIGIN) && Math.abs(datumParam.getRX()*60.0)>1.0)
	                    {
	                        strBuilder.append("<tr>\r\n");
	                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_seven_parameter_rx)); strBuilder.append("</th>\r\n");
	                        strBuilder.append("<td class=\"STYLE4\">"); strBuilder.append(TextFormat.formatDecimals(datumParam.getRX()*3600.0, 6, true)); strBuilder.append("</td>\r\n");
	                        strBuilder.append("</tr>\r\n");	                    	
	                    }
	                    else
	                    {
	                        strBuilder.append("<tr>\r\n");
	                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_seven_parameter_rx)); strBuilder.append("</th>\r\n");
	                        strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(datumParam.getRX()*3600.0, 6, true)); strBuilder.append("</td>\r\n");
	                        strBuilder.append("</tr>\r\n");
	                    }

	                    if((datumParam.getMode() == DatumType.TYPE_DATUM_BURSA || datumParam.getMode() == DatumType.TYPE_DATUM_BURSA_ORIGIN) && Math.abs(datumParam.getRY()*60.0)>1.0)
	                    {
	                        strBuilder.append("<tr>\r\n");
	                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_seven_parameter_ry)); strBuilder.append("</th>\r\n");
	                        strBuilder.append("<td class=\"STYLE4\">"); strBuilder.append(TextFormat.formatDecimals(datumParam.getRY()*3600.0, 6, true)); strBuilder.append("</td>\r\n");
	                        strBuilder.append("</tr>\r\n");	                    	
	                    }
	                    else
	                    {
	                        strBuilder.append("<tr>\r\n");
	                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_seven_parameter_ry)); strBuilder.append("</th>\r\n");
	                        strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(datumParam.getRY()*3600.0, 6, true)); strBuilder.append("</td>\r\n");
	                        strBuilder.append("</tr>\r\n");
	                    }

	                    if((datumParam.getMode() == DatumType.TYPE_DATUM_BURSA || datumParam.getMode() == DatumType.TYPE_DATUM_BURSA_ORIGIN) && Math.abs(datumParam.getRZ()*60.0)>1.0)
	                    {
	                        strBuilder.append("<tr>\r\n");
	                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_seven_parameter_rz)); strBuilder.append("</th>\r\n");
	                        strBuilder.append("<td class=\"STYLE4\">"); strBuilder.append(TextFormat.formatDecimals(datumParam.getRZ()*3600.0, 6, true)); strBuilder.append("</td>\r\n");
	                        strBuilder.append("</tr>\r\n");	                    	
	                    }
	                    else
	                    {
	                        strBuilder.append("<tr>\r\n");
	                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_seven_parameter_rz)); strBuilder.append("</th>\r\n");
	                        strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(datumParam.getRZ()*3600.0, 6, true)); strBuilder.append("</td>\r\n");
	                        strBuilder.append("</tr>\r\n");
	                    }
                        

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_seven_parameter_k)); strBuilder.append("</th>\r\n");
                        // The scale is multiplied by 1,000,000 so it reads in parts per million.
                        // For example, 0.0000025 is shown as 2.5.
                        strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(datumParam.getK()*1000000.0, 10, true)); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");
                    }

                    // Origin coordinates are shown only for the two "origin" modes, which accounts
                    // for the 3 extra rows in the rowspan of 11.
                    if(datumParam.getMode() == DatumType.TYPE_DATUM_BURSA_ORIGIN || datumParam.getMode() == DatumType.TYPE_DATUM_HELMERT_ORIGIN)
                    {
                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)",AppUtils.getStringRes(R.string.string_seven_parameter_x0), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(unitLength.convertFromMeters(datumParam.getX0()), 6, true)); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)",AppUtils.getStringRes(R.string.string_seven_parameter_y0), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(unitLength.convertFromMeters(datumParam.getY0()), 6, true)); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");	

                        strBuilder.append("<tr>\r\n");
                        strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)",AppUtils.getStringRes(R.string.string_seven_parameter_z0), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
                        strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(unitLength.convertFromMeters(datumParam.getZ0()), 6, true)); strBuilder.append("</td>\r\n");
                        strBuilder.append("</tr>\r\n");
                    }                  

					writer.writeString(strBuilder.toString());
					strBuilder.setLength(0);							
				}
				
				// Horizontal param
				tagHorizontalTransformParameter horizontalParam = coordParam.getHorizontalParam();
				// The horizontal block is skipped when no horizontal mode is set.
				if(horizontalParam.getMode() != HorizontalType.TYPE_HORIZONTAL_NULL)
				{
                    strBuilder.append("<tr>\r\n");
                    
                    // TGO adds rows for the origin north and east, so it uses a rowspan of 7
                    // instead of 5.
                    if(horizontalParam.getMode() == HorizontalType.TYPE_HORIZONTAL_TGO)
                    {
                    	strBuilder.append("<th rowspan=\"7\">");
                    }
                    else
                    {
                    	strBuilder.append("<th rowspan=\"5\">");
                    }
                	strBuilder.append(AppUtils.getStringRes(R.string.title_horizontal_param));strBuilder.append("</th>\r\n");


					strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_correction_type)); strBuilder.append("</th>\r\n");
	                String strCorrectionType = CoordSystemText.horizontalName(horizontalParam.getMode());
					strBuilder.append("<td>");
					strBuilder.append(TextFormat.formatFixed(unitLength.convertFromMeters(horizontalParam.getDN()), 6));
					strBuilder.append(strCorrectionType); 
					strBuilder.append("</td>");
                    strBuilder.append("</tr>\r\n");	

                    strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)",AppUtils.getStringRes(R.string.string_horizontal_parameter_north), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
                    strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(unitLength.convertFromMeters(horizontalParam.getDN()), 6, true)); strBuilder.append("</td>");
                    strBuilder.append("</tr>\r\n");

                    strBuilder.append("<tr>\r\n");
                    strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)",AppUtils.getStringRes(R.string.string_horizontal_parameter_east), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
                    strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(unitLength.convertFromMeters(horizontalParam.getDE()), 6, true)); strBuilder.append("</td>\r\n");
                    strBuilder.append("</tr>\r\n");	

                    String strCA = eAngleSystem.formatDefault(horizontalParam.getCa());
	
                    strBuilder.append("<tr>\r\n");
                    strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_horizontal_parameter_ca)); strBuilder.append("</th>\r\n");
                    strBuilder.append("<td>"); strBuilder.append(strCA); strBuilder.append("</td>\r\n");
                    strBuilder.append("</tr>\r\n");

                    strBuilder.append("<tr>\r\n");
                    strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_horizontal_parameter_k)); strBuilder.append("</th>\r\n");
                    // The scale is printed with 18 decimals so that differences very close to 1
                    // remain visible.
                    strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(horizontalParam.getCk(), 18, true)); strBuilder.append("</td>\r\n");
                    strBuilder.append("</tr>\r\n");	

                    if(horizontalParam.getMode() == HorizontalType.TYPE_HORIZONTAL_TGO)
                    {
                    	strBuilder.append("<tr>\r\n");
                    	strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)",AppUtils.getStringRes(R.string.string_horizontal_parameter_org_north), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
                    	strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(unitLength.convertFromMeters(horizontalParam.getOrgN()), 6, true)); strBuilder.append("</td>\r\n");
                    	strBuilder.append("</tr>\r\n");	
	                
                    	strBuilder.append("<tr>\r\n");
                    	strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)",AppUtils.getStringRes(R.string.string_horizontal_parameter_org_east), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
                    	strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(unitLength.convertFromMeters(horizontalParam.getOrgE()), 6, true)); strBuilder.append("</td>\r\n");
                    	strBuilder.append("</tr>\r\n");	
                    }

					writer.writeString(strBuilder.toString());
					strBuilder.setLength(0);	
				}
					
					
				// Height fitting 
				tagVerticalTransformParameter verticalParam = coordParam.getVerBalancingHolder();
				// The vertical block is skipped when no vertical mode is set.
				if(verticalParam.getMode() != VerticalMode.TYPE_VERTUCAL_NULL)
				{
                    strBuilder.append("<tr>\r\n");
                    
                    // The rowspan must match the emitted rows. Fixed height emits 2: type and a0.
                    // Plane and strip emit 6: type, a0, a1, a2, n0 and e0. TGO emits 6: type, dH,
                    // two slopes and the origin north and east. Surface emits 9, which is the
                    // plane layout plus a3 to a5.
                    if(verticalParam.getMode() == VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT)
                    {
                    	strBuilder.append("<th rowspan=\"2\">");               	
                    }
                    else if(verticalParam.getMode() == VerticalMode.TYPE_VERTUCAL_PLANE
                    || verticalParam.getMode() == VerticalMode.TYPE_VERTUCAL_STRIP
                    || verticalParam.getMode() == VerticalMode.TYPE_VERTUCAL_TGO)
                    {
                    	strBuilder.append("<th rowspan=\"6\">");
                    }
                    else
                    {
                    	strBuilder.append("<th rowspan=\"9\">");
                    }
                	strBuilder.append(AppUtils.getStringRes(R.string.title_vertical_param));strBuilder.append("</th>\r\n");


	                strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_correction_type)); strBuilder.append("</th>\r\n");
	                strBuilder.append("<td>");
	                strBuilder.append(CoordSystemText.verticalName(verticalParam.getMode())); 
	                strBuilder.append("</td>");
	                strBuilder.append("</tr>\r\n");

	                // TGO uses balancing parameters. Every other mode uses height-fit
	                // coefficients.
	                if(verticalParam.getMode() != VerticalMode.TYPE_VERTUCAL_TGO)
	                {
	                	tagHeightFitParameter heightFitting = verticalParam.getHeightFit();
	                	strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)",AppUtils.getStringRes(R.string.string_height_fitting_parameter_a0), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
	                	strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(unitLength.convertFromMeters(heightFitting.getA0()), 6, true)); strBuilder.append("</td>");
	                	strBuilder.append("</tr>\r\n");

	                	if(verticalParam.getMode() != VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT)
	                	{
	                		strBuilder.append("<tr>\r\n");
	                		strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_height_fitting_parameter_a1)); strBuilder.append("</th>\r\n");
	                		strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(heightFitting.getA1(), 10, true)); strBuilder.append("</td>\r\n");
	                		strBuilder.append("</tr>\r\n");	

	                		strBuilder.append("<tr>\r\n");
	                		strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_height_fitting_parameter_a2)); strBuilder.append("</th>\r\n");
	                		strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(heightFitting.getA2(), 10, true)); strBuilder.append("</td>\r\n");
	                		strBuilder.append("</tr>\r\n");
	                			
	                		// Only the surface mode has the quadratic terms a3 to a5. They are
	                		// printed with 15 decimals because they are very small.
	                		if(verticalParam.getMode() == VerticalMode.TYPE_VERTUCAL_SURFACE)
	                		{
	                			strBuilder.append("<tr>\r\n");
	                			strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_height_fitting_parameter_a3)); strBuilder.append("</th>\r\n");
	                			strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(heightFitting.getA3(), 15, true)); strBuilder.append("</td>\r\n");
	                			strBuilder.append("</tr>\r\n");
	                				
	                			strBuilder.append("<tr>\r\n");
	                			strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_height_fitting_parameter_a4)); strBuilder.append("</th>\r\n");
	                			strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(heightFitting.getA4(), 15, true)); strBuilder.append("</td>\r\n");
	                			strBuilder.append("</tr>\r\n");	

	                			strBuilder.append("<tr>\r\n");
	                			strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_height_fitting_parameter_a5)); strBuilder.append("</th>\r\n");
	                			strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(heightFitting.getA5(), 15, true)); strBuilder.append("</td>\r\n");
	                			strBuilder.append("</tr>\r\n");	
	                		}

	                		strBuilder.append("<tr>\r\n");
	                		strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)",AppUtils.getStringRes(R.string.string_height_fitting_parameter_n0), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
	                		strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(unitLength.convertFromMeters(heightFitting.getN0()), 6, true)); strBuilder.append("</td>\r\n");
	                		strBuilder.append("</tr>\r\n");	

	                		strBuilder.append("<tr>\r\n");
	                		strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)",AppUtils.getStringRes(R.string.string_height_fitting_parameter_e0), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
	                		strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(unitLength.convertFromMeters(heightFitting.getE0()), 6, true)); strBuilder.append("</td>\r\n");
	                		strBuilder.append("</tr>\r\n");	
	                	}					
	                }
	                else
	                {
	                	tagVerticalBalancingParameter verticalBalancing = verticalParam.getVerBalancing();

		                strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)",AppUtils.getStringRes(R.string.string_vertical_parameter_dh), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
		                strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(unitLength.convertFromMeters(verticalBalancing.getDH()), 6, true)); strBuilder.append("</td>");
	                	strBuilder.append("</tr>\r\n");	

	                	strBuilder.append("<tr>\r\n");
		                strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_vertical_parameter_north_slope)); strBuilder.append("</th>\r\n");
		                // Slopes are multiplied by 1,000,000 so they read in parts per million.
		                strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(verticalBalancing.getNorthSlope() * 1000000.0, 6, true)); strBuilder.append("</td>\r\n");
	                	strBuilder.append("</tr>\r\n");	

	                	strBuilder.append("<tr>\r\n");
		                strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.string_vertical_parameter_east_slope)); strBuilder.append("</th>\r\n");
		                strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(verticalBalancing.getEastSlope() * 1000000.0, 6, true)); strBuilder.append("</td>\r\n");
	                	strBuilder.append("</tr>\r\n");	

	                	strBuilder.append("<tr>\r\n");
		                strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)",AppUtils.getStringRes(R.string.string_horizontal_parameter_org_north), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
		                strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(unitLength.convertFromMeters(verticalBalancing.getOrgN()), 6, true)); strBuilder.append("</td>\r\n");
	                	strBuilder.append("</tr>\r\n");	

	                	strBuilder.append("<tr>\r\n");
		                strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)",AppUtils.getStringRes(R.string.string_horizontal_parameter_org_east), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
		                strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(unitLength.convertFromMeters(verticalBalancing.getOrgE()), 6, true)); strBuilder.append("</td>\r\n");
	                	strBuilder.append("</tr>\r\n");							
	                }

					writer.writeString(strBuilder.toString());
					strBuilder.setLength(0);						
				}
					
					
				// Geoid file
				if(verticalParam.getGeoidFile().length() > 0)
				{
					String strLocalGridFile = verticalParam.getGeoidFile();
					// Only the base file name is shown. For example, "/sd/geoid/g.gsf" becomes
					// "g.gsf". A path with no slash, or whose only slash is at index 0, is kept as
					// is.
					if(strLocalGridFile.lastIndexOf('/')>0)
					{
						strLocalGridFile = strLocalGridFile.substring(strLocalGridFile.lastIndexOf('/') + 1);
					}	
					if(coordParam.getProjectParam().getGridIndex() == 1)
					{
						strLocalGridFile = "";
					}

					strBuilder.append("<tr>\r\n");
                    strBuilder.append("<th rowspan=\"2\">"); strBuilder.append(AppUtils.getStringRes(R.string.title_geoid_file)); strBuilder.append("</th>\r\n");

                    strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.label_geoid_mode)); strBuilder.append("</th>\r\n");
                    strBuilder.append("<td>");strBuilder.append(CoordSystemText.geoidName(verticalParam.getGeoidMode()));strBuilder.append("</td>");
                    strBuilder.append("</tr>\r\n");

                    strBuilder.append("<tr>\r\n");
                    strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.label_file)); strBuilder.append("</th>\r\n");
                    strBuilder.append("<td>"); strBuilder.append(strLocalGridFile); strBuilder.append("</td>\r\n");
                    strBuilder.append("</tr>\r\n");
				}	


				if(horizontalParam.getGridFile().length() > 0)
				{
					String strLocalGridFile = horizontalParam.getGridFile();
					if(strLocalGridFile.lastIndexOf('/')>0)
					{
						strLocalGridFile = strLocalGridFile.substring(strLocalGridFile.lastIndexOf('/') + 1);
					}	
					if(coordParam.getProjectParam().getGridIndex() == 1)
					{
						strLocalGridFile = "";
					}

					strBuilder.append("<tr>\r\n");
                    strBuilder.append("<th rowspan=\"2\">"); strBuilder.append(AppUtils.getStringRes(R.string.title_grid_file)); strBuilder.append("</th>\r\n");
                    strBuilder.append("<tr>\r\n");
                    strBuilder.append("<th>"); strBuilder.append(AppUtils.getStringRes(R.string.label_file)); strBuilder.append("</th>\r\n");
                    strBuilder.append("<td>"); strBuilder.append(strLocalGridFile); strBuilder.append("</td>\r\n");
                    strBuilder.append("</tr>\r\n");
				}	
					
				// correct parameter
				tagCorrectParameter correctParam = coordParam.getCorrectParam();
				// The correction block appears only when correction is enabled. Its 3 rows are dN,
				// dE and dh.
				if(correctParam.isEnabled())
				{
                    strBuilder.append("<tr>\r\n");
                    strBuilder.append("<th rowspan=\"3\">"); strBuilder.append(AppUtils.getStringRes(R.string.title_correct_param)); strBuilder.append("</th>\r\n");

                    strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)",AppUtils.getStringRes(R.string.string_correct_parameter_north), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
                    strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(unitLength.convertFromMeters(correctParam.getDN()), 6, true)); strBuilder.append("</td>");
                    strBuilder.append("</tr>\r\n");

                    strBuilder.append("<tr>\r\n");
                    strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)",AppUtils.getStringRes(R.string.string_correct_parameter_east), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
                    strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(unitLength.convertFromMeters(correctParam.getDE()), 6, true)); strBuilder.append("</td>\r\n");
                    strBuilder.append("</tr>\r\n");

                    strBuilder.append("<tr>\r\n");
                    strBuilder.append("<th>"); strBuilder.append(TextFormat.format2("%s(%s)",AppUtils.getStringRes(R.string.string_correct_parameter_height), unitLength.getSymbol())); strBuilder.append("</th>\r\n");
                    strBuilder.append("<td>"); strBuilder.append(TextFormat.formatDecimals(unitLength.convertFromMeters(correctParam.getDh()), 6, true)); strBuilder.append("</td>\r\n");
                    strBuilder.append("</tr>\r\n");
				}
				
				// This closes the parameter table and flushes any rows still held in the builder.
				strBuilder.append("</table>");
				writer.writeString(strBuilder.toString());
				strBuilder.setLength(0);
				}
			
			// Point list
			if(withStat)
			{
				// Table head
				String strOutput1 = "</br>\r\n</br>\r\n";
				strOutput1 += "<table border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n";
				strOutput1 += "<caption class=\"STYLE_CAPTION\">" + AppUtils.getStringRes(R.string.string_measurement_point) + "</caption>\r\n";
				strOutput1 += "<tr>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.string_number) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.string_export_field_define_name) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.string_export_field_define_code) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.string_data_type) + "</th>\r\n";
				if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
					strOutput1 += "<th>" + AppUtils.getStringRes(R.string.string_export_field_define_north) + "</th>\r\n";
					strOutput1 += "<th>" + AppUtils.getStringRes(R.string.string_export_field_define_east) + "</th>\r\n";
				} else {
					strOutput1 += "<th>" + AppUtils.getStringRes(R.string.string_export_field_define_east) + "</th>\r\n";
					strOutput1 += "<th>" + AppUtils.getStringRes(R.string.string_export_field_define_north) + "</th>\r\n";
				}
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.string_export_field_define_height) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.string_export_field_define_latitude) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.string_export_field_define_longitude) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.string_export_field_define_altitude) + "</th>\r\n";

				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.string_ntrip_mount_point) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.label_point_detail_base_id) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.label_point_detail_base_latitude) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.label_point_detail_base_longitude) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.label_point_detail_base_altitude) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.title_base_northing) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.title_base_easting) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.title_base_height) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.string_export_field_define_distance_to_base) + "</th>\r\n";

				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.string_instrument_serial_no) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.label_antenna_measure_height) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.label_antenna_measure_type) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.string_antenna_height) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.string_record_epoch_number) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.string_adjust_station_refresh_start_time) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.string_adjust_station_refresh_end_time) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.label_point_detail_solution_state) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.label_point_detail_pdop) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.label_point_detail_hdop) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.label_point_detail_vdop) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.string_export_field_define_track_sat) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.string_export_field_define_solution_sat) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.label_point_detail_hrms) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.label_point_detail_vrms) + "</th>\r\n";

				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.string_cut_angle) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.label_point_detail_diff_delay_best) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.label_point_detail_diff_delay_worst) + "</th>\r\n";

				// The 4 device info columns are added to the header under the same setting that
				// adds them to each row, so the columns stay aligned.
				if (AppUtils.getAppConfig().isExportDeviceInfo()) {
					strOutput1 += "<th>" + AppUtils.getStringRes(R.string.label_detail_device_info_serial) + "</th>\r\n";
					strOutput1 += "<th>" + AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version) + "</th>\r\n";
					strOutput1 += "<th>" + AppUtils.getStringRes(R.string.label_detail_controller_info_serial) + "</th>\r\n";
					strOutput1 += "<th>" + AppUtils.getStringRes(R.string.label_detail_device_info_software_version) + "</th>\r\n";
				}
				strOutput1 += "</tr>\r\n";

				writer.writeString(strOutput1);
				
				int nPercent = 0;
				// Cancellation is checked before each point. When the list is empty, the loop
				// never runs and never divides by its size.
				for (int i = 0; i < blockIdList.size() && !cancelled; i++)
				{
					// The integer percent is posted only when it changes. For example, 3 ids post
					// 33, 66 and 100. 1000 ids post each whole percent once.
					int nNewPercent = (i + 1) * 100 / blockIdList.size();
					if (nPercent != nNewPercent) {
						nPercent = nNewPercent;
						
						NetworkEventDispatcher.postPosition(nPercent);
					}

					PointRecord pointRecord = getProjectData().getPointById(blockIdList.get(i));
					// Points with no survey, intersection, average or offset data are skipped.
					// Their position still advances i, so the number column follows the list
					// position.
					if(pointRecord == null || (pointRecord.surveyData == null && pointRecord.intersectionPoint == null && pointRecord.averagePoint == null && pointRecord.offsetPoint == null))
						continue;

					// The first cell is the list position plus 1, not the point id.
					String strLine = "<tr>\r\n<td>" + (i + 1) + "</td>\r\n";
					strLine += "<td>" + pointRecord.name + "</td>\r\n";
					strLine += "<td>" + pointRecord.code + "</td>\r\n";
					strLine += "<td>" + pointRecord.getPointType().getDisplayName() + "</td>\r\n";

					tagNEhCoord sCoord = pointRecord.getNeCoord();

					if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
						strLine += "<td>" + TextFormat.formatFixed(unitLength.convertFromMeters(sCoord.getEast()), getPrecision()) + "</td>\r\n";
						strLine += "<td>" + TextFormat.formatFixed(unitLength.convertFromMeters(sCoord.getNorth()), getPrecision()) + "</td>\r\n";
					} else {
						strLine += "<td>" + TextFormat.formatFixed(unitLength.convertFromMeters(sCoord.getNorth()), getPrecision()) + "</td>\r\n";
						strLine += "<td>" + TextFormat.formatFixed(unitLength.convertFromMeters(sCoord.getEast()), getPrecision()) + "</td>\r\n";
					}
					strLine += "<td>" + TextFormat.formatFixed(unitLength.convertFromMeters(sCoord.getHeight()), getPrecision()) + "</td>\r\n";

					tagBLHCoord blhCoord = pointRecord.getBlhCoord();
					strLine += "<td>" + eCoordSystem.formatWithMode(blhCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE) + "</td>\r\n";
					strLine += "<td>" + eCoordSystem.formatWithMode(blhCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE) + "</td>\r\n";
					strLine += "<td>" + TextFormat.formatFixed(unitLength.convertFromMeters(blhCoord.getAltitude()), getPrecision()) + "</td>\r\n";

					StaticSurveyRecord staticSurveyRecord = pointRecord.getDataPoint();
					// Without a static record, 27 empty cells keep the row aligned with the
					// header. That is the mount point, 8 base station cells and 18 observation
					// cells.
					if (staticSurveyRecord == null) {
						strLine += "<td></td>\r\n";
						strLine += "<td></td>\r\n";
						strLine += "<td></td>\r\n";
						strLine += "<td></td>\r\n";
						strLine += "<td></td>\r\n";
						strLine += "<td></td>\r\n";
						strLine += "<td></td>\r\n";
						strLine += "<td></td>\r\n";

						strLine += "<td></td>\r\n";
						strLine += "<td></td>\r\n";
						strLine += "<td></td>\r\n";
						strLine += "<td></td>\r\n";
						strLine += "<td></td>\r\n";
						strLine += "<td></td>\r\n";
						strLine += "<td></td>\r\n";
						strLine += "<td></td>\r\n";
						strLine += "<td></td>\r\n";
						strLine += "<td></td>\r\n";
						strLine += "<td></td>\r\n";
						strLine += "<td></td>\r\n";
						strLine += "<td></td>\r\n";
						strLine += "<td></td>\r\n";
						strLine += "<td></td>\r\n";
						strLine += "<td></td>\r\n";
						strLine += "<td></td>\r\n";
						strLine += "<td></td>\r\n";
						strLine += "<td></td>\r\n";
					}
					else {
						strLine += "<td>" + staticSurveyRecord.getMountPoint() + "</td>\r\n";

						tagGnssRefStationItem rtkRefStationItem = staticSurveyRecord.getRefStationItem();
						// Without a reference station, 8 empty cells stand in for the base id,
						// base latitude, longitude and altitude, the base grid coordinates and the
						// distance.
						if (rtkRefStationItem == null) {
							strLine += "<td></td>\r\n";
							strLine += "<td></td>\r\n";
							strLine += "<td></td>\r\n";
							strLine += "<td></td>\r\n";

							strLine += "<td></td>\r\n";
							strLine += "<td></td>\r\n";
							strLine += "<td></td>\r\n";
							strLine += "<td></td>\r\n";
						} else {
							strLine += "<td>" + rtkRefStationItem.getBaseId() + "</td>\r\n";
							strLine += "<td>" + eCoordSystem.formatWithMode(rtkRefStationItem.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE) + "</td>\r\n";
							strLine += "<td>" + eCoordSystem.formatWithMode(rtkRefStationItem.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE) + "</td>\r\n";
							strLine += "<td>" + TextFormat.formatFixed(rtkRefStationItem.getAltitude(), getPrecision()) + "</td>\r\n";

							// The base grid coordinates are computed from its BLH using the
							// current coordinate system, not read from the record.
							tagNEhCoord sCoord2 = CoordSystemSetting.getInstance().convertBlhToNeh(rtkRefStationItem.getLatitude(), rtkRefStationItem.getLongitude(), rtkRefStationItem.getAltitude());
							strLine += "<td>" + TextFormat.formatFixed(unitLength.convertFromMeters(sCoord2.getEast()), getPrecision()) + "</td>\r\n";
							strLine += "<td>" + TextFormat.formatFixed(unitLength.convertFromMeters(sCoord2.getNorth()), getPrecision()) + "</td>\r\n";
							strLine += "<td>" + TextFormat.formatFixed(unitLength.convertFromMeters(sCoord2.getHeight()), getPrecision()) + "</td>\r\n";

							strLine += "<td>" + TextFormat.formatFixed(unitLength.convertFromMeters(staticSurveyRecord.getDistanceToBase()), getPrecision()) + "</td>\r\n";
						}

						strLine += "<td>" + staticSurveyRecord.getInstrumentSerial() + "</td>\r\n";
						strLine += "<td>" + TextFormat.formatFixed(unitLength.convertFromMeters(staticSurveyRecord.getAntennaMeasureHeight()), getPrecision()) + "</td>\r\n";
						strLine += "<td>" + staticSurveyRecord.getAntennaMeasureType().getLabel() + "</td>\r\n";

						strLine += "<td>" + TextFormat.formatFixed(unitLength.convertFromMeters(staticSurveyRecord.getAntennaHeight()), getPrecision()) + "</td>\r\n";
						strLine += "<td>" + staticSurveyRecord.getEpochCount() + "</td>\r\n";
						strLine += "<td>" + staticSurveyRecord.getStartTime().toString() + "</td>\r\n";
						strLine += "<td>" + staticSurveyRecord.getEndTime().toString() + "</td>\r\n";

						strLine += "<td>" + staticSurveyRecord.getSolutionState() + "</td>\r\n";
						strLine += "<td>" + TextFormat.formatDefault(staticSurveyRecord.getPdop()) + "</td>\r\n";
						strLine += "<td>" + TextFormat.formatDefault(staticSurveyRecord.getHdop()) + "</td>\r\n";
						strLine += "<td>" + TextFormat.formatDefault(staticSurveyRecord.getVdop()) + "</td>\r\n";
						strLine += "<td>" + staticSurveyRecord.getTrackedSatCount() + "</td>\r\n";
						strLine += "<td>" + staticSurveyRecord.getUsedSatCount() + "</td>\r\n";
						strLine += "<td>" + TextFormat.formatDefault(staticSurveyRecord.getHrms()) + "</td>\r\n";
						strLine += "<td>" + TextFormat.formatDefault(staticSurveyRecord.getVrms()) + "</td>\r\n";
						strLine += "<td>" + staticSurveyRecord.getCutAngle() + "</td>\r\n";
						strLine += "<td>" + TextFormat.formatCompact(staticSurveyRecord.getDiffDelayBest(), true) + "</td>\r\n";
						strLine += "<td>" + TextFormat.formatCompact(staticSurveyRecord.getDiffDelayWorst(), true) + "</td>\r\n";
					}

					if (AppUtils.getAppConfig().isExportDeviceInfo()) {
						// When a point has no static record, its device serial and firmware cells
						// are left empty. The controller and software cells are always filled.
						strLine += "<td>" + (staticSurveyRecord == null ? "" : staticSurveyRecord.getInstrumentSerial()) + "</td>\r\n";
						strLine += "<td>" + (staticSurveyRecord == null ? "" : staticSurveyRecord.getFirmwareVersion()) + "</td>\r\n";
						strLine += "<td>" + SoftwareLicense.getInstance().getProductName() + "</td>\r\n";
						strLine += "<td>" + AppUtils.getVersionName() + "</td>\r\n";
					}
					strLine += "</tr>\r\n";

					writer.writeString(strLine);
				}
				
				writer.writeString("</table>");
				}
			else
				{
				// Table head
				String strOutput1 = "</br>\r\n</br>\r\n";
				strOutput1 += "<table border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n";
				strOutput1 += "<caption class=\"STYLE_CAPTION\">" + AppUtils.getStringRes(R.string.string_measurement_point) + "</caption>\r\n";
				strOutput1 += "<tr>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.string_export_field_define_name) + "</th>\r\n";
				if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
					strOutput1 += "<th>" + AppUtils.getStringRes(R.string.string_export_field_define_north) + "</th>\r\n";
					strOutput1 += "<th>" + AppUtils.getStringRes(R.string.string_export_field_define_east) + "</th>\r\n";
				} else {
					strOutput1 += "<th>" + AppUtils.getStringRes(R.string.string_export_field_define_east) + "</th>\r\n";
					strOutput1 += "<th>" + AppUtils.getStringRes(R.string.string_export_field_define_north) + "</th>\r\n";
				}
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.string_export_field_define_height) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.string_export_field_define_latitude) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.string_export_field_define_longitude) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.string_export_field_define_altitude) + "</th>\r\n";
				
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.label_antenna_measure_height) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.label_antenna_measure_type) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.string_antenna_height) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.label_point_detail_solution_state) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.label_point_detail_pdop) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.label_point_detail_hdop) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.label_point_detail_vdop) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.label_point_detail_hrms) + "</th>\r\n";
				strOutput1 += "<th>" + AppUtils.getStringRes(R.string.label_point_detail_vrms) + "</th>\r\n";
				
				if (AppUtils.getAppConfig().isExportDeviceInfo()) {
					strOutput1 += "<th>" + AppUtils.getStringRes(R.string.label_detail_device_info_serial) + "</th>\r\n";
					strOutput1 += "<th>" + AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version) + "</th>\r\n";
					strOutput1 += "<th>" + AppUtils.getStringRes(R.string.label_detail_controller_info_serial) + "</th>\r\n";
					strOutput1 += "<th>" + AppUtils.getStringRes(R.string.label_detail_device_info_software_version) + "</th>\r\n";
				}
				strOutput1 += "</tr>\r\n";

				writer.writeString(strOutput1);


				int nPercent = 0;
				for (int i = 0; i < blockIdList.size() && !cancelled; i++)
				{
					// This percent logic is the same as in the long table. The percent is posted
					// only when it changes, and an empty list posts nothing.
					int nNewPercent = (i + 1) * 100 / blockIdList.size();
					if (nPercent != nNewPercent) {
						nPercent = nNewPercent;
						
						NetworkEventDispatcher.postPosition(nPercent);
					}

					PointRecord pointRecord = getProjectData().getPointById(blockIdList.get(i));
					if(pointRecord == null || (pointRecord.surveyData == null && pointRecord.intersectionPoint == null && pointRecord.averagePoint == null && pointRecord.offsetPoint == null))
						continue;

					String strLine = "<tr>\r\n<td>" + pointRecord.name + "</td>\r\n";

					tagNEhCoord sCoord = pointRecord.getNeCoord();

					if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
						strLine += "<td>" + TextFormat.formatFixed(unitLength.convertFromMeters(sCoord.getEast()), getPrecision()) + "</td>\r\n";
						strLine += "<td>" + TextFormat.formatFixed(unitLength.convertFromMeters(sCoord.getNorth()), getPrecision()) + "</td>\r\n";
					} else {
						strLine += "<td>" + TextFormat.formatFixed(unitLength.convertFromMeters(sCoord.getNorth()), getPrecision()) + "</td>\r\n";
						strLine += "<td>" + TextFormat.formatFixed(unitLength.convertFromMeters(sCoord.getEast()), getPrecision()) + "</td>\r\n";
					}
					strLine += "<td>" + TextFormat.formatFixed(unitLength.convertFromMeters(sCoord.getHeight()), getPrecision()) + "</td>\r\n";

					tagBLHCoord blhCoord = pointRecord.getBlhCoord();
					strLine += "<td>" + eCoordSystem.formatWithMode(blhCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE) + "</td>\r\n";
					strLine += "<td>" + eCoordSystem.formatWithMode(blhCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE) + "</td>\r\n";
					strLine += "<td>" + TextFormat.formatFixed(unitLength.convertFromMeters(blhCoord.getAltitude()), getPrecision()) + "</td>\r\n";

					StaticSurveyRecord staticSurveyRecord = pointRecord.getDataPoint();
					// Without a static record, 9 empty cells match the 9 observation headers of
					// the short table.
					if (staticSurveyRecord == null) {
						strLine += "<td></td>\r\n";
						strLine += "<td></td>\r\n";
						strLine += "<td></td>\r\n";
						strLine += "<td></td>\r\n";
						strLine += "<td></td>\r\n";
						strLine += "<td></td>\r\n";
						strLine += "<td></td>\r\n";
						strLine += "<td></td>\r\n";
						strLine += "<td></td>\r\n";
					}
					else {
						strLine += "<td>" + TextFormat.formatFixed(unitLength.convertFromMeters(staticSurveyRecord.getAntennaMeasureHeight()), getPrecision()) + "</td>\r\n";
						strLine += "<td>" + staticSurveyRecord.getAntennaMeasureType().getLabel() + "</td>\r\n";

						strLine += "<td>" + TextFormat.formatFixed(unitLength.convertFromMeters(staticSurveyRecord.getAntennaHeight()), getPrecision()) + "</td>\r\n";
						strLine += "<td>" + staticSurveyRecord.getSolutionState() + "</td>\r\n";
						strLine += "<td>" + TextFormat.formatDefault(staticSurveyRecord.getPdop()) + "</td>\r\n";
						strLine += "<td>" + TextFormat.formatDefault(staticSurveyRecord.getHdop()) + "</td>\r\n";
						strLine += "<td>" + TextFormat.formatDefault(staticSurveyRecord.getVdop()) + "</td>\r\n";
						strLine += "<td>" + TextFormat.formatDefault(staticSurveyRecord.getHrms()) + "</td>\r\n";
						strLine += "<td>" + TextFormat.formatDefault(staticSurveyRecord.getVrms()) + "</td>\r\n";
					}
					
					if (AppUtils.getAppConfig().isExportDeviceInfo()) {
						strLine += "<td>" + (staticSurveyRecord == null ? "" : staticSurveyRecord.getInstrumentSerial()) + "</td>\r\n";
						strLine += "<td>" + (staticSurveyRecord == null ? "" : staticSurveyRecord.getFirmwareVersion()) + "</td>\r\n";
						strLine += "<td>" + SoftwareLicense.getInstance().getProductName() + "</td>\r\n";
						strLine += "<td>" + AppUtils.getVersionName() + "</td>\r\n";
					}					
					strLine += "</tr>\r\n";

					writer.writeString(strLine);
				}
				
				writer.writeString("</table>");
			}		

			// The HTML footer is written even when the export was cancelled, but the commit or
			// discard step below decides whether the file is kept.
			writer.writeString("<p> &nbsp; </p>\r\n" + "</body>\r\n" + "</html>\r\n");
			
			// A cancelled export is discarded so that no partial report remains. Only a completed
			// export is committed.
			if (cancelled) {
				writer.discard();
			} else {
				writer.commit();
			}
			
			return !cancelled;
		}

		return false;
	}


}
