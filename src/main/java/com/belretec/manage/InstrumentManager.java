/*
 * Acts as the single access point to a surveying instrument reached either through an AIDL service
 * wrapper or over a Bluetooth link driven by DeviceController. Callers pick the link and
 * instrument type with setConnectType, register listeners, set a MAC for Bluetooth and then call
 * connect(). Most later command methods branch on connectType: on AIDL they call device methods or
 * send command text, and on Bluetooth they write protocol text or hex. Incoming angle, distance,
 * coordinate, status and info replies are parsed here and passed both to the DataListener and to
 * the liveData stream. AIDL-side settings are stored through ParamStore slot 1, and the cached
 * angle, its timestamp and the robotMode flag gate several commands.
 */
package com.belretec.manage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.calibration.Device2;
import app.calibration.DeviceWrapper;
import app.calibration.ResponseListener;
import com.belretec.blue.BlueConnection;
import com.belretec.blue.BlueState;
import com.belretec.blue.SendState;
import com.belretec.coords.CoordinateConverter2;
import com.belretec.coords.Decoder2;
import com.belretec.station.CommandCode;
import com.belretec.station.LinkType;
import com.belretec.station.LockMode;
import com.belretec.station.MeasureType;
import com.belretec.station.SearchConfig;
import com.belretec.station.StationMessage;
import station.params.ParamStore;
import station.params.SurveyParams;

/**
 * 仪器连接与动作管理的单例：
 * - 封装蓝牙与 AIDL 两种连接方式；
 * - 将距离/角度/坐标等数据转交给 DataListener 与 LiveData；
 * - 提供常用仪器动作与参数设置、查询。
 */
public class InstrumentManager {
    /** 单例实例 + 全局上下文。 */
    public static InstrumentManager instance;
    /**
     * Captured only on the first getInstance call. Every DeviceController, DataManager and
     * ParamStore lookup in this class uses it, so a context passed to any later getInstance call
     * is ignored.
     */
    public static Context appContext;

    /** 当前仪器类型（默认 2）与连接方式。 */
    public int instrumentType = 2; //设备类型
    /**
     * Stays null until setConnectType runs, and connect() reports that case through
     * onConnectResult. The instrumentType above defaults to 2, which isSupportedType treats as a
     * TS-protocol instrument; the robot commands require type 3.
     */
    public LinkType connectType; //连接类型：蓝牙(BLUETOOTH)、AIDL

    /**
     * Replaced with a new wrapper on every AIDL connect(). Most AIDL branches dereference it
     * directly, so connect() must have run in AIDL mode before they are used.
     */
    public DeviceWrapper aidlClient; // AIDL 客户端
    public ConnectionListener connectListener; // 用户注册的连接事件回调
    /**
     * Empty by default; connect() refuses to open a Bluetooth channel while it is empty.
     */
    public String bluetoothMac = ""; // 蓝牙模式下的目标设备 MAC
    public DataListener dataListener; // 业务侧的数据回调
    /**
     * Written only by the connection callbacks installed in connect() and by disconnect(). It
     * reflects the last event reported, not a live query of the link.
     */
    public boolean connected = false; // 当前连接状态缓存
    /**
     * Written only by the AIDL onAngle callback. setParameter(AZIMUTH) and setStationInfo need it
     * to be non-null and fresh, and setStationInfo reads element 4 from it.
     */
    public double[] angleData = null; // 最近一次 AIDL 角度数据缓存
    /**
     * Bluetooth parsing posts its dispatch work here so that listeners run on the main thread. The
     * same handler also schedules the delayed follow-up commands in switchFeature, setParameter
     * and requestTemperature.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()); // 回到主线程派发 LiveData/回调
    /**
     * Holds the elapsedRealtime of the latest AIDL angle; isAngleFresh compares it against a
     * one-second window.
     */
    public long lastAngleTime = 0; // 最近一次角度到达时间，用于判断“角度是否新鲜”
    /**
     * Set by enableRobotMode and setRobotPower. setRobotMode refuses to run while it is false, and
     * any EDM value other than 2 is rejected while it is true.
     */
    public boolean robotMode = false; // 标记当前是否在机器人模式
    /**
     * Carries every kind of StationMessage, errors included, and is always updated with postValue.
     * A value that is posted and then replaced before the main thread runs is never delivered to
     * observers.
     */
    public MutableLiveData<StationMessage> liveData = new MutableLiveData<>(); // 综合消息流
    /**
     * Receives lock, ATR and rotate codes in two ways: directly from the AIDL status listener, and
     * on the main thread from Bluetooth Statue replies through handleStatus.
     */
    public RobotStatusListener robotListener; // 机器人状态回调（ATR、锁定、旋转）

    // 注册测量数据的监听器
    public void setDataListener(DataListener dataListener) {
        // The field is read at each dispatch rather than captured, so replacing or clearing the
        // listener takes effect from the next message on.
        this.dataListener = dataListener;
    }

    // 设置连接状态回调
    public void setConnectListener(ConnectionListener connectListener) {
        this.connectListener = connectListener;
    }

    // 选择连接方式与机型，调用 connect() 时会以此决策
    public void setConnectType(LinkType connectType,int instrumentType) {
        // Only stores the values and reconnects nothing. Calling it after connect() changes how
        // later commands are routed, but the link that is already open stays as it is.
        this.connectType = connectType;
        this.instrumentType = instrumentType;
    }

    // 记录需要连接的蓝牙 MAC
    public void setBluetoothMac(String bluetoothMac) {
        // Only connect() reads this value, so a change has no effect until connect() is called
        // again.
        this.bluetoothMac = bluetoothMac;
    }

    // ************可选回调机器人状态************
    public void setRobotListener(RobotStatusListener listener) {
        this.robotListener = listener;
    }

    public LinkType getConnectType() {
        return connectType;
    }
    public int getInstrumentType() {
        return instrumentType;
    }
    public boolean isConnected() {
        return connected;
    }

    /**
     * 惰性初始化单例，注入应用上下文。
     */
    public static InstrumentManager getInstance(Context context) {
        // Locks on the class object so that concurrent first calls create only one instance. The
        // context is stored and a CoordinateConverter2 is constructed only during that first call,
        // and the converter object is not kept in any field.
        synchronized (InstrumentManager.class) {
            if (instance == null) {
                instance = new InstrumentManager();
                appContext = context;
                new CoordinateConverter2();
            }
        }
        return instance;
    }

    /**
     * 综合数据回调接口。
     */
    public interface DataListener {
        /**
         * The type decides which Bundle key carries the payload: angle, distance, coordinate,
         * compensator, stationInfo, power, atmPpm or otherInfo. onMessage carries error and status
         * text.
         */
        void onData(MeasureType type, Bundle data);
        void onMessage(String message);
    }

    /**
     * 连接状态回调：失败会通过 msg 提供原因。
     */
    public interface ConnectionListener {
        /**
         * onConnectResult is called with false before any link is tried when connectType or the
         * Bluetooth MAC is missing. The code here always calls onDisconnected with true.
         */
        void onConnectResult(boolean success, String msg);

        void onInfo(String info);

        void onDisconnected(boolean level);
    }

    /**
     * 机器人状态监听：
     * - onLocking：锁定状态；
     * - onAtr：ATR 状态；
     * - onRotate：旋转状态。
     */
    public interface RobotStatusListener{
        /**
         * Bluetooth status replies with a code of 0 are filtered out in handleStatus. On AIDL,
         * onRotate receives only the codes 1 to 3 that mapMotorStatus produces, while lock and ATR
         * codes pass through unchanged.
         */
        void onLocking(int status);
        void onAtr(int status);
        void onRotate(int status);
    }

    /**********************************************************	↑↑↑ 回调接口定义 ↑↑↑	**********************************************************/


    /************************************↓↓↓ get methods ↓↓↓************************************/
    /**
     * 蓝牙模式下提供底层客户端，其他方式返回 null。
     */
    public BlueConnection getBluetoothClient(){
        // Returns DeviceController's current connection only when the link type is Bluetooth.
        if (connectType == LinkType.BLUETOOTH) {
            return DeviceController.getInstance(appContext).getConnection();
        }
        return null;
    }

    /**
     * AIDL 模式下获取设备序列号。
     */
    public String getSerialNumber() {
        // Any non-AIDL link reports Doesn't Support to both the listener and liveData, then
        // returns an empty string instead of a serial number.
        if (connectType != LinkType.AIDL) {
            if(dataListener != null) dataListener.onMessage("Doesn't Support");
            liveData.postValue(new StationMessage(MeasureType.error, "Doesn't Support"));
            return "";
        }
        return aidlClient.getDevice().getSN();
    }

    /**
     * AIDL 模式下返回底层设备对象。
     */
    public Device2 getAidlDevice() {
        // Unlike most AIDL paths here, this one checks aidlClient for null and returns null in
        // that case.
        if (connectType == LinkType.AIDL && aidlClient != null) {
            return aidlClient.getDevice();
        }
        return null;
    }

    /**
     * 判断角度数据是否在最近 1 秒内更新过，用于避免使用旧值。
     */
    public boolean isAngleFresh() {
        // Example: an angle stamped at 5000 ms reads as fresh at 5800 ms (800 ≤ 1000) and as stale
        // at 6200 ms. Only the AIDL onAngle callback updates the stamp, so without AIDL angles
        // this stays false once the first second of uptime has passed.
        return SystemClock.elapsedRealtime() - lastAngleTime <= 1000;
    }

    /**
     * 停止测量。
     */
    public void stopSurvey() {
        // AIDL sends the stop text through sendAidlCommand. Every other link type, a null one
        // included, falls through to the TS text command sent over DeviceController.
        if (connectType == LinkType.AIDL) {
            sendAidlCommand("STOP_SURVEY_ONLY");
        } else {
            DeviceController.getInstance(appContext).sendText("TS,CRCL,DISTANCE,3\r\n");
        }
    }

    /**************************↓↓↓↓ 所有类型测量区分 ↓↓↓↓**************************/
    /**
     * 开启/关闭机器人模式，开启时功率等级为 4，关闭时为 -1。
     */
    @Deprecated
    public void enableRobotMode(boolean enable){
        // Only instrument type 3 is accepted. For any other type the error goes to both channels
        // and robotMode keeps its old value.
        if(instrumentType != 3){
            if(dataListener != null) dataListener.onMessage("Current Instrument Doesn't Robot");
            liveData.postValue(new StationMessage(MeasureType.error, "Current Instrument Doesn't Robot"));
            return;
        }
        robotMode = enable;
        if (connectType == LinkType.AIDL){
            // On AIDL the power level is stored in settings slot 1 and an up or down power command
            // is sent with it. On Bluetooth it is written as a TS SET line, for example
            // TS,SET,ROBOT_MODE,4 when enabling and TS,SET,ROBOT_MODE,-1 when disabling.
            ParamStore paramStore = new ParamStore(appContext);
            SurveyParams params = paramStore.loadSettings(1);
            if(enable){
                params.robotPower = 4;
                sendAidlCommand("atrUpPower");
            }else{
                params.robotPower = -1;
                sendAidlCommand("atrDownPower");
            }
            paramStore.saveSettings(1,params);
        }else if(connectType == LinkType.BLUETOOTH){
            String set = String.format("TS,SET,ROBOT_MODE,%d\r\n", enable ? 4 : -1);
            DeviceController.getInstance(appContext).sendText(set);
        }
    }

    /**
     * 设置机器人模式的功率等级。
     */
    public void setRobotPower(LockMode mode){
        // Requires instrument type 3. robotMode becomes true for every mode except CLOSE, and it
        // is set before the link is touched, so it changes even when connectType matches neither
        // branch.
        if (instrumentType != 3){
            if(dataListener != null) dataListener.onMessage("Current Instrument Doesn't Robot");
            liveData.postValue(new StationMessage(MeasureType.error, "Current Instrument Doesn't Robot"));
            return;
        }
        robotMode = mode != LockMode.CLOSE;
        if (connectType == LinkType.AIDL){
            ParamStore paramStore = new ParamStore(appContext);
            SurveyParams params = paramStore.loadSettings(1);
            // The power is stored, and a command sent, only when the value differs from the stored
            // one. Example: a stored 4 with a mode value of 4 leaves AIDL untouched, yet the pause
            // and the EDM step below still run.
            int oldPower = params.robotPower;
            if(oldPower != mode.getValue()){
                params.robotPower = mode.getValue();
                paramStore.saveSettings(1,params);
                // As in setRobotMode, atrUpPower is sent when the stored power moves from negative
                // (off) to non-negative, and atrDownPower when it moves the other way.
                if (oldPower < 0 && mode.getValue() >= 0)
                    sendAidlCommand("atrUpPower");
                else if (oldPower >= 0 && mode.getValue() < 0)
                    sendAidlCommand("atrDownPower");
            }
        }else if(connectType == LinkType.BLUETOOTH){
            String set = String.format("TS,SET,ROBOT_MODE,%d\r\n", mode.getValue());
            DeviceController.getInstance(appContext).sendText(set);
        }
        // Blocks the calling thread for 100 ms between the power change and the EDM setting;
        // called on the main thread, it stalls that thread for the same time.
        SystemClock.sleep(100);
        // EDM value 2 passes setParameter's robot-mode check, which rejects every other value
        // while robotMode is true.
        if (mode != LockMode.CLOSE){
            //设置EDM
            setParameter(CommandCode.EDM, 2);
        }
    }

    /**
     * 获取解码器的数据流。
     */
    public MutableLiveData<String> getDistanceLiveData(){
        // Asks DataManager for its parser, keyed by the current instrument type. It returns null
        // when no parser exists, so observers must check the result before subscribing.
        Decoder2 decoder = DataManager.getInstance(instrumentType,appContext).getParser();
        return decoder != null ? decoder.getLiveData() : null;
    }

    /**
     * 机器人控制：转向角度、转向坐标或换面。
     * @param command POINT_TO/COOR_POINT_TO/SWITCH_FACE。
     * @param data 根据命令要求携带角度/坐标。
     */
    public void controlRobot(CommandCode command, double[] data){
        // Requires instrument type 3. data must hold at least two values for POINT_TO and at least
        // three for COOR_POINT_TO; SWITCH_FACE never reads it, and any other command does nothing.
        if(instrumentType != 3){
            if(dataListener != null) dataListener.onMessage("Current instrument is not NTS591");
            liveData.postValue(new StationMessage(MeasureType.error, "Current instrument is not NTS591"));
            return;
        }
        switch(connectType){
            case AIDL:
                switch (command){
                    case POINT_TO:
                        if(data.length < 2){
                            if(dataListener != null) dataListener.onMessage("Please input intact params");
                            liveData.postValue(new StationMessage(MeasureType.error, "Please input intact params"));
                            return;
                        }
                        // POINT_TO passes data[0] and data[1] to the device's setOffset, while
                        // COOR_POINT_TO passes the first three values to setPosition.
                        aidlClient.getDevice().setOffset(data[0], data[1]);
                        break;
                    case COOR_POINT_TO:
                        if(data.length < 3){
                            if(dataListener != null) dataListener.onMessage("Please input intact params");
                            liveData.postValue(new StationMessage(MeasureType.error, "Please input intact params"));
                            return;
                        }
                        aidlClient.getDevice().setPosition(data[0], data[1], data[2]);
                        break;
                    case SWITCH_FACE:
                        aidlClient.getDevice().start2();
                        break;
                }
                break;
            case BLUETOOTH:
                switch (command){
                    case POINT_TO:
                        if(data.length < 2){
                            if(dataListener != null) dataListener.onMessage("Please input intact params");
                            liveData.postValue(new StationMessage(MeasureType.error, "Please input intact params"));
                            return;
                        }
                        // Values are joined with Java's default double formatting, so 90.5 and 12
                        // become TS,CRCL,ROBOT,POINT_TO,90.5,12.0.
                        String pointTo = "TS,CRCL,ROBOT,POINT_TO,"+data[0]+","+data[1]+"\r\n";
                        DeviceController.getInstance(appContext).sendText(pointTo);
                        break;
                    case COOR_POINT_TO:
                        if(data.length < 3){
                            if(dataListener != null) dataListener.onMessage("Please input intact params");
                            liveData.postValue(new StationMessage(MeasureType.error, "Please input intact params"));
                            return;
                        }
                        // The same formatting rule applies: x=1, y=2.5 and z=0 give
                        // TS,CRCL,ROBOT,COOR_POINT_TO,1.0,2.5,0.0.
                        String coorTo = "TS,CRCL,ROBOT,COOR_POINT_TO,"+data[0]+","+data[1]+","+data[2]+"\r\n";
                        DeviceController.getInstance(appContext).sendText(coorTo);
                        break;
                    case SWITCH_FACE:
                        String switchT = "TS,CRCL,ROBOT,SWITCH_F\r\n";
                        DeviceController.getInstance(appContext).sendText(switchT);
                        break;
                }
                break;
        }
    }


    /**
     * 蓝牙模式下控制机器人转向角度或坐标。
     */
    @Deprecated
    public boolean controlRobotPoint(CommandCode command, double[] data) {
        // Returns false only for an instrument that is not type 3 or for too few values. It
        // returns true without sending anything when the link is not Bluetooth or when the command
        // is neither POINT_TO nor COOR_POINT_TO.
        if(instrumentType != 3){
            if(dataListener != null) dataListener.onMessage("Current instrument is not NTS591");
            liveData.postValue(new StationMessage(MeasureType.error, "Current instrument is not NTS591"));
            return false;
        }
        if(connectType == LinkType.BLUETOOTH){
            switch (command){
                case POINT_TO:
                    if(data.length < 2){
                        if(dataListener != null) dataListener.onMessage("Please input intact params");
                        liveData.postValue(new StationMessage(MeasureType.error, "Please input intact params"));
                        return false;
                    }
                    String pointTo = "TS,CRCL,ROBOT,POINT_TO,"+data[0]+","+data[1]+"\r\n";
                    DeviceController.getInstance(appContext).sendText(pointTo);
                    break;
                case COOR_POINT_TO:
                    if(data.length < 3){
                        if(dataListener != null) dataListener.onMessage("Please input intact params");
                        liveData.postValue(new StationMessage(MeasureType.error, "Please input intact params"));
                        return false;
                    }
                    String coorTo = "TS,CRCL,ROBOT,COOR_POINT_TO,"+data[0]+","+data[1]+","+data[2]+"\r\n";
                    DeviceController.getInstance(appContext).sendText(coorTo);
                    break;
            }
        }
        return true;
    }

    /**
     * On AIDL this sends the bare apf command without touching stored settings, and on Bluetooth
     * it sends TS,CRCL,ROBOT,APF with no mode field; setRobotApfMode is the variant that carries a
     * mode.
     */
    public void startApf() {
        if(connectType == LinkType.AIDL){
            sendAidlCommand("apf");
        }else if(connectType == LinkType.BLUETOOTH){
            String set = "TS,CRCL,ROBOT,APF\r\n";
            DeviceController.getInstance(appContext).sendText(set);
        }
    }

    //设置APF的模式并启动
    public void setRobotApfMode(int mode){
        // On AIDL the mode is saved to settings slot 1 before apf is sent. On Bluetooth the mode
        // travels inside the command itself, so mode 2 gives TS,CRCL,ROBOT,APF,2.
        if(connectType == LinkType.AIDL){
            ParamStore paramStore = new ParamStore(appContext);
            SurveyParams params = paramStore.loadSettings(1);
            params.apfMode = mode;
            paramStore.saveSettings(1,params);
            sendAidlCommand("apf");
        }else if(connectType == LinkType.BLUETOOTH){
            String set = "TS,CRCL,ROBOT,APF,"+mode+"\r\n";
            DeviceController.getInstance(appContext).sendText(set);
        }
    }

    /**
     * 机器人模式已开启时设置功率等级，随后设置 EDM 为 2。
     */
    @Deprecated
    public void setRobotMode(int mode) {
        // Unlike setRobotPower, this does not check the instrument type or change robotMode, and
        // it takes a raw power value instead of a LockMode. It only proceeds once robotMode is
        // already true, and then always finishes with the 100 ms pause and EDM 2.
        if (!robotMode) {
            if(dataListener != null) dataListener.onMessage("Please startRobotMode first");
            liveData.postValue(new StationMessage(MeasureType.error, "Please startRobotMode first"));
            return;
        }
        if (connectType == LinkType.AIDL) {
            ParamStore paramStore = new ParamStore(appContext);
            SurveyParams params = paramStore.loadSettings(1);
            int oldPower = params.robotPower;
            if (oldPower != mode) {
                params.robotPower = mode;
                paramStore.saveSettings(1, params);
                if (oldPower < 0 && mode >= 0) {
                    sendAidlCommand("atrUpPower");
                } else if (oldPower >= 0 && mode < 0) {
                    sendAidlCommand("atrDownPower");
                }
            }
        } else if (connectType == LinkType.BLUETOOTH) {
            String set = String.format("TS,SET,ROBOT_MODE,%d\r\n",mode);
            DeviceController.getInstance(appContext).sendText(set);
        }
        SystemClock.sleep(100);
        setParameter(CommandCode.EDM, 2);
    }

    /**
     * 设置丢失棱镜后的搜索等待时间与操作。
     */
    public void setSearchConfig(SearchConfig config) {
        // AIDL stores the wait time and the operation in settings slot 1 without sending any
        // command. Bluetooth sends them as two separate TS lines, wait time first.
        if (connectType == LinkType.AIDL) {
            ParamStore paramStore = new ParamStore(appContext);
            SurveyParams params = paramStore.loadSettings(1);
            params.lostWaitTime = config.waitTime.getValue();
            params.lostOperate = config.operate.getValue();
            paramStore.saveSettings(1, params);
        } else if (connectType == LinkType.BLUETOOTH) {
            String waitTime = "TS,SET,SEARCH,LOST_T,WAIT_TIME," + config.waitTime.getValue() + "\r\n";
            DeviceController.getInstance(appContext).sendText(waitTime);
            String operate = "TS,SET,SERACH,LOST_T,OPERATE," + config.operate.getValue() + "\r\n";
            DeviceController.getInstance(appContext).sendText(operate);
        }
    }

    /**************************↑↑↑↑ 所有类型测量区分 ↑↑↑↑**************************/


    /**
     * 常规动作入口：开关激光、测距、角度等，或查询信息。
     * @param command 命令枚举。
     * @param isOpen true 表示开启，false 表示停止。
     */
    public void switchFeature(CommandCode command, boolean isOpen){
        // The query and one-shot commands (SHUTDOWN, G_STATION_INFO, G_POWER, STOP_MOTOR) ignore
        // isOpen. On AIDL nothing happens without a client. On Bluetooth most cases require a
        // TS-protocol instrument, while DISTANCE, ANGLE and COORDINATE also serve the other types.
        switch(connectType){
            case AIDL:
                if(aidlClient == null) return;
                switch (command){
                    case LASER_POINTER: //激光指示
                        // LASER_POINTER, LASER_PLUMMET, RATICAL and GUIDE_LIGHT each map to one
                        // device setter that takes isOpen directly, so this switch is where a
                        // feature is tied to its device call.
                        aidlClient.getDevice().setRecording(isOpen);
                        break;
                    case LASER_PLUMMET: //激光下对点
                        aidlClient.getDevice().setLogging(isOpen);
                        break;
                    case RATICAL:
                        aidlClient.getDevice().setAutoMode(isOpen);
                        break;
                    case DISTANCE:
                    case COORDINATE:
                    case ANGLE:
                        // DISTANCE and COORDINATE share one pair of device calls, dispose to start
                        // and reset to stop, while ANGLE uses calibrate and stop. setParameter
                        // issues the same dispose call after changing the P or Q survey mode.
                        if (command == CommandCode.ANGLE) {
                            if (isOpen) {
                                aidlClient.getDevice().calibrate();
                            }else {
                                aidlClient.getDevice().stop();
                            }
                        }else {
                            if (isOpen) aidlClient.getDevice().dispose();
                            else aidlClient.getDevice().reset();
                        }
                        break;
                    case SHUTDOWN: //关机
                        sendAidlCommand("SHUTDOWN");
                        break;
                    case G_STATION_INFO: //测站信息
                        // The station info reply is built from the device's current getAngles
                        // array and delivered at once on the calling thread. The Bluetooth path,
                        // by contrast, only sends a query and reports the answer later through
                        // handleInfo.
                        Bundle bundle = new Bundle();
                        double[] infoArr = aidlClient.getDevice().getAngles();
                        bundle.putDoubleArray("stationInfo", infoArr);
                        if(dataListener != null) dataListener.onData(MeasureType.station, bundle);
                        liveData.postValue(new StationMessage(MeasureType.station, bundle));
                        break;
                    case G_POWER: //电量
                        // Battery level has no AIDL counterpart here, so the request becomes an
                        // error message on both channels.
                        liveData.postValue(new StationMessage(MeasureType.error, "Sorry, Current ConnectType Doesn't Support This Command"));
                        if(dataListener != null) dataListener.onMessage("Sorry, Current ConnectType Doesn't Support This Command");
                        break;
                    case STOP_MOTOR:
                        sendAidlCommand("Robot_atr_unlock");
                        break;
                    case GUIDE_LIGHT:
                        aidlClient.getDevice().setInverted(isOpen);
                        break;
                }
                break;
            case BLUETOOTH:
                switch (command){
                    case LASER_POINTER: //激光指示
                        if(!isSupportedType()) return;
                        // With isOpen mapped to 1 or 0 this gives TS,CRCL,LASER_POINTER,1 to
                        // switch on and TS,CRCL,LASER_POINTER,0 to switch off. The LASER_PLUMMET,
                        // RATICAL and GUIDE_LIGHT lines use the same 1/0 pattern.
                        String pointer = String.format("TS,CRCL,LASER_POINTER,%d\r\n",(isOpen?1:0));
                        DeviceController.getInstance(appContext).sendText(pointer);
                        break;
                    case LASER_PLUMMET: //激光下对点
                        if(!isSupportedType()) return;
                        String plummet = String.format("TS,CRCL,LASER_PLUMMET,%d\r\n",(isOpen?1:0));
                        DeviceController.getInstance(appContext).sendText(plummet);
                        break;
                    case RATICAL:
                        if(!isSupportedType()) return;
                        String rat = String.format("TS,CRCL,RATICAL,%d\r\n",(isOpen?1:0));
                        DeviceController.getInstance(appContext).sendText(rat);
                        break;
                    case DISTANCE:
                        if (isOpen){
                            // TS-protocol types use DeviceController's own distance request. Every
                            // other instrument type gets its own trigger, chosen by
                            // instrumentType.
                            if (isSupportedType()){
                                DeviceController.getInstance(appContext).requestDistance();
                            }else{
                                if (instrumentType == 5) {
                                    // Type 5 needs two lines: Xa first, then Ea posted 100 ms
                                    // later on the main handler, so the second write happens after
                                    // this call returns.
                                    DeviceController.getInstance(appContext).sendText("Xa\r\n");
                                    mainHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            DeviceController.getInstance(appContext).sendText("Ea\r\n");
                                        }
                                    }, 100);
                                } else if (instrumentType == 6){
                                    DeviceController.getInstance(appContext).sendText("GET/M/WI31/WI32/WI33\r\n");
                                } else if (instrumentType == 7){
                                    // Type 7 joins two messages framed by RtkMessageCodec and
                                    // sends them as one hex write.
                                    String msg = RtkMessageCodec.buildRtkMessage("$MSR") + RtkMessageCodec.buildRtkMessage("$REC");
                                    DeviceController.getInstance(appContext).sendHex(msg);
                                } else {
                                    // Every remaining non-TS type gets this fixed hex sequence.
                                    DeviceController.getInstance(appContext).sendHex("5A 33 34 30 39 33 03 0d 0a 43 30 36 37 03 0d 0a");
                                }
                            }
                        }else{
                            // Stopping goes through DeviceController's stopDistance for every
                            // instrument type, TS or not.
                            DeviceController.getInstance(appContext).stopDistance();
                        }
                        break;
                    case ANGLE:
                        // ANGLE has no type check, so non-TS instruments also use
                        // DeviceController's angle request and stop.
                        if (isOpen)
                            DeviceController.getInstance(appContext).requestAngle();
                        else
                            DeviceController.getInstance(appContext).stopAngle();
                        break;
                    case COORDINATE:
                        // COORDINATE reuses requestDistance and stopDistance rather than a
                        // separate coordinate request.
                        if (isOpen)
                            DeviceController.getInstance(appContext).requestDistance();
                        else
                            DeviceController.getInstance(appContext).stopDistance();
                        break;
                    case SHUTDOWN: //关机
                        if(!isSupportedType()) return;
                        DeviceController.getInstance(appContext).sendText("TS,CRCL,SHUTDOWN,0\r\n");
                        break;
                    case G_STATION_INFO: //测站信息
                        if(!isSupportedType()) return;
                        DeviceController.getInstance(appContext).sendText("TS,GET,STATION_INFO\r\n");
                        break;
                    case G_POWER: //电量
                        if(!isSupportedType()) return;
                        DeviceController.getInstance(appContext).sendText("TS,GET,POWER\r\n");
                        break;
                    case STOP_MOTOR:
                        if(!isSupportedType()) return;
                        DeviceController.getInstance(appContext).sendText("TS,CRCL,ROBOT,SWITCH_F,STOP\r\n");
                        break;
                    case GUIDE_LIGHT:
                        if(!isSupportedType()) return;
                        String guide = String.format("TS,CRCL,GUIDE_LIGHT,%d\r\n",(isOpen?1:0));
                        DeviceController.getInstance(appContext).sendText(guide);
                        break;
                }
                break;
        }
    }


    /**
     * On AIDL the TEMP command is sent, and the device's parameter array is read 3 seconds later
     * on the main thread; if it is still null at that point, nothing is reported. The result goes
     * only to dataListener, never to liveData, and other link types get a Doesn't Support message
     * instead.
     */
    public void requestTemperature() {
        if (connectType == LinkType.AIDL){
            sendAidlCommand("TEMP");
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    double[] temperatures = aidlClient.getDevice().getParameters();
                    if (temperatures != null) {
                        Bundle bundle = new Bundle();
                        bundle.putDoubleArray(MeasureType.realTimeTempAndPress.name(), temperatures);
                        if (dataListener != null) dataListener.onData(MeasureType.realTimeTempAndPress, bundle);
                    }
                }
            }, 3000);
        } else {
            if(dataListener != null) dataListener.onMessage("Doesn't Support");
            liveData.postValue(new StationMessage(MeasureType.error, "Doesn't Support"));
        }
    }

    /**
     * AIDL 模式下以字符串透传。
     */
    public void sendAidlText(String command) {
        // Passes the text unchanged to the device's setAlias, while other links only get a Doesn't
        // Support report. sendAidlCommand differs: it wraps the text as bytes in a Bundle and
        // calls sendCommand.
        if (connectType != LinkType.AIDL) {
            if(dataListener != null) dataListener.onMessage("Doesn't Support");
            liveData.postValue(new StationMessage(MeasureType.error, "Doesn't Support"));
            return;
        }
        aidlClient.getDevice().setAlias(command);
    }


    /**
     * 设置测量参数（EDM、方位角、补偿器、棱镜高、测量模式、棱镜常数）。
     */
    public void setParameter(CommandCode command, double value){
        // On AIDL every command first needs a TS-type instrument and an existing client; some
        // values go straight to a device setter, and others are saved in settings slot 1 and then
        // acted on. On Bluetooth each command becomes a TS SET line, except AZIMUTH, which also
        // serves non-TS types. Commands not listed do nothing.
        switch(connectType){
            case AIDL:
                if(!isSupportedType()) return;
                if(aidlClient == null) return;
                ParamStore paramStore = new ParamStore(appContext);
                switch (command) {
                    case AZIMUTH: //方位角
                        // Azimuth is accepted only while angle output is running, meaning an AIDL
                        // angle arrived within the last second. The range check then lets 0 and
                        // 360 through and rejects 360.5 and -0.1.
                        if (isAngleFresh() && angleData != null){
                            if (value > 360 || value < 0){
                                if(dataListener != null) dataListener.onMessage("AZIMUTH Just Support 0~360");
                                liveData.postValue(new StationMessage(MeasureType.error, "AZIMUTH Just Support 0~360"));
                                return;
                            }
                            aidlClient.getDevice().setGain(value);
                        }else{
                            if(dataListener != null) dataListener.onMessage("Please Start Angle Output");
                            liveData.postValue(new StationMessage(MeasureType.error, "Please Start Angle Output"));
                            return;
                        }
                        break;
                    case PRISM_HIGHT: //棱镜高
                        // Prism height uses the same setThreshold call that setStationInfo uses
                        // for params[4].
                        aidlClient.getDevice().setThreshold(value);
                        break;
                    case PRISM_CONSTANCE: { //棱镜常数
                        // The accepted range is -100 to 100 inclusive. The value is only stored as
                        // a float in settings slot 1, with no device call afterwards.
                        if (Math.abs(value) > 100) {
                            if (dataListener != null) dataListener.onMessage("PRISM_CONST,INPUT -100~100");
                            liveData.postValue(new StationMessage(MeasureType.error, "PRISM_CONST,INPUT -100~100"));
                            return;
                        }
                        SurveyParams params = paramStore.loadSettings(1);
                        params.prismConstant = (float) value;
                        paramStore.saveSettings(1, params);
                        break;
                    }
                    case EDM:
                        // While robotMode is on, only 2 is accepted, and 2 still has to pass the
                        // upper-bound check below. The value is truncated to an int for
                        // setInterval, so 1.9 becomes 1.
                        if(robotMode && value != 2){
                            if(dataListener != null) dataListener.onMessage("Current is RobotMode,Just Only Use Prism");
                            liveData.postValue(new StationMessage(MeasureType.error, "Current is RobotMode,Just Only Use Prism"));
                            return;
                        }
                        if (value > 2){
                            if(dataListener != null) dataListener.onMessage("EDM Just Support 0~2");
                            liveData.postValue(new StationMessage(MeasureType.error, "EDM Just Support 0~2"));
                            return;
                        }
                        aidlClient.getDevice().setInterval((int) value);
                        break;
                    case SURVEYMODE_P: {
                        // The P and Q modes store the same three fields and differ only in
                        // surveyType, 2 for P and 1 for Q. surveyStage is reset to 0, and the
                        // index is truncated, so 3.7 stores surveyIndex 3. Afterwards comes the
                        // same dispose call that starts distance output in switchFeature.
                        if (value > 9) {
                            if (dataListener != null) dataListener.onMessage("Surveymode_P,INPUT 0-9");
                            liveData.postValue(new StationMessage(MeasureType.error, "Surveymode_P,INPUT 0-9"));
                            return;
                        }
                        SurveyParams params = paramStore.loadSettings(1);
                        params.surveyStage = 0;
                        params.surveyType = 2;
                        params.surveyIndex = (int) value;
                        paramStore.saveSettings(1, params);
                        aidlClient.getDevice().dispose();
                        break;
                    }
                    case SURVEYMODE_Q: {
                        if (value > 9) {
                            if (dataListener != null) dataListener.onMessage("Surveymode_Q,INPUT 0-9");
                            liveData.postValue(new StationMessage(MeasureType.error, "Surveymode_Q,INPUT 0-9"));
                            return;
                        }
                        SurveyParams params = paramStore.loadSettings(1);
                        params.surveyStage = 0;
                        params.surveyType = 1;
                        params.surveyIndex = (int) value;
                        paramStore.saveSettings(1, params);
                        aidlClient.getDevice().dispose();
                        break;
                    }
                    case SURVEYMODE:
                        // SURVEYMODE values above 3 are rejected, and the rest are truncated to an
                        // int for setSpeed.
                        if (value > 3){
                            if(dataListener != null) dataListener.onMessage("Surveymode Just Support 0~3");
                            liveData.postValue(new StationMessage(MeasureType.error, "Surveymode Just Support 0~3"));
                            return;
                        }
                        aidlClient.getDevice().setSpeed((int) value);
                        break;
                    case COMPENSATOR: {
                        // The mode is saved to settings slot 1 before CompensateState is sent.
                        if (value > 2){
                            if(dataListener != null) dataListener.onMessage("Compensator Just Support 0~2");
                            liveData.postValue(new StationMessage(MeasureType.error, "Compensator Just Support 0~2"));
                            return;
                        }
                        SurveyParams params = paramStore.loadSettings(1);
                        params.compensatorMode = (int)value;
                        paramStore.saveSettings(1, params);
                        sendAidlCommand("CompensateState");
                        break;
                    }
                }
                break;
            case BLUETOOTH:
                switch (command) {
                    case AZIMUTH: //方位角
                        // Uses the same inclusive 0 to 360 range as AIDL, but no fresh-angle
                        // requirement applies here.
                        if (value > 360 || value < 0){
                            if(dataListener != null) dataListener.onMessage("AZIMUTH Just Support 0~360");
                            liveData.postValue(new StationMessage(MeasureType.error, "AZIMUTH Just Support 0~360"));
                            return;
                        }
                        // Type 4 gets a hex message that RtkMessageCodec builds from the raw
                        // value. Types 5, 6 and 7 receive the value as text from
                        // CoordinateConverter2.formatDms, with a second argument of 2 for type 5
                        // and 1 for the others, and angle output is requested again 200 ms later
                        // on the main handler.
                        if (instrumentType == 4) {
                            DeviceController.getInstance(appContext).sendHex(RtkMessageCodec.buildPositionMessage(value));
                        } else if (instrumentType == 5){
                            String azi = String.format("/Dc %s\r\n", CoordinateConverter2.formatDms(value,2));
                            DeviceController.getInstance(appContext).sendText(azi);
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    switchFeature(CommandCode.ANGLE, true);
                                }
                            }, 200);
                        } else if (instrumentType == 6){
                            String azi = String.format("PUT/21...4+%s0_\r\n", CoordinateConverter2.formatDms(value,1));
                            DeviceController.getInstance(appContext).sendText(azi);
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    switchFeature(CommandCode.ANGLE, true);
                                }
                            }, 200);
                        } else if (instrumentType == 7) {
                            String msg = RtkMessageCodec.buildRtkMessage("!HAN" + CoordinateConverter2.formatDms(value, 1));
                            DeviceController.getInstance(appContext).sendHex(msg);
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    switchFeature(CommandCode.ANGLE, true);
                                }
                            }, 200);
                        } else {
                            // TS-protocol and any remaining types get five decimals, so 90 becomes
                            // TS,SET,AZIMUTH,90.00000.
                            String set = String.format("TS,SET,AZIMUTH,%.5f\r\n", value);
                            DeviceController.getInstance(appContext).sendText(set);
                        }
                        break;
                    case EDM:
                        if(!isSupportedType()) return;
                        if(robotMode && value != 2){
                            if(dataListener != null) dataListener.onMessage("Current is RobotMode,Just Only Use Prism");
                            liveData.postValue(new StationMessage(MeasureType.error, "Current is RobotMode,Just Only Use Prism"));
                            return;
                        }
                        if (value > 2){
                            if(dataListener != null) dataListener.onMessage("EDM Just Support 0~2");
                            liveData.postValue(new StationMessage(MeasureType.error, "EDM Just Support 0~2"));
                            return;
                        }
                        // The value is truncated to an int, so 1.7 gives TS,SET,EDM,1.
                        String edm = String.format("TS,SET,EDM,%d\r\n", (int)value);
                        DeviceController.getInstance(appContext).sendText(edm);
                        break;
                    case SURVEYMODE:
                        if(!isSupportedType()) return;
                        if (value > 3){
                            if(dataListener != null) dataListener.onMessage("Surveymode Just Support 0~3");
                            liveData.postValue(new StationMessage(MeasureType.error, "Surveymode Just Support 0~3"));
                            return;
                        }
                        String mode = String.format("TS,SET,S_MODE,%d\r\n", (int)value);
                        DeviceController.getInstance(appContext).sendText(mode);
                        break;
                    case SURVEYMODE_Q:
                        if(!isSupportedType()) return;
                        if (value > 9){
                            if(dataListener != null) dataListener.onMessage("Surveymode_Q,INPUT 0-9");
                            liveData.postValue(new StationMessage(MeasureType.error, "Surveymode_Q,INPUT 0-9"));
                            return;
                        }
                        String mode2Q = String.format("TS,SET,S_MODE,Q,%d\r\n", (int)value);
                        DeviceController.getInstance(appContext).sendText(mode2Q);
                        // Right after switching to a Q or P mode, a distance request follows
                        // through switchFeature, which for TS types calls
                        // DeviceController.requestDistance.
                        switchFeature(CommandCode.DISTANCE,true);
                        break;
                    case SURVEYMODE_P:
                        if(!isSupportedType()) return;
                        if (value > 9){
                            if(dataListener != null) dataListener.onMessage("Surveymode_P,INPUT 0-9");
                            liveData.postValue(new StationMessage(MeasureType.error, "Surveymode_P,INPUT 0-9"));
                            return;
                        }
                        String mode2P = String.format("TS,SET,S_MODE,P,%d\r\n", (int)value);
                        DeviceController.getInstance(appContext).sendText(mode2P);
                        switchFeature(CommandCode.DISTANCE,true);
                        break;
                    case COMPENSATOR:
                        if(!isSupportedType()) return;
                        if (value > 2){
                            if(dataListener != null) dataListener.onMessage("Compensator Just Support 0~2");
                            liveData.postValue(new StationMessage(MeasureType.error, "Compensator Just Support 0~2"));
                            return;
                        }
                        String compen = String.format("TS,SET,TILT,%d\r\n", (int)value);
                        DeviceController.getInstance(appContext).sendText(compen);
                        break;
                    case PRISM_HIGHT:
                        if(!isSupportedType()) return;
                        // Prism height is sent with three decimals and no range check, so 1.5 goes
                        // out as TS,SET,PRISM_H,1.500.
                        String ph = String.format("TS,SET,PRISM_H,%.3f\r\n", value);
                        DeviceController.getInstance(appContext).sendText(ph);
                        break;
                    case PRISM_CONSTANCE:
                        if(!isSupportedType()) return;
                        if (Math.abs(value) > 100){
                            if(dataListener != null) dataListener.onMessage("PRISM_CONST,INPUT -100~100");
                            liveData.postValue(new StationMessage(MeasureType.error, "PRISM_CONST,INPUT -100~100"));
                            return;
                        }
                        // The prism constant is sent with two decimals, so -30 becomes
                        // TS,SET,PRISM_CONST,-30.00.
                        String prism_const = String.format("TS,SET,PRISM_CONST,%.2f\r\n", value);
                        DeviceController.getInstance(appContext).sendText(prism_const);
                        break;
                }
                break;
        }
    }


    /********************************** ↓↓↓↓ get params methods ↓↓↓↓ ***********************************/
    /**
     * 查询气象参数：AIDL 模式直接读取已保存参数，其他方式向仪器发送查询命令。
     */
    public void queryAtmPpm() {
        // AIDL answers at once from settings slot 1, with ppm, temperature and pressure in that
        // order, and only to dataListener. Other links send a query whose reply forwardReply
        // parses and delivers as a station message under the atmPpm key.
        if(connectType == LinkType.AIDL){
            ParamStore paramStore = new ParamStore(appContext);
            SurveyParams params = paramStore.loadSettings(1);
            double ppm = params.ppm;
            double temperature = params.temperature;
            double pressure = params.pressure;

            if(dataListener != null) {
                Bundle bundle = new Bundle();
                bundle.putDoubleArray(MeasureType.atmPpm.name(), new double[]{ppm, temperature, pressure});
                dataListener.onData(MeasureType.atmPpm, bundle);
            }

        }else{
            DeviceController.getInstance(appContext).sendText("TS,GET,INST,FACTOR_TP\r\n");
        }
    }

    /**
     * AIDL stores lr as atrRangeMin and ud as atrRangeMax. Bluetooth sends both with default
     * double formatting, so 5 and 10 give TS,SET,SEARCH,ATR_RANGE,5.0,10.0. A null link type does
     * nothing.
     */
    public void setAtrRange(double lr,double ud){
        if (connectType == LinkType.AIDL){
            ParamStore paramStore = new ParamStore(appContext);
            SurveyParams params = paramStore.loadSettings(1);
            params.atrRangeMin = lr;
            params.atrRangeMax = ud;
            paramStore.saveSettings(1,params);
        }else if (connectType == LinkType.BLUETOOTH){
            String range = "TS,SET,SEARCH,ATR_RANGE," + lr + "," + ud + "\r\n";
            DeviceController.getInstance(appContext).sendText(range);
        }
    }

    /**
     * AIDL narrows each value to a float when saving. Every other link type, null included, sends
     * TS,SET,INST,FACTOR_TP with the three values in ppm, temperature, pressure order.
     */
    public void setStationFactors(double ppm,double temp, double press){
        if (connectType == LinkType.AIDL){
            ParamStore paramStore = new ParamStore(appContext);
            SurveyParams params = paramStore.loadSettings(1);
            params.ppm = (float) ppm;
            params.temperature = (float) temp;
            params.pressure = (float) press;
            paramStore.saveSettings(1,params);
        } else {
            String factor = "TS,SET,INST,FACTOR_TP," + ppm + "," + temp + "," + press + "\r\n";
            DeviceController.getInstance(appContext).sendText(factor);
        }
    }
    /********************************** ↑↑↑↑ get params methods ↑↑↑↑ ***********************************/

    /**
     *  设置测站信息
     * @param params 前 3 项为测站参数，第 5 项 AIDL 模式下另行设置
     */
    public void setStationInfo(double[] params) {
        // params needs at least five values on both links. On AIDL, element 3 is not used: the
        // fourth calibration value comes from index 4 of the cached angle, and params[4] goes
        // through setThreshold, the prism height setter. A stale or missing angle stops the call
        // before anything is sent.
        switch (connectType) {
            case AIDL:
                if (aidlClient == null) return;
                if (!isAngleFresh() || angleData == null) {
                    if(dataListener != null) dataListener.onMessage("Please Start Angle Output");
                    liveData.postValue(new StationMessage(MeasureType.error, "Please Start Angle Output"));
                    return;
                }
                double[] stationInfo = new double[4];
                System.arraycopy(params, 0, stationInfo, 0, 3);
                stationInfo[3] = angleData[4];
                aidlClient.getDevice().setCalibration(stationInfo);
                aidlClient.getDevice().setThreshold(params[4]);
                // Ends with the same device call that switchFeature uses to turn angle output off.
                aidlClient.getDevice().stop();
                break;

            case BLUETOOTH:
                // All five values use three decimals, so 1, 2, 3, 1.6 and 1.5 give
                // TS,SET,STATION_INFO,1.000,2.000,3.000,1.600,1.500.
                String station = String.format("TS,SET,STATION_INFO,%.3f,%.3f,%.3f,%.3f,%.3f\r\n",params[0], params[1],
                        params[2], params[3], params[4]);
                DeviceController.getInstance(appContext).sendText(station);
                break;
        }
    }

    /********************************** ↓↓↓↓ Tools ↓↓↓↓ ***********************************/
    public final void sendAidlCommand(String command) {
        // A null command is ignored. Otherwise the text is encoded with the platform default
        // charset and sent under the data key, which requires that aidlClient already exists.
        if(command == null) return;
        Bundle params = new Bundle();
        params.putByteArray("data", command.getBytes());
        aidlClient.getDevice().sendCommand(params);
    }

    // 仪器类型 2 或 3 时使用 TS 协议
    public final boolean isSupportedType() {
        // Types 2 and 3 use the TS text protocol that onBytesRead parses. Every other type is
        // handled by onFields and by the type-specific branches in switchFeature and setParameter.
        return instrumentType == 2 || instrumentType == 3;
    }

    // 电机状态字符串转为状态码，4 表示其他
    public final int mapMotorStatus(String status) {
        // Code 4 stands for any unrecognised string, and the AIDL onRotate callback drops it, so
        // robotListener sees only 1, 2 or 3 from that path.
        switch (status) {
            case "motorStop":
                return 1;
            case "motorOutTime":
                return 2;
            case "motorRotateStopSuccess":
                return 3;
            default:
                return 4;
        }
    }

    /**
     * 建立连接入口：
     * - BLUETOOTH：需先配置蓝牙 MAC
     * - AIDL
     */
    public void connect() {

        // A missing link type is reported as a failed connection, and nothing else happens;
        // Bluetooth also needs a MAC. For Bluetooth, the channel is opened first and listeners are
        // then attached to the resulting connection. For AIDL, the wrapper's listeners are set
        // before connectDevice and the device's listeners after it.
        if (connectType == null) {
            ConnectionListener listener = connectListener;
            if (listener != null){
                listener.onConnectResult(false, "Please make sure current connectType is bluetooth or aidl");
            }
            return;
        }
        switch (connectType){
            case BLUETOOTH:
                if (bluetoothMac.isEmpty()) {
                    com.belretec.manage.InstrumentManager.ConnectionListener listener = this.connectListener;
                    if (listener != null){
                        listener.onConnectResult(false, "Please Configure Bluetooth Mac");
                    }
                    return;
                }
                // ****************************************** 建立蓝牙通道 ****************************************
                DeviceController.getInstance(appContext).open(instrumentType, "bluetooth", bluetoothMac);
                // This listener copies the link state into connected and forwards the results;
                // send-state and Bluetooth-state events are ignored.
                DeviceController.getInstance(appContext).getConnection().setListener(
                    new com.belretec.device.ConnectionListener() {
                        @Override
                        public void onConnectionChanged(boolean success) {
                            connected = success;
                            if (connectListener != null) {
                                connectListener.onConnectResult(success, success ? "Connect Successed" : "Connect Failed");
                            }
                        }

                        @Override
                        public void onClosed() {
                            connected = false;
                            if (connectListener != null){
                                connectListener.onDisconnected(true);
                            }
                        }

                        @Override
                        public void onSendStateChanged(SendState sendState) {
                        }

                        @Override
                        public void onStateChanged(BlueState blueState) {
                        }
                    });

                // There are two receive paths: onFields handles already-split fields from non-TS
                // instruments, and onBytesRead parses raw TS text. Each returns at once for the
                // other kind, so only one of them acts for a given instrument type.
                DeviceController.getInstance(appContext).setDataListener(new com.belretec.device.DataListener() {
                    @Override
                    public void onFields(int type, String[] data) {
                        // TS 协议的仪器走 onBytes 解析
                        if(isSupportedType()) return;
                        switch (type){
                            // Type 0 angle fields are reversed before dispatch, so fields 10, 20,
                            // 30 become values 30, 20, 10. A field that is not a number throws
                            // NumberFormatException inside this callback.
                            case 0: {
                                double[] values = new double[data.length];
                                int k=0;
                                for(int i = data.length - 1; i >= 0; i--) {
                                    values[k++] = Double.parseDouble(data[i]);
                                }
                                final Bundle bundle = new Bundle();
                                bundle.putDoubleArray("angle", values);
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        liveData.postValue(new StationMessage(MeasureType.angle, bundle));
                                        if(dataListener != null) dataListener.onData(MeasureType.angle, bundle);
                                    }
                                });
                                break;
                            }
                            // Type 1 distance fields are reversed in the same way. After dispatch
                            // the distance request is issued again while DeviceController reports
                            // distance streaming, and stopped otherwise, so each reply drives the
                            // next measurement.
                            case 1: {
                                double[] values = new double[data.length];
                                for(int i = data.length - 1, k=0; i >= 0; i--){
                                    values[k++] = Double.parseDouble(data[i]);
                                }
                                final Bundle bundle = new Bundle();
                                bundle.putDoubleArray("distance", values);
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        liveData.postValue(new StationMessage(MeasureType.distance, bundle));
                                        if(dataListener != null) dataListener.onData(MeasureType.distance, bundle);
                                    }
                                });
                                if(DeviceController.getInstance(null).isDistanceStreaming()) switchFeature(CommandCode.DISTANCE,true);
                                else switchFeature(CommandCode.DISTANCE,false);
                                break;
                            }
                            // Type 2 coordinate fields keep their original order.
                            case 2: {
                                double[] values = new double[data.length];
                                for(int i=0;i< data.length;i++){
                                    values[i] = Double.parseDouble(data[i]);
                                }
                                final Bundle bundle = new Bundle();
                                bundle.putDoubleArray("coordinate", values);
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        liveData.postValue(new StationMessage(MeasureType.coordinate, bundle));
                                        if(dataListener != null) dataListener.onData(MeasureType.coordinate, bundle);
                                    }
                                });
                                break;
                            }
                        }
                    }

                    @Override
                    public void onBytesWritten(byte[] data, int size) {

                    }

                    @Override
                    public void onBytesRead(byte[] data, int size) {
                        // 仅解析 TS 协议的仪器
                        if(!isSupportedType()) return;

                        // Each read is decoded and checked on its own. The keywords are tested in
                        // the order TANGLE, TDIS, then TS, so only the first match in a read is
                        // handled.
                        String rcv = new String(data,0,size);
                        if (DeviceController.getInstance(appContext).isDebug()) {
                            Log.e("蓝牙收到的",rcv);
                        }

                        // Parsing starts at TANGLE and splits on commas, dropping the keyword
                        // token and the last token. For example, TANGLE,10.5,20.25,0.0,x yields
                        // 10.5, 20.25, 0.0. A reply of fewer than four tokens is ignored.
                        if(rcv.contains("TANGLE")){
                            int start = rcv.indexOf("TANGLE");
                            String subStr = rcv.substring(start);
                            String[] spl = subStr.split(",");
                            if(spl.length <=3)return;
                            double[] dataAngles = new double[spl.length - 2];
                            for(int i=1; i<spl.length-1; i++){
                                dataAngles[i-1] = Double.parseDouble(spl[i]);
                            }
                            Bundle bundle = new Bundle();
                            bundle.putDoubleArray("angle", dataAngles);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(dataListener != null) dataListener.onData(MeasureType.angle, bundle);
                                    liveData.postValue(new StationMessage(MeasureType.angle, bundle));
                                    // Compensator values need at least nine angle elements. With
                                    // angle[7]=25 and compensatorX=5, the X value is (25-5)/10 =
                                    // 2.0. They are added to the same bundle already posted as the
                                    // angle message and are reported only to dataListener.
                                    double[] angle = bundle.getDoubleArray("angle");
                                    if(angle == null || angle.length < 9) return;
                                    double[] compensator = new double[]{
                                            (angle[7] - ParamStore.settings.compensatorX) / 10d,
                                            (angle[8] - ParamStore.settings.compensatorY) / 10d};
                                    bundle.putDoubleArray("compensator", compensator);
                                    if(dataListener != null) dataListener.onData(MeasureType.compensator, bundle);
                                }
                            });
                        }

                        else if(rcv.contains("TDIS")){
                            // TDIS needs more than seven tokens, that is, at least six values
                            // between the keyword and the last token. Values 3 to 5 are copied out
                            // as the coordinate.
                            int start = rcv.indexOf("TDIS");
                            String subStr = rcv.substring(start);
                            String[] spl = subStr.split(",");
                            if(spl.length <=7)return;
                            double[] dataArr = new double[spl.length - 2];
                            for(int i=1; i<spl.length-1; i++){
                                dataArr[i-1] = Double.parseDouble(spl[i]);
                            }
                            Bundle bundle = new Bundle();
                            bundle.putDoubleArray("distance", dataArr);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    String statusTips = "";
                                    // A NaN first value marks a failed measurement, and the second
                                    // value carries its code. 1 gives Signal Weaked, 2 gives
                                    // Signal Overflow and anything else gives Meas. Failed, and in
                                    // that case neither distance nor coordinate is dispatched.
                                    if(Double.isNaN(dataArr[0])) {
                                        int errCode = (int)dataArr[1];
                                        switch (errCode){
                                            case 1:
                                                statusTips = "Signal Weaked";
                                                break;
                                            case 2:
                                                statusTips = "Signal Overflow";
                                                break;
                                            default:
                                                statusTips = "Meas. Failed";
                                                break;
                                        }
                                        if(dataListener != null) dataListener.onMessage(statusTips);
                                        liveData.postValue(new StationMessage(MeasureType.error, statusTips));
                                        return;
                                    }

                                    liveData.postValue(new StationMessage(MeasureType.distance, bundle));
                                    if(dataListener != null) dataListener.onData(MeasureType.distance, bundle);

                                    double[] coor = new double[3];
                                    System.arraycopy(dataArr, 3, coor, 0, 3);
                                    Bundle coorBundle = new Bundle();
                                    coorBundle.putDoubleArray("coordinate", coor);

                                    liveData.postValue(new StationMessage(MeasureType.coordinate, coorBundle));
                                    if(dataListener != null) dataListener.onData(MeasureType.coordinate, coorBundle);
                                }
                            });

                        }

                        else if(rcv.contains("TS")){//TS 协议的回复：错误、气象参数、状态值或其他信息
                            // For the remaining TS replies, one ending in ERROR,E becomes an error
                            // message. Otherwise the second token sends INST replies to
                            // forwardReply, Statue replies to handleStatus and everything else to
                            // handleInfo. Replies of three tokens or fewer are dropped.
                            int k=rcv.indexOf("TS");
                            String sub=rcv.substring(k);
                            String[] spl = sub.split(",");
                            if(spl.length <= 3) return;
                            if(sub.endsWith("ERROR,E")){//出错提示
                                if(dataListener != null) dataListener.onMessage(sub);
                                liveData.postValue(new StationMessage(MeasureType.error, sub));
                            } else {
                            if(spl[1].compareTo("INST") == 0)//气象参数
                            {
                                forwardReply(sub);
                            }
                            else if(spl[1].compareTo("Statue") == 0)//状态值
                            {
                                handleStatus(sub);
                            }
                            else
                            {
                                handleInfo(sub);
                            }
                            }
                        }
                    }
                });
                break;
            case AIDL:
                // Each AIDL connect builds a new wrapper and disconnects the previous one before
                // replacing it.
                if (aidlClient != null) aidlClient.disconnectDevice();
                aidlClient = new DeviceWrapper(appContext);

                // onStart and onFinish are the only writers of connected on the AIDL path.
                aidlClient.setConnectionListener(new app.calibration.ConnectionListener() {
                    @Override
                    public void onStart() {
                        connected = true;
                        if (connectListener != null) connectListener.onConnectResult(true, "Connect Success");
                    }
                    @Override
                    public void onFinish() {
                        connected = false;
                        if (connectListener != null) connectListener.onDisconnected(true);
                    }
                });

                aidlClient.setResponseListener(new ResponseListener() {
                    @Override
                    public void onMessage(String info) {
                        if (connectListener != null) connectListener.onInfo(info);
                    }
                });

                // Device listeners are attached after connectDevice, on the device object the
                // wrapper returns at that point.
                aidlClient.connectDevice();

                aidlClient.getDevice().setMessageListener(new Device2.MessageListener() {
                    @Override
                    public void onDistance(Bundle data) {
                        // AIDL callbacks dispatch on the thread that delivers them rather than
                        // through mainHandler. The same NaN-plus-code rule as the Bluetooth TDIS
                        // path turns a failed reading into an error message, but only when more
                        // than two values exist.
                        double[] gotData = data.getDoubleArray("distance");
                        if(gotData == null) return;
                        if(gotData.length > 2 && Double.isNaN(gotData[0])) {
                            String msg = "";
                            int errCode = (int)gotData[1];
                            switch (errCode){
                                case 1:
                                    msg = "Signal Weaked";
                                    break;
                                case 2:
                                    msg = "Signal Overflow";
                                    break;
                                default:
                                    msg = "Meas. Failed";
                                    break;
                            }
                            if(dataListener != null) dataListener.onMessage(msg);
                            liveData.postValue(new StationMessage(MeasureType.error, msg));
                            return;
                        }

                        // The device's own bundle is forwarded as the distance message, and then
                        // indices 3 to 5 are copied out as the coordinate, so a successful reading
                        // needs at least six values.
                        if(dataListener != null) dataListener.onData(MeasureType.distance, data);
                        liveData.postValue(new StationMessage(MeasureType.distance, data));

                        double[] coor = new double[3];
                        System.arraycopy(gotData, 3, coor, 0, 3);
                        Bundle bundle = new Bundle();
                        bundle.putDoubleArray("coordinate", coor);

                        if(dataListener != null) dataListener.onData(MeasureType.coordinate, bundle);
                        liveData.postValue(new StationMessage(MeasureType.coordinate, bundle));
                    }

                    @Override
                    public void onAngle(Bundle data) {
                        // The angle cache and timestamp are refreshed for every angle, whether or
                        // not a dataListener is registered.
                        lastAngleTime = SystemClock.elapsedRealtime();
                        angleData = data.getDoubleArray("angle");
                        if(dataListener != null) {
                            dataListener.onData(MeasureType.angle, data);
                            // Compensator values use the same formula as the Bluetooth path and
                            // are written into the device's bundle. They are reported only when a
                            // dataListener exists, while the angle message to liveData is posted
                            // in every case.
                            if (angleData != null && angleData.length >= 9) {
                                double[] compensator = new double[]{
                                        (angleData[7] - ParamStore.settings.compensatorX) / 10d,
                                        (angleData[8] - ParamStore.settings.compensatorY) / 10d};
                                data.putDoubleArray("compensator", compensator);
                                dataListener.onData(MeasureType.compensator, data);
                            }
                        }
                        liveData.postValue(new StationMessage(MeasureType.angle, data));
                    }
                });

                aidlClient.getDevice().setStatusListener(new Device2.StatusListener() {
                    @Override
                    public void onLocking(int status) {
                        if (robotListener != null){
                            robotListener.onLocking(status);
                        }
                    }

                    @Override
                    public void onAtr(int status) {
                        if (robotListener != null){
                            robotListener.onAtr(status);
                        }
                    }

                    @Override
                    public void onRotate(String type) {
                        // Rotate events arrive as strings and are mapped by mapMotorStatus;
                        // unrecognised strings, which map to code 4, are not forwarded.
                        int rtStatus = mapMotorStatus(type);
                        if (robotListener != null && rtStatus != 4){
                            robotListener.onRotate(rtStatus);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    public void disconnect() {
        // connected is cleared right away, and the link callbacks also clear it when the
        // disconnect is reported.
        switch (connectType){
            case BLUETOOTH:
                DeviceController.getInstance(appContext).disconnect();
                break;
            case AIDL:
                if (aidlClient != null) aidlClient.disconnectDevice();
                break;
        }
        connected = false;
    }

    /**
     * 解析 TS 反馈中的测站信息、电量、补偿器校正值等，并通过 liveData/dataListener 通知。
     */
    public final void handleInfo(final String msg){
        // Tokens 0 and 1, TS and the keyword, are skipped along with the final token, and the
        // values between them are parsed with percent signs removed. For example,
        // TS,STATION_INFO,1.0,2.0,3.0,x gives stationInfo 1.0, 2.0, 3.0. Any non-numeric middle
        // token throws before the switch, even for an unrecognised keyword.
        String[] spl = msg.split(",");
        double[] data = new double[spl.length - 3];
        for(int i=2;i<spl.length-1;i++){
            data[i-2] = Double.parseDouble(spl[i].replace("%", ""));
        }

        switch (spl[1]){
            case "STATION_INFO": {
                final Bundle data0 = new Bundle();
                data0.putDoubleArray("stationInfo", data);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        liveData.postValue(new StationMessage(MeasureType.station, data0));
                        if(dataListener != null) dataListener.onData(MeasureType.station, data0);
                    }
                });
                break;
            }
            case "POWER": {
                // The POWER field carries a percent sign, which is stripped before parsing; the
                // parsed value is dispatched as power.
                data[0] = Double.parseDouble(spl[2].replace("%", ""));
                final Bundle data0 = new Bundle();
                data0.putDoubleArray("power", data);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        liveData.postValue(new StationMessage(MeasureType.power, data0));
                        if(dataListener != null) dataListener.onData(MeasureType.power, data0);
                    }
                });
                break;
            }
            // Token 2 sets the Y correction and token 3 sets the X correction. These shared values
            // feed the compensator formula on both links, and nothing is dispatched for this
            // reply.
            case "COMPENSATOR_CORRECT": // 补偿器校正值
                ParamStore.settings.compensatorY = Double.parseDouble(spl[2]);
                ParamStore.settings.compensatorX = Double.parseDouble(spl[3]);
                break;
            // Any other keyword is forwarded as raw text under otherInfo.
            default: {
                final Bundle data0 = new Bundle();
                data0.putString("otherInfo", msg);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        liveData.postValue(new StationMessage(MeasureType.other, data0));
                        if(dataListener != null) dataListener.onData(MeasureType.other, data0);
                    }
                });
                break;
            }
        }
    }

    /**
     * 将锁定状态码转换为提示文案。
     */
    public String getLockPrismText(int status){
        // Lock codes 1 to 4 have their own text, while 0 and any other value read as Rotating....
        String tips;
        switch(status){
            case 1: tips = "Prims Found."; break;
            case 2: tips = "Lock Prims Faild."; break;
            case 3: tips = "Lock Prims Success."; break;
            case 4: tips = "Prediction."; break;
            default: tips = "Rotating..."; break;
        }
        return tips;
    }
    /**
     * Codes 1 to 3 match the values that mapMotorStatus produces, and any other code reads as
     * Rotating....
     */
    public String getRotateText(int status){
        String tips;
        switch(status){
            case 1: tips = "Rotate success."; break;
            case 2: tips = "Rotate timeout."; break;
            case 3: tips = "Rotate fail."; break;
            default: tips = "Rotating..."; break;
        }
        return tips;
    }

    /**
     * 处理 TS 反馈的状态值（旋转、ATR、Locking），并传递给 RobotStatusListener。
     */
    public final void handleStatus(final String data){
        // Expects the tokens TS, Statue, a kind and a numeric status, so TS,Statue,Rotate,1,...
        // calls onRotate(1) on the main thread. A status of 0 is ignored for every kind, and
        // unknown kinds do nothing.
        final String[] spl = data.split(",");
        final int status;
        switch (spl[2]) {
            case "Rotate":
                status = Integer.parseInt(spl[3]);
                if (status == 0) break;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (robotListener != null){
                            robotListener.onRotate(status);
                        }
                    }
                });
                break;
            case "ATR":
                status = Integer.parseInt(spl[3]);
                if (status == 0) return;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (robotListener != null){
                            robotListener.onAtr(status);
                        }
                    }
                });
                break;
            case "Locking":
                status = Integer.parseInt(spl[3]);
                if (status == 0) break;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (robotListener != null){
                            robotListener.onLocking(status);
                        }
                    }
                });
                break;
        }
    }



    // 处理蓝牙 INST 回复：气象参数作为 station 消息派发，其他作为 other 消息派发
    public final void forwardReply(final String data){
        // Tokens TS, INST and the sub-keyword are skipped along with the final token. For example,
        // TS,INST,FACTOR_TP,5.0,20.0,1013.0,x gives 5.0, 20.0, 1013.0 under the atmPpm key,
        // reported as a station message. onBytesRead calls this only with at least four tokens,
        // which keeps the array size at zero or more.
        String[] spl = data.split(",");
        final double[] values = new double[spl.length- 4];
        for(int i=3; i< spl.length-1; i++){
            values[i-3] = Double.parseDouble(spl[i]);
        }
        switch (spl[2]){
            // 气象参数回复
            case "FACTOR_TP":
                final Bundle bundle = new Bundle();
                bundle.putDoubleArray(MeasureType.atmPpm.name(), values);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        liveData.postValue(new StationMessage(MeasureType.station, bundle));
                        if(dataListener != null) dataListener.onData(MeasureType.station, bundle);
                    }
                });
                break;
            default:
                // Any other INST reply is forwarded whole as otherInfo text.
                final Bundle data0 = new Bundle();
                data0.putString("otherInfo", data);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        liveData.postValue(new StationMessage(MeasureType.other, data0));
                        if(dataListener != null) dataListener.onData(MeasureType.other, data0);
                    }
                });
                break;
        }
    }

}
