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
 * Two points, two angles (forward intersection): the point P seen from the start point A and the
 * end point B under the angles A1 (at A, between AB and AP) and A2 (at B, between BA and BP), with
 * A, B, P counter-clockwise; computed by the cotangent formulas. Its height is the mean of the two
 * known heights. Save hands the result to ToolsCalculatePointSaveActivity as the other point tools
 * do.
 */
public class ToolsTwoPointTwoAngleCalculateActivity extends CommonEventBaseActivity implements View.OnClickListener
{
    private PointEntity startPoint = new PointEntity();
    private PointEntity endPoint = new PointEntity();
    private PointEntity resultPoint = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tools_twopoint_twoangle_calculate);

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
            calculateIntersectionPoint();
        }
        else if (v.getId() == R.id.button_Save)
        {
            saveIntersectionPoint();
        }
    }

    private void calculateIntersectionPoint()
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

        double cotA = 1.0 / Math.tan(getAngleValue(R.id.editText_A1) * Math.PI / 180.0);
        double cotB = 1.0 / Math.tan(getAngleValue(R.id.editText_A2) * Math.PI / 180.0);
        // The two sight lines are parallel when the angles add up to 180 degrees.
        if (Double.isInfinite(cotA) || Double.isInfinite(cotB) || Math.abs(cotA + cotB) < 1e-10)
        {
            showToast(R.string.string_calculation_error);
            return;
        }

        resultPoint = new PointEntity();
        resultPoint.x = (startPoint.x * cotB + endPoint.x * cotA - startPoint.y + endPoint.y) / (cotA + cotB);
        resultPoint.y = (startPoint.y * cotB + endPoint.y * cotA + startPoint.x - endPoint.x) / (cotA + cotB);
        resultPoint.z = (startPoint.z + endPoint.z) / 2.0;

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

    private void saveIntersectionPoint()
    {
        calculateIntersectionPoint();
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

        calculatePointRecord.calculateType = CalculateType.TYPE_CALCULATE_TWO_POINT_TWO_ANGLE;
        calculatePointRecord.points.add(startPoint);
        calculatePointRecord.points.add(endPoint);
        // The record stores a two-angle result's angles as its fourth and fifth values.
        calculatePointRecord.fourthValue = getAngleValue(R.id.editText_A1);
        calculatePointRecord.fifthValue = getAngleValue(R.id.editText_A2);

        Intent intent = new Intent();
        intent.putExtra("PointName", StringUtils.nextSerial(StakeoutManager.getInstance().getLastPointName(),
                PointSurveyConfig.getInstance().getPointNameAddStep()));
        intent.putExtra("PointCode", "");
        intent.putExtra("CalculatePositionData", calculatePointRecord.toBytes());
        intent.setClass(this, ToolsCalculatePointSaveActivity.class);
        startActivity(intent);
    }
}
