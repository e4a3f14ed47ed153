/*
 * Wraps a bound Android service that exposes the station's remote interface and turns each remote
 * call into a plain method that returns a fallback instead of throwing. bindStationService starts
 * the bind. When the system reports the connection, the anonymous ServiceConnection stores the
 * proxy in remote and installs two callbacks. The serial callback sorts incoming text into status,
 * aiming and reply events, and the distance callback forwards valid readings to the main thread.
 * It then launches the server activity if the device does not report ready. Most command and query
 * methods test remote first, so calls made before connection or after disconnection do nothing and
 * return NaN, null, false or an empty string.
 */
package bradelio.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import app.calibration.Device2;

import survey.totalstation.aidl.DistanceCallback;
import survey.totalstation.aidl.SerialCallback;
import survey.totalstation.aidl.StationService;

public class BradeLioClient {
    public Context context;
    public StationService remote;
    public Intent serviceIntent ;
    public SerialCallback serialCallback ;
    public DistanceCallback distanceCallback ;
    public Device2.DataListener messageListener;
    public Device2.DisconnectListener connectionListener;
    public Device2.MessageListener angleListener;
    public Device2.StatusListener statusListener;

    /**
     * Runs listener calls on the main looper thread instead of the thread that delivers the
     * distance callback.
     */
    public Handler mainHandler  = new Handler(Looper.getMainLooper());

    /**
     * Tracks whether bindService has been called without a matching unbindService, independent of
     * whether remote is currently set.
     */
    private boolean bindRequested;

    public BradeLioClient(Context context) {
        this.context = context;
    }

    /**
     * The same instance is passed to both bindService and unbindService, so it is created once per
     * client and never replaced.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public synchronized void onServiceConnected(ComponentName arg0, IBinder binder) {
            // Converts the raw binder into the typed proxy; from here on isBound reports true, so
            // every call below and in the other methods goes through.
            remote = StationService.StationServiceStub.asInterface(binder);
            // 注册死亡代理
            try{
                // When the server's binder dies, binderDied calls bindStationService to request
                // the service again.
                binder.linkToDeath(new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        //断连情况
                        bindStationService();

                    }
                },0);
                // 注册客户端回调接口
                if (serialCallback != null) {
                    // Only runs on a later connection, when a serial callback from an earlier
                    // connection is still held; on the first connection serialCallback is null and
                    // this is skipped.
                    remote.registerCallback(serialCallback);
                }
                // 初始化串口回调接口
                serialCallback = new SerialCallback.SerialListener() {
                    @Override
                    public void onReceive(final byte[] data, final int length) {
                        // Decodes the first length bytes with the platform default charset; length
                        // must not exceed data.length or the String constructor throws.
                        String msg = new String(data, 0, length);
                        //马达状态
                        if (msg.startsWith("motor")) {
                            if (statusListener != null) {
                                statusListener.onRotate(msg);
                            }
                            return;
                        }
                        //自动照准结果
                        if (msg.contains("atrSuccess")) {
                            if (statusListener != null) {
                                statusListener.onAtr(1);
                            }
                            return;
                        }
                        if (msg.contains("atrFail")) {
                            if (statusListener != null) {
                                statusListener.onAtr(2);
                            }
                            return;
                        }
                        //照准中
                        if (msg.contains("atrUnLocking")) {
                            if (statusListener != null) {
                                statusListener.onLocking(0);
                            }
                            return;
                        }
                        if (msg.contains("atrMoving")) {
                            if (statusListener != null) {
                                statusListener.onLocking(1);
                            }
                            return;
                        }
                        if (msg.contains("atrLocked")) {
                            if (statusListener != null) {
                                statusListener.onLocking(3);
                            }
                            return;
                        }
                        if (msg.contains("atrPredication")) {
                            if (statusListener != null) {
                                statusListener.onLocking(4);
                            }
                            return;
                        }
                        //指令应答
                        if (messageListener != null && msg.startsWith("%R1P")) {
                            messageListener.onData(msg);
                        }
                    }
                };
                remote.setSerialCallback(serialCallback);
                // 初始化距离回调接口
                if (distanceCallback != null) {
                    // As with the serial callback, only a listener left over from an earlier
                    // connection is passed here, before the new one replaces it.
                    remote.setDistanceCallback(distanceCallback);
                }
                distanceCallback = new DistanceCallback.DistanceListener() {
                    @Override
                    public void onDistanceUpdate(boolean valid, final double[] distance) {
                        // Posts only when valid is true. Invalid updates are ignored.
                        if (angleListener != null && valid) {
                            // Only the listener call is moved to the main thread; the listener is
                            // checked again inside run because it may be cleared between posting
                            // and running.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (distance != null && angleListener != null) {
                                        // The readings are wrapped in a Bundle under the key
                                        // "distance" and delivered through onDistance.
                                        Bundle angles = new Bundle();
                                        angles.putDoubleArray("distance", distance);
                                        angleListener.onDistance(angles);
                                    }
                                }
                            });
                        }
                    }
                };
                remote.registerDistanceCallback(distanceCallback);

            }catch (RemoteException e){
                // A remote failure skips the remaining registrations, but the readiness check and
                // onConnect below still run.
                e.printStackTrace();
            }
            // If checkStatus does not report ready, the server activity is started right after
            // connecting.
            if (!isDeviceReady()) {
                launchStationServer();
            }

            if (connectionListener != null) {
                connectionListener.onConnect();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
           try{
               // remote is cleared after this call, whether or not the call throws.
               remote.registerCallback(serialCallback);

           }catch (RemoteException e){
               e.printStackTrace();
           } finally {
               remote = null;
           }
            // Listeners hear about the loss only after remote is null, so calls they make back
            // into this client see isBound as false.
            if (connectionListener != null) {
                connectionListener.onDisconnect();
            }
        }

    };

    public StationService getRemoteService() {
        // Returns null before connection and after disconnection; callers must check before using
        // it.
        return remote;
    }

    public void launchStationServer() {
        // Starts the server app's launcher activity explicitly by component; NEW_TASK is needed
        // because context may not be an Activity.
        ComponentName cn = new ComponentName("com.southgnss.bradeLioServer",
                "com.southgnss.bradeLioServer.BradeLioServerActivity");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.putExtra("Tserver", true);
        intent.putExtra("moveToBack", true); // 可选参数
        intent.putExtra("uri", "com.southgnss.bradeLioServer");
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // 设置 FLAG_ACTIVITY_NEW_TASK 以便在外部启动
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            // 设置目标组件（包名和Activity类名）
            intent.setComponent(cn);
            // A missing target app or a refused start is caught and printed, so callers get no
            // sign of failure.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();// 目标应用未安装或无法启动时
        }
    }

     public boolean isDeviceReady() {
         boolean ready = false;
         if (isBound()) {
             try {
                 // Asks checkStatus with code 11 and an empty string; the result stays false when
                 // unbound or when the call throws.
                 ready = remote.checkStatus(11, "");
             } catch (RemoteException e) {
                 e.printStackTrace();
             }
         }
         return ready;
    }

    public String getSerialNumber() {
        // Tests remote directly, the same test as isBound; any exception, not only
        // RemoteException, yields an empty string.
        if (remote != null) {
            try {
                return remote.getSN();
            } catch (Exception e) {
               e.printStackTrace();
            }
        }
        return "";
    }

    public double getHeight() {
        if (isBound()) {
            try {
                return remote.getHeight();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // NaN marks a missing reading, so callers must test with Double.isNaN rather than ==.
        return Double.NaN;
    }

    public boolean isBound() {
        return remote != null;
    }

    /**
     * Unbinds while remote is set or while a binding made by bindStationService is still held,
     * including after onServiceDisconnected clears remote.
     */
    public void unbindRemote() {
        if (bindRequested || isBound()){
            context.unbindService(serviceConnection);
            // Cleared once the binding is released, so a later call is skipped unless remote is
            // still set.
            bindRequested = false;
        }
    }

    /**
     * 停止StationServer服务
     */
    public void stopServerService() {
        // Stays a no-op until bindStationService has built serviceIntent.
        if (serviceIntent != null  && context != null) {
            context.stopService(serviceIntent);
        }
    }

    public void registerCallback() {
        try{
            // Unlike the other calls this does not test isBound, so it must only run while remote
            // is set.
            remote.registerCallback(serialCallback);
        }catch (RemoteException e){
            e.printStackTrace();
        }
    }

    public void bindStationService() {
        if (!isBound()) {
            // The intent is rebuilt on each bind and kept so stopServerService can reuse it;
            // setPackage makes it explicit, which bindService requires.
            serviceIntent = new Intent("com.southgnss.bradeLioServer");
            serviceIntent.setAction("COM.SOUTHGNSS.BRADELIO.SERVER");
            serviceIntent.setPackage("com.southgnss.bradeLioServer");
            // BIND_AUTO_CREATE creates the service if it is not running; the return value of
            // bindService is not checked, so bindRequested is set even when binding is refused.
            context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            bindRequested = true;
        }
    }



    public void sendCommand(String command) {
        if (isBound()) {
            try {
                // Sends the named command with a fixed first argument of 1; any exception is
                // printed and swallowed, so a lost command is silent.
                remote.sendCommand(1,command);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送Alias指令
     *
     * @param command 内容
     */
    public void sendRawCommand(String command) {
        if (isBound()) {
            try {
                // Passes the text unchanged, without the extra argument that sendCommand adds.
                remote.sendRawCommand(command);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void setPlanarCoordinates(double x, double y) {
        if (isBound()) {
            try{
                remote.setPlanarCoordinates(x,y);
            }catch (RemoteException e){
                e.printStackTrace();
            }
        }
    }

    public void setSpatialCoordinates(double x, double y, double z) {
        if (isBound()) {
            try{
                remote.setSpatialCoordinates(x,y,z);
            }catch (RemoteException e){
                e.printStackTrace();
            }
        }
    }

    public void setAzimuth(double azimuth) {
        if (isBound()) {
            try {
                remote.setAzimuth(azimuth);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void setPrismHeight(double height) {
        if (isBound()) {
            try {
                remote.setPrismHeight(height);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void setTargetHeight(double height) {
        if (isBound()) {
            try {
                remote.setTargetHeight(height);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    public void setOffsets(double[] arr) {
        if (isBound()) {
            try {
                // The array is passed as it is; its length and contents are not checked here.
                remote.setOffsets(arr);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    public void startMeasuring() {
        if (isBound()) {
            try {
                remote.startMeasuring();
            }catch (RemoteException e){
                e.printStackTrace();
            }
        }
    }


    public double getSlopeDistance() {
        if (isBound()) {
            try {
                return remote.getSlopeDistance();
            }catch (RemoteException e){
                e.printStackTrace();
            }
        }
        return Double.NaN;
    }


    public double[] getPosition() {
        if (remote != null) {
            try {
                return remote.getPosition();
            } catch (Exception e) {
               e.printStackTrace();
            }
        }
        // Returns null, not an empty array, when unbound or failing, so callers must null-check
        // before indexing.
        return null;
    }

    /**
     * 获取角度数据
     *
     * @return 角度数据，未连接或失败时为null
     */
    public double[] getAngles() {
        if (isBound()) {
            try {
                return remote.getAngles();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public double[] getCoordinates() {
        if (isBound()) {
            try {
                return remote.getCoordinates();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void setAngleListener(Device2.MessageListener angleListener) {
        // Listener setters are plain field writes; the callbacks read these fields as each message
        // arrives, so a change takes effect from the next message.
        this.angleListener = angleListener;
    }

    public void setMessageListener(Device2.DataListener messageListener) {
        this.messageListener = messageListener;
    }

    public void setStatusListener(Device2.StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setConnectionListener(Device2.DisconnectListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    /**
     * 获取距离数据
     *
     * @return 距离数据，未连接或失败时为null
     */
    public double[] getDistanceData() {
        if (isBound()) {
            try {
                return remote.getDistanceData();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 设置目标参数
     *
     * @param arr 参数数组
     */
    public void setTargetArray(double[] arr) {
        if (isBound()) {
            try {
                remote.setTargetArray(arr);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 准备测量指令
     */
    public void prepareSurvey() {
        if (isBound()) {
            try {
                remote.prepareSurvey();
            }catch (RemoteException e){
                e.printStackTrace();
            }
        }
    }
}
