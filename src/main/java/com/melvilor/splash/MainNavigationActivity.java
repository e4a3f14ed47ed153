/*
 * Runs the app's launch and main menu screen: a countdown splash, TPS connection settings chosen
 * from the handset name and app id, the most recent project loaded on a worker thread, then
 * navigation that offers a project download or creation and starts the receiver or TPS connection.
 * Sequencing runs through messageHandler: worker threads and the onEventMainThread callbacks post
 * message codes, and MSG_WAIT_LAYOUT ticks each second until the countdown is over and
 * loadingFinished is set. startConnection, connectTpsDevice and BluetoothStateReceiver turn the
 * current connect config into a connection; message 255 keeps the process network binding matched
 * to the device Wi-Fi; exitApp tears everything down.
 */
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
import android.graphics.BitmapFactory;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import com.fenrato.components.FENRATOComponents;
import com.melvilor.device.command.DeviceCommand;
import com.melvilor.device.io.DeviceConnection;
import com.melvilor.device.location.LocationHelper;
import com.melvilor.device.location.QxDeviceController;
import com.melvilor.device.location.ReceiverControl;
import com.melvilor.software.settings.SoftwareSettings;
import java.util.ArrayList;
import android.Manifest;
import android.app.Service;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.melvilor.base.AppIdType;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomEventLayout;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.cloud.PointProjectDownloadActivity;
import com.melvilor.device.command.DeviceCommandManager;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.network.ActivateNetworkClient;
import com.melvilor.network.TpsClient;
import com.melvilor.software.CustomFunctionStore;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.piling.PilingSocketClient;
import android.graphics.Bitmap;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import com.baidu.mapapi.SDKInitializer;
import com.jalrivel.zx_bluetooth.BluetoothHelper;
import com.prirara.cors.sdk.util.RegisterServiceUtil;
import com.melvilor.base.widget.CustomCommandTextView;
import com.melvilor.base.widget.CustomItemListLayout;
import com.melvilor.base.widget.CustomListItemRow;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.setting.DeviceCorsLoginActivity;
import com.melvilor.device.tps.command.TpsCommandManager;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.ProjectManageActivity;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.SoftwareVideoActivity;
import com.melvilor.software.setting.SpeechHelper;
import com.melvilor.survey.WaveAlarmController;
import java.io.IOException;
import java.util.Random;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONObject;
import android.content.ClipData;
import android.content.ClipboardManager;
import com.melvilor.cloud.CoordinateSystemShareResultActivity;
import com.melvilor.coordconvert.DatumType;
import com.melvilor.coordconvert.HorizontalType;
import com.melvilor.coordconvert.ItrfType;
import com.melvilor.coordconvert.ProjectionType;
import com.melvilor.coordconvert.VerticalMode;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagCorrectParameter;
import com.melvilor.coordconvert.tagDatumTransformParameter;
import com.melvilor.coordconvert.tagEllipsoidParameter;
import com.melvilor.coordconvert.tagHeightFitParameter;
import com.melvilor.coordconvert.tagHorizontalTransformParameter;
import com.melvilor.coordconvert.tagItrfParameter;
import com.melvilor.coordconvert.tagProjectParameter;
import com.melvilor.coordconvert.tagVerticalBalancingParameter;
import com.melvilor.coordconvert.tagVerticalTransformParameter;
import com.melvilor.device.connect.BluetoothBondReceiver;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.ViewConfiguration;
import androidx.annotation.RequiresApi;
import com.melvilor.base.LanguageType;
import com.melvilor.cloud.DownloadShareDataActivity;
import com.melvilor.cloud.NetworkParamShareResultActivity;
import com.melvilor.device.setting.RoverModeSettingActivity;
import com.melvilor.network.VersionChecker;
import com.melvilor.software.AboutProgramActivity;
import com.melvilor.software.CustomerServiceCenterActivity;
import com.melvilor.software.UserFeedbackActivity;
import com.melvilor.software.settings.LocalDeviceConnectConfig;
import com.melvilor.software.settings.SlamDeviceConfig;
import com.melvilor.software.setting.NewVersionWarningActivity;
import com.melvilor.software.setting.SettingSoftwareActivity;
import com.melvilor.tools.QrShareHandler;
import app.device.config.DataLinkType;
import app.device.config.NtripConfig;
import app.device.control.ConnectResultEvent;
import android.net.Uri;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.KeyEvent;
import app.device.control.events.DeviceChangedEvent;
import app.device.control.LockStateEvent;
import app.device.control.events.MenuChangedEvent;
import app.device.control.events.MoveWarningEvent;
import app.device.control.events.ProjectChangedEvent;
import app.device.control.events.PromptEvent;
import app.device.control.EventMessages.RefreshEvent;
import app.device.control.events.StateChangedEvent;
import app.device.control.TitleRefreshEvent;
import app.device.control.TpsConnectResultEvent;
import com.melvilor.base.GeoMath;
import com.melvilor.base.widget.CustomAutoTpsWaittingLayout;
import com.melvilor.base.widget.PowerView;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.setting.coordsystem.CoordSystemController;
import com.melvilor.setting.correct.BaseCorrectParameterCalculateActivity;
import com.melvilor.software.settings.MainMenuConfig;
import com.melvilor.software.setting.ShortCutSettings;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.ProtocolType;
import com.melvilor.device.setting.CompassCalibrationActivity;
import com.melvilor.device.setting.TiltSurveyInitializeActivity;
import com.melvilor.device.setting.TiltSurveyInitializeActivity_ComNav;
import com.melvilor.device.setting.TiltSurveyInitializeActivity_Emilid;
import com.melvilor.device.setting.TiltSurveyInitializeActivity_Fmi;
import com.melvilor.device.setting.TiltSurveyInitializeActivity_HiTarget;
import com.melvilor.device.setting.TiltSurveyInitializeActivity_Unicore;
import com.melvilor.device.setting.TiltSurveyMagneticActivity;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.slam.SlamPointSaveActivity;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.TpsOrientationSetup;
import com.melvilor.survey.MainPointSurveyActivity;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.record.MultiPointAverageRecord;
import com.melvilor.survey.record.TextPointSurveyActivity;
import app.device.config.AntennaType2;
import app.device.config.RadioConfig;
import app.device.config.WorkMode2;
import app.device.control.AngleEvent;
import app.device.control.ConnectionChangedEvent;
import app.device.control.DataEvent;
import app.device.control.LocationUpdateEvent;
import app.device.control.CountValueEvent;
import app.device.control.NetworkEvents.NamedPointEvent;
import app.device.control.NetworkFlagEvent;
import com.melvilor.device.command.DeviceType4;
import app.device.control.DistanceEvent;
import app.device.control.NotifyEvent;
import app.device.control.NetworkEvents.ConnectionMessageEvent;
import app.device.control.NetworkEvents.CodeEvent;
import com.melvilor.device.command.CommandType2;
import app.device.control.EventMessages;
import com.melvilor.device.command.DeviceType3;

public class MainNavigationActivity extends CommonEventBaseActivity implements SoftwareLicense.IdentityProvider,
		View.OnTouchListener, GestureDetector.OnGestureListener, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener
{
	/**
	 * Keeps the DM service interface in dataSource once bindDmService has bound it, and clears it
	 * when the service goes away. getImei and getSerialNumber read from dataSource and return
	 * empty strings whenever it is null, so license code can call them before the binder arrives.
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
	 * Sets remoteService from the bound binder and clears it on disconnect. showExitDialog sends
	 * its power_off request through remoteService only while it is non-null, so a missing or lost
	 * service just skips that request.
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
			// Other actions are ignored. Each network state change queues the binding check
			// (message 255) one second later; that check returns at once while
			// networkRequestPending is set, so a burst of broadcasts cannot start overlapping
			// network requests.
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

	/**
	 * Adapter returned by deviceMenu.loadMenu on every refreshMenu call; the drag callback of
	 * itemTouchHelper moves items in whichever adapter is current at that moment.
	 */
	private CustomMenuGridAdapter menuAdapter = null;
	private DeviceMenu menuActionHelper = null;

	/**
	 * Top-level menu chosen through the radio buttons. It is null until switchMenuType first runs
	 * from initializeSdks, and it is read by refreshMenu, by onFling (which calls getCode on it)
	 * and by several event handlers.
	 */
	private MenuType currentMenuType = null;

	/**
	 * Created once in setupMenu with this activity as listener. onTouch forwards touches on the
	 * menu list to it, which is how onFling and onLongPress receive swipes and long presses on the
	 * menu.
	 */
	private GestureDetector gestureDetector = null;

	/**
	 * Registered in initializeSdks only for the APP_ID_SURVEY_SUNNAV and APP_ID_SURVEY_JALREZA
	 * ids; onDestroy and exitApp unregister it and set it to null, so the second of those calls
	 * skips the release.
	 */
	private CustomFunctionReceiver functionReceiver = null;

	/**
	 * Pairing-request receiver that startConnection registers the first time it starts a bond;
	 * exitApp unregisters it.
	 */
	private BroadcastReceiver stateReceiver = null;
	/**
	 * Non-null only while a discovery started by startConnection is running.
	 * BluetoothStateReceiver uses this null check to tell whether it still owns its registration
	 * before unregistering itself.
	 */
	private BroadcastReceiver bluetoothStateReceiver = null;
	/**
	 * Wi-Fi state receiver registered once in MSG_START_LOAD; the null check there stops a second
	 * registration if that message ever runs again.
	 */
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
	 * Set by MSG_SHOW_PROJECT_NAME or MSG_HIDE_MENU when project loading ends. MSG_WAIT_LAYOUT
	 * navigates only once this is true, and onResume posts MSG_PASTE_DOWNLOAD only after it.
	 * splashCountdown holds the seconds left while positive, and is forced to -5 once navigation
	 * has run or the splash has been handed over.
	 */
	private boolean loadingFinished = false;
	/**
	 * Makes navigation in MSG_WAIT_LAYOUT happen once, because that message can arrive from the
	 * timer, from the end of loading and from skip taps on the splash.
	 */
	private boolean navigationStarted = false;

	/**
	 * 请求码
	 */
	private int permissionRequestCode = 0x65;

	/**
	 * Message codes for messageHandler. CountValueEvent forwards only counts from 80 to 111 and
	 * 767, so MSG_SHOW_WAITING through MSG_HIDE_WAITING must stay inside that range to be
	 * reachable from that event.
	 */
	private final int MSG_PASTE_DOWNLOAD = -2;
	private final int MSG_CREATE_PROJECT = -1;
	private final int MSG_START_LOAD = 0;
	private final int MSG_SHOW_MENU = 1;
	private final int MSG_CLEAR_DATA = 2;
	private final int MSG_HIDE_MENU = 3;
	private final int MSG_SHOW_PROJECT_NAME = 4;
	private final int MSG_CHECK_CONNECT = 5;
	/**
	 * Also compared in onActivityResult, where MSG_BLUE_TIMER & 0xFFFF equals 6 and selects the
	 * TPS check or the connecting flag.
	 */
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

	/**
	 * Doubles as an activity request code: onActivityResult reposts this message when a result for
	 * request code 82 comes back, reopening the photo screen.
	 */
	private final int MSG_OPEN_PHOTO_TX = 82;

	private final int MSG_OPEN_CAMERA = 83;

	private final int MSG_OPEN_LASER_CORRECTION = 84;

	private final int MSG_OPEN_CAMERA_CALIBRATION = 85;
	private final int MSG_OPEN_CAMERA_LIBRARY = 86;

	private final int MSG_OPEN_SLAM = 87;
	private final int MSG_OPEN_WEB_UI = 88;

	/**
	 * Upper end of the 80 to 111 range forwarded by CountValueEvent.
	 */
	private final int MSG_HIDE_WAITING = 111;

	/**
	 * Set when startConnection starts a bond. Message 767 keeps polling the bond state only while
	 * this is true and clears it once bonding is no longer in progress, then retries the
	 * connection.
	 */
	private boolean pairingPending = false;

	/**
	 * Main-thread dispatcher for the whole startup and connection flow. Worker threads and event
	 * callbacks post codes here, so views and shared fields change in message order on the main
	 * looper. Codes 239, 240, 255, 767 and 10000 have no named constant and are matched by their
	 * numbers.
	 */
	@SuppressLint("HandlerLeak")
	Handler messageHandler = new Handler()
	{
		// True while a process network change is in progress; message 255 returns early while it
		// is set, so two network requests are never issued at the same time from that check.
		private boolean networkRequestPending = false;

		// Requests a cellular network with internet capability and, when the system offers one,
		// binds the whole process to it and sets WifiConnectHelper.wifiConnectFlag. Both the
		// binding and the flag change only in onAvailable, so networkRequestPending stays true
		// until a network is actually delivered.
		private void bindWifiNetwork(Context context)
		{
			networkRequestPending = true;
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
			NetworkRequest.Builder builder = new NetworkRequest.Builder();
			builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
			builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);

			connectivityManager.requestNetwork(builder.build(), new ConnectivityManager.NetworkCallback() {
				@Override
				public void onAvailable(@NonNull Network network) {
					super.onAvailable(network);
					WifiConnectHelper.wifiConnectFlag = true;
					// bindProcessToNetwork exists from API 23; older systems use the static
					// setProcessDefaultNetwork, which has the same effect for the process.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						connectivityManager.bindProcessToNetwork(network);
					} else {
						ConnectivityManager.setProcessDefaultNetwork(network);
					}
					networkRequestPending = false;
				}
			});
		}

		// Removes the process binding so traffic follows the system default network again and
		// clears wifiConnectFlag. Unlike bindWifiNetwork this completes at once, so the pending
		// flag is cleared in the same call.
		private void unbindWifiNetwork(Context context)
		{
			networkRequestPending = true;
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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
			// Looks for a download share code on the clipboard. It is posted after navigation when
			// a project is open and again from onResume once loading has finished.
			case MSG_PASTE_DOWNLOAD:
				pasteDownloadFromClipboard();
				break;
			case MSG_CREATE_PROJECT: // 新建工程
				// No project is created for ids that skip creation or use a preset project, or for
				// APP_ID_SURVEY_SOUTH_CH while its project is locked; returning leaves the user on
				// the menu without opening ProjectCreateActivity.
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
			// First startup stage, posted from the helper thread in initMainScreen. It registers
			// the Wi-Fi receiver, sets the TPS factory, model and link type from the handset name
			// and app id, starts the splash countdown (or skips it for a caller app) and then
			// initialises the SDKs and menus.
			case MSG_START_LOAD: // 开始加载
			{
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
					// The three handset names share this serial GPIO preparation before the
					// factory, model and link type are chosen from the app id.
					SerialIoHelper.chmodGpio();

					if (AppUtils.getAppId().isAlphaBrand()
							|| AppUtils.getAppId() == AppId.APP_ID_SURVEY_TOOL_TS)
					{
						TpsDeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_ALPHA);
						// An existing TYPE_MODEL_TPS_ALPHA_AUTO choice is kept; any other stored
						// model is replaced by TYPE_MODEL_TPS_ALPHA_PAD, while factory and link
						// type are set in both cases.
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
					// For this handset the model and link type are always the TX pad values; only
					// the factory depends on the app id, with TYPE_FACTORY_JALREZA as fallback for
					// every other id.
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
					// Same pattern as the MTS-A1 branch: APP_ID_SURVEY_TX_APEK_SURVEY selects
					// TYPE_FACTORY_APEKS and every other id TYPE_FACTORY_JALREZA, with the TX pad
					// model and link in both cases.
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
					// Same pattern: APP_ID_SURVEY_TX_SURPLUS selects TYPE_FACTORY_TX_KQ, all other
					// ids TYPE_FACTORY_JALREZA.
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
					// Same pattern: APP_ID_SURVEY_TX_RIGS selects TYPE_FACTORY_RIGS, all other ids
					// TYPE_FACTORY_JALREZA.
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
					// Same pattern: APP_ID_SURVEY_ALLYNAV selects TYPE_FACTORY_ALLYNAV, all other
					// ids TYPE_FACTORY_JALREZA.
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
					// For these two handset names nothing is changed unless the app id reports
					// isAlphaGeo; other apps keep the stored TPS configuration.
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
					// Only the three listed ids get the South pad settings; for any other app the
					// stored TPS configuration is left as it was.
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
					// Both branches choose the same auto model and link type; they differ only in
					// the factory.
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
					// The app id is tested against each branch in order; an id matched by none of
					// them leaves the stored TPS settings unchanged on this handset.
					if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_SINGULAR_PAD)
					{
						TpsDeviceConnectConfig.getInstance().setFactory(DeviceFactory.TYPE_FACTORY_SINGULAR);
						// The Singular, South-brand and APP_ID_X_SURVEY branches replace model and
						// link only when the stored model is neither
						// TYPE_MODEL_TPS_RENTALIX_PAD_AUTO nor any other auto TPS, so an auto
						// model chosen earlier survives restarts. The TOKNAV and AlphaGeo branches
						// always overwrite it.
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
					// Fallback for handset names with a known suffix. The index must be above 0,
					// so the suffix needs at least one character before it: "X_SMTPAD" gives 1 and
					// is accepted, while a name starting with "_SMTPAD" gives 0 and is not.
					int nPos = DeviceModel.getDeviceName().indexOf("_SMTPAD");
					if (nPos <= 0)
					{
						// Searched separately because "_SMTPAD" does not occur in a name such as
						// "ABC_MODSMTPAD" (the underscore sits before MOD), so the first search
						// returns -1 there.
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

						// Both SMTPAD suffixes map to the auto FOIF pad model and COM_FOIF_TSPAD,
						// whichever factory was chosen just above.
						TpsDeviceConnectConfig.getInstance().setDeviceModel(DeviceModel.TYPE_MODEL_TPS_FOIF_PAD_AUTO);
						TpsDeviceConnectConfig.getInstance().setLinkType(DeviceLinkType.COM_FOIF_TSPAD);
					}
					else if (DeviceModel.getDeviceName().indexOf("_MODSIMPLEPAD") > 0
							|| DeviceModel.getDeviceName().indexOf("_TSPAD") > 0)
					{
						// Names with "_MODSIMPLEPAD" or "_TSPAD" get the non-auto FOIF pad model;
						// the same rule applies that the suffix must not start the name.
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

				// A non-null callerAppName means another app launched this one (onCreate reads the
				// "app" extra). The back button appears and the countdown is set to -1, so the
				// first MSG_WAIT_LAYOUT tick lands on -2 and navigation can run as soon as loading
				// has finished.
				if (AppUtils.callerAppName != null)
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

					// For these two ids the receiver connection starts while the splash is still
					// counting down, instead of waiting for navigation.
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
			// Shows the waiting layout; checkProjectStatus posts this just before it starts
			// opening the recent project on its worker thread.
			case MSG_SHOW_MENU:
			{
				setWaitingVisible(true);
			}
			break;
			// Posted by checkProjectStatus when the recent project opened. The password prompt for
			// an encrypted coordinate system is shown on the main thread first, while layers,
			// stakeout, CAD and transect data load on a new thread that ends by posting
			// MSG_SHOW_PROJECT_NAME.
			case MSG_CLEAR_DATA: // 加载工程
			{
				if (ProjectManager.getInstance().isCoordinateSystemEncrypted())
				{
					showPasswordDialog();
				}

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

						// Posting back to the handler moves the title update and the
						// loadingFinished change onto the main thread.
						MainNavigationActivity.this.messageHandler.sendEmptyMessage(MSG_SHOW_PROJECT_NAME);
					}
				}).start();
			}
			break;
			// Title rule: a non-empty remark is appended in brackets; otherwise, only for a local
			// coordinate system on APP_ID_SURVEY_K_PAD outside TPS mode, the coordinate system
			// name is appended when it differs from the project name. Example: project "Road1"
			// with remark "v2" shows "Road1[v2]".
			case MSG_SHOW_PROJECT_NAME: // 显示工程名
			{
				setWaitingVisible(false);

				String strProjectName = ProjectManager.getInstance().getProjectName();

				if (ProjectManager.getInstance().getRemark().isEmpty())
				{
					String strCoordinateName = "";

					if (ProjectManager.getInstance().getCoordSystemType() == CoordSystemType.SYSTEM_TYPE_LOCAL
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
					String projectTitle = TextFormat.format2("%s[%s]", strProjectName, ProjectManager.getInstance().getRemark());
					setViewText(R.id.textView_ProjectName, projectTitle);
				}

				// If the countdown is already in (-5, 0], the timer has stopped rescheduling
				// itself, so this resend is what lets navigation run. While the countdown is still
				// positive, the next timer tick sees loadingFinished on its own.
				loadingFinished = true;
				if (splashCountdown <= 0 && splashCountdown > -5)
				{
					messageHandler.sendEmptyMessage(MSG_WAIT_LAYOUT);
				}
			}
			break;
			// Posted when no recent project could be opened; it ends loading the same way as
			// MSG_SHOW_PROJECT_NAME but leaves the project title untouched.
			case MSG_HIDE_MENU: // 加载完成
				{
					setWaitingVisible(false);

					loadingFinished = true;
					if (splashCountdown <= 0 && splashCountdown > -5)
					{
						messageHandler.sendEmptyMessage(MSG_WAIT_LAYOUT);
					}
				}
				break;
			// Posted on ProjectChangedEvent. While the splash is still counting it only starts a
			// connection. Afterwards it opens ConnectWarningActivity only if the last connect
			// failed and none of the warning or connect screens is already up, so repeated events
			// do not stack warning screens.
			case MSG_CHECK_CONNECT: // 检查与设备连接
			{
				if (splashCountdown > 0)
				{
					DeviceConnectionManager.getInstance().connect();
					return;
				}
				if (!ConnectWarningActivity.isShowing && !TpsConnectWarningActivity.isShowing && !DeviceConnectActivity.isActivityRunning && DeviceConnectionManager.getInstance().getConnectState() == IoCallback.ConnectResult.FAIL)
				{
					Intent intent = new Intent(getApplicationContext(), ConnectWarningActivity.class);
					startActivity(intent);
				}
			}
			break;
			// TPS counterpart of MSG_CHECK_CONNECT, posted by TpsConnectResultEvent and by
			// onActivityResult; the decision is made from TpsDeviceManager's current connect
			// state.
			case MSG_TPS_CHECK: // 检查全站仪连接
			{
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
			// Traffic indicator fed by DataEvent. receivedBytes wraps at 8000, the maximum set on
			// this timer in setupMenu, so the ring keeps cycling: 7900 plus a 300-byte packet
			// gives 200. The text shows the byte total of the current second.
			case MSG_BLUE_TIMER: // 显示通讯数据量
				{
					// The view is looked up in the current foreground activity, which is not
					// always this one; when it is absent or hidden the data is dropped.
					CustomTimerView camtimerView = (CustomTimerView) AppUtils.currentActivity.findViewById(R.id.timerView_BlueRev);
					if (camtimerView != null && camtimerView.getVisibility() == View.VISIBLE)
					{
						receivedBytes += msg.getData().getInt("length");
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
			// Posted by ConnectResultEvent. It clears both connecting flags, refreshes menu and
			// title, and schedules the network binding check one second later because the link may
			// have changed. Analytics are sent only after MSG_APP_INIT has enabled them and only
			// when the bundle reports success.
			case MSG_CONNECT_DONE: // 连接完成
				{
					refreshMenu(currentMenuType);

					connecting = false;
					deviceConnecting = false;
					boolean bFlag = msg.getData().getBoolean("success");

					refreshTitleBar();

					messageHandler.sendEmptyMessageDelayed(255, 1000);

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
			// Posted on StateChangedEvent; same menu, title and analytics handling as
			// MSG_CONNECT_DONE but with the TPS manager's link and device types, and without
			// touching the connecting flags.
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
			// Posted by LocationUpdateEvent while connecting is set and the position type is
			// FIX_TYPE_FIXEDPOS. connecting is cleared first so later location events do not raise
			// the dialog again. The result of DeviceConnectActivity comes back under the
			// MENU_TYPE_DEVICE_COMMUNICATION code.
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
							receiverProfile.copyFrom(DeviceCommandBase.getInstance().workState);

							// The yes path copies the current work state before disconnecting,
							// turns auto-reconnect off so the disconnect is not followed by an
							// automatic reconnect, and sends the switched profile to
							// DeviceConnectActivity as text.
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
					}).showQuietly();
				}
				break;
			case MSG_HIDE_WAITING:
				setWaitingVisible(false);
				break;
			// Network binding check, queued by WifiStateReceiver, connect results,
			// DeviceChangedEvent and CodeEvent 255. As the existing note says, it decides whether
			// the process should be bound to mobile data while the app uses the device's Wi-Fi.
			case 255:
			{
				if (networkRequestPending)
				{
					return;
				}
				// 连接设备Wi-Fi时,进程网络绑定到移动数据
				boolean bindCellular = true;
				// bindCellular stays true only when every check passes. For the SOUTH_SDK command
				// type: the link is WIFI_SOUTH_SDK, it is connected and Wi-Fi is up. For other
				// types: no network is bound yet, the phone is on the configured SSID and Wi-Fi is
				// up.
				if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SOUTH_SDK
						? DeviceConnectionManager.getInstance().getConnectionType() != DeviceLinkType.WIFI_SOUTH_SDK
								|| !DeviceConnectionManager.getInstance().isConnected()
								|| !WifiConnectHelper.isWifiConnected()
						: WifiConnectHelper.isNetworkBound()
								|| !WifiConnectHelper.isConnectedToSsid(getCurrentSoftwareSetting().getWifiName())
								|| !WifiConnectHelper.isWifiConnected())
				{
					bindCellular = false;
				}
				// Work happens only when the decision differs from wifiConnectFlag, so repeated
				// checks with the same outcome do nothing.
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
			// Bond polling after startConnection called createBond. The waiting layout is hidden
			// on each pass; while the bond state is BOND_BONDING the check repeats every 300 ms,
			// and once it leaves that state the flag is cleared and the connection is retried,
			// through connectTpsDevice for a TPS configuration.
			case 767: // 等待蓝牙配对完成
			{
				setWaitingVisible(false);
				if (!pairingPending)
				{
					return;
				}
				DeviceConnectConfig connectConfig = getCurrentSoftwareSetting();
				String address = connectConfig.getBluetoothAddress();
				if (BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address).getBondState() == BluetoothDevice.BOND_BONDING)
				{
					messageHandler.sendEmptyMessageDelayed(767, 300);
					return;
				}
				pairingPending = false;
				if (connectConfig.getDeviceType() == DeviceType2.TYPE_TPS)
				{
					connectTpsDevice();
				}
				else
				{
					startConnection();
				}
			}
			break;
			// Exit without a dialog, reached from the exit codes of message 239. Network and
			// Bluetooth server links are closed only when DeviceModel has a model code, and the
			// secondary service is unbound before exitApp ends the process.
			case 10000: // 程序退出
			{
				MobclickAgent.onKillProcess(MainNavigationActivity.this.getApplication());

				if (DeviceModel.hasModelCode())
				{
					// 关闭所有连接
					DeviceNetworkManager.getInstance().disconnect();
					BluetoothServerClient.getInstance().close();
					TpsCommandLink.getInstance().close();
				}

				if (secondaryServiceConnection != null)
				{
					unbindService(secondaryServiceConnection);
					secondaryServiceConnection = null;
				}

				exitApp();
			}
			break;
			// Result codes from ConnectionMessageEvent toggle
			// ProgramApplication.exceptionDisabled, show the bundled prompt, or exit, either at
			// once or after a non-cancelable dialog whose two buttons both exit.
			case 239:
			{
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
					}).setCancelable(false).showQuietly();
					break;
				default:
					break;
				}
			}
			break;
			// Posted by NotifyEvent. If the tilt laser library reports no activation, an active
			// laser power function is passed to the menu helper before the registration screen
			// opens.
			case 240:
			{
				if (!TiltLaserMethod.isActivated())
				{
					if (FunctionType.FUNCTION_TYPE_LASER_POWER.isActive())
					{
						SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_LASER_POWER.getOrdinal());
					}
					AppUtils.startActivityIntent(new Intent(AppUtils.currentActivity, SdkRegisterActivity_GartaTor.class));
				}
			}
			break;
			// Posted on MenuChangedEvent; starts the measurement device connection.
			case MSG_DEVICE_COMMAND: // 测量仪器连接
			{
				DeviceManager.getInstance().startConnect();
			}
			break;
			// Asks the media scanner helper to index the path from FileOpenEvent; any failure is
			// ignored.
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
			// Analytics setup, delayed 4 to 9 s after startup by initializeSdks. It initialises
			// the analytics SDK with the app id's key and channel, sets analyticsEnabled so
			// connect events are reported from then on, sends one "app" event with version,
			// language and handset data, and uploads a crash log if one exists.
			case MSG_APP_INIT:
			{
				String appKey = AppUtils.getAppId().getUmengKey();

				UMConfigure.init(getApplicationContext(), appKey, AppUtils.getAppId().getChannel(), UMConfigure.DEVICE_TYPE_PHONE, "");
				MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);//参数为页面统计模式的选择

				UMConfigure.setProcessEvent(true);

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
				final String logFileFullPath = TextFormat.format2("%s/CrashReportData.log", ProjectManager.getInstance().getCacheDir());
				// The crash log sits in the project cache directory. It is read on the main
				// thread, sent on a worker thread, and deleted only when sendReport reports
				// success, so a failed upload is tried again on the next start.
				final File f = new File(logFileFullPath);
				if (f.exists())
				{
					try
					{
						// The buffer is sized from the file length, and the text is built from
						// that many bytes of it.
						int len = Long.valueOf(f.length()).intValue();
						byte[] data = new byte[len];
						FileInputStream in = new FileInputStream(f);
						in.read(data);
						in.close();

						final String content = new String(data, 0, len);

						Thread thread = new Thread(new Runnable()
						{
							@Override
							public void run()
							{
								CrashReportSender crashSender = new CrashReportSender(AppUtils.currentActivity);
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
			// Shows the waiting layout with the standard wait label; startConnection posts this
			// when bonding starts, and CountValueEvent can post it as count 80.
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
			// Codes 81 to 88 first close the waiting layout and then open a screen; they arrive
			// through CountValueEvent.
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
				// Only the TX command type has a photo survey screen; for other types nothing
				// opens.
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
				// The camera screen is chosen in order: TYPE_COMMAND_TERSUS first, then the sensor
				// types TYPE_GartaTor and TYPE_GEOSUN, otherwise the generic CameraSurveyActivity.
				Intent intent = DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS
						? new Intent(AppUtils.currentActivity, CameraSurveyActivity_Tersus.class)
						: DeviceCommandBase.getInstance().getSensorType() == CommandType2.TYPE_GartaTor
						? new Intent(AppUtils.currentActivity, CameraSurveyActivity_GartaTor.class)
						: DeviceCommandBase.getInstance().getSensorType() == CommandType2.TYPE_GEOSUN
						? new Intent(AppUtils.currentActivity, CameraSurveyActivity_GeoSun.class)
						: new Intent(AppUtils.currentActivity, CameraSurveyActivity.class);
				startActivity(intent);
			}
			break;
			case MSG_OPEN_LASER_CORRECTION:
			{
				setWaitingVisible(false);
				// The null check skips the start when createMenuIntent returns no intent for this
				// menu type.
				Intent intent = DeviceMenu.createMenuIntent(getBaseContext(), MenuType.MENU_TYPE_DEVICE_LASER_CORRECTION);
				if (intent != null)
				{
					startActivity(intent);
				}
			}
			break;
			case MSG_OPEN_CAMERA_CALIBRATION:
			{
				setWaitingVisible(false);
				Intent intent = DeviceMenu.createMenuIntent(getBaseContext(), MenuType.MENU_TYPE_DEVICE_CAMERA_CALIBRATION);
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
				Intent intent = DeviceMenu.createMenuIntent(getBaseContext(), MenuType.MENU_TYPE_DEVICE_SLAM_SURVEY);
				if (intent != null)
				{
					startActivity(intent);
				}
			}
			break;
			case MSG_OPEN_WEB_UI:
			{
				setWaitingVisible(false);
				Intent intent = DeviceMenu.createMenuIntent(getBaseContext(), MenuType.MENU_TYPE_DEVICE_WEB_UI);
				if (intent != null)
				{
					startActivity(intent);
				}
			}
			break;
			// Splash tick. The countdown is decremented first: a positive result updates the timer
			// and schedules the next tick a second later; a result in (-5, 0] ends the splash; -5
			// or less does nothing. Example with a countdown of 3: ticks give 2, 1, then 0, which
			// hides the splash.
			case MSG_WAIT_LAYOUT: // 启动页计时
			{
				if (--splashCountdown > 0)
				{
					((CustomTimerView) findViewById(R.id.timerView)).setPosValue(splashCountdown);
					messageHandler.sendEmptyMessageDelayed(MSG_WAIT_LAYOUT, 1000);
				}
				else if (splashCountdown > -5)
				{
					// For APP_ID_SURVEY_CUSTOMIZE_B the splash ends in AzimuthSurveyActivity
					// instead of normal navigation; -5 stops later ticks and load messages from
					// navigating.
					if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CUSTOMIZE_B)
					{
						splashCountdown = -5;
						setViewVisibility(R.id.timerView, View.GONE);
						startActivityForResult(new Intent(getApplicationContext(), AzimuthSurveyActivity.class), 10000);
						return;
					}

					if (splashCountdown <= 0)
					{
						setViewVisibility(R.id.linearLayout_Splash, View.GONE);
					}

					// Navigation waits until project loading has set loadingFinished. If loading
					// finishes after the countdown reaches 0, MSG_SHOW_PROJECT_NAME or
					// MSG_HIDE_MENU sends this message again. The count then becomes -1, which is
					// still above -5, so navigation starts from that tick.
					if (!navigationStarted && loadingFinished)
					{
						splashCountdown = -5; // 停止等待计时
						navigationStarted = true;

						// With an open project the clipboard is checked for a download code;
						// without one the project creation screen is offered.
						if (ProjectManager.getInstance().isProjectOpened())
						{
							messageHandler.sendEmptyMessage(MSG_PASTE_DOWNLOAD);
						}
						else
						{
							// 新建工程
							messageHandler.sendEmptyMessage(MSG_CREATE_PROJECT);
						}

						// Coordinate checks were disabled in initMainScreen for the splash and are
						// turned back on now that navigation starts.
						DeviceConnectionManager.getInstance().setCoordCheckDisabled(false);

						if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP && AppUtils.isOnline())
						{
							TenantConfig.getInstance().fetchNotice();
						}

						// In TPS mode the receiver and NFC steps below are skipped entirely.
						if (AppUtils.isTpsMode())
						{
							connectTpsDevice();
							return;
						}

						// 根据软件版本确定NFC启动时的设备型号
						DeviceModel deviceModel = null;

						// NFC launch handling: a model is picked only when the shared NFC helper
						// exists and the app id is listed; otherwise deviceModel stays null and
						// startConnection runs directly.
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
							// TYPE_UNKNOWN is non-null, so this id still parses tags, through
							// NfcDeviceHelper.parseDevicePacket.
							case APP_ID_SURVEY_SINGULAR_PAD:
								deviceModel = DeviceModel.TYPE_UNKNOWN;
								break;
							default:
								break;
							}
						}

						if (deviceModel != null) {
							// Tags are read only when the activity was launched by one of the
							// three NFC discovery actions and NDEF messages are attached.
							String action = MainNavigationActivity.this.getIntent().getAction();
							if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action) ||
									NfcAdapter.ACTION_TECH_DISCOVERED.equals(action) ||
									NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {

								Parcelable[] rawMessages = MainNavigationActivity.this.getIntent().getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
								if (rawMessages != null) {

									// Called once a tag yields device data: it sets the connect
									// factory for the current app id, overrides the model for some
									// ids and passes model and both strings to dispatchCommand.
									// The deviceModel parameter hides the local chosen above, so
									// the overrides change the parsed value.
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

									for (int i = 0; i < rawMessages.length; i++) {

										NdefMessage message = (NdefMessage) rawMessages[i];
										NdefRecord[] records = message.getRecords();

										// TYPE_MODEL_QUECTEL_RTK tags are parsed here. Each
										// payload loses its first byte, the NDEF text status byte,
										// which leaves the language code in front, so markers read
										// "enS:" for serial and "enBM:" for serial number.
										// Example: status byte plus "enS:12345" gives serial
										// "12345".
										if (deviceModel == DeviceModel.TYPE_MODEL_QUECTEL_RTK) {
											String serial = "";
											String serialNumber = "";
											for (NdefRecord record : records) {

												byte[] payload = record.getPayload();
												// Payloads shorter than 2 bytes would leave no text
												// after the status byte and are skipped.
												if (payload == null || payload.length < 2) {
													continue;
												}

												// 字符串
												String resultString = new String(payload, 1, payload.length - 1);
												if (resultString.indexOf("enS:") >= 0) {
													serial = resultString.substring(resultString.indexOf(':') + 1);
												} else if (resultString.indexOf("enBM:") >= 0) {
													serialNumber = resultString.substring(resultString.indexOf(':') + 1);
												}
											}

											// Only a found serial number counts. Returning here
											// skips startConnection below, and the listener's
											// dispatch takes over the connection.
											if (!serialNumber.isEmpty()) {
												listener.onDeviceInfo(deviceModel, serial.trim(), serialNumber.trim());
												return;
											}
										} else {
											for (NdefRecord record : records) {
												byte[] payload = record.getPayload();
												// The first record that parses successfully ends the
												// handler, again without reaching startConnection.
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

	/**
	 * Helper for joining the configured device Wi-Fi. startConnection creates it, and every
	 * callback outcome resets and clears it so a later startConnection can create a fresh one; the
	 * worker thread checks it for null before use.
	 */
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

		// A successful join calls startConnection again, which now finds the phone on the SSID and
		// continues to the connect step; failure and onNotFound only drop the helper.
		@Override
		public void onResult(boolean success) {
			if (success) {
				startConnection();
			}

			if (wifiConnectHelper != null) {
				wifiConnectHelper.reset();
				wifiConnectHelper = null;
			}
		}

		// Finding a network ends the helper without connecting; type and userNo are not used here.
		@Override
		public void onNetworkFound(String type, String userNo) {

			if (wifiConnectHelper != null) {
				wifiConnectHelper.reset();
				wifiConnectHelper = null;
			}
		}
	};
	/**
	 * Connection made by bindCommonService, which only the exit dialog calls, on a model family 1
	 * handset in TPS mode. Both dialog buttons and message 10000 unbind it and set it to null.
	 */
	private ServiceConnection secondaryServiceConnection = null;
	private ICommonInterface remoteService = null;
	private DmServiceConnection dmServiceConnection = null;
	/**
	 * DM service interface, non-null between onServiceConnected and onServiceDisconnected; it
	 * backs the SoftwareLicense identity provider methods getImei and getSerialNumber.
	 */
	private DmInterface dataSource = null;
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

	/**
	 * Text view inside alertDialog. CodeEvent appends new messages to it while the dialog is
	 * showing, and the dialog's buttons clear it.
	 */
	private TextView promptText = null;

	/**
	 * Time in ms that paces the tilt commands in LocationUpdateEvent. It is reset whenever the
	 * trigger conditions fail, so commands go out only after the conditions have held for more
	 * than 2.5 s, and then at most once every 2.5 s.
	 */
	public long lastActionTime = 0;

	/**
	 * Wrapping byte counter drawn by MSG_BLUE_TIMER, kept between 0 and 7999.
	 */
	int receivedBytes = 0;
	/**
	 * Bytes counted within the current wall-clock second by DataEvent.
	 */
	int tempCounter = 0;
	/**
	 * Time in ms of the event that began the current second's count; DataEvent compares it at
	 * whole-second resolution.
	 */
	long lastLengthTime = 0;

	/**
	 * 自定义警告对话框
	 */
	private CustomDialog alertDialog = null;

	private TextView statusText = null;

	/**
	 * Set by onActivityResult for pad-family apps and cleared by MSG_CONNECT_DONE and
	 * MSG_ROVER_PROMPT. While it is true a FIX_TYPE_FIXEDPOS position raises the rover prompt.
	 */
	private boolean connecting = false;
	/**
	 * Gate for device registration in StateEvent: state 1 registers only while this is false and
	 * then sets it, giving one registration per connection. MSG_CONNECT_DONE clears it.
	 */
	private boolean deviceConnecting = false;

	/**
	 * Drag reordering for the menu grid, attached to the recycler view only in DISPLAY_SINGLE by
	 * applyMenuMode. Swiping is not enabled.
	 */
	ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
		@Override
		public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
			super.clearView(recyclerView, viewHolder);
			// 设置恢复正常
			viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
		}

		@Override
		public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
			int dragFlags = 0;
			// GridLayoutManager extends LinearLayoutManager, so the grid test has to come first;
			// otherwise grids would match the linear case and drag only vertically.
			if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
				dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
			} else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
				dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
			}
			// Swipe flags are 0, so onSwiped is never called.
			return makeMovementFlags(dragFlags, 0);
		}

		@Override
		public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
			final int fromPosition = source.getAdapterPosition();
			final int toPosition = target.getAdapterPosition();
			// Positions are read from both holders at the time of the move; moveItem reorders the
			// adapter and returning true accepts the move.
			menuAdapter.moveItem(fromPosition, toPosition);
			return true;
		}

		@Override
		public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

			// Any non-idle action state highlights the dragged item in red and gives a short
			// vibration; clearView restores the transparent background when the drag ends.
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

    /**
     * Menu model created in setupMenu. refreshMenu and updateNewVersionMenu do nothing while it is
     * null, but onFling, onLongPress and the map shortcuts in onKeyDown call it directly.
     */
    private DeviceMenu deviceMenu = null;
    private final int requestCode = 101;

    /**
     * Cleared before each connection attempt and set when startConnection starts bonding.
     */
    private boolean bluetoothReady;

    private TextView messageView;
    /**
     * Display modes for applyMenuMode. DISPLAY_DOUBLE shows the display strip, the sub buttons and
     * the exit button; any other value, including the 2 sent by the MORE item, shows the back
     * button, and drag support is attached only for DISPLAY_SINGLE.
     */
    private static final int DISPLAY_DOUBLE = 0;
    private static final int DISPLAY_SINGLE = 1;

    /**
     * Prepares the TPS manager from the current connect config. It returns false for a non-TPS
     * config, a Bluetooth link with no device name, or a RENTALIX or ALPHA key link with an empty
     * key; otherwise it selects the link, sets the device type, passes the link's option text to
     * parseAddress and posts a survey stop.
     */
    private boolean connectTpsDevice() {
        final DeviceConnectConfig connectConfig = getCurrentSoftwareSetting();

        // RTK设备
        if (connectConfig.getDeviceType() != DeviceType2.TYPE_TPS) {
            return false;
        }

        DeviceLinkType ioDeviceType = connectConfig.getLinkerType();
        ArrayList<DeviceLinkType> deviceLinkList = connectConfig.getModelType().getChannels();
        // A stored link that the model does not offer is replaced by the model's first channel.
        // Example: BLUETOOTH stored for a model whose channels are [USB, WIFI_TCP] becomes USB; an
        // empty channel list keeps the stored link.
        if (!deviceLinkList.contains(ioDeviceType) && deviceLinkList.size() > 0) {
            ioDeviceType = deviceLinkList.get(0);
        }
        com.melvilor.device.tps.command.TpsDeviceManager.getInstance().selectIoType(ioDeviceType, connectConfig.getBluetoothType());

        com.melvilor.device.tps.command.TpsDeviceManager.getInstance().setDeviceType(connectConfig.getModelType());
        String options = "";

        // Option text formats by link: demo config text, "wifiName|wifiAddress", "ip:port",
        // "ip:recvPort:sendPort", "name|address" for Bluetooth, "usbName|baud" and, for com ports,
        // "comName|baud".
        switch (ioDeviceType) {
            case DEMO:
            case DEMO_ZX:
            case DEMO_UNKNOWN:
            case DEMO_HEADING:
            case DEMO_SOUTH:
            case DEMO_QXWZ_SDK: {
                options = connectConfig.getDemoDeviceConfig();
                break;
            }
            case WIFI_GEO:
            case WIFI_TERSUS:
            case WIFI_QUECTEL:
            case WIFI_QXWZ_SDK:
            case WIFI_SOUTH_SDK:
            case WIFI_ZX:
            case WIFI_TX:
            case WIFI_HI_TARGET:
            case WIFI_ZKZT:
            case WIFI_ALPHA:
            case WIFI_ZV:
            case ROM_BRIDGE_SHARE:
                options = TextFormat.format2("%s|%s", connectConfig.getWifiName(), connectConfig.getWifiAddress());
                break;
            case WIFI_TCP:
            case NETWORK_TCP:
                options = TextFormat.format2("%s:%d", connectConfig.getTcpIp(), connectConfig.getTcpPort());
                break;
            case NETWORK_UDP:
                options = TextFormat.format2("%s:%d:%d", connectConfig.getDeviceIp(), connectConfig.getRevPort(), connectConfig.getSendPort());
                break;
            case NETWORK_NTRIP_CLINT:
                // NTRIP client options are five colon-joined fields: host, port, remote device,
                // product name and a constant last field.
                options = TextFormat.format2("%s:%d:%s:%s:%s", "debug.xsurveygnss.com", 4060,
                        connectConfig.getRemoteDevice(), SoftwareLicense.getInstance().getProductName(), "debug");
                break;

            case BLUETOOTH:
            case BLUETOOTH_INSECURE:
            case BLUETOOTH_HI_TARGET:
            case BLUETOOTH_ZHD:
            case BLUETOOTH_CUSTOM:
            case BLUETOOTH_COM:
            case BLUETOOTH_LAICA:
            case BLUETOOTH_BLE:
            case BLUETOOTH_BLE_ALPHA:
            case BLUETOOTH_BLE_PIGO:
            case BLUETOOTH_BLE_CUSTOM:
            case BLUETOOTH_BLE_GIM:
            case BLUETOOTH_BLE_GDM:
            case BLUETOOTH_ALPHA_BLE:
            case BLUETOOTH_BLE_FMI:
            case BLUETOOTH_BLE_SOKKIA:
            case BLUETOOTH_BLE_ZV:
            case BLUETOOTH_BLE_YZBD:
            case BLUETOOTH_BLE_SOKKIA_NEW:
            case BLUETOOTH_ICEGPS_BLE:
            case BLUETOOTH_BLE_JMS:
            case BLUETOOTH_ALLY_NAV_BLE:
            case BLUETOOTH_SOUTH_SDK:
            case BLUETOOTH_SOUTH_TSPAD:
            case BLUETOOTH_SOUTH_TSAUTO:
            case BLUETOOTH_RENTALIX_TSPAD:
            case BLUETOOTH_WLT:
            case REMOTE_BLUETOOTH:
            case REMOTE_BLUETOOTH_SHARED:
            case REMOTE_BLUETOOTH_WLT_SHARED:
            case REMOTE_BLUETOOTH_SOUTH: {
                if (connectConfig.getBluetoothName().length() <= 0) {
                    return false;
                }

                final String deviceName = connectConfig.getBluetoothName();
                final String deviceAddress = connectConfig.getBluetoothAddress();

                // Shared remote links prefix the numeric code of the matching server link type,
                // giving "code:name|address"; the other Bluetooth links use plain "name|address".
                if (ioDeviceType == DeviceLinkType.REMOTE_BLUETOOTH_SHARED)
                    options = TextFormat.format2("%d:%s|%s", DeviceLinkType.BLUETOOTH_SERVER.getCode(), deviceName,
                            deviceAddress);
                else if (ioDeviceType == DeviceLinkType.REMOTE_BLUETOOTH_WLT_SHARED)
                    options = TextFormat.format2("%d:%s|%s", DeviceLinkType.BLUETOOTH_WLT_SERVER.getCode(), deviceName,
                            deviceAddress);
                else
                    options = TextFormat.format2("%s|%s", deviceName, deviceAddress);
                break;
            }

            case USB: {
                options = TextFormat.format2("%s|%d", connectConfig.getUsbName(), connectConfig.getUsbBaud());
                break;
            }

            case DEBUG: {
                options = connectConfig.getDebugConfig();
                break;
            }

            case LOCAL_RENTALIX_TSAUTO: {
                options = connectConfig.getRentalixSdkKey();
                if (options.isEmpty())
                    return false;

                break;
            }

            case LOCAL_RENTALIX_ALPHA_R1: {
                options = connectConfig.getAlphaSdkKey();
                if (options.isEmpty())
                    return false;

                break;
            }
            case WIFI_GEOMAX: {
                options = connectConfig.getTcpIp();
                break;
            }

            default: {
                if (ioDeviceType.isComPort())
                    options = TextFormat.format2("%s|%d", connectConfig.getComName(), connectConfig.getComBaud());
                break;
            }
        }

        // Cleared before each TPS attempt, as in startConnection.
        bluetoothReady = false;

        com.melvilor.device.tps.command.TpsDeviceManager.getInstance().parseAddress(options);
        ioDeviceType.isBluetoothPrimary();
        app.device.control.EventDispatcher.postSurveyStop();
        return true;
    }

    /**
     * Builds the exit confirmation. A power-off checkbox appears on model family 1 in TPS mode
     * (which also binds the common service), on a connected TPS with a command prefix, or on a
     * connected receiver that has a power-off command. A caller app changes the prompt to return
     * to that app. Yes tears down links, optionally powers off and exits; No only unbinds.
     */
    private void showExitDialog() {
        LayoutInflater factory = getLayoutInflater();
        final LinearLayout viewLayout = (LinearLayout) factory.inflate(R.layout.layout_custom_exit_dialog, null);
        // If the layout cannot be inflated the app exits without asking.
        if (viewLayout == null) {
            exitApp();
            return;
        }

        final CheckBox checkBox_RtkPowerOff = (CheckBox) viewLayout.findViewById(R.id.checkBox_RtkPowerOff);

        if (AppUtils.callerAppName == null) {
            if (AppUtils.isTpsMode()) {
                if (DeviceModel.getModelFamily() == 1) {
                    checkBox_RtkPowerOff.setText(getString(R.string.string_prompt_power_off));
                    checkBox_RtkPowerOff.setVisibility(View.VISIBLE);
                    bindCommonService();
                } else if (IoCallback.ConnectResult.SUCCESS == com.melvilor.device.tps.command.TpsDeviceManager.getInstance().getConnectState()
                        && com.melvilor.device.tps.command.TpsCommandBase.getCurrent().getPrefix() != null) {
                    checkBox_RtkPowerOff.setText(getString(R.string.string_prompt_power_off));
                    checkBox_RtkPowerOff.setVisibility(View.VISIBLE);
                }
            } else if ((IoCallback.ConnectResult.SUCCESS == DeviceConnectionManager.getInstance().getConnectState())
                    && (DeviceCommand2.getInstance().getPowerOffCommand() != null)) {
                checkBox_RtkPowerOff.setVisibility(View.VISIBLE);
            }

            // The checkbox starts from the saved power-off preference.
            if (checkBox_RtkPowerOff.getVisibility() == View.VISIBLE) {
                checkBox_RtkPowerOff.setChecked(SoftwareSettings.getInstance().isRtkPowerOff());
            }
        } else {
            TextView textPrompt = (TextView) viewLayout.findViewById(R.id.textView_Prompt);
            textPrompt.setText(TextFormat.format2("%s[%s]?", getString(R.string.string_back_to), AppUtils.callerAppName));
        }

        MessageDialog messageDialog = new MessageDialog(this, viewLayout, getString(R.string.string_prompt),
                getString(R.string.button_yes), getString(R.string.button_no));

        messageDialog
                .setListener(new MessageDialog.OnDialogButtonListener() {
                    @Override
                    public void onPositiveClick(View v, DialogInterface dialog, int which) {
                        MobclickAgent.onKillProcess(getApplication());

                        if (DeviceModel.hasModelCode()) {
                            // 断开网络连接通道
                            com.melvilor.network.DeviceNetworkManager.getInstance().disconnect();
                            // 关闭本端蓝牙服务
                            com.melvilor.network.BluetoothServerClient.getInstance().close();
                            // 关闭网络服务
                            TpsCommandLink.getInstance().close();
                        }

                        if (checkBox_RtkPowerOff.getVisibility() == View.VISIBLE) {
                            boolean isPowerOff = checkBox_RtkPowerOff.isChecked();
                            // The preference is written only when the choice differs from the
                            // saved value, followed by a 100 ms pause.
                            if (isPowerOff != SoftwareSettings.getInstance().isRtkPowerOff()) {
                                SoftwareSettings.getInstance().setRtkPowerOff(isPowerOff);
                                SoftwareSettings.getInstance().saveConfig();
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (isPowerOff) {
                                // TPS power-off sends the current command prefix, then asks
                                // DeviceConnection and the remote service to power off when they
                                // exist.
                                if (AppUtils.isTpsMode()) {
                                    com.melvilor.device.tps.command.TpsDeviceManager.getInstance().sendString(
                                            com.melvilor.device.tps.command.TpsCommandBase.getCurrent().getPrefix());
                                    if (null != DeviceConnection.getInstance()) {
                                        DeviceConnection.getInstance().powerOff();
                                    }

                                    if (remoteService != null) {
                                        try {
                                            remoteService.sendData("power_off", "1000");
                                        } catch (RemoteException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                } else {
                                    // 获取当前模式的command
                                    DeviceCommand command = DeviceCommand.createDefault();

                                    // TYPE_COMMAND_QXWZ receivers power off through
                                    // QxDeviceController; others get the configured power-off
                                    // command, and TYPE_COMMAND_ALPHA receivers a second constant
                                    // command 50 ms later.
                                    if (command.getType() == CommandType.TYPE_COMMAND_QXWZ) {
                                        QxDeviceController.powerOff();
                                    } else {
                                        DeviceConnectionManager.getInstance()
                                                .sendString(DeviceCommand2.getInstance().getPowerOffCommand());
                                        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
                                            try {
                                                Thread.sleep(50);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            // 为特殊的指令(提示是否关机)
                                            DeviceConnectionManager.getInstance().sendString("SET,DEVICE.POWER.OFF\r\n");
                                        }
                                    }
                                }

                                // After any power-off command the dialog waits 500 ms before
                                // unbinding and calling exitApp.
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        if (secondaryServiceConnection != null) {
                            unbindService(secondaryServiceConnection);
                            secondaryServiceConnection = null;
                        }

                        exitApp();
                    }

                    @Override
                    public void onNegativeClick(View v, DialogInterface dialog, int which) {
                        if (secondaryServiceConnection != null) {
                            unbindService(secondaryServiceConnection);
                            secondaryServiceConnection = null;
                        }
                    }
                }).showQuietly();
    }

    /**
     * Maps a top-level menu type to its radio button: MENU_TYPE_MAIN_DEVICE uses the TPS or the
     * device button by mode, and null or other types change nothing.
     */
    private void setMenuRadioChecked(MenuType menuType, boolean isChecked) {
        if (menuType == null) {
            return;
        }

        RadioButton radioButton = null;

        switch (menuType) {
            case MENU_TYPE_MAIN_DEVICE:
                if (AppUtils.isTpsMode()) {
                    radioButton = (RadioButton) findViewById(R.id.radioButton_TPS);
                } else {
                    radioButton = (RadioButton) findViewById(R.id.radioButton_Device);
                }
                break;

            case MENU_TYPE_MAIN_PROJECT:
                radioButton = (RadioButton) findViewById(R.id.radioButton_Project);
                break;

            case MENU_TYPE_MAIN_SURVEY:
                radioButton = (RadioButton) findViewById(R.id.radioButton_Survey);
                break;

            case MENU_TYPE_MAIN_TOOLS:
                radioButton = (RadioButton) findViewById(R.id.radioButton_Tools);
                break;

            default:
                break;
        }

        if (radioButton != null) {
            radioButton.setChecked(isChecked);
        }
    }

    /**
     * Stores the mode in deviceMenu and sets visibility: DISPLAY_DOUBLE shows the display and
     * sub-button rows and, without a caller app, the exit button; other modes show the back button
     * instead. The project name row is hidden outside DISPLAY_DOUBLE and for the location-server
     * id or a function-locked APP_ID_SURVEY_SOUTH_CH. The menu reloads at the end.
     */
    private void applyMenuMode(int nMode) {
        deviceMenu.setSelectedPosition(nMode);
        // Passing null detaches drag support from the recycler view it was attached to before.
        itemTouchHelper.attachToRecyclerView(nMode == DISPLAY_SINGLE ? menuRecyclerView : null);

        setViewVisibility(R.id.linearLayout_Display, (nMode == DISPLAY_DOUBLE) ? View.VISIBLE : View.GONE);

        setViewVisibility(R.id.linearLayout_SubButton, (nMode == DISPLAY_DOUBLE) ? View.VISIBLE : View.GONE);

        setViewVisibility(R.id.button_MenuBack,
                (nMode != DISPLAY_DOUBLE || AppUtils.callerAppName != null) ? View.VISIBLE : View.GONE);

        setViewVisibility(R.id.button_Exit,
                (nMode == DISPLAY_DOUBLE && AppUtils.callerAppName == null) ? View.VISIBLE : View.GONE);

        setViewVisibility(R.id.linearLayout_ProjectName,
                (nMode != DISPLAY_DOUBLE || AppUtils.getAppId() == AppId.APP_ID_LOCATION_SERVER
                        || (AppUtils.getAppId() == AppId.APP_ID_SURVEY_SOUTH_CH
                        && AppUtils.getAppId().isFunctionLocked())) ? View.GONE : View.VISIBLE);

        refreshMenu(currentMenuType);
    }

    /**
     * Non-cancelable notice showing the coordinate system's limit date text.
     */
    private void showLimitDateDialog(String limitDate) {
        String strPrompt = TextFormat.format2("%s:%s",
                getString(R.string.string_coordinate_system_param_limit_date), limitDate);
        new MessageDialog(this, getString(R.string.string_prompt), strPrompt, getString(R.string.button_ok), null)
                .setCancelable(false).showQuietly();
    }

    /**
     * Asks for the password of an encrypted coordinate system. A valid password shows the limit
     * date when checkDatumName passes, or a device error when it fails; a wrong one shows a
     * password error. Cancel does nothing and leaves the project as loaded.
     */
    private void showPasswordDialog() {
        View viewFactory = getLayoutInflater().inflate(R.layout.layout_input_password, null);
        final EditText editText = (EditText) viewFactory.findViewById(R.id.editText_Password);
        new MessageDialog(this, viewFactory, getString(R.string.string_input_password), getString(R.string.button_ok),
                getString(R.string.button_cancel)).setListener(new MessageDialog.OnDialogButtonListener() {
            @Override
            public void onPositiveClick(View v, DialogInterface dialog, int which) {
                String strWord = editText.getText().toString();

                if (ProjectManager.getInstance().validateCoordSystem(strWord)) {
                    if (!CoordSystemSetting.getInstance().checkDatumName()
                            ) {
                        showMessage(getString(R.string.string_limit_device_error));
                    } else {
                        showLimitDateDialog(CoordSystemSetting.getInstance().getDateCode());
                    }
                } else {
                    showMessage(getString(R.string.string_password_error));
                }
            }

            @Override
            public void onNegativeClick(View v, DialogInterface dialog, int which) {
            }
        }).showQuietly();
    }

    /**
     * Second half of startup, run from onCreate once permissions are present or from
     * onRequestPermissionsResult when they are granted; initialized makes any second call return
     * at once. It checks the license, binds the DM service, prepares NFC and location, inflates
     * the main layout with the splash showing, sets the splash image and countdown, then hands
     * over to MSG_START_LOAD.
     */
    private void initMainScreen() {
        if (initialized) {
            return;
        }

        // A failed license checksum ends the process immediately.
        if (!SoftwareLicense.getInstance().verifyChecksum()) {
            System.exit(0);
            finish();
            return;
        }

        ReceiverControl.resetReceiver();

        bindDmService();

        initialized = true;

        applyScreenSettings();

        // The NFC helper is static and shared, and onCreate may already have created one for the
        // task root. NFC listening is enabled only when needsDeviceReconnect returns true.
        if (CommonBaseActivity.connectManager == null) {
            CommonBaseActivity.connectManager = new com.melvilor.device.connect.NfcDeviceHelper();
            if (needsDeviceReconnect()) {
                CommonBaseActivity.connectManager.enableNfc(this);
                CommonBaseActivity.connectManager.setListener(this);
            }
        }
        LocationHelper.init(this);

        if (AppUtils.getAppId().isUnsupported()) {
            FENRATOComponents.INSTANCE.initialized();
        }

        setContentView(R.layout.activity_main_navigation);

        setViewVisibility(R.id.linearLayout_Splash, View.VISIBLE);
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_MERIDIAN_METTA)
            setViewVisibility(R.id.app_logo, View.VISIBLE);

        // Coordinate checks stay disabled while the splash runs; navigation in MSG_WAIT_LAYOUT
        // enables them again.
        DeviceConnectionManager.getInstance().setCoordCheckDisabled(true);

        setViewVisibility(R.id.linearLayout_ProjectName,
                (AppUtils.getAppId() == AppId.APP_ID_LOCATION_SERVER
                        || (AppUtils.getAppId() == AppId.APP_ID_SURVEY_SOUTH_CH && AppUtils.getAppId().isFunctionLocked())) ? View.GONE
                        : View.VISIBLE);

        // Advert from the activation client. When there is none, a local advert is made per app id
        // so the splash still has a countdown length.
        com.melvilor.network.AdvertManager.AdvertInfo advertInfo = com.melvilor.network.ActivateNetworkClient.getInstance()
                .getTransport();

        // make a fake advert.
        if (advertInfo == null) {
            if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP && new File(com.melvilor.software.TenantConfig.getInstance().getAppImagePath()).exists()) {
                advertInfo = new com.melvilor.network.AdvertManager.AdvertInfo();
                try {
                    FileInputStream imageStream = new FileInputStream(com.melvilor.software.TenantConfig.getInstance().getAppImagePath());
                    try {
                        advertInfo.bitmap = BitmapFactory.decodeStream(imageStream);
                    } finally {
                        imageStream.close();
                    }
                    // The tenant slideshow length is in ms and becomes whole seconds; values
                    // outside 2 to 30 fall back to 2. Examples: 5000 gives 5, 1500 gives 1 and
                    // then 2, 45000 gives 45 and then 2.
                    int timerCount = com.melvilor.software.TenantConfig.getInstance().getSlideshowLength();
                    advertInfo.timeCount = timerCount / 1000;
                    if (advertInfo.timeCount < 2 || advertInfo.timeCount > 30)
                        advertInfo.timeCount = 2;
                } catch (Exception e) {
                }
                // Without a decodable image the CLOUD_MAP advert is dropped, and splashCountdown
                // keeps its default of 2.
                if (advertInfo.bitmap == null) {
                    advertInfo = null;
                }
            } else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CUSTOMIZE_B) {
                // CUSTOMIZE_B shows an image from external storage for 5 s; if the file is missing
                // or unreadable the advert stays without a bitmap.
                advertInfo = new com.melvilor.network.AdvertManager.AdvertInfo();
                advertInfo.timeCount = 5;

                try {
                    FileInputStream splashStream = new FileInputStream(FileStorageUtils.getExternalStorageRoot() + "/app_splash.png");
                    try {
                        advertInfo.bitmap = BitmapFactory.decodeStream(splashStream);
                    } finally {
                        splashStream.close();
                    }
                } catch (Exception e) {
                }
            } else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_K_PAD) {
                // These ids get an advert without an image that only sets the countdown: 4 s for
                // K_PAD, 3 s for all other ids.
                advertInfo = new com.melvilor.network.AdvertManager.AdvertInfo();
                advertInfo.timeCount = 4;
            } else {
                advertInfo = new com.melvilor.network.AdvertManager.AdvertInfo();
                advertInfo.timeCount = 3;
            }
        }

        if (advertInfo != null) {
            final ImageView imageViewSplash = (ImageView) findViewById(R.id.imageViewSplash);
            if (advertInfo.bitmap != null) {
                imageViewSplash.setImageBitmap(advertInfo.bitmap);
            }
            // The countdown counts one-second MSG_WAIT_LAYOUT ticks, and the timer's maximum is
            // set to the same value.
            splashCountdown = advertInfo.timeCount;

            final CustomTimerView customTimer = (CustomTimerView) this.findViewById(R.id.timerView);
            customTimer.setVisibility(View.VISIBLE);
            customTimer.setMode(3);
            customTimer.setMaxValue(splashCountdown);
            final String advertUrl = advertInfo.advertUrl;

            imageViewSplash.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // An empty advert URL makes the image do nothing on tap; otherwise the web
                    // page opens and the splash ends.
                    if (advertUrl.isEmpty()) {
                        return;
                    }

                    try {
                        Intent intent = new Intent(MainNavigationActivity.this, WebHttpActivity.class);
                        intent.putExtra("HttpUrl", advertUrl);
                        startActivity(intent);
                    } catch (Exception e) {
                    }

                    // A countdown of -1 together with MSG_WAIT_LAYOUT ends the splash early. The same
                    // pair is used by the timer's skip tap.
                    splashCountdown = -1;
                    messageHandler.sendEmptyMessage(MSG_WAIT_LAYOUT);
                }
            });

            // Without an image the countdown view is hidden, so there is no skip tap; CUSTOMIZE_B
            // keeps its visible timer but gets no skip listener.
            if (advertInfo.bitmap == null) {
                customTimer.setVisibility(View.GONE);
            } else if (AppUtils.getAppId() != AppId.APP_ID_SURVEY_CUSTOMIZE_B) {
                customTimer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        splashCountdown = -1;
                        messageHandler.sendEmptyMessage(MSG_WAIT_LAYOUT);
                    }
                });
            }
        }

        // MSG_START_LOAD is posted from a separate thread, and the handler still processes it on its
        // own looper.
        new Thread(new Runnable() {
            public void run() {
                messageHandler.sendEmptyMessage(MSG_START_LOAD);
            }
        }).start();
    }

    private boolean activityReady;

    //UI
    private void refreshMenu(MenuType menuType) {
        // deviceMenu is null until the menus are set up; before that there is nothing to load.
        if (deviceMenu == null) {
            return;
        }

        // Ids that hide the main menu or menu bar, and the simple grid display style, load
        // MENU_TYPE_NULL and hide the button row; otherwise the requested top-level menu loads and
        // the button row shows only when deviceMenu has no items open.
        if (AppUtils.getAppId().isMainMenuHidden() || AppUtils.getAppId().isMenuBarHidden()) {
            menuAdapter = deviceMenu.loadMenu(MenuType.MENU_TYPE_NULL);
            setViewVisibility(R.id.linearLayout_Button, View.GONE);
            // TYPE_COMMAND_ZKZT receivers also get the front radio button in the hidden-menu
            // layout.
            if( DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT) {
                setViewVisibility(R.id.radioButton_Front, View.VISIBLE);
            }
        } else {
            if(SettingsStore.getInstance().getDisplayMenuType() == com.melvilor.base.MenuType.MENU_TYPE_GRID_SIMPLE) {
                menuAdapter = deviceMenu.loadMenu(MenuType.MENU_TYPE_NULL);
                setViewVisibility(R.id.linearLayout_Button, View.GONE);
            }
            else {
                menuAdapter = deviceMenu.loadMenu(menuType);
                setViewVisibility(R.id.linearLayout_Button, deviceMenu.hasMenuItems() ? View.GONE : View.VISIBLE);
            }
        }

        // A click listener is attached on every refresh because loadMenu may return a new adapter.
        // Repeat clicks are ignored, MORE switches to display mode 2, and other items go to
        // deviceMenu.
        if(menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
            menuRecyclerView.setAdapter(menuAdapter); // 设置Adapter
            menuAdapter.setMenuClickListener(new CustomMenuGridAdapter.OnMenuClickListener() {
                @Override
                public void onMenuClick(MenuType clickMenuType) {
                    if (deviceMenu.isRepeatClick(clickMenuType)) {
                        return;
                    }
                    if (clickMenuType == MenuType.MENU_TYPE_MORE) {
                        applyMenuMode(2);
                        return;
                    }
                    deviceMenu.onMenuItemSelected(clickMenuType);
                    menuAdapter.notifyDataSetChanged();
                }
            });
        }

        CustomSurveyTitle customSurveyTitle = findViewById(R.id.linearLayout_Custom);
        customSurveyTitle.setWordModeVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the title bar for the current mode. In TPS mode with a connected instrument the
     * right button shows the lock or auto-aim state and triggers auto-aim; otherwise it is
     * cleared. A visible custom command view hides the title, and on CLOUD_MAP without a
     * successful connection a connect prompt replaces it.
     */
    private void refreshTitleBar() {
        setViewVisibility(R.id.textView_Empty, View.INVISIBLE);
        setViewVisibility(R.id.linearLayout_Connect, View.GONE);

        CustomSurveyTitle customSurveyTitle = findViewById(R.id.linearLayout_Custom);
        // Returns early when the layout has no custom title, after the empty and connect views
        // have already been reset.
        if(customSurveyTitle==null) {
            return;
        }

        customSurveyTitle.setDeviceMode(AppUtils.isTpsMode());
        customSurveyTitle.refreshStatus();
        customSurveyTitle.setVisibility(View.VISIBLE);

        if (AppUtils.isTpsMode() && TpsDeviceManager.getInstance().isConnected()
                && TpsCommandBase.getCurrent()!=null) {
            customSurveyTitle.setRightImageButton(
                    TpsCommand.getInstance().isLocked() ? getString(R.string.string_tps_locked) : getString(R.string.string_tps_aim),
                    TpsCommand.getInstance().isLocked() ? getDrawable(R.drawable.icon_white_lock) : getDrawable(R.drawable.icon_menu_tps_aim_auto)
            );
            customSurveyTitle.setOnImageRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_AIM_AUTO.getOrdinal());
                }
            });
        }
        else {
            customSurveyTitle.setRightImageButton("", null);
        }

        if (AppUtils.isTpsMode()) {
            EventDispatcher.postAngles(0.0, 0.0);
            setViewVisibility(R.id.textView_Beidou, View.GONE);

            if(getViewVisibility(R.id.textView_CustomCommand) == View.VISIBLE) {
                customSurveyTitle.setVisibility(View.GONE);
            }
            else {
                if(TpsDeviceManager.getInstance().getConnectState() != IoCallback.ConnectResult.SUCCESS
                        && AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_CLOUD_MAP) {
                    setViewVisibility(R.id.textView_Empty, View.GONE);
                    setViewVisibility(R.id.linearLayout_Connect, View.VISIBLE);
                    customSurveyTitle.setVisibility(View.GONE);
                }
                else {
                    customSurveyTitle.setVisibility(View.VISIBLE);
                }
            }

        } else {
            // Receiver mode refreshes the voice text and asks for a status check, and shows
            // textView_Beidou only for Bluetooth links.
            LocationManager2.getInstance().updateVoiceText();
            DeviceConnectionManager.getInstance().requestStatusCheck();

            setViewVisibility(R.id.textView_Beidou, DeviceCommandBase.getInstance().isBluetooth() ? View.VISIBLE : View.GONE);

            if(getViewVisibility(R.id.textView_CustomCommand) == View.VISIBLE) {
                customSurveyTitle.setVisibility(View.GONE);
            }
            else {
                if(DeviceConnectionManager.getInstance().getConnectState() != IoCallback.ConnectResult.SUCCESS
                        && AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_CLOUD_MAP) {
                    setViewVisibility(R.id.textView_Empty, View.GONE);
                    setViewVisibility(R.id.linearLayout_Connect, View.VISIBLE);
                    customSurveyTitle.setVisibility(View.GONE);
                }
                else {
                    customSurveyTitle.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    //UI
    private void switchMenuType(MenuType menuType) {
        // Selects a top-level menu: unchecks the old radio button, checks the new one, shows the
        // TPS or device button by mode, updates the shortcut buttons of the ids that have them and
        // reloads the menu. A null type is ignored, which covers onResume before any menu was
        // chosen.
        if(menuType == null) {
            return;
        }

        // Looked up again because onConfigurationChanged replaces the whole layout.
        menuRecyclerView = findViewById(R.id.gridView_Menu);

        if(currentMenuType != menuType) {
            setMenuRadioChecked(currentMenuType, false);
            currentMenuType = menuType;
            setMenuRadioChecked(currentMenuType, true);
        }
        else {
            // The same type is checked again so the button matches after a layout rebuild.
            setMenuRadioChecked(currentMenuType, true);
        }

        setViewVisibility(R.id.radioButton_TPS, AppUtils.isTpsMode() ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.radioButton_Device, AppUtils.isTpsMode() ? View.GONE : View.VISIBLE);
        if(AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_CLOUD_MAP) {
            if(AppUtils.isShortcutEnabled()) {
                setViewVisibility(R.id.button_Shortcut, View.VISIBLE);
            }
            else {
                setViewVisibility(R.id.button_Shortcut, View.GONE);
            }
            setViewVisibility(R.id.button_Shortcut_1, View.GONE);
            setViewVisibility(R.id.button_Shortcut_2, View.GONE);
            setViewVisibility(R.id.button_Shortcut_3, View.GONE);
        }
        else if(AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_JALREZA_HUASI
            || AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_ALPHA_SURPRO_ZH
            || AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_JALREZA_JINGDIAN) {
            if(AppUtils.isShortcutEnabled()) {
                setViewVisibility(R.id.imageButton_CSC, View.VISIBLE);
            }
            else {
                setViewVisibility(R.id.imageButton_CSC, View.GONE);
            }
        }

        refreshMenu(currentMenuType);
    }

    /**
     * Marks the new-version entry with StringUtils.newLabel and refreshes the about menu when a
     * newer version exists, otherwise restores the plain label; nothing happens before the layout
     * and menus exist.
     */
    private void updateNewVersionMenu(boolean isNew) {
        CustomEventLayout customEventLayout = (CustomEventLayout) findViewById(R.id.linearLayout_New_Version);

        if (customEventLayout == null) {
            return;
        }

        if (deviceMenu == null || currentMenuType == null) {
            return;
        }

        if (isNew) {
            customEventLayout.setTitle(StringUtils.newLabel(getString(R.string.string_find_new_version)));
            deviceMenu.refreshMenu(MenuType.MENU_TYPE_SOFTWARE_ABOUT);
        } else {
            customEventLayout.setTitle(getString(R.string.string_find_new_version));
            deviceMenu.setSelectedMenu(MenuType.MENU_TYPE_SOFTWARE_ABOUT);
        }

        refreshMenu(currentMenuType);
    }

    /**
     * Same handling as RemoteServiceConnection; this is the connection bindCommonService binds,
     * and showExitDialog uses the remoteService it sets.
     */
    private class CommonServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            remoteService = ICommonInterface.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            remoteService = null;
        }
    }

    /**
     * Binds the common service by explicit class name. A failure is only logged and leaves
     * remoteService null, so the power-off request through it is skipped.
     */
    private void bindCommonService() {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.android.yoyo.yoyoservice",
                    "com.android.yoyo.yoyoservice.CommonService");
            secondaryServiceConnection = new CommonServiceConnection();
            bindService(intent, secondaryServiceConnection,
                    Service.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the DM service by action and package, then registers this activity as
     * SoftwareLicense's identity provider; getImei and getSerialNumber return empty strings until
     * the binder arrives.
     */
    private void bindDmService() {
        try {
            Intent intent = new Intent();
            intent.setAction("com.android.yoyointerface.IDmInterface");
            intent.setPackage("com.android.yoyo.yoyoservice");
            dmServiceConnection = new DmServiceConnection();
            bindService(intent, dmServiceConnection, Service.BIND_AUTO_CREATE);

            SoftwareLicense.getInstance().setProvider(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查权限
     */
    private boolean requestRequiredPermissions() {
        // Collects missing storage, phone state and fine location permissions, plus the three
        // Bluetooth permissions on API 31 and later, and requests them in one call with
        // permissionRequestCode. It returns true only when nothing is missing; otherwise startup
        // continues in onRequestPermissionsResult.
        ArrayList<String> permissionArray = new ArrayList<String>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionArray.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionArray.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {//未开启定位权限
            permissionArray.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                permissionArray.add(Manifest.permission.BLUETOOTH_CONNECT);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                permissionArray.add(Manifest.permission.BLUETOOTH_SCAN);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADVERTISE) != PackageManager.PERMISSION_GRANTED) {
                permissionArray.add(Manifest.permission.BLUETOOTH_ADVERTISE);
            }
        }

        if (permissionArray.size() > 0) {//有权限没有通过，需要申请
            ActivityCompat.requestPermissions(this, permissionArray.toArray(new String[permissionArray.size()]),
                    permissionRequestCode);
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Handles "download|<name>|<url>" share text: field 1 becomes ProjectName and field 2 DataUrl
     * for PointProjectDownloadActivity. Ids without project download support ignore it.
     */
    private void openProjectDownload(String data) {
        if(!AppUtils.getAppId().supportsProjectDownload() ) {
            return;
        }

        DelimitedRecord parser = new DelimitedRecord();
        parser.split(data, "\\|");

        Intent intent = new Intent(this, PointProjectDownloadActivity.class);
        intent.putExtra("ProjectName", parser.getString(1));
        intent.putExtra("DataUrl", parser.getString(2));

        startActivity(intent);
    }

    /**
     * Full shutdown: disconnects receiver and TPS links and network clients, closes the project
     * and function store, unregisters receivers, unbinds the DM service, releases NFC, returns to
     * the caller app if any, saves the shortcut position and ends the process. Each receiver or
     * binding is set to null after release so it is never released twice.
     */
    private void exitApp() {
        connectionBlocked = true;

        LocationHelper.pause();

        DeviceConnectionManager.getInstance().disconnect();
        TpsDeviceManager.getInstance().disconnect();
        ActivateNetworkClient.getInstance().stopClient();
        TpsClient.getInstance().close();
        PilingSocketClient.disconnect();
        ProjectManager.getInstance().closeProject();
        CustomFunctionStore.getInstance().close();

        if(functionReceiver!=null) {
            unregisterReceiver(functionReceiver);
            functionReceiver = null;
        }

        if (dmServiceConnection != null) {
            unbindService(dmServiceConnection);
            dmServiceConnection = null;
        }

        if (connectManager != null) {
            connectManager.release();
            connectManager = null;
        }

        if (bluetoothStateReceiver != null) {
            unregisterReceiver(bluetoothStateReceiver);
            bluetoothStateReceiver = null;
        }

        if (stateReceiver != null) {
            unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }

        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }

        if (AppUtils.callerAppName != null) {
            try {
                // The caller's package comes from the "package" extra, with a built-in default
                // when it is missing or empty.
                String packageName = getIntent().getStringExtra("package");
                if(packageName == null || packageName.isEmpty()) {
                    packageName = "com.greenvalley.liplan";
                }
                Intent resultIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                startActivity(resultIntent);
            } catch (Exception e) {

            }
        }

        // Remember the shortcut button position as a fraction of the visible frame
        ImageButton shortcutButton = findViewById(getShortcutButtonId());
        // Saved as fractions of the visible frame so positionRecordButton can restore it at
        // another size. Example: left 900 and right 1020 in a 1080-wide frame give centre 960 and
        // x about 0.889. Ids without a shortcut button pass -1, which finds no view, so nothing is
        // saved.
        if (shortcutButton != null) {
            Rect bound = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(bound);

            float x = (float) ((shortcutButton.getRight() + shortcutButton.getLeft()) / 2) / bound.width();
            float y = (float) ((shortcutButton.getBottom() + shortcutButton.getTop()) / 2) / bound.height();

            SettingsStore.getInstance().setShortcutPercentX(x);
            SettingsStore.getInstance().setShortcutPercentY(y);

            SettingsStore.getInstance().saveConfig();
        }

        System.exit(0);

        this.finish();
    }

    /**
     * Maps the app id to its floating shortcut button: button_Shortcut for CLOUD_MAP,
     * imageButton_CSC for four ids, and -1 (View.NO_ID) otherwise, so lookups for other ids return
     * null.
     */
    private int getShortcutButtonId() {
        if(AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_CLOUD_MAP) {
            return R.id.button_Shortcut;
        }
        else if(AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_JALREZA_HUASI
                || AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_GEO_POSITION
                || AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_ALPHA_SURPRO_ZH
                || AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_JALREZA_JINGDIAN) {
            return R.id.imageButton_CSC;
        }
        return -1;
    }

    /**
     * Makes the floating shortcut button draggable inside its parent. A touch that moves no more
     * than 8 px on both axes counts as a click and is passed to onClick on release; a larger move
     * drags the button by rewriting its RelativeLayout margins.
     */
    private void enableDraggableShortcutButton() {
        ImageButton shortcutButton = findViewById(getShortcutButtonId());
        if (shortcutButton == null) {
            return;
        }

        shortcutButton.setOnTouchListener(new View.OnTouchListener() {
            // Button size and the reused layout params are taken once, when the listener is
            // created.
            final int buttonSize = getResources().getDimensionPixelSize(getShortcutButtonId() == R.id.button_Shortcut ? R.dimen.main_record_button_size : R.dimen.main_save_button_width);
            final int halfSize = buttonSize / 2;
            float startX = 0;
            float startY = 0;
            float downX = 0;
            float downY = 0;
            boolean isMove = false;
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);

            boolean isInside(float x, float y, View view) {
                if(view == null) {
                    return false;
                }
                if (x > view.getLeft() && x < view.getRight() && y > view.getTop() && y < view.getBottom()) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {

                View parent = (View) shortcutButton.getParent();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = event.getRawX();
                        downY = event.getRawY();
                        isMove = false;
                        // startX and startY track the button centre in parent coordinates;
                        // raw-touch deltas are added to it while dragging.
                        startX = (shortcutButton.getLeft() + shortcutButton.getRight())/2;
                        startY = (shortcutButton.getTop() + shortcutButton.getBottom())/2;

                        shortcutButton.setPressed(true);
                    }
                    break;
                    //拖动时候
                    case MotionEvent.ACTION_MOVE: {
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;

                        // The first move beyond 8 px switches to dragging and applies the whole
                        // offset so far; downX and downY are then reset so later deltas are
                        // incremental.
                        if (isMove == false && (Math.abs(dx) > 8 || Math.abs(dy) > 8)) {
                            //小于8处理点击事件
                            isMove = true;
                            downX = event.getRawX();
                            downY = event.getRawY();
                        }

                        if(isMove) {
                            // A move that would bring the centre closer than half a button to any
                            // edge is dropped, which keeps the whole button inside the parent.
                            if(startX + dx < halfSize ||  parent.getWidth() - (startX + dx) < halfSize
                                    || startY + dy < halfSize ||  parent.getHeight() - (startY + dy) < halfSize) {
                                return true;
                            }

                            startY += dy;
                            startX += dx;

                            // Margins place a button-sized square around the centre: left is
                            // centre minus half the size, right is parent width minus centre minus
                            // half. Example: parent 1000, size 100 and centre 300 give left 250
                            // and right 650.
                            float left = startX - buttonSize / 2;
                            float right;
                            float top;
                            float bottom;

                            // A negative margin is clamped to 0 and the opposite margin recomputed
                            // so the centre stays where it is.
                            if (left < 0) {
                                left = 0;
                                right = parent.getWidth() - 2 * startX;
                            } else {
                                right = parent.getWidth() - (startX + buttonSize / 2);
                                if (right < 0) {
                                    right = 0;
                                    left = parent.getWidth() - 2 * (parent.getWidth() - startX);
                                }
                            }

                            top = startY - buttonSize / 2;
                            if (top < 0) {
                                top = 0;
                                bottom = parent.getHeight() - 2 * startY;
                            } else {
                                bottom = parent.getHeight() - (startY + buttonSize / 2);
                                if (bottom < 0) {
                                    bottom = 0;
                                    top = parent.getHeight() - 2 * (parent.getHeight() - startY);
                                }
                            }

                            // If clamping made the box non-square, both axes are rebuilt around
                            // the centre with half the smaller side as radius, so the button stays
                            // square.
                            if((parent.getWidth() - left - right) != (parent.getHeight() - top - bottom))
                            {
                                float d = Math.min(parent.getWidth() - left - right, parent.getHeight() - top - bottom) / 2;
                                right = parent.getWidth() - (startX + d);
                                bottom = parent.getHeight() - (startY + d);
                                top =  startY - d;
                                left =  startX - d;
                            }

                            layoutParams.setMargins((int) left, (int) top, (int) right, (int) bottom);

                            shortcutButton.setLayoutParams(layoutParams);
                            downX = event.getRawX();
                            downY = event.getRawY();
                        }
                    }
                    break;
                    case MotionEvent.ACTION_UP: {
                        // A release without dragging counts as a click on the shortcut button.
                        if(isMove == false) {
                            MainNavigationActivity.this.onClick(shortcutButton);
                        }
                        shortcutButton.setPressed(false);
                    }
                    break;
                }
                // Every event is consumed, so the button's own click handling does not run as
                // well.
                return true;
            }

        });
    }

	private BroadcastReceiver dcsReceiver = null;
	private final int timeoutMs = 3000;

	/**
	 * Restores the floating button once, on the first window focus, from the saved fractions.
	 * Example: x 0.5 and y 0.2 in a 1080x1920 frame with a 120 px button give centre (540, 384),
	 * left and right margins 480 and top 324; bottom stays 0. activityReady is set even when
	 * nothing moved, so there is no retry.
	 */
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

	/**
	 * Opens the most recent project off the main thread. MSG_SHOW_MENU shows the waiting layout
	 * first; the result posts 2 (MSG_CLEAR_DATA) on success or 3 (MSG_HIDE_MENU) on failure, and
	 * both paths end by setting loadingFinished. The location-server and CUSTOMIZE_B ids return
	 * here, so nothing in this path sets loadingFinished for them.
	 */
	private void checkProjectStatus() {
		if (AppUtils.getAppId() == AppId.APP_ID_LOCATION_SERVER || AppUtils.getAppId() == AppId.APP_ID_SURVEY_CUSTOMIZE_B) {
			return;
		}

		Thread databaseCheckTask = new Thread(new Runnable() {
			@Override
			public void run() {
				messageHandler.sendEmptyMessage(MSG_SHOW_MENU);
				boolean bResult = ProjectManager.getInstance().openRecentProject();
				messageHandler.sendEmptyMessage(bResult ? 2 : 3);
			}
		});
		databaseCheckTask.start();
	}

	/**
	 * Shows the logo in a rounded drawable. Only CLOUD_MAP has a tenant logo path; when the image
	 * cannot be opened or decoded, the drawable gets no bitmap and its corner radius is the height
	 * of the bundled app_logo resource.
	 */
	private void loadLogo() {
		ImageView imageView = (ImageView) findViewById(R.id.imageView_logo);
		Bitmap bitmap = null;
		try {
			String filePath = "";
			if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP) {
				filePath = TenantConfig.getInstance().getLogoImagePath();
			}
			FileInputStream logoStream = new FileInputStream(filePath);
			try {
				bitmap = BitmapFactory.decodeStream(logoStream);
			} finally {
				logoStream.close();
			}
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


	/**
	 * Wires the freshly inflated main layout: grid columns, gesture detection, long clicks, edge
	 * and sub buttons, shortcut buttons, radio listeners, the project title, the share list and
	 * the traffic timer. onConfigurationChanged calls it again after replacing the layout, so each
	 * step must be repeatable; deviceMenu and gestureDetector are created only once.
	 */
	private void setupMenu() {
		menuRecyclerView = findViewById(R.id.gridView_Menu);
		com.melvilor.base.MenuType mainMenuType = SoftwareSettings.getInstance().getDisplayMenuType();
		((CustomSurveyTitle) findViewById(R.id.linearLayout_Custom)).setBackVisible(false);

		// Layout mode 2 takes the column count from the display menu's view type; other modes use
		// its column count.
		if (AppUtils.getLayoutMode() == 2) {
			menuRecyclerView.setLayoutManager(new GridLayoutManager(this, mainMenuType.getViewType()));
		} else {
			menuRecyclerView.setLayoutManager(new GridLayoutManager(this, mainMenuType.getColumnCount()));
		}
		menuRecyclerView.setOnTouchListener(this);

		if (deviceMenu == null) {
			deviceMenu = new DeviceMenu(this);
		}

		if (gestureDetector == null) {
			gestureDetector = new GestureDetector(this, this);
		}

		deviceMenu.setOnItemClickListener(new CustomMenuGridAdapter.OnMenuLongClickListener() {
			@Override
			public boolean onMenuLongClick(MenuType menuType) {
				// A long press on MORE offers to share the menu configuration; a long press at the
				// top level, with no items open, switches to DISPLAY_SINGLE so items can be
				// dragged. Returning false leaves other long presses to the adapter.
				if (AppUtils.getAppId().isMenuLongClickDisabled()) {
					return false;
				}

				if (menuType == MenuType.MENU_TYPE_MORE) {
					onLongPress(null);
					return true;
				}
				
				if (!deviceMenu.hasMenuItems()) {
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

					// The login shortcut needs a successful receiver connection and one of the ids
					// that support cloud or device CORS, or APP_ID_SURVEY_ZX_KPL_SURVEY.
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

		// Same title rule as MSG_SHOW_PROJECT_NAME, except that here the local coordinate name is
		// left out in simplified mode rather than in TPS mode.
		if (ProjectManager.getInstance().getRemark().isEmpty()) {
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
			setViewText(R.id.textView_ProjectName, TextFormat.format2("%s[%s]", strProjectName, ProjectManager.getInstance().getRemark()));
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
		// The download entry appears only for ids with cloud CORS or code download.
		if (AppUtils.getAppId().isCloudCorsSupported() || AppUtils.getAppId().isCodeDownloadEnabled()) {
			itemListLayout.addItem(FunctionType.FUNCTION_TYPE_DOWNLOAD_CODE);
		}
		itemListLayout.refreshRows();

		CustomTimerView timerView = (CustomTimerView) findViewById(R.id.timerView_BlueRev);
		if (timerView != null) {
			timerView.setDrawBackground(2);
			timerView.setTextColor(Color.WHITE);
			// The traffic ring's maximum of 8000 matches the wrap in MSG_BLUE_TIMER.
			timerView.setMode(98);
			timerView.setMaxValue(8000);
		}
	}

	/**
	 * Creates the singletons and services the menus rely on, then builds the menus, starts opening
	 * the recent project and refreshes the title. Analytics start after a random delay of 4000 to
	 * 8999 ms, since nextInt(5000) gives 0 to 4999. Geoid files under assets/geoid are copied to
	 * the project geoid directory on each start; a failure is only logged.
	 */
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

		QxDeviceController.init(this);
		setupMenu();
		switchMenuType(MenuType.MENU_TYPE_MAIN_PROJECT);

		Random rand = new Random();
		messageHandler.sendEmptyMessageDelayed(MSG_APP_INIT, rand.nextInt(5000) + 4000);

		SDKInitializer.setAgreePrivacy(getApplicationContext(), true);
		SDKInitializer.initialize(getApplicationContext());

		SpeechHelper.getInstance().setContext(getApplicationContext());

		CodeLibraryManager.getInstance().loadLibraries();

		checkProjectStatus();
		refreshTitleBar();

		// 初始化Logo效果
		loadLogo();

		// The external function receiver is registered for two ids, each listening for its own
		// action.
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
				FileStorageUtils.copyAssetFile(this, "geoid/" + geoidFiles[i], ProjectManager.getInstance().getGeoidDir() + "/" + geoidFiles[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Android uids encode the user as uid / 100000, so 10123 belongs to user 0 and 1010123 to user
	 * 10. onCreate finishes the activity for any user other than 0.
	 */
	private boolean isMultiUserProfile() {
		int uid = android.os.Process.myUid();
		int appUserId = uid / 100000;
		return appUserId != 0;
	}


	/**
	 * Passes NFC tag data to the inherited onDeviceInfo.
	 */
	private void dispatchCommand(DeviceModel deviceModel, String command, String value) {
		onDeviceInfo(deviceModel, command, value);
	}

	/**
	 * True when the text has no CR or LF. registerDevice uses it so a server reply cannot add
	 * further lines to the device command it is placed into.
	 */
	private static boolean isSingleLine(String value) {
		return value.indexOf('\r') < 0 && value.indexOf('\n') < 0;
	}

	/**
	 * Registers the connected receiver when it reports a serial number, in two requests. The
	 * register service reply is written as SET,REGISTER followed by GET,EXPIREDATE; an HTTP GET
	 * for the serial's permission code writes SET,FUNCTION, GET,FUNCTION and GET,FEATURES when the
	 * JSON code is 200. Both replies run off the main thread and failures are dropped.
	 */
	private void registerDevice() {
		if (DeviceCommandBase.getInstance().deviceInfo.serialNumber.isEmpty()) {
			return;
		}

		try {
			RegisterServiceUtil.sendRegisterRequest(DeviceCommandBase.getInstance().deviceInfo.registerInfo, DeviceCommandBase.getInstance().deviceInfo.serialNumber,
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
						// Only a JSON code of 200 is used; any other code or a parse error leaves
						// the receiver unchanged.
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

	/**
	 * While true, isBackAllowed refuses back navigation.
	 */
	private boolean m_bWorkInPauseStatus;

	/**
	 * Checks every clipboard item for text starting with "download|". Each match opens the
	 * download and clears the clipboard, so the same code is not offered again on the next resume;
	 * items without text fail inside the inner catch and are skipped.
	 */
	private void pasteDownloadFromClipboard()
	{
		try
		{
			ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

			ClipData clipData = clip.getPrimaryClip();
			if (null == clipData)
			{
				return;
			}

			for (int i = 0; i < clipData.getItemCount( ); ++i)
			{
				String strText = "";

				try
				{
					strText = clipData.getItemAt(i).getText().toString( );
				}
				catch (Exception e)
				{
				}

				if (strText.indexOf("download|") == 0)
				{
					openProjectDownload(strText);
					clip.setPrimaryClip(ClipData.newPlainText(null, ""));
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	// Parses a shared coordinate system text (';'-separated sections, '|'-separated values) and opens the share result screen
	private void applyCoordinateSystemText(String coordinateSystem)
	{
		// Section 0 is the GEOCOORDSYSTEM marker and is not read; sections 1 to 10 hold the name,
		// ellipsoid, projection, datum, horizontal, height fit, vertical, geoid, position
		// correction and ITRF values.
		final DelimitedRecord cParameter = new DelimitedRecord();
		cParameter.split(coordinateSystem, ";");
		
		tagCoordinateSystemParameter coorPara = new tagCoordinateSystemParameter();
		
		coorPara.setName(cParameter.getString(1));
		
		DelimitedRecord data = new DelimitedRecord();
		
		//椭球参数
		data.split(cParameter.getString(2), "\\|");
		// Ellipsoid section: name, semi-major axis and flattening.
		tagEllipsoidParameter ellipsoidPara = coorPara.getEllipsoidParam();
		ellipsoidPara.setName(data.getString(0));
		ellipsoidPara.setSemiMajorAxis(data.getDouble(1));
		ellipsoidPara.setFlattening(data.getDouble(2));
		coorPara.setEllipsoidParam(ellipsoidPara);

		//投影参数
		data.split(cParameter.getString(3), "\\|");
		tagProjectParameter prjPara = coorPara.getProjectParam();
		// Projection type codes map to ProjectionType values; an unlisted code leaves the type as
		// it was. Fields 1 to 9 then fill the remaining projection values in order.
		int nProjectType = data.getInt(0);
		if(0 == nProjectType)
		{
			prjPara.setType(ProjectionType.ProjectType_Gauss);
			prjPara.setVersion(-1);
		}
		else if( 228 == nProjectType )
		{
			prjPara.setType(ProjectionType.PRJ_UTM);
			prjPara.setTN(0.0);
		}
		else if( 229 == nProjectType )
		{
			prjPara.setType(ProjectionType.PRJ_UTM);
			prjPara.setTN(1E07);
		}
		else if( 221 == nProjectType )
		{
			prjPara.setType(ProjectionType.PRJ_TRANSVERSE_MERCATOR);
		}
		else if( 222 == nProjectType )
		{
			prjPara.setType(ProjectionType.PRJ_TRANSVERSE_MERCATOR_SOUTH);
		}
		else if( 161 == nProjectType )
		{
			prjPara.setType(ProjectionType.PRJ_LAMBERT_CONFORMAL_CONIC_1SP);
		}
		else if( 162 == nProjectType )
		{
			prjPara.setType(ProjectionType.PRJ_LAMBERT_CONFORMAL_CONIC_2SP);
		}
		else if( 215 == nProjectType )
		{
			prjPara.setType(ProjectionType.PRJ_STEREA);
		}
		else if( 8 == nProjectType )
		{
			prjPara.setType(ProjectionType.ProjectType_Romania_30);
		}
		else if( 9 == nProjectType )
		{
			prjPara.setType(ProjectionType.ProjectType_Romania_70);
		}
		else if( 112 == nProjectType )
		{
			prjPara.setType(ProjectionType.PRJ_CASSINI);
		}
		else if( 213 == nProjectType )
		{
			prjPara.setType(ProjectionType.PRJ_STERE);
		}
		else if( 191 == nProjectType )
		{
			prjPara.setType(ProjectionType.PRJ_OMERC);
		}
		else if( 151 == nProjectType )
		{
			prjPara.setType(ProjectionType.PRJ_KROVAK);
		}
		else if( 151 == nProjectType )
		{
			prjPara.setType(ProjectionType.PRJ_TRANSVERSE_MERCATOR);
		}
		
		prjPara.setCentralMeridian(data.getDouble(1));
		prjPara.setTN(data.getDouble(2));
		prjPara.setGridAngle(data.getDouble(3));
		prjPara.setAzimuth(data.getDouble(4));
		prjPara.setReferenceLatitude(data.getDouble(5));
		prjPara.setParallel1(data.getDouble(6));
		prjPara.setParallel2(data.getDouble(7));
		prjPara.setProjectionHeight(data.getDouble(8));
		prjPara.setTE(data.getDouble(9));
		coorPara.setProjectParam(prjPara);

		//基准转换
		if( 7 < data.split(cParameter.getString(4), "\\|") )
		{
			// split returns the number of values, and each optional section is applied only above
			// its minimum count; the datum section needs more than 7.
			tagDatumTransformParameter datumPara = coorPara.getDatumParam();

			// Datum codes 0 to 5 choose the mode; any other code falls back to
			// TYPE_DATUM_BURSA_STRICT, the same as code 3.
			int nDatumType = data.getInt(0);
			if (0 == nDatumType)
			{
				datumPara.setMode(DatumType.TYPE_DATUM_BURSA);
			}
			else if (1 == nDatumType)
			{
				datumPara.setMode(DatumType.TYPE_DATUM_BURSA_ORIGIN);
			}
			else if (2 == nDatumType)
			{
				datumPara.setMode(DatumType.TYPE_DATUM_HELMERT);
			}
			else if (3 == nDatumType)
			{
				datumPara.setMode(DatumType.TYPE_DATUM_BURSA_STRICT);
			}
			else if (4 == nDatumType)
			{
				datumPara.setMode(DatumType.TYPE_DATUM_MOLODENSKY);
			}
			else if (5 == nDatumType)
			{
				datumPara.setMode(DatumType.TYPE_DATUM_HELMERT_ORIGIN);
			}
			else
			{
				datumPara.setMode(DatumType.TYPE_DATUM_BURSA_STRICT);
			}

			datumPara.setDX(data.getDouble(1));
			datumPara.setDY(data.getDouble(2));
			datumPara.setDZ(data.getDouble(3));
			datumPara.setRX(data.getDouble(4));
			datumPara.setRY(data.getDouble(5));
			datumPara.setRZ(data.getDouble(6));
			datumPara.setK(data.getDouble(7));
			datumPara.setX0(data.getDouble(8));
			datumPara.setY0(data.getDouble(9));
			datumPara.setZ0(data.getDouble(10));
			
			coorPara.setDatumParam(datumPara);
		}

		//水平改正
		if( 4 < data.split(cParameter.getString(5), "\\|"))
		{
			// Horizontal section, applied when it has more than 4 values: shifts, two parameters,
			// origin and a grid file name from field 12.
			tagHorizontalTransformParameter horiPara = coorPara.getHorizontalParam();
			horiPara.setMode(HorizontalType.TYPE_HORIZONTAL_TGO);  //TGO
			horiPara.setDN(data.getDouble(0));
			horiPara.setDE(data.getDouble(1));
			horiPara.setCa(data.getDouble(2));
			horiPara.setCk(data.getDouble(3));
			horiPara.setOrgN(data.getDouble(4));
			horiPara.setOrgE(data.getDouble(5));
			horiPara.setGridFile(data.getString(12));
			coorPara.setHorizontalParam(horiPara);
		}

		//地面高程拟合
		if( 6 < data.split(cParameter.getString(6), "\\|") )
		{
			tagVerticalTransformParameter verPara = coorPara.getVerticalParam();
			verPara.setMode(VerticalMode.TYPE_VERTUCAL_SURFACE); //surface
			
			tagHeightFitParameter fitHeightPara = verPara.getHeightFit();
			// The six surface coefficients are stored negated while the origin is kept as given;
			// for example a field of 0.012 becomes A0 = -0.012.
			fitHeightPara.setA0(-data.getDouble(0));
			fitHeightPara.setA1(-data.getDouble(1));
			fitHeightPara.setA2(-data.getDouble(2));
			fitHeightPara.setA3(-data.getDouble(3));
			fitHeightPara.setA4(-data.getDouble(4));
			fitHeightPara.setA5(-data.getDouble(5));
			fitHeightPara.setN0(data.getDouble(6));
			fitHeightPara.setE0(data.getDouble(7));
			verPara.setHeightFit(fitHeightPara);
			coorPara.setVerticalParam(verPara);
		}

		//垂直改正
		if( 4 < data.split(cParameter.getString(7), "\\|") )
		{
			tagVerticalTransformParameter verPara = coorPara.getVerticalParam();
			// Both height sections write the same vertical parameter, so when both are present
			// this TGO mode replaces the surface mode set just above.
			verPara.setMode(VerticalMode.TYPE_VERTUCAL_TGO); //TGO
			
			tagVerticalBalancingParameter verBlacePara = verPara.getVerBalancing();
			verBlacePara.setDH(data.getDouble(0));
			verBlacePara.setNorthSlope(data.getDouble(1));
			verBlacePara.setEastSlope(data.getDouble(2));
			verBlacePara.setOrgN(data.getDouble(3));
			verBlacePara.setOrgE(data.getDouble(4));
			verPara.setVerBalancing(verBlacePara);
			coorPara.setVerticalParam(verPara);
		}
		
		//geoid
		if( 1 < data.split(cParameter.getString(8), "\\|") )
		{
			tagVerticalTransformParameter verPara = coorPara.getVerticalParam();
			// Geoid mode and file are set on the same vertical parameter without changing its
			// mode.
			verPara.setGeoidMode(data.getInt(0));
			verPara.setGeoidFile(data.getString(1));
			coorPara.setVerticalParam(verPara);
		}
		
		//pos correct
		if( 2 < data.split(cParameter.getString(9), "\\|") )
		{
			tagCorrectParameter poseCorrect = coorPara.getCorrectParam();
			poseCorrect.setDN(data.getDouble(0));
			poseCorrect.setDE(data.getDouble(1));
			poseCorrect.setDh(data.getDouble(2));
			coorPara.setCorrectParam(poseCorrect);
		}

		//ITRF
		if( 5 < data.split(cParameter.getString(10), "\\|") )
		{
			tagItrfParameter itrfPara = coorPara.getItrfParam();
			// ITRF section: type code, source epoch, velocity flag and three velocity components.
			itrfPara.setType(ItrfType.fromValue(data.getInt(0)));
			itrfPara.setSrcEph(data.getDouble(1));
			itrfPara.setInputVelocity(data.getBoolean(2));
			itrfPara.setVelocityX(data.getDouble(3));
			itrfPara.setVelocityY(data.getDouble(4));
			itrfPara.setVelocityZ(data.getDouble(5));
			coorPara.setItrfParam(itrfPara);
		}

		// The assembled parameters go as text to the share result screen; nothing is applied to
		// the project here.
		Intent intent = new Intent(AppUtils.appContext, CoordinateSystemShareResultActivity.class);
		intent.putExtra("ShareFunctionType", com.melvilor.cloud.FunctionType.TYPE_FUNCTION_COORDINATE_SYSTEM_VALUE.getCode());
		intent.putExtra("DataContent", coorPara.toString());
		AppUtils.launchActivity(intent);
	}

	// Applies the current link settings and starts connecting; returns false while pairing, Wi-Fi joining or discovery is still pending
	private boolean startConnection() {
		// The config singleton depends on the valid device type, so TPS settings never reach this
		// receiver path.
		DeviceConnectConfig settings = getCurrentSoftwareSetting();

		if (settings.getDeviceType() == DeviceType2.TYPE_TPS) {
			return false;
		}

		DeviceLinkType eLinkType = settings.getLinkerType();
		ArrayList<DeviceLinkType> channels = settings.getModelType().getChannels();
		// Same channel fallback as in connectTpsDevice: a link the model does not offer becomes
		// its first channel.
		if (!channels.contains(eLinkType) && channels.size() > 0) {
			eLinkType = channels.get(0);
		}
		DeviceConnectionManager.getInstance().selectConnectionType(eLinkType, settings.getBluetoothType());
		DeviceConnectionManager.getInstance().setDeviceModel(settings.getModelType());

		String connectSetting = "";
		switch (eLinkType) {
			case BLUETOOTH:
			case BLUETOOTH_INSECURE:
			case BLUETOOTH_HI_TARGET:
			case BLUETOOTH_ZHD:
			case BLUETOOTH_CUSTOM:
			case BLUETOOTH_COM:
			case BLUETOOTH_LAICA:
			case BLUETOOTH_BLE:
			case BLUETOOTH_BLE_ALPHA:
			case BLUETOOTH_BLE_PIGO:
			case BLUETOOTH_BLE_CUSTOM:
			case BLUETOOTH_BLE_GIM:
			case BLUETOOTH_BLE_GDM:
			case BLUETOOTH_ALPHA_BLE:
			case BLUETOOTH_BLE_FMI:
			case BLUETOOTH_BLE_SOKKIA:
			case BLUETOOTH_BLE_ZV:
			case BLUETOOTH_BLE_YZBD:
			case BLUETOOTH_BLE_SOKKIA_NEW:
			case BLUETOOTH_ICEGPS_BLE:
			case BLUETOOTH_BLE_JMS:
			case BLUETOOTH_ALLY_NAV_BLE:
			case BLUETOOTH_QXWZ_SDK:
			case BLUETOOTH_SOUTH_SDK:
			case BLUETOOTH_HITARGET_SDK:
				if (settings.getBluetoothName().length() <= 0) {
					return false;
				}

				// Most Bluetooth links connect straight to the stored name and address.
				// BLUETOOTH_BLE_ALPHA, BLUETOOTH_ALLY_NAV_BLE and BLUETOOTH_BLE_FMI do so only
				// when one of the two low bits of the stored Bluetooth type is set; otherwise the
				// device is found by discovery first.
				if ((eLinkType != DeviceLinkType.BLUETOOTH_BLE_ALPHA && eLinkType != DeviceLinkType.BLUETOOTH_ALLY_NAV_BLE && eLinkType != DeviceLinkType.BLUETOOTH_BLE_FMI) || (settings.getBluetoothType() & 3) > 0) {
					connectSetting = StringUtils.format2("%s|%s", settings.getBluetoothName(), settings.getBluetoothAddress());
				} else {
					IntentFilter filterDiscoveryStarted = new IntentFilter();
					filterDiscoveryStarted.addAction(BluetoothDevice.ACTION_FOUND);
					filterDiscoveryStarted.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
					filterDiscoveryStarted.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

					// The discovery receiver is registered once; BluetoothStateReceiver completes
					// the connection when it sees the device.
					if (bluetoothStateReceiver == null) {
						bluetoothStateReceiver = new BluetoothStateReceiver();
						registerReceiver(bluetoothStateReceiver, filterDiscoveryStarted);
					}

					BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					if (mBluetoothAdapter != null) {
						// A disabled adapter is switched on and discovery starts from the STATE_ON
						// broadcast; an enabled adapter starts discovery now. This attempt returns
						// false either way.
						if (!mBluetoothAdapter.isEnabled()) {
							mBluetoothAdapter.enable();
						} else {
							mBluetoothAdapter.startDiscovery();
						}
					}
					return false;
				}
				break;

			case USB:
				connectSetting = StringUtils.format2("%s|%d", settings.getUsbName(), settings.getUsbBaud());
				break;

			case WIFI_TCP:
			case NETWORK_TCP:
				connectSetting = StringUtils.format2("%s:%d", settings.getTcpIp(), settings.getTcpPort());
				break;

			case NETWORK_UDP:
				connectSetting = StringUtils.format2("%s:%d:%d", settings.getDeviceIp(), settings.getRevPort(), settings.getSendPort());
				break;

			case NETWORK_NTRIP_CLINT:
				// Same five-field NTRIP option format as in connectTpsDevice, with a different
				// constant host and last field.
				connectSetting = StringUtils.format2("%s:%d:%s:%s:%s", "debug.caster.example", 4060,
						settings.getRemoteDevice(), SoftwareLicense.getInstance().getProductName(), "NTRIP_PASSWORD");
				break;

			case DEBUG:
				connectSetting = settings.getDebugConfig();
				break;

			case WIFI_GEO:
			case WIFI_TERSUS:
			case WIFI_QUECTEL:
			case WIFI_QXWZ_SDK:
			case WIFI_SOUTH_SDK:
			case WIFI_HITARGET_SDK:
			case WIFI_LX_SLAM:
			case WIFI_ZX:
			case WIFI_TX:
			case WIFI_HI_TARGET:
			case WIFI_ZKZT:
			case WIFI_ALPHA:
			case WIFI_ZV:
			case GREEN_VALLEY_SDK:
				connectSetting = StringUtils.format2("%s|%s", settings.getWifiName(), settings.getWifiAddress());
				break;
			case WIFI_GEOMAX:
			case ZEROMQ_GREEN_VALLEY:
				connectSetting = settings.getTcpIp();
				break;

			case DEMO:
			case DEMO_ZX:
			case DEMO_UNKNOWN:
			case DEMO_HEADING:
			case DEMO_SOUTH:
			case DEMO_QXWZ_SDK:
				connectSetting = settings.getDemoDeviceConfig();
				break;

			default:
				if (eLinkType.isComPort()) {
					connectSetting = StringUtils.format2("%s|%d", settings.getComName(), settings.getComBaud());
				}
				break;
		}

		// The option text is handed to the connection manager here; the Bluetooth and Wi-Fi checks
		// below may still return before auto-reconnect is turned on.
		bluetoothReady = false;
		DeviceConnectionManager.getInstance().writeText(connectSetting);
		// For Bluetooth-primary links an unbonded device is paired first: the pairing receiver is
		// registered once, createBond starts and the waiting layout appears. pairingPending lets
		// message 767, when it arrives, poll the bond and retry the connection.
		if (eLinkType.isBluetoothPrimary()) {
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			BluetoothDevice devIce = mBluetoothAdapter.getRemoteDevice(settings.getBluetoothAddress());
			if (devIce.getBondState() == BluetoothDevice.BOND_NONE) {
				if (stateReceiver == null) {
					IntentFilter filter = new IntentFilter();
					filter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
					stateReceiver = new BluetoothBondReceiver();
					registerReceiver(stateReceiver, filter);
				}
				devIce.createBond();
				bluetoothReady = true;
				pairingPending = true;
				// MSG_SHOW_WAITING is posted after bonding starts, so pairing progress is handled
				// through the message handler.
				messageHandler.sendEmptyMessage(MSG_SHOW_WAITING);
				return false;
			}
		} else if (eLinkType.isWifi()) {
			// If the phone is not on the configured SSID, a join runs on a worker thread and
			// wifiConnectCallback calls startConnection again on success; special device types
			// skip the join. This attempt returns false either way.
			if (!WifiConnectHelper.isCurrentSsid(settings.getWifiName(), true)) {
				if (!WifiConnectHelper.isSpecialDeviceType()) {
					wifiConnectHelper = new WifiConnectHelper();
					new Thread(new Runnable() {
						@Override
						public void run() {
							if (wifiConnectHelper != null) {
								wifiConnectHelper.startConnect(getCurrentSoftwareSetting().getWifiName(), wifiConnectCallback);
							}
						}
					}).start();
				}
				return false;
			}
		}

		// With the connection text complete the hide event is posted, and auto-reconnect is
		// enabled only when the app settings allow device connection.
		EventDispatcher.postHide( );

		if (AppUtils.getAppSettings().isDeviceConnectEnabled()) {
			DeviceConnectionManager.getInstance().setAutoReconnect(true);
		}
		return true;
	}

	/**
	 * Identity for SoftwareLicense from the DM service: value 0 and value 1 joined with "+" when
	 * both are non-empty, so "A" and "B" give "A+B" and only "B" gives "B". It is empty while the
	 * service is unbound, and each read fails independently.
	 */
	@Override
	public String getImei() {
		String id = "";
		if (dataSource != null) {
			try {
				String deviceId = dataSource.getValueAt(0);
				if (deviceId != null && !deviceId.isEmpty()) {
					id = deviceId;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				String subscriberId = dataSource.getValueAt(1);
				if (subscriberId != null && !subscriberId.isEmpty()) {
					if (!id.isEmpty()) {
						id = id + "+";
					}

					id = id + subscriberId;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return id;
	}

	/**
	 * Same permission set as requestRequiredPermissions, checked without prompting; false at the
	 * first missing one.
	 */
	@Override
	protected boolean hasRequiredPermissions() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			return false;
		}

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return false;
		}

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return false;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}

			if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}

			if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADVERTISE) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}

		return true;
	}

	@Override
	protected boolean isBackAllowed() {
		if (m_bWorkInPauseStatus) {
			return false;
		}
		return super.isBackAllowed();
	}

	private CustomDialog customDialog;
	/**
	 * True only for the task-root instance that passed onCreate's checks. onDestroy releases the
	 * shared NFC helper only when this is set, so a duplicate instance that finishes early leaves
	 * the helper alone.
	 */
	private boolean nfcHelperOwner = false;

	/**
	 * Serial number from the DM service for SoftwareLicense; empty when the service is unbound,
	 * returns null or empty, or throws.
	 */
	@Override
	public String getSerialNumber() {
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

	/**
	 * Picks the connect config singleton for the valid device type: TPS, SLAM and local each have
	 * their own, every other type uses DeviceConnectConfig. startConnection, connectTpsDevice,
	 * message 767 and the Bluetooth receiver all read from it.
	 */
	protected DeviceConnectConfig getCurrentSoftwareSetting() {
		DeviceConnectConfig softwareSetting;

		switch (SoftwareSettings.getInstance().getValidDeviceType()) {
		case TYPE_TPS:
			softwareSetting = TpsDeviceConnectConfig.getInstance();
			break;
		case TYPE_SLAM:
			softwareSetting = SlamDeviceConfig.getInstance();
			break;
		case TYPE_LOCAL:
			softwareSetting = LocalDeviceConnectConfig.getInstance();
			break;
		default:
			softwareSetting = DeviceConnectConfig.getInstance();
			break;
		}
		return softwareSetting;
	}

	/**
	 * Only the newly checked button acts, since unchecking the previous one also fires this
	 * callback. TPS and device buttons both open the device menu; an unknown id passes null, which
	 * switchMenuType ignores.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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
			// Toggles the three shortcut sub-buttons, using button 2's visibility as the state.
			// Button 1 (the login shortcut) shows only with a successful receiver connection.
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
			// Inside a submenu, back returns to the stored display mode; at the top level it asks
			// to exit.
			if (deviceMenu != null && deviceMenu.hasMenuItems()) {
				applyMenuMode(deviceMenu.getSelectedPosition());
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

				// CLOUD_MAP fills the edge menu with tenant company data and a tappable tel: link
				// for the tenant phone number.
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
			// Only CLOUD_MAP shares a download link; other ids just close the edge menu.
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

	/**
	 * Rebuilds the UI after a configuration change by inflating the layout again, so every view
	 * reference and listener is set up anew through setupMenu. The splash stays hidden, grid
	 * columns follow the new orientation, and the previous menu type and display mode are
	 * restored.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		setContentView(R.layout.activity_main_navigation);

		setViewVisibility(R.id.linearLayout_Splash, View.GONE);

		setupMenu();
		updateNewVersionMenu(VersionChecker.hasNewerVersion());

		com.melvilor.base.MenuType displayMenu = SoftwareSettings.getInstance().getDisplayMenuType();
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			menuRecyclerView.setLayoutManager(new GridLayoutManager(this, displayMenu.getLandscapeColumnCount()));
		} else {
			menuRecyclerView.setLayoutManager(new GridLayoutManager(this, displayMenu.getColumnCount()));
		}

		switchMenuType(currentMenuType);

		// This runs after setupMenu, which is expected to leave deviceMenu non-null.
		applyMenuMode(deviceMenu.getSelectedPosition());
		refreshTitleBar();
	}

	/**
	 * Only the task root runs startup; other instances finish at once, as do instances running for
	 * a secondary Android user. The caller app name and language come from the launching intent,
	 * and initMainScreen runs now or after the permission result.
	 */
	@RequiresApi(api = Build.VERSION_CODES.O)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// When screen settings apply, the root instance creates a new shared NFC helper before
		// super.onCreate runs.
		if (shouldApplyScreenSettings()) {
			if (isTaskRoot()) {
				CommonBaseActivity.connectManager = new NfcDeviceHelper();
			}
		}

		super.onCreate(savedInstanceState);

		if (!isTaskRoot()) {
			finish();
			return;
		}
		nfcHelperOwner = true;
		if (isMultiUserProfile()) {
			finish();
			return;
		}

		// A null "app" extra means a normal launch; it decides the splash skip, back button and
		// exit behaviour.
		AppUtils.callerAppName = getIntent().getStringExtra("app");
		AppUtils.language = LanguageType.fromLegacyCode(getIntent().getIntExtra("language", -1));

		if (!requestRequiredPermissions()) {
			return;
		}

		initMainScreen();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 82 (MSG_OPEN_PHOTO_TX) reopens the photo screen through the handler.
		if (requestCode == MSG_OPEN_PHOTO_TX) {
			messageHandler.sendEmptyMessage(MSG_OPEN_PHOTO_TX);
			return;
		}
		// The factory setting result is forwarded as an intent with the returned level, defaulting
		// to MODE_PRIVATE, which is 0.
		if (requestCode == MenuType.MENU_TYPE_TPS_DEVICE_FACTORY_SETTING.getCode() && data != null) {
			try {
				Intent intents = new Intent();
				intents.setAction("free.software.surveyad.simplesurvey_factorysetting_action");
				intents.addCategory("free.software.surveyad.simplesurvey_factorysetting_category");
				intents.putExtra("SEC_LEVEL", data.getIntExtra("LevelValue", MODE_PRIVATE));
				intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intents);

			} catch (Exception e) {
				showPrompt(e.toString());
			}
			return;
		}
		else if ((MSG_BLUE_TIMER & 0xFFFF) == requestCode && (100 == resultCode)) {
			// Request code 6 with result 100: TPS-check apps run MSG_TPS_CHECK, pad-family apps
			// set connecting so the next FIX_TYPE_FIXEDPOS position raises the rover prompt.
			if (AppUtils.getAppId().isTpsCheckApp() || AppUtils.getAppId().isTpsCheckFamily()) {
				this.messageHandler.sendEmptyMessage(MSG_TPS_CHECK);
			} else if (AppUtils.getAppId().isPadFamily()) {
				connecting = true;
			}
			return;
		} else if (MenuType.MENU_TYPE_DEVICE_COMMUNICATION.getCode() == requestCode && data != null) {
			ReceiverProfile deviceParameter = new ReceiverProfile();
			deviceParameter.parseConfig(data.getStringExtra("DeviceParameter"));

			// When the returned profile uses UHF with a different channel, a copy keeps the
			// receiver's current channel index before the rover settings screen opens.
			if (deviceParameter.connection.linkType == DataLinkType.UHF && DeviceCommandBase.getInstance().workState.connection.protocolConfig.channelIndex != deviceParameter.connection.protocolConfig.channelIndex) {
				ReceiverProfile profile = new ReceiverProfile();
				profile.copyFrom(deviceParameter);
				profile.connection.protocolConfig.channelIndex = DeviceCommandBase.getInstance().workState.connection.protocolConfig.channelIndex;

				deviceParameter = profile;
			}

			Intent roverModeSettingActivityIntent = new Intent(this, RoverModeSettingActivity.class);
			roverModeSettingActivityIntent.putExtra("DeviceParameter", deviceParameter.toString());
			startActivity(roverModeSettingActivityIntent);
			return;
		}

		// Codes handled above return before the base class sees them; all other results also reach
		// super.onActivityResult.
		super.onActivityResult(requestCode, resultCode, data);

		if (FunctionType.FUNCTION_TYPE_DOWNLOAD_CODE.getOrdinal() == requestCode && data != null) {
			Intent intent = new Intent(this, DownloadShareDataActivity.class);
			intent.putExtra("downloadUrl", data.getStringExtra("downloadUrl"));
			intent.putExtra("fileName", data.getStringExtra("fileName"));
			intent.putExtra("fileSize", data.getLongExtra("fileSize", 0));
			intent.putExtra("expireTime", data.getStringExtra("time"));
			this.startActivity(intent);
		} else if (MenuType.MENU_TYPE_SOFTWARE_SETTING.getCode() == requestCode) {
			// After software settings, screen settings and button labels are applied again, the
			// share list is rebuilt, the work mode reset, the grid rebuilt if the item layout
			// changed, and location sharing started or stopped to match the setting.
			applyScreenSettings();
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

			EntityLayer.getInstance().setWorkMode(com.melvilor.survey.WorkMode2.WORK_MODE_NULL);

			com.melvilor.base.MenuType displayMenu = SoftwareSettings.getInstance().getDisplayMenuType();
			// The grid is rebuilt only when the adapter's item layout differs from the display
			// type's; orientation 2 (landscape) uses the landscape column count.
			if (menuAdapter != null && menuAdapter.getItemLayoutRes() != displayMenu.getItemLayoutRes()) {

				if (AppUtils.getOrientation() == 2) {
					menuRecyclerView.setLayoutManager(new GridLayoutManager(this, displayMenu.getLandscapeColumnCount()));
				} else {
					menuRecyclerView.setLayoutManager(new GridLayoutManager(this, displayMenu.getColumnCount()));
				}

				switchMenuType(currentMenuType);
			}

			if (SoftwareSettings.getInstance().isLocationServerEnabled()) {
				DeviceConnectionManager.getInstance().startLocationShare();
			} else {
				DeviceConnectionManager.getInstance().stopLocationShare();
			}
			return;
		} else if (com.melvilor.cloud.FunctionType.TYPE_FUNCTION_MENU_CONFIG.getCode() == requestCode) {
			com.melvilor.base.MenuType displayMenu = SoftwareSettings.getInstance().getDisplayMenuType();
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

		// Anything else is treated as a zxing scan result: download codes, GEOCOORDSYSTEM texts
		// and JSON objects are handled here, and other contents go to QrShareHandler.
		com.google.zxing.integration.android.IntentResult codeScanner = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
		if (codeScanner != null) {
			String shareCode = codeScanner.getContents();
			if (shareCode != null) {
				if (shareCode.indexOf("download|") == 0) {
					openProjectDownload(shareCode);
					return;
				}

				if (shareCode.indexOf("GEOCOORDSYSTEM;") == 0) {
					applyCoordinateSystemText(shareCode);
					return;
				}

				// JSON share text must start with {" and its first "} must be its last two
				// characters. It is read as NTRIP settings from username, password, address, port
				// and selectedMountpoint; parse failures are ignored.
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

	/**
	 * Releases what this activity owns on destruction; most link teardown happens in exitApp
	 * instead.
	 */
	@Override
	protected void onDestroy() {
		if (functionReceiver != null) {
			unregisterReceiver(functionReceiver);
			functionReceiver = null;
		}

		SpeechHelper.getInstance().shutdown();

		BluetoothHelper.getInstance().release();

		// The root instance releases and clears the shared NFC helper, because only it creates
		// it.
		NfcDeviceHelper nfcDeviceHelper = CommonBaseActivity.connectManager;
		if (nfcDeviceHelper != null && nfcHelperOwner) {
			nfcDeviceHelper.release();
			CommonBaseActivity.connectManager = null;
		}

		QxDeviceController.release();

		super.onDestroy();
	}

	public void onEventMainThread(ConnectResultEvent event) {
		if (event == null) {
			return;
		}

		// The connect result is passed on through the handler as MSG_CONNECT_DONE, carrying a boolean
		// "success".
		Message msg = new Message();
		Bundle msgData = new Bundle();
		msgData.putBoolean("success", event.isSuccess());
		msg.what = MSG_CONNECT_DONE;
		msg.setData(msgData);

		messageHandler.sendMessage(msg);
	}


	/**
	 * Swipes switch top-level menus only at the top level. A fling counts when its horizontal
	 * distance exceeds four touch slops and twice the vertical one. Right swipes map code c to ((c
	 * + 6) % 4) + 1, giving 1 to 4 and 2 to 1; left swipes use (c % 4) + 1, giving 1 to 2 and 4 to
	 * 1. On CLOUD_MAP a right swipe opens the edge menu.
	 */
	@Override
	public boolean onFling(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
		if (null == end || null == start) {

		} else {
			// X轴上方向的手势距离
			float disX = end.getX() - start.getX();
			// Y轴上方向的手势距离
			float disY = end.getY() - start.getY();

			float groldSlide = ViewConfiguration.get(this).getScaledTouchSlop() * 4;
			boolean isSlideY = (Math.abs(disY * 2) < Math.abs(disX));

			if (deviceMenu.hasMenuItems()) {
				return false;
			}

			if ((disX > groldSlide) && isSlideY) {
				// 从X轴左方向右方向滑动

				if (AppUtils.getAppId().isCloudMap()) {
					onClick(findViewById(R.id.linearLayout_EdgeButton));
					return true;
				}

				int currentMenuCode = currentMenuType.getCode();
				MenuType newMenuType = MenuType.fromCode(((currentMenuCode + 6) % 4) + 1);
				switchMenuType(newMenuType);
				return true;

			} else if ((disX < (0 - groldSlide)) && isSlideY) {
				// 从X轴右方向左方向滑动
				int currentMenuCode = currentMenuType.getCode();
				MenuType newMenuType = MenuType.fromCode((currentMenuCode % 4) + 1);
				switchMenuType(newMenuType);
				return true;

			}
		}
		return false;
	}

    /**
     * Back or the finish shortcut works in order: close the submenu, close the edge menu, ignore
     * the key while waiting, return from a submenu to the display mode, and only then ask to exit;
     * the key is never passed to the base class.
     */
    @Override
    public boolean onKeyDown(int nKeyCode, KeyEvent event) {
        if (nKeyCode == KeyEvent.KEYCODE_BACK
                || ShortCutSettings.getInstance().containsShortCut(nKeyCode, FunctionType.FUNCTION_FINISH)) {
            View view = findViewById(R.id.linearLayout_SubMenu);
            if (null != view && view.getVisibility() == View.VISIBLE) {
                // 隐藏子菜单
                view.setVisibility(View.GONE);
                return true;
            }
            view = findViewById(R.id.linearLayout_EdgeMenu);
            if (null != view && view.getVisibility() == View.VISIBLE) {
                // 隐藏边菜单
                view.setVisibility(View.GONE);
                return true;
            }

            view = findViewById(R.id.waittingLayout);
            if (null != view && view.getVisibility() == View.VISIBLE) {
                // 正在等待
                return true;
            }

            if (null != deviceMenu && deviceMenu.hasMenuItems()) {
                applyMenuMode(deviceMenu.getSelectedPosition());
                return true;
            }

            showExitDialog();
            return true;
        }

        // These shortcuts open survey or stakeout directly from the top level. They require
        // deviceMenu to be set.
        if (ShortCutSettings.getInstance().containsShortCut(nKeyCode, FunctionType.FUNCTION_TYPE_MAP_POINT_SURVEY)) {
            deviceMenu.openMenuItem(MenuType.MENU_TYPE_NULL, MenuType.MENU_TYPE_SURVEY_POINT_SURVEY);
            return true;
        }

        if (ShortCutSettings.getInstance().containsShortCut(nKeyCode, FunctionType.FUNCTION_TYPE_MAP_POINT_STAKEOUT)) {
            deviceMenu.openMenuItem(MenuType.MENU_TYPE_NULL, MenuType.MENU_TYPE_SURVEY_POINT_STATEOUT);
            return true;
        }

        return super.onKeyDown(nKeyCode, event);
    }

    /**
     * Offers to share the main menu configuration at the top level; the upload screen is started
     * with R.id.button_Share as request code.
     */
    @Override
    public void onLongPress(MotionEvent arg0) {
        if (deviceMenu.hasMenuItems()) {
            return;
        }

        // 询问是否分享主菜单配置
        MessageDialog dialog = new MessageDialog(
                        MainNavigationActivity.this,
                        R.string.string_prompt,
                        R.string.string_prompt_share_main_menu,
                        R.string.button_ok,
                        R.string.button_cancel)
                .setListener(
                        new MessageDialog.OnDialogButtonListener() {
                            @Override
                            public void onPositiveClick(View _Goto, DialogInterface dialog, int whichButton) {
                                StringBuilder stringBuider = new StringBuilder();
                                stringBuider.append(MainMenuConfig.getInstance().toString());

                                Intent intent = new Intent();
                                intent.setClass(MainNavigationActivity.this, ShareDataUploadActivity.class);
                                intent.putExtra("ShareFunctionType", com.melvilor.cloud.FunctionType.TYPE_FUNCTION_MENU_CONFIG.getCode());
                                intent.putExtra("ShareContent", stringBuider.toString());
                                startActivityForResult(intent, R.id.button_Share);
                            }

                            @Override
                            public void onNegativeClick(View button, DialogInterface dialog, int whichButton) {}
                        });
        dialog.showQuietly();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * All permissions granted continues startup through initMainScreen; any denial shows a dialog
     * that opens the app settings page or exits.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode && permissions.length > 0) {
            boolean allGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }

            if (allGranted) {
                initMainScreen();
            } else {
                // 没有足够的权限
                MessageDialog messageDialog = new MessageDialog(
                                this,
                                R.string.string_permission_dialog_title,
                                R.string.string_permission_dialog_message,
                                R.string.button_setting,
                                R.string.button_exit,
                                false)
                        .setListener(
                                new MessageDialog.OnDialogButtonListener() {
                                    @Override
                                    public void onNegativeClick(View view, DialogInterface di, int which) {
                                        exitApp();
                                    }

                                    @Override
                                    public void onPositiveClick(View view, DialogInterface di, int which) {
                                        // 进入系统应用设置界面，手动打开权限
                                        Uri uri = Uri.parse("package:" + getPackageName());
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                                        startActivity(intent);
                                    }
                                });
                messageDialog.showQuietly();
            }
        }
    }

    /**
     * On each return the texts are set for the current language, then menu, new-version mark,
     * project title and title bar are refreshed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!shouldApplyScreenSettings()) {
            return;
        }

        applyLanguage();

        setViewText(R.id.textView_Connect, getString(R.string.string_connect_device_click));
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_MERIDIAN_NFIELD) {
            setViewText(R.id.radioButton_Project, getString(R.string.main_menu_home));
        } else {
            setViewText(R.id.radioButton_Project, getString(R.string.main_menu_project));
        }
        setViewText(R.id.radioButton_Device, getString(R.string.main_menu_device));

        setViewText(R.id.radioButton_TPS, getString(R.string.main_menu_device));

        setViewText(R.id.radioButton_Survey, getString(R.string.main_menu_survey));

        setViewText(R.id.radioButton_Tools, getString(R.string.main_menu_tools));

        switchMenuType(currentMenuType);
        updateNewVersionMenu(VersionChecker.hasNewerVersion());

        // Same title rule as MSG_SHOW_PROJECT_NAME, taking the coordinate system name from
        // CoordSystemController.
        String projectTitle = "";
        String projectName = ProjectManager.getInstance().getProjectName();
        if (ProjectManager.getInstance().getRemark().isEmpty()) {
            String coordSystemName;
            if (ProjectManager.getInstance().getCoordSystemType() == CoordSystemType.SYSTEM_TYPE_LOCAL
                    && AppUtils.getAppId() == AppId.APP_ID_SURVEY_K_PAD
                    && !AppUtils.isTpsMode()) {
                coordSystemName = CoordSystemController.getInstance().getName();
            } else {
                coordSystemName = "";
            }
            if (!coordSystemName.isEmpty() && !coordSystemName.equals(projectName)) {
                projectTitle = TextFormat.format2("%s[%s]", projectName, coordSystemName);
            } else {
                projectTitle = projectName;
            }
        } else {
            projectTitle =
                    TextFormat.format2("%s[%s]", projectName, ProjectManager.getInstance().getRemark());
        }
        setViewText(R.id.textView_ProjectName, projectTitle);

        refreshTitleBar();

        // Pending project notices are posted only after the second initialisation stage has
        // finished. This keeps an early onResume from triggering MSG_PASTE_DOWNLOAD.
        if (this.loadingFinished) {
            if (ProjectManager.getInstance().isProjectOpened()) {
                messageHandler.sendEmptyMessage(MSG_PASTE_DOWNLOAD);
            }
        }
    }

    /**
     * The detector's result is returned; onDown returns false, so a touch that starts no gesture
     * stays unconsumed and the list still scrolls and receives clicks.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * The button has a width only after layout, so positioning runs here rather than in onCreate.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        positionRecordButton();
    }

    public void onEventMainThread(TpsConnectResultEvent event) {
        if (event == null) {
            return;
        }

        // The result is passed to the handler as MSG_TPS_CHECK with a "success" flag, so the
        // connection outcome is handled in the handler's order.
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putBoolean("success", event.isSuccess());

        message.what = MSG_TPS_CHECK;
        message.setData(bundle);
        messageHandler.sendMessage(message);
    }

    /**
     * Updates the lock or aim button in TPS mode and drives the auto-TPS waiting layout of the
     * current activity: state 2 restarts waiting when idle, other states hide it once finished.
     */
    public void onEventMainThread(LockStateEvent event) {
        if (event == null) {
            return;
        }

        if (AppUtils.isTpsMode()) {
            ((CustomSurveyTitle) findViewById(R.id.linearLayout_Custom))
                    .setRightImageButton(
                            getString(event.isLocked() ? R.string.string_tps_locked : R.string.string_tps_aim),
                            getDrawable(event.isLocked() ? R.drawable.icon_white_lock : R.drawable.icon_menu_tps_aim_auto));
        }

        CustomAutoTpsWaittingLayout waittingLayout =
                (CustomAutoTpsWaittingLayout) AppUtils.currentActivity.findViewById(R.id.autoTpsSurveyWaittingLayout);
        if (waittingLayout != null) {
            if (event.getState() == 2) {
                waittingLayout.restartWaitingIfIdle();
            } else {
                waittingLayout.hideIfFinished();
            }
        }
    }

    /**
     * A device change refreshes title and menu and queues the network binding check; the SOUTH_SDK
     * command type queues a second check.
     */
    public void onEventMainThread(DeviceChangedEvent event) {
        if (event == null) {
            return;
        }

        refreshTitleBar();
        messageHandler.sendEmptyMessage(255);
        refreshMenu(currentMenuType);

        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SOUTH_SDK) {
            messageHandler.sendEmptyMessage(255);
        }
    }

    public void onEventMainThread(RefreshEvent event) {
        if (event == null) {
            return;
        }

        refreshTitleBar();
        refreshMenu(currentMenuType);
    }

    /**
     * Code 255 requests the network binding check and 0 is ignored; other codes show their label,
     * with built-in Chinese texts for codes 50 to 58 when the UI is Chinese. While a prompt is
     * open, new messages are appended on new lines instead of opening another dialog.
     */
    public void onEventMainThread(CodeEvent event) {
        if (event == null) {
            return;
        }

        if (event.getCode() == 255) {
            messageHandler.sendEmptyMessage(255);
            return;
        }

        if (0 == event.getCode()) {
            return;
        }

        String sInfo = event.getLabel();

        if (AppUtils.isChineseLanguage()) {
            switch (event.getCode()) {
                case 50:
                    sInfo = "打桩机设备不存在！";
                    break;

                case 51:
                    sInfo = "打桩事件解析错误！";
                    break;

                case 52:
                    sInfo = "打桩开始时间错误！";
                    break;

                case 53:
                    sInfo = "打桩开始时间或结束时间错误！";
                    break;

                case 54:
                    sInfo = "打桩状态错误！";
                    break;

                case 55:
                    sInfo = "打桩开始时间不能晚于结束时间！";
                    break;

                case 56:
                    sInfo = "打桩设备流量卡续费解析错误！";
                    break;

                case 57:
                    sInfo = "流量卡续费支付下单参数错误！";
                    break;

                case 58:
                    sInfo = "微信扫码支付下单失败！";
                    break;

                default:
                    break;
            }
        }

        if (alertDialog != null && alertDialog.isShowing() && promptText != null) {
            promptText.setText(promptText.getText().toString() + "\r\n" + sInfo);
            return;
        }

        promptText = new TextView(this);
        promptText.setText(sInfo);
        promptText.setTextColor(Color.BLACK);
        promptText.setTextSize(18);

        // Both buttons dismiss the dialog and clear promptText and alertDialog, so the next code
        // opens a new dialog.
        alertDialog =
                new MessageDialog(AppUtils.context, promptText, getString(R.string.string_prompt), null, getString(R.string.button_ok))
                        .setCancelable(false)
                        .setListener(
                                new MessageDialog.OnDialogButtonListener() {
                                    @Override
                                    public void onPositiveClick(View v, DialogInterface dialog, int which) {
                                        promptText = null;

                                        if (alertDialog != null && alertDialog.isShowing()) {
                                            alertDialog.dismiss();
                                        }

                                        alertDialog = null;

                                        MessageDialog.hideMainActivityBars();
                                    }

                                    @Override
                                    public void onNegativeClick(View v, DialogInterface dialog, int which) {
                                        promptText = null;

                                        if (alertDialog != null && alertDialog.isShowing()) {
                                            alertDialog.dismiss();
                                        }

                                        alertDialog = null;

                                        MessageDialog.hideMainActivityBars();
                                    }
                                })
                        .buildDialog();

        alertDialog.show();
    }

    /**
     * Only one move warning dialog exists at a time; events arriving while it is open do nothing.
     */
    public void onEventMainThread(MoveWarningEvent event) {
        if (event == null) {
            return;
        }

        if (moveWarningDialog == null) {
            moveWarningDialog =
                    new MessageDialog(
                            AppUtils.currentActivity,
                            getString(R.string.string_prompt),
                            getString(R.string.string_base_move_warning_prompt),
                            null,
                            getString(R.string.button_ok))
                            .setCancelable(false)
                            .setListener(
                                    new MessageDialog.OnDialogButtonListener() {
                                        @Override
                                        public void onNegativeClick(View view, DialogInterface di, int which) {
                                            if (moveWarningDialog != null && moveWarningDialog.isShowing()) {
                                                moveWarningDialog.dismiss();
                                            }

                                            moveWarningDialog = null;
                                            MessageDialog.hideMainActivityBars();
                                        }

                                        @Override
                                        public void onPositiveClick(View view, DialogInterface dialog, int whichButton) {
                                            if (moveWarningDialog != null && moveWarningDialog.isShowing()) {
                                                moveWarningDialog.dismiss();
                                            }

                                            moveWarningDialog = null;
                                            MessageDialog.hideMainActivityBars();
                                        }
                                    })
                            .buildDialog();
            moveWarningDialog.show();
        }
    }

    /**
     * Shows a notice (OK only) or a calibration prompt (recalibrate or ignore). A notice appears
     * only while no calibration prompt exists and updates an open notice rather than stacking.
     * When the event carries both texts, a thread polls every 100 ms until the first dialog is
     * closed, then passes the second text to postFileOpen.
     */
    public void onEventMainThread(PromptEvent event) {
        if (event == null) {
            return;
        }

        if (!event.getNoticeMessage().isEmpty() && promptDialog == null) {
            if (confirmDialog != null && confirmDialog.isShowing() && messageView != null) {
                messageView.setText(event.getNoticeMessage());
                return;
            } else {
                messageView = new TextView(this);
                messageView.setText(event.getNoticeMessage());
                messageView.setTextColor(Color.BLACK);
                messageView.setTextSize(18);

                confirmDialog =
                        new MessageDialog(
                                        AppUtils.currentActivity,
                                        messageView,
                                        getString(R.string.string_prompt),
                                        null,
                                        getString(R.string.button_ok))
                                .setCancelable(false)
                                .setListener(
                                        new MessageDialog.OnDialogButtonListener() {
                                            @Override
                                            public void onNegativeClick(View view, DialogInterface di, int which) {
                                                messageView = null;

                                                if (confirmDialog != null && confirmDialog.isShowing()) {
                                                    confirmDialog.dismiss();
                                                }

                                                confirmDialog = null;
                                                MessageDialog.hideMainActivityBars();
                                            }

                                            @Override
                                            public void onPositiveClick(View view, DialogInterface dialog, int whichButton) {
                                                messageView = null;

                                                if (confirmDialog != null && confirmDialog.isShowing()) {
                                                    confirmDialog.dismiss();
                                                }

                                                confirmDialog = null;
                                                MessageDialog.hideMainActivityBars();
                                            }
                                        })
                                .buildDialog();
                confirmDialog.show();
            }

            if (!event.getCalibrationMessage().isEmpty()) {
                new Thread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // wait until dialog is closed
                                        while (confirmDialog != null) {
                                            try {
                                                Thread.sleep(100);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        EventDispatcher.postFileOpen(event.getCalibrationMessage(), "");
                                    }
                                })
                        .start();
            }

        } else if (!event.getCalibrationMessage().isEmpty()) {
            if (promptDialog != null && promptDialog.isShowing() && messageView != null) {
                messageView.setText(event.getCalibrationMessage());

            } else {
                messageView = new TextView(this);
                messageView.setText(event.getCalibrationMessage());
                messageView.setTextColor(Color.BLACK);
                messageView.setTextSize(18);

                promptDialog =
                        new MessageDialog(
                                        AppUtils.currentActivity,
                                        messageView,
                                        getString(R.string.string_prompt),
                                        getString(R.string.button_recalibration),
                                        getString(R.string.button_ignore))
                                .setCancelable(false)
                                .setListener(
                                        new MessageDialog.OnDialogButtonListener() {
                                            @Override
                                            public void onNegativeClick(View view, DialogInterface di, int which) {
                                                messageView = null;

                                                if (promptDialog != null && promptDialog.isShowing()) {
                                                    promptDialog.dismiss();
                                                }

                                                promptDialog = null;
                                                MessageDialog.hideMainActivityBars();
                                            }

                                            @Override
                                            public void onPositiveClick(View view, DialogInterface dialog, int whichButton) {
                                                messageView = null;

                                                if (promptDialog != null && promptDialog.isShowing()) {
                                                    promptDialog.dismiss();
                                                }

                                                promptDialog = null;
                                                MessageDialog.hideMainActivityBars();

                                                // 重新计算点校参数
                                                Intent intent = new Intent(AppUtils.currentActivity, BaseCorrectParameterCalculateActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                                AppUtils.startActivity(intent);
                                            }
                                        })
                                .buildDialog();
                promptDialog.show();
            }

            if (!event.getNoticeMessage().isEmpty()) {
                new Thread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // wait until dialog is closed
                                        while (promptDialog != null) {
                                            try {
                                                Thread.sleep(100);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        EventDispatcher.postFileOpen("", event.getNoticeMessage());
                                    }
                                })
                        .start();
            }
        }
    }

    /**
     * Any MenuType event reloads the project menu and checks its button without changing
     * currentMenuType.
     */
    public void onEventMainThread(MenuType menuType) {
        MenuType menuTypeTop = MenuType.MENU_TYPE_MAIN_PROJECT;
        refreshMenu(menuTypeTop);
        setMenuRadioChecked(menuTypeTop, true);
    }

    public void onEventMainThread(ProjectChangedEvent event) {
        if (event == null) {
            return;
        }

        messageHandler.sendEmptyMessage(MSG_CHECK_CONNECT);
    }

    public void onEventMainThread(MenuChangedEvent event) {
        if (event == null) {
            return;
        }

        messageHandler.sendEmptyMessage(MSG_DEVICE_COMMAND);
    }

    public void onEventMainThread(StateChangedEvent event) {
        if (event == null) {
            return;
        }

        messageHandler.sendEmptyMessage(MSG_TPS_CONNECTED);
    }

    public void onEventMainThread(EventMessages.FileOpenEvent event) {
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("FilePath", event.getPath());

        message.what = MSG_OPEN_FILE;
        message.setData(bundle);
        messageHandler.sendMessage(message);
    }

    /**
     * Updates the battery view from TPS or receiver data and plays the low-battery alarm below 20
     * % when not charging. Two values "a|b" use the higher one, so "15|60" gives 60 and no alarm;
     * a single value has "%" removed, so "18%" gives 18 and an alarm.
     */
    public void onEventMainThread(TitleRefreshEvent event) {
        // battery amount (bottom)
        PowerView powerView = (PowerView) findViewById(R.id.powerView);
        if (null != powerView) {
            boolean isCharging = false;
            String batteryAmount = "";
            if (AppUtils.isTpsMode()) {
                batteryAmount = TpsCommand.getInstance().tpsData.batteryLevel;
            } else {
                isCharging = DeviceCommandBase.getInstance().deviceInfo.charging;
                batteryAmount = DeviceCommandBase.getInstance().deviceInfo.batteryLevel;
            }

            powerView.setBatteryInfo(batteryAmount, isCharging);
            powerView.invalidate();

            if (!isCharging && batteryAmount != null && !batteryAmount.isEmpty()) {
                // 低于20%电量，报警提示
                int batteryPercent = 0;
                if (batteryAmount.contains("|")) {
                    // 有两组电量，取最高电量
                    String[] batteryArray = batteryAmount.split("\\|");
                    int[] batteryValueArray = new int[2];
                    batteryValueArray[0] = (batteryArray != null && batteryArray.length > 0) ? GeoMath.parseInt(batteryArray[0]) : 0;
                    batteryValueArray[1] = (batteryArray != null && batteryArray.length > 1) ? GeoMath.parseInt(batteryArray[1]) : 0;
                    batteryPercent = Math.max(batteryValueArray[0], batteryValueArray[1]);

                } else {
                    batteryPercent = GeoMath.parseInt(batteryAmount.replace("%", ""));
                }

                // 手机电池电量
                if (!(batteryPercent > 0)) {
                    // A value that does not parse above 0 falls back to the handset's own battery
                    // capacity, read only from API 21.
                    try {
                        BatteryManager batteryManager = (BatteryManager) AppUtils.currentActivity.getSystemService(BATTERY_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            batteryPercent = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                        }
                    } catch (Exception e) {
                    }
                }

                if (batteryPercent > 0 && batteryPercent < 20) {
                    WaveAlarmController.getInstance().playDistanceAlarm(batteryPercent);
                }
            }
        }
    }

	private boolean optionFlag;

	
	//位置信息更新事件
	public void onEventMainThread(LocationUpdateEvent locationEvent)
	{
		// Receiver position update: refreshes the title, re-queries static mode when due, paces
		// tilt commands and decides whether a tilt initialisation screen is needed. TPS mode
		// ignores it.
		if(null == locationEvent)
			return;

		//全站仪模式，跳过不处理
		if (AppUtils.isTpsMode())
			return;

		((CustomSurveyTitle)findViewById(R.id.linearLayout_Custom)).refreshStatus();
		
		// In static mode for ZX or TX command types, when (offset + 1) × timeout / 1000 exceeds
		// frequency + 18 the mode is queried again. Example: offset 4, timeout 5000 and frequency
		// 5 give 25, which exceeds 23, so GET,MODE is sent.
		if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ZX 
				|| DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_TX)
		{
			//判断当前是静态模式
			if (DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Static)
			{
				RadioConfig radioConfig = DeviceCommandBase.getInstance().workState.staticSetting;
				
				if (radioConfig.frequency > 0)
				{
					double interval = (radioConfig.offset + 1) * radioConfig.timeout / 1000.0;
					
					if (interval > radioConfig.frequency + 18)
					{
						String command_get = "GET,MODE\r\n";
						DeviceConnectionManager.getInstance().sendString(command_get);
					}
	
				}
			}
		}
		
		// TX receivers post state 1, which StateEvent may turn into a device registration.
		if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_TX)
		{
			EventDispatcher.postState(1);
		}
		
		// While connecting, a FIX_TYPE_FIXEDPOS position triggers the rover prompt.
		if (this.connecting)
		{
			if (LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_FIXEDPOS)
			{
				messageHandler.sendEmptyMessage(MSG_ROVER_PROMPT);
			}
		}
		
		int statusFlag = LocationManager2.getInstance().getTiltState();
		
		DeviceType3 fmiType = DeviceCommandBase.getInstance().getFmiType();
		// The GEO tilt type skips both the command pacing and the initialisation check below.
		if (fmiType == DeviceType3.TYPE_GEO)
		{
			return;
		}
		
		if (fmiType == DeviceType3.TYPE_UNICORE)
		{
			// Commands are due when bits 0 and 26 of the tilt state are set, the position type is
			// FIX_TYPE_FIXED, FIX_TYPE_PPP or FIX_TYPE_FIXED_TAP, and no commands are queued;
			// lastActionTime adds the 2.5 s pacing.
			if ((statusFlag & 0x01) > 0
					&& ((statusFlag >> 26) & 0x01) > 0
					&& (LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_FIXED || LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_PPP || LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_FIXED_TAP)
					&& CommandResponseHandler.getInstance().getQueueSize() <= 0)
			{
				if (System.currentTimeMillis() - lastActionTime>2500)
				{
					lastActionTime = System.currentTimeMillis();
					
					ArrayList<CommandItem> listCommand	= new ArrayList<CommandItem>();
					if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ALPHA)
					{
						// Each command waits for its echo header "@GNSS,<command>,OK" (the status
						// log waits for its log header) with 3 retries and a timeout of 5.
						CommandItem slantMeasCommand = new CommandItem();
						slantMeasCommand.command = "SET,DEVICE.SLANTMEAS,ON";
						slantMeasCommand.responseHeader = TextFormat.format2("@GNSS,%s,OK", slantMeasCommand.command);
						slantMeasCommand.retryCount = 3;
						slantMeasCommand.timeout = 5;
						listCommand.add(slantMeasCommand);

						CommandItem slantApbCommand = new CommandItem();
						slantApbCommand.command = "SET,IMU.SLANTAPB,ON";
						slantApbCommand.responseHeader = TextFormat.format2("@GNSS,%s,OK", slantApbCommand.command);
						slantApbCommand.retryCount = 3;
						slantApbCommand.timeout = 5;
						listCommand.add(slantApbCommand);
						
						CommandItem slantStatusCommand = new CommandItem();
						slantStatusCommand.command = "LOG,SLANTSTATUSB,ONTIME,1HZ";
						slantStatusCommand.responseHeader = "@GNSS,LOG,SLANTSTATUSB";
						slantStatusCommand.retryCount = 3;
						slantStatusCommand.timeout = 5;
						listCommand.add(slantStatusCommand);
						
						//杆高
						CommandItem poleHeightCommand = new CommandItem();
						// The pole height uses the antenna height formatted by
						// formatWithPrecision.
						poleHeightCommand.command = TextFormat.format2("SET,DEVICE.POLE_HEIGHT,%s", TextFormat.formatWithPrecision(AntennaConfig.getInstance().getHeight(), true));
						poleHeightCommand.responseHeader = TextFormat.format2("@GNSS,%s,OK", poleHeightCommand.command);
						poleHeightCommand.retryCount = 3;
						poleHeightCommand.timeout = 5;
						listCommand.add(poleHeightCommand);
					}
					else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_SINGULAR
							|| DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_SINGULAR_P2)
					{
						listCommand.addAll(DeviceCommand2.getInstance().getAntennaCommands(
								 AntennaConfig.getInstance().getMeasureModeType(), AntennaConfig.getInstance().getAdjustedHeight(), AntennaConfig.getInstance().getCorrectedHeight()));
					}
					
					if(listCommand.size()>0)
					{
						// replaceItems puts the new list in the queue before sending starts.
						CommandResponseHandler.getInstance().replaceItems(listCommand);
						CommandResponseHandler.getInstance().startSending();
					}
				}
			}
			else
			{
				lastActionTime = System.currentTimeMillis();
			}
		}
		else if (fmiType == DeviceType3.TYPE_POLE)
		{
			if ((statusFlag & 0x01) > 0
					&& ((statusFlag >> 26) & 0x01) > 0
					&& (LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_FIXED || LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_PPP || LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_FIXED_TAP)
					&& CommandResponseHandler.getInstance().getQueueSize() <= 0)
			{
				if (System.currentTimeMillis() - lastActionTime>2500)
				{
					lastActionTime = System.currentTimeMillis();
					
					ArrayList<CommandItem> listCommand	= new ArrayList<CommandItem>();
					if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ALPHA)
					{
						//初始化IMU指令
						CommandItem imuInitCommand = new CommandItem();
						imuInitCommand.command = "SET,IMU.INIT";
						imuInitCommand.responseHeader = TextFormat.format2("@GNSS,%s,OK", imuInitCommand.command);
						imuInitCommand.retryCount = 3;
						imuInitCommand.timeout = 5;
						listCommand.add(imuInitCommand);
					}
					
					if(listCommand.size()>0)
					{
						CommandResponseHandler.getInstance().replaceItems(listCommand);
						CommandResponseHandler.getInstance().startSending();
					}
				}
			}
			else
			{
				lastActionTime = System.currentTimeMillis();
			}
		}
		else if (fmiType == DeviceType3.TYPE_TERSUS)
		{
			//判断倾斜模式是否正确
			if (statusFlag == 0 && SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS && (LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_FIXED || LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_PPP || LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_FIXED_TAP)
					&& CommandResponseHandler.getInstance().getQueueSize() <= 0)
			{
				// For TERSUS the trigger is tilt state 0 while the coordinate sensor mode is
				// MODE_SENSOR_INS. The antenna mode is set to Pole and saved if needed, then "tilt
				// on <height>" is sent with the height to four decimals and a timeout of 9.
				if (System.currentTimeMillis() - lastActionTime>2500)
				{
					lastActionTime = System.currentTimeMillis();
					
					ArrayList<CommandItem> listCommand	= new ArrayList<CommandItem>();
					CommandItem tiltCommand = new CommandItem();
					if (AntennaConfig.getInstance().getMeasureMode() != AntennaType2.Pole)
					{
						AntennaConfig.getInstance().setMeasureMode(AntennaType2.Pole);
						AntennaConfig.getInstance().save();
					}
					tiltCommand.command = TextFormat.format2("tilt on %.4f", AntennaConfig.getInstance().getHeight());
					tiltCommand.responseHeader = "<tilt";
					tiltCommand.retryCount = 3;
					tiltCommand.timeout = 9;
					listCommand.add(tiltCommand);
					
					if(listCommand.size()>0)
					{
						CommandResponseHandler.getInstance().replaceItems(listCommand);
						CommandResponseHandler.getInstance().startSending();
					}
				}
			}
			else
			{
				lastActionTime = System.currentTimeMillis();
			}
		}
		else if (fmiType == DeviceType3.TYPE_COMNAV)
		{
			if ((statusFlag & 0x01) > 0
					&& ((statusFlag >> 26) & 0x01) > 0
					&& (LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_FIXED || LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_PPP || LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_FIXED_TAP)
					&& CommandResponseHandler.getInstance().getQueueSize() <= 0)
			{
				if (System.currentTimeMillis() - lastActionTime>2500)
				{
					lastActionTime = System.currentTimeMillis();
					
					ArrayList<CommandItem> listCommand	= new ArrayList<CommandItem>();
					if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_SINGULAR
							|| DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_SINGULAR_P2)
					{
					}
					
					if(listCommand.size()>0)
					{
						CommandResponseHandler.getInstance().replaceItems(listCommand);
						CommandResponseHandler.getInstance().startSending();
					}
				}
			}
			else
			{
				lastActionTime = System.currentTimeMillis();
			}
		}
		else if (fmiType == DeviceType3.TYPE_ALLYNAV_V2 
				|| fmiType == DeviceType3.TYPE_HI_TARGET
				|| fmiType == DeviceType3.TYPE_JMS)
		{
			if ((statusFlag & 0x01) > 0
					&& ((statusFlag >> 26) & 0x01) > 0
					&& (LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_FIXED || LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_PPP || LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_FIXED_TAP)
					&& CommandResponseHandler.getInstance().getQueueSize() <= 0)
			{
				if (System.currentTimeMillis() - lastActionTime>2500)
				{
					lastActionTime = System.currentTimeMillis();
					
					ArrayList<CommandItem> listCommand	= new ArrayList<CommandItem>();

					if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_ALLYNAV_V2)
					{
						CommandItem imuCommand = new CommandItem();
						if (((statusFlag >> 26) & 0x01) > 0)
						{
							imuCommand.command = "SET ININIT";
							imuCommand.responseHeader = "@SET ININIT";
						}
						else
						{
							//打开固定后校正IMU指令
							imuCommand.command = "SET CALIB";
							imuCommand.responseHeader = "@SETCALIB";
						}
						imuCommand.retryCount = 3;
						imuCommand.timeout = 5;
						listCommand.add(imuCommand);
					}
					else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_HI_TARGET_V200 
							|| DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_HI_TARGET_V300
							|| DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_HI_TARGET_SDK)
					{
						//倾斜测量模式，固定解时启动
						CommandItem tiltCommand = new CommandItem();
						// HI_TARGET command types get a tilt-on command answered by a "<SET "
						// header.
						tiltCommand.command = "HSET CFG TILT ON";
						tiltCommand.responseHeader = "<SET ";
						tiltCommand.retryCount = 3;
						tiltCommand.timeout = 5;
						listCommand.add(tiltCommand);
					}
					else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_JMS)
					{
					}
					
					if(listCommand.size()>0)
					{
						CommandResponseHandler.getInstance().replaceItems(listCommand);
						CommandResponseHandler.getInstance().startSending();
					}
				}
			}
			else
			{
				lastActionTime = System.currentTimeMillis();
			}
		}

		//正在向下位机发送指令时，不检测是否需要初始化倾斜
		if (CommandResponseHandler.getInstance().getQueueSize() <= 0
				&& !DeviceConnectionManager.getInstance().isAntennaDialogShown()
				&& !TiltSurveyInitializeActivity.active)
		{
			//判断是否需要倾斜初始化
			if ((statusFlag & 0x405) > 0)
			{
				// Initialisation screens are considered only when no commands are queued, no
				// antenna dialog is up, no initialise screen is active and any of bits 0, 2 or 10
				// (mask 0x405) is set; the stop-IMU setting suppresses them.
				if (SoftwareSettings.getInstance().isStopImuPushing())
				{
					return;
				}

				//倾斜模块初始化
				Intent it = null;
				// Bit 10 opens the magnetic screen; bits 0 or 2 with one of the three position
				// types open an initialise screen chosen by bit 30 and the command type, with bit
				// 3 suppressing the generic and FMI variants. lastFinishTime must be 0 or less, so
				// a finished screen is not reopened until the bits clear.
				if ((statusFlag & 0x400) > 0 && 0 >= TiltSurveyMagneticActivity.lastFinishTime)
				{
					it = new Intent(AppUtils.currentActivity,TiltSurveyMagneticActivity.class);
				}
				else if ((statusFlag & 0x05) > 0 && 0 >= TiltSurveyInitializeActivity.lastFinishTime
						&& (LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_FIXED
							|| LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_PPP
							|| LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_FIXED_TAP))
				{
					if ((statusFlag & 0x40000000) != 0)
					{
						if ((statusFlag & 0x08) > 0)
						{
							return;
						}
						it = new Intent(AppUtils.currentActivity,TiltSurveyInitializeActivity_Fmi.class);
					}
					else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_COMNAV
							|| DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_JMS)
					{
						it = new Intent(AppUtils.currentActivity,TiltSurveyInitializeActivity_ComNav.class);
					}
					else if (DeviceCommand2.getInstance().getType().isHiTarget())
					{
						it = new Intent(AppUtils.currentActivity,TiltSurveyInitializeActivity_HiTarget.class);
					}
					else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_EMLID_REACH_RS3)
					{
						it = new Intent(AppUtils.currentActivity,TiltSurveyInitializeActivity_Emilid.class);
					}
					else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ALPHA 
							|| DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_SINGULAR
							|| DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_SINGULAR_P2)
					{
						if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_UNICORE)
						{
							it = new Intent(AppUtils.currentActivity,TiltSurveyInitializeActivity_Unicore.class);
						}
						else
						{
							if ((statusFlag & 0x08) > 0)
							{
								return;
							}
							it = new Intent(AppUtils.currentActivity,TiltSurveyInitializeActivity.class);
						}
					}
					else
					{
						if ((statusFlag & 0x08) > 0)
						{
							return;
						}
						it = new Intent(AppUtils.currentActivity,TiltSurveyInitializeActivity.class);
					}
				}
				
				//启动Activity
				if (null != it)
				{
					// The screen starts only while a point survey activity is in front.
					if (AppUtils.currentActivity instanceof MainPointSurveyActivity || AppUtils.currentActivity instanceof TextPointSurveyActivity)
						startActivity(it);
				}
			}
		}
		
		//清除标志
		if ((statusFlag & 0x400) <= 0)
		{
			// Clearing lastFinishTime when the bits drop re-arms the prompt for the next time they
			// are set.
			TiltSurveyMagneticActivity.lastFinishTime = 0;
		}
		if ((statusFlag & 0x05) <= 0)
		{
			TiltSurveyInitializeActivity.lastFinishTime = 0;
		}
	}
	
	
	
	//角度信息更新事件
	public void onEventMainThread(AngleEvent angleEvent)
	{
		if(null == angleEvent)
			return;

		//非全站仪模式，跳过不处理
		if (!AppUtils.isTpsMode())
			return;
		
		double horizontalAngle = angleEvent.getHorizontalAngle();
		// The vertical angle gets the TPS orientation offset and passes through normalizeAngle360
		// before display; the horizontal angle is shown as received.
		double verticalAngle = GeoMath.normalizeAngle360(angleEvent.getVerticalAngle()+TpsOrientationSetup.getInstance().getAngleOffset()); 
		((CustomSurveyTitle)findViewById(R.id.linearLayout_Custom)).refreshTpsAngle(horizontalAngle ,verticalAngle);
	}
	
	
	//标志信息更新事件
	public void onEventMainThread(NetworkFlagEvent networkflagEvent)
	{
		// Opens compass calibration once when the flag is set and a target is active;
		// calibrationFinished is set before starting, so later flags do not reopen it.
		if(null == networkflagEvent)
			return;
		
		//未选择目标点时，跳出
		if (!WorkModeManager.getInstance().hasActiveTarget())
			return;
		
		if(networkflagEvent.getFlag())
		{
			//弹出磁力计校正窗口
			if(!CompassCalibrationActivity.calibrationFinished)
			{
				CompassCalibrationActivity.calibrationFinished = true;

				Intent intent = new Intent(this,CompassCalibrationActivity.class);
				this.startActivity(intent);
			}
		}
	}
	
	//连接变化事件
	public void onEventMainThread(ConnectionChangedEvent connectionUpdateEvent)
	{
		if(null == connectionUpdateEvent)
			return;

		refreshMenu(currentMenuType);
	}
	
	//向外设发送数据发送后，触发事件
	public void onEventMainThread(DataEvent dataEvent)
	{
		// Counts bytes for the traffic indicator, ignoring events from another work mode. Counts
		// group by wall-clock second: 100 and 50 bytes at 12.3 s and 12.8 s give 150, and an event
		// at 13.1 s restarts the total at its own length.
		if(null == dataEvent)
			return;
		
		if (dataEvent.getWorkMode() != DeviceCommandBase.getInstance().workState.workMode)
			return;
		
		if ( lastLengthTime / 1000 == System.currentTimeMillis() / 1000 )
		{
			tempCounter += dataEvent.getLength();
		}
		else
		{
			lastLengthTime = System.currentTimeMillis();
			tempCounter = dataEvent.getLength();
		}
		
		Message message = new Message();  
	    Bundle bundle = new Bundle();  
	    bundle.putInt("length", dataEvent.getLength()); 
	    bundle.putInt("totalLength", tempCounter);

	    // MSG_BLUE_TIMER carries the length of this event and the running total for the current second.
	    message.what=MSG_BLUE_TIMER;
	    message.setData(bundle);  
	    messageHandler.sendMessage(message);
	}
	
	/**
	 * Forwards counts 80 to 111 and 767 as handler messages, but only while this activity is
	 * current and its waiting layout is visible; otherwise the waiting state is closed and nothing
	 * is forwarded.
	 */
	public void onEventMainThread(CountValueEvent countValueEvent)
	{
		//等待界面未显示时关闭等待
		if (null == countValueEvent || AppUtils.currentActivity  != this || getVisibility(R.id.waittingLayout) != View.VISIBLE)
		{
			showWaiting(false);
			return;
		}
		
		if (!((countValueEvent.getCount() >= 80 && countValueEvent.getCount() <= 111) || countValueEvent.getCount() == 767))
		{
			return;
		}
		
		if (messageHandler != null)
			messageHandler.sendEmptyMessage(countValueEvent.getCount());
	}

	
	/// 接收到点名信息后，跳转保存数据窗口
	public void onEventMainThread(NamedPointEvent namedPointEvent)
	{
		// Opens the SLAM point save screen unless one is already active. The data line holds name,
		// minX, minY, minZ, maxY, maxX and maxZ with four decimals inside a
		// MultiPointAverageRecord, and the point name is the next serial after the last stakeout
		// point using the configured step.
		if (null == namedPointEvent)
			return;

		if(!SlamPointSaveActivity.isActive)
		{
			//创建数据
			String strData = TextFormat.format2(
				"%s,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f",
				namedPointEvent.getName(),
				namedPointEvent.getMinX(),
				namedPointEvent.getMinY(),
				namedPointEvent.getMinZ(),
				namedPointEvent.getMaxY(),
				namedPointEvent.getMaxX(),
				namedPointEvent.getMaxZ());
			
			MultiPointAverageRecord	recordAverage	= new MultiPointAverageRecord();
			recordAverage.addLine(strData);
			
			//启动画面保存数据
			Intent intent = new Intent();
			intent.putExtra("PointName", TextFormat.nextSerial(StakeoutManager.getInstance().getLastPointName(), PointSurveyConfig.getInstance().getPointNameAddStep()));
			intent.putExtra("PointCode", "");
			intent.putExtra("SlamPositionData", recordAverage.toBytes());
			intent.setClass(this, SlamPointSaveActivity.class);
			
			this.startActivity(intent);
		}
	}

    // laser data
    public void onEventMainThread(DistanceEvent event) {
        // Stores a laser distance with the current location into the shared laserRecord when one
        // exists. Distances below 0.0001 are dropped for all types and GartaTor types also drop
        // those below 0.05; ZX and SOUTH variants are stored under TYPE_ZX and TYPE_SOUTH.
        if (event == null || event.getDistance() < 0.0001) {
            return;
        }

        final DeviceType4 deviceType = DeviceCommandBase.getInstance().getProtocolType();

        if (deviceType.isGartaTor()) {
            if (event.getDistance() < 0.05) return;

            if (CustomFunctionReceiver.laserRecord != null) {
                CustomFunctionReceiver.laserRecord.surveyRecord.copyFrom(LocationManager2.getInstance().getRecord());
                CustomFunctionReceiver.laserRecord.setLaserData(DeviceCommandBase.getInstance().getProtocolType(), event.getDistance(), event.getCodeName());
            }
        } else if (deviceType.isTx() || deviceType == DeviceType4.TYPE_TX_FMI) {
            // For the non-GartaTor families only status 0 is recorded. Distance has no extra
            // threshold here.
            if (event.getStatus() == 0 && CustomFunctionReceiver.laserRecord != null) {
                CustomFunctionReceiver.laserRecord.surveyRecord.copyFrom(LocationManager2.getInstance().getRecord());
                CustomFunctionReceiver.laserRecord.setLaserData(deviceType, event.getDistance(), event.getCodeName());
            }
        } else if (deviceType == DeviceType4.TYPE_ZX || deviceType == DeviceType4.TYPE_ZX_V2) {
            if (event.getStatus() == 0 && CustomFunctionReceiver.laserRecord != null) {
                CustomFunctionReceiver.laserRecord.surveyRecord.copyFrom(LocationManager2.getInstance().getRecord());
                CustomFunctionReceiver.laserRecord.setLaserData(DeviceType4.TYPE_ZX, event.getDistance(), event.getCodeName());
            }
        } else if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_SOUTH
                || DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_SOUTH_V2) {
            if (event.getStatus() == 0 && CustomFunctionReceiver.laserRecord != null) {
                CustomFunctionReceiver.laserRecord.surveyRecord.copyFrom(LocationManager2.getInstance().getRecord());
                CustomFunctionReceiver.laserRecord.setLaserData(DeviceType4.TYPE_SOUTH, event.getDistance(), event.getCodeName());
            }
        }
    }

    /**
     * Forwards the connection result code and prompt to message 239.
     */
    public void onEventMainThread(ConnectionMessageEvent event) {
        if (event == null) {
            return;
        }

        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("ErrorCode", event.getConnection().getCode());
        bundle.putString("Prompt", event.getMessage());
        msg.what = 239;
        msg.setData(bundle);
        messageHandler.sendMessage(msg);
    }

    public void onEventMainThread(NotifyEvent event) {
        if (event == null) {
            return;
        }

        messageHandler.sendEmptyMessage(240);
    }

    /**
     * Decides when to call registerDevice. State 0 re-arms: deviceConnecting becomes true only
     * with a non-zero position, and registration runs. State 1 registers once per connection,
     * needing |lat| + |lon| above 1e-8, deviceConnecting false and no pending commands. Other
     * states register whenever no commands are pending.
     */
    public void onEventMainThread(EventMessages.StateEvent event) {
        if (event == null) {
            return;
        }

        if (event.getState() == 0) {
            deviceConnecting = false;

            if (Math.abs(LocationManager2.getInstance().getLatitude()) + Math.abs(LocationManager2.getInstance().getLongitude()) > 0.00000001) {
                deviceConnecting = true;
            }
        } else if (event.getState() == 1) {
            if (Math.abs(LocationManager2.getInstance().getLatitude()) + Math.abs(LocationManager2.getInstance().getLongitude()) < 0.00000001) {
                return;
            }

            if (deviceConnecting) {
                return;
            }

            if (CommandResponseHandler.getInstance().getPendingCount() > 0) {
                return;
            }

            deviceConnecting = true;
        } else {
            if (CommandResponseHandler.getInstance().getPendingCount() > 0) {
                return;
            }
        }

        this.registerDevice();
    }

    /**
     * Returning false on down keeps the touch unconsumed, so the menu list keeps its own scrolling
     * and clicks while the detector watches for flings and long presses.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /** 蓝牙状态更改接收器 */
    public class BluetoothStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles the discovery flow that startConnection starts for BLE links that connect by
            // name.
            String action = intent.getAction();

            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED: // 更改蓝牙状态
                    final int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    // Discovery starts after the adapter turns on, but only while this receiver is
                    // still registered.
                    if (blueState == BluetoothAdapter.STATE_ON && bluetoothStateReceiver != null) {
                        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        if (bluetoothAdapter != null) bluetoothAdapter.startDiscovery();
                    }
                    break;

                case BluetoothDevice.ACTION_FOUND: // 发现设备
                    {
                        final BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        final String btName = bluetoothDevice.getName();
                        if (btName == null) {
                            return;
                        }

                        // The first device whose name matches the configured one, ignoring case,
                        // is used with its reported Bluetooth type; the receiver then unregisters
                        // itself and stops discovery, so later results are ignored.
                        if (btName.equalsIgnoreCase(getCurrentSoftwareSetting().getBluetoothName())) {
                            DeviceConnectionManager.getInstance().selectConnectionType(getCurrentSoftwareSetting().getLinkerType(), bluetoothDevice.getType());
                            DeviceConnectionManager.getInstance().writeText(TextFormat.format2("%s|%s", bluetoothDevice.getName(), bluetoothDevice.getAddress()));
                            EventDispatcher.postHide();
                            if (null != bluetoothStateReceiver) {
                                unregisterReceiver(bluetoothStateReceiver);
                                bluetoothStateReceiver = null;

                                final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                                if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) bluetoothAdapter.cancelDiscovery();
                            }
                        }
                    }
                    break;

                // If discovery ends without a match the receiver is removed and no connection is
                // made.
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED: // 搜索结束
                    if (null != bluetoothStateReceiver) {
                        unregisterReceiver(bluetoothStateReceiver);
                        bluetoothStateReceiver = null;
                    }
                    break;

                default:
                    break;
            }
        }
    }}
