/*
 * Reads a success flag and a message text, after logging the whole incoming object. success is
 * assigned first, so a missing message key still leaves the new flag in place; parse returns true
 * regardless.
 */
package com.melvilor.slam.ros;

import android.util.Log;

import com.google.gson.JsonObject;

public class ResultMessage implements MessageParser {
  public boolean success = false;
  public String message = "";

  @Override
  public boolean parse(JsonObject msg) {
    Log.d("debugd", "parseMessage: " + msg.toString());

    try {
      this.success = msg.get("success").getAsBoolean();
      this.message = msg.get("message").getAsString();
    } catch (Exception e) {
      Log.d("debugd", "parseException: " + e.toString());
    }

    return true;
  }
}
