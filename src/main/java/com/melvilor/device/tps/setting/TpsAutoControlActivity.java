/*
 * Presents a dialog-sized panel of buttons that start automatic instrument actions: prism search,
 * aim and lock, turning to the GNSS position or to a selected target point, face switching, and
 * opening the rotate, controller and settings screens. initViews wires every button once from
 * onCreate. It also chooses which buttons are shown from the instrument type, the "RemoteSurvey"
 * extra and the connection state. Each action that drives the instrument goes through the waiting
 * layout, and while that layout is visible finish() refuses to close the activity. Angle events
 * keep horizontalAngle current, so search, rotate and the long-click position start from the last
 * reported direction. The window is resized on creation and on each configuration change, and its
 * first attributes are restored in onDestroy.
 */
package com.melvilor.device.tps.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAutoTpsWaittingLayout;
import com.melvilor.base.widget.CustomImageButton;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.io.DeviceConnection;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.data.DataLogger;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.BaseCorrectConfig;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.software.settings.TpsAntennaConfig;
import com.melvilor.software.settings.PointList;
import com.melvilor.survey.function.DisplayItemText;

import app.cad.element.PointEntity;
import app.device.config.NamedPosition;
import app.survey.model.InstrumentType;
import app.survey.model.ReflectorType;
import app.device.control.AngleEvent;

public class TpsAutoControlActivity extends CommonEventBaseActivity {
	/**
	 * Last angles from AngleEvent, in degrees; until an event arrives the horizontal stays at 0
	 * and the vertical at 90.
	 */
	private double horizontalAngle = 0.0;
	private double verticalAngle = 90.0;

	/**
	 * Copy of the window attributes taken on the first adjustWindowSize call; it stays null until
	 * then, and onDestroy restores only when it is set.
	 */
	private WindowManager.LayoutParams savedWindowParams = null;

	/**
	 * Gate run before every search, aim and GNSS position action. Non-South instruments, and South
	 * instruments already in a prism target mode, pass with true. Otherwise it shows a yes/no
	 * dialog and returns false at once so the caller aborts. Accepting the dialog switches the
	 * target to prism but does not restart the action, so the user must press the button again.
	 */
	private boolean checkPrismTargetMode() {
		if (TpsCommand.getInstance().getType() != InstrumentType.TYPE_SOUTH) {
			return true;
		}
		
		if (TpsAntennaConfig.getInstance().type == ReflectorType.TYPE_TARGET_PRISM 
				|| TpsAntennaConfig.getInstance().type == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
			return true;
		}
		
		MessageDialog messageDialog = new MessageDialog(this, R.string.string_prompt, R.string.string_prompt_atr_prism_mode, R.string.button_yes, R.string.button_no);
		messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {
			@Override
			public void onPositiveClick(View button, DialogInterface dialog, int id) {
			    // On yes the target-type command is sent to the device and mirrored on the active
			    // connection if there is one. The shared antenna config is then updated so the
			    // next check passes.
			    final ReflectorType diffrentType = ReflectorType.TYPE_TARGET_PRISM;
                TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getTargetTypeCommand(diffrentType));

				if (DeviceConnection.getCurrent() != null)
                {
                    DeviceConnection.getCurrent().setTargetType(diffrentType);
                }

				TpsAntennaConfig.getInstance().type = diffrentType;
				// Writes a fixed-layout record that includes the configured prism constant to the
				// data logger.
				String debugText = StringUtils.format2("01NM:%-16s%6s%-16s%6s31%16s%16s%-16s\r\n", "SET600 V32-00", "017040","SET600 V32-00", "017040", "", "", StringUtils.formatDefault(TpsAntennaConfig.getInstance().prismValue));
				DataLogger.getInstance().write(debugText);
			}

			@Override
			public void onNegativeClick(View button, DialogInterface dialog, int id) {
			}
		});

		messageDialog.showQuietly();
		return false;
	}
	
	// 控件配置
	private void initViews() {
		CustomActivityTitle customActivityTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
		customActivityTitle.setBackVisibility(View.GONE);
		// The settings button is disabled for Alpha instruments; South and every other type open
		// different parameter screens.
		customActivityTitle.setRightButtonEnable(TpsCommand.getInstance().getType() != InstrumentType.TYPE_ALPHA);
		customActivityTitle.setRightButtonText(getString(R.string.button_setting));
		customActivityTitle.setOnRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//进入TPS参数设置界面。
				if (TpsCommand.getInstance().getType() == InstrumentType.TYPE_SOUTH)
				{
					Intent intent = new Intent(TpsAutoControlActivity.this, TpsAutoParamSettingActivity_South.class);
					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(TpsAutoControlActivity.this, TpsAutoParamSettingActivity.class);
					startActivity(intent);
				}
			}
		});

		CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout = (CustomAutoTpsWaittingLayout) this.findViewById(R.id.autoTpsSurveyWaittingLayout);
		autoTpsSurveyWaittingLayout.setOnCommandListener(new CustomAutoTpsWaittingLayout.Callback2() {
			@Override
			public void onFinished() {
			}

			@Override
            public void onFailed(int nErrorCode)
            {
                // Failures arrive as codes. Code 2 retries the aim with locking, code 4 leaves the
                // panel open with no action, and any other code asks to close it, which finish()
                // refuses while the waiting layout is still visible.
                if (2 == nErrorCode)
                {
                    CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout = (CustomAutoTpsWaittingLayout) TpsAutoControlActivity.this.findViewById(R.id.autoTpsSurveyWaittingLayout);
                    if (autoTpsSurveyWaittingLayout != null)
                    {
                        autoTpsSurveyWaittingLayout.startAimCommand(true);
                    }
				}
				else if (4 == nErrorCode)
				{
					
				}
				else
				{
					TpsAutoControlActivity.this.finish();
				}
            }
		});

		//LR切换按钮设置
		CheckBox checkButton_Left = (CheckBox) this.findViewById(R.id.checkButton_Left);
		// Left/Right and LockLeft/LockRight act as two radio-style pairs: checking one unchecks
		// its partner and saves the search direction, while unchecking does nothing. Left and
		// LockRight store clockwise; Right and LockLeft store counter-clockwise.
		checkButton_Left.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					setCheckedState(R.id.checkButton_Right, false);
					// Like the other three boxes, this one sets the value and calls
					// saveConfig() here.
					SettingsStore.getInstance().setClockwiseSearch(true);
					SettingsStore.getInstance().saveConfig();
				}

			}
		});

		//LR切换按钮设置
		CheckBox checkButton_Right = (CheckBox) this.findViewById(R.id.checkButton_Right);
		checkButton_Right.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					setCheckedState(R.id.checkButton_Left, false);

					SettingsStore.getInstance().setClockwiseSearch(false);
					SettingsStore.getInstance().saveConfig();
				}

			}
		});
		// Only Right and LockRight take an initial state from the stored setting. When that makes
		// one of them checked, its listener runs, clears its partner and saves the same value
		// again.
		checkButton_Right.setChecked(!SettingsStore.getInstance().isClockwiseSearch());

		//LR切换按钮设置
		CheckBox checkButton_LockLeft = (CheckBox) this.findViewById(R.id.checkButton_LockLeft);
		checkButton_LockLeft.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					setCheckedState(R.id.checkButton_LockRight, false);

					SettingsStore.getInstance().setClockwiseSearch(false);
					SettingsStore.getInstance().saveConfig();
				}

			}
		});

		CheckBox checkButton_LockRight = (CheckBox) this.findViewById(R.id.checkButton_LockRight);
		checkButton_LockRight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					setCheckedState(R.id.checkButton_LockLeft, false);

					SettingsStore.getInstance().setClockwiseSearch(true);
					SettingsStore.getInstance().saveConfig();
				}

			}
		});
		checkButton_LockRight.setChecked(SettingsStore.getInstance().isClockwiseSearch());


		// Power搜索
		bindClick(R.id.button_PowerSearch, new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				if (!checkPrismTargetMode())
				{
					return;
				}

				CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout = (CustomAutoTpsWaittingLayout) TpsAutoControlActivity.this.findViewById(R.id.autoTpsSurveyWaittingLayout);
				if (autoTpsSurveyWaittingLayout != null)
				{
					double targetAngle = horizontalAngle;
					// A horizontal search range above 350 degrees moves the start direction half
					// the range past the current heading, e.g. heading 100 with range 360 gives
					// 280. Smaller ranges start at the current heading, and the vertical start is
					// fixed at 90.
					if (SettingsStore.getInstance().getTpsPsHzRange() > 350)
					{
						targetAngle = GeoMath.normalizeAngle360(horizontalAngle + SettingsStore.getInstance().getTpsPsHzRange() / 2);
					}
					autoTpsSurveyWaittingLayout.startPrismAiming(targetAngle, 90, false);
				}
			}
		});

		// Power搜索并锁定
		bindClick(R.id.button_PowerSearchLock, new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				if (!checkPrismTargetMode())
				{
					return;
				}

				CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout = (CustomAutoTpsWaittingLayout) TpsAutoControlActivity.this.findViewById(R.id.autoTpsSurveyWaittingLayout);
				if (autoTpsSurveyWaittingLayout != null)
				{
					double targetAngle = horizontalAngle;
					if (SettingsStore.getInstance().getTpsPsHzRange() > 350)
					{
						targetAngle = GeoMath.normalizeAngle360(horizontalAngle + SettingsStore.getInstance().getTpsPsHzRange() / 2);
					}
					// Identical to power search except that the final flag is true, which is the
					// only difference between the two buttons.
					autoTpsSurveyWaittingLayout.startPrismAiming(targetAngle, 90, true);
				}
			}
		});

		// South relabels the PS buttons and shows search-and-lock; Alpha hides power search and
		// the controller; other types change only in a remote survey. The remote flag comes from
		// the "RemoteSurvey" extra, which defaults to whether the device IO type is remote. A
		// remote survey with a successful connection also shows the Position button.
		if (TpsCommand.getInstance().getType() == InstrumentType.TYPE_SOUTH)
		{
			((CustomImageButton) this.findViewById(R.id.imageButton_PS)).setLabel(getString(R.string.string_tps_search));

			((CustomImageButton) this.findViewById(R.id.imageButton_PS_LOCK)).setLabel(getString(R.string.string_tps_search_lock));

			setViewVisibility(R.id.button_PowerSearchLock, View.VISIBLE);
			setViewVisibility(R.id.button_LockIn, View.GONE);
			setViewVisibility(R.id.button_ATRSearch, View.GONE);
			setViewVisibility(R.id.button_Controller, View.GONE);

			if (getIntent().getBooleanExtra("RemoteSurvey", TpsDeviceManager.getInstance().getIoType().isRemote()) && DeviceConnectionManager.getInstance().getConnectState() == IoListener.ConnectResult.SUCCESS)
			{
				setViewVisibility(R.id.button_PowerSearch, View.GONE);
				setViewVisibility(R.id.button_Position, View.VISIBLE);
			}
		}
		else if (TpsCommand.getInstance().getType() == InstrumentType.TYPE_ALPHA)
		{
			setViewVisibility(R.id.button_PowerSearch, View.GONE);
			setViewVisibility(R.id.button_Controller, View.GONE);

			if (getIntent().getBooleanExtra("RemoteSurvey", TpsDeviceManager.getInstance().getIoType().isRemote()) && DeviceConnectionManager.getInstance().getConnectState() == IoListener.ConnectResult.SUCCESS)
			{
				setViewVisibility(R.id.button_ATRSearch, View.GONE);
				setViewVisibility(R.id.button_LockIn, View.GONE);
				setViewVisibility(R.id.button_PowerSearchLock, View.VISIBLE);

				setViewVisibility(R.id.button_Position, View.VISIBLE);
			}

		}
		else if (getIntent().getBooleanExtra("RemoteSurvey", TpsDeviceManager.getInstance().getIoType().isRemote()))
		{
			setViewVisibility(R.id.button_PowerSearch, View.GONE);
			setViewVisibility(R.id.button_PowerSearchLock, View.VISIBLE);

			if (DeviceConnectionManager.getInstance().getConnectState() == IoListener.ConnectResult.SUCCESS)
			{
				setViewVisibility(R.id.button_ATRSearchLock, View.VISIBLE);
				setViewVisibility(R.id.button_LockIn, View.GONE);
				setViewVisibility(R.id.button_ATRSearch, View.GONE);
				setViewVisibility(R.id.button_Position, View.VISIBLE);
			}
		}

		// ATR搜索
		bindClick(R.id.button_ATRSearch, new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				if (!checkPrismTargetMode())
				{
					return;
				}

				CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout = (CustomAutoTpsWaittingLayout) TpsAutoControlActivity.this.findViewById(R.id.autoTpsSurveyWaittingLayout);
				if (autoTpsSurveyWaittingLayout != null)
				{
					// false starts an aim without locking. ATR search-and-lock and Lock-in both
					// pass true and so start the same command.
					autoTpsSurveyWaittingLayout.startAimCommand(false);
				}
			}
		});

		// ATR搜索并锁定
		bindClick(R.id.button_ATRSearchLock, new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				if (!checkPrismTargetMode())
				{
					return;
				}

				CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout = (CustomAutoTpsWaittingLayout) TpsAutoControlActivity.this.findViewById(R.id.autoTpsSurveyWaittingLayout);
				if (autoTpsSurveyWaittingLayout != null)
				{
					autoTpsSurveyWaittingLayout.startAimCommand(true);
				}
			}
		});

		// 锁定瞄准
		bindClick(R.id.button_LockIn, new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				if (!checkPrismTargetMode())
				{
					return;
				}

				CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout = (CustomAutoTpsWaittingLayout) TpsAutoControlActivity.this.findViewById(R.id.autoTpsSurveyWaittingLayout);
				if (autoTpsSurveyWaittingLayout != null)
				{
					autoTpsSurveyWaittingLayout.startAimCommand(true);
				}
			}
		});

		// 驱动仪器
		bindClick(R.id.button_Position, new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				if (!checkPrismTargetMode())
				{
					return;
				}

				checkFixAndRotate();
			}
		});

		// 驱动仪器转动
		bindClick(R.id.button_Rotate, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//进入选择转到坐标界面
				Intent intent = new Intent(TpsAutoControlActivity.this, TpsAutoRotatePositionActivity.class);
				// The rotate screen receives the latest horizontal angle from AngleEvent as its
				// starting value.
				intent.putExtra("HorizontalAngle", horizontalAngle);
				startActivity(intent);
			}
		});

		// 驱动仪器GOTO
		bindClick(R.id.button_Goto, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Goto needs a target point and does nothing without one; the button is shown only
				// when a target exists as the panel opens.
				PointEntity gotoPoint = DisplayItemText.getInstance().getTargetPoint();
				if (gotoPoint == null)
				{
					return;
				}

				// If there is no station coordinate, a newly constructed tagNEhCoord is used
				// instead.
				tagNEhCoord currentCoord = PointList.getInstance().toNEhCoord();
				if (currentCoord == null)
				{
					currentCoord = new tagNEhCoord();
				}

				// The target's x is passed in the north position and y in the east position,
				// matching the N,E order used for the station.
				double horizontalAngle = GeoMath.azimuth(currentCoord.getNorth(), currentCoord.getEast(), gotoPoint.x, gotoPoint.y);
				// The azimuth offset is subtracted before normalising, so the result stays within
				// 0 to 360.
				horizontalAngle = GeoMath.normalizeAngle360(horizontalAngle - PointList.getInstance().getNehOffset());

				// Angle from the vertical: atan2 of the horizontal distance over the target height
				// minus (station height plus antennaHeight), in degrees. E.g. distance 10 with
				// height difference 0 gives 90, a difference of +10 gives 45, and a target below
				// the instrument gives more than 90.
				double verticalAngle = Math.atan2(GeoMath.distance2d(currentCoord.getNorth(), currentCoord.getEast(), gotoPoint.x, gotoPoint.y), ((gotoPoint.z - (currentCoord.getHeight() + PointList.getInstance().antennaHeight)))) * 180 / Math.PI;

				if (SettingsStore.getInstance().isTpsSwapSides())
				{
					// With swapped sides the vertical angle is mirrored, so 45 becomes 315.
					verticalAngle = 360 - verticalAngle;
				}

				// 启动后台命令
				CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout = (CustomAutoTpsWaittingLayout) TpsAutoControlActivity.this.findViewById(R.id.autoTpsSurveyWaittingLayout);
				if (autoTpsSurveyWaittingLayout != null)
				{
					autoTpsSurveyWaittingLayout.startPositionCommand(horizontalAngle, verticalAngle, false);
				}
			}
		});

		// With a target point, Goto replaces Rotate on screen; the long-click handler below is
		// still attached to Rotate.
		if (DisplayItemText.getInstance().getTargetPoint() != null)
		{
			setViewVisibility(R.id.button_Rotate, View.GONE);
			setViewVisibility(R.id.button_Goto, View.VISIBLE);
		}

		((CustomImageButton)findViewById(R.id.button_Rotate)).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v)
			{
				// 启动后台命令
				CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout = (CustomAutoTpsWaittingLayout) TpsAutoControlActivity.this.findViewById(R.id.autoTpsSurveyWaittingLayout);
				if (autoTpsSurveyWaittingLayout != null)
				{
					// A long click skips the rotate screen and turns to the current horizontal
					// angle at vertical 90, or 270 with swapped sides, the same mirroring Goto
					// applies.
					autoTpsSurveyWaittingLayout.startPositionCommand(horizontalAngle, SettingsStore.getInstance().isTpsSwapSides() ? 270 : 90, false);
				}

				return true;
			}
		});


		// 纵转
		bindClick(R.id.button_SwitchFace, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 启动切换纵转命令
				CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout = (CustomAutoTpsWaittingLayout) TpsAutoControlActivity.this.findViewById(R.id.autoTpsSurveyWaittingLayout);
				if (autoTpsSurveyWaittingLayout != null)
				{
					// The face switch is told whether the instrument is currently locked.
					autoTpsSurveyWaittingLayout.startSwitchCommand(TpsCommand.getInstance().isLocked());
				}
			}
		});

		// 遥控器
		bindClick(R.id.button_Controller, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(TpsAutoControlActivity.this, TpsAutoControllerActivity.class);
				startActivity(intent);
			}
		});

		// Runs after all views are wired; onConfigurationChanged calls it again.
		adjustWindowSize();
	}

	/**
	 * The dialog window is sized to 90% of the screen width, but no wider than the screen height.
	 * The original attributes are saved on the first call so onDestroy can restore them.
	 */
	private void adjustWindowSize()
	{
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		WindowManager.LayoutParams params = this.getWindow().getAttributes();

		if (savedWindowParams == null)
		{
			savedWindowParams = new WindowManager.LayoutParams();
			savedWindowParams.copyFrom(params);
		}

		// E.g. a 1080x1920 portrait screen gives 972. A 1920x1080 landscape screen first gives
		// 1728, which exceeds 1080, so it becomes 972.
		params.width = (int) (size.x * 0.9);
		if (params.width > size.y)
		{
			params.width = (int) (size.y * 0.9);
		}

		params.dimAmount = 0.2f;
		// The params object is the window's own, so the copy saved above is the only record of the
		// previous width and dim amount.
		this.getWindow().setAttributes(params);
	}

	/**
	 * Converts the receiver location plus the base correction offset to project N,E,h, then
	 * computes azimuth and vertical angle from the station as Goto does. Unlike Goto it applies no
	 * swap-sides mirroring and sends the final flag true.
	 */
	private void rotateToGpsPosition()
	{
		// 获取GPS位置
		tagBLHCoord baseCoord = BaseCorrectConfig.getInstance().offset;
		NamedPosition position = DeviceCommandBase.getInstance().deviceInfo.antennaPosition;

		double dLatitude = LocationManager2.getInstance().getLatitude() + baseCoord.getLatitude();
		double dLogititude = LocationManager2.getInstance().getLongitude() + baseCoord.getLongitude();
		double dHeight = LocationManager2.getInstance().getAltitude() + baseCoord.getAltitude() - position.longitude - (position.height + position.accuracy) / 2.0;

		tagNEhCoord targetCoord = CoordSystemSetting.getInstance().toNeh(dLatitude, dLogititude, dHeight);

		tagNEhCoord currentCoord = PointList.getInstance().toNEhCoord();
		if (currentCoord == null)
		{
			currentCoord = new tagNEhCoord();
		}

		// 计算角度
		double horizontalAngle = GeoMath.normalizeAngle360(GeoMath.azimuth(currentCoord.getNorth(), currentCoord.getEast(), targetCoord.getNorth(), targetCoord.getEast()) - PointList.getInstance().getNehOffset());

		double verticalAngle = Math.atan2(GeoMath.distance2d(currentCoord.getNorth(), currentCoord.getEast(), targetCoord.getNorth(), targetCoord.getEast()), ((targetCoord.getHeight() - (currentCoord.getHeight() + PointList.getInstance().antennaHeight)))) * 180 / Math.PI;

		// 启动后台命令
		CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout = (CustomAutoTpsWaittingLayout) TpsAutoControlActivity.this.findViewById(R.id.autoTpsSurveyWaittingLayout);
		if (autoTpsSurveyWaittingLayout != null)
		{
			autoTpsSurveyWaittingLayout.startPositionCommand(horizontalAngle, verticalAngle, true);
		}

	}

  // 检查GPS状态，并选择是否转到GPS位置
	private void checkFixAndRotate()
	{
		// No valid location or an invalid fix shows a toast. A valid but not fixed solution asks
		// for confirmation before rotating, and a fixed solution rotates at once.
		if (LocationManager2.getInstance().isLocationValid() && LocationManager2.getInstance().getFixType() != FixType.FIX_TYPE_INVALID)
		{
			if (LocationManager2.getInstance().getFixType() != FixType.FIX_TYPE_FIXED)
			{
				MessageDialog messageDialog = new MessageDialog(this, R.string.string_prompt, R.string.string_prompt_record_not_in_fixed, R.string.button_connect, R.string.button_cancel);
				messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {
					@Override
					public void onPositiveClick(View button, DialogInterface dialog, int id) {
						rotateToGpsPosition();
					}

					@Override
					public void onNegativeClick(View button, DialogInterface dialog, int id) {
					}
				});

				messageDialog.showQuietly();
			}
			else
			{
				rotateToGpsPosition();
			}
		}
		else
		{
			showToast(R.string.string_prompt_record_not_in_fixed);
		}
	}

	@Override
	public void finish() {
		// While the waiting layout is visible finish() is ignored, so back presses and the failure
		// callback cannot close the panel during a command.
		View autoTpsWaittingLayout = findViewById(R.id.autoTpsSurveyWaittingLayout);
		if (autoTpsWaittingLayout != null && autoTpsWaittingLayout.getVisibility() == View.VISIBLE)
		{
			return;
		}
		super.finish();
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		// Orientation requests are dropped on API level 26 only; all other levels pass through.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
		{
			return;
		}
		super.setRequestedOrientation(requestedOrientation);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// The screen size changes with rotation, so the window width is recomputed.
		adjustWindowSize();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tps_auto_control);
		
		// initViews needs the content view set first, because it looks up every button by id.
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (savedWindowParams != null)
		{
			// Puts back the attributes copied on the first resize.
			getWindow().setAttributes(savedWindowParams);
		}
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(AngleEvent event) {
		if (null == event) {
			return;
		}

		// Null events are ignored. horizontalAngle feeds power search, the rotate screen and the
		// long-click position.
		verticalAngle = event.getVerticalAngle();
		horizontalAngle = event.getHorizontalAngle();
	}
}
