/*
 * Runs one network correction (CORS) session. It picks and owns a client object for the chosen
 * connect type, connects it, logs in with the protocol that type needs, and forwards the
 * correction bytes it receives to the connected device. Callers set parameters through
 * connectWithCredentials or connectWithSettings and then call start. checkConnection must run on a
 * periodic timer: each tick it sends GGA heartbeats and drops links that have gone quiet. The
 * listener field sends connection states to status events and incoming bytes to a per-type
 * handler, and every handler ends in dispatchRtcmData. The login flag, the heartbeat and idle
 * counters and the mount-point mode are shared by the timer, the listener and the packet builders.
 */
package com.melvilor.device.ntrip;

import android.util.Base64;

import com.singular.survey.R;
import com.prirara.cors.sdk.CorsClientManage;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.DebugFileManager;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.CRtcm31Convert;
import com.melvilor.coordconvert.tagRtcmCoordinateSystemParameter;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceManager;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.CorsParamConfig;
import com.melvilor.software.settings.DeviceConnectConfig;
import com.melvilor.software.settings.SettingsStore;
import app.device.config.CoordinateSystem;
import app.device.config.DataLinkType;
import app.device.config.RtcmNodeType;
import app.device.config.WorkMode2;
import app.device.control.EventDispatcher;

import java.io.UnsupportedEncodingException;

/** 网络模块 CORS... */
public class NtripManager {
  /**
   * Created lazily by getInstance, so the whole app shares this one manager.
   */
  static NtripManager instance;

  /**
   * The current connection object. It stays null until setConnectMode first runs, and most methods
   * return early while it is null. setConnectMode replaces it whenever the required NtripMode
   * changes.
   */
  private NtripConnection2 client = null;
  /**
   * True while requestMountPoint fetches the source table. It changes how replies, idle timeouts,
   * disconnect events and the HTTP request line are handled. connectServer clears it.
   */
  private boolean mountPointMode = false;
  /**
   * Set by the first reply after a connect, whether or not that reply was a success. Only that
   * first reply is parsed as a login answer, and later data is treated as corrections.
   */
  private boolean loggedIn = false;

  /** 是否启动， 启动后一直要保持网络连接状态 */
  private boolean started = false;

  /** 登录状态 */
  private int loginStatus = 2;

  /**
   * Device number worked out from the serial number by buildZhdHeartbeat or
   * buildHuaceLoginCommand. buildZhdLoginCommand reads it without recomputing it, so it depends on
   * one of those having run first.
   */
  private int deviceId = 0;

  /**
   * Plain NTRIP until setConnectMode stores the caller's choice.
   */
  private NtripConnectType connectMode = NtripConnectType.CORS_CONNECT_MODE_NTRIP;
  /**
   * The connect methods blank this when the host matches no known server, and that makes
   * connectServer and start bail out.
   */
  private String serverHost = "";
  private int serverPort = 0;

  private String userName = "";
  private String password = "";
  private String mountPoint = "";

  /**
   * Counts timer ticks since data last arrived. Every data path resets it, and checkConnection
   * disconnects when it grows too large.
   */
  private int idleCount = 0;

  /**
   * Receives connection states and data from whichever client is current. setConnectMode attaches
   * it to each new client.
   */
  private NtripConnectionListener listener =
      new NtripConnectionListener() {
        @Override
        public void onStateChanged(NtripNetworkState connectionState) {
          switch (connectionState) {
            case NETWORK_STATE_DISCONNECT_SUCCEED:
              DebugFileManager.writeDebugMessage("Connect Disconnect!");
              // Outside mount-point mode, a drop ends the session unless auto-connect is on; with
              // auto-connect on, started stays true.
              if (!mountPointMode) {
                if (!CorsParamConfig.getInstance().isAutoConnect()) {
                  stop();
                }

                EventDispatcher.postStatus(AppUtils.getStringRes(R.string.command_function_set_disconnect_network));
              }

              break;

            case NETWORK_STATE_CONNECT_ING:
              DebugFileManager.writeDebugMessage("Server Connecting...");
              break;

            case NETWORK_STATE_CONNECT_SUCCEED:
              DebugFileManager.writeDebugMessage("Server Connect Succeed.");
              // These modes only arm the heartbeat. Because 10 is at least 5, the next
              // checkConnection tick sends GGA at once. The other modes send their own login
              // packet first.
              switch (connectMode) {
                case CORS_CONNECT_MODE_CMCC_ALPHA:
                case CORS_CONNECT_MODE_CMCC_JALREZA:
                case CORS_CONNECT_MODE_CMCC_COLUD_MAP:
                case CORS_CONNECT_MODE_CMCC_STONEX:
                case CORS_CONNECT_MODE_CMCC_TERSUS:
                case CORS_CONNECT_MODE_CMCC_FIX:
                case CORS_CONNECT_MODE_CMCC_SINGULAR:
                case CORS_CONNECT_MODE_QUECTEL:
                case CORS_CONNECT_MODE_KPL:
                case CORS_CONNECT_MODE_CMCC_ALLY_NAV:
                case CORS_CONNECT_MODE_QIANXUN:
                  heartbeatCounter = 10;
                  break;

                case CORS_CONNECT_MODE_HUACE:
                  client.sendBytes(buildHuaceLoginCommand());
                  break;

                case CORS_CONNECT_MODE_ZHD:
                  // Building this packet also sets deviceId, which the later buildZhdLoginCommand
                  // calls in checkConnection reuse.
                  client.sendBytes(buildZhdHeartbeat());
                  break;

                case CORS_CONNECT_MODE_NTRIP_ALLYNAV:
                case CORS_CONNECT_MODE_NTRIP_JIEBO:
                case CORS_CONNECT_MODE_TERSUS_NET:
                case CORS_CONNECT_MODE_NTRIP:
                  // Sends the HTTP login request; handleNtripData parses the server's reply.
                  client.sendString(buildHttpRequest());
                  break;

                case CORS_CONNECT_MODE_TCP:
                  // Raw TCP has no login exchange, so the link counts as logged in as soon as it
                  // opens.
                  loginStatus = 2;
                  heartbeatCounter = 10;
                  loggedIn = true;
                  break;

                default:
                  break;
              }

              break;

            case NETWORK_STATE_CONNECT_FAILLD:
              // Each failure raises the status by 2 until it reaches 10 or more. Starting from 2
              // it goes 4, 6, 8, 10 and then stays there.
              if (loginStatus < 10) {
                loginStatus += 2;
              }
              DebugFileManager.writeDebugMessage("Connect Server Failed!");

              if (mountPointMode) {
                EventDispatcher.postMountPointList(false);
              } else {
                if (!CorsParamConfig.getInstance().isAutoConnect()) {
                  stop();
                }

                EventDispatcher.postStatus(AppUtils.getStringRes(R.string.string_prompt_connect_failed));
              }
              break;

            case NETWORK_STATE_LOGON_FAILLD:
              // 15 marks a rejected logon. The session is stopped whatever the auto-connect
              // setting is.
              loginStatus = 15;
              stop();
              EventDispatcher.postStatus("");
              break;

            case NETWORK_STATE_SERVER_DISCONNECT:
                DebugFileManager.writeDebugMessage("Server Disconnect Connect.");

                // 获取源列表
                if (mountPointMode && NtripSourceTable.getInstance().getCount() != 0) {
                  EventDispatcher.postMountPointList(true);
                } else if (mountPointMode) {
                  EventDispatcher.postMountPointList(false);
                } else {
                  if (!CorsParamConfig.getInstance().isAutoConnect()) {
                    stop();
                  }

                  EventDispatcher.postStatus(AppUtils.getStringRes(R.string.command_function_set_disconnect_network));
                }

                break;

            default:
              break;
          }
        }

    /** 数据接收 */
    @Override
    public void onDataReceived(int dataLength, byte[] buffer) {
      // Routes data by connect mode. Modes not listed here, including the NTRIP variants and TCP,
      // go through the HTTP login parser.
      switch (connectMode) {
        case CORS_CONNECT_MODE_CMCC_ALPHA:
        case CORS_CONNECT_MODE_CMCC_JALREZA:
        case CORS_CONNECT_MODE_CMCC_COLUD_MAP:
        case CORS_CONNECT_MODE_CMCC_STONEX:
        case CORS_CONNECT_MODE_CMCC_TERSUS:
        case CORS_CONNECT_MODE_CMCC_FIX:
        case CORS_CONNECT_MODE_CMCC_SINGULAR:
        case CORS_CONNECT_MODE_QUECTEL:
        case CORS_CONNECT_MODE_KPL:
        case CORS_CONNECT_MODE_CMCC_ALLY_NAV:
        case CORS_CONNECT_MODE_QIANXUN:
          dispatchRtcmData(dataLength, buffer);
          break;

        case CORS_CONNECT_MODE_HUACE:
          handleHuaceData(dataLength, buffer);
          break;

        case CORS_CONNECT_MODE_ZHD:
          handleZhdData(dataLength, buffer);
          break;

        default: // NTRIP and others
          handleNtripData(dataLength, buffer);
          break;
      }
    }
  };

  /** 心跳 */
  private int heartbeatCounter = 0;

  /**
   * XORs the first byteLength bytes together, and gives 0 when byteLength is 0. Example: 0x1F ^
   * 0x90 = 0x8F.
   */
  private byte xorChecksum(byte[] bytes, int byteLength) {
    byte checksum = 0;
    for (int i = 0; i < byteLength; i++) {
      checksum ^= bytes[i];
    }
    return checksum;
  }


  /** 刷新连接 */
  private void connectServer() {
    // 奇讯CORS 连接方式任务Socket 连接模式
    CommandType comType = DeviceCommand2.getInstance().getType();
    if (comType == CommandType.TYPE_COMMAND_QXWZ) {
      return;
    }

    if (client == null) {
      return;
    }

    // 重置超时计时
    idleCount = 0;

    if (client.isConnected()) {
      client.disconnect();
    }

    // Only modes without an account, plus JIEBO, get a host and port here. For account modes
    // setServer is skipped and connect() is called on the client as it stands.
    if (!connectMode.needsAccount() || connectMode == NtripConnectType.CORS_CONNECT_MODE_NTRIP_JIEBO) {
      String address = serverHost;
      int port = serverPort;

      // These three types use fixed endpoints and ignore serverHost and serverPort.
      if (connectMode == NtripConnectType.CORS_CONNECT_MODE_NTRIP_JIEBO) {
        address = "203.0.113.10";
        port = 4000;
      } else if (connectMode == NtripConnectType.CORS_CONNECT_MODE_NTRIP_ALLYNAV) {
        address = "203.0.113.20";
        port = 40599;
      } else if (connectMode == NtripConnectType.CORS_CONNECT_MODE_TERSUS_NET) {
        address = "caster.example";
        port = 2201;
      }

      // An empty host (such as one blanked by connectWithCredentials) or a non-positive port
      // returns without connecting, and mountPointMode and loggedIn are left as they were.
      if (address.length() <= 0 || port <= 0) {
        return;
      }

      // Plain NTRIP and HUACE put the mount point in their login, so they refuse to connect
      // without one.
      if (connectMode == NtripConnectType.CORS_CONNECT_MODE_NTRIP || connectMode == NtripConnectType.CORS_CONNECT_MODE_HUACE) {
        if (mountPoint.length() <= 0) {
          return;
        }
      }

      client.setServer(address, port);

      DebugFileManager.writeDebugMessage("Connect Ntrip Server...");
    }

    // Both are reset before connecting so that the first reply is parsed as a login answer and not
    // as source-table data.
    mountPointMode = false;
    loggedIn = false;
    client.connect();
  }

  /**
   * Maps the connect type to the client class it needs, and keeps the existing client when the
   * NtripMode is unchanged. Any type not listed, such as plain NTRIP, TCP or QIANXUN, shares the
   * MODE_TCP client.
   */
  private void setConnectMode(NtripConnectType mode) {
    NtripMode ntripMode;
    switch (mode) {
      case CORS_CONNECT_MODE_HUACE:
      case CORS_CONNECT_MODE_ZHD:
        ntripMode = NtripMode.MODE_UDP;
        break;
      case CORS_CONNECT_MODE_CMCC_ALPHA:
        ntripMode = NtripMode.MODE_ALPHA;
        break;
      case CORS_CONNECT_MODE_CMCC_JALREZA:
        ntripMode = NtripMode.MODE_JALREZA;
        break;
      case CORS_CONNECT_MODE_CMCC_COLUD_MAP:
        ntripMode = NtripMode.MODE_COLUD_MAP;
        break;

      case CORS_CONNECT_MODE_CMCC_STONEX:
        ntripMode = NtripMode.MODE_STONEX;
        break;

      case CORS_CONNECT_MODE_CMCC_TERSUS:
        ntripMode = NtripMode.MODE_TERSUS;
        break;

      case CORS_CONNECT_MODE_CMCC_FIX:
        ntripMode = NtripMode.MODE_FIX_CMCC;
        break;

      case CORS_CONNECT_MODE_CMCC_SINGULAR:
        ntripMode = NtripMode.MODE_SINGULAR;
        break;
      case CORS_CONNECT_MODE_KPL:
        ntripMode = NtripMode.MODE_KPL_SDK;
        break;
      case CORS_CONNECT_MODE_QUECTEL:
        ntripMode = NtripMode.MODE_QUECTEL;
        break;

      case CORS_CONNECT_MODE_CMCC_ALLY_NAV:
        ntripMode = NtripMode.MODE_ALLY_NAV;
        break;

      default:
        ntripMode = NtripMode.MODE_TCP;
        break;
    }

    // The listener is detached before the old client is dropped, so that client's last callbacks
    // no longer reach this manager.
    if (client != null && client.getMode() != ntripMode) {
      client.setListener(null);
      client.disconnect();
      client = null;
    }

    if (client == null) {
      // TCP/UDP 连接模式
      switch (ntripMode) {
        case MODE_ALLY_NAV:
          client = new NtripConnection();
          break;

        case MODE_SINGULAR:
          client = new NtripHttpClient();
          break;

        case MODE_KPL_SDK:
          client = new KplSdkNtripClient();
          break;

        case MODE_STONEX:
          client = new StonexNtripClient();
          break;

        case MODE_COLUD_MAP:
          client = new NtripCorsClient2();
          break;

        case MODE_JALREZA:
          client = new JalrezaNtripClient();
          break;

        case MODE_TERSUS:
          client = new TersusNtripClient();
          break;

        case MODE_QUECTEL:
          client = new QuectelNtripClient();
          break;

        case MODE_FIX_CMCC:
          client = new CmccNtripSource();
          break;

        case MODE_UDP:
          client = new NtripUdpClient();
          break;

        case MODE_ALPHA:
          client = new NtripConnection();
          break;

        default:
          client = new NtripTcpClient2();
          break;
      }
    }

    if (client != null) {
      client.setListener(listener);
    }

    // Stored last. The listener reads connectMode to route events, so it matches the new client
    // from here on.
    connectMode = mode;
  }

  /** 判断是否连接中 */
  public boolean isStarted() {
    // 奇讯CORS 连接方式任务Socket 连接模式
    CommandType comType = DeviceCommand2.getInstance().getType();
    // Under the QXWZ command type this reports not started, whatever the started flag holds.
    if (comType == CommandType.TYPE_COMMAND_QXWZ) {
      return false;
    }
    return started;
  }

  /** 判断连接中 */
  public boolean isClientConnected() {
    if (client == null) {
      return false;
    }
    // A connect in progress counts as connected, so start does not open a second attempt.
    return client.isConnected() || client.isConnecting();
  }

  /**
   * Called once per timer tick. It also sends the NtripCorsClient keep-alive on every tick,
   * whatever the current client is.
   */
  public void checkConnection() {
    // 心跳
    NtripCorsClient.getInstance().keepAlive();

    if (client != null) {
      client.onTimerTick();

      // 连接状态
      if (!mountPointMode && heartbeatCounter >= 5 && client.isConnected()) {
        // Heartbeat: sent once at least 5 ticks have passed, outside mount-point mode. If no GGA
        // is available the counter keeps rising, and the send happens on the first tick that has
        // one. After a send the counter restarts at 0 and is incremented, so the next send comes 5
        // ticks later.
        String info = getGga();
        if (!info.isEmpty()) {
          heartbeatCounter = 0;
          switch (connectMode) {
            case CORS_CONNECT_MODE_ZHD:
              // In ZHD mode the periodic heartbeat is the login packet, not raw GGA.
              client.sendBytes(buildZhdLoginCommand());
              break;

            case CORS_CONNECT_MODE_HUACE:
              // In HUACE mode the GGA sentence is wrapped in a binary frame.
              client.sendBytes(buildGgaPacket(info));
              break;

            default:
              client.sendString(info);
              break;
          }
        }
      }

      heartbeatCounter++;

      idleCount++;
      // A source-table fetch gets only 5 quiet ticks before the disconnect; a normal session gets
      // 33.
      if (mountPointMode && idleCount > 4) {
        idleCount = 0;

        if (client.isConnected()) {
          client.disconnect();
        }
      } else if (idleCount > 32) {
        idleCount = 0;

        if (client.isConnected()) {
          client.disconnect();
        }
      }
    }
  }

  /**
   * Builds a 16-byte frame. Bytes 4-6 hold the low 24 bits of deviceId, big-endian, and byte 11 is
   * the type 0x02.
   */
  public byte[] buildZhdLoginCommand() {
    byte[] info = new byte[16];

    info[0] = '$';
    info[1] = 'G';
    info[2] = 'H';
    info[3] = 0x00;

    info[4] = (byte) ((deviceId & 0x00FF0000) >> 16);
    info[5] = (byte) ((deviceId & 0x0000FF00) >> 8);
    info[6] = (byte) (deviceId & 0x000000FF);

    // userName splits into an area code (all but the last 3 characters) and a 3-character suffix.
    // For example "010123" gives area 010 and suffix 123. A name of 3 characters or fewer gives
    // the whole name as the area code and an empty suffix.
    String strTail = userName.length() > 3 ? userName.substring(0, userName.length() - 3) : userName;
    int userAreaCode = GeoMath.ParseInt(strTail);

    info[7] = (byte) ((userAreaCode & 0x0000FF00) >> 8);
    info[8] = (byte) (userAreaCode & 0x000000FF);

    strTail = userName.length() > 3 ? userName.substring(userName.length() - 3, userName.length()) : "";
    info[9] = (byte) (GeoMath.ParseInt(strTail) & 0x000000FF);

    info[10] = (byte) (GeoMath.ParseInt(password) & 0x000000FF);
    info[11] = 0x02;

    // The checksum covers bytes 0-11. The port then follows, preceded by its own 2-byte checksum:
    // port 8080 is 0x1F 0x90, so byte 13 is 0x8F.
    info[12] = xorChecksum(info, 12);

    byte[] portInfo = new byte[2];
    portInfo[0] = (byte) ((serverPort & 0x0000FF00) >> 8);
    portInfo[1] = (byte) (serverPort & 0x000000FF);

    info[13] = xorChecksum(portInfo, 2);
    info[14] = portInfo[0];
    info[15] = portInfo[1];

    return info;
  }

  /**
   * Builds a 17-byte frame in the same layout as the login command, with type byte 0x03 and four
   * zero bytes after the checksum.
   */
  public byte[] buildZhdHeartbeat() {
    byte[] info = new byte[17];
    info[0] = '$';
    info[1] = 'G';
    info[2] = 'L';
    info[3] = 0x00;

    String deviceSn = DeviceCommandBase.getInstance().deviceInfo.serialNumber;
    if (deviceSn.length() > 7) {
      deviceSn = deviceSn.substring(deviceSn.length() - 7);
    }

    // Takes the last 7 characters of the serial and adds 10000000; only the low 24 bits are sent.
    deviceId = GeoMath.ParseInt(deviceSn) + 10000000;
    info[4] = (byte) ((deviceId & 0x00FF0000) >> 16);
    info[5] = (byte) ((deviceId & 0x0000FF00) >> 8);
    info[6] = (byte) (deviceId & 0x000000FF);

    String userArea = userName;
    if (userName.length() > 3) {
      userArea = userName.substring(0, userName.length() - 3);
    }

    int userAreaCode = GeoMath.ParseInt(userArea);

    info[7] = (byte) ((userAreaCode & 0x0000FF00) >> 8);
    info[8] = (byte) (userAreaCode & 0x000000FF);

    // For a name of 3 characters or fewer, the whole name is used for this byte as well.
    String strLastThree = userName;
    if (userName.length() > 3) {
      strLastThree = userName.substring(userName.length() - 3);
    }

    info[9] = (byte) (GeoMath.ParseInt(strLastThree) & 0x000000FF);
    info[10] = (byte) (GeoMath.ParseInt(password) & 0x000000FF);
    info[11] = 0x03;

    info[12] = xorChecksum(info, 12);
    info[13] = 0x00;
    info[14] = 0x00;
    info[15] = 0x00;
    info[16] = 0x00;

    return info;
  }

  /**
   * Starts a source-table fetch. It only works for the plain NTRIP and ALLYNAV types, and it drops
   * any open link first.
   */
  public void requestMountPoint() {
    if (client == null) {
      return;
    }

    if (connectMode != NtripConnectType.CORS_CONNECT_MODE_NTRIP && connectMode != NtripConnectType.CORS_CONNECT_MODE_NTRIP_ALLYNAV) {
      return;
    }

    if (client.isConnected()) {
      client.disconnect();
    }

    String address = serverHost;
    int port = serverPort;
    if (connectMode == NtripConnectType.CORS_CONNECT_MODE_NTRIP_ALLYNAV) {
      address = "203.0.113.20";
      port = 40599;
    }

    if (address.length() >= 0 && port > 0) {
      // Set before connecting, so that the success handler sends GET / and the replies feed the
      // source table.
      mountPointMode = true;
      idleCount = 0;
      client.setServer(address, port);

      // Cleared so the result reflects only this fetch.
      NtripSourceTable.getInstance().reset();

      DebugFileManager.writeDebugMessage("Get Mountpoint...");
      client.connect();
    }
  }

  /**
   * Stores the account and server and picks the client, but does not connect and does not set the
   * mount point; call start afterwards.
   */
  public void connectWithCredentials(NtripConnectType mode, String server, int port, String account, String code) {
    userName = account;
    password = code;

    setConnectMode(mode);

    serverHost = server;
    // Unless the device is height-only, a host that matches no entry in NtripServerList is
    // blanked. connectServer then refuses any mode that has no fixed host.
    if (!DeviceCommandBase.getInstance().isHeightOnly() && NtripServerList.getInstance().findByPrefix(server).isEmpty()) {
      serverHost = "";
    }

    serverPort = port;
  }

  public void connectWithSettings(
      NtripConnectType mode,
      String server,
      int port,
      String account,
      String code,
      String mountPoint,
      RtcmNodeType msgType,
      CoordinateSystem coordSystem) {
    if (mode == NtripConnectType.CORS_CONNECT_MODE_NTRIP) {
      // Runs before the fields below are overwritten, so it compares against the previous
      // settings. On any change, the RTCM coordinate parameters are reloaded from the project
      // database using the device's link address. If none are stored and keeping is off, they are
      // cleared.
      if (!serverHost.equals(server) || serverPort != port || !this.mountPoint.equals(mountPoint)) {
        // 恢复坐标系参数
        CRtcm31Convert rtcm31 = CoordSystemSetting.getInstance().getRtcmConvert();

        String strCsParameter = ProjectDatabase.getInstance().getRtcmParamByMountPoint(DeviceCommandBase.getInstance().getLinkAddress());

        if (!strCsParameter.isEmpty()) {
          tagRtcmCoordinateSystemParameter csParameter = new tagRtcmCoordinateSystemParameter();
          csParameter.parseString(strCsParameter);
          rtcm31.setCoordinateSystemParameter(csParameter);
        } else {
          if (!SettingsStore.getInstance().isKeepRtcmParameter()) {
            rtcm31.clear();
          }
        }
      }
    }

    userName = account;
    password = code;
    this.mountPoint = mountPoint;

    // client is non-null after this call, which the setNodeType and setCoordinateSystem calls below rely on.
    setConnectMode(mode);

    serverHost = server;
    if (!DeviceCommandBase.getInstance().isHeightOnly() && NtripServerList.getInstance().findByPrefix(server).isEmpty()) {
      serverHost = "";
    }

    serverPort = port;

    client.setNodeType(msgType);
    client.setCoordinateSystem(coordSystem);
  }

  /** 开启连接 */
  public void start() {
    // The connect attempt runs first, and started is set only if the checks below pass.
    if (!isClientConnected()) {
      connectServer();
    }

    // Connecting has already been tried at this point; this only keeps started false for NTRIP
    // when the host was blanked.
    if (connectMode == NtripConnectType.CORS_CONNECT_MODE_NTRIP && serverHost.isEmpty()) {
      return;
    }

    started = true;
  }

  /** 关闭所有连接 */
  public void stop() {
    // Disconnects and clears started. The client object stays in place for reuse.
    if (isClientConnected()) {
      stopClient();
    }

    started = false;
  }

  /** CORS 连接模式 */
  public NtripConnectType getConnectMode() {
    return connectMode;
  }

  /** 设备号 */
  public String getSourceName() {
    if (client instanceof NtripConnection) {
      return NtripConnection.getDeviceSn();
    } else {
      return DeviceCommandBase.getInstance().deviceInfo.serialNumber;
    }
  }

  /**
   * Returns the expiry text from whichever SDK matches the current client's class, or an empty
   * string for any other client.
   */
  public String getDeviceInfo() {
    if (client instanceof NtripConnection) {
      return NtripConnection.getExpireTime().trim();
    } else if (client instanceof JalrezaNtripClient) {
      return CorsClientManage.INSTANCE.getDeviceExpiredTime();
    } else if (client instanceof NtripCorsClient2) {
      return NtripCorsClient2.getExpireTime();
    } else if (client instanceof StonexNtripClient) {
      return NtripSdkManager.getExpireDate();
    } else if (client instanceof NtripConnection) {
      return NtripConnection.getExpireTime().trim();
    } else if (client instanceof CmccNtripSource) {
      return NtripSdkManager.getExpireDate();
    }

    return "";
  }

  /** 获取GGA 数据 */
  public String getGga() {
    return LocationManager2.getInstance().getResultGGA();
  }

  private void stopClient() {
    if (client == null) {
      return;
    }

    client.disconnect();
  }

  /**
   * Handles HTTP-style replies. In mount-point mode the bytes build the source table; otherwise
   * the first reply is the login answer and later replies are corrections.
   */
  private void handleNtripData(int dataLength, byte[] buffer) {
    idleCount = 0;

    if (mountPointMode) {
      // 获取源列表
      NtripSourceTable.getInstance().feedData(dataLength, buffer);

      // When AppUtils.CollectionUtil2 is non-empty, the raw source-table bytes are also logged in
      // a frame: '<<<' at 0-2, the length written at offset 5, 0xFF at 9 and the data from 10. So
      // 100 bytes give a 110-byte record.
      if (!AppUtils.CollectionUtil2.isEmpty()) {

        byte[] infoMountPoint = new byte[dataLength + 10];
        infoMountPoint[0] = '<';
        infoMountPoint[1] = '<';
        infoMountPoint[2] = '<';
        ByteUtils.writeShortBE((short) dataLength, infoMountPoint, 5);
        infoMountPoint[9] = (byte) 0xFF;
        System.arraycopy(buffer, 0, infoMountPoint, 10, dataLength);
        DebugFileManager.appendToLogFile(AppUtils.CollectionUtil2, infoMountPoint, infoMountPoint.length);
      }
    } else {
      // 登录成功
      if (!loggedIn) {
        String value = new String(buffer, 0, dataLength);
        // The order of checks matters. "ICY 200 OK" is the only success reply, and a "SOURCETABLE
        // 200 OK" reply is reported as a missing mount point.
        if (value.indexOf("ICY 200 OK") >= 0) {
          loginStatus = 2;
          DebugFileManager.writeDebugMessage("Login Successfully!");
          // 开始心跳
          heartbeatCounter = 10;
          loggedIn = true;

          EventDispatcher.postStatus(AppUtils.getStringRes(R.string.string_prompt_login_succeed));
        } else if (value.indexOf("Unauthorized") >= 0) {
          loginStatus = 10;
          DebugFileManager.writeDebugMessage("Login failed：401 Unauthorized");
          loggedIn = true;

          EventDispatcher.postStatus(AppUtils.getStringRes(R.string.string_prompt_login_failed));
        } else if (value.indexOf("SOURCETABLE 200 OK") >= 0) {
          loginStatus = 5;
          DebugFileManager.writeDebugMessage("Login failed：No MountPoint");
          loggedIn = true;

          EventDispatcher.postStatus(AppUtils.getStringRes(R.string.string_prompt_mount_point_not_exist));
        } else {
          try {
            // Other replies are decoded as GBK and shown to the user as the failure text. Only
            // the first dataLength bytes are decoded.
            String strReadLine = new String(buffer, 0, dataLength, "GBK");

            DebugFileManager.writeDebugMessage("Login failed：" + strReadLine);
            loggedIn = true;

            EventDispatcher.postStatus(strReadLine.trim());
          } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
          }
        }

        // The login reply itself is never forwarded as correction data.
        return;
      }

      // CoordSystemSetting sees every correction packet before it is forwarded.
      CoordSystemSetting.getInstance().updateRtcmData(buffer, dataLength);
      dispatchRtcmData(dataLength, buffer);
    }
  }

  private void dispatchRtcmData(int dataLength, byte[] buffer) {
    if (dataLength <= 0 || buffer == null) {
      return;
    }
    idleCount = 0;
    // Posted for every non-empty packet, including ones that the checks below drop.
    EventDispatcher.postPointSelect(dataLength, WorkMode2.Rover, false);

    // 存在数据链路 不进行网络差分分发
    if (CommandResponseHandler.getInstance().getPendingCount() > 0 && !DeviceCommand2.getInstance().isNetworkDiffEnabled()) {
      return;
    }

    // Nothing is forwarded until the location manager reports a valid location.
    if (!LocationManager2.getInstance().isLocationValid()) {
      return;
    }

    // The two outputs are independent, so one packet can go to both the device connection and the
    // assist link.
    if (DataLinkType.ExtendSource == DeviceCommandBase.getInstance().workState.connection.linkType) {
      // 发送
      DeviceConnectionManager.getInstance().sendCorrection(dataLength, buffer);
    }

    // 原始数据链路, 作为辅助设备的差分数据
    if (CorsParamConfig.getInstance().isAssistDataLink()) {
      DeviceManager.getInstance().sendProtocolData(dataLength, buffer);
    }
  }

  /**
   * Fills a fixed 65-byte template. The last two bytes are CR LF, and byte 62 carries the XOR of
   * bytes 0-61.
   */
  public byte[] buildHuaceLoginCommand() {
    byte[] command = new byte[] {
      0x24, 0x03, (byte) 0xFC, 0x39, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
      0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
      0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xAE, 0x26, 0x00, 0x00, 0x52, 0x00, 0x00,
      0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xBF, 0x0D,
      0x0A // 警惕CR LF 结尾 不要去掉
    };

    String userId = DeviceCommandBase.getInstance().deviceInfo.serialNumber;

    if (userId != null && userId.length() > 7) {
      userId = userId.substring(userId.length() - 7);
    }

    // Example: if GeoMath.ParseInt yields 1234567, adding 10000000 gives 11234567, and the modulo
    // brings it back to 1234567. A result of 0 leaves exactly 10000000.
    deviceId = GeoMath.ParseInt(userId) + 10000000;
    if (deviceId > 10000000) {
      deviceId = deviceId % 10000000;
    }

    byte[] bytesUserId = ("" + deviceId).getBytes();
    // The id digits, up to 8 characters, overwrite the template starting at offset 5.
    System.arraycopy(bytesUserId, 0, command, 5, bytesUserId.length);

    // The port is written little-endian at offsets 41 and 42.
    command[47 - 6] = (byte) (serverPort & 0x000000FF);
    command[48 - 6] = (byte) ((serverPort & 0x0000FF00) >> 8);

    String mp = mountPoint;
    int nLength = mp.length();
    if (nLength > 7) {
      mp = mountPoint.substring(nLength - 7, nLength);
    }

    byte[] bytesMp = mp.getBytes();
    // At most the last 7 characters of the mount point go in, starting at offset 46; "ABCDEFGHIJ"
    // becomes "DEFGHIJ".
    System.arraycopy(bytesMp, 0, command, 52 - 6, bytesMp.length);

    // XOR checksum
    command[62] = xorChecksum(command, 62);
    return command;
  }

  /**
   * Reads buffer[dataLength - 1], so dataLength must be at least 1. A '$'...'\n' frame is the
   * login acknowledgement and is acted on only once.
   */
  private void handleHuaceData(int dataLength, byte[] buffer) {
    if (buffer[0] == '$' && buffer[dataLength - 1] == '\n') {
      if (!loggedIn) {
        loginStatus = 2;
        // 开始心跳
        heartbeatCounter = 10;
        loggedIn = true;

        EventDispatcher.postStatus(AppUtils.getStringRes(R.string.string_prompt_login_succeed));
      }
    } else if (dataLength > 8) {
      // Packets of 8 bytes or fewer that are not a '$'...'\n' frame are dropped.
      dispatchRtcmData(dataLength, buffer);
    }
  }

  /**
   * Replies of 4 bytes or fewer are ignored. An 'L' frame is the login reply and an 'M' frame
   * wraps RTCM data.
   */
  private void handleZhdData(int dataLength, byte[] buffer) {
    if (dataLength > 4) {
      if (buffer[0] == '$' && buffer[2] == 'L') {
        // The last two bytes are a big-endian port: 0x1F 0x90 gives 8080.
        serverPort = ((buffer[dataLength - 2] & 0xFF) << 8) + (buffer[dataLength - 1] & 0xFF);

        // 登录成功
        loginStatus = 2;
        // 开始心跳
        heartbeatCounter = 10;
        loggedIn = true;

        // Later reconnects use the port the server returned.
        client.setServer(serverHost, serverPort);

        EventDispatcher.postStatus(AppUtils.getStringRes(R.string.string_prompt_login_succeed));
      } else if (buffer[0] == '$' && buffer[2] == 'M') // RTCM 数据
      {
        idleCount = 0;

        // 包头 16 字节, buffer[11] 为长度
        if (dataLength < 16) {
          return;
        }

        // Byte 11 is read as unsigned and reduced by 2. Example: 0xC8 is -56 as a byte, masks to
        // 200, and leaves 198 payload bytes from offset 16, which needs dataLength of at least
        // 214.
        int nLength = buffer[11];
        if (nLength < 0) {
          nLength = nLength & 0x000000FF;
        }

        nLength -= 2;

        if (nLength <= 0 || nLength > dataLength - 16 || 16 + nLength > buffer.length) {
          return;
        }

        byte[] bytesRtcm = new byte[nLength];

        System.arraycopy(buffer, 16, bytesRtcm, 0, nLength);

        dispatchRtcmData(nLength, bytesRtcm);
      }
    }
  }

  /**
   * Frame layout: '$', 0x0B, 0xF4, the length at offset 3, the GGA bytes from 5, then a checksum
   * and CR LF. A 70-byte sentence gives a 78-byte frame, with the checksum of bytes 0-74 at index
   * 75.
   */
  public byte[] buildGgaPacket(String ggaString) {
    byte[] bytes = ggaString.getBytes();

    int nLength = bytes.length;

    byte[] info = new byte[nLength + 8];
    info[0] = '$';
    info[1] = 0x0B;
    info[2] = (byte) 0xF4;

    ByteUtils.writeShortLE((short) nLength, info, 3);

    System.arraycopy(bytes, 0, info, 5, nLength);

    info[info.length - 3] = xorChecksum(info, nLength + 5);
    info[info.length - 2] = 0x0D;
    info[info.length - 1] = 0x0A;

    return info;
  }

  /**
   * Builds an NTRIP 1.0-style GET request with Basic authorization. The JIEBO, ALLYNAV and
   * TERSUS_NET types replace the account and the mount point with their own values.
   */
  public String buildHttpRequest() {
    String userLogin = userName + ":" + password;

    String mountPassword = mountPoint;
    if (connectMode == NtripConnectType.CORS_CONNECT_MODE_NTRIP_JIEBO) {
      // JIEBO credentials come from the Base64 of the Bluetooth name. Example: "ABCDEFG" encodes
      // to "QUJDREVGRw==", giving user "JBQUJDREVG" and password "Rw==". Names whose encoding is 8
      // characters or shorter keep userName:password.
      mountPassword = "RTCM30_GG";

      String strBluetoothName = DeviceConnectConfig.getInstance().getBluetoothName();
      if (strBluetoothName != null && strBluetoothName.length() > 0) {
        // 账号
        String username = strBluetoothName;
        String b64username = Base64.encodeToString(username.getBytes(), Base64.NO_WRAP);
        if (b64username.length() > 8) {
          String shortusername = b64username.substring(0, 8);
          String passuser = b64username.substring(8);

          userLogin = "JB" + shortusername + ":" + passuser;
        }
      }

    } else if (connectMode == NtripConnectType.CORS_CONNECT_MODE_NTRIP_ALLYNAV) {
      userLogin = "ALLYNAV_USER:ALLYNAV_PASSWORD";
    } else if (connectMode == NtripConnectType.CORS_CONNECT_MODE_TERSUS_NET) {
      mountPassword = "OSCAR_" + mountPoint;
      userLogin = "TERSUS_USER:TERSUS_PASSWORD";
    }

    String line = Base64.encodeToString(userLogin.getBytes(), Base64.NO_WRAP);

    StringBuilder sb = new StringBuilder();

    // Source-table requests ask for "/"; all other requests ask for the mount point.
    if (mountPointMode) {
      sb.append("GET / HTTP/1.0\r\n");
    } else {
      sb.append("GET /").append(mountPassword).append(" HTTP/1.0\r\n");
    }

    sb.append(TextFormat.format2("User-Agent: NTRIP %s/%s\r\n", AppUtils.getInstance().getAppName(), AppUtils.getVersionName()));
    sb.append("Accept: */*\r\n");
    sb.append("Connection: close\r\n");

    // 获取源列表时可不带认证
    if (!mountPointMode || !AppUtils.getInstance().isSourceTableAnonymous()) {
      // Left out only for source-table fetches when the app allows anonymous listing.
      sb.append("Authorization: Basic ").append(line);
    }

    // Ends the Authorization line and the header block.
    sb.append("\r\n\r\n");

    return sb.toString();
  }

  /** Seconds between the connection manager's automatic NTRIP connect attempts (its first one comes after 5). */
  public int getRetryInterval() {
    return 5;
  }

  /**
   * Values set in this class: 2 after login or a TCP connect, 5 for the source-table reply, 10 for
   * Unauthorized and 15 for a logon failure; each connect failure raises it by 2.
   */
  public int getLoginStatus() {
    return loginStatus;
  }

  /**
   * Creates the shared manager on the first call and returns the same one afterwards.
   */
  public static NtripManager getInstance() {
    if (instance == null) {
      instance = new NtripManager();
    }

    return instance;
  }
}
