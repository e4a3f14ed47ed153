/*
 * Holds one recorded project's metadata, copied from a flat JSON object, and fetches its preview
 * picture. parse fills the fields in key order and then calls downloadPreview. That method uses
 * buildPreviewUrl to form an HTTP address from the configured ROS host, the project name and the
 * preview path. It saves the bytes in the project cache directory under a file named by an MD5 of
 * that address. Errors are logged or swallowed, and parse returns true in every case.
 */
package com.melvilor.slam.ros;

import com.melvilor.base.AppUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.melvilor.base.TextFormat;
import com.melvilor.project.ProjectManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ProjectRecord implements MessageParser {
  public String deviceModel = "";
  public String deviceSn = "";
  public String lidarModel = "";
  public String projectName = "";

  public long createTime = 0;
  public double workDuration = 0;
  public long dataSize = 0;

  public String leftCamSn = "";
  public String rightCamSn = "";

  public int leftImageCount = 0;
  public int rightImageCount = 0;
  public int leftShotCount = 0;
  public int rightShotCount = 0;
  public int naviImageCount = 0;

  public String previewImagePath = "";
  /**
   * parse never reads a key for notes, so it stays empty unless other code sets it.
   */
  public String notes = "";
  public boolean projectFinished = false;

  public String appVersion = "";
  public String rkSysVersion = "";
  public String rkPkgVersion = "";
  public String rkMainVersion = "";
  public String rkAppVersion = "";
  public String rkAlgoVersion = "";

  @Override
  public boolean parse(JsonObject message) {
    try {
      this.deviceModel = message.get("device_model").getAsString();
      this.deviceSn = message.get("device_sn").getAsString();
      this.lidarModel = message.get("lidar_model").getAsString();
      this.projectName = message.get("project_name").getAsString();

      this.createTime = message.get("create_time").getAsLong();
      this.workDuration = message.get("work_duration").getAsDouble();

      this.dataSize = message.get("data_size").getAsLong();

      this.leftCamSn = message.get("left_cam_sn").getAsString();
      this.rightCamSn = message.get("right_cam_sn").getAsString();

      this.leftImageCount = message.get("left_image_count").getAsInt();
      this.rightImageCount = message.get("right_image_count").getAsInt();
      this.leftShotCount = message.get("left_shot_count").getAsInt();
      this.rightShotCount = message.get("right_shot_count").getAsInt();
      this.naviImageCount = message.get("navi_image_count").getAsInt();

      this.previewImagePath = message.get("preview_image_path").getAsString();
      this.projectFinished = message.get("project_finished").getAsBoolean();

      this.appVersion = message.get("app_ver").getAsString();
      this.rkSysVersion = message.get("rk_sys_ver").getAsString();
      this.rkPkgVersion = message.get("rk_pkg_ver").getAsString();
      this.rkMainVersion = message.get("rk_main_ver").getAsString();
      this.rkAppVersion = message.get("rk_app_ver").getAsString();
      this.rkAlgoVersion = message.get("rk_algo_ver").getAsString();

      // Reached only when every key above was read without error. The download runs synchronously
      // on the thread that called parse.
      this.downloadPreview();

    } catch (Exception e) {
      Log.d("debugd", "parseException: " + e.toString());
    }

    // A failed parse is only logged; the caller still gets true.
    return true;
  }

  // Downloads the preview image into the project cache via a ".temp" file, unless it is already cached.
  public boolean downloadPreview() {
    String url = buildPreviewUrl();

    // An empty or null preview path gives an empty URL, so nothing is fetched and the method
    // returns false.
    if (url.isEmpty()) {
      return false;
    }

    // Naming the file by the hash of the full URL means the same project and path always map to
    // the same cache file, while a different host gives a different one.
    String filePath = TextFormat.format2("%s/%s.jpg", ProjectManager.getInstance().getCacheDir(),
        TextFormat.md5HexPadded(url));

    File file = new File(filePath);
    if (file.exists()) {
      // A false result here means the image is already cached, not that a download failed.
      return false;
    }

    boolean success = false;

    // If the connection fails, is stays null. The read below then throws, the error is caught, and
    // the ".temp" file is removed.
    InputStream is = null;
    try {
      HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
      conn.connect();

      is = conn.getInputStream();
    } catch (Exception e) {
    }

    try {
      // Any leftover temp file from an earlier attempt is deleted before a fresh one is created.
      File newFile = new File(filePath + ".temp");

      if (newFile.exists()) {
        newFile.delete();
      }
      newFile.createNewFile();

      FileOutputStream fos = new FileOutputStream(newFile);
      try {
        byte[] buf = new byte[2048];
        int len = 0;
        // InputStream.read returns -1 at end of stream, which ends the loop.
        while ((len = is.read(buf)) > 0) {
          fos.write(buf, 0, len);
        }
        success = true;
        fos.flush();
      } finally {
        fos.close();
      }

    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      // If is is null, close throws and the empty catch swallows it.
      is.close();
    } catch (Exception e) {
    }

    if (!success) {
      new File(filePath + ".temp").delete();
    }

    // The finished file replaces an existing one only through a rename from the temp name. The
    // temp file therefore never appears under the final name until the copy is complete.
    if (success) {
      try {
        File newFile = new File(filePath);

        if (newFile.exists()) {
          newFile.delete();
        }

        File tmpFile = new File(filePath + ".temp");
        tmpFile.renameTo(newFile);
      } catch (Exception e) {
      }
    }

    return success;
  }

  public String buildPreviewUrl() {
    if (previewImagePath == null || previewImagePath.isEmpty()) {
      return "";
    }

    String result = TextFormat.format2("http://%s:5000/project/%s/%s", AppUtils.getAppConfig().getRosHost(),
        this.projectName, this.previewImagePath);

    return result;
  }
}
