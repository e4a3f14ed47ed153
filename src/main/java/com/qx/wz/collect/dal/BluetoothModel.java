/*
 * Scans for nearby Bluetooth devices on a fixed interval and keeps the devices from the most
 * recent scan round, sorted by signal strength. start registers a broadcast receiver and schedules
 * run on a single-thread scheduler. Each run starts discovery; the receiver collects found devices
 * into addList, then copies and sorts them into data when discovery finishes. getData returns that
 * sorted copy, or a sorted copy of the devices found so far when none exists yet. init must run
 * before start, because it creates the lists, the adapter and the receiver that the other methods
 * use.
 */
package com.qx.wz.collect.dal;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.qx.wz.bizutils.BLog;
import com.qx.wz.collect.CollectConfig;
import com.qx.wz.collect.data.Bt;
import com.qx.wz.collect.thread.QxThreadPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

public class BluetoothModel extends ManagerModel<BluetoothManager, List<Bt>> implements Runnable{

    /**
     * 蓝牙信息列表
     */
    private List<Bt> data;

    /**
     * 扫描到的蓝牙列表，每轮扫描结束后按信号强度排序生成data
     */
    private List<Bt> addList;

    /**
     * 蓝牙适配器
     */
    private BluetoothAdapter adapter;
    /**
     * 获取蓝牙数据时的广播接收器
     */
    private BroadcastReceiver receiver;

    /**
     * Runs the periodic scan task; stop shuts it down and start builds a new one, since a
     * shut-down executor rejects new tasks.
     */
    private ScheduledExecutorService singleExecutorService = Executors.newScheduledThreadPool(1);
    /**
     * Handle to the scheduled scan task; dispose cancels it, and start passes the previous handle
     * back into QxThreadPool.doInThreadPool.
     */
    private Future future;

    /**
     * 标识当前的接受器是否被注册到了系统中
     */
    private boolean isRegister;
    protected BluetoothModel(Context context) {
        super(context, Context.BLUETOOTH_SERVICE);
    }

    protected BluetoothModel(Context context, BluetoothManager manager) {
        super(context, manager);
    }

    /**
     * Only ends the scheduled task; stop also cancels discovery and unregisters the receiver.
     */
    private void dispose(){
        QxThreadPool.cancel(future);
    }

    /**
     * 复制addList，并按信号强度从强到弱排序
     * @return
     */
    private List<Bt> getDataFromAddList(){
        // Returns null rather than an empty list when nothing was found; the copy lets addList
        // keep growing while callers hold the sorted result.
        if (addList != null && addList.size() != 0){
            List<Bt> list = new ArrayList<>(addList);
            Collections.sort(list, new Comparator<Bt>() {
                @Override
                public int compare(Bt bt1, Bt bt2) {
                    // Null entries go last; the rest are ordered by descending formatRssi value
                    // because bt2 is subtracted first, e.g. values 5 and 9 sort as 9, then 5.
                    if (bt1 == null) {
                        return 1;
                    }
                    if (bt2 == null) {
                        return -1;
                    }
                    return formatRssi(bt2.rssi) - formatRssi(bt1.rssi);
                }
            });
            return list;
        }
        return null;
    }

    private void registerReceiver(){
        try {
            // Stops a second start without a stop from registering the same receiver twice.
            if (isRegister){
                return;
            }
            final IntentFilter iFilter = new IntentFilter();
            iFilter.addAction(BluetoothDevice.ACTION_FOUND);
            iFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            iFilter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
            iFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            iFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            iFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            // Only ACTION_FOUND, DISCOVERY_STARTED and DISCOVERY_FINISHED are handled in
            // onReceive; the other three registered actions are ignored there.
            context.registerReceiver(receiver, iFilter);
            isRegister = true;
        }catch (Exception e){
            BLog.e(TAG,e.toString());
        }
    }

    private void unRegisterReceiver(){
        try {
            // Unregistering only while isRegister is set avoids the exception Android throws for a
            // receiver that is not registered, so a repeated stop skips this call.
            if (context != null && receiver != null){
                if (isRegister){
                    context.unregisterReceiver(receiver);
                    isRegister = false;
                }
            }
        }catch (Exception e){
            BLog.e(TAG,e.toString());
        }
    }

    @Override
    public void run() {
        try {
            // With Bluetooth off, both lists are emptied so that getData stops returning devices
            // seen before it was switched off.
            if (adapter.isEnabled()){
                BLog.d(TAG,"bluetooth start scan");
                // Discovery results arrive later, asynchronously, through the receiver rather than
                // here.
                adapter.startDiscovery();
            }else {
                BLog.d(TAG,"bt has close");
                if (addList != null){
                    addList.clear();
                }
                if (data != null){
                    data.clear();
                }
            }
        }catch (Exception e){
            BLog.e(TAG,"bt start:" + e.toString());
        }

    }

    @Override
    public void start() {
        registerReceiver();
        if (singleExecutorService.isShutdown()) {
            singleExecutorService = Executors.newScheduledThreadPool(1);
        }
        try {
            // Schedules this Runnable with an initial delay of 0 and the configured scan interval.
            future = QxThreadPool.doInThreadPool(singleExecutorService, this, 0L,
                    CollectConfig.MODEL_BT_SCAN_INTERVAL_TIME.getValue(),100L,future);
        }catch (Exception e){
            BLog.e(TAG,e.toString());
        }
    }

    @Override
    public void stop() {
        // The task is cancelled before discovery is cancelled and the receiver removed; the
        // executor is shut down last, and start will replace it.
        dispose();
        if (adapter != null){
            try {
                adapter.cancelDiscovery();
            }catch (Exception e){
                BLog.e(TAG,e.toString());
            }
        }
        unRegisterReceiver();
        singleExecutorService.shutdown();
    }

    @Override
    public List<Bt> getData() {
        try {
            // 尚无扫描结果时，直接从扫描列表中整理
            if (data == null || data.size() == 0) {
                // In the middle of a round, this stores a sorted copy of the partial list; getData
                // keeps returning that copy until DISCOVERY_FINISHED replaces it or run empties
                // it.
                data = getDataFromAddList();
            }
        }catch (Exception e){
            BLog.e(TAG,"bt error:" + e.toString());
        }
        return data;
    }

    @Override
    public void init(Context context, BluetoothManager manager) {
        super.init(context, manager);
        addList = new ArrayList<>();
        data = new ArrayList<>();
        // The adapter and receiver created here are used by run, start and stop, so init has to
        // run before them.
        adapter = manager.getAdapter();
        /** 定义广播 */
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                final String action = intent.getAction();
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    // Each broadcast appends one entry, so a device reported twice in a round
                    // appears twice; nothing merges entries by MAC.
                    final BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    final short rssi = intent.getExtras()
                            .getShort(BluetoothDevice.EXTRA_RSSI);
                    String address = btDevice.getAddress();
                    Bt bt = new Bt();
                    bt.rssi = rssi;
                    bt.MAC = btDevice.getAddress();
                    addList.add(bt);
                } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED
                        .equalsIgnoreCase(intent.getAction())) {
                    // Clearing at the start of each round means data only ever holds devices from
                    // a single round.
                    addList.clear();
                    BLog.d(TAG,"bt scan start");
                }else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
                        .equalsIgnoreCase(intent.getAction())) {
                    // The finished round replaces the previous snapshot, or sets it to null if no
                    // device was found.
                    data = getDataFromAddList();
                    BLog.d(TAG,"bt scan end");
                }
            }

        };
    }
}
