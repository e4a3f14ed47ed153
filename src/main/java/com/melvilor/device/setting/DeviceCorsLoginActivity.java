/*
 * Lets the user start or stop a CORS correction stream for a receiver in rover mode. There are two
 * routes: the receiver's own network link (radioButton_Network), or an NtripManager connection
 * that feeds an ExtendSource link (radioButton_Bluetooth). initView fills the selectors and
 * decides which options are visible from the app id and command type, and refreshConnectState then
 * syncs the widgets with the shared workState and the saved CorsParamConfig. startConnect and
 * stopConnect edit a ReceiverProfile copy and build a list of text commands, then either start or
 * stop NtripManager or hand the commands to CommandResponseHandler behind a waiting layout. Worker
 * threads, the waiting layout and event callbacks all report through numbered messages to
 * messageHandler, which makes the UI changes. onCreate turns DeviceConnectionManager local-only
 * mode on, and finish turns it off.
 */
package com.melvilor.device.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.GnssCommandParser;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.device.ntrip.NtripConnection;
import com.melvilor.device.ntrip.NtripCorsClient;
import com.melvilor.device.ntrip.NtripDevice;
import com.melvilor.device.ntrip.NtripManager;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.CorsParamConfig;

import app.device.config.CoordinateSystem;
import app.device.config.DataLinkType;
import app.device.config.NtripConfig;
import app.device.config.RadioSettings;
import app.device.config.ReceiverProfile;
import app.device.config.RtcmNodeType;
import app.device.config.WorkMode2;
import app.device.control.ConnectionChangedEvent;
import app.device.control.DataEvent;
import app.device.control.CountValueEvent;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

/** 连接CORS网络服务 */
public class DeviceCorsLoginActivity extends CommonEventBaseActivity {
  /**
   * Passes the outcome of every command run on this screen to messageHandler: success posts 0,
   * which closes the screen, and failure posts 1, which redraws the connection state.
   * startConnect, stopConnect and messages 17, 30 and 31 all attach this same listener.
   */
  CustomCommandWaittingLayout.WaittingListener commandListener =
      new CustomCommandWaittingLayout.WaittingListener() {
        @Override
        public void onStopped() {}

        @Override
        public void onDismissed(boolean bSuccess) {
          if (null != messageHandler) {
            messageHandler.sendEmptyMessage(bSuccess ? 0 : 1);
          }
        }
      };

  /**
   * Commands held back for the CORS_CONNECT_MODE_CMCC_ALPHA route until message 17 arrives.
   * startConnect and stopConnect reset it to null first so that an old list is not sent again.
   */
  private ArrayList<CommandItem> pendingCommands = null;

  /**
   * Position of the receive bar. It wraps at 8000, the maximum set on timerView_Rev in initView,
   * and refreshConnectState resets it.
   */
  int rxOffset = 0;
  /**
   * Bytes received in the current whole second; onEventMainThread(DataEvent) sets and adds to it,
   * and message 2 shows it.
   */
  int rxTotalLength = 0;
  /**
   * Milliseconds at the first packet of the current second, compared by whole seconds to decide
   * whether rxTotalLength keeps growing.
   */
  long lastRxTime = 0;

  /**
   * Posts the JSON body as UTF-8 and returns the response text from a single read of at most 1024
   * bytes. Any exception leaves the result as "". Both callers then fail in new JSONObject(""),
   * which throws, so they end up in their own catch blocks.
   */
  private String postJson(String url, JSONObject json) {
    String resultStr = "";
    try {
      URL httpUrl = new URL(url);
      HttpURLConnection connection = (HttpURLConnection) httpUrl.openConnection();
      connection.setDoOutput(true);
      connection.setRequestMethod("POST");
      connection.setRequestProperty("Content-Type", "application/json");
      String body = json.toString();
      OutputStream os = connection.getOutputStream();
      byte[] input = body.getBytes("utf-8");
      os.write(input, 0, input.length);
      // HttpURLConnection throws here for an error status of 400 or above, which leads to the
      // empty result.
      InputStream is = connection.getInputStream();
      byte[] buff = new byte[1024];
      int length = is.read(buff);
      resultStr = new String(buff, 0, length);
      os.close();
      connection.disconnect();
    } catch (Exception e) {
    }
    return resultStr;
  }

  /**
   * Runs on the worker thread started by message 19. On success it posts message 20 with the
   * remaining trial count under "times". Any failure, whether a network error, bad JSON or a
   * missing "times" field, posts 9 so that the busy state opened before the thread started is
   * cleared.
   */
  private void checkCorsTrial() {
    try {
      String serial = DeviceCommandBase.getInstance().deviceInfo.serialNumber;
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("serial_number", serial);
      // Query endpoint; applyCorsTrial posts to the update endpoint on the same server with the
      // same serial_number body.
      String resultStr = postJson("http://203.0.113.10:30004/api/public/select/cors_trial", jsonObject);
      jsonObject = new JSONObject(resultStr);
      int times = jsonObject.getInt("times");
      Message msg = new Message();
      Bundle bundle = new Bundle();
      bundle.putInt("times", times);
      msg.what = 20;
      msg.setData(bundle);
      if (null != messageHandler) {
        messageHandler.sendMessage(msg);
      }
    } catch (Exception e) {
      messageHandler.sendEmptyMessage(9);
      e.printStackTrace();
    }
  }

  /**
   * Builds the widgets once, before refreshConnectState runs. Listeners on both radios are
   * attached before any radio is checked, so the setChecked(true) further down already runs the
   * Bluetooth listener. The visibility block at the end runs after that and overrides the selector
   * visibility the listener chose.
   */
  private void initView() {
    // 上次是否自动连接
    {
      CustomCheckButton checkButton = (CustomCheckButton) findViewById(R.id.checkButton_Auto);
      // The auto-connect box reads the saved flag, and each toggle writes it back and saves it at
      // once, without waiting for Start.
      checkButton.setChecked(CorsParamConfig.getInstance().isAutoConnect());
      checkButton.setOnCheckedChangeListener(
          new CustomCheckButton.CheckedChangeListener() {

            @Override
            public void onCheckedChanged(Button btn, boolean isCheck) {
              CorsParamConfig.getInstance().setAutoConnect(isCheck);
              CorsParamConfig.getInstance().saveDefault();
            }
          });
    }

    // Only trial-capable apps show the register and try buttons. The row with the trial count
    // (linearLayout_Try) appears later, when message 20 arrives.
    if (AppUtils.getAppId().supportsCorsTrial()) {
      NtripDevice.refreshExpireDate();
      setViewVisibility(R.id.button_Register, View.VISIBLE);
      bindClickListener(
          R.id.button_Register,
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Intent intent = new Intent(DeviceCorsLoginActivity.this, DeviceCorsRegisterActivity.class);
              startActivity(intent);
            }
          });

      bindClickListener(
          R.id.button_Try,
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              applyCorsTrial();
            }
          });
    }

    // 截止角
    {
      CustomTextViewLayoutSelectEdit editText = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_CutAngle);
      // Preset cut-angle choices. The field is filled from roverSetting.precision and made visible
      // only for device-id apps whose command set reports hasCutAngle. startConnect writes a
      // visible value back.
      editText.addLabelArray(new String[] {"1", "2", "3", "5", "10", "15", "20", "25", "30", "35", "40", "45"});
      if (AppUtils.getAppId().usesCorsDeviceId()) {
        setViewVisibility(R.id.editText_DeviceId, View.VISIBLE);
        setViewText(R.id.editText_DeviceId, NtripConnection.getDeviceSn());

        NtripConnection.refreshExpireTime();

        if (DeviceCommand2.getInstance().hasCutAngle()) {
          editText.setText(
              TextFormat.formatInt(DeviceCommandBase.getInstance().workState.roverSetting.precision));
          editText.setVisibility(View.VISIBLE);
        }
      }
    }

    // 网络
    RadioButton radioButtonNetwork = (RadioButton) findViewById(R.id.radioButton_Network);
    // Checking the network route hides the auto-connect box and the CORS account area, because the
    // receiver's own link needs no account. It shows the expiry time stored in the network config,
    // and cloud-CORS apps also hide both selectors.
    radioButtonNetwork.setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {

          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (isChecked) {
              if (AppUtils.getAppId().usesCloudCors()) {
                setViewVisibility(
                    R.id.layoutSelect_DataType,
                    View.GONE);

                setViewVisibility(R.id.layoutSelect_SystemType, View.GONE);
              }

              {
                setViewVisibility(R.id.checkButton_Auto, View.GONE);
                setViewVisibility(R.id.linearLayout_Cors, View.GONE);
              }
              {
                CustomTextViewLayoutSelect selectView =
                    (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataType);
                selectView.selectById(
                    DeviceCommandBase.getInstance().workState.connection.networkConfig.dataType.getCode());
              }
              {
                CustomTextViewLayoutSelect selectView =
                    (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_SystemType);
                selectView.selectById(
                    DeviceCommandBase.getInstance().workState.connection.networkConfig.systemType.getCode());
              }
              setViewText(
                  R.id.editText_DateTime,
                  DeviceCommandBase.getInstance().workState.connection.networkConfig.expireTime);
            }
          }
        });
    // Network option rules: cloud-CORS apps keep it only when Network is among the rover link
    // types and the command type is TX. Built-in CORS, ALPHA and ZKZT command types need only
    // Network among the rover link types. Every other case hides it.
    if (AppUtils.getAppId().usesCloudCors()) {
      if (!(DeviceCommandBase.getInstance().getLinkTypes(WorkMode2.Rover).contains(DataLinkType.Network)
          && DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_TX)) {
        radioButtonNetwork.setVisibility(View.GONE);
      }
    } else if (DeviceCommand2.getInstance().getType().isBuiltinCors()
        || DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ALPHA
        || DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ZKZT) {
      if (!DeviceCommandBase.getInstance()
          .getLinkTypes(WorkMode2.Rover)
          .contains(DataLinkType.Network)) {
        radioButtonNetwork.setVisibility(View.GONE);
      }
    } else {
      radioButtonNetwork.setVisibility(View.GONE);
    }

    // 蓝牙
    RadioButton radioButtonBt = (RadioButton) findViewById(R.id.radioButton_Bluetooth);
    // Checking the Bluetooth route shows the CORS account area and the NtripManager device info.
    // Device-id apps are the only ones that hide the auto-connect box here, and cloud-CORS apps
    // show the selectors (the data type is hidden for JALREZA_KPL).
    radioButtonBt.setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {

          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (isChecked) {
              if (AppUtils.getAppId().usesCloudCors()) {
                setViewVisibility(
                    R.id.layoutSelect_DataType,
                    AppUtils.getAppId() != AppId.APP_ID_SURVEY_JALREZA_KPL
                        ? View.VISIBLE
                        : View.GONE);
                setViewVisibility(R.id.layoutSelect_SystemType, View.VISIBLE);
              }
              {
                setViewVisibility(
                    R.id.checkButton_Auto,
                    !AppUtils.getAppId().usesCorsDeviceId()
                        ? View.VISIBLE
                        : View.GONE);
                setViewVisibility(R.id.linearLayout_Cors, View.VISIBLE);
              }
              {
                CustomTextViewLayoutSelect selectView =
                    (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataType);
                selectView.selectById(
                    DeviceCommandBase.getInstance().workState.connection.networkConfig.dataType.getCode());
              }
              {
                CustomTextViewLayoutSelect selectView =
                    (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_SystemType);
                selectView.selectById(
                    DeviceCommandBase.getInstance().workState.connection.networkConfig.systemType.getCode());
              }
              setViewText(
                  R.id.editText_DateTime,
                  NtripManager.getInstance().getDeviceInfo());
            }
          }
        });

    // A built-in CORS command type removes the NtripManager route, and TX keeps it only when
    // GnssCommandParser is supported.
    if (DeviceCommand2.getInstance().getType().isBuiltinCors()) {
      radioButtonBt.setVisibility(View.GONE);
    } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_TX) {
      if (!GnssCommandParser.isSupported()) radioButtonBt.setVisibility(View.GONE);
    }

    if (AppUtils.getAppId().hidesCorsDateTime()) {
      setViewVisibility(R.id.editText_DateTime, View.GONE);
    }

    // With the network option gone, Bluetooth is checked so that one route is selected. This also
    // triggers its listener.
    if (getViewVisibility(R.id.radioButton_Network) == View.GONE) {
      radioButtonBt.setChecked(true);
    }

    // The radio group is shown only when both routes are offered. This reads the visibility set
    // just above, so it must stay after both visibility blocks.
    setViewVisibility(
        R.id.radioGroup_Setting,
        getViewVisibility(R.id.radioButton_Network) == View.VISIBLE
                && getViewVisibility(R.id.radioButton_Bluetooth) == View.VISIBLE
            ? View.VISIBLE
            : View.GONE);

    // 接收数据bar
    {
      CustomTimerView timerView = (CustomTimerView) findViewById(R.id.timerView_Rev);
      timerView.setMode(99);
      // 8000 is the wrap point used for rxOffset in message 2.
      timerView.setMaxValue(8000);
    }

    // listeners
    {
      bindClickListener(
          R.id.button_Start,
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              startConnect();
            }
          });

      bindClickListener(
          R.id.button_Stop,
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              stopConnect();
            }
          });
    }

    // 网络数据类型
    {
      CustomTextViewLayoutSelect selectView =
          (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataType);
      // Each label is stored with its RtcmNodeType code, so selectById and getSelectedId convert
      // to and from the enum through fromCode. Five labels are added, so default index 4 selects
      // TYPE_NODE_11.
      selectView.addLabelWithId(
          RtcmNodeType.TYPE_NODE_1.getDescription(),
          RtcmNodeType.TYPE_NODE_1.getCode());
      selectView.addLabelWithId(
          RtcmNodeType.TYPE_NODE_9.getDescription(),
          RtcmNodeType.TYPE_NODE_9.getCode());
      selectView.addLabelWithId(
          RtcmNodeType.TYPE_NODE_3.getDescription(),
          RtcmNodeType.TYPE_NODE_3.getCode());
      selectView.addLabelWithId(
          RtcmNodeType.TYPE_NODE_4.getDescription(),
          RtcmNodeType.TYPE_NODE_4.getCode());
      selectView.addLabelWithId(
          RtcmNodeType.TYPE_NODE_11.getDescription(),
          RtcmNodeType.TYPE_NODE_11.getCode());
      selectView.setDefaultIndex(4);
    }

    // 坐标系统
    {
      CustomTextViewLayoutSelect selectView =
          (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_SystemType);
      // TYPE_CGCS2000_2 is offered only to cloud-CORS apps other than JALREZA_KPL, or to CMCC-fix
      // apps. Default index 0 is TYPE_CGCS2000.
      selectView.addLabelWithId(
          CoordinateSystem.TYPE_CGCS2000.getName(),
          CoordinateSystem.TYPE_CGCS2000.getCode());
      selectView.addLabelWithId(
          CoordinateSystem.TYPE_WGS84.getName(), CoordinateSystem.TYPE_WGS84.getCode());
      selectView.addLabelWithId(
          CoordinateSystem.TYPE_ITRF2008.getName(),
          CoordinateSystem.TYPE_ITRF2008.getCode());
      if (AppUtils.getAppId().usesCloudCors() && AppUtils.getAppId() != AppId.APP_ID_SURVEY_JALREZA_KPL) {
        selectView.addLabelWithId(
            CoordinateSystem.TYPE_CGCS2000_2.getName(),
            CoordinateSystem.TYPE_CGCS2000_2.getCode());
      } else if (AppUtils.getAppId().usesCmccFixCors()) {
        selectView.addLabelWithId(
            CoordinateSystem.TYPE_CGCS2000_2.getName(),
            CoordinateSystem.TYPE_CGCS2000_2.getCode());
      }
      selectView.setDefaultIndex(0);
    }

    // visibility
    boolean dataTypeVisibility = false;
    boolean systemTypeVisibility = false;

    // First matching branch wins, so order matters: for example, an app that both usesCloudCors
    // and supportsCorsTrial takes the cloud branch. When no branch matches, both selectors stay
    // hidden. startConnect reads a selector only while it is visible.
    if (AppUtils.getAppId().showsAllCorsOptions()) {
      dataTypeVisibility = true;
      systemTypeVisibility = true;
    } else if (AppUtils.getAppId().usesCloudCors()) {
      dataTypeVisibility = AppUtils.getAppId() != AppId.APP_ID_SURVEY_JALREZA_KPL;
      systemTypeVisibility = true;
    } else if (DeviceCommand2.getInstance().getType().isBuiltinCors()) {
      dataTypeVisibility = true;
      systemTypeVisibility = false;
    } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_QUECTEL) {
      dataTypeVisibility = false;
      systemTypeVisibility = false;

      // The Quectel command type also hides the date/time row.
      setViewVisibility(R.id.linearLayout_DateTime, View.GONE);
    } else if (AppUtils.getAppId().usesCorsDeviceId()) {
      dataTypeVisibility = false;
      systemTypeVisibility = true;
    } else if (AppUtils.getAppId().supportsCorsTrial()) {
      dataTypeVisibility = false;
      systemTypeVisibility = true;
    } else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_PING_GIS) {
      dataTypeVisibility = false;
      systemTypeVisibility = true;
    } else if (AppUtils.getAppId().usesCmccFixCors()) {
      dataTypeVisibility = false;
      systemTypeVisibility = true;
    } else if (AppUtils.getAppId().hidesCorsDateTime()) {
      dataTypeVisibility = false;
      systemTypeVisibility = true;
    }

    setViewVisibility(R.id.layoutSelect_DataType, dataTypeVisibility ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.layoutSelect_SystemType, systemTypeVisibility ? View.VISIBLE : View.GONE);
  }

  /**
   * Applies the chosen route. QXWZ first fetches an account asynchronously. The network route
   * queues receiver commands for each command type. The Bluetooth route configures and starts
   * NtripManager and appends the command set's single-rover commands. The copied profile becomes
   * the live workState before anything is started or sent.
   */
  private void startConnect() {
    // The account result reaches messageHandler as 31, which sends rover commands with that
    // account, or as 18, which only clears the busy state. Posting lets those cases touch views on
    // the handler's thread, whatever thread reports the result.
    if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_QXWZ) {
      onAdjustStateChanged(true);
      NtripCorsClient.getInstance()
          .start(
              new NtripCorsClient.AccountListener() {
                @Override
                public void onAccountResult(boolean bGetAccount, String ip, String userName, String password) {
                  if (bGetAccount) {
                    Bundle bundle = new Bundle();
                    bundle.putString("IP", ip);
                    bundle.putString("User", userName);
                    bundle.putString("Password", password);

                    Message msg = new Message();
                    msg.what = 31;
                    msg.setData(bundle);
                    messageHandler.sendMessage(msg);
                  } else {
                    messageHandler.sendEmptyMessage(18);
                  }
                }
              });
      return;
    }

    pendingCommands = null;
    ArrayList<CommandItem> listCommand = new ArrayList<CommandItem>();

    ReceiverProfile profile = new ReceiverProfile();
    // All changes go to a copy, and workState is replaced in one step further down, after every
    // setting has been gathered.
    profile.copyFrom(DeviceCommandBase.getInstance().workState);

    profile.workMode = WorkMode2.Rover;

    {
      RadioButton radioButtonNetwork = (RadioButton) findViewById(R.id.radioButton_Network);
      if (radioButtonNetwork.isChecked()) {
        profile.connection.linkType = DataLinkType.Network;

        // NETWORK 接口数据源设置
        NtripConfig ntripConfig = profile.connection.networkConfig;
        {
          CustomTextViewLayoutSelect selectView =
              (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataType);
          // A hidden selector leaves the value copied from workState unchanged.
          if (selectView.getVisibility() == View.VISIBLE)
            ntripConfig.dataType = RtcmNodeType.fromCode(selectView.getSelectedId());
        }

        // 选择坐标系统
        {
          CustomTextViewLayoutSelect selectView =
              (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_SystemType);
          if (selectView.getVisibility() == View.VISIBLE)
            ntripConfig.systemType = CoordinateSystem.fromCode(selectView.getSelectedId());
        }

        // Built-in CORS types and types other than TX, ZKZT and ALPHA add no commands. With the
        // Network link the list stays empty, so the screen just closes through finish() at the
        // end.
        if (!DeviceCommand.createDefault().getType().isBuiltinCors()) {
          if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_TX) {
            // 网络差分
            ntripConfig.mode = NtripConnectType.CMCC_JALREZA;

            {
              // responseHeader is the reply prefix expected for the command. SET,MODE,ROVER
              // expects #SET,MODE,ROVER,OK, and the GET items below match only #GET,..., because
              // their replies carry a value instead of OK.
              CommandItem commandItem = new CommandItem();
              commandItem.command = TextFormat.format2("SET,MODE,ROVER");
              commandItem.responseHeader = TextFormat.format2("#%s,OK", commandItem.command);
              commandItem.waitMode = 3;
              commandItem.timeout = 9;
              commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
              listCommand.add(commandItem);
            }
            {
              CommandItem commandItem = new CommandItem();
              commandItem.command = TextFormat.format2("SET,DATALINK,%s", "NETWORK");
              commandItem.responseHeader = TextFormat.format2("#%s,OK", commandItem.command);
              commandItem.waitMode = 3;
              commandItem.timeout = 9;
              commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
              commandItem.description += TextFormat.format2("[%s]", "NETWORK");
              listCommand.add(commandItem);
            }

            {
              CommandItem commandItem = new CommandItem();
              commandItem.command = TextFormat.format2("SET,NETWORK.CONNECTTYPE,CLOUD");
              commandItem.responseHeader = TextFormat.format2("#%s,OK", commandItem.command);
              commandItem.waitMode = 3;
              commandItem.timeout = 9;
              commandItem.description =
                  AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
              listCommand.add(commandItem);
            }

            {
              CommandItem commandItem = new CommandItem();
              commandItem.command = TextFormat.format2("GET,NETWORK.CONNECTTYPE");
              commandItem.responseHeader = TextFormat.format2("#%s", commandItem.command);
              commandItem.waitMode = 3;
              commandItem.timeout = 9;
              commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
              listCommand.add(commandItem);
            }
            {
              CommandItem commandItem = new CommandItem();
              commandItem.command = TextFormat.format2("GET,NETWORK.CLOUD.CORSTIME");
              commandItem.responseHeader = TextFormat.format2("#%s", commandItem.command);
              commandItem.waitMode = 3;
              commandItem.timeout = 9;
              commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
              listCommand.add(commandItem);
            }
          } else if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_ZKZT) {
            // 网络差分
            ntripConfig.mode = NtripConnectType.CMCC_FIX;

            {
              CommandItem commandItem = new CommandItem();
              commandItem.command = TextFormat.format2("SET,DEVICE.SYS_MODE,ROVER");
              commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
              commandItem.waitMode = 3;
              commandItem.timeout = 9;
              commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
              listCommand.add(commandItem);
            }

            {
              CommandItem commandItem = new CommandItem();
              commandItem.command = TextFormat.format2("SET,DEVICE.CUR_DATALINK,%s", "NETWORK");
              commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
              commandItem.waitMode = 3;
              commandItem.timeout = 9;
              commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
              listCommand.add(commandItem);
            }

            // Maps the selected system to the receiver keyword. CGCS2000 is the fallback, covering
            // TYPE_CGCS2000 and any other value.
            String strEpsgName = "CGCS2000";
            if (ntripConfig.systemType == CoordinateSystem.TYPE_CGCS2000_2) strEpsgName = "PART2000";
            else if (ntripConfig.systemType == CoordinateSystem.TYPE_ITRF2008) strEpsgName = "ITRF2008";
            else if (ntripConfig.systemType == CoordinateSystem.TYPE_WGS84) strEpsgName = "WGS84";

            {
              CommandItem commandItem = new CommandItem();
              commandItem.command = TextFormat.format2("SET,FIX.CMCC.%s", strEpsgName);
              commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
              commandItem.waitMode = 3;
              commandItem.timeout = 9;
              commandItem.description = AppUtils.getStringRes(R.string.command_function_set_network_mode);
              listCommand.add(commandItem);
            }
          } else if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_ALPHA) {
            // 网络差分
            ntripConfig.mode = NtripConnectType.CMCC_ALPHA;

            {
              CommandItem commandItem = new CommandItem();
              commandItem.command = TextFormat.format2("SET,DEVICE.SYS_MODE,ROVER");
              commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
              commandItem.waitMode = 3;
              commandItem.timeout = 9;
              commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
              listCommand.add(commandItem);
            }

            {
              CommandItem commandItem = new CommandItem();
              commandItem.command = TextFormat.format2("SET,DEVICE.CUR_DATALINK,%s", "NETWORK");
              commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
              commandItem.waitMode = 3;
              commandItem.timeout = 9;
              commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
              listCommand.add(commandItem);
            }

            {
              CommandItem commandItem = new CommandItem();
              commandItem.command = TextFormat.format2("SET,NETWORK.MODE,%s", "ONECLICKFIX");
              commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
              commandItem.waitMode = 3;
              commandItem.timeout = 9;
              commandItem.description = AppUtils.getStringRes(R.string.command_function_set_network_mode);
              listCommand.add(commandItem);
            }
          }
        }
      } else {
        // Bluetooth route: the mode follows the app id, and the first match wins. If no branch
        // matches, the mode copied from workState is kept.
        profile.connection.linkType = DataLinkType.ExtendSource;

        // 移动站CORS账号登录
        NtripConfig ntripConfig = profile.connection.networkConfig;

        if (AppUtils.getAppId().supportsCorsTrial()) {
          ntripConfig.mode = NtripConnectType.CORS_CONNECT_MODE_CMCC_ALPHA;
        } else if (AppUtils.getAppId().usesCorsDeviceId()) {
          ntripConfig.mode = NtripConnectType.CORS_CONNECT_MODE_CMCC_ALLY_NAV;
        } else if (AppUtils.getAppId().usesCloudCors()) {
          if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP) {
            if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_TX) {
              ntripConfig.mode = NtripConnectType.CORS_CONNECT_MODE_CMCC_JALREZA;
            } else {
              ntripConfig.mode = NtripConnectType.CORS_CONNECT_MODE_CMCC_COLUD_MAP;
            }
          } else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_JALREZA_KPL) {
            ntripConfig.mode = NtripConnectType.CORS_CONNECT_MODE_KPL;
          } else {
            ntripConfig.mode = NtripConnectType.CORS_CONNECT_MODE_CMCC_JALREZA;
          }
        } else if (AppUtils.getAppId().hidesCorsDateTime()) {
          ntripConfig.mode = NtripConnectType.CORS_CONNECT_MODE_KPL;
        } else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_QUECTEL) {
          ntripConfig.mode = NtripConnectType.CORS_CONNECT_MODE_QUECTEL;
        } else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_PING_GIS) {
          ntripConfig.mode = NtripConnectType.CORS_CONNECT_MODE_CMCC_FIX;
        } else if (AppUtils.getAppId().usesCmccFixCors()) {
          ntripConfig.mode = NtripConnectType.CORS_CONNECT_MODE_CMCC_FIX;
        }

        // A visible cut-angle field also switches auto-connect on and saves it. The angle is
        // written to both the profile and the live workState.
        if (getViewVisibility(R.id.editText_CutAngle) == View.VISIBLE) {
          CorsParamConfig.getInstance().setAutoConnect(true);
          CorsParamConfig.getInstance().saveDefault();

          profile.roverSetting.precision = getIntText(R.id.editText_CutAngle);

          DeviceCommandBase.getInstance().workState.roverSetting.precision =
              getIntText(R.id.editText_CutAngle);
        }

        // listCommand is still empty on this route, so the command set's single-rover list becomes
        // the whole queue.
        listCommand.addAll(DeviceCommand2.getInstance().getSingleRoverList());

        // 选择连接类型
        {
          // ntripConfig is the same object as profile.connection.networkConfig. The selections
          // must be read before the save and the connectWithSettings call below, so that both use
          // them.
          CustomTextViewLayoutSelect selectView =
              (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataType);
          if (selectView.getVisibility() == View.VISIBLE)
            profile.connection.networkConfig.dataType = RtcmNodeType.fromCode(selectView.getSelectedId());
        }

        // 选择坐标系统
        {
          CustomTextViewLayoutSelect selectView =
              (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_SystemType);
          if (selectView.getVisibility() == View.VISIBLE)
            profile.connection.networkConfig.systemType =
                CoordinateSystem.fromCode(selectView.getSelectedId());
        }

        // Persists the account and mode. refreshConnectState reloads networkConfig from this saved
        // copy.
        CorsParamConfig.getInstance().copyFrom(ntripConfig);
        CorsParamConfig.getInstance().saveDefault();

        // Only passes the settings to NtripManager; start() below opens the connection once
        // workState holds the new profile.
        NtripManager.getInstance()
            .connectWithSettings(
                ntripConfig.getAccessMode(profile.workMode),
                ntripConfig.address,
                ntripConfig.systemTypeValue,
                ntripConfig.userName,
                ntripConfig.password,
                ntripConfig.dataType.getRtcmName(),
                ntripConfig.dataType,
                ntripConfig.systemType);
      }
    }
    // Commits the profile, so refreshConnectState and the message cases now see the new link type
    // and mode.
    DeviceCommandBase.getInstance().workState.copyFrom(profile);

    // On the CMCC_ALPHA Bluetooth route the commands wait in pendingCommands. A CountValueEvent
    // with count 1 posts 16 + 1 = 17, and that message sends them.
    if ((profile.connection.linkType == DataLinkType.ExtendSource)
        && profile.connection.networkConfig.mode == NtripConnectType.CORS_CONNECT_MODE_CMCC_ALPHA) {
      pendingCommands = listCommand;
      NtripManager.getInstance().start();
    } else {
      if (profile.connection.linkType == DataLinkType.ExtendSource) {
        NtripManager.getInstance().start();
      }
      // Commands go to CommandResponseHandler behind the waiting layout, and commandListener then
      // posts 0 or 1. With no commands the screen closes at once.
      if (listCommand.size() > 0) {
        // 通过配置命令 配置差分类型
        CommandResponseHandler.getInstance().replaceItems(listCommand);

        CustomCommandWaittingLayout commandWaittingLayout =
            (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
        commandWaittingLayout.setOnCommandListener(commandListener);
        commandWaittingLayout.start();
      } else {
        finish();
      }
    }
  }

  /**
   * Undoes the active route. QXWZ stops the account client. The network route sends commands that
   * switch the receiver back from its correction mode. The Bluetooth route clears auto-connect and
   * stops NtripManager.
   */
  private void stopConnect() {
    if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_QXWZ) {
      NtripCorsClient.getInstance().stop();
      refreshConnectState();
      return;
    }

    pendingCommands = null;
    ArrayList<CommandItem> listCommand = new ArrayList<CommandItem>();

    ReceiverProfile profile = new ReceiverProfile();
    profile.copyFrom(DeviceCommandBase.getInstance().workState);

    RadioButton radioButtonNetwork = (RadioButton) findViewById(R.id.radioButton_Network);
    if (radioButtonNetwork.isChecked()) {
      if (!DeviceCommand.createDefault().getType().isBuiltinCors()) {
        if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_TX) {
          // The NTRIP mode is set on the copy only. The copy reaches workState only in the
          // internal-pad case below.
          profile.connection.networkConfig.mode = NtripConnectType.NTRIP;

          {
            CommandItem commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("SET,NETWORK.CONNECTTYPE,LOCAL");
            commandItem.responseHeader = TextFormat.format2("#%s,OK", commandItem.command);
            commandItem.waitMode = 3;
            commandItem.timeout = 9;
            commandItem.description =
                AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
            listCommand.add(commandItem);
          }

          {
            CommandItem commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("GET,NETWORK.CONNECTTYPE");
            commandItem.responseHeader = TextFormat.format2("#%s", commandItem.command);
            commandItem.waitMode = 3;
            commandItem.timeout = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            listCommand.add(commandItem);
          }
        } else if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_ZKZT) {
          {
            CommandItem commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("SET,DEVICE.CUR_DATALINK,%s", "NO_DATALINK");
            commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
            commandItem.waitMode = 3;
            commandItem.timeout = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_network_mode);
            listCommand.add(commandItem);
          }

          {
            CommandItem commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("GET,DEVICE.CUR_DATALINK");
            commandItem.responseHeader = TextFormat.format2("@GNSS,%s", commandItem.command);
            commandItem.waitMode = 3;
            commandItem.timeout = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            listCommand.add(commandItem);
          }
        } else if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_ALPHA) {
          {
            CommandItem commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("SET,NETWORK.MODE,%s", "NTRIP");
            commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
            commandItem.waitMode = 3;
            commandItem.timeout = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_network_mode);
            listCommand.add(commandItem);
          }

          {
            CommandItem commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("GET,NETWORK.MODE");
            commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
            commandItem.waitMode = 3;
            commandItem.timeout = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            listCommand.add(commandItem);
          }
        }
      }

      // For an internal-pad connection the profile is committed and the screen redrawn at once,
      // without waiting for the command results.
      if (DeviceConnectionManager.getInstance().getConnectionType().isInternalPad()) {
        DeviceCommandBase.getInstance().workState.copyFrom(profile);
        this.refreshConnectState();
      }

      // 通过配置命令 配置差分类型
      CommandResponseHandler.getInstance().replaceItems(listCommand);

      CustomCommandWaittingLayout commandWaittingLayout =
          (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
      commandWaittingLayout.setOnCommandListener(commandListener);
      commandWaittingLayout.startWithClose(false);
    } else {
      // 移动站CORS账号断开登录
      CorsParamConfig.getInstance().setAutoConnect(false);
      NtripManager.getInstance().stop();

      refreshConnectState();
    }
  }

  /** 连接状态更新 */
  private void refreshConnectState() {
    // editAbled means idle: when true the widgets can be edited and Start shows, and when false
    // Stop shows. The method also writes the saved CorsParamConfig back into the live
    // networkConfig, so unsaved changes there are replaced.
    boolean editAbled = false;
    RadioSettings radioSettings = DeviceCommandBase.getInstance().workState.connection;
    radioSettings.networkConfig.loadFrom(CorsParamConfig.getInstance());
    // The Bluetooth route is shown when it is offered and the link is ExtendSource, or when the
    // network option is hidden. Otherwise the network route is shown.
    if ((getViewVisibility(R.id.radioButton_Bluetooth) == View.VISIBLE
            && radioSettings.linkType == DataLinkType.ExtendSource)
        || getViewVisibility(R.id.radioButton_Network) == View.GONE) {
      ((RadioButton) findViewById(R.id.radioButton_Bluetooth)).setChecked(true);
      {
        editAbled = true;

        if (radioSettings.linkType == DataLinkType.ExtendSource) {
          // For the listed Bluetooth modes, editing is locked while the NtripManager client is
          // connected. Other modes stay editable.
          if ((radioSettings.networkConfig.mode == NtripConnectType.CORS_CONNECT_MODE_CMCC_ALLY_NAV)
              || (radioSettings.networkConfig.mode == NtripConnectType.CORS_CONNECT_MODE_CMCC_ALPHA)
              || (radioSettings.networkConfig.mode == NtripConnectType.CORS_CONNECT_MODE_CMCC_STONEX)
              || (radioSettings.networkConfig.mode == NtripConnectType.CORS_CONNECT_MODE_CMCC_FIX)
              || (radioSettings.networkConfig.mode == NtripConnectType.CORS_CONNECT_MODE_CMCC_JALREZA)
              || (radioSettings.networkConfig.mode == NtripConnectType.CORS_CONNECT_MODE_CMCC_COLUD_MAP)
              || (radioSettings.networkConfig.mode == NtripConnectType.CORS_CONNECT_MODE_NTRIP_JIEBO)
              || (radioSettings.networkConfig.mode == NtripConnectType.CORS_CONNECT_MODE_KPL)
              || (radioSettings.networkConfig.mode == NtripConnectType.CORS_CONNECT_MODE_QUECTEL)) {
            editAbled = !NtripManager.getInstance().isClientConnected();
          }
        }
      }

      // 选择连接类型
      {
        CustomTextViewLayoutSelect selectView =
            (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataType);
        selectView.selectById(radioSettings.networkConfig.dataType.getCode());
      }

      // 选择坐标系统
      {
        CustomTextViewLayoutSelect selectView =
            (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_SystemType);
        selectView.selectById(radioSettings.networkConfig.systemType.getCode());
      }

      String strInfo = NtripManager.getInstance().getDeviceInfo();

      // QXWZ shows the account client's expiry instead of the NtripManager device info.
      setViewText(
          R.id.editText_DateTime,
          DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_QXWZ
              ? NtripCorsClient.getInstance().getExpiredTime()
              : strInfo);
      setViewText(R.id.editText_Residual, "∞");

    } else {
      ((RadioButton) findViewById(R.id.radioButton_Network)).setChecked(true);
      {
        editAbled = true;
        // On the network route the listed modes count as running while the link is Network and the
        // work mode is Rover, which locks editing.
        if (radioSettings.networkConfig.mode == NtripConnectType.CMCC_TERSUS
            || radioSettings.networkConfig.mode == NtripConnectType.CMCC_HI_TARGET
            || radioSettings.networkConfig.mode == NtripConnectType.CMCC_FIX
            || radioSettings.networkConfig.mode == NtripConnectType.CMCC_JALREZA
            || radioSettings.networkConfig.mode == NtripConnectType.CMCC_ALPHA) {
          if (radioSettings.linkType == DataLinkType.Network
              && DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Rover) editAbled = false;
        }
      }

      // These modes hide selectors the receiver does not take: JALREZA and ALPHA hide both, and
      // FIX hides only the data type. This can differ from what initView chose.
      if (radioSettings.networkConfig.mode == NtripConnectType.CMCC_JALREZA
          || radioSettings.networkConfig.mode == NtripConnectType.CMCC_ALPHA) {
        setViewVisibility(R.id.layoutSelect_DataType, View.GONE);
        setViewVisibility(R.id.layoutSelect_SystemType, View.GONE);
      } else if (radioSettings.networkConfig.mode == NtripConnectType.CMCC_FIX) {
        setViewVisibility(R.id.layoutSelect_DataType, View.GONE);
      }

      // 选择连接类型
      {
        CustomTextViewLayoutSelect selectView =
            (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataType);
        selectView.selectById(radioSettings.networkConfig.dataType.getCode());
      }

      // 选择坐标系统
      {
        CustomTextViewLayoutSelect selectView =
            (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_SystemType);
        selectView.selectById(radioSettings.networkConfig.systemType.getCode());
      }

      setViewText(R.id.editText_DateTime, radioSettings.networkConfig.expireTime);
      setViewText(R.id.editText_Residual, "∞");
    }

    {
      // Each redraw restarts the receive bar at zero.
      rxOffset = 0;
      CustomTimerView timerView = (CustomTimerView) findViewById(R.id.timerView_Rev);
      timerView.setPosValue(0);
    }

    // For QXWZ, the client's active state decides editAbled on either route.
    if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_QXWZ) {
      editAbled = !NtripCorsClient.getInstance().isActive();
    }

    setViewEnabled(R.id.radioButton_Network, editAbled);
    setViewEnabled(R.id.radioButton_Bluetooth, editAbled);
    setViewEnabled(R.id.layoutSelect_DataType, editAbled);
    setViewEnabled(R.id.layoutSelect_SystemType, editAbled);
    setViewEnabled(R.id.editText_CutAngle, editAbled);
    // Start and Stop are mutually exclusive.
    setViewVisibility(R.id.button_Start, editAbled ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.button_Stop, !editAbled ? View.VISIBLE : View.GONE);

    // The CORS account area follows the Bluetooth radio, which message 2 also checks before moving
    // the bar.
    setViewVisibility(
        R.id.linearLayout_Cors, !((RadioButton) findViewById(R.id.radioButton_Bluetooth)).isChecked() ? View.GONE : View.VISIBLE);
  }

  @Override
  public void finish() {
    // Clears the local-only flag set in onCreate. Messages 0 and startConnect both close through
    // finish(), so both reset it.
    DeviceConnectionManager.getInstance().setLocalOnly(false);

    super.finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_device_cors_login);

    // Set before the widgets are built, for the life of this screen, and cleared in finish.
    DeviceConnectionManager.getInstance().setLocalOnly(true);
    initView();

    // Runs after initView because it selects by the ids added there and reads the radio visibility
    // decided there.
    refreshConnectState();
  }

  /**
   * Asks for confirmation, then shows the busy state and posts the serial number on a worker
   * thread. The result comes back as message 21, carrying "status" and, when status is false,
   * "Error". An exception there is only logged.
   */
  private void applyCorsTrial() {
    MessageDialog dialog =
        new MessageDialog(
            this,
            getString(R.string.string_prompt),
            "确定申请兑换一次试用？",
            getString(R.string.button_ok),
            getString(R.string.button_cancel));

    dialog.setListener(
            new MessageDialog.OnDialogButtonListener() {
              @Override
              public void onPositiveClick(View button, DialogInterface dialog, int which) {
                onAdjustStateChanged(true);

                new Thread(
                        new Runnable() {
                          @Override
                          public void run() {
                            try {
                              String serial =
                                  DeviceCommandBase.getInstance().deviceInfo.serialNumber;
                              JSONObject jsonObject = new JSONObject();
                              jsonObject.put("serial_number", serial);
                              String resultStr =
                                  postJson(
                                      "http://203.0.113.10:30004/api/public/update/cors_trial",
                                      jsonObject);
                              jsonObject = new JSONObject(resultStr);
                              boolean status = jsonObject.getBoolean("status");

                              Message msg = new Message();
                              Bundle bundle = new Bundle();
                              bundle.putBoolean("status", status);
                              if (!status) {
                                bundle.putString("Error", jsonObject.getString("Error"));
                              }
                              // Message 21 clears the busy state and shows the outcome; a
                              // successful status also updates the expiry date.
                              msg.what = 21;
                              msg.setData(bundle);

                              if (null != messageHandler) {
                                messageHandler.sendMessage(msg);
                              }
                            } catch (Exception e) {
                              Log.d("debugd", "Exception: " + e.toString());
                            }
                          }
                        })
                    .start();
              }

              @Override
              public void onNegativeClick(View button, DialogInterface dialog, int which) {}
            })
        .showQuietly();
  }

  /**
   * Every numbered message ends up here. The Handler is created with the activity, so the cases
   * run on its thread and can change views. Callers include commandListener, the worker threads,
   * the account callback and the event methods, and codes 16 to 25 come from CountValueEvent
   * counts 0 to 9.
   */
  private Handler messageHandler =
      new Handler() {
        public void handleMessage(Message msg) {
          switch (msg.what) {
            case 0: // finish.
              finish();
              break;

            case 1: // refresh connection state.
              refreshConnectState();
              break;

            case 2: // count value.
            {
              // Returning leaves handleMessage, so the bar only moves while the CORS area is
              // visible.
              if (findViewById(R.id.linearLayout_Cors).getVisibility() != View.VISIBLE) {
                return;
              }
              CustomTimerView timerView = (CustomTimerView) findViewById(R.id.timerView_Rev);
              // Example: rxOffset 7900 plus a 300-byte packet gives 8200, which wraps to 8200 %
              // 8000 = 200.
              rxOffset += msg.getData().getInt("length");
              rxOffset %= 8000;
              timerView.setPosValue(rxOffset);
              // The prompt shows bytes received in the current second, not since the start.
              timerView.setPromptTextString(
                  TextFormat.format2("%dB", msg.getData().getInt("totalLength")));
            }
            break;

            case 9:
              onAdjustStateChanged(false);
              break;

            case 16:
              onAdjustStateChanged(true);
              break;

            case 17:
              onAdjustStateChanged(false);

              // pendingCommands is set only by startConnect on the CMCC_ALPHA Bluetooth route. In
              // other cases this message only clears the busy state.
              if ((null != pendingCommands) && (pendingCommands.size() > 0)) {
                CommandResponseHandler.getInstance().replaceItems(pendingCommands);

                CustomCommandWaittingLayout commandWaittingLayout =
                    (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
                commandWaittingLayout.setOnCommandListener(commandListener);
                commandWaittingLayout.start();
              }
              break;

            case 18:
              onAdjustStateChanged(false);
              break;

            case 19:
              {
                // Trial apps compare the expiry with a date in yyyymmdd form. Removing the dashes
                // from the expiry text makes an eight-digit number, and SoftwareLicense supplies
                // today's date in the same form.
                String strTime = "";
                if (AppUtils.getAppId().supportsCorsTrial()) {
                  strTime = NtripDevice.getExpireDate();
                  int nTime = GeoMath.parseInt(strTime.replace("-", ""));
                  int nDate = SoftwareLicense.getInstance().getCurrentDate();

                  // Only an expiry later than 20000101 moves the comparison date five days ahead,
                  // so an account that expires within five days also triggers the trial check.
                  // Otherwise the expiry is compared with today.
                  if (nTime > 20000101) {
                    Calendar calendar = Calendar.getInstance();
                    // Splits yyyymmdd: year = nDate / 10000, month = (nDate % 10000) / 100 - 1
                    // because Calendar months start at 0, day = nDate % 100, with the time set to
                    // midnight.
                    calendar.set(
                        nDate / 10000,
                        (nDate % 10000) / 100 - 1,
                        nDate % 100,
                        0,
                        0,
                        0);
                    java.util.Date curTime = calendar.getTime();
                    // 5 * 24 * 60 * 60 * 1000 = 432,000,000 ms, which still fits in an int before
                    // it is added to the long.
                    Date date = new Date(curTime.getTime() + 5 * 24 * 60 * 60 * 1000);

                    calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // Converts back to yyyymmdd, adding 1 to the zero-based month.
                    nDate = calendar.get(Calendar.YEAR) * 10000
                        + (calendar.get(Calendar.MONTH) + 1) * 100
                        + calendar.get(Calendar.DAY_OF_MONTH);
                  }
                  // The busy state set here is cleared by message 20, or by 9 when the check
                  // fails.
                  if (nTime < nDate) {
                    DeviceCorsLoginActivity.this.onAdjustStateChanged(true);
                    new Thread(
                        new Runnable() {
                          @Override
                          public void run() {
                            checkCorsTrial();
                          }
                        })
                        .start();
                  }
                } else if (AppUtils.getAppId().usesCorsDeviceId()) {
                  strTime = NtripConnection.getExpireTime();
                  // Device-id apps hide the field when no expiry time is known.
                  setViewVisibility(
                      R.id.editText_DateTime,
                      !strTime.isEmpty() ? View.VISIBLE : View.GONE);
                } else if (AppUtils.getAppId() != AppId.APP_ID_SURVEY_JALREZA_KPL) {
                  strTime = NtripManager.getInstance().getDeviceInfo();
                }
                // JALREZA_KPL falls through every branch with strTime still "", so the field is
                // cleared.
                setViewText(R.id.editText_DateTime, strTime);
              }
              break;
            case 20:
              {
                onAdjustStateChanged(false);
                setViewVisibility(R.id.linearLayout_Try, View.VISIBLE);
                int times = msg.getData().getInt("times", 0);
                setTextResId(R.id.editText_TryCount, times);
                // The Try button stays enabled only while at least one trial remains.
                setViewEnabled(R.id.button_Try, times <= 0 ? false : true);
              }
              break;
            case 21:
              onAdjustStateChanged(false);
              if (msg.getData().getBoolean("status")) {
                showPrompt("兑换成功！");
                NtripDevice.updateExpireDate(true);
              } else showPrompt("兑换失败--" + msg.getData().getString("Error"));
              break;
            case 30:
              {
                // Works on a copy of the live connection settings, so workState is unchanged. The
                // copy describes a COLUD_MAP ExtendSource link with an empty account, and nothing
                // is sent when the command set returns null.
                RadioSettings radioSettings = new RadioSettings();
                radioSettings.copyFrom(DeviceCommandBase.getInstance().workState.connection);
                radioSettings.linkType = DataLinkType.ExtendSource;
                NtripConfig ntripConfig = radioSettings.networkConfig;
                ntripConfig.mode = NtripConnectType.CORS_CONNECT_MODE_CMCC_COLUD_MAP;
                ntripConfig.address = "";
                ntripConfig.userName = "";
                ntripConfig.password = "";

                ArrayList<CommandItem> commands =
                    DeviceCommand2.getInstance()
                        .getRoverCommands(DeviceCommandBase.getInstance().workState.roverSetting, radioSettings);
                if (null != commands) {
                  CommandResponseHandler.getInstance().replaceItems(commands);

                  CustomCommandWaittingLayout commandWaittingLayout =
                      (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
                  commandWaittingLayout.setOnCommandListener(commandListener);
                  commandWaittingLayout.startWithClose(false);
                }
              }
              break;

            case 31:
              {
                onAdjustStateChanged(false);

                RadioSettings radioSettings = new RadioSettings();
                radioSettings.copyFrom(DeviceCommandBase.getInstance().workState.connection);
                radioSettings.linkType = DataLinkType.ExtendSource;
                NtripConfig ntripConfig = radioSettings.networkConfig;
                ntripConfig.mode = NtripConnectType.CORS_CONNECT_MODE_CMCC_COLUD_MAP;

                // The account comes from the QXWZ callback bundle in startConnect.
                ntripConfig.address = msg.getData().getString("IP");
                ntripConfig.userName = msg.getData().getString("User");
                ntripConfig.password = msg.getData().getString("Password");

                // 选择连接类型
                {
                  CustomTextViewLayoutSelect selectView =
                      (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataType);
                  if (selectView.getVisibility() == View.VISIBLE)
                    ntripConfig.dataType = RtcmNodeType.fromCode(selectView.getSelectedId());
                }

                // 选择坐标系统
                {
                  CustomTextViewLayoutSelect selectView =
                      (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_SystemType);
                  if (selectView.getVisibility() == View.VISIBLE)
                    ntripConfig.systemType = CoordinateSystem.fromCode(selectView.getSelectedId());
                }
                // The numeric values are derived after the selectors are read, so they match the
                // chosen types.
                ntripConfig.systemTypeValue = ntripConfig.systemType.getValue();
                ntripConfig.dataTypeValue = ntripConfig.dataType.getCode();

                ArrayList<CommandItem> commands =
                    DeviceCommand2.getInstance()
                        .getRoverCommands(DeviceCommandBase.getInstance().workState.roverSetting, radioSettings);
                if (null != commands) {
                  // 通过配置命令 配置差分类型
                  CommandResponseHandler.getInstance().replaceItems(commands);

                  CustomCommandWaittingLayout commandWaittingLayout =
                      (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
                  commandWaittingLayout.setOnCommandListener(commandListener);
                  commandWaittingLayout.start();
                }
              }
              break;
            default:
              break;
          }
        }
      };

    /**
     * Any connection change triggers a redraw through message 1.
     */
    public void onEventMainThread(ConnectionChangedEvent event) {
        messageHandler.sendEmptyMessage(1);
    }

    public void onEventMainThread(DataEvent rxEvent) {
        // Counts only rover data from the selected source: with the network radio checked only
        // network data counts, and otherwise only non-network data.
        if (null != rxEvent && rxEvent.getWorkMode() == WorkMode2.Rover) {
            RadioButton radioButton = (RadioButton) findViewById(R.id.radioButton_Network);
            if (radioButton.isChecked() && !rxEvent.isNetwork()) {
                return;
            }
            if (!radioButton.isChecked() && rxEvent.isNetwork()) {
                return;
            }

            // Whole-second comparison: lastRxTime 12345 and now 12999 both give 12, so the packet
            // adds to the total. Now 13001 gives 13, so the total restarts at this packet's length
            // and lastRxTime moves to 13001.
            if (lastRxTime / 1000 == System.currentTimeMillis() / 1000) {
                rxTotalLength += rxEvent.getLength();
            } else {
                lastRxTime = System.currentTimeMillis();
                rxTotalLength = rxEvent.getLength();
            }

            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("length", rxEvent.getLength());
            bundle.putInt("totalLength", rxTotalLength);
            msg.what = 2;
            msg.setData(bundle);
            if (null != messageHandler) {
            messageHandler.sendMessage(msg);
          }
      }
    }

    public void onEventMainThread(CountValueEvent event) {
        // Reacts only while this screen is the current activity. Counts below 10 become messages
        // 16 + count; for example, count 1 gives 17, which sends pendingCommands.
        if (null != event && (AppUtils.currentActivity == this))
            if (event.getCount() < 10 && null != messageHandler) {
            messageHandler.sendEmptyMessage(16 + event.getCount());
            }
    }
}
