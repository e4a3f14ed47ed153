package com.melvilor.tools;

import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.PointType;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.PointDataStore;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.setting.coordsystem.CoordSystemController;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.record.CalculatePointRecord;
import com.melvilor.survey.record.CalculateType;
import com.melvilor.survey.record.PointRecord;

import java.util.ArrayList;

import app.cad.element.PointEntity;

/**
 * Equal division points: the Count - 1 points that divide the line from the start point to the
 * end point into Count equal parts, heights interpolated along the line. Save stores every
 * division point as a calculated point, named on from the last point name.
 */
public class ToolsEqualPointCalculateActivity extends CommonEventBaseActivity implements View.OnClickListener
{
    private PointEntity startPoint = new PointEntity();
    private PointEntity endPoint = new PointEntity();
    private ArrayList<PointEntity> resultPoints = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tools_equal_point_calculate);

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
            calculateEqualPoints();
        }
        else if (v.getId() == R.id.button_Save)
        {
            saveEqualPoints();
        }
    }

    private void calculateEqualPoints()
    {
        // x is north, y east, z height.
        startPoint.x = getEditTextDouble(R.id.editText_StartNorth);
        startPoint.y = getEditTextDouble(R.id.editText_StartEast);
        startPoint.z = getEditTextDouble(R.id.editText_StartElevation);
        endPoint.x = getEditTextDouble(R.id.editText_EndNorth);
        endPoint.y = getEditTextDouble(R.id.editText_EndEast);
        endPoint.z = getEditTextDouble(R.id.editText_EndElevation);

        resultPoints.clear();

        int count = getEditTextInt(R.id.editText_Count);
        // Coincident points or fewer than two parts give no division point.
        if (startPoint.distance2DTo(endPoint) < 0.0001 || count < 2)
        {
            showToast(R.string.string_calculation_error);
            return;
        }

        for (int i = 1; i < count; i++)
        {
            PointEntity point = new PointEntity();
            point.x = startPoint.x + (endPoint.x - startPoint.x) * i / count;
            point.y = startPoint.y + (endPoint.y - startPoint.y) * i / count;
            point.z = startPoint.z + (endPoint.z - startPoint.z) * i / count;
            resultPoints.add(point);
        }

        UnitType unitConverter = ProjectManager.getInstance().getUnitType();
        CustomTextViewListLayout listResult = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Result);
        listResult.clearItems();
        for (int i = 0; i < resultPoints.size(); i++)
        {
            PointEntity point = resultPoints.get(i);
            String north = StringUtils.formatDefault(unitConverter.convertFromMeters(point.x)) + unitConverter.getUnitName();
            String east = StringUtils.formatDefault(unitConverter.convertFromMeters(point.y)) + unitConverter.getUnitName();
            String label = StringUtils.formatInt(i + 1) + " ";
            if (SoftwareSettings.getInstance().isNorthBeforeEast())
            {
                listResult.addItem(label + getString(R.string.string_northing), north);
                listResult.addItem(label + getString(R.string.string_easting), east);
            }
            else
            {
                listResult.addItem(label + getString(R.string.string_easting), east);
                listResult.addItem(label + getString(R.string.string_northing), north);
            }
            listResult.addItem(label + getString(R.string.string_elevation), StringUtils.formatDefault(unitConverter.convertFromMeters(point.z)) + unitConverter.getUnitName());
        }
    }

    private void saveEqualPoints()
    {
        calculateEqualPoints();
        if (resultPoints.isEmpty())
        {
            return;
        }

        String name = StakeoutManager.getInstance().getLastPointName();
        for (int i = 0; i < resultPoints.size(); i++)
        {
            PointEntity point = resultPoints.get(i);

            CalculatePointRecord calculatePointRecord = new CalculatePointRecord();
            calculatePointRecord.coordType = CoordType.TYPE_COORD_NEH;
            calculatePointRecord.nehCoord.setNorth(point.x);
            calculatePointRecord.nehCoord.setEast(point.y);
            calculatePointRecord.nehCoord.setHeight(point.z);
            calculatePointRecord.blhCoord.set(CoordSystemController.getInstance().nehToBlh(point.x, point.y, point.z));
            calculatePointRecord.calculateType = CalculateType.TYPE_CALCULATE_EQUAL_POINT;
            calculatePointRecord.points.add(startPoint);
            calculatePointRecord.points.add(endPoint);
            calculatePointRecord.firstValue = getEditTextInt(R.id.editText_Count);

            name = StringUtils.nextSerial(name, PointSurveyConfig.getInstance().getPointNameAddStep());

            PointRecord pointRecord = new PointRecord();
            pointRecord.setPointType(PointType.POINT_TYPE_CALCULATE);
            pointRecord.name = name;
            pointRecord.code = "";
            pointRecord.inputPoint.copyFrom(calculatePointRecord);
            PointDataStore.getInstance().addPoint(pointRecord);
        }

        showToast(R.string.toast_save_succeed);
    }
}
