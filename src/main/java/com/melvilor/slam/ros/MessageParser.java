/*
 * Contract for types that fill their fields from a Gson JsonObject and return a success flag.
 */
package com.melvilor.slam.ros;

import com.google.gson.JsonObject;

public interface MessageParser {
  boolean parse(JsonObject message);

}
