/*
 * Reads only the name key. parse never sets label or remark, and it returns true even when name is
 * missing.
 */
package com.melvilor.slam.ros;

import android.util.Log;

import com.google.gson.JsonObject;

public class NameResponse implements MessageParser {
  public String name = "";
  public String label = "";
  public String remark = "";

  @Override
  public boolean parse(JsonObject message) {
    try {
      this.name = message.get("name").getAsString();

    } catch (Exception e) {
      Log.d("debugd", "parseException: " + e.toString());
    }

    return true;
  }
}
