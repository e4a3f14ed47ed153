package com.melvilor.survey.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

/**
 * Shows the result of a control point collection: the four samples kept, their average and the
 * averaged point. OK stores the point, give up asks the caller to collect the point again (result
 * code 998), export writes the HTML report and shows it.
 */
public class ControlPointSurveyResultActivity extends CommonBaseActivity implements View.OnClickListener
{
	/** The finished record, handed over by ControlPointSurveyActivity before it starts this screen. */
	public static ControlRecord recordData = null;

	private static final int[][] SAMPLE_VIEWS = {
			{R.id.editText_Name1, R.id.editText_North1, R.id.editText_East1, R.id.editText_Height1},
			{R.id.editText_Name2, R.id.editText_North2, R.id.editText_East2, R.id.editText_Height2},
			{R.id.editText_Name3, R.id.editText_North3, R.id.editText_East3, R.id.editText_Height3},
			{R.id.editText_Name4, R.id.editText_North4, R.id.editText_East4, R.id.editText_Height4}};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_control_point_survey_result);

		findViewById(R.id.button_OK).setOnClickListener(this);
		findViewById(R.id.button_GiveUp).setOnClickListener(this);
		findViewById(R.id.button_Export).setOnClickListener(this);

		if (recordData == null)
		{
			finish();
			return;
		}

		UnitType unit = ProjectManager.getInstance().getUnitType();
		ArrayList<SurveyRecord> used = recordData.getSamples();
		for (int i = 0; i < SAMPLE_VIEWS.length && i < used.size(); i++)
		{
			tagNEhCoord coord = used.get(i).getNehCoord();
			setViewText(SAMPLE_VIEWS[i][0], used.get(i).getName());
			setViewText(SAMPLE_VIEWS[i][1], TextFormat.formatDefault(unit.convertFromMeters(coord.getNorth())));
			setViewText(SAMPLE_VIEWS[i][2], TextFormat.formatDefault(unit.convertFromMeters(coord.getEast())));
			setViewText(SAMPLE_VIEWS[i][3], TextFormat.formatDefault(unit.convertFromMeters(coord.getHeight())));
		}

		tagNEhCoord average = recordData.getAverageCoord();
		((CustomTextViewListLayout) findViewById(R.id.linearLayout_AvgCoord)).setText(formatCoord(unit, average));
		StaticSurveyRecord result = recordData.getResult();
		if (result != null)
		{
			((CustomTextViewListLayout) findViewById(R.id.linearLayout_Result)).setText(formatCoord(unit, result.getNehCoord()));
		}

		DrawControlPointView drawPanel = (DrawControlPointView) findViewById(R.id.view_DrawPanel);
		drawPanel.setTolerance(recordData.getHeightLimit(), recordData.getLimitW());
		drawPanel.setGnssPositionDatas(recordData.getSampleList());
		drawPanel.setUsedPositionDatas(used);
		drawPanel.setCenterCoord(result == null ? average : result.getNehCoord());
	}

	private static String formatCoord(UnitType unit, tagNEhCoord coord)
	{
		return TextFormat.formatDefault(unit.convertFromMeters(coord.getNorth())) + ", "
				+ TextFormat.formatDefault(unit.convertFromMeters(coord.getEast())) + ", "
				+ TextFormat.formatDefault(unit.convertFromMeters(coord.getHeight())) + unit.getSymbol();
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.button_OK)
		{
			if (recordData.getCurrentPoint() == null)
			{
				showMessageById(R.string.string_prompt_control_point_collect_failed);
				return;
			}
			setResult(RESULT_OK);
			finish();
		}
		else if (id == R.id.button_GiveUp)
		{
			setResult(998);
			finish();
		}
		else if (id == R.id.button_Export)
		{
			String path = ProjectManager.getInstance().getProjectExportDir() + "/" + recordData.getPointName() + ".html";
			if (!recordData.exportHtmlReport(path))
			{
				showMessageById(R.string.string_prompt_control_point_collect_failed);
				return;
			}
			Intent intent = new Intent(this, ControlPointReportActivity.class);
			intent.putExtra("filePath", path);
			startActivity(intent);
		}
	}
}
