package com.melvilor.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.setting.coordsystem.CoordSystemController;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.record.CalculatePointRecord;
import com.melvilor.survey.record.CalculateType;

import app.cad.element.PointEntity;

/**
 * Extension point: the point on the line from the start point through the end point, at length L
 * beyond the end point (L below zero goes back towards the start). The height follows the line's
 * slope. Save hands the result to ToolsCalculatePointSaveActivity as the other point tools do.
 */
public class ToolsExtendPointCalculateActivity extends CommonEventBaseActivity implements View.OnClickListener
{
    private PointEntity startPoint = new PointEntity();
    private PointEntity endPoint = new PointEntity();
    private PointEntity resultPoint = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tools_extend_point_calculate);

        setNorthEastInputOrder(R.id.editText_StartNorth, R.id.editText_StartEast);
        setNorthEastInputOrder(R.id.editText_EndNorth, R.id.editText_EndEast);

        bindClickListener(R.id.button_Calculate, this);
        bindClickListener(R.id.button_Save, this);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.button_Calculate)
        {
            calculateExtendPoint();
        }
        else if (v.getId() == R.id.button_Save)
        {
            saveExtendPoint();
        }
    }

    private void calculateExtendPoint()
    {
        // x is north, y east, z height.
        startPoint.x = getEditTextDouble(R.id.editText_StartNorth);
        startPoint.y = getEditTextDouble(R.id.editText_StartEast);
        startPoint.z = getEditTextDouble(R.id.editText_StartElevation);
        endPoint.x = getEditTextDouble(R.id.editText_EndNorth);
        endPoint.y = getEditTextDouble(R.id.editText_EndEast);
        endPoint.z = getEditTextDouble(R.id.editText_EndElevation);

        resultPoint = null;

        // Coincident points give no direction.
        double dDist = startPoint.distance2DTo(endPoint);
        if (dDist < 0.0001)
        {
            showToast(R.string.string_calculation_error);
            return;
        }

        double angle = startPoint.azimuthTo(endPoint) * Math.PI / 180.0;
        double length = getEditTextDouble(R.id.editText_L);

        resultPoint = new PointEntity();
        resultPoint.x = endPoint.x + Math.cos(angle) * length;
        resultPoint.y = endPoint.y + Math.sin(angle) * length;
        resultPoint.z = endPoint.z + (endPoint.z - startPoint.z) * length / dDist;

        UnitType unitConverter = ProjectManager.getInstance().getUnitType();
        CustomTextViewListLayout listResult = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Result);
        listResult.clearItems();
        if (SoftwareSettings.getInstance().isNorthBeforeEast())
        {
            listResult.addItem(getString(R.string.string_northing), StringUtils.formatDefault(unitConverter.convertFromMeters(resultPoint.x)) + unitConverter.getUnitName());
            listResult.addItem(getString(R.string.string_easting), StringUtils.formatDefault(unitConverter.convertFromMeters(resultPoint.y)) + unitConverter.getUnitName());
        }
        else
        {
            listResult.addItem(getString(R.string.string_easting), StringUtils.formatDefault(unitConverter.convertFromMeters(resultPoint.y)) + unitConverter.getUnitName());
            listResult.addItem(getString(R.string.string_northing), StringUtils.formatDefault(unitConverter.convertFromMeters(resultPoint.x)) + unitConverter.getUnitName());
        }
        listResult.addItem(getString(R.string.string_elevation), StringUtils.formatDefault(unitConverter.convertFromMeters(resultPoint.z)) + unitConverter.getUnitName());
    }

    private void saveExtendPoint()
    {
        calculateExtendPoint();
        if (null == resultPoint)
        {
            return;
        }

        CalculatePointRecord calculatePointRecord = new CalculatePointRecord();
        calculatePointRecord.coordType = CoordType.TYPE_COORD_NEH;
        calculatePointRecord.nehCoord.setNorth(resultPoint.x);
        calculatePointRecord.nehCoord.setEast(resultPoint.y);
        calculatePointRecord.nehCoord.setHeight(resultPoint.z);

        tagBLHCoord coordBlh = CoordSystemController.getInstance().nehToBlh(resultPoint.x, resultPoint.y, resultPoint.z);
        calculatePointRecord.blhCoord.set(coordBlh);

        calculatePointRecord.calculateType = CalculateType.TYPE_CALCULATE_EXTEND_POINT;
        calculatePointRecord.points.add(startPoint);
        calculatePointRecord.points.add(endPoint);
        calculatePointRecord.firstValue = getEditTextDouble(R.id.editText_L);

        Intent intent = new Intent();
        intent.putExtra("PointName", StringUtils.nextSerial(StakeoutManager.getInstance().getLastPointName(),
                PointSurveyConfig.getInstance().getPointNameAddStep()));
        intent.putExtra("PointCode", "");
        intent.putExtra("CalculatePositionData", calculatePointRecord.toBytes());
        intent.setClass(this, ToolsCalculatePointSaveActivity.class);
        startActivity(intent);
    }
}
