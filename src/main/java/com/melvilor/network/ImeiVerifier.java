package com.melvilor.network;

import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.project.ProjectManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/** 网络检查IMEI合法性 */
public class ImeiVerifier extends FileTransferClient implements TransferListener {

  // 计数达到180后检验一次IMEI是否合法
  public static int checkTicks = -1;
  // IMEI是否可以使用软件
  public static boolean imeiValid = true;

  private int waitTicks = 15;
  private int attemptCount = 0;

  private boolean downloading = false;

  public ImeiVerifier() {
    setTransferListener(this);
  }

  // 下载合法IMEI文件
  private void downloadImeiFile() {

    if (isBusy()) {
      return;
    }

    ++attemptCount;

    String fileName = TextFormat.format2("Android_Survey_Gintec/GinteImei.txt");

    startDownload(fileName, ProjectManager.getInstance().getCacheDir(), "", true);
  }

  @Override
  public void onTick() {

    if (AppUtils.getAppId() != AppId.APP_ID_SURVEY_CARTOCAD && AppUtils.getAppId() != AppId.APP_ID_SURVEY_GINTEC) {
      return;
    }

    if (!downloading) {
      --waitTicks;
      if (waitTicks < 0) {
        waitTicks = 30;
        // 等待结束后下载IMEI文件
        downloadImeiFile();
      }
    }

    if (checkTicks >= 0) {
      if (++checkTicks >= 3 * 60) {
        checkTicks = -1;
        // 计数达到180后检验一次IMEI是否合法
        String imei = DeviceCommandBase.getInstance().deviceInfo.imeiInfo.imei;

        imeiValid = isImeiListed(imei);
      }
    }

    super.onTick();
  }

  @Override
  public void onProgress(String fileName, int percent) {
    waitTicks = attemptCount * 30;
  }

  @Override
  public void onFinished() {}

  @Override
  public void onError(ResultCode code) {
    downloading = false;
  }

  @Override
  public void onCompleted(String localPath, String fileName) {
    downloading = true;
  }

  public boolean isImeiListed(String imei) {
    if (imei.isEmpty()) {
      return true;
    }

    String file = TextFormat.format2("%s/.GinteImei.txt", ProjectManager.getInstance().getCacheDir());
    try {
      InputStream inputStream = new FileInputStream(file);
      InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

      BufferedReader reader = new BufferedReader(inputStreamReader);
      String imeiLine;
      boolean bRet = true;

      while ((imeiLine = reader.readLine()) != null) {
        if (imeiLine.isEmpty()) {
          continue;
        }

        bRet = (imeiLine.indexOf(imei) > 0);

        if (bRet) {
          break;
        }
      }

      inputStream.close();

      return bRet;
    } catch (IOException e) {
      return true;
    }
  }
}
