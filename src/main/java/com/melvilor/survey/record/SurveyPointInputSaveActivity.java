/*
 * Shows a recorded GNSS survey point and lets the user name it, pick a code and layer, change the
 * antenna setup and type known N/E/H coordinates before saving. onCreate takes the pending result
 * from RecordSession, seeds antennaConfig from it and calls initViews, which fills the form and
 * then refreshResultInfo, which lists coordinates, precision and station details. The antenna
 * settings screen, the photo sketch screen and a code picker come back through onActivityResult,
 * which updates antennaConfig or the code field and redraws. Saving through the OK button or the
 * custom key writes the form into RecordSession and then calls requestRecord. Its onError callback
 * shifts the correction parameters so the point lands on the typed coordinates, renames pending
 * photos and closes the screen.
 */
package com.melvilor.survey.record;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.SpeedUnit;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.cad.sketch.PhotoSketchActivity;
import com.melvilor.coordconvert.ProjectionType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagCorrectParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.coordconvert.tagProjectParameter;
import com.melvilor.nmeaparse.GnssSensorType;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.CadEntity;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.setting.SettingRoverAntennaActivity;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.MeasureRecord;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.WorkModeManager;

import java.io.File;

import app.cad.element.DxfLayer;
import app.cad.element.PointEntity;
import app.device.config.AntennaConfig;
import app.device.config.AntennaType2;
import app.device.config.NamedPosition;

public class SurveyPointInputSaveActivity extends CommonBaseActivity implements View.OnClickListener {
    /**
     * The result being saved, taken from RecordSession in onCreate; if that returns null the
     * activity finishes at once. antennaConfig below is a working copy seeded from this result, so
     * saveSurveyPoint can tell whether the user changed anything.
     */
    private StaticSurveyRecord surveyPointSolution = null;

    // 天线高数据
    private AntennaConfig antennaConfig = new AntennaConfig();
    
    /**
     * Checks the form, stores name, code and layer in the RecordSession singleton, and pushes any
     * antenna change into the result before recording. All session fields are set before
     * requestRecord is called so they are in place for it.
     */
    private void saveSurveyPoint() {
        String strName = getTextValue(R.id.editText_Name);
        // An empty or null name stops the save with a toast; nothing is written to the session.
        if (strName == null || strName.isEmpty()) {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_input_name_null));
            return;
        }

        // A name with a line break is refused in the same way.
        if (TextFormat.containsLineBreak(strName)) {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_name_error));
            return;
        }

        RecordSession.getInstance().setPointName(strName);

        String strCode = getTextValue(R.id.editText_Code);

        // Compared with the stored session value rather than always assigned, so an unchanged code
        // keeps its remark and only a new code clears it.
        if (!strCode.equals(RecordSession.getInstance().getStationName())) {
            RecordSession.getInstance().setStationName(strCode);
            // 如果编码改变，则清除特征值
            RecordSession.getInstance().setRemark("");
        }

        RecordSession.getInstance().setCode("");
        // The layer selector's text is stored as the project name; initViews reads it back from
        // the session to preselect the layer next time.
        RecordSession.getInstance().setProjectName(getTextValue(R.id.layoutSelect_LayerName));

        // 保存天线数据
        if (surveyPointSolution.getMountType() != antennaConfig.getMeasureMode()
                || Math.abs(surveyPointSolution.getDistance() - antennaConfig.getHeight()) > 1.0e-4
                || !surveyPointSolution.getCodeInfo().toString().equals(antennaConfig.getActiveAntenna().toString())) {
            // The mount type, height and antenna are copied only when one differs: the height
            // within 1.0e-4 counts as equal, and antennas are compared by their toString text. The
            // antenna is then saved to the database, and updateCoordinates recomputes the result
            // for the new setup.
            surveyPointSolution.setMountType(antennaConfig.getMeasureMode());
            surveyPointSolution.setDistance(antennaConfig.getHeight());
            surveyPointSolution.setCodeInfo(antennaConfig.getActiveAntenna());

            ProjectDatabase.getInstance().insertAntennaInfo(antennaConfig.getActiveAntenna());

            surveyPointSolution.updateCoordinates();
        }

        RecordSession.getInstance().requestRecord(false, new SurveyRecord2.RecordCallback() {
            @Override
            public void onError() {
                tagNEhCoord coord = new tagNEhCoord();
                coord.setN(getProjectDoubleValue(R.id.editText_North));
                coord.setE(getProjectDoubleValue(R.id.editText_East));
                coord.setH(getProjectDoubleValue(R.id.editText_Elevation));

                double pointLon = surveyPointSolution.getLongitude();

                // 切换带号
                tagProjectParameter projParam = CoordSystemSetting.getInstance().getProjectParameter();
                // Only the four transverse-Mercator-type projections are re-zoned; for any other
                // projection the central meridian is left as it is.
                if (ProjectionType.PRJ_UTM == projParam.getProjectionType()
                        || ProjectionType.ProjectType_Gauss == projParam.getProjectionType()
                        || ProjectionType.PRJ_TRANSVERSE_MERCATOR == projParam.getProjectionType()
                        || ProjectionType.PRJ_TRANSVERSE_MERCATOR_SOUTH == projParam.getProjectionType()) {
                    // UTM uses 6-degree zones centred on the zone middle: longitude 116.4 gives
                    // 116.4/6 = 19.4, truncated to 19, plus 0.5 and times 6, so 117; -75.2 gives
                    // -(12 + 0.5) * 6 = -75. The other types use 3-degree zones: (116.4 + 1.5)/3 =
                    // 39.3, truncated to 39, times 3, so 117.
                    double laneAngle = projParam.getProjectionType() == ProjectionType.PRJ_UTM
                            ? (6.0 * ((pointLon < 0.0) ? -(double) ((int) (-pointLon / 6.0) + 0.5)
                                    : (double) ((int) (pointLon / 6.0) + 0.5)))
                            : (3 * ((pointLon < 0.0) ? -((int) ((-pointLon + 1.5) / 3.0))
                                    : (int) ((pointLon + 1.5) / 3.0)));

                    // The new meridian is written back and applied before the recomputation, so
                    // calculateNEh projects with the new zone.
                    projParam.setCentralMeridian(laneAngle);

                    CoordSystemSetting.getInstance().setProjectParameter(projParam);

                    CoordSystemSetting.getInstance().applyProjectParameter();

                    tagNEhCoord nehOld = surveyPointSolution.getNehCoord();
                    tagDateTime currentTime = surveyPointSolution.getDateTime();
                    // Recomputes the result's grid coordinate from its BLH into nehOld for the new
                    // meridian, using the year, month and day of the result's own time.
                    CoordSystemSetting.getInstance().calculateNEh(surveyPointSolution.getBlhCoord(), nehOld,
                            currentTime.getYear(), currentTime.getMonth(), currentTime.getDay());
                }

                // Fetched after any re-zoning so the offsets below are taken from the grid
                // coordinate under the new meridian.
                tagNEhCoord nehOldTarget = surveyPointSolution.getNehCoord();

                // 修改校正参数平移量
                tagCorrectParameter correctParam = CoordSystemSetting.getInstance().getCorrectParameter();
                // Each offset grows by the gap between the typed value and the computed one. For
                // example, typed N 1000.000 against computed 998.250 adds 1.750 to the north
                // offset. Height works the same way.
                correctParam.setNorthOffset(correctParam.getNorthOffset() + (coord.getN() - nehOldTarget.getN()));
                correctParam.setEastOffset(correctParam.getEastOffset() + (coord.getE() - nehOldTarget.getE()));
                correctParam.setHeightOffset(correctParam.getHeightOffset() + (coord.getH() - nehOldTarget.getH()));

                CoordSystemSetting.getInstance().setCorrectParameter(correctParam);

                // Applied once all three offsets are set, so the new parameters are used as a
                // whole.
                CoordSystemSetting.getInstance().applyCorrectParameter();

                // Copies the typed values into the object returned by getNehCoord.
                nehOldTarget.assign(coord);

                PointRecord pointRecord = RecordSession.getInstance().getCurrentPoint();
                // Without a current point the method stops here: no photos are moved, no result is
                // set and the screen stays open.
                if (null == pointRecord) {
                    return;
                }

                // 测量时存的照片移动到点名对应位置
                String strFileName = TextFormat.format("%s/%d.jpg", ProjectManager.getInstance().getProjectImagesDir(), -1);
                // Each pass moves one file and then builds the next source name; the loop ends at
                // the first source file that is missing. Trace: -1.jpg goes to <point>.jpg, then
                // -1_2.jpg goes to <point>_2.jpg, then -1_3.jpg is looked for.
                for (int i = 0; new File(strFileName).exists(); i++) {
                    String strOldName = strFileName;

                    if (i == 0) {
                        strFileName = TextFormat.format("%s/%s.jpg", ProjectManager.getInstance().getProjectImagesDir(),
                                ProjectManager.getInstance().getPointFileName(pointRecord.pointNumber));
                    } else {
                        strFileName = TextFormat.format("%s/%s_%d.jpg", ProjectManager.getInstance().getProjectImagesDir(),
                                ProjectManager.getInstance().getPointFileName(pointRecord.pointNumber), i + 1);
                    }

                    FileStorageUtils.moveFile(strOldName, strFileName);
                    strFileName = TextFormat.format("%s/%d_%d.jpg", ProjectManager.getInstance().getProjectImagesDir(), -1, i + 2);
                }

                // Updates the image flag on the stakeout point with the same number, so it matches
                // the files just moved.
                PointEntity pointEntity = StakeoutManager.getInstance().findPointById(pointRecord.pointNumber);
                if (null != pointEntity) {
                    pointEntity.showImage = ProjectDatabase.getInstance().hasPointImageFile(pointRecord.pointNumber);
                }

                // Sets result code 100 for the caller.
                setResult(100);

                // Hides the input view first; otherwise the finish override would only hide it and
                // leave the screen open.
                setViewVisibility(R.id.inputViewCustom, View.GONE);

                finish();
            }
            
            @Override
            public void onSuccess() {
                
            }
        });        
    }

    /**
     * Looks up the current code in the active code library and, if its entity has a default layer,
     * puts that layer into the layer selector. It does nothing when there is no library, the code
     * is empty, the code is not found or the layer name is empty.
     */
    private void updateLayerFromCode() {
        String strNewCode = getTextValue(R.id.editText_Code);

        // 选择图层
        // 如果条码有在编码库中，则转换到编码库中自动选择图层
        CodeLibrary library = CodeLibraryManager.getInstance().getCurrentLibrary();
        if (library == null || strNewCode.isEmpty()) {
            return;
        }

        CadEntity cadEntity = library.findCode(strNewCode);
        if (cadEntity != null && !cadEntity.defaultLayer.isEmpty()) {
            setViewText(R.id.layoutSelect_LayerName, cadEntity.defaultLayer);
        }
    }

    /**
     * Rebuilds the three info lists from the result and antennaConfig. It is called at the end of
     * initViews and after an antenna change, and it clears each list before adding rows, so
     * repeated calls do not duplicate entries.
     */
    public void refreshResultInfo() {
        // 计算新的天线高差值
        double antennaHeigtDiff = antennaConfig.getCorrectedHeight() - surveyPointSolution.getAntennaHeight();

        // 更新解状态
        String strNum; 
        // With zero satellites in view only the locked count is shown, for example 12; otherwise
        // locked/in-view, for example 12/18.
        if (surveyPointSolution.getGgaSatInView() == 0)
        {
            strNum = TextFormat.format("%d", surveyPointSolution.getGgaSatInLock());
        }
        else {
            strNum = TextFormat.format("%d/%d", surveyPointSolution.getGgaSatInLock(),
                    surveyPointSolution.getGgaSatInView());
        }
        setViewText(R.id.editText_SolutionState, surveyPointSolution.getFixStatusText());

        if (strNum.length() > 0) {
            setViewText(R.id.editText_SatelliteNum, TextFormat.format("(%s)", strNum));
        }
        else
        {
            setViewText(R.id.editText_SatelliteNum, strNum);
        }

        //设置坐标信息
        UnitType u = ProjectManager.getInstance().getLengthUnit();
        AngleFormat2 a = ProjectManager.getInstance().getAngleFormat();

        CustomTextViewListLayout listView = findViewById(R.id.linearLayout_Coordinate);
        listView.clearItems();

        final tagBLHCoord coordBLH = surveyPointSolution.getBlhCoord();
        listView.addItem(getString(R.string.string_latitude),
                a.formatAngle(coordBLH.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE));
        listView.addItem(getString(R.string.string_longitude),
                a.formatAngle(coordBLH.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE));
        listView.addItem(getString(R.string.string_altitude), TextFormat.formatDouble(u.toDisplay(
                coordBLH.getHeight() - antennaHeigtDiff)) + u.getUnitSymbol());

        // Three layouts are chosen here. If there is both a point offset and a valid transform,
        // offset and residual are shown as pairs. With only an offset, just the offset values are
        // shown. With only a valid transform, just the residuals are shown. With neither, no rows
        // are added.
        boolean linearResidualDisplay = false;
        com.melvilor.software.settings.PointRecord pointRecord = surveyPointSolution.getCoordSystem();
        MeasureRecord m = surveyPointSolution.getTransformParam();
        if(pointRecord != null && pointRecord.hasOffset() && m != null && m.isValid()){
            linearResidualDisplay = true;
        }

        tagNEhCoord coordNeh = null;
        tagNEhCoord coordOffset = surveyPointSolution.offsetCoord;
        if(linearResidualDisplay) {
            coordNeh = pointRecord.getNehOffset();
            // The isNorthFirst setting only decides whether the north or the east row comes first;
            // height always comes last.
            if(SoftwareSettings.getInstance().isNorthFirst()){
                listView.addItemPair(getString(R.string.label_adjustment_value_north),
                        TextFormat.formatDouble(u.toDisplay(coordNeh.getN())),
                        getString(R.string.string_display_bar_transect_diff_north),
                        TextFormat.formatDouble(u.toDisplay(coordOffset.getN())) + u.getUnitSymbol());
                listView.addItemPair(getString(R.string.label_adjustment_value_east),
                        TextFormat.formatDouble(u.toDisplay(coordNeh.getE())),
                        getString(R.string.string_display_bar_transect_diff_east),
                        TextFormat.formatDouble(u.toDisplay(coordOffset.getE())) + u.getUnitSymbol());
            }
            else
            {
                listView.addItemPair(getString(R.string.label_adjustment_value_east),
                        TextFormat.formatDouble(u.toDisplay(coordNeh.getE())),
                        getString(R.string.string_display_bar_transect_diff_east),
                        TextFormat.formatDouble(u.toDisplay(coordOffset.getE())) + u.getUnitSymbol());
                listView.addItemPair(getString(R.string.label_adjustment_value_north),
                        TextFormat.formatDouble(u.toDisplay(coordNeh.getN())),
                        getString(R.string.string_display_bar_transect_diff_north),
                        TextFormat.formatDouble(u.toDisplay(coordOffset.getN())) + u.getUnitSymbol());
            }

            listView.addItemPair(getString(R.string.label_adjustment_value_height),
                    TextFormat.formatDouble(u.toDisplay(coordNeh.getH())),
                    getString(R.string.string_display_bar_transect_diff_height),
                    TextFormat.formatDouble(u.toDisplay(coordOffset.getH())) + u.getUnitSymbol());
        }
        else if (pointRecord != null && pointRecord.hasOffset()) {
            coordNeh = pointRecord.getNehOffset();
            if(SoftwareSettings.getInstance().isNorthFirst()){
                listView.addItem(getString(R.string.label_adjustment_value_north), TextFormat.formatDouble(u.toDisplay(coordNeh.getN())) + u.getUnitSymbol());
                listView.addItem(getString(R.string.label_adjustment_value_east), TextFormat.formatDouble(u.toDisplay(coordNeh.getE())) + u.getUnitSymbol());
            }
            else
            {
                listView.addItem(getString(R.string.label_adjustment_value_east), TextFormat.formatDouble(u.toDisplay(coordNeh.getE())) + u.getUnitSymbol());
                listView.addItem(getString(R.string.label_adjustment_value_north), TextFormat.formatDouble(u.toDisplay(coordNeh.getN())) + u.getUnitSymbol());
            }

            listView.addItem(getString(R.string.label_adjustment_value_height), TextFormat.formatDouble(u.toDisplay(coordNeh.getH())) + u.getUnitSymbol());
        }
        else if (m != null && m.isValid()) {
            coordOffset = surveyPointSolution.offsetCoord;
            if(SoftwareSettings.getInstance().isNorthFirst()){
                listView.addItem(getString(R.string.string_display_bar_transect_diff_north), TextFormat.formatDouble(u.toDisplay(coordOffset.getN())) + u.getUnitSymbol());
                listView.addItem(getString(R.string.string_display_bar_transect_diff_east), TextFormat.formatDouble(u.toDisplay(coordOffset.getE())) + u.getUnitSymbol());
            }
            else{
                listView.addItem(getString(R.string.string_display_bar_transect_diff_east), TextFormat.formatDouble(u.toDisplay(coordOffset.getE())) + u.getUnitSymbol());
                listView.addItem(getString(R.string.string_display_bar_transect_diff_north), TextFormat.formatDouble(u.toDisplay(coordOffset.getN())) + u.getUnitSymbol());
            }

            listView.addItem(getString(R.string.string_display_bar_transect_diff_height), TextFormat.formatDouble(u.toDisplay(coordOffset.getH())) + u.getUnitSymbol());
        }

        //设置精度信息
        CustomTextViewListLayout precisionListView = findViewById(R.id.linearLayout_Precision);
        precisionListView.clearItems();

        SpeedUnit speedUnit = SoftwareSettings.getInstance().getSpeedUnit();
        String strVelocity = TextFormat.formatDouble(speedUnit.convert(surveyPointSolution.getVelocity())) + speedUnit.getLabel();
        precisionListView.addItemPair(getString(R.string.label_point_detail_speed), TextFormat.formatTrim(Math.ceil(surveyPointSolution.getAgeOfDiff()), true),
                getString(R.string.label_point_detail_heading), strVelocity);

        // RMS
        UnitType unitType = ProjectManager.getInstance().getDistanceUnit();
        String strPdop = "NA";
        // A DOP or RMS value at or below 0.0001 is shown as NA rather than as a zero reading.
        if (surveyPointSolution.getPdop() > 0.0001) {
            strPdop = TextFormat.formatDouble(surveyPointSolution.getPdop());
        }

        String strHRMS = "NA";
        if (surveyPointSolution.getHrms() > 0.0001) {
            // RMS values use the distance unit with its fixed decimal digit count, while the
            // position rows above use the length unit.
            strHRMS = TextFormat.formatFixed(unitType.toDisplay(surveyPointSolution.getHrms()), unitType.getDecimalDigits()) + unitType.getUnitSymbol();
        }
        precisionListView.addItemPair(getString(R.string.label_point_detail_pdop), strPdop,
                getString(R.string.label_point_detail_hrms), strHRMS);

        // DOP
        String strHdop = "NA";
        if (surveyPointSolution.getHdop() > 0.0001) {
            strHdop = TextFormat.formatDouble(surveyPointSolution.getHdop());
        }

        String strVRMS = "NA";
        if (surveyPointSolution.getVrms() > 0.0001) {
            strVRMS = TextFormat.formatFixed(unitType.toDisplay(surveyPointSolution.getVrms()), unitType.getDecimalDigits()) + unitType.getUnitSymbol();
        }
        precisionListView.addItemPair(getString(R.string.label_point_detail_hdop), strHdop,
                getString(R.string.label_point_detail_vrms), strVRMS);

        String strVdop = "NA";
        if (surveyPointSolution.getVdop() > 0.0001) {
            strVdop = TextFormat.formatDouble(surveyPointSolution.getVdop());
        }
        precisionListView.addItemPair(getString(R.string.label_point_detail_vdop), strVdop,
                getString(R.string.label_point_detail_diff_delay), TextFormat.formatTrim(Math.ceil(surveyPointSolution.getAgeOfDiff()), true));

        precisionListView.addItemPair(getString(R.string.string_record_average_count), TextFormat.formatInteger(surveyPointSolution.getSampleCount()),
                getString(R.string.string_record_average_count), TextFormat.formatInteger(surveyPointSolution.getSampleTotal()));

        //设置其它信息
        CustomTextViewListLayout otherListView = findViewById(R.id.linearLayout_Other);
        otherListView.clearItems();

        tagGnssRefStationItem refStation = surveyPointSolution.getRefStation();
        // The base id and baseline length appear only when the result carries a reference station.
        if (null != refStation) {
            otherListView.addItemPair(getString(R.string.label_point_detail_base_id), refStation.getBaseId(),
                    getString(R.string.label_point_detail_ref_distance), TextFormat.formatDouble(u.toDisplay(surveyPointSolution.getBaseLength())) + u.getUnitSymbol());
        }
        otherListView.addItem(getString(R.string.label_point_detail_utc_time), surveyPointSolution.getDateTime().toString());
        otherListView.addItem(getString(R.string.label_point_detail_local_time), surveyPointSolution.getLocalTime().toString());
        otherListView.addItem(getString(R.string.string_instrument_serial_no), surveyPointSolution.getOperatorName());
    }


    /**
     * Fills the form from the session and project. It is called from onCreate and again after each
     * configuration change, so every step here must tolerate running again on a freshly inflated
     * layout.
     */
    protected void initViews() {
        // 初始化点名
        setViewText(R.id.editText_Name, RecordSession.getInstance().getPointName());

        // 初始化编码
        setViewText(R.id.editText_Code, RecordSession.getInstance().getStationName());

        // 初始化平面坐标
        setDistanceValue(R.id.editText_North, 0.0);
        // The coordinate fields always start at zero; whatever the user types becomes the target
        // applied in saveSurveyPoint.
        setDistanceValue(R.id.editText_East, 0.0);
        setDistanceValue(R.id.editText_Elevation, 0.0);

        // Runs after the code field is filled, so a code that is already set picks its layer. The
        // session layer applied later in this method still overrides it.
        updateLayerFromCode();

        // A non-empty remark locks the code field; saveSurveyPoint clears the remark when the code
        // changes.
        if (!RecordSession.getInstance().getRemark().isEmpty())
        {
            setViewEnabled(R.id.editText_Code, false);
        }

        bindClickListener(R.id.button_ImageNote, this);
        bindClickListener(R.id.linearLayout_Antenna, this);
        bindClickListener(R.id.button_OK, this);
        
        // 数字/数据录入控件
        CustomInputView inputView = (CustomInputView) findViewById(R.id.inputViewCustom);
        // The custom input view is bound only if it exists in this layout and is enabled in
        // settings.
        if (null != inputView && SoftwareSettings.getInstance().isCustomInputEnabled()) {
            bindInputView(R.id.editText_Name, inputView);
            bindInputView(R.id.editText_Code, inputView);
            bindInputView(R.id.editText_North, inputView);
            bindInputView(R.id.editText_East, inputView);
            bindInputView(R.id.editText_Elevation, inputView);
        }
        
        // DXF图层名
        CustomTextViewLayoutSelectCustom editTextViewLayout = (CustomTextViewLayoutSelectCustom) findViewById(
                R.id.layoutSelect_LayerName);
        // Project database layers come first, then CAD layers whose names are not already listed,
        // so each name appears once.
        for (int i = 0; i < ProjectDatabase.getInstance().getLayerCount(); i++) {
            editTextViewLayout.addItem(ProjectDatabase.getInstance().getLayer(i).name);
        }
        for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); i++) {
            DxfLayer dxfLayer = CadDataManager.getInstance().getLayer(i);
            if (!editTextViewLayout.containsLabel(dxfLayer.getName())) {
                editTextViewLayout.addItem(dxfLayer.getName());
            }
        }
        editTextViewLayout.setEnableCustom(true);
        // Selects the first entry by default; a layer name saved in the session replaces it below.
        editTextViewLayout.selectById(0);
        
        String strStakeLayer = RecordSession.getInstance().getProjectName();
        if (!strStakeLayer.isEmpty()) {
            setViewText(R.id.layoutSelect_LayerName, strStakeLayer);
        }

        if (!AppUtils.getAppConfig().isLayerSelectEnabled()) {
            setViewVisibility(R.id.layoutSelect_LayerName, View.GONE);
        }

        // 天线高信息
        final UnitType u = ProjectManager.getInstance().getLengthUnit();

        // With antenna type shown, the label is height plus unit and mode, for example 1.8m[mode
        // name]. Otherwise it is height plus correction, for example 1.8+0.065m when the corrected
        // height is 1.865.
        setViewText(R.id.textView_AntennaValue, AppUtils.getAppConfig().isShowAntennaType() ?
                    TextFormat.format("%s%s[%s]",
                            TextFormat.formatTrim(u.toDisplay(antennaConfig.getHeight()), true),
                            u.getUnitSymbol(),
                            antennaConfig.getMeasureMode().getDisplayName()) :
                    TextFormat.format("%s+%s%s",
                            TextFormat.formatTrim(u.toDisplay(antennaConfig.getHeight()), true),
                            TextFormat.formatDouble(u.toDisplay(antennaConfig.getCorrectedHeight() - antennaConfig.getHeight())),
                            u.getUnitSymbol()));

        // 如果是倾斜测量，则禁止设置天线高
        if(surveyPointSolution.getSensorType().getValue() >= GnssSensorType.TYPE_SENSOR_INCLINE.getValue()){
            // Sensor types at or above the incline value lock the antenna row, so the antenna
            // dialog cannot be opened for such results.
            setViewEnabled(R.id.linearLayout_Antenna, false);
        }

        refreshResultInfo();
    }

    @Override
    public void finish() {
        View inputView = findViewById(R.id.inputViewCustom);
        if (null != inputView) {
            if (inputView.getVisibility() == View.VISIBLE) {
                inputView.setVisibility(View.GONE);
                return;
            }
        }

        super.finish();
    }

    @Override
    protected boolean onCustomKeyDown() {
        saveSurveyPoint();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        // Only the low 16 bits of the request code are compared. 1774 is the code used when
        // opening SettingRoverAntennaActivity in onClick.
        if ((0xffff & requestCode) == 1774)
        {
            // A cancelled antenna screen with no data leaves antennaConfig unchanged.
            if (resultIntent == null)
            {
                return;
            }

            // Reads the same extra keys that onClick sends. A missing extra falls back to code 0
            // or height 0.0, and the antenna is parsed from its CSV text.
            antennaConfig.setMeasureMode(AntennaType2.fromCode(
                    resultIntent.getIntExtra("AntennaMeasureType", 0)));
            antennaConfig.setHeight(resultIntent.getDoubleExtra("AntennaMeasureHeight", 0.0));

            NamedPosition antenna = new NamedPosition();
            antenna.parseCsv(resultIntent.getStringExtra("AntennaInfo"));
            antennaConfig.setAntenna(antenna);

            // The altitude and antenna label depend on antennaConfig, so both are redrawn. The
            // result itself changes only on save.
            refreshResultInfo();

            final UnitType u = ProjectManager.getInstance().getLengthUnit();
            setViewText(R.id.textView_AntennaValue, AppUtils.getAppConfig().isShowAntennaType() ?
                    TextFormat.format("%s%s[%s]",
                            TextFormat.formatTrim(u.toDisplay(antennaConfig.getHeight()), true),
                            u.getUnitSymbol(),
                            antennaConfig.getMeasureMode().getDisplayName()) :
                    TextFormat.format("%s+%s%s",
                            TextFormat.formatTrim(u.toDisplay(antennaConfig.getHeight()), true),
                            TextFormat.formatDouble(u.toDisplay(antennaConfig.getCorrectedHeight() - antennaConfig.getHeight())),
                            u.getUnitSymbol()));

            // Returns before the base class handler, so antenna results are handled only here.
            return;
        }

        super.onActivityResult(requestCode, resultCode, resultIntent);

        // The photo sketch screen is started with the button's view id as its request code.
        if (R.id.button_ImageNote == requestCode) {
            if (100 == resultCode) {
                Button button = (Button) findViewById(R.id.button_ImageNote);
                // Id -1 matches the unnumbered photos that saveSurveyPoint renames, so the button
                // is marked while such a photo exists.
                if (ProjectDatabase.getInstance().hasPointImageFile(-1L)) {
                    button.setText(TextFormat.markText(getString(R.string.button_image_note)));
                } else {
                    button.setText(getString(R.string.button_image_note));
                }
            }
            // Clears the static point that onClick handed to the sketch screen, whatever the
            // result was.
            PhotoSketchActivity.pointRecord = null;

            return;
        }

        else if((0xffff & requestCode) == 1367)
        {  
            CustomEditTextCodeSpinner editCodeView = (CustomEditTextCodeSpinner) findViewById(R.id.editText_Code);
            // The code list is refreshed even when no value came back.
            editCodeView.refreshCodes();
            
            if (null != resultIntent) {
                String strCode = resultIntent.getStringExtra("resultValue");
                if(null != strCode)
                {
                    // With addCode set, the new code is appended to the current one using the
                    // separator from settings. For example, TREE plus POLE with a comma separator
                    // gives TREE,POLE; an empty current code is simply replaced.
                    if (resultIntent.getBooleanExtra("addCode", false))
                    {
                        String strSelectCode = getTextValue(R.id.editText_Code);
                        if(!strSelectCode.isEmpty()){
                            strCode = strSelectCode + SoftwareSettings.getInstance().getCodeSeparator() + strCode;
                        }
                    }
    
                    setViewText(R.id.editText_Code, strCode);
    
                    // Re-runs the layer lookup for the new code.
                    updateLayerFromCode();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_OK) {
            saveSurveyPoint();
        } else if (view.getId() == R.id.button_ImageNote) {
            Intent cadViewIntent = new Intent(this, PhotoSketchActivity.class);

            // 保存当前点
            PointRecord point = new PointRecord(RecordSession.getInstance().getPointType());
            point.surveyData.copyFrom(surveyPointSolution);
            point.name = getTextValue(R.id.editText_Name);
            point.code = getTextValue(R.id.editText_Code);
            point.label = getTextValue(R.id.layoutSelect_LayerName);
            point.workMode = WorkModeManager.getInstance().getWorkMode();
            PhotoSketchActivity.pointRecord = point;

            startActivityForResult(cadViewIntent, R.id.button_ImageNote);

        } else if (R.id.linearLayout_Antenna == view.getId()) {
            // The current mode code, height and antenna text are sent as extras; onActivityResult
            // reads back the same keys.
            Intent intentSettingAntenna = new Intent();

            intentSettingAntenna.putExtra("AntennaMeasureType", antennaConfig.getMeasureMode().getCode());
            intentSettingAntenna.putExtra("AntennaMeasureHeight", antennaConfig.getHeight());
            intentSettingAntenna.putExtra("AntennaInfo", antennaConfig.getActiveAntenna().toString());

            intentSettingAntenna.setClass(this, SettingRoverAntennaActivity.class);
            startActivityForResult(intentSettingAntenna, 1774);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout is inflated again, so the field swap and initViews must repeat. antennaConfig
        // and the result are fields and survive, but initViews refills the name and code from the
        // session and resets the coordinates to zero.
        setContentView(R.layout.activity_survey_point_input);

        swapViewsById(R.id.editText_North, R.id.editText_East);

        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_point_input);

        // 交换North与East的坐标输入框
        swapViewsById(R.id.editText_North, R.id.editText_East);

        // Without a pending result there is nothing to show, so the activity closes before any
        // view is filled.
        surveyPointSolution = RecordSession.getInstance().getResult();
        if (surveyPointSolution == null) {
            finish();
            return;
        }

        // Seeding antennaConfig from the result means saveSurveyPoint sees a difference only after
        // the user edits the antenna.
        antennaConfig.setMeasureMode(surveyPointSolution.getMountType());
        antennaConfig.setHeight(surveyPointSolution.getDistance());
        antennaConfig.setAntenna(surveyPointSolution.getCodeInfo());

        initViews();
        focusInput(R.id.editText_Name);
    }
}
