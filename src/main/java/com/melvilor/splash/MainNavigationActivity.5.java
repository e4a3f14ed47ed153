package com.melvilor.splash;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;
import android.widget.CompoundButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.StringUtils;
import com.melvilor.cloud.CoordinateSystemShareResultActivity;
import com.melvilor.cloud.FunctionType;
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
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.command.DeviceType2;
import com.melvilor.device.connect.BluetoothBondReceiver;
import com.melvilor.device.connect.WifiConnectHelper;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.SoftwareSettings;
import app.device.control.EventDispatcher;
import device.ident.telephony.reader.TelephonyIdReader;
import java.util.ArrayList;

public class MainNavigationActivity extends CommonEventBaseActivity implements SoftwareLicense.IdentityProvider, View.OnTouchListener, GestureDetector.OnGestureListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener 
{
	private BroadcastReceiver stateReceiver = null;
	private BroadcastReceiver bluetoothStateReceiver = null;
	private BroadcastReceiver networkReceiver = null;

	private boolean initialized2 = false;
	
	private final int requestCode;

	private final int MSG_CREATE_PROJECT;
	private final int MSG_SHOW_PROJECT_NAME;
	private final int MSG_BLUE_TIMER;
	private final int MSG_CONNECT_DONE;
	private final int MSG_APP_INIT;
	private final int MSG_DEVICE_COMMAND;

	private final int timeoutMs;
	private final int MSG_CLEAR_DATA;

	private boolean bluetoothReady;
	@SuppressLint("HandlerLeak")
	Handler messageHandler;
	
	private WifiConnectHelper wifiConnectHelper;
	
	private WifiConnectHelper.Callback2 wifiConnectCallback;

	private TelephonyIdReader dataSource;

	private boolean m_bWorkInPauseStatus;

	ItemTouchHelper itemTouchHelper;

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

			// Every item is checked, so more than one download text in a single clip opens each of
			// them.
			for (int i = 0; i < clipData.getItemCount( ); ++i)
			{
				String strText = "";

				try
				{
					// An item with no text throws here. It is then treated as an empty string and
					// skipped.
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
		final DelimitedRecord cParameter = new DelimitedRecord();
		// Section 0 is never read. The name is in section 1, and sections 2 to 10 hold the
		// parameter groups, with values split on '|'.
		cParameter.split(coordinateSystem, ";");
		
		tagCoordinateSystemParameter coorPara = new tagCoordinateSystemParameter();
		
		coorPara.setName(cParameter.getString(1));
		
		DelimitedRecord data = new DelimitedRecord();
		
		//椭球参数
		data.split(cParameter.getString(2), "\\|");
		tagEllipsoidParameter ellipsoidPara = coorPara.getEllipsoidParam();
		ellipsoidPara.setName(data.getString(0));
		ellipsoidPara.setSemiMajorAxis(data.getDouble(1));
		ellipsoidPara.setFlattening(data.getDouble(2));
		coorPara.setEllipsoidParam(ellipsoidPara);

		//投影参数
		data.split(cParameter.getString(3), "\\|");
		tagProjectParameter prjPara = coorPara.getProjectParam();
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
			tagDatumTransformParameter datumPara = coorPara.getDatumParam();

			int nDatumType = data.getInt(0);
			// Codes 0 to 5 map to a specific datum model. Any other code falls back to strict
			// Bursa, the same as code 3.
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
			tagHorizontalTransformParameter horiPara = coorPara.getHorizontalParam();
			horiPara.setMode(HorizontalType.TYPE_HORIZONTAL_TGO);  //TGO
			horiPara.setDN(data.getDouble(0));
			horiPara.setDE(data.getDouble(1));
			horiPara.setCa(data.getDouble(2));
			horiPara.setCk(data.getDouble(3));
			horiPara.setOrgN(data.getDouble(4));
			horiPara.setOrgE(data.getDouble(5));
			// The grid file is read from index 12, while the guard only requires 5 fields.
			horiPara.setGridFile(data.getString(12));
			coorPara.setHorizontalParam(horiPara);
		}

		//地面高程拟合
		if( 6 < data.split(cParameter.getString(6), "\\|") )
		{
			tagVerticalTransformParameter verPara = coorPara.getVerticalParam();
			verPara.setMode(VerticalMode.TYPE_VERTUCAL_SURFACE); //surface
			
			tagHeightFitParameter fitHeightPara = verPara.getHeightFit();
			// The stored coefficients A0 to A5 are the negated shared values. N0 and E0 are taken
			// as they are.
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
			// This section shares the vertical parameter object with the surface-fit section
			// above. When both are present, the mode ends up as TGO, but the height-fit values set
			// earlier are kept.
			tagVerticalTransformParameter verPara = coorPara.getVerticalParam();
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
			itrfPara.setType(ItrfType.fromValue(data.getInt(0)));
			itrfPara.setSrcEph(data.getDouble(1));
			itrfPara.setInputVelocity(data.getBoolean(2));
			itrfPara.setVelocityX(data.getDouble(3));
			itrfPara.setVelocityY(data.getDouble(4));
			itrfPara.setVelocityZ(data.getDouble(5));
			coorPara.setItrfParam(itrfPara);
		}

		// The parsed system is not applied here. It is serialised and handed to the share result
		// screen to act on.
		Intent intent = new Intent(AppUtils.appContext, CoordinateSystemShareResultActivity.class);
		intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_COORDINATE_SYSTEM_VALUE.getCode());
		intent.putExtra("DataContent", coorPara.toString());
		AppUtils.launchActivity(intent);
	}

	// Applies the current link settings and starts connecting; returns false while pairing, Wi-Fi joining or discovery is still pending
	private boolean startConnection() {
		SoftwareSettings settings = getCurrentSoftwareSetting();

		if (settings.getDeviceType() == DeviceType2.TYPE_TPS) {
			return false;
		}

		DeviceLinkType eLinkType = settings.getLinkerType();
		ArrayList<DeviceLinkType> channels = settings.getModelType().getChannels();
		// If the model does not list the configured link type, the model's first channel is used
		// instead. An empty channel list keeps the configured type.
		if (!channels.contains(eLinkType) && channels.size() > 0) {
			eLinkType = channels.get(0);
		}
		DeviceConnectionManager.getInstance().setConnectionTypeWithFlags(eLinkType, settings.getBluetoothSetting());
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
				// Every Bluetooth type needs a saved device name. Without one, nothing is started.
				if (settings.getBluetoothName().length() <= 0) {
					return false;
				}

				// Only these three BLE types, when the low two bits of the Bluetooth setting are
				// clear, go into discovery instead of connecting by name and address.
				if ((eLinkType != DeviceLinkType.BLUETOOTH_BLE_ALPHA && eLinkType != DeviceLinkType.BLUETOOTH_ALLY_NAV_BLE && eLinkType != DeviceLinkType.BLUETOOTH_BLE_FMI) || (settings.getBluetoothSetting() & 3) > 0) {
					connectSetting = StringUtils.format2("%s|%s", settings.getBluetoothName(), settings.getBluetoothAddress());
				} else {
					IntentFilter filterDiscoveryStarted = new IntentFilter();
					filterDiscoveryStarted.addAction(BluetoothDevice.ACTION_FOUND);
					filterDiscoveryStarted.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
					filterDiscoveryStarted.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

					// The receiver is registered once and reused on later calls.
					if (bluetoothStateReceiver == null) {
						bluetoothStateReceiver = new BluetoothStateReceiver();
						registerReceiver(bluetoothStateReceiver, filterDiscoveryStarted);
					}

					BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					if (mBluetoothAdapter != null) {
						// A disabled adapter is enabled first. Discovery is then expected to start
						// from the state-change broadcast rather than here.
						if (!mBluetoothAdapter.isEnabled()) {
							mBluetoothAdapter.enable();
						} else {
							mBluetoothAdapter.startDiscovery();
						}
					}
					// Discovery is asynchronous, so the caller is told the connection is not ready
					// yet.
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

		// Reset on every attempt. It becomes true only when a bond has just been requested.
		bluetoothReady = false;
		// The link settings string is written before any pairing or Wi-Fi step, so it is already
		// set when those finish.
		DeviceConnectionManager.getInstance().writeText(connectSetting);
		if (eLinkType.isBluetoothPrimary()) {
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			BluetoothDevice devIce = mBluetoothAdapter.getRemoteDevice(settings.getBluetoothAddress());
			// Only unbonded devices trigger pairing. Devices that are already bonded go straight
			// on to connect.
			if (devIce.getBondState() == BluetoothDevice.BOND_NONE) {
				if (stateReceiver == null) {
					IntentFilter filter = new IntentFilter();
					filter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
					stateReceiver = new BluetoothBondReceiver();
					registerReceiver(stateReceiver, filter);
				}
				devIce.createBond();
				bluetoothReady = true;
				// Message 80 is posted after bonding starts, so pairing progress is handled
				// through the message handler.
				messageHandler.sendEmptyMessage(80);
				return false;
			}
		} else if (eLinkType.isWifi()) {
			if (!WifiConnectHelper.isCurrentSsid(settings.getWifiName(), true)) {
				if (!WifiConnectHelper.isSpecialDeviceType()) {
					wifiConnectHelper = new WifiConnectHelper();
					// Joining Wi-Fi runs off the UI thread. The helper is checked again inside
					// because the field can be replaced or cleared before the thread runs.
					new Thread(new Runnable() {
						@Override
						public void run() {
							if (wifiConnectHelper != null) {
								wifiConnectHelper.startConnect(getCurrentSoftwareSetting().getWifiName(), wifiConnectCallback);
							}
						}
					}).start();
				}
				// Returns false whether or not a join was started. Special device types are left
				// to join the network themselves.
				return false;
			}
		}

		// Reached only when no pairing, discovery or Wi-Fi join is pending.
		EventDispatcher.postHide( );

		// Automatic reconnection is switched on only when the app allows device connections.
		if (AppUtils.getAppContext().isDeviceConnectEnabled()) {
			DeviceConnectionManager.getInstance().setAutoReconnect(true);
		}
		return true;
	}

	@Override
	public String getImei() {
		String id = "";
		if (dataSource != null) {
			try {
				// Each read has its own try block, so a failure on index 0 does not stop index 1
				// from being read.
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
		// Back is blocked while the pause state is active. Otherwise the base class decides.
		if (m_bWorkInPauseStatus) {
			return false;
		}
		return super.isBackAllowed();
	}
}
