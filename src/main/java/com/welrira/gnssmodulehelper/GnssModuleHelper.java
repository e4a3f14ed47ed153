/*
 * Binds to a GNSS module service and a device-control service over AIDL, then exposes serial-port,
 * system-node and GNSS mode operations through one shared instance. init stores the context and
 * callback and binds the GNSS service. Only when that connects does its connection bind the
 * device-control service, whose connection then reports the result through the callback. The two
 * interface fields are set and cleared by these connection callbacks, and each public operation
 * checks its field first, returning -1, an empty string or nothing when it is null. The serial
 * handle from openSerial is kept in mFd and passed by readSerial, writeSerial and closeSerial, so
 * openSerial must run first.
 */
package com.welrira.gnssmodulehelper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.tech.gnssmodule.IGnssModuleInterface;
import com.briberix.devicemanager.IDeviceControlInterface;

/**
 * GnssModuleHelper
 * 绑定com.tech.gnssmodule服务及DM服务，并与其建立AIDL通信
 * 切换双模或一模只需调用此类的switchToExtra,即可实现切换
 * !!!!建立AIDL通信后，需调用deInit接口进行解绑，不调用此接口，程序将一直保持与服务绑定状态
 */
public class GnssModuleHelper {
    private static final String TAG = "GnssModuleHelper";
    private Context mContext;
    /**
     * Set when the GNSS service connects and cleared on disconnect; switchToExtra checks it and
     * resetGps calls through it.
     */
    private IGnssModuleInterface iGnssModuleInterface;
    /**
     * Set only by the second binding, which starts after the GNSS interface was obtained; every
     * serial and node operation requires it non-null.
     */
    private IDeviceControlInterface iDeviceControlInterface;
    /**
     * The component names make both intents explicit, pinning each binding to one package and
     * service class.
     */
    private Intent mGnssModuleIntent = new Intent("techinfo.intent.action.gnss.module.service")
            .setComponent(new ComponentName("com.tech.gnssmodule", "com.tech.gnssmodule.GnssModuleService"));
    private Intent mDeviceManagerIntent = new Intent("techinfo.intent.action.DEVICE_CONTROL")
            .setComponent(new ComponentName("com.briberix.devicemanager", "com.briberix.devicemanager.service.DeviceControlService"));
    /**
     * Read from both connection callbacks, so init must set it before binding; it is never
     * cleared.
     */
    private DMCallback mCallback;
    volatile private static GnssModuleHelper mGnssModuleHelper;
    /**
     * Serial handle from openSerial; -1 means never opened or the last open failed, and read,
     * write and close pass it on unchanged.
     */
    private int mFd = -1;

    /**
     * 注册com.tech.gnssmodule 服务连接回调
     */
    private final ServiceConnection mGnssModuleConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                Log.d(TAG, "mGnssModuleConnection onServiceConnected.");
                iGnssModuleInterface = IGnssModuleInterface.Stub.asInterface(service);
                if (iGnssModuleInterface != null) {
                    Log.d(TAG, "mGnssModuleConnection onServiceDisconnected succeed");
                    // Chains the second binding so the device-control service is requested only
                    // once the GNSS interface exists; success is reported from that second
                    // connection.
                    mContext.bindService(mDeviceManagerIntent, mDeviceManagerConnection, mContext.BIND_AUTO_CREATE);
                } else {
                    Log.d(TAG, "mGnssModuleConnection onServiceDisconnected failed");
                    // Only failure is reported here; success waits for the device-control
                    // connection.
                    mCallback.callback(false);
                }
            } catch (Exception e) {
                Log.d(TAG, "exception");
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "mGnssModuleConnection onServiceDisconnected.");
            iGnssModuleInterface = null;
            // The callback is kept so that a later reconnect can report readiness again.
        }
    };

    /**
     * 注册DM 服务绑定回调
     */
    private final ServiceConnection mDeviceManagerConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "mDeviceManagerConnection onServiceConnected.");
            try {
                iDeviceControlInterface = IDeviceControlInterface.Stub.asInterface(service);
                if (iDeviceControlInterface != null) {
                    // Reaching this branch means both interfaces were obtained in turn, so callers
                    // may now use every operation.
                    mCallback.callback(true);
                } else {
                    mCallback.callback(false);
                }
            } catch (Exception e) {
                Log.d(TAG, "mDeviceManagerConnection excpetion");
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "mDeviceManagerConnection onServiceDisconnected.");
            iDeviceControlInterface = null;
        }
    };

    private void resetGps() {
        try {
            // Turns GPS off, waits one second on this worker thread, then turns it back on after
            // the mode was written by setGnssExt.
            iGnssModuleInterface.toggleGps(false);
            Thread.sleep(1000);
            iGnssModuleInterface.toggleGps(true);
        } catch (Exception e) {
            // Runs on the worker thread from switchToExtra, so it is logged rather than rethrown.
            Log.e(TAG, "resetGps exception", e);
        }
    }

    public static GnssModuleHelper getInstance() {
        // Creation happens under the class lock, so concurrent first calls all receive the same
        // instance.
        synchronized (GnssModuleHelper.class) {
            if (mGnssModuleHelper == null) {
                synchronized (GnssModuleHelper.class) {
                    if(mGnssModuleHelper == null) {
                        mGnssModuleHelper = new GnssModuleHelper();
                    }
                }
            }
            return mGnssModuleHelper;
        }
    }

    /**
     * 关闭串口
     */
    public void closeSerial() {
        if(iDeviceControlInterface == null) {
            Log.i(TAG, "iDeviceControlInterface == null");
            return;
        }
        try {
            // mFd keeps its value after closing; a new openSerial replaces it.
            iDeviceControlInterface.closeSerial(mFd);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /*
     * @desc 解除服务绑定，建议在使用完毕后调用此接口，否则将一直保持与双模服务绑定状态
     */
    public void deInit() {
        // Each unbind throws IllegalArgumentException if that connection was never bound, e.g.
        // when deInit runs before both bindings completed; that case is logged and skipped.
        try {
            mContext.unbindService(mGnssModuleConnection);
        } catch (IllegalArgumentException e) {
            Log.i(TAG, "mGnssModuleConnection not bound");
        }
        try {
            mContext.unbindService(mDeviceManagerConnection);
        } catch (IllegalArgumentException e) {
            Log.i(TAG, "mDeviceManagerConnection not bound");
        }
    }

    /*
     * @desc 建立AIDL服务通信
     */
    public void init(Context context, DMCallback callback) {
        mContext = context;
        mCallback = callback;
        // Only the GNSS service is bound here; the callback arrives later, after both connections
        // complete.
        mContext.bindService(mGnssModuleIntent, mGnssModuleConnection, Context.BIND_AUTO_CREATE);
    }

    /*
     * @desc 当前双模状态
     */
    public boolean isGnssExtra() {
        // True only when the property equals "2", the value switchToExtra sends for dual mode; "0"
        // is passed as the fallback.
        return ReflectUtil.getProperty("persist.sys.location.ExtGnssFlag", "0").equals("2");
    }

    /**
     * 打开串口
     * @return 返回串口的文件句柄，失败返回-1
     */
    public int openSerial() {
        if(iDeviceControlInterface == null) {
            Log.i(TAG, "iDeviceControlInterface == null");
            return -1;
        }
        try {
            // Opens the fixed device path at 115200 baud and stores the handle for the later read,
            // write and close calls.
            mFd = iDeviceControlInterface.openSerial("dev/ttyS0", 115200);
        } catch (RemoteException e) {
            e.printStackTrace();
            // A failed remote call leaves -1, the same value returned when the service is absent.
            mFd = -1;
        }
        return mFd;
    }

    /**
     * 读取指定系统节点
     * @return 返回节点的值，失败则返回""
     */
    public String readNode(String nodeName) {
        if(iDeviceControlInterface == null) {
            Log.i(TAG, "iDeviceControlInterface == null");
            return "";
        }
        try {
            // Any failure, remote or otherwise, falls through to the empty-string result below.
            return iDeviceControlInterface.readNode(nodeName);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // 其他异常同样按失败处理
        }
        return "";
    }

    /**
     *
     * 读取串口, 请多次调用并拼接字节数组
     * @param buffer 用来接收串口数据的数组
     * @param len 字节数组的长度
     * @return 返回读取到的字节数，失败返回-1
     */
    public int readSerial(byte[] buffer, int len) {
        if(iDeviceControlInterface == null) {
            Log.i(TAG, "iDeviceControlInterface == null");
            return -1;
        }
        try {
            // Returns the byte count for this call only; callers repeat it and join the chunks
            // themselves.
            return iDeviceControlInterface.readSerial(mFd, buffer, len);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // 其他异常同样按失败处理
        }
        return -1;
    }

    /*
     * @desc 切换双模或一模
     */
    public void switchToExtra(boolean isExtra) {
        if(iGnssModuleInterface == null) {
            Log.i(TAG, "iGnssModuleInterface == null");
            return;
        }
        // "2" selects dual mode and "0" single mode, the pair isGnssExtra reads back.
        String switchSatellite = isExtra? "2": "0";
        try {
            iGnssModuleInterface.setGnssExt(switchSatellite);
            // The restart sleeps one second, so it runs on a new thread and this method returns at
            // once; its failures are only logged.
            new Thread(()-> { resetGps();}).start();
        } catch (RemoteException e) {
            Log.i(TAG, "switchToModule Exception > " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 写指定系统节点
     */
    public void writeNode(String nodePath, String value) {
        if(iDeviceControlInterface == null) {
            Log.i(TAG, "iDeviceControlInterface == null");
            return;
        }
        try {
            // Write failures are only logged; the caller gets no result either way.
            iDeviceControlInterface.writeNode(nodePath, value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 写入数据到串口
     * @param buffer 字节数组
     * @param len 数组长度
     * @return 返回写入的字节数，失败返回-1
     */
    public int writeSerial(byte[] buffer, int len) {
        if(iDeviceControlInterface == null) {
            Log.i(TAG, "iDeviceControlInterface == null");
            return -1;
        }
        try {
            // Any failure, remote or otherwise, falls through to -1, so callers can test only the
            // return value.
            return iDeviceControlInterface.writeSerial(mFd, buffer, len);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // 其他异常同样按失败处理
        }
        return -1;
    }
}
