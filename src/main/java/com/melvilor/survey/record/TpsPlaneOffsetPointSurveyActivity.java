package com.melvilor.survey.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.device.io.IoCallback.ConnectResult;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.TpsAntennaConfig;
import com.melvilor.software.settings.TpsOrientationSetup;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;

import app.cad.element.DxfLayer;
import app.device.control.AngleEvent;
import app.device.control.SurveyResultEvent;
import app.survey.model.Observation;
import app.survey.model.ReflectorType;

/**
 * Plane offset point survey (DeviceMenu; layout activity_tps_plane_offset_point_survey): three
 * points A, B, C of a plane are measured with distance, then the instrument is turned to the target
 * on that plane; the target is where the line of sight meets the plane (OffsetPlaneRecord). Its
 * coordinate follows the live angle; Save stores it as a TPS plane offset point.
 */
public class TpsPlaneOffsetPointSurveyActivity extends CommonEventBaseActivity implements View.OnClickListener
{
    private final OffsetPlaneRecord offsetData = new OffsetPlaneRecord();

    // The plane point (1 to 3) the next distance measurement is for; 0 when none is requested.
    private int measuringPoint = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tps_plane_offset_point_survey);

        offsetData.setCoordSetting(TpsOrientationSetup.getOrientation());
        offsetData.setCoord(TpsAntennaConfig.getInstance());

        setViewText(R.id.editText_Name, WorkModeManager.getInstance().getDefaultNameForMode(WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET));
        setViewText(R.id.editText_Code, WorkModeManager.getInstance().getNameTextForMode(WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET));

        UnitType unitType = ProjectManager.getInstance().getDistanceUnit();
        ReflectorType type = TpsAntennaConfig.getInstance().type;
        ((ImageView) findViewById(R.id.imageView_AntennaImage)).setBackgroundResource(type.getIconResource());
        setViewText(R.id.textView_AntennaValue, TextFormat.formatValue(unitType.convert(TpsAntennaConfig.getInstance().getHeight()), true) + unitType.getUnitName());

        // Layer names: the project's layers, then CAD layers not listed yet; the current layer is shown.
        CustomTextViewLayoutSelectCustom layerSelect = (CustomTextViewLayoutSelectCustom) findViewById(R.id.layoutSelect_LayerName);
        for (int i = 0; i < ProjectDatabase.getInstance().getLayerCount(); ++i)
        {
            layerSelect.addItem(ProjectDatabase.getInstance().getLayer(i).name);
        }
        for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); ++i)
        {
            DxfLayer dxfLayer = CadDataManager.getInstance().getLayer(i);
            if (!layerSelect.containsLabel(dxfLayer.getName()))
            {
                layerSelect.addItem(dxfLayer.getName());
            }
        }
        layerSelect.setEnableCustom(true);
        layerSelect.selectById(0);
        setViewText(R.id.layoutSelect_LayerName, ProjectDatabase.getInstance().getCurrentLayer());

        bindClickListener(R.id.labelLayout_OffsetAPoint, this);
        bindClickListener(R.id.labelLayout_OffsetBPoint, this);
        bindClickListener(R.id.labelLayout_OffsetCPoint, this);
        bindClickListener(R.id.imageButton_Save, this);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.imageButton_Save)
        {
            saveRecord();
            return;
        }

        measuringPoint = (id == R.id.labelLayout_OffsetAPoint) ? 1 : (id == R.id.labelLayout_OffsetBPoint ? 2 : 3);
        if (ConnectResult.SUCCESS != TpsDeviceManager.getInstance().getConnectState())
        {
            measuringPoint = 0;
            showMessageById(R.string.string_prompt_communication_not_connected);
            return;
        }
        TpsSurveyController.getInstance().enterDefaultMode();
    }

    /** A distance measurement: taken as the requested plane point. */
    public void onEventMainThread(SurveyResultEvent event)
    {
        if (measuringPoint == 0)
        {
            return;
        }
        if (event == null || event.getObservation() == null)
        {
            measuringPoint = 0;
            showMessageById(R.string.string_prompt_survey_failed);
            return;
        }

        Observation target = (measuringPoint == 1) ? offsetData.pointOne : (measuringPoint == 2 ? offsetData.pointTwo : offsetData.pointThree);
        target.copyFrom(event.getObservation());
        target.targetSettings.copyFrom(TpsAntennaConfig.getInstance());

        UnitType unitType = ProjectManager.getInstance().getDistanceUnit();
        AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();
        int[][] views = { { R.id.textView_OffsetA_HA, R.id.textView_OffsetA_VA, R.id.textView_OffsetA_HD, R.id.textView_OffsetA_VD },
                { R.id.textView_OffsetB_HA, R.id.textView_OffsetB_VA, R.id.textView_OffsetB_HD, R.id.textView_OffsetB_VD },
                { R.id.textView_OffsetC_HA, R.id.textView_OffsetC_VA, R.id.textView_OffsetC_HD, R.id.textView_OffsetC_VD } };
        int[] row = views[measuringPoint - 1];
        setViewText(row[0], angleFormat.formatWithMode(target.horizontalAngle, AngleFormat2.HEMISPHERE_PAD_DEGREES));
        setViewText(row[1], angleFormat.formatWithMode(target.getDisplayZenith(), AngleFormat2.HEMISPHERE_PAD_DEGREES));
        setViewText(row[2], TextFormat.formatValue(unitType.convert(target.getHorizontalDistance()), true) + unitType.getUnitName());
        setViewText(row[3], TextFormat.formatValue(unitType.convert(target.slopeDistance * Math.cos(target.getDisplayZenith() * Math.PI / 180.0)), true) + unitType.getUnitName());

        measuringPoint = 0;
        refreshResult();
    }

    /** The live direction of the instrument: the line of sight to the target. */
    public void onEventMainThread(AngleEvent event)
    {
        if (event == null)
        {
            return;
        }

        offsetData.coord.horizontalAngle = event.getHorizontalAngle();
        offsetData.coord.zenithAngle = event.getVerticalAngle();

        AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();
        setViewText(R.id.textView_h_angle, angleFormat.formatWithMode(GeoMath.normalizeAngle360(event.getHorizontalAngle() + TpsOrientationSetup.getOrientation().getNehOffset()), AngleFormat2.HEMISPHERE_PAD_DEGREES));
        setViewText(R.id.textView_v_angle, angleFormat.formatWithMode(event.getVerticalAngle(), AngleFormat2.HEMISPHERE_PAD_DEGREES));

        refreshResult();
    }

    private void refreshResult()
    {
        if (!offsetData.isValid())
        {
            return;
        }

        UnitType unitType = ProjectManager.getInstance().getDistanceUnit();
        setViewText(R.id.editText_North, TextFormat.formatValue(unitType.convert(offsetData.gridCoord.getNorth()), true));
        setViewText(R.id.editText_East, TextFormat.formatValue(unitType.convert(offsetData.gridCoord.getEast()), true));
        setViewText(R.id.editText_Height, TextFormat.formatValue(unitType.convert(offsetData.gridCoord.getHeight()), true));
        setViewText(R.id.textView_SD, TextFormat.formatValue(unitType.convert(offsetData.coord.slopeDistance), true) + unitType.getUnitName());
        setViewText(R.id.textView_HD, TextFormat.formatValue(unitType.convert(offsetData.coord.getEastOffset()), true) + unitType.getUnitName());
        setViewText(R.id.textView_VD, TextFormat.formatValue(unitType.convert(offsetData.coord.northOffset), true) + unitType.getUnitName());
    }

    private void saveRecord()
    {
        String name = getTextValue(R.id.editText_Name);
        if (name.isEmpty() || !offsetData.isValid())
        {
            showMessageById(R.string.string_prompt_record_no_finish);
            return;
        }

        PointRecord record = new PointRecord(PointType.POINT_TYPE_TPS_PLANE_OFFSET);
        record.name = name;
        record.code = getTextValue(R.id.editText_Code);
        record.label = getTextValue(R.id.layoutSelect_LayerName);
        record.tpsPoint.copyFrom(offsetData);
        record.workMode = WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET;
        record.pointNumber = ProjectDatabase.getInstance().insertPoint(record);

        if (record.pointNumber >= 0)
        {
            if (getIntent().getBooleanExtra("ReturnSurveyPoint", false))
            {
                Intent intent = new Intent();
                intent.putExtra("ObjectID", record.pointNumber);
                setResult(998, intent);
                finish();
                return;
            }
            setViewText(R.id.editText_Name, WorkModeManager.getInstance().getDefaultNameForMode(WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET));
            setViewText(R.id.editText_Code, WorkModeManager.getInstance().getNameTextForMode(WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET));
        }
    }
}
