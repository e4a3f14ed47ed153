/*
 * Adapts the service client to the Device2 interface. Connection calls bind or launch the server,
 * and measurement calls forward to the client. Toggle and mode values are written to the parameter
 * store, and their getters read the store again on every call, never the device. calibrate starts
 * a shared timer that polls distance data every 20 ms and posts it to the main thread as angle
 * bundles; stop and disconnect cancel it. disconnect runs the power-off sequence on a new thread
 * and then unbinds and stops the service in that order.
 */
package bradelio.client;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

import app.calibration.Device2;

import station.params.ParamStore;
import station.params.SurveyParams;

/**
 * Implements Device2 over BradeLioClient. Most setters persist to settings slot 1 and then
 * send a named command, so the server reads the saved value.
 */
public class BradeLioDevice implements Device2 {
    public BradeLioClient client;
    public Handler mainHandler  = new Handler(Looper.getMainLooper());
    /**
     * Static, so one timer is shared by all instances; calibrate on any instance cancels a timer
     * started by another through stopRefresh.
     */
    public static Timer refreshTimer;
    public ParamStore settingsStore ;
    /**
     * Holds whatever was last loaded; each method reloads slot 1 before use, so this field is not
     * a live cache.
     */
    public SurveyParams settings;
    public static AngleRefreshTask refreshTask;

    /**
     * Kept here as well as in the client because AngleRefreshTask delivers through this field, not
     * the client's.
     */
    public Device2.MessageListener angleListener;


    /**
     * Used by the disconnect thread; it only calls powerOff on the given device.
     */
    public static void shutdownFromThread(BradeLioDevice bradeLioDevice) {
        bradeLioDevice.powerOff();
    }
    public BradeLioDevice(Context context) {
        client = new BradeLioClient(context);
        settingsStore = new ParamStore(context);
    }

    @Override
    public void connect() {
            // When unbound, only the bind is started and the ready check happens later in
            // onServiceConnected; when already bound, the server activity is launched only if the
            // device is not ready.
            if(client.getRemoteService() == null){
                client.bindStationService();
            }else{
                if( !client.isDeviceReady()){
                    client.launchStationServer();
                }
            }
    }

    @Override
    public void disconnect() {
        // Stops the angle stream and the refresh timer before the shutdown thread starts.
        stop();
        if(client.getRemoteService() != null){
            // Called only while the proxy is set, since registerCallback does not check it.
            client.registerCallback();
        }
        // The power-off commands run before unbinding, while the service connection is still set.
        new Thread() {
            public void run() {
                shutdownFromThread(BradeLioDevice.this);
                client.unbindRemote();
                client.stopServerService();
            }
        }.start();

    }

    @Override
    public void dispose() {
        if(client.getRemoteService() == null){
            return;
        }
        settings = settingsStore.loadSettings(1);

        final Timer timer = new Timer();
        timer.cancel();

        // Prepares the survey, sets survey mode 0 directly on the proxy, then sends
        // Survey_Command; if setting the mode fails, the error is printed and the command is still
        // sent.
        client.prepareSurvey();
        try {
            client.getRemoteService().setSurveyMode(0);
        }catch (Exception e){
            e.printStackTrace();
        }

        client.sendCommand("Survey_Command");

    }

    @Override
    public int getStatus() {
        settings = settingsStore.loadSettings(1);

        // Returns the speed field saved in slot 1, not a status read from the device.
        return settings.speed;
    }

    @Override
    public void setStatusListener(StatusListener statusListener) {
            client.setStatusListener(statusListener);
    }

    @Override
    public double[] getAngles() {
        // Index 3 holds the slot for slope distance and index 4 the fourth angle value. It
        // requires a bound client and an angle array of at least four values, since the result is
        // indexed without a check.
        final double[] data = new double[5];
        final double[] coords = client.getAngles();
        data[0] = coords[0];
        data[1] = coords[1];
        data[2] = coords[2];
        data[3] = client.getSlopeDistance();
        data[4] = coords[3];
        return data;
    }


    @Override
    public void setMessageListener(MessageListener messageListener) {
        angleListener = messageListener;
        client.setAngleListener(messageListener);
    }

    @Override
    public void setDataListener(DataListener messageListener) {
        client.setMessageListener(messageListener);
    }

    @Override
    public void setDisconnectListener(DisconnectListener connectionListener) {
            client.setConnectionListener(connectionListener);
    }


    @Override
    public double[] getRotation() {
        // Copies the first three coordinates and puts the height at index 3, which is NaN when
        // unbound; it requires a non-null coordinate array of at least three values.
        final double[] data = new double[4];
        final double[] coords = client.getCoordinates();
        data[0] = coords[0];
        data[1] = coords[1];
        data[2] = coords[2];
        data[3] = client.getHeight();
        return data;
    }

    @Override
    public double[] getParameters() {
        return client.getPosition();
    }

    @Override
    public String getSN() {
        return client.getSerialNumber();
    }

    @Override
    public int getMode() {
        settings = settingsStore.loadSettings(1);

        return settings.mode;
    }

    @Override
    public void setInterval(int i) {
        settings = settingsStore.loadSettings(1);

        // Stores i in the edm field that getTarget reads back, then sends EDM.
        settings.edm = i;
        settingsStore.saveSettings(1,settings);
        client.sendCommand("EDM");

    }

    @Override
    public int getTarget() {
        settings = settingsStore.loadSettings(1);
        return settings.edm;
    }

    @Override
    public void calibrate() {
        if(client.getRemoteService() == null){
            return;
        }
        client.sendCommand("Survey_Angle");
        stopRefresh();
        refreshTimer = new Timer();
        refreshTask = new AngleRefreshTask();
        // Replaces any running refresh with a new timer that fires at once and then every 20 ms.
        refreshTimer.schedule(refreshTask, 0, 20);
    }


    /**
     * The remote call runs on the timer's background thread and only the listener call is posted
     * to the main thread; a null result or a missing listener skips delivery for that tick.
     */
    public class AngleRefreshTask extends TimerTask {

        @Override
        public void run() {
          final double[] angles = client.getDistanceData();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (angles != null && angleListener != null) {
                        Bundle bundle = new Bundle();
                        bundle.putDoubleArray("angle", angles);
                        angleListener.onAngle(bundle);
                    }
                }
            });

        }
    }

    public final void stopRefresh() {
        // Does nothing when no timer is running; clearing both statics lets the next calibrate
        // start from scratch.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTask = null;
            refreshTimer = null;
        }
    }

    @Override
    public void start2() {
        client.startMeasuring();
    }

    @Override
    public void stop() {
        //停止发送实时角度数据指令
        client.sendCommand("STOP_ANGLE");
        stopRefresh();
    }

    @Override
    public void reset() {
        //停止测量
        client.sendCommand("Stop_Survey");
    }

    @Override
    public void setGain(double v) {
        client.setAzimuth(v);
        client.sendCommand("Setting_Azimuth");
    }

    @Override
    public void setCalibration(double[] arr) {
        client.setTargetArray(arr);
    }

    @Override
    public void setAutoMode(boolean b) {
        // Maps true to 1 and false to 0 in crossLight; isCalibrated reads it back as crossLight ==
        // 1.
        settings = settingsStore.loadSettings(1);
        if (b) {
            settings.crossLight = 1;
        }else{
            settings.crossLight = 0;
        }
        settingsStore.saveSettings(1, settings);
        client.sendCommand("CrossLight");
    }

    @Override
    public void setOffset(double x, double y) {
        client.setPlanarCoordinates(x, y);
    }

    @Override
    public void setPosition(double x, double y, double z) {
        client.setSpatialCoordinates(x, y, z);
    }

    @Override
    public void setRotation(double[] arr) {
        client.setOffsets(arr);
    }

    @Override
    public void setTilt(double v) {
        client.setTargetHeight(v);
    }

    @Override
    public void setThreshold(double v) {
        client.setPrismHeight(v);
    }

    @Override
    public void setInverted(boolean b) {
        // Same 1 or 0 mapping, stored in guidingLight before GuidingLight is sent.
        settings = settingsStore.loadSettings(1);
        if (b) {
            settings.guidingLight = 1;
        }else{
            settings.guidingLight = 0;
        }
        settingsStore.saveSettings(1, settings);
        client.sendCommand("GuidingLight");

    }

    @Override
    public void setRecording(boolean b) {
        // Stored in laserIndication, which isRunning reads back.
        settings = settingsStore.loadSettings(1);
        if (b) {
            settings.laserIndication = 1;
        }else{
            settings.laserIndication = 0;
        }
        settingsStore.saveSettings(1, settings);
        client.sendCommand("LaserIndication");
    }

    @Override
    public void setLogging(boolean b) {
        // Stored in laserDownSetting, which isReady reads back.
        settings = settingsStore.loadSettings(1);
        if (b) {
            settings.laserDownSetting = 1;
        }else{
            settings.laserDownSetting = 0;
        }
        settingsStore.saveSettings(1, settings);
        client.sendCommand("LaserDownSetting");

    }

    @Override
    public void setPriority(int i) {
        // Saves mode without sending any command; getMode reads it back.
        settings = settingsStore.loadSettings(1);
        settings.mode = i;
        settingsStore.saveSettings(1, settings);

    }

    @Override
    public void setSpeed(int i) {
        // Saves speed without sending any command; getStatus reads it back.
        settings = settingsStore.loadSettings(1);
        settings.speed = i;
        settingsStore.saveSettings(1, settings);

    }

    @Override
    public void setAlias(String cmd) {
        client.sendRawCommand(cmd);
    }

    /**
     * 激光指示是否开启
     */
    @Override
    public boolean isRunning() {
        settings = settingsStore.loadSettings(1);

        return settings.laserIndication == 1;
    }

    /**
     * 激光指向线
     */
    @Override
    public boolean isReady() {
        settings = settingsStore.loadSettings(1);

        return settings.laserDownSetting == 1;
    }

    /**
     * 十字丝照明是否开启
     */
    @Override
    public boolean isCalibrated() {
        settings = settingsStore.loadSettings(1);

        return settings.crossLight == 1;
    }

    @Override
    public boolean isConnected() {
        return client.isDeviceReady();
    }

    @Override
    public void sendCommand(Bundle data) {
        // The bundle must hold a byte array under "data"; the bytes are decoded with the platform
        // default charset and sent as a named command.
        final byte[] rawData = data.getByteArray("data");
        String cmd = new String(rawData);
        client.sendCommand(cmd);

    }

    public final void powerOff() {
        // Clears the three light flags in slot 1 and saves them before the three commands that
        // name those settings. It then sends DESTROY, Stop_Survey through reset, and
        // SHUT_OFF_ElECTRIFY last; each send is skipped silently while the client is unbound.
        settings = settingsStore.loadSettings(1);

        //内存中关闭指向线和准备测量时设置为0
        settings.laserDownSetting = 0;
        settings.laserIndication = 0;
        settings.crossLight = 0;
        settingsStore.saveSettings(1, settings);
        client.sendCommand("LaserDownSetting");
        client.sendCommand("LaserIndication");
        client.sendCommand("CrossLight");
        client.sendCommand("DESTROY");
        reset();
        client.sendCommand("SHUT_OFF_ElECTRIFY");
    }
}
