/*
 * Holds the single radar link: one DeviceIo chosen by link type, plus one command builder and one
 * response parser chosen by protocol. Callers pick a link with selectDevice or setDeviceType, set
 * a protocol, then call connect. The open result and later disconnects arrive through
 * connectListener, which updates connectState and connected and posts events. Every received chunk
 * goes through receiveListener to the raw data listener and then to the parser, while
 * sendRadarCommand writes the current command's poll frame through the device.
 */
package device.radar;

import app.device.control.EventDispatcher;
import com.melvilor.base.AppUtils;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.DeviceType2;
import com.melvilor.device.io.BleCustomConnection;
import com.melvilor.device.io.BleRadarIo;
import com.melvilor.device.io.BluetoothChannel;
import com.melvilor.device.io.DeviceIo;
import com.melvilor.device.io.InsecureBluetoothIo;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.IoCallback.ConnectResult;
import com.melvilor.device.io.ReceiverCallback;
import com.melvilor.survey.record.RecordDataType;

public class DeviceManager {

    // 确保只初始化一次
    static private DeviceManager instance = null;

    /**
     * Lazily creates the shared instance on the first call; later calls return the same object.
     */
    public static DeviceManager getInstance() {
        if (null == instance) {
            instance = new DeviceManager();
        }
        return instance;
    }

    private ReceiverCallback dataListener = null;
    private CommandFrame radarCommand = null;
    private ResponseParser parser = null;

    private IoListener connectListener = new IoListener() {
        @Override
        public void onConnectResult(boolean result) {
            // A result only counts while a connect() is pending; if disconnect() or a link change
            // has already moved the state away from CONNECTING, the late open is closed again
            // instead of being reported.
            if(connectState != IoListener.ConnectResult.CONNECTING)
            {
                disconnect();
                return;
            }

            connected = result;
            connectState = result ? IoListener.ConnectResult.SUCCESS : IoListener.ConnectResult.FAIL;
            // A failed open posts false and leaves connectState at FAIL, so connect() may be tried
            // again.
            EventDispatcher.postEnable(result);
        }
        @Override
        public void onDisconnected() {
            // Resetting to FAIL is what lets connect() start a new attempt.
            connectState = IoListener.ConnectResult.FAIL;
            EventDispatcher.postActivate(false);
            connected = false;
        }
    };
    private ReceiverCallback receiveListener = new ReceiverCallback() {
        @Override
        public void onReceiverCallBack(int length, byte[] bytes) {
            // Raw bytes reach the external listener before the parser, so both see every chunk in
            // arrival order; either one may be absent.
            if(null != dataListener)
            {
                dataListener.onReceiverCallBack(length, bytes);
            }

            if(null != parser)
                parser.parse(bytes, length);
        }
    };

    /**
     * Set only by the connect listener or setConnected, separately from connectState.
     */
    boolean connected = false;
    private ConnectResult connectState = ConnectResult.FAIL;

    private boolean verified = false;


    // 接口对象

    private DeviceIo device = null;

    public boolean  connect() {
        if(null == device)
            return false;
        // Only starts from FAIL: a pending attempt or a live link returns false without touching
        // the device.
        if(ConnectResult.FAIL != getConnectState())
        {
            return false;
        }

        // State is set before open() so that a result reported during open already passes the
        // CONNECTING check.
        connectState = ConnectResult.CONNECTING;
        device.open();

        // True only means an attempt began; the outcome arrives later through onConnectResult.
        return  true;
    }
    public boolean disconnect() {
        if(null == device)
            return false;

        // FAIL is set before close() so any open result that still arrives is discarded and
        // closed.
        connectState = ConnectResult.FAIL;
        device.close();

        return true;
    }

    public IoListener.ConnectResult getConnectState(){return connectState;}

    public DeviceLinkType getDeviceType() {
        if(null != device)
        {
            return device.getType();
        }

        return DeviceLinkType.UNKNOWN;
    }

    public DeviceIo getDevice() {
        return device;
    }

    public RecordDataType getDataType() {
        // Reports radar data only while connected with the radar command set; every other case
        // gives DATA_TYPE_NULL.
        if (isConnected()) {
            if (null != radarCommand) {
                switch (radarCommand.getCommandType()) {
                    case TYPE_COMMAND_RADAR_LY:
                        return RecordDataType.DATA_TYPE_RADAR_INFO;
                }
            }
        }

        return RecordDataType.DATA_TYPE_NULL;
    }


    // 是否已连接
    public boolean isConnected() {
        return connected;
    }

    public void sendRadarCommand()
    {
        byte[] bytes = null;
        if(null != radarCommand)
        {
            // RadarCommand yields a 7-byte poll frame; the base class yields null, and then
            // nothing is sent.
            bytes = radarCommand.getPollFrame();
        }

        if(null != bytes)
            sendData(bytes.length, bytes);
    }

    // 设置原始数据的监听
    public void setDataListener(ReceiverCallback listener) {dataListener = listener;}

    // 发送数据，返回发送成功与否
    public boolean sendData(int length, byte[] data) {
        if(null == device)
            return false;

        return device.writeBytes(length, data);
    }

    public boolean sendText(String data) {
        // Null or empty text is refused before it reaches the device.
        if(null == device || null == data || data.isEmpty())
            return false;

        return device.sendText(data);
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    // 设置连接所用的设备类型
    protected void setDeviceType(DeviceLinkType type) {
        if(null == type)
            return;

        // The same link type keeps the current device and its connection.
        if(null != this.device && this.device.getType() == type)
            return;

        if(null != this.device)
        {
            // The listener is detached before close(), so the old device cannot report; the manual
            // onDisconnected below posts the deactivation when a connection was pending or live.
            this.device.setListener(null);
            this.device.close();
            if(ConnectResult.FAIL != connectState || connected)
                connectListener.onDisconnected();
        }

        switch (type)
        {
            case BLUETOOTH:
                this.device = new BluetoothChannel(AppUtils.context);
                break;
            case BLUETOOTH_INSECURE:
                this.device = new InsecureBluetoothIo(AppUtils.context);
                break;
            case BLUETOOTH_BLE_RADAR:
                this.device = new BleRadarIo(AppUtils.context);
                break;
            case BLUETOOTH_BLE_CUSTOM:
                this.device = new BleCustomConnection(AppUtils.context, DeviceType2.TYPE_EXPAND);
                break;
            // Unsupported types leave no device, so connect, send and verify calls then return
            // false.
            default:
                this.device = null;
                break;
        }

        if(null != this.device)
        {
            // Every new device needs both callbacks, since all state updates and parsing flow
            // through them.
            this.device.setListener(connectListener);
            this.device.setReceiver(receiveListener);
        }
    }

    public void selectDevice(DeviceLinkType type, int nBaudIndex )
    {
        // The baud index is not used.
        setDeviceType(type);
    }

    public void setProtocol(DeviceModel protocol) {
        // A null protocol makes this switch throw a NullPointerException.
        switch (protocol) {
            case TYPE_MODEL_RADAR_LY: {
                // Existing objects are kept when their type already matches, so the parser keeps
                // any partly buffered frame.
                if( null == radarCommand || radarCommand.getCommandType() != protocol.getCommandType() )
                    radarCommand = new RadarCommand();
                if( null == parser || parser.getParseType() != protocol.getParseType() )
                    parser = new RadarResponseParser();
                break;
            }
            default:
                // Any other model clears both, so received bytes go only to the data listener and
                // no poll frame is sent.
                radarCommand = null;
                parser = null;
                break;
        }
    }

    public boolean sendAndVerify(String address) {
        if(null == device)
            return false;

        // The result comes from the device's own address check.
        verified = device.parseAddress(address);
        return verified;
    }

    public void clearDataListener() {
        dataListener = null;
    }
}
