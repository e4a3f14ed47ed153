/*
 * Shows the transform parameters that ControlPointManager computes from the control points, with a
 * residual check for each point, and saves them on OK. Each point's source coordinate is pushed
 * through the offset, rotation and scale and compared with its target, and a miss above 0.02 shows
 * in red. Saving applies the transform, or installs a new default UCS matrix when no points exist,
 * then stores the manager and returns 100.
 */
package com.melvilor.setting.correct;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.LandaRex.McGeMatrix3d;
import com.LandaRex.MxFunction;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.project.ProjectManager;

public class MxCadCorrectParameterResultActivity extends CommonBaseActivity implements View.OnClickListener
{
	/**
	 * Holds a copy of the calculated parameters; onCreate fills it before showControlPoints reads
	 * it.
	 */
	private TransformParams transform = new TransformParams();

	// 保存退出
	private void saveAndExit()
	{
		if (ControlPointManager.getInstance().getPointCount() > 0)
		{
			ControlPointManager.getInstance().applyTransform();
		}
		else {
			MxFunction.setUcsMatrix(new McGeMatrix3d());
		}

		// The manager is saved in both cases, and the 100 result makes the parameter list screen
		// close as well.
		ControlPointManager.getInstance().save();

		setResult(100);
		finish();
	}

	public void showControlPoints()
	{
		// result
		setDistanceValue(R.id.editText_OffsetNorth, transform.offsetX);
		setDistanceValue(R.id.editText_OffsetEast, transform.offsetY);
		setAngleValue(R.id.editText_Rotation, transform.rotation);
		setFormattedNumber(R.id.editText_Scale, transform.scale, 10);

		// sample points
		CustomTextViewListLayout textView = findViewById(R.id.linearLayout_ControlPoint);
		textView.clearItems();

		if (ControlPointManager.getInstance().getPointCount() > 0)
		{
			textView.setVisibility(View.VISIBLE);

			UnitType unitConverter = ProjectManager.getInstance().getDistanceUnit();

			for (int i = 0; i < ControlPointManager.getInstance().getPointCount(); ++i)
			{
				ControlPoint item = ControlPointManager.getInstance().getPoint(i);

				// Rotation is stored in degrees; with rotation 90, scale 1, zero offset and source
				// (10, 0), the results are east about 0 and north 10.
				double radian = transform.rotation * Math.PI / 180.0;
				double east = transform.offsetX + transform.scale * Math.cos(radian) * item.sourceX - transform.scale * Math.sin(radian) * item.sourceY;
				double north = transform.offsetY + transform.scale * Math.sin(radian) * item.sourceX + transform.scale * Math.cos(radian) * item.sourceY;

				double deltaEast = east - item.targetX;
				double deltaNorth = north - item.targetY;

				int nColor = Color.BLACK;

				String strInfo = StringUtils.format2("ΔN:%s ΔE:%s",
						StringUtils.formatFixed(unitConverter.convertFromMeters(deltaEast), unitConverter.getPrecision()) + unitConverter.getSymbol(),
						StringUtils.formatFixed(unitConverter.convertFromMeters(deltaNorth), unitConverter.getPrecision()) + unitConverter.getSymbol());

				// The threshold is on the combined distance in meters; for example, deltas of
				// 0.015 and 0.015 give about 0.0212, so the row turns red.
				if (Math.sqrt(deltaEast * deltaEast + deltaNorth * deltaNorth) > 0.02)
				{
					nColor = Color.RED;
				}

				// Rows are labelled from 1 while the manager index starts at 0.
				textView.addColoredTextItem(StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_known_point), StringUtils.formatInt(i + 1)), strInfo, nColor);
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();

		if (R.id.button_OK == id)
		{
			saveAndExit();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_detail_mxcad_parameter);

		// 控制点转换信息及检查信息显示
		TransformParams transformParams = ControlPointManager.getInstance().calculateTransform();
		// The calculated parameters are copied into this screen's own object rather than kept as
		// the returned reference.
		this.transform.copyFrom(transformParams);

		showControlPoints();

		bindClickListener(R.id.button_OK, this);
	}
}
