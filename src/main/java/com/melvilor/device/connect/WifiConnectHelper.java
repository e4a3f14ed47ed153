/*
 * Joins the phone to a surveying device's Wi-Fi access point by SSID and reports the outcome as a
 * NetworkEventDispatcher index. connect() creates the single static helper instance and runs
 * startConnect on a worker thread, passing a Callback2 whose onStart starts a timeout watchdog.
 * startConnect registers WifiStateReceiver and starts a scan. When the receiver sees the target
 * SSID it calls connectNetwork, which joins directly, joins with a fixed password, or posts to
 * callbackHandler so the user can type a password. connectWithPassword then uses a network request
 * on API 29+ or a saved WifiConfiguration below it, and the first onResult clears the instance and
 * posts the index.
 */
package com.melvilor.device.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;

import app.device.control.NetworkEventDispatcher;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomPasswordEditText;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.software.settings.DeviceConnectConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * All connect state lives in one helper object held in the static instance field, so only one
 * attempt can run at a time.
 */
public class WifiConnectHelper {
  public static boolean wifiConnectFlag = false;

  /**
   * parseCipher maps a scan result's capability string to one of these values, and buildConfig
   * picks its key settings from it.
   */
  public enum WifiCipherType { WIFI_CIPHER_WEP, WIFI_CIPHER_WPA, WIFI_CIPHER_NO_PASS }

  /**
   * Registered in startConnect and unregistered in reset; null means no receiver is registered.
   */
  private BroadcastReceiver scanReceiver = null;

  /**
   * Non-null for as long as a connect() attempt runs; it is cleared by the first onResult or by
   * cancelling the password dialog.
   */
  private static WifiConnectHelper instance = null;
  /**
   * Bare SSID without quotes: the receiver compares it with ScanResult.SSID, and
   * connectWithPassword reads it, so it must be set before either runs.
   */
  private String targetSsid = "";

  /**
   * Set by startConnect and nulled by reset; every connect path checks it before reporting, so
   * after reset nothing more is reported, and connectLegacy's wait loop stops early.
   */
  private Callback2 callback = null;

  /**
   * Becomes true just before startScan; the receiver ignores scan broadcasts while it is false and
   * clears it on the first match, so only one connect thread starts. It stays true after a scan
   * with no match.
   */
  private boolean waitingForScan = false;

  /**
   * Reused between calls: addSuggestion empties it and adds one suggestion each time.
   */
  private List<WifiNetworkSuggestion> suggestionList = null;

  /**
   * Static so that the next connectWithPassphrase call can unregister the previous request before
   * making a new one.
   */
  private static ConnectivityManager.NetworkCallback networkCallback = null;

  /**
   * Calls arrive in this order: onStart once at the beginning, onNotFound after each scan that
   * lacks the SSID, onNetworkFound when a password must be typed, and onResult to finish.
   */
  public interface Callback2 {
    void onStart();

    void onNotFound();

    void onResult(boolean paramBoolean);

    void onNetworkFound(String ssid, String capabilities);
  }

  /**
   * WifiInfo reports the SSID in quotes. With checkConnected the match must be exact apart from
   * case, so "rover1" matches "\"Rover1\"". Without it a substring is enough, so "Rover" also
   * matches "\"Rover12\"".
   */
  public static boolean isCurrentSsid(String ssid, boolean checkConnected) {
    WifiManager wifi = (WifiManager) AppUtils.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    if (!isConnectedWithValidBssid(wifi)) {
      return false;
    }

    WifiInfo currentWifi = wifi.getConnectionInfo();

    if (currentWifi != null && currentWifi.getSSID() != null) {
      if (checkConnected) return (currentWifi.getSSID().equalsIgnoreCase("\"" + ssid + "\""));

      return (currentWifi.getSSID().indexOf(ssid) >= 0);
    }

    return false;
  }

  //指定无线网络是否不需要密码
  public static boolean isOpenNetwork(String ssid) {
    WifiManager wifi = (WifiManager) AppUtils.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    List<WifiConfiguration> listWifiConfig = wifi.getConfiguredNetworks();
    for (WifiConfiguration wifiConfiguration : listWifiConfig) {
      if (wifiConfiguration.SSID == null) {
        continue;
      }
      if (wifiConfiguration.SSID.equals("\"" + ssid + "\"")) {
        return wifiConfiguration.preSharedKey == null && wifiConfiguration.wepKeys[0] == null;
      }
    }

    return true;
  }

  /**
   * The no-argument Handler binds to the Looper of the thread that first loads this class. Message
   * 0 shows the password dialog and message 1 opens the system Wi-Fi settings.
   */
  private static Handler callbackHandler =
      new Handler() {
        @Override
        public void handleMessage(Message msg) {
          Intent intent;
          switch (msg.what) {
            case 0:
              // 输入密码
              String capabilities = msg.getData().getString("capabilities");
              // A null instance means the attempt has already ended (for example on timeout), so
              // no dialog is shown.
              if (instance != null) {
                final View dialogPassword_View =
                    LayoutInflater.from(AppUtils.context)
                        .inflate(R.layout.layout_input_password, null, false);
                new MessageDialog(
                    AppUtils.context,
                    dialogPassword_View,
                    msg.getData().getString("ssid"),
                    AppUtils.getStringRes(R.string.button_connect),
                    AppUtils.getStringRes(R.string.button_cancel))
                    .setCancelable(false)
                    .setListener(
                        new MessageDialog.OnDialogButtonListener() {
                          @Override
                          public void onNegativeClick(View v, DialogInterface dialog, int which) {
                            // Cancelling does not call onResult. The watchdog started in onStart
                            // is still active, so it reports failure when its time runs out, and
                            // since instance is already null it only posts the failure index.
                            if (instance != null) {
                              instance.reset();
                              instance = null;
                            }
                          }

                          @Override
                          public void onPositiveClick(View v, DialogInterface dialog, int which) {
                            CustomPasswordEditText editText =
                                (CustomPasswordEditText)
                                    dialogPassword_View.findViewById(R.id.editText_Password);

                            final String password = editText.getText().toString();
                            // Connecting sleeps and waits on the system, so it runs on its own
                            // thread instead of the handler's.
                            new Thread(
                                new Runnable() {
                                  @Override
                                  public void run() {
                                    // The attempt may have timed out while the dialog was open; in
                                    // that case nothing is connected.
                                    if (instance != null)
                                      instance.connectWithPassword(
                                          password, capabilities);
                                  }
                                })
                                .start();
                          }
                        })
                    .showQuietly();
              }
              break;
            case 1:
              intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
              if (intent.resolveActivity(AppUtils.context.getPackageManager()) != null)
                AppUtils.startActivity(intent);
              break;
          }
        }
      };

  /**
   * Returns false when the user is sent to system settings instead or another attempt is still
   * pending. True only means an attempt started: the outcome arrives later as the index posted by
   * onResult.
   */
  public static boolean connect(String ssid, int type) {
    // These device types are never joined here; message 1 opens the system Wi-Fi settings for the
    // user.
    if (isSpecialDeviceType()) {
      callbackHandler.sendEmptyMessage(1);
      return false;
    } else {
      if (instance != null) {
        return false;
      }

      WifiManager wifi =
          (WifiManager) AppUtils.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
      // Enabling Wi-Fi is only requested; the scan that follows does not wait for it to finish.
      if (null != wifi) if (!wifi.isWifiEnabled()) wifi.setWifiEnabled(true);
    }

    // The instance is set before the worker thread starts, so isConnectPending is true at once and
    // a second connect() returns false.
    instance = new WifiConnectHelper();
    new Thread(
        new Runnable() {
          @Override
          public void run() {
            if (instance != null) {
              instance.startConnect(
                  ssid,
                  new Callback2() {
                    // True from onStart until the first onResult. Volatile because the watchdog,
                    // the receiver's connect thread and network callbacks all read it on different
                    // threads.
                    private volatile boolean active = false;

                    @Override
                    public void onStart() {
                      this.active = true;
                      NetworkEventDispatcher.postIndex(80);

                      // Watchdog that polls every 500 ms, up to 30 ticks (about 15 s) or 120 ticks
                      // (about 60 s) for type 95, and reports failure if no result arrived in that
                      // time.
                      new Thread(
                              () -> {
                                int iCounter = 0;

                                // connection type 95 waits longer for the wifi to come up
                                while (active) {
                                  // Pre-increment: with a limit of 30 the loop breaks when the
                                  // counter reaches 31, that is, after 30 sleeps.
                                  if (++iCounter
                                      > (type == 95
                                          ? 120
                                          : 30))
                                  {
                                    break;
                                  }

                                  try {
                                    Thread.sleep(500);
                                  } catch (InterruptedException e) {
                                    e.printStackTrace();
                                  }
                                }

                                // If a result already came, active is false and the watchdog ends
                                // silently.
                                if (active) {
                                  this.onResult(false);
                                }
                              })
                          .start();
                    }

                    @Override
                    public void onNotFound() {
                      if (active) {
                        // For type 95 another scan is started. waitingForScan is still true after
                        // a miss, so the next broadcast is checked again; this repeats until a
                        // match is found or the watchdog fires.
                        if (type == 95) {
                          try {
                            Thread.sleep(500);
                          } catch (InterruptedException e) {
                            e.printStackTrace();
                          }
                          WifiManager wifi =
                              (WifiManager) AppUtils.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                          if (null != wifi) {
                            if (active) {
                              wifi.startScan();
                            }
                          }
                        } else {
                          // Other types fail at once and open the system Wi-Fi settings so the
                          // user can join by hand.
                          this.onResult(false);
                          WifiConnectHelper.callbackHandler.sendEmptyMessage(1);
                        }
                      }
                    }

                    @Override
                    public synchronized void onResult(boolean bResult) {
                      if (this.active) {
                        this.active = false;
                        if (instance != null) {
                          // reset unregisters the receiver and nulls the callback, so connect
                          // paths that are still running stop reporting.
                          instance.reset();
                          instance = null;
                        }

                        // Success posts the caller's type and failure posts 111, so listeners can
                        // tell which attempt succeeded.
                        NetworkEventDispatcher.postIndex(bResult ? type : 111);
                      }
                    }

                    @Override
                    public void onNetworkFound(String ssid, String capabilities) {
                      if (!this.active) {
                        return;
                      }

                      Bundle bundle = new Bundle();
                      bundle.putString("ssid", ssid);
                      bundle.putString("capabilities", capabilities);

                      Message msg = new Message();
                      msg.what = 0;
                      msg.setData(bundle);
                      WifiConnectHelper.callbackHandler.sendMessage(msg);
                    }
                  });
            }
          }
        })
        .start();

    return true;
  }

  /**
   * Returns false when it had to ask for Wi-Fi to be turned on. It returns true when Wi-Fi is
   * already on or there is no WifiManager.
   */
  public static boolean ensureWifiEnabled() {
    WifiManager wifi =
        (WifiManager) AppUtils.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    if (wifi != null && !wifi.isWifiEnabled()) {
      wifi.setWifiEnabled(true);
      return false;
    }
    return true;
  }

  private boolean checkNetwork(WifiManager manager, int netId) {
    return false;
  }

  /**
   * API 29+ only: asks for a Wi-Fi network matching the SSID and WPA2 passphrase. onAvailable or
   * onUnavailable reports the result through the instance callback.
   */
  private void connectByNetworkRequest(String ssid, String password) {
    if (Build.VERSION.SDK_INT < 29) return;

    WifiNetworkSpecifier req =
        new WifiNetworkSpecifier.Builder().setSsid(ssid).setWpa2Passphrase(password).build();

    NetworkRequest request =
        new NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .removeCapability(12)
            .addCapability(13)
            .addCapability(14)
            .setNetworkSpecifier(req)
            .build();

    ConnectivityManager manager =
        (ConnectivityManager) AppUtils.context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    manager.requestNetwork(
        request,
        new ConnectivityManager.NetworkCallback() {
          @Override
          public void onAvailable(Network network) {
            if (callback != null) {
              callback.onResult(true);
            }
          }

          @Override
          public void onUnavailable() {
            if (callback != null) {
              callback.onResult(false);
            }
          }
        });
  }

  /**
   * Pre-API-29 path: adds a config built from the scan capabilities, disables every other saved
   * network (and removes it on API 28+), enables the new one, then waits until it becomes the
   * current SSID.
   */
  private void connectLegacy(String ssid, String password, String securityType) {
    WifiManager wifiMgr =
        (WifiManager) AppUtils.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    WifiCipherType type = parseCipher(securityType);
    WifiConfiguration config = buildConfig(ssid, password, type);

    int netId = wifiMgr.addNetwork(config);
    Iterator localIterator = wifiMgr.getConfiguredNetworks().iterator();

    while (localIterator.hasNext()) {
      WifiConfiguration desNetwrok = (WifiConfiguration) localIterator.next();
      // Skips the config just added so that only the other networks are disabled.
      if (desNetwrok.networkId == netId) {
        continue;
      }

      wifiMgr.disableNetwork(desNetwrok.networkId);
      if (Build.VERSION.SDK_INT >= 28) {
        wifiMgr.removeNetwork(desNetwrok.networkId);
      }
    }

    boolean enabled = wifiMgr.enableNetwork(netId, true);
    if (enabled) {
      int iCounter = 0;
      // Sleeps before each check and stops on a match, when reset has nulled the callback, or when
      // the counter passes 10. A match seen after the 4th sleep leaves iCounter at 3, because the
      // increment is short-circuited. With no match the loop ends after 11 sleeps (about 3.3 s)
      // with iCounter at 11.
      do {
        try {
          Thread.sleep(300);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      } while (!isCurrentSsid(ssid, true) && this.callback != null && ++iCounter <= 10);

      // iCounter of 11 means the loop timed out. On success it waits another 800 ms before
      // reporting.
      if (iCounter <= 10 && this.callback != null) {
        try {
          Thread.sleep(800);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        enabled = true;
      } else {
        enabled = false;
      }
    }

    if (this.callback != null) this.callback.onResult(enabled);
  }

  /**
   * API 29+ only: replaces the suggestion list with a single WPA2 suggestion for the SSID, hands
   * it to WifiManager, and then reports onResult(false).
   */
  private void addSuggestion(String ssid, String password) {
    if (Build.VERSION.SDK_INT < 29) return;

    WifiNetworkSuggestion wifi =
        new WifiNetworkSuggestion.Builder()
            .setSsid(ssid)
            .setWpa2Passphrase(password)
            .setIsAppInteractionRequired(true)
            .build();

    if (this.suggestionList == null) {
      this.suggestionList = new ArrayList();
    } else {
      this.suggestionList.clear();
    }

    this.suggestionList.add(wifi);

    WifiManager wifiManager =
        (WifiManager) AppUtils.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    wifiManager.addNetworkSuggestions(this.suggestionList);

    if (this.callback != null) {
      this.callback.onResult(false);
    }
  }

  /**
   * Reuses the saved config for the SSID, or adds an open one, then disables every other saved
   * network (removing them on API 28+) and enables this one. The return value is enableNetwork's
   * result.
   */
  private static boolean enableNetworkById(WifiManager wifi, String ssid) {
    WifiConfiguration existingConfig = findConfiguredNetwork(ssid);
    int netId = 0;

    if (existingConfig != null) {
      netId = existingConfig.networkId;
    } else {
      WifiConfiguration configuration = buildOpenConfig(ssid);
      netId = wifi.addNetwork(configuration);
    }

    Iterator localIterator = wifi.getConfiguredNetworks().iterator();

    while (localIterator.hasNext()) {
      WifiConfiguration desNetwrok = (WifiConfiguration) localIterator.next();
      if (desNetwrok.networkId == netId) {
        continue;
      }

      wifi.disableNetwork(desNetwrok.networkId);
      if (Build.VERSION.SDK_INT >= 28) {
        wifi.removeNetwork(desNetwrok.networkId);
      }
    }

    return wifi.enableNetwork(netId, true);
  }

  /**
   * Below API 29 it adds and enables a config and reports after an 800 ms pause when enabling
   * succeeded. On 29+ it requests a network matching the SSID, with a WPA2 passphrase unless the
   * passphrase is null, which means an open network.
   */
  private void connectWithPassphrase(String ssid, String passphrase) {
    if (Build.VERSION.SDK_INT < 29) {
      WifiConfiguration config = new WifiConfiguration();
      config.SSID = ssid;

      if (passphrase != null) {
        config.preSharedKey = passphrase;
        config.allowedKeyManagement.set(1);
      } else {
        config.allowedKeyManagement.set(0);
      }

      WifiManager wifi =
          (WifiManager) AppUtils.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
      int netId = wifi.addNetwork(config);
      boolean enabled = wifi.enableNetwork(netId, true);
      if (enabled) {
        try {
          Thread.sleep(800);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }

      if (this.callback != null) this.callback.onResult(enabled);
      return;
    }

    WifiNetworkSpecifier.Builder specifierBuilder = new WifiNetworkSpecifier.Builder().setSsid(ssid);

    if (passphrase != null) {
      specifierBuilder.setWpa2Passphrase(passphrase);
    }

    try {
      NetworkRequest request =
          (new NetworkRequest.Builder())
              .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
              .addCapability(13)
              .addCapability(14)
              .setNetworkSpecifier(specifierBuilder.build())
              .build();

      ConnectivityManager connectivityManager =
          (ConnectivityManager) AppUtils.context.getSystemService(Context.CONNECTIVITY_SERVICE);
      // Only one request stays outstanding: the previous callback is unregistered first, and a
      // failure to unregister is ignored.
      if (networkCallback != null) {
        try {
          connectivityManager.unregisterNetworkCallback(networkCallback);
        } catch (Exception e) {
        }
        networkCallback = null;
      }
      networkCallback =
          new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
              // Reads the callback field when the event arrives, so after reset neither
              // availability nor unavailability is reported.
              super.onAvailable(network);
              if (callback != null) {
                callback.onResult(true);
              }
            }

            @Override
            public void onUnavailable() {
              if (callback != null) {
                callback.onResult(false);
              }
            }
          };
      connectivityManager.requestNetwork(request, networkCallback);

    } catch (Exception ex) {
      if (this.callback != null) this.callback.onResult(false);
    }
  }

  /**
   * Builds a config for a network without a key: the SSID is quoted, and fixed protocol, cipher
   * and key-management bits are set.
   */
  private static WifiConfiguration buildOpenConfig(String ssid) {
    WifiConfiguration config = new WifiConfiguration();

    config.SSID = TextFormat.format2("\"%s\"", new Object[] {ssid});

    config.allowedPairwiseCiphers.set(2);
    config.allowedPairwiseCiphers.set(1);
    config.allowedProtocols.set(1);
    config.allowedProtocols.set(0);
    config.allowedGroupCiphers.set(0);
    config.allowedGroupCiphers.set(1);
    config.allowedKeyManagement.set(0);
    config.allowedProtocols.set(1);
    config.allowedProtocols.set(0);
    config.allowedAuthAlgorithms.clear();
    config.allowedPairwiseCiphers.set(2);
    config.allowedPairwiseCiphers.set(1);
    config.allowedGroupCiphers.set(0);
    config.allowedGroupCiphers.set(1);
    config.allowedGroupCiphers.set(3);
    config.allowedGroupCiphers.set(2);

    return config;
  }

  /**
   * Quotes the SSID (Rover becomes "\"Rover\"") and, for WEP or WPA, also the password. Any saved
   * config with the same SSID is removed first, so the config added afterwards is the only one for
   * that SSID.
   */
  private static WifiConfiguration buildConfig(String ssid, String password, WifiCipherType type) {
    WifiConfiguration config = new WifiConfiguration();
    config.allowedAuthAlgorithms.clear();
    config.allowedGroupCiphers.clear();
    config.allowedKeyManagement.clear();
    config.allowedPairwiseCiphers.clear();

    config.SSID = TextFormat.format2("\"%s\"", new Object[] {ssid});

    WifiConfiguration existingConfig = findConfiguredNetwork(ssid);
    if (existingConfig != null) {
      WifiManager wifiMgr =
          (WifiManager) AppUtils.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
      wifiMgr.removeNetwork(existingConfig.networkId);
      wifiMgr.saveConfiguration();
    }

    if (type == WifiCipherType.WIFI_CIPHER_NO_PASS) {
      config.allowedKeyManagement.set(0);
    } else if (type == WifiCipherType.WIFI_CIPHER_WEP) {
      config.hiddenSSID = true;
      config.wepKeys[0] = TextFormat.format2("\"%s\"", new Object[] {password});
      config.allowedAuthAlgorithms.set(0);
      config.allowedAuthAlgorithms.set(1);
      config.allowedKeyManagement.set(0);
      config.wepTxKeyIndex = 0;
    } else if (type == WifiCipherType.WIFI_CIPHER_WPA) {
      config.hiddenSSID = true;

      config.preSharedKey = TextFormat.format2("\"%s\"", new Object[] {password});

      config.allowedAuthAlgorithms.set(0);
      config.allowedGroupCiphers.set(2);
      config.allowedKeyManagement.set(1);
      config.allowedPairwiseCiphers.set(1);
      config.allowedGroupCiphers.set(3);
      config.allowedPairwiseCiphers.set(2);
      config.status = 2;
    }

    return config;
  }

  /**
   * Checks WEP, then PSK, so "[WPA2-PSK-CCMP][ESS]" gives WPA. Anything else, including WPS-only
   * or the empty string, counts as no password.
   */
  public static WifiCipherType parseCipher(String capabilities) {
    if (capabilities.contains("WEP")) {
      return WifiCipherType.WIFI_CIPHER_WEP;
    }

    if (capabilities.contains("PSK")) {
      return WifiCipherType.WIFI_CIPHER_WPA;
    }

    if (capabilities.contains("WPS")) {
      return WifiCipherType.WIFI_CIPHER_NO_PASS;
    }

    return WifiCipherType.WIFI_CIPHER_NO_PASS;
  }

  /**
   * False when the device link is down or the phone is already on the device's SSID. For one
   * command type it looks for an exact SSID match in the last scan results; all other types, and
   * any exception, return true.
   */
  public static boolean isTargetWifiVisible() {
    if (!DeviceConnectionManager.getInstance().isConnected()) return false;

    // The SSID is the device name, or the configured Bluetooth name for one command type.
    String ssid = DeviceCommandBase.getInstance().deviceInfo.deviceName;
    if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_TERSUS)
      ssid = DeviceConnectConfig.getInstance().getBluetoothName();
    if (isConnectedToSsid(ssid)) return false;

    try {
      if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ICEGPS_NEW) {
        WifiManager wifi =
          (WifiManager) AppUtils.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> res = wifi.getScanResults();
        boolean bMatch = false;
        for (int i = 0; i < res.size(); i++) {
          ScanResult info = (ScanResult) res.get(i);
          if (ssid.equals(info.SSID)) {
            bMatch = true;
            break;
          }
        }

        return bMatch;
      }
    } catch (Exception e) {
    }

    return true;
  }

  /**
   * Returns the first saved config whose SSID equals the quoted name, or null. For example,
   * "Rover" matches a saved SSID of "\"Rover\"".
   */
  private static WifiConfiguration findConfiguredNetwork(String ssid) {
    WifiManager wifi =
        (WifiManager) AppUtils.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    List localList = wifi.getConfiguredNetworks();
    Iterator localIterator = localList.iterator();
    while (localIterator.hasNext()) {
      WifiConfiguration ret = (WifiConfiguration) localIterator.next();

      if (ret.SSID != null && ret.SSID.equals("\"" + ssid + "\"")) return ret;
    }
    return null;
  }

  /**
   * On API 26+ with a TelephonyManager it returns isDataEnabled.
   */
  public static boolean isMobileDataEnabled() {
    int currentApiVersion = android.os.Build.VERSION.SDK_INT;

    TelephonyManager telephonyManager =
        (TelephonyManager) AppUtils.context.getSystemService(Context.TELEPHONY_SERVICE);

    if (telephonyManager != null && currentApiVersion >= 26)
      return telephonyManager.isDataEnabled();

    if (currentApiVersion >= 22) {
      SubscriptionManager subscriptionManager =
          (SubscriptionManager)
              AppUtils.context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);

      List<SubscriptionInfo> subscribers = subscriptionManager.getActiveSubscriptionInfoList();
      if (subscribers == null) return false;

      for (SubscriptionInfo subscriber : subscribers) {
        int subToUpdate = subscriber.getSubscriptionId();
        boolean b = subscriptionManager.isNetworkRoaming(subToUpdate);
        if (b) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Inner class, so each receiver reads and updates the fields of the helper that registered it.
   * Only scan-results broadcasts are acted on.
   */
  public class WifiStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
      String action = paramIntent.getAction();
      if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
        if (!WifiConnectHelper.this.waitingForScan) {
          return;
        }
        WifiManager wifi =
            (WifiManager) paramContext.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> res = wifi.getScanResults();
        for (int i = 0; i < res.size(); i++) {
          ScanResult info = (ScanResult) res.get(i);
          // Exact, case-sensitive comparison with the bare SSID from the scan.
          if (WifiConnectHelper.this.targetSsid.equals(info.SSID)) {
            WifiConnectHelper.this.waitingForScan = false;
            final String foundSsid = WifiConnectHelper.this.targetSsid;
            final String foundCapabilities = info.capabilities;
            // connectNetwork sleeps and blocks, so it runs on a new thread instead of the
            // receiver's onReceive thread.
            new Thread(
                    () -> WifiConnectHelper.this.connectNetwork(foundSsid, foundCapabilities))
                .start();

            return;
          }
        }
        // A scan without the SSID reports onNotFound. waitingForScan stays true, so a later scan
        // is checked again.
        if (WifiConnectHelper.this.callback != null) WifiConnectHelper.this.callback.onNotFound();
      }
    }
  }

  /**
   * Command types that connect() hands off to the system Wi-Fi settings instead of joining itself.
   */
  public static boolean isSpecialDeviceType() {
    return (DeviceCommand2.getInstance().getType()
                == CommandType.TYPE_COMMAND_GOOD_SURVEY
            && DeviceCommandBase.getInstance().getProtocolType()
                != DeviceType4.TYPE_GOOD_SURVEY_LINUX
            && DeviceCommandBase.getInstance().getProtocolType()
                != DeviceType4.TYPE_GOOD_SURVEY_ROTATE)
        || DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_TERSUS
        || DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_SOUTH_SDK
        || DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_SLAM_GREEN_VALLEY || DeviceCommand2.getInstance().getType().isHiTarget();
  }

  /**
   * False when there is no manager, connection info or SSID. A BSSID containing the zero pattern
   * counts as not connected, while a null BSSID counts as connected.
   */
  public static final boolean isConnectedWithValidBssid(WifiManager wifi) {
    if (wifi == null) return false;
    WifiInfo currentWifi = wifi.getConnectionInfo();
    if (currentWifi == null || currentWifi.getSSID() == null) return false;

    currentWifi.getSSID().replace("\"", "");

    String bssid = currentWifi.getBSSID();

    boolean blank_bssid = bssid != null && bssid.contains("00:00:00:00:00");

    return !blank_bssid;
  }

  /** The device types connect() never joins itself: the user is sent to the system Wi-Fi settings. */
  public static boolean isWifiSettingRequired() {
    return isSpecialDeviceType();
  }

  /** A connect() attempt is still running (its helper instance is set until the result). */
  public static boolean isConnectPending() {
    return instance != null;
  }

  /** Wi-Fi is the active network and is connected. */
  public static boolean isWifiConnected() {
    ConnectivityManager manager =
        (ConnectivityManager) AppUtils.context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    if (manager == null) return false;
    Network network = manager.getActiveNetwork();
    NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
    return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
  }

  /** The process is bound to a network (bindProcessToNetwork). */
  public static boolean isNetworkBound() {
    ConnectivityManager manager =
        (ConnectivityManager) AppUtils.context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    return manager != null && manager.getBoundNetworkForProcess() != null;
  }

  /**
   * An empty SSID is never matched; otherwise a substring match on the current SSID is enough.
   */
  public static boolean isConnectedToSsid(String ssid) {
    if (ssid.isEmpty()) return false;

    return isCurrentSsid(ssid, false);
  }

  /**
   * onStart is called first even when the attempt fails at once, because onResult only acts while
   * the callback is active.
   */
  public void startConnect(final String ssid, final Callback2 callback) {
    if (callback != null) callback.onStart();

    if (ssid == null || ssid.isEmpty()) {
      if (callback != null) callback.onResult(false);
      return;
    }

    // Already on the target network, so success is reported without a scan.
    if (isCurrentSsid(ssid, true)) {
      if (callback != null) callback.onResult(true);
      return;
    }

    this.targetSsid = ssid;
    this.callback = callback;

    // At most one receiver per helper; reset unregisters it and nulls the field.
    if (this.scanReceiver == null) {
      IntentFilter filter = new IntentFilter();
      // Same action as WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.
      filter.addAction("android.net.wifi.SCAN_RESULTS");
      this.scanReceiver = new WifiStateReceiver();
      AppUtils.context.registerReceiver(this.scanReceiver, filter);
    }

    WifiManager wifiManager = (WifiManager) AppUtils.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    if (wifiManager != null) {
      // The flag is set before startScan so the resulting broadcast is not ignored.
      this.waitingForScan = true;
      wifiManager.startScan();
    } else {
      // Without a WifiManager it connects with empty capabilities, which parseCipher treats as no
      // password.
      connectNetwork(ssid, "");
    }
  }

  /**
   * With no saved key for the SSID, it joins an open network with a null password, uses the fixed
   * password for the listed device types, and otherwise asks for a password. With a saved key it
   * enables that saved config and reports after an 800 ms pause when enabling succeeded.
   */
  public void connectNetwork(String ssid, String capabilities) {
    if (isOpenNetwork(ssid)) {
      if (parseCipher(capabilities) == WifiCipherType.WIFI_CIPHER_NO_PASS) {
        connectWithPassword(null, capabilities);
      } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_TX
          || DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_SINGULAR
          || DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ALPHA
          || DeviceCommand2.getInstance().getType().isHiTarget()) {
        connectWithPassword("12345678", capabilities); // these receivers use a fixed default password
      } else {
        if (this.callback != null) {
          this.callback.onNetworkFound(ssid, capabilities);
        }
      }

    } else {

      WifiManager wifi =
          (WifiManager) AppUtils.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
      boolean enabled = false;
      WifiConfiguration existingConfig = findConfiguredNetwork(ssid);
      if (existingConfig != null) {
        enabled = wifi.enableNetwork(existingConfig.networkId, true);
      }

      if (enabled) {
        try {
          Thread.sleep(800);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }

      if (this.callback != null) this.callback.onResult(enabled);
    }
  }

  /**
   * Clears the target and the callback, then unregisters the receiver, ignoring failures such as
   * one already unregistered. The static network request is left registered.
   */
  public void reset() {
    this.targetSsid = "";
    this.callback = null;

    try {
      if (null != this.scanReceiver) {
        AppUtils.context.unregisterReceiver(this.scanReceiver);

        this.scanReceiver = null;
      }
    } catch (Exception localException) {
    }
  }

  /**
   * Uses targetSsid, so it must run after startConnect set it; after reset it is empty. A null
   * password means an open network.
   */
  public void connectWithPassword(String password, String capabilities) {
    if (Build.VERSION.SDK_INT >= 29) {
      connectWithPassphrase(this.targetSsid, password);
    } else {
      connectLegacy(this.targetSsid, password, capabilities);
    }
  }
}
