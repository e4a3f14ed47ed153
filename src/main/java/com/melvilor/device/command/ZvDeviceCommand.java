/*
 * Decodes a framed binary stream from a pole receiver whose packets carry either raw data or JSON
 * replies. convertData buffers incoming bytes across calls and finds frames. It hands raw frames
 * back to the caller one at a time and turns JSON replies into deviceInfo and workState updates,
 * forwarding a short "@ZV..." text line to CommandResponseHandler for the commands that produce
 * one. Activation and calibration replies become events through EventDispatcher. initDefaults
 * fills the frequency, differential format and radio protocol lists, and fillDeviceDetails shows
 * the identity fields that a getdevinfo reply stored.
 */
package com.melvilor.device.command;

import android.util.Log;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.TextFormat;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;

import app.device.config.BaseStartMode;
import app.device.config.DataLinkType;
import app.device.config.HeightMeasureMode;
import app.device.config.PowerLevel2;
import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;
import app.device.config.ProtocolInfo;
import app.device.control.EventDispatcher;
import app.device.control.EventMessages.ActivationCode;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class ZvDeviceCommand extends DeviceCommandBase {
  // 接收缓冲区，用于处理流式数据
  private ByteBufferReader byteBuffer = null;

  // 数据包读取缓冲
  private byte[] jsonBytes = null;

  /**
   * 解析接收到的数据
   *
   * @param line 输入数据的字节数组
   * @param length 数据长度
   * @return 原始数据包（flag为4）；演示模式下返回null；其余情况返回空数组
   */
  @Override
  public byte[] convertData(byte[] line, int length) {
    // 检查连接状态，如果是演示模式且不是调试模式则返回null
    if (DeviceConnectionManager.getInstance().getConnectionType().isDemo()
        && DeviceConnectionManager.getInstance().getConnectionType() != DeviceLinkType.DEBUG) {
      // In demo connections other than DEBUG, the bytes are dropped before buffering, so nothing
      // from them is kept for later.
      return null;
    }

    // 初始化字节缓冲区
    if (null == byteBuffer) {
      // The buffer is created lazily and kept across calls, so a frame split over several reads is
      // completed once its remaining bytes arrive.
      byteBuffer = new ByteBufferReader();
    }

    // 将新数据追加到缓冲区
    if (length > 0) {
      // A call with length 0 adds nothing but still scans what is already buffered. That is how
      // frames left behind after a raw frame was returned get reached.
      byteBuffer.append(line, length);
    }

    // 处理缓冲区中的数据
    while (byteBuffer.available() >= 6) {
      // 检查数据包头
      if (((byteBuffer.byteAt(0) & 0xFF) != 0xFE) || ((byteBuffer.byteAt(1) & 0xFF) != 0xFB)) {
        // 数据包头不匹配，跳过一个字节
        byteBuffer.skip(1);
        // Resynchronises byte by byte until FE FB sits at the start. At least six bytes must be
        // buffered before the header and length are examined.
        continue;
      } else {
        // 找到数据包头，解析数据包
        byte flag = byteBuffer.byteAt(2);
        // Frame layout: FE FB, a flag byte, a little-endian 16-bit payload length in bytes 3 and
        // 4, the payload from byte 5, then two trailing bytes, so a frame is dataLength + 7 bytes.
        // For example, bytes 3 and 4 of 0x10 and 0x00 give dataLength 16 and a 23-byte frame.
        int dataLength = (byteBuffer.byteAt(4) << 8 & 0xFF00) + (byteBuffer.byteAt(3) & 0xFF);

        // 检查是否有完整的数据包
        if (byteBuffer.available() < dataLength + 7) {
          // An incomplete frame stays in the buffer and the loop stops; the rest is parsed on a
          // later call.
          break;
        }

        // 处理原始数据包（flag == 4）
        if (flag == 4) {
          // Flag 4 frames are returned whole, header and trailer included. The method returns
          // after the first one, leaving any later frames buffered.
          byte[] result = new byte[dataLength + 7];
          byteBuffer.readBytes(result, dataLength + 7);
          return result;
        } else {
          // 读取数据包内容
          if (null == jsonBytes || jsonBytes.length < dataLength + 7) {
            // The scratch array only grows, so it is reused for any frame no larger than the
            // biggest seen. Frames with flags other than 2 and 5 are also read into it, so they
            // are consumed even though their content is ignored.
            jsonBytes = new byte[dataLength + 7];
          }

          byteBuffer.readBytes(jsonBytes, dataLength + 7);

          if ((2 == flag) || (5 == flag)) {
            // 解析JSON数据
            String readString = new String(jsonBytes, 5, dataLength);
            try {
              JSONObject root = new JSONObject(readString);
              String result = "";
              // Both cmd and data are required. If either is missing, the JSON library throws, the
              // exception is only logged below, and the already consumed frame is lost.
              String cmd = root.getString("cmd");
              JSONObject jsonData = root.getJSONObject("data");

              // 处理不同类型的命令
              if (cmd.equalsIgnoreCase("getdevinfo")) {
                // 获取设备信息
                deviceInfo.useSsl = jsonData.getInt("charge_status") == 1;
                // charge_status 1 sets useSsl, and battery is stored as text in updateRateText.
                // Both are read even when dev_sn is absent.
                deviceInfo.updateRateText =
                    TextFormat.formatInt(jsonData.getInt("battery"));

                // All identity keys are read with getString, so a reply that has dev_sn but lacks
                // a later key throws partway through. The fields assigned before that point stay
                // updated, and no line is forwarded.
                if (jsonData.has("dev_sn")) {
                  deviceInfo.stationName = jsonData.getString("dev_sn");
                  deviceInfo.receiverType = jsonData.getString("dev_pn");
                  deviceInfo.remark = jsonData.getString("machine_code");
                  deviceInfo.firmwareVersion = jsonData.getString("hardware_ver");
                  deviceInfo.dataFormat = jsonData.getString("firmware_ver");
                  deviceInfo.outputSettings.boardVersion = jsonData.getString("board_ver");
                  deviceInfo.loginPassword = jsonData.getString("imu_ver");
                  deviceInfo.satelliteSettings.radioVersion =
                      jsonData.getString("radio_ver");
                  deviceInfo.timeoutText = jsonData.getString("active_date");
                  deviceInfo.antennaName = jsonData.getString("expiration_date");

                  // machine_code and active_date are stored but left out of this line, which
                  // carries the other eight values in the order they were assigned.
                  result = TextFormat.format2("@ZVDEV,%s,%s,%s,%s,%s,%s,%s,%s",
                      deviceInfo.stationName, 
                      deviceInfo.receiverType, 
                      deviceInfo.firmwareVersion, 
                      deviceInfo.dataFormat, 
                      deviceInfo.outputSettings.boardVersion, 
                      deviceInfo.loginPassword, 
                      deviceInfo.satelliteSettings.radioVersion, 
                      deviceInfo.antennaName);
                }
              } else if (cmd.equalsIgnoreCase("getworkmodeinfo")) {
                // 获取工作模式信息
                int mode = jsonData.getInt("work_mode");
                // work_mode 1, 2 and 3 select base, rover and static; any other value sets
                // WorkMode2.NULL.
                if (mode == 1) {
                  // 基准站配置
                  workState.workMode = WorkMode2.Base;
                  if (jsonData.has("elevation_mask_deg")) {
                    workState.baseSetting.interval = (int) jsonData.getDouble("elevation_mask_deg");
                  }

                  if (jsonData.has("diff_format")) {
                    int diffFormat = jsonData.getInt("diff_format");
                    // diff_format 2 maps to NMEA and 1 to RTCM3; every other value, 0 included,
                    // gives RTCM2.
                    if (diffFormat == 2) {
                      workState.baseSetting.dataFormat = "NMEA";
                    } else if (diffFormat == 1) {
                      workState.baseSetting.dataFormat = "RTCM3";
                    } else {
                      workState.baseSetting.dataFormat = "RTCM2";
                    }
                  }

                  if (jsonData.has("enabled_mode")) {
                    // Only a value of 1 switches to REPEAT; any other value leaves the previous
                    // start mode in place.
                    if (jsonData.getInt("enabled_mode") == 1) {
                      workState.baseSetting.mode = BaseStartMode.REPEAT;
                    }

                    // Base coordinates are read only inside the enabled_mode block. northing goes
                    // to latitude and easting to longitude, and the slant height is stored under
                    // the PHASE_CENTER measure mode.
                    if (jsonData.has("northing")) {
                      workState.baseSetting.baseCoord.setLatitude(jsonData.getDouble("northing"));
                      workState.baseSetting.baseCoord.setLongitude(jsonData.getDouble("easting"));
                      workState.baseSetting.baseCoord.setHeight(jsonData.getDouble("elevation"));

                      HeightMeasureMode heightType = HeightMeasureMode.PHASE_CENTER;
                      double height = jsonData.getDouble("antenna_slant_height");
                      workState.baseSetting.antenna.setMeasureMode(heightType.getFormType());
                      workState.baseSetting.antenna.setHeight(height);
                    }
                  }
                } else if (mode == 2) {
                  // 移动站配置
                  workState.workMode = WorkMode2.Rover;
                  if (jsonData.has("elevation_mask_deg")) {
                    workState.roverSetting.precision = (int) jsonData.getDouble("elevation_mask_deg");
                  }
                } else if (mode == 3) {
                  // 静态测量配置
                  workState.workMode = WorkMode2.Static;
                  workState.staticSetting.pin = jsonData.getString("point_name");
                  workState.staticSetting.frequency = jsonData.getInt("record_time");
                  // sample_inv is multiplied by 1000 into timeout, so 5 becomes 5000. point_name
                  // goes to pin and record_time to frequency, as the code assigns them.
                  workState.staticSetting.timeout = jsonData.getInt("sample_inv") * 1000;
                  workState.staticSetting.antenna.setMeasureMode(HeightMeasureMode.fromCode(jsonData.getInt("height_type")));
                  workState.staticSetting.antenna.setHeight(jsonData.getDouble("antenna_height"));
                } else {
                  workState.workMode = WorkMode2.NULL;
                }

                // 处理差分模式
                int diffMode = 0;
                if (jsonData.has("diff_mode")) {
                  diffMode = jsonData.getInt("diff_mode");
                }

                // diff_mode 1 means a UHF radio link and then requires radio_protocol,
                // radio_frequency and radio_baud_rate. A missing or other value selects
                // ExtendSource. op_mode 1 gives Low power and any other value High.
                if (diffMode == 1) {
                  workState.connection.linkType = DataLinkType.UHF;
                  workState.connection.protocolConfig.channel = jsonData.getInt("radio_protocol");
                  workState.connection.protocolConfig.selectFrequency(jsonData.getDouble("radio_frequency"));
                  workState.connection.protocolConfig.baudRate = jsonData.getInt("radio_baud_rate");
                  if (jsonData.has("op_mode")) {
                    workState.connection.protocolConfig.power = jsonData.getInt("op_mode") == 1 ? PowerLevel2.Low : PowerLevel2.High;
                  }
                } else {
                  workState.connection.linkType = DataLinkType.ExtendSource;
                }

                // 处理高程遮罩
                int elevationMask = 0;
                // When present, the mask is truncated to int and written to the base, rover and
                // static settings together, whatever the work mode. For example, mode 2,
                // elevation_mask_deg 10.7 and diff_mode 1 produce "@ZVMODE,2,10,1".
                if (jsonData.has("elevation_mask_deg")) {
                  elevationMask = (int) jsonData.getDouble("elevation_mask_deg");
                  workState.baseSetting.interval = elevationMask;
                  workState.roverSetting.precision = elevationMask;
                  workState.staticSetting.reconnectTimes = elevationMask;
                }

                // 生成结果字符串
                result = TextFormat.format2("@ZVMODE,%d,%d,%d", mode, elevationMask, diffMode);
              } else if (cmd.equalsIgnoreCase("Calib_Progress")) {
                // 校准进度
                EventDispatcher.postBubbleAngle((float) jsonData.getDouble("percent"));
              } else if (cmd.equalsIgnoreCase("Calib_completed")) {
                // 校准完成
                EventDispatcher.postBubbleAngle(100.0f);
              } else if (cmd.equalsIgnoreCase("device_activation")) {
                // 处理激活响应
                result = TextFormat.format2("@ZVREG,%s", jsonData.getString("result"));
                // Only the exact, case-sensitive string success counts as success, and the @ZVREG
                // line carries the raw result either way.
                if (jsonData.getString("result").equals("success")) {
                  EventDispatcher.postTarget(ActivationCode.CODE_ACTIVATION_SUCCESS);
                } else {
                  EventDispatcher.postTarget(ActivationCode.CODE_ACTIVATION_FAILED);
                }
              } else if (cmd.equalsIgnoreCase("setworkmodeinfo") || cmd.equalsIgnoreCase("tilt_survey") || cmd.equalsIgnoreCase("tilt_survey_end") || cmd.equalsIgnoreCase("set_rod_long") || cmd.equalsIgnoreCase("deviation_calib") || cmd.equalsIgnoreCase("deviation_calib_stop")) {
                // 处理设置响应
                result = TextFormat.format2("@ZVSET,%s", jsonData.getString("result"));
              }
              // Calibration replies and getdevinfo replies without dev_sn leave result empty, so
              // nothing is forwarded for them.
              if (!result.isEmpty()) {
                CommandResponseHandler.getInstance().onReceivedLine(result);
              }
            } catch (Exception e) {
              // Any parsing error is only logged; the frame is already consumed, and the loop
              // continues with the next one.
              Log.d("debugd", "Exception: " + e.toString());
            }
          }
        }
      }
    }

    // An empty array, rather than null, signals that no raw frame was ready, which keeps this case
    // distinct from the demo-mode null.
    return new byte[0];
  }

  /**
   * 处理一行文本
   *
   * @param command 文本行
   */
  @Override
  public void sendCommand(String command) {
    // 仅统计分段数，不做其他处理
    int len = DeviceCommandFactory.sharedState.split(command, ";");
    if (len < 3) {

    }
  }

  /**
   * 获取电台功率级别列表
   *
   * @return 功率级别列表
   */
  @Override
  public ArrayList<PowerLevel2> getRadioPowerLevels() {
    ArrayList<PowerLevel2> powerLevels = new ArrayList<>();
    // Low comes before High, matching op_mode 1 being read as Low.
    powerLevels.add(PowerLevel2.Low);
    powerLevels.add(PowerLevel2.High);
    return powerLevels;
  }

  /**
   * 获取设备类型
   *
   * @return 设备类型 (TYPE_POLE)
   */
  @Override
  public DeviceType3 getFmiType() {
    return DeviceType3.TYPE_POLE;
  }

  /**
   * 清空参数映射
   *
   * @param paramMap 参数映射
   */
  @Override
  public void onParameters(Map<String, String> paramMap) {
    // Clears whatever map the caller passed in, so no parameters survive this call.
    paramMap.clear();
  }

  /**
   * 获取解析类型
   *
   * @return 解析类型 (PARSE_TYPE_ZV_NAV)
   */
  @Override
  public ParseType getParseType() {
    return ParseType.PARSE_TYPE_ZV_NAV;
  }

  /**
   * 初始化命令
   */
  @Override
  public void initDefaults() {
    super.initDefaults();
    // 设置设备信息
    deviceInfo.tiltMode = TiltSensorType.TiltSurvey;
    // 设置倾斜测量模式
    DeviceConnectionManager.getInstance()
        .setTiltSurveyMode(
            SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS);
    // 设置默认频率
    String defaultFrequencyString = SoftwareSettings.getInstance().getDefaultFrequencyString();
    // An empty saved string falls back to eight frequencies from 451.125 to 458.125, 1 apart and
    // separated by "|".
    if (defaultFrequencyString.isEmpty()) {
      defaultFrequencyString =
          "451.125|452.125|453.125|454.125|455.125|456.125|457.125|458.125";
    }
    workState.connection.protocolConfig.parseFrequencies(defaultFrequencyString);
    // 设置差分格式列表
    messageList.clear();
    // These are the same format names that getworkmodeinfo assigns from diff_format.
    messageList.add("RTCM2");
    messageList.add("RTCM3");
    messageList.add("NMEA");
    // 设置电台协议列表
    ArrayList<Integer> bauds = new ArrayList<>();
    // One baud list is shared by all four protocol entries, and their numbers 0 to 3 follow the
    // listing order.
    bauds.clear();
    bauds.add(4800);
    bauds.add(9600);
    bauds.add(19200);
    bauds.add(38400);
    bauds.add(115200);
    channelList.add(new ProtocolInfo("MAC", 0, bauds));
    channelList.add(new ProtocolInfo("tt450s", 1, bauds));
    channelList.add(new ProtocolInfo("TRANSEOT", 2, bauds));
    channelList.add(new ProtocolInfo("SOUTH", 3, bauds));
    deviceInfo.basePosition.name = "ZV";
    // Chained assignment: accuracy and height both become 0.04, and latitude and longitude both
    // become 0.
    deviceInfo.basePosition.accuracy = deviceInfo.basePosition.height = 0.04;
    deviceInfo.basePosition.latitude = deviceInfo.basePosition.longitude = 0;
  }

  @Override
  public ArrayList<DataLinkType> getLinkTypes(WorkMode2 workMode) {
    ArrayList<DataLinkType> linkList = new ArrayList<>();

    // Offers the two link types a getworkmodeinfo reply can select through diff_mode, whatever
    // workMode is.
    linkList.add(DataLinkType.UHF);
    linkList.add(DataLinkType.ExtendSource);

    return linkList;
  }

  @Override
  public ArrayList<BaseStartMode> getSurveyModes() {
    ArrayList<BaseStartMode> modeList = new ArrayList<>();

    modeList.add(BaseStartMode.SINGLE);
    modeList.add(BaseStartMode.REPEAT);

    return modeList;
  }

  @Override
  public boolean fillDeviceDetails(
      ArrayList<String> labelList, ArrayList<String> valueList) {
    // 清空输入列表
    labelList.clear();
    valueList.clear();
    // Labels and values stay index-aligned. The hardware version row shows firmwareVersion and the
    // firmware version row shows dataFormat, matching where getdevinfo stored hardware_ver and
    // firmware_ver. The activation time row shows antennaName, which holds expiration_date.
    labelList.add(AppUtils.getStringRes(R.string.label_detail_device_info_serial));
    valueList.add(deviceInfo.stationName);

    labelList.add("PN");
    valueList.add(deviceInfo.receiverType);    

    labelList.add(AppUtils.getStringRes(R.string.label_detail_device_info_hardware_version));
    valueList.add(deviceInfo.firmwareVersion);
    
    labelList.add(AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version));
    valueList.add(deviceInfo.dataFormat);
    
    labelList.add(AppUtils.getStringRes(R.string.label_detail_device_info_oem_version));
    valueList.add(deviceInfo.outputSettings.boardVersion);

    labelList.add(AppUtils.getStringRes(R.string.label_detail_radio_info_radio_version));
    valueList.add(deviceInfo.satelliteSettings.radioVersion);
    
    labelList.add(AppUtils.getStringRes(R.string.label_activate_time));
    valueList.add(deviceInfo.antennaName);

    return true;
  }

  @Override
  public String getParameterValue(Map<String, String> sourceParameters, String key) {
    // Returns an empty string for any key.
    return "";
  }
}
