/*
 * Lets the user edit a base station's data-link settings: the network caster or TCP link, the
 * built-in UHF radio, the external radio's serial baud rate, and the NTRIP link used over
 * Bluetooth. onCreate reads the link type, and initViews fills every selector, wires the listeners
 * and picks which sections show for that type. loadParamsFromIntent then parses the serialized
 * settings passed in the intent extras into those widgets. The OK button calls returnParamsResult,
 * which reads the widgets back, serializes them into a result intent and finishes. The
 * frequencyTable field is shared by the protocol listener, the channel listener,
 * refreshChannelList and the Default button. It lets a chosen protocol replace the standard
 * frequency list.
 */
package com.melvilor.device.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.RadioButton;

import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.InputPasswordActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomCheckButton.CheckedChangeListener;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomPasswordEditText;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelect.SelectListener;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.connect.WifiSearchActivity;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.device.ntrip.NtripServerInfo;
import com.melvilor.device.ntrip.ServerIPManageActivity;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.software.settings.Station;

import java.util.ArrayList;

import app.device.config.CommandContext;
import app.device.config.DataLinkType;
import app.device.config.NetworkType;
import app.device.config.NtripSetting;
import app.device.config.PowerLevel2;
import app.device.config.ProtocolInfo;
import app.device.config.RadioConfig2;
import app.device.config.SerialConfig;
import app.device.config.StringPair;
import app.device.config.ThreeFieldSetting;
import app.device.config.WorkMode2;
import app.device.config.NtripConfig;
import app.device.control.ConnectedEvent;

/**
 * Handles clicks on its own two buttons, Default and OK. Every other widget gets an anonymous
 * listener in initViews.
 */
public class EditBaseDataLinkParamActivity extends CommonEventBaseActivity implements OnClickListener {
  /**
   * Set from the "WorkModeConfig" extra. When true, the Default radio-settings button stays hidden
   * whatever the link type.
   */
  private boolean workModeConfig = false;
  /**
   * Decides which sections initViews shows: network, UHF, external radio or Bluetooth. A missing
   * "DataLinkType" extra maps the None code back to None.
   */
  private DataLinkType dataLinkType = DataLinkType.None;
  /**
   * Null means the channel list uses RadioConfig2.getFrequencies(). The UHF protocol listener sets
   * it to a protocol-specific array, and the Default button is ignored while it is non-null.
   */
  private double[] frequencyTable = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_base_datalink_param);

    // Both extras must be read before initViews, because the visibility choices made there depend
    // on these two fields.
    this.workModeConfig = getIntent().getBooleanExtra("WorkModeConfig", false);
    this.dataLinkType = DataLinkType.fromCode(
        getIntent().getIntExtra("DataLinkType", DataLinkType.None.getCode()));

    // initViews must run first: loadParamsFromIntent selects entries by id in lists that initViews
    // fills, and it checks visibilities that initViews sets.
    initViews();
    this.loadParamsFromIntent();
  }

  /**
   * Builds the screen state that does not depend on the saved values: selector contents, listeners
   * and section visibility. loadParamsFromIntent later selects values inside the lists built here.
   */
  private void initViews() {
    bindClickListener(R.id.button_Default, this);
    bindClickListener(R.id.button_OK, this);

    final CustomInputView inputView = findViewById(R.id.inputViewCustom);
    // The fields are bound to the custom input view only when the layout contains one and
    // SettingsStore reports support; otherwise they are left unbound to it.
    if (inputView != null && SettingsStore.getInstance().isSupported()) {
      bindInputView(R.id.editText_IP, inputView);
      bindInputView(R.id.editText_Port, inputView);
      bindInputView(R.id.editText_InPort, inputView);
      bindInputView(R.id.editText_OutPort, inputView);
      bindInputView(R.id.editText_ZHD_User, inputView);
      bindInputView(R.id.editText_ZHD_Password, inputView);
      bindInputView(R.id.editText_BaseMountPoint, inputView);
      bindInputView(R.id.editText_HUACE_MountPoint, inputView);
      bindInputView(R.id.editText_BaseUser, inputView);
      bindInputView(R.id.editText_BasePassword, inputView);
      bindInputView(R.id.editText_APN_Name, inputView);
      bindInputView(R.id.editText_APN_User, inputView);
      bindInputView(R.id.editText_APN_Password, inputView);
      bindInputView(R.id.editText_WIFI_Name, inputView);
      bindInputView(R.id.editText_WIFI_Password, inputView);
      bindInputView(R.id.editText_UHFID, inputView);
      bindInputView(R.id.editText_Bluetooth_IP, inputView);
      bindInputView(R.id.editText_Bluetooth_Port, inputView);
      bindInputView(R.id.editText_Bluetooth_BaseUser, inputView);
      bindInputView(R.id.editText_Bluetooth_BasePassword, inputView);
    }

    final CustomTextViewListLayout customTextViewListLayout_CORS_list =
        (CustomTextViewListLayout) findViewById(R.id.textViewListLayout_CORS);
    customTextViewListLayout_CORS_list.setValueVisibility(View.GONE);
    // The right-hand button opens the server list in base mode. The list's own view id is the
    // request code, so onActivityResult knows to fill the network host, port and credential
    // fields.
    customTextViewListLayout_CORS_list.setOnRightClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        final Intent serverManageIntent =
            new Intent(EditBaseDataLinkParamActivity.this, ServerIPManageActivity.class);
        serverManageIntent.putExtra("BaseMode", true);
        startActivityForResult(serverManageIntent, R.id.textViewListLayout_CORS);
      }
    });

    final CustomTextViewListLayout customTextViewListLayout_Bluetooth_CORS_list =
        (CustomTextViewListLayout) findViewById(R.id.textViewListLayout_Bluetooth_CORS);
    customTextViewListLayout_Bluetooth_CORS_list.setValueVisibility(View.GONE);
    // Same server picker as the network CORS list, but its request code routes the result into the
    // Bluetooth host, port, user and password fields.
    customTextViewListLayout_Bluetooth_CORS_list.setOnRightClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        final Intent serverManageIntent =
            new Intent(EditBaseDataLinkParamActivity.this, ServerIPManageActivity.class);
        serverManageIntent.putExtra("BaseMode", true);
        startActivityForResult(serverManageIntent, R.id.textViewListLayout_Bluetooth_CORS);
      }
    });

    // Each section shows or hides only from the link type. Several sections can be visible at once
    // if the type reports more than one capability.
    setViewVisibility(R.id.linearLayout_NetworkInfo, this.dataLinkType.isNetworkLink() ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.linearLayout_UhfInfo, this.dataLinkType.usesRadioLink() ? View.VISIBLE : View.GONE);
    // The Default button needs all three conditions: not opened for work-mode configuration,
    // DeviceCommand2.isEnabledH() true, and a link that uses the radio.
    setViewVisibility(R.id.button_Default,
        !this.workModeConfig && DeviceCommand2.getInstance().isEnabledH()
                && this.dataLinkType.usesRadioLink()
            ? View.VISIBLE
            : View.GONE);
    setViewVisibility(R.id.linearLayout_ExtRadioInfo, this.dataLinkType.isSerialCapable() ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.linearLayout_BluetoothInfo,
        this.dataLinkType == DataLinkType.ExtendSource ? View.VISIBLE : View.GONE);

    final CustomTextViewListLayout customTextViewListLayout_APN =
        (CustomTextViewListLayout) findViewById(R.id.linearLayout_APN);
    customTextViewListLayout_APN.setValueVisibility(View.GONE);
    customTextViewListLayout_APN.setOnRightClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        final Intent apnManageIntent =
            new Intent(EditBaseDataLinkParamActivity.this, ApnOperatorManageActivity.class);

        startActivityForResult(apnManageIntent, R.id.linearLayout_APN);
      }
    });

    final CustomCheckButton customCheckButton_auto_Apn =
        (CustomCheckButton) findViewById(R.id.checkButton_Auto_APN);
    // A checked auto-APN box hides the three manual APN fields. They are still read and returned
    // by returnParamsResult, whatever their visibility.
    customCheckButton_auto_Apn.setOnCheckedChangeListener(new CheckedChangeListener() {

      @Override
      public void onCheckedChanged(Button button, boolean bChecked) {
        setViewVisibility(R.id.editText_APN_Name, bChecked ? View.GONE : View.VISIBLE);
        setViewVisibility(R.id.editText_APN_User, bChecked ? View.GONE : View.VISIBLE);
        setViewVisibility(R.id.editText_APN_Password, bChecked ? View.GONE : View.VISIBLE);
      }
    });

    ThreeFieldSetting apnSetting = DeviceCommandBase.getInstance().workState.connection.defaultRadio.mountInfo;

    // ThreeFieldSetting.enabled is a static flag, so the checkbox shows or hides the same way for
    // every instance. loadParamsFromIntent forces the active state to false while the box is
    // hidden.
    customCheckButton_auto_Apn.setVisibility(ThreeFieldSetting.enabled ? View.VISIBLE : View.GONE);

    setViewVisibility(R.id.linearLayout_Network_APN, DeviceCommand2.getInstance().hasApn() ? View.VISIBLE : View.GONE);

    // Wi-Fi/SIM switching is wired only for network links whose capability flags have bit value 2
    // set. Otherwise neither radio button gets a listener and the Wi-Fi picker is not hooked up.
    if (this.dataLinkType.isNetworkLink() && ((CommandContext.capabilityFlags & 2) > 0)) {
      final RadioButton radioButton_wifi = (RadioButton) findViewById(R.id.radio_button_wifi);
      // Only the checked=true callback acts. Without that guard, the callback fired when this
      // button is unchecked would undo the layout chosen by the SIM button.
      radioButton_wifi.setOnCheckedChangeListener(new OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          if (isChecked) {
            setViewVisibility(R.id.linearLayout_Network_APN, View.GONE);
            setViewVisibility(R.id.linearLayout_Network_WIFI, View.VISIBLE);
          }
        }
      });

      // Without "GPRS" in the default network, Wi-Fi is preselected and APN hidden, and the
      // network-type row keeps its layout visibility. With it, the row is shown, and
      // loadParamsFromIntent then applies the saved SIM/Wi-Fi choice.
      if (!NtripSetting.DEFAULT_NETWORK.contains("GPRS")) {
        setCheckedState(R.id.radio_button_wifi, true);
        setViewVisibility(R.id.linearLayout_Network_APN, View.GONE);
      } else {
        setViewVisibility(R.id.linearLayout_NetworkType, View.VISIBLE);
      }

      final RadioButton radioButton = (RadioButton) findViewById(R.id.radio_button_sim);
      radioButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          if (isChecked) {
            // Returning to SIM re-checks hasApn(), so the APN block comes back only on devices
            // that report APN support.
            setViewVisibility(R.id.linearLayout_Network_APN, DeviceCommand2.getInstance().hasApn() ? View.VISIBLE : View.GONE);
            setViewVisibility(R.id.linearLayout_Network_WIFI, View.GONE);
          }
        }
      });

      final CustomTextViewListLayout customTextViewListLayout_WIFI =
          (CustomTextViewListLayout) findViewById(R.id.linearLayout_WIFI);
      customTextViewListLayout_WIFI.setValueVisibility(View.GONE);
      // The Wi-Fi search result comes back under this list's id, and onActivityResult then copies
      // only the network name into the Wi-Fi name field.
      customTextViewListLayout_WIFI.setOnRightClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          final Intent wifiSearchIntent =
              new Intent(EditBaseDataLinkParamActivity.this, WifiSearchActivity.class);

          startActivityForResult(wifiSearchIntent, R.id.linearLayout_WIFI);
        }
      });
    }

    // 有V1/V2两种版本的CORS连接账号
    if ((NtripSetting.DEFAULT_CHANNEL & 3) == 3) {
      // Both low bits of DEFAULT_CHANNEL set, for example 3 or 7, enable the version choice. Only
      // version 2 shows the separate base user field.
      final RadioButton radioButton_version2 = (RadioButton) findViewById(R.id.radio_button_version2);
      radioButton_version2.setOnCheckedChangeListener(new OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          setViewVisibility(R.id.editText_BaseUser, isChecked ? View.VISIBLE : View.GONE);
        }
      });
    }

    // 基准站连接模式
    final CustomTextViewLayoutSelect customTextViewLayoutSelect_Connect_Mode =
        (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Connect_Mode);
    // The listener turns the selected id back into an NtripConnectType, so the ids added below
    // must be the types' own indexes.
    customTextViewLayoutSelect_Connect_Mode.setSelectListener(new SelectListener() {

      @Override
      public void onSelected(View v, String strItem, int nIndex) {
        updateNetworkModeVisibility(NtripConnectType.fromIndex(nIndex));
      }
    });
    customTextViewLayoutSelect_Connect_Mode.clear();
    // Each type comes from DeviceCommandBase for the Base role. With the "RoverModeSetting" extra
    // true, only NTRIP is added.
    for (NtripConnectType sourceType : DeviceCommandBase.getInstance().getNtripTypes(WorkMode2.Base)) {
      if (getIntent().getBooleanExtra("RoverModeSetting", false)
          && sourceType != NtripConnectType.NTRIP)
        continue;

      customTextViewLayoutSelect_Connect_Mode.addLabelWithId(sourceType.getDisplayName(), sourceType.getIndex());
    }
    // The selector is locked when the caller sets "EditConnectMode" or when there is nothing to
    // choose (one entry or none).
    if (getIntent().getBooleanExtra("EditConnectMode", false)
        || customTextViewLayoutSelect_Connect_Mode.size() <= 1) {
      customTextViewLayoutSelect_Connect_Mode.setEnabled(false);
    }

    // 数传电台频点模式
    final CustomTextViewLayoutSelect customTextViewLayoutSelect_Channel =
        (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Channel);
    customTextViewLayoutSelect_Channel.setSelectListener(new SelectListener() {

      @Override
      public void onSelected(View v, String strItem, int nIndex) {
        // Reads the field at selection time, so after a protocol swaps in its own table, indexes
        // refer to that table and not the default frequencies.
        double[] frequencyTableLocal = frequencyTable != null
            ? frequencyTable
            : RadioConfig2.getFrequencies();

        // Ignores ids outside the table, such as -1 from an explicit "no selection". Without this
        // check the array lookup would throw.
        if (nIndex < 0 || nIndex >= frequencyTableLocal.length) return;

        final CustomEditTextLayout customEditTextLayout =
            (CustomEditTextLayout) findViewById(R.id.editText_Frequency);
        // The channel's frequency is written to five decimals even when the field is hidden, so
        // returnParamsResult always reads the frequency of the current channel.
        customEditTextLayout.setFormattedValue(frequencyTableLocal[nIndex], 5);

        // Only the entry labeled with the custom string exposes the frequency field for manual
        // typing. Every numbered channel hides it again.
        if (strItem.equalsIgnoreCase(getString(R.string.string_custom))) {
          customEditTextLayout.setVisibility(View.VISIBLE);
        } else {
          customEditTextLayout.setVisibility(View.GONE);
        }
      }
    });

    // Builds the first channel list before any protocol is chosen, so it is based on
    // RadioConfig2.getFrequencies().
    refreshChannelList();

    // With a mode of 0 from DeviceCommand2, the channel and frequency widgets are hidden, although
    // refreshChannelList still fills the list.
    if (DeviceCommand2.getInstance().getMode() == 0) {
      customTextViewLayoutSelect_Channel.setVisibility(View.GONE);
      setViewVisibility(R.id.editText_Frequency, View.GONE);
    }

    // 内置电台
    final ArrayList<ProtocolInfo> channelArray = DeviceCommandBase.getInstance().getChannelList();
    final CustomTextViewLayoutSelect customTextViewLayoutSelect_UhfProtocol =
        (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_UhfProtocol);
    // Only protocols with the receive flag are listed. Those with the extended flag are also
    // skipped when the caller passes "IgnoreDisplay". Each entry's id is the protocol id.
    for (int i = 0; i < channelArray.size(); i++) {
      final ProtocolInfo protocolInfo = channelArray.get(i);
      if (!protocolInfo.hasReceiveFlag()) continue;

      if (protocolInfo.hasExtendedFlag() && getIntent().getBooleanExtra("IgnoreDisplay", false))
        continue;

      customTextViewLayoutSelect_UhfProtocol.addLabelWithId(protocolInfo.getDisplayName(),
          protocolInfo.getId());
    }
    // An empty protocol list hides the selector. loadParamsFromIntent and returnParamsResult both
    // check that visibility before they touch protocol and baud values.
    if (customTextViewLayoutSelect_UhfProtocol.size() < 1) {
      customTextViewLayoutSelect_UhfProtocol.setVisibility(View.GONE);
    }

    customTextViewLayoutSelect_UhfProtocol.setSelectListener(new SelectListener() {

      @Override
      public void onSelected(View v, String strItem, int nIndex) {
        // nIndex here is the protocol id added above, looked up for the Base role. An unknown id
        // stops the handler before anything is sent or changed.
        final ProtocolInfo protocolInfo =
            DeviceCommandBase.getInstance().findChannel(nIndex, WorkMode2.Base);
        if (protocolInfo == null) return;

        // With the South SDK command type, a protocol change is sent to the device at once as a
        // "#SIC,,SET,UHF.PROTOCOL,<name>" line, before OK is pressed.
        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SOUTH_SDK) {
          DeviceConnectionManager.getInstance().sendString(
              StringUtils.format2("#SIC,,SET,UHF.PROTOCOL,%s\r\n", protocolInfo.getDisplayName()));
        }

        // Only the protocol shown as "ATK(9600)" gets its own 20-frequency table. Every other
        // protocol uses null, meaning the default frequencies.
        double[] frequencyTableLocal = null;
        if (protocolInfo.getDisplayName().equals("ATK(9600)")) {
          frequencyTableLocal = new double[] { 453.125, 454.125, 455.125, 456.125, 457.125, 453.625, 454.625, 455.625,
              456.625, 457.625, 453.725, 454.725, 455.725, 456.725, 457.725, 453.875, 454.875, 455.875, 456.875,
              457.875 };
        }

        // Compares references. Any other→ATK or ATK→other change differs and rebuilds the list.
        // Other→other is null==null and skips it. Re-choosing ATK creates a new array, so it
        // rebuilds too.
        if (frequencyTableLocal != frequencyTable) {
          frequencyTable = frequencyTableLocal;
          refreshChannelList();
        }

        final CustomTextViewLayoutSelect customTextViewLayoutSelect_UhfBaud =
            (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_UhfBaud);
        // Remembers the current baud id so the same rate stays selected after the list is rebuilt,
        // unless the protocol names a default.
        int nBaudIndex = customTextViewLayoutSelect_UhfBaud.getSelectedId();
        customTextViewLayoutSelect_UhfBaud.clear();

        final ArrayList<Integer> baudArray = protocolInfo.getChannels();
        for (int j = 0; j < baudArray.size(); j++) {
          String strDefault = "";
          // The rate equal to the protocol's channelIndex gets a "[default]" suffix and replaces
          // the remembered selection. Rates 9600 and 19200 with a default of 19200 give "9600" and
          // "19200[default]", with 19200 selected.
          if (baudArray.get(j) == protocolInfo.getChannelIndex()) {
            strDefault += StringUtils.format2("[%s]", getString(R.string.string_default));
            nBaudIndex = protocolInfo.getChannelIndex();
          }

          customTextViewLayoutSelect_UhfBaud.addLabelWithId(
              StringUtils.formatInt(baudArray.get(j)) + strDefault, baudArray.get(j));
        }

        customTextViewLayoutSelect_UhfBaud.selectById(nBaudIndex);
        customTextViewLayoutSelect_UhfBaud.setVisibility(baudArray.size() >= 1 ? View.VISIBLE : View.GONE);

        // FEC is offered only for protocols with the advanced flag. returnParamsResult still reads
        // the checkbox state whether shown or not.
        setViewVisibility(R.id.checkButton_FEC, protocolInfo.isAdvancedEnabled() ? View.VISIBLE : View.GONE);

        // Masks bits 8–11 of the protocol id. Id 0x215 gives 0x200 = 512, which shows the UHF id
        // field; 0x105 gives 256, which hides it.
        setViewVisibility(R.id.editText_UHFID, (protocolInfo.getId() & 0xf00) >= 512 ? View.VISIBLE : View.GONE);

        // The prompt shows for 9600 or 4800 labels unless the uppercased label starts with
        // "TRIMTALK". indexOf must be 0, so "TRIMTALK" further inside the label still shows it.
        setViewVisibility(R.id.textView_PromptProtocol,
            (strItem.contains("9600") || strItem.contains("4800")) && strItem.toUpperCase().indexOf("TRIMTALK") != 0
                ? View.VISIBLE
                : View.GONE);
      }
    });

    final CustomTextViewLayoutSelect customTextViewLayoutSelect_UhfPower =
        (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_UhfPower);
    customTextViewLayoutSelect_UhfPower.clear();
    // Each power entry's id is its PowerLevel2 code, so PowerLevel2.fromCode can map the selected
    // id back.
    final ArrayList<PowerLevel2> powerArray = DeviceCommandBase.getInstance().getRadioPowerLevels();
    for (int i = 0; i < powerArray.size(); i++) {
      final PowerLevel2 powerLevel2 = powerArray.get(i);
      customTextViewLayoutSelect_UhfPower.addLabelWithId(powerLevel2.toString(), powerLevel2.getCode());
    }

    // With no power levels, the selector and its prompt are hidden and no listener is set.
    // loadParamsFromIntent and returnParamsResult then skip power entirely.
    if (powerArray.size() < 1) {
      customTextViewLayoutSelect_UhfPower.setVisibility(View.GONE);
      setViewVisibility(R.id.textView_PromptPower, View.GONE);
    } else {
      customTextViewLayoutSelect_UhfPower.setSelectListener(new SelectListener() {

        @Override
        public void onSelected(View v, String strItem, int nIndex) {
          final PowerLevel2 powerLevel = PowerLevel2.fromCode(nIndex);
          // The power prompt is hidden only for High and Hemisphere_1000. Every other level,
          // including one that fromCode maps from an unknown code, shows it.
          setViewVisibility(R.id.textView_PromptPower,
              (PowerLevel2.High == powerLevel || PowerLevel2.Hemisphere_1000 == powerLevel)
                  ? View.GONE
                  : View.VISIBLE);
        }
      });
    }
    final CustomTextViewLayoutSelect customTextViewLayoutSelect_Interval =
        (CustomTextViewLayoutSelect) findViewById(R.id.editText_RadioInterval);
    // The interval choices are fixed ids 1 and 2, and id 1 is the default. loadParamsFromIntent
    // shows this selector only when the saved code is above 0.
    customTextViewLayoutSelect_Interval.addLabelWithId("1", 1);
    customTextViewLayoutSelect_Interval.addLabelWithId("2", 2);
    customTextViewLayoutSelect_Interval.setDefaultIndex(0);

    // 外置电台
    final CustomTextViewLayoutSelectEdit customTextViewLayoutSelect_Baudrate =
        (CustomTextViewLayoutSelectEdit) findViewById(R.id.layoutSelect_ExtPortBaud);
    // Preset baud rates. returnParamsResult reads the value back with getIntValue rather than by
    // selected id.
    customTextViewLayoutSelect_Baudrate.addLabelArray(
        new String[] { "9600", "19200", "38400", "57600", "115200", "230400" });

    // 蓝牙连接模式
    final CustomTextViewLayoutSelect customTextViewLayoutSelect_Bluetooth_Connect_Mode =
        (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Bluetooth_Connect_Mode);
    customTextViewLayoutSelect_Bluetooth_Connect_Mode.setSelectListener(new SelectListener() {

      @Override
      public void onSelected(View v, String strItem, int nIndex) {
        updateBluetoothModeVisibility(NtripConnectType.fromIndex(nIndex));
      }
    });
    customTextViewLayoutSelect_Bluetooth_Connect_Mode.clear();
    // Bluetooth modes come from Station, not DeviceCommandBase, and are not filtered for rover
    // mode as the network list is. The lock rules below are the same.
    for (NtripConnectType sourceType : Station.getInstance().getAvailableConnectModes(WorkMode2.Base)) {
      customTextViewLayoutSelect_Bluetooth_Connect_Mode.addLabelWithId(sourceType.getDisplayName(), sourceType.getIndex());
    }
    if (getIntent().getBooleanExtra("EditConnectMode", false)
        || customTextViewLayoutSelect_Bluetooth_Connect_Mode.size() <= 1) {
      customTextViewLayoutSelect_Bluetooth_Connect_Mode.setEnabled(false);
    }
  }

  /**
   * Only the Bluetooth block, host and password visibility change. The user and port fields keep
   * whatever visibility the layout gives them, and modes outside the three listed hide the whole
   * block.
   */
  private void updateBluetoothModeVisibility(NtripConnectType sourceType) {
    switch (sourceType) {
      case CORS_CONNECT_MODE_NTRIP:
        setViewVisibility(R.id.linearLayout_Bluetooth_Setting, View.VISIBLE);
        setViewVisibility(R.id.editText_Bluetooth_IP, View.VISIBLE);
        setViewVisibility(R.id.editText_Bluetooth_BasePassword, View.VISIBLE);
        break;
      case CORS_CONNECT_MODE_TCP:
        setViewVisibility(R.id.linearLayout_Bluetooth_Setting, View.VISIBLE);
        setViewVisibility(R.id.editText_Bluetooth_IP, View.VISIBLE);
        setViewVisibility(R.id.editText_Bluetooth_BasePassword, View.GONE);
        break;
      case CORS_CONNECT_MODE_SERVER:
        setViewVisibility(R.id.linearLayout_Bluetooth_Setting, View.VISIBLE);
        setViewVisibility(R.id.editText_Bluetooth_IP, View.GONE);
        setViewVisibility(R.id.editText_Bluetooth_BasePassword, View.GONE);
        break;
      default:
        setViewVisibility(R.id.linearLayout_Bluetooth_Setting, View.GONE);
        break;
    }
  }

  /**
   * Every listed case sets each field of the network group, so switching between modes leaves no
   * field showing from the previous one. NTRIP_ALLYNAV and TERSUS_NET only hide the container, so
   * its children keep their last state.
   */
  private void updateNetworkModeVisibility(NtripConnectType sourceType) {
    switch (sourceType) {
      case PPP:
      case TCP_CLIENT:
        setViewVisibility(R.id.linearLayout_Setting, View.VISIBLE);
        setViewVisibility(R.id.editText_IP, View.VISIBLE);
        setViewVisibility(R.id.editText_Port, View.VISIBLE);
        setViewVisibility(R.id.editText_InPort, View.GONE);
        setViewVisibility(R.id.editText_OutPort, View.GONE);
        setViewVisibility(R.id.linearLayout_NtripVersion, View.GONE);
        setViewVisibility(R.id.editText_BaseMountPoint, View.GONE);
        setViewVisibility(R.id.editText_BaseUser, View.GONE);
        setViewVisibility(R.id.editText_BasePassword, View.GONE);
        setViewVisibility(R.id.editText_ZHD_User, View.GONE);
        setViewVisibility(R.id.editText_ZHD_Password, View.GONE);
        setViewVisibility(R.id.editText_HUACE_MountPoint, View.GONE);
        break;
      case TCP_SERVER:
        setViewVisibility(R.id.linearLayout_Setting, View.VISIBLE);
        setViewVisibility(R.id.editText_IP, View.GONE);
        setViewVisibility(R.id.editText_Port, View.VISIBLE);
        setViewVisibility(R.id.editText_InPort, View.GONE);
        setViewVisibility(R.id.editText_OutPort, View.GONE);
        setViewVisibility(R.id.linearLayout_NtripVersion, View.GONE);
        setViewVisibility(R.id.editText_BaseMountPoint, View.GONE);
        setViewVisibility(R.id.editText_BaseUser, View.GONE);
        setViewVisibility(R.id.editText_BasePassword, View.GONE);
        setViewVisibility(R.id.editText_ZHD_User, View.GONE);
        setViewVisibility(R.id.editText_ZHD_Password, View.GONE);
        setViewVisibility(R.id.editText_HUACE_MountPoint, View.GONE);
        break;
      case AUTO_CASTER:
        setViewVisibility(R.id.linearLayout_Setting, View.VISIBLE);
        setViewVisibility(R.id.editText_IP, View.VISIBLE);
        setViewVisibility(R.id.editText_Port, View.GONE);
        setViewVisibility(R.id.editText_InPort, View.VISIBLE);
        setViewVisibility(R.id.editText_OutPort, View.VISIBLE);
        setViewVisibility(R.id.linearLayout_NtripVersion, View.GONE);
        setViewVisibility(R.id.editText_BaseMountPoint, View.GONE);
        setViewVisibility(R.id.editText_BaseUser, View.GONE);
        setViewVisibility(R.id.editText_BasePassword, View.GONE);
        setViewVisibility(R.id.editText_ZHD_User, View.GONE);
        setViewVisibility(R.id.editText_ZHD_Password, View.GONE);
        setViewVisibility(R.id.editText_HUACE_MountPoint, View.GONE);
        break;
      // CUSTOM2 uses the ZHD user and password pair. returnParamsResult stores them in remark and
      // baseUser, the same fields loadParamsFromIntent fills them from.
      case CUSTOM2:
        setViewVisibility(R.id.linearLayout_Setting, View.VISIBLE);
        setViewVisibility(R.id.editText_IP, View.VISIBLE);
        setViewVisibility(R.id.editText_Port, View.VISIBLE);
        setViewVisibility(R.id.editText_InPort, View.GONE);
        setViewVisibility(R.id.editText_OutPort, View.GONE);
        setViewVisibility(R.id.linearLayout_NtripVersion, View.GONE);
        setViewVisibility(R.id.editText_BaseMountPoint, View.GONE);
        setViewVisibility(R.id.editText_BaseUser, View.GONE);
        setViewVisibility(R.id.editText_BasePassword, View.GONE);
        setViewVisibility(R.id.editText_ZHD_User, View.VISIBLE);
        setViewVisibility(R.id.editText_ZHD_Password, View.VISIBLE);
        setViewVisibility(R.id.editText_HUACE_MountPoint, View.GONE);
        break;
      // CUSTOM3 shows only a mount point field, which returnParamsResult saves into remark.
      case CUSTOM3:
        setViewVisibility(R.id.linearLayout_Setting, View.VISIBLE);
        setViewVisibility(R.id.editText_IP, View.VISIBLE);
        setViewVisibility(R.id.editText_Port, View.VISIBLE);
        setViewVisibility(R.id.editText_InPort, View.GONE);
        setViewVisibility(R.id.editText_OutPort, View.GONE);
        setViewVisibility(R.id.linearLayout_NtripVersion, View.GONE);
        setViewVisibility(R.id.editText_BaseMountPoint, View.GONE);
        setViewVisibility(R.id.editText_BaseUser, View.GONE);
        setViewVisibility(R.id.editText_BasePassword, View.GONE);
        setViewVisibility(R.id.editText_ZHD_User, View.GONE);
        setViewVisibility(R.id.editText_ZHD_Password, View.GONE);
        setViewVisibility(R.id.editText_HUACE_MountPoint, View.VISIBLE);
        break;
      case NTRIP_ALLYNAV:
      case TERSUS_NET:
        setViewVisibility(R.id.linearLayout_Setting, View.GONE);
        break;
      // The default covers NTRIP-style modes: mount point and password always show, the version
      // row shows when both DEFAULT_CHANNEL bits are set, and the user field shows only while
      // version 2 is checked.
      default:
        setViewVisibility(R.id.linearLayout_Setting, View.VISIBLE);
        setViewVisibility(R.id.editText_IP, View.VISIBLE);
        setViewVisibility(R.id.editText_Port, View.VISIBLE);
        setViewVisibility(R.id.editText_InPort, View.GONE);
        setViewVisibility(R.id.editText_OutPort, View.GONE);
        setViewVisibility(R.id.editText_BaseMountPoint, View.VISIBLE);
        setViewVisibility(R.id.linearLayout_NtripVersion, (NtripSetting.DEFAULT_CHANNEL & 3) == 3 ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_BaseUser, (getCheckedState(R.id.radio_button_version2)) ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_BasePassword, View.VISIBLE);
        setViewVisibility(R.id.editText_ZHD_User, View.GONE);
        setViewVisibility(R.id.editText_ZHD_Password, View.GONE);
        setViewVisibility(R.id.editText_HUACE_MountPoint, View.GONE);

        break;
    }
  }

  /**
   * Rebuilds the channel list from the current frequency source and the device's count and mode.
   * Before clearing, it saves the selected id and restores it afterwards, clamped to the table.
   */
  private void refreshChannelList() {
    final CustomTextViewLayoutSelect customTextViewLayoutSelect_Channel =
        (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Channel);
    int nChannelIndex = customTextViewLayoutSelect_Channel.getSelectedId();

    double[] frequencyTableLocal =
        frequencyTable != null ? frequencyTable : RadioConfig2.getFrequencies();

    customTextViewLayoutSelect_Channel.clear();
    // A positive mode gives plain numbered ids from getCount() to getMode(), inclusive. Count 1
    // and mode 8 give ids 1 to 8, eight entries in all.
    if (DeviceCommand2.getInstance().getMode() > 0) {
      for (int i = DeviceCommand2.getInstance().getCount();
          i <= DeviceCommand2.getInstance().getMode();
          i++) {
        customTextViewLayoutSelect_Channel.addLabelWithId(StringUtils.formatInt(i), i);
      }
    } else {
      // With count 0 and a five-entry table, ids 0–3 get labels like "2[<freq>]", or just the
      // number in legacy mode, and id 4 becomes the custom entry.
      if (DeviceCommand2.getInstance().getCount() == 0) {
        for (int i = 0; i < frequencyTableLocal.length - 1; i++) {
          if (RadioConfig2.isLegacyMode()) {
            customTextViewLayoutSelect_Channel.addLabelWithId(StringUtils.formatInt(i), i);
          } else {
            customTextViewLayoutSelect_Channel.addLabelWithId(StringUtils.format2("%d[%s]", i,
                StringUtils.formatDecimals(frequencyTableLocal[i], 5, true)), i);
          }
        }
        customTextViewLayoutSelect_Channel.addLabelWithId(
            getString(R.string.string_custom), frequencyTableLocal.length - 1);
      } else {
        // With a non-zero count, labels are 1-based while ids stay 0-based. The last entry is the
        // custom one unless RTCM output is on, in which case it is numbered like the rest.
        for (int i = 0; i < frequencyTableLocal.length; i++) {
          if (i == frequencyTableLocal.length - 1 && !DeviceCommandBase.getInstance().isRtcmOutput()) {
            customTextViewLayoutSelect_Channel.addLabelWithId(
                getString(R.string.string_custom), i);
          } else if (RadioConfig2.isLegacyMode()) {
            customTextViewLayoutSelect_Channel.addLabelWithId(StringUtils.formatInt(i + 1), i);
          } else {
            customTextViewLayoutSelect_Channel.addLabelWithId(StringUtils.format2("%d[%s]", i + 1,
                StringUtils.formatDecimals(frequencyTableLocal[i], 5, true)), i);
          }
        }
      }
    }
    // Makes the last entry, the custom slot in the cases that have one, the fallback default.
    customTextViewLayoutSelect_Channel.setDefaultIndex(frequencyTableLocal.length - 1);
    // Clamps a remembered id that no longer fits. After switching from a longer table to the
    // 20-entry ATK table, id 25 becomes 19.
    if (nChannelIndex >= frequencyTableLocal.length) {
      nChannelIndex = frequencyTableLocal.length - 1;
    }

    final CustomEditTextLayout customEditTextLayout =
        (CustomEditTextLayout) findViewById(R.id.editText_Frequency);
    // A negative remembered id skips both the selection and the frequency write, leaving the list
    // at its default index and the field unchanged.
    if (nChannelIndex >= 0) {
      customTextViewLayoutSelect_Channel.selectById(nChannelIndex);

      customEditTextLayout.setFormattedValue(frequencyTableLocal[nChannelIndex], 5);
    }
  }

  /**
   * Parses each serialized extra into a fresh settings object and pushes the values into the
   * widgets.
   */
  private void loadParamsFromIntent() {
    final NtripSetting networkParam = new NtripSetting();
    final RadioConfig2 uhfParam = new RadioConfig2();
    // The radio settings are seeded from the device's current protocol config before the
    // "UHFParam" extra is parsed over them.
    uhfParam.copyFrom(DeviceCommandBase.getInstance().workState.connection.protocolConfig);
    final NtripConfig bluetoothParam = new NtripConfig();
    final SerialConfig extRadioParam = new SerialConfig();
    final StringPair longBluetoothParam = new StringPair();

    networkParam.parse(getIntent().getStringExtra("NetworkParam"));
    bluetoothParam.parse(getIntent().getStringExtra("BluetoothParam"));
    longBluetoothParam.parse(getIntent().getStringExtra("LongBluetoothParam"));
    uhfParam.parse(getIntent().getStringExtra("UHFParam"));
    extRadioParam.parseFrom(getIntent().getStringExtra("ExtRadioParam"));

    // With both DEFAULT_CHANNEL bits set, the saved sourceIndex picks the version: 2 selects
    // version 2, anything else version 1. Otherwise bit value 2 alone decides, so 2 gives version
    // 2 and 1 gives version 1.
    if ((NtripSetting.DEFAULT_CHANNEL & 3) == 3) {
      setCheckedState(
          (networkParam.sourceIndex != 2 ? R.id.radio_button_version1 : R.id.radio_button_version2),
          true);
    } else {
      setCheckedState(
          ((NtripSetting.DEFAULT_CHANNEL & 2) != 2 ? R.id.radio_button_version1
              : R.id.radio_button_version2),
          true);
    }

    // 基准站连接模式
    final CustomTextViewLayoutSelect customTextViewLayoutSelect_Connect_Mode =
        (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Connect_Mode);
    customTextViewLayoutSelect_Connect_Mode.selectById(networkParam.getModeForRole(WorkMode2.Base).getIndex());

    // Each extra is a bitmask with the layout that returnParamsResult builds: 1 password, 2 user,
    // 4 host, 8 port. For example, 5 sets the password and host bits. Missing extras default to 0.
    int nNtripEncrypt = getIntent().getIntExtra("NtripEncrypt", 0);
    int nNetworkNtripEncrypt = getIntent().getIntExtra("NetworkNtripEncrypt", 0);

    final CustomPasswordEditText customPasswordEditText_Bluetooth_BasePassword =
        (CustomPasswordEditText) findViewById(R.id.editText_Bluetooth_BasePassword);
    customPasswordEditText_Bluetooth_BasePassword.setPasswordShown((nNtripEncrypt & 1) > 0);
    final CustomPasswordEditText customPasswordEditText_Bluetooth_BaseUser =
        (CustomPasswordEditText) findViewById(R.id.editText_Bluetooth_BaseUser);
    customPasswordEditText_Bluetooth_BaseUser.setPasswordShown((nNtripEncrypt & 2) > 0);
    final CustomPasswordEditText customPasswordEditText_Bluetooth_IP =
        (CustomPasswordEditText) findViewById(R.id.editText_Bluetooth_IP);
    customPasswordEditText_Bluetooth_IP.setPasswordShown((nNtripEncrypt & 4) > 0);
    // The icon toggle on the host and port fields is governed by the Station channel mask bits 4
    // and 8, independently of the saved per-field bits.
    customPasswordEditText_Bluetooth_IP
        .setPasswordIconVisible((Station.getInstance().getChannelMask() & 4) > 0);
    final CustomPasswordEditText customPasswordEditText_Bluetooth_Port =
        (CustomPasswordEditText) findViewById(R.id.editText_Bluetooth_Port);
    customPasswordEditText_Bluetooth_Port.setPasswordShown((nNtripEncrypt & 8) > 0);
    customPasswordEditText_Bluetooth_Port
        .setPasswordIconVisible((Station.getInstance().getChannelMask() & 8) > 0);

    final CustomPasswordEditText customPasswordEditText_BasePassword =
        (CustomPasswordEditText) findViewById(R.id.editText_BasePassword);
    customPasswordEditText_BasePassword.setPasswordShown((nNetworkNtripEncrypt & 1) > 0);
    final CustomPasswordEditText customPasswordEditText_BaseUser =
        (CustomPasswordEditText) findViewById(R.id.editText_BaseUser);
    customPasswordEditText_BaseUser.setPasswordShown((nNetworkNtripEncrypt & 2) > 0);
    final CustomPasswordEditText customPasswordEditText_IP = (CustomPasswordEditText) findViewById(R.id.editText_IP);
    customPasswordEditText_IP.setPasswordShown((nNetworkNtripEncrypt & 4) > 0);
    customPasswordEditText_IP.setPasswordIconVisible((Station.getInstance().getChannelMask() & 4) > 0);
    final CustomPasswordEditText customPasswordEditText_Port =
        (CustomPasswordEditText) findViewById(R.id.editText_Port);
    customPasswordEditText_Port.setPasswordShown((nNetworkNtripEncrypt & 8) > 0);
    customPasswordEditText_Port.setPasswordIconVisible((Station.getInstance().getChannelMask() & 8) > 0);

    final CustomPasswordEditText customPasswordEditText_ZHD_Password =
        (CustomPasswordEditText) findViewById(R.id.editText_ZHD_Password);
    // The ZHD password shares bit 1 with the NTRIP password, and the ZHD user and HUACE mount
    // point share bit 2 with the base user. These fields map to the same saved values, and
    // returnParamsResult reads the bit from whichever of them is visible.
    customPasswordEditText_ZHD_Password.setPasswordShown((nNetworkNtripEncrypt & 1) > 0);

    final CustomPasswordEditText customPasswordEditText_ZHD_User =
        (CustomPasswordEditText) findViewById(R.id.editText_ZHD_User);
    customPasswordEditText_ZHD_User.setPasswordShown((nNetworkNtripEncrypt & 2) > 0);

    final CustomPasswordEditText customPasswordEditText_HUACE_MountPoint =
        (CustomPasswordEditText) findViewById(R.id.editText_HUACE_MountPoint);
    customPasswordEditText_HUACE_MountPoint.setPasswordShown((nNetworkNtripEncrypt & 2) > 0);

    setViewText(R.id.editText_IP, networkParam.ip);
    setViewText(R.id.editText_Port, StringUtils.formatInt(networkParam.port));
    setViewText(R.id.editText_InPort, StringUtils.formatInt(networkParam.inPort));
    setViewText(R.id.editText_OutPort, StringUtils.formatInt(networkParam.outPort));

    // ZHD
    setViewText(R.id.editText_ZHD_User, networkParam.remark);
    // HUACE
    setViewText(R.id.editText_HUACE_MountPoint, networkParam.remark);
    // NTRIP
    setViewText(R.id.editText_BaseMountPoint, networkParam.remark);
    // baseUser feeds both the ZHD password field and the NTRIP user field, matching how CUSTOM2 is
    // saved.
    setViewText(R.id.editText_ZHD_Password, networkParam.baseUser);
    setViewText(R.id.editText_BaseUser, networkParam.baseUser);
    setViewText(R.id.editText_BasePassword, networkParam.basePassword);

    setViewText(R.id.editText_APN_Name, networkParam.mountInfo.first);
    setViewText(R.id.editText_APN_User, networkParam.mountInfo.second);
    setViewText(R.id.editText_APN_Password, networkParam.mountInfo.third);

    setViewText(R.id.editText_WIFI_Name, networkParam.serverInfo.name);
    setViewText(R.id.editText_WIFI_Password, networkParam.serverInfo.password);

    // The saved SIM/Wi-Fi choice is applied only when initViews made the network-type row visible.
    // Otherwise the default chosen there stays.
    if (getViewVisibility(R.id.linearLayout_NetworkType) == View.VISIBLE) {
      if (networkParam.simType == NetworkType.TYPE_WIFI) {
        setCheckedState(R.id.radio_button_wifi, true);
      } else {
        setCheckedState(R.id.radio_button_sim, true);
      }
    }
    // 蓝牙连接模式
    final CustomTextViewLayoutSelect customTextViewLayoutSelect_Bluetooth_Connect_Mode =
        (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Bluetooth_Connect_Mode);
    customTextViewLayoutSelect_Bluetooth_Connect_Mode.selectById(bluetoothParam.getModeForRole(WorkMode2.Base).getIndex());

    setViewText(R.id.editText_Bluetooth_IP, bluetoothParam.host);
    setViewText(R.id.editText_Bluetooth_Port, StringUtils.formatInt(bluetoothParam.port));
    setViewText(R.id.editText_Bluetooth_BaseUser, bluetoothParam.user);
    setViewText(R.id.editText_Bluetooth_BasePassword, bluetoothParam.secret);

    final CustomCheckButton customCheckButton_Auto_APN =
        (CustomCheckButton) findViewById(R.id.checkButton_Auto_APN);
    // A hidden auto-APN box forces active to false before it is applied, so an active flag from
    // the extra cannot hide the manual APN fields the user cannot switch back on.
    if (customCheckButton_Auto_APN.getVisibility() == View.GONE) {
      networkParam.mountInfo.active = false;
    }
    customCheckButton_Auto_APN.setChecked(networkParam.mountInfo.active);
        
    final CustomTextViewLayoutSelect customTextViewLayoutSelect_Channel =
        (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Channel);
    // Stored channel indexes are offset by DeviceCommand2's count. With count 1, a stored index of
    // 3 selects id 2, and returnParamsResult adds the 1 back.
    customTextViewLayoutSelect_Channel
        .selectById(uhfParam.channelIndex - DeviceCommand2.getInstance().getCount());

    // 自定义频点
    if (Math.abs(uhfParam.getFrequencyOrDefault() - uhfParam.getFrequency()) > 1e-5) {
      customTextViewLayoutSelect_Channel.selectById(-1);

      final CustomEditTextLayout customEditTextLayout =
          (CustomEditTextLayout) findViewById(R.id.editText_Frequency);
      customEditTextLayout.setFormattedValue(uhfParam.getFrequencyOrDefault(), 5);
    }

    final CustomTextViewLayoutSelect customTextViewLayoutSelect_UhfProtocol =
        (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_UhfProtocol);
    // Protocol, baud and FEC visibility are restored only when the protocol list is visible, which
    // initViews decides from the available protocols.
    if (customTextViewLayoutSelect_UhfProtocol.getVisibility() == View.VISIBLE) {
      customTextViewLayoutSelect_UhfProtocol.selectById(uhfParam.getProtocolForRole(WorkMode2.Base).getId());
      final CustomTextViewLayoutSelect customTextViewLayoutSelect_UhfBaud =
          (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_UhfBaud);
      customTextViewLayoutSelect_UhfBaud
          .selectById(uhfParam.getChannelForRole(WorkMode2.Base));

      setViewVisibility(R.id.checkButton_FEC,
          uhfParam.getProtocolForRole(WorkMode2.Base).isAdvancedEnabled() ? View.VISIBLE : View.GONE);
    }

    final CustomTextViewLayoutSelect customTextViewLayoutSelect_UhfPower =
        (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_UhfPower);
    if (customTextViewLayoutSelect_UhfPower.getVisibility() == View.VISIBLE) {
      customTextViewLayoutSelect_UhfPower.selectById(uhfParam.getPower().getCode());
    }

    final CustomTextViewLayoutSelect customTextViewLayoutSelect_Interval =
        (CustomTextViewLayoutSelect) findViewById(R.id.editText_RadioInterval);
    // The interval selector is shown and selected only for a positive code, and its ids 1 and 2
    // match the code values directly.
    customTextViewLayoutSelect_Interval
        .setVisibility(uhfParam.code > 0 ? View.VISIBLE : View.GONE);
    if (uhfParam.code > 0) {
      customTextViewLayoutSelect_Interval.selectById(uhfParam.code);
    }

    // The FEC checkbox is checked when regionCode is 1, and returnParamsResult writes 1 or 0 back
    // from it.
    setCheckedState(R.id.checkButton_FEC, uhfParam.regionCode == 1);
    setViewText(R.id.editText_UHFID, uhfParam.label);

    final CustomTextViewLayoutSelectEdit customTextViewLayoutSelect_Baudrate =
        (CustomTextViewLayoutSelectEdit) findViewById(R.id.layoutSelect_ExtPortBaud);
    customTextViewLayoutSelect_Baudrate.setValueText(StringUtils.formatInt(extRadioParam.baudRate));
  }

  /**
   * Rebuilds the settings from the widgets, serializes them into the result intent with result
   * code 998 and closes the screen. Network and Bluetooth settings start from their incoming
   * extras, so fields with no widget keep the values passed in.
   */
  public void returnParamsResult() {
    NtripSetting networkParam = new NtripSetting();
    networkParam.parse(getIntent().getStringExtra("NetworkParam"));
    CustomTextViewLayoutSelect connectModeSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Connect_Mode);
    networkParam.mode = NtripConnectType.fromIndex(connectModeSelect.getSelectedId());
    networkParam.ip = getTextValue(R.id.editText_IP).trim();
    networkParam.port = getIntText(R.id.editText_Port);
    networkParam.inPort = getIntText(R.id.editText_InPort);
    networkParam.outPort = getIntText(R.id.editText_OutPort);
    // Any state other than version 2 checked is saved as 1. That includes screens where the
    // version row is hidden.
    networkParam.sourceIndex = getCheckedState(R.id.radio_button_version2) ? 2 : 1;
    // The connect mode decides which fields feed remark, baseUser and basePassword. This mirrors
    // the field groups that updateNetworkModeVisibility shows for CUSTOM2, CUSTOM3 and the
    // remaining modes.
    if (networkParam.mode == NtripConnectType.CUSTOM2) {
      networkParam.remark = getTextValue(R.id.editText_ZHD_User).trim();
      networkParam.baseUser = getTextValue(R.id.editText_ZHD_Password).trim();
    } else if (networkParam.mode == NtripConnectType.CUSTOM3) {
      networkParam.remark = getTextValue(R.id.editText_HUACE_MountPoint).trim();
    } else {
      networkParam.baseUser = getTextValue(R.id.editText_BaseUser).trim();
      networkParam.basePassword = getTextValue(R.id.editText_BasePassword).trim();
    }

    // 自动APN
    networkParam.mountInfo.active = getCheckedState(R.id.checkButton_Auto_APN);
    networkParam.mountInfo.first = getTextValue(R.id.editText_APN_Name).trim();
    networkParam.mountInfo.second = getTextValue(R.id.editText_APN_User).trim();
    networkParam.mountInfo.third = getTextValue(R.id.editText_APN_Password).trim();

    // Wifi
    networkParam.serverInfo.name = getTextValue(R.id.editText_WIFI_Name).trim();
    networkParam.serverInfo.password = getTextValue(R.id.editText_WIFI_Password).trim();

    // Wi-Fi is saved only when the network-type row is visible and Wi-Fi is checked. Every other
    // case, including a hidden row with Wi-Fi preselected, saves SIM.
    if (getViewVisibility(R.id.linearLayout_NetworkType) == View.VISIBLE
        && getCheckedState(R.id.radio_button_wifi)) {
      networkParam.simType = NetworkType.TYPE_WIFI;
    } else {
      networkParam.simType = NetworkType.TYPE_SIM;
    }

    // 数传电台频点模式
    RadioConfig2 uhfParam = new RadioConfig2();

    final CustomTextViewLayoutSelect customTextViewLayoutSelect_Channel =
        (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Channel);

    // Reverses the count offset applied in loadParamsFromIntent, turning the list id back into the
    // stored channel index.
    uhfParam.channelIndex = customTextViewLayoutSelect_Channel.getSelectedId()
        + DeviceCommand2.getInstance().getCount();

    final CustomEditTextLayout customEditTextLayout =
        (CustomEditTextLayout) findViewById(R.id.editText_Frequency);
    // Read even when the field is hidden. The channel listener and refreshChannelList keep it set
    // to the selected channel's frequency.
    uhfParam.frequency = customEditTextLayout.getDoubleValue();
    // 内置电台设置
    final CustomTextViewLayoutSelect customTextViewLayoutSelect_UhfProtocol =
        (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_UhfProtocol);
    if (customTextViewLayoutSelect_UhfProtocol.getVisibility() == View.VISIBLE) {
      uhfParam.channel = customTextViewLayoutSelect_UhfProtocol.getSelectedId();
      final CustomTextViewLayoutSelect customTextViewLayoutSelect_UhfBaud =
          (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_UhfBaud);
      // The baud rate is assigned only for a selected id above 0. Otherwise it keeps
      // RadioConfig2's own value.
      if (customTextViewLayoutSelect_UhfBaud.getSelectedId() > 0) {
        uhfParam.baudRate = customTextViewLayoutSelect_UhfBaud.getSelectedId();
      }
    }

    final CustomTextViewLayoutSelect customTextViewLayoutSelect_UhfPower =
        (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_UhfPower);
    if (customTextViewLayoutSelect_UhfPower.getVisibility() == View.VISIBLE) {
      uhfParam.power = PowerLevel2.fromCode(customTextViewLayoutSelect_UhfPower.getSelectedId());
    }

    final CustomTextViewLayoutSelect customTextViewLayoutSelect_Interval =
        (CustomTextViewLayoutSelect) findViewById(R.id.editText_RadioInterval);
    // A hidden interval selector leaves code at RadioConfig2's own value instead of reading a
    // stale selection.
    if (customTextViewLayoutSelect_Interval.getVisibility() == View.VISIBLE) {
      uhfParam.code = customTextViewLayoutSelect_Interval.getSelectedId();
    }
    uhfParam.regionCode = getCheckedState(R.id.checkButton_FEC) ? 1 : 0;
    final EditText editText_UHFID = (CustomEditTextLayout) findViewById(R.id.editText_UHFID);
    // The UHF id is read only while visible, which depends on the protocol id bits checked in the
    // protocol listener.
    if (editText_UHFID.getVisibility() == View.VISIBLE) {
      uhfParam.label = editText_UHFID.getText().toString();
    }

    // 外置电台
    final SerialConfig extRadioParam = new SerialConfig();

    final CustomTextViewLayoutSelectEdit customTextViewLayoutSelect_Baudrate =
        (CustomTextViewLayoutSelectEdit) findViewById(R.id.layoutSelect_ExtPortBaud);
    extRadioParam.baudRate = customTextViewLayoutSelect_Baudrate.getIntValue();

    // 蓝牙参数(Ntrip协议参数)
    NtripConfig bluetoothParam = new NtripConfig();
    // The Bluetooth settings start from the incoming extra, and mode, host, port, user and secret
    // are then overwritten from the screen.
    bluetoothParam.parse(getIntent().getStringExtra("BluetoothParam"));
    final CustomTextViewLayoutSelect customTextViewLayoutSelect_Bluetooth_Connect_Mode =
        (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Bluetooth_Connect_Mode);
    bluetoothParam.mode = NtripConnectType.fromIndex(customTextViewLayoutSelect_Bluetooth_Connect_Mode.getSelectedId());

    bluetoothParam.host = getTextValue(R.id.editText_Bluetooth_IP).trim();
    bluetoothParam.port = getIntText(R.id.editText_Bluetooth_Port);
    bluetoothParam.user = getTextValue(R.id.editText_Bluetooth_BaseUser).trim();
    bluetoothParam.secret = getTextValue(R.id.editText_Bluetooth_BasePassword).trim();

    // 蓝牙CORS密码类型
    int nNtripEncrypt = 0;
    if (((CustomPasswordEditText) findViewById(R.id.editText_Bluetooth_BasePassword))
        .isPasswordInput()) {
      nNtripEncrypt += 1;
    }
    if (((CustomPasswordEditText) findViewById(R.id.editText_Bluetooth_BaseUser)).isPasswordInput()) {
      nNtripEncrypt += 2;
    }
    if (((CustomPasswordEditText) findViewById(R.id.editText_Bluetooth_IP)).isPasswordInput()) {
      nNtripEncrypt += 4;
    }
    if (((CustomPasswordEditText) findViewById(R.id.editText_Bluetooth_Port)).isPasswordInput()) {
      nNtripEncrypt += 8;
    }

    int nNetworkNtripEncrypt = 0;

    // Bit 1 comes from the ZHD password field when it is showing, otherwise from the NTRIP
    // password, matching which of the two the current mode uses.
    CustomPasswordEditText customPasswordEditText_BasePassword =
        (CustomPasswordEditText) findViewById(R.id.editText_ZHD_Password);
    if (customPasswordEditText_BasePassword.getVisibility() == View.GONE) {
      customPasswordEditText_BasePassword =
          (CustomPasswordEditText) findViewById(R.id.editText_BasePassword);
    }
    if (customPasswordEditText_BasePassword.isPasswordInput()) {
      nNetworkNtripEncrypt += 1;
    }

    // Bit 2 is checked in order: HUACE mount point, then ZHD user, then base user, stopping at the
    // first visible one.
    CustomPasswordEditText customPasswordEditText_BaseUser =
        (CustomPasswordEditText) findViewById(R.id.editText_HUACE_MountPoint);
    if (customPasswordEditText_BaseUser.getVisibility() == View.GONE) {
      customPasswordEditText_BaseUser = (CustomPasswordEditText) findViewById(R.id.editText_ZHD_User);
    }
    if (customPasswordEditText_BaseUser.getVisibility() == View.GONE) {
      customPasswordEditText_BaseUser = (CustomPasswordEditText) findViewById(R.id.editText_BaseUser);
    }

    if (customPasswordEditText_BaseUser.isPasswordInput()) {
      nNetworkNtripEncrypt += 2;
    }
    if (((CustomPasswordEditText) findViewById(R.id.editText_IP)).isPasswordInput()) {
      nNetworkNtripEncrypt += 4;
    }
    if (((CustomPasswordEditText) findViewById(R.id.editText_Port)).isPasswordInput()) {
      nNetworkNtripEncrypt += 8;
    }

    // A new StringPair is serialized under "LongBluetoothParam", not the one parsed in
    // loadParamsFromIntent.
    StringPair bluetoothExtParam = new StringPair();

    Intent intent = new Intent();
    intent.putExtra("NetworkParam", networkParam.toString());
    intent.putExtra("BluetoothParam", bluetoothParam.toString());
    intent.putExtra("LongBluetoothParam", bluetoothExtParam.toString());
    intent.putExtra("UHFParam", uhfParam.toString());
    intent.putExtra("ExtRadioParam", extRadioParam.toString());

    intent.putExtra("NtripEncrypt", nNtripEncrypt);
    intent.putExtra("NetworkNtripEncrypt", nNetworkNtripEncrypt);

    // Callers read 998 as the result code. onActivityResult also treats 998 from this screen's own
    // child pickers as a successful pick.
    setResult(998, intent);

    // 隐藏输入键盘
    setViewVisibility(R.id.inputViewCustom, View.GONE);

    finish();
  }

  /**
   * While the custom input view is showing, a call to finish only hides it; the next call closes
   * the activity.
   */
  @Override
  public void finish() {
    final View viewInput = findViewById(R.id.inputViewCustom);
    if (viewInput != null && viewInput.getVisibility() == View.VISIBLE) {
      viewInput.setVisibility(View.GONE);
    } else {
      super.finish();
    }
  }

  /**
   * The request code is the id of the widget or button that opened the child screen, and that id
   * picks which fields receive the result.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // After the radio default screen returns 100, the channel list reapplies its current selection
    // by its own id.
    if (100 == resultCode && requestCode == R.id.button_Default) {
      // 频点模式改变
      final CustomTextViewLayoutSelect customTextViewLayoutSelect_Channel =
          (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Channel);
      customTextViewLayoutSelect_Channel
          .selectById(customTextViewLayoutSelect_Channel.getSelectedId());
    }

    if (998 == resultCode) {
      // The picked server's masked-options bits use the same 1/2/4/8 layout as the saved masks.
      // Host and port are always replaced.
      if (requestCode == R.id.textViewListLayout_CORS && data != null) {
        final NtripServerInfo ntripServerInfo = new NtripServerInfo();
        ntripServerInfo.parse(data.getStringExtra("NtripServerItem"));

        final CustomPasswordEditText customPasswordEditText_IP =
            (CustomPasswordEditText) findViewById(R.id.editText_IP);
        customPasswordEditText_IP.setPasswordShown((ntripServerInfo.getMaskedOptions() & 4) > 0);
        customPasswordEditText_IP
            .setPasswordIconVisible((Station.getInstance().getChannelMask() & 4) > 0);

        final CustomPasswordEditText customPasswordEditText_Port =
            (CustomPasswordEditText) findViewById(R.id.editText_Port);
        customPasswordEditText_Port.setPasswordShown((ntripServerInfo.getMaskedOptions() & 8) > 0);
        customPasswordEditText_Port
            .setPasswordIconVisible((Station.getInstance().getChannelMask() & 8) > 0);

        setViewText(R.id.editText_IP, ntripServerInfo.server);
        setViewText(R.id.editText_Port, StringUtils.formatInt(ntripServerInfo.port));

        // User and password are replaced only when the picked server has them, so choosing a
        // server without credentials keeps what was typed.
        if (!ntripServerInfo.user.isEmpty()) {
          CustomPasswordEditText customPasswordEditText_BaseUser =
              (CustomPasswordEditText) findViewById(R.id.editText_BaseUser);
          customPasswordEditText_BaseUser
              .setPasswordShown((ntripServerInfo.getMaskedOptions() & 2) > 0);
          setViewText(R.id.editText_BaseUser, ntripServerInfo.user);
        }

        if (!ntripServerInfo.password.isEmpty()) {
          CustomPasswordEditText customPasswordEditText_BasePassword =
              (CustomPasswordEditText) findViewById(R.id.editText_BasePassword);
          customPasswordEditText_BasePassword
              .setPasswordShown((ntripServerInfo.getMaskedOptions() & 1) > 0);
          setViewText(R.id.editText_BasePassword, ntripServerInfo.password);
        }
      } else if (requestCode == R.id.textViewListLayout_Bluetooth_CORS && data != null) {
        final NtripServerInfo ntripServerInfo = new NtripServerInfo();
        ntripServerInfo.parse(data.getStringExtra("NtripServerItem"));

        final CustomPasswordEditText customPasswordEditText_IP =
            (CustomPasswordEditText) findViewById(R.id.editText_Bluetooth_IP);
        customPasswordEditText_IP.setPasswordShown((ntripServerInfo.getMaskedOptions() & 4) > 0);
        customPasswordEditText_IP
            .setPasswordIconVisible((Station.getInstance().getChannelMask() & 4) > 0);

        final CustomPasswordEditText customPasswordEditText_Port =
            (CustomPasswordEditText) findViewById(R.id.editText_Bluetooth_Port);
        customPasswordEditText_Port.setPasswordShown((ntripServerInfo.getMaskedOptions() & 8) > 0);
        customPasswordEditText_Port
            .setPasswordIconVisible((Station.getInstance().getChannelMask() & 8) > 0);

        setViewText(R.id.editText_Bluetooth_IP, ntripServerInfo.server);
        setViewText(R.id.editText_Bluetooth_Port, StringUtils.formatInt(ntripServerInfo.port));

        if (!ntripServerInfo.user.isEmpty()) {
          CustomPasswordEditText customPasswordEditText_BaseUser =
              (CustomPasswordEditText) findViewById(R.id.editText_Bluetooth_BaseUser);
          customPasswordEditText_BaseUser
              .setPasswordShown((ntripServerInfo.getMaskedOptions() & 2) > 0);
          setViewText(R.id.editText_Bluetooth_BaseUser, ntripServerInfo.user);
        }

        if (!ntripServerInfo.password.isEmpty()) {
          CustomPasswordEditText customPasswordEditText_BasePassword =
              (CustomPasswordEditText) findViewById(R.id.editText_Bluetooth_BasePassword);
          customPasswordEditText_BasePassword
              .setPasswordShown((ntripServerInfo.getMaskedOptions() & 1) > 0);
          setViewText(R.id.editText_Bluetooth_BasePassword, ntripServerInfo.password);
        }
      } else if (requestCode == R.id.linearLayout_APN && data != null) {
        // The APN operator's description, address and comment fill the APN name, user and password
        // fields in that order.
        final RadioChannelItem radioChannelItem = new RadioChannelItem();
        radioChannelItem.parse(data.getStringExtra("ApnOperatorItem"));

        setViewText(R.id.editText_APN_Name, radioChannelItem.description);
        setViewText(R.id.editText_APN_User, radioChannelItem.address);
        setViewText(R.id.editText_APN_Password, radioChannelItem.comment);
      } else if (requestCode == R.id.linearLayout_WIFI && data != null) {
        // Only the Wi-Fi name comes back from the search screen. The password field is left for
        // the user.
        setViewText(R.id.editText_WIFI_Name, data.getStringExtra("WifiName"));
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.button_Default:
        // The Default button is ignored while a protocol-specific frequency table is active.
        if (frequencyTable != null) return;

        // In legacy mode the default radio settings sit behind a password. The static callback
        // opens them with the Default request code only when the password screen reports error 0.
        if (RadioConfig2.isLegacyMode()) {
          InputPasswordActivity.setPasswordCallback(new InputPasswordActivity.PasswordCallback() {

            @Override
            public void onResult(int nError) {
              if (nError == 0) {
                final Intent intent =
                    new Intent(EditBaseDataLinkParamActivity.this, RadioDefaultSettingActivity.class);
                startActivityForResult(intent, R.id.button_Default);
              }
            }
          });
          // The password screen is started without a result code. Its outcome arrives only through
          // the callback registered just above.
          Intent intent = new Intent(this, InputPasswordActivity.class);
          startActivity(intent);
        } else {
          final Intent intent =
              new Intent(EditBaseDataLinkParamActivity.this, RadioDefaultSettingActivity.class);
          startActivityForResult(intent, R.id.button_Default);
        }
        break;

      case R.id.button_OK:
        returnParamsResult();
        break;

      default:
        break;
    }
  }

  /**
   * Re-inflates the layout and repeats the full init-then-load sequence. Values come again from
   * the launching intent, while frequencyTable keeps its current value for the rebuilt channel
   * list.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    setContentView(R.layout.activity_base_datalink_param);

    initViews();
    this.loadParamsFromIntent();
  }

  /**
   * A connection event rebuilds the channel list, because DeviceCommand2's count and mode feed it.
   * A null event is ignored.
   */
  public void onEventMainThread(ConnectedEvent event) {
    if(event == null) return;
    
    refreshChannelList();
  }
}
