package com.melvilor.splash;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.CustomFunctionReceiver;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomDialog;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceLinkSettings;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.software.SoftwareLicense;
import app.device.control.EventDispatcher;
import app.device.control.DistanceEvent;
import app.device.control.NotifyEvent;
import app.device.control.StatusChangeEvent;
import app.device.control.CodeEvent;
import app.device.control.ConnectionMessageEvent;
import com.yoyo.ipc.DmInterface;
import com.yoyo.ipc.ICommonInterface;

public class MainNavigationActivity extends CommonEventBaseActivity
        implements SoftwareLicense.IdentityProvider, View.OnTouchListener, GestureDetector.OnGestureListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private CustomFunctionReceiver functionReceiver = null;
    private BroadcastReceiver stateReceiver = null;
    private BroadcastReceiver bluetoothStateReceiver = null;

    private boolean initialized2 = false;

    private final int requestCode;
    private final int timeoutMs;

    private final int MSG_BLUE_TIMER;

    @SuppressLint("HandlerLeak")
    Handler messageHandler;

    private ICommonInterface remoteService;
    private DmInterface dataSource;

    // alert dialog
    private CustomDialog alertDialog;
    // alert text
    private TextView promptText;

    private boolean deviceConnecting;

    public void onEventMainThread(CodeEvent event) {
        // Code 0 means no error and is ignored.
        if (null == event || 0 == event.getCode()) {
            return;
        }

        String sInfo = event.getLabel();

        // Only codes 50 to 58 get a localized message on a Chinese locale. Other codes, and every
        // code on other locales, show the event label unchanged.
        if (AppUtils.isChineseLanguage()) {
            switch (event.getCode()) {
                case 50:
                    sInfo = "打桩机设备不存在！";
                    break;

                case 51:
                    sInfo = "打桩事件解析错误！";
                    break;

                case 52:
                    sInfo = "打桩开始时间错误！";
                    break;

                case 53:
                    sInfo = "打桩开始时间或结束时间错误！";
                    break;

                case 54:
                    sInfo = "打桩状态错误！";
                    break;

                case 55:
                    sInfo = "打桩开始时间不能晚于结束时间！";
                    break;

                case 56:
                    sInfo = "打桩设备流量卡续费解析错误！";
                    break;

                case 57:
                    sInfo = "流量卡续费支付下单参数错误！";
                    break;

                case 58:
                    sInfo = "微信扫码支付下单失败！";
                    break;

                default:
                    break;
            }
        }

        // While the prompt dialog is still open, each new error is appended as a new line instead
        // of opening a second dialog. Both fields must be cleared together on dismiss or later
        // errors would be appended to a dead view.
        if (alertDialog != null && alertDialog.isShowing() && promptText != null) {
            promptText.setText(promptText.getText().toString() + "\r\n" + sInfo);
            return;
        }

        promptText = new TextView(this);
        promptText.setText(sInfo);
        promptText.setTextColor(Color.BLACK);
        promptText.setTextSize(18);

        alertDialog =
                new MessageDialog(AppUtils.context, promptText, getString(R.string.string_prompt), null, getString(R.string.button_ok))
                        .setCancelable(false)
                        .setListener(
                                new MessageDialog.OnDialogButtonListener() {
                                    @Override
                                    public void onPositiveClick(View v, DialogInterface dialog, int which) {
                                        // promptText is cleared first so that an error arriving
                                        // during dismissal opens a fresh dialog instead of
                                        // appending.
                                        promptText = null;

                                        if (alertDialog != null && alertDialog.isShowing()) {
                                            alertDialog.dismiss();
                                        }

                                        alertDialog = null;

                                        MessageDialog.hideMainActivityBars();
                                    }

                                    @Override
                                    public void onNegativeClick(View v, DialogInterface dialog, int which) {
                                        promptText = null;

                                        if (alertDialog != null && alertDialog.isShowing()) {
                                            alertDialog.dismiss();
                                        }

                                        alertDialog = null;

                                        MessageDialog.hideMainActivityBars();
                                    }
                                })
                        .buildDialog();

        alertDialog.show();
    }

    // laser data
    public void onEventMainThread(DistanceEvent event) {
        // Distances below 0.0001 are treated as no reading.
        if (event == null || event.getDistance() < 0.0001) {
            return;
        }

        final DeviceType4 deviceType = DeviceConnectionManager.getInstance().getType();

        // Only the first matching device family is handled. The reading is stored against the
        // current position, so the position copy must come before setLaserData.
        if (deviceType.isGartaTor()) {
            // This device type also drops readings under 0.05, which is stricter than the general
            // 0.0001 check.
            if (event.getDistance() < 0.05) return;

            if (CustomFunctionReceiver.laserRecord != null) {
                CustomFunctionReceiver.laserRecord.surveyRecord.copyFrom(LocationManager2.getInstance().getCurrentRecord());
                CustomFunctionReceiver.laserRecord.setLaserData(DeviceConnectionManager.getInstance().getType(), event.getDistance(), event.getCodeName());
            }
        } else if (deviceType.isTx() || deviceType == DeviceType4.TYPE_TX_FMI) {
            // For the non-GartaTor families only status 0 is recorded. Distance has no extra
            // threshold here.
            if (event.getStatus() == 0 && CustomFunctionReceiver.laserRecord != null) {
                CustomFunctionReceiver.laserRecord.surveyRecord.copyFrom(LocationManager2.getInstance().getCurrentRecord());
                CustomFunctionReceiver.laserRecord.setLaserData(deviceType, event.getDistance(), event.getCodeName());
            }
        } else if (deviceType == DeviceType4.TYPE_ZX || deviceType == DeviceType4.TYPE_ZX_V2) {
            if (event.getStatus() == 0 && CustomFunctionReceiver.laserRecord != null) {
                CustomFunctionReceiver.laserRecord.surveyRecord.copyFrom(LocationManager2.getInstance().getCurrentRecord());
                CustomFunctionReceiver.laserRecord.setLaserData(DeviceType4.TYPE_ZX, event.getDistance(), event.getCodeName());
            }
        } else if (DeviceConnectionManager.getInstance().getType() == DeviceType4.TYPE_SOUTH
                || DeviceConnectionManager.getInstance().getType() == DeviceType4.TYPE_SOUTH_V2) {
            if (event.getStatus() == 0 && CustomFunctionReceiver.laserRecord != null) {
                CustomFunctionReceiver.laserRecord.surveyRecord.copyFrom(LocationManager2.getInstance().getCurrentRecord());
                CustomFunctionReceiver.laserRecord.setLaserData(DeviceType4.TYPE_SOUTH, event.getDistance(), event.getCodeName());
            }
        }
    }

    public void onEventMainThread(ConnectionMessageEvent event) {
        if (event == null) {
            return;
        }

        // Error code and prompt travel in the bundle under the keys "ErrorCode" and "Prompt"; the
        // handler for what = 239 must read these same keys.
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("ErrorCode", event.getConnection().getErrorCode());
        bundle.putString("Prompt", event.getMessage());
        msg.what = 239;
        msg.setData(bundle);
        messageHandler.sendMessage(msg);
    }

    public void onEventMainThread(NotifyEvent event) {
        if (event == null) {
            return;
        }

        // Only the message id 240 is forwarded; the event carries no data to the handler.
        messageHandler.sendEmptyMessage(240);
    }

    public void onEventMainThread(StatusChangeEvent event) {
        if (event == null) {
            return;
        }

        // deviceConnecting is reset here and set again only when a fix exists, so a later state 1
        // event cannot register twice.
        if (event.getState() == 0) {
            deviceConnecting = false;

            // A fix counts as valid only when |lat| + |lon| exceeds 1e-8, so a 0,0 position is
            // treated as no fix yet. State 0 marks the device as already connecting whenever a fix
            // exists.
            if (Math.abs(LocationManager2.getInstance().getLatitude()) + Math.abs(LocationManager2.getInstance().getLongitude()) > 0.00000001) {
                deviceConnecting = true;
            }
        } else if (event.getState() == 1) {
            // State 1 registers at most once: it needs a valid fix, no registration already under
            // way and no pending command responses. Any other state only waits for pending
            // responses to drain.
            if (Math.abs(LocationManager2.getInstance().getLatitude()) + Math.abs(LocationManager2.getInstance().getLongitude()) < 0.00000001) {
                return;
            }

            if (deviceConnecting) {
                return;
            }

            if (CommandResponseHandler.getInstance().getPendingCount() > 0) {
                return;
            }

            deviceConnecting = true;
        } else {
            if (CommandResponseHandler.getInstance().getPendingCount() > 0) {
                return;
            }
        }

        // Reached for state 0 every time, for state 1 only when the checks above passed, and for
        // other states once no responses are pending.
        this.registerDevice();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    private class DmServiceConnection implements ServiceConnection {
        public void onServiceConnected(ComponentName className, IBinder boundService) {
            // Both service fields stay null until the bind completes and become null again on
            // disconnect, so callers must check them before each use.
            dataSource = DmInterface.Stub.asInterface(boundService);
        }

        public void onServiceDisconnected(ComponentName className) {
            dataSource = null;
        }
    }

    private class RemoteServiceConnection implements ServiceConnection {
        public void onServiceConnected(ComponentName className, IBinder boundService) {
            remoteService = ICommonInterface.Stub.asInterface(boundService);
        }

        public void onServiceDisconnected(ComponentName className) {
            remoteService = null;
        }
    }

    /** 蓝牙状态更改接收器 */
    public class BluetoothStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED: // 更改蓝牙状态
                    final int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    // Discovery starts only while this receiver is still registered, that is while
                    // the search for the configured device is active.
                    if (blueState == BluetoothAdapter.STATE_ON && bluetoothStateReceiver != null) {
                        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        if (bluetoothAdapter != null) bluetoothAdapter.startDiscovery();
                    }
                    break;

                case BluetoothDevice.ACTION_FOUND: // 发现设备
                    {
                        final BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        final String btName = bluetoothDevice.getName();
                        // Devices without a name cannot match the configured name and are skipped.
                        if (btName == null) {
                            return;
                        }

                        // Matching ignores case. The first match stores the connection type from
                        // the device's transport flags, and stores the link text as
                        // "name|address".
                        if (btName.equalsIgnoreCase(getCurrentSoftwareSetting().getBluetoothName())) {
                            DeviceLinkSettings.getInstance().setConnectionTypeWithFlags(getCurrentSoftwareSetting().getLinkerType(), bluetoothDevice.getType());
                            DeviceLinkSettings.getInstance().writeText(TextFormat.format2("%s|%s", bluetoothDevice.getName(), bluetoothDevice.getAddress()));
                            EventDispatcher.postHide();
                            // The null check makes the unregister happen once, even if several
                            // matching devices are reported before discovery stops.
                            if (null != bluetoothStateReceiver) {
                                unregisterReceiver(bluetoothStateReceiver);
                                bluetoothStateReceiver = null;

                                final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                                // Discovery is cancelled after a match so the adapter stops
                                // scanning.
                                if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) bluetoothAdapter.cancelDiscovery();
                            }
                        }
                    }
                    break;

                // When the search ends without a match, the receiver is unregistered and the field
                // cleared, so a later STATE_ON no longer starts discovery.
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED: // 搜索结束
                    if (null != bluetoothStateReceiver) {
                        unregisterReceiver(bluetoothStateReceiver);
                        bluetoothStateReceiver = null;
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /** Wifi状态更改接收器 */
    public class WifiStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                // The state change is handled 1000 ms after the broadcast through message id 255.
                messageHandler.sendEmptyMessageDelayed(255, 1000);
            }
        }
    }
}
