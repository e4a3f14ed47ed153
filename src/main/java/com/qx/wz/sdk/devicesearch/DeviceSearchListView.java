/*
 * Runs a device-selection screen where the user picks a Wi-Fi, Bluetooth or simulated (mock)
 * position source, then passes that choice to the QxDeviceManager send handler. initView binds
 * views from the hosting Activity, chooses the starting mode from the current connection and
 * registers one broadcast receiver; button clicks go through onClick to mode switches, searches,
 * mock start and disconnect. Bluetooth discovery and Wi-Fi scan results are kept only when the
 * name matches the QX pattern, and they fill two RecyclerView adapters. Tapping a Bluetooth or
 * Wi-Fi entry saves the option in shared preferences, sets an Activity result and finishes the
 * Activity. A Handler schedules the delayed discovery start, the search timeouts and the reset of
 * the static connecting flag, and onDestroy undoes that work and the registration.
 */
package com.qx.wz.sdk.devicesearch;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lee.wifiscan.Utils.WifiUtil;
import com.lee.wifiscan.Utils.YueWifiHelper;
import com.lee.wifiscan.bean.WifiScan;
import com.lee.wifiscan.listener.ScanResultListener;
import com.qx.wz.device.QxDeviceManager;
import com.qx.wz.xutils.StringUtil;
import com.qx.wz.device.bean.BluetoothOption;
import com.qx.wz.device.bean.MockOption;
import com.qx.wz.device.bean.Option;
import com.qx.wz.device.bean.WifiOption;
import com.qx.wz.device.util.ControllerModel;
import com.qx.wz.device.util.FunctionUtil;
import com.qx.wz.magic.receiver.Commad;
import com.qx.wz.sdk.R;
import com.qx.wz.sdk.bean.CoordinateSystemType;
import com.qx.wz.sdk.bean.DeviceConfig;
import com.qx.wz.sdk.bean.Point;
import com.qx.wz.sdk.util.AppToast;
import com.qx.wz.sdk.util.DFUtil;
import com.qx.wz.sdk.util.DialogCommonUtil;
import com.qx.wz.sdk.util.DialogListener;
import com.qx.wz.sdk.util.HorizontalTextViewUtil;
import com.qx.wz.sdk.util.ScreenUtil;
import com.qx.wz.sdk.util.SharedUtil;
import com.qx.wz.sdk.view.AngleInputView;
import com.qx.wz.sdk.view.BaseRecyclerAdapter;
import com.qx.wz.sdk.view.HorizontalTextView;
import com.qx.wz.sdk.view.RadioTextView;
import com.qx.wz.sdk.view.SimpleDividerDecoration;
import com.qx.wz.sdk.view.TopLinearSmoothScroller;
import com.qx.wz.xutils.CollectionUtil;
import com.qx.wz.xutils.ObjectUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.qx.wz.xutils.JsonUtil;

/**
 * Receives Wi-Fi scan callbacks from YueWifiHelper through ScanResultListener, and clicks from the
 * buttons wired up in initView through View.OnClickListener.
 */
public class DeviceSearchListView implements ScanResultListener, View.OnClickListener {

    private final String TAG = "DeviceSearchListView";

    // 系统
    private BluetoothAdapter mBtAdapter;
    private Context mContext;
    private DeviceSearchListPresenter mPresenter;
    /**
     * Static, so it is shared by every instance and outlives a recreated screen. The Wi-Fi click
     * handler sets it, and it is cleared by MSG_CONNETING_TIMEOUT, by deviceConnect or by initView
     * when a connection already exists.
     */
    private static boolean isConnecting = false;
    /**
     * While true, searching and mode switching stay disabled. deviceConnect and deviceDisconnect
     * update it, and initView sets it from QxDeviceManager.
     */
    private boolean isConnected = false;

    /**
     * initView compares these against Option.getConntectType(), so they have to match the values
     * that call returns. Any other value passed to scanTypeSelect is treated as mock.
     */
    public static final int SCAN_TYPE_BT = 0;
    public static final int SCAN_TYPE_WIFI = 1;
    public static final int SCAN_TYPE_MOCK = 100;
    /**
     * Keys for the result Intent extras that the two setSelectResult overloads put on the Activity
     * result.
     */
    public static String EXTRA_DEVICE_ADDRESS = "device_address";
    public static String EXTRA_DEVICENAME = "device_name";
    public static String EXTRA_SCANTYPE = "scan_type";


    /**
     * Set only in scanTypeSelect. Until initView runs it keeps the Java default of 0, which equals
     * SCAN_TYPE_BT.
     */
    private int scanType;

    /**
     * Parsed from the string in setDeviceConfigStr. When it is null, the setSelectResult overloads
     * skip updating and saving the device config.
     */
    private DeviceConfig mDeviceConfig;
    private String mDeviceConfigStr;

    // 布局
    // 蓝牙
    private BtDevicesAdapter lvBtAdapter;
    /**
     * Set to the MAC of the chosen device in the Bluetooth setSelectResult.
     */
    private String selMacAddress;
    private RecyclerView btListView;
    private BaseRecyclerAdapter mBaseRecyclerAdapter;

    // wifi
    private List<WifiScan> wifiScansAllList = new ArrayList<>();
    /**
     * Created lazily in initialDatas the first time a Wi-Fi search runs. It needs mContext to be
     * an Activity because of the cast there.
     */
    private YueWifiHelper helper;
    private WifiDevicesAdapter lvWifiAdapter;
    private RecyclerView wifiListView;
    private BaseRecyclerAdapter mWifiBaseRecyclerAdapter;

    // 模拟
    private LinearLayout mMockLayout;
    private AngleInputView mMockLatAngle;
    private AngleInputView mMockLonAngle;
    private HorizontalTextView mMockHeight;
    /**
     * Static, so the last mock coordinates persist across instances. scanTypeSelect overwrites it
     * from preferences and startMock overwrites it from the inputs.
     */
    private static Point mMockPoint = new Point();


    // view
    private RadioTextView mRtvBluetooth;
    private RadioTextView mRtvWifi;
    private RadioTextView mRtvMock;
    private FrameLayout fl_scan_device;
    private TextView tv_select_option;
    private TextView mTvSearch;
    private TextView tv_start;
    private FrameLayout fl_close_window;

    private TextView mConnectedDevice;
    private TextView mConnectDisconnect;

    // 常量
    private static final int MSG_SCAN_BT_CONNECT_TIMEOUT = 1;
    /**
     * Handler message codes. Each is removed by removeMessage except MSG_CONNETING_TIMEOUT, which
     * is managed only by the Wi-Fi click handler.
     */
    private static final int MSG_SCAN_BT_RECONNECT = 2;
    private static final int MSG_SCAN_WIFI_FINISHED = 3;
    private static final int MSG_CONNETING_TIMEOUT = 4;
    /**
     * 60 * 1000 = 60000 ms, so a Bluetooth discovery stops after one minute even if the system has
     * not finished it.
     */
    private static final int BLUETOOTH_SEARCH_TIMEOUT = 60 * 1000;


    /**
     * Anchored on both ends, so only "QX" followed by exactly eight digits matches: "QX12345678"
     * passes, while "QX1234567" and "xQX12345678" do not.
     */
    private String regex = "^QX\\d{8}$";
    private Pattern pattern = Pattern.compile(regex);
    /**
     * Set when a search was asked for while the radio was still off. The receiver clears the flag
     * and repeats the search once the matching radio reports it is on.
     */
    private boolean doWifiSearchTemp;
    private boolean doBtSearchTemp;
    private boolean isMacConn;


    /**
     * Stores only the context and presenter. Views are bound later in initView, which must run
     * before any method that touches a view.
     */
    public DeviceSearchListView(Context context, View controlRootView, DeviceSearchListPresenter presenter) {
        this.mContext = context;
        this.mPresenter = presenter;
    }

    /**
     * Returns true if either the GPS or the network location provider is on. doSearchWifi needs
     * one of them before it will scan.
     */
    private boolean checkGpsIsOpen() {
        LocationManager locationManager = (LocationManager)
                getContext().getSystemService(Context.LOCATION_SERVICE);
        boolean isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return isOpen;
    }

    /**
     * If the radio for the current mode is off, tryOpenBt or tryOpenWifi starts turning it on and
     * returns false. In that case only a flag is set, and the receiver later calls performClick on
     * the search button to run doSearch again. Mock mode never reaches this method.
     */
    private void doDiscovery() {
        if (scanType == SCAN_TYPE_BT) {
            if (tryOpenBt()) {
                doSearchBt();
            } else {
                doBtSearchTemp = true;
            }
        } else if (scanType == SCAN_TYPE_WIFI) {
            if (tryOpenWifi()) {
                doSearchWifi();
            } else {
                doWifiSearchTemp = true;
            }
        }
    }

    /**
     * Cancels any running discovery and drops pending messages first, so repeated taps never stack
     * discovery starts or timeouts. The real startDiscovery call runs in the handler's
     * MSG_SCAN_BT_RECONNECT case.
     */
    private void doSearchBt() {
        doStopSearchBt();
        removeMessage();
        // After a 1000 ms delay the handler starts discovery and arms the 60 s timeout.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SCAN_BT_RECONNECT), 1000);
        showLoading();
    }

    private void doSearchWifi() {
        // With both location providers off, the dialog offers to open the location settings and
        // the scan is skipped. It runs again only when the user searches again.
        if (!checkGpsIsOpen()) {
            DialogCommonUtil.dialog("提示", "连接wifi需要打开gps权限，是否前往？",
                    getContext(), "是", "否", new DialogListener() {
                        @Override
                        public void afterDilog() {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            ((Activity) getContext()).startActivityForResult(intent, 40010); //此为设置完成后返回到获取界面
                        }
                    });
            return;
        }

        // On MIUI with an Activity context, a true result from checkMIwifiPermission shows the
        // toast and no scan starts.
        if (WifiUtil.isMIUI() && ObjectUtil.nonNull(mContext) && mContext instanceof Activity && WifiUtil.checkMIwifiPermission((Activity) mContext)) {
            AppToast.showToast(getContext(), "无网络权限,请先到设置页面进行网络权限设置");
            return;
        }
        helper.startScan();
        showLoading();
        // The loading state ends 14500 ms after the scan starts. Results from resultSuc can keep
        // arriving after that.
        mHandler.sendEmptyMessageDelayed(MSG_SCAN_WIFI_FINISHED, 14500);
    }

    /**
     * Also called by doSearchBt and by the timeout message, so it hides the loading state even
     * when no discovery was running.
     */
    private void doStopSearchBt() {
        if (mBtAdapter.isDiscovering()) {
            mBtAdapter.cancelDiscovery();
        }

        hideLoading();
    }

    private void doStopSearchWifi() {
        if (ObjectUtil.nonNull(helper)) {
            helper.stop();
        }
        hideLoading();
    }


    private Context getContext() {
        return mContext;
    }


    /**
     * Clears the list for the current mode before a new search. In Wi-Fi mode it also creates the
     * helper on first use and empties the accumulated scan list, so each search starts fresh.
     */
    private void initialDatas() {
        if (scanType == SCAN_TYPE_BT) {
            if (ObjectUtil.nonNull(lvBtAdapter)) {
                lvBtAdapter.clear();
            }

            if (mBtAdapter == null) {
                Toast.makeText(mContext, "当前设备不支持蓝牙", Toast.LENGTH_SHORT).show();
            }
        } else if (scanType == SCAN_TYPE_WIFI) {
            // The cast assumes mContext is an Activity.
            if (helper == null)
                helper = new YueWifiHelper((Activity) mContext, this);

            if (ObjectUtil.nonNull(lvWifiAdapter)) {
                lvWifiAdapter.clear();
            }

            // wifiScansAllList grows across every resultSuc callback and is cleared only here, at
            // the start of each search.
            if (CollectionUtil.notEmpty(wifiScansAllList)) {
                wifiScansAllList.clear();
            }
        }
    }

    /**
     * Null or empty names are rejected before matching.
     */
    private boolean isQXDevice(String deviceName) {
        if (TextUtils.isEmpty(deviceName))
            return false;
        Matcher matcher = pattern.matcher(deviceName);
        // The pattern is anchored with ^ and $, so find() acts as a whole-string match here.
        return matcher.find();
    }

    /**
     * A single receiver handles both the Bluetooth discovery, bond and adapter-state actions and
     * the Wi-Fi state action. onDestroy unregisters it.
     */
    private void registerDevice() {
        // Register for broadcasts when a device is discovered
        IntentFilter filter = new IntentFilter();

        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mContext.registerReceiver(mBtReceiver, filter);
    }


    /**
     * Leaves MSG_CONNETING_TIMEOUT in place, so a pending connecting-flag reset survives mode
     * switches and new searches.
     */
    private void removeMessage() {
        mHandler.removeMessages(MSG_SCAN_BT_RECONNECT);
        mHandler.removeMessages(MSG_SCAN_BT_CONNECT_TIMEOUT);
        mHandler.removeMessages(MSG_SCAN_WIFI_FINISHED);
    }

    /**
     * 选择wifi/蓝牙/演示
     */
    private void scanTypeSelect(int scanType) {
        // The search button is enabled and blue only while nothing is connected. Otherwise it is
        // disabled and grey.
        if (!isConnected) {
            mTvSearch.setEnabled(true);
            mTvSearch.setBackgroundColor(mContext.getResources().getColor(R.color.qx_color_296AFD));
        } else {
            mTvSearch.setEnabled(false);
            mTvSearch.setBackgroundColor(mContext.getResources().getColor(R.color.qx_color_b1b1b1));
        }

        // The Wi-Fi and Bluetooth branches also try to switch on their radio, ignoring the result,
        // so choosing a mode may turn on that radio before any search.
        if (SCAN_TYPE_WIFI == scanType) {
            tryOpenWifi();
            mRtvWifi.setSelectedStyles();
            mRtvBluetooth.setNormalStyles();
            mRtvMock.setNormalStyles();
            this.scanType = SCAN_TYPE_WIFI;
            mMockLayout.setVisibility(View.GONE);
            mTvSearch.setVisibility(View.VISIBLE);
            btListView.setVisibility(View.GONE);
            wifiListView.setVisibility(View.VISIBLE);
            tv_select_option.setText("选取网络");
            mTvSearch.setText("搜索");
        } else if (scanType == SCAN_TYPE_BT) {
            tryOpenBt();
            mRtvWifi.setNormalStyles();
            mRtvMock.setNormalStyles();
            mRtvBluetooth.setSelectedStyles();
            this.scanType = SCAN_TYPE_BT;
            mMockLayout.setVisibility(View.GONE);
            btListView.setVisibility(View.VISIBLE);
            wifiListView.setVisibility(View.GONE);
            mTvSearch.setVisibility(View.VISIBLE);
            tv_select_option.setText("选取设备");
            mTvSearch.setText("搜索");
        } else {
            // Reached for SCAN_TYPE_MOCK and for any value other than the Wi-Fi or Bluetooth
            // constants. The mock inputs are shown only while disconnected.
            this.scanType = SCAN_TYPE_MOCK;
            mRtvWifi.setNormalStyles();
            mRtvMock.setSelectedStyles();
            mRtvBluetooth.setNormalStyles();
            mTvSearch.setVisibility(View.GONE);
            wifiListView.setVisibility(View.GONE);
            btListView.setVisibility(View.GONE);
            if (!isConnected) {
                mMockLayout.setVisibility(View.VISIBLE);
            } else {
                mMockLayout.setVisibility(View.GONE);
            }
            tv_select_option.setText("模拟坐标");
            // Restores the last saved mock option into the static point. If nothing is saved, or
            // the JSON parses to null, the point keeps its earlier values.
            String mOptionSave = SharedUtil.getPreferStr("QX_DEVICE_CONNECT_MOCKOPTION");
            MockOption mockOption = null;
            if (StringUtil.isNotBlank(mOptionSave)) {
                mockOption = JsonUtil.fromJson(mOptionSave, MockOption.class);
            }
            if (mockOption != null) {
                mMockPoint.latitude84 = mockOption.getLat();
                mMockPoint.longitude84 = mockOption.getLon();
                mMockPoint.altitude84 = mockOption.getHeight();
            }
            updateMockLayoutView(mMockPoint);
        }
    }

    /**
     * Stops the Wi-Fi scan, switches the manager to the chosen SSID, saves the option, connection
     * type and device config to preferences, and then finishes the Activity with a result.
     */
    private void setSelectResult(WifiScan wifiDevicce) {
        if (ObjectUtil.nonNull(helper)) {
            helper.stop();
        }
        WifiOption wifiOption = new WifiOption();
        // Fixed address and port. Only the SSID comes from the tapped entry.
        wifiOption.setIp("1.1.1.1");
        wifiOption.setPort(15158);
        wifiOption.setSsid(wifiDevicce.getName());
        wifiOption.setDeviceType(ControllerModel.getWifiDeviceType());

        // The switch call comes before saving to preferences, so if saving throws, the connection
        // attempt has still been made.
        QxDeviceManager.getInstance().getSendHandler().switchToWifiConnent(wifiOption);
        try {
            SharedUtil.setPreferStr("QX_DEVICE_CONNECT_WIFIOPTION", JsonUtil.toJson(wifiOption));
            SharedUtil.setPreferStr("QX_DEVICE_CONNECT_TYPE", "QX_DEVICE_CONNECT_WIFI");
            // For Wi-Fi, both deviceNumber and deviceName receive the SSID. The Bluetooth overload
            // stores the MAC address as deviceNumber instead.
            if (ObjectUtil.nonNull(mContext) && ObjectUtil.nonNull(mDeviceConfig)) {
                mDeviceConfig.deviceNumber = wifiDevicce.getName();
                mDeviceConfig.deviceName = wifiDevicce.getName();
                SharedUtil.setPreferStr("QX_DEVICE_CONFIG", ObjectUtil.nonNull(mDeviceConfig) ? JsonUtil.toJson(mDeviceConfig) : null);
            }
        } catch (Exception e) {
            e.getMessage();
        }

        Intent intent = new Intent();
        // This result carries 1 for Wi-Fi while the Bluetooth result carries 2; both values are
        // independent of the SCAN_TYPE constants.
        intent.putExtra(EXTRA_SCANTYPE, 1);
        if (ObjectUtil.nonNull(wifiDevicce)) {
            intent.putExtra(EXTRA_DEVICENAME, wifiDevicce.getName());
        }

        // Finishing ends the screen, so the search and connection UI is not shown again after a
        // selection.
        if (mContext instanceof Activity) {
            ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
            ((Activity) mContext).finish();
        }

    }


    /**
     * 启动蓝牙
     */
    private boolean tryOpenBt() {
        // Returns true only if Bluetooth is already on. Otherwise it starts enabling it and
        // returns false, and the caller waits for the STATE_ON broadcast.
        if (mBtAdapter.isEnabled()) {
            return true;
        } else {
            mBtAdapter.enable();
            return false;
        }
    }

    /**
     * 启动WIFI
     */
    private boolean tryOpenWifi() {
        // Returns false only when a WifiManager exists and Wi-Fi was off, in which case enabling
        // was just requested. A null WifiManager counts as success.
        boolean isSuc = true;
        WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && !wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
            isSuc = false;
        }
        return isSuc;
    }

    /**
     * The same flag greys out and disables all three mode radios, the search button and the mock
     * start button.
     */
    private void updateRadioValidStatus(boolean isConnected) {
        mRtvWifi.updateRadioValidStatus(!isConnected);
        mRtvBluetooth.updateRadioValidStatus(!isConnected);
        mRtvMock.updateRadioValidStatus(!isConnected);

        mTvSearch.setEnabled(!isConnected);
        tv_start.setEnabled(!isConnected);

        if (!isConnected) {
            tv_start.setBackgroundColor(mContext.getResources().getColor(R.color.qx_color_296AFD));
            mTvSearch.setBackgroundColor(mContext.getResources().getColor(R.color.qx_color_296AFD));
        } else {
            tv_start.setBackgroundColor(mContext.getResources().getColor(R.color.qx_color_b1b1b1));
            mTvSearch.setBackgroundColor(mContext.getResources().getColor(R.color.qx_color_b1b1b1));
        }
    }


    /**
     * Built when the field is initialised, so it uses the looper of the thread that constructs
     * this object and delivers these delayed messages there.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 蓝牙搜索超时，停止搜索
                case MSG_SCAN_BT_CONNECT_TIMEOUT:
                    doStopSearchBt();
                    hideLoading();
                    break;
                // 开启蓝牙搜索
                case MSG_SCAN_BT_RECONNECT:
                    // Clears the pending messages, including any earlier timeout, before
                    // scheduling the new one, so only one 60 s timeout is pending per discovery.
                    removeMessage();
                    mBtAdapter.startDiscovery();
                    mHandler.sendEmptyMessageDelayed(MSG_SCAN_BT_CONNECT_TIMEOUT, BLUETOOTH_SEARCH_TIMEOUT);
                    break;
                // wifi 扫描结束
                case MSG_SCAN_WIFI_FINISHED:
                    hideLoading();
                    break;
                // Five seconds after a Wi-Fi tap this clears the static flag, allowing another
                // Wi-Fi selection.
                case MSG_CONNETING_TIMEOUT:
                    isConnecting = false;
                    break;
            }
        }
    };

    /**
     * Filters discovered devices into the Bluetooth list, ends the loading state when discovery
     * finishes in Bluetooth mode, selects a device once it becomes bonded, and resumes a deferred
     * search once the matching radio reports it is on.
     */
    private final BroadcastReceiver mBtReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("BTSearch", "## BTSearch ## action---->" + action);
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int type = device.getBluetoothClass().getMajorDeviceClass();
                // 只处理未分类或手机类设备
                if (0x1f00 == type || type == 0x0200) {
                    int rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
                    // Only names matching the QX pattern are added to the list.
                    if (isQXDevice(device.getName())) {
                        lvBtAdapter.addDevice(device);
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) { // When discovery is finished
                // A discovery that finishes after the user has switched away from Bluetooth leaves
                // the button state alone.
                if (scanType == SCAN_TYPE_BT) {
                    hideLoading();
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Any device reaching the bonded state is treated as chosen. setSelectResult
                // stores it and finishes the Activity, in the same way as a tap.
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {//配对成功后选中该设备
                    setSelectResult(device);
                    Toast.makeText(mContext, "蓝牙连接成功", Toast.LENGTH_SHORT).show();
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                if (BluetoothAdapter.STATE_ON == state) {
                    // The flag ensures that only a search postponed by doDiscovery is resumed, not
                    // every time Bluetooth turns on.
                    if (SCAN_TYPE_BT == scanType && doBtSearchTemp) {
                        doBtSearchTemp = false;
                        // Going through the button's click routes back to onClick and doSearch,
                        // which clears the list and runs discovery now that the radio is on.
                        mTvSearch.performClick();
                    }

                }
            } else {
                if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                    int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
                    switch (state) {
                        case WifiManager.WIFI_STATE_ENABLED:

                            // Only a Wi-Fi search postponed while in Wi-Fi mode is resumed. Other
                            // Wi-Fi states are ignored.
                            if (SCAN_TYPE_WIFI == scanType && doWifiSearchTemp) {
                                doWifiSearchTemp = false;
                                mTvSearch.performClick();
                            }

                            break;
                    }
                }
            }
        }
    };

    /**
     * Passes null to the switch call for the current mode only. The UI itself is updated by
     * deviceDisconnect.
     */
    public void disConnect() {
        if (scanType == SCAN_TYPE_BT) {
            QxDeviceManager.getInstance().getSendHandler().switchToBtConnent(null);
        } else if (scanType == SCAN_TYPE_WIFI) {
            QxDeviceManager.getInstance().getSendHandler().switchToWifiConnent(null);
        } else if (scanType == SCAN_TYPE_MOCK) {
            QxDeviceManager.getInstance().getSendHandler().switchToMockConnent(null);
        }
    }


    // 蓝牙设备点击
    private AdapterView.OnItemClickListener mBtClickListener = new AdapterView.OnItemClickListener() {


        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The loading state is shown before the null checks, so an early return leaves the
            // button in its loading state.
            showLoading();
            if (ObjectUtil.isNull(mBtAdapter) || ObjectUtil.isNull(lvBtAdapter))
                return;

            BluetoothDevice item = lvBtAdapter.getItem(i);
            if (item != null) {
                AppToast.showToast(getContext(), "连接中");
                // This call finishes the Activity, so the list is not used after the tap.
                setSelectResult(item);
            }
        }
    };

    // wifi设备点击
    private AdapterView.OnItemClickListener mWifiClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            if (ObjectUtil.nonNull(helper))
                helper.stop();

            // The helper is stopped before this guard, so a rejected tap still ends the scan.
            // Tapping again within five seconds of an earlier tap, or while connected, shows the
            // toast.
            if (isConnecting || isConnected) {
                AppToast.showToast(getContext(), "已有设备处于连接中，请先断开");
                return;
            } else {
                isConnecting = true;
                Log.w(TAG, "onItemClick mHandler:" + mHandler);
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_CONNETING_TIMEOUT);
                    // Any older reset is removed first, so the flag clears five seconds after the
                    // latest accepted tap.
                    mHandler.sendEmptyMessageDelayed(MSG_CONNETING_TIMEOUT, 5 * 1000);
                }
            }

            if (ObjectUtil.isNull(lvWifiAdapter))
                return;

            WifiScan wifiDevice = lvWifiAdapter.getItem(i);
            if (wifiDevice != null) {
                String ssidName = wifiDevice.getName();
                AppToast.showToast(getContext(), "连接中");
                setSelectResult(wifiDevice);
            }
        }
    };

    // 显示加载
    public void showLoading() {
        // Shows the search label and disables the button with the grey background while a search
        // runs.
        mTvSearch.setText("搜索中");
        mTvSearch.setEnabled(false);
        mTvSearch.setBackgroundColor(mContext.getResources().getColor(R.color.qx_color_b1b1b1));
    }

    // 隐藏加载
    public void hideLoading() {
        mTvSearch.setText("搜索");
        // Re-enables the button only when nothing is connected. While connected, it stays disabled
        // and grey.
        if (!isConnected) {
            mTvSearch.setEnabled(true);
            mTvSearch.setBackgroundColor(mContext.getResources().getColor(R.color.qx_color_296AFD));
        }
    }

    /**
     * Stops a running Wi-Fi scan and hides loading before switching the UI to Bluetooth mode.
     */
    public void doBluetooth() {
        doStopSearchWifi();
        scanTypeSelect(SCAN_TYPE_BT);
    }

    public void doWifi() {
        // Stops any Bluetooth search before switching, including a discovery still pending start.
        removeMessage();
        if (mBtAdapter != null) {
            doStopSearchBt();
        }
        scanTypeSelect(SCAN_TYPE_WIFI);
    }


    /**
     * In mock mode the search button is hidden, so this path is reached from outside; it starts
     * the simulated connection directly.
     */
    public void doSearch() {
        if (scanType == SCAN_TYPE_MOCK) {
            startMock();
        } else {
            initialDatas();
            doDiscovery();
        }
    }

    /**
     * Finishes without setting a result, unlike the setSelectResult overloads.
     */
    public void doCloseWindow() {
        hideLoading();
        if (ObjectUtil.nonNull(mContext) && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    /**
     * Any parse failure in the inputs is logged and reported; nothing is saved or connected.
     */
    public void startMock() {
        // Mock type 0 and the name are fixed. Latitude and longitude come from the angle inputs
        // and height from the height view, and the static point is updated only if every read
        // succeeds.
        MockOption mockOption = new MockOption();
        mockOption.setDevice(Commad.Device.QX.getName());
        mockOption.setMockType(0);
        try {
            mockOption.setLat(mMockLatAngle.getDegree());
            mockOption.setLon(mMockLonAngle.getDegree());
            mockOption.setHeight(HorizontalTextViewUtil.tvViewToDouble(mMockHeight));
            mockOption.setName("演示");
            mMockPoint.latitude84 = mMockLatAngle.getDegree();
            mMockPoint.longitude84 = mMockLonAngle.getDegree();
            mMockPoint.altitude84 = HorizontalTextViewUtil.tvViewToDouble(mMockHeight);
        } catch (Exception e) {
            e.printStackTrace();
            AppToast.showToast(getContext(), "输入格式有误");
            return;
        }
        // Saved only after parsing succeeds, so scanTypeSelect can restore these values the next
        // time mock mode is selected.
        SharedUtil.setPreferStr("QX_DEVICE_CONNECT_MOCKOPTION", JsonUtil.toJson(mockOption));
        SharedUtil.setPreferStr("QX_DEVICE_CONNECT_TYPE", "QX_DEVICE_CONNECT_MOCK");
        QxDeviceManager.getInstance().getSendHandler().switchToMockConnent(mockOption);
        doCloseWindow();
    }

    // 初始化视图
    public void initView() {
        // Does nothing unless the context is an Activity, because every view is looked up through
        // Activity.findViewById. Each of the other UI methods relies on the fields bound here.
        if (ObjectUtil.isNull(mContext))
            return;

        if (mContext instanceof Activity) {
            mConnectedDevice = (TextView) ((Activity) mContext).findViewById(R.id.connected_device);
            mConnectDisconnect = (TextView) ((Activity) mContext).findViewById(R.id.connect_disconnect);

            mMockLatAngle = (AngleInputView) ((Activity) mContext).findViewById(R.id.latitude_angle_layout);
            mMockLonAngle = (AngleInputView) ((Activity) mContext).findViewById(R.id.lontitude_angle_layout);
            mMockHeight = (HorizontalTextView) ((Activity) mContext).findViewById(R.id.htv_height);

            mRtvMock = (RadioTextView) ((Activity) mContext).findViewById(R.id.rtv_mock);
            mRtvWifi = (RadioTextView) ((Activity) mContext).findViewById(R.id.rtv_wifi);
            mMockLayout = (LinearLayout) ((Activity) mContext).findViewById(R.id.mock_layout);
            mRtvBluetooth = (RadioTextView) ((Activity) mContext).findViewById(R.id.rtv_bluetooth);
            mTvSearch = (TextView) ((Activity) mContext).findViewById(R.id.tv_search);
            btListView = (RecyclerView) ((Activity) mContext).findViewById(R.id.bt_recycleview);
            wifiListView = (RecyclerView) ((Activity) mContext).findViewById(R.id.wifi_recycleview);
            tv_select_option = (TextView) ((Activity) mContext).findViewById(R.id.tv_select_option);
            tv_start = (TextView) ((Activity) mContext).findViewById(R.id.tv_start);
            fl_scan_device = (FrameLayout) ((Activity) mContext).findViewById(R.id.fl_scan_device);
            fl_close_window = (FrameLayout) ((Activity) mContext).findViewById(R.id.fl_close_window);
            mMockHeight.setTvRightTextDigits(3);

            // 初始化显示
            mRtvMock.getRadioText().setText("演示");
            mRtvWifi.getRadioText().setText("WIFI");
            mRtvBluetooth.getRadioText().setText("蓝牙");
            // The Bluetooth radio is only ever made visible here. When Bluetooth is disabled by
            // FunctionUtil it keeps the visibility set by the layout.
            if (FunctionUtil.isBtEnable()) {
                mRtvBluetooth.setVisibility(View.VISIBLE);
            }

            // 蓝牙搜索
            mBtAdapter = BluetoothAdapter.getDefaultAdapter();

            // mBtAdapter is assigned above this point because scanTypeSelect(SCAN_TYPE_BT) calls
            // tryOpenBt. It may be null on hardware without Bluetooth.
            boolean connected = QxDeviceManager.getInstance().isConnected();
            if (connected) {
                isConnected = true;
                isConnecting = false;
                Option option = QxDeviceManager.getInstance().getOption();
                Log.w(TAG, "initView option: " + option.toString());
                // The screen opens in the mode of the live connection. With no connection, or an
                // unrecognised type, it opens in Wi-Fi mode.
                if (option.getConntectType() == SCAN_TYPE_WIFI) {
                    scanTypeSelect(SCAN_TYPE_WIFI);
                } else if (option.getConntectType() == SCAN_TYPE_BT) {
                    scanTypeSelect(SCAN_TYPE_BT);
                } else if (option.getConntectType() == SCAN_TYPE_MOCK) {
                    scanTypeSelect(SCAN_TYPE_MOCK);
                } else {
                    scanTypeSelect(SCAN_TYPE_WIFI);
                }
            } else {
                isConnected = false;
                scanTypeSelect(SCAN_TYPE_WIFI);
            }

            // 布局管理器 && 分割线
            LinearLayoutManager btLayoutManager = new LinearLayoutManager(mContext) {
                // Sends smoothScrollToPosition through TopLinearSmoothScroller instead of the
                // default scroller. The Wi-Fi list below uses the same override.
                @Override
                public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                    RecyclerView.SmoothScroller smoothScroller = new TopLinearSmoothScroller(recyclerView.getContext());
                    smoothScroller.setTargetPosition(position);
                    startSmoothScroll(smoothScroller);
                }
            };
            btListView.setLayoutManager(btLayoutManager);
            btListView.setItemAnimator(new DefaultItemAnimator());
            btListView.addItemDecoration(new SimpleDividerDecoration(mContext, R.color.qx_line_e1e1e1, (int) ScreenUtil.dp2Px(mContext, 0.8f)));
            btListView.setNestedScrollingEnabled(false);
            lvBtAdapter = new BtDevicesAdapter(mContext);
            // The RecyclerView gets the adapter returned by build(), and click listeners are
            // attached to that adapter, which passes item positions to mBtClickListener.
            mBaseRecyclerAdapter = lvBtAdapter.build();
            btListView.setAdapter(mBaseRecyclerAdapter);
            mBaseRecyclerAdapter.setOnItemClickListener(mBtClickListener);


            // 布局管理器 && 分割线
            LinearLayoutManager wifiLayoutManager = new LinearLayoutManager(mContext) {
                @Override
                public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                    RecyclerView.SmoothScroller smoothScroller = new TopLinearSmoothScroller(recyclerView.getContext());
                    smoothScroller.setTargetPosition(position);
                    startSmoothScroll(smoothScroller);
                }
            };
            wifiListView.setLayoutManager(wifiLayoutManager);
            wifiListView.setItemAnimator(new DefaultItemAnimator());
            wifiListView.addItemDecoration(new SimpleDividerDecoration(mContext, R.color.qx_line_e1e1e1, (int) ScreenUtil.dp2Px(mContext, 0.8f)));
            wifiListView.setNestedScrollingEnabled(false);
            lvWifiAdapter = new WifiDevicesAdapter(mContext);
            mWifiBaseRecyclerAdapter = lvWifiAdapter.build();
            wifiListView.setAdapter(mWifiBaseRecyclerAdapter);
            mWifiBaseRecyclerAdapter.setOnItemClickListener(mWifiClickListener);

            // 注册设备 && 设置点击监听
            registerDevice();
            // The receiver is registered and the click listeners are attached only after both
            // lists have adapters, because a broadcast or a search click writes into those
            // adapters.
            mRtvMock.setOnClickListener(this);
            tv_start.setOnClickListener(this);
            mRtvWifi.setOnClickListener(this);
            mRtvBluetooth.setOnClickListener(this);
            mTvSearch.setOnClickListener(this);
            mConnectDisconnect.setOnClickListener(this);
            fl_scan_device.setOnClickListener(this);
            fl_close_window.setOnClickListener(this);


        }

    }


    /**
     * Pending messages are removed first, so no delayed startDiscovery or timeout runs after
     * teardown. mBtAdapter is set to null at the end.
     */
    public void onDestroy() {
        removeMessage();
        if (helper != null) helper.destroy();
        // unregisterReceiver throws if the receiver was never registered, for example when
        // initView returned early; that exception is caught and ignored.
        try {
            mContext.unregisterReceiver(mBtReceiver);
        } catch (Exception e) {
        }

        if (mBtAdapter != null) {
            mBtAdapter.cancelDiscovery();
        }

        mBtAdapter = null;
    }


    /**
     * Stops only the Wi-Fi scan. Bluetooth discovery and pending messages continue until
     * onDestroy.
     */
    public void onStop() {
        if (helper != null) helper.stop();
    }

    /**
     * Required by ScanResultListener and left with an empty body. resultSuc is the only callback
     * that does work.
     */
    @Override
    public void connectedWifiCallback(WifiInfo wifiInfo) {

    }

    @Override
    public void filterFailure() {

    }

    /**
     * Keeps only results with a non-empty SSID, capabilities exactly "[ESS]" and a QX-pattern
     * name. They are grouped by SSID in first-seen order. Example: two results for "QX00000001"
     * with "[ESS]" and one for "QX00000002" with "[WPA2-PSK-CCMP][ESS]" give one group, QX00000001
     * with two results.
     */
    @Override
    public void resultSuc(List<ScanResult> list, boolean refresh) {

        Map<String, List<ScanResult>> scanMap = new LinkedHashMap<>();
        for (ScanResult result : list) {
            if (ObjectUtil.isNull(result))
                continue;
            if (TextUtils.isEmpty(result.SSID))
                continue;
            // This is an exact string comparison, so any extra capability tag in the string
            // excludes the network.
            if (!result.capabilities.equals("[ESS]")) {//仅保留未加密的网络
                continue;
            }
            if (isQXDevice(result.SSID)) {
                // Later results with the same SSID are appended to the first group, so each SSID
                // yields one WifiScan holding all of its results.
                if (scanMap.containsKey(result.SSID)) {
                    scanMap.get(result.SSID).add(result);
                    continue;
                }

                List<ScanResult> mScanResultList = new ArrayList<>();
                mScanResultList.add(result);
                scanMap.put(result.SSID, mScanResultList);
            }

        }
        // 初始化数据
        WifiScan wifiScan = null;
        for (Map.Entry<String, List<ScanResult>> entry : scanMap.entrySet()) {
            wifiScan = new WifiScan(entry.getKey(), entry.getValue());
            // The presenter decides what counts as a duplicate against the list accumulated since
            // the last search. With a null presenter nothing is added.
            if (ObjectUtil.nonNull(mPresenter) && mPresenter.noContaint(wifiScansAllList, wifiScan)) {
                wifiScansAllList.add(wifiScan);
            }
        }
        // The whole accumulated list is passed on every callback, not just the new entries.
        lvWifiAdapter.addAllDevice(wifiScansAllList);
    }


    /**
     * Clicks on views not matched here, including fl_scan_device, fall through all branches.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rtv_mock) {
            scanTypeSelect(SCAN_TYPE_MOCK);
        } else if (id == R.id.tv_start) {
            startMock();
        } else if (id == R.id.rtv_bluetooth) {
            doBluetooth();
        } else if (id == R.id.rtv_wifi) {
            doWifi();
        } else if (id == R.id.tv_search) {
            doSearch();
        } else if (id == R.id.connect_disconnect) {
            disConnect();
        } else if (id == R.id.fl_close_window) {
            doCloseWindow();
        }
    }

    /**
     * Sets the coordinate type on the static mMockPoint rather than on the argument, and then
     * fills the three inputs from the argument. Height goes through DFUtil.formatDist.
     */
    public void updateMockLayoutView(Point point) {
        mMockPoint.coordinateSystemType = CoordinateSystemType.GEODETIC_COORDINATE.getCode();
        mMockLatAngle.setBodyForDegree(point.latitude84);
        mMockLonAngle.setBodyForDegree(point.longitude84);
        mMockHeight.setTvRightText(DFUtil.formatDist(point.altitude84));
    }

    /**
     * Marks the view as connected, clears the static connecting flag, shows the device name and
     * the disconnect control, and locks the mode radios and buttons.
     */
    public void deviceConnect(String name) {
        isConnected = true;
        isConnecting = false;
        mConnectedDevice.setText(name);
        mConnectDisconnect.setVisibility(View.VISIBLE);
        mTvSearch.setEnabled(false);
        mTvSearch.setBackgroundColor(mContext.getResources().getColor(R.color.qx_color_b1b1b1));
        updateRadioValidStatus(isConnected);
    }

    /**
     * Reverses deviceConnect, showing the mock inputs again if mock mode is active. isConnecting
     * is left unchanged.
     */
    public void deviceDisconnect(){
        isConnected = false;
        mConnectedDevice.setText("无");
        mConnectDisconnect.setVisibility(View.GONE);
        mTvSearch.setEnabled(true);
        mTvSearch.setBackgroundColor(mContext.getResources().getColor(R.color.qx_color_296AFD));
        if (scanType == SCAN_TYPE_MOCK) {
            mMockLayout.setVisibility(View.VISIBLE);
        }
        updateRadioValidStatus(isConnected);
    }

    /**
     * A blank string keeps the previous mDeviceConfig. A non-blank one replaces it with the parsed
     * result.
     */
    public void setDeviceConfigStr(String deviceConfigStr) {
        mDeviceConfigStr = deviceConfigStr;
        if (StringUtil.isNotBlank(mDeviceConfigStr)) {
            mDeviceConfig = JsonUtil.fromJson(mDeviceConfigStr, DeviceConfig.class);
        }
    }


    /*****************************************************************************
     *
     *                 蓝牙
     *
     *****************************************************************************/

    private void setSelectResult(BluetoothDevice device) {
        // Discovery is cancelled before the switch call, so a running scan does not compete with
        // the new connection.
        if (mBtAdapter.isDiscovering()) {
            mBtAdapter.cancelDiscovery();
        }
        BluetoothOption option = new BluetoothOption();
        option.setName(device.getName());
        option.setMac(device.getAddress());
        selMacAddress = device.getAddress();
        // The switch call comes before saving to preferences, in the same order as the Wi-Fi
        // overload.
        QxDeviceManager.getInstance().getSendHandler().switchToBtConnent(option);


        try {
            SharedUtil.setPreferStr("QX_DEVICE_CONNECT_BLUETOOTHOPTION", JsonUtil.toJson(option));
            SharedUtil.setPreferStr("QX_DEVICE_CONNECT_TYPE", "QX_DEVICE_CONNECT_BT");
            String mDeviceConnectType = SharedUtil.getPreferStr("QX_DEVICE_CONNECT_TYPE");
            if (ObjectUtil.nonNull(mContext) && ObjectUtil.nonNull(mDeviceConfig)) {
                // For Bluetooth, deviceNumber holds the MAC address and deviceName holds the
                // advertised name.
                mDeviceConfig.deviceNumber = device.getAddress();
                mDeviceConfig.deviceName = device.getName();
                SharedUtil.setPreferStr("QX_DEVICE_CONFIG", ObjectUtil.nonNull(mDeviceConfig) ? JsonUtil.toJson(mDeviceConfig) : null);
            }
        } catch (Exception e) {
            e.getMessage();
        }


        Intent intent = new Intent();
        if (ObjectUtil.nonNull(device)) {
            // The whole BluetoothDevice, which is Parcelable, is stored under the address key, not
            // just the MAC string.
            intent.putExtra(EXTRA_DEVICE_ADDRESS, device);
            intent.putExtra(EXTRA_DEVICENAME, device.getName());
        }

        // Bluetooth results carry 2, while the Wi-Fi overload uses 1.
        intent.putExtra(EXTRA_SCANTYPE, 2);
        if (mContext instanceof Activity) {
            ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
            ((Activity) mContext).finish();
        }

    }


}
