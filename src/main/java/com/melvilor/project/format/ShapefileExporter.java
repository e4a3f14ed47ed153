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

public class ShapefileExporter extends  DataFormat{
    private ProjectDatabase             dataSource = null;

    private ArrayList<Long>             recordIds = new ArrayList<>();

    private boolean                     enabled = true;

    private boolean                     dirty = false;

    private String                      lastPath = "";

    private boolean                     exportImages = false;

    private boolean                     dirty2 = false;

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
        if(outputFile.exists2() || !outputFile.openForWrite())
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
        UnitType unitType = getUnitType();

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
        if(outputFile.exists2() || !outputFile.openForWrite())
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

                    // Despite its name, this holds the last target height written. It starts at 0,
                    // so without an observation the first height that differs from 0 by more than
                    // 0.0001 triggers a 03NM line.
                    double dCurrentOrientation = 0;

                    // ========== 测站输出 (03NM, 08NM, 09F1/F2, 02RS, 07NM) ==========
                    {
                        // 输出目标高记录 (03NM)
                        if(previousObservation != null){
                            // The height of the averaged observation is written first. Later
                            // observations emit 03NM only when their height differs from it.
                            dCurrentOrientation = previousObservation.targetSettings.getValue();
                            String strTemp = TextFormat.format2("03NM%-16s\r\n",
                                                                TextFormat.formatFixed(unitType.convertFromMeters(dCurrentOrientation), getPrecision()));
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
                                if(Math.abs(dCurrentOrientation - f.targetSettings.getValue()) > 0.0001){
                                    dCurrentOrientation = f.targetSettings.getValue();
                                    String strTemp = TextFormat.format2("03NM%-16s\r\n",
                                                                        TextFormat.formatFixed(unitType.convertFromMeters(dCurrentOrientation), getPrecision()));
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
                                                             .formatWithDecimals(info.coord.getAzimuthTo(info.point.instrument), AngleFormat2.HEMISPHERE_NONE, 1),
                                                         "");
                            t1 = strTemp.getBytes();
                            outputFile.writeBytes(t1, t1.length);

                            // 输出定向记录 (07NM)
                            strTemp = TextFormat.format2("07NM%-16s%-16s%-16s%-16s\r\n", info.coord.pointName,
                                                         info.point.instrument.pointName, "",
                                                         angleFormat.formatWithDecimals(info.coord.getAzimuthTo(info.point.instrument), AngleFormat2.HEMISPHERE_NONE, 1));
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
                                                                        .formatWithDecimals(info.coord.getAzimuthTo(nmDirection.instrument), AngleFormat2.HEMISPHERE_NONE, 1),
                                                                    "");
                                t1 = strTemp.getBytes();
                                outputFile.writeBytes(t1, t1.length);

                                // 输出定向记录 (07NM)
                                strTemp = TextFormat.format2("07NM%-16s%-16s%-16s%-16s\r\n", info.coord.pointName,
                                                             nmDirection.instrument.pointName, "",
                                                             angleFormat.formatWithDecimals(info.coord.getAzimuthTo(nmDirection.instrument),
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
                        for(int j = 0; j < multipleRecord.observations.size(); j++){
                            Observation f = multipleRecord.observations.get(j);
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
                                                                       angleFormat.formatWithDecimals(info.coord.getAzimuthTo(info.point.instrument), AngleFormat2.HEMISPHERE_NONE, 1),
                                                                       "");
                                    t1 = strTemp.getBytes();
                                    outputFile.writeBytes(t1, t1.length);

                                    // 输出定向记录 (07NM)
                                    strTemp = TextFormat.format2("07NM%-16s%-16s%-16s%-16s\r\n", info.coord.pointName,
                                                                       info.point.instrument.pointName,
                                                                       "",
                                                                       TextFormat.formatFixed(info.coord.getAzimuthTo(info.point.instrument), 5));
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
                                                                           angleFormat.formatWithDecimals(info.coord.getAzimuthTo(nmDirection.instrument), AngleFormat2.HEMISPHERE_NONE, 1),
                                                                           "");
                                        t1 = strTemp.getBytes();
                                        outputFile.writeBytes(t1, t1.length);

                                        // 输出定向记录 (07NM)
                                        strTemp = TextFormat.format2("07NM%-16s%-16s%-16s%-16s\r\n",
                                                                           info.coord.pointName,
                                                                           nmDirection.instrument.pointName,
                                                                           "",
                                                                           angleFormat.formatAngle(info.coord.getAzimuthTo(nmDirection.instrument), 5));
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
                                for(int k = 0; k < multipleRecord.observations.size(); k++){
                                    Observation f = multipleRecord.observations.get(k);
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

}
