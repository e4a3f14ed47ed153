package com.melvilor.survey.function;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceType3;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.device.command.GartaTorCommand;
import com.melvilor.device.io.AbstractDeviceIo;
import com.melvilor.device.io.TiltBleDevice;
import com.melvilor.device.laser.LaserIntersectCalculateLayout;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.device.setting.TiltSurveyInitializeActivity;
import com.melvilor.device.setting.TiltSurveyInitializeActivity_ComNav;
import com.melvilor.device.setting.TiltSurveyInitializeActivity_Emilid;
import com.melvilor.device.setting.TiltSurveyInitializeActivity_Fmi;
import com.melvilor.device.setting.TiltSurveyInitializeActivity_HiTarget;
import com.melvilor.device.setting.TiltSurveyInitializeActivity_Unicore;
import com.melvilor.device.setting.TiltSurveyMagneticActivity;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.software.SoftwareSettings;
import com.melvilor.survey.DrawPanelView;
import com.melvilor.survey.WaveAlarmController;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.railway.RailwayManager;
import com.melvilor.survey.record.RecordSession;
import app.cad.element.EntityType;

public class SurveyMenuHelper
{

	private Host listener = null;

	public interface Host
	{
		FunctionType getFunctionType();

		DrawPanelView getDrawPanel();

		void onDrawEntityType(EntityType type);

		void setFunctionType(FunctionType type);

		boolean isMapReady();

		boolean isDeviceReady();

		void applyPoint(EntityType type);

		void onCoordinateInput(double dValue, String strText);

		void notifyEvent(EventType eventType);

		void onFinish2();
	}


	public  void showRailwayOffsetDialog()
	{
        LayoutInflater inflater = LayoutInflater.from(AppUtils.currentActivity);
        View view = inflater.inflate(R.layout.layout_input_offset, null, false);

        final CustomEditTextLayout result_Offset   = view.findViewById(R.id.editText_Offset);

		MessageDialog dlg = new MessageDialog(AppUtils.currentActivity,
				view,
				AppUtils.getStringRes(R.string.label_railway_auxiliary_road),
				AppUtils.getStringRes(R.string.button_ok),
				AppUtils.getStringRes(R.string.button_cancel));

		dlg.setListener(new MessageDialog.OnDialogButtonListener()
		{
			@Override
			public void onPositiveClick(View view, DialogInterface dialog, int which)
			{
				// The offset entered in the current unit is looked up among the auxiliary roads,
				// and the index found is passed to selectNode as is, with no check for a missing
				// match.
				int selectionCount = RailwayManager.getInstance().getAssistRoads().findIndex(result_Offset.getUnitDoubleValue());
				RailwayManager.getInstance().selectNode(selectionCount);
			}

			@Override
			public void onNegativeClick(View view, DialogInterface dialog, int which)
			{

			}
		});
		// The dialog can be closed only with its buttons, not with back or an outside touch.
		dlg.setCancelable(false);
		dlg.show2();
	}

	//检查放样限值
	public void checkStakeoutLimit()
	{
		tagStakeResult stakeoutResult = null;

		if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_POINT)
		{
			stakeoutResult = StakeoutManager.getInstance().getStakeResult();
		}


		// A stake result exists only in point-stakeout mode; in other modes this branch is skipped
		// and the base-length check below applies instead.
		if (stakeoutResult != null && stakeoutResult.getDistance() > SoftwareSettings.StakeoutConfig.getInstance().getStakeoutRecordRange())
		{
			UnitType stakeoutUnit = ProjectManager.getInstance().getUnitType();

			LayoutInflater inflater = LayoutInflater.from(AppUtils.currentActivity);

			View viewPrompt = inflater.inflate(R.layout.layout_stakeout_limit_prompt, null, false);

			TextView promptTextView = viewPrompt.findViewById(R.id.textView_Prompt);

			promptTextView.setVisibility(View.VISIBLE);
			// Distance and the north, east and height differences are stored in meters and shown
			// in the project unit with its symbol appended.
			promptTextView.setText(TextFormat.format2("%s:%s\r\n%s:%s\r\n%s:%s\r\n%s:%s",
					AppUtils.getStringRes(R.string.string_distance),
					TextFormat.formatDefault(stakeoutUnit.convertFromMeters(stakeoutResult.getDistance())) + stakeoutUnit.getSymbol(),
					AppUtils.getStringRes(R.string.string_display_bar_transect_diff_north),
					TextFormat.formatDefault(stakeoutUnit.convertFromMeters(stakeoutResult.getDiffNorth())) + stakeoutUnit.getSymbol(),
					AppUtils.getStringRes(R.string.string_display_bar_transect_diff_east),
					TextFormat.formatDefault(stakeoutUnit.convertFromMeters(stakeoutResult.getDiffEast())) + stakeoutUnit.getSymbol(),
					AppUtils.getStringRes(R.string.string_display_bar_height_diff),
					TextFormat.formatDefault(stakeoutUnit.convertFromMeters(stakeoutResult.getDiffHeight())) + stakeoutUnit.getSymbol()));


			new MessageDialog(AppUtils.currentActivity,
					viewPrompt,
					AppUtils.getStringRes(R.string.string_prompt),
					AppUtils.getStringRes(R.string.button_continue),
					AppUtils.getStringRes(R.string.button_cancel))
					.setListener(new MessageDialog.OnDialogButtonListener() {
						@Override
						public void onPositiveClick(View view, DialogInterface dialog, int which) {
							// Continue skips the remaining limit checks and goes straight to the
							// device and recording steps; cancel records nothing.
							startRecordAfterChecks();
						}

						@Override
						public void onNegativeClick(View view, DialogInterface dialog, int which) {

						}
					})
					.show2();
		}
		else if (RecordSession.getInstance().getSettings().heightLimit > 0.0001 && LocationManager2.getInstance().getBaseLength() > RecordSession.getInstance().getSettings().heightLimit)
		{
			UnitType unitType = ProjectManager.getInstance().getUnitType();

			// The limit is shown converted from meters to the project unit, for example 2.0 m
			// displayed as about 6.562 ft when the unit is feet.
			String message = TextFormat.format2(AppUtils.getStringRes(R.string.string_base_length_over_limit), unitType.convertFromMeters(RecordSession.getInstance().getSettings().heightLimit)) + unitType.getSymbol();

			new MessageDialog(AppUtils.currentActivity,
				AppUtils.getStringRes(R.string.string_prompt),
				message,
				AppUtils.getStringRes(R.string.button_continue),
				AppUtils.getStringRes(R.string.button_cancel))
				.setListener(new MessageDialog.OnDialogButtonListener() {
					@Override
					public void onPositiveClick(View view, DialogInterface dialog, int which) {
						startRecordAfterChecks();
					}

					@Override
					public void onNegativeClick(View view, DialogInterface dialog, int which) {

					}
				})
				.show2();
		}
		else
		{
			// With no limit exceeded, recording starts with no prompt.
			startRecordAfterChecks();
		}
	}

	/**
	 * A single-button prompt that the user may also dismiss with back.
	 */
	protected void showMessage(String strText) {

		new MessageDialog(AppUtils.currentActivity,
				AppUtils.getStringRes(R.string.string_prompt),
				strText,
				AppUtils.getStringRes(R.string.button_ok),
				null)
				.setCancelable(true)
				.show2();
	}

	public void startRecordAfterChecks()
	{

		// A GIM mini device never records a point here; it only sends a calibrate command, and
		// only when the BLE tilt device is in auto-fix mode.
		if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GIM_MINI)
		{
			AbstractDeviceIo deviceIo = DeviceConnectionManager.getInstance().getDeviceIo();
			if (deviceIo instanceof TiltBleDevice)
			{
				if (((TiltBleDevice)deviceIo).isAutoFix())
				{
					((TiltBleDevice)deviceIo).sendCalibrateCommand();
				}
			}
		}
		else
		{
			if (ImageMarkUtil.showOutline)
			{
				final int BASE_POSITION_STATUS_MASK = 0x02;
				// Bit 0x02 of the solution flags must be set before a laser-outline point is
				// recorded; with it clear, the user gets a not-ready prompt and nothing is
				// recorded or sent to the device.
				if ((LocationManager2.getInstance().getSolutionFlags() & BASE_POSITION_STATUS_MASK) <= 0)
				{
					showMessage(AppUtils.getStringRes(R.string.string_ins_status_not_Ready));
					return;
				}
				LaserIntersectCalculateLayout  laserIntersectCalculateLayout =  AppUtils.currentActivity.findViewById(R.id.laserIntersectCalculateLayout);
				// Once the visible intersect layout already holds three points, further collection
				// is refused, so a fourth point never reaches the recording session.
				if (laserIntersectCalculateLayout != null && laserIntersectCalculateLayout.getVisibility() == View.VISIBLE && laserIntersectCalculateLayout.hasThreePoints())
				{
					showMessage(AppUtils.getStringRes(R.string.string_collected));
					return;
				}

				// The laser sentence is sent only for this command type: a Good Survey protocol
				// device always gets "laser,3", any other protocol gets "laser,5" only while the
				// device is recording, and otherwise nothing is sent before recording starts.
				if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GOOD_SURVEY)
				{
					if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY)
					{
						DeviceConnectionManager.getInstance().sendString(TextFormat.format2("%s\r\n", GartaTorCommand.buildSentence("laser,3")));
					}
					else if (DeviceCommandBase.getInstance().isRecording())
					{
						DeviceConnectionManager.getInstance().sendString(TextFormat.format2("%s\r\n", GartaTorCommand.buildSentence("laser,5")));
					}
				}
			}

			// The beep and a cleared stake note (0.0, empty text) come before startSurvey so the
			// new record does not carry a note left from an earlier stakeout.
			WaveAlarmController.getInstance().playBeep();
			RecordSession.getInstance().setStakeNote(0.0, "");
			RecordSession.getInstance().startSurvey();
		}
	}

	// The receiver flags and command type decide which tilt initialization screen opens
	public void openInitializeActivity() {
		Intent intent = null;
		// Order matters: the magnetic flag 0x0400 is tested before flag 0x40000000 and before any
		// command type, so a receiver reporting it always opens the magnetic screen.
		if ((LocationManager2.getInstance().getSolutionFlags() & 0x0400) > 0)
		{
			intent = new Intent(AppUtils.currentActivity, TiltSurveyMagneticActivity.class);

		}
		else if ((LocationManager2.getInstance().getSolutionFlags() & 0x40000000) != 0)
		{
			intent = new Intent(AppUtils.currentActivity, TiltSurveyInitializeActivity_Fmi.class);

		}
		else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_COMNAV || DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_JMS)
		{
			intent = new Intent(AppUtils.currentActivity, TiltSurveyInitializeActivity_ComNav.class);

		}
		else if (DeviceCommand2.getInstance().getType().isHiTarget())
		{
			intent = new Intent(AppUtils.currentActivity, TiltSurveyInitializeActivity_HiTarget.class);

		}
		else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_EMLID_REACH_RS3)
		{
			intent = new Intent(AppUtils.currentActivity, TiltSurveyInitializeActivity_Emilid.class);
		}

		else if (DeviceCommand2.getInstance().getType().equals(CommandType.TYPE_COMMAND_ALPHA) ||
				DeviceCommand2.getInstance().getType().equals(CommandType.TYPE_COMMAND_SINGULAR) ||
				DeviceCommand2.getInstance().getType().equals(CommandType.TYPE_COMMAND_SINGULAR_P2))
		{
			// Among these command types the FMI type picks the screen: Unicore gets its own
			// screen, and every other FMI type gets the generic one.
			if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_UNICORE)
			{
				intent = new Intent(AppUtils.currentActivity, TiltSurveyInitializeActivity_Unicore.class);

			}
			else
			{
				intent = new Intent(AppUtils.currentActivity, TiltSurveyInitializeActivity.class);

			}
		}

		else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GEOSUN)
		{
			// For this command type no screen opens; only a toast is shown and the intent stays
			// null.
			AppUtils.showToast(AppUtils.getStringRes(R.string.string_insufficient_accuracy));
		}
		else
		{
			// Command types not matched above fall back to the generic initialization screen.
			intent = new Intent(AppUtils.currentActivity, TiltSurveyInitializeActivity.class);
		}

		if (null != intent)
		{
			AppUtils.startActivity(intent);
		}
	}

	public void notifyValueChanged(double dValue, String strText)
	{
		// Nothing is forwarded while no host is attached.
		if (null != listener)
		{
			listener.onCoordinateInput(dValue, strText);
		}
	}
}
