package com.melvilor.splash;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.jalrivel.zx_bluetooth.BluetoothHelper;
import com.singular.survey.R;
import com.melvilor.base.AppIdType;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.CustomFunctionReceiver;
import com.melvilor.base.LanguageType;
import com.melvilor.base.MenuDisplayType;
import com.melvilor.base.StringUtils;
import com.melvilor.base.custom.CustomMenuGridAdapter;
import com.melvilor.base.widget.CustomDialog;
import com.melvilor.base.widget.CustomItemListLayout;
import com.melvilor.cloud.CloudFunctionType;
import com.melvilor.cloud.DownloadShareDataActivity;
import com.melvilor.cloud.NetworkParamShareResultActivity;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.ReceiverCommandManager;
import com.melvilor.device.connect.DeviceConnectActivity;
import com.melvilor.device.connect.NfcDeviceHelper;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.location.QxDeviceController;
import com.melvilor.device.setting.RoverModeSettingActivity;
import com.melvilor.network.VersionChecker;
import com.melvilor.software.AboutProgramActivity;
import com.melvilor.software.CustomerServiceCenterActivity;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.SoftwareVideoActivity;
import com.melvilor.software.TenantConfig;
import com.melvilor.software.UserFeedbackActivity;
import com.melvilor.software.settings.DeviceConnectConfig;
import com.melvilor.software.settings.LocalDeviceConnectConfig;
import com.melvilor.software.settings.SlamDeviceConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TpsDeviceConnectConfig;
import com.melvilor.software.setting.NewVersionWarningActivity;
import com.melvilor.software.setting.SettingSoftwareActivity;
import com.melvilor.software.setting.SpeechHelper;
import com.melvilor.survey.WorkMode;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.tools.QrShareHandler;
import app.device.config.DataLinkType;
import app.device.config.NtripConfig;
import app.device.config.ReceiverProfile;
import app.device.control.ConnectResultEvent;
import app.entity.table.EntityLayer;
import com.yoyo.ipc.DmInterface;

import org.json.JSONObject;

public class MainNavigationActivity extends CommonEventBaseActivity implements SoftwareLicense.IdentityProvider, View.OnTouchListener,
		GestureDetector.OnGestureListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	// recyclelist
	private RecyclerView menuRecyclerView = null;
	private CustomMenuGridAdapter menuAdapter = null;
	private DeviceMenu menuAdapter2 = null;

	private MenuType currentMenuType = null;

	private CustomFunctionReceiver functionReceiver = null;

	private final int MSG_BLUE_TIMER = 1847;
	private final int MSG_TPS_CHECK = 31;
	private final int MSG_OPEN_PHOTO_TX = 10000;

	@SuppressLint("HandlerLeak")
	Handler messageHandler;
	private DmInterface dataSource;
	private CustomDialog customDialog;
	private boolean connecting;
	ItemTouchHelper itemTouchHelper;

	@Override
	public String getSerialNumber() {
		// An empty string is returned when there is no data source, when it reports a null or
		// empty serial, or when the call throws.
		String serialNumber = "";
		if (dataSource != null) {
			try {
				String sn = dataSource.getSN();
				if (sn != null && !sn.isEmpty()) {
					serialNumber = sn;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return serialNumber;
	}

	protected DeviceConnectConfig getCurrentSoftwareSetting() {
		DeviceConnectConfig softwareSetting;

		switch (SoftwareSettings.getInstance().getValidDeviceType()) {
		case TYPE_TPS:
			softwareSetting = TpsDeviceConnectConfig.getTpsConfig();
			break;
		case TYPE_SLAM:
			softwareSetting = SlamDeviceConfig.getSlamConfig();
			break;
		case TYPE_LOCAL:
			softwareSetting = LocalDeviceConnectConfig.getLocalConfig();
			break;
		default:
			softwareSetting = DeviceConnectConfig.getInstance();
			break;
		}
		return softwareSetting;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// A radio group also reports the button being unchecked. Only the newly checked one
		// switches the menu.
		if (!isChecked)
			return;

		MenuType menuType = null;
		switch (buttonView.getId()) {
		case R.id.radioButton_Project:
			menuType = MenuType.MENU_TYPE_MAIN_PROJECT;
			break;
		case R.id.radioButton_Survey:
			menuType = MenuType.MENU_TYPE_MAIN_SURVEY;
			break;
		case R.id.radioButton_TPS:
		// The TPS and device tabs open the same device menu.
		case R.id.radioButton_Device:
			menuType = MenuType.MENU_TYPE_MAIN_DEVICE;
			break;
		case R.id.radioButton_Tools:
			menuType = MenuType.MENU_TYPE_MAIN_TOOLS;
			break;
		}

		switchMenuType(menuType);
	}

	@Override
	public void onClick(View view) {
		if (view == null) {
			return;
		}

		switch (view.getId()) {
		case R.id.button_Exit:
			showExitDialog();
			break;
		case R.id.button_Shortcut:
			// The shortcut buttons toggle together, based on whether the second one is shown. The
			// first is only revealed while a device connection has succeeded.
			if (getViewVisibility(R.id.button_Shortcut_2) == View.GONE) {
				setViewVisibility(R.id.button_Shortcut_1, DeviceConnectionManager.getInstance().getConnectState() == IoCallback.ConnectResult.SUCCESS ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.button_Shortcut_2, View.VISIBLE);
				setViewVisibility(R.id.button_Shortcut_3, View.VISIBLE);
			} else {
				setViewVisibility(R.id.button_Shortcut_1, View.GONE);
				setViewVisibility(R.id.button_Shortcut_2, View.GONE);
				setViewVisibility(R.id.button_Shortcut_3, View.GONE);
			}
			break;
		case R.id.button_MenuBack:
			// Back closes an open device submenu first. The exit dialog appears only once no
			// submenu items are open.
			if (menuAdapter2 != null && menuAdapter2.hasMenuItems()) {
				applyMenuMode(menuAdapter2.getSelectedPosition());
			} else {
				showExitDialog();
			}
			break;
		case R.id.imageButton_CSC:
			Intent serviceCenterActivity = new Intent(this, CustomerServiceCenterActivity.class);
			startActivity(serviceCenterActivity);
			break;
		case R.id.linearLayout_EdgeButton:
			View edgeMenuView = findViewById(R.id.linearLayout_EdgeMenu);
			if (edgeMenuView.getVisibility() == View.VISIBLE) {
				edgeMenuView.setVisibility(View.GONE);
			} else {
				edgeMenuView.setVisibility(View.VISIBLE);

				if (AppUtils.getAppId() ==  AppIdType.APP_ID_SURVEY_CLOUD_MAP) {
					setViewVisibility(R.id.linearLayout_Company, View.VISIBLE);
					setViewVisibility(R.id.linearLayout_Video, AppUtils.isVideoEnabled() ? View.VISIBLE : View.GONE);
					setViewVisibility(R.id.linearLayout_New_Version, View.GONE);
					setViewVisibility(R.id.linearLayout_Feedback, View.GONE);
					setViewVisibility(R.id.linearLayout_Share, View.VISIBLE);
					((TextView) findViewById(R.id.textView_Company)).setText(TenantConfig.getInstance().getCompanyName());

					String phone = TenantConfig.getInstance().getTelephone();
					String htmlText = StringUtils.format("%s: <a href = \"tel:%s\">%s</a>", getString(R.string.label_phone), phone, phone);

					TextView textViewTelephone = findViewById(R.id.textView_Telephone);
					textViewTelephone.setText(Html.fromHtml(htmlText));
					textViewTelephone.setMovementMethod(LinkMovementMethod.getInstance());
				}
			}
			break;
		case R.id.linearLayout_EdgeMenu:
			setViewVisibility(R.id.linearLayout_EdgeMenu, View.GONE);
			break;
		case R.id.linearLayout_ShareCode:
			SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_SHARE_CODE.getOrdinal());
			setViewVisibility(R.id.linearLayout_EdgeMenu, View.GONE);
			break;
		case R.id.linearLayout_Scan:
			SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_QR_SCAN.getOrdinal());
			setViewVisibility(R.id.linearLayout_EdgeMenu, View.GONE);
			break;
		case R.id.linearLayout_Connect:
			startActivity(new Intent(this, DeviceConnectActivity.class));
			break;
		case R.id.linearLayout_Setting:
			Intent settingIntent = new Intent(this, SettingSoftwareActivity.class);
			startActivityForResult(settingIntent, MenuType.MENU_TYPE_SOFTWARE_SETTING.getCode());

			setViewVisibility(R.id.linearLayout_EdgeMenu, View.GONE);
			break;
		case R.id.linearLayout_Video:
			Intent videoIntent = new Intent(this, SoftwareVideoActivity.class);
			startActivity(videoIntent);
			setViewVisibility(R.id.linearLayout_EdgeMenu, View.GONE);
			break;
		case R.id.linearLayout_Share:
			setViewVisibility(R.id.linearLayout_EdgeMenu, View.GONE);
			if (AppUtils.getAppId() ==  AppIdType.APP_ID_SURVEY_CLOUD_MAP) {
				Intent shareForward = new Intent(Intent.ACTION_SEND);
				shareForward.setType("text/plain");
				shareForward.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));
				shareForward.putExtra(Intent.EXTRA_TEXT, "https://downloads.example/app-release.apk");
				startActivity(shareForward);
			}
			break;
		case R.id.linearLayout_New_Version:
			startActivity(new Intent(this, NewVersionWarningActivity.class));
			setViewVisibility(R.id.linearLayout_EdgeMenu, View.GONE);
			break;
		case R.id.linearLayout_Feedback:
			startActivity(new Intent(this, UserFeedbackActivity.class));
			setViewVisibility(R.id.linearLayout_EdgeMenu, View.GONE);
			break;
		case R.id.linearLayout_About:
			startActivity(new Intent(this, AboutProgramActivity.class));
			setViewVisibility(R.id.linearLayout_EdgeMenu, View.GONE);
			break;
		case R.id.linearLayout_SubButton:
			View subMenuView = findViewById(R.id.linearLayout_SubMenu);
			if (subMenuView.getVisibility() == View.VISIBLE) {
				subMenuView.setVisibility(View.GONE);
			} else {
				subMenuView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.linearLayout_SubMenu:
			setViewVisibility(R.id.linearLayout_SubMenu, View.GONE);
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		// The layout is inflated again on every configuration change, so the splash, menus and
		// grid column count must all be rebuilt. The menu views are replaced, so the menu type is
		// set again after the layout manager is in place.
		setContentView(R.layout.activity_main_navigation);

		setViewVisibility(R.id.linearLayout_Splash, View.GONE);

		setupMenu();
		updateNewVersionMenu(VersionChecker.hasNewerVersion());

		MenuDisplayType displayMenu = SoftwareSettings.getInstance().getDisplayMenuType();
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			menuRecyclerView.setLayoutManager(new GridLayoutManager(this, displayMenu.getLandscapeColumnCount()));
		} else {
			menuRecyclerView.setLayoutManager(new GridLayoutManager(this, displayMenu.getColumnCount()));
		}

		switchMenuType(currentMenuType);

		// This runs after setupMenu, which is expected to leave menuAdapter2 non-null.
		applyMenuMode(menuAdapter2.getItemCount());
		refreshTitleBar();
	}

	@RequiresApi(api = Build.VERSION_CODES.O)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The NFC helper is created before super.onCreate, so the base class can find it during
		// its own creation. It is only created for the task root, the one instance that is not
		// finished straight away.
		if (shouldApplyScreenSettings()) {
			if (isTaskRoot()) {
				CommonBaseActivity.nfcDeviceHelper = new NfcDeviceHelper();
			}
		}

		super.onCreate(savedInstanceState);

		// Any instance that is not the task root closes at once. This leaves a single navigation
		// screen per task.
		if (!isTaskRoot()) {
			finish();
			return;
		}
		if (isMultiUserProfile()) {
			finish();
			return;
		}

		AppUtils.appName = getIntent().getStringExtra("app");
		AppUtils.language = LanguageType.fromLegacyCode(getIntent().getIntExtra("language", -1));

		// Setup stops here when permissions are still outstanding. initMainScreen is then not run
		// from this method.
		if (!requestRequiredPermissions()) {
			return;
		}

		initMainScreen();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The photo request is handed to the handler and returns early. The base class never sees
		// this result.
		if (requestCode == MSG_OPEN_PHOTO_TX) {
			messageHandler.sendEmptyMessage(MSG_OPEN_PHOTO_TX);
			return;
		}
		// These branches return before super.onActivityResult. The base class only handles results
		// that fall through to the code below them.
		if (requestCode == MenuType.MENU_TYPE_TPS_DEVICE_FACTORY_SETTING.getCode() && data != null) {
			try {
				Intent intents = new Intent();
				intents.setAction("free.software.surveyad.simplesurvey_factorysetting_action");
				intents.addCategory("free.software.surveyad.simplesurvey_factorysetting_category");
				// MODE_PRIVATE is used here only as the default int value when the result has no
				// LevelValue extra.
				intents.putExtra("SEC_LEVEL", data.getIntExtra("LevelValue", MODE_PRIVATE));
				intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intents);

			} catch (Exception e) {
				showPrompt(e.toString());
			}
			return;
		}
		else if ((MSG_BLUE_TIMER & 0xFFFF) == requestCode && (100 == resultCode)) {
			// A result code of exactly 100 from that screen triggers the TPS check in TPS check
			// builds. In pad builds it only marks a connection as in progress.
			if (AppUtils.getAppId().isTpsCheckApp() || AppUtils.getAppId().isTpsCheckFamily()) {
				this.messageHandler.sendEmptyMessage(MSG_TPS_CHECK);
			} else if (AppUtils.getAppId().isPadFamily()) {
				connecting = true;
			}
			return;
		} else if (MenuType.MENU_TYPE_DEVICE_COMMUNICATION.getCode() == requestCode && data != null) {
			ReceiverProfile deviceParameter = new ReceiverProfile();
			deviceParameter.parseConfig(data.getStringExtra("DeviceParameter"));

			// For UHF links, a profile bound to a different link index than the receiver's current
			// one is copied. The radio type for the active index is then set on the copy, so the
			// original parsed profile is left unchanged.
			if (deviceParameter.connection.code == DataLinkType.UHF && ReceiverCommandManager.getInstance().getLinkIndex() != deviceParameter.connection.linkIndex) {
				ReceiverProfile profile = new ReceiverProfile();
				profile.copyFrom(deviceParameter);
				profile.connection.radioConfig.setRadioType(deviceParameter.connection.getRadioType(ReceiverCommandManager.getInstance().getLinkIndex()));

				deviceParameter = profile;
			}

			Intent roverModeSettingActivityIntent = new Intent(this, RoverModeSettingActivity.class);
			roverModeSettingActivityIntent.putExtra("DeviceParameter", deviceParameter.toString());
			startActivity(roverModeSettingActivityIntent);
			return;
		}

		super.onActivityResult(requestCode, resultCode, data);

		// Results below this line have already passed through the base class handler.
		if (FunctionType.FUNCTION_TYPE_DOWNLOAD_CODE.getOrdinal() == requestCode && data != null) {
			Intent intent = new Intent(this, DownloadShareDataActivity.class);
			intent.putExtra("downloadUrl", data.getStringExtra("downloadUrl"));
			intent.putExtra("fileName", data.getStringExtra("fileName"));
			intent.putExtra("fileSize", data.getLongExtra("fileSize", 0));
			intent.putExtra("expireTime", data.getStringExtra("time"));
			this.startActivity(intent);
		} else if (MenuType.MENU_TYPE_SOFTWARE_SETTING.getCode() == requestCode) {
			applyScreenSettings();
			// buttonsResource and buttonsText are matched by index and must keep the same length
			// and order. Their labels are re-read after settings close, which may have changed the
			// language.
			int buttonsResource[] = { R.id.linearLayout_Scan, R.id.linearLayout_ShareCode, R.id.linearLayout_Setting, R.id.linearLayout_Share,
					R.id.linearLayout_Feedback, R.id.linearLayout_New_Version, R.id.linearLayout_About };

			int buttonsText[] = { R.string.button_scan_qr_code, R.string.string_share_code, R.string.main_menu_project_setting,
					R.string.string_share_software, R.string.string_feedback, R.string.string_find_new_version, R.string.main_menu_project_about };

			for (int i = 0; i < buttonsResource.length; ++i) {
				setViewText(buttonsResource[i], getString(buttonsText[i]));
			}

			CustomItemListLayout itemListLayoutMenuList = findViewById(R.id.linearLayout_MenuList);
			itemListLayoutMenuList.clearItems();
			itemListLayoutMenuList.addItem(FunctionType.FUNCTION_TYPE_SHARE_CODE);
			itemListLayoutMenuList.addItem(FunctionType.FUNCTION_TYPE_QR_SCAN);
			if (AppUtils.getAppId().supportsDownloadCode()) {
				itemListLayoutMenuList.addItem(FunctionType.FUNCTION_TYPE_DOWNLOAD_CODE);
			}
			itemListLayoutMenuList.refreshRows();

			// The work mode is reset whenever the settings screen returns, whatever its result
			// code.
			EntityLayer.getInstance().setWorkMode(WorkMode.WORK_MODE_NULL);

			MenuDisplayType displayMenu = SoftwareSettings.getInstance().getDisplayMenuType();
			// The menu grid is rebuilt only when the configured item layout differs from the
			// adapter's current one. This avoids resetting the grid on every return from settings.
			if (menuAdapter != null && menuAdapter.getItemLayoutRes() != displayMenu.getItemLayoutRes()) {

				// An orientation value of 2 selects the landscape column count.
				if (AppUtils.getOrientation() == 2) {
					menuRecyclerView.setLayoutManager(new GridLayoutManager(this, displayMenu.getLandscapeColumnCount()));
				} else {
					menuRecyclerView.setLayoutManager(new GridLayoutManager(this, displayMenu.getColumnCount()));
				}

				switchMenuType(currentMenuType);
			}

			if (SoftwareSettings.getInstance().isLocationServerEnabled()) {
				DeviceConnectionManager.getInstance().enableMockLocation();
			} else {
				DeviceConnectionManager.getInstance().stopMockLocation();
			}
			return;
		} else if (CloudFunctionType.TYPE_FUNCTION_MENU_CONFIG.getCode() == requestCode) {
			MenuDisplayType displayMenu = SoftwareSettings.getInstance().getDisplayMenuType();
			if (menuAdapter != null && menuAdapter.getItemLayoutRes() != displayMenu.getItemLayoutRes()) {

				if (AppUtils.getOrientation() == 2) {
					menuRecyclerView.setLayoutManager(new GridLayoutManager(this, displayMenu.getLandscapeColumnCount()));
				} else {
					menuRecyclerView.setLayoutManager(new GridLayoutManager(this, displayMenu.getColumnCount()));
				}

				switchMenuType(currentMenuType);

				updateNewVersionMenu(VersionChecker.hasNewerVersion());
			}
			return;
		}
		else if (MenuType.MENU_TYPE_CUSTOM_FUNCTION.getCode() == requestCode) {
			switchMenuType(currentMenuType);
			return;
		}

		// Any result not handled above is offered to the code scanner. A null result means the
		// request did not come from a scan.
		com.google.zxing.integration.android.IntentResult codeScanner = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
		if (codeScanner != null) {
			String shareCode = codeScanner.getContents();
			if (shareCode != null) {
				// The text is routed by prefix, checked in this order: "download|" first, then
				// "GEOCOORDSYSTEM;", then text that looks like a JSON object. Anything else goes
				// to the general share code handler.
				if (shareCode.indexOf("download|") == 0) {
					openProjectDownload(shareCode);
					return;
				}

				if (shareCode.indexOf("GEOCOORDSYSTEM;") == 0) {
					applyCoordinateSystemText(shareCode);
					return;
				}

				// Only text that starts with {" and ends with "} is treated as network settings. A
				// missing key or a port that is not a number throws, and the scan is then silently
				// dropped. It is not passed on to the general handler.
				if (shareCode.indexOf("{\"") == 0 && shareCode.indexOf("\"}") == shareCode.length() - 2) {
					try {
						NtripConfig netSetting = new NtripConfig();
						JSONObject jsonObject = new JSONObject(shareCode);
						netSetting.userName = jsonObject.getString("username");
						netSetting.password = jsonObject.getString("password");
						netSetting.host = jsonObject.getString("address");
						netSetting.port = jsonObject.getInt("port");
						netSetting.mountpoint = jsonObject.getString("selectedMountpoint");

						Intent intent = new Intent(AppUtils.appContext, NetworkParamShareResultActivity.class);
						intent.putExtra("DataContent", netSetting.toString());
						AppUtils.launch(intent);
					} catch (Exception ignored) {
					}

					return;
				}

				QrShareHandler.getInstance().handleShareCode(shareCode);
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (functionReceiver != null) {
			unregisterReceiver(functionReceiver);
			functionReceiver = null;
		}

		SpeechHelper.getInstance().shutdown();

		BluetoothHelper.getInstance().release();

		// The shared NFC helper is released and cleared, because only the root instance creates
		// it.
		NfcDeviceHelper nfcDeviceHelper = CommonBaseActivity.nfcDeviceHelper;
		if (nfcDeviceHelper != null) {
			nfcDeviceHelper.release();
			CommonBaseActivity.nfcDeviceHelper = null;
		}

		QxDeviceController.release();

		// Helper resources are released before the base class tears down.
		super.onDestroy();
	}

	public void onEventMainThread(ConnectResultEvent event) {
		if (event == null) {
			return;
		}

		// The connect result is passed on through the handler with what = 7, carrying a boolean
		// "success".
		Message msg = new Message();
		Bundle msgData = new Bundle();
		msgData.putBoolean("success", event.isSuccess());
		msg.what = 7;
		msg.setData(msgData);

		messageHandler.sendMessage(msg);
	}


	@Override
	public boolean onFling(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
		// If either event is missing there is nothing to measure, so the fling is not consumed.
		if (null == end || null == start) {

		} else {
			// X轴上方向的手势距离
			float disX = end.getX() - start.getX();
			// Y轴上方向的手势距离
			float disY = end.getY() - start.getY();

			// A fling counts only when it travels more than four times the system touch slop
			// horizontally. Below that, it is left to other handlers as a tap or small drag.
			float groldSlide = ViewConfiguration.get(this).getScaledTouchSlop() * 4;
			// The gesture must be mostly horizontal, with the vertical travel under half the
			// horizontal travel. For example, dx = 100 and dy = 40 passes, while dy = 60 does not.
			boolean isSlideY = (Math.abs(disY * 2) < Math.abs(disX));

			// While a device submenu is open, swipes never switch the main menu.
			if (menuAdapter2.hasMenuItems()) {
				return false;
			}

			if ((disX > groldSlide) && isSlideY) {
				// 从X轴左方向右方向滑动

				if (AppUtils.getAppId().isCloudMap()) {
					onClick(findViewById(R.id.linearLayout_EdgeButton));
					return true;
				}

				int currentMenuCode = currentMenuType.getCode();
				// Swipe right steps to the previous main menu, cycling through codes 1 to 4. For
				// code c, ((c + 6) % 4) + 1 gives the code before it: 1 becomes 4, 2 becomes 1, 3
				// becomes 2 and 4 becomes 3. The +6 keeps the sum non-negative, so the modulo
				// never yields a negative code.
				MenuType newMenuType = MenuType.fromCode(((currentMenuCode + 6) % 4) + 1);
				switchMenuType(newMenuType);
				return true;

			} else if ((disX < (0 - groldSlide)) && isSlideY) {
				// 从X轴右方向左方向滑动
				int currentMenuCode = currentMenuType.getCode();
				// Swipe left steps to the next main menu: (c % 4) + 1 maps 1 to 2, 2 to 3, 3 to 4
				// and 4 back to 1. Both directions assume the main menus hold codes 1 to 4 and
				// that currentMenuType is not null here.
				MenuType newMenuType = MenuType.fromCode((currentMenuCode % 4) + 1);
				switchMenuType(newMenuType);
				return true;

			}
		}
		return false;
	}

}
