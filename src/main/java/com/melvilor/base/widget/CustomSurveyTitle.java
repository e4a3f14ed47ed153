/*
 * A title bar view for survey screens that shows receiver status: fix-state text and colour with
 * correction age, satellite counts, HRMS/VRMS, an optional second-antenna block, battery, a
 * data-link icon and, in total-station mode, angles, tilt and ppm. It does not receive data. It
 * reads LocationManager2, GnssLocationCache, DeviceCommandBase, TpsCommand and
 * DeviceConnectionManager each time a caller invokes refreshStatus, refreshPower, refreshTpsAngle
 * or refreshTpsTilt. Taps on its areas pass through onClick to activities: the connection screen
 * while disconnected, otherwise GNSS state pages or work-mode settings. Whether the RTK or the TPS
 * panel is active is kept only as view visibility, which setDeviceMode writes and isTpsMode reads
 * back.
 */
package com.melvilor.base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppIdType;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.GeoMath;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.connect.DeviceConnectActivity;
import com.melvilor.device.gnssinfo.GnssStateActivity;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.location.GnssLocationCache;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.setting.BaseModeSettingActivity;
import com.melvilor.device.setting.DeviceSettingActivity;
import com.melvilor.device.setting.RoverModeSettingActivity;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.device.tps.setting.TpsDisplaySettingActivity;
import com.melvilor.device.tps.setting.TpsEBubbleSettingActivity;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.nmeaparse.tagSatelliteInfoListItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.splash.DeviceMenu;
import com.melvilor.splash.MenuType;
import com.melvilor.survey.function.SurveyMenuHelper;

import app.device.config.DataLinkType;
import app.device.config.WorkMode2;
import app.survey.model.HorizontalDirection;
import app.survey.model.VerticalAngleMode;

/**
 * One click handler serves every tappable area. onClick tells them apart by view id.
 */
public class CustomSurveyTitle extends FrameLayout  implements View.OnClickListener 
{
	/**
	 * Set only by setStaticSetting. When true, openDeviceConnect skips its data-link check and
	 * always opens the connection screen.
	 */
	private boolean	staticMode = false;

	private boolean visibleFlag = false;
	
	/**
	 * Chains to the three-argument constructor with null attributes and default style 0.
	 */
	public CustomSurveyTitle(@NonNull Context context) {
		this(context,null);
	}

	public CustomSurveyTitle(@NonNull Context context,@Nullable  AttributeSet attrs) {
		this(context,attrs,0);
	}

	public CustomSurveyTitle(@NonNull  Context context,@Nullable  AttributeSet attrs,@AttrRes int defStyleAttr) {
		super(context,attrs,defStyleAttr);

		// The title comes from index 1 of the CustomTitleAttr styleable. The array is recycled at
		// once because only this string is needed.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, com.melvilor.mapsurvey.R.styleable.CustomTitleAttr);
		String title = typedArray.getString(1);
		typedArray.recycle();

		// Inflates with this view as root, so the layout's children become its children. Every
		// later findViewById depends on this running first.
		LayoutInflater.from(context).inflate(R.layout.layout_survey_title,this);

		// On apps with the new power display, the battery view gets the new style only when this
		// layout has no timerView_BlueRev.
		if(AppUtils.getAppId().isNewPowerDisplay())
		{
			((PowerView)findViewById(R.id.powerView)).setNewDisplay(findViewById(R.id.timerView_BlueRev) == null);
		}
		
		// A title attribute marks a plain titled page, so the data-link area and battery are
		// hidden. Without one, the data link is shown (still subject to the work-mode filter in
		// setWordModeVisibility) and the battery is read.
		if (null != title) 
		{
			((TextView) findViewById(R.id.custom_title_text_title)).setText(title);
			setWordModeVisibility(View.GONE);
			setPowerVisible(false);
		}
		else
		{
			setWordModeVisibility(View.VISIBLE);
			refreshPower();
		}
		// Runs in both cases, so the state, age and satellite texts are filled before first
		// display.
		refreshStatus();

		// Listeners are bound after inflation and the first refresh, once all views exist.
		bindClickListeners();
	}

	private void bindClickListeners() 
	{
		// The DataLink, tilt and ppm areas are null-checked, so the layout may omit them. The
		// other ids are dereferenced directly and must exist.
		View dataLinkView = findViewById(R.id.linearLayout_DataLink);
		if (null != dataLinkView) 
		{
			dataLinkView.setOnClickListener(this);
		}
		findViewById(R.id.linearLayout_sate).setOnClickListener(this);
		findViewById(R.id.linearLayout_rms).setOnClickListener(this);
		findViewById(R.id.linearLayout_state_age).setOnClickListener(this);
		findViewById(R.id.linearLayout_TpsDevice).setOnClickListener(this);
		findViewById(R.id.linearLayout_tps_angle).setOnClickListener(this);
		View tiltView = findViewById(R.id.linearLayout_tps_tilt);
		if (null != tiltView) 
		{
			tiltView.setOnClickListener(this);
		}
		View ppmView = findViewById(R.id.linearLayout_tps_ppm);
		if (null != ppmView) 
		{
			ppmView.setOnClickListener(this);
		}
		findViewById(R.id.button_Back).setOnClickListener(this);

		// The optional timer view gets its background style, white text, mode and maximum value
		// once, here. Later code only toggles its visibility.
		final CustomTimerView timerView1 = (CustomTimerView) findViewById(R.id.timerView_BlueRev);
		if (null != timerView1) 
		{
			timerView1.setDrawBackground(2);
			timerView1.setTextColor(Color.WHITE);

			timerView1.setMode(98);
			timerView1.setMaxValue(8000);
		}
	}

	/**
	 * When the GNSS link is connected, opens the GNSS state screen with "CurrentItem" choosing its
	 * starting page (0 from the RMS area, 4 from satellites, 1 from the second-antenna block).
	 * Otherwise it opens the connection screen for a result under the device-communication menu
	 * code, telling it whether this is a TPS device.
	 */
	private void openGnssState(int nCurrentItem) {
		if (IoListener.ConnectResult.SUCCESS == DeviceConnectionManager.getInstance().getConnectState()) {
			Intent intent = new Intent(getContext(), GnssStateActivity.class);
			intent.putExtra("CurrentItem", nCurrentItem);
			getContext().startActivity(intent);
		} else {
			Intent intent = new Intent(getContext(), DeviceConnectActivity.class);
			intent.putExtra("GnssTextPoint", AppUtils.isTpsDevice());
			AppUtils.startActivityForResult(intent, MenuType.MENU_TYPE_DEVICE_COMMUNICATION.getCode());
		}
	}

	/**
	 * Outside static mode, a missing or GONE data-link area sends the tap to the work-mode
	 * settings instead. In static mode, or with the data link showing, it opens the connection
	 * screen.
	 */
	private void openDeviceConnect() {
		if (!staticMode) {
			View dataLinkView = findViewById(R.id.linearLayout_DataLink);
			if (null == dataLinkView || dataLinkView.getVisibility() == View.GONE) {
				openDeviceModeSetting();
				return;
			}
		}
		Intent intent = new Intent(getContext(), DeviceConnectActivity.class);
		intent.putExtra("GnssTextPoint", AppUtils.isTpsDevice());
		AppUtils.startActivityForResult(intent, MenuType.MENU_TYPE_DEVICE_COMMUNICATION.getCode());
	}

	/**
	 * Mode settings need a remote connection. When disconnected or connected over LOCAL, the
	 * connection screen opens instead.
	 */
	private void openDeviceModeSetting() {
		if (IoListener.ConnectResult.SUCCESS != DeviceConnectionManager.getInstance().getConnectState() || DeviceConnectionManager.getInstance().getConnectionType() == DeviceLinkType.LOCAL) {
			Intent intent = new Intent(getContext(), DeviceConnectActivity.class);
			intent.putExtra("GnssTextPoint", AppUtils.isTpsDevice());
			AppUtils.startActivityForResult(intent, MenuType.MENU_TYPE_DEVICE_COMMUNICATION.getCode());
			return;
		}

		Intent intent = null;
		// TPS devices always get the rover settings. GNSS devices choose by work mode. Any work
		// mode other than Static, Base or Rover leaves the intent null, and nothing opens.
		if (AppUtils.isTpsDevice()) {
			intent = new Intent(getContext(), RoverModeSettingActivity.class);
		} else if (DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Static) {
			intent = DeviceMenu.createMenuIntent(getContext(), MenuType.MENU_TYPE_DEVICE_WORKING_MODE_STATIC);
		} else if (DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Base) {
			intent = new Intent(getContext(), BaseModeSettingActivity.class);
		} else if (DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Rover) {
			intent = new Intent(getContext(), RoverModeSettingActivity.class);
		}
		if (null != intent) {
			// These settings screens return under the fixed request code 1847, not the
			// communication menu code.
			AppUtils.startActivityForResult(intent, 1847);
		}
	}

	/**
	 * A visible RTK panel wins and gives false. Otherwise a visible TPS panel gives true. If
	 * neither is visible, or both are absent, the device type decides. After setDeviceMode(true),
	 * RTK is GONE and TPS is VISIBLE, so this returns true.
	 */
	public boolean isTpsMode() {
		View linearLayout_RTK = findViewById(R.id.linearLayout_RTK);
		if (null != linearLayout_RTK && View.VISIBLE == linearLayout_RTK.getVisibility()) {
			return false;
		}

		View linearLayout_TPS = findViewById(R.id.linearLayout_TPS);
		if (null != linearLayout_TPS && View.VISIBLE == linearLayout_TPS.getVisibility()) {
			return true;
		}
		return AppUtils.isTpsDevice();
	}

	/**
	 * An empty label hides the button even when a drawable is given. A null label throws on
	 * isEmpty.
	 */
	public void setRightImageButton(String sRightTitle, Drawable drawable) {
		CustomImageButton customImageButton = (CustomImageButton) findViewById(R.id.imageButton_Right);

		customImageButton.setLabel(sRightTitle);
		customImageButton.setImageBitmap(drawable);
		customImageButton.setVisibility(sRightTitle.isEmpty() ? View.GONE : View.VISIBLE);
	}

	/**
	 * Recomputes every status text from the singletons on each call. It touches views, so it must
	 * run on the UI thread.
	 */
	public void refreshStatus() {
		TextView textView_Age = (TextView) findViewById(R.id.textView_Age);
		TextView textView_State = (TextView) findViewById(R.id.textView_State);

		// For the ALPHA command type, static mode shows only the static label. It hides age, RMS
		// and satellites and returns early, so nothing below is updated. Base hides only RMS. The
		// satellite area is made visible again because an earlier static pass may have hidden it.
		if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
			View linearLayout_rms = findViewById(R.id.linearLayout_rms);
			View linearLayout_sate = findViewById(R.id.linearLayout_sate);

			if (DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Static) {
				// Colours are read through AppUtils.currentActivity, which must be non-null here
				// and in the colour branches below.
				textView_State.setTextColor(AppUtils.currentActivity.getResources().getColor(R.color.application_title_text_color));
				textView_State.setText(AppUtils.getStringRes(R.string.string_work_mode_static));
				textView_Age.setVisibility(View.GONE);
				linearLayout_rms.setVisibility(View.GONE);
				linearLayout_sate.setVisibility(View.GONE);

				return;
			} else if (DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Base) {
				linearLayout_rms.setVisibility(View.GONE);
			} else {
				linearLayout_rms.setVisibility(View.VISIBLE);
			}
			linearLayout_sate.setVisibility(View.VISIBLE);
		}

		LocationManager2 locationManager2 = LocationManager2.getInstance();

		// The age is rounded up before formatting, so an age of 1.2 s is formatted from 2.
		textView_Age.setText(AppUtils.getStringRes(R.string.main_survey_title_age)
				+ StringUtils.formatWithPrecision(Math.ceil(locationManager2.getAge()), true));

		// While disconnected, the age shows only in layouts without the timer view.
		if (IoListener.ConnectResult.SUCCESS != DeviceConnectionManager.getInstance().getConnectState()) {
			textView_State.setText(AppUtils.getStringRes(R.string.string_communication_disconnect));
			textView_State.setTextColor(AppUtils.currentActivity.getResources().getColor(R.color.application_title_text_color));

			textView_Age.setVisibility(findViewById(R.id.timerView_BlueRev) == null ? View.VISIBLE : View.GONE);
		} else {
			textView_Age.setVisibility(View.VISIBLE);
			textView_State.setText(locationManager2.getFixStatusText());

			// Fix-state colour coding exists only for these two app IDs. For any other app, the
			// colour is left as last set, for example the default set by a disconnected pass.
			if (AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_TX_APEK_SURVEY) {
				// RTK状态更新
				if (locationManager2.getFixType() == FixType.FIX_TYPE_FIXED
						|| locationManager2.getFixType() == FixType.FIX_TYPE_FIXED_TAP
						|| locationManager2.getFixType() == FixType.FIX_TYPE_PPP) {
					// Fixed and PPP solutions are green, float and PPP-converging are yellow, and
					// no-data, invalid, GPS and DGPS are red. Any other fix type gets the default
					// title colour.
					textView_State.setTextColor(Color.GREEN);
				} else if (locationManager2.getFixType() == FixType.FIX_TYPE_FRTK
						|| locationManager2.getFixType() == FixType.FIX_TYPE_FRTK_TAP
						|| locationManager2.getFixType() == FixType.FIX_TYPE_PPP_CONVERGING) {
					textView_State.setTextColor(Color.YELLOW);
				} else if (locationManager2.getFixType() == FixType.FIX_TYPE_NO_DATA
						|| locationManager2.getFixType() == FixType.FIX_TYPE_INVALID
						|| locationManager2.getFixType() == FixType.FIX_TYPE_GPS
						|| locationManager2.getFixType() == FixType.FIX_TYPE_DGPS) {
					textView_State.setTextColor(Color.RED);
				} else {
					textView_State.setTextColor(
							AppUtils.currentActivity.getResources().getColor(R.color.application_title_text_color));
				}
			} else if (AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_MERIDIAN) {
				// RTK状态更新
				if (locationManager2.getFixType() == FixType.FIX_TYPE_FIXED
						|| locationManager2.getFixType() == FixType.FIX_TYPE_FIXED_TAP
						|| locationManager2.getFixType() == FixType.FIX_TYPE_PPP) {
					// The Meridian branch uses its own RGB shades and splits the red group
					// further: orange for DGPS, light red for GPS or invalid, and pure red for no
					// data.
					textView_State.setTextColor(Color.rgb(57, 255, 20));
				} else if (locationManager2.getFixType() == FixType.FIX_TYPE_FRTK
						|| locationManager2.getFixType() == FixType.FIX_TYPE_FRTK_TAP
						|| locationManager2.getFixType() == FixType.FIX_TYPE_PPP_CONVERGING) {
					textView_State.setTextColor(Color.rgb(255, 215, 0));
				} else if (locationManager2.getFixType() == FixType.FIX_TYPE_DGPS) {
					textView_State.setTextColor(Color.rgb(255, 165, 0));
				} else if (locationManager2.getFixType() == FixType.FIX_TYPE_GPS
						|| locationManager2.getFixType() == FixType.FIX_TYPE_INVALID) {
					textView_State.setTextColor(Color.rgb(255, 107, 107));
				} else if (locationManager2.getFixType() == FixType.FIX_TYPE_NO_DATA) {
					textView_State.setTextColor(Color.rgb(255, 0, 0));
				} else {
					textView_State.setTextColor(
							AppUtils.currentActivity.getResources().getColor(R.color.application_title_text_color));
				}
			}
		}

		// Satellite counts start from the GGA values. For ZX and TX command types with
		// isEnableUGypsophila off, the lock count comes from the satellite info instead.
		tagSatelliteInfoListItem tagInfo = locationManager2.getSatelliteInfo();

		int nSateInView = locationManager2.getGgaSatInView();
		int nSateInFix = locationManager2.getGgaSatInLock();
		if ((DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZX
				|| DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX)
				&& !SettingsStore.getInstance().isEnableUGypsophila()) {
			if (null != tagInfo) {
				nSateInFix = tagInfo.getSatInLock();
			}
		}

		// Any count still zero or negative falls back to the satellite info. A null satellite info
		// keeps the GGA value.
		if (nSateInFix <= 0) {
			if (null != tagInfo) {
				nSateInFix = tagInfo.getSatInLock();
			}
		}
		if (nSateInView <= 0) {
			if (null != tagInfo) {
				nSateInView = tagInfo.getSatInView();
			}
		}

		TextView textView_Pdop = findViewById(R.id.textView_Pdop);
		if (null != textView_Pdop) {

			// PDOP shows only on Meridian. A value above 0.0001 is shown with 3 decimals and hides
			// the satellite icon. Otherwise PDOP is hidden and the icon shown. Visibility is
			// written only when it changes.
			if (AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_MERIDIAN) {
				int nDopVisible = View.GONE;
				if (locationManager2.getPdop() > 0.0001) {
					textView_Pdop.setText(StringUtils.formatFixed(locationManager2.getPdop(), 3));
					nDopVisible = View.VISIBLE;
				}

				if (nDopVisible != textView_Pdop.getVisibility()) {
					textView_Pdop.setVisibility(nDopVisible);
					findViewById(R.id.imageButton_Sate).setVisibility(nDopVisible == View.VISIBLE ? View.GONE : View.VISIBLE);
				}
			}
		}

		TextView textView_sate = (TextView) findViewById(R.id.textView_sate);
		{
			// With no in-view count, only the lock count is shown. With lock 0 on a Hi-Target
			// default command, only the in-view count is shown. Otherwise the text is
			// "lock/max(view, lock)": lock 12 and view 18 give "12/18", and lock 14 and view 10
			// give "14/14".
			if (nSateInView == 0) {
				textView_sate.setText(StringUtils.formatInt(nSateInFix));
			} else {
				if (0 == nSateInFix && DeviceCommand.createDefault().getType().isHiTarget()) {
					textView_sate.setText(StringUtils.formatInt(nSateInView));
				} else {
					textView_sate.setText(nSateInFix + "/" + (nSateInView >= nSateInFix ? nSateInView : nSateInFix));
				}
			}
		}

		// hrms, vrms
		UnitType unitConverter = ProjectManager.getInstance().getDistanceUnit();

		String hrmsString;
		String vrmsString;

		// RMS values below 0.0001 count as absent and show "NA". Other values are converted to the
		// project distance unit and formatted to that unit's precision.
		if (locationManager2.getHrms() < 0.0001) {
			hrmsString = StringUtils.format2("%s: NA", AppUtils.getStringRes(R.string.string_hrms));
		} else {
			hrmsString = StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_hrms),
					StringUtils.formatFixed(unitConverter.toDisplay(locationManager2.getHrms()), unitConverter.getPrecision()));
		}

		if (locationManager2.getVrms() < 0.0001) {
			vrmsString = StringUtils.format2("%s: NA", AppUtils.getStringRes(R.string.string_vrms));
		} else {
			vrmsString = StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_vrms),
					StringUtils.formatFixed(unitConverter.toDisplay(locationManager2.getVrms()), unitConverter.getPrecision()));
		}

		((TextView) findViewById(R.id.textView_hrms)).setText(hrmsString);
		((TextView) findViewById(R.id.textView_vrms)).setText(vrmsString);

		// Heading
		View linearLayout_Location2 = findViewById(R.id.linearLayout_Location2);
		// The second-antenna block is filled only while setHeadingA has made it visible. It reads
		// GnssLocationCache and reuses the RMS strings and the NA threshold from above.
		if (null != linearLayout_Location2 && View.VISIBLE == linearLayout_Location2.getVisibility()) {
			GnssLocationCache gnssLocationCache = GnssLocationCache.getInstance();
			TextView textView_Age2 = (TextView) findViewById(R.id.textView_Age2);
			TextView textView_State2 = (TextView) findViewById(R.id.textView_State2);
			textView_Age2.setText(AppUtils.getStringRes(R.string.main_survey_title_age)
					+ StringUtils.formatWithPrecision(Math.ceil(gnssLocationCache.getAgeOfDiff()), true));
			// Unlike the primary block, a disconnect here always hides the age, whatever the
			// layout.
			if (IoListener.ConnectResult.SUCCESS != DeviceConnectionManager.getInstance().getConnectState()) {
				textView_State2.setText(AppUtils.getStringRes(R.string.string_communication_disconnect));

				textView_Age2.setVisibility(View.GONE);
			} else {
				textView_Age2.setVisibility(View.VISIBLE);
				textView_State2.setText(gnssLocationCache.getSolutionText());
			}

			if (gnssLocationCache.getHrms() < 0.0001) {
				hrmsString = StringUtils.format2("%s: NA", AppUtils.getStringRes(R.string.string_hrms));
			} else {
				hrmsString = StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_hrms),
						StringUtils.formatFixed(unitConverter.toDisplay(gnssLocationCache.getHrms()), unitConverter.getPrecision()));
			}

			if (gnssLocationCache.getVrms() < 0.0001) {
				vrmsString = StringUtils.format2("%s: NA", AppUtils.getStringRes(R.string.string_vrms));
			} else {
				vrmsString = StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_vrms),
						StringUtils.formatFixed(unitConverter.toDisplay(gnssLocationCache.getVrms()), unitConverter.getPrecision()));
			}

			((TextView) findViewById(R.id.textView_hrms2)).setText(hrmsString);
			((TextView) findViewById(R.id.textView_vrms2)).setText(vrmsString);
		}
	}

	/**
	 * The battery source follows isTpsMode. The TPS battery text never shows charging, while GNSS
	 * uses the device's level and charging flag. invalidate forces the battery view to redraw.
	 */
	public void refreshPower() {
		PowerView powerView = ((PowerView) findViewById(R.id.powerView));
		if (null != powerView) {
			String sPowerInfo = "";
			boolean bChare = false;
			if (isTpsMode()) {
				sPowerInfo = TpsCommand.getInstance().tpsData.batteryLevel;
			} else {
				bChare = DeviceCommandBase.getInstance().deviceInfo.charging;
				sPowerInfo = DeviceCommandBase.getInstance().deviceInfo.batteryLevel;
			}
			powerView.setBatteryInfo(sPowerInfo, bChare);
			powerView.invalidate();
		}

		// The base battery shows only for a Rover over UHF that has reported a non-empty base
		// battery string.
		if (!isTpsMode()) {
			TextView textView_BasePower = ((TextView) findViewById(R.id.textView_BasePower));
			if (null != textView_BasePower) {
				if (DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Rover &&
						DeviceCommandBase.getInstance().workState.connection.linkType == DataLinkType.UHF
						&& !DeviceCommandBase.getInstance().deviceInfo.baseBattery.isEmpty()) {
					textView_BasePower.setVisibility(View.VISIBLE);

					String sBasepower = DeviceCommandBase.getInstance().deviceInfo.baseBattery;

					// A two-part value is averaged. The "%" is stripped, the string is split on a
					// literal pipe (escaped because split takes a regex), each part is halved and
					// summed, and the result is truncated. "80%|61%" gives 40 + 30.5 = 70.5, shown
					// as "70%".
					if (sBasepower.contains("|")) {
						String[] sPower = sBasepower.replace("%", "").split("\\|");
						float nPower = 0.0f;
						if (null != sPower && sPower.length > 0) {
							nPower += GeoMath.parseInt(sPower[0]) / 2.0f;
						}
						if (null != sPower && sPower.length > 1) {
							nPower += GeoMath.parseInt(sPower[1]) / 2.0f;
						}

						textView_BasePower.setText(StringUtils.format2("%d%s", (int) nPower, "%"));
					} else {
						// Any "%" is stripped and one is appended, so "75" and "75%" both display
						// as "75%".
						textView_BasePower.setText(StringUtils.format2("%s%s", sBasepower.replace("%", ""), "%"));
					}
				} else {
					textView_BasePower.setVisibility(View.GONE);
				}
			}
		} else {
			View textLayout_tps_ppm = findViewById(R.id.linearLayout_tps_ppm);
			if (null != textLayout_tps_ppm) {
				// ppm values at or below -10000000.0 hide the ppm area. Others show with 1
				// decimal. onClick uses the same threshold.
				if (TpsCommand.getInstance().getPpm() > -10000000.0) {
					textLayout_tps_ppm.setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.textView_tps_ppm))
							.setText(StringUtils.formatFixed(TpsCommand.getInstance().getPpm(), 1));
				} else {
					textLayout_tps_ppm.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * dV and dH go through the vertical and horizontal display modes from settings, then the
	 * project angle format with HEMISPHERE_PAD_DEGREES. The mode's side label or suffix is
	 * appended.
	 */
	public void refreshTpsAngle(double dV, double dH) {
		VerticalAngleMode verticalAngleMode = SettingsStore.getInstance().getVerticalDisplayAngleMode();
		HorizontalDirection horizontalDirection = SettingsStore.getInstance().getHorizontalDisplayAngleMode();

		AngleFormat2 coordinateFormat = ProjectManager.getInstance().getAngleFormat();

		((TextView) findViewById(R.id.textView_v_angle))
				.setText(StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_tps_va), coordinateFormat.formatWithMode(verticalAngleMode.toDisplayAngle(dV),
						AngleFormat2.HEMISPHERE_PAD_DEGREES) + verticalAngleMode.getSideLabel(dV)));
		((TextView) findViewById(R.id.textView_h_angle))
				.setText(StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_tps_ha), coordinateFormat.formatWithMode(horizontalDirection.mirrorAngle(dH),
						AngleFormat2.HEMISPHERE_PAD_DEGREES) + horizontalDirection.getSuffix()));
	}

	/**
	 * Does nothing unless the layout has the tilt area and the app supports tilt. The area shows
	 * only when |dX| + |dY| exceeds 1e-8.
	 */
	public void refreshTpsTilt(double dX, double dY) {
		View textLayout_tps_tilt = findViewById(R.id.linearLayout_tps_tilt);
		if (null != textLayout_tps_tilt && AppUtils.getAppId().isTiltSupported()) {
			textLayout_tps_tilt.setVisibility(Math.abs(dX) + Math.abs(dY) > 0.00000001 ? View.VISIBLE : View.GONE);

			// For gon-based formats, the input is divided by 0.9 and shown as centigon "c" and
			// centi-centigon "cc". c is the truncation of |x|·100, and cc is the truncation of
			// |x|·10000 minus 100·c. dX = 0.9 gives 1.0, so "X:100c00cc".
			if (ProjectManager.getInstance().getAngleFormat() == AngleFormat2.FORMAT_ANGLE_G
					|| ProjectManager.getInstance().getAngleFormat() == AngleFormat2.FORMAT_ANGLE_G_C_CC
					|| ProjectManager.getInstance().getAngleFormat() == AngleFormat2.FORMAT_ANGLE_C) {
				dX = dX / 0.9;
				dY = dY / 0.9;
				((TextView) findViewById(R.id.textView_x_tilt)).setText(StringUtils.format2("X:%s%02dc%02dcc",
						(dX < 0 ? "-" : ""), (int) Math.abs(dX * 100), (int) Math.abs(dX * 10000) - ((int) Math.abs(dX * 100)) * 100));
				((TextView) findViewById(R.id.textView_y_tilt)).setText(StringUtils.format2("Y:%s%02dc%02dcc",
						(dY < 0 ? "-" : ""), (int) Math.abs(dY * 100), (int) Math.abs(dY * 10000) - ((int) Math.abs(dY * 100)) * 100));
			} else {
				((TextView) findViewById(R.id.textView_x_tilt)).setText(StringUtils.format2("X:%s%02d′%02d″",
						(dX < 0 ? "-" : ""), (int) Math.abs(dX * 60), (int) Math.abs(dX * 3600) - ((int) Math.abs(dX * 60)) * 60));
				((TextView) findViewById(R.id.textView_y_tilt)).setText(StringUtils.format2("Y:%s%02d′%02d″",
						(dY < 0 ? "-" : ""), (int) Math.abs(dY * 60), (int) Math.abs(dY * 3600) - ((int) Math.abs(dY * 60)) * 60));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// This id only receives clicks after setHeadingA registers the listener.
			case R.id.linearLayout_Location2:
				openGnssState(1);
				break;

			case R.id.linearLayout_DataLink:
				openDeviceModeSetting();
				break;

			case R.id.linearLayout_rms:
				openGnssState(0);
				break;

			case R.id.linearLayout_sate:
				openGnssState(4);
				break;

			// The state/age area opens mode settings on TPS devices. On other devices it goes
			// through openDeviceConnect and its data-link check.
			case R.id.linearLayout_state_age:
				if (AppUtils.isTpsDevice()) {
					openDeviceModeSetting();
				} else {
					openDeviceConnect();
				}
				break;

			// Toggles between the RTK and TPS panels only while connected with a draw panel
			// present. Otherwise it opens the connection screen without the GnssTextPoint extra.
			case R.id.linearLayout_TpsDevice:
				if (IoListener.ConnectResult.SUCCESS == DeviceConnectionManager.getInstance().getConnectState() &&
						null != SurveyMenuHelper.getInstance().getDrawPanel()) {
					setDeviceMode(!isTpsMode());
				} else {
					AppUtils.startActivityForResult(new Intent(getContext(), DeviceConnectActivity.class), MenuType.MENU_TYPE_DEVICE_COMMUNICATION.getCode());
				}
				break;

			case R.id.linearLayout_tps_angle:
				// The angle area checks the TPS device manager's connection, not the GNSS
				// connection manager.
				if (IoListener.ConnectResult.SUCCESS == TpsDeviceManager.getInstance().getConnectState()) {
					AppUtils.startActivity(new Intent(getContext(), TpsDisplaySettingActivity.class));
				} else {
					AppUtils.startActivityForResult(new Intent(getContext(), DeviceConnectActivity.class), MenuType.MENU_TYPE_DEVICE_COMMUNICATION.getCode());
				}
				break;

			case R.id.linearLayout_tps_ppm:
				if (TpsCommand.getInstance().getPpm() > -10000000.0) {
					AppUtils.startActivity(new Intent(AppUtils.currentActivity, DeviceSettingActivity.class));
				}
				break;

			case R.id.linearLayout_tps_tilt:
				// The electronic bubble settings open only for pad-type TPS command types. Other
				// types ignore the tap.
				if (TpsCommandBase.getCurrent().getCommandType().isPadDevice())
					AppUtils.startActivity(new Intent(AppUtils.currentActivity, TpsEBubbleSettingActivity.class));
				break;

			case R.id.button_Back:
				// The current activity's custom input view is hidden before finishing. The context
				// must be an Activity, or the cast throws.
				if (null != AppUtils.currentActivity) {
					final View inputView = AppUtils.currentActivity.findViewById(R.id.inputViewCustom);
					if (null != inputView) {
						inputView.setVisibility(View.GONE);
					}
				}

				((Activity) getContext()).finish();
				break;

			default:
				break;
		}
	}

	public void setBackVisible(boolean bVisible) {
		findViewById(R.id.button_Back).setVisibility(bVisible ? View.VISIBLE : View.GONE);
	}

	public void setDeviceMode(boolean bTpsMode) {
		// The old mode is captured first, because isTpsMode reads the panel visibilities changed
		// just below.
		boolean bTps = isTpsMode();

		findViewById(R.id.linearLayout_RTK).setVisibility(bTpsMode ? View.GONE : View.VISIBLE);
		findViewById(R.id.linearLayout_TPS).setVisibility(bTpsMode ? View.VISIBLE : View.GONE);

		View linearLayout_TpsDevice = findViewById(R.id.linearLayout_TpsDevice);
		ImageView imageView_TpsIcon = ((ImageView) findViewById(R.id.imageView_TpsIcon));
		// The RTK/TPS switch area exists only for TPS devices. It shows the RTK icon only when
		// switching to TPS with a draw panel present and auto-reconnect on.
		if (AppUtils.isTpsDevice()) {
			linearLayout_TpsDevice.setVisibility(View.VISIBLE);
			imageView_TpsIcon.setImageResource(SurveyMenuHelper.getInstance().getDrawPanel() != null
					&& DeviceConnectionManager.getInstance().isAutoReconnect() && bTpsMode ? R.drawable.icon_white_rtk
					: R.drawable.icon_white_tps);
		} else {
			linearLayout_TpsDevice.setVisibility(View.GONE);
		}

		setPowerVisible(true);

		// 绘图显示 RTK/TPS 模式
		if (bTpsMode) {
			TextView textView_title = ((TextView) findViewById(R.id.custom_title_text_title));
			findViewById(R.id.button_Back);
			// In TPS mode, a non-empty page title hides the switch area.
			if (!textView_title.getText().toString().isEmpty()) {
				linearLayout_TpsDevice.setVisibility(View.GONE);
			}
		}
		// The survey display is refreshed only on a real mode change, so repeated calls with the
		// same mode cost nothing extra.
		if (bTps != bTpsMode) {
			SurveyMenuHelper.getInstance().refreshDisplay();
		}
	}

	/**
	 * The click listener is registered here because bindClickListeners does not bind this area.
	 */
	public void setHeadingA(boolean bVisible) {
		View linearLayout_Location2 = findViewById(R.id.linearLayout_Location2);
		if (null != linearLayout_Location2) {
			linearLayout_Location2.setVisibility(bVisible ? View.VISIBLE : View.GONE);
			linearLayout_Location2.setOnClickListener(this);
		}
	}

	/**
	 * Enables or disables the clickable areas of the title bar.
	 */
	public void setLockEnabled(boolean lockEnabled) {
		// The tilt, ppm and second-antenna areas are not changed by this method.
		View linearLayout_DataLink = findViewById(R.id.linearLayout_DataLink);
		if (null != linearLayout_DataLink) {
			linearLayout_DataLink.setEnabled(lockEnabled);
		}

		findViewById(R.id.linearLayout_sate).setEnabled(lockEnabled);
		findViewById(R.id.linearLayout_rms).setEnabled(lockEnabled);
		findViewById(R.id.linearLayout_state_age).setEnabled(lockEnabled);

		findViewById(R.id.linearLayout_TpsDevice).setEnabled(lockEnabled);
		findViewById(R.id.linearLayout_tps_angle).setEnabled(lockEnabled);

		findViewById(R.id.button_Back).setEnabled(lockEnabled);
		findViewById(R.id.powerView).setEnabled(lockEnabled);
	}

	public void setOnImageRightClickListener(OnClickListener l) {
		findViewById(R.id.imageButton_Right).setOnClickListener(l);
	}

	public void setPowerVisible(boolean bVisible) {
		findViewById(R.id.powerView).setVisibility(bVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Static mode hides the data-link area. Leaving it asks for VISIBLE, which
	 * setWordModeVisibility may still override.
	 */
	public void setStaticSetting(boolean bStatic) {
		staticMode = bStatic;

		setWordModeVisibility(bStatic ? View.GONE : View.VISIBLE);
	}

	public void setTitle(String sTitle) {
		((TextView) findViewById(R.id.custom_title_text_title)).setText(sTitle);
	}

	public void setWordModeVisibility(int nVisibility) {
		final View linearLayout_DataLink = findViewById(R.id.linearLayout_DataLink);
		if (null == linearLayout_DataLink) {
			return;
		}

		// Only Rover and Base have a data link. Any other work mode forces GONE, whatever was
		// requested.
		if (DeviceCommandBase.getInstance().workState.workMode != WorkMode2.Rover
				&& DeviceCommandBase.getInstance().workState.workMode != WorkMode2.Base) {
			nVisibility = View.GONE;
		}
		linearLayout_DataLink.setVisibility(nVisibility);

		if (nVisibility == View.VISIBLE) {
			final View timerView1 = findViewById(R.id.timerView_BlueRev);
			ImageView imageView_DataLink = (ImageView) findViewById(R.id.imageView_DataLink);
			// Icons appear only for remote connections. LOCAL and UNKNOWN fall to the empty case
			// below.
			if (DeviceConnectionManager.getInstance().getConnectionType() != DeviceLinkType.LOCAL
					&& DeviceConnectionManager.getInstance().getConnectionType() != DeviceLinkType.UNKNOWN) {
				if (DeviceCommandBase.getInstance().workState.connection.linkType == DataLinkType.ExtendSource) {
					// For an external source, the timer view replaces the icon unless the command
					// type is QXWZ, one of the listed app IDs applies, or the layout has no timer.
					// Those cases show the Bluetooth rover icon.
					if (DeviceCommand2.getInstance().getCommandType() != CommandType.TYPE_COMMAND_QXWZ && AppUtils.getAppId() != AppIdType.APP_ID_SURVEY_JALREZA && AppUtils.getAppId() != AppIdType.APP_ID_SURVEY_ALPHA_SURPRO && AppUtils.getAppId() != AppIdType.APP_ID_SURVEY_SURPRO_PN && AppUtils.getAppId() != AppIdType.APP_ID_SURVEY_ALPHA_SURPRO_RU && null != timerView1) {
						if (null != timerView1) {
							timerView1.setVisibility(View.VISIBLE);
						}
						imageView_DataLink.setVisibility(View.GONE);
					} else {
						if (null != timerView1) {
							timerView1.setVisibility(View.GONE);
						}
						imageView_DataLink.setVisibility(View.VISIBLE);
						imageView_DataLink
								.setImageDrawable(getContext().getDrawable(R.drawable.icon_rover_bluetooth));
					}
				} else if (DeviceCommandBase.getInstance().workState.connection.linkType == DataLinkType.Network) {
					if (null != timerView1) {
						timerView1.setVisibility(View.GONE);
					}
					imageView_DataLink.setVisibility(View.VISIBLE);
					if (DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Base) {
						imageView_DataLink
								.setImageDrawable(getContext().getDrawable(R.drawable.icon_base_network));
					} else {
						imageView_DataLink
								.setImageDrawable(getContext().getDrawable(R.drawable.icon_network));
					}
				} else if (DeviceCommandBase.getInstance().workState.connection.linkType == DataLinkType.UHF_Network) {
					if (null != timerView1) {
						timerView1.setVisibility(View.GONE);
					}
					imageView_DataLink.setVisibility(View.VISIBLE);
					if (DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Base) {
						imageView_DataLink
								.setImageDrawable(getContext().getDrawable(R.drawable.icon_base_dual));
					} else {
						// A rover on UHF plus network shows the dual-UHF icon when connection.mode
						// is 1, and the dual-network icon otherwise.
						if (DeviceCommandBase.getInstance().workState.connection.mode == 1) {
							imageView_DataLink
									.setImageDrawable(getContext().getDrawable(R.drawable.icon_dual_uhf));
						} else {
							imageView_DataLink.setImageDrawable(
									getContext().getDrawable(R.drawable.icon_dual_network));
						}
					}
				} else if (DeviceCommandBase.getInstance().workState.connection.linkType == DataLinkType.PPP) {
					if (null != timerView1) {
						timerView1.setVisibility(View.GONE);
					}
					imageView_DataLink.setVisibility(View.VISIBLE);
					imageView_DataLink.setImageDrawable(getContext().getDrawable(R.drawable.icon_rover_ppp));
				} else if (DeviceCommandBase.getInstance().workState.connection.linkType == DataLinkType.UHF) {
					if (null != timerView1) {
						timerView1.setVisibility(View.GONE);
					}
					imageView_DataLink.setVisibility(View.VISIBLE);
					if (DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Base) {
						imageView_DataLink
								.setImageDrawable(getContext().getDrawable(R.drawable.icon_base_uhf));
					} else {
						imageView_DataLink
								.setImageDrawable(getContext().getDrawable(R.drawable.icon_uhf));
					}
				} else if (DeviceCommandBase.getInstance().workState.connection.linkType == DataLinkType.ExtendSerialPort
						|| DeviceCommandBase.getInstance().workState.connection.linkType == DataLinkType.UHF_BLE) {
					if (null != timerView1) {
						timerView1.setVisibility(View.GONE);
					}
					imageView_DataLink.setVisibility(View.VISIBLE);
					if (DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Base) {
						imageView_DataLink
								.setImageDrawable(getContext().getDrawable(R.drawable.icon_base_big_uhf));
					} else {
						imageView_DataLink
								.setImageDrawable(getContext().getDrawable(R.drawable.icon_big_uhf));
					}
				} else {
					if (null != timerView1) {
						timerView1.setVisibility(View.GONE);
					}
					// Unrecognised link types hide the icon. Without a timer view it becomes
					// INVISIBLE, which collapses the whole area below. With one, it is GONE and
					// the area stays visible.
					imageView_DataLink.setVisibility(timerView1 == null ? View.INVISIBLE : View.GONE);
				}
			} else {
				if (null != timerView1) {
					timerView1.setVisibility(View.GONE);
				}
				imageView_DataLink.setVisibility(timerView1 == null ? View.INVISIBLE : View.GONE);
			}

			// INVISIBLE marks the no-icon, no-timer case, so the whole data-link area is removed
			// rather than left empty.
			if (imageView_DataLink.getVisibility() == View.INVISIBLE) {
				linearLayout_DataLink.setVisibility(View.GONE);
			}
		}
	}
}
