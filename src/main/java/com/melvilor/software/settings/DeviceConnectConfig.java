package com.melvilor.software.settings;

import android.util.Base64;

import com.melvilor.base.AppUtils;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceFactory;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.DeviceType2;
import com.melvilor.device.connect.ConnectParam;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

/**
 * Device connection settings kept in memory and stored in the config INI; getInstance loads it
 * once.
 */
public class DeviceConnectConfig
{
    private static DeviceConnectConfig instance;
    
    /** 链接方式 */
    private  DeviceLinkType linkerType = DeviceLinkType.BLUETOOTH;

    /** 厂家列表 */
    private String factoryList = "";

    /** 厂家类型 */

    protected DeviceFactory factoryType = null;

    /** 型号类型 */
    protected DeviceModel modelType = null;

    /** 默认蓝牙信息 */
    private String bluetoothName = "";
    private String bluetoothAddress = "";
    private int bluetoothType = 0;
    private String bluetoothSetting = "";
    private String bleReadServerUuid = "";
    private String bleWriteServerUuid = "";
    private String bleReadUuid = "";
    private String bleWriteUuid = "";
    private String rentalixSdkKey = "";
    private String tpsDeviceId = "";
    private String alphaSdkKey = "";


    private ArrayList<ConnectParam> bluetoothDevices = new ArrayList<>();

    private String wifiName = "";
    private String wifiAddress = "";

    private String comName = "";

    private int comBaud = 9600;

    private String usbName = "";

    private int usbBaud = 9600;

    private String tcpIp = "192.168.10.1";
    private int tcpPort = 9000;

    private String udpIp = "127.0.0.1";
    private int udpRevPort = 46434;
    private int udpSendPort = 46435;

    private String debugConfig = "";

    private String demoDeviceConfig = "0,0,0,-1,0.1,0";

    private String remoteDevice = "";

    /** ini文件读写 */
    private PropertyFile iniFile = new PropertyFile();

    /**
     * 获取对象
     */
    public static DeviceConnectConfig getInstance()
    {
        if (instance == null)
        {
            instance = new DeviceConnectConfig();
            instance.load();

            // A stored factory not offered for GNSS on this app build is dropped, with model and
            // link reset, so the getters pick a default.
            if (instance.factoryType != null && !DeviceFactory.getFactoryList(DeviceType2.TYPE_GNSS).contains(instance.factoryType))
            {
                instance.factoryType = null;
                instance.modelType = null;
                instance.linkerType = DeviceLinkType.BLUETOOTH;
            }
        }

        return instance;
    }

    public String getTpsDeviceId()
    {
        return tpsDeviceId;
    }

    public int getUsbBaud()
    {
        return usbBaud;
    }

    public String getUsbName()
    {
        return usbName;
    }

    public String getDeviceIp()
    {
        // These two models read from the local machine instead of the configured UDP address.
        if (modelType == DeviceModel.TYPE_MODEL_LOCAL_GPS || modelType == DeviceModel.TYPE_MODEL_GPS_TB8_F9P)
        {
            return "localhost";
        }

        return udpIp;
    }

    public int getRevPort()
    {
        // Fixed ports for this model override the configured ones; getRevPort and getSendPort must
        // stay in step.
        if (modelType == DeviceModel.TYPE_MODEL_GPS_TB8_F9P)
        {
            return 46434;
        }

        return udpRevPort;
    }

    public int getSendPort()
    {
        if (modelType == DeviceModel.TYPE_MODEL_GPS_TB8_F9P)
        {
            return 46435;
        }

        return udpSendPort;
    }

    public String getWifiAddress()
    {
        return wifiAddress;
    }

    public String getWifiName()
    {
        return wifiName;
    }

    /**
     * @brief 从文件load至内存
     * @return true:成功读取 false:文件打开失败
     */
    public boolean load()
    {
        // 打开文件
        String strFilePath = ProjectManager.getInstance().getConfigDir() + "/" + getConfigFileName();

        // On a missing or unreadable file every field keeps its initial value.
        if (!iniFile.load(strFilePath))
            return false;

        linkerType = DeviceLinkType.fromCode(iniFile.getInt("[DeviceLinkerType]"));

        factoryType = DeviceFactory.fromCode(iniFile.getInt("[DeviceFactoryType]"));
        modelType = DeviceModel.fromCode(iniFile.getInt("[DeviceModelType]"));

        // Maps the alternative model onto its main entry so both load as one.
        if (modelType == DeviceModel.TYPE_MODEL_SOUTH_RTK_SIC_)
        {
            modelType = DeviceModel.TYPE_MODEL_SOUTH_RTK_SIC;
        }

        // Each app type keeps its own factory list key, the type in two hex digits, e.g. 0x1A
        // gives [DeviceFactoryList1A].
        factoryList = iniFile.getString(TextFormat.format2("[DeviceFactoryList%02X]", AppUtils.getInstance().getAppType())).trim();

        bluetoothName = iniFile.getString("[BluetoothName]").trim();
        bluetoothAddress = iniFile.getString("[BluetoothAddress]");
        bluetoothType = iniFile.getInt("[BluetoothType]");
        bluetoothSetting = iniFile.getString("[SettingBluetooth]");
        bleReadServerUuid = iniFile.getString("[BleReadServerUuid]");
        bleWriteServerUuid = iniFile.getString("[BleWriteServerUuid]");
        // 未单独配置时使用 [BleServerUuid]
        if (bleReadServerUuid.isEmpty())
        {
            bleReadServerUuid = iniFile.getString("[BleServerUuid]");
        }
        if (bleWriteServerUuid.isEmpty())
        {
            bleWriteServerUuid = iniFile.getString("[BleServerUuid]");
        }
        bleReadUuid = iniFile.getString("[BleReadUuid]");
        bleWriteUuid = iniFile.getString("[BleWriteUuid]");
        rentalixSdkKey = iniFile.getString("[RentalixSdkKey]");
        tpsDeviceId = iniFile.getString("[TpsDeviceId]");

        try
        {
            // A malformed value leaves the previous key in place instead of failing the load.
            alphaSdkKey = new String(Base64.decode(iniFile.getString("[AlphaSdkKey]"), Base64.NO_WRAP));
        }
        catch (Exception e)
        {

        }

        wifiName = iniFile.getString("[WifiName]");
        wifiAddress = iniFile.getString("[WifiAddress]");

        comName = iniFile.getString("[ComName]");

        comBaud = iniFile.getIntOr("[ComBaud]", 9600);

        usbName = iniFile.getString("[USBName]");

        usbBaud = iniFile.getIntOr("[USBBaud]", 9600);

        tcpIp = iniFile.getString("[TcpIp]");
        tcpPort = iniFile.getInt("[TcpPort]");

        udpIp = iniFile.getStringOr("[UdpIp]", "127.0.0.1");
        udpRevPort = iniFile.getIntOr("[UdpRevPort]", 46434);
        udpSendPort = iniFile.getIntOr("[UdpSendPort]", 46435);

        demoDeviceConfig = iniFile.getString("[DemoDeviceConfig]");

        debugConfig = iniFile.getString("[DebugConfig]");

        remoteDevice = iniFile.getString("[RemoteDevice]");

        // 蓝牙设备列表
        bluetoothDevices.clear();
        int bluetoothDeviceCount = iniFile.getInt("[BluetoothDeviceCount]");
        int serialCount = Integer.MAX_VALUE;
        // Entries with an empty address are skipped, so the loaded list may be shorter than the
        // stored count.
        for (int i = 0; i < bluetoothDeviceCount; i++)
        {
            ConnectParam connectParam = new ConnectParam();
            connectParam.index = iniFile.getInt(TextFormat.format2("[BluetoothCount%d]", i + 1));
            // Tracks the lowest stored index, so serialCount reaches 4095 only when every index does.
            serialCount = Math.min(serialCount, connectParam.index);

            connectParam.name = iniFile.getString(TextFormat.format2("[BluetoothName%d]", i + 1)).trim();
            connectParam.value = iniFile.getString(TextFormat.format2("[BluetoothAddress%d]", i + 1));
            connectParam.type = iniFile.getInt(TextFormat.format2("[BluetoothType%d]", i + 1));

            if (connectParam.value != null && !connectParam.value.isEmpty())
            {
                bluetoothDevices.add(connectParam);
            }
        }

        // When every index is at least 4095, all are divided by 15, e.g. 4095 becomes 273,
        // bringing the usage counters down.
        if (serialCount >= 4095)
        {
            for (int i = 0; i < bluetoothDevices.size(); i++)
            {
                ConnectParam connectParam = bluetoothDevices.get(i);
                connectParam.index /= 15;
            }
        }

        return true;
    }

    public void clearBluetoothDevices()
    {
        bluetoothDevices.clear();
    }

    public void removeBluetoothDevice(String strMAC)
    {
        for (int i = 0; i < bluetoothDevices.size(); i++)
        {
            // Matches MAC addresses case-insensitively; only the first match is removed.
            if (strMAC.equalsIgnoreCase(bluetoothDevices.get(i).value))
            {
                bluetoothDevices.remove(i);
                break;
            }
        }
    }

    /**
     * @brief 保存文件
     * @return true:成功存储 false:存储失败
     */
    public boolean save()
    {
        // 打开文件
        String strFilePath = ProjectManager.getInstance().getConfigDir() + "/" + getConfigFileName();

        iniFile.putInt("[DeviceLinkerType]", linkerType.getCode());
        // getFactoryType and getModelType fill in defaults, so a null factory or model is never
        // written.
        iniFile.putInt("[DeviceFactoryType]", getFactoryType().getCode());
        // The model is stored by rank while load reads it through fromCode, so the two must agree.
        iniFile.putInt("[DeviceModelType]", getModelType().getRank());

        iniFile.putString(TextFormat.format2("[DeviceFactoryList%02X]", AppUtils.getInstance().getAppType()), factoryList);

        iniFile.putString("[BluetoothName]", bluetoothName);
        iniFile.putString("[BluetoothAddress]", bluetoothAddress);
        iniFile.putInt("[BluetoothType]", bluetoothType);
        iniFile.putString("[SettingBluetooth]", bluetoothSetting);
        iniFile.putString("[BleReadServerUuid]", bleReadServerUuid);
        iniFile.putString("[BleWriteServerUuid]", bleWriteServerUuid);
        iniFile.putString("[BleReadUuid]", bleReadUuid);
        iniFile.putString("[BleWriteUuid]", bleWriteUuid);
        iniFile.putString("[RentalixSdkKey]", rentalixSdkKey);
        iniFile.putString("[TpsDeviceId]", tpsDeviceId);

        // Stored Base64 with no line breaks, matching the decode in load.
        iniFile.putString("[AlphaSdkKey]", Base64.encodeToString(alphaSdkKey.getBytes(), Base64.NO_WRAP));
        iniFile.putString("[WifiName]", wifiName);
        iniFile.putString("[WifiAddress]", wifiAddress);

        iniFile.putString("[ComName]", comName);

        iniFile.putInt("[ComBaud]", comBaud);

        iniFile.putString("[USBName]", usbName);

        iniFile.putInt("[USBBaud]", usbBaud);

        iniFile.putString("[TcpIp]", tcpIp);
        iniFile.putInt("[TcpPort]", tcpPort);

        iniFile.putString("[UdpIp]", udpIp);
        iniFile.putInt("[UdpRevPort]", udpRevPort);
        iniFile.putInt("[UdpSendPort]", udpSendPort);

        iniFile.putString("[DemoDeviceConfig]", demoDeviceConfig);

        iniFile.putString("[DebugConfig]", debugConfig);

        iniFile.putString("[RemoteDevice]", remoteDevice);

        // 蓝牙设备列表
        iniFile.putInt("[BluetoothDeviceCount]", bluetoothDevices.size());
        for (int i = 0; i < bluetoothDevices.size(); i++)
        {
            ConnectParam connectParam = bluetoothDevices.get(i);
            iniFile.putInt(TextFormat.format2("[BluetoothCount%d]", i + 1), connectParam.index);

            iniFile.putString(TextFormat.format2("[BluetoothName%d]", i + 1), connectParam.name);
            iniFile.putString(TextFormat.format2("[BluetoothAddress%d]", i + 1), connectParam.value);
            iniFile.putInt(TextFormat.format2("[BluetoothType%d]", i + 1), connectParam.type);
        }

        if (!iniFile.save(strFilePath))
            return false;

        return true;
    }

    public void setAlphaSdkKey(String alphaSdkKey)
    {
        this.alphaSdkKey = alphaSdkKey;
    }

    public void setBleReadServerUuid(String bleReadServerUuid)
    {
        this.bleReadServerUuid = bleReadServerUuid;
    }

    public void setBleReadUuid(String bleReadUuid)
    {
        this.bleReadUuid = bleReadUuid;
    }

    public void setBleWriteServerUuid(String bleWriteServerUuid)
    {
        this.bleWriteServerUuid = bleWriteServerUuid;
    }

    public void setBleWriteUuid(String bleWriteUuid)
    {
        this.bleWriteUuid = bleWriteUuid;
    }

    public void setBluetoothAddress(String bluetoothAddress)
    {
        this.bluetoothAddress = bluetoothAddress;
    }

    public void setBluetoothName(String bluetoothName)
    {
        this.bluetoothName = bluetoothName;
    }

    public void setBluetoothType(int bluetoothType)
    {
        this.bluetoothType = bluetoothType;
    }

    public void setComBaud(int comBaud)
    {
        this.comBaud = comBaud;
    }

    public void setComName(String comName)
    {
        this.comName = comName;
    }

    public void setDebugConfig(String debugConfig)
    {
        this.debugConfig = debugConfig;
    }

    public void setDemoDeviceConfig(String demoDeviceConfig)
    {
        this.demoDeviceConfig = demoDeviceConfig;
    }

    public void setFactoryList(String factoryList)
    {
        this.factoryList = factoryList;
    }

    /**
     * Passing null picks the first available factory and its first model at once.
     */
    public void setFactoryType(DeviceFactory factoryType)
    {
        this.factoryType = factoryType;

        if (factoryType == null)
            getFactoryType();
    }

    public String getAlphaSdkKey()
    {
        return alphaSdkKey;
    }
    

    public void setLinkerType(DeviceLinkType linkerType)
    {
        this.linkerType = linkerType;
    }
    

    public String getBleReadServerUuid()
    {
        return bleReadServerUuid;
    }

    public void setModelType(DeviceModel modelType)
    {
        this.modelType = modelType;
    }

    public String getBleReadUuid()
    {
        return bleReadUuid;
    }

    public void setRemoteDevice(String remoteDevice)
    {
        this.remoteDevice = remoteDevice;
    }

    public String getBleWriteServerUuid()
    {
        return bleWriteServerUuid;
    }

    public void setRentalixSdkKey(String rentalixSdkKey)
    {
        this.rentalixSdkKey = rentalixSdkKey;
    }

    public String getBleWriteUuid()
    {
        return bleWriteUuid;
    }

    public void setBluetoothSetting(String bluetoothSetting)
    {
        this.bluetoothSetting = bluetoothSetting;
    }

    public String getBluetoothAddress()
    {
        return bluetoothAddress;
    }

    public void setTcpIp(String tcpIp)
    {
        this.tcpIp = tcpIp;
    }

    /**
     * Throws for an index outside 0 to getBluetoothDeviceCount() minus 1.
     */
    public ConnectParam getBluetoothDevice(int index)
    {
        return bluetoothDevices.get(index);
    }

    public void setTcpPort(int tcpPort)
    {
        this.tcpPort = tcpPort;
    }

    public int getBluetoothDeviceCount()
    {
        return bluetoothDevices.size();
    }

    public void setTpsDeviceId(String tpsDeviceId)
    {
        this.tpsDeviceId = tpsDeviceId;
    }

    public String getBluetoothName()
    {
        return bluetoothName;
    }

    public void setUsbBaud(int usbBaud)
    {
        this.usbBaud = usbBaud;
    }

    public int getBluetoothType()
    {
        return bluetoothType;
    }

    public void setUsbName(String usbName)
    {
        this.usbName = usbName;
    }

    public int getComBaud()
    {
        return comBaud;
    }

    public void setUdpIp(String udpIp)
    {
        this.udpIp = udpIp;
    }

    public String getComName()
    {
        return comName;
    }

    public void setUdpRevPort(int udpRevPort)
    {
        this.udpRevPort = udpRevPort;
    }

    /**
     * Subclasses override this and getDeviceType to keep separate settings files.
     */
    protected String getConfigFileName()
    {
        return "ConfigDeviceConnect.ini";
    }

    public void setUdpSendPort(int udpSendPort)
    {
        this.udpSendPort = udpSendPort;
    }

    public String getDebugConfig()
    {
        return debugConfig;
    }

    public void setWifiAddress(String wifiAddress)
    {
        this.wifiAddress = wifiAddress;
    }

    public String getDemoDeviceConfig()
    {
        return demoDeviceConfig;
    }

    public void setWifiName(String wifiName)
    {
        this.wifiName = wifiName;
    }

    public String getFactoryList()
    {
        return factoryList;
    }

    /**
     * Keeps the list sorted by use count, highest first. A known MAC gets its count raised and
     * moves up; a new one starts at 1.
     */
    public void addBluetoothDevice(final String strDeviceName, final String strMAC, int bluetoothType)
    {
        if (strMAC == null || strMAC.isEmpty())
        {
            return;
        }

        boolean bFind = false;
        ConnectParam connectParam = null;
        for (int i = 0; i < bluetoothDevices.size(); i++)
        {
            if (strMAC.equalsIgnoreCase(bluetoothDevices.get(i).value))
            {
                connectParam = bluetoothDevices.get(i);
                connectParam.type = bluetoothType;
                // The stored name is kept; only type and count change for a known device.
                ++connectParam.index;
                bluetoothDevices.remove(i);
                bFind = true;
                break;
            }
        }

        if (!bFind)
        {
            connectParam = new ConnectParam();
            connectParam.name = strDeviceName;
            connectParam.value = strMAC;
            connectParam.type = bluetoothType;
            connectParam.index = 1;
        }

        bFind = false;
        for (int i = 0; i < bluetoothDevices.size(); i++)
        {
            // Goes in front of the first entry with an equal or lower count, so among ties the
            // newest comes first.
            if (connectParam.index >= bluetoothDevices.get(i).index)
            {
                bluetoothDevices.add(i, connectParam);
                bFind = true;
                break;
            }
        }

        if (!bFind)
        {
            bluetoothDevices.add(connectParam);
        }

    }

    public DeviceFactory getFactoryType()
    {
        if (factoryType == null)
        {
            // Defaults when unset: first factory for this device type, else a fixed one, and that
            // factory's first model, else a fallback by device type.
            ArrayList<DeviceFactory> factoryList = DeviceFactory.getFactoryList(this.getDeviceType());
            if (factoryList.size() > 0)
            {
                factoryType = factoryList.get(0);
            }
            else
            {
                factoryType = DeviceFactory.TYPE_FACTORY_STONEX;
            }

            ArrayList<DeviceModel> modelList = factoryType.getModels(getDeviceType());
            if (modelList.size() > 0)
            {
                modelType = modelList.get(0);
            }
            else
            {
                modelType = this.getDeviceType() == DeviceType2.TYPE_TPS ? DeviceModel.TYPE_MODEL_TPS_ASCII : DeviceModel.TYPE_MODEL_GEO_RTK;
            }
        }

        return factoryType;
    }

    public DeviceLinkType getLinkerType()
    {
        // Switches to the model's first channel when the saved link type is no longer supported.
        ArrayList<DeviceLinkType> linkerTypes = getModelType().getChannels();
        if (!linkerTypes.contains(linkerType))
        {
            linkerType = linkerTypes.get(0);
        }

        return linkerType;
    }

    public DeviceModel getModelType()
    {
        // The debug factory is always swapped for a default here, so getModelType never returns a
        // debug model.
        if (modelType == null || getFactoryType() == DeviceFactory.TYPE_FACTORY_DEBUG)
        {
            factoryType = null;
            getFactoryType();
        }

        return modelType;
    }

    public DeviceType2 getDeviceType()
    {
        return DeviceType2.TYPE_GNSS;
    }

    public String getRemoteDevice()
    {
        return remoteDevice;
    }

    public String getRentalixSdkKey()
    {
        return rentalixSdkKey;
    }

    public String getBluetoothSetting()
    {
        return bluetoothSetting;
    }

    public String getTcpIp()
    {
        return tcpIp;
    }

    public int getTcpPort()
    {
        return tcpPort;
    }
    public void setFactory(DeviceFactory factoryType)
    {
        setFactoryType(factoryType);
    }

    public DeviceFactory getFactory()
    {
        return getFactoryType();
    }

    public DeviceModel getDeviceModel()
    {
        return getModelType();
    }

    public void setDeviceModel(DeviceModel modelType)
    {
        setModelType(modelType);
    }

    public DeviceLinkType getLinkType()
    {
        return getLinkerType();
    }

    public void setLinkType(DeviceLinkType linkerType)
    {
        setLinkerType(linkerType);
    }

    /** Receivers are named by their serial number, so the serial is the Bluetooth name. */
    public String getSerialNumber()
    {
        return bluetoothName;
    }

    public DeviceType2 getCurrentProfile()
    {
        return getDeviceType();
    }

    // The names the connection screens use for the same values.

    public String getSerialPort()
    {
        return getComName();
    }

    public void setSerialPort(String comName)
    {
        setComName(comName);
    }

    public String getComPort()
    {
        return getComName();
    }

    public int getSerialBaudRate()
    {
        return getComBaud();
    }

    public void setSerialBaudRate(int comBaud)
    {
        setComBaud(comBaud);
    }

    public int getBaudRate()
    {
        return getComBaud();
    }

    public String getServerHost()
    {
        return getTcpIp();
    }

    public void setServerHost(String tcpIp)
    {
        setTcpIp(tcpIp);
    }

    public int getServerPort()
    {
        return getTcpPort();
    }

    public void setServerPort(int tcpPort)
    {
        setTcpPort(tcpPort);
    }

    public String getRemoteAddress()
    {
        return getTcpIp();
    }

    public int getRemotePort()
    {
        return getTcpPort();
    }

    public String getUdpHost()
    {
        return getDeviceIp();
    }

    public void setUdpHost(String udpIp)
    {
        setUdpIp(udpIp);
    }

    public String getUdpAddress()
    {
        return getDeviceIp();
    }

    public int getUdpReceivePort()
    {
        return getRevPort();
    }

    public void setUdpReceivePort(int udpRevPort)
    {
        setUdpRevPort(udpRevPort);
    }

    public int getUdpSendPort()
    {
        return getSendPort();
    }

    public String getUsbDevice()
    {
        return getUsbName();
    }

    public void setUsbDevice(String usbName)
    {
        setUsbName(usbName);
    }

    public int getUsbBaudRate()
    {
        return getUsbBaud();
    }

    public void setUsbBaudRate(int usbBaud)
    {
        setUsbBaud(usbBaud);
    }

    public String getReadServerUuid()
    {
        return getBleReadServerUuid();
    }

    public void setReadServerUuid(String uuid)
    {
        setBleReadServerUuid(uuid);
    }

    public String getWriteServerUuid()
    {
        return getBleWriteServerUuid();
    }

    public void setWriteServerUuid(String uuid)
    {
        setBleWriteServerUuid(uuid);
    }

    public String getReadUuid()
    {
        return getBleReadUuid();
    }

    public void setReadUuid(String uuid)
    {
        setBleReadUuid(uuid);
    }

    public String getWriteUuid()
    {
        return getBleWriteUuid();
    }

    public void setWriteUuid(String uuid)
    {
        setBleWriteUuid(uuid);
    }

    public String getDemoConfig()
    {
        return getDemoDeviceConfig();
    }

    public void setDemoConfig(String demoDeviceConfig)
    {
        setDemoDeviceConfig(demoDeviceConfig);
    }

    public String getDebugFilePath()
    {
        return getDebugConfig();
    }

    public void setDebugFilePath(String debugConfig)
    {
        setDebugConfig(debugConfig);
    }

    public String getDeviceFactoryConfig()
    {
        return getFactoryList();
    }

    public void setDeviceFactoryConfig(String factoryList)
    {
        setFactoryList(factoryList);
    }

    public DeviceFactory getDeviceFactory()
    {
        return getFactoryType();
    }

    public void setDeviceFactory(DeviceFactory factoryType)
    {
        setFactoryType(factoryType);
    }

    public String getMountPoint()
    {
        return getRemoteDevice();
    }

    public void setMountPoint(String remoteDevice)
    {
        setRemoteDevice(remoteDevice);
    }

    public DeviceLinkType getConnectionType()
    {
        return getLinkerType();
    }

    /** The demo device's record (latitude, longitude, altitude, azimuth, speed, fix code). */
    public String getDemoData()
    {
        return getDemoDeviceConfig();
    }
}
