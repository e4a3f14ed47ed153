package com.melvilor.project.format;

import com.melvilor.base.AppUtils;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.BacksightType;
import com.melvilor.software.settings.OrientationData;
import com.melvilor.software.settings.TpsAntennaConfig;
import com.melvilor.survey.record.AveragedPointRecord;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.PointRecord2;
import com.melvilor.survey.record.SurveyRecordPoint;
import com.melvilor.survey.record.TpsMultipleRecord;
import com.melvilor.survey.record.TpsSetupRecord;
import app.survey.model.Observation;
import app.survey.model.ObservationBuffer;
import app.survey.model.ObservationSet;
import app.device.control.NetworkEventDispatcher;
import app.cad.element.PointEntity;
import java.util.ArrayList;
import java.util.Calendar;
import com.singular.survey.R;
import com.melvilor.base.GeoMath;
import com.melvilor.base.FileUtil;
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
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import java.io.File;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import com.melvilor.coordconvert.DatumType;
import com.melvilor.coordconvert.HorizontalType;
import com.melvilor.coordconvert.ProjectionType;
import com.melvilor.coordconvert.VerticalMode;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemText;
import com.melvilor.software.settings.BaseCorrectConfig;
import com.melvilor.survey.record.StaticSurveyRecord;
import java.util.TimeZone;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import com.melvilor.survey.record.LaserSurveyPoint;
import com.melvilor.base.UsbFileUtils;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.format.gps.KmlWriter;
import com.melvilor.project.format.gps.KmlWriter.KmlPlacemark;
import app.cad.element.CadElement;
import app.cad.element.CadPolylineElement;
import app.cad.element.CadPolylineEntity;
import app.cad.element.DxfLayer;
import app.cad.element.LabeledPolyline;
import app.cad.element.PolygonElement;
import app.cad.element.Point3D;
import java.io.IOException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.map.shapelib.CDbfWriter;
import com.melvilor.survey.custom.CustomLayerAttribute;
import com.melvilor.survey.record.SurveyRecord3;
import app.entity.table.EntityLayer;
import app.survey.model2.AbstractAttribute;
import app.survey.model2.FileAttribute;
import app.survey.model2.PathType;
import app.gis.shapefile.ShapeFile;
import app.gis.shapefile.ShapePoint;
import app.gis.shapefile.ShapeRecord;
import java.io.UnsupportedEncodingException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.widget.SurveyOverlayDrawer;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.record.ControlRecord;
import com.melvilor.survey.record.SurveyRecord;
import com.melvilor.survey.record.ToleranceSettings;
import com.melvilor.tools.ProjectDataItem;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import app.cad.element.MixedPolyline;
import app.cad.element.LabeledPolyline;
import app.cad.element.CadPolylineEntity;
import app.map.view.DefaultMapProjection;
import app.map.view.MapViewport;
import app.gis.shapefile.ShapeFile;
import app.gis.shapefile.ShapePoint;
import app.gis.shapefile.ShapeRecord;
import com.melvilor.base.ByteUtils;
import com.melvilor.survey.record.StaticSurveyRecord;
import com.melvilor.project.format.gps.GeoFeature;
import com.melvilor.project.format.gps.GeoLayer;
import com.melvilor.project.format.gps.GeoLayerWriter;
import com.melvilor.project.format.gps.GeoWriter;
import com.melvilor.survey.triangle.TriangleNet;
import com.melvilor.trianglelib.CTriangleNetCalculate;
import com.melvilor.coordconvert.CCoordinateConvert;
import com.melvilor.coordconvert.CRtcm31Convert;
import com.melvilor.coordconvert.ItrfType;
import com.melvilor.coordconvert.tagRtcmCoordinateSystemParameter;
import com.melvilor.setting.coordsystem.CoordinateConverter2;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.StaticSurveyRecord;
import com.melvilor.survey.record.StaticSurveyRecord;
import com.melvilor.survey.record.PointRecord;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import android.util.Log;
import com.melvilor.software.settings.DeviceConnectConfig;
import app.device.config.NamedPosition;
import jxl.format.Alignment;
import jxl.format.Colour;
import com.melvilor.project.CadEntity;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.setting.coordsystem.CoordSystemType;
import java.util.Collections;
import java.util.zip.ZipOutputStream;
import com.melvilor.project.SlopeParams;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import app.device.config.NamedPosition;
import com.melvilor.survey.stakeout.StakeoutItem;
import com.melvilor.base.DebugFileManager;
import java.util.Date;
import com.melvilor.survey.custom.CustomAttribute;
import com.melvilor.survey.record.SurveyRecord3;
import java.util.List;
import app.gis.shapefile.ShapePoint;
import app.gis.shapefile.ShapeRecord;
import app.gis.shapefile.ShapeFile;
import com.melvilor.base.AngleFormat2;
import com.melvilor.coordconvert.tagXYZCoord;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.project.SlopeParams;
import com.melvilor.project.format.excel.XlsxWriter;
import com.melvilor.base.AppUtils;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.software.settings.OrientationData;
import com.melvilor.survey.custom.CustomAttribute;
import com.melvilor.survey.record.OffsetSurveyRecord;
import com.melvilor.survey.record.RecordDataType;
import com.melvilor.survey.record.TimedCoordRecord;
import com.melvilor.survey.stakeout.StakeoutItem;
import device.radar.RadarInfo;
import app.survey.model.Observation;
import jxl.WorkbookSettings;
import android.database.Cursor;
import com.melvilor.cloud.FunctionType;
import app.cad.element.ArcEntity;
import app.cad.element.BSplineEntity;
import app.cad.element.CadCircle;
import app.cad.element.CadImageElement;
import app.cad.element.CadLineElement;
import app.cad.element.CadPointElement;
import app.cad.element.CadPolygon;
import app.cad.element.EllipseArcElement;
import app.cad.element.EllipseElement;
import app.cad.element.EntityType;
import app.cad.element.ExportConfig;
import app.cad.element.LabeledSpline;
import app.cad.element.LabelledSpline;
import app.cad.element.MTextEntity;
import app.cad.element.RayEntity;
import app.cad.element.RectCenterElement;
import app.cad.element.RectElement;
import app.cad.element.SplineElement;
import app.cad.element.SquareCenterElement;
import app.cad.element.SquareElement;
import app.cad.element.TextEntity2;
import app.cad.element.ThreePointArc;
import app.cad.element.ThreePointCircleElement;
import app.cad.element.XLine;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.base.AppId;
import com.melvilor.base.StringUtils;
import com.melvilor.software.settings.DeviceConnectConfig;
import com.melvilor.survey.record.IntersectionRecord;
import app.device.config.NamedPosition;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import app.device.config.NamedPosition;

public class ShapefileExporter extends  DataFormat{
    private ProjectDatabase             dataSource = null;

    private ArrayList<Long>             recordIds = new ArrayList<>();

    private boolean                     exportPoints = true;

    private boolean                     exportCadMap = false;

    private String                      mapLayerNames = "";

    private boolean                     exportImages = false;

    private boolean                     exportQrCode = false;

    private int                         exportMode = 0;

    private boolean                     createZip = false;

    private boolean                     cancelled = false;

    protected static ShapefileExporter instance;

    /**
     * 导出为XYZ坐标文件
     * 
     * @param selectedRecordIds 需要导出的记录ID列表
     * @param filePath 导出文件路径
     * @param charsetName 字符编码集名称
     * @return 导出成功返回true，否则返回false
     */
    private boolean exportXyz(ArrayList<Long> selectedRecordIds, String filePath, String charsetName) {
        SafeFileWriter outputFile = new SafeFileWriter(filePath);
        // The export never overwrites: an existing file, or one that cannot be opened, ends the
        // export with false before any byte is written.
        if(outputFile.exists() || !outputFile.openForWrite())
            return false;

        // The header carries today's date, so two exports of the same records differ in this line.
        String string = TextFormat.formatDate("yyyy-MM-dd", Calendar.getInstance().getTime());
        String strXmlHead = "XYZ-COORD-FILE ,V1.0,%s\r\n";
        String strLine = TextFormat.format2(strXmlHead, string);
        outputFile.writeStringWithCharset(strLine, charsetName);
        // This fixed second header line is written before any point rows and does not depend on
        // the records.
        outputFile.writeStringWithCharset("                 ,                 ,\r\n", charsetName);

        // 输出格式: 点号(固定12字符) 北(固定11字符) 东(固定11字符) 高程(固定11字符) 编码(固定8字符) ,
        UnitType unitType = getLengthUnit();

        // The last posted percentage, kept so the dispatcher gets an event only when the
        // whole-number value changes.
        int nProgress = 0;

        // 遍历所有选中的记录，逐行输出数据
        for(int i = 0; i < selectedRecordIds.size() && !cancelled; i++){
            // Integer division gives the percentage after record i. With 3 records this posts 33,
            // 66 and 100, and with 300 records it posts each value once, not on every record.
            if(nProgress != 100 * (i + 1) / selectedRecordIds.size()){
                nProgress = 100 * (i + 1) / selectedRecordIds.size();
                NetworkEventDispatcher.postPosition(nProgress);
            }
            // An id with no matching point is skipped without a row, though it still advances the
            // progress.
            Long recordId = selectedRecordIds.get(i);

            // 根据ID获取记录对象
            PointRecord record = this.getProjectData().getPointById(recordId.longValue());

            // ========== 将点记录数据写入文件 ==========
            if(record != null){
                // 获取点的北东高坐标
                tagNEhCoord pos = record.getNeCoord();

                // 格式化点号为固定12字符宽度（左对齐,不足补空格）
                String pointName = record.name;
                // The name is padded on the right to 12 characters so the columns line up. A
                // longer name is written in full, which pushes the later columns to the right.
                while(pointName.length() < 12){
                    pointName += " ";
                }

                // 格式化点编码为固定8字符宽度
                String pointCode = record.code;
                // The code is padded the same way to 8 characters. A longer code is not cut.
                while(pointCode.length() < 8){
                    pointCode += " ";
                }

                // 按照XYZ格式输出一行数据
                // 坐标单位已转换为输出单位,固定宽度TXT
                strLine = TextFormat.format2("%s %s %s %s %s  ,\r\n", pointName,
                                             TextFormat.formatWidth(unitType.convertFromMeters(pos.getNorth()), 11, getPrecision()),
                                             TextFormat.formatWidth(unitType.convertFromMeters(pos.getEast()), 11, getPrecision()),
                                             TextFormat.formatWidth(unitType.convertFromMeters(pos.getHeight()), 11, getPrecision()), pointCode);
                // Each row is encoded with the caller's charset, the same as the header lines.
                outputFile.writeStringWithCharset(strLine, charsetName);
            }
        }

        // On cancel the partial output is dropped instead of committed. The return value then
        // reports false, so the caller can tell a cancel from a finished export.
        if (cancelled) {
            outputFile.discard();
        } else {
            outputFile.commit();
        }
        return !cancelled;
    }

    /**
     * 导出项目为SDR33格式文件
     * <p>文件中输出的记录：
     * <ul>
     *   <li>00NM: 文件头（版本、日期、单位）
     *   <li>10NM: Job记录
     *   <li>06NM: 尺度因子记录
     *   <li>01NM: 仪器设置记录
     *   <li>08NM/08TP: 点坐标记录
     *   <li>02RS/02NM: 测站记录
     *   <li>03NM: 目标高记录
     *   <li>07NM: 后视设置
     *   <li>09F1/F2: 观测记录
     *   <li>11KI: 后视点记录
     * </ul>
     * 
     * @param selectedRecordIds 需要导出的记录ID列表
     * @param filePath 导出文件路径
     * @return 导出成功返回true，否则返回false
     */
    private boolean exportSdr33(ArrayList<Long> selectedRecordIds, String filePath) {
        // 创建安全文件写入器，用于写入SDR33格式文件
        SafeFileWriter outputFile = new SafeFileWriter(filePath);
        // As with the XYZ export, an existing target or a failed open returns false without
        // writing.
        if(outputFile.exists() || !outputFile.openForWrite())
            return false;

        // One byte buffer is reused for every record line. Each line is encoded with
        // String.getBytes(), which uses the platform default charset, not a caller-supplied one.
        byte[] t1;

        // 获取当前项目的长度单位和角度单位
        UnitType unitType = ProjectManager.getInstance().getLengthUnit();
        // Only the two feet units are kept. Every other project length unit is written as meters,
        // and all lengths below are converted into this unit.
        if(unitType != UnitType.UNIT_TYPE_FEET_USA && unitType != UnitType.UNIT_TYPE_FEET_IOS){
            unitType = UnitType.UNIT_TYPE_METER;
        }

        // 百分度类格式统一按百分度输出，密位保持原格式，其余按十进制度输出
        AngleFormat2 projectAngleFormat = ProjectManager.getInstance().getAngleFormatType();
        AngleFormat2 angleFormat;
        // Mapping: G, G_C_CC and C all become G; MIL stays MIL; MIL_RU stays MIL_RU; every other
        // format becomes decimal degrees. Every angle field in the file is formatted with the
        // result.
        if(projectAngleFormat != AngleFormat2.FORMAT_ANGLE_G &&
            projectAngleFormat != AngleFormat2.FORMAT_ANGLE_G_C_CC &&
            projectAngleFormat != AngleFormat2.FORMAT_ANGLE_C){
            angleFormat = AngleFormat2.FORMAT_ANGLE_MIL;
            if(projectAngleFormat != AngleFormat2.FORMAT_ANGLE_MIL){
                angleFormat = AngleFormat2.FORMAT_ANGLE_MIL_RU;
                if(projectAngleFormat != AngleFormat2.FORMAT_ANGLE_MIL_RU){
                    angleFormat = AngleFormat2.FORMAT_ANGLE_DECIMAL_DU;
                }
            }
        }else{
            angleFormat = AngleFormat2.FORMAT_ANGLE_G;
        }

        // ========== 文件头记录 (00NM) ==========
        // 格式: 00NM%-16s%4s%-16s%d%d3111
        // 功能: 定义版本、日期、单位、角度格式
        AppUtils.initialize();
        {
            // The header encodes the angle unit as 1 for decimal degrees, 2 for G, and 3 for
            // either mil format.
            int angleType = 0;
            int distMultiple = 0;
            if(angleFormat == AngleFormat2.FORMAT_ANGLE_DECIMAL_DU){
                angleType = 1;
            }else if(angleFormat == AngleFormat2.FORMAT_ANGLE_G){
                angleType = 2;
            }else{
                angleType = 3;
            }
            // The distance flag is 1 for meters and 2 for either feet unit, matching the unit
            // chosen above.
            if(unitType == UnitType.UNIT_TYPE_METER){
                distMultiple = 1;
            }else{
                distMultiple = 2;
            }
            // The date uses a month abbreviation from the default locale, so the header text can
            // vary with the device language.
            String strTemp = TextFormat.format2("00NM%-16s%4s%-16s%d%d3111\r\n", "SDR33 V04-04.02", "",
                                                TextFormat.formatDate("dd-MMM-yy HH:mm", Calendar.getInstance().getTime()), angleType, distMultiple);
            t1 = strTemp.getBytes();
            outputFile.writeBytes(t1, t1.length);
        }

        // 获取比例因子
        double scaleFactor = ProjectManager.getInstance().getLengthScaleFactor();

        // ========== Job记录 (10NM) 与尺度因子 (06NM) ==========
        // 格式: 10NM%-16s121111
        {
            // Job and scale factor go out as one write. The scale has 8 decimals, so a factor of
            // 0.9996 is written as 0.99960000.
            String strTemp = TextFormat.format2("10NM%-16s121111\r\n06NM%.8f\r\n", "JOB1", scaleFactor);
            t1 = strTemp.getBytes();
            outputFile.writeBytes(t1, t1.length);
        }

        // ========== 仪器设置 (01NM) ==========
        // 格式: 01NM:%-16s%6s%-16s%6s31%16s%16s%-16s
        double prismAngle = TpsAntennaConfig.getInstance().getPrismAddHeight();
        {
            // The same instrument line is reused later with only the last field changed.
            String strTemp = TextFormat.format2("01NM:%-16s%6s%-16s%6s31%16s%16s%-16s\r\n", "SET600 V32-00", "017040",
                                                "SET600 V32-00", "017040", "", "", TextFormat.formatDefault(prismAngle));
            t1 = strTemp.getBytes();
            outputFile.writeBytes(t1, t1.length);
        }

        // ========== 收集需要导出的点和方位数据 ==========
        ArrayList<PointEntity> pointList = new ArrayList<>();                  // 已输出的点列表（用于去重）
        // The second pass searches this list for a setup station that has no orientation of its
        // own.
        ArrayList<OrientationData> orientationList = new ArrayList<>();        // 定向数据列表
        int nProgress = 0;

        // Deduplication only compares with the previous key. The same orientation appearing again
        // after a different one is collected a second time.
        String preTimeKey = "";
        // 第一遍遍历：收集所有点和方位信息（50%进度）
        for(int i = 0; i < selectedRecordIds.size() && !cancelled; i++){
            // The first pass reports 0 to 50 percent. For example, 4 records post 12, 25, 37 and
            // 50.
            if(nProgress != 50 * (i + 1) / selectedRecordIds.size()){
                nProgress = 50 * (i + 1) / selectedRecordIds.size();
                NetworkEventDispatcher.postPosition(nProgress);
            }

            Long recordId = selectedRecordIds.get(i);
            PointRecord record = getProjectData().getPointById(recordId.longValue());

            if(record != null){
                PointRecord2 pt = record.tpsPoint;
                // instanceof is already false for null, so the explicit null test changes nothing.
                if(pt != null && pt instanceof SurveyRecordPoint){
                    // ========== 处理实测点 ==========
                    SurveyRecordPoint surveyPoint = (SurveyRecordPoint)pt;
                    // The point name serves as the key that groups consecutive points sharing one
                    // orientation.
                    String timeKey = surveyPoint.getPointName();

                    // 只处理新的键值（避免重复处理同一方位）
                    if(!preTimeKey.equals(timeKey)){
                        OrientationData info = surveyPoint.getCoordSetting();
                        // When a point has no orientation, preTimeKey stays as it was, so the next
                        // point with the same name is checked again.
                        if(info != null){
                            // 收集定向点和后视点
                            pointList.add(info.coord);
                            orientationList.add(info);

                            // 根据后视类型收集后视点
                            if(info.type == BacksightType.TYPE_POINT){
                                // Only the instrument side of each backsight observation set is
                                // recorded as already output.
                                pointList.add(info.point.instrument);
                            }else if(info.type == BacksightType.TYPE_POINT_LIST){
                                for(int j = 0; j < info.points.size(); j++){
                                    pointList.add(info.points.get(j).instrument);
                                }
                            }
                            preTimeKey = timeKey;
                        }
                    }
                }else if(pt != null && pt instanceof TpsSetupRecord){
                    // ========== 处理测站点 ==========
                    TpsSetupRecord tpsPoint = (TpsSetupRecord)pt;

                    // 获取该测站的定向数据
                    String orientationTimeKey = tpsPoint.getDateString();
                    OrientationData info = ProjectDatabase.getInstance().getTpsOrientation(orientationTimeKey);

                    // For setup stations this pass only moves preTimeKey along. The station's own
                    // points are still collected below whether or not an orientation exists.
                    if(info != null && !info.timeKey.isEmpty() ){
                        if(!preTimeKey.equals(info.timeKey)){
                             preTimeKey = info.timeKey;
                        }
                    }

                    // 收集该测站的所有观测点
                    for(int j = 0; j < tpsPoint.points.size(); j++){
                        pointList.add(tpsPoint.points.get(j));
                    }
                }
            }
        }

        // ========== 第二遍遍历：输出所有数据（50-100%进度） ==========
        // 跟踪当前方位编码，用于判断是否需要输出新的方位信息
        String currentOrientationKey = "";

        // The second pass reports 50 to 100 percent, continuing from where the first pass stopped.
        for(int i = 0; i < selectedRecordIds.size() && !cancelled; i++){
            if(nProgress != 50 + 50 * (i + 1) / selectedRecordIds.size()){
                nProgress = 50 + 50 * (i + 1) / selectedRecordIds.size();
                NetworkEventDispatcher.postPosition(nProgress);
            }

            Long recordId = selectedRecordIds.get(i);
            PointRecord record = getProjectData().getPointById(recordId.longValue());

            if(record != null){
                // 当前记录的观测值
                Observation previousObservation = null;
                PointRecord2 pt = record.tpsPoint;
                if(pt != null && pt instanceof TpsSetupRecord){
                    // 测站点：使用平均观测值
                    previousObservation = ((TpsSetupRecord)pt).observations.get(0).average();
                }else if(pt != null && pt instanceof SurveyRecordPoint){
                    // 实测点：使用偏移观测值
                    previousObservation = pt.computeOffset();
                }

                // ========== 检查并输出仪器设置变化 ==========
                if(previousObservation != null){
                    // A prism change of 0.0001 or less is treated as no change, so rounding noise
                    // does not emit extra 01NM lines.
                    if(Math.abs(prismAngle - previousObservation.targetSettings.getPrismAngle()) > 0.0001){
                        prismAngle = previousObservation.targetSettings.getPrismAngle();

                        // 输出新的仪器设置记录 (01NM)
                        String strTemp = TextFormat.format2("01NM:%-16s%6s%-16s%6s31%16s%16s%-16s\r\n", "SET600 V32-00",
                                                            "017040", "SET600 V32-00", "017040", "", "",
                                                            TextFormat.formatDefault(prismAngle));
                        t1 = strTemp.getBytes();
                        outputFile.writeBytes(t1, t1.length);
                    }
                }

                // ========== 检查并输出尺度因子变化 ==========
                if(previousObservation != null){
                    // The scale factor uses a much tighter 1e-8 threshold because it is written
                    // with 8 decimals.
                    if(Math.abs(scaleFactor - previousObservation.scale) > 0.00000001){
                        scaleFactor = previousObservation.scale;

                        // 输出新的尺度因子记录 (06NM)
                        String strTemp = TextFormat.format2("06NM%.8f\r\n", scaleFactor);
                        t1 = strTemp.getBytes();
                        outputFile.writeBytes(t1, t1.length);
                    }
                }

                // ========== 输出测站和坐标/方位数据 ==========
                pt = record.tpsPoint;
                if(pt != null && pt instanceof TpsSetupRecord){
                    // ========== 测站点输出 ==========
                    TpsSetupRecord tpsPoint = (TpsSetupRecord)pt;

                    // 获取该测站的定向数据
                    String orientationTimeKey = tpsPoint.getDateString();
                    OrientationData info = ProjectDatabase.getInstance().getTpsOrientation(orientationTimeKey);
                    // If the database has no usable orientation for the station's date key, the
                    // fallback is a collected orientation whose recordId equals this record's
                    // pointNumber and whose azimuth is zero within 1e-6.
                    if(info == null || info.timeKey.isEmpty()){
                        // 如果没有找到定向数据，在已收集的方位列表中查找
                        for(int j = 0; j < orientationList.size(); j++){
                            if(record.pointNumber == orientationList.get(j).recordId &&
                                Math.abs(orientationList.get(j).azimuth) < 0.000001){
                                info = orientationList.get(j);
                                break;
                            }
                        }
                    }

                    // The last target height written. It starts at 0, so without an observation the
                    // first height that differs from 0 by more than 0.0001 triggers a 03NM line.
                    double dLastTargetHeight = 0;

                    // ========== 测站输出 (03NM, 08NM, 09F1/F2, 02RS, 07NM) ==========
                    {
                        // 输出目标高记录 (03NM)
                        if(previousObservation != null){
                            // The height of the averaged observation is written first. Later
                            // observations emit 03NM only when their height differs from it.
                            dLastTargetHeight = previousObservation.targetSettings.getValue();
                            String strTemp = TextFormat.format2("03NM%-16s\r\n",
                                                                TextFormat.formatFixed(unitType.convertFromMeters(dLastTargetHeight), getPrecision()));
                            t1 = strTemp.getBytes();
                            outputFile.writeBytes(t1, t1.length);
                        }

                        // 输出点坐标记录 (08NM) - 该测站的所有观测点
                        for(int j = 0; j < tpsPoint.points.size(); j++){
                            PointEntity point = tpsPoint.points.get(j);
                            String strTemp = TextFormat.format2("08%s%-16s%-16s%-16s%-16s%-16s\r\n", "NM",
                                                                point.pointName,
                                                                TextFormat.formatFixed(unitType.convertFromMeters(point.x), getPrecision()),
                                                                TextFormat.formatFixed(unitType.convertFromMeters(point.y), getPrecision()),
                                                                TextFormat.formatFixed(unitType.convertFromMeters(point.z), getPrecision()),
                                                                point.symbolName);
                            t1 = strTemp.getBytes();
                            outputFile.writeBytes(t1, t1.length);
                        }

                        // 输出观测记录 (09F1/F2) - 该测站的所有观测
                        for(int j = 0; j < tpsPoint.points.size(); j++){
                            PointEntity point = tpsPoint.points.get(j);
                            // Observation buffers are matched to points by position, so points and
                            // observations must have the same length and order.
                            ObservationBuffer observationList = tpsPoint.observations.get(j);

                            // 遍历该点的所有观测
                            for(int k = 0; k < observationList.size(); k++){
                                Observation f = observationList.getObservation(k);

                                // 检测目标高变化
                                if(Math.abs(dLastTargetHeight - f.targetSettings.getValue()) > 0.0001){
                                    dLastTargetHeight = f.targetSettings.getValue();
                                    String strTemp = TextFormat.format2("03NM%-16s\r\n",
                                                                        TextFormat.formatFixed(unitType.convertFromMeters(dLastTargetHeight), getPrecision()));
                                    t1 = strTemp.getBytes();
                                    outputFile.writeBytes(t1, t1.length);
                                }

                                // 输出观测记录: 09F1 (正镜) 或 09F2 (倒镜)
                                // 格式: 测站点号(空), 目标点号, 斜距, 天顶角, 方位角, 编码(空)
                                {
                                    // A displayed zenith above 180 is taken as face two (F2),
                                    // otherwise face one (F1). The station field is left blank
                                    // here, and the station's 02RS line is written after these
                                    // observations.
                                    String strTemp = TextFormat.format2("09F%d%16s%16s%-16s%-16s%-16s%-16s\r\n",
                                                                        (f.getDisplayZenith() > 180.0) ? 2 : 1, "",
                                                                        point.pointName,
                                                                        TextFormat.formatFixed(unitType.convertFromMeters(f.getScaledDistance()), getPrecision()),
                                                                        angleFormat.formatWithDecimals(f.getDisplayZenith(), AngleFormat2.HEMISPHERE_NONE, 1),
                                                                        angleFormat.formatWithDecimals(f.getAzimuth(), AngleFormat2.HEMISPHERE_NONE, 1),
                                                                        "");

                                    t1 = strTemp.getBytes();
                                    outputFile.writeBytes(t1, t1.length);
                                }
                            }
                        }

                        // 输出测站记录 (02RS)
                        // 格式: 测站点号, 北坐标, 东坐标, 高程, 仪器高, 编码
                        tagNEhCoord coord = record.getNeCoord();
                        // The station line comes after its points and observations. The instrument
                        // height offset is written without unit conversion, unlike the
                        // coordinates.
                        String strTemp = TextFormat.format2("02%s%-16s%-16s%-16s%-16s%-16s%-16s\r\n", "RS", record.name,
                                                            TextFormat.formatFixed(unitType.convertFromMeters(coord.getNorth()), getPrecision()),
                                                            TextFormat.formatFixed(unitType.convertFromMeters(coord.getEast()), getPrecision()),
                                                            TextFormat.formatFixed(unitType.convertFromMeters(coord.getHeight()), getPrecision()),
                                                            TextFormat.formatFixed(tpsPoint.heightOffset, getPrecision()), record.code);
                        t1 = strTemp.getBytes();
                        outputFile.writeBytes(t1, t1.length);

                        // ========== 输出方位设置 ==========
                        if(info != null && !info.timeKey.isEmpty()){
                            // 如果有定向信息,输出实际的定向角
                            currentOrientationKey = info.timeKey;
                            strTemp = TextFormat.format2("07NM%-16s%-16s%-16s%-16s\r\n", record.name, "", "",
                                                         angleFormat.formatWithDecimals(info.azimuth, AngleFormat2.HEMISPHERE_NONE, 1));
                        }else{
                            // 如果没有定向信息,输出定向角 0
                            strTemp = TextFormat.format2("07NM%-16s%-16s%-16s%-16s\r\n", record.name, "", "",
                                                         angleFormat.formatWithDecimals(0.0, AngleFormat2.HEMISPHERE_NONE, 1));

                        }
                        t1 = strTemp.getBytes();
                        outputFile.writeBytes(t1, t1.length);
                    }

                }else if(pt != null && pt instanceof SurveyRecordPoint){
                    // ========== 实测点输出 ==========
                    SurveyRecordPoint surveyPoint = (SurveyRecordPoint)pt;
                    // This branch reads info.timeKey directly, so a survey point reaching here is
                    // expected to carry an orientation.
                    OrientationData info = surveyPoint.getCoordSetting();

                    // 如果方位信息发生变化，输出新的方位设置
                    if(!currentOrientationKey.equals(info.timeKey)){
                        currentOrientationKey = info.timeKey;

                        // ========== 方位信息输出 (02NM, 11KI, 07NM) ==========
                        // 输出测站记录 (02NM)
                        // 格式: 点号, 北坐标, 东坐标, 高程, 仪器高, 编码
                        {
                            // Here the station coordinate is written as north from x, east from y
                            // and height from z, with the antenna height converted to the output
                            // unit.
                            String strTemp = TextFormat.format2("02%s%-16s%-16s%-16s%-16s%-16s%-16s\r\n", "NM",
                                                                info.coord.pointName,
                                                                TextFormat.formatFixed(unitType.convertFromMeters(info.coord.x), getPrecision()),
                                                                TextFormat.formatFixed(unitType.convertFromMeters(info.coord.y), getPrecision()),
                                                                TextFormat.formatFixed(unitType.convertFromMeters(info.coord.z), getPrecision()),
                                                                TextFormat.formatFixed(unitType.convertFromMeters(info.antennaHeight), getPrecision()),
                                                                info.coord.symbolName);
                            t1 = strTemp.getBytes();
                            outputFile.writeBytes(t1, t1.length);
                        }

                        // 输出方位记录 (07NM) - 根据后视类型输出不同格式
                        if(info.type == BacksightType.TYPE_AZIMUTH){
                            // 直接指定方位角
                            String strTemp = TextFormat.format2("07NM%-16s%-16s%-16s%-16s\r\n", info.coord.pointName, "",
                                                                "", TextFormat.formatFixed(info.azimuth, 5));
                            t1 = strTemp.getBytes();
                            outputFile.writeBytes(t1, t1.length);

                        }else if(info.type == BacksightType.TYPE_POINT){
                            // 单个后视点定向 - 输出后视点、定向和观测
                            // 输出后视点记录 (08NM)
                            String strTemp = TextFormat.format2("08%s%-16s%-16s%-16s%-16s%-16s\r\n", "NM",
                                                                info.point.instrument.pointName,
                                                                TextFormat.formatFixed(unitType.convertFromMeters(info.point.instrument.x), getPrecision()),
                                                                TextFormat.formatFixed(unitType.convertFromMeters(info.point.instrument.y), getPrecision()),
                                                                TextFormat.formatFixed(unitType.convertFromMeters(info.point.instrument.z), getPrecision()),
                                                                info.point.instrument.symbolName);
                            t1 = strTemp.getBytes();
                            outputFile.writeBytes(t1, t1.length);

                            // 输出后视点记录 (11KI)
                            strTemp = TextFormat.format2("11KI%-16s%-16s%-16s%-16s\r\n", info.coord.pointName,
                                                         info.point.instrument.pointName, angleFormat
                                                             .formatWithDecimals(info.coord.azimuthTo(info.point.instrument), AngleFormat2.HEMISPHERE_NONE, 1),
                                                         "");
                            t1 = strTemp.getBytes();
                            outputFile.writeBytes(t1, t1.length);

                            // 输出定向记录 (07NM)
                            strTemp = TextFormat.format2("07NM%-16s%-16s%-16s%-16s\r\n", info.coord.pointName,
                                                         info.point.instrument.pointName, "",
                                                         angleFormat.formatWithDecimals(info.coord.azimuthTo(info.point.instrument), AngleFormat2.HEMISPHERE_NONE, 1));
                            t1 = strTemp.getBytes();
                            outputFile.writeBytes(t1, t1.length);

                            // 输出后视点的观测记录
                            for(int j = 0; j < info.point.observations.size(); j++){
                                Observation f = info.point.observations.get(j);
                                strTemp = TextFormat.format2("09F%d%16s%16s%-16s%-16s%-16s%-16s\r\n",
                                                             (f.getDisplayZenith() > 180.0) ? 2 : 1,
                                                             info.coord.pointName, info.point.instrument.pointName,
                                                             TextFormat.formatFixed(unitType.convertFromMeters(f.getScaledDistance()), getPrecision()),
                                                             angleFormat.formatWithDecimals(f.getDisplayZenith(), AngleFormat2.HEMISPHERE_NONE, 1),
                                                             angleFormat.formatWithDecimals(f.getAzimuth(), AngleFormat2.HEMISPHERE_NONE, 1),
                                                             info.point.instrument.symbolName);
                                t1 = strTemp.getBytes();
                                outputFile.writeBytes(t1, t1.length);
                            }

                        }else if(info.type == BacksightType.TYPE_POINT_LIST){
                            // 多个后视点定向
                            // 输出所有后视点 (08NM)
                            for(int j = 0; j < info.points.size(); j++){
                                ObservationSet nmDirection = info.points.get(j);
                                String strTemp = TextFormat.format2("08%s%-16s%-16s%-16s%-16s%-16s\r\n", "NM",
                                                                    nmDirection.instrument.pointName,
                                                                    TextFormat.formatFixed(unitType.convertFromMeters(nmDirection.instrument.x), getPrecision()),
                                                                    TextFormat.formatFixed(unitType.convertFromMeters(nmDirection.instrument.y), getPrecision()),
                                                                    TextFormat.formatFixed(unitType.convertFromMeters(nmDirection.instrument.z), getPrecision()),
                                                                    nmDirection.instrument.symbolName);
                                t1 = strTemp.getBytes();
                                outputFile.writeBytes(t1, t1.length);
                            }

                            // 输出后视点列表 (11KI)
                            for(int j = 0; j < info.points.size(); j++){
                                ObservationSet nmDirection = info.points.get(j);
                                String strTemp = TextFormat.format2("11KI%-16s%-16s%-16s%-16s\r\n", info.coord.pointName,
                                                                    nmDirection.instrument.pointName, angleFormat
                                                                        .formatWithDecimals(info.coord.azimuthTo(nmDirection.instrument), AngleFormat2.HEMISPHERE_NONE, 1),
                                                                    "");
                                t1 = strTemp.getBytes();
                                outputFile.writeBytes(t1, t1.length);

                                // 输出定向记录 (07NM)
                                strTemp = TextFormat.format2("07NM%-16s%-16s%-16s%-16s\r\n", info.coord.pointName,
                                                             nmDirection.instrument.pointName, "",
                                                             angleFormat.formatWithDecimals(info.coord.azimuthTo(nmDirection.instrument),
                                                                                            AngleFormat2.HEMISPHERE_NONE, 1));
                                t1 = strTemp.getBytes();
                                outputFile.writeBytes(t1, t1.length);
                            }

                            // 输出所有后视点的观测记录 (09F1/F2)
                            for(int j = 0; j < info.points.size(); j++){
                                ObservationSet nmDirection = info.points.get(j);
                                for(int k = 0; k < nmDirection.observations.size(); k++){
                                    Observation f = nmDirection.observations.get(k);
                                    String strTemp = TextFormat.format2("09F%d%16s%16s%-16s%-16s%-16s%-16s\r\n",
                                                                        (f.getDisplayZenith() > 180.0) ? 2 : 1,
                                                                        info.coord.pointName, nmDirection.instrument.pointName,
                                                                        TextFormat.formatFixed(unitType.convertFromMeters(f.getScaledDistance()), getPrecision()),
                                                                        angleFormat.formatWithDecimals(f.getDisplayZenith(), AngleFormat2.HEMISPHERE_NONE, 1),
                                                                        angleFormat.formatWithDecimals(f.getAzimuth(), AngleFormat2.HEMISPHERE_NONE, 1),
                                                                        nmDirection.instrument.symbolName);
                                    t1 = strTemp.getBytes();
                                    outputFile.writeBytes(t1, t1.length);
                                }
                            }
                        }
                    }

                    // ========== 观测点输出 (03NM, 08TP, 09F1/F2/MD) ==========
                    // 输出目标高记录 (03NM)
                    {
                        // This uses the offset observation computed above, so a survey point whose
                        // computeOffset gives null cannot be written by this branch.
                        String strTemp = TextFormat.format2("03NM%-16s\r\n",
                                                            TextFormat.formatFixed(unitType.convertFromMeters(previousObservation.targetSettings.getValue()), getPrecision()));
                        t1 = strTemp.getBytes();
                        outputFile.writeBytes(t1, t1.length);
                    }

                    // 获取点坐标
                    tagNEhCoord coord = record.getNeCoord();

                    // 输出观测点坐标记录 (08TP)
                    {
                        // Measured points are written as 08TP, which keeps them apart from the
                        // 08NM control and backsight points.
                        String strTemp = TextFormat.format2("08%s%-16s%-16s%-16s%-16s%-16s\r\n", "TP", record.name,
                                                            TextFormat.formatFixed(unitType.convertFromMeters(coord.getNorth()), getPrecision()),
                                                            TextFormat.formatFixed(unitType.convertFromMeters(coord.getEast()), getPrecision()),
                                                            TextFormat.formatFixed(unitType.convertFromMeters(coord.getHeight()), getPrecision()),
                                                            record.code);
                        t1 = strTemp.getBytes();
                        outputFile.writeBytes(t1, t1.length);
                    }

                    // 输出观测记录：多测回记录逐条输出，否则输出单条观测
                    boolean isMultiple = surveyPoint instanceof TpsMultipleRecord;
                    if(isMultiple){
                        TpsMultipleRecord multipleRecord = (TpsMultipleRecord)surveyPoint;
                        for(int j = 0; j < multipleRecord.samples.size(); j++){
                            Observation f = multipleRecord.samples.get(j);
                            String strTemp = TextFormat.format2("09F%d%16s%16s%-16s%-16s%-16s%-16s\r\n",
                                                                (f.getDisplayZenith() > 180.0) ? 2 : 1,
                                                                info.coord.pointName, record.name,
                                                                TextFormat.formatFixed(unitType.convertFromMeters(f.getScaledDistance()), getPrecision()),
                                                                angleFormat.formatWithDecimals(f.getDisplayZenith(), AngleFormat2.HEMISPHERE_NONE, 1),
                                                                angleFormat.formatWithDecimals(f.getAzimuth(), AngleFormat2.HEMISPHERE_NONE, 1),
                                                                record.code);
                            t1 = strTemp.getBytes();
                            outputFile.writeBytes(t1, t1.length);
                        }
                    }else{
                        // isMultiple is always false in this branch, so the code is always F1 or
                        // F2, chosen by the zenith.
                        String strTemp = TextFormat.format2("09%s%16s%16s%-16s%-16s%-16s%-16s\r\n",
                                                            isMultiple ? "MD" : (previousObservation.getDisplayZenith() > 180.0) ? "F2" : "F1",
                                                            info.coord.pointName, record.name,
                                                            TextFormat.formatFixed(unitType.convertFromMeters(previousObservation.getScaledDistance()), getPrecision()),
                                                            angleFormat.formatWithDecimals(previousObservation.getDisplayZenith(), AngleFormat2.HEMISPHERE_NONE, 1),
                                                            angleFormat.formatWithDecimals(previousObservation.getAzimuth(), AngleFormat2.HEMISPHERE_NONE, 1),
                                                            record.code);
                        t1 = strTemp.getBytes();
                        outputFile.writeBytes(t1, t1.length);
                    }
                }else{
                    // 检查是否为平均点记录
                    AveragedPointRecord averageRecord = record.averagePoint;
                    // Only camera-type averaged records are expanded into their source
                    // observations. Other records fall through to the plain point output.
                    if(averageRecord != null && averageRecord.isCameraType()){
                        tagNEhCoord ne = record.getNeCoord();

                        // 输出点坐标记录 (08TP)
                        String strTemp = TextFormat.format2("08%s%-16s%-16s%-16s%-16s%-16s\r\n",
                                                            "TP", record.name,
                                                            TextFormat.formatFixed(unitType.convertFromMeters(ne.getNorth()), getPrecision()),
                                                            TextFormat.formatFixed(unitType.convertFromMeters(ne.getEast()), getPrecision()),
                                                            TextFormat.formatFixed(unitType.convertFromMeters(ne.getHeight()), getPrecision()),
                                                            record.code);
                        t1 = strTemp.getBytes();
                        outputFile.writeBytes(t1, t1.length);

                        // Starts at 0, so a first source observation with a target height within
                        // 0.0001 of zero emits no 03NM line.
                        double dPreTargetHeight = 0.0;
                        for(int j = 0; j< averageRecord.pointIds.size(); j++){
                            // 根据ID获取参与平均的实测点记录
                            SurveyRecordPoint tpsRecord = ProjectDatabase.getInstance().getTpsBackupRecord(averageRecord.pointIds.get(j));
                            Observation previousObservation1 = tpsRecord.computeOffset();
                            if(Math.abs(dPreTargetHeight - previousObservation1.targetSettings.getValue()) > 0.0001){
                                dPreTargetHeight = previousObservation1.targetSettings.getValue();

                                strTemp = TextFormat.format2("03NM%-16s\r\n", TextFormat.formatFixed(unitType.convertFromMeters(previousObservation1.targetSettings.getValue()), getPrecision()));
                                t1 = strTemp.getBytes();
                                outputFile.writeBytes(t1, t1.length);
                            }

                            // ========== 输出方位信息 ==========
                            OrientationData info = tpsRecord.getCoordSetting();

                            // 如果方位信息发生变化，输出新的方位设置
                            if(!currentOrientationKey.equals(info.timeKey)){
                                currentOrientationKey = info.timeKey;

                                // ========== 方位信息输出 (02NM, 11KI, 07NM) ==========
                                // 输出测站记录 (02NM)
                                // 格式: 点号, 北坐标, 东坐标, 高程, 仪器高, 编码
                                {
                                    strTemp = TextFormat.format2("02%s%-16s%-16s%-16s%-16s%-16s%-16s\r\n", "NM",
                                                                        info.coord.pointName,
                                                                        TextFormat.formatFixed(unitType.convertFromMeters(info.coord.x), getPrecision()),
                                                                        TextFormat.formatFixed(unitType.convertFromMeters(info.coord.y), getPrecision()),
                                                                        TextFormat.formatFixed(unitType.convertFromMeters(info.coord.z), getPrecision()),
                                                                        TextFormat.formatFixed(unitType.convertFromMeters(info.antennaHeight), getPrecision()),
                                                                        info.coord.symbolName);
                                    t1 = strTemp.getBytes();
                                    outputFile.writeBytes(t1, t1.length);
                                }

                                // 输出方位记录 (07NM) - 根据后视类型输出不同格式
                                if(info.type == BacksightType.TYPE_AZIMUTH){
                                    // 直接指定方位角
                                    strTemp = TextFormat.format2("07NM%-16s%-16s%-16s%-16s\r\n", info.coord.pointName, "", "", TextFormat.formatFixed(info.azimuth, 5));
                                    t1 = strTemp.getBytes();
                                    outputFile.writeBytes(t1, t1.length);

                                }else if(info.type == BacksightType.TYPE_POINT){
                                    // 单个后视点定向 - 输出后视点、定向和观测
                                    // 输出后视点记录 (08NM)
                                    strTemp = TextFormat.format2("08%s%-16s%-16s%-16s%-16s%-16s\r\n", "NM",
                                                                       info.point.instrument.pointName,
                                                                       TextFormat.formatFixed(unitType.convertFromMeters(info.point.instrument.x), getPrecision()),
                                                                       TextFormat.formatFixed(unitType.convertFromMeters(info.point.instrument.y), getPrecision()),
                                                                       TextFormat.formatFixed(unitType.convertFromMeters(info.point.instrument.z), getPrecision()),
                                                                       info.point.instrument.symbolName);
                                    t1 = strTemp.getBytes();
                                    outputFile.writeBytes(t1, t1.length);

                                    // 输出后视点记录 (11KI)
                                    strTemp = TextFormat.format2("11KI%-16s%-16s%-16s%-16s\r\n", info.coord.pointName,
                                                                       info.point.instrument.pointName,
                                                                       angleFormat.formatWithDecimals(info.coord.azimuthTo(info.point.instrument), AngleFormat2.HEMISPHERE_NONE, 1),
                                                                       "");
                                    t1 = strTemp.getBytes();
                                    outputFile.writeBytes(t1, t1.length);

                                    // 输出定向记录 (07NM)
                                    strTemp = TextFormat.format2("07NM%-16s%-16s%-16s%-16s\r\n", info.coord.pointName,
                                                                       info.point.instrument.pointName,
                                                                       "",
                                                                       TextFormat.formatFixed(info.coord.azimuthTo(info.point.instrument), 5));
                                    t1 = strTemp.getBytes();
                                    outputFile.writeBytes(t1, t1.length);

                                    // 输出后视点的观测记录
                                    for(int k = 0; k < info.point.observations.size(); k++){
                                        Observation f = info.point.observations.get(k);
                                        strTemp = TextFormat.format2("09F%d%16s%16s%-16s%-16s%-16s%-16s\r\n",
                                                                           (f.getDisplayZenith() > 180.0) ? 2 : 1,
                                                                           info.coord.pointName, info.point.instrument.pointName,
                                                                           TextFormat.formatFixed(unitType.convertFromMeters(f.getScaledDistance()), getPrecision()),
                                                                           angleFormat.formatWithDecimals(f.getDisplayZenith(), AngleFormat2.HEMISPHERE_NONE, 1),
                                                                           angleFormat.formatWithDecimals(f.getAzimuth(), AngleFormat2.HEMISPHERE_NONE, 1),
                                                                           info.point.instrument.symbolName);
                                        t1 = strTemp.getBytes();
                                        outputFile.writeBytes(t1, t1.length);
                                    }

                                }else if(info.type == BacksightType.TYPE_POINT_LIST){
                                    // 多个后视点定向
                                    // 输出所有后视点 (08NM)
                                    for(int k = 0; k < info.points.size(); k++){
                                        ObservationSet nmDirection = info.points.get(k);
                                        strTemp = TextFormat.format2("08%s%-16s%-16s%-16s%-16s%-16s\r\n", "NM",
                                                                           nmDirection.instrument.pointName,
                                                                           TextFormat.formatFixed(unitType.convertFromMeters(nmDirection.instrument.x), getPrecision()),
                                                                           TextFormat.formatFixed(unitType.convertFromMeters(nmDirection.instrument.y), getPrecision()),
                                                                           TextFormat.formatFixed(unitType.convertFromMeters(nmDirection.instrument.z), getPrecision()),
                                                                           nmDirection.instrument.symbolName);
                                        t1 = strTemp.getBytes();
                                        outputFile.writeBytes(t1, t1.length);
                                    }

                                    // 逐个后视点输出 11KI、07NM 及其观测记录 (09F1/F2)
                                    for(int k = 0; k < info.points.size(); k++){
                                        ObservationSet nmDirection = info.points.get(k);
                                        strTemp = TextFormat.format2("11KI%-16s%-16s%-16s%-16s\r\n",
                                                                           info.coord.pointName,
                                                                           nmDirection.instrument.pointName,
                                                                           angleFormat.formatWithDecimals(info.coord.azimuthTo(nmDirection.instrument), AngleFormat2.HEMISPHERE_NONE, 1),
                                                                           "");
                                        t1 = strTemp.getBytes();
                                        outputFile.writeBytes(t1, t1.length);

                                        // 输出定向记录 (07NM)
                                        strTemp = TextFormat.format2("07NM%-16s%-16s%-16s%-16s\r\n",
                                                                           info.coord.pointName,
                                                                           nmDirection.instrument.pointName,
                                                                           "",
                                                                           angleFormat.formatAngle(info.coord.azimuthTo(nmDirection.instrument), 5));
                                        t1 = strTemp.getBytes();
                                        outputFile.writeBytes(t1, t1.length);

                                        for(int m = 0; m < nmDirection.observations.size(); m++){
                                            Observation f = nmDirection.observations.get(m);
                                            strTemp = TextFormat.format2("09F%d%16s%16s%-16s%-16s%-16s%-16s\r\n",
                                                                               (f.getDisplayZenith() > 180.0) ? 2 : 1,
                                                                               info.coord.pointName, nmDirection.instrument.pointName,
                                                                               TextFormat.formatFixed(unitType.convertFromMeters(f.getScaledDistance()), getPrecision()),
                                                                               angleFormat.formatWithDecimals(f.getDisplayZenith(), AngleFormat2.HEMISPHERE_NONE, 1),
                                                                               angleFormat.formatWithDecimals(f.getAzimuth(), AngleFormat2.HEMISPHERE_NONE, 1),
                                                                               nmDirection.instrument.symbolName);
                                            t1 = strTemp.getBytes();
                                            outputFile.writeBytes(t1, t1.length);
                                        }
                                    }
                                }
                            }

                            // Each source record decides on its own whether it writes every round
                            // or its single offset observation.
                            boolean isMultiple = tpsRecord instanceof TpsMultipleRecord;
                            if(isMultiple){
                                TpsMultipleRecord multipleRecord = (TpsMultipleRecord)tpsRecord;
                                for(int k = 0; k < multipleRecord.samples.size(); k++){
                                    Observation f = multipleRecord.samples.get(k);
                                    strTemp = TextFormat.format2("09F%d%16s%16s%-16s%-16s%-16s%-16s\r\n",
                                                                 (f.getDisplayZenith() > 180.0) ? 2 : 1,
                                                                 info.coord.pointName,
                                                                 record.name,
                                                                 TextFormat.formatFixed(unitType.convertFromMeters(f.getScaledDistance()), getPrecision()),
                                                                 angleFormat.formatWithDecimals(f.getDisplayZenith(), AngleFormat2.HEMISPHERE_NONE, 1),
                                                                 angleFormat.formatWithDecimals(f.getAzimuth(), AngleFormat2.HEMISPHERE_NONE, 1),
                                                                 record.code);
                                    t1 = strTemp.getBytes();
                                    outputFile.writeBytes(t1, t1.length);
                                }
                            }else{
                                // The station name is read again from the orientation, which is
                                // the same value as info above.
                                strTemp = TextFormat.format2("09F%d%16s%16s%-16s%-16s%-16s%-16s\r\n",
                                                                               (previousObservation1.getDisplayZenith() > 180.0) ? 2 : 1,
                                                                               tpsRecord.getCoordSetting().coord.pointName,
                                                                               record.name,
                                                                               TextFormat.formatFixed(unitType.convertFromMeters(previousObservation1.getScaledDistance()), getPrecision()),
                                                                               angleFormat.formatWithDecimals(previousObservation1.getDisplayZenith(), AngleFormat2.HEMISPHERE_NONE, 1),
                                                                               angleFormat.formatWithDecimals(previousObservation1.getAzimuth(), AngleFormat2.HEMISPHERE_NONE, 1),
                                                                               record.code);
                                t1 = strTemp.getBytes();
                                outputFile.writeBytes(t1, t1.length);
                            }
                        }
                    }else{

                        // 仅输出尚未作为测站或后视点输出过的点
                        boolean bFound = false;
                        // A temporary entity with the record's name and coordinates is compared
                        // with the points collected in the first pass.
                        PointEntity t = new PointEntity();
                        t.pointName = record.name;
                        tagNEhCoord coord2 = record.getNeCoord();
                        t.x = coord2.getNorth();
                        t.y = coord2.getEast();
                        t.z = coord2.getHeight();

                        // This is a linear scan on every plain record, so its cost grows with the
                        // number of points collected.
                        for(int j = 0; j < pointList.size(); j++){
                            if(t.isSameAs(pointList.get(j))){
                                bFound = true;
                                break;
                            }
                        }

                        // Only points that match nothing already output are written, as 08NM with
                        // the record code.
                        if(!bFound){
                           tagNEhCoord pos = record.getNeCoord();
                           String str = TextFormat.format2("08NM%-16s%-16s%-16s%-16s%-16s\r\n", record.name,
                                                              TextFormat.formatFixed(unitType.convertFromMeters(pos.getNorth()), getPrecision()),
                                                              TextFormat.formatFixed(unitType.convertFromMeters(pos.getEast()), getPrecision()),
                                                              TextFormat.formatFixed(unitType.convertFromMeters(pos.getHeight()), getPrecision()),
                                                              record.code);
                           t1 = str.getBytes();
                           outputFile.writeBytes(t1, t1.length);
                        }
                    }
                }
            }
        }

        // A cancel during either pass drops the whole file, including the header lines already
        // written.
        if (cancelled) {
            outputFile.discard();
        } else {
            outputFile.commit();
        }
        return !cancelled;
    }

    /**
     * Builds a single-sheet Excel report of point stakeout results at fileName: project info, the
     * active coordinate system parameters, then one row per staked point. Progress runs 0–60 while
     * points are loaded and 60–100 while rows are written. Cancelling at any stage deletes the
     * output. The return value depends only on the cancel flag.
     */
    private boolean exportReport(ArrayList<Long> pointCodeIdList, String fileName, String textEncoding) {
        int progressLast = 0;
        int progress     = 0;

        ArrayList<com.melvilor.survey.record.PointRecord> folderPointList = new ArrayList<>();
        for (int i = 0; i < pointCodeIdList.size(); ++i) {
            // Cancellation is checked once per id so a long load can stop early; nothing has been
            // written to disk yet at this point.
            if (cancelled) {
                return false;
            }

            // The loading pass fills progress from 0 to 60 using integer division. With 3 ids this
            // gives 20, 40 and 60. An event is posted only when the value changes, so long lists
            // do not flood the dispatcher.
            progress = (i + 1) * 60 / pointCodeIdList.size();
            if (progressLast != progress) {
                NetworkEventDispatcher.postPosition(progress);
                progressLast = progress;
            }

            long pointId = pointCodeIdList.get(i);

			com.melvilor.survey.record.PointRecord data = getProjectData().loadPointRecord(pointId, true, false);
            // Only records that loaded, carry stakeout data and are of point stakeout type go into
            // the report. Every other record, including missing ids, is skipped silently.
            if (data == null || data.stakeoutData == null || data.stakeoutData.type != com.melvilor.survey.stakeout.StakeoutType.TYPE_POINT) {
                continue;
            }

            folderPointList.add(data);
        }

        com.melvilor.base.UnitType    unitType     = getLengthUnit();
        com.melvilor.base.AngleFormat2 formatLatLon = getGridCoordSystem();
        com.melvilor.base.AngleFormat2 formatAngle  = getBaseCoordSystem();

        WritableCellFormat titleCellFormat      = null;
        WritableCellFormat headerCellFormat     = null;
        WritableCellFormat normalTextCellFormat = null;

        // 表格样式
        try {
            //设置标题格式
            WritableFont titleFont = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD);
            titleCellFormat = new WritableCellFormat(titleFont);
            titleCellFormat.setAlignment(jxl.format.Alignment.CENTRE);
            titleCellFormat.setBackground(jxl.format.Colour.LIGHT_TURQUOISE);
            //设置表头格式
            WritableFont headerFont = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD);
            headerCellFormat = new WritableCellFormat(headerFont);
            headerCellFormat.setAlignment(jxl.format.Alignment.CENTRE);

            WritableFont font = new WritableFont(WritableFont.ARIAL, 10);
            normalTextCellFormat = new WritableCellFormat(font);
            normalTextCellFormat.setAlignment(jxl.format.Alignment.LEFT);
        } catch (WriteException e1) {
            e1.printStackTrace();
        }

        // 写入数据
        boolean bResult = true;

        // workFileName is where the workbook is actually written; fileName is where the result must
        // end up.
        String workFileName = fileName;
        // Some destinations cannot be written to directly. In that case the workbook is built in
        // the project temp directory under the same file name and copied over afterwards.
        if (FileUtil.needsTempFile(fileName)) {
            workFileName = ProjectManager.getInstance().getTempPath() + "/" + (new File(fileName)).getName();

            // 删除旧文件
            File oldFile = new File(workFileName);
            // Any leftover temp file from an earlier export is removed so the new workbook does
            // not start from stale content.
            if (oldFile.exists()) {
                oldFile.delete();
            }
        }
        WritableWorkbook workbook = null;
        try {
            jxl.WorkbookSettings calidator = new jxl.WorkbookSettings();
            calidator.setEncoding(textEncoding);

            File fileFormat = new File(workFileName);
            // The file is created empty if missing; createWorkbook then writes the whole workbook
            // into it.
            if (!fileFormat.exists()) {
                fileFormat.createNewFile();
            }

            workbook = Workbook.createWorkbook(fileFormat);
            WritableSheet workSheet = workbook.createSheet("Report", 0);
            int nRow = 0;

            //输出标题
            workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.label_info), titleCellFormat));
            // The section title spans the label and value columns.
            workSheet.mergeCells(0, nRow, 1, nRow);


            nRow++;
            //项目名称
            workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.label_project_name), normalTextCellFormat));
            ProjectManager project = ProjectManager.getInstance();
            String projectName = project.getProjectName();
            workSheet.addCell(new Label(1, nRow, projectName));
            nRow++;

            //操作人
            workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.label_operator), normalTextCellFormat));
            workSheet.addCell(new Label(1, nRow, ProjectManager.getInstance().getOperator()));
            nRow++;


            workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.label_report_time), normalTextCellFormat));
            String exportTime = TextFormat.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime());
            workSheet.addCell(new Label(1, nRow, exportTime));
            nRow++;
            workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_angle_format), normalTextCellFormat));
            workSheet.addCell(new Label(1, nRow, formatAngle.getName()));
            nRow++;
            workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_latlon_format), normalTextCellFormat));
            workSheet.addCell(new Label(1, nRow, formatLatLon.getName()));
            nRow++;
            workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_system_unit), normalTextCellFormat));
            workSheet.addCell(new Label(1, nRow, unitType.getName()));
            nRow++;
            // The second increment leaves a blank row between the info block and the coordinate
            // system block.
            nRow++;

            //输出坐标转换参数
            tagCoordinateSystemParameter coordSystemParameter = CoordSystemSetting.getInstance().buildCoordinateParameter();
            // Without an active coordinate system the whole parameter block is omitted. The point
            // table then follows directly after a blank row.
            if (null != coordSystemParameter) {
                workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.title_coordinate_system_parameter), titleCellFormat));
                workSheet.mergeCells(0, nRow, 1, nRow);
                nRow++;

                //椭球参数
                workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.title_ellipsoid_param), headerCellFormat));
                nRow++;

                workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_coordinate_system_name), normalTextCellFormat));
                workSheet.addCell(new Label(1, nRow, coordSystemParameter.getName()));
                nRow++;

                tagEllipsoidParameter ellipsoidParameter = coordSystemParameter.getEllipsoidParam();

                workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_ellipsoid_name), normalTextCellFormat));
                workSheet.addCell(new Label(1, nRow, ellipsoidParameter.getName()));
                nRow++;
                workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_ellipsoid_axis), normalTextCellFormat));
                // Lengths pass through unitType.convert to the display unit. Inverse flattening,
                // scale factors and fitting coefficients are ratios and are written as stored.
                workSheet.addCell(new Label(1, nRow, TextFormat.formatNumber(unitType.convert(ellipsoidParameter.getSemiMajorAxis()), 4, true)));
                nRow++;
                workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_ellipsoid_1_f), normalTextCellFormat));
                // Inverse flattening is printed with 12 decimals because small differences matter
                // for ellipsoid identity.
                workSheet.addCell(new Label(1, nRow, TextFormat.formatNumber(ellipsoidParameter.getFlattening(), 12, true)));
                nRow++;

                //地图投影参数
                workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.title_project_param), headerCellFormat));
                tagProjectParameter projectParameter = coordSystemParameter.getProjectParameter();
                nRow++;
                workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_projection_type), normalTextCellFormat));
                workSheet.addCell(new Label(1, nRow, com.melvilor.setting.coordsystem.CoordSystemText.projectionName(projectParameter.getProjectionType())));

                //中央子午线经度
                double longtitude = projectParameter.getCentralMeridian();
                String sLongtitude = formatLatLon.format(longtitude, com.melvilor.base.AngleFormat2.LONGITUDE);

                nRow++;
                workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_projection_central_meridian), normalTextCellFormat));
                workSheet.addCell(new Label(1, nRow, sLongtitude));

                //北坐标加常数
                nRow++;
                workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_projection_false_northing), normalTextCellFormat));
                workSheet.addCell(new Label(1, nRow, TextFormat.formatNumber(unitType.convert(projectParameter.getFalseNorthing()), 6, true)));

                //东坐标加常数
                nRow++;
                workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_projection_false_easting), normalTextCellFormat));
                workSheet.addCell(new Label(1, nRow, TextFormat.formatNumber(unitType.convert(projectParameter.getFalseEasting()), 6, true)));

                //中央经线比例尺
                nRow++;
                workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_projection_scale), normalTextCellFormat));
                workSheet.addCell(new Label(1, nRow, TextFormat.formatNumber(projectParameter.getScale(), 10, true)));

                //投影高度
                nRow++;
                workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_projection_projection_height), normalTextCellFormat));
                workSheet.addCell(new Label(1, nRow, TextFormat.formatNumber(unitType.convert(projectParameter.getProjectionHeight()), 6, true)));

                //参考纬度
                double latitude = projectParameter.getReferenceLatitude();
                String sLatitude = formatLatLon.format(latitude, com.melvilor.base.AngleFormat2.LATITUDE);
                nRow++;
                workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_projection_reference_latitude), normalTextCellFormat));
                workSheet.addCell(new Label(1, nRow, sLatitude));
                nRow++;

                //ITRF转换参数
                tagItrfParameter itrfParameter = coordSystemParameter.getItrfParameter();
                // ITRF rows appear only when a parameter exists and its type is not the null type.
                // Velocity rows are added only when velocity is enabled.
                if (null != itrfParameter && itrfParameter.getType() != com.melvilor.coordconvert.ItrfType.TYPE_ITRF_NULL) {
                    workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.title_itrf_param), headerCellFormat));
                    nRow++;

                    //ITRF转换类型
                    String strItrfType = com.melvilor.setting.coordsystem.CoordSystemText.itrfName(itrfParameter.getType());

                    workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.label_itrf_type), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, strItrfType));
                    nRow++;

                    //ITRF历元
                    workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.label_src_ellipsoid_itrf_eph), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, TextFormat.formatDecimal(itrfParameter.getEpoch(), 2)));
                    nRow++;

                    if (itrfParameter.getInputVelocity()) {
                        //外推速度
                        workSheet.addCell(new Label(0, nRow, "Vx(mm)", normalTextCellFormat));
                        // Velocities are written without unit conversion because the labels fix
                        // them in millimetres.
                        workSheet.addCell(new Label(1, nRow, TextFormat.formatNumber(itrfParameter.getVx(), 3, true)));
                        nRow++;

                        workSheet.addCell(new Label(0, nRow, "Vy(mm)", normalTextCellFormat));
                        workSheet.addCell(new Label(1, nRow, TextFormat.formatNumber(itrfParameter.getVy(), 3, true)));
                        nRow++;

                        workSheet.addCell(new Label(0, nRow, "Vz(mm)", normalTextCellFormat));
                        workSheet.addCell(new Label(1, nRow, TextFormat.formatNumber(itrfParameter.getVz(), 3, true)));
                        nRow++;
                    }
                }

                tagDatumTransformParameter datumTransformParameter = coordSystemParameter.getDatumTransformParameter();
                // Datum rows are written only for a non-null datum type.
                if (datumTransformParameter.getType() != com.melvilor.coordconvert.DatumType.TYPE_DATUM_NULL) {
                    //基准转换参数
                    workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.title_coord_system_datum_convert), headerCellFormat));
                    nRow++;

                    String strDatumMode = com.melvilor.setting.coordsystem.CoordSystemText.datumName(datumTransformParameter.getType());
                    workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_seven_parameter_mode), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, strDatumMode));
                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_seven_parameter_dx), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, TextFormat.formatNumber(datumTransformParameter.getDx(), 6, true)));
                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_seven_parameter_dy), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, TextFormat.formatNumber(datumTransformParameter.getDy(), 6, true)));
                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_seven_parameter_dz), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, TextFormat.formatNumber(datumTransformParameter.getDz(), 6, true)));
                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_seven_parameter_rx), normalTextCellFormat));
                    // Rotations are multiplied by 3600 for display; a stored 0.001 is shown as
                    // 3.6.
                    workSheet.addCell(new Label(1, nRow, TextFormat.formatNumber(datumTransformParameter.getRx() * 3600.0, 6, true)));
                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_seven_parameter_ry), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, TextFormat.formatNumber(datumTransformParameter.getRy() * 3600.0, 6, true)));
                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_seven_parameter_rz), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, TextFormat.formatNumber(datumTransformParameter.getRz() * 3600.0, 6, true)));
                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_seven_parameter_k), normalTextCellFormat));
                    // The scale is shown multiplied by one million; a stored 0.0000025 is shown as
                    // 2.5.
                    workSheet.addCell(new Label(1, nRow, TextFormat.formatNumber(datumTransformParameter.getScale() * 1000000, 10, true)));
                    nRow++;
                }

                //水平转换参数
                tagHorizontalTransformParameter horizontalTransformParameter = coordSystemParameter.getHorizontalTransformParameter();
                // Horizontal rows are written only for a non-null type. Origin north and east are
                // added only for the TGO type.
                if (horizontalTransformParameter.getType() != com.melvilor.coordconvert.HorizontalType.TYPE_HORIZONTAL_NULL) {
                    workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.title_coord_system_horizontal), headerCellFormat));
                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_horizontal_parameter_north), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, TextFormat.formatNumber(unitType.convert(horizontalTransformParameter.getNorth()), 6, true)));
                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_horizontal_parameter_east), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, TextFormat.formatNumber(unitType.convert(horizontalTransformParameter.getEast()), 6, true)));
                    nRow++;
                    String strCA = formatAngle.formatAngle(horizontalTransformParameter.getRotation());
                    workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_horizontal_parameter_ca), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, strCA));
                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_horizontal_parameter_k), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, TextFormat.formatNumber(horizontalTransformParameter.getScale(), 12, true)));
                    nRow++;

                    if (horizontalTransformParameter.getType() == com.melvilor.coordconvert.HorizontalType.TYPE_HORIZONTAL_TGO) {
                        workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_horizontal_parameter_org_north), normalTextCellFormat));
                        workSheet.addCell(new Label(1, nRow, TextFormat.formatNumber(unitType.convert(horizontalTransformParameter.getOriginNorth()), 6, true)));
                        nRow++;

                        workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_horizontal_parameter_org_east), normalTextCellFormat));
                        workSheet.addCell(new Label(1, nRow, TextFormat.formatNumber(unitType.convert(horizontalTransformParameter.getOriginEast()), 6, true)));
                        nRow++;
                    }
                }

                tagVerticalTransformParameter verticalTransformParameter = coordSystemParameter.getVerticalTransformParameter();
                // Fixed height writes only A0. Plane and strip add A1, A2, N0 and E0. Surface also
                // adds A3 to A5. TGO uses the separate balancing block below, and any other mode
                // writes no vertical rows.
                if (verticalTransformParameter.getType() == com.melvilor.coordconvert.VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT
                        || verticalTransformParameter.getType() == com.melvilor.coordconvert.VerticalMode.TYPE_VERTUCAL_PLANE
                        || verticalTransformParameter.getType() == com.melvilor.coordconvert.VerticalMode.TYPE_VERTUCAL_STRIP
                        || verticalTransformParameter.getType() == com.melvilor.coordconvert.VerticalMode.TYPE_VERTUCAL_SURFACE) {
                    workSheet.addCell(new Label(0, nRow, com.melvilor.setting.coordsystem.CoordSystemText.verticalName(verticalTransformParameter.getType()), headerCellFormat));
                    nRow++;

                    tagHeightFitParameter heightFitParameter = verticalTransformParameter.getHeightFitParameter();
                    workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_height_fitting_parameter_a0), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, TextFormat.formatNumber(unitType.convert(heightFitParameter.getA0()), 6, true)));
                    nRow++;

                    if (verticalTransformParameter.getType() != com.melvilor.coordconvert.VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT) {
                        workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_height_fitting_parameter_a1), normalTextCellFormat));
                        workSheet.addCell(new Label(1, nRow, TextFormat.formatNumber(heightFitParameter.getA1(), 10, true)));
                        nRow++;

                        workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_height_fitting_parameter_a2), normalTextCellFormat));
                        workSheet.addCell(new Label(1, nRow, TextFormat.formatNumber(heightFitParameter.getA2(), 10, true)));
                        nRow++;

                        if (verticalTransformParameter.getType() == com.melvilor.coordconvert.VerticalMode.TYPE_VERTUCAL_SURFACE) {
                            workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_height_fitting_parameter_a3), normalTextCellFormat));
                            workSheet.addCell(new Label(1, nRow, TextFormat.formatNumber(heightFitParameter.getA3(), 15, true)));
                            nRow++;

                            workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_height_fitting_parameter_a4), normalTextCellFormat));
                            workSheet.addCell(new Label(1, nRow, TextFormat.formatNumber(heightFitParameter.getA4(), 15, true)));
                            nRow++;

                            workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_height_fitting_parameter_a5), normalTextCellFormat));
                            workSheet.addCell(new Label(1, nRow, TextFormat.formatNumber(heightFitParameter.getA5(), 15, true)));
                            nRow++;
                        }

                        workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_height_fitting_parameter_n0), normalTextCellFormat));
                        workSheet.addCell(new Label(1, nRow, TextFormat.formatNumber(unitType.convert(heightFitParameter.getN0()), 6, true)));
                        nRow++;

                        workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_height_fitting_parameter_e0), normalTextCellFormat));
                        workSheet.addCell(new Label(1, nRow, TextFormat.formatNumber(unitType.convert(heightFitParameter.getE0()), 6, true)));
                        nRow++;
                    }
                } else if (verticalTransformParameter.getType() == com.melvilor.coordconvert.VerticalMode.TYPE_VERTUCAL_TGO) {
                    workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.title_vertical_param), headerCellFormat));

                    tagVerticalBalancingParameter verticalBalancingParameter = verticalTransformParameter.getBalancingParameter();
                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_vertical_parameter_dh), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, TextFormat.formatNumber(unitType.convert(verticalBalancingParameter.getDh()), 6, true)));
                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_vertical_parameter_north_slope), normalTextCellFormat));
                    // Slopes use the same million-fold scaling, so 0.000004 is shown as 4.
                    workSheet.addCell(new Label(1, nRow, TextFormat.formatNumber(verticalBalancingParameter.getNorthSlope() * 1000000, 6, true)));
                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_vertical_parameter_east_slope), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, TextFormat.formatNumber(verticalBalancingParameter.getEastSlope() * 1000000, 6, true)));
                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_horizontal_parameter_org_north), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, TextFormat.formatNumber(unitType.convert(verticalBalancingParameter.getOrgN()), 6, true)));
                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_horizontal_parameter_org_east), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, TextFormat.formatNumber(unitType.convert(verticalBalancingParameter.getOrgE()), 6, true)));
                    nRow++;
                }

                String geoidFile = verticalTransformParameter.getGeoidFile();
                // Only the file name after the last slash is shown. For example,
                // "/data/geoid/g.ggf" becomes "g.ggf". A path whose only slash is at index 0 is
                // left unchanged because the test requires an index greater than zero.
                if (geoidFile.lastIndexOf('/') > 0) {
                    geoidFile = geoidFile.substring(geoidFile.lastIndexOf('/') + 1);
                }
                // The projection parameter is fetched again before the mode test; the decision
                // uses the current coordinate system object.
                projectParameter = coordSystemParameter.getProjectParameter();
                // When the projection parameter mode is 1, neither the geoid file nor the grid
                // file is listed, whatever path is stored.
                if (projectParameter.getGridIndex() == 1) {
                    geoidFile = "";
                }
                if (geoidFile.length() > 0) {
                    workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.title_geoid_file), headerCellFormat));
                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.label_file), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, geoidFile));
                    nRow++;
                }

                String gridFile = horizontalTransformParameter.getGridFile();
                // Same trimming as the geoid path: the directory is dropped, and a path with a
                // slash only at index 0 is kept whole.
                if (gridFile.lastIndexOf('/') > 0) {
                    gridFile = gridFile.substring(gridFile.lastIndexOf('/') + 1);
                }
                projectParameter = coordSystemParameter.getProjectParameter();
                if (projectParameter.getGridIndex() == 1) {
                    gridFile = "";
                }
                if (gridFile.length() > 0) {
                    workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.title_grid_file), headerCellFormat));
                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.label_file), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, gridFile));
                    nRow++;
                }

                //点校正参数
                tagCorrectParameter correctParameter = coordSystemParameter.getCorrectParameter();
                if (correctParameter.isEnabled()) {
                    workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.title_correct_param), headerCellFormat));
                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_correct_parameter_north), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, TextFormat.formatNumber(unitType.convert(correctParameter.getNorth()), 6, true)));

                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_correct_parameter_east), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, TextFormat.formatNumber(unitType.convert(correctParameter.getEast()), 6, true)));

                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.string_correct_parameter_height), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, TextFormat.formatNumber(unitType.convert(correctParameter.getHeight()), 6, true)));
                    nRow++;
                }
            }

            // A blank row separates the parameter blocks from the point table.
            nRow++;

            //输出测量点结果
            workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.label_stake_survey_point), titleCellFormat));
            // The title is merged across columns 0 to 22.
            workSheet.mergeCells(0, nRow, 22, nRow);
            nRow++;
            //字段
            workSheet.addCell(new Label(0, nRow, AppUtils.getString(R.string.label_point_detail_name), headerCellFormat));
            workSheet.addCell(new Label(1, nRow, AppUtils.getString(R.string.label_point_detail_code), headerCellFormat));
            workSheet.addCell(new Label(2, nRow, AppUtils.getString(R.string.string_northing), headerCellFormat));
            workSheet.addCell(new Label(3, nRow, AppUtils.getString(R.string.string_easting), headerCellFormat));
            workSheet.addCell(new Label(4, nRow, AppUtils.getString(R.string.string_elevation), headerCellFormat));
            workSheet.addCell(new Label(5, nRow, AppUtils.getString(R.string.label_point_detail_base_id), headerCellFormat));
            workSheet.addCell(new Label(6, nRow, AppUtils.getString(R.string.label_point_detail_base_latitude), headerCellFormat));
            workSheet.addCell(new Label(7, nRow, AppUtils.getString(R.string.label_point_detail_base_longitude), headerCellFormat));
            workSheet.addCell(new Label(8, nRow, AppUtils.getString(R.string.label_point_detail_base_altitude), headerCellFormat));
            workSheet.addCell(new Label(9, nRow, AppUtils.getString(R.string.label_point_detail_base_grid_azimuth), headerCellFormat));
            workSheet.addCell(new Label(10, nRow, AppUtils.getString(R.string.string_display_bar_distance_to_base), headerCellFormat));
            workSheet.addCell(new Label(11, nRow, AppUtils.getString(R.string.label_point_detail_base_height_diff), headerCellFormat));
            workSheet.addCell(new Label(12, nRow, AppUtils.getString(R.string.string_display_bar_antenna_height), headerCellFormat));
            workSheet.addCell(new Label(13, nRow, AppUtils.getString(R.string.string_record_epoch_number), headerCellFormat));
            workSheet.addCell(new Label(14, nRow, AppUtils.getString(R.string.label_point_detail_hrms), headerCellFormat));
            workSheet.addCell(new Label(15, nRow, AppUtils.getString(R.string.label_point_detail_vrms), headerCellFormat));
            workSheet.addCell(new Label(16, nRow, AppUtils.getString(R.string.label_point_detail_pdop), headerCellFormat));
            workSheet.addCell(new Label(17, nRow, AppUtils.getString(R.string.label_point_detail_solution_sate_num), headerCellFormat));
            workSheet.addCell(new Label(18, nRow, AppUtils.getString(R.string.label_point_detail_tracked_sate_num), headerCellFormat));
            workSheet.addCell(new Label(19, nRow, AppUtils.getString(R.string.label_point_detail_local_date), headerCellFormat));
            workSheet.addCell(new Label(20, nRow, AppUtils.getString(R.string.label_point_detail_local_time), headerCellFormat));
            workSheet.addCell(new Label(21, nRow, AppUtils.getString(R.string.string_project_remark), headerCellFormat));

            workSheet.addCell(new Label(22, nRow, AppUtils.getString(R.string.string_display_bar_target), headerCellFormat));
            workSheet.addCell(new Label(23, nRow, AppUtils.getString(R.string.string_display_bar_transect_north), headerCellFormat));
            workSheet.addCell(new Label(24, nRow, AppUtils.getString(R.string.string_display_bar_transect_east), headerCellFormat));
            workSheet.addCell(new Label(25, nRow, AppUtils.getString(R.string.string_display_bar_design_height), headerCellFormat));
            workSheet.addCell(new Label(26, nRow, AppUtils.getString(R.string.string_display_bar_transect_diff_north), headerCellFormat));
            workSheet.addCell(new Label(27, nRow, AppUtils.getString(R.string.string_display_bar_transect_diff_east), headerCellFormat));
            workSheet.addCell(new Label(28, nRow, AppUtils.getString(R.string.string_display_bar_height_diff), headerCellFormat));
            nRow++;

            // The loop also stops as soon as cancelled is set. The partly written file is then
            // removed after the workbook is closed.
            for (int i = 0; i < folderPointList.size() && !cancelled; ++i) {

                // The writing pass maps onto 60–100. With 4 points this gives 70, 80, 90 and 100.
                // The loop body runs only when the list is non-empty, so the division never sees a
                // zero size.
                progress = (i + 1) * 40 / folderPointList.size() + 60;
                if (progressLast != progress) {
                    NetworkEventDispatcher.postPosition(progress);
                    progressLast = progress;
                }

                com.melvilor.survey.record.PointRecord data = folderPointList.get(i);
                // The list was already filtered for stakeout data while loading; this check keeps
                // the row loop independent of that filter.
                if (null == data.stakeoutData) {
                    continue;
                }

                StaticSurveyRecord surveyData = data.surveyData;

                tagNEhCoord coordNeh = data.getNeCoord();

                // 点名，编码等信息
                int nCol = 0;
                workSheet.addCell(new Label(nCol, nRow, data.name, normalTextCellFormat));
                nCol++;
                // Columns are written strictly left to right with nCol. Any inserted or removed
                // cell must also change the header row and the column skips.
                workSheet.addCell(new Label(nCol, nRow, data.code, normalTextCellFormat));
                nCol++;

                //北坐标
                double northing = unitType.convert(coordNeh.getN());
                // The output precision comes from getPrecision() for every coordinate and quality
                // value, so all columns share one decimal count.
                workSheet.addCell(new Label(nCol, nRow, TextFormat.formatDecimal(northing, getPrecision()), normalTextCellFormat));
                nCol++;


                //东坐标
                double easting = unitType.convert(coordNeh.getE());
                workSheet.addCell(new Label(nCol, nRow, TextFormat.formatDecimal(easting, getPrecision()), normalTextCellFormat));
                nCol++;

                //高程
                double elevation = unitType.convert(coordNeh.getH());
                workSheet.addCell(new Label(nCol, nRow, TextFormat.formatDecimal(elevation, getPrecision()), normalTextCellFormat));
                nCol++;

                if (null != surveyData) {
                    com.melvilor.nmeaparse.tagGnssRefStationItem refrenceStation = surveyData.getRefStation();
                    if (refrenceStation != null) {
                        workSheet.addCell(new Label(nCol, nRow, refrenceStation.getBaseId(), normalTextCellFormat));
                        nCol++;
                        //基站纬度
                        String lat = formatLatLon.format(refrenceStation.getLatitude(), com.melvilor.base.AngleFormat2.LATITUDE);
                        workSheet.addCell(new Label(nCol, nRow, lat, normalTextCellFormat));
                        nCol++;
                        //基站经度
                        String lon = formatLatLon.format(refrenceStation.getLongitude(), com.melvilor.base.AngleFormat2.LONGITUDE);
                        workSheet.addCell(new Label(nCol, nRow, lon, normalTextCellFormat));
                        nCol++;
                        //基站高
                        String altitude = TextFormat.formatDecimal(unitType.convert(refrenceStation.getAltitude()), getPrecision());
                        workSheet.addCell(new Label(nCol, nRow, altitude, normalTextCellFormat));
                        nCol++;

                        com.melvilor.coordconvert.tagNEhCoord refStationCoord = CoordSystemSetting.getInstance().toNeh(refrenceStation.getLatitude(), refrenceStation.getLongitude(), refrenceStation.getAltitude());
                        // The azimuth is computed from grid coordinates of the station and of the
                        // raw survey position, both projected through the current coordinate
                        // system. It is not taken from the stored stakeout point.
                        com.melvilor.coordconvert.tagNEhCoord ptCoord = CoordSystemSetting.getInstance().toNeh(surveyData.getLatitude(), surveyData.getLongitude(), surveyData.getAltitude());
                        //基站与点方位角
                        String strAzimuth = formatAngle.format(GeoMath.azimuth(refStationCoord.getN(), refStationCoord.getE(), ptCoord.getN(), ptCoord.getE()), com.melvilor.base.AngleFormat2.HEMISPHERE_NONE);
                        workSheet.addCell(new Label(nCol, nRow, strAzimuth, normalTextCellFormat));

                        nCol++;
                        //基站距离
                        double baseStationDistance = unitType.convert(surveyData.getBaselineLength());
                        workSheet.addCell(new Label(nCol, nRow, TextFormat.formatDecimal(baseStationDistance, getPrecision()), normalTextCellFormat));
                        nCol++;

                        //基站测量高差
                        String strDis = TextFormat.formatDecimal(unitType.convert(surveyData.getAltitude() - refrenceStation.getAltitude()), getPrecision());
                        workSheet.addCell(new Label(nCol, nRow, strDis, normalTextCellFormat));
                        nCol++;
                    } else {
                        // This keeps the columns aligned with the header when there is no
                        // reference station. The seven station columns (5–11: id, latitude,
                        // longitude, altitude, azimuth, distance, height difference) are left
                        // empty, and antenna height still lands in column 12.
                        nCol += 7;
                    }

                    //天线高
                    double antennaHeight = unitType.convert(surveyData.getAntennaHeight());
                    workSheet.addCell(new Label(nCol, nRow, TextFormat.formatDecimal(antennaHeight, getPrecision()), normalTextCellFormat));
                    nCol++;

                    //平滑历元数量
                    workSheet.addCell(new Label(nCol, nRow, TextFormat.formatInteger(surveyData.getEpochCount()), normalTextCellFormat));
                    nCol++;

                    //Hrms
                    double Hrms = surveyData.getHrms();
                    workSheet.addCell(new Label(nCol, nRow, TextFormat.formatDecimal(Hrms, getPrecision()), normalTextCellFormat));
                    nCol++;

                    //Vrms
                    double Vrms = surveyData.getVrms();
                    workSheet.addCell(new Label(nCol, nRow, TextFormat.formatDecimal(Vrms, getPrecision()), normalTextCellFormat));
                    nCol++;

                    //pdop
                    double pdop = surveyData.getPdop();
                    workSheet.addCell(new Label(nCol, nRow, TextFormat.formatDecimal(pdop, getPrecision()), normalTextCellFormat));
                    nCol++;

                    //卫星数
                    workSheet.addCell(new Label(nCol, nRow, TextFormat.formatInteger(surveyData.getGgaSatInLock()), normalTextCellFormat));
                    nCol++;

                    //跟踪卫星数
                    workSheet.addCell(new Label(nCol, nRow, TextFormat.formatInteger(surveyData.getGgaSatInView()), normalTextCellFormat));
                    nCol++;

					tagDateTime ptDate = surveyData.getDateTime();
                    // The date is written from the survey record's own date-time, zero-padded to
                    // two digits for month and day, so "2-3" never appears.
                    String strDate = TextFormat.format("%d-%02d-%02d", ptDate.getYear(), ptDate.getMonth(), ptDate.getDay());
                    workSheet.addCell(new Label(nCol, nRow, strDate, normalTextCellFormat));
                    nCol++;

                    String strTime = TextFormat.format("%02d:%02d:%02d", ptDate.getHour(), ptDate.getMinute(), ptDate.getSecond());
                    workSheet.addCell(new Label(nCol, nRow, strTime, normalTextCellFormat));
                    nCol++;
                } else {
                    // Without survey data, all sixteen columns from 5 through 20 (station block,
                    // antenna height, epochs, HRMS, VRMS, PDOP, satellite counts, date, time) are
                    // left empty. The remark column therefore stays at 21 and the stakeout columns
                    // at 22–28, matching the header.
                    nCol += 16;
                }

                // 备注
                workSheet.addCell(new Label(nCol, nRow, AppUtils.getString(R.string.string_stake_finish), normalTextCellFormat));
                nCol++;

                workSheet.addCell(new Label(nCol, nRow, data.stakeoutData.label, normalTextCellFormat));
                nCol++;

                // The design value is the measured coordinate plus the stakeout difference. For
                // example, N 100.000 with diffNorth 0.012 gives 100.012. The sum is taken before
                // unit conversion, so both terms are in the stored unit.
                workSheet.addCell(new Label(nCol, nRow, TextFormat.formatDecimal(unitType.convert(coordNeh.getN() + data.stakeoutData.northing), getPrecision()), normalTextCellFormat));
                nCol++;

                workSheet.addCell(new Label(nCol, nRow, TextFormat.formatDecimal(unitType.convert(coordNeh.getE() + data.stakeoutData.easting), getPrecision()), normalTextCellFormat));
                nCol++;

                workSheet.addCell(new Label(nCol, nRow, TextFormat.formatDecimal(unitType.convert(coordNeh.getH() + data.stakeoutData.heightDiff), getPrecision()), normalTextCellFormat));
                nCol++;

                workSheet.addCell(new Label(nCol, nRow, TextFormat.formatDecimal(unitType.convert(data.stakeoutData.northing), getPrecision()), normalTextCellFormat));
                nCol++;

                workSheet.addCell(new Label(nCol, nRow, TextFormat.formatDecimal(unitType.convert(data.stakeoutData.easting), getPrecision()), normalTextCellFormat));
                nCol++;

                workSheet.addCell(new Label(nCol, nRow, TextFormat.formatDecimal(unitType.convert(data.stakeoutData.heightDiff), getPrecision()), normalTextCellFormat));
                nCol++;

                nRow++;
            }

            // 行高
            for (int i = 0; i < nRow; ++i) {
                // Every written row gets the same height. jxl takes row height in twentieths of a
                // point, so 360 is 18 points. The loop covers rows 0 to nRow−1, which is every row
                // written.
                workSheet.setRowView(i, 360);
            }

            //列宽度
            workSheet.setColumnView(0, 18);
            workSheet.setColumnView(1, 18);
            workSheet.setColumnView(2, 12);
            workSheet.setColumnView(3, 12);
            workSheet.setColumnView(4, 12);
            workSheet.setColumnView(5, 12);
            workSheet.setColumnView(6, 20);
            workSheet.setColumnView(7, 20);
            workSheet.setColumnView(8, 12);
            workSheet.setColumnView(9, 12);
            workSheet.setColumnView(10, 18);
            workSheet.setColumnView(11, 14);
            workSheet.setColumnView(12, 14);
            workSheet.setColumnView(13, 12);
            workSheet.setColumnView(14, 12);
            workSheet.setColumnView(15, 12);
            workSheet.setColumnView(16, 12);
            workSheet.setColumnView(17, 14);
            workSheet.setColumnView(18, 14);
            workSheet.setColumnView(19, 12);
            workSheet.setColumnView(20, 12);
            workSheet.setColumnView(21, 12);
            workSheet.setColumnView(22, 12);
            workSheet.setColumnView(23, 12);
            workSheet.setColumnView(24, 12);
            workSheet.setColumnView(25, 12);
            workSheet.setColumnView(26, 12);
            workSheet.setColumnView(27, 12);
            workSheet.setColumnView(28, 12);

            //写入文件
            workbook.write();
        } catch (Exception e) {
            // Any failure while building or writing marks the result as failed so the file is
            // deleted below.
            e.printStackTrace();
            bResult = false;
        } finally {
            // The workbook is closed in finally so the file handle is released even when writing
            // throws. Deleting the file further down depends on the handle being released first.
            try {
                if (workbook != null) {
                    workbook.close();
                    workbook = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // On cancel or failure, whatever was produced at workFileName is deleted. When no temp file
        // was used, workFileName equals fileName, so the destination itself is removed.
        if (cancelled || !bResult) {
            try {
                File f = new File(workFileName);
                f.delete();
            } catch (Exception e) {
            }
        } else {
            // The copy happens only when a temp file was used; otherwise the workbook was already
            // written in place.
            if (!workFileName.equals(fileName)) {
                FileUtil.copyFile(workFileName, fileName);
            }

            // The notification always uses the final destination path, not the temp path.
            AppUtils.notifyFileCreated(fileName);
        }

        return !cancelled;
    }


	private boolean bWriting = true;

	private String m_strExportFileName = "";



    /**
     * Builds a report of connected points grouped by station setup. Each distinct OrientationData
     * becomes one block with station, resection or backsight data, then coordinates and
     * observations of the points measured from it. Returns false when no point carries an
     * orientation, and otherwise returns the opposite of cancelled.
     */
    private boolean writeReport(ArrayList<Long> listPointId, String strExportFilePath, String strTextEncoding) {

        ArrayList<PointRecord> listPoint = new ArrayList<>();
        int nPercentValue = 0;

        // The first progress stage covers 0 to 20 percent. An update is posted only when the
        // integer percentage changes. With 40 ids, i=0 gives 1*20/40 = 0, so nothing is posted;
        // i=1 gives 1, which is posted.
        for (int i = 0; i < listPointId.size() && !cancelled; i++) {
            int nPercentValueNew = (i + 1) * 20 / listPointId.size();
            if (nPercentValue != nPercentValueNew) {
                nPercentValue = nPercentValueNew;
                NetworkEventDispatcher.postPosition(nPercentValue);
            }

            PointRecord pointRecord = getProjectData().getPointById(listPointId.get(i));
            if (null != pointRecord) {
                // Only connected points are kept. Every later pass over the points, including the
                // percentage arithmetic, runs on this filtered list.
                if (pointRecord.getPointType().isTps())
                    listPoint.add(pointRecord);
            }
        }

        // Collects the distinct station setups, compared by timeKey. The first point seen for a
        // timeKey decides which OrientationData object represents it, and the blocks follow that
        // order of first appearance.
        ArrayList<OrientationData> listOrientation = new ArrayList<>();
        for (int i = 0; i < listPoint.size(); i++) {
            PointRecord pointRecord = listPoint.get(i);
            if (pointRecord.tpsPoint != null && pointRecord.tpsPoint instanceof SurveyRecordPoint) {
                OrientationData coordSetting = ((SurveyRecordPoint) pointRecord.tpsPoint).getCoordSetting();
                if (coordSetting != null) {
                    boolean bFind = false;
                    for (int j = 0; j < listOrientation.size(); j++) {
                        if (coordSetting.timeKey.equals(listOrientation.get(j).timeKey)) {
                            bFind = true;
                            break;
                        }
                    }
                    if (!bFind)
                        listOrientation.add(coordSetting);
                }
            } else {
                // A laser-type average point has no single record of its own. The setup is taken
                // from the first backing record that has one, and the break below stops after that
                // first match.
                if (pointRecord.averagePoint != null && pointRecord.averagePoint.isLaserType()) {
                    for (int j = 0; j < pointRecord.averagePoint.pointIds.size(); j++) {
                        SurveyRecordPoint pointTps = ProjectDatabase.getInstance().getTpsBackupRecord(pointRecord.averagePoint.pointIds.get(j));

                        OrientationData coordSetting = pointTps.getCoordSetting();
                        if (coordSetting != null) {
                            boolean bFind = false;
                            for (int k = 0; k < listOrientation.size(); k++) {
                                if (coordSetting.timeKey.equals(listOrientation.get(k).timeKey)) {
                                    bFind = true;
                                    break;
                                }
                            }
                            if (!bFind)
                                listOrientation.add(coordSetting);

                            break;
                        }
                    }
                }

            }
        }
        // With no setup found there is nothing to group by. No file is created and the method
        // returns false.
        if (listOrientation.size() <= 0)
            return false;


        UnitType unitType = getLengthUnit();
        AngleFormat2 angleFormat = getBaseCoordSystem();

        jxl.write.WritableCellFormat formatTitle = null;
        jxl.write.WritableCellFormat formatHead = null;
        jxl.write.WritableCellFormat formatCell = null;
        try {
            jxl.write.WritableFont fontFormatTitle = new jxl.write.WritableFont(jxl.write.WritableFont.ARIAL, 10, jxl.write.WritableFont.BOLD);
            formatTitle = new jxl.write.WritableCellFormat(fontFormatTitle);
            formatTitle.setAlignment(jxl.format.Alignment.CENTRE);
            formatTitle.setBackground(jxl.format.Colour.LIGHT_TURQUOISE);

            jxl.write.WritableFont fontFormatHead = new jxl.write.WritableFont(jxl.write.WritableFont.ARIAL, 10, jxl.write.WritableFont.BOLD);
            formatHead = new jxl.write.WritableCellFormat(fontFormatHead);
            formatHead.setAlignment(jxl.format.Alignment.CENTRE);

            jxl.write.WritableFont fontFormatCell = new jxl.write.WritableFont(jxl.write.WritableFont.ARIAL, 10);
            formatCell = new jxl.write.WritableCellFormat(fontFormatCell);
            formatCell.setAlignment(jxl.format.Alignment.LEFT);

        } catch (jxl.write.WriteException e) {
            e.printStackTrace();
        }

        // A target outside external storage is written in the cache directory first and moved to
        // the real path only after a successful, uncancelled write. Any stale cache file of the
        // same name is removed so the new file starts empty.
        String strExportFilePath2 = strExportFilePath;
        if (FileStorageUtils.isOutsideExternalStorage(strExportFilePath2))
        {
            strExportFilePath2 = ProjectManager.getInstance().getCacheDir() +"/" + new File(strExportFilePath2).getName();
            File file = new File(strExportFilePath2);
            if (file.exists()) {
                file.delete();
            }
        }

        // 开始写入
        boolean bSuccess = true;
        jxl.write.WritableWorkbook workbook = null;
        try {
            new jxl.WorkbookSettings().setEncoding(strTextEncoding);

			File file = new File(strExportFilePath2);
			// The file is created before it is opened, so the open step always finds an existing
			// file.
			if (!file.exists())
			    file.createNewFile();
            workbook = jxl.Workbook.createWorkbook(file);

            jxl.write.WritableSheet sheet = workbook.createSheet("Report", 0);


            // 头部分
            sheet.addCell(new jxl.write.Label(0, 0, AppUtils.getStringRes(R.string.label_info), formatTitle));
            sheet.mergeCells(0, 0, 1, 0);

            sheet.addCell(new jxl.write.Label(0, 1, AppUtils.getStringRes(R.string.label_project_name), formatCell));
            String strProjectFileName = ProjectManager.getInstance().getProjectName();
            sheet.addCell(new jxl.write.Label(1, 1, strProjectFileName));

            sheet.addCell(new jxl.write.Label(0, 2, AppUtils.getStringRes(R.string.label_operator), formatCell));
            sheet.addCell(new jxl.write.Label(1, 2, ProjectManager.getInstance().getOperator()));

            sheet.addCell(new jxl.write.Label(0, 3, AppUtils.getStringRes(R.string.label_report_time), formatCell));
            String strTime = TextFormat.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime());
            sheet.addCell(new jxl.write.Label(1, 3, strTime));

            sheet.addCell(new jxl.write.Label(0, 4, AppUtils.getStringRes(R.string.string_angle_format), formatCell));
            sheet.addCell(new jxl.write.Label(1, 4, angleFormat.getLabel()));

            sheet.addCell(new jxl.write.Label(0, 5, AppUtils.getStringRes(R.string.string_system_unit), formatCell));
            sheet.addCell(new jxl.write.Label(1, 5, unitType.getSymbol()));

            // Rows 0 to 5 hold the project header, and row 6 is left blank before the first
            // station block.
            int nLine = 7;
            for (int k = 0; k < listOrientation.size(); k++) {
                OrientationData currentOrientation = listOrientation.get(k);

                ///////////////////////////////////////////////////////////////////////////////
                //
                // 仪器参数设置
                //
                ///////////////////////////////////////////////////////////////////////////////
                PointRecord currentPointRecord = null;
                // A negative recordId means the setup has no stored point record. In that case the
                // resection branch below cannot apply.
                if (currentOrientation.recordId >= 0)
                    currentPointRecord = getProjectData().getPointById(currentOrientation.recordId);

                // 标题
                sheet.addCell(new jxl.write.Label(0, nLine, AppUtils.getStringRes(R.string.label_format_export_name_tps_report), formatTitle));
                sheet.mergeCells(0, nLine, 4, nLine);
                nLine++;

                // 测站
                sheet.addCell(new jxl.write.Label(0, nLine, AppUtils.getStringRes(R.string.string_station_setup_point), formatHead));
                sheet.addCell(new jxl.write.Label(1, nLine, AppUtils.getStringRes(R.string.label_point_detail_north), formatHead));
                sheet.addCell(new jxl.write.Label(2, nLine, AppUtils.getStringRes(R.string.label_point_detail_east), formatHead));
                sheet.addCell(new jxl.write.Label(3, nLine, AppUtils.getStringRes(R.string.label_point_detail_elevation), formatHead));
                sheet.addCell(new jxl.write.Label(4, nLine, AppUtils.getStringRes(R.string.string_instrument_height), formatHead));
                nLine++;
                sheet.addCell(new jxl.write.Label(0, nLine, currentOrientation.coord.pointName, formatCell));
                sheet.addCell(new jxl.write.Label(1, nLine, TextFormat.formatFixed(unitType.convertFromMeters(currentOrientation.coord.x), getPrecision()), formatCell));
                sheet.addCell(new jxl.write.Label(2, nLine, TextFormat.formatFixed(unitType.convertFromMeters(currentOrientation.coord.y), getPrecision()), formatCell));
                sheet.addCell(new jxl.write.Label(3, nLine, TextFormat.formatFixed(unitType.convertFromMeters(currentOrientation.coord.z), getPrecision()), formatCell));
                sheet.addCell(new jxl.write.Label(4, nLine, TextFormat.formatFixed(unitType.convertFromMeters(currentOrientation.antennaHeight), getPrecision()), formatCell));

                // 测站时间
                nLine++;
                // The second increment leaves one blank row between the station line and the time
                // line.
                nLine++;
                sheet.addCell(new jxl.write.Label(0, nLine, AppUtils.getStringRes(R.string.label_point_detail_local_time), formatHead));
                sheet.addCell(new jxl.write.Label(1, nLine, currentOrientation.displayTime2, formatCell));

                // 已知点
                nLine++;
                nLine++;
                // A resection setup takes precedence: its known points are listed even if the
                // orientation type is also a backsight type.
                if (null != currentPointRecord && currentPointRecord.tpsPoint != null && (currentPointRecord.tpsPoint instanceof TpsSetupRecord)) {
                    sheet.addCell(new jxl.write.Label(0, nLine, AppUtils.getStringRes(R.string.string_resection_point), formatHead));
                    sheet.addCell(new jxl.write.Label(1, nLine, AppUtils.getStringRes(R.string.label_point_detail_north), formatHead));
                    sheet.addCell(new jxl.write.Label(2, nLine, AppUtils.getStringRes(R.string.label_point_detail_east), formatHead));
                    sheet.addCell(new jxl.write.Label(3, nLine, AppUtils.getStringRes(R.string.label_point_detail_elevation), formatHead));
                    nLine++;

                    TpsSetupRecord record = (TpsSetupRecord) currentPointRecord.tpsPoint;

                    for (int i = 0; i < record.points.size(); i++) {
                        PointEntity pointDetail = record.points.get(i);
                        sheet.addCell(new jxl.write.Label(0, nLine, pointDetail.pointName, formatCell));
                        sheet.addCell(new jxl.write.Label(1, nLine, TextFormat.formatFixed(unitType.convertFromMeters(pointDetail.x), getPrecision()), formatCell));
                        sheet.addCell(new jxl.write.Label(2, nLine, TextFormat.formatFixed(unitType.convertFromMeters(pointDetail.y), getPrecision()), formatCell));
                        sheet.addCell(new jxl.write.Label(3, nLine, TextFormat.formatFixed(unitType.convertFromMeters(pointDetail.z), getPrecision()), formatCell));

                        // 下一行
                        nLine++;
                    }

                    // 观测值标题
                    sheet.addCell(new jxl.write.Label(0, nLine, AppUtils.getStringRes(R.string.string_resection_point_survey_data), formatHead));
                    sheet.addCell(new jxl.write.Label(1, nLine, AppUtils.getStringRes(R.string.string_tps_va), formatHead));
                    sheet.addCell(new jxl.write.Label(2, nLine, AppUtils.getStringRes(R.string.string_tps_ha), formatHead));
                    sheet.addCell(new jxl.write.Label(3, nLine, AppUtils.getStringRes(R.string.string_tps_sd), formatHead));
                    sheet.addCell(new jxl.write.Label(4, nLine, AppUtils.getStringRes(R.string.string_tps_hd), formatHead));
                    sheet.addCell(new jxl.write.Label(5, nLine, AppUtils.getStringRes(R.string.string_tps_vd), formatHead));
                    sheet.addCell(new jxl.write.Label(6, nLine, "Ph", formatHead));
                    sheet.addCell(new jxl.write.Label(7, nLine, AppUtils.getStringRes(R.string.string_prism_constant), formatHead));
                    nLine++;

                    // 观测值
                    for (int i = 0; i < record.observations.size(); i++) {
                        ObservationBuffer oneObservationList = record.observations.get(i);

                        sheet.addCell(new jxl.write.Label(0, nLine, record.points.get(i).pointName, formatCell));
                        for (int j = 0; j < oneObservationList.size(); j++) {
                            Observation observation = oneObservationList.getObservation(j);

                            // Each sample of one point takes its own row at nLine + j, while the
                            // point name is written only in the first row. nLine is advanced by
                            // the sample count afterwards.
                            sheet.addCell(new jxl.write.Label(1, nLine + j, angleFormat.formatWithMode(observation.getDisplayZenith(), AngleFormat2.HEMISPHERE_PAD_DEGREES), formatCell));
                            sheet.addCell(new jxl.write.Label(2, nLine + j, angleFormat.formatWithMode(observation.getAzimuth(), AngleFormat2.HEMISPHERE_PAD_DEGREES), formatCell));
                            sheet.addCell(new jxl.write.Label(3, nLine + j, TextFormat.formatFixed(unitType.convertFromMeters(observation.getScaledDistance()), getPrecision()), formatCell));
                            sheet.addCell(new jxl.write.Label(4, nLine + j, TextFormat.formatFixed(unitType.convertFromMeters(observation.getEastOffset()), getPrecision()), formatCell));
                            sheet.addCell(new jxl.write.Label(5, nLine + j, TextFormat.formatFixed(unitType.convertFromMeters(observation.getHorizontalDistance()), getPrecision()), formatCell));
                            sheet.addCell(new jxl.write.Label(6, nLine + j, TextFormat.formatFixed(unitType.convertFromMeters(observation.targetSettings.prismHeight), getPrecision()), formatCell));
                            sheet.addCell(new jxl.write.Label(7, nLine + j, TextFormat.formatFixed(observation.targetSettings.getValue(), 1), formatCell));
                        }
                        sheet.mergeCells(0, nLine, 0, nLine + oneObservationList.size() - 1);

                        // This advances past every sample row of this point. With 3 samples
                        // starting at row 20, the next point starts at row 23.
                        nLine += oneObservationList.size();
                    }
                }// 已知点完

                // 后视信息开始
                else if (currentOrientation.type == BacksightType.TYPE_POINT) {
                    sheet.addCell(new jxl.write.Label(0, nLine, AppUtils.getStringRes(R.string.string_station_back_sight_point), formatHead));
                    sheet.addCell(new jxl.write.Label(1, nLine, AppUtils.getStringRes(R.string.label_point_detail_north), formatHead));
                    sheet.addCell(new jxl.write.Label(2, nLine, AppUtils.getStringRes(R.string.label_point_detail_east), formatHead));
                    sheet.addCell(new jxl.write.Label(3, nLine, AppUtils.getStringRes(R.string.label_point_detail_elevation), formatHead));
                    nLine++;
                    sheet.addCell(new jxl.write.Label(0, nLine, currentOrientation.point.instrument.pointName, formatCell));
                    sheet.addCell(new jxl.write.Label(1, nLine, TextFormat.formatFixed(unitType.convertFromMeters(currentOrientation.point.instrument.x), getPrecision()), formatCell));
                    sheet.addCell(new jxl.write.Label(2, nLine, TextFormat.formatFixed(unitType.convertFromMeters(currentOrientation.point.instrument.y), getPrecision()), formatCell));
                    sheet.addCell(new jxl.write.Label(3, nLine, TextFormat.formatFixed(unitType.convertFromMeters(currentOrientation.point.instrument.z), 4), formatCell));
                    nLine++;

                    // A backsight without an observation lists only its coordinates, with no
                    // observation header or row.
                    Observation observation = currentOrientation.point.average();
                    if (null != observation) {
                        // 观测值标题
                        sheet.addCell(new jxl.write.Label(0, nLine, AppUtils.getStringRes(R.string.string_station_back_sight_point_survey_data), formatHead));
                        sheet.addCell(new jxl.write.Label(1, nLine, AppUtils.getStringRes(R.string.string_tps_va), formatHead));
                        sheet.addCell(new jxl.write.Label(2, nLine, AppUtils.getStringRes(R.string.string_tps_ha), formatHead));
                        // Distance and prism columns appear only when a slope distance was
                        // measured. An angle-only backsight leaves columns 3 to 7 empty in both
                        // the header and the data row.
                        if (observation.slopeDistance > 0) {
                            sheet.addCell(new jxl.write.Label(3, nLine, AppUtils.getStringRes(R.string.string_tps_sd), formatHead));
                            sheet.addCell(new jxl.write.Label(4, nLine, AppUtils.getStringRes(R.string.string_tps_hd), formatHead));
                            sheet.addCell(new jxl.write.Label(5, nLine, AppUtils.getStringRes(R.string.string_tps_vd), formatHead));
                            sheet.addCell(new jxl.write.Label(6, nLine, "Ph", formatHead));
                            sheet.addCell(new jxl.write.Label(7, nLine, AppUtils.getStringRes(R.string.string_prism_constant), formatHead));
                        }
                        nLine++;

                        sheet.addCell(new jxl.write.Label(0, nLine, currentOrientation.point.instrument.pointName, formatCell));
                        sheet.addCell(new jxl.write.Label(1, nLine, angleFormat.formatWithMode(observation.getDisplayZenith(), AngleFormat2.HEMISPHERE_PAD_DEGREES), formatCell));
                        sheet.addCell(new jxl.write.Label(2, nLine, angleFormat.formatWithMode(observation.getAzimuth(), AngleFormat2.HEMISPHERE_PAD_DEGREES), formatCell));
                        if (observation.slopeDistance > 0) {
                            sheet.addCell(new jxl.write.Label(3, nLine, TextFormat.formatFixed(unitType.convertFromMeters(observation.getScaledDistance()), getPrecision()), formatCell));
                            sheet.addCell(new jxl.write.Label(4, nLine, TextFormat.formatFixed(unitType.convertFromMeters(observation.getEastOffset()), getPrecision()), formatCell));
                            sheet.addCell(new jxl.write.Label(5, nLine, TextFormat.formatFixed(unitType.convertFromMeters(observation.getHorizontalDistance()), getPrecision()), formatCell));
                            sheet.addCell(new jxl.write.Label(6, nLine, TextFormat.formatFixed(unitType.convertFromMeters(observation.targetSettings.prismHeight), getPrecision()), formatCell));
                            sheet.addCell(new jxl.write.Label(7, nLine, TextFormat.formatFixed(observation.targetSettings.getValue(), 1), formatCell));
                        }
                        nLine++;
                    }

                }

                else if (currentOrientation.type == BacksightType.TYPE_POINT_LIST) {
                    // 头部
                    sheet.addCell(new jxl.write.Label(0, nLine, AppUtils.getStringRes(R.string.string_station_back_sight_point), formatHead));
                    sheet.addCell(new jxl.write.Label(1, nLine, AppUtils.getStringRes(R.string.label_point_detail_north), formatHead));
                    sheet.addCell(new jxl.write.Label(2, nLine, AppUtils.getStringRes(R.string.label_point_detail_east), formatHead));
                    sheet.addCell(new jxl.write.Label(3, nLine, AppUtils.getStringRes(R.string.label_point_detail_elevation), formatHead));
                    nLine++;

                    // 后视点坐标内容
                    double dReferenceSlopeDistance = -1.0;
                    for (int i = 0; i < currentOrientation.points.size(); i++) {
                        ObservationSet backsightPoint = currentOrientation.points.get(i);

                        sheet.addCell(new jxl.write.Label(0, nLine, backsightPoint.instrument.pointName, formatCell));
                        sheet.addCell(new jxl.write.Label(1, nLine, TextFormat.formatFixed(unitType.convertFromMeters(backsightPoint.instrument.x), getPrecision()), formatCell));
                        sheet.addCell(new jxl.write.Label(2, nLine, TextFormat.formatFixed(unitType.convertFromMeters(backsightPoint.instrument.y), getPrecision()), formatCell));
                        sheet.addCell(new jxl.write.Label(3, nLine, TextFormat.formatFixed(unitType.convertFromMeters(backsightPoint.instrument.z), 4), formatCell));
                        nLine++;

                        Observation observation = backsightPoint.average();
                        if (null != observation) {
                            if (dReferenceSlopeDistance < observation.slopeDistance)
                                dReferenceSlopeDistance = observation.slopeDistance;

                        }
                    }

                    // 后视点测量信息标题
                    sheet.addCell(new jxl.write.Label(0, nLine, AppUtils.getStringRes(R.string.string_station_back_sight_point_survey_data), formatHead));
                    sheet.addCell(new jxl.write.Label(1, nLine, AppUtils.getStringRes(R.string.string_tps_va), formatHead));
                    sheet.addCell(new jxl.write.Label(2, nLine, AppUtils.getStringRes(R.string.string_tps_ha), formatHead));
                    if (dReferenceSlopeDistance > 0.0) {
                        sheet.addCell(new jxl.write.Label(3, nLine, AppUtils.getStringRes(R.string.string_tps_sd), formatHead));
                        sheet.addCell(new jxl.write.Label(4, nLine, AppUtils.getStringRes(R.string.string_tps_hd), formatHead));
                        sheet.addCell(new jxl.write.Label(5, nLine, AppUtils.getStringRes(R.string.string_tps_vd), formatHead));
                        sheet.addCell(new jxl.write.Label(6, nLine, "Ph", formatHead));
                        sheet.addCell(new jxl.write.Label(7, nLine, AppUtils.getStringRes(R.string.string_prism_constant), formatHead));
                    }
                    nLine++;

                    // 后视点测量信息
                    for (int i = 0; i < currentOrientation.points.size(); i++) {
                        ObservationSet backsightPoint = currentOrientation.points.get(i);
                        Observation observation = backsightPoint.average();
                        if (null != observation) {
                            sheet.addCell(new jxl.write.Label(0, nLine, backsightPoint.instrument.pointName, formatCell));
                            sheet.addCell(new jxl.write.Label(1, nLine, angleFormat.formatWithMode(observation.getDisplayZenith(), AngleFormat2.HEMISPHERE_PAD_DEGREES), formatCell));
                            sheet.addCell(new jxl.write.Label(2, nLine, angleFormat.formatWithMode(observation.getAzimuth(), AngleFormat2.HEMISPHERE_PAD_DEGREES), formatCell));
                            if (observation.slopeDistance > 0.0) {
                                sheet.addCell(new jxl.write.Label(3, nLine, TextFormat.formatFixed(unitType.convertFromMeters(observation.getScaledDistance()), getPrecision()), formatCell));
                                sheet.addCell(new jxl.write.Label(4, nLine, TextFormat.formatFixed(unitType.convertFromMeters(observation.getEastOffset()), getPrecision()), formatCell));
                                sheet.addCell(new jxl.write.Label(5, nLine, TextFormat.formatFixed(unitType.convertFromMeters(observation.getHorizontalDistance()), getPrecision()), formatCell));
                                sheet.addCell(new jxl.write.Label(6, nLine, TextFormat.formatFixed(unitType.convertFromMeters(observation.targetSettings.prismHeight), getPrecision()), formatCell));
                                sheet.addCell(new jxl.write.Label(7, nLine, TextFormat.formatFixed(observation.targetSettings.getValue(), 1), formatCell));
                            }
                            nLine++;
                        }
                    }
                }

                ///////////////////////////////////////////////////////////////////////////////
                //
                // 测量点 SPS and TPS
                //
                ///////////////////////////////////////////////////////////////////////////////
                // 测量点（坐标）标题
                sheet.addCell(new jxl.write.Label(0, nLine, AppUtils.getStringRes(R.string.string_survey_point_result), formatHead));
                sheet.addCell(new jxl.write.Label(1, nLine, AppUtils.getStringRes(R.string.label_point_detail_north), formatHead));
                sheet.addCell(new jxl.write.Label(2, nLine, AppUtils.getStringRes(R.string.label_point_detail_east), formatHead));
                sheet.addCell(new jxl.write.Label(3, nLine, AppUtils.getStringRes(R.string.label_point_detail_elevation), formatHead));
                nLine++;

                // 该仪器的测量点（坐标）内容
                for (int i = 0; i < listPoint.size() && !cancelled; i++) {
                    int nPercentValue2 = 20 + (i + 1) * 30 / listPoint.size();
                    if (nPercentValue != nPercentValue2) {
                        nPercentValue = nPercentValue2;
                        NetworkEventDispatcher.postPosition(nPercentValue);
                    }

                    PointRecord pointRecord = listPoint.get(i);

                    // 全站仪记录
                    OrientationData coordSetting = null;
                    // A point's setup is found the same way as in the collection pass: its own
                    // survey record first, otherwise the first backing record of a laser average
                    // point that has a setup.
                    if (pointRecord.tpsPoint != null && pointRecord.tpsPoint instanceof SurveyRecordPoint) {

                        coordSetting = ((SurveyRecordPoint) pointRecord.tpsPoint).getCoordSetting();
                    }

                    // 激光电子仪器
                    else if (pointRecord.averagePoint != null && pointRecord.averagePoint.isLaserType()) {
                        for (int j = 0; j < pointRecord.averagePoint.pointIds.size(); j++) {
                            SurveyRecordPoint pointTpsTemp = ProjectDatabase.getInstance().getTpsBackupRecord(pointRecord.averagePoint.pointIds.get(j));

                            coordSetting = pointTpsTemp.getCoordSetting();
                            if (null != coordSetting)
                                break;
                        }
                    }

                    // A point is listed only under the station block whose timeKey matches its own
                    // setup. Points with no setup appear under no block.
                    if (coordSetting == null || !coordSetting.timeKey.equals(currentOrientation.timeKey))
                        continue;

                    sheet.addCell(new jxl.write.Label(0, nLine, pointRecord.name, formatCell));
                    tagNEhCoord coord = pointRecord.getNeCoord();
                    sheet.addCell(new jxl.write.Label(1, nLine, TextFormat.formatFixed(unitType.convertFromMeters(coord.getNorth()), getPrecision()), formatCell));
                    sheet.addCell(new jxl.write.Label(2, nLine, TextFormat.formatFixed(unitType.convertFromMeters(coord.getEast()), getPrecision()), formatCell));
                    sheet.addCell(new jxl.write.Label(3, nLine, TextFormat.formatFixed(unitType.convertFromMeters(coord.getHeight()), getPrecision()), formatCell));
                    nLine++;
                }

                ///////////////////////////////////////////////////////////////////////////////
                //
                // 测量点观测值 TPS
                //
                ///////////////////////////////////////////////////////////////////////////////
                // 观测值标题
                sheet.addCell(new jxl.write.Label(0, nLine, AppUtils.getStringRes(R.string.string_survey_point_survey_data), formatHead));
                sheet.addCell(new jxl.write.Label(1, nLine, AppUtils.getStringRes(R.string.string_tps_va), formatHead));
                sheet.addCell(new jxl.write.Label(2, nLine, AppUtils.getStringRes(R.string.string_tps_ha), formatHead));
                sheet.addCell(new jxl.write.Label(3, nLine, AppUtils.getStringRes(R.string.string_tps_sd), formatHead));
                sheet.addCell(new jxl.write.Label(4, nLine, AppUtils.getStringRes(R.string.string_tps_hd), formatHead));
                sheet.addCell(new jxl.write.Label(5, nLine, AppUtils.getStringRes(R.string.string_tps_vd), formatHead));
                sheet.addCell(new jxl.write.Label(6, nLine, "Ph", formatHead));
                sheet.addCell(new jxl.write.Label(7, nLine, AppUtils.getStringRes(R.string.string_prism_constant), formatHead));
                nLine++;

                // 观测值
                for (int i = 0; i < listPoint.size() && !cancelled; i++) {
                    int nPercentValue2 = 50 + (i + 1) * 50 / listPoint.size();
                    if (nPercentValue != nPercentValue2) {
                        nPercentValue = nPercentValue2;
                        NetworkEventDispatcher.postPosition(nPercentValue);
                    }

                    PointRecord pointRecord = listPoint.get(i);
                    Observation observation;

                    // 多测回记录
                    if (pointRecord.tpsPoint != null && pointRecord.tpsPoint instanceof TpsMultipleRecord) {

                        // Only samples measured from the current setup are written. The name goes
                        // in the first row, and each sample takes row nLine + j.
                        if (((TpsMultipleRecord) pointRecord.tpsPoint).getCoordSetting().timeKey.equals(currentOrientation.timeKey)) {
                            TpsMultipleRecord pointDetail = (TpsMultipleRecord) pointRecord.tpsPoint;

                            sheet.addCell(new jxl.write.Label(0, nLine, pointRecord.name, formatCell));
                            for (int j = 0; j < pointDetail.samples.size(); j++) {
                                observation = pointDetail.samples.get(j);
                                sheet.addCell(new jxl.write.Label(1, nLine + j, angleFormat.formatWithMode(observation.getDisplayZenith(), AngleFormat2.HEMISPHERE_PAD_DEGREES), formatCell));
                                sheet.addCell(new jxl.write.Label(2, nLine + j, angleFormat.formatWithMode(observation.getAzimuth(), AngleFormat2.HEMISPHERE_PAD_DEGREES), formatCell));
                                sheet.addCell(new jxl.write.Label(3, nLine + j, TextFormat.formatFixed(unitType.convertFromMeters(observation.getScaledDistance()), getPrecision()), formatCell));
                                sheet.addCell(new jxl.write.Label(4, nLine + j, TextFormat.formatFixed(unitType.convertFromMeters(observation.getEastOffset()), getPrecision()), formatCell));
                                sheet.addCell(new jxl.write.Label(5, nLine + j, TextFormat.formatFixed(unitType.convertFromMeters(observation.getHorizontalDistance()), getPrecision()), formatCell));
                                sheet.addCell(new jxl.write.Label(6, nLine + j, TextFormat.formatFixed(unitType.convertFromMeters(observation.targetSettings.prismHeight), getPrecision()), formatCell));
                                sheet.addCell(new jxl.write.Label(7, nLine + j, TextFormat.formatFixed(observation.targetSettings.getValue(), 1), formatCell));
                            }
                            // Covers rows nLine to nLine + count - 1. For 2 samples starting at
                            // row 30 this is rows 30 to 31.
                            sheet.mergeCells(0, nLine, 0, nLine + pointDetail.samples.size() - 1);

                            nLine += pointDetail.samples.size();
                        }
                    }

                    // 单测回记录
                    else if (pointRecord.tpsPoint != null && pointRecord.tpsPoint instanceof SurveyRecordPoint) {

                        if (((SurveyRecordPoint) pointRecord.tpsPoint).getCoordSetting().timeKey.equals(currentOrientation.timeKey)) {
                            observation = ((SurveyRecordPoint) pointRecord.tpsPoint).coord;

                            sheet.addCell(new jxl.write.Label(0, nLine, pointRecord.name, formatCell));

                            sheet.addCell(new jxl.write.Label(1, nLine, angleFormat.formatWithMode(observation.getDisplayZenith(), AngleFormat2.HEMISPHERE_PAD_DEGREES), formatCell));
                            sheet.addCell(new jxl.write.Label(2, nLine, angleFormat.formatWithMode(observation.getAzimuth(), AngleFormat2.HEMISPHERE_PAD_DEGREES), formatCell));
                            sheet.addCell(new jxl.write.Label(3, nLine, TextFormat.formatFixed(unitType.convertFromMeters(observation.getScaledDistance()), getPrecision()), formatCell));
                            sheet.addCell(new jxl.write.Label(4, nLine, TextFormat.formatFixed(unitType.convertFromMeters(observation.getEastOffset()), getPrecision()), formatCell));
                            sheet.addCell(new jxl.write.Label(5, nLine, TextFormat.formatFixed(unitType.convertFromMeters(observation.getHorizontalDistance()), getPrecision()), formatCell));
                            sheet.addCell(new jxl.write.Label(6, nLine, TextFormat.formatFixed(unitType.convertFromMeters(observation.targetSettings.prismHeight), getPrecision()), formatCell));
                            sheet.addCell(new jxl.write.Label(7, nLine, TextFormat.formatFixed(observation.targetSettings.getValue(), 1), formatCell));
                            nLine++;
                        }
                    }

                    // 激光仪器记录
                    else if (pointRecord.averagePoint != null && pointRecord.averagePoint.isLaserType()) {
                        sheet.addCell(new jxl.write.Label(0, nLine, pointRecord.name, formatCell));

                        for (int j = 0; j < pointRecord.averagePoint.pointIds.size(); j++) {
                            SurveyRecordPoint pointDetail = ProjectDatabase.getInstance().getTpsBackupRecord(pointRecord.averagePoint.pointIds.get(j));

                            // Rows are placed at nLine + j by the backing record's index. A record
                            // from another setup leaves its row empty instead of shifting the rows
                            // after it.
                            if (pointDetail.getCoordSetting().timeKey.equals(currentOrientation.timeKey)) {
                                Observation observation2 = pointDetail.coord;
                                sheet.addCell(new jxl.write.Label(1, nLine + j, angleFormat.formatWithMode(observation2.getDisplayZenith(), AngleFormat2.HEMISPHERE_PAD_DEGREES), formatCell));
                                sheet.addCell(new jxl.write.Label(2, nLine + j, angleFormat.formatWithMode(observation2.getAzimuth(), AngleFormat2.HEMISPHERE_PAD_DEGREES), formatCell));
                                sheet.addCell(new jxl.write.Label(3, nLine + j, TextFormat.formatFixed(unitType.convertFromMeters(observation2.getScaledDistance()), getPrecision()), formatCell));
                                sheet.addCell(new jxl.write.Label(4, nLine + j, TextFormat.formatFixed(unitType.convertFromMeters(observation2.getEastOffset()), getPrecision()), formatCell));
                                sheet.addCell(new jxl.write.Label(5, nLine + j, TextFormat.formatFixed(unitType.convertFromMeters(observation2.getHorizontalDistance()), getPrecision()), formatCell));
                                sheet.addCell(new jxl.write.Label(6, nLine + j, TextFormat.formatFixed(unitType.convertFromMeters(observation2.targetSettings.prismHeight), getPrecision()), formatCell));
                                sheet.addCell(new jxl.write.Label(7, nLine + j, TextFormat.formatFixed(observation2.targetSettings.getValue(), 1), formatCell));
                            }
                        }
                        // The row range and the advance use the full count of backing ids, not
                        // only the matching ones, so the row positions chosen by j stay valid.
                        sheet.mergeCells(0, nLine, 0, nLine + pointRecord.averagePoint.pointIds.size() - 1);

                        nLine += pointRecord.averagePoint.pointIds.size();
                    }
                }

                // Leaves one blank row between station blocks.
                nLine++;

            }


            sheet.setColumnView(0, 20);
            sheet.setColumnView(1, 20);
            sheet.setColumnView(2, 20);
            sheet.setColumnView(3, 12);
            sheet.setColumnView(4, 12);
            sheet.setColumnView(5, 12);
            sheet.setColumnView(6, 12);


            // 写入数据
            workbook.write();

        } catch (Exception e) {
            e.printStackTrace();

            bSuccess = false;
        } finally {
            if (null != workbook) {
                try {
                    workbook.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }

        // On cancel or failure the partial file at the write location is deleted, so nothing
        // half-written is moved to the target. The final target is moved into place, and the
        // change is reported, only after success.
        if (!cancelled && bSuccess) {

            if (!strExportFilePath2.equals(strExportFilePath)) {
                FileStorageUtils.moveFile(strExportFilePath2, strExportFilePath);
            }
            AppUtils.notifyFileChanged(strExportFilePath);
        } else {
            // 删除文件
            try {
                new File(strExportFilePath2).delete();
            } catch (Exception readerException) {

            }
        }

        // The result reflects cancellation only. A write failure without cancel still returns
        // true, but its output file has been deleted above.
        return !cancelled;
    }

  /**
   * Builds a JobXML document from the chosen points, their reductions and the current
   * coordinate system settings, then writes it to the given file.
   */
  private boolean writeJobXml(ArrayList<Long> pointIndexList, String filePathName) {
    try {
      int nLastPosition = 0;
      int nIndex;

      DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
      DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
      Document doc = documentBuilder.newDocument();
      // Standalone is set so that the declaration omits standalone="no".
      doc.setXmlStandalone(true);

      Element eleJobFile = doc.createElement("JOBFile");
      eleJobFile.setAttribute("jobName", ProjectManager.getInstance().getProjectName());
      eleJobFile.setAttribute("version", "6.27");
      eleJobFile.setAttribute("product", AppUtils.getProductName());
      eleJobFile.setAttribute("productVersion", AppUtils.getProductVersion());
      eleJobFile.setAttribute(
          "TimeStamp", ProjectManager.getInstance().getCreateTime().replace(' ', 'T'));
      eleJobFile.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
      eleJobFile.setAttribute(
          "xsi:schemaLocation",
          "http://www.trimble.com/schema/JobXML/6_2"
              + " "
              + "http://www.trimble.com/schema/JobXML/6_2/JobXMLSchema-6.27.xsd");

      // next free record ID
      long nPointID = 2;
      long nGPSEquipmentRecordID = -1;
      long nAntennaRecordID = -1;
      long nReferenceRecordID = -1;
      double dAntennHeight = -1.0;

      ArrayList<Long> arrayPointID = new ArrayList<>();
      ArrayList<PointRecord> arrayPointRecord = new ArrayList<>();

      // <FieldBook>
      Element eleFieldBook = doc.createElement("FieldBook");
      {
        String strLastBaseName = "";
        String strLastModel = "";
        // The cancelled flag is checked on every iteration. A cancelled export still writes a
        // partial file, but the method returns false at the end.
        for (nIndex = 0; nIndex < pointIndexList.size() && !cancelled; ++nIndex) {
          // Progress for the field book pass runs from 0 to 50. For example, 4 points post 12, 25,
          // 37 and 50. Positions are posted only when the integer value changes, which keeps
          // events down on long lists.
          int nPosition = (nIndex + 1) * 50 / pointIndexList.size();
          if (nLastPosition != nPosition) {
            NetworkEventDispatcher.postPosition(nPosition);

            nLastPosition = nPosition;
          }

          long nRecordID = pointIndexList.get(nIndex);
          PointRecord pointRecord = getProjectData().getPointById(nRecordID);
          // Unknown IDs are skipped silently, so the output can hold fewer points than were
          // requested.
          if (pointRecord == null) {
            continue;
          }
          // The record is kept before any XML is built, so every non-null point gets a Reductions
          // entry even if its field book branch writes nothing.
          arrayPointRecord.add(pointRecord);

          tagBLHCoord blh = pointRecord.getBlhCoord();
          tagNEhCoord neh = pointRecord.getNeCoord();

          // pointRecord
          Element elePointRecord = doc.createElement("PointRecord");
          {
            Element eleName = doc.createElement("Name");
            eleName.setTextContent(pointRecord.name);
            elePointRecord.appendChild(eleName);

            Element eleCode = doc.createElement("Code");
            eleCode.setTextContent(pointRecord.code);
            elePointRecord.appendChild(eleCode);

            Element eleMethod = doc.createElement("Method");
            // A base is labelled FromBase even though its SurveyMethod says KeyedIn.
            if (pointRecord.getPointType() == PointType.POINT_TYPE_SURVEY_BASE) {
              eleMethod.setTextContent("FromBase");
            } else if (pointRecord.getPointType().isSurvey()) {
              eleMethod.setTextContent("GpsStaticObservation");
            } else {
              eleMethod.setTextContent("Coordinates");
            }
            elePointRecord.appendChild(eleMethod);

            Element eleSurveyMethod = doc.createElement("SurveyMethod");
            if (pointRecord.getPointType() == PointType.POINT_TYPE_SURVEY_BASE) {
              eleSurveyMethod.setTextContent("KeyedIn");
            } else if (pointRecord.getPointType().isTps()) {
              eleSurveyMethod.setTextContent("TPS");
            } else if (pointRecord.getPointType().isSurvey()) {
              eleSurveyMethod.setTextContent("RTK");
            } else {
              eleSurveyMethod.setTextContent("KeyedIn");
            }
            elePointRecord.appendChild(eleSurveyMethod);

            Element eleClassification = doc.createElement("Classification");
            eleClassification.setTextContent("Normal");
            elePointRecord.appendChild(eleClassification);

            Element eleDeleted = doc.createElement("Deleted");
            eleDeleted.setTextContent("false");
            elePointRecord.appendChild(eleDeleted);

            StaticSurveyRecord staticRecord = pointRecord.getDataPoint();
            // Points without static observation data get only grid coordinates and take the next
            // ID. Note that this PointRecord is never appended to the FieldBook.
            if (staticRecord == null) {
              // <ComputedGrid>
              Element eleComputedGrid = doc.createElement("ComputedGrid");
              {
                // <North>
                Element eleNorth = doc.createElement("North");
                eleNorth.setTextContent(TextFormat.formatFixed(neh.getNorth(), getPrecision()));
                eleComputedGrid.appendChild(eleNorth);

                // <East>
                Element eleEast = doc.createElement("East");
                eleEast.setTextContent(TextFormat.formatFixed(neh.getEast(), getPrecision()));
                eleComputedGrid.appendChild(eleEast);

                // <Elevation>
                Element eleElevation = doc.createElement("Elevation");
                eleElevation.setTextContent(TextFormat.formatFixed(neh.getHeight(), getPrecision()));
                eleComputedGrid.appendChild(eleElevation);
              }

              arrayPointID.add(nPointID++);
              // The ID and TimeStamp attributes are set after the children are built, because the
              // ID comes from the shared counter at this point.
              elePointRecord.setAttribute("ID", TextFormat.format2("%08d", arrayPointID.get(arrayPointID.size() - 1)));
              elePointRecord.setAttribute("TimeStamp", pointRecord.getTime().toString().replace(' ', 'T'));

              elePointRecord.appendChild(eleComputedGrid);

            } else {
              // Only base points are added here. Rovers are added at the end of their branch,
              // after the equipment and antenna records they refer to.
              if (pointRecord.getPointType() == PointType.POINT_TYPE_SURVEY_BASE) {
                // <WGS84>
                Element eleWGS84 = doc.createElement("WGS84");
                {
                  Element eleWGS84Latitude = doc.createElement("Latitude");
                  eleWGS84Latitude.setTextContent(TextFormat.format2("%.10f", blh.getLatitude()));
                  eleWGS84.appendChild(eleWGS84Latitude);

                  Element eleWGS84Longitude = doc.createElement("Longitude");
                  eleWGS84Longitude.setTextContent(TextFormat.format2("%.10f", blh.getLongitude()));
                  eleWGS84.appendChild(eleWGS84Longitude);

                  Element eleWGS84Height = doc.createElement("Height");
                  eleWGS84Height.setTextContent(TextFormat.formatFixed(blh.getAltitude(), getPrecision()));
                  eleWGS84.appendChild(eleWGS84Height);
                }

                elePointRecord.appendChild(eleWGS84);

                // <ComputedGrid>
                Element eleComputedGrid = doc.createElement("ComputedGrid");
                {
                  // <North>
                  Element eleNorth = doc.createElement("North");
                  eleNorth.setTextContent(TextFormat.formatFixed(neh.getNorth(), getPrecision()));
                  eleComputedGrid.appendChild(eleNorth);

                  // <East>
                  Element eleEast = doc.createElement("East");
                  eleEast.setTextContent(TextFormat.formatFixed(neh.getEast(), getPrecision()));
                  eleComputedGrid.appendChild(eleEast);

                  // <Elevation>
                  Element eleElevation = doc.createElement("Elevation");
                  eleElevation.setTextContent(TextFormat.formatFixed(neh.getHeight(), getPrecision()));
                  eleComputedGrid.appendChild(eleElevation);
                }

                elePointRecord.appendChild(eleComputedGrid);

                // This takes the base point's ID and advances nPointID. The equipment, antenna and
                // reference IDs computed below are then counted from the advanced value.
                arrayPointID.add(nPointID++);
                elePointRecord.setAttribute("ID", TextFormat.format2("%08d", arrayPointID.get(arrayPointID.size() - 1)));
                elePointRecord.setAttribute("TimeStamp", pointRecord.getTime().toString().replace(' ', 'T'));

                eleFieldBook.appendChild(elePointRecord);
              }

              if (pointRecord.getPointType() == PointType.POINT_TYPE_SURVEY_BASE) {
                // Base records claim four consecutive IDs: nPointID is the base PointRecord's own
                // ID, which also tags the GPSEquipmentRecord. nPointID + 1 is the AntennaRecord
                // and nPointID + 2 the ReferenceRecord. With nPointID at 2 they are 2, 2, 3 and 4,
                // and line 330 moves the next free ID to 5.
                long nBaseAntennaRecordID = nPointID + 1;
                strLastBaseName = pointRecord.name;

                // The model is remembered so that the following rovers with the same receiver
                // reuse this equipment record.
                strLastModel = staticRecord.getInstrumentModel();
                // <GPSEquipmentRecord>
                Element eleGPSEquipmentRecord = doc.createElement("GPSEquipmentRecord");
                {
                  eleGPSEquipmentRecord.setAttribute("ID", TextFormat.format2("%08d", nPointID));
                  eleGPSEquipmentRecord.setAttribute("TimeStamp", pointRecord.getTime().toString().replace(' ', 'T'));

                  Element eleReceiverType = doc.createElement("ReceiverType");
                  eleReceiverType.setTextContent("");
                  eleGPSEquipmentRecord.appendChild(eleReceiverType);

                  Element eleReceiverSerialNumber = doc.createElement("ReceiverSerialNumber");
                  eleReceiverSerialNumber.setTextContent(strLastModel);
                  eleGPSEquipmentRecord.appendChild(eleReceiverSerialNumber);

                  Element eleReceiverFirmwareVersion = doc.createElement("ReceiverFirmwareVersion");
                  eleReceiverFirmwareVersion.setTextContent("");
                  eleGPSEquipmentRecord.appendChild(eleReceiverFirmwareVersion);

                  Element eleAntennaType = doc.createElement("AntennaType");
                  eleAntennaType.setTextContent("AdV Null Antenna");
                  eleGPSEquipmentRecord.appendChild(eleAntennaType);

                  Element eleAntennaSerialNumber = doc.createElement("AntennaSerialNumber");
                  eleAntennaSerialNumber.setTextContent("");
                  eleGPSEquipmentRecord.appendChild(eleAntennaSerialNumber);

                  Element eleAntennaNumber = doc.createElement("AntennaNumber");
                  eleAntennaNumber.setTextContent("255");
                  eleGPSEquipmentRecord.appendChild(eleAntennaNumber);

                  Element eleAntennaMeasurementMethod = doc.createElement("AntennaMeasurementMethod");
                  eleAntennaMeasurementMethod.setTextContent("Antenna Phase Center");
                  eleGPSEquipmentRecord.appendChild(eleAntennaMeasurementMethod);

                  Element eleAntennaMethod = doc.createElement("AntennaMethod");
                  eleAntennaMethod.setTextContent("3");
                  eleGPSEquipmentRecord.appendChild(eleAntennaMethod);

                  Element eleAntennaTapeAdjustment = doc.createElement("AntennaTapeAdjustment");
                  eleAntennaTapeAdjustment.setTextContent("0");
                  eleGPSEquipmentRecord.appendChild(eleAntennaTapeAdjustment);

                  Element eleAntennaHorizontalOffset = doc.createElement("AntennaHorizontalOffset");
                  eleAntennaHorizontalOffset.setTextContent("0");
                  eleGPSEquipmentRecord.appendChild(eleAntennaHorizontalOffset);

                  Element eleAntennaVerticalOffset = doc.createElement("AntennaVerticalOffset");
                  eleAntennaVerticalOffset.setTextContent("0");
                  eleGPSEquipmentRecord.appendChild(eleAntennaVerticalOffset);
                }

                eleFieldBook.appendChild(eleGPSEquipmentRecord);

                nReferenceRecordID = nBaseAntennaRecordID + 1;

                // <AntennaRecord>
                Element eleAntennaRecord = doc.createElement("AntennaRecord");
                {
                  eleAntennaRecord.setAttribute("ID", TextFormat.format2("%08d", nBaseAntennaRecordID));
                  eleAntennaRecord.setAttribute("TimeStamp", pointRecord.getTime().toString().replace(' ', 'T'));

                  Element eleMeasuredHeight = doc.createElement("MeasuredHeight");
                  eleMeasuredHeight.setTextContent(TextFormat.formatFixed(staticRecord.getDistance(), getPrecision()));
                  eleAntennaRecord.appendChild(eleMeasuredHeight);

                  Element eleMeasurementType = doc.createElement("MeasurementType");
                  eleMeasurementType.setTextContent("Corrected");
                  eleAntennaRecord.appendChild(eleMeasurementType);

                  Element eleGPSEquipmentID = doc.createElement("GPSEquipmentID");
                  eleGPSEquipmentID.setTextContent(TextFormat.format2("%08d", nPointID));
                  eleAntennaRecord.appendChild(eleGPSEquipmentID);

                  Element eleReducedHeight = doc.createElement("ReducedHeight");
                  eleReducedHeight.setTextContent(TextFormat.formatFixed(staticRecord.getAntennaHeight(), getPrecision()));
                  eleAntennaRecord.appendChild(eleReducedHeight);
                }

                eleFieldBook.appendChild(eleAntennaRecord);

                // <ReferenceRecord>
                Element eleReferenceRecord = doc.createElement("ReferenceRecord");
                {
                  eleReferenceRecord.setAttribute("ID", TextFormat.format2("%08d", nReferenceRecordID));
                  eleReferenceRecord.setAttribute("TimeStamp", pointRecord.getTime().toString().replace(' ', 'T'));

                  Element elePointName = doc.createElement("PointName");
                  elePointName.setTextContent(pointRecord.name);
                  eleReferenceRecord.appendChild(elePointName);

                  Element eleAntennaID = doc.createElement("AntennaID");
                  eleAntennaID.setTextContent(TextFormat.format2("%08d", nBaseAntennaRecordID));
                  eleReferenceRecord.appendChild(eleAntennaID);
                }

                eleFieldBook.appendChild(eleReferenceRecord);

                // This forces the first rover after a base to write its own AntennaRecord, instead
                // of reusing the base's antenna ID.
                dAntennHeight = -1.0;
                nGPSEquipmentRecordID = nPointID;
                nPointID = nReferenceRecordID + 1;
              } else {
                // A new equipment record is written only when the instrument model changes between
                // consecutive rover points. The empty initial strLastModel forces one before the
                // first rover point.
                if (!strLastModel.equals(staticRecord.getInstrumentModel())) {
                  strLastModel = staticRecord.getInstrumentModel();
                  // <GPSEquipmentRecord>
                  Element eleGPSEquipmentRecord = doc.createElement("GPSEquipmentRecord");
                  {
                    eleGPSEquipmentRecord.setAttribute("ID", TextFormat.format2("%08d", nPointID));
                    eleGPSEquipmentRecord.setAttribute("TimeStamp", pointRecord.getTime().toString().replace(' ', 'T'));

                    Element eleReceiverType = doc.createElement("ReceiverType");
                    eleReceiverType.setTextContent("");
                    eleGPSEquipmentRecord.appendChild(eleReceiverType);

                    Element eleReceiverSerialNumber = doc.createElement("ReceiverSerialNumber");
                    eleReceiverSerialNumber.setTextContent(strLastModel);
                    eleGPSEquipmentRecord.appendChild(eleReceiverSerialNumber);

                    Element eleReceiverFirmwareVersion = doc.createElement("ReceiverFirmwareVersion");
                    eleReceiverFirmwareVersion.setTextContent("");
                    eleGPSEquipmentRecord.appendChild(eleReceiverFirmwareVersion);

                    Element eleAntennaType = doc.createElement("AntennaType");
                    eleAntennaType.setTextContent("AdV Null Antenna");
                    eleGPSEquipmentRecord.appendChild(eleAntennaType);

                    Element eleAntennaSerialNumber = doc.createElement("AntennaSerialNumber");
                    eleAntennaSerialNumber.setTextContent("");
                    eleGPSEquipmentRecord.appendChild(eleAntennaSerialNumber);

                    Element eleAntennaNumber = doc.createElement("AntennaNumber");
                    eleAntennaNumber.setTextContent("255");
                    eleGPSEquipmentRecord.appendChild(eleAntennaNumber);

                    Element eleAntennaMeasurementMethod = doc.createElement("AntennaMeasurementMethod");
                    eleAntennaMeasurementMethod.setTextContent("Antenna Phase Center");
                    eleGPSEquipmentRecord.appendChild(eleAntennaMeasurementMethod);

                    Element eleAntennaMethod = doc.createElement("AntennaMethod");
                    eleAntennaMethod.setTextContent("3");
                    eleGPSEquipmentRecord.appendChild(eleAntennaMethod);

                    Element eleAntennaTapeAdjustment = doc.createElement("AntennaTapeAdjustment");
                    eleAntennaTapeAdjustment.setTextContent("0");
                    eleGPSEquipmentRecord.appendChild(eleAntennaTapeAdjustment);

                    Element eleAntennaHorizontalOffset = doc.createElement("AntennaHorizontalOffset");
                    eleAntennaHorizontalOffset.setTextContent("0");
                    eleGPSEquipmentRecord.appendChild(eleAntennaHorizontalOffset);

                    Element eleAntennaVerticalOffset = doc.createElement("AntennaVerticalOffset");
                    eleAntennaVerticalOffset.setTextContent("0");
                    eleGPSEquipmentRecord.appendChild(eleAntennaVerticalOffset);
                  }

                  eleFieldBook.appendChild(eleGPSEquipmentRecord);

                  // Later antenna records point back to this equipment ID. Resetting the height to
                  // -1 forces a fresh AntennaRecord for the next rover point, because no real
                  // height can match -1 within 1e-4.
                  nGPSEquipmentRecordID = nPointID++;

                  dAntennHeight = -1.0;
                }
              }

              if (pointRecord.getPointType() != PointType.POINT_TYPE_SURVEY_BASE) {
                // a new antenna record only when the antenna height changed
                if (Math.abs(dAntennHeight - staticRecord.getAntennaHeight()) > 1e-4) {
                  // <AntennaRecord>
                  Element eleAntennaRecord = doc.createElement("AntennaRecord");
                  {
                    dAntennHeight = staticRecord.getAntennaHeight();

                    eleAntennaRecord.setAttribute("ID", TextFormat.format2("%08d", nPointID));
                    eleAntennaRecord.setAttribute("TimeStamp", pointRecord.getTime().toString().replace(' ', 'T'));

                    Element eleMeasuredHeight = doc.createElement("MeasuredHeight");
                    eleMeasuredHeight.setTextContent(
                        TextFormat.formatFixed(staticRecord.getDistance(), getPrecision()));
                    eleAntennaRecord.appendChild(eleMeasuredHeight);

                    Element eleMeasurementType = doc.createElement("MeasurementType");
                    eleMeasurementType.setTextContent("Corrected");
                    eleAntennaRecord.appendChild(eleMeasurementType);

                    // nAntennaRecordID stays -1 until the first rover AntennaRecord is written, so
                    // an AntennaID of -1 can only appear if a rover follows a base with the same
                    // height, which is prevented by the reset on line 328.
                    nAntennaRecordID = nPointID++;

                    Element eleGPSEquipmentID = doc.createElement("GPSEquipmentID");
                    eleGPSEquipmentID.setTextContent(TextFormat.format2("%08d", nGPSEquipmentRecordID));
                    eleAntennaRecord.appendChild(eleGPSEquipmentID);

                    Element eleReducedHeight = doc.createElement("ReducedHeight");
                    eleReducedHeight.setTextContent(
                        TextFormat.formatFixed(staticRecord.getAntennaHeight(), getPrecision()));
                    eleAntennaRecord.appendChild(eleReducedHeight);
                  }

                  eleFieldBook.appendChild(eleAntennaRecord);
                }

                tagGnssRefStationItem refStation = staticRecord.getRefStation();

                if (refStation != null) {
                  // <ECEFDeltas>
                  Element eleECEFDeltas = doc.createElement("ECEFDeltas");
                  {
                    // Single-element arrays act as output parameters for blhToXyzWgs84.
                    double[] X1 = new double[1], Y1 = new double[1], Z1 = new double[1];
                    double[] X2 = new double[1], Y2 = new double[1], Z2 = new double[1];

                    GeoMath.blhToXyzWgs84(
                        refStation.getLatitude(),
                        refStation.getLongitude(),
                        refStation.getAltitude(),
                        X1,
                        Y1,
                        Z1);

                    GeoMath.blhToXyzWgs84(
                        staticRecord.getLatitude(),
                        staticRecord.getLongitude(),
                        staticRecord.getAltitude(),
                        X2,
                        Y2,
                        Z2);

                    // <DeltaX>
                    Element eleDeltaX = doc.createElement("DeltaX");
                    // The deltas are rover minus reference station in earth-centred WGS84
                    // coordinates, so they point from the base to the rover.
                    eleDeltaX.setTextContent(TextFormat.formatFixed(X2[0] - X1[0], getPrecision()));
                    eleECEFDeltas.appendChild(eleDeltaX);

                    // <DeltaY>
                    Element eleDeltaY = doc.createElement("DeltaY");
                    eleDeltaY.setTextContent(TextFormat.formatFixed(Y2[0] - Y1[0], getPrecision()));
                    eleECEFDeltas.appendChild(eleDeltaY);

                    // <DeltaZ>
                    Element eleDeltaZ = doc.createElement("DeltaZ");
                    eleDeltaZ.setTextContent(TextFormat.formatFixed(Z2[0] - Z1[0], getPrecision()));
                    eleECEFDeltas.appendChild(eleDeltaZ);
                  }

                  elePointRecord.appendChild(eleECEFDeltas);
                }

                // nReferenceRecordID stays -1 until a base point has been written, so rovers
                // exported before any base carry no reference, RTK_Base or AntennaID links.
                if (nReferenceRecordID > 0) {
                  // <ReferenceRecordID>
                  Element eleReferenceID = doc.createElement("ReferenceRecordID");
                  eleReferenceID.setTextContent(TextFormat.format2("%08d", nReferenceRecordID));
                  elePointRecord.appendChild(eleReferenceID);

                  // <RTK_Base>
                  Element eleRTK_Base = doc.createElement("RTK_Base");
                  eleRTK_Base.setTextContent(strLastBaseName);
                  elePointRecord.appendChild(eleRTK_Base);

                  // <AntennaID>
                  Element eleAntennaID = doc.createElement("AntennaID");
                  eleAntennaID.setTextContent(TextFormat.format2("%08d", nAntennaRecordID));
                  elePointRecord.appendChild(eleAntennaID);
                }

                // <ComputedGrid>
                Element eleComputedGrid = doc.createElement("ComputedGrid");
                {
                  // <North>
                  Element eleNorth = doc.createElement("North");
                  eleNorth.setTextContent(TextFormat.formatFixed(neh.getNorth(), getPrecision()));
                  eleComputedGrid.appendChild(eleNorth);

                  // <East>
                  Element eleEast = doc.createElement("East");
                  eleEast.setTextContent(TextFormat.formatFixed(neh.getEast(), getPrecision()));
                  eleComputedGrid.appendChild(eleEast);

                  // <Elevation>
                  Element eleElevation = doc.createElement("Elevation");
                  eleElevation.setTextContent(TextFormat.formatFixed(neh.getHeight(), getPrecision()));
                  eleComputedGrid.appendChild(eleElevation);
                }

                elePointRecord.appendChild(eleComputedGrid);

                // <Precision>
                Element elePrecision = doc.createElement("Precision");
                {
                  Element eleHorizontal = doc.createElement("Horizontal");
                  eleHorizontal.setTextContent(TextFormat.formatDefault(staticRecord.getHrms()));
                  elePrecision.appendChild(eleHorizontal);

                  Element eleVertical = doc.createElement("Vertical");
                  eleVertical.setTextContent(TextFormat.formatDefault(staticRecord.getVrms()));
                  elePrecision.appendChild(eleVertical);
                }

                elePointRecord.appendChild(elePrecision);

                // <QualityControl1>
                Element eleQualityControl1 = doc.createElement("QualityControl1");
                {
                  Element eleMinimumNumberOfSatellites = doc.createElement("MinimumNumberOfSatellites");
                  eleMinimumNumberOfSatellites.setTextContent(
                      TextFormat.format2("%d", staticRecord.getGgaSatInLock()));
                  eleQualityControl1.appendChild(eleMinimumNumberOfSatellites);

                  Element eleNumberOfSatellites = doc.createElement("NumberOfSatellites");
                  eleNumberOfSatellites.setTextContent(
                      TextFormat.format2("%d", staticRecord.getGgaSatInLock()));
                  eleQualityControl1.appendChild(eleNumberOfSatellites);

                  Element eleRelativeDOPs = doc.createElement("RelativeDOPs");
                  eleRelativeDOPs.setTextContent("false");
                  eleQualityControl1.appendChild(eleRelativeDOPs);

                  Element elePDOP = doc.createElement("PDOP");
                  elePDOP.setTextContent(TextFormat.formatDefault(staticRecord.getPdop()));
                  eleQualityControl1.appendChild(elePDOP);

                  Element eleHDOP = doc.createElement("HDOP");
                  eleHDOP.setTextContent(TextFormat.formatDefault(staticRecord.getHdop()));
                  eleQualityControl1.appendChild(eleHDOP);

                  Element eleVDOP = doc.createElement("VDOP");
                  eleVDOP.setTextContent(TextFormat.formatDefault(staticRecord.getVdop()));
                  eleQualityControl1.appendChild(eleVDOP);

                  Element elePDOP_AtStore = doc.createElement("PDOP_AtStore");
                  // The "at store" DOP values repeat the observation DOPs, because the record
                  // keeps only one set.
                  elePDOP_AtStore.setTextContent(TextFormat.formatDefault(staticRecord.getPdop()));
                  eleQualityControl1.appendChild(elePDOP_AtStore);

                  Element eleHDOP_AtStore = doc.createElement("HDOP_AtStore");
                  eleHDOP_AtStore.setTextContent(TextFormat.formatDefault(staticRecord.getHdop()));
                  eleQualityControl1.appendChild(eleHDOP_AtStore);

                  Element eleVDOP_AtStore = doc.createElement("VDOP_AtStore");
                  eleVDOP_AtStore.setTextContent(TextFormat.formatDefault(staticRecord.getVdop()));
                  eleQualityControl1.appendChild(eleVDOP_AtStore);

                  Element eleNumberOfPositionsUsed = doc.createElement("NumberOfPositionsUsed");
                  // Positions used is samples multiplied by epochs per sample. For example, 5
                  // samples of 10 epochs each gives 50.
                  eleNumberOfPositionsUsed.setTextContent(
                      TextFormat.format2("%d", staticRecord.getSampleCount2() * staticRecord.getEpochsPerSample()));
                  eleQualityControl1.appendChild(eleNumberOfPositionsUsed);

                  Element eleHorizontalStandardDeviation = doc.createElement("HorizontalStandardDeviation");
                  eleHorizontalStandardDeviation.setTextContent(
                      TextFormat.formatDefault(staticRecord.getHorizontalDistance()));
                  eleQualityControl1.appendChild(eleHorizontalStandardDeviation);

                  Element eleVerticalStandardDeviation = doc.createElement("VerticalStandardDeviation");
                  eleVerticalStandardDeviation.setTextContent(
                      TextFormat.formatDefault(staticRecord.getDeltaZ()));
                  eleQualityControl1.appendChild(eleVerticalStandardDeviation);

                  int[] pGpsWeek = {0}, pGpsWeek2 = {0};
                  double[] pGpsSeconds = {0}, pGpsSeconds2 = {0};
                  GeoMath.toGpsTime(
                      staticRecord.getAdjustedTime(),
                      GeoMath.timeZoneOffset(Calendar.getInstance()),
                      pGpsWeek,
                      pGpsSeconds);

                  GeoMath.toGpsTime(
                      staticRecord.getRecordTime(),
                      GeoMath.timeZoneOffset(Calendar.getInstance()) - 1000,
                      pGpsWeek2,
                      pGpsSeconds2);

                  // <StartTime>
                  Element eleStartTime = doc.createElement("StartTime");
                  {
                    Element eleGPSWeek = doc.createElement("GPSWeek");
                    eleGPSWeek.setTextContent(TextFormat.format2("%d", pGpsWeek[0]));
                    eleStartTime.appendChild(eleGPSWeek);

                    Element eleGPSSeconds = doc.createElement("Seconds");
                    eleGPSSeconds.setTextContent(TextFormat.formatFixed(pGpsSeconds[0], 3));
                    eleStartTime.appendChild(eleGPSSeconds);
                  }

                  eleQualityControl1.appendChild(eleStartTime);

                  // <EndTime>
                  Element eleEndTime = doc.createElement("EndTime");
                  {
                    Element eleGPSWeek = doc.createElement("GPSWeek");
                    eleGPSWeek.setTextContent(TextFormat.format2("%d", pGpsWeek2[0]));
                    eleEndTime.appendChild(eleGPSWeek);

                    Element eleGPSSeconds = doc.createElement("Seconds");
                    eleGPSSeconds.setTextContent(TextFormat.formatFixed(pGpsSeconds2[0], 3));
                    eleEndTime.appendChild(eleGPSSeconds);
                  }

                  eleQualityControl1.appendChild(eleEndTime);

                  Element eleMonitorStatus = doc.createElement("MonitorStatus");
                  eleMonitorStatus.setTextContent("NotMonitored");
                  eleQualityControl1.appendChild(eleMonitorStatus);

                  Element eleRTCMAge = doc.createElement("RTCMAge");
                  eleRTCMAge.setTextContent(
                      TextFormat.formatWithPrecision(staticRecord.getAgeOfDiff(), true));

                  eleQualityControl1.appendChild(eleRTCMAge);

                  // <Warnings>
                  Element eleWarnings = doc.createElement("Warnings");
                  {
                    Element eleExcessTiltWarning = doc.createElement("ExcessTiltWarning");
                    eleExcessTiltWarning.setTextContent("NotChecked");
                    eleWarnings.appendChild(eleExcessTiltWarning);

                    Element eleExcessTiltAtStorage = doc.createElement("ExcessTiltAtStorage");
                    eleExcessTiltAtStorage.setTextContent("NotChecked");
                    eleWarnings.appendChild(eleExcessTiltAtStorage);

                    Element eleExcessMovementWarning = doc.createElement("ExcessMovementWarning");
                    eleExcessMovementWarning.setTextContent("No");
                    eleWarnings.appendChild(eleExcessMovementWarning);

                    Element eleExcessMovementAtStorage = doc.createElement("ExcessMovementAtStorage");
                    eleExcessMovementAtStorage.setTextContent("No");
                    eleWarnings.appendChild(eleExcessMovementAtStorage);

                    Element elePoorPrecisionsWarning = doc.createElement("PoorPrecisionsWarning");
                    elePoorPrecisionsWarning.setTextContent("No");
                    eleWarnings.appendChild(elePoorPrecisionsWarning);

                    Element elePoorPrecisionsAtStorage = doc.createElement("PoorPrecisionsAtStorage");
                    elePoorPrecisionsAtStorage.setTextContent("No");
                    eleWarnings.appendChild(elePoorPrecisionsAtStorage);

                    Element eleMagneticDisturbanceWarning = doc.createElement("MagneticDisturbanceWarning");
                    eleMagneticDisturbanceWarning.setTextContent("NotChecked");
                    eleWarnings.appendChild(eleMagneticDisturbanceWarning);

                    Element eleMagneticDisturbanceAtStorage = doc.createElement("MagneticDisturbanceAtStorage");
                    eleMagneticDisturbanceAtStorage.setTextContent("NotChecked");
                    eleWarnings.appendChild(eleMagneticDisturbanceAtStorage);

                    Element eleBadEnvironmentWarning = doc.createElement("BadEnvironmentWarning");
                    eleBadEnvironmentWarning.setTextContent("No");
                    eleWarnings.appendChild(eleBadEnvironmentWarning);

                    Element eleBadEnvironmentAtStorage = doc.createElement("BadEnvironmentAtStorage");
                    eleBadEnvironmentAtStorage.setTextContent("No");
                    eleWarnings.appendChild(eleBadEnvironmentAtStorage);
                  }

                  eleQualityControl1.appendChild(eleWarnings);
                }

                elePointRecord.appendChild(eleQualityControl1);

                // <QualityControl2>
                Element eleQualityControl2 = doc.createElement("QualityControl2");
                {
                  Element eleNumberOfSatellites = doc.createElement("NumberOfSatellites");
                  eleNumberOfSatellites.setTextContent(
                      TextFormat.format2("%d", staticRecord.getGgaSatInLock()));

                  eleQualityControl2.appendChild(eleNumberOfSatellites);
                  Element eleErrorScale = doc.createElement("ErrorScale");
                  eleErrorScale.setTextContent("0");
                  eleQualityControl2.appendChild(eleErrorScale);

                  Element eleVCVxx = doc.createElement("VCVxx");
                  eleVCVxx.setTextContent("0");
                  eleQualityControl2.appendChild(eleVCVxx);

                  Element eleVCVxy = doc.createElement("VCVxy");
                  eleVCVxy.setTextContent("0");
                  eleQualityControl2.appendChild(eleVCVxy);

                  Element eleVCVxz = doc.createElement("VCVxz");
                  eleVCVxz.setTextContent("0");
                  eleQualityControl2.appendChild(eleVCVxz);

                  Element eleVCVyy = doc.createElement("VCVyy");
                  eleVCVyy.setTextContent("0");
                  eleQualityControl2.appendChild(eleVCVyy);

                  Element eleVCVyz = doc.createElement("VCVyz");
                  eleVCVyz.setTextContent("0");
                  eleQualityControl2.appendChild(eleVCVyz);

                  Element eleVCVzz = doc.createElement("VCVzz");
                  eleVCVzz.setTextContent("0");
                  eleQualityControl2.appendChild(eleVCVzz);

                  Element eleUnitVariance = doc.createElement("UnitVariance");
                  eleUnitVariance.setTextContent("1");
                  eleQualityControl2.appendChild(eleUnitVariance);
                }

                elePointRecord.appendChild(eleQualityControl2);

                arrayPointID.add(nPointID++);
                elePointRecord.setAttribute("ID", TextFormat.format2("%08d", arrayPointID.get(arrayPointID.size() - 1)));
                elePointRecord.setAttribute("TimeStamp", pointRecord.getTime().toString().replace(' ', 'T'));

                eleFieldBook.appendChild(elePointRecord);
              }
            }
          }

          // end of for
        }
      }

      eleJobFile.appendChild(eleFieldBook);

      // <Reductions>
      Element eleReductions = doc.createElement("Reductions");
      {
        for (nIndex = 0; nIndex < arrayPointRecord.size() && !cancelled; ++nIndex) {
          // << Point >>
          int nPosition = (nIndex + 1) * 50 / arrayPointRecord.size() + 50;
          if (nLastPosition != nPosition) {
            NetworkEventDispatcher.postPosition(nPosition);

            nLastPosition = nPosition;
          }

          PointRecord pointRecord = arrayPointRecord.get(nIndex);

          tagBLHCoord blh = pointRecord.getBlhCoord();
          tagNEhCoord neh = pointRecord.getNeCoord();

          Element elePoint = doc.createElement("Point");
          {
            Element eleID = doc.createElement("ID");
            // This lookup only lines up because arrayPointID and arrayPointRecord get exactly one
            // entry per point that was not skipped, in the same order. A surveyed point that is
            // not a base and has no static record adds a record but no ID, and would shift every
            // later ID.
            eleID.setTextContent(TextFormat.format2("%08d", arrayPointID.get(nIndex)));
            elePoint.appendChild(eleID);

            Element eleName = doc.createElement("Name");
            eleName.setTextContent(pointRecord.name);
            elePoint.appendChild(eleName);

            Element eleCode = doc.createElement("Code");
            eleCode.setTextContent(pointRecord.code);
            elePoint.appendChild(eleCode);

            Element eleSurveyMethod = doc.createElement("SurveyMethod");
            if (pointRecord.getPointType() == PointType.POINT_TYPE_SURVEY_BASE) {
              eleSurveyMethod.setTextContent("KeyedIn");
            } else if (pointRecord.getPointType().isTps()) {
              eleSurveyMethod.setTextContent("TPS");
            } else if (pointRecord.getPointType().isSurvey()) {
              eleSurveyMethod.setTextContent("RTK");
            } else {
              eleSurveyMethod.setTextContent("KeyedIn");
            }

            elePoint.appendChild(eleSurveyMethod);

            Element eleClassification = doc.createElement("Classification");
            eleClassification.setTextContent("Normal");
            elePoint.appendChild(eleClassification);

            // WGS84 coordinates are written only for surveyed points. Keyed-in points carry grid
            // coordinates alone.
            if (pointRecord.getPointType().isSurvey()) {
              // <WGS84>
              Element eleWGS84 = doc.createElement("WGS84");
              {
                Element eleWGS84Latitude = doc.createElement("Latitude");
                eleWGS84Latitude.setTextContent(TextFormat.format2("%.10f", blh.getLatitude()));
                eleWGS84.appendChild(eleWGS84Latitude);

                Element eleWGS84Longitude = doc.createElement("Longitude");
                eleWGS84Longitude.setTextContent(TextFormat.format2("%.10f", blh.getLongitude()));
                eleWGS84.appendChild(eleWGS84Longitude);

                Element eleWGS84Height = doc.createElement("Height");
                eleWGS84Height.setTextContent(TextFormat.formatFixed(blh.getAltitude(), getPrecision()));
                eleWGS84.appendChild(eleWGS84Height);
              }

              elePoint.appendChild(eleWGS84);
            }

            // <Grid>
            Element eleGrid = doc.createElement("Grid");
            {
              // <North>
              Element eleNorth = doc.createElement("North");
              eleNorth.setTextContent(TextFormat.formatFixed(neh.getNorth(), getPrecision()));
              eleGrid.appendChild(eleNorth);

              Element eleEast = doc.createElement("East");
              eleEast.setTextContent(TextFormat.formatFixed(neh.getEast(), getPrecision()));
              eleGrid.appendChild(eleEast);

              Element eleElevation = doc.createElement("Elevation");
              eleElevation.setTextContent(TextFormat.formatFixed(neh.getHeight(), getPrecision()));
              eleGrid.appendChild(eleElevation);
            }

            elePoint.appendChild(eleGrid);
          }

          eleReductions.appendChild(elePoint);
        }
      }

      eleJobFile.appendChild(eleReductions);

      // <Environment>
      Element eleEnvironment = doc.createElement("Environment");
      {
        Element eleDisplaySettings = doc.createElement("DisplaySettings");

        eleEnvironment.appendChild(eleDisplaySettings);

        // <Coordinate System>
        TimeZone timeZone = TimeZone.getDefault();

        tagCoordinateSystemParameter cp = CoordSystemSetting.getInstance().buildCoordinateParameter();

        Element eleCoordinateSystem = doc.createElement("CoordinateSystem");
        {
          Element eleSystemName = doc.createElement("SystemName");
          eleSystemName.setTextContent(cp.getName());
          eleCoordinateSystem.appendChild(eleSystemName);

          Element eleZoneName = doc.createElement("ZoneName");
          // The coordinate system zone name is the default time zone's display name, the same
          // value written under TimeZone.
          eleZoneName.setTextContent(timeZone.getDisplayName());
          eleCoordinateSystem.appendChild(eleZoneName);

          tagEllipsoidParameter ee = cp.getEllipsoidParam();

          Element eleDatumName = doc.createElement("DatumName");
          eleDatumName.setTextContent(ee.getName());
          eleCoordinateSystem.appendChild(eleDatumName);

          Element eleEllipsoid = doc.createElement("Ellipsoid");
          {
            Element eleEarthRadius = doc.createElement("EarthRadius");
            eleEarthRadius.setTextContent(
                TextFormat.formatDecimals(ee.getSemiMajorAxis(), 4, true));
            eleEllipsoid.appendChild(eleEarthRadius);

            Element eleFlattening = doc.createElement("Flattening");
            // The ellipsoid stores flattening f, but the file wants its inverse. For example, f =
            // 1/298.257223563 is written as 298.257223563.
            eleFlattening.setTextContent(
                TextFormat.formatDecimals(1.0 / ee.getFlattening(), 12, true));
            eleEllipsoid.appendChild(eleFlattening);
          }

          eleCoordinateSystem.appendChild(eleEllipsoid);

          // <Projection>
          tagProjectParameter pp = cp.getProjectParam();

          Element eleProjection = doc.createElement("Projection");
          {
            Element eleProjectionType = doc.createElement("Type");

            if (pp.getType() == ProjectionType.PRJ_TRANSVERSE_MERCATOR) {
              eleProjectionType.setTextContent("TransverseMercator");
            } else if (pp.getType() == ProjectionType.PRJ_TRANSVERSE_MERCATOR_SOUTH) {
              eleProjectionType.setTextContent("TransverseMercatorSouth");
            } else if (pp.getType() == ProjectionType.PRJ_UTM) {
              eleProjectionType.setTextContent("UTM");
            } else {
              // Types without a fixed name fall back to the display text from CoordSystemText.
              eleProjectionType.setTextContent(CoordSystemText.projectionName(pp.getType()));
            }

            eleProjection.appendChild(eleProjectionType);

            // the cases are ordinals of the projection type
            int nProjectionType = pp.getType().ordinal();
            switch (nProjectionType) {
              // These two ordinals emit no projection parameters beyond the type.
              case 147:
              case 148:
                break;

              case 62:
              {
                Element eleCentralLongitude = doc.createElement("CentralLongitude");
                eleCentralLongitude.setTextContent(TextFormat.formatDecimals(pp.getCentralMeridian(), 10, true));
                eleProjection.appendChild(eleCentralLongitude);

                Element elCentralLatitude = doc.createElement("CentralLatitude");
                elCentralLatitude.setTextContent(TextFormat.formatDecimals(pp.getReferenceLatitude(), 10, true));
                eleProjection.appendChild(elCentralLatitude);

                Element eleFalseEasting = doc.createElement("FalseEasting");
                eleFalseEasting.setTextContent(TextFormat.formatDecimals(pp.getTE(), 6, true));
                eleProjection.appendChild(eleFalseEasting);

                Element eleFalseNorthing = doc.createElement("FalseNorthing");
                eleFalseNorthing.setTextContent(TextFormat.formatDecimals(pp.getTN(), 6, true));
                eleProjection.appendChild(eleFalseNorthing);

                Element eleParallel1 = doc.createElement("Parallel1");
                eleParallel1.setTextContent(TextFormat.formatDecimals(pp.getParallel1(), 10, true));
                eleProjection.appendChild(eleParallel1);

                Element eleParallel2 = doc.createElement("Parallel2");
                eleParallel2.setTextContent(TextFormat.formatDecimals(pp.getParallel2(), 10, true));
                eleProjection.appendChild(eleParallel2);

                Element eleSouthAzimuth = doc.createElement("SouthAzimuth");
                eleSouthAzimuth.setTextContent("false");
                eleProjection.appendChild(eleSouthAzimuth);

                Element eleGridOrientation = doc.createElement("GridOrientation");
                eleGridOrientation.setTextContent("IncreasingNorthEast");
                eleProjection.appendChild(eleGridOrientation);

                Element eleApplySeaLevelCorrection = doc.createElement("ApplySeaLevelCorrection");
                eleApplySeaLevelCorrection.setTextContent("false");
                eleProjection.appendChild(eleApplySeaLevelCorrection);
              } break;

              case 113:
              {
                Element eleCentralLongitude = doc.createElement("CentralLongitude");
                eleCentralLongitude.setTextContent(TextFormat.formatDecimals(pp.getCentralMeridian(), 10, true));
                eleProjection.appendChild(eleCentralLongitude);

                Element elCentralLatitude = doc.createElement("CentralLatitude");
                elCentralLatitude.setTextContent(TextFormat.formatDecimals(pp.getReferenceLatitude(), 10, true));
                eleProjection.appendChild(elCentralLatitude);

                Element eleFalseEasting = doc.createElement("FalseEasting");
                eleFalseEasting.setTextContent(TextFormat.formatDecimals(pp.getTE(), 6, true));
                eleProjection.appendChild(eleFalseEasting);

                Element eleFalseNorthing = doc.createElement("FalseNorthing");
                eleFalseNorthing.setTextContent(TextFormat.formatDecimals(pp.getTN(), 6, true));
                eleProjection.appendChild(eleFalseNorthing);

                Element eleScale = doc.createElement("Scale");
                eleScale.setTextContent(TextFormat.formatDecimals(pp.getTK(), 8, true));
                eleProjection.appendChild(eleScale);

                Element eleAzimuth = doc.createElement("Azimuth");
                eleAzimuth.setTextContent(TextFormat.formatDecimals(pp.getAzimuth(), 10, true));
                eleProjection.appendChild(eleAzimuth);

                Element eleSouthAzimuth = doc.createElement("SouthAzimuth");
                eleSouthAzimuth.setTextContent("false");
                eleProjection.appendChild(eleSouthAzimuth);

                Element eleGridOrientation = doc.createElement("GridOrientation");
                eleGridOrientation.setTextContent("IncreasingNorthEast");
                eleProjection.appendChild(eleGridOrientation);

                Element eleApplySeaLevelCorrection = doc.createElement("ApplySeaLevelCorrection");
                eleApplySeaLevelCorrection.setTextContent("false");
                eleProjection.appendChild(eleApplySeaLevelCorrection);
              } break;

              case 91:
              {
                Element eleCentralLongitude = doc.createElement("CentralLongitude");
                eleCentralLongitude.setTextContent(TextFormat.formatDecimals(pp.getCentralMeridian(), 10, true));
                eleProjection.appendChild(eleCentralLongitude);

                Element elCentralLatitude = doc.createElement("CentralLatitude");
                elCentralLatitude.setTextContent(TextFormat.formatDecimals(pp.getReferenceLatitude(), 10, true));
                eleProjection.appendChild(elCentralLatitude);

                Element eleFalseEasting = doc.createElement("FalseEasting");
                eleFalseEasting.setTextContent(TextFormat.formatDecimals(pp.getTE(), 6, true));
                eleProjection.appendChild(eleFalseEasting);

                Element eleFalseNorthing = doc.createElement("FalseNorthing");
                eleFalseNorthing.setTextContent(TextFormat.formatDecimals(pp.getTN(), 6, true));
                eleProjection.appendChild(eleFalseNorthing);

                Element eleScale = doc.createElement("Scale");
                eleScale.setTextContent(TextFormat.formatDecimals(pp.getTK(), 8, true));
                eleProjection.appendChild(eleScale);

                Element eleGridAngle = doc.createElement("GridAngle");
                eleGridAngle.setTextContent(TextFormat.formatDecimals(pp.getGridAngle(), 10, true));
                eleProjection.appendChild(eleGridAngle);

                Element eleAzimuth = doc.createElement("Azimuth");
                eleAzimuth.setTextContent(TextFormat.formatDecimals(pp.getAzimuth(), 10, true));
                eleProjection.appendChild(eleAzimuth);

                Element eleSouthAzimuth = doc.createElement("SouthAzimuth");
                eleSouthAzimuth.setTextContent("false");
                eleProjection.appendChild(eleSouthAzimuth);

                Element eleGridOrientation = doc.createElement("GridOrientation");
                eleGridOrientation.setTextContent("IncreasingNorthEast");
                eleProjection.appendChild(eleGridOrientation);

                Element eleApplySeaLevelCorrection = doc.createElement("ApplySeaLevelCorrection");
                eleApplySeaLevelCorrection.setTextContent("false");
                eleProjection.appendChild(eleApplySeaLevelCorrection);

              } break;

              case 61:
              case 114:
              case 115:
              {
                Element eleCentralLongitude = doc.createElement("CentralLongitude");
                eleCentralLongitude.setTextContent(TextFormat.formatDecimals(pp.getCentralMeridian(), 10, true));
                eleProjection.appendChild(eleCentralLongitude);

                Element elCentralLatitude = doc.createElement("CentralLatitude");
                elCentralLatitude.setTextContent(TextFormat.formatDecimals(pp.getReferenceLatitude(), 10, true));
                eleProjection.appendChild(elCentralLatitude);

                Element eleScale = doc.createElement("Scale");
                eleScale.setTextContent(TextFormat.formatDecimals(pp.getTK(), 8, true));
                eleProjection.appendChild(eleScale);

                Element eleFalseEasting = doc.createElement("FalseEasting");
                eleFalseEasting.setTextContent(TextFormat.formatDecimals(pp.getTE(), 6, true));
                eleProjection.appendChild(eleFalseEasting);

                Element eleFalseNorthing = doc.createElement("FalseNorthing");
                eleFalseNorthing.setTextContent(TextFormat.formatDecimals(pp.getTN(), 6, true));
                eleProjection.appendChild(eleFalseNorthing);

                Element eleSouthAzimuth = doc.createElement("SouthAzimuth");
                eleSouthAzimuth.setTextContent(
                    pp.getType() == ProjectionType.PRJ_TRANSVERSE_MERCATOR_SOUTH ? "true" : "false");
                eleProjection.appendChild(eleSouthAzimuth);

                Element eleGridOrientation = doc.createElement("GridOrientation");
                eleGridOrientation.setTextContent("IncreasingNorthEast");
                eleProjection.appendChild(eleGridOrientation);

                Element eleApplySeaLevelCorrection = doc.createElement("ApplySeaLevelCorrection");
                eleApplySeaLevelCorrection.setTextContent("false");
                eleProjection.appendChild(eleApplySeaLevelCorrection);
              } break;

              case 128:
              {
                Element eleCentralLongitude = doc.createElement("CentralLongitude");
                eleCentralLongitude.setTextContent(TextFormat.formatDecimals(pp.getCentralMeridian(), 10, true));
                eleProjection.appendChild(eleCentralLongitude);

                Element eleSouthAzimuth = doc.createElement("SouthAzimuth");
                // A false easting of 10,000,000 within 1e-4 is treated as a south-oriented grid.
                eleSouthAzimuth.setTextContent(Math.abs(pp.getTE() - 1e7) < 1e-4 ? "true" : "false");
                eleProjection.appendChild(eleSouthAzimuth);

                Element eleGridOrientation = doc.createElement("GridOrientation");
                eleGridOrientation.setTextContent("IncreasingNorthEast");
                eleProjection.appendChild(eleGridOrientation);

                Element eleApplySeaLevelCorrection = doc.createElement("ApplySeaLevelCorrection");
                eleApplySeaLevelCorrection.setTextContent("false");
                eleProjection.appendChild(eleApplySeaLevelCorrection);
              } break;

              case 12:
              {
                Element eleCentralLongitude = doc.createElement("CentralLongitude");
                eleCentralLongitude.setTextContent(TextFormat.formatDecimals(pp.getCentralMeridian(), 10, true));
                eleProjection.appendChild(eleCentralLongitude);

                Element elCentralLatitude = doc.createElement("CentralLatitude");
                elCentralLatitude.setTextContent(TextFormat.formatDecimals(pp.getReferenceLatitude(), 10, true));
                eleProjection.appendChild(elCentralLatitude);

                Element eleFalseEasting = doc.createElement("FalseEasting");
                eleFalseEasting.setTextContent(TextFormat.formatDecimals(pp.getTE(), 6, true));
                eleProjection.appendChild(eleFalseEasting);

                Element eleFalseNorthing = doc.createElement("FalseNorthing");
                eleFalseNorthing.setTextContent(TextFormat.formatDecimals(pp.getTN(), 6, true));
                eleProjection.appendChild(eleFalseNorthing);

                Element eleSouthAzimuth = doc.createElement("SouthAzimuth");
                eleSouthAzimuth.setTextContent("false");
                eleProjection.appendChild(eleSouthAzimuth);

                Element eleProjectionHeight = doc.createElement("ProjectionHeight");
                eleProjectionHeight.setTextContent(TextFormat.formatDecimals(pp.getProjectionHeight(), 6, true));
                eleProjection.appendChild(eleProjectionHeight);

                Element eleGridOrientation = doc.createElement("GridOrientation");
                eleGridOrientation.setTextContent("IncreasingNorthEast");
                eleProjection.appendChild(eleGridOrientation);

                Element eleApplySeaLevelCorrection = doc.createElement("ApplySeaLevelCorrection");
                eleApplySeaLevelCorrection.setTextContent("false");
                eleProjection.appendChild(eleApplySeaLevelCorrection);
              } break;

              case 51:
              {
                Element eleCentralLongitude = doc.createElement("CentralLongitude");
                eleCentralLongitude.setTextContent(TextFormat.formatDecimals(pp.getCentralMeridian(), 10, true));
                eleProjection.appendChild(eleCentralLongitude);

                Element elCentralLatitude = doc.createElement("CentralLatitude");
                elCentralLatitude.setTextContent(TextFormat.formatDecimals(pp.getReferenceLatitude(), 10, true));
                eleProjection.appendChild(elCentralLatitude);

                Element eleFalseEasting = doc.createElement("FalseEasting");
                eleFalseEasting.setTextContent(TextFormat.formatDecimals(pp.getTE(), 6, true));
                eleProjection.appendChild(eleFalseEasting);

                Element eleFalseNorthing = doc.createElement("FalseNorthing");
                eleFalseNorthing.setTextContent(TextFormat.formatDecimals(pp.getTN(), 6, true));
                eleProjection.appendChild(eleFalseNorthing);

                Element eleScale = doc.createElement("Scale");
                eleScale.setTextContent(TextFormat.formatDecimals(pp.getTK(), 8, true));
                eleProjection.appendChild(eleScale);

                Element eleParallel = doc.createElement("Parallel");
                eleParallel.setTextContent(TextFormat.formatDecimals(pp.getParallel1(), 10, true));
                eleProjection.appendChild(eleParallel);

                Element eleAzimuth = doc.createElement("Azimuth");
                eleAzimuth.setTextContent(TextFormat.formatDecimals(pp.getAzimuth(), 10, true));
                eleProjection.appendChild(eleAzimuth);

                Element eleSouthAzimuth = doc.createElement("SouthAzimuth");
                eleSouthAzimuth.setTextContent("false");
                eleProjection.appendChild(eleSouthAzimuth);

                Element eleGridOrientation = doc.createElement("GridOrientation");
                eleGridOrientation.setTextContent("IncreasingNorthEast");
                eleProjection.appendChild(eleGridOrientation);

                Element eleApplySeaLevelCorrection = doc.createElement("ApplySeaLevelCorrection");
                eleApplySeaLevelCorrection.setTextContent("false");
                eleProjection.appendChild(eleApplySeaLevelCorrection);
              } break;

              default:
              {
                Element eleCentralLongitude = doc.createElement("CentralLongitude");
                eleCentralLongitude.setTextContent(TextFormat.formatDecimals(pp.getCentralMeridian(), 10, true));
                eleProjection.appendChild(eleCentralLongitude);

                Element elCentralLatitude = doc.createElement("CentralLatitude");
                elCentralLatitude.setTextContent(TextFormat.formatDecimals(pp.getReferenceLatitude(), 10, true));
                eleProjection.appendChild(elCentralLatitude);

                Element eleScale = doc.createElement("Scale");
                eleScale.setTextContent(TextFormat.formatDecimals(pp.getTK(), 8, true));
                eleProjection.appendChild(eleScale);

                Element eleFalseEasting = doc.createElement("FalseEasting");
                eleFalseEasting.setTextContent(TextFormat.formatDecimals(pp.getTE(), 6, true));
                eleProjection.appendChild(eleFalseEasting);

                Element eleFalseNorthing = doc.createElement("FalseNorthing");
                eleFalseNorthing.setTextContent(TextFormat.formatDecimals(pp.getTN(), 6, true));
                eleProjection.appendChild(eleFalseNorthing);

                Element eleProjectionHeight = doc.createElement("ProjectionHeight");
                eleProjectionHeight.setTextContent(TextFormat.formatDecimals(pp.getProjectionHeight(), 6, true));
                eleProjection.appendChild(eleProjectionHeight);

                Element eleSouthAzimuth = doc.createElement("SouthAzimuth");
                eleSouthAzimuth.setTextContent(pp.getType() == ProjectionType.PRJ_TRANSVERSE_MERCATOR_SOUTH ? "true" : "false");
                eleProjection.appendChild(eleSouthAzimuth);

                Element eleGridOrientation = doc.createElement("GridOrientation");
                eleGridOrientation.setTextContent("IncreasingNorthEast");
                eleProjection.appendChild(eleGridOrientation);

                Element eleApplySeaLevelCorrection = doc.createElement("ApplySeaLevelCorrection");
                eleApplySeaLevelCorrection.setTextContent("false");
                eleProjection.appendChild(eleApplySeaLevelCorrection);
              } break;
            }
          }

          eleCoordinateSystem.appendChild(eleProjection);

          // <LocalSite>
          tagBLHCoord blhLocal = BaseCorrectConfig.getInstance().blhCoord;

          Element eleLocalSite = doc.createElement("LocalSite");
          {
            Element eleType = doc.createElement("Type");
            eleType.setTextContent("Grid");
            eleLocalSite.appendChild(eleType);

            Element eleProjectionLocationLatitude = doc.createElement("ProjectLocationLatitude");
            eleProjectionLocationLatitude.setTextContent(TextFormat.formatDecimals(blhLocal.getLatitude(), 10, true));
            eleLocalSite.appendChild(eleProjectionLocationLatitude);

            Element eleProjectionLocationLongitude = doc.createElement("ProjectLocationLongitude");
            eleProjectionLocationLongitude.setTextContent(TextFormat.formatDecimals(blhLocal.getLongitude(), 10, true));
            eleLocalSite.appendChild(eleProjectionLocationLongitude);

            Element eleProjectionLocationHeight = doc.createElement("ProjectLocationHeight");
            eleProjectionLocationHeight.setTextContent(
                TextFormat.formatDecimals(blhLocal.getAltitude(), 10, true));
            eleLocalSite.appendChild(eleProjectionLocationHeight);
          }

          eleCoordinateSystem.appendChild(eleLocalSite);

          // <Datum>
          tagDatumTransformParameter dm = cp.getDatumParam();

          Element eleDatum = doc.createElement("Datum");
          {
            // <Type>
            Element eleType = doc.createElement("Type");
            // A Molodensky datum is written as three parameters. Every other non-null mode is
            // written as seven parameters.
            if (dm.getMode() == DatumType.TYPE_DATUM_NULL) {
              eleType.setTextContent("NoAdjustment");
            } else if (dm.getMode() == DatumType.TYPE_DATUM_MOLODENSKY) {
              eleType.setTextContent("ThreeParameter");
            } else {
              eleType.setTextContent("SevenParameter");
            }
            eleDatum.appendChild(eleType);

            // Datum parameters are written only when a transformation is set. A three-parameter
            // datum writes translations only, with no rotations or scale.
            if (dm.getMode() != DatumType.TYPE_DATUM_NULL) {
              Element eleDirection = doc.createElement("Direction");
              eleDirection.setTextContent("WGS84ToLocal");
              eleDatum.appendChild(eleDirection);

              Element eleEarthRadius = doc.createElement("EarthRadius");
              eleEarthRadius.setTextContent(
                  TextFormat.formatDecimals(ee.getSemiMajorAxis(), 4, true));
              eleDatum.appendChild(eleEarthRadius);

              Element eleFlattening = doc.createElement("Flattening");
              eleFlattening.setTextContent(
                  TextFormat.formatDecimals(1.0 / ee.getFlattening(), 12, true));
              eleDatum.appendChild(eleFlattening);

              Element eleTranslationX = doc.createElement("TranslationX");
              eleTranslationX.setTextContent(TextFormat.formatDecimals(dm.getDX(), 6, true));
              eleDatum.appendChild(eleTranslationX);

              Element eleTranslationY = doc.createElement("TranslationY");
              eleTranslationY.setTextContent(TextFormat.formatDecimals(dm.getDY(), 6, true));
              eleDatum.appendChild(eleTranslationY);

              Element eleTranslationZ = doc.createElement("TranslationZ");
              eleTranslationZ.setTextContent(TextFormat.formatDecimals(dm.getDZ(), 6, true));
              eleDatum.appendChild(eleTranslationZ);

              if (dm.getMode() != DatumType.TYPE_DATUM_MOLODENSKY) {
                Element eleRotationX = doc.createElement("RotationX");
                // Rotations are multiplied by 3600 when written. For example, 0.0001 becomes 0.36.
                eleRotationX.setTextContent(TextFormat.formatDecimals(dm.getRX() * 3600.0, 6, true));
                eleDatum.appendChild(eleRotationX);

                Element eleRotationY = doc.createElement("RotationY");
                eleRotationY.setTextContent(TextFormat.formatDecimals(dm.getRY() * 3600.0, 6, true));
                eleDatum.appendChild(eleRotationY);

                Element eleRotationZ = doc.createElement("RotationZ");
                eleRotationZ.setTextContent(TextFormat.formatDecimals(dm.getRZ() * 3600.0, 6, true));
                eleDatum.appendChild(eleRotationZ);

                // RotationZ is appended a second time, so seven-parameter datums carry two
                // RotationZ elements with the same value.
                eleRotationZ = doc.createElement("RotationZ");
                eleRotationZ.setTextContent(TextFormat.formatDecimals(dm.getRZ() * 3600.0, 6, true));
                eleDatum.appendChild(eleRotationZ);

                Element eleScale = doc.createElement("Scale");
                // The stored scale is an offset from 1 and is written as a full factor. For
                // example, K = 2e-6 becomes 1.000002000000.
                eleScale.setTextContent(TextFormat.formatDecimals(1.0 + dm.getK(), 12, true));
                eleDatum.appendChild(eleScale);
              }
            }
          }

          eleCoordinateSystem.appendChild(eleDatum);

          // <HorizontalAdjustment>
          tagHorizontalTransformParameter htp = cp.getHorizontalParam();

          Element eleHorizontalAdjustment = doc.createElement("HorizontalAdjustment");
          {
            Element eleType = doc.createElement("Type");
            if (htp.getMode() == HorizontalType.TYPE_HORIZONTAL_NULL) {
              eleType.setTextContent("NoAdjustment");
            } else {
              eleType.setTextContent("PlaneAdjustment");
            }
            eleHorizontalAdjustment.appendChild(eleType);

            // Plane adjustment parameters are emitted only when the horizontal mode is not null.
            if (htp.getMode() != HorizontalType.TYPE_HORIZONTAL_NULL) {
              Element eleOriginNorth = doc.createElement("OriginNorth");
              eleOriginNorth.setTextContent(TextFormat.formatDecimals(htp.getOrgN(), 6, true));
              eleHorizontalAdjustment.appendChild(eleOriginNorth);

              Element eleOriginEast = doc.createElement("OriginEast");
              eleOriginEast.setTextContent(TextFormat.formatDecimals(htp.getOrgE(), 6, true));
              eleHorizontalAdjustment.appendChild(eleOriginEast);

              Element eleTranslationNorth = doc.createElement("TranslationNorth");
              eleTranslationNorth.setTextContent(TextFormat.formatDecimals(htp.getDN(), 6, true));
              eleHorizontalAdjustment.appendChild(eleTranslationNorth);

              Element eleTranslationEast = doc.createElement("TranslationEast");
              eleTranslationEast.setTextContent(TextFormat.formatDecimals(htp.getDE(), 6, true));
              eleHorizontalAdjustment.appendChild(eleTranslationEast);

              Element eleRotation = doc.createElement("Rotation");
              eleRotation.setTextContent(TextFormat.formatDecimals(htp.getCa(), 12, true));
              eleHorizontalAdjustment.appendChild(eleRotation);

              Element eleScaleFactor = doc.createElement("ScaleFactor");
              eleScaleFactor.setTextContent(TextFormat.formatDecimals(htp.getCk(), 12, true));
              eleHorizontalAdjustment.appendChild(eleScaleFactor);
            }
          }

          eleCoordinateSystem.appendChild(eleHorizontalAdjustment);

          // <VerticalAdjustment>
          tagVerticalTransformParameter vtp = cp.getVerticalParam();

          Element eleVerticalAdjustment = doc.createElement("VerticalAdjustment");
          {
            Element eleType = doc.createElement("Type");

            if (vtp.getMode() == VerticalMode.TYPE_VERTUCAL_NULL) {
              eleType.setTextContent("NoAdjustment");
            } else if (vtp.getMode() == VerticalMode.TYPE_VERTUCAL_TGO) {
              eleType.setTextContent("InclinedPlane");
            } else {
              eleType.setTextContent(CoordSystemText.verticalName(vtp.getMode()));
            }
            eleVerticalAdjustment.appendChild(eleType);

            // Only the inclined-plane mode writes parameters. Every other vertical mode writes
            // just its type.
            switch (vtp.getMode()) {
              case TYPE_VERTUCAL_TGO:
              {
                tagVerticalBalancingParameter vb = vtp.getVerBalancing();

                Element eleOriginNorth = doc.createElement("OriginNorth");
                eleOriginNorth.setTextContent(TextFormat.formatDecimals(vb.getOrgN(), 6, true));
                eleVerticalAdjustment.appendChild(eleOriginNorth);

                Element eleOriginEast = doc.createElement("OriginEast");
                eleOriginEast.setTextContent(TextFormat.formatDecimals(vb.getOrgN(), 6, true));
                eleVerticalAdjustment.appendChild(eleOriginEast);

                Element eleSlopeNorthPerUnit = doc.createElement("SlopeNorthPerUnit");
                eleSlopeNorthPerUnit.setTextContent(TextFormat.formatDecimals(vb.getNorthSlope(), 10, true));
                eleVerticalAdjustment.appendChild(eleSlopeNorthPerUnit);

                Element eleSlopeEastPerUnit = doc.createElement("SlopeEastPerUnit");
                eleSlopeEastPerUnit.setTextContent(TextFormat.formatDecimals(vb.getEastSlope(), 10, true));
                eleVerticalAdjustment.appendChild(eleSlopeEastPerUnit);

                Element eleConstantAdjustment = doc.createElement("ConstantAdjustment");
                eleConstantAdjustment.setTextContent(TextFormat.formatDecimals(vb.getDH(), 6, true));
                eleVerticalAdjustment.appendChild(eleConstantAdjustment);
              } break;

              default:
                break;
            }
          }

          eleCoordinateSystem.appendChild(eleVerticalAdjustment);
        }

        eleEnvironment.appendChild(eleCoordinateSystem);

        // <TimeZone>
        Element eleTimeZone = doc.createElement("TimeZone");
        {
          Element eleZoneName = doc.createElement("ZoneName");
          eleZoneName.setTextContent(timeZone.getDisplayName());
          eleTimeZone.appendChild(eleZoneName);

          Element eleHoursToUTC = doc.createElement("HoursToUTC");
          eleHoursToUTC.setTextContent(
              TextFormat.formatWithPrecision(timeZone.getRawOffset() / 1000 / 3600.0, true));
          eleTimeZone.appendChild(eleHoursToUTC);
        }

        eleEnvironment.appendChild(eleTimeZone);
      }

      eleJobFile.appendChild(eleEnvironment);
      doc.appendChild(eleJobFile);

      TransformerFactory transformerFactory = TransformerFactory.newInstance();
      Transformer transformer = transformerFactory.newTransformer();

      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      // This is a processor-specific property that sets a two-space indent. Transformers that do
      // not recognise it may throw.
      transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
      transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");

      // write to a temporary file first when the target is outside external storage
      String strFilePathName = filePathName;
      // Targets outside external storage are written to the cache directory under the same file
      // name and then moved. Any stale cache file with that name is deleted first.
      if (FileStorageUtils.isOutsideExternalStorage(filePathName)) {
        strFilePathName = ProjectManager.getInstance().getCacheDir() + "/" + new File(strFilePathName).getName();
        File fileTemp = new File(strFilePathName);
        if (fileTemp.exists()) {
          fileTemp.delete();
        }
      }

      transformer.transform(new DOMSource(doc), new StreamResult(strFilePathName));
      // Only a direct write notifies that the file was saved. The moved file relies on moveFile.
      if (!strFilePathName.equals(filePathName)) {
        FileStorageUtils.moveFile(strFilePathName, filePathName);
      } else {
        AppUtils.notifyFileSaved(filePathName);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      return false;
    }

    // Reports failure when the export was cancelled, even though the file has already been
    // written.
    return !cancelled;
  }

    private boolean useCustomOption = false;

    private String customOptionText = "";

    private boolean exportHeader = false;

    private boolean exportDetails = false;
	
	/**
	 * Averages the NEh coordinates of records. Each term is divided by the count inside the loop
	 * rather than once at the end. An empty list returns (0, 0, 0).
	 */
	class CoordAverager
	{
		public tagNEhCoord average()
		{
			double dNorth = 0.0;
			double dEast = 0.0;
			double dHeight = 0.0;
			for (int i = 0; i < records.size(); ++i)
			{
				tagNEhCoord coord = records.get(i).getNeCoord();
				dNorth += coord.getNorth() / records.size();
				dEast += coord.getEast() / records.size();
				dHeight += coord.getHeight() / records.size();
			}
			
			tagNEhCoord coordAverage = new tagNEhCoord();
			coordAverage.setNorth(dNorth);
			coordAverage.setEast(dEast);
			coordAverage.setHeight(dHeight);
			
			return coordAverage;
		}
		
		public ArrayList<PointRecord> records = new ArrayList<>();
	}

    private boolean exportSurveyToFile(ArrayList<Long> pointIdList, String fileToExport, String textEncoding) {
        String temporaryFile = fileToExport;

        // Get all the points
        ArrayList<PointRecord> pointRecords = new ArrayList<>();
        int lastProgress = 0;
        for (int i = 0; i < pointIdList.size(); i++) {
            if (cancelled)
                return false;

            // The three phases map to progress bands of 0–50, 50–70 and 70–100. A position is
            // posted only when the integer percentage changes. With 3 ids, this phase posts 16, 33
            // and 50.
            int progress = (i + 1) * 50 / pointIdList.size();
            if (lastProgress != progress) {
                NetworkEventDispatcher.postPosition(progress);
                lastProgress = progress;
            }

            PointRecord rec = getProjectData().getPointById(pointIdList.get(i));
            if (rec != null) {
                pointRecords.add(rec);
            }
        }

        UnitType unitShow = getLengthUnit();

        class Aux {
            public jxl.write.WritableCellFormat m_TableTextStyleTitle;
            public jxl.write.WritableCellFormat m_TableTextStyle;

            void Init() {
                try {
                    jxl.write.WritableFont TableTextFontTitle = new jxl.write.WritableFont(jxl.write.WritableFont.ARIAL, 10, jxl.write.WritableFont.BOLD);
                    m_TableTextStyleTitle = new jxl.write.WritableCellFormat(TableTextFontTitle);
                    m_TableTextStyleTitle.setAlignment(jxl.format.Alignment.CENTRE);
                    m_TableTextStyleTitle.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
                    m_TableTextStyleTitle.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN);
                    m_TableTextStyleTitle.setBackground(jxl.format.Colour.DARK_PURPLE);

                    jxl.write.WritableFont TableTextFont = new jxl.write.WritableFont(jxl.write.WritableFont.ARIAL, 10);
                    m_TableTextStyle = new jxl.write.WritableCellFormat(TableTextFont);
                    m_TableTextStyle.setAlignment(jxl.format.Alignment.CENTRE);
                    m_TableTextStyle.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
                } catch (jxl.write.WriteException e) {
                    e.printStackTrace();
                }
            }
        }
        Aux autoClass = new Aux();
        autoClass.Init();

        // Destinations outside external storage are first written to a cache file with the same
        // name. The file is moved into place only after a successful export. Any stale cache copy
        // is deleted so the workbook starts empty.
        if (FileStorageUtils.isOutsideExternalStorage(fileToExport)) {
            temporaryFile = ProjectManager.getInstance().getCacheDir() + "/"
                    + new File(fileToExport).getName();
            File cachedFile = new File(temporaryFile);
            if (cachedFile.exists()) {
                cachedFile.delete();
            }
        }

        jxl.write.WritableWorkbook workbook = null;
        boolean bSuccess = false;
        try {
            new jxl.WorkbookSettings().setEncoding(textEncoding);

            File fileToWrite = new File(temporaryFile);
            if (!fileToWrite.exists())
                fileToWrite.createNewFile();

            workbook = jxl.Workbook.createWorkbook(fileToWrite);

            jxl.write.WritableSheet sheet = workbook.createSheet("Turkish", 0);

            // Header merges: columns 12–14 and 15–17 each share one group title in row 0. Each of
            // columns 0–11 spans rows 0 and 1, because only the coordinate columns have a second
            // header row.
            sheet.mergeCells(15, 0, 17, 0);
            sheet.mergeCells(12, 0, 14, 0);
            sheet.mergeCells(0, 0, 0, 1);
            sheet.mergeCells(1, 0, 1, 1);
            sheet.mergeCells(2, 0, 2, 1);
            sheet.mergeCells(3, 0, 3, 1);
            sheet.mergeCells(4, 0, 4, 1);
            sheet.mergeCells(5, 0, 5, 1);
            sheet.mergeCells(6, 0, 6, 1);
            sheet.mergeCells(7, 0, 7, 1);
            sheet.mergeCells(8, 0, 8, 1);
            sheet.mergeCells(9, 0, 9, 1);
            sheet.mergeCells(10, 0, 10, 1);
            sheet.mergeCells(11, 0, 11, 1);

            sheet.addCell(new jxl.write.Label(0, 0, "POINT NAME", autoClass.m_TableTextStyleTitle));
            sheet.addCell(new jxl.write.Label(1, 0, "SESSION NO", autoClass.m_TableTextStyleTitle));
            sheet.addCell(new jxl.write.Label(2, 0, "SESSION TIME(UTC)",
                    autoClass.m_TableTextStyleTitle));
            sheet.addCell(new jxl.write.Label(3, 0, "EPOCHS", autoClass.m_TableTextStyleTitle));
            sheet.addCell(new jxl.write.Label(4, 0, "DATA COLLECT INTERVAL",
                    autoClass.m_TableTextStyleTitle));
            sheet.addCell(new jxl.write.Label(5, 0, "SV NO", autoClass.m_TableTextStyleTitle));
            sheet.addCell(new jxl.write.Label(6, 0, "HRMS(m)", autoClass.m_TableTextStyleTitle));
            sheet.addCell(new jxl.write.Label(7, 0, "VRMS(m)", autoClass.m_TableTextStyleTitle));
            sheet.addCell(new jxl.write.Label(8, 0, "PDOP", autoClass.m_TableTextStyleTitle));
            sheet.addCell(new jxl.write.Label(9, 0, "SOLUTION", autoClass.m_TableTextStyleTitle));
            sheet.addCell(new jxl.write.Label(10, 0, "MOUNT POINT", autoClass.m_TableTextStyleTitle));
            sheet.addCell(new jxl.write.Label(11, 0, "ANTENNA HEIGHT", autoClass.m_TableTextStyleTitle));

            String strCoordinateName = "ABSOLUTE COORDINATES";
            tagCoordinateSystemParameter coordinateParameter = CoordSystemSetting
                    .getInstance().buildCoordinateParameter();
            if (coordinateParameter != null) {
                strCoordinateName += TextFormat.format2("(%s)", coordinateParameter.getName());
            }
            sheet.addCell(new jxl.write.Label(12, 0, "COORDINATES", autoClass.m_TableTextStyleTitle));
            sheet.addCell(new jxl.write.Label(15, 0, strCoordinateName, autoClass.m_TableTextStyleTitle));

            sheet.addCell(new jxl.write.Label(12, 1, "EASTING(Y)(m)", autoClass.m_TableTextStyleTitle));
            sheet.addCell(new jxl.write.Label(13, 1, "NORTHING(X)(m)", autoClass.m_TableTextStyleTitle));
            sheet.addCell(new jxl.write.Label(14, 1, "ELIPSOIDAL HEIGHT(H)(m)",
                    autoClass.m_TableTextStyleTitle));
            sheet.addCell(new jxl.write.Label(15, 1, "EASTING(Y)(m)", autoClass.m_TableTextStyleTitle));
            sheet.addCell(new jxl.write.Label(16, 1, "NORTHING(X)(m)", autoClass.m_TableTextStyleTitle));
            sheet.addCell(new jxl.write.Label(17, 1, "ELIPSOIDAL HEIGHT(H)(m)",
                    autoClass.m_TableTextStyleTitle));

            // Data starts below the two header rows.
            int nRow = 2;

            // Try to find pointRecords that are almost in the same place and export them into
            // a single group
            ArrayList<CoordAverager> groups = new ArrayList<>();
            for (int i = 0; i < pointRecords.size(); i++) {
                if (cancelled)
                    break;

                int progress = (i + 1) * 20 / pointRecords.size() + 50;
                if (lastProgress != progress) {
                    NetworkEventDispatcher.postPosition(progress);
                    lastProgress = progress;
                }

                PointRecord pointRecord = pointRecords.get(i);
                // A smoothed point becomes one group of its own, holding one copy per stored
                // static or laser record. The copy carries that record so its coordinate is
                // recomputed from it.
                if (pointRecord.averagePoint != null) {
                    CoordAverager current = new CoordAverager();

                    if (pointRecord.averagePoint.isSurveyType()) {
                        for (int k = 0; k < pointRecord.averagePoint.pointIds.size(); k++) {
                            StaticSurveyRecord surveyRecord = getProjectData()
                                    .getSurveyRecord(pointRecord.averagePoint.pointIds.get(k));
                            if (surveyRecord != null) {
                                PointRecord rec = new PointRecord();
                                rec.copyFrom(pointRecord);
                                rec.setPointType(PointType.POINT_TYPE_SURVEY_SMOOTH);
                                rec.surveyData = surveyRecord;
                                current.records.add(rec);
                            }
                        }
                    } else if (pointRecord.averagePoint.isLaserType()) {
                        for (int k = 0; k < pointRecord.averagePoint.pointIds.size(); k++) {
                            LaserSurveyPoint surveyRecord = getProjectData()
                                    .getLaserSurveyRecord(pointRecord.averagePoint.pointIds.get(k));
                            if (surveyRecord != null) {
                                PointRecord rec = new PointRecord();
                                rec.copyFrom(pointRecord);
                                rec.setPointType(PointType.POINT_TYPE_LASER_SURVEY);
                                rec.offsetPoint = surveyRecord;
                                current.records.add(rec);
                            }
                        }
                    }
                    groups.add(current);
                }

                // Laser-averaged points always form their own group and skip the proximity merge
                // below, because of the continue.
                if (pointRecord.averagePoint != null) {
                    CoordAverager current = new CoordAverager();

                    for (int k = 0; k < pointRecord.averagePoint.pointIds.size(); k++) {
                        LaserSurveyPoint surveyRecord = getProjectData()
                                .getLaserSurveyRecord(pointRecord.averagePoint.pointIds.get(k));
                        if (surveyRecord != null) {
                            PointRecord rec = new PointRecord();
                            rec.copyFrom(pointRecord);
                            rec.setPointType(PointType.POINT_TYPE_LASER_SURVEY);
                            rec.offsetPoint = surveyRecord;
                            current.records.add(rec);
                        }
                    }

                    groups.add(current);
                    continue;
                }

                // A point with smoothData but no laserData and a direct record also enters
                // proximity grouping. It can then be merged into the group it just created.
                if (pointRecord.surveyData != null || pointRecord.offsetPoint != null) {
                    tagNEhCoord coord = pointRecord.getNeCoord();

                    boolean bFound = false;

                    for (int k = 0; k < groups.size(); k++) {
                        CoordAverager current = groups.get(k);
                        // Groups are never empty when reached here, unless a smooth or laser group
                        // found none of its stored records. In that case get(0) throws, and the
                        // outer catch fails the whole export.
                        tagNEhCoord temp = current.records.get(0).getNeCoord();

                        // Two records join a group when N, E and H all differ from the group's
                        // first record by less than 0.07 in stored coordinate units. Each record
                        // is compared only with that first record, not with the running average,
                        // and it joins the first group that matches. Records with identical names
                        // can still land in separate groups when they are 0.07 or more apart.
                        if (Math.abs(temp.getN() - coord.getN()) < 0.07
                                && Math.abs(temp.getE() - coord.getE()) < 0.07
                                && Math.abs(temp.getH() - coord.getH()) < 0.07) {
                            current.records.add(pointRecords.get(i));
                            bFound = true;
                            break;
                        }
                    }

                    if (!bFound) {
                        CoordAverager current = new CoordAverager();
                        current.records.add(pointRecords.get(i));
                        groups.add(current);
                    }
                }
            }

            // Number of records in all groups, for the progress of the writing phase
            int nTotalRecords = 0;
            for (int k = 0; k < groups.size(); k++) {
                nTotalRecords += groups.get(k).records.size();
            }

            int nCurrentRecord = 0;
            for (int currentGroup = 0; currentGroup < groups.size(); currentGroup++) {
                if (cancelled)
                    break;

                tagNEhCoord totalAverage = groups.get(currentGroup).average();
                // Column 0 is merged over the group's rows only when every record shares one name.
                // The name is then written once, on the first row.
                boolean bSamePoint = true;
                for (int i = 1; i < groups.get(currentGroup).records.size(); i++) {
                    if (!groups.get(currentGroup).records.get(i - 1).name
                            .equals(groups.get(currentGroup).records.get(i).name)) {
                        bSamePoint = false;
                    }
                }

                // The merge ranges span every record in the group. Records with no static record
                // are skipped below and write no row, so a merge can reach into the next group's
                // rows.
                if (groups.get(currentGroup).records.size() > 1) {
                    if (bSamePoint) {
                        sheet.mergeCells(0, nRow, 0,
                                groups.get(currentGroup).records.size() + nRow - 1);
                    }
                    sheet.mergeCells(15, nRow, 15,
                            groups.get(currentGroup).records.size() + nRow - 1);
                    sheet.mergeCells(16, nRow, 16,
                            groups.get(currentGroup).records.size() + nRow - 1);
                    sheet.mergeCells(17, nRow, 17,
                            groups.get(currentGroup).records.size() + nRow - 1);
                }

                for (int i = 0; i < groups.get(currentGroup).records.size(); i++) {
                    if (cancelled)
                        break;

                    nCurrentRecord++;
                    // nTotalRecords is not zero here, because this line runs only for a group that
                    // has records. Rows skipped below for lack of a static record still count, so
                    // the final progress is still 100.
                    int progress = nCurrentRecord * 30 / nTotalRecords + 70;
                    if (lastProgress != progress) {
                        NetworkEventDispatcher.postPosition(progress);
                        lastProgress = progress;
                    }

                    PointRecord rec = groups.get(currentGroup).records.get(i);

                    StaticSurveyRecord staticRecord = rec.getDataPoint();
                    // Only static records produce a row. Laser-only records still count toward the
                    // group average and the merge heights.
                    if (staticRecord == null) {
                        continue;
                    }

                    tagNEhCoord coord = rec.getNeCoord();

                    // The session number restarts at 1 for each group.
                    if (!bSamePoint || i == 0) {
                        sheet.addCell(new jxl.write.Label(0, nRow, rec.name, autoClass.m_TableTextStyle));
                    }
                    sheet.addCell(new jxl.write.Label(1, nRow, TextFormat.formatInt(i + 1),
                            autoClass.m_TableTextStyle));
                    sheet.addCell(new jxl.write.Label(2, nRow, staticRecord.getBaseTime().toString(),
                            autoClass.m_TableTextStyle));
                    sheet.addCell(new jxl.write.Label(3, nRow, "" + staticRecord.getEpochCount(),
                            autoClass.m_TableTextStyle));
                    sheet.addCell(new jxl.write.Label(4, nRow, "1", autoClass.m_TableTextStyle));
                    sheet.addCell(new jxl.write.Label(5, nRow, "" + staticRecord.getGgaSatInLock(),
                            autoClass.m_TableTextStyle));
                    sheet.addCell(new jxl.write.Label(6, nRow,
                            TextFormat.formatDefault(staticRecord.getHrms()),
                            autoClass.m_TableTextStyle));
                    sheet.addCell(new jxl.write.Label(7, nRow,
                            TextFormat.formatDefault(staticRecord.getVrms()),
                            autoClass.m_TableTextStyle));
                    sheet.addCell(new jxl.write.Label(8, nRow,
                            TextFormat.formatDefault(staticRecord.getPdop()),
                            autoClass.m_TableTextStyle));
                    sheet.addCell(new jxl.write.Label(9, nRow, staticRecord.getFixStatusText(),
                            autoClass.m_TableTextStyle));
                    sheet.addCell(new jxl.write.Label(10, nRow, mountPointOf(staticRecord),
                            autoClass.m_TableTextStyle));
                    sheet.addCell(new jxl.write.Label(11, nRow,
                            TextFormat.formatFixed(
                                    unitShow.convertLength(staticRecord.getAntennaHeight()),
                                    getPrecision()),
                            autoClass.m_TableTextStyle));
                    sheet.addCell(new jxl.write.Label(12, nRow,
                            TextFormat.formatFixed(
                                    unitShow.convertLength(coord.getE()),
                                    getPrecision()),
                            autoClass.m_TableTextStyle));
                    sheet.addCell(new jxl.write.Label(13, nRow,
                            TextFormat.formatFixed(unitShow.convertLength(coord.getN()),
                                    getPrecision()),
                            autoClass.m_TableTextStyle));
                    sheet.addCell(new jxl.write.Label(14, nRow,
                            TextFormat.formatFixed(unitShow.convertLength(coord.getH()),
                                    getPrecision()),
                            autoClass.m_TableTextStyle));

                    // The group average is written once, on the group's first written record. This
                    // lines up with the merged cells in columns 15–17.
                    if (i == 0) {
                        sheet.addCell(new jxl.write.Label(15, nRow,
                                TextFormat.formatFixed(
                                        unitShow.convertLength(totalAverage.getE()),
                                        getPrecision()),
                                autoClass.m_TableTextStyle));
                        sheet.addCell(new jxl.write.Label(16, nRow,
                                TextFormat.formatFixed(
                                        unitShow.convertLength(totalAverage.getN()),
                                        getPrecision()),
                                autoClass.m_TableTextStyle));
                        sheet.addCell(new jxl.write.Label(17, nRow,
                                TextFormat.formatFixed(
                                        unitShow.convertLength(totalAverage.getH()),
                                        getPrecision()),
                                autoClass.m_TableTextStyle));
                    }

                    nRow++;
                }
            }

            for (int i = 0; i < nRow; i++) {
                sheet.setRowView(i, 360);
            }

            sheet.setColumnView(0, 12);
            sheet.setColumnView(1, 12);

            sheet.setColumnView(2, 32);
            sheet.setColumnView(3, 16);
            sheet.setColumnView(4, 24);
            sheet.setColumnView(5, 16);
            sheet.setColumnView(6, 16);
            sheet.setColumnView(7, 16);
            sheet.setColumnView(8, 16);
            sheet.setColumnView(9, 24);
            sheet.setColumnView(10, 24);
            sheet.setColumnView(11, 24);
            sheet.setColumnView(12, 24);
            sheet.setColumnView(13, 24);
            sheet.setColumnView(14, 24);
            sheet.setColumnView(15, 24);
            sheet.setColumnView(16, 24);
            sheet.setColumnView(17, 24);

            workbook.write();

            bSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (workbook != null) {
                try {
                    workbook.close();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }

        // A partial or failed output is removed. This deletes the cache file, or the destination
        // itself when no cache was used.
        if (cancelled || !bSuccess) {
            try {
                File f = new File(temporaryFile);
                f.delete();
            } catch (Exception e) {
                // Ignore
            }
            // A failed export that was not cancelled also returns true here, so callers cannot
            // tell it from success; a cancelled export returns false after the partial file is
            // removed.
            return !cancelled;
        }
        if (!temporaryFile.equals(fileToExport)) {
            FileStorageUtils.moveFile(temporaryFile, fileToExport);
        }

        AppUtils.notifyFileChanged(fileToExport);

        return true;
    }
	private boolean exportLines = false;
	
	private boolean exportPointsGeoJson(ArrayList<Long> vPointSelect, String strPath, String strCharset) {
		SafeFileWriter safeWriter = new SafeFileWriter(strPath);
		// The export stops if the target already exists or cannot be opened. No partial file is
		// written in that case.
		if (safeWriter.exists() || !safeWriter.openForWrite()) {
			return false;
		}
		
		try {
			JSONObject geoJsonObject = new JSONObject();
			geoJsonObject.put("type", "FeatureCollection");
			geoJsonObject.put("name", ProjectManager.getInstance().getProjectName());

			JSONArray geoFeaturesArray = new JSONArray();
			
			int nPos = 0;
			for (int i = 0; i < vPointSelect.size() && !cancelled; i++) {
				// Progress is posted only when the whole percentage changes, so 1000 points send
				// about 100 events instead of 1000. (i + 1) makes the last point report exactly
				// 100.
				if (nPos != (i + 1) * 100 / vPointSelect.size()) {
					nPos = (i + 1) * 100 / vPointSelect.size();
					NetworkEventDispatcher.postPosition(nPos);
				}

				PointRecord pointData = this.getProjectData().getPointById(vPointSelect.get(i));

				// 获得数据
				if (pointData == null) {
					continue;
				}

				tagBLHCoord pt84 = pointData.getBlhCoord();

				JSONObject geoFeaturePointObject = new JSONObject();
				geoFeaturePointObject.put("type", "Feature");
				
				JSONObject geoPointObject = new JSONObject();
				geoPointObject.put("type", "Point");

				JSONArray coordinatesArray = new JSONArray();
				// GeoJSON positions are ordered longitude, latitude, altitude.
				coordinatesArray.put(pt84.getLongitude());
				coordinatesArray.put(pt84.getLatitude());
				coordinatesArray.put(pt84.getAltitude());
				geoPointObject.put("coordinates", coordinatesArray);
				
				geoFeaturePointObject.put("geometry", geoPointObject);
				
				JSONObject geoPointPropertiesObject = new JSONObject();
				geoPointPropertiesObject.put("ptName", pointData.name);
				geoPointPropertiesObject.put("code", pointData.code);
				geoPointPropertiesObject.put("collectTime", pointData.getTime().toString());
				geoPointPropertiesObject.put("remark", pointData.attribute);
				
				geoFeaturePointObject.put("properties", geoPointPropertiesObject);
				
				geoFeaturesArray.put(geoFeaturePointObject);
			}

			geoJsonObject.put("features", geoFeaturesArray);
			// The whole collection is built in memory and written in one call.
			safeWriter.writeStringWithCharset(geoJsonObject.toString(2), strCharset);
		}
		catch (Exception e) {
			// Any failure while building or writing is treated as a cancel, so the partial output
			// is discarded below. It also leaves cancelled set for later exports on this
			// instance.
			cancelled = true;
		}

		if (cancelled) {
			safeWriter.discard();
		} else {
			safeWriter.commit();
		}
		return !cancelled;
	}

    private boolean exportPointLayer(ArrayList<Long> vPointSelect, String strPath) {
        // For external paths write to the cache first, then move the file to the destination.
        String shpWorkPath = strPath;
        // Paths outside external storage are written in the cache directory and moved afterwards.
        // A stale cache file with the same name is removed first so it is never mixed into the new
        // output.
        if (FileStorageUtils.isOutsideExternalStorage(strPath)) {
            String cacheName = new File(strPath).getName();
            shpWorkPath = ProjectManager.getInstance().getCacheDir() + "/" + cacheName;
            File cacheFile = new File(shpWorkPath);
            if (cacheFile.exists()) cacheFile.delete();
        }

        try {
            // first pass: find extent
            double minLat = 1e10, maxLat = -1e10;
            double minLon = 1e10, maxLon = -1e10;

            for (int i = 0; i < vPointSelect.size(); i++) {
                // A cancel during the extent scan returns false before any file is created, so
                // there is nothing to clean up.
                if (cancelled) return !cancelled;
                PointRecord pd = this.getProjectData().getPointById(vPointSelect.get(i));
                if (pd == null) continue;
                tagBLHCoord pt = pd.getBlhCoord();
                minLat = Math.min(minLat, pt.getLatitude());
                maxLat = Math.max(maxLat, pt.getLatitude());
                minLon = Math.min(minLon, pt.getLongitude());
                maxLon = Math.max(maxLon, pt.getLongitude());
            }

            // second pass: write
            GeoWriter writer =
                new GeoWriter(shpWorkPath, "gnss", false,
                        minLat, minLon, maxLat, maxLon);
            writer.startTrack();

            GeoLayerWriter layerWriter = writer.getTrack();
            String shpName = new File(strPath).getName();
            // The layer name is the file name without its extension; "pts.shp" gives "pts". A name
            // that starts with a dot keeps its full text because indexOf must be above 0.
            if (shpName.indexOf('.') > 0) shpName = shpName.substring(0, shpName.lastIndexOf('.'));
            if (!shpName.isEmpty()) layerWriter.addName(shpName);
            layerWriter.startSegment();

            GeoLayer layer = layerWriter.getSegment();

            int nPos = 0;
            for (int i = 0; i < vPointSelect.size() && !cancelled; i++) {
                if (nPos != (i + 1) * 100 / vPointSelect.size()) {
                    nPos = (i + 1) * 100 / vPointSelect.size();
                    NetworkEventDispatcher.postPosition(nPos);
                }
                PointRecord pd = this.getProjectData().getPointById(vPointSelect.get(i));
                if (pd == null) continue;
                tagBLHCoord pt = pd.getBlhCoord();
                layer.addPoint(pt.getLatitude(), pt.getLongitude());
                GeoFeature feat = layer.getPoint();
                // Elevation is stored in the project's display unit, but latitude and longitude
                // stay in degrees.
                feat.addElevation(getLengthUnit().convertFromMeters(pt.getAltitude()));
                // Record times are turned into ISO-8601 UTC form by replacing the space with "T"
                // and adding "Z".
                feat.addTime(pd.getTime().toString().replace(" ", "T") + "Z");
            }
            writer.close();

        } catch (Exception e) {
            return false;
        }

        // The work file is deleted on cancel, even when it is the final destination.
        if (cancelled) {
            try { new File(shpWorkPath).delete(); } catch (Exception ignored2) {}
        } else if (!shpWorkPath.equals(strPath)) {
            // Copy from cache to the external destination
            FileStorageUtils.moveFile(shpWorkPath, strPath);
        } else {
            AppUtils.notifyFileCreated(strPath);
        }
        return !cancelled;
    }

	private boolean exportLinesGeoJson(String strPath, String strCharset) {
		ArrayList<LabeledPolyline> vPolyline = new ArrayList<>();

		String strLayName = mapLayerNames;
		// 导出所有图层
		if (strLayName != null && !strLayName.isEmpty()) {
		}

		ArrayList<DxfLayer> cadLayerArray = new ArrayList<>();
		for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); i++) {
			final DxfLayer cadLayer = CadDataManager.getInstance().getLayer(i);

			cadLayerArray.add(cadLayer);
		}

		for (int i = 0; i < cadLayerArray.size(); i++) {
			final DxfLayer cadLayer = cadLayerArray.get(i);

			int nObjectNum = cadLayer.getEntityCount();
			// A cancel stops the scan of the current layer only; later layers are still scanned.
			for (int j = 0; j < nObjectNum && !cancelled; ++j) {
				final CadElement element = cadLayer.getEntity(j);

				if (element instanceof PolygonElement) {
					vPolyline.add((PolygonElement) element);
				} else if (element instanceof LabeledPolyline) {
					vPolyline.add((LabeledPolyline) element);
				}
			}
		}

		// Returns false without creating a file when no polygon or labelled polyline exists.
		if (vPolyline.size() <= 0) {
			return false;
		}

		SafeFileWriter safeWriter = new SafeFileWriter(strPath);
		if (safeWriter.exists() || !safeWriter.openForWrite()) {
			return false;
		}

		UnitType unittype = getLengthUnit();
		try {
			// Each feature is written as its own JSON line ending in CRLF, not as a single
			// FeatureCollection.
			for (int i = 0; i < vPolyline.size(); i++) {
				final LabeledPolyline polyline = vPolyline.get(i);

				JSONObject jsonObjectGeo = new JSONObject();

				if(polyline.isClosed()) {
					jsonObjectGeo.put("type", "MultiPolygon");
				}
				else
				{
					jsonObjectGeo.put("type", "MultiPolyline");
				}
				
				JSONArray jsonArrayCoordinates = new JSONArray();
				JSONArray jsonArrayPart = new JSONArray();
				
				JSONArray jsonArrayLine = new JSONArray();
				for (int j = 0; j < polyline.getElementCount2(); ++j) {
					Point3D coord = (Point3D) polyline.getElement(j);
					
					JSONArray coordinate = new JSONArray();
					// The coordinate pairs are north, east in plane units, not longitude/latitude.
					coordinate.put(unittype.convertFromMeters(coord.north));
					coordinate.put(unittype.convertFromMeters(coord.east));
					jsonArrayLine.put(coordinate);
				}
				jsonArrayPart.put(jsonArrayLine);
				jsonArrayCoordinates.put(jsonArrayPart);
				jsonObjectGeo.put("coordinates", jsonArrayCoordinates);

				JSONObject jsonObjectProp = new JSONObject();
				jsonObjectProp.put("name", polyline.getName());
				jsonObjectProp.put("code", polyline.getCode());
				jsonObjectGeo.put("properties", jsonObjectProp);

				safeWriter.writeStringWithCharset(jsonObjectGeo.toString() + "\r\n", strCharset);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (cancelled) {
			safeWriter.discard();
		} else {
			safeWriter.commit();
		}
		return !cancelled;
	}

	private boolean exportPointsKml(ArrayList<Long> vPointSelect, String strPath) {
        // For external paths write to the cache first, then move the file to the destination.
        String kmlWorkPath = strPath;
        if (FileStorageUtils.isOutsideExternalStorage(strPath)) {
            String cacheName = new File(strPath).getName();
            kmlWorkPath = ProjectManager.getInstance().getCacheDir() + "/" + cacheName;
            File cacheFile = new File(kmlWorkPath);
            if (cacheFile.exists()) cacheFile.delete();
        }

		KmlWriter kmlWriter = new KmlWriter();

		try {
			if (!kmlWriter.open(kmlWorkPath, true)) {
				return false;
			}

			int nPos = 0;
			if (exportPoints) {
				// export points
				if (vPointSelect.size() > 0) {
					kmlWriter.beginFolder("Point");

					UnitType unittype = getLengthUnit();

					for (int i = 0; i < vPointSelect.size() && !cancelled; i++) {
						// Points take only the first half of the bar (0..50) because polylines may
						// follow; with 200 points, i = 99 gives 100*50/200 = 25.
						if (nPos != (i + 1) * 50 / vPointSelect.size()) {
							nPos = (i + 1) * 50 / vPointSelect.size();
							NetworkEventDispatcher.postPosition(nPos);
						}

						PointRecord pointData = this.getProjectData().getPointById(vPointSelect.get(i));

						// 获得数据
						if (pointData == null) {
							continue;
						}

						KmlPlacemark p = kmlWriter.new KmlPlacemark();

						// Ampersands are escaped by hand because the name goes into KML text as it
						// is. The description is a table that is already entity-encoded.
						p.setName(pointData.name.replace("&", "&amp;"));

						// construct remark from first
						String strExtData = TextFormat.format2("&lt;tr&gt;&lt;th&gt;%s&lt;/th&gt;&lt;td&gt;%s&lt;/td&gt;&lt;/tr&gt;", AppUtils.getStringRes(R.string.string_code).replace("&", "&amp;"), pointData.code.replace("&", "&amp;"));

						// N E
						tagNEhCoord pt84 = pointData.getNeCoord();
						strExtData +=
								TextFormat.format2(
										"&lt;tr&gt;&lt;th&gt;%s&lt;/th&gt;&lt;td&gt;%s&lt;/td&gt;&lt;/tr&gt;",
                                        AppUtils.getStringRes(R.string.string_n),
                                        TextFormat.formatFixed(unittype.convertFromMeters(pt84.getNorth()), getPrecision()) + unittype.getSymbol());
						strExtData +=
								TextFormat.format2(
										"&lt;tr&gt;&lt;th&gt;%s&lt;/th&gt;&lt;td&gt;%s&lt;/td&gt;&lt;/tr&gt;",
                                        AppUtils.getStringRes(R.string.string_e),
                                        TextFormat.formatFixed(unittype.convertFromMeters(pt84.getEast()), getPrecision()) + unittype.getSymbol());
						strExtData +=
								TextFormat.format2(
										"&lt;tr&gt;&lt;th&gt;%s&lt;/th&gt;&lt;td&gt;%s&lt;/td&gt;&lt;/tr&gt;",
                                        AppUtils.getStringRes(R.string.string_h),
                                        TextFormat.formatFixed(unittype.convertFromMeters(pt84.getHeight()), getPrecision()) + unittype.getSymbol());
						strExtData = TextFormat.format2("&lt;table&gt;%s&lt;/table&gt;", strExtData);

						p.setDescription(strExtData);

						p.clearCoordinates();

						tagBLHCoord pos = pointData.getBlhCoord();

						p.addCoordinate(pos);

						kmlWriter.addPlacemark(p);
					}

					kmlWriter.endFolder();
				}
			}

			// export line
			if (exportLines) {
				// export selected layer
				String[] layerList = null;
				// mapLayerNames is read as a comma-separated list of layer names. If it is empty, every
				// non-empty layer is exported.
				if (mapLayerNames != null && !mapLayerNames.isEmpty()) {
					layerList = mapLayerNames.split(",");
				}

				ArrayList<DxfLayer> cadLayerArray = new ArrayList<>();
				for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); i++) {
					DxfLayer layer = CadDataManager.getInstance().getLayer(i);
					if (layer.getEntityCount() > 0) {
						// 过滤指定图层, 或者导出所有图层
						if (layerList != null) {
							for (int j = 0; j < layerList.length; j++) {
								if (layerList[j].equals(layer.getName())) {
									cadLayerArray.add(layer);
									break;
								}
							}
						} else {
							cadLayerArray.add(layer);
						}
					}
				}

				ArrayList<CadPolylineEntity> vPolyline = new ArrayList<>();
				for (int i = 0; i < cadLayerArray.size(); i++) {
					DxfLayer cadLayer = cadLayerArray.get(i);

					int nObjectNum = cadLayer.getEntityCount();
					for (int j = 0; j < nObjectNum; ++j) {
						CadElement element = cadLayer.getEntity(j);
						if (element instanceof CadPolylineEntity) {
							CadPolylineEntity polyline = (CadPolylineEntity) element;

							// 获取参考元素
							if (polyline instanceof CadPolylineElement) {
								// A CadPolylineElement wraps another entity; its reference entity
								// is exported instead, and entries whose reference is null are
								// dropped.
								polyline = (CadPolylineEntity) ((CadPolylineElement) polyline).getParent();
							}

							if (polyline != null) {
								vPolyline.add(polyline);
							}
						}
					}
				}

				// 导出线数据
				if (vPolyline.size() > 0) {
					kmlWriter.beginFolder("Polyline");

					// 写入各个线要素

					for (int i = 0; i < vPolyline.size() && !cancelled; i++) {
						// The line phase maps progress onto 51..100, after the point phase's
						// 0..50; with 4 polylines and i = 1 the value is 2*50/4 + 50 = 75.
						if (nPos != (i + 1) * 50 / vPolyline.size() + 50) {
							nPos = (i + 1) * 50 / vPolyline.size() + 50;
							NetworkEventDispatcher.postPosition(nPos);
						}

						CadPolylineEntity pl = vPolyline.get(i);

						KmlPlacemark p = kmlWriter.new KmlPlacemark();

						p.setType(pl.isClosed() ? 2 : 1);

						// set name and description
						if (pl instanceof LabeledPolyline) {
							String strName = pl.getName();
							String strDescription = ((LabeledPolyline) pl).getCode();
							p.setName(strName.replace("&", "&amp;"));
							p.setDescription(strDescription.replace("&", "&amp;"));
						}

						p.clearCoordinates();

						for (int j = 0; j < pl.getElementCount2(); j++) {
							// CAD坐标
							if (j + 1 == pl.getElementCount2() && pl.isClosed()) {
								break;
							}

							Point3D crdCad = (Point3D) pl.getElement(j);

							// 还原为当前椭球的大地坐标
							p.addCoordinate(CoordSystemSetting.getInstance().nehToBlh(crdCad.east, crdCad.north, crdCad.height));
						}

						kmlWriter.addPlacemark(p);
					}

					kmlWriter.endFolder();
				}
			}

			kmlWriter.close();
		} catch (Exception e) {
			// On any failure the work file is deleted and false is returned, whatever
			// cancelled says.
			try { new File(kmlWorkPath).delete(); } catch (Exception ignored2) {}
			return false;
		}

		// Copy from cache to the external destination if needed.
		if (cancelled) {
			try { new File(kmlWorkPath).delete(); } catch (Exception ignored2) {}
		} else if (!kmlWorkPath.equals(strPath)) {
			FileStorageUtils.moveFile(kmlWorkPath, strPath);
		} else {
			AppUtils.notifyFileCreated(strPath);
		}
		return !cancelled;
	}

	private boolean exportPhotos(ArrayList<Long> vPointSelect, String strPath) {
        // ── Collect photos into a "<target>mark" folder next to the target ───────

        // Strip any extension and append "mark" to get the folder path
        String baseTarget  = (strPath.indexOf('.') > 0) ? strPath.substring(0, strPath.lastIndexOf('.')) : strPath;
        String markFolderPath = baseTarget + "mark";

        // Resolve / create the destination folder
        com.github.quaveto.libaums.fs.UsbFile targetUsbDir = null;

        // On USB the folder is resolved or created but never cleared. Locally an existing folder
        // is deleted first, so older photos do not remain.
        if (UsbFileUtils.isUsbPath(markFolderPath)) {
            targetUsbDir = UsbFileUtils.resolveUsbPath(markFolderPath, true);
        } else {
            File targetDir = new File(markFolderPath);
            if (targetDir.exists()) {
                FileStorageUtils.deleteRecursively(targetDir);
            }
            FileStorageUtils.ensureDirectory(markFolderPath);

            // Create a .nomedia to prevent gallery scanning
            File nomedia = new File(markFolderPath + "/.nomedia");
            if (!nomedia.exists()) {
                try { nomedia.createNewFile(); } catch (IOException e) { e.printStackTrace(); }
            }
        }

        // Optional name prefix
        String strNamePrefix = "";
        // Mode 1 puts the project name in front of every file. Mode 2 replaces the prefix with
        // each point's date, such as "20240105_", inside the loop.
        if (exportMode == 1) {
            strNamePrefix = TextFormat.format2("%s_", ProjectManager.getInstance().getProjectName());
        }

        // Copy images for each selected point
        int nPos = 0;
        for (int i = 0; i < vPointSelect.size() && !cancelled; i++) {
            if (nPos != (i + 1) * 100 / vPointSelect.size()) {
                nPos = (i + 1) * 100 / vPointSelect.size();
                NetworkEventDispatcher.postPosition(nPos);
            }

            PointRecord pointData = this.getProjectData().getPointById(vPointSelect.get(i));
            if (pointData == null) continue;

            // date prefix
            if (exportMode == 2) {
                tagDateTime t = pointData.getTime();
                strNamePrefix = TextFormat.format2("%d%02d%02d_", t.getYear(), t.getMonth(), t.getDay());
            }

            // Local continuous shooting photos
            boolean pic1 = false;
            // Numbered burst shots 9 down to 2 are copied first so pic1 is known before the main
            // photo is handled; if any exists, the main photo is renamed "-1" to sit in the same
            // numbered series.
            for (int n = 9; n >= 2; n--) {
                String strFileName = TextFormat.format2("%s/%s_%d.jpg",
                        ProjectManager.getInstance().getProjectImagesDir(),
                        ProjectManager.getInstance().getImageBaseName(pointData.pointNumber), n);
                if (new File(strFileName).exists()) {
                    if (targetUsbDir != null) {
                        String destName = TextFormat.format2("%s/%s%s-%d.jpg",
                                markFolderPath, strNamePrefix,
                                pointData.name.replace('/', '_'), n);
                        UsbFileUtils.copyFileToUsb(new File(strFileName), targetUsbDir, destName);
                    } else {
                        FileStorageUtils.copyFileByPath(strFileName,
                                TextFormat.format2("%s/%s%s-%d.jpg", markFolderPath, strNamePrefix,
                                        pointData.name.replace('/', '_'), n));
                    }
                    pic1 = true;
                }
            }

            // Main photo, numbered 1 when continuous photos exist
            String strFileName0 = TextFormat.format2("%s/%s.jpg",
                    ProjectManager.getInstance().getProjectImagesDir(),
                    ProjectManager.getInstance().getImageBaseName(pointData.pointNumber));
            if (new File(strFileName0).exists()) {
                if (targetUsbDir != null) {
                    if (!pic1) {
                        String destName = TextFormat.format2("%s/%s%s.jpg",
                                markFolderPath, strNamePrefix, pointData.name.replace('/', '_'));
                        UsbFileUtils.copyFileToUsb(new File(strFileName0), targetUsbDir, destName);
                    } else {
                        String destName = TextFormat.format2("%s/%s%s-%d.jpg",
                                markFolderPath, strNamePrefix,
                                pointData.name.replace('/', '_'), 1);
                        UsbFileUtils.copyFileToUsb(new File(strFileName0), targetUsbDir, destName);
                    }
                } else {
                    if (!pic1) {
                        FileStorageUtils.copyFileByPath(strFileName0,
                                TextFormat.format2("%s/%s%s.jpg", markFolderPath, strNamePrefix,
                                        pointData.name.replace('/', '_')));
                    } else {
                        FileStorageUtils.copyFileByPath(strFileName0,
                                TextFormat.format2("%s/%s%s-%d.jpg", markFolderPath, strNamePrefix,
                                        pointData.name.replace('/', '_'), 1));
                    }
                }
            }
        }

        // Remove the folder if the user cancelled and it is not on USB
        if (cancelled && targetUsbDir == null) {
            FileStorageUtils.deleteRecursively(new File(markFolderPath));
        }

		return !cancelled;
	}

    /**
     * Writes points to a .shp/.shx/.dbf/.prj set. The dbf columns are name, code, then the
     * attribute fields or a remark field, then three coordinate fields. Returns false when
     * cancelled.
     */
    private boolean exportPointShapefile(ArrayList<PointRecord> pointList, ArrayList<AbstractAttribute> attributeDefList, String filePath, String sourceSName, ArrayList<String> fileResultList,
                                         String charset, boolean isAbsoluteCoord) {
        // A null source name adds no "(name)" suffix to the file prefix.
        String strShapePrefixName = filePath + (sourceSName == null ? "" : TextFormat.format2("(%s)", sourceSName));
        // A target outside external storage is first written under the project cache. Everything
        // is then moved to the real name at the end.
        if (FileStorageUtils.isOutsideExternalStorage(filePath))
            strShapePrefixName = ProjectManager.getInstance().getCacheDir() + "/cacheShpFile";

        // These four names serve three purposes: clearing before export, clearing after a cancel,
        // and the move-and-report loop at the end.
        ArrayList<String> deleteFileList = new ArrayList<>();
        deleteFileList.add(strShapePrefixName + ".shp");
        deleteFileList.add(strShapePrefixName + ".shx");
        deleteFileList.add(strShapePrefixName + ".dbf");
        deleteFileList.add(strShapePrefixName + ".prj");

        // delete old shp files
        for (int i = 0; i < deleteFileList.size(); ++i) {
            File f = new File(deleteFileList.get(i));
            if (f.exists())
                f.delete();
        }

        // The shape type is fixed here, and every record copies it from the file.
        ShapeFile shapeFile = new ShapeFile(11);
        byte[] szTemp = null;

        //写入dbf文件头
        CDbfWriter dbf = new CDbfWriter();
        dbf.createFile(strShapePrefixName + ".dbf");
        String stringCaptionPointName = AppUtils.getString(R.string.string_point_name);
        try {
            szTemp = stringCaptionPointName.getBytes(charset);
        } catch (UnsupportedEncodingException ex) {
        }
        dbf.addField(szTemp, szTemp.length, 0, 50, 8);
        String stringCaptionPointCode = AppUtils.getString(R.string.string_point_code);
        try {
            szTemp = stringCaptionPointCode.getBytes(charset);
        } catch (UnsupportedEncodingException ex) {
        }
        dbf.addField(szTemp, szTemp.length, 0, 50, 8);

        // 如果属性选中了图层属性
        if (null != attributeDefList && 0 < attributeDefList.size()) {
            for (int i = 0; i < attributeDefList.size(); ++i) {

                try {
                    szTemp = attributeDefList.get(i).getName().getBytes(charset);
                } catch (UnsupportedEncodingException ex) {
                }

                switch (attributeDefList.get(i).getStyle()) {
                case ENTITY_ATTRIBUTE_STYLE_INT32:
                case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
                    // The dbf field type follows the attribute style: integer and check box share
                    // one type, double takes another, and every other style is stored as text of
                    // the attribute's own length.
                    dbf.addField(szTemp, szTemp.length, 1, 10, 8);
                    break;

                case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
                    dbf.addField(szTemp, szTemp.length, 2, 10, 8);
                    break;

                default:
                    dbf.addField(szTemp, szTemp.length, 0, attributeDefList.get(i).getSize(), 8);
                    break;
                }
            }
        } else {
            String stringCaptionRemark = AppUtils.getString(R.string.string_remark);
            try {
                szTemp = stringCaptionRemark.getBytes(charset);
            } catch (UnsupportedEncodingException ex) {
            }

            dbf.addField(szTemp, szTemp.length, 0, 50, 8);
        }

        if (isAbsoluteCoord) {
            // 绝对坐标
            if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                String stringCaptionNorthing = AppUtils.getString(R.string.string_northing);
                try {
                    szTemp = stringCaptionNorthing.getBytes(charset);
                } catch (UnsupportedEncodingException ex) {
                }
                dbf.addField(szTemp, szTemp.length, 2, 10, 8);

                String stringCaptionEasting = AppUtils.getString(R.string.string_easting);
                try {
                    szTemp = stringCaptionEasting.getBytes(charset);
                } catch (UnsupportedEncodingException ex) {
                }
                dbf.addField(szTemp, szTemp.length, 2, 10, 8);
            } else {
                String stringCaptionEasting = AppUtils.getString(R.string.string_easting);
                try {
                    szTemp = stringCaptionEasting.getBytes(charset);
                } catch (UnsupportedEncodingException ex) {
                }
                dbf.addField(szTemp, szTemp.length, 2, 10, 8);

                String stringCaptionNorthing = AppUtils.getString(R.string.string_northing);
                try {
                    szTemp = stringCaptionNorthing.getBytes(charset);
                } catch (UnsupportedEncodingException ex) {
                }
                dbf.addField(szTemp, szTemp.length, 2, 10, 8);
            }

            String stringCaptionElevation = AppUtils.getString(R.string.string_elevation);
            try {
                szTemp = stringCaptionElevation.getBytes(charset);
            } catch (UnsupportedEncodingException ex) {
            }
            dbf.addField(szTemp, szTemp.length, 2, 10, 8);
        } else {
            String stringCaptionLatitude = AppUtils.getString(R.string.string_latitude);
            try {
                szTemp = stringCaptionLatitude.getBytes(charset);
            } catch (UnsupportedEncodingException ex) {
            }
            dbf.addField(szTemp, szTemp.length, 2, 10, 8);
            String stringCaptionLongitude = AppUtils.getString(R.string.string_longitude);
            try {
                szTemp = stringCaptionLongitude.getBytes(charset);
            } catch (UnsupportedEncodingException ex) {
            }
            dbf.addField(szTemp, szTemp.length, 2, 10, 8);
            String stringCaptionAltitude = AppUtils.getString(R.string.string_altitude);
            try {
                szTemp = stringCaptionAltitude.getBytes(charset);
            } catch (UnsupportedEncodingException ex) {
            }
            dbf.addField(szTemp, szTemp.length, 2, 10, 8);
        }

        // export points to shp file
        int lastPos = 0;
        // The dbf row index advances once per shape record, so row N of the dbf always describes
        // shape N.
        int index = 0;
        for (int i = 0; i < pointList.size(); ++i) {
            // A cancel stops adding records but still falls through to close and save, then
            // removes the partial files below.
            if (cancelled)
                break;

            // Progress for this stage runs from 50 to 100 and is posted only when the whole
            // percentage changes. With 4 points, i = 0..3 gives 62, 75, 87 and 100.
            int iPos = 50 + 50 * (i + 1) / pointList.size(); // 50%-100%
            if (lastPos != iPos) {
                NetworkEventDispatcher.postPosition(iPos);
                lastPos = iPos;
            }

            PointRecord pointRecord = pointList.get(i);
            ShapeRecord shapePoint = new ShapeRecord(shapeFile.getShapeType());
            if (isAbsoluteCoord) {
                tagNEhCoord pointPrj = pointRecord.getNeCoord();
                // Shape geometry always takes x = east and y = north, whatever column order the
                // dbf uses.
                shapePoint.addPoint(new ShapePoint(pointPrj.getEast(), pointPrj.getNorth(), pointPrj.getHeight()));
            } else {
                tagBLHCoord pointBlh = pointRecord.getBlhCoord();
                // Geometry uses x = longitude and y = latitude, while the dbf columns list
                // latitude first.
                shapePoint.addPoint(new ShapePoint(pointBlh.getLongitude(), pointBlh.getLatitude(), pointBlh.getHeight()));
            }

            shapeFile.addRecord(shapePoint);

            try {
                // 点名称
                szTemp = pointRecord.name.getBytes(charset);
                dbf.writeStringAttribute(index, 0, szTemp, szTemp.length);

                // 点编码
                szTemp = pointRecord.code.getBytes(charset);
                dbf.writeStringAttribute(index, 1, szTemp, szTemp.length);

                // Columns 0 and 1 are name and code. Every later index must follow the order in
                // which addField built the header above. Adding or reordering a field in one place
                // without the other shifts every following column.
                int fieldIndex = 2;

                if (null != attributeDefList && 0 < attributeDefList.size()) {
                    // 选中内业点属性
                    ProjectDatabase cadDataManager = getProjectData();

                    SurveyRecord3 surveyRecord3 = cadDataManager.getPointRecordData(pointRecord.pointNumber);
                    if (surveyRecord3 instanceof CustomLayerAttribute) {
                        CustomLayerAttribute entityAttribute = (CustomLayerAttribute) surveyRecord3;

                        // Only as many values as both lists hold are written. Extra definitions
                        // leave empty cells, and extra values are ignored.
                        for (int n = 0; n < Math.min(attributeDefList.size(), entityAttribute.values.size()); ++n) {
                            switch (attributeDefList.get(n).getStyle()) {
                                case ENTITY_ATTRIBUTE_STYLE_INT32:
                                case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
                                    dbf.writeIntegerAttribute(index, fieldIndex + n, GeoMath.parseInt(entityAttribute.values.get(n)));
                                    break;

                                case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
                                    dbf.writeDoubleAttribute(index, fieldIndex + n, GeoMath.parseDouble(entityAttribute.values.get(n)));
                                    break;

                                case ENTITY_ATTRIBUTE_STYLE_FILE:
                                    PathType.fromValue(((FileAttribute) attributeDefList.get(n)).getIndex());
                                    String filePathAttribute = entityAttribute.values.get(n);
                                    // Empty text is not written, so the cell keeps the writer's
                                    // default.
                                    if (!filePathAttribute.isEmpty()) {
                                        try {
                                            szTemp = entityAttribute.values.get(n).getBytes(charset);
                                            dbf.writeStringAttribute(index, fieldIndex + n, szTemp, szTemp.length);
                                        } catch (UnsupportedEncodingException ex) {
                                        }
                                    }
                                    break;

                                default:
                                    String strAttributeValue = entityAttribute.values.get(n);
                                    // Empty text is not written, so the cell keeps the writer's
                                    // default.
                                    if (!strAttributeValue.isEmpty()) {
                                        try {
                                            szTemp = entityAttribute.values.get(n).getBytes(charset);
                                            dbf.writeStringAttribute(index, fieldIndex + n, szTemp, szTemp.length);
                                        } catch (UnsupportedEncodingException ex) {
                                        }
                                    }
                                    break;
                            }
                        }
                    }

                    // The index skips the whole attribute block even when the record is not a
                    // CustomLayerAttribute or has fewer values than definitions. The coordinate
                    // columns then stay at their header positions, and missing attribute cells
                    // stay empty.
                    fieldIndex += attributeDefList.size();
                } else {
                    // 使用点备注
                    szTemp = pointRecord.attribute.getBytes(charset);
                    dbf.writeStringAttribute(index, fieldIndex, szTemp, szTemp.length);
                    // The remark column exists only when no attribute definitions were given,
                    // matching the else branch of the header.
                    ++fieldIndex;
                }

                // 坐标
                if (isAbsoluteCoord) {
                    // 绝对坐标
                    tagNEhCoord pointPrj = pointRecord.getNeCoord();
                    // This must read the same setting as the header block, so northing and easting
                    // land under the captions declared for them.
                    if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                        dbf.writeDoubleAttribute(index, fieldIndex, pointPrj.getNorth());
                        ++fieldIndex;
                        dbf.writeDoubleAttribute(index, fieldIndex, pointPrj.getEast());
                        ++fieldIndex;
                    } else {
                        dbf.writeDoubleAttribute(index, fieldIndex, pointPrj.getEast());
                        ++fieldIndex;
                        dbf.writeDoubleAttribute(index, fieldIndex, pointPrj.getNorth());
                        ++fieldIndex;
                    }
                    dbf.writeDoubleAttribute(index, fieldIndex, pointPrj.getHeight());
                } else {
                    // 纬度
                    // 经度
                    // 高程
                    tagBLHCoord pointBlh = pointRecord.getBlhCoord();
                    dbf.writeDoubleAttribute(index, fieldIndex, pointBlh.getLatitude());
                    ++fieldIndex;
                    dbf.writeDoubleAttribute(index, fieldIndex, pointBlh.getLongitude());
                    ++fieldIndex;
                    dbf.writeDoubleAttribute(index, fieldIndex, pointBlh.getHeight());
                }
            } catch (UnsupportedEncodingException ex) {
            }

            ++index;
        }

        // 关闭并保存DBF文件
        dbf.close();
        try {
            shapeFile.save(strShapePrefixName);
        } catch (IOException e) {
        }

        // 用户取消导出
        if (cancelled) {
            // 删除shp相关文件
            for (int i = 0; i < deleteFileList.size(); ++i) {
                File f = new File(deleteFileList.get(i));
                if (f.exists())
                    f.delete();
            }

            return false;
        }

        // The .prj is written only for a finished export and matches the coordinates used:
        // projected for absolute, geographic otherwise.
        if (isAbsoluteCoord)
            EntityLayer.isCurrentSystemCoordinate(strShapePrefixName + ".prj");
        else
            EntityLayer.isWgs84Coordinate(strShapePrefixName + ".prj");

        for (int i = 0; i < deleteFileList.size(); ++i) {
            String strNewPathName = deleteFileList.get(i);

            // Files are moved only when they were built in the cache. Otherwise they already have
            // their final names.
            if (!strShapePrefixName.equals(filePath + (sourceSName == null ? "" : TextFormat.format2("(%s)", sourceSName)))) {
                strNewPathName = deleteFileList.get(i).replace(strShapePrefixName, filePath + (sourceSName == null ? "" : TextFormat.format2("(%s)", sourceSName)));
                FileStorageUtils.moveFile(deleteFileList.get(i), strNewPathName);
            }

            // The caller gets the final path of each of the four files, whether or not it was
            // moved.
            fileResultList.add(strNewPathName);
            // 扫描新的文件
            AppUtils.scanFile(strNewPathName);
        }

        // A failed save is swallowed, so true means only that the export was not cancelled.
        return true;
    }

    /**
     * Writes polygons to a .shp/.shx/.dbf/.prj set. The dbf columns are name, code, any attribute
     * fields, then length, area, 3D length and 3D area. Returns false when cancelled.
     */
    private boolean exportPolygonShapefile(ArrayList<PolygonElement> polygonList, ArrayList<AbstractAttribute> attributeDefList, String filePath, String sourceSName, ArrayList<String> fileResultList,
                                           String charset, boolean isAbsoluteCoord) {
        // The source name is always appended in parentheses, with no null check.
        String strShapePrefixName = TextFormat.format2("%s(%s)", filePath, sourceSName);
        // A target outside external storage is first written under the project cache and moved
        // afterwards.
        if (FileStorageUtils.isOutsideExternalStorage(filePath)) {
            strShapePrefixName = ProjectManager.getInstance().getCacheDir() + "/cacheShpFile";
        }

        ArrayList<String> deleteFileList = new ArrayList<>();
        deleteFileList.add(strShapePrefixName + ".shp");
        deleteFileList.add(strShapePrefixName + ".shx");
        deleteFileList.add(strShapePrefixName + ".dbf");
        deleteFileList.add(strShapePrefixName + ".prj");

        // delete old shp files
        for (int i = 0; i < deleteFileList.size(); ++i) {
            File f = new File(deleteFileList.get(i));
            if (f.exists())
                f.delete();
        }

        ShapeFile shapeFile = new ShapeFile(15);
        byte[] szTemp = null;

        //写入dbf文件头
        CDbfWriter dbf = new CDbfWriter();
        dbf.createFile(strShapePrefixName + ".dbf");

        String stringCaptionName = AppUtils.getString(R.string.string_name);
        try {
            szTemp = stringCaptionName.getBytes(charset);
        } catch (UnsupportedEncodingException ex) {
        }
        dbf.addField(szTemp, szTemp.length, 0, 50, 8);

        String stringCaptionCode = AppUtils.getString(R.string.string_code);
        try {
            szTemp = stringCaptionCode.getBytes(charset);
        } catch (UnsupportedEncodingException ex) {
        }
        dbf.addField(szTemp, szTemp.length, 0, 50, 8);

        // 如果属性选中了属性
        if (null != attributeDefList) {
            for (int i = 0; i < attributeDefList.size(); ++i) {
                try {
                    szTemp = attributeDefList.get(i).getName().getBytes(charset);
                } catch (UnsupportedEncodingException ex) {
                }

                switch (attributeDefList.get(i).getStyle()) {
                    case ENTITY_ATTRIBUTE_STYLE_INT32:
                    case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
                        // The field types here must stay in step with the write calls in the
                        // record loop.
                        dbf.addField(szTemp, szTemp.length, 1, 10, 8);
                        break;

                    case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
                        dbf.addField(szTemp, szTemp.length, 2, 10, 8);
                        break;

                    default:
                        dbf.addField(szTemp, szTemp.length, 0, attributeDefList.get(i).getSize(), 8);
                        break;
                }
            }
        }

        String stringCaptionLength = AppUtils.getString(R.string.string_length);
        try {
            szTemp = stringCaptionLength.getBytes(charset);
        } catch (UnsupportedEncodingException ex) {
        }
        dbf.addField(szTemp, szTemp.length, 2, 10, 8);

        String stringCaptionArea = AppUtils.getString(R.string.string_area);
        try {
            szTemp = stringCaptionArea.getBytes(charset);
        } catch (UnsupportedEncodingException ex) {
        }
        dbf.addField(szTemp, szTemp.length, 2, 10, 8);

        String stringCaptionLength3D = AppUtils.getString(R.string.string_length_3d);
        try {
            szTemp = stringCaptionLength3D.getBytes(charset);
        } catch (UnsupportedEncodingException ex) {
        }
        dbf.addField(szTemp, szTemp.length, 2, 10, 8);

        String stringCaptionArea3D = AppUtils.getString(R.string.string_area_3d);
        try {
            szTemp = stringCaptionArea3D.getBytes(charset);
        } catch (UnsupportedEncodingException ex) {
        }
        dbf.addField(szTemp, szTemp.length, 2, 10, 8);

        // export polygons to shp file
        int lastPos = 0;
        // The dbf row index is kept apart from i because invalid polygons are skipped. It grows
        // only when a shape record is added, so dbf rows and shp records stay paired one to one.
        int index = 0;
        for (int i = 0; i < polygonList.size(); ++i) {
            if (cancelled)
                break;

            // Progress for this stage runs from 0 to 40 and is posted only when the percentage
            // changes. With 3 polygons the values are 13, 26 and 40.
            int iPos = 40 * (i + 1) / polygonList.size(); // 0%-40%
            if (lastPos != iPos) {
                NetworkEventDispatcher.postPosition(iPos);
                lastPos = iPos;
            }

            PolygonElement polygonElement = polygonList.get(i);
            // Invalid polygons produce neither a shape record nor a dbf row.
            if (!polygonElement.isComplete())
                continue;

            ShapeRecord shapePolygon = new ShapeRecord(shapeFile.getShapeType());
            for (int n = 0, j = 0; n < polygonElement.getElementCount2() - 1; ++n, ++j) {
                Point3D point = (Point3D) polygonElement.getElement(j);
                if (isAbsoluteCoord) {
                    shapePolygon.addPoint(new ShapePoint(point.east, point.north, point.height));
                } else {
                    // Vertices are stored as north/east/height and are converted one by one
                    // through the current coordinate system for a geographic export.
                    tagBLHCoord pointBlh = CoordSystemSetting.getInstance().nehToBlh(point.north, point.east, point.height);
                    shapePolygon.addPoint(new ShapePoint(pointBlh.getLongitude(), pointBlh.getLatitude(), pointBlh.getHeight()));
                }
            }

            shapeFile.addRecord(shapePolygon);

            try {
                // 多边形名称
                szTemp = polygonElement.getName().getBytes(charset);
                dbf.writeStringAttribute(index, 0, szTemp, szTemp.length);

                // 多边形编码
                szTemp = polygonElement.getCode().getBytes(charset);
                dbf.writeStringAttribute(index, 1, szTemp, szTemp.length);

                int fieldIndex = 2;

                // An empty list added no attribute fields to the header, so this block is skipped
                // and fieldIndex stays at 2.
                if (null != attributeDefList && 0 < attributeDefList.size()) {
                    CadDataManager cadDataManager = CadDataManager.getInstance();
                    SurveyRecord3 surveyRecord3 = cadDataManager.loadEntityRecord(polygonElement.getHandle());
                    if (surveyRecord3 instanceof CustomLayerAttribute) {
                        CustomLayerAttribute entityAttribute = (CustomLayerAttribute) surveyRecord3;
                        // Only as many values as both lists hold are written. Extra definitions
                        // leave empty cells, and extra values are ignored.
                        for (int n = 0; n < Math.min(attributeDefList.size(), entityAttribute.values.size()); ++n) {
                            switch (attributeDefList.get(n).getStyle()) {
                                case ENTITY_ATTRIBUTE_STYLE_INT32:
                                case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
                                    dbf.writeIntegerAttribute(index, fieldIndex + n, GeoMath.parseInt(entityAttribute.values.get(n)));
                                    break;

                                case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
                                    dbf.writeDoubleAttribute(index, fieldIndex + n, GeoMath.parseDouble(entityAttribute.values.get(n)));
                                    break;

                                case ENTITY_ATTRIBUTE_STYLE_FILE:
                                    PathType.fromValue(((FileAttribute) attributeDefList.get(n)).getIndex());
                                    String str = entityAttribute.values.get(n);
                                    if (!str.isEmpty()) {
                                        try {
                                            szTemp = entityAttribute.values.get(n).getBytes(charset);
                                            dbf.writeStringAttribute(index, fieldIndex + n, szTemp, szTemp.length);
                                        } catch (UnsupportedEncodingException ex) {
                                        }
                                    }
                                    break;

                                default:
                                    String strAttributeValue = entityAttribute.values.get(n);
                                    if (!strAttributeValue.isEmpty()) {
                                        try {
                                            szTemp = entityAttribute.values.get(n).getBytes(charset);
                                            dbf.writeStringAttribute(index, fieldIndex + n, szTemp, szTemp.length);
                                        } catch (UnsupportedEncodingException ex) {
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                    // The index skips the full attribute block whatever was written, so length and
                    // area always land in the columns declared for them.
                    fieldIndex += attributeDefList.size();
                }

                dbf.writeDoubleAttribute(index, fieldIndex, polygonElement.getLength());
                ++fieldIndex;
                dbf.writeDoubleAttribute(index, fieldIndex, polygonElement.getArea());
                ++fieldIndex;
                dbf.writeDoubleAttribute(index, fieldIndex, polygonElement.getTotalLength3D());
                ++fieldIndex;
                dbf.writeDoubleAttribute(index, fieldIndex, polygonElement.get3DArea());
            } catch (UnsupportedEncodingException ex) {
            }

            ++index;
        }
        dbf.close();
        try {
            shapeFile.save(strShapePrefixName);
        } catch (IOException e) {
        }

        // A cancel removes every output file. Otherwise the .prj is written and the files are
        // moved and reported as in the point export.
        if (cancelled) {
            for (int i = 0; i < deleteFileList.size(); ++i) {
                File f = new File(deleteFileList.get(i));
                if (f.exists())
                    f.delete();
            }
        } else {
            if (isAbsoluteCoord)
                EntityLayer.isCurrentSystemCoordinate(strShapePrefixName + ".prj");
            else
                EntityLayer.isWgs84Coordinate(strShapePrefixName + ".prj");

            for (int i = 0; i < deleteFileList.size(); ++i) {
                String strNewPathName = deleteFileList.get(i);

                if (!strShapePrefixName.equals(TextFormat.format2("%s(%s)", filePath, sourceSName))) {
                    strNewPathName = deleteFileList.get(i).replace(strShapePrefixName, TextFormat.format2("%s(%s)", filePath, sourceSName));
                    FileStorageUtils.moveFile(deleteFileList.get(i), strNewPathName);
                }

                fileResultList.add(strNewPathName);
                // 扫描新的文件
                AppUtils.scanFile(strNewPathName);
            }
        }
        // True only when the export was not cancelled. A failed save is swallowed and still
        // returns true.
        return !cancelled;
    }

   private boolean m_bFinish = false;
   private String m_strText = "";

   public static ShapefileExporter getInstance() {
      if (null == instance) {
         instance = new ShapefileExporter();
         instance.loadDefinition();
      }

      return instance;
   }

   private boolean writeShapefile(ArrayList<LabeledPolyline> listElement, ArrayList<AbstractAttribute> listLayerAttribute, String filename, String layerName, ArrayList<String> listSuccessFileName, String charsetName, boolean bCurrentCoordSystem) {
      String shpPath = TextFormat.format2("%s(%s)", filename, layerName);
      // Outside external storage, the parts are first written under the project temp directory and
      // moved to "<filename>(<layerName>)" only after a successful export.
      if (FileStorageUtils.isOutsideExternalStorage(filename)) {
         shpPath = ProjectManager.getInstance().getTempDirectory() + "/cacheShpFile";
      }

      ArrayList<String> listTempFileName = new ArrayList<>();
      listTempFileName.add(shpPath + ".shp");
      listTempFileName.add(shpPath + ".shx");
      listTempFileName.add(shpPath + ".dbf");
      listTempFileName.add(shpPath + ".prj");
      // Stale parts from an earlier run are removed first, so that a cancelled or partial run
      // cannot leave an old .prj or .dbf beside the new .shp.
      for (int index = 0; index < listTempFileName.size(); ++index) {
         File file = new File(listTempFileName.get(index));
         if (file.exists()) {
            file.delete();
         }
      }

      // create the shape file
      ShapeFile shapefileWriter = new ShapeFile(13);

      CDbfWriter dbfWriter = new CDbfWriter();
      dbfWriter.createFile(shpPath + ".dbf");

      //设置DBF字段名
      byte[] nameData = null;
      final String cStringName = AppUtils.getStringRes(R.string.string_name);
      try {
         nameData = cStringName.getBytes(charsetName);
      } catch (UnsupportedEncodingException e1) {
      }
      // Field order defines the DBF column indexes used when writing rows below: name is 0 and
      // code is 1.
      dbfWriter.addField(nameData, nameData.length, 0, 50, 8);

      final String cStringCode = AppUtils.getStringRes(R.string.string_code);
      try {
         nameData = cStringCode.getBytes(charsetName);
      } catch (UnsupportedEncodingException e1) {
      }
      dbfWriter.addField(nameData, nameData.length, 0, 50, 8);

      if (null != listLayerAttribute) {
         for (int index = 0; index < listLayerAttribute.size(); ++index) {
            try {
               nameData = listLayerAttribute.get(index).getName().getBytes(charsetName);
            } catch (UnsupportedEncodingException e1) {
            }

            // Checkbox and int32 attributes become numeric fields of width 10. Doubles use type 2
            // with width 10. Any other style is written as text using the attribute's own size.
            switch (listLayerAttribute.get(index).getStyle()) {
               default:
                  dbfWriter.addField(nameData, nameData.length, 0, listLayerAttribute.get(index).getSize(), 8);
                  break;
               case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
               case ENTITY_ATTRIBUTE_STYLE_INT32:
                  dbfWriter.addField(nameData, nameData.length, 1, 10, 8);
                  break;
               case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
                  dbfWriter.addField(nameData, nameData.length, 2, 10, 8);
                  break;
            }
         }
      }

      final String cStringLength = AppUtils.getStringRes(R.string.string_length);
      try {
         nameData = cStringLength.getBytes(charsetName);
      } catch (UnsupportedEncodingException e1) {
      }
      dbfWriter.addField(nameData, nameData.length, 2, 10, 8);

      final String cStringLength3D = AppUtils.getStringRes(R.string.string_length_3d);
      try {
         nameData = cStringLength3D.getBytes(charsetName);
      } catch (UnsupportedEncodingException e1) {
      }
      dbfWriter.addField(nameData, nameData.length, 2, 10, 8);

      int lastPercent = 0;
      int dbfIndex = 0;
      for (int i = 0; i < listElement.size() && !cancelled; ++i) {
         // This loop covers 0..40 percent of the progress. A position is posted only when the
         // integer percent changes, e.g. for 200 elements it changes every 5 elements.
         int currentPercent = 40 * (i + 1) / listElement.size();

         if (lastPercent != currentPercent) {

            NetworkEventDispatcher.postPosition(currentPercent);
            lastPercent = currentPercent;
         }

         LabeledPolyline multiPointElement = listElement.get(i);
         // Elements that are not ready are skipped without advancing dbfIndex. This keeps each DBF
         // row aligned with the shape added in the same iteration.
         if (!multiPointElement.isComplete())
            continue;

         //从点组中原始创建Shape
         ShapeRecord shpFilePolyline;
         shpFilePolyline = new ShapeRecord(shapefileWriter.getShapeType());

         CadPolylineEntity pMultiPoint = multiPointElement;

         if (pMultiPoint instanceof MixedPolyline) {
            pMultiPoint = (CadPolylineEntity) multiPointElement.getParent();
            if (pMultiPoint instanceof CadPolylineElement) {
               pMultiPoint = (CadPolylineEntity) pMultiPoint.getParent();
            }

            if (null == pMultiPoint) {
               pMultiPoint = multiPointElement;
            }
         }

         // For a MixedPolyline, the vertices come from its parent, or from the grandparent when
         // the parent is a CadPolylineElement. If no ancestor exists, it falls back to the element
         // itself.
         for (int index = 0; index < pMultiPoint.getElementCount2(); ++index) {
            Point3D point = (Point3D) pMultiPoint.getElement(index);

            if (bCurrentCoordSystem) {
               shpFilePolyline.addPoint(new ShapePoint(point.east, point.north, point.height));
            } else {
               tagBLHCoord coordGps = CoordSystemSetting.getInstance().nehToBlh(point.north, point.east, point.height);

               shpFilePolyline.addPoint(new ShapePoint(coordGps.getLongitude(), coordGps.getLatitude(), coordGps.getAltitude()));
            }
         }

         shapefileWriter.addRecord(shpFilePolyline);

         try {
            nameData = multiPointElement.getName().getBytes(charsetName);
            dbfWriter.writeStringAttribute(dbfIndex, 0, nameData, nameData.length);

            nameData = multiPointElement.getCode().getBytes(charsetName);
            dbfWriter.writeStringAttribute(dbfIndex, 1, nameData, nameData.length);

            // The first two DBF fields are name and code, so custom attribute columns start at
            // index 2. The length and 3D length fields follow after all layer attributes.
            int savePos = 2;
            if (listLayerAttribute != null && listLayerAttribute.size() > 0) {
               SurveyRecord3 aObject = CadDataManager.getInstance().loadEntityRecord(multiPointElement.getEntityId());
               if (aObject instanceof CustomLayerAttribute) {
                  CustomLayerAttribute objectCustomAttribute = (CustomLayerAttribute) aObject;

                  // Columns are matched to layer attributes by position. Only the shorter of the
                  // two lists is written, so a record with fewer values leaves the remaining
                  // fields empty.
                  for (int column = 0; column < Math.min(listLayerAttribute.size(), objectCustomAttribute.values.size()); ++column) {
                     switch (listLayerAttribute.get(column).getStyle()) {
                        case ENTITY_ATTRIBUTE_STYLE_FILE:
                           PathType.fromValue(((FileAttribute) listLayerAttribute.get(column)).getIndex());

                           String cFileName = objectCustomAttribute.values.get(column);
                           if (!cFileName.isEmpty()) {
                              try {
                                 nameData = cFileName.getBytes(charsetName);
                                 dbfWriter.writeStringAttribute(dbfIndex, savePos + column, nameData, nameData.length);
                              } catch (UnsupportedEncodingException e) {
                              }
                           }
                           break;
                        default: {
                           final String cValueString = objectCustomAttribute.values.get(column);
                           if (!cValueString.isEmpty()) {
                              try {
                                 nameData = cValueString.getBytes(charsetName);
                                 dbfWriter.writeStringAttribute(dbfIndex, savePos + column, nameData, nameData.length);
                              } catch (UnsupportedEncodingException e) {
                              }
                           }
                        }
                        break;
                        case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
                        case ENTITY_ATTRIBUTE_STYLE_INT32:
                           dbfWriter.writeIntegerAttribute(dbfIndex, savePos + column, GeoMath.parseInt(objectCustomAttribute.values.get(column)));
                           break;
                        case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
                           dbfWriter.writeDoubleAttribute(dbfIndex, savePos + column, GeoMath.parseDouble(objectCustomAttribute.values.get(column)));
                           break;
                     }
                  }
               }

               // This advances past every layer attribute column even when the entity record is
               // not a CustomLayerAttribute. That keeps the length fields at the same index as the
               // field definitions added above.
               savePos += listLayerAttribute.size();
            }

            dbfWriter.writeDoubleAttribute(dbfIndex, savePos++, multiPointElement.getLength());
            dbfWriter.writeDoubleAttribute(dbfIndex, savePos++, multiPointElement.getTotalLength3D());
         } catch (UnsupportedEncodingException e) {
         }

         ++dbfIndex;
      }

      // The DBF is closed before the .shp/.shx are saved. On cancel, all four parts are deleted
      // together afterwards.
      dbfWriter.close();

      try {
         shapefileWriter.save(shpPath);
      } catch (IOException e) {
      }

      if (cancelled) {
         int i;
         for (i = 0; i < listTempFileName.size(); ++i) {
            File file = new File(listTempFileName.get(i));
            if (file.exists()) {
               file.delete();
            }
         }
      } else {
         if (bCurrentCoordSystem) {
            EntityLayer.isCurrentSystemCoordinate(shpPath + ".prj");
         } else {
            EntityLayer.isWgs84Coordinate(shpPath + ".prj");
         }

         //写入成功文件列表
         for (int i = 0; i < listTempFileName.size(); ++i) {
            String cFileName = listTempFileName.get(i);
            // Parts are moved only when they were written to the temp path. Either way, the final
            // "<filename>(<layerName>)" name is reported as saved.
            if (!shpPath.equals(TextFormat.format2("%s(%s)", filename, layerName))) {
               cFileName = listTempFileName.get(i).replace(shpPath, TextFormat.format2("%s(%s)", filename, layerName));
               FileStorageUtils.moveFile(listTempFileName.get(i), cFileName);
            }

            listSuccessFileName.add(cFileName);
            AppUtils.notifyFileSaved(cFileName);
         }
      }

      return !cancelled;
   }

   /**
    * Does nothing and returns false when the target file already exists or cannot be opened.
    * Output goes through SafeFileWriter and is committed only when not cancelled.
    */
   private boolean writePregeoFile(ArrayList<Long> listCheckPoint, String filename, String charsetName) {
      SafeFileWriter fileWriter = new SafeFileWriter(filename);

      if (!fileWriter.exists()) {
         if (fileWriter.openForWrite()) {
            ArrayList<ProjectDataItem> listSessionItem = new ArrayList<>();

            // 将选择导出的数据点记录按基站分类
            int lastPercent = 0;
            for (int index = 0; index < listCheckPoint.size() && !cancelled; ++index) {
               int currentPercent = 50 * (index + 1) / listCheckPoint.size();

               if (lastPercent != currentPercent) {

                  NetworkEventDispatcher.postPosition(currentPercent);
                  lastPercent = currentPercent;
               }

               PointRecord savePoint = getProjectData().getPointById(listCheckPoint.get(index));
               if (null == savePoint) {
                  continue;
               }

               SurveyRecord point = savePoint.getDataPoint();
               if (null == point) {
                  continue;
               }

               // Records without a reference station id cannot be grouped into a session and are
               // left out of the file.
               if (point.getRefStationId().isEmpty()) {
                  continue;
               }

               String sessionName = point.getRefStationId();

               // 测量记录加入到基站数据
               boolean bNewSession = true;
               // Points are grouped by refStationId, so each base station gets one "1" line, one
               // "6" line and its "2" lines.
               for (int sessionIndex = 0; sessionIndex < listSessionItem.size(); ++sessionIndex) {

                  ProjectDataItem aObject = listSessionItem.get(sessionIndex);

                  if (sessionName.equals(aObject.stationKey)) {
                     aObject.records.add(savePoint);

                     bNewSession = false;
                  }
               }

               // 测量记录加入到新基站数据
               if (bNewSession) {
                  // 生成新基站
                  ProjectDataItem aNewSession = new ProjectDataItem();

                  // 生成新基站参考站数据
                  aNewSession.stationKey = sessionName;

                  aNewSession.records.add(savePoint);

                  // 将新基站加入基站列表
                  listSessionItem.add(aNewSession);
               }
            }

            // 导出基站 文件头
            Calendar today = Calendar.getInstance();
            // Months from Calendar are zero-based, hence the +1. This gives a DDMMYYYY date, e.g.
            // 5 March 2024 as 05032024.
            final String cString10 = TextFormat.format2("0|%02d%02d%04d|1|A123|0010|000|ROSSI MARIO|GEOMETRA|FOGGIA|\r\n", today.get(Calendar.DAY_OF_MONTH),
                     today.get(Calendar.MONTH) + 1,
                     today.get(Calendar.YEAR)
            );
            fileWriter.writeStringWithCharset(cString10, charsetName);

            final String cString9 = TextFormat.format2("9|10|20|100|RTK|PREGEO 10.6|\r\n");
            fileWriter.writeStringWithCharset(cString9, charsetName);

            //投影到WGS84坐标系计算差改正
            double[] pRefStationX = {0.0};
            double[] pRefStationY = {0.0};
            double[] pRefStationZ = {0.0};

            double[] pX = {0.0};
            double[] pY = {0.0};
            double[] pZ = {0.0};

            // Progress for this phase restarts at 50 for every session and reaches 130 at the end
            // of each session, so the posted value can exceed 100 and can repeat across sessions.
            for (int index = 0; index < listSessionItem.size() && !cancelled; ++index) {
               ProjectDataItem aSession = listSessionItem.get(index);

               tagGnssRefStationItem refStation = aSession.getRefStation();

               //导出WGS84 参考基站点
               GeoMath.blhToXyzWgs84(refStation.getLatitude(), refStation.getLongitude(), refStation.getAltitude(), pRefStationX, pRefStationY, pRefStationZ);

               final String cString1 = TextFormat.format2("1|%s|%s,%s,%s|0.000|BASE_RTK|\r\n",
                     refStation.getBaseId(),
                     TextFormat.formatDefault(pRefStationX[0]),
                     TextFormat.formatDefault(pRefStationY[0]),
                     TextFormat.formatDefault(pRefStationZ[0])
                     );
               fileWriter.writeStringWithCharset(cString1, charsetName);

               //基站测量时间
               String startTime = "";
               String endTime = "";

               //导出基准站的PDOP平均值
               double dPDOP = 0.0;

               // These are local-time strings compared lexically to find the earliest and latest
               // record. This relies on toString producing a sortable fixed-width form.
               for (int recordIndex = 0; recordIndex < aSession.records.size() && !cancelled; ++recordIndex) {
                  int currentPercent = 50 + 80 * (recordIndex + 1) / aSession.records.size();

                  if (lastPercent != currentPercent) {

                     NetworkEventDispatcher.postPosition(currentPercent);
                     lastPercent = currentPercent;
                  }

                  PointRecord savePoint = aSession.records.get(recordIndex);
                  // The cast assumes every grouped point record holds a StaticSurveyRecord.
                  StaticSurveyRecord staticPoint = savePoint.getDataPoint();

                  String time = staticPoint.getLocalTime().toString();

                  if (startTime.isEmpty() || startTime.compareTo(time) > 0) {
                     startTime = time;
                  }

                  if (endTime.isEmpty() || endTime.compareTo(time) < 0) {
                     endTime = time;
                  }

                  // Adding each PDOP divided by the count gives the mean, e.g. 1.2 and 1.8 over 2
                  // records give 1.5.
                  dPDOP += staticPoint.getPdop() / aSession.records.size();
               }

               tagDateTime dateStart = new tagDateTime();
               dateStart.parseString(startTime);
               tagDateTime dateEnd = new tagDateTime();
               dateEnd.parseString(endTime);

               String cString6 = TextFormat.format2("6|L2|%02d%02d%04d-%02d:%02d|%02d%02d%04d-%02d:%02d|RTK|PDOP=%s|\r\n",
                     dateStart.getDay(),
                     dateStart.getMonth(),
                     dateStart.getYear(),
                     dateStart.getHour(),
                     dateStart.getMinute(),
                     dateEnd.getDay(),
                     dateEnd.getMonth(),
                     dateEnd.getYear(),
                     dateEnd.getHour(),
                     dateEnd.getMinute(),
                     TextFormat.formatWithPrecision(dPDOP, true)
                     );
               fileWriter.writeStringWithCharset(cString6, charsetName);

               for (int recordIndex = 0; recordIndex < aSession.records.size() && !cancelled; ++recordIndex) {
                  int currentPercent = 50 + 80 * (recordIndex + 1) / aSession.records.size();

                  if (lastPercent != currentPercent) {

                     NetworkEventDispatcher.postPosition(currentPercent);
                     lastPercent = currentPercent;
                  }

                  PointRecord savePoint = aSession.records.get(recordIndex);
                  StaticSurveyRecord staticPoint = savePoint.getDataPoint();

                  tagBLHCoord coord = staticPoint.getBlhCoord();

                  //投影到WGS84坐标系计算差改正
                  GeoMath.blhToXyzWgs84(coord.getLatitude(), coord.getLongitude(), coord.getAltitude(), pX, pY, pZ);

                  //导出点点位
                  DelimitedRecord aStringArray = new DelimitedRecord();
                  // Raw data is split on "|", a regex metacharacter, hence the escaped pattern.
                  // Indexes 0,1,4,2,5,8 are reordered into the "2" line.
                  aStringArray.split(staticPoint.getCovarainceData(), "\\|");

                  // Baselines are ECEF differences from the session's base station. Pipes in name
                  // and code are replaced with "/" so they cannot break the pipe-delimited fields.
                  final String cString2 = TextFormat.format2("2|%s|%s,%s,%s|%s,%s,%s,%s,%s,%s|PDOP=%s|%s|%s|\r\n",
                        savePoint.name.replace("|", "/"),
                        TextFormat.formatDefault(pX[0] - pRefStationX[0]),
                        TextFormat.formatDefault(pY[0] - pRefStationY[0]),
                        TextFormat.formatDefault(pZ[0] - pRefStationZ[0]),
                        aStringArray.getString(0),
                        aStringArray.getString(1),
                        aStringArray.getString(4),
                        aStringArray.getString(2),
                        aStringArray.getString(5),
                        aStringArray.getString(8),
                        TextFormat.formatWithPrecision(staticPoint.getPdop(), true),
                        TextFormat.formatDefault(staticPoint.getAltitude()),
                        savePoint.code.replace("|", "/")
                        );

                  fileWriter.writeStringWithCharset(cString2, charsetName);
               }
            }

            if (cancelled) {
               fileWriter.discard();
            } else {
               fileWriter.commit();
            }

            return (!cancelled);
         }
      }

      return false;
   }

   private boolean saveMapImage(String cFileName) {
      boolean bOK = true;
      double[] dBlockMinX = {0.0};
      double[] dBlockMinY = {0.0};
      double[] dBlockMaxX = {0.0};
      double[] dBlockMaxY = {0.0};

      // The search flag from the stakeout bounds is passed through to the CAD box selection. If
      // nothing is selected, no image is produced.
      boolean bSearch = StakeoutManager.getInstance().fillBounds(dBlockMinX, dBlockMinY, dBlockMaxX, dBlockMaxY, false);

      if (!CadDataManager.getInstance().selectInBox(dBlockMinX, dBlockMaxX, dBlockMinY, dBlockMaxY, bSearch)) {
         return false;
      }

      // The page uses 2970x4200 pixels, switched to landscape when the extent is wider than tall,
      // so the drawing keeps its orientation.
      int nWidth = 2970;
      int nHeight = 4200;
      if (dBlockMaxX[0] - dBlockMinX[0] < dBlockMaxY[0] - dBlockMinY[0]) {
         nWidth = 4200;
         nHeight = 2970;
      }

      Bitmap bitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);
      Canvas canvas = new Canvas(bitmap);

      MapViewport aProject = new DefaultMapProjection();
      aProject.setViewBounds(canvas.getClipBounds());

      aProject.fitRect(dBlockMinX[0], dBlockMaxX[0], dBlockMinY[0], dBlockMaxY[0], 0.8, false);

      Paint paint = new Paint();
      paint.setAntiAlias(true);

      paint.setColor(aProject.getScreenWidth());
      paint.setStyle(Paint.Style.FILL);
      canvas.drawRect(canvas.getClipBounds(), paint);

      // Drawing sizes scale with the shorter side: 2970/480 gives 6 after integer division.
      float fSize = Math.min(canvas.getWidth(), canvas.getHeight()) / 480;
      // Overlay drawing is paused while the map is rendered into the off-screen canvas and resumed
      // afterwards.
      SurveyOverlayDrawer.paused = true;
      CadDataManager.getInstance().drawAll(canvas, aProject, fSize);

      StakeoutManager.getInstance().drawPoints(canvas, aProject, fSize);

      float fTextHeight = fSize;
      // A configured point text height is converted from map length to screen pixels. Otherwise
      // the base drawing size is used.
      if (SoftwareSettings.getInstance().getPointTextHeight() > 0.0001) {
         fTextHeight = aProject.toScreenLengthY(SoftwareSettings.getInstance().getPointTextHeight() * (float) 0.1);
      }

      SurveyOverlayDrawer.paused = false;

      paint.setColor(aProject.getScreenHeight());
      paint.setTextSize(fTextHeight * 16);
      paint.setTextAlign(Paint.Align.CENTER);
      canvas.drawText(ProjectManager.getInstance().getProjectName(), nWidth/2, paint.getTextSize() * 1.2f, paint);

      if (bitmap == null) {
         return false;
      }

      String tempfilename = cFileName;
      if (FileStorageUtils.isOutsideExternalStorage(cFileName)) {
         File file = new File(cFileName);
         tempfilename = ProjectManager.getInstance().getTempDirectory() + "/" + file.getName();

         file = new File(tempfilename);
         if (file.exists()) {
            file.delete();
         }
      }

      try {
         BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(tempfilename));
         bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
         bos.flush();
         bos.close();
      } catch (Exception e) {
         e.printStackTrace();
         bOK = false;
      }

      if (!bitmap.isRecycled()) {
         bitmap.recycle();
      }

      // When a temp path was used, the file is moved into place. Otherwise the saved file is
      // announced directly.
      if (bOK) {
         if (!tempfilename.equals(cFileName)) {
            FileStorageUtils.moveFile(tempfilename, cFileName);
         } else {
            AppUtils.notifyFileSaved(cFileName);
         }
      }

      return bOK;
   }

   /**
    * Overwrites cFileImage with a 512x512 QR code of cFileNameText, captioned in red. Returns the
    * image path, or "" when the image is missing or encoding or saving fails.
    */
   private String writeQrCode(String cFileImage, String cFileNameBoard, String cFileNameText) {
      File checkfile = new File(cFileImage);
      if (!checkfile.exists()) {
         return "";
      }

      Bitmap bitmapFore = null;
      try {
         MultiFormatWriter qrWriter = new MultiFormatWriter();
         // The UTF-8 bytes are re-read as ISO-8859-1 so that each byte survives as one character
         // in the encoder's default charset.
         BitMatrix byteMatix = qrWriter.encode(new String(cFileNameText.getBytes("UTF-8"), "ISO-8859-1"), BarcodeFormat.QR_CODE, 512, 512);

         BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
         bitmapFore = barcodeEncoder.createBitmap(byteMatix);

         Canvas canvas = new Canvas(bitmapFore);

         //二维码绘制完，绘制文字
         Paint paint = new Paint();
         paint.setColor(Color.RED);
         paint.setStyle(Paint.Style.FILL);
         // Text size shrinks for long text but never grows beyond what a 30-character string gets,
         // e.g. 512*1.5/30 = 25.6 pixels.
         paint.setTextSize((float) (bitmapFore.getHeight() * 1.5) / Math.max(30, cFileNameText.length()));
         paint.setTextAlign(Paint.Align.CENTER);
         canvas.drawText(cFileNameText, bitmapFore.getWidth() / 2, paint.getTextSize() * 2, paint);

      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
         return "";
      } catch (WriterException e) {
         e.printStackTrace();
         return "";
      } catch (Exception e) {
         return "";
      }

      // 二维码图片保存到原图像文件
      try {
         BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(cFileImage));
         bitmapFore.compress(Bitmap.CompressFormat.JPEG, 100, bos);
         bos.flush();
         bos.close();

         AppUtils.notifyFileSaved(cFileImage);

         return cFileImage;
      } catch (Exception e) {
         e.printStackTrace();

         bitmapFore.recycle();
      }

      return "";
   }

   /**
    * Writes one report per selected control point, as .xls or .html named "<prefix>(<point
    * name>).ext". On cancel, every report written so far is deleted.
    */
   private boolean exportControlPoints(ArrayList<Long> listCheckPoint, String filename, ArrayList<String> listSuccessFileName, boolean bExportExcelType) {
      ArrayList<PointRecord> listControlPoint = new ArrayList<>();

      boolean bFinish = false;

      int lastPercent = 0;

      // 由记录点ID找记录点
      for (int index = 0; index < listCheckPoint.size(); ++index) {
         if (cancelled) {
            return false;
         }

         int currentPercent = 30 * (index + 1) / listCheckPoint.size();

         if (lastPercent != currentPercent) {

            NetworkEventDispatcher.postPosition(currentPercent);
            lastPercent = currentPercent;
         }

         PointRecord save_point = getProjectData().getPointById(listCheckPoint.get(index));
         if (null == save_point) {
            continue;
         }

         if (save_point.getPointType() != PointType.POINT_TYPE_SURVEY_CONTROL) {
            continue;
         }

         listControlPoint.add(save_point);
      }

      if (listControlPoint.size() <= 0) {
         return false;
      }

      // This assumes filename has an extension. Without a '.', lastIndexOf returns -1 and
      // substring throws.
      int extensionPos = filename.lastIndexOf('.');
      String cFilePathPrefix = filename.substring(0, extensionPos);

      for (int index = 0; index < listControlPoint.size(); ++index) {

         int currentPercent = 30 + 70 * (index + 1) / listControlPoint.size();

         if (lastPercent != currentPercent) {

            NetworkEventDispatcher.postPosition(currentPercent);
            lastPercent = currentPercent;
         }

         if (cancelled) {
            break;
         }

         PointRecord save_point = listControlPoint.get(index);
         ToleranceSettings toleranceSettings = new ToleranceSettings();
         toleranceSettings.coordType = save_point.surveyData.getCoordSystemType();
         toleranceSettings.label = save_point.surveyData.getStationName();
         toleranceSettings.minCount = save_point.surveyData.getMeasureCount();
         toleranceSettings.decimalPlaces = save_point.surveyData.getEpochsPerSample();
         toleranceSettings.maxCount = save_point.surveyData.getSampleCount2();
         toleranceSettings.horizontalTolerance = save_point.surveyData.getHorizontalTolerance();
         toleranceSettings.verticalTolerance = save_point.surveyData.getVerticalTolerance();

         // The control calculation is configured from the exporter's own settings before the
         // backup survey records are loaded into it.
         ControlRecord pControlCalculate = new ControlRecord();
         pControlCalculate.setCoordSystem(getLengthUnit());
         pControlCalculate.setSelectedIndex(getPrecision());
         pControlCalculate.setGnssFilter(getGridCoordSystem());
         pControlCalculate.setFixFilter(getBaseCoordSystem());
         pControlCalculate.applySetting(save_point.surveyData.getBaseTime(), toleranceSettings);

         ArrayList<SurveyRecord> listRecord = getProjectData().getSurveyBackupRecords(save_point.pointNumber);
         pControlCalculate.replaceRecords(listRecord, save_point.surveyData.getCoordSystemType());

         pControlCalculate.clear();
         pControlCalculate.setPointName(save_point.name);

         String cFileName = "";

         if (bExportExcelType) {
            String cTempFileName = TextFormat.format2("%s(%s).xls",
                  cFilePathPrefix,
                  save_point.name.replace('/', '_'));

            if (pControlCalculate.exportReport(cTempFileName)) {
               cFileName = cTempFileName;
            }
         } else {
            String cTempFileName = TextFormat.format2("%s(%s).html",
                  cFilePathPrefix,
                  save_point.name.replace('/', '_'));

            if (pControlCalculate.exportHtmlReport(cTempFileName)) {
               cFileName = cTempFileName;
            }
         }

         if (!cFileName.isEmpty()) {
            listSuccessFileName.add(cFileName);
         }
      }

      // 导出失败
      if (cancelled) {
         //删除成功生成的文件
         for (int index = 0; index < listSuccessFileName.size(); ++index) {
            File file = new File(listSuccessFileName.get(index));
            if (file.exists()) {
               file.delete();
            }
         }

         listSuccessFileName.clear();
      }

      // Success means at least one report was written, since bFinish is never set to true.
      return listSuccessFileName.size() > 0 ? true : bFinish;
   }
    private String mText = "";

    private boolean exportCadvasFile(ArrayList<Long> listSelectedIds, String sPath ) {

        final int iListCount = listSelectedIds.size();

        //缓存文件
        String sOutputFilePath = sPath;
        // Files outside external storage are built in the project cache directory first and moved
        // to sPath only on success, so a failed export never leaves a partial file at the target.
        if (FileStorageUtils.isOutsideExternalStorage(sPath))
        {
            sOutputFilePath = ProjectManager.getInstance().getCacheDir() + "/" + new File(sPath).getName();
            File file = new File(sOutputFilePath);
            // A stale cache file with the same name is removed so saveFile starts from an empty
            // target.
            if (file.exists())
            {
                file.delete();
            }
        }


        // 创建三角网
        CTriangleNetCalculate triangleCalculate = new CTriangleNetCalculate();

        TriangleNet cadvas = new TriangleNet();

        try
        {
            int iPosition = 0;
            int iProgressPosition = 0;
            while(iPosition < iListCount && !cancelled)
            {
                {
                    // Percent counts from the item being processed, so the last item reports
                    // exactly 100; with 3 ids it posts 33, 66, 100. Posting only on change keeps
                    // large lists from flooding the notifier.
                    int iPercent = (iPosition + 1) * 100 / iListCount;
                    if(iProgressPosition != iPercent)
                    {
                        NetworkEventDispatcher.postPosition( iPercent );
                        iProgressPosition = iPercent;
                    }
                }

                // Ids with no matching point are skipped silently, so the output can hold fewer
                // points than ids were selected.
                PointRecord pointRecord = getProjectData().getPointById( listSelectedIds.get(iPosition) );
                if ( null != pointRecord )
                {
                    tagNEhCoord pt = pointRecord.getNeCoord();
                    // The same north, east, height goes to both the triangulator and the drawing
                    // entity; north is stored as x and east as y here, unlike the script export
                    // which writes east first.
                    triangleCalculate.addPoint( pt.getNorth(), pt.getEast(), pt.getHeight());

                    PointEntity pnt = new PointEntity();
                    pnt.pointName = pointRecord.name;
                    pnt.symbolName = pointRecord.code;
                    pnt.x = pt.getNorth();
                    pnt.y = pt.getEast();
                    pnt.z = pt.getHeight();
                    cadvas.points.add(pnt);
                }

                iPosition ++;
            }
        }
        catch (Exception ex)
        {
            // Any failure while collecting points deletes the output path and returns false before
            // triangulation runs.
            try{
                //删除半截文件
                new File(sOutputFilePath).delete();
            }
            catch (Exception ignored) {
            }
            return false;
        }

        // Triangulation and saving happen only after every point is collected, because the network
        // needs the full point set.
        if( !cancelled )
        {
            // 生成三角网
            triangleCalculate.calculateTriangulate(false);

            // 添加至图形
            for (int i = 0; i < triangleCalculate.size(); i++)
            {
                cadvas.addTriangle( triangleCalculate.getItem(i) );
            }

            // 写入文件
            if(!cadvas.saveLandXmlWithUnit(sOutputFilePath, UnitType.UNIT_TYPE_METER, getPrecision()))
            {
                // A save failure reuses the cancel flag so the cleanup below deletes the
                // half-written file; this also leaves cancelled set for any later export on this
                // instance.
                cancelled = true;
            }
        }


        //写入文件错误
        if( cancelled )
        {
            //删除半截文件
            try{
                new File(sOutputFilePath).delete();
            }
            catch (Exception ignored) {
            }
        }
        else if (!sOutputFilePath.equals(sPath))
        {
            // Moving the cache file replaces the media refresh done on the direct path below.
            FileStorageUtils.moveFile(sOutputFilePath, sPath);
        }
        else
        {
            AppUtils.refreshMedia(sPath);
        }

        return !cancelled;
    }

    private boolean exportScriptFile(ArrayList<Long> listSelectedIds, String sPath, String sEncodingFormat ) {

        SafeFileWriter writer = new SafeFileWriter(sPath);
        // An export never overwrites: an existing target or a failed open returns false without
        // writing anything.
        if (writer.exists() || !writer.openForWrite())
            return false;

        int iProgressPosition = 0;
        int iPosition = 0;
        while (iPosition < listSelectedIds.size() && !cancelled)
        {
            int iPercent = (iPosition + 1) * 100 / listSelectedIds.size();
            if (iProgressPosition != iPercent)
            {
                NetworkEventDispatcher.postPosition( iPercent );
                iProgressPosition = iPercent;
            }

            PointRecord pointRecord = getProjectData().getPointById( listSelectedIds.get(iPosition) );
            if ( null != pointRecord )
            {
                tagNEhCoord pt = pointRecord.getNeCoord();

                // 点名
                writer.writeStringWithCharset("aa=0\r\nlv=615\r\nco=27\r\nwt=bylayer\r\nft=Tahoma\r\ntx=0.3\r\n", sEncodingFormat);
                writer.writeStringWithCharset("active txj LC ~textstyle active Tahoma_05_LC\r\n", sEncodingFormat);
                writer.writeStringWithCharset(TextFormat.format("place text\r\n %s\r\n", pointRecord.name), sEncodingFormat);
                // Only east honours the precision setting in this first block; north and height
                // use the default value format.
                writer.writeStringWithCharset(TextFormat.format("xy=%s,%s,%s\r\n", TextFormat.formatDecimal(pt.getEast(), getPrecision()),
                        TextFormat.formatValue(pt.getNorth()), TextFormat.formatValue(pt.getHeight())), sEncodingFormat);

                // 高程
                writer.writeStringWithCharset("lv=14\r\nco=bylayer\r\nwt=bylayer\r\nft=Tahoma\r\ntx=0.5\r\n", sEncodingFormat);
                writer.writeStringWithCharset("active txj LT ~textstyle active Tahoma_05_LT\r\n", sEncodingFormat);
                // The height label is always printed with two decimals whatever the precision
                // setting is.
                writer.writeStringWithCharset(TextFormat.format("place text\r\n %.2f\r\n", pt.getHeight()), sEncodingFormat);
                writer.writeStringWithCharset(TextFormat.format("xy=%s,%s,%s\r\n", TextFormat.formatDecimal(pt.getEast(), getPrecision()),
                        TextFormat.formatDecimal(pt.getNorth(), getPrecision()), TextFormat.formatDecimal(pt.getHeight(), getPrecision())), sEncodingFormat);

                // 编码
                writer.writeStringWithCharset("lv=480\r\nco=6\r\nwt=bylayer\r\nft=Tahoma\r\ntx=0.5\r\n", sEncodingFormat);
                writer.writeStringWithCharset("active txj LB ~textstyle active Tahoma_05_LB\r\n", sEncodingFormat);
                writer.writeStringWithCharset(TextFormat.format("place text\r\n %s\r\n", pointRecord.code), sEncodingFormat);
                writer.writeStringWithCharset(TextFormat.format("xy=%s,%s,%s\r\n", TextFormat.formatDecimal(pt.getEast(), getPrecision()),
                        TextFormat.formatDecimal(pt.getNorth(), getPrecision()), TextFormat.formatDecimal(pt.getHeight(), getPrecision())), sEncodingFormat);

                // 点符号
                writer.writeStringWithCharset("aa=0.000\r\nas=1\r\nac=pkt\r\nplace cell\r\n", sEncodingFormat);
                writer.writeStringWithCharset(TextFormat.format("xy=%s,%s,%s\r\n", TextFormat.formatDecimal(pt.getEast(), getPrecision()),
                        TextFormat.formatDecimal(pt.getNorth(), getPrecision()), TextFormat.formatDecimal(pt.getHeight(), getPrecision())), sEncodingFormat);
            }

            iPosition++;
        }

        // A closing angle reset is written even when the loop was cancelled; discard then drops it
        // along with the rest.
        writer.writeStringWithCharset("aa=0\r\n", sEncodingFormat);

        //写入文件错误
        if( cancelled )
        {
            writer.discard();
        }
        else
        {
            writer.commit();
        }

        return !cancelled;
    }

    private boolean exportCrdFile(ArrayList<Long> listSelectedIds, String filePath)
    {
        SafeFileWriter writer = new SafeFileWriter(filePath);
        if (writer.exists() || !writer.openForWrite())
            return false;

        // 104 字节文件头：偏移 8 为日期，偏移 72 为格式标识
        tagDateTime dateTime = GeoMath.parseDateTime(ProjectManager.getInstance().getCreateDateTime());
        // The header is zero-filled so any bytes not covered by the date or the format tag stay
        // zero.
        byte[] header = new byte[104];
        // The date is written as month-day-year, for example 03-07-2021, occupying ten bytes from
        // offset 8.
        byte[] dateBytes = TextFormat.format("%02d-%02d-%04d", dateTime.getMonth(), dateTime.getDay(), dateTime.getYear()).getBytes();
        System.arraycopy(dateBytes, 0, header, 8, dateBytes.length);
        byte[] formatBytes = "New CRD Format2".getBytes();
        System.arraycopy(formatBytes, 0, header, 72, formatBytes.length);
        writer.writeBytes(header, 104);

        // CRD coordinates are converted from metres to the project unit, while the header stays
        // unit-free.
        UnitType unitType = getLengthUnit();
        int iProgressPosition = 0;
        int iPosition = 0;
        while (iPosition < listSelectedIds.size() && !cancelled)
        {
            int iPercent = (iPosition + 1) * 100 / listSelectedIds.size();
            if (iProgressPosition != iPercent)
            {
                NetworkEventDispatcher.postPosition( iPercent );
                iProgressPosition = iPercent;
            }

            PointRecord pointRecord = getProjectData().getPointById( listSelectedIds.get(iPosition) );
            if ( null != pointRecord )
            {
                tagNEhCoord pt = pointRecord.getNeCoord();

                // 66 字节点记录：三个坐标、32 字节编码、10 字节点名
                byte[] record = new byte[66];
                ByteUtils.writeDoubleLE(unitType.fromMeter(pt.getNorth()), record, 0);
                ByteUtils.writeDoubleLE(unitType.fromMeter(pt.getEast()), record, 8);
                ByteUtils.writeDoubleLE(unitType.fromMeter(pt.getHeight()), record, 16);
                byte[] codeBytes = pointRecord.code.getBytes();
                // The limit counts bytes, so a multibyte character cut by truncation is written as
                // a partial sequence.
                System.arraycopy(codeBytes, 0, record, 24, Math.min(32, codeBytes.length));
                byte[] nameBytes = pointRecord.name.getBytes();
                System.arraycopy(nameBytes, 0, record, 56, Math.min(10, nameBytes.length));
                writer.writeBytes(record, 66);
            }

            iPosition++;
        }

        //写入文件错误
        if( cancelled )
        {
            writer.discard();
        }
        else
        {
            writer.commit();
        }
        return !cancelled;
    }

    private boolean exportMeasureReport(ArrayList<Long> listSelectedIds, String filePath)
    {
        SafeFileWriter writer = new SafeFileWriter(filePath);
        if (writer.exists() || !writer.openForWrite())
            return false;

        // The project name is right-aligned in 24 columns in the title line, then repeated alone
        // on its own line.
        byte[] titleBytes = TextFormat.format("%s: %24s %s: %s\r\n\r\n",
                AppUtils.getString(R.string.label_project_name), ProjectManager.getInstance().getProjectName(),
                AppUtils.getString(R.string.label_operator), ProjectManager.getInstance().getOperator()).getBytes();
        writer.writeBytes(titleBytes, titleBytes.length);
        byte[] nameBytes = TextFormat.format("%s\r\n", ProjectManager.getInstance().getProjectName()).getBytes();
        writer.writeBytes(nameBytes, nameBytes.length);
        // The column header is fixed text encoded with the platform default charset, like every
        // line of this report.
        byte[] columnBytes = "           Pkt.Nr  Ant/H\u00f6  K/L  PA  VA  Ko/kl dd/mm/yyyy  hh:mm:ss     X           Y          Z         PQ      LQ    HQ    Ant.Ser.Nr.\r\n\r\n"
                .getBytes();
        writer.writeBytes(columnBytes, columnBytes.length);

        // One-element arrays act as out parameters for blhToXyz and are reused for every point.
        double[] x = new double[1];
        double[] y = new double[1];
        double[] z = new double[1];
        int iPosition = 0;
        int iProgressPosition = 0;
        while(iPosition < listSelectedIds.size() && !cancelled)
        {
            {
                int iPercent = (iPosition + 1) * 100 / listSelectedIds.size();
                if(iProgressPosition != iPercent)
                {
                    NetworkEventDispatcher.postPosition( iPercent );
                    iProgressPosition = iPercent;
                }
            }

            PointRecord pointRecord = getProjectData().getPointById( listSelectedIds.get(iPosition) );
            if ( null != pointRecord )
            {
                StaticSurveyRecord dataPoint = pointRecord.getDataPoint();
                // Points without a data point record are left out of the report entirely.
                if (null != dataPoint)
                {
                    tagBLHCoord blh = dataPoint.getBlhCoord();
                    // The report gives earth-centred X, Y, Z computed from latitude, longitude and
                    // height, not the project grid coordinates.
                    GeoMath.blhToXyzWgs84(blh.getLatitude(), blh.getLongitude(), blh.getHeight(), x, y, z);
                    tagDateTime dateTime = dataPoint.getDateTime();
                    // Date is written day/month/year; the first accuracy column is the combined
                    // value sqrt(h² + v²), e.g. h 0.03 and v 0.04 give 0.050.
                    byte[] lineBytes = TextFormat.format("%18s %s               MEAS %02d/%02d/%d  %02d:%02d:%02d %s %s %s %s %s %s  %s\r\n",
                            pointRecord.name, TextFormat.formatWidth(dataPoint.getAntennaHeight(), 6, 3),
                            dateTime.getDay(), dateTime.getMonth(), dateTime.getYear(),
                            dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond(),
                            TextFormat.formatDecimal(x[0], getPrecision()), TextFormat.formatDecimal(y[0], getPrecision()),
                            TextFormat.formatDecimal(z[0], getPrecision()),
                            TextFormat.formatWidth(Math.sqrt(dataPoint.getHrms() * dataPoint.getHrms()
                                    + dataPoint.getVrms() * dataPoint.getVrms()), 6, 3),
                            TextFormat.formatWidth(dataPoint.getHrms(), 6, 3),
                            TextFormat.formatWidth(dataPoint.getVrms(), 6, 3),
                            dataPoint.getOperatorName())
                            .getBytes();
                    writer.writeBytes(lineBytes, lineBytes.length);
                }
            }

            iPosition++;
        }

        //写入文件错误
        if( cancelled )
        {
            writer.discard();
        }
        else
        {
            writer.commit();
        }
        return !cancelled;
    }

    private boolean exportPointListFile(ArrayList<Long> listSelectedIds, String sPath, String sEncodingFormat) {
        SafeFileWriter writer = new SafeFileWriter(sPath);
        if (writer.exists() || !writer.openForWrite())
            return false;

        UnitType unitType = getLengthUnit();
        int iProgressPosition = 0;
        int iPosition = 0;
        while (iPosition < listSelectedIds.size() && !cancelled)
        {
            int iPercent = (iPosition + 1) * 100 / listSelectedIds.size();
            if (iProgressPosition != iPercent)
            {
                NetworkEventDispatcher.postPosition( iPercent );
                iProgressPosition = iPercent;
            }

            PointRecord pointRecord = getProjectData().getPointById( listSelectedIds.get(iPosition) );
            if ( null != pointRecord )
            {
                tagNEhCoord pt = pointRecord.getNeCoord();
                // Columns are name, east, north, height, a fixed 0, quoted code and two empty
                // quoted fields; east comes before north here.
                writer.writeStringWithCharset(TextFormat.format("%s   %s  %s  %s 0 \"%s\" \"\" \"\"\r\n", pointRecord.name,
                        TextFormat.formatDecimal(unitType.fromMeter(pt.getEast()), getPrecision()),
                        TextFormat.formatDecimal(unitType.fromMeter(pt.getNorth()), getPrecision()),
                        TextFormat.formatDecimal(unitType.fromMeter(pt.getHeight()), getPrecision()), pointRecord.code), sEncodingFormat);
            }

            iPosition++;
        }

        //写入文件错误
        if( cancelled )
        {
            writer.discard();
        }
        else
        {
            writer.commit();
        }
        return !cancelled;
    }

    private boolean exportXyzFile(ArrayList<Long> listSelectedIds, String sPath, String sEncodingFormat) {
        SafeFileWriter writer = new SafeFileWriter(sPath);
        if (writer.exists() || !writer.openForWrite())
            return false;

        UnitType unitType = getLengthUnit();
        int iProgressPosition = 0;
        int iPosition = 0;
        while (iPosition < listSelectedIds.size() && !cancelled)
        {
            int iPercent = (iPosition + 1) * 100 / listSelectedIds.size();
            if (iProgressPosition != iPercent)
            {
                NetworkEventDispatcher.postPosition( iPercent );
                iProgressPosition = iPercent;
            }

            PointRecord pointRecord = getProjectData().getPointById( listSelectedIds.get(iPosition) );
            if ( null != pointRecord )
            {
                tagNEhCoord pt = pointRecord.getNeCoord();
                // Unlike the point list, x carries north and y carries east, each labelled after
                // the name and code.
                writer.writeStringWithCharset(TextFormat.format("%s %s x %s y %s z %s\r\n", pointRecord.name, pointRecord.code,
                        TextFormat.formatDecimal(unitType.fromMeter(pt.getNorth()), getPrecision()),
                        TextFormat.formatDecimal(unitType.fromMeter(pt.getEast()), getPrecision()),
                        TextFormat.formatDecimal(unitType.fromMeter(pt.getHeight()), getPrecision())), sEncodingFormat);
            }

            iPosition++;
        }

        //写入文件错误
        if( cancelled )
        {
            writer.discard();
        }
        else
        {
            writer.commit();
        }
        return !cancelled;
    }

    /**
     * Builds the point report workbook and returns false when cancelled, true otherwise, even if
     * writing failed. Progress runs from 0 to 30 while the points load and from 30 to 100 while
     * the sheet fills. On cancel or failure the output file is deleted. When the target is outside
     * external storage, the book is written in the cache folder first and moved to the target only
     * after a successful close.
     */
    private boolean exportRecordsReport(ArrayList<Long> pointIDList, String strReportFile, String strTextEncoding, boolean bFillResult) {
        int iPosition;
        String strOutputFile = strReportFile;
        ArrayList<PointRecord> pointVector = new ArrayList<>();
        // progress: 0-30 while loading the points, 30-100 while filling the sheet
        int iLastPostion = 0;
        // IDs whose point no longer exists are skipped here, so every later loop walks only points
        // that resolved. An empty ID list reaches no division, because the loop body never runs.
        for (int i = 0; i < pointIDList.size(); i++) {
            if (this.cancelled) {
                return false;
            }
            // Maps the loading phase onto 0 to 30. For example, with 10 IDs and i = 2 this gives
            // (3 * 30) / 10 = 9, and the last ID always gives exactly 30.
            iPosition = ((i + 1) * 30) / pointIDList.size();
            // A position is posted only when the integer value changes, so large lists do not
            // flood the dispatcher with repeated values.
            if (iLastPostion != iPosition) {
                NetworkEventDispatcher.postPosition(iPosition);
                iLastPostion = iPosition;
            }
            PointRecord pr = getProjectData().getPointById(pointIDList.get(i).longValue());
            if (pr != null) {
                pointVector.add(pr);
            }
        }
        UnitType unitType = getLengthUnit();
        AngleFormat2 latlonFormat = getGridCoordSystem();
        AngleFormat2 angleFormat = getBaseCoordSystem();
        WritableCellFormat sectionTitleCellFormat = null;
        WritableCellFormat subJectCellFormat = null;
        WritableCellFormat labelCells2 = null;
        // Format setup failures are only logged. The matching format variable then stays null and
        // those cells are written with it.
        try {
            sectionTitleCellFormat = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD));
            sectionTitleCellFormat.setAlignment(jxl.format.Alignment.CENTRE);
            sectionTitleCellFormat.setBackground(jxl.format.Colour.LIGHT_TURQUOISE);
            subJectCellFormat = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD));
            subJectCellFormat.setAlignment(jxl.format.Alignment.CENTRE);
            labelCells2 = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10));
            labelCells2.setAlignment(jxl.format.Alignment.LEFT);
        } catch (jxl.write.WriteException e22) {
            e22.printStackTrace();
        }
        // the report is written into the cache folder first and moved to the target when done
        if (FileStorageUtils.isOutsideExternalStorage(strReportFile)) {
            strOutputFile = ProjectManager.getInstance().getCacheDir() + "/" + new File(strReportFile).getName();
            File fileTemp = new File(strOutputFile);
            if (fileTemp.exists()) {
                fileTemp.delete();
            }
        }
        boolean bFileSuccess = false;
        jxl.write.WritableWorkbook reportBook = null;
        try {
            // This call runs inside the try, so an exception here also ends in the failure path
            // that deletes the output.
            new jxl.WorkbookSettings().setEncoding(strTextEncoding);
            File fileTemp2 = new File(strOutputFile);
            if (!fileTemp2.exists()) {
                // The file must exist before the workbook is opened on it.
                fileTemp2.createNewFile();
            }
            reportBook = jxl.Workbook.createWorkbook(fileTemp2);
            WritableSheet mySheet = reportBook.createSheet("Report", 0);
            mySheet.addCell(new Label(0, 0, AppUtils.getStringRes(R.string.label_info), sectionTitleCellFormat));
            mySheet.mergeCells(0, 0, 1, 0);
            mySheet.addCell(new Label(0, 1, AppUtils.getStringRes(R.string.label_project_name), labelCells2));
            mySheet.addCell(new Label(1, 1, ProjectManager.getInstance().getProjectName()));
            mySheet.addCell(new Label(0, 2, AppUtils.getStringRes(R.string.label_operator), labelCells2));
            mySheet.addCell(new Label(1, 2, ProjectManager.getInstance().getOperator()));
            mySheet.addCell(new Label(0, 3, AppUtils.getStringRes(R.string.label_report_time), labelCells2));
            mySheet.addCell(new Label(1, 3, TextFormat.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime())));
            mySheet.addCell(new Label(0, 4, AppUtils.getStringRes(R.string.string_angle_format), labelCells2));
            mySheet.addCell(new Label(1, 4, angleFormat.getName()));
            mySheet.addCell(new Label(0, 5, AppUtils.getStringRes(R.string.string_latlon_format), labelCells2));
            mySheet.addCell(new Label(1, 5, latlonFormat.getName()));
            mySheet.addCell(new Label(0, 6, AppUtils.getStringRes(R.string.string_system_unit), labelCells2));
            mySheet.addCell(new Label(1, 6, unitType.getName()));
            tagCoordinateSystemParameter coordinateSystemParameter = CoordSystemSetting.getInstance().buildCoordinateParameter();
            // Row 8 leaves row 7 blank after the header block in rows 0 to 6. iRow only moves on
            // if a coordinate system parameter exists.
            int iRow = 8;
            if (coordinateSystemParameter != null) {
                mySheet.addCell(new Label(0, 8, AppUtils.getStringRes(R.string.title_coordinate_system_parameter), sectionTitleCellFormat));
                mySheet.mergeCells(0, 8, 1, 8);
                mySheet.addCell(new Label(0, 9, AppUtils.getStringRes(R.string.title_ellipsoid_param), subJectCellFormat));
                mySheet.addCell(new Label(0, 10, AppUtils.getStringRes(R.string.string_coordinate_system_name), labelCells2));
                mySheet.addCell(new Label(1, 10, coordinateSystemParameter.getName()));
                tagEllipsoidParameter ellipsoid = coordinateSystemParameter.getEllipsoid();
                mySheet.addCell(new Label(0, 11, AppUtils.getStringRes(R.string.string_ellipsoid_name), labelCells2));
                mySheet.addCell(new Label(1, 11, ellipsoid.getName()));
                mySheet.addCell(new Label(0, 12, AppUtils.getStringRes(R.string.string_ellipsoid_axis), labelCells2));
                mySheet.addCell(new Label(1, 12, TextFormat.formatDecimals(unitType.convertFromMeter(ellipsoid.getSemiMajorAxis()), 4, true)));
                mySheet.addCell(new Label(0, 13, AppUtils.getStringRes(R.string.string_ellipsoid_1_f), labelCells2));
                mySheet.addCell(new Label(1, 13, TextFormat.formatDecimals(ellipsoid.getFlattening(), 12, true)));
                mySheet.addCell(new Label(0, 14, AppUtils.getStringRes(R.string.title_project_param), subJectCellFormat));
                tagProjectParameter projectParameter = coordinateSystemParameter.getProjectParameter();
                mySheet.addCell(new Label(0, 15, AppUtils.getStringRes(R.string.string_projection_type), labelCells2));
                mySheet.addCell(new Label(1, 15, CoordSystemText.projectionName(projectParameter.getProjectionType())));
                String strMeridaian = latlonFormat.formatLatLon(projectParameter.getCentralMeridian(), AngleFormat2.HEMISPHERE_LONGITUDE);
                mySheet.addCell(new Label(0, 16, AppUtils.getStringRes(R.string.string_projection_central_meridian), labelCells2));
                mySheet.addCell(new Label(1, 16, strMeridaian));
                mySheet.addCell(new Label(0, 17, AppUtils.getStringRes(R.string.string_projection_false_northing), labelCells2));
                mySheet.addCell(new Label(1, 17, TextFormat.formatDecimals(unitType.convertFromMeter(projectParameter.getFalseNorthing()), 6, true)));
                mySheet.addCell(new Label(0, 18, AppUtils.getStringRes(R.string.string_projection_false_easting), labelCells2));
                mySheet.addCell(new Label(1, 18, TextFormat.formatDecimals(unitType.convertFromMeter(projectParameter.getFalseEasting()), 6, true)));
                mySheet.addCell(new Label(0, 19, AppUtils.getStringRes(R.string.string_projection_scale), labelCells2));
                mySheet.addCell(new Label(1, 19, TextFormat.formatDecimals(projectParameter.getScale(), 10, true)));
                mySheet.addCell(new Label(0, 20, AppUtils.getStringRes(R.string.string_projection_projection_height), labelCells2));
                mySheet.addCell(new Label(1, 20, TextFormat.formatDecimals(unitType.convertFromMeter(projectParameter.getProjectionHeight()), 6, true)));
                String strRefLat = latlonFormat.formatLatLon(projectParameter.getReferenceLatitude(), AngleFormat2.HEMISPHERE_LATITUDE);
                mySheet.addCell(new Label(0, 21, AppUtils.getStringRes(R.string.string_projection_reference_latitude), labelCells2));
                mySheet.addCell(new Label(1, 21, strRefLat));
                // Rows 8 to 21 hold the fixed ellipsoid and projection blocks, so optional blocks
                // start at 22.
                iRow = 22;
                tagItrfParameter itrfParameter = coordinateSystemParameter.getItrfParameter();
                // The ITRF block is written only when a real type is set. With velocity it takes
                // rows 22 to 27, so the next row is 28; without velocity it takes rows 22 to 24,
                // so the next row is 25.
                if (!(itrfParameter == null || itrfParameter.getItrfType() == ItrfType.TYPE_ITRF_NULL)) {
                    mySheet.addCell(new Label(0, 22, AppUtils.getStringRes(R.string.title_itrf_param), subJectCellFormat));
                    String strItrfType = CoordSystemText.itrfName(itrfParameter.getItrfType());
                    mySheet.addCell(new Label(0, 23, AppUtils.getStringRes(R.string.label_itrf_type), labelCells2));
                    mySheet.addCell(new Label(1, 23, strItrfType));
                    mySheet.addCell(new Label(0, 24, AppUtils.getStringRes(R.string.label_src_ellipsoid_itrf_eph), labelCells2));
                    mySheet.addCell(new Label(1, 24, TextFormat.formatFixed(itrfParameter.getEpoch(), 2)));
                    if (itrfParameter.getInputVelocity()) {
                        mySheet.addCell(new Label(0, 25, "Vx(mm)", labelCells2));
                        mySheet.addCell(new Label(1, 25, TextFormat.formatDecimals(itrfParameter.getVx(), 3, true)));
                        mySheet.addCell(new Label(0, 26, "Vy(mm)", labelCells2));
                        mySheet.addCell(new Label(1, 26, TextFormat.formatDecimals(itrfParameter.getVy(), 3, true)));
                        mySheet.addCell(new Label(0, 27, "Vz(mm)", labelCells2));
                        mySheet.addCell(new Label(1, 27, TextFormat.formatDecimals(itrfParameter.getVz(), 3, true)));
                        iRow = 28;
                    } else {
                        iRow = 25;
                    }
                }
                tagDatumTransformParameter datumTransformParameter = coordinateSystemParameter.getDatumParameter();
                // From here on, every optional block writes at iRow and bumps it after each row,
                // so the blocks stack with no gaps whichever ones are present.
                if (datumTransformParameter.getDatumType() != DatumType.TYPE_DATUM_NULL) {
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.title_coord_system_datum_convert), subJectCellFormat));
                    iRow++;
                    String strDatumType = CoordSystemText.datumName(datumTransformParameter.getDatumType());
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_seven_parameter_mode), labelCells2));
                    mySheet.addCell(new Label(1, iRow, strDatumType));
                    iRow++;
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_seven_parameter_dx), labelCells2));
                    mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(datumTransformParameter.getDx(), 6, true)));
                    iRow++;
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_seven_parameter_dy), labelCells2));
                    mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(datumTransformParameter.getDy(), 6, true)));
                    iRow++;
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_seven_parameter_dz), labelCells2));
                    mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(datumTransformParameter.getDz(), 6, true)));
                    iRow++;
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_seven_parameter_rx), labelCells2));
                    // The three rotations are multiplied by 3600 before display. For example, a
                    // stored 0.0001 shows as 0.36.
                    mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(datumTransformParameter.getRx() * 3600.0d, 6, true)));
                    iRow++;
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_seven_parameter_ry), labelCells2));
                    mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(datumTransformParameter.getRy() * 3600.0d, 6, true)));
                    iRow++;
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_seven_parameter_rz), labelCells2));
                    mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(datumTransformParameter.getRz() * 3600.0d, 6, true)));
                    iRow++;
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_seven_parameter_k), labelCells2));
                    // Scale is shown multiplied by one million. For example, a stored 2.5e-6 shows
                    // as 2.5.
                    mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(datumTransformParameter.getScale() * 1000000.0d, 10, true)));
                    iRow++;
                }
                tagHorizontalTransformParameter horizontalTransformParameter = coordinateSystemParameter.getHorizontalParameter();
                if (horizontalTransformParameter.getHorizontalType() != HorizontalType.TYPE_HORIZONTAL_NULL) {
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.title_coord_system_horizontal), subJectCellFormat));
                    iRow++;
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_horizontal_parameter_north), labelCells2));
                    mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(unitType.convertFromMeter(horizontalTransformParameter.getNorth()), 6, true)));
                    iRow++;
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_horizontal_parameter_east), labelCells2));
                    mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(unitType.convertFromMeter(horizontalTransformParameter.getEast()), 6, true)));
                    iRow++;
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_horizontal_parameter_ca), labelCells2));
                    mySheet.addCell(new Label(1, iRow, angleFormat.formatAngle(horizontalTransformParameter.getRotation())));
                    iRow++;
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_horizontal_parameter_k), labelCells2));
                    mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(horizontalTransformParameter.getScale(), 12, true)));
                    iRow++;
                    // Only the TGO horizontal type adds the two origin rows.
                    if (horizontalTransformParameter.getHorizontalType() == HorizontalType.TYPE_HORIZONTAL_TGO) {
                        mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_horizontal_parameter_org_north), labelCells2));
                        mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(unitType.convertFromMeter(horizontalTransformParameter.getOriginNorth()), 6, true)));
                        iRow++;
                        mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_horizontal_parameter_org_east), labelCells2));
                        mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(unitType.convertFromMeter(horizontalTransformParameter.getOriginEast()), 6, true)));
                        iRow++;
                    }
                }
                tagVerticalTransformParameter verticalTransformParameter = coordinateSystemParameter.getVerticalParameter();
                // Fixed-height, plane, strip and surface modes take the height-fit branch below.
                // Every other mode writes a block only when it is TGO, so any remaining mode adds
                // no rows.
                if (verticalTransformParameter.getVerticalType() != VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT
                        && verticalTransformParameter.getVerticalType() != VerticalMode.TYPE_VERTUCAL_PLANE
                        && verticalTransformParameter.getVerticalType() != VerticalMode.TYPE_VERTUCAL_STRIP
                        && verticalTransformParameter.getVerticalType() != VerticalMode.TYPE_VERTUCAL_SURFACE) {
                    if (verticalTransformParameter.getVerticalType() == VerticalMode.TYPE_VERTUCAL_TGO) {
                        mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.title_vertical_param), subJectCellFormat));
                        tagVerticalBalancingParameter verticalTGO = verticalTransformParameter.getBalancingParameter();
                        iRow++;
                        mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_vertical_parameter_dh), labelCells2));
                        mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(unitType.convertFromMeter(verticalTGO.getDh()), 6, true)));
                        iRow++;
                        mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_vertical_parameter_north_slope), labelCells2));
                        // Slopes are shown multiplied by one million. For example, 1.2e-6 shows as
                        // 1.2.
                        mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(verticalTGO.getNorthSlope() * 1000000.0d, 6, true)));
                        iRow++;
                        mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_vertical_parameter_east_slope), labelCells2));
                        mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(verticalTGO.getEastSlope() * 1000000.0d, 6, true)));
                        iRow++;
                        mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_horizontal_parameter_org_north), labelCells2));
                        mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(unitType.convertFromMeter(verticalTGO.getOrgN()), 6, true)));
                        iRow++;
                        mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_horizontal_parameter_org_east), labelCells2));
                        mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(unitType.convertFromMeter(verticalTGO.getOrgE()), 6, true)));
                        iRow++;
                    }
                } else {
                    mySheet.addCell(new Label(0, iRow, CoordSystemText.verticalName(verticalTransformParameter.getVerticalType()), subJectCellFormat));
                    iRow++;
                    tagHeightFitParameter heightParamter = verticalTransformParameter.getHeightFitParameter();
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_height_fitting_parameter_a0), labelCells2));
                    mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(unitType.convertFromMeter(heightParamter.getA0()), 6, true)));
                    iRow++;
                    // Fixed height writes only A0. Plane and strip add A1, A2, N0 and E0, and
                    // surface also adds A3 to A5 between A2 and N0.
                    if (verticalTransformParameter.getVerticalType() != VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT) {
                        mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_height_fitting_parameter_a1), labelCells2));
                        mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(heightParamter.getA1(), 10, true)));
                        iRow++;
                        mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_height_fitting_parameter_a2), labelCells2));
                        mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(heightParamter.getA2(), 10, true)));
                        iRow++;
                        if (verticalTransformParameter.getVerticalType() == VerticalMode.TYPE_VERTUCAL_SURFACE) {
                            mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_height_fitting_parameter_a3), labelCells2));
                            mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(heightParamter.getA3(), 15, true)));
                            iRow++;
                            mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_height_fitting_parameter_a4), labelCells2));
                            mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(heightParamter.getA4(), 15, true)));
                            iRow++;
                            mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_height_fitting_parameter_a5), labelCells2));
                            mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(heightParamter.getA5(), 15, true)));
                            iRow++;
                        }
                        mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_height_fitting_parameter_n0), labelCells2));
                        mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(unitType.convertFromMeter(heightParamter.getN0()), 6, true)));
                        iRow++;
                        mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_height_fitting_parameter_e0), labelCells2));
                        mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(unitType.convertFromMeter(heightParamter.getE0()), 6, true)));
                        iRow++;
                    }
                }
                String strGod = verticalTransformParameter.getGeoidFile();
                // Character code 47 is '/'. Only the file name after the last slash is kept. A
                // slash at index 0 is left as it is, because the test is > 0.
                if (strGod.lastIndexOf(47) > 0) {
                    strGod = strGod.substring(strGod.lastIndexOf(47) + 1);
                }
                // In parameter mode 1 the geoid file is blanked, so its block is never written.
                if (coordinateSystemParameter.getProjectParameter().getGridIndex() == 1) {
                    strGod = "";
                }
                if (strGod.length() > 0) {
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.title_geoid_file), subJectCellFormat));
                    iRow++;
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.label_file), labelCells2));
                    mySheet.addCell(new Label(1, iRow, strGod));
                    iRow++;
                }
                String strGrid = horizontalTransformParameter.getGridFile();
                if (strGrid.lastIndexOf(47) > 0) {
                    strGrid = strGrid.substring(strGrid.lastIndexOf(47) + 1);
                }
                // The same mode 1 rule drops the grid file block.
                if (coordinateSystemParameter.getProjectParameter().getGridIndex() == 1) {
                    strGrid = "";
                }
                if (strGrid.length() > 0) {
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.title_grid_file), subJectCellFormat));
                    iRow++;
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.label_file), labelCells2));
                    mySheet.addCell(new Label(1, iRow, strGrid));
                    iRow++;
                }
                tagCorrectParameter correctParameter = coordinateSystemParameter.getCorrectParameter();
                // The correction block appears only when correction is enabled.
                if (correctParameter.isEnabled()) {
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.title_correct_param), subJectCellFormat));
                    iRow++;
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_correct_parameter_north), labelCells2));
                    mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(unitType.convertFromMeter(correctParameter.getNorth()), 6, true)));
                    iRow++;
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_correct_parameter_east), labelCells2));
                    mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(unitType.convertFromMeter(correctParameter.getEast()), 6, true)));
                    iRow++;
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_correct_parameter_height), labelCells2));
                    mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(unitType.convertFromMeter(correctParameter.getHeight()), 6, true)));
                    iRow++;
                }
            }
            // One blank row separates the parameter area from the point tables.
            int iRow3 = iRow + 1;
            boolean bExportCode = AppUtils.getConfig().isExportPointCode();
            mySheet.addCell(new Label(0, iRow3, AppUtils.getStringRes(R.string.label_coord_type_org_geodetic), sectionTitleCellFormat));
            // The merge spans the name, optional code and three value columns, so it is one column
            // wider when codes are exported.
            mySheet.mergeCells(0, iRow3, bExportCode ? 4 : 3, iRow3);
            int iRow4 = iRow3 + 1;
            mySheet.addCell(new Label(0, iRow4, AppUtils.getStringRes(R.string.label_point_detail_name), subJectCellFormat));
            int iCOl = 1;
            if (bExportCode) {
                mySheet.addCell(new Label(1, iRow4, AppUtils.getStringRes(R.string.label_point_detail_code), subJectCellFormat));
                iCOl = 2;
            }
            int iCOl2 = iCOl + 1;
            mySheet.addCell(new Label(iCOl, iRow4, AppUtils.getStringRes(R.string.label_point_detail_latitude), subJectCellFormat));
            int iCOl3 = iCOl2 + 1;
            mySheet.addCell(new Label(iCOl2, iRow4, AppUtils.getStringRes(R.string.label_point_detail_longitude), subJectCellFormat));
            mySheet.addCell(new Label(iCOl3, iRow4, AppUtils.getStringRes(R.string.label_point_detail_altitude), subJectCellFormat));
            int iRow5 = iRow4 + 1;
            // The step budget counts five sections per point, plus six more with bFillResult. For
            // example, 10 points give 50 steps, or 110 with bFillResult.
            int iTotalStep = pointVector.size() * 5;
            if (bFillResult) {
                iTotalStep += pointVector.size() * 6;
            }
            iLastPostion = 0;
            int iStep = 0;
            int i2 = 0;
            // Each table loop stops early on cancel but still writes its header. The final cancel
            // check decides whether the file is kept.
            while (i2 < pointVector.size() && !this.cancelled) {
                int iStep2 = iStep + 1;
                // Maps the filling steps onto 30 to 100. For example, with 50 total steps, step 1
                // gives 70 / 50 = 1, so 31.
                int iPosition2 = ((iStep2 * 70) / iTotalStep) + 30;
                if (iLastPostion != iPosition2) {
                    NetworkEventDispatcher.postPosition(iPosition2);
                    iLastPostion = iPosition2;
                }
                PointRecord pr2 = pointVector.get(i2);
                // A point with none of the four records gets no row, but it still consumes a
                // progress step.
                if (pr2.surveyData == null && pr2.tpsPoint == null && pr2.inputPoint == null && pr2.intersectionPoint == null) {
                    // The step counter advances on both branches, so progress stays tied to the
                    // point index rather than to the rows written.
                    iStep = iStep2;
                } else {
                    tagBLHCoord blhCoord = pr2.getBlhCoord();
                    mySheet.addCell(new Label(0, iRow5, pr2.name, labelCells2));
                    int iCOl4 = 1;
                    if (bExportCode) {
                        mySheet.addCell(new Label(1, iRow5, pr2.code, labelCells2));
                        iCOl4 = 2;
                    }
                    int iCOl5 = iCOl4 + 1;
                    mySheet.addCell(new Label(iCOl4, iRow5, latlonFormat.formatLatLon(blhCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE), labelCells2));
                    mySheet.addCell(new Label(iCOl5, iRow5, latlonFormat.formatLatLon(blhCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE), labelCells2));
                    mySheet.addCell(new Label(iCOl5 + 1, iRow5, TextFormat.formatFixed(unitType.convertFromMeter(blhCoord.getHeight()), getPrecision()), labelCells2));
                    iStep = iStep2;
                    iRow5++;
                }
                i2++;
            }
            int iRow6 = iRow5 + 1;
            mySheet.addCell(new Label(0, iRow6, AppUtils.getStringRes(R.string.label_coord_type_local), sectionTitleCellFormat));
            mySheet.mergeCells(0, iRow6, bExportCode ? 4 : 3, iRow6);
            int iRow7 = iRow6 + 1;
            mySheet.addCell(new Label(0, iRow7, AppUtils.getStringRes(R.string.label_point_detail_name), subJectCellFormat));
            int iCOl6 = 1;
            if (bExportCode) {
                mySheet.addCell(new Label(1, iRow7, AppUtils.getStringRes(R.string.label_point_detail_code), subJectCellFormat));
                iCOl6 = 2;
            }
            int iCOl7 = iCOl6 + 1;
            mySheet.addCell(new Label(iCOl6, iRow7, AppUtils.getStringRes(R.string.label_point_detail_north), subJectCellFormat));
            mySheet.addCell(new Label(iCOl7, iRow7, AppUtils.getStringRes(R.string.label_point_detail_east), subJectCellFormat));
            mySheet.addCell(new Label(iCOl7 + 1, iRow7, AppUtils.getStringRes(R.string.label_point_detail_elevation), subJectCellFormat));
            int iRow8 = iRow7 + 1;
            int i3 = 0;
            // The step count carries on from the previous table, so progress keeps rising across
            // sections instead of restarting.
            int iStep3 = iStep;
            while (i3 < pointVector.size() && !this.cancelled) {
                int iStep4 = iStep3 + 1;
                int iPosition3 = ((iStep4 * 70) / iTotalStep) + 30;
                if (iLastPostion != iPosition3) {
                    NetworkEventDispatcher.postPosition(iPosition3);
                    iLastPostion = iPosition3;
                }
                PointRecord pr3 = pointVector.get(i3);
                if (pr3.surveyData == null && pr3.inputPoint == null && pr3.tpsPoint == null && pr3.intersectionPoint == null) {
                    iStep3 = iStep4;
                } else {
                    tagNEhCoord neh = pr3.getNeCoord();
                    mySheet.addCell(new Label(0, iRow8, pr3.name, labelCells2));
                    int iCOl8 = 1;
                    if (bExportCode) {
                        mySheet.addCell(new Label(1, iRow8, pr3.code, labelCells2));
                        iCOl8 = 2;
                    }
                    int iCOl9 = iCOl8 + 1;
                    mySheet.addCell(new Label(iCOl8, iRow8, TextFormat.formatFixed(unitType.convertFromMeter(neh.getNorth()), getPrecision()), labelCells2));
                    mySheet.addCell(new Label(iCOl9, iRow8, TextFormat.formatFixed(unitType.convertFromMeter(neh.getEast()), getPrecision()), labelCells2));
                    mySheet.addCell(new Label(iCOl9 + 1, iRow8, TextFormat.formatFixed(unitType.convertFromMeter(neh.getHeight()), getPrecision()), labelCells2));
                    iStep3 = iStep4;
                    iRow8++;
                }
                i3++;
            }
            int iRow9 = iRow8 + 1;
            mySheet.addCell(new Label(0, iRow9, AppUtils.getStringRes(R.string.label_baseline_component), sectionTitleCellFormat));
            mySheet.mergeCells(0, iRow9, bExportCode ? 4 : 3, iRow9);
            int iRow10 = iRow9 + 1;
            mySheet.addCell(new Label(0, iRow10, AppUtils.getStringRes(R.string.label_point_detail_name), subJectCellFormat));
            int iCOl10 = 1;
            if (bExportCode) {
                mySheet.addCell(new Label(1, iRow10, AppUtils.getStringRes(R.string.label_point_detail_code), subJectCellFormat));
                iCOl10 = 2;
            }
            int iCOl11 = iCOl10 + 1;
            mySheet.addCell(new Label(iCOl10, iRow10, "dX", subJectCellFormat));
            mySheet.addCell(new Label(iCOl11, iRow10, "dY", subJectCellFormat));
            mySheet.addCell(new Label(iCOl11 + 1, iRow10, "dZ", subJectCellFormat));
            int iRow11 = iRow10 + 1;
            int i4 = 0;
            int iStep5 = iStep3;
            while (i4 < pointVector.size() && !this.cancelled) {
                int iStep6 = iStep5 + 1;
                int iPosition4 = ((iStep6 * 70) / iTotalStep) + 30;
                if (iLastPostion != iPosition4) {
                    NetworkEventDispatcher.postPosition(iPosition4);
                    iLastPostion = iPosition4;
                }
                PointRecord pointRecord = pointVector.get(i4);
                StaticSurveyRecord surveyData = pointRecord.getDataPoint();
                // Baselines need both GNSS data and a reference station. Points lacking either get
                // no row.
                if (surveyData == null) {
                    iStep5 = iStep6;
                } else {
                    tagBLHCoord blh = pointRecord.getBlhCoord();
                    tagGnssRefStationItem baseInfo = surveyData.getRefStation();
                    if (baseInfo == null) {
                        iStep5 = iStep6;
                    } else {
                        mySheet.addCell(new Label(0, iRow11, pointRecord.name, labelCells2));
                        double[] pointX = {0.0d};
                        double[] pointY = {0.0d};
                        double[] pointZ = {0.0d};
                        double[] baseX = {0.0d};
                        double[] baseY = {0.0d};
                        double[] baseZ = {0.0d};
                        // Both ends are converted to WGS84 earth-centred XYZ. The dX, dY and dZ
                        // cells are the point minus the base, in the chosen length unit.
                        GeoMath.blhToXyzWgs84(blh.getLatitude(), blh.getLongitude(), blh.getHeight(), pointX, pointY, pointZ);
                        GeoMath.blhToXyzWgs84(baseInfo.getLatitude(), baseInfo.getLongitude(), baseInfo.getAltitude(), baseX, baseY, baseZ);
                        mySheet.addCell(new Label(0, iRow11, pointRecord.name, labelCells2));
                        int iCOl12 = 1;
                        if (bExportCode) {
                            mySheet.addCell(new Label(1, iRow11, pointRecord.code, labelCells2));
                            iCOl12 = 2;
                        }
                        int iCOl13 = iCOl12 + 1;
                        mySheet.addCell(new Label(iCOl12, iRow11, TextFormat.formatFixed(unitType.convertFromMeter(pointX[0] - baseX[0]), getPrecision()), labelCells2));
                        mySheet.addCell(new Label(iCOl13, iRow11, TextFormat.formatFixed(unitType.convertFromMeter(pointY[0] - baseY[0]), getPrecision()), labelCells2));
                        mySheet.addCell(new Label(iCOl13 + 1, iRow11, TextFormat.formatFixed(unitType.convertFromMeter(pointZ[0] - baseZ[0]), getPrecision()), labelCells2));
                        iRow11++;
                        iStep5 = iStep6;
                    }
                }
                i4++;
            }
            int iRow12 = iRow11 + 1;
            // Only with bFillResult do the base correction, solution, satellite, base station and
            // survey detail tables appear. Each uses the same step counter.
            if (bFillResult) {
                int iRow13 = iRow12 + 1;
                mySheet.addCell(new Label(0, iRow13, AppUtils.getStringRes(R.string.label_base_correction), sectionTitleCellFormat));
                mySheet.mergeCells(0, iRow13, bExportCode ? 4 : 3, iRow13);
                int iRow14 = iRow13 + 1;
                mySheet.addCell(new Label(0, iRow14, AppUtils.getStringRes(R.string.label_point_detail_name), subJectCellFormat));
                int iCOl14 = 1;
                if (bExportCode) {
                    mySheet.addCell(new Label(1, iRow14, AppUtils.getStringRes(R.string.label_point_detail_code), subJectCellFormat));
                    iCOl14 = 2;
                }
                int iCOl15 = iCOl14 + 1;
                mySheet.addCell(new Label(iCOl14, iRow14, AppUtils.getStringRes(R.string.label_point_detail_correction_lat), subJectCellFormat));
                mySheet.addCell(new Label(iCOl15, iRow14, AppUtils.getStringRes(R.string.label_point_detail_correction_lon), subJectCellFormat));
                mySheet.addCell(new Label(iCOl15 + 1, iRow14, AppUtils.getStringRes(R.string.label_point_detail_correction_alt), subJectCellFormat));
                int iRow15 = iRow14 + 1;
                int i5 = 0;
                int iStep7 = iStep5;
                while (i5 < pointVector.size() && !this.cancelled) {
                    int iStep8 = iStep7 + 1;
                    int iPosition5 = ((iStep8 * 70) / iTotalStep) + 30;
                    if (iLastPostion != iPosition5) {
                        NetworkEventDispatcher.postPosition(iPosition5);
                        iLastPostion = iPosition5;
                    }
                    PointRecord pr4 = pointVector.get(i5);
                    StaticSurveyRecord surveyData2 = pr4.getDataPoint();
                    if (surveyData2 == null) {
                        iStep7 = iStep8;
                    } else {
                        com.melvilor.software.settings.PointRecord parameterList = surveyData2.getCoordSystem();
                        if (parameterList == null) {
                            iStep7 = iStep8;
                        } else {
                            tagNEhCoord neh2 = parameterList.nehCoord;
                            mySheet.addCell(new Label(0, iRow15, pr4.name, labelCells2));
                            int iCOl16 = 1;
                            if (bExportCode) {
                                mySheet.addCell(new Label(1, iRow15, pr4.code, labelCells2));
                                iCOl16 = 2;
                            }
                            int iCOl17 = iCOl16 + 1;
                            mySheet.addCell(new Label(iCOl16, iRow15, TextFormat.formatFixed(unitType.convertFromMeter(neh2.getNorth()), getPrecision()), labelCells2));
                            mySheet.addCell(new Label(iCOl17, iRow15, TextFormat.formatFixed(unitType.convertFromMeter(neh2.getEast()), getPrecision()), labelCells2));
                            mySheet.addCell(new Label(iCOl17 + 1, iRow15, TextFormat.formatFixed(unitType.convertFromMeter(neh2.getHeight()), getPrecision()), labelCells2));
                            iStep7 = iStep8;
                            iRow15++;
                        }
                    }
                    i5++;
                }
                int iRow16 = iRow15 + 1;
                mySheet.addCell(new Label(0, iRow16, AppUtils.getStringRes(R.string.label_solution_content), sectionTitleCellFormat));
                // The solution table has five value columns, so its title merge is two columns
                // wider than the three-value tables.
                mySheet.mergeCells(0, iRow16, bExportCode ? 6 : 5, iRow16);
                int iRow17 = iRow16 + 1;
                mySheet.addCell(new Label(0, iRow17, AppUtils.getStringRes(R.string.label_point_detail_name), subJectCellFormat));
                int iCOl18 = 1;
                if (bExportCode) {
                    mySheet.addCell(new Label(1, iRow17, AppUtils.getStringRes(R.string.label_point_detail_code), subJectCellFormat));
                    iCOl18 = 2;
                }
                int iCOl19 = iCOl18 + 1;
                mySheet.addCell(new Label(iCOl18, iRow17, AppUtils.getStringRes(R.string.label_point_detail_hrms), subJectCellFormat));
                int iCOl20 = iCOl19 + 1;
                mySheet.addCell(new Label(iCOl19, iRow17, AppUtils.getStringRes(R.string.label_point_detail_vrms), subJectCellFormat));
                int iCOl21 = iCOl20 + 1;
                mySheet.addCell(new Label(iCOl20, iRow17, AppUtils.getStringRes(R.string.label_point_detail_solution_state), subJectCellFormat));
                mySheet.addCell(new Label(iCOl21, iRow17, AppUtils.getStringRes(R.string.label_point_detail_storage_mode), subJectCellFormat));
                mySheet.addCell(new Label(iCOl21 + 1, iRow17, AppUtils.getStringRes(R.string.label_point_detail_diff_delay), subJectCellFormat));
                int iRow18 = iRow17 + 1;
                int i6 = 0;
                int iStep9 = iStep7;
                while (i6 < pointVector.size() && !this.cancelled) {
                    int iStep10 = iStep9 + 1;
                    int iPosition6 = ((iStep10 * 70) / iTotalStep) + 30;
                    if (iLastPostion != iPosition6) {
                        NetworkEventDispatcher.postPosition(iPosition6);
                        iLastPostion = iPosition6;
                    }
                    PointRecord pr5 = pointVector.get(i6);
                    StaticSurveyRecord staticRecord = pr5.getDataPoint();
                    if (staticRecord == null) {
                        iStep9 = iStep10;
                    } else {
                        mySheet.addCell(new Label(0, iRow18, pr5.name, labelCells2));
                        int iCOl22 = 1;
                        if (bExportCode) {
                            mySheet.addCell(new Label(1, iRow18, pr5.code, labelCells2));
                            iCOl22 = 2;
                        }
                        int iCOl23 = iCOl22 + 1;
                        mySheet.addCell(new Label(iCOl22, iRow18, TextFormat.formatDefault(staticRecord.getHrms()), labelCells2));
                        int iCOl24 = iCOl23 + 1;
                        mySheet.addCell(new Label(iCOl23, iRow18, TextFormat.formatDefault(staticRecord.getVrms()), labelCells2));
                        int iCOl25 = iCOl24 + 1;
                        mySheet.addCell(new Label(iCOl24, iRow18, staticRecord.getFixStatusText(), labelCells2));
                        mySheet.addCell(new Label(iCOl25, iRow18, pr5.getPointType().getName(), labelCells2));
                        // Differential age is rounded up to a whole value before formatting. For
                        // example, 1.2 shows as 2.
                        mySheet.addCell(new Label(iCOl25 + 1, iRow18, TextFormat.formatWithPrecision(Math.ceil(staticRecord.getAgeOfDiff()), true), labelCells2));
                        iStep9 = iStep10;
                        iRow18++;
                    }
                    i6++;
                }
                int iRow19 = iRow18 + 1;
                mySheet.addCell(new Label(0, iRow19, AppUtils.getStringRes(R.string.label_satellite_information), sectionTitleCellFormat));
                mySheet.mergeCells(0, iRow19, bExportCode ? 4 : 3, iRow19);
                int iRow20 = iRow19 + 1;
                mySheet.addCell(new Label(0, iRow20, AppUtils.getStringRes(R.string.label_point_detail_name), subJectCellFormat));
                int iCOl26 = 1;
                if (bExportCode) {
                    mySheet.addCell(new Label(1, iRow20, AppUtils.getStringRes(R.string.label_point_detail_code), subJectCellFormat));
                    iCOl26 = 2;
                }
                int iCOl27 = iCOl26 + 1;
                mySheet.addCell(new Label(iCOl26, iRow20, AppUtils.getStringRes(R.string.label_point_detail_solution_sate_num), subJectCellFormat));
                int iCOl28 = iCOl27 + 1;
                mySheet.addCell(new Label(iCOl27, iRow20, AppUtils.getStringRes(R.string.label_point_detail_tracked_sate_num), subJectCellFormat));
                mySheet.addCell(new Label(iCOl28, iRow20, AppUtils.getStringRes(R.string.label_point_detail_pdop), subJectCellFormat));
                int iRow21 = iRow20 + 1;
                int i7 = 0;
                int iStep11 = iStep9;
                while (i7 < pointVector.size() && !this.cancelled) {
                    int iStep12 = iStep11 + 1;
                    int iPosition7 = ((iStep12 * 70) / iTotalStep) + 30;
                    if (iLastPostion != iPosition7) {
                        NetworkEventDispatcher.postPosition(iPosition7);
                        iLastPostion = iPosition7;
                    }
                    PointRecord pr6 = pointVector.get(i7);
                    StaticSurveyRecord staticRecord2 = pr6.getDataPoint();
                    if (staticRecord2 == null) {
                        iStep11 = iStep12;
                    } else {
                        mySheet.addCell(new Label(0, iRow21, pr6.name, labelCells2));
                        int iCOl29 = 1;
                        if (bExportCode) {
                            mySheet.addCell(new Label(1, iRow21, pr6.code, labelCells2));
                            iCOl29 = 2;
                        }
                        int iCOl30 = iCOl29 + 1;
                        mySheet.addCell(new Label(iCOl29, iRow21, TextFormat.formatInt(staticRecord2.getGgaSatInLock()), labelCells2));
                        int iCOl31 = iCOl30 + 1;
                        mySheet.addCell(new Label(iCOl30, iRow21, TextFormat.formatInt(staticRecord2.getGgaSatInView()), labelCells2));
                        mySheet.addCell(new Label(iCOl31, iRow21, TextFormat.formatDefault(staticRecord2.getPdop()), labelCells2));
                        iStep11 = iStep12;
                        iRow21++;
                    }
                    i7++;
                }
                int iRow22 = iRow21 + 1;
                mySheet.addCell(new Label(0, iRow22, AppUtils.getStringRes(R.string.string_base_information), sectionTitleCellFormat));
                mySheet.mergeCells(0, iRow22, bExportCode ? 6 : 5, iRow22);
                int iRow23 = iRow22 + 1;
                mySheet.addCell(new Label(0, iRow23, AppUtils.getStringRes(R.string.label_point_detail_name), subJectCellFormat));
                int iCOl32 = 1;
                if (bExportCode) {
                    mySheet.addCell(new Label(1, iRow23, AppUtils.getStringRes(R.string.label_point_detail_code), subJectCellFormat));
                    iCOl32 = 2;
                }
                int iCOl33 = iCOl32 + 1;
                // With code export, the header text for this column is a different string resource
                // from the one used without codes.
                mySheet.addCell(new Label(iCOl32, iRow23, AppUtils.getStringRes(bExportCode ? R.string.string_display_bar_distance_ellipsoid : R.string.string_display_bar_distance_to_base), subJectCellFormat));
                int iCOl34 = iCOl33 + 1;
                mySheet.addCell(new Label(iCOl33, iRow23, AppUtils.getStringRes(R.string.string_base_id_show), subJectCellFormat));
                int iCOl35 = iCOl34 + 1;
                mySheet.addCell(new Label(iCOl34, iRow23, AppUtils.getStringRes(R.string.label_point_detail_latitude), subJectCellFormat));
                mySheet.addCell(new Label(iCOl35, iRow23, AppUtils.getStringRes(R.string.label_point_detail_longitude), subJectCellFormat));
                mySheet.addCell(new Label(iCOl35 + 1, iRow23, AppUtils.getStringRes(R.string.label_point_detail_altitude), subJectCellFormat));
                int iRow24 = iRow23 + 1;
                int i8 = 0;
                int iStep13 = iStep11;
                while (i8 < pointVector.size() && !this.cancelled) {
                    int iStep14 = iStep13 + 1;
                    int iPosition8 = ((iStep14 * 70) / iTotalStep) + 30;
                    if (iLastPostion != iPosition8) {
                        NetworkEventDispatcher.postPosition(iPosition8);
                        iLastPostion = iPosition8;
                    }
                    PointRecord pr7 = pointVector.get(i8);
                    StaticSurveyRecord surveyData3 = pr7.getDataPoint();
                    if (surveyData3 == null) {
                        iStep13 = iStep14;
                    } else {
                        tagGnssRefStationItem baseInfo2 = surveyData3.getRefStation();
                        if (baseInfo2 == null) {
                            iStep13 = iStep14;
                        } else {
                            mySheet.addCell(new Label(0, iRow24, pr7.name, labelCells2));
                            int iCOl36 = 1;
                            if (bExportCode) {
                                mySheet.addCell(new Label(1, iRow24, pr7.code, labelCells2));
                                iCOl36 = 2;
                            }
                            int iCOl37 = iCOl36 + 1;
                            mySheet.addCell(new Label(iCOl36, iRow24, TextFormat.formatFixed(unitType.convertFromMeter(surveyData3.getBaselineLength()), getPrecision()), labelCells2));
                            int iCOl38 = iCOl37 + 1;
                            // This cell is written without a format, unlike its neighbours.
                            mySheet.addCell(new Label(iCOl37, iRow24, baseInfo2.getBaseId()));
                            int iCOl39 = iCOl38 + 1;
                            mySheet.addCell(new Label(iCOl38, iRow24, latlonFormat.formatLatLon(baseInfo2.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE), labelCells2));
                            mySheet.addCell(new Label(iCOl39, iRow24, latlonFormat.formatLatLon(baseInfo2.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE), labelCells2));
                            mySheet.addCell(new Label(iCOl39 + 1, iRow24, TextFormat.formatFixed(unitType.convertFromMeter(baseInfo2.getAltitude()), getPrecision()), labelCells2));
                            iStep13 = iStep14;
                            iRow24++;
                        }
                    }
                    i8++;
                }
                int iRow25 = iRow24 + 1;
                mySheet.addCell(new Label(0, iRow25, AppUtils.getStringRes(R.string.label_survey_point_information), sectionTitleCellFormat));
                mySheet.mergeCells(0, iRow25, bExportCode ? 6 : 4, iRow25);
                int iRow26 = iRow25 + 1;
                mySheet.addCell(new Label(0, iRow26, AppUtils.getStringRes(R.string.label_point_detail_name), subJectCellFormat));
                int iCOl40 = 1;
                if (bExportCode) {
                    mySheet.addCell(new Label(1, iRow26, AppUtils.getStringRes(R.string.label_point_detail_code), subJectCellFormat));
                    iCOl40 = 2;
                }
                int iCOl41 = iCOl40 + 1;
                mySheet.addCell(new Label(iCOl40, iRow26, AppUtils.getStringRes(R.string.label_point_detail_local_time), subJectCellFormat));
                int iCOl42 = iCOl41 + 1;
                mySheet.addCell(new Label(iCOl41, iRow26, AppUtils.getStringRes(R.string.label_point_detail_measuring_type), subJectCellFormat));
                int iCOl43 = iCOl42 + 1;
                mySheet.addCell(new Label(iCOl42, iRow26, AppUtils.getStringRes(R.string.label_point_detail_measuring_height), subJectCellFormat));
                int iCOl44 = iCOl43 + 1;
                mySheet.addCell(new Label(iCOl43, iRow26, AppUtils.getStringRes(R.string.label_point_detail_antenna_phase_center), subJectCellFormat));
                // The epoch count column exists only when codes are exported, matching the header
                // above.
                if (bExportCode) {
                    mySheet.addCell(new Label(iCOl44, iRow26, AppUtils.getStringRes(R.string.string_record_epoch_number), subJectCellFormat));
                }
                int iRow27 = iRow26 + 1;
                int i9 = 0;
                int iStep15 = iStep13;
                while (i9 < pointVector.size() && !this.cancelled) {
                    int iStep16 = iStep15 + 1;
                    int iPosition9 = ((iStep16 * 70) / iTotalStep) + 30;
                    if (iLastPostion != iPosition9) {
                        NetworkEventDispatcher.postPosition(iPosition9);
                        iLastPostion = iPosition9;
                    }
                    PointRecord pr8 = pointVector.get(i9);
                    StaticSurveyRecord staticRecord3 = pr8.getDataPoint();
                    if (staticRecord3 == null) {
                        iStep15 = iStep16;
                    } else {
                        mySheet.addCell(new Label(0, iRow27, pr8.name, labelCells2));
                        int iCOl45 = 1;
                        if (bExportCode) {
                            mySheet.addCell(new Label(1, iRow27, pr8.code, labelCells2));
                            iCOl45 = 2;
                        }
                        int iCOl46 = iCOl45 + 1;
                        mySheet.addCell(new Label(iCOl45, iRow27, staticRecord3.getLocalTime().toString(), labelCells2));
                        int iCOl47 = iCOl46 + 1;
                        mySheet.addCell(new Label(iCOl46, iRow27, staticRecord3.getMountType().getDisplayName(), labelCells2));
                        int iCOl48 = iCOl47 + 1;
                        mySheet.addCell(new Label(iCOl47, iRow27, TextFormat.formatFixed(unitType.convertFromMeter(staticRecord3.getAntennaHeight()), getPrecision()), labelCells2));
                        mySheet.addCell(new Label(iCOl48, iRow27, TextFormat.formatFixed(unitType.convertFromMeter(staticRecord3.getPhaseHeight()), getPrecision()), labelCells2));
                        if (bExportCode) {
                            mySheet.addCell(new Label(iCOl48 + 1, iRow27, TextFormat.formatInt(staticRecord3.getEpochCount()), labelCells2));
                        }
                        iStep15 = iStep16;
                        iRow27++;
                    }
                    i9++;
                }
                // The detail tables hand their last row and step count back, so the scale table
                // continues below them and its progress continues from theirs.
                iRow12 = iRow27;
                iStep5 = iStep15;
            }
            int iRow28 = iRow12 + 1;
            mySheet.addCell(new Label(0, iRow28, AppUtils.getStringRes(R.string.label_scale_correction_factor), sectionTitleCellFormat));
            mySheet.mergeCells(0, iRow28, bExportCode ? 2 : 1, iRow28);
            int iRow29 = iRow28 + 1;
            mySheet.addCell(new Label(0, iRow29, AppUtils.getStringRes(R.string.label_point_detail_name), subJectCellFormat));
            int iCOl49 = 1;
            if (bExportCode) {
                mySheet.addCell(new Label(1, iRow29, AppUtils.getStringRes(R.string.label_point_detail_code), subJectCellFormat));
                iCOl49 = 2;
            }
            mySheet.addCell(new Label(iCOl49, iRow29, AppUtils.getStringRes(R.string.label_point_detail_scale_factor), subJectCellFormat));
            int iRow30 = iRow29 + 1;
            CCoordinateConvert cCoordinateConvert = null;
            CRtcm31Convert rtcm3Convert = null;
            CoordinateConverter2 converter2 = null;
            int i10 = 0;
            // Every point advances the step count here, including points without GNSS data, which
            // get no row.
            while (i10 < pointVector.size() && !this.cancelled) {
                int iStep17 = iStep5 + 1;
                int iPosition10 = ((iStep17 * 70) / iTotalStep) + 30;
                if (iLastPostion != iPosition10) {
                    NetworkEventDispatcher.postPosition(iPosition10);
                    iLastPostion = iPosition10;
                }
                PointRecord pr9 = pointVector.get(i10);
                StaticSurveyRecord staticRecord4 = pr9.getDataPoint();
                if (staticRecord4 != null) {
                    mySheet.addCell(new Label(0, iRow30, pr9.name, labelCells2));
                    int iCOl50 = 1;
                    if (bExportCode) {
                        mySheet.addCell(new Label(1, iRow30, pr9.code, labelCells2));
                        iCOl50 = 2;
                    }
                    tagBLHCoord blh2 = pr9.getBlhCoord();
                    tagRtcmCoordinateSystemParameter rtcmParameter = staticRecord4.getRtcmParameter();
                    // An RTCM coordinate system stored with the point is preferred. Otherwise its
                    // own coordinate system parameter is used, and a point with neither still gets
                    // a row holding only the name and code.
                    if (rtcmParameter != null) {
                        // Each converter is created once and only re-parameterised per point, so
                        // all points share one instance per kind.
                        if (rtcm3Convert == null) {
                            rtcm3Convert = new CRtcm31Convert();
                        }
                        rtcm3Convert.setCoordinateSystemParameter(rtcmParameter);
                        mySheet.addCell(new Label(iCOl50, iRow30, TextFormat.formatFixed(rtcm3Convert.getGridScaleFactor(blh2.getLatitude(), blh2.getLongitude(), blh2.getHeight()), 10), labelCells2));
                    } else {
                        tagCoordinateSystemParameter coordinateSystemParameter2 = staticRecord4.getCoordSystemParameter();
                        if (coordinateSystemParameter2 != null) {
                            ProjectionType projection = coordinateSystemParameter2.getProjectParameter().getProjectionType();
                            // The two Romania projections go through the separate converter, which
                            // takes the extended projection parameters, the geoid file and the
                            // correction parameter directly.
                            if (projection != ProjectionType.ProjectType_Romania_70 && projection != ProjectionType.ProjectType_Romania_30) {
                                if (cCoordinateConvert == null) {
                                    cCoordinateConvert = new CCoordinateConvert();
                                }
                                cCoordinateConvert.setCoordinateSystemParameter(coordinateSystemParameter2);
                                mySheet.addCell(new Label(iCOl50, iRow30, TextFormat.formatFixed(cCoordinateConvert.getGridScaleFactor(blh2.getLatitude(), blh2.getLongitude(), blh2.getHeight()), 10), labelCells2));
                            } else {
                                if (converter2 == null) {
                                    converter2 = new CoordinateConverter2();
                                }
                                converter2.setParameters(projection, coordinateSystemParameter2.getProjectParameter().getVersion(), coordinateSystemParameter2.getVerticalParameter().getGeoidFile(), coordinateSystemParameter2.getCorrectParameter());
                                mySheet.addCell(new Label(iCOl50, iRow30, TextFormat.formatFixed(converter2.getScaleFactor(blh2.getLatitude(), blh2.getLongitude(), blh2.getHeight()), 10), labelCells2));
                            }
                        }
                    }
                    iRow30++;
                }
                iStep5 = iStep17;
                i10++;
            }
            // The undulation table is written at most once. The outer loop only searches for the
            // first point with an undulation, then writes the whole table and breaks.
            if (bFillResult) {
                // the undulation table is written only when at least one point carries an undulation
                int i11 = 0;
                while (true) {
                    if (i11 >= pointVector.size()) {
                        break;
                    }
                    StaticSurveyRecord surveyDataCheck = pointVector.get(i11).getDataPoint();
                    // Points without undulation are skipped in the search. If none has one, no
                    // header is written at all.
                    if (surveyDataCheck == null || surveyDataCheck.getUndulation() == 0.0f) {
                        i11++;
                        continue;
                    }
                    // This leaves one blank row after the scale factor table.
                    iRow30++;
                    mySheet.addCell(new Label(0, iRow30, AppUtils.getStringRes(R.string.label_earth_undulation), sectionTitleCellFormat));
                    mySheet.mergeCells(0, iRow30, bExportCode ? 2 : 1, iRow30);
                    int iRow31 = iRow30 + 1;
                    mySheet.addCell(new Label(0, iRow31, AppUtils.getStringRes(R.string.label_point_detail_name), subJectCellFormat));
                    int iCOl51 = 1;
                    if (bExportCode) {
                        mySheet.addCell(new Label(1, iRow31, AppUtils.getStringRes(R.string.label_point_detail_code), subJectCellFormat));
                        iCOl51 = 2;
                    }
                    mySheet.addCell(new Label(iCOl51, iRow31, AppUtils.getStringRes(R.string.label_earth_undulation), subJectCellFormat));
                    iRow30 = iRow31 + 1;
                    int i12 = 0;
                    int iStep18 = iStep5;
                    while (i12 < pointVector.size() && !this.cancelled) {
                        int iStep19 = iStep18 + 1;
                        int iPosition11 = ((iStep19 * 70) / iTotalStep) + 30;
                        if (iLastPostion != iPosition11) {
                            NetworkEventDispatcher.postPosition(iPosition11);
                            iLastPostion = iPosition11;
                        }
                        PointRecord pr10 = pointVector.get(i12);
                        StaticSurveyRecord surveyData4 = pr10.getDataPoint();
                        if (surveyData4 != null) {
                            // the record keeps its geoid undulation as one value; 0 = none
                            float undulation = surveyData4.getUndulation();
                            if (undulation != 0.0f) {
                                mySheet.addCell(new Label(0, iRow30, pr10.name, labelCells2));
                                int iCOl52 = 1;
                                if (bExportCode) {
                                    mySheet.addCell(new Label(1, iRow30, pr10.code, labelCells2));
                                    iCOl52 = 2;
                                }
                                // The undulation height is written without unit conversion, unlike
                                // the other length cells.
                                mySheet.addCell(new Label(iCOl52, iRow30, TextFormat.formatFixed(undulation, getPrecision()), labelCells2));
                                iRow30++;
                            }
                        }
                        iStep18 = iStep19;
                        i12++;
                    }
                    break;
                }
            }
            // Every used row gets the same height. The loop stops at iRow30, the row after the
            // last one written.
            for (int i13 = 0; i13 < iRow30; i13++) {
                mySheet.setRowView(i13, 360);
            }
            // Column widths depend on which layout was written. The code column shifts every later
            // column right by one.
            if (bFillResult) {
                mySheet.setColumnView(0, 12);
                int iCOl53;
                if (bExportCode) {
                    mySheet.setColumnView(1, 12);
                    iCOl53 = 2;
                } else {
                    iCOl53 = 1;
                }
                int iCOl54 = iCOl53 + 1;
                mySheet.setColumnView(iCOl53, 20);
                int iCOl55 = iCOl54 + 1;
                mySheet.setColumnView(iCOl54, 18);
                int iCOl56 = iCOl55 + 1;
                mySheet.setColumnView(iCOl55, 12);
                mySheet.setColumnView(iCOl56, 10);
                mySheet.setColumnView(iCOl56 + 1, 10);
            } else {
                mySheet.setColumnView(0, 15);
                int iCOl57;
                if (bExportCode) {
                    mySheet.setColumnView(1, 15);
                    iCOl57 = 2;
                } else {
                    iCOl57 = 1;
                }
                mySheet.setColumnView(iCOl57, 25);
                mySheet.setColumnView(iCOl57 + 1, 20);
                mySheet.setColumnView(iCOl57 + 2, 15);
            }
            // The success flag is set only after this call returns. A throw here goes to the
            // failure path, which still closes the book and then deletes the file.
            reportBook.write();
            bFileSuccess = true;
            try {
                // A close error after a successful write is logged but still counts as success.
                reportBook.close();
            } catch (Exception e222) {
                e222.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (reportBook != null) {
                try {
                    reportBook.close();
                } catch (Exception e2222) {
                    e2222.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (reportBook != null) {
                try {
                    reportBook.close();
                } catch (Exception e22222) {
                    e22222.printStackTrace();
                }
            }
            throw th;
        }
        if (this.cancelled || !bFileSuccess) {
            try {
                new File(strOutputFile).delete();
            } catch (Exception e3) {
            }
        } else {
            // A move is needed only when the book was written to the cache copy.
            if (!strOutputFile.equals(strReportFile)) {
                FileStorageUtils.moveFile(strOutputFile, strReportFile);
            }
            // Only a finished file is announced, and under the target path rather than the cache
            // path.
            AppUtils.notifyFileCreated(strReportFile);
        }
        // A write failure without cancel returns true here, even though the file was deleted
        // above.
        return !this.cancelled;
    }


    /**
     * Writes an LSS text file through SafeFileWriter. Coordinates are always in metres, whatever
     * the project unit, and the file is committed only when not cancelled.
     */
    private boolean exportLssFile(ArrayList<Long> pointIDList, String fileName, String strCharset) {
        SafeFileWriter file = new SafeFileWriter(fileName);
        // An existing target file makes the export fail without writing.
        if (file.exists()) {
            return false;
        }
        if (file.openForWrite()) {
            UnitType pu = UnitType.UNIT_TYPE_METER;
            file.writeStringWithCharset(TextFormat.format2("0, LSS load file converted from %s %s\r\n", AppUtils.getAppName(), AppUtils.getAppVersion()), strCharset);
            file.writeStringWithCharset(TextFormat.format2("0, Created: %s\r\n", TextFormat.formatDate("MM/dd/yyyy HH:mm", Calendar.getInstance().getTime())), strCharset);
            file.writeStringWithCharset(TextFormat.format2("0, Project name: %s\r\n", ProjectManager.getInstance().getProjectName()), strCharset);
            // The header rows all start with the record type: 0 for comments and 1 for settings.
            file.writeStringWithCharset(TextFormat.format2("1, DMS, VASD, METRES\r\n"), strCharset);
            int iLastPostion = 0;
            for (int i = 0; i < pointIDList.size() && !this.cancelled; i++) {
                // Progress covers the full 0 to 100 here. For example, with 4 points and i = 0 it
                // gives 25.
                int iPosition = ((i + 1) * 100) / pointIDList.size();
                if (iLastPostion != iPosition) {
                    NetworkEventDispatcher.postPosition(iPosition);
                    iLastPostion = iPosition;
                }
                PointRecord pr = getProjectData().getPointById(pointIDList.get(i).longValue());
                // Missing points are skipped silently, leaving no gap marker in the file.
                if (pr != null) {
                    tagNEhCoord coord = pr.getNeCoord();
                    // Each point is one type 21 record in the order name, east, north, height,
                    // code. East comes before north.
                    file.writeStringWithCharset(TextFormat.format2("21, %s, %s, %s, %s, %s\r\n", pr.name, TextFormat.formatFixed(pu.convertFromMeter(coord.getEast()), getPrecision()), TextFormat.formatFixed(pu.convertFromMeter(coord.getNorth()), getPrecision()), TextFormat.formatFixed(pu.convertFromMeter(coord.getHeight()), getPrecision()), pr.code), strCharset);
                }
            }
            // Record 9 closes the file. It is written even when cancelled, but discard then drops
            // the whole file.
            file.writeStringWithCharset(TextFormat.format2("9\r\n"), strCharset);
            if (this.cancelled) {
                file.discard();
            } else {
                file.commit();
            }
            return !this.cancelled;
        }
        return false;
    }
  private boolean extraOption = false;
  private boolean alternateOption = false;

  /**
   * Builds the report for the given point ids and writes it to csvFileName. Returns false when
   * cancelled, either during loading or while writing. Progress is posted from 0 to 60 while
   * points load and from 60 to 100 while rows are written. textEncoding is passed to
   * jxl.WorkbookSettings only.
   */
  private boolean exportStakeReportXls(ArrayList<Long> pointIds, String csvFileName, String textEncoding) {
    try {
      ArrayList<PointRecord> surveyPoints = new ArrayList<PointRecord>();
      ArrayList<PointRecord> basePoints = new ArrayList<PointRecord>();

      int nProgress = 0;
      for (int i = 0; i < pointIds.size(); i++) {
        if (cancelled) {
          return false;
        }

        // The first phase scales to 0..60 of the progress bar. With 3 ids it posts 20, 40, 60. A
        // value is posted only when the integer percentage changes.
        int nCurrentProgress = (i + 1) * 60 / pointIds.size();

        if (nProgress != nCurrentProgress) {
          NetworkEventDispatcher.postPosition(nCurrentProgress);
          nProgress = nCurrentProgress;
        }


        // Ids whose record cannot be loaded are skipped and take no part in the report.
        PointRecord pointRecord = getProjectData().loadPointRecord(pointIds.get(i), true, false);
        if (null == pointRecord) {
          continue;
        }

        // Base points are kept apart. They are never listed as rovers and are only used later to
        // find a named base matching a reference station's position.
        if (pointRecord.getPointType() == PointType.POINT_TYPE_SURVEY_BASE) {
          basePoints.add(pointRecord);
        } else {
          // find point data
          StaticSurveyRecord dataPoint = pointRecord.getDataPoint();

          if (null != pointRecord.averagePoint && pointRecord.averagePoint.pointIds.size() > 0) {
            if (pointRecord.averagePoint.isSurveyType()) {
              dataPoint = getProjectData().getSurveyRecord(pointRecord.averagePoint.pointIds.get(0));
            } else if (pointRecord.averagePoint.isLaserType()) {
              LaserSurveyPoint record = getProjectData().getLaserSurveyRecord(pointRecord.averagePoint.pointIds.get(0));
              // A missing laser record keeps the record chosen so far instead of clearing it.
              if (null == record) {
              } else {
                dataPoint = record.surveyRecord;
              }
            }
          }

          if (null != pointRecord.intersectionPoint && pointRecord.intersectionPoint.pointIds.size() > 0) {
            LaserSurveyPoint record = getProjectData().getLaserSurveyRecord(pointRecord.intersectionPoint.pointIds.get(0));
            if (null == record) {
            } else {
              dataPoint = record.surveyRecord;
            }
          }

          // Points that end up with no data record are left out of every later table.
          if (null != dataPoint) {
            surveyPoints.add(pointRecord);
          }
        }
      }


      // get system setting
      UnitType unitType = getLengthUnit();
      AngleFormat2 angleFormatType2 = getGridCoordSystem();
      AngleFormat2 angleFormatType3 = getBaseCoordSystem();
      

      /// 创建一个Excel文件
      File csvFile = null;


      // These formats stay null if building them throws WriteException. The labels are then added
      // with a null format.
      WritableCellFormat wBRowHeader = null;

      WritableCellFormat cellFormat2 = null;
      WritableCellFormat cellFormatMain1 = null;

      try {
        WritableFont font1 = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD);
        wBRowHeader = new WritableCellFormat(font1);
        wBRowHeader.setAlignment(Alignment.CENTRE);
        wBRowHeader.setBackground(Colour.LIGHT_TURQUOISE);

        WritableFont font2 = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD);
        cellFormat2 = new WritableCellFormat(font2);
        cellFormat2.setAlignment(Alignment.CENTRE);


        WritableFont fontMain1 = new WritableFont(WritableFont.ARIAL, 10);
        cellFormatMain1 = new WritableCellFormat(fontMain1);
        cellFormatMain1.setAlignment(Alignment.LEFT);

      } catch (WriteException e) {
        e.printStackTrace();
      }

      String f = csvFileName;
      // Targets outside external storage are first written under the project cache dir with the
      // same file name and moved into place once the write succeeds. Any stale cache file of that
      // name is removed first.
      if (FileStorageUtils.isOutsideExternalStorage(csvFileName)) {
        f = ProjectManager.getInstance().getCacheDir() + "/" + new File(csvFileName).getName();
        csvFile = new File(f);

        if (csvFile.exists()) {
          csvFile.delete();
        }
      }

      boolean bSuccess = true;
      WritableWorkbook book = null;


      try {
        new jxl.WorkbookSettings().setEncoding(textEncoding);

        // f is either the cache path or the target path itself. The file is created when absent so
        // the workbook has something to open.
        csvFile = new File(f);
        if (!csvFile.exists()) {
          csvFile.createNewFile();
        }

        book = Workbook.createWorkbook(csvFile);
        WritableSheet sheet = book.createSheet("Report", 0);


        String strParamName = AppUtils.getStringRes(R.string.label_info);
        // Row 0 holds the section title merged across columns 0 and 1. Rows 1 to 6 are label/value
        // pairs in columns 0 and 1.
        sheet.addCell(new Label(0, 0, strParamName, wBRowHeader));


        sheet.mergeCells(0, 0, 1, 0);

        strParamName = AppUtils.getStringRes(R.string.label_project_name);
        sheet.addCell(new Label(0, 1, strParamName, cellFormatMain1));

        strParamName = ProjectManager.getInstance().getProjectName();
        sheet.addCell(new Label(1, 1, strParamName));

        strParamName = AppUtils.getStringRes(R.string.label_operator);
        sheet.addCell(new Label(0, 2, strParamName, cellFormatMain1));

        strParamName = ProjectManager.getInstance().getOperator();
        sheet.addCell(new Label(1, 2, strParamName));

        strParamName = AppUtils.getStringRes(R.string.label_report_time);
        sheet.addCell(new Label(0, 3, strParamName, cellFormatMain1));

        strParamName = TextFormat.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime());

        sheet.addCell(new Label(1, 3, strParamName));

        strParamName = AppUtils.getStringRes(R.string.string_angle_format);
        sheet.addCell(new Label(0, 4, strParamName, cellFormatMain1));

        strParamName = angleFormatType3.getLabel();
        sheet.addCell(new Label(1, 4, strParamName));

        strParamName = AppUtils.getStringRes(R.string.string_latlon_format);
        sheet.addCell(new Label(0, 5, strParamName, cellFormatMain1));

        strParamName = angleFormatType2.getLabel();
        sheet.addCell(new Label(1, 5, strParamName));

        strParamName = AppUtils.getStringRes(R.string.string_system_unit);
        sheet.addCell(new Label(0, 6, strParamName, cellFormatMain1));

        strParamName = unitType.getSymbol();
        sheet.addCell(new Label(1, 6, strParamName));


        // Row 7 stays blank as a separator. nParamRow is advanced after every row written, so
        // every later section depends on this running count.
        int nParamRow = 8;

        //系统参数设置
        tagCoordinateSystemParameter coordinateParameter = CoordSystemSetting.getInstance().buildCoordinateParameter();

        // Without coordinate parameters the whole parameter section is skipped and the records
        // start just below the general info.
        if (null != coordinateParameter) {
          // 写坐标参数
          strParamName = AppUtils.getStringRes(R.string.title_coordinate_system_parameter);
          // A section title takes a row of its own. The merge uses nParamRow - 1 because the
          // counter has already moved past that row.
          sheet.addCell(new Label(0, nParamRow++, strParamName, wBRowHeader));
          sheet.mergeCells(0, nParamRow - 1, 1, nParamRow - 1);

          // 椭球参数
          strParamName = AppUtils.getStringRes(R.string.title_ellipsoid_param);
          sheet.addCell(new Label(0, nParamRow++, strParamName, cellFormat2));

          // 名称
          strParamName = AppUtils.getStringRes(R.string.string_coordinate_system_name);
          sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

          strParamName = coordinateParameter.getName();
          sheet.addCell(new Label(1, nParamRow++, strParamName));

          tagEllipsoidParameter ellipsoidParam = coordinateParameter.getEllipsoidParam();

          // 椭球
          strParamName = AppUtils.getStringRes(R.string.string_ellipsoid_name);
          sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

          strParamName = ellipsoidParam.getName();
          sheet.addCell(new Label(1, nParamRow++, strParamName));

          // 长半轴
          strParamName = AppUtils.getStringRes(R.string.string_ellipsoid_axis);
          sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

          // Lengths are stored in meters and are converted to the chosen display unit for every
          // length cell. Unitless values such as flattening and scale are written raw.
          strParamName = TextFormat.formatDecimals(unitType.convertFromMeters(ellipsoidParam.getSemiMajorAxis()), 4, true);
          sheet.addCell(new Label(1, nParamRow++, strParamName));

          // 扁率
          strParamName = AppUtils.getStringRes(R.string.string_ellipsoid_1_f);
          sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

          strParamName = TextFormat.formatDecimals(ellipsoidParam.getFlattening(), 12, true);
          sheet.addCell(new Label(1, nParamRow++, strParamName));


          strParamName = AppUtils.getStringRes(R.string.title_project_param);
          sheet.addCell(new Label(0, nParamRow++, strParamName, cellFormat2));

          // 投影参数
          tagProjectParameter projectParam = coordinateParameter.getProjectParam();

          // projection type
          strParamName = AppUtils.getStringRes(R.string.string_projection_type);
          sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

          strParamName = CoordSystemText.projectionName(projectParam.getType());
          sheet.addCell(new Label(1, nParamRow++, strParamName));

          // Central Meridian
          String strValue = angleFormatType2.formatWithMode(projectParam.getCentralMeridian(), AngleFormat2.HEMISPHERE_LONGITUDE);
          strParamName = AppUtils.getStringRes(R.string.string_projection_central_meridian);
          sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));
          sheet.addCell(new Label(1, nParamRow++, strValue));

          // False Northing
          strParamName = AppUtils.getStringRes(R.string.string_projection_false_northing);
          sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

          strParamName = TextFormat.formatDecimals(unitType.convertFromMeters(projectParam.getTN()), 6, true);
          sheet.addCell(new Label(1, nParamRow++, strParamName));

          // False Easting
          strParamName = AppUtils.getStringRes(R.string.string_projection_false_easting);
          sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

          strParamName = TextFormat.formatDecimals(unitType.convertFromMeters(projectParam.getTE()), 6, true);
          sheet.addCell(new Label(1, nParamRow++, strParamName));

          // Scale
          strParamName = AppUtils.getStringRes(R.string.string_projection_scale);
          sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

          strParamName = TextFormat.formatDecimals(projectParam.getTK(), 10, true);
          sheet.addCell(new Label(1, nParamRow++, strParamName));

          // Height
          strParamName = AppUtils.getStringRes(R.string.string_projection_projection_height);
          sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

          strParamName = TextFormat.formatDecimals(unitType.convertFromMeters(projectParam.getProjectionHeight()), 6, true);
          sheet.addCell(new Label(1, nParamRow++, strParamName));

          // Reference Latitude
          strValue = angleFormatType2.formatWithMode(projectParam.getReferenceLatitude(), AngleFormat2.HEMISPHERE_LATITUDE);
          strParamName = AppUtils.getStringRes(R.string.string_projection_reference_latitude);
          sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));
          sheet.addCell(new Label(1, nParamRow++, strValue));


          //[title_itrf_param]
          tagItrfParameter itrfParameter = coordinateParameter.getItrfParam();

          // The ITRF block appears only when a parameter object exists and its type is not
          // TYPE_ITRF_NULL.
          if (null != itrfParameter && itrfParameter.getType() != ItrfType.TYPE_ITRF_NULL) {
            strParamName = AppUtils.getStringRes(R.string.title_itrf_param);
            sheet.addCell(new Label(0, nParamRow++, strParamName, cellFormat2));

            // [label_itrf_type]
            strValue = CoordSystemText.itrfName(itrfParameter.getType());
            strParamName = AppUtils.getStringRes(R.string.label_itrf_type);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));
            sheet.addCell(new Label(1, nParamRow++, strValue));

            // [label_src_ellipsoid_itrf_eph]
            strParamName = AppUtils.getStringRes(R.string.label_src_ellipsoid_itrf_eph);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            strParamName = TextFormat.formatFixed(itrfParameter.getSrcEph(), 2);
            sheet.addCell(new Label(1, nParamRow++, strParamName));

            // Velocity rows appear only when velocities were entered. Their labels are fixed text,
            // not string resources.
            if (itrfParameter.getInputVelocity()) {
              //src_vx_mm
              sheet.addCell(new Label(0, nParamRow, "Vx(mm)", cellFormatMain1));

              strParamName = TextFormat.formatDecimals(itrfParameter.getVelocityX(), 3, true);
              sheet.addCell(new Label(1, nParamRow++, strParamName));

              //src_vy_mm
              sheet.addCell(new Label(0, nParamRow, "Vy(mm)", cellFormatMain1));

              strParamName = TextFormat.formatDecimals(itrfParameter.getVelocityY(), 3, true);
              sheet.addCell(new Label(1, nParamRow++, strParamName));

              //src_vz_mm
              sheet.addCell(new Label(0, nParamRow, "Vz(mm)", cellFormatMain1));

              strParamName = TextFormat.formatDecimals(itrfParameter.getVelocityZ(), 3, true);
              sheet.addCell(new Label(1, nParamRow++, strParamName));
            }
          }

          //[title_coord_system_datum_convert]
          tagDatumTransformParameter datumTransformParameter = coordinateParameter.getDatumParam();
          // The datum block is skipped in TYPE_DATUM_NULL mode. The datum, horizontal, vertical
          // and correction objects are dereferenced without a null check.
          if (datumTransformParameter.getMode() != DatumType.TYPE_DATUM_NULL) {

            strParamName = AppUtils.getStringRes(R.string.title_coord_system_datum_convert);
            sheet.addCell(new Label(0, nParamRow++, strParamName, cellFormat2));

            // [string_seven_parameter_mode]
            strValue = CoordSystemText.datumName(datumTransformParameter.getMode());
            strParamName = AppUtils.getStringRes(R.string.string_seven_parameter_mode);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));
            sheet.addCell(new Label(1, nParamRow++, strValue));

            // [string_seven_parameter_dx]
            strParamName = AppUtils.getStringRes(R.string.string_seven_parameter_dx);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            strParamName = TextFormat.formatDecimals(datumTransformParameter.getDX(), 6, true);
            sheet.addCell(new Label(1, nParamRow++, strParamName));

            // [string_seven_parameter_dy]
            strParamName = AppUtils.getStringRes(R.string.string_seven_parameter_dy);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            strParamName = TextFormat.formatDecimals(datumTransformParameter.getDY(), 6, true);
            sheet.addCell(new Label(1, nParamRow++, strParamName));

            // [string_seven_parameter_dz]
            strParamName = AppUtils.getStringRes(R.string.string_seven_parameter_dz);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            strParamName = TextFormat.formatDecimals(datumTransformParameter.getDZ(), 6, true);
            sheet.addCell(new Label(1, nParamRow++, strParamName));

            // [string_seven_parameter_rx]
            strParamName = AppUtils.getStringRes(R.string.string_seven_parameter_rx);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            // Each rotation is multiplied by 3600 before display. A stored 0.001 is shown as 3.6.
            strParamName = TextFormat.formatDecimals(datumTransformParameter.getRX() * 3600.0, 6, true);
            sheet.addCell(new Label(1, nParamRow++, strParamName));

            // [string_seven_parameter_ry]
            strParamName = AppUtils.getStringRes(R.string.string_seven_parameter_ry);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            strParamName = TextFormat.formatDecimals(datumTransformParameter.getRY() * 3600.0, 6, true);
            sheet.addCell(new Label(1, nParamRow++, strParamName));

            // [string_seven_parameter_rz]
            strParamName = AppUtils.getStringRes(R.string.string_seven_parameter_rz);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            strParamName = TextFormat.formatDecimals(datumTransformParameter.getRZ() * 3600.0, 6, true);
            sheet.addCell(new Label(1, nParamRow++, strParamName));

            // [string_seven_parameter_k]
            strParamName = AppUtils.getStringRes(R.string.string_seven_parameter_k);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            // The scale term is multiplied by 1e6. A stored 2.5e-6 is shown as 2.5.
            strParamName = TextFormat.formatDecimals(datumTransformParameter.getK() * 1000000, 10, true);
            sheet.addCell(new Label(1, nParamRow++, strParamName));
          }


          //[title_coord_system_horizontal]
          tagHorizontalTransformParameter horizontalTransformParameter = coordinateParameter.getHorizontalParam();
          if (horizontalTransformParameter.getMode() != HorizontalType.TYPE_HORIZONTAL_NULL) {
            strParamName = AppUtils.getStringRes(R.string.title_coord_system_horizontal);
            sheet.addCell(new Label(0, nParamRow++, strParamName, cellFormat2));

            //horizontal_parameter_north
            strParamName = AppUtils.getStringRes(R.string.string_horizontal_parameter_north);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            strParamName = TextFormat.formatDecimals(unitType.convertFromMeters(horizontalTransformParameter.getDN()), 6, true);
            sheet.addCell(new Label(1, nParamRow++, strParamName));

            //horizontal_parameter_east
            strParamName = AppUtils.getStringRes(R.string.string_horizontal_parameter_east);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            strParamName = TextFormat.formatDecimals(unitType.convertFromMeters(horizontalTransformParameter.getDE()), 6, true);
            sheet.addCell(new Label(1, nParamRow++, strParamName));

            //horizontal_parameter_ca
            strValue = angleFormatType3.formatDefault(horizontalTransformParameter.getCa());
            strParamName = AppUtils.getStringRes(R.string.string_horizontal_parameter_ca);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));
            sheet.addCell(new Label(1, nParamRow++, strValue));

            //horizontal_parameter_k
            strParamName = AppUtils.getStringRes(R.string.string_horizontal_parameter_k);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            strParamName = TextFormat.formatDecimals(horizontalTransformParameter.getCk(), 12, true);
            sheet.addCell(new Label(1, nParamRow++, strParamName));

            // Origin north and east rows exist only for the TGO horizontal mode.
            if (horizontalTransformParameter.getMode() == HorizontalType.TYPE_HORIZONTAL_TGO) {
              //horizontal_parameter_org_north
              strParamName = AppUtils.getStringRes(R.string.string_horizontal_parameter_org_north);
              sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

              strParamName = TextFormat.formatDecimals(unitType.convertFromMeters(horizontalTransformParameter.getOrgN()), 6, true);
              sheet.addCell(new Label(1, nParamRow++, strParamName));

              //horizontal_parameter_org_east
              strParamName = AppUtils.getStringRes(R.string.string_horizontal_parameter_org_east);
              sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

              strParamName = TextFormat.formatDecimals(unitType.convertFromMeters(horizontalTransformParameter.getOrgE()), 6, true);
              sheet.addCell(new Label(1, nParamRow++, strParamName));
            }
          }


          //[title_vertical_param]
          tagVerticalTransformParameter verticalTransformParameter = coordinateParameter.getVerticalParam();
          // Fixed height, plane, strip and surface modes share the height-fit block. The other
          // modes write only the TGO block, or nothing.
          if (verticalTransformParameter.getMode() == VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT
              || verticalTransformParameter.getMode() == VerticalMode.TYPE_VERTUCAL_PLANE
              || verticalTransformParameter.getMode() == VerticalMode.TYPE_VERTUCAL_STRIP
              || verticalTransformParameter.getMode() == VerticalMode.TYPE_VERTUCAL_SURFACE) {
            strParamName = CoordSystemText.verticalName(verticalTransformParameter.getMode());
            sheet.addCell(new Label(0, nParamRow++, strParamName, cellFormat2));

            // 高程拟合参数
            tagHeightFitParameter heightFitParameter = verticalTransformParameter.getHeightFit();

            //string_height_fitting_parameter_a0
            strParamName = AppUtils.getStringRes(R.string.string_height_fitting_parameter_a0);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            strParamName = TextFormat.formatDecimals(unitType.convertFromMeters(heightFitParameter.getA0()), 6, true);
            sheet.addCell(new Label(1, nParamRow++, strParamName));

            // Fixed height writes only A0. Plane and strip add A1, A2, N0 and E0. Surface also
            // adds A3 to A5.
            if (verticalTransformParameter.getMode() != VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT) {
              //string_height_fitting_parameter_a1
              strParamName = AppUtils.getStringRes(R.string.string_height_fitting_parameter_a1);
              sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

              strParamName = TextFormat.formatDecimals(heightFitParameter.getA1(), 10, true);
              sheet.addCell(new Label(1, nParamRow++, strParamName));

              //string_height_fitting_parameter_a2
              strParamName = AppUtils.getStringRes(R.string.string_height_fitting_parameter_a2);
              sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

              strParamName = TextFormat.formatDecimals(heightFitParameter.getA2(), 10, true);
              sheet.addCell(new Label(1, nParamRow++, strParamName));

              if (verticalTransformParameter.getMode() == VerticalMode.TYPE_VERTUCAL_SURFACE) {
                //string_height_fitting_parameter_a3
                strParamName = AppUtils.getStringRes(R.string.string_height_fitting_parameter_a3);
                sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

                strParamName = TextFormat.formatDecimals(heightFitParameter.getA3(), 15, true);
                sheet.addCell(new Label(1, nParamRow++, strParamName));

                //string_height_fitting_parameter_a4
                strParamName = AppUtils.getStringRes(R.string.string_height_fitting_parameter_a4);
                sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

                strParamName = TextFormat.formatDecimals(heightFitParameter.getA4(), 15, true);
                sheet.addCell(new Label(1, nParamRow++, strParamName));

                //string_height_fitting_parameter_a5
                strParamName = AppUtils.getStringRes(R.string.string_height_fitting_parameter_a5);
                sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

                strParamName = TextFormat.formatDecimals(heightFitParameter.getA5(), 15, true);
                sheet.addCell(new Label(1, nParamRow++, strParamName));
              }

              //string_height_fitting_parameter_n0
              strParamName = AppUtils.getStringRes(R.string.string_height_fitting_parameter_n0);
              sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

              strParamName = TextFormat.formatDecimals(unitType.convertFromMeters(heightFitParameter.getN0()), 6, true);
              sheet.addCell(new Label(1, nParamRow++, strParamName));


              //string_height_fitting_parameter_e0
              strParamName = AppUtils.getStringRes(R.string.string_height_fitting_parameter_e0);
              sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

              strParamName = TextFormat.formatDecimals(unitType.convertFromMeters(heightFitParameter.getE0()), 6, true);
              sheet.addCell(new Label(1, nParamRow++, strParamName));

            }

          } else if (verticalTransformParameter.getMode() == VerticalMode.TYPE_VERTUCAL_TGO) {
            strParamName = AppUtils.getStringRes(R.string.title_vertical_param);
            sheet.addCell(new Label(0, nParamRow++, strParamName, cellFormat2));

            // TGO平差参数
            tagVerticalBalancingParameter verticalBalancingParameter = verticalTransformParameter.getVerBalancing();

            // dH
            strParamName = AppUtils.getStringRes(R.string.string_vertical_parameter_dh);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            strParamName = TextFormat.formatDecimals(unitType.convertFromMeters(verticalBalancingParameter.getDH()), 6, true);
            sheet.addCell(new Label(1, nParamRow++, strParamName));

            // string_vertical_parameter_north_slope
            strParamName = AppUtils.getStringRes(R.string.string_vertical_parameter_north_slope);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            strParamName = TextFormat.formatDecimals(verticalBalancingParameter.getNorthSlope() * 1000000, 6, true);
            sheet.addCell(new Label(1, nParamRow++, strParamName));

            // string_vertical_parameter_east_slope
            strParamName = AppUtils.getStringRes(R.string.string_vertical_parameter_east_slope);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            strParamName = TextFormat.formatDecimals(verticalBalancingParameter.getEastSlope() * 1000000, 6, true);
            sheet.addCell(new Label(1, nParamRow++, strParamName));

            // horizontal_parameter_org_north
            strParamName = AppUtils.getStringRes(R.string.string_horizontal_parameter_org_north);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            strParamName = TextFormat.formatDecimals(unitType.convertFromMeters(verticalBalancingParameter.getOrgN()), 6, true);
            sheet.addCell(new Label(1, nParamRow++, strParamName));

            // horizontal_parameter_org_east
            strParamName = AppUtils.getStringRes(R.string.string_horizontal_parameter_org_east);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            strParamName = TextFormat.formatDecimals(unitType.convertFromMeters(verticalBalancingParameter.getOrgE()), 6, true);
            sheet.addCell(new Label(1, nParamRow++, strParamName));
          }



          //[title_geoid_file]
          String strFileName = verticalTransformParameter.getGeoidFile();
          // Only the name after the last '/' is shown. A path whose only slash is at index 0 is
          // kept whole.
          if (strFileName.lastIndexOf('/') > 0) {
            strFileName = strFileName.substring(strFileName.lastIndexOf('/') + 1);
          }

          //geoid model
          if (coordinateParameter.getProjectParam().getGridIndex() == 1) {
            strFileName = "";
          }

          // An empty name means there is no file section at all.
          if (strFileName.length() > 0) {
            strParamName = AppUtils.getStringRes(R.string.title_geoid_file);
            sheet.addCell(new Label(0, nParamRow++, strParamName, cellFormat2));

            //label_file
            strParamName = AppUtils.getStringRes(R.string.label_file);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            sheet.addCell(new Label(1, nParamRow++, strFileName));
          }

          //[title_grid_file]
          strFileName = horizontalTransformParameter.getGridFile();
          if (strFileName.lastIndexOf('/') > 0) {
            strFileName = strFileName.substring(strFileName.lastIndexOf('/') + 1);
          }

          //geoid model
          if (coordinateParameter.getProjectParam().getGridIndex() == 1) {
            strFileName = "";
          }

          if (strFileName.length() > 0) {
            strParamName = AppUtils.getStringRes(R.string.title_grid_file);
            sheet.addCell(new Label(0, nParamRow++, strParamName, cellFormat2));

            //label_file
            strParamName = AppUtils.getStringRes(R.string.label_file);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            sheet.addCell(new Label(1, nParamRow++, strFileName));
          }


          //[title_correct_param]
          tagCorrectParameter correctParameter = coordinateParameter.getCorrectParam();
          // The correction block appears only when correction is enabled.
          if (correctParameter.isEnabled()) {
            strParamName = AppUtils.getStringRes(R.string.title_correct_param);
            sheet.addCell(new Label(0, nParamRow++, strParamName, cellFormat2));

            //string_correct_parameter_north
            strParamName = AppUtils.getStringRes(R.string.string_correct_parameter_north);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            strParamName = TextFormat.formatDecimals(unitType.convertFromMeters(correctParameter.getDN()), 6, true);
            sheet.addCell(new Label(1, nParamRow++, strParamName));

            //string_correct_parameter_east
            strParamName = AppUtils.getStringRes(R.string.string_correct_parameter_east);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            strParamName = TextFormat.formatDecimals(unitType.convertFromMeters(correctParameter.getDE()), 6, true);
            sheet.addCell(new Label(1, nParamRow++, strParamName));

            //string_correct_parameter_height
            strParamName = AppUtils.getStringRes(R.string.string_correct_parameter_height);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            strParamName = TextFormat.formatDecimals(unitType.convertFromMeters(correctParameter.getDh()), 6, true);
            sheet.addCell(new Label(1, nParamRow++, strParamName));
          }
        }

        
          // RECORDS
          int nRowIndex = nParamRow + 1;

          ArrayList<tagGnssRefStationItem> arrayRefStations = new ArrayList<tagGnssRefStationItem>();

          NamedPosition station = null;
          String strDeviceName = "";
          String strProjectOrganises = "";
          //RECORDS
          for (int i = 0; i < surveyPoints.size(); ++i) {
            PointRecord pointRecord = surveyPoints.get(i);
          
            StaticSurveyRecord dataPoint = pointRecord.getDataPoint();
          
            if (null != pointRecord.averagePoint && pointRecord.averagePoint.pointIds.size() > 0) {
              if (pointRecord.averagePoint.isSurveyType()) {
                dataPoint = getProjectData().getSurveyRecord(pointRecord.averagePoint.pointIds.get(0));
              } else if (pointRecord.averagePoint.isLaserType()) {
                LaserSurveyPoint record = getProjectData().getLaserSurveyRecord(pointRecord.averagePoint.pointIds.get(0));
                if (null == record) {
          
                } else {
                  dataPoint = record.surveyRecord;
                }
              }
            }
          
            if (null != pointRecord.intersectionPoint && pointRecord.intersectionPoint.pointIds.size() > 0) {
              LaserSurveyPoint record = getProjectData().getLaserSurveyRecord(pointRecord.intersectionPoint.pointIds.get(0));
              if (null == record) {
          
              } else {
                dataPoint = record.surveyRecord;
              }
            }

            // Points without a data record or without a reference station contribute no station.
            if (null == dataPoint) {
              continue;
            }
          
            tagGnssRefStationItem tagRefStationItem = dataPoint.getRefStation();
            if (null == tagRefStationItem) {
              continue;
            }

            // Stations are deduplicated by key, ignoring case. The first one seen is kept, and
            // blocks appear in order of first appearance.
            boolean bStationExist = false;
            for (int index = 0; index < arrayRefStations.size(); ++index) {
              if (arrayRefStations.get(index).getKeyId().equalsIgnoreCase(tagRefStationItem.getKeyId())) {
                bStationExist = true;
                break;
              }
            }
            if (!bStationExist) {
              arrayRefStations.add(tagRefStationItem);
            }

            // Receiver details come from the first point that has a reference station. With none,
            // the antenna and offset cells are written empty.
            if (null == station) {
              station = dataPoint.getCodeInfo();
              strDeviceName = dataPoint.getInstrumentModel();
              strProjectOrganises = dataPoint.getOperatorName();
            }
          }


          // GNSS RECEIVER
          sheet.addCell(new Label(0, nRowIndex, AppUtils.getStringRes(R.string.string_gnss_receiver), wBRowHeader));
          sheet.mergeCells(0, nRowIndex, 2, nRowIndex);
          nRowIndex++;

          sheet.addCell(new Label(0, nRowIndex, AppUtils.getStringRes(R.string.string_connect_device_type), cellFormatMain1));
          sheet.addCell(new Label(1, nRowIndex++, TextFormat.format2("%s", DeviceConnectConfig.getInstance().getDeviceType().getName()), cellFormatMain1));

          sheet.addCell(new Label(0, nRowIndex, AppUtils.getStringRes(R.string.label_detail_device_info_serial), cellFormatMain1));
          sheet.addCell(new Label(1, nRowIndex++, strDeviceName, cellFormatMain1));

          sheet.addCell(new Label(0, nRowIndex, AppUtils.getStringRes(R.string.label_detail_other_info_antenna_type), cellFormatMain1));
          sheet.addCell(new Label(1, nRowIndex++, null != station ? station.name : "", cellFormatMain1));

          sheet.addCell(new Label(0, nRowIndex, AppUtils.getStringRes(R.string.label_detail_other_info_L1_offset), cellFormatMain1));
          // Both offsets add heightOffset to the per-band offset. With heightOffset 0.1 and
          // l1Offset 0.05, 0.15 is shown.
          sheet.addCell(new Label(1, nRowIndex++, null != station ? TextFormat.formatDefault(station.heightOffset + station.phaseOffset1) : "", cellFormatMain1));

          sheet.addCell(new Label(0, nRowIndex, AppUtils.getStringRes(R.string.label_detail_other_info_L2_offset), cellFormatMain1));
          sheet.addCell(new Label(1, nRowIndex++, null != station ? TextFormat.formatDefault(station.heightOffset + station.phaseOffset2) : "", cellFormatMain1));

          sheet.addCell(new Label(0, nRowIndex, AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version), cellFormatMain1));
          sheet.addCell(new Label(1, nRowIndex++, strProjectOrganises, cellFormatMain1));

          sheet.addCell(new Label(0, nRowIndex, AppUtils.getAppInfoLabel(), cellFormatMain1));
          sheet.addCell(new Label(1, nRowIndex++, AppUtils.getAppInfoValue(), cellFormatMain1));


          // GNSS BASE STATION
          for (int index = 0; index < arrayRefStations.size(); ++index) {
            // Each station block starts after a blank row.
            nRowIndex++;

            tagGnssRefStationItem refStationItem = arrayRefStations.get(index);

            sheet.addCell(new Label(0, nRowIndex++, "GNSS base station", wBRowHeader));
            sheet.mergeCells(0, nRowIndex - 1, 5, nRowIndex - 1);

            PointRecord pointRecordBase = null;
            for (int i = 0; i < basePoints.size(); ++i) {
              tagBLHCoord blhCoord = basePoints.get(i).getBlhCoord();
              // A base point matches when both latitude and longitude differ by less than 1e-8.
              // The first match wins.
              if (Math.abs(blhCoord.getLatitude() - refStationItem.getLatitude()) < 1e-8
                  && Math.abs(blhCoord.getLongitude() - refStationItem.getLongitude()) < 1e-8) {
                pointRecordBase = basePoints.get(i);
                break;
              }
            }

            // GNSS BASE LINE
            sheet.addCell(new Label(0, nRowIndex, AppUtils.getStringRes(R.string.label_point_detail_name), cellFormat2));
            sheet.addCell(new Label(1, nRowIndex, AppUtils.getStringRes(R.string.label_point_detail_north), cellFormat2));
            sheet.addCell(new Label(2, nRowIndex, AppUtils.getStringRes(R.string.label_point_detail_east), cellFormat2));
            sheet.addCell(new Label(3, nRowIndex, AppUtils.getStringRes(R.string.label_point_detail_elevation), cellFormat2));
            sheet.addCell(new Label(4, nRowIndex, AppUtils.getStringRes(R.string.string_antenna_measure_type), cellFormat2));
            sheet.addCell(new Label(5, nRowIndex, AppUtils.getStringRes(R.string.string_antenna_measure_height), cellFormat2));
            sheet.addCell(new Label(6, nRowIndex, AppUtils.getStringRes(R.string.label_point_detail_code), cellFormat2));

            nRowIndex++;

            double north = 0.0;
            double east = 0.0;
            double h = 0.0;
            // With a matched base point, its stored grid coordinates, name, antenna and code are
            // shown.
            if (null != pointRecordBase) {
              tagNEhCoord nehCoord = pointRecordBase.getNeCoord();
              north = nehCoord.getNorth();
              east = nehCoord.getEast();
              h = nehCoord.getHeight();

              // 寫入基站基本信息
              sheet.addCell(new Label(0, nRowIndex, pointRecordBase.name, cellFormatMain1));
              sheet.addCell(new Label(4, nRowIndex, pointRecordBase.surveyData.getMountType().getDisplayName(), cellFormatMain1));
              sheet.addCell(new Label(5, nRowIndex, TextFormat.formatDefault(unitType.convertFromMeters(pointRecordBase.surveyData.getAntennaHeight())), cellFormatMain1));
              sheet.addCell(new Label(6, nRowIndex, pointRecordBase.code, cellFormatMain1));

            } else {
              // Without a match, the station's own position is converted to grid coordinates and
              // shown under its base id, with the antenna and code cells empty.
              tagNEhCoord nehCoord1 = CoordSystemSetting.getInstance().toNeh(refStationItem.getLatitude(), refStationItem.getLongitude(), refStationItem.getAltitude());
              north = nehCoord1.getNorth();
              east = nehCoord1.getEast();
              h = nehCoord1.getHeight();

              // 寫入基站基本信息
              sheet.addCell(new Label(0, nRowIndex, refStationItem.getBaseId(), cellFormatMain1));
              sheet.addCell(new Label(4, nRowIndex, "", cellFormatMain1));
              sheet.addCell(new Label(5, nRowIndex, "", cellFormatMain1));
              sheet.addCell(new Label(6, nRowIndex, "", cellFormatMain1));
            }

            sheet.addCell(new Label(1, nRowIndex, TextFormat.formatDefault(unitType.convertFromMeters(north)), cellFormatMain1));
            sheet.addCell(new Label(2, nRowIndex, TextFormat.formatDefault(unitType.convertFromMeters(east)), cellFormatMain1));
            sheet.addCell(new Label(3, nRowIndex, TextFormat.formatDefault(unitType.convertFromMeters(h)), cellFormatMain1));

            // The double increment leaves one blank row before the rover table.
            nRowIndex++;
            nRowIndex++;


            // rover observation header
            sheet.addCell(new Label(0, nRowIndex++, "GNSS Rover Obervations", wBRowHeader));
            // The rover title spans columns 0 to 13 and the stakeout title spans 14 to 17 on the
            // same row.
            sheet.mergeCells(0, nRowIndex - 1, 13, nRowIndex - 1);
          
            sheet.addCell(new Label(14, nRowIndex - 1, AppUtils.getStringRes(R.string.label_stakeout_target_information), wBRowHeader));
            sheet.mergeCells(14, nRowIndex - 1, 17, nRowIndex - 1);
          
            // SET HEADER DATA
            sheet.addCell(new Label(0, nRowIndex, AppUtils.getStringRes(R.string.label_point_detail_name), cellFormat2));
            sheet.addCell(new Label(1, nRowIndex, AppUtils.getStringRes(R.string.label_point_detail_base_grid_azimuth), cellFormat2));
            sheet.addCell(new Label(2, nRowIndex, AppUtils.getStringRes(R.string.string_display_bar_distance_ellipsoid), cellFormat2));
            sheet.addCell(new Label(3, nRowIndex, AppUtils.getStringRes(R.string.label_point_detail_base_height_diff), cellFormat2));
            sheet.addCell(new Label(4, nRowIndex, AppUtils.getStringRes(R.string.label_point_detail_code), cellFormat2));
            sheet.addCell(new Label(5, nRowIndex, AppUtils.getStringRes(R.string.string_display_bar_antenna_height), cellFormat2));
            sheet.addCell(new Label(6, nRowIndex, AppUtils.getStringRes(R.string.string_record_epoch_number), cellFormat2));
            sheet.addCell(new Label(7, nRowIndex, AppUtils.getStringRes(R.string.label_point_detail_hrms), cellFormat2));
            sheet.addCell(new Label(8, nRowIndex, AppUtils.getStringRes(R.string.label_point_detail_vrms), cellFormat2));
            sheet.addCell(new Label(9, nRowIndex, AppUtils.getStringRes(R.string.label_point_detail_pdop), cellFormat2));
            sheet.addCell(new Label(10, nRowIndex, AppUtils.getStringRes(R.string.label_point_detail_solution_sate_num), cellFormat2));
            sheet.addCell(new Label(11, nRowIndex, AppUtils.getStringRes(R.string.label_point_detail_tracked_sate_num), cellFormat2));
            sheet.addCell(new Label(12, nRowIndex, AppUtils.getStringRes(R.string.label_point_detail_local_date), cellFormat2));
            sheet.addCell(new Label(13, nRowIndex, AppUtils.getStringRes(R.string.label_point_detail_local_time), cellFormat2));
            sheet.addCell(new Label(14, nRowIndex, AppUtils.getStringRes(R.string.string_display_bar_target), cellFormat2));
            sheet.addCell(new Label(15, nRowIndex, AppUtils.getStringRes(R.string.string_display_bar_transect_diff_north), cellFormat2));
            sheet.addCell(new Label(16, nRowIndex, AppUtils.getStringRes(R.string.string_display_bar_transect_diff_east), cellFormat2));
            sheet.addCell(new Label(17, nRowIndex, AppUtils.getStringRes(R.string.string_display_bar_height_diff), cellFormat2));

            ++nRowIndex;



            // SET TABLE DATA
            for (int n = 0; n < surveyPoints.size(); n++) {
              // Cancelling stops only this inner loop. The later cancel check deletes the file and
              // returns false.
              if (cancelled) {
                break;
              }

              // The second phase maps onto 60..100. With 4 points it posts 70, 80, 90, 100. The
              // values repeat for each station block.
              int nCurrentProgress = (n + 1) * 40 / surveyPoints.size() + 60;
              if (nProgress != nCurrentProgress) {
                NetworkEventDispatcher.postPosition(nCurrentProgress);
                nProgress = nCurrentProgress;
              }

              PointRecord pointRecord = surveyPoints.get(n);

              StaticSurveyRecord dataPoint = pointRecord.getDataPoint();

              // statistics are only listed for single observations
              boolean bListItem = true;
              if (null != pointRecord.averagePoint && pointRecord.averagePoint.pointIds.size() > 0) {
                if (pointRecord.averagePoint.isSurveyType()) {
                  dataPoint = getProjectData().getSurveyRecord(pointRecord.averagePoint.pointIds.get(0));
                  bListItem = false;
                } else if (pointRecord.averagePoint.isLaserType()) {
                  LaserSurveyPoint record = getProjectData().getLaserSurveyRecord(pointRecord.averagePoint.pointIds.get(0));
                  // If the laser record or its survey record is missing, the point's own record is
                  // kept and its statistics are listed.
                  if (null == record) {
                    bListItem = true;
                  } else if (null == record.surveyRecord) {
                    bListItem = true;
                  } else {
                    dataPoint = record.surveyRecord;
                    bListItem = false;
                  }
                }
              }

              if (null != pointRecord.intersectionPoint && pointRecord.intersectionPoint.pointIds.size() > 0) {
                LaserSurveyPoint record = getProjectData().getLaserSurveyRecord(pointRecord.intersectionPoint.pointIds.get(0));
                if (null == record) {
                } else {
                  if (null != record.surveyRecord) {
                    dataPoint = record.surveyRecord;
                    bListItem = false;
                  }
                }
              }

              Log.d("debugd", "exportFileNzStakeReportXLS: " + pointRecord.getPointType().toString());

              // A record with no station is never matched here, since such points were already
              // filtered out of the station list.
              if (null == dataPoint || !refStationItem.getKeyId().equalsIgnoreCase(dataPoint.getRefStation().getKeyId())) {
                continue;
              }

              // NAME
              sheet.addCell(new Label(0, nRowIndex, pointRecord.name, cellFormatMain1));

              // BASE GRID AZIMITH
              tagNEhCoord nehCoord1 = CoordSystemSetting.getInstance().toNeh(refStationItem.getLatitude(), refStationItem.getLongitude(), refStationItem.getAltitude());

              tagBLHCoord blhCoord = pointRecord.getBlhCoord();
              tagNEhCoord nehCoord2 = CoordSystemSetting.getInstance().toNeh(blhCoord.getLatitude(), blhCoord.getLongitude(), blhCoord.getAltitude());
              double dAngle = GeoMath.azimuth(nehCoord1.getNorth(), nehCoord1.getEast(), nehCoord2.getNorth(), nehCoord2.getEast());
              sheet.addCell(new Label(1, nRowIndex, angleFormatType3.formatWithMode(dAngle, AngleFormat2.HEMISPHERE_NONE), cellFormatMain1));

              // DISTANCE
              sheet.addCell(new Label(2, nRowIndex, TextFormat.formatFixed(unitType.convertFromMeters(dataPoint.getGroundDistance()), getPrecision()), cellFormatMain1));

              // HEIGHT DIFF
              sheet.addCell(new Label(3, nRowIndex, TextFormat.formatFixed(unitType.convertFromMeters(dataPoint.getAltitude() - refStationItem.getAltitude()), getPrecision()), cellFormatMain1));


              // CODE
              sheet.addCell(new Label(4, nRowIndex, pointRecord.code, cellFormatMain1));

              // ANTENNA HEIGHT
              sheet.addCell(new Label(5, nRowIndex, bListItem ? TextFormat.formatFixed(unitType.convertFromMeters(dataPoint.getHorizontalStdDev()), getPrecision()) : "", cellFormatMain1));

              // epoch
              sheet.addCell(new Label(6, nRowIndex, bListItem ? TextFormat.formatInt(dataPoint.getSampleTotal()) : "", cellFormatMain1));

              // hrms
              sheet.addCell(new Label(7, nRowIndex, bListItem ? TextFormat.formatFixed(dataPoint.getHrms(), getPrecision()) : "", cellFormatMain1));

              // vrms
              sheet.addCell(new Label(8, nRowIndex, bListItem ? TextFormat.formatFixed(dataPoint.getVrms(), getPrecision()) : "", cellFormatMain1));

              // pdop
              sheet.addCell(new Label(9, nRowIndex, bListItem ? TextFormat.formatFixed(dataPoint.getPdop(), getPrecision()) : "", cellFormatMain1));

              // solution sate num
              sheet.addCell(new Label(10, nRowIndex, bListItem ? TextFormat.formatInt(dataPoint.getSampleCount()) : "", cellFormatMain1));

              // tracked state num
              sheet.addCell(new Label(11, nRowIndex, bListItem ? TextFormat.formatInt(dataPoint.getEpochCount()) : "", cellFormatMain1));


              tagDateTime dataTime = dataPoint.getLocalTime();

              // DATE
              sheet.addCell(new Label(12, nRowIndex, TextFormat.format2("%d-%02d-%02d", dataTime.getYear(), dataTime.getMonth(), dataTime.getDay()),
                  cellFormatMain1));

              // TIME
              sheet
                  .addCell(new Label(13, nRowIndex, TextFormat.format2("%02d:%02d:%02d", dataTime.getHour(), dataTime.getMinute(), dataTime.getSecond()),
                      cellFormatMain1));


              // TARGET
              String label = null != pointRecord.stakeoutData ? pointRecord.stakeoutData.label : "NULL";
              sheet.addCell(new Label(14, nRowIndex, label, cellFormatMain1));


              // NORTH DIFF
              label = null != pointRecord.stakeoutData ? TextFormat.formatFixed(unitType.convertFromMeters(pointRecord.stakeoutData.easting), getPrecision())
                  : "NULL";
              sheet.addCell(new Label(15, nRowIndex, label, cellFormatMain1));

              // EAST DIFF
              label =
                  null != pointRecord.stakeoutData ? TextFormat.formatFixed(unitType.convertFromMeters(pointRecord.stakeoutData.northing), getPrecision())
                      : "NULL";
              sheet.addCell(new Label(16, nRowIndex, label, cellFormatMain1));


              // HEIGHT DIFF
              label =
                  null != pointRecord.stakeoutData ? TextFormat.formatFixed(unitType.convertFromMeters(pointRecord.stakeoutData.elevation), getPrecision())
                      : "NULL";
              sheet.addCell(new Label(17, nRowIndex, label, cellFormatMain1));



              nRowIndex++;

              // After the main row, each member observation gets its own row named name-1, name-2
              // and so on. The suffix follows the list index, so a missing record leaves a gap in
              // the numbering.
              if (null != pointRecord.averagePoint && pointRecord.averagePoint.pointIds.size() > 0) {
                if (pointRecord.averagePoint.isSurveyType()) {
                  for (int nRecord = 0; nRecord < pointRecord.averagePoint.pointIds.size(); ++nRecord) {
                    dataPoint = getProjectData().getSurveyRecord(pointRecord.averagePoint.pointIds.get(nRecord));
                    if (null == dataPoint) {
                      continue;
                    }

                    // NAME
                    sheet.addCell(new Label(0, nRowIndex, TextFormat.format2("%s-%d", pointRecord.name, (nRecord + 1)), cellFormatMain1));

                    // BASE GRID AZIMITH
                    nehCoord1 = CoordSystemSetting.getInstance().toNeh(refStationItem.getLatitude(), refStationItem.getLongitude(), refStationItem.getAltitude());

                    nehCoord2 = CoordSystemSetting.getInstance().toNeh(dataPoint.getLatitude(), dataPoint.getLongitude(), dataPoint.getAltitude());
                    dAngle = GeoMath.azimuth(nehCoord1.getNorth(), nehCoord1.getEast(), nehCoord2.getNorth(), nehCoord2.getEast());
                    sheet.addCell(
                        new Label(1, nRowIndex, angleFormatType3.formatWithMode(dAngle, AngleFormat2.HEMISPHERE_NONE), cellFormatMain1));

                    // DISTANCE
                    sheet.addCell(
                        new Label(2, nRowIndex, TextFormat.formatFixed(unitType.convertFromMeters(dataPoint.getGroundDistance()), getPrecision()),
                            cellFormatMain1));

                    // HEIGHT DIFF
                    sheet.addCell(new Label(3, nRowIndex,
                        TextFormat.formatFixed(unitType.convertFromMeters(dataPoint.getAltitude() - refStationItem.getAltitude()), getPrecision()),
                        cellFormatMain1));


                    // CODE
                    sheet.addCell(new Label(4, nRowIndex, pointRecord.code, cellFormatMain1));

                    // ANTENNA HEIGHT
                    sheet.addCell(new Label(5, nRowIndex, TextFormat.formatFixed(unitType.convertFromMeters(dataPoint.getHorizontalStdDev()), getPrecision()),
                        cellFormatMain1));

                    // epoch
                    sheet.addCell(new Label(6, nRowIndex, TextFormat.formatInt(dataPoint.getSampleTotal()), cellFormatMain1));

                    // hrms
                    sheet.addCell(new Label(7, nRowIndex, TextFormat.formatFixed(dataPoint.getHrms(), getPrecision()), cellFormatMain1));

                    // vrms
                    sheet.addCell(new Label(8, nRowIndex, TextFormat.formatFixed(dataPoint.getVrms(), getPrecision()), cellFormatMain1));

                    // pdop
                    sheet.addCell(new Label(9, nRowIndex, TextFormat.formatFixed(dataPoint.getPdop(), getPrecision()), cellFormatMain1));

                    // solution sate num
                    sheet.addCell(new Label(10, nRowIndex, TextFormat.formatInt(dataPoint.getSampleCount()), cellFormatMain1));

                    // tacked state num
                    sheet.addCell(new Label(11, nRowIndex, TextFormat.formatInt(dataPoint.getEpochCount()), cellFormatMain1));



                    tagDateTime dateTime = dataPoint.getLocalTime();

                    // DATE
                    sheet.addCell(new Label(12, nRowIndex, TextFormat.format2("%d-%02d-%02d", dateTime.getYear(), dateTime.getMonth(), dateTime.getDay()),
                        cellFormatMain1));

                    // TIME
                    sheet.addCell(new Label(13, nRowIndex, TextFormat.format2("%02d:%02d:%02d", dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond()),
                        cellFormatMain1));

                    nRowIndex++;
                  }

                } else if (pointRecord.averagePoint.isLaserType()) {
                  for (int nRecord = 0; nRecord < pointRecord.averagePoint.pointIds.size(); ++nRecord) {
                    // This is reset on each pass so a failed lookup cannot reuse the previous
                    // member's record.
                    dataPoint = null;

                    LaserSurveyPoint record = getProjectData().getLaserSurveyRecord(pointRecord.averagePoint.pointIds.get(nRecord));
                    if (null != record) {
                      dataPoint = record.surveyRecord;
                    }

                    if (null == dataPoint) {
                      continue;
                    }

                    // NAME
                    sheet.addCell(new Label(0, nRowIndex, TextFormat.format2("%s-%d", pointRecord.name, (nRecord + 1)), cellFormatMain1));

                    // BASE GRID AZIMITH
                    nehCoord1 = CoordSystemSetting.getInstance().toNeh(refStationItem.getLatitude(), refStationItem.getLongitude(), refStationItem.getAltitude());

                    tagBLHCoord blhCoord1 = record.blhCoord;
                    nehCoord2 = CoordSystemSetting.getInstance().toNeh(blhCoord1.getLatitude(), blhCoord1.getLongitude(), blhCoord1.getAltitude());
                    dAngle = GeoMath.azimuth(nehCoord1.getNorth(), nehCoord1.getEast(), nehCoord2.getNorth(), nehCoord2.getEast());
                    sheet.addCell(
                        new Label(1, nRowIndex, angleFormatType3.formatWithMode(dAngle, AngleFormat2.HEMISPHERE_NONE), cellFormatMain1));

                    // DISTANCE
                    sheet.addCell(
                        new Label(2, nRowIndex, TextFormat.formatFixed(unitType.convertFromMeters(dataPoint.getGroundDistance()), getPrecision()),
                            cellFormatMain1));

                    // HEIGHT DIFF
                    sheet.addCell(new Label(3, nRowIndex,
                        TextFormat.formatFixed(unitType.convertFromMeters(dataPoint.getAltitude() - refStationItem.getAltitude()), getPrecision()),
                        cellFormatMain1));


                    // CODE
                    sheet.addCell(new Label(4, nRowIndex, pointRecord.code, cellFormatMain1));

                    // ANTENNA HEIGHT
                    sheet.addCell(new Label(5, nRowIndex, TextFormat.formatFixed(unitType.convertFromMeters(dataPoint.getHorizontalStdDev()), getPrecision()),
                        cellFormatMain1));

                    // epoch
                    sheet.addCell(new Label(6, nRowIndex, TextFormat.formatInt(dataPoint.getSampleTotal()), cellFormatMain1));

                    // hrms
                    sheet.addCell(new Label(7, nRowIndex, TextFormat.formatFixed(dataPoint.getHrms(), getPrecision()), cellFormatMain1));

                    // vrms
                    sheet.addCell(new Label(8, nRowIndex, TextFormat.formatFixed(dataPoint.getVrms(), getPrecision()), cellFormatMain1));

                    // pdop
                    sheet.addCell(new Label(9, nRowIndex, TextFormat.formatFixed(dataPoint.getPdop(), getPrecision()), cellFormatMain1));

                    // solution sate num
                    sheet.addCell(new Label(10, nRowIndex, TextFormat.formatInt(dataPoint.getSampleCount()), cellFormatMain1));

                    // tacked state num
                    sheet.addCell(new Label(11, nRowIndex, TextFormat.formatInt(dataPoint.getEpochCount()), cellFormatMain1));


                    tagDateTime dateTime = dataPoint.getLocalTime();

                    // DATE
                    sheet.addCell(new Label(12, nRowIndex, TextFormat.format2("%d-%02d-%02d", dateTime.getYear(), dateTime.getMonth(), dateTime.getDay()),
                        cellFormatMain1));

                    // TIME
                    sheet
                        .addCell(new Label(13, nRowIndex, TextFormat.format2("%02d:%02d:%02d", dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond()),
                            cellFormatMain1));


                    nRowIndex++;
                  }
                }
              } else if (null != pointRecord.intersectionPoint && pointRecord.intersectionPoint.pointIds.size() > 0) {
                for (int nRecord = 0; nRecord < pointRecord.intersectionPoint.pointIds.size(); ++nRecord) {

                  StaticSurveyRecord laserPoint = null;

                  LaserSurveyPoint record = getProjectData().getLaserSurveyRecord(pointRecord.intersectionPoint.pointIds.get(nRecord));
                  if (null != record) {
                    laserPoint = record.surveyRecord;
                  }

                  if (null == laserPoint) {
                    continue;
                  }

                  // NAME
                  sheet.addCell(new Label(0, nRowIndex, TextFormat.format2("%s-%d", pointRecord.name, (nRecord + 1)), cellFormatMain1));

                  // BASE GRID AZIMITH
                  nehCoord1 = CoordSystemSetting.getInstance().toNeh(refStationItem.getLatitude(), refStationItem.getLongitude(), refStationItem.getAltitude());

                  tagBLHCoord blhCoord1 = record.blhCoord;
                  nehCoord2 = CoordSystemSetting.getInstance().toNeh(blhCoord1.getLatitude(), blhCoord1.getLongitude(), blhCoord1.getAltitude());
                  dAngle = GeoMath.azimuth(nehCoord1.getNorth(), nehCoord1.getEast(), nehCoord2.getNorth(), nehCoord2.getEast());
                  sheet.addCell(
                      new Label(1, nRowIndex, angleFormatType3.formatWithMode(dAngle, AngleFormat2.HEMISPHERE_NONE), cellFormatMain1));

                  // DISTANCE
                  sheet.addCell(new Label(2, nRowIndex,
                      TextFormat.formatFixed(unitType.convertFromMeters(laserPoint.getGroundDistance()), getPrecision()), cellFormatMain1));

                  // HEIGHT DIFF
                  sheet.addCell(new Label(3, nRowIndex,
                      TextFormat.formatFixed(unitType.convertFromMeters(laserPoint.getAltitude() - refStationItem.getAltitude()), getPrecision()),
                      cellFormatMain1));

                  // CODE
                  sheet.addCell(new Label(4, nRowIndex, pointRecord.code, cellFormatMain1));

                  // ANTENNA HEIGHT
                  sheet.addCell(new Label(5, nRowIndex, TextFormat.formatFixed(unitType.convertFromMeters(laserPoint.getHorizontalStdDev()), getPrecision()),
                      cellFormatMain1));

                  // EPOCH
                  sheet.addCell(new Label(6, nRowIndex, TextFormat.formatInt(laserPoint.getSampleTotal()), cellFormatMain1));

                  // hrms
                  sheet.addCell(new Label(7, nRowIndex, TextFormat.formatFixed(laserPoint.getHrms(), getPrecision()), cellFormatMain1));

                  // vrms
                  sheet.addCell(new Label(8, nRowIndex, TextFormat.formatFixed(laserPoint.getVrms(), getPrecision()), cellFormatMain1));

                  // pdop
                  sheet.addCell(new Label(9, nRowIndex, TextFormat.formatFixed(laserPoint.getPdop(), getPrecision()), cellFormatMain1));

                  // solution sate num
                  sheet.addCell(new Label(10, nRowIndex, TextFormat.formatInt(laserPoint.getSampleCount()), cellFormatMain1));

                  // tacked state num
                  sheet.addCell(new Label(11, nRowIndex, TextFormat.formatInt(laserPoint.getEpochCount()), cellFormatMain1));


                  tagDateTime dateTime1 = laserPoint.getLocalTime();

                  // DATE
                  sheet.addCell(new Label(12, nRowIndex, TextFormat.format2("%d-%02d-%02d", dateTime1.getYear(), dateTime1.getMonth(), dateTime1.getDay()),
                      cellFormatMain1));

                  // TIME
                  sheet
                      .addCell(new Label(13, nRowIndex, TextFormat.format2("%02d:%02d:%02d", dateTime1.getHour(), dateTime1.getMinute(), dateTime1.getSecond()),
                          cellFormatMain1));


                  nRowIndex++;
                }
              }
            }

            // A blank row follows each station block.
            nRowIndex++;
          }

          // set row hight
          for (int i = 0; i < nRowIndex; i++) {
            sheet.setRowView(i, 360);
          }

          // set col width
          sheet.setColumnView(0, 18);
          sheet.setColumnView(1, 18);
          sheet.setColumnView(2, 12);
          sheet.setColumnView(3, 20);
          sheet.setColumnView(4, 20);
          sheet.setColumnView(5, 12);
          sheet.setColumnView(6, 12);
          sheet.setColumnView(7, 18);
          sheet.setColumnView(8, 14);
          sheet.setColumnView(9, 14);
          sheet.setColumnView(10, 12);
          sheet.setColumnView(11, 12);
          sheet.setColumnView(12, 12);
          sheet.setColumnView(13, 12);
          sheet.setColumnView(14, 14);
          sheet.setColumnView(15, 14);
          sheet.setColumnView(16, 12);
          sheet.setColumnView(17, 12);
          sheet.setColumnView(18, 12);
          sheet.setColumnView(19, 12);
          sheet.setColumnView(20, 12);
          sheet.setColumnView(21, 12);
          sheet.setColumnView(22, 12);

          // Nothing reaches the file until write. Any exception from here up marks the export as
          // failed.
          book.write();
      }

      catch (Exception e) {
        e.printStackTrace();
        bSuccess = false;
      } finally {
        // The workbook is closed in every case, and a close error is only printed.
        if (null != book) {
          try {
            book.close();
          } catch (Exception e2) {
            e2.printStackTrace();
          }
        }
      }


      // 取消或失败
      if (cancelled || !bSuccess) {
        try {
          new File(f).delete();
        } catch (Exception e) {
        }
        return !cancelled;
      }

      // Move the temporary file to the target path
      if (!f.equals(csvFileName)) {
        FileStorageUtils.moveFile(f, csvFileName);
      }

      // Only a completed export is announced, using the final target path.
      AppUtils.onFileExported(csvFileName);

      return true;
    } catch (Throwable undeclared) {
      // Any throwable not handled above is passed to rethrow and thrown out of the method.
      throw rethrow(undeclared);
    }
  }

  /** Throws t as it is, checked or not, for the catch-all blocks that only pass it on. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }
	
	@Override
	public boolean supportsCodeField(int nTypeOption)
	{
		// cases are FormatType2 ordinals
		int ordinal = FormatType2.fromValue(nTypeOption).ordinal();
		switch(ordinal)
		{
		// For the custom format, support depends on whether its field list contains any angle
		// field.
		case 108:
			ArrayList<FormatField> listField = findItemById(nTypeOption).parseFields();
			return listField.contains(FormatField.FORMAT_FIELD_HEADING) || listField.contains(FormatField.FORMAT_FIELD_INCLINED_ANGLE) || listField.contains(FormatField.FORMAT_FIELD_PROJECTED_ANGLE);
		case 5:
		case 46:
		case 7:
		case 8:
		case 9:
		case 60:
		case 52:
		case 47:
		case 51:
		case 33:
		case 32:
		case 58:
		case 42:
		case 44:
		case 22:
		case 62:
		case 63:
		case 41:
		case 15:
		case 21:
		case 26:
		case 38:
		case 17:
		case 25:
		case 27:
		case 28:
		case 3:
		case 49:
		case 4:
		case 53:
		case 1:
		case 43:
		case 40:
		case 106:
			return false;
		default:
			return true;
		}
	}

	@Override
	public boolean supportsNoteField(int nTypeOption)
	{
		if (FormatType2.FormatType_JSON.getValue() == nTypeOption)
		{
			return false;
		}

		// With nothing selected, the note field is always offered for formats other than JSON.
		if (getInstance().isSelectionEmpty())
		{
			return true;
		}

		return supportsHeightField(nTypeOption);
	}

	@Override
	public boolean supportsHeightField(int nTypeOption)
	{
		switch(FormatType2.fromValue(nTypeOption))
		{
		case FormatType_CAD:
		case FormatType_DWG:
		case FormatType_KML:
		case FormatType_KMZ:
		case FormatType_SHP_BLH:
		case FormatType_SHP_NEh:
			return !AppUtils.getInstance().isHeightFieldDisabled();
		default:
			return false;
		}
	}

	@Override
	public boolean supportsSlopeField(int nTypeOption)
	{
		switch(FormatType2.fromValue(nTypeOption))
		{
		case FormatType_CAD:
		case FormatType_DWG:
		case FormatType_KML:
		case FormatType_KMZ:
		case FormatType_GPX:
		case FormatType_WFS:
		case FormatType_SHP_BLH:
		case FormatType_SHP_NEh:
		case FormatType_SURPAD_PD:
		case FormatType_PREVIEW_MAP:
		case FormatType_CRD:
		case FormatType_GEOJSON:
		case FormatType_PREGEO:
		case FormatType_JSON:
			return false;
		default:
			return true;
		}
	}

	@Override
	public boolean supportsOffsetField(int nTypeOption)
	{
		switch(FormatType2.fromValue(nTypeOption))
		{
		case FormatType_SDR:
		case FormatType_CST:
		case FormatType_JSON:
		// 文本型成果报告
		case FormatType_CONTROL_REPORT_CSV:
		case FormatType_CONTROL_REPORT_XLS:
		case FormatType_GNSS_REPORT_XLS:
		case FormatType_Transect_REPORT_CSV:
		case FormatType_SURVEY_POINT_TPS_CSV:
		case FormatType_SURVEY_POINT_CSV:
		case FormatType_CONTROL_POINT_REPORT_HTML:
		case FormatType_CONTROL_POINT_REPORT_XLS:
			return false;
		default:
			return true;
		}
	}

	@Override
	public boolean supportsStationField(int nTypeOption)
	{
		switch(FormatType2.fromValue(nTypeOption))
		{
		case FormatType_CAD:
		case FormatType_DWG:
		case FormatType_KML:
		case FormatType_KMZ:
		case FormatType_GPX:
		case FormatType_WFS:
		case FormatType_SDR:
		case FormatType_CST:
		case FormatType_JXL:
		case FormatType_SHP_BLH:
		case FormatType_SHP_NEh:
		case FormatType_DSM_XML:
		case FormatType_SURPAD_PD:
		case FormatType_PREVIEW_MAP:
			return false;
		default:
			return true;
		}
	}

	@Override
	public boolean supportsRadiusField(int nTypeOption)
	{
		switch(FormatType2.fromValue(nTypeOption))
		{
		case FormatType_SURVEY_NEH:
		case FormatType_SURVEY_BLH:
		case FormatType_CASS:
			return true;
		case FormatType_CUSTOM:
			// Custom formats allow the radius field only when they define at most 8 fields.
			return findItemById(nTypeOption).parseFields().size() <= 8;
		default:
			return false;
		}
	}

	@Override
	public boolean supportsBlockField(int nTypeOption)
	{
		// cases are FormatType2 ordinals
		int ordinal = FormatType2.fromValue(nTypeOption).ordinal();
		switch(ordinal)
		{
		// For the custom format, support depends on whether its field list contains any latitude
		// or longitude field.
		case 108:
			ArrayList<FormatField> listField = findItemById(nTypeOption).parseFields();
			return listField.contains(FormatField.FORMAT_FIELD_LATITUDE)
							|| listField.contains(FormatField.FORMAT_FIELD_LONGITUDE)
							|| listField.contains(FormatField.FORMAT_FIELD_REF_LATITUDE)
							|| listField.contains(FormatField.FORMAT_FIELD_REF_LONGITUDE)
							|| listField.contains(FormatField.FORMAT_FIELD_ORG_LATITUDE)
							|| listField.contains(FormatField.FORMAT_FIELD_ORG_LONGITUDE);
		case 3:
		case 49:
		case 20:
		case 35:
		case 36:
		case 5:
		case 46:
		case 7:
		case 8:
		case 9:
		case 60:
		case 52:
		case 47:
		case 51:
		case 33:
		case 32:
		case 58:
		case 42:
		case 44:
		case 22:
		case 62:
		case 63:
		case 41:
		case 15:
		case 21:
		case 26:
		case 38:
		case 17:
		case 25:
		case 1:
		case 43:
		case 40:
			return false;
		default:
			return true;
		}
	}

	@Override
	public boolean supportsColorField(int nTypeOption)
	{
		// cases are FormatType2 ordinals
		int ordinal = FormatType2.fromValue(nTypeOption).ordinal();
		switch(ordinal)
		{
		case 60:
		case 59:
		case 51:
		case 33:
		case 32:
		case 58:
		case 42:
		case 44:
		case 62:
		case 63:
		case 41:
		case 17:
		case 25:
		case 27:
		case 28:
		case 18:
		case 19:
		case 35:
		case 39:
		case 16:
		case 48:
		case 45:
		case 34:
		case 61:
			return false;
		default:
			return true;
		}
	}

	public boolean exportSurveyCsv(ArrayList<Long> selectPointIDs, String filePathName, String charset)
	{
		SafeFileWriter swStakeoutExport = new SafeFileWriter(filePathName);
		
		// The export refuses to run if the target already exists or cannot be opened, and nothing
		// is written in that case.
		if (swStakeoutExport.exists()
		|| !swStakeoutExport.openForWrite())
		{
			return false;
		}
		
		String szWriteLineText = "좌표계,타원체,투영원점,지오이드,지역좌표\r\n";
		swStakeoutExport.writeStringWithCharset(szWriteLineText, charset);	
		
		if (ProjectManager.getInstance().getCoordSystemType() == CoordSystemType.SYSTEM_TYPE_LOCAL)
		{
			tagCoordinateSystemParameter parameter = CoordSystemSetting.getInstance().buildCoordinateParameter();
			String szFileName = parameter.getVerticalParam().getGeoidFile();
			// This keeps only the file name of the geoid path. A leading '/' at index 0 is left in
			// place.
			if (szFileName.lastIndexOf('/') > 0)
			{
				szFileName = szFileName.substring(szFileName.lastIndexOf('/') + 1);
			}
			// When the projection mode is 1, the geoid column is left blank.
			if (parameter.getProjectParam().getGridIndex() == 1)
			{
				szFileName = "";
			}
			szWriteLineText = TextFormat.format2("%s,%s,동부원점,%s,사용안함\r\n\r\n", CoordSystemText.projectionName(parameter.getProjectionParameter().getProjectionType()),parameter.getEllipsoidParam().getName(), szFileName);
		}
		else
		{
			// In non-local systems the geoid column is always blank.
			tagRtcmCoordinateSystemParameter parameter = CoordSystemSetting.getInstance().getRtcmParameter();
			String szFileName = "";
			szWriteLineText = TextFormat.format2("%s,%s,동부원점,%s,사용안함\r\n\r\n", CoordSystemText.projectionName(parameter.getProjectParam().getProjectionType()),parameter.getEllipsoidParameter().getName(), szFileName);
		}
		swStakeoutExport.writeStringWithCharset(szWriteLineText, charset);	
		
		// 成果表头
		szWriteLineText = "스테이션,종단점,횡단점,코드명,코드,X(N),Y(E),Z(H),안테나고,지오이드고,위도,경도,타원체고,PDOP,HDOP,VDOP,HRMS,VRMS,측정횟수,솔루션,위성수,관측시작 시간,관측종료 시간,메모,Stn,방향,오프셋,높이,기준국,X(N),Y(E),Z(H),지오이드고,위도,경도,타원체고,RTK Type,RTK IP,RTK Port,RTK Mount\r\n";
		swStakeoutExport.writeStringWithCharset(szWriteLineText, charset);		
		
		ArrayList<PointRecord> listPoint = ProjectDatabase.getInstance().getStakeoutRoadPoints();
		// This return happens after the writer is opened and the header lines are written, and
		// neither commit nor discard is called on this path.
		if (listPoint.size() <= 0)
		{
			return false;
		}
		
		ArrayList<Double> listPK = new ArrayList<Double>();
		for (int i = 0; i < listPoint.size() && !cancelled; ++i)
		{
			PointRecord	pointData = listPoint.get(i);

			// An empty selection means every stakeout point is exported. Otherwise only points
			// whose numbers are listed are exported.
			if (selectPointIDs.size() > 0
			&& !selectPointIDs.contains(pointData.pointNumber))
			{
				continue;
			}
			
			boolean bFound = false;
			for (int j = 0; j < listPK.size(); ++j)
			{
				// Mileages within 0.0001 are treated as the same chainage, so each distinct
				// chainage is collected once.
				if (Math.abs(listPK.get(j) - pointData.stakeoutData.mileage) < 0.0001)
				{
					bFound = true;
					break;
				}
			}
			if (!bFound)
			{
				listPK.add(pointData.stakeoutData.mileage);
			}
		}

		// Rows are written grouped by ascending chainage, not in database order.
		Collections.sort(listPK);

		UnitType unitType = ProjectManager.getInstance().getUnitType();
		AngleFormat2 angleType = ProjectManager.getInstance().getAngleFormat();

		CodeLibrary library = CodeLibraryManager.getInstance().getCurrentLibrary();

		for (int iPK = 0; iPK < listPK.size() && !cancelled; ++iPK)
		{
			double dblPK = listPK.get(iPK);
			int iIndexRecord = 0;
			for (int i = 0; i < listPoint.size() && !cancelled; ++i)
			{
				PointRecord	pointData = listPoint.get(i);
				
				if (selectPointIDs.size() > 0
				&& !selectPointIDs.contains(pointData.pointNumber))
				{
					continue;
				}
				
				// A point belongs to the current chainage only when its mileage is within the same
				// 0.0001 tolerance used to build listPK.
				if (Math.abs(dblPK - pointData.stakeoutData.mileage) >= 0.0001)
				{
					continue;
				}

				String codeContent = "";
				if (library != null && !pointData.code.isEmpty())
				{		
					String[] szSubString;
					// A code holding the separator is split, and each part is looked up in the
					// library. Parts not found are dropped, so codeContent can be empty even when
					// code is not.
					if (pointData.code.indexOf(SoftwareSettings.getInstance().getCodeSeparator()) >= 0)
					{
						szSubString = pointData.code.split(SoftwareSettings.getInstance().getCodeSeparator());
					}
					else
					{
						szSubString = new String[1];
						szSubString[0] = pointData.code;
					}						
					for (int k = 0; k < szSubString.length; ++k)
					{
						CadEntity codeLine = library.findCode(szSubString[k]);
						if (codeLine != null)
						{
							if (!codeContent.isEmpty())
							{
								codeContent += ",";
							}
							codeContent += codeLine.getDisplayName();
						}
					}
				}
				
				// Points without survey data are skipped and do not advance iIndexRecord, so the
				// chainage label still lands on the first written row.
				StaticSurveyRecord	pSurvey = pointData.getDataPoint();
				if (pSurvey == null)
				{
					continue;
				}
				tagNEhCoord	neh = pointData.getNeCoord();
				tagBLHCoord	blh = pointData.getBlhCoord();
				tagGnssRefStationItem refStation = pSurvey.getRefStation();
				double dblQianYouGeoidHeight = CoordSystemSetting.getInstance().getGeoidSeparation(blh.getLatitude(), blh.getLongitude());
				
				szWriteLineText = TextFormat.format2("%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%d,%s,%d,%s,%s,%s,%s,%s,%s,%s,",
						 (iIndexRecord++) <= 0 ? TextFormat.formatWithPrecision(unitType.convertFromMeters(dblPK), true) : "",
						 "",
						 TextFormat.quoteForCsv(pointData.name),	
						 TextFormat.quoteForCsv(codeContent),
						 TextFormat.quoteForCsv(pointData.code),
						 TextFormat.formatFixed(unitType.convertFromMeters(neh.getNorth()), getPrecision()),
						 TextFormat.formatFixed(unitType.convertFromMeters(neh.getEast()), getPrecision()),
						 TextFormat.formatFixed(unitType.convertFromMeters(neh.getHeight()), getPrecision()),
						 TextFormat.formatFixed(unitType.convertFromMeters(pSurvey.getAntennaHeight()), getPrecision()),
						 TextFormat.formatFixed(unitType.convertFromMeters(dblQianYouGeoidHeight), getPrecision()),
						 angleType.formatWithMode(blh.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE),
						 angleType.formatWithMode(blh.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE),
						 TextFormat.formatFixed(unitType.convertFromMeters(blh.getHeight()), getPrecision()),
						 TextFormat.formatDefault(pSurvey.getPdop()),
						 TextFormat.formatDefault(pSurvey.getHdop()),
						 TextFormat.formatDefault(pSurvey.getVdop()),
						 TextFormat.formatDefault(pSurvey.getHrms()),
						 TextFormat.formatDefault(pSurvey.getVrms()),
						 pSurvey.getEpochCount(),
						 pSurvey.getSolutionType(),
						 pSurvey.getGgaSatInLock(),
						 pSurvey.getBaseTime().toString(),
						 pSurvey.getRecordTime().toString(),
						 "",
						 TextFormat.formatFixed(unitType.convertFromMeters(pointData.stakeoutData.station), getPrecision()),
						 pointData.stakeoutData.offset < 0.0 ? "좌" : "우",
						 TextFormat.formatFixed(unitType.convertFromMeters(Math.abs(pointData.stakeoutData.offset)), getPrecision()),
						 TextFormat.formatDefault(unitType.convertFromMeters(pointData.stakeoutData.height)),
						 getPrecision()
						 );
						
				// Without a reference station, eight empty columns keep the later RTK columns
				// aligned with the header.
				if (refStation != null)
				{
					double dblJiZhunGuoGeoidHeight = CoordSystemSetting.getInstance().getGeoidSeparation(refStation.getLatitude(), refStation.getLongitude());
					tagNEhCoord	jizhunneh = CoordSystemSetting.getInstance().toNeh(refStation.getLatitude(), refStation.getLongitude(), refStation.getAltitude());
					szWriteLineText += TextFormat.format2("%s,%s,%s,%s,%s,%s,%s,%s,",
									refStation.getBaseId(),
									TextFormat.formatFixed(unitType.convertFromMeters(jizhunneh.getNorth()), getPrecision()),
									TextFormat.formatFixed(unitType.convertFromMeters(jizhunneh.getEast()), getPrecision()),
									TextFormat.formatFixed(unitType.convertFromMeters(jizhunneh.getHeight()), getPrecision()),
									TextFormat.formatFixed(unitType.convertFromMeters(dblJiZhunGuoGeoidHeight), getPrecision()),
									angleType.formatDefault(refStation.getLatitude()),
									angleType.formatDefault(refStation.getLongitude()),
									TextFormat.formatFixed(unitType.convertFromMeters(refStation.getAltitude()), getPrecision()));
				}
				else
				{
					szWriteLineText += ",,,,,,,,";
				}
						
				// RTK Type, IP and Port are written empty. Only the mount point is filled.
				szWriteLineText += TextFormat.format2("%s,%s,%s,%s\r\n", "", "", "", mountPointOf(pSurvey));
				
				swStakeoutExport.writeStringWithCharset(szWriteLineText, charset);
			}
		}
		
		// On cancel the partial output is discarded rather than committed, and the method returns
		// false.
		if (cancelled)
		{
			swStakeoutExport.discard();
		}
		else
		{
			swStakeoutExport.commit();
		}
		return !cancelled;
	}
	
	public boolean exportGnssReport(ArrayList<Long> listPointID, String szFilePathName, String charset)
	{
		SafeFileWriter swStakeoutExport = new SafeFileWriter(szFilePathName);
		
		if (swStakeoutExport.exists()
		||  !swStakeoutExport.openForWrite())
		{
			return false;
		}

		UnitType unitType = this.getLengthUnit();

		String szWriteLineText = " , , , , , , , , , , ,Ger\u00e7ek Koordinatlar, , ,Kabuledilebilir Koordinatlar, , , ,\r\n";
		
		swStakeoutExport.writeStringWithCharset(szWriteLineText, charset);
		szWriteLineText = "Nokta No,Oturum No,Ölçüm Zamanı,Epok Sayısı,Veri Toplama Aralığı,Uydu Sayısı,HRMS(m),VRMS(m),PDOP,Çözüm Tipi,Anten Yüksekliği,(X)(m),(Y)(m),Elipsoid Yüksekliği(Z)(m),(X)(m),(Y)(m),(Z)(m),Fark X(m),Fark Y(m)\r\n";
		swStakeoutExport.writeStringWithCharset(szWriteLineText, charset);

		//重复点处理
		ArrayList<CoordAverager>		coordAverages = new ArrayList<CoordAverager>();
		int lastPercent = 0;
		for (int i = 0; i < listPointID.size() && !cancelled; ++i)
		{
			// The first pass reports progress from 0 to 60 percent. For example, with 10 points
			// the ticks are 6, 12, …, 60. A position is posted only when the integer percent
			// changes.
			int percent = (i + 1) * 60 / listPointID.size();
			if (lastPercent != percent)
			{
				lastPercent = percent;
				NetworkEventDispatcher.postPosition(lastPercent);
			}
			PointRecord	point = getProjectData().getPointById(listPointID.get(i));	
			
			// Missing points and points without survey data are left out of grouping, so they are
			// neither averaged nor counted in iTotalCount.
			if (point == null || point.getDataPoint() == null)
			{
				continue;
			}
					
			tagNEhCoord	neh1 = point.getNeCoord();
			boolean bFound = false;
			for (int j = 0; j < coordAverages.size(); ++j)
			{
				CoordAverager coordAverage = coordAverages.get(j);
				tagNEhCoord	neh2 = coordAverage.records.get(0).getNeCoord();
				
				// Points whose north, east and height each lie within 0.07 of a group's first
				// record count as repeats and join that group. The test is against the first
				// record only, so a group can spread wider than 0.07 overall, and the first
				// matching group wins.
				if (Math.abs(neh2.getNorth() - neh1.getNorth()) < 0.07
				&& Math.abs(neh2.getEast() - neh1.getEast()) < 0.07 
				&& Math.abs(neh2.getHeight() - neh1.getHeight()) < 0.07)
				{
					bFound = true;
					coordAverage.records.add(point);
					break;
				}
			}

			if (!bFound)
			{
				CoordAverager	newAverage = new CoordAverager();
				newAverage.records.add(point);
				coordAverages.add(newAverage);
			}
		}

		int iTotalCount = 0;
		for (int i = 0; i < coordAverages.size(); ++i)
		{
			CoordAverager coordAverage = coordAverages.get(i);
			iTotalCount += coordAverage.records.size();
		}
		int iIndexRecord = 0;
		for (int i = 0; i < coordAverages.size() && !cancelled; ++i)
		{
			CoordAverager coordAverage = coordAverages.get(i);
			
			tagNEhCoord	nehAverage = coordAverage.average();
			
			for (int j = 0; j < coordAverage.records.size() && !cancelled; ++j)
			{
				++iIndexRecord;
				// The second pass maps progress onto 60–100. iTotalCount is at least 1 here,
				// because this loop only runs when some group holds a record.
				int percent = iIndexRecord * 40 / iTotalCount + 60;
				if (lastPercent != percent)
				{
					lastPercent = percent;
					NetworkEventDispatcher.postPosition(lastPercent);
				}
				PointRecord	point = coordAverage.records.get(j);
				StaticSurveyRecord	pSurvey = point.getDataPoint();
				
				if (pSurvey == null)
				{
					continue;
				}
				
				tagNEhCoord	neh = point.getNeCoord();

				// The Turkish report shows the raw coordinate, the group average, and the north
				// and east differences from that average. The session number is the point's
				// position within its repeat group, starting at 1.
				szWriteLineText = TextFormat.format2("%s,%d,%s,%d,%d,%d,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s\r\n",
					point.name,
					(j + 1),
					pSurvey.getRecordTime().toString(),
					pSurvey.getEpochCount(),
					1,
					pSurvey.getGgaSatInView(),
					TextFormat.formatDefault(pSurvey.getHrms()),
					TextFormat.formatDefault(pSurvey.getVrms()),
					TextFormat.formatDefault(pSurvey.getPdop()),
					pSurvey.getSolutionType(),
					TextFormat.formatFixed(unitType.convertFromMeters(pSurvey.getAntennaHeight()), getPrecision()),
					TextFormat.formatFixed(unitType.convertFromMeters(neh.getNorth()), getPrecision()),
					TextFormat.formatFixed(unitType.convertFromMeters(neh.getEast()), getPrecision()),
					TextFormat.formatFixed(unitType.convertFromMeters(neh.getHeight()), getPrecision()),
					TextFormat.formatFixed(unitType.convertFromMeters(nehAverage.getNorth()), getPrecision()),
					TextFormat.formatFixed(unitType.convertFromMeters(nehAverage.getEast()), getPrecision()),
					TextFormat.formatFixed(unitType.convertFromMeters(nehAverage.getHeight()), getPrecision()),
					TextFormat.formatFixed(unitType.convertFromMeters(neh.getNorth() - nehAverage.getNorth()), getPrecision()),
					TextFormat.formatFixed(unitType.convertFromMeters(neh.getEast() - nehAverage.getEast()), getPrecision())
					);
				
				swStakeoutExport.writeStringWithCharset(szWriteLineText, charset);
			}
		}
		
		if (cancelled)
		{
			swStakeoutExport.discard();
		}
		else
		{
			swStakeoutExport.commit();
		}
		return !cancelled;
	}

    public boolean exportKmz(ArrayList<Long> arrayIndex, String fileName) {
        String kmzFileName = fileName;
        // The archive is built in the cache directory and moved to the target afterwards; any
        // stale cache copy is removed first.
        if (FileStorageUtils.isOutsideExternalStorage(fileName)) {
            kmzFileName = ProjectManager.getInstance().getCacheDir() + "/" + (new File(fileName)).getName();
            File file = new File(kmzFileName);
            if (file.exists()) file.delete();
        }

        String kmlFileName = ProjectManager.getInstance().getCacheDir() + "/doc.kml";
        if (!exportPointsKml(arrayIndex, kmlFileName)) return false;

        // Drops ".kml", so the photo folder is "<cache>/docmark".
        String imagePath = kmlFileName.substring(0, kmlFileName.length() - 4);

        ZipOutputStream zipOS = null;
        boolean bResult = false;
        try {
            // Reset before zipping so a cancel left from an earlier run does not stop this one.
            FileStorageUtils.zipCancelled = false;
            FileOutputStream out = new FileOutputStream(kmzFileName);
            zipOS = new ZipOutputStream(out);
            FileStorageUtils.addToZip(zipOS, "", new File(kmlFileName));
            if (exportImages) {
                exportPhotos(arrayIndex, kmlFileName);
                File imgDirectory = new File(imagePath + "mark");
                if (imgDirectory.exists()) {
                    File[] fileList = imgDirectory.listFiles();
                    if (null != fileList) {
                        for (int i = 0; i < fileList.length; i++) {
                            // The ".nomedia" marker is a folder flag, not a photo, so it stays out
                            // of the archive.
                            if (!fileList[i].getName().equals(".nomedia")) {
                                FileStorageUtils.addToZip(zipOS, "images/", fileList[i]);
                                if (FileStorageUtils.zipCancelled) break;
                            }
                        }
                    }
                }
                // delete temp mark folder
                File fileDirectory = new File(imagePath + "mark");
                FileStorageUtils.deleteRecursively(fileDirectory);
            }
            // Set after the loop, so a cancelled image loop still counts as success.
            bResult =  true;
        } catch (Exception e) {
        }

        if (zipOS != null) {
            try {
                // Close zip file;
                zipOS.finish();
                zipOS.close();
            } catch (Exception e) {
            }
        }

        // delete temp kml file;
        FileStorageUtils.deleteRecursively(new File(kmlFileName));

        if (bResult) {
            if (!kmzFileName.equals(fileName)) {
                // A direct write was already in place; only a file built in the cache needs
                // moving.
                FileStorageUtils.moveFile(kmzFileName, fileName);
            } else {
                AppUtils.notifyFileCreated(fileName);
            }
        }
        return bResult;
    }

    public boolean exportKml(ArrayList<Long> arrayIndex, String fileName, ArrayList<String> arrayPara, String szCoordinateGroup, boolean b2Dor3D) {
        // Strips the last four characters, assuming a three-letter extension such as ".shp";
        // "C:/out/site.shp" gives the base "C:/out/site". Names shorter than four characters
        // throw.
        String szShapeBaseName = fileName.substring(0, fileName.length() - 4);
        boolean bResult = false;

        // export CAD entity
        if (exportCadMap) {
            String szLayerNames[] = null;
            // An empty or null layer list means every CAD layer is exported; otherwise only layers
            // whose names match an entry exactly are kept.
            if (!(mapLayerNames == null || mapLayerNames.isEmpty())) {
                szLayerNames = mapLayerNames.split(",");
            }

            ArrayList<DxfLayer> listLayer = new ArrayList<DxfLayer>();
            for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); ++i) {
                DxfLayer currentLayer = CadDataManager.getInstance().getLayer(i);
                if (null != szLayerNames) {
                    for (int j=0; j<szLayerNames.length; ++j)
                        if (szLayerNames[j].equals(currentLayer.getName())) {
                            listLayer.add(currentLayer);
                            break;
                        }
                } else {
                    listLayer.add(currentLayer);
                }
            }

            ArrayList<LabeledPolyline> allPolylineByNoLabelLayer = new ArrayList<LabeledPolyline>();
            ArrayList<PolygonElement> allPolygonByNoLabelLayer = new ArrayList<PolygonElement>();

            // export entity list by labeled layer
            for (int i = 0; i < listLayer.size(); ++i) {
                DxfLayer currentLayer = listLayer.get(i);

                ArrayList<LabeledPolyline> polylineList = new ArrayList<LabeledPolyline>();
                ArrayList<PolygonElement> polygonList = new ArrayList<PolygonElement>();
                for (int k = 0; k < currentLayer.getEntityCount() && !cancelled; ++k) {
                    CadElement entity = currentLayer.getEntity(k);
                    if (entity instanceof PolygonElement) {
                        polygonList.add((PolygonElement) entity);
                    } else if (entity instanceof LabeledPolyline) {
                        polylineList.add((LabeledPolyline)entity);
                    }
                }
                if (currentLayer.getExtensions().size() > 0) {
                    if (polylineList.size() > 0 && !cancelled)
                        bResult = writeShapefile(polylineList, currentLayer.getExtensions(), szShapeBaseName,
                                currentLayer.getName().replace('/', '_') + (polygonList.size() > 0 ? "_Polyline" : ""), arrayPara, szCoordinateGroup, b2Dor3D);
                    if (polygonList.size() > 0 && !cancelled)
                        bResult = exportPolygonShapefile(polygonList, currentLayer.getExtensions(), szShapeBaseName,
                            currentLayer.getName().replace('/', '_') + (polylineList.size() > 0 ? "_Polygon" : ""), arrayPara, szCoordinateGroup, b2Dor3D);
                } else {
                    allPolylineByNoLabelLayer.addAll(polylineList);
                    allPolygonByNoLabelLayer.addAll(polygonList);
                }
            }

            // bResult holds only the result of the last write; an earlier failure is overwritten
            // by a later success.
            if (allPolylineByNoLabelLayer.size() > 0 && !cancelled)
                bResult = writeShapefile(allPolylineByNoLabelLayer, null, szShapeBaseName,
                    "Polyline", arrayPara, szCoordinateGroup, b2Dor3D);
            if (allPolygonByNoLabelLayer.size() > 0 && !cancelled)
                bResult = exportPolygonShapefile(allPolygonByNoLabelLayer, null, szShapeBaseName,
                    "Polygon", arrayPara, szCoordinateGroup, b2Dor3D);
        }

        // export point entity
        if (arrayIndex.size() <= 0) {
            // With no points, the result is that of the CAD export, or false if nothing was
            // written.
            return bResult;
        }
        // (the point attribute columns are the DBF fields exportPointShapefile writes)

        ArrayList<PointRecord> pointList = new ArrayList<PointRecord>();
        ArrayList<String> labelList = new ArrayList<String>();

        int percentBackup = 0;
        for (int i = 0; (i < arrayIndex.size() && !cancelled); ++i) {
            // Points cover the 40 to 50 percent band of progress: with 20 points, i = 0 gives 40 +
            // 10/20 = 40 and the last gives 50. Only changes are posted.
            int percent = 40 + (i + 1) * 10 / arrayIndex.size();
            if (percentBackup != percent) {
                NetworkEventDispatcher.postPosition(percent);
                percentBackup = percent;
            }

            PointRecord pPointInfo = getProjectData().getPointById(arrayIndex.get(i));
            if (null != pPointInfo) {
                if (!labelList.contains(pPointInfo.getLabel()))
                    labelList.add(pPointInfo.getLabel());

                pointList.add(pPointInfo);
            }
        }

        // export point list by labeled layer
        for (int i=0; i < labelList.size() && !cancelled; ++i) {
            SlopeParams pLayer = getProjectData().getLayerOrNull(labelList.get(i), false);
            if (null != pLayer && pLayer.entities.size() > 0) {
                ArrayList<PointRecord> pArrayPoint = new ArrayList<PointRecord>();
                for (int j = 0; j < pointList.size(); j++) {
                    if (pLayer.name.equals(pointList.get(j).getLabel())) {
                        pArrayPoint.add(pointList.get(j));
                    }
                }
                if (pArrayPoint.size() > 0) {
                    bResult = exportPointShapefile(pArrayPoint, pLayer.entities, szShapeBaseName, pLayer.name, arrayPara, szCoordinateGroup, b2Dor3D);
                    // Points written to their labeled layer are dropped here so they are not
                    // written again with the leftover points below.
                    pointList.removeAll(pArrayPoint);
                }
            }
        }

        if (pointList.size() > 0) {
            // Leftover points go to a file named "Point" only when an earlier write succeeded;
            // otherwise a null name is passed and the base name alone is used.
            bResult = exportPointShapefile(pointList, null, szShapeBaseName, bResult ? "Point" : null, arrayPara, szCoordinateGroup, b2Dor3D);
        }

        // A cancel reports failure even if some files were already written.
        return cancelled ? false : bResult;
    }

    /**
     * Returns false at once for an empty list, without creating any file. Otherwise it returns
     * true unless the export was cancelled. Points that fail to load or throw while being written
     * are skipped, and they do not make the result false.
     */
    public boolean exportSurpadFile(ArrayList<Long> pointIdList, String filePath) {
        if (pointIdList.size() <= 0) {
            return false;
        }

        // Write to the project's temporary folder first, then move the file to the target path.
        String outputFile = filePath;
        // Only paths outside external storage are staged in the project cache dir and moved at the
        // end. Any stale file with the same name in the cache is deleted first, because the CREATE
        // TABLE statements below would fail on a database that already has these tables.
        if (FileStorageUtils.isOutsideExternalStorage(filePath)) {
            outputFile = ProjectManager.getInstance().getCacheDir() + "/" + new File(filePath).getName();
            File existing = new File(outputFile);
            if (existing.exists())
                existing.delete();
        }

        // From here on the file at outputFile exists. Every exit below either moves it to filePath
        // or deletes it.
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(outputFile, null);
        database.execSQL("CREATE TABLE Antenna (ID CHAR NOT NULL,Type CHAR,H DOUBLE,R DOUBLE,HL1 DOUBLE,HL2 DOUBLE);");
        database.execSQL(
                "CREATE TABLE Point ("
                        + "ID INTEGER PRIMARY KEY,"
                        + "NAME CHAR,"
                        + "CODE CHAR,"
                        + "Latitude DOUBLE,"
                        + "Longitude DOUBLE,"
                        + "Altitude DOUBLE,"
                        + "North DOUBLE,"
                        + "East DOUBLE,"
                        + "Height DOUBLE,"
                        + "CoordinateType INT,"
                        + "PointType INT,"
                        + "DeleteSign INT,"
                        + "GPSID CHAR,"
                        + "EntityID INT64,"
                        + "NetConvertType INT,"
                        + "HostIMEI CHAR,"
                        + "TotalxyhDis DOUBLE DEFAULT 0,"
                        + "LastxyhDis DOUBLE DEFAULT 0,"
                        + "TotalspaceDis DOUBLE DEFAULT 0,"
                        + "LastspaceDis DOUBLE DEFAULT 0,"
                        + "ElevMask INT,"
                        + "StartTime CHAR,"
                        + "EndTime CHAR,"
                        + "EpochCount INT DEFAULT 1"
                        + ");");
        
        database.execSQL(
                "CREATE TABLE GPSCoordinate ("
                        + "ID CHAR NOTStringL,"
                        + "Sub_Index INT,"
                        + "Sub_Total INT,"
                        + "RecordMode INT,"
                        + "WGS84Latitude DOUBLE,"
                        + "WGS84Longitude DOUBLE,"
                        + "WGS84Altitude DOUBLE,"
                        + "Undulation DOUBLE,"
                        + "BaseChangeCorrect_Latitude DOUBLE,"
                        + "BaseChangeCorrect_Longitude DOUBLE,"
                        + "BaseChangeCorrect_Altitude DOUBLE,"
                        + "Satellite_Locked INT,"
                        + "Satellite_Tracked INT,"
                        + "HRMS DOUBLE,"
                        + "VRMS DOUBLE,"
                        + "PDOP DOUBLE,"
                        + "HDOP DOUBLE,"
                        + "VDOP DOUBLE,"
                        + "Pos_State CHAR,"
                        + "Pos_Type INT,"
                        + "Pos_Delay INT,"
                        + "LocalDate DATETIME,"
                        + "LocalTime DATETIME,"
                        + "UTCDate DATETIME,"
                        + "UTCTime DATETIME,"
                        + "Velocity DOUBLE,"
                        + "Direction DOUBLE,"
                        + "DistancetoBase DOUBLE,"
                        + "InstrumentID CHAR,"
                        + "Antenna_MeasureMode INT,"
                        + "Antenna_MeasureHeight DOUBLE,"
                        + "Antenna_AntennaHeight DOUBLE,"
                        + "Base_ID CHAR,"
                        + "Base_Latitude DOUBLE,"
                        + "Base_Longitude DOUBLE,"
                        + "Base_Altitude DOUBLE,"
                        + "CompensationType INT,"
                        + "Pitch DOUBLE,"
                        + "Roll DOUBLE,"
                        + "Rot DOUBLE,"
                        + "GyroX DOUBLE,"
                        + "GyroY DOUBLE,"
                        + "GyroZ DOUBLE,"
                        + "MagneticX DOUBLE,"
                        + "MagneticY DOUBLE,"
                        + "MagneticZ DOUBLE,"
                        + "Magnetic2X DOUBLE,"
                        + "Magnetic2Y DOUBLE,"
                        + "Magnetic2Z DOUBLE,"
                        + "Yaw DOUBLE,"
                        + "Yaw2 DOUBLE,"
                        + "CorrectX DOUBLE,"
                        + "CorrectY DOUBLE,"
                        + "CorrectH DOUBLE,"
                        + "BaseChangeCorrect_CorrectX DOUBLE DEFAULT 0,"
                        + "BaseChangeCorrect_CorrectY DOUBLE DEFAULT 0,"
                        + "BaseChangeCorrect_CorrectH DOUBLE DEFAULT 0 ,"
                        + "HostIMEI CHAR,"
                        + "NRMS DOUBLE DEFAULT 0,"
                        + "ERMS DOUBLE DEFAULT 0,"
                        + "Base_SN CHAR,"
                        + "Base_Time CHAR,"
                        + "[LBPosType] INTEGER"
                        + ");");
        database.execSQL("CREATE TABLE Stakeout ("
                        + "ID INTEGER PRIMARY KEY,"
                        + "GPSID CHAR NOT NULL,"
                        + "WorkMode INTEGER NOT NULL,"
                        + "Target CHAR,"
                        + "Dx DOUBLE,"
                        + "Dy DOUBLE,"
                        + "Dh DOUBLE,"
                        + "Mileage DOUBLE,"
                        + "Distance DOUBLE,"
                        + "Sub_WorkMode INTEGER,"
                        + "Sub_Target CHAR,"
                        + "Sub_Dx DOUBLE,"
                        + "Sub_Dy DOUBLE,"
                        + "Sub_Dh DOUBLE,"
                        + "Sub_Mileage DOUBLE,"
                        + "Sub_Distance DOUBLE,"
                        + "Sub_HorizontalDis DOUBLE,"
                        + "SublineOffset INT,"
                        + "HostIMEI CHAR"
                        + ");");
        
        // Antenna models already written in this export. Each distinct model is inserted into
        // Antenna only once.
        ArrayList<String> antennaTypeList = new ArrayList<String>();

        // The coordinate of the point handled just before, used for the per-step distances. It is
        // null until the first point has been written.
        tagNEhCoord lastCoord = null;
        
        String gpsId = "";
        int nLastProgress = 0;
        
        // Running sums over the export order. Each Point row stores the total reached so far.
        double totalSpaceDis = 0.0;
        double totalXyhDis = 0.0;
        
        for (int i = 0; i < pointIdList.size(); i++)
        {
            // Cancellation is checked only between points, so the current point is always
            // finished. Rows already written are discarded because the file is deleted after the
            // loop.
            if (cancelled) break;

            // Percentage through the list, counting the current point. With 3 points this gives
            // 33, 66 and 100. With 1000 points several indices map to the same value, and a
            // position is posted only when the value changes, so about 100 posts are made.
            int nProgress = 100 * (i + 1) / pointIdList.size();
            if (nLastProgress != nProgress)
            {
                NetworkEventDispatcher.postPosition(nProgress);
                nLastProgress = nProgress;
            }

            // A null record is skipped without any row, but it still counts toward the progress.
            PointRecord pointData = getProjectData().loadPointRecord(pointIdList.get(i), true, false);
            if (pointData != null) {
              // An exception drops only the rest of this point. Rows inserted before the failure
              // (for example the Point row) stay in the file, and the loop goes on with the next
              // id.
              try{
                tagBLHCoord blhCoord = pointData.getBlhCoord();
                tagNEhCoord coord = pointData.getNeCoord();
                tagDateTime time = pointData.getTime();
                
                // Timestamp key shared by this point's Point, GPSCoordinate and Stakeout rows. It
                // is 4 digits of year, then 2 each for month, day, hour, minute and second, with
                // "_" after the day and 3 digits of milliseconds. Two points recorded in the same
                // millisecond get the same key.
                gpsId = TextFormat.format2("%04d%02d%02d_%02d%02d%02d%03d", time.getYear(), time.getMonth(), time.getDay(), time.getHour(), time.getMinute(), time.getSecond(), time.getMillisecond());
                
                ContentValues initValues = new ContentValues();
                initValues.put("NAME", pointData.name);
                initValues.put("CODE", pointData.code);
                initValues.put("Latitude", Double.valueOf(blhCoord.getLatitude()));
                initValues.put("Longitude", Double.valueOf(blhCoord.getLongitude()));
                initValues.put("Altitude", Double.valueOf(blhCoord.getAltitude()));
                initValues.put("North", Double.valueOf(coord.getNorth()));
                initValues.put("East", Double.valueOf(coord.getEast()));
                initValues.put("Height", Double.valueOf(coord.getHeight()));
                initValues.put("CoordinateType", Integer.valueOf(pointData.getCoordType().getValue()));
                // Stays 0 for point types that no branch matches. The base type is tested before
                // isSurvey(), so it gets 7 even where isSurvey() would also hold.
                int pointType = 0;
                if (pointData.getPointType() == PointType.POINT_TYPE_SURVEY_BASE)
                {
                    pointType = 7;
                }
                else if (pointData.getPointType().isSurvey())
                {
                    pointType = 1;
                }
                else if (pointData.getPointType().isTps())
                {
                    pointType = 8;
                }
                else if (pointData.getPointType() == PointType.POINT_TYPE_CALCULATE)
                {
                    pointType = 4;
                }
                else if (pointData.getPointType() == PointType.POINT_TYPE_INPUT)
                {
                    pointType = 3;
                }
                else if (pointData.getPointType() == PointType.POINT_TYPE_INPUT_CONTROL)
                {
                    pointType = 2;
                }
                else if (pointData.getPointType() == PointType.POINT_TYPE_SCREEN)
                {
                    pointType = 6;
                }
                // May be null. Every field taken from it below falls back to an empty string, 0 or
                // 1.
                StaticSurveyRecord pointSingleData = pointData.getDataPoint();
                initValues.put("PointType", Integer.valueOf(pointType));
                initValues.put("DeleteSign", Integer.valueOf(0));
                initValues.put("GPSID", gpsId);
                initValues.put("EntityID", "");
                initValues.put("NetConvertType", Integer.valueOf(0));
                initValues.put("HostIMEI", pointSingleData != null ? pointSingleData.getInstrumentModel() : "");
                
                double lastSpaceDis = 0.0;
                double lastXyhDis = 0.0;
                // Distances are measured only for these survey types and only once a previous
                // point exists. For all other points 0 is added, so the totals do not change.
                if (    (pointData.getPointType() == PointType.POINT_TYPE_SURVEY_SMOOTH
                        || pointData.getPointType() == PointType.POINT_TYPE_SURVEY_TILT
                        || pointData.getPointType() == PointType.POINT_TYPE_SURVEY_PPK
                        || pointData.getPointType() == PointType.POINT_TYPE_SURVEY_CONTINUUM
                        || pointData.getPointType() == PointType.POINT_TYPE_SURVEY_AVERAGE)
                        && lastCoord != null)
                {
                    // The two results differ only in the last flag, which selects between space
                    // distance and xyh distance for the matching columns.
                    lastSpaceDis = GeoMath.distanceNEhFlagged(lastCoord, coord, true);
                    lastXyhDis = GeoMath.distanceNEhFlagged(lastCoord, coord, false);
                }
                
                totalSpaceDis += lastSpaceDis;
                totalXyhDis += lastXyhDis;
                
                initValues.put("TotalxyhDis", Double.valueOf(totalXyhDis));
                initValues.put("LastxyhDis", Double.valueOf(lastXyhDis));
                initValues.put("TotalspaceDis", Double.valueOf(totalSpaceDis));
                initValues.put("LastspaceDis", Double.valueOf(lastSpaceDis));
                initValues.put("ElevMask", Integer.valueOf(pointSingleData!=null?pointSingleData.getMeasureCount():0));
                initValues.put("StartTime", pointSingleData!=null?pointSingleData.getAdjustedTime().toString():"");
                initValues.put("EndTime", pointSingleData!=null?pointSingleData.getRecordTime().toString():"");
                // With no static data this falls back to 1, the same as the column default.
                initValues.put("EpochCount", Integer.valueOf(pointSingleData!=null?pointSingleData.getSampleTotal():1));
                
                database.insert("Point", null, initValues);

                // The previous coordinate only advances once the point row has been written.
                lastCoord = coord;

                String hostImei = "";

                //GPSCoordinate;
                if (pointSingleData != null && pointType == 1) {
                    hostImei = pointSingleData.getInstrumentModel();
                    
                    com.melvilor.software.settings.PointRecord coordSystem = pointSingleData.getCoordSystem();
                    // gpsId contains only digits and "_", so quoting it directly is enough for the
                    // literal.
                    String strId = "'" + gpsId + "'";
                    String strPosition = TextFormat.format2("%.16f,%.16f,%.6f,%.6f,%.16f,%.16f,%.6f", pointSingleData.getLatitude(), pointSingleData.getLongitude(), pointSingleData.getAltitude(), pointSingleData.getUndulation(),
                            (coordSystem != null) ? coordSystem.offset.getLatitude() : 0.0, (coordSystem != null) ? coordSystem.offset.getLongitude() : 0.0, (coordSystem != null) ? coordSystem.offset.getAltitude() : 0.0);
                    tagDateTime localTime = pointSingleData.getLocalTime();
                    tagDateTime baseTime = pointSingleData.getBaseTime();
                    // The values are inlined into SQL text, so any string from the record goes
                    // through escapeLiteral. The order of the fields must follow the GPSCoordinate
                    // column list further down.
                    String strStatus = TextFormat.format2("%d,%d,%.4f,%.4f,%.4f,%.4f,%.4f,'%s',%d,%d,'%02d-%02d-%02d','%02d:%02d:%02d.%03d','%d-%02d-%02d','%02d:%02d:%02d.%03d'",
                            Integer.valueOf(pointSingleData.getSampleCount()),
                            Integer.valueOf(pointSingleData.getEpochCount()),
                            Double.valueOf(pointSingleData.getHrms()),
                            Double.valueOf(pointSingleData.getVrms()),
                            Double.valueOf(pointSingleData.getPdop()),
                            Double.valueOf(pointSingleData.getHdop()),
                            Double.valueOf(pointSingleData.getVdop()),
                            escapeLiteral(pointSingleData.getFixStatusText()),
                            Integer.valueOf(pointSingleData.getFixType().getValue()),
                            Integer.valueOf((int) pointSingleData.getAgeOfDiff()),
                            Integer.valueOf(localTime.getYear()), Integer.valueOf(localTime.getMonth()), Integer.valueOf(localTime.getDay()),
                            Integer.valueOf(localTime.getHour()), Integer.valueOf(localTime.getMinute()), Integer.valueOf(localTime.getSecond()), Integer.valueOf(localTime.getMillisecond()),
                            baseTime.getYear(), baseTime.getMonth(), baseTime.getDay(), baseTime.getHour(), baseTime.getMinute(), baseTime.getSecond(), baseTime.getMillisecond());
                    String strMotion = TextFormat.format2("%.4f,%.4f,%.4f", pointSingleData.getVelocity(), pointSingleData.getHeading(), pointSingleData.getBaselineLength());
                    String strInstrument = TextFormat.format2("'%s',%d,%.4f,%.4f", escapeLiteral(pointSingleData.getInstrumentModel()), pointSingleData.getMountType().getCode(),
                            pointSingleData.getDistance(), pointSingleData.getAntennaHeight());
                    NamedPosition cell = pointSingleData.getCodeInfo();
                    // Empty model names are never added to Antenna. The insert uses bound
                    // arguments, so the model name needs no escaping here.
                    if (antennaTypeList.indexOf(pointSingleData.getInstrumentModel()) < 0 && !pointSingleData.getInstrumentModel().isEmpty())
                    {
                        antennaTypeList.add(pointSingleData.getInstrumentModel());
                        database.execSQL("insert into Antenna(ID,Type,H,R,HL1,HL2) values(?,?,?,?,?,?);",
                                new Object[] { pointSingleData.getInstrumentModel(), cell.name, cell.height, cell.radius, cell.phaseOffset1, cell.phaseOffset2 });
                    }
                    tagGnssRefStationItem base = pointSingleData.getRefStation();
                    // When no reference station is set, the base id and position are written as 0.
                    String strBase = TextFormat.format2("%d,%.16f,%.16f,%.16f", Integer.valueOf(base != null ? GeoMath.parseInt(base.getBaseId()) : 0),
                            Double.valueOf(base != null ? base.getLatitude() : 0.0),
                            Double.valueOf(base != null ? base.getLongitude() : 0.0),
                            Double.valueOf(base != null ? base.getAltitude() : 0.0));
                    // Compensation type followed by attitude angles; the sensor fields are written as zero.
                    String strCompensation = TextFormat.format2("%d,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s",
                            Integer.valueOf(0),
                            TextFormat.formatFixed(pointSingleData.getSensorPitch(), 16),
                            TextFormat.formatFixed(pointSingleData.getSensorRoll(), 16),
                            TextFormat.formatFixed(pointSingleData.getSensorYaw(), 16),
                            TextFormat.formatFixed(0.0, 16), TextFormat.formatFixed(0.0, 16), TextFormat.formatFixed(0.0, 16),
                            TextFormat.formatFixed(0.0, 16), TextFormat.formatFixed(0.0, 16), TextFormat.formatFixed(0.0, 16),
                            TextFormat.formatFixed(0.0, 16), TextFormat.formatFixed(0.0, 16), TextFormat.formatFixed(0.0, 16),
                            TextFormat.formatFixed(0.0, 16), TextFormat.formatFixed(0.0, 16), TextFormat.formatFixed(0.0, 16),
                            TextFormat.formatFixed(0.0, 16), TextFormat.formatFixed(0.0, 16));
                    // When no coordinate system is set, the correction values are written as 0.
                    tagNEhCoord neh0 = (coordSystem != null) ? coordSystem.getNehOffset() : null;
                    String strCorrect = TextFormat.format2("%.4f,%.4f,%.4f", (neh0 != null) ? neh0.getNorth() : 0.0, (neh0 != null) ? neh0.getEast() : 0.0, (neh0 != null) ? neh0.getHeight() : 0.0);
                    int nRecordFlag = 0;
                    // Tilt and smooth are tested first, so they map to 0 before any later branch
                    // is considered.
                    if (pointData.getPointType().isTiltOrSmooth()) {
                        nRecordFlag = 0;
                    } else if (pointData.getPointType() == PointType.POINT_TYPE_SURVEY_CONTROL) {
                        nRecordFlag = 1;
                    } else if (pointData.getPointType() == PointType.POINT_TYPE_SURVEY_CONTINUUM) {
                        nRecordFlag = 3;
                    } else if (pointData.getPointType() == PointType.POINT_TYPE_SURVEY_PPK) {
                        nRecordFlag = 6;
                    } else if (pointData.getPointType() == PointType.POINT_TYPE_SURVEY_BASE) {
                        nRecordFlag = -1;
                    } else {
                        nRecordFlag = 0;
                    }
                    String strBaseSN = escapeLiteral(pointSingleData.getBaseId());

                    // The column list and the concatenated value list are matched by position
                    // only. Adding, removing or reordering a column means changing the value
                    // strings above in step.
                    database.execSQL(TextFormat.format2("insert into %s(%s) values(%s);",
                            "GPSCoordinate",
                            //字段列名列表;
                            "[ID],"
                                    + "[Sub_Index],"
                                    + "[Sub_Total],"
                                    + "[RecordMode],"
                                    + "[WGS84Latitude],"
                                    + "[WGS84Longitude],"
                                    + "[WGS84Altitude],"
                                    + "[Undulation],"
                                    + "[BaseChangeCorrect_Latitude],"
                                    + "[BaseChangeCorrect_Longitude],"
                                    + "[BaseChangeCorrect_Altitude],"
                                    + "[Satellite_Locked],"
                                    + "[Satellite_Tracked],"
                                    + "[HRMS],"
                                    + "[VRMS],"
                                    + "[PDOP],"
                                    + "[HDOP],"
                                    + "[VDOP],"
                                    + "[Pos_State],"
                                    + "[Pos_Type],"
                                    + "[Pos_Delay],"
                                    + "[LocalDate],"
                                    + "[LocalTime],"
                                    + "[UTCDate],"
                                    + "[UTCTime],"
                                    + "[Velocity],"
                                    + "[Direction],"
                                    + "[DistancetoBase],"
                                    + "[InstrumentID],"
                                    + "[Antenna_MeasureMode],"
                                    + "[Antenna_MeasureHeight],"
                                    + "[Antenna_AntennaHeight],"
                                    + "[Base_ID],"
                                    + "[Base_Latitude],"
                                    + "[Base_Longitude],"
                                    + "[Base_Altitude],"
                                    + "[CompensationType],"
                                    + "[Pitch],"
                                    + "[Roll],"
                                    + "[Rot],"
                                    + "[GyroX],"
                                    + "[GyroY],"
                                    + "[GyroZ],"
                                    + "[MagneticX],"
                                    + "[MagneticY],"
                                    + "[MagneticZ],"
                                    + "[Magnetic2X],"
                                    + "[Magnetic2Y],"
                                    + "[Magnetic2Z],"
                                    + "[Yaw],"
                                    + "[Yaw2],"
                                    + "[CorrectX],"
                                    + "[CorrectY],"
                                    + "[CorrectH],"
                                    + "[BaseChangeCorrect_CorrectX],"
                                    + "[BaseChangeCorrect_CorrectY],"
                                    + "[BaseChangeCorrect_CorrectH],"
                                    + "[HostIMEI],"
                                    + "[NRMS],"
                                    + "[ERMS],"
                                    + "[Base_SN],"
                                    + "[Base_Time],"
                                    + "[LBPosType]",
                            //字段数值列表;
                            TextFormat.format2("%s,%d,%d,%d,%s,%s,%s,%s,%s,%s,%s,'%s',%.4f,%.4f,'%s','%s',%d",
                                    strId,
                                    Integer.valueOf(1),
                                    Integer.valueOf(1),
                                    Integer.valueOf(nRecordFlag),
                                    strPosition,
                                    strStatus,
                                    strMotion,
                                    strInstrument,
                                    strBase,
                                    strCompensation,
                                    strCorrect,
                                    escapeLiteral(pointSingleData.getInstrumentModel()),
                                    Float.valueOf(pointSingleData.getNrms()),
                                    Float.valueOf(pointSingleData.getErms()),
                                    strBaseSN, "", Integer.valueOf(0)
                                    )));
                }

                // A stakeout row is written for any loaded point that has stakeout data, including
                // points without a GPSCoordinate row. hostImei is then still empty.
                StakeoutItem stakeoutData = pointData.stakeoutData;
                if (stakeoutData != null) {

                    int nWorkMode = 0;
                    int nSubWorkMode = 0;
                    // Types with no case keep work mode 0 and sub work mode 0.
                    switch (stakeoutData.type) {
                        case TYPE_POINT:
                        case TYPE_CATCH_POINT:
                            nWorkMode = 12;
                            break;
                        case TYPE_TRIANGLE:
                            nWorkMode = 27;
                            break;
                        case TYPE_LINE:
                        case TYPE_LINE_POINT:
                            nWorkMode = 13;
                            break;
                        case TYPE_CURVE:
                        case TYPE_CURVE_POINT:
                            nWorkMode = 14;
                            break;
                        case TYPE_ROAD:
                        case TYPE_ROAD_POINT:
                            nWorkMode = 15;
                            break;
                        case TYPE_ROAD_TRANSECT:
                        case TYPE_ROAD_TRANSECT_MID:
                            nWorkMode = 15;
                            nSubWorkMode = 3;
                            break;
                        case TYPE_ROAD_CROSS_SECTION:
                            nWorkMode = 15;
                            nSubWorkMode = 7;
                            break;
                        case TYPE_ROAD_ASSIST:
                            nWorkMode = 15;
                            nSubWorkMode = 8;
                            break;
                        case TYPE_ROAD_SKEW_BRIDGE:
                            nWorkMode = 15;
                            nSubWorkMode = 5;
                            break;
                        case TYPE_ROAD_SKEW_OBJECT:
                            nWorkMode = 15;
                            nSubWorkMode = 9;
                            break;
                        case TYPE_ELECTRIC_LINE:
                            nWorkMode = 16;
                            break;
                        case TYPE_ELECTRIC_TOWER:
                            nWorkMode = 17;
                            break;
                        case TYPE_ELECTRIC_ANGLE_BISECTOR:
                            nWorkMode = 19;
                            break;
                        default:
                            break;
                    }
                    // Quotes in the target name are doubled so the SQL literal stays intact.
                    String target = String.valueOf(stakeoutData.label).replace("'", "''");
                    // When the sub work mode is 0, the sub target and all sub measures are written
                    // as empty or 0 instead of taken from the item.
                    String strTemp = TextFormat.format2("'%s',%d,'%s',%.4f,%.4f,%.4f,%.4f,%.4f,%d,'%s',%.4f,%.4f,%.4f,%.4f,%.4f,%.4f,%d,'%s'",
                            gpsId,
                            nWorkMode,
                            target,
                            stakeoutData.easting,
                            stakeoutData.northing,
                            stakeoutData.elevation,
                            stakeoutData.startStation,
                            stakeoutData.endStation,
                            nSubWorkMode,
                            nSubWorkMode == 0 ? "" : target,
                            nSubWorkMode == 0 ? 0.0 : stakeoutData.startX,
                            nSubWorkMode == 0 ? 0.0 : stakeoutData.startY,
                            nSubWorkMode == 0 ? 0.0 : stakeoutData.startZ,
                            nSubWorkMode == 0 ? 0.0 : stakeoutData.offset,
                            nSubWorkMode == 0 ? 0.0 : stakeoutData.height,
                            nSubWorkMode == 0 ? 0.0 : stakeoutData.rightWidth,
                            nSubWorkMode == 0 ? 0.0 : stakeoutData.leftWidth,
                            0,
                            escapeLiteral(hostImei)
                            );

                    // The leading null lets SQLite assign the INTEGER PRIMARY KEY ID, so the
                    // values in strTemp start at GPSID.
                    database.execSQL(TextFormat.format2("insert into %s(%s) values(null,%s);",
                            "Stakeout",
                            //字段列名列表;
                            "[ID],"
                                    + "[GPSID],"
                                    + "[WorkMode],"
                                    + "[Target],"
                                    + "[Dx],"
                                    + "[Dy],"
                                    + "[Dh],"
                                    + "[Mileage],"
                                    + "[Distance],"
                                    + "[Sub_WorkMode],"
                                    + "[Sub_Target],"
                                    + "[Sub_Dx],"
                                    + "[Sub_Dy],"
                                    + "[Sub_Dh],"
                                    + "[Sub_Mileage],"
                                    + "[Sub_Distance],"
                                    + "[Sub_HorizontalDis],"
                                    + "[SublineOffset],"
                                    + "[HostIMEI]",
                            //字段数值列表;
                            strTemp));
                }
                
              }
              catch (Exception e3) {
                Log.d("debugd", "exportSurpadFile: " + e3.toString());
              }
            }
        }

        // The database is closed before the file is moved or deleted, so the file on disk is
        // complete.
        database.close();
        
        // A cancelled export removes the file it wrote. When no staging was used, that file is the
        // one at filePath itself.
        if (cancelled) {
            try { new File(outputFile).delete(); } catch (Exception ignored) {}
        } else {
            // The file is moved only when it was staged in the cache. The notification below
            // always names the final path.
            if (!outputFile.equals(filePath)) {
                FileStorageUtils.moveFile(outputFile, filePath);
            }
            AppUtils.notifyFileCreated(filePath);
        }
        
        return !cancelled;
    }

    /**
     * Doubles single quotes for use inside a SQL literal. Because of String.valueOf, a null value
     * is written as the text "null" rather than an empty string.
     */
    private static String escapeLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * The NTRIP mount point a record was corrected from: the record keeps it in the RTCM
     * coordinate system parameter it used; records in any other coordinate system give "".
     */
    private static String mountPointOf(StaticSurveyRecord record) {
        tagRtcmCoordinateSystemParameter rtcmParameter = record.getRtcmParameter();
        return rtcmParameter != null ? rtcmParameter.getMountPoint() : "";
    }

	/**
	 * Falls back to the shared project database when none has been set.
	 */
	public ProjectDatabase getProjectData() {
		return dataSource != null ? dataSource : ProjectDatabase.getInstance();
	}
	
	public void clearRecordIds() {
		recordIds.clear();
	}
	
	/** Whether there are points to export: the selection, or else the project's points. */
	public boolean hasPointData()
	{
		return !getRecordIds().isEmpty();
	}

	public boolean isSelectionEmpty()
	{
		return recordIds.isEmpty();
	}
	
	/**
	 * The given list is copied, so later changes by the caller are not seen here. Passing null
	 * clears the selection.
	 */
	public void setRecordIds(ArrayList<Long> recordIds) {
		this.recordIds.clear();
		if (recordIds != null) {
			this.recordIds.addAll(recordIds);
		}
	}

	/**
	 * This returns the live selection list when it is non-empty, otherwise a fresh list of all
	 * point ids in the project.
	 */
	public ArrayList<Long> getRecordIds() {
		if (recordIds.size() > 0)
			return recordIds;
		
		return getProjectData().getAllPointIds();
	}
	
	/**
	 * Only explicitly selected ids are used, with no all-points fallback. Ids that no longer
	 * resolve to a point are skipped.
	 */
	public ArrayList<PointEntity> getExportPoints() {
		ArrayList<PointEntity> listPoint = new ArrayList<PointEntity>();
		for (int i = 0; i < recordIds.size(); ++i)
		{
			PointRecord point = ProjectDatabase.getInstance().getPointById(recordIds.get(i));
			if (point == null)
			{
				continue;
			}
			
			PointEntity ptEntity = new PointEntity();
			ptEntity.setHandle(point.pointNumber);
			ptEntity.pointName = point.name;
			ptEntity.symbolName = point.code;
			ptEntity.attributeText = point.description;
			ptEntity.label = point.getLabel();

			ptEntity.pointType = point.getPointType();
			
			tagNEhCoord coord = point.getNeCoord();
			
			ptEntity.x = coord.getNorth();
			ptEntity.y = coord.getEast();
			ptEntity.z = coord.getHeight();
			listPoint.add(ptEntity);
		}
		
		return listPoint;
	}

	@Override
	public void onSetupFile(boolean isExportPoints, boolean isExportCadMap, String selectedMapLayers) {
		exportPoints = isExportPoints;
		exportCadMap = isExportCadMap;
		mapLayerNames = selectedMapLayers;

		if (!this.exportCadMap) {
			// 未在平面图选择范围
			this.exportPoints = true;
		}

	}

	// 默认格式
	public ArrayList<FormatField> getDefaultFields() {
		ArrayList<FormatField> listField = new ArrayList<FormatField>();
		listField.add(FormatField.FORMAT_FIELD_NAME);
		listField.add(FormatField.FORMAT_FIELD_CODE);
		listField.add(FormatField.FORMAT_FIELD_NORTH);
		listField.add(FormatField.FORMAT_FIELD_EAST);
		listField.add(FormatField.FORMAT_FIELD_ELEVATION);
		listField.add(FormatField.FORMAT_FIELD_LATITUDE);
		listField.add(FormatField.FORMAT_FIELD_LONGITUDE);
		listField.add(FormatField.FORMAT_FIELD_ALTITUDE);
		listField.add(FormatField.FORMAT_FIELD_LOCAL_DATE_TIME);
		listField.add(FormatField.FORMAT_FIELD_BASE_CORRECTION_NORTH);
		listField.add(FormatField.FORMAT_FIELD_BASE_CORRECTION_EAST);
		listField.add(FormatField.FORMAT_FIELD_BASE_CORRECTION_HEIGHT);
		listField.add(FormatField.FORMAT_FIELD_ORG_LATITUDE);
		listField.add(FormatField.FORMAT_FIELD_ORG_LONGITUDE);
		listField.add(FormatField.FORMAT_FIELD_ORG_ALTITUDE);
		listField.add(FormatField.FORMAT_FIELD_ANTENNA_MEASURE_TYPE);
		listField.add(FormatField.FORMAT_FIELD_ANTENNA_MEASURE_HEIGHT);
		listField.add(FormatField.FORMAT_FIELD_ANTENNA_HEIGHT);
		listField.add(FormatField.FORMAT_FIELD_START_TIME);
		listField.add(FormatField.FORMAT_FIELD_END_TIME);
		listField.add(FormatField.FORMAT_FIELD_DIFF_DELAY);
		listField.add(FormatField.FORMAT_FIELD_SOLUTION_STATE);
		listField.add(FormatField.FORMAT_FIELD_SOLUTION_NUM);
		listField.add(FormatField.FORMAT_FIELD_TRACKED_SATE_NUM);
		listField.add(FormatField.FORMAT_FIELD_RECORD_MODE);
		listField.add(FormatField.FORMAT_FIELD_EPOCH_COUNT);
		listField.add(FormatField.FORMAT_FIELD_NRMS);
		listField.add(FormatField.FORMAT_FIELD_ERMS);
		listField.add(FormatField.FORMAT_FIELD_HRMS);
		listField.add(FormatField.FORMAT_FIELD_VRMS);
		listField.add(FormatField.FORMAT_FIELD_PDOP);
		listField.add(FormatField.FORMAT_FIELD_HDOP);
		listField.add(FormatField.FORMAT_FIELD_VDOP);

		listField.add(FormatField.FORMAT_FIELD_REF_ID);
		listField.add(FormatField.FORMAT_FIELD_REF_LATITUDE);
		listField.add(FormatField.FORMAT_FIELD_REF_LONGITUDE);
		listField.add(FormatField.FORMAT_FIELD_REF_ALTITUDE);
		listField.add(FormatField.FORMAT_FIELD_REF_DISTANCE);
		
		listField.add(FormatField.FORMAT_FIELD_SENSOR_CORRECTION_TYPE);
		listField.add(FormatField.FORMAT_FIELD_SENSOR_PITCH);
		listField.add(FormatField.FORMAT_FIELD_SENSOR_ROLL);
		listField.add(FormatField.FORMAT_FIELD_SENSOR_YAW);

		listField.add(FormatField.FORMAT_FIELD_INCLINED_ANGLE);
		listField.add(FormatField.FORMAT_FIELD_PROJECTED_ANGLE);

		listField.add(FormatField.FORMAT_FIELD_LASER_OFFSET);
		listField.add(FormatField.FORMAT_FIELD_LASER_HEIGHT_DIFF);

		return listField;
	}
	
	@Override
	public void onSetupOptions(boolean isExportImages, boolean isExportQrCode, int exportMode, boolean isCreateZip) {
		exportImages = isExportImages;
		exportQrCode = isExportQrCode;
		this.exportMode = exportMode;
		createZip = isCreateZip;
	}
	
	/**
	 * This field list covers total station observations, target and station setup values.
	 */
	public ArrayList<FormatField> getTpsFields() {
		ArrayList<FormatField> listField = new ArrayList<FormatField>();
		listField.add(FormatField.FORMAT_FIELD_NAME);
		listField.add(FormatField.FORMAT_FIELD_CODE);
		listField.add(FormatField.FORMAT_FIELD_NORTH);
		listField.add(FormatField.FORMAT_FIELD_EAST);
		listField.add(FormatField.FORMAT_FIELD_ELEVATION);

		listField.add(FormatField.FORMAT_FIELD_LOCAL_DATE_TIME);
		listField.add(FormatField.FORMAT_FIELD_POINT_TYPE);

		listField.add(FormatField.FORMAT_FIELD_TPS_S_DIST);
		listField.add(FormatField.FORMAT_FIELD_TPS_H_DIST);
		listField.add(FormatField.FORMAT_FIELD_TPS_V_DIFF);
		listField.add(FormatField.FORMAT_FIELD_TPS_H_ANGLE);
		listField.add(FormatField.FORMAT_FIELD_TPS_V_ANGLE);

		listField.add(FormatField.FORMAT_FIELD_TPS_TARGET_TYPE);
		listField.add(FormatField.FORMAT_FIELD_TPS_PRISM_CONSTANT);
		listField.add(FormatField.FORMAT_FIELD_TPS_TARGET_HEIGHT);

		listField.add(FormatField.FORMAT_FIELD_TPS_STATION_COORD_NORTH);
		listField.add(FormatField.FORMAT_FIELD_TPS_STATION_COORD_EAST);
		listField.add(FormatField.FORMAT_FIELD_TPS_STATION_COORD_HEIGHT);
		listField.add(FormatField.FORMAT_FIELD_TPS_INSTRUMENT_HEIGHT);
		return listField;
	}

	// 导出文件
	@Override
	public boolean validateValue(int nFormatType, String strFileName) {

		String strTextEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();

		ArrayList<Long> listRecordIds = recordIds;
		// An empty selection means every project point, except for the listed CAD, DWG, WFS and
		// report formats, which get the empty list. When images are exported, the fallback applies
		// to those formats too.
		if (recordIds.size() <= 0
				&& (exportImages || (FormatType2.FormatType_CAD.getValue() != nFormatType
						&& FormatType2.FormatType_DWG.getValue() != nFormatType
						&& FormatType2.FormatType_WFS.getValue() != nFormatType
						&& FormatType2.FormatType_Transect_REPORT_CSV.getValue() != nFormatType
						&& FormatType2.FormatType_CONTROL_POINT_REPORT_HTML.getValue() != nFormatType
						&& FormatType2.FormatType_CONTROL_POINT_REPORT_XLS.getValue() != nFormatType))) {
			listRecordIds = getProjectData().getAllPointIds();
		}

		ArrayList<String> imageList = new ArrayList<String>();
		
		boolean bResult = false;
		
		// Cleared before the exporters run so that requestCancel() during this call takes effect
		// and returns true.
		cancelled = false;
		
		try {
			
			// cases are FormatType2 ordinals (FormatType_NULL is 0); each calls the exporter that writes
			// that format
			switch (FormatType2.fromValue(nFormatType).ordinal()) {
			case 40:
				bResult = exportScriptFile(listRecordIds, strFileName, strTextEncoding);
				break;
			case 106:
				bResult = exportSurveyCsv(listRecordIds, strFileName, strTextEncoding);
				break;
			case 56:
				bResult = exportControlPoints(listRecordIds, strFileName, imageList, false);
				break;
			case 57:
				bResult = exportControlPoints(listRecordIds, strFileName, imageList, true);
				break;
			case 5:
			case 46:
				bResult = new File(strFileName).exists();
				break;
			case 7:
				bResult = exportPointsKml(listRecordIds, strFileName);
				break;
			case 8:
				bResult = exportKmz(listRecordIds, strFileName);
				break;
			case 9:
				bResult = exportPointLayer(listRecordIds, strFileName);
				break;
			case 60:
				// Returns at once, so no map image, no zip and no reset of cancelled happen for
				// this format; cancelled keeps the false set above.
				return true;
			case 52:
				bResult = exportSdr33(listRecordIds, strFileName);
				break;
			case 47:
				bResult = exportXyzFile(listRecordIds, strFileName, strTextEncoding);
				break;
			case 51:
				bResult = writeJobXml(listRecordIds, strFileName);
				break;
			case 33:
				AppUtils.getInstance().prepareExport();
				bResult = exportKml(listRecordIds, strFileName, imageList, strTextEncoding, false);
				break;
			case 32:
				AppUtils.getInstance().prepareExport();
				bResult = exportKml(listRecordIds, strFileName, imageList, strTextEncoding, true);
				break;
			case 58:
				bResult = exportCadvasFile(listRecordIds, strFileName);
				break;
			case 42:
				bResult = exportSurpadFile(listRecordIds, strFileName);
				break;
			case 44:
				bResult = saveMapImage(strFileName);
				break;
			case 22:
				bResult = exportCrdFile(listRecordIds, strFileName);
				break;
			case 62:
				bResult = exportPointsGeoJson(listRecordIds, strFileName, strTextEncoding);
				break;
			case 63:
				bResult = writePregeoFile(listRecordIds, strFileName, strTextEncoding);
				break;
			case 41:
				bResult = exportLinesGeoJson(strFileName, strTextEncoding);
				break;
			case 15:
				bResult = exportPointListFile(listRecordIds, strFileName, strTextEncoding);
				break;
			case 21:
				bResult = exportXyz(listRecordIds, strFileName, strTextEncoding);
				break;
			case 26:
				bResult = exportLssFile(listRecordIds, strFileName, strTextEncoding);
				break;
			case 38:
				bResult = exportMeasureReport(listRecordIds, strFileName);
				break;
			case 17:
				bResult = exportGnssReport(listRecordIds, strFileName, strTextEncoding);
				break;
			case 25:
				bResult = exportSurveyToFile(listRecordIds, strFileName, strTextEncoding);
				break;
			case 27:
				bResult = exportXyz(listRecordIds, strFileName, strTextEncoding);
				break;
			case 28:
				bResult = exportReport3(listRecordIds, strFileName, strTextEncoding);
				break;
			case 18:
				bResult = exportRecordsReport(listRecordIds, strFileName, strTextEncoding, false);
				break;
			case 19:
				bResult = exportRecordsReport(listRecordIds, strFileName, strTextEncoding, true);
				break;
			case 35:
				bResult = writeReport(listRecordIds, strFileName, strTextEncoding);
				break;
			case 39:
				bResult = writeReport(listRecordIds, strFileName, false);
				break;
			case 16:
				bResult = writeReport(listRecordIds, strFileName, true);
				break;
			case 48:
				bResult = writeHtmlReport(listRecordIds, strFileName, true,
						"\u041f\u043e\u0434\u0440\u043e\u0431\u043d\u0430 \u0438\u043d\u0444\u043e\u0440\u043c\u0430\u0446\u0438\u044f \u043e\u0442 \u0413\u041d\u0421\u0421 \u0438\u0437\u043c\u0435\u0440\u0432\u0430\u043d\u0438\u044f \u0437\u0430 \u043d\u0443\u0436\u0434\u0438\u0442\u0435 \u043d\u0430 \u0410\u0413\u041a\u041a");
				break;
			case 45:
				bResult = exportHtmlReport(listRecordIds, strFileName);
				break;
			case 34:
				bResult = exportReport(listRecordIds, strFileName, strTextEncoding);
				break;
			case 61:
				bResult = exportStakeReportXls(listRecordIds, strFileName, strTextEncoding);
				break;

			default:
				bResult = ExportTo(listRecordIds, strFileName, getFormatSetting(nFormatType), strTextEncoding);
				break;
			}

		} catch (Exception ex) {
			// Exporter exceptions are logged to a per-day error file and turn into a false result
			// instead of propagating.
			Log.d("debugd", "exportFile: " + ex.toString());
			
			DebugFileManager.writeLogLine(TextFormat.formatDate("yyyyMMdd", new Date(System.currentTimeMillis())) + "_error.log", ex.toString());
			
			bResult = false;
		}

		if (bResult) {

			// KMZ is excluded here and when zipping the mark folder below.
			if (exportImages && nFormatType != FormatType2.FormatType_KMZ.getValue())
				exportPhotos(listRecordIds, strFileName);

			if (createZip) {
				
				// Reset before zipping so a cancel left over from an earlier run does not stop the
				// addToZip loops.
				FileStorageUtils.zipCancelled = false;

				// 压缩zip文件
				String filePath = strFileName;
				// Only the last extension is stripped, and only when a dot appears after the first
				// character. For example "/sd/job.dxf" zips to "/sd/job.zip", and "/sd/job"
				// becomes "/sd/job.zip".
				if (filePath.indexOf('.') > 0) {
					filePath = filePath.substring(0, filePath.lastIndexOf('.'));
				}
				String strZipFileName = filePath + ".zip";
				File fileZip = new File(strZipFileName);
				if (fileZip.isFile()) {
					fileZip.delete();
				}

				ZipOutputStream out = null;

				try {
					out = new ZipOutputStream(new FileOutputStream(fileZip));

					// Exporters that write several files add them to imageList. In that case those
					// files are zipped instead of strFileName.
					if (imageList.size() > 0) {
						for (int i = 0; i < imageList.size(); ++i) {
							FileStorageUtils.addToZip(out, "", new File(imageList.get(i)));
							if (FileStorageUtils.zipCancelled)
				            {
				            	break;
				            }
						}
					} else {
						FileStorageUtils.addToZip(out, "", new File(strFileName));
					}
					
					if (exportImages && nFormatType != FormatType2.FormatType_KMZ.getValue()) 
					{
						// Image files are expected in a sibling folder named after the output path
						// without extension plus "mark". They are stored under "images/" in the
						// zip.
						File markDir = new File(filePath + "mark");
						if (markDir.exists())
						{
							File[] filelist = markDir.listFiles();
							if (filelist != null)
							{
								for (int i = 0; i < filelist.length; ++i) 
								{
									// The .nomedia marker file is not copied into the archive.
									if (filelist[i].getName().equals(".nomedia"))
										continue;
									
									FileStorageUtils.addToZip(out, "images/", filelist[i]);
									if (FileStorageUtils.zipCancelled)
						            {
										break;
						            }
								}
							}
						}						
					}
					
					if (exportQrCode && supportsRadiusField(nFormatType)) 
					{
						// QR code files come from a sibling folder named with the "QRCode" suffix.
						// They are only zipped when the XYZ option is set and the format supports
						// it.
						File targetDir = new File(filePath + "QRCode");
						if (targetDir.exists()) 
						{
							File[] filelist = targetDir.listFiles();
							if (filelist != null)
							{
								for (int i = 0; i < filelist.length; ++i) 
								{
									if (filelist[i].getName().equals(".nomedia"))
										continue;

									FileStorageUtils.addToZip(out, "QRCode/", filelist[i]);
									if (FileStorageUtils.zipCancelled)
						            {
										break;
						            }
								}
							}
						}
					}
				} catch (Exception ex) {

					ex.printStackTrace();
					
					cancelled = true;
				}
				// The stream is finished and closed even after a failure so the zip file handle is
				// released. Errors while closing are ignored.
				if (out != null) {
					try {
						out.finish();
						out.close();
					} catch (Exception ex1) {

					}
				}

				// Source files and the mark folder are removed after zipping, even when the zip
				// was cancelled or failed. Only the zip is meant to remain.
				FileStorageUtils.deleteRecursively(new File(filePath + "mark"));

				if (imageList.size() > 0) {
					for (int i = 0; i < imageList.size(); ++i) {
						FileStorageUtils.deleteRecursively(new File(imageList.get(i)));
					}
				} else {
					FileStorageUtils.deleteRecursively(new File(strFileName));
				}

				// A cancelled or failed zip is deleted and the whole export reports false, even
				// though the exporter itself succeeded.
				if (cancelled) {
					if (fileZip.exists()) {
						fileZip.delete();
					}
					bResult = false;
				} else {
					AppUtils.notifyFileCreated(strZipFileName);
				}
			}
		}
		
		// Leaving cancelled true once the export ends makes a later requestCancel() return false
		// and do nothing when no export is running.
		cancelled = true;
		
		return bResult;
	}
	
	/**
	 * This only has an effect while an export is running. It also raises
	 * FileStorageUtils.zipCancelled so the zip loops stop after the current entry.
	 */
	public boolean requestCancel()
	{
		if (!cancelled)
		{
			cancelled = true;
			FileStorageUtils.zipCancelled = true;
			return true;
		}
		
		return false;
	}
		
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
        ArrayList<CadEntity> listCodeLayer = new ArrayList<CadEntity>();
               
        for (int i = 0; i < exportIDList.size() && !cancelled; ++i) {
        	// The first pass reports progress 0..20. For example, with 50 IDs, i = 24 gives 25 *
        	// 20 / 50 = 10. A new value is posted only when the integer changes.
        	int progress = ((i + 1) * PROCESS_POINT / exportIDList.size());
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
	            	final CadEntity codeData = codeLib.findCode(strCode);
	            	
	            	// Only a code that has at least one attribute gets its own layer file. That
	            	// file holds the attribute columns after the name and code columns.
	            	if (null != codeData && codeData.children.size() > 0) {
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
			ShapeFile shapeWriter = new ShapeFile(11);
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
	        	int progress = PROCESS_POINT + ((i + 1) * (PROCESS_PREPARE - PROCESS_POINT) / exportIDList.size());
				if (old_progress != progress) {
					old_progress = progress;
					NetworkEventDispatcher.postPosition(old_progress);
				}
				
				final PointRecord pointData = getProjectData().getPointById(exportIDList.get(i));
	        	if (null == pointData)
        			continue;
	        	
	        	// save geometry data
	        	ShapeRecord shapeRecord = new ShapeRecord(shapeWriter.getShapeType());
	        	// When bExportNe is true, the point is stored as (east, north, height), otherwise
	        	// as (longitude, latitude, height). In both cases x is the easting-like axis.
	        	if (bExportNe) {
	        		tagNEhCoord neh = pointData.getNeCoord();
		        	shapeRecord.addPoint(new ShapePoint(neh.getEast(), neh.getNorth(), neh.getHeight())); 
	        	} else {
	        		tagBLHCoord blh = pointData.getBlhCoord();
	        		shapeRecord.addPoint(new ShapePoint(blh.getLongitude(), blh.getLatitude(), blh.getHeight())); 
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
        	CadEntity codeData = listCodeLayer.get(nIndexFile);
        	// Each layer file set is named "<prefix>_<code>", for example "survey_TREE.shp" for
        	// code TREE. The code text goes into the filename unchanged.
        	String strLayerPrefixFilename = TextFormat.format2("%s_%s", strPrefixFilename, codeData.defaultLabel);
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
			ShapeFile shapeWriter = new ShapeFile(11);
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
	        for (int i = 0; i < codeData.children.size(); ++i) {
	        	AbstractAttribute entityAttribute = codeData.children.get(i);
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
					dbfWriter.addField(strField, strField.length, 0, entityAttribute.getSize(), 8);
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
	        	if (!strCode.equals(codeData.defaultLabel))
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
	        	ShapeRecord shapeRecord = new ShapeRecord(shapeWriter.getShapeType());
	        	if (bExportNe) {
	        		tagNEhCoord neh = pointData.getNeCoord();
		        	shapeRecord.addPoint(new ShapePoint(neh.getEast(), neh.getNorth(), neh.getHeight())); 
	        	} else {
	        		tagBLHCoord blh = pointData.getBlhCoord();
	        		shapeRecord.addPoint(new ShapePoint(blh.getLongitude(), blh.getLatitude(), blh.getHeight())); 
	        	}		        	
	        	shapeWriter.addRecord(shapeRecord);
	        	
	        	// save attribute data
	        	try {
	        		strField = pointData.name.getBytes(charsetName);
	        		dbfWriter.writeStringAttribute(record_id, 0, strField, strField.length);
	        		
	        		strField = pointData.code.getBytes(charsetName);
	        		dbfWriter.writeStringAttribute(record_id, 1, strField, strField.length);
	        		
	        		SurveyRecord3 recordData = getProjectData().getPointRecordData(pointData.pointNumber);
	        		if (null != recordData && recordData instanceof CustomAttribute) {
	        			CustomAttribute customAttr = (CustomAttribute)recordData;
	        			for (int attributIndex = 0; attributIndex < codeData.children.size(); ++attributIndex) {
	        				 // A point may hold fewer values than its code has attributes. The
	        				 // missing trailing columns are left unwritten.
	        				 if (attributIndex >= customAttr.values.size())
	        	            	break;
	        				 
	        				 switch (codeData.children.get(attributIndex).getStyle()) {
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
	/**
	 * Flag whose use is not shown in this method.
	 */
	
	/**
	 * When true, XLSX output embeds each point's photos to the right of its row. It is reset after
	 * each XLSX export.
	 */
	/**
	 * Together with a QR code format, this turns on writing one QR image per text line.
	 */
	/**
	 * Prefix mode for photo and QR names: 1 uses the project name, 2 uses the point date, and any
	 * other value adds no prefix.
	 */
	
	/**
	 * Exports the given point ids to soucePath as XLS, XLSX or delimited text, depending on
	 * formatSetting.fileType. It returns false right away when exists() reports true or
	 * when the text file cannot be opened. Otherwise it returns true unless cancelled was set
	 * during the export. An empty idList produces at most the title line.
	 */
	public boolean ExportTo(ArrayList<Long> idList, String soucePath, FormatSetting formatSetting, String charset)
	{
		SafeFileWriter dataOutputStream = new SafeFileWriter(soucePath);
		// When exists() reports true, nothing is written, and no workbook or cache file is
		// created.
		if (dataOutputStream.exists())
		{
			return false;
		}
		
		String strDestFile = soucePath;
		WritableCellFormat format = null;
		WritableWorkbook workbook = null;
		WritableSheet sheet = null;
		XlsxWriter xlsxWriter = null;
		
		// Only one of the three outputs is set up. For XLS, sheet is non-null. For XLSX,
		// xlsxWriter is non-null. For text, dataOutputStream is open. Every later write step
		// branches in that same order.
		if (formatSetting.fileType == FileType.TYPE_XLS)
		{
			try
			{
				WritableFont ff = new WritableFont(WritableFont.ARIAL, 10);
				format = new WritableCellFormat(ff);
				format.setAlignment(Alignment.LEFT);
			} catch (WriteException e) {
				e.printStackTrace();
			}
			
			// files outside the external storage are written to the cache first and copied when done
			if (FileStorageUtils.isOutsideExternalStorage(soucePath))
			{
				// The cache copy is deleted first so the workbook starts from an empty file.
				// strDestFile then differs from soucePath, and that difference is what triggers
				// the copy back at the end.
				String strTemp = ProjectManager.getInstance().getCacheDir() + "/" + new File(soucePath).getName();
				File file = new File(strTemp);
				if(file.exists())
				{
					file.delete();
				}
				
				strDestFile = strTemp;
			}
			
			try
			{
				new WorkbookSettings().setEncoding(charset);
				File f = new File(strDestFile);
				if (!f.exists()) {
					f.createNewFile();
				}
				// If creating the workbook throws, the exception is only printed and sheet stays
				// null. Rows then fall through to the text branch, and dataOutputStream was never
				// opened for XLS.
				workbook = Workbook.createWorkbook(f);
				sheet = workbook.createSheet("Point", 0);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if (!formatSetting.fileType.isExcel())
		{
			// A flag of 4 is passed only when the charset is UTF-8, compared without regard to
			// case. Any other charset passes -1.
			if (!dataOutputStream.openForWriteWithFlags(charset.equalsIgnoreCase("UTF-8") ? 4 : -1))
			{
				return false;
			}
		}
		else
		{
			xlsxWriter = new XlsxWriter();
			
			// This uses the same cache redirection as the XLS branch for destinations outside
			// external storage.
			if (FileStorageUtils.isOutsideExternalStorage(soucePath))
			{
				String strTemp = ProjectManager.getInstance().getCacheDir() + "/" + new File(soucePath).getName();
				File file = new File(strTemp);
				if(file.exists())
				{
					file.delete();
				}
				
				strDestFile = strTemp;
			}
			
			try
			{
				File f = new File(strDestFile);
				if (!f.exists()) {
					f.createNewFile();
				}
				xlsxWriter.create(strDestFile);
				xlsxWriter.addSheet("Point");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		// idList4Field holds one entry per output column. Each entry is the index into fileFields,
		// and therefore into fieldList, where that column's value is found. A selected field that
		// is missing from fileFields gets no entry, so its column is dropped.
		ArrayList<Integer> idList4Field = new ArrayList<Integer>();
		// fileFields gives the order in which fieldList is filled for every point. Every add()
		// below must follow this order, or values land under the wrong column.
		ArrayList<FormatField> fileFields = getColumns();
		ArrayList<FormatField> tagFields = formatSetting.parseFields();
		for(int i=0; i<tagFields.size(); ++i)
		{
			for(int j=0; j<fileFields.size(); ++j)
			{
				if(tagFields.get(i) == fileFields.get(j))
				{
					idList4Field.add(j);
					break;
				}
			}				
		}	

		// XYZ and target BLH values are computed only when at least one of their columns is
		// selected. Otherwise three empty strings hold their places.
		boolean bExportXYZ = tagFields.contains(FormatField.FORMAT_FIELD_X) || tagFields.contains(FormatField.FORMAT_FIELD_Y) || tagFields.contains(FormatField.FORMAT_FIELD_Z);
		boolean bExportBLH = tagFields.contains(FormatField.FORMAT_FIELD_TARGET_LATITUDE) || tagFields.contains(FormatField.FORMAT_FIELD_TARGET_LONGITUDE) || tagFields.contains(FormatField.FORMAT_FIELD_TARGET_ALTITUDE); 
		boolean bExportAntennaType = tagFields.contains(FormatField.FORMAT_FIELD_ANTENNA_TYPE);
		
		AngleFormat2 gridAngleFormat = getGridCoordSystem();
		AngleFormat2 geoAngleFormat = getBaseCoordSystem();
		UnitType unitType = getLengthUnit();
	
		ArrayList<String> fieldList = new ArrayList<String>();
		// Progress runs from 0 to 100. The attribute scan covers 0–20 and the point loop covers
		// 20–100.
		NetworkEventDispatcher.postPosition(0);
		
		// coordinate system parameters appended to the title line and to every point line
		String strParamTitle = "";
		String strParamValue = "";
		boolean bAppendTimeZone = false;
		// Parameter columns and GMT suffixes are produced only for the survey point CSV format,
		// with coordinate system export enabled and separator TYPE_0. In every other case
		// strParamTitle and strParamValue stay empty, and bAppendTimeZone stays false.
		if (FormatType2.FormatType_SURVEY_POINT_CSV.getValue() == formatSetting.index && AppUtils.getInstance().isExportCoordSystem() && formatSetting.separator == SeparatorType.TYPE_0)
		{
			bAppendTimeZone = true;
			tagCoordinateSystemParameter coordinateParameter = CoordSystemSetting.getInstance().buildCoordinateParameter();
			// A null parameter set still turns on the time zone suffix, but adds no parameter
			// columns.
			if (coordinateParameter != null)
			{
				strParamTitle += TextFormat.format2(",%s", AppUtils.getStringRes(R.string.title_itrf_param));
				TextFormat.format2(",%s", CoordSystemText.itrfName(coordinateParameter.getItrfParameter().getType()));
				
				// Titles and values are appended in pairs. Each strParamTitle entry has exactly
				// one strParamValue entry in the same position, and the value string is repeated
				// on every point line.
				strParamTitle += TextFormat.format2(",%s,%s,%s,%s", 
						AppUtils.getStringRes(R.string.string_system_parameter),
						AppUtils.getStringRes(R.string.string_ellipsoid_name),
						AppUtils.getStringRes(R.string.string_ellipsoid_axis),
						AppUtils.getStringRes(R.string.string_ellipsoid_1_f));
				tagEllipsoidParameter ellipsoidParameter = coordinateParameter.getEllipsoidParam();
				strParamValue += TextFormat.format2(",%s", coordinateParameter.getName());
				// The semi-major axis gets 6 decimals and the inverse flattening gets 12.
				strParamValue += TextFormat.format2(",%s,%s,%s", 
						ellipsoidParameter.getName(),
						TextFormat.formatDecimals(ellipsoidParameter.getSemiMajorAxis(), 6, true),
						TextFormat.formatDecimals(ellipsoidParameter.getFlattening(), 12, true));
			
				tagProjectParameter projectParameter = coordinateParameter.getProjectParameter();
				
				strParamTitle += TextFormat.format2(",%s", AppUtils.getStringRes(R.string.string_projection_type));
				strParamValue += TextFormat.format2(",%s", CoordSystemText.projectionName(projectParameter.getProjectionType()));
				// Each projection type writes its own set of columns. A type not listed here
				// writes only the projection name.
				switch (projectParameter.getProjectionType())
				{
				case PRJ_LAMBERT_CONFORMAL_CONIC_2SP:
					strParamTitle += TextFormat.format2(",%s,%s,%s,%s,%s,%s", 
							AppUtils.getStringRes(R.string.string_projection_false_northing),
							AppUtils.getStringRes(R.string.string_projection_false_easting),
							AppUtils.getStringRes(R.string.string_projection_reference_longitude),
							AppUtils.getStringRes(R.string.string_projection_reference_latitude),
							AppUtils.getStringRes(R.string.string_projection_parallel),
							AppUtils.getStringRes(R.string.string_projection_parallel2));
					strParamValue += TextFormat.format2(",%s,%s,%s,%s,%s,%s", 
							TextFormat.formatDecimals(unitType.convert(projectParameter.getFalseNorthing()), 6, true),
							TextFormat.formatDecimals(unitType.convert(projectParameter.getFalseEasting()), 6, true),
							gridAngleFormat.format(projectParameter.getCentralMeridian(), AngleFormat2.HEMISPHERE_LONGITUDE),
							gridAngleFormat.format(projectParameter.getReferenceLatitude(), AngleFormat2.HEMISPHERE_LATITUDE),
							gridAngleFormat.format(projectParameter.getParallel1(), AngleFormat2.HEMISPHERE_LATITUDE),
							gridAngleFormat.format(projectParameter.getParallel2(), AngleFormat2.HEMISPHERE_LATITUDE));					
					break;
				case PRJ_SOMERC:
					strParamTitle += TextFormat.format2(",%s,%s,%s,%s,%s,%s", 
							AppUtils.getStringRes(R.string.string_projection_false_northing),
							AppUtils.getStringRes(R.string.string_projection_false_easting),
							AppUtils.getStringRes(R.string.string_projection_scale),
							AppUtils.getStringRes(R.string.string_projection_reference_longitude),
							AppUtils.getStringRes(R.string.string_projection_reference_latitude),
							AppUtils.getStringRes(R.string.string_projection_azimuth));
					strParamValue += TextFormat.format2(",%s,%s,%s,%s,%s,%s", 
							TextFormat.formatDecimals(unitType.convert(projectParameter.getFalseNorthing()), 6, true),
							TextFormat.formatDecimals(unitType.convert(projectParameter.getFalseEasting()), 6, true),
							TextFormat.formatDecimals(projectParameter.getScale(), 10, true),
							gridAngleFormat.format(projectParameter.getCentralMeridian(), AngleFormat2.HEMISPHERE_LONGITUDE),
							gridAngleFormat.format(projectParameter.getReferenceLatitude(), AngleFormat2.HEMISPHERE_LATITUDE),
							geoAngleFormat.format(projectParameter.getAzimuth()));
					break;
				case PRJ_OMERC:
					strParamTitle += TextFormat.format2(",%s,%s,%s,%s,%s,%s,%s", 
							AppUtils.getStringRes(R.string.string_projection_false_northing),
							AppUtils.getStringRes(R.string.string_projection_false_easting),
							AppUtils.getStringRes(R.string.string_projection_scale),
							AppUtils.getStringRes(R.string.string_projection_reference_longitude),
							AppUtils.getStringRes(R.string.string_projection_reference_latitude),
							AppUtils.getStringRes(R.string.string_projection_azimuth),
							AppUtils.getStringRes(R.string.string_projection_grid_angle));
					strParamValue += TextFormat.format2(",%s,%s,%s,%s,%s,%s,%s", 
							TextFormat.formatDecimals(unitType.convert(projectParameter.getFalseNorthing()), 6, true),
							TextFormat.formatDecimals(unitType.convert(projectParameter.getFalseEasting()), 6, true),
							TextFormat.formatDecimals(projectParameter.getScale(), 10, true),
							gridAngleFormat.format(projectParameter.getCentralMeridian(), AngleFormat2.HEMISPHERE_LONGITUDE),
							gridAngleFormat.format(projectParameter.getReferenceLatitude(), AngleFormat2.HEMISPHERE_LATITUDE),
							geoAngleFormat.format(projectParameter.getAzimuth()),
							geoAngleFormat.format(projectParameter.getGridAngle()));
					break;
				case PRJ_LAMBERT_CONFORMAL_CONIC_1SP:
				case PRJ_STERE:
				case PRJ_STEREA:
					strParamTitle += TextFormat.format2(",%s,%s,%s,%s,%s", 
							AppUtils.getStringRes(R.string.string_projection_central_meridian),
							AppUtils.getStringRes(R.string.string_projection_false_northing),
							AppUtils.getStringRes(R.string.string_projection_false_easting),
							AppUtils.getStringRes(R.string.string_projection_scale),
							AppUtils.getStringRes(R.string.string_projection_reference_latitude));
					strParamValue += TextFormat.format2(",%s,%s,%s,%s,%s", 
							gridAngleFormat.format(projectParameter.getCentralMeridian(), AngleFormat2.HEMISPHERE_LONGITUDE),
							TextFormat.formatDecimals(unitType.convert(projectParameter.getFalseNorthing()), 6, true),
							TextFormat.formatDecimals(unitType.convert(projectParameter.getFalseEasting()), 6, true),
							TextFormat.formatDecimals(projectParameter.getScale(), 10, true),
							gridAngleFormat.format(projectParameter.getReferenceLatitude(), AngleFormat2.HEMISPHERE_LATITUDE));					
					break;
				case PRJ_UTM:
					strParamTitle += TextFormat.format2(",%s,%s", 
							AppUtils.getStringRes(R.string.string_projection_central_meridian),
							AppUtils.getStringRes(R.string.string_projection_false_northing));
					strParamValue += TextFormat.format2(",%s,%s", 
							gridAngleFormat.format(projectParameter.getCentralMeridian(), AngleFormat2.HEMISPHERE_LONGITUDE),
							TextFormat.formatDecimals(unitType.convert(projectParameter.getFalseNorthing()), 6, true));
					break;
				case PRJ_CASSINI:
					strParamTitle += TextFormat.format2(",%s,%s,%s,%s", 
							AppUtils.getStringRes(R.string.string_projection_central_meridian),
							AppUtils.getStringRes(R.string.string_projection_false_northing),
							AppUtils.getStringRes(R.string.string_projection_false_easting),
							AppUtils.getStringRes(R.string.string_projection_reference_latitude));
					// The false easting here goes through formatDefault rather than six fixed
					// decimals.
					strParamValue += TextFormat.format2(",%s,%s,%s,%s", 
							gridAngleFormat.format(projectParameter.getCentralMeridian(), AngleFormat2.HEMISPHERE_LONGITUDE),
							TextFormat.formatDecimals(unitType.convert(projectParameter.getFalseNorthing()), 6, true),
							TextFormat.formatDefault(unitType.convert(projectParameter.getFalseEasting())),
							gridAngleFormat.format(projectParameter.getReferenceLatitude(), AngleFormat2.HEMISPHERE_LATITUDE));					
					break;
				case PRJ_KROVAK:
					strParamTitle += TextFormat.format2(",%s,%s,%s,%s,%s,%s", 
							AppUtils.getStringRes(R.string.string_projection_false_northing),
							AppUtils.getStringRes(R.string.string_projection_false_easting),
							AppUtils.getStringRes(R.string.string_projection_scale),
							AppUtils.getStringRes(R.string.string_projection_reference_longitude),
							AppUtils.getStringRes(R.string.string_projection_reference_latitude),
							AppUtils.getStringRes(R.string.string_projection_parallel));
					strParamValue += TextFormat.format2(",%s,%s,%s,%s,%s,%s", 
							TextFormat.formatDecimals(unitType.convert(projectParameter.getFalseNorthing()), 6, true),
							TextFormat.formatDecimals(unitType.convert(projectParameter.getFalseEasting()), 6, true),
							TextFormat.formatDecimals(projectParameter.getScale(), 10, true),
							gridAngleFormat.format(projectParameter.getCentralMeridian(), AngleFormat2.HEMISPHERE_LONGITUDE),
							gridAngleFormat.format(projectParameter.getReferenceLatitude(), AngleFormat2.HEMISPHERE_LATITUDE),
							gridAngleFormat.format(projectParameter.getParallel1(), AngleFormat2.HEMISPHERE_LATITUDE));
					break;
				case ProjectType_Gauss:
				case PRJ_TRANSVERSE_MERCATOR:
				case PRJ_TRANSVERSE_MERCATOR_SOUTH:
					strParamTitle += TextFormat.format2(",%s,%s,%s,%s,%s,%s", 
							AppUtils.getStringRes(R.string.string_projection_central_meridian),
							AppUtils.getStringRes(R.string.string_projection_false_northing),
							AppUtils.getStringRes(R.string.string_projection_false_easting),
							AppUtils.getStringRes(R.string.string_projection_scale),
							AppUtils.getStringRes(R.string.string_projection_projection_height),
							AppUtils.getStringRes(R.string.string_projection_reference_latitude));
					// The scale is written with formatFixed at 10 digits, not formatDecimals.
					strParamValue += TextFormat.format2(",%s,%s,%s,%s,%s,%s", 
							gridAngleFormat.format(projectParameter.getCentralMeridian(), AngleFormat2.HEMISPHERE_LONGITUDE),
							TextFormat.formatDecimals(unitType.convert(projectParameter.getFalseNorthing()), 6, true),
							TextFormat.formatDecimals(unitType.convert(projectParameter.getFalseEasting()), 6, true),
							TextFormat.formatFixed(projectParameter.getScale(), 10),
							TextFormat.formatDecimals(unitType.convert(projectParameter.getProjectionHeight()), 6, true),
							gridAngleFormat.format(projectParameter.getReferenceLatitude(), AngleFormat2.HEMISPHERE_LATITUDE));					
					break;
				default:
					break;					
				}
				
				tagDatumTransformParameter datumTransformParameter = coordinateParameter.getDatumParameter();				
				strParamTitle += TextFormat.format2(",%s", AppUtils.getStringRes(R.string.title_coord_system_datum_convert));
				strParamValue += TextFormat.format2(",%s", CoordSystemText.datumName(datumTransformParameter.getType()));
				// TYPE_DATUM_NULL writes only the datum name, with no shift values.
				if (datumTransformParameter.getType() != DatumType.TYPE_DATUM_NULL)
				{
					strParamTitle += TextFormat.format2(",%s,%s,%s",
							AppUtils.getStringRes(R.string.string_seven_parameter_dx),
							AppUtils.getStringRes(R.string.string_seven_parameter_dy),
							AppUtils.getStringRes(R.string.string_seven_parameter_dz));
					strParamValue += TextFormat.format2(",%s,%s,%s", 
							TextFormat.formatDecimals(unitType.convert(datumTransformParameter.getDx()), 6, true),
							TextFormat.formatDecimals(unitType.convert(datumTransformParameter.getDy()), 6, true),
							TextFormat.formatDecimals(datumTransformParameter.getDz(), 6, true));
					
					// Molodensky stops after the three shifts. Every other non-null type also
					// writes three rotations and a scale.
					if (datumTransformParameter.getType() != DatumType.TYPE_DATUM_MOLODENSKY)
					{
						strParamTitle += TextFormat.format2(",%s,%s,%s,%s",
								AppUtils.getStringRes(R.string.string_seven_parameter_rx),
								AppUtils.getStringRes(R.string.string_seven_parameter_ry),
								AppUtils.getStringRes(R.string.string_seven_parameter_rz),
								AppUtils.getStringRes(R.string.string_seven_parameter_k));
						// Rotations are multiplied by 3600, so 0.001 is written as 3.6. The scale
						// is multiplied by 1E06, so 2.5E-6 is written as 2.5.
						strParamValue += TextFormat.format2(",%s,%s,%s,%s",
								TextFormat.formatDecimals(datumTransformParameter.getRx()*3600.0, 6, true),
								TextFormat.formatDecimals(datumTransformParameter.getRy()*3600.0, 6, true),
								TextFormat.formatDecimals(datumTransformParameter.getRz()*3600.0, 6, true),
								TextFormat.formatDecimals(datumTransformParameter.getScale()*1E06, 10, true));
						
						// Only the two origin variants repeat the dx/dy/dz column group a second
						// time.
						if (datumTransformParameter.getType() == DatumType.TYPE_DATUM_BURSA_ORIGIN || datumTransformParameter.getType() == DatumType.TYPE_DATUM_HELMERT_ORIGIN)
						{
							strParamTitle += TextFormat.format2(",%s,%s,%s",
									AppUtils.getStringRes(R.string.string_seven_parameter_dx),
									AppUtils.getStringRes(R.string.string_seven_parameter_dy),
									AppUtils.getStringRes(R.string.string_seven_parameter_dz));
							strParamValue += TextFormat.format2(",%s,%s,%s", 
									TextFormat.formatDecimals(unitType.convert(datumTransformParameter.getDx()), 6, true),
									TextFormat.formatDecimals(unitType.convert(datumTransformParameter.getDy()), 6, true),
									TextFormat.formatDecimals(datumTransformParameter.getDz(), 6, true));
						}	
					}
				}
					
				tagHorizontalTransformParameter horizontalTransformParameter = coordinateParameter.getHorizontalParameter();
				strParamTitle += TextFormat.format2(",%s", AppUtils.getStringRes(R.string.title_coord_system_horizontal));
				strParamValue += TextFormat.format2(",%s", CoordSystemText.horizontalName(horizontalTransformParameter.getType()));
				
				// TYPE_HORIZONTAL_NULL writes only its name. Every other type adds north, east,
				// rotation and a scale with 16 decimals.
				if (horizontalTransformParameter.getType() != HorizontalType.TYPE_HORIZONTAL_NULL)
				{
					strParamTitle += TextFormat.format2(",%s,%s,%s,%s",
							AppUtils.getStringRes(R.string.string_horizontal_parameter_north),
							AppUtils.getStringRes(R.string.string_horizontal_parameter_east),
							AppUtils.getStringRes(R.string.string_horizontal_parameter_ca),
							AppUtils.getStringRes(R.string.string_horizontal_parameter_k));
					strParamValue += TextFormat.format2(",%s,%s,%s,%s", 
							TextFormat.formatDecimals(unitType.convert(horizontalTransformParameter.getNorth()), 6, true),
							TextFormat.formatDecimals(unitType.convert(horizontalTransformParameter.getEast()), 6, true),
							geoAngleFormat.format(horizontalTransformParameter.getRotation()),
							TextFormat.formatDecimals(horizontalTransformParameter.getScale(), 16, true));
					
					// TGO omits the two origin columns that the other horizontal types add.
					if (horizontalTransformParameter.getType() != HorizontalType.TYPE_HORIZONTAL_TGO)
					{
						strParamTitle += TextFormat.format2(",%s,%s",
								AppUtils.getStringRes(R.string.string_horizontal_parameter_org_north),
								AppUtils.getStringRes(R.string.string_horizontal_parameter_org_east));
						strParamValue += TextFormat.format2(",%s,%s", 
								TextFormat.formatDecimals(unitType.convert(horizontalTransformParameter.getOriginNorth()), 6, true),
								TextFormat.formatDecimals(unitType.convert(horizontalTransformParameter.getOriginEast()), 6, true));
					}
				}
				
				strParamTitle += TextFormat.format2(",%s", AppUtils.getStringRes(R.string.title_grid_file));
				String strPath = horizontalTransformParameter.getGridFile();
				// Only the last path segment is kept, so "/data/a.grd" becomes "a.grd". A path
				// whose only '/' is at index 0 is kept whole.
				if (strPath.lastIndexOf('/') > 0)
				{
					strPath = strPath.substring(strPath.lastIndexOf('/') + 1);
				}
				// Grid mode 1 blanks the file name. The column then shows the "none" text.
				if (coordinateParameter.getProjectParameter().getGridIndex() == 1)
				{
					strPath = "";
				}
				strParamValue += TextFormat.format2(",%s", strPath.isEmpty() ? AppUtils.getStringRes(R.string.string_none) : strPath);
				
				tagVerticalTransformParameter verticalTransformParameter = coordinateParameter.getVerticalParameter();
				strParamTitle += TextFormat.format2(",%s", AppUtils.getStringRes(R.string.title_coord_system_vertical));
				strParamValue += TextFormat.format2(",%s", CoordSystemText.verticalName(verticalTransformParameter.getType()));
				// TGO vertical writes the balancing parameters. The slopes are multiplied by 1E06,
				// so 3E-6 is written as 3.
				if (verticalTransformParameter.getType() == VerticalMode.TYPE_VERTUCAL_TGO)
				{
					tagVerticalBalancingParameter balancingParameter = verticalTransformParameter.getBalancingParameter();
					strParamTitle += TextFormat.format2(",%s,%s,%s,%s,%s",
							AppUtils.getStringRes(R.string.string_vertical_parameter_dh), 
							AppUtils.getStringRes(R.string.string_vertical_parameter_north_slope), 
							AppUtils.getStringRes(R.string.string_vertical_parameter_east_slope),
							AppUtils.getStringRes(R.string.string_horizontal_parameter_org_north),
							AppUtils.getStringRes(R.string.string_horizontal_parameter_org_east));
					strParamValue += TextFormat.format2(",%s,%s,%s,%s,%s",
							TextFormat.formatDecimals(unitType.convert(balancingParameter.getDh()), 6, true),
							TextFormat.formatDecimals(balancingParameter.getNorthSlope() * 1E06, 6, true),
							TextFormat.formatDecimals(balancingParameter.getEastSlope() * 1E06, 6, true),
							TextFormat.formatDecimals(unitType.convert(balancingParameter.getOrgN()), 6, true),
							TextFormat.formatDecimals(unitType.convert(balancingParameter.getOrgE()), 6, true));
				}	
				else if (verticalTransformParameter.getType() != VerticalMode.TYPE_VERTUCAL_NULL)
				{
					// Every vertical type other than TGO and NULL writes A0. Plane and strip types
					// add A1, A2 and the origin. The surface type adds A1 to A5 and the origin.
					tagHeightFitParameter heightFitParameter = verticalTransformParameter.getHeightFitParameter();
					strParamTitle += TextFormat.format2(",%s",
							AppUtils.getStringRes(R.string.string_height_fitting_parameter_a0));
					strParamValue += TextFormat.format2(",%s",
							TextFormat.formatDecimals(unitType.convert(heightFitParameter.getA0()), 6, true));
					
					if (verticalTransformParameter.getType() == VerticalMode.TYPE_VERTUCAL_PLANE || verticalTransformParameter.getType() == VerticalMode.TYPE_VERTUCAL_STRIP)
					{
						strParamTitle += TextFormat.format2(",%s,%s,%s,%s",
								AppUtils.getStringRes(R.string.string_height_fitting_parameter_a1),
								AppUtils.getStringRes(R.string.string_height_fitting_parameter_a2),
								AppUtils.getStringRes(R.string.string_height_fitting_parameter_n0),
								AppUtils.getStringRes(R.string.string_height_fitting_parameter_e0));
						strParamValue += TextFormat.format2(",%s,%s,%s,%s", 
								TextFormat.formatDecimals(heightFitParameter.getA1(), 10, true),
								TextFormat.formatDecimals(heightFitParameter.getA2(), 10, true),
								TextFormat.formatDecimals(unitType.convert(heightFitParameter.getOriginNorth()), 6, true),
								TextFormat.formatDecimals(unitType.convert(heightFitParameter.getOriginEast()), 6, true));
					}
					else if (verticalTransformParameter.getType() == VerticalMode.TYPE_VERTUCAL_SURFACE)
					{
						strParamTitle += TextFormat.format2(",%s,%s,%s,%s,%s,%s,%s",
								AppUtils.getStringRes(R.string.string_height_fitting_parameter_a1),
								AppUtils.getStringRes(R.string.string_height_fitting_parameter_a2),
								AppUtils.getStringRes(R.string.string_height_fitting_parameter_a3),
								AppUtils.getStringRes(R.string.string_height_fitting_parameter_a4),
								AppUtils.getStringRes(R.string.string_height_fitting_parameter_a5),
								AppUtils.getStringRes(R.string.string_height_fitting_parameter_n0),
								AppUtils.getStringRes(R.string.string_height_fitting_parameter_e0));
						strParamValue += TextFormat.format2(",%s,%s,%s,%s,%s,%s,%s", 
								TextFormat.formatDecimals(heightFitParameter.getA1(), 10, true),
								TextFormat.formatDecimals(heightFitParameter.getA2(), 10, true),
								TextFormat.formatDecimals(heightFitParameter.getA3(), 15, true),
								TextFormat.formatDecimals(heightFitParameter.getA4(), 15, true),
								TextFormat.formatDecimals(heightFitParameter.getA5(), 15, true),
								TextFormat.formatDecimals(unitType.convert(heightFitParameter.getOriginNorth()), 6, true),
								TextFormat.formatDecimals(unitType.convert(heightFitParameter.getOriginEast()), 6, true));
					}
				}
				
				strParamTitle += TextFormat.format2(",%s", AppUtils.getStringRes(R.string.title_geoid_file));
				String strGeoidPath = verticalTransformParameter.getGeoidFile();
				// The geoid file name is trimmed and blanked by the same rules as the grid file
				// above.
				if (strGeoidPath.lastIndexOf('/') > 0)
				{
					strGeoidPath = strGeoidPath.substring(strGeoidPath.lastIndexOf('/') + 1);
				}
				if (coordinateParameter.getProjectParameter().getGridIndex() == 1)
				{
					strGeoidPath = "";
				}
				strParamValue += TextFormat.format2(",%s", strGeoidPath.isEmpty() ? AppUtils.getStringRes(R.string.string_none) : strGeoidPath);
			}
		}	

		// Code names are looked up in the code library only when the code name column is selected.
		boolean bValidField_CODE = tagFields.indexOf(FormatField.FORMAT_FIELD_CODE_NAME) >= 0;
		
		// This is tested against fileFields, not tagFields. The attribute pre-scan runs whenever
		// the format has an attribute column, even if that column is not selected.
		boolean bField_POINTATTR = fileFields.indexOf(FormatField.FORMAT_FIELD_POINT_ATTRIBUTE) >= 0;
		int nAttributeOffset = 0;
		boolean bRadarInfo = false;
		ArrayList<SlopeParams> attributeList = new ArrayList<SlopeParams>();
		if (bField_POINTATTR)
		{
			ArrayList<String> nameList = new ArrayList<String>();
			int nProgressValue = 0;
			// First pass: records are loaded only to find radar records and the distinct labels of
			// custom layer records. That sets how many attribute columns are needed. Checking
			// cancelled stops the scan early.
			for (int i = 0; i < idList.size() && !cancelled; ++i)
			{
				// Progress stays within 0–20 here. With 10 ids, i = 4 gives 5 * 20 / 10 = 10. It
				// is posted only when the value changes.
				int nValue = (i + 1) * 20 / idList.size();
				if (nProgressValue != nValue)
				{
					NetworkEventDispatcher.postPosition(nValue);
					nProgressValue = nValue;
				}
												
				PointRecord pointRecord = getProjectData().loadPointRecord(idList.get(i), false, false);
				if (pointRecord != null)
				{
					if (pointRecord.dataType == RecordDataType.DATA_TYPE_RADAR_INFO)
					{
						bRadarInfo = true;
					}
					else if (pointRecord.dataType == RecordDataType.DATA_TYPE_LAYER_ATTRIBUTE_CUSTOM)
					{
						if (!nameList.contains(pointRecord.getLabel()))
						{
							nameList.add(pointRecord.getLabel());
						}
					}
				}
			}
			
			// Radar records need three columns: current, depth and frequency. The widest attribute
			// dictionary can raise this. Dictionaries that are null or empty are ignored.
			nAttributeOffset = bRadarInfo ? 3 : 0;
			for (int i = 0; i < nameList.size(); ++i)
			{
				SlopeParams dictionary = getProjectData().getLayerOrNull(nameList.get(i), false);
				if (dictionary != null && dictionary.entities.size() > 0)
				{
					nAttributeOffset = Math.max(nAttributeOffset, dictionary.entities.size());
					attributeList.add(dictionary);
				}
			}
		}
		
		// nFieldCount starts as the number of selected fields. It is used for the XLS column
		// widths and for the XLSX image column.
		int nFieldCount = tagFields.size();
		int nPrintRowIndex = 0;
		if (formatSetting.hasHeader)
		{		
			if (sheet != null)
			{
				// The single attribute column expands into nAttributeOffset columns, which is
				// nAttributeOffset - 1 more than the selected count.
				if (nAttributeOffset > 0)
				{
					nFieldCount += nAttributeOffset - 1;
				}
				
				try
				{
					int nColumn = 0;
					for (int i = 0; i < tagFields.size(); ++i)
					{
						// Each expanded attribute header joins the k-th item names of all
						// dictionaries that are long enough, separated by "/". For radar data, the
						// radar label comes first, for example "Current(mA)/Name".
						if (nAttributeOffset > 0 && tagFields.get(i) == FormatField.FORMAT_FIELD_POINT_ATTRIBUTE)
						{
							for (int k = 0; k < nAttributeOffset; ++k)
							{
								String strTemp = "";
								if (bRadarInfo)
								{
									if (k == 0)
									{
										strTemp = TextFormat.format2("%s(mA)", AppUtils.getStringRes(R.string.string_current));
									}
									else if (k == 1)
									{
										strTemp = TextFormat.format2("%s(m)", AppUtils.getStringRes(R.string.string_depth));
									}
									else if (k == 2)
									{
										strTemp = TextFormat.format2("%s", AppUtils.getStringRes(R.string.string_frequency));
									}
								}
								
								for (int j = 0; j < attributeList.size(); ++j)
								{
									if (k < attributeList.get(j).entities.size())
									{
										if (!strTemp.isEmpty())
										{
											strTemp += "/";
										}
										strTemp += attributeList.get(j).entities.get(k).getName();
									}
								}

								sheet.addCell(new Label(nColumn, 0, strTemp, format));
								nColumn++;
							}		
						}
						else
						{
							sheet.addCell(new Label(nColumn, 0, tagFields.get(i).toString(), format));
							nColumn++;
						}
					}
					// Data rows start below the title row. Without a title line they start at row
					// 0.
					nPrintRowIndex = 1;
				} catch (WriteException e)
				{
					e.printStackTrace();
				}
			}
			else if (xlsxWriter != null)
			{
				if (nAttributeOffset > 0)
				{
					nFieldCount += nAttributeOffset - 1;
				}
				
				int nColumn = 0;
				for (int i = 0; i < tagFields.size(); ++i)
				{
					if (nAttributeOffset > 0 && tagFields.get(i) == FormatField.FORMAT_FIELD_POINT_ATTRIBUTE)
					{
						for (int k = 0; k < nAttributeOffset; ++k)
						{
							String strTemp = "";
							if (bRadarInfo)
							{
								if (k == 0)
								{
									strTemp = TextFormat.format2("%s(mA)", AppUtils.getStringRes(R.string.string_current));
								}
								else if (k == 1)
								{
									strTemp = TextFormat.format2("%s(m)", AppUtils.getStringRes(R.string.string_depth));
								}
								else if (k == 2)
								{
									strTemp = TextFormat.format2("%s", AppUtils.getStringRes(R.string.string_frequency));
								}
							}
							
							for (int j = 0; j < attributeList.size(); ++j)
							{
								if (k < attributeList.get(j).entities.size())
								{
									if (!strTemp.isEmpty())
									{
										strTemp += "/";
									}
									strTemp += attributeList.get(j).entities.get(k).getName();
								}
							}
							
							// Each XLSX column is given a width of 2500 in the writer's units.
							xlsxWriter.setColumnWidth(nColumn, 2500);
							xlsxWriter.setText(0, nColumn, strTemp);
							nColumn++;
						}
					}
					else
					{
						xlsxWriter.setColumnWidth(nColumn, 2500);
						xlsxWriter.setText(0, nColumn, tagFields.get(i).toString());
						nColumn++;
					}
				}
				// The image header goes in the column right after the last field column. That is
				// where addImage places the first photo of each row.
				if (exportImages)
				{
					xlsxWriter.setColumnWidth(nFieldCount, 3000);
					xlsxWriter.setText(0, nFieldCount, AppUtils.getStringRes(R.string.button_image_note));
				}				
				nPrintRowIndex = 1;
			}
			else
			{
				String strLine = "";
				for (int i = 0; i < tagFields.size(); ++i)
				{
					if (nAttributeOffset > 0 && tagFields.get(i) == FormatField.FORMAT_FIELD_POINT_ATTRIBUTE)
					{
						for (int k = 0; k < nAttributeOffset; ++k)
						{
							String strTemp = "";
							if (bRadarInfo)
							{
								if (k == 0)
								{
									strTemp = TextFormat.format2("%s(mA)", AppUtils.getStringRes(R.string.string_current));
								}
								else if (k == 1)
								{
									strTemp = TextFormat.format2("%s(m)", AppUtils.getStringRes(R.string.string_depth));
								}
								else if (k == 2)
								{
									strTemp = TextFormat.format2("%s", AppUtils.getStringRes(R.string.string_frequency));
								}
							}
							
							for (int j = 0; j < attributeList.size(); ++j)
							{
								if (k < attributeList.get(j).entities.size())
								{
									if (!strTemp.isEmpty())
									{
										strTemp += "/";
									}
									strTemp += attributeList.get(j).entities.get(k).getName();
								}
							}
							
							if (!strLine.isEmpty())
							{
								strLine += formatSetting.separator.getSeparator();
							}
							// A value is quoted when it contains the separator, so it stays one
							// column.
							String strValue = TextFormat.quoteIfContains(strTemp, formatSetting.separator.getSeparator());
							if (formatSetting.separator == SeparatorType.TYPE_4)
							{
								// TYPE_4 pads every value to a right-aligned width of 15, giving
								// fixed-width columns.
								strLine += TextFormat.format2("%15s", strValue);
							}
							else
							{
								strLine += strValue;
							}
						}
					}
					else
					{
						if (!strLine.isEmpty())
						{
							strLine += formatSetting.separator.getSeparator();
						}
						String strValue = TextFormat.quoteIfContains(tagFields.get(i).toString(), formatSetting.separator.getSeparator());
						if (formatSetting.separator == SeparatorType.TYPE_4)
						{
							strLine += TextFormat.format2("%15s", strValue);
						}
						else
						{
							strLine += strValue;
						}
					}
				}
				
				// The coordinate system titles are appended after the field titles without a
				// separator, because each one starts with its own comma.
				dataOutputStream.writeStringWithCharset(strLine + strParamTitle + "\r\n", charset);
			}
		}

		// one column for every attribute instead of the single attribute column
		if (nAttributeOffset > 1)
		{
			int nFieldIndex = tagFields.indexOf(FormatField.FORMAT_FIELD_POINT_ATTRIBUTE);
			if (nFieldIndex >= 0)
			{
				// The attribute field is replaced in place by consecutive field codes starting at
				// FORMAT_FIELD_POINT_ATTRIBUTE_0. For example, offset 3 gives codes _0, _1 and _2
				// at the same position.
				tagFields.remove(FormatField.FORMAT_FIELD_POINT_ATTRIBUTE);
				for (int i = 0; i < nAttributeOffset; ++i)
				{
					tagFields.add(nFieldIndex + i, FormatField.fromCode(FormatField.FORMAT_FIELD_POINT_ATTRIBUTE_0.getCode() + i));
				}
			}
			
			nFieldIndex = fileFields.indexOf(FormatField.FORMAT_FIELD_POINT_ATTRIBUTE);
			if (nFieldIndex >= 0)
			{
				fileFields.remove(FormatField.FORMAT_FIELD_POINT_ATTRIBUTE);
				for (int i = 0; i < nAttributeOffset; ++i)
				{
					fileFields.add(nFieldIndex + i, FormatField.fromCode(FormatField.FORMAT_FIELD_POINT_ATTRIBUTE_0.getCode() + i));
				}
			}
			
			// The column map must be rebuilt, because the indices in fileFields after the expanded
			// field have shifted.
			idList4Field.clear();
			for(int i=0; i<tagFields.size(); ++i)
			{				
				for(int j=0; j<fileFields.size(); ++j)
				{
					if(tagFields.get(i) == fileFields.get(j))
					{
						idList4Field.add(j);
						break;
					}
				}				
			}	
		}

		String photoFolderPath = "";
		com.github.quaveto.libaums.fs.UsbFile usbPhotoFolder = null;
		// QR images go into a folder named after the output path without its extension, followed
		// by "QRCode". For example, "/a/pts.csv" gives "/a/ptsQRCode".
		if (exportQrCode && supportsRadiusField(formatSetting.index))
		{
			photoFolderPath = soucePath;
			if(soucePath.indexOf('.') > 0)
			{
				photoFolderPath = soucePath.substring(0, soucePath.lastIndexOf('.'));
			}
			photoFolderPath += "QRCode";
						
			if (UsbFileUtils.isUsbPath(photoFolderPath))
			{
				usbPhotoFolder = UsbFileUtils.resolveUsbPath(photoFolderPath, true);
			}
			else
			{
				// A local QR folder is deleted and recreated, so only images from this export
				// remain. A USB folder is not cleared.
				File photoFolder = new File(photoFolderPath);
				if(photoFolder.exists())
				{
					FileStorageUtils.deleteDirectory(photoFolder);
				}
				
				FileStorageUtils.createDirectory(photoFolderPath);
				
				// The .nomedia file keeps the Android media scanner from indexing the QR images.
				File noMediaDir = new File(photoFolderPath + "/.nomedia");
				if(!noMediaDir.exists())
				{
					try {
						noMediaDir.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		StringBuilder sb = new StringBuilder();		
		CodeLibrary codeLibrary = CodeLibraryManager.getInstance().getCurrentLibrary();
					
		// emRecordList collects the member points of a group record. They are written as extra
		// rows right after their group's row.
		ArrayList<PointRecord> emRecordList = new ArrayList<PointRecord>();
		// lastCoord is the NEh of the last point that reached the distance step. Skipped points
		// and points with no NEh leave it unchanged.
		tagNEhCoord lastCoord = null;
		int nProgressValue = 0;
		for (int i = 0; i < idList.size() && !cancelled; ++i)
		{
			// Progress covers 20–100 in this pass. With 10 ids, the last id gives 10 * 80 / 10 +
			// 20 = 100.
			int nValue = (i + 1) * 80 / idList.size() + 20;
			if (nProgressValue != nValue)
			{
				NetworkEventDispatcher.postPosition(nValue);
				nProgressValue = nValue;
			}			
			
			PointRecord pointRecord = getProjectData().loadPointRecord(idList.get(i), true, false);
			if (pointRecord != null)
			{
				// strItrf is non-empty only when parameter values exist. It starts with a comma,
				// and the ITRF name of the record is appended to it.
				String strItrf = strParamValue.isEmpty() ? "" : ",";
				emRecordList.clear();
								
				// The survey point CSV format keeps only GNSS survey, GNSS-derived and average
				// points. The TPS CSV format keeps only TPS survey points.
				if (formatSetting.index == FormatType2.FormatType_SURVEY_POINT_CSV.getValue() && !pointRecord.getPointType().isSurvey() && pointRecord.getPointType() != PointType.POINT_TYPE_SURVEY_AVERAGE && !pointRecord.getPointType().isOffset())
				{
					continue;
				}
				
				if (formatSetting.index == FormatType2.FormatType_SURVEY_POINT_TPS_CSV.getValue() && !pointRecord.getPointType().isTps())
				{
					continue;
				}
				
				// fieldList is rebuilt from empty for every point, in the order of fileFields.
				fieldList.clear();
				
				fieldList.add(TextFormat.formatLong(pointRecord.pointNumber));				
				fieldList.add(pointRecord.name);
				fieldList.add(pointRecord.code);
				fieldList.add(pointRecord.description);
				fieldList.add(pointRecord.getLabel());
				
				String strTemp = "";
				if (codeLibrary != null && !pointRecord.code.isEmpty() && bValidField_CODE)
				{
					// A code containing the configured separator is split, and each part is looked
					// up. Only parts found in the library contribute a name. Names are joined with
					// commas.
					String[] splitString = (pointRecord.code.indexOf(SoftwareSettings.getInstance().getCodeSeparator()) >= 0) ? pointRecord.code.split(SoftwareSettings.getInstance().getCodeSeparator()) : new String[] { pointRecord.code };
					
					for (int j = 0; j < splitString.length; ++j)
					{
						CadEntity cade = codeLibrary.findCode(splitString[j]);
						if (cade != null)
						{
							if (!strTemp.isEmpty())
							{
								strTemp += ",";
							}
							strTemp += cade.getDisplayName();
						}						
					}
				}
				fieldList.add(strTemp);
				
				fieldList.add(pointRecord.description);
				
				tagNEhCoord neCoord = pointRecord.getNeCoord();
				fieldList.add(TextFormat.formatFixed(unitType.convert(neCoord.getN()), getPrecision()));
				fieldList.add(TextFormat.formatFixed(unitType.convert(neCoord.getE()), getPrecision()));
				fieldList.add(TextFormat.formatFixed(unitType.convert(neCoord.getH()), getPrecision()));

				strTemp = pointRecord.getTime().toString();
				// The date and time are split at the first space, so toString() must contain one.
				// The full string, with its optional GMT suffix, fills the next column.
				fieldList.add(strTemp.substring(0, strTemp.indexOf(' ')));
				fieldList.add(strTemp.substring(strTemp.indexOf(' ') + 1));
				
				if (bAppendTimeZone)
				{
					int nTimeZone;
					if(pointRecord.surveyData != null)
					{
						// The offset is in milliseconds and is converted to minutes. For example,
						// 28800000 gives 480, written as " GMT+08:00". A value of -330 gives "
						// GMT-05:30".
						nTimeZone = pointRecord.surveyData.getTimeOffset()/1000/60;
					}
					else
					{
						// Points without a GNSS record use the device's current time zone offset.
						nTimeZone = GeoMath.getTimeZoneOffset(Calendar.getInstance())/1000/60;
					}
					strTemp += TextFormat.format2(" GMT%s%02d:%02d", nTimeZone<0?"-":"+", Math.abs(nTimeZone)/60, Math.abs(nTimeZone)%60);
				}
				fieldList.add(strTemp);
				
				if (bField_POINTATTR)
				{					
					String strAttribute = "";
					if (pointRecord.dataType != RecordDataType.DATA_TYPE_NULL)
					{
						SurveyRecord3 surveyRecord3 = getProjectData().getPointRecordData(pointRecord.pointNumber);
						// With expanded attribute columns, exactly nAttributeOffset values must be
						// produced. The first nAttributeOffset - 1 are added here, and the last is
						// carried in strAttribute, which is added at the shared step below.
						if (nAttributeOffset > 0)
						{
							if (surveyRecord3 instanceof CustomLayerAttribute)
							{
								CustomLayerAttribute customLayerAttribute = (CustomLayerAttribute)surveyRecord3;

								for (int k = 0; k < nAttributeOffset; ++k)
								{
									if (k < nAttributeOffset - 1)
									{
										// Missing trailing values are written as empty strings, so
										// the row keeps its width.
										fieldList.add(k < customLayerAttribute.values.size() ? customLayerAttribute.values.get(k) : "");
									}
									else
									{
										strAttribute = k < customLayerAttribute.values.size() ? customLayerAttribute.values.get(k) : "";
									}									
								}
							}
							else if (surveyRecord3 instanceof RadarInfo)
							{
								RadarInfo radarInfo = (RadarInfo)surveyRecord3;
								
								fieldList.add(TextFormat.formatWithPrecision(radarInfo.current, true));
								fieldList.add(TextFormat.formatWithPrecision(radarInfo.depth, true));
								
								String strFrequency = TextFormat.formatWithPrecision(radarInfo.frequency, true);
								// A frequency that formats as "0" is treated as absent and written
								// empty. Otherwise the record's unit is appended.
								if (strFrequency.equals("0"))
								{
									strFrequency = "";
								}
								else
								{
									strFrequency += radarInfo.getUnitString();
								}
								// The frequency gets its own column only when a dictionary made
								// the offset wider than 3. Otherwise it is the last, carried
								// value.
								if(nAttributeOffset > 3)
								{									
									fieldList.add(strFrequency);
								}
								else
								{
									strAttribute = strFrequency;
								}
							}
							else
							{
								// Records of other types fill the expanded columns with blanks.
								// strAttribute stays empty and fills the last one.
								for (int k = 0; k < nAttributeOffset-1; ++k)
								{
									fieldList.add("");
								}
							}
						}
						else if (surveyRecord3 instanceof CustomAttribute)
						{
							CustomAttribute customAttribute = (CustomAttribute)surveyRecord3;
							
							for (int k = 0; k < customAttribute.names.size() && k < customAttribute.values.size(); ++k)
							{
								if (strAttribute != null && !strAttribute.isEmpty())
								{
									strAttribute +=",";
								}
								
								strAttribute += TextFormat.format2("%s:%s", customAttribute.names.get(k), customAttribute.values.get(k));
							}
						}							
					}
					fieldList.add(strAttribute);
				}
					
				fieldList.add(pointRecord.getPointType().getName());
									
				// The GNSS block is added only when GNSS is enabled. Without it, the TPS padding
				// below moves the TPS values to their columns.
				if (AppUtils.getInstance().isGnssEnabled())
				{
					tagBLHCoord blhCoord = pointRecord.getBlhCoord();						
					fieldList.add(gridAngleFormat.format(blhCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE));
					fieldList.add(gridAngleFormat.format(blhCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE));
					fieldList.add(TextFormat.formatFixed(unitType.convert(blhCoord.getHeight()), getPrecision()));
					
					if (bExportXYZ)
					{
						tagXYZCoord XyzCoord = CoordSystemSetting.getInstance().toXYZ(pointRecord.getBlhCoord());
						fieldList.add(TextFormat.formatFixed(unitType.convert(XyzCoord.getX()), getPrecision()));
						fieldList.add(TextFormat.formatFixed(unitType.convert(XyzCoord.getY()), getPrecision()));
						fieldList.add(TextFormat.formatFixed(unitType.convert(XyzCoord.getZ()), getPrecision()));
					}
					else
					{
						fieldList.add("");
						fieldList.add("");
						fieldList.add("");
					}
					
					if (bExportBLH)
					{
						tagBLHCoord blhTargetCoord = CoordSystemSetting.getInstance().toTargetBLH(pointRecord.getBlhCoord());
						fieldList.add(gridAngleFormat.format(blhTargetCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE));
						fieldList.add(gridAngleFormat.format(blhTargetCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE));
						fieldList.add(TextFormat.formatFixed(unitType.convert(blhTargetCoord.getHeight()), getPrecision()));
					}
					else
					{
						fieldList.add("");
						fieldList.add("");
						fieldList.add("");					
					}
					
					// Points without a static survey record get none of the following GNSS detail
					// columns. They may still queue group members.
					StaticSurveyRecord staticSurveyRecord = pointRecord.surveyData;
					if(staticSurveyRecord != null)
					{
						tagItrfParameter itrfParameter = staticSurveyRecord.getItrfParameter();
						if (!strItrf.isEmpty())
						{
							strItrf += itrfParameter != null ? CoordSystemText.itrfName(itrfParameter.getType()) : AppUtils.getStringRes(R.string.string_none);
						}
						
						String strTime = staticSurveyRecord.getDateTime().toString();
						fieldList.add(strTime.substring(0, strTime.indexOf(' ')));
						fieldList.add(strTime.substring(strTime.indexOf(' ') + 1));
						
						int nTimeZone = 0;
						if(bAppendTimeZone)
						{
							nTimeZone = staticSurveyRecord.getTimeOffset()/1000/60;
							strTime += TextFormat.format2(" GMT%s%02d:%02d", nTimeZone<0?"-":"+", Math.abs(nTimeZone)/60, Math.abs(nTimeZone)%60);
						}
						fieldList.add(strTime);
						
						fieldList.add(staticSurveyRecord.getFixStatusText());
						// The differential age is rounded up to a whole number before formatting.
						fieldList.add(TextFormat.formatWithPrecision(Math.ceil(staticSurveyRecord.getAgeOfDiff()), true));
						fieldList.add(TextFormat.formatWithPrecision(staticSurveyRecord.getMaxAge(), true));
						fieldList.add(TextFormat.formatWithPrecision(staticSurveyRecord.getMinAge(), true));
						fieldList.add(TextFormat.formatInt(staticSurveyRecord.getGgaSatInLock()));
						fieldList.add(TextFormat.formatInt(staticSurveyRecord.getGgaSatInView()));					
						fieldList.add(TextFormat.formatInt(staticSurveyRecord.getEpochCount()));
						fieldList.add(TextFormat.formatTrimmed(staticSurveyRecord.getRefStationId()));

						fieldList.add(pointRecord.getPointType().getName());
						
						fieldList.add(TextFormat.formatInt(staticSurveyRecord.getEpochCount()));
						
						strTime = staticSurveyRecord.getBaseTime().toString();
						if(bAppendTimeZone)
						{
							strTime += TextFormat.format2(" GMT%s%02d:%02d", nTimeZone<0?"-":"+", Math.abs(nTimeZone)/60, Math.abs(nTimeZone)%60);
						}
						fieldList.add(strTime);
						
						strTime = staticSurveyRecord.getRecordTime().toString();
						if(bAppendTimeZone)
						{
							strTime += TextFormat.format2(" GMT%s%02d:%02d", nTimeZone<0?"-":"+", Math.abs(nTimeZone)/60, Math.abs(nTimeZone)%60);
						}
						fieldList.add(strTime);

						// Horizontal RMS is sqrt(north² + east²). For example, 0.03 and 0.04 give
						// 0.05.
						fieldList.add(TextFormat.formatDefault(unitType.convert(Math.sqrt(Math.pow(staticSurveyRecord.getNrms(), 2.0) + Math.pow(staticSurveyRecord.getErms(), 2.0)))));

						fieldList.add(TextFormat.formatDefault(unitType.convert(staticSurveyRecord.getNrms())));
						fieldList.add(TextFormat.formatDefault(unitType.convert(staticSurveyRecord.getErms())));
						fieldList.add(TextFormat.formatDefault(unitType.convert(staticSurveyRecord.getVrms())));
					
						fieldList.add(TextFormat.formatDefault(unitType.convert(staticSurveyRecord.getRms3D())));
						
						fieldList.add(TextFormat.formatDefault(staticSurveyRecord.getPdop()));
						fieldList.add(TextFormat.formatDefault(staticSurveyRecord.getHdop()));
						fieldList.add(TextFormat.formatDefault(staticSurveyRecord.getVdop()));
						
						fieldList.add(TextFormat.formatDefault(SoftwareSettings.getInstance().getSpeedUnit().convert(staticSurveyRecord.getVelocity())));
						
						fieldList.add(geoAngleFormat.format(staticSurveyRecord.getHeading(), AngleFormat2.HEMISPHERE_NONE));				
						
						DelimitedRecord dr = new DelimitedRecord();
						dr.parse(staticSurveyRecord.getCovarainceData(), "\\|");
						// Exactly nine extra info fields are always added, so the columns that
						// follow stay aligned regardless of how many '|' parts the record has.
						for (int j = 0; j < 9; ++j)
						{
							fieldList.add(dr.getField(j));
						}
						
						if (bExportAntennaType)
						{
							fieldList.add(staticSurveyRecord.getCodeInfo().name);
						}
						else
						{
							fieldList.add("");
						}
						
						fieldList.add(staticSurveyRecord.getMountType().getDisplayName());
						fieldList.add(TextFormat.formatFixed(unitType.convert(staticSurveyRecord.getAntennaHeight()), getPrecision()));
						fieldList.add(TextFormat.formatFixed(unitType.convert(staticSurveyRecord.getAntennaHeight()), getPrecision()));
						
						fieldList.add(staticSurveyRecord.getInstrumentModel());

						// The serial, version and app name columns are added only when device info
						// export is on.
						if (AppUtils.getInstance().isExportDeviceInfo())
						{
							fieldList.add(staticSurveyRecord.getOperatorName());
							fieldList.add(AppUtils.getVersionName());
							fieldList.add(AppUtils.getAppName());
						}
						
						fieldList.add(ProjectManager.getInstance().getProjectName());
						
						String strPhoto = "";
						if(tagFields.contains(FormatField.FORMAT_FIELD_PHOTO_SKETCH))
						{					
							String strPrefix = "";
							// Export mode 1 prefixes photo and QR names with the project name.
							// Mode 2 prefixes them with the point date as yyyymmdd_. Any other
							// value adds no prefix.
							if(exportMode == 1)
							{
								strPrefix = TextFormat.format2("%s_", ProjectManager.getInstance().getProjectName());
							}
							else if(exportMode == 2)
							{
								tagDateTime time = pointRecord.getTime();
								strPrefix = TextFormat.format2("%d%02d%02d_", time.getYear(), time.getMonth(), time.getDay());
							}
							
							// The photo column lists the names the photos get in the export, not
							// the stored paths. With no main photo, it is empty.
							String strPath = TextFormat.format2("%s/%s.jpg", ProjectManager.getInstance().getPhotoDir(), ProjectManager.getInstance().getPhotoName(pointRecord.pointNumber));
							if(new File(strPath).exists())
							{								
								String strMore = "";
								boolean bMultiple = false;
								// Extra photos are looked for as _2 to _9, stopping at the first
								// one missing. For example, name.jpg plus name_2.jpg lists
								// "P1-1.jpg;P1-2.jpg".
								for(int k=2; k<10; ++k)
								{
									String strPath2 = TextFormat.format2("%s/%s_%d.jpg", ProjectManager.getInstance().getPhotoDir(), ProjectManager.getInstance().getPhotoName(pointRecord.pointNumber), k);
									if(!new File(strPath2).exists())
									{
										break;
									}
									// A '/' in a point name is replaced with '_' so the name can
									// be used as a file name.
									strMore += TextFormat.format2(";%s%s-%d.jpg", strPrefix, pointRecord.name.replace('/', '_'), k);
									bMultiple = true;
								}
							
								strPhoto = !bMultiple ? TextFormat.format2("%s%s.jpg", strPrefix, pointRecord.name.replace('/', '_'))
										: TextFormat.format2("%s%s-%d.jpg", strPrefix, pointRecord.name.replace('/', '_'), 1) + strMore;							
							}
						}
						fieldList.add(strPhoto);
					
						tagGnssRefStationItem refStationItem = staticSurveyRecord.getRefStation();
						if (refStationItem != null)
						{
							fieldList.add(TextFormat.formatTrimmed(refStationItem.getBaseId()));
							fieldList.add(gridAngleFormat.format(refStationItem.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE));
							fieldList.add(gridAngleFormat.format(refStationItem.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE));
							fieldList.add(TextFormat.formatFixed(unitType.convert(refStationItem.getAltitude()), getPrecision()));
							fieldList.add(TextFormat.formatFixed(unitType.convert(staticSurveyRecord.getBaselineLength()), getPrecision()));
						}
						else
						{
							fieldList.add("");		
							fieldList.add("");		
							fieldList.add("");		
							fieldList.add("");		
							fieldList.add("");		
						}
						
						fieldList.add(gridAngleFormat.format(staticSurveyRecord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE));
						fieldList.add(gridAngleFormat.format(staticSurveyRecord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE));
						fieldList.add(TextFormat.formatFixed(unitType.convert(staticSurveyRecord.getAltitude()), getPrecision()));
						fieldList.add(TextFormat.formatFixed(unitType.convert(staticSurveyRecord.offsetCoord.getHeight()), getPrecision()));
							
						tagNEhCoord referencePoint = staticSurveyRecord.getNehCoord();
						if (referencePoint != null)
						{
							tagNEhCoord neCoord2 = referencePoint;
							fieldList.add(TextFormat.formatFixed(unitType.convert(neCoord2.getN()), getPrecision()));
							fieldList.add(TextFormat.formatFixed(unitType.convert(neCoord2.getE()), getPrecision()));
							fieldList.add(TextFormat.formatFixed(unitType.convert(neCoord2.getH()), getPrecision()));
						}
						else
						{
							fieldList.add("");	
							fieldList.add("");	
							fieldList.add("");	
						}

						String strSensor;
						// Listed sensor types are written as "use". All others are written as "not
						// use".
						switch(staticSurveyRecord.getSensorType())
						{
						case TYPE_SENSOR_TILT_ICEGPS:
						case TYPE_SENSOR_TILT_COMVAV:
						case TYPE_SENSOR_UNICORE:
						case TYPE_SENSOR_TILT_TERSUS:
						case TYPE_SENSOR_TILT_EMILID:
						case TYPE_SENSOR_TILT:
						case TYPE_SENSOR_INCLINE:
						case TYPE_SENSOR_TILT_SOUTH:
						case TYPE_SENSOR_TILT_GREEN:
						case TYPE_SENSOR_POS_GEOSUN:
							strSensor = AppUtils.getStringRes(R.string.string_use);
							break;
						default:
							strSensor = AppUtils.getStringRes(R.string.string_not_use);
							break;
						}
						
						fieldList.add(strSensor);
						
						fieldList.add(geoAngleFormat.format(staticSurveyRecord.getTiltAngle()));
						fieldList.add(geoAngleFormat.format(staticSurveyRecord.getTiltAzimuth()));
						fieldList.add(geoAngleFormat.format(staticSurveyRecord.getTiltAzimuth()));
						fieldList.add(geoAngleFormat.format(staticSurveyRecord.getCutAngle()));
						fieldList.add(geoAngleFormat.format(staticSurveyRecord.getAzimuth()));
						
						TimedCoordRecord timedCoord = pointRecord.offsetPoint;
						if(timedCoord != null && timedCoord instanceof LaserSurveyPoint)
						{
							fieldList.add(TextFormat.formatDefault(unitType.convert(((LaserSurveyPoint)timedCoord).distance)));
							
							DeviceType4 deviceType = ((LaserSurveyPoint)pointRecord.offsetPoint).laserType;
							// These device types have no azimuth or offset values, so three blanks
							// hold their columns.
							if(deviceType != DeviceType4.TYPE_ALPHA && deviceType != DeviceType4.TYPE_GOOD_SURVEY_SDK && deviceType != DeviceType4.TYPE_GIM_MINI)
							{
								fieldList.add(geoAngleFormat.format(((LaserSurveyPoint)pointRecord.offsetPoint).getAzimuth()));
								fieldList.add(TextFormat.formatFixed(unitType.convert(((LaserSurveyPoint)pointRecord.offsetPoint).getHorizontalDistance()), getPrecision()));	
								fieldList.add(TextFormat.formatFixed(unitType.convert(((LaserSurveyPoint)pointRecord.offsetPoint).getHeightDifference()), getPrecision()));	
							}
							else
							{
								fieldList.add("");
								fieldList.add("");
								fieldList.add("");
							}
							
							// fillCoordinates fills the three array slots, which are written as three
							// columns.
							double[] nativeCoord = new double[3];
							((LaserSurveyPoint)pointRecord.offsetPoint).fillCoordinates(nativeCoord);
							fieldList.add(TextFormat.formatDefault(nativeCoord[0]));
							fieldList.add(TextFormat.formatDefault(nativeCoord[1]));
							fieldList.add(TextFormat.formatDefault(nativeCoord[2]));
						}
						else if(timedCoord != null && timedCoord instanceof OffsetSurveyRecord)
						{
							fieldList.add("");
							
							fieldList.add(geoAngleFormat.format(((OffsetSurveyRecord)pointRecord.offsetPoint).getBearing()));
							fieldList.add(TextFormat.formatFixed(unitType.convert(((OffsetSurveyRecord)pointRecord.offsetPoint).getOffsetDistance()), getPrecision()));
							fieldList.add(TextFormat.formatFixed(unitType.convert(((OffsetSurveyRecord)pointRecord.offsetPoint).getOffsetHeight()), getPrecision()));
							
							double[] nativeCoord = new double[3];
							((OffsetSurveyRecord)pointRecord.offsetPoint).fillCoordinate(nativeCoord);
							fieldList.add(TextFormat.formatDefault(nativeCoord[0]));
							fieldList.add(TextFormat.formatDefault(nativeCoord[1]));
							fieldList.add(TextFormat.formatDefault(nativeCoord[2]));
						}
						else
						{
							// For records without a laser or offset record, the distance, azimuth
							// and offset columns stay blank. Attitude comes from the GNSS record
							// when one exists.
							fieldList.add("");
							fieldList.add("");
							fieldList.add("");
							fieldList.add("");
							
							if(pointRecord.surveyData != null)
							{
								fieldList.add(TextFormat.formatDefault(pointRecord.surveyData.getSensorPitch()));
								fieldList.add(TextFormat.formatDefault(pointRecord.surveyData.getSensorRoll()));
								fieldList.add(TextFormat.formatDefault(pointRecord.surveyData.getSensorYaw()));
							}
							else
							{
								fieldList.add("");
								fieldList.add("");
								fieldList.add("");
							}
						}
					}
					else
					{
						// the points of a group record are written after the group itself
						if (pointRecord.averagePoint != null && formatSetting.index == FormatType2.FormatType_SURVEY_POINT_CSV.getValue())
						{
							if (pointRecord.averagePoint.isSurveyType())
							{
								for (int j = 0; j < pointRecord.averagePoint.pointIds.size(); ++j)
								{
									StaticSurveyRecord surveyRecord2 = getProjectData().getSurveyRecord(pointRecord.averagePoint.pointIds.get(j));
									if (surveyRecord2 != null)
									{
										PointRecord pointRecord2 = new PointRecord(PointType.POINT_TYPE_SURVEY_SMOOTH);
										pointRecord2.name = TextFormat.format2("%s_%d", pointRecord.name, j+1);
										pointRecord2.surveyData = surveyRecord2;
										// The smooth member's coordinates come from the attached
										// survey record (PointRecord reads them from it).
										emRecordList.add(pointRecord2);
									}
								}
							}
							else if (pointRecord.averagePoint.isLaserType())
							{
								for (int j = 0; j < pointRecord.averagePoint.pointIds.size(); ++j)
								{
									LaserSurveyPoint laserSurveyPoint = getProjectData().getLaserSurveyRecord(pointRecord.averagePoint.pointIds.get(j));
									if (laserSurveyPoint != null)
									{
										PointRecord pointRecord2 = new PointRecord(PointType.POINT_TYPE_LASER_SURVEY);
										pointRecord2.name = TextFormat.format2("%s_%d", pointRecord.name, j+1);
										pointRecord2.offsetPoint = laserSurveyPoint;
										emRecordList.add(pointRecord2);
									}
								}
							}
						}
						else if (pointRecord.averagePoint != null && formatSetting.index == FormatType2.FormatType_SURVEY_POINT_CSV.getValue())
						{
							for (int j = 0; j < pointRecord.averagePoint.pointIds.size(); ++j)
							{
								LaserSurveyPoint laserSurveyPoint = getProjectData().getLaserSurveyRecord(pointRecord.averagePoint.pointIds.get(j));
								if (laserSurveyPoint != null)
								{
									PointRecord pointRecord2 = new PointRecord(PointType.POINT_TYPE_LASER_SURVEY);
									pointRecord2.name = TextFormat.format2("%s_%d", pointRecord.name, j+1);
									pointRecord2.offsetPoint = laserSurveyPoint;
									emRecordList.add(pointRecord2);
								}
							}
						}
					}
				}
					
				if (AppUtils.getInstance().isTpsEnabled())
				{
					// Short rows are padded with blanks up to the first TPS column, so TPS values
					// always land at their fixed position.
					int nTpsIndex = fileFields.indexOf(FormatField.FORMAT_FIELD_TPS_S_DIST);
					while (fieldList.size() < nTpsIndex)
					{
						fieldList.add("");
					}
					if (pointRecord.tpsPoint != null && pointRecord.tpsPoint instanceof SurveyRecordPoint)
					{
						SurveyRecordPoint surveyRecordPoint = (SurveyRecordPoint) pointRecord.tpsPoint;
						Observation measurement = surveyRecordPoint.computeOffset();
						if (measurement != null)
						{
							fieldList.add(TextFormat.formatFixed(unitType.convert(measurement.getScaledDistance()), getPrecision()));
							fieldList.add(TextFormat.formatFixed(unitType.convert(measurement.getEastOffset()), getPrecision()));
							fieldList.add(TextFormat.formatFixed(unitType.convert(measurement.getHorizontalDistance()), getPrecision()));
							// The stored angle offset is added to the raw horizontal angle, and
							// the sum is normalized.
							fieldList.add(geoAngleFormat.format(GeoMath.normalizeAngle(measurement.horizontalAngle + surveyRecordPoint.getHeightOffset()), AngleFormat2.HEMISPHERE_NONE));
							fieldList.add(geoAngleFormat.format(measurement.getDisplayZenith(), AngleFormat2.HEMISPHERE_NONE));
							fieldList.add(measurement.targetSettings.type.getLabel());
							fieldList.add(TextFormat.formatFixed(measurement.targetSettings.getValue(), 1));
							fieldList.add(TextFormat.formatFixed(unitType.convert(measurement.targetSettings.prismHeight), getPrecision()));
							OrientationData stationSetting = surveyRecordPoint.getCoordSetting();
							fieldList.add(stationSetting.coord.pointName);
							fieldList.add(TextFormat.formatFixed(unitType.convert(stationSetting.coord.x), getPrecision()));
							fieldList.add(TextFormat.formatFixed(unitType.convert(stationSetting.coord.y), getPrecision()));
							fieldList.add(TextFormat.formatFixed(unitType.convert(stationSetting.coord.z), getPrecision()));
							fieldList.add(TextFormat.formatFixed(unitType.convert(stationSetting.antennaHeight), getPrecision()));
						}
					}
					else if (pointRecord.averagePoint != null && formatSetting.index == FormatType2.FormatType_SURVEY_POINT_CSV.getValue() && pointRecord.averagePoint.isCameraType())
					{
						for (int j = 0; j < pointRecord.averagePoint.pointIds.size(); ++j)
						{
							SurveyRecordPoint surveyRecordPoint = getProjectData().getTpsBackupRecord(pointRecord.averagePoint.pointIds.get(j));
							if (surveyRecordPoint != null)
							{
								PointRecord pointRecord2 = new PointRecord(surveyRecordPoint.getPointType());
								pointRecord2.name = TextFormat.format2("%s_%d", pointRecord.name, j+1);
								pointRecord2.tpsPoint = surveyRecordPoint;
								emRecordList.add(pointRecord2);
							}
						}
					}
				}
				
				int nDistanceIndex = fileFields.indexOf(FormatField.FORMAT_FIELD_POINT_DISTANCE);
				// Rows are padded to the distance column for the same reason as the TPS padding.
				while (fieldList.size() < nDistanceIndex)
				{
					fieldList.add("");
				}
				
				// distances to the previous exported point
				tagNEhCoord nehAim = pointRecord.getNeCoord();
				if (nehAim != null && lastCoord != null)
				{
					// Two distances to the previous point are written from calcDistance, first
					// with the flag true and then with false. The first exported point gets
					// blanks.
					fieldList.add(TextFormat.formatFixed(unitType.convert(GeoMath.distance(lastCoord, nehAim, true)), getPrecision()));
					fieldList.add(TextFormat.formatFixed(unitType.convert(GeoMath.distance(lastCoord, nehAim, false)), getPrecision()));
				}
				else
				{							
					fieldList.add("");
					fieldList.add("");
				}
				
				if(nehAim != null)
				{
					lastCoord = nehAim;
				}
								
				StakeoutItem stakeOutItem = pointRecord.stakeoutData;
				if(stakeOutItem != null)
				{
					fieldList.add(stakeOutItem.type.getLabel());
					fieldList.add(stakeOutItem.label);
				
					fieldList.add(TextFormat.formatFixed(unitType.convert(stakeOutItem.northing), getPrecision()));
							
					fieldList.add(TextFormat.formatFixed(unitType.convert(stakeOutItem.easting), getPrecision()));
					// The stake height is this point's H plus deltaHeight. A missing NEh counts as
					// 0.
					fieldList.add(TextFormat.formatFixed(unitType.convert((nehAim != null ? nehAim.getH() : 0.0) + stakeOutItem.heightDiff), getPrecision()));
					
					fieldList.add(TextFormat.formatFixed(unitType.convert(stakeOutItem.targetNorth), getPrecision()));
					fieldList.add(TextFormat.formatFixed(unitType.convert(stakeOutItem.targetEast), getPrecision()));
					fieldList.add(TextFormat.formatFixed(unitType.convert(stakeOutItem.heightDiff), getPrecision()));
				}
				else
				{
					// Without a stakeout item, the row is padded with blanks up to and including
					// the height difference column.
					for(int j=0; j<fileFields.size(); ++j)
					{	
						if(fileFields.get(j) != FormatField.FORMAT_FIELD_HEIGHT_DIFF)
						{
							continue;
						}
						
						for(int k=fieldList.size(); k<=j; ++k)
						{
							fieldList.add("");
						}
						break;
					}
				}

				if (sheet != null)
				{
					try
					{
						for(int k=0; k<idList4Field.size(); ++k)
						{						
							int nField = idList4Field.get(k);
							// Columns whose index is past the end of this row's fieldList are left
							// empty rather than failing.
							if (nField >= 0 && nField < fieldList.size())
							{
								sheet.addCell(new Label(k, nPrintRowIndex, fieldList.get(nField), format));
							}					
						}
						nPrintRowIndex++;
					}
					catch(WriteException e)
					{
						e.printStackTrace();
					}
				}
				else if (xlsxWriter != null)
				{
					for(int k=0; k<idList4Field.size(); ++k)
					{						
						int nField = idList4Field.get(k);
						if (nField >= 0 && nField < fieldList.size())
						{
							xlsxWriter.setText(nPrintRowIndex, k, fieldList.get(nField));											
						}
					}	
					
					if (exportImages)
					{
						String strPath = TextFormat.format2("%s/%s.jpg", ProjectManager.getInstance().getPhotoDir(), ProjectManager.getInstance().getPhotoName(pointRecord.pointNumber));
						// Photos go to the right of the data. The main photo is at column
						// idList4Field.size(), and photo _j is at size + j - 1.
						xlsxWriter.insertImageSpan(nPrintRowIndex, idList4Field.size(), 1, new File(strPath));
						for (int j = 2; j < 10; ++j)
						{
							strPath = TextFormat.format2("%s/%s_%d.jpg", ProjectManager.getInstance().getPhotoDir(), ProjectManager.getInstance().getPhotoName(pointRecord.pointNumber), j);
							if(new File(strPath).exists())
							{
								xlsxWriter.insertImageSpan(nPrintRowIndex, idList4Field.size() + j - 1, 1, new File(strPath));
							}
						}
					}	
					nPrintRowIndex++;
				}
				else
				{
					sb.setLength(0);
					for(int k=0; k<idList4Field.size(); ++k)
					{						
						int nField = idList4Field.get(k);
						if (k != 0)
						{
							sb.append(formatSetting.separator.getSeparator());
						}
						
						if (nField >= 0 && nField < fieldList.size())
						{
							String strValue = TextFormat.quoteIfContains(fieldList.get(nField), formatSetting.separator.getSeparator());
							if (formatSetting.separator == SeparatorType.TYPE_4)
							{
								sb.append(TextFormat.format2("%15s", strValue));
							}
							else
							{
								sb.append(strValue);
							}
						}
					}
					String strLine = sb.toString();

					// the QR code of every line is saved as a picture named after the point
					if (!photoFolderPath.isEmpty())
					{
						String strPrefix = "";
						if(exportMode == 1)
						{
							strPrefix = TextFormat.format2("%s_", ProjectManager.getInstance().getProjectName());
						}
						else if(exportMode == 2)
						{
							tagDateTime time = pointRecord.getTime();
							strPrefix = TextFormat.format2("%d%02d%02d_", time.getYear(), time.getMonth(), time.getDay());
						}
						
						if(usbPhotoFolder != null)
						{
							// On USB, the image is written to a cache file, copied into the USB
							// folder, and then the cache file is deleted. An empty path means
							// nothing was written.
							String path = writeQrCode(TextFormat.format2("%s/~temp.jpg", ProjectManager.getInstance().getCacheDir()), charset, strLine);
							if(!path.isEmpty())
							{
								File tempFile = new File(path);
								String strRelPath = TextFormat.format2("%s/%s%s.jpg", photoFolderPath, strPrefix, pointRecord.name.replace('/', '_'));
								UsbFileUtils.copyFileToUsb(tempFile, usbPhotoFolder, strRelPath);
								
								new File(path).delete();
							}
						}
						else
						{
							writeQrCode(TextFormat.format2("%s/%s%s.jpg", photoFolderPath, strPrefix, pointRecord.name.replace('/', '_')), charset, strLine);
						}
					}
						
					// The point line is followed by the ITRF value and then the parameter values,
					// matching the title line.
					dataOutputStream.writeStringWithCharset((strLine + strItrf + strParamValue).concat("\r\n"), charset);
				}

				for (int nIndex = 0; nIndex < emRecordList.size(); ++nIndex)
				{
					PointRecord pointRecord2 = emRecordList.get(nIndex);
					if (pointRecord2 == null)
					{
						continue;
					}
					
					// Group members reuse the parent's fieldList. The name, NEh, date and time and
					// GNSS columns are overwritten in place, so the other columns repeat the
					// parent's values.
					fieldList.set(fileFields.indexOf(FormatField.FORMAT_FIELD_NAME), pointRecord2.name);
					int nColumn = fileFields.indexOf(FormatField.FORMAT_FIELD_NORTH);
					tagNEhCoord neCoord2 = pointRecord2.getNeCoord();
					fieldList.set(nColumn++, TextFormat.formatFixed(unitType.convert(neCoord2.getN()), getPrecision()));
					fieldList.set(nColumn++, TextFormat.formatFixed(unitType.convert(neCoord2.getE()), getPrecision()));
					fieldList.set(nColumn++, TextFormat.formatFixed(unitType.convert(neCoord2.getH()), getPrecision()));
					
					String strTime = pointRecord2.getTime().toString();
					fieldList.add(strTime.substring(0, strTime.indexOf(' ')));
					fieldList.add(strTime.substring(strTime.indexOf(' ') + 1));
					if (bAppendTimeZone && pointRecord2.getDataPoint() != null)
					{
						int nTimeZone = pointRecord2.getDataPoint().getTimeOffset()/1000/60;
						strTime += TextFormat.format2(" GMT%s%02d:%02d", nTimeZone<0?"-":"+", Math.abs(nTimeZone)/60, Math.abs(nTimeZone)%60);
					}
					fieldList.set(nColumn++, strTime);
					// nColumn now follows the time column, and that column is cleared for members.
					fieldList.set(nColumn, "");
					
					if (AppUtils.getInstance().isGnssEnabled())
					{
						StaticSurveyRecord surveyRecord2 = pointRecord2.surveyData;
						if (pointRecord2.offsetPoint != null && pointRecord2.offsetPoint instanceof LaserSurveyPoint)
						{
							surveyRecord2 = ((LaserSurveyPoint) pointRecord2.offsetPoint).surveyRecord;
						}
						if (surveyRecord2 == null)
						{
							// A member without a survey record is skipped here, and no row is
							// written for it.
							continue;
						}
						
						nColumn = fileFields.indexOf(FormatField.FORMAT_FIELD_LATITUDE);
						tagBLHCoord blhCoord2 = surveyRecord2.getBlhCoord();
						fieldList.set(nColumn++, gridAngleFormat.format(blhCoord2.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE));
						fieldList.set(nColumn++, gridAngleFormat.format(blhCoord2.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE));
						fieldList.set(nColumn++, TextFormat.formatFixed(unitType.convert(blhCoord2.getHeight()), getPrecision()));
						if (bExportXYZ)
						{
							tagXYZCoord XyzCoord = CoordSystemSetting.getInstance().toXYZ(pointRecord.getBlhCoord());
							fieldList.set(nColumn++, TextFormat.formatFixed(unitType.convert(XyzCoord.getX()), getPrecision()));
							fieldList.set(nColumn++, TextFormat.formatFixed(unitType.convert(XyzCoord.getY()), getPrecision()));
							fieldList.set(nColumn, TextFormat.formatFixed(unitType.convert(XyzCoord.getZ()), getPrecision()));
						}
						else
						{
							fieldList.set(nColumn++, "");
							fieldList.set(nColumn++, "");
							fieldList.set(nColumn, "");
						}
						
						String strSurveyTime = surveyRecord2.getDateTime().toString();
						fieldList.add(strSurveyTime.substring(0, strSurveyTime.indexOf(' ')));
						fieldList.add(strSurveyTime.substring(strSurveyTime.indexOf(' ') + 1));
						int nTimeZone = 0;
						if (bAppendTimeZone)
						{
							nTimeZone = surveyRecord2.getTimeOffset()/1000/60;
							strSurveyTime += TextFormat.format2(" GMT%s%02d:%02d", nTimeZone<0?"-":"+", Math.abs(nTimeZone)/60, Math.abs(nTimeZone)%60);
						}
						
						nColumn = fileFields.indexOf(FormatField.FORMAT_FIELD_UTC_DATE_TIME);
						fieldList.set(nColumn++, strSurveyTime);
						fieldList.set(nColumn++, surveyRecord2.getFixStatusText());
						fieldList.set(nColumn++, TextFormat.formatWithPrecision(Math.ceil(surveyRecord2.getAgeOfDiff()), true));
						fieldList.set(nColumn++, TextFormat.formatWithPrecision(surveyRecord2.getMaxAge(), true));
						fieldList.set(nColumn++, TextFormat.formatWithPrecision(surveyRecord2.getMinAge(), true));
						fieldList.set(nColumn++, TextFormat.formatInt(surveyRecord2.getGgaSatInLock()));
						fieldList.set(nColumn++, TextFormat.formatInt(surveyRecord2.getGgaSatInView()));
						fieldList.set(nColumn++, TextFormat.formatInt(surveyRecord2.getEpochCount()));
						fieldList.set(nColumn++, TextFormat.formatTrimmed(surveyRecord2.getRefStationId()));
						fieldList.set(nColumn++, pointRecord2.getPointType().getName());
						fieldList.set(nColumn++, TextFormat.formatInt(surveyRecord2.getEpochCount()));
						
						String strStartTime = surveyRecord2.getBaseTime().toString();
						if (bAppendTimeZone)
						{
							strStartTime += TextFormat.format2(" GMT%s%02d:%02d", nTimeZone<0?"-":"+", Math.abs(nTimeZone)/60, Math.abs(nTimeZone)%60);
						}
						fieldList.set(nColumn++, strStartTime);
						String strEndTime = surveyRecord2.getRecordTime().toString();
						if (bAppendTimeZone)
						{
							strEndTime += TextFormat.format2(" GMT%s%02d:%02d", nTimeZone<0?"-":"+", Math.abs(nTimeZone)/60, Math.abs(nTimeZone)%60);
						}
						fieldList.set(nColumn++, strEndTime);
						
						fieldList.set(nColumn++, TextFormat.formatDefault(unitType.convert(Math.sqrt(Math.pow(surveyRecord2.getNrms(), 2.0) + Math.pow(surveyRecord2.getErms(), 2.0)))));
						fieldList.set(nColumn++, TextFormat.formatDefault(unitType.convert(surveyRecord2.getNrms())));
						fieldList.set(nColumn++, TextFormat.formatDefault(unitType.convert(surveyRecord2.getErms())));
						fieldList.set(nColumn++, TextFormat.formatDefault(unitType.convert(surveyRecord2.getVrms())));
						fieldList.set(nColumn++, TextFormat.formatDefault(unitType.convert(surveyRecord2.getRms3D())));
						fieldList.set(nColumn++, TextFormat.formatDefault(surveyRecord2.getPdop()));
						fieldList.set(nColumn++, TextFormat.formatDefault(surveyRecord2.getHdop()));
						fieldList.set(nColumn++, TextFormat.formatDefault(surveyRecord2.getVdop()));
						fieldList.set(nColumn++, TextFormat.formatDefault(SoftwareSettings.getInstance().getSpeedUnit().convert(surveyRecord2.getVelocity())));
						fieldList.set(nColumn++, geoAngleFormat.format(surveyRecord2.getHeading(), AngleFormat2.HEMISPHERE_NONE));
						
						DelimitedRecord dr = new DelimitedRecord();
						dr.parse(surveyRecord2.getCovarainceData(), "\\|");
						for (int j = 0; j < 9; ++j)
						{
							fieldList.set(nColumn++, dr.getField(j));
						}
						
						if (bExportAntennaType)
						{
							fieldList.set(nColumn++, surveyRecord2.getCodeInfo().name);
						}
						else
						{
							fieldList.set(nColumn++, "");
						}
						fieldList.set(nColumn++, surveyRecord2.getMountType().getDisplayName());
						fieldList.set(nColumn++, TextFormat.formatFixed(unitType.convert(surveyRecord2.getAntennaHeight()), getPrecision()));
						fieldList.set(nColumn++, TextFormat.formatFixed(unitType.convert(surveyRecord2.getAntennaHeight()), getPrecision()));
						fieldList.set(nColumn++, surveyRecord2.getInstrumentModel());
						
						if (AppUtils.getInstance().isExportDeviceInfo())
						{
							fieldList.add(surveyRecord2.getOperatorName());
							fieldList.add(AppUtils.getVersionName());
							fieldList.add(AppUtils.getAppName());
						}
						fieldList.add(ProjectManager.getInstance().getProjectName());
						
						String strPhoto = "";
						if (tagFields.contains(FormatField.FORMAT_FIELD_PHOTO_SKETCH))
						{
							String strPrefix = "";
							if (exportMode == 1)
							{
								strPrefix = TextFormat.format2("%s_", ProjectManager.getInstance().getProjectName());
							}
							else if (exportMode == 2)
							{
								tagDateTime time = pointRecord.getTime();
								strPrefix = TextFormat.format2("%d%02d%02d_", time.getYear(), time.getMonth(), time.getDay());
							}
							
							String strPath = TextFormat.format2("%s/%s.jpg", ProjectManager.getInstance().getPhotoDir(), ProjectManager.getInstance().getPhotoName(pointRecord.pointNumber));
							if (new File(strPath).exists())
							{
								String strMore = "";
								boolean bMultiple = false;
								for (int k = 2; k < 10; ++k)
								{
									String strPath2 = TextFormat.format2("%s/%s_%d.jpg", ProjectManager.getInstance().getPhotoDir(), ProjectManager.getInstance().getPhotoName(pointRecord.pointNumber), k);
									if (!new File(strPath2).exists())
									{
										break;
									}
									strMore += TextFormat.format2(";%s%s-%d.jpg", strPrefix, pointRecord.name.replace('/', '_'), k);
									bMultiple = true;
								}
								strPhoto = !bMultiple ? TextFormat.format2("%s%s.jpg", strPrefix, pointRecord.name.replace('/', '_'))
										: TextFormat.format2("%s%s-%d.jpg", strPrefix, pointRecord.name.replace('/', '_'), 1) + strMore;
							}
						}
						fieldList.add(strPhoto);
						
						tagGnssRefStationItem refStationItem = surveyRecord2.getRefStation();
						if (refStationItem != null)
						{
							fieldList.set(nColumn++, TextFormat.formatTrimmed(refStationItem.getBaseId()));
							fieldList.set(nColumn++, gridAngleFormat.format(refStationItem.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE));
							fieldList.set(nColumn++, gridAngleFormat.format(refStationItem.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE));
							fieldList.set(nColumn++, TextFormat.formatFixed(unitType.convert(refStationItem.getAltitude()), getPrecision()));
							fieldList.set(nColumn++, TextFormat.formatFixed(unitType.convert(surveyRecord2.getBaselineLength()), getPrecision()));
						}
						else
						{
							fieldList.set(nColumn++, "");
							fieldList.set(nColumn++, "");
							fieldList.set(nColumn++, "");
							fieldList.set(nColumn++, "");
							fieldList.set(nColumn++, "");
						}
						
						fieldList.set(nColumn++, gridAngleFormat.format(surveyRecord2.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE));
						fieldList.set(nColumn++, gridAngleFormat.format(surveyRecord2.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE));
						fieldList.set(nColumn++, TextFormat.formatFixed(unitType.convert(surveyRecord2.getAltitude()), getPrecision()));
						fieldList.set(nColumn++, TextFormat.formatFixed(unitType.convert(surveyRecord2.offsetCoord.getHeight()), getPrecision()));
						
						tagNEhCoord referencePoint = surveyRecord2.getNehCoord();
						if (referencePoint != null)
						{
							tagNEhCoord localCoord = referencePoint;
							fieldList.set(nColumn++, TextFormat.formatFixed(unitType.convert(localCoord.getN()), getPrecision()));
							fieldList.set(nColumn++, TextFormat.formatFixed(unitType.convert(localCoord.getE()), getPrecision()));
							fieldList.set(nColumn++, TextFormat.formatFixed(unitType.convert(localCoord.getH()), getPrecision()));
						}
						else
						{
							fieldList.set(nColumn++, "");
							fieldList.set(nColumn++, "");
							fieldList.set(nColumn++, "");
						}
						
						String strSensor;
						switch (surveyRecord2.getSensorType())
						{
						case TYPE_SENSOR_TILT_ICEGPS:
						case TYPE_SENSOR_TILT_COMVAV:
						case TYPE_SENSOR_UNICORE:
						case TYPE_SENSOR_TILT_TERSUS:
						case TYPE_SENSOR_TILT_EMILID:
						case TYPE_SENSOR_TILT:
						case TYPE_SENSOR_INCLINE:
							strSensor = AppUtils.getStringRes(R.string.string_use);
							break;
						default:
							strSensor = AppUtils.getStringRes(R.string.string_not_use);
							break;
						}
						fieldList.set(nColumn++, strSensor);
						fieldList.set(nColumn++, TextFormat.formatFixed(surveyRecord2.getTiltAngle(), 8));
						fieldList.set(nColumn++, TextFormat.formatFixed(surveyRecord2.getTiltAzimuth(), 8));
						fieldList.set(nColumn++, TextFormat.formatFixed(surveyRecord2.getTiltAzimuth(), 8));
						fieldList.set(nColumn++, geoAngleFormat.format(surveyRecord2.getCutAngle()));
						fieldList.set(nColumn, geoAngleFormat.format(surveyRecord2.getAzimuth()));
						
						TimedCoordRecord timedCoord = pointRecord2.offsetPoint;
						if (timedCoord != null && timedCoord instanceof LaserSurveyPoint)
						{
							fieldList.add(TextFormat.formatFixed(unitType.convert(((LaserSurveyPoint) timedCoord).distance), getPrecision()));
							fieldList.add(geoAngleFormat.format(((LaserSurveyPoint) pointRecord2.offsetPoint).getAzimuth()));
							fieldList.add(TextFormat.formatFixed(unitType.convert(((LaserSurveyPoint) pointRecord2.offsetPoint).getHorizontalDistance()), getPrecision()));
							fieldList.add(TextFormat.formatFixed(unitType.convert(((LaserSurveyPoint) pointRecord2.offsetPoint).getHeightDifference()), getPrecision()));
							double[] nativeCoord = new double[3];
							((LaserSurveyPoint) pointRecord2.offsetPoint).fillCoordinates(nativeCoord);
							fieldList.add(TextFormat.formatDefault(nativeCoord[0]));
							fieldList.add(TextFormat.formatDefault(nativeCoord[1]));
							fieldList.add(TextFormat.formatDefault(nativeCoord[2]));
						}
						else
						{
							fieldList.add("");
							fieldList.add("");
							fieldList.add("");
							fieldList.add("");
							fieldList.add(TextFormat.formatDefault(surveyRecord2.getSensorPitch()));
							fieldList.add(TextFormat.formatDefault(surveyRecord2.getSensorRoll()));
							fieldList.add(TextFormat.formatDefault(surveyRecord2.getSensorYaw()));
						}
					}
					
					if (AppUtils.getInstance().isTpsEnabled())
					{
						SurveyRecordPoint surveyRecordPoint = null;
						if (pointRecord2.tpsPoint != null && pointRecord2.tpsPoint instanceof SurveyRecordPoint)
						{
							surveyRecordPoint = (SurveyRecordPoint) pointRecord2.tpsPoint;
						}
						if (surveyRecordPoint == null)
						{
							// With TPS enabled, a member without a TPS record is skipped, and no
							// row is written for it.
							continue;
						}
						
						int nTpsIndex = fileFields.indexOf(FormatField.FORMAT_FIELD_TPS_S_DIST);
						while (fieldList.size() < nTpsIndex)
						{
							fieldList.add("");
						}
						Observation measurement = surveyRecordPoint.computeOffset();
						if (measurement != null)
						{
							fieldList.add(TextFormat.formatFixed(unitType.convert(measurement.getScaledDistance()), getPrecision()));
							fieldList.add(TextFormat.formatFixed(unitType.convert(measurement.getEastOffset()), getPrecision()));
							fieldList.add(TextFormat.formatFixed(unitType.convert(measurement.getHorizontalDistance()), getPrecision()));
							fieldList.add(geoAngleFormat.format(GeoMath.normalizeAngle(measurement.horizontalAngle + surveyRecordPoint.getHeightOffset()), AngleFormat2.HEMISPHERE_NONE));
							fieldList.add(geoAngleFormat.format(measurement.getDisplayZenith(), AngleFormat2.HEMISPHERE_NONE));
							fieldList.add(measurement.targetSettings.type.getLabel());
							fieldList.add(TextFormat.formatFixed(measurement.targetSettings.getValue(), 1));
							fieldList.add(TextFormat.formatFixed(unitType.convert(measurement.targetSettings.prismHeight), getPrecision()));
							OrientationData stationSetting = surveyRecordPoint.getCoordSetting();
							fieldList.add(stationSetting.coord.pointName);
							fieldList.add(TextFormat.formatFixed(unitType.convert(stationSetting.coord.x), getPrecision()));
							fieldList.add(TextFormat.formatFixed(unitType.convert(stationSetting.coord.y), getPrecision()));
							fieldList.add(TextFormat.formatFixed(unitType.convert(stationSetting.coord.z), getPrecision()));
							fieldList.add(TextFormat.formatFixed(unitType.convert(stationSetting.antennaHeight), getPrecision()));
						}
					}
					
					if (sheet != null)
					{
						try
						{
							for (int k = 0; k < idList4Field.size(); ++k)
							{
								int nField = idList4Field.get(k);
								if (nField >= 0 && nField < fieldList.size())
								{
									sheet.addCell(new Label(k, nPrintRowIndex, fieldList.get(nField), format));
								}
							}
							nPrintRowIndex++;
						}
						catch (WriteException e)
						{
							e.printStackTrace();
						}
					}
					else if (xlsxWriter != null)
					{
						for (int k = 0; k < idList4Field.size(); ++k)
						{
							int nField = idList4Field.get(k);
							if (nField >= 0 && nField < fieldList.size())
							{
								xlsxWriter.setText(nPrintRowIndex, k, fieldList.get(nField));
							}
						}
						nPrintRowIndex++;
					}
					else
					{
						sb.setLength(0);
						for (int k = 0; k < idList4Field.size(); ++k)
						{
							int nField = idList4Field.get(k);
							if (k != 0)
							{
								sb.append(formatSetting.separator.getSeparator());
							}
							if (nField >= 0 && nField < fieldList.size())
							{
								String strValue = TextFormat.quoteIfContains(fieldList.get(nField), formatSetting.separator.getSeparator());
								if (formatSetting.separator == SeparatorType.TYPE_4)
								{
									sb.append(TextFormat.format2("%15s", strValue));
								}
								else
								{
									sb.append(strValue);
								}
							}
						}
						dataOutputStream.writeStringWithCharset((sb.toString() + strParamValue).concat("\r\n"), charset);
					}
				}
			}
		}		
		
		if(sheet != null)
		{
			try
			{
				// Every written row gets height 360 and every field column gets width 20, in jxl
				// row and column units.
				for (int i = 0; i < nPrintRowIndex; ++i)
				{
					sheet.setRowView(i, 360);
				}
				for (int i = 0; i < nFieldCount; ++i)
				{
					sheet.setColumnView(i, 20);
				}
			} catch (WriteException e)
			{
				e.printStackTrace();
			}

			try
			{
				// Errors while writing or closing the workbook are only printed. The copy and scan
				// below still run.
				workbook.write();
				workbook.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			// A cancelled export deletes the partial file at strDestFile. When a cache copy was
			// used, the destination is left untouched.
			if(cancelled)
			{
				try
				{
					new File(strDestFile).delete();
				} catch (Exception e)
				{
				}
			}
			else
			{
				if(!strDestFile.equals(soucePath))
				{
					// A workbook built in the cache is copied to the real destination only after
					// it has been closed.
					FileStorageUtils.copyFile(strDestFile, soucePath);
				}

				// The media scan makes the new file visible to other apps.
				AppUtils.scanFile(soucePath);
			}
		}
		else if(xlsxWriter != null)
		{
			// Image export lasts for one export only and must be turned on again before the next
			// one.
			exportImages = false;
			try
			{
				xlsxWriter.save();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			if(cancelled)
			{
				try
				{
					new File(strDestFile).delete();
				} catch (Exception e)
				{
				}
			}
			else
			{
				if(!strDestFile.equals(soucePath))
				{
					FileStorageUtils.copyFile(strDestFile, soucePath);
				}

				AppUtils.scanFile(soucePath);
			}
		}
		else
		{
			if(cancelled)
			{
				// Cancelling discards the text output instead of closing it.
				dataOutputStream.discard();
			}
			else
			{
				dataOutputStream.close();
			}
		}
		
		// Cancelled QR images are removed from local storage only. Images already copied to USB
		// stay.
		if(cancelled && !photoFolderPath.isEmpty() && usbPhotoFolder == null)
		{				
			FileStorageUtils.deleteDirectory(new File(photoFolderPath));
		}
		
		return !cancelled;
	}

	@Override
	public FormatType getFormatType() {
		return FormatType.FORMAT_TYPE_SURVEY_DATA_EXPORT;
	}

    @Override
    public FunctionType getFunctionType() {
return  FunctionType.TYPE_FUNCTION_FORMAT_POINT_EXPORT;
    }

    /**
     * Builds point entities from the given point ids when config.exportPoints is set, and CAD
     * layers with their entities from the project tables when config.exportCad is set. listPoint
     * is read only when points are exported.
     */
    public boolean exportCadAndPoints(ArrayList<Long> listPoint, String point1, String point2, ExportConfig config) {

        // With neither points nor CAD requested, the method returns false before touching the
        // database.
        if (!config.cadMap && !config.pointLibrary) {
            return false;
        }
// 合并点集合
        java.util.List<PointEntity> mergedList = new ArrayList<>();
        if (config.pointLibrary) {
            for (int i = 0; i < listPoint.size(); ++i) {
                PointRecord point = getProjectData().getPointById(listPoint.get(i));
                // Point ids that no longer resolve to a record are skipped. For example, 5 ids
                // with 1 deleted give 4 entities.
                if (point == null)
                    continue;
                tagNEhCoord ne = point.getNeCoord();
                PointEntity entity = new PointEntity();
                entity.pointName = point.name;
                entity.symbolName = point.code;
                entity.attributeText = point.description;
                entity.label = point.getLabel();
                // x is filled from the northing and y from the easting, with z taken from the
                // height.
                entity.x = ne.getNorth();
                entity.y = ne.getEast();
                entity.z = ne.getHeight();
                mergedList.add(entity);
            }
        }
        mergedList.size();
        // 构建图层 -----------------------------------------------------
        java.util.List<DxfLayer> layers = new ArrayList<>();
        // Holds the layer found for the previous entity. It starts as null so the first entity
        // always triggers a lookup.
        DxfLayer currentLayer = null;
        if (config.cadMap) {
            Cursor cursorCadInfoList = null;
// 1. 加载所有图层
            try {
                // A failed query is swallowed and leaves the cursor null. In that case no layers
                // are built and the layer step is skipped.
                cursorCadInfoList = getProjectData().getDatabase().rawQuery("select * from [CadLayerTable];", null);
            } catch (Exception localException) {
            }

            // Each row becomes one layer in table order. Columns are read by position, so the
            // table's column order must match the indices used here.
            if (cursorCadInfoList != null) {
                boolean result = cursorCadInfoList.moveToFirst();
                while (result) {
                    DxfLayer layer = new DxfLayer();
                    layer.setHandle(cursorCadInfoList.getInt(0));
                    layer.setLayerName(cursorCadInfoList.getString(1));
                    layer.setColor(cursorCadInfoList.getInt(2));
                    // Visibility and editability are stored as integers, and only the value 1
                    // counts as true. For example, 2 reads as false.
                    layer.setVisible(cursorCadInfoList.getInt(3) == 1);
                    layer.setEditable(cursorCadInfoList.getInt(4) == 1);
                    layer.setLineWidth(cursorCadInfoList.getDouble(5));
                    layer.setLineType((short) cursorCadInfoList.getInt(6)); // Line style
                    // The extension blob is read from column 8 only when the table has more than
                    // eight columns, so layer tables without it still load. Column 7 is not read.
                    if (cursorCadInfoList.getColumnCount() > 8) {
                        layer.parseExtensions(cursorCadInfoList.getBlob(8));
                    }

                    layers.add(layer);
                    result = cursorCadInfoList.moveToNext();
                }
                cursorCadInfoList.close();
            }

// 2. 分配实体到图层
            try {
                // The entity rows are read after all layers are loaded, because each entity is
                // attached by looking up its layer handle in the layers list.
                cursorCadInfoList = getProjectData().getDatabase().rawQuery("select * from CadEntityTable;", null);
            } catch (Exception localException) {
            }

            if (cursorCadInfoList != null) {
                boolean result = cursorCadInfoList.moveToFirst();
                while (result) {
                    CadElement entity = null;
                    // Column 2 holds the entity type code. Any code without a case below leaves
                    // entity null, and that row is skipped without an error.
                    switch (EntityType.fromCode(cursorCadInfoList.getInt(2))) {
                        case ENTITY_TYPE_POLYLINE: {
                            entity = new LabeledPolyline();
                            break;
                        }
                        case ENTITY_TYPE_LWPOLYLINE: {
                            entity = new MixedPolyline();
                            break;
                        }
                        case ENTITY_TYPE_SPLINE: {
                            entity = new LabeledSpline();
                            break;
                        }
                        case ENTITY_TYPE_ELLIPSE: {
                            entity = new EllipseElement();
                            break;
                        }
                        case ENTITY_TYPE_POLYGON: {
                            entity = new PolygonElement();
                            break;
                        }
                        case ENTITY_TYPE_CIRCLE_3P: {
                            entity = new ThreePointCircleElement();
                            break;
                        }
                        case ENTITY_TYPE_SQUARE: {
                            entity = new SquareElement();
                            break;
                        }
                        case ENTITY_TYPE_SQUARE_CENTER: {
                            entity = new SquareCenterElement();
                            break;
                        }
                        case ENTITY_TYPE_RECT_BASE: {
                            entity = new RectElement();
                            break;
                        }
                        case ENTITY_TYPE_RECT_CENTER: {
                            entity = new RectCenterElement();
                            break;
                        }
                        case ENTITY_TYPE_B_SPLINE: {
                            entity = new LabelledSpline();
                            break;
                        }
                        case ENTITY_TYPE_ARC_3P: {
                            entity = new ThreePointArc();
                            break;
                        }

                        case ENTITY_TYPE_CAD_POINT: {
                            entity = new CadPointElement();
                            break;
                        }
                        case ENTITY_TYPE_CAD_LINE: {
                            entity = new CadLineElement();
                            break;
                        }
                        case ENTITY_TYPE_CAD_POLYLINE:
                            entity = new CadPolylineEntity();
                            break;
                        case ENTITY_TYPE_CAD_LWPOLYLINE:
                            entity = new CadPolylineElement();
                            break;
                        case ENTITY_TYPE_CAD_POLYGON:
                            entity = new CadPolygon();
                            break;
                        case ENTITY_TYPE_CAD_ARC:
                            entity = new ArcEntity();
                            break;
                        case ENTITY_TYPE_CAD_CIRCLE: {
                            entity = new CadCircle();
                            break;
                        }
                        case ENTITY_TYPE_CAD_ELLIPSE: {
                            entity = new EllipseArcElement();
                            break;
                        }
                        case ENTITY_TYPE_CAD_SPLINE: {
                            entity = new SplineElement();
                            break;
                        }
                        case ENTITY_TYPE_CAD_BSPLINE: {
                            entity = new BSplineEntity();
                            break;
                        }
                        case ENTITY_TYPE_CAD_TEXT: {
                            entity = new TextEntity2();
                            break;
                        }
                        case ENTITY_TYPE_CAD_MTEXT: {
                            entity = new MTextEntity();
                            break;
                        }
                        case ENTITY_TYPE_CAD_IMAGE: {
                            entity = new CadImageElement();
                            break;
                        }
                        case ENTITY_TYPE_CAD_XLINE: {
                            entity = new XLine();
                            break;
                        }
                        case ENTITY_TYPE_CAD_RAY: {
                            entity = new RayEntity();
                            break;
                        }
                        default: {
                            break;
                        }
                    }

                    if (entity != null) {
                        entity.setColorIndex(cursorCadInfoList.getInt(3));
                        // A row whose geometry blob cannot be parsed is skipped. The cursor has to
                        // be advanced before the continue, otherwise the loop would read the same
                        // row forever.
                        if (!entity.readFrom(cursorCadInfoList.getBlob(4))) {
                            result = cursorCadInfoList.moveToNext();
                            continue;

                        }


                        // The handle is taken from column 0 and the layer handle from column 1,
                        // and only after the blob parsed successfully.
                        entity.setHandle(cursorCadInfoList.getInt(0));
                        int layerID = cursorCadInfoList.getInt(1);
                        // Consecutive entities usually share a layer, so the last resolved layer
                        // is kept and the list is only searched when the layer handle changes. The
                        // search does not stop at the first hit, so if two layers share a handle
                        // the later one in the list wins.
                        if (null == currentLayer || layerID != currentLayer.getHandle()) {
                            currentLayer = null;
                            for (int i = 0; i < layers.size(); ++i) {
                                if (layers.get(i).getHandle() == layerID) {
                                    currentLayer = layers.get(i);
                                }
                            }
                        }

                        // Entities whose layer handle matches no loaded layer are dropped,
                        // including every entity when the layer query produced no rows.
                        if (null != currentLayer) {
                            currentLayer.addEntity(entity);
                        }
                    }


                    result = cursorCadInfoList.moveToNext();
                }
                cursorCadInfoList.close();
            }
        }

        return false;

    }
	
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
		if (logFile.exists() || !logFile.openForWrite())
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
					if (coordSystemPara.getProjectParam().getGridIndex() == 1)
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
					if (coordSystemPara.getProjectParam().getGridIndex() == 1)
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
			else if(pointRecord.getPointType().isSurvey())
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
			ArrayList<PointRecord>	pointSubArray = this.getProjectData().getStakeoutPointRecords(pointRecord.pointNumber);
			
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
			html += "<td style='background-color:white;'>"+angleFormatAngle.formatDefault(dataPoint.getSensorRoll()) +"</td>\r\n</tr>\r\n";
			
			html += "<tr>\r\n<th class=\"td_left\">Sensor Pitch</th>\r\n";
			html += "<td class=\"td_left\">"+angleFormatAngle.formatDefault(dataPoint.getSensorPitch()) +"</td>\r\n</tr>\r\n";
			
			html += "<tr>\r\n<th class=\"td_left\">Sensor Angle</th>\r\n";
			html += "<td style='background-color:white;'>"+angleFormatAngle.formatDefault(dataPoint.getSensorAngle()) +"</td>\r\n</tr>\r\n";
			
			html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.label_point_detail_projected_angle) +"</th>\r\n";
			html += "<td class=\"td_left\">"+angleFormatAngle.formatDefault(dataPoint.getAzimuth()) +"</td>\r\n</tr>\r\n";
			
			html += "<tr>\r\n<th class=\"td_left\">"+AppUtils.getStringRes(R.string.label_point_detail_inclined_angle) +"</th>\r\n";
			html += "<td style='background-color:white;'>"+angleFormatAngle.formatDefault(dataPoint.getTiltAngle()) +"</td>\r\n</tr>\r\n";
			
			//仪器
			if(AppUtils.getConfig().isDeviceInfoEnabled())
			{
			html += "<tr>\r\n<th class=\"td_left\">"+ AppUtils.getStringRes(R.string.label_detail_device_info_serial) +"</th>\r\n";
			html += "<td style='background-color:white;'>"+dataPoint.getOperatorName() +"</td>\r\n</tr>\r\n";
			
			html += "<tr>\r\n<th class=\"td_left\">"+ AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version) +"</th>\r\n";
			html += "<td style='background-color:white;'>"+dataPoint.getReceiverFirmware() +"</td>\r\n</tr>\r\n";
			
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

  /**
   * The sceenCoordinate flag is passed through unchanged and an empty string is supplied as the
   * last argument.
   */
  public boolean writeReport(ArrayList<Long> listIndex, String pathName, boolean sceenCoordinate) {
    return writeHtmlReport(listIndex, pathName, sceenCoordinate, "");
  }

  // 重载预设置格式列表
  @Override
  public void releaseResources() {
    // The list is cleared first so that calling this method again rebuilds it rather than
    // appending a second copy of every preset.
    presetItems.clear();

    // One scratch list is reused for each preset's field order; it is cleared before each refill,
    // and encodeFields is called before the next clear, so each preset's formatString carries its
    // own field order.
    ArrayList<FormatField> arrayListTmp = new ArrayList<>();
    arrayListTmp.add(FormatField.FORMAT_FIELD_NAME);
    arrayListTmp.add(FormatField.FORMAT_FIELD_CODE);
    arrayListTmp.add(FormatField.FORMAT_FIELD_EAST);
    arrayListTmp.add(FormatField.FORMAT_FIELD_NORTH);
    arrayListTmp.add(FormatField.FORMAT_FIELD_ELEVATION);

    FormatSetting formatSetting = new FormatSetting();
    // The first preset puts code second and east before north; other presets swap east and north,
    // so changing one order does not change the others.
    formatSetting.index = FormatType2.FormatType_CASS.getValue();
    formatSetting.selectable = true;
    formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_cass);
    formatSetting.fieldSpec = FormatSetting.encodeFields(arrayListTmp);
    formatSetting.separator = SeparatorType.TYPE_0;
    formatSetting.fileType = FileType.TYPE_DAT;
    presetItems.add(formatSetting);

    // The WSP preset is added only for this one app id, and it uses separator TYPE_2 and a txt
    // file rather than the TYPE_0 used by most presets.
    if (AppUtils.getCurrentAppId() == AppId.APP_ID_SURVEY_ART_GEO) {
      arrayListTmp.clear();
      arrayListTmp.add(FormatField.FORMAT_FIELD_NAME);
      arrayListTmp.add(FormatField.FORMAT_FIELD_NORTH);
      arrayListTmp.add(FormatField.FORMAT_FIELD_EAST);
      arrayListTmp.add(FormatField.FORMAT_FIELD_ELEVATION);
      arrayListTmp.add(FormatField.FORMAT_FIELD_CODE);

      formatSetting = new FormatSetting();
      formatSetting.index = FormatType2.FormatType_WSP.getValue();
      formatSetting.selectable = true;
      formatSetting.label = "wsp";
      formatSetting.fieldSpec = FormatSetting.encodeFields(arrayListTmp);
      formatSetting.separator = SeparatorType.TYPE_2;
      formatSetting.fileType = FileType.TYPE_TXT;
      presetItems.add(formatSetting);
    }

    arrayListTmp.clear();
    arrayListTmp.add(FormatField.FORMAT_FIELD_NAME);
    arrayListTmp.add(FormatField.FORMAT_FIELD_NORTH);
    arrayListTmp.add(FormatField.FORMAT_FIELD_EAST);
    arrayListTmp.add(FormatField.FORMAT_FIELD_ELEVATION);
    arrayListTmp.add(FormatField.FORMAT_FIELD_CODE);

    formatSetting = new FormatSetting();
    formatSetting.index = FormatType2.FormatType_SURVEY_NEH.getValue();
    formatSetting.selectable = true;
    formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_xyh);
    formatSetting.fieldSpec = FormatSetting.encodeFields(arrayListTmp);
    formatSetting.separator = SeparatorType.TYPE_0;
    formatSetting.fileType = FileType.TYPE_DAT_TXT_CSV;
    presetItems.add(formatSetting);

    // This CSV preset is added only for this one app id, with a fixed display name instead of a
    // string resource, so it is not localized.
    if (AppUtils.getCurrentAppId() == AppId.APP_ID_SURVEY_K_PAD) {
      arrayListTmp.clear();
      arrayListTmp.add(FormatField.FORMAT_FIELD_NAME);
      arrayListTmp.add(FormatField.FORMAT_FIELD_NORTH);
      arrayListTmp.add(FormatField.FORMAT_FIELD_EAST);
      arrayListTmp.add(FormatField.FORMAT_FIELD_ELEVATION);
      arrayListTmp.add(FormatField.FORMAT_FIELD_CODE);

      formatSetting = new FormatSetting();
      formatSetting.index = FormatType2.FormatType_CSV.getValue();
      formatSetting.selectable = true;
      formatSetting.label = "CSV(X Y X 코드)";
      formatSetting.fieldSpec = FormatSetting.encodeFields(arrayListTmp);
      formatSetting.separator = SeparatorType.TYPE_0;
      formatSetting.fileType = FileType.TYPE_CSV;
      presetItems.add(formatSetting);
    }

    arrayListTmp.clear();
    arrayListTmp.add(FormatField.FORMAT_FIELD_NAME);
    arrayListTmp.add(FormatField.FORMAT_FIELD_LATITUDE);
    arrayListTmp.add(FormatField.FORMAT_FIELD_LONGITUDE);
    arrayListTmp.add(FormatField.FORMAT_FIELD_ALTITUDE);
    arrayListTmp.add(FormatField.FORMAT_FIELD_CODE);

    formatSetting = new FormatSetting();
    formatSetting.index = FormatType2.FormatType_SURVEY_BLH.getValue();
    formatSetting.selectable = true;
    formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_blh);
    formatSetting.fieldSpec = FormatSetting.encodeFields(arrayListTmp);
    formatSetting.separator = SeparatorType.TYPE_0;
    formatSetting.fileType = FileType.TYPE_DAT_TXT_CSV;
    presetItems.add(formatSetting);

    // The covariance preset is main brand only; it extends the BLH field list with all nine
    // covariance terms in row-major order CXX through CZZ.
    if (AppUtils.getCurrentAppId().isMainBrand()) {
      arrayListTmp.clear();
      arrayListTmp.add(FormatField.FORMAT_FIELD_NAME);
      arrayListTmp.add(FormatField.FORMAT_FIELD_LATITUDE);
      arrayListTmp.add(FormatField.FORMAT_FIELD_LONGITUDE);
      arrayListTmp.add(FormatField.FORMAT_FIELD_ALTITUDE);
      arrayListTmp.add(FormatField.FORMAT_FIELD_CODE);
      arrayListTmp.add(FormatField.FORMAT_FIELD_COVARIANCE_CXX);
      arrayListTmp.add(FormatField.FORMAT_FIELD_COVARIANCE_CXY);
      arrayListTmp.add(FormatField.FORMAT_FIELD_COVARIANCE_CXZ);
      arrayListTmp.add(FormatField.FORMAT_FIELD_COVARIANCE_CYX);
      arrayListTmp.add(FormatField.FORMAT_FIELD_COVARIANCE_CYY);
      arrayListTmp.add(FormatField.FORMAT_FIELD_COVARIANCE_CYZ);
      arrayListTmp.add(FormatField.FORMAT_FIELD_COVARIANCE_CZX);
      arrayListTmp.add(FormatField.FORMAT_FIELD_COVARIANCE_CZY);
      arrayListTmp.add(FormatField.FORMAT_FIELD_COVARIANCE_CZZ);

      formatSetting = new FormatSetting();
      formatSetting.index = FormatType2.FormatType_SURVEY_BLH_2.getValue();
      formatSetting.selectable = true;
      formatSetting.label = StringUtils.format(
              "%s[%s]",
              AppUtils.getStringRes(R.string.label_format_export_name_blh),
              AppUtils.getStringRes(R.string.label_point_detail_covariance));
      formatSetting.fieldSpec = FormatSetting.encodeFields(arrayListTmp);
      formatSetting.separator = SeparatorType.TYPE_0;
      formatSetting.fileType = FileType.TYPE_DAT_TXT_CSV;
      presetItems.add(formatSetting);
    }

    if (AppUtils.getCurrentAppId().isRegular()) {
      // Here the scratch variable is replaced by the list getDefaultFields returns rather than
      // refilled; later blocks still call clear() on whatever this variable now holds, so that
      // list must be one this class may modify.
      arrayListTmp = getDefaultFields();

      formatSetting = new FormatSetting();
      formatSetting.index = FormatType2.FormatType_SURVEY_POINT_CSV.getValue();
      formatSetting.selectable = true;
      // Mirror of the TPS naming: "[GNSS]" is appended only when the app id is also restricted, so
      // the two point CSV presets can be told apart in the list.
      formatSetting.label = StringUtils.format(
          "%s%s",
          AppUtils.getStringRes(R.string.label_format_export_name_csv),
          AppUtils.getCurrentAppId().isRestricted() ? "[GNSS]" : "");
      formatSetting.fieldSpec = FormatSetting.encodeFields(arrayListTmp);
      formatSetting.separator = SeparatorType.TYPE_0;
      formatSetting.fileType = FileType.TYPE_CSV;
      // Presets that set hasHeader write a header row; the others leave the default from
      // FormatSetting.
      formatSetting.hasHeader = true;
      presetItems.add(formatSetting);
    }

    if (AppUtils.getCurrentAppId().isRestricted()) {
      // Same reassignment as above, now to the list from getTpsFields; when both this and the
      // regular branch run, the clear() calls further down act on the TPS list.
      arrayListTmp = getTpsFields();

      formatSetting = new FormatSetting();
      formatSetting.index = FormatType2.FormatType_SURVEY_POINT_TPS_CSV.getValue();
      formatSetting.selectable = true;
      // The "[TPS]" suffix is added only when the app id is both restricted and regular, so the
      // two CSV presets then get distinct names; an app that is only restricted shows the plain
      // CSV name.
      formatSetting.label = StringUtils.format("%s%s", AppUtils.getStringRes(R.string.label_format_export_name_csv),
		  AppUtils.getCurrentAppId().isRegular() ? "[TPS]" : "");
      formatSetting.fieldSpec = FormatSetting.encodeFields(arrayListTmp);
      formatSetting.separator = SeparatorType.TYPE_0;
      formatSetting.fileType = FileType.TYPE_CSV;
      formatSetting.hasHeader = true;
      presetItems.add(formatSetting);
    }

    formatSetting = new FormatSetting();
    formatSetting.index = FormatType2.FormatType_CAD.getValue();
    formatSetting.selectable = true;
    formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_cad);
    formatSetting.fieldSpec = "";
    formatSetting.separator = SeparatorType.TYPE_NULL;
    formatSetting.fileType = FileType.TYPE_DXF;
    presetItems.add(formatSetting);

    // CAD presets share one display name for DXF and DWG; only type and fileType distinguish them.
    formatSetting = new FormatSetting();
    formatSetting.index = FormatType2.FormatType_DWG.getValue();
    formatSetting.selectable = true;
    formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_cad);
    formatSetting.fieldSpec = "";
    formatSetting.separator = SeparatorType.TYPE_NULL;
    formatSetting.fileType = FileType.TYPE_DWG;
    presetItems.add(formatSetting);

    // The shapefile presets carry no field list; formatString here holds the localized NEH or BLH
    // label, and this preset and the BLH one share the same display name, so the two are told
    // apart by type.
    FormatSetting formatShapeXYH = new FormatSetting();
    formatShapeXYH.index = FormatType2.FormatType_SHP_NEh.getValue();
    formatShapeXYH.label = AppUtils.getStringRes(R.string.label_format_name_shp);
    // This formatString is display text and does not come from encodeFields, so it must not be
    // decoded as a field list.
    formatShapeXYH.fieldSpec = AppUtils.getStringRes(R.string.label_format_export_name_xyh);
    formatShapeXYH.separator = SeparatorType.TYPE_NULL;
    formatShapeXYH.fileType = FileType.TYPE_SHP;
    presetItems.add(formatShapeXYH);

    FormatSetting formatShapeBLH = new FormatSetting();
    formatShapeBLH.index = FormatType2.FormatType_SHP_BLH.getValue();
    formatShapeBLH.label = AppUtils.getStringRes(R.string.label_format_name_shp);
    formatShapeBLH.fieldSpec = AppUtils.getStringRes(R.string.label_format_export_name_blh);
    formatShapeBLH.separator = SeparatorType.TYPE_NULL;
    formatShapeBLH.fileType = FileType.TYPE_SHP;
    presetItems.add(formatShapeBLH);

    FormatSetting formatSettingKML = new FormatSetting();
    formatSettingKML.index = FormatType2.FormatType_KML.getValue();
    formatSettingKML.label = AppUtils.getStringRes(R.string.label_format_export_name_kml);
    formatSettingKML.fieldSpec = "";
    formatSettingKML.separator = SeparatorType.TYPE_NULL;
    formatSettingKML.fileType = FileType.TYPE_KML;
    presetItems.add(formatSettingKML);

    // KML and KMZ likewise share a name and differ by type and fileType.
    FormatSetting formatSettingKMZ = new FormatSetting();
    formatSettingKMZ.index = FormatType2.FormatType_KMZ.getValue();
    formatSettingKMZ.label = AppUtils.getStringRes(R.string.label_format_export_name_kml);
    formatSettingKMZ.fieldSpec = "";
    formatSettingKMZ.separator = SeparatorType.TYPE_NULL;
    formatSettingKMZ.fileType = FileType.TYPE_KMZ;
    presetItems.add(formatSettingKMZ);

    FormatSetting formatSettingGPX = new FormatSetting();
    formatSettingGPX.index = FormatType2.FormatType_GPX.getValue();
    formatSettingGPX.label = AppUtils.getStringRes(R.string.label_format_export_name_gpx);
    formatSettingGPX.fieldSpec = "";
    formatSettingGPX.separator = SeparatorType.TYPE_NULL;
    formatSettingGPX.fileType = FileType.TYPE_GPX;
    presetItems.add(formatSettingGPX);

    // The map preview image export is added for main brand builds and additionally for the cloud
    // map app id.
    if (AppUtils.getCurrentAppId().isMainBrand()
        || AppUtils.getCurrentAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP) {
      FormatSetting formatSettingPreviewMap = new FormatSetting();
      formatSettingPreviewMap.index = FormatType2.FormatType_PREVIEW_MAP.getValue();
      formatSettingPreviewMap.label = AppUtils.getStringRes(R.string.stakeout_map_preview);
      formatSettingPreviewMap.fieldSpec = "";
      formatSettingPreviewMap.separator = SeparatorType.TYPE_NULL;
      formatSettingPreviewMap.fileType = FileType.TYPE_JPEG;
      presetItems.add(formatSettingPreviewMap);

    }

    // Everything from here to the matching brace is added only for regular app ids; a
    // restricted-only build skips all the DOL, XLS brief/complete and PD presets.
    if (AppUtils.getCurrentAppId().isRegular()) {
      arrayListTmp.clear();
      // Full DOL field order; the device and software fields below are appended only for main
      // brand builds, so the column count of this CSV depends on the app id.
      arrayListTmp.add(FormatField.FORMAT_FIELD_ID);
      arrayListTmp.add(FormatField.FORMAT_FIELD_NAME);
      arrayListTmp.add(FormatField.FORMAT_FIELD_CODE);
	  arrayListTmp.add(FormatField.FORMAT_FIELD_POINT_TYPE);
      arrayListTmp.add(FormatField.FORMAT_FIELD_NORTH);
      arrayListTmp.add(FormatField.FORMAT_FIELD_EAST);
      arrayListTmp.add(FormatField.FORMAT_FIELD_ELEVATION);
      arrayListTmp.add(FormatField.FORMAT_FIELD_LATITUDE);
      arrayListTmp.add(FormatField.FORMAT_FIELD_LONGITUDE);
      arrayListTmp.add(FormatField.FORMAT_FIELD_ALTITUDE);
      arrayListTmp.add(FormatField.FORMAT_FIELD_X);
      arrayListTmp.add(FormatField.FORMAT_FIELD_Y);
      arrayListTmp.add(FormatField.FORMAT_FIELD_Z);
      arrayListTmp.add(FormatField.FORMAT_FIELD_REF_ID);
      arrayListTmp.add(FormatField.FORMAT_FIELD_REF_LATITUDE);
      arrayListTmp.add(FormatField.FORMAT_FIELD_REF_LONGITUDE);
      arrayListTmp.add(FormatField.FORMAT_FIELD_REF_ALTITUDE);
      arrayListTmp.add(FormatField.FORMAT_FIELD_ANTENNA_TYPE);
      arrayListTmp.add(FormatField.FORMAT_FIELD_ANTENNA_MEASURE_HEIGHT);
      arrayListTmp.add(FormatField.FORMAT_FIELD_ANTENNA_HEIGHT);
      arrayListTmp.add(FormatField.FORMAT_FIELD_ANTENNA_MEASURE_TYPE);

      arrayListTmp.add(FormatField.FORMAT_FIELD_EPOCH_COUNT);
      arrayListTmp.add(FormatField.FORMAT_FIELD_START_TIME);
      arrayListTmp.add(FormatField.FORMAT_FIELD_END_TIME);
      arrayListTmp.add(FormatField.FORMAT_FIELD_PDOP);
      arrayListTmp.add(FormatField.FORMAT_FIELD_HDOP);
      arrayListTmp.add(FormatField.FORMAT_FIELD_VDOP);
      arrayListTmp.add(FormatField.FORMAT_FIELD_TRACKED_SATE_NUM);
      arrayListTmp.add(FormatField.FORMAT_FIELD_SOLUTION_NUM);
      arrayListTmp.add(FormatField.FORMAT_FIELD_SOLUTION_STATE);

      arrayListTmp.add(FormatField.FORMAT_FIELD_RMS);
      arrayListTmp.add(FormatField.FORMAT_FIELD_HRMS);
      arrayListTmp.add(FormatField.FORMAT_FIELD_ELEV_MASK);

      arrayListTmp.add(FormatField.FORMAT_FIELD_DIFF_DELAY_WORST);
      arrayListTmp.add(FormatField.FORMAT_FIELD_DIFF_DELAY_BEST);

	  if (AppUtils.getCurrentAppId().isMainBrand()) {
		arrayListTmp.add(FormatField.FORMAT_FIELD_INSTRUMENT_SERIAL);
		arrayListTmp.add(FormatField.FORMAT_FIELD_DEVICE_FIRMWARE);
		arrayListTmp.add(FormatField.FORMAT_FIELD_CONTROLLER_SN);
		arrayListTmp.add(FormatField.FORMAT_FIELD_SOFTWARE_VERSION);
	  }

      formatSetting = new FormatSetting();
      formatSetting.index = FormatType2.FormatType_DOL_CSV.getValue();
      formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_dol_csv);
      formatSetting.fieldSpec = FormatSetting.encodeFields(arrayListTmp);
      formatSetting.separator = SeparatorType.TYPE_0;
      formatSetting.fileType = FileType.TYPE_CSV;
      formatSetting.hasHeader = true;
      presetItems.add(formatSetting);

      // The DOL HTML preset reuses the DOL CSV display name, so it is distinguished by type and
      // fileType only.
      if (AppUtils.getCurrentAppId().isProSeries()) {
        formatSetting = new FormatSetting();
        formatSetting.index = FormatType2.FormatType_DOL_HTML.getValue();
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_dol_csv);
        formatSetting.fieldSpec = "";
        // HTML presets here use separator TYPE_0 even with an empty formatString, unlike the other
        // field-less presets that use TYPE_NULL.
        formatSetting.separator = SeparatorType.TYPE_0;
        formatSetting.fileType = FileType.TYPE_HTML;
        presetItems.add(formatSetting);
      }

      formatSetting = new FormatSetting();
      formatSetting.index = FormatType2.FormatType_DOL_HTML_COMPLETE.getValue();
      formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_dol_html_complete);
      formatSetting.fieldSpec = "";
      formatSetting.separator = SeparatorType.TYPE_0;
      formatSetting.fileType = FileType.TYPE_HTML;
      presetItems.add(formatSetting);

      formatSetting = new FormatSetting();
      formatSetting.index = FormatType2.FormatType_DOL_HTML_BRIEF.getValue();
      formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_dol_html_brief);
      formatSetting.fieldSpec = "";
      formatSetting.separator = SeparatorType.TYPE_0;
      formatSetting.fileType = FileType.TYPE_HTML;
      presetItems.add(formatSetting);

      // The AGKK preset needs both regional formats and an English or Bulgarian locale; since the
      // locale is read when this runs, the list changes if it is rebuilt after a language switch.
      if (AppUtils.getCurrentAppId().hasRegionalFormats() && (AppUtils.getLocale().getLanguage().equals("en") || AppUtils.getLocale()
          .getLanguage().equals("bg"))) {
        formatSetting = new FormatSetting();
        formatSetting.index = FormatType2.FormatType_AGKK_BG_HTML.getValue();
        formatSetting.label = "AGKK - BG file format";
        formatSetting.fieldSpec = "";
        formatSetting.separator = SeparatorType.TYPE_0;
        formatSetting.fileType = FileType.TYPE_HTML;
        presetItems.add(formatSetting);
      }

      // RTKFrame is added only for this one app id and writes a header row with local date-time
      // between the grid and geodetic coordinates.
      if (AppUtils.getCurrentAppId() == AppId.APP_ID_SURVEY_ALPHA_SURPRO_RU) {
        arrayListTmp.clear();
        arrayListTmp.add(FormatField.FORMAT_FIELD_NAME);
        arrayListTmp.add(FormatField.FORMAT_FIELD_CODE);
        arrayListTmp.add(FormatField.FORMAT_FIELD_NORTH);
        arrayListTmp.add(FormatField.FORMAT_FIELD_EAST);
        arrayListTmp.add(FormatField.FORMAT_FIELD_ELEVATION);
        arrayListTmp.add(FormatField.FORMAT_FIELD_LOCAL_DATE_TIME);
        arrayListTmp.add(FormatField.FORMAT_FIELD_LATITUDE);
        arrayListTmp.add(FormatField.FORMAT_FIELD_LONGITUDE);
        arrayListTmp.add(FormatField.FORMAT_FIELD_ALTITUDE);

        formatSetting = new FormatSetting();
        formatSetting.index = FormatType2.FormatType_RTKFrame.getValue();
        formatSetting.label = "RTKFrame";
        formatSetting.fieldSpec = FormatSetting.encodeFields(arrayListTmp);
        formatSetting.hasHeader = true;
        formatSetting.separator = SeparatorType.TYPE_0;
        formatSetting.fileType = FileType.TYPE_TXT;
        presetItems.add(formatSetting);
      }

      formatSetting = new FormatSetting();
      formatSetting.index = FormatType2.FormatType_REPORT_XLS_BRIEF.getValue();
      // Brief and complete XLS names get the "[GNSS]" suffix under the same condition as the point
      // CSV, to tell them from the restricted XLS preset added below.
      formatSetting.label = StringUtils.format(
          "%s%s",
          AppUtils.getStringRes(R.string.label_format_export_name_xls_brief),
          AppUtils.getCurrentAppId().isRestricted() ? "[GNSS]" : "");
      formatSetting.fieldSpec = "";
      formatSetting.separator = SeparatorType.TYPE_NULL;
      formatSetting.fileType = FileType.TYPE_XLS;
      presetItems.add(formatSetting);

      formatSetting = new FormatSetting();
      formatSetting.index = FormatType2.FormatType_REPORT_XLS_COMPLETE.getValue();
      formatSetting.label = StringUtils.format(
          "%s%s",
          AppUtils.getStringRes(R.string.label_format_export_name_xls_complete),
          AppUtils.getCurrentAppId().isRestricted() ? "[GNSS]" : "");
      formatSetting.fieldSpec = "";
      formatSetting.separator = SeparatorType.TYPE_NULL;
      formatSetting.fileType = FileType.TYPE_XLS;
      presetItems.add(formatSetting);

      // The PD preset reuses the plain CSV display name and is limited to pro series and the three
      // listed app ids.
      if (AppUtils.getCurrentAppId().isProSeries()
          || AppUtils.getCurrentAppId() == AppId.APP_ID_SURVEY_TX_INPAD
          || AppUtils.getCurrentAppId() == AppId.APP_ID_SURVEY_TX_INSURVEY
          || AppUtils.getCurrentAppId() == AppId.APP_ID_SURVEY_TX_TMAP) {
        formatSetting = new FormatSetting();
        formatSetting.index = FormatType2.FormatType_SURPAD_PD.getValue();
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_csv);
        formatSetting.fieldSpec = "";
        formatSetting.separator = SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_PD;
        presetItems.add(formatSetting);
      }
    }

    // The restricted XLS report sits outside the regular block, so a restricted-only build still
    // gets one XLS report; "[TPS]" is added only when both flags hold.
    if (AppUtils.getCurrentAppId().isRestricted()) {
      formatSetting = new FormatSetting();
      formatSetting.index = FormatType2.FormatType_REPORT_XLS.getValue();
      formatSetting.label = StringUtils.format(
              "%s%s",
              AppUtils.getStringRes(R.string.label_format_export_name_xls),
              AppUtils.getCurrentAppId().isRegular() ? "[TPS]" : "");
      formatSetting.fieldSpec = "";
      formatSetting.separator = SeparatorType.TYPE_NULL;
      formatSetting.fileType = FileType.TYPE_XLS;
      presetItems.add(formatSetting);
    }

    // The transect report CSV is offered only for this one app id.
    if (AppUtils.getCurrentAppId() == AppId.APP_ID_SURVEY_K_PAD) {
      formatSetting = new FormatSetting();
      formatSetting.index = FormatType2.FormatType_Transect_REPORT_CSV.getValue();
      formatSetting.selectable = true;
      formatSetting.label = AppUtils.getStringRes(R.string.label_export_section_report_csv);
      formatSetting.fieldSpec = "";
      formatSetting.separator = SeparatorType.TYPE_0;
      formatSetting.fileType = FileType.TYPE_CSV;
      presetItems.add(formatSetting);
    }

    arrayListTmp.clear();
    arrayListTmp.add(FormatField.FORMAT_FIELD_NAME);
    arrayListTmp.add(FormatField.FORMAT_FIELD_EAST);
    arrayListTmp.add(FormatField.FORMAT_FIELD_NORTH);
    arrayListTmp.add(FormatField.FORMAT_FIELD_ELEVATION);
    arrayListTmp.add(FormatField.FORMAT_FIELD_CODE);

    formatSetting = new FormatSetting();
    formatSetting.index = FormatType2.FormatType_CASS_NCN.getValue();
    formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_cass_ncn);
    formatSetting.fieldSpec = FormatSetting.encodeFields(arrayListTmp);
    // CASS NCN uses separator TYPE_2 with name, east, north, elevation, code, an order different
    // from the first CASS preset.
    formatSetting.separator = SeparatorType.TYPE_2;
    formatSetting.fileType = FileType.TYPE_NCN;
    presetItems.add(formatSetting);

    // This field order is built but never encoded: the PXY preset below sets formatString to
    // empty, so the list has no effect on it.
    arrayListTmp.clear();
    arrayListTmp.add(FormatField.FORMAT_FIELD_NAME);
    arrayListTmp.add(FormatField.FORMAT_FIELD_EAST);
    arrayListTmp.add(FormatField.FORMAT_FIELD_CODE);
    arrayListTmp.add(FormatField.FORMAT_FIELD_NORTH);
    arrayListTmp.add(FormatField.FORMAT_FIELD_ELEVATION);

    formatSetting = new FormatSetting();
    formatSetting.index = FormatType2.FormatType_PXY.getValue();
    formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_pxy);
    formatSetting.fieldSpec = "";
    formatSetting.separator = SeparatorType.TYPE_2;
    formatSetting.fileType = FileType.TYPE_PXY;
    presetItems.add(formatSetting);

    formatSetting = new FormatSetting();
    formatSetting.index = FormatType2.FormatType_CRD.getValue();
    formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_crd);
    formatSetting.fieldSpec = "";
    formatSetting.separator = SeparatorType.TYPE_NULL;
    formatSetting.fileType = FileType.TYPE_CRD;
    presetItems.add(formatSetting);

    // SDR export is offered only for restricted app ids and is marked common, unlike most presets
    // added after the CASS and NEH group.
    if (AppUtils.getCurrentAppId().isRestricted()) {
      formatSetting = new FormatSetting();
      formatSetting.index = FormatType2.FormatType_SDR.getValue();
      formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_sdr);
      formatSetting.selectable = true;
      formatSetting.fieldSpec = "";
      formatSetting.separator = SeparatorType.TYPE_NULL;
      formatSetting.fileType = FileType.TYPE_SDR;
      presetItems.add(formatSetting);
    }

    formatSetting = new FormatSetting();
    formatSetting.index = FormatType2.FormatType_GEOJSON.getValue();
    formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_geojson);
    formatSetting.fieldSpec = "";
    formatSetting.separator = SeparatorType.TYPE_NULL;
    formatSetting.fileType = FileType.TYPE_GEOJSON;
    presetItems.add(formatSetting);

    formatSetting = new FormatSetting();
    formatSetting.index = FormatType2.FormatType_JSON.getValue();
    formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_json);
    formatSetting.fieldSpec = "";
    formatSetting.separator = SeparatorType.TYPE_NULL;
    formatSetting.fileType = FileType.TYPE_JSON;
    presetItems.add(formatSetting);

    formatSetting = new FormatSetting();
    formatSetting.index = FormatType2.FormatType_DSM_XML.getValue();
    formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_landxml);
    // The LandXML preset stores the triangle file label as its formatString, again as text and not
    // as an encoded field list.
    formatSetting.fieldSpec = AppUtils.getStringRes(R.string.string_elevation_control_type_triangle_file);
    formatSetting.separator = SeparatorType.TYPE_NULL;
    formatSetting.fileType = FileType.TYPE_XML;
    presetItems.add(formatSetting);

    formatSetting = new FormatSetting();
    formatSetting.index = FormatType2.FormatType_CST.getValue();
    formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_cst);
    formatSetting.fieldSpec = "";
    formatSetting.separator = SeparatorType.TYPE_NULL;
    formatSetting.fileType = FileType.TYPE_CST;
    presetItems.add(formatSetting);

    formatSetting = new FormatSetting();
    formatSetting.index = FormatType2.FormatType_GERMANY_BW.getValue();
    formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_germany_bw);
    formatSetting.fieldSpec = "";
    formatSetting.separator = SeparatorType.TYPE_NULL;
    formatSetting.fileType = FileType.TYPE_TXT;
    presetItems.add(formatSetting);

    // return value is not used
    AppUtils.getCurrentAppId().isPartnerVariant();

    // JXL appears only for app ids with regional formats, the same flag that gates the AGKK preset
    // above.
    if (AppUtils.getCurrentAppId().hasRegionalFormats()) {
      formatSetting = new FormatSetting();
      formatSetting.index = FormatType2.FormatType_JXL.getValue();
      formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_jxl);
      formatSetting.fieldSpec = "";
      formatSetting.separator = SeparatorType.TYPE_NULL;
      formatSetting.fileType = FileType.TYPE_JXL;
      presetItems.add(formatSetting);
    }

    // The Bentley Microstation preset is limited to pro series app ids.
    if (AppUtils.getCurrentAppId().isProSeries()) {
      formatSetting = new FormatSetting();
      formatSetting.index = FormatType2.FormatType_BENTLEY_MICROSTATION.getValue();
      formatSetting.label = "Bentley Microstation";
      formatSetting.fieldSpec = "";
      formatSetting.separator = SeparatorType.TYPE_NULL;
      formatSetting.fileType = FileType.TYPE_MUC;
      presetItems.add(formatSetting);
    }

    // Report presets that follow are for regular app ids only; the control point report HTML and
    // XLS entries share one display name and are told apart by fileType.
    if (AppUtils.getCurrentAppId().isRegular()) {
      formatSetting = new FormatSetting();
      formatSetting.index = FormatType2.FormatType_GNSS_REPORT_XLS.getValue();
      formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_gnss_report);
      formatSetting.fieldSpec = "";
      formatSetting.separator = SeparatorType.TYPE_NULL;
      formatSetting.fileType = FileType.TYPE_XLS;
      presetItems.add(formatSetting);

      formatSetting = new FormatSetting();
      formatSetting.index = FormatType2.FormatType_CONTROL_REPORT_XLS.getValue();
      formatSetting.label = AppUtils.getStringRes(R.string.label_format_control_point_report_csv);
      formatSetting.fieldSpec = "";
      formatSetting.separator = SeparatorType.TYPE_NULL;
      formatSetting.fileType = FileType.TYPE_XLS;
      presetItems.add(formatSetting);

      formatSetting = new FormatSetting();
      formatSetting.index = FormatType2.FormatType_CONTROL_POINT_REPORT_HTML.getValue();
      formatSetting.label = AppUtils.getStringRes(R.string.string_gps_control_point_report);
      formatSetting.fieldSpec = "";
      formatSetting.separator = SeparatorType.TYPE_NULL;
      formatSetting.fileType = FileType.TYPE_HTML;
      presetItems.add(formatSetting);

      formatSetting = new FormatSetting();
      formatSetting.index = FormatType2.FormatType_CONTROL_POINT_REPORT_XLS.getValue();
      formatSetting.label = AppUtils.getStringRes(R.string.string_gps_control_point_report);
      formatSetting.fieldSpec = "";
      formatSetting.separator = SeparatorType.TYPE_NULL;
      formatSetting.fileType = FileType.TYPE_XLS;
      presetItems.add(formatSetting);

      formatSetting = new FormatSetting();
      formatSetting.index = FormatType2.FormatType_STAKE_REPORT_XLS.getValue();
      formatSetting.label = AppUtils.getStringRes(R.string.label_format_stake_point_report_csv);
      formatSetting.fieldSpec = "";
      formatSetting.separator = SeparatorType.TYPE_NULL;
      formatSetting.fileType = FileType.TYPE_XLS;
      presetItems.add(formatSetting);

	  // The NZ stake report is main brand only; its name is the stake report label with an "NZ-"
	  // prefix.
	  if (AppUtils.getCurrentAppId().isMainBrand()) {
		formatSetting = new FormatSetting();
		formatSetting.index = FormatType2.FormatType_STAKE_REPORT_NZ_XLS.getValue();
		formatSetting.label = "NZ-" + AppUtils.getStringRes(R.string.label_format_stake_point_report_csv);
		formatSetting.fieldSpec = "";
		formatSetting.separator = SeparatorType.TYPE_NULL;
		formatSetting.fileType = FileType.TYPE_XLS;
		presetItems.add(formatSetting);
	  }
    }

  }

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
		if (!(writer.exists()) && writer.openForWrite()) {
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
				tagVerticalTransformParameter verticalParam = coordParam.getVerticalParam();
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
					strLine += "<td>" + pointRecord.getPointType().getName() + "</td>\r\n";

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
						strLine += "<td>" + mountPointOf(staticSurveyRecord) + "</td>\r\n";

						tagGnssRefStationItem rtkRefStationItem = staticSurveyRecord.getRefStation();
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
							tagNEhCoord sCoord2 = CoordSystemSetting.getInstance().toNeh(rtkRefStationItem.getLatitude(), rtkRefStationItem.getLongitude(), rtkRefStationItem.getAltitude());
							strLine += "<td>" + TextFormat.formatFixed(unitLength.convertFromMeters(sCoord2.getEast()), getPrecision()) + "</td>\r\n";
							strLine += "<td>" + TextFormat.formatFixed(unitLength.convertFromMeters(sCoord2.getNorth()), getPrecision()) + "</td>\r\n";
							strLine += "<td>" + TextFormat.formatFixed(unitLength.convertFromMeters(sCoord2.getHeight()), getPrecision()) + "</td>\r\n";

							strLine += "<td>" + TextFormat.formatFixed(unitLength.convertFromMeters(staticSurveyRecord.getBaselineLength()), getPrecision()) + "</td>\r\n";
						}

						strLine += "<td>" + staticSurveyRecord.getOperatorName() + "</td>\r\n";
						strLine += "<td>" + TextFormat.formatFixed(unitLength.convertFromMeters(staticSurveyRecord.getAntennaHeight()), getPrecision()) + "</td>\r\n";
						strLine += "<td>" + staticSurveyRecord.getMountType().getDisplayName() + "</td>\r\n";

						strLine += "<td>" + TextFormat.formatFixed(unitLength.convertFromMeters(staticSurveyRecord.getAntennaHeight()), getPrecision()) + "</td>\r\n";
						strLine += "<td>" + staticSurveyRecord.getEpochCount() + "</td>\r\n";
						strLine += "<td>" + staticSurveyRecord.getBaseTime().toString() + "</td>\r\n";
						strLine += "<td>" + staticSurveyRecord.getRecordTime().toString() + "</td>\r\n";

						strLine += "<td>" + staticSurveyRecord.getFixStatusText() + "</td>\r\n";
						strLine += "<td>" + TextFormat.formatDefault(staticSurveyRecord.getPdop()) + "</td>\r\n";
						strLine += "<td>" + TextFormat.formatDefault(staticSurveyRecord.getHdop()) + "</td>\r\n";
						strLine += "<td>" + TextFormat.formatDefault(staticSurveyRecord.getVdop()) + "</td>\r\n";
						strLine += "<td>" + staticSurveyRecord.getGgaSatInView() + "</td>\r\n";
						strLine += "<td>" + staticSurveyRecord.getGgaSatInLock() + "</td>\r\n";
						strLine += "<td>" + TextFormat.formatDefault(staticSurveyRecord.getHrms()) + "</td>\r\n";
						strLine += "<td>" + TextFormat.formatDefault(staticSurveyRecord.getVrms()) + "</td>\r\n";
						strLine += "<td>" + staticSurveyRecord.getCutAngle() + "</td>\r\n";
						strLine += "<td>" + TextFormat.formatWithPrecision(staticSurveyRecord.getMinAge(), true) + "</td>\r\n";
						strLine += "<td>" + TextFormat.formatWithPrecision(staticSurveyRecord.getMaxAge(), true) + "</td>\r\n";
					}

					if (AppUtils.getAppConfig().isExportDeviceInfo()) {
						// When a point has no static record, its device serial and firmware cells
						// are left empty. The controller and software cells are always filled.
						strLine += "<td>" + (staticSurveyRecord == null ? "" : staticSurveyRecord.getOperatorName()) + "</td>\r\n";
						strLine += "<td>" + (staticSurveyRecord == null ? "" : staticSurveyRecord.getReceiverFirmware()) + "</td>\r\n";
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
						strLine += "<td>" + TextFormat.formatFixed(unitLength.convertFromMeters(staticSurveyRecord.getAntennaHeight()), getPrecision()) + "</td>\r\n";
						strLine += "<td>" + staticSurveyRecord.getMountType().getDisplayName() + "</td>\r\n";

						strLine += "<td>" + TextFormat.formatFixed(unitLength.convertFromMeters(staticSurveyRecord.getAntennaHeight()), getPrecision()) + "</td>\r\n";
						strLine += "<td>" + staticSurveyRecord.getFixStatusText() + "</td>\r\n";
						strLine += "<td>" + TextFormat.formatDefault(staticSurveyRecord.getPdop()) + "</td>\r\n";
						strLine += "<td>" + TextFormat.formatDefault(staticSurveyRecord.getHdop()) + "</td>\r\n";
						strLine += "<td>" + TextFormat.formatDefault(staticSurveyRecord.getVdop()) + "</td>\r\n";
						strLine += "<td>" + TextFormat.formatDefault(staticSurveyRecord.getHrms()) + "</td>\r\n";
						strLine += "<td>" + TextFormat.formatDefault(staticSurveyRecord.getVrms()) + "</td>\r\n";
					}
					
					if (AppUtils.getAppConfig().isExportDeviceInfo()) {
						strLine += "<td>" + (staticSurveyRecord == null ? "" : staticSurveyRecord.getOperatorName()) + "</td>\r\n";
						strLine += "<td>" + (staticSurveyRecord == null ? "" : staticSurveyRecord.getReceiverFirmware()) + "</td>\r\n";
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
    private String m_strLastFileName  = "";
    private boolean m_bModifyFlag     = false;

    //导出外业测量报告, 支持多选导出
    public boolean exportReport2(ArrayList<Long> idList, String pathName, String textEncoding) {
        int nPrevProgress = 0;

        // 获取所有测量记录
        ArrayList<PointRecord> pointRecords = new ArrayList<>();
        // The first phase maps loading to 0..20 percent. For example, with 4 ids, the steps are 5,
        // 10, 15 and 20, computed with integer division.
        for (int iIndex = 0; iIndex < idList.size() && !cancelled; ++iIndex) {
            //进度提示
            int nProgress = 20 * (iIndex + 1) / idList.size();
            // Posts only when the integer percentage changes, so a large selection does not flood
            // listeners with identical values.
            if (nPrevProgress != nProgress) {
                NetworkEventDispatcher.postPosition(nProgress);
                nPrevProgress = nProgress;
            }

            PointRecord pRecord = getProjectData().getPointById(idList.get(iIndex));
            // Ids that no longer resolve to a point are dropped silently. Every later loop works
            // on this filtered list, not on idList.
            if (pRecord != null) {
                pointRecords.add(pRecord);
            }
        }

        // 获取参考站列表
        ArrayList<tagGnssRefStationItem> refStations = new ArrayList<>();
        String                           strGpsTypeName = "";
        NamedPosition                 antennaParameter = null;

        // Collects the distinct reference stations, matched by name ignoring case, that the
        // selected points were measured against. The first station found with each name is kept.
        // Each station becomes one block of the sheet.
        for (int iIndex = 0; iIndex < pointRecords.size(); ++iIndex) {

            PointRecord pRecord = pointRecords.get(iIndex);

            StaticSurveyRecord dataPoint = pRecord.getDataPoint();
            AveragedPointRecord averagePoint = pRecord.averagePoint;
            // Averaged points carry no data point of their own here. The first member record
            // stands in, so its reference station and antenna are used.
            if (averagePoint != null && averagePoint.pointIds.size() > 0) {
                if (pRecord.averagePoint.isSurveyType()) {
                    dataPoint = getProjectData().getSurveyRecord(pRecord.averagePoint.pointIds.get(0));
                } else if (pRecord.averagePoint.isLaserType()) {
                    LaserSurveyPoint laserSurveyPoint = getProjectData().getLaserSurveyRecord(pRecord.averagePoint.pointIds.get(0));
                    if (laserSurveyPoint != null) {
                        dataPoint = laserSurveyPoint.surveyRecord;
                    }
                }
            }

            IntersectionRecord intersectionRecord = pRecord.intersectionPoint;
            // This check runs after the averaged-point check. A point that carries both kinds of
            // record takes its data point from the intersection's first laser record.
            if (intersectionRecord != null && intersectionRecord.pointIds.size() > 0) {
                LaserSurveyPoint laserSurveyPoint = getProjectData().getLaserSurveyRecord(pRecord.intersectionPoint.pointIds.get(0));
                if (laserSurveyPoint != null) {
                    dataPoint = laserSurveyPoint.surveyRecord;
                }
            }

            if (dataPoint != null) {
                tagGnssRefStationItem refStationItem = dataPoint.getRefStation();
                if (refStationItem != null) {
                    boolean b_found = false;
                    for (int iIndex2 = 0; iIndex2 < refStations.size(); ++iIndex2) {
                        if (refStations.get(iIndex2).getBaseId().equalsIgnoreCase(refStationItem.getBaseId())) {
                            b_found = true;
                            break;
                        }
                    }

                    if (!b_found) {
                        refStations.add(refStationItem);
                    }

                    // Antenna and instrument model come from the first point that has a reference
                    // station. Later points never override them, so a mixed-equipment project
                    // reports only the first.
                    if (antennaParameter == null) {
                        antennaParameter = dataPoint.getCodeInfo();
                        strGpsTypeName = dataPoint.getInstrumentModel();
                    }
                }
            }
        }

        //EXCEL字段组
        WritableCellFormat formatHead = null;
        WritableCellFormat format1 = null;
        WritableCellFormat format2 = null;
        WritableCellFormat format3 = null;
        // If building a font or format throws, the remaining formats stay null and cells are
        // written without that styling.
        try {
            WritableFont wfHead = new WritableFont(WritableFont.TIMES, 14, WritableFont.BOLD);
            formatHead = new WritableCellFormat(wfHead);
            formatHead.setAlignment(Alignment.CENTRE);

            WritableFont wf1 = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD);
            format1 = new WritableCellFormat(wf1);
            format1.setAlignment(Alignment.CENTRE);

            WritableFont wf2 = new WritableFont(WritableFont.TIMES, 12);
            format2 = new WritableCellFormat(wf2);
            format2.setAlignment(Alignment.CENTRE);

            WritableFont wf3 = new WritableFont(WritableFont.TIMES, 10);
            format3 = new WritableCellFormat(wf3);
            format3.setAlignment(Alignment.CENTRE);
            format3.setBorder(Border.ALL, BorderLineStyle.THIN);

        } catch (WriteException e) {
            e.printStackTrace();
        }

        String strSaveFileName = pathName;

        // 创建EXCEL文件
        if (FileStorageUtils.isOutsideExternalStorage(pathName)) {
            String strSaveFileName2 =
                    ProjectManager.getInstance().getCacheDir() + "/" + new File(pathName).getName();
            File   fileRemove       = new File(strSaveFileName2);
            if (fileRemove.exists()) fileRemove.delete();
            strSaveFileName = strSaveFileName2;
        }

        File   f_armature = null;
        boolean bResult    = false;

        AngleFormat2 angleFormat =  getGridCoordSystem();
        UnitType emCoordLengthUnit = getLengthUnit();

        WritableWorkbook aWorkbook = null;
        try {
            jxl.WorkbookSettings template = new jxl.WorkbookSettings();
            template.setEncoding(textEncoding);

            f_armature = new File(strSaveFileName);
            if (!f_armature.exists()) {
                f_armature.createNewFile();
            }

            WritableWorkbook tempBook = Workbook.createWorkbook(f_armature);
            aWorkbook = tempBook;
            WritableSheet sheet         = tempBook.createSheet("Report", 0);
            // Header rows span columns 0..10 merged. Row 0 is the title with its own height; rows
            // 2 and 4 are left with a blank row between them.
            sheet.mergeCells(0, 0, 10, 0);
            sheet.addCell(new Label(0, 0, "GNSS MEASUREMENT REPORT", formatHead));
            sheet.setRowView(0, 520);

            String     strTemp        = TextFormat.format("%s:%s", AppUtils.getString(R.string.string_project_name),
                    ProjectManager.getInstance().getProjectName());
            sheet.mergeCells(0, 2, 10, 2);
            sheet.addCell(new Label(0, 2, strTemp, format1));

            strTemp = TextFormat.format("%s:%s", "Date",
                    TextFormat.formatDate("dd-MM-yyyy", Calendar.getInstance().getTime()));
            sheet.mergeCells(0, 4, 10, 4);
            sheet.addCell(new Label(0, 4, strTemp, format2));

            // Rows from 6 onward are placed with the running counter iRow. Each optional line that
            // is written shifts everything below it down by one row.
            int       iRow            = 6;
            tagCoordinateSystemParameter coordinateSystemParameter = CoordSystemSetting.getInstance().buildCoordinateParameter();

            String     strCoordinateParam = (coordinateSystemParameter == null) ? "" : coordinateSystemParameter.getName();
            strTemp                       = TextFormat.format("%s:%s", "Coordinate system", strCoordinateParam);

            sheet.mergeCells(0, iRow, 10, iRow);
            sheet.addCell(new Label(0, iRow++, strTemp, format2));

            // The geoid line appears only when a geoid file path is set. Only the name after the
            // last '/' is shown. A path whose only '/' is at index 0 keeps its full text. When the
            // height type is 1 the value is left blank but the row still appears.
            if (coordinateSystemParameter != null && coordinateSystemParameter.getVerticalParam().getGeoidFile().length() > 0) {
                String strGeoidFileName = coordinateSystemParameter.getVerticalParam().getGeoidFile();
                if (strGeoidFileName.lastIndexOf('/') > 0) {
                    strGeoidFileName = strGeoidFileName.substring(strGeoidFileName.lastIndexOf('/') + 1);
                }

                strTemp = TextFormat.format("%s:%s", "Geoid file",
                        (coordinateSystemParameter.getProjectParam().getGridIndex() == 1) ? "" : strGeoidFileName);

                sheet.mergeCells(0, iRow, 10, iRow);
                sheet.addCell(new Label(0, iRow++, strTemp, format2));
            }

            // The grid line follows the same rules as the geoid line, including the blank value
            // when the height type is 1.
            if (coordinateSystemParameter != null && coordinateSystemParameter.getHorizontalParam().getGridFile().length() > 0) {
                String strGridFileName = coordinateSystemParameter.getHorizontalParam().getGridFile();
                if (strGridFileName.lastIndexOf('/') > 0) {
                    strGridFileName = strGridFileName.substring(strGridFileName.lastIndexOf('/') + 1);
                }

                strTemp = TextFormat.format("%s:%s", "Grid file",
                        (coordinateSystemParameter.getProjectParam().getGridIndex() == 1) ? "" : strGridFileName);

                sheet.mergeCells(0, iRow, 10, iRow);
                sheet.addCell(new Label(0, iRow++, strTemp, format2));
            }

            strTemp = "GPS receiver";
            // Leaves one blank row before the receiver section.
            iRow++;
            sheet.mergeCells(0, iRow, 10, iRow);
            sheet.addCell(new Label(0, iRow++, strTemp, format1));

            strTemp = TextFormat.format("%s:%s", "Receiver Type",
                    DeviceConnectConfig.getInstance().getFactoryType().getDisplayName());
            sheet.mergeCells(0, iRow, 10, iRow);
            sheet.addCell(new Label(0, iRow++, strTemp, format2));

            // The value shown is the instrument model taken from the first referenced point. It is
            // an empty string when no point had a reference station.
            strTemp = TextFormat.format("%s:%s", "Receiver serial number", strGpsTypeName);
            sheet.mergeCells(0, iRow, 10, iRow);
            sheet.addCell(new Label(0, iRow++, strTemp, format2));

            // Antenna rows are written only if some point supplied an antenna. Each offset is the
            // antenna height offset plus that frequency's phase offset. For example, 0.05 + 0.02
            // gives an L1 offset of 0.07.
            if (antennaParameter != null) {
                strTemp = TextFormat.format("%s:%s", "Antenna type", antennaParameter.name);
                sheet.mergeCells(0, iRow, 10, iRow);
                sheet.addCell(new Label(0, iRow++, strTemp, format2));

                strTemp =
                        TextFormat.format("%s:%s", "L1 offset", TextFormat.formatDouble(antennaParameter.heightOffset + antennaParameter.phaseOffset1));
                sheet.mergeCells(0, iRow, 10, iRow);
                sheet.addCell(new Label(0, iRow++, strTemp, format2));

                strTemp =
                        TextFormat.format("%s:%s", "L2 offset", TextFormat.formatDouble(antennaParameter.heightOffset + antennaParameter.phaseOffset2));
                sheet.mergeCells(0, iRow, 10, iRow);
                sheet.addCell(new Label(0, iRow++, strTemp, format2));
            }

            strTemp = TextFormat.format("%s:%s Version %s", "Firmware Name", AppUtils.getAppName(), AppUtils.getAppVersion());
            sheet.mergeCells(0, iRow, 10, iRow);
            sheet.addCell(new Label(0, iRow++, strTemp, format2));

            // One-element arrays serve as out-parameters for blhToXyz. They are reused for every
            // coordinate conversion below.
            double[] f_ej = new double[1];
            double[] f_nj = new double[1];
            double[] f_gj = new double[1];

            for (int iIndex1 = 0; iIndex1 < refStations.size(); ++iIndex1) {

                strTemp = "GNSS base station";
                // The pre-increment leaves a blank row before each station block. The merge and
                // label then share that row, because the label uses iRow before its
                // post-increment.
                sheet.mergeCells(0, ++iRow, 10, iRow);
                sheet.addCell(new Label(0, iRow++, strTemp, format1));

                sheet.addCell(new Label(0, iRow, "Nr", format3));
                sheet.addCell(new Label(1, iRow, "Date", format3));
                sheet.addCell(new Label(2, iRow, "Time", format3));
                sheet.addCell(new Label(3, iRow, "B", format3));
                sheet.addCell(new Label(4, iRow, "L", format3));
                sheet.addCell(new Label(5, iRow, "H", format3));
                sheet.addCell(new Label(6, iRow, "X", format3));
                sheet.addCell(new Label(7, iRow, "Y", format3));
                sheet.addCell(new Label(8, iRow, "Z", format3));

                iRow++;
                tagGnssRefStationItem refStation = refStations.get(iIndex1);
                tagDateTime           dateTime   = refStation.getDateTime();

                sheet.addCell(new Label(0, iRow, refStation.getBaseId() + "", format3));
                sheet.addCell(new Label(1, iRow, TextFormat.format("%02d-%02d-%d", dateTime.getDay(), dateTime.getMonth(), dateTime.getYear()),
                        format3));
                sheet.addCell(new Label(2, iRow, TextFormat.format("%02d:%02d:%02d", dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond()), format3));
                sheet.addCell(new Label(3, iRow, angleFormat.format(refStation.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE), format3));
                sheet.addCell(new Label(4, iRow, angleFormat.format(refStation.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE), format3));
                // Height and the X/Y/Z values pass through the project length unit and precision.
                // Latitude and longitude use the angle format instead.
                sheet.addCell(new Label(5, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(refStation.getAltitude()), getPrecision()), format3));

                // 大地坐标转空间直角坐标
                GeoMath.blhToXyzWgs84(refStation.getLatitude(), refStation.getLongitude(), refStation.getAltitude(), f_ej, f_nj, f_gj);
                sheet.addCell(new Label(6, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(f_ej[0]), getPrecision()), format3));
                sheet.addCell(new Label(7, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(f_nj[0]), getPrecision()), format3));
                sheet.addCell(new Label(8, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(f_gj[0]), getPrecision()), format3));

                strTemp = "GNSS measurements";
                // The measurements title sits two rows below the station data row, with its header
                // on the next row. Adding 4 moves iRow to the first data row.
                sheet.mergeCells(0, iRow + 2, 10, iRow + 2);
                sheet.addCell(new Label(0, iRow + 2, strTemp, format1));

                sheet.addCell(new Label(0, iRow + 3, "Nr", format3));
                sheet.addCell(new Label(1, iRow + 3, "Date", format3));
                sheet.addCell(new Label(2, iRow + 3, "Time", format3));
                sheet.addCell(new Label(3, iRow + 3, "GMT", format3));
                sheet.addCell(new Label(4, iRow + 3, "Mode", format3));
                sheet.addCell(new Label(5, iRow + 3, "B", format3));
                sheet.addCell(new Label(6, iRow + 3, "L", format3));
                sheet.addCell(new Label(7, iRow + 3, "H", format3));
                sheet.addCell(new Label(8, iRow + 3, "X", format3));
                sheet.addCell(new Label(9, iRow + 3, "Y", format3));
                sheet.addCell(new Label(10, iRow + 3, "Z", format3));
                // Lower-case x and y hold grid north and east, h holds grid height, and E and Sat
                // hold the measure and sample counts written below. Header and data columns must
                // stay aligned: 20 columns, indices 0..19.
                sheet.addCell(new Label(11, iRow + 3, "x", format3));
                sheet.addCell(new Label(12, iRow + 3, "y", format3));
                sheet.addCell(new Label(13, iRow + 3, "h", format3));
                sheet.addCell(new Label(14, iRow + 3, "E", format3));
                sheet.addCell(new Label(15, iRow + 3, "Sat", format3));
                sheet.addCell(new Label(16, iRow + 3, "PDOP", format3));
                sheet.addCell(new Label(17, iRow + 3, "mp", format3));
                sheet.addCell(new Label(18, iRow + 3, "mh", format3));
                sheet.addCell(new Label(19, iRow + 3, "H.ant", format3));

                iRow += 4;

                for (int iIndex = 0; iIndex < pointRecords.size() && !cancelled; ++iIndex) {
                    //进度提示
                    int nProgress =
                            20 + 80 * (iIndex1 * pointRecords.size() + iIndex + 1) / (refStations.size() * pointRecords.size());
                    if (nPrevProgress != nProgress) {
                        NetworkEventDispatcher.postPosition(nProgress);
                        nPrevProgress = nProgress;
                    }

                    PointRecord pRecord = pointRecords.get(iIndex);

                    tagGnssRefStationItem dataPointRefStation = null;
                    // This fallback differs from the first pass. Here an intersection record is
                    // checked only when there is no averaged record, and the averaged branch reads
                    // the survey record, not a static one.
                    StaticSurveyRecord dataPoint = pRecord.getDataPoint();
                    if (dataPoint != null) {
                        dataPointRefStation = dataPoint.getRefStation();
                    } else {
                        AveragedPointRecord averagePoint = pRecord.averagePoint;
                        if (averagePoint != null && averagePoint.pointIds.size() > 0) {
                            if (pRecord.averagePoint.isSurveyType()) {
                                SurveyRecord surveyPoint =
                                        getProjectData().getSurveyRecord(pRecord.averagePoint.pointIds.get(0));
                                if (surveyPoint != null) {
                                    dataPointRefStation = surveyPoint.getRefStation();
                                }
                            } else if (pRecord.averagePoint.isLaserType()) {
                                LaserSurveyPoint laserSurveyPoint = getProjectData().getLaserSurveyRecord(pRecord.averagePoint.pointIds.get(0));
                                if (laserSurveyPoint != null && laserSurveyPoint.surveyRecord != null) {
                                    dataPointRefStation = laserSurveyPoint.surveyRecord.getRefStation();
                                }
                            }
                        } else {
                            IntersectionRecord intersectionRecord = pRecord.intersectionPoint;
                            if (intersectionRecord != null && intersectionRecord.pointIds.size() > 0) {
                                LaserSurveyPoint laserSurveyPoint = getProjectData().getLaserSurveyRecord(pRecord.intersectionPoint.pointIds.get(0));
                                if (laserSurveyPoint != null && laserSurveyPoint.surveyRecord != null) {
                                    dataPointRefStation = laserSurveyPoint.surveyRecord.getRefStation();
                                }
                            }
                        }
                    }

                    // 去除其他参考站
                    if (dataPointRefStation == null || !dataPointRefStation.getBaseId().equalsIgnoreCase(refStation.getBaseId())) continue;

                    AveragedPointRecord avgRecord = pRecord.averagePoint;
                    // An averaged point spans one row per member record. The name and the averaged
                    // coordinate columns (0 and 5..13) are merged vertically across those rows.
                    // For example, 3 members occupy rows iRow..iRow+2.
                    if (avgRecord != null) {
                        sheet.mergeCells(0, iRow, 0, iRow + avgRecord.pointIds.size() - 1);
                        sheet.addCell(new Label(0, iRow, pRecord.name, format3));

                        tagBLHCoord coord = pRecord.getBlhCoord();
                        sheet.mergeCells(5, iRow, 5, iRow + pRecord.averagePoint.pointIds.size() - 1);
                        sheet.addCell(new Label(5, iRow, angleFormat.format(coord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE), format3));
                        sheet.mergeCells(6, iRow, 6, iRow + pRecord.averagePoint.pointIds.size() - 1);
                        sheet.addCell(new Label(6, iRow, angleFormat.format(coord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE), format3));
                        sheet.mergeCells(7, iRow, 7, iRow + pRecord.averagePoint.pointIds.size() - 1);
                        sheet.addCell(new Label(7, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(coord.getHeight()), getPrecision()), format3));

                        GeoMath.blhToXyzWgs84(coord.getLatitude(), coord.getLongitude(), coord.getHeight(), f_ej, f_nj, f_gj);
                        sheet.mergeCells(8, iRow, 8, iRow + pRecord.averagePoint.pointIds.size() - 1);
                        sheet.addCell(new Label(8, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(f_ej[0]), getPrecision()), format3));
                        sheet.mergeCells(9, iRow, 9, iRow + pRecord.averagePoint.pointIds.size() - 1);
                        sheet.addCell(new Label(9, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(f_nj[0]), getPrecision()), format3));
                        sheet.mergeCells(10, iRow, 10, iRow + pRecord.averagePoint.pointIds.size() - 1);
                        sheet.addCell(new Label(10, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(f_gj[0]), getPrecision()), format3));

                        tagNEhCoord neCoord = pRecord.getNeCoord();
                        sheet.mergeCells(11, iRow, 11, iRow + pRecord.averagePoint.pointIds.size() - 1);
                        sheet.addCell(new Label(11, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(neCoord.getNorth()), getPrecision()), format3));
                        sheet.mergeCells(12, iRow, 12, iRow + pRecord.averagePoint.pointIds.size() - 1);
                        sheet.addCell(new Label(12, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(neCoord.getEast()), getPrecision()), format3));
                        sheet.mergeCells(13, iRow, 13, iRow + pRecord.averagePoint.pointIds.size() - 1);
                        sheet.addCell(new Label(13, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(neCoord.getHeight()), getPrecision()), format3));

                        // Per-member columns (1..4 and 14..19) are written on that member's own
                        // row. A member id that no longer resolves leaves its row blank, but the
                        // row is still reserved by the merge and by the iRow advance.
                        for (int iIndex3 = 0; iIndex3 < pRecord.averagePoint.pointIds.size(); ++iIndex3) {
                            StaticSurveyRecord surveyRecord =
                                    getProjectData().getSurveyRecord(pRecord.averagePoint.pointIds.get(iIndex3));
                            if (surveyRecord == null) continue;

                            dateTime = surveyRecord.getLocalTime();
                            sheet.addCell(new Label(1, iRow + iIndex3,
                                    TextFormat.format("%02d-%02d-%d", dateTime.getDay(), dateTime.getMonth(), dateTime.getYear()), format3));
                            sheet.addCell(new Label(2, iRow + iIndex3,
                                    TextFormat.format("%02d:%02d:%02d", dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond()), format3));

                            // The time offset is held in milliseconds. Dividing by 1000 gives
                            // seconds, and dividing by 3600.0 gives hours. For example, 19800000
                            // ms becomes 19800 s, which is 5.5 hours, shown as "GMT+" followed by
                            // the formatted 5.5.
                            int iTimeOffset = surveyRecord.getTimeOffset() / 1000;
                            sheet.addCell(new Label(3, iRow + iIndex3,
                                    TextFormat.format("GMT%s%s", (iTimeOffset < 0) ? "-" : "+",
                                            TextFormat.formatDecimals(iTimeOffset / 3600.0, true)), format3));
                            sheet.addCell(new Label(4, iRow + iIndex3, surveyRecord.getFixStatusText(), format3));
                            sheet.addCell(new Label(14, iRow + iIndex3, surveyRecord.getMeasureCount() + "", format3));
                            sheet.addCell(new Label(15, iRow + iIndex3, surveyRecord.getSampleCount() + "", format3));
                            sheet.addCell(new Label(16, iRow + iIndex3, TextFormat.formatDouble(surveyRecord.getPdop()), format3));
                            sheet.addCell(new Label(17, iRow + iIndex3, TextFormat.formatDouble(surveyRecord.getHrms()), format3));
                            sheet.addCell(new Label(18, iRow + iIndex3, TextFormat.formatDouble(surveyRecord.getVrms()), format3));
                            sheet.addCell(new Label(19, iRow + iIndex3, TextFormat.formatDouble(emCoordLengthUnit.convert(surveyRecord.getAntennaHeight()), getPrecision()),
                                    format3));
                        }

                        // Advances by the member count, not by the rows actually written, so
                        // merged ranges of later points never overlap.
                        iRow += pRecord.averagePoint.pointIds.size();
                    } else {
                        IntersectionRecord intersectionRecord = pRecord.intersectionPoint;
                        // An intersection point is laid out like an averaged one: merged summary
                        // columns plus one row per laser record. Records without a survey record
                        // leave their row empty.
                        if (intersectionRecord != null) {
                            sheet.mergeCells(0, iRow, 0, iRow + intersectionRecord.pointIds.size() - 1);
                            sheet.addCell(new Label(0, iRow, pRecord.name, format3));

                            tagBLHCoord coord = pRecord.getBlhCoord();
                            sheet.mergeCells(5, iRow, 5, iRow + pRecord.intersectionPoint.pointIds.size() - 1);
                            sheet.addCell(new Label(5, iRow, angleFormat.format(coord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE), format3));
                            sheet.mergeCells(6, iRow, 6, iRow + pRecord.intersectionPoint.pointIds.size() - 1);
                            sheet.addCell(new Label(6, iRow, angleFormat.format(coord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE), format3));
                            sheet.mergeCells(7, iRow, 7, iRow + pRecord.intersectionPoint.pointIds.size() - 1);
                            sheet.addCell(new Label(7, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(coord.getHeight()), getPrecision()), format3));

                            GeoMath.blhToXyzWgs84(coord.getLatitude(), coord.getLongitude(), coord.getHeight(), f_ej, f_nj, f_gj);
                            sheet.mergeCells(8, iRow, 8, iRow + pRecord.intersectionPoint.pointIds.size() - 1);
                            sheet.addCell(new Label(8, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(f_ej[0]), getPrecision()), format3));
                            sheet.mergeCells(9, iRow, 9, iRow + pRecord.intersectionPoint.pointIds.size() - 1);
                            sheet.addCell(new Label(9, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(f_nj[0]), getPrecision()), format3));
                            sheet.mergeCells(10, iRow, 10, iRow + pRecord.intersectionPoint.pointIds.size() - 1);
                            sheet.addCell(new Label(10, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(f_gj[0]), getPrecision()), format3));

                            tagNEhCoord neCoord = pRecord.getNeCoord();
                            sheet.mergeCells(11, iRow, 11, iRow + pRecord.intersectionPoint.pointIds.size() - 1);
                            sheet.addCell(new Label(11, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(neCoord.getNorth()), getPrecision()), format3));
                            sheet.mergeCells(12, iRow, 12, iRow + pRecord.intersectionPoint.pointIds.size() - 1);
                            sheet.addCell(new Label(12, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(neCoord.getEast()), getPrecision()), format3));
                            sheet.mergeCells(13, iRow, 13, iRow + pRecord.intersectionPoint.pointIds.size() - 1);
                            sheet.addCell(new Label(13, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(neCoord.getHeight()), getPrecision()), format3));

                            for (int iIndex3 = 0; iIndex3 < pRecord.intersectionPoint.pointIds.size(); ++iIndex3) {
                                LaserSurveyPoint laserSurveyPoint =
                                        getProjectData().getLaserSurveyRecord(pRecord.intersectionPoint.pointIds.get(iIndex3));
                                if (laserSurveyPoint == null || laserSurveyPoint.surveyRecord == null) continue;
                                StaticSurveyRecord surveyRecord = laserSurveyPoint.surveyRecord;

                                dateTime = surveyRecord.getLocalTime();
                                sheet.addCell(new Label(1, iRow + iIndex3,
                                        TextFormat.format("%02d-%02d-%d", dateTime.getDay(), dateTime.getMonth(), dateTime.getYear()), format3));
                                sheet.addCell(new Label(2, iRow + iIndex3,
                                        TextFormat.format("%02d:%02d:%02d", dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond()), format3));

                                int iTimeOffset = surveyRecord.getTimeOffset() / 1000;
                                sheet.addCell(new Label(3, iRow + iIndex3,
                                        TextFormat.format("GMT%s%s", (iTimeOffset < 0) ? "-" : "+",
                                                TextFormat.formatDecimals(iTimeOffset / 3600.0, true)), format3));
                                sheet.addCell(new Label(4, iRow + iIndex3, surveyRecord.getFixStatusText(), format3));
                                sheet.addCell(new Label(14, iRow + iIndex3, surveyRecord.getMeasureCount() + "", format3));
                                sheet.addCell(new Label(15, iRow + iIndex3, surveyRecord.getSampleCount() + "", format3));
                                sheet.addCell(new Label(16, iRow + iIndex3, TextFormat.formatDouble(surveyRecord.getPdop()), format3));
                                sheet.addCell(new Label(17, iRow + iIndex3, TextFormat.formatDouble(surveyRecord.getHrms()), format3));
                                sheet.addCell(new Label(18, iRow + iIndex3, TextFormat.formatDouble(surveyRecord.getVrms()), format3));
                                sheet.addCell(new Label(19, iRow + iIndex3, TextFormat.formatDouble(emCoordLengthUnit.convert(surveyRecord.getAntennaHeight()), getPrecision()),
                                        format3));
                            }
                            iRow += pRecord.intersectionPoint.pointIds.size();
                        } else {
                            // A plain point takes exactly one row, using the data point resolved
                            // when the record's own data point exists.
                            sheet.addCell(new Label(0, iRow, pRecord.name, format3));

                            dateTime = dataPoint.getLocalTime();
                            sheet.addCell(new Label(1, iRow, TextFormat.format("%02d-%02d-%d", dateTime.getDay(), dateTime.getMonth(), dateTime.getYear()),
                                    format3));
                            sheet.addCell(new Label(2, iRow, TextFormat.format("%02d:%02d:%02d", dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond()), format3));

                            int iTimeOffset = dataPoint.getTimeOffset() / 1000;
                            sheet.addCell(new Label(3, iRow,
                                    TextFormat.format("GMT%s%s", (iTimeOffset < 0) ? "-" : "+",
                                            TextFormat.formatDecimals(iTimeOffset / 3600.0, true)), format3));
                            sheet.addCell(new Label(4, iRow, dataPoint.getFixStatusText(), format3));

                            tagBLHCoord coord = pRecord.getBlhCoord();
                            sheet.addCell(new Label(5, iRow, angleFormat.format(coord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE), format3));
                            sheet.addCell(new Label(6, iRow, angleFormat.format(coord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE), format3));
                            sheet.addCell(new Label(7, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(coord.getHeight()), getPrecision()), format3));

                            GeoMath.blhToXyzWgs84(coord.getLatitude(), coord.getLongitude(), coord.getHeight(), f_ej, f_nj, f_gj);
                            sheet.addCell(new Label(8, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(f_ej[0]), getPrecision()), format3));
                            sheet.addCell(new Label(9, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(f_nj[0]), getPrecision()), format3));
                            sheet.addCell(new Label(10, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(f_gj[0]), getPrecision()), format3));

                            tagNEhCoord neCoord = pRecord.getNeCoord();
                            sheet.addCell(new Label(11, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(neCoord.getNorth()), getPrecision()), format3));
                            sheet.addCell(new Label(12, iRow, TextFormat.formatDecimals(emCoordLengthUnit.convert(neCoord.getEast()), false), format3));
                            sheet.addCell(new Label(13, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(neCoord.getHeight()), getPrecision()), format3));
                            sheet.addCell(new Label(14, iRow, dataPoint.getMeasureCount() + "", format3));
                            sheet.addCell(new Label(15, iRow, dataPoint.getSampleCount() + "", format3));
                            sheet.addCell(new Label(16, iRow, TextFormat.formatDouble(dataPoint.getPdop()), format3));
                            sheet.addCell(new Label(17, iRow, TextFormat.formatDouble(dataPoint.getHrms()), format3));
                            sheet.addCell(new Label(18, iRow, TextFormat.formatDouble(dataPoint.getVrms()), format3));
                            sheet.addCell(new Label(19, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(dataPoint.getAntennaHeight()), getPrecision()), format3));

                            iRow++;
                        }
                    }
                }
            }

            // 设置行高和列宽
            for (int iIndex1 = 1; iIndex1 < iRow; ++iIndex1) {
                sheet.setRowView(iIndex1, 360);
            }
            // Widths are in jxl character units, one per report column 0..19, matching the headers
            // written above.
            sheet.setColumnView(0, 8);
            sheet.setColumnView(1, 12);
            sheet.setColumnView(2, 10);
            sheet.setColumnView(3, 10);
            sheet.setColumnView(4, 10);
            sheet.setColumnView(5, 14);
            sheet.setColumnView(6, 14);
            sheet.setColumnView(7, 10);
            sheet.setColumnView(8, 16);
            sheet.setColumnView(9, 16);
            sheet.setColumnView(10, 16);
            sheet.setColumnView(11, 16);
            sheet.setColumnView(12, 16);
            sheet.setColumnView(13, 10);
            sheet.setColumnView(14, 3);
            sheet.setColumnView(15, 4);
            sheet.setColumnView(16, 6);
            sheet.setColumnView(17, 6);
            sheet.setColumnView(18, 6);
            sheet.setColumnView(19, 6);

            // 一定要写，否则创建不成功
            aWorkbook.write();

            bResult = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (aWorkbook != null) {
                try {
                    aWorkbook.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // On cancel or failure, the working file is removed: the cache copy if one was used,
        // otherwise the target itself. Delete errors are ignored.
        if (cancelled || !bResult) {
            try {
                new File(strSaveFileName).delete();
            } catch (Exception e2) {
            }
        } else if (!strSaveFileName.equals(pathName)) {
            FileStorageUtils.copyFile(strSaveFileName, pathName);
        } else {
            AppUtils.notifyFileChanged(pathName);
        }

        // Reports only whether the user cancelled. A write failure still returns true, after the
        // file has been deleted.
        return !cancelled;
    }

	@Override
	public boolean applyValue(int key, final String value)
	{
		return false;
	}
	
	public boolean exportReport3(final ArrayList<Long> pointIdList, final String strExportPathName, final String strTextEncoding)
	{
		ArrayList<PointRecord> localRecordList = new ArrayList<>();
		
		int percentPre = 0;
		for (int i = 0; i < pointIdList.size() && !cancelled; ++i)
		{
			// This first pass uses progress 0..20. pointIdList must be non-empty only in the sense
			// that an empty list skips the loop, so there is no division by zero.
			int percentNow = 20 * (i + 1) / pointIdList.size();
			if (percentPre != percentNow)
			{
				percentPre = percentNow;
				NetworkEventDispatcher.postPosition(percentPre);			
			}

			PointRecord pointRecord = getProjectData().getPointById(pointIdList.get(i));
			if (pointRecord != null)
				localRecordList.add(pointRecord);
		}
		
		jxl.write.WritableWorkbook workbook = null;
		
		ArrayList<tagGnssRefStationItem> stationIdList = new ArrayList<>();
		String strReceiverSerial = "";
		NamedPosition antennaInfo = null;
		// This first pass resolves each record's underlying survey record the same way the second
		// pass matches stations: an intersection id overrides an average id when both are present.
		for (int i = 0; i < localRecordList.size(); ++i)
		{
			PointRecord pointRecord = localRecordList.get(i);
			StaticSurveyRecord surveyRecord = pointRecord.getDataPoint();
			if (pointRecord.averagePoint != null && pointRecord.averagePoint.pointIds.size() > 0)
			{
				if (pointRecord.averagePoint.isSurveyType())
					surveyRecord = getProjectData().getSurveyRecord(pointRecord.averagePoint.pointIds.get(0));
				else if (pointRecord.averagePoint.isLaserType())
				{
					LaserSurveyPoint laserSurveyPoint = getProjectData().getLaserSurveyRecord(pointRecord.averagePoint.pointIds.get(0));
					if (laserSurveyPoint != null)
						surveyRecord = laserSurveyPoint.surveyRecord;
				}
			}
			
			if (pointRecord.intersectionPoint != null && pointRecord.intersectionPoint.pointIds.size() > 0)
			{
				LaserSurveyPoint laserSurveyPoint = getProjectData().getLaserSurveyRecord(pointRecord.intersectionPoint.pointIds.get(0));
				if (laserSurveyPoint != null)
					surveyRecord = laserSurveyPoint.surveyRecord;
			}
			
			// Only records whose resolved survey record has a ref station contribute a station.
			// Records without one never appear in the report, because the second pass lists points
			// per station.
			tagGnssRefStationItem stationInfo = surveyRecord == null ? null : surveyRecord.getRefStation();
			if (stationInfo != null)
			{
				boolean bFindItem = false;
				// Stations are deduplicated by a case-insensitive station id. The first item seen
				// for an id is kept, and its date and position are what the base-station table
				// shows.
				for (int m = 0; m < stationIdList.size(); ++m)
				{
					if (stationIdList.get(m).getBaseId().equalsIgnoreCase(stationInfo.getBaseId()))
					{
						bFindItem = true;
						break;
					}
				}
				
				if (!bFindItem)
				{
					stationIdList.add(stationInfo);
				}
				
				// Antenna and receiver serial are taken from the first record that has a ref
				// station, not the first record overall. If no record has one, the antenna rows
				// are omitted and the serial stays "".
				if (antennaInfo == null)
				{
					antennaInfo = surveyRecord.getCodeInfo();
					strReceiverSerial = surveyRecord.getInstrumentModel();
				}
			}
		}

		jxl.write.WritableCellFormat cellFormatTitle = null;
		jxl.write.WritableCellFormat cellFormatBold = null;
		jxl.write.WritableCellFormat cellFormatNormal = null;
		jxl.write.WritableCellFormat cellFormatTable = null;
		
		try
		{
			jxl.write.WritableFont fontTitle = new jxl.write.WritableFont(jxl.write.WritableFont.ARIAL, 14, jxl.write.WritableFont.BOLD);
			cellFormatTitle = new jxl.write.WritableCellFormat(fontTitle);
			cellFormatTitle.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			
			jxl.write.WritableFont fontBold = new jxl.write.WritableFont(jxl.write.WritableFont.ARIAL, 12, jxl.write.WritableFont.BOLD);
			cellFormatBold = new jxl.write.WritableCellFormat(fontBold);
			cellFormatBold.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			
			jxl.write.WritableFont fontNormal = new jxl.write.WritableFont(jxl.write.WritableFont.ARIAL, 12);
			cellFormatNormal = new jxl.write.WritableCellFormat(fontNormal);
			cellFormatNormal.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			
			jxl.write.WritableFont fontInfo = new jxl.write.WritableFont(jxl.write.WritableFont.ARIAL, 10);
			cellFormatTable = new jxl.write.WritableCellFormat(fontInfo);
			cellFormatTable.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			cellFormatTable.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN);
		}
		catch (jxl.write.WriteException e1)
		{
			e1.printStackTrace();
		}

		String strFileName = strExportPathName;
		
		// Output outside external storage is built in the cache dir under the same file name and
		// moved afterwards. A stale cache file of that name is deleted first.
		if (FileStorageUtils.isOutsideExternalStorage(strFileName))
		{
			File file = new File(strFileName);
			String strTmpFileName = ProjectManager.getInstance().getCacheDir() + "/" + file.getName();
			
			file = new File(strTmpFileName);
			if (file.exists())
			{
				file.delete();
			}
			
			strFileName = strTmpFileName;
		}
		
		AngleFormat2 angleConfig = getGridCoordSystem();
		UnitType unitType = getLengthUnit();

		boolean bSuccess = true;
		try
		{
			// The text encoding is passed before the workbook is created. Any exception here fails
			// the export, and the file is then deleted.
			new jxl.WorkbookSettings().setEncoding(strTextEncoding);

			File file = new File(strFileName);
			if (!file.exists())
			{
				file.createNewFile();
			}
			
			workbook = jxl.Workbook.createWorkbook(file);
			jxl.write.WritableSheet sheet = workbook.createSheet("Report", 0);
			sheet.mergeCells(0, 0, 10, 0);
			sheet.addCell(new jxl.write.Label(0, 0, "GNSS MEASUREMENT REPORT", cellFormatTitle));
			sheet.setRowView(0, 520);
			
			String strTempTxt = TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_project_name), ProjectManager.getInstance().getProjectName());
			sheet.mergeCells(0, 2, 10, 2);
			sheet.addCell(new jxl.write.Label(0, 2, strTempTxt, cellFormatBold));
			
			strTempTxt = TextFormat.format2("%s:%s", "Date", TextFormat.formatDate("dd-MM-yyyy", Calendar.getInstance().getTime()));
			sheet.mergeCells(0, 4, 10, 4);
			sheet.addCell(new jxl.write.Label(0, 4, strTempTxt, cellFormatNormal));
			
			tagCoordinateSystemParameter coordSystem = CoordSystemSetting.getInstance().buildCoordinateParameter();

			strTempTxt = TextFormat.format2("%s:%s", "Coordinate system", coordSystem == null ? "" : coordSystem.getName());
			sheet.mergeCells(0, 6, 10, 6);
			sheet.addCell(new jxl.write.Label(0, 6, strTempTxt, cellFormatNormal));
			
			// Header rows 0, 2, 4 and 6 are fixed. Geoid and grid lines are optional, so every
			// later row position comes from nCurrentRow.
			int nCurrentRow = 7;
			
			if (coordSystem != null && coordSystem.getVerticalParam().getGeoidFile().length() > 0)
			{
				String strGeoFile = coordSystem.getVerticalParam().getGeoidFile();
				
				int nPos = strGeoFile.lastIndexOf('/');
				// nPos > 0 keeps a name that starts with '/' at index 0 unchanged, so "/x.ggf"
				// stays as the full string.
				strGeoFile = (nPos > 0) ? strGeoFile.substring(nPos + 1) : strGeoFile;
				// For project type 1 the label is written with an empty value rather than being
				// omitted.
				strTempTxt = TextFormat.format2("%s:%s", "Geoid file", coordSystem.getProjectParam().getGridIndex() == 1 ? "": strGeoFile);
				
				sheet.mergeCells(0, nCurrentRow, 10, nCurrentRow);
				sheet.addCell(new jxl.write.Label(0, nCurrentRow++, strTempTxt, cellFormatNormal));
			}

			if (coordSystem != null && coordSystem.getHorizontalParam().getGridFile().length() > 0)
			{
				String strGridFile = coordSystem.getHorizontalParam().getGridFile();
				int nPos = strGridFile.lastIndexOf('/');
				strGridFile = (nPos > 0) ? strGridFile.substring(nPos + 1) : strGridFile;
				strTempTxt = TextFormat.format2("%s:%s", "Grid file", coordSystem.getProjectParam().getGridIndex() == 1 ? "": strGridFile);
				sheet.mergeCells(0, nCurrentRow, 10, nCurrentRow);
				sheet.addCell(new jxl.write.Label(0, nCurrentRow++, strTempTxt, cellFormatNormal));
			}
			
			nCurrentRow++;
			sheet.mergeCells(0, nCurrentRow, 10, nCurrentRow);
			sheet.addCell(new jxl.write.Label(0, nCurrentRow++, "GPS receiver", cellFormatBold));
			
			sheet.mergeCells(0, nCurrentRow, 10, nCurrentRow);
			strTempTxt = TextFormat.format2("%s:%s", "Receiver Type", DeviceConnectConfig.getInstance().getFactoryType().getDisplayName());
			sheet.addCell(new jxl.write.Label(0, nCurrentRow++, strTempTxt, cellFormatNormal));

			sheet.mergeCells(0, nCurrentRow, 10, nCurrentRow);
			strTempTxt = TextFormat.format2("%s:%s", "Receiver serial number", strReceiverSerial);
			
			sheet.addCell(new jxl.write.Label(0, nCurrentRow++, strTempTxt, cellFormatNormal));

			if (antennaInfo != null)
			{
				sheet.mergeCells(0, nCurrentRow, 10, nCurrentRow);
				strTempTxt = TextFormat.format2("%s:%s", "Antenna type", antennaInfo.name);
				sheet.addCell(new jxl.write.Label(0, nCurrentRow++, strTempTxt, cellFormatNormal));

				sheet.mergeCells(0, nCurrentRow, 10, nCurrentRow);
				// L1 and L2 offsets add the antenna's longitude field to its height and accuracy
				// fields respectively, as stored in AntennaProperty.
				strTempTxt = TextFormat.format2("%s:%s", "L1 offset", TextFormat.formatDefault(antennaInfo.longitude + antennaInfo.height));
				sheet.addCell(new jxl.write.Label(0, nCurrentRow++, strTempTxt, cellFormatNormal));

				sheet.mergeCells(0, nCurrentRow, 10, nCurrentRow);
				strTempTxt = TextFormat.format2("%s:%s", "L2 offset", TextFormat.formatDefault(antennaInfo.longitude + antennaInfo.accuracy));
				sheet.addCell(new jxl.write.Label(0, nCurrentRow++, strTempTxt, cellFormatNormal));
			}
			
			sheet.mergeCells(0, nCurrentRow, 10, nCurrentRow);
			strTempTxt = TextFormat.format2("%s:%s Version %s", "Firmware Name", AppUtils.getAppName(), AppUtils.getAppVersion());
			sheet.addCell(new jxl.write.Label(0, nCurrentRow++, strTempTxt, cellFormatNormal));

			double[] adX = new double[1];
			double[] adY = new double[1];
			double[] adZ = new double[1];

			for (int j = 0; j < stationIdList.size(); ++j)
			{
				nCurrentRow++;
				tagGnssRefStationItem stationInfoTmp = stationIdList.get(j);
				
				sheet.mergeCells(0, nCurrentRow, 10, nCurrentRow);
				sheet.addCell(new jxl.write.Label(0, nCurrentRow++, "GNSS base station", cellFormatBold));
				
				sheet.addCell(new jxl.write.Label(0, nCurrentRow, "Nr", cellFormatTable));
				sheet.addCell(new jxl.write.Label(1, nCurrentRow, "Date", cellFormatTable));
				sheet.addCell(new jxl.write.Label(2, nCurrentRow, "Time", cellFormatTable));
				sheet.addCell(new jxl.write.Label(3, nCurrentRow, "B", cellFormatTable));
				sheet.addCell(new jxl.write.Label(4, nCurrentRow, "L", cellFormatTable));
				sheet.addCell(new jxl.write.Label(5, nCurrentRow, "H", cellFormatTable));
				sheet.addCell(new jxl.write.Label(6, nCurrentRow, "X", cellFormatTable));
				sheet.addCell(new jxl.write.Label(7, nCurrentRow, "Y", cellFormatTable));
				sheet.addCell(new jxl.write.Label(8, nCurrentRow, "Z", cellFormatTable));
				sheet.addCell(new jxl.write.Label(9, nCurrentRow, "x", cellFormatTable));
				sheet.addCell(new jxl.write.Label(10, nCurrentRow, "y", cellFormatTable));
				sheet.addCell(new jxl.write.Label(11, nCurrentRow++, "h", cellFormatTable));

				tagDateTime dateTime = stationInfoTmp.getDateTime();

				sheet.addCell(new jxl.write.Label(0, nCurrentRow, stationInfoTmp.getBaseId() + "", cellFormatTable));
				sheet.addCell(new jxl.write.Label(1, nCurrentRow, TextFormat.format2("%02d-%02d-%d", dateTime.getDay(), dateTime.getMonth(), dateTime.getYear()), cellFormatTable));
				sheet.addCell(new jxl.write.Label(2, nCurrentRow, TextFormat.format2("%02d:%02d:%02d", dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond()), cellFormatTable));
				sheet.addCell(new jxl.write.Label(3, nCurrentRow, angleConfig.formatWithMode(stationInfoTmp.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE), cellFormatTable));
				sheet.addCell(new jxl.write.Label(4, nCurrentRow, angleConfig.formatWithMode(stationInfoTmp.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE), cellFormatTable));
				sheet.addCell(new jxl.write.Label(5, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(stationInfoTmp.getAltitude()), getPrecision()), cellFormatTable));

				// 转特定坐标系
				GeoMath.blhToXyzWgs84(stationInfoTmp.getLatitude(), stationInfoTmp.getLongitude(), stationInfoTmp.getAltitude(), adX, adY, adZ);
				sheet.addCell(new jxl.write.Label(6, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(adX[0]), getPrecision()), cellFormatTable));
				sheet.addCell(new jxl.write.Label(7, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(adY[0]), getPrecision()), cellFormatTable));
				sheet.addCell(new jxl.write.Label(8, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(adZ[0]), getPrecision()), cellFormatTable));
				
				tagNEhCoord gridCoord = CoordSystemSetting.getInstance().toNeh(stationInfoTmp.getLatitude(), stationInfoTmp.getLongitude(), stationInfoTmp.getAltitude());
				sheet.addCell(new jxl.write.Label(9, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(gridCoord.getNorth()), getPrecision()), cellFormatTable));
				sheet.addCell(new jxl.write.Label(10, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(gridCoord.getEast()), getPrecision()), cellFormatTable));
				sheet.addCell(new jxl.write.Label(11, nCurrentRow++, TextFormat.formatFixed(unitType.convertFromMeters(gridCoord.getHeight()), getPrecision()), cellFormatTable));

				nCurrentRow++;
				sheet.mergeCells(0, nCurrentRow, 10, nCurrentRow);
				sheet.addCell(new jxl.write.Label(0, nCurrentRow++, "GNSS measurements", cellFormatBold));
				
				sheet.addCell(new jxl.write.Label(0, nCurrentRow, "Nr", cellFormatTable));
				sheet.addCell(new jxl.write.Label(1, nCurrentRow, "Date", cellFormatTable));
				sheet.addCell(new jxl.write.Label(2, nCurrentRow, "Time", cellFormatTable));
				sheet.addCell(new jxl.write.Label(3, nCurrentRow, "GMT", cellFormatTable));
				sheet.addCell(new jxl.write.Label(4, nCurrentRow, "Mode", cellFormatTable));
				sheet.addCell(new jxl.write.Label(5, nCurrentRow, "B", cellFormatTable));
				sheet.addCell(new jxl.write.Label(6, nCurrentRow, "L", cellFormatTable));
				sheet.addCell(new jxl.write.Label(7, nCurrentRow, "H", cellFormatTable));
				sheet.addCell(new jxl.write.Label(8, nCurrentRow, "X", cellFormatTable));
				sheet.addCell(new jxl.write.Label(9, nCurrentRow, "Y", cellFormatTable));
				sheet.addCell(new jxl.write.Label(10, nCurrentRow, "Z", cellFormatTable));
				sheet.addCell(new jxl.write.Label(11, nCurrentRow, "x", cellFormatTable));
				sheet.addCell(new jxl.write.Label(12, nCurrentRow, "y", cellFormatTable));
				sheet.addCell(new jxl.write.Label(13, nCurrentRow, "h", cellFormatTable));
				sheet.addCell(new jxl.write.Label(14, nCurrentRow, "E", cellFormatTable));
				sheet.addCell(new jxl.write.Label(15, nCurrentRow, "Sat", cellFormatTable));
				sheet.addCell(new jxl.write.Label(16, nCurrentRow, "PDOP", cellFormatTable));
				sheet.addCell(new jxl.write.Label(17, nCurrentRow, "mp", cellFormatTable));
				sheet.addCell(new jxl.write.Label(18, nCurrentRow, "mh", cellFormatTable));
				sheet.addCell(new jxl.write.Label(19, nCurrentRow++, "H.ant", cellFormatTable));

				for (int i = 0; i < localRecordList.size() && !cancelled; ++i)
				{
					// Progress runs 20..100 across station j and record i; the first loop used
					// 0..20. Example: 4 records and 2 stations, at j=1, i=1 gives 20 +
					// 80*(4+1+1)/8 = 80. The divisor is never zero here, because this loop only
					// runs inside a station and each station came from a record.
					int percentNow = 20 + 80 * (localRecordList.size() * j + i + 1) / (localRecordList.size() * stationIdList.size());
					if (percentPre != percentNow)
					{
						percentPre = percentNow;
						NetworkEventDispatcher.postPosition(percentPre);			
					}
					
					PointRecord pointRecord = localRecordList.get(i);
					// A record with its own data point is matched only by that point's ref
					// station. The average and intersection fallbacks are used only when
					// getDataPoint() returns null, unlike the first pass, where they override it.
					StaticSurveyRecord surveyRecord = pointRecord.getDataPoint();
					
					if (surveyRecord != null)
					{
						tagGnssRefStationItem stationInfoTmp2 = surveyRecord.getRefStation();
						
						if (stationInfoTmp2 == null || !stationInfoTmp2.getBaseId().equalsIgnoreCase(stationInfoTmp.getBaseId()))
						{
							continue;
						}
					}
					else
					{
						if (pointRecord.averagePoint != null && pointRecord.averagePoint.pointIds.size() > 0)
						{
							surveyRecord = null;
							if (pointRecord.averagePoint.isSurveyType())
							{
								surveyRecord = getProjectData().getSurveyRecord(pointRecord.averagePoint.pointIds.get(0).longValue());

							}
							else if (pointRecord.averagePoint.isLaserType())
							{
								// getLaserSurveyRecord is dereferenced without a null check on
								// this path, unlike the intersection branch. A missing laser
								// record throws and aborts the whole export through the outer
								// catch.
								StaticSurveyRecord surveyRecord2 = getProjectData().getLaserSurveyRecord(pointRecord.averagePoint.pointIds.get(0)).surveyRecord;
								if (surveyRecord2 != null)
									surveyRecord = surveyRecord2;
							}
							
							tagGnssRefStationItem stationInfoTmp2 = surveyRecord == null ? null : surveyRecord.getRefStation();
							if (stationInfoTmp2 == null || !stationInfoTmp2.getBaseId().equalsIgnoreCase(stationInfoTmp.getBaseId()))
							{
								continue;
							}
						}
						else if (pointRecord.intersectionPoint != null && pointRecord.intersectionPoint.pointIds.size() > 0)
						{
							surveyRecord = null;
							LaserSurveyPoint laserSurveyPoint = getProjectData().getLaserSurveyRecord(pointRecord.intersectionPoint.pointIds.get(0).longValue());
							if (laserSurveyPoint != null)
							{
								StaticSurveyRecord surveyRecord2 = laserSurveyPoint.surveyRecord;
								if (surveyRecord2 != null)
									surveyRecord = surveyRecord2;
							}
							
							tagGnssRefStationItem stationInfoTmp2 = surveyRecord == null ? null : surveyRecord.getRefStation();
							if (stationInfoTmp2 == null || !stationInfoTmp2.getBaseId().equalsIgnoreCase(stationInfoTmp.getBaseId()))
							{
								continue;
							}
						}
						else
						{
							continue;
						}
					}
					
					// averagePoint takes precedence over intersectionPoint, which matches the
					// order the first pass used to pick the record.
					if (pointRecord.averagePoint == null)
					{
						if (pointRecord.intersectionPoint != null)
						{
							// Column 0 is merged across one row per intersection id. Rows whose
							// laser record is missing are skipped below but still take their row,
							// so the block keeps its height and nCurrentRow += size stays aligned.
							sheet.mergeCells(0, nCurrentRow, 0, nCurrentRow + pointRecord.intersectionPoint.pointIds.size() - 1);
							sheet.addCell(new jxl.write.Label(0, nCurrentRow, pointRecord.name, cellFormatTable));
							tagBLHCoord blhCoord = pointRecord.getBlhCoord();
							sheet.mergeCells(5, nCurrentRow, 5, nCurrentRow + pointRecord.intersectionPoint.pointIds.size() - 1);
							sheet.addCell(new jxl.write.Label(5, nCurrentRow, angleConfig.formatWithMode(blhCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE), cellFormatTable));
							sheet.mergeCells(6, nCurrentRow, 6, nCurrentRow + pointRecord.intersectionPoint.pointIds.size() - 1);
							sheet.addCell(new jxl.write.Label(6, nCurrentRow, angleConfig.formatWithMode(blhCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE), cellFormatTable));
							
							sheet.mergeCells(7, nCurrentRow, 7, nCurrentRow + pointRecord.intersectionPoint.pointIds.size() - 1);
							sheet.addCell(new jxl.write.Label(7, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(blhCoord.getAltitude()), getPrecision()), cellFormatTable));
							
							// XYZ is computed from the base station's BLH, not from the point's
							// own coordinate, so columns X/Y/Z repeat the base position on every
							// point row of this station.
							GeoMath.blhToXyzWgs84(stationInfoTmp.getLatitude(), stationInfoTmp.getLongitude(), stationInfoTmp.getAltitude(), adX, adY, adZ);
							sheet.mergeCells(8, nCurrentRow, 8, nCurrentRow + pointRecord.intersectionPoint.pointIds.size() - 1);
							sheet.addCell(new jxl.write.Label(8, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(adX[0]), getPrecision()), cellFormatTable));
							sheet.mergeCells(9, nCurrentRow, 9, nCurrentRow + pointRecord.intersectionPoint.pointIds.size() - 1);
							sheet.addCell(new jxl.write.Label(9, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(adY[0]), getPrecision()), cellFormatTable));
							sheet.mergeCells(10, nCurrentRow, 10, nCurrentRow + pointRecord.intersectionPoint.pointIds.size() - 1);
							sheet.addCell(new jxl.write.Label(10, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(adZ[0]), getPrecision()), cellFormatTable));
							
							tagNEhCoord neCoord = pointRecord.getNeCoord();
							sheet.mergeCells(11, nCurrentRow, 11, nCurrentRow + pointRecord.intersectionPoint.pointIds.size() - 1);
							sheet.addCell(new jxl.write.Label(11, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(neCoord.getNorth()), getPrecision()), cellFormatTable));
							sheet.mergeCells(12, nCurrentRow, 12, nCurrentRow + pointRecord.intersectionPoint.pointIds.size() - 1);
							sheet.addCell(new jxl.write.Label(12, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(neCoord.getEast()), getPrecision()), cellFormatTable));
							sheet.mergeCells(13, nCurrentRow, 13, nCurrentRow + pointRecord.intersectionPoint.pointIds.size() - 1);
							sheet.addCell(new jxl.write.Label(13, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(neCoord.getHeight()), getPrecision()), cellFormatTable));
							
							for (int j1 = 0; j1 < pointRecord.intersectionPoint.pointIds.size(); ++j1)
							{
								surveyRecord = null;
								LaserSurveyPoint laserSurveyPoint = getProjectData().getLaserSurveyRecord(pointRecord.intersectionPoint.pointIds.get(j1));
								if (laserSurveyPoint != null)
								{
									surveyRecord = laserSurveyPoint.surveyRecord;
								}
								
								if (surveyRecord == null)
								{
									continue;
								}
								
								//Date
								tagDateTime dateTime1 = surveyRecord.getLocalTime();
								sheet.addCell(new jxl.write.Label(1, nCurrentRow + j1, TextFormat.format2("%02d-%02d-%d", dateTime1.getDay(), dateTime1.getMonth(), dateTime1.getYear()), cellFormatTable));

								//Time						
								sheet.addCell(new jxl.write.Label(2, nCurrentRow + j1, TextFormat.format2("%02d:%02d:%02d", dateTime1.getHour(), dateTime1.getMinute(), dateTime1.getSecond()), cellFormatTable));

								//GMT
								int nTimeZone1 = surveyRecord.getTimeOffset() / 1000;
								sheet.addCell(new jxl.write.Label(3, nCurrentRow + j1, TextFormat.format2("GMT%s%s", nTimeZone1 < 0 ? "-" : "+", TextFormat.formatWithPrecision(nTimeZone1 / 3600.0, true)), cellFormatTable));

								//Mode
								sheet.addCell(new jxl.write.Label(4, nCurrentRow + j1, surveyRecord.getFixStatusText(), cellFormatTable));
								
								//E
								sheet.addCell(new jxl.write.Label(14, nCurrentRow + j1, "" + surveyRecord.getMeasureCount(), cellFormatTable));
									
								//Sat
								sheet.addCell(new jxl.write.Label(15, nCurrentRow + j1, "" + surveyRecord.getSampleCount(), cellFormatTable));
									
								//PDOP
								sheet.addCell(new jxl.write.Label(16, nCurrentRow + j1, TextFormat.formatDefault(surveyRecord.getPdop()), cellFormatTable));
									
								//mp
								sheet.addCell(new jxl.write.Label(17, nCurrentRow + j1, TextFormat.formatDefault(surveyRecord.getHrms()), cellFormatTable));
									
								//mh
								sheet.addCell(new jxl.write.Label(18, nCurrentRow + j1, TextFormat.formatDefault(surveyRecord.getVrms()), cellFormatTable));
									
								//H.ant
								sheet.addCell(new jxl.write.Label(19, nCurrentRow + j1, TextFormat.formatFixed(unitType.convertFromMeters(surveyRecord.getAntennaHeight()), getPrecision()), cellFormatTable));
							}
							
							nCurrentRow += pointRecord.intersectionPoint.pointIds.size();
						}
						else
						{
							//点名
							sheet.addCell(new jxl.write.Label(0, nCurrentRow, pointRecord.name, cellFormatTable));
							
							//Date
							tagDateTime dateTime1 = surveyRecord.getLocalTime();
							sheet.addCell(new jxl.write.Label(1, nCurrentRow, TextFormat.format2("%02d-%02d-%d", dateTime1.getDay(), dateTime1.getMonth(), dateTime1.getYear()), cellFormatTable));

							//Time						
							sheet.addCell(new jxl.write.Label(2, nCurrentRow, TextFormat.format2("%02d:%02d:%02d", dateTime1.getHour(), dateTime1.getMinute(), dateTime1.getSecond()), cellFormatTable));

							//GMT
							int nTimeZone1 = surveyRecord.getTimeOffset() / 1000;
							sheet.addCell(new jxl.write.Label(3, nCurrentRow, TextFormat.format2("GMT%s%s", nTimeZone1 < 0 ? "-" : "+", TextFormat.formatWithPrecision(nTimeZone1 / 3600.0, true)), cellFormatTable));

							//Mode
							sheet.addCell(new jxl.write.Label(4, nCurrentRow, surveyRecord.getFixStatusText(), cellFormatTable));
						
							//B
							tagBLHCoord blhCoord = pointRecord.getBlhCoord();
							sheet.addCell(new jxl.write.Label(5, nCurrentRow, angleConfig.formatWithMode(blhCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE), cellFormatTable));
							//L
							sheet.addCell(new jxl.write.Label(6, nCurrentRow, angleConfig.formatWithMode(blhCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE), cellFormatTable));
							//H
							sheet.addCell(new jxl.write.Label(7, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(blhCoord.getAltitude()), getPrecision()), cellFormatTable));
							
							//X
							GeoMath.blhToXyzWgs84(stationInfoTmp.getLatitude(), stationInfoTmp.getLongitude(), stationInfoTmp.getAltitude(), adX, adY, adZ);
							sheet.addCell(new jxl.write.Label(8, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(adX[0]), getPrecision()), cellFormatTable));
							//Y
							sheet.addCell(new jxl.write.Label(9, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(adY[0]), getPrecision()), cellFormatTable));
							//Z
							sheet.addCell(new jxl.write.Label(10, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(adZ[0]), getPrecision()), cellFormatTable));
							
							tagNEhCoord neCoord = pointRecord.getNeCoord();
							//x
							sheet.addCell(new jxl.write.Label(11, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(neCoord.getNorth()), getPrecision()), cellFormatTable));
							//y
							sheet.addCell(new jxl.write.Label(12, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(neCoord.getEast()), getPrecision()), cellFormatTable));
							//h
							sheet.addCell(new jxl.write.Label(13, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(neCoord.getHeight()), getPrecision()), cellFormatTable));
							
							//E
							sheet.addCell(new jxl.write.Label(14, nCurrentRow, "" + surveyRecord.getMeasureCount(), cellFormatTable));
								
							//Sat
							sheet.addCell(new jxl.write.Label(15, nCurrentRow, "" + surveyRecord.getSampleCount(), cellFormatTable));
								
							//PDOP
							sheet.addCell(new jxl.write.Label(16, nCurrentRow, TextFormat.formatDefault(surveyRecord.getPdop()), cellFormatTable));
								
							//mp
							sheet.addCell(new jxl.write.Label(17, nCurrentRow, TextFormat.formatDefault(surveyRecord.getHrms()), cellFormatTable));
								
							//mh
							sheet.addCell(new jxl.write.Label(18, nCurrentRow, TextFormat.formatDefault(surveyRecord.getVrms()), cellFormatTable));
								
							//H.ant
							sheet.addCell(new jxl.write.Label(19, nCurrentRow, TextFormat.formatDefault(unitType.convertFromMeters(surveyRecord.getAntennaHeight())), cellFormatTable));
							
							nCurrentRow++;
						}
					}
					else
					{
						// Merged block height equals averagePoint.pointIds.size(). The per-id loop
						// writes at nCurrentRow + k, so any id with no record leaves a blank row
						// inside the merged block rather than shifting rows.
						sheet.mergeCells(0, nCurrentRow, 0, nCurrentRow + pointRecord.averagePoint.pointIds.size() - 1);
						sheet.addCell(new jxl.write.Label(0, nCurrentRow, pointRecord.name, cellFormatTable));
						tagBLHCoord blhCoord = pointRecord.getBlhCoord();
						sheet.mergeCells(5, nCurrentRow, 5, nCurrentRow + pointRecord.averagePoint.pointIds.size() - 1);
						sheet.addCell(new jxl.write.Label(5, nCurrentRow, angleConfig.formatWithMode(blhCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE), cellFormatTable));
						sheet.mergeCells(6, nCurrentRow, 6, nCurrentRow + pointRecord.averagePoint.pointIds.size() - 1);
						sheet.addCell(new jxl.write.Label(6, nCurrentRow, angleConfig.formatWithMode(blhCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE), cellFormatTable));
						sheet.mergeCells(7, nCurrentRow, 7, nCurrentRow + pointRecord.averagePoint.pointIds.size() - 1);
						sheet.addCell(new jxl.write.Label(7, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(blhCoord.getAltitude()), getPrecision()), cellFormatTable));
						
						//X
						GeoMath.blhToXyzWgs84(stationInfoTmp.getLatitude(), stationInfoTmp.getLongitude(), stationInfoTmp.getAltitude(), adX, adY, adZ);
						sheet.mergeCells(8, nCurrentRow, 8, nCurrentRow + pointRecord.averagePoint.pointIds.size() - 1);
						sheet.addCell(new jxl.write.Label(8, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(adX[0]), getPrecision()), cellFormatTable));
						sheet.mergeCells(9, nCurrentRow, 9, nCurrentRow + pointRecord.averagePoint.pointIds.size() - 1);
						sheet.addCell(new jxl.write.Label(9, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(adY[0]), getPrecision()), cellFormatTable));
						sheet.mergeCells(10, nCurrentRow, 10, nCurrentRow + pointRecord.averagePoint.pointIds.size() - 1);
						sheet.addCell(new jxl.write.Label(10, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(adZ[0]), getPrecision()), cellFormatTable));
						
						tagNEhCoord neCoord = pointRecord.getNeCoord();
						sheet.mergeCells(11, nCurrentRow, 11, nCurrentRow + pointRecord.averagePoint.pointIds.size() - 1);
						sheet.addCell(new jxl.write.Label(11, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(neCoord.getNorth()), getPrecision()), cellFormatTable));
						sheet.mergeCells(12, nCurrentRow, 12, nCurrentRow + pointRecord.averagePoint.pointIds.size() - 1);
						sheet.addCell(new jxl.write.Label(12, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(neCoord.getEast()), getPrecision()), cellFormatTable));
						sheet.mergeCells(13, nCurrentRow, 13, nCurrentRow + pointRecord.averagePoint.pointIds.size() - 1);
						sheet.addCell(new jxl.write.Label(13, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(neCoord.getHeight()), getPrecision()), cellFormatTable));

						// When averagePoint is neither survey nor laser type, surveyRecord stays
						// null here and the getLocalTime call below throws. The outer catch then
						// marks the export failed and deletes the file.
						for (int k = 0; k < pointRecord.averagePoint.pointIds.size(); ++k)
						{
							surveyRecord = null;
							if (pointRecord.averagePoint.isSurveyType())
							{
								surveyRecord = getProjectData().getSurveyRecord(pointRecord.averagePoint.pointIds.get(k));
								if (surveyRecord == null)
								{
									continue;
								}
							}
							else if (pointRecord.averagePoint.isLaserType())
							{
								LaserSurveyPoint laserSurveyPoint = getProjectData().getLaserSurveyRecord(pointRecord.averagePoint.pointIds.get(k));
								if (laserSurveyPoint == null || laserSurveyPoint.surveyRecord == null)
								{
									continue;
								}
								surveyRecord = laserSurveyPoint.surveyRecord;
							}

							//Date
							tagDateTime dateTime1 = surveyRecord.getLocalTime();
							sheet.addCell(new jxl.write.Label(1, nCurrentRow + k, TextFormat.format2("%02d-%02d-%d", dateTime1.getDay(), dateTime1.getMonth(), dateTime1.getYear()), cellFormatTable));

							//Time						
							sheet.addCell(new jxl.write.Label(2, nCurrentRow + k, TextFormat.format2("%02d:%02d:%02d", dateTime1.getHour(), dateTime1.getMinute(), dateTime1.getSecond()), cellFormatTable));

							//GMT
							int nTimeZone1 = surveyRecord.getTimeOffset() / 1000;
							sheet.addCell(new jxl.write.Label(3, nCurrentRow + k, TextFormat.format2("GMT%s%s", nTimeZone1 < 0 ? "-" : "+", TextFormat.formatWithPrecision(nTimeZone1 / 3600.0, true)), cellFormatTable));

							//Mode
							sheet.addCell(new jxl.write.Label(4, nCurrentRow + k, surveyRecord.getFixStatusText(), cellFormatTable));
							
							//E
							sheet.addCell(new jxl.write.Label(14, nCurrentRow + k, "" + surveyRecord.getMeasureCount(), cellFormatTable));
								
							//Sat
							sheet.addCell(new jxl.write.Label(15, nCurrentRow + k, "" + surveyRecord.getSampleCount(), cellFormatTable));
								
							//PDOP
							sheet.addCell(new jxl.write.Label(16, nCurrentRow + k, TextFormat.formatDefault(surveyRecord.getPdop()), cellFormatTable));
								
							//mp
							sheet.addCell(new jxl.write.Label(17, nCurrentRow + k, TextFormat.formatDefault(surveyRecord.getHrms()), cellFormatTable));
								
							//mh
							sheet.addCell(new jxl.write.Label(18, nCurrentRow + k, TextFormat.formatDefault(surveyRecord.getVrms()), cellFormatTable));
								
							//H.ant
							sheet.addCell(new jxl.write.Label(19, nCurrentRow + k, TextFormat.formatFixed(unitType.convertFromMeters(surveyRecord.getAntennaHeight()), getPrecision()), cellFormatTable));
						}
						
						nCurrentRow += pointRecord.averagePoint.pointIds.size();
					}
				}
			}

			// Row 0 keeps the taller 520 height set for the title. Every later written row is set
			// to 360.
			for(int i = 1;i < nCurrentRow; i++)
			{
				sheet.setRowView(i, 360);
			}
							
			sheet.setColumnView(0, 8);
			sheet.setColumnView(1, 12);
			sheet.setColumnView(2, 10);
			sheet.setColumnView(3, 10);
			sheet.setColumnView(4, 10);
			sheet.setColumnView(5, 14);
			sheet.setColumnView(6, 14);
			sheet.setColumnView(7, 10);
			sheet.setColumnView(8, 16);
			sheet.setColumnView(9, 16);
			sheet.setColumnView(10, 16);
			sheet.setColumnView(11, 16);
			sheet.setColumnView(12, 16);
			sheet.setColumnView(13, 10);
			sheet.setColumnView(14, 3);
			sheet.setColumnView(15, 4);
			sheet.setColumnView(16, 6);
			sheet.setColumnView(17, 6);
			sheet.setColumnView(18, 6);
			sheet.setColumnView(19, 6);
			
			// The workbook is written only on the success path. The finally block always closes
			// it, even after a failure or cancel.
			workbook.write();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			bSuccess = false;
		}
		finally
		{
			if (workbook != null)
			{
				try 
				{
					workbook.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		
		// A cancelled or failed export deletes the partly written file. A failure alone still
		// returns true, because only cancellation changes the result.
		if (cancelled || !bSuccess)
		{
			try
			{
				new File(strFileName).delete();
			}
			catch (Exception e)
			{
			}
		}
		else
		{
			//移动文件到真实的导出目录
			if (!strFileName.equals(strExportPathName))
			{
				// A file built in the cache dir is moved to the requested path. A file written in
				// place is only refreshed.
				FileStorageUtils.moveFile(strFileName, strExportPathName);
			}
			else
			{
				AppUtils.refreshFile(strExportPathName);
			}
		}
		
		// Returns false only when cancelled. Write errors are reported through printStackTrace,
		// not the return value.
		return !cancelled;
	}
	
	public boolean exportSummary(final ArrayList<Long> pointIdList, final String strExportPathName, final String strTemplateFileName)
	{		
		return false;
	}

}
