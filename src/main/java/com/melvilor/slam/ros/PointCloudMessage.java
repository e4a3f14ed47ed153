/*
 * Reads row_step and Base64-decodes the data payload, but keeps only rowStep; the decoded bytes
 * are logged by length and then dropped. parse returns true whatever happens.
 */
package com.melvilor.slam.ros;

import android.util.Base64;
import android.util.Log;

import com.google.gson.JsonObject;

public class PointCloudMessage implements MessageParser {
  public int rowStep = 0;

  @Override
  public boolean parse(JsonObject message) {
    try {
      this.rowStep = message.get("row_step").getAsInt();

      byte[] bytes = Base64.decode(message.get("data").getAsString().getBytes(), Base64.NO_WRAP);

      Log.d("debugd", "parseMessage: " + rowStep + "," + bytes.length);

    } catch (Exception e) {
      Log.d("debugd", "parseException: " + e.toString());
    }

    return true;
  }
}
