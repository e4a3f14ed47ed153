/*
 * Manages the one link between the app and a total-station instrument and moves data in both
 * directions across it. createIoDevice builds the channel object for the chosen link type and
 * attaches connectCallback and receiveCallback. startConnect opens it, and the connect result
 * reaches the UI through messageHandler, which loads and shows the startup commands. Received
 * bytes are logged, forwarded, and then parsed by TpsCommand. pollTask sends the next survey
 * command every half second. It also counts ticks with no incoming data and, after too many, may
 * reopen the link. connectState, connected and overTimeCount are shared by these callbacks and the
 * public methods.
 */
package com.melvilor.device.tps.command;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.DebugFileManager;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.DeviceType2;
import com.melvilor.device.connect.DeviceConnectActivity;
import com.melvilor.device.connect.TpsConnectWarningActivity;
import com.melvilor.device.io.AbstractDeviceIo;
import com.melvilor.device.io.BluetoothBleScanConnect;
import com.melvilor.device.io.BluetoothBleSokkiaChannel;
import com.melvilor.device.io.BluetoothChannel;
import com.melvilor.device.io.BluetoothClassicIo;
import com.melvilor.device.io.BluetoothHiTargetIo;
import com.melvilor.device.io.BluetoothIcegpsBleIo;
import com.melvilor.device.io.BluetoothTspadIo;
import com.melvilor.device.io.BluetoothWltDevice;
import com.melvilor.device.io.BluetoothZhdDevice;
import com.melvilor.device.io.BluetoothAlphaBle;
import com.melvilor.device.io.BluetoothLeIo;
import com.melvilor.device.io.BluetoothSouthTsAutoConnection;
import com.melvilor.device.io.BleAllyNavDevice;
import com.melvilor.device.io.BleCustomConnection;
import com.melvilor.device.io.BleFmiConnection;
import com.melvilor.device.io.BleJmsIo;
import com.melvilor.device.io.ChannelRouterIo;
import com.melvilor.device.io.ComChannel;
import com.melvilor.device.io.FoifTspadConnection;
import com.melvilor.device.io.DebugFileConnection;
import com.melvilor.device.io.FlashPowerSerialDevice;
import com.melvilor.device.io.InsecureBluetoothIo;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.io.IoCallback.ConnectResult;
import com.melvilor.device.io.NetworkUdpChannel;
import com.melvilor.device.io.NtripClient;
import com.melvilor.device.io.OfflineIo;
import com.melvilor.device.io.PigoBluetoothLeIo;
import com.melvilor.device.io.ReceiverCallback;
import com.melvilor.device.io.RemoteBluetoothConnection;
import com.melvilor.device.io.RemoteBluetoothSouthConnection;
import com.melvilor.device.io.RentalixAlphaR1Io;
import com.melvilor.device.io.RentalixSingularPadIo;
import com.melvilor.device.io.RentalixSouthX1Connection;
import com.melvilor.device.io.RentalixSouthX2Connection;
import com.melvilor.device.io.RentalixTpsAutoDevice;
import com.melvilor.device.io.RentalixTspadDevice;
import com.melvilor.device.io.RentalixTspadIo;
import com.melvilor.device.io.SerialIoHelper;
import com.melvilor.device.io.SokkiaBleIo;
import com.melvilor.device.io.SouthTsAutoIo;
import com.melvilor.device.io.SouthTsPadDevice;
import com.melvilor.device.io.TcpSocketIo;
import com.melvilor.device.io.UsbSerialIo;
import com.melvilor.device.io.WifiGeomaxChannel;
import com.melvilor.device.io.WifiTcpClient;
import com.melvilor.device.io.YzbdBleIo;
import com.melvilor.device.io.ZvBleIo;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.device.tps.setting.InstrumentRegisterActivity_Tps;
import com.melvilor.network.BluetoothServerClient;
import com.melvilor.network.CodeServerClient;
import com.melvilor.network.DeviceNetworkManager;
import com.melvilor.network.TpsCommandLink;
import com.melvilor.software.SoftwareActivateActivity;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.setting.SpeechHelper;
import com.melvilor.splash.MenuType;
import app.device.control.EventDispatcher;

import java.util.ArrayList;
import java.util.Calendar;

public class TpsDeviceManager {

	/**
	 * 仪器类型
	 */
	private DeviceModel deviceType = DeviceModel.TYPE_UNKNOWN;

	/**
	 * Created lazily on the first getInstance call; every caller then shares this one manager and
	 * its channel.
	 */
	private static TpsDeviceManager g_TpsDeviceManager = null;

	/**
	 * 接收回调数据的监听
	 */
	private ReceiverCallback dataListener = null;

	/**
	 * The Handler fields bind to the Looper of the thread that constructs the instance, so the
	 * first call decides which thread runs handleMessage and pollTask.
	 */
	public static TpsDeviceManager getInstance() {
		if (g_TpsDeviceManager == null) {
			g_TpsDeviceManager = new TpsDeviceManager();
		}

		return g_TpsDeviceManager;
	}

	/**
	 * Holds the last result of parseAddress.
	 */
	private boolean lastSendResult = false;
	/**
	 * Moves connect results and licence prompts onto the looper thread so that the code that opens
	 * dialogs and activities does not run on the channel's callback thread.
	 */
	private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Posted by onConnectResult after a successful open.
            case 2:
                // While the warning screen is open, the success event is posted first and the
                // command screen is opened afterwards.
                if (TpsConnectWarningActivity.isShowing) {
                    EventDispatcher.postTpsConnectResult(true);

                    ArrayList<CommandItem> commandList = getCommandList();
                    if (null != commandList && commandList.size() > 0) {
                        // 启动命令发送
                        TpsCommandManager.getInstance().replaceItems(commandList);
                        Intent intent;
                        intent = new Intent();
                        intent.setClass(AppUtils.currentActivity, TpsCommandSendActivity.class);
                        intent.putExtra("ConnectSuccess", true);
                        AppUtils.startActivity(intent);
                    }
                } else {
                    // Otherwise the startup commands are queued first and the success event is
                    // posted last. The send screen is opened only when the connect activity is not
                    // running. An empty list, as in offline mode, opens nothing.
                    ArrayList<CommandItem> commandList = getCommandList();
                    if (null != commandList && commandList.size() > 0) {
                        // 启动命令发送
                        TpsCommandManager.getInstance().replaceItems(commandList);

                        if(!DeviceConnectActivity.isActivityRunning)
                        {
                            Intent intent;
                            intent = new Intent();
                            intent.setClass(AppUtils.currentActivity, TpsCommandSendActivity.class);
                            intent.putExtra("ConnectSuccess", true);
                            AppUtils.startActivity(intent);
                        }
                    }

                    EventDispatcher.postTpsConnectResult(true);
                }

                break;

            // Posted by onConnectResult when the open fails.
            case 3:
                // 连接失败
                AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_connection_failed));
                break;

            // Posted by checkOverTime with the licence flags in "OverTimeCode".
            case 4:
                int overTimecode = msg.getData().getInt("OverTimeCode");
                String strMessage = "";

                // Bits are tested in the order 0x1, 0x2, 0x4, 0x8, and the first set bit picks the
                // text. For example, a code of 6 (0x2 and 0x4) takes the 0x2 branch. If none of
                // these four bits is set, the message stays empty.
                if ((overTimecode & 0x1) > 0) {
                    if (SoftwareLicense.getInstance().getPrimaryExpiry() <= 20000000) {
                        strMessage = AppUtils.currentActivity.getString(R.string.toast_register_inform_error1);
                    } else {
                        strMessage = AppUtils.currentActivity.getString(R.string.toast_register_inform_error2);
                    }
                } else if ((overTimecode & 0x2) > 0) {
                    if (AppUtils.getSettings().isTrialUsed()) {
                        strMessage = AppUtils.currentActivity.getString(R.string.toast_register_inform_error4);
                    } else if (SoftwareLicense.getInstance().getTrialExpiry() <= 20000001) {
                        strMessage = AppUtils.currentActivity.getString(R.string.toast_register_inform_error1);
                    } else {
                        strMessage = AppUtils.currentActivity.getString(R.string.toast_register_inform_error2);
                    }

                } else if ((overTimecode & 0x4) > 0) {
                    if (AppUtils.getSettings().getRegisterState() == 1) {
                        strMessage = AppUtils.currentActivity.getString(R.string.toast_register_inform_error3);
                    } else {
                        strMessage = AppUtils.currentActivity.getString(R.string.toast_register_inform_error4);
                    }
                } else if ((overTimecode & 0x8) > 0) {
                    strMessage = AppUtils.currentActivity.getString(R.string.toast_register_inform_error3);
                }

                MessageDialog dialog =
                        new MessageDialog(AppUtils.currentActivity, AppUtils.currentActivity
                                .getString(R.string.toast_register_inform_title), strMessage,
                                AppUtils.currentActivity.getString(R.string.button_to_activate),
                                AppUtils.currentActivity.getString(R.string.button_cancel));
                // Cancel does nothing; activate opens the software activation screen.
                dialog.setListener(new MessageDialog.OnDialogButtonListener() {

                    @Override
                    public void onNegativeClick(View v, DialogInterface dlg, int which) {

                    }

                    @Override
                    public void onPositiveClick(View v, DialogInterface dlg, int which) {
                        Intent intent_Register =
                                new Intent(AppUtils.currentActivity, SoftwareActivateActivity.class);
                        AppUtils.startActivity(intent_Register);
                    }
                });
                dialog.showQuietly();

                break;

            // Posted by checkExpireDate with the days remaining in "ExpireDay".
            case 6:
                String strMessage2 = "";
                int nExpireDate = msg.getData().getInt("ExpireDay", -1);
                // A negative day count gives the expired text; zero or more fills the count into
                // the about-to-expire text.
                if (nExpireDate < 0) {
                    strMessage2 = AppUtils.getStringRes(R.string.string_prompt_rtk_expire);
                } else {
                    strMessage2 =
                            TextFormat.format2(
                                    AppUtils.currentActivity.getString(R.string.string_prompt_rtk_about_to_expire),
                                    nExpireDate);
                }

                MessageDialog dialog2 =
                        new MessageDialog(AppUtils.currentActivity, AppUtils.currentActivity
                                .getString(R.string.string_prompt), strMessage2,
                                AppUtils.currentActivity.getString(R.string.button_to_register),
                                AppUtils.currentActivity.getString(R.string.button_ok));
                dialog2.setListener(new MessageDialog.OnDialogButtonListener() {

                    @Override
                    public void onNegativeClick(View v, DialogInterface dlg, int which) {

                    }

                    @Override
                    public void onPositiveClick(View v, DialogInterface dlg, int which) {
                        Intent intent_Register =
                                new Intent(AppUtils.currentActivity, InstrumentRegisterActivity_Tps.class);
                        AppUtils.startActivity(intent_Register);
                    }
                });
                dialog2.showQuietly();
                break;
            }
        }
    };

	/**
	 * Poll ticks since data last arrived. pollTask increments it, and it is reset by
	 * receiveCallback, startConnect and the watchdog itself.
	 */
	private int overTimeCount = 0;

	/**
	 * 向仪器发送消息数据
	 * 
	 * @param length
	 *            数据长度
	 * @param data
	 *            数据内容
	 * @return 发送结果
	 */
	public boolean sendBytes(int length, byte[] data) {
		// Returns false with no channel. When a debug path is set, the outgoing bytes are logged
		// first, with station 0.
		if (null == this.ioDevice) {
			return false;
		}

		if (!AppUtils.debugPath.isEmpty()) {
			sendPacket(length, data, 0);
		}

		return ioDevice.writeBytes(length, data);
	}

	/**
	 * 向仪器发送消息数据
	 * 
	 * @param data
	 *            数据内容
	 * @return 发送结果
	 */
	public boolean sendString(String data) {
		// Null or empty text is rejected before logging. The log copy uses the platform default
		// encoding of the string.
		if (null == this.ioDevice || data == null || data.isEmpty()) {
			return false;
		}
		
		if (!AppUtils.debugPath.isEmpty()) {
			byte[] bytesData = data.getBytes();
			sendPacket(bytesData.length, bytesData, 0);
		}

		return ioDevice.sendText(data);
	}

	public void setConnected(boolean isConnected) {
		this.connected = isConnected;
	}

	/**
	 * Asking for the type that is already active keeps the current channel and its connection
	 * untouched.
	 */
	protected void createIoDevice(DeviceLinkType connectType) {
		if (null == connectType) {
			return;
		}

		if (null != this.ioDevice && ioDevice.getType() == connectType) {
			return;
		}

		// The old channel's listener is detached before it is closed, so closing it does not reach
		// this manager's callbacks. The state is then cleared by hand.
		if (null != this.ioDevice) {
			this.ioDevice.setListener(null);
			this.ioDevice.close();
			connectState = ConnectResult.FAIL;
			connected = false;
		}

		switch (connectType) {
		case BLUETOOTH:
			this.ioDevice = new BluetoothChannel(AppUtils.currentActivity);
			break;
		case BLUETOOTH_INSECURE:
			this.ioDevice = new InsecureBluetoothIo(AppUtils.currentActivity);
			break;
        case BLUETOOTH_HI_TARGET:
            this.ioDevice = new BluetoothHiTargetIo(AppUtils.currentActivity);
            break;
		case BLUETOOTH_ZHD:
            this.ioDevice = new BluetoothZhdDevice(AppUtils.currentActivity);
            break;
		case BLUETOOTH_CUSTOM:
            this.ioDevice = new BluetoothClassicIo(AppUtils.currentActivity);
            break;
		case WIFI_TCP:
			this.ioDevice = new WifiTcpClient();
			break;
		case NETWORK_TCP:
			this.ioDevice = new TcpSocketIo();
			break;
		case NETWORK_UDP:
			this.ioDevice = new NetworkUdpChannel();
			break;
		case WIFI_GEOMAX:
			this.ioDevice = new WifiGeomaxChannel();
			break;

		case REMOTE_BLUETOOTH:
			this.ioDevice = new RemoteBluetoothConnection(AppUtils.currentActivity);
			break;
		case BLUETOOTH_BLE:
			this.ioDevice = new BluetoothLeIo(AppUtils.currentActivity);
			break;
		case BLUETOOTH_BLE_ALPHA:
			this.ioDevice = new BluetoothBleScanConnect(AppUtils.currentActivity);
			break;
        case BLUETOOTH_BLE_PIGO:
            this.ioDevice = new PigoBluetoothLeIo(AppUtils.currentActivity);
            break;
		case BLUETOOTH_ALLY_NAV_BLE:
			this.ioDevice = new BleAllyNavDevice(AppUtils.currentActivity);
			break;
		case BLUETOOTH_ALPHA_BLE:
			this.ioDevice = new BluetoothAlphaBle(AppUtils.currentActivity);
			break;
		case BLUETOOTH_BLE_FMI:
			this.ioDevice = new BleFmiConnection(AppUtils.currentActivity);
			break;
		case BLUETOOTH_BLE_SOKKIA:
			this.ioDevice = new BluetoothBleSokkiaChannel(AppUtils.currentActivity);
			break;
		case BLUETOOTH_BLE_SOKKIA_NEW:
			this.ioDevice = new SokkiaBleIo(AppUtils.currentActivity);
			break;
		case BLUETOOTH_ICEGPS_BLE:
			this.ioDevice = new BluetoothIcegpsBleIo(AppUtils.currentActivity);
			break;
		case BLUETOOTH_BLE_ZV:
			this.ioDevice = new ZvBleIo(AppUtils.currentActivity);
			break;
		case BLUETOOTH_BLE_YZBD:
			this.ioDevice = new YzbdBleIo(AppUtils.currentActivity);
			break;
		case BLUETOOTH_BLE_JMS:
            this.ioDevice = new BleJmsIo(AppUtils.currentActivity);
            break;
		case BLUETOOTH_BLE_CUSTOM:
			this.ioDevice = new BleCustomConnection(AppUtils.currentActivity, DeviceType2.TYPE_TPS);
			break;
		case NETWORK_NTRIP_CLINT:
			this.ioDevice = new NtripClient();
			break;
		case DEBUG:
			this.ioDevice = new DebugFileConnection();
			break;
		case COM:
			this.ioDevice = new ComChannel();
			break;
		case COM_FOIF_TSPAD:
			this.ioDevice = new FoifTspadConnection();
			break;
        case COM_ALPHA_TSPAD:
            this.ioDevice = new SerialIoHelper();
            break;
		case COM_TX_TSPAD:
			this.ioDevice = new FlashPowerSerialDevice();
			break;
		case BLUETOOTH_SOUTH_TSPAD:
			this.ioDevice = new BluetoothTspadIo(AppUtils.currentActivity);
			break;
		case BLUETOOTH_SOUTH_TSAUTO:
			this.ioDevice = new BluetoothSouthTsAutoConnection(AppUtils.currentActivity);
			break;
		case REMOTE_BLUETOOTH_SOUTH:
			this.ioDevice = new RemoteBluetoothSouthConnection(AppUtils.currentActivity);
			break;
		case BLUETOOTH_WLT:
			this.ioDevice = new BluetoothWltDevice(AppUtils.currentActivity);
			break;
		case BLUETOOTH_RENTALIX_TSPAD:
			this.ioDevice = new RentalixTspadIo(AppUtils.currentActivity);
			break;
		case LOCAL_SOUTH_TSPAD:
			this.ioDevice = new SouthTsPadDevice(AppUtils.currentActivity);
			break;
		case LOCAL_SOUTH_TSAUTO:
			this.ioDevice = new SouthTsAutoIo(AppUtils.currentActivity);
			break;
		case REMOTE_BLUETOOTH_SHARED:
		case REMOTE_BLUETOOTH_WLT_SHARED:
		case REMOTE_SHARED:
			this.ioDevice = new ChannelRouterIo(AppUtils.currentActivity);
			break;
		case LOCAL_RENTALIX_TSPAD:
			this.ioDevice = new RentalixTspadDevice(AppUtils.currentActivity);
			break;
		case LOCAL_RENTALIX_SINGULAR_PAD:
			this.ioDevice = new RentalixSingularPadIo(AppUtils.currentActivity);
			break;
		case LOCAL_RENTALIX_SOUTH_X1:
			this.ioDevice = new RentalixSouthX1Connection(AppUtils.currentActivity);
			break;
		case LOCAL_RENTALIX_SOUTH_X2:
			this.ioDevice = new RentalixSouthX2Connection(AppUtils.currentActivity);
			break;
		case LOCAL_RENTALIX_TSAUTO:
			this.ioDevice = new RentalixTpsAutoDevice(AppUtils.currentActivity);
			break;
		case LOCAL_RENTALIX_ALPHA_R1:
			this.ioDevice = new RentalixAlphaR1Io(AppUtils.currentActivity);
			break;
		case USB:
			this.ioDevice = new UsbSerialIo();
			break;
		case OFFLINE:
			this.ioDevice = new OfflineIo();
			break;
		// For a link type not listed here, the old channel is already closed and the manager is
		// left with no channel. Calls that need one then return false.
		default:
			this.ioDevice = null;
			break;
		}

		// Both callbacks are set on every new channel; without them, connect results and received
		// data would not reach this manager.
		if (null != this.ioDevice) {
			this.ioDevice.setListener(connectCallback);
			this.ioDevice.setReceiver(receiveCallback);
		}
	}

	// 接收回调
	private long lastReceiveTime = -1;
	/**
	 * Handles every inbound chunk. The steps run in order: debug log, external listener, watchdog
	 * reset, forwarding, then TpsCommand parsing.
	 */
	private ReceiverCallback receiveCallback = new ReceiverCallback() {

		@Override
		public void onReceiverCallBack(int length, byte[] data) {
			
			if (!AppUtils.debugPath.isEmpty()) {
				int deltTimeValue = (int)(System.currentTimeMillis()-lastReceiveTime);
				lastReceiveTime = System.currentTimeMillis();
				// Gaps below 0 or above 100000 ms are logged as 0, and gaps above 5000 ms are
				// capped at 5000. The first packet has a huge gap, because lastReceiveTime starts
				// at -1, so it logs 0.
				if (deltTimeValue < 0 || deltTimeValue > 100000)
				{
					deltTimeValue = 0;
				}
				else if (deltTimeValue > 5000)
				{
					deltTimeValue = 5000;
				}
	
				// Each received record has 10 header bytes: three '>' bytes, then the command type
				// code, the payload length and the gap in milliseconds, each written as a
				// big-endian short at offsets 3, 5 and 7. Byte 9 stays zero, and the payload
				// starts at offset 10.
				byte[] dataBuffer = new byte[length + 10];
				dataBuffer[0] = '>';
				dataBuffer[1] = '>';
				dataBuffer[2] = '>';
				ByteUtils.writeShortBE((short) TpsCommandBase.getCurrent().getType().getCode(), dataBuffer, 3);
				ByteUtils.writeShortBE((short) length, dataBuffer, 5);
				ByteUtils.writeShortBE((short) deltTimeValue, dataBuffer, 7);
	
				System.arraycopy(data, 0, dataBuffer, 10, length);
	
				DebugFileManager.appendToLogFile(AppUtils.debugPath, dataBuffer, dataBuffer.length);
			}
			
			if (dataListener != null) {
				dataListener.onReceiverCallBack(length, data);
			}
			
			// Any received data resets the poll watchdog.
			overTimeCount = 0;
			
			// 转发模块码服务
			CodeServerClient.getInstance().writeBytes(length, data);

			// 转发数据至蓝牙服务端口
			if ((DeviceModel.detectModelCode() & 0x40) <= 0) {
				// Forwarding to the Bluetooth server port is skipped when bit 0x40 of the detected
				// model code is set.
				BluetoothServerClient.getInstance().sendBytes(length, data);
			}

			TpsCommand.getInstance().parseBytes(data, length);

		}
	};

	/**
	 * timeOut is not used; only the channel type is applied.
	 */
	public void selectIoType(DeviceLinkType connectType, int timeOut) {
		createIoDevice(connectType);
	}

	/**
	 * Both command tables are switched together. getCommandList and the parser follow this model,
	 * so set it before connecting.
	 */
	public void setDeviceType(DeviceModel deviceType) {
		this.deviceType = deviceType;

		TpsCommandBase.selectCommandType(this.deviceType);
		TpsCommand.setCommandType(this.deviceType);
	}

	/**
	 * Gives the address to the channel's parseAddress; nothing is sent.
	 */
	public boolean parseAddress(String address) {
		if (null == this.ioDevice) {
			return false;
		}

		// The result depends only on the channel's parseAddress; nothing is written to the
		// instrument.
		lastSendResult = this.ioDevice.parseAddress(address);

		return lastSendResult;
	}

	/**
	 * 设置数据回调接口
	 * 
	 * @param listener
	 *            回调接口
	 */
	public void setDataListener(ReceiverCallback listener) {
		this.dataListener = listener;
	}

	/**
	 * 清除数据回调接口
	 */
	public void clearDataListener() {
		this.dataListener = null;
	}

	// 将发送数据写入调试文件
	public void sendPacket(int packetByteCount, byte[] data, int transStation) {
		// Each sent record uses the same 10-byte layout as a received one, but starts with three
		// '<' bytes. The type and gap fields stay zero, and byte 9 holds transStation.
		byte[] sendBuffer = new byte[packetByteCount + 10];
		sendBuffer[0] = '<';
		sendBuffer[1] = '<';
		sendBuffer[2] = '<';
		ByteUtils.writeShortBE((short) packetByteCount, sendBuffer, 5);
		sendBuffer[9] = (byte) transStation;

		System.arraycopy(data, 0, sendBuffer, 10, packetByteCount);

		DebugFileManager.appendToLogFile(AppUtils.debugPath, sendBuffer, sendBuffer.length);
	}

	/**
	 * 获取设置命令列表
	 */
	public ArrayList<CommandItem> getCommandList() {
		ArrayList<CommandItem> commandList = new ArrayList<CommandItem>();
		// Offline, or with no channel at all, the list is empty, so no startup commands are
		// queued.
		if (isOffline()) {
			return commandList;
		}
		
		// 添加启动命令
		commandList.addAll(TpsCommandBase.getCurrent().getStartCommands());

		return commandList;
	}

	private boolean expireChecked = false;

	/**
	 * 检查仪器有效期
	 * 
	 */
	public void checkExpireDate() {
		// Runs once per successful connection; onConnectResult clears expireChecked again.
		if (!expireChecked) {
			if (TpsCommand.getInstance().tpsData.registerTime.length() > 0) {
				expireChecked = true;
				// Dashes are removed and anything after the first space is dropped, leaving digits
				// that are read as year, month and day.
				String strDate = TpsCommand.getInstance().tpsData.registerTime.replaceAll("-", "");
				if (strDate.indexOf(' ') > 0) {
					strDate = strDate.substring(0, strDate.indexOf(' '));
				}
				int nDate = GeoMath.parseInt(strDate);

				long lDate = 0;
				Calendar pCalendar = Calendar.getInstance();
				// Values above 20000000 are split as year = n / 10000, month = n % 10000 / 100 - 1
				// (Calendar months start at 0) and day = n % 100. The deadline is 23:59:59 on that
				// day. Smaller values leave lDate at 0.
				if (nDate > 20000000) {
					pCalendar.set(nDate / 10000, nDate % 10000 / 100 - 1, nDate % 100, 23, 59, 59);

					lDate = pCalendar.getTime().getTime();
				}
				long deltDay = lDate - Calendar.getInstance().getTime().getTime();
				// The seven-day limit is 604800000 ms, which still fits in an int.
				if (deltDay < 7 * 24 * 3600 * 1000) {
					Message msg = new Message();
					msg.what = 6;
					Bundle bundle = new Bundle();
					// Example: 2.5 days left gives 2 + 1 = 3 days. When lDate is 0, deltDay is far
					// below zero, so the count is negative and the handler shows the expired text.
					bundle.putInt("ExpireDay", (int) (deltDay / 24 / 3600 / 1000) + 1);
					msg.setData(bundle);

					if (messageHandler != null) {
						messageHandler.sendMessageDelayed(msg, 500);
					}
				}
			}
		}
	}

	// IO连接回调
	private IoListener connectCallback = new IoListener() {
		/**
		 * IO主动断开连接事件
		 */
		@Override
		public void onDisconnected() {
			
			// Clears the connection state, resets the parser and location tracker and zeroes the
			// shown angles. It then closes the network and Bluetooth services when a model code is
			// present, and announces the disconnect by speech.
			connectState = ConnectResult.FAIL;

			connected = false;
			EventDispatcher.postTpsConnectResult(false);
			messageHandler.sendEmptyMessage(10);

			TpsCommand.getInstance().reset();

			SurveyLocationTracker.getInstance().reset();
			
			EventDispatcher.postAngles(0, 0);

			if (DeviceModel.hasModelCode()) {
				// 断开网络服务及蓝牙服务连接
				DeviceNetworkManager.getInstance().disconnect();
				BluetoothServerClient.getInstance().close();
				TpsCommandLink.getInstance().close();
			}
			
			SpeechHelper.getInstance().enqueue(AppUtils.getStringRes(R.string.string_prompt_connection_disconnected));

		}

		/**
		 * IO连接结果回调
		 */
		@Override
		public void onConnectResult(boolean result) {

			// A result that arrives when the manager is no longer waiting, for example after
			// disconnect() set FAIL during the open, is not accepted. The channel is closed again
			// instead.
			if (connectState != ConnectResult.CONNECTING) {
				TpsDeviceManager.this.disconnect();
				return;
			}

			TpsCommand.getInstance().reset();

			if (result) {
				// Clearing this lets checkExpireDate check the newly connected instrument.
				expireChecked = false;
				
				SpeechHelper.getInstance().enqueue(AppUtils.getStringRes(R.string.main_menu_device) + AppUtils.getStringRes(R.string.string_prompt_connect_success));

				connected = true;
				connectState = ConnectResult.SUCCESS;

				TpsCommandBase.getCurrent().getTitle();
				// The success screen work is done on the handler thread through message 2.
				messageHandler.sendEmptyMessage(2);

			} else {
				SpeechHelper.getInstance().enqueue(
						AppUtils.getStringRes(R.string.main_menu_device) + AppUtils.getStringRes(R.string.string_prompt_connect_failed));

				EventDispatcher.postTpsConnectResult(false);

				connectState = ConnectResult.FAIL;
				messageHandler.sendEmptyMessage(3);

			}

		}
	};

	// IO连接实例
	private AbstractDeviceIo ioDevice = null;
	/**
	 * Runs pollTask on the thread that created this manager.
	 */
	private Handler pollHandler = new Handler();
	/**
	 * Set on success and cleared by onDisconnected or by replacing the channel. disconnect() alone
	 * does not clear it.
	 */
	boolean connected = false;
	/**
	 * FAIL means idle or closed, CONNECTING means an open is in progress, and SUCCESS means
	 * connected.
	 */
	private ConnectResult connectState = ConnectResult.FAIL;

	/**
	 * Every 500 ms it sends the next survey command and advances the watchdog, then posts itself
	 * again indefinitely.
	 */
	Runnable pollTask = new Runnable() {

		public void run() {

			TpsSurveyController.getInstance().sendNextCommand();
			
			overTimeCount++;
			// After 21 ticks with no data (about 10.5 s), a reopen is tried only if the state is
			// FAIL while connected is still true and a channel exists. The counter then restarts
			// either way.
			if (overTimeCount > 20) {
				if (connectState == ConnectResult.FAIL && connected && ioDevice != null) {
					ioDevice.logDebug("Auto reconnect");

					startConnect();
				}

				overTimeCount = 0;
			}

			pollHandler.postDelayed(this, 500);
		}
	};

	/**
	 * Does nothing when polling is off in settings; otherwise the first tick runs after one
	 * second.
	 */
	public void startPolling() {
		
		if (!AppUtils.getSettings().isPollingEnabled())
		{
			return;
		}

		// 一秒后开始, 每0.5秒轮询一次
		pollHandler.postDelayed(pollTask, 1000);
	}

	// 打开IO通道
	public boolean startConnect() {
		if (null == this.ioDevice) {
			return false;
		}

		// An existing connection makes this return false without reopening.
		if (ConnectResult.SUCCESS == getConnectState()) {
			return false;
		}

		// A second call during an open returns true without opening again.
		if (ConnectResult.CONNECTING == getConnectState()) {
			return true;
		}

		// CONNECTING must be set before open(), because onConnectResult accepts a result only in
		// this state.
		connectState = ConnectResult.CONNECTING;

		overTimeCount = 0;
		ioDevice.open();

		return true;
	}

	// 关闭IO通道
	public boolean disconnect() {
		if (null == this.ioDevice) {
			return false;
		}

		// FAIL is set before closing, so a connect result still pending is rejected by
		// onConnectResult.
		connectState = ConnectResult.FAIL;
		ioDevice.close();

		return true;
	}

	/**
	 * IO连接状态
	 */
	public ConnectResult getConnectState() {
		return connectState;
	}

	/**
	 * 获取当前IO channel类型
	 */
	public DeviceLinkType getIoType() {
		if (null != this.ioDevice) {
			return this.ioDevice.getType();
		}

		return DeviceLinkType.UNKNOWN;
	}

	public AbstractDeviceIo getIoDevice()
	{
		return ioDevice;
	}

	public DeviceModel getDeviceType() {
		return deviceType;
	}

	public boolean isConnected()
	{
	    return this.connected;
	}
	
	/**
	 * 是否为离线模式
	 */
	public boolean isOffline() {
		// Having no channel counts as offline.
		if (null == this.ioDevice) {
			return true;
		}

		return this.ioDevice.getType() == DeviceLinkType.OFFLINE;
	}

	/**
	 * 检查授权过期情况
	 * 
	 * @param menuType
	 * @return 是否已过期
	 */
	public boolean checkOverTime(MenuType menuType) {
		// Any positive flag value posts message 4 so the user sees the licence prompt, and the
		// method reports true.
		int nOverTimeCheck = SoftwareLicense.getInstance().getMenuFlags(menuType);

		if (nOverTimeCheck > 0) {
			Message message = new Message();
			message.what = 4;
			Bundle bundle = new Bundle();
			bundle.putInt("OverTimeCode", nOverTimeCheck);
			message.setData(bundle);

			if (messageHandler != null) {
				messageHandler.sendMessage(message);
			}
			return true;
		}

		return false;
	}
}
