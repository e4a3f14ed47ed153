/*
 * Defines the base behaviour for a receiver command parser, and holds the one active parser that
 * the rest of the app reaches through getInstance. ensureDeviceType swaps that instance when the
 * device model reports a different parse type. initDefaults resets the shared lists, the statics
 * it touches and the per-connection state. The static lists (messages, channels, sources, outputs,
 * history) are shared by every parser instance, so they outlive an instance swap and are emptied
 * only by initDefaults. The many capability getters return conservative defaults that
 * receiver-specific subclasses override. The TTS helpers announce the current work mode and data
 * link from workState.
 */
package com.melvilor.device.command;

import com.melvilor.device.io.AbstractDeviceIo;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.setting.SpeechHelper;
import com.melvilor.software.settings.CorsParamConfig;
import com.melvilor.software.settings.DeviceConnectConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TtsConfig;
import app.device.config.BaseStartMode;
import app.device.config.BaseStationSettings;
import app.device.config.CommandContext;
import app.device.config.ConfigState;
import app.device.config.ContinuousRtkType;
import app.device.config.DataLinkType;
import app.device.config.NamedOption;
import app.device.config.NamedOption2;
import app.device.config.NamedPosition;
import app.device.config.NtripSetting;
import app.device.config.OptionFlags;
import app.device.config.PowerLevel2;
import app.device.config.ProtocolInfo;
import app.device.config.ReceiverProfile;
import app.device.config.ThreeFieldSetting;
import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;

import java.util.ArrayList;
import java.util.Map;

public abstract class DeviceCommandBase extends DeviceCommandFactory {
  /** 静态消息列表 */
  protected static ArrayList<String> messageList = new ArrayList<>();

  protected static ArrayList<ProtocolInfo> channelList = new ArrayList<>();
  public ArrayList<ProtocolInfo> getChannelList() {
    return channelList;
  }

  // 返回指定编号且适用于该工作模式的通道，找不到时返回第一个适用的通道
  public ProtocolInfo findChannel(int channelId, WorkMode2 workMode) {
    ProtocolInfo firstMatch = null;
    for (ProtocolInfo channel : getChannelList()) {
      if (workMode == WorkMode2.Base && !channel.isBaseSupported()
          || workMode == WorkMode2.Rover && !channel.isRoverSupported()) {
        continue;
      }
      if (firstMatch == null) {
        firstMatch = channel;
      }
      if (channel.getId() == channelId) {
        return channel;
      }
    }
    return firstMatch;
  }

  // 输入源列表
  protected static ArrayList<NamedOption> sourceList = new ArrayList<>();
  public ArrayList<NamedOption> getSourceList() {
    return sourceList;
  }

  // 输出列表
  protected static ArrayList<NamedOption2> outputList = new ArrayList<>();
  public ArrayList<NamedOption2> getOutputList() {
    return outputList;
  }

  // 当前工作模式
  public ReceiverProfile workState = new ReceiverProfile();
  // 串口模式
  public OptionFlags modeSetting = new OptionFlags();
  // 当前工作站（接收机）信息
  public BaseStationSettings deviceInfo = new BaseStationSettings();
  // 当前串口线路状态
  protected DeviceType4 linkState = DeviceType4.TYPE_NULL;
  // 输入输出及功能配置参数
  public ConfigState configState = new ConfigState();

  /** 历史控制命令列表 */
  protected static ArrayList<String> historyList = new ArrayList<>();

  public ArrayList<String> getHistoryList() {
    return historyList;
  }

  private static DeviceCommandBase instance = null;

  /**
   * Keeps the current instance, and all its per-connection state, when the parse type already
   * matches; otherwise a fresh parser from the factory replaces it.
   */
  public static void ensureDeviceType(final DeviceModel deviceModel) {
    if (null == instance || instance.getParseType() != deviceModel.getParseType()) {
      instance = DeviceCommandFactory.createCommand(deviceModel.getParseType());
    }
  }

  /**
   * Lazily falls back to UnknownReceiverCommand so callers never see null before ensureDeviceType
   * has run.
   */
  public static DeviceCommandBase getInstance() {
    if (null == instance) {
      instance = new UnknownReceiverCommand();
    }

    return instance;
  }

  public String getModelName() {
    return "";
  }

  /**
   * The receiver family the connected device belongs to; parsers that can tell override it.
   */
  public DeviceType getDeviceType() {
    return DeviceType.TYPE_NULL;
  }

  public DeviceType getPrimaryLinkType() {
    return DeviceType.TYPE_NULL;
  }

  public DeviceType getSecondaryLinkType() {
    return DeviceType.TYPE_NULL;
  }

  public DeviceType3 getFmiType() {
    // Reports FMI only while deviceInfo is in TiltSurvey mode, so it follows tilt changes made by
    // initDefaults or a parser.
    if (deviceInfo.tiltMode != TiltSensorType.TiltSurvey) {
      return DeviceType3.TYPE_NULL;
    }
    return DeviceType3.TYPE_FMI;
  }

  public CommandType2 getSensorType() {
    return CommandType2.TYPE_NULL;
  }

  public ArrayList<PowerLevel2> getRadioPowerLevels() {
    return new ArrayList<>();
  }

  public boolean isSingleFrequency() {
    return true;
  }

  public boolean isDualFrequency() {
    return false;
  }

  public boolean isTiltSurvey() {
    return false;
  }

  public boolean isAutoSwitchable() {
    return false;
  }

  public boolean isNmeaEnabled() {
    return false;
  }

  public boolean isRtcmOutput() {
    return false;
  }

  public boolean isPositionOnly() {
    return false;
  }

  public DeviceType4 getProtocolType() {
    return linkState;
  }

  public boolean isSerialConnection() {
    return false;
  }

  public boolean isBluetooth() {
    return false;
  }

  public boolean isConnected() {
    return false;
  }

  public boolean isIndependent() {
    return false;
  }

  public boolean isAutoSave() {
    return true;
  }

  public boolean isRemoteMode() {
    return false;
  }

  public boolean isLocked() {
    return false;
  }

  public boolean isMultiChannel() {
    return false;
  }

  public boolean isRtkEnabled() {
    return false;
  }

  public boolean isHeightOnly() {
    return true;
  }

  public boolean isTiltCapable() {
    return false;
  }

  public boolean isWifiSupported() {
    return false;
  }

  public boolean isPowerOn() {
    return false;
  }

  public boolean isReadyToRead() {
    return true;
  }

  public String getSerialPrefix() {
    return "";
  }

  public String getVersionString() {
    return "";
  }

  public int getMaxChannels() {
    return 0;
  }

  public float getDefaultThreshold() {
    return 0.4f;
  }

  public float getAngleLimit(int groupIndex) {
    return 90.0f;
  }

  public double getMinElevation() {
    return -90;
  }

  /** The connected device's network host (its link address without the port); its camera stream is served there. */
  public String getHostAddress() {
    AbstractDeviceIo io = DeviceConnectionManager.getInstance().getDeviceIo();
    String address = io == null ? "" : io.getAddress();
    return address.contains(":") ? address.substring(0, address.indexOf(':')) : address;
  }

  /** Where the device streams its laser image ("host:port"); empty when it streams none. */
  public String getLaserAddress() {
    return "";
  }

  /** The camera the device carries (TYPE_NULL: none). */
  public DeviceType getCameraType() {
    return DeviceType.TYPE_NULL;
  }

  /** Rotation of the given camera's image, in degrees. */
  public float getRotateAngle(int cameraIndex) {
    return 0f;
  }

  public String getLinkAddress() {
    String strAddress = "";
    // Network links keep their address in the default radio's frequency field, and ExtendSource
    // uses the CORS mount point; any other link type yields "".
    if (workState.connection.linkType == DataLinkType.Network) {
      strAddress = workState.connection.defaultRadio.frequency;
    } else if (workState.connection.linkType == DataLinkType.ExtendSource) {
      strAddress = CorsParamConfig.getInstance().getMountPoint();
    }

    return strAddress;
  }

  public String getDeviceName() {
    return "";
  }

  /**
   * @return the batteryLevelText
   */
  protected String getBatteryLevelText() {

    // updateRateText carries the battery text here. Example: "80|65" becomes "A: 80%|B: 65%",
    // while "75%" or "75" both become "75%", because any '%' is stripped before one is appended.
    if (deviceInfo.updateRateText == null || deviceInfo.updateRateText.isEmpty()) {
      return "";
    }

    if (deviceInfo.updateRateText.contains("|")) {
      // 接收机/电台 双电池
      String[] powerArray = deviceInfo.updateRateText.split("\\|");
      int powerLevel1 = 0;
      if (powerArray != null && powerArray.length > 0) {
        powerLevel1 = GeoMath.parseInt(powerArray[0]);
      }
      int powerLevel2 = 0;
      if (powerArray != null && powerArray.length > 1) {
        powerLevel2 = GeoMath.parseInt(powerArray[1]);
      }
      return TextFormat.format2("A: %d%s|B: %d%s", powerLevel1, "%", powerLevel2, "%");
    } else {
      // 单电池
      return TextFormat.format2(
          "%s%s", deviceInfo.updateRateText.replace("%", ""), "%");
    }
  }

  public boolean isBaseReady() {

    // isConnected is false in this class, so only a subclass that overrides it can report a ready
    // base.
    if (!isConnected()) {
      return false;
    }

    return (workState.workMode == WorkMode2.Base);
  }

  public boolean isLinkTypeSet() {
    // Both link types must be known; with the TYPE_NULL defaults here this is false unless a
    // subclass overrides both getters.
    return getPrimaryLinkType() != DeviceType.TYPE_NULL
        && getSecondaryLinkType() != DeviceType.TYPE_NULL;
  }

  protected boolean isValidText(String commandText) {
    return (commandText != null && !commandText.isEmpty());
  }

  public abstract void sendCommand(String commandText);

  public ContinuousRtkType getRtkType() {
    return ContinuousRtkType.TYPE_CONT_RTK_NONE;
  }

  public ArrayList<NtripConnectType> getNtripTypes(WorkMode2 workMode) {
    ArrayList<NtripConnectType> ntripTypeList = new ArrayList<>();

    // Offers only plain NTRIP whatever the work mode; subclasses that support more types override
    // this.
    ntripTypeList.add(NtripConnectType.NTRIP);
    return ntripTypeList;
  }

  public int getDefaultPort() {
    return -1;
  }

  public ArrayList<DataLinkType> getLinkTypes(WorkMode2 workMode) {
    // With no supported links reported, a default of UHF, Network and ExtendSource is offered.
    // Otherwise the live list inside workState is returned, so changing it changes the connection
    // state.
    if (workState.connection.supportedLinks.size() <= 0) {
      ArrayList<DataLinkType> linkTypeArrayList = new ArrayList<>();
      linkTypeArrayList.add(DataLinkType.UHF);
      linkTypeArrayList.add(DataLinkType.Network);
      linkTypeArrayList.add(DataLinkType.ExtendSource);
      return linkTypeArrayList;
    }
    return workState.connection.supportedLinks;
  }

  public boolean isNetworkLink() {
    return workState.connection.linkType == DataLinkType.Network
        || workState.connection.linkType == DataLinkType.ExtendSource;
  }

  public boolean isRestartRequired() {
    return false;
  }

  public boolean isCalibrationRequired() {
    return false;
  }

  public boolean isPowerSaveSupported() {
    return false;
  }

  /** QZSS can be configured on this receiver (the satellite setting screen shows it then). */
  public boolean isRoverSupported() {
    return false;
  }

  /** SBAS can be configured on this receiver. */
  public boolean isDynamicSupported() {
    return false;
  }

  /**
   * The base parser performs no conversion and gives null.
   */
  public byte[] convertData(byte[] data, int length) {
    return null;
  }

  public boolean isTiltEnabled() {
    return true;
  }

  public boolean isFeatureEnabled() {
    return true;
  }

  public boolean isTiltModeAllowed() {
    return false;
  }

  public ArrayList<MeasureMode2> getSensorModes() {
    ArrayList<MeasureMode2> sensorModeArrayList = new ArrayList<>();

    // MODE_SENSOR_NULL is always first, so the list is never empty. Example: an Incline receiver
    // yields NULL, BUBBLE, TILT; a survey type without a case yields only NULL.
    sensorModeArrayList.add(MeasureMode2.MODE_SENSOR_NULL);
    switch (getSurveyType()) {
      case TiltSurvey:
        sensorModeArrayList.add(MeasureMode2.MODE_SENSOR_INS);
        break;
      case Incline:
        sensorModeArrayList.add(MeasureMode2.MODE_SENSOR_BUBBLE);
        sensorModeArrayList.add(MeasureMode2.MODE_SENSOR_TILT);
        break;
      case Incline_South:
        sensorModeArrayList.add(MeasureMode2.MODE_SENSOR_TILT_SOUTH);
        break;
      case E_Bubble:
        sensorModeArrayList.add(MeasureMode2.MODE_SENSOR_BUBBLE);
        break;
      default:
        break;
    }

    return sensorModeArrayList;
  }

  public boolean isAutoStartSupported() {
    return true;
  }

  /**
   * Whether the base page's apply button reads "start" for this receiver (a parser whose base
   * starts on apply says so); the base labels it "apply".
   */
  public boolean isStartLabelPreferred() {
    return false;
  }

  public float getFloatSetting() {
    return 0.f;
  }

  public TiltSensorType getSurveyType() {
    return deviceInfo.tiltMode;
  }

  public ArrayList<WorkMode2> getWorkModes() {
    ArrayList<WorkMode2> workModeArrayList = new ArrayList<>();

    workModeArrayList.add(WorkMode2.Rover);
    workModeArrayList.add(WorkMode2.Base);
    workModeArrayList.add(WorkMode2.Static);

    return workModeArrayList;
  }

  public ArrayList<String> getWarningList() {
    return messageList;
  }

  public ArrayList<BaseStartMode> getSurveyModes() {
    ArrayList<BaseStartMode> baseStartModeArrayList = new ArrayList<>();

    baseStartModeArrayList.add(BaseStartMode.SINGLE);
    baseStartModeArrayList.add(BaseStartMode.REPEAT);
    baseStartModeArrayList.add(BaseStartMode.SURVEY_POINT);

    return baseStartModeArrayList;
  }

  public double getMaxElevation() {
    return 90;
  }

  public boolean fillDeviceDetails(
      ArrayList<String> labelList, ArrayList<String> valueList) { // 详细信息

    // Both lists are emptied before returning false, so a caller never shows stale rows for a
    // parser that has no details; overrides fill them and return true.
    labelList.clear();
    valueList.clear();

    return false;
  }

  public String getParameterValue(Map<String, String> deviceParameters, String parameterName) {
    return "";
  }

  public ArrayList<NamedPosition> getSensorTypes() {
    ArrayList<NamedPosition> sensorTypeArrayList = new ArrayList<>();

    // One-element list holding the current base position object from deviceInfo.
    sensorTypeArrayList.add(deviceInfo.basePosition);

    return sensorTypeArrayList;
  }

  public boolean fillStatusInfo(
      ArrayList<String> labelList, ArrayList<String> valueList) { // 状态信息
    labelList.clear();
    valueList.clear();

    return false;
  }

  public boolean fillSettingsInfo(
      ArrayList<String> labelList, ArrayList<String> valueList) { // 设置信息
    labelList.clear();
    valueList.clear();

    return false;
  }

  public boolean isRadioLink() {
    // UHF and the external serial radio both count as radio links; Network and ExtendSource are
    // covered by isNetworkLink instead.
    return workState.connection.linkType == DataLinkType.UHF
        || workState.connection.linkType == DataLinkType.ExtendSerialPort;
  }

  @Override
  public void initDefaults() {
    // Also resets these statics, so the next connection starts from the defaults set here.
    linkState = DeviceType4.TYPE_NULL;

    ThreeFieldSetting.enabled = false;
    CommandContext.defaultValue = 0;
    NtripSetting.DEFAULT_CHANNEL = 2;
    ImageMarkUtil.showOutline = false;

    // These lists are static, so clearing them also empties them for any other parser instance.
    messageList.clear();
    channelList.clear();
    sourceList.clear();
    outputList.clear();
    historyList.clear();

    DeviceCommand2.getInstance().clearInputBuffer();

    // Fresh objects replace the old ones, so references taken before the reset keep the previous
    // connection's values.
    workState = new ReceiverProfile();
    deviceInfo = new BaseStationSettings();
    deviceInfo.receiverSerial = "Unknown";
    // The station name comes from the Bluetooth or WiFi name for those connections, and from the
    // product name otherwise.
    if (DeviceConnectionManager.getInstance().getConnectionType().isBluetooth()) {
      deviceInfo.stationName = DeviceConnectConfig.getInstance().getBluetoothName();
    } else if (DeviceConnectionManager.getInstance().getConnectionType().isWifi()) {
      deviceInfo.stationName = DeviceConnectConfig.getInstance().getWifiName();
    } else {
      deviceInfo.stationName = SoftwareLicense.getInstance().getProductName();
    }

    // A DEBUG connection forces TiltSurvey mode and turns the manager's tilt survey on only when
    // the coordinate sensor mode is INS.
    if (DeviceConnectionManager.getInstance().getConnectionType() == DeviceLinkType.DEBUG) {
      deviceInfo.tiltMode = TiltSensorType.TiltSurvey;
      DeviceConnectionManager.getInstance()
          .setTiltSurveyMode(
              SoftwareSettings.getInstance().getValidCoordinateSensorMode()
                  == MeasureMode2.MODE_SENSOR_INS);
    }

    configState = new ConfigState();
  }

  public void onConnected() {}

  public void onDisconnected() {}

  public void onParameters(Map<String, String> deviceParams) {}

  public boolean isConnectable() {
    return false;
  }

  public boolean isRecording() {
    return false;
  }

  public boolean isStaticMode() {
    return false;
  }

  public void onReset() {}

  protected void showLinkTitle() {
    // Nothing is spoken unless the data-link announcement is enabled; link types without a case
    // below stay silent.
    if (!TtsConfig.getInstance().isTtsEnableDataLink()) {
      return;
    }

    switch (workState.connection.linkType) {
      case None:
        SpeechHelper.getInstance()
            .enqueue(AppUtils.getStringRes(R.string.string_link_none));
        break;
      case Network:
        SpeechHelper.getInstance()
            .enqueue(AppUtils.getStringRes(R.string.string_link_network));
        break;
      case UHF:
        SpeechHelper.getInstance()
            .enqueue(AppUtils.getStringRes(R.string.string_link_radio));
        break;
      case ExtendSerialPort:
        SpeechHelper.getInstance()
            .enqueue(AppUtils.getStringRes(R.string.string_link_external_radio));
        break;
      case ExtendSource:
        SpeechHelper.getInstance()
            .enqueue(AppUtils.getStringRes(R.string.title_bluetooth_datalink));
        break;
      case DUAL:
        SpeechHelper.getInstance()
            .enqueue(AppUtils.getStringRes(R.string.string_link_dual));
        break;
      case L_Band:
        SpeechHelper.getInstance()
            .enqueue(AppUtils.getStringRes(R.string.string_link_lband));
        break;
      case RTX:
        SpeechHelper.getInstance()
            .enqueue(AppUtils.getStringRes(R.string.string_link_rtx));
        break;

      case LONGLINK:
        SpeechHelper.getInstance()
            .enqueue(AppUtils.getStringRes(R.string.string_link_long_blue));
        break;
    }
  }

  protected void showWorkModeTitle() {
    if (!TtsConfig.getInstance().isTtsEnableWorkMode()) {
      return;
    }

    // Rover and Base also announce the data link, which checks its own TTS flag; Static announces
    // only the mode.
    switch (workState.workMode) {
      case Rover:
        SpeechHelper.getInstance()
            .enqueue(
                AppUtils.getStringRes(R.string.title_current_work_mode)
                    + AppUtils.getStringRes(R.string.string_work_mode_rover));
        showLinkTitle();
        break;
      case Base:
        SpeechHelper.getInstance()
            .enqueue(
                AppUtils.getStringRes(R.string.title_current_work_mode)
                    + AppUtils.getStringRes(R.string.string_work_mode_base));
        showLinkTitle();
        break;
      case Static:
        SpeechHelper.getInstance()
            .enqueue(
                AppUtils.getStringRes(R.string.title_current_work_mode)
                    + AppUtils.getStringRes(R.string.string_work_mode_static));
        break;
      default:
        break;
    }
  }

  protected String splitField(String contentText, int fieldIndex, String seperator) {
    String checkfieldString = contentText;

    if (checkfieldString == null) {
      return null;
    }

    // The text is trimmed before splitting, and the separator is a regular expression. Example:
    // "a,b,c" with index 1 and "," gives "b"; index 3 gives null.
    String[] fieldStringArray = checkfieldString.trim().split(seperator);

    if (fieldStringArray.length <= fieldIndex) {
      return null;
    }

    return fieldStringArray[fieldIndex];
  }
}
