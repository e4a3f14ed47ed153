/*
 * Shows a confirm dialog that turns the comma-separated DataContent extra into a remote TPS
 * connection address and, on Connect, switches the app's TPS link to it. initContent parses and
 * checks the extra, and closes the activity when the factory, model or link type is not supported.
 * startConnect either connects with the stored address or, when none is known yet, queries the
 * local network by multicast on port 9968. onPacketReceived then fills the address from the reply
 * and calls startConnect again. connectAddress and cloudClient carry the state between these
 * steps, and finish stops any running receiver.
 */
package com.melvilor.device.tps.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.Display;
import android.view.View;
import android.view.WindowManager.LayoutParams;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.cloud.MulticastReceiver;
import com.melvilor.cloud.MulticastSender;
import com.melvilor.device.command.DeviceFactory;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.DeviceType2;
import com.melvilor.device.connect.TpsConnectWarningActivity;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TpsDeviceConnectConfig;

import java.io.UnsupportedEncodingException;

public class TpsRemoteConnectActivity extends CommonBaseActivity implements MulticastReceiver.DataListener {

	/**
	 * Multicast listener for the discovery reply. It is set only from the first discovery attempt
	 * until the first packet arrives or the activity finishes.
	 */
	private MulticastReceiver cloudClient = null;

	private DeviceFactory deviceType = DeviceFactory.TYPE_UNKNOWN;

	private DeviceModel targetType = DeviceModel.TYPE_UNKNOWN;

	/**
	 * Address handed to TpsDeviceManager.parseAddress, prefixed with the link type code. Empty
	 * means it must first be discovered by multicast.
	 */
	private String connectAddress = "";

	/**
	 * Window attributes captured before the first resize and restored in onDestroy.
	 */
	private LayoutParams originalLayoutParams = null;

	/**
	 * 初始化内容
	 */
	private void initContent() {
		((CustomActivityTitle) this.findViewById(R.id.customActivityTitle)).setBackVisibility(View.GONE);

		String strTemp = this.getIntent().getStringExtra("DataContent");
		DelimitedRecord record = new DelimitedRecord();
		record.split(strTemp, ",");

		DeviceType2 deviceType2	= DeviceType2.TYPE_TPS;
		// Field 1 is a bit set; field 0 is not read. Bit 0x02 forces prism mode: for example, 3 &
		// 0x02 = 2 shows the prism checkbox checked and locked.
		int usageCheckBit = record.getInt(1);
		if((usageCheckBit & 0x02) == 0x02) {
			setViewVisibility(R.id.checkBox_prism_mode, View.VISIBLE);
			setCheckedState(R.id.checkBox_prism_mode, true);
			setViewEnabled(R.id.checkBox_prism_mode, false);
		}
		
		String promptInfo = record.getString(2);
		// 检查是否存在自定义提示信息
		if (!promptInfo.isEmpty()) {
			setViewText(R.id.textView_Prompt, promptInfo);
		}
		
		// Fields 3 and 4 are the factory and model codes. Field 5 is the link type, and field 6 is
		// the Base64 address, decoded with the platform default charset.
		deviceType = DeviceFactory.fromCode(record.getInt(3));
		targetType = DeviceModel.fromCode(record.getInt(4));

		DeviceLinkType deviceLinkType = DeviceLinkType.fromCode(record.getInt(5));
		String strAddress = new String(Base64.decode(record.getString(6), Base64.NO_WRAP));
		
		// 判斷 设备类型 与 型号是否支持
		if (!DeviceFactory.getFactoryList(deviceType2).contains(deviceType)) {
			// A factory not offered for TPS, or a model that factory does not list, marks the
			// request unusable, so the activity closes below.
			targetType = DeviceModel.TYPE_UNKNOWN;
		}
		else if(!deviceType.getModels(deviceType2).contains(targetType)) {
			targetType = DeviceModel.TYPE_UNKNOWN;
		}
		else if (deviceLinkType == DeviceLinkType.NETWORK_NTRIP_SERVER) {
			// An NTRIP server address is host:port:field2:field3. An empty host falls back to a
			// built-in host and port 4080, and the product name is inserted before field 3.
			record.split(strAddress, ":");
			String serverIp = record.getString(0);
			int serverPort = record.getInt(1);
			if (serverIp.isEmpty()) {
				serverIp = "aidl.vendor.example";
				serverPort = 4080;
			}

			connectAddress = StringUtils.format2("%d:%s:%d:%s:%s:%s", deviceLinkType.getCode(), serverIp, serverPort, record.getString(2), SoftwareLicense.getInstance().getProductName(), record.getString(3));
		} else if(deviceLinkType == DeviceLinkType.TCP_SERVER) {
			record.split(strAddress, ":");
			String serverIp = record.getString(0);
			int serverPort = record.getInt(1);
			// With an empty host connectAddress stays empty, so Connect starts multicast discovery
			// instead. For example, host:5000 gives "<code>:host:5000".
			if (!serverIp.isEmpty()) {
				connectAddress = StringUtils.format2("%d:%s:%d", deviceLinkType.getCode(), serverIp, serverPort);
			}
		} else {
			// Any other link type also closes the activity, because targetType is now unknown.
			targetType = DeviceModel.TYPE_UNKNOWN;
			connectAddress = StringUtils.format2("%d:%s", deviceLinkType.getCode(), strAddress);
		}
		
		if (targetType == DeviceModel.TYPE_UNKNOWN) {
			finish();
			return;
		}
		
		this.bindClickListener(R.id.button_Connect, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startConnect();
			}
		});

		this.bindClickListener(R.id.button_Cancel, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelConnect();
			}
		});
		
		updateWindowLayout();
	}

	private void updateWindowLayout() {
		Display display = this.getWindowManager().getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);

		LayoutParams lp = this.getWindow().getAttributes();

		// Saves the attributes as they were before resizing so onDestroy can restore them; only
		// the first call saves, so later configuration changes keep the original copy.
		if (originalLayoutParams == null) {
			originalLayoutParams = new LayoutParams();
			originalLayoutParams.copyFrom(lp);
		}

		// Width is 95% of the screen width but no more than 95% of its height. On a 2340x1080
		// screen, 2223 > 1080, so the width becomes 1026.
		lp.width = (int) (point.x * 0.95);
		if (lp.width > point.y) {
			lp.width = (int) (point.y * 0.95);
		}

		lp.dimAmount = 0.2f;

		getWindow().setAttributes(lp);
	}

	private void cancelConnect() {
		finish();
	}

	private void startConnect() {
		// Without an address, each click sends one GET,PARAM query. The receiver is created once
		// and kept until a reply arrives or the activity finishes.
		if (connectAddress.isEmpty()) {
			// 自动查找连接地址
			if (cloudClient == null) {
				cloudClient = new MulticastReceiver();
				cloudClient.setPort(9968);
				cloudClient.setListener(this);
				cloudClient.startListening();
			}

			// send query
			MulticastSender multicastSender = new MulticastSender();
			multicastSender.setPort(9968);
			multicastSender.sendMessage("GET,PARAM");
		} else {
			// Ends the current connection through whichever manager holds it, turning off
			// auto-reconnect on the generic manager first.
			if (AppUtils.isTpsDevice()) {
				TpsDeviceManager.getInstance().setConnected(false);
				TpsDeviceManager.getInstance().disconnect();
			} else {
				DeviceConnectionManager.getInstance().setAutoReconnect(false);
				DeviceConnectionManager.getInstance().disconnect();
			}
			// Stores the choice as a TPS on a REMOTE_SHARED link, then sets up TpsDeviceManager
			// with the same model and the prepared address before the warning screen opens.
			SoftwareSettings.getInstance().setDeviceType(DeviceType2.TYPE_TPS);
			TpsDeviceConnectConfig.getInstance().setFactoryType(deviceType);
			TpsDeviceConnectConfig.getInstance().setModelType(targetType);
			TpsDeviceConnectConfig.getInstance().setLinkerType(DeviceLinkType.REMOTE_SHARED);

			// 打开连接
			TpsDeviceManager.getInstance().selectIoType(DeviceLinkType.REMOTE_SHARED, 0);
			TpsDeviceManager.getInstance().setDeviceType(targetType);
			TpsDeviceManager.getInstance().parseAddress(connectAddress);

			Intent intent = new Intent(getApplicationContext(), TpsConnectWarningActivity.class);
			// Request code 224 is matched again in onActivityResult.
			this.startActivityForResult(intent, 224);
		}
	}

	@Override
	public void onPacketReceived(String serverHostAddress, byte[] data, int packetLength) {
		String strContent = "";
		try {
			// Replies are decoded as GB18030. If that charset is unsupported, the packet is
			// dropped and the receiver keeps running.
			strContent = new String(data, 0, packetLength, "GB18030");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

			return;
		}
		
		// The first decoded packet stops discovery whether or not it is a usable reply. A later
		// Connect click then creates a new receiver.
		if (cloudClient != null) {
			cloudClient.stopListening();
			cloudClient = null;
		}

		
		int nPos = strContent.indexOf("PORT:");
		// Only replies that start with PORT: are used. "PORT:5000" from host H gives "<TCP_SERVER
		// code>:H:5000", and startConnect then takes its connect branch.
		if (nPos == 0) {
			nPos = strContent.indexOf(":");
			
			int nPort = GeoMath.parseInt(strContent.substring(nPos + 1));
			
			connectAddress = StringUtils.format2("%d:%s:%d", DeviceLinkType.TCP_SERVER.getCode(), serverHostAddress, nPort);
			
			startConnect();
		}
	}
	

	@Override
	public void finish() {
		if (cloudClient != null) {
			cloudClient.stopListening();
			cloudClient = null;
		}
		
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the low 16 bits of the request code are compared. Result 100 from the warning
		// screen also closes this dialog.
		if (resultCode == 100 && 224 == (requestCode & 0x0000ffff)) {
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		updateWindowLayout();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tps_remote_connect);

		initContent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Puts back the attributes saved before the first resize.
		if (originalLayoutParams != null) {
			this.getWindow().setAttributes(originalLayoutParams);
		}
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		// Orientation requests are ignored on API level 26 only.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
			return;
		}

		super.setRequestedOrientation(requestedOrientation);
	}

	@Override
	public boolean isExcludedFromTracking() {
		return true;
	}
}
