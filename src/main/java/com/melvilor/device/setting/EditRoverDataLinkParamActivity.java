/*
 * Edits a rover's data-link parameters and returns them to the caller as serialized strings in the
 * result Intent. The parameters cover the network caster, the short-range link held in the
 * Bluetooth-named fields, UHF radio, fixed-link coordinate info and the extended serial port.
 * onCreate reads the link type and work-mode flag, initViews builds every selector and decides
 * which sections show, and loadParamsFromIntent then parses the incoming extras into the widgets.
 * That order matters because loading selects ids among labels and reads visibilities that
 * initViews sets. Select listeners and the two update*Visibility methods keep the visible fields
 * in step with the chosen connect mode and radio protocol, while customRadioFrequencyList decides
 * which frequency table backs the channel list. Pressing OK runs saveParamsToResult, which
 * rebuilds each config from the widgets, sets result code 998 and finishes; helper screens report
 * back through onActivityResult, keyed by the launching view's id.
 */
package com.melvilor.device.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;

import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.InputPasswordActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomPasswordEditText;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.connect.WifiSearchActivity;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.device.ntrip.NtripServerInfo;
import com.melvilor.device.ntrip.NtripServerList;
import com.melvilor.device.ntrip.ServerIPManageActivity;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.software.settings.Station;

import java.util.ArrayList;

import app.device.config.CommandContext;
import app.device.config.CoordinateInfo;
import app.device.config.CoordinateSystem;
import app.device.config.DataLinkType;
import app.device.config.NtripConfig;
import app.device.config.NtripSetting;
import app.device.config.NetworkType;
import app.device.config.PowerLevel2;
import app.device.config.ProtocolInfo;
import app.device.config.RadioConfig2;
import app.device.config.SerialConfig;
import app.device.config.StringPair;
import app.device.config.ThreeFieldSetting;
import app.device.config.WorkMode2;
import app.device.control.ConnectedEvent;

/**
 * Acts as its own click listener for the Default and OK buttons. Apart from the three fields
 * below, all state lives in the views, so reading a value back means querying its widget.
 */
public class EditRoverDataLinkParamActivity extends CommonEventBaseActivity implements OnClickListener {

  /**
   * True when the caller passes WorkModeConfig. It hides the Default button and drops
   * account-requiring modes from the network connect-mode list; onCreate sets it before initViews
   * reads it.
   */
  private boolean workModeConfig = false;
  /**
   * Link kind taken from the DataLinkType extra, None when the extra is absent. initViews uses it
   * to pick which sections to show, so it must be set before initViews runs.
   */
  private DataLinkType linkType = DataLinkType.None;
  /**
   * Frequency table used in place of RadioConfig2.getFrequencies() while non-null. The protocol
   * listener sets it to a fixed 20-entry table for ATK(9600) and back to null for any other
   * protocol; refreshChannelList and the channel listener both index into whichever table is
   * active.
   */
  private double[] customRadioFrequencyList = null;

  /**
   * Wires listeners, fills every selector with its choices and sets the initial section visibility
   * from linkType and device capabilities. It selects nothing from saved data;
   * loadParamsFromIntent does that afterwards, and onConfigurationChanged reruns both on a freshly
   * set layout.
   */
  private void initViews()
  {
    bindClickListener(R.id.button_Default, this);
    bindClickListener(R.id.button_OK, this);

    // The custom input view may be absent from the layout. Text fields are routed to it only when
    // it exists and SettingsStore reports support; otherwise they keep their default input.
    CustomInputView inputView = findViewById(R.id.inputViewCustom);
    if (inputView != null && SettingsStore.getInstance().isSupported()) {
      bindInputView(R.id.editText_IP, inputView);
      bindInputView(R.id.editText_Bluetooth_IP, inputView);
      bindInputView(R.id.editText_Port, inputView);
      bindInputView(R.id.editText_InPort, inputView);
      bindInputView(R.id.editText_OutPort, inputView);
      bindInputView(R.id.editText_ZHD_User, inputView);
      bindInputView(R.id.editText_ZHD_Password, inputView);
      bindInputView(R.id.editText_HUACE_MountPoint, inputView);
      bindInputView(R.id.editText_User, inputView);
      bindInputView(R.id.editText_Password, inputView);
      bindInputView(R.id.editText_APN_Name, inputView);
      bindInputView(R.id.editText_APN_User, inputView);
      bindInputView(R.id.editText_APN_Password, inputView);

      bindInputView(R.id.editText_WIFI_Name, inputView);
      bindInputView(R.id.editText_WIFI_Password, inputView);

      bindInputView(R.id.editText_UHFID, inputView);

      bindInputView(R.id.editText_Bluetooth_Port, inputView);
      bindInputView(R.id.editText_ZHD_Bluetooth_User, inputView);
      bindInputView(R.id.editText_ZHD_Bluetooth_Password, inputView);
      bindInputView(R.id.editText_HUACE_Bluetooth_Mountpoint, inputView);
      bindInputView(R.id.editText_Bluetooth_User, inputView);
      bindInputView(R.id.editText_Bluetooth_Password, inputView);
    }

    CustomTextViewListLayout textViewListLayout_CORS = findViewById(R.id.textViewListLayout_CORS);
    textViewListLayout_CORS.setValueVisibility(View.GONE);

    // Request codes here are the launching view's own id, which onActivityResult uses to tell
    // which field group a returned server belongs to.
    textViewListLayout_CORS.setOnRightClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(EditRoverDataLinkParamActivity.this, ServerIPManageActivity.class);
        startActivityForResult(intent, R.id.textViewListLayout_CORS);
      }
    });

    // 蓝牙地址
    CustomTextViewLayoutSelect layoutSelect_Bluetooth_IP = findViewById(R.id.layoutSelect_Bluetooth_IP);
    layoutSelect_Bluetooth_IP.clear();
    // Every known caster server becomes a label, and the first is preselected when any exist. With
    // an empty list the selector stays empty and updateBluetoothSettingVisibility hides it.
    for (int i = 0; i < NtripServerList.getInstance().getServerCount(); ++i) {
      layoutSelect_Bluetooth_IP.addLabel(NtripServerList.getInstance().getServer(i));
    }
    if (NtripServerList.getInstance().getServerCount() > 0)
      layoutSelect_Bluetooth_IP.selectById(0);

    CustomTextViewListLayout textViewListLayout_BT_CORS = findViewById(R.id.textViewListLayout_Bluetooth_CORS);
    textViewListLayout_BT_CORS.setValueVisibility(View.GONE);
    // Only in height-only mode does the list get a trailing custom entry with id -1, made the
    // default, along with the manage-servers button for this field group.
    if (DeviceCommandBase.getInstance().isHeightOnly()) {
      if (NtripServerList.getInstance().getServerCount() > 0) {
        layoutSelect_Bluetooth_IP.addLabelWithId(getString(R.string.string_custom), -1);
        layoutSelect_Bluetooth_IP.setDefaultIndex(layoutSelect_Bluetooth_IP.size() - 1);

        // Picking a listed server copies the text before '(' into the host field and hides it, so
        // label "srv(x)" gives host "srv". Picking the custom entry, or any label without '('
        // after its first character, shows the host field for manual entry instead.
        layoutSelect_Bluetooth_IP.setSelectListener((clickView, currentText, position) -> {
          if (position >= 0 && currentText.indexOf('(') > 0) {
            setViewText(R.id.editText_Bluetooth_IP, currentText.substring(0, currentText.indexOf('(')));
            setViewVisibility(R.id.editText_Bluetooth_IP, View.GONE);
          } else {
            setViewVisibility(R.id.editText_Bluetooth_IP, View.VISIBLE);
          }
        });
      }

      textViewListLayout_BT_CORS.setOnRightClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(EditRoverDataLinkParamActivity.this, ServerIPManageActivity.class);
          startActivityForResult(intent, R.id.textViewListLayout_Bluetooth_CORS);
        }
      });
    }

    CustomTextViewListLayout linearLayout_APN = findViewById(R.id.linearLayout_APN);
    linearLayout_APN.setValueVisibility(View.GONE);

    linearLayout_APN.setOnRightClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(EditRoverDataLinkParamActivity.this, ApnOperatorManageActivity.class);
        startActivityForResult(intent, R.id.linearLayout_APN);
      }
    });

    CustomCheckButton checkButton_Auto_APN = findViewById(R.id.checkButton_Auto_APN);
    // Checking Auto APN hides the three manual APN fields, and unchecking shows them again. Their
    // text stays in the hidden fields and is still saved.
    checkButton_Auto_APN.setOnCheckedChangeListener((clickView, isChecked) -> {
      setViewVisibility(R.id.editText_APN_Name, isChecked ? View.GONE : View.VISIBLE);
      setViewVisibility(R.id.editText_APN_User, isChecked ? View.GONE : View.VISIBLE);
      setViewVisibility(R.id.editText_APN_Password, isChecked ? View.GONE : View.VISIBLE);
    });

    ThreeFieldSetting threeFieldSetting = DeviceCommandBase.getInstance().workState.connection.defaultRadio.mountInfo;
    // The Auto APN switch appears only when the connection's default radio mount info is enabled.
    // loadParamsFromIntent relies on this visibility to force the loaded active flag to false.
    checkButton_Auto_APN.setVisibility(threeFieldSetting.enabled ? View.VISIBLE : View.GONE);

    setViewVisibility(R.id.linearLayout_NetworkInfo, linkType.isNetworkLink() ? View.VISIBLE : View.GONE);

    // APN settings show only when the device reports APN support and the link is a network link,
    // XLINK or FIXLINK; every other combination hides them.
    setViewVisibility(R.id.linearLayout_Network_APN,
        DeviceCommand2.getInstance().hasApn() ? (linkType.isNetworkLink() || linkType == DataLinkType.XLINK || linkType == DataLinkType.FIXLINK) ? View.VISIBLE : View.GONE : View.GONE);

    // The SIM/Wi-Fi choice is wired only for those same link types, and only when bit 0x02 of
    // CommandContext.flags is set. Once checked, each radio button swaps the APN and Wi-Fi
    // sections so that one of them is visible.
    if (((linkType.isNetworkLink() || linkType == DataLinkType.XLINK || linkType == DataLinkType.FIXLINK)) && (CommandContext.flags & 0x02) > 0) {
      RadioButton radioButton_sim = findViewById(R.id.radio_button_sim);
      RadioButton radioButton_Wifi = findViewById(R.id.radio_button_wifi);
      radioButton_sim.setOnCheckedChangeListener((buttonView, isChecked) -> {
        if (isChecked) {
          setViewVisibility(R.id.linearLayout_Network_APN,
              DeviceCommand2.getInstance().hasApn() ? View.VISIBLE : View.GONE);
          setViewVisibility(R.id.linearLayout_Network_WIFI, View.GONE);
        }
      });
      radioButton_Wifi.setOnCheckedChangeListener((buttonView, isChecked) -> {
        if (isChecked) {
          setViewVisibility(R.id.linearLayout_Network_APN, View.GONE);
          setViewVisibility(R.id.linearLayout_Network_WIFI, View.VISIBLE);
        }
      });

      // When NtripSetting.DEFAULT_NETWORK lacks "GPRS", Wi-Fi is preselected and APN is hidden.
      // Otherwise the network-type row is shown, and saveParamsToResult needs that row visible
      // before it will store TYPE_WIFI.
      if (!NtripSetting.DEFAULT_NETWORK.contains("GPRS")) {
        setCheckedState(R.id.radio_button_wifi, true);
        setViewVisibility(R.id.linearLayout_Network_APN, View.GONE);
      } else {
        setViewVisibility(R.id.linearLayout_NetworkType, View.VISIBLE);
      }

      CustomTextViewListLayout textViewListLayout_WiFi = findViewById(R.id.linearLayout_WIFI);
      textViewListLayout_WiFi.setValueVisibility(View.GONE);

      textViewListLayout_WiFi.setOnRightClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(EditRoverDataLinkParamActivity.this, WifiSearchActivity.class);
          startActivityForResult(intent, R.id.linearLayout_WIFI);
        }
      });
    }

    setViewVisibility(R.id.linearLayout_UhfInfo, linkType.usesRadioLink() ? View.VISIBLE : View.GONE);

    setViewVisibility(R.id.linearLayout_FixLinkInfo, linkType == DataLinkType.FIXLINK ? View.VISIBLE : View.GONE);

    // The radio Default button appears only for a UHF link outside work-mode configuration, and
    // only when isEnabledH() is true.
    setViewVisibility(R.id.button_Default, workModeConfig || !DeviceCommand2.getInstance().isEnabledH() ||
        linkType != DataLinkType.UHF ? View.GONE : View.VISIBLE);

    setViewVisibility(R.id.linearLayout_ExtRadioInfo, linkType == DataLinkType.ExtendSerialPort ? View.VISIBLE : View.GONE);

    setViewVisibility(R.id.linearLayout_BluetoothInfo, linkType == DataLinkType.ExtendSource ? View.VISIBLE : View.GONE);

    CustomTextViewLayoutSelect layoutSelect_Connect_Mode = findViewById(R.id.layoutSelect_Connect_Mode);
    // The listener is attached before the list is filled. It passes the reported position through
    // NtripConnectType.fromIndex and reshows the network fields for that type.
    layoutSelect_Connect_Mode.setSelectListener((clickView, currentText, position) -> updateNetworkSettingVisibility(NtripConnectType.fromIndex(position)));
    layoutSelect_Connect_Mode.clear();
    // Modes come from the device's rover list. In work-mode configuration, modes that need an
    // account are left out.
    for (NtripConnectType connectType : DeviceCommandBase.getInstance().getNtripTypes(WorkMode2.Rover)) {
      if (workModeConfig && connectType.needsAccount())
        continue;
      layoutSelect_Connect_Mode.addLabelWithId(connectType.getDisplayName(), connectType.getIndex());
    }
    // Locked when the caller passes EditConnectMode, or when one or no mode is listed and there is
    // nothing to choose.
    if (getIntent().getBooleanExtra("EditConnectMode", false) || layoutSelect_Connect_Mode.size() <= 1) {
      layoutSelect_Connect_Mode.setEnabled(false);
    }

    CustomTextViewLayoutSelectEdit editText_GGA_Interval = findViewById(R.id.editText_GGA_Interval);
    // Preset GGA upload intervals. The control is hidden on devices without GGA interval support,
    // but saveParamsToResult still reads it.
    editText_GGA_Interval.addLabelArray(new String[] { "1", "2", "3", "5", "10", "15", "20", "25", "30", "60", "120", "180"});
    if (!DeviceCommand2.getInstance().hasGgaUploadInterval()) {
      editText_GGA_Interval.setVisibility(View.GONE);
    }

    CustomTextViewLayoutSelect layoutSelect_Channel = findViewById(R.id.layoutSelect_Channel);

    // On a channel pick, the frequency field gets the active table's entry at that position, to
    // five decimals. The field is shown only when the label is the custom string; negative or
    // out-of-table positions change nothing.
    layoutSelect_Channel.setSelectListener((clickView, currentText, position) -> {
      double[] radioFrequencyList = customRadioFrequencyList == null ? RadioConfig2.getFrequencies() : customRadioFrequencyList;
      if (position >= 0 && position < radioFrequencyList.length) {
        CustomEditTextLayout editText_Frequency = findViewById(R.id.editText_Frequency);
        editText_Frequency.setFormattedValue(radioFrequencyList[position], 5);
        if (currentText.equalsIgnoreCase(getString(R.string.string_custom))) {
          editText_Frequency.setVisibility(View.VISIBLE);
        } else {
          editText_Frequency.setVisibility(View.GONE);
        }
      }
    });

    // customRadioFrequencyList is still null at this point, so the initial list is built from the
    // default table.
    refreshChannelList();

    // A device mode of 0 hides the channel selector and frequency field entirely.
    if (DeviceCommand2.getInstance().getMode() == 0) {
      layoutSelect_Channel.setVisibility(View.GONE);
      setViewVisibility(R.id.editText_Frequency, View.GONE);
    }

    // 通讯协议
    ArrayList<ProtocolInfo> radioProtocolList = DeviceCommandBase.getInstance().getChannelList();
    CustomTextViewLayoutSelect layoutSelect_UhfProtocol = findViewById(R.id.layoutSelect_UhfProtocol);
    // Only protocols with the send flag are offered, labeled by display name with the protocol id
    // as selection id. With none, the selector is hidden, and both loadParamsFromIntent and
    // saveParamsToResult then skip protocol and baud.
    for(int i=0; i<radioProtocolList.size(); ++i) {
      ProtocolInfo radioProtocol = radioProtocolList.get(i);
      if (radioProtocol.hasSendFlag()) {
        layoutSelect_UhfProtocol.addLabelWithId(radioProtocol.getDisplayName(), radioProtocol.getId());
      }
    }
    if (layoutSelect_UhfProtocol.size() < 1) {
      layoutSelect_UhfProtocol.setVisibility(View.GONE);
    }
    // Choosing a protocol looks it up by position for the rover role. An unknown one returns here
    // and leaves the frequency table, baud, FEC and ID controls as they were.
    layoutSelect_UhfProtocol.setSelectListener((clickView, currentText, position) -> {
      ProtocolInfo radioProtocol = DeviceCommandBase.getInstance().findChannel(position, WorkMode2.Rover);
      if (null == radioProtocol) {
        return;
      }

      // 同步配置通讯协议
      if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_SOUTH_SDK) {
        // For this one command type the protocol is sent to the receiver at once, before OK is
        // pressed, as a #SIC SET line ending in CR LF.
        DeviceConnectionManager.getInstance().sendString(StringUtils.format2("#SIC,,SET,UHF.PROTOCOL,%s\r\n", radioProtocol.getDisplayName()));
      }

      double[] radioFrequencyList = null;

      // Only ATK(9600) brings its own 20-entry frequency table; any other protocol leaves the
      // local variable null, meaning the default table.
      if (radioProtocol.getDisplayName().equals("ATK(9600)")) {
        radioFrequencyList = new double[] {
            453.125, 454.125, 455.125, 456.125, 457.125,
            453.625, 454.625, 455.625, 456.625, 457.625,
            453.725, 454.725, 455.725, 456.725, 457.725,
            453.875, 454.875, 455.875, 456.875, 457.875};
      }

      // This is a reference comparison. Picking ATK(9600) always builds a new array and so always
      // rebuilds the channel list, while moving between two other protocols compares null with
      // null and skips the rebuild.
      if (radioFrequencyList != customRadioFrequencyList) {
        customRadioFrequencyList = radioFrequencyList;
        refreshChannelList();
      }

      // The baud list is rebuilt from the protocol's channels, keeping the prior selection unless
      // the protocol's default value is among them. In that case the default entry is tagged with
      // the default string and selected, so with a prior 9600, channels 4800/9600/19200 and
      // default 19200, the selection becomes 19200.
      CustomTextViewLayoutSelect layoutSelect_UhfBaud = findViewById(R.id.layoutSelect_UhfBaud);
      int currentBaudRate = layoutSelect_UhfBaud.getSelectedId();
      layoutSelect_UhfBaud.clear();
      ArrayList<Integer> baudList = radioProtocol.getChannels();
      for(int i=0; i<baudList.size(); ++i) {
        String name = "";
        if (baudList.get(i) == radioProtocol.getChannelIndex()) {
          name += StringUtils.format2("[%s]", getString(R.string.string_default));
          currentBaudRate = radioProtocol.getChannelIndex();
        }
        layoutSelect_UhfBaud.addLabelWithId(StringUtils.formatInt(baudList.get(i)) + name, baudList.get(i));
      }
      layoutSelect_UhfBaud.selectById(currentBaudRate);

      // Hidden when the protocol lists no channels.
      layoutSelect_UhfBaud.setVisibility(baudList.size() < 1 ? View.GONE : View.VISIBLE);

      setViewVisibility(R.id.checkButton_FEC, radioProtocol.isAdvancedEnabled() ? View.VISIBLE : View.GONE);

      // The ID field shows only when bits 8 to 11 of the protocol id are 2 or more. Id 0x0305
      // masks to 0x0300 and shows it, while 0x0105 masks to 0x0100 and hides it;
      // saveParamsToResult writes the label only while the field is visible.
      setViewVisibility(R.id.editText_UHFID, (radioProtocol.getId() & 0x0F00) < 0x0200 ? View.GONE : View.VISIBLE);
    });

    CustomTextViewLayoutSelect layoutSelect_UhfPower = findViewById(R.id.layoutSelect_UhfPower);
    layoutSelect_UhfPower.clear();
    // Power levels are labeled by toString with their code as id, so saving converts the selected
    // id back through PowerLevel2.fromCode.
    ArrayList<PowerLevel2> powerList = DeviceCommandBase.getInstance().getRadioPowerLevels();
    for(int i=0; i<powerList.size(); ++i) {
      PowerLevel2 powerLevel = powerList.get(i);
      layoutSelect_UhfPower.addLabelWithId(powerLevel.toString(), powerLevel.getCode());
    }

    //坐标系
    CustomTextViewLayoutSelect layoutSelect_SystemType = findViewById(R.id.layoutSelect_SystemType);
    layoutSelect_SystemType.clear();
    // Three coordinate systems are offered, each keyed by its code, which is also what loading
    // selects by and saving converts back with fromCode.
    layoutSelect_SystemType.addLabelWithId(CoordinateSystem.TYPE_WGS84.getDisplayName(), CoordinateSystem.TYPE_WGS84.getCode());
    layoutSelect_SystemType.addLabelWithId(CoordinateSystem.TYPE_ITRF2008.getDisplayName(), CoordinateSystem.TYPE_ITRF2008.getCode());
    layoutSelect_SystemType.addLabelWithId(CoordinateSystem.TYPE_CGCS2000.getDisplayName(), CoordinateSystem.TYPE_CGCS2000.getCode());

    CustomTextViewLayoutSelectEdit layoutSelect_ExtPortBaud = findViewById(R.id.layoutSelect_ExtPortBaud);
    // Preset baud rates for the extended serial port; saving reads the chosen value back as an
    // integer.
    layoutSelect_ExtPortBaud.addLabelArray(new String[] { "9600", "19200", "38400", "57600", "115200", "230400"});

    CustomTextViewLayoutSelect layoutSelect_Bluetooth_Connect_Mode = findViewById(R.id.layoutSelect_Bluetooth_Connect_Mode);
    layoutSelect_Bluetooth_Connect_Mode.setSelectListener((clickView, currentText, position) -> updateBluetoothSettingVisibility(NtripConnectType.fromIndex(position)));
    layoutSelect_Bluetooth_Connect_Mode.clear();
    // Short-range modes come from Station's rover list. Unlike the network list, account-requiring
    // modes are skipped whatever workModeConfig is; the lock rule below is the same as for the
    // network selector.
    for (NtripConnectType connectType : Station.getInstance().getAvailableConnectModes(WorkMode2.Rover)) {
      if (connectType.needsAccount())
        continue;

      layoutSelect_Bluetooth_Connect_Mode.addLabelWithId(connectType.getDisplayName(), connectType.getIndex());
    }
    if (getIntent().getBooleanExtra("EditConnectMode", false) || layoutSelect_Bluetooth_Connect_Mode.size() <= 1) {
      layoutSelect_Bluetooth_Connect_Mode.setEnabled(false);
    }
  }

  /**
   * Shows only the fields the chosen short-range connect mode uses. The last group of modes hides
   * the whole settings block, and modes not named leave visibility unchanged.
   */
  private void updateBluetoothSettingVisibility(NtripConnectType connectType) {
    switch(connectType) {
      case CORS_CONNECT_MODE_NTRIP:
        setViewVisibility(R.id.linearLayout_Bluetooth_Setting, View.VISIBLE);
        // In this mode the server selector shows only if servers exist. The host field shows when
        // the selected id is negative (the custom entry, id -1), or, with no selector shown, only
        // in height-only mode.
        setViewVisibility(R.id.layoutSelect_Bluetooth_IP, NtripServerList.getInstance().getServerCount() <= 0 ? View.GONE : View.VISIBLE);
        CustomTextViewLayoutSelect layoutSelect_Bluetooth_IP = findViewById(R.id.layoutSelect_Bluetooth_IP);
        if (layoutSelect_Bluetooth_IP.getVisibility() == View.VISIBLE) {
          setViewVisibility(R.id.editText_Bluetooth_IP, layoutSelect_Bluetooth_IP.getSelectedId() < 0 ? View.VISIBLE : View.GONE);
        } else {
          setViewVisibility(R.id.editText_Bluetooth_IP, DeviceCommandBase.getInstance().isHeightOnly() ? View.VISIBLE : View.GONE);
        }
        setViewVisibility(R.id.editText_Bluetooth_User, View.VISIBLE);
        setViewVisibility(R.id.editText_Bluetooth_Password, View.VISIBLE);
        setViewVisibility(R.id.editText_ZHD_Bluetooth_User, View.GONE);
        setViewVisibility(R.id.editText_ZHD_Bluetooth_Password, View.GONE);
        setViewVisibility(R.id.editText_HUACE_Bluetooth_Mountpoint, View.GONE);
        break;

      // TCP keeps host and port but hides every credential field.
      case CORS_CONNECT_MODE_TCP:
        setViewVisibility(R.id.linearLayout_Bluetooth_Setting, View.VISIBLE);
        setViewVisibility(R.id.editText_Bluetooth_User, View.GONE);
        setViewVisibility(R.id.editText_Bluetooth_Password, View.GONE);
        setViewVisibility(R.id.editText_ZHD_Bluetooth_User, View.GONE);
        setViewVisibility(R.id.editText_ZHD_Bluetooth_Password, View.GONE);
        setViewVisibility(R.id.editText_HUACE_Bluetooth_Mountpoint, View.GONE);
        break;

      // This mode shows the pair fields in place of user and password; saveParamsToResult reads
      // them into mountpoint and user.
      case CORS_CONNECT_MODE_ZHD:
        setViewVisibility(R.id.linearLayout_Bluetooth_Setting, View.VISIBLE);
        setViewVisibility(R.id.editText_Bluetooth_User, View.GONE);
        setViewVisibility(R.id.editText_Bluetooth_Password, View.GONE);
        setViewVisibility(R.id.editText_ZHD_Bluetooth_User, View.VISIBLE);
        setViewVisibility(R.id.editText_ZHD_Bluetooth_Password, View.VISIBLE);
        setViewVisibility(R.id.editText_HUACE_Bluetooth_Mountpoint, View.GONE);
        break;

      // This mode shows one field only, which saveParamsToResult stores into secret.
      case CORS_CONNECT_MODE_HUACE:
        setViewVisibility(R.id.linearLayout_Bluetooth_Setting, View.VISIBLE);
        setViewVisibility(R.id.editText_Bluetooth_User, View.GONE);
        setViewVisibility(R.id.editText_Bluetooth_Password, View.GONE);
        setViewVisibility(R.id.editText_ZHD_Bluetooth_User, View.GONE);
        setViewVisibility(R.id.editText_ZHD_Bluetooth_Password, View.GONE);
        setViewVisibility(R.id.editText_HUACE_Bluetooth_Mountpoint, View.VISIBLE);
        break;

      case CORS_CONNECT_MODE_CMCC_ALLY_NAV:
      case CORS_CONNECT_MODE_NTRIP_ALLYNAV:
      case CORS_CONNECT_MODE_CMCC_ALPHA:
      case CORS_CONNECT_MODE_CMCC_STONEX:
      case CORS_CONNECT_MODE_CMCC_FIX:
      case CORS_CONNECT_MODE_CMCC_SINGULAR:
      case CORS_CONNECT_MODE_CMCC_TERSUS:
      case CORS_CONNECT_MODE_CMCC_JALREZA:
      case CORS_CONNECT_MODE_CMCC_COLUD_MAP:
      case CORS_CONNECT_MODE_NTRIP_JIEBO:
      case CORS_CONNECT_MODE_TERSUS_NET:
      case CORS_CONNECT_MODE_QIANXUN:
      case CORS_CONNECT_MODE_KPL:
      case CORS_CONNECT_MODE_QUECTEL:
        setViewVisibility(R.id.linearLayout_Bluetooth_Setting, View.GONE);
        break;

      default:
        break;
    }
  }

  /**
   * Does the same for the network caster fields. The first group hides the whole block, and each
   * other case shows the port (or the in and out ports) plus the credential fields that mode
   * needs, hiding the rest; any unlisted type falls to the default of port, user and password.
   */
  private void updateNetworkSettingVisibility(NtripConnectType type) {
    switch(type) {
      case NTRIP_ALLYNAV:
      case CMCC_TERSUS:
      case CMCC_JALREZA:
      case CMCC_HI_TARGET:
      case CMCC_ALPHA:
      case CMCC_FIX:
      case QIANXUN:
      case TERSUS_NET:
      case KPL_KWAPPS:
        setViewVisibility(R.id.linearLayout_Setting, View.GONE);
        break;

      // PPP and TCP client use only host and port.
      case PPP:
      case TCP_CLIENT:
        setViewVisibility(R.id.linearLayout_Setting, View.VISIBLE);
        setViewVisibility(R.id.editText_Port, View.VISIBLE);
        setViewVisibility(R.id.editText_InPort, View.GONE);
        setViewVisibility(R.id.editText_OutPort, View.GONE);
        setViewVisibility(R.id.editText_User, View.GONE);
        setViewVisibility(R.id.editText_Password, View.GONE);
        setViewVisibility(R.id.editText_ZHD_User, View.GONE);
        setViewVisibility(R.id.editText_ZHD_Password, View.GONE);
        setViewVisibility(R.id.editText_HUACE_MountPoint, View.GONE);
        break;

      // Auto caster replaces the single port with separate in and out ports.
      case AUTO_CASTER:
        setViewVisibility(R.id.linearLayout_Setting, View.VISIBLE);
        setViewVisibility(R.id.editText_Port, View.GONE);
        setViewVisibility(R.id.editText_InPort, View.VISIBLE);
        setViewVisibility(R.id.editText_OutPort, View.VISIBLE);
        setViewVisibility(R.id.editText_User, View.GONE);
        setViewVisibility(R.id.editText_Password, View.GONE);
        setViewVisibility(R.id.editText_ZHD_User, View.GONE);
        setViewVisibility(R.id.editText_ZHD_Password, View.GONE);
        setViewVisibility(R.id.editText_HUACE_MountPoint, View.GONE);
        break;

      // CUSTOM2 adds the pair fields, saved as mountpoint and user.
      case CUSTOM2:
        setViewVisibility(R.id.linearLayout_Setting, View.VISIBLE);
        setViewVisibility(R.id.editText_Port, View.VISIBLE);
        setViewVisibility(R.id.editText_InPort, View.GONE);
        setViewVisibility(R.id.editText_OutPort, View.GONE);
        setViewVisibility(R.id.editText_User, View.GONE);
        setViewVisibility(R.id.editText_Password, View.GONE);
        setViewVisibility(R.id.editText_ZHD_User, View.VISIBLE);
        setViewVisibility(R.id.editText_ZHD_Password, View.VISIBLE);
        setViewVisibility(R.id.editText_HUACE_MountPoint, View.GONE);
        break;

      // CUSTOM3 adds only the mountpoint field.
      case CUSTOM3:
        setViewVisibility(R.id.linearLayout_Setting, View.VISIBLE);
        setViewVisibility(R.id.editText_Port, View.VISIBLE);
        setViewVisibility(R.id.editText_InPort, View.GONE);
        setViewVisibility(R.id.editText_OutPort, View.GONE);
        setViewVisibility(R.id.editText_User, View.GONE);
        setViewVisibility(R.id.editText_Password, View.GONE);
        setViewVisibility(R.id.editText_ZHD_User, View.GONE);
        setViewVisibility(R.id.editText_ZHD_Password, View.GONE);
        setViewVisibility(R.id.editText_HUACE_MountPoint, View.VISIBLE);
        break;

      default:
        setViewVisibility(R.id.linearLayout_Setting, View.VISIBLE);
        setViewVisibility(R.id.editText_Port, View.VISIBLE);
        setViewVisibility(R.id.editText_InPort, View.GONE);
        setViewVisibility(R.id.editText_OutPort, View.GONE);
        setViewVisibility(R.id.editText_User, View.VISIBLE);
        setViewVisibility(R.id.editText_Password, View.VISIBLE);
        setViewVisibility(R.id.editText_ZHD_User, View.GONE);
        setViewVisibility(R.id.editText_ZHD_Password, View.GONE);
        setViewVisibility(R.id.editText_HUACE_MountPoint, View.GONE);
        break;
    }
  }

  /**
   * Rebuilds the channel selector from the device's channel range or from the active frequency
   * table, then restores the prior selection. If getMode() > 0, ids run from getCount() to
   * getMode() inclusive, so count 1 and mode 8 give eight entries, 1 to 8. If getCount() is 0, the
   * last table row becomes the custom entry; otherwise labels are numbered from 1 while ids stay
   * 0-based.
   */
  private void refreshChannelList() {
    CustomTextViewLayoutSelect layoutSelect_Channel = findViewById(R.id.layoutSelect_Channel);
    // The selection is read before clear() so it can be restored once the labels change.
    int channelIndex = layoutSelect_Channel.getSelectedId();
    double[] radioFrequencyList = customRadioFrequencyList == null ? RadioConfig2.getFrequencies() : customRadioFrequencyList;

    layoutSelect_Channel.clear();

    if (DeviceCommand2.getInstance().getMode() > 0) {
      for (int i = DeviceCommand2.getInstance().getCount(); i <= DeviceCommand2.getInstance().getMode(); ++i) {
        layoutSelect_Channel.addLabelWithId(StringUtils.formatInt(i), i);
      }
    } else if (DeviceCommand2.getInstance().getCount() == 0) {
      // Every row but the last gets an index label, with its frequency in brackets unless legacy
      // mode is on, and the last row is always the custom entry. A 5-row table gives ids 0 to 3
      // plus custom at 4.
      for (int i = 0; i < radioFrequencyList.length - 1; i++) {
        if (RadioConfig2.isLegacyMode()) {
          layoutSelect_Channel.addLabelWithId(StringUtils.formatInt(i), i);
        } else {
          layoutSelect_Channel.addLabelWithId(StringUtils.format2("%d[%s]", i, StringUtils.formatDecimals(radioFrequencyList[i], 5, true)), i);
        }
      }

      layoutSelect_Channel.addLabelWithId(getString(R.string.string_custom), radioFrequencyList.length - 1);
    } else {
      for (int i = 0; i < radioFrequencyList.length; i++) {
        // Here the last row becomes the custom entry only when the device is not in RTCM output;
        // otherwise it is listed like the others. Labels add 1, so id 0 shows as "1".
        if (i == radioFrequencyList.length - 1 && !DeviceCommandBase.getInstance().isRtcmOutput()) {
          layoutSelect_Channel.addLabelWithId(getString(R.string.string_custom), i);
        } else {
          if (RadioConfig2.isLegacyMode()) {
            layoutSelect_Channel.addLabelWithId(StringUtils.formatInt(i + 1), i);
          } else {
            layoutSelect_Channel.addLabelWithId(StringUtils.format2("%d[%s]", i + 1, StringUtils.formatDecimals(radioFrequencyList[i], 5, true)), i);
          }
        }
      }
    }
    // The last table index is the default whichever branch ran.
    layoutSelect_Channel.setDefaultIndex(radioFrequencyList.length - 1);

    // A selection past the end of a shorter table is clamped, so id 30 with a 20-row table becomes
    // 19. A negative id selects nothing and leaves the frequency field alone.
    if (channelIndex >= radioFrequencyList.length) {
      channelIndex = radioFrequencyList.length - 1;
    }

    CustomEditTextLayout editText_Frequency = findViewById(R.id.editText_Frequency);
    if (channelIndex >= 0) {
      layoutSelect_Channel.selectById(channelIndex);
      editText_Frequency.setFormattedValue(radioFrequencyList[channelIndex], 5);
    }
  }

  /**
   * Parses each serialized extra into a config object and copies its fields into the widgets.
   * Absent extras reach the parse methods as null. Several widgets are written only while visible,
   * so initViews must run first.
   */
  private void loadParamsFromIntent()
  {
    Intent intent = getIntent();

    // DisabledAddress locks the short-range host and port so that only the credentials can change.
    if (intent.getBooleanExtra("DisabledAddress", false))
    {
      setViewEnabled(R.id.editText_Bluetooth_IP, false);
      setViewEnabled(R.id.editText_Bluetooth_Port, false);
    }

    NtripSetting ntripSetting = new NtripSetting();
    RadioConfig2 radioConfig = new RadioConfig2();
    // The radio config starts from a copy of the connection's protocol config before UHFParam is
    // parsed into it.
    radioConfig.copyFrom(DeviceCommandBase.getInstance().workState.connection.protocolConfig);

    NtripConfig ntripConfig = new NtripConfig();
    SerialConfig extendRadioConfig = new SerialConfig();
    CoordinateInfo coordinateSystemConfig = new CoordinateInfo();
    StringPair connectConfig = new StringPair();


    ntripSetting.parse(getIntent().getStringExtra("NetworkParam"));
    ntripConfig.parse(getIntent().getStringExtra("BluetoothParam"));
    connectConfig.parse(getIntent().getStringExtra("LongBluetoothParam"));
    radioConfig.parse(getIntent().getStringExtra("UHFParam"));
    coordinateSystemConfig.setFromString(getIntent().getStringExtra("FixLinkParam"));
    extendRadioConfig.parseFrom(getIntent().getStringExtra("ExtRadioParam"));

    CustomTextViewLayoutSelect select_connect_mode = findViewById(R.id.layoutSelect_Connect_Mode);
    // Selects the rover connect type parsed from NetworkParam.
    select_connect_mode.selectById(ntripSetting.getConnectType(WorkMode2.Rover).getIndex());


    // NtripEncrypt covers the short-range fields and NetworkNtripEncrypt the network fields, using
    // the bit layout that saveParamsToResult writes. Each bit goes to setPasswordShown on its
    // field; fields sharing a slot, such as the user-like fields on 0x02, read the same bit.
    int nEncrypt = getIntent().getIntExtra("NtripEncrypt", 0);
    int nEncrypt2 = getIntent().getIntExtra("NetworkNtripEncrypt", 0);

    ((CustomPasswordEditText) findViewById(R.id.editText_Bluetooth_Password)).setPasswordShown((nEncrypt & 0x01) > 0);
    ((CustomPasswordEditText) findViewById(R.id.editText_Bluetooth_User)).setPasswordShown((nEncrypt & 0x02) > 0);
    CustomPasswordEditText editText_Bluetooth_IP = findViewById(R.id.editText_Bluetooth_IP);
    editText_Bluetooth_IP.setPasswordShown((nEncrypt & 0x04) > 0);
    // The toggle icon on host and port appears only when Station's channel mask has the matching
    // bit, 0x04 for host and 0x08 for port.
    editText_Bluetooth_IP.setPasswordIconVisible((Station.getInstance().getChannelMask() & 0x04) > 0);
    CustomPasswordEditText editText_Bluetooth_Port = findViewById(R.id.editText_Bluetooth_Port);
    editText_Bluetooth_Port.setPasswordShown((nEncrypt & 0x08) > 0);
    editText_Bluetooth_Port.setPasswordIconVisible((Station.getInstance().getChannelMask() & 0x08) > 0);

    ((CustomPasswordEditText) findViewById(R.id.editText_ZHD_Bluetooth_User)).setPasswordShown((nEncrypt & 0x02) > 0);
    ((CustomPasswordEditText) findViewById(R.id.editText_ZHD_Bluetooth_Password)).setPasswordShown((nEncrypt & 0x01) > 0);
    ((CustomPasswordEditText) findViewById(R.id.editText_HUACE_Bluetooth_Mountpoint)).setPasswordShown((nEncrypt & 0x02) > 0);

    ((CustomPasswordEditText) findViewById(R.id.editText_Password)).setPasswordShown((nEncrypt2 & 0x01) > 0);
    ((CustomPasswordEditText) findViewById(R.id.editText_User)).setPasswordShown((nEncrypt2 & 0x02) > 0);
    CustomPasswordEditText editText_IP = findViewById(R.id.editText_IP);
    editText_IP.setPasswordShown((nEncrypt2 & 0x04) > 0);
    editText_IP.setPasswordIconVisible((Station.getInstance().getChannelMask() & 0x04) > 0);
    CustomPasswordEditText editText_Port = findViewById(R.id.editText_Port);
    editText_Port.setPasswordShown((nEncrypt2 & 0x08) > 0);
    editText_Port.setPasswordIconVisible((Station.getInstance().getChannelMask() & 0x08) > 0);

    ((CustomPasswordEditText) findViewById(R.id.editText_ZHD_User)).setPasswordShown((nEncrypt2 & 0x02) > 0);
    ((CustomPasswordEditText) findViewById(R.id.editText_ZHD_Password)).setPasswordShown((nEncrypt2 & 0x01) > 0);
    ((CustomPasswordEditText) findViewById(R.id.editText_HUACE_MountPoint)).setPasswordShown((nEncrypt2 & 0x02) > 0);

    // 网络参数配置
    setViewText(R.id.editText_IP, ntripSetting.host);
    setViewText(R.id.editText_Port, StringUtils.formatInt(ntripSetting.port));
    setViewText(R.id.editText_InPort, StringUtils.formatInt(ntripSetting.inPort));
    setViewText(R.id.editText_OutPort, StringUtils.formatInt(ntripSetting.outPort));
    setViewText(R.id.editText_User, ntripSetting.user);
    setViewText(R.id.editText_Password, ntripSetting.secret);
    // The pair fields get mountpoint and user, and the single field gets mountpoint, whatever the
    // mode; saveParamsToResult reads them back according to the selected mode.
    setViewText(R.id.editText_ZHD_User, ntripSetting.mountpoint);
    setViewText(R.id.editText_ZHD_Password, ntripSetting.user);
    setViewText(R.id.editText_HUACE_MountPoint, ntripSetting.mountpoint);
    setViewText(R.id.editText_GGA_Interval, StringUtils.formatInt(ntripSetting.maxAge));
    setViewText(R.id.editText_APN_Name, ntripSetting.mountInfo.first);
    setViewText(R.id.editText_APN_User, ntripSetting.mountInfo.second);
    setViewText(R.id.editText_APN_Password, ntripSetting.mountInfo.third);

    setViewText(R.id.editText_WIFI_Name, ntripSetting.serverInfo.wifiName);
    setViewText(R.id.editText_WIFI_Password, ntripSetting.serverInfo.wifiPassword);
    // Any sim type other than TYPE_WIFI checks the SIM button.
    if (ntripSetting.simType == NetworkType.TYPE_WIFI) {
      setCheckedState(R.id.radio_button_wifi, true);
    } else {
      setCheckedState(R.id.radio_button_sim, true);
    }

    CustomCheckButton checkButton_Auto_APN = findViewById(R.id.checkButton_Auto_APN);
    // A hidden Auto APN switch forces active to false before it is applied, so the next save
    // stores false.
    if (checkButton_Auto_APN.getVisibility() == View.GONE) {
      ntripSetting.mountInfo.active = false;
    }
    checkButton_Auto_APN.setChecked(ntripSetting.mountInfo.active);

    CustomTextViewLayoutSelect layoutSelect_Channel = findViewById(R.id.layoutSelect_Channel);
    // Channel ids are stored offset by getCount(). With a count of 1, a stored channelIndex of 3
    // selects id 2, and saving adds the 1 back.
    layoutSelect_Channel.selectById(radioConfig.channelIndex - DeviceCommand2.getInstance().getCount());
    // When getFrequencyOrDefault() differs from getFrequency() by more than 0.00001, no channel is
    // selected (id -1) and the field shows the getFrequencyOrDefault() value.
    if (Math.abs(radioConfig.getFrequencyOrDefault() - radioConfig.getFrequency()) > 1E-5) {
      layoutSelect_Channel.selectById(-1);
      ((CustomEditTextLayout)findViewById(R.id.editText_Frequency)).setFormattedValue(radioConfig.getFrequencyOrDefault(), 5);
    }

    CustomTextViewLayoutSelect layoutSelect_UhfProtocol = findViewById(R.id.layoutSelect_UhfProtocol);
    // Protocol, baud and FEC visibility are restored only when initViews left the protocol
    // selector visible.
    if (layoutSelect_UhfProtocol.getVisibility() == View.VISIBLE) {
      layoutSelect_UhfProtocol.selectById(radioConfig.getProtocolForRole(WorkMode2.Rover).getId());

      CustomTextViewLayoutSelect layoutSelect_UhfBaud = findViewById(R.id.layoutSelect_UhfBaud);
      layoutSelect_UhfBaud.selectById(radioConfig.getChannelForRole(WorkMode2.Rover));

      setViewVisibility(R.id.checkButton_FEC, radioConfig.getProtocolForRole(WorkMode2.Rover).isAdvancedEnabled() ? View.VISIBLE : View.GONE);
    }

    CustomTextViewLayoutSelect layoutSelect_UhfPower = findViewById(R.id.layoutSelect_UhfPower);
    if (layoutSelect_UhfPower.getVisibility() == View.VISIBLE) {
      layoutSelect_UhfPower.selectById(radioConfig.getPower().getCode());
    }

    // FEC is checked exactly when regionCode is 1, and saving maps the check state back to 1 or 0.
    setCheckedState(R.id.checkButton_FEC, radioConfig.regionCode == 1);
    setViewText(R.id.editText_UHFID, radioConfig.label);

    ((CustomTextViewLayoutSelectEdit)findViewById(R.id.layoutSelect_ExtPortBaud)).isValidText(StringUtils.formatInt(extendRadioConfig.baudRate));

    // The coordinate name is written into the layoutSelect_Password view, and saving reads it back
    // from that same view.
    setViewText(R.id.layoutSelect_Password, coordinateSystemConfig.coordinateName);

    ((CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_SystemType)).selectById(coordinateSystemConfig.coordinateSystem.getCode());

    ((CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Bluetooth_Connect_Mode)).selectById(ntripConfig.mode.getIndex());
    ((CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Bluetooth_IP)).isValidText(NtripServerList.getInstance().findByPrefix(ntripConfig.host));

    // The host field is filled even when a listed server is selected, so it holds the stored value
    // if the custom entry is chosen later.
    setViewText(R.id.editText_Bluetooth_IP, ntripConfig.host);
    setViewText(R.id.editText_Bluetooth_Port, StringUtils.formatInt(ntripConfig.port));
    setViewText(R.id.editText_Bluetooth_User, ntripConfig.user);
    setViewText(R.id.editText_Bluetooth_Password, ntripConfig.secret);

    // In the short-range mapping the pair fields hold mountpoint and user, and
    // editText_HUACE_Bluetooth_Mountpoint holds secret, matching how saveParamsToResult reads
    // them.
    setViewText(R.id.editText_ZHD_Bluetooth_User, ntripConfig.mountpoint);
    setViewText(R.id.editText_ZHD_Bluetooth_Password, ntripConfig.user);
    setViewText(R.id.editText_HUACE_Bluetooth_Mountpoint, ntripConfig.secret);
  }

  /**
   * Reads every widget into reparsed or fresh config objects and serializes each with toString
   * under the keys loadParamsFromIntent reads. It then returns them with result code 998. Fields
   * hidden by the current mode are still read, except where a visibility check is shown.
   */
  public void saveParamsToResult()
  {
    NtripSetting ntrip = new NtripSetting();
    // Starts from the incoming NetworkParam, so fields this screen never edits keep their parsed
    // values and only the ones set below are overwritten.
    ntrip.parse(getIntent().getStringExtra("NetworkParam"));
    ntrip.mode = NtripConnectType.fromIndex(((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Connect_Mode)).getSelectedId());
    ntrip.host = this.getTextValue(R.id.editText_IP).trim();
    ntrip.port = this.getIntText(R.id.editText_Port);
    ntrip.inPort = this.getIntText(R.id.editText_InPort);
    ntrip.outPort = this.getIntText(R.id.editText_OutPort);
    if (ntrip.mode == NtripConnectType.CUSTOM2) {
      ntrip.mountpoint = this.getTextValue(R.id.editText_ZHD_User).trim();
      ntrip.user = this.getTextValue(R.id.editText_ZHD_Password).trim();
    } else if (ntrip.mode == NtripConnectType.CUSTOM3) {
      ntrip.mountpoint = this.getTextValue(R.id.editText_HUACE_MountPoint).trim();
    } else {
      ntrip.user = this.getTextValue(R.id.editText_User).trim();
      ntrip.secret = this.getTextValue(R.id.editText_Password).trim();
    }
    // Read even when the interval control is hidden, so maxAge gets whatever that control holds.
    ntrip.maxAge = ((CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_GGA_Interval)).getIntValue();

    ntrip.mountInfo.active = this.getCheckedState(R.id.checkButton_Auto_APN);
    ntrip.mountInfo.first = this.getTextValue(R.id.editText_APN_Name).trim();
    ntrip.mountInfo.second = this.getTextValue(R.id.editText_APN_User).trim();
    ntrip.mountInfo.third = this.getTextValue(R.id.editText_APN_Password).trim();

    ntrip.serverInfo.wifiName = this.getTextValue(R.id.editText_WIFI_Name).trim();
    ntrip.serverInfo.wifiPassword = this.getTextValue(R.id.editText_WIFI_Password).trim();
    // TYPE_WIFI needs the network-type row visible and Wi-Fi checked. A checked Wi-Fi button with
    // the row hidden still saves TYPE_SIM.
    if (getViewVisibility(R.id.linearLayout_NetworkType) == View.VISIBLE && getCheckedState(R.id.radio_button_wifi)) {
      ntrip.simType = NetworkType.TYPE_WIFI;
    } else {
      ntrip.simType = NetworkType.TYPE_SIM;
    }

    // Unlike the network and short-range configs, the radio config is built fresh rather than
    // parsed from UHFParam.
    RadioConfig2 radio = new RadioConfig2();
    // Adds back the getCount() offset removed on load.
    radio.channelIndex = ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Channel)).getSelectedId() +
        DeviceCommand2.getInstance().getCount();
    radio.frequency = ((CustomEditTextLayout) findViewById(R.id.editText_Frequency)).getDoubleValue();

    CustomTextViewLayoutSelect layoutSelect_UhfProtocol = findViewById(R.id.layoutSelect_UhfProtocol);
    if (layoutSelect_UhfProtocol.getVisibility() == View.VISIBLE) {
      radio.channel = layoutSelect_UhfProtocol.getSelectedId();

      CustomTextViewLayoutSelect layoutSelect_UhfBaud = findViewById(R.id.layoutSelect_UhfBaud);
      // A baud id of 0 or less leaves baudRate at the value the fresh config starts with.
      if (layoutSelect_UhfBaud.getSelectedId() > 0) {
        radio.baudRate = layoutSelect_UhfBaud.getSelectedId();
      }
    }

    CustomTextViewLayoutSelect layoutSelect_UhfPower = findViewById(R.id.layoutSelect_UhfPower);
    if (layoutSelect_UhfPower.getVisibility() == View.VISIBLE) {
      radio.power = PowerLevel2.fromCode(layoutSelect_UhfPower.getSelectedId());
    }

    radio.regionCode = getCheckedState(R.id.checkButton_FEC) ? 1 : 0;
    CustomEditTextLayout editText_UHFID = findViewById(R.id.editText_UHFID);
    if (editText_UHFID.getVisibility() == View.VISIBLE) {
      radio.label = editText_UHFID.getText().toString();
    }

    CoordinateInfo coordinateSystemConfig = new CoordinateInfo();
    coordinateSystemConfig.coordinateName = this.getTextValue(R.id.layoutSelect_Password);
    coordinateSystemConfig.coordinateSystem =
        CoordinateSystem.fromCode(((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_SystemType)).getSelectedId());

    SerialConfig extendRadioConfig = new SerialConfig();
    extendRadioConfig.baudRate = ((CustomTextViewLayoutSelectEdit) findViewById(R.id.layoutSelect_ExtPortBaud)).getIntValue();

    // Reparsed from BluetoothParam, so for the modes excluded below the host, port and credentials
    // go back exactly as they arrived.
    NtripConfig ntripConfig = new NtripConfig();
    ntripConfig.parse(this.getIntent().getStringExtra("BluetoothParam"));

    NtripConnectType connectType = NtripConnectType.fromIndex(
        ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Bluetooth_Connect_Mode)).getSelectedId());
    ntripConfig.mode = connectType;
    if (connectType != NtripConnectType.CORS_CONNECT_MODE_CMCC_ALLY_NAV &&
        connectType != NtripConnectType.CORS_CONNECT_MODE_CMCC_ALPHA &&
        connectType != NtripConnectType.CORS_CONNECT_MODE_CMCC_STONEX &&
        connectType != NtripConnectType.CORS_CONNECT_MODE_CMCC_FIX &&
        connectType != NtripConnectType.CORS_CONNECT_MODE_CMCC_SINGULAR &&
        connectType != NtripConnectType.CORS_CONNECT_MODE_CMCC_TERSUS &&
        connectType != NtripConnectType.CORS_CONNECT_MODE_CMCC_JALREZA &&
        connectType != NtripConnectType.CORS_CONNECT_MODE_CMCC_COLUD_MAP &&
        connectType != NtripConnectType.CORS_CONNECT_MODE_KPL &&
        connectType != NtripConnectType.CORS_CONNECT_MODE_QUECTEL &&
        connectType != NtripConnectType.CORS_CONNECT_MODE_NTRIP_JIEBO &&
        connectType != NtripConnectType.CORS_CONNECT_MODE_NTRIP_ALLYNAV
    )
    {
      // When a listed server is in use, the host is the label text before '(', or the whole label
      // when it has none.
      if (getViewVisibility(R.id.layoutSelect_Bluetooth_IP) == View.VISIBLE && getViewVisibility(R.id.editText_Bluetooth_IP) == View.GONE) {
        String str = getTextValue(R.id.layoutSelect_Bluetooth_IP);
        int parenIndex = str.indexOf('(');
        ntripConfig.host = parenIndex >= 0 ? str.substring(0, parenIndex) : str.trim();
      } else {
        ntripConfig.host = this.getTextValue(R.id.editText_Bluetooth_IP).trim();
      }

      ntripConfig.port = this.getIntText(R.id.editText_Bluetooth_Port);
      if (ntripConfig.mode == NtripConnectType.CORS_CONNECT_MODE_ZHD) {
        ntripConfig.mountpoint = this.getTextValue(R.id.editText_ZHD_Bluetooth_User).trim();
        ntripConfig.user = this.getTextValue(R.id.editText_ZHD_Bluetooth_Password).trim();
      } else if (ntripConfig.mode == NtripConnectType.CORS_CONNECT_MODE_HUACE) {
        ntripConfig.secret = this.getTextValue(R.id.editText_HUACE_Bluetooth_Mountpoint).trim();
      } else {
        ntripConfig.user = this.getTextValue(R.id.editText_Bluetooth_User).trim();
        ntripConfig.secret = this.getTextValue(R.id.editText_Bluetooth_Password).trim();
      }
    }

    // Encryption flags: 0x01 password, 0x02 user, 0x04 address, 0x08 port
    CustomPasswordEditText editText_ZHD_Bluetooth_Password = findViewById(R.id.editText_ZHD_Bluetooth_Password);
    // Each bit comes from whichever field of its slot is visible. For the password slot that is
    // the pair password if shown, else the plain one; for the user slot it is the single
    // mountpoint field, else the pair user, else the plain user. Bits are distinct, so += acts as
    // OR: password plus host gives 0x01 + 0x04 = 5.
    CustomPasswordEditText editText_Bluetooth_Password = editText_ZHD_Bluetooth_Password.getVisibility() == View.GONE ? findViewById(R.id.editText_Bluetooth_Password) : editText_ZHD_Bluetooth_Password;

    int nEncrypt = editText_Bluetooth_Password.isPasswordInput() ? 0x01 : 0;

    CustomPasswordEditText editText_HUACE_Bluetooth_Mountpoint = findViewById(R.id.editText_HUACE_Bluetooth_Mountpoint);
    CustomPasswordEditText customPE = editText_HUACE_Bluetooth_Mountpoint.getVisibility() == View.GONE ? findViewById(R.id.editText_ZHD_Bluetooth_User) : editText_HUACE_Bluetooth_Mountpoint;

    CustomPasswordEditText editText_Bluetooth_User = customPE.getVisibility() == View.GONE ? findViewById(R.id.editText_Bluetooth_User) : customPE;
    nEncrypt += editText_Bluetooth_User.isPasswordInput() ? 0x02 : 0x00;

    CustomPasswordEditText editText_Bluetooth_IP = findViewById(R.id.editText_Bluetooth_IP);
    nEncrypt += editText_Bluetooth_IP.isPasswordInput() ? 0x04 : 0x00;

    CustomPasswordEditText editText_Bluetooth_Port = findViewById(R.id.editText_Bluetooth_Port);
    nEncrypt += editText_Bluetooth_Port.isPasswordInput() ? 0x08 : 0x00;

    CustomPasswordEditText editText_ZHD_Password = findViewById(R.id.editText_ZHD_Password);
    // The network mask uses the same slot selection over the network fields.
    CustomPasswordEditText editText_Password = editText_ZHD_Password.getVisibility() == View.GONE ? findViewById(R.id.editText_Password) : editText_ZHD_Password;

    int nEncrypt2 = editText_Password.isPasswordInput() ? 0x01 : 0;

    CustomPasswordEditText editText_HUACE_MountPoint = findViewById(R.id.editText_HUACE_MountPoint);
    CustomPasswordEditText customPE2 = editText_HUACE_MountPoint.getVisibility() == View.GONE ? findViewById(R.id.editText_ZHD_User) : editText_HUACE_MountPoint;

    CustomPasswordEditText editText_User = customPE2.getVisibility() == View.GONE ? findViewById(R.id.editText_User) : customPE2;
    nEncrypt2 += editText_User.isPasswordInput() ? 0x02 : 0;

    CustomPasswordEditText editText_IP = findViewById(R.id.editText_IP);
    nEncrypt2 += editText_IP.isPasswordInput() ? 0x04 : 0x00;

    CustomPasswordEditText editText_Port = findViewById(R.id.editText_Port);
    nEncrypt2 += editText_Port.isPasswordInput() ? 0x08 : 0x00;



    // A new StringPair is serialized here, so LongBluetoothParam goes back as that object's
    // default string rather than the loaded one.
    StringPair connectConfig = new StringPair();


    Intent intent = new Intent();
    intent.putExtra("NetworkParam", ntrip.toString());
    intent.putExtra("BluetoothParam", ntripConfig.toString());
    intent.putExtra("LongBluetoothParam", connectConfig.toString());
    intent.putExtra("UHFParam", radio.toString());

    intent.putExtra("FixLinkParam", coordinateSystemConfig.toString());

    intent.putExtra("ExtRadioParam", extendRadioConfig.toString());

    intent.putExtra("NtripEncrypt", nEncrypt);
    intent.putExtra("NetworkNtripEncrypt", nEncrypt2);

    // Hidden first because finish() returns without closing while this view is visible.
    setViewVisibility(R.id.inputViewCustom, View.GONE);
    setResult(998, intent);
    finish();
  }

  /**
   * A visible custom input view is dismissed instead of closing the screen. A back press therefore
   * first closes the input view, and only a later call finishes.
   */
  @Override
  public void finish() {
    View customView = findViewById(R.id.inputViewCustom);
    if (customView != null && customView.getVisibility() == View.VISIBLE) {
      customView.setVisibility(View.GONE);
      return;
    }

    super.finish();
  }

  /**
   * Request codes are the view ids used by the launching listeners. Result 100 from the radio
   * default screen reapplies the current channel selection, and result 998 with data fills the
   * matching field group.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (100 == resultCode && requestCode == R.id.button_Default) {
      CustomTextViewLayoutSelect layoutSelect_Channel = findViewById(R.id.layoutSelect_Channel);
      layoutSelect_Channel.selectById(layoutSelect_Channel.getSelectedId());
    }

    if (998 == resultCode) {
      if (requestCode == R.id.textViewListLayout_CORS && data != null) {
        NtripServerInfo ntripServerInfo = new NtripServerInfo();
        // The server's masked-options bits drive setPasswordShown with the same layout as the
        // encrypt masks, while icon visibility follows Station's channel mask.
        ntripServerInfo.parse(data.getStringExtra("NtripServerItem"));

        ((CustomPasswordEditText)findViewById(R.id.editText_IP)).setPasswordShown((ntripServerInfo.getMaskedOptions() & 0x04) > 0);
        ((CustomPasswordEditText)findViewById(R.id.editText_IP)).setPasswordIconVisible((Station.getInstance().getChannelMask() & 0x04) > 0);
        ((CustomPasswordEditText)findViewById(R.id.editText_Port)).setPasswordShown((ntripServerInfo.getMaskedOptions() & 0x08) > 0);
        ((CustomPasswordEditText)findViewById(R.id.editText_Port)).setPasswordIconVisible((Station.getInstance().getChannelMask() & 0x08) > 0);

        setViewText(R.id.editText_IP, ntripServerInfo.server);
        setViewText(R.id.editText_Port, StringUtils.formatInt(ntripServerInfo.port));

        // Credentials are replaced only when the chosen server has a non-empty user, so picking a
        // server without one keeps what was typed.
        if (!ntripServerInfo.user.isEmpty()) {
          ((CustomPasswordEditText)findViewById(R.id.editText_Password)).setPasswordShown((ntripServerInfo.getMaskedOptions() & 0x01) > 0);
          ((CustomPasswordEditText)findViewById(R.id.editText_User)).setPasswordShown((ntripServerInfo.getMaskedOptions() & 0x02) > 0);

          setViewText(R.id.editText_User, ntripServerInfo.user);
          setViewText(R.id.editText_Password, ntripServerInfo.password);
        }
      } else if (requestCode == R.id.textViewListLayout_Bluetooth_CORS && data != null) {
        NtripServerInfo ntripServerInfo = new NtripServerInfo();
        ntripServerInfo.parse(data.getStringExtra("NtripServerItem"));

        ((CustomPasswordEditText)findViewById(R.id.editText_Bluetooth_IP)).setPasswordShown((ntripServerInfo.getMaskedOptions() & 0x04) > 0);
        ((CustomPasswordEditText)findViewById(R.id.editText_Bluetooth_IP)).setPasswordIconVisible((Station.getInstance().getChannelMask() & 0x04) > 0);
        ((CustomPasswordEditText)findViewById(R.id.editText_Bluetooth_Port)).setPasswordShown((ntripServerInfo.getMaskedOptions() & 0x08) > 0);
        ((CustomPasswordEditText)findViewById(R.id.editText_Bluetooth_Port)).setPasswordIconVisible((Station.getInstance().getChannelMask() & 0x08) > 0);


        setViewText(R.id.editText_Bluetooth_IP, ntripServerInfo.server);
        setViewText(R.id.editText_Bluetooth_Port, StringUtils.formatInt(ntripServerInfo.port));

        if (!ntripServerInfo.user.isEmpty()) {
          ((CustomPasswordEditText)findViewById(R.id.editText_Bluetooth_Password)).setPasswordShown((ntripServerInfo.getMaskedOptions() & 0x01) > 0);
          ((CustomPasswordEditText)findViewById(R.id.editText_Bluetooth_User)).setPasswordShown((ntripServerInfo.getMaskedOptions() & 0x02) > 0);

          setViewText(R.id.editText_Bluetooth_User, ntripServerInfo.user);
          setViewText(R.id.editText_Bluetooth_Password, ntripServerInfo.password);
        }
      } else if (requestCode == R.id.linearLayout_APN && data != null) {
        // The APN operator item is parsed as a RadioChannelItem, and its description, address and
        // comment fill the APN name, user and password.
        RadioChannelItem radioChannelItem = new RadioChannelItem();
        radioChannelItem.parse(data.getStringExtra("ApnOperatorItem"));

        setViewText(R.id.editText_APN_Name, radioChannelItem.description);
        setViewText(R.id.editText_APN_User, radioChannelItem.address);
        setViewText(R.id.editText_APN_Password, radioChannelItem.comment);
      } else if (requestCode == R.id.linearLayout_WIFI && data != null) {
        // Only the Wi-Fi name comes back; the password field is left as it was.
        setViewText(R.id.editText_WIFI_Name, data.getStringExtra("WifiName"));
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.button_Default:
        // In legacy mode a password screen runs first through a static callback, and only a result
        // of 0 opens the radio default screen for result. The password screen itself is started
        // without a request code.
        if (RadioConfig2.isLegacyMode()) {
          InputPasswordActivity.setPasswordCallback(result -> {
            if (result == 0) {
              Intent intent = new Intent(EditRoverDataLinkParamActivity.this, RadioDefaultSettingActivity.class);
              startActivityForResult(intent, R.id.button_Default);
            }
          });

          Intent intent = new Intent(this, InputPasswordActivity.class);
          startActivity(intent);
        } else {
          Intent intent = new Intent(this, RadioDefaultSettingActivity.class);
          startActivityForResult(intent, R.id.button_Default);
        }
        break;

      case R.id.button_OK:
        saveParamsToResult();
        break;
    }
  }

  /**
   * Rebuilds the whole layout and reloads from the launching Intent, so edits not yet saved are
   * replaced by the incoming values. workModeConfig and linkType keep their field values.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    setContentView(R.layout.activity_rover_datalink_param);

    initViews();
    loadParamsFromIntent();
  }

  /**
   * Both extras are read before initViews, which bases section visibility and list contents on
   * them.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_rover_datalink_param);

    workModeConfig = getIntent().getBooleanExtra("WorkModeConfig", false);

    linkType = DataLinkType.fromCode(getIntent().getIntExtra("DataLinkType", DataLinkType.None.getCode()));

    initViews();
    loadParamsFromIntent();
  }

  /**
   * Rebuilds the channel list on a ConnectedEvent, because its entries come from DeviceCommand2's
   * getMode and getCount and from the active frequency table. A null event is ignored.
   */
  public void onEventMainThread(ConnectedEvent event) {
    if (event == null)
      return;

    refreshChannelList();

  }
}
