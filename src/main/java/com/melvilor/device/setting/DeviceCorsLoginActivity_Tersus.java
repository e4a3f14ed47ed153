/*
 * Lets the user start or stop a CORS correction link for the receiver, either over the receiver's
 * own mobile network or over the handheld's network with the app relaying the data. The Start and
 * Stop buttons build command lists and hand them to CommandResponseHandler. The waiting layout
 * reports the result back through commandWaitListener. The event-bus callbacks and that listener
 * all post to messageHandler, which refreshes the view, advances the receive gauge or shows a
 * network status prompt. updateView reads the shared AppContext2 work state to decide whether the
 * controls are editable or locked, and initViews must run first because it fills the selectors
 * that updateView picks from.
 */
package com.melvilor.device.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.device.command.AppContext2;
import com.melvilor.device.command.CommandBase;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.device.ntrip.NtripManager;
import com.melvilor.device.ntrip.NtripSdkManager;
import com.melvilor.software.settings.CorsParamConfig;

import java.util.ArrayList;

import app.device.config.CoordinateSystem;
import app.device.config.DataLinkType;
import app.device.config.ReceiverProfile;
import app.device.config.RtcmNodeType;
import app.device.config.WorkMode2;
import app.device.control.ConfigEvent;
import app.device.control.ConnectionChangedEvent;
import app.device.control.DataEvent;

/**
 * Tersus 设备专用的 CORS 登录界面。
 */
public class DeviceCorsLoginActivity_Tersus extends CommonEventBaseActivity {
    /**
     * Receives the outcome of a command batch. onStopped does nothing, and onDismissed posts 0 on
     * success or 1 on failure.
     */
    CustomCommandWaittingLayout.WaittingListener commandWaitListener = new CustomCommandWaittingLayout.WaittingListener() {
        @Override
        public void onStopped() {

        }

        @Override
        public void onDismissed(boolean bSuccessed) {
            // Both message codes end in updateView, so the screen shows whatever work state the
            // commands left behind, whether they succeeded or not.
            if (null != messageHandler) {
                messageHandler.sendEmptyMessage(bSuccessed ? 0 : 1);
            }
        }
    };

    /**
     * Running byte total for the gauge, kept modulo 8000 so it stays within the gauge's maximum
     * set in initViews.
     */
    int revPosition = 0;
    /**
     * Bytes received within the current wall-clock second, shown as the gauge's prompt text.
     */
    int revByteCount = 0;
    /**
     * Millisecond time of the first data event counted in the current second, used only to compare
     * whole seconds.
     */
    long lastRevTime = 0;

    /**
     * Runs on the thread that created the activity, so the event callbacks and the waiting
     * listener touch views only through it. What 0 and 1 refresh the view, 2 advances the gauge,
     * and 3 shows the network status text.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message inputMessage) {
            switch (inputMessage.what) {
                case 0:
                    updateView();
                    break;

                case 1:
                    updateView();
                    break;

                case 2:
                    View cornsView = findViewById(R.id.linearLayout_Cors);
                    // When updateView has hidden the CORS panel (controls unlocked), data is
                    // ignored and revPosition is not advanced.
                    if (cornsView.getVisibility() != View.VISIBLE) {
                        return;
                    }

                    CustomTimerView timerView = (CustomTimerView) findViewById(R.id.timerView_Rev);
                    revPosition += inputMessage.getData().getInt("length");
                    // Wraps the gauge. For example, 7900 plus a 300-byte packet gives 8200, which
                    // becomes 200.
                    revPosition = revPosition % 8000;
                    timerView.setPosValue(revPosition);
                    // totalLength is the per-second count from the DataEvent handler, not a
                    // lifetime total.
                    timerView.setPromptTextString(TextFormat.format2("%dB", inputMessage.getData().getInt("totalLength")));
                    break;

                case 3:
                    // Code 0 means none of the status fields read as zero, so the transfer text is
                    // shown. Any code outside 0 to 5 leaves the prompt empty.
                    int iErrorCode = inputMessage.getData().getInt("ErrorCode");
                    String strErrorMessage = "";
                    switch (iErrorCode) {
                        case 0:
                            strErrorMessage = getString(R.string.SYS_GPRS_STAT_TRANSFER);
                            break;

                        case 1:
                            strErrorMessage = getString(R.string.SYS_GPRS_STAT_INITFAIL);
                            break;

                        case 2:
                            strErrorMessage = getString(R.string.SYS_GPRS_SIM_NOT_READY);
                            break;

                        case 3:
                            strErrorMessage = getString(R.string.SYS_GPRS_REGISTER_ERROR);
                            break;

                        case 4:
                            strErrorMessage = getString(R.string.SYS_GPRS_STAT_CONNECTFAIL);
                            break;

                        case 5:
                            strErrorMessage = getString(R.string.SYS_GPRS_STAT_PROTOCOLFAIL);
                            break;
                    }

                    setViewText(R.id.textView_Prompt, strErrorMessage);
                    break;
            }
        }
    };

    private void initViews() {
        // 连接方式切换监听：接收机移动网络
        ((RadioButton) findViewById(R.id.radioButton_Network)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Choosing the receiver network preloads the selectors and expiry date from the
                // saved defaultRadio settings and shows the Detail button.
                if (isChecked) {
                    setViewVisibility(R.id.button_Detail, View.VISIBLE);
                    ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataType)).selectById(AppContext2.getInstance().workState.connection.defaultRadio.nodeType.getCode());
                    ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_SystemType)).selectById(AppContext2.getInstance().workState.connection.defaultRadio.coordSystem.getCode());
                    setViewText(R.id.editText_DateTime, AppContext2.getInstance().workState.connection.defaultRadio.expireDate);
                }
            }
        });

        // 连接方式切换监听：手簿网络
        ((RadioButton) findViewById(R.id.radioButton_Bluetooth)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Choosing the handheld network loads the networkConfig selections and takes the
                // expiry date from NtripSdkManager instead, and the Detail button is hidden.
                if (isChecked) {
                    setViewVisibility(R.id.button_Detail, View.GONE);
                    ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataType)).selectById(AppContext2.getInstance().workState.connection.networkConfig.nodeType.getCode());
                    ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_SystemType)).selectById(AppContext2.getInstance().workState.connection.networkConfig.coordSystem.getCode());
                    String strExpireDate = NtripSdkManager.getExpireDate();
                    setViewText(R.id.editText_DateTime, strExpireDate);
                }
            }
        });

        CustomTimerView timerView = (CustomTimerView) findViewById(R.id.timerView_Rev);
        timerView.setMode(99);
        // The maximum matches the modulo 8000 applied to revPosition in the handler.
        timerView.setMaxValue(8000);

        // 启动按钮点击监听
        setViewClickListener(R.id.button_Start, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startConnect();
            }
        });

        // 停止按钮点击监听
        setViewClickListener(R.id.button_Stop, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopConnect();
            }
        });

        // 详情按钮点击监听
        setViewClickListener(R.id.button_Detail, new View.OnClickListener() {
            // The detail screen opens only when the command type is Tersus; otherwise the click
            // does nothing.
            @Override
            public void onClick(View view) {
                // 仅 Tersus 设备打开网络信息界面
                if (CommandBase.getInstance().getType() == CommandType.TYPE_COMMAND_TERSUS) {
                    Intent intent = new Intent(DeviceCorsLoginActivity_Tersus.this, NetworkInformationActivity_Tersus.class);
                    startActivity(intent);
                }
            }
        });

        // 数据类型设置
        CustomTextViewLayoutSelect layoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataType);
        // Each label's id is the RtcmNodeType code, so startConnect can map the selection back
        // with RtcmNodeType.fromCode.
        layoutSelect.addLabelWithId(RtcmNodeType.TYPE_NODE_1.getDescription(), RtcmNodeType.TYPE_NODE_1.getCode());
        layoutSelect.addLabelWithId(RtcmNodeType.TYPE_NODE_9.getDescription(), RtcmNodeType.TYPE_NODE_9.getCode());
        layoutSelect.addLabelWithId(RtcmNodeType.TYPE_NODE_3.getDescription(), RtcmNodeType.TYPE_NODE_3.getCode());
        layoutSelect.addLabelWithId(RtcmNodeType.TYPE_NODE_4.getDescription(), RtcmNodeType.TYPE_NODE_4.getCode());
        layoutSelect.addLabelWithId(RtcmNodeType.TYPE_NODE_11.getDescription(), RtcmNodeType.TYPE_NODE_11.getCode());
        // Index 4 is the fifth label added, so TYPE_NODE_11 is preselected.
        layoutSelect.setDefaultIndex(4);

        // 坐标系统设置
        layoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_SystemType);
        layoutSelect.addLabelWithId(CoordinateSystem.TYPE_CGCS2000.getDisplayName(), CoordinateSystem.TYPE_CGCS2000.getCode());
        layoutSelect.addLabelWithId(CoordinateSystem.TYPE_WGS84.getDisplayName(), CoordinateSystem.TYPE_WGS84.getCode());
        layoutSelect.addLabelWithId(CoordinateSystem.TYPE_ITRF2008.getDisplayName(), CoordinateSystem.TYPE_ITRF2008.getCode());
        // Index 0 preselects CGCS2000. Label ids are the CoordinateSystem codes, read back through
        // CoordinateSystem.fromCode.
        layoutSelect.setDefaultIndex(0);
    }

    /**
     * 开始连接 CORS
     */
    private void startConnect() {
        // Queues two commands in order: first roverlink, then mode rover.
        ArrayList<CommandItem> commandList = new ArrayList<>();

        String strCommand = null;
        String strRoverMode = null;

        // 设置工作模式为 Rover
        ReceiverProfile workState = new ReceiverProfile();
        // Edits a copy so the shared work state changes only when a device is connected (see
        // below). Otherwise the refresh after the batch still shows the old state.
        workState.copyFrom(AppContext2.getInstance().workState);
        workState.workMode = WorkMode2.Rover;

        CustomTextViewLayoutSelect dataTypeLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataType);
        CustomTextViewLayoutSelect coordTypeLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_SystemType);

        // This starting value is always replaced in both branches.
        int coordSystem = 8003;

        if (((RadioButton) findViewById(R.id.radioButton_Network)).isChecked()) {
            // Tersus 移动网络模式
            workState.connection.linkType = DataLinkType.Network;
            workState.connection.defaultRadio.mode = NtripConnectType.CMCC_TERSUS;
            workState.connection.defaultRadio.nodeType = RtcmNodeType.fromCode(dataTypeLayoutSelect.getSelectedId());
            workState.connection.defaultRadio.coordSystem = CoordinateSystem.fromCode(coordTypeLayoutSelect.getSelectedId());
            // WGS84 maps to 8002 and ITRF2008 to 8003. Every other system, CGCS2000 included, maps
            // to 8001.
            coordSystem = workState.connection.defaultRadio.coordSystem == CoordinateSystem.TYPE_WGS84 ? 8002
                    : (workState.connection.defaultRadio.coordSystem == CoordinateSystem.TYPE_ITRF2008 ? 8003 : 8001);

            // For example, WGS84 with a node whose RTCM name is N gives "roverlink cors CMCC 8002
            // N   1".
            strCommand = TextFormat.format2("roverlink cors CMCC %d %s   1", coordSystem, workState.connection.defaultRadio.nodeType.getRtcmName());
            strRoverMode = "cors";

        } else {
            // 手簿网络模式：由软件连接 CORS 并转发差分数据
            workState.connection.linkType = DataLinkType.ExtendSource;
            // The handheld path sets the link type to ExtendSource, which updateView uses to
            // choose the handheld layout.
            workState.connection.networkConfig.mode = NtripConnectType.CORS_CONNECT_MODE_CMCC_TERSUS;
            workState.connection.networkConfig.nodeType = RtcmNodeType.fromCode(dataTypeLayoutSelect.getSelectedId());
            workState.connection.networkConfig.coordSystem = CoordinateSystem.fromCode(coordTypeLayoutSelect.getSelectedId());
            coordSystem = workState.connection.networkConfig.coordSystem == CoordinateSystem.TYPE_WGS84 ? 8002
                    : (workState.connection.networkConfig.coordSystem == CoordinateSystem.TYPE_ITRF2008 ? 8003 : 8001);

            strCommand = TextFormat.format2("roverlink pda CMCC %d %s   1", coordSystem, workState.connection.networkConfig.nodeType.getRtcmName());
            // 停止并重新配置 NTRIP，然后连接
            NtripManager.getInstance().stop();
            // Saving to CorsParamConfig is required: updateView copies CorsParamConfig back into
            // networkConfig on every refresh, so without this save the selections would revert.
            CorsParamConfig.getInstance().copyFrom(workState.connection.networkConfig);
            CorsParamConfig.getInstance().saveDefault();
            NtripManager.getInstance().connectWithSettings(
                    workState.connection.networkConfig.getModeForRole(workState.workMode),
                    workState.connection.networkConfig.host,
                    workState.connection.networkConfig.port,
                    workState.connection.networkConfig.mountpoint,
                    workState.connection.networkConfig.user,
                    workState.connection.networkConfig.secret,
                    workState.connection.networkConfig.nodeType,
                    workState.connection.networkConfig.coordSystem);
            NtripManager.getInstance().start();
            // Auto-connect is turned on so the saved settings are reused.
            CorsParamConfig.getInstance().setAutoConnect(true);
            strRoverMode = "pda";
        }

        // 创建要发送的命令
        CommandItem commandItem = new CommandItem();
        // responseHeader is the reply prefix matched for this command. Both items use the same
        // send and wait settings.
        commandItem.command = strCommand;
        commandItem.responseHeader = "<roverlink";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        commandList.add(commandItem);

        // 设置接收机为移动站模式
        CommandItem roverModeItem = new CommandItem();
        // This gives "mode rover cors" or "mode rover pda", matching the branch taken above.
        roverModeItem.command = TextFormat.format2("mode rover %s", strRoverMode);
        roverModeItem.responseHeader = "<mode-rover";
        roverModeItem.sendMode = 3;
        roverModeItem.waitMode = 9;
        roverModeItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        commandList.add(roverModeItem);

        // 如果连接了设备，将工作状态复制到设备配置
        if (DeviceConnectionManager.getInstance().isConnected()) {
            // Copying back into the shared state here is what lets updateView lock the controls
            // and show the Stop button after the batch.
            AppContext2.getInstance().workState.copyFrom(workState);
        }

        // 发送命令并显示等待界面
        CommandResponseHandler.getInstance().replaceItems(commandList);
        CustomCommandWaittingLayout waittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
        waittingLayout.setOnCommandListener(commandWaitListener);
        waittingLayout.start();
    }

    /**
     * 停止连接 CORS
     */
    private void stopConnect() {
        // 断开连接并更新设备配置
        if (DeviceConnectionManager.getInstance().isConnected()) {
            // Clears the work mode in the shared state first and refreshes at once, so the
            // controls unlock before the receiver answers. With no device connected, only the
            // command is sent.
            ReceiverProfile workState = new ReceiverProfile();
            workState.copyFrom(AppContext2.getInstance().workState);
            workState.workMode = WorkMode2.NULL;

            AppContext2.getInstance().workState.copyFrom(workState);

            updateView();
        }

        // 发送命令并显示等待界面
        ArrayList<CommandItem> commandList = new ArrayList<>();

        // 创建停止 CORS 连接的命令
        CommandItem commandItem = new CommandItem();
        // One "mode idle" command returns the receiver to idle.
        commandItem.command = "mode idle";
        commandItem.responseHeader = "<mode-idle";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        commandList.add(commandItem);

        CommandResponseHandler.getInstance().replaceItems(commandList);
        CustomCommandWaittingLayout waittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
        waittingLayout.setOnCommandListener(commandWaitListener);
        // Unlike startConnect, this calls startWithClose(false) rather than start.
        waittingLayout.startWithClose(false);
    }

    /**
     * 根据当前配置更新视图
     */
    private void updateView() {
        // 检查当前连接状态
        ReceiverProfile workState = AppContext2.getInstance().workState;
        // Each refresh overwrites networkConfig with the saved CorsParamConfig, so handheld-mode
        // values always come from the saved configuration.
        workState.connection.networkConfig.copyFrom(CorsParamConfig.getInstance());

        // True means idle, so the settings stay editable. False means a Tersus CORS rover session
        // is active, so the controls lock and the Stop button and gauge show.
        boolean isEnable = true;

        if (AppContext2.getInstance().workState.connection.linkType == DataLinkType.Network) {
            // 移动网络模式
            ((RadioButton) findViewById(R.id.radioButton_Network)).setChecked(true);

            if (workState.connection.defaultRadio.mode == NtripConnectType.CMCC_TERSUS) {
                if (workState.workMode == WorkMode2.Rover) {
                    isEnable = false;
                }
            }

            ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataType)).selectById(workState.connection.defaultRadio.nodeType.getCode());
            ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_SystemType)).selectById(workState.connection.defaultRadio.coordSystem.getCode());
            setViewText(R.id.editText_DateTime, workState.connection.defaultRadio.expireDate);

            // The residual field shows "∞" in both modes.
            setViewText(R.id.editText_Residual, "∞");
            setViewVisibility(R.id.button_Detail, View.VISIBLE);
            setViewVisibility(R.id.textView_Prompt, View.VISIBLE);

        } else {
            // 手簿网络模式
            ((RadioButton) findViewById(R.id.radioButton_Bluetooth)).setChecked(true);

            // The else branch covers every link type other than Network, but only ExtendSource can
            // lock the controls. Any other link type leaves them enabled.
            if (AppContext2.getInstance().workState.connection.linkType == DataLinkType.ExtendSource) {
                if (workState.connection.networkConfig.mode == NtripConnectType.CORS_CONNECT_MODE_CMCC_TERSUS) {
                    if (workState.workMode == WorkMode2.Rover) {
                        isEnable = false;
                    }
                }
            }

            ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataType)).selectById(workState.connection.networkConfig.nodeType.getCode());
            ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_SystemType)).selectById(workState.connection.networkConfig.coordSystem.getCode());
            String strExpireDate = NtripSdkManager.getExpireDate();
            setViewText(R.id.editText_DateTime, strExpireDate);

            setViewText(R.id.editText_Residual, "∞");
            setViewVisibility(R.id.button_Detail, View.GONE);
            setViewVisibility(R.id.textView_Prompt, View.GONE);
        }

        // Each refresh resets the gauge; revByteCount is not reset.
        revPosition = 0;
        ((CustomTimerView) findViewById(R.id.timerView_Rev)).setPosValue(0);

        // The connection choice and both selectors can be changed only while idle.
        setViewEnabled(R.id.radioButton_Network, isEnable);
        setViewEnabled(R.id.radioButton_Bluetooth, isEnable);
        setViewEnabled(R.id.layoutSelect_DataType, isEnable);
        setViewEnabled(R.id.layoutSelect_SystemType, isEnable);
        // Start and Stop are mutually exclusive, and the CORS panel shows only while locked.
        setViewVisibility(R.id.button_Start, isEnable ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.button_Stop, isEnable ? View.GONE : View.VISIBLE);
        setViewVisibility(R.id.linearLayout_Cors, isEnable ? View.GONE : View.VISIBLE);

        // In receiver-network mode the prompt stays visible only while locked; in handheld mode it
        // was already hidden above.
        if (isEnable) {
            setViewVisibility(R.id.textView_Prompt, View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_cors_login);

        initViews();

        // Only the Tersus command type sends devinfo directly to the device and shows the residual
        // field.
        if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_TERSUS) {
            DeviceConnectionManager.getInstance().sendString("devinfo\r\n");
            setViewVisibility(R.id.editText_Residual, View.VISIBLE);
        }

        // Runs after initViews so selectById finds the labels.
        updateView();
    }

    /**
     * 连接状态变化事件
     */
    public void onEventMainThread(ConnectionChangedEvent connectionChangedEvent) {
        // Any connection change posts message 1, which refreshes the view from the shared work
        // state.
        if (null == connectionChangedEvent) {
            return;
        }

        // 连接状态变化，更新视图
        if (null != messageHandler) {
            messageHandler.sendEmptyMessage(1);
        }
    }

    /**
     * 配置事件
     */
    public void onEventMainThread(ConfigEvent configEvent) {
        if (null == configEvent) {
            return;
        }

        // 检查是否有网络错误代码
        if (configEvent.getType() == 1) {
            DelimitedRecord record = new DelimitedRecord();
            record.split(configEvent.getContent(), ",");
            int iErrorCode = 0;

            // Fields 1 to 5 are checked in order, and the first value below 0.0001 (treated as
            // zero) sets the code. For example, "s,1,1,0,1,1" stops at field 3 and gives code 3.
            // If all five are non-zero, the code stays 0.
            if (record.getDouble(1) < 0.0001) {
                // 初始化失败
                iErrorCode = 1;
            } else if (record.getDouble(2) < 0.0001) {
                // SIM卡未就绪
                iErrorCode = 2;
            } else if (record.getDouble(3) < 0.0001) {
                // 注册错误
                iErrorCode = 3;
            } else if (record.getDouble(4) < 0.0001) {
                // 连接失败
                iErrorCode = 4;
            } else if (record.getDouble(5) < 0.0001) {
                // 协议失败
                iErrorCode = 5;
            }

            // 发送错误消息
            Message msg = new Message();
            msg.what = 3;
            Bundle bundle = new Bundle();
            bundle.putInt("ErrorCode", iErrorCode);
            msg.setData(bundle);
            if (null != messageHandler) {
                messageHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 数据事件
     */
    public void onEventMainThread(DataEvent dataEvent) {
        if (null == dataEvent) {
            return;
        }

        // In receiver-network mode only network data counts. In handheld mode only non-network
        // data counts, and only while the event's work mode is Rover.
        boolean isMobileMode = ((RadioButton) findViewById(R.id.radioButton_Network)).isChecked();

        // 检查是否移动网络数据
        if (isMobileMode && !dataEvent.isNetworkData()) {
            return;
        }

        if (!isMobileMode && dataEvent.isNetworkData()) {
            return;
        }

        if (!isMobileMode && (dataEvent.getWorkMode() != WorkMode2.Rover)) {
            return;
        }

        // 更新接收到的数据计数
        if (lastRevTime / 1000 == System.currentTimeMillis() / 1000) {
            revByteCount += dataEvent.getLength();
        } else {
            lastRevTime = System.currentTimeMillis();
            revByteCount = dataEvent.getLength();
        }

        // 更新视图
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("length", dataEvent.getLength());
        bundle.putInt("totalLength", revByteCount);
        msg.what = 2;
        msg.setData(bundle);
        if (null != messageHandler) {
            messageHandler.sendMessage(msg);
        }
    }
}
