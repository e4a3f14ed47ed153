/*
 * Shared device manager that owns one I/O channel, the command protocol and parse config for the
 * current device model, and an NMEA parser fed with received bytes. createChannel (via
 * setConnectionType) picks a channel class from the link type and wires it to stateListener and
 * dataListener. startConnect may refine the device model from factory and serial number, then
 * marks the state CONNECTING and opens the channel; on success the protocol's start commands are
 * sent, so setDeviceModel must have set a protocol by then. Received bytes go to an optional
 * external receiver, reset the silence counter and enter the parser, whose location callbacks
 * update AssistGnssManager under its lock; heartbeat, called periodically, drives keep-alives and
 * silence checks.
 */
package com.melvilor.device.command;

import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.device.io.AbstractDeviceIo;
import com.melvilor.device.io.BleAllyNavDevice;
import com.melvilor.device.io.BleCustomConnection;
import com.melvilor.device.io.BleFmiConnection;
import com.melvilor.device.io.BleGdmConnection;
import com.melvilor.device.io.BluetoothAlphaBle;
import com.melvilor.device.io.BleJmsIo;
import com.melvilor.device.io.BluetoothBleScanConnect;
import com.melvilor.device.io.BluetoothBleSokkiaChannel;
import com.melvilor.device.io.BluetoothChannel;
import com.melvilor.device.io.BluetoothClassicIo;
import com.melvilor.device.io.BluetoothComIo;
import com.melvilor.device.io.BluetoothHiTargetIo;
import com.melvilor.device.io.BluetoothHitargetSdkChannel;
import com.melvilor.device.io.BluetoothIcegpsBleIo;
import com.melvilor.device.io.InsecureBluetoothIo;
import com.melvilor.device.io.BluetoothLaicaChannel;
import com.melvilor.device.io.BluetoothLeIo;
import com.melvilor.device.io.BluetoothQxwzSdkChannel;
import com.melvilor.device.io.BluetoothSdkIo;
import com.melvilor.device.io.BluetoothZhdDevice;
import com.melvilor.device.io.ComChannel;
import com.melvilor.device.io.ComLovdIo;
import com.melvilor.device.io.ComT1Io;
import com.melvilor.device.io.ContextIoBase;
import com.melvilor.device.io.DebugFileConnection;
import com.melvilor.device.io.DemoIo;
import com.melvilor.device.io.DemoNmeaIo;
import com.melvilor.device.io.GnssModuleHelperDevice;
import com.melvilor.device.io.GnssModuleSerialDevice;
import com.melvilor.device.io.GnssSerialIo;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.IoCallback.ConnectResult;
import com.melvilor.device.io.LocalSouthGpsIo;
import com.melvilor.device.io.LocationNmeaDevice;
import com.melvilor.device.io.NetworkUdpChannel;
import com.melvilor.device.io.NtripClient;
import com.melvilor.device.io.PigoBluetoothLeIo;
import com.melvilor.device.io.QxMockDevice;
import com.melvilor.device.io.QxWzWifiDevice;
import com.melvilor.device.io.ReceiveCallback;
import com.melvilor.device.io.RootShellSerial;
import com.melvilor.device.io.SimulatedGnssDevice;
import com.melvilor.device.io.SimulatedGpsIo;
import com.melvilor.device.io.SinoGnssSerialDevice;
import com.melvilor.device.io.SokkiaBleIo;
import com.melvilor.device.io.TcpSocketIo;
import com.melvilor.device.io.TiltBleDevice;
import com.melvilor.device.io.UbloxComDevice;
import com.melvilor.device.io.UdpT8proChannel;
import com.melvilor.device.io.UsbSerialIo;
import com.melvilor.device.io.WifiAlphaChannel;
import com.melvilor.device.io.WifiGeoChannel;
import com.melvilor.device.io.WifiGeomaxChannel;
import com.melvilor.device.io.WifiHiTargetIo;
import com.melvilor.device.io.WifiHitargetSdkIo;
import com.melvilor.device.io.WifiIo;
import com.melvilor.device.io.WifiQuectelDevice;
import com.melvilor.device.io.WifiSouthSdk;
import com.melvilor.device.io.WifiTcpClient;
import com.melvilor.device.io.WifiTxConnect;
import com.melvilor.device.io.WifiZkztConnection;
import com.melvilor.device.io.WifiZvConnection;
import com.melvilor.device.io.WifiZxConnection;
import com.melvilor.device.location.AssistGnssManager;
import com.melvilor.nmeaparse.NmeaMessage;
import com.melvilor.nmeaparse.NmeaParseManage;
import com.melvilor.nmeaparse.iNmeaOutputListener;
import com.melvilor.nmeaparse.tagGnssLocation2Item;
import com.melvilor.nmeaparse.tagGnssLocationItem;
import com.melvilor.nmeaparse.tagGnssPoseSensorItem;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.nmeaparse.tagSatelliteInfoListItem;
import com.melvilor.software.SoftwareSettings;

import app.device.control.EventDispatcher;

import java.util.ArrayList;

public class DeviceManager implements DeviceCommand.SentenceListener {
    private static DeviceManager instance = null;

    /**
     * Creates the instance lazily on the first call and, only then, builds the NMEA parser and
     * registers nmeaListener, so every later caller shares that one parser.
     */
    public static DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();

            // nmea设置
            instance.nmeaParser = new NmeaParseManage();
            // (no debug-mode switch in the native NMEA parser: its output is off by default)
            instance.nmeaParser.regOutputListener(instance.nmeaListener);
        }

        return instance;
    }

    /**
     * Starts unknown and changes only through setDeviceModel, which also swaps the protocol and
     * parse config when their types differ.
     */
    private DeviceModel deviceModel = DeviceModel.TYPE_UNKNOWN;

    /**
     * Optional tap on raw incoming bytes, set by setReceiver and cleared by clearReceiver; it sees
     * each chunk before the parser does.
     */
    private ReceiveCallback receiver = null;

    /**
     * Given to every channel that createChannel builds, so connect and disconnect results from any
     * link type update the same state.
     */
    private IoListener stateListener = new IoListener() {
        @Override
        public void onConnectResult(boolean success) {
            // 非连接状态关闭连接
            if (connectState != ConnectResult.CONNECTING) {
                // A result that arrives when no connect is in progress, for example after
                // disconnect has already set FAIL, closes the channel and changes nothing else.
                disconnect();
                return;
            }

            // The outcome event is posted before the state is updated, so handlers reading
            // getConnectState at that moment still see CONNECTING.
            EventDispatcher.postFlag(success);
            connectState = success ? ConnectResult.SUCCESS : ConnectResult.FAIL;

            // 设置连接命令
            if (success) {
                // Start commands are sent in list order, each with CRLF appended; a null list
                // sends nothing.
                ArrayList<CommandItem> connectCommands = protocol.getStartCommands();
                if (connectCommands != null) {
                    for (int i = 0; i < connectCommands.size(); i++) {
                        sendText(connectCommands.get(i).command + "\r\n");
                    }
                }
            }
        }

        @Override
        public void onDisconnected() {
            // Every disconnect ends in FAIL, which is the only state startConnect accepts, and the
            // parser and assist data are reset so old fixes do not carry into the next session.
            connectState = ConnectResult.FAIL;
            EventDispatcher.postEnabled(false);
            nmeaParser.clear();
            AssistGnssManager.getInstance().resetInstance();

            DeviceManager.this.refreshUi();
        }
    };

    /**
     * Called after each disconnect and after each parsed location, so it posts its event often
     * while data flows.
     */
    public void refreshUi() {
        EventDispatcher.postProjectClose();
    }

    private ReceiveCallback dataListener = new ReceiveCallback() {
        @Override
        public void onReceiverCallBack(int length, byte[] bytes) {
            // The external receiver gets the bytes first, then the silence counter used by
            // heartbeat is reset, then the same buffer is parsed.
            if (receiver != null) {
                receiver.onReceiverCallBack(length, bytes);
            }

            silentTicks = 0;

            nmeaParser.processParse(bytes, length);
        }
    };

    /**
     * Of the parser callbacks, only location items have effect; the others are left empty.
     */
    iNmeaOutputListener nmeaListener = new iNmeaOutputListener() {
        @Override
        public void onRefStationItemCallBack(tagGnssRefStationItem gnssRefStationItem) {}

        @Override
        public void onSatelliteInfoListCallBack(tagSatelliteInfoListItem satelliteInfoListItem) {

        }

        @Override
        public void onPoseSensorItemCallBack(tagGnssPoseSensorItem gnssPoseSensorItem) {

        }

        @Override
        public void onLocation2ItemCallBack(tagGnssLocation2Item gnssLocation2Item) {
        }

        @Override
        public void onLocationItemCallBack(tagGnssLocationItem gnssLocationItem) {
            // The update and the refresh run under AssistGnssManager.LOCK, so code holding the
            // same lock never sees a location only half applied.
            synchronized (AssistGnssManager.LOCK) {

                AssistGnssManager.getInstance().updateFromLocation(gnssLocationItem);

                DeviceManager.this.refreshUi();
            }
        }

        @Override
        public void onDeviceRespondCallBack(String strRespond) {}
    };

    /**
     * Number of heartbeat calls since data last arrived; reset by dataListener and by
     * startConnect.
     */
    private int silentTicks = 0;
    /**
     * Heartbeat calls left before the next ZX keep-alive; it goes below zero to trigger a send.
     */
    private int heartbeatCountdown = 0;

    boolean running = false;

    /**
     * Starts at FAIL so the first startConnect is accepted; CONNECTING and SUCCESS block further
     * startConnect calls.
     */
    private ConnectResult connectState = ConnectResult.FAIL;

    /**
     * Result of the most recent sendCommand.
     */
    private boolean lastSendOk = false;

    private AbstractDeviceIo channel = null;

    private NmeaParseManage nmeaParser = null;

    private DeviceCommand2 protocol = null;

    private DeviceCommandFactory config = null;

    @Override
    public void onSentence(NmeaMessage nmea) {
        // Passes each sentence setting from the protocol on to the parser; wired up when
        // setDeviceModel sets this as the protocol's listener.
        nmeaParser.setParseType(nmea);
    }

    public boolean startConnect() {
        // Needs a channel from createChannel and state FAIL; a second call while CONNECTING or
        // SUCCESS returns false without reopening.
        if (channel == null) return false;
        if (ConnectResult.FAIL != getConnectState()) return false;

        // Model refinement runs only for Bluetooth links; within one factory, the stored serial
        // number picks between related models.
        if (SoftwareSettings.AssistConfig.getInstance().getLinkType().isBluetooth()) {
            if (SoftwareSettings.AssistConfig.getInstance().getFactory() == DeviceFactory.TYPE_FACTORY_ALPHA_GEO) {
                if (SoftwareSettings.AssistConfig.getInstance().getDeviceModel() == DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK)
                {
                    String tMachineCode = SoftwareSettings.AssistConfig.getInstance().getSerialNumber();
                    // indexOf(...) == 0 is a starts-with test: "T0123" selects TX_RTK, any other
                    // serial keeps the configured model.
                    if (0 == tMachineCode.indexOf("T"))  // T开头
                    {
                        setDeviceModel(DeviceModel.TYPE_MODEL_TX_RTK);
                    } else {
                        setDeviceModel(DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK);
                    }

                } else if (SoftwareSettings.AssistConfig.getInstance().getDeviceModel() == DeviceModel.TYPE_MODEL_ZX_RTK)
                {
                    String tMachineCode = SoftwareSettings.AssistConfig.getInstance().getSerialNumber();
                    if (0 == tMachineCode.indexOf("T"))  // T开头
                    {
                        setDeviceModel(DeviceModel.TYPE_MODEL_TX_RTK);
                    } else {
                        setDeviceModel(DeviceModel.TYPE_MODEL_ZX_RTK);
                    }
                }
            } else if (SoftwareSettings.AssistConfig.getInstance().getFactory() == DeviceFactory.TYPE_FACTORY_SINGULAR) {
                if (SoftwareSettings.AssistConfig.getInstance().getDeviceModel() == DeviceModel.TYPE_MODEL_ALLYNAV_RTK_R10) {
                    String tMachineCode = SoftwareSettings.AssistConfig.getInstance().getSerialNumber();
                    // Serials starting with "H11" switch to the MJ model; all others keep R10.
                    if ((tMachineCode.indexOf("H11") == 0)) {
                        setDeviceModel(DeviceModel.TYPE_MODEL_MJ_RTK_BDXT);
                    } else {
                        setDeviceModel(DeviceModel.TYPE_MODEL_ALLYNAV_RTK_R10);
                    }
                }
            }
            else if (SoftwareSettings.AssistConfig.getInstance().getFactory() == DeviceFactory.TYPE_FACTORY_MERIDIAN)
            {
                String strMachineCode = SoftwareSettings.AssistConfig.getInstance().getSerialNumber();

                // This local hides the field of the same name; the field changes only through the
                // setDeviceModel call after the chain.
                DeviceModel deviceModel = DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK;
                // Rules are tried in order. 15 or more characters: a "Z" prefix gives ZX, any
                // other prefix gives TX. "M27LV" with at least 10 characters compares the numeric
                // rest: "M27LV250098" gives 250098 < 250099, so TX, while "M27LV250100" gives
                // GOOD_SURVEY. An 8-character number above zero, such as "12345678", gives V200.
                if (strMachineCode.length() >= 15)
                {
                    if (strMachineCode.indexOf("Z") == 0)   // Z 开头
                    {
                        deviceModel = DeviceModel.TYPE_MODEL_ZX_RTK;
                    } else
                    {
                        deviceModel = DeviceModel.TYPE_MODEL_TX_RTK;
                    }
                } else if (strMachineCode.indexOf("M27LV") == 0 && strMachineCode.length() >= 10)
                {
                    // substring(5) drops the five-character "M27LV" prefix, leaving only the
                    // number.
                    if (GeoMath.parseInt(strMachineCode.substring(5)) < 250099)
                        deviceModel = DeviceModel.TYPE_MODEL_TX_RTK;
                    else
                        deviceModel = DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK;
                } else if (strMachineCode.indexOf("M3P") == 0) {
                    deviceModel = DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK;
                } else if (strMachineCode.indexOf("M2P") == 0 || strMachineCode.indexOf("M3") == 0 || strMachineCode.indexOf("ML2") == 0) {
                    deviceModel = DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK_K6;
                } else if (strMachineCode.length() == 8 && GeoMath.parseInt(strMachineCode) > 0) {
                    deviceModel = DeviceModel.TYPE_MODEL_HI_TARGET_RTK_V200;
                } else {
                    deviceModel = DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK;
                }

                setDeviceModel(deviceModel);
            }
        }

        // 设置连接状态
        connectState = ConnectResult.CONNECTING;

        // Cleared so that ticks from before this attempt do not count toward the silence check.
        silentTicks = 0;

        // 打开连接
        channel.open();

        return true;
    }

    /**
     * The state is set to FAIL before closing, so any late connect result for this attempt takes
     * the close-and-ignore path in stateListener.
     */
    public boolean disconnect() {
        if (channel == null) return false;

        // 设置连接状态
        connectState = ConnectResult.FAIL;

        channel.close();

        return true;
    }

    public ConnectResult getConnectState() {
        return connectState;
    }

    public DeviceLinkType getConnectionType() {
        // With no channel the link type is UNKNOWN.
        if (channel != null) {
            return channel.getType();
        }

        return DeviceLinkType.UNKNOWN;
    }

    public AbstractDeviceIo getChannel() {
        return channel;
    }

    public DeviceModel getDeviceModel() {
        return deviceModel;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Meant to be called at a steady interval; does nothing while running is false.
     */
    public void heartbeat() {

        if (!running) return;

        if (protocol != null) {
            // Only for the ZX protocol: the countdown drops once per call and, when it goes below
            // 0, is reset before sending. After a reset to 25 it reaches -1 on the 26th call, so a
            // keep-alive goes out every 26 calls, or every 3 calls in fast mode.
            if (protocol.getType() == CommandType.TYPE_COMMAND_ZX) {
                heartbeatCountdown--;
                if (heartbeatCountdown < 0) {
                    if (true == AppUtils.getInstance().isFastHeartbeat()) {
                        heartbeatCountdown = 2;
                    } else {
                        heartbeatCountdown = 25;
                    }

                    sendText("SET,HEART,60\r\n");
                }
            }
        }

        // After 11 calls with no data (count above 10), an event is posted if the state is FAIL
        // and a channel exists; the counter resets either way, so the check repeats every 11
        // silent calls.
        ++silentTicks;
        if (silentTicks > 10) {
            if (connectState == ConnectResult.FAIL && running && channel != null) {
                EventDispatcher.postShow();
            }

            silentTicks = 0;
        }
    }

    public void setReceiver(ReceiveCallback listener) {
        receiver = listener;
    }

    public void clearReceiver() {
        receiver = null;
    }

    /**
     * Writes go straight to the channel without protocol encoding; false only when there is no
     * channel, otherwise the channel's own result.
     */
    public boolean sendRaw(int length, byte[] byData) {
        if (channel == null) return false;

        return channel.writeBytes(length, byData);
    }

    public boolean sendText(String command) {
        // A null or empty command is rejected without touching the channel.
        if (channel == null || command == null || command.isEmpty()) return false;

        return channel.sendText(command);
    }

    public boolean sendBytes(byte[] bytes) {
        if (channel == null) return false;

        // The byte array must be non-null, since its length is read here.
        return channel.writeBytes(bytes.length, bytes);
    }

    /**
     * Writes to the channel's delegate, not to the channel itself. The encoder is called once with
     * the data, then repeatedly with (null, 0) to pull further frames until it returns null or
     * empty. If the first call returns null, the raw bytes are sent unencoded. Returns true
     * regardless of the write results.
     */
    public boolean sendProtocolData(int length, byte[] byData) {
        if (channel == null || protocol == null) return false;

        AbstractDeviceIo connection = channel.getDelegate();
        if (connection == null) return false;

        // 解析成协议
        byte[] commandData = protocol.encodeCommand(byData, length);
        if (commandData != null) {
            while (commandData != null && commandData.length > 0) {
                // 发送数据
                connection.writeBytes(commandData.length, commandData);

                // 再次获取数据
                commandData = protocol.encodeCommand(null, 0);
            }
        } else {
            // 解析错误, 直接发送
            connection.writeBytes(length, byData);
        }

        return true;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * A null type or the same type as the current channel keeps the current channel. Otherwise the
     * old channel is detached from the listener before closing, so its close cannot report into
     * the new state, and the state is reset to FAIL.
     */
    protected void createChannel(DeviceLinkType connectionType) {
        if (connectionType == null) return;
        if (channel != null && channel.getType() == connectionType) return;

        if (channel != null) {
            channel.setListener(null);
            channel.close();
            connectState = ConnectResult.FAIL;
        }

        switch (connectionType) {
            case DEBUG:
                channel = new DebugFileConnection();
                break;
            case LOCAL:
                channel = new ContextIoBase(AppUtils.appContext);
                break;
            case BLUETOOTH:
                channel = new BluetoothChannel(AppUtils.appContext);
                break;
            case BLUETOOTH_INSECURE:
                channel = new InsecureBluetoothIo(AppUtils.appContext);
                break;
            case WIFI_TCP:
                channel = new WifiTcpClient();
                break;
            case WIFI_GEO:
                channel = new WifiGeoChannel();
                break;
            case WIFI_TERSUS:
                channel = new WifiIo();
                break;
            case WIFI_QUECTEL:
                channel = new WifiQuectelDevice();
                break;
            case BLUETOOTH_HI_TARGET:
                channel = new BluetoothHiTargetIo(AppUtils.appContext);
                break;
            case BLUETOOTH_COM:
                channel = new BluetoothComIo(AppUtils.appContext);
                break;
            case BLUETOOTH_LAICA:
                channel = new BluetoothLaicaChannel(AppUtils.appContext);
                break;
            case BLUETOOTH_ZHD:
                channel = new BluetoothZhdDevice(AppUtils.appContext);
                break;
            case BLUETOOTH_BLE:
                channel = new BluetoothLeIo(AppUtils.appContext);
                break;
            case BLUETOOTH_ALLY_NAV_BLE:
                channel = new BleAllyNavDevice(AppUtils.appContext);
                break;
            case WIFI_ZX:
                channel = new WifiZxConnection();
                break;
            case WIFI_TX:
                channel = new WifiTxConnect();
                break;
            case WIFI_HI_TARGET:
                channel = new WifiHiTargetIo();
                break;
            case WIFI_ZKZT:
                channel = new WifiZkztConnection();
                break;
            case WIFI_ALPHA:
                channel = new WifiAlphaChannel();
                break;
            case DEMO_ZX:
                channel = new DemoIo();
                break;
            case COM:
                channel = new ComChannel();
                break;
            case USB:
                channel = new UsbSerialIo();
                break;
            case DEMO_SOUTH:
                channel = new DemoNmeaIo();
                break;
            case COM_UBLOX_8P:
                channel = new UbloxComDevice();
                break;
            case COM_T8PRO:
                channel = new SinoGnssSerialDevice(AppUtils.appContext);
                break;
            case LOCAL_T8PRO:
                channel = new LocationNmeaDevice(AppUtils.appContext);
                break;
            case COM_LOVD:
                channel = new ComLovdIo();
                break;
            case LOCAL_UNIONE:
                channel = new GnssModuleHelperDevice(AppUtils.appContext);
                break;
            case COM_TF6762:
                channel = new GnssModuleSerialDevice();
                break;
            case COM_T1:
                channel = new ComT1Io();
                break;
            case COM_YAO_YOU:
                channel = new GnssSerialIo();
                break;
            case COM_YAO_YOU_2:
                channel = new RootShellSerial();
                break;
            case BLUETOOTH_ALPHA_BLE:
                channel = new BluetoothAlphaBle(AppUtils.appContext);
                break;
            case BLUETOOTH_SOUTH_SDK:
                channel = new BluetoothSdkIo();
                break;
            case UDP_T8PRO:
                channel = new UdpT8proChannel(AppUtils.appContext);
                break;
            case BLUETOOTH_BLE_ALPHA:
                channel = new BluetoothBleScanConnect(AppUtils.appContext);
                break;
            case BLUETOOTH_BLE_PIGO:
                channel = new PigoBluetoothLeIo(AppUtils.appContext);
                break;
            case BLUETOOTH_BLE_CUSTOM:
                channel = new BleCustomConnection(AppUtils.appContext, DeviceType2.TYPE_ASSIST);
                break;
            case BLUETOOTH_BLE_FMI:
                channel = new BleFmiConnection(AppUtils.appContext);
                break;

            case WIFI_SOUTH_SDK:
                channel = new WifiSouthSdk();
                break;
            case BLUETOOTH_QXWZ_SDK:
                channel = new BluetoothQxwzSdkChannel();
                break;

            case WIFI_QXWZ_SDK:
                channel = new QxWzWifiDevice();
                break;

            case WIFI_ZV:
                channel = new WifiZvConnection();
                break;

            case DEMO_QXWZ_SDK:
                channel = new QxMockDevice();
                break;

            case LOCAL_SOUTH:
                channel = new LocalSouthGpsIo(AppUtils.appContext);
                break;

            case DEMO:
                channel = new SimulatedGnssDevice();
                break;

            case NETWORK_TCP:
                channel = new TcpSocketIo();
                break;

            case DEMO_UNKNOWN:
                channel = new SimulatedGpsIo();
                break;

            case BLUETOOTH_CUSTOM:
                channel = new BluetoothClassicIo(AppUtils.appContext);
                break;

            case BLUETOOTH_BLE_SOKKIA:
                channel = new BluetoothBleSokkiaChannel(AppUtils.appContext);
                break;

            case BLUETOOTH_ICEGPS_BLE:
                channel = new BluetoothIcegpsBleIo(AppUtils.appContext);
                break;

            case BLUETOOTH_BLE_JMS:
                channel = new BleJmsIo(AppUtils.appContext);
                break;

            case BLUETOOTH_BLE_GIM:
                channel = new TiltBleDevice(AppUtils.appContext);
                break;

            case BLUETOOTH_BLE_SOKKIA_NEW:
                channel = new SokkiaBleIo(AppUtils.appContext);
                break;

            case WIFI_HITARGET_SDK:
                channel = new WifiHitargetSdkIo();
                break;

            case BLUETOOTH_HITARGET_SDK:
                channel = new BluetoothHitargetSdkChannel();
                break;
            case NETWORK_UDP:
                channel = new NetworkUdpChannel();
                break;
            case WIFI_GEOMAX:
                channel = new WifiGeomaxChannel();
                break;
            case BLUETOOTH_BLE_GDM:
                channel = new BleGdmConnection(AppUtils.appContext);
                break;
            case NETWORK_NTRIP_CLINT:
                channel = new NtripClient();
                break;
            // Unlisted types leave no channel, after which startConnect and the send methods
            // return false until another type is set.
            default:
                channel = null;
                break;
        }

        // Each new channel reports connect results to stateListener and received bytes to
        // dataListener.
        if (channel != null) {
            channel.setListener(stateListener);
            channel.setReceiver(dataListener);
        }
    }

    public void setConnectionType(DeviceLinkType connectionType, int subID) {
        DeviceLinkType newConnectionType = connectionType;
        // For these three BLE link types, bit 0 of subID switches to classic Bluetooth: subID 3
        // gives BLUETOOTH, subID 2 keeps the BLE type.
        if ((connectionType == DeviceLinkType.BLUETOOTH_ALLY_NAV_BLE
                || connectionType == DeviceLinkType.BLUETOOTH_BLE_ALPHA
                || connectionType == DeviceLinkType.BLUETOOTH_BLE_FMI)
                && (subID & 1) > 0) {
            newConnectionType = DeviceLinkType.BLUETOOTH;
        }

        createChannel(newConnectionType);
    }

    /**
     * The protocol is rebuilt only when the command type changes and gets this manager as
     * listener, so its sentence settings reach onSentence; the parse config is rebuilt only when
     * the parse type changes. deviceModel must be non-null.
     */
    public void setDeviceModel(DeviceModel deviceModel) {
        this.deviceModel = deviceModel;
        if (protocol == null || deviceModel.getCommandType() != protocol.getType()) {
            protocol = DeviceCommand.createCommand(deviceModel.getCommandType());
            protocol.setListener(this);
        }

        if (config == null || deviceModel.getParseType() != config.getParseType()) {
            config = DeviceCommandFactory.createCommand(deviceModel.getParseType());
        }
    }

    public boolean sendCommand(String command) {
        if (channel == null) return false;

        // What sendCommand returns is the channel's parseAddress result, which is also stored in
        // lastSendOk.
        lastSendOk = channel.parseAddress(command);

        return lastSendOk;
    }
}
