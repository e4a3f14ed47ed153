/*
 * Reads a message id and a Base64-encoded text body. Both fields are assigned only after decoding
 * succeeds, so a failed parse returns false and keeps the previous values.
 */
package com.melvilor.slam.ros;

import android.util.Base64;
import android.util.Log;

import com.google.gson.JsonObject;

public class DecodedMessage implements MessageParser {
  public String msgId = "";
  public String msg = "";

  @Override
  public boolean parse(JsonObject message) {
    try {
      String id = message.get("msg_id").getAsString();

      String text = new String(Base64.decode(message.get("msg").getAsString().getBytes(), Base64.NO_WRAP));
      this.msgId = id;
      this.msg = text;

    } catch (Exception e) {
      Log.d("debugd", "parseException: " + e.toString());
      return false;
    }

    return true;
  }
}
