/*
 * Singleton front end to the Bluetooth adapter that runs timed classic discovery and BLE scans and
 * merges broadcast, scan and connection events into one Callback2. init must run first: it sets up
 * logging, fetches the adapter, registers a BlueToothReceiver and hooks ConnectionManager, and
 * until then isAdapterAvailable is false and most operations report failure. A Handler schedules
 * the discovery retry and the automatic stop of both scan kinds, and each stop method removes its
 * own pending messages. Device events from the classic receiver and from BLE scanning pass through
 * the optional DeviceFilter before reaching the callback, and connection work and task queueing
 * are handed to ConnectionManager.
 */
package com.jalrivel.zx_bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothAdapter.LeScanCallback;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jalrivel.zx_bluetooth.connection.ConnectionManager;
import com.jalrivel.zx_bluetooth.connection.ConnectionService;
import com.jalrivel.zx_bluetooth.connection.Task;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BluetoothHelper {
    private static BluetoothHelper instance;

    /**
     * One timeout in milliseconds serves both classic discovery and BLE scans; it is read each
     * time a stop message is posted.
     */
    private int scanTimeout = 10000;
    private BluetoothAdapter adapter;
    /**
     * Delay before another classic discovery attempt after adapter.startDiscovery() returns false.
     */
    private static final int DISCOVERY_DELAY_MS = 1000;

    public static final int SCAN_MODE_CLASSIC = 0x01;
    public static final int SCAN_MODE_LE      = 0x02;
    /**
     * Bitwise OR of the two flags, 0x01 | 0x02 = 0x03.
     */
    public static final int SCAN_MODE_DUAL    = SCAN_MODE_CLASSIC | SCAN_MODE_LE;


    private static final int MSG_START_DISCOVERY = 1;
    private static final int MSG_CANCEL_DISCOVERY = 2;
    private static final int MSG_STOP_LE_SCAN = 3;
    /**
     * Delayed messages drive the timeouts and the retry; because they run on the handler, the stop
     * after a timeout happens on the thread that owns the handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_DISCOVERY: {
                    startClassicDiscovery();
                    break;
                }
                case MSG_CANCEL_DISCOVERY: {
                    cancelDiscovery();
                    break;
                }
                case MSG_STOP_LE_SCAN: {
                    stopLeScan();
                    break;
                }
            }
        }
    };

    /**
     * Set only by startClassicDiscovery and cleared only by cancelDiscovery; the discovery
     * broadcasts go to the callback but do not change this flag.
     */
    private boolean discovering = false;

    private Callback2 callback;

    private BluetoothHelper() {}

    /**
     * @return 蓝牙客户端单例
     */
    public static BluetoothHelper getInstance() {
        // Double-checked creation so that concurrent first calls produce a single helper.
        if (instance == null) {
            synchronized (BluetoothHelper.class) {
                if (instance == null) {
                    instance = new BluetoothHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 判断是否低功耗设备
     */
    public static boolean isLeDevice(BluetoothDevice device) {

        // Only pure LE devices match; dual-mode and classic devices return false.
        return device.getType() == BluetoothDevice.DEVICE_TYPE_LE;
    }


    /**
     * 是否支持蓝牙低(4.0)
     *
     * @return true 支持;false 不支持
     */
    public static boolean isBleSupported() {
        // Depends on AppContextHolder returning a Context; this is a static check on the package
        // manager and does not need init.
        return AppContextHolder.getContext()
                .getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * Trace: cancelDiscovery resets the flag and pending messages, then if startDiscovery succeeds
     * a cancel is posted after scanTimeout (10000 ms by default); if it fails the flag is cleared
     * again and another attempt is posted 1000 ms later, and the method returns false.
     */
    private boolean startClassicDiscovery() {
        // Ensures a restart begins from a clean state, so the !discovering check below passes
        // whenever the adapter exists.
        cancelDiscovery();
        //开始扫描
        if (isAdapterAvailable() && !discovering) {
            boolean res = adapter.startDiscovery();
            discovering = true;
            if (!res) {
                cancelDiscovery();
                // Must come after cancelDiscovery, which removes any pending MSG_START_DISCOVERY
                // and would otherwise drop this retry.
                handler.sendEmptyMessageDelayed(MSG_START_DISCOVERY, DISCOVERY_DELAY_MS);
            } else {
                handler.sendEmptyMessageDelayed(MSG_CANCEL_DISCOVERY, scanTimeout);
            }
        }
        return discovering;
    }


    /**
     * 设置回调
     *
     * @param callback the callback
     */
    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }


    /**
     * 设置自动扫描超市时间，默认10秒
     *
     * @param timeoutMillis 超时时间，单位：毫秒
     */
    public void setScanTimeout(int timeoutMillis) {
        // Scans already running keep the timeout they were posted with; the new value applies from
        // the next start.
        this.scanTimeout = timeoutMillis;
    }




    /**
     * 开始扫描蓝牙设备（默认10秒自动结束）
     *
     * @return true开始扫描；false不能扫描
     */
    public boolean startDiscovery() {
        // Public entry to classic discovery, including its automatic retry and timeout.
        return startClassicDiscovery();
    }

    private BlueToothReceiver receiver;
    /**
     * Stops any running BLE scan first, then starts a new one that stops itself after scanTimeout;
     * unlike classic discovery, a failed start is not retried and leaves leScanning false.
     */
    public boolean startLeScan() {
        stopLeScan();

        if (isAdapterAvailable() && isBleSupported() && !leScanning) {
            boolean res = adapter.startLeScan(leScanCallback);
            if (res) {
                leScanning = true;
                if (callback != null) {
                    callback.onLeScanChanged(true);
                }
                handler.sendEmptyMessageDelayed(MSG_STOP_LE_SCAN, scanTimeout);
            }
        }

        return leScanning;
    }

    private DeviceFilter deviceFilter;
    /**
     * 取消扫描蓝牙设备
     */
    public void cancelDiscovery() {
        // The flag and pending messages are cleared even when no adapter exists, so state is reset
        // in every case.
        if (isAdapterAvailable() && discovering) {
            // 停止扫描
            adapter.cancelDiscovery();
        }
        this.discovering = false;
        handler.removeMessages(MSG_START_DISCOVERY);
        handler.removeMessages(MSG_CANCEL_DISCOVERY);
    }

    /**
     * onLeScanChanged(false) is reported only when a scan was actually running, but the pending
     * stop message is removed in every case.
     */
    public void stopLeScan() {
        if (isAdapterAvailable() && leScanning) {
            adapter.stopLeScan(leScanCallback);
            leScanning = false;
            if (callback != null) {
                callback.onLeScanChanged(leScanning);
            }
        }
        handler.removeMessages(MSG_STOP_LE_SCAN);
    }
    /**
     * 加入队列任务
     *
     * @param task 队列任务
     */
    public boolean enqueueTask(Task task) {
        // Returns true in every case; whether the task is accepted is up to ConnectionManager.
        ConnectionManager.getInstance().enqueue(task);
        return true;
    }



    /**
     * 禁用蓝牙
     *
     * @return true 禁用指令已下发；false禁用指令下发失败
     */
    public boolean disableBluetooth() {
        // Discovery and queued tasks are cleared before the enabled check, so they are cleared
        // even when the adapter is already off, in which case true is returned.
        if (isAdapterAvailable()) {
            cancelDiscovery();
            clearTasks();
            if (!adapter.isEnabled()) {
                return true;
            }
            return adapter.disable();
        }
        return false;
    }

    /**
     * 断开蓝牙连接
     *
     * @param device 蓝牙设备
     * @return true 指令下发成功；false指令下发失败
     */
    public boolean disconnectDevice(BluetoothDevice device) {
        // Both scan kinds are stopped before the disconnect is handed to ConnectionManager, and
        // true is returned in every case.
        cancelDiscovery();
        stopLeScan();
        ConnectionManager.getInstance().disconnect(device);
        return true;
    }

    /**
     * 配对
     *
     * @param device 蓝牙设备
     * @return true 指令下发成功；false指令下发失败
     */
    public boolean createBond(BluetoothDevice device) {

        // Any exception from the bonding call is printed and reported as false.
        try {
            return CommandType.createBond(device);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 内存释放，会停止扫描，清理队列任务及其状态
     */
    public void release() {
        // Stops both scans and clears tasks, then unregisters and drops the receiver so that a
        // later init registers a fresh one.
        cancelDiscovery();
        stopLeScan();
        ConnectionManager.getInstance().clearTasks();
        if (receiver != null) {
            receiver.unregister();
            receiver = null;
        }
        handler.removeMessages(MSG_START_DISCOVERY);
        handler.removeMessages(MSG_CANCEL_DISCOVERY);
        handler.removeMessages(MSG_STOP_LE_SCAN);

    }

    /**
     * 清空任务队列
     *
     * @return true 指令下发成功；false指令下发失败
     */
    public boolean clearTasks() {
        ConnectionManager.getInstance().clearTasks();
        return true;
    }

    /**
     * 获取配对列表
     *
     * @return 已配对设备列表，如果列表不为null，而且列表长度为0，则为未配对设备
     */
    public List<BluetoothDevice> getBondedDevices() {
        // null means Bluetooth is off or missing, while an empty list means it is on but nothing
        // is bonded.
        if (!isEnabled()) {
            return null;
        }
        List<BluetoothDevice> results = new ArrayList<>();
        if (isAdapterAvailable()) {
            Set<BluetoothDevice> devices = adapter.getBondedDevices();
            if (devices != null) {
                for (BluetoothDevice device : devices) {
                    // Devices from the bonded set are checked again and only those in BOND_BONDED
                    // are kept.
                    if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                        results.add(device);
                    }

                }
            }
        }
        return results;
    }

    /**
     * 获取当前连接的蓝牙设备
     *
     * @return 当前连接的蓝牙设备
     */
    public BluetoothDevice getConnectedDevice() {
        return ConnectionManager.getInstance().getConnectedDevice();
    }

    /**
     * 获取指定地址的蓝牙设备
     *
     * @param address MAC字符串地址
     * @return 蓝牙设备
     */
    public BluetoothDevice getRemoteDevice(String address) {
        // Returns null when init has not set an adapter.
        if (isAdapterAvailable()) {
            return adapter.getRemoteDevice(address);
        }
        return null;
    }

    /**
     * 获取当前扫描超时设置，默认10000毫秒（10秒）
     *
     * @return 当前扫描超时设置（毫秒）
     */
    public int getScanTimeout() {
        return scanTimeout;
    }

    /**
     * 判断蓝牙模块是否可用，判断是否系统蓝牙适配器存在
     *
     * @return true可用；false不可用
     */
    public boolean isAdapterAvailable() {
        if (adapter == null) {
            LogUtils.info("蓝牙模块：无");
            return false;
        }
        return true;
    }

    /**
     * 使用前必须调用，初始化
     */
    public void init() {
        // The log directory is built from external storage, the package name and "zx_bluetooth",
        // and LogUtils adds a "log" folder below it.
        String logPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + AppContextHolder.getContext().getPackageName() + File.separator + "zx_bluetooth";
        LogUtils.init(logPath, "zx_bluetooth", BuildConfig.DEBUG, false);
        LogUtils.cleanOldLogs();
        // 适配器相关
        BluetoothManager bluetoothManager = (BluetoothManager) AppContextHolder.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = bluetoothManager.getAdapter();
        // The receiver is created only once, so calling init again does not register it twice;
        // broadcasts that arrive between register and setListener are dropped because no listener
        // is set yet.
        if (receiver == null) {
            receiver = new BlueToothReceiver(AppContextHolder.getContext());
            receiver.register();
            receiver.setListener(receiverCallback);
        }
        // Connection state and received data from ConnectionManager reach the callback through
        // serviceCallback.
        ConnectionManager.getInstance().setListener(serviceCallback);
    }

    /**
     * @return true 正在扫描；false不是扫描状态
     */
    public boolean isDiscovering() {
        return discovering;
    }

    /**
     * 是否繁忙
     *
     * @return true 繁忙状态；false 非繁忙状态
     */
    public boolean isBusy() {
        return ConnectionManager.getInstance().isBusy();
    }

    private boolean leScanning = false;
    /**
     * LE devices without a name are skipped, and the rest are reported only when a callback is set
     * and the filter, if any, accepts them.
     */
    private LeScanCallback leScanCallback = new LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice d, int rv, byte[] bytes) {
            String name = d.getName();
            if (name == null || name.isEmpty()) {
                return;
            }
            // With no device filter set, every named LE device is reported.
            if(callback == null){
                return;
            }
            // 发送回调
            if(deviceFilter == null || deviceFilter.accept(d)) {
                callback.onLeDeviceFound(d, rv);
            }
        }
    };

    /**
     * Forwards connection events unchanged to callback when one is set.
     */
    private ConnectionService.Listener serviceCallback = new ConnectionService.Listener() {

        @Override
        public void onStateChanged(int what) {
            if (callback != null) {
                callback.onStateChanged(what);
            }
        }

        @Override
        public void onDataReceived(byte[] operation, int what, int arg1) {
            if (callback != null) {
                callback.onDataReceived(operation, what, arg1);
            }
        }
    };

    /**
     * @return true正在扫描；false未扫描
     */
    public boolean isLeScanning() {
        return leScanning;
    }

    /**
     * @return true蓝牙已启用；false蓝牙未启用或不可用
     */
    public boolean isEnabled() {
        // false covers both a missing adapter and an adapter that is switched off.
        if (!isAdapterAvailable()) {
            return false;
        }
        return adapter.isEnabled();
    }

    /**
     * Single sink for events from three sources: the broadcast receiver (discovery, adapter, bond,
     * classic device found), the LE scan callback, and ConnectionManager (state and data).
     */
    public interface Callback2 {
        /**
         * 状态变化
         *
         * @param state 当前状态
         */
        void onStateChanged(int state);

        /**
         * @param device    蓝牙设备
         * @param bondState 配对状态
         */
        void onBondStateChanged(BluetoothDevice device, int bondState);

        /**
         * 数据接收
         *
         * @param operation 数据
         */
        void onDataReceived(byte[] operation, int what, int arg1);

        /**
         * 扫描状态发生变化
         *
         * @param d    true开始扫描；false结束扫描
         */
        void onDiscoveryChanged(boolean d);

        /**
         * 适配器状态发生变化
         *
         * @param d    开启或者关闭
         */
        void onAdapterStateChanged(boolean d);


        /**
         * 发现蓝牙设备
         *
         * @param d    发现的设备
         * @param rssi 信号强度
         */
        void onDeviceFound(BluetoothDevice d, int rssi);


        /**
         * 低功耗扫描状态发生变化
         *
         * @param scan true开始扫描；false停止扫描
         */
        void onLeScanChanged(boolean scan);

        /**
         * 发现低功耗蓝牙设备
         *
         * @param d 发现的低功耗设备
         * @param rssi   设备信号强度
         */
        void onLeDeviceFound(BluetoothDevice d, int rssi);
    }

    /**
     * 设置客户端是否开启日志，默认不开启
     *
     * @param enabled true 开启；false关闭
     */
    public void setLogEnabled(boolean enabled) {
        LogUtils.setDebugEnabled(enabled);
    }


    /**
     * 开启蓝牙
     *
     * @return true 启用指令已下发；false启用指令下发失败
     */
    public boolean enableBluetooth() {
        // Returns true at once when already on; otherwise the result only reports whether the
        // enable request was accepted.
        if (isAdapterAvailable()) {
            if (adapter.isEnabled()) {
                return true;
            }
            return adapter.enable();
        }
        return false;
    }

    /**
     * 取消配对
     *
     * @param d 蓝牙设备
     * @return true 指令下发成功；false指令下发失败
     */
    public boolean removeBond(BluetoothDevice d) {
        if (!isEnabled()) {
            return false;
        }
        // A device counts as the connected one when its name matches (TextUtils.equals treats two
        // nulls as equal) and its address matches, and in that case queued tasks are cleared
        // before unbonding.
        BluetoothDevice dd = getConnectedDevice();
        // 移除的是当前连接的设备
        if (dd != null && TextUtils.equals(d.getName(), dd.getName()) && d.getAddress().equals(dd.getAddress())) {
            clearTasks();
        }

        try {
            return CommandType.removeBond(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置设备过滤器
     */
    public void setDeviceFilter(DeviceFilter deviceFilter) {
        this.deviceFilter = deviceFilter;
    }
    /**
     * Forwards receiver events to callback; only found devices pass through deviceFilter, the same
     * filter applied to LE results.
     */
    private BlueToothReceiver.Listener receiverCallback = new BlueToothReceiver.Listener() {
        @Override
        public void onBondStateChanged(BluetoothDevice device, int bondState) {
            if (callback != null) {
                callback.onBondStateChanged(device, bondState);
            }
        }

        @Override
        public void onDiscoveryChanged(boolean discovery) {
            if (callback != null) {
                callback.onDiscoveryChanged(discovery);
            }
        }

        @Override
        public void onAdapterStateChanged(boolean enable) {
            if (callback != null) {
                callback.onAdapterStateChanged(enable);
            }
        }

        @Override
        public void onDeviceFound(BluetoothDevice d, int rssi) {
            // 发送回调
            if(callback==null){
                return;
            }
            // 发送回调
            if(deviceFilter==null||deviceFilter.accept(d)){
                callback.onDeviceFound(d, rssi);
            }
        }
    };


}
