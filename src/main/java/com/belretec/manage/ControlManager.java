/*
 * Acts as a process-wide front end to a surveying instrument that is reached over one of the link
 * kinds AIDL, BLUETOOTH or WT41; the last two are managed through ConnectionController. Callers
 * pick the link and instrument type with setConnectType, register listeners, then call
 * connectDevice. After that, switchMeasure, setParameter, moveRobot and the setter methods turn
 * each request into a RobotApi call, a value stored through ParamStore, or a text or hex command
 * line. Incoming data flows the other way: AIDL callbacks, or frames from the Bluetooth or WT41
 * session decoded in createBluetoothCallback, become Bundles that are reported to the DataListener
 * and to liveData. Shared public state such as connected, robotMode, angles and lastAngleTime is
 * read by later requests; for example, AIDL azimuth and station setup require a recent angle.
 */
package com.belretec.manage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.belretec.bean.ConnectType;
import com.belretec.bean.DataMessage;
import com.belretec.bean.DataType;
import com.belretec.bean.MeasureType;
import com.belretec.bean.RobotModeLevel;
import com.belretec.bean.SearchTimeout;
import com.belretec.blue.BluetoothDriver;
import com.belretec.blue.BluetoothError;
import com.belretec.blue.BluetoothListener;
import com.belretec.coords.Decoder2;
import com.belretec.parser.FormatUtil;
import com.belretec.transport.DataCallback;
import com.belretec.transport.LinkListener;
import com.belretec.bluetooth.SerialPortTransport;

import robot.client.aidl.ConnectionCallback;
import robot.client.aidl.MessageCallback;
import robot.client.aidl.RobotApi;
import robot.client.aidl.RobotClient;
import station.core.data.param.store.InstrumentParams;
import station.core.data.param.store.ParamStore;

/**
 * Every listener field may be null at any time, so each reporting path checks before calling it,
 * while liveData is posted to without such a check in many paths.
 */
public class ControlManager {

    /**
     * Set by the first getInstance call and then shared; it is public and not final, so other code
     * can also read or reassign it directly.
     */
    public static ControlManager instance;

    /**
     * Context captured from the first getInstance call only. ConnectionController lookups and the
     * creation of ParamStore and RobotClient use it, except the continuous-distance check, which
     * passes null.
     */
    public static Context appContext;

    /**
     * Numeric instrument model; it defaults to 2, which isStationType treats as a station, so
     * station-style commands are used until setConnectType changes it. Type 3 is the only one
     * accepted by the robot motion and robot mode methods, and types 4 to 7 select other command
     * formats in switchMeasure or setParameter.
     */
    public int instrumentType = 2;

    /**
     * Link kind in use; it is null until setConnectType is called. connectDevice reports an error
     * for null, but several methods switch on it directly, and a Java switch on a null enum throws
     * NullPointerException, so it must be set first.
     */
    public ConnectType connectType;

    /**
     * MAC address of the Bluetooth or WT41 peer; connectDevice and observeBluetooth report "Please
     * Configure Bluetooth Mac" and stop while it is empty.
     */
    public String bluetoothMac = "";

    /**
     * AIDL client, created anew on each AIDL connectDevice and released by release(); several AIDL
     * paths dereference it directly, so they require a prior AIDL connectDevice.
     */
    public RobotClient robotClient;

    /**
     * Latest angle array from the AIDL onAngle callback. Index 4 becomes the fourth entry of the
     * station coordinate in setStationInfo, and indices 7 and 8 feed the compensator readings. It
     * stays null until the first angle arrives.
     */
    public double[] angles = null;
    /**
     * Main-thread handler: results from the Bluetooth callback are posted through it so listeners
     * run on the main thread, and it also schedules the delayed follow-up commands.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Compared with SystemClock.elapsedRealtime in isAngleFresh; it starts at 0, so before any
     * angle arrives the freshness check fails except within the first second after boot.
     */
    public long lastAngleTime = 0; // 最近一次收到角度的时间

    /**
     * Receives connect results, disconnects and AIDL service messages; the WT41 path reaches it
     * through connectObserver.
     */
    public ConnectListener connectListener;

    public RobotListener robotListener;
    public DataListener dataListener;

    /**
     * True while a robot mode other than CLOSE is active; setParameter then accepts only EDM value
     * 2, and setAtrMode refuses to run while it is false.
     */
    public boolean robotMode = false;

    /**
     * Link state as last reported: set by the AIDL connection callbacks and connectObserver and
     * cleared by release; the BLUETOOTH link listener reports results without changing it.
     */
    public boolean connected = false;

    /**
     * Second output channel alongside DataListener; postValue is used everywhere, so it can be fed
     * from any thread, and observers see only the latest value when several are posted before the
     * main thread runs.
     */
    public MutableLiveData<DataMessage> liveData = new MutableLiveData<>();

    /**
     * Observer of the controller's boolean link state, registered by observeBluetooth and removed
     * by disconnect and release for WT41. Each change updates connected and forwards a success or
     * failure message.
     */
    public Observer<Boolean> connectObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean connected) {
            // A null state is ignored, leaving connected and the listener untouched.
            if (connected == null) return;
            ControlManager.this.connected = connected;
            if (connectListener != null) {
                connectListener.onConnectResult(connected, connected ? "Connect Successed" : "Connect Failed");
            }
        }
    };

    /**
     * Lazily creates the single instance inside a class lock, so concurrent first calls build only
     * one. The context is stored only on the first call; later calls return the same instance and
     * ignore their argument.
     */
    public static ControlManager getInstance(Context context) {
        synchronized (ControlManager.class) {
            if (instance == null) {
                instance = new ControlManager();
                appContext = context;

                new FormatUtil();
            }
        }

        return instance;
    }

    public int getInstrumentType() {
        return instrumentType;
    }

    public ConnectType getConnectType() {
        return connectType;
    }

    /**
     * Returns null unless the link kind is BLUETOOTH, so callers must check the result even while
     * connected.
     */
    public BluetoothDriver getBluetoothClient() {
        if (connectType == ConnectType.BLUETOOTH) {
            return ConnectionController.getInstance(appContext).getBluetoothSession();
        } else {
            return null;
        }
    }

    /**
     * Same pattern for the WT41 session; null for any other link kind.
     */
    public SerialPortTransport getWt41Client() {
        if (connectType == ConnectType.WT41) {
            return ConnectionController.getInstance(appContext).getWt41Session();
        }
        return null;
    }

    /**
     * Null unless the link kind is AIDL and a client exists, which means after an AIDL
     * connectDevice.
     */
    public RobotApi getRobotApi() {
        if (connectType != ConnectType.AIDL || robotClient == null) {
            return null;
        }
        return robotClient.getApi();
    }

    public boolean isConnected() {
        return connected;
    }


    public void setBluetoothMac(String mac) {
        this.bluetoothMac = mac;
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    public void setConnectListener(ConnectListener connectListener) {
        this.connectListener = connectListener;
    }


    /**
     * Only stores both values and does not reconnect, so call it before connectDevice. The
     * instrument type also drives isStationType and the command format of later requests.
     */
    public void setConnectType(ConnectType connectType, int instrumentType) {
        this.connectType = connectType;
        this.instrumentType = instrumentType;
    }


    public void setRobotListener(RobotListener robotListener) {
        this.robotListener = robotListener;
    }

    /**
     * Starts a connection for the current link kind and wires that link's callbacks to this
     * manager's listeners; the outcome is reported through ConnectListener, not returned.
     */
    public void connectDevice() {
        if (connectType == null) {
            if (connectListener != null) {
                connectListener.onConnectResult(false, "Please make sure current connectType is bluetooth or aidl");
            }
            return;
        }
        switch (connectType) {
            case AIDL:
                if (robotClient != null) {
                    // A repeated connectDevice releases the previous client before a new one is
                    // created and its callbacks set.
                    robotClient.release();
                }
                robotClient = new RobotClient(appContext);
                robotClient.setConnectionCallback(new ConnectionCallback() {
                    @Override
                    public void onConnected() {
                        connected = true;
                        if (connectListener != null) {
                            connectListener.onConnectResult(true, "Connect Success");
                        }
                    }

                    @Override
                    public void onDisconnected() {
                        connected = false;
                        if (connectListener != null) {
                            connectListener.onDisconnected(true);
                        }
                    }
                });
                robotClient.setMessageCallback(new MessageCallback() {
                    @Override
                    public void onMessage(String type) {
                        if (connectListener != null) {
                            connectListener.onMessage(type);
                        }
                    }
                });
                // The measurement and robot callbacks below are attached through getApi() right
                // after connect() is called on the new client.
                robotClient.connect();

                /* 以下为指令回调*/
                robotClient.getApi().setMeasureCallback(new RobotApi.MeasureCallback() {
                    @Override
                    public void onDistance(Bundle bundle) {
                        // On success at least six values are expected, because entries 3 to 5 are
                        // copied out as the coordinate triple below. A NaN first entry, with more
                        // than two values, marks a failed measurement whose second entry is an
                        // error code.
                        double[] value = bundle.getDoubleArray("distance");
                        if (value == null) {
                            return;
                        }
                        if (value.length > 2 && Double.isNaN(value[0])) {
                            int error = (int) value[1];
                            String errMsg = "Meas. Failed";
                            // Error code 1 maps to "Signal Weaked", 2 to "Signal Overflow", and
                            // any other code keeps "Meas. Failed"; for example, value {NaN, 2.0,
                            // 0.0} reports "Signal Overflow".
                            switch (error) {
                                case 1:
                                    errMsg = "Signal Weaked";
                                    break;
                                case 2:
                                    errMsg = "Signal Overflow";
                                    break;
                            }
                            if (dataListener != null) {
                                dataListener.onError(errMsg);
                            }
                            liveData.postValue(new DataMessage(DataType.error, errMsg));
                        } else {
                            if (dataListener != null) {
                                dataListener.onData(DataType.distance, bundle);
                            }
                            liveData.postValue(new DataMessage(DataType.distance, bundle));

                            // One distance event yields two reports: the full distance bundle,
                            // then a new bundle holding only entries 3 to 5 under "coordinate".
                            // For value {d0, d1, d2, 10.0, 20.0, 1.5} the coordinate array is
                            // {10.0, 20.0, 1.5}.
                            double[] coordinates = new double[3];
                            System.arraycopy(value, 3, coordinates, 0, 3);
                            Bundle parseBundle = new Bundle();
                            parseBundle.putDoubleArray("coordinate", coordinates);
                            if (dataListener != null) {
                                dataListener.onData(DataType.coordinate, parseBundle);
                            }
                            liveData.postValue(new DataMessage(DataType.coordinate, parseBundle));
                        }
                    }

                    @Override
                    public void onAngle(Bundle bundle) {
                        // The timestamp and the angles field are updated only while a DataListener
                        // is registered, so isAngleFresh and the AIDL azimuth and station setup
                        // depend on one being set.
                        if (dataListener != null) {
                            lastAngleTime = SystemClock.elapsedRealtime();
                            angles = bundle.getDoubleArray("angle");
                            dataListener.onData(DataType.angle, bundle);

                            // Compensator values are entries 7 and 8 minus the stored zero
                            // offsets, divided by 10; for example, angles[7] = 25.0 with
                            // compensatorZeroX = 5.0 gives 2.0. They are put into the same bundle
                            // already handed over as angle data, so holders of that bundle also
                            // see the "compensator" key.
                            if (angles != null && angles.length >= 9) {
                                double[] compensatorMM = {
                                        (angles[7] - ParamStore.current.compensatorZeroX) / 10,
                                        (angles[8] - ParamStore.current.compensatorZeroY) / 10
                                };
                                bundle.putDoubleArray("compensator", compensatorMM);
                                dataListener.onData(DataType.compensator, bundle);
                            }
                        }

                        // Posted whether or not a listener exists, so LiveData observers receive
                        // angles even when the field updates above were skipped.
                        liveData.postValue(new DataMessage(DataType.angle, bundle));

                    }
                });

                /* 以下为设备旋转回调*/
                robotClient.getApi().setRobotCallback(new RobotApi.RobotCallback() {
                    @Override
                    public void onLocking(int onLocking) {
                        if (robotListener != null) {
                            robotListener.onLocking(onLocking);
                        }
                    }

                    @Override
                    public void onAtr(int onAtr) {
                        if (robotListener != null) {
                            robotListener.onAtr(onAtr);
                        }
                    }

                    @Override
                    public void onRotate(String onRotate) {
                        // parseStatusCode maps unknown strings to 4, and those are dropped here,
                        // so RobotListener only sees rotation codes 1 to 3 from this path.
                        int rotateCode = parseStatusCode(onRotate);
                        if (robotListener != null && rotateCode != 4) {
                            robotListener.onRotate(rotateCode);
                        }
                    }
                });
                break;
            case BLUETOOTH:
                // An empty MAC stops the Bluetooth connect with a failure result before
                // ConnectionController is touched.
                if (bluetoothMac.isEmpty()) {
                    if (connectListener != null) {
                        connectListener.onConnectResult(false, "Please Configure Bluetooth Mac");
                    }
                    return;
                }
                // connectBluetooth runs first; then the link listener is attached to the session
                // returned by getBluetoothSession, and the parser callback is installed last. The
                // "bluetooth" string and the instrument type are passed to the controller
                // unchanged.
                ConnectionController.getInstance(appContext).connectBluetooth(instrumentType, "bluetooth", bluetoothMac);
                ConnectionController.getInstance(appContext).getBluetoothSession().setListener(new LinkListener() {
                    // Both outcomes go through onConnectResult; onConnect and onError do nothing
                    // here.
                    @Override
                    public void onConnectionChanged(boolean isConnected) {
                        if (connectListener != null) {
                            connectListener.onConnectResult(isConnected, isConnected ? "Connect Successed" : "Connect Failed");
                        }
                    }

                    @Override
                    public void onConnect(BluetoothListener target) {
                    }

                    @Override
                    public void onDisconnect() {
                        if (connectListener != null) {
                            connectListener.onDisconnected(true);
                        }
                    }

                    @Override
                    public void onError(BluetoothError error) {
                    }
                });
                ConnectionController.getInstance(appContext).setDataListener(createBluetoothCallback());
                break;
            case WT41:
                // WT41 connects through observeBluetooth, which does its own empty-MAC check and
                // hooks the link state LiveData.
                observeBluetooth();
                break;
        }
    }

    /**
     * WT41 stops observing link state before calling startMainPwct, and AIDL asks the service to
     * disconnect; BLUETOOTH has no branch here, and release handles it through closeBluetooth.
     */
    public void disconnect() {
        if (connectType == ConnectType.WT41) {
            ConnectionController.getInstance(appContext).getLiveState().removeObserver(connectObserver);
            ConnectionController.getInstance(appContext).startMainPwct();
        } else if (connectType == ConnectType.AIDL) {
            if (robotClient != null) {
                robotClient.getApi().disconnect();
            }
        }
    }

    /**
     * Tears down the current link and leaves connected false. The WT41 branch repeats what
     * disconnect does, and BLUETOOTH closes the session through the controller.
     */
    public void release() {
        switch (connectType) {
            case AIDL:
                if (robotClient != null) {
                    robotClient.release();
                }
                break;
            case BLUETOOTH:
                ConnectionController.getInstance(appContext).closeBluetooth();
                break;
            case WT41:
                connected = false;
                ConnectionController.getInstance(appContext).getLiveState().removeObserver(connectObserver);
                ConnectionController.getInstance(appContext).startMainPwct();
                break;
        }
        connected = false;
    }

    /**
     * Turns a measurement or device feature on or off. AIDL maps each MeasureType to a RobotApi
     * call or a raw command. BLUETOOTH and WT41 send text or hex lines whose format depends on
     * instrumentType, and many of those features do nothing unless isStationType is true.
     */
    public void switchMeasure(MeasureType measureType, boolean open) {
        switch (connectType) {
            case AIDL:
                // Without a client the whole request is ignored and no error is reported.
                if (robotClient == null) return;

                switch (measureType) {
                    // Distance and coordinate share one start and stop, because each AIDL distance
                    // event is reported both as a distance and as a coordinate.
                    case DISTANCE:
                    case COORDINATE:
                        if (open) {
                            robotClient.getApi().startDistance();
                        } else {
                            robotClient.getApi().stopDistance();
                        }
                        break;
                    case ANGLE:
                        if (open) {
                            robotClient.getApi().startAngle();
                        } else {
                            robotClient.getApi().stopAngle();
                        }
                        break;
                    case LASER_POINTER:
                        robotClient.getApi().setLaserPointer(open);
                        break;
                    case LASER_PLUMMET:
                        robotClient.getApi().setLaserPlummet(open);
                        break;
                    case RATICAL:
                        robotClient.getApi().setReticle(open);
                        break;
                    case SHUTDOWN:
                        // SHUTDOWN and STOP_MOTOR ignore open and are sent as raw byte commands
                        // through sendAidlCommand.
                        sendAidlCommand("SHUTDOWN");
                        break;
                    case STOP_MOTOR:
                        sendAidlCommand("Robot_atr_unlock");
                        break;
                    case GUIDE_LIGHT:
                        robotClient.getApi().setGuideLight(open);
                        break;
                    case G_STATION_INFO:
                        // Station info is read synchronously from the service and reported at
                        // once, unlike the Bluetooth path, where the answer comes back later
                        // through parseDeviceInfo.
                        Bundle bundle = new Bundle();
                        bundle.putDoubleArray("stationInfo", robotClient.getApi().getStationInfo());
                        if (dataListener != null) {
                            dataListener.onData(DataType.station, bundle);
                        }
                        liveData.postValue(new DataMessage(DataType.station, bundle));
                        break;
                    case G_POWER:
                        // Power queries are reported as an error for AIDL, on both channels.
                        String errorTip = "Sorry, Current ConnectType Doesn't Support This Command";
                        liveData.postValue(new DataMessage(DataType.error, errorTip));
                        if(dataListener != null){
                            dataListener.onError(errorTip);
                        }
                        break;
                }

                break;
            case BLUETOOTH:
            case WT41:
                switch (measureType) {
                    case DISTANCE:
                        if (open) {
                            // Station types use the controller's query; types 5, 6 and 7 each use
                            // their own command, and any other type sends the fixed hex sequence.
                            if (isStationType()) {
                                ConnectionController.getInstance(appContext).sendQuery();
                            } else if (instrumentType == 5) {
                                ConnectionController.getInstance(appContext).sendString("Xa\r\n");
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ConnectionController.getInstance(appContext).sendString("Ea\r\n");
                                    }
                                }, 100);
                            } else if (instrumentType == 6) {
                                ConnectionController.getInstance(appContext).sendString("GET/M/WI31/WI32/WI33\r\n");
                            } else if (instrumentType == 7) {
                                // Type 7 concatenates two CommandEncoder frames and sends them in
                                // one hex write.
                                String sendCmd = CommandEncoder.encode("$MSR");
                                sendCmd += CommandEncoder.encode("$REC");
                                ConnectionController.getInstance(appContext).sendHex(sendCmd);
                            } else {
                                ConnectionController.getInstance(appContext).sendHex("5A 33 34 30 39 33 03 0d 0a 43 30 36 37 03 0d 0a");
                            }
                        } else {
                            // Closing distance output calls disableEcho for every instrument type.
                            ConnectionController.getInstance(appContext).disableEcho();
                        }
                        break;
                    case ANGLE:
                        if (open) {
                            // Angle output is started with sendPing and stopped with
                            // stopAngleOutput, with no instrument-type check.
                            ConnectionController.getInstance(appContext).sendPing();
                        } else {
                            ConnectionController.getInstance(appContext).stopAngleOutput();
                        }
                        break;
                    case RATICAL:
                        // Non-station instruments return without any error report, here and in the
                        // other station-only features below.
                        if (!isStationType()) return;

                        // The flag becomes 1 or 0; open = true gives "TS,CRCL,RATICAL,1" followed
                        // by CR LF.
                        String raticalCmd = String.format("TS,CRCL,RATICAL,%d\r\n", open ? 1 : 0);
                        ConnectionController.getInstance(appContext).sendString(raticalCmd);
                        break;

                    // Unlike DISTANCE, coordinate output uses sendQuery for every instrument type.
                    case COORDINATE:
                        if (open) {
                            ConnectionController.getInstance(appContext).sendQuery();
                        } else {
                            ConnectionController.getInstance(appContext).disableEcho();
                        }
                        break;
                    case LASER_POINTER:
                        if (!isStationType()) return;

                        String pointCmd = String.format("TS,CRCL,LASER_POINTER,%d\r\n", open ? 1 : 0);
                        ConnectionController.getInstance(appContext).sendString(pointCmd);
                        break;
                    case LASER_PLUMMET:
                        if (!isStationType()) return;

                        String plummetCmd = String.format("TS,CRCL,LASER_PLUMMET,%d\r\n", open ? 1 : 0);
                        ConnectionController.getInstance(appContext).sendString(plummetCmd);
                        break;
                    case SHUTDOWN:
                        if (!isStationType()) return;

                        ConnectionController.getInstance(appContext).sendString("TS,CRCL,SHUTDOWN,0\r\n");
                        break;
                    case STOP_MOTOR:
                        if (!isStationType()) return;

                        ConnectionController.getInstance(appContext).sendString("TS,CRCL,ROBOT,SWITCH_F,STOP\r\n");
                        break;
                    case GUIDE_LIGHT:
                        if (!isStationType()) return;

                        String guideLightCmd = String.format("TS,CRCL,GUIDE_LIGHT,%d\r\n", open ? 1 : 0);
                        ConnectionController.getInstance(appContext).sendString(guideLightCmd);
                        break;
                    case G_STATION_INFO:
                        if (!isStationType()) return;

                        ConnectionController.getInstance(appContext).sendString("TS,GET,STATION_INFO\r\n");
                        break;
                    case G_POWER:
                        if (!isStationType()) return;

                        ConnectionController.getInstance(appContext).sendString("TS,GET,POWER\r\n");
                        break;
                }
                break;
        }
    }

    /**
     * 设置设备参数
     * @param parameterType
     * @param value
     */
    public void setParameter(MeasureType parameterType, double value) {
        // Applies one numeric setting. AIDL either calls RobotApi or writes instrument slot 1 of
        // ParamStore, while BLUETOOTH and WT41 mostly send a "TS,SET" line. A failed range check
        // reports the error through both DataListener and liveData and then stops.
        switch (connectType) {
            case AIDL:
                // The whole AIDL branch is limited to station types with an existing client;
                // otherwise it returns without reporting anything.
                if (!isStationType()) {
                    return;
                }
                if (robotClient == null) {
                    return;
                }
                // A new store is created on each call; every setting that goes through it is
                // loaded from slot 1, edited and saved back.
                ParamStore tp = new ParamStore(appContext);
                switch (parameterType) {
                    case SURVEYMODE:
                        // Values above 3 are rejected; the int cast truncates, so 2.9 becomes mode
                        // 2.
                        if (value > 3) {
                            if (dataListener != null) {
                                dataListener.onError("Surveymode Just Support 0~3");
                            }
                            liveData.postValue(new DataMessage(DataType.error, "Surveymode Just Support 0~3"));
                            return;
                        }
                        robotClient.getApi().setSurveyMode((int) value);
                        break;

                    case AZIMUTH:
                        // Setting the azimuth needs angle output running: an angle must have
                        // arrived within the last second, otherwise the caller is told to start
                        // angle output.
                        if (!isAngleFresh() || angles == null) {
                            if (dataListener != null) {
                                dataListener.onError("Please Start Angle Output");
                            }
                            liveData.postValue(new DataMessage(DataType.error, "Please Start Angle Output"));
                            return;
                        }
                        // Both ends are allowed, so 0 and 360 pass.
                        if (value > 360 || value < 0) {
                            if (dataListener != null) {
                                dataListener.onError("AZIMUTH Just Support 0~360");
                            }
                            liveData.postValue(new DataMessage(DataType.error, "AZIMUTH Just Support 0~360"));
                            return;
                        }
                        robotClient.getApi().setAzimuth(value);
                        break;
                    case COMPENSATOR:
                        if (value > 2) {
                            if (dataListener != null) {
                                dataListener.onError("Compensator Just Support 0~2");
                            }
                            liveData.postValue(new DataMessage(DataType.error, "Compensator Just Support 0~2"));
                            return;
                        }
                        // The compensator state is saved to the profile first and then announced
                        // to the service with the "CompensateState" command.
                        InstrumentParams p = tp.load(1);
                        p.compensatorState = (int) value;
                        tp.save(1, p);
                        sendAidlCommand("CompensateState");
                        break;
                    case PRISM_HIGHT:
                        robotClient.getApi().setPrismHeight(value);
                        break;

                    // SURVEYMODE_P stores surveyMode 2 and SURVEYMODE_Q stores 1, each with
                    // surveyFlag 0 and the count truncated to int, and then starts distance
                    // measurement; value 5 for P saves mode 2 with surveyTimes 5.
                    case SURVEYMODE_P:
                        if (value > 9) {
                            if (dataListener != null) {
                                dataListener.onError("Surveymode_P,INPUT 0-9");
                            }
                            liveData.postValue(new DataMessage(DataType.error, "Surveymode_P,INPUT 0-9"));
                            return;
                        }
                        p = tp.load(1);
                        p.surveyFlag = 0;
                        p.surveyMode = 2;
                        p.surveyTimes = (int) value;
                        tp.save(1, p);
                        robotClient.getApi().startDistance();
                        break;

                    case SURVEYMODE_Q:
                        if (value > 9) {
                            if (dataListener != null) {
                                dataListener.onError("Surveymode_Q,INPUT 0-9");
                            }
                            liveData.postValue(new DataMessage(DataType.error, "Surveymode_Q,INPUT 0-9"));
                            return;
                        }
                        p = tp.load(1);
                        p.surveyFlag = 0;
                        p.surveyMode = 1;
                        p.surveyTimes = (int) value;
                        tp.save(1, p);
                        robotClient.getApi().startDistance();
                        break;

                    case PRISM_CONSTANCE:
                        // The absolute-value check admits -100 to 100 inclusive; the constant is
                        // stored as a float, and nothing is sent to the service here.
                        if (Math.abs(value) > 100) {
                            if (dataListener != null) {
                                dataListener.onError("PRISM_CONST,INPUT -100~100");
                            }
                            liveData.postValue(new DataMessage(DataType.error, "PRISM_CONST,INPUT -100~100"));
                            return;
                        }
                        p = tp.load(1);
                        p.prismConstant = (float) value;
                        tp.save(1, p);
                        break;

                    case EDM:
                        // In robot mode only value 2 is accepted. This check runs before the
                        // general 0 to 2 range check, so 3 in robot mode reports the robot-mode
                        // error.
                        if (robotMode && value != 2) {
                            if (dataListener != null) {
                                dataListener.onError("Current is RobotMode,Just Only Use Prism");
                            }
                            liveData.postValue(new DataMessage(DataType.error, "Current is RobotMode,Just Only Use Prism"));
                            return;
                        }
                        if (value > 2) {
                            if (dataListener != null) {
                                dataListener.onError("EDM Just Support 0~2");
                            }
                            liveData.postValue(new DataMessage(DataType.error, "EDM Just Support 0~2"));
                            return;
                        }
                        robotClient.getApi().setEdm((int) value);
                        break;

                }
                break;
            // BLUETOOTH and WT41 check the station type per case rather than once, since AZIMUTH
            // also serves instrument types 4 to 7.
            case BLUETOOTH:
            case WT41:
                switch (parameterType) {
                    case SURVEYMODE:
                        if (!isStationType()) return;

                        if (value > 3) {
                            if (dataListener != null) {
                                dataListener.onError("Surveymode Just Support 0~3");
                            }
                            liveData.postValue(new DataMessage(DataType.error, "Surveymode Just Support 0~3"));
                            return;
                        }
                        String smodeCmd = String.format("TS,SET,S_MODE,%d\r\n", (int) value);
                        ConnectionController.getInstance(appContext).sendString(smodeCmd);
                        break;

                    case AZIMUTH:
                        // AZIMUTH is the one setting here without a station-type check; the same 0
                        // to 360 range applies to every instrument type.
                        if (value > 360 || value < 0) {
                            if (dataListener != null) {
                                dataListener.onError("AZIMUTH Just Support 0~360");
                            }
                            liveData.postValue(new DataMessage(DataType.error, "AZIMUTH Just Support 0~360"));
                            return;
                        }
                        // Type 4 sends an encoded hex frame. Types 5, 6 and 7 send their own
                        // azimuth command and then restart angle output 200 ms later on the main
                        // handler through switchMeasure. Other types, the station types included,
                        // send a text line.
                        if (instrumentType == 4) {
                            ConnectionController.getInstance(appContext).sendHex(CommandEncoder.encodeAzimuth(value));
                        } else if (instrumentType == 5) {
                            String azimuthCmd = String.format("/Dc %s\r\n", FormatUtil.format(value, 2));
                            ConnectionController.getInstance(appContext).sendString(azimuthCmd);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    switchMeasure(MeasureType.ANGLE, true);
                                }
                            }, 200);
                        } else if (instrumentType == 6) {
                            String sendCmd = String.format("PUT/21...4+%s0_\r\n", FormatUtil.format(value, 1));
                            ConnectionController.getInstance(appContext).sendString(sendCmd);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    switchMeasure(MeasureType.ANGLE, true);
                                }
                            }, 200);
                        } else if (instrumentType == 7) {
                            String sendCmd = CommandEncoder.encode("!HAN" + FormatUtil.format(value, 1));
                            ConnectionController.getInstance(appContext).sendHex(sendCmd);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    switchMeasure(MeasureType.ANGLE, true);
                                }
                            }, 200);
                        } else {
                            // 默认使用站牌指令
                            String azimuthCmd = String.format("TS,SET,AZIMUTH,%.5f\r\n", value);
                            // Five decimals are written, so 90.5 becomes
                            // "TS,SET,AZIMUTH,90.50000".
                            ConnectionController.getInstance(appContext).sendString(azimuthCmd);
                        }
                        break;
                    case COMPENSATOR:
                        if (!isStationType()) return;

                        if (value > 2) {
                            if (dataListener != null) {
                                dataListener.onError("Compensator Just Support 0~2");
                            }
                            liveData.postValue(new DataMessage(DataType.error, "Compensator Just Support 0~2"));
                            return;
                        }
                        // TILT carries the value as an int, so 1.8 is sent as 1.
                        String compensatorCmd = String.format("TS,SET,TILT,%d\r\n", (int) value);
                        ConnectionController.getInstance(appContext).sendString(compensatorCmd);
                        break;
                    case PRISM_HIGHT:
                        if (!isStationType()) return;

                        // Prism height is sent with three decimals and no range check; 1.6 gives
                        // "TS,SET,PRISM_H,1.600".
                        String hightCmd = String.format("TS,SET,PRISM_H,%.3f\r\n", value);
                        ConnectionController.getInstance(appContext).sendString(hightCmd);
                        break;
                    case SURVEYMODE_P:
                        if (!isStationType()) return;

                        if (value > 9) {
                            if (dataListener != null) {
                                dataListener.onError("Surveymode_P,INPUT 0-9");
                            }
                            liveData.postValue(new DataMessage(DataType.error, "Surveymode_P,INPUT 0-9"));
                            return;
                        }
                        // The mode line is sent first, then switchMeasure immediately requests a
                        // distance measurement on the same thread.
                        smodeCmd = String.format("TS,SET,S_MODE,P,%d\r\n", (int) value);
                        ConnectionController.getInstance(appContext).sendString(smodeCmd);
                        switchMeasure(MeasureType.DISTANCE, true);
                        break;
                    case SURVEYMODE_Q:
                        if (!isStationType()) return;

                        if (value > 9) {
                            if (dataListener != null) {
                                dataListener.onError("Surveymode_Q,INPUT 0-9");
                            }
                            liveData.postValue(new DataMessage(DataType.error, "Surveymode_Q,INPUT 0-9"));
                            return;
                        }
                        smodeCmd = String.format("TS,SET,S_MODE,Q,%d\r\n", (int) value);
                        ConnectionController.getInstance(appContext).sendString(smodeCmd);
                        switchMeasure(MeasureType.DISTANCE, true);
                        break;
                    case PRISM_CONSTANCE:
                        if (!isStationType()) return;

                        if (Math.abs(value) > 100) {
                            if (dataListener != null) {
                                dataListener.onError("PRISM_CONST,INPUT -100~100");
                            }
                            liveData.postValue(new DataMessage(DataType.error, "PRISM_CONST,INPUT -100~100"));
                            return;
                        }
                        // Two decimals are written; -30 gives "TS,SET,PRISM_CONST,-30.00".
                        String constCmd = String.format("TS,SET,PRISM_CONST,%.2f\r\n", value);
                        ConnectionController.getInstance(appContext).sendString(constCmd);
                        break;
                    case EDM:
                        if (!isStationType()) return;

                        // The same two EDM checks as the AIDL branch, in the same order, but
                        // applied only after the station-type check.
                        if (robotMode && value != 2) {
                            if (dataListener != null) {
                                dataListener.onError("Current is RobotMode,Just Only Use Prism");
                            }
                            liveData.postValue(new DataMessage(DataType.error, "Current is RobotMode,Just Only Use Prism"));
                            return;
                        }
                        if (value > 2) {
                            if (dataListener != null) {
                                dataListener.onError("EDM Just Support 0~2");
                            }
                            liveData.postValue(new DataMessage(DataType.error, "EDM Just Support 0~2"));
                            return;
                        }
                        String edmCmd = String.format("TS,SET,EDM,%d\r\n", (int) value);
                        ConnectionController.getInstance(appContext).sendString(edmCmd);
                        break;

                }
                break;
        }

    }


    /**
     * Deprecated variant of moveRobot that returns a boolean. It returns false only for an
     * instrument other than type 3 or for too few params, and true otherwise, including AIDL links
     * and other MeasureTypes, where nothing is sent.
     */
    @Deprecated
    public boolean moveRobotTo(MeasureType measureType, double[] params) {
        if (instrumentType != 3) {
            if (dataListener != null) {
                dataListener.onError("Current instrument is not NTS591");
            }
            liveData.postValue(new DataMessage(DataType.error, "Current instrument is not NTS591"));
            return false;
        }
        if (connectType == ConnectType.BLUETOOTH || connectType == ConnectType.WT41) {
            switch (measureType) {
                case POINT_TO:
                    if (params.length < 2) {
                        if (dataListener != null) {
                            dataListener.onError("Please input intact params");
                        }
                        liveData.postValue(new DataMessage(DataType.error, "Please input intact params"));
                        return false;
                    }
                    // Values are appended in Java's default double-to-string form, so {12.5, 90.0}
                    // gives "TS,CRCL,ROBOT,POINT_TO,12.5,90.0" followed by CR LF.
                    String pointToCmd = "TS,CRCL,ROBOT,POINT_TO," + params[0] + "," + params[1] + "\r\n";
                    ConnectionController.getInstance(appContext).sendString(pointToCmd);

                    break;
                case COOR_POINT_TO:
                    if (params.length < 3) {
                        if (dataListener != null) {
                            dataListener.onError("Please input intact params");
                        }
                        liveData.postValue(new DataMessage(DataType.error, "Please input intact params"));
                        return false;
                    }
                    String coordPointToCmd = "TS,CRCL,ROBOT,COOR_POINT_TO," +
                            params[0] + "," + params[1] + "," + params[2] + "\r\n";
                    ConnectionController.getInstance(appContext).sendString(coordPointToCmd);
                    break;

            }
        }
        return true;
    }

    /**
     * Moves a type 3 instrument: POINT_TO needs two params, COOR_POINT_TO three, and SWITCH_FACE
     * does not read params; extra values are ignored. Bluetooth-style links get TS,CRCL,ROBOT
     * lines, and AIDL calls the matching RobotApi method.
     */
    public void moveRobot(MeasureType measureType, double[] params) {
        if (instrumentType != 3) {
            if (dataListener != null) {
                dataListener.onError("Current instrument is not NTS591");
            }
            liveData.postValue(new DataMessage(DataType.error, "Current instrument is not NTS591"));
            return;
        }
        switch (connectType) {
            case BLUETOOTH:
            case WT41:
                switch (measureType) {
                    case POINT_TO:
                        if (params.length < 2) {
                            if (dataListener != null) {
                                dataListener.onError("Please input intact params");
                            }
                            liveData.postValue(new DataMessage(DataType.error, "Please input intact params"));
                            return;
                        }
                        String pointToCmd = "TS,CRCL,ROBOT,POINT_TO," + params[0] + "," + params[1] + "\r\n";
                        ConnectionController.getInstance(appContext).sendString(pointToCmd);
                        break;
                    case COOR_POINT_TO:
                        if (params.length < 3) {
                            if (dataListener != null) {
                                dataListener.onError("Please input intact params");
                            }
                            liveData.postValue(new DataMessage(DataType.error, "Please input intact params"));
                            return;
                        }
                        String coordPointToCmd = "TS,CRCL,ROBOT,COOR_POINT_TO," +
                                params[0] + "," + params[1] + "," + params[2] + "\r\n";
                        ConnectionController.getInstance(appContext).sendString(coordPointToCmd);
                        break;
                    case SWITCH_FACE:
                        String switchFaceCmd = "TS,CRCL,ROBOT,SWITCH_F\r\n";
                        ConnectionController.getInstance(appContext).sendString(switchFaceCmd);
                }
                break;
            case AIDL:
                switch (measureType) {
                    case POINT_TO:
                        if (params.length < 2) {
                            if (dataListener != null) {
                                dataListener.onError("Please input intact params");
                            }
                            liveData.postValue(new DataMessage(DataType.error, "Please input intact params"));
                            return;
                        }
                        // The AIDL branch uses robotClient directly, so it needs an earlier AIDL
                        // connectDevice.
                        robotClient.getApi().pointTo(params[0], params[1]);
                        break;
                    case COOR_POINT_TO:
                        if (params.length < 3) {
                            if (dataListener != null) {
                                dataListener.onError("Please input intact params");
                            }
                            liveData.postValue(new DataMessage(DataType.error, "Please input intact params"));
                            return;
                        }
                        robotClient.getApi().coordinatePointTo(params[0], params[1], params[2]);
                        break;
                    case SWITCH_FACE:
                        robotClient.getApi().switchFace();
                        break;
                }
                break;
        }
    }

    /**
     * Returns the parser's message stream for the current instrument type, or null when
     * DataManager has no parser for it.
     */
    public MutableLiveData<String> getMessageLiveData() {
        Decoder2 parser = DataManager.getInstance(instrumentType, appContext).getParser();
        return parser != null ? parser.getLiveData() : null;
    }

    /**
     * Sets station data from params, which must hold at least five values. AIDL sends the first
     * three values plus the latest angles[4] as the station coordinate, then params[4] as the
     * azimuth, and finally stops angle output; Bluetooth-style links send all five values with
     * three decimals.
     */
    public void setStationInfo(double[] params) {
        switch (connectType) {
            case AIDL:
                if (robotClient == null) {
                    return;
                }
                // Like AZIMUTH, this needs an angle received within the last second.
                if (!isAngleFresh() || angles == null) {
                    if (dataListener != null) {
                        dataListener.onError("Please Start Angle Output");
                    }
                    liveData.postValue(new DataMessage(DataType.error, "Please Start Angle Output"));
                    return;
                }
                // With params {100, 200, 50, 1.5, 45} and angles[4] = 1.2, the coordinate sent is
                // {100, 200, 50, 1.2} and the azimuth is 45; params[3] is not used on this path.
                double[] paramsH = new double[4];
                System.arraycopy(params, 0, paramsH, 0, 3);
                paramsH[3] = angles[4];
                robotClient.getApi().setStationCoordinate(paramsH);
                robotClient.getApi().setAzimuth(params[4]);
                robotClient.getApi().stopAngle();
                break;
            case BLUETOOTH:
            case WT41:
                String stationCmd = String.format("TS,SET,STATION_INFO,%.3f,%.3f,%.3f,%.3f,%.3f\r\n",
                        params[0], params[1], params[2], params[3], params[4]);
                ConnectionController.getInstance(appContext).sendString(stationCmd);
                break;
        }
    }

    /**
     * Only hands the callback to ConnectionController; nothing is sent here.
     */
    public void sendCommand(ConnectionController.Callback callback) {
        ConnectionController.getInstance(appContext).setCallback(callback);
    }

    /**
     *
     * @param cmd
     */
    public void sendRawCommand(String cmd) {
        // Raw commands are forwarded for AIDL only; other link kinds get a "Doesn't Support" error
        // on both channels.
        if (connectType == ConnectType.AIDL) {
            robotClient.getApi().sendRawCommand(cmd);
        } else {
            if (dataListener != null) {
                dataListener.onError("Doesn't Support");
            }
            liveData.postValue(new DataMessage(DataType.error, "Doesn't Support"));
        }
    }

    /**
     * @param second
     */
    public void setSampleInterval(long second) {
        // Passed straight to ConnectionController for every link kind.
        ConnectionController.getInstance(appContext).setSampleInterval(second);
    }

    /**
     * AIDL sends "STOP_SURVEY_ONLY" as raw bytes; every other link kind, BLUETOOTH included, sends
     * the DISTANCE,3 control line.
     */
    public void stopSurvey() {
        if (connectType == ConnectType.AIDL) {
            sendAidlCommand("STOP_SURVEY_ONLY");
        } else {
            ConnectionController.getInstance(appContext).sendString("TS,CRCL,DISTANCE,3\r\n");
        }
    }

    /**
     * WT41 renames through the controller, AIDL sends a "SET BT NAME" line through the service's
     * Bluetooth command call, and BLUETOOTH links are left unchanged.
     */
    public void setBluetoothName(String name) {
        if (connectType == ConnectType.WT41) {
            ConnectionController.getInstance(appContext).setDeviceName(name);
        } else if (connectType == ConnectType.AIDL) {
            if (robotClient != null) {
                robotClient.getApi().sendBtCommand("SET BT NAME " + name + "\r\n");
            }
        }
    }

    /**
     * WT41: 连接成功后配置蓝牙模块并释放连接; AIDL: 由仪器端完成配置
     */
    public void configureDevice() {
        // For WT41, registers a link listener through init; once the link reports connected, the
        // setup lines are written with short pauses and the connection is released.
        if (connectType == ConnectType.WT41) {
            ConnectionController.getInstance(appContext).init(instrumentType, new LinkListener() {
                @Override
                public void onConnectionChanged(boolean isConnected) {
                    if (isConnected) {
                        // SystemClock.sleep blocks whichever thread delivers onConnectionChanged:
                        // 400 ms before the first line and 10 ms after each of the three, about
                        // 430 ms in total.
                        SystemClock.sleep(400);
                        ConnectionController.getInstance(appContext).sendString("SET PROFILE SPP ON\r\n");
                        SystemClock.sleep(10);
                        ConnectionController.getInstance(appContext).sendString("SET BT SSP 3 0\r\n");
                        SystemClock.sleep(10);
                        ConnectionController.getInstance(appContext).sendString("SET BT POWER 19 19 19\r\n");
                        SystemClock.sleep(10);
                        // closeBluetooth releases the whole ConnectionController link, ending this
                        // configuration session after the last line.
                        closeBluetooth();
                    }
                }

                @Override
                public void onConnect(BluetoothListener target) {
                }

                @Override
                public void onDisconnect() {
                }

                @Override
                public void onError(BluetoothError error) {
                }
            });
        } else if (connectType == ConnectType.AIDL) {
            // For AIDL the service is asked to configure itself; BLUETOOTH has no branch.
            robotClient.getApi().configure();
        }
    }

    public void closeBluetooth() {
        ConnectionController.getInstance(appContext).release();
    }

    /**
     * Deprecated; it requires robotMode to be on. AIDL stores the new atrMode in slot 1 and powers
     * ATR up or down only when the mode crosses between negative and non-negative: -1 to 4 sends
     * "atrUpPower", 4 to -1 sends "atrDownPower", and 2 to 4 just saves.
     */
    @Deprecated
    public void setAtrMode(int type) {
        if (!robotMode) {
            if (dataListener != null) {
                dataListener.onError("Please startRobotMode first");
            }
            liveData.postValue(new DataMessage(DataType.error, "Please startRobotMode first"));
            return;
        }
        if (connectType == ConnectType.AIDL) {
            ParamStore tp = new ParamStore(appContext);
            InstrumentParams p = tp.load(1);
            int lastImode = p.atrMode;
            if (lastImode != type) {
                p.atrMode = type;
                tp.save(1, p);

                if (lastImode < 0 && type >= 0) {
                    sendAidlCommand("atrUpPower");
                } else if (lastImode >= 0 && type < 0) {
                    sendAidlCommand("atrDownPower");
                }
            }
        } else if (connectType == ConnectType.BLUETOOTH || connectType == ConnectType.WT41) {
            String atrMode = String.format("TS,SET,ROBOT_MODE,%d\r\n", type);
            ConnectionController.getInstance(appContext).sendString(atrMode);
        }
        // The 100 ms sleep blocks the caller before EDM is forced to 2; because robotMode is true
        // here, setParameter accepts that value.
        SystemClock.sleep(100);
        // 同时更新edm参数
        setParameter(MeasureType.EDM, 2);
    }

    /**
     * Triggers APF without changing any stored count: AIDL sends the raw "apf" command, and
     * Bluetooth-style links send the APF line without a count.
     */
    public void enableApf() {
        if (connectType == ConnectType.AIDL) {
            sendAidlCommand("apf");
        } else if (connectType == ConnectType.BLUETOOTH || connectType == ConnectType.WT41) {
            ConnectionController.getInstance(appContext).sendString("TS,CRCL,ROBOT,APF\r\n");
        }
    }

    /**
     * AIDL saves the count in slot 1 before sending the same "apf" command as enableApf;
     * Bluetooth-style links append the count to the APF line instead.
     */
    public void setApf(int count) {
        if (connectType == ConnectType.AIDL) {
            ParamStore tp = new ParamStore(appContext);
            InstrumentParams p = tp.load(1);
            p.apfCount = count;
            tp.save(1, p);
            sendAidlCommand("apf");
        } else if (connectType == ConnectType.BLUETOOTH || connectType == ConnectType.WT41) {
            String apfCmd = "TS,CRCL,ROBOT,APF," + count + "\r\n";
            ConnectionController.getInstance(appContext).sendString(apfCmd);
        }
    }


    /**
     * Sets robot mode from a level. robotMode becomes true for every level except CLOSE before
     * anything is sent, which lets the EDM call at the end pass its robot-mode check.
     */
    public void setRobotModeLevel(RobotModeLevel level) {
        if (instrumentType != 3) {
            if (dataListener != null) {
                dataListener.onError("Current Instrument Doesn't Robot");
            }
            liveData.postValue(new DataMessage(DataType.error, "Current Instrument Doesn't Robot"));
            return;
        }
        robotMode = level != RobotModeLevel.CLOSE;

        if (connectType == ConnectType.AIDL) {
            ParamStore tp = new ParamStore(appContext);
            InstrumentParams p = tp.load(1);
            int lastImode = p.atrMode;
            // The stored atrMode changes only when the level value differs. Only a change from
            // negative to non-negative sends "atrUpPower"; no power-down command is sent on this
            // path.
            if (lastImode != level.getValue()) {
                p.atrMode = level.getValue();
                tp.save(1, p);
                if (lastImode < 0 && level.getValue() >= 0) {
                    sendAidlCommand("atrUpPower");
                }
            }
        } else if (connectType == ConnectType.BLUETOOTH || connectType == ConnectType.WT41) {
            String atrMode = String.format("TS,SET,ROBOT_MODE,%d\r\n", level.getValue());
            ConnectionController.getInstance(appContext).sendString(atrMode);
        }
        // After a blocking 100 ms pause, every level except CLOSE forces the EDM setting to 2.
        SystemClock.sleep(100);
        if (level != RobotModeLevel.CLOSE) {
            setParameter(MeasureType.EDM, 2);
        }
    }

    /**
     * @param open
     */
    @Deprecated
    public void setRobotMode(boolean open) {
        // Deprecated on/off form: on stores atrMode 4 and sends "atrUpPower", off stores -1 and
        // sends "atrDownPower", without the comparison used by setRobotModeLevel; Bluetooth-style
        // links send the same 4 or -1.
        if (instrumentType != 3) {
            if (dataListener != null) {
                dataListener.onError("Current Instrument Doesn't Robot");
            }
            liveData.postValue(new DataMessage(DataType.error, "Current Instrument Doesn't Robot"));
            return;
        }
        this.robotMode = open;
        if (connectType == ConnectType.AIDL) {
            ParamStore tp = new ParamStore(appContext);
            InstrumentParams p = tp.load(1);
            if (open) {
                p.atrMode = 4;
                sendAidlCommand("atrUpPower");
            } else {
                p.atrMode = -1;
                sendAidlCommand("atrDownPower");
            }
            tp.save(1, p);
        } else if (connectType == ConnectType.BLUETOOTH || connectType == ConnectType.WT41) {
            String atrMode = String.format("TS,SET,ROBOT_MODE,%d\r\n", open ? 4 : -1);
            ConnectionController.getInstance(appContext).sendString(atrMode);
        }
    }


    /*=================================================================================*/

    /**
     * @param data
     */
    public final void parseAtmPpm(String data) {
        // Expects a comma-separated line where field 2 is the header and fields 3 through the
        // second-to-last are numbers; the last field is skipped. For
        // "TS,INST,FACTOR_TP,15.0,20.0,1013.0,E" params becomes {15.0, 20.0, 1013.0}. All middle
        // fields are parsed before the header is checked, so a non-numeric one throws
        // NumberFormatException even for the default case.
        String[] strInfos = data.split(",");
        String header = strInfos[2];
        int length = strInfos.length;
        double[] params = new double[length - 4];
        for (int i = 3; i < length - 1; i++) {
            params[i - 3] = Double.parseDouble(strInfos[i]);
        }
        // 气象改正数
        switch (header) {
            case "FACTOR_TP":
                Bundle tpBundle = new Bundle();
                tpBundle.putDoubleArray(DataType.atmPpm.name(), params);
                // Reports are posted to the main handler, so listeners run on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        liveData.postValue(new DataMessage(DataType.atmPpm, tpBundle));
                        if (dataListener != null) {
                            dataListener.onData(DataType.atmPpm, tpBundle);
                        }
                    }
                });
                break;
            default:
                // Any other header is passed on whole as "otherInfo" text.
                Bundle bundle = new Bundle();
                bundle.putString("otherInfo", data);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        liveData.postValue(new DataMessage(DataType.other, bundle));
                        if (dataListener != null) {
                            dataListener.onData(DataType.other, bundle);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Handles robot status lines: field 2 names the event and field 3 holds an integer code, and
     * code 0 is dropped. For "TS,Statue,Rotate,1,E", RobotListener.onRotate(1) runs on the main
     * thread; unknown event names are ignored.
     */
    public final void parseRotateEvent(String event) {
        String[] params = event.split(",");
        switch (params[2]) {
            case "Locking":
                int lockCode = Integer.parseInt(params[3]);
                if (lockCode == 0) return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (robotListener != null) {
                            robotListener.onLocking(lockCode);
                        }
                    }
                });
                break;
            case "ATR":
                int atrCode = Integer.parseInt(params[3]);
                if (atrCode == 0) return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (robotListener != null) {
                            robotListener.onAtr(atrCode);
                        }
                    }
                });
                break;

            case "Rotate":
                int rotateCode = Integer.parseInt(params[3]);
                if (rotateCode == 0) return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (robotListener != null) {
                            robotListener.onRotate(rotateCode);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Parses device replies: field 1 selects the kind, and fields 2 through the second-to-last are
     * read as numbers with any "%" removed. For "TS,POWER,85%,E" params is {85.0}.
     */
    public final void parseDeviceInfo(String data) {
        String[] strInfos = data.split(",");
        int length = strInfos.length;
        double[] params = new double[length - 3];
        for (int i = 2; i < length - 1; i++) {
            params[i - 2] = Double.parseDouble(strInfos[i].replace("%", ""));
        }

        switch (strInfos[1]) {
            case "STATION_INFO":
                Bundle stationBundle = new Bundle();
                stationBundle.putDoubleArray("stationInfo", params);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        liveData.postValue(new DataMessage(DataType.station, stationBundle));
                        if (dataListener != null) {
                            dataListener.onData(DataType.station, stationBundle);
                        }
                    }
                });
                break;
            case "POWER":
                // Re-reads field 2 into params[0]; the result matches what the loop already
                // stored.
                params[0] = Double.parseDouble(strInfos[2].replace("%", ""));
                Bundle powerBundle = new Bundle();
                powerBundle.putDoubleArray("power", params);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        liveData.postValue(new DataMessage(DataType.power, powerBundle));
                        if (dataListener != null) {
                            dataListener.onData(DataType.power, powerBundle);
                        }

                    }
                });
                break;
            case "COMPENSATOR_CORRECT":
                // Stores the zero offsets used by the compensator calculation: field 2 goes to Y
                // and field 3 to X, and nothing is reported to listeners.
                ParamStore.current.compensatorZeroY = Double.parseDouble(strInfos[2]);
                ParamStore.current.compensatorZeroX = Double.parseDouble(strInfos[3]);
                break;
            default:
                Bundle bundle = new Bundle();
                bundle.putString("otherInfo", data);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        liveData.postValue(new DataMessage(DataType.other, bundle));
                        if (dataListener != null) {
                            dataListener.onData(DataType.other, bundle);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Maps a rotation status string to 1, 2 or 3; any other non-null string gives 4, which the
     * AIDL onRotate callback drops.
     */
    public final int parseStatusCode(String onRotate) {
        int rotateCode;
        switch (onRotate) {
            case "motorStop":
                rotateCode = 1;
                break;
            case "motorOutTime":
                rotateCode = 2;
                break;
            case "motorRotateStopSuccess":
                rotateCode = 3;
                break;
            default:
                rotateCode = 4;
        }
        return rotateCode;
    }

    /**
     * Sends the command as bytes under the "data" key; getBytes uses the platform default charset.
     * A null command is ignored, and the client must already exist.
     */
    public final void sendAidlCommand(String cmd) {
        if (cmd == null) return;
        Bundle b = new Bundle();
        b.putByteArray("data", cmd.getBytes());
        robotClient.getApi().sendData(b);
    }

    /**
     * True when an angle arrived within the last 1000 ms: stamped at 50,000 ms and checked at
     * 50,800 ms gives 800, which is fresh, while 51,200 ms gives 1,200, which is stale.
     */
    public boolean isAngleFresh() {
        return SystemClock.elapsedRealtime() - lastAngleTime <= 1000;
    }

    /**
     * Builds the parser callback used by the BLUETOOTH and WT41 paths. Parsed values are used only
     * for non-station types, and raw text frames are decoded only for station types, so each
     * instrument uses exactly one of the two paths.
     */
    public final DataCallback createBluetoothCallback() {
        return new DataCallback() {
            @Override
            public void onParsedData(int type, String[] values) {
                if (isStationType()) return;
                if (type == 0) {
                    // 角度数据按倒序排列
                    double[] angleValues = new double[values.length];
                    // Both counters move together, reversing the array: values {"1", "2", "3"}
                    // becomes {3.0, 2.0, 1.0}.
                    for (int i = values.length - 1, j = 0; i >= 0; i--, j++) {
                        angleValues[j] = Double.parseDouble(values[i]);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putDoubleArray("angle", angleValues);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            liveData.postValue(new DataMessage(DataType.angle, bundle));
                            if (dataListener != null) {
                                dataListener.onData(DataType.angle, bundle);
                            }
                        }
                    });
                } else if (type == 1) {
                    // 测距数据按倒序排列
                    double[] distanceValues = new double[values.length];
                    for (int i = values.length - 1, j = 0; i >= 0; i--, j++) {
                        distanceValues[j] = Double.parseDouble(values[i]);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putDoubleArray("distance", distanceValues);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            liveData.postValue(new DataMessage(DataType.distance, bundle));
                            if (dataListener != null) {
                                dataListener.onData(DataType.distance, bundle);
                            }
                        }
                    });
                    // After each distance result, the next measurement is requested or output is
                    // closed, depending on the controller's continuous-distance flag.
                    if (ConnectionController.getInstance(null).isContinuousDistance()) {
                        switchMeasure(MeasureType.DISTANCE, true);
                    } else {
                        switchMeasure(MeasureType.DISTANCE, false);
                    }
                } else if (type == 2) {
                    // Coordinates keep their order, unlike angles and distances.
                    double[] coordinates = new double[values.length];
                    for (int i = 0; i < values.length; i++) {
                        coordinates[i] = Double.parseDouble(values[i]);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putDoubleArray("coordinate", coordinates);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            liveData.postValue(new DataMessage(DataType.coordinate, bundle));
                            if (dataListener != null) {
                                dataListener.onData(DataType.coordinate, bundle);
                            }
                        }
                    });
                }
            }

            @Override
            public void onRawData(byte[] data, int dataLength) {
                // Station frames arrive as text and are checked for TANGLE, then TDIS, then TS, so
                // a frame matching several markers is handled only by the first match.
                if (isStationType()) {
                    String tmp = new String(data, 0, dataLength);
                    // Raw text is logged only while the controller's flag is set.
                    if (ConnectionController.getInstance(appContext).isFlagSet()) {
                        Log.e("蓝牙收到的", tmp);
                    }
                    if (tmp.contains("TANGLE")) {
                        String value = tmp.substring(tmp.indexOf("TANGLE"));
                        String[] strInfos = value.split(",");
                        int length = strInfos.length;
                        // Parsing starts at the TANGLE marker, and at least four fields are
                        // needed. The marker and the last field are dropped, so
                        // "TANGLE,1.0,2.0,3.0,E" gives {1.0, 2.0, 3.0}.
                        if (strInfos.length <= 3) return;

                        double[] angles = new double[length - 2];
                        for (int i = 1; i < length - 1; i++) {
                            angles[i - 1] = Double.parseDouble(strInfos[i]);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putDoubleArray("angle", angles);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (dataListener != null) {
                                    dataListener.onData(DataType.angle, bundle);
                                }

                                liveData.postValue(new DataMessage(DataType.angle, bundle));

                                // 由角度数据计算补偿器值
                                double[] angles = bundle.getDoubleArray("angle");
                                // The compensator report needs at least nine angle values; shorter
                                // frames stop after the angle report.
                                if (angles == null || angles.length < 9) return;

                                double[] compensatorMM = {
                                        (angles[7] - ParamStore.current.compensatorZeroX) / 10,
                                        (angles[8] - ParamStore.current.compensatorZeroY) / 10
                                };

                                bundle.putDoubleArray("compensator", compensatorMM);

                                if (dataListener != null) {
                                    dataListener.onData(DataType.compensator, bundle);
                                }
                            }
                        });
                    } else if (tmp.contains("TDIS")) {
                        String value = tmp.substring(tmp.indexOf("TDIS"));
                        String[] strInfos = value.split(",");
                        int length = strInfos.length;
                        // Distance frames need at least eight fields, giving six or more values,
                        // since entries 3 to 5 are copied as coordinates below.
                        if (length <= 7) return;
                        double[] params = new double[length - 2];
                        for (int i = 1; i < length - 1; i++) {
                            params[i - 1] = Double.parseDouble(strInfos[i]);
                        }

                        Bundle bundle = new Bundle();
                        bundle.putDoubleArray("distance", params);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A NaN first value marks a failed measurement; its second value
                                // is the error code, mapped the same way as in the AIDL onDistance
                                // callback.
                                if (Double.isNaN(params[0])){
                                    int error = (int) params[1];
                                    String errMsg = "Meas. Failed";
                                    switch (error) {
                                        case 1:
                                            errMsg = "Signal Weaked";
                                            break;
                                        case 2:
                                            errMsg = "Signal Overflow";
                                            break;
                                    }
                                    if (dataListener != null) {
                                        dataListener.onError(errMsg);
                                    }
                                    liveData.postValue(new DataMessage(DataType.error, errMsg));
                                }else {
                                    liveData.postValue(new DataMessage(DataType.distance, bundle));
                                    if (dataListener != null) {
                                        dataListener.onData(DataType.distance, bundle);
                                    }

                                    double[] coordinates = new double[3];
                                    System.arraycopy(params, 3, coordinates, 0, 3);
                                    Bundle parseBundle = new Bundle();
                                    parseBundle.putDoubleArray("coordinate", coordinates);
                                    liveData.postValue(new DataMessage(DataType.coordinate, parseBundle));
                                    if (dataListener != null) {
                                        dataListener.onData(DataType.coordinate, parseBundle);
                                    }
                                }
                            }
                        });
                    } else if (tmp.contains("TS")) {
                        // A TS frame must have at least four fields, and one ending in "ERROR,E"
                        // is reported whole as an error. Otherwise field 1 routes it: "INST" to
                        // parseAtmPpm, "Statue" to parseRotateEvent, and anything else to
                        // parseDeviceInfo.
                        String value = tmp.substring(tmp.indexOf("TS"));
                        String[] strInfos = value.split(",");
                        int length = strInfos.length;
                        if (length <= 3) return;
                        if (value.endsWith("ERROR,E")) {
                            if (dataListener != null) {
                                dataListener.onError(value);
                            }
                            liveData.postValue(new DataMessage(DataType.error, value));
                            return;
                        }

                        if (strInfos[1].compareTo("INST") == 0) {
                            parseAtmPpm(value);
                        } else if (strInfos[1].compareTo("Statue") == 0) {
                            // 机器人状态
                            parseRotateEvent(value);
                        } else {
                            parseDeviceInfo(value);
                        }
                    }
                }
            }

            @Override
            public void onSentData(byte[] data, int length) {
            }
        };
    }

    /**
     * Types 2 and 3 use the station text protocol handled in this class; every other type is
     * treated as non-station.
     */
    public final boolean isStationType() {
        return instrumentType == 2 ||
                instrumentType == 3;
    }

    /**
     * 监听蓝牙,仅仅用于WT41
     */
    public final void observeBluetooth() {
        // Connects the WT41 link. After the MAC check, connectObserver is removed and then added
        // again so repeated calls keep a single registration, and the parser callback is installed
        // before connect is called.
        if (bluetoothMac.isEmpty()) {
            if (connectListener != null) {
                connectListener.onConnectResult(false, "Please Configure Bluetooth Mac");
            }
            return;
        }
        ConnectionController.getInstance(appContext).getLiveState().removeObserver(connectObserver);
        ConnectionController.getInstance(appContext).getLiveState().observeForever(connectObserver);
        ConnectionController.getInstance(appContext).setDataListener(createBluetoothCallback());
        ConnectionController.getInstance(appContext).connect(bluetoothMac);
    }

    /**
     * AIDL stores prism, temperature and pressure in slot 1 as floats. Every other link kind sends
     * them in one FACTOR_TP line using Java's default number text, so (-30, 20, 1013.25) ends in
     * ",-30.0,20.0,1013.25".
     */
    public void setFactorTemp(double prism, double temp, double pressure) {
        if (connectType == ConnectType.AIDL) {
            ParamStore tp = new ParamStore(appContext);
            InstrumentParams p = tp.load(1);
            p.factorPrism = (float) prism;
            p.factorTemp = (float) temp;
            p.factorPressure = (float) pressure;
            tp.save(1, p);
        } else {
            String cmd = "TS,SET,INST,FACTOR_TP," + prism + "," + temp + "," + pressure + "\r\n";
            ConnectionController.getInstance(appContext).sendString(cmd);
        }
    }

    /**
     * @param timeout
     */
    public void setSearchTimeout(SearchTimeout timeout) {
        // AIDL stores the wait time and the operation in slot 1; Bluetooth-style links send them
        // as two separate lines, wait time first.
        if (connectType == ConnectType.AIDL) {
            ParamStore tp = new ParamStore(appContext);
            InstrumentParams p = tp.load(1);
            p.searchWaitTime = timeout.waitTime.getValue();
            p.searchOperate = timeout.operate.getValue();
            tp.save(1, p);
        } else if (connectType == ConnectType.BLUETOOTH || connectType == ConnectType.WT41) {
            String cmd = "TS,SET,SEARCH,LOST_T,WAIT_TIME," + timeout.waitTime.getValue() + "\r\n";
            ConnectionController.getInstance(appContext).sendString(cmd);
            cmd = "TS,SET,SERACH,LOST_T,OPERATE," + timeout.operate.getValue() + "\r\n";
            ConnectionController.getInstance(appContext).sendString(cmd);

        }
    }

    /**
     * AIDL stores both range values in slot 1; Bluetooth-style links send them together in one
     * ATR_RANGE line.
     */
    public void setAtrRange(double w, double s) {
        if (connectType == ConnectType.AIDL) {
            ParamStore tp = new ParamStore(appContext);
            InstrumentParams p = tp.load(1);
            p.atrRangeW = w;
            p.atrRangeS = s;
            tp.save(1, p);
        } else if (connectType == ConnectType.BLUETOOTH || connectType == ConnectType.WT41) {
            String cmd = "TS,SET,SEARCH,ATR_RANGE," + w + "," + s + "\r\n";
            ConnectionController.getInstance(appContext).sendString(cmd);
        }
    }

    /**
     * AIDL sends "TEMP" and reads the result 3000 ms later on the main handler. The result goes to
     * DataListener only, not to liveData, and nothing is reported if the service returns null.
     */
    public void requestTemperature() {
        if (connectType == ConnectType.AIDL) {
            sendAidlCommand("TEMP");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    double[] temps = robotClient.getApi().getTempAndPress();
                    if (temps == null) return;
                    Bundle bundle = new Bundle();
                    bundle.putDoubleArray(DataType.realTimeTempAndPress.name(), temps);
                    if (dataListener != null) {
                        dataListener.onData(DataType.realTimeTempAndPress, bundle);
                    }
                }
            }, 3000);
        } else {
            if (dataListener != null) {
                dataListener.onError("Doesn't Support");
            }
            liveData.postValue(new DataMessage(DataType.error, "Doesn't Support"));
        }
    }

    /**
     * AIDL answers at once from the stored profile in the order prism, temperature, pressure, but
     * only when a DataListener exists. Other links send a request, and the reply comes back
     * through the FACTOR_TP branch of parseAtmPpm.
     */
    public void requestAtmPpm() {
        if (connectType == ConnectType.AIDL) {
            ParamStore tp = new ParamStore(appContext);
            InstrumentParams p = tp.load(1);
            double pressure = p.factorPressure;
            double prism = p.factorPrism;
            double temp = p.factorTemp;
            if (dataListener != null) {
                Bundle bundle = new Bundle();
                bundle.putDoubleArray(DataType.atmPpm.name(), new double[] { prism, temp, pressure });
                dataListener.onData(DataType.atmPpm, bundle);
            }
        } else {
            ConnectionController.getInstance(appContext).sendString("TS,GET,INST,FACTOR_TP\r\n");
        }
    }

    /**
     * Returns the service's serial number for AIDL; other links get an empty string and a "Doesn't
     * Support" error.
     */
    public String getSerialNumber() {
        if (connectType == ConnectType.AIDL) {
            return robotClient.getApi().getSN();
        } else {
            if (dataListener != null) {
                dataListener.onError("Doesn't Support");
            }
            liveData.postValue(new DataMessage(DataType.error, "Doesn't Support"));
            return "";
        }
    }

    /**
     * Data callbacks run on the main thread for Bluetooth-style paths, which post there, or
     * directly from the AIDL callbacks. Bundles use keys such as "angle", "distance",
     * "coordinate", "compensator", "stationInfo" and "power".
     */
    public interface DataListener {
        /**
         * 可以获取 角度，测距，坐标,气象等到数据
         *
         * @param bundle
         */
        void onData(DataType type, Bundle bundle);

        /**
         * 所有异常报错信息
         *
         * @param msg
         */
        void onError(String msg);
    }

    /**
     * Every onDisconnected call in this class passes true, from both the AIDL and Bluetooth paths;
     * onMessage carries service messages for AIDL only.
     */
    public interface ConnectListener {

        void onConnectResult(boolean isSucc, String msg);

        void onDisconnected(boolean isByUser);

        void onMessage(String msg);
    }

    /**
     * Rotation codes come from parseStatusCode or parseRotateEvent, and locking and ATR codes are
     * passed through unchanged; getRotateMessage and getLockMessage turn them into text.
     */
    public interface RobotListener {

        void onRotate(int rotateCode);

        void onLocking(int onLocking);

        void onAtr(int onAtr);

    }

    /**
     * Codes 1 to 3 get their own text; any other code, including 0 and 4, gives "Rotating...".
     */
    public String getRotateMessage(int rotateCode) {
        String rotateMsg = "Rotating...";
        switch (rotateCode) {
            case 1:
                rotateMsg = "Rotate success.";
                break;
            case 2:
                rotateMsg = "Rotate timeout.";
                break;
            case 3:
                rotateMsg = "Rotate fail.";
                break;
        }
        return rotateMsg;
    }

    /**
     * Codes 1 to 4 get their own text; any other code falls back to "Rotating...".
     */
    public String getLockMessage(int rotateCode) {
        String rotateMsg = "Rotating...";
        switch (rotateCode) {
            case 1:
                rotateMsg = "Prims Found.";
                break;
            case 2:
                rotateMsg = "Lock Prims Faild.";
                break;
            case 3:
                rotateMsg = "Lock Prims Success.";
                break;
            case 4:
                rotateMsg = "Prediction.";
                break;
        }
        return rotateMsg;
    }

}
