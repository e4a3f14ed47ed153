/*
 * Laser rotation panel that turns the device motor by sending set_motor_angle sentences from a
 * seek bar, a go-to button and up/down step buttons, then redraws from the angle the device
 * reports through updateAngle. One in-flight command is tracked by commandPending: every sender
 * sets it and only updateAngle clears it, so clicks are dropped meanwhile and seek bar moves are
 * queued in pendingProgress. Motor angle m maps to the displayed tilt as currentAngle = 30 - m,
 * and to the seek bar as progress 70 - m over 0..70. Showing the panel turns the laser on if
 * needed, and hiding it turns it back off.
 */
package com.melvilor.device.laser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.GartaTorCommand;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;

import java.util.ArrayList;

public class LaserRotateLayout extends FrameLayout {

	protected View										rootView	= null;

	public LaserRotateLayout(Context context)
	{
		this(context, null);
	}

	public LaserRotateLayout(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public LaserRotateLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		// Inflating with this as parent attaches the layout to this view; rootView must be set
		// before bindListeners looks up controls in it.
		rootView = LayoutInflater.from(context).inflate(R.layout.layout_laser_rotate, this);

		// The fields declared below are initialised before this body runs, so commandPending,
		// pendingProgress and angleStep hold their defaults when listeners are bound; angleStep is
		// then replaced by the stored setting.
		bindListeners();
	}

	// 命令发送防抖相关
	private boolean										commandPending			= false;
	/**
	 * -1 means nothing queued, 0..70 is the last progress dragged while a command was in flight,
	 * and -2 blocks recording while updateAngle moves the bar itself.
	 */
	private int											pendingProgress			= -1;

	// 角度步进（精确到0.1°）
	private double										angleStep				= 1.0;

	/**
	 * Laser state captured when the panel is shown, used on hide to decide whether to switch it
	 * back.
	 */
	private boolean										lastDeviceFlag			= false;

	/**
	 * 绑定各控件事件
	 */
	private void bindListeners()
	{
		// 回零按钮
		rootView.findViewById(R.id.button_Goto).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Ignored while a reply is awaited; motor angle 30 gives currentAngle 0, the level
				// position.
				if (commandPending)
					return;
				commandPending = true;
				final String buf = GartaTorCommand.buildSentence(TextFormat.format2("set_motor_angle,%.3f", 30.0));
				DeviceConnectionManager.getInstance().sendString(buf + "\r\n");
				// The waiting overlay is shown here but not hidden anywhere in this class.
				showWaitingLayout();
			}
		});

		// SeekBar 拖动 → 发指令（防抖：忙则只记末值，completed 后补发）
		SeekBar seekBar = (SeekBar) rootView.findViewById(R.id.seekbar_angle);
		// Progress p maps to motor angle 70 - p, so p 0 asks for 70° and p 70 for 0°.
		seekBar.setMax(70);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStartTrackingTouch(SeekBar sb)
			{
			}

			@Override
			public void onProgressChanged(SeekBar sb, int progress, boolean fromUser)
			{
				// fromUser is not checked, so programmatic setProgress also arrives here;
				// updateAngle sets commandPending and pendingProgress -2 around its own call so
				// that nothing is sent or queued.
				if (commandPending)
				{
					if (pendingProgress != -2)
						pendingProgress = progress;
					return;
				}
				double seedAngle = 30.0;
				double rotateAngle = 70 - progress;
				// Sends only when the requested angle differs from the reported one, since 30 -
				// rotateAngle is the tilt it would produce; currentAngle 0 with progress 40 gives
				// rotateAngle 30 and no command.
				if (Math.abs(currentAngle - (seedAngle - rotateAngle)) > 1e-6)
				{
					commandPending = true;
					pendingProgress = -1;
					final String buf = GartaTorCommand.buildSentence(TextFormat.format2("set_motor_angle,%.3f", rotateAngle * 1.0));
					DeviceConnectionManager.getInstance().sendString(buf + "\r\n");
				}
			}

			@Override
			public void onStopTrackingTouch(SeekBar sb)
			{
			}
		});

		// "上" 按钮
		rootView.findViewById(R.id.button_Up).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Up lowers the motor angle, which raises currentAngle (positive means up).
				rotateBy(-angleStep);
			}
		});

		// "下" 按钮
		rootView.findViewById(R.id.button_Down).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				rotateBy(angleStep);
			}
		});

		// 步进 −/+ 按钮
		angleStep = SettingsStore.getInstance().getAngleMoveInterval();
		setTextById(R.id.textView_LaserNote, TextFormat.formatWithPrecision(angleStep, true) + "°");
		rootView.findViewById(R.id.imageButton_Minus).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Steps of 0.1 are clamped to 0.1..10; each change is persisted and the label
				// refreshed.
				angleStep -= 0.1;
				if (angleStep < 0.1)
					angleStep = 0.1;
				SettingsStore.getInstance().setAngleMoveInterval(angleStep);
				setTextById(R.id.textView_LaserNote, TextFormat.formatWithPrecision(angleStep, true) + "°");
			}
		});

		rootView.findViewById(R.id.imageButton_Plus).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				angleStep += 0.1;
				if (angleStep > 10.0)
					angleStep = 10.0;
				SettingsStore.getInstance().setAngleMoveInterval(angleStep);
				setTextById(R.id.textView_LaserNote, TextFormat.formatWithPrecision(angleStep, true) + "°");
			}
		});

		rootView.findViewById(R.id.textView_LaserNote).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				showStepDialog();
			}
		});
	}

	private void showStepDialog()
	{
		CustomInputActivity.ResultListener tResultListener = new CustomInputActivity.ResultListener()
		{
			@Override
			public void onResult(String key, int selectedId)
			{
				// The order must match menuList below, so selectedId 2 picks 5°; an index outside
				// 0..3 leaves the step unchanged.
				java.util.ArrayList<Double> steps = new java.util.ArrayList<>();
				steps.add(1.0);
				steps.add(2.0);
				steps.add(5.0);
				steps.add(10.0);

				if (selectedId >= 0 && selectedId < steps.size())
				{
					angleStep = steps.get(selectedId);
					SettingsStore.getInstance().setAngleMoveInterval(angleStep);
					setTextById(R.id.textView_LaserNote, TextFormat.formatWithPrecision(angleStep, true) + "°");
				}
			}
		};

		ArrayList<String> menuList = new ArrayList<>();
		menuList.add("1°");
		menuList.add("2°");
		menuList.add("5°");
		menuList.add("10°");

		new CustomInputActivity.Builder(AppUtils.currentActivity)
				.setTitle(AppUtils.getStringRes(R.string.title_parameter_settings))
				.setMode(2)
				.setValueList(menuList)
				.setResultListener(tResultListener)
				.startActivity();
	}

	// 当前旋转角，由设备回调填充
	private double currentAngle = -1;	// 负号向下 正号向上

	/**
	 * 按步进旋转
	 * @param deltaAngle 角度增量，单位度
	 */
	private void rotateBy(double deltaAngle)
	{
		// Dropped, not queued, while a command is pending.
		if (commandPending)
			return;

		// Turns the tilt back into a motor angle plus the step, then rounds to tenths:
		// currentAngle 0 with step -1 gives 29, which becomes 290.5, truncates to 290 and ends as
		// about 29.0.
		double angle = 30.0 - currentAngle + deltaAngle;

		// 保留 1 位小数
		angle = (int) (angle * 10 + 0.5f) * 0.1f;

		// 限制在 0~70 度之间
		if (angle < 0)
			angle = 0;
		if (angle > 70)
			angle = 70;

		// No command goes out when rounding and clamping leave the target at the current angle,
		// for example pressing Down while already at 70.
		if (Math.abs(30.0 - currentAngle - angle) > 1e-6)
		{
			commandPending = true;
			final String buf = GartaTorCommand.buildSentence(TextFormat.format2("set_motor_angle,%.3f",angle));
			DeviceConnectionManager.getInstance().sendString(buf + "\r\n");
			showWaitingLayout();
		}
	}

	private void setTextById(int resId, String text)
	{
		TextView tv = (TextView) rootView.findViewById(resId);
		if (tv != null)
			tv.setText(text);
	}

	private void showWaitingLayout()
	{
		// The overlay is searched in the current activity, so nothing is shown if that activity
		// lacks it.
		View view = AppUtils.currentActivity.findViewById(R.id.waittingLayout);
		if (view != null)
		{
			view.setVisibility(VISIBLE);
		}
	}

	/**
	 * 设置角度并回显
	 * @param angle 角度值，单位度
	 */
	public void updateAngle(int angle)
	{
		// Angles above 180 fold to negative values: 350 becomes -10, which gives currentAngle 40.
		if (angle > 180)
		{
			angle -= 360;
		}

		currentAngle = 30 - angle;

		// Any reply counts as completion of the in-flight command.
		commandPending = false;

		if (pendingProgress >= 0)
		{
			// 有积压的进度，补发末值
			int progress = pendingProgress;
			pendingProgress = -1;
			double rotateAngle = 70 - progress;
			// If the queued angle equals the reported one, nothing is sent and commandPending
			// stays false; the seek bar is not moved in this branch.
			if (Math.abs(angle - rotateAngle) > 1e-6)
			{
				commandPending = true;
				final String buf = GartaTorCommand.buildSentence(TextFormat.format2("set_motor_angle,%.3f", rotateAngle * 1.0));
				DeviceConnectionManager.getInstance().sendString(buf + "\r\n");
			}
		} 
		else
		{
			// 无积压，更新 SeekBar 显示
			int progress = pendingProgress;
			// With commandPending true and pendingProgress -2, onProgressChanged returns without
			// sending or queuing; both are restored afterwards. A reported angle of 30 puts the
			// bar at 40.
			commandPending = true;
			pendingProgress = -2;
			SeekBar seekBar = (SeekBar) rootView.findViewById(R.id.seekbar_angle);
			seekBar.setProgress(70 - angle);
			pendingProgress = progress;
			commandPending = false;
		}

		ImageView imageView_Bitmap = (ImageView) rootView.findViewById(R.id.imageView_Bitmap);

		// The arrow is hidden at level. Otherwise the down icon marks a negative tilt and the up
		// icon a positive one, and the text shows the magnitude to one decimal.
		imageView_Bitmap.setVisibility(Math.abs(currentAngle) < 0.0001 ? INVISIBLE : VISIBLE);

		if (Math.abs(currentAngle) < 0.0001)
		{
			setTextById(R.id.editText_RotateAngle, "0°");
		} 
		else if (currentAngle < 0)
		{
			imageView_Bitmap.setImageResource(R.drawable.icon_display_down);

			setTextById(R.id.editText_RotateAngle, TextFormat.format2("%.1f°", Math.abs(currentAngle)));
		} 
		else
		{
			imageView_Bitmap.setImageResource(R.drawable.icon_display_up);

			setTextById(R.id.editText_RotateAngle, TextFormat.format2("%.1f°", Math.abs(currentAngle)));
		}
	}

	/**
	 * 显示时若激光未开启则触发激光开关并刷新角度，隐藏时恢复原先的激光状态
	 */
	@Override
	public void setVisibility(int visibility)
	{
		// Repeated calls with the same visibility do nothing, so the laser is toggled at most once
		// per show or hide.
		if (getVisibility() != visibility)
		{
			super.setVisibility(visibility);

			if (visibility == VISIBLE)
			{
				// showOutline is read as the current laser state; when it is off, the laser-power
				// menu action is run.
				lastDeviceFlag = ImageMarkUtil.showOutline;
				if (!lastDeviceFlag)
				{
					SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_LASER_POWER.getOrdinal());
				}

				setTextById(R.id.textView_LaserNote, TextFormat.formatWithPrecision(angleStep, true) + "°");

				// The float setting is rounded half up to whole degrees for non-negative values,
				// so 29.6 becomes 30.
				updateAngle((int) (DeviceCommandBase.getInstance().getFloatSetting() + 0.5f));
			} 
			else
			{
				// Switches back only if the laser was off before showing and is on now.
				if (!lastDeviceFlag && ImageMarkUtil.showOutline)
				{
					SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_LASER_POWER.getOrdinal());
				}
			}
		}
	}
}
