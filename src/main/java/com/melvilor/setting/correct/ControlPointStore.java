/*
 * Keeps the current project's list of control points and writes it out as files and as an HTML
 * report. The list itself is held by the inherited CCalculateConvertParameter and is reached only
 * through add, clear, size and get. Points come in three ways: parseControlPoints appends rows
 * from comma text, loadControlPoints reads ControlPointList.ini from the project config directory,
 * and importControlPoints reads a column file that also carries residuals. saveControlPoints
 * writes the list back to ControlPointList.ini. writeReport reads the same list together with the
 * inherited limits and result parameters. Both load paths clear the list first, while
 * parseControlPoints only appends.
 */
package com.melvilor.setting.correct;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.CCalculateConvertParameter;
import com.melvilor.coordconvert.DatumType;
import com.melvilor.coordconvert.HorizontalType;
import com.melvilor.coordconvert.ItrfType;
import com.melvilor.coordconvert.VerticalMode;
import com.melvilor.coordconvert.tagControlPointItem;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagCorrectParameter;
import com.melvilor.coordconvert.tagDatumTransformParameter;
import com.melvilor.coordconvert.tagEllipsoidParameter;
import com.melvilor.coordconvert.tagHeightFitParameter;
import com.melvilor.coordconvert.tagHorizontalTransformParameter;
import com.melvilor.coordconvert.tagItrfParameter;
import com.melvilor.coordconvert.tagProjectParameter;
import com.melvilor.coordconvert.tagVerticalBalancingParameter;
import com.melvilor.coordconvert.tagVerticalTransformParameter;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Adds file input, file output and report writing to the inherited transform calculator. Every
 * method here works on the one point list that the base class owns, so a load or import replaces
 * whatever an earlier call put there.
 */
public class ControlPointStore extends CCalculateConvertParameter {

    /**
     * Reads comma-separated rows of known grid coordinates and GNSS coordinates and appends one
     * point per usable row. The row may have an optional plane/GNSS flag after the name. The list
     * is not cleared first, so calling this twice adds the points twice. Rows with too few fields
     * are dropped silently.
     */
    public boolean parseControlPoints(String content) {
        // The text becomes bytes in the platform default charset, and the reader then splits those
        // bytes back into lines.
        byte[] data = content.getBytes();

        final DelimitedRecord row = new DelimitedRecord();

        // The reader is made large enough to hold all of the content, which is appended in a
        // single call. The loop below then only pulls lines out of it.
        ByteBufferReader reader = new ByteBufferReader(data.length + 16);
        reader.append(data, data.length);
        while (true) {
            // readLine returns null once the buffered bytes are used up. That null is the only way
            // out of the loop.
            String l = reader.readLine();
            if (l == null) {
                break;
            }
            // Blank lines, such as a trailing line break, are skipped before splitting so that
            // they do not count as short rows.
            if (l.isEmpty()) {
                continue;
            }

            // Full-width commas are turned into ASCII commas, so a row typed with either kind of
            // comma splits the same way.
            if (l.contains("，")) {
                l = l.replace("，", ",");
            }

            // 解析物理点数据
            if (row.split(l, ",", true) < 8) {
                // Eight fields is the least a row can have: name, three known values, three GNSS
                // values and one use flag. For example, "P1,100.5,200.5,10.0,30.1,120.2,5.0,1"
                // splits into 8 fields and is kept, while a row with 7 fields is skipped.
                continue;
            }
            tagControlPointItem convert_item = new tagControlPointItem();
            // nIndex walks across the fields. It starts one field later when the optional flag
            // column is present, and every read after that point depends on this shift.
            int nIndex = 0;
            String pointName = row.getString(nIndex);
            convert_item.setName(pointName);
            ++nIndex;

            // 第二列不含小数点时为平面/GNSS标志
            if (row.getString(nIndex).indexOf('.') < 0) {
                // The flag column is detected only by the lack of a decimal point. In
                // "P1,1,100.5,…" the field "1" is read as the plane/GNSS flag and north comes from
                // field 2. In "P1,100.5,…" north comes from field 1 and the flag keeps its
                // default. A known north written without a decimal point, such as "3000", would be
                // taken as the flag, so that column must always carry a '.'.
                convert_item.setPlaneGnss(row.getBoolean(nIndex));
                ++nIndex;
            }

            // 当前测点数据
            convert_item.setKnownNorth(row.getDouble(nIndex));
            ++nIndex;
            convert_item.setKnownEast(row.getDouble(nIndex));
            ++nIndex;
            convert_item.setKnownHeight(row.getDouble(nIndex));
            ++nIndex;
            // GNSS latitude and longitude are read here as plain numbers. importControlPoints
            // instead parses them as angle strings.
            convert_item.setGnssLatitude(row.getDouble(nIndex));
            ++nIndex;
            convert_item.setGnssLongitude(row.getDouble(nIndex));
            ++nIndex;
            convert_item.setGnssAltitude(row.getDouble(nIndex));
            ++nIndex;

            // The two use flags follow the six coordinates. That puts them at fields 7 and 8
            // without the flag column, or at fields 8 and 9 with it.
            convert_item.setUsePlane(row.getBoolean(nIndex));
            ++nIndex;
            convert_item.setUseHeight(row.getBoolean(nIndex));
            ++nIndex;

            // Each row gets its own item before it is appended to the inherited list.
            this.add(convert_item);
        }

        // The result is always true, even when every row was skipped. Callers cannot use it to
        // tell whether any points were added.
        return true;
    }

    /**
     * Rebuilds the list from the project's ControlPointList.ini, one point per line. After that,
     * if a ConvertPoint.cot file is present in the same directory, it is imported once, deleted,
     * and the result is saved back over ControlPointList.ini.
     */
    public void loadControlPoints() {
        // The list is cleared first so that a reload does not double the points. If the .ini
        // cannot be opened, the list stays empty.
        clear();
        final ByteBufferReader reader = new ByteBufferReader();
        // 控制點列表
        if (reader.open(ProjectManager.getInstance().getProjectConfigDir() + "/ControlPointList.ini")) {
            // The charset is detected from the file, with UTF-8 as the fallback. That fallback
            // matches the UTF-8 that saveControlPoints writes.
            String strCharset = reader.detectCharset("UTF-8");

            // One 4096-byte buffer is reused for every line. readLine fills it and reports how
            // many bytes belong to the current line.
            byte[] pointDataBuffer = new byte[4096];
            while (true) {
                // A negative count means end of file. Zero is an empty line, which decodes to ""
                // and is skipped further down.
                int nByteCount = reader.readLine(pointDataBuffer);
                // Leaving the loop here goes on to the ConvertPoint.cot import below.
                if (nByteCount < 0) {
                    break;
                }

                String sPoint;
                try {
                    // Only the first nByteCount bytes are decoded. Bytes left over from an
                    // earlier, longer line stay in the buffer and must not reach the string.
                    sPoint = new String(Arrays.copyOf(pointDataBuffer, nByteCount), strCharset);

                } catch (UnsupportedEncodingException e1) {
                    // A charset name the platform cannot decode makes this line fail. The same
                    // charset is used for every line, so in that case every line would be skipped
                    // and the list would stay empty.
                    e1.printStackTrace();
                    continue;
                }

                if (sPoint.isEmpty()) {
                    continue;
                }

                // The whole line is handed to tagControlPointItem.parseString. It is the
                // counterpart of the toString output that saveControlPoints writes, so the two
                // formats must stay in step.
                tagControlPointItem stakeData = new tagControlPointItem();

                // 解析物理点数据
                stakeData.parseString(sPoint);

                // Points are appended in file order. That order becomes the numbering used in the
                // report.
                this.add(stakeData);
            }
        }

        // 如果存在转换点文件，导入后删除并保存
        String convertPointFile = ProjectManager.getInstance().getProjectConfigDir() + "/ConvertPoint.cot";
        // importControlPoints clears the list before it reads. Any points just loaded from the
        // .ini are therefore dropped and replaced by the .cot contents.
        if (new File(convertPointFile).exists()) {
            importControlPoints(convertPointFile);
            try {
                // The .cot file is deleted so that the next load does not import it again. Any
                // exception from the delete is ignored and the save still happens.
                new File(convertPointFile).delete();
            } catch (Exception e) {
            }

            // Saving here writes the imported points into ControlPointList.ini, so later loads
            // take them from there instead of the .cot file.
            saveControlPoints();
        }
    }

    /**
     * Writes an HTML report to fileName with an info table, a control point table with residuals
     * and a coordinate system table. A closing line then says whether any used residual exceeded
     * its limit. All lengths pass through the project's unit converter, and angles use the
     * project's latitude/longitude and angle formats. I/O errors are printed and not rethrown, so
     * a failed call can leave a partial file behind.
     */
    public void writeReport(String fileName) {
        // The unit and the two angle formats are read once, so the whole report uses the same
        // settings even if they change while it is being written.
        final UnitType unitConverter = ProjectManager.getInstance().getUnitType();
        final AngleFormat2 codeTypeLatLon = ProjectManager.getInstance().getLatLonFormat();
        final AngleFormat2 codeTypeAngle = ProjectManager.getInstance().getAngleFormat();

        FileOutputStream os = null;
        try {
            File file = new File(fileName);
            // The file is created if it is missing before the stream is opened. Opening a
            // FileOutputStream without append replaces any earlier contents.
            if (!file.exists()) {
                file.createNewFile();
            }

            os = new FileOutputStream(fileName);

            // One builder is reused for every section. Each section is written to the stream and
            // then the builder is reset with setLength(0), so the whole report never has to sit in
            // memory at once.
            StringBuilder stringBuilder = new StringBuilder(4096);
            stringBuilder.append("<head>\r\n");
            stringBuilder.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\r\n");
            stringBuilder.append("<title>").append(AppUtils.getStringRes(R.string.correct_transform_param_report)).append("</title>\r\n");
            stringBuilder.append("<style type=\"text/css\">\r\n");
            stringBuilder.append("<!--\r\n");
            // STYLE4 is the class later put on over-limit residuals and on large Bursa rotations.
            // STYLE5 and STYLE_CAPTION style the title and the table captions.
            stringBuilder.append(".STYLE4 {color: #FF0000}\r\n");
            stringBuilder.append(".STYLE5 {color: #225AD9}\r\n");
            stringBuilder.append(".STYLE_CAPTION {font-size:18;color:#225AD9;}\r\n");
            stringBuilder.append("-->\r\n");
            stringBuilder.append("</style>\r\n");
            stringBuilder.append("</head>\r\n\r\n");
            // getBytes() uses the platform default charset, while the meta tag above declares
            // UTF-8.
            os.write(stringBuilder.toString().getBytes());
            stringBuilder.setLength(0);

            stringBuilder.append("<body>\r\n");
            stringBuilder.append("<h3 align=\"center\" class=\"STYLE5\">").append(AppUtils.getStringRes(R.string.correct_transform_param_report)).append("</h2>\r\n");
            // The first table holds fixed header facts: project name, operator, time of writing,
            // length unit and the two angle formats.
            stringBuilder.append("<table border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n");
            stringBuilder.append("<caption class=\"STYLE_CAPTION\">").append(AppUtils.getStringRes(R.string.label_info)).append("</caption>\r\n");
            stringBuilder.append("<tr align=\"center\" valign=\"middle\">\r\n");
            stringBuilder.append("<th >").append(AppUtils.getStringRes(R.string.label_project_name)).append("</th>\r\n");
            stringBuilder.append("<td>").append(ProjectManager.getInstance().getProjectName()).append("</td>\r\n");
            stringBuilder.append("</tr>\r\n");

            stringBuilder.append("<tr align=\"center\" valign=\"middle\">\r\n");
            stringBuilder.append("<th >").append(AppUtils.getStringRes(R.string.label_operator)).append("</th>\r\n");
            stringBuilder.append("<td>").append(ProjectManager.getInstance().getOperator()).append("</td>\r\n");
            stringBuilder.append("</tr>\r\n");

            // The report time is the moment of writing, not the time of the calculation.
            String sTemp = StringUtils.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime());
            stringBuilder.append("<tr align=\"center\" valign=\"middle\">\r\n");
            stringBuilder.append("<th >").append(AppUtils.getStringRes(R.string.label_report_time)).append("</th>\r\n");
            stringBuilder.append("<td>").append(sTemp).append("</td>\r\n");
            stringBuilder.append("</tr>\r\n");

            stringBuilder.append("<tr align=\"center\" valign=\"middle\">\r\n");
            stringBuilder.append("<th >").append(AppUtils.getStringRes(R.string.string_system_unit)).append("</th>\r\n");
            // Every length value in the report is shown in the unit whose symbol is printed here.
            stringBuilder.append("<td>").append(unitConverter.getSymbol()).append("</td>\r\n");
            stringBuilder.append("</tr>\r\n");

            stringBuilder.append("<tr align=\"center\" valign=\"middle\">\r\n");
            stringBuilder.append("<th >").append(AppUtils.getStringRes(R.string.string_angle_format)).append("</th>\r\n");
            stringBuilder.append("<td>").append(codeTypeAngle.getLabel()).append("</td>\r\n");
            stringBuilder.append("</tr>\r\n");

            stringBuilder.append("<tr align=\"center\" valign=\"middle\">\r\n");
            stringBuilder.append("<th >").append(AppUtils.getStringRes(R.string.string_latlon_format)).append("</th>\r\n");
            stringBuilder.append("<td>").append(codeTypeLatLon.getLabel()).append("</td>\r\n");
            stringBuilder.append("</tr>\r\n");

            stringBuilder.append("</table>\r\n");
            os.write(stringBuilder.toString().getBytes());
            stringBuilder.setLength(0);

            stringBuilder.append("</br>\r\n");
            stringBuilder.append("</br>\r\n");
            // Column headers for the point table. Two-row cells carry rowspan 2, and the known and
            // GNSS groups each span 3 columns. The second header row must therefore give exactly 6
            // sub-headers for the columns to line up.
            stringBuilder.append("<table width=\"934\" border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n");
            stringBuilder.append("<caption class=\"STYLE_CAPTION\">").append(AppUtils.getStringRes(R.string.correct_transform_param_control)).append("</caption>\r\n");
            stringBuilder.append("<tr>\r\n");
            stringBuilder.append("<th width=\"58\" rowspan=\"2\" align=\"center\" valign=\"middle\" nowrap scope=\"col\">").append(AppUtils.getStringRes(R.string.string_number)).append("</th>\r\n");
            stringBuilder.append("<th width=\"91\" rowspan=\"2\" scope=\"col\">").append(AppUtils.getStringRes(R.string.string_export_field_define_name)).append("</th>\r\n");
            stringBuilder.append("<th colspan=\"3\" scope=\"col\">").append(AppUtils.getStringRes(R.string.string_known_point_coordinate)).append("</th>\r\n");
            stringBuilder.append("<th colspan=\"3\" scope=\"col\">").append(AppUtils.getStringRes(R.string.string_current_gnss_coordinate)).append("</th>\r\n");
            stringBuilder.append("<th width=\"91\" rowspan=\"2\" scope=\"col\">").append(AppUtils.getStringRes(R.string.string_horizontal_accuracy)).append("</th>\r\n");
            stringBuilder.append("<th width=\"91\" rowspan=\"2\" scope=\"col\">").append(AppUtils.getStringRes(R.string.string_vertical_accuracy)).append("</th>\r\n");
            stringBuilder.append("<th width=\"91\" rowspan=\"2\" scope=\"col\">").append(AppUtils.getStringRes(R.string.string_used_horizontal)).append("</th>\r\n");
            stringBuilder.append("<th width=\"91\" rowspan=\"2\" scope=\"col\">").append(AppUtils.getStringRes(R.string.string_used_vertical)).append("</th>\r\n");
            stringBuilder.append("</tr>\r\n");
            os.write(stringBuilder.toString().getBytes());
            stringBuilder.setLength(0);

            // The six sub-headers fill the two colspan-3 groups of the row above, in north, east,
            // height order.
            stringBuilder.append("<tr>\r\n");
            stringBuilder.append("<th align=\"center\" valign=\"middle\">").append(AppUtils.getStringRes(R.string.string_northing)).append("</th>\r\n");
            stringBuilder.append("<th align=\"center\" valign=\"middle\">").append(AppUtils.getStringRes(R.string.string_easting)).append("</th>\r\n");
            stringBuilder.append("<th align=\"center\" valign=\"middle\">").append(AppUtils.getStringRes(R.string.string_elevation)).append("</th>\r\n");
            stringBuilder.append("<th align=\"center\" valign=\"middle\">").append(AppUtils.getStringRes(R.string.string_northing_latitude)).append("</th>\r\n");
            stringBuilder.append("<th align=\"center\" valign=\"middle\">").append(AppUtils.getStringRes(R.string.string_easting_longitude)).append("</th>\r\n");
            stringBuilder.append("<th align=\"center\" valign=\"middle\">").append(AppUtils.getStringRes(R.string.string_elevation_altitude)).append("</th>\r\n");
            stringBuilder.append("</tr>\r\n");
            os.write(stringBuilder.toString().getBytes());
            stringBuilder.setLength(0);

            // Becomes true as soon as any used residual is over its limit. It picks the closing
            // line of the report.
            boolean bValidCheck = false;
            for (int i = 0; i < this.size(); ++i) {
                // get fills the item passed to it, so a fresh item is made for each row.
                tagControlPointItem item = new tagControlPointItem();
                this.get(i, item);
                // The number column starts at 0 and follows list order.
                stringBuilder.append(StringUtils.format2("<td align=\"center\" valign=\"middle\">%d</td>\r\n", i));
                stringBuilder.append(StringUtils.format2("<td align=\"center\" valign=\"middle\">%s</td>\r\n", item.getName()));
                // Known coordinates are stored in meters and shown in the project unit with 4
                // decimals.
                stringBuilder.append(StringUtils.format2("<td align=\"center\" valign=\"middle\">%.4f </td>\r\n", unitConverter.convertFromMeters(item.getKnownNorth())));
                stringBuilder.append(StringUtils.format2("<td align=\"center\" valign=\"middle\">%.4f </td>\r\n", unitConverter.convertFromMeters(item.getKnownEast())));
                stringBuilder.append(StringUtils.format2("<td align=\"center\" valign=\"middle\">%.4f </td>\r\n", unitConverter.convertFromMeters(item.getKnownHeight())));
                // A plane/GNSS point keeps its GNSS latitude and longitude as grid lengths, so
                // they are unit-converted. All other points show an angle string with a hemisphere
                // and 6 decimals through the lat/lon format.
                stringBuilder.append(StringUtils.format2("<td align=\"center\" valign=\"middle\">%s </td>\r\n", (item.isPlaneGnss() ? unitConverter.convertFromMeters(item.getGnssLatitude()) : codeTypeLatLon.formatCoordinate(item.getGnssLatitude(), AngleFormat2.HEMISPHERE_LATITUDE, 6))));
                stringBuilder.append(StringUtils.format2("<td align=\"center\" valign=\"middle\">%s </td>\r\n", (item.isPlaneGnss() ? unitConverter.convertFromMeters(item.getGnssLongitude()) : codeTypeLatLon.formatCoordinate(item.getGnssLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE, 6))));
                stringBuilder.append(StringUtils.format2("<td align=\"center\" valign=\"middle\">%.4f </td>\r\n", unitConverter.convertFromMeters(item.getGnssAltitude())));
                // A residual counts as over the limit only when the point is used for the
                // horizontal fit and its absolute value exceeds the horizontal limit. For example,
                // with a limit of 0.05 m, a residual of -0.07 gives 0.07 > 0.05, so the cell turns
                // red and the conclusion changes. The same residual on an unused point is printed
                // normally.
                if (item.isUsePlane() && Math.abs(item.getResidualPlane()) > this.getCalculateParameter().getHorizontalLimit()) {
                    stringBuilder.append(StringUtils.format2("<td align=\"center\" class=\"STYLE4\" valign=\"middle\">%s </td>\r\n", "<" + AppUtils.getStringRes(R.string.string_over_limit_info) + ">" + StringUtils.formatDefault(unitConverter.convertFromMeters(item.getResidualPlane()))));
                    // A single over-limit cell anywhere in the table is enough to switch the final
                    // conclusion.
                    bValidCheck = true;
                } else {
                    stringBuilder.append(StringUtils.format2("<td align=\"center\" valign=\"middle\">%.4f </td>\r\n", unitConverter.convertFromMeters(item.getResidualPlane())));
                }
                // Same rule for height: only points used for the height fit are compared with the
                // vertical limit.
                if (item.isUseHeight() && Math.abs(item.getResidualHeight()) > this.getCalculateParameter().getVerticalLimit()) {
                    stringBuilder.append(StringUtils.format2("<td align=\"center\" class=\"STYLE4\" valign=\"middle\">%s </td>\r\n", "<" + AppUtils.getStringRes(R.string.string_over_limit_info) + ">" + StringUtils.formatDefault(unitConverter.convertFromMeters(item.getResidualHeight()))));
                    bValidCheck = true;
                } else {
                    stringBuilder.append(StringUtils.format2("<td align=\"center\" valign=\"middle\">%.4f </td>\r\n", unitConverter.convertFromMeters(item.getResidualHeight())));
                }
                // The two use flags are printed as YES or NO text.
                stringBuilder.append(StringUtils.format2("<td align=\"center\" valign=\"middle\">%s </td>\r\n", (item.isUsePlane() ? "YES" : "NO")));
                stringBuilder.append(StringUtils.format2("<td align=\"center\" valign=\"middle\">%s </td>\r\n", (item.isUseHeight() ? "YES" : "NO")));

                stringBuilder.append("</tr>\r\n");
                // Each point is written as soon as its row is built, so a long list never builds
                // one large string.
                os.write(stringBuilder.toString().getBytes());
                stringBuilder.setLength(0);
            }

            stringBuilder.append("</table>\r\n");
            os.write(stringBuilder.toString().getBytes());
            stringBuilder.setLength(0);

            // 坐标系
            tagCoordinateSystemParameter tagCoordSys = this.getCalculateResultParameter();
            // Without a result parameter the coordinate system table is left out entirely. The
            // conclusion and the closing tags are still written.
            if (tagCoordSys != null) {

                stringBuilder.append("</br>\r\n</br>\r\n");
                stringBuilder.append("<table border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n");
                stringBuilder.append("<caption class=\"STYLE_CAPTION\">").append(AppUtils.getStringRes(R.string.title_coordinate_system_parameter)).append("</caption>\r\n");

                stringBuilder.append("<tr>\r\n");
                stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_coordinate_system_name)).append("</th>\r\n");
                stringBuilder.append("<td colspan=\"2\">").append(tagCoordSys.getName()).append("</td>");
                stringBuilder.append("</tr>\r\n");

                // 橢球
                tagEllipsoidParameter ellipsoidParameter = tagCoordSys.getEllipsoidParam();
                // The ellipsoid header spans 3 rows: name, semi-major axis and the flattening
                // value.
                stringBuilder.append("<tr>\r\n");
                stringBuilder.append("<th rowspan=\"3\">").append(AppUtils.getStringRes(R.string.title_ellipsoid_param)).append("</th>\r\n");
                stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_ellipsoid_name)).append("</th>\r\n");
                stringBuilder.append("<td>").append(ellipsoidParameter.getName()).append("</td>");
                stringBuilder.append("</tr>\r\n");

                stringBuilder.append("<tr>\r\n");
                stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_ellipsoid_axis), unitConverter.getSymbol())).append("</th>\r\n");
                // Only the semi-major axis is a length and gets unit conversion. The flattening
                // value on the next row is printed as stored, with 12 decimals.
                stringBuilder.append("<td>").append(StringUtils.formatDecimals(unitConverter.convertFromMeters(ellipsoidParameter.getSemiMajorAxis()), 6, true)).append("</td>\r\n");
                stringBuilder.append("</tr>\r\n");

                stringBuilder.append("<tr>\r\n");
                stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_ellipsoid_1_f)).append("</th>\r\n");
                stringBuilder.append("<td>").append(StringUtils.formatDecimals(ellipsoidParameter.getFlattening(), 12, true)).append("</td>\r\n");
                stringBuilder.append("</tr>\r\n");

                // 投影
                tagProjectParameter projectParameter = tagCoordSys.getProjectParam();
                // All six angle strings are formatted before the switch, whether or not the chosen
                // projection shows them. Latitude and longitude style values use the lat/lon
                // format.
                String sCentralMeridian = codeTypeLatLon.formatWithDecimals(projectParameter.getCentralMeridian(), AngleFormat2.HEMISPHERE_LONGITUDE, 6, true);
                String sRefLatitude = codeTypeLatLon.formatWithDecimals(projectParameter.getReferenceLatitude(), AngleFormat2.HEMISPHERE_LATITUDE, 6, true);
                String sParallel1 = codeTypeLatLon.formatWithDecimals(projectParameter.getParallel1(), AngleFormat2.HEMISPHERE_LATITUDE, 6, true);
                String sParallel2 = codeTypeLatLon.formatWithDecimals(projectParameter.getParallel2(), AngleFormat2.HEMISPHERE_LATITUDE, 6, true);
                // Grid angle and azimuth use the general angle format with no hemisphere.
                String sGridAngle = codeTypeAngle.formatWithDecimals(projectParameter.getGridAngle(), AngleFormat2.HEMISPHERE_NONE, 6, true);
                String sAzimuth = codeTypeAngle.formatWithDecimals(projectParameter.getAzimuth(), AngleFormat2.HEMISPHERE_NONE, 6, true);

                // The rowspan on each branch's first header must equal the number of rows that
                // branch adds. If a row is added to or removed from a branch, its rowspan has to
                // change with it, or the table columns shift.
                switch (projectParameter.getType()) {
                    case PRJ_CASSINI:
                        stringBuilder.append("<tr>\r\n");
                        // Cassini adds 6 rows: type, central meridian, false northing, false
                        // easting, projection height and reference latitude.
                        stringBuilder.append("<th rowspan=\"6\">").append(AppUtils.getStringRes(R.string.title_project_param)).append("</th>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_type)).append("</th>\r\n");
                        stringBuilder.append("<td>").append(CoordSystemText.projectionName(projectParameter.getType())).append("</td>");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_central_meridian)).append("</th>\r\n");
                        stringBuilder.append("<td>").append(sCentralMeridian).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_northing), unitConverter.getSymbol())).append("</th>\r\n");
                        // False northing and false easting are stored in meters and shown in the
                        // project unit with the default number format.
                        stringBuilder.append("<td>").append(StringUtils.formatDefault(unitConverter.convertFromMeters(projectParameter.getTN()))).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_easting), unitConverter.getSymbol())).append("</th>\r\n");
                        stringBuilder.append("<td>").append(StringUtils.formatDefault(unitConverter.convertFromMeters(projectParameter.getTE()))).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_projection_height), unitConverter.getSymbol())).append("</th>\r\n");
                        stringBuilder.append("<td>").append(StringUtils.formatFixed(unitConverter.convertFromMeters(projectParameter.getProjectionHeight()), 6)).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_reference_latitude)).append("</th>\r\n");
                        stringBuilder.append("<td>").append(sRefLatitude).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        break;
                    case PRJ_UTM:
                        stringBuilder.append("<tr>\r\n");
                        // UTM adds only 2 rows, type and central meridian. The other projection
                        // values are not shown for it.
                        stringBuilder.append("<th rowspan=\"2\">").append(AppUtils.getStringRes(R.string.title_project_param)).append("</th>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_type)).append("</th>\r\n");
                        stringBuilder.append("<td>").append(CoordSystemText.projectionName(projectParameter.getType())).append("</td>");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_central_meridian)).append("</th>\r\n");
                        stringBuilder.append("<td>").append(sCentralMeridian).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");
                        break;
                    case ProjectType_Gauss:
                    case PRJ_TRANSVERSE_MERCATOR:
                    case PRJ_TRANSVERSE_MERCATOR_SOUTH:
                        stringBuilder.append("<tr>\r\n");
                        // The Gauss and transverse Mercator types share 7 rows: type, central
                        // meridian, false northing, false easting, scale, projection height and
                        // reference latitude.
                        stringBuilder.append("<th rowspan=\"7\">").append(AppUtils.getStringRes(R.string.title_project_param)).append("</th>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_type)).append("</th>\r\n");
                        stringBuilder.append("<td>").append(CoordSystemText.projectionName(projectParameter.getType())).append("</td>");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_central_meridian)).append("</th>\r\n");
                        stringBuilder.append("<td>").append(sCentralMeridian).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_northing), unitConverter.getSymbol())).append("</th>\r\n");
                        stringBuilder.append("<td>").append(StringUtils.formatDefault(unitConverter.convertFromMeters(projectParameter.getTN()))).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_easting), unitConverter.getSymbol())).append("</th>\r\n");
                        stringBuilder.append("<td>").append(StringUtils.formatDefault(unitConverter.convertFromMeters(projectParameter.getTE()))).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_scale)).append("</th>\r\n");
                        // The scale factor has no unit, so it is printed with 10 decimals and no
                        // conversion.
                        stringBuilder.append("<td>").append(StringUtils.formatFixed(projectParameter.getTK(), 10)).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_projection_height), unitConverter.getSymbol())).append("</th>\r\n");
                        // In this branch the projection height is printed with 4 decimals. The
                        // Cassini and default branches use 6.
                        stringBuilder.append("<td>").append(StringUtils.formatFixed(unitConverter.convertFromMeters(projectParameter.getProjectionHeight()), 4)).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_reference_latitude)).append("</th>\r\n");
                        stringBuilder.append("<td>").append(sRefLatitude).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        break;
                    case ProjectType_Romania_30:
                    case ProjectType_Romania_70:
                        stringBuilder.append("<tr>\r\n");
                        // Both Romania types list only the projection type, so the header spans a
                        // single row.
                        stringBuilder.append("<th rowspan=\"1\">").append(AppUtils.getStringRes(R.string.title_project_param)).append("</th>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_type)).append("</th>\r\n");
                        stringBuilder.append("<td>").append(CoordSystemText.projectionName(projectParameter.getType())).append("</td>");
                        stringBuilder.append("</tr>\r\n");
                        break;
                    case PRJ_LAMBERT_CONFORMAL_CONIC_1SP:
                    case PRJ_STEREA:
                    case PRJ_STERE:
                        stringBuilder.append("<tr>\r\n");
                        // These three types add 6 rows. They differ from Cassini in showing the
                        // scale instead of the projection height.
                        stringBuilder.append("<th rowspan=\"6\">").append(AppUtils.getStringRes(R.string.title_project_param)).append("</th>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_type)).append("</th>\r\n");
                        stringBuilder.append("<td>").append(CoordSystemText.projectionName(projectParameter.getType())).append("</td>");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_central_meridian)).append("</th>\r\n");
                        stringBuilder.append("<td>").append(sCentralMeridian).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_northing), unitConverter.getSymbol())).append("</th>\r\n");
                        stringBuilder.append("<td>").append(StringUtils.formatDefault(unitConverter.convertFromMeters(projectParameter.getTN()))).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_easting), unitConverter.getSymbol())).append("</th>\r\n");
                        stringBuilder.append("<td>").append(StringUtils.formatDefault(unitConverter.convertFromMeters(projectParameter.getTE()))).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_scale)).append("</th>\r\n");
                        stringBuilder.append("<td>").append(StringUtils.formatFixed(projectParameter.getTK(), 10)).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_reference_latitude)).append("</th>\r\n");
                        stringBuilder.append("<td>").append(sRefLatitude).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");
                        break;
                    case PRJ_LAMBERT_CONFORMAL_CONIC_2SP:
                        stringBuilder.append("<tr>\r\n");
                        // Lambert with two parallels adds 7 rows and has no central meridian row.
                        // It shows both standard parallels.
                        stringBuilder.append("<th rowspan=\"7\">").append(AppUtils.getStringRes(R.string.title_project_param)).append("</th>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_type)).append("</th>\r\n");
                        stringBuilder.append("<td>").append(CoordSystemText.projectionName(projectParameter.getType())).append("</td>");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_northing), unitConverter.getSymbol())).append("</th>\r\n");
                        stringBuilder.append("<td>").append(StringUtils.formatDefault(unitConverter.convertFromMeters(projectParameter.getTN()))).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_easting), unitConverter.getSymbol())).append("</th>\r\n");
                        stringBuilder.append("<td>").append(StringUtils.formatDefault(unitConverter.convertFromMeters(projectParameter.getTE()))).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_reference_longitude)).append("</th>\r\n");
                        // The reference longitude shown here is the central meridian value.
                        stringBuilder.append("<td>").append(sCentralMeridian).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_reference_latitude)).append("</th>\r\n");
                        stringBuilder.append("<td>").append(sRefLatitude).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_parallel1)).append("</th>\r\n");
                        stringBuilder.append("<td>").append(sParallel1).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_parallel2)).append("</th>\r\n");
                        stringBuilder.append("<td>").append(sParallel2).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");
                        break;
                    case PRJ_KROVAK:
                        stringBuilder.append("<tr>\r\n");
                        // Krovak adds 8 rows. Its single parallel row comes from parallel 1.
                        stringBuilder.append("<th rowspan=\"8\">").append(AppUtils.getStringRes(R.string.title_project_param)).append("</th>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_type)).append("</th>\r\n");
                        stringBuilder.append("<td>").append(CoordSystemText.projectionName(projectParameter.getType())).append("</td>");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_northing), unitConverter.getSymbol())).append("</th>\r\n");
                        stringBuilder.append("<td>").append(StringUtils.formatDefault(unitConverter.convertFromMeters(projectParameter.getTN()))).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_easting), unitConverter.getSymbol())).append("</th>\r\n");
                        stringBuilder.append("<td>").append(StringUtils.formatDefault(unitConverter.convertFromMeters(projectParameter.getTE()))).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_scale)).append("</th>\r\n");
                        stringBuilder.append("<td>").append(StringUtils.formatFixed(projectParameter.getTK(), 10)).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_reference_longitude)).append("</th>\r\n");
                        stringBuilder.append("<td>").append(sCentralMeridian).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_reference_latitude)).append("</th>\r\n");
                        stringBuilder.append("<td>").append(sRefLatitude).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_parallel)).append("</th>\r\n");
                        // Krovak's parallel row shows the first standard parallel.
                        stringBuilder.append("<td>").append(sParallel1).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_azimuth)).append("</th>\r\n");
                        stringBuilder.append("<td>").append(sAzimuth).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");
                        break;
                    case PRJ_SOMERC:
                        stringBuilder.append("<tr>\r\n");
                        // Somerc adds 7 rows and ends with the azimuth.
                        stringBuilder.append("<th rowspan=\"7\">").append(AppUtils.getStringRes(R.string.title_project_param)).append("</th>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_type)).append("</th>\r\n");
                        stringBuilder.append("<td>").append(CoordSystemText.projectionName(projectParameter.getType())).append("</td>");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_northing), unitConverter.getSymbol())).append("</th>\r\n");
                        stringBuilder.append("<td>").append(StringUtils.formatDefault(unitConverter.convertFromMeters(projectParameter.getTN()))).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_easting), unitConverter.getSymbol())).append("</th>\r\n");
                        stringBuilder.append("<td>").append(StringUtils.formatDefault(unitConverter.convertFromMeters(projectParameter.getTE()))).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_scale)).append("</th>\r\n");
                        stringBuilder.append("<td>").append(StringUtils.formatFixed(projectParameter.getTK(), 10)).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_reference_longitude)).append("</th>\r\n");
                        stringBuilder.append("<td>").append(sCentralMeridian).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_reference_latitude)).append("</th>\r\n");
                        stringBuilder.append("<td>").append(sRefLatitude).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_azimuth)).append("</th>\r\n");
                        stringBuilder.append("<td>").append(sAzimuth).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");
                        break;
                    case PRJ_OMERC:
                        stringBuilder.append("<tr>\r\n");
                        // Oblique Mercator adds 8 rows and is the only branch that shows the grid
                        // angle.
                        stringBuilder.append("<th rowspan=\"8\">").append(AppUtils.getStringRes(R.string.title_project_param)).append("</th>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_type)).append("</th>\r\n");
                        stringBuilder.append("<td>").append(CoordSystemText.projectionName(projectParameter.getType())).append("</td>");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_northing), unitConverter.getSymbol())).append("</th>\r\n");
                        stringBuilder.append("<td>").append(StringUtils.formatDefault(unitConverter.convertFromMeters(projectParameter.getTN()))).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_easting), unitConverter.getSymbol())).append("</th>\r\n");
                        stringBuilder.append("<td>").append(StringUtils.formatDefault(unitConverter.convertFromMeters(projectParameter.getTE()))).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_scale)).append("</th>\r\n");
                        stringBuilder.append("<td>").append(StringUtils.formatFixed(projectParameter.getTK(), 10)).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_reference_longitude)).append("</th>\r\n");
                        stringBuilder.append("<td>").append(sCentralMeridian).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_reference_latitude)).append("</th>\r\n");
                        stringBuilder.append("<td>").append(sRefLatitude).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_grid_angle)).append("</th>\r\n");
                        stringBuilder.append("<td>").append(sGridAngle).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_azimuth)).append("</th>\r\n");
                        stringBuilder.append("<td>").append(sAzimuth).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");
                        break;
                    default:
                        stringBuilder.append("<tr>\r\n");
                        // Any other projection type gets the same 7 rows as the transverse
                        // Mercator group, but with the projection height printed to 6 decimals.
                        stringBuilder.append("<th rowspan=\"7\">").append(AppUtils.getStringRes(R.string.title_project_param)).append("</th>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_type)).append("</th>\r\n");
                        stringBuilder.append("<td>").append(CoordSystemText.projectionName(projectParameter.getType())).append("</td>");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_central_meridian)).append("</th>\r\n");
                        stringBuilder.append("<td>").append(sCentralMeridian).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_northing), unitConverter.getSymbol())).append("</th>\r\n");
                        stringBuilder.append("<td>").append(StringUtils.formatDefault(unitConverter.convertFromMeters(projectParameter.getTN()))).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_easting), unitConverter.getSymbol())).append("</th>\r\n");
                        stringBuilder.append("<td>").append(StringUtils.formatDefault(unitConverter.convertFromMeters(projectParameter.getTE()))).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_scale)).append("</th>\r\n");
                        stringBuilder.append("<td>").append(StringUtils.formatFixed(projectParameter.getTK(), 10)).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_projection_height), unitConverter.getSymbol())).append("</th>\r\n");
                        stringBuilder.append("<td>").append(StringUtils.formatFixed(unitConverter.convertFromMeters(projectParameter.getProjectionHeight()), 6)).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_projection_reference_latitude)).append("</th>\r\n");
                        stringBuilder.append("<td>").append(sRefLatitude).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");
                        break;
                }

                // Itrf框架
                tagItrfParameter tagItrf = tagCoordSys.getItrfParam();
                // The ITRF rows are written only when a frame type is set.
                if (tagItrf.getType() != ItrfType.TYPE_ITRF_NULL) {
                    boolean isVelocityInput = tagItrf.getInputVelocity();

                    stringBuilder.append("<tr>\r\n");

                    // With velocity input the section has 5 rows (type, epoch, Vx, Vy, Vz).
                    // Without it the section has 2.
                    if (isVelocityInput) {
                        stringBuilder.append("<th rowspan=\"5\">").append(AppUtils.getStringRes(R.string.title_itrf_param)).append("</th>\r\n");
                    } else {
                        stringBuilder.append("<th rowspan=\"2\">").append(AppUtils.getStringRes(R.string.title_itrf_param)).append("</th>\r\n");
                    }

                    String strItrf = CoordSystemText.itrfName(tagItrf.getType());
                    stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.label_itrf_type)).append("</th>\r\n");
                    stringBuilder.append("<td>").append(strItrf).append("</td>");
                    stringBuilder.append("</tr>\r\n");
                    stringBuilder.append("<tr>\r\n");
                    stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.label_src_ellipsoid_itrf_eph)).append("</th>\r\n");
                    // The source epoch is printed with the default number format.
                    stringBuilder.append("<td>").append(StringUtils.formatDefault(tagItrf.getSrcEph())).append("</td>\r\n");
                    stringBuilder.append("</tr>\r\n");

                    if (isVelocityInput) {
                        stringBuilder.append("<tr>\r\n");
                        // The velocity labels carry a fixed mm unit. The values are printed as
                        // stored and are not converted to the project unit.
                        stringBuilder.append("<th>").append("Vx(mm)").append("</th>\r\n");
                        stringBuilder.append("<td>").append(StringUtils.formatDefault(tagItrf.getVelocityX())).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");
                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append("Vy(mm)").append("</th>\r\n");
                        stringBuilder.append("<td>").append(StringUtils.formatDefault(tagItrf.getVelocityY())).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");
                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append("Vz(mm)").append("</th>\r\n");
                        stringBuilder.append("<td>").append(StringUtils.formatDefault(tagItrf.getVelocityZ())).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");
                    }
                }

                // 基准
                tagDatumTransformParameter tagDatum = tagCoordSys.getDatumParam();
                // No datum rows are written when the datum mode is null.
                if (tagDatum.getMode() != DatumType.TYPE_DATUM_NULL) {
                    String strMode = CoordSystemText.datumName(tagDatum.getMode());
                    stringBuilder.append("<tr>\r\n");
                    // The rowspan follows the mode. Molodensky has 4 rows (mode and three shifts).
                    // The two origin modes have 11 (mode, shifts, rotations, scale, three origin
                    // values). All others have 8.
                    if (tagDatum.getMode() == DatumType.TYPE_DATUM_MOLODENSKY) {
                        stringBuilder.append("<th rowspan=\"4\">").append(AppUtils.getStringRes(R.string.title_coord_system_datum_convert)).append("</th>\r\n");
                    } else if (tagDatum.getMode() == DatumType.TYPE_DATUM_BURSA_ORIGIN || tagDatum.getMode() == DatumType.TYPE_DATUM_HELMERT_ORIGIN) {
                        stringBuilder.append("<th rowspan=\"11\">").append(AppUtils.getStringRes(R.string.title_coord_system_datum_convert)).append("</th>\r\n");
                    } else {
                        stringBuilder.append("<th rowspan=\"8\">").append(AppUtils.getStringRes(R.string.title_coord_system_datum_convert)).append("</th>\r\n");
                    }
                    stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_seven_parameter_mode)).append("</th>\r\n");
                    stringBuilder.append("<td>").append(strMode).append("</td>");
                    stringBuilder.append("</tr>\r\n");

                    stringBuilder.append("<tr>\r\n");
                    stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_seven_parameter_dx), unitConverter.getSymbol())).append("</th>\r\n");
                    // The DX, DY and DZ shifts are stored in meters and shown in the project unit
                    // with 6 decimals.
                    stringBuilder.append("<td>").append(StringUtils.formatDecimals(unitConverter.convertFromMeters(tagDatum.getDX()), 6, true)).append("</td>\r\n");
                    stringBuilder.append("</tr>\r\n");
                    stringBuilder.append("<tr>\r\n");
                    stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_seven_parameter_dy), unitConverter.getSymbol())).append("</th>\r\n");
                    stringBuilder.append("<td>").append(StringUtils.formatDecimals(unitConverter.convertFromMeters(tagDatum.getDY()), 6, true)).append("</td>\r\n");
                    stringBuilder.append("</tr>\r\n");
                    stringBuilder.append("<tr>\r\n");
                    stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_seven_parameter_dz), unitConverter.getSymbol())).append("</th>\r\n");
                    stringBuilder.append("<td>").append(StringUtils.formatDecimals(unitConverter.convertFromMeters(tagDatum.getDZ()), 6, true)).append("</td>\r\n");
                    stringBuilder.append("</tr>\r\n");
                    // Molodensky shows only the three shifts. Rotations and scale are written for
                    // all other modes.
                    if (tagDatum.getMode() == DatumType.TYPE_DATUM_MOLODENSKY || tagDatum.getMode() == DatumType.TYPE_DATUM_NULL) {
                    } else {
                        // 布尔沙模式下旋转量超过 1 分时标红
                        if ((tagDatum.getMode() == DatumType.TYPE_DATUM_BURSA || tagDatum.getMode() == DatumType.TYPE_DATUM_BURSA_ORIGIN) && Math.abs(tagDatum.getRX() * 60.0) > 1.0) {
                            // Rotations are printed multiplied by 3600. In Bursa modes a rotation
                            // whose value times 60 exceeds 1 is printed in red. For example, RX =
                            // 0.02 gives 0.02 × 60 = 1.2 > 1, so the cell is red and shows
                            // 72.000000. Helmert modes never turn red here.
                            stringBuilder.append("<tr>\r\n");
                            stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_seven_parameter_rx)).append("</th>\r\n");
                            stringBuilder.append("<td class=\"STYLE4\">").append(StringUtils.formatDecimals(tagDatum.getRX() * 3600.0, 6, true)).append("</td>\r\n");
                            stringBuilder.append("</tr>\r\n");
                        } else {
                            stringBuilder.append("<tr>\r\n");
                            stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_seven_parameter_rx)).append("</th>\r\n");
                            stringBuilder.append("<td>").append(StringUtils.formatDecimals(tagDatum.getRX() * 3600.0, 6, true)).append("</td>\r\n");
                            stringBuilder.append("</tr>\r\n");
                        }
                        if ((tagDatum.getMode() == DatumType.TYPE_DATUM_BURSA || tagDatum.getMode() == DatumType.TYPE_DATUM_BURSA_ORIGIN) && Math.abs(tagDatum.getRY() * 60.0) > 1.0) {
                            stringBuilder.append("<tr>\r\n");
                            stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_seven_parameter_ry)).append("</th>\r\n");
                            stringBuilder.append("<td class=\"STYLE4\">").append(StringUtils.formatDecimals(tagDatum.getRY() * 3600.0, 6, true)).append("</td>\r\n");
                            stringBuilder.append("</tr>\r\n");
                        } else {
                            stringBuilder.append("<tr>\r\n");
                            stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_seven_parameter_ry)).append("</th>\r\n");
                            stringBuilder.append("<td>").append(StringUtils.formatDecimals(tagDatum.getRY() * 3600.0, 6, true)).append("</td>\r\n");
                            stringBuilder.append("</tr>\r\n");
                        }
                        if ((tagDatum.getMode() == DatumType.TYPE_DATUM_BURSA || tagDatum.getMode() == DatumType.TYPE_DATUM_BURSA_ORIGIN) && Math.abs(tagDatum.getRZ() * 60.0) > 1.0) {
                            stringBuilder.append("<tr>\r\n");
                            stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_seven_parameter_rz)).append("</th>\r\n");
                            stringBuilder.append("<td class=\"STYLE4\">").append(StringUtils.formatDecimals(tagDatum.getRZ() * 3600.0, 6, true)).append("</td>\r\n");
                            stringBuilder.append("</tr>\r\n");
                        } else {
                            stringBuilder.append("<tr>\r\n");
                            stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_seven_parameter_rz)).append("</th>\r\n");
                            stringBuilder.append("<td>").append(StringUtils.formatDecimals(tagDatum.getRZ() * 3600.0, 6, true)).append("</td>\r\n");
                            stringBuilder.append("</tr>\r\n");
                        }
                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_seven_parameter_k)).append("</th>\r\n");
                        // The scale is printed multiplied by one million with 10 decimals, so a
                        // stored 2.5e-6 appears as 2.5.
                        stringBuilder.append("<td>").append(StringUtils.formatDecimals(tagDatum.getK() * 1000000.0, 10, true)).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");
                    }

                    // Only the Bursa and Helmert origin modes add the three origin rows. This
                    // matches the 11-row rowspan set above.
                    if (tagDatum.getMode() == DatumType.TYPE_DATUM_BURSA_ORIGIN || tagDatum.getMode() == DatumType.TYPE_DATUM_HELMERT_ORIGIN) {
                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_seven_parameter_x0), unitConverter.getSymbol())).append("</th>\r\n");
                        stringBuilder.append("<td>").append(StringUtils.formatDecimals(unitConverter.convertFromMeters(tagDatum.getX0()), 6, true)).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");
                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_seven_parameter_y0), unitConverter.getSymbol())).append("</th>\r\n");
                        stringBuilder.append("<td>").append(StringUtils.formatDecimals(unitConverter.convertFromMeters(tagDatum.getY0()), 6, true)).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");
                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_seven_parameter_z0), unitConverter.getSymbol())).append("</th>\r\n");
                        stringBuilder.append("<td>").append(StringUtils.formatDecimals(unitConverter.convertFromMeters(tagDatum.getZ0()), 6, true)).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");
                    }
                }

                //  水平
                tagHorizontalTransformParameter tagHorizontal = tagCoordSys.getHorizontalParam();
                // Horizontal adjustment rows are written only when a mode is set.
                if (tagHorizontal.getMode() != HorizontalType.TYPE_HORIZONTAL_NULL) {
                    stringBuilder.append("<tr>\r\n");

                    // TGO has 7 rows because it adds two origin rows. All other modes have 5:
                    // type, north shift, east shift, rotation and scale.
                    if (tagHorizontal.getMode() == HorizontalType.TYPE_HORIZONTAL_TGO) {
                        stringBuilder.append("<th rowspan=\"7\">").append(AppUtils.getStringRes(R.string.title_horizontal_param)).append("</th>\r\n");
                    } else {
                        stringBuilder.append("<th rowspan=\"5\">").append(AppUtils.getStringRes(R.string.title_horizontal_param)).append("</th>\r\n");
                    }
                    stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_correction_type)).append("</th>\r\n");
                    stringBuilder.append("<td>").append(CoordSystemText.horizontalName(tagHorizontal.getMode())).append("</td>");
                    stringBuilder.append("</tr>\r\n");

                    stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_horizontal_parameter_north), unitConverter.getSymbol())).append("</th>\r\n");
                    // North and east shifts are stored in meters and printed in the project unit
                    // with 6 decimals.
                    stringBuilder.append("<td>").append(StringUtils.formatFixed(unitConverter.convertFromMeters(tagHorizontal.getDN()), 6)).append("</td>");
                    stringBuilder.append("</tr>\r\n");

                    stringBuilder.append("<tr>\r\n");
                    stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_horizontal_parameter_east), unitConverter.getSymbol())).append("</th>\r\n");
                    stringBuilder.append("<td>").append(StringUtils.formatFixed(unitConverter.convertFromMeters(tagHorizontal.getDE()), 6)).append("</td>\r\n");
                    stringBuilder.append("</tr>\r\n");

                    // The rotation uses the project angle format's default formatting, not the
                    // lat/lon format.
                    String sCa = codeTypeAngle.formatDefault(tagHorizontal.getCa());
                    stringBuilder.append("<tr>\r\n");
                    stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_horizontal_parameter_ca)).append("</th>\r\n");
                    stringBuilder.append("<td>").append(sCa).append("</td>\r\n");
                    stringBuilder.append("</tr>\r\n");

                    stringBuilder.append("<tr>\r\n");
                    stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_horizontal_parameter_k)).append("</th>\r\n");
                    // The horizontal scale is printed with 18 decimals so that small differences
                    // from 1 stay visible.
                    stringBuilder.append("<td>").append(StringUtils.formatDecimals(tagHorizontal.getCk(), 18, true)).append("</td>\r\n");
                    stringBuilder.append("</tr>\r\n");

                    // The origin north and east values appear only for TGO.
                    if (tagHorizontal.getMode() == HorizontalType.TYPE_HORIZONTAL_TGO) {
                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_horizontal_parameter_org_north), unitConverter.getSymbol())).append("</th>\r\n");
                        stringBuilder.append("<td>").append(StringUtils.formatFixed(unitConverter.convertFromMeters(tagHorizontal.getOrgN()), 6)).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");
                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_horizontal_parameter_org_east), unitConverter.getSymbol())).append("</th>\r\n");
                        stringBuilder.append("<td>").append(StringUtils.formatFixed(unitConverter.convertFromMeters(tagHorizontal.getOrgE()), 6)).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");
                    }
                }

                // 高程
                tagVerticalTransformParameter tagVertical = tagCoordSys.getVerticalParam();
                // Vertical rows are written unless the mode is TYPE_VERTUCAL_NULL. The constant
                // names are spelled as declared.
                if (tagVertical.getMode() != VerticalMode.TYPE_VERTUCAL_NULL) {
                    stringBuilder.append("<tr>\r\n");
                    // Fixed height shows only A0, so 2 rows. Plane, strip and TGO show 6. The
                    // remaining modes, SURFACE among them, are given 9 rows for A0 to A5 plus N0
                    // and E0.
                    if (tagVertical.getMode() == VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT) {
                        stringBuilder.append("<th rowspan=\"2\">").append(AppUtils.getStringRes(R.string.title_vertical_param)).append("</th>\r\n");
                    } else if (tagVertical.getMode() == VerticalMode.TYPE_VERTUCAL_PLANE || tagVertical.getMode() == VerticalMode.TYPE_VERTUCAL_STRIP || tagVertical.getMode() == VerticalMode.TYPE_VERTUCAL_TGO) {
                        stringBuilder.append("<th rowspan=\"6\">").append(AppUtils.getStringRes(R.string.title_vertical_param)).append("</th>\r\n");
                    } else {
                        stringBuilder.append("<th rowspan=\"9\">").append(AppUtils.getStringRes(R.string.title_vertical_param)).append("</th>\r\n");
                    }
                    stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_correction_type)).append("</th>\r\n");
                    stringBuilder.append("<td>").append(CoordSystemText.verticalName(tagVertical.getMode())).append("</td>");
                    stringBuilder.append("</tr>\r\n");

                    // Every mode except TGO prints height-fit coefficients. TGO prints its
                    // vertical balancing values in the else branch.
                    if (tagVertical.getMode() != VerticalMode.TYPE_VERTUCAL_TGO) {
                        tagHeightFitParameter tagHeightFit = tagVertical.getHeightFit();
                        stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_height_fitting_parameter_a0), unitConverter.getSymbol())).append("</th>\r\n");
                        // Only A0 is a length and is converted. A1 and A2 are printed as stored
                        // with 10 decimals.
                        stringBuilder.append("<td>").append(StringUtils.formatDecimals(unitConverter.convertFromMeters(tagHeightFit.getA0()), 6, true)).append("</td>");
                        stringBuilder.append("</tr>\r\n");

                        if (tagVertical.getMode() != VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT) {
                            stringBuilder.append("<tr>\r\n");
                            stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_height_fitting_parameter_a1)).append("</th>\r\n");
                            stringBuilder.append("<td>").append(StringUtils.formatDecimals(tagHeightFit.getA1(), 10, true)).append("</td>\r\n");
                            stringBuilder.append("</tr>\r\n");
                            stringBuilder.append("<tr>\r\n");
                            stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_height_fitting_parameter_a2)).append("</th>\r\n");
                            stringBuilder.append("<td>").append(StringUtils.formatDecimals(tagHeightFit.getA2(), 10, true)).append("</td>\r\n");
                            stringBuilder.append("</tr>\r\n");
                            // Only SURFACE adds A3 to A5, printed with 15 decimals.
                            if (tagVertical.getMode() == VerticalMode.TYPE_VERTUCAL_SURFACE) {
                                stringBuilder.append("<tr>\r\n");
                                stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_height_fitting_parameter_a3)).append("</th>\r\n");
                                stringBuilder.append("<td>").append(StringUtils.formatDecimals(tagHeightFit.getA3(), 15, true)).append("</td>\r\n");
                                stringBuilder.append("</tr>\r\n");
                                stringBuilder.append("<tr>\r\n");
                                stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_height_fitting_parameter_a4)).append("</th>\r\n");
                                stringBuilder.append("<td>").append(StringUtils.formatDecimals(tagHeightFit.getA4(), 15, true)).append("</td>\r\n");
                                stringBuilder.append("</tr>\r\n");
                                stringBuilder.append("<tr>\r\n");
                                stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_height_fitting_parameter_a5)).append("</th>\r\n");
                                stringBuilder.append("<td>").append(StringUtils.formatDecimals(tagHeightFit.getA5(), 15, true)).append("</td>\r\n");
                                stringBuilder.append("</tr>\r\n");
                            }
                            stringBuilder.append("<tr>\r\n");
                            // N0 and E0 are printed only when A1 and A2 are, which is every
                            // non-TGO mode except fixed height.
                            stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_height_fitting_parameter_n0), unitConverter.getSymbol())).append("</th>\r\n");
                            stringBuilder.append("<td>").append(StringUtils.formatFixed(unitConverter.convertFromMeters(tagHeightFit.getN0()), 6)).append("</td>\r\n");
                            stringBuilder.append("</tr>\r\n");
                            stringBuilder.append("<tr>\r\n");
                            stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_height_fitting_parameter_e0), unitConverter.getSymbol())).append("</th>\r\n");
                            stringBuilder.append("<td>").append(StringUtils.formatFixed(unitConverter.convertFromMeters(tagHeightFit.getE0()), 6)).append("</td>\r\n");
                            stringBuilder.append("</tr>\r\n");
                        }
                    } else        // TGO 模式：垂直平差参数
                    {
                        // TGO shows a height shift, two slopes and the origin north and east
                        // values.
                        tagVerticalBalancingParameter tagVerticalBalancing = tagVertical.getVerBalancing();
                        stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_vertical_parameter_dh), unitConverter.getSymbol())).append("</th>\r\n");
                        stringBuilder.append("<td>").append(StringUtils.formatFixed(unitConverter.convertFromMeters(tagVerticalBalancing.getDH()), 6)).append("</td>");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_vertical_parameter_north_slope)).append("</th>\r\n");
                        // Both slopes are printed multiplied by one million. For example, 3e-6
                        // prints as 3.000000.
                        stringBuilder.append("<td>").append(StringUtils.formatFixed(tagVerticalBalancing.getNorthSlope() * 1000000.00, 6)).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");
                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.string_vertical_parameter_east_slope)).append("</th>\r\n");
                        stringBuilder.append("<td>").append(StringUtils.formatFixed(tagVerticalBalancing.getEastSlope() * 1000000.00, 6)).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");

                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_horizontal_parameter_org_north), unitConverter.getSymbol())).append("</th>\r\n");
                        stringBuilder.append("<td>").append(StringUtils.formatFixed(unitConverter.convertFromMeters(tagVerticalBalancing.getOrgN()), 6)).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");
                        stringBuilder.append("<tr>\r\n");
                        stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_horizontal_parameter_org_east), unitConverter.getSymbol())).append("</th>\r\n");
                        stringBuilder.append("<td>").append(StringUtils.formatFixed(unitConverter.convertFromMeters(tagVerticalBalancing.getOrgE()), 6)).append("</td>\r\n");
                        stringBuilder.append("</tr>\r\n");
                    }
                }

                // geoid\grid
                String gridFile = "";
                // A geoid section is written only when a geoid file name is set.
                if (tagVertical.getGeoidFile().length() > 0) {
                    gridFile = tagVertical.getGeoidFile();
                    // Only the part after the last '/' is shown, so "/data/grids/model.bin"
                    // becomes "model.bin". A name whose only '/' is at index 0 is kept whole,
                    // because the test needs an index above 0.
                    if (gridFile.lastIndexOf('/') > 0)
                        gridFile = gridFile.substring(gridFile.lastIndexOf('/') + 1);
                    // When the projection's grid index equals 1, the file cell is left empty while
                    // the mode row is still written.
                    if (tagCoordSys.getProjectParam().getGridIndex() == 1)
                        gridFile = "";

                    stringBuilder.append("<tr>\r\n");
                    stringBuilder.append("<th rowspan=\"2\">").append(AppUtils.getStringRes(R.string.title_geoid_file)).append("</th>\r\n");
                    stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.label_geoid_mode)).append("</th>\r\n");
                    // The geoid mode label comes from CoordSystemText, like the other type names
                    // in this table.
                    stringBuilder.append("<td>").append(CoordSystemText.geoidName(tagVertical.getGeoidMode())).append("</td>");
                    stringBuilder.append("</tr>\r\n");

                    stringBuilder.append("<tr>\r\n");
                    stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.label_file)).append("</th>\r\n");
                    stringBuilder.append("<td>").append(gridFile).append("</td>\r\n");
                    stringBuilder.append("</tr>\r\n");
                }

                // The horizontal grid file uses the same name trimming and the same grid index
                // test as the geoid file. It reuses the gridFile variable.
                if (tagHorizontal.getGridFile().length() > 0) {
                    gridFile = tagHorizontal.getGridFile();
                    if (gridFile.lastIndexOf('/') > 0)
                        gridFile = gridFile.substring(gridFile.lastIndexOf('/') + 1);
                    if (tagCoordSys.getProjectParam().getGridIndex() == 1)
                        gridFile = "";

                    stringBuilder.append("<tr>\r\n");
                    stringBuilder.append("<th rowspan=\"2\">").append(AppUtils.getStringRes(R.string.title_grid_file)).append("</th>\r\n");
                    stringBuilder.append("<tr>\r\n");
                    stringBuilder.append("<th>").append(AppUtils.getStringRes(R.string.label_file)).append("</th>\r\n");
                    stringBuilder.append("<td>").append(gridFile).append("</td>\r\n");
                    stringBuilder.append("</tr>\r\n");
                }

                // 人工校正
                tagCorrectParameter tagCorrect = tagCoordSys.getCorrectParam();
                // Manual correction rows are written only when the correction is enabled. They are
                // three unit-converted shifts: north, east and height.
                if (tagCorrect.isEnabled()) {
                    stringBuilder.append("<tr>\r\n");
                    stringBuilder.append("<th rowspan=\"3\">").append(AppUtils.getStringRes(R.string.title_correct_param)).append("</th>\r\n");
                    stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_correct_parameter_north), unitConverter.getSymbol())).append("</th>\r\n");
                    stringBuilder.append("<td>").append(StringUtils.formatFixed(unitConverter.convertFromMeters(tagCorrect.getDN()), 6)).append("</td>");
                    stringBuilder.append("</tr>\r\n");
                    stringBuilder.append("<tr>\r\n");
                    stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_correct_parameter_east), unitConverter.getSymbol())).append("</th>\r\n");
                    stringBuilder.append("<td>").append(StringUtils.formatFixed(unitConverter.convertFromMeters(tagCorrect.getDE()), 6)).append("</td>\r\n");
                    stringBuilder.append("</tr>\r\n");
                    stringBuilder.append("<tr>\r\n");
                    stringBuilder.append("<th>").append(StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_correct_parameter_height), unitConverter.getSymbol())).append("</th>\r\n");
                    stringBuilder.append("<td>").append(StringUtils.formatFixed(unitConverter.convertFromMeters(tagCorrect.getDh()), 6)).append("</td>\r\n");
                    stringBuilder.append("</tr>\r\n");
                }


                // The coordinate system table is closed inside the null check, so it is only
                // closed when it was opened.
                stringBuilder.append("</table>");
            }

            // If the coordinate system table was skipped, the builder is empty here and this
            // writes nothing.
            os.write(stringBuilder.toString().getBytes());
            stringBuilder.setLength(0);

            stringBuilder.append("<p>").append(AppUtils.getStringRes(R.string.string_gps_control_point_conclusion)).append(": ");
            // The conclusion comes from bValidCheck alone, which covers the point residuals. Large
            // rotations shown red above do not change it.
            if (bValidCheck) {
                stringBuilder.append("<span class=\"STYLE4\">").append(AppUtils.getStringRes(R.string.correct_transform_param_over_limit)).append("</span>");
            } else {
                stringBuilder.append(AppUtils.getStringRes(R.string.correct_transform_param_success));
            }

            stringBuilder.append("</p>\r\n");
            os.write(stringBuilder.toString().getBytes());
            stringBuilder.setLength(0);


            // Closing tags end the document after one blank paragraph.
            stringBuilder.append("<p>&nbsp; </p>\r\n");
            stringBuilder.append("</body>\r\n");
            stringBuilder.append("</html>\r\n");

            os.write(stringBuilder.toString().getBytes());
            stringBuilder.setLength(0);

            // The stream is flushed before the sync so that all written bytes reach the file
            // descriptor.
            os.flush();
            try {
                // sync forces the file to the storage device. Any failure is ignored and the
                // report still counts as written.
                os.getFD().sync();
            } catch (Exception e) {
            }
            os.close();

            // The file-change notice is sent only after a complete, closed write. An IOException
            // skips it.
            AppUtils.notifyFileChanged(fileName);
        } catch (IOException e) {
            // An IOException is only printed. The caller gets no signal, and the file can be left
            // with just its first sections.
            e.printStackTrace();
        } finally {
            // The finally block closes the stream again. This covers the error path, where the
            // close above was never reached.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
        }
    }


    /**
     * Replaces the list with points read from a text file with at least 11 comma-separated
     * columns. The columns are name, known north, east and height, GNSS latitude and longitude as
     * angle strings, GNSS altitude, two residuals, and two Y/N use flags. It returns false only
     * when the file cannot be opened.
     */
    public boolean importControlPoints(String strFilename) {
        // The list is cleared before the open, so a missing file leaves an empty list and a false
        // result. loadControlPoints depends on this clear to replace the .ini points.
        clear();
        ByteBufferReader reader = new ByteBufferReader();

        if (!reader.open(strFilename)) {
            return false;
        }

        // Without a detected charset, GB18030 is assumed. The .ini loader assumes UTF-8 instead.
        String strCharset = reader.detectCharset("GB18030");

        final DelimitedRecord row = new DelimitedRecord();

        // The buffer is reused as in loadControlPoints, and only the first nByteCount bytes of
        // each line are decoded.
        byte[] pointDataBuffer = new byte[4096];
        while (true) {
            int nByteCount = reader.readLine(pointDataBuffer);
            if (nByteCount < 0) {
                break;
            }

            String sPoint;
            try {
                sPoint = new String(Arrays.copyOf(pointDataBuffer, nByteCount), strCharset);

            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
                continue;
            }

            if (sPoint.isEmpty()) {
                continue;
            }

            // Full-width commas are made ASCII before splitting, as in parseControlPoints.
            if (sPoint.contains("，")) {
                sPoint = sPoint.replace("，", ",");
            }

            // 解析物理点数据
            if (row.split(sPoint, ",", true) < 11) {
                // Rows with fewer than 11 fields are skipped. Extra fields beyond the eleventh are
                // ignored.
                continue;
            }

            tagControlPointItem convert_item = new tagControlPointItem();

            // Columns are read in fixed order with no optional flag column, so the plane/GNSS flag
            // of imported points is never set here.
            int i = 0;
            String pointName = row.getString(i++);
            convert_item.setName(pointName);

            convert_item.setKnownNorth(row.getDouble(i++));
            convert_item.setKnownEast(row.getDouble(i++));
            convert_item.setKnownHeight(row.getDouble(i++));

            // Latitude and longitude are text in the AngleFormat2.FORMAT_ANGLE_DU_FENMIAO form and
            // are parsed by it, not by getDouble.
            convert_item.setGnssLatitude(AngleFormat2.FORMAT_ANGLE_DU_FENMIAO.parse(row.getString(i++)));
            convert_item.setGnssLongitude(AngleFormat2.FORMAT_ANGLE_DU_FENMIAO.parse(row.getString(i++)));
            convert_item.setGnssAltitude(row.getDouble(i++));

            // Residuals come from the file. parseControlPoints leaves them unset.
            convert_item.setResidualPlane(row.getDouble(i++));
            convert_item.setResidualHeight(row.getDouble(i++));

            // Only the exact string "Y" turns a use flag on. "y", "YES" or a padded "Y " all leave
            // it off.
            convert_item.setUsePlane(row.getString(i++).equals("Y"));
            convert_item.setUseHeight(row.getString(i++).equals("Y"));

            // Points whose latitude and longitude are both zero are dropped. For example, 0 and 0
            // give a sum under 1e-8 and the point is skipped, while 0 and 0.5 give 0.5 and the
            // point is kept.
            if (Math.abs(convert_item.getGnssLatitude()) + Math.abs(convert_item.getGnssLongitude()) < 1e-8) {
                continue;
            }

            add(convert_item);
        }

        // A file that opened returns true even if every row was skipped.
        return true;
    }


    /**
     * Writes every point as one line of ControlPointList.ini in the project config directory.
     * loadControlPoints reads the same file back.
     */
    public void saveControlPoints() {
        String strFile = ProjectManager.getInstance().getProjectConfigDir() + "/ControlPointList.ini";

        final SafeFileWriter os = new SafeFileWriter(strFile);
        if (os.exists()) {
            // Any existing file is deleted first. If openForWrite then fails, the old list is gone
            // and nothing new is written.
            os.deleteFile();
        }

        if (os.openForWrite()) {

            // One item is reused because get overwrites its fields for each index before it is
            // formatted.
            tagControlPointItem stakeData = new tagControlPointItem();
            for (int i = 0; i < this.size(); ++i) {
                this.get(i, stakeData);
                // Each line is the item's toString with CRLF, written in UTF-8. loadControlPoints
                // passes each line back to parseString and falls back to UTF-8 when decoding.
                os.writeStringWithCharset(StringUtils.format2("%s\r\n", stakeData.toString()), "UTF-8");
            }

            // commit runs only after all points are written, and it ends the write through
            // SafeFileWriter.
            os.commit();
        }
    }
}
