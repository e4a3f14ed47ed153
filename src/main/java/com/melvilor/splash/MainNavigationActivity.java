package com.melvilor.splash;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.gartator.tiltlaserlibrary.TiltLaserMethod;
import com.singular.survey.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.CrashReportSender;
import com.melvilor.base.CustomFunctionReceiver;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.custom.CustomMenuGridAdapter;
import com.melvilor.base.widget.CustomDialog;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.custom.AzimuthSurveyActivity;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCategory;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceFactory;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.command.DeviceManager;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.DeviceType2;
import com.melvilor.device.connect.ConnectWarningActivity;
import com.melvilor.device.connect.DeviceConnectActivity;
import com.melvilor.device.connect.NfcDeviceHelper;
import com.melvilor.device.connect.TpsConnectWarningActivity;
import com.melvilor.device.connect.WifiConnectHelper;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.io.SerialIoHelper;
import com.melvilor.device.setting.LaserPowerState;
import com.melvilor.device.setting.SdkRegisterActivity_GartaTor;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.network.BluetoothServerClient;
import com.melvilor.network.DeviceNetworkManager;
import com.melvilor.network.ResultCode;
import com.melvilor.network.TpsCommandLink;
import com.melvilor.project.ProjectCreateActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.SystemType;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.TenantConfig;
import com.melvilor.software.settings.DeviceConnectConfig;
import com.melvilor.software.settings.TpsDeviceConnectConfig;
import com.melvilor.survey.LaserSurveyActivity;
import com.melvilor.survey.PhotoSurveyActivity_TX;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.photo.CameraSurveyActivity;
import com.melvilor.survey.photo.geosun.CameraSurveyActivity_GeoSun;
import com.melvilor.survey.photo.gartator.CameraSurveyActivity_GartaTor;
import com.melvilor.survey.photo.tersus.CameraSurveyActivity_Tersus;
import com.melvilor.survey.photo.tersus.CameraSurveyLibraryActivity_Tersus;
import com.melvilor.survey.railway.RoadTransectManager;

import app.device.control.EventDispatcher;
import app.device.config.ReceiverProfile;
import app.entity.table.EntityLayer;
import com.yoyo.ipc.DmInterface;
import com.yoyo.ipc.ICommonInterface;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

public class MainNavigationActivity extends CommonEventBaseActivity implements SoftwareLicense.IdentityProvider,
		View.OnTouchListener, GestureDetector.OnGestureListener, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener
{
	/**
	 * This keeps dataSource in step with the service binding. It is null whenever the service is
	 * not connected.
	 */
	private class DmServiceConnection implements ServiceConnection
	{
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder)
		{
			dataSource = DmInterface.Stub.asInterface(binder);
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			dataSource = null;
		}
	}

	/**
	 * This keeps remoteService in step with the service binding, in the same way.
	 */
	private class RemoteServiceConnection implements ServiceConnection
	{
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder)
		{
			remoteService = ICommonInterface.Stub.asInterface(binder);
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			remoteService = null;
		}
	}

	public class WifiStateReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Each network state change triggers a fresh binding check after one second, giving
			// the new state time to settle.
			if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction()))
			{
				// 重新检查进程网络绑定
				messageHandler.sendEmptyMessageDelayed(255, 1000);
			}
		}
	}

	/**
	 * 菜单列表
	 */
	private RecyclerView menuRecyclerView = null;

	private CustomMenuGridAdapter menuAdapter = null;
	private MenuActionHelper menuActionHelper = null;

	private MenuType currentMenuType = null;

	private GestureDetector gestureDetector = null;

	private CustomFunctionReceiver functionReceiver = null;

	private BroadcastReceiver stateReceiver = null;
	private BroadcastReceiver bluetoothStateReceiver = null;
	private BroadcastReceiver networkReceiver = null;

	/**
	 * 是否已完成初始化
	 */
	private boolean initialized = false;

	/**
	 * 计时时间
	 */
	private int splashCountdown = 2;
	/**
	 * Set once project data has finished loading. Navigation cannot start until it is true.
	 */
	private boolean initialized2 = false;
	private boolean navigationStarted = false;

	/**
	 * 请求码
	 */
	private int permissionRequestCode = 0x65;

	/**
	 * Negative message codes are the project actions sent once navigation starts.
	 */
	private final int MSG_PASTE_DOWNLOAD = -2;
	private final int MSG_CREATE_PROJECT = -1;
	private final int MSG_START_LOAD = 0;
	private final int MSG_SHOW_MENU = 1;
	private final int MSG_CLEAR_DATA = 2;
	private final int MSG_HIDE_MENU = 3;
	private final int MSG_SHOW_PROJECT_NAME = 4;
	private final int MSG_CHECK_CONNECT = 5;
	private final int MSG_BLUE_TIMER = 6;
	private final int MSG_CONNECT_DONE = 7;
	private final int MSG_APP_INIT = 8;
	private final int MSG_DEVICE_COMMAND = 9;
	private final int MSG_OPEN_FILE = 10;

	private final int MSG_WAIT_LAYOUT = 15;

	private final int MSG_TPS_CONNECTED = 21;

	private final int MSG_TPS_CHECK = 23;

	private final int MSG_ROVER_PROMPT = 31;

	private final int MSG_SHOW_WAITING = 80;

	private final int MSG_OPEN_LASER = 81;

	private final int MSG_OPEN_PHOTO_TX = 82;

	private final int MSG_OPEN_CAMERA = 83;

	private final int MSG_OPEN_LASER_CORRECTION = 84;

	private final int MSG_OPEN_CAMERA_CALIBRATION = 85;
	private final int MSG_OPEN_CAMERA_LIBRARY = 86;

	private final int MSG_OPEN_SLAM = 87;
	private final int MSG_OPEN_WEB_UI = 88;

	private final int MSG_HIDE_WAITING = 111;

	private boolean pairingPending = false;

	@SuppressLint("HandlerLeak")
	Handler messageHandler = new Handler()
	{
		private boolean networkRequestPending = false;

		private void bindWifiNetwork(Context context)
		{
			// The pending flag stays set until the cellular network becomes available. If it never
			// does, later 255 checks keep being ignored.
			networkRequestPending = true;
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
			NetworkRequest.Builder builder = new NetworkRequest.Builder();
			builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
			// The request asks for a cellular network with internet, while Wi-Fi carries the
			// device traffic.
			builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);

			connectivityManager.requestNetwork(builder.build(), new ConnectivityManager.NetworkCallback() {
				@Override
				public void onAvailable(@NonNull Network network) {
					super.onAvailable(network);
					WifiConnectHelper.wifiConnectFlag = true;
					// bindProcessToNetwork is used from API 23 (M) onward. Older versions use the
					// static setProcessDefaultNetwork.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						connectivityManager.bindProcessToNetwork(network);
					} else {
						ConnectivityManager.setProcessDefaultNetwork(network);
					}
					networkRequestPending = false;
				}
			});
		}

		private void unbindWifiNetwork(Context context)
		{
			networkRequestPending = true;
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// Passing null clears the process binding, so traffic goes back to the system
				// default network.
				connectivityManager.bindProcessToNetwork(null);
			} else {
				ConnectivityManager.setProcessDefaultNetwork(null);
			}
			WifiConnectHelper.wifiConnectFlag = false;
			networkRequestPending = false;
		}

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case MSG_PASTE_DOWNLOAD:
				pasteDownloadFromClipboard();
				break;
			case MSG_CREATE_PROJECT: // 新建工程
				// These app ids never open the project creation screen after startup.
				if (AppUtils.getAppId().skipsProjectCreate() || AppUtils.getAppId().usesPresetProject()
						|| (AppUtils.getAppId() == AppId.APP_ID_SURVEY_SOUTH_CH && AppUtils.getAppId().isProjectLocked()))
				{
					return;
				}
				else
				{
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), ProjectCreateActivity.class);
					startActivity(intent);
				}
				break;
			case MSG_START_LOAD: // 开始加载
			{
				// The Wi-Fi receiver is registered only once, even if loading starts again.
				if (networkReceiver == null)
				{
					IntentFilter wifiFilter = new IntentFilter();
					wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
					networkReceiver = new WifiStateReceiver();
					registerReceiver(networkReceiver, wifiFilter);
				}

				// 根据设备型号和软件版本,自动设置设备类型和通讯类型
				if ("Alpha_T_Android".equalsIgnoreCase(DeviceModel.getDeviceName())
						|| "TPS_Android".equalsIgnoreCase(DeviceModel.getDeviceName())
						|| "TIA_Android".equalsIgnoreCase(DeviceModel.getDeviceName()))
				{
					SerialIoHelper.open();

					if (AppUtils.getAppId().isAlphaBrand()
							|| AppUtils.getAppId() == AppId.APP_ID_SURVEY_TOOL_TS)
					{
						TpsDeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_ALPHA);
						// The saved auto model is kept. Any other model is replaced with the pad
						// model.
						if (TpsDeviceConnectConfig.getInstance().getDeviceModel() != DeviceModel.TYPE_MODEL_TPS_ALPHA_AUTO)
						{
							TpsDeviceConnectConfig.getInstance().setDeviceModel(DeviceModel.TYPE_MODEL_TPS_ALPHA_PAD);
						}
						TpsDeviceConnectConfig.getInstance().setLinkType(DeviceLinkType.COM_ALPHA_TSPAD);
					}
					else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_MERIDIAN)
					{
						TpsDeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_MERIDIAN);
						TpsDeviceConnectConfig.getInstance().setDeviceModel(DeviceModel.TYPE_MODEL_TPS_ALPHA_PAD);
						TpsDeviceConnectConfig.getInstance().setLinkType(DeviceLinkType.COM_ALPHA_TSPAD);
					}
				}
				else if ("MTS-A1".equalsIgnoreCase(DeviceModel.getDeviceName()))
				{
					if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_MERIDIAN)
					{
						TpsDeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_MERIDIAN);
						TpsDeviceConnectConfig.getInstance().setDeviceModel(DeviceModel.TYPE_MODEL_TPS_TX_PAD);
						TpsDeviceConnectConfig.getInstance().setLinkType(DeviceLinkType.COM_TX_TSPAD);
					}
					else
					{
						TpsDeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_JALREZA);
						TpsDeviceConnectConfig.getInstance().setDeviceModel(DeviceModel.TYPE_MODEL_TPS_TX_PAD);
						TpsDeviceConnectConfig.getInstance().setLinkType(DeviceLinkType.COM_TX_TSPAD);
					}
				}
				else if ("AM02i".equalsIgnoreCase(DeviceModel.getDeviceName()))
				{
					if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_TX_APEK_SURVEY)
					{
						TpsDeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_APEKS);
						TpsDeviceConnectConfig.getInstance().setDeviceModel(DeviceModel.TYPE_MODEL_TPS_TX_PAD);
						TpsDeviceConnectConfig.getInstance().setLinkType(DeviceLinkType.COM_TX_TSPAD);
					}
					else
					{
						TpsDeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_JALREZA);
						TpsDeviceConnectConfig.getInstance().setDeviceModel(DeviceModel.TYPE_MODEL_TPS_TX_PAD);
						TpsDeviceConnectConfig.getInstance().setLinkType(DeviceLinkType.COM_TX_TSPAD);
					}
				}
				else if ("KQS-M68".equalsIgnoreCase(DeviceModel.getDeviceName()))
				{
					if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_TX_SURPLUS)
					{
						TpsDeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_TX_KQ);
						TpsDeviceConnectConfig.getInstance().setDeviceModel(DeviceModel.TYPE_MODEL_TPS_TX_PAD);
						TpsDeviceConnectConfig.getInstance().setLinkType(DeviceLinkType.COM_TX_TSPAD);
					}
					else
					{
						TpsDeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_JALREZA);
						TpsDeviceConnectConfig.getInstance().setDeviceModel(DeviceModel.TYPE_MODEL_TPS_TX_PAD);
						TpsDeviceConnectConfig.getInstance().setLinkType(DeviceLinkType.COM_TX_TSPAD);
					}
				}
				else if ("AIM5".equalsIgnoreCase(DeviceModel.getDeviceName()))
				{
					if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_TX_RIGS)
					{
						TpsDeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_RIGS);
						TpsDeviceConnectConfig.getInstance().setDeviceModel(DeviceModel.TYPE_MODEL_TPS_TX_PAD);
						TpsDeviceConnectConfig.getInstance().setLinkType(DeviceLinkType.COM_TX_TSPAD);
					}
					else
					{
						TpsDeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_JALREZA);
						TpsDeviceConnectConfig.getInstance().setDeviceModel(DeviceModel.TYPE_MODEL_TPS_TX_PAD);
						TpsDeviceConnectConfig.getInstance().setLinkType(DeviceLinkType.COM_TX_TSPAD);
					}
				}
				else if ("ATS802".equalsIgnoreCase(DeviceModel.getDeviceName()))
				{
					if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ALLYNAV)
					{
						TpsDeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_ALLYNAV);
						TpsDeviceConnectConfig.getInstance().setDeviceModel(DeviceModel.TYPE_MODEL_TPS_TX_PAD);
						TpsDeviceConnectConfig.getInstance().setLinkType(DeviceLinkType.COM_TX_TSPAD);
					}
					else
					{
						TpsDeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_JALREZA);
						TpsDeviceConnectConfig.getInstance().setDeviceModel(DeviceModel.TYPE_MODEL_TPS_TX_PAD);
						TpsDeviceConnectConfig.getInstance().setLinkType(DeviceLinkType.COM_TX_TSPAD);
					}
				}
				else if ("ALPHA_Y".equalsIgnoreCase(DeviceModel.getDeviceName())
						|| "ALPHA_Z".equalsIgnoreCase(DeviceModel.getDeviceName()))
				{
					if (AppUtils.getAppId().isAlphaGeo())
					{
						TpsDeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_ALPHA_GEO);
						TpsDeviceConnectConfig.getInstance().setDeviceModel(DeviceModel.TYPE_MODEL_TPS_FOIF_PAD);
						TpsDeviceConnectConfig.getInstance().setLinkType(DeviceLinkType.COM_FOIF_TSPAD);
					}
				}
				else if ("ANY_TSPAD".equalsIgnoreCase(DeviceModel.getDeviceName()))
				{
					if (AppUtils.getAppId().isAlphaGeo())
					{
						TpsDeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_ALPHA_GEO);
						TpsDeviceConnectConfig.getInstance().setDeviceModel(DeviceModel.TYPE_MODEL_TPS_FOIF_PAD_AUTO);
						TpsDeviceConnectConfig.getInstance().setLinkType(DeviceLinkType.COM_FOIF_TSPAD);
					}
				}
				else if ("CT2-B".equalsIgnoreCase(DeviceModel.getDeviceName())
						|| "CT2-Bplus".equalsIgnoreCase(DeviceModel.getDeviceName()))
				{
					if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_SOUTH_FIELD_PRO
							|| AppUtils.getAppId() == AppId.APP_ID_SURVEY_LOGO_FIELD_PRO
							|| AppUtils.getAppId() == AppId.APP_ID_SURVEY_SOUTH_SURVX)
					{
						TpsDeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_SOUTH);
						TpsDeviceConnectConfig.getInstance().setDeviceModel(DeviceModel.TYPE_MODEL_TPS_SOUTH_PAD);
						TpsDeviceConnectConfig.getInstance().setLinkType(DeviceLinkType.LOCAL_SOUTH_TSPAD);
					}
				}
				else if ("TS-R900".equalsIgnoreCase(DeviceModel.getDeviceName()) || "CT3".equalsIgnoreCase(DeviceModel.getDeviceName()))
				{
					if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_MERIDIAN)
					{
						TpsDeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_MERIDIAN);
						TpsDeviceConnectConfig.getInstance().setDeviceModel(DeviceModel.TYPE_MODEL_TPS_SOUTH_AUTO);
						TpsDeviceConnectConfig.getInstance().setLinkType(DeviceLinkType.LOCAL_SOUTH_TSAUTO);
					}
					else
					{
						TpsDeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_SOUTH);
						TpsDeviceConnectConfig.getInstance().setDeviceModel(DeviceModel.TYPE_MODEL_TPS_SOUTH_AUTO);
						TpsDeviceConnectConfig.getInstance().setLinkType(DeviceLinkType.LOCAL_SOUTH_TSAUTO);
					}
				}
				else if ("msm8953 for arm64".equalsIgnoreCase(DeviceModel.getDeviceName()))
				{
					if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_SINGULAR_PAD)
					{
						TpsDeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_SINGULAR);
						// A model the user already set to auto is kept. Only a manual model is
						// reset to the pad default, along with its link type.
						if (TpsDeviceConnectConfig.getInstance().getDeviceModel() != DeviceModel.TYPE_MODEL_TPS_RENTALIX_PAD_AUTO
								&& TpsDeviceConnectConfig.getInstance().getDeviceModel().isAutoTps() == false)
						{
							TpsDeviceConnectConfig.getInstance().setDeviceModel(DeviceModel.TYPE_MODEL_TPS_RENTALIX_PAD_1);
							TpsDeviceConnectConfig.getInstance().setLinkType(DeviceLinkType.LOCAL_RENTALIX_SINGULAR_PAD);
						}
					}
					else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_TOKNAV)
					{
						TpsDeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_ZX_TOKNAV);
						TpsDeviceConnectConfig.getInstance().setDeviceModel(DeviceModel.TYPE_MODEL_TPS_RENTALIX_PAD);
						TpsDeviceConnectConfig.getInstance().setLinkType(DeviceLinkType.LOCAL_RENTALIX_TSPAD);
					}
					else if (AppUtils.getAppId().isAlphaGeo())
					{
						TpsDeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_ALPHA_GEO);
						TpsDeviceConnectConfig.getInstance().setDeviceModel(DeviceModel.TYPE_MODEL_TPS_RENTALIX_PAD_AUTO);
						TpsDeviceConnectConfig.getInstance().setLinkType(DeviceLinkType.LOCAL_RENTALIX_ALPHA_R1);
					}
					else if (AppUtils.getAppId().isSouthBrand())
					{
						TpsDeviceConnectConfig.getInstance().
							setFactory(DeviceFactory.TYPE_FACTORY_SOUTH);
						if (TpsDeviceConnectConfig.getInstance().getDeviceModel() != DeviceModel.TYPE_MODEL_TPS_RENTALIX_PAD_AUTO
								&& TpsDeviceConnectConfig.getInstance().getDeviceModel().isAutoTps() == false)
						{
							TpsDeviceConnectConfig.getInstance().setDeviceModel(DeviceModel.TYPE_MODEL_TPS_RENTALIX_PAD);
							TpsDeviceConnectConfig.getInstance().setLinkType(DeviceLinkType.LOCAL_RENTALIX_TSAUTO);
						}
					}
					else if (AppUtils.getAppId() == AppId.APP_ID_X_SURVEY)
					{
						TpsDeviceConnectConfig.getInstance().
								setFactory(DeviceFactory.TYPE_FACTORY_SOUTH_RENTALIX);
						if (TpsDeviceConnectConfig.getInstance().getDeviceModel() != DeviceModel.TYPE_MODEL_TPS_RENTALIX_PAD_AUTO
								&& TpsDeviceConnectConfig.getInstance().getDeviceModel().isAutoTps() == false)
						{
							TpsDeviceConnectConfig.getInstance().setDeviceModel(DeviceModel.TYPE_MODEL_TPS_RENTALIX_PAD);
							TpsDeviceConnectConfig.getInstance().setLinkType(DeviceLinkType.LOCAL_RENTALIX_TSAUTO);
						}
					}
				}
				else
				{
					// A match at index 0 does not count. The name needs a prefix before "_SMTPAD"
					// or "_MODSMTPAD", which is why the test is index greater than 0.
					int nPos = DeviceModel.getDeviceName().indexOf("_SMTPAD");
					if (nPos <= 0)
					{
						nPos = DeviceModel.getDeviceName().indexOf("_MODSMTPAD");
					}

					if (nPos > 0)
					{
						if (AppUtils.getAppId().isAlphaGeo())
						{
							TpsDeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_ALPHA_GEO);
						}
						else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_FOIF_SPERO)
						{
							TpsDeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_SPERO);
						}
						else
						{
							TpsDeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_FOIF);
						}

						TpsDeviceConnectConfig.getInstance().setDeviceModel(DeviceModel.TYPE_MODEL_TPS_FOIF_PAD_AUTO);
						TpsDeviceConnectConfig.getInstance().setLinkType(DeviceLinkType.COM_FOIF_TSPAD);
					}
					else if (DeviceModel.getDeviceName().indexOf("_MODSIMPLEPAD") > 0
							|| DeviceModel.getDeviceName().indexOf("_TSPAD") > 0)
					{
						if (AppUtils.getAppId().isAlphaGeo())
						{
							TpsDeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_ALPHA_GEO);
						}
						else
						{
							switch (AppUtils.getAppId())
							{
							case APP_ID_SURVEY_FOIF_SPERO:
								TpsDeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_SPERO);
								break;
							default:
								TpsDeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_FOIF);
								break;
							}
						}

						TpsDeviceConnectConfig.getInstance().setDeviceModel(DeviceModel.TYPE_MODEL_TPS_FOIF_PAD);
						TpsDeviceConnectConfig.getInstance().setLinkType(DeviceLinkType.COM_FOIF_TSPAD);
					}
				}

				// With external startup the splash is skipped. The count is set to -1 so the first
				// MSG_WAIT_LAYOUT goes straight to navigation.
				if (null != AppUtils.externalStartup)
				{
					setViewVisibility(R.id.button_MenuBack, View.VISIBLE);
					// 直接开始加载
					splashCountdown = -1;
					messageHandler.sendEmptyMessage(MSG_WAIT_LAYOUT);
				}
				else
				{
					// 等待1秒再开始加载
					messageHandler.sendEmptyMessageDelayed(MSG_WAIT_LAYOUT, 1000);

					// These app ids start connecting during the splash, and the connection is
					// started again when navigation begins.
					if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP
							|| AppUtils.getAppId() == AppId.APP_ID_SURVEY_CUSTOMIZE_B)
					{
						startConnection();
					}
				}

				// 程序主界面初始化
				initializeSdks();
			}
			break;
			case MSG_SHOW_MENU:
			{
				setWaitingVisible(true);
			}
			break;
			case MSG_CLEAR_DATA: // 加载工程
			{
				// The password dialog opens on the UI thread while the data loads in the
				// background.
				if (ProjectManager.getInstance().hasPassword())
				{
					showPasswordDialog();
				}

				// Project data loads off the UI thread. The reset comes first, so layers from the
				// old project are cleared before the new data loads.
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						// 载入新的(图形/属性)数据
						EntityLayer.getInstance().reset();
						StakeoutManager.getInstance().reload();
						ProjectDatabase.getInstance().loadPointLayers();

						CadDataManager.getInstance().loadFromDatabase();
						RoadTransectManager.getInstance().load();

						// The result goes back through the handler so the UI is updated on the
						// main thread.
						MainNavigationActivity.this.messageHandler.sendEmptyMessage(MSG_SHOW_PROJECT_NAME);
					}
				}).start();
			}
			break;
			case MSG_SHOW_PROJECT_NAME: // 显示工程名
			{
				setWaitingVisible(false);

				String strProjectName = ProjectManager.getInstance().getProjectName();

				// If the project has an alias, it is shown in brackets after the name. Otherwise
				// the local coordinate system name is shown in brackets, for one app id only, and
				// only when it differs from the project name.
				if (ProjectManager.getInstance().getProjectAlias().isEmpty())
				{
					String strCoordinateName = "";

					if (ProjectManager.getInstance().getSystemType() == SystemType.SYSTEM_TYPE_LOCAL
							&& AppUtils.getAppId() == AppId.APP_ID_SURVEY_K_PAD
							&& !AppUtils.isTpsMode())
					{
						strCoordinateName = CoordSystemSetting.getInstance().getName();
					}

					if (!strCoordinateName.isEmpty() && !strCoordinateName.equals(strProjectName))
					{
						setViewText(R.id.textView_ProjectName, TextFormat.format2("%s[%s]", strProjectName, strCoordinateName));
					}
					else
					{
						setViewText(R.id.textView_ProjectName, strProjectName);
					}
				}
				else
				{
					String projectTitle = TextFormat.format2("%s[%s]", strProjectName, ProjectManager.getInstance().getProjectAlias());
					setViewText(R.id.textView_ProjectName, projectTitle);
				}

				// This marks loading as done. If the splash already ran out while loading, the
				// tick is restarted here so navigation can begin.
				initialized2 = true;
				if (splashCountdown == 0)
				{
					messageHandler.sendEmptyMessage(MSG_WAIT_LAYOUT);
				}
			}
			break;
			case MSG_HIDE_MENU: // 加载完成
				{
					setWaitingVisible(false);

					initialized2 = true;
					if (splashCountdown == 0)
					{
						messageHandler.sendEmptyMessage(MSG_WAIT_LAYOUT);
					}
				}
				break;
			case MSG_CHECK_CONNECT: // 检查与设备连接
			{
				// While the splash countdown is still above zero, only a connection attempt is
				// started. The failure screen is not opened during the splash.
				if (splashCountdown > 0)
				{
					DeviceConnectionManager.getInstance().startConnect();
					return;
				}
				// The warning screen opens only if no warning or connect screen is already showing
				// and the last attempt failed. This keeps repeated messages from stacking
				// duplicate screens.
				if (!ConnectWarningActivity.isShowing && !TpsConnectWarningActivity.isShowing && !DeviceConnectActivity.isActivityRunning && DeviceConnectionManager.getInstance().getConnectState() == IoCallback.ConnectResult.FAIL)
				{
					Intent intent = new Intent(getApplicationContext(), ConnectWarningActivity.class);
					startActivity(intent);
				}
			}
			break;
			case MSG_TPS_CHECK: // 检查全站仪连接
			{
				// Same rule as MSG_CHECK_CONNECT, applied to the total station link.
				if (splashCountdown > 0)
				{
					TpsDeviceManager.getInstance().startConnect();
					return;
				}
				if (!ConnectWarningActivity.isShowing && !TpsConnectWarningActivity.isShowing && !DeviceConnectActivity.isActivityRunning && TpsDeviceManager.getInstance().getConnectState() == IoCallback.ConnectResult.FAIL)
				{
					Intent intent = new Intent(getApplicationContext(), TpsConnectWarningActivity.class);
					startActivity(intent);
				}
			}
			break;
			case MSG_BLUE_TIMER: // 显示通讯数据量
				{
					// This looks up the view in whatever activity is current, so the byte counter
					// updates only while that activity shows a visible timer.
					CustomTimerView camtimerView = (CustomTimerView) AppUtils.currentActivity.findViewById(R.id.timerView_BlueRev);
					if (camtimerView != null && camtimerView.getVisibility() == View.VISIBLE)
					{
						receivedBytes += msg.getData().getInt("length");
						// The timer position wraps every 8000 received bytes. For example, 7900
						// plus 300 gives 200. The prompt shows the total reported in "totalLength"
						// instead.
						receivedBytes %= 8000;
						camtimerView.setPosValue(receivedBytes);
						camtimerView.setPromptTextString(TextFormat.format2("%dB", msg.getData().getInt("totalLength")));
					}
					else
					{
						// 忽略通信信息
						return;
					}
				}
				break;
			case MSG_CONNECT_DONE: // 连接完成
				{
					refreshMenu(currentMenuType);

					// Both connecting flags are cleared before the title bar is redrawn, so it no
					// longer shows a connection in progress.
					connecting = false;
					deviceConnecting = false;
					boolean bFlag = msg.getData().getBoolean("success");

					refreshTitleBar();

					// After connecting, the network binding is checked again, because the link may
					// now be over the device's Wi-Fi.
					messageHandler.sendEmptyMessageDelayed(255, 1000);

					// The analytics event is sent only for a successful connection, and only after
					// the SDK has been initialised.
					if (ProgramApplication.analyticsEnabled && bFlag)
					{
						// 设置仪器连接方式
						HashMap<String, String> pMapCustom = new HashMap<String, String>();
						pMapCustom.put("LinkerType", DeviceConnectionManager.getInstance().getConnectionType().name());
						pMapCustom.put("DeviceModelType", DeviceConnectionManager.getInstance().getDeviceModel().toString());

						pMapCustom.put("DeviceModel", TextFormat.format2("%s-%s", Build.MANUFACTURER, Build.MODEL));

						MobclickAgent.onEvent(getApplicationContext(), "ConnectDevice", pMapCustom);
					}
				}
				break;
			case MSG_TPS_CONNECTED: // 全站仪连接完成
			{
				refreshMenu(currentMenuType);
				boolean bFlag = msg.getData().getBoolean("success");

				refreshTitleBar();

				if (ProgramApplication.analyticsEnabled && bFlag)
				{
					// 设置仪器连接方式
					HashMap<String, String> pMapCustom = new HashMap<String, String>();
					pMapCustom.put("LinkerType", TpsDeviceManager.getInstance().getIoType().name());
					pMapCustom.put("DeviceModelType", TpsDeviceManager.getInstance().getDeviceType().toString());

					pMapCustom.put("DeviceModel", TextFormat.format2("%s-%s", Build.MANUFACTURER, Build.MODEL));

					MobclickAgent.onEvent(getApplicationContext(), "ConnectDevice", pMapCustom);
				}
			}
			break;
			case MSG_ROVER_PROMPT: // 是否设置为流动站
				{
					connecting = false;
					new MessageDialog(MainNavigationActivity.this,
							R.string.string_prompt, R.string.string_base_start_up_set_rover,
							R.string.button_yes, R.string.button_no).setListener(new MessageDialog.OnDialogButtonListener() {
						@Override
						public void onPositiveClick(View view, DialogInterface dialog, int which)
						{
							ReceiverProfile receiverProfile = new ReceiverProfile();
							// The current work state is copied before disconnecting, so the rover
							// settings start from the live base configuration.
							receiverProfile.copyFrom(DeviceCommandBase.getInstance().workState);

							// Auto reconnect is turned off before disconnecting, so the old base
							// link does not come back while the connect screen opens.
							DeviceConnectionManager.getInstance().setAutoReconnect(false);
							DeviceConnectionManager.getInstance().disconnect();

							// 设置成流动站
							receiverProfile.switchFromBase();

							Intent intent = new Intent(MainNavigationActivity.this,
									DeviceConnectActivity.class);
							intent.putExtra("DeviceParameter", receiverProfile.toString());
							startActivityForResult(intent, MenuType.MENU_TYPE_DEVICE_COMMUNICATION.getCode());
						}

						@Override
						public void onNegativeClick(View view, DialogInterface dialog, int which)
						{}
					}).show2();
				}
				break;
			case MSG_HIDE_WAITING:
				setWaitingVisible(false);
				break;
			case 255:
			{
				// A bind or unbind call is still in progress, so this check is dropped. The Wi-Fi
				// receiver and MSG_CONNECT_DONE send it again later.
				if (networkRequestPending)
				{
					return;
				}
				// 连接设备Wi-Fi时,进程网络绑定到移动数据
				boolean bindCellular = true;
				// The goal is to bind the process to cellular only while the phone is on the
				// device's own Wi-Fi, which has no internet. For the SDK command type, that means
				// a connected WIFI_SOUTH_SDK link on Wi-Fi. For other command types, it means
				// Wi-Fi is up, the SSID is the device's, and no network is already bound.
				if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SOUTH_SDK
						? DeviceConnectionManager.getInstance().getConnectionType() != DeviceLinkType.WIFI_SOUTH_SDK
								|| !DeviceConnectionManager.getInstance().isConnected()
								|| !WifiConnectHelper.isWifiConnected()
						: WifiConnectHelper.isNetworkBound()
								|| !WifiConnectHelper.isDeviceWifi(DeviceCommandBase.getInstance().networkParam.ssid)
								|| !WifiConnectHelper.isWifiConnected())
				{
					bindCellular = false;
				}
				// wifiConnectFlag records the current binding, so a bind or unbind happens only
				// when the wanted state differs from it.
				if (bindCellular != WifiConnectHelper.wifiConnectFlag)
				{
					if (bindCellular)
					{
						bindWifiNetwork(getApplicationContext());
					}
					else
					{
						unbindWifiNetwork(getApplicationContext());
					}
				}
			}
			break;
			case 767: // 等待蓝牙配对完成
			{
				setWaitingVisible(false);
				// The waiting view is always hidden here. A message that arrives without a pending
				// pairing does nothing else.
				if (!pairingPending)
				{
					return;
				}
				DeviceConnectConfig connectConfig = getCurrentSoftwareSetting();
				String address = connectConfig.getBluetoothAddress();
				// While the Bluetooth bond is still forming, this check repeats every 300 ms.
				// Connecting starts only once bonding has finished, whether it succeeded or not.
				// getRemoteDevice throws on an address that is not valid.
				if (BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address).getBondState() == BluetoothDevice.BOND_BONDING)
				{
					messageHandler.sendEmptyMessageDelayed(767, 300);
					return;
				}
				// The stored device category decides which connection flow is started.
				if (connectConfig.getDeviceCategory() == DeviceCategory.TYPE_TPS)
				{
					EventDispatcher.startTpsConnect();
				}
				else
				{
					EventDispatcher.startDeviceConnect();
				}
			}
			break;
			case 10000: // 程序退出
			{
				MobclickAgent.onKillProcess(MainNavigationActivity.this.getApplication());

				// Network links are closed only on builds that have a model code.
				if (DeviceModel.hasModelCode())
				{
					// 关闭所有连接
					DeviceNetworkManager.getInstance().disconnect();
					BluetoothServerClient.getInstance().close();
					TpsCommandLink.getInstance().close();
				}

				// The secondary service is unbound once, and the field is cleared so it is not
				// unbound twice.
				if (secondaryServiceConnection != null)
				{
					unbindService(secondaryServiceConnection);
					secondaryServiceConnection = null;
				}

				exitApp();
			}
			break;
			case 239:
			{
				// Exception control codes either toggle reporting, show a prompt, or exit. Both
				// dialog buttons lead to the exit path.
				ResultCode resultCode = ResultCode.fromCode(msg.getData().getInt("ErrorCode"));
				switch (resultCode)
				{
				case ERROR_EXCEPTION_ENABLE:
					ProgramApplication.exceptionDisabled = false;
					break;
				case ERROR_EXCEPTION_DISABLE:
					ProgramApplication.exceptionDisabled = true;
					break;
				case ERROR_EXCEPTION_PROMPT:
					showToast(msg.getData().getString("Prompt"));
					break;
				case ERROR_EXCEPTION_EXIT:
					messageHandler.sendEmptyMessage(10000);
					break;
				case ERROR_EXCEPTION_PROMPT_EXIT:
					new MessageDialog(MainNavigationActivity.this,
							getString(R.string.string_prompt),
							msg.getData().getString("Prompt"),
							getString(R.string.button_ok),
							null).setListener(new MessageDialog.OnDialogButtonListener() {
						@Override
						public void onNegativeClick(View view, DialogInterface dialog, int which)
						{
							messageHandler.sendEmptyMessage(10000);
						}

						@Override
						public void onPositiveClick(View view, DialogInterface dialog, int which)
						{
							messageHandler.sendEmptyMessage(10000);
						}
					}).setCancelable(false).show2();
					break;
				default:
					break;
				}
			}
			break;
			case 240:
			{
				// When the tilt laser SDK is not activated, the laser is switched off if it is on,
				// and then the registration screen opens.
				if (!TiltLaserMethod.isActivated())
				{
					if (LaserPowerState.powerOn)
					{
						SurveyMenuHelper.getInstance().execute(FunctionType.FUNCTION_TYPE_LASER_POWER.getCode());
					}
					AppUtils.startActivityIntent(new Intent(AppUtils.currentActivity, SdkRegisterActivity_GartaTor.class));
				}
			}
			break;
			case MSG_DEVICE_COMMAND: // 测量仪器连接
			{
				DeviceManager.getInstance().startConnect();
			}
			break;
			case MSG_OPEN_FILE:
			{
				try
				{
					FileStorageUtils.scanMediaFile(MainNavigationActivity.this, msg.getData().getString("FilePath"));
				}
				catch (Exception e)
				{

				}
			}
			break;
			case MSG_APP_INIT:
			{
				String appKey = AppUtils.getAppId().getUmengKey();

				// The analytics key and channel come from the app id, so each branded build
				// reports separately.
				UMConfigure.init(getApplicationContext(), appKey, AppUtils.getAppId().getChannel(), UMConfigure.DEVICE_TYPE_PHONE, "");
				MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);//参数为页面统计模式的选择

				UMConfigure.setProcessEvent(true);

				// This flag lets the connect handlers send their analytics events. It is set only
				// after the analytics SDK has been initialised here.
				ProgramApplication.analyticsEnabled = true;

				HashMap<String, String> pMap = new HashMap<String, String>();
				pMap.put("appName", AppUtils.getAppId().getAppName());
				pMap.put("appVersion", AppUtils.getVersionName());
				pMap.put("language", AppUtils.getLocale().getLanguage());
				pMap.put("pdaModel", Build.MODEL);
				pMap.put("pdaBoard", Build.BRAND);
				pMap.put("pdaVersion", TextFormat.format2("%s(%d)", Build.VERSION.RELEASE, Build.VERSION.SDK_INT));

				MobclickAgent.onEvent(getApplicationContext(), "app", pMap);

				// 如果有崩溃日志,则发送
				final String logFileFullPath = TextFormat.format2("%s/CrashReportData.log", ProjectManager.getInstance().getWorkPath());
				final File f = new File(logFileFullPath);
				if (f.exists())
				{
					try
					{
						// The crash log length is cast to int, and the whole file is read into
						// memory at once.
						int len = Long.valueOf(f.length()).intValue();
						byte[] data = new byte[len];
						FileInputStream in = new FileInputStream(f);
						in.read(data);
						in.close();

						// The bytes are decoded with the platform default charset.
						final String content = new String(data, 0, len);

						Thread thread = new Thread(new Runnable()
						{
							@Override
							public void run()
							{
								CrashReportSender crashSender = new CrashReportSender(AppUtils.currentActivity);
								// The file is deleted only after a successful send, so a failed
								// send is retried on the next app start.
								if (crashSender.sendReport("", content))
								{
									// 发送成功,删除文件
									f.delete();
								}
							}
						});

						thread.start();

					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			break;
			case MSG_SHOW_WAITING:
			{
				CustomWaittingLayout waittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
				if (waittingLayout != null)
				{
					waittingLayout.setLabel(getString(R.string.toast_wait));
					waittingLayout.setVisibility(View.VISIBLE);
				}
			}
			break;
			case MSG_OPEN_LASER:
			{
				setWaitingVisible(false);
				Intent intent = new Intent(AppUtils.currentActivity, LaserSurveyActivity.class);
				startActivity(intent);
			}
			break;
			case MSG_OPEN_PHOTO_TX:
			{
				setWaitingVisible(false);
				Intent intent = null;
				// Only the TX command type has a photo screen. For any other type the waiting view
				// is hidden and nothing else happens.
				if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX)
				{
					intent = new Intent(AppUtils.currentActivity, PhotoSurveyActivity_TX.class);
				}
				if (intent != null)
				{
					startActivity(intent);
				}
			}
			break;
			case MSG_OPEN_CAMERA:
			{
				setWaitingVisible(false);
				// The command type is checked before the device type, so a TERSUS command always
				// opens its own camera screen.
				Intent intent = DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS
						? new Intent(AppUtils.currentActivity, CameraSurveyActivity_Tersus.class)
						: DeviceCommandBase.getInstance().getDeviceType() == DeviceType2.TYPE_GartaTor
						? new Intent(AppUtils.currentActivity, CameraSurveyActivity_GartaTor.class)
						: DeviceCommandBase.getInstance().getDeviceType() == DeviceType2.TYPE_GEOSUN
						? new Intent(AppUtils.currentActivity, CameraSurveyActivity_GeoSun.class)
						: new Intent(AppUtils.currentActivity, CameraSurveyActivity.class);
				startActivity(intent);
			}
			break;
			case MSG_OPEN_LASER_CORRECTION:
			{
				setWaitingVisible(false);
				// getIntent may return null when the menu has no screen for this setup. In that
				// case nothing opens.
				Intent intent = MenuActionHelper.getIntent(getBaseContext(), MenuType.MENU_TYPE_DEVICE_LASER_CORRECTION);
				if (intent != null)
				{
					startActivity(intent);
				}
			}
			break;
			case MSG_OPEN_CAMERA_CALIBRATION:
			{
				setWaitingVisible(false);
				Intent intent = MenuActionHelper.getIntent(getBaseContext(), MenuType.MENU_TYPE_DEVICE_CAMERA_CALIBRATION);
				if (intent != null)
				{
					startActivity(intent);
				}
			}
			break;
			case MSG_OPEN_CAMERA_LIBRARY:
			{
				setWaitingVisible(false);
				if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS)
				{
					Intent intent = new Intent(AppUtils.currentActivity, CameraSurveyLibraryActivity_Tersus.class);
					startActivity(intent);
				}
			}
			break;
			case MSG_OPEN_SLAM:
			{
				setWaitingVisible(false);
				Intent intent = MenuActionHelper.getIntent(getBaseContext(), MenuType.MENU_TYPE_DEVICE_SLAM_SURVEY);
				if (intent != null)
				{
					startActivity(intent);
				}
			}
			break;
			case MSG_OPEN_WEB_UI:
			{
				setWaitingVisible(false);
				Intent intent = MenuActionHelper.getIntent(getBaseContext(), MenuType.MENU_TYPE_DEVICE_WEB_UI);
				if (intent != null)
				{
					startActivity(intent);
				}
			}
			break;
			case MSG_WAIT_LAYOUT: // 启动页计时
			{
				// The splash countdown starts at 2 and drops by one per tick. While it stays above
				// zero the timer view is updated and the next tick is queued one second later. For
				// example, 2 becomes 1: the timer shows 1 and the next tick is scheduled.
				if (--splashCountdown > 0)
				{
					((CustomTimerView) findViewById(R.id.timerView)).setPosValue(splashCountdown);
					messageHandler.sendEmptyMessageDelayed(MSG_WAIT_LAYOUT, 1000);
				}
				else if (splashCountdown > -5)
				{
					if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CUSTOMIZE_B)
					{
						// For this app id, the splash ends with the azimuth screen instead of the
						// normal navigation. Setting the count to -5 first stops any later tick
						// from starting navigation as well.
						splashCountdown = -5;
						setViewVisibility(R.id.timerView, View.GONE);
						startActivityForResult(new Intent(getApplicationContext(), AzimuthSurveyActivity.class), 10000);
						return;
					}

					if (splashCountdown <= 0)
					{
						setViewVisibility(R.id.linearLayout_Splash, View.GONE);
					}

					// Navigation waits until project loading has set initialized2. If loading
					// finishes after the countdown reaches 0, MSG_SHOW_PROJECT_NAME or
					// MSG_HIDE_MENU sends this message again. The count then becomes -1, which is
					// still above -5, so navigation starts from that tick.
					if (!navigationStarted && initialized2)
					{
						// navigationStarted together with the -5 count makes sure the steps below
						// run only once per activity.
						splashCountdown = -5; // 停止等待计时
						navigationStarted = true;

						if (ProjectManager.getInstance().hasPendingPaste())
						{
							messageHandler.sendEmptyMessage(MSG_PASTE_DOWNLOAD);
						}
						else
						{
							// 新建工程
							messageHandler.sendEmptyMessage(MSG_CREATE_PROJECT);
						}

						DeviceConnectionManager.getInstance().setCoordCheckDisabled(false);

						if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP && AppUtils.isOnline())
						{
							TenantConfig.getInstance().fetchNotice();
						}

						// In TPS mode only the total station connection starts. NFC parsing and
						// the normal connection screen are skipped.
						if (AppUtils.isTpsMode())
						{
							connectTpsDevice();
							return;
						}

						// 根据软件版本确定NFC启动时的设备型号
						DeviceModel deviceModel = null;

						// deviceModel stays null unless connectManager is set and the app id
						// appears below. A null model skips NFC parsing entirely and goes straight
						// to startConnection.
						if (null != CommonBaseActivity.connectManager)
						{
							switch (AppUtils.getAppId())
							{
							case APP_ID_SURVEY_GEO_POSITION:
							case APP_ID_SURVEY_GEO_POSITION_MUYA:
							case APP_ID_SURVEY_GEO_POSITION_LAYCOM:
								deviceModel = DeviceModel.TYPE_MODEL_HI_TARGET_RTK_V200;
								break;
							case APP_ID_SURVEY_SURPRO_JANAK:
							case APP_ID_SURVEY_SURPRO_PN:
							case APP_ID_SURVEY_ALPHA_HORIZON:
								deviceModel = DeviceModel.TYPE_MODEL_TX_RTK_1;
								break;
							case APP_ID_SURVEY_ALPHA_SURPRO:
							case APP_ID_SURVEY_ALPHA_SURPRO_RU:
							case APP_ID_SURVEY_ART_GEO:
							case APP_ID_SURVEY_FOR_GEO:
							case APP_ID_SURVEY_ALPHA_SURVPAL:
								deviceModel = DeviceModel.TYPE_MODEL_TX_RTK_1;
								break;
							case APP_ID_SURVEY_SURMAP_LOGO:
							case APP_ID_SURVEY_GUOQING_SURMAP:
								deviceModel = DeviceModel.TYPE_MODEL_ZKZT_RTK;
								break;
							case APP_ID_SURVEY_TERSUS:
							case APP_ID_MINI_SURVEY_TERSUS:
							case APP_ID_SURVEY_TERSUS_BEIDOU:
								deviceModel = DeviceModel.TYPE_MODEL_TERSUS_RTK;
								break;
							case APP_ID_SURVEY_INFI_SURVEY:
								deviceModel = DeviceModel.TYPE_MODEL_HI_TARGET_RTK_V300;
								break;
							case APP_ID_SURVEY_QUECTEL:
								deviceModel = DeviceModel.TYPE_MODEL_QUECTEL_RTK;
								break;
							case APP_ID_SURVEY_SINGULAR_PAD:
								deviceModel = DeviceModel.TYPE_UNKNOWN;
								break;
							default:
								break;
							}
						}

						// NFC data is read only when this activity was launched by an NFC intent
						// that carries NDEF messages. Otherwise execution falls through to
						// startConnection.
						if (deviceModel != null) {
							String action = MainNavigationActivity.this.getIntent().getAction();
							if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action) ||
									NfcAdapter.ACTION_TECH_DISCOVERED.equals(action) ||
									NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {

								Parcelable[] rawMessages = MainNavigationActivity.this.getIntent().getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
								if (rawMessages != null) {

									NfcDeviceHelper.DeviceInfoListener listener = new NfcDeviceHelper.DeviceInfoListener() {
										@Override
										public void onDeviceInfo(DeviceModel deviceModel, String serial, String serialNumber) {
											switch (AppUtils.getAppId()) {
												case APP_ID_SURVEY_GEO_POSITION:
												case APP_ID_SURVEY_GEO_POSITION_MUYA:
												case APP_ID_SURVEY_GEO_POSITION_LAYCOM:
													DeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_GEO_POSITION);
													deviceModel = DeviceModel.TYPE_MODEL_HI_TARGET_RTK_V200;
													break;
												case APP_ID_SURVEY_ALPHA_HORIZON:
													DeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_HORIZON);
													break;
												case APP_ID_SURVEY_SURMAP_LOGO:
												case APP_ID_SURVEY_GUOQING_SURMAP:
													DeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_GUOQING);
													break;
												case APP_ID_SURVEY_SURPRO_JANAK:
												case APP_ID_SURVEY_SURPRO_PN:
												case APP_ID_SURVEY_ALPHA_SURPRO:
												case APP_ID_SURVEY_ALPHA_SURPRO_RU:
												case APP_ID_SURVEY_ART_GEO:
												case APP_ID_SURVEY_FOR_GEO:
												case APP_ID_SURVEY_ALPHA_SURVPAL:
													DeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_GOOD_SURVEY);
													break;
												case APP_ID_SURVEY_TERSUS:
												case APP_ID_MINI_SURVEY_TERSUS:
												case APP_ID_SURVEY_TERSUS_BEIDOU:
													DeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_TERSUS);
													deviceModel = DeviceModel.TYPE_MODEL_TERSUS_RTK;
													break;
												case APP_ID_SURVEY_INFI_SURVEY:
													DeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_INFIPAX);
													deviceModel = DeviceModel.TYPE_MODEL_HI_TARGET_RTK_V300;
													break;
												case APP_ID_SURVEY_QUECTEL:
													DeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_QUECTEL);
													break;
												case APP_ID_SURVEY_SINGULAR_PAD:
													DeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_SINGULAR);
													break;
												case APP_ID_SURVEY_SINGULAR_PAD_LOGO:
													DeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_SINGULAR_PAD);
													break;
												case APP_ID_SURVEY_SINGULAR_SURVPAD:
													DeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_SINGULAR_SURVPAD);
													break;
												case APP_ID_SURVEY_ALPHA_TRUST:
													DeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_TRUST);
													break;
												default:
													break;
											}
											dispatchCommand(deviceModel, serial, serialNumber);
										}
									};

									// The first message that yields device info ends the handler
									// through return. In that case startConnection is not called,
									// because dispatchCommand takes over.
									for (int i = 0; i < rawMessages.length; i++) {

										NdefMessage message = (NdefMessage) rawMessages[i];
										NdefRecord[] records = message.getRecords();

										// This model's tags hold text records with "enS:" and
										// "enBM:" prefixes instead of a binary device packet.
										if (deviceModel == DeviceModel.TYPE_MODEL_QUECTEL_RTK) {
											String serial = "";
											String serialNumber = "";
											for (NdefRecord record : records) {

												byte[] payload = record.getPayload();
												// Records with fewer than 2 payload bytes cannot
												// contain text after the leading byte, so they are
												// skipped.
												if (payload == null || payload.length < 2) {
													continue;
												}

												// 字符串
												String resultString = new String(payload, 1, payload.length - 1);
												if (resultString.indexOf("enS:") >= 0) {
													// The value is everything after the first ':' in the
													// string, so a colon inside the value is kept.
													serial = resultString.substring(resultString.indexOf(':') + 1);
												} else if (resultString.indexOf("enBM:") >= 0) {
													serialNumber = resultString.substring(resultString.indexOf(':') + 1);
												}
											}

											// Device info is reported only when the "enBM:" value
											// was found. A tag carrying only "enS:" falls through
											// to the next message.
											if (!serialNumber.isEmpty()) {
												listener.onDeviceInfo(deviceModel, serial.trim(), serialNumber.trim());
												return;
											}
										} else {
											for (NdefRecord record : records) {
												byte[] payload = record.getPayload();
												// The first record that parses as a device packet
												// ends the scan.
												if (NfcDeviceHelper.parseDevicePacket(deviceModel, payload, payload.length, listener)) {
													return;
												}
											}
										}
									}
								}
							}
						}

						// 启动后,进入连接界面
						startConnection();
					}
				}
			}
			break;
			default:
				break;
			}
		}
	};

	private WifiConnectHelper wifiConnectHelper = null;
	/**
	 * Wi-Fi网络连接反馈
	 */
	private WifiConnectHelper.Callback2 wifiConnectCallback = new WifiConnectHelper.Callback2() {

		@Override
		public void onStart()
		{

		}

		@Override
		public void onNotFound() {
			onResult(false);
		}

		@Override
		public void onResult(boolean success) {
			// The device connection starts only after Wi-Fi has joined successfully.
			if (success) {
				EventDispatcher.startDeviceConnect();
			}

			if (wifiConnectHelper != null) {
				wifiConnectHelper.reset();
				wifiConnectHelper = null;
			}
		}

		@Override
		public void onNetworkFound(String type, String userNo) {

			if (wifiConnectHelper != null) {
				wifiConnectHelper.reset();
				wifiConnectHelper = null;
			}
		}
	};
	private RemoteServiceConnection secondaryServiceConnection = null;
	private ICommonInterface remoteService = null;
	private DmServiceConnection dmServiceConnection = null;
	private DmInterface dataSource = null;
	/**
	 * Prevents a new connection from starting while this is true.
	 */
	private boolean connectionBlocked = false;

	/**
	 * 自定义报警对话框
	 */
	private CustomDialog moveWarningDialog = null;

	/**
	 * 自定义提示对话框
	 */
	private CustomDialog promptDialog = null;

	/**
	 * 自定义确认对话框
	 */
	private CustomDialog confirmDialog = null;

	private TextView promptText = null;

	public long lastActionTime = 0;

	int receivedBytes = 0;
	int tempCounter = 0;
	long lastLengthTime = 0;

	/**
	 * 自定义警告对话框
	 */
	private CustomDialog alertDialog = null;

	private TextView statusText = null;

	private boolean connecting = false;
	private boolean deviceConnecting = false;

	ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
		@Override
		public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
			super.clearView(recyclerView, viewHolder);
			// 设置恢复正常
			viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
		}

		@Override
		public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
			// Grid menus can be dragged in all four directions, and list menus only up and down.
			// Other layout managers get no drag at all.
			int dragFlags = 0;
			if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
				dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
			} else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
				dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
			}
			// A swipe value of 0 means items can only be dragged, never swiped away.
			return makeMovementFlags(dragFlags, 0);
		}

		@Override
		public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
			final int fromPosition = source.getAdapterPosition();
			final int toPosition = target.getAdapterPosition();
			// Each drag step moves the item in the adapter at once, so the list order follows the
			// drag.
			menuAdapter.moveItem(fromPosition, toPosition);
			return true;
		}

		@Override
		public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

			// The highlight and vibration run only when a drag starts. clearView resets the
			// background when the drag ends.
			if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
				// 设置拖动item时的效果
				viewHolder.itemView.setBackgroundColor(Color.RED);
				Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE); // 获取系统震动服务
				vibrator.vibrate(70); // 震动70ms
			}
			super.onSelectedChanged(viewHolder, actionState);
		}

		@Override
		public boolean isLongPressDragEnabled() {
			return true; // 支持长按拖拽
		}

		@Override
		public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

		}
	});

	private boolean menuChanged = false;
}
