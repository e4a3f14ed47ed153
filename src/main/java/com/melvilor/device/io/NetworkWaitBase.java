/*
 * Shared base for socket links that must wait for an Android Network before connecting.
 * waitNetworkTask polls the Wi-Fi or cellular helper, chosen by the subclass through isWifiMode,
 * and hands the first network it finds to the subclass's connectSocketOnNetwork. If none appears
 * within 3 seconds, it reports failure while the connecting flag is set. isTerminalConnected is a
 * static check on the current device link.
 */
package com.melvilor.device.io;

import android.net.Network;

import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.connect.WifiConnectHelper;
import com.melvilor.device.ntrip.CellularNetworkHelper;
import com.melvilor.device.ntrip.WifiNetworkHelper;
import com.melvilor.software.settings.DeviceConnectConfig;

import java.util.HashMap;
import java.util.Map;

public abstract class NetworkWaitBase extends AbstractDeviceIo
{
    public static Map<String, String> sSettings = new HashMap<>();

    public NetworkWaitBase()
    {

    }

    /**
     * Returns true only when auto-reconnect and mobile data are both enabled and one of two cases
     * holds: the link is Wi-Fi, or the link is Bluetooth and the phone is on the Wi-Fi SSID named
     * after the device. For one command type, the configured Bluetooth name is used as that SSID.
     */
    public static  boolean isTerminalConnected()
    {
        if (DeviceConnectionManager.getInstance().isAutoReconnect())
        {
            if (WifiConnectHelper.isMobileDataEnabled())
            {
                if (DeviceConnectionManager.getInstance().getConnectionType().isWifi())
                {
                    return true;
                }
                if (DeviceConnectionManager.getInstance().getConnectionType().isBluetooth())
                {
                    String deviceName = DeviceCommandBase.getInstance().deviceInfo.ssid;
                    if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_TERSUS)
                    {
                        deviceName = DeviceConnectConfig.getInstance().getBluetoothName();
                    }

                    return WifiConnectHelper.isConnectedToSsid(deviceName);
                }
            }
        }

        return false;
    }

    /**
     * Subclasses set this while a connect is pending. waitNetworkTask reports failure only if the
     * flag is still set at timeout, and clears it so the failure is reported once.
     */
    protected boolean connecting = false;

    protected Runnable waitNetworkTask = new Runnable()
    {
        @Override
        public void run()
        {
            long startMillis = System.currentTimeMillis();
            // Polls every 200 ms for up to 3000 ms, about 15 tries. Each miss asks the helper to
            // request a network again.
            while(System.currentTimeMillis() - startMillis < 3000)
            {
                Network network = null;
                if (isWifiMode())
                {
                    network = WifiNetworkHelper.getInstance().getNetwork();
                    if (null != network)
                    {
                        NetworkWaitBase.this.connectSocketOnNetwork(network);
                        return;
                    }

                    WifiNetworkHelper.getInstance().requestNetwork();
                }
                else
                {
                    network = CellularNetworkHelper.getInstance().getNetwork();
                    if (null != network)
                    {
                        NetworkWaitBase.this.connectSocketOnNetwork(network);
                        return;
                    }

                    CellularNetworkHelper.getInstance().requestNetwork();
                }

                try
                {
                    Thread.sleep(200);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            if (connecting)
            {
                if (null != listener)
                {
                    listener.onConnectResult(false);
                }
                connecting = false;
            }
        }
    };

    public abstract void connectSocketOnNetwork(Network network);

    protected abstract boolean isWifiMode();
}
