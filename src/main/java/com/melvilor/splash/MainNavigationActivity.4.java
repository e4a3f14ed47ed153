package com.melvilor.splash;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.SDKInitializer;
import com.jalrivel.zx_bluetooth.BluetoothHelper;
import com.singular.survey.R;
import com.prirara.cors.sdk.util.RegisterServiceUtil;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.CustomFunctionReceiver;
import com.melvilor.base.MenuDisplayStyle;
import com.melvilor.base.TextFormat;
import com.melvilor.base.custom.CustomMenuGridAdapter;
import com.melvilor.base.widget.CustomCommandTextView;
import com.melvilor.base.widget.CustomItemListLayout;
import com.melvilor.base.widget.CustomListItemRow;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.QxDeviceController;
import com.melvilor.device.setting.DeviceCorsLoginActivity;
import com.melvilor.device.tps.command.TpsCommandManager;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.network.TpsClient;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.ProjectManageActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.CustomFunctionStore;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.SoftwareVideoActivity;
import com.melvilor.software.TenantConfig;
import com.melvilor.software.setting.SpeechHelper;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.WaveAlarmController;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.piling.PilingSocketClient;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Random;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class MainNavigationActivity extends CommonEventBaseActivity implements SoftwareLicense.IdentityProvider, View.OnTouchListener,
		GestureDetector.OnGestureListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private RecyclerView menuRecyclerView = null;
	private DeviceMenu menuAdapter2 = null;
	private MenuType currentMenuType = null;
	private GestureDetector gestureDetector = null;

	private CustomFunctionReceiver functionReceiver = null;

	private BroadcastReceiver stateReceiver = null;

	private BroadcastReceiver dcsReceiver = null;

	private BroadcastReceiver networkReceiver = null;

	private boolean initialized2 = false;

	private final int requestCode;
	private final int timeoutMs;
	private final int MSG_TPS_CHECK;

	@SuppressLint("HandlerLeak")
	Handler messageHandler;

	ItemTouchHelper itemTouchHelper;

	private boolean activityReady = false;

	private void positionRecordButton() {
		if (!activityReady) {
			ImageButton imageButton = (ImageButton) findViewById(getShortcutButtonId());
			
			if (imageButton == null) {
				return;
			}
			
			int ibtnSize = getResources().getDimensionPixelSize(getShortcutButtonId() == R.id.button_Shortcut ? R.dimen.main_record_button_size : R.dimen.main_save_button_width);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ibtnSize, ibtnSize);

			Rect frame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

			float centerX = SoftwareSettings.getInstance().getShortcutPercentX() * frame.width();
			float centerY = SoftwareSettings.getInstance().getShortcutPercentY() * frame.height();
			float btnWidth = imageButton.getWidth();

			if (btnWidth > 0 && centerX > 0 && centerY > 0) {
				float leftMargin = centerX - btnWidth / 2;
				leftMargin = (leftMargin > 0 ? leftMargin : 0);

				float rightMargin = frame.width() - (centerX + btnWidth / 2);
				rightMargin = (rightMargin > 0 ? rightMargin : 0);

				float topMargin = centerY - btnWidth / 2;
				topMargin = (topMargin > 0 ? topMargin : 0);
				float bottomMargin = 0f;

				params.setMargins((int) leftMargin, (int) topMargin, (int) rightMargin, (int) bottomMargin);
				imageButton.setLayoutParams(params);
				imageButton.forceLayout();
			}

			activityReady = true;
		}
	}

	private void checkProjectStatus() {
		if (AppUtils.getAppId() == AppId.APP_ID_LOCATION_SERVER || AppUtils.getAppId() == AppId.APP_ID_SURVEY_CUSTOMIZE_B) {
			return;
		}

		Thread databaseCheckTask = new Thread(new Runnable() {
			@Override
			public void run() {
				messageHandler.sendEmptyMessage(1);
				boolean bResult = ProjectManager.getInstance().loadProject();
				messageHandler.sendEmptyMessage(bResult ? 2 : 3);
			}
		});
		databaseCheckTask.start();
	}

	private void loadLogo() {
		ImageView imageView = (ImageView) findViewById(R.id.imageView_logo);
		Bitmap bitmap = null;
		try {
			String filePath = "";
			if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP) {
				filePath = TenantConfig.getInstance().getLogoPath();
			}
			bitmap = BitmapFactory.decodeStream(new FileInputStream(filePath));
		} catch (Exception e) {
			bitmap = null;
		}

		RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
		
		if (bitmap == null) {
			drawable.setCornerRadius(BitmapFactory.decodeResource(getResources(), R.drawable.app_logo).getHeight());
		}

		drawable.setAntiAlias(true);
		imageView.setImageDrawable(drawable);
	}


	private void setupMenu() {
		menuRecyclerView = findViewById(R.id.gridView_Menu);
		MenuDisplayStyle mainMenuType = SoftwareSettings.getInstance().getDisplayMenuType();
		((CustomSurveyTitle) findViewById(R.id.linearLayout_Custom)).setBackVisible(false);

		if (AppUtils.getLayoutMode() == 2) {
			menuRecyclerView.setLayoutManager(new GridLayoutManager(this, mainMenuType.getViewType()));
		} else {
			menuRecyclerView.setLayoutManager(new GridLayoutManager(this, mainMenuType.getColumnCount()));
		}
		menuRecyclerView.setOnTouchListener(this);

		if (menuAdapter2 == null) {
			menuAdapter2 = new DeviceMenu(this);
		}

		if (gestureDetector == null) {
			gestureDetector = new GestureDetector(this, this);
		}

		menuAdapter2.setOnItemClickListener(new CustomMenuGridAdapter.OnMenuLongClickListener() {
			@Override
			public boolean onMenuLongClick(MenuType menuType) {
				if (AppUtils.getAppId().isMenuLongClickDisabled()) {
					return false;
				}

				if (menuType == MenuType.MENU_TYPE_MORE) {
					onLongPress(null);
					return true;
				}
				
				if (!menuAdapter2.hasMenuItems()) {
					applyMenuMode(1);
					return true;
				}
				
				return false;
			}
		});

		if (AppUtils.getAppId() == AppId.APP_ID_FACTORY_CALIBRATION) {
			// 工厂校准模式
			setViewVisibility(R.id.layout_RadioGroup, View.VISIBLE);
		}

		if (AppUtils.getAppId().hasEdgeButtons()) {
			// 显示底部按钮
			setViewVisibility(R.id.linearLayout_EdgeButton, View.VISIBLE);
			setViewVisibility(R.id.linearLayout_SubButton, View.GONE);
		} else {
			setViewVisibility(R.id.linearLayout_EdgeButton, View.GONE);
			setViewVisibility(R.id.linearLayout_SubButton, AppUtils.getAppId() == AppId.APP_ID_LOCATION_SERVER || (AppUtils.getAppId() == AppId.APP_ID_SURVEY_SOUTH_CH&&AppUtils.getAppId().isSubButtonHidden()) ? View.GONE : View.VISIBLE);
		}

		if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP) {
			bindClickListener(R.id.button_Shortcut, this);
			bindClickListener(R.id.button_Shortcut_1, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setViewVisibility(R.id.button_Shortcut_1, View.GONE);
					setViewVisibility(R.id.button_Shortcut_2, View.GONE);
					setViewVisibility(R.id.button_Shortcut_3, View.GONE);

					if (DeviceConnectionManager.getInstance().getConnectState() != IoCallback.ConnectResult.SUCCESS) {
						return;
					}

					if (AppUtils.getAppId().isCloudCorsSupported() || AppUtils.getAppId() == AppId.APP_ID_SURVEY_ZX_KPL_SURVEY || AppUtils.getAppId().isDeviceCorsSupported()) {
						Intent intent = new Intent(MainNavigationActivity.this, DeviceCorsLoginActivity.class);
						startActivity(intent);
					}
				}
			});
			bindClickListener(R.id.button_Shortcut_2, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setViewVisibility(R.id.button_Shortcut_1, View.GONE);
					setViewVisibility(R.id.button_Shortcut_2, View.GONE);
					setViewVisibility(R.id.button_Shortcut_3, View.GONE);

					SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_SHARE_CODE.getOrdinal());
				}
			});
			bindClickListener(R.id.button_Shortcut_3, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setViewVisibility(R.id.button_Shortcut_1, View.GONE);
					setViewVisibility(R.id.button_Shortcut_2, View.GONE);
					setViewVisibility(R.id.button_Shortcut_3, View.GONE);

					Intent intent = new Intent(MainNavigationActivity.this, SoftwareVideoActivity.class);
					startActivity(intent);
				}
			});

			enableDraggableShortcutButton();
		} else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_JALREZA_HUASI||AppUtils.getAppId() == AppId.APP_ID_SURVEY_GEO_POSITION||AppUtils.getAppId() == AppId.APP_ID_SURVEY_ALPHA_SURPRO_ZH || AppUtils.getAppId() == AppId.APP_ID_SURVEY_JALREZA_JINGDIAN) {
			bindClickListener(R.id.imageButton_CSC, this);
			enableDraggableShortcutButton();
		}

		// 菜单项监听
		((RadioButton) findViewById(R.id.radioButton_Project)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radioButton_Device)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radioButton_TPS)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radioButton_Survey)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radioButton_Tools)).setOnCheckedChangeListener(this);


		CustomCommandTextView command = (CustomCommandTextView) findViewById(R.id.textView_CustomCommand);
		if (command != null) {
			command.setOnCommandListener(new CustomCommandTextView.TextCommandListener() {
				@Override
				public void onStart() {
					DeviceConnectionManager.getInstance().setAutoReconnect(true);
					setViewVisibility(R.id.linearLayout_Custom, View.GONE);
					setViewVisibility(R.id.linearLayout_Connect, View.GONE);
				}

				@Override
				public void onEnd() {
					setViewVisibility(R.id.powerView, View.VISIBLE);
					refreshTitleBar();
					refreshMenu(currentMenuType);
				}
			});
		}

		
		if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_MERIDIAN_NFIELD) {
			setViewText(R.id.radioButton_Project, getString(R.string.main_menu_home));
		}

		bindClickListener(R.id.linearLayout_Connect, this);
		bindClickListener(R.id.linearLayout_EdgeButton, this);
		bindClickListener(R.id.linearLayout_SubButton, this);
		bindClickListener(R.id.linearLayout_EdgeMenu, this);
		bindClickListener(R.id.linearLayout_SubMenu, this);
		bindClickListener(R.id.linearLayout_ShareCode, this);
		bindClickListener(R.id.linearLayout_Scan, this);
		bindClickListener(R.id.linearLayout_Setting, this);
		bindClickListener(R.id.linearLayout_Video, this);
		bindClickListener(R.id.linearLayout_Share, this);
		bindClickListener(R.id.linearLayout_Feedback, this);
		bindClickListener(R.id.linearLayout_New_Version, this);
		bindClickListener(R.id.linearLayout_About, this);

		if (AppUtils.getAppId().isProjectManageShortcutEnabled()) {
			bindClickListener(R.id.textView_ProjectName, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainNavigationActivity.this, ProjectManageActivity.class);
					startActivity(intent);
				}
			});
		}

		CustomWaittingLayout waittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
		waittingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAdjustStateChanged(false);
			}
		});

		bindClickListener(R.id.button_MenuBack, this);
		bindClickListener(R.id.button_Exit, this);

		String strProjectName = ProjectManager.getInstance().getProjectName();

		if (ProjectManager.getInstance().getDisplaySuffix().isEmpty()) {
			String strSystem = "";
			if (ProjectManager.getInstance().getCoordSystemType() == CoordSystemType.SYSTEM_TYPE_LOCAL) {
				if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_K_PAD) {
					if (!AppUtils.isSimplifiedMode()) {
						strSystem = CoordSystemSetting.getInstance().getName();
					}
				}
			}

			if (!strSystem.isEmpty() && !strSystem.equals(strProjectName)) {
				setViewText(R.id.textView_ProjectName, TextFormat.format2("%s[%s]", strProjectName, strSystem));
			} else {
				setViewText(R.id.textView_ProjectName, strProjectName);
			}
		} else {
			setViewText(R.id.textView_ProjectName, TextFormat.format2("%s[%s]", strProjectName, ProjectManager.getInstance().getDisplaySuffix()));
		}

		CustomItemListLayout itemListLayout = (CustomItemListLayout) findViewById(R.id.linearLayout_MenuList);
		itemListLayout.setColumnCount(1);
		itemListLayout.setOnClickListener(new CustomListItemRow.OnItemClickListener() {
			@Override
			public void onItemSelected(String szText, int nKey) {
			}

			@Override
			public void onItemClick(String szText, int nKey) {
				SurveyMenuHelper.getInstance().handleMenuAction(nKey);
				setViewVisibility(R.id.linearLayout_SubMenu, View.GONE);
			}
		});
		itemListLayout.clearItems();
		itemListLayout.addItem(FunctionType.FUNCTION_TYPE_SHARE_CODE);
		itemListLayout.addItem(FunctionType.FUNCTION_TYPE_QR_SCAN);
		if (AppUtils.getAppId().isCloudCorsSupported() || AppUtils.getAppId().isCodeDownloadEnabled()) {
			itemListLayout.addItem(FunctionType.FUNCTION_TYPE_DOWNLOAD_CODE);
		}
		itemListLayout.refreshRows();

		CustomTimerView timerView = (CustomTimerView) findViewById(R.id.timerView_BlueRev);
		if (timerView != null) {
			timerView.setDrawBackground(2);
			timerView.setTextColor(Color.WHITE);
			timerView.setMode(98);
			timerView.setMaxValue(8000);
		}
	}

	private void initializeSdks() {
		BluetoothHelper.getInstance().init();
		WaveAlarmController.getInstance();

		CommandResponseHandler.getInstance();

		TpsCommandManager.getInstance();
		TpsClient.getInstance();
		TpsDeviceManager.getInstance().startPolling();

		DeviceConnectionManager.getInstance().init(this);
		CustomFunctionStore.getInstance();

		PilingSocketClient.getInstance();

		QxDeviceController.init3(this);
		setupMenu();
		switchMenuType(MenuType.MENU_TYPE_MAIN_PROJECT);

		Random rand = new Random();
		messageHandler.sendEmptyMessageDelayed(8, rand.nextInt(5000) + 4000);

		SDKInitializer.setAgreePrivacy(getApplicationContext(), true);
		SDKInitializer.initialize(getApplicationContext());

		SpeechHelper.getInstance().setContext(getApplicationContext());

		CodeLibraryManager.getInstance().loadLibraries();

		checkProjectStatus();
		refreshTitleBar();

		// 初始化Logo效果
		loadLogo();

		if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_SUNNAV) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.survey.request.CUSTOM_FUNCTION");
			functionReceiver = new CustomFunctionReceiver();
			registerReceiver(functionReceiver, intentFilter);
		} else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_JALREZA) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.survey.request.location");
			functionReceiver = new CustomFunctionReceiver();
			registerReceiver(functionReceiver, intentFilter);
		}

		try {
			String[] geoidFiles = getResources().getAssets().list("geoid");
			for (int i = 0; i < geoidFiles.length; i++) {
				copyAssetFile(geoidFiles[i], "geoid", ProjectManager.getInstance().getGeoidPath());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isMultiUserProfile() {
		int uid = android.os.Process.myUid();
		int appUserId = uid / 100000;
		return appUserId != 0;
	}


	private void dispatchCommand(DeviceModel deviceModel, String command, String value) {
		onDeviceInfo(deviceModel, command, value);
	}

	private static boolean isSingleLine(String value) {
		return value.indexOf('\r') < 0 && value.indexOf('\n') < 0;
	}

	private void registerDevice() {
		if (DeviceCommandBase.getInstance().deviceInfo.serialNumber.isEmpty()) {
			return;
		}

		try {
			RegisterServiceUtil.sendRegisterRequest(DeviceCommandBase.getInstance().deviceInfo.registerInfo.token, DeviceCommandBase.getInstance().deviceInfo.serialNumber,
					DeviceCommandBase.getInstance().deviceInfo.userName, DeviceCommandBase.getInstance().deviceInfo.companyName, LocationManager2.getInstance().getLatitude(), LocationManager2.getInstance().getLongitude(),
					DeviceCommandBase.getInstance().deviceInfo.productKey, android.os.Build.BRAND, DeviceModel.getDeviceModel(), Build.VERSION.RELEASE, AppUtils.getAppVersionName(),
					new RegisterServiceUtil.RegisterCallBack() {
				@Override
				public void onCallBack(String result) {
					if (result == null || !isSingleLine(result)) {
						return;
					}
					DeviceConnectionManager.getInstance().sendString(TextFormat.format2("SET,REGISTER,%s\r\nGET,EXPIREDATE\r\n", result));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		final String url3 = "http://register.service.example/Service/GetPermissionCode?pid=" + DeviceCommandBase.getInstance().deviceInfo.serialNumber;
		Request request = new Request.Builder().url(url3).build();

		OkHttpClient httpClient = new OkHttpClient();
		Call call = httpClient.newCall(request);
		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onResponse(Call arg0, Response response) throws IOException {
				if (response.isSuccessful()) { // 回调的方法执行在子线程。
					String str = response.body().string();
					try {
						JSONObject json = new JSONObject(str);
						if (json.getInt("code") == 200) {
							String permissionData = json.getString("data");
							if (!isSingleLine(permissionData)) {
								return;
							}
							DeviceConnectionManager.getInstance().sendString(TextFormat.format2("SET,FUNCTION,%s\r\nGET,FUNCTION\r\nGET,FEATURES\r\n", permissionData));
						}
					} catch (Exception e) {
					}
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
			}
		});
	}
}
