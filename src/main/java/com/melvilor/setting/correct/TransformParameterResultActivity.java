package com.melvilor.setting.correct;

import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.coordconvert.DatumType;
import com.melvilor.coordconvert.HorizontalType;
import com.melvilor.coordconvert.VerticalMode;
import com.melvilor.coordconvert.tagControlPointItem;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagDatumTransformParameter;
import com.melvilor.coordconvert.tagHorizontalTransformParameter;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemText;

/**
 * Shows the parameters TransformParameterActivity calculated from its control points (resultData)
 * and each point's residuals; OK returns result 100, which applies them.
 */
public class TransformParameterResultActivity extends CommonBaseActivity implements View.OnClickListener
{
    public static ControlPointStore resultData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail_transform_parameter);

        setViewVisibility(R.id.button_Export, View.GONE);
        bindClickListener(R.id.button_OK, this);

        if (resultData != null)
        {
            showResult(resultData.getCalculateResultParameter());
        }
    }

    private void showResult(tagCoordinateSystemParameter parameter)
    {
        UnitType unit = ProjectManager.getInstance().getUnitType();
        UnitType residualUnit = ProjectManager.getInstance().getResidualUnit();
        AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();

        tagDatumTransformParameter datum = parameter.getDatumParam();
        CustomTextViewListLayout datumLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_DatumParam);
        datumLayout.clearItems();
        datumLayout.setVisibility(datum.getMode() != DatumType.TYPE_DATUM_NULL ? View.VISIBLE : View.GONE);
        if (datum.getMode() != DatumType.TYPE_DATUM_NULL)
        {
            datumLayout.setName(CoordSystemText.datumName(datum.getMode()));
            datumLayout.addTextItem(getString(R.string.string_seven_parameter_dx), TextFormat.formatDecimals(unit.convertFromMeters(datum.getDX()), 6, true) + unit.getSymbol());
            datumLayout.addTextItem(getString(R.string.string_seven_parameter_dy), TextFormat.formatDecimals(unit.convertFromMeters(datum.getDY()), 6, true) + unit.getSymbol());
            datumLayout.addTextItem(getString(R.string.string_seven_parameter_dz), TextFormat.formatDecimals(unit.convertFromMeters(datum.getDZ()), 6, true) + unit.getSymbol());
            if (datum.getMode() != DatumType.TYPE_DATUM_MOLODENSKY)
            {
                // Rotations in arc seconds, scale in ppm.
                datumLayout.addTextItem(getString(R.string.string_seven_parameter_rx), TextFormat.formatDecimals(datum.getRX() * 3600.0, 6, true));
                datumLayout.addTextItem(getString(R.string.string_seven_parameter_ry), TextFormat.formatDecimals(datum.getRY() * 3600.0, 6, true));
                datumLayout.addTextItem(getString(R.string.string_seven_parameter_rz), TextFormat.formatDecimals(datum.getRZ() * 3600.0, 6, true));
                datumLayout.addTextItem(getString(R.string.string_seven_parameter_k), TextFormat.formatDecimals(datum.getK() * 1.0e6, 10, true));
            }
        }

        tagHorizontalTransformParameter horizontal = parameter.getHorizontalParam();
        CustomTextViewListLayout horizontalLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_HorizontalParam);
        horizontalLayout.clearItems();
        horizontalLayout.setVisibility(horizontal.getMode() != HorizontalType.TYPE_HORIZONTAL_NULL ? View.VISIBLE : View.GONE);
        if (horizontal.getMode() != HorizontalType.TYPE_HORIZONTAL_NULL)
        {
            horizontalLayout.setName(CoordSystemText.horizontalName(horizontal.getMode()));
            horizontalLayout.addTextItem(getString(R.string.string_horizontal_parameter_north), TextFormat.formatFixed(unit.convertFromMeters(horizontal.getDN()), 6) + unit.getSymbol());
            horizontalLayout.addTextItem(getString(R.string.string_horizontal_parameter_east), TextFormat.formatFixed(unit.convertFromMeters(horizontal.getDE()), 6) + unit.getSymbol());
            horizontalLayout.addTextItem(getString(R.string.string_horizontal_parameter_ca), angleFormat.formatDefault(horizontal.getCa()));
            horizontalLayout.addTextItem(getString(R.string.string_horizontal_parameter_k), TextFormat.formatDecimals(horizontal.getCk(), 18, true));
        }

        CustomTextViewListLayout verticalLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_VerticalParam);
        verticalLayout.clearItems();
        verticalLayout.setVisibility(parameter.getVerticalParam().getMode() != VerticalMode.TYPE_VERTUCAL_NULL ? View.VISIBLE : View.GONE);
        verticalLayout.setName(CoordSystemText.verticalName(parameter.getVerticalParam().getMode()));

        // The residuals of the control points the parameters were calculated from.
        CustomTextViewListLayout pointLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_ControlPoint);
        pointLayout.clearItems();
        tagControlPointItem item = new tagControlPointItem();
        for (int i = 0; i < resultData.size(); i++)
        {
            resultData.get(i, item);
            pointLayout.addTextItem(item.getName(), TextFormat.format2("%s:%s %s:%s",
                    getString(R.string.label_point_detail_hrms),
                    TextFormat.formatFixed(residualUnit.convertFromMeters(item.getResidualPlane()), residualUnit.getPrecision()) + residualUnit.getSymbol(),
                    getString(R.string.label_point_detail_vrms),
                    TextFormat.formatFixed(residualUnit.convertFromMeters(item.getResidualHeight()), residualUnit.getPrecision()) + residualUnit.getSymbol()));
        }

        setViewVisibility(R.id.linearLayout_EllipsoidParam, View.GONE);
        setViewVisibility(R.id.linearLayout_ProjectParam, View.GONE);
        setViewVisibility(R.id.linearLayout_ITRFParam, View.GONE);
        setViewVisibility(R.id.linearLayout_CorrectParam, View.GONE);
        setViewVisibility(R.id.linearLayout_ErrorAnalysis, View.GONE);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.button_OK)
        {
            setResult(100);
            finish();
        }
    }
}
