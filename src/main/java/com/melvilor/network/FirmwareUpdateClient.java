package com.melvilor.network;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.setting.FirmwareUpdateActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.SoftwareLicense;
import app.device.control.NetworkEventDispatcher;

/** 软件,固件相关 */
public class FirmwareUpdateClient extends FileTransferClient {
  private FileTransferClient secondaryDownloader = null;

  private TransferListener forwardingListener = new TransferListener() {
    @Override
    public void onProgress(String filePath, int progress) {
      if (uiListener != null) {
        uiListener.onProgress(filePath, progress);
      }
    }

    @Override
    public void onFinished() {
      if (uiListener != null) {
        uiListener.onFinished();
      }
    }

    @Override
    public void onError(ResultCode code) {
      if (uiListener != null) {
        uiListener.onError(code);
      }
    }

    @Override
    public void onCompleted(String localPath, String fileName) {
      if (uiListener != null) {
        uiListener.onCompleted(localPath, fileName);
      }
    }
  };




  private boolean silentCheck = true;

  public FirmwareUpdateClient() {
    setTransferListener(forwardingListener);

    setListener(new IoListener() {

      @Override
      public void onDisconnected() {
        if (isBusy()) {
          uiListener.onFinished();
        }
      }

      @Override
      public void onConnectResult(boolean succeeded) {
        if (!silentCheck) {
          NetworkEventDispatcher.postState(succeeded);
          if (!succeeded) {
            messageHandler.sendEmptyMessage(HANDLER_FINISHED);
          }
        }
      }
    });
  }

  @Override
  public void onTick() {
    super.onTick();
  }

  @Override
  protected boolean onMessage(MessageCode messCode, String message) {
    if (super.onMessage(messCode, message)) {
      return true;
    }

    fieldParser.split(message, "\\|");

    ResultCode resultCode = ResultCode.fromCode(fieldParser.getInt(0));
    switch (messCode) {
      case CODE_MESS_VERSION_GET_BACK:
        // 回复版本是否有升级
        String versionName  = fieldParser.getString(1);
        int size            = fieldParser.getInt(2);
        String versionUrl   = fieldParser.getString(3).replaceAll("\\\\t\\\\t", "\\|");
        String log          = fieldParser.getString(4).replaceAll("\\\\t\\\\t", "\\|");

        ResultCode resultUpdate = ResultCode.ERROR_EXIST_NEW_VERSION_1;
        if (resultCode == ResultCode.ERROR_EXIST_NEW_VERSION_3) {
          startVersionDownload();
        } else if (resultCode == ResultCode.ERROR_NO_NEW_VERSION) {
          messageHandler.sendEmptyMessage(HANDLER_LATEST_VERSION);
        } else {
          if (resultCode != ResultCode.SUCCESS) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("mustUpdate", (resultCode == ResultCode.ERROR_EXIST_NEW_VERSION_2));
            bundle.putString("versionName", versionName);
            bundle.putString("versionUrl", versionUrl);
            bundle.putString("size", TextFormat.format2("%.2fM", size / 1024.0));
            bundle.putString("log", log);

            Message msg = new Message();
            msg.what = HANDLER_SHOW_UPDATE;
            msg.setData(bundle);
            messageHandler.sendMessage(msg);
          }
        }
        return true;
      case CODE_MESS_VERSION_DOWNLOAD_BACK:
        // 开始下载最新固件
        if (resultCode != ResultCode.SUCCESS) {
          return true;
        }

        String cloudList = fieldParser.getString(1);
        versionUrl = fieldParser.getString(2);

        if (secondaryDownloader != null) {
          secondaryDownloader.close();
          secondaryDownloader = null;
        }

        if (cloudList.length() <= 0 || isBusy()) {
          startDownload(versionUrl, ProjectManager.getInstance().getInstallationDir(), "", false);
        } else {
          DelimitedRecord fp = new DelimitedRecord();
          fp.split(cloudList, ":");

          secondaryDownloader = new FileTransferClient();
          secondaryDownloader.setTransferListener(forwardingListener);
          secondaryDownloader.setServer(fp.getString(0), fp.getInt(1));
          secondaryDownloader.startDownload(versionUrl, ProjectManager.getInstance().getInstallationDir(), "", false);
        }
        return true;
    }
    return false;
  }

  /** 关闭链接 */
  @Override
  public void close() {
    super.close();

    if (secondaryDownloader != null && !secondaryDownloader.isBusy()) {
      secondaryDownloader.close();
    }
  }

  /** 正在处理中 */
  @Override
  public boolean isBusy() {
    if (secondaryDownloader != null && secondaryDownloader.isBusy()) {
      return true;
    }

    return super.isBusy();
  }

  /** 固件版本检查 */
  public void checkVersion(boolean silentCheck) {
    String deviceDesc = DeviceCommand2.getInstance().getFirmwareFamily();
    if (deviceDesc.isEmpty()) {
      return;
    }

    this.silentCheck = silentCheck;

    String message = TextFormat.format2("%d|%d|%s|%s|%s|%s|%d|",
      SoftwareLicense.getInstance().getLicenseType(),
      AppUtils.getAppId().getTypeCode(),
      deviceDesc,
      DeviceCommandBase.getInstance().deviceInfo.productCode,
      AppUtils.getLocale().getLanguage(),
      DeviceCommandBase.getInstance().deviceInfo.serialNumber,
      silentCheck ? 1 : 0
    );
    sendText(MessageCode.CODE_MESS_VERSION_GET, message);
  }

  /** 开始文件下载 */
  public void startVersionDownload() {
    silentCheck = false;

    if (isBusy()) {
      return;
    }

    if (secondaryDownloader != null) {
      secondaryDownloader.close();
      secondaryDownloader = null;
    }

    String deviceDesc = DeviceCommand2.getInstance().getFirmwareFamily();
    if (deviceDesc.isEmpty()) {
      return;
    }

    String message = TextFormat.format2("%s|%s",
      deviceDesc,
      DeviceCommandBase.getInstance().deviceInfo.serialNumber
    );
    sendText(MessageCode.CODE_MESS_VERSION_DOWNLOAD, message);
  }

  public void setUiListener(TransferListener listener) {
    uiListener = listener;
  }

  /** 终止所有传输 */
  public void cancelAll() {
    super.close();

    if (secondaryDownloader != null) {
      secondaryDownloader.close();
    }
  }

  @SuppressLint("HandlerLeak")
  private Handler messageHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case HANDLER_FINISHED:
          if (uiListener != null) {
            uiListener.onFinished();
          }
          break;
        case HANDLER_SHOW_UPDATE:
          Intent intent = new Intent(AppUtils.appContext, FirmwareUpdateActivity.class);
          String size = msg.getData().getString("size");
          String versionName = msg.getData().getString("versionName");
          String versionUrl = msg.getData().getString("versionUrl");
          String log = msg.getData().getString("log");

          intent.putExtra("mustUpdate", msg.getData().getBoolean("mustUpdate", false));
          intent.putExtra("versionName", versionName);
          intent.putExtra("versionUrl", versionUrl);
          intent.putExtra("size", size == null ? "" : size);
          intent.putExtra("log", log);
          AppUtils.startActivityForResult(intent, R.id.button_Update);
          break;
        case HANDLER_LATEST_VERSION:
          AppUtils.showToast(AppUtils.getStringRes(R.string.toast_latest_version));
          break;
        default:
          break;
      }
    }
  };

  private static final int HANDLER_FINISHED       = 1;
  private static final int HANDLER_SHOW_UPDATE    = 2;
  private static final int HANDLER_LATEST_VERSION = 3;

  private TransferListener uiListener = null;
}
