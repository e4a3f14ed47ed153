/*
 * Settings screen for point-cloud display. It reads point size, point count, point alpha and alert
 * mode from the launching intent and shows them in seek bars, a selector and check buttons. On OK
 * it returns size, count and alpha to the caller with result code 998. It also shows the antenna
 * height, opens antenna settings on tap, and rebuilds that label when a result with request code
 * 1774 comes back.
 */
package com.melvilor.slam;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;

public class SlamConfigSettingActivity extends CommonBaseActivity
{
	/**
	 * Message 0 clears the adjust state through onAdjustStateChanged(false), message 1 shows the
	 * survey-failed prompt, and any other code is ignored.
	 */
	private Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				onAdjustStateChanged(false);
				break;
			case 1:
				showMessageById(R.string.string_prompt_survey_failed);
				break;
			default:
				break;
			}
		}
	};

	// 初始化控件属性
	private void initControls()
	{
		// These are the defaults when the caller passes no extra: size 2 and four million points.
		int nPointSize = this.getIntent().getIntExtra("PointSize", 2);
		int nPointsNumber = this.getIntent().getIntExtra("PointsNumber", 4000000);

		SeekBar seekBarPointSize = (SeekBar) findViewById(R.id.seekbar_PointSize);
		seekBarPointSize.setMax(10);

		// SeekBar.setMin exists only from API 26; on older systems the bar can go down to 0.
		if (Build.VERSION.SDK_INT >= 26)
		{
			seekBarPointSize.setMin(1);
		}

		seekBarPointSize.setProgress(nPointSize);
		setViewText(R.id.textView_PointSize, StringUtils.formatInt(nPointSize));

		seekBarPointSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				setViewText(R.id.textView_PointSize, StringUtils.formatInt(progress));
			}
		});

		SeekBar seekBarPointsNumber = (SeekBar) findViewById(R.id.seekbar_PointsNumber);
		// Eight steps of 500000 cap the count at 4000000, which is also the default.
		seekBarPointsNumber.setMax(8);

		if (Build.VERSION.SDK_INT >= 26)
		{
			seekBarPointsNumber.setMin(1);
		}

		// 进度每级对应500000个点
		seekBarPointsNumber.setProgress(nPointsNumber / 500000);
		// The label shows the passed count itself, so 1200000 reads as 1200000 even though its
		// progress is 1200000/500000 = 2, and saving then returns 1000000.
		setViewText(R.id.textView_PointsNumber, StringUtils.formatInt(nPointsNumber));

		seekBarPointsNumber.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				setViewText(R.id.textView_PointsNumber, StringUtils.formatInt(progress * 500000));
			}
		});

		CustomTextViewLayoutSelect layoutSelectPointAlpha = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PointAlpha);
		// Labels and ids run in opposite directions: the id is alpha times 100, as selectById
		// below and saveAndExit show, so "0%" means alpha 1.0 and "100%" means alpha 0.
		layoutSelectPointAlpha.addLabelWithId("0%", 100);
		layoutSelectPointAlpha.addLabelWithId("10%", 90);
		layoutSelectPointAlpha.addLabelWithId("20%", 80);
		layoutSelectPointAlpha.addLabelWithId("30%", 70);
		layoutSelectPointAlpha.addLabelWithId("40%", 60);
		layoutSelectPointAlpha.addLabelWithId("50%", 50);
		layoutSelectPointAlpha.addLabelWithId("60%", 40);
		layoutSelectPointAlpha.addLabelWithId("70%", 30);
		layoutSelectPointAlpha.addLabelWithId("80%", 20);
		layoutSelectPointAlpha.addLabelWithId("90%", 10);
		layoutSelectPointAlpha.addLabelWithId("100%", 0);

		float pointAlpha = this.getIntent().getFloatExtra("PointAlpha", 1.0f);
		// The added 0.001 stops float error from dropping a step: 0.7f is slightly under 0.7, so
		// 100 × 0.7f would cast to 69, while 100 × 0.701 casts to 70.
		layoutSelectPointAlpha.selectById((int) (100 * (pointAlpha + 0.001)));

		// Both check buttons are set here, but both are hidden at the end of this method.
		setCheckedState(R.id.checkButton_AlertModel, this.getIntent().getBooleanExtra("AlertModel", false));

		setCheckedState(R.id.checkButton_EnableSurvey, PointSurveyConfig.getInstance().isEnableSlamPointSurvey());

		// 天线切换界面
		this.bindClickListener(R.id.linearLayout_Antenna, new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Opens antenna settings through the shared survey menu action handler.
				SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING.getOrdinal());
			}
		});

		// With a fixed antenna height, the label shows the height, the unit and the active
		// antenna's name in brackets. Otherwise it shows the antenna height plus the
		// device-minus-antenna height, then the unit, all converted from meters.
		UnitType lengthUnitType = ProjectManager.getInstance().getLengthUnit();

		// 天线高替换界面
		setViewText(R.id.textView_AntennaValue, AppUtils.getInstance().isFixedAntennaHeight()
		        ? StringUtils.format2("%s%s[%s]",
		                StringUtils.formatWithPrecision(lengthUnitType.convertFromMeters(AntennaConfig.getInstance().getAntennaHeight()), true),
		                lengthUnitType.getSymbol(), AntennaConfig.getInstance().getActiveAntenna().name)
		        : StringUtils.format2("%s+%s%s",
		                StringUtils.formatWithPrecision(lengthUnitType.convertFromMeters(AntennaConfig.getInstance().getAntennaHeight()), true),
		                StringUtils.formatDefault(lengthUnitType.convertFromMeters(
		                        AntennaConfig.getInstance().getDeviceHeight() - AntennaConfig.getInstance().getAntennaHeight())),
		                lengthUnitType.getSymbol()));

		bindClickListener(R.id.button_Default, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				resetDefaults();
			}
		});

		bindClickListener(R.id.button_OK, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				saveAndExit();
			}
		});
		
		this.setViewVisibility(R.id.checkButton_USB_MASS, View.GONE);
		this.setViewVisibility(R.id.eventLayout_DiskFormat, View.GONE);
		this.setViewVisibility(R.id.checkButton_AlertModel, View.GONE);
		this.setViewVisibility(R.id.linearLayout_Smooth_Count, View.GONE);
		this.setViewVisibility(R.id.checkButton_EnableSurvey, View.GONE);
		this.setViewVisibility(R.id.linearLayout_AntennaSetting, View.GONE);
	}

	private void resetDefaults()
	{
		SeekBar seekBarPointSize = (SeekBar) findViewById(R.id.seekbar_PointSize);
		// These match the fallbacks in initControls: size 2, progress 8 (4000000 points) and id
		// 100 (alpha 1.0); setProgress fires the listeners, so the labels follow.
		seekBarPointSize.setProgress(2);

		SeekBar seekBarPointsNumber = (SeekBar) findViewById(R.id.seekbar_PointsNumber);
		seekBarPointsNumber.setProgress(8);

		CustomTextViewLayoutSelect slectView = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PointAlpha);
		slectView.selectById(100);
	}

	private void saveAndExit()
	{
		SeekBar seekBarPointSize = (SeekBar) findViewById(R.id.seekbar_PointSize);
		SeekBar seekBarPointsNumber = (SeekBar) findViewById(R.id.seekbar_PointsNumber);
		CustomTextViewLayoutSelect slectView = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PointAlpha);

		Intent intent = new Intent();

		// Only size, count and alpha are returned; the count is progress × 500000 and alpha is id
		// × 0.01, so id 70 gives 0.7.
		intent.putExtra("PointSize", seekBarPointSize.getProgress());
		intent.putExtra("PointsNumber", seekBarPointsNumber.getProgress() * 500000);
		intent.putExtra("PointAlpha", 0.01f * slectView.getSelectedId());

		// Result code 998 carries these values back to the launching activity.
		setResult(998, intent);

		this.finish();
	}

	@Override
	public void finish()
	{
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only the low 16 bits are compared, so a request code with extra high bits still matches
		// 1774; any other code goes to the base class.
		int iRequestCode = requestCode & 0xFFFF;
		if (1774 == iRequestCode)
		{
			// Rebuilds the antenna label exactly as initControls does, so a changed antenna or
			// height shows on return.
			UnitType lengthUnitType = ProjectManager.getInstance().getLengthUnit();

			// 天线高替换界面
			setViewText(R.id.textView_AntennaValue, AppUtils.getInstance().isFixedAntennaHeight()
			        ? StringUtils.format2("%s%s[%s]",
			                StringUtils.formatWithPrecision(lengthUnitType.convertFromMeters(AntennaConfig.getInstance().getAntennaHeight()), true),
			                lengthUnitType.getSymbol(), AntennaConfig.getInstance().getActiveAntenna().name)
			        : StringUtils.format2("%s+%s%s",
			                StringUtils.formatWithPrecision(lengthUnitType.convertFromMeters(AntennaConfig.getInstance().getAntennaHeight()), true),
			                StringUtils.formatDefault(lengthUnitType.convertFromMeters(
			                        AntennaConfig.getInstance().getDeviceHeight() - AntennaConfig.getInstance().getAntennaHeight())),
			                lengthUnitType.getSymbol()));
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The layout must be set before initControls looks up its views by id.
		this.setContentView(R.layout.activity_slam_config_setting);

		this.initControls();
	}

}
